/*
 * Holds one custom examination item scoped to a hospital campus, a department, an examination type
 * and an item. It also holds the item's field group, field name, data type, occupy-all-area
 * setting, default and date-time type. Most coded fields sit beside a matching display-name field.
 * The OperLog annotation, with an i18n key, appears on the IDs and codes but not on the name
 * fields, examineItemID, defaultValue or the value list. The item's custom values are kept in
 * customItemValueList, which starts as an empty ArrayList rather than null, although the generated
 * setter can still replace it.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
* 自定义检查项目
*/
@Data
public class CustomItem implements Serializable {
    /**
     * A fixed serialization version. Serializing a CustomItem also serializes every
     * CustomItemValue in its list, which works because that class is Serializable too.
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
     * 检查项目内码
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
    private String defaultV;

    /**
     * 默认值
     */
    private String defaultValue;

    /**
     * 时间类型
     */
    @OperLog(i18nKey = "时间类型")
    private String dateTimeType;

    /**
     * 自定义值集合
     */
    private List<CustomItemValue> customItemValueList = Lists.newArrayList();
}
