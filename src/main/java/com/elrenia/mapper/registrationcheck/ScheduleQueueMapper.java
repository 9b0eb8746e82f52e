/*
 * Reads scheduling data for queue assignment: weekly schedule strings and details, room queue
 * numbers, existing registrations and rule items. Schedule dates and rule items each come in four
 * forms, filtered by examine type, stayInsu, examine item or examine room. Every form returns a
 * ScheduleQueue list built from a filter map.
 */
package com.elrenia.mapper.registrationcheck;

import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.SysScheduleWeek;
import com.elrenia.bean.schedule.ScheduleQueue;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ScheduleQueueMapper {
    //周期性排班
    public List<String> findScheduleWeekList(Map<String, Object> pd);

    //班次排班
    public List<ScheduleQueue> findScheduleDateListByExamineType(Map<String, Object> pd);

    public List<ScheduleQueue> findRuleItemListByExamineType(Map<String, Object> pd);

    public List<ScheduleQueue> findScheduleDateListByStayInsu(Map<String, Object> pd);

    public List<ScheduleQueue> findRuleItemListByStayInsu(Map<String, Object> pd);

    public List<ScheduleQueue> findScheduleDateListByExamineItem(Map<String, Object> pd);

    public List<ScheduleQueue> findRuleItemListByExamineItem(Map<String, Object> pd);

    public List<ScheduleQueue> findScheduleDateListByExamineRoom(Map<String, Object> pd);

    public List<ScheduleQueue> findRuleItemListByExamineRoom(Map<String, Object> pd);

    public List<SysScheduleWeek> findScheduleWeekDetailList(Map<String, Object> pd);

    public List<RoomQueueNum> findRoomQueueNumList(Map<String, Object> pd);

    /**
     * Shares its name with RegisterInfoMapper.findExamineRegisterList but binds to this
     * interface's own statement, because MyBatis namespaces statements by interface.
     */
    public List<ExamineRegister> findExamineRegisterList(Map<String, Object> pd);

    public List<String> findScheduleRuleItemList(Map<String, Object> pd);
}
