/*
 * Holds workload totals for one requesting doctor, a visit count and a fee sum, with
 * Lombok-generated accessors; both totals stay null until set.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import lombok.Data;

import java.io.Serializable;

/**
 * 申请医生工作量
 */
@Data
public class ReqDoctorWorkLoad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reqDoctor;// 申请医生

    private Integer examineCount;// 检查人次

    private Double examineFeesTotal;// 检查费用
}
