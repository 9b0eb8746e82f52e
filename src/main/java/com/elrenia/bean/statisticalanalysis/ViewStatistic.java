package com.elrenia.bean.statisticalanalysis;

import lombok.Data;

import java.io.Serializable;

/**
 * 统计视图（V_Statistic）的一行：统计明细中的一次检查
 */
@Data
public class ViewStatistic implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long examineID;// 检查流水号

    private Long hospitalID;// 院区内码
    private String hospitalName;// 院区名称

    private Long departmentID;// 科室内码
    private String departmentName;// 科室名称

    private String patientID;// 患者编号

    private String patientName;// 患者姓名

    private String patientSex;// 性别
    private String patientSexName;// 性别名称

    private Integer age;// 年龄

    private String ageUnit;// 年龄单位
    private String ageUnitName;// 年龄单位名称

    private String patientIdentity;// 患者身份
    private String patientIdentityName;// 患者身份名称

    private String reqOffice;// 申请科室
    private String reqOfficeName;// 申请科室名称

    private String reqDoctor;// 申请医生
    private String reqDoctorName;// 申请医生名称

    private String area;// 病区
    private String areaName;// 病区名称

    private String examineType;// 检查类型
    private String examineTypeName;// 检查类型名称

    private String stayInsu;// 病种
    private String stayInsuName;// 病种名称

    private String examineItem;// 检查项目
    private String examineItemName;// 检查项目名称

    private String examinePart;// 检查部位
    private String examinePartName;// 检查部位名称

    private String examineRoom;// 检查机房
    private String examineRoomName;// 检查机房名称

    private String examineDoctor;// 检查医生
    private String examineDoctorName;// 检查医生名称

    private String modality;// 检查设备
    private String modalityName;// 检查设备名称

    private String isMasculine;// 阴阳性
    private String isMasculineName;// 阴阳性名称

    private String caseType;// 病理符合类型
    private String caseTypeName;// 病理符合类型名称

    private Double examineFees;// 检查费用

    private String examineStart;// 检查时间
}
