/*
 * Holds one examined patient's record for display as a serializable bean. It has a getter and
 * setter for every field and does no validation or conversion, so each value comes back exactly as
 * it was set. Hospital names and IDs, along with the date-like values, are kept as independent
 * strings, and nothing here keeps them consistent or parsed.
 */
package com.elrenia.bean.display;

import java.io.Serializable;

/**
 * @className: DisplayExamineInfo
 * @Description: 阅片患者信息
 **/
public class DisplayExamineInfo implements Serializable {
	/**
	 * With the UID fixed at 1L, Java serialization still accepts streams written before fields
	 * were added or removed; a field absent from the stream is left at its default (null, or 0.0
	 * for the fee).
	 */
	private static final long serialVersionUID = 1L;
	private String id;			//阅片患者ID
	private String examineID;	//检查记录ID
	private String systemID;	//症状ID 
	private String hospitalID;
	private String hospital;
	/**
	 * Because age is a boxed Integer, it can be null when age is unknown, and no range is checked,
	 * so negative or zero values are stored as given.
	 */
	private Integer age;
	private String ageUnit;
	private String patientSex;
	private String patientType;
	private String examineType;
	private String examineItem;
	private String stayInsu;
	/**
	 * The fee is a primitive double, so a record whose fee was never set reads back as 0.0, the
	 * same as a real zero fee; getExamineFees never returns null.
	 */
	private double examineFees;
	/**
	 * The time fields are plain Strings, so their format is whatever the caller supplies, and
	 * comparing them compares text. For example, "9:00" sorts after "10:00".
	 */
	private String regTime;
	private String examineDT;
	private String qaDT;
	private String writeDT;
	/**
	 * writeHospitalID and writeHospital are set separately; changing one does not update the
	 * other.
	 */
	private String writeHospitalID;
	private String writeHospital;
	private String auditDT;
	private String auditHospitalID;
	private String auditHospital;
	/**
	 * The flag is a nullable Integer with no allowed set of values enforced here.
	 */
	private Integer consultationFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExamineID() {
		return examineID;
	}

	public void setExamineID(String examineID) {
		this.examineID = examineID;
	}

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public String getHospitalID() {
		return hospitalID;
	}

	public void setHospitalID(String hospitalID) {
		this.hospitalID = hospitalID;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getAgeUnit() {
		return ageUnit;
	}

	public void setAgeUnit(String ageUnit) {
		this.ageUnit = ageUnit;
	}

	public String getPatientSex() {
		return patientSex;
	}

	public void setPatientSex(String patientSex) {
		this.patientSex = patientSex;
	}

	public String getPatientType() {
		return patientType;
	}

	public void setPatientType(String patientType) {
		this.patientType = patientType;
	}

	public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getExamineItem() {
		return examineItem;
	}

	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}

	public String getStayInsu() {
		return stayInsu;
	}

	public void setStayInsu(String stayInsu) {
		this.stayInsu = stayInsu;
	}

	public double getExamineFees() {
		return examineFees;
	}

	public void setExamineFees(double examineFees) {
		this.examineFees = examineFees;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getExamineDT() {
		return examineDT;
	}

	public void setExamineDT(String examineDT) {
		this.examineDT = examineDT;
	}

	public String getQaDT() {
		return qaDT;
	}

	public void setQaDT(String qaDT) {
		this.qaDT = qaDT;
	}

	public String getWriteDT() {
		return writeDT;
	}

	public void setWriteDT(String writeDT) {
		this.writeDT = writeDT;
	}

	public String getWriteHospitalID() {
		return writeHospitalID;
	}

	public void setWriteHospitalID(String writeHospitalID) {
		this.writeHospitalID = writeHospitalID;
	}

	public String getWriteHospital() {
		return writeHospital;
	}

	public void setWriteHospital(String writeHospital) {
		this.writeHospital = writeHospital;
	}

	public String getAuditDT() {
		return auditDT;
	}

	public void setAuditDT(String auditDT) {
		this.auditDT = auditDT;
	}

	public String getAuditHospitalID() {
		return auditHospitalID;
	}

	public void setAuditHospitalID(String auditHospitalID) {
		this.auditHospitalID = auditHospitalID;
	}

	public String getAuditHospital() {
		return auditHospital;
	}

	public void setAuditHospital(String auditHospital) {
		this.auditHospital = auditHospital;
	}

	public Integer getConsultationFlag() {
		return consultationFlag;
	}

	public void setConsultationFlag(Integer consultationFlag) {
		this.consultationFlag = consultationFlag;
	}
}
