/*
 * Lombok data bean for a common symbol scoped by hospital, department and examine type, with a
 * name, enabled state and sort order. Fields tagged with OperLog carry i18n keys, and state maps
 * constants 0 and 1 to the texts 停用 (disabled) and 启用 (enabled). The display-name fields such as
 * hospitalName and stateName have no OperLog tag.
 */
package com.elrenia.bean.systemmanagement.templatesetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 常用符号信息类
 *
 */
@Data
public class SysCommonSign implements Serializable {

    /**
     * The constant UID keeps serialized forms matching across recompiles.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 符号内码
     */
    @OperLog(i18nKey = "符号内码")
    private Long signID;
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
     * 科室内码
     */
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    /**
     * 科室名称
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
     * 符号名称
     */
    @OperLog(i18nKey = "符号名称")
    private String signName;
    /**
     * 启用状态（0-停用，1-启用）
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0L, 1L}, constTexts = {"停用", "启用"})
    private Integer state;
    /**
     * 启用状态名称
     */
    private String stateName;
    /**
     * 排序
     */
    @OperLog(i18nKey = "排序")
    private Long sort;
}
