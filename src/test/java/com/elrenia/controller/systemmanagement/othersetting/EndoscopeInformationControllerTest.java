/*
 * Tests the endoscope-information endpoints as a logged-in user: registering endoscopes under
 * examine type T6EI, paging, editing, disabling and deleting them. It also checks that duplicate
 * numbers and unknown IDs are refused. SCOPE has the placeholder #N in both the number and the
 * card number, so replacing it with E001 gives number E001 and card C-E001. idOf finds rows by
 * number, and every T6EI row is removed after each test.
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
 * 内镜信息：按检查类型登记科室的内镜（编号、卡号、型号），可停用
 */
class EndoscopeInformationControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/endoscopeInformation";
    private static final String SCOPE = "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T6EI\",\"examineItem\":\"WJ\","
            + "\"endoscapicNO\":\"#N\",\"endoscapicCardNo\":\"C-#N\",\"endoscapicName\":\"GIF-H260\",\"endoscapicType\":\"胃镜\"}";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // One statement is enough, since every row created here carries type T6EI.
        jdbcTemplate.update("delete from EndoscopeInformation where ExamineType = 'T6EI'");
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        // Adds login and a JSON body to any builder, so insert (POST) and update (PUT) share it.
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private Long idOf(String no) {
        // Needs exactly one T6EI row with that number and throws otherwise; the uniqueness rule
        // tested below keeps that true.
        return jdbcTemplate.queryForObject("select EndoscapicID from EndoscopeInformation where ExamineType = 'T6EI' and EndoscapicNO = ?", Long.class, no);
    }

    @Test
    void endoscopesAreRegisteredPerExamineType() throws Exception {
        send(post(URL + "/insert"), SCOPE.replace("#N", "E001")).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), SCOPE.replace("#N", "E002")).andExpect(jsonPath("$.httpCode").value("OK"));
        // The test expects E001 as the first listed row and new rows in state 1.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("examineType", "T6EI"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.endoscopeInformationList[0].endoscapicNO").value("E001"))
                .andExpect(jsonPath("$.data.endoscopeInformationList[0].state").value(1));
        Long id = idOf("E001");
        // Prepends endoscapicID through the single opening brace and keeps number E001. Keeping
        // the number must not count as a duplicate of the row itself, while the model changes to
        // GIF-H290.
        send(put(URL + "/update"), SCOPE.replace("{", "{\"endoscapicID\":" + id + ",").replace("#N", "E001").replace("GIF-H260", "GIF-H290"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // State is changed on its own; updateQuery then shows both the edited model and the
        // disabled state.
        send(put(URL + "/updateState"), "{\"endoscapicID\":" + id + ",\"state\":0}").andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("endoscapicID", id.toString()))
                .andExpect(jsonPath("$.data.endoscopeInformation.endoscapicName").value("GIF-H290"))
                .andExpect(jsonPath("$.data.endoscopeInformation.state").value(0));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("endoscapicID", id.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // A deleted ID returns the error message instead of data.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("endoscapicID", id.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }

    @Test
    void endoscopeNumbersAreUniquePerExamineType() throws Exception {
        send(post(URL + "/insert"), SCOPE.replace("#N", "E001")).andExpect(jsonPath("$.httpCode").value("OK"));
        // The same number under the same examine type is refused on insert.
        send(post(URL + "/insert"), SCOPE.replace("#N", "E001")).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(post(URL + "/insert"), SCOPE.replace("#N", "E002")).andExpect(jsonPath("$.httpCode").value("OK"));
        // Moving E002 onto the existing number E001 is refused in the same way as an insert.
        send(put(URL + "/update"), SCOPE.replace("{", "{\"endoscapicID\":" + idOf("E002") + ",").replace("#N", "E001"))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // E003 is unused, so the only failing condition left is the unknown ID.
        send(put(URL + "/update"), SCOPE.replace("{", "{\"endoscapicID\":999999,").replace("#N", "E003"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
