/*
 * Carries one custom field definition for studies, scoped by hospital, department, examination
 * type and item, together with display names for those codes and one stored value with its own
 * value ID. Identifier and setting fields carry an OperLog i18n key, while the display-name fields
 * and examineItemID carry none. Every field is a wrapper type or String, so anything not set stays
 * null, and the accessors store and return values as given with no checks.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

public class StudyCustomItem implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after compatible field changes; changing
     * this number makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 内码
     */
    @OperLog(i18nKey = "自定义项内码")
    private Long customItemID;

    /**
     * 院区内码
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    /**
     * 院区名称
     */
    private String hospitalName;

    /**
     * 所属科室内码
     */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    /**
     * 所属科室名称
     */
    private String departmentName;

    /**
     * 检查类型
     */
    @OperLog(i18nKey = "检查类型")
    private String examineType;

    /**
     * 检查类型名称
     */
    private String examineTypeName;

    /**
     * 所属项目内码
     */
    private Long examineItemID;

    /**
     * 检查项目
     */
    @OperLog(i18nKey = "检查项目")
    private String examineItem;

    /**
     * 检查项目名称
     */
    private String examineItemName;

    /**
     * 字段所属
     */
    @OperLog(i18nKey = "字段所属")
    private Integer fieldGroup;

    /**
     * 字段名称
     */
    @OperLog(i18nKey = "字段名称")
    private String fieldName;

    /**
     * 数据类型
     */
    @OperLog(i18nKey = "数据类型")
    private Integer fieldType;

    /**
     * 数据类型名称
     */
    private String fieldTypeName;

    /**
     * 占用全部区域
     */
    @OperLog(i18nKey = "占用全部区域")
    private Long occupyState;

    /**
     * 占用全部区域名称
     */
    private String occupyStateName;

    /**
     * 默认值
     */
    @OperLog(i18nKey = "默认值")
    private String defaultValue;

    /**
     * 时间类型
     */
    @OperLog(i18nKey = "时间类型")
    private String dateTimeType;

    /**
     * 自定义值项内码
     */
    @OperLog(i18nKey = "自定义值项内码")
    private Long customItemValueID;

    /**
     * 自定义值
     */
    @OperLog(i18nKey = "自定义值")
    private String customValue;

    /**
     * Creates an empty instance with every field null; values are filled in afterwards through the
     * setters.
     */
    public StudyCustomItem() {

    }

    /**
     * customItemID identifies the definition itself, while customItemValueID further down
     * identifies the stored value, so the two are set separately.
     */
    public Long getCustomItemID() {
        return customItemID;
    }

    public void setCustomItemID(Long customItemID) {
        this.customItemID = customItemID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    /**
     * hospitalName is the display companion of hospitalID and is not kept in step with it; setting
     * one leaves the other unchanged.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getExamineTypeName() {
        return examineTypeName;
    }

    public void setExamineTypeName(String examineTypeName) {
        this.examineTypeName = examineTypeName;
    }

    /**
     * examineItemID is the numeric key of the item while examineItem holds its code string;
     * neither setter updates the other.
     */
    public Long getExamineItemID() {
        return examineItemID;
    }

    public void setExamineItemID(Long examineItemID) {
        this.examineItemID = examineItemID;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public String getExamineItemName() {
        return examineItemName;
    }

    public void setExamineItemName(String examineItemName) {
        this.examineItemName = examineItemName;
    }

    /**
     * fieldGroup is an Integer here but a String in StudyInfoCustomItem, so copying between the
     * two needs an explicit conversion.
     */
    public Integer getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(Integer fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * fieldType holds the data type code and fieldTypeName its display text; each is set
     * independently and can disagree with the other.
     */
    public Integer getFieldType() {
        return fieldType;
    }

    public void setFieldType(Integer fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public void setFieldTypeName(String fieldTypeName) {
        this.fieldTypeName = fieldTypeName;
    }

    /**
     * occupyState is a Long here but an Integer in StudyInfoCustomItem, so copying it across needs
     * a conversion rather than direct assignment.
     */
    public Long getOccupyState() {
        return occupyState;
    }

    public void setOccupyState(Long occupyState) {
        this.occupyState = occupyState;
    }

    public String getOccupyStateName() {
        return occupyStateName;
    }

    public void setOccupyStateName(String occupyStateName) {
        this.occupyStateName = occupyStateName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * dateTimeType is kept as free text; no format is checked when it is set.
     */
    public String getDateTimeType() {
        return dateTimeType;
    }

    public void setDateTimeType(String dateTimeType) {
        this.dateTimeType = dateTimeType;
    }

    public Long getCustomItemValueID() {
        return customItemValueID;
    }

    public void setCustomItemValueID(Long customItemValueID) {
        this.customItemValueID = customItemValueID;
    }

    public String getCustomValue() {
        return customValue;
    }

    /**
     * customValue is stored as a String whatever fieldType says, so numeric or date values arrive
     * here in text form.
     */
    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }
}
