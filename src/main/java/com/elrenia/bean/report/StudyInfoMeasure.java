package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

/**
 * Serializable bean for one measured value of an examination. Value, unit, flag and range are all
 * kept as strings. Nothing in this class parses them or compares the value with the range.
 */
public class StudyInfoMeasure implements Serializable {
    private static final long serialVersionUID = 1L;

    // 测值内码
    @OperLog(i18nKey = "测值内码")
    private Long measureID;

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

    // 测值名称
    @OperLog(i18nKey = "测值名称")
    private String measureName;

    // 测值单位
    @OperLog(i18nKey = "测值单位")
    private String measureUnit;

    // 测值数值
    @OperLog(i18nKey = "测值数值")
    private String measureValue;

    // 高低标记
    @OperLog(i18nKey = "高低标记")
    private String measureFlag;

    // 正常范围
    @OperLog(i18nKey = "正常范围")
    private String normalRange;

    // 测值类型
    @OperLog(i18nKey = "测值类型")
    private String measureType;

    public StudyInfoMeasure() {
    }

    /**
     * Sets ten fields in declaration order, while normalRange and measureType are not parameters
     * and stay null. Six String parameters follow in a row, so passing unit and value in swapped
     * positions still compiles.
     */
    public StudyInfoMeasure(Long measureID, Long hospitalID, Long departmentID, Long examineID, String examineType,
            String examineItem, String measureName, String measureUnit, String measureValue, String measureFlag) {
        super();
        this.measureID = measureID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineID = examineID;
        this.examineType = examineType;
        this.examineItem = examineItem;
        this.measureName = measureName;
        this.measureUnit = measureUnit;
        this.measureValue = measureValue;
        this.measureFlag = measureFlag;
    }

    /**
     * 获取 测值内码.
     * @return Long
     */
    public Long getMeasureID() {
        return this.measureID;
    }

    /**
     * 设置 测值内码.
     * @param measureID 测值内码
     */
    public void setMeasureID(Long measureID) {
        this.measureID = measureID;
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
     * 获取 测值名称.
     * @return String
     */
    public String getMeasureName() {
        return this.measureName;
    }

    /**
     * 设置 测值名称.
     * @param measureName 测值名称
     */
    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    /**
     * 获取 测值单位.
     * @return String
     */
    public String getMeasureUnit() {
        return this.measureUnit;
    }

    /**
     * 设置 测值单位.
     * @param measureUnit 测值单位
     */
    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    /**
     * 获取 测值数值.
     * @return String
     */
    public String getMeasureValue() {
        return this.measureValue;
    }

    /**
     * 设置 测值数值.
     * @param measureValue 测值数值
     */
    public void setMeasureValue(String measureValue) {
        // Only the value changes. measureFlag is a separate field and is not recomputed against
        // normalRange here, so an earlier flag stays as it was.
        this.measureValue = measureValue;
    }

    /**
     * 获取 高低标记.
     * @return String
     */
    public String getMeasureFlag() {
        return this.measureFlag;
    }

    /**
     * 设置 高低标记.
     * @param measureFlag 高低标记
     */
    public void setMeasureFlag(String measureFlag) {
        this.measureFlag = measureFlag;
    }
    /**
     * Not set by the ten-argument constructor. It is null until setNormalRange is called.
     */
    public String getNormalRange() {
        return normalRange;
    }

    public void setNormalRange(String normalRange) {
        this.normalRange = normalRange;
    }
    /**
     * Like normalRange, it is outside the constructor and null until set.
     */
    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }
}
