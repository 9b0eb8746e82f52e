/*
 * Holds one set of local workstation settings (printers and copy counts, scan and print options,
 * default exam choices, viewer paths, self-service kiosk identity and video-stream details) as a
 * flat, serializable bean. Each field carries an @OperLog label key, and Lombok's @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.elrenia.bean.localparameter;

import com.elrenia.common.annotation.OperLog;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysLocalParamXML implements Serializable {
    /**
     * A fixed ID keeps Java serialization from computing one from the class shape, so adding
     * fields alone does not change it.
     */
    private static final long serialVersionUID = 1L;

    @OperLog(i18nKey = "本地参数内码")
    private Long localID;

    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;

    @OperLog(i18nKey = "科室内码")
    private Long departmentID;

    @OperLog(i18nKey = "本地标识")
    @JsonProperty("aETitle")
    private String aETitle;

    @OperLog(i18nKey = "MAC物理地址")
    @JsonProperty("mACAddress")
    private String mACAddress;
    @OperLog(i18nKey = "输入法")
    private String typeMethod;
    @OperLog(i18nKey = "扫描类型")
    private String scanType;
    @OperLog(i18nKey = "是否自动显示申请单")
    private String autoShowRB;
    @OperLog(i18nKey = "检查单打印机")
    private String examineBillPrinter;
    /**
     * Copy counts are held as text, so callers must parse them before using them as numbers.
     */
    @OperLog(i18nKey = "检查单打印份数")
    private String examineBillCopies;
    @OperLog(i18nKey = "检查单打印时是否提示")
    private String prompt;
    @OperLog(i18nKey = "是否立即打印检查单")
    private String immPrint;

    @OperLog(i18nKey = "打印策略")
    private String strategy;

    @OperLog(i18nKey = "检查单等待人数")
    private String reckonWaitCount;
    @OperLog(i18nKey = "知情同意书打印机")
    private String infoConsentPrinter;
    @OperLog(i18nKey = "检查报告打印机")
    private String reportPrinter;
    @OperLog(i18nKey = "检查报告打印份数")
    private String reportCopies;

    @OperLog(i18nKey = "就诊类别")
    private String stayInsuCopiesList;

    @OperLog(i18nKey = "病理申请单打印机")
    private String pathologyPrinter;
    @OperLog(i18nKey = "活检标签打印机")
    private String biopsyPrinter;
    @OperLog(i18nKey = "来源标识")
    private String sourceFlag;
    @OperLog(i18nKey = "患者来源")
    private String patSource;
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    @OperLog(i18nKey = "检查项目")
    private String examineItem;
    @OperLog(i18nKey = "检查设备")
    private String modality;

    @OperLog(i18nKey = "检查机房")
    private String examineRoom;
    @OperLog(i18nKey = "登记检查机房")
    private String regExamineRoom;
    @OperLog(i18nKey = "视频播放器路径")
    private String mediaPlayer;
    @OperLog(i18nKey = "PACSView路径")
    private String pacsView;

    @OperLog(i18nKey = "工作方式")
    private String workMode;

    /**
     * This is a String, unlike the Long hospitalID, so values copied between the two need
     * conversion.
     */
    @OperLog(i18nKey = "自助机院区内码")
    private String selfHospitalID;
    @OperLog(i18nKey = "自助机科室内码")
    private String selfDepartmentID;
    @OperLog(i18nKey = "自助机标识")
    private String selfAETitle;

    @OperLog(i18nKey = "检查项目对应坐标")
    private String itemCoordinatesList;

    @OperLog(i18nKey = "视频流url")
    private String videoUrl;

    @OperLog(i18nKey = "视频流名称")
    private String videoName;

    @OperLog(i18nKey = "房间名称")
    private String roomName;

    /**
     * This is the only Integer field; it is null when unset.
     */
    @OperLog(i18nKey = "是否显示")
    private Integer videoFlag;

    @OperLog(i18nKey = "用户名")
    private String username;

    @OperLog(i18nKey = "密码")
    private String password;

    @OperLog(i18nKey = "视频打开模式")
    private String deviceType;
}
