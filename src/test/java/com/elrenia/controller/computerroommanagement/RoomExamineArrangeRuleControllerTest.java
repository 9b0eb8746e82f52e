/*
 * Drives the arrange-rule endpoints with a session cookie from login(), on the T10ES dictionary
 * that RoomTestData seeds and removes around each test. Rule bodies come from rule(). Results are
 * checked both in the JSON replies and by reading RoomExamineArrangeRule directly, with idOf
 * linking the two by room. The first test covers the tree, insert, page listing, update and
 * delete. The second covers the refusals: a second rule for a room, an update onto another rule's
 * room, and IDs that do not exist.
 */
package com.elrenia.controller.computerroommanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;

import java.util.Map;

import javax.servlet.http.Cookie;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 机房管理-检查机房安排规则：每个机房的检查项目、上下午人数、等待人数
 */
class RoomExamineArrangeRuleControllerTest extends RoomTestData {

    private static final String URL = "/computerroommanagement/roomExamineArrangeRule";

    /**
     * Every call attaches the same session cookie and sends the body as JSON.
     */
    private ResultActions send(MockHttpServletRequestBuilder request, Cookie session, String json) throws Exception {
        return mockMvc.perform(request.cookie(session).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Builds the body for hospital 1, department 1 and type T10ES. items is a comma-separated list
     * of item codes, and morning 10 and afternoon 8 are fixed. Callers add arrangeRuleID for
     * updates by replacing the opening brace, and change counts by replacing the literal text.
     */
    private String rule(String room, String items, int waitCount) {
        return "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"" + TYPE + "\",\"examineItem\":\"" + items
                + "\",\"examinePart\":\"\",\"examineRoom\":\"" + room + "\",\"aMCount\":10,\"pMCount\":8,\"waitCount\":" + waitCount + "}";
    }

    /**
     * queryForObject throws unless exactly one row matches, so this relies on at most one rule per
     * room within the type, which the second test shows the endpoints keep.
     */
    private long idOf(String room) {
        return jdbcTemplate.queryForObject("select ArrangeRuleID from RoomExamineArrangeRule where ExamineType = ? and ExamineRoom = ?",
                Long.class, TYPE, room);
    }

    @Test
    void roomsGetRulesThatAreListedChangedAndDeleted() throws Exception {
        Cookie session = SessionCookie.of(login());
        // The tree must hold a node for T10ES whose treeName is the type code itself.
        mockMvc.perform(get(URL + "/findTree").cookie(session))
                .andExpect(jsonPath("$.data[?(@.examineType == '" + TYPE + "')].treeName").value(TYPE));
        send(post(URL + "/insert"), session, rule("一号室", "1,2", 3)).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), session, rule("二号室", "2", 0)).andExpect(jsonPath("$.httpCode").value("OK"));
        // Item codes come back as dictionary names, for example "1,2" as 胃镜,肠镜. Wait counts
        // inserted as 3 and 0 list as 3 and 5, so an inserted 0 reads back as 5.
        mockMvc.perform(get(URL + "/findPage").cookie(session).param("examineType", TYPE).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.roomExamineArrangeRuleList[*].examineItemweb", Matchers.contains("胃镜,肠镜", "肠镜")))
                .andExpect(jsonPath("$.data.roomExamineArrangeRuleList[*].waitCount", Matchers.contains(3, 5)))
                .andExpect(jsonPath("$.data.roomExamineArrangeRuleList[0].aMCount").value(10));

        long id = idOf("一号室");
        // Sends items "1", morning count 20 and wait count -1 under the existing ID. The row read
        // below shows that -1 is stored as 5.
        send(put(URL + "/update"), session, rule("一号室", "1", -1).replace("{", "{\"arrangeRuleID\":" + id + ",")
                .replace("\"aMCount\":10", "\"aMCount\":20")).andExpect(jsonPath("$.httpCode").value("OK"));
        Map<String, Object> row = jdbcTemplate.queryForMap("select * from RoomExamineArrangeRule where ArrangeRuleID = ?", id);
        // queryForMap returns these numeric columns as Long, hence 20L and 5L.
        assertEquals(20L, row.get("AMCount"));
        assertEquals(5L, row.get("WaitCount"));
        assertEquals("1", row.get("ExamineItem"));

        // Deleting the 二号室 rule should leave one rule for the type.
        mockMvc.perform(delete(URL + "/delete").cookie(session).param("arrangeRuleID", String.valueOf(idOf("二号室"))))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from RoomExamineArrangeRule where ExamineType = ?", Integer.class, TYPE));
    }

    @Test
    void aSecondRuleForARoomAndAMissingRuleAreRefused() throws Exception {
        Cookie session = SessionCookie.of(login());
        // The third insert reuses 一号室 with different items and is still refused, so the rule
        // counts as a duplicate on the room within the type, not on its items.
        send(post(URL + "/insert"), session, rule("一号室", "1", 5)).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), session, rule("二号室", "2", 5)).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), session, rule("一号室", "2", 5)).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // Moving the 一号室 rule onto 二号室 collides with the rule already there.
        send(put(URL + "/update"), session, rule("二号室", "1", 5).replace("{", "{\"arrangeRuleID\":" + idOf("一号室") + ","))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // 999999 is taken to be an ID with no row, both here and in updateQuery below.
        send(put(URL + "/update"), session, rule("一号室", "1", 5).replace("{", "{\"arrangeRuleID\":999999,"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
        mockMvc.perform(get(URL + "/updateQuery").cookie(session).param("arrangeRuleID", "999999"))
                .andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN"))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
        // The item-1 rule still names 一号室 after the refused update, so the refusal wrote nothing.
        assertEquals("一号室", jdbcTemplate.queryForObject("select ExamineRoom from RoomExamineArrangeRule where ExamineType = ? and ExamineItem = '1'",
                String.class, TYPE));
    }
}
