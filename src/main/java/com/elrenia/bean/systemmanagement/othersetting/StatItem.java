/*
 * Holds one statistics-item setting as a serializable Lombok bean with the same layout as
 * StatDimension. itemID, itemName and itemField take the place of the dimension fields. As there,
 * stateName, hospitalName and departmentName carry no OperLog label.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

@EqualsAndHashCode
@ToString
@Getter
@Setter
public class StatItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "统计编号")
    private Long stateID;

    @OperLog(i18nKey = "统计类型")
    private String statType;

    @OperLog(i18nKey = "统计名称")
    private String statName;

    @OperLog(i18nKey = "启用状态", constKeys = {0, 1}, constTexts = {"停用", "启用"})
    private Integer state;
    private String stateName;

    @OperLog(i18nKey = "项目内码")
    private Long itemID;

    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    private String hospitalName;

    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    private String departmentName;

    @OperLog(i18nKey = "项目名称")
    private String itemName;

    @OperLog(i18nKey = "项目字段")
    private String itemField;

    /**
     * needStat lists the codes 0 and 1 alongside the texts 否 and 是.
     */
    @OperLog(i18nKey = "是否统计", constKeys = {0, 1}, constTexts = {"否", "是"})
    private Integer needStat;

}
