/*
 * One row of the pathology diagnosis agreement statistic: counts of examinations grouped by
 * pathology agreement type, examination type and item, with the share stored as text.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 病理诊断符合率统计
 */
@Data
public class PathologicalDiagnosisRate implements Serializable {
    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String caseType; // 病理符合类型
    private String caseTypeName;
    private String examineType; // 检查类型
    private String examineTypeName;
    private String examineItem; // 检查项目
    private String examineItemName;
    private Integer examineDoctorTotal; // 检查人次
    private String percentage; // 占比
    /**
     * Starts as an empty mutable list, so callers can append columns without a null check.
     */
    private List<String> columnList = Lists.newArrayList();
    private String assembleString;
}
