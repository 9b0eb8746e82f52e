/*
 * Describes one report item set up for a hospital and department. The item is keyed by three
 * String codes: examine type, examine item and content item. It also has an on/off state. Each
 * code or ID has a matching name field, and only the codes, IDs and state carry OperLog keys. The
 * accessors are hand-written, and @Data adds equals, hashCode and toString across all fields,
 * names included, so two items differing only in a display name are unequal.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysReportItem implements Serializable {
    private static final long serialVersionUID = 1L;
    @OperLog(i18nKey = "报告项内码")
    private Long reportItemID;
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    private String hospitalName;
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;
    /**
     * The examine type, examine item and content item are String codes rather than numeric IDs, so
     * any comparison of them needs equals instead of ==.
     */
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    private String examineTypeName;
    @OperLog(i18nKey = "检查项目")
    private String examineItem;
    private String examineItemName;
    @OperLog(i18nKey = "内容项")
    private String contentItem;
    private String contentItemName;
    /**
     * The annotation pairs constKeys with constTexts by position, so 0 goes with 停用 and 1 with 启用.
     * Any other value, or null, has no entry in these arrays.
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0L, 1L}, constTexts = {"停用", "启用"})
    private Integer state;
    /**
     * stateName is an independent field that nothing in this class derives from state. A change
     * made through setState leaves it as it was unless it is also set.
     */
    private String stateName;

    public Long getReportItemID() {
        return reportItemID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getExamineType() {
        return examineType;
    }

    public String getExamineTypeName() {
        return examineTypeName;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public String getExamineItemName() {
        return examineItemName;
    }

    public String getContentItem() {
        return contentItem;
    }

    public String getContentItemName() {
        return contentItemName;
    }

    public Integer getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }


    public void setReportItemID(Long reportItemID) {
        this.reportItemID = reportItemID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public void setExamineTypeName(String examineTypeName) {
        this.examineTypeName = examineTypeName;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public void setExamineItemName(String examineItemName) {
        this.examineItemName = examineItemName;
    }

    public void setContentItem(String contentItem) {
        this.contentItem = contentItem;
    }

    public void setContentItemName(String contentItemName) {
        this.contentItemName = contentItemName;
    }

    /**
     * This setter accepts any Integer, including null or values outside the 0 and 1 that the
     * OperLog mapping lists.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
