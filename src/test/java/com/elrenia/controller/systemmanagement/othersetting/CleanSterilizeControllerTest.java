/*
 * Exercises the clean-and-sterilize settings endpoints through MockMvc as a logged-in user. The
 * endpoints cover sterilize items with their option values, paging, editing, switching state and
 * deleting, plus fetching an endoscope's latest disinfection record from the HisServer stub. Every
 * row the tests create uses examine type T6CS, and both the after-each cleanup and the sterilizeID
 * lookup select on that type. JSON bodies go through postJson, while reads and state changes are
 * GETs with query parameters. Assertions read the httpCode, message and data fields of each reply.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.WebUISTest;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 清洗消毒：消毒项目及其值的维护，内镜最近一次消毒记录（消毒系统：stubs/HisServer）
 */
class CleanSterilizeControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/cleanSterilize";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // Values are deleted first, located through their parent's SterilizeID, because that
        // lookup needs the parent rows that the next statement removes.
        jdbcTemplate.update("delete from CleanSterilize_Value where SterilizeID in (select SterilizeID from CleanSterilize where ExamineType = 'T6CS')");
        jdbcTemplate.update("delete from CleanSterilize where ExamineType = 'T6CS'");
    }

    /**
     * Builds a logged-in POST to URL plus path with a JSON body and returns the ResultActions, so
     * each caller chains its own expectations.
     */
    private ResultActions postJson(String path, String json) throws Exception {
        return mockMvc.perform(post(URL + path).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private Long sterilizeID() {
        // queryForObject needs exactly one row, so this works only while a single T6CS item
        // exists; with none or several it throws.
        return jdbcTemplate.queryForObject("select SterilizeID from CleanSterilize where ExamineType = 'T6CS'", Long.class);
    }

    @Test
    void itemsWithTheirValuesAreKeptPerExamineType() throws Exception {
        // Inserts one item with two values, the first flagged as default and the second sent
        // without defaultValue.
        postJson("/insert", "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T6CS\",\"fieldName\":\"消毒方式\",\"fieldType\":1,"
                + "\"cleanSterilizeValueList\":[{\"sterilizeValue\":\"自动\",\"defaultValue\":1},{\"sterilizeValue\":\"手工\"}]}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The new item is expected with state 1, although the insert request never set a state.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("examineType", "T6CS"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.cleanSterilizeList[0].fieldName").value("消毒方式"))
                .andExpect(jsonPath("$.data.cleanSterilizeList[0].state").value(1));
        Long id = sterilizeID();
        // The lowest value ID is used as the first inserted value. This lets the update refer to
        // it by ID, while the entry sent without an ID is added as new.
        Long first = jdbcTemplate.queryForObject("select min(SterilizeValueID) from CleanSterilize_Value where SterilizeID = ?", Long.class, id);
        // 修改：第一个值改名，第二个值删去，新增一个值
        postJson("/update", "{\"sterilizeID\":" + id + ",\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T6CS\",\"fieldName\":\"消毒方法\",\"fieldType\":1,"
                + "\"cleanSterilizeValueList\":[{\"sterilizeValueID\":" + first + ",\"sterilizeValue\":\"全自动\"},{\"sterilizeValue\":\"浸泡\"}]}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The item now holds exactly two values in this order, the renamed one and the new one;
        // 手工, left out of the update list, no longer appears.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("sterilizeID", id.toString()))
                .andExpect(jsonPath("$.data.fieldName").value("消毒方法"))
                .andExpect(jsonPath("$.data.cleanSterilizeValueList.length()").value(2))
                .andExpect(jsonPath("$.data.cleanSterilizeValueList[0].sterilizeValue").value("全自动"))
                .andExpect(jsonPath("$.data.cleanSterilizeValueList[1].sterilizeValue").value("浸泡"));
        // State is changed by a GET that carries the new state as a parameter, and updateQuery
        // then shows 0.
        mockMvc.perform(get(URL + "/updateState").with(loggedIn()).param("sterilizeID", id.toString()).param("state", "0"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("sterilizeID", id.toString()))
                .andExpect(jsonPath("$.data.state").value(0));
        mockMvc.perform(get(URL + "/delete").with(loggedIn()).param("sterilizeID", id.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // After deletion, updateQuery answers with an error message instead of data.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("sterilizeID", id.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
        // The item's values are checked straight in the table, which shows they are removed
        // together with the item.
        org.junit.jupiter.api.Assertions.assertEquals(0, jdbcTemplate.queryForObject(
                "select count(*) from CleanSterilize_Value where SterilizeID = ?", Integer.class, id));
    }

    @Test
    void duplicateFieldNamesAndMissingRecordsAreRefused() throws Exception {
        // This one JSON is reused: sent twice to hit the duplicate check, then with another field
        // name to make a second item.
        String item = "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T6CS\",\"fieldName\":\"消毒方式\",\"fieldType\":0}";
        postJson("/insert", item).andExpect(jsonPath("$.httpCode").value("OK"));
        // A second item with the same examine type and field name is refused.
        postJson("/insert", item).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        postJson("/insert", item.replace("消毒方式", "消毒液")).andExpect(jsonPath("$.httpCode").value("OK"));
        // 改名为同类型下已有的名称
        Long id = jdbcTemplate.queryForObject("select SterilizeID from CleanSterilize where FieldName = '消毒液' and ExamineType = 'T6CS'", Long.class);
        // The JSON has a single opening brace, so replace("{", ...) only prepends sterilizeID. The
        // body keeps the name 消毒方式, so renaming the 消毒液 item to a name T6CS already holds is
        // refused.
        postJson("/update", item.replace("{", "{\"sterilizeID\":" + id + ","))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // An ID that matches no row gets a different message from the duplicate case.
        postJson("/update", item.replace("{", "{\"sterilizeID\":999999,"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }

    @Test
    void lastDisinfectionComesFromTheDisinfectionSystemOfTheExamineItem() throws Exception {
        // startStub returns the port of the HisServer stub, and that port is written into the CJ
        // parameter so requests for item CJ reach the stub.
        int port = startStub("HisServer");
        // 肠镜走CJCleanSterilizeUrl（指向消毒系统），其他走WJCleanSterilizeUrl（未配置地址）
        setDepPara("CJCleanSterilizeUrl", "http://localhost:" + port + "/services/Mirth?wsdl");
        // The WJ route gets an empty URL; the WJ request further down expects OK with no data.
        setDepPara("WJCleanSterilizeUrl", "");
        // Template request in which NUM, ITEM and NAME are swapped per call to vary the endoscope
        // number and examine item.
        String ask = "{\"hospitalID\":1,\"departmentID\":1,\"endoscopeNum\":\"NUM\",\"examineType\":\"ES\",\"examineTypeName\":\"内镜\","
                + "\"examineItem\":\"ITEM\",\"examineItemName\":\"NAME\"}";
        // Each field expected here comes from the stub's record for CF-H260-02.
        postJson("/getCleanSterilizeVal", ask.replace("NUM", "CF-H260-02").replace("ITEM", "CJ").replace("NAME", "结肠镜"))
                .andExpect(jsonPath("$.data.endoscopeNum").value("CF-H260-02"))
                .andExpect(jsonPath("$.data.resultValue").value("3"))
                .andExpect(jsonPath("$.data.operator").value("护士丙"))
                .andExpect(jsonPath("$.data.dipinTime").value("600"));
        // 最近一次（结束时间最晚）的记录
        postJson("/getCleanSterilizeVal", ask.replace("NUM", "GIF-H260-01").replace("ITEM", "CJ").replace("NAME", "结肠镜"))
                .andExpect(jsonPath("$.data.operator").value("护士乙"))
                .andExpect(jsonPath("$.data.disinfectEndTime").value("2024-05-06 10:15:00"));
        // A number the stub has no record for still returns data, with resultValue 1.
        postJson("/getCleanSterilizeVal", ask.replace("NUM", "NO-SUCH").replace("ITEM", "CJ").replace("NAME", "结肠镜"))
                .andExpect(jsonPath("$.data.resultValue").value("1"));
        // Item WJ takes the unset WJ route, so the reply succeeds but carries no data field.
        postJson("/getCleanSterilizeVal", ask.replace("NUM", "GIF-H260-01").replace("ITEM", "WJ").replace("NAME", "胃镜"))
                .andExpect(jsonPath("$.httpCode").value("OK"))
                .andExpect(jsonPath("$.data").doesNotExist());
        // An empty endoscope number is refused with a validation message.
        postJson("/getCleanSterilizeVal", ask.replace("NUM", "").replace("ITEM", "CJ").replace("NAME", "结肠镜"))
                .andExpect(jsonPath("$.message").value("内镜编号不允许为空"));
    }
}
