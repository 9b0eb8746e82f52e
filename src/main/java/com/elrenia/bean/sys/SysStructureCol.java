/*
 * Represents one column header of a structured report. It is tied to its report by structureID and
 * to a parent column by parentID, so columns form a tree whose depth is held in level. The full
 * constructor generates a new key and sets state to 1, while the empty one leaves every field at
 * its default. equals and hashCode compare only name, level, parent, state and report, so two
 * columns that differ only in id, width, sort, index, type or field type count as equal.
 */
package com.elrenia.bean.sys;

import com.elrenia.util.StringUtil;

import java.io.Serializable;

/**
 * 结构化报告列表
 * 
 * 
 */
public class SysStructureCol implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String				id;			// id-主键
	private String				structureID; // sys_structure id-所属结构化报告
	private String				parentID; // sys_structure_col id-父ID
	private String				colName; // 列名称
	private int					level; // 结构化报告列表层级深度
	private int					colWidth;				 // 列宽度
	private Integer				colSort; // 列表排序
	private int					colIndex; // 列表顺序
	private int					state;			// 列状态
	private int					colType;				// 列类型
	private Integer				fieldType;

	/**
	 * Leaves id null and state 0, unlike the full constructor. All fields are then filled through
	 * the setters.
	 */
	public SysStructureCol() {

	}

	public SysStructureCol(String structureID, String parentID, String colName, int level, int colWidth,
			Integer colSort, int colIndex, int colType) {
		this.id = StringUtil.generationUUID();
		this.structureID = structureID;
		this.parentID = parentID;
		this.colName = colName;
		this.level = level;
		this.colWidth = colWidth;
		this.colSort = colSort;
		this.colIndex = colIndex;
		this.colType = colType;
		// Columns built this way always start with state 1, because the constructor takes no state
		// argument.
		this.state = 1;
	}

	/**
	 * Combines the same five fields that equals compares, multiplying by 31 at each step and using
	 * 0 for a null string, so equal objects get equal hashes. Changing any of those fields after
	 * the object is placed in a hash-based set or map leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((colName == null) ? 0 : colName.hashCode());
		result = prime * result + level;
		result = prime * result + ((parentID == null) ? 0 : parentID.hashCode());
		result = prime * result + state;
		result = prime * result + ((structureID == null) ? 0 : structureID.hashCode());
		return result;
	}

	/**
	 * Compares getClass() rather than using instanceof, so an instance of a subclass never equals
	 * a plain SysStructureCol. A null name, parent or report matches only another null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SysStructureCol other = (SysStructureCol) obj;
		if (colName == null) {
			if (other.colName != null) {
				return false;
			}
		} else if (!colName.equals(other.colName)) {
			return false;
		}

		if (level != other.level) {
			return false;
		}
		if (parentID == null) {
			if (other.parentID != null) {
				return false;
			}
		} else if (!parentID.equals(other.parentID)) {
			return false;
		}
		if (state != other.state) {
			return false;
		}
		if (structureID == null) {
			if (other.structureID != null) {
				return false;
			}
		} else if (!structureID.equals(other.structureID)) {
			return false;
		}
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

	public Integer getColSort() {
		return colSort;
	}

	public void setColSort(Integer colSort) {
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

	public int getColType() {
		return colType;
	}

	public void setColType(int colType) {
		this.colType = colType;
	}

	public Integer getFieldType() {
		return fieldType;
	}

	public void setFieldType(Integer fieldType) {
		this.fieldType = fieldType;
	}

}
