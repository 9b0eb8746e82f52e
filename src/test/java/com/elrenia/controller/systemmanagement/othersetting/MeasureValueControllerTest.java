/*
 * Drives the measure-value endpoints through MockMvc with a logged-in session, covering insert,
 * paging, update, lookup and delete, and then the uniqueness rules on insert and update. Each
 * request body comes from one JSON template with its name and measure-type placeholders swapped
 * per call, and updates splice a measureID key into the same body. Every row created uses examine
 * type T6MV, so the helper lookups and the after-each delete reach only these rows.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.WebUISTest;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 测值管理：按检查类型、检查项目维护测量值（名称、单位、正常范围、测值类型）
 */
class MeasureValueControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/measureValue";
    /**
     * measure() replaces the #N and #T placeholders. The template holds exactly one "{", and the
     * update calls rely on that when they prepend a measureID after it.
     */
    private static final String MEASURE = "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T6MV\",\"examineItem\":\"US1\","
            + "\"measureName\":\"#N\",\"measureType\":\"#T\",\"measureUnit\":\"mm\",\"normalRange\":\"0-100\"}";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // Without this delete, a second run would get the duplicate messages on its very first
        // insert.
        jdbcTemplate.update("delete from MeasureValueManage where ExamineType = 'T6MV'");
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private String measure(String name, String type) {
        // An empty type gives "measureType":"", which the tests use for a measure with no type.
        return MEASURE.replace("#N", name).replace("#T", type);
    }

    private Long idOf(String name) {
        // queryForObject throws unless exactly one row matches, so the name must be unique within
        // T6MV when this is called.
        return jdbcTemplate.queryForObject("select MeasureID from MeasureValueManage where ExamineType = 'T6MV' and MeasureName = ?", Long.class, name);
    }

    @Test
    void measureValuesAreKeptPerExamineItem() throws Exception {
        mockMvc.perform(get(URL + "/insertReady").with(loggedIn()).param("examineType", "T6MV"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), measure("胆囊长径", "1")).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), measure("胆囊宽径", "2")).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), measure("胆囊壁厚", "")).andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("examineType", "T6MV"))
                .andExpect(jsonPath("$.data.totalCount").value(3))
                .andExpect(jsonPath("$.data.measureValueManageList[0].measureName").value("胆囊长径"));
        Long id = idOf("胆囊长径");
        // Replacing "{" prepends the measureID. Replacing "mm" with "cm" changes only the unit,
        // because "mm" appears nowhere else in the template, and updateQuery then reads cm back.
        send(put(URL + "/update"), measure("胆囊长径", "1").replace("{", "{\"measureID\":" + id + ",").replace("mm", "cm"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("measureID", id.toString()))
                .andExpect(jsonPath("$.data.measureValueManage.measureUnit").value("cm"));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("measureID", id.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // After the delete, the same ID gets the not-found-or-bad-data message instead of a row.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("measureID", id.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }

    @Test
    void namesAndMeasureTypesAreUniquePerExamineItem() throws Exception {
        send(post(URL + "/insert"), measure("胆囊长径", "1")).andExpect(jsonPath("$.httpCode").value("OK"));
        // The same name with a different type is refused with the general duplicate message, so
        // the name rule ignores type.
        send(post(URL + "/insert"), measure("胆囊长径", "2")).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // A new name whose measure type 1 is already taken gets the measure-type duplicate message
        // instead.
        send(post(URL + "/insert"), measure("胆囊宽径", "1")).andExpect(jsonPath("$.message").value("测值类型已存在一条相应记录!"));
        // 没有测值类型的可以有多个
        send(post(URL + "/insert"), measure("胆囊宽径", "")).andExpect(jsonPath("$.httpCode").value("OK"));
        // Two rows with empty types now coexist; an empty type never clashes.
        send(post(URL + "/insert"), measure("胆囊壁厚", "")).andExpect(jsonPath("$.httpCode").value("OK"));
        // Renaming 胆囊宽径 to an existing name is refused even with an empty type, so the name rule
        // also applies on update.
        send(put(URL + "/update"), measure("胆囊长径", "").replace("{", "{\"measureID\":" + idOf("胆囊宽径") + ","))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(put(URL + "/update"), measure("胆囊宽径", "1").replace("{", "{\"measureID\":" + idOf("胆囊宽径") + ","))
                .andExpect(jsonPath("$.message").value("测值类型已存在一条相应记录!"));
        // ID 999999 is assumed absent, so the update reports that the original record does not
        // exist.
        send(put(URL + "/update"), measure("胆囊壁厚", "").replace("{", "{\"measureID\":999999,"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
