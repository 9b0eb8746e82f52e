/*
 * Resource available to a workstation, such as a printer, scoped by hospital and department and
 * tied to a MAC address. The type is a free-text string.
 */
package com.elrenia.bean.localparameter;

import lombok.Data;

import java.io.Serializable;

/**
 * 本地资源表（工作站可用的打印机等资源）
 */
@Data
public class SysLocalResource implements Serializable {

    private static final long serialVersionUID = 1L;

    // 资源内码
    private Long resourceID;

    // 院区内码
    private Long hospitalID;

    // 科室内码
    private Long departmentID;

    // 资源名称
    private String resourceName;

    // 资源类型
    private String resourceType;

    // MAC地址
    private String mACAddress;

    /**
     * Lombok generates no accessor of its own here, because a method with this name (ignoring
     * case) already exists.
     */
    public String getmACAddress() {
        return mACAddress;
    }

    public void setmACAddress(String mACAddress) {
        this.mACAddress = mACAddress;
    }
}
