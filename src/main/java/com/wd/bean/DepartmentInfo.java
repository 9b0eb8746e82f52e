/*
 * Carries one department record as a serializable bean: an id, a parent id and a level form a
 * tree, while the sql and sqlWhere strings are carried along untouched. Each field has a plain
 * getter and setter with no validation, and toString prints every field.
 */
package com.wd.bean;

import java.io.Serializable;

/**
 * @Description 部门信息
 */
public class DepartmentInfo implements Serializable{

	
	/**
	 * Fixed so that recompiling keeps the serialized form compatible; changing it makes earlier
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3696732820992389725L;
	
	private String id;//id
	
	private Integer wdid;//wdid
	
	private String sql;
	
	private String sqlWhere;
	
	private String name;//名字
	
	private String pid;//father id 
	
	private int grade;//层级
	
	/**
	 * As a primitive int this defaults to 0, so a freshly constructed instance reads as not
	 * deleted until setDeleteFlag is called.
	 */
	private int deleteFlag;//删除标志   0:未删除   1:删除
	
	public String getId() {
		return id;
	}
	
	public Integer getWdid() {
		return wdid;
	}

	public String getSql() {
		return sql;
	}

	public String getSqlWhere() {
		return sqlWhere;
	}

	public String getName() {
		return name;
	}
	
	public String getPid() {
		return pid;
	}
	
	public int getGrade() {
		return grade;
	}
	
	public int getDeleteFlag() {
		return deleteFlag;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setWdid(Integer wdid) {
		this.wdid = wdid;
	}
	
	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setSqlWhere(String sqlWhere) {
		this.sqlWhere = sqlWhere;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public String toString() {
		// A null reference field, such as an unset wdid, prints as the text "null", not as an
		// empty value.
		return "DepartmentInfo(id=" + this.getId() + ", wdid=" + this.getWdid() + ", sql=" + this.getSql() + ", sqlWhere="
				+ this.getSqlWhere() + ", name=" + this.getName() + ", pid=" + this.getPid() + ", grade=" + this.getGrade()
				+ ", deleteFlag=" + this.getDeleteFlag() + ")";
	}
	
	

}
