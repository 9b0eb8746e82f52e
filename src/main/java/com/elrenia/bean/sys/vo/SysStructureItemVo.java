/*
 * Pairs a structured report template cell with its drop-down option values. It holds the layout
 * fields of SysStructureItem except deleteFlag, with fieldType as a primitive int. The option list
 * stays null until setValues is called.
 */
package com.elrenia.bean.sys.vo;

import com.elrenia.bean.sys.SysStructureOptionValue;

import java.io.Serializable;
import java.util.List;

/**
 * 结构化报告单元格及其选项值
 */
public class SysStructureItemVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String structureID;
	private int colIndex;
	private int rowIndex;
	/**
	 * Passing a null Integer here, such as an unset fieldType from SysStructureItem, throws a
	 * NullPointerException on unboxing.
	 */
	private int fieldType;
	private int state;
	private String defaultValue;
	private List<SysStructureOptionValue> values;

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

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public List<SysStructureOptionValue> getValues() {
		return values;
	}

	public void setValues(List<SysStructureOptionValue> values) {
		this.values = values;
	}
}
