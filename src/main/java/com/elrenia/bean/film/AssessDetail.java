/*
 * Maps one row of the film_assess_detail table, which holds a single score item of a film-quality
 * assessment. The row carries filmAssessId as a plain string, and no relationship mapping is
 * declared. The class has accessors for every column and a toString that prints them all.
 */
package com.elrenia.bean.film;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A期-胶片质量评估结果(多条数据细项评分数据)
 */
@Table(name = "film_assess_detail")
public class AssessDetail implements Serializable {

	private static final long serialVersionUID = -2147666734311766106L;
	@Id
	private String id;
	@Column(name="filmAssessId")
	private String filmAssessId;
	@Column(name="qCScoreTemplateId")
	private String qCScoreTemplateId;	//胶片质量评分模版ID
	@Column(name="qCScoreNormId")
	private String qCScoreNormId;		//胶片质量评分标准ID
	@Column(name="qCScoreNormName")
	private String qCScoreNormName;
	/**
	 * The score is kept as text, so any sum or comparison needs it parsed to a number first.
	 */
	@Column(name="normScore")
	private String normScore;
	@Column(name="deleteFlag")
	private Integer deleteFlag;
	public String getId() {
		return id;
	}
	public String getFilmAssessId() {
		return filmAssessId;
	}
	/**
	 * Under JavaBeans rules, getQCScoreTemplateId yields the property name "QCScoreTemplateId",
	 * because the first two letters are upper case. This does not match the field name
	 * qCScoreTemplateId, and tools that bind by property use the capitalised form.
	 */
	public String getQCScoreTemplateId() {
		return qCScoreTemplateId;
	}
	public String getQCScoreNormId() {
		return qCScoreNormId;
	}
	public String getQCScoreNormName() {
		return qCScoreNormName;
	}
	public String getNormScore() {
		return normScore;
	}
	public Integer getDeleteFlag() {
		return deleteFlag;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setFilmAssessId(String filmAssessId) {
		this.filmAssessId = filmAssessId;
	}
	public void setQCScoreTemplateId(String qCScoreTemplateId) {
		this.qCScoreTemplateId = qCScoreTemplateId;
	}
	public void setQCScoreNormId(String qCScoreNormId) {
		this.qCScoreNormId = qCScoreNormId;
	}
	public void setQCScoreNormName(String qCScoreNormName) {
		this.qCScoreNormName = qCScoreNormName;
	}
	public void setNormScore(String normScore) {
		this.normScore = normScore;
	}
	public void setDeleteFlag(Integer deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	@Override
	public String toString() {
		// Fields that are unset print as "null" instead of being left out.
		return "AssessDetail(id=" + this.getId() + ", filmAssessId=" + this.getFilmAssessId() + ", qCScoreTemplateId="
				+ this.getQCScoreTemplateId() + ", qCScoreNormId=" + this.getQCScoreNormId() + ", qCScoreNormName="
				+ this.getQCScoreNormName() + ", normScore=" + this.getNormScore() + ", deleteFlag=" + this.getDeleteFlag() + ")";
	}

}
