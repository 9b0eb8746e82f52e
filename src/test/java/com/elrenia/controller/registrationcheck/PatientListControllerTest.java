/*
 * Exercises the patient-list endpoints against two seeded exams named 测九甲, numbered 9901 and 9902,
 * which are cleared before and after every test. The tests run a filtered query, mark an exam for
 * the afternoon, delete an exam, export the list to Excel and PDF, change exam rooms, and print an
 * exam form. They check both the JSON responses and the database rows behind them. After the
 * report files are generated, the open-file list from /proc is used to check that no .jasper
 * template file is still held open.
 */
package com.elrenia.controller.registrationcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 患者列表：当天检查的查询、改为下午检查、删除（作废）检查
 */
class PatientListControllerTest extends WebUISTest {

    private static final String URL = "/registrationcheck/patientList";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void seed() {
        // Clearing first means rows left by an aborted earlier run cannot change the counts
        // asserted below.
        RegistrationTestData.clean(jdbcTemplate);
        RegistrationTestData.exam(jdbcTemplate, 9901, 9901, "测九甲", "检查", 0, 0, 1, "WJ", "R1");
        RegistrationTestData.exam(jdbcTemplate, 9902, 9901, "测九甲", "预约", 0, 0, 2, "CJ", "R2");
    }

    @AfterEach
    void cleanUp() {
        RegistrationTestData.clean(jdbcTemplate);
    }

    /**
     * The params are read as alternating name/value pairs, so an odd count fails at params[i + 1].
     * The result is the "data" node, and path() returns a missing node rather than null when it is
     * absent.
     */
    private JsonNode data(String job, String... params) throws Exception {
        var request = get(URL + job).with(loggedIn());
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return new ObjectMapper().readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsByteArray()).path("data");
    }

    /** 本进程打开着的文件 */
    private static String openFiles() {
        StringBuilder open = new StringBuilder();
        // This needs a /proc/self/fd directory, as on Linux; elsewhere listFiles returns null and
        // the loop throws.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // Each entry is a symbolic link to the opened path. A descriptor that closes after
                // being listed, such as the one used for the listing itself, throws and is
                // skipped.
                open.append(Files.readSymbolicLink(fd.toPath())).append('\n');
            } catch (IOException closed) {
                // 列出后已关闭
            }
        }
        return open.toString();
    }

    @Test
    void listAfternoonAndDelete() throws Exception {
        // The name filter matches both seeded exams, so totalCount is 2.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九甲"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.patientList[0].chineseName").value("测九甲"))
                .andExpect(jsonPath("$.data.patientList[0].prefixQueue").value("T91"));
        // After 9902 is moved to the afternoon, the afterExamine=1 filter finds only that exam.
        mockMvc.perform(get(URL + "/afternoonExamine").with(loggedIn()).param("examineID", "9902"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九甲").param("afterExamine", "1"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(9902));
        // 删除预约的检查：状态-1，部位作废，排队号释放，列表中不再出现
        mockMvc.perform(delete(URL + "/deleteState").with(loggedIn()).param("examineID", "9902"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // Only 9901 is left for the name once 9902 is deleted.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九甲"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(9901));
        assertEquals(-1, jdbcTemplate.queryForObject("select State from StudyInfo where ExamineID = 9902", Integer.class));
        assertEquals(0, jdbcTemplate.queryForObject("select DeleteFlag from StudyInfo_PartDetail where ExamineID = 9902", Integer.class));
        // queryForObject returns null for a SQL NULL, so this asserts that the queue number was
        // cleared.
        assertEquals(null, jdbcTemplate.queryForObject("select QueueNo from StudyInfo_Ex where ExamineID = 9902", Long.class));
    }

    @Test
    void listIsExportedToExcelAndPdf() throws Exception {
        JsonNode excel = data("/exportExcel", "chineseName", "测九甲");
        assertEquals(2, excel.path("totalCount").asInt());
        // HSSFWorkbook reads the .xls format, and the file path comes from the export's JSON data.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(excel.path("filePath").asText()))) {
            // 标题、列头，两条检查
            assertEquals("测九甲", book.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
            // getLastRowNum is zero-based, so 3 means four rows: the title, the header and two
            // exams.
            assertEquals(3, book.getSheetAt(0).getLastRowNum());
        }
        String pdf = data("/exportPDF", "chineseName", "测九甲").path("filePath").asText();
        // A PDF starts with %PDF. Reading five bytes throws if the file is shorter, and the path
        // is passed as the failure message.
        assertTrue(new String(Files.readAllBytes(new File(pdf).toPath()), 0, 5).startsWith("%PDF"), pdf);
        assertFalse(openFiles().contains("预约检查汇总.jasper"));
        // 模板填充失败时报错，不输出PDF
        Path template = Paths.get("data/template/other/预约检查汇总.jasper");
        byte[] jasper = Files.readAllBytes(template);
        try {
            // Three bytes are not a valid compiled template, so filling it must fail and the
            // export must report an error.
            Files.write(template, new byte[] {1, 2, 3});
            mockMvc.perform(get(URL + "/exportPDF").with(loggedIn()).param("chineseName", "测九甲"))
                    .andExpect(jsonPath("$.message").value("生成文件失败！"));
        } finally {
            // The original bytes are restored in finally so that later tests still find a working
            // template, even if the assertion fails.
            Files.write(template, jasper);
        }
        // A name with no exams gives the same "no data" message for both export formats.
        mockMvc.perform(get(URL + "/exportExcel").with(loggedIn()).param("chineseName", "测九无此人"))
                .andExpect(jsonPath("$.message").value("暂无数据!"));
        mockMvc.perform(get(URL + "/exportPDF").with(loggedIn()).param("chineseName", "测九无此人"))
                .andExpect(jsonPath("$.message").value("暂无数据!"));
    }

    @Test
    void roomIsChangedForOneOrAllOfTheRoomAndExamIsMadeReady() throws Exception {
        // A third exam for another patient, also in room R1, shows which rows a room change
        // reaches.
        RegistrationTestData.exam(jdbcTemplate, 90903, 90903, "测九乙", "检查", 0, 0, 3, "WJ", "R1");
        assertEquals("R1", data("/updatePatientQuery", "examineID", "9901").path("examineRegister").path("examineRoom").asText());
        mockMvc.perform(get(URL + "/updateRoomQuery").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1").param("examineType", "T9"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // 只改这一条
        data("/updateRoom", "examineID", "9901", "oldExamineRoom", "R1", "newExamineRoom", "R3", "checkbox", "0");
        // With checkbox 0 only 9901 moves to R3, and 90903 keeps R1.
        assertEquals("R3", data("/findForm", "examineID", "9901").path("examineRegister").path("examineRoom").asText());
        assertEquals("R1", jdbcTemplate.queryForObject("select ExamineRoom from StudyInfo where ExamineID = 90903", String.class));
        // 当天原机房的检查都改
        data("/updateRoom", "examineID", "9902", "oldExamineRoom", "R2", "newExamineRoom", "R1", "checkbox", "1");
        // Moving R1 to R4 for all exams then takes both 9902 and 90903 to R4, while 9901, already
        // in R3, is left alone.
        data("/updateRoom", "examineID", "90903", "oldExamineRoom", "R1", "newExamineRoom", "R4", "checkbox", "1");
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from StudyInfo where ExamineID in (9902, 90903) and ExamineRoom = 'R4'", Integer.class));
        assertEquals("R3", jdbcTemplate.queryForObject("select ExamineRoom from StudyInfo where ExamineID = 9901", String.class));
        mockMvc.perform(get(URL + "/diagBeforeReady").with(loggedIn()).param("examineID", "9901"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // diagBeforeReady sets the exam's state to 10.
        assertEquals(10, jdbcTemplate.queryForObject("select State from StudyInfo where ExamineID = 9901", Integer.class));
    }

    @Test
    void examFormIsPrintedWithTheDefaultTemplate() throws Exception {
        // 默认绑定的检查单模板（随程序发布：示例医院/内镜中心/检查单/检查单）
        jdbcTemplate.update("update StudyInfo set Age = 56, AgeUnit = '岁' where ExamineID = 9902"); // 打印参数按年龄取值，登记时有年龄
        String pdf = data("/printForm", "examineID", "9902").path("filePath").asText();
        assertTrue(new String(Files.readAllBytes(new File(pdf).toPath()), 0, 5).startsWith("%PDF"), pdf);
        assertFalse(openFiles().contains(".jasper"));
    }
}
