package com.elrenia.controller.casesquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elrenia.WebUISTest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 病例查询：病例诊断、历史检查、删除与恢复、打印标志、病例列表打印（PDF），收费操作的校验
 */
class CasesQueryControllerTest extends WebUISTest {

    private static final String URL = "/casesquery/casesQuery";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** 同一病人（HIS号 T11-HIS）的三次检查：9111 已审核(180)，9112 检查中(40)，9113 已审核 */
    @BeforeEach
    void createExams() {
        cleanUp();
        jdbcTemplate.update("insert into PatientInfo (Puid, HisID, PatientID, ChineseName, PatientSex, IdentityCard) "
                + "values (9111, 'T11-HIS', 'T11-P', '病例十一', '1', '110101200001011111')");
        int[][] exams = {{9111, 180}, {9112, 40}, {9113, 180}};
        for (int[] e : exams) {
            jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, Age, AgeUnit, ExamineType, "
                    + "ExaminePart, State, RegTime, ExamineFees) values (?, 1, 1, 9111, 30, '岁', 'W', '胃', ?, "
                    + "date_sub(now(), interval ? day), 100)", e[0], e[1], e[0] - 9110);
            jdbcTemplate.update("insert into StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, QueueNo, PrefixQueueNo) "
                    + "values (?, 1, 1, ?, 5, 'A')", e[0], e[0]);
            jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, Findings, Diagnosis, PrintFlag, "
                    + "ReportLockFlag) values (?, 1, 1, 9111, '黏膜光滑', ?, 0, 1)", e[0], "慢性胃炎" + e[0]);
        }
    }

    @AfterEach
    void cleanUp() {
        for (String t : new String[] {"StudyInfo", "StudyInfo_Ex", "ReportInfo"}) {
            jdbcTemplate.update("delete from " + t + " where ExamineID between 9111 and 9119");
        }
        jdbcTemplate.update("delete from PatientInfo where Puid = 9111");
        jdbcTemplate.update("delete from Sys_ServerLog where ExamineID between 9111 and 9119");
    }

    private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        String body = mockMvc.perform(request.with(loggedIn())).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return new ObjectMapper().readTree(body);
    }

    private Integer state(long examineID) {
        return jdbcTemplate.queryForObject("select State from StudyInfo where ExamineID = ?", Integer.class, examineID);
    }

    @Test
    void caseDiagnosisIsShownSavedAndTheHistoryListsThePatientsOtherExams() throws Exception {
        JsonNode shown = call(get(URL + "/caseDiagnosis").param("examineID", "9111")).path("data");
        assertEquals("病例十一", shown.path("examineRegister").path("chineseName").asText());
        assertEquals("慢性胃炎9111", shown.path("examineRegister").path("diagnosis").asText());

        assertEquals("OK", call(post(URL + "/caseDiagnosisSave").contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineID\":9111,\"caseDiagnosis\":\"病理：轻度炎症\",\"pathologyNO\":\"BL-11\"}")).path("httpCode").asText());
        assertEquals("病理：轻度炎症", call(get(URL + "/caseDiagnosis").param("examineID", "9111"))
                .path("data").path("examineRegister").path("caseDiagnosis").asText());
        assertEquals(1, jdbcTemplate.queryForObject("select HasCaseDiagnosis from StudyInfo where ExamineID = 9111", Integer.class));

        // 按HIS号查历史检查：不含当前检查，新的在前
        JsonNode history = call(get(URL + "/historyExamine").param("pageStart", "0").param("hisID", "T11-HIS")
                .param("examineID", "9111").param("type", "1")).path("data");
        assertEquals(2, history.path("totalCount").asInt());
        assertEquals(9112, history.path("historyReportList").get(0).path("examineID").asLong());
        assertEquals(9113, history.path("historyReportList").get(1).path("examineID").asLong());
        // 按身份证查但未给身份证：空结果
        assertEquals(0, call(get(URL + "/historyExamine").param("pageStart", "0").param("type", "2"))
                .path("data").path("totalCount").asInt());
    }

    @Test
    void onlyUnwrittenExamsAreDeletedAndADeletedExamIsRecovered() throws Exception {
        assertEquals("OK", call(delete(URL + "/deleteExamine").param("examineID", "9112")).path("httpCode").asText());
        assertEquals(-1, state(9112));
        assertEquals("报告已书写完成不允许操作!",
                call(delete(URL + "/deleteExamine").param("examineID", "9111")).path("message").asText());
        assertEquals(180, state(9111));
        assertEquals("原记录不存在!", call(delete(URL + "/deleteExamine").param("examineID", "9119")).path("message").asText());

        call(get(URL + "/recoverDeleted").param("examineID", "9112").param("state", "40"));
        assertEquals(40, state(9112));
    }

    @Test
    void additionalInspectionReopensTheExamAndPrintFlagsAreSet() throws Exception {
        call(get(URL + "/additionalInspection").param("examineID", "9113"));
        assertEquals(40, state(9113));
        assertEquals(0, jdbcTemplate.queryForObject("select ReportLockFlag from ReportInfo where ExamineID = 9113", Integer.class));

        call(get(URL + "/updatePrintState").param("examineID", "9111"));
        assertEquals(1, jdbcTemplate.queryForObject("select PrintFlag from ReportInfo where ExamineID = 9111", Integer.class));
        assertEquals(1, jdbcTemplate.queryForObject("select PrintCount from ReportInfo where ExamineID = 9111", Integer.class));
        call(get(URL + "/updateStudyPrintFlag").param("examineID", "9111").param("operaType", "4"));
        assertEquals(1, jdbcTemplate.queryForObject("select InformedconsentPrintFlag from StudyInfo where ExamineID = 9111", Integer.class));

        // 所选检查的报告打印统计：9111 已打印，9112 未完成，9113 现为检查中
        JsonNode counts = call(get(URL + "/printerQuery").param("examineID", "9111,9112").param("printAll", "1")).path("data");
        assertEquals(1, counts.path("alreadyPrintCount").asInt(), counts.toString());
        assertEquals(1, counts.path("unFinishedCount").asInt());
    }

    @Test
    void printListWritesAPdfOfTheChosenExams() throws Exception {
        JsonNode printed = call(get(URL + "/printList").param("examineID", "9111,9112").param("printAll", "1")).path("data");
        String path = printed.path("printInfoList").get(0).path("path").asText();
        byte[] pdf = Files.readAllBytes(new File(path).toPath());
        assertTrue(new String(pdf, 0, 5).startsWith("%PDF"), path);
    }

    @Test
    void theExamListIsExportedToExcelFromTheTemplateColumns() throws Exception {
        JsonNode exported = call(get(URL + "/exportTrackingRecord").param("examineID", "9111,9113").param("printAll", "1")
                .param("exportType", "1")).path("data");
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(exported.path("filenameTemp").asText()))) {
            assertEquals("姓名", wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
            assertEquals("病例十一", wb.getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
            assertEquals("慢性胃炎9113", wb.getSheetAt(0).getRow(2).getCell(11).getStringCellValue());
        }
    }

    @Test
    void chargeOperationsNeedAChosenPatient() throws Exception {
        assertEquals("请选择需要操作的患者!", call(get(URL + "/forcedRefund").param("examineID", "0")).path("message").asText());
        assertEquals("请选择需要操作的患者!", call(get(URL + "/confirmCharge").param("examineID", "0")).path("message").asText());
        assertEquals("请选择需要操作的患者!", call(get(URL + "/bindTemplate").param("examineID", "0").param("templateId", "1"))
                .path("message").asText());
    }
}
