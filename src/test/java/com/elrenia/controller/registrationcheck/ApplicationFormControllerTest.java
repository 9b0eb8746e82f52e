/*
 * Tests the exam-request lookup endpoint against a HIS stub in two ways: the Mirth web service,
 * and the cloud HIS that hisApplyMethod 1 selects. Before each test the stub is started on first
 * use and its port is written into MirthWSURL. A cookie built from the logged-in session is then
 * sent with the Mirth requests. The first test checks paging, the charge filter and a request
 * without that cookie. The cloud test reuses the stub's port under /cloud, then changes the app ID
 * to get a refusal.
 */
package com.elrenia.controller.registrationcheck;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 申请单管理：从HIS（stubs/HisServer，MirthWSURL）或云HIS（hisApplyMethod为1，AES加密的JSON）读取检查申请单
 */
class ApplicationFormControllerTest extends WebUISTest {

    private static final String URL = "/registrationcheck/applicationForm/findPage";
    /**
     * Static so it outlives the per-test instances: the stub starts only while this is still 0,
     * and every later test reuses the port.
     */
    private static int port;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private Cookie mirth;

    @BeforeEach
    void pointAtHis() {
        if (port == 0) {
            port = startStub("HisServer");
        }
        setDepPara("MirthWSURL", "http://localhost:" + port + "/services/Mirth?wsdl");
        // Requests that send this cookie use the session returned by
        // RegistrationTestData.withMirth, not the plain loggedIn() one.
        mirth = SessionCookie.of(RegistrationTestData.withMirth(login()));
    }

    @Test
    void examRequestsOfAPatientComeFromTheHis() throws Exception {
        // The stub holds two requests for H900001; the second one's part is 肠镜.
        mockMvc.perform(get(URL).cookie(mirth).param("pageStart", "0").param("hisID", "H900001"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.examineRegisterList[0].hisExamineID").value("A900001"))
                .andExpect(jsonPath("$.data.examineRegisterList[0].chineseName").value("张三"))
                .andExpect(jsonPath("$.data.examineRegisterList[1].examinePart").value("肠镜"));
        // 只要已收费的
        mockMvc.perform(get(URL).cookie(mirth).param("pageStart", "0").param("hisID", "H900001").param("chargeFlag", "1"))
                .andExpect(jsonPath("$.data.totalCount").value(1));
        // 未启用HIS接口（OpenMirth 0）时不查询
        mockMvc.perform(get(URL).with(loggedIn()).param("pageStart", "0").param("hisID", "H900001"))
                .andExpect(jsonPath("$.data.totalCount").value(0));
    }

    @Test
    void cloudHisAnswersEncryptedJson() throws Exception {
        setDepPara("hisApplyMethod", "1");
        // The cloud endpoint is the same stub process, so port must already be set by pointAtHis.
        setDepPara("tianjinHisUrl", "http://localhost:" + port + "/cloud");
        setDepPara("tianjinAppId", "webuis");
        setDepPara("tianjinSk", "0123456789abcdef");
        setDepPara("tianjinDeptID", "D1");
        mockMvc.perform(get(URL).cookie(mirth).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(3));
        // 密钥不对：云HIS拒绝
        setDepPara("tianjinAppId", "other");
        mockMvc.perform(get(URL).cookie(mirth).param("pageStart", "0"))
                .andExpect(jsonPath("$.message").value("his获取数据失败！"));
    }
}
