/*
 * JPA-mapped row of table qc_info, describing one quality-control scoring round and who created
 * and last changed it. The primary key is a String.
 */
package com.elrenia.bean.qc;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 质控评分（一次质控，其下的报告评分在ReportInfo_qc中，按QCID关联）
 */
@Data
@Table(name = "qc_info")
public class QCInfo implements Serializable {
    /**
     * Explicit version ID; changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 4513409815873540121L;
    @Id
    private String id;//id
    @Column(name="name")
    private String name;//质控名称
    @Column(name="createTime")
    private Date createTime;//创建时间
    @Column(name="creator")
    private String creator;//创建人ID
    @Column(name="creatorName")
    private String creatorName;//创建人
    @Column(name="updateTime")
    private Date updateTime;//修改时间
    @Column(name="updater")
    private String updater;//修改人ID
    @Column(name="updaterName")
    private String updaterName;//修改人
}
