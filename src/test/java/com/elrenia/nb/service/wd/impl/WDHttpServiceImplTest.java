/*
 * Drives the HTTP-mode video-conference services end to end against a local stub.
 * WDHttpServiceImpl and MeetingHttpServiceImpl are built with new, filled by reflection and
 * mounted in a standalone MockMvc behind WDController and the application's two controller
 * advices. A department and a user with id 9018 are synced, their returned ids are read back from
 * Wdid, and a second sync must keep them. A room is then created for those ids, listed,
 * screen-merged and validated through the controller. cleanUp runs before and after the test.
 */
package com.elrenia.nb.service.wd.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.elrenia.advice.BaseControllerAdvice;
import com.elrenia.advice.JsonResponseBodyAdvice;
import com.elrenia.common.base.BaseService;
import com.elrenia.controller.wd.WDController;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.wd.WDMapper;
import com.wd.bean.Room;
import com.wd.bean.UserInfo;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * 网动视频（wd.http.enabled=true：HTTP 接口）：新增的科室、用户回写网动ID，会议室按网动ID建立与查询
 */
class WDHttpServiceImplTest extends WebUISTest {

    @Autowired
    private WDMapper wdMapper;
    @Autowired
    private ReportWriteMapper reportWriteMapper;
    @Autowired
    private BaseService baseService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from Sys_UserInfo where UserInfoID = 9018");
        jdbcTemplate.update("delete from Sys_DepartmentManager where DepID = 9018");
        // Clears Wdid on every department and user row, not only the test's own. Each sync
        // therefore starts with no written-back ids, which the check on department 1 relies on.
        jdbcTemplate.update("update Sys_DepartmentManager set Wdid = null");
        jdbcTemplate.update("update Sys_UserInfo set Wdid = null");
    }

    /** wd.http.enabled=true 时的两个实现，指向一个新的网动替身 */
    private static void wire(Object service, String endpoint, Object... fields) {
        // Sets the four fields both services share, then the extra pairs. fields must alternate a
        // String name and its value: an odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String name throws ClassCastException.
        ReflectionTestUtils.setField(service, "flag", true);
        ReflectionTestUtils.setField(service, "endpoint", endpoint);
        ReflectionTestUtils.setField(service, "username", "webuis");
        ReflectionTestUtils.setField(service, "password", "webuis");
        for (int i = 0; i < fields.length; i += 2) {
            ReflectionTestUtils.setField(service, (String) fields[i], fields[i + 1]);
        }
    }

    @Test
    void httpModeWritesWdIdsBackAndOpensRoomsForThem() throws Exception {
        String base = "http://localhost:" + startStub("WDServer") + "/acenter/services/";
        // Created outside Spring, so nothing is injected; every collaborator the calls reach must
        // be passed to wire.
        WDHttpServiceImpl wdService = new WDHttpServiceImpl();
        wire(wdService, base + "iactiveService?wsdl", "wdMapper", wdMapper, "parentDept", "1");
        MeetingHttpServiceImpl meetingService = new MeetingHttpServiceImpl();
        wire(meetingService, base + "iactiveMeetingService?wsdl", "wdMapper", wdMapper, "enabled", true, "ip", "127.0.0.1",
                "reportWriteMapper", reportWriteMapper, "baseService", baseService);
        WDController controller = new WDController();
        ReflectionTestUtils.setField(controller, "wdService", wdService);
        ReflectionTestUtils.setField(controller, "meetingService", meetingService);
        // Only this controller is loaded. The two advices are added so that responses carry the
        // httpCode, data and message paths asserted below.
        MockMvc http = MockMvcBuilders.standaloneSetup(controller)
                .setControllerAdvice(new BaseControllerAdvice(), new JsonResponseBodyAdvice())
                .defaultRequest(get("/").accept(MediaType.APPLICATION_JSON)).build();

        jdbcTemplate.update("insert into Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, DeleteFlag)"
                + " values (9018, 1, 'D9018', '会诊室', 0, 1)");
        jdbcTemplate.update("insert into Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, State)"
                + " values (9018, 1, 9018, 'wd9018', '网动医生', 1)");
        // login() comes from WebUISTest and supplies the session that the controller calls run
        // under.
        http.perform(get("/wd/initDepartmentInfo").session(login())).andExpect(jsonPath("$.httpCode").value("OK"));
        http.perform(get("/wd/initUserInfo").session(login())).andExpect(jsonPath("$.httpCode").value("OK"));
        Long deptWdId = wdMapper.getWdIdByDepId(9018L);
        Long userWdId = wdMapper.getWdIdByUserId(9018L);
        assertNotNull(deptWdId);
        assertNotNull(wdMapper.getWdIdByDepId(1L));
        // The filter selects the department whose serial is "uis_1_9018" and compares its
        // IA_DEPTID with the stored Wdid as an int.
        http.perform(get("/wd/getDepartmentInfo").session(login()))
                .andExpect(jsonPath("$.data.arr_mould[?(@.IA_DEPT_SERIAL == 'uis_1_9018')].IA_DEPTID").value(deptWdId.intValue()));
        http.perform(get("/wd/getUserInfo").param("loginName", "wd9018").session(login()))
                .andExpect(jsonPath("$.data.arr_mould[0].IA_USERID").value(userWdId.intValue()));

        // 再次同步是修改（900147/900021），网动ID不变
        http.perform(get("/wd/initDepartmentInfo").session(login()));
        // The first repeated call is not checked. Only the user sync and the unchanged ids are
        // asserted.
        http.perform(get("/wd/initUserInfo").session(login())).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(deptWdId, wdMapper.getWdIdByDepId(9018L));
        assertEquals(userWdId, wdMapper.getWdIdByUserId(9018L));

        // 网动不认识的部门：用户被拒绝
        UserInfo stranger = new UserInfo();
        // The department id "uis_9_9" is not known to the stub, so createUserInfo throws
        // IllegalStateException with the message checked below.
        stranger.setId("uis_9_9_9");
        stranger.setLoginName("stranger9018");
        stranger.setDepartmentID("uis_9_9");
        assertEquals("查询不到归属部门",
                assertThrows(IllegalStateException.class, () -> wdService.createUserInfo(stranger, 0)).getMessage());

        // 会议室：按科室、创建人的网动ID建立，创建人的会议列表中可见；合屏按登录名找到网动用户
        Room room = new Room();
        room.setRoomName("会诊9018");
        room.setDeptId(deptWdId.toString());
        room.setCreatId(userWdId.toString());
        // Valid for 3,600,000 ms, that is one hour from now.
        room.setEndValidTime(new Date(System.currentTimeMillis() + 3600000));
        Long roomId = meetingService.roomOperate(room);
        // userId has the same form as the stranger's id above. The new room must be the first
        // entry in that user's list.
        http.perform(get("/wd/listPermRoom").param("userId", "uis_1_9018_9018").session(login()))
                .andExpect(jsonPath("$.data[0].IA_ROOMID").value(roomId.intValue()))
                .andExpect(jsonPath("$.data[0].callType").value("0"));
        // setRoomHwd looks the user up by login name: wd9018 yields data 1, while an unknown name
        // yields a message instead.
        http.perform(get("/wd/setRoomHwd").param("roomId", roomId.toString()).param("userId", "wd9018").session(login()))
                .andExpect(jsonPath("$.data").value(1));
        http.perform(get("/wd/setRoomHwd").param("roomId", roomId.toString()).param("userId", "nobody9018").session(login()))
                .andExpect(jsonPath("$.message").value("查询不到数据"));
        // A request carrying only roomId has no room name, so validation answers with a message.
        http.perform(get("/wd/roomOperate").param("roomId", roomId.toString()).session(login()))
                .andExpect(jsonPath("$.message").value("会议名称不能为空"));
    }
}
