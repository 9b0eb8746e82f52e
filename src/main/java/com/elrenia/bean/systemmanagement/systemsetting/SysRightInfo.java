/*
 * Holds one permission record that can form a tree: parentRightID refers to a parent, and
 * childList holds children. The name fields sit beside their coded values and carry no @OperLog
 * tag.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SysRightInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@OperLog(i18nKey = "权限内码")
	private Long rightID;
	
	@OperLog(i18nKey = "权限名称")
	private String rightName;
	
	@OperLog(i18nKey = "权限描述")
	private String rightDesc;
	
	/**
	 * constKeys and constTexts pair by position: key 0 goes with 停用 and key 1 with 启用.
	 */
	@OperLog(i18nKey = "启用状态", constKeys = {0L, 1L}, constTexts = {"停用", "启用"})
	private Integer state;
	private String stateName;
	
	@OperLog(i18nKey = "权限分类")
	private Integer rightType;
	private String rightTypeName;
	
	@OperLog(i18nKey = "父权限内码")
	private Long parentRightID;
	private String parentRightName;
	
	/**
	 * Starts as an empty list rather than null, so children can be added straight away.
	 */
	private List<SysRightInfo> childList = Lists.newArrayList();

}
