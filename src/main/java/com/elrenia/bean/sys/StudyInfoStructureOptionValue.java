/*
 * Holds one drop-down option of a structured-report item on an examination, linked to that item
 * through structureItemID, with plain getters and setters.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 检查的结构化报告项目选项值
 */
public class StudyInfoStructureOptionValue implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String				id;					// id-主键
	private String				structureItemID;	// studyinfo_structure id-所属检查结构化报告项目
	private String				optionValue;		// 下拉框选项值
	/**
	 * Being an Integer, this can be null as well as 0 or 1; unboxing a null value into an int
	 * throws a NullPointerException, so compare it with 1 instead.
	 */
	private Integer				defaultValue;		// 默认值(0：否，1：是)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStructureItemID() {
		return structureItemID;
	}

	public void setStructureItemID(String structureItemID) {
		this.structureItemID = structureItemID;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public Integer getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Integer defaultValue) {
		this.defaultValue = defaultValue;
	}
}
