/*
 * Describes whether one examination room is in use, keyed by hospital, department, examine type
 * and room code. It holds four Integer states: morning, afternoon, whole day and permanent. Each
 * state has a separate ...Web text, and examineTypeWeb and examineRoomName sit beside the examine
 * type and room code. None of these texts is filled from its coded field inside the class.
 * childList holds RoomExamineArrangeRule objects, not instances of this class. No method checks or
 * derives a value.
 */
package com.elrenia.bean.computerroommanagement;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * @classFunction 机房管理->指定或停用检查机房界面的实体类, 到具体的机房
 *
 */
public class RoomValidExaminRoom implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible edits.
	 * Changing it breaks reading of older serialized data.
	 */
	private static final long serialVersionUID = 1L;

	// 有效内码
	@OperLog(i18nKey = "有效内码")
	private Long validID;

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
	 * This display text has no OperLog annotation and is never derived from examineType here. It
	 * stays null unless set.
	 */
	private String examineTypeWeb;

	// 检查机房
	@OperLog(i18nKey = "检查机房")
	private String examineRoom;

	/**
	 * The room name is held apart from the room code in examineRoom. Changing one does not update
	 * the other.
	 */
	private String examineRoomName;

	// 上午状态
	@OperLog(i18nKey = "上午状态")
	private Integer aMState;

	/**
	 * The four ...Web strings mirror the four Integer states only if a caller sets them. Nothing
	 * here maps a state value to its text.
	 */
	private String aMStateWeb;

	// 下午状态
	@OperLog(i18nKey = "下午状态")
	private Integer pMState;

	private String pMStateWeb;

	// 全天状态
	@OperLog(i18nKey = "全天状态")
	private Integer dateState;

	private String dateStateWeb;

	// 永久状态
	@OperLog(i18nKey = "永久状态")
	private Integer foreverState;

	private String foreverStateWeb;

	public String getExamineRoomName() {
		return examineRoomName;
	}

	public void setExamineRoomName(String examineRoomName) {
		this.examineRoomName = examineRoomName;
	}

	public String getaMStateWeb() {
		return aMStateWeb;
	}

	public void setaMStateWeb(String aMStateWeb) {
		this.aMStateWeb = aMStateWeb;
	}

	public String getpMStateWeb() {
		return pMStateWeb;
	}

	public void setpMStateWeb(String pMStateWeb) {
		this.pMStateWeb = pMStateWeb;
	}

	public String getDateStateWeb() {
		return dateStateWeb;
	}

	public void setDateStateWeb(String dateStateWeb) {
		this.dateStateWeb = dateStateWeb;
	}

	public String getForeverStateWeb() {
		return foreverStateWeb;
	}

	public void setForeverStateWeb(String foreverStateWeb) {
		this.foreverStateWeb = foreverStateWeb;
	}

	/**
	 * The list element type is RoomExamineArrangeRule, so the children of a room entry are
	 * arrangement rules rather than other room entries. It starts as a new empty ArrayList for
	 * every instance.
	 */
	private List<RoomExamineArrangeRule> childList = Lists.newArrayList();

	/**
	 * Returns the live list, so entries added through the result belong to this room entry.
	 */
	public List<RoomExamineArrangeRule> getChildList() {
		return childList;
	}

	/**
	 * Replaces the list reference without copying and stores null if given.
	 */
	public void setChildList(List<RoomExamineArrangeRule> childList) {
		this.childList = childList;
	}

	public RoomValidExaminRoom() {
	}

	/**
	 * Sets the nine annotated fields. examineTypeWeb, examineRoomName and the four ...Web strings
	 * stay null, while childList keeps its initial empty list.
	 */
	public RoomValidExaminRoom(Long validID, Long hospitalID, Long departmentID, String examineType, String examineRoom,
			Integer aMState, Integer pMState, Integer dateState, Integer foreverState) {
		this.validID = validID;
		this.hospitalID = hospitalID;
		this.departmentID = departmentID;
		this.examineType = examineType;
		this.examineRoom = examineRoom;
		this.aMState = aMState;
		this.pMState = pMState;
		this.dateState = dateState;
		this.foreverState = foreverState;
	}

	public String getExamineTypeWeb() {
		return examineTypeWeb;
	}

	public void setExamineTypeWeb(String examineTypeWeb) {
		this.examineTypeWeb = examineTypeWeb;
	}

	public Long getValidID() {
		return validID;
	}

	public void setValidID(Long validID) {
		this.validID = validID;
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

	public String getExamineRoom() {
		return examineRoom;
	}

	public void setExamineRoom(String examineRoom) {
		this.examineRoom = examineRoom;
	}

	/**
	 * The morning, afternoon, whole day and permanent states are independent nullable Integers.
	 * This class applies no precedence among them, for example between dateState and aMState, so
	 * how they combine is decided by callers.
	 */
	public Integer getaMState() {
		return aMState;
	}

	public void setaMState(Integer aMState) {
		this.aMState = aMState;
	}

	public Integer getpMState() {
		return pMState;
	}

	public void setpMState(Integer pMState) {
		this.pMState = pMState;
	}

	public Integer getDateState() {
		return dateState;
	}

	public void setDateState(Integer dateState) {
		this.dateState = dateState;
	}

	/**
	 * May return null. Unboxing an unset permanent state into an int throws a
	 * NullPointerException.
	 */
	public Integer getForeverState() {
		return foreverState;
	}

	public void setForeverState(Integer foreverState) {
		this.foreverState = foreverState;
	}

}
