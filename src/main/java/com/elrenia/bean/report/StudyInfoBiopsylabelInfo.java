/*
 * Holds one biopsy label record for an examination, scoped by hospital, department, examination
 * type and item, with the label's name, count, unit and receive and send details. Values can be
 * supplied at once through the eleven-argument constructor or one by one through setters, and
 * getters return them unchanged. Count and both times are plain Strings, so no number or date
 * parsing happens here.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

public class StudyInfoBiopsylabelInfo implements Serializable {
    /**
     * Fixed at 1 so serialized forms written before a compatible field change still deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 活检内码
     */
    @OperLog(i18nKey = "活检内码")
    private Long biopsylabelID;
    /**
     * 院区内码
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    /**
     * 所属科室内码
     */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    /**
     * 所属检查流水
     */
    @OperLog(i18nKey = "检查流水")
    private Long examineID;
    /**
     * 检查类型
     */
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    /**
     * 检查项目
     */
    @OperLog(i18nKey = "检查项目")
    private String examineItem;
    /**
     * 活检名称
     */
    @OperLog(i18nKey = "活检名称")
    private String biopsylabelName;
    /**
     * 活检数量
     */
    @OperLog(i18nKey = "活检数量")
    private String biopsylabelCount;
    /**
     * 活检单位
     */
    @OperLog(i18nKey = "活检单位")
    private String biopsylabelUnit;
    /**
     * 接收时间
     */
    @OperLog(i18nKey = "接收时间")
    private String recieveTime;
    /**
     * 接收活检医生
     */
    @OperLog(i18nKey = "接收活检医生")
    private String recieveDoctor;
    /**
     * 发送时间
     */
    @OperLog(i18nKey = "发送时间")
    private String sendTime;

    /**
     * Leaves every field null for callers that fill the record through setters.
     */
    public StudyInfoBiopsylabelInfo() {

    }

    /**
     * Takes eleven values in declaration order but skips biopsylabelUnit, which stays null until
     * setBiopsylabelUnit is called; many adjacent parameters are Strings, so swapped arguments
     * still compile.
     */
    public StudyInfoBiopsylabelInfo(Long biopsylabelID, Long hospitalID, Long departmentID, Long examineID,
                                    String examineType, String examineItem, String biopsylabelName, String biopsylabelCount,
                                    String recieveTime, String recieveDoctor, String sendTime) {
        // Explicit call to the Object constructor; it behaves the same as the implicit one.
        super();
        this.biopsylabelID = biopsylabelID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineID = examineID;
        this.examineType = examineType;
        this.examineItem = examineItem;
        this.biopsylabelName = biopsylabelName;
        // The count is kept as text, so a value such as "3" is never checked as a number here.
        this.biopsylabelCount = biopsylabelCount;
        // Times are copied as given with no parsing, so their format is whatever the caller
        // passes.
        this.recieveTime = recieveTime;
        this.recieveDoctor = recieveDoctor;
        this.sendTime = sendTime;
    }

    public Long getBiopsylabelID() {
        return biopsylabelID;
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

    public String getExamineType() {
        return examineType;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public String getBiopsylabelName() {
        return biopsylabelName;
    }

    public String getBiopsylabelCount() {
        return biopsylabelCount;
    }

    public String getRecieveTime() {
        return recieveTime;
    }

    public String getRecieveDoctor() {
        return recieveDoctor;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * Setters assign the argument directly, null included, with no validation.
     */
    public void setBiopsylabelID(Long biopsylabelID) {
        this.biopsylabelID = biopsylabelID;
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

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public void setBiopsylabelName(String biopsylabelName) {
        this.biopsylabelName = biopsylabelName;
    }

    public void setBiopsylabelCount(String biopsylabelCount) {
        this.biopsylabelCount = biopsylabelCount;
    }

    public void setRecieveTime(String recieveTime) {
        this.recieveTime = recieveTime;
    }

    public void setRecieveDoctor(String recieveDoctor) {
        this.recieveDoctor = recieveDoctor;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The only way to read or write the unit, since the full constructor never sets it.
     */
    public String getBiopsylabelUnit() {
        return biopsylabelUnit;
    }

    public void setBiopsylabelUnit(String biopsylabelUnit) {
        this.biopsylabelUnit = biopsylabelUnit;
    }

}
