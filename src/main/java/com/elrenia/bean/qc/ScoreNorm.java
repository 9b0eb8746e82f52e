/*
 * Maps one quality-check scoring criterion row of the qc_score_norm table, linking it to a
 * template by qCTemplateId and holding its set score, remark, sort order, state and delete flag.
 * Each column name is given explicitly, and @JsonProperty keeps the mixed-case JSON keys for the
 * two qC-prefixed fields. The rest is plain accessors and a getter-based toString.
 */
package com.elrenia.bean.qc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 质控评分标准
 */
@Table(name = "qc_score_norm")
public class ScoreNorm implements Serializable {
    private static final long serialVersionUID = -2143324974024917467L;
    @Id
    private String id;//id
    @Column(name="qCScoreNormName")
    @JsonProperty("qCScoreNormName")
    private String qCScoreNormName;//评估标准名称
    /**
     * Refers to a template by its String id; this class performs no check that the template
     * exists.
     */
    @Column(name="qCTemplateId")
    @JsonProperty("qCTemplateId")
    private String qCTemplateId;//模版id
    /**
     * Set score as a nullable Integer; nothing here enforces a range or matches it against a
     * template total.
     */
    @Column(name="normScore")
    private Integer normScore;//规定分数
    @Column(name="remark")
    private String remark;//备注
    @Column(name="sort")
    private Integer sort;//排序
    @Column(name="state")
    private Integer state;//状态
    /**
     * Delete flag stored as an Integer; this class does not interpret its values.
     */
    @Column(name="deleteFlag")
    private Integer deleteFlag;//删除标记

    public String getId() {
        return id;
    }

    public String getQCScoreNormName() {
        return qCScoreNormName;
    }

    public String getQCTemplateId() {
        return qCTemplateId;
    }

    public Integer getNormScore() {
        return normScore;
    }

    public String getRemark() {
        return remark;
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

    /**
     * Without this, Jackson would map the setter to key "qcscoreNormName"; the annotation keeps
     * "qCScoreNormName".
     */
    @JsonProperty("qCScoreNormName")
    public void setQCScoreNormName(String qCScoreNormName) {
        this.qCScoreNormName = qCScoreNormName;
    }

    @JsonProperty("qCTemplateId")
    public void setQCTemplateId(String qCTemplateId) {
        this.qCTemplateId = qCTemplateId;
    }

    public void setNormScore(Integer normScore) {
        this.normScore = normScore;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
        // Prints each field through its getter, showing null fields as "null".
        return "ScoreNorm(id=" + this.getId() + ", qCScoreNormName=" + this.getQCScoreNormName() + ", qCTemplateId=" + this.getQCTemplateId() + ", normScore=" + this.getNormScore() + ", remark=" + this.getRemark() + ", sort=" + this.getSort() + ", state=" + this.getState() + ", deleteFlag=" + this.getDeleteFlag() + ")";
    }
}
