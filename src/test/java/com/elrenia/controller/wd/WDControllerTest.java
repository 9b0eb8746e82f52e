/*
 * Tests the WD video endpoints against a stub server that wd() starts on first call, keeping its
 * port in a static field. Each test points a service bean at the stub through pointAt, which saves
 * the bean's flag and endpoint fields from behind any proxy before overwriting them. After each
 * test, restore writes the saved values back and deletes the 9018 rows the tests insert. The first
 * test syncs departments and users to the stub and checks the serials stored there; the second
 * reads rooms the stub already holds and checks live state, calls and error answers.
 */
package com.elrenia.controller.wd;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.elrenia.nb.service.wd.MeetingService;
import com.elrenia.nb.service.wd.WDService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * 网动视频（wd.http.enabled=false：SOAP）：科室、用户同步到网动替身，会议室查询、呼叫
 */
class WDControllerTest extends WebUISTest {

    /**
     * Null until the first call to wd, which starts the stub once and reuses it afterwards.
     */
    private static Integer wdPort;

    @Autowired
    private WDService wdService;
    @Autowired
    private MeetingService meetingService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Maps each unwrapped bean to its original field values, for restore.
     */
    private final Map<Object, Map<String, Object>> saved = new HashMap<>();

    /**
     * synchronized so that two callers cannot both see a null port and start two stubs.
     */
    static synchronized String wd(String service) {
        if (wdPort == null) {
            wdPort = startStub("WDServer");
        }
        return "http://localhost:" + wdPort + "/acenter/services/" + service + "?wsdl";
    }

    /** 网动地址与开关是调用时读取的字段：指向替身，测试后恢复 */
    private void pointAt(Object bean, String endpoint) {
        // Unwraps any Spring proxy so that reflection reads and writes the real bean's fields, not
        // the proxy's.
        Object target = AopTestUtils.getUltimateTargetObject(bean);
        Map<String, Object> old = new HashMap<>();
        old.put("flag", ReflectionTestUtils.getField(target, "flag"));
        old.put("endpoint", ReflectionTestUtils.getField(target, "endpoint"));
        saved.put(target, old);
        // The flag must be true, or calls do not reach the stub.
        ReflectionTestUtils.setField(target, "flag", true);
        ReflectionTestUtils.setField(target, "endpoint", endpoint);
    }

    @AfterEach
    void restore() {
        // Writes back every saved field before the rows are deleted.
        saved.forEach((target, fields) -> fields.forEach((name, value) -> ReflectionTestUtils.setField(target, name, value)));
        jdbcTemplate.update("delete from Sys_UserInfo where UserInfoID = 9018");
        jdbcTemplate.update("delete from Sys_DepartmentManager where DepID = 9018");
        jdbcTemplate.update("delete from StudyInfo where ExamineID = 9018");
        jdbcTemplate.update("delete from ReportInfo where ExamineID = 9018");
    }

    @Test
    void departmentsAndUsersAreSyncedToTheVideoServerAndDeletedDepartmentsRemoved() throws Exception {
        pointAt(wdService, wd("iactiveService"));
        // DeleteFlag 1 keeps the department active; a parent department of 1 makes it a child of
        // department 1.
        jdbcTemplate.update("insert into Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, DeleteFlag)"
                + " values (9018, 1, 'D9018', '会诊室', 1, 1)");
        jdbcTemplate.update("insert into Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, State)"
                + " values (9018, 1, 9018, 'wd9018', '网动医生', 1)");
        mockMvc.perform(get("/wd/initDepartmentInfo").with(loggedIn())).andExpect(jsonPath("$.httpCode").value("OK"));
        // Department serials are "uis_" plus hospital and department IDs; 9018, as a child of
        // department 1, gets grade 2.
        mockMvc.perform(get("/wd/getDepartmentInfo").with(loggedIn()))
                .andExpect(jsonPath("$.data.arr_mould[?(@.IA_DEPT_SERIAL == 'uis_1_1')].IA_DEPTNAME").value("示例医院内镜中心"))
                .andExpect(jsonPath("$.data.arr_mould[?(@.IA_DEPT_SERIAL == 'uis_1_9018')].IA_D_GRADE").value(2));
        mockMvc.perform(get("/wd/initUserInfo").with(loggedIn())).andExpect(jsonPath("$.httpCode").value("OK"));
        // The user serial adds the user ID to the department serial: hospital 1, department 9018,
        // user 9018.
        mockMvc.perform(get("/wd/getUserInfo").param("loginName", "wd9018").with(loggedIn()))
                .andExpect(jsonPath("$.data.arr_mould.length()").value(1))
                .andExpect(jsonPath("$.data.arr_mould[0].IA_USER_SERIAL").value("uis_1_9018_9018"))
                .andExpect(jsonPath("$.data.arr_mould[0].IA_DEPT_SERIAL").value("uis_1_9018"));
        // An unknown login name yields an empty array, not an error.
        mockMvc.perform(get("/wd/getUserInfo").param("loginName", "nobody9018").with(loggedIn()))
                .andExpect(jsonPath("$.data.arr_mould").isEmpty());

        // 科室删除（DeleteFlag=0）后再同步，网动中随之删除
        jdbcTemplate.update("update Sys_DepartmentManager set DeleteFlag = 0 where DepID = 9018");
        // The resync's own answer is not checked; the listing below shows 9018 gone and department
        // 1 kept.
        mockMvc.perform(get("/wd/initDepartmentInfo").with(loggedIn()));
        mockMvc.perform(get("/wd/getDepartmentInfo").with(loggedIn()))
                .andExpect(jsonPath("$.data.arr_mould[?(@.IA_DEPT_SERIAL == 'uis_1_9018')]").isEmpty())
                .andExpect(jsonPath("$.data.arr_mould[?(@.IA_DEPT_SERIAL == 'uis_1_1')]").isNotEmpty());
    }

    @Test
    void roomsOfTheVideoServerCarryTheirExaminationAndCanBeCalled() throws Exception {
        pointAt(meetingService, wd("iactiveMeetingService"));
        // 会议室在网动服务器上（替身的数据文件 stubs/WDServer-data.xml），本程序不建会议室
        Long roomId = 800001L;
        // Room 800001 is tied to examination 9018 through ReportInfo, and StudyInfo supplies state
        // 5 for the room list.
        jdbcTemplate.update("insert into StudyInfo (ExamineID, State) values (9018, 5)");
        jdbcTemplate.update("insert into ReportInfo (ExamineID, RoomId) values (9018, ?)", roomId);

        mockMvc.perform(get("/wd/listPermRoom").param("userId", "uis_1_1_1").with(loggedIn()))
                .andExpect(jsonPath("$.data[?(@.IA_ROOMID == " + roomId + ")].examineID").value(9018))
                .andExpect(jsonPath("$.data[?(@.IA_ROOMID == " + roomId + ")].state").value(5))
                .andExpect(jsonPath("$.data[?(@.IA_ROOMID == " + roomId + ")].ip").value("127.0.0.1"));
        // Before any settings are submitted, the room has no live configuration.
        mockMvc.perform(get("/wd/getRoomLiveState").param("roomId", roomId.toString()).with(loggedIn()))
                .andExpect(jsonPath("$.message").value("无配置信息"));
        mockMvc.perform(get("/wd/submitRoomLiveCtrl").param("roomId", roomId.toString()).param("localLiveCtrl", "1")
                .param("thirdLiveCtrl", "0").param("recordCtrl", "1").with(loggedIn()));
        // The recordCtrl value submitted above is read back.
        mockMvc.perform(get("/wd/getRoomLiveState").param("roomId", roomId.toString()).with(loggedIn()))
                .andExpect(jsonPath("$.data.recordCtrl").value(1));
        // The call_id in the callDev answer is the key getCallDevInfo needs, so it is read out of
        // the response.
        String callId = com.jayway.jsonpath.JsonPath.read(mockMvc.perform(get("/wd/callDev").param("type", "1")
                .param("userId", "uis_1_1_1").param("nickname", "管理员").param("roomId", roomId.toString()).with(loggedIn()))
                .andReturn().getResponse().getContentAsString(), "$.data[0].call_id");
        mockMvc.perform(get("/wd/getCallDevInfo").param("callId", callId).param("username", "uis_1_1_1").with(loggedIn()))
                .andExpect(jsonPath("$.data[0].room_id").value(roomId));

        // 控制器的 roomOperate 只带会议号、不带操作方法：网动答参数错误；用户日志必须给开始时间
        mockMvc.perform(get("/wd/roomOperate").param("roomId", roomId.toString()).with(loggedIn()))
                .andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN")).andExpect(jsonPath("$.message").value("参数错误"));
        // An empty start time is refused before anything is sent to the stub.
        mockMvc.perform(get("/wd/listMeetingUserLog").param("roomId", roomId.toString()).param("username", "uis_1_1_1")
                .param("startTime", "").param("endTime", "2099-01-01 00:00:00").with(loggedIn()))
                .andExpect(jsonPath("$.message").value("开始时间不能为空！"));
    }
}
