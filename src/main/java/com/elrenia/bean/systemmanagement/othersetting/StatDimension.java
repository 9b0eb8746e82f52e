/*
 * Holds one statistics-dimension setting as a serializable bean; Lombok generates its getters,
 * setters, equals, hashCode and toString. The fields pair a statistic (number, type, name, enabled
 * state) with a dimension scoped to a hospital campus and department. Most fields carry OperLog
 * labels, but stateName, hospitalName and departmentName have none.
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
public class StatDimension implements Serializable {

    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "统计编号")
    private Long stateID;

    @OperLog(i18nKey = "统计类型")
    private String statType;

    @OperLog(i18nKey = "统计名称")
    private String statName;

    /**
     * The two arrays list the codes 0 and 1 alongside the texts 停用 and 启用.
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0, 1}, constTexts = {"停用", "启用"})
    private Integer state;
    private String stateName;

    @OperLog(i18nKey = "维度内码")
    private Long dimensionID;

    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    private String hospitalName;

    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    private String departmentName;

    @OperLog(i18nKey = "维度名称")
    private String dimensionName;

    @OperLog(i18nKey = "维度字段")
    private String dimensionField;

    @OperLog(i18nKey = "是否统计", constKeys = {0, 1}, constTexts = {"否", "是"})
    private Integer needStat;

}
