/*
 * Checks the cost summary, grouped by month and exam type, and the other cost summary, grouped by
 * requesting doctor, against the exams that StatisticsExams creates. The class uses one instance
 * for all tests, so the non-static @BeforeAll can use the injected JdbcTemplate to insert the
 * exams and three statistic parameters. @AfterAll removes them through the same ID ranges. Each
 * test logs in anew, calls the list, detail and export endpoints and compares fee totals per
 * group. Tests that change statistic or department settings restore them in finally blocks,
 * because the other tests, run in any order, need the shared setup.
 */
package com.elrenia.controller.statisticalanalysis.coststatistics;

import static com.elrenia.controller.statisticalanalysis.StatisticsExams.assertExported;
import static com.elrenia.controller.statisticalanalysis.StatisticsExams.call;
import static com.elrenia.controller.statisticalanalysis.StatisticsExams.statParameter;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.controller.statisticalanalysis.StatisticsExams;
import com.fasterxml.jackson.databind.JsonNode;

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
 * 费用统计：费用汇总（按月、检查类型）与其他费用统计（按申请医生），合计对照测试所建的检查
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CostStatisticsControllerTest extends WebUISTest {

    private static final String COST = "/statisticalanalysis/coststatistics/costSummary";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    private Cookie session() {
        return SessionCookie.of(login());
    }

    @BeforeAll
    void createExams() {
        StatisticsExams.insert(jdbcTemplate);
        // Dimension 9001 groups the cost summary by month (yyyy-MM) and item 9001 groups it by
        // exam type. Dimension 9002 groups the other cost summary by requesting doctor. All IDs
        // lie inside the 9001-9013 range that delete clears.
        statParameter(jdbcTemplate, "StatDimension", 9001, "CostSummary", "yyyy-MM");
        statParameter(jdbcTemplate, "StatItem", 9001, "CostSummary", "ExamineType");
        statParameter(jdbcTemplate, "StatDimension", 9002, "OtherCostSummary", "ReqDoctor");
    }

    @AfterAll
    void deleteExams() {
        StatisticsExams.delete(jdbcTemplate);
    }

    /** 行：值列表中的 值$字段$标记 按字段取值 */
    private static Map<String, String> totals(JsonNode rows, String keyField, String valueField) {
        // A TreeMap makes the comparison independent of row order, and rows with the same key keep
        // only the last value. Values pass through asDouble, so a fee of 150 becomes "150.0".
        Map<String, String> result = new TreeMap<>();
        rows.forEach(r -> result.put(r.path(keyField).asText(), String.valueOf(r.path(valueField).asDouble())));
        return result;
    }

    @Test
    void costSummaryTotalsTheWrittenExamsByMonthAndTypeAndExports() throws Exception {
        Cookie session = session();
        JsonNode page = call(mockMvc, session, COST + "/findPage").path("data");
        // One row per month and type: 2011-11 with W, and 2011-11 with C.
        assertEquals(2, page.path("totalCount").asInt());
        // W is 9001's 100 plus 9002's 50. 9004's 1000 is left out because its State 100 is below
        // the default threshold of 170. C is 9003 with fee 0.
        assertEquals(Map.of("C", "0.0", "W", "150.0"), totals(page.path("costSummarieList"), "examineType", "examineFeesTotal"));
        assertEquals("2011-11", page.path("costSummarieList").get(0).path("dateTime").asText());

        // The assembleString names the clicked row (month and type) followed by further fields.
        // The November W row holds 9001 and 9002, so the detail has two exams, and the first
        // belongs to patient 9001.
        JsonNode detail = call(mockMvc, session, COST + "/showDetail", "columnField", "ExamineFees",
                "assembleString", "2011-11;W;examineItem;examineDoctor").path("data");
        assertEquals(2, detail.path("totalCount").asInt());
        assertEquals("张三", detail.path("viewStatisticList").get(0).path("patientName").asText());

        assertExported(call(mockMvc, session, COST + "/costSummaryExcel"));
        assertExported(call(mockMvc, session, COST + "/costSummaryPDF"));

        // 未设统计维度与项目（不分组）：所选时间内没有检查时是空表，不是错误
        jdbcTemplate.update("DELETE FROM StatDimension WHERE DimensionID = 9001");
        jdbcTemplate.update("DELETE FROM StatItem WHERE ItemID = 9001");
        // The finally block puts both parameters back under the same IDs, because the other tests
        // rely on month and type grouping and JUnit does not fix the order of tests.
        try {
            // January 2001 lies before every inserted exam, so the query matches nothing.
            JsonNode empty = call(mockMvc, session, COST + "/findPage", "startDate", "2001-01-01", "endDate", "2001-01-31");
            assertEquals("OK", empty.path("httpCode").asText(), empty.toString());
            assertEquals(0, empty.path("data").path("costSummarieList").size());
        } finally {
            statParameter(jdbcTemplate, "StatDimension", 9001, "CostSummary", "yyyy-MM");
            statParameter(jdbcTemplate, "StatItem", 9001, "CostSummary", "ExamineType");
        }
    }

    @Test
    void otherCostSummaryTotalsByRequestingDoctorAndExports() throws Exception {
        Cookie session = session();
        String url = "/statisticalanalysis/coststatistics/otherCostSummary";
        JsonNode page = call(mockMvc, session, url + "/findPage").path("data");
        // req1 is 9001's 100 plus 9003's 0, with 9004 below the threshold; req2 is 9002's 50.
        assertEquals(Map.of("req1", "100.0", "req2", "50.0"), totals(page.path("otherCostSummarieList"), "dimension", "examineFeesTotal"));
        // The req1 row's detail, split by exam type and item, returns both of its exams.
        JsonNode detail = call(mockMvc, session, url + "/showDetail", "columnField", "ExamineFees",
                "assembleString", "req1;examineType;examineItem").path("data");
        assertEquals(2, detail.path("totalCount").asInt());
        assertExported(call(mockMvc, session, url + "/otherCostSummaryExcel"));
        assertExported(call(mockMvc, session, url + "/otherCostSummaryPDF"));
    }

    @Test
    void statisticStateDailyTimeWindowAndExamTypeDecideWhichExamsCount() throws Exception {
        // 科室参数StatisticState=100：未写报告的检查也计入
        jdbcTemplate.update("INSERT INTO Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)"
                + " SELECT 9001, 1, 1, ParaID, '100' FROM Sys_DepParaInfo WHERE ParaCode = 'StatisticState'");
        // The test expects startUp to pick up the new department parameter. The finally block
        // deletes the row and runs startUp again so that later tests get the default threshold
        // back.
        beanDefineAndDataConfig.startUp();
        try {
            JsonNode page = call(mockMvc, session(), COST + "/findPage").path("data");
            // With the threshold at 100, 9004 counts too, so W totals 100 + 50 + 1000 = 1150.
            assertEquals("1150.0", totals(page.path("costSummarieList"), "examineType", "examineFeesTotal").get("W"));
        } finally {
            jdbcTemplate.update("DELETE FROM Sys_DepPara WHERE ID = 9001");
            beanDefineAndDataConfig.startUp();
        }
        // 每天 09:30 以后：只有9002（10:00）与9003（11:00）
        JsonNode daily = call(mockMvc, session(), COST + "/findPage", "checkbox", "1", "startTime", "09:30:00").path("data");
        // checkbox 1 applies the 09:30-23:59:59 window to each day. 9001 at 09:00 drops out, 9002
        // (W, 50) and 9003 (C, 0) remain, and 9004 stays below the threshold.
        assertEquals(Map.of("C", "0.0", "W", "50.0"), totals(daily.path("costSummarieList"), "examineType", "examineFeesTotal"));
        // 检查类型与检查项目（多选）
        JsonNode typed = call(mockMvc, session(), COST + "/findPage", "examineType", "W", "examineItem", "W2, W9").path("data");
        assertEquals(Map.of("W", "50.0"), totals(typed.path("costSummarieList"), "examineType", "examineFeesTotal"));
    }

    @Test
    void exportsWithoutExamsAreRefused() throws Exception {
        // October 2011 has no exams, so the PDF export returns an error code and message instead
        // of a file path.
        JsonNode response = call(mockMvc, session(), COST + "/costSummaryPDF", "startDate", "2011-10-01", "endDate", "2011-10-31");
        assertEquals("ERR_UNKNOWN", response.path("httpCode").asText());
        assertEquals("暂无数据!", response.path("message").asText());
    }
}
