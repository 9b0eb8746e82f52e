/*
 * Holds one row of the zero-fee workload table, keyed by time period, examination type, item and
 * examining doctor, with the visit count stored as a string. Lombok @Data generates the accessors,
 * and columnList starts empty.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import com.google.common.collect.Lists;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 零费用工作量
 */
@Data
public class ZeroCostWorkLoad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dateTime;// 统计时间（年、年月或年月日）

    private String examineType;// 检查类型
    private String examineTypeName;// 检查类型名称

    private String examineItem;// 检查项目
    private String examineItemName;// 检查项目名称

    private String examineDoctor;// 检查医生
    private String examineDoctorName;// 检查医生名称

    private String examineDoctorTotal;// 检查人次

    private String assembleString;// 行标识：时间;检查类型;检查项目;检查医生

    private List<String> columnList = Lists.newArrayList();// 动态列：值$字段$标记
}
