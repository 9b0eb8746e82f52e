/*
 * Holds one row of a patient-visit count query: a date, examine type, item and doctor as
 * code-and-name pairs, visit and per-sex counts, age statistics, a column list and an assembled
 * string. Every count and age is a String and the class performs no arithmetic, so each value is
 * exactly what the caller stored.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class SeePeople implements Serializable {

	/**
	 * 就诊人次查询
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Date key kept as text; nothing here parses it or checks its format.
	 */
	private String dateTime;
	private String examineType; // 检查类型
	private String examineTypeName;
	private String examineItem; // 检查项目
	private String examineItemName;
	private String examineDoctor; // 检查医生
	private String examineDoctorName;
	/**
	 * Stored independently of the per-sex fields, and nothing here checks that they agree.
	 */
	private String totalCount; // 就诊总人数
	private String patientSexNanTotal; // 男
	private String patientSexNvTotal; // 女
	private String patientSexNoTotal; // 不详
	/**
	 * Set on its own rather than derived. With "3", "4" and "1" in the three fields above, this
	 * returns whatever the caller stored, which is "8" only if the caller put it there.
	 */
	private String patientSexTotal; // 合计
	/**
	 * The age statistics are strings, so comparing minAge and maxAge as text would order "9" after
	 * "10"; parse them before any numeric comparison.
	 */
	private String avgAge;
	private String minAge;
	private String maxAge;
	/**
	 * Begins as an empty list, so readers get a non-null list by default. setColumnList replaces
	 * the reference without copying it.
	 */
	private List<String> columnList = Lists.newArrayList();
	private String assembleString;
	
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getExamineType() {
		return examineType;
	}
	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}
	public String getExamineTypeName() {
		return examineTypeName;
	}
	public void setExamineTypeName(String examineTypeName) {
		this.examineTypeName = examineTypeName;
	}
	public String getExamineItem() {
		return examineItem;
	}
	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}
	public String getExamineItemName() {
		return examineItemName;
	}
	public void setExamineItemName(String examineItemName) {
		this.examineItemName = examineItemName;
	}
	public String getExamineDoctor() {
		return examineDoctor;
	}
	public void setExamineDoctor(String examineDoctor) {
		this.examineDoctor = examineDoctor;
	}
	public String getExamineDoctorName() {
		return examineDoctorName;
	}
	public void setExamineDoctorName(String examineDoctorName) {
		this.examineDoctorName = examineDoctorName;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getPatientSexNanTotal() {
		return patientSexNanTotal;
	}
	public void setPatientSexNanTotal(String patientSexNanTotal) {
		this.patientSexNanTotal = patientSexNanTotal;
	}
	public String getPatientSexNvTotal() {
		return patientSexNvTotal;
	}
	public void setPatientSexNvTotal(String patientSexNvTotal) {
		this.patientSexNvTotal = patientSexNvTotal;
	}
	public String getPatientSexNoTotal() {
		return patientSexNoTotal;
	}
	public void setPatientSexNoTotal(String patientSexNoTotal) {
		this.patientSexNoTotal = patientSexNoTotal;
	}
	public String getPatientSexTotal() {
		return patientSexTotal;
	}
	public void setPatientSexTotal(String patientSexTotal) {
		this.patientSexTotal = patientSexTotal;
	}
	public String getAvgAge() {
		return avgAge;
	}
	public void setAvgAge(String avgAge) {
		this.avgAge = avgAge;
	}
	public String getMinAge() {
		return minAge;
	}
	public void setMinAge(String minAge) {
		this.minAge = minAge;
	}
	public String getMaxAge() {
		return maxAge;
	}
	public void setMaxAge(String maxAge) {
		this.maxAge = maxAge;
	}
	public List<String> getColumnList() {
		return columnList;
	}
	public void setColumnList(List<String> columnList) {
		this.columnList = columnList;
	}
	public String getAssembleString() {
		return assembleString;
	}
	public void setAssembleString(String assembleString) {
		this.assembleString = assembleString;
	}

}
