/*
 * Holds one schedule entry as a Lombok @Data bean, so getters, setters, equals, hashCode and
 * toString come from the fields below. It is Serializable with a fixed version id.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 
 * <p>Title:SysScheduleWeekGroup</p>
 * Description:排班管理
 */
@Data
public class SysScheduleWeekGroup implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Every field in this class carries an OperLog tag whose i18nKey is a Chinese display label.
	 */
	@OperLog(i18nKey = "排班编号")
	private Long scheduleID;
	@OperLog(i18nKey = "医院编号")
	private Long hospitalID;
	@OperLog(i18nKey = "科室编号")
	private Long departmentID;
	@OperLog(i18nKey = "检查类型")
	private String examineType;
	@OperLog(i18nKey = "排班名称")
	private String scheduleName;
	@OperLog(i18nKey = "星期")
	private String scheduleWeek;
	/**
	 * Start and end times are plain strings, so nothing here checks their format or that the start
	 * comes before the end.
	 */
	@OperLog(i18nKey = "开始时间")
	private String startTime;
	@OperLog(i18nKey = "结束时间")
	private String endTime;
	/**
	 * These are wrapper Integers, so they can be null as well as any int value.
	 */
	@OperLog(i18nKey = "时间间隔")
	private Integer timeSpace;
	@OperLog(i18nKey = "放号量")
	private Integer quantity;
	@OperLog(i18nKey = "规则分类")
	private String ruleID;
	@OperLog(i18nKey = "规则项目")
	private String ruleItem;
	
}
