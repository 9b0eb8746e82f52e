/*
 * Serializable schedule queue model whose accessors, equals, hashCode and toString come from
 * Lombok; its rule item list can hold nested queues of the same type.
 */
package com.elrenia.bean.schedule;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.SysScheduleWeek;
import com.google.common.collect.Lists;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 排班队列模型
 */
@Data
@NoArgsConstructor
public class ScheduleQueue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String examineStart;// 队列起始编号

    private String scheduleWeek;// 周排班
    private String ruleItem;// 队列规则编码
    /**
     * Totals are held as strings, so callers must parse them before doing arithmetic.
     */
    private String ruleItemTotal;// 队列规则总数
    private String scheduleTotal;// 队列总数

    private String prefixQueueNo;// 队列号前缀

    private String prefixQueue;// 队列号前缀2
    private String queueNo;// 队列号

    private String startTime;// 队列开始时间
    private String endTime;// 队列结束时间

    private ExamineRegister examineRegister;

    /**
     * Starts as an empty mutable list rather than null, so entries can be added directly.
     */
    private List<ScheduleQueue> ruleItemList = Lists.newArrayList();

    private List<SysScheduleWeek> sysScheduleWeekList = Lists.newArrayList();

}
