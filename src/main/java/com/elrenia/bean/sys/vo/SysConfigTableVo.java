/*
 * Serializable holder that pairs a table name and a user ID with a list of table-form
 * configuration entries, filled either by the three-argument constructor or by the setters.
 */
package com.elrenia.bean.sys.vo;

import com.elrenia.bean.sys.SysConfigTable;

import java.io.Serializable;
import java.util.List;

public class SysConfigTableVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 表名
	 */
	public String tableName;
	
	/**
	 * 用户ID
	 */
	public Long userID;
	
	/**
	 * 表单配置列表
	 */
	public List<SysConfigTable> configTable;
	
	public SysConfigTableVo() {
		
	}
	
	/**
	 * Stores the given list reference as it is, so later changes the caller makes to that list
	 * show through getConfigTable; null is accepted for all three arguments.
	 */
	public SysConfigTableVo(String tableName, Long userID, List<SysConfigTable> configTable) {
		super();
		this.tableName = tableName;
		this.userID = userID;
		this.configTable = configTable;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public List<SysConfigTable> getConfigTable() {
		return configTable;
	}

	public void setConfigTable(List<SysConfigTable> configTable) {
		this.configTable = configTable;
	}
	
}
