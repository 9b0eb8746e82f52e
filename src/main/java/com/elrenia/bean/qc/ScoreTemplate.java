/*
 * Maps one row of the qc_score_template table, a scoring template tied to a system id and an
 * examination type. It holds the total score, the scoring method, four grade ranges stored as
 * Strings, evaluation text, sort order, state and a delete flag. Column names are given
 * explicitly. @JsonProperty fixes the JSON key of qCScoreType. The class has only accessors and a
 * toString, and it does not parse or check the grade ranges.
 */
package com.elrenia.bean.qc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Scoring template persisted to qc_score_template; each criterion row points back here through its
 * template id.
 */
@Table(name = "qc_score_template")
public class ScoreTemplate implements Serializable {
    private static final long serialVersionUID = 7569853459103526307L;
    /**
     * Primary key with the default column name, referenced as a String by criterion rows.
     */
    @Id
    private String id;//id
    @Column(name="systemId")
    private String systemId;//体系id
    @Column(name="templateName")
    private String templateName;//模版名称
    @Column(name="examineType")
    private String examineType;//检查类型
    /**
     * Scoring method as a nullable Integer; this class assigns no meaning to its values.
     */
    @Column(name="qCScoreType")
    @JsonProperty("qCScoreType")
    private Integer qCScoreType;//评分方式
    /**
     * Total score as a nullable Integer; nothing here checks it against the criteria scores.
     */
    @Column(name="totalScore")
    private Integer totalScore;//总分
    /**
     * Grade ranges are kept as raw Strings; any parsing or overlap check between excellent, good,
     * pass and fail ranges happens outside this class.
     */
    @Column(name="excellentScope")
    private String excellentScope;//优秀范围
    @Column(name="goodScope")
    private String goodScope;//良好范围
    @Column(name="passScope")
    private String passScope;//合格范围
    @Column(name="failScope")
    private String failScope;//不合格范围
    /**
     * Free-text evaluation content with no length or format rule here.
     */
    @Column(name="evaContent")
    private String evaContent;//评价内容
    @Column(name="sort")
    private Integer sort;//排序
    @Column(name="state")
    private Integer state;//状态
    /**
     * Delete flag stored as an Integer, with no interpretation in this class.
     */
    @Column(name="deleteFlag")
    private Integer deleteFlag;//删除标记

    public String getId() {
        return id;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getExamineType() {
        return examineType;
    }

    public Integer getQCScoreType() {
        return qCScoreType;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public String getExcellentScope() {
        return excellentScope;
    }

    public String getGoodScope() {
        return goodScope;
    }

    public String getPassScope() {
        return passScope;
    }

    public String getFailScope() {
        return failScope;
    }

    public String getEvaContent() {
        return evaContent;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getState() {
        return state;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    /**
     * Keeps the JSON key "qCScoreType" when reading; Jackson's default name from getQCScoreType
     * would be "qcscoreType".
     */
    @JsonProperty("qCScoreType")
    public void setQCScoreType(Integer qCScoreType) {
        this.qCScoreType = qCScoreType;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public void setExcellentScope(String excellentScope) {
        this.excellentScope = excellentScope;
    }

    public void setGoodScope(String goodScope) {
        this.goodScope = goodScope;
    }

    public void setPassScope(String passScope) {
        this.passScope = passScope;
    }

    public void setFailScope(String failScope) {
        this.failScope = failScope;
    }

    public void setEvaContent(String evaContent) {
        this.evaContent = evaContent;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    @Override
    public String toString() {
        // Concatenates all fields through their getters; null values appear as "null".
        return "ScoreTemplate(id=" + this.getId() + ", systemId=" + this.getSystemId() + ", templateName=" + this.getTemplateName() + ", examineType=" + this.getExamineType() + ", qCScoreType=" + this.getQCScoreType() + ", totalScore=" + this.getTotalScore() + ", excellentScope=" + this.getExcellentScope() + ", goodScope=" + this.getGoodScope() + ", passScope=" + this.getPassScope() + ", failScope=" + this.getFailScope() + ", evaContent=" + this.getEvaContent() + ", sort=" + this.getSort() + ", state=" + this.getState() + ", deleteFlag=" + this.getDeleteFlag() + ")";
    }
}
