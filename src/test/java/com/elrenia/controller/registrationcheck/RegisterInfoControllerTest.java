package com.elrenia.controller.registrationcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 检查登记：登记与修改检查（排队号、HIS状态回传、预约系统），HIS患者查询，收费状态
 */
class RegisterInfoControllerTest extends WebUISTest {

    private static final String URL = "/registrationcheck/registerInfo";
    private static int port;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private BeanDefineAndDataConfig config;

    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    private final Map<String, String> saved = new LinkedHashMap<>();
    private Cookie mirth;

    @BeforeEach
    void pointAtHis() {
        if (port == 0) {
            port = startStub("HisServer");
        }
        RegistrationTestData.clean(jdbcTemplate);
        set("MirthWSURL", "http://localhost:" + port + "/services/Mirth?wsdl");
        set("hisApplyMethod", "0");
        mirth = SessionCookie.of(RegistrationTestData.withMirth(login()));
    }

    @AfterEach
    void restore() {
        saved.forEach((code, value) -> RegistrationTestData.setDepPara(jdbcTemplate, config, code, value));
        saved.clear();
        RegistrationTestData.clean(jdbcTemplate);
    }

    private void set(String code, String value) {
        String old = RegistrationTestData.setDepPara(jdbcTemplate, config, code, value);
        if (!saved.containsKey(code)) {
            saved.put(code, old);
        }
    }

    private ResultActions register(String json) throws Exception {
        return mockMvc.perform(post(URL + "/insertOrUpdate").cookie(mirth).contentType(MediaType.APPLICATION_JSON)
                .content("{\"chineseName\":\"测九乙\",\"hisID\":\"T9R1\",\"examineType\":\"T9\",\"stayInsu\":\"0\",\"examineItem\":\"WJ\","
                        + "\"examineRoom\":\"R1\",\"examinePart\":\"胃镜\"," + json + "}"));
    }

    /** 登记的最后一步读回检查（ReportWriteMapper.findByExamineID，报告书写模块的SQL） */
    private void assumeExamCanBeReadBack() {
        Assumptions.assumeTrue(sqlSessionFactory.getConfiguration()
                .hasStatement("com.elrenia.mapper.reportwrite.ReportWriteMapper.findByExamineID"));
    }

    private String hisStatus(String hisExamineID) throws Exception {
        try (InputStream in = new URL("http://localhost:" + port + "/services/Mirth/status?HisExamineID=" + hisExamineID).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void registerTwoExamsForOnePatientThenChangeOne() throws Exception {
        assumeExamCanBeReadBack();
        set("ProduceQueueNoTime", "00:00~23:59"); // 全天做号
        register("\"hisExamineID\":\"TA9R1\"").andExpect(jsonPath("$.httpCode").value("OK"));
        register("\"hisExamineID\":\"TA9R2\",\"examinePart\":\"肠镜^胃镜\"").andExpect(jsonPath("$.httpCode").value("OK"));
        // 同一患者，两条检查，当天排队号依次为1、2，部位逐个记录
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from PatientInfo where HisID = 'T9R1'", Integer.class));
        List<Map<String, Object>> exams = jdbcTemplate.queryForList("select s.ExamineID, s.HisExamineID, e.QueueNo, s.ExaminePartCount"
                + " from StudyInfo s join StudyInfo_Ex e on e.ExamineID = s.ExamineID join PatientInfo p on p.Puid = s.Puid"
                + " where p.HisID = 'T9R1' order by s.ExamineID");
        assertEquals(2, exams.size());
        assertEquals(1L, ((Number) exams.get(0).get("QueueNo")).longValue());
        assertEquals(2L, ((Number) exams.get(1).get("QueueNo")).longValue());
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from StudyInfo_PartDetail where DeleteFlag = 1 and ExamineID = ?",
                Integer.class, exams.get(1).get("ExamineID")));
        // 修改第一条：换检查室，排队号不变；每次保存都把状态（已预约1020）回传给HIS
        Object first = exams.get(0).get("ExamineID");
        register("\"examineID\":" + first + ",\"hisExamineID\":\"TA9R1\",\"examineRoom\":\"R2\"").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("R2", jdbcTemplate.queryForObject("select ExamineRoom from StudyInfo where ExamineID = ?", String.class, first));
        assertEquals(1L, jdbcTemplate.queryForObject("select QueueNo from StudyInfo_Ex where ExamineID = ?", Long.class, first));
        String status = hisStatus("TA9R1");
        assertEquals(2, status.split("<ExamStatus>1020</ExamStatus>", -1).length - 1, status);
    }

    @Test
    void appointmentSystemGivesTheQueueNumberAndDeleteCancelsIt() throws Exception {
        assumeExamCanBeReadBack();
        set("EnableDJCOPWSURL", "1");
        set("DJCOPWSURL", "http://localhost:" + port + "/services/Mirth?wsdl");
        register("\"hisExamineID\":\"TA9R3\",\"examineType\":\"T9D\"").andExpect(jsonPath("$.httpCode").value("OK"));
        Map<String, Object> exam = jdbcTemplate.queryForMap("select s.ExamineID, e.PrefixQueueNo, e.QueueNo from StudyInfo s"
                + " join StudyInfo_Ex e on e.ExamineID = s.ExamineID where s.HisExamineID = 'TA9R3'");
        assertEquals("T9D", exam.get("PrefixQueueNo"));
        assertTrue(hisStatus("TA9R3").contains("<QueueNO>" + exam.get("QueueNo") + "</QueueNO>"));
        mockMvc.perform(delete("/registrationcheck/patientList/deleteState").cookie(mirth).param("examineID", exam.get("ExamineID").toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        String status = hisStatus("TA9R3");
        assertTrue(!status.contains("<Schedule>") && status.contains("<ExamStatus>1000</ExamStatus>"), status);
    }

    @Test
    void examWithoutPartOrRoomIsRefused() throws Exception {
        register("\"examinePart\":\"\"").andExpect(jsonPath("$.message").value("检查部位不能为空"));
        set("AllowExamineRoomNull", "0");
        register("\"examineRoom\":\"\"").andExpect(jsonPath("$.message").value("检查机房不能为空!"));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from PatientInfo where HisID = 'T9R1'", Integer.class));
    }

    @Test
    void hisPatientQueryAndPaymentFlag() throws Exception {
        mockMvc.perform(get(URL + "/patientHisQuery").cookie(mirth).param("queryName", "H900002"))
                .andExpect(jsonPath("$.data.examineRegisterList.length()").value(1))
                .andExpect(jsonPath("$.data.examineRegisterList[0].hisExamineID").value("A900003"))
                .andExpect(jsonPath("$.data.examineRegisterList[0].inPatientNo").value("ZY900002"));
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", "A900001"))
                .andExpect(jsonPath("$.data.paymentsFlag").value("1"));
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", "A900002"))
                .andExpect(jsonPath("$.data.paymentsFlag").value("0"))
                .andExpect(jsonPath("$.data.tipMessge").value("该患者检查收费状态为“未收费”"));
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", ""))
                .andExpect(jsonPath("$.message").value("请选择需要操作的患者!"));
        // HIS不可达
        set("MirthWSURL", "http://localhost:1/services/Mirth?wsdl");
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", "A900001"))
                .andExpect(jsonPath("$.message").value("调用webservice异常"));
    }
}
