/*
 * Serializable Lombok data holder for a measured-value definition. It stores hospital, department,
 * examine type and item codes, each paired with a display name. Unit, range, script and flag
 * fields sit alongside them. Through childList it nests instances of its own type into a tree.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MeasureValueManage implements Serializable {
    /**
     * A fixed ID keeps Java serialization from deriving one from the class shape, which would
     * change whenever fields change.
     */
    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "测值内码")
    private Long measureID;
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    /**
     * None of the name fields (hospitalName, departmentName, examineTypeName, examineItemName)
     * carries an OperLog annotation, unlike the ID and code fields they sit beside.
     */
    private String hospitalName;
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    private String examineTypeName;
    @OperLog(i18nKey = "检查项目")
    private String examineItem;
    private String examineItemName;
    @OperLog(i18nKey = "测值名称")
    private String measureName;
    @OperLog(i18nKey = "测值单位")
    private String measureUnit;
    @OperLog(i18nKey = "二维表标记")
    private Integer bivariateTable;
    @OperLog(i18nKey = "轴标记")
    private Integer axialState;
    @OperLog(i18nKey = "正常范围")
    private String normalRange;
    @OperLog(i18nKey = "测值脚本")
    private String measureJS;
    @OperLog(i18nKey = "测值类型")
    private String measureType;
    private List<MeasureValueManage> childList = Lists.newArrayList();
}
