/*
 * Tests the call-screen endpoints through MockMvc against the real database, seeding call rows
 * with JdbcTemplate and then querying, deleting and inserting calls as a logged-in user. One test
 * reads the latest call per room and watches it fall back after a delete, one builds a call from a
 * registered study, and one checks the refusal when no patient is chosen. cleanUp removes every
 * row these tests write, keyed on examine IDs 9111 to 9114, after each test.
 */
package com.elrenia.controller.casesquery;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 呼叫记录：叫号屏按检查室取最近一次呼叫，删除本次候诊后不再显示
 */
class RisStudyInfoCallControllerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // The pattern '911_' matches any four-character ExamineID that starts with 911, which
        // covers the seeded calls 9111 to 9113 and the call inserted for 9114.
        jdbcTemplate.update("delete from studyinfo_call where ExamineID like '911_'");
        jdbcTemplate.update("delete from StudyInfo where ExamineID = 9114");
        jdbcTemplate.update("delete from StudyInfo_Ex where ExamineID = 9114");
        jdbcTemplate.update("delete from PatientInfo where Puid = 9114");
    }

    /**
     * Seeds one call with queue A and number 5 and a message built from name and room. CallTime is
     * now() for every row, so UpdateTime, set minutesAgo minutes back, is the timestamp that tells
     * rows apart. For example, 5 gives a row older than one seeded with 1.
     */
    private void called(String examineID, String room, String name, int minutesAgo) {
        jdbcTemplate.update("insert into studyinfo_call (ExamineID, ExamineRoom, ChineseName, QueueNo, PrefixQueueNo, CallMessage, "
                + "CallTime, UpdateTime, DeleteFlag) values (?, ?, ?, '5', 'A', ?, now(), date_sub(now(), interval ? minute), 0)",
                examineID, room, name, "请A005号" + name + "到" + room, minutesAgo);
    }

    @Test
    void theScreenShowsTheLatestCallOfItsRoomUntilItIsDeleted() throws Exception {
        // 9111 and 9112 share room T11-1室, and 9112 was updated 1 minute ago against 5. 9113 is
        // the newest of all but sits in T11-2室, so it must not show for room 1.
        called("9111", "T11-1室", "甲", 5);
        called("9112", "T11-1室", "乙", 1);
        called("9113", "T11-2室", "丙", 0);
        String room1 = "{\"examineRoom\":\"T11-1室\"}";
        mockMvc.perform(post("/call/getCallInfoByProp").with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(room1))
                .andExpect(jsonPath("$.data.examineID").value("9112"))
                .andExpect(jsonPath("$.data.callMessage").value("请A005号乙到T11-1室"));

        // After 9112 is deleted by examine ID, the older 9111 becomes the latest call left in the
        // room.
        mockMvc.perform(get("/call/deleteCallInfo").with(loggedIn()).param("examineID", "9112"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(post("/call/getCallInfoByProp").with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(room1))
                .andExpect(jsonPath("$.data.examineID").value("9111"));
    }

    /** 病人性别按登记与HIS的写法存为“男”，呼叫记录存数字（男 1） */
    @Test
    void aPatientIsCalledIntoTheCallRecords() throws Exception {
        // The patient, the study and the StudyInfo_Ex row all use ID 9114. The insert endpoint is
        // given only the examine ID, so it must find the name, sex and queue number from these
        // rows.
        jdbcTemplate.update("insert into PatientInfo (Puid, PatientID, ChineseName, PatientSex) values (9114, 'T24-P', '丁', '男')");
        jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, ExamineType, State, RegTime) "
                + "values (9114, 1, 1, 9114, 'W', 40, now())");
        jdbcTemplate.update("insert into StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, QueueNo, PrefixQueueNo) "
                + "values (9114, 1, 1, 9114, 7, 'A')");
        mockMvc.perform(post("/call/insertCallInfo").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineID\":9114}")).andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(post("/call/getCallInfoByProp").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineID\":\"9114\"}")).andExpect(jsonPath("$.data.patientSex").value(1))
                .andExpect(jsonPath("$.data.chineseName").value("丁"));
    }

    @Test
    void callingNeedsAChosenPatient() throws Exception {
        // An examine ID of 0 counts as no patient chosen, and the endpoint answers with a message.
        mockMvc.perform(post("/call/insertCallInfo").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineID\":0}")).andExpect(jsonPath("$.message").value("请选择需要操作的患者!"));
    }
}
