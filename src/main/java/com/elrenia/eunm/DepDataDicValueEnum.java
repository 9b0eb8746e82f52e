/*
 * Seeds department dictionary values as fixed rows, each holding an examination type, a dictionary
 * type code, a value code, a display name, a parent and a state. Rows with examineType all are
 * common to every department. US and ES rows belong to one examination type and point at it
 * through the parent field. Every row is declared with state 1. Codes restart within each
 * dictionary type, so a row is found by type and code together, and for the US/ES types also by
 * examineType.
 */
package com.elrenia.eunm;

public enum DepDataDicValueEnum {
    /**
     * SickType, PatientType, PatientFlag and SourceFlag each use codes 0 to 3 for the same four
     * visit kinds in the same order.
     */
    SickType0("all", "SickType","0","门诊",null,1),
    SickType1("all", "SickType","1","住院",null,1),
    SickType2("all", "SickType","2","急诊",null,1),
    SickType3("all", "SickType","3","体检",null,1),

    PatientType0("all", "PatientType","0","门诊患者",null,1),
    PatientType1("all", "PatientType","1","住院患者",null,1),
    PatientType2("all", "PatientType","2","急诊患者",null,1),
    PatientType3("all", "PatientType","3","体检患者",null,1),

    PatientFlag0("all", "PatientFlag","0","门诊病人",null,1),
    PatientFlag1("all", "PatientFlag","1","住院病人",null,1),
    PatientFlag2("all", "PatientFlag","2","急诊病人",null,1),
    PatientFlag3("all", "PatientFlag","3","体检病人",null,1),

    SourceFlag0("all", "SourceFlag","0","门诊来源",null,1),
    SourceFlag1("all", "SourceFlag","1","住院来源",null,1),
    SourceFlag2("all", "SourceFlag","2","急诊来源",null,1),
    SourceFlag3("all", "SourceFlag","3","体检来源",null,1),

    CaseType0("all", "CaseType","0","符合",null,1),
    CaseType1("all", "CaseType","1","基本符合",null,1),
    CaseType2("all", "CaseType","2","不符合",null,1),

    Priority0("all", "Priority","0","最高级",null,1),
    Priority1("all", "Priority","1","第二级",null,1),
    Priority2("all", "Priority","2","第三级",null,1),
    Priority3("all", "Priority","3","第四级",null,1),
    Priority4("all", "Priority","4","第五级",null,1),

    ReportTitle("all", "ReportTitle","1","********医院",null,1),

    /**
     * PatientIdentity and InsuKindItem codes start at 1, not 0 as in the groups above.
     */
    PatientIdentity1("all", "PatientIdentity","1","农民",null,1),
    PatientIdentity2("all", "PatientIdentity","2","教师",null,1),
    PatientIdentity3("all", "PatientIdentity","3","医生",null,1),
    PatientIdentity4("all", "PatientIdentity","4","工人",null,1),
    PatientIdentity5("all", "PatientIdentity","5","民工",null,1),
    PatientIdentity6("all", "PatientIdentity","6","职工",null,1),
    PatientIdentity7("all", "PatientIdentity","7","木工",null,1),
    PatientIdentity8("all", "PatientIdentity","8","其他",null,1),

    InsuKindItem1("all", "InsuKindItem","1","低保",null,1),
    InsuKindItem2("all", "InsuKindItem","2","农保",null,1),
    InsuKindItem3("all", "InsuKindItem","3","医保",null,1),
    InsuKindItem4("all", "InsuKindItem","4","自费",null,1),
    InsuKindItem5("all", "InsuKindItem","5","其他医保",null,1),

    TrackingTags1("all", "TrackingTags","1","随访",null,1),
    TrackingTags2("all", "TrackingTags","2","回访",null,1),
    TrackingTags3("all", "TrackingTags","3","异常登录",null,1),

    /**
     * TrackingResult repeats CaseType's codes and names under its own type code. They are separate
     * rows, so editing one does not change the other.
     */
    TrackingResult0("all", "TrackingResult","0","符合",null,1),
    TrackingResult1("all", "TrackingResult","1","基本符合",null,1),
    TrackingResult2("all", "TrackingResult","2","不符合",null,1),

    /**
     * The ExamineType rows act as roots: their value code is the literal ExamineType, their name
     * is the type code, and their parent is null. The US rows below carry US as parent.
     */
    ExamineTypeUS("US","ExamineType","ExamineType","US",null,1),
    /**
     * ExamineItemUS1 and ExamineItemES1 both use code 1 under ExamineItem, and only examineType
     * and parent tell them apart.
     */
    ExamineItemUS1("US", "ExamineItem","1","普通彩超","US",1),
    ExamineItemUS2("US", "ExamineItem","2","心脏彩超","US",1),
    ExamineItemUS3("US", "ExamineItem","3","产科彩超","US",1),

    PartsClassificationUS1("US", "PartsClassification","1","腹部","US",1),
    PartsClassificationUS2("US", "PartsClassification","2","心脏","US",1),
    PartsClassificationUS3("US", "PartsClassification","3","血管","US",1),

    ExamineRoomUS("US", "ExamineRoom","1","测试机房","US",1),
    ExamineModalityUS("US", "ExamineModality","1","测试设备","US",1),

    ExamineTypeES("ES","ExamineType","ExamineType","ES",null,1),
    ExamineItemES1("ES", "ExamineItem","1","胃镜","ES",1),
    ExamineItemES2("ES", "ExamineItem","2","肠镜","ES",1),
    ExamineItemES3("ES", "ExamineItem","3","支气管镜","ES",1),
    ExamineItemES4("ES", "ExamineItem","4","眼鼻耳喉","ES",1),
    ExamineItemES5("ES", "ExamineItem","5","ERCP","ES",1),

    PartsClassificationES1("ES", "PartsClassification","1","胃","ES",1),
    PartsClassificationES2("ES", "PartsClassification","2","肠","ES",1),
    PartsClassificationES3("ES", "PartsClassification","3","支气管","ES",1),

    ExamineRoomES("ES", "ExamineRoom","1","测试机房","ES",1),
    ExamineModalityES("ES", "ExamineModality","1","测试设备","ES",1);

    /**
     * examineType is all for shared rows, or US or ES. depDataDicParent is null for the all rows
     * and for the ExamineType roots.
     */
    private String examineType;
    private String depTypeCode;
    private String depDataDicValueCode;
    private String depDataDicValueName;
    private String depDataDicParent;
    private Integer state;

    DepDataDicValueEnum(String examineType, String depTypeCode, String depDataDicValueCode, String depDataDicValueName, String depDataDicParent, Integer state) {
        this.examineType = examineType;
        this.depTypeCode = depTypeCode;
        this.depDataDicValueCode = depDataDicValueCode;
        this.depDataDicValueName = depDataDicValueName;
        this.depDataDicParent = depDataDicParent;
        this.state = state;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getDepTypeCode() {
        return depTypeCode;
    }

    public void setDepTypeCode(String depTypeCode) {
        this.depTypeCode = depTypeCode;
    }

    public String getDepDataDicValueCode() {
        return depDataDicValueCode;
    }

    public void setDepDataDicValueCode(String depDataDicValueCode) {
        this.depDataDicValueCode = depDataDicValueCode;
    }

    public String getDepDataDicValueName() {
        return depDataDicValueName;
    }

    public void setDepDataDicValueName(String depDataDicValueName) {
        this.depDataDicValueName = depDataDicValueName;
    }

    public String getDepDataDicParent() {
        return depDataDicParent;
    }

    public void setDepDataDicParent(String depDataDicParent) {
        this.depDataDicParent = depDataDicParent;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Prints every field; a null parent appears as the text 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "DepDataDicValueEnum{" +
                "examineType='" + examineType + '\'' +
                ", depTypeCode='" + depTypeCode + '\'' +
                ", depDataDicValueCode='" + depDataDicValueCode + '\'' +
                ", depDataDicValueName='" + depDataDicValueName + '\'' +
                ", depDataDicParent='" + depDataDicParent + '\'' +
                ", state=" + state +
                '}';
    }
}
