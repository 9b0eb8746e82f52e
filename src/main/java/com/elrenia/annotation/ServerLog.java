/*
 * Serializable holder for one operation-log record: institution, department, examinee, log type
 * code and name, event time, acting user, client IP, and a description with its title part.
 * SysLogAspect builds it with the no-argument constructor, fills it through setters, and hands it
 * to SysServerLogService.insert.
 */
package com.elrenia.annotation;

import java.io.Serializable;

public class ServerLog implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized
     * records fail to deserialize.
     */
    private static final long serialVersionUID = -6409829296721476923L;

    private Long logID;//日志编号
    /**
     * The controller log path stores 0 here when no session user is available.
     */
    private Long hospitalID;//机构编号
    private String hospitalName;//机构名称
    private Long departmentID;//部门编号
    private String departmentName;//部门名称
    /**
     * The controller log path always sets this to 0.
     */
    private Long examineID;//受检者信息编号
    /**
     * Holds the code from SysLogAspect.getType: 0 login, 1 add, 2 edit, 3 delete, 4 query, or null
     * when no name prefix matches.
     */
    private Integer logType;//日志类型
    private String logTypeName;//日志类型名称
    /**
     * Kept as text, filled from DateUtil.getDateTime at the moment the log is built.
     */
    private String eventTime;//事件发生时间
    private Long userInfoID;//发生事件使用者ID
    private String userName;//发生事件使用者名称
    private String iPAddress;//操作终端的IP地址
    private String description;//事件描述
    private String titleContent;//事件描述中的标题内容

    public ServerLog() {/* Empty */}

    /**
     * Arguments follow the field declaration order, so swapping two same-typed arguments such as
     * the Long IDs compiles without error.
     */
    public ServerLog(Long logID, Long hospitalID, String hospitalName, Long departmentID, String departmentName, Long examineID, Integer logType, String logTypeName, String eventTime, Long userInfoID, String userName, String iPAddress, String description, String titleContent) {
        this.logID = logID;
        this.hospitalID = hospitalID;
        this.hospitalName = hospitalName;
        this.departmentID = departmentID;
        this.departmentName = departmentName;
        this.examineID = examineID;
        this.logType = logType;
        this.logTypeName = logTypeName;
        this.eventTime = eventTime;
        this.userInfoID = userInfoID;
        this.userName = userName;
        this.iPAddress = iPAddress;
        this.description = description;
        this.titleContent = titleContent;
    }

    public Long getLogID() {
        return logID;
    }

    public void setLogID(Long logID) {
        this.logID = logID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public Long getExamineID() {
        return examineID;
    }

    public void setExamineID(Long examineID) {
        this.examineID = examineID;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public String getLogTypeName() {
        return logTypeName;
    }

    public void setLogTypeName(String logTypeName) {
        this.logTypeName = logTypeName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public Long getUserInfoID() {
        return userInfoID;
    }

    public void setUserInfoID(Long userInfoID) {
        this.userInfoID = userInfoID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The lower-case i after get makes bean tools derive the property name iPAddress, matching the
     * field; getIPAddress would instead yield IPAddress.
     */
    public String getiPAddress() {
        return iPAddress;
    }

    public void setiPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }
}
