/*
 * Holds one row of examination progress counts keyed by an examination item and a room, each with
 * a code and a display name. All counters are nullable Long values set independently; none is
 * derived from another.
 */
package com.elrenia.bean.registrationcheck;

import java.io.Serializable;

/**
 * 工作进度 实体对象
 */

public class WorkProgress implements Serializable
{

    /**
     * Fixed at 1L; changing it breaks deserializing instances serialized before.
     */
    private static final long serialVersionUID = 1L;

    //检查项目
    private String examineItem;

    /**
     * Display text kept separately from examineItem; the setters do not keep the two in step.
     */
    private String examineItemName;

    //检查房间
    private String examineRoom;

    private String examineRoomName;

    //未检查人数总数
    private Long wjcrsTotal;

    //正在检查人数总数
    private Long zzjcrsTotal;

    //完成检查人数总数
    private Long wcjcrsTotal;

    //过期人数总数
    private Long gqrsTotal;

    //失约检查人数总数
    private Long swjcrsTotal;

    //现未检查人数总数
    private Long xwjcrsTotal;

    //合计
    private Long total;

    /**
     * waitCount and calledCount sit apart from the labelled totals above, and no relation to them
     * is enforced here.
     */
    private Long waitCount;

    private Long calledCount;


    public Long getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(Long waitCount) {
        this.waitCount = waitCount;
    }

    public Long getCalledCount() {
        return calledCount;
    }

    public void setCalledCount(Long calledCount) {
        this.calledCount = calledCount;
    }

    public String getExamineItem()
    {
        return examineItem;
    }

    public String getExamineItemName()
    {
        return examineItemName;
    }

    public String getExamineRoom()
    {
        return examineRoom;
    }

    public String getExamineRoomName()
    {
        return examineRoomName;
    }

    /**
     * Returns a Long that is null until set; unboxing it into a long throws NullPointerException.
     */
    public Long getWjcrsTotal()
    {
        return wjcrsTotal;
    }

    public Long getZzjcrsTotal()
    {
        return zzjcrsTotal;
    }

    public Long getWcjcrsTotal()
    {
        return wcjcrsTotal;
    }

    public Long getGqrsTotal()
    {
        return gqrsTotal;
    }

    public Long getSwjcrsTotal()
    {
        return swjcrsTotal;
    }

    public Long getXwjcrsTotal()
    {
        return xwjcrsTotal;
    }

    /**
     * Returns the stored total; it is not computed from the other counters, so it matches their
     * sum only if the caller set it that way.
     */
    public Long getTotal()
    {
        return total;
    }

    public void setExamineItem(String examineItem)
    {
        this.examineItem = examineItem;
    }

    public void setExamineItemName(String examineItemName)
    {
        this.examineItemName = examineItemName;
    }

    public void setExamineRoom(String examineRoom)
    {
        this.examineRoom = examineRoom;
    }

    public void setExamineRoomName(String examineRoomName)
    {
        this.examineRoomName = examineRoomName;
    }

    public void setWjcrsTotal(Long wjcrsTotal)
    {
        this.wjcrsTotal = wjcrsTotal;
    }

    public void setZzjcrsTotal(Long zzjcrsTotal)
    {
        this.zzjcrsTotal = zzjcrsTotal;
    }

    public void setWcjcrsTotal(Long wcjcrsTotal)
    {
        this.wcjcrsTotal = wcjcrsTotal;
    }

    public void setGqrsTotal(Long gqrsTotal)
    {
        this.gqrsTotal = gqrsTotal;
    }

    public void setSwjcrsTotal(Long swjcrsTotal)
    {
        this.swjcrsTotal = swjcrsTotal;
    }

    public void setXwjcrsTotal(Long xwjcrsTotal)
    {
        this.xwjcrsTotal = xwjcrsTotal;
    }

    /**
     * Stores the given value as is; changing any other counter afterwards leaves total unchanged.
     */
    public void setTotal(Long total)
    {
        this.total = total;
    }
}
