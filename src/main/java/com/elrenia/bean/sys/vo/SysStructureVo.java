/*
 * Serializable bundle that describes one structure: hospital, department and examine IDs, examine
 * type and item, measure type and name, integer flags, and three lists of columns, rows and items.
 * It holds no logic of its own. Each instance field is read and written through a plain getter and
 * setter, and the lists are stored and returned by reference, not copied.
 */
package com.elrenia.bean.sys.vo;

import java.io.Serializable;
import java.util.List;

public class SysStructureVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * The ID fields are boxed Longs that default to null, while the int flags below default to 0,
	 * so an unset ID can be told apart from zero but an unset flag cannot.
	 */
	private Long hospitalID;

	private Long departmentID;

	private Long examineID;

	private Long examineTypeID;

	private String examineType;

	private Long examineItemID;

	private String examineItem;

	private Long measureTypeID;
	
	private String measureType;
	
	private String measureName;

	/**
	 * Kept as ints, not booleans; their getIsHideCol and getIsHideRow accessors give JavaBean
	 * tools the property names isHideCol and isHideRow.
	 */
	private int isHideCol;

	private int isHideRow;

	private int state;
	
	private int sort;
	
	private int checked;
	
	private int type;
	
	/**
	 * None of the three lists is created here, so getCols, getRows and getItems return null until
	 * their setters are called; each column entry can carry its own nested childList.
	 */
	private List<SysStructureColVo> cols;
	
	private List<SysStructureRowVo> rows;
	
	private List<SysStructureItemVo> items;
	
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

	public Long getExamineID() {
		return examineID;
	}

	public void setExamineID(Long examineID) {
		this.examineID = examineID;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<SysStructureColVo> getCols() {
		return cols;
	}

	public void setCols(List<SysStructureColVo> cols) {
		this.cols = cols;
	}

	public List<SysStructureRowVo> getRows() {
		return rows;
	}

	public void setRows(List<SysStructureRowVo> rows) {
		this.rows = rows;
	}

	public List<SysStructureItemVo> getItems() {
		return items;
	}

	public void setItems(List<SysStructureItemVo> items) {
		this.items = items;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
