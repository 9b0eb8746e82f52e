/*
 * These tests drive the quality-control scoring endpoints: picking written reports for a period,
 * creating a QC record that holds a score row per report, searching, revising, exporting and
 * deleting it. exams() cleans up and then seeds three exams of type QC16, of which only 901601 and
 * 901602 have ReportInfo rows. post() and data() wrap the JSON calls; data() also asserts httpCode
 * OK and returns the data node. Responses are parsed with Jackson where a test must change, loop
 * over or resend the returned reports.
 */
package com.elrenia.controller.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 质控评分：选出已书写的报告，建一次质控并逐份评分，查询、修改、导出、删除
 */
class QCInfoControlerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The ObjectMapper parses whole responses, so the tests can edit the report nodes and send
     * them straight back.
     */
    private final ObjectMapper json = new ObjectMapper();

    /** 院区1科室1，2011年12月：901601 已书写（doc1写），901602 已审核，901603 未书写 */
    @BeforeEach
    void exams() {
        // Cleaning first lets the inserts succeed even after an aborted earlier run left rows
        // behind.
        cleanUp();
        jdbcTemplate.update("INSERT INTO PatientInfo (Puid, PatientID, ChineseName, PatientSex) VALUES (901601, 'P901601', '质控甲', '男'), (901602, 'P901602', '质控乙', '女')");
        jdbcTemplate.update("INSERT INTO StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, Age, AgeUnit, ExamineType, ExamineDoctorID, ExamineDoctor, State) VALUES"
                + " (901601, 1, 1, 901601, 40, '岁', 'QC16', 'd1', 'doc1', 170), (901602, 1, 1, 901602, 50, '岁', 'QC16', 'd2', 'doc2', 180),"
                + " (901603, 1, 1, 901601, 40, '岁', 'QC16', 'd1', 'doc1', 100)");
        jdbcTemplate.update("INSERT INTO StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, ExamineDT) VALUES (901601, 1, 1, 901601, '2011-12-01 09:00:00'),"
                + " (901602, 1, 1, 901602, '2011-12-02 09:00:00'), (901603, 1, 1, 901603, '2011-12-03 09:00:00')");
        jdbcTemplate.update("INSERT INTO ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, WriteDoctorID, WriteDoctor) VALUES"
                + " (901601, 1, 1, 901601, 'd1', 'doc1'), (901602, 1, 1, 901602, 'd2', 'doc2')");
    }

    @AfterEach
    void cleanUp() {
        // Score rows are removed by exam range and QC records by the T16 name prefix that every
        // test uses.
        jdbcTemplate.update("DELETE FROM ReportInfo_qc WHERE ExamineID BETWEEN 901601 AND 901603");
        jdbcTemplate.update("DELETE FROM qc_info WHERE name LIKE 'T16%'");
        for (String table : new String[] {"PatientInfo:Puid", "StudyInfo:ExamineID", "StudyInfo_Ex:StudyExID", "ReportInfo:ExamineID"}) {
            String[] t = table.split(":");
            jdbcTemplate.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " BETWEEN 901601 AND 901603");
        }
    }

    /**
     * The builder is named in full because this class's own post methods shadow the static import
     * inside the class.
     */
    private ResultActions post(String url, String body) throws Exception {
        return mockMvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post("/qc/" + url).with(loggedIn())
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private JsonNode data(ResultActions result) throws Exception {
        // UTF-8 is passed as the fallback charset, so the Chinese names are read correctly when
        // the response sets no encoding.
        JsonNode node = json.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
        // Putting the whole node in the message shows the server's error text when the call fails.
        assertEquals("OK", node.path("httpCode").asText(), node.toString());
        return node.path("data");
    }

    @Test
    void reportsAreChosenScoredEditedExportedAndDeleted() throws Exception {
        // Only the two exams with a written report come back; 901603 has none. 901601 comes first.
        JsonNode reports = data(post("queryQCInfo", "{\"hospitalID\":1,\"examineType\":\"QC16\",\"beginDate\":\"2011-12-01\",\"endDate\":\"2011-12-31\"}"));
        assertEquals(2, reports.size(), reports.toString());
        assertEquals("901601", reports.get(0).path("examineID").asText());
        assertEquals("质控甲", reports.get(0).path("chineseName").asText());
        assertEquals("doc2", reports.get(1).path("writeDoctor").asText());

        ((com.fasterxml.jackson.databind.node.ObjectNode) reports.get(0)).put("textError", "1");
        String vo = "{\"name\":\"T16 十二月质控\",\"updater\":\"1\",\"updaterName\":\"admin\",\"updateTime\":\"2011-12-31 10:00:00\",\"reportInfoQCList\":"
                + reports + "}";
        // The body names no creator, yet creatorName is expected to be admin.
        String id = data(post("addQCInfo", vo)).path("id").asText();
        assertEquals("admin", jdbcTemplate.queryForObject("SELECT creatorName FROM qc_info WHERE id = ?", String.class, id));

        // Names are matched by the prefix T16. A December window finds the record and a January
        // window does not.
        post("selectQCInfo", "{\"name\":\"T16\",\"beginDate\":\"2011-12-01\",\"endDate\":\"2012-01-01\"}")
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[0].id").value(id));
        post("selectQCInfo", "{\"name\":\"T16\",\"beginDate\":\"2012-01-01\",\"endDate\":\"2012-02-01\"}").andExpect(jsonPath("$.data.total").value(0));

        JsonNode qc = data(post("getQCInfo", "{\"id\":\"" + id + "\"}"));
        assertEquals("T16 十二月质控", qc.path("name").asText());
        assertEquals(2, qc.path("reportInfoQCList").size());

        // 修改：改名；报告评分无id时按质控与检查内码更新，有id时整行更新
        String first = null;
        // The row for 901601 is found by examineID because the order of reportInfoQCList is never
        // asserted.
        for (JsonNode report : qc.path("reportInfoQCList")) {
            if ("901601".equals(report.path("examineID").asText())) {
                first = report.path("id").asText();
            }
        }
        // The 901602 entry has no id, so it is matched by QCID and examineID: DataError becomes 2
        // and WriteDoctor stays doc2. The 901601 entry has an id, so its row is replaced:
        // PictureSpec becomes 1 and the earlier TextError 1 becomes null.
        post("updateQCInfo", "{\"id\":\"" + id + "\",\"name\":\"T16 改\",\"reportInfoQCList\":[{\"examineID\":\"901602\",\"dataError\":\"2\"},"
                + "{\"id\":\"" + first + "\",\"qCID\":\"" + id + "\",\"examineID\":\"901601\",\"pictureSpec\":\"1\"}]}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("2", jdbcTemplate.queryForObject("SELECT DataError FROM ReportInfo_qc WHERE QCID = ? AND ExamineID = '901602'", String.class, id));
        assertEquals("doc2", jdbcTemplate.queryForObject("SELECT WriteDoctor FROM ReportInfo_qc WHERE QCID = ? AND ExamineID = '901602'", String.class, id));
        assertEquals(Arrays.asList("1", null), jdbcTemplate.queryForObject("SELECT PictureSpec, TextError FROM ReportInfo_qc WHERE id = ?",
                (rs, n) -> Arrays.asList(rs.getString(1), rs.getString(2)), first));
        assertTrue(jdbcTemplate.queryForObject("SELECT updateTime FROM qc_info WHERE id = ?", java.util.Date.class, id) != null);

        // Only the first byte of the exported workbook is checked, not its contents.
        byte[] excel = mockMvc.perform(get("/qc/getReportInfoQCExcel").with(loggedIn()).param("qCID", id)).andReturn().getResponse().getContentAsByteArray();
        assertEquals((byte) 0xD0, excel[0]);

        mockMvc.perform(delete("/qc/deleteQCInfo").with(loggedIn()).param("id", id)).andExpect(jsonPath("$.httpCode").value("OK"));
        // After deletion, getQCInfo still answers OK, just with no data.
        post("getQCInfo", "{\"id\":\"" + id + "\"}").andExpect(jsonPath("$.httpCode").value("OK")).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void reportsWithoutHospitalComeFromTheAssistHospitalsAndAnUpdateWithoutIdAdds() throws Exception {
        // With an empty hospitalID and writer d1, one report is expected: 901601, because 901603
        // has no report row.
        JsonNode reports = data(post("queryQCInfo", "{\"hospitalID\":\"\",\"examineType\":\"QC16\",\"writeDoctorID\":\"d1\"}"));
        assertEquals(1, reports.size(), reports.toString());
        // The body carries no QC id, so updateQCInfo creates a record, returns its id and stores
        // one score row for it.
        String id = data(post("updateQCInfo", "{\"name\":\"T16 新\",\"reportInfoQCList\":" + reports + "}")).path("id").asText();
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ReportInfo_qc WHERE QCID = ?", Integer.class, id));
    }
}
