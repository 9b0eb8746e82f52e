/*
 * Carries one examination's patient, staff, item and device details as serializable fields, plus a
 * list of child ExamineInfo objects that lets results nest as a tree. Values enter either through
 * the no-argument constructor followed by setters, or all at once through the full constructor.
 * They leave through getters, and nothing is validated or converted on the way. Every data field
 * except childList carries an OperLog annotation with a label key.
 */
package com.elrenia.bean.casesquery;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class ExamineInfo implements Serializable {
  /**
   * Explicit version, so the serialization check does not depend on the class's computed shape;
   * keep it unchanged while older serialized copies must still load.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 病人ID
   */
  @OperLog(i18nKey = "病历号")
  private String hisID;
  /**
   * 病人中文姓名
   */
  @OperLog(i18nKey = "中文姓名")
  private String chineseName;
  /**
   * 病人性别
   */
  @OperLog(i18nKey = "性别")
  private String patientSex;
  /**
   * 年龄
   */
  @OperLog(i18nKey = "年龄")
  private Integer age;
  /**
   * 审核医生
   */
  @OperLog(i18nKey = "审核医生")
  private String auditDoctor;
  /**
   * 修订医生
   */
  @OperLog(i18nKey = "修订医生")
  private String reviseDoctor;

  /**
   * 检查项目
   */
  @OperLog(i18nKey = "检查项目")
  private String examineItem;
  /**
   * 检查部位
   */
  @OperLog(i18nKey = "检查部位")
  private String examinePart;

  /**
   * modality is a free-form String; nothing here limits it to a fixed set of device values.
   */
  @OperLog(i18nKey = "检查设备")
  private String modality;

  /**
   * 书写医生
   */
  @OperLog(i18nKey = "书写医生")
  private String writeDoctor;

  /**
   * 会诊医生
   */
  @OperLog(i18nKey = "会诊医生")
  private String consulDoc;

  /**
   * 阴阳性
   */
  @OperLog(i18nKey = "阴阳性")
  private String isMasculine;

  /**
   * 病人标记
   */
  @OperLog(i18nKey = "病人标记")
  private String patientFlag;

  /**
   * 工作单位
   */
  @OperLog(i18nKey = "工作单位")
  private String company;

  /* 检查流水号 */
  @OperLog(i18nKey = "检查流水号")
  private Long examineID;

  @OperLog(i18nKey = "检查医生")
  private String examineDoctor;

  public String getExamineDoctor() {
    return examineDoctor;
  }

  public void setExamineDoctor(String examineDoctor) {
    this.examineDoctor = examineDoctor;
  }

  /**
   * Sets every field from its arguments in one call, including the child list. Java runs the
   * childList field initializer before this body, so the list passed here replaces the default
   * empty one. Passing null leaves getChildList returning null.
   */
  public ExamineInfo(String hisID, String chineseName, String patientSex, Integer age, String auditDoctor,
      String reviseDoctor, String examineItem, String examinePart, String modality, String writeDoctor,
      String consulDoc, String isMasculine, String patientFlag, String company, Long examineID, String examineDoctor,
      List<ExamineInfo> childList) {
    this.hisID = hisID;
    this.chineseName = chineseName;
    this.patientSex = patientSex;
    this.age = age;
    this.auditDoctor = auditDoctor;
    this.reviseDoctor = reviseDoctor;
    this.examineItem = examineItem;
    this.examinePart = examinePart;
    this.modality = modality;
    this.writeDoctor = writeDoctor;
    this.consulDoc = consulDoc;
    this.isMasculine = isMasculine;
    this.patientFlag = patientFlag;
    this.company = company;
    this.examineID = examineID;
    this.examineDoctor = examineDoctor;
    this.childList = childList;
  }

  /**
   * Default empty mutable list, kept only when the no-argument constructor builds the object; the
   * full constructor overwrites it with whatever list it receives.
   */
  private List<ExamineInfo> childList = Lists.newArrayList();

  /**
   * Leaves every field null except childList, so callers fill the bean through setters.
   */
  public ExamineInfo() {}

  public List<ExamineInfo> getChildList() {
    // Hands out the stored list rather than a copy, so edits through it change this object's
    // children; setChildList likewise stores the given reference as is.
    return childList;
  }

  public void setChildList(List<ExamineInfo> childList) {
    this.childList = childList;
  }

  public String getHisID() {
    return hisID;
  }

  public void setHisID(String hisID) {
    this.hisID = hisID;
  }

  public String getChineseName() {
    return chineseName;
  }

  public void setChineseName(String chineseName) {
    this.chineseName = chineseName;
  }

  public String getPatientSex() {
    return patientSex;
  }

  public void setPatientSex(String patientSex) {
    this.patientSex = patientSex;
  }

  /**
   * age is a boxed Integer, so it is null when unset, and callers that unbox it must check first.
   */
  public Integer getAge() {
    return age;
  }

  public void setAge(Integer age) {
    this.age = age;
  }

  public String getAuditDoctor() {
    return auditDoctor;
  }

  public void setAuditDoctor(String auditDoctor) {
    this.auditDoctor = auditDoctor;
  }

  public String getReviseDoctor() {
    return reviseDoctor;
  }

  public void setReviseDoctor(String reviseDoctor) {
    this.reviseDoctor = reviseDoctor;
  }

  public String getExamineItem() {
    return examineItem;
  }

  public void setExamineItem(String examineItem) {
    this.examineItem = examineItem;
  }

  public String getExaminePart() {
    return examinePart;
  }

  public void setExaminePart(String examinePart) {
    this.examinePart = examinePart;
  }

  public String getModality() {
    return modality;
  }

  public void setModality(String modality) {
    this.modality = modality;
  }

  public String getWriteDoctor() {
    return writeDoctor;
  }

  public void setWriteDoctor(String writeDoctor) {
    this.writeDoctor = writeDoctor;
  }

  public String getConsulDoc() {
    return consulDoc;
  }

  public void setConsulDoc(String consulDoc) {
    this.consulDoc = consulDoc;
  }

  public String getIsMasculine() {
    return isMasculine;
  }

  public void setIsMasculine(String isMasculine) {
    this.isMasculine = isMasculine;
  }

  public String getPatientFlag() {
    return patientFlag;
  }

  public void setPatientFlag(String patientFlag) {
    this.patientFlag = patientFlag;
  }

  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public Long getExamineID() {
    return examineID;
  }

  public void setExamineID(Long examineID) {
    this.examineID = examineID;
  }

}
