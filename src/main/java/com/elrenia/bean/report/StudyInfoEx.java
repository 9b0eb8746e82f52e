/*
 * Holds one examination's extended record as a serializable bean: internal codes for the hospital,
 * department and examination, queue and booking details, call state and a remark, each with a
 * plain getter and setter. Most fields carry an @OperLog annotation with a label, and the two 0/1
 * flags also list a text for each key. Five display-name fields sit beside the codes without that
 * annotation. The full constructor fills only the codes, so the names stay null until their
 * setters run. No method validates, converts or derives any value.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

public class StudyInfoEx implements Serializable {

    /**
     * Keeping this fixed at 1L lets instances serialized earlier still load after compatible
     * edits; changing it makes Java serialization reject streams written with the old value.
     */
    private static final long serialVersionUID = 1L;

    // 检查扩展内码
    @OperLog(i18nKey = "检查扩展内码")
    private Long studyExID;
    // 院区内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    // 院区名称
    private String hospitalName;
    // 科室内码
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    // 科室名称
    private String departmentName;
    // 检查流水号
    @OperLog(i18nKey = "检查流水号")
    private Long examineID;
    // 检查时间
    @OperLog(i18nKey = "检查时间")
    private String examineDT;
    // 预约检查信息
    @OperLog(i18nKey = "预约检查信息")
    private String precontract;
    // 排队号前缀
    @OperLog(i18nKey = "排队号前缀")
    private String prefixQueueNo;
    // 排队号
    @OperLog(i18nKey = "排队号")
    private Long queueNo;
    // 是否下午检查
    @OperLog(i18nKey = "是否下午检查", constKeys = { 0, 1 }, constTexts = { "不是", "是" })
    private Integer afternoonExam;
    // 是否下午检查名称
    private String afternoonExamName;
    // 是否被呼叫过
    @OperLog(i18nKey = "是否被呼叫过", constKeys = { 0, 1 }, constTexts = { "没有", "有" })
    private Integer haveCall;
    // 是否被呼叫过名称
    private String haveCallName;
    // 限制预约时间
    @OperLog(i18nKey = "限制预约时间")
    private String precontractDT;
    // 特殊标注
    @OperLog(i18nKey = "特殊标注")
    private Integer specialFlag;
    // 登记来源
    @OperLog(i18nKey = "登记来源")
    private String regSource;
    private String regSourceName;
    // 备注
    @OperLog(i18nKey = "备注")
    private String reMark;

    /**
     * Leaves every field null, including the Integer flags, so code reading afternoonExam or
     * haveCall must allow for null as well as 0 and 1.
     */
    public StudyInfoEx() {
    }

    /**
     * Assigns the fourteen code and value fields in declaration order and skips hospitalName,
     * departmentName, afternoonExamName, haveCallName and regSourceName, which remain null. Values
     * are stored as given, so an afternoonExam or haveCall outside 0 and 1 is kept unchanged.
     */
    public StudyInfoEx(Long studyExID, Long hospitalID, Long departmentID, Long examineID, String examineDT,
            String precontract, String prefixQueueNo, Long queueNo, Integer afternoonExam, Integer haveCall,
            String precontractDT, Integer specialFlag, String regSource, String reMark) {
        // Calls Object's constructor explicitly; removing it changes nothing because the language
        // inserts the same call.
        super();
        this.studyExID = studyExID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineID = examineID;
        this.examineDT = examineDT;
        this.precontract = precontract;
        this.prefixQueueNo = prefixQueueNo;
        this.queueNo = queueNo;
        this.afternoonExam = afternoonExam;
        this.haveCall = haveCall;
        this.precontractDT = precontractDT;
        this.specialFlag = specialFlag;
        this.regSource = regSource;
        this.reMark = reMark;
    }

    public Long getStudyExID() {
        return studyExID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public Long getExamineID() {
        return examineID;
    }

    public String getExamineDT() {
        return examineDT;
    }

    public String getPrecontract() {
        return precontract;
    }

    public String getPrefixQueueNo() {
        return prefixQueueNo;
    }

    public Long getQueueNo() {
        return queueNo;
    }

    public Integer getAfternoonExam() {
        return afternoonExam;
    }

    public Integer getHaveCall() {
        return haveCall;
    }

    public String getPrecontractDT() {
        return precontractDT;
    }

    public Integer getSpecialFlag() {
        return specialFlag;
    }

    public String getRegSource() {
        return regSource;
    }

    public String getReMark() {
        return reMark;
    }

    public void setStudyExID(Long studyExID) {
        this.studyExID = studyExID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }

    public void setExamineDT(String examineDT) {
        this.examineDT = examineDT;
    }

    public void setPrecontract(String precontract) {
        this.precontract = precontract;
    }

    public void setPrefixQueueNo(String prefixQueueNo) {
        this.prefixQueueNo = prefixQueueNo;
    }

    public void setQueueNo(Long queueNo) {
        this.queueNo = queueNo;
    }

    /**
     * Stores any Integer, including null. Nothing keeps afternoonExamName in step with this value,
     * so callers must update the name themselves through its own setter.
     */
    public void setAfternoonExam(Integer afternoonExam) {
        this.afternoonExam = afternoonExam;
    }

    public void setHaveCall(Integer haveCall) {
        this.haveCall = haveCall;
    }

    public void setPrecontractDT(String precontractDT) {
        this.precontractDT = precontractDT;
    }

    public void setSpecialFlag(Integer specialFlag) {
        this.specialFlag = specialFlag;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    /**
     * Returns null unless setHospitalName was called, since no constructor fills the display
     * names.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getAfternoonExamName() {
        return afternoonExamName;
    }

    public String getHaveCallName() {
        return haveCallName;
    }

    public String getRegSourceName() {
        return regSourceName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setAfternoonExamName(String afternoonExamName) {
        this.afternoonExamName = afternoonExamName;
    }

    public void setHaveCallName(String haveCallName) {
        this.haveCallName = haveCallName;
    }

    public void setRegSourceName(String regSourceName) {
        this.regSourceName = regSourceName;
    }

}
