/*
 * Builds and clears one fixed set of exams that the statistics controller tests check their totals
 * against, and holds the helpers those tests share. insert writes patients, exams, exam times,
 * reports and part ratios, and calls delete first. delete removes every row in the 9001-based key
 * ranges, including the statistic parameters that statParameter adds. call sends a GET request
 * with November 2011 defaults, which a test overrides pair by pair. assertExported checks the file
 * that an export endpoint reports.
 */
package com.elrenia.controller.statisticalanalysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 统计测试的检查（院区1科室1，2011年11月，ID 9001起）：
 * 9001 胃镜W/W1 R1 M1 检查doc1 书写doc2 会诊doc3 申请req1 费用100 已写170 11-01 09:00，部位系数1.5（A类）；
 * 9002 W/W2 R2 M1 检查doc1 书写doc1 申请req2 费用50 已审180 11-02 10:00；
 * 9003 肠镜C/C1 R1 M2 检查doc2 书写doc2 申请req1 费用0 已写170 11-02 11:00；
 * 9004 W/W1 R1 检查doc1 申请req1 费用1000 未写100 11-03 09:00（默认统计状态170以下，不计入）
 */
public final class StatisticsExams {

    private static final ObjectMapper JSON = new ObjectMapper();

    private StatisticsExams() {
    }

    public static void insert(JdbcTemplate jdbc) {
        // Clearing first makes insert repeatable, since an earlier run that skipped its cleanup
        // would otherwise leave rows with the same keys behind.
        delete(jdbc);
        jdbc.update("INSERT INTO PatientInfo (Puid, PatientID, PatientName, PatientSex) VALUES (9001, 'P9001', '张三', '男'), (9002, 'P9002', '李四', '女')");
        // Only exams 9001-9003 have State 170 or above. 9004 has State 100 and by far the largest
        // fee, so any total that includes it shows at once that the state threshold was ignored.
        // ExaminePartCount is 2 for 9001 and 1 for each of the others.
        jdbc.update("INSERT INTO StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, Age, ExamineType, ExamineItem, ExaminePart, ExaminePartCount,"
                + " ExamineRoom, ExamineDoctor, ReqOffice, ReqDoctor, ExamineFees, Modality, State, RegTime, ExamineStart) VALUES"
                + " (9001, 1, 1, 9001, 40, 'W', 'W1', '胃', 2, 'R1', 'doc1', 'off1', 'req1', 100, 'M1', 170, '2011-11-01 08:00:00', '2011-11-01 09:00:00'),"
                + " (9002, 1, 1, 9002, 50, 'W', 'W2', '胃', 1, 'R2', 'doc1', 'off1', 'req2', 50, 'M1', 180, '2011-11-02 08:00:00', '2011-11-02 10:00:00'),"
                + " (9003, 1, 1, 9001, 40, 'C', 'C1', '肠', 1, 'R1', 'doc2', 'off2', 'req1', 0, 'M2', 170, '2011-11-02 08:00:00', '2011-11-02 11:00:00'),"
                + " (9004, 1, 1, 9002, 50, 'W', 'W1', '胃', 1, 'R1', 'doc1', 'off1', 'req1', 1000, 'M1', 100, '2011-11-03 08:00:00', '2011-11-03 09:00:00')");
        jdbc.update("INSERT INTO StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, ExamineDT) VALUES (9001, 1, 1, 9001, '2011-11-01 09:00:00'),"
                + " (9002, 1, 1, 9002, '2011-11-02 10:00:00'), (9003, 1, 1, 9003, '2011-11-02 11:00:00'), (9004, 1, 1, 9004, '2011-11-03 09:00:00')");
        // Exam 9004 gets no report row. The NULLs in IsMasculine, CaseType and ConsulDoc give the
        // share statistics an ungrouped bucket.
        jdbc.update("INSERT INTO ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, WriteDoctor, ConsulDoc, WriteStart, IsMasculine, CaseType) VALUES"
                + " (9001, 1, 1, 9001, 'doc2', 'doc3', '2011-11-01 12:00:00', '2', '0'), (9002, 1, 1, 9002, 'doc1', NULL, '2011-11-02 12:00:00', '1', NULL),"
                + " (9003, 1, 1, 9001, 'doc2', NULL, '2011-11-02 13:00:00', NULL, NULL)");
        // All three part rows belong to exam 9001. Only the third has DeleteFlag 0 and an empty
        // classify name.
        jdbc.update("INSERT INTO StudyInfo_PartDetail (StudyPartDetailID, HospitalID, DepartmentID, ExamineID, PartName, ExamineRatio, WriteRatio,"
                + " AuditRatio, ClassifyPartName, ClassifyExamineRatio, ClassifyWriteRatio, ClassifyAuditRatio, DeleteFlag) VALUES"
                + " (9001, 1, 1, 9001, '胃', 1, 1, 1, 'A类', 1, 1, 1, 1), (9002, 1, 1, 9001, '贲门', 0.5, 0.5, 0.5, 'A类', 1, 1, 1, 1),"
                + " (9003, 1, 1, 9001, '食管', 2, 2, 2, '', 1, 1, 1, 0)");
    }

    public static void delete(JdbcTemplate jdbc) {
        // Each entry is table:key column:highest key, and rows from 9001 up to that key are
        // deleted. A table's range must therefore cover every key that insert or a test writes
        // into it; the statistic tables allow keys up to 9013.
        for (String table : new String[] {"PatientInfo:Puid:9002", "StudyInfo:ExamineID:9004", "StudyInfo_Ex:StudyExID:9004",
                "ReportInfo:ExamineID:9004", "StudyInfo_PartDetail:StudyPartDetailID:9003", "StatDimension:DimensionID:9013",
                "StatItem:ItemID:9013", "StatTotal:TotalID:9013"}) {
            String[] t = table.split(":");
            // Table and column names are concatenated into the SQL because JDBC parameters can
            // only stand for values.
            jdbc.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " BETWEEN 9001 AND " + t[2]);
        }
    }

    /** 科室的统计参数：table为StatDimension/StatItem/StatTotal，按统计类型加一条需统计的字段 */
    public static void statParameter(JdbcTemplate jdbc, String table, long id, String statType, String field) {
        // Drops the four letters "Stat", so StatDimension gives the columns DimensionID,
        // DimensionName and DimensionField.
        String name = table.substring(4);
        // The field is written both as the display name and as the field, with State and NeedStat
        // set to 1 for hospital 1, department 1.
        jdbc.update("INSERT INTO " + table + " (" + name + "ID, HospitalID, DepartmentID, StatType, State, " + name + "Name, " + name
                + "Field, NeedStat) VALUES (?, 1, 1, ?, 1, ?, ?, 1)", id, statType, field, field);
    }

    /** 以浏览器的方式（GET，2011年11月，按检查时间）请求统计接口，返回应答JSON */
    public static JsonNode call(MockMvc mvc, Cookie session, String url, String... params) throws Exception {
        // The defaults ask for exam time (timeType 2) over all of November 2011, whole days, no
        // daily window (checkbox 0) and the first page. The LinkedHashMap copy is mutable, so the
        // pairs below can replace a default or add a new key.
        Map<String, String> values = new LinkedHashMap<>(Map.of("timeType", "2", "startDate", "2011-11-01", "endDate", "2011-11-30",
                "startTime", "00:00:00", "endTime", "23:59:59", "checkbox", "0", "pageStart", "0"));
        // params is read as name, value pairs. An odd count makes the last name read past the
        // array end, which throws.
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
        }
        MockHttpServletRequestBuilder request = get(url).cookie(session);
        values.forEach(request::param);
        // The body is decoded as UTF-8 explicitly so that Chinese labels and messages compare
        // equal to the test strings.
        return JSON.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /** 应答成功，filePath所指的导出文件已生成（PDF以%PDF开头） */
    public static void assertExported(JsonNode response) throws Exception {
        // The whole response is used as the failure message, so an error code shows its text in
        // the report.
        assertEquals("OK", response.path("httpCode").asText(), response.toString());
        File file = new File(response.path("data").path("filePath").asText());
        // A path that names no file has length 0, so this also fails when the export wrote nothing
        // or returned no path.
        assertTrue(file.length() > 0, file.toString());
        if (file.getName().endsWith(".pdf")) {
            // Checks the four-byte PDF header; Excel files are checked for size alone.
            assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), 0, 4));
        }
    }
}
