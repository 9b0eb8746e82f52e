/*
 * Checks the workload statistics endpoints against one fixed set of exams. Before all tests it
 * inserts the exams through StatisticsExams, registers the statistic parameters the jobs read,
 * adds a body part classification dictionary entry, calls startUp on the bean and data
 * configuration, and logs in once. The session cookie from that login is then shared by every
 * request. Each test reads a job's findPage data, folds the rows into key-to-total maps, compares
 * them with fixed expected totals, drills into showDetail with an assembleString, and checks that
 * the Excel and PDF exports succeed. After all tests the same rows are deleted and startUp runs
 * again.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import static com.elrenia.controller.statisticalanalysis.StatisticsExams.assertExported;
import static com.elrenia.controller.statisticalanalysis.StatisticsExams.call;
import static com.elrenia.controller.statisticalanalysis.StatisticsExams.statParameter;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.controller.statisticalanalysis.StatisticsExams;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 工作量统计：各统计的合计对照测试所建的检查（见StatisticsExams），明细下钻，PDF与Excel导出
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkLoadStatisticsControllerTest extends WebUISTest {

    /**
     * Job names are appended after the trailing slash, e.g. URL + "dateWorkLoad" + "/findPage".
     */
    private static final String URL = "/statisticalanalysis/workloadstatistics/";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    /**
     * Set once in createExams and reused by every test; it is null until that method has run.
     */
    private Cookie session;

    /**
     * The PER_CLASS lifecycle lets this hook be non-static, so it can use the autowired fields.
     */
    @BeforeAll
    void createExams() {
        // The shared exams go in first; the parameter rows and the dictionary rows below follow.
        StatisticsExams.insert(jdbcTemplate);
        // Each job tested below gets its parameter here: the date dimension for dateWorkLoad,
        // three totals for doctorWorkLoad, the modality dimension for otherWorkLoad, the doctor
        // dimension for workSummary and the exam type item for zeroCostWorkLoad.
        statParameter(jdbcTemplate, "StatDimension", 9011, "DateWorkLoad", "yyyy-MM-dd");
        statParameter(jdbcTemplate, "StatTotal", 9011, "DoctorWorkLoad", "ExamineDoctor");
        statParameter(jdbcTemplate, "StatTotal", 9012, "DoctorWorkLoad", "WriteDoctor");
        statParameter(jdbcTemplate, "StatTotal", 9013, "DoctorWorkLoad", "ExamineRatio");
        statParameter(jdbcTemplate, "StatDimension", 9012, "OtherWorkLoad", "Modality");
        statParameter(jdbcTemplate, "StatDimension", 9013, "WorkSummary", "ExamineDoctor");
        statParameter(jdbcTemplate, "StatItem", 9011, "ZeroCostWorkLoad", "ExamineType");
        // 部位分类：字典PartsClassification的“A类”，部位“胃”属于A类
        jdbcTemplate.update("INSERT INTO Sys_DepDataDic (DepTypeID, DepTypeCode, DepTypeName, Sort) VALUES (9001, 'PartsClassification', '部位分类', 9001)");
        jdbcTemplate.update("INSERT INTO Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode,"
                + " DepDataDicValueName, DepDataDicParent, Sort, State) VALUES (9001, 9001, 1, 1, 'A', 'A类', '', 1, 1)");
        jdbcTemplate.update("INSERT INTO Sys_ExamineBodyPart (PartID, HospitalID, DepartmentID, ExamineType, PartName, ClassifyPartName,"
                + " PartSort, DeleteFlag, State) VALUES (9001, 1, 1, 'W', '胃', 'A类', 9001, 1, 1)");
        // Called only after every row above exists.
        beanDefineAndDataConfig.startUp();
        // login() comes from WebUISTest; its result is wrapped as a cookie so call can attach it
        // to each request.
        session = SessionCookie.of(login());
    }

    @AfterAll
    void deleteExams() {
        StatisticsExams.delete(jdbcTemplate);
        // The dictionary value is deleted before its dictionary type, child before parent.
        jdbcTemplate.update("DELETE FROM Sys_DepDataDicValue WHERE DepDataDicValueID = 9001");
        jdbcTemplate.update("DELETE FROM Sys_DepDataDic WHERE DepTypeID = 9001");
        jdbcTemplate.update("DELETE FROM Sys_ExamineBodyPart WHERE PartID = 9001");
        // Called again once the rows are gone.
        beanDefineAndDataConfig.startUp();
    }

    /**
     * Jackson's path returns a missing node instead of null, so callers can chain path(...) even
     * when "data" is absent.
     */
    private JsonNode page(String job, String... params) throws Exception {
        return call(mockMvc, session, URL + job + "/findPage", params).path("data");
    }

    /** 各行 键字段 -> 值字段（数值） */
    private static Map<String, Double> totals(JsonNode rows, String keyField, String valueField) {
        // A TreeMap keeps the rows in key order, and Map.equals compares entries only, so it
        // matches Map.of regardless of row order. A duplicate key keeps the last row. A missing
        // field reads as "" for the key and 0.0 for the value. Example: [{consulDoc: doc3,
        // examineDoctorTotal: 1}] gives {doc3=1.0}.
        Map<String, Double> result = new TreeMap<>();
        rows.forEach(r -> result.put(r.path(keyField).asText(), r.path(valueField).asDouble()));
        return result;
    }

    /**
     * Both exports get the same parameters as the page, so each one covers the same rows.
     */
    private void assertExports(String job, String excel, String pdf, String... params) throws Exception {
        assertExported(call(mockMvc, session, URL + job + "/" + excel, params));
        assertExported(call(mockMvc, session, URL + job + "/" + pdf, params));
    }

    @Test
    void consultantWorkLoadCountsTheConsultedExams() throws Exception {
        // Only doc3 consulted, on one exam that carries a fee of 100.
        JsonNode rows = page("consultantWorkLoad").path("consultationWorkloadList");
        assertEquals(Map.of("doc3", 1.0), totals(rows, "consulDoc", "examineDoctorTotal"));
        assertEquals(Map.of("doc3", 100.0), totals(rows, "consulDoc", "examineFeesTotal"));
        // assembleString holds the row's fields separated by semicolons; consulDoc narrows the
        // drill-down to doc3, whose single exam is 9001.
        JsonNode detail = call(mockMvc, session, URL + "consultantWorkLoad/showDetail", "columnField", "ExamineDoctorTotal",
                "assembleString", "examineType;examineItem;doc3", "consulDoc", "doc3").path("data");
        assertEquals(9001, detail.path("viewStatisticList").get(0).path("examineID").asInt());
        assertEquals(1, detail.path("totalCount").asInt());
        assertExports("consultantWorkLoad", "consultantWorkLoadExcel", "consultantWorkLoadPDF");
    }

    @Test
    void dateWorkLoadTotalsPerDay() throws Exception {
        JsonNode rows = page("dateWorkLoad").path("dateWorkLoadList");
        // The first day has one exam and the second has two; the second day's fees total 50.
        assertEquals(Map.of("2011-11-01", 1.0, "2011-11-02", 2.0), totals(rows, "dateTime", "examineDoctorTotal"));
        assertEquals(Map.of("2011-11-01", 100.0, "2011-11-02", 50.0), totals(rows, "dateTime", "examineFeesTotal"));
        // 不带分页开始时列出第一页
        assertEquals(rows, page("dateWorkLoad", "pageStart", "").path("dateWorkLoadList"));
        // Here the date leads the assembleString, and the drill-down returns the second day's two
        // exams.
        JsonNode detail = call(mockMvc, session, URL + "dateWorkLoad/showDetail", "columnField", "ExamineDoctorTotal",
                "assembleString", "2011-11-02;examineType;examineItem;modality").path("data");
        assertEquals(2, detail.path("totalCount").asInt());
        assertExports("dateWorkLoad", "dateWorkLoadExcel", "dateWorkLoadPDF");
    }

    @Test
    void doctorWorkLoadCountsEachDoctorsRoleAndRatios() throws Exception {
        // An empty doctor parameter lists every doctor; "doc2" narrows the list to one row, as
        // checked below.
        JsonNode rows = page("doctorWorkLoad", "doctor", "").path("doctorWorkLoadList");
        assertEquals(Map.of("doc1", 2.0, "doc2", 1.0), totals(rows, "doctor", "examineDoctorTotal"));
        assertEquals(Map.of("doc1", 1.0, "doc2", 2.0), totals(rows, "doctor", "writeDoctorTotal"));
        // The ExamineRatio totals come out as 1.5 for doc1 and 0.0 for doc2.
        assertEquals(Map.of("doc1", 1.5, "doc2", 0.0), totals(rows, "doctor", "examineRatioTotal"));
        assertEquals(1, page("doctorWorkLoad", "doctor", "doc2").path("totalCount").asInt());
        // Drilling into the WriteDoctor column for rowDoctor doc2 returns 2 exams, the same as
        // doc2's writeDoctorTotal above.
        JsonNode detail = call(mockMvc, session, URL + "doctorWorkLoad/showDetail", "doctor", "", "columnField", "WriteDoctor",
                "assembleString", "doc2;dateTime;examineType;examineItem;stayInsu;examineRoom", "rowDoctor", "doc2").path("data");
        assertEquals(2, detail.path("totalCount").asInt());
        assertExports("doctorWorkLoad", "doctorWorkLoadExcel", "doctorWorkLoadPDF", "doctor", "");
    }

    @Test
    void examinePartClassifyCountsEachDayByClassificationForTheDoctor() throws Exception {
        String url = "examinePartClassifyController";
        // date takes a year-month here, and username picks the doctor whose days are counted.
        JsonNode data = call(mockMvc, session, URL + url + "/findPage", "date", "2011-11", "username", "doc1").path("data");
        // 日期、A类检查人次、A类书写人次；3日的9004未检查（状态100）
        assertEquals("[[1,1,0],[2,1,1],[3,0,0]]", data.path("examinePartClassifyCoutList").toString());
        assertExports(url, "examinePartClassifyExcel", "examinePartClassifyPDF", "date", "2011-11", "username", "doc1");
        // The whole response is kept, not its data, because the refusal arrives in the top-level
        // message.
        JsonNode noDate = call(mockMvc, session, URL + url + "/findPage", "date", "", "username", "doc1");
        assertEquals("时间不能为空", noDate.path("message").asText());
    }

    @Test
    void otherWorkLoadTotalsPerModality() throws Exception {
        JsonNode rows = page("otherWorkLoad").path("otherWorkLoadList");
        // The dimension field carries the modality; M2's single exam has no fee, so its fee total
        // is 0.
        assertEquals(Map.of("M1", 2.0, "M2", 1.0), totals(rows, "dimension", "examineDoctorTotal"));
        assertEquals(Map.of("M1", 150.0, "M2", 0.0), totals(rows, "dimension", "examineFeesTotal"));
        JsonNode detail = call(mockMvc, session, URL + "otherWorkLoad/showDetail", "columnField", "ExamineDoctorTotal",
                "assembleString", "M2;examineType;examineItem;examineStart").path("data");
        // M2's one exam is 9003.
        assertEquals(9003, detail.path("viewStatisticList").get(0).path("examineID").asInt());
        assertExports("otherWorkLoad", "otherWorkLoadExcel", "otherWorkLoadPDF");
    }

    @Test
    void reqDoctorWorkLoadTotalsPerRequestingDoctor() throws Exception {
        JsonNode rows = page("reqDoctorWorkLoad").path("reqDoctorWorkLoadList");
        // 不按统计状态：未写报告的9004也计入
        assertEquals(Map.of("req1", 3.0, "req2", 1.0), totals(rows, "reqDoctor", "examineCount"));
        // Fees are summed over the same exams, including the unreported one.
        assertEquals(Map.of("req1", 1100.0, "req2", 50.0), totals(rows, "reqDoctor", "examineFeesTotal"));
        // The reqDoctor filter leaves only req2's row.
        assertEquals(1, page("reqDoctorWorkLoad", "reqDoctor", "req2").path("totalCount").asInt());
        assertExports("reqDoctorWorkLoad", "reqDoctorWorkLoadExcel", "reqDoctorWorkLoadPDF");
    }

    @Test
    void roomItemWorkLoadCountsEachItemPerRoom() throws Exception {
        JsonNode data = page("roomItemWorkLoad");
        // 统计列：检查类型、检查项目、C的R1、W的R1、W的R2
        assertEquals(5, data.path("columnFieldList").size());
        // Each item maps to its three room counts joined as "a,b,c", so the table and the sheet
        // can be compared as text.
        Map<String, String> rows = new TreeMap<>();
        data.path("roomItemWorkLoadList").forEach(r -> rows.put(r.path("examineItem").asText(), r.path("examineRoomTotal0").asInt()
                + "," + r.path("examineRoomTotal1").asInt() + "," + r.path("examineRoomTotal2").asInt()));
        assertEquals(Map.of("C1", "1,0,0", "W1", "0,1,0", "W2", "0,0,1"), rows);
        // columnField R1 with "W;W1" selects the W type's R1 column for item W1, which holds only
        // exam 9001.
        JsonNode detail = call(mockMvc, session, URL + "roomItemWorkLoad/showDetail", "columnField", "R1", "assembleString", "W;W1")
                .path("data");
        assertEquals(9001, detail.path("viewStatisticList").get(0).path("examineID").asInt());
        assertEquals(1, detail.path("totalCount").asInt());
        // The PDF is requested with no filters.
        assertExported(call(mockMvc, session, URL + "roomItemWorkLoad/roomItemWorkLoadPDF"));
        // Excel与表格相同：两个检查类型的同名机房R1各在自己的列
        String excel = call(mockMvc, session, URL + "roomItemWorkLoad/roomItemWorkLoadExcel").path("data").path("filePath").asText();
        // Sheet cells are keyed by column B (index 1) and hold columns C to E, mirroring the item
        // and room layout of rows.
        Map<String, String> cells = new TreeMap<>();
        DataFormatter text = new DataFormatter();
        // try-with-resources closes the workbook file after reading.
        try (Workbook book = WorkbookFactory.create(new File(excel))) {
            book.getSheetAt(0).forEach(r -> cells.put(text.formatCellValue(r.getCell(1)), text.formatCellValue(r.getCell(2))
                    + "," + text.formatCellValue(r.getCell(3)) + "," + text.formatCellValue(r.getCell(4))));
        }
        // This drops the header and any other row whose column B is not one of the item names.
        cells.keySet().retainAll(rows.keySet());
        assertEquals(rows, cells);
    }

    @Test
    void workSummaryGivesEachDoctorsShareOfTheMonth() throws Exception {
        JsonNode rows = page("workSummary").path("workSummaryList");
        assertEquals(Map.of("doc1", 2.0, "doc2", 1.0), totals(rows, "doctor", "examinePatientCount"));
        // Both doctors share the month total of 3, so the shares are 2/3 = 66.67% and 1/3 =
        // 33.33%.
        assertEquals(Map.of("doc1", 3.0, "doc2", 3.0), totals(rows, "doctor", "examinePatientTotal"));
        Map<String, String> share = new TreeMap<>();
        rows.forEach(r -> share.put(r.path("doctor").asText(), r.path("examinePatientPercentage").asText()));
        assertEquals(Map.of("doc1", "66.67%", "doc2", "33.33%"), share);
        // assembleString is the month followed by the doctor.
        JsonNode detail = call(mockMvc, session, URL + "workSummary/showDetail", "columnField", "IsMasculineTotal",
                "assembleString", "2011-11;doc1").path("data");
        assertEquals(9001, detail.path("viewStatisticList").get(0).path("examineID").asInt());
        assertExports("workSummary", "workSummaryExcel", "workSummaryPDF");
    }

    @Test
    void zeroCostWorkLoadCountsOnlyExamsWithoutFees() throws Exception {
        JsonNode rows = page("zeroCostWorkLoad").path("zeroCostWorkLoadList");
        // Only one C exam has no fee, and no W exam lacks one.
        assertEquals(Map.of("C", 1.0), totals(rows, "examineType", "examineDoctorTotal"));
        assertExports("zeroCostWorkLoad", "zeroCostWorkLoadExcel", "zeroCostWorkLoadPDF");
        // Filtered to type W, the PDF export has no rows and answers with a message instead of a
        // file.
        JsonNode empty = call(mockMvc, session, URL + "zeroCostWorkLoad/zeroCostWorkLoadPDF", "examineType", "W");
        assertEquals("暂无数据!", empty.path("message").asText());
    }
}
