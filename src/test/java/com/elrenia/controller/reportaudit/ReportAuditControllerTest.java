package com.elrenia.controller.reportaudit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.nb.service.reportaudit.NewReportAuditService;
import com.elrenia.util.DJPayUtil;

import java.net.URL;
import java.time.LocalDate;

import javax.servlet.http.Cookie;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 报告审核：审核列表、保存、签名（CA关、CA开对BJCA替身）、退回重写、远程审核付费（支付替身：未付）。
 * 检查（院区1科室1，今日登记，ID 901301起，HIS关：Session中OpenMirth为0）：
 * 901301 W 已写170；901302 W 审核中180；901303 W 书写中150；901304 W 已审190。
 * 审核医生：本科用户901301（协助医院科室即本院本科，种子管理员未设协助医院科室）
 */
class ReportAuditControllerTest extends WebUISTest {

    private static final String URL = "/reportaudit/reportAudit";
    private static final String NAME = "审核测试患者";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private SqlSessionFactory sqlSessionFactory;
    @Autowired
    private NewReportAuditService newReportAuditService;

    private Cookie auditor;

    @BeforeEach
    void createExams() {
        deleteExams();
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, Password, UserName, JobNumber, Sex,"
                + " UserType, ForeverState, State, AssistHospitalID, AssistDepartmentID) VALUES (901301, 1, 1, 'audit901301',"
                + " 'b3b7c0be7c207bf41ae083678a789ab0', '审核医生', '901301', 1, 0, 1, 1, 1, 1)");
        auditor = SessionCookie.of(login(1, 1, 901301));
        String today = LocalDate.now() + " 08:00:00";
        jdbcTemplate.update("INSERT INTO PatientInfo (Puid, PatientID, PatientName, ChineseName, PatientSex) VALUES (901301, 'P901301', 'SHENHE', ?, '男')", NAME);
        String study = "INSERT INTO StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, Age, ExamineType, ExamineItem, State, RegTime) VALUES ";
        String report = "INSERT INTO ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, WriteDoctor, Findings, Diagnosis) VALUES ";
        int[] states = {170, 180, 150, 190};
        for (int i = 0; i < states.length; i++) {
            long id = 901301 + i;
            jdbcTemplate.update(study + "(?, 1, 1, 901301, 40, 'W', 'W1', ?, ?)", id, states[i], today);
            jdbcTemplate.update("INSERT INTO StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID) VALUES (?, 1, 1, ?)", id, id);
            jdbcTemplate.update(report + "(?, 1, 1, 901301, 'doc2', '所见', '诊断')", id);
        }
    }

    @AfterEach
    void deleteExams() {
        jdbcTemplate.update("DELETE FROM Sys_UserInfo WHERE UserInfoID = 901301");
        jdbcTemplate.update("DELETE FROM PatientInfo WHERE Puid BETWEEN 901301 AND 901399");
        for (String table : new String[] {"StudyInfo", "StudyInfo_Ex", "ReportInfo"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE ExamineID BETWEEN 901301 AND 901399");
        }
    }

    private ResultActions postJson(String path, String body) throws Exception {
        return mockMvc.perform(post(URL + path).cookie(auditor).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private int state(long examineID) {
        return jdbcTemplate.queryForObject("SELECT State FROM StudyInfo WHERE ExamineID = ?", Integer.class, examineID);
    }

    /** 报告书写一方的语句（ReportWriteMapper.xml 等）尚未在本分支时，依赖它们的测试跳过 */
    private void assumeStatements(String... ids) {
        for (String id : ids) {
            assumeTrue(sqlSessionFactory.getConfiguration().hasStatement(id), "missing statement " + id);
        }
    }

    private void assumeReportWrite() {
        assumeStatements("com.elrenia.mapper.reportwrite.ReportWriteMapper.findByExamineID",
                "com.elrenia.mapper.reportwrite.ReportWriteMapper.savePatientInfo",
                "com.elrenia.mapper.reportwrite.ReportWriteMapper.updatePublishTime");
    }

    /** 设置种子科室的科室参数（null为删除），刷新缓存，返回原值 */
    private String setDepPara(String code, String value) {
        String where = " where HospitalID = 1 and DepartmentID = 1 and ParaID = (select ParaID from Sys_DepParaInfo where ParaCode = ?)";
        String old = jdbcTemplate.queryForList("select ParaValue from Sys_DepPara" + where, String.class, code).stream().findFirst().orElse(null);
        if (value == null) {
            jdbcTemplate.update("delete from Sys_DepPara" + where, code);
        } else if (jdbcTemplate.update("update Sys_DepPara set ParaValue = ?" + where, value, code) == 0) {
            jdbcTemplate.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)"
                    + " select 9000 + ParaID, 1, 1, ParaID, ? from Sys_DepParaInfo where ParaCode = ?", value, code);
        }
        beanDefineAndDataConfig.startUp();
        return old;
    }

    /** 审核页加载与审核列表：本科今日的检查按 180、170、190、其余 排列；按状态筛选；未选患者进入审核被拒绝 */
    @Test
    void auditList() throws Exception {
        mockMvc.perform(get(URL + "/loadReady").with(loggedIn()))
                .andExpect(jsonPath("$.data.allowRepeatAudit").value("0"))
                .andExpect(jsonPath("$.data.hospitalID").value(1));
        mockMvc.perform(get(URL + "/patientList").with(loggedIn()).param("patientName", NAME))
                .andExpect(jsonPath("$.data.totalCount").value(4))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(901302))
                .andExpect(jsonPath("$.data.patientList[1].examineID").value(901301))
                .andExpect(jsonPath("$.data.patientList[2].examineID").value(901304))
                .andExpect(jsonPath("$.data.patientList[3].examineID").value(901303))
                .andExpect(jsonPath("$.data.patientList[0].chineseName").value(NAME));
        mockMvc.perform(get(URL + "/patientList").with(loggedIn()).param("patientName", NAME).param("state", "170, 175")
                        .param("hospitalIDArr", "1").param("departmentIDArr", "1"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(901301));
        mockMvc.perform(get(URL + "/reportAudit").with(loggedIn()).param("examineID", "0"))
                .andExpect(jsonPath("$.message").value("请选择需要操作的患者!"));
    }

    /** 签名（CA关）：报告审核完成190并记审核结束；重复签名、签名后退回、书写中的审核被拒绝；检查所见为空被拒绝 */
    @Test
    void signAndRules() throws Exception {
        assumeReportWrite();
        mockMvc.perform(get(URL + "/reportAudit").cookie(auditor).param("examineID", "901303"))
                .andExpect(jsonPath("$.message").value("该患者报告正在书写中，不能进行操作!"));
        String sign = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"胃黏膜光滑\",\"diagnosis\":\"慢性浅表性胃炎\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
        postJson("/reportSigna", sign.replace("胃黏膜光滑", "")).andExpect(jsonPath("$.message").value("检查所见不允许为空!"));
        assertEquals(170, state(901301));
        postJson("/reportSigna", sign).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        assertEquals(190, state(901301));
        assertEquals("慢性浅表性胃炎", jdbcTemplate.queryForObject("SELECT Diagnosis FROM ReportInfo WHERE ExamineID = 901301", String.class));
        postJson("/reportSigna", sign).andExpect(jsonPath("$.message").value("该患者报告已审核，请勿重复审核!"));
        postJson("/returnWrite", "{\"examineID\":901301,\"rewriteReason\":\"重写\"}").andExpect(jsonPath("$.message").value("报告已签名，请勿重复操作!"));
    }

    /** 审核保存锁定报告记审核医生；退回重写：状态回到150并记原因 */
    @Test
    void saveAndRollBack() throws Exception {
        assumeReportWrite();
        String body = "{\"examineID\":901302,\"chineseName\":\"" + NAME + "\",\"findings\":\"所见2\",\"diagnosis\":\"诊断2\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
        postJson("/saveReport", body).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT ReportLockFlag FROM ReportInfo WHERE ExamineID = 901302", Integer.class));
        assertEquals("所见2", jdbcTemplate.queryForObject("SELECT Findings FROM ReportInfo WHERE ExamineID = 901302", String.class));
        postJson("/returnWrite", "{\"examineID\":901302,\"rewriteReason\":\"诊断不全\"}").andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        assertEquals(150, state(901302));
        assertEquals("诊断不全", jdbcTemplate.queryForObject("SELECT RewriteReason FROM ReportInfo WHERE ExamineID = 901302", String.class));
        postJson("/saveReport", body.replace("901302", "901304")).andExpect(jsonPath("$.message").value("该患者报告已审核，请勿重复审核!"));
    }

    /** CA开（BJCA替身）：合格的签名数据验签、时间戳通过并签名；不合格的签名值验签失败，报告不变 */
    @Test
    void signWithCa() throws Exception {
        assumeReportWrite();
        int port = startStub("BJCAServer");
        String[] codes = {"CaFlag", "BJCaSignVerifyUrl", "BJCaWebServiceEndpoint", "BJCaWebServiceAppName"};
        String[] values = {"1", "http://localhost:" + port + "/verify", "http://localhost:" + port + "/TSService", "TSSSM2"};
        String[] old = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            old[i] = setDepPara(codes[i], values[i]);
        }
        try {
            String signInfo = "{\\\"examineID\\\":901301,\\\"puid\\\":901301,\\\"chineseName\\\":\\\"" + NAME + "\\\",\\\"diagnosis\\\":\\\"慢性浅表性胃炎\\\"}";
            String body = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"胃黏膜光滑\",\"diagnosis\":\"慢性浅表性胃炎\",\"userID\":\"1\",\"regTime\":\""
                    + LocalDate.now() + " 08:00:00\",\"signInfo\":\"" + signInfo + "\",\"signedData\":\"SIGNED\",\"doctorSignKey\":\"CERT\",\"doctorCertId\":\"C1\"}";
            postJson("/reportSigna", body.replace("\"CERT\"", "\"\"")).andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN"));
            assertEquals(170, state(901301));
            postJson("/reportSigna", body).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
            assertEquals(190, state(901301));
            assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM RisReportCAHistory WHERE ExamineID = 901301 AND TssData LIKE 'TS:%'", Integer.class));
        } finally {
            jdbcTemplate.update("DELETE FROM RisReportCAHistory WHERE ExamineID = 901301");
            for (int i = 0; i < codes.length; i++) {
                setDepPara(codes[i], old[i]);
            }
        }
    }

    /** 远程审核（审核医院不同于本院）付费：支付替身答未付时签名被拒绝、报告不变；测试自己置为已付后签名成功 */
    @Test
    void remoteAuditPayment() throws Exception {
        assumeReportWrite();
        assumeStatements("com.elrenia.mapper.reportwrite.ReportInfoAssistMapper.getPayOrderID");
        int port = startStub("PayServer");
        Object service = AopTestUtils.getTargetObject(newReportAuditService);
        DJPayUtil payUtil = new DJPayUtil();
        String oldIp = payUtil.getPayIP();
        jdbcTemplate.update("DELETE FROM ReportInfo_Assist WHERE ExamineID = 901301");
        jdbcTemplate.update("INSERT INTO ReportInfo_Assist (ExamineID, AuditHospitalID) VALUES (901301, 2)");
        jdbcTemplate.update("UPDATE ReportInfo SET AssistAuditReqFlag = 1 WHERE ExamineID = 901301");
        ReflectionTestUtils.setField(service, "payState", true);
        payUtil.setPayState(true);
        payUtil.setPayIP("http://localhost:" + port);
        try {
            String body = "{\"examineID\":901301,\"chineseName\":\"" + NAME + "\",\"findings\":\"所见\",\"diagnosis\":\"诊断\",\"regTime\":\"" + LocalDate.now() + " 08:00:00\"}";
            postJson("/reportSigna", body).andExpect(jsonPath("$.message").value("支付失败原因：未支付"));
            assertEquals(170, state(901301));
            new URL("http://localhost:" + port + "/test/setPaid?examineID=901301").openStream().close();
            postJson("/reportSigna", body).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
            assertEquals(190, state(901301));
        } finally {
            ReflectionTestUtils.setField(service, "payState", false);
            payUtil.setPayState(false);
            payUtil.setPayIP(oldIp);
            jdbcTemplate.update("DELETE FROM ReportInfo_Assist WHERE ExamineID = 901301");
        }
    }
}
