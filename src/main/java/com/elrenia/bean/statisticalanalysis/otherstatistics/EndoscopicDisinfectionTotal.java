/*
 * Holds one row of an endoscope disinfection query: a disinfection date and station number linked
 * to a patient examination record, plus a column list and an assembled string. The accessors store
 * and return every value unchanged, and the values other than the column list are strings.
 */
package com.elrenia.bean.statisticalanalysis.otherstatistics;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class EndoscopicDisinfectionTotal implements Serializable {

	/**
	 * 内窥镜消毒查询
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Date kept as text, so nothing here parses it or checks its format.
	 */
	private String dateTime; // 消毒日期
	private String hisID; // HIS就诊号
	private String accessionNumber; // 检查号
	private String chineseName; // 姓名
	private String examineStart; // 检查日期
	private String diagnosis; // 诊断
	private String endoscapicNO; // 消毒台号
	/**
	 * Initialised to an empty list, so readers get a non-null list by default. The getter returns
	 * this live list, not a copy.
	 */
	private List<String> columnList = Lists.newArrayList();
	/**
	 * Free-form text with no format enforced here; whatever the caller sets is returned unchanged.
	 */
	private String assembleString;
	
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getHisID() {
		return hisID;
	}
	public void setHisID(String hisID) {
		this.hisID = hisID;
	}
	public String getAccessionNumber() {
		return accessionNumber;
	}
	public void setAccessionNumber(String accessionNumber) {
		this.accessionNumber = accessionNumber;
	}
	public String getExamineStart() {
		return examineStart;
	}
	public void setExamineStart(String examineStart) {
		this.examineStart = examineStart;
	}
	public String getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getEndoscapicNO() {
		return endoscapicNO;
	}
	public void setEndoscapicNO(String endoscapicNO) {
		this.endoscapicNO = endoscapicNO;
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
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
}
