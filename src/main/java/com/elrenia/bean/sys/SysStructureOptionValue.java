/*
 * Holds one option of a drop-down list that belongs to a structured report item, along with a flag
 * marking the default choice.
 */
package com.elrenia.bean.sys;

import com.elrenia.util.StringUtil;

import java.io.Serializable;

/**
 * 结构化报告列选项列表
 * 
 *
 */
public class SysStructureOptionValue implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String				id; // id-主键
	private String				structureItemID; // sys_structure_item id-所属结构化报告列表项
	private String				optionValue; // 下拉框选项值
	private Integer				defaultValue; // 默认值(0：否，1：是)

	public SysStructureOptionValue() {

	}

	/**
	 * Generates a new key on each call, whereas the no-argument constructor leaves id null until
	 * setId runs. defaultValue is stored as given, including null or values other than 0 and 1.
	 */
	public SysStructureOptionValue(String structureItemID, String optionValue, Integer defaultValue) {
		this.id = StringUtil.generationUUID();
		this.structureItemID = structureItemID;
		this.optionValue = optionValue;
		this.defaultValue = defaultValue;
	}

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
