/*
 * Describes one reserved queue number rule. It holds a reserved number, a queue number prefix, an
 * examine type, a rule category and item, an enabled state, a priority and a queue number manager
 * identifier, scoped by hospital and department. Three ...Web strings sit beside ruleID, ruleItem
 * and state without any code linking them. A rule can hold others of its own type in childList. No
 * method validates or derives a value.
 */
package com.elrenia.bean.computerroommanagement;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * @classFunction 机房管理->检查规则预留号段配置的实体类, 到具体的规则
 */
public class RoomQueueNum implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
	 * Changing it breaks reading of older serialized data.
	 */
	private static final long serialVersionUID = 1L;

	// 预留号码
	@OperLog(i18nKey = "预留号码")
	private String reserveNo;

	// 排队号前缀
	@OperLog(i18nKey = "排队号前缀")
	private String prefixQueueNo;

	// 检查类型
	@OperLog(i18nKey = "检查类型")
	private String examineType;

	// 规则分类
	@OperLog(i18nKey = "规则分类", constKeys = { 0L, 1L, 2L, 3L }, constTexts = { "检查类型", "就诊类别", "检查项目", "检查机房" })
	private String ruleID;

	/**
	 * The annotation on ruleID lists four Long keys, 0 to 3, with four texts in the same order,
	 * while ruleID itself is a String. This separate text field is never filled from ruleID inside
	 * this class.
	 */
	private String ruleIDWeb;
	
	// 科室内码
	@OperLog(i18nKey = "科室内码")
	private Long departmentID;

	// 院区内码
	@OperLog(i18nKey = "院区内码")
	private Long hospitalID;

	// 规则项目
	@OperLog(i18nKey = "规则项目")
	private String ruleItem;

	private String ruleItemWeb;
	
	// 启用状态
	@OperLog(i18nKey = "启用状态", constKeys = { 0L, 1L }, constTexts = { "停用", "启用" })
	private Integer state;

	/**
	 * The annotation on state lists keys 0 and 1 with two texts. The class neither restricts state
	 * to those keys nor sets stateWeb from it.
	 */
	private String stateWeb;
	
	// 优先级
	@OperLog(i18nKey = "优先级")
	private Long priority;

	// 排队号管理内码
	@OperLog(i18nKey = "排队号管理内码")
	private Long queueNoManagerID;

	

	public String getRuleIDWeb() {
		return ruleIDWeb;
	}

	public void setRuleIDWeb(String ruleIDWeb) {
		this.ruleIDWeb = ruleIDWeb;
	}

	public String getRuleItemWeb() {
		return ruleItemWeb;
	}

	public void setRuleItemWeb(String ruleItemWeb) {
		this.ruleItemWeb = ruleItemWeb;
	}

	public String getStateWeb() {
		return stateWeb;
	}

	public void setStateWeb(String stateWeb) {
		this.stateWeb = stateWeb;
	}

	public String getRuleItem() {
		return ruleItem;
	}

	public void setRuleItem(String ruleItem) {
		this.ruleItem = ruleItem;
	}

	public Long getQueueNoManagerID() {
		return queueNoManagerID;
	}

	public void setQueueNoManagerID(Long queueNoManagerID) {
		this.queueNoManagerID = queueNoManagerID;
	}

	/**
	 * Although declared after other members, this initializer still runs before either
	 * constructor's body. Every new instance therefore starts with its own empty ArrayList.
	 */
	private List<RoomQueueNum> childList = Lists.newArrayList();

	public RoomQueueNum() {
	}

	/**
	 * Assigns the ten annotated fields in parameter order. The three ...Web strings stay null, and
	 * childList keeps its initial empty list.
	 */
	public RoomQueueNum(String reserveNo, String prefixQueueNo, String examineType, String ruleID, Long departmentID,
			Long hospitalID, String ruleItem, Integer state, Long priority, Long queueNoManagerID) {
		this.reserveNo = reserveNo;
		this.prefixQueueNo = prefixQueueNo;
		this.examineType = examineType;
		this.ruleID = ruleID;
		this.departmentID = departmentID;
		this.hospitalID = hospitalID;
		this.ruleItem = ruleItem;
		this.state = state;
		this.priority = priority;
		this.queueNoManagerID = queueNoManagerID;
	}

	public String getReserveNo() {
		return reserveNo;
	}

	public void setReserveNo(String reserveNo) {
		this.reserveNo = reserveNo;
	}

	public String getPrefixQueueNo() {
		return prefixQueueNo;
	}

	public void setPrefixQueueNo(String prefixQueueNo) {
		this.prefixQueueNo = prefixQueueNo;
	}

	public String getExamineType() {
		return examineType;
	}

	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}

	public String getRuleID() {
		return ruleID;
	}

	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}

	public Long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(Long departmentID) {
		this.departmentID = departmentID;
	}

	public Long getHospitalID() {
		return hospitalID;
	}

	public void setHospitalID(Long hospitalID) {
		this.hospitalID = hospitalID;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * Priority is a nullable Long. The class does no ordering or comparison, so any ranking by
	 * priority happens in callers.
	 */
	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	/**
	 * Returns the live list, so changes through the result alter this rule's children.
	 */
	public List<RoomQueueNum> getChildList() {
		return childList;
	}

	/**
	 * Stores the given reference without copying and accepts null, after which getChildList
	 * returns null.
	 */
	public void setChildList(List<RoomQueueNum> childList) {
		this.childList = childList;
	}
}
