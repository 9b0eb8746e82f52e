/*
 * Serializable data holder for one report history record: hospital, department, examination, the
 * examining and writing doctors, their modified values, report text and a state. Lombok generates
 * getters, setters, equals, hashCode and toString for every field. There are two ways to build
 * one: the no-argument constructor followed by setters, or the full constructor, which fills
 * everything except the name fields.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述：报告历史表<br>
 */
@Data
@NoArgsConstructor
public class ReportInfoHistory implements Serializable {

    /**
     * Fixed at 1L, so serialized forms are still accepted after fields change unless this value is
     * changed too.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Each field carrying OperLog has a Chinese i18nKey label. The name fields (hospitalName,
     * departmentName and the *Name doctor fields) have no label.
     */
    @OperLog(i18nKey = "历史内码")
    private Long historyID;
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    private String hospitalName;
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;
    @OperLog(i18nKey = "检查流水")
    private Long examineID;
    @OperLog(i18nKey = "检查医生工号")
    private String examineDoctorID;
    @OperLog(i18nKey = "检查医生姓名")
    private String examineDoctor;//检查医生姓名

    /**
     * This field is separate from examineDoctor. The full constructor sets only examineDoctor and
     * leaves this one null.
     */
    private String examineDoctorName;
    @OperLog(i18nKey = "书写医生工号")
    private String writeDoctorID;
    @OperLog(i18nKey = "书写医生姓名")
    private String writeDoctor;//书写医生姓名

    private String writeDoctorName;
    /**
     * The examination times are Date values, but the writing and modification times below are
     * plain strings. Nothing here enforces their format.
     */
    @OperLog(i18nKey = "检查开始时间")
    private Date examineStart;
    @OperLog(i18nKey = "检查结束时间")
    private Date examineEnd;
    @OperLog(i18nKey = "书写开始时间")
    private String writeStart;
    @OperLog(i18nKey = "书写结束时间")
    private String writeEnd;
    @OperLog(i18nKey = "修改时间")
    private String modifyDatetime;//报告修改时间
    /**
     * Lombok capitalises the first letter of these m-prefixed fields, so the accessors are named
     * like getMExamineDoctorID.
     */
    @OperLog(i18nKey = "修改检查医生工号")
    private String mExamineDoctorID;//修改后的检查医生编号
    @OperLog(i18nKey = "修改检查医生姓名")
    private String mExamineDoctor;//修改后的检查医生名字

    private String mExamineDoctorName;
    @OperLog(i18nKey = "修改书写医生工号")
    private String mWriteDoctorID;
    @OperLog(i18nKey = "修改书写医生姓名")
    private String mWriteDoctor;//修改后的书写医生名字

    private String mWriteDoctorName;
    @OperLog(i18nKey = "检查所见")
    private String findings;//阅片所见
    @OperLog(i18nKey = "检查诊断")
    private String diagnosis;//阅片诊断意见
    @OperLog(i18nKey = "术后医嘱")
    private String docAdvice;//医嘱与建议
    @OperLog(i18nKey = "病理诊断")
    private String caseDiagnosis;//病理诊断

    /**
     * State is a boxed Integer and may be null.
     */
    @OperLog(i18nKey = "工作状态")
    private Integer state;

    /**
     * 不含各名称字段（院区、科室及医生姓名）的构造方法
     */
    public ReportInfoHistory(Long historyID, Long hospitalID, Long departmentID, Long examineID, String examineDoctorID,
            String examineDoctor, String writeDoctorID, String writeDoctor, Date examineStart, Date examineEnd,
            String writeStart, String writeEnd, String modifyDatetime, String mExamineDoctorID, String mExamineDoctor,
            String mWriteDoctorID, String mWriteDoctor, String findings, String diagnosis, String docAdvice,
            String caseDiagnosis, Integer state) {
        // Each argument is copied straight into its field. The six name fields stay null until
        // setters fill them.
        this.historyID = historyID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineID = examineID;
        this.examineDoctorID = examineDoctorID;
        this.examineDoctor = examineDoctor;
        this.writeDoctorID = writeDoctorID;
        this.writeDoctor = writeDoctor;
        this.examineStart = examineStart;
        this.examineEnd = examineEnd;
        this.writeStart = writeStart;
        this.writeEnd = writeEnd;
        this.modifyDatetime = modifyDatetime;
        this.mExamineDoctorID = mExamineDoctorID;
        this.mExamineDoctor = mExamineDoctor;
        this.mWriteDoctorID = mWriteDoctorID;
        this.mWriteDoctor = mWriteDoctor;
        this.findings = findings;
        this.diagnosis = diagnosis;
        this.docAdvice = docAdvice;
        this.caseDiagnosis = caseDiagnosis;
        this.state = state;
    }

}
