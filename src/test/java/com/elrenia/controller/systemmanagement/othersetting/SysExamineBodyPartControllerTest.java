/*
 * Drives the examine body-part endpoints: a two-level part tree under a test examine type, paging,
 * lookup with pinyin spellings, and the rules on duplicate codes, duplicate names and deletion.
 * Before each test a department dictionary type and its value T7W are inserted so that T7W exists
 * as an examine type. After each test the parts are removed first and the dictionary rows second.
 * Parts go through send(), which fixes hospital, department and examine type, and are found again
 * by code with partID().
 */
package com.elrenia.controller.systemmanagement.othersetting;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 检查部位：检查类型下的部位树、代码与名称查重、拼音
 */
class SysExamineBodyPartControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/sysExamineBodyPart";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        // 科室字典：检查类型 T7W
        jdbcTemplate.update("insert into Sys_DepDataDic (DepTypeID, DepTypeCode, DepTypeName) values (9701, 'ExamineType', '检查类型')");
        // This registers code T7W for hospital 1, department 1 under dictionary type 9701.
        // findTree results are later filtered on examineType T7W to reach the node the parts hang
        // under.
        jdbcTemplate.update("insert into Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode,"
                + " DepDataDicValueName, Sort, State) values (9701, 9701, 1, 1, 'T7W', '测试胃镜', 1, 1)");
    }

    @AfterEach
    void cleanUp() {
        // Removes T7W parts whatever their DeleteFlag, unlike partID().
        jdbcTemplate.update("delete from Sys_ExamineBodyPart where ExamineType = 'T7W'");
        jdbcTemplate.update("delete from Sys_DepDataDicValue where DepDataDicValueID = 9701");
        jdbcTemplate.update("delete from Sys_DepDataDic where DepTypeID = 9701");
    }

    private ResultActions send(boolean insert, String fields) throws Exception {
        String json = "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T7W\"," + fields + "}";
        return mockMvc.perform((insert ? post(URL + "/insert") : put(URL + "/update")).with(loggedIn())
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private Long partID(String code) {
        // Only rows with DeleteFlag 1 match, and queryForObject throws unless exactly one such row
        // has the code.
        return jdbcTemplate.queryForObject("select PartID from Sys_ExamineBodyPart where ExamineType = 'T7W' and PartCode = ? and DeleteFlag = 1", Long.class, code);
    }

    @Test
    void partsFormATreeUnderTheirExamineType() throws Exception {
        // parentPartID 0 puts the part at the top level of its examine type; its spell is given
        // explicitly.
        send(true, "\"partCode\":\"P7A\",\"partName\":\"胃窦\",\"parentPartID\":0,\"spell\":\"weidou\"").andExpect(jsonPath("$.httpCode").value("OK"));
        // The child gets the parent's generated ID and no spell, so the spelling later read for it
        // comes from the server.
        send(true, "\"partCode\":\"P7B\",\"partName\":\"胃窦前壁\",\"parentPartID\":" + partID("P7A")).andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/findTree").with(loggedIn()))
                .andExpect(jsonPath("$.data[?(@.examineType == 'T7W')].childList[0].treeName").value("胃窦"))
                .andExpect(jsonPath("$.data[?(@.examineType == 'T7W')].childList[0].childList[0].treeName").value("胃窦前壁"));
        // Paging under parentPartID 0 counts only the top-level part, not its child. checkFee
        // comes back as "0" although none was sent.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("parentPartID", "0").param("examineType", "T7W").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.sysExamineBodyPartList[0].checkFee").value("0"));
        // The lookup resolves the parent's name for the child and returns its spellings as an
        // array.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("partID", partID("P7B").toString()))
                .andExpect(jsonPath("$.data.sysExamineBodyPart.parentPartName").value("胃窦"))
                .andExpect(jsonPath("$.data.spellArray[0]").value("weidouqianbi"));
        // 多音字给出全部读音
        mockMvc.perform(get(URL + "/loadPingYin").with(loggedIn()).param("partName", "重"))
                .andExpect(jsonPath("$.data.spellArray", Matchers.hasItems("zhong", "chong")));
    }

    @Test
    void duplicatesAndPartsWithChildrenAreRefused() throws Exception {
        send(true, "\"partCode\":\"P7A\",\"partName\":\"胃窦\",\"parentPartID\":0");
        send(true, "\"partCode\":\"P7C\",\"partName\":\"胃体\",\"parentPartID\":0");
        // The code is taken; the next call repeats the name instead and gets the name message.
        send(true, "\"partCode\":\"P7A\",\"partName\":\"胃底\",\"parentPartID\":0").andExpect(jsonPath("$.message").value("部位代码已存在!"));
        send(true, "\"partCode\":\"P7D\",\"partName\":\"胃窦\",\"parentPartID\":0").andExpect(jsonPath("$.message").value("部位名称已存在!"));
        Long antrum = partID("P7A");
        // Moving the antrum part onto code P7C clashes by code only. The next call clashes on both
        // code and name and gets the general duplicate message.
        send(false, "\"partID\":" + antrum + ",\"partCode\":\"P7C\",\"partName\":\"胃窦\"").andExpect(jsonPath("$.message").value("部位代码已存在!"));
        send(false, "\"partID\":" + antrum + ",\"partCode\":\"P7C\",\"partName\":\"胃体\"").andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // A fresh code and name succeed, so the antrum part now holds P7E, the code inserted again
        // at the end.
        send(false, "\"partID\":" + antrum + ",\"partCode\":\"P7E\",\"partName\":\"胃窦部\"").andExpect(jsonPath("$.httpCode").value("OK"));
        send(false, "\"partID\":999999,\"partCode\":\"P7E\",\"partName\":\"胃窦部\"").andExpect(jsonPath("$.message").value("原记录不存在!"));

        send(true, "\"partCode\":\"P7B\",\"partName\":\"胃窦前壁\",\"parentPartID\":" + antrum);
        // A part with a child cannot be deleted. The child is deleted next, and then the parent's
        // delete succeeds.
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("partID", antrum.toString()))
                .andExpect(jsonPath("$.message").value("此部位下存在其他子部位，不能进行操作!"));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("partID", partID("P7B").toString()));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("partID", antrum.toString())).andExpect(jsonPath("$.httpCode").value("OK"));
        // 删除后代码可以再用
        send(true, "\"partCode\":\"P7E\",\"partName\":\"胃窦部\",\"parentPartID\":0").andExpect(jsonPath("$.httpCode").value("OK"));
    }
}
