/*
 * Serializable row node with the same id, parent, level, sort and type fields as the column node,
 * but with no ordering or equality logic of its own. Its children are only set and read through
 * accessors, so any order among them comes from whoever fills the list, and equals and hashCode
 * are those of Object.
 */
package com.elrenia.bean.sys.vo;

import java.io.Serializable;
import java.util.List;

public class SysStructureRowVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String structureID;

	private String parentID;

	private String rowName;

	private int level;

	private int rowWidth;

	private int rowSort;

	private int rowIndex;

	private int state;

	private int rowType;

	/**
	 * Stays null until setChildList is called; unlike the column node, there is no addChild to
	 * create it on demand or keep it sorted.
	 */
	private List<SysStructureRowVo> childList;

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

	public List<SysStructureRowVo> getChildList() {
		return childList;
	}

	public void setChildList(List<SysStructureRowVo> childList) {
		this.childList = childList;
	}

}
