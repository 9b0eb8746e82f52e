/*
 * Carries one user-specific parameter. It joins the parameter's definition (code, name, value type
 * and options) with the value held for one user, linked by paraID and userID. Every accessor is a
 * plain get or set with no checks.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

/**
 * 用户参数（sys_user_para 定义，sys_user_para_value 每个用户的值）
 */
public class SysUserPara implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private String				id;				// id-主键
	private String				userID;			// 用户内码
	private String				paraID;			// sys_user_para id-所属参数
	private String				paraCode;		// 参数代码
	private String				paraName;		// 参数名称
	private String				paraValue;		// 参数值
	/**
	 * May be null. The value itself is always stored as a String in paraValue, so callers use this
	 * type to decide how to read it.
	 */
	private Integer				paraValueType;	// 参数值类型
	private String				paraOptions;	// 参数选项

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getParaID() {
		return paraID;
	}

	public void setParaID(String paraID) {
		this.paraID = paraID;
	}

	public String getParaCode() {
		return paraCode;
	}

	public void setParaCode(String paraCode) {
		this.paraCode = paraCode;
	}

	public String getParaName() {
		return paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	public String getParaValue() {
		return paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}

	public Integer getParaValueType() {
		return paraValueType;
	}

	public void setParaValueType(Integer paraValueType) {
		this.paraValueType = paraValueType;
	}

	public String getParaOptions() {
		return paraOptions;
	}

	public void setParaOptions(String paraOptions) {
		this.paraOptions = paraOptions;
	}
}
