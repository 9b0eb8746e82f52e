/*
 * Serializable record pairing a data dictionary (ID, code, name) with one of its values (ID, code,
 * name), plus sort, operate flag and a 0/1 state; OperLog maps state 0 and 1 to 停用 and 启用, while
 * untagged stateName holds a state label.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

/**
 * 系统字典
 */
@Data
public class SysDataDic implements Serializable {
	/**
	 * Fixed serial version, so Java serialization does not derive one from the class structure.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 字典内码
	 */
	@OperLog(i18nKey = "字典内码")
	private Long dataDicID; 
	
	/**
	 * 字典代码
	 */
	@OperLog(i18nKey = "字典代码")
	private String dataDicCode; 
	
	/**
	 * 字典名称
	 */
	@OperLog(i18nKey = "字典名称")
	private String dataDicName; 
	
	/**
	 * 排序
	 */
	@OperLog(i18nKey = "排序")
	private Long sort; 
	
	/**
	 * 操作标识
	 */
	@OperLog(i18nKey = "操作标识")
	private Long operateFlag; 
	
	/**
	 * 字典值内码
	 */
	@OperLog(i18nKey = "字典值内码")
	private Long dataDicValueID; 
	
	/**
	 * 字典值代码
	 */
	@OperLog(i18nKey = "字典值代码")
	private String dataDicValueCode; 
	
	/**
	 * 字典值名称
	 */
	@OperLog(i18nKey = "字典值名称")
	private String dataDicValueName; 
	
	/**
	 * 状态 0 停用 1 启用
	 */
	@OperLog(i18nKey = "启用状态", constKeys = {0L, 1L}, constTexts = {"停用", "启用"})
	private Integer state;

	/**
	 * 状态
	 */
	private String stateName;
}
