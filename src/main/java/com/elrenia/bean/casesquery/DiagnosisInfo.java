/*
 * Holds the text of one diagnosis for an examination as plain serializable fields, plus a list of
 * further DiagnosisInfo objects so records can nest as a tree. Values go in through the
 * constructors or setters and come out through getters, and no method checks or changes them.
 */
package com.elrenia.bean.casesquery;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class DiagnosisInfo implements Serializable {
  /**
   * Fixed serialization version: changing it makes instances serialized earlier fail to
   * deserialize.
   */
  private static final long serialVersionUID = 1L;

  @OperLog(i18nKey = "检查所见")
  private String findings;

  /*
   * 诊断结果
   */
  @OperLog(i18nKey = "检查诊断")
  private String diagnosis;

  /*
   * 术后医嘱
   */
  @OperLog(i18nKey = "术后医嘱")
  private String docAdvice;

  /**
   * 患者姓名
   */
  @OperLog(i18nKey = "患者姓名")
  private String patientName;

  /**
   * 书写医生
   */
  @OperLog(i18nKey = "书写医生")
  private String writeDoctor;

  /* 检查流水号 */
  @OperLog(i18nKey = "检查流水号")
  private Long examineID;

  /**
   * Starts as an empty mutable list for every instance because neither constructor assigns it, so
   * callers can add children without a null check unless setChildList was given null.
   */
  private List<DiagnosisInfo> childList = Lists.newArrayList();

  public List<DiagnosisInfo> getChildList() {
    // Returns the stored list itself, not a copy, so adding to the result changes this object's
    // children.
    return childList;
  }

  public void setChildList(List<DiagnosisInfo> childList) {
    this.childList = childList;
  }

  public DiagnosisInfo(String findings, String diagnosis, String docAdvice, String patientName, String writeDoctor,
      Long examineID) {
    this.findings = findings;
    this.diagnosis = diagnosis;
    this.docAdvice = docAdvice;
    this.patientName = patientName;
    this.writeDoctor = writeDoctor;
    this.examineID = examineID;
  }

  public DiagnosisInfo() {

  }

  public String getFindings() {
    return findings;
  }


  public void setFindings(String findings) {
    this.findings = findings;
  }


  public String getDiagnosis() {
    return diagnosis;
  }


  public void setDiagnosis(String diagnosis) {
    this.diagnosis = diagnosis;
  }


  public String getDocAdvice() {
    return docAdvice;
  }


  public void setDocAdvice(String docAdvice) {
    this.docAdvice = docAdvice;
  }


  public String getPatientName() {
    return patientName;
  }


  public void setPatientName(String patientName) {
    this.patientName = patientName;
  }


  public String getWriteDoctor() {
    return writeDoctor;
  }


  public void setWriteDoctor(String writeDoctor) {
    this.writeDoctor = writeDoctor;
  }


  public Long getExamineID() {
    return examineID;
  }


  public void setExamineID(Long examineID) {
    this.examineID = examineID;
  }

}
