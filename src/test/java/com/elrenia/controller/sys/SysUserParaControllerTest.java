/*
 * Tests the per-user parameters. Before each test two parameters with defaults 14 and 1 are
 * inserted; after each test their values and then the parameters are deleted. The logged-in user's
 * list first shows the defaults, then the values saved by parameter id or through a code-to-value
 * map, while unknown codes are ignored.
 */
package com.elrenia.controller.sys;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 用户参数：默认值、按参数ID或参数代码保存当前用户的值
 */
class SysUserParaControllerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        // UP8A defaults to 14 and UP8B to 1; those are the values the list shows before anything
        // is saved.
        jdbcTemplate.update("insert into sys_user_para (Id, ParaCode, ParaName, ParaValueType, ParaDefaultValue) values"
                + " ('UP8A', 'TestFontSize8', '字号', 1, '14'), ('UP8B', 'TestAutoSave8', '自动保存', 2, '1')");
    }

    @AfterEach
    void tearDown() {
        // Values are removed before the parameters they refer to.
        jdbcTemplate.update("delete from sys_user_para_value where ParaID in ('UP8A', 'UP8B')");
        jdbcTemplate.update("delete from sys_user_para where Id in ('UP8A', 'UP8B')");
    }

    private String list() {
        // This JsonPath filter keeps only the two test parameters, in the order the list returns
        // them.
        return "$.data[?(@.paraCode=='TestFontSize8' || @.paraCode=='TestAutoSave8')].paraValue";
    }

    @Test
    void aUsersValuesReplaceTheDefaultsByIdOrByCode() throws Exception {
        mockMvc.perform(post("/sys/getSysUserParaList").with(loggedIn()))
                .andExpect(jsonPath(list()).value(org.hamcrest.Matchers.contains("14", "1")));
        // 首次新增，再次修改
        mockMvc.perform(get("/sys/updateSysUserPara").with(loggedIn()).param("id", "UP8A").param("paraValue", "16")).andExpect(status().isOk());
        // The second save changes the existing value instead of adding one; the count at the end
        // shows a single row per parameter.
        mockMvc.perform(get("/sys/updateSysUserPara").with(loggedIn()).param("id", "UP8A").param("paraValue", "18")).andExpect(status().isOk());
        // 未知的参数代码不保存
        mockMvc.perform(post("/sys/updateSysUserParaMap").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"TestAutoSave8\":\"0\",\"NoSuchPara8\":\"1\"}")).andExpect(status().isOk());
        mockMvc.perform(post("/sys/getSysUserParaList").with(loggedIn()))
                .andExpect(jsonPath(list()).value(org.hamcrest.Matchers.contains("18", "0")));
        // Only the two saved values exist for user 1, so neither the repeated save nor the unknown
        // code added a row.
        org.junit.jupiter.api.Assertions.assertEquals(2, jdbcTemplate.queryForObject(
                "select count(1) from sys_user_para_value where ParaID in ('UP8A', 'UP8B') and UserID = 1", Integer.class));
    }
}
