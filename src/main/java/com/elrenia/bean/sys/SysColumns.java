/*
 * Carries one table column's name and length as a serializable pair with no checks. Both values
 * are wrappers, so either may be null when not supplied.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 获取实体类表字段
 *
 */
public class SysColumns implements Serializable {

	private static final long	serialVersionUID	= -6821660224266714533L;
	private String				columnsName;
	private Integer				columnsLength;

	public String getColumnsName() {
		return columnsName;
	}

	public void setColumnsName(String columnsName) {
		this.columnsName = columnsName;
	}

	public Integer getColumnsLength() {
		return columnsLength;
	}

	public void setColumnsLength(Integer columnsLength) {
		this.columnsLength = columnsLength;
	}

}
