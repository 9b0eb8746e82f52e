package com.elrenia.controller.registrationcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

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
        RegistrationTestData.clean(jdbcTemplate);
        RegistrationTestData.exam(jdbcTemplate, 9901, 9901, "测九甲", "检查", 0, 0, 1, "WJ", "R1");
        RegistrationTestData.exam(jdbcTemplate, 9902, 9901, "测九甲", "预约", 0, 0, 2, "CJ", "R2");
    }

    @AfterEach
    void cleanUp() {
        RegistrationTestData.clean(jdbcTemplate);
    }

    @Test
    void listAfternoonAndDelete() throws Exception {
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九甲"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.patientList[0].chineseName").value("测九甲"))
                .andExpect(jsonPath("$.data.patientList[0].prefixQueue").value("T91"));
        mockMvc.perform(get(URL + "/afternoonExamine").with(loggedIn()).param("examineID", "9902"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九甲").param("afterExamine", "1"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(9902));
        // 删除预约的检查：状态-1，部位作废，排队号释放，列表中不再出现
        mockMvc.perform(delete(URL + "/deleteState").with(loggedIn()).param("examineID", "9902"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("chineseName", "测九甲"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.patientList[0].examineID").value(9901));
        assertEquals(-1, jdbcTemplate.queryForObject("select State from StudyInfo where ExamineID = 9902", Integer.class));
        assertEquals(0, jdbcTemplate.queryForObject("select DeleteFlag from StudyInfo_PartDetail where ExamineID = 9902", Integer.class));
        assertEquals(null, jdbcTemplate.queryForObject("select QueueNo from StudyInfo_Ex where ExamineID = 9902", Long.class));
    }
}
