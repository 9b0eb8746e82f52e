/*
 * Serializable area record holding its own ID, code and name plus its parent's; OperLog tags its
 * own fields and the parent ID, and childList nests areas into a tree.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 地区表
 */
@Data
public class SysAreaManager implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 地区内码
	 */
	@OperLog(i18nKey = "地区内码")
	private Long areaID; 
	
	/**
	 * 地区编码
	 */
	@OperLog(i18nKey = "地区编码")
	private String areaCode; 
	
	/**
	 * 地区名称
	 */
	@OperLog(i18nKey = "地区名称")
	private String areaName; 
	
	/**
	 * 父地区内码
	 */
	@OperLog(i18nKey = "父地区内码")
	private Long parentAreaID;

	/**
	 * 父地区编码
	 */
	private String parentCode;

	/**
	 * 父地区名称
	 */
	private String parentName;

	/**
	 * Starts as an empty mutable list, not null, so children can be added to a new node directly.
	 */
	private List<SysAreaManager> childList = Lists.newArrayList();
}
