/*
 * Holds one historical measurement row: examination, hospital and department identifiers, patient
 * details, one named measurement with unit, value, flag and type, and menstrual-period and
 * gestational fields. Four fields refer to other HistoryMeasure objects, so one instance can point
 * to up to four further instances, one per field. There are no declared constructors and no
 * annotations, so instances start empty and are filled through setters. Every value, dates and
 * numbers included, is kept as the String it was set to.
 */
package com.elrenia.bean.casesquery;

import java.io.Serializable;

public class HistoryMeasure implements Serializable {

  /**
   * Fixed serialization version; serialized instances stay readable only while it remains 1L.
   */
  private static final long serialVersionUID = 1L;

  /* 检查流水号 */
  private Long examineID;

  /** 院区内码 */
  private Long hospitalID;

  /**
   * 科室内码
   */
  private Long departmentID;

  /**
   * 检查开始
   */
  private String examineStart;

  /**
   * 病人ID
   */
  private String hisID;

  /**
   * 病人中文姓名
   */
  private String chineseName;

  /**
   * 病人性别
   */
  private String patientSex;

  /**
   * 出生日期
   */
  private String birthdate;

  /**
   * 证件号码
   */
  private String identityCard;

  /**
   * 登记时间
   */
  private String regTime;

  /**
   * 测量项目
   */
  private String measureName;

  /**
   * 测量项目单位
   */
  private String measureUnit;

  /**
   * 测量值
   */
  private String measureValue;

  /**
   * 测量值标记
   */
  private String measureFlag;

  /**
   * 测量值类型
   */
  private String measureType;
  /** 末次月经日期 */
  private String lastMenstrualPeriod;
  /** 当前月经日期 */
  private String curMenstrualPeriod;
  /** 胎龄(LMP) */
  private String gestationalAge;
  /** 当前测量孕龄 */
  private String curGestationalAge;
  /** 双顶径 */
  private String doubleTopDiameter;
  /** 腹围 */
  private String abdominalGirth;
  /** 股骨长 */
  private String femurLength;

  /**
   * Each of these four references starts null and changes only through its setter. Because they
   * point to the same class, serializing an instance also serializes every instance reachable
   * through them. Java serialization writes an object reached twice only once, so shared or
   * circular links do not loop.
   */
  private HistoryMeasure gestationalAgeObj;
  private HistoryMeasure doubleTopDiameterObj;
  private HistoryMeasure abdominalGirthObj;
  private HistoryMeasure femurLengthObj;

  public Long getExamineID() {
    return examineID;
  }

  public void setExamineID(Long examineID) {
    this.examineID = examineID;
  }

  public Long getHospitalID() {
    return hospitalID;
  }

  public void setHospitalID(Long hospitalID) {
    this.hospitalID = hospitalID;
  }

  public Long getDepartmentID() {
    return departmentID;
  }

  public void setDepartmentID(Long departmentID) {
    this.departmentID = departmentID;
  }

  public String getExamineStart() {
    return examineStart;
  }

  public void setExamineStart(String examineStart) {
    this.examineStart = examineStart;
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

  public String getBirthdate() {
    return birthdate;
  }

  public void setBirthdate(String birthdate) {
    this.birthdate = birthdate;
  }

  public String getIdentityCard() {
    return identityCard;
  }

  public void setIdentityCard(String identityCard) {
    this.identityCard = identityCard;
  }

  /**
   * regTime, like examineStart and birthdate, is stored as unparsed text, so whatever date format
   * the caller supplies is kept unchanged.
   */
  public String getRegTime() {
    return regTime;
  }

  public void setRegTime(String regTime) {
    this.regTime = regTime;
  }

  public String getMeasureName() {
    return measureName;
  }

  public void setMeasureName(String measureName) {
    this.measureName = measureName;
  }

  public String getMeasureUnit() {
    return measureUnit;
  }

  public void setMeasureUnit(String measureUnit) {
    this.measureUnit = measureUnit;
  }

  public String getMeasureValue() {
    return measureValue;
  }

  /**
   * Stores the text exactly as given, with no number parsing or unit check, so both "12.5" and
   * "abc" are accepted.
   */
  public void setMeasureValue(String measureValue) {
    this.measureValue = measureValue;
  }

  public String getMeasureFlag() {
    return measureFlag;
  }

  public void setMeasureFlag(String measureFlag) {
    this.measureFlag = measureFlag;
  }

  public String getMeasureType() {
    return measureType;
  }

  public void setMeasureType(String measureType) {
    this.measureType = measureType;
  }

  /**
   * gestationalAge and curGestationalAge are separate Strings; nothing here derives one from the
   * other or from the menstrual-period dates.
   */
  public String getGestationalAge() {
    return gestationalAge;
  }

  public void setGestationalAge(String gestationalAge) {
    this.gestationalAge = gestationalAge;
  }

  public String getDoubleTopDiameter() {
    return doubleTopDiameter;
  }

  public void setDoubleTopDiameter(String doubleTopDiameter) {
    this.doubleTopDiameter = doubleTopDiameter;
  }

  public String getAbdominalGirth() {
    return abdominalGirth;
  }

  public void setAbdominalGirth(String abdominalGirth) {
    this.abdominalGirth = abdominalGirth;
  }

  public String getFemurLength() {
    return femurLength;
  }

  public void setFemurLength(String femurLength) {
    this.femurLength = femurLength;
  }

  /**
   * Returns the linked instance, or null when none was set, so callers must check before reading
   * its fields.
   */
  public HistoryMeasure getGestationalAgeObj() {
    return gestationalAgeObj;
  }

  public void setGestationalAgeObj(HistoryMeasure gestationalAgeObj) {
    this.gestationalAgeObj = gestationalAgeObj;
  }

  public HistoryMeasure getDoubleTopDiameterObj() {
    return doubleTopDiameterObj;
  }

  public void setDoubleTopDiameterObj(HistoryMeasure doubleTopDiameterObj) {
    this.doubleTopDiameterObj = doubleTopDiameterObj;
  }

  public HistoryMeasure getAbdominalGirthObj() {
    return abdominalGirthObj;
  }

  public void setAbdominalGirthObj(HistoryMeasure abdominalGirthObj) {
    this.abdominalGirthObj = abdominalGirthObj;
  }

  public HistoryMeasure getFemurLengthObj() {
    return femurLengthObj;
  }

  public void setFemurLengthObj(HistoryMeasure femurLengthObj) {
    this.femurLengthObj = femurLengthObj;
  }

  /**
   * These accessors belong to fields declared near the top of the class; both period dates are
   * plain Strings with no format enforced.
   */
  public String getLastMenstrualPeriod() {
    return lastMenstrualPeriod;
  }

  public void setLastMenstrualPeriod(String lastMenstrualPeriod) {
    this.lastMenstrualPeriod = lastMenstrualPeriod;
  }

  public String getCurMenstrualPeriod() {
    return curMenstrualPeriod;
  }

  public void setCurMenstrualPeriod(String curMenstrualPeriod) {
    this.curMenstrualPeriod = curMenstrualPeriod;
  }

  public String getCurGestationalAge() {
    return curGestationalAge;
  }

  public void setCurGestationalAge(String curGestationalAge) {
    this.curGestationalAge = curGestationalAge;
  }
}
