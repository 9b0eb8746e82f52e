/*
 * Serializable word-base record that pairs coded fields with display-name companions; Lombok's
 * @Data generates the accessors, equals, hashCode and toString. Coded fields carry @OperLog
 * labels, while the companion *Name fields are unannotated.
 */
package com.elrenia.bean.systemmanagement.templatesetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysWordBase implements Serializable {


    /**
     * A fixed version ID keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

    /** 书写词库内码 */
    @OperLog(i18nKey = "书写词库内码")
    private Long wordBaseID;

    /**	院区内码 */
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    private String hospitalName;

    /**	科室内码 */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;

    /**	检查类型	*/
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    private String examineTypeName;

    /** 词库名称 */
    @OperLog(i18nKey = "词库名称")
    private String wordBaseName;

    /** 父内码 */
    @OperLog(i18nKey = "父内码")
    private Long parentID;
    private String parentName;


    /**	词库类别 */
    @OperLog(i18nKey = "词库类别", constKeys = {1, 2, 3, 4, 5}, constTexts = {"检查所见", "检查诊断", "术后医嘱", "病理诊断","活检部位"})
    private String wordBaseGroup;
    /**
     * Display text for wordBaseGroup, whose annotation maps keys 1 to 5 to the five category
     * labels.
     */
    private String wordBaseGroupNmae;

    /**	检查项目 */
    @OperLog(i18nKey = "检查项目")
    private String examineItem;
    private String examineItemName;

    /**	检查部位 */
    @OperLog(i18nKey = "检查部位")
    private String examinePart;
    private String examinePartName;

    /**	启用状态 */
    @OperLog(i18nKey = "启用状态", constKeys = {0,1}, constTexts = {"停用","启用"})
    private Integer state;
    /**
     * Display text for state; the annotation maps 0 to 停用 (disabled) and 1 to 启用 (enabled).
     */
    private String stateName;

    /**	排序	*/
    @OperLog(i18nKey = "排序")
    private Long sort;



}
