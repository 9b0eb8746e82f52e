/*
 * Holds one examination record with patient, examination, queue and call fields. Every member is a
 * private field with a plain getter and setter, and no method checks, converts or derives a value.
 * Any field stays null until a caller sets it, and each setter changes only its own field.
 */
package com.elrenia.bean.casesquery;

import java.io.Serializable;
import java.util.Date;

public class RisStudyInfoCall implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back after compatible edits.
     * Changing it makes previously serialized data fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String examineID;
    private String accessionNumber;
    private String patientID; // 病人ID
    /**
     * This is a wrapper Integer, so null stands for an unset value, and auto-unboxing a null
     * result into an int throws a NullPointerException.
     */
    private Integer patientSex; // 病人性别
    /**
     * Age and its unit are stored separately. Nothing in the class combines them or checks that a
     * unit is present when an age is, so callers must read both together.
     */
    private Integer age; // 病人年龄
    private String ageUnit; // 年龄单位
    /**
     * The numeric state and its display name in workStateStr are independent. Setting one never
     * updates the other, so a caller that changes the code must also set the text.
     */
    private Integer workState; // 工作状态
    private String workStateStr; // 工作状态名称
    /**
     * The values 0 and 1 are only a convention here. The Byte field accepts any byte value or
     * null, and nothing in the class rejects other values.
     */
    private Byte afternoonExam; // 1 表示下午检查，0 表示上午检查
    private String exmaineType; // 检查类型
    private String examineItem;
    private String examineRoom;
    private String examinePart;
    private String stayInsu;
    /**
     * The queue number and its prefix are kept in two fields, and this class never joins them.
     * Building the full displayed number, for example prefix "A" plus "12", is left to the caller.
     */
    private String queueNo; // 排队号
    private String prefixQueueNo; // 队列前缀
    private String chineseName;
    /**
     * haveCall, callTime and callMessage are set independently. Marking a record as called does
     * not stamp callTime, and a caller must set each one.
     */
    private Byte haveCall;
    private Date callTime;
    private String callMessage;
    private String remark;
    private String createUser; // 创建用户
    private Date updateTime; // 更新时间

    public String getWorkStateStr() {
        return workStateStr;
    }

    public void setWorkStateStr(String workStateStr) {
        this.workStateStr = workStateStr;
    }

    public String getExaminePart() {
        return examinePart;
    }

    public void setExaminePart(String examinePart) {
        this.examinePart = examinePart;
    }

    public String getExamineID() {
	return examineID;
    }

    public void setExamineID(String examineID) {
	this.examineID = examineID;
    }

    public String getAccessionNumber() {
	return accessionNumber;
    }

    public void setAccessionNumber(String accessionNumber) {
	this.accessionNumber = accessionNumber;
    }

    public String getPatientID() {
	return patientID;
    }

    public void setPatientID(String patientID) {
	this.patientID = patientID;
    }

    public Integer getPatientSex() {
	return patientSex;
    }

    public void setPatientSex(Integer patientSex) {
	this.patientSex = patientSex;
    }

    public Integer getAge() {
	return age;
    }

    public void setAge(Integer age) {
	this.age = age;
    }

    public String getAgeUnit() {
	return ageUnit;
    }

    public void setAgeUnit(String ageUnit) {
	this.ageUnit = ageUnit;
    }

    public Integer getWorkState() {
	return workState;
    }

    public void setWorkState(Integer workState) {
	this.workState = workState;
    }

    public Byte getAfternoonExam() {
	return afternoonExam;
    }

    public void setAfternoonExam(Byte afternoonExam) {
	this.afternoonExam = afternoonExam;
    }

    public String getExmaineType() {
	return exmaineType;
    }

    public void setExmaineType(String exmaineType) {
	this.exmaineType = exmaineType;
    }

    public String getExamineItem() {
	return examineItem;
    }

    public void setExamineItem(String examineItem) {
	this.examineItem = examineItem;
    }

    public String getExamineRoom() {
	return examineRoom;
    }

    public void setExamineRoom(String examineRoom) {
	this.examineRoom = examineRoom;
    }

    public String getStayInsu() {
	return stayInsu;
    }

    public void setStayInsu(String stayInsu) {
	this.stayInsu = stayInsu;
    }

    public String getQueueNo() {
	return queueNo;
    }

    public void setQueueNo(String queueNo) {
	this.queueNo = queueNo;
    }

    public String getPrefixQueueNo() {
	return prefixQueueNo;
    }

    public void setPrefixQueueNo(String prefixQueueNo) {
	this.prefixQueueNo = prefixQueueNo;
    }

    public String getChineseName() {
	return chineseName;
    }

    public void setChineseName(String chineseName) {
	this.chineseName = chineseName;
    }

    public Byte getHaveCall() {
	return haveCall;
    }

    public void setHaveCall(Byte haveCall) {
	this.haveCall = haveCall;
    }

    /**
     * Returns the stored Date object itself rather than a copy. A caller that mutates it, for
     * example with setTime, changes this record as well.
     */
    public Date getCallTime() {
	return callTime;
    }

    /**
     * Stores the caller's Date reference as is. Later changes the caller makes to that Date show
     * up in this record.
     */
    public void setCallTime(Date callTime) {
	this.callTime = callTime;
    }

    public String getCallMessage() {
	return callMessage;
    }

    public void setCallMessage(String callMessage) {
	this.callMessage = callMessage;
    }

    public String getRemark() {
	return remark;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public String getCreateUser() {
	return createUser;
    }

    public void setCreateUser(String createUser) {
	this.createUser = createUser;
    }

    public Date getUpdateTime() {
	return updateTime;
    }

    /**
     * Like callTime, the Date reference is kept without copying. Nothing refreshes it
     * automatically when other fields change.
     */
    public void setUpdateTime(Date updateTime) {
	this.updateTime = updateTime;
    }

}
