/*
 * Carries one audit-count row: a counted total for an audit date and doctor, together with the
 * patient, examination and report details of a record. Values are set and read through plain
 * accessors, with no column list or assembled string.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import java.io.Serializable;

/**
 * 审核量统计
 */
public class AuditCount implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized instances incompatible with this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Examination key for the row, kept as text with no format check.
	 */
	private String examineID;

	private String auditEnd; // 审核日期

	private String auditDoctor; // 审核医生

	/**
	 * An Integer rather than an int, so it stays null until set, and unboxing it into an int
	 * without a null check throws NullPointerException.
	 */
	private Integer auditCount; // 审核量

	private String hisID; // HIS就诊号

	private String accessionNumber; // 检查号

	private String chineseName; // 病人姓名

	private String examineStart; // 检查日期

	private String findings; // 报告内容

	private String diagnosis; // 诊断意见

	public String getAuditEnd() {
		return auditEnd;
	}

	public String getExamineID() {
		return examineID;
	}

	public void setExamineID(String examineID) {
		this.examineID = examineID;
	}

	public void setAuditEnd(String auditEnd) {
		this.auditEnd = auditEnd;
	}

	public String getAuditDoctor() {
		return auditDoctor;
	}

	public void setAuditDoctor(String auditDoctor) {
		this.auditDoctor = auditDoctor;
	}

	public Integer getAuditCount() {
		return auditCount;
	}

	public void setAuditCount(Integer auditCount) {
		this.auditCount = auditCount;
	}

	public String getHisID() {
		return hisID;
	}

	public void setHisID(String hisID) {
		this.hisID = hisID;
	}

	public String getAccessionNumber() {
		return accessionNumber;
	}

	public void setAccessionNumber(String accessionNumber) {
		this.accessionNumber = accessionNumber;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getExamineStart() {
		return examineStart;
	}

	public void setExamineStart(String examineStart) {
		this.examineStart = examineStart;
	}

	public String getFindings() {
		return findings;
	}

	public void setFindings(String findings) {
		this.findings = findings;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

}
