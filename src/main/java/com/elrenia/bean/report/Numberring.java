/*
 * Carries one numbering counter record: the hospital and department it belongs to, the number type
 * and subtype, the current highest value, and a time string. Every field has a plain accessor with
 * no checks, so the setters accept nulls and can be called in any order.
 */
package com.elrenia.bean.report;

import java.io.Serializable;

// 用于存储报告个序号
public class Numberring implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long hospitalID;					// 医院
	private Long departmentID;					// 科室
	private String numType;						// 序号类型
	private String subType;						// 序号子类型
	/**
	 * This is a boxed Long, so it stays null until it is set, and nothing in this class increments
	 * it.
	 */
	private Long maxValue;				// 当前序号
	private String systemTime;

	public Long getHospitalID() {
		return hospitalID;
	}
	public Long getDepartmentID() {
		return departmentID;
	}
	public String getNumType() {
		return numType;
	}
	public String getSubType() {
		return subType;
	}
	public Long getMaxValue() {
		return maxValue;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public void setHospitalID(Long hospitalID) {
		this.hospitalID = hospitalID;
	}
	public void setDepartmentID(Long departmentID) {
		this.departmentID = departmentID;
	}
	public void setNumType(String numType) {
		this.numType = numType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public void setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	
}
