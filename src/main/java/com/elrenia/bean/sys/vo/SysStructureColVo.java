/*
 * Serializable column node of a structure tree, linked to its parent by parentID and holding its
 * children in childList. addChild keeps the children ordered through compareTo, which sorts on
 * colSort only, while equals and hashCode look only at id. Neither the ordering nor the equality
 * touches the level, width or index fields.
 */
package com.elrenia.bean.sys.vo;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class SysStructureColVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	
	private String structureID;
	
	private String parentID;
	
	/**
	 * 父节点名称
	 */
	private String parentName;
	
	private String colName;
	
	private int level;
	
	private int colWidth;
	
	private int colSort;
	
	private int colIndex;
	
	private int state;
	
	private int colType;
	
	/**
	 * Starts null and is created only by addChild or setChildList, so getChildList returns null
	 * for a leaf that never had a child added.
	 */
	private List<SysStructureColVo> childList;
	
	/**
	 * 添加孩子节点
	 * @param col
	 */
	public void addChild(SysStructureColVo col){
		// The first child creates the list and skips sorting, since one element is already in
		// order; each later add re-sorts the whole list, including entries passed in earlier
		// through setChildList.
		if(childList == null){
			childList = Lists.newArrayList();
			childList.add(col);
		}else{
			childList.add(col);
			childList.sort((SysStructureColVo col1,SysStructureColVo col2) -> {
				return col1.compareTo(col2);
			});
		}
	}
	
	/**
	 * Sorts by colSort ascending but puts colSort 0 after every nonzero value: children with
	 * colSort 3, 0, 1 end up as 1, 3, 0. Equal colSort values return 0, and List.sort is stable,
	 * so ties keep their insertion order.
	 */
	public int compareTo(SysStructureColVo col){
		if(col.colSort == colSort) {
			return 0;
		}else {
			if(col.colSort == 0) {
				return -1;
			}else if(colSort == 0) {
				return 1;
			}else {
				if(colSort > col.colSort) {
					return 1;
				}else {
					return -1;
				}
			}
		}
	}
	
	/**
	 * Uses only id, matching equals, so nodes with the same id are equal even if their names or
	 * sort values differ; a null id hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SysStructureColVo other = (SysStructureColVo) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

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

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getColWidth() {
		return colWidth;
	}

	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}

	public int getColSort() {
		return colSort;
	}

	public void setColSort(int colSort) {
		this.colSort = colSort;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<SysStructureColVo> getChildList() {
		return childList;
	}

	public void setChildList(List<SysStructureColVo> childList) {
		this.childList = childList;
	}

	public int getColType() {
		return colType;
	}

	public void setColType(int colType) {
		this.colType = colType;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
}
