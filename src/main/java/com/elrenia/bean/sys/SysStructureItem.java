/*
 * Describes one cell of a structured report template, placed by column and row index within the
 * report given by structureID. The four-argument constructor builds a new cell with a fresh UUID
 * id, state 1 and deleteFlag 0. The no-argument constructor leaves every field at its Java
 * default, to be filled through the setters.
 */
package com.elrenia.bean.sys;

import com.elrenia.util.StringUtil;

import java.io.Serializable;

/**
 * 结构化报告单元格（行与列交叉的项目）
 */
public class SysStructureItem implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String				id;				// id-主键
	private String				structureID;	// sys_structure id-所属结构化报告
	private int					colIndex;		// 列顺序
	private int					rowIndex;		// 行顺序
	private Integer				fieldType;		// 项目类型
	private int					state;			// 项目状态
	private int					deleteFlag;		// 删除标志(0:正常,1:已删除)
	private String				defaultValue;	// 默认值

	/**
	 * Leaves id, structureID, fieldType and defaultValue null and the int fields at 0, so state is
	 * 0 here, unlike the 1 set by the other constructor.
	 */
	public SysStructureItem() {
	}

	/**
	 * defaultValue is not set here and stays null.
	 */
	public SysStructureItem(String structureID, int colIndex, int rowIndex, Integer fieldType) {
		this.id = StringUtil.generationUUID();
		this.structureID = structureID;
		this.colIndex = colIndex;
		this.rowIndex = rowIndex;
		this.fieldType = fieldType;
		this.state = 1;
		this.deleteFlag = 0;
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

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Integer getFieldType() {
		return fieldType;
	}

	public void setFieldType(Integer fieldType) {
		this.fieldType = fieldType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
