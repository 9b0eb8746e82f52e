/*
 * Holds one critical-result notice for a patient's exam: the ids for hospital, department, patient
 * and exam, the patient's identifying details, the finding, who was notified and how, the notify
 * state, how it was handled, and who recorded it and when. Lombok generates all accessors, so the
 * class holds only fields.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok's Data generates getters, setters, equals and hashCode over every field, and a toString
 * that prints every field, including patient name and phone, wherever an instance is logged.
 */
@Data
public class StudyInfoSupExceptionalReport implements Serializable{

    /**
     * Fixed at 1 so that the serialized form keeps one version id across field changes.
     */
    private static final long serialVersionUID = 1L;

    // 危急报告内码
    @OperLog(i18nKey = "危急报告内码")
    private Long supExceptionalReportID;
    // 院区内码
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    // 科室内码
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    // 患者内码
    @OperLog(i18nKey = "患者内码")
    private Long puid;
    // 检查流水好
    @OperLog(i18nKey = "检查流水好")
    private Long examineID;
    // 病历号
    @OperLog(i18nKey = "病历号")
    private String hisID;
    // 患者编号
    @OperLog(i18nKey = "患者编号")
    private String patientID;
    // 患者姓名
    @OperLog(i18nKey = "患者姓名")
    private String patientName;
    // 异常情况
    @OperLog(i18nKey = "异常情况")
    private String exceptionalInfo;
    // 通知医生
    @OperLog(i18nKey = "通知医生")
    private String notifiedDoctor;
    // 联系电话
    @OperLog(i18nKey = "联系电话")
    private String notifyTel;
    // 通知状态
    @OperLog(i18nKey = "通知状态")
    private Integer notifyState;
    // 处理情况
    @OperLog(i18nKey = "处理情况")
    private String disposeExplain;
    // 记录人工号
    @OperLog(i18nKey = "记录人工号")
    private String recordPersonID;
    // 记录人
    @OperLog(i18nKey = "记录人")
    private String recordPerson;
    // 记录时间
    @OperLog(i18nKey = "记录时间")
    private String recordTime;


}
