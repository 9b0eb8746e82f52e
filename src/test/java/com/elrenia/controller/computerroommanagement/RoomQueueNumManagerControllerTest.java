/*
 * Tests the queue-number rule endpoints with a session cookie, on the T10ES dictionary seeded by
 * RoomTestData. It first reads the tree, the four rule categories and the values that a category
 * offers. It then inserts, lists, edits, switches off and deletes rules, checking the JSON replies
 * and the RoomQueueNum rows directly. The second test shows a rule counts as a duplicate on its
 * rule item within the type, and that a missing ID is refused both on update and on updateQuery.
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
 * 机房管理-排队号设置：按规则分类(检查类型/就诊类别/检查项目/检查机房)设号类前缀、预留号、优先级
 */
class RoomQueueNumManagerControllerTest extends RoomTestData {

    private static final String URL = "/computerroommanagement/roomQueueNumManager";

    private ResultActions send(MockHttpServletRequestBuilder request, Cookie session, String json) throws Exception {
        return mockMvc.perform(request.cookie(session).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * ruleID is fixed at "2", which the listing names 检查项目, so ruleItem is an examine item code: 1
     * is 胃镜 and 2 is 肠镜. reserveNo is a caret-separated list such as "1^3". Updates add
     * queueNoManagerID by replacing the opening brace.
     */
    private String rule(String ruleItem, String prefix, String reserveNo, int priority) {
        return "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"" + TYPE + "\",\"ruleID\":\"2\",\"ruleItem\":\"" + ruleItem
                + "\",\"prefixQueueNo\":\"" + prefix + "\",\"reserveNo\":\"" + reserveNo + "\",\"priority\":" + priority + "}";
    }

    /**
     * Finds the generated ID by rule item. It needs exactly one match, which the duplicate refusal
     * keeps.
     */
    private long idOf(String ruleItem) {
        return jdbcTemplate.queryForObject("select QueueNoManagerID from RoomQueueNum where ExamineType = ? and RuleItem = ?",
                Long.class, TYPE, ruleItem);
    }

    @Test
    void rulesAreAddedListedChangedSwitchedOffAndDeleted() throws Exception {
        Cookie session = SessionCookie.of(login());
        mockMvc.perform(get(URL + "/findTree").cookie(session))
                .andExpect(jsonPath("$.data[?(@.examineType == '" + TYPE + "')]").exists());
        // insertReady lists the rule categories by name. hasItems allows other entries besides
        // these four.
        mockMvc.perform(get(URL + "/insertReady").cookie(session))
                .andExpect(jsonPath("$.data[*].dataDicValueName", Matchers.hasItems("检查类型", "就诊类别", "检查项目", "检查机房")));
        // Category 2 offers the type's items in Sort order. Category 1 offers visit kinds, whose
        // seeded values have no parent, so other values may come too and only inclusion is
        // checked.
        mockMvc.perform(get(URL + "/loadExamineType").cookie(session).param("examineType", TYPE).param("ruleID", "2"))
                .andExpect(jsonPath("$.data[*].depDataDicValueName", Matchers.contains("胃镜", "肠镜")));
        mockMvc.perform(get(URL + "/loadExamineType").cookie(session).param("examineType", TYPE).param("ruleID", "1"))
                .andExpect(jsonPath("$.data[*].depDataDicValueName", Matchers.hasItems("门诊", "住院")));

        // Item 1 gets prefix W, reserve numbers 1 and 3, and priority 1. Item 2 gets prefix C, no
        // reserve numbers, and priority 0.
        send(post(URL + "/insert"), session, rule("1", "W", "1^3", 1)).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), session, rule("2", "C", "", 0)).andExpect(jsonPath("$.httpCode").value("OK"));
        // The item-2 rule is listed first, so the reserve numbers 1^3 of item 1 appear at index 1.
        mockMvc.perform(get(URL + "/findPage").cookie(session).param("examineType", TYPE).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.roomQueueNumList[*].ruleItemWeb", Matchers.contains("肠镜", "胃镜")))
                .andExpect(jsonPath("$.data.roomQueueNumList[0].ruleIDWeb").value("检查项目"))
                .andExpect(jsonPath("$.data.roomQueueNumList[1].reserveNo").value("1^3"));

        long id = idOf("1");
        // The edit view returns the rule along with the type's two examine items.
        mockMvc.perform(get(URL + "/updateQuery").cookie(session).param("queueNoManagerID", String.valueOf(id)))
                .andExpect(jsonPath("$.data.roomQueueNum.prefixQueueNo").value("W"))
                .andExpect(jsonPath("$.data.examineTypeList.length()").value(2));
        // Changes item 1 to prefix G, reserve numbers 1^3^5 and priority 2. The row check below
        // confirms the prefix and reserve numbers.
        send(put(URL + "/update"), session, rule("1", "G", "1^3^5", 2).replace("{", "{\"queueNoManagerID\":" + id + ","))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // updateState takes only the ID and the new state. 0 switches the rule off, and the row
        // stays until the delete below.
        send(put(URL + "/updateState"), session, "{\"queueNoManagerID\":" + id + ",\"state\":0}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        Map<String, Object> row = jdbcTemplate.queryForMap("select * from RoomQueueNum where QueueNoManagerID = ?", id);
        assertEquals("G", row.get("PrefixQueueNo"));
        assertEquals("1^3^5", row.get("ReserveNo"));
        // The expected value is the boxed Integer 0, so this passes only if the driver maps State
        // to Integer.
        assertEquals(0, row.get("State"));

        // Deleting the item-1 rule leaves only the item-2 rule for the type.
        mockMvc.perform(delete(URL + "/delete").cookie(session).param("queueNoManagerID", String.valueOf(id)))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from RoomQueueNum where ExamineType = ?", Integer.class, TYPE));
    }

    @Test
    void aSecondRuleForTheSameItemAndAMissingRuleAreRefused() throws Exception {
        Cookie session = SessionCookie.of(login());
        // Two rules with the same priority are both accepted. The third insert reuses item 1 with
        // another prefix and priority and is refused, so the check is on the rule item.
        send(post(URL + "/insert"), session, rule("1", "W", "", 1)).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), session, rule("2", "C", "", 1)).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), session, rule("1", "X", "", 0)).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // 改到另一条规则的项目上
        send(put(URL + "/update"), session, rule("2", "W", "", 1).replace("{", "{\"queueNoManagerID\":" + idOf("1") + ","))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // 999999 is taken to be an unused ID.
        send(put(URL + "/update"), session, rule("1", "W", "", 1).replace("{", "{\"queueNoManagerID\":999999,"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
        mockMvc.perform(get(URL + "/updateQuery").cookie(session).param("queueNoManagerID", "999999"))
                .andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN"))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
        // Ordered by RuleItem, the prefixes must still be W for 1 and C for 2, which shows neither
        // refused update changed a row.
        assertEquals(java.util.List.of("W", "C"), jdbcTemplate.queryForList(
                "select PrefixQueueNo from RoomQueueNum where ExamineType = ? order by RuleItem", String.class, TYPE));
    }
}
