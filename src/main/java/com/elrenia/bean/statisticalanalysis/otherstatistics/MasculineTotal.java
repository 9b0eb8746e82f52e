/*
 * Holds one row of a positive-rate summary: result, examine type, item, part and requesting
 * office, each as a code plus a display name, with an Integer case count, a percentage string, a
 * column list and an assembled string. The class only stores and returns values and never
 * calculates the percentage from the count, so the two agree only if the caller sets both
 * consistently.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class MasculineTotal implements Serializable {

	/**
	 * 阳性率汇总查询
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as given. isMasculineName is a separate field, and nothing here keeps the two in
	 * step.
	 */
	private String isMasculine; // 检查结果
	private String isMasculineName;
	private String examineType; // 检查类型
	private String examineTypeName;
	private String examineItem; // 检查项目
	private String examineItemName;
	private String examinePart; // 检查部位
	private String examinePartName;
	private String reqOffice; // 申请科室
	private String reqOfficeName;
	/**
	 * A boxed Integer, so it is null until set, and unboxing a null value throws
	 * NullPointerException.
	 */
	private Integer examineDoctorTotal; // 阳性例数
	/**
	 * Kept as preformatted text with no numeric type and no range check, so any formatting, such
	 * as rounding or a percent sign, comes from whoever sets it.
	 */
	private String percentage;
	/**
	 * Starts as an empty list. The getter returns this same instance, so adding to it changes the
	 * bean.
	 */
	private List<String> columnList = Lists.newArrayList();
	private String assembleString;
	
	public String getIsMasculine() {
		return isMasculine;
	}
	public void setIsMasculine(String isMasculine) {
		this.isMasculine = isMasculine;
	}
	public String getIsMasculineName() {
		return isMasculineName;
	}
	public void setIsMasculineName(String isMasculineName) {
		this.isMasculineName = isMasculineName;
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
	public String getExaminePart() {
		return examinePart;
	}
	public void setExaminePart(String examinePart) {
		this.examinePart = examinePart;
	}
	public String getExaminePartName() {
		return examinePartName;
	}
	public void setExaminePartName(String examinePartName) {
		this.examinePartName = examinePartName;
	}
	public String getReqOffice() {
		return reqOffice;
	}
	public void setReqOffice(String reqOffice) {
		this.reqOffice = reqOffice;
	}
	public String getReqOfficeName() {
		return reqOfficeName;
	}
	public void setReqOfficeName(String reqOfficeName) {
		this.reqOfficeName = reqOfficeName;
	}
	public Integer getExamineDoctorTotal() {
		return examineDoctorTotal;
	}
	public void setExamineDoctorTotal(Integer examineDoctorTotal) {
		this.examineDoctorTotal = examineDoctorTotal;
	}
	public String getPercentage() {
		return percentage;
	}
	public void setPercentage(String percentage) {
		this.percentage = percentage;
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
