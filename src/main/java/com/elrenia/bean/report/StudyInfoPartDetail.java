/*
 * Holds one body-part entry for an exam as a plain mutable bean with no logic of its own. It
 * stores the hospital, department, exam and part ids, the part's code and name, three ratios for
 * the part, the same three ratios for its classification, and a delete flag. Callers build it
 * through either constructor, then fill or change it through the setters and read it through the
 * getters. Every instance field is a boxed or String type, so any of them may be null, and each is
 * annotated with OperLog under its own label key.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

/**
 * No equals, hashCode or toString is declared, so two instances holding the same values are still
 * unequal and print as the default Object form.
 */
public class StudyInfoPartDetail implements Serializable {

    /**
     * Fixed at 1 so that the serialized form keeps the same version id whatever fields are added;
     * a change that breaks older serialized copies will not be caught by a version mismatch.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @OperLog(i18nKey = "检查部位明细内码")
    private Long studyPartDetailID;
    // 院区内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    // 科室内码
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    //检查流水号
    @OperLog(i18nKey = "检查流水")
    private Long examineID;
    //部位内码
    @OperLog(i18nKey = "部位内码")
    private Long partID;
    //部位代码
    @OperLog(i18nKey = "部位代码")
    private String partCode;
    //部位名称
    @OperLog(i18nKey = "部位名称")
    private String partName;
    //检查系数
    @OperLog(i18nKey = "检查系数")
    private Double examineRatio;
    //书写系数
    @OperLog(i18nKey = "书写系数")
    private Double writeRatio;
    //审核系数
    @OperLog(i18nKey = "审核系数")
    private Double auditRatio;
    //部分分类
    @OperLog(i18nKey = "部分分类")
    private String classifyPartName;
    //分类检查系数
    @OperLog(i18nKey = "分类检查系数")
    private Double classifyExamineRatio;
    //分类书写系数
    @OperLog(i18nKey = "分类书写系数")
    private Double classifyWriteRatio;
    //分类审核系数
    @OperLog(i18nKey = "分类审核系数")
    private Double classifyAuditRatio;
    //删除标记
    @OperLog(i18nKey = "删除标记", constKeys = {0L, 1L}, constTexts = {"删除", "正常"})
    private Integer deleteFlag;

    /**
     *
     * <p>
     * Description:默认构造函数
     * </p>
     *
     */
    public StudyInfoPartDetail() {
        // Leaves every field null, including deleteFlag, so a caller must set each value it needs
        // before the object is read or saved.
        super();
    }

    /**
     *
     *
     * <p>
     * Description:含参构造函数
     * </p>
     *
     * @param studyPartDetailID
     * @param hospitalID
     * @param departmentID
     * @param examineID
     * @param partID
     * @param partCode
     * @param partName
     * @param examineRatio
     * @param writeRatio
     * @param classifyPartName
     * @param classifyExamineRatio
     * @param classifyWriteRatio
     * @param deleteFlag
     *
     */
    public StudyInfoPartDetail(Long studyPartDetailID, Long hospitalID, Long departmentID, Long examineID, Long partID,
            String partCode, String partName, Double examineRatio, Double writeRatio, String classifyPartName,
            Double classifyExamineRatio, Double classifyWriteRatio, Integer deleteFlag) {
        // auditRatio and classifyAuditRatio are not parameters here, so after this constructor
        // they stay null until setAuditRatio or setClassifyAuditRatio is called.
        super();
        this.studyPartDetailID = studyPartDetailID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineID = examineID;
        this.partID = partID;
        this.partCode = partCode;
        this.partName = partName;
        this.examineRatio = examineRatio;
        this.writeRatio = writeRatio;
        this.classifyPartName = classifyPartName;
        this.classifyExamineRatio = classifyExamineRatio;
        this.classifyWriteRatio = classifyWriteRatio;
        // Stored as given without a range check, although the annotation on this field lists only
        // 0 and 1, paired in order with the texts for deleted and normal.
        this.deleteFlag = deleteFlag;
    }

    public Long getStudyPartDetailID() {
        return studyPartDetailID;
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

    public Long getPartID() {
        return partID;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getPartName() {
        return partName;
    }

    /**
     * Returns the boxed value, so unboxing it to a primitive double throws NullPointerException
     * when the ratio was never set.
     */
    public Double getExamineRatio() {
        return examineRatio;
    }

    public Double getWriteRatio() {
        return writeRatio;
    }

    public String getClassifyPartName() {
        return classifyPartName;
    }

    public Double getClassifyExamineRatio() {
        return classifyExamineRatio;
    }

    public Double getClassifyWriteRatio() {
        return classifyWriteRatio;
    }

    public void setStudyPartDetailID(Long studyPartDetailID) {
        this.studyPartDetailID = studyPartDetailID;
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

    public void setPartID(Long partID) {
        this.partID = partID;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setExamineRatio(Double examineRatio) {
        this.examineRatio = examineRatio;
    }

    public void setWriteRatio(Double writeRatio) {
        this.writeRatio = writeRatio;
    }

    public void setClassifyPartName(String classifyPartName) {
        this.classifyPartName = classifyPartName;
    }

    public void setClassifyExamineRatio(Double classifyExamineRatio) {
        this.classifyExamineRatio = classifyExamineRatio;
    }

    public void setClassifyWriteRatio(Double classifyWriteRatio) {
        this.classifyWriteRatio = classifyWriteRatio;
    }

    /**
     * May return null after the default constructor, so comparing it with an int by unboxing needs
     * a null check first.
     */
    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Neither constructor assigns this ratio, so it reads null unless setAuditRatio has been
     * called on this instance.
     */
    public Double getAuditRatio() {
        return auditRatio;
    }

    public void setAuditRatio(Double auditRatio) {
        this.auditRatio = auditRatio;
    }

    /**
     * Like auditRatio, this is only ever set through its setter, so it is null on any freshly
     * constructed instance.
     */
    public Double getClassifyAuditRatio() {
        return classifyAuditRatio;
    }

    public void setClassifyAuditRatio(Double classifyAuditRatio) {
        this.classifyAuditRatio = classifyAuditRatio;
    }
}
