/*
 * Drives the report-item settings that list the content items the report-writing page shows for an
 * examine type and item. It checks them through the endpoints and through
 * BaseService.getReportItem. Rows are written under examine type T7W and removed after each test.
 * Request bodies carry no hospital or department. Yet the listed row has hospitalID 1 and
 * getReportItem finds the rows for hospital 1, department 1, so the endpoint supplies those
 * values.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.elrenia.common.base.BaseService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 报告项设置：报告编写页面按检查类型、检查项目显示的内容项
 */
class SysReportItemControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/sysReportItem";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private BaseService baseService;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from Sys_ReportItem where ExamineType = 'T7W'");
    }

    private ResultActions send(boolean insert, String fields) throws Exception {
        return mockMvc.perform((insert ? post(URL + "/insert") : put(URL + "/update")).with(loggedIn())
                .contentType(MediaType.APPLICATION_JSON).content("{\"examineType\":\"T7W\"," + fields + "}"));
    }

    private Long id(String item) {
        // Expects one T7W setting per examine item, which the duplicate rule tested below keeps
        // true.
        return jdbcTemplate.queryForObject("select ReportItemID from Sys_ReportItem where ExamineType = 'T7W' and ExamineItem = ?", Long.class, item);
    }

    @Test
    void reportWritingShowsTheItemsSetForTheExamine() throws Exception {
        // contentItem is one comma-separated string, and getReportItem returns it split into an
        // array in the same order.
        send(true, "\"examineItem\":\"I1\",\"contentItem\":\"检查所见,检查诊断,活检部位\"").andExpect(jsonPath("$.httpCode").value("OK"));
        send(true, "\"examineItem\":\"I2\",\"contentItem\":\"检查诊断\"");
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysReportItemList[0].hospitalID").value(1));
        assertArrayEquals(new String[] {"检查所见", "检查诊断", "活检部位"}, baseService.getReportItem(1L, 1L, "T7W", "I1"));
        // 停用后回到同检查类型的其他设置
        mockMvc.perform(put(URL + "/updateState").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"reportItemID\":" + id("I1") + ",\"state\":0}"));
        // With I1's setting disabled, the I1 lookup returns the content of the I2 setting, the
        // only other active T7W setting.
        assertArrayEquals(new String[] {"检查诊断"}, baseService.getReportItem(1L, 1L, "T7W", "I1"));
    }

    @Test
    void oneSettingPerExamineItem() throws Exception {
        send(true, "\"examineItem\":\"I1\",\"contentItem\":\"检查所见\"");
        send(true, "\"examineItem\":\"I2\",\"contentItem\":\"检查诊断\"");
        // A second setting for I1 is refused, and so is the update below that moves I2 onto I1.
        send(true, "\"examineItem\":\"I1\",\"contentItem\":\"检查诊断\"").andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(false, "\"reportItemID\":" + id("I2") + ",\"examineItem\":\"I1\",\"contentItem\":\"检查诊断\"")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // Changing only I2's content keeps its own examine item, which is not treated as a
        // duplicate.
        send(false, "\"reportItemID\":" + id("I2") + ",\"examineItem\":\"I2\",\"contentItem\":\"检查所见\"").andExpect(jsonPath("$.httpCode").value("OK"));
        // An unknown ID gets the not-found message.
        send(false, "\"reportItemID\":999999,\"examineItem\":\"I3\"").andExpect(jsonPath("$.message").value("原记录不存在!"));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("reportItemID", id("I2").toString()))
                .andExpect(jsonPath("$.data.sysReportItem.contentItem").value("检查所见"));
    }
}
