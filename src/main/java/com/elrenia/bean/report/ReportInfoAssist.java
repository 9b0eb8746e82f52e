package com.elrenia.bean.report;

import java.io.Serializable;

public class ReportInfoAssist implements Serializable {
	/**
	 * A fixed UID keeps data serialized earlier readable after a field is added. Removing a field
	 * or changing its type still breaks reading older data.
	 */
	private static final long serialVersionUID = 1L;
	private Long examineID;				// 指定CG检查流水号
	/**
	 * This is a wrapper type, so null means the flag is unset, which differs from every numeric
	 * value. The matching name field below is stored separately and its setter is independent, so
	 * callers must set both to keep them consistent.
	 */
	private Integer assistDiagnosisFlag;         //是否AI阅片诊断
	private String assistDiagnosisFlagName;
	private Integer assistAuditFlag;         //是否AI阅片审核
	private String assistAuditFlagName;
	/**
	 * The ID, the doctor value and the display name are three separate fields. Nothing in this
	 * class keeps them in step with each other.
	 */
	private String assistExamineDoctorID;   //AI阅片诊断ID
	private String assistExamineDoctor;   //AI阅片诊断Name
	private String assistExamineDoctorName;
	private String assistAuditDoctorID;     //AI阅片审核ID
	private String assistAuditDoctor;      //AI阅片审核Name
	private String assistAuditDoctorName;
	/**
	 * The start and end times are plain strings stored exactly as given. No format is checked, and
	 * nothing ensures that a start comes before its end.
	 */
	private String assistExamineStart;        //AI阅片诊断启动时间
	private String assistExamineEnd;          //AI阅片诊断完成时间
	private String assistAuditStart;          //AI阅片审核启动时间
	private String assistAuditEnd;            //AI阅片审核完成时间
	/**
	 * The getters and setters for this and the other aE/aA fields keep the lowercase "a", as in
	 * getaEHospitalID. JavaBeans introspection then reports the property as aEHospitalID, matching
	 * the field. Renaming the getter to getAEHospitalID would make the property AEHospitalID,
	 * because names that start with two capitals are not decapitalized. That would break any
	 * mapping done by property name.
	 */
	private Long aEHospitalID;          // 申请单位
	private String aEHospitalName;
	private Long aEDepartmentID;          // 申请科室
	private String aEDepartmentName;
	private Long aAHospitalID;          // 签收单位
	private String aAHospitalName;
	private Long aADepartmentID;          // 签收科室
	private String aADepartmentName;
	/**
	 * With no other constructor, Java would supply this one anyway. Declaring it keeps a public
	 * no-argument constructor if a constructor with parameters is ever added, which bean-style
	 * tools rely on.
	 */
	public ReportInfoAssist() {}

	/**
	 * @return the examineID
	 */
	public Long getExamineID() {
		return examineID;
	}
	/**
	 * @param examineID the examineID to set
	 */
	public void setExamineID(Long examineID) {
		this.examineID = examineID;
	}

	/**
	 * @return the assistDiagnosisFlag
	 */
	public Integer getAssistDiagnosisFlag() {
		return assistDiagnosisFlag;
	}
	/**
	 * @param assistDiagnosisFlag the assistDiagnosisFlag to set
	 */
	public void setAssistDiagnosisFlag(Integer assistDiagnosisFlag) {
		this.assistDiagnosisFlag = assistDiagnosisFlag;
	}
	
	/**
	 * @return the assistAuditFlag
	 */
	public Integer getAssistAuditFlag() {
		return assistAuditFlag;
	}
	/**
	 * @param assistAuditFlag the assistAuditFlag to set
	 */
	public void setAssistAuditFlag(Integer assistAuditFlag) {
		this.assistAuditFlag = assistAuditFlag;
	}
	
	/**
	 * @return the assistExamineDoctorID
	 */
	public String getAssistExamineDoctorID() {
		return assistExamineDoctorID;
	}
	/**
	 * @param assistExamineDoctorID the assistExamineDoctorID to set
	 */
	public void setAssistExamineDoctorID(String assistExamineDoctorID) {
		this.assistExamineDoctorID = assistExamineDoctorID;
	}
	
	/**
	 * @return the assistExamineDoctor
	 */
	public String getAssistExamineDoctor() {
		return assistExamineDoctor;
	}
	/**
	 * @param assistExamineDoctor the assistExamineDoctor to set
	 */
	public void setAssistExamineDoctor(String assistExamineDoctor) {
		this.assistExamineDoctor = assistExamineDoctor;
	}
	
	/**
	 * @return the assistAuditDoctorID
	 */
	public String getAssistAuditDoctorID() {
		return assistAuditDoctorID;
	}
	/**
	 * @param assistAuditDoctorID the assistAuditDoctorID to set
	 */
	public void setAssistAuditDoctorID(String assistAuditDoctorID) {
		this.assistAuditDoctorID = assistAuditDoctorID;
	}
	
	/**
	 * @return the assistAuditDoctor
	 */
	public String getAssistAuditDoctor() {
		return assistAuditDoctor;
	}
	/**
	 * @param assistAuditDoctor the assistAuditDoctor to set
	 */
	public void setAssistAuditDoctor(String assistAuditDoctor) {
		this.assistAuditDoctor = assistAuditDoctor;
	}
	
	/**
	 * @return the assistExamineStart
	 */
	public String getAssistExamineStart() {
		return assistExamineStart;
	}
	/**
	 * @param assistExamineStart the assistExamineStart to set
	 */
	public void setAssistExamineStart(String assistExamineStart) {
		this.assistExamineStart = assistExamineStart;
	}
	
	/**
	 * @return the assistExamineEnd
	 */
	public String getAssistExamineEnd() {
		return assistExamineEnd;
	}
	/**
	 * @param assistExamineEnd the assistExamineEnd to set
	 */
	public void setAssistExamineEnd(String assistExamineEnd) {
		this.assistExamineEnd = assistExamineEnd;
	}

	/**
	 * @return the assistAuditStart
	 */
	public String getAssistAuditStart() {
		return assistAuditStart;
	}
	/**
	 * @param assistAuditStart the assistAuditStart to set
	 */
	public void setAssistAuditStart(String assistAuditStart) {
		this.assistAuditStart = assistAuditStart;
	}
	
	/**
	 * @return the assistAuditEnd
	 */
	public String getAssistAuditEnd() {
		return assistAuditEnd;
	}
	/**
	 * @param assistAuditEnd the assistAuditEnd to set
	 */
	public void setAssistAuditEnd(String assistAuditEnd) {
		this.assistAuditEnd = assistAuditEnd;
	}
	
	/**
	 * @return the aEHospitalID
	 */
	public Long getaEHospitalID() {
		return aEHospitalID;
	}
	/**
	 * @param aEHospitalID the aEHospitalID to set
	 */
	public void setaEHospitalID(Long aEHospitalID) {
		this.aEHospitalID = aEHospitalID;
	}
	
	/**
	 * @return the aEDepartmentID
	 */
	public Long getaEDepartmentID() {
		return aEDepartmentID;
	}
	/**
	 * @param aEDepartmentID the aEDepartmentID to set
	 */
	public void setaEDepartmentID(Long aEDepartmentID) {
		this.aEDepartmentID = aEDepartmentID;
	}
	
	/**
	 * @return the aAHospitalID
	 */
	public Long getaAHospitalID() {
		return aAHospitalID;
	}
	/**
	 * @param aAHospitalID the aAHospitalID to set
	 */
	public void setaAHospitalID(Long aAHospitalID) {
		this.aAHospitalID = aAHospitalID;
	}
	
	/**
	 * @return the aADepartmentID
	 */
	public Long getaADepartmentID() {
		return aADepartmentID;
	}
	/**
	 * @param aADepartmentID the aADepartmentID to set
	 */
	public void setaADepartmentID(Long aADepartmentID) {
		this.aADepartmentID = aADepartmentID;
	}
	
	/**
	 * @return the assistDiagnosisFlagName
	 */
	public String getAssistDiagnosisFlagName() {
		return assistDiagnosisFlagName;
	}
	/**
	 * @param assistDiagnosisFlagName the assistDiagnosisFlagName to set
	 */
	public void setAssistDiagnosisFlagName(String assistDiagnosisFlagName) {
		this.assistDiagnosisFlagName = assistDiagnosisFlagName;
	}
	
	/**
	 * @return the assistAuditFlagName
	 */
	public String getAssistAuditFlagName() {
		return assistAuditFlagName;
	}
	/**
	 * @param assistAuditFlagName the assistAuditFlagName to set
	 */
	public void setAssistAuditFlagName(String assistAuditFlagName) {
		this.assistAuditFlagName = assistAuditFlagName;
	}
	
	/**
	 * @return the assistExamineDoctorName
	 */
	public String getAssistExamineDoctorName() {
		return assistExamineDoctorName;
	}
	/**
	 * @param assistExamineDoctorName the assistExamineDoctorName to set
	 */
	public void setAssistExamineDoctorName(String assistExamineDoctorName) {
		this.assistExamineDoctorName = assistExamineDoctorName;
	}

	/**
	 * @return the assistAuditDoctorName
	 */
	public String getAssistAuditDoctorName() {
		return assistAuditDoctorName;
	}
	/**
	 * @param assistAuditDoctorName the assistAuditDoctorName to set
	 */
	public void setAssistAuditDoctorName(String assistAuditDoctorName) {
		this.assistAuditDoctorName = assistAuditDoctorName;
	}
	
	/**
	 * @return the aEHospitalName
	 */
	public String getaEHospitalName() {
		return aEHospitalName;
	}
	/**
	 * @param aEHospitalName the aEHospitalName to set
	 */
	public void setaEHospitalName(String aEHospitalName) {
		this.aEHospitalName = aEHospitalName;
	}
	
	/**
	 * @return the aEDepartmentName
	 */
	public String getaEDepartmentName() {
		return aEDepartmentName;
	}
	/**
	 * @param aEDepartmentName the aEDepartmentName to set
	 */
	public void setaEDepartmentName(String aEDepartmentName) {
		this.aEDepartmentName = aEDepartmentName;
	}
	
	/**
	 * @return the aAHospitalName
	 */
	public String getaAHospitalName() {
		return aAHospitalName;
	}
	/**
	 * @param aAHospitalName the aAHospitalName to set
	 */
	public void setaAHospitalName(String aAHospitalName) {
		this.aAHospitalName = aAHospitalName;
	}
	
	/**
	 * @return the aADepartmentName
	 */
	public String getaADepartmentName() {
		return aADepartmentName;
	}
	/**
	 * @param aADepartmentName the aADepartmentName to set
	 */
	public void setaADepartmentName(String aADepartmentName) {
		this.aADepartmentName = aADepartmentName;
	}
	
}
