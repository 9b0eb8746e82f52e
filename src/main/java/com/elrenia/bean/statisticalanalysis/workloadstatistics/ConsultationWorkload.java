/*
 * One row of the consultation-doctor workload report, grouped by examination type, item and
 * consulting doctor, with the count and fees held as text.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import com.google.common.collect.Lists;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 会诊医生工作量
 */
@Data
public class ConsultationWorkload implements Serializable {
    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String consulDoc;// 会诊医生
    private String consulDocName;// 会诊医生名称

    private String examineType;// 检查类型
    private String examineTypeName;// 检查类型名称

    private String examineItem;// 检查项目
    private String examineItemName;// 检查项目名称

    private String examineDoctor;// 检查医生

    private String writeDoctor;// 书写医生

    /**
     * The count and fee totals are Strings, so any arithmetic on them must parse them first.
     */
    private String examineDoctorTotal;// 检查人次

    private String examineFeesTotal;// 检查费用

    private String assembleString;// 行标识：检查类型;检查项目;会诊医生

    /**
     * Starts as an empty mutable list, so callers can append columns directly.
     */
    private List<String> columnList = Lists.newArrayList();// 动态列：值$字段$标记
}
