/*
 * One row of the patient identity statistic: the examination count per patient identity,
 * examination type and item, with the share kept as text.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 患者职业（身份）统计
 */
@Data
public class PatientProfessional implements Serializable {
    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String patientIdentity; // 患者身份
    private String patientIdentityName;
    private String examineType; // 检查类型
    private String examineTypeName;
    private String examineItem; // 检查项目
    private String examineItemName;
    private Integer examineDoctorTotal; // 检查人次
    private String percentage; // 占比
    /**
     * Starts as an empty mutable list, so columns can be appended without a null check.
     */
    private List<String> columnList = Lists.newArrayList();
    private String assembleString;
}
