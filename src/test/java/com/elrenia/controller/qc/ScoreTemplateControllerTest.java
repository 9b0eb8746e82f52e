/*
 * These tests cover QC score templates and their scoring norms through the /qc endpoints: adding,
 * listing by exam type, reading, updating, moving up or down, and deleting. post() sends JSON as a
 * logged-in user, and id() looks rows up by name, so every name starts with T16 for cleanUp to
 * find. Moves are checked for order, for out-of-range and invalid input, and for staying inside
 * one template.
 */
package com.elrenia.controller.qc;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 质控评分模板与其评分细则：新增、查询、修改、上下移动、删除
 */
class ScoreTemplateControllerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // Both tables are cleared by name prefix, so norms attached to the placeholder template id
        // T16tpl are removed as well.
        jdbcTemplate.update("DELETE FROM qc_score_norm WHERE qCScoreNormName LIKE 'T16%'");
        jdbcTemplate.update("DELETE FROM qc_score_template WHERE templateName LIKE 'T16%'");
    }

    private ResultActions post(String url, String body) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.post("/qc/" + url).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * The table and column names are joined into the SQL as given; queryForObject throws unless
     * exactly one row has the name.
     */
    private String id(String table, String nameColumn, String name) {
        return jdbcTemplate.queryForObject("SELECT id FROM " + table + " WHERE " + nameColumn + " = ?", String.class, name);
    }

    @Test
    void templatesAreAddedFoundByTypeMovedAndDeleted() throws Exception {
        post("addScoreTemplate", "{\"templateName\":\"T16甲\",\"examineType\":\"X16\",\"qCScoreType\":1,\"totalScore\":100}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        post("addScoreTemplate", "{\"templateName\":\"T16乙\",\"examineType\":\"Y16\",\"qCScoreType\":1,\"totalScore\":50}");
        // "X16^Y16" matches both exam types, and the templates list in the order they were added;
        // systemId is expected to be UIS.
        post("queryScoreTemplateList", "{\"examineType\":\"X16^Y16\",\"qCScoreType\":1}")
                .andExpect(jsonPath("$.data[*].templateName", contains("T16甲", "T16乙")))
                .andExpect(jsonPath("$.data[0].systemId").value("UIS"));
        String second = id("qc_score_template", "templateName", "T16乙");
        // Direction 0 moves up, so the second template becomes the first.
        post("moveScoreTemplate", "{\"id\":\"" + second + "\",\"direction\":0}").andExpect(jsonPath("$.httpCode").value("OK"));
        // Leaving out qCScoreType still lists both templates.
        post("queryScoreTemplateList", "{\"examineType\":\"X16^Y16\"}").andExpect(jsonPath("$.data[*].templateName", contains("T16乙", "T16甲")));
        // This partial update sets the score and range, and the read below expects the template
        // name to be unchanged.
        post("updateScoreTemplate", "{\"id\":\"" + second + "\",\"totalScore\":60,\"goodScope\":\"40-50\"}");
        post("getScoreTemplate", "{\"id\":\"" + second + "\"}")
                .andExpect(jsonPath("$.data.totalScore").value(60)).andExpect(jsonPath("$.data.templateName").value("T16乙"));
        mockMvc.perform(delete("/qc/deleteScoreTemplate").with(loggedIn()).param("id", second)).andExpect(jsonPath("$.httpCode").value("OK"));
        post("queryScoreTemplateList", "{\"examineType\":\"X16^Y16\"}").andExpect(jsonPath("$.data[*].templateName", contains("T16甲")));
    }

    @Test
    void normsAreKeptInTheirOrderAndMovesOutOfRangeAreRefused() throws Exception {
        // T16tpl is not an existing template row, yet the norms are still added and listed under
        // it.
        post("addScoreNorm", "{\"qCTemplateId\":\"T16tpl\",\"qCScoreNormName\":\"T16清晰\",\"normScore\":10}").andExpect(jsonPath("$.httpCode").value("OK"));
        post("addScoreNorm", "{\"qCTemplateId\":\"T16tpl\",\"qCScoreNormName\":\"T16完整\",\"normScore\":20}");
        String list = "{\"qCTemplateId\":\"T16tpl\",\"deleteFlag\":0}";
        post("queryScoreNormList", list).andExpect(jsonPath("$.data[*].qCScoreNormName", contains("T16清晰", "T16完整")));
        String first = id("qc_score_norm", "qCScoreNormName", "T16清晰");
        // Direction 1 moves down, so the first norm becomes the last.
        post("moveScoreNorm", "{\"id\":\"" + first + "\",\"direction\":1}").andExpect(jsonPath("$.httpCode").value("OK"));
        post("queryScoreNormList", list).andExpect(jsonPath("$.data[*].qCScoreNormName", contains("T16完整", "T16清晰")));
        // 已在最后，不能再下移；方向、id不合法
        post("moveScoreNorm", "{\"id\":\"" + first + "\",\"direction\":1}").andExpect(jsonPath("$.message").value("非法移动"));
        // Any direction other than 0 or 1, and an empty id, gets the same refusal.
        post("moveScoreNorm", "{\"id\":\"" + first + "\",\"direction\":2}").andExpect(jsonPath("$.message").value("非法移动"));
        post("moveScoreNorm", "{\"id\":\"\",\"direction\":0}").andExpect(jsonPath("$.message").value("非法移动"));
        post("updateScoreNorm", "{\"id\":\"" + first + "\",\"normScore\":15}");
        // The update changed only normScore, from 10 to 15.
        post("getScoreNorm", "{\"id\":\"" + first + "\"}").andExpect(jsonPath("$.data.normScore").value(15));
        mockMvc.perform(delete("/qc/deleteScoreNorm").with(loggedIn()).param("id", first));
        post("queryScoreNormList", list).andExpect(jsonPath("$.data[*].qCScoreNormName", contains("T16完整")));
    }

    @Test
    void aNormMovesOnlyWithinItsTemplate() throws Exception {
        post("addScoreTemplate", "{\"templateName\":\"T16甲\",\"examineType\":\"X16\",\"qCScoreType\":1}");
        post("addScoreTemplate", "{\"templateName\":\"T16乙\",\"examineType\":\"X16\",\"qCScoreType\":1}");
        String a = id("qc_score_template", "templateName", "T16甲"), b = id("qc_score_template", "templateName", "T16乙");
        post("addScoreNorm", "{\"qCTemplateId\":\"" + a + "\",\"qCScoreNormName\":\"T16甲一\"}");
        // Each template gets a single norm, so each norm is both the first and the last of its own
        // template.
        post("addScoreNorm", "{\"qCTemplateId\":\"" + b + "\",\"qCScoreNormName\":\"T16乙一\"}");
        // 模板甲的最后一条不能再下移（不与模板乙的细则交换）
        post("moveScoreNorm", "{\"id\":\"" + id("qc_score_norm", "qCScoreNormName", "T16甲一") + "\",\"direction\":1}")
                .andExpect(jsonPath("$.message").value("非法移动"));
    }
}
