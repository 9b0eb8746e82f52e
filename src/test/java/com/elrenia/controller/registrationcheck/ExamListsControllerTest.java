/*
 * Tests the same-day exam lists (appointments, afternoon exams, pre-exam readiness, work progress
 * and the weekly schedule queue) against three seeded exams of type T9. Exams 9911 and 9912 belong
 * to one patient in item T9WJ and room T9R1, while 9913 is another patient in T9CJ and T9R2. Each
 * test first reads a list, then calls a status action, then reads the list again to show the row
 * has left it. Seeding and cleanup both go through RegistrationTestData.clean, so every test
 * starts from the same three rows.
 */
package com.elrenia.controller.registrationcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import java.time.LocalDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 预约检查、下午检查、诊前准备、工作进度：当天检查的各个列表及其状态操作
 */
class ExamListsControllerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void seed() {
        // Clears leftovers before seeding, so a run that stopped before cleanUp cannot leave extra
        // T9 rows in the counts.
        RegistrationTestData.clean(jdbcTemplate);
        RegistrationTestData.exam(jdbcTemplate, 9911, 9911, "测九丙", "预约", 0, 1, 1, "T9WJ", "T9R1");
        RegistrationTestData.exam(jdbcTemplate, 9912, 9911, "测九丙", "检查", 50, 0, 2, "T9WJ", "T9R1");
        RegistrationTestData.exam(jdbcTemplate, 9913, 9913, "测九丁", "检查", 100, 0, 3, "T9CJ", "T9R2");
    }

    @AfterEach
    void cleanUp() {
        RegistrationTestData.clean(jdbcTemplate);
        // Detail rows are deleted first through a join on their schedule; if the week rows went
        // first, this join would match nothing and the details from insertWeek would stay.
        jdbcTemplate.update("delete d from Sys_ScheduleWeekDetail d join Sys_ScheduleWeek w on w.ScheduleID = d.ScheduleID where w.ExamineType = 'T9'");
        jdbcTemplate.update("delete from Sys_ScheduleWeek where ExamineType = 'T9'");
    }

    @Test
    void appointmentsAreSignedIn() throws Exception {
        // The same date is used as start and end, so only today's exams match; of the seeded
        // three, only 9911 is a 预约 row.
        String today = LocalDate.now().toString();
        String url = "/registrationcheck/applicationExamine";
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九")
                        .param("startTime", today).param("endTime", today))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.applicationExamineList[0].examineID").value(9911));
        // Signing 9911 in removes it from this list, so the next query returns 0.
        mockMvc.perform(get(url + "/appointmentSign").with(loggedIn()).param("examineID", "9911"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九")
                        .param("startTime", today).param("endTime", today))
                .andExpect(jsonPath("$.data.totalCount").value(0));
        // Without examineID the action returns the no-data message instead of OK.
        mockMvc.perform(get(url + "/appointmentSign").with(loggedIn())).andExpect(jsonPath("$.message").value("暂无数据!"));
    }

    @Test
    void afternoonExamsGoBackToNormal() throws Exception {
        String url = "/registrationcheck/afternoonExamine";
        // 只给日期时结束日期当天整天都在内
        String today = LocalDate.now().toString();
        // The date-limited and the undated queries both return 1, so today's range includes the
        // exam no matter what time of day it is.
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九")
                        .param("startTime", today).param("endTime", today))
                .andExpect(jsonPath("$.data.totalCount").value(1));
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.afternoonExamineList[0].examineID").value(9911));
        // normalExam takes 9911 off the afternoon list, and the undated query then finds none.
        mockMvc.perform(get(url + "/normalExam").with(loggedIn()).param("examineID", "9911"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九"))
                .andExpect(jsonPath("$.data.totalCount").value(0));
    }

    @Test
    void examsNotReadyAreMadeReady() throws Exception {
        String url = "/registrationcheck/diagBeforeReady";
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.diagBeforeReadyList[0].examineID").value(9911));
        // readyState sets StudyInfo.State to 20, and the exam then leaves the readiness list.
        mockMvc.perform(get(url + "/readyState").with(loggedIn()).param("examineID", "9911"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(20, jdbcTemplate.queryForObject("select State from StudyInfo where ExamineID = 9911", Integer.class));
        mockMvc.perform(get(url + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九"))
                .andExpect(jsonPath("$.data.totalCount").value(0));
    }

    @Test
    void progressIsCountedPerItemAndRoom() throws Exception {
        String url = "/registrationcheck/workProgress";
        // Item T9WJ holds 9911 and 9912, so total is 2, split one and one between wjcrsTotal and
        // zzjcrsTotal.
        mockMvc.perform(get(url + "/findExamineItemPage").with(loggedIn()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.examineItemList[?(@.examineItem == 'T9WJ')].total").value(2))
                .andExpect(jsonPath("$.data.examineItemList[?(@.examineItem == 'T9WJ')].wjcrsTotal").value(1))
                .andExpect(jsonPath("$.data.examineItemList[?(@.examineItem == 'T9WJ')].zzjcrsTotal").value(1));
        // Room T9R2 holds only 9913, which is counted in wcjcrsTotal.
        mockMvc.perform(get(url + "/findExamineRoomPage").with(loggedIn()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.examineRoomList[?(@.examineRoom == 'T9R2')].wcjcrsTotal").value(1));
        // 就诊时间已过：未检查的为过期，其中仍未签到的为失约
        RegistrationTestData.exam(jdbcTemplate, 9914, 9913, "测九丁", "检查", 20, 0, 4, "T9WJ", "T9R1");
        // Moves 9911 and 9914 one minute into the past but never before midnight. At 00:00:30, for
        // example, this gives curdate() rather than yesterday, so both rows stay in today's
        // counts.
        jdbcTemplate.update("update StudyInfo_Ex set ExamineDT = greatest(curdate(), now() - interval 1 minute) where ExamineID in (9911, 9914)");
        // 9911 and 9914 are both overdue, giving gqrsTotal 2. Only 9911 is still a 预约 row, giving
        // swjcrsTotal 1. T9R2 has no overdue exam, so its swjcrsTotal is 0.
        mockMvc.perform(get(url + "/findExamineItemPage").with(loggedIn()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.examineItemList[?(@.examineItem == 'T9WJ')].gqrsTotal").value(2))
                .andExpect(jsonPath("$.data.examineItemList[?(@.examineItem == 'T9WJ')].swjcrsTotal").value(1));
        mockMvc.perform(get(url + "/findExamineRoomPage").with(loggedIn()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.examineRoomList[?(@.examineRoom == 'T9R1')].gqrsTotal").value(2))
                .andExpect(jsonPath("$.data.examineRoomList[?(@.examineRoom == 'T9R2')].swjcrsTotal").value(0));
    }

    @Test
    void scheduleOfTheWeekShowsTheRegisteredExams() throws Exception {
        // 周排班表单（星期字典编码）每天 T9WJ 08:00~10:00 排4个号，按检查项目排号（PrecontractRuleClass 默认2）
        mockMvc.perform(post("/systemmanagement/othersetting/sysScheduleWeek/insertWeek").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineType\":\"T9\",\"ruleItem\":\"T9WJ\",\"scheduleName\":\"测九\",\"scheduleWeek\":\"1,2,3,4,5,6,7\","
                        + "\"startTime\":\"08:00\",\"endTime\":\"10:00\",\"timeSpace\":120,\"quantity\":4}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // Today's first group shows ruleItemTotal "2" for T9WJ, for 9911 and 9912. Its first
        // schedule has four queue slots, and the second slot holds 9912.
        mockMvc.perform(get("/registrationcheck/scheduleQueue/findScheduleQueue").with(loggedIn()))
                .andExpect(jsonPath("$.data[0].examineStart").value(LocalDate.now().toString()))
                .andExpect(jsonPath("$.data[0].ruleItemList[?(@.ruleItem == 'T9WJ')].ruleItemTotal").value("2"))
                .andExpect(jsonPath("$.data[0].ruleItemList[0].sysScheduleWeekList[0].scheduleQueueList.length()").value(4))
                .andExpect(jsonPath("$.data[0].ruleItemList[0].sysScheduleWeekList[0].scheduleQueueList[1].examineRegister.examineID").value(9912));
    }
}
