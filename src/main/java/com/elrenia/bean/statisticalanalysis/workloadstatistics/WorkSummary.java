/*
 * Holds one month-and-doctor row of the workload summary. Each measure has three fields: a month
 * total, the doctor's related value and a percentage kept as a string. The measures are income,
 * visits, body parts, examination ratio, writing ratio, positive findings and diagnosis agreement.
 * The row key is month plus doctor, and Lombok @Data supplies the accessors.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import com.google.common.collect.Lists;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 工作量汇总：按月、按医生统计，相关值与当月总值及占比
 */
@Data
public class WorkSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    private String examineStart;// 检查年月

    private String doctor;// 医生
    private String doctorName;// 医生名称

    /**
     * The income total is a String while the related income is a Double, so computing the income
     * percentage needs the total parsed to a number first.
     */
    private String examineFeesTotal;// 总收入
    private Double examineFeesCount;// 相关收入
    private String examineFeesPercentage;// 收入占比

    private Integer examinePatientTotal;// 总人次
    private Integer examinePatientCount;// 相关人次
    private String examinePatientPercentage;// 人次占比

    private Integer examinePartCountTotal;// 部位总数
    private Integer examinePartCount;// 相关部位数
    private String examinePartCountPercentage;// 部位占比

    private Double examineRatioTotal;// 总检查系数
    private Double examineRatioCount;// 相关检查系数
    private String examineRatioPercentage;// 检查系数占比

    private Double writeRatioTotal;// 总书写系数
    private Double writeRatioCount;// 相关书写系数
    private String writeRatioPercentage;// 书写系数占比

    private Integer isMasculineTotal;// 总阳性数
    private Integer isMasculineCount;// 相关阳性数
    private String isMasculinePercentage;// 阳性占比

    private Integer caseTypeTotal;// 总诊断符合数
    private Integer caseTypeCount;// 相关诊断符合数
    private String caseTypePercentage;// 诊断符合占比

    private String assembleString;// 行标识：检查年月;医生

    private List<String> columnList = Lists.newArrayList();// 动态列：值$字段$标记
}
