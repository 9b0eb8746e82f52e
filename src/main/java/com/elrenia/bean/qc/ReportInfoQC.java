/*
 * Maps one row of the ReportInfo_qc table through JPA annotations, carrying patient, examination,
 * doctor and quality-check finding columns. Jackson annotations set the JSON name of the qCID
 * field and the date format of examineDT. Easypoi @Excel annotations pick the fields that become
 * spreadsheet columns and order them by orderNum 0 to 15. id, qCID, examineDoctorID and
 * writeDoctorID have no @Excel annotation, so they are left out of the export. Everything else is
 * plain getters, setters and a getter-based toString.
 */
package com.elrenia.bean.qc;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 报告信息表
 */
@Table(name="ReportInfo_qc")
public class ReportInfoQC implements Serializable{
    /**
     * Fixed serial version; changing it makes previously serialized instances unreadable into this
     * class.
     */
    private static final long serialVersionUID = -8916359956801779230L;
    @Id
    private String id;//id
    @Column(name="QCID")
    @JsonProperty("qCID")
    private String qCID;//质控id
    /**
     * Examination ID held as a String and exported as the first spreadsheet column, orderNum 0.
     */
    @Column(name="ExamineID")
    @Excel(name = "检查内码", orderNum = "0",width = 15)
    private String examineID;//检查内码
    @Column(name="ChineseName")
    @Excel(name = "患者名称", orderNum = "1",width = 15)
    private String chineseName;//中文名
    @Column(name="PatientSex")
    @Excel(name = "患者性别", orderNum = "2",width = 15)
    private String patientSex;//性别
    /**
     * Age is a nullable Integer read together with ageUnit in the next column; neither field
     * checks the other.
     */
    @Column(name="Age")
    @Excel(name = "年龄", orderNum = "3",width = 15)
    private Integer age;//年龄
    @Column(name="AgeUnit")
    @Excel(name = "年龄单位", orderNum = "4",width = 15)
    private String ageUnit;//年龄单位
    @Column(name="InPatientNo")
    @Excel(name = "住院号", orderNum = "5",width = 15)
    private String inPatientNo;//住院号
    @Column(name="OutPatientNo")
    @Excel(name = "门诊号", orderNum = "6",width = 15)
    private String outPatientNo;//门诊号
    /**
     * JSON output and the spreadsheet cell both use the same date-time pattern; for JSON the
     * instant is shown in GMT+8, so an instant at 02:00 UTC is written as 10:00.
     */
    @Column(name="ExamineDT")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Excel(name = "检查时间", orderNum = "7",width = 15,format = "yyyy-MM-dd HH:mm:ss")
    private Date examineDT;//检查日期
    /**
     * Doctor job number kept for storage only; the spreadsheet shows just the doctor name in
     * column 8.
     */
    @Column(name="ExamineDoctorID")
    private String examineDoctorID;//检查医生工号
    @Column(name="ExamineDoctor")
    @Excel(name = "检查医生", orderNum = "8",width = 15)
    private String examineDoctor;//检查医生
    /**
     * Writing doctor's job number, likewise not exported; the name goes to column 9.
     */
    @Column(name="WriteDoctorID")
    private String writeDoctorID;//书写医生工号
    @Column(name="WriteDoctor")
    @Excel(name = "书写医生", orderNum = "9",width = 15)
    private String writeDoctor;//书写医生
    /**
     * Columns 10 to 15 hold the quality-check findings as free Strings; this class places no limit
     * on their values.
     */
    @Column(name="TextDesc")
    @Excel(name = "文字描述不规范", orderNum = "10",width = 15)
    private String textDesc;//文字描述不规范
    @Column(name="DataError")
    @Excel(name = "数据不正确", orderNum = "11",width = 15)
    private String dataError;//数据不正确
    @Column(name="TextError")
    @Excel(name = "错别字", orderNum = "12",width = 15)
    private String textError;//错别字
    @Column(name="PictureSpec")
    @Excel(name = "留图不规范", orderNum = "13",width = 15)
    private String pictureSpec;//留图不规范
    @Column(name="BloodFlowDesc")
    @Excel(name = "血流未描述", orderNum = "14",width = 15)
    private String bloodFlowDesc;//血流未描述
    /**
     * Last export column, orderNum 15; a new exported field needs an orderNum above this to appear
     * after it.
     */
    @Column(name="IsMasculineError")
    @Excel(name = "报告检查错误阳性情况", orderNum = "15",width = 15)
    private String isMasculineError;//报告检查错误阳性情况
    public String getId() {
        return id;
    }

    public String getQCID() {
        return qCID;
    }

    public String getExamineID() {
        return examineID;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public Integer getAge() {
        return age;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public String getInPatientNo() {
        return inPatientNo;
    }

    public String getOutPatientNo() {
        return outPatientNo;
    }

    public Date getExamineDT() {
        return examineDT;
    }

    public String getExamineDoctorID() {
        return examineDoctorID;
    }

    public String getExamineDoctor() {
        return examineDoctor;
    }

    public String getWriteDoctorID() {
        return writeDoctorID;
    }

    public String getWriteDoctor() {
        return writeDoctor;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public String getDataError() {
        return dataError;
    }

    public String getTextError() {
        return textError;
    }

    public String getPictureSpec() {
        return pictureSpec;
    }

    public String getBloodFlowDesc() {
        return bloodFlowDesc;
    }

    public String getIsMasculineError() {
        return isMasculineError;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("qCID")
    public void setQCID(String qCID) {
        this.qCID = qCID;
    }

    public void setExamineID(String examineID) {
        this.examineID = examineID;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setInPatientNo(String inPatientNo) {
        this.inPatientNo = inPatientNo;
    }

    public void setOutPatientNo(String outPatientNo) {
        this.outPatientNo = outPatientNo;
    }

    public void setExamineDT(Date examineDT) {
        this.examineDT = examineDT;
    }

    public void setExamineDoctorID(String examineDoctorID) {
        this.examineDoctorID = examineDoctorID;
    }

    public void setExamineDoctor(String examineDoctor) {
        this.examineDoctor = examineDoctor;
    }

    public void setWriteDoctorID(String writeDoctorID) {
        this.writeDoctorID = writeDoctorID;
    }

    public void setWriteDoctor(String writeDoctor) {
        this.writeDoctor = writeDoctor;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }

    public void setDataError(String dataError) {
        this.dataError = dataError;
    }

    public void setTextError(String textError) {
        this.textError = textError;
    }

    public void setPictureSpec(String pictureSpec) {
        this.pictureSpec = pictureSpec;
    }

    public void setBloodFlowDesc(String bloodFlowDesc) {
        this.bloodFlowDesc = bloodFlowDesc;
    }

    public void setIsMasculineError(String isMasculineError) {
        this.isMasculineError = isMasculineError;
    }

    @Override
    public String toString() {
        // Reads every field through its getter; unlike an empty-string format, any null field
        // prints as the word "null".
        return "ReportInfoQC(id=" + this.getId() + ", qCID=" + this.getQCID() + ", examineID=" + this.getExamineID() + ", chineseName=" + this.getChineseName() + ", patientSex=" + this.getPatientSex() + ", age=" + this.getAge() + ", ageUnit=" + this.getAgeUnit() + ", inPatientNo=" + this.getInPatientNo() + ", outPatientNo=" + this.getOutPatientNo() + ", examineDT=" + this.getExamineDT() + ", examineDoctorID=" + this.getExamineDoctorID() + ", examineDoctor=" + this.getExamineDoctor() + ", writeDoctorID=" + this.getWriteDoctorID() + ", writeDoctor=" + this.getWriteDoctor() + ", textDesc=" + this.getTextDesc() + ", dataError=" + this.getDataError() + ", textError=" + this.getTextError() + ", pictureSpec=" + this.getPictureSpec() + ", bloodFlowDesc=" + this.getBloodFlowDesc() + ", isMasculineError=" + this.getIsMasculineError() + ")";
    }
}
