/*
 * Holds one fee summary row keyed by a date string, with examine type, item and doctor each stored
 * as a code plus a display name, alongside a fee total, a column list and an assembled string.
 * Setters store values as given and getters return them unchanged, so every value, the total
 * included, is whatever the caller put in.
 */
package com.elrenia.bean.statisticalanalysis.coststatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class CostSummary implements Serializable {

	/**
	 * 费用汇总
	 */
	private static final long serialVersionUID = 1L;

	private String dateTime;
	private String examineType;
	private String examineTypeName;
	private String examineItem;
	private String examineItemName;
	private String examineDoctor;
	private String examineDoctorName;
	/**
	 * Kept as a String, so no arithmetic or rounding happens here, and adding rows together needs
	 * the caller to parse it first.
	 */
	private String examineFeesTotal;
	/**
	 * Starts as an empty mutable list, so the getter returns a non-null list until setColumnList
	 * replaces it. The getter hands out this same list, so a caller's edits to it change the bean.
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
	public String getExamineFeesTotal() {
		return examineFeesTotal;
	}
	public void setExamineFeesTotal(String examineFeesTotal) {
		this.examineFeesTotal = examineFeesTotal;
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
