/*
 * Holds one template-category record as a serializable Lombok @Data bean; ID and code fields carry
 * @OperLog labels, and an untagged display-name String follows each one, parentID included, whose
 * label marks it as a parent category ID.
 */
package com.elrenia.bean.systemmanagement.templatesetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/*** 
 * @description: 模板分类管理 实体类
 */
@Data
public class SysTemplateClass implements Serializable {

    /**
     * Kept at 1 so that streams serialized earlier still deserialize while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 模板分类内码.
     */

    @OperLog(i18nKey = "模板分类内码")
    private Long templateClassID;
    /**
     * 院区内码.
     */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    private String hospitalName;

    /**
     * 科室内码.
     */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;

    /**
     * 检查类型.
     */
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    private String examineTypeName;

    /**
     * 分类名称.
     */
    @OperLog(i18nKey = "分类名称")
    private String templateClassName;

    /**
     * 启用状态.
     */
    @OperLog(i18nKey = "启用状态",
            constKeys = {0L, 1L},
            constTexts = {"停用", "启用"})
    private  Integer state;
    private String  stateName;
    /**
     * 父分类内码.
     */
    @OperLog(i18nKey = "父分类内码")
    private Long parentID;
    private String parentName;

    /**
     * 排序.
     */
    @OperLog(i18nKey = "排序")
    private Long sort;

    /**
     * 检查部位.
     */
    @OperLog(i18nKey = "检查部位")
    private String examinePart;
    /**
     * Display text for the examinePart code, following the same untagged name pattern as the other
     * pairs.
     */
    private String examinePartName;

}
