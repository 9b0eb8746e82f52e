/*
 * Carries one schedule entry: hospital, department and schedule ids, examination type, weekday,
 * start and end times as strings, interval, quantity, rule, detail id and sort order, state, and a
 * list of ScheduleQueue entries. Most stored fields carry an @OperLog label, while
 * scheduleWeekName, ruleIDName, stateName, prefixQueueNo, examineStart, the two total strings and
 * the queue list carry none. All accessors are plain reads and writes with no validation or
 * derived values.
 */
package com.elrenia.bean.registrationcheck;

import com.elrenia.bean.schedule.ScheduleQueue;
import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class SysScheduleWeek implements Serializable
{

    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    //排班编号
    @OperLog(i18nKey = "排班编号")
    private Long scheduleID;
    //医院编号
    @OperLog(i18nKey = "医院编号")
    private Long hospitalID;
    //科室编号
    @OperLog(i18nKey = "科室编号")
    private Long departmentID;
    //检查类型
    @OperLog(i18nKey = "检查类型")
    private String examineType;
    //排班名称
    @OperLog(i18nKey = "排班名称")
    private String scheduleName;
    //星期
    @OperLog(i18nKey = "星期")
    private String scheduleWeek;
    //星期名称
    private String scheduleWeekName;
    //开始时间
    @OperLog(i18nKey = "开始时间")
    private String startTime;
    //结束时间
    @OperLog(i18nKey = "结束时间")
    private String endTime;
    //时间间隔
    @OperLog(i18nKey = "时间间隔")
    private Integer timeSpace;
    //放号量
    @OperLog(i18nKey = "放号量")
    private Integer quantity;
    //规则分类
    @OperLog(i18nKey = "规则分类")
    private String ruleID;
    //规则名称
    private String ruleIDName;
    //规则项目
    @OperLog(i18nKey = "规则项目")
    private String ruleItem;
    //排班明细编号
    @OperLog(i18nKey = "排班明细编号")
    private Long detailID;
    //排班明细排序
    @OperLog(i18nKey = "排班明细排序")
    private Long detailSort;
    //是否可用
    @OperLog(i18nKey = "是否可用")
    private Integer state;
    //是否可用
    private String stateName;
    //前缀排队号
    private String prefixQueueNo;

    private String examineStart;

    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing by the caller,
     * which fails on non-numeric text.
     */
    private String ruleItemTotal;

    /**
     * Like ruleItemTotal, a string count with no link to quantity or to the size of
     * scheduleQueueList; it holds whatever the caller sets.
     */
    private String scheduleTotal;
    //排队队列列表
    private List<ScheduleQueue> scheduleQueueList = Lists.newArrayList();


    public String getRuleItemTotal() {
        return ruleItemTotal;
    }

    public void setRuleItemTotal(String ruleItemTotal) {
        this.ruleItemTotal = ruleItemTotal;
    }

    public String getScheduleTotal() {
        return scheduleTotal;
    }

    public void setScheduleTotal(String scheduleTotal) {
        this.scheduleTotal = scheduleTotal;
    }

    public String getExamineStart() {
        return examineStart;
    }

    public void setExamineStart(String examineStart) {
        this.examineStart = examineStart;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this object; on a new
     * instance it is an empty list rather than null.
     */
    public List<ScheduleQueue> getScheduleQueueList() {
        return scheduleQueueList;
    }

    /**
     * Replaces the list reference as given; passing null undoes the empty-list default, and later
     * getScheduleQueueList calls return null.
     */
    public void setScheduleQueueList(List<ScheduleQueue> scheduleQueueList) {
        this.scheduleQueueList = scheduleQueueList;
    }

    public String getPrefixQueueNo() {
        return prefixQueueNo;
    }

    public void setPrefixQueueNo(String prefixQueueNo) {
        this.prefixQueueNo = prefixQueueNo;
    }

    public Long getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Long scheduleID) {
        this.scheduleID = scheduleID;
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

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getScheduleWeek() {
        return scheduleWeek;
    }

    public void setScheduleWeek(String scheduleWeek) {
        this.scheduleWeek = scheduleWeek;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns an Integer that may be null; unboxing it into an int throws NullPointerException
     * when unset.
     */
    public Integer getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(Integer timeSpace) {
        this.timeSpace = timeSpace;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * Accepts any Integer, including zero, negative or null; no bound against timeSpace or the
     * time window is checked.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getRuleID() {
        return ruleID;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public String getRuleItem() {
        return ruleItem;
    }

    public void setRuleItem(String ruleItem) {
        this.ruleItem = ruleItem;
    }

    public Long getDetailID() {
        return detailID;
    }

    public void setDetailID(Long detailID) {
        this.detailID = detailID;
    }

    public Long getDetailSort() {
        return detailSort;
    }

    public void setDetailSort(Long detailSort) {
        this.detailSort = detailSort;
    }

    /**
     * state is a numeric code while stateName is a separate string; setting one never updates the
     * other.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * ruleIDName is independent of ruleID; the caller fills it, and it is not recomputed when
     * ruleID changes.
     */
    public String getRuleIDName() {
        return ruleIDName;
    }

    public void setRuleIDName(String ruleIDName) {
        this.ruleIDName = ruleIDName;
    }

    public String getScheduleWeekName() {
        return scheduleWeekName;
    }

    /**
     * Stores the weekday's display text beside scheduleWeek without checking that the two agree.
     */
    public void setScheduleWeekName(String scheduleWeekName) {
        this.scheduleWeekName = scheduleWeekName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
