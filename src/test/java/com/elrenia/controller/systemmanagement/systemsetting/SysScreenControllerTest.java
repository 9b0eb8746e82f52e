/*
 * Tests the call-screen endpoints under /screen in two parts. The first covers saving, reading,
 * updating and deleting screen settings, keyed by screen number and an optional device id. The
 * second covers getWaitForCallList, which sorts one patient's exams into in-progress, waiting and
 * passed lists by exam state and call flag. Test rows use screen numbers starting with S912, exam
 * ids 91201 to 91209 and patient 91201, so cleanUp can remove them.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 叫号屏：屏幕设置的维护，按状态与呼叫情况分出正在检查、等待检查、已过号的患者
 */
class SysScreenControllerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from sys_screen_info where ScreenNo like 'S912%'");
        // The two tables that copy ExamineID are cleared before StudyInfo, and the patient is
        // removed after all of its exams.
        for (String t : new String[]{"StudyInfo_Ex", "ReportInfo", "StudyInfo"}) {
            jdbcTemplate.update("delete from " + t + " where ExamineID between 91201 and 91209");
        }
        jdbcTemplate.update("delete from PatientInfo where Puid = 91201");
    }

    /**
     * This helper adds the /screen prefix, the session and the JSON body.
     */
    private ResultActions postJson(String path, String json) throws Exception {
        return mockMvc.perform(post("/screen" + path).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void screenSettingsAreKeptPerScreenNoAndDevice() throws Exception {
        // screeenParam is JSON nested inside a JSON string. Java's \\\" becomes \" in the body,
        // which decodes to a quote, so the stored text is {"rows":5}. The reply echoes the screen
        // number.
        postJson("/insertScreenSetting", "{\"screenNo\":\"S9121\",\"screeenParam\":\"{\\\"rows\\\":5}\"}")
                .andExpect(jsonPath("$.data").value("S9121"));
        postJson("/insertScreenSetting", "{\"screenNo\":\"S9122\",\"screeenParam\":\"{\\\"rows\\\":8}\",\"deviceID\":\"D9122\"}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // An empty screeenParam is refused, and no S9123 row is saved, as getAllScreen confirms
        // below.
        postJson("/insertScreenSetting", "{\"screenNo\":\"S9123\",\"screeenParam\":\"\"}")
                .andExpect(jsonPath("$.message").value("缺少必要参数！"));
        mockMvc.perform(get("/screen/getAllScreen").with(loggedIn()))
                .andExpect(jsonPath("$.data.list[?(@ == 'S9121')]").exists())
                .andExpect(jsonPath("$.data.list[?(@ == 'S9123')]").doesNotExist());
        // 设备号优先，找不到设备时按屏号
        mockMvc.perform(get("/screen/getScreenSettingByNo").with(loggedIn()).param("screenNo", "S9121").param("deviceID", "D9122"))
                .andExpect(jsonPath("$.data.screenNo").value("S9122"));
        // Device D9129 has no setting, so the S9121 record is returned with rows 5.
        mockMvc.perform(get("/screen/getScreenSettingByNo").with(loggedIn()).param("screenNo", "S9121").param("deviceID", "D9129"))
                .andExpect(jsonPath("$.data.screeenParam").value("{\"rows\":5}"));
        // The update finds the setting by screenNo; the new value rows 6 is read back by
        // getAllScreenInfo below.
        postJson("/updateScreenSetting", "{\"screenNo\":\"S9121\",\"screeenParam\":\"{\\\"rows\\\":6}\"}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // This delete is a GET request with the screen number as a parameter.
        mockMvc.perform(get("/screen/deleteScreenByNo").with(loggedIn()).param("screenNo", "S9122"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get("/screen/getAllScreenInfo").with(loggedIn()))
                .andExpect(jsonPath("$.data.list[?(@.screenNo == 'S9121')].screeenParam").value("{\"rows\":6}"))
                .andExpect(jsonPath("$.data.list[?(@.screenNo == 'S9122')]").doesNotExist());
    }

    /**
     * Inserts one exam of type T12 for patient 91201 into StudyInfo, StudyInfo_Ex and ReportInfo,
     * using the exam id both as ExamineID and as StudyExID. Only the state, the call flag and the
     * queue number vary.
     */
    private void exam(long examineID, int state, int haveCall, int queueNo) {
        jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, ExamineType, ExamineItem, ExamineRoom,"
                + " State, RegTime) values (?, 1, 1, 91201, 'T12', '胃镜', '一诊室', ?, now())", examineID, state);
        jdbcTemplate.update("insert into StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, PrefixQueueNo, QueueNo, HaveCall)"
                + " values (?, 1, 1, ?, 'A', ?, ?)", examineID, examineID, queueNo, haveCall);
        jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Puid) values (?, 1, 1, 91201)", examineID);
    }

    @Test
    void waitForCallListSplitsExamsByStateAndCall() throws Exception {
        // The exams refer to this patient, and the in-progress list shows the patient's name.
        jdbcTemplate.update("insert into PatientInfo (Puid, HisID, ChineseName, PatientSex) values (91201, 'H91201', '张十二', '男')");
        exam(91201, 30, 1, 1);  // 检查中
        exam(91202, 20, 0, 3);  // 等待
        exam(91203, 0, 0, 2);   // 等待
        exam(91204, 20, 1, 4);  // 已呼叫未检查：过号
        // Only type T12 is filtered on; the other filter lists are empty. Hospital and department
        // are given by name.
        String body = "{\"examineRooms\":[],\"examineTypes\":[\"T12\"],\"examineItems\":[],\"stayInsus\":[],"
                + "\"hospitalName\":\"示例医院\",\"departmentName\":\"内镜中心\",\"startTime\":0,\"endTime\":0}";
        // Traced through the data: 91201 (state 30, called) is in progress. 91202 (state 20, queue
        // 3) and 91203 (state 0, queue 2) are waiting, and their order follows the queue number
        // rather than the exam id. 91204 (state 20, called) has passed.
        postJson("/getWaitForCallList", body)
                .andExpect(jsonPath("$.data.handOnShootList.count").value(1))
                .andExpect(jsonPath("$.data.handOnShootList.list[0].chineseName").value("张十二"))
                .andExpect(jsonPath("$.data.waitForShootList.count").value(2))
                .andExpect(jsonPath("$.data.waitForShootList.list[0].examineID").value(91203))
                .andExpect(jsonPath("$.data.waitForShootList.list[1].queueNO").value(3))
                .andExpect(jsonPath("$.data.passShootList.count").value(1))
                .andExpect(jsonPath("$.data.passShootList.list[0].examineID").value(91204));
        // A hospital name with no match is answered with a message instead of lists.
        postJson("/getWaitForCallList", body.replace("示例医院", "无此医院"))
                .andExpect(jsonPath("$.message").value("不存在相应院区信息"));
    }
}
