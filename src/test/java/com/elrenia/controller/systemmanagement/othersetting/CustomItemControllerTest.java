/*
 * Drives the custom-item endpoints, which keep report custom fields and their option values per
 * examine type and examine item. Before each test, two dictionary rows with fixed IDs 9601 and
 * 9602 are seeded: examine type T6CI, and examine item T6I1 whose parent is T6CI. The tree,
 * insertReady and findPage name columns read from these rows. After each test, values, items and
 * then the dictionary rows are deleted, so the same fixed IDs can be inserted again. Requests go
 * out as a logged-in user, with send carrying JSON bodies for any HTTP verb.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.WebUISTest;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 自定义项：按检查类型、检查项目维护报告的自定义字段及其可选值
 */
class CustomItemControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/customItem";
    /**
     * VALUES is a placeholder inside the list brackets. Replacing it with "" gives
     * "customItemValueList":[], and replacing it with entries gives a filled list.
     */
    private static final String ITEM = "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T6CI\",\"examineItem\":\"T6I1\","
            + "\"fieldGroup\":1,\"fieldName\":\"麻醉方式\",\"fieldType\":2,\"customItemValueList\":[VALUES]}";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void dictionary() {
        // Fixed IDs let cleanUp delete exactly these dictionary rows and nothing else.
        jdbcTemplate.update("insert into Sys_DepDataDic (DepTypeID, DepTypeCode, DepTypeName, Sort) values (9601, 'ExamineType', '检查类型', 1), (9602, 'ExamineItem', '检查项目', 2)");
        // T6I1 names T6CI as its parent, which matches the test's expectation that insertReady for
        // T6CI lists T6I1.
        jdbcTemplate.update("insert into Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode,"
                + " DepDataDicValueName, DepDataDicParent, Sort, State) values (9601, 9601, 1, 1, 'T6CI', '测试内镜', '', 1, 1),"
                + " (9602, 9602, 1, 1, 'T6I1', '测试胃镜', 'T6CI', 1, 1)");
    }

    @AfterEach
    void cleanUp() {
        // Values go before items because they are found through the CustomItemIDs of the T6CI
        // items.
        jdbcTemplate.update("delete from CustomItem_Value where CustomItemID in (select CustomItemID from CustomItem where ExamineType = 'T6CI')");
        jdbcTemplate.update("delete from CustomItem where ExamineType = 'T6CI'");
        jdbcTemplate.update("delete from Sys_DepDataDicValue where DepDataDicValueID in (9601, 9602)");
        jdbcTemplate.update("delete from Sys_DepDataDic where DepTypeID in (9601, 9602)");
    }

    /**
     * Takes any request builder (post, put), so one helper adds login and a JSON body for each
     * verb.
     */
    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void itemsAndTheirValuesAreKeptPerExamineTypeAndItem() throws Exception {
        // The seeded examine type must appear among the tree nodes.
        mockMvc.perform(get(URL + "/findTree").with(loggedIn()))
                .andExpect(jsonPath("$.data[*].examineType", hasItem("T6CI")));
        mockMvc.perform(get(URL + "/insertReady").with(loggedIn()).param("examineType", "T6CI"))
                .andExpect(jsonPath("$.data.examineItemList[0].depDataDicValueCode").value("T6I1"));
        // Inserts the item with two values, the first marked as default.
        send(post(URL + "/insert"), ITEM.replace("VALUES", "{\"customValue\":\"全麻\",\"defaultValue\":1},{\"customValue\":\"局麻\"}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The type and item names are resolved from the seeded dictionary. occupyStateName reads 是
        // although the insert sent no occupy state.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("examineType", "T6CI"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.customItemList[0].examineTypeName").value("测试内镜"))
                .andExpect(jsonPath("$.data.customItemList[0].examineItemName").value("测试胃镜"))
                .andExpect(jsonPath("$.data.customItemList[0].occupyStateName").value("是"));
        Long id = jdbcTemplate.queryForObject("select CustomItemID from CustomItem where ExamineType = 'T6CI'", Long.class);
        // The lowest value ID is taken as the first inserted value so the update can keep it by
        // ID.
        Long first = jdbcTemplate.queryForObject("select min(CustomItemValueID) from CustomItem_Value where CustomItemID = ?", Long.class, id);
        // 修改：第一个值改名，第二个值删去，新增一个值
        send(post(URL + "/update"), ITEM.replace("{\"hospitalID\"", "{\"customItemID\":" + id + ",\"hospitalID\"").replace("麻醉方式", "麻醉")
                .replace("VALUES", "{\"customItemValueID\":" + first + ",\"customItemID\":" + id + ",\"customValue\":\"全身麻醉\"},{\"customValue\":\"无\"}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // Unlike the other tests' updateQuery, this reply nests the item under customItem, with
        // the value list beside it.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("customItemID", id.toString()))
                .andExpect(jsonPath("$.data.customItem.fieldName").value("麻醉"))
                .andExpect(jsonPath("$.data.customItemValueList.length()").value(2))
                .andExpect(jsonPath("$.data.customItemValueList[0].customValue").value("全身麻醉"))
                .andExpect(jsonPath("$.data.customItemValueList[1].customValue").value("无"));
        // Occupy state is set by a PUT with a JSON body, and findPage then shows 否.
        send(put(URL + "/updateOccupyState"), "{\"customItemID\":" + id + ",\"occupyState\":0}").andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("examineType", "T6CI"))
                .andExpect(jsonPath("$.data.customItemList[0].occupyStateName").value("否"));
        // No expectation is placed on this reply; the following updateQuery shows one value left.
        mockMvc.perform(delete(URL + "/deleteValue").with(loggedIn()).param("customItemValueID", first.toString()));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("customItemID", id.toString()))
                .andExpect(jsonPath("$.data.customItemValueList.length()").value(1));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("customItemID", id.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("customItemID", id.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
        // Deleting the item leaves no value rows behind for it.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from CustomItem_Value where CustomItemID = ?", Integer.class, id));
    }

    @Test
    void duplicatesAndMissingRecordsAreRefused() throws Exception {
        // 重复的值：整条新增回滚
        send(post(URL + "/insert"), ITEM.replace("VALUES", "{\"customValue\":\"全麻\"},{\"customValue\":\"全麻\"}"))
                .andExpect(jsonPath("$.message").value("值已存在一条相应记录!"));
        // The count of zero shows the refused insert kept no item row either.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from CustomItem where ExamineType = 'T6CI'", Integer.class));
        // An empty value list is accepted.
        send(post(URL + "/insert"), ITEM.replace("VALUES", "")).andExpect(jsonPath("$.httpCode").value("OK"));
        // A second insert with the same type, item and field name is refused.
        send(post(URL + "/insert"), ITEM.replace("VALUES", "")).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // A missing item ID on update gives the missing-record message, not the duplicate one.
        send(post(URL + "/update"), ITEM.replace("{\"hospitalID\"", "{\"customItemID\":999999,\"hospitalID\"").replace("VALUES", ""))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
        // A single value is updated through its own endpoint, which reports an unknown value ID
        // with the same message as an unknown item.
        send(post(URL + "/updateValue"), "{\"customItemValueID\":999999,\"customItemID\":1,\"customValue\":\"x\"}")
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
