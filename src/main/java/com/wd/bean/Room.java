/*
 * Holds the parameters of a meeting-room request in one serializable bean. Room details (name,
 * password, public flag, bandwidth, capacity, validity window) sit beside query and paging fields
 * (page, pageSize, orderStr, order), so a single object can describe a room or a search over
 * rooms. Each field has a plain getter and setter that stores the value as given, with no
 * defaults, range checks or validation. Numeric fields use boxed types, so an unset field stays
 * null rather than 0, and callers can tell "not supplied" from a zero value. toString concatenates
 * every field through its getter.
 */
package com.wd.bean;

import java.io.Serializable;
import java.util.Date;

public class Room implements Serializable {
    /**
     * A fixed value keeps the serialized form stable across recompiles; changing it makes
     * previously serialized Room objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -285649011022531528L;
    private String method;// 方法
    /**
     * Boxed Integer, so it is null until set; auto-unboxing a null here into an int throws
     * NullPointerException.
     */
    private Integer app;// 项目ID
    /**
     * Long rather than Integer, so identifiers above 2147483647 still fit without overflow.
     */
    private Long roomId;// 会议 id
    private String password;// 进入主持人密码
    private Integer publicFlag;// 会议 是 否 公 开 1:为私有会议
    private String roomName;// 会议室名称
    private String remark; // 备注
    private String message;// 公告信息
    private Integer bandWidth;// 会议带宽
    private Integer maxUser;// 最大入会人数
    private Integer anonymous;// 允许游客入会 (会议公开的会议有效)
    private Integer roomType;// 会议类型
    private String content;// 查询方式
    private String deptId;// 部门 id
    /**
     * The setters store the Date reference itself, so changing the caller's Date object afterwards
     * also changes the time held here.
     */
    private Date startValidTime;// 有效期开始时间
    private Date endValidTime;// 有效期结束时间
    private String creatId;// 创建人
    private String userId;// 与会人员
    private String userDeptId;// 他人会议
    private Integer createFlag;// 是否查询所属部门创建的会议
    /**
     * Nothing here checks the range or gives a default; page and pageSize stay null unless a
     * caller sets them.
     */
    private Integer page;// 开始页
    private Integer pageSize;// 每 页数量
    /**
     * Unlike the other numeric fields, state has no inline note; it is held as a boxed Integer and
     * is null until set.
     */
    private Integer state;
    /**
     * Both ordering fields are free-form strings that are stored and printed without any check on
     * their content.
     */
    private String orderStr;
    private String order;

    public String getMethod() {
        return method;
    }

    public Integer getApp() {
        return app;
    }

    public Long getRoomId() {
        return roomId;
    }

    public String getPassword() {
        return password;
    }

    public Integer getPublicFlag() {
        return publicFlag;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRemark() {
        return remark;
    }

    public String getMessage() {
        return message;
    }

    public Integer getBandWidth() {
        return bandWidth;
    }

    public Integer getMaxUser() {
        return maxUser;
    }

    public Integer getAnonymous() {
        return anonymous;
    }

    public Integer getRoomType() {
        return roomType;
    }

    public String getContent() {
        return content;
    }

    public String getDeptId() {
        return deptId;
    }

    public Date getStartValidTime() {
        return startValidTime;
    }

    public Date getEndValidTime() {
        return endValidTime;
    }

    public String getCreatId() {
        return creatId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserDeptId() {
        return userDeptId;
    }

    public Integer getCreateFlag() {
        return createFlag;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getState() {
        return state;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public String getOrder() {
        return order;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setApp(Integer app) {
        this.app = app;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPublicFlag(Integer publicFlag) {
        this.publicFlag = publicFlag;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBandWidth(Integer bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setMaxUser(Integer maxUser) {
        this.maxUser = maxUser;
    }

    public void setAnonymous(Integer anonymous) {
        this.anonymous = anonymous;
    }

    public void setRoomType(Integer roomType) {
        this.roomType = roomType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * The Date is kept as passed, with no check that it comes before endValidTime.
     */
    public void setStartValidTime(Date startValidTime) {
        this.startValidTime = startValidTime;
    }

    /**
     * The same holds here: an end time earlier than startValidTime is accepted as given.
     */
    public void setEndValidTime(Date endValidTime) {
        this.endValidTime = endValidTime;
    }

    public void setCreatId(String creatId) {
        this.creatId = creatId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserDeptId(String userDeptId) {
        this.userDeptId = userDeptId;
    }

    public void setCreateFlag(Integer createFlag) {
        this.createFlag = createFlag;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null", and the two Date fields appear in
        // Date.toString form, using the JVM's default time zone.
        return "Room(method=" + this.getMethod() + ", app=" + this.getApp() + ", roomId=" + this.getRoomId() + ", password=" + this.getPassword() + ", publicFlag=" + this.getPublicFlag() + ", roomName=" + this.getRoomName() + ", remark=" + this.getRemark() + ", message=" + this.getMessage() + ", bandWidth=" + this.getBandWidth() + ", maxUser=" + this.getMaxUser() + ", anonymous=" + this.getAnonymous() + ", roomType=" + this.getRoomType() + ", content=" + this.getContent() + ", deptId=" + this.getDeptId() + ", startValidTime=" + this.getStartValidTime() + ", endValidTime=" + this.getEndValidTime() + ", creatId=" + this.getCreatId() + ", userId=" + this.getUserId() + ", userDeptId=" + this.getUserDeptId() + ", createFlag=" + this.getCreateFlag() + ", page=" + this.getPage() + ", pageSize=" + this.getPageSize() + ", state=" + this.getState() + ", orderStr=" + this.getOrderStr() + ", order=" + this.getOrder() + ")";
    }

}
