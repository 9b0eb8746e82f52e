/*
 * Exercises the report-audit endpoints through MockMvc against a real database, checking both the
 * JSON answers and the rows the calls leave behind. createExams rebuilds four exams of one patient
 * before every test and deleteExams removes them afterwards, and assertions read the results back
 * through state() and report(). Tests that switch on CA, payment or HIS point the service at a
 * server started by startStub. Several of them remove their extra rows or restore settings in
 * finally blocks, because deleteExams only clears the five tables it names.
 */
package com.elrenia.controller.reportaudit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.nb.service.reportaudit.NewReportAuditService;
import com.elrenia.util.DJPayUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 报告审核：审核列表、确认锁定、保存、预览保存、签名（CA关、CA开对BJCA替身、HIS状态回传）、退回重写、下一个检查、
 * 远程审核付费（支付替身：未付）、选择项与最新病例视图。
 * 检查（院区1科室1，今日登记，ID 901301起，HIS关：Session中OpenMirth为0）：
 * 901301 W 已写170；901302 W 审核中180；901303 W 书写中150；901304 W 已审190。
 * 审核医生：种子管理员（协助医院科室即本院本科）
 */
class ReportAuditControllerTest extends WebUISTest {

    private static final String URL = "/reportaudit/reportAudit";
    /**
     * Used both when inserting the patient and as the patientName filter, so list queries only see
     * this test's exams.
     */
    private static final String NAME = "审核测试患者";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private NewReportAuditService newReportAuditService;

    @BeforeEach
    void createExams() {
        // Cleans first so rows left by an interrupted earlier run cannot break the primary-key
        // inserts below.
        deleteExams();
        // Registration at 08:00 today, so the exams count as today's for the list and next-exam
        // queries.
        String today = LocalDate.now() + " 08:00:00";
        jdbcTemplate.update("INSERT INTO PatientInfo (Puid, PatientID, PatientName, ChineseName, PatientSex) VALUES (901301, 'P901301', 'SHENHE', ?, '男')", NAME);
        String study = "INSERT INTO StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, Age, ExamineType, ExamineItem, State, RegTime) VALUES ";
        String report = "INSERT INTO ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, WriteDoctor, Findings, Diagnosis) VALUES ";
        // Indexed by offset from the first ID: 901301 gets 170, 901302 gets 180, 901303 gets 150
        // and 901304 gets 190.
        int[] states = {170, 180, 150, 190};
        for (int i = 0; i < states.length; i++) {
            long id = 901301 + i;
            jdbcTemplate.update(study + "(?, 1, 1, 901301, 40, 'W', 'W1', ?, ?)", id, states[i], today);
            // Each exam also gets an extension row keyed by its own ID and a report by doc2 with
            // fixed findings and diagnosis.
            jdbcTemplate.update("INSERT INTO StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID) VALUES (?, 1, 1, ?)", id, id);
            jdbcTemplate.update(report + "(?, 1, 1, 901301, 'doc2', '所见', '诊断')", id);
        }
    }

    @AfterEach
    void deleteExams() {
        // The ID range 901301 to 901399 also covers the dictionary rows that
        // selectionsAndLatestCases adds.
        jdbcTemplate.update("DELETE FROM Sys_DepDataDicValue WHERE DepDataDicValueID BETWEEN 901301 AND 901399");
        jdbcTemplate.update("DELETE FROM PatientInfo WHERE Puid BETWEEN 901301 AND 901399");
        for (String table : new String[] {"StudyInfo", "StudyInfo_Ex", "ReportInfo"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE ExamineID BETWEEN 901301 AND 901399");
        }
    }

    /**
     * Posts a JSON body to a path under the audit controller as the logged-in user and leaves the
     * assertions to the caller.
     */
    private ResultActions postJson(String path, String body) throws Exception {
        return mockMvc.perform(post(URL + path).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Reads State straight from the table, so assertions see what the call committed and not what
     * it answered.
     */
    private int state(long examineID) {
        return jdbcTemplate.queryForObject("SELECT State FROM StudyInfo WHERE ExamineID = ?", Integer.class, examineID);
    }



    /** 审核页加载与审核列表：本科今日的检查按 180、170、190、其余 排列；按状态筛选；未选患者进入审核被拒绝 */
    @Test
    void auditList() throws Exception {
        // Page setup answers with repeat auditing off (0) and hospital 1.
        mockMvc.perform(get(URL + "/loadReady").with(loggedIn()))
                .andExpect(jsonPath("$.data.allowRepeatAudit").value("0"))
                .andExpect(jsonPath("$.data.hospitalID").value(1));
        // All four exams match the name, and the expected order is 180 (901302), 170 (901301), 190
        // (901304), then 150 (901303).
        mockMvc.perform(get(URL + "/patientList").with(loggedIn()).param("patientName", NAME))
                .andExpect(jsonPath("$.data.totalCount").value(4))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(901302))
                .andExpect(jsonPath("$.data.patientList[1].examineID").value(901301))
                .andExpect(jsonPath("$.data.patientList[2].examineID").value(901304))
                .andExpect(jsonPath("$.data.patientList[3].examineID").value(901303))
                .andExpect(jsonPath("$.data.patientList[0].chineseName").value(NAME));
        // The state filter is a comma list; of 170 and 175 only 901301 at 170 matches, so the
        // count is 1.
        mockMvc.perform(get(URL + "/patientList").with(loggedIn()).param("patientName", NAME).param("state", "170, 175")
                        .param("hospitalIDArr", "1").param("departmentIDArr", "1"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(901301));
        // An examineID of 0 counts as no patient chosen.
        mockMvc.perform(get(URL + "/reportAudit").with(loggedIn()).param("examineID", "0"))
                .andExpect(jsonPath("$.message").value("请选择需要操作的患者!"));
    }

    /** 签名（CA关）：报告审核完成190并记审核结束；重复签名、签名后退回、书写中的审核被拒绝；检查所见为空被拒绝 */
    @Test
    void signAndRules() throws Exception {
        // 901303 is at 150, still being written, so opening it for audit is refused.
        mockMvc.perform(get(URL + "/reportAudit").with(loggedIn()).param("examineID", "901303"))
                .andExpect(jsonPath("$.message").value("该患者报告正在书写中，不能进行操作!"));
        // A valid signing body; the checks below derive bad variants from it with replace.
        String sign = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"胃黏膜光滑\",\"diagnosis\":\"慢性浅表性胃炎\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
        // Blank findings are refused before anything is written, which the next assertion confirms
        // by the state still being 170.
        postJson("/reportSigna", sign.replace("胃黏膜光滑", "")).andExpect(jsonPath("$.message").value("检查所见不允许为空!"));
        assertEquals(170, state(901301));
        postJson("/reportSigna", sign).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        // A successful signature moves 901301 from 170 straight to 190 and stores the posted
        // diagnosis over the seeded one.
        assertEquals(190, state(901301));
        assertEquals("慢性浅表性胃炎", jdbcTemplate.queryForObject("SELECT Diagnosis FROM ReportInfo WHERE ExamineID = 901301", String.class));
        // Once the exam is at 190, the same body is refused, and so is returning the signed report
        // for rewrite.
        postJson("/reportSigna", sign).andExpect(jsonPath("$.message").value("该患者报告已审核，请勿重复审核!"));
        postJson("/returnWrite", "{\"examineID\":901301,\"rewriteReason\":\"重写\"}").andExpect(jsonPath("$.message").value("报告已签名，请勿重复操作!"));
    }

    /** 审核保存锁定报告记审核医生；退回重写：状态回到150并记原因 */
    @Test
    void saveAndRollBack() throws Exception {
        // 901302 starts at 180, under audit.
        String body = "{\"examineID\":901302,\"chineseName\":\"" + NAME + "\",\"findings\":\"所见2\",\"diagnosis\":\"诊断2\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
        postJson("/saveReport", body).andExpect(jsonPath("$.httpCode").value("OK"));
        // Saving locks the report (flag 1) and stores the posted findings.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT ReportLockFlag FROM ReportInfo WHERE ExamineID = 901302", Integer.class));
        assertEquals("所见2", jdbcTemplate.queryForObject("SELECT Findings FROM ReportInfo WHERE ExamineID = 901302", String.class));
        // Returning for rewrite drops the exam back to 150 and keeps the reason on the report.
        postJson("/returnWrite", "{\"examineID\":901302,\"rewriteReason\":\"诊断不全\"}").andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        assertEquals(150, state(901302));
        assertEquals("诊断不全", jdbcTemplate.queryForObject("SELECT RewriteReason FROM ReportInfo WHERE ExamineID = 901302", String.class));
        // Swapping in 901304, already at 190, makes the same save fail.
        postJson("/saveReport", body.replace("901302", "901304")).andExpect(jsonPath("$.message").value("该患者报告已审核，请勿重复审核!"));
    }

    /** CA开（BJCA替身）：合格的签名数据验签、时间戳通过并签名；不合格的签名值验签失败，报告不变 */
    @Test
    void signWithCa() throws Exception {
        // startStub returns the port it listens on; the four department parameters below switch CA
        // on and aim verification and timestamp calls at that port, pairing codes[i] with
        // values[i].
        int port = startStub("BJCAServer");
        String[] codes = {"CaFlag", "BJCaSignVerifyUrl", "BJCaWebServiceEndpoint", "BJCaWebServiceAppName"};
        String[] values = {"1", "http://localhost:" + port + "/verify", "http://localhost:" + port + "/TSService", "TSSSM2"};
        for (int i = 0; i < codes.length; i++) {
            setDepPara(codes[i], values[i]);
        }
        try {
            // signInfo is JSON carried as a string field inside the body, so its quotes are
            // escaped twice: \\\" in Java source becomes \" in the posted JSON.
            String signInfo = "{\\\"examineID\\\":901301,\\\"puid\\\":901301,\\\"chineseName\\\":\\\"" + NAME + "\\\",\\\"diagnosis\\\":\\\"慢性浅表性胃炎\\\"}";
            String body = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"胃黏膜光滑\",\"diagnosis\":\"慢性浅表性胃炎\",\"userID\":\"1\",\"regTime\":\""
                    + LocalDate.now() + " 08:00:00\",\"signInfo\":\"" + signInfo + "\",\"signedData\":\"SIGNED\",\"doctorSignKey\":\"CERT\",\"doctorCertId\":\"C1\"}";
            // With doctorSignKey blanked the signature is not accepted, the call ends in
            // ERR_UNKNOWN, and the exam stays at 170.
            postJson("/reportSigna", body.replace("\"CERT\"", "\"\"")).andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN"));
            assertEquals(170, state(901301));
            postJson("/reportSigna", body).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
            assertEquals(190, state(901301));
            // Exactly one CA history row for the exam, with TssData beginning TS:, must exist
            // after the successful signature.
            assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM RisReportCAHistory WHERE ExamineID = 901301 AND TssData LIKE 'TS:%'", Integer.class));
        } finally {
            // deleteExams does not touch the CA history table, so its rows are removed here even
            // when an assertion fails.
            jdbcTemplate.update("DELETE FROM RisReportCAHistory WHERE ExamineID = 901301");
        }
    }

    /** 远程审核（审核医院不同于本院）付费：支付替身答未付时签名被拒绝、报告不变；测试自己置为已付后签名成功 */
    @Test
    void remoteAuditPayment() throws Exception {
        int port = startStub("PayServer");
        // The service bean may be a proxy; unwrapping it lets setField write payState on the
        // actual object.
        Object service = AopTestUtils.getTargetObject(newReportAuditService);
        DJPayUtil payUtil = new DJPayUtil();
        // Kept so the finally block can put the pay address back.
        String oldIp = payUtil.getPayIP();
        // Any leftover assist row is removed first; audit hospital 2 differs from the exam's
        // hospital 1, and together with the assist flag this makes the audit remote.
        jdbcTemplate.update("DELETE FROM ReportInfo_Assist WHERE ExamineID = 901301");
        jdbcTemplate.update("INSERT INTO ReportInfo_Assist (ExamineID, AuditHospitalID) VALUES (901301, 2)");
        jdbcTemplate.update("UPDATE ReportInfo SET AssistAuditReqFlag = 1 WHERE ExamineID = 901301");
        // Payment checking is switched on in both the service field and DJPayUtil, with the pay
        // address aimed at the stub.
        ReflectionTestUtils.setField(service, "payState", true);
        payUtil.setPayState(true);
        payUtil.setPayIP("http://localhost:" + port);
        try {
            String body = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"所见\",\"diagnosis\":\"诊断\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
            // The stub reports the exam unpaid, so signing is refused with its reason and the exam
            // stays at 170.
            postJson("/reportSigna", body).andExpect(jsonPath("$.message").value("支付失败原因：未支付"));
            assertEquals(170, state(901301));
            // A GET to the stub's setPaid path marks the exam paid; opening and closing the stream
            // is enough to send it.
            new URL("http://localhost:" + port + "/test/setPaid?examineID=901301").openStream().close();
            postJson("/reportSigna", body).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
            assertEquals(190, state(901301));
        } finally {
            // Restores the payment settings and removes the assist row whatever the outcome, since
            // deleteExams leaves ReportInfo_Assist alone.
            ReflectionTestUtils.setField(service, "payState", false);
            payUtil.setPayState(false);
            payUtil.setPayIP(oldIp);
            jdbcTemplate.update("DELETE FROM ReportInfo_Assist WHERE ExamineID = 901301");
        }
    }

    private String report(long examineID) {
        // Packs findings, lock flag and audit doctor into one string and shows a missing doctor as
        // -, so a locked report with no auditor reads 所见:1:-.
        return jdbcTemplate.queryForObject("SELECT CONCAT_WS(':', Findings, ReportLockFlag, IFNULL(AuditDoctor, '-')) FROM ReportInfo WHERE ExamineID = ?",
                String.class, examineID);
    }

    /** 种子管理员进入审核并确认：审核中180锁定并记为审核医生；已写170只锁定，审核医生不变；状态都不变 */
    @Test
    void auditAndConfirm() throws Exception {
        // Opening 901302 returns its registration data and no confirmation window (0).
        mockMvc.perform(get(URL + "/reportAudit").with(loggedIn()).param("examineID", "901302"))
                .andExpect(jsonPath("$.data.examineRegister.examineID").value(901302))
                .andExpect(jsonPath("$.data.isConfirmWindow").value("0"));
        // Confirms 901302 first, then 901301, and each must answer OK.
        for (String id : new String[] {"901302", "901301"}) {
            mockMvc.perform(get(URL + "/confirmOK").with(loggedIn()).param("examineID", id)).andExpect(jsonPath("$.httpCode").value("OK"));
        }
        // Both reports end up locked, but only the exam at 180 records the admin as auditor;
        // neither state changes.
        assertEquals("所见:1:管理员", report(901302));
        assertEquals("所见:1:-", report(901301));
        assertEquals(180, state(901302));
        assertEquals(170, state(901301));
    }

    /** 预览保存：保存报告并锁定，状态不变；未选检查、已审核、内镜检查（ES）HP值为空被拒绝 */
    @Test
    void previewSave() throws Exception {
        String body = "{\"examineID\":901302,\"chineseName\":\"" + NAME + "\",\"findings\":\"预览所见\",\"diagnosis\":\"预览诊断\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
        // Preview save stores the findings, locks the report and records the admin as auditor,
        // while 901302 stays at 180.
        postJson("/previewSaveReport", body).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("预览所见:1:管理员", report(901302));
        assertEquals(180, state(901302));
        // A body without examineID counts as no patient chosen, and 901304 at 190 is refused as
        // already audited.
        postJson("/previewSaveReport", body.replace("\"examineID\":901302,", "")).andExpect(jsonPath("$.message").value("请选择需要操作的患者!"));
        postJson("/previewSaveReport", body.replace("901302", "901304")).andExpect(jsonPath("$.message").value("该患者报告已审核，请勿重复审核!"));
        // Changing the exam type to ES makes an HP value mandatory: the next body has none and is
        // refused, and the one after adds hpvalue and is saved.
        jdbcTemplate.update("UPDATE StudyInfo SET ExamineType = 'ES' WHERE ExamineID = 901302");
        postJson("/previewSaveReport", body.replace("预览所见", "ES所见")).andExpect(jsonPath("$.message").value("HP值不能为空!"));
        postJson("/previewSaveReport", body.replace("{", "{\"hpvalue\":\"阳性\",")).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("阳性", jdbcTemplate.queryForObject("SELECT HPValue FROM ReportInfo WHERE ExamineID = 901302", String.class));
    }

    /** 下一个检查：今日按姓名筛选，第一个已写（170/175）的检查；没有时提示；按检查号进入，书写中被拒绝 */
    @Test
    void nextExamine() throws Exception {
        // With 901303 at 175 there are two written exams: 901301 at 170 and 901303 at 175.
        jdbcTemplate.update("UPDATE StudyInfo SET State = 175 WHERE ExamineID = 901303");
        // Without a state filter the next exam is 901301; filtering on 175 picks 901303, and
        // filtering on 150 finds none.
        mockMvc.perform(get(URL + "/nextExamine").with(loggedIn()).param("patientName", NAME))
                .andExpect(jsonPath("$.data.examineRegister.examineID").value(901301));
        mockMvc.perform(get(URL + "/nextExamine").with(loggedIn()).param("patientName", NAME).param("hospitalIDArr", "1").param("state", "175"))
                .andExpect(jsonPath("$.data.examineRegister.examineID").value(901303));
        mockMvc.perform(get(URL + "/nextExamine").with(loggedIn()).param("patientName", NAME).param("state", "150"))
                .andExpect(jsonPath("$.message").value("暂无下一个患者!"));
        // Opening by ID works for 901302 at 180, but 901303, moved back to 150, is refused as
        // still being written.
        mockMvc.perform(get(URL + "/nextExamineByExamineID").with(loggedIn()).param("examineID", "901302"))
                .andExpect(jsonPath("$.data.examineRegister.examineID").value(901302));
        jdbcTemplate.update("UPDATE StudyInfo SET State = 150 WHERE ExamineID = 901303");
        mockMvc.perform(get(URL + "/nextExamineByExamineID").with(loggedIn()).param("examineID", "901303"))
                .andExpect(jsonPath("$.message").value("该患者报告正在书写中，不能进行操作!"));
    }

    /** HIS开（Session中OpenMirth为1，MirthWSURL指向HIS替身）：签名已写的报告，审核开始（3070）与审核完成（3080）依次回传HIS */
    @Test
    void signTellsHis() throws Exception {
        int port = startStub("HisServer");
        // MirthWSURL sends the HIS calls to the stub, and the exam gets the HIS exam ID that the
        // stub is later queried by.
        setDepPara("MirthWSURL", "http://localhost:" + port + "/services/Mirth?wsdl");
        jdbcTemplate.update("UPDATE StudyInfo SET HisExamineID = 'TA901301' WHERE ExamineID = 901301");
        // The HIS switch is read from the session, so a freshly logged-in session is flagged and
        // sent by its cookie instead of through loggedIn().
        MockHttpSession session = login();
        session.setAttribute("sessionOpenMIRTH_WebUIS_admin", "1");
        Cookie mirth = SessionCookie.of(session);
        String sign = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"所见\",\"diagnosis\":\"诊断\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
        mockMvc.perform(post(URL + "/reportSigna").cookie(mirth).contentType(MediaType.APPLICATION_JSON).content(sign))
                .andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        String status;
        // Reads back, as UTF-8 text, what the stub received for TA901301.
        try (InputStream in = new URL("http://localhost:" + port + "/services/Mirth/status?HisExamineID=TA901301").openStream()) {
            status = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // 3070 must be present and 3080 must occur after it; if 3070 sits at index 40, then 3080
        // must be found past 40. The admin must also appear as user name, and the whole reply is
        // passed as the failure message.
        int auditing = status.indexOf("<ExamStatus>3070</ExamStatus>");
        assertTrue(auditing >= 0 && status.indexOf("<ExamStatus>3080</ExamStatus>") > auditing, status);
        assertTrue(status.contains("<UserName>管理员</UserName>"), status);
    }

    /** 选择项：院区下的科室，科室的检查类型，检查类型下的检查室与检查项目（缺类型时为空），退回模板；最新病例视图 */
    @Test
    void selectionsAndLatestCases() throws Exception {
        // Adds four dictionary rows in the reserved ID range: one with code W, two children of W
        // (W1 and W2), and one R1 row named 一室 that also points at W. The checks below expect two
        // items and that room for type W.
        jdbcTemplate.update("INSERT INTO Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode,"
                + " DepDataDicValueName, DepDataDicParent, Sort, State) VALUES (901301, 512, 1, 1, 'W', '审核类型', '', 1, 1),"
                + " (901302, 513, 1, 1, 'W1', '胃镜', 'W', 1, 1), (901303, 513, 1, 1, 'W2', '肠镜', 'W', 2, 1), (901304, 515, 1, 1, 'R1', '一室', 'W', 1, 1)");
        // Re-run after the insert so the endpoints below see the new rows, and again in finally
        // after the delete.
        beanDefineAndDataConfig.startUp();
        try {
            mockMvc.perform(get(URL + "/loadDepartment").with(loggedIn()).param("hospitalID", "1"))
                    .andExpect(jsonPath("$.data.sysDepartmentManagerList[0].depID").value(1));
            mockMvc.perform(get(URL + "/loadDeptOtherItem").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1"))
                    .andExpect(jsonPath("$.data.examineTypeList[?(@.depDataDicValueCode == 'W')]").exists());
            mockMvc.perform(get(URL + "/loadOtherItem").with(loggedIn()).param("hospitalID", "1").param("departmetID", "1").param("examineType", "W"))
                    .andExpect(jsonPath("$.data.examineItemList.length()").value(2))
                    .andExpect(jsonPath("$.data.examineRoomList[0].depDataDicValueName").value("一室"));
            // An empty exam type yields no items.
            mockMvc.perform(get(URL + "/loadOtherItem").with(loggedIn()).param("hospitalID", "1").param("departmetID", "1").param("examineType", ""))
                    .andExpect(jsonPath("$.data.examineItemList.length()").value(0));
            mockMvc.perform(get(URL + "/retrunWriteLoad").with(loggedIn())).andExpect(jsonPath("$.data.retrunWriteTemplateList").isArray());
            // The latest-cases view lists 901302 under the test patient's name.
            mockMvc.perform(get(URL + "/queryStudyReportView").with(loggedIn()))
                    .andExpect(jsonPath("$.data[?(@.ExamineID == 901302)].ChineseName").value(NAME));
        } finally {
            jdbcTemplate.update("DELETE FROM Sys_DepDataDicValue WHERE DepDataDicValueID BETWEEN 901301 AND 901399");
            beanDefineAndDataConfig.startUp();
        }
    }
}
