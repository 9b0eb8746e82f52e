/*
 * Holds the value of one custom field as recorded for a specific examination, scoped by hospital,
 * department, examination type and item, with the field's name and value plus a reference to its
 * CustomItem definition. Every member is a plain accessor that stores and returns what it is
 * given, with no checks or conversions.
 */
package com.elrenia.bean.report;

import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

public class StudyInfoCustomItem implements Serializable {


    /**
     * Fixed at 1, keeping earlier serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自定义项内码
     */
    @OperLog(i18nKey = "自定义项内码")
    private Long customItemID;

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
     * 字段所属
     */
    @OperLog(i18nKey = "字段所属")
    private String fieldGroup;

    /**
     * 占用全部区域
     */
    @OperLog(i18nKey = "占用全部区域")
    private Integer occupyState;

    /**
     * 自定义名称
     */
    @OperLog(i18nKey = "自定义名称")
    private String customItemName;

    /**
     * 自定义值
     */
    @OperLog(i18nKey = "自定义值")
    private String customItemValue;

    /**
     * 自定义项
     */
    private CustomItem customItem;

    /**
     * Starts with all fields null, including the CustomItem reference.
     */
    public StudyInfoCustomItem() {

    }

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

    public Long getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public Long getExamineID() {
        return examineID;
    }

    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    /**
     * fieldGroup is a String here but an Integer in StudyCustomItem, so moving it between the two
     * needs a conversion.
     */
    public String getFieldGroup() {
        return fieldGroup;
    }

    public void setFieldGroup(String fieldGroup) {
        this.fieldGroup = fieldGroup;
    }

    /**
     * occupyState is an Integer here but a Long in StudyCustomItem.
     */
    public Integer getOccupyState() {
        return occupyState;
    }

    public void setOccupyState(Integer occupyState) {
        this.occupyState = occupyState;
    }

    public String getCustomItemName() {
        return customItemName;
    }

    public void setCustomItemName(String customItemName) {
        this.customItemName = customItemName;
    }

    public String getCustomItemValue() {
        return customItemValue;
    }

    public void setCustomItemValue(String customItemValue) {
        this.customItemValue = customItemValue;
    }

    /**
     * customItem has no OperLog key, unlike the scalar fields, and the setter keeps the reference
     * passed in, so later changes to that object show through this one.
     */
    public CustomItem getCustomItem() {
        return customItem;
    }

    public void setCustomItem(CustomItem customItem) {
        this.customItem = customItem;
    }

}
