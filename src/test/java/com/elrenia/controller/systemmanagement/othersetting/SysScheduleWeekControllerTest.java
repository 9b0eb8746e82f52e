/*
 * Drives the weekly appointment-schedule endpoints. A schedule listing several weekdays is stored
 * as one row per weekday, and each row is cut into time slots whose length is the time space in
 * minutes. The tests check paging, slot boundaries and quotas, and the name, time-order and
 * overlap rules. They also check how updating, disabling and deleting a schedule change its slots.
 * All rows use examine type T7W and rule item T7I, and week() sets a quantity of 5 per full slot.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 预约设置：周排班与按时间间隔切分的时段
 */
class SysScheduleWeekControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/sysScheduleWeek";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // Details are deleted first, matched through a join on ScheduleID. Once their schedules
        // are gone, nothing would tie them to T7W.
        jdbcTemplate.update("delete d from Sys_ScheduleWeekDetail d join Sys_ScheduleWeek w on w.ScheduleID = d.ScheduleID where w.ExamineType = 'T7W'");
        jdbcTemplate.update("delete from Sys_ScheduleWeek where ExamineType = 'T7W'");
    }

    private ResultActions send(String method, String path, String json) throws Exception {
        return mockMvc.perform((method.equals("POST") ? post(URL + path) : put(URL + path)).with(loggedIn())
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private String week(String name, String weeks, String start, String end, int space) {
        // scheduleWeek is a comma-separated weekday list, and timeSpace is the slot length in
        // minutes.
        return "{\"examineType\":\"T7W\",\"ruleItem\":\"T7I\",\"scheduleName\":\"" + name + "\",\"scheduleWeek\":\"" + weeks
                + "\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"timeSpace\":" + space + ",\"quantity\":5}";
    }

    private Long scheduleID(String week) {
        // The lookup passes a single weekday, so it expects insertWeek to have stored one row per
        // day. It throws unless exactly one row matches.
        return jdbcTemplate.queryForObject("select ScheduleID from Sys_ScheduleWeek where ExamineType = 'T7W' and ScheduleWeek = ?", Long.class, week);
    }

    @Test
    void aWeekScheduleIsCutIntoTimeSlotsForEachWeekday() throws Exception {
        // Both stored days run 08:00–09:00 in 25-minute slots: 08:00–08:25, 08:25–08:50 and
        // 08:50–09:00. The full slots keep 5, and the 10-minute last slot gets 5 × 10 / 25 = 2, as
        // asserted below.
        send("POST", "/insertWeek", week("T7上午", "1,3", "08:00", "09:00", 25)).andExpect(jsonPath("$.httpCode").value("OK"));
        // Weeks "1,3" became two rows, so the total is 2.
        mockMvc.perform(get(URL + "/findWeekPage").with(loggedIn()).param("examineType", "T7W").param("ruleItem", "T7I").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.ruleID").value("2"));
        // Filtering by scheduleWeek 3 keeps only that day's row.
        mockMvc.perform(get(URL + "/findWeekPage").with(loggedIn()).param("examineType", "T7W").param("ruleItem", "T7I")
                .param("scheduleWeek", "3").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(1));
        // 25分钟一段，最后一段截到结束时间，放号量按时长折算
        mockMvc.perform(get(URL + "/findWeekDetailPage").with(loggedIn()).param("scheduleID", scheduleID("3").toString()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(3))
                .andExpect(jsonPath("$.data.sysScheduleWeekList[1].startTime").value("08:25"))
                .andExpect(jsonPath("$.data.sysScheduleWeekList[1].quantity").value(5))
                .andExpect(jsonPath("$.data.sysScheduleWeekList[2].startTime").value("08:50"))
                .andExpect(jsonPath("$.data.sysScheduleWeekList[2].endTime").value("09:00"))
                .andExpect(jsonPath("$.data.sysScheduleWeekList[2].quantity").value(2));
    }

    @Test
    void namesTimesAndOverlapsAreCheckedAndUpdatesRegenerateTheSlots() throws Exception {
        send("POST", "/insertWeek", week("T7上午", "1,3", "08:00", "09:00", 30));
        // The name is already used on another day, so it is refused.
        send("POST", "/insertWeek", week("T7上午", "5", "13:00", "14:00", 30))
                .andExpect(jsonPath("$.message").value("已存在相同的排班名称"));
        // A start at or after the end is refused before any slot is built.
        send("POST", "/insertWeek", week("T7下午", "5", "14:00", "13:00", 30))
                .andExpect(jsonPath("$.message").value("开始时间不能大于或等于结束时间"));
        // 08:30–10:00 overlaps day 3's 08:00–09:00 and is refused; 10:30–11:00 on the next line
        // does not overlap and is accepted.
        send("POST", "/insertWeek", week("T7加班", "3", "08:30", "10:00", 30))
                .andExpect(jsonPath("$.message").value("日期范围、时间范围与之前的数据冲突"));
        send("POST", "/insertWeek", week("T7加班", "3", "10:30", "11:00", 30)).andExpect(jsonPath("$.httpCode").value("OK"));

        Long monday = scheduleID("1");
        // substring(1) drops week()'s leading "{" so scheduleID can be prefixed. 08:00–08:40 in
        // 20-minute slots gives exactly 2 detail rows.
        send("PUT", "/updateWeek", "{\"scheduleID\":" + monday + "," + week("T7上午", "1", "08:00", "08:40", 20).substring(1))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from Sys_ScheduleWeekDetail where ScheduleID = ?", Integer.class, monday));
        send("PUT", "/updateWeekState", "{\"scheduleID\":" + monday + ",\"state\":0}");
        // After the schedule is disabled, none of its slots keeps State 1.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from Sys_ScheduleWeekDetail where ScheduleID = ? and State = 1", Integer.class, monday));
        send("PUT", "/updateWeek", "{\"scheduleID\":999999," + week("T7上午", "1", "08:00", "08:40", 20).substring(1))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));

        // Deleting the schedule also removes its slots, and the lookup afterwards reports not
        // found.
        mockMvc.perform(delete(URL + "/deleteWeek").with(loggedIn()).param("scheduleID", monday.toString()));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from Sys_ScheduleWeekDetail where ScheduleID = ?", Integer.class, monday));
        mockMvc.perform(get(URL + "/updateWeekQuery").with(loggedIn()).param("scheduleID", monday.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }
}
