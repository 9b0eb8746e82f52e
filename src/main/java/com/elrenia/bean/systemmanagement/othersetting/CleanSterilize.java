/*
 * Serializable record of one sterilization field setting. Lombok @Data generates its getters,
 * setters, equals, hashCode and toString. Fields marked with OperLog carry the label key that the
 * operation log uses for them.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CleanSterilize implements Serializable {

    private static final long serialVersionUID = 1L;

	//消毒ID
	@OperLog(i18nKey = "消毒内码")
	private Long sterilizeID;
	//院区ID
	@OperLog(i18nKey = "院区内码")
	private Long hospitalID;
	//院区
	private String hospitalName;
	//科室ID
	@OperLog(i18nKey = "科室内码")
	private Long departmentID;
	//科室
	private String departmentName;
	//检查类型ID
	private Long examineTypeID;
	//检查类型
	@OperLog(i18nKey = "检查类型")
	private String examineType;
	//检查类型
	private String examineTypeName;
	//单位
	@OperLog(i18nKey = "单位")
	private String fieldUnit;
	//字段代码
	@OperLog(i18nKey = "字段代码")
	private String fieldCode;
	//字段名称
	@OperLog(i18nKey = "字段名称")
	private String fieldName;
	//字段类型
	@OperLog(i18nKey = "数据类型")
	private Integer fieldType;
	//字段类型名称
	private String fieldTypeName;
	//是否可用
	@OperLog(i18nKey = "可用状态")
	private Integer state;
	//状态名称
	private String stateName;
	//默认值
	@OperLog(i18nKey = "默认值")
	private String defaultV;
	//默认值名称
	private String defaultValue;
	//时间类型
	@OperLog(i18nKey = "时间类型")
	private String dateTimeType;

	/**
	 * 消毒值
	 */
	private List<CleanSterilizeValue> cleanSterilizeValueList = Lists.newArrayList();
	/**
	 * 消毒子类
	 */
	private List<CleanSterilizeValue> childList = Lists.newArrayList();

}
