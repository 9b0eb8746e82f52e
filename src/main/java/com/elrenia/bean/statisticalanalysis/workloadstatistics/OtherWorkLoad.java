/*
 * Holds one row of the other-workload statistics, keyed by a grouping dimension value, examination
 * type, item and time. The visit count and fees are stored as strings. Lombok @Data generates the
 * accessors, equals and hashCode over all fields.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import com.google.common.collect.Lists;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 其他工作量
 */
@Data
public class OtherWorkLoad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dimension;// 统计维度的值（申请科室、申请医生、患者类别、检查设备或病区）
    private String dimensionName;// 统计维度的名称

    private String examineType;// 检查类型
    private String examineTypeName;// 检查类型名称

    private String examineItem;// 检查项目
    private String examineItemName;// 检查项目名称

    private String examineStart;// 检查时间

    private String examineDoctorTotal;// 检查人次

    private String examineFeesTotal;// 检查费用

    private String assembleString;// 行标识：维度;检查类型;检查项目;检查时间

    /**
     * Starts as an empty list, so columns can be added to a new row without a null check.
     */
    private List<String> columnList = Lists.newArrayList();// 动态列：值$字段$标记
}
