package com.elrenia.bean.fuse;

import java.io.Serializable;

import lombok.Data;

/**
 * @className: FuseStudyInfoVO
 * @Description: 推送到融合平台的检查信息
 **/
@Data
public class FuseStudyInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String examineID;           //检查记录ID
    private String systemID;            //系统标识 UIS/EIS
    private String examineType;         //检查类型
    private String patientSex;          //性别 1男 2女 0未知
    private String hospitalName;        //站点（查询时为站点ID，推送前换成名称）
    private Integer workState;          //工作状态
    private String writeHospital;       //书写站点
    private String auditHospital;       //审核站点
    private String[] imagePath;         //报告图片路径
    private Integer examineImageFlag;   //是否有图片 0无 1有
    private String pdfPath;             //报告文件路径
    private Integer examineProcessFlag; //报告流程数据标识 0无 1有
    private Integer urgentReport;       //是否有异常报告 0无 1有
}
