/*
 * Holds one time slot of a weekly schedule. It points to its parent schedule through scheduleID
 * and carries start and end times, a quantity, a sort key and an enabled flag. The accessors are
 * hand-written, and @Data adds equals, hashCode and toString.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysScheduleWeekDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    @OperLog(i18nKey = "排班明细编号")
    private Long detailID;
    @OperLog(i18nKey = "排班编号")
    private Long scheduleID;
    /**
     * Both times are plain Strings, and nothing here parses them or checks that startTime comes
     * before endTime.
     */
    @OperLog(i18nKey = "开始时间")
    private String startTime;
    @OperLog(i18nKey = "结束时间")
    private String endTime;
    /**
     * The quantity is an Integer, so null means unset and is distinct from zero.
     */
    @OperLog(i18nKey = "放号量")
    private Integer quantity;
    @OperLog(i18nKey = "排班明细排序")
    private Long detailSort;
    /**
     * Unlike SysReportItem.state, this flag has no constKeys mapping, so the class does not limit
     * which values it can hold.
     */
    @OperLog(i18nKey = "是否可用")
    private Integer enabled;

    public Long getDetailID() {
        return detailID;
    }

    public Long getScheduleID() {
        return scheduleID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Long getDetailSort() {
        return detailSort;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setDetailID(Long detailID) {
        this.detailID = detailID;
    }

    public void setScheduleID(Long scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setDetailSort(Long detailSort) {
        this.detailSort = detailSort;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

}
