/*
 * Represents one row header of a structured report. It is linked to its report by structureID and
 * to a parent row by parentID, so rows nest to the depth recorded in level. Unlike SysStructureCol
 * it has no generating constructor and no equals or hashCode, so every field, including id, starts
 * empty and two rows compare by identity only.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 结构化报告行表
 * 
 *
 */
public class SysStructureRow implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id; // id-主键
	private String structureID; // sys_structure id-所属结构化报告
	private String parentID; //sys_structure_row id-父id
	private String rowName; //行名称
	private int level; //结构化报告行层级深度 
	private int rowWidth; //行宽度 
	/**
	 * rowSort is a primitive int here, so it reads 0 when unset, whereas the matching colSort in
	 * SysStructureCol is an Integer that can be null.
	 */
	private int rowSort; //行排序 
	private int rowIndex; //行顺序
	private int state; /*行状态(0:正常,1:已删除)*/ 
    private int rowType; /*行类型*/ 
    private Integer fieldType; /*列类型*/ 
    
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStructureID() {
		return structureID;
	}
	public void setStructureID(String structureID) {
		this.structureID = structureID;
	}
	public String getParentID() {
		return parentID;
	}
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
	public String getRowName() {
		return rowName;
	}
	public void setRowName(String rowName) {
		this.rowName = rowName;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getRowWidth() {
		return rowWidth;
	}
	public void setRowWidth(int rowWidth) {
		this.rowWidth = rowWidth;
	}
	public int getRowSort() {
		return rowSort;
	}
	public void setRowSort(int rowSort) {
		this.rowSort = rowSort;
	}
	public int getRowIndex() {
		return rowIndex;
	}
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getRowType() {
		return rowType;
	}
	public void setRowType(int rowType) {
		this.rowType = rowType;
	}
	public Integer getFieldType() {
		return fieldType;
	}
	public void setFieldType(Integer fieldType) {
		this.fieldType = fieldType;
	}
    
    
}
