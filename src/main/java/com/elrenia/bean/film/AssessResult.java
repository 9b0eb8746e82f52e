/*
 * Maps one row of film_assess_result, which summarises one assessment of an examination. The row
 * holds a total score, an overall level, a count of films at each grade, who assessed it and when,
 * improvement notes, and a corrected flag. The class only stores values: it derives none of them
 * from AssessDetail rows and checks none of the code values noted on the fields. A toString prints
 * every column.
 */
package com.elrenia.bean.film;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A期-登片评估结果(一条数据统计汇总数据)
 */
@Table(name = "film_assess_result")
public class AssessResult implements Serializable {

	private static final long serialVersionUID = 6241817601800295244L;
	/**
	 * No generation strategy is declared, so the caller must assign the id.
	 */
	@Id
	private String id;
	@Column(name = "examineID")
	private String examineId;		//登记患者ID
	@Column(name = "hospitalID")
	private String hospitalId;		//登片医院ID或修订医院ID
	@Column(name = "departmentID")
	private String departmentId;	//登片部门ID或修订部门ID
	/**
	 * Only 0 and 1 are described as types, but any Integer, including null, is accepted.
	 */
	@Column(name = "assessType")
	private Integer assessType;		//类型 0：登片结果评估 1：修订结果评估
	/**
	 * The level codes are neither checked against nor derived from the score or the quantities, so
	 * they can disagree. For example, excellentQuantity 0 with assessLevel 1 is stored as given.
	 */
	@Column(name = "assessLevel")
	private Integer assessLevel;	//综合评级 1：优 2：良 3：废 4：差
	/**
	 * Nothing here sums the detail normScore strings into this total, so callers that change
	 * details must update it themselves.
	 */
	@Column(name = "assessScore")
	private Integer assessScore;	//总得分 
	/**
	 * The four quantities are independent counts, and no total is checked. For example, counts of
	 * 3, 1, 0 and 0 are stored as set, whatever the real number of films.
	 */
	@Column(name = "excellentQuantity")
	private Integer excellentQuantity;	//优片数量
	@Column(name = "goodQuantity")
	private Integer goodQuantity;		//良片数量
	@Column(name = "failQuantity")
	private Integer failQuantity;		//差片数量
	@Column(name = "wasteQuantity")
	private Integer wasteQuantity;		//废片数量
	@Column(name = "assessorId")
	private String assessorId;			//评估人ID按规定编码
	/**
	 * The getter and setter pass the same Date instance through, so a caller who changes that Date
	 * also changes the value held here.
	 */
	@Column(name = "assessTime")
	private Date assessTime;			//评估日期
	@Column(name = "assessor")
	private String assessor;			//评估人
	@Column(name = "evaContent")
	private String evaContent;			//主要问题及改进建议
	@Column(name = "partakeAssessorID")
	private String partakeAssessorId;	//参与人ID
	@Column(name = "partakeAssessor")
	private String partakeAssessor;		//参与人
	/**
	 * Under JavaBeans naming, getIsCorrect gives the property name "isCorrect". Values other than
	 * 0 and 1, and null, are accepted.
	 */
	@Column(name = "isCorrect")
	private Integer isCorrect;		//是否改掉 (0否1是)
	/**
	 * This is a nullable Integer; the class defines no codes for it.
	 */
	@Column(name = "deleteFlag")
	private Integer deleteFlag;		//标记删除

	public String getId() {
		return id;
	}

	public String getExamineId() {
		return examineId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public Integer getAssessType() {
		return assessType;
	}

	public Integer getAssessLevel() {
		return assessLevel;
	}

	public Integer getAssessScore() {
		return assessScore;
	}

	public Integer getExcellentQuantity() {
		return excellentQuantity;
	}

	public Integer getGoodQuantity() {
		return goodQuantity;
	}

	public Integer getFailQuantity() {
		return failQuantity;
	}

	public Integer getWasteQuantity() {
		return wasteQuantity;
	}

	public String getAssessorId() {
		return assessorId;
	}

	public Date getAssessTime() {
		return assessTime;
	}

	public String getAssessor() {
		return assessor;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public String getPartakeAssessorId() {
		return partakeAssessorId;
	}

	public String getPartakeAssessor() {
		return partakeAssessor;
	}

	public Integer getIsCorrect() {
		return isCorrect;
	}

	public Integer getDeleteFlag() {
		return deleteFlag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setExamineId(String examineId) {
		this.examineId = examineId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setAssessType(Integer assessType) {
		this.assessType = assessType;
	}

	public void setAssessLevel(Integer assessLevel) {
		this.assessLevel = assessLevel;
	}

	public void setAssessScore(Integer assessScore) {
		this.assessScore = assessScore;
	}

	public void setExcellentQuantity(Integer excellentQuantity) {
		this.excellentQuantity = excellentQuantity;
	}

	public void setGoodQuantity(Integer goodQuantity) {
		this.goodQuantity = goodQuantity;
	}

	public void setFailQuantity(Integer failQuantity) {
		this.failQuantity = failQuantity;
	}

	public void setWasteQuantity(Integer wasteQuantity) {
		this.wasteQuantity = wasteQuantity;
	}

	public void setAssessorId(String assessorId) {
		this.assessorId = assessorId;
	}

	public void setAssessTime(Date assessTime) {
		this.assessTime = assessTime;
	}

	public void setAssessor(String assessor) {
		this.assessor = assessor;
	}

	public void setEvaContent(String evaContent) {
		this.evaContent = evaContent;
	}

	public void setPartakeAssessorId(String partakeAssessorId) {
		this.partakeAssessorId = partakeAssessorId;
	}

	public void setPartakeAssessor(String partakeAssessor) {
		this.partakeAssessor = partakeAssessor;
	}

	public void setIsCorrect(Integer isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setDeleteFlag(Integer deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public String toString() {
		// assessTime is printed with Date.toString, which uses the JVM default time zone.
		return "AssessResult(id=" + this.getId() + ", examineId=" + this.getExamineId() + ", hospitalId="
				+ this.getHospitalId() + ", departmentId=" + this.getDepartmentId() + ", assessType="
				+ this.getAssessType() + ", assessLevel=" + this.getAssessLevel() + ", assessScore="
				+ this.getAssessScore() + ", excellentQuantity=" + this.getExcellentQuantity() + ", goodQuantity="
				+ this.getGoodQuantity() + ", failQuantity=" + this.getFailQuantity() + ", wasteQuantity="
				+ this.getWasteQuantity() + ", assessorId=" + this.getAssessorId() + ", assessTime="
				+ this.getAssessTime() + ", assessor=" + this.getAssessor() + ", evaContent=" + this.getEvaContent()
				+ ", partakeAssessorId=" + this.getPartakeAssessorId() + ", partakeAssessor="
				+ this.getPartakeAssessor() + ", isCorrect=" + this.getIsCorrect() + ", deleteFlag=" + this.getDeleteFlag() + ")";
	}

}
