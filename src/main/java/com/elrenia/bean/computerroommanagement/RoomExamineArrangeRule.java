/*
 * Describes one examination room arrangement rule. It holds hospital and department identifiers,
 * an examine type, item, part and room, and morning, afternoon and waiting counts. Annotated
 * fields carry an OperLog label; the three ...web strings carry none and sit alongside their coded
 * counterparts with no link between them. A rule can hold further rules of the same type in
 * childList. Apart from starting that list empty, no method checks or derives a value.
 */
package com.elrenia.bean.computerroommanagement;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 机房管理->检查机房安排规则配置的实体类, 到具体的规则
 */
public class RoomExamineArrangeRule implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
	 * Changing it breaks reading of older serialized data.
	 */
	private static final long serialVersionUID = 1L;

	// 安排规则内码
	@OperLog(i18nKey = "安排规则内码")
	private Long arrangeRuleID;
	// 院区内码
	@OperLog(i18nKey = "院区内码")
	private Long hospitalID;
	// 科室内码
	@OperLog(i18nKey = "科室内码")
	private Long departmentID;

	// 检查类型
	@OperLog(i18nKey = "检查类型")
	private String examineType;

	/**
	 * This text field has no OperLog annotation and is separate from examineItem. Setting one
	 * leaves the other unchanged.
	 */
	private String examineItemweb;

	// 检查项目
	@OperLog(i18nKey = "检查项目")
	private String examineItem;

	// 检查部位
	@OperLog(i18nKey = "检查部位")
	private String examinePart;
	private String examinePartweb;

	// 检查机房
	@OperLog(i18nKey = "检查机房")
	private String examineRoom;
	/**
	 * Like examineItemweb and examinePartweb, this string is never filled from examineRoom inside
	 * this class, so it stays null unless a caller sets it.
	 */
	private String examineRoomweb;

	// 上午人数
	@OperLog(i18nKey = "上午人数")
	private Long aMCount;

	// 下午人数
	@OperLog(i18nKey = "下午人数")
	private Long pMCount;

	// 等待人数
	@OperLog(i18nKey = "等待人数")
	private Long waitCount;

	public String getExamineItemweb() {
		return examineItemweb;
	}

	public void setExamineItemweb(String examineItemweb) {
		this.examineItemweb = examineItemweb;
	}

	public String getExaminePartweb() {
		return examinePartweb;
	}

	public void setExaminePartweb(String examinePartweb) {
		this.examinePartweb = examinePartweb;
	}

	public String getExamineRoomweb() {
		return examineRoomweb;
	}

	public void setExamineRoomweb(String examineRoomweb) {
		this.examineRoomweb = examineRoomweb;
	}

	/**
	 * The initializer runs for both constructors, so a new rule always starts with its own empty,
	 * mutable ArrayList. getChildList therefore returns null only after setChildList(null).
	 */
	private List<RoomExamineArrangeRule> childList = Lists.newArrayList();

	/**
	 * Returns the live list, not a copy, so adding or removing entries through the result changes
	 * this rule's children directly.
	 */
	public List<RoomExamineArrangeRule> getChildList() {
		return childList;
	}

	/**
	 * Replaces the list reference without copying. A null argument is stored as is, and the
	 * caller's list becomes shared with this rule.
	 */
	public void setChildList(List<RoomExamineArrangeRule> childList) {
		this.childList = childList;
	}

	public RoomExamineArrangeRule() {
	}

	/**
	 * Sets the ten annotated fields only. The three ...web strings stay null, and childList keeps
	 * the empty list from its initializer.
	 */
	public RoomExamineArrangeRule(Long arrangeRuleID, Long hospitalID, Long departmentID, String examineType,
			String examineItem, String examinePart, String examineRoom, Long aMCount, Long pMCount, Long waitCount) {
		this.arrangeRuleID = arrangeRuleID;
		this.hospitalID = hospitalID;
		this.departmentID = departmentID;
		this.examineType = examineType;
		this.examineItem = examineItem;
		this.examinePart = examinePart;
		this.examineRoom = examineRoom;
		this.aMCount = aMCount;
		this.pMCount = pMCount;
		this.waitCount = waitCount;
	}

	public Long getArrangeRuleID() {
		return arrangeRuleID;
	}

	public void setArrangeRuleID(Long arrangeRuleID) {
		this.arrangeRuleID = arrangeRuleID;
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

	public String getExamineType() {
		return examineType;
	}

	public void setExamineType(String examineType) {
		this.examineType = examineType;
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

	public String getExamineRoom() {
		return examineRoom;
	}

	public void setExamineRoom(String examineRoom) {
		this.examineRoom = examineRoom;
	}

	/**
	 * May return null because the count is a Long wrapper. Unboxing it for arithmetic, such as
	 * adding morning and afternoon counts, throws a NullPointerException when it is unset.
	 */
	public Long getaMCount() {
		return aMCount;
	}

	public void setaMCount(Long aMCount) {
		this.aMCount = aMCount;
	}

	public Long getpMCount() {
		return pMCount;
	}

	public void setpMCount(Long pMCount) {
		this.pMCount = pMCount;
	}

	public Long getWaitCount() {
		return waitCount;
	}

	public void setWaitCount(Long waitCount) {
		this.waitCount = waitCount;
	}
}
