/*
 * One row of the work-progress summary: for one examination type and room, the count of
 * examinations in each listed work state.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 工作进度汇总：各检查机房处于各状态的检查数
 */
@Data
public class WorkProgressTotal implements Serializable {
    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String examineType; // 检查类型
    private String examineRoom; // 检查机房
    private String examineRoomName;
    /**
     * There is one count field for each of the fourteen listed state codes, from 0 to 190.
     * Counting a state outside this list needs a new field.
     */
    private Integer state0Total; // 各状态的检查数
    private Integer state10Total;
    private Integer state20Total;
    private Integer state30Total;
    private Integer state40Total;
    private Integer state100Total;
    private Integer state110Total;
    private Integer state150Total;
    private Integer state160Total;
    private Integer state165Total;
    private Integer state170Total;
    private Integer state175Total;
    private Integer state180Total;
    private Integer state190Total;
    /**
     * Starts as an empty mutable list, so columns can be appended without a null check.
     */
    private List<String> columnList = Lists.newArrayList();
    private String assembleString;
}
