/*
 * Tests the system parameter endpoints: the code-to-value map, the paged search, the edit form,
 * and an update of Open_Log. The update must reach both the Redis map stored under
 * spring:session:syspara and Sys_ServerLog. A second test covers a parameter with options and the
 * replies for a missing record. cleanUp restores Open_Log to '1', removes test parameter 9001 and
 * the log rows, and runs beanDefineAndDataConfig.startUp() after those table writes.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.util.RedisUtil;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 系统参数：查询、修改参数值（刷新缓存、记日志），选项类型
 */
class SysParaControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysPara";

    /**
     * This bean is used only to call startUp in cleanUp.
     */
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    @AfterEach
    void cleanUp() {
        // Restoring '1' keeps findAll's expectation for Open_Log true for whichever test runs
        // next.
        jdbcTemplate.update("UPDATE Sys_Para SET ParaValue = '1' WHERE SysParaID = 1");
        jdbcTemplate.update("DELETE FROM Sys_Para WHERE SysParaID = 9001");
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE Description LIKE '%系统参数信息%' AND UserInfoID = 1");
        beanDefineAndDataConfig.startUp();
    }

    @Test
    @SuppressWarnings("unchecked")
    void systemParametersAreListedAndChanged() throws Exception {
        RequestPostProcessor session = loggedIn();
        mockMvc.perform(get(BASE + "/findAll").with(session)).andExpect(jsonPath("$.data.Open_Log").value("1"));
        // The code filter Open_ matches four seed parameters; the empty paraName adds no name
        // filter.
        mockMvc.perform(get(BASE + "/findPage").with(session).param("paraCode", "Open_").param("paraName", "").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(4));
        // Open_Log has type 0. Compare parameter 9001 below, whose type 1 comes with an option
        // array.
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("sysParaID", "1"))
                .andExpect(jsonPath("$.data.paraValueType").value(0))
                .andExpect(jsonPath("$.data.sysPara.paraCode").value("Open_Log"));
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"sysParaID\":1,\"paraCode\":\"Open_Log\",\"paraName\":\"日志开关\",\"paraValue\":\"0\",\"paraValueType\":0,\"sort\":1}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The cached map is keyed by parameter code and holds the new value right after the
        // update, before cleanUp runs.
        assertEquals("0", ((Map<String, SysPara>) RedisUtil.getNoExpiry("spring:session:syspara")).get("Open_Log").getParaValue());
        // The other fields are sent equal to the stored ones, so the description lists only 【参数值】,
        // going from 1 to 0.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE Description = ?", Integer.class,
                "修改系统参数信息参数内码为1的:【参数值】由“1”修改为“0”；"));
    }

    @Test
    void optionsAndMissingParameters() throws Exception {
        RequestPostProcessor session = loggedIn();
        // With type 1 and ParaOptions 'a,b', updateQuery returns the options split into an array,
        // so index 1 is "b".
        jdbcTemplate.update("INSERT INTO Sys_Para (SysParaID, ParaCode, ParaName, ParaValue, ParaValueType, ParaOptions) VALUES (9001, 'TestMode', '测试', 'a', 1, 'a,b')");
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("sysParaID", "9001"))
                .andExpect(jsonPath("$.data.paraValueTypeArray[1]").value("b"));
        // The edit form and the update give different messages for the missing id 8999.
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("sysParaID", "8999"))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"sysParaID\":8999,\"paraValue\":\"0\"}")).andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
