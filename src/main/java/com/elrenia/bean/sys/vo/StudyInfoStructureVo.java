/*
 * Pairs a structured-report item filled in for one examination with its list of drop-down option
 * values. It repeats the layout fields of a report cell, with fieldType and state as primitive
 * ints, and adds examineID to tie the item to an examination.
 */
package com.elrenia.bean.sys.vo;

import com.elrenia.bean.sys.StudyInfoStructureOptionValue;

import java.io.Serializable;
import java.util.List;

/**
 * 检查的结构化报告项目（填写的值）及其选项值
 */
public class StudyInfoStructureVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private Long examineID;
	private String structureID;
	private int colIndex;
	private int rowIndex;
	/**
	 * As a primitive int, an unset value reads as 0 rather than null, unlike the Integer fieldType
	 * in SysStructureItem.
	 */
	private int fieldType;
	private int state;
	private String defaultValue;
	/**
	 * Null until setValues is called; the class never creates the list itself, so check for null
	 * before iterating.
	 */
	private List<StudyInfoStructureOptionValue> values;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getExamineID() {
		return examineID;
	}

	public void setExamineID(Long examineID) {
		this.examineID = examineID;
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

	public List<StudyInfoStructureOptionValue> getValues() {
		return values;
	}

	public void setValues(List<StudyInfoStructureOptionValue> values) {
		this.values = values;
	}
}
