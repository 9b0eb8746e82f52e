/*
 * Tests the server-log page and the logging aspect against the shared database. The first test
 * seeds user 9007 and three log rows, two owned by 9007 and one by 9008. It then logs in as 9007
 * and uses findPage to check that only the user's own rows come back, that the type and end-date
 * filters narrow them, and that a delete lowers the count. The second test wraps a plain object in
 * an AspectJ proxy carrying the injected SysLogAspect and reads back the row written after the
 * call. cleanUp deletes both users' rows and reruns startUp, as the first test does after its
 * insert.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.annotation.SysLogAspect;
import com.elrenia.annotation.SystemControllerLog;
import com.elrenia.config.BeanDefineAndDataConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 服务器日志：普通用户只查到自己的日志，按类型、日期筛选，删除；SystemControllerLog标注的方法执行后写日志
 */
class SysServerLogControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysServerLog";

    @Autowired
    private SysLogAspect sysLogAspect;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE UserInfoID IN (9007, 9008)");
        jdbcTemplate.update("DELETE FROM Sys_UserInfo WHERE UserInfoID = 9007");
        beanDefineAndDataConfig.startUp();
    }

    /**
     * Every filter except logType and endTime is pinned to zero or empty, and the first page is
     * requested. "-1" for logType and an empty endTime leave those filters off: with them, both of
     * user 9007's rows (types 2 and 3) are counted.
     */
    private ResultActions findPage(RequestPostProcessor session, String logType, String endTime) throws Exception {
        return mockMvc.perform(get(BASE + "/findPage").with(session).param("hospitalID", "0").param("departmentID", "0")
                .param("examineID", "0").param("logType", logType).param("userInfoID", "0").param("iPAddress", "")
                .param("startTime", "2026-01-01").param("endTime", endTime).param("pageStart", "0"));
    }

    /** SystemControllerLog标注的方法：第一个参数为用户内码 */
    public static class Target {
        /**
         * {1} is filled from the method's argument at index 1. Calling with name "测试项目" therefore
         * stores "新增测试项目", and the user ID is taken from the first argument (9008 in the test).
         */
        @SystemControllerLog(description = "新增{1}")
        public void insertItem(Long userInfoID, String name, String remark) {
        }
    }

    @Test
    void aUserSeesAndDeletesHisOwnLogs() throws Exception {
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, Password, UserName, Sex, UserType, ForeverState, State) VALUES (9007, 1, 1, 'u9007', 'x', '测试医生', 1, 1, 1, 1)");
        // Runs only after user 9007 exists and before the first request, so the data startUp loads
        // already includes this user.
        beanDefineAndDataConfig.startUp();
        String log = "INSERT INTO Sys_ServerLog (LogID, HospitalID, DepartmentID, ExamineID, LogType, EventTime, UserInfoID, Description) VALUES (?, 1, 1, 0, ?, ?, ?, ?)";
        // Row 99003 belongs to 9008 and must stay hidden from 9007's session, which is why the
        // expected total is 2, not 3.
        jdbcTemplate.update(log, 99001, 2, "2026-03-01 10:00:00", 9007, "测试修改");
        jdbcTemplate.update(log, 99002, 3, "2026-03-02 10:00:00", 9007, "测试删除");
        jdbcTemplate.update(log, 99003, 3, "2026-03-02 11:00:00", 9008, "别人的日志");
        RequestPostProcessor session = loggedIn(1, 1, 9007);
        // Row 99002, the later of the two events, heads the list; its type 3 is shown as "删除", and
        // the type list offers five entries.
        findPage(session, "-1", "")
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysServerLogList[0].description").value("测试删除"))
                .andExpect(jsonPath("$.data.sysServerLogList[0].logTypeName").value("删除"))
                .andExpect(jsonPath("$.data.sysServerLogList[0].hospitalName").value("示例医院"))
                .andExpect(jsonPath("$.data.logTypeList.length()").value(5));
        // Type 2 matches only row 99001.
        findPage(session, "2", "").andExpect(jsonPath("$.data.totalCount").value(1));
        // An end date on the day of 99001 cuts off 99002, which happened a day later, leaving
        // 99001 at the head.
        findPage(session, "-1", "2026-03-01").andExpect(jsonPath("$.data.sysServerLogList[0].description").value("测试修改"));
        // After deleting 99001, only 99002 remains, so the next total is 1.
        mockMvc.perform(delete(BASE + "/delete").with(session).param("logID", "99001")).andExpect(jsonPath("$.httpCode").value("OK"));
        findPage(session, "-1", "").andExpect(jsonPath("$.data.totalCount").value(1));
    }

    @Test
    void aMarkedMethodIsLoggedAfterItRuns() {
        AspectJProxyFactory factory = new AspectJProxyFactory(new Target());
        // A class-based proxy, so the result of getProxy can be held as a Target.
        factory.setProxyTargetClass(true);
        factory.addAspect(sysLogAspect);
        Target target = factory.getProxy();
        target.insertItem(9008L, "测试项目", "");
        // The aspect stores log type 1 for this method, and concatenating type and description
        // gives "1:新增测试项目".
        assertEquals("1:新增测试项目", jdbcTemplate.queryForObject(
                "SELECT CONCAT(LogType, ':', Description) FROM Sys_ServerLog WHERE UserInfoID = 9008", String.class));
    }
}
