/*
 * Describes one structured report template: the hospital and department that own it, the examine
 * type and item it applies to, its report type and document name, whether columns or rows are
 * hidden, and its state and sort position. Each type, item and report type is carried both as an
 * ID and as a name. The class keeps both as given without checking that they match, so a caller
 * changing one must update the other.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 结构化报告表
 * 
 *
 */
public class SysStructure implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * The owner and category IDs are Long wrappers and may be null, whereas the hide flags, state
	 * and sort are ints that read 0 when never set.
	 */
	private Long hospitalID;// 所属医院
	private Long departmentID; // 所属科室
	private Long examineTypeID; // 检验类型ID
	private String examineType; // 检验类型
	private Long examineItemID; // 检验项目ID
	private String examineItem; // 检验项目
	private Long measureTypeID; // 结构化报告类型ID
	private String measureType; // 结构化报告类型
	private String measureName; // 文书名称
	/**
	 * Only the value 1 hides. 0 and any other number leave columns or rows shown, so a newly built
	 * object shows both.
	 */
	private int isHideCol; // 是否隐藏列 1隐藏 否则不隐藏
	private int isHideRow; // 是否隐藏行 1隐藏 否则不隐藏
	/**
	 * Starts at 0, so a freshly built object counts as normal rather than deleted until state is
	 * set to 1.
	 */
	private int state; // 状态(0:正常,1:已删除)
	private int sort; // 结构化报告模板类型排序
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Long getHospitalID() {
		return hospitalID;
	}
	public void setHospitalID(Long hospitalID) {
		this.hospitalID = hospitalID;
	}
	public Long getDepartmentID() {
		return departmentID;
	}
	public void setDepartmentID(Long departmentID) {
		this.departmentID = departmentID;
	}
	public Long getExamineTypeID() {
		return examineTypeID;
	}
	public void setExamineTypeID(Long examineTypeID) {
		this.examineTypeID = examineTypeID;
	}
	public String getExamineType() {
		return examineType;
	}
	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}
	public Long getExamineItemID() {
		return examineItemID;
	}
	public void setExamineItemID(Long examineItemID) {
		this.examineItemID = examineItemID;
	}
	public String getExamineItem() {
		return examineItem;
	}
	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}
	public Long getMeasureTypeID() {
		return measureTypeID;
	}
	public void setMeasureTypeID(Long measureTypeID) {
		this.measureTypeID = measureTypeID;
	}
	public String getMeasureType() {
		return measureType;
	}
	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}
	public String getMeasureName() {
		return measureName;
	}
	public void setMeasureName(String measureName) {
		this.measureName = measureName;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getIsHideCol() {
		return isHideCol;
	}
	public void setIsHideCol(int isHideCol) {
		this.isHideCol = isHideCol;
	}
	public int getIsHideRow() {
		return isHideRow;
	}
	public void setIsHideRow(int isHideRow) {
		this.isHideRow = isHideRow;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}

}
