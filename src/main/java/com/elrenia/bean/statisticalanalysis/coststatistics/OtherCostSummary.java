/*
 * Holds one fee summary row grouped by a caller-chosen dimension, kept as a code and a display
 * name, alongside examine type and item pairs, a text fee total, a column list and an assembled
 * string. It only stores what the setters are given and returns it through the getters, with no
 * checks and no derived values.
 */
package com.elrenia.bean.statisticalanalysis.coststatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class OtherCostSummary implements Serializable {

	/**
	 * 费用汇总（其他维度）
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given: nothing here restricts which dimension values are allowed or ties
	 * dimensionName to it.
	 */
	private String dimension;
	private String dimensionName;
	private String examineType;
	private String examineTypeName;
	private String examineItem;
	private String examineItemName;
	private String examineFeesTotal;
	/**
	 * Begins as an empty list rather than null. setColumnList stores the passed reference itself,
	 * so a null or a shared list is kept as is.
	 */
	private List<String> columnList = Lists.newArrayList();
	private String assembleString;
	
	public String getDimension() {
		return dimension;
	}
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}
	public String getExamineType() {
		return examineType;
	}
	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}
	public String getExamineTypeName() {
		return examineTypeName;
	}
	public void setExamineTypeName(String examineTypeName) {
		this.examineTypeName = examineTypeName;
	}
	public String getExamineItem() {
		return examineItem;
	}
	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}
	public String getExamineItemName() {
		return examineItemName;
	}
	public void setExamineItemName(String examineItemName) {
		this.examineItemName = examineItemName;
	}
	public String getExamineFeesTotal() {
		return examineFeesTotal;
	}
	public void setExamineFeesTotal(String examineFeesTotal) {
		this.examineFeesTotal = examineFeesTotal;
	}
	public List<String> getColumnList() {
		return columnList;
	}
	public void setColumnList(List<String> columnList) {
		this.columnList = columnList;
	}
	public String getAssembleString() {
		return assembleString;
	}
	public void setAssembleString(String assembleString) {
		this.assembleString = assembleString;
	}
	public String getDimensionName() {
		return dimensionName;
	}
	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

}
