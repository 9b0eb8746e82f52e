/*
 * Checks several groupings against the StatisticsExams exams plus extra rows set up here: patient
 * flag, identity, trace result, case type, masculine flag, day with sex and age, room with state,
 * part, endoscope and repeated audits. @BeforeAll inserts the base exams and clears this class's
 * own 91501-91599 rows. It then updates states and labels, adds audit history, endoscope usage and
 * statistic parameters, and logs in once for all tests. Most tests read a list through get, drill
 * into one row through detail, and run both exports. @AfterAll removes the base exams and this
 * class's rows separately, because their ID ranges differ.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import static com.elrenia.controller.statisticalanalysis.StatisticsExams.assertExported;
import static com.elrenia.controller.statisticalanalysis.StatisticsExams.call;
import static com.elrenia.controller.statisticalanalysis.StatisticsExams.statParameter;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.controller.statisticalanalysis.StatisticsExams;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 其他统计：各统计的合计对照测试所建的检查（见StatisticsExams，另加病人标记、身份、追踪结果、审核历史、所用内镜），
 * 明细下钻，Excel与PDF导出。9001、9002状态改为190（已审），以便重复审核统计（默认统计状态190）计入
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class OtherStatisticsControllerTest extends WebUISTest {

    private static final String URL = "/statisticalanalysis/otherstatistics/";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Set once in createExams, which the per-class lifecycle runs before any test; every test
     * reuses this session.
     */
    private Cookie session;

    @BeforeAll
    void createExams() {
        StatisticsExams.insert(jdbcTemplate);
        // Clears rows that an earlier failed run may have left in this class's own ranges, which
        // StatisticsExams.delete does not reach.
        deleteOwn();
        jdbcTemplate.update("UPDATE StudyInfo SET State = 190 WHERE ExamineID IN (9001, 9002)");
        jdbcTemplate.update("UPDATE StudyInfo SET TraceConfirm = '符合' WHERE ExamineID = 9001");
        jdbcTemplate.update("UPDATE StudyInfo SET TraceConfirm = '不符合' WHERE ExamineID = 9002");
        // Only the reports of 9001 and 9002 get the VIP flag. 9003's report keeps none and forms
        // the flagless group.
        jdbcTemplate.update("UPDATE ReportInfo SET PatientFlag = 'VIP' WHERE ExamineID IN (9001, 9002)");
        // Patient 9001 has exams 9001 and 9003, so both fall under this identity.
        jdbcTemplate.update("UPDATE PatientInfo SET PatientIdentity = '工人' WHERE Puid = 9001");
        // 9001由docA审核两次（11-01）、docB再审一次（11-02）；9002只审一次
        jdbcTemplate.update("INSERT INTO ReportInfo_History (HistoryID, HospitalID, DepartmentID, ExamineID, ModifyDatetime, M_ExamineDoctor,"
                + " Findings, Diagnosis, State) VALUES (91501, 1, 1, 9001, '2011-11-01 13:00:00', 'docA', '所见1', '诊断1', 190),"
                + " (91502, 1, 1, 9001, '2011-11-01 15:00:00', 'docA', '所见2', '诊断2', 190),"
                + " (91503, 1, 1, 9001, '2011-11-02 10:00:00', 'docB', '所见3', '诊断3', 190),"
                + " (91504, 1, 1, 9002, '2011-11-02 13:00:00', 'docA', '所见', '诊断', 190)");
        // Links endoscope E01 to exam 9001 and E02 to exam 9003; no endoscope is recorded for
        // 9002.
        jdbcTemplate.update("INSERT INTO StudyInfo_ListerizeRecord (ListerizeRecordID, HospitalID, DepartmentID, ExamineID, EndoscapicNO)"
                + " VALUES (91501, 1, 1, 9001, 'E01'), (91502, 1, 1, 9003, 'E02')");
        // The two types, T15 and T15C, share a prefix, so loading by T15 returns only E01 when the
        // type must match exactly.
        jdbcTemplate.update("INSERT INTO EndoscopeInformation (EndoscapicID, HospitalID, DepartmentID, ExamineType, EndoscapicNO, State)"
                + " VALUES (91501, 1, 1, 'T15', 'E01', 1), (91502, 1, 1, 'T15C', 'E02', 1)");
        // Statistic parameter IDs start at 91501, so deleteOwn removes them rather than
        // StatisticsExams.delete.
        statParameter(jdbcTemplate, "StatDimension", 91501, "SeePeople", "yyyy-MM-dd");
        statParameter(jdbcTemplate, "StatTotal", 91501, "SeePeople", "PatientSexNan");
        statParameter(jdbcTemplate, "StatTotal", 91502, "SeePeople", "PatientSexNv");
        statParameter(jdbcTemplate, "StatTotal", 91503, "SeePeople", "MaxAge");
        statParameter(jdbcTemplate, "StatTotal", 91504, "WorkProgressTotal", "State170");
        statParameter(jdbcTemplate, "StatTotal", 91505, "WorkProgressTotal", "State190");
        // The part statistic uses part count as its dimension and part as its item, and sums fees
        // as its total.
        statParameter(jdbcTemplate, "StatDimension", 91502, "ExaminePartTotal", "ExaminePartCount");
        statParameter(jdbcTemplate, "StatItem", 91501, "ExaminePartTotal", "ExaminePart");
        statParameter(jdbcTemplate, "StatTotal", 91506, "ExaminePartTotal", "ExamineFees");
        statParameter(jdbcTemplate, "StatDimension", 91503, "AuditCount", "yyyy-MM-dd");
        session = SessionCookie.of(login());
    }

    @AfterAll
    void deleteExams() {
        StatisticsExams.delete(jdbcTemplate);
        deleteOwn();
    }

    private void deleteOwn() {
        for (String table : new String[] {"ReportInfo_History:HistoryID", "StudyInfo_ListerizeRecord:ListerizeRecordID", "EndoscopeInformation:EndoscapicID",
                "StatDimension:DimensionID", "StatItem:ItemID", "StatTotal:TotalID"}) {
            String[] t = table.split(":");
            // Every table shares one key range, so any row this class adds needs a key from 91501
            // to 91599.
            jdbcTemplate.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " BETWEEN 91501 AND 91599");
        }
    }

    private JsonNode get(String url, String... params) throws Exception {
        // Fails at once unless the answer is OK, and returns only the data node. Tests that expect
        // an error use call directly.
        JsonNode response = call(mockMvc, session, URL + url, params);
        assertEquals("OK", response.path("httpCode").asText(), response.toString());
        return response.path("data");
    }

    /** 各行 键字段 -> 值字段 */
    private static Map<String, String> rows(JsonNode rows, String keyField, String... valueFields) {
        // Maps the group field's text to the listed fields joined by commas, in TreeMap order so
        // that row order does not matter. asText keeps numbers as sent, such as 150, and a missing
        // field becomes the empty key.
        Map<String, String> result = new TreeMap<>();
        rows.forEach(r -> {
            List<String> values = new ArrayList<>();
            for (String field : valueFields) {
                values.add(r.path(field).asText());
            }
            result.put(r.path(keyField).asText(), String.join(",", values));
        });
        return result;
    }

    /** 所点行（键字段为key的那行）明细中的检查 */
    private List<Integer> detail(String job, JsonNode list, String keyField, String key, String columnField) throws Exception {
        // Sends back the assembleString of the row whose key field equals key. If several rows
        // match, the last is used; if none match, an empty string is sent.
        String assemble = "";
        for (JsonNode r : list) {
            if (key.equals(r.path(keyField).asText())) {
                assemble = r.path("assembleString").asText();
            }
        }
        List<Integer> ids = new ArrayList<>();
        get(job + "/showDetail", "columnField", columnField, "assembleString", assemble).path("viewStatisticList")
                .forEach(v -> ids.add(v.path("examineID").asInt()));
        return ids;
    }

    private void assertExports(String job, String excel, String pdf) throws Exception {
        assertExported(call(mockMvc, session, URL + job + "/" + excel));
        assertExported(call(mockMvc, session, URL + job + "/" + pdf));
    }

    @Test
    void shareStatisticsCountExamsPerGroupWithTheirShare() throws Exception {
        JsonNode tags = get("patientTag/findPage").path("patientTagList");
        // Three exams count here: 9001, 9002 and 9003, with 9004 below the state threshold. VIP
        // has 2 of 3, shown as 66.67%, and the flagless group has 1 of 3, shown as 33.33%.
        assertEquals(Map.of("", "1,33.33%", "VIP", "2,66.67%"), rows(tags, "patientFlag", "examineDoctorTotal", "percentage"));
        assertEquals(List.of(9001, 9002), detail("patientTag", tags, "patientFlag", "VIP", "ExamineDoctorTotal"));
        assertEquals(List.of(9003), detail("patientTag", tags, "patientFlag", "", "ExamineDoctorTotal"));
        // Filtering by flag leaves one group row even though VIP holds two exams, so totalCount
        // counts rows, not exams.
        assertEquals(1, get("patientTag/findPage", "patientFlag", "VIP").path("totalCount").asInt());
        assertExports("patientTag", "patientTagExcel", "patientTagPDF");
        // A flag that no exam carries yields no data, so the PDF export answers with the message
        // instead of a file.
        assertEquals("暂无数据!", call(mockMvc, session, URL + "patientTag/patientTagPDF", "patientFlag", "无此标记").path("message").asText());

        JsonNode identities = get("patientProfessional/findPage").path("patientProfessionalList");
        // Identity is set on patient 9001, whose exams are 9001 and 9003. 9002's patient has no
        // identity.
        assertEquals(Map.of("", "1,33.33%", "工人", "2,66.67%"), rows(identities, "patientIdentity", "examineDoctorTotal", "percentage"));
        assertEquals(List.of(9001, 9003), detail("patientProfessional", identities, "patientIdentity", "工人", "ExamineDoctorTotal"));
        assertExports("patientProfessional", "patientProfessionalExcel", "patientProfessionalPDF");

        JsonNode traces = get("trackCoincidenceRate/findPage").path("trackCoincidenceRateList");
        // Each trace result holds one exam, including the ungrouped bucket for 9003.
        assertEquals(Map.of("", "1", "不符合", "1", "符合", "1"), rows(traces, "traceConfirm", "examineDoctorTotal"));
        assertEquals(List.of(9002), detail("trackCoincidenceRate", traces, "traceConfirm", "不符合", "ExamineDoctorTotal"));
        assertExports("trackCoincidenceRate", "trackCoincidenceRateExcel", "trackCoincidenceRatePDF");

        JsonNode cases = get("pathologicalDiagnosisCoincidenceRate/findPage").path("pathologicalDiagnosisRateList");
        // Only 9001 has case type 0. 9002 and 9003 share the ungrouped bucket, 2 of 3.
        assertEquals(Map.of("", "2,66.67%", "0", "1,33.33%"), rows(cases, "caseType", "examineDoctorTotal", "percentage"));
        assertEquals(List.of(9001), detail("pathologicalDiagnosisCoincidenceRate", cases, "caseType", "0", "ExamineDoctorTotal"));
        assertExports("pathologicalDiagnosisCoincidenceRate", "pathologicalDiagnosisRateExcel", "pathologicalDiagnosisRatePDF");

        JsonNode masculine = get("masculineTotal/findPage").path("masculineTotalList");
        // 9001 has flag 2, 9002 has flag 1 and 9003 has none, one exam each.
        assertEquals(Map.of("", "1", "1", "1", "2", "1"), rows(masculine, "isMasculine", "examineDoctorTotal"));
        assertEquals(List.of(9001), detail("masculineTotal", masculine, "isMasculine", "2", "ExamineDoctorTotal"));
        assertExports("masculineTotal", "masculineTotalExcel", "masculineTotalPDF");
    }

    @Test
    void seePeopleCountsSexesAndAgesPerDay() throws Exception {
        JsonNode rows = get("seePeople/findPage").path("seePeopleList");
        // On 11-01 there is 9001, a male aged 40. On 11-02 there are 9002, a female aged 50, and
        // 9003, a male aged 40, so that day's maximum age is 50.
        assertEquals(Map.of("2011-11-01", "1,0,40岁", "2011-11-02", "1,1,50岁"),
                rows(rows, "dateTime", "patientSexNanTotal", "patientSexNvTotal", "maxAge"));
        // Drilling into MaxAge returns only the exam with that age, and drilling into
        // PatientSexNan returns only the male patient's exam.
        assertEquals(List.of(9002), detail("seePeople", rows, "dateTime", "2011-11-02", "MaxAge"));
        assertEquals(List.of(9003), detail("seePeople", rows, "dateTime", "2011-11-02", "PatientSexNan"));
        assertExports("seePeople", "seePeopleExcel", "seePeoplePDF");
        // 时间段类型须为数字
        assertEquals("ERR_UNKNOWN", call(mockMvc, session, URL + "seePeople/findPage", "timeType", "").path("httpCode").asText());
    }

    @Test
    void workProgressCountsEachRoomsExamsPerState() throws Exception {
        JsonNode rows = get("workProgressTotal/findPage").path("workProgressTotalList");
        // 不按统计状态：未写报告的9004（状态100）也在各机房的行中
        assertEquals(Map.of("C;R1", "1,0,0", "W;R1", "0,1,1", "W;R2", "0,1,0"),
                rows(rows, "assembleString", "state170Total", "state190Total", "state100Total"));
        // Rows are keyed as type;room. C;R1 is 9003 in state 170, W;R1 holds 9001 (190) and 9004
        // (100), and W;R2 holds 9002 (190). So the State190 cell of W;R1 contains 9001 alone.
        assertEquals(List.of(9001), detail("workProgressTotal", rows, "assembleString", "W;R1", "State190"));
        assertExports("workProgressTotal", "workProgressTotalExcel", "workProgressTotalPDF");
    }

    @Test
    void examinePartTotalSumsPartsAndFeesPerPart() throws Exception {
        JsonNode data = get("examinePartTotal/findPage");
        // 胃 sums part counts 2 (9001) and 1 (9002) to 3, and fees 100 + 50 to 150. 肠 is 9003 with
        // count 1 and fee 0. Values are read as text, so they appear as 150 and 0.
        assertEquals(Map.of("肠", "1,0", "胃", "3,150"), rows(data.path("examinePartTotalList"), "examinePart", "examinePartClassTotal",
                "examineFeesTotal"));
        // partTotal is the part count over all rows, 3 + 1.
        assertEquals(4, data.path("partTotal").asInt());
        assertEquals(List.of(9001, 9002), detail("examinePartTotal", data.path("examinePartTotalList"), "examinePart", "胃", "ExaminePartCount"));
        // Filtering by one part leaves a single row.
        assertEquals(1, get("examinePartTotal/findPage", "examinePart", "肠").path("totalCount").asInt());
        assertExports("examinePartTotal", "examinePartTotalExcel", "examinePartTotalPDF");
    }

    @Test
    void endoscopicDisinfectionListsEachExamsEndoscope() throws Exception {
        JsonNode rows = get("endoscopicDisinfectionTotal/findPage").path("endoscopicDisinfectionTotalList");
        // One row per exam with a recorded endoscope: E01 for 9001 at 09:00 on 11-01, and E02 for
        // 9003 at 11:00 on 11-02.
        assertEquals(Map.of("E01", "2011-11-01,2011-11-01 09:00:00", "E02", "2011-11-02,2011-11-02 11:00:00"),
                rows(rows, "endoscapicNO", "dateTime", "examineStart"));
        assertEquals(1, get("endoscopicDisinfectionTotal/findPage", "endoscapicNO", "E02").path("totalCount").asInt());
        assertExports("endoscopicDisinfectionTotal", "endoscopicDisinfectionTotalExcel", "endoscopicDisinfectionTotalPDF");
        // 镜身编号：所选检查类型的内镜，不选时科室全部
        assertEquals("[E01]", get("endoscopicDisinfectionTotal/loadExamineItem", "examineType", "T15")
                .path("endoscopeInformationList").findValuesAsText("endoscapicNO").toString());
        // With no exam type given, all of the department's endoscopes are listed, which the test
        // expects to be these two.
        assertEquals(2, get("endoscopicDisinfectionTotal/loadExamineItem").path("endoscopeInformationList").size());
    }

    @Test
    void auditCountCountsReAuditsPerDayAndDoctor() throws Exception {
        JsonNode rows = get("auditCount/findPage").path("auditCountList");
        // 第一次审核不算重复：9001在11-01的第二次（docA）与11-02的第三次（docB）
        Map<String, String> counts = new TreeMap<>();
        // Keys join audit date and doctor, so a single map compares all rows regardless of their
        // order.
        rows.forEach(r -> counts.put(r.path("auditEnd").asText() + " " + r.path("auditDoctor").asText(), r.path("auditCount").asText()));
        // 9002 was audited only once, so it adds no row.
        assertEquals(Map.of("2011-11-01 docA", "1", "2011-11-02 docB", "1"), counts);
        // The group is chosen directly by date and doctor rather than through an assembleString.
        JsonNode detail = get("auditCount/showDetail", "date", "2011-11-02", "auditDoctor", "docB").path("auditCountList");
        // 9001共审核三次
        assertEquals("9001,3", detail.get(0).path("examineID").asText() + "," + detail.get(0).path("auditCount").asText());
        // The history of 9001 is expected oldest first: entry 0 is docA's audit at 13:00 on 11-01
        // and entry 2 is docB's on 11-02.
        JsonNode history = get("auditCount/showAuditDetail", "examineID", "9001").path("auditCountList");
        assertEquals("2011-11-01 13:00:00 docA,2011-11-02 10:00:00 docB", history.get(0).path("auditEnd").asText() + " "
                + history.get(0).path("auditDoctor").asText() + "," + history.get(2).path("auditEnd").asText() + " "
                + history.get(2).path("auditDoctor").asText());
        assertExports("auditCount", "auditCountExcel", "auditCountPDF");
    }
}
