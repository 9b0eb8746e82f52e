/*
 * Holds one department dictionary entry, combining a dictionary type (group, owner, code, name,
 * parent, sort) with a per-department value tied to a hospital and department. Lombok's @Data
 * generates the accessors, equals, hashCode and toString, and each @OperLog annotation attaches a
 * display label to its field.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * @description：科室字典数据 实体类
 */
@Data
public class SysDepDataDic implements Serializable {
    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "科室字典内码")
    private Long depTypeID;
    
    @OperLog(i18nKey = "字典分组")
    private String depTypeGroup;
    private String depTypeGroupName;
    
    @OperLog(i18nKey = "字典归属")
    private Integer depTypeBelong;
    
    @OperLog(i18nKey = "字典代码")
    private String depTypeCode;
    
    @OperLog(i18nKey = "字典名称")
    private String depTypeName;
    
    @OperLog(i18nKey = "字典上级")
    private String depTypeParent;
    private String depTypeParentName;
    
    @OperLog(i18nKey = "排序")
    private Long sort;
    
    @OperLog(i18nKey = "科室字典值内码")
    private Long depDataDicValueID;
    
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    
    @OperLog(i18nKey = "院区名称")
    private String hospitalName;
    
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    
    @OperLog(i18nKey = "科室名称")
    private String departmentName;
    
    @OperLog(i18nKey = "科室字典代码")
    private String depDataDicValueCode;
    
    @OperLog(i18nKey = "科室字典名称")
    private String depDataDicValueName;
    
    @OperLog(i18nKey = "选项父类型")
    private String depDataDicParent;
    private String depDataDicParentName;
    
    /**
     * The constant pairs map stored values to text by position: 0 gives 停用 (disabled) and 1 gives
     * 启用 (enabled).
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0L, 1L}, constTexts = {"停用", "启用"})
    private Integer state;
    private String stateName;

}
