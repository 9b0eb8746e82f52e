/*
 * Holds one examination report as a mutable bean. It carries identifiers for the examination,
 * hospital, department and patient, and the free text of findings, diagnosis and advice. For each
 * workflow stage (writing, consultation, audit, revision request, revision, archiving,
 * modification, recording, appending) it keeps time strings plus a person's code, value and
 * display name. Callers fill it through setters and read it through getters. equals, hashCode and
 * toString each walk every field through its getter in the same declaration order, so all three
 * must change together whenever a field is added, removed or renamed.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization. Every instance
 * field is a Long, Integer or String, so any field may be null and this class requires none of
 * them. The public no-argument constructor and public setters let reflection-based mappers such as
 * Jackson build and fill instances.
 */
public class ReportInfo implements Serializable {
    /**
     * Fixes the serialization stream version at 1. Java serialization rejects a stream whose
     * recorded version differs, so changing this value makes earlier serialized instances
     * unreadable. Keeping it at 1 while only adding or removing fields lets older streams still
     * load, with fields absent from the stream left null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each annotated field declares its own Chinese label as the OperLog i18nKey. The label is
     * plain text carried by the annotation; this class never reads it.
     */
    @OperLog(i18nKey = "检查流水号")
    private Long examineID;// 检查流水号
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;// 院区内码
    /**
     * hospitalName has no OperLog annotation, unlike hospitalID above it. The same holds for every
     * field whose name ends in Name: each lacks the annotation while the code or ID field it sits
     * next to carries one.
     */
    private String hospitalName;// 院区名称
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;// 科室内码
    private String departmentName;// 科室名称

    /**
     * puid is a Long, like examineID, hospitalID, departmentID and writeTemplateID, whereas the
     * doctor and person codes below are Strings. Long.equals returns false for any non-Long
     * argument, so these IDs only ever match other Long values in equals.
     */
    @OperLog(i18nKey = "患者内码")
    private Long puid;// 患者内码

    /**
     * The write, audit, revise, archive and append periods are each a pair of plain Strings. This
     * class parses none of them and checks no ordering, so an end earlier than its start, an empty
     * string or any free-form text is stored exactly as given.
     */
    @OperLog(i18nKey = "书写开始")
    private String writeStart;// 书写开始
    @OperLog(i18nKey = "书写结束")
    private String writeEnd;// 书写结束
    /**
     * Each stage records its acting person in three separate Strings: a code ending in ID, a
     * second value without suffix, and an unannotated display name ending in Name. Nothing here
     * keeps the three consistent; setting one leaves the other two untouched.
     */
    @OperLog(i18nKey = "书写医生工号")
    private String writeDoctorID;// 书写医生工号
    @OperLog(i18nKey = "书写医生")
    private String writeDoctor;// 书写医生
    private String writeDoctorName;// 书写医生名称
    /**
     * The consultation doctor uses the shorter consulDoc prefix but the same three-field layout as
     * the writing doctor. Unlike the other stages, it has no start or end time of its own.
     */
    @OperLog(i18nKey = "会诊医生工号")
    private String consulDocID;// 会诊医生工号
    @OperLog(i18nKey = "会诊医生")
    private String consulDoc;// 会诊医生
    private String consulDocName;// 会诊医生名称
    /**
     * The audit period and audit doctor follow the writing stage's layout: a start/end pair, then
     * code, value and display name.
     */
    @OperLog(i18nKey = "审核开始")
    private String auditStart;// 审核开始
    @OperLog(i18nKey = "审核结束")
    private String auditEnd;// 审核结束
    @OperLog(i18nKey = "审核医生工号")
    private String auditDoctorID;// 审核医生工号
    @OperLog(i18nKey = "审核医生")
    private String auditDoctor;// 审核医生
    private String auditDoctorName;// 审核医生名称
    /**
     * reviseRequest is a single String rather than a period. The requesting doctor's three fields
     * that follow are independent of the revising doctor's three fields after the revise period,
     * so a request and a revision can name different people.
     */
    @OperLog(i18nKey = "修订请求")
    private String reviseRequest;// 修订请求
    @OperLog(i18nKey = "请求医生工号")
    private String reviseReqDoctorID;// 请求医生工号
    @OperLog(i18nKey = "请求医生")
    private String reviseReqDoctor;// 请求医生
    private String reviseReqDoctorName;// 请求医生名称
    /**
     * The revise period stands apart from reviseRequest; nothing here requires a request to be set
     * before a revision period is filled in.
     */
    @OperLog(i18nKey = "修订开始")
    private String reviseStart;// 修订开始
    @OperLog(i18nKey = "修订结束")
    private String reviseEnd;// 修订结束
    @OperLog(i18nKey = "修订医生工号")
    private String reviseDoctorID;// 修订医生工号
    @OperLog(i18nKey = "修订医生")
    private String reviseDoctor;// 修订医生
    private String reviseDoctorName;// 修订医生名称
    /**
     * Accessors follow this field spelling (getAchiveStart, setAchiveStart and so on). Any
     * reflection-based or JSON mapping therefore sees the archive properties under the achive
     * prefix.
     */
    @OperLog(i18nKey = "归档开始")
    private String achiveStart;// 归档开始
    @OperLog(i18nKey = "归档结束")
    private String achiveEnd;// 归档结束
    @OperLog(i18nKey = "归档医生工号")
    private String achiveDoctorID;// 归档医生工号
    @OperLog(i18nKey = "归档医生")
    private String achiveDoctor;// 归档医生
    private String achiveDoctorName;// 归档医生名称
    /**
     * modifyDatetime is one time string rather than a pair. It takes part in equals and hashCode
     * like every other field, so two copies of a report that differ only in this time are unequal
     * and usually hash differently.
     */
    @OperLog(i18nKey = "报告修改时间")
    private String modifyDatetime;// 报告修改时间
    @OperLog(i18nKey = "报告修改医生工号")
    private String modifyDoctorID;// 报告修改医生工号
    @OperLog(i18nKey = "报告修改医生")
    private String modifyDoctor;// 报告修改医生
    private String modifyDoctorName;// 报告修改医生名称
    /**
     * The recording stage has a single time, recordDT, plus the usual code, value and display-name
     * trio for the recording person.
     */
    @OperLog(i18nKey = "记录时间")
    private String recordDT;// 记录时间
    @OperLog(i18nKey = "记录人工号")
    private String recordPersonID;// 记录人工号
    @OperLog(i18nKey = "记录人")
    private String recordPerson;// 记录人
    private String recordPersonName;// 记录人名称
    /**
     * shorthandKeyWord is stored as one String. Any splitting into separate keywords is left to
     * callers.
     */
    @OperLog(i18nKey = "速记检查关键字")
    private String shorthandKeyWord;// 速记检查关键字
    /**
     * The font sizes are nullable Integers with no range check, so zero or negative sizes are
     * accepted. A null size equals only another null in equals and contributes 43 in hashCode,
     * exactly like a null String field.
     */
    @OperLog(i18nKey = "所见字号")
    private Integer findingsFontSize;// 所见字号
    /**
     * writeTemplateID is a Long while its display name is a separate unannotated String. The two
     * are not linked, so changing the ID does not clear or refresh writeTemplateName.
     */
    @OperLog(i18nKey = "书写模板内码")
    private Long writeTemplateID;// 书写模板内码
    private String writeTemplateName;// 书写模板名称
    /**
     * findings and diagnosis hold the report's main free text. They are compared, hashed and
     * printed in full by equals, hashCode and toString, so those calls cost time roughly in
     * proportion to the text length.
     */
    @OperLog(i18nKey = "检查所见")
    private String findings;// 检查所见
    @OperLog(i18nKey = "诊断字号")
    private Integer diagnosisFontSize;// 诊断字号
    @OperLog(i18nKey = "检查诊断")
    private String diagnosis;// 检查诊断
    /**
     * surgerySight and docAdvice are further free-text sections stored as given. docAdvice has an
     * edit counterpart further down; surgerySight does not.
     */
    @OperLog(i18nKey = "手术所见")
    private String surgerySight;// 手术所见
    @OperLog(i18nKey = "术后医嘱")
    private String docAdvice;// 术后医嘱
    /**
     * pathologyNO is a String, so leading zeros or letters in a pathology number are kept.
     * Comparison in equals is exact, including case.
     */
    @OperLog(i18nKey = "病理号")
    private String pathologyNO;// 病理号
    @OperLog(i18nKey = "病理诊断")
    private String caseDiagnosis;// 病理诊断
    /**
     * pathologyAudit is an Integer code with a separate display name. Unlike printFlag below, its
     * annotation declares no key-to-text table.
     */
    @OperLog(i18nKey = "病理审核")
    private Integer pathologyAudit;// 病理审核
    private String pathologyAuditName;// 病理审核名称

    /**
     * caseType is a String code, not an Integer like the flags below. Its display name
     * caseTypeName is kept separately and not derived here.
     */
    @OperLog(i18nKey = "病理结果类型")
    private String caseType;// 病理结果类型
    private String caseTypeName;// 病理结果类型名称

    @OperLog(i18nKey = "诊断符合描述")
    private String caseResult;// 诊断符合描述
    /**
     * cASign is stored as given. Its accessors are getCASign and setCASign, so bean-style mappers
     * derive the property name from those accessor names rather than from the field name.
     */
    @OperLog(i18nKey = "CA签名")
    private String cASign;// CA签名
    @OperLog(i18nKey = "病人标记")
    private String patientFlag;// 病人标记
    private String patientFlagName;// 病人标记名称
    /**
     * The JsonProperty on the field, together with the one on setHPValue, gives the JSON name
     * hPValue explicitly. Jackson's default naming lower-cases all leading capitals of an accessor
     * name such as setHPValue, so without the annotation the key would not keep this mixed case.
     */
    @OperLog(i18nKey = "HP值")
    @JsonProperty("hPValue")
    private String hPValue;// HP值
    /**
     * isMasculine is a String, not a boolean, so its accessor is the ordinary getIsMasculine
     * rather than an is-prefixed boolean getter.
     */
    @OperLog(i18nKey = "阴阳性")
    private String isMasculine;// 阴阳性
    private String isMasculineName;// 阴阳性名称

    /**
     * On the annotation, constKeys pairs with constTexts by position: 0L goes with the first text
     * and 1L with the second. printFlagName is a separate String that nothing in this class
     * derives from printFlag.
     */
    @OperLog(i18nKey = "打印状态", constKeys = {0L, 1L}, constTexts = {"未打印", "已打印"})
    private Integer printFlag;// 打印状态 //0-未打印 //1-已打印
    private String printFlagName;// 打印状态名称
    /**
     * printCount accepts any Integer, including null, zero and negatives. null and 0 are different
     * values for equals, so a report with no count set is not equal to one with a count of zero.
     */
    @OperLog(i18nKey = "打印数量")
    private Integer printCount;// 打印数量
    /**
     * reportLockFlag declares a two-entry key table on its annotation, 0L and 1L paired with two
     * texts by position. reportLockFlagName is filled independently.
     */
    @OperLog(i18nKey = "报告琐定标志", constKeys = {0L, 1L}, constTexts = {"未锁定", "锁定"})
    private Integer reportLockFlag;// 报告锁定标志 //0-未锁定 //1-锁定
    private String reportLockFlagName;// 报告锁定标志名称
    /**
     * Three keys are paired by position with three texts: 1L with the first, 2L with the second,
     * 4L with the third. A value outside these, such as 3, is still stored, because setReportFlag
     * checks nothing.
     */
    @OperLog(i18nKey = "报告状态", constKeys = {1L, 2L, 4L}, constTexts = {"临时报告", "正式报告", "追加报告"})
    private Integer reportFlag;// 报告状态 //1-临时报告 //2-正式报告 //4-追加报告
    private String reportFlagName;// 报告标志名称
    /**
     * remark and reportTitle are free text with no length limit in this class.
     */
    @OperLog(i18nKey = "备注")
    private String remark;// 备注
    @OperLog(i18nKey = "报告抬头")
    private String reportTitle;// 报告抬头

    /**
     * rewriteReason is annotated. The three edit fields after it are not, and each is separate
     * from findings, diagnosis and docAdvice even though their comments match; writing one never
     * changes its counterpart.
     */
    @OperLog(i18nKey = "重写原因")
    private String rewriteReason;// 重写原因
    private String editFindings;// 检查所见
    private String editDiagnosis;// 检查诊断
    private String editDocAdvice;// 术后医嘱

    /**
     * The two assist request markers are nullable Integers. Their annotations declare no key
     * table, so any meaning of their values lies outside this class.
     */
    @OperLog(i18nKey = "上级诊断标记")
    private Integer assistDiagnosisReqFlag;// 上级诊断标记
    @OperLog(i18nKey = "上级审核标记")
    private Integer assistAuditReqFlag;// 上级审核标记
    /**
     * appendExamineStart and appendExamineEnd are a further pair of free-form time strings,
     * unvalidated like the other periods.
     */
    @OperLog(i18nKey = "追加开始时间")
    private String appendExamineStart;// 追加开始时间
    @OperLog(i18nKey = "追加结束时间")
    private String appendExamineEnd;// 追加结束时间
    /**
     * structureIDs is kept as one String and is never split here. The same IDs in another order or
     * with different spacing, for example "1,2" against "2,1", make two reports unequal and
     * usually give different hash codes.
     */
    @OperLog(i18nKey = "选择的结构化报告内码集合 ，号分割")
    private String structureIDs;// 选择的结构化报告内码集合 ，号分割
    /**
     * state has the same i18nKey as reportFlag, so the two fields cannot be told apart by that key
     * alone. Unlike reportFlag, its annotation declares no key table.
     */
    @OperLog(i18nKey = "报告状态")
    private Integer state;

    /**
     * Leaves every field null; there is no constructor taking values, so instances are filled
     * through setters. Two freshly constructed instances are equal and share the same hash code.
     */
    public ReportInfo() {
    }

    /**
     * Getters return the stored field directly, with no defaulting or copying, so any of them may
     * return null. equals, hashCode and toString read fields through these getters, so a subclass
     * overriding a getter changes what those three methods see.
     */
    public Long getExamineID() {
        return this.examineID;
    }

    public Long getHospitalID() {
        return this.hospitalID;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public Long getDepartmentID() {
        return this.departmentID;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    /**
     * getPuid returns the patient code as stored; a null means it was never set, since no default
     * is applied anywhere in this class.
     */
    public Long getPuid() {
        return this.puid;
    }

    /**
     * Time getters return the raw strings. Parsing them into dates, and handling empty or
     * malformed values, is left to the caller.
     */
    public String getWriteStart() {
        return this.writeStart;
    }

    public String getWriteEnd() {
        return this.writeEnd;
    }

    /**
     * getWriteDoctorID, getWriteDoctor and getWriteDoctorName read three independent fields.
     * Callers should not assume one implies the others are set.
     */
    public String getWriteDoctorID() {
        return this.writeDoctorID;
    }

    public String getWriteDoctor() {
        return this.writeDoctor;
    }

    public String getWriteDoctorName() {
        return this.writeDoctorName;
    }

    public String getConsulDocID() {
        return this.consulDocID;
    }

    public String getConsulDoc() {
        return this.consulDoc;
    }

    public String getConsulDocName() {
        return this.consulDocName;
    }

    public String getAuditStart() {
        return this.auditStart;
    }

    public String getAuditEnd() {
        return this.auditEnd;
    }

    public String getAuditDoctorID() {
        return this.auditDoctorID;
    }

    public String getAuditDoctor() {
        return this.auditDoctor;
    }

    public String getAuditDoctorName() {
        return this.auditDoctorName;
    }

    /**
     * getReviseRequest returns the single request string; it is not tied to the revise period
     * getters that follow.
     */
    public String getReviseRequest() {
        return this.reviseRequest;
    }

    public String getReviseReqDoctorID() {
        return this.reviseReqDoctorID;
    }

    public String getReviseReqDoctor() {
        return this.reviseReqDoctor;
    }

    public String getReviseReqDoctorName() {
        return this.reviseReqDoctorName;
    }

    public String getReviseStart() {
        return this.reviseStart;
    }

    public String getReviseEnd() {
        return this.reviseEnd;
    }

    public String getReviseDoctorID() {
        return this.reviseDoctorID;
    }

    public String getReviseDoctor() {
        return this.reviseDoctor;
    }

    public String getReviseDoctorName() {
        return this.reviseDoctorName;
    }

    /**
     * The archive getters mirror the field spelling, so code searching for these properties must
     * use the achive prefix.
     */
    public String getAchiveStart() {
        return this.achiveStart;
    }

    public String getAchiveEnd() {
        return this.achiveEnd;
    }

    public String getAchiveDoctorID() {
        return this.achiveDoctorID;
    }

    public String getAchiveDoctor() {
        return this.achiveDoctor;
    }

    public String getAchiveDoctorName() {
        return this.achiveDoctorName;
    }

    public String getModifyDatetime() {
        return this.modifyDatetime;
    }

    public String getModifyDoctorID() {
        return this.modifyDoctorID;
    }

    public String getModifyDoctor() {
        return this.modifyDoctor;
    }

    public String getModifyDoctorName() {
        return this.modifyDoctorName;
    }

    public String getRecordDT() {
        return this.recordDT;
    }

    public String getRecordPersonID() {
        return this.recordPersonID;
    }

    public String getRecordPerson() {
        return this.recordPerson;
    }

    public String getRecordPersonName() {
        return this.recordPersonName;
    }

    public String getShorthandKeyWord() {
        return this.shorthandKeyWord;
    }

    /**
     * getFindingsFontSize returns a boxed Integer. Unboxing a null result into an int throws
     * NullPointerException, so callers needing a number must check for null first.
     */
    public Integer getFindingsFontSize() {
        return this.findingsFontSize;
    }

    public Long getWriteTemplateID() {
        return this.writeTemplateID;
    }

    public String getWriteTemplateName() {
        return this.writeTemplateName;
    }

    /**
     * getFindings returns the stored String itself; String is immutable, so callers cannot change
     * the field through it.
     */
    public String getFindings() {
        return this.findings;
    }

    public Integer getDiagnosisFontSize() {
        return this.diagnosisFontSize;
    }

    public String getDiagnosis() {
        return this.diagnosis;
    }

    public String getSurgerySight() {
        return this.surgerySight;
    }

    public String getDocAdvice() {
        return this.docAdvice;
    }

    public String getPathologyNO() {
        return this.pathologyNO;
    }

    public String getCaseDiagnosis() {
        return this.caseDiagnosis;
    }

    public Integer getPathologyAudit() {
        return this.pathologyAudit;
    }

    public String getPathologyAuditName() {
        return this.pathologyAuditName;
    }

    public String getCaseType() {
        return this.caseType;
    }

    public String getCaseTypeName() {
        return this.caseTypeName;
    }

    public String getCaseResult() {
        return this.caseResult;
    }

    /**
     * getCASign gives the field's value under the accessor name CASign, which is the name
     * bean-style mappers see.
     */
    public String getCASign() {
        return this.cASign;
    }

    public String getPatientFlag() {
        return this.patientFlag;
    }

    public String getPatientFlagName() {
        return this.patientFlagName;
    }

    /**
     * getHPValue carries no JsonProperty of its own; the explicit JSON name is declared on the
     * field and on setHPValue.
     */
    public String getHPValue() {
        return this.hPValue;
    }

    public String getIsMasculine() {
        return this.isMasculine;
    }

    public String getIsMasculineName() {
        return this.isMasculineName;
    }

    /**
     * getPrintFlag returns the raw code; the matching text must be read from getPrintFlagName,
     * which may be null or out of step with the code.
     */
    public Integer getPrintFlag() {
        return this.printFlag;
    }

    public String getPrintFlagName() {
        return this.printFlagName;
    }

    public Integer getPrintCount() {
        return this.printCount;
    }

    public Integer getReportLockFlag() {
        return this.reportLockFlag;
    }

    public String getReportLockFlagName() {
        return this.reportLockFlagName;
    }

    /**
     * getReportFlag returns whichever Integer was last set, which may lie outside the keys
     * declared on its annotation.
     */
    public Integer getReportFlag() {
        return this.reportFlag;
    }

    public String getReportFlagName() {
        return this.reportFlagName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getReportTitle() {
        return this.reportTitle;
    }

    public String getRewriteReason() {
        return this.rewriteReason;
    }

    /**
     * The edit getters return the separate edit copies, never the main findings, diagnosis or
     * advice, even when the edit field is null.
     */
    public String getEditFindings() {
        return this.editFindings;
    }

    public String getEditDiagnosis() {
        return this.editDiagnosis;
    }

    public String getEditDocAdvice() {
        return this.editDocAdvice;
    }

    public Integer getAssistDiagnosisReqFlag() {
        return this.assistDiagnosisReqFlag;
    }

    public Integer getAssistAuditReqFlag() {
        return this.assistAuditReqFlag;
    }

    public String getAppendExamineStart() {
        return this.appendExamineStart;
    }

    public String getAppendExamineEnd() {
        return this.appendExamineEnd;
    }

    /**
     * getStructureIDs returns the whole separated string; turning it into individual IDs is the
     * caller's job.
     */
    public String getStructureIDs() {
        return this.structureIDs;
    }

    /**
     * getState is the last getter and reads the last field in the order used by equals, hashCode
     * and toString.
     */
    public Integer getState() {
        return this.state;
    }

    /**
     * Setters store the argument as given, with no null check, trimming or validation. They are
     * the only way to change a field after construction, because no instance field is final.
     */
    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * setPuid accepts null, which returns the patient code to the unset state of a new instance.
     */
    public void setPuid(Long puid) {
        this.puid = puid;
    }

    /**
     * Setting one end of a period never touches the other, so a caller updating both must call
     * both setters.
     */
    public void setWriteStart(String writeStart) {
        this.writeStart = writeStart;
    }

    public void setWriteEnd(String writeEnd) {
        this.writeEnd = writeEnd;
    }

    /**
     * The three person setters for a stage are independent; updating only the code leaves a stale
     * value and display name behind.
     */
    public void setWriteDoctorID(String writeDoctorID) {
        this.writeDoctorID = writeDoctorID;
    }

    public void setWriteDoctor(String writeDoctor) {
        this.writeDoctor = writeDoctor;
    }

    public void setWriteDoctorName(String writeDoctorName) {
        this.writeDoctorName = writeDoctorName;
    }

    public void setConsulDocID(String consulDocID) {
        this.consulDocID = consulDocID;
    }

    public void setConsulDoc(String consulDoc) {
        this.consulDoc = consulDoc;
    }

    public void setConsulDocName(String consulDocName) {
        this.consulDocName = consulDocName;
    }

    public void setAuditStart(String auditStart) {
        this.auditStart = auditStart;
    }

    public void setAuditEnd(String auditEnd) {
        this.auditEnd = auditEnd;
    }

    public void setAuditDoctorID(String auditDoctorID) {
        this.auditDoctorID = auditDoctorID;
    }

    public void setAuditDoctor(String auditDoctor) {
        this.auditDoctor = auditDoctor;
    }

    public void setAuditDoctorName(String auditDoctorName) {
        this.auditDoctorName = auditDoctorName;
    }

    public void setReviseRequest(String reviseRequest) {
        this.reviseRequest = reviseRequest;
    }

    public void setReviseReqDoctorID(String reviseReqDoctorID) {
        this.reviseReqDoctorID = reviseReqDoctorID;
    }

    public void setReviseReqDoctor(String reviseReqDoctor) {
        this.reviseReqDoctor = reviseReqDoctor;
    }

    public void setReviseReqDoctorName(String reviseReqDoctorName) {
        this.reviseReqDoctorName = reviseReqDoctorName;
    }

    public void setReviseStart(String reviseStart) {
        this.reviseStart = reviseStart;
    }

    public void setReviseEnd(String reviseEnd) {
        this.reviseEnd = reviseEnd;
    }

    public void setReviseDoctorID(String reviseDoctorID) {
        this.reviseDoctorID = reviseDoctorID;
    }

    public void setReviseDoctor(String reviseDoctor) {
        this.reviseDoctor = reviseDoctor;
    }

    public void setReviseDoctorName(String reviseDoctorName) {
        this.reviseDoctorName = reviseDoctorName;
    }

    public void setAchiveStart(String achiveStart) {
        this.achiveStart = achiveStart;
    }

    public void setAchiveEnd(String achiveEnd) {
        this.achiveEnd = achiveEnd;
    }

    public void setAchiveDoctorID(String achiveDoctorID) {
        this.achiveDoctorID = achiveDoctorID;
    }

    public void setAchiveDoctor(String achiveDoctor) {
        this.achiveDoctor = achiveDoctor;
    }

    public void setAchiveDoctorName(String achiveDoctorName) {
        this.achiveDoctorName = achiveDoctorName;
    }

    public void setModifyDatetime(String modifyDatetime) {
        this.modifyDatetime = modifyDatetime;
    }

    public void setModifyDoctorID(String modifyDoctorID) {
        this.modifyDoctorID = modifyDoctorID;
    }

    public void setModifyDoctor(String modifyDoctor) {
        this.modifyDoctor = modifyDoctor;
    }

    public void setModifyDoctorName(String modifyDoctorName) {
        this.modifyDoctorName = modifyDoctorName;
    }

    public void setRecordDT(String recordDT) {
        this.recordDT = recordDT;
    }

    public void setRecordPersonID(String recordPersonID) {
        this.recordPersonID = recordPersonID;
    }

    public void setRecordPerson(String recordPerson) {
        this.recordPerson = recordPerson;
    }

    public void setRecordPersonName(String recordPersonName) {
        this.recordPersonName = recordPersonName;
    }

    public void setShorthandKeyWord(String shorthandKeyWord) {
        this.shorthandKeyWord = shorthandKeyWord;
    }

    /**
     * setFindingsFontSize accepts any Integer, including zero, negatives and null, because no
     * range is enforced here.
     */
    public void setFindingsFontSize(Integer findingsFontSize) {
        this.findingsFontSize = findingsFontSize;
    }

    public void setWriteTemplateID(Long writeTemplateID) {
        this.writeTemplateID = writeTemplateID;
    }

    public void setWriteTemplateName(String writeTemplateName) {
        this.writeTemplateName = writeTemplateName;
    }

    /**
     * Replacing findings does not touch editFindings, and vice versa. Each setter writes only its
     * own field.
     */
    public void setFindings(String findings) {
        this.findings = findings;
    }

    public void setDiagnosisFontSize(Integer diagnosisFontSize) {
        this.diagnosisFontSize = diagnosisFontSize;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setSurgerySight(String surgerySight) {
        this.surgerySight = surgerySight;
    }

    public void setDocAdvice(String docAdvice) {
        this.docAdvice = docAdvice;
    }

    public void setPathologyNO(String pathologyNO) {
        this.pathologyNO = pathologyNO;
    }

    public void setCaseDiagnosis(String caseDiagnosis) {
        this.caseDiagnosis = caseDiagnosis;
    }

    public void setPathologyAudit(Integer pathologyAudit) {
        this.pathologyAudit = pathologyAudit;
    }

    public void setPathologyAuditName(String pathologyAuditName) {
        this.pathologyAuditName = pathologyAuditName;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public void setCaseTypeName(String caseTypeName) {
        this.caseTypeName = caseTypeName;
    }

    public void setCaseResult(String caseResult) {
        this.caseResult = caseResult;
    }

    /**
     * setCASign stores the string unchanged; the accessor name CASign is what reflection-based
     * mappers pair with getCASign.
     */
    public void setCASign(String cASign) {
        this.cASign = cASign;
    }

    public void setPatientFlag(String patientFlag) {
        this.patientFlag = patientFlag;
    }

    public void setPatientFlagName(String patientFlagName) {
        this.patientFlagName = patientFlagName;
    }

    /**
     * Declares the same JSON name as the field so that incoming JSON with the key hPValue reaches
     * this setter. The explicit name keeps that key instead of the lower-cased one default naming
     * would derive.
     */
    @JsonProperty("hPValue")
    public void setHPValue(String hPValue) {
        this.hPValue = hPValue;
    }

    public void setIsMasculine(String isMasculine) {
        this.isMasculine = isMasculine;
    }

    public void setIsMasculineName(String isMasculineName) {
        this.isMasculineName = isMasculineName;
    }

    /**
     * Any Integer is stored, including values outside the 0/1 pair on the field's annotation.
     * printFlagName is not updated to match, so callers setting the code should set the name too.
     */
    public void setPrintFlag(Integer printFlag) {
        this.printFlag = printFlag;
    }

    public void setPrintFlagName(String printFlagName) {
        this.printFlagName = printFlagName;
    }

    /**
     * setPrintCount does not increment; it overwrites the count with the given value, including
     * null or a negative number.
     */
    public void setPrintCount(Integer printCount) {
        this.printCount = printCount;
    }

    /**
     * Locking is only recorded here. No setter in this class checks reportLockFlag, so a locked
     * report's other fields can still be changed through their setters.
     */
    public void setReportLockFlag(Integer reportLockFlag) {
        this.reportLockFlag = reportLockFlag;
    }

    public void setReportLockFlagName(String reportLockFlagName) {
        this.reportLockFlagName = reportLockFlagName;
    }

    /**
     * Accepts any Integer, not just the keys 1, 2 and 4 declared on the field's annotation.
     * reportFlagName keeps whatever text was last set.
     */
    public void setReportFlag(Integer reportFlag) {
        this.reportFlag = reportFlag;
    }

    public void setReportFlagName(String reportFlagName) {
        this.reportFlagName = reportFlagName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setRewriteReason(String rewriteReason) {
        this.rewriteReason = rewriteReason;
    }

    /**
     * Edit setters fill their own fields only, so findings, diagnosis and docAdvice keep their
     * earlier values.
     */
    public void setEditFindings(String editFindings) {
        this.editFindings = editFindings;
    }

    public void setEditDiagnosis(String editDiagnosis) {
        this.editDiagnosis = editDiagnosis;
    }

    public void setEditDocAdvice(String editDocAdvice) {
        this.editDocAdvice = editDocAdvice;
    }

    /**
     * Assist markers are stored as given, with no check that one excludes the other.
     */
    public void setAssistDiagnosisReqFlag(Integer assistDiagnosisReqFlag) {
        this.assistDiagnosisReqFlag = assistDiagnosisReqFlag;
    }

    public void setAssistAuditReqFlag(Integer assistAuditReqFlag) {
        this.assistAuditReqFlag = assistAuditReqFlag;
    }

    public void setAppendExamineStart(String appendExamineStart) {
        this.appendExamineStart = appendExamineStart;
    }

    public void setAppendExamineEnd(String appendExamineEnd) {
        this.appendExamineEnd = appendExamineEnd;
    }

    /**
     * setStructureIDs keeps the string as is; normalising order or spacing before calling it is
     * what makes equals treat identical ID sets alike.
     */
    public void setStructureIDs(String structureIDs) {
        this.structureIDs = structureIDs;
    }

    /**
     * setState writes only state; reportFlag, which shares its i18nKey, is not changed.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Two reports are equal when both are ReportInfo instances, the other accepts this one through
     * canEqual, and every field matches under a null-safe equals, in declaration order. The first
     * mismatch returns false at once, so later fields, including the long text fields, are only
     * compared when all earlier fields match.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference: returns true without reading any field.
        if (o == this) {
            return true;
        } else if (!(o instanceof ReportInfo)) {
            return false;
        } else {
            ReportInfo other = (ReportInfo) o;
            // Asks the other object, not this one, whether it accepts a ReportInfo. A subclass
            // that overrides canEqual to require its own type therefore makes base.equals(sub)
            // false as well as sub.equals(base), which keeps equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each labeled block tests one field: break leaves the block when both values are
                // null or when they are equal, and any other path falls through to return false.
                // The unlabeled checks below test the same condition with inverted ifs, so both
                // forms give the same result.
                label561:
                {
                    Object this$examineID = this.getExamineID();
                    Object other$examineID = other.getExamineID();
                    // Traced cases: both examineIDs null → break and continue. This 7L and other
                    // null → 7L.equals(null) is false → return false. This null and other 7L → the
                    // inner if fails → return false.
                    if (this$examineID == null) {
                        if (other$examineID == null) {
                            break label561;
                        }
                    } else if (this$examineID.equals(other$examineID)) {
                        break label561;
                    }

                    return false;
                }

                // Same null-safe test without a label: a non-null on one side only, or two unequal
                // values, returns false; otherwise control moves on to the next field.
                Object this$hospitalID = this.getHospitalID();
                Object other$hospitalID = other.getHospitalID();
                if (this$hospitalID == null) {
                    if (other$hospitalID != null) {
                        return false;
                    }
                } else if (!this$hospitalID.equals(other$hospitalID)) {
                    return false;
                }

                label547:
                {
                    // Display names such as hospitalName are compared too, so two reports with the
                    // same hospitalID but different name strings are unequal.
                    Object this$hospitalName = this.getHospitalName();
                    Object other$hospitalName = other.getHospitalName();
                    if (this$hospitalName == null) {
                        if (other$hospitalName == null) {
                            break label547;
                        }
                    } else if (this$hospitalName.equals(other$hospitalName)) {
                        break label547;
                    }

                    return false;
                }

                label540:
                {
                    Object this$departmentID = this.getDepartmentID();
                    Object other$departmentID = other.getDepartmentID();
                    if (this$departmentID == null) {
                        if (other$departmentID == null) {
                            break label540;
                        }
                    } else if (this$departmentID.equals(other$departmentID)) {
                        break label540;
                    }

                    return false;
                }

                label533:
                {
                    Object this$departmentName = this.getDepartmentName();
                    Object other$departmentName = other.getDepartmentName();
                    if (this$departmentName == null) {
                        if (other$departmentName == null) {
                            break label533;
                        }
                    } else if (this$departmentName.equals(other$departmentName)) {
                        break label533;
                    }

                    return false;
                }

                // Long.equals compares values, not references, so two separately boxed 1000L
                // values match here even though == on them could be false.
                Object this$puid = this.getPuid();
                Object other$puid = other.getPuid();
                if (this$puid == null) {
                    if (other$puid != null) {
                        return false;
                    }
                } else if (!this$puid.equals(other$puid)) {
                    return false;
                }

                label519:
                {
                    // Time strings are compared character by character, so the same moment written
                    // in two formats counts as different.
                    Object this$writeStart = this.getWriteStart();
                    Object other$writeStart = other.getWriteStart();
                    if (this$writeStart == null) {
                        if (other$writeStart == null) {
                            break label519;
                        }
                    } else if (this$writeStart.equals(other$writeStart)) {
                        break label519;
                    }

                    return false;
                }

                label512:
                {
                    Object this$writeEnd = this.getWriteEnd();
                    Object other$writeEnd = other.getWriteEnd();
                    if (this$writeEnd == null) {
                        if (other$writeEnd == null) {
                            break label512;
                        }
                    } else if (this$writeEnd.equals(other$writeEnd)) {
                        break label512;
                    }

                    return false;
                }

                label505:
                {
                    // String codes compare case-sensitively, so "A01" and "a01" make two reports
                    // unequal.
                    Object this$writeDoctorID = this.getWriteDoctorID();
                    Object other$writeDoctorID = other.getWriteDoctorID();
                    if (this$writeDoctorID == null) {
                        if (other$writeDoctorID == null) {
                            break label505;
                        }
                    } else if (this$writeDoctorID.equals(other$writeDoctorID)) {
                        break label505;
                    }

                    return false;
                }

                Object this$writeDoctor = this.getWriteDoctor();
                Object other$writeDoctor = other.getWriteDoctor();
                if (this$writeDoctor == null) {
                    if (other$writeDoctor != null) {
                        return false;
                    }
                } else if (!this$writeDoctor.equals(other$writeDoctor)) {
                    return false;
                }

                label491:
                {
                    Object this$writeDoctorName = this.getWriteDoctorName();
                    Object other$writeDoctorName = other.getWriteDoctorName();
                    if (this$writeDoctorName == null) {
                        if (other$writeDoctorName == null) {
                            break label491;
                        }
                    } else if (this$writeDoctorName.equals(other$writeDoctorName)) {
                        break label491;
                    }

                    return false;
                }

                label484:
                {
                    Object this$consulDocID = this.getConsulDocID();
                    Object other$consulDocID = other.getConsulDocID();
                    if (this$consulDocID == null) {
                        if (other$consulDocID == null) {
                            break label484;
                        }
                    } else if (this$consulDocID.equals(other$consulDocID)) {
                        break label484;
                    }

                    return false;
                }

                label477:
                {
                    Object this$consulDoc = this.getConsulDoc();
                    Object other$consulDoc = other.getConsulDoc();
                    if (this$consulDoc == null) {
                        if (other$consulDoc == null) {
                            break label477;
                        }
                    } else if (this$consulDoc.equals(other$consulDoc)) {
                        break label477;
                    }

                    return false;
                }

                // Only reached when every earlier field matched; the consultation display name is
                // compared after its code and value.
                Object this$consulDocName = this.getConsulDocName();
                Object other$consulDocName = other.getConsulDocName();
                if (this$consulDocName == null) {
                    if (other$consulDocName != null) {
                        return false;
                    }
                } else if (!this$consulDocName.equals(other$consulDocName)) {
                    return false;
                }

                label463:
                {
                    Object this$auditStart = this.getAuditStart();
                    Object other$auditStart = other.getAuditStart();
                    if (this$auditStart == null) {
                        if (other$auditStart == null) {
                            break label463;
                        }
                    } else if (this$auditStart.equals(other$auditStart)) {
                        break label463;
                    }

                    return false;
                }

                label456:
                {
                    Object this$auditEnd = this.getAuditEnd();
                    Object other$auditEnd = other.getAuditEnd();
                    if (this$auditEnd == null) {
                        if (other$auditEnd == null) {
                            break label456;
                        }
                    } else if (this$auditEnd.equals(other$auditEnd)) {
                        break label456;
                    }

                    return false;
                }

                label449:
                {
                    Object this$auditDoctorID = this.getAuditDoctorID();
                    Object other$auditDoctorID = other.getAuditDoctorID();
                    if (this$auditDoctorID == null) {
                        if (other$auditDoctorID == null) {
                            break label449;
                        }
                    } else if (this$auditDoctorID.equals(other$auditDoctorID)) {
                        break label449;
                    }

                    return false;
                }

                Object this$auditDoctor = this.getAuditDoctor();
                Object other$auditDoctor = other.getAuditDoctor();
                if (this$auditDoctor == null) {
                    if (other$auditDoctor != null) {
                        return false;
                    }
                } else if (!this$auditDoctor.equals(other$auditDoctor)) {
                    return false;
                }

                label435:
                {
                    Object this$auditDoctorName = this.getAuditDoctorName();
                    Object other$auditDoctorName = other.getAuditDoctorName();
                    if (this$auditDoctorName == null) {
                        if (other$auditDoctorName == null) {
                            break label435;
                        }
                    } else if (this$auditDoctorName.equals(other$auditDoctorName)) {
                        break label435;
                    }

                    return false;
                }

                label428:
                {
                    // reviseRequest is compared before the requesting doctor's three fields,
                    // following declaration order.
                    Object this$reviseRequest = this.getReviseRequest();
                    Object other$reviseRequest = other.getReviseRequest();
                    if (this$reviseRequest == null) {
                        if (other$reviseRequest == null) {
                            break label428;
                        }
                    } else if (this$reviseRequest.equals(other$reviseRequest)) {
                        break label428;
                    }

                    return false;
                }

                label421:
                {
                    Object this$reviseReqDoctorID = this.getReviseReqDoctorID();
                    Object other$reviseReqDoctorID = other.getReviseReqDoctorID();
                    if (this$reviseReqDoctorID == null) {
                        if (other$reviseReqDoctorID == null) {
                            break label421;
                        }
                    } else if (this$reviseReqDoctorID.equals(other$reviseReqDoctorID)) {
                        break label421;
                    }

                    return false;
                }

                Object this$reviseReqDoctor = this.getReviseReqDoctor();
                Object other$reviseReqDoctor = other.getReviseReqDoctor();
                if (this$reviseReqDoctor == null) {
                    if (other$reviseReqDoctor != null) {
                        return false;
                    }
                } else if (!this$reviseReqDoctor.equals(other$reviseReqDoctor)) {
                    return false;
                }

                label407:
                {
                    Object this$reviseReqDoctorName = this.getReviseReqDoctorName();
                    Object other$reviseReqDoctorName = other.getReviseReqDoctorName();
                    if (this$reviseReqDoctorName == null) {
                        if (other$reviseReqDoctorName == null) {
                            break label407;
                        }
                    } else if (this$reviseReqDoctorName.equals(other$reviseReqDoctorName)) {
                        break label407;
                    }

                    return false;
                }

                label400:
                {
                    Object this$reviseStart = this.getReviseStart();
                    Object other$reviseStart = other.getReviseStart();
                    if (this$reviseStart == null) {
                        if (other$reviseStart == null) {
                            break label400;
                        }
                    } else if (this$reviseStart.equals(other$reviseStart)) {
                        break label400;
                    }

                    return false;
                }

                label393:
                {
                    Object this$reviseEnd = this.getReviseEnd();
                    Object other$reviseEnd = other.getReviseEnd();
                    if (this$reviseEnd == null) {
                        if (other$reviseEnd == null) {
                            break label393;
                        }
                    } else if (this$reviseEnd.equals(other$reviseEnd)) {
                        break label393;
                    }

                    return false;
                }

                label386:
                {
                    Object this$reviseDoctorID = this.getReviseDoctorID();
                    Object other$reviseDoctorID = other.getReviseDoctorID();
                    if (this$reviseDoctorID == null) {
                        if (other$reviseDoctorID == null) {
                            break label386;
                        }
                    } else if (this$reviseDoctorID.equals(other$reviseDoctorID)) {
                        break label386;
                    }

                    return false;
                }

                Object this$reviseDoctor = this.getReviseDoctor();
                Object other$reviseDoctor = other.getReviseDoctor();
                if (this$reviseDoctor == null) {
                    if (other$reviseDoctor != null) {
                        return false;
                    }
                } else if (!this$reviseDoctor.equals(other$reviseDoctor)) {
                    return false;
                }

                label372:
                {
                    Object this$reviseDoctorName = this.getReviseDoctorName();
                    Object other$reviseDoctorName = other.getReviseDoctorName();
                    if (this$reviseDoctorName == null) {
                        if (other$reviseDoctorName == null) {
                            break label372;
                        }
                    } else if (this$reviseDoctorName.equals(other$reviseDoctorName)) {
                        break label372;
                    }

                    return false;
                }

                label365:
                {
                    // Archive fields are compared through the achive accessors in the same order
                    // they are declared.
                    Object this$achiveStart = this.getAchiveStart();
                    Object other$achiveStart = other.getAchiveStart();
                    if (this$achiveStart == null) {
                        if (other$achiveStart == null) {
                            break label365;
                        }
                    } else if (this$achiveStart.equals(other$achiveStart)) {
                        break label365;
                    }

                    return false;
                }

                label358:
                {
                    Object this$achiveEnd = this.getAchiveEnd();
                    Object other$achiveEnd = other.getAchiveEnd();
                    if (this$achiveEnd == null) {
                        if (other$achiveEnd == null) {
                            break label358;
                        }
                    } else if (this$achiveEnd.equals(other$achiveEnd)) {
                        break label358;
                    }

                    return false;
                }

                label351:
                {
                    Object this$achiveDoctorID = this.getAchiveDoctorID();
                    Object other$achiveDoctorID = other.getAchiveDoctorID();
                    if (this$achiveDoctorID == null) {
                        if (other$achiveDoctorID == null) {
                            break label351;
                        }
                    } else if (this$achiveDoctorID.equals(other$achiveDoctorID)) {
                        break label351;
                    }

                    return false;
                }

                Object this$achiveDoctor = this.getAchiveDoctor();
                Object other$achiveDoctor = other.getAchiveDoctor();
                if (this$achiveDoctor == null) {
                    if (other$achiveDoctor != null) {
                        return false;
                    }
                } else if (!this$achiveDoctor.equals(other$achiveDoctor)) {
                    return false;
                }

                label337:
                {
                    Object this$achiveDoctorName = this.getAchiveDoctorName();
                    Object other$achiveDoctorName = other.getAchiveDoctorName();
                    if (this$achiveDoctorName == null) {
                        if (other$achiveDoctorName == null) {
                            break label337;
                        }
                    } else if (this$achiveDoctorName.equals(other$achiveDoctorName)) {
                        break label337;
                    }

                    return false;
                }

                label330:
                {
                    // A report and its copy with a later modifyDatetime fail here even if every
                    // text field is identical.
                    Object this$modifyDatetime = this.getModifyDatetime();
                    Object other$modifyDatetime = other.getModifyDatetime();
                    if (this$modifyDatetime == null) {
                        if (other$modifyDatetime == null) {
                            break label330;
                        }
                    } else if (this$modifyDatetime.equals(other$modifyDatetime)) {
                        break label330;
                    }

                    return false;
                }

                label323:
                {
                    Object this$modifyDoctorID = this.getModifyDoctorID();
                    Object other$modifyDoctorID = other.getModifyDoctorID();
                    if (this$modifyDoctorID == null) {
                        if (other$modifyDoctorID == null) {
                            break label323;
                        }
                    } else if (this$modifyDoctorID.equals(other$modifyDoctorID)) {
                        break label323;
                    }

                    return false;
                }

                Object this$modifyDoctor = this.getModifyDoctor();
                Object other$modifyDoctor = other.getModifyDoctor();
                if (this$modifyDoctor == null) {
                    if (other$modifyDoctor != null) {
                        return false;
                    }
                } else if (!this$modifyDoctor.equals(other$modifyDoctor)) {
                    return false;
                }

                label309:
                {
                    Object this$modifyDoctorName = this.getModifyDoctorName();
                    Object other$modifyDoctorName = other.getModifyDoctorName();
                    if (this$modifyDoctorName == null) {
                        if (other$modifyDoctorName == null) {
                            break label309;
                        }
                    } else if (this$modifyDoctorName.equals(other$modifyDoctorName)) {
                        break label309;
                    }

                    return false;
                }

                label302:
                {
                    Object this$recordDT = this.getRecordDT();
                    Object other$recordDT = other.getRecordDT();
                    if (this$recordDT == null) {
                        if (other$recordDT == null) {
                            break label302;
                        }
                    } else if (this$recordDT.equals(other$recordDT)) {
                        break label302;
                    }

                    return false;
                }

                label295:
                {
                    Object this$recordPersonID = this.getRecordPersonID();
                    Object other$recordPersonID = other.getRecordPersonID();
                    if (this$recordPersonID == null) {
                        if (other$recordPersonID == null) {
                            break label295;
                        }
                    } else if (this$recordPersonID.equals(other$recordPersonID)) {
                        break label295;
                    }

                    return false;
                }

                Object this$recordPerson = this.getRecordPerson();
                Object other$recordPerson = other.getRecordPerson();
                if (this$recordPerson == null) {
                    if (other$recordPerson != null) {
                        return false;
                    }
                } else if (!this$recordPerson.equals(other$recordPerson)) {
                    return false;
                }

                label281:
                {
                    Object this$recordPersonName = this.getRecordPersonName();
                    Object other$recordPersonName = other.getRecordPersonName();
                    if (this$recordPersonName == null) {
                        if (other$recordPersonName == null) {
                            break label281;
                        }
                    } else if (this$recordPersonName.equals(other$recordPersonName)) {
                        break label281;
                    }

                    return false;
                }

                label274:
                {
                    Object this$shorthandKeyWord = this.getShorthandKeyWord();
                    Object other$shorthandKeyWord = other.getShorthandKeyWord();
                    if (this$shorthandKeyWord == null) {
                        if (other$shorthandKeyWord == null) {
                            break label274;
                        }
                    } else if (this$shorthandKeyWord.equals(other$shorthandKeyWord)) {
                        break label274;
                    }

                    return false;
                }

                label267:
                {
                    // Integer.equals compares values, so two Integer 14 objects match even when
                    // they are distinct instances outside the small-value cache.
                    Object this$findingsFontSize = this.getFindingsFontSize();
                    Object other$findingsFontSize = other.getFindingsFontSize();
                    if (this$findingsFontSize == null) {
                        if (other$findingsFontSize == null) {
                            break label267;
                        }
                    } else if (this$findingsFontSize.equals(other$findingsFontSize)) {
                        break label267;
                    }

                    return false;
                }

                label260:
                {
                    Object this$writeTemplateID = this.getWriteTemplateID();
                    Object other$writeTemplateID = other.getWriteTemplateID();
                    if (this$writeTemplateID == null) {
                        if (other$writeTemplateID == null) {
                            break label260;
                        }
                    } else if (this$writeTemplateID.equals(other$writeTemplateID)) {
                        break label260;
                    }

                    return false;
                }

                Object this$writeTemplateName = this.getWriteTemplateName();
                Object other$writeTemplateName = other.getWriteTemplateName();
                if (this$writeTemplateName == null) {
                    if (other$writeTemplateName != null) {
                        return false;
                    }
                } else if (!this$writeTemplateName.equals(other$writeTemplateName)) {
                    return false;
                }

                label246:
                {
                    // findings is compared in full. Texts differing only in trailing spaces or
                    // line endings are unequal.
                    Object this$findings = this.getFindings();
                    Object other$findings = other.getFindings();
                    if (this$findings == null) {
                        if (other$findings == null) {
                            break label246;
                        }
                    } else if (this$findings.equals(other$findings)) {
                        break label246;
                    }

                    return false;
                }

                label239:
                {
                    Object this$diagnosisFontSize = this.getDiagnosisFontSize();
                    Object other$diagnosisFontSize = other.getDiagnosisFontSize();
                    if (this$diagnosisFontSize == null) {
                        if (other$diagnosisFontSize == null) {
                            break label239;
                        }
                    } else if (this$diagnosisFontSize.equals(other$diagnosisFontSize)) {
                        break label239;
                    }

                    return false;
                }

                label232:
                {
                    Object this$diagnosis = this.getDiagnosis();
                    Object other$diagnosis = other.getDiagnosis();
                    if (this$diagnosis == null) {
                        if (other$diagnosis == null) {
                            break label232;
                        }
                    } else if (this$diagnosis.equals(other$diagnosis)) {
                        break label232;
                    }

                    return false;
                }

                Object this$surgerySight = this.getSurgerySight();
                Object other$surgerySight = other.getSurgerySight();
                if (this$surgerySight == null) {
                    if (other$surgerySight != null) {
                        return false;
                    }
                } else if (!this$surgerySight.equals(other$surgerySight)) {
                    return false;
                }

                label218:
                {
                    Object this$docAdvice = this.getDocAdvice();
                    Object other$docAdvice = other.getDocAdvice();
                    if (this$docAdvice == null) {
                        if (other$docAdvice == null) {
                            break label218;
                        }
                    } else if (this$docAdvice.equals(other$docAdvice)) {
                        break label218;
                    }

                    return false;
                }

                label211:
                {
                    Object this$pathologyNO = this.getPathologyNO();
                    Object other$pathologyNO = other.getPathologyNO();
                    if (this$pathologyNO == null) {
                        if (other$pathologyNO == null) {
                            break label211;
                        }
                    } else if (this$pathologyNO.equals(other$pathologyNO)) {
                        break label211;
                    }

                    return false;
                }

                Object this$caseDiagnosis = this.getCaseDiagnosis();
                Object other$caseDiagnosis = other.getCaseDiagnosis();
                if (this$caseDiagnosis == null) {
                    if (other$caseDiagnosis != null) {
                        return false;
                    }
                } else if (!this$caseDiagnosis.equals(other$caseDiagnosis)) {
                    return false;
                }

                label197:
                {
                    Object this$pathologyAudit = this.getPathologyAudit();
                    Object other$pathologyAudit = other.getPathologyAudit();
                    if (this$pathologyAudit == null) {
                        if (other$pathologyAudit == null) {
                            break label197;
                        }
                    } else if (this$pathologyAudit.equals(other$pathologyAudit)) {
                        break label197;
                    }

                    return false;
                }

                label190:
                {
                    Object this$pathologyAuditName = this.getPathologyAuditName();
                    Object other$pathologyAuditName = other.getPathologyAuditName();
                    if (this$pathologyAuditName == null) {
                        if (other$pathologyAuditName == null) {
                            break label190;
                        }
                    } else if (this$pathologyAuditName.equals(other$pathologyAuditName)) {
                        break label190;
                    }

                    return false;
                }

                label183:
                {
                    Object this$caseType = this.getCaseType();
                    Object other$caseType = other.getCaseType();
                    if (this$caseType == null) {
                        if (other$caseType == null) {
                            break label183;
                        }
                    } else if (this$caseType.equals(other$caseType)) {
                        break label183;
                    }

                    return false;
                }

                Object this$caseTypeName = this.getCaseTypeName();
                Object other$caseTypeName = other.getCaseTypeName();
                if (this$caseTypeName == null) {
                    if (other$caseTypeName != null) {
                        return false;
                    }
                } else if (!this$caseTypeName.equals(other$caseTypeName)) {
                    return false;
                }

                label169:
                {
                    Object this$caseResult = this.getCaseResult();
                    Object other$caseResult = other.getCaseResult();
                    if (this$caseResult == null) {
                        if (other$caseResult == null) {
                            break label169;
                        }
                    } else if (this$caseResult.equals(other$caseResult)) {
                        break label169;
                    }

                    return false;
                }

                label162:
                {
                    // cASign is compared exactly, so any change to the stored string, even in
                    // whitespace, makes the reports unequal.
                    Object this$cASign = this.getCASign();
                    Object other$cASign = other.getCASign();
                    if (this$cASign == null) {
                        if (other$cASign == null) {
                            break label162;
                        }
                    } else if (this$cASign.equals(other$cASign)) {
                        break label162;
                    }

                    return false;
                }

                Object this$patientFlag = this.getPatientFlag();
                Object other$patientFlag = other.getPatientFlag();
                if (this$patientFlag == null) {
                    if (other$patientFlag != null) {
                        return false;
                    }
                } else if (!this$patientFlag.equals(other$patientFlag)) {
                    return false;
                }

                label148:
                {
                    Object this$patientFlagName = this.getPatientFlagName();
                    Object other$patientFlagName = other.getPatientFlagName();
                    if (this$patientFlagName == null) {
                        if (other$patientFlagName == null) {
                            break label148;
                        }
                    } else if (this$patientFlagName.equals(other$patientFlagName)) {
                        break label148;
                    }

                    return false;
                }

                // hPValue is read through getHPValue, so a subclass overriding that getter decides
                // what is compared here.
                Object this$hPValue = this.getHPValue();
                Object other$hPValue = other.getHPValue();
                if (this$hPValue == null) {
                    if (other$hPValue != null) {
                        return false;
                    }
                } else if (!this$hPValue.equals(other$hPValue)) {
                    return false;
                }

                label134:
                {
                    Object this$isMasculine = this.getIsMasculine();
                    Object other$isMasculine = other.getIsMasculine();
                    if (this$isMasculine == null) {
                        if (other$isMasculine == null) {
                            break label134;
                        }
                    } else if (this$isMasculine.equals(other$isMasculine)) {
                        break label134;
                    }

                    return false;
                }

                Object this$isMasculineName = this.getIsMasculineName();
                Object other$isMasculineName = other.getIsMasculineName();
                if (this$isMasculineName == null) {
                    if (other$isMasculineName != null) {
                        return false;
                    }
                } else if (!this$isMasculineName.equals(other$isMasculineName)) {
                    return false;
                }

                label120:
                {
                    // Both printFlag and printFlagName are compared, so a report whose flag
                    // matches but whose name text differs is still unequal.
                    Object this$printFlag = this.getPrintFlag();
                    Object other$printFlag = other.getPrintFlag();
                    if (this$printFlag == null) {
                        if (other$printFlag == null) {
                            break label120;
                        }
                    } else if (this$printFlag.equals(other$printFlag)) {
                        break label120;
                    }

                    return false;
                }

                Object this$printFlagName = this.getPrintFlagName();
                Object other$printFlagName = other.getPrintFlagName();
                if (this$printFlagName == null) {
                    if (other$printFlagName != null) {
                        return false;
                    }
                } else if (!this$printFlagName.equals(other$printFlagName)) {
                    return false;
                }

                label106:
                {
                    Object this$printCount = this.getPrintCount();
                    Object other$printCount = other.getPrintCount();
                    if (this$printCount == null) {
                        if (other$printCount == null) {
                            break label106;
                        }
                    } else if (this$printCount.equals(other$printCount)) {
                        break label106;
                    }

                    return false;
                }

                label99:
                {
                    Object this$reportLockFlag = this.getReportLockFlag();
                    Object other$reportLockFlag = other.getReportLockFlag();
                    if (this$reportLockFlag == null) {
                        if (other$reportLockFlag == null) {
                            break label99;
                        }
                    } else if (this$reportLockFlag.equals(other$reportLockFlag)) {
                        break label99;
                    }

                    return false;
                }

                Object this$reportLockFlagName = this.getReportLockFlagName();
                Object other$reportLockFlagName = other.getReportLockFlagName();
                if (this$reportLockFlagName == null) {
                    if (other$reportLockFlagName != null) {
                        return false;
                    }
                } else if (!this$reportLockFlagName.equals(other$reportLockFlagName)) {
                    return false;
                }

                label85:
                {
                    // reportFlag is compared as a plain Integer. Values outside the declared keys
                    // compare like any other number.
                    Object this$reportFlag = this.getReportFlag();
                    Object other$reportFlag = other.getReportFlag();
                    if (this$reportFlag == null) {
                        if (other$reportFlag == null) {
                            break label85;
                        }
                    } else if (this$reportFlag.equals(other$reportFlag)) {
                        break label85;
                    }

                    return false;
                }

                Object this$reportFlagName = this.getReportFlagName();
                Object other$reportFlagName = other.getReportFlagName();
                if (this$reportFlagName == null) {
                    if (other$reportFlagName != null) {
                        return false;
                    }
                } else if (!this$reportFlagName.equals(other$reportFlagName)) {
                    return false;
                }

                label71:
                {
                    Object this$remark = this.getRemark();
                    Object other$remark = other.getRemark();
                    if (this$remark == null) {
                        if (other$remark == null) {
                            break label71;
                        }
                    } else if (this$remark.equals(other$remark)) {
                        break label71;
                    }

                    return false;
                }

                label64:
                {
                    Object this$reportTitle = this.getReportTitle();
                    Object other$reportTitle = other.getReportTitle();
                    if (this$reportTitle == null) {
                        if (other$reportTitle == null) {
                            break label64;
                        }
                    } else if (this$reportTitle.equals(other$reportTitle)) {
                        break label64;
                    }

                    return false;
                }

                Object this$rewriteReason = this.getRewriteReason();
                Object other$rewriteReason = other.getRewriteReason();
                if (this$rewriteReason == null) {
                    if (other$rewriteReason != null) {
                        return false;
                    }
                } else if (!this$rewriteReason.equals(other$rewriteReason)) {
                    return false;
                }

                label50:
                {
                    // Edit copies take part in equality, so two reports with the same main
                    // findings but different editFindings are unequal.
                    Object this$editFindings = this.getEditFindings();
                    Object other$editFindings = other.getEditFindings();
                    if (this$editFindings == null) {
                        if (other$editFindings == null) {
                            break label50;
                        }
                    } else if (this$editFindings.equals(other$editFindings)) {
                        break label50;
                    }

                    return false;
                }

                label43:
                {
                    Object this$editDiagnosis = this.getEditDiagnosis();
                    Object other$editDiagnosis = other.getEditDiagnosis();
                    if (this$editDiagnosis == null) {
                        if (other$editDiagnosis == null) {
                            break label43;
                        }
                    } else if (this$editDiagnosis.equals(other$editDiagnosis)) {
                        break label43;
                    }

                    return false;
                }

                Object this$editDocAdvice = this.getEditDocAdvice();
                Object other$editDocAdvice = other.getEditDocAdvice();
                if (this$editDocAdvice == null) {
                    if (other$editDocAdvice != null) {
                        return false;
                    }
                } else if (!this$editDocAdvice.equals(other$editDocAdvice)) {
                    return false;
                }

                // The assist markers compare as nullable Integers: null matches only null, and 0
                // does not match null.
                Object this$assistDiagnosisReqFlag = this.getAssistDiagnosisReqFlag();
                Object other$assistDiagnosisReqFlag = other.getAssistDiagnosisReqFlag();
                if (this$assistDiagnosisReqFlag == null) {
                    if (other$assistDiagnosisReqFlag != null) {
                        return false;
                    }
                } else if (!this$assistDiagnosisReqFlag.equals(other$assistDiagnosisReqFlag)) {
                    return false;
                }

                Object this$assistAuditReqFlag = this.getAssistAuditReqFlag();
                Object other$assistAuditReqFlag = other.getAssistAuditReqFlag();
                if (this$assistAuditReqFlag == null) {
                    if (other$assistAuditReqFlag != null) {
                        return false;
                    }
                } else if (!this$assistAuditReqFlag.equals(other$assistAuditReqFlag)) {
                    return false;
                }

                Object this$appendExamineStart = this.getAppendExamineStart();
                Object other$appendExamineStart = other.getAppendExamineStart();
                if (this$appendExamineStart == null) {
                    if (other$appendExamineStart != null) {
                        return false;
                    }
                } else if (!this$appendExamineStart.equals(other$appendExamineStart)) {
                    return false;
                }

                Object this$appendExamineEnd = this.getAppendExamineEnd();
                Object other$appendExamineEnd = other.getAppendExamineEnd();
                if (this$appendExamineEnd == null) {
                    if (other$appendExamineEnd != null) {
                        return false;
                    }
                } else if (!this$appendExamineEnd.equals(other$appendExamineEnd)) {
                    return false;
                }

                // structureIDs is compared as one string, so "1,2" against "2,1" returns false
                // here.
                Object this$structureIDs = this.getStructureIDs();
                Object other$structureIDs = other.getStructureIDs();
                if (this$structureIDs == null) {
                    if (other$structureIDs != null) {
                        return false;
                    }
                } else if (!this$structureIDs.equals(other$structureIDs)) {
                    return false;
                }

                // state is the final field checked, and its test has the same null-safe form as
                // the others.
                Object this$state = this.getState();
                Object other$state = other.getState();
                if (this$state == null) {
                    if (other$state != null) {
                        return false;
                    }
                } else if (!this$state.equals(other$state)) {
                    return false;
                }

                // Reached only when every field above matched.
                return true;
            }
        }
    }

    /**
     * Returns true for any ReportInfo, subclasses included. A subclass that adds fields and
     * overrides equals should override this too so that it rejects plain ReportInfo instances,
     * keeping both directions of equals in agreement.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ReportInfo;
    }

    /**
     * Folds every field, in the same order equals checks them, into one int. result starts at 1,
     * and for each field becomes result * 59 plus the field's hash, with 43 used for null. Reports
     * that are equal therefore share a hash. Changing any field while the object is a key in a
     * HashMap or HashSet changes its hash and leaves it unreachable under the old one.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $examineID = this.getExamineID();
        // Worked start: with examineID 5L, Long.hashCode(5) is 5, so result goes from 1 to 1 * 59
        // + 5 = 64. If hospitalID is null, the next step gives 64 * 59 + 43 = 3819.
        result = result * 59 + ($examineID == null ? 43 : $examineID.hashCode());
        Object $hospitalID = this.getHospitalID();
        // Each step multiplies the running value by 59 before adding. Overflow simply wraps in int
        // arithmetic, which keeps the result deterministic for equal inputs.
        result = result * 59 + ($hospitalID == null ? 43 : $hospitalID.hashCode());
        Object $hospitalName = this.getHospitalName();
        result = result * 59 + ($hospitalName == null ? 43 : $hospitalName.hashCode());
        Object $departmentID = this.getDepartmentID();
        result = result * 59 + ($departmentID == null ? 43 : $departmentID.hashCode());
        Object $departmentName = this.getDepartmentName();
        result = result * 59 + ($departmentName == null ? 43 : $departmentName.hashCode());
        Object $puid = this.getPuid();
        result = result * 59 + ($puid == null ? 43 : $puid.hashCode());
        Object $writeStart = this.getWriteStart();
        result = result * 59 + ($writeStart == null ? 43 : $writeStart.hashCode());
        Object $writeEnd = this.getWriteEnd();
        result = result * 59 + ($writeEnd == null ? 43 : $writeEnd.hashCode());
        Object $writeDoctorID = this.getWriteDoctorID();
        // String fields hash through String.hashCode, which depends on every character. The same
        // code in different case or with extra spaces usually lands elsewhere.
        result = result * 59 + ($writeDoctorID == null ? 43 : $writeDoctorID.hashCode());
        Object $writeDoctor = this.getWriteDoctor();
        result = result * 59 + ($writeDoctor == null ? 43 : $writeDoctor.hashCode());
        Object $writeDoctorName = this.getWriteDoctorName();
        result = result * 59 + ($writeDoctorName == null ? 43 : $writeDoctorName.hashCode());
        Object $consulDocID = this.getConsulDocID();
        result = result * 59 + ($consulDocID == null ? 43 : $consulDocID.hashCode());
        Object $consulDoc = this.getConsulDoc();
        result = result * 59 + ($consulDoc == null ? 43 : $consulDoc.hashCode());
        Object $consulDocName = this.getConsulDocName();
        result = result * 59 + ($consulDocName == null ? 43 : $consulDocName.hashCode());
        Object $auditStart = this.getAuditStart();
        result = result * 59 + ($auditStart == null ? 43 : $auditStart.hashCode());
        Object $auditEnd = this.getAuditEnd();
        result = result * 59 + ($auditEnd == null ? 43 : $auditEnd.hashCode());
        Object $auditDoctorID = this.getAuditDoctorID();
        result = result * 59 + ($auditDoctorID == null ? 43 : $auditDoctorID.hashCode());
        Object $auditDoctor = this.getAuditDoctor();
        result = result * 59 + ($auditDoctor == null ? 43 : $auditDoctor.hashCode());
        Object $auditDoctorName = this.getAuditDoctorName();
        result = result * 59 + ($auditDoctorName == null ? 43 : $auditDoctorName.hashCode());
        Object $reviseRequest = this.getReviseRequest();
        result = result * 59 + ($reviseRequest == null ? 43 : $reviseRequest.hashCode());
        Object $reviseReqDoctorID = this.getReviseReqDoctorID();
        result = result * 59 + ($reviseReqDoctorID == null ? 43 : $reviseReqDoctorID.hashCode());
        Object $reviseReqDoctor = this.getReviseReqDoctor();
        result = result * 59 + ($reviseReqDoctor == null ? 43 : $reviseReqDoctor.hashCode());
        Object $reviseReqDoctorName = this.getReviseReqDoctorName();
        result = result * 59 + ($reviseReqDoctorName == null ? 43 : $reviseReqDoctorName.hashCode());
        Object $reviseStart = this.getReviseStart();
        result = result * 59 + ($reviseStart == null ? 43 : $reviseStart.hashCode());
        Object $reviseEnd = this.getReviseEnd();
        result = result * 59 + ($reviseEnd == null ? 43 : $reviseEnd.hashCode());
        Object $reviseDoctorID = this.getReviseDoctorID();
        result = result * 59 + ($reviseDoctorID == null ? 43 : $reviseDoctorID.hashCode());
        Object $reviseDoctor = this.getReviseDoctor();
        result = result * 59 + ($reviseDoctor == null ? 43 : $reviseDoctor.hashCode());
        Object $reviseDoctorName = this.getReviseDoctorName();
        result = result * 59 + ($reviseDoctorName == null ? 43 : $reviseDoctorName.hashCode());
        Object $achiveStart = this.getAchiveStart();
        result = result * 59 + ($achiveStart == null ? 43 : $achiveStart.hashCode());
        Object $achiveEnd = this.getAchiveEnd();
        result = result * 59 + ($achiveEnd == null ? 43 : $achiveEnd.hashCode());
        Object $achiveDoctorID = this.getAchiveDoctorID();
        result = result * 59 + ($achiveDoctorID == null ? 43 : $achiveDoctorID.hashCode());
        Object $achiveDoctor = this.getAchiveDoctor();
        result = result * 59 + ($achiveDoctor == null ? 43 : $achiveDoctor.hashCode());
        Object $achiveDoctorName = this.getAchiveDoctorName();
        result = result * 59 + ($achiveDoctorName == null ? 43 : $achiveDoctorName.hashCode());
        Object $modifyDatetime = this.getModifyDatetime();
        // modifyDatetime feeds the hash like any other field, so updating it changes the hash
        // code.
        result = result * 59 + ($modifyDatetime == null ? 43 : $modifyDatetime.hashCode());
        Object $modifyDoctorID = this.getModifyDoctorID();
        result = result * 59 + ($modifyDoctorID == null ? 43 : $modifyDoctorID.hashCode());
        Object $modifyDoctor = this.getModifyDoctor();
        result = result * 59 + ($modifyDoctor == null ? 43 : $modifyDoctor.hashCode());
        Object $modifyDoctorName = this.getModifyDoctorName();
        result = result * 59 + ($modifyDoctorName == null ? 43 : $modifyDoctorName.hashCode());
        Object $recordDT = this.getRecordDT();
        result = result * 59 + ($recordDT == null ? 43 : $recordDT.hashCode());
        Object $recordPersonID = this.getRecordPersonID();
        result = result * 59 + ($recordPersonID == null ? 43 : $recordPersonID.hashCode());
        Object $recordPerson = this.getRecordPerson();
        result = result * 59 + ($recordPerson == null ? 43 : $recordPerson.hashCode());
        Object $recordPersonName = this.getRecordPersonName();
        result = result * 59 + ($recordPersonName == null ? 43 : $recordPersonName.hashCode());
        Object $shorthandKeyWord = this.getShorthandKeyWord();
        result = result * 59 + ($shorthandKeyWord == null ? 43 : $shorthandKeyWord.hashCode());
        Object $findingsFontSize = this.getFindingsFontSize();
        result = result * 59 + ($findingsFontSize == null ? 43 : $findingsFontSize.hashCode());
        Object $writeTemplateID = this.getWriteTemplateID();
        result = result * 59 + ($writeTemplateID == null ? 43 : $writeTemplateID.hashCode());
        Object $writeTemplateName = this.getWriteTemplateName();
        result = result * 59 + ($writeTemplateName == null ? 43 : $writeTemplateName.hashCode());
        Object $findings = this.getFindings();
        // findings is hashed in full. String caches its own hash per instance, so repeating the
        // call on the same stored String is cheap, while a newly set String is hashed from
        // scratch.
        result = result * 59 + ($findings == null ? 43 : $findings.hashCode());
        Object $diagnosisFontSize = this.getDiagnosisFontSize();
        result = result * 59 + ($diagnosisFontSize == null ? 43 : $diagnosisFontSize.hashCode());
        Object $diagnosis = this.getDiagnosis();
        result = result * 59 + ($diagnosis == null ? 43 : $diagnosis.hashCode());
        Object $surgerySight = this.getSurgerySight();
        result = result * 59 + ($surgerySight == null ? 43 : $surgerySight.hashCode());
        Object $docAdvice = this.getDocAdvice();
        result = result * 59 + ($docAdvice == null ? 43 : $docAdvice.hashCode());
        Object $pathologyNO = this.getPathologyNO();
        result = result * 59 + ($pathologyNO == null ? 43 : $pathologyNO.hashCode());
        Object $caseDiagnosis = this.getCaseDiagnosis();
        result = result * 59 + ($caseDiagnosis == null ? 43 : $caseDiagnosis.hashCode());
        Object $pathologyAudit = this.getPathologyAudit();
        result = result * 59 + ($pathologyAudit == null ? 43 : $pathologyAudit.hashCode());
        Object $pathologyAuditName = this.getPathologyAuditName();
        result = result * 59 + ($pathologyAuditName == null ? 43 : $pathologyAuditName.hashCode());
        Object $caseType = this.getCaseType();
        result = result * 59 + ($caseType == null ? 43 : $caseType.hashCode());
        Object $caseTypeName = this.getCaseTypeName();
        result = result * 59 + ($caseTypeName == null ? 43 : $caseTypeName.hashCode());
        Object $caseResult = this.getCaseResult();
        result = result * 59 + ($caseResult == null ? 43 : $caseResult.hashCode());
        Object $cASign = this.getCASign();
        result = result * 59 + ($cASign == null ? 43 : $cASign.hashCode());
        Object $patientFlag = this.getPatientFlag();
        result = result * 59 + ($patientFlag == null ? 43 : $patientFlag.hashCode());
        Object $patientFlagName = this.getPatientFlagName();
        result = result * 59 + ($patientFlagName == null ? 43 : $patientFlagName.hashCode());
        Object $hPValue = this.getHPValue();
        result = result * 59 + ($hPValue == null ? 43 : $hPValue.hashCode());
        Object $isMasculine = this.getIsMasculine();
        result = result * 59 + ($isMasculine == null ? 43 : $isMasculine.hashCode());
        Object $isMasculineName = this.getIsMasculineName();
        result = result * 59 + ($isMasculineName == null ? 43 : $isMasculineName.hashCode());
        Object $printFlag = this.getPrintFlag();
        // Integer.hashCode is the value itself, so a printFlag of 1 contributes 1 at this step
        // before later multiplications.
        result = result * 59 + ($printFlag == null ? 43 : $printFlag.hashCode());
        Object $printFlagName = this.getPrintFlagName();
        result = result * 59 + ($printFlagName == null ? 43 : $printFlagName.hashCode());
        Object $printCount = this.getPrintCount();
        result = result * 59 + ($printCount == null ? 43 : $printCount.hashCode());
        Object $reportLockFlag = this.getReportLockFlag();
        result = result * 59 + ($reportLockFlag == null ? 43 : $reportLockFlag.hashCode());
        Object $reportLockFlagName = this.getReportLockFlagName();
        result = result * 59 + ($reportLockFlagName == null ? 43 : $reportLockFlagName.hashCode());
        Object $reportFlag = this.getReportFlag();
        result = result * 59 + ($reportFlag == null ? 43 : $reportFlag.hashCode());
        Object $reportFlagName = this.getReportFlagName();
        result = result * 59 + ($reportFlagName == null ? 43 : $reportFlagName.hashCode());
        Object $remark = this.getRemark();
        result = result * 59 + ($remark == null ? 43 : $remark.hashCode());
        Object $reportTitle = this.getReportTitle();
        result = result * 59 + ($reportTitle == null ? 43 : $reportTitle.hashCode());
        Object $rewriteReason = this.getRewriteReason();
        result = result * 59 + ($rewriteReason == null ? 43 : $rewriteReason.hashCode());
        Object $editFindings = this.getEditFindings();
        result = result * 59 + ($editFindings == null ? 43 : $editFindings.hashCode());
        Object $editDiagnosis = this.getEditDiagnosis();
        result = result * 59 + ($editDiagnosis == null ? 43 : $editDiagnosis.hashCode());
        Object $editDocAdvice = this.getEditDocAdvice();
        result = result * 59 + ($editDocAdvice == null ? 43 : $editDocAdvice.hashCode());
        Object $assistDiagnosisReqFlag = this.getAssistDiagnosisReqFlag();
        result = result * 59 + ($assistDiagnosisReqFlag == null ? 43 : $assistDiagnosisReqFlag.hashCode());
        Object $assistAuditReqFlag = this.getAssistAuditReqFlag();
        result = result * 59 + ($assistAuditReqFlag == null ? 43 : $assistAuditReqFlag.hashCode());
        Object $appendExamineStart = this.getAppendExamineStart();
        result = result * 59 + ($appendExamineStart == null ? 43 : $appendExamineStart.hashCode());
        Object $appendExamineEnd = this.getAppendExamineEnd();
        result = result * 59 + ($appendExamineEnd == null ? 43 : $appendExamineEnd.hashCode());
        Object $structureIDs = this.getStructureIDs();
        // The hash uses the raw structureIDs string, so reordered IDs usually change the result,
        // in line with equals treating them as different.
        result = result * 59 + ($structureIDs == null ? 43 : $structureIDs.hashCode());
        Object $state = this.getState();
        // state is the last field folded in, matching its position as the last field in equals.
        result = result * 59 + ($state == null ? 43 : $state.hashCode());
        // For a fresh instance with every field null, each step adds 43, so every freshly
        // constructed report returns the same value.
        return result;
    }

    /**
     * Builds one line naming every field in declaration order, through the getters. String
     * concatenation renders a null field as the text null. Free text such as findings and
     * diagnosis is included in full, so the result grows with the report's content.
     */
    @Override
    public String toString() {
        return "ReportInfo(examineID=" + this.getExamineID() + ", hospitalID=" + this.getHospitalID() + ", hospitalName=" + this.getHospitalName() + ", departmentID=" + this.getDepartmentID() + ", departmentName=" + this.getDepartmentName() + ", puid=" + this.getPuid() + ", writeStart=" + this.getWriteStart() + ", writeEnd=" + this.getWriteEnd() + ", writeDoctorID=" + this.getWriteDoctorID() + ", writeDoctor=" + this.getWriteDoctor() + ", writeDoctorName=" + this.getWriteDoctorName() + ", consulDocID=" + this.getConsulDocID() + ", consulDoc=" + this.getConsulDoc() + ", consulDocName=" + this.getConsulDocName() + ", auditStart=" + this.getAuditStart() + ", auditEnd=" + this.getAuditEnd() + ", auditDoctorID=" + this.getAuditDoctorID() + ", auditDoctor=" + this.getAuditDoctor() + ", auditDoctorName=" + this.getAuditDoctorName() + ", reviseRequest=" + this.getReviseRequest() + ", reviseReqDoctorID=" + this.getReviseReqDoctorID() + ", reviseReqDoctor=" + this.getReviseReqDoctor() + ", reviseReqDoctorName=" + this.getReviseReqDoctorName() + ", reviseStart=" + this.getReviseStart() + ", reviseEnd=" + this.getReviseEnd() + ", reviseDoctorID=" + this.getReviseDoctorID() + ", reviseDoctor=" + this.getReviseDoctor() + ", reviseDoctorName=" + this.getReviseDoctorName() + ", achiveStart=" + this.getAchiveStart() + ", achiveEnd=" + this.getAchiveEnd() + ", achiveDoctorID=" + this.getAchiveDoctorID() + ", achiveDoctor=" + this.getAchiveDoctor() + ", achiveDoctorName=" + this.getAchiveDoctorName() + ", modifyDatetime=" + this.getModifyDatetime() + ", modifyDoctorID=" + this.getModifyDoctorID() + ", modifyDoctor=" + this.getModifyDoctor() + ", modifyDoctorName=" + this.getModifyDoctorName() + ", recordDT=" + this.getRecordDT() + ", recordPersonID=" + this.getRecordPersonID() + ", recordPerson=" + this.getRecordPerson() + ", recordPersonName=" + this.getRecordPersonName() + ", shorthandKeyWord=" + this.getShorthandKeyWord() + ", findingsFontSize=" + this.getFindingsFontSize() + ", writeTemplateID=" + this.getWriteTemplateID() + ", writeTemplateName=" + this.getWriteTemplateName() + ", findings=" + this.getFindings() + ", diagnosisFontSize=" + this.getDiagnosisFontSize() + ", diagnosis=" + this.getDiagnosis() + ", surgerySight=" + this.getSurgerySight() + ", docAdvice=" + this.getDocAdvice() + ", pathologyNO=" + this.getPathologyNO() + ", caseDiagnosis=" + this.getCaseDiagnosis() + ", pathologyAudit=" + this.getPathologyAudit() + ", pathologyAuditName=" + this.getPathologyAuditName() + ", caseType=" + this.getCaseType() + ", caseTypeName=" + this.getCaseTypeName() + ", caseResult=" + this.getCaseResult() + ", cASign=" + this.getCASign() + ", patientFlag=" + this.getPatientFlag() + ", patientFlagName=" + this.getPatientFlagName() + ", hPValue=" + this.getHPValue() + ", isMasculine=" + this.getIsMasculine() + ", isMasculineName=" + this.getIsMasculineName() + ", printFlag=" + this.getPrintFlag() + ", printFlagName=" + this.getPrintFlagName() + ", printCount=" + this.getPrintCount() + ", reportLockFlag=" + this.getReportLockFlag() + ", reportLockFlagName=" + this.getReportLockFlagName() + ", reportFlag=" + this.getReportFlag() + ", reportFlagName=" + this.getReportFlagName() + ", remark=" + this.getRemark() + ", reportTitle=" + this.getReportTitle() + ", rewriteReason=" + this.getRewriteReason() + ", editFindings=" + this.getEditFindings() + ", editDiagnosis=" + this.getEditDiagnosis() + ", editDocAdvice=" + this.getEditDocAdvice() + ", assistDiagnosisReqFlag=" + this.getAssistDiagnosisReqFlag() + ", assistAuditReqFlag=" + this.getAssistAuditReqFlag() + ", appendExamineStart=" + this.getAppendExamineStart() + ", appendExamineEnd=" + this.getAppendExamineEnd() + ", structureIDs=" + this.getStructureIDs() + ", state=" + this.getState() + ")";
    }
}
