/*
 * Stores one screen's configuration record: its key, a parameter string, the owning device and a
 * delete flag, all kept as given with no checks.
 */
package com.elrenia.bean.sys;

import java.io.Serializable;

public class SysScreenInfo implements Serializable {
	private String screenNo;// 主键
	private String screeenParam;// 配置参数
	private String deviceID;// 设备编号，对应sys_device表
	/**
	 * As a primitive int the flag starts at 0, so a new object counts as not deleted until it is
	 * set to 1.
	 */
	private int deleteFlag;// 0：否 1：是

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getScreenNo() {
		return screenNo;
	}

	public void setScreenNo(String screenNo) {
		this.screenNo = screenNo;
	}

	public String getScreeenParam() {
		return screeenParam;
	}

	public void setScreeenParam(String screeenParam) {
		this.screeenParam = screeenParam;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

}
