/*
 * Exercises the department parameter endpoints for department 9006. The test inserts the
 * department itself, and cleanUp removes it together with its parameter rows and logs. Saving goes
 * one of two ways depending on whether the department already has a value. The first save inserts
 * a row and writes a LogType 1 log; the second changes that row and writes a LogType 2 log. After
 * each save the test reads the Redis map for hospital 1 and department 9006, which is keyed by
 * parameter code.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.util.RedisUtil;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 科室参数：测试科室9006的参数值，未设置时新增、已设置时修改，刷新缓存并记日志
 */
class SysDepParaControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysDepPara";

    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    @AfterEach
    void cleanUp() {
        // Parameter rows go before the department they belong to.
        jdbcTemplate.update("DELETE FROM Sys_DepPara WHERE DepartmentID = 9006");
        jdbcTemplate.update("DELETE FROM Sys_DepartmentManager WHERE DepID = 9006");
        // Only parameter logs of user 1 are removed.
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE Description LIKE '%科室参数信息%' AND UserInfoID = 1");
        beanDefineAndDataConfig.startUp();
    }

    /**
     * paraCode is fixed at SystemID, so paraID must be that parameter's ID from Sys_DepParaInfo.
     */
    private ResultActions update(RequestPostProcessor session, Long paraID, String value) throws Exception {
        return mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":1,\"departmentID\":9006,\"paraID\":" + paraID + ",\"paraCode\":\"SystemID\",\"paraValue\":\"" + value + "\"}"));
    }

    @SuppressWarnings("unchecked")
    private String cached(String paraCode) {
        // The map is keyed by parameter code, the same keys the findSysDepPara response uses.
        Map<String, SysDepPara> map = (Map<String, SysDepPara>) RedisUtil.getNoExpiry("spring:session:sysDepPara:1:9006");
        return map.get(paraCode).getParaValue();
    }

    @Test
    void aDepartmentsParametersAreSetThenChanged() throws Exception {
        jdbcTemplate.update("INSERT INTO Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, IsPACS, DeleteFlag) VALUES (9006, 1, 'D9006', '测试科室', 0, 1, 1)");
        RequestPostProcessor session = loggedIn();
        // Reading the ID from the definition table keeps the test independent of a fixed ID.
        Long paraID = jdbcTemplate.queryForObject("SELECT ParaID FROM Sys_DepParaInfo WHERE ParaCode = 'SystemID'", Long.class);
        mockMvc.perform(get(BASE + "/findTree").with(session)).andExpect(jsonPath("$.data[0].depName").value("示例医院"));
        // The code filter System matches two parameters. The first row already carries department
        // 9006 but no paraValue, since nothing has been set yet.
        mockMvc.perform(get(BASE + "/findPage").with(session).param("hospitalID", "1").param("departmentID", "9006")
                .param("paraCode", "System").param("paraName", "").param("pageStart", "0").param("paraGroup", ""))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysDepParaList[0].departmentID").value(9006))
                .andExpect(jsonPath("$.data.sysDepParaList[0].paraValue").doesNotExist());
        // No row exists yet for the department, so this save takes the insert path.
        update(session, paraID, "EIS").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("EIS", cached("SystemID"));
        // The edit form reports paraValueType 0 for SystemID, with the department name joined in
        // and the saved value.
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("hospitalID", "1").param("departmentID", "9006")
                .param("paraID", paraID.toString()))
                .andExpect(jsonPath("$.data.paraValueType").value(0))
                .andExpect(jsonPath("$.data.sysDepPara.departmentName").value("测试科室"))
                .andExpect(jsonPath("$.data.sysDepPara.paraValue").value("EIS"));
        // A row now exists, so this save takes the modify path.
        update(session, paraID, "UIS").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("UIS", cached("SystemID"));
        // Still one row after two saves, so the second save updated the row instead of inserting
        // another.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_DepPara WHERE DepartmentID = 9006", Integer.class));
        // The insert log lists the first value EIS.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 1 AND Description LIKE ?",
                Integer.class, "新增科室参数信息:%【参数值】EIS；%"));
        // The modify log names the parameter ID and both the old and new values.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 2 AND Description LIKE ?",
                Integer.class, "修改科室参数信息字典值内码为" + paraID + "的:%【参数值】由“EIS”修改为“UIS”；%"));
        // The lookup endpoint returns a map by parameter code with the latest value.
        mockMvc.perform(get(BASE + "/findSysDepPara").with(session).param("hospitalID", "1").param("departmentID", "9006"))
                .andExpect(jsonPath("$.data.SystemID.paraValue").value("UIS"));
    }
}
