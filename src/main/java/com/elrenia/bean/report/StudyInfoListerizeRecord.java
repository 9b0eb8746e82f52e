package com.elrenia.bean.report;

import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

/**
 * Serializable bean for one cleaning and sterilizing record tied to an examination. No constructor
 * is declared, so only the implicit no-arg one exists and every field starts null.
 */
public class StudyInfoListerizeRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    // 消毒记录内码
    @OperLog(i18nKey = "消毒记录内码")
    private Long listerizeRecordID;

    // 院区内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    // 科室内码
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    // 检查流水
    @OperLog(i18nKey = "检查流水")
    private Long examineID;

    // 检查类型
    @OperLog(i18nKey = "检查类型")
    private String examineType;

    // 检查项目
    @OperLog(i18nKey = "检查项目")
    private String examineItem;

    // 内镜编号
    @OperLog(i18nKey = "内镜编号")
    private String endoscapicNO;

    // 操作护士
    @OperLog(i18nKey = "操作护士")
    private String operaNurses;

    // 清晰消毒名称
    @OperLog(i18nKey = "清晰消毒名称")
    private String cleanSterilizeName;

    // 清晰消毒值
    @OperLog(i18nKey = "清晰消毒值")
    private String cleanSterilizeValue;

    private CleanSterilize cleanSterilize;

    /**
     * 获取 消毒记录内码.
     * @return Long
     */
    public Long getListerizeRecordID() {
        return this.listerizeRecordID;
    }

    /**
     * 设置 消毒记录内码.
     * @param listerizeRecordID 消毒记录内码
     */
    public void setListerizeRecordID(Long listerizeRecordID) {
        this.listerizeRecordID = listerizeRecordID;
    }

    /**
     * 获取 院区内码.
     * @return Long
     */
    public Long getHospitalID() {
        return this.hospitalID;
    }

    /**
     * 设置 院区内码.
     * @param hospitalID 院区内码
     */
    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    /**
     * 获取 科室内码.
     * @return Long
     */
    public Long getDepartmentID() {
        return this.departmentID;
    }

    /**
     * 设置 科室内码.
     * @param departmentID 科室内码
     */
    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    /**
     * 获取 检查流水.
     * @return Long
     */
    public Long getExamineID() {
        return this.examineID;
    }

    /**
     * 设置 检查流水.
     * @param examineID 检查流水
     */
    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }

    /**
     * 获取 检查类型.
     * @return String
     */
    public String getExamineType() {
        return this.examineType;
    }

    /**
     * 设置 检查类型.
     * @param examineType 检查类型
     */
    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    /**
     * 获取 检查项目.
     * @return String
     */
    public String getExamineItem() {
        return this.examineItem;
    }

    /**
     * 设置 检查项目.
     * @param examineItem 检查项目
     */
    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    /**
     * 获取 清晰消毒名称.
     * @return String
     */
    public String getCleanSterilizeName() {
        return this.cleanSterilizeName;
    }

    /**
     * 设置 清晰消毒名称.
     * @param cleanSterilizeName 清晰消毒名称
     */
    public void setCleanSterilizeName(String cleanSterilizeName) {
        this.cleanSterilizeName = cleanSterilizeName;
    }

    /**
     * 获取 清晰消毒值.
     * @return String
     */
    public String getCleanSterilizeValue() {
        return this.cleanSterilizeValue;
    }

    /**
     * 设置 清晰消毒值.
     * @param cleanSterilizeValue 清晰消毒值
     */
    public void setCleanSterilizeValue(String cleanSterilizeValue) {
        this.cleanSterilizeValue = cleanSterilizeValue;
    }

    /**
     * 获取 清晰消毒实体.
     * @return CleanSterilize
     */
    public CleanSterilize getCleanSterilize() {
        return this.cleanSterilize;
    }

    /**
     * 设置 清晰消毒实体.
     * @param cleanSterilize 清晰消毒实体
     */
    public void setCleanSterilize(CleanSterilize cleanSterilize) {
        // Replaces only the entity reference. The name and value strings keep their previous text.
        this.cleanSterilize = cleanSterilize;
    }

    public String getEndoscapicNO() {
        return endoscapicNO;
    }

    public void setEndoscapicNO(String endoscapicNO) {
        this.endoscapicNO = endoscapicNO;
    }

    public String getOperaNurses() {
        return operaNurses;
    }

    public void setOperaNurses(String operaNurses) {
        this.operaNurses = operaNurses;
    }
}
