/*
 * Describes how one field of a named table is shown for one user: caption, width, visibility,
 * position, fixing, sort and alignment, plus a comma-separated list of field names. The object
 * only stores and returns these values; it neither parses fieldOrder nor checks any range.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 表字段配置表
 */
public class SysConfigTable implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String tableName;
	private String fieldName;
	private String displayName;
	/**
	 * These display settings are primitive ints, so a record that never had them set reads as 0
	 * rather than null. Only userID is a wrapper and can be null.
	 */
	private int displayWidth;
	private int fieldVisible;
	private int displayOrder;
	private int isFixed;
	private int sortType;
	private int alignType;
	private Long userID;
	/**
	 * Kept as one string. Splitting on the commas, trimming and handling an empty string are left
	 * to the caller; for example "name,sex,age" yields three field names.
	 */
	private String fieldOrder; // 以逗号隔开的字段名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	public int getFieldVisible() {
		return fieldVisible;
	}

	public void setFieldVisible(int fieldVisible) {
		this.fieldVisible = fieldVisible;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getIsFixed() {
		return isFixed;
	}

	public void setIsFixed(int isFixed) {
		this.isFixed = isFixed;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getAlignType() {
		return alignType;
	}

	public void setAlignType(int alignType) {
		this.alignType = alignType;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public String getFieldOrder() {
		return fieldOrder;
	}

	public void setFieldOrder(String fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

}
