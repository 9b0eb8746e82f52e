/*
 * Drives the case-query controller through MockMvc against the test database. Before each test it
 * seeds one patient with three examinations, and after each test it deletes every row the tests
 * may add. Most requests go through call(), which adds a logged-in user and parses the JSON reply
 * so assertions can read data, httpCode or message. Department parameters are changed with
 * depPara(), which rewrites a Sys_DepPara row and reloads the cache. The image server and HIS are
 * local stubs started by startStub the first time a test needs them. Files the endpoints write
 * (PDF, PNG, Excel, zip) are checked by reading them back from the paths in the reply.
 */
package com.elrenia.controller.casesquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.lowagie.text.pdf.PdfReader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 病例查询：病例列表与详情（测值）、病例诊断、历史检查、删除与恢复、打印标志、报告打印与预览（PNG）、批量打印（知情同意书、活检标签、
 * 病理申请单、列表PDF、提取报告zip）、经HIS（stubs/HisServer）确认收费与强制退费
 */
class CasesQueryControllerTest extends WebUISTest {

    /**
     * Base path of every endpoint under test.
     */
    private static final String URL = "/casesquery/casesQuery";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private BeanDefineAndDataConfig config;

    /**
     * Static so a stub started by one test is reused by later ones; zero means not started yet.
     */
    private static int fileServerPort;
    private static int hisPort;

    /** 同一病人（HIS号 T11-HIS）的三次检查：9111 已审核(180)，9112 检查中(40)，9113 已审核 */
    @BeforeEach
    void createExams() {
        // Cleaning up first lets the inserts succeed even after a run that stopped before its own
        // cleanup.
        cleanUp();
        jdbcTemplate.update("insert into PatientInfo (Puid, HisID, PatientID, ChineseName, PatientSex, IdentityCard) "
                + "values (9111, 'T11-HIS', 'T11-P', '病例十一', '1', '110101200001011111')");
        // Each pair is ExamineID and State; RegTime is e[0] - 9110 days back, so 9111 is 1 day
        // old, 9112 2 days and 9113 3 days, making 9111 the newest.
        int[][] exams = {{9111, 180}, {9112, 40}, {9113, 180}};
        for (int[] e : exams) {
            jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, Age, AgeUnit, ExamineType, "
                    + "ExaminePart, State, RegTime, ExamineFees) values (?, 1, 1, 9111, 30, '岁', 'W', '胃', ?, "
                    + "date_sub(now(), interval ? day), 100)", e[0], e[1], e[0] - 9110);
            jdbcTemplate.update("insert into StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, QueueNo, PrefixQueueNo) "
                    + "values (?, 1, 1, ?, 5, 'A')", e[0], e[0]);
            // The diagnosis carries the exam ID, e.g. 慢性胃炎9113, so each row can be told apart in
            // exports; ReportLockFlag 1 lets the unlock tests see it drop to 0.
            jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, Findings, Diagnosis, PrintFlag, "
                    + "ReportLockFlag) values (?, 1, 1, 9111, '黏膜光滑', ?, 0, 1)", e[0], "慢性胃炎" + e[0]);
        }
    }

    @AfterEach
    void cleanUp() {
        for (String t : new String[] {"StudyInfo", "StudyInfo_Ex", "ReportInfo"}) {
            // The range 9111 to 9119 also covers 9119, which tests use as an ID that must not
            // exist.
            jdbcTemplate.update("delete from " + t + " where ExamineID between 9111 and 9119");
        }
        jdbcTemplate.update("delete from PatientInfo where Puid = 9111");
        jdbcTemplate.update("delete from Sys_ServerLog where ExamineID between 9111 and 9119");
        jdbcTemplate.update("delete from StudyInfo_BiopsylabelInfo where ExamineID between 9111 and 9119");
        // These IDs are inserted by single tests; deleting them when absent does nothing, so
        // cleanup can run after any test.
        jdbcTemplate.update("delete from StudyInfo_Image where ImageID in (91101, 91102)");
        jdbcTemplate.update("delete from StudyInfo_Measure where MeasureID = 91101");
        jdbcTemplate.update("delete from MeasureValueManage where MeasureID between 91101 and 91103");
        jdbcTemplate.update("delete from Sys_DepPara where ID = 91101");
        jdbcTemplate.update("delete from Sys_DepDataDicValue where DepDataDicValueID between 91101 and 91103");
        jdbcTemplate.update("delete from Sys_UserRelatedRole where RelatedID = 91101");
        jdbcTemplate.update("delete from Sys_RoleRelatedRight where RelatedID = 91101");
    }

    /** 设置种子科室的科室参数（ID 为种子或测试的行）并刷新缓存 */
    private void depPara(long id, String code, String value) {
        // Deleting first lets the insert work whether or not the row exists, including replacing a
        // seed row such as 1100.
        jdbcTemplate.update("delete from Sys_DepPara where ID = ?", id);
        // The insert-select resolves ParaID from the code; for an unknown code no row is written.
        jdbcTemplate.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue) select ?, 1, 1, ParaID, ? "
                + "from Sys_DepParaInfo where ParaCode = ?", id, value, code);
        // The reload is needed because the controller reads department parameters from the cache,
        // not the table.
        config.startUp();
    }

    private static int pages(String pdf) throws Exception {
        // The reader is closed in finally so the PDF file is released even if counting fails.
        PdfReader reader = new PdfReader(pdf);
        try {
            return reader.getNumberOfPages();
        } finally {
            reader.close();
        }
    }

    private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        // The body is decoded as UTF-8 so Chinese messages compare correctly; the status is not
        // checked, so failures show up in the message field.
        String body = mockMvc.perform(request.with(loggedIn())).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return new ObjectMapper().readTree(body);
    }

    private Integer state(long examineID) {
        // queryForObject throws if the exam row is gone, so this only suits exams that still
        // exist.
        return jdbcTemplate.queryForObject("select State from StudyInfo where ExamineID = ?", Integer.class, examineID);
    }

    @Test
    void caseDiagnosisIsShownSavedAndTheHistoryListsThePatientsOtherExams() throws Exception {
        // The reply joins patient data (name) with report data (diagnosis) under examineRegister.
        JsonNode shown = call(get(URL + "/caseDiagnosis").param("examineID", "9111")).path("data");
        assertEquals("病例十一", shown.path("examineRegister").path("chineseName").asText());
        assertEquals("慢性胃炎9111", shown.path("examineRegister").path("diagnosis").asText());

        // Saving a case diagnosis also sets HasCaseDiagnosis on the exam, checked below.
        assertEquals("OK", call(post(URL + "/caseDiagnosisSave").contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineID\":9111,\"caseDiagnosis\":\"病理：轻度炎症\",\"pathologyNO\":\"BL-11\"}")).path("httpCode").asText());
        assertEquals("病理：轻度炎症", call(get(URL + "/caseDiagnosis").param("examineID", "9111"))
                .path("data").path("examineRegister").path("caseDiagnosis").asText());
        assertEquals(1, jdbcTemplate.queryForObject("select HasCaseDiagnosis from StudyInfo where ExamineID = 9111", Integer.class));

        // 按HIS号查历史检查：不含当前检查，新的在前
        JsonNode history = call(get(URL + "/historyExamine").param("pageStart", "0").param("hisID", "T11-HIS")
                .param("examineID", "9111").param("type", "1")).path("data");
        // Of the three exams for T11-HIS, 9111 is excluded as the current one; 9112 (2 days old)
        // comes before 9113 (3 days old).
        assertEquals(2, history.path("totalCount").asInt());
        assertEquals(9112, history.path("historyReportList").get(0).path("examineID").asLong());
        assertEquals(9113, history.path("historyReportList").get(1).path("examineID").asLong());
        // 按身份证查但未给身份证：空结果
        assertEquals(0, call(get(URL + "/historyExamine").param("pageStart", "0").param("type", "2"))
                .path("data").path("totalCount").asInt());
    }

    @Test
    void onlyUnwrittenExamsAreDeletedAndADeletedExamIsRecovered() throws Exception {
        // Deleting 9112 (state 40) only sets State to -1, keeping the row so it can be recovered;
        // 9111 (state 180) is refused and left unchanged.
        assertEquals("OK", call(delete(URL + "/deleteExamine").param("examineID", "9112")).path("httpCode").asText());
        assertEquals(-1, state(9112));
        assertEquals("报告已书写完成不允许操作!",
                call(delete(URL + "/deleteExamine").param("examineID", "9111")).path("message").asText());
        assertEquals(180, state(9111));
        assertEquals("原记录不存在!", call(delete(URL + "/deleteExamine").param("examineID", "9119")).path("message").asText());

        // The state to restore is passed in by the caller, here 40.
        call(get(URL + "/recoverDeleted").param("examineID", "9112").param("state", "40"));
        assertEquals(40, state(9112));
    }

    @Test
    void additionalInspectionReopensTheExamAndPrintFlagsAreSet() throws Exception {
        // Reopening an exam moves it back to state 40 and unlocks its report.
        call(get(URL + "/additionalInspection").param("examineID", "9113"));
        assertEquals(40, state(9113));
        assertEquals(0, jdbcTemplate.queryForObject("select ReportLockFlag from ReportInfo where ExamineID = 9113", Integer.class));

        // Printing sets PrintFlag to 1 and counts the print, so the first print gives PrintCount
        // 1.
        call(get(URL + "/updatePrintState").param("examineID", "9111"));
        assertEquals(1, jdbcTemplate.queryForObject("select PrintFlag from ReportInfo where ExamineID = 9111", Integer.class));
        assertEquals(1, jdbcTemplate.queryForObject("select PrintCount from ReportInfo where ExamineID = 9111", Integer.class));
        // operaType 4 selects the consent-form flag on StudyInfo.
        call(get(URL + "/updateStudyPrintFlag").param("examineID", "9111").param("operaType", "4"));
        assertEquals(1, jdbcTemplate.queryForObject("select InformedconsentPrintFlag from StudyInfo where ExamineID = 9111", Integer.class));

        // 所选检查的报告打印统计：9111 已打印，9112 未完成，9113 现为检查中
        JsonNode counts = call(get(URL + "/printerQuery").param("examineID", "9111,9112").param("printAll", "1")).path("data");
        // With 9111 now printed and 9112 at state 40, each count is 1.
        assertEquals(1, counts.path("alreadyPrintCount").asInt(), counts.toString());
        assertEquals(1, counts.path("unFinishedCount").asInt());
    }

    @Test
    void printListWritesAPdfOfTheChosenExams() throws Exception {
        // The reply gives the path of the written PDF, which is read back from disk.
        JsonNode printed = call(get(URL + "/printList").param("examineID", "9111,9112").param("printAll", "1")).path("data");
        String path = printed.path("printInfoList").get(0).path("path").asText();
        byte[] pdf = Files.readAllBytes(new File(path).toPath());
        // The first bytes carry the PDF header; decoding as ISO-8859-1 maps each byte to one
        // character, so the embedded-font marker can be found in binary content.
        assertTrue(new String(pdf, 0, 5).startsWith("%PDF"), path);
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/FontFile2"), "中文字体内嵌在PDF中");
    }

    @Test
    void theExamListIsExportedToExcelFromTheTemplateColumns() throws Exception {
        // The workbook path comes back in filenameTemp.
        JsonNode exported = call(get(URL + "/exportTrackingRecord").param("examineID", "9111,9113").param("printAll", "1")
                .param("exportType", "1")).path("data");
        // Row 0 holds the template headers and the rows after it follow the chosen exams, so row 2
        // is 9113 and column 11 holds its diagnosis.
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(exported.path("filenameTemp").asText()))) {
            assertEquals("姓名", wb.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
            assertEquals("病例十一", wb.getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
            assertEquals("慢性胃炎9113", wb.getSheetAt(0).getRow(2).getCell(11).getStringCellValue());
        }
    }

    @Test
    void chargeOperationsNeedAChosenPatient() throws Exception {
        // An examineID of 0 is rejected with the same message by all three endpoints.
        assertEquals("请选择需要操作的患者!", call(get(URL + "/forcedRefund").param("examineID", "0")).path("message").asText());
        assertEquals("请选择需要操作的患者!", call(get(URL + "/confirmCharge").param("examineID", "0")).path("message").asText());
        assertEquals("请选择需要操作的患者!", call(get(URL + "/bindTemplate").param("examineID", "0").param("templateId", "1"))
                .path("message").asText());
    }

    @Test
    void theReportIsPrintedAndPreviewedAsPngPagesWithTheImagesFetchedFromTheImageServer() throws Exception {
        // The file-server stub serves files from target/t11-images.
        if (fileServerPort == 0) {
            fileServerPort = startStub("FileServer", "target/t11-images");
        }
        // A new BufferedImage is all zero, so both JPEGs are black; the pixel checks below rely on
        // that.
        for (String name : new String[] {"a-1.jpg", "a-2.jpg"}) {
            File served = new File("target/t11-images/T11/9111/" + name);
            served.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", served);
        }
        // In the Java literal four backslashes become two in SQL, which the database reads as one,
        // so AbsoluteDir is stored with a single backslash.
        jdbcTemplate.update("insert into StudyInfo_Image (ImageID, HospitalID, DepartmentID, ExamineID, AbsoluteDir, RelativeFileName, "
                + "OrganName, SelectedFlag, DelFlag, ImgSource, Sort) values (91101, 1, 1, 9111, 'T11\\\\9111', 'a-1.jpg', '胃窦', 1, 1, 1, 1), "
                + "(91102, 1, 1, 9111, 'T11\\\\9111', 'a-2.jpg', '胃体', 1, 1, 1, 2)");
        // The local copy lives under the registration day as year/month/day; deleting it first
        // means its existence afterwards proves it was fetched.
        String day = jdbcTemplate.queryForObject("select date_format(RegTime, '%Y/%m/%d') from StudyInfo where ExamineID = 9111", String.class);
        File fetched = new File("data/upload/" + day + "/9111/a-1.jpg");
        fetched.delete();
        // Row 1100 is replaced so SharedDirectory points at the stub; finally sets it back.
        depPara(1100, "SharedDirectory", "http://localhost:" + fileServerPort);
        try {
            // 9112 未审核不打印；9111、9113 各一页
            JsonNode printed = call(get(URL + "/printReport").param("examineID", "9111,9112,9113")).path("data");
            // Only 9111 and 9113 are printed, giving totalCount 2.
            assertEquals(2, printed.path("totalCount").asInt());
            assertTrue(fetched.exists(), "图像从图像服务器取到本地");
            JsonNode first = printed.path("printInfoList").get(0);
            // The list order is not fixed, so the entry whose id is 9111 is chosen; its path is an
            // array of page PNGs.
            BufferedImage page = ImageIO.read(new File(printed.path("printInfoList").get(first.path("id").asLong() == 9111 ? 0 : 1)
                    .path("path").get(0).asText()));
            assertTrue(page.getHeight() > page.getWidth(), "A4竖版一页");
            // 默认图文报告（图文报告_2）两张图（黑色）印在标题下方左右两格的中间
            assertTrue((page.getRGB(640, 864) & 0xFF) < 64 && (page.getRGB(1740, 864) & 0xFF) < 64, "两张图");
            // 中文字印出字形（不是一样的空框）：标签“姓名：”与“性别：”画得不同
            assertTrue(!Arrays.equals(page.getRGB(80, 304, 208, 72, null, 0, 208), page.getRGB(636, 304, 208, 72, null, 0, 208)), "中文字形");
        } finally {
            // Points SharedDirectory back to the port the other tests expect.
            depPara(1100, "SharedDirectory", "http://localhost:8190");
        }
        // 预览不看打印标志
        JsonNode preview = call(get(URL + "/previewReport").param("examineID", "9111,9112")).path("data").path("printInfoList");
        // 9112 is previewed too, so both exams give an entry.
        assertEquals(2, preview.size());
        String first = preview.get(0).path("path").get(0).asText();
        // mergePng takes the page paths as path[]; for a first page ending in 1.png the merged
        // file has the same name ending in .png.
        String merged = call(get(URL + "/mergePng").param("path[]", first, preview.get(1).path("path").get(0).asText())).path("data").asText();
        assertEquals(first.replace("1.png", ".png"), merged);
        // Twice the height of one page shows the two pages are stacked vertically.
        assertEquals(2 * ImageIO.read(new File(first)).getHeight(), ImageIO.read(new File(merged)).getHeight());
        // An empty examineID list gives the same rejection as ID 0.
        assertEquals("请选择需要操作的患者!", call(get(URL + "/printReport").param("examineID", "")).path("message").asText());
    }

    @Test
    void consentFormsLabelsAndPathologyFormsPrintFromTheBoundTemplates() throws Exception {
        // 9111 gets two biopsy rows, 9113 one and 9112 none.
        jdbcTemplate.update("insert into StudyInfo_BiopsylabelInfo (BiopsylabelID, HospitalID, DepartmentID, ExamineID, BiopsylabelName, "
                + "BiopsylabelCount) values (9111, 1, 1, 9111, '胃窦', '2'), (9112, 1, 1, 9111, '胃体', '1'), (9113, 1, 1, 9113, '贲门', '1')");
        // 活检标签打印统计：9111 可打印，9112 无标本
        JsonNode counts = call(get(URL + "/printerStudyQuery").param("examineID", "9111,9112").param("printType", "3")).path("data");
        // printType 3 counts biopsy labels: 9111 has labels, 9112 has none.
        assertEquals(1, counts.path("couldPrintCount").asInt());
        assertEquals(1, counts.path("unFinishedCount").asInt());
        // 活检标签：每个标本一张
        JsonNode labels = call(get(URL + "/printALLBiopsylabel").param("querytype", "1").param("queryvalue", "T11-HIS")).path("data");
        assertEquals(2, labels.path("printInfoList").size());
        assertEquals(1, pages(labels.path("printInfoList").get(1).path("path").asText()));
        // 病理申请单：9112 没有活检部位
        assertEquals("检查流水号为“9112”的患者不存在活检部位!", call(get(URL + "/printALLPathologForm").param("querytype", "1")
                .param("queryvalue", "T11-HIS")).path("message").asText());
        JsonNode form = call(get(URL + "/printALLPathologForm").param("querytype", "5").param("queryvalue", "9111")).path("data");
        assertEquals(1, pages(form.path("printInfoList").get(0).path("path").asText()));
        // 知情同意书：每个检查一份
        JsonNode consents = call(get(URL + "/printALLInformedconsent").param("querytype", "1").param("queryvalue", "T11-HIS"))
                .path("data").path("printInfoList");
        // Three consent forms, and the first and last are different files.
        assertEquals(3, consents.size());
        assertTrue(!consents.get(0).path("path").asText().equals(consents.get(2).path("path").asText()));
        assertEquals(1, pages(consents.get(2).path("path").asText()));
    }

    @Test
    void listsPrintAsPdfAndReportsAreExtractedToAZip() throws Exception {
        // Only 9111 gets biopsy rows here, with no count given.
        jdbcTemplate.update("insert into StudyInfo_BiopsylabelInfo (BiopsylabelID, HospitalID, DepartmentID, ExamineID, BiopsylabelName) "
                + "values (9111, 1, 1, 9111, '胃窦'), (9112, 1, 1, 9111, '胃体')");
        // Of the three exams only 9111 and 9113 are listed; 9112, at state 40, is left out.
        assertEquals("[9111,9113]", call(get(URL + "/printAllReport").param("querytype", "1").param("queryvalue", "T11-HIS"))
                .path("data").path("printInfoList").toString());
        // 所选检查室（可多选）内的检查
        jdbcTemplate.update("update StudyInfo set ExamineRoom = if(ExamineID = 9111, 'R1', 'R2') where ExamineID in (9111, 9113)");
        assertEquals("[9111]", call(get(URL + "/printAllReport").param("querytype", "1").param("queryvalue", "T11-HIS")
                .param("examineRoom", "R1,R3")).path("data").path("printInfoList").toString());
        // Both lists fit on one page for these three exams.
        for (String list : new String[] {"/printALLTrace", "/printALLPathologicalCost"}) {
            String pdf = call(get(URL + list).param("querytype", "1").param("queryvalue", "T11-HIS")).path("data").path("filePath").asText();
            assertEquals(1, pages(pdf), list);
        }
        JsonNode extracted = call(get(URL + "/printALLExtractReport").param("querytype", "1").param("queryvalue", "T11-HIS")).path("data");
        // Two reports are extracted, and each goes into its own folder named ID-name.
        assertEquals(2, extracted.path("successList").size());
        try (ZipFile zip = new ZipFile(extracted.path("filePath").asText())) {
            assertTrue(zip.getEntry("9111-病例十一/9111.pdf") != null);
            assertTrue(zip.getEntry("9113-病例十一/9113.pdf") != null);
        }
    }

    @Test
    void confirmChargeAndForcedRefundAreSentToTheHis() throws Exception {
        // The HIS stub records what it receives and reports it back through its status URL.
        if (hisPort == 0) {
            hisPort = startStub("HisServer");
        }
        // The HIS service URL parameter is written as row 91101 and points at the stub.
        depPara(91101, "MirthWSURL", "http://localhost:" + hisPort + "/services/Mirth?wsdl");
        // Each exam gets a HIS exam number such as T11-HX9111, which the stub is queried by.
        jdbcTemplate.update("update StudyInfo set HisExamineID = concat('T11-HX', ExamineID) where ExamineID between 9111 and 9113");
        MockHttpSession session = login();
        // This session attribute turns on HIS sending for this user; the cookie carries that
        // session to the requests.
        session.setAttribute("sessionOpenMIRTH_WebUIS_admin", "1");
        Cookie mirth = SessionCookie.of(session);
        mockMvc.perform(get(URL + "/confirmCharge").param("examineID", "9111").cookie(mirth));
        mockMvc.perform(get(URL + "/forcedRefund").param("examineID", "9113").cookie(mirth));
        // Confirming a charge records BillFlag 1 and a forced refund BillFlag 0.
        assertTrue(hisStatus("T11-HX9111").contains("<BillFlag>1</BillFlag>"));
        assertTrue(hisStatus("T11-HX9113").contains("<BillFlag>0</BillFlag>"));
        // 未启用HIS接口（OpenMirth 0）时不发送
        call(get(URL + "/confirmCharge").param("examineID", "9112"));
        assertTrue(!hisStatus("T11-HX9112").contains("BillFlag"));
    }

    private String hisStatus(String hisExamineID) throws Exception {
        // The stub's status endpoint returns what it has recorded for the given HIS exam number.
        try (InputStream in = new URL("http://localhost:" + hisPort + "/services/Mirth/status?HisExamineID=" + hisExamineID).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void theCaseListAndDetailShowTheExamsAndTheMeasuresSetForTheirItem() throws Exception {
        // Querying by HIS number returns all three exams.
        JsonNode page = call(post(URL + "/findPageList").contentType(MediaType.APPLICATION_JSON)
                .content("{\"pageStart\":0,\"queryType\":1,\"queryValue\":\"T11-HIS\"}")).path("data");
        assertEquals(3, page.path("totalCount").asInt());
        // 9111 is given item W1; two measures are defined for W1 and one for W2, which must not
        // appear.
        jdbcTemplate.update("update StudyInfo set ExamineItem = 'W1' where ExamineID = 9111");
        jdbcTemplate.update("insert into MeasureValueManage (MeasureID, HospitalID, DepartmentID, ExamineType, ExamineItem, MeasureName, "
                + "MeasureUnit) values (91101, 1, 1, 'W', 'W1', '胃壁厚度', 'mm'), (91102, 1, 1, 'W', 'W1', '溃疡直径', 'mm'), "
                + "(91103, 1, 1, 'W', 'W2', '其他', 'mm')");
        jdbcTemplate.update("insert into StudyInfo_Measure (MeasureID, HospitalID, DepartmentID, ExamineID, ExamineType, ExamineItem, "
                + "MeasureName, MeasureValue) values (91101, 1, 1, 9111, 'W', 'W1', '胃壁厚度', '4')");
        // Only 胃壁厚度 has a recorded value; the list holds both W1 measures, the recorded one first
        // with its value 4.
        JsonNode measures = call(get(URL + "/findExamineInfoPage").param("examineID", "9111")).path("data").path("studyInfoMeasureList");
        assertEquals(2, measures.size());
        assertEquals("4", measures.get(0).path("measureValue").asText());
        assertEquals("溃疡直径", measures.get(1).path("measureName").asText());

        // Unlocking clears ReportLockFlag; an unknown exam gives the not-found message.
        call(get(URL + "/reportUnlock").param("examineID", "9111"));
        assertEquals(0, jdbcTemplate.queryForObject("select ReportLockFlag from ReportInfo where ExamineID = 9111", Integer.class));
        assertEquals("原记录不存在!", call(get(URL + "/reportUnlock").param("examineID", "9119")).path("message").asText());
    }

    @Test
    void theQueryFiltersListTheDepartmentsExamTypesAndTheItemsOfAType() throws Exception {
        // One value T11W and two child values whose parents are T11W and T11C; asking for T11W's
        // items below returns only its own child.
        jdbcTemplate.update("insert into Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode, "
                + "DepDataDicValueName, DepDataDicParent, Sort, State) values (91101, 512, 1, 1, 'T11W', '胃镜T11', '', 1, 1), "
                + "(91102, 513, 1, 1, 'T11W1', '普通胃镜T11', 'T11W', 1, 1), (91103, 513, 1, 1, 'T11C1', '普通肠镜T11', 'T11C', 2, 1)");
        assertEquals("示例医院", call(get(URL + "/loadDept").param("hospitalID", "1")).path("data").path("departmentList").get(0)
                .path("hospitalName").asText());
        // 种子用户（管理员）有检查医生权限（5）
        jdbcTemplate.update("insert into Sys_UserRelatedRole (RelatedID, UserInfoID, RoleID) values (91101, 1, 91101)");
        jdbcTemplate.update("insert into Sys_RoleRelatedRight (RelatedID, RoleID, RightID) values (91101, 91101, 5)");
        JsonNode lists = call(get(URL + "/loadExamineTypeList").param("hospitalID", "1").param("departmentID", "1")).path("data");
        assertTrue(lists.path("examineTypeList").toString().contains("胃镜T11"));
        // 医生列表不带密码
        assertEquals(1, lists.path("examineDoctorList").get(0).path("userInfoID").asLong());
        // The stored password hash is read so the check below can show it appears nowhere in the
        // serialized reply.
        String hash = jdbcTemplate.queryForObject("select Password from Sys_UserInfo where UserInfoID = 1", String.class);
        assertTrue(!lists.toString().contains(hash), "密码");
        JsonNode items = call(get(URL + "/loadOtherByExamineType").param("hospitalID", "1").param("departmentID", "1")
                .param("examineType", "T11W")).path("data").path("examineItemList");
        assertEquals(1, items.size());
        assertEquals("普通胃镜T11", items.get(0).path("depDataDicValueName").asText());
        // 未选科室：不加载
        assertEquals("{}", call(get(URL + "/loadExamineTypeList").param("hospitalID", "1")).path("data").toString());
    }
}
