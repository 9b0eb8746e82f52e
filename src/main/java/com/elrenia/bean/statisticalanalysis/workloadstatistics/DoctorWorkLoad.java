/*
 * One row of the doctor workload report, grouped by doctor, period, examination type, item,
 * patient type and room. It holds counts per role (examining, writing, first audit, re-audit,
 * consulting), fees, part counts and weighted workloads, each with a per-classification variant.
 * Every total is kept as a String.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import com.google.common.collect.Lists;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 医生工作量
 */
@Data
public class DoctorWorkLoad implements Serializable {
    /**
     * Fixed version ID; keep it stable for serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String doctor;// 统计医生
    private String doctorName;// 统计医生名称

    private String dateTime;// 统计时间（年、年月或年月日）

    private String examineType;// 检查类型
    private String examineTypeName;// 检查类型名称

    private String examineItem;// 检查项目
    private String examineItemName;// 检查项目名称

    private String stayInsu;// 患者类型
    private String stayInsuName;// 患者类型名称

    private String examineRoom;// 检查房间
    private String examineRoomName;// 检查房间名称

    /**
     * All totals below are text, so summing or comparing them needs parsing first, and an empty or
     * null value must be handled.
     */
    private String countTotal;// 查询所得人次

    private String examineDoctorTotal;// 检查医生人次

    private String writeDoctorTotal;// 记录医生人次

    private String auditDoctorTotal;// 初审医生人次

    private String reviseDoctorTotal;// 复审医生人次

    private String consulDocTotal;// 会诊医生人次

    private String examineFeesTotal;// 检查收费

    private String examinePartCountTotal;// 发消部位次

    private String examineRatioTotal;// 检查工作量

    /**
     * Each classify* field is the per-classification counterpart of the plain total just above it.
     */
    private String classifyPartNameTotal;// 发消部位次（分类）

    private String classifyExamineRatioTotal;// 检查工作量（分类）

    private String writeRatioTotal;// 记录工作量

    private String classifyWriteRatioTotal;// 记录工作量（分类）

    private String auditRatioTotal;// 初审工作量

    private String classifyAuditRatioTotal;// 初审工作量（分类）

    private String assembleString;// 行标识：医生;时间;检查类型;检查项目;患者类型;检查房间

    /**
     * Starts as an empty mutable list, so callers can append columns directly.
     */
    private List<String> columnList = Lists.newArrayList();// 动态列：值$字段$标记
}
