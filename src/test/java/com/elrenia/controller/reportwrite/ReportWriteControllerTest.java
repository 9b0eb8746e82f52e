package com.elrenia.controller.reportwrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.FileSystemUtils;

/**
 * 报告书写：登记的检查进入书写医生的患者列表，开始检查，保存报告，影像工作站回调收图，签名后在病例查询中可见；已签名的报告不能再保存
 */
class ReportWriteControllerTest extends WebUISTest {

    private static final String URL = "/reportwrite/reportWrite";
    private static final String EXAMS = "(select ExamineID from StudyInfo where HisExamineID = 'T23W')";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void clean() {
        for (String table : new String[] {"StudyInfo_Image", "StudyInfo_PartDetail", "StudyInfo_Ex", "ReportInfo", "ReportInfo_History",
                "ReportInfo_Assist", "Sys_ServerLog"}) {
            jdbcTemplate.update("delete from " + table + " where ExamineID in " + EXAMS);
        }
        jdbcTemplate.update("delete from StudyInfo where HisExamineID = 'T23W'");
        jdbcTemplate.update("delete from PatientInfo where HisID = 'T23W'");
        FileSystemUtils.deleteRecursively(new File("data/upload/T23W"));
    }

    private ResultActions postJson(String path, String body) throws Exception {
        return mockMvc.perform(post(URL + path).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private ResultActions image(long id, String filePath) throws Exception {
        String jpg = Base64.getEncoder().encodeToString(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return mockMvc.perform(post(URL + "/loadImageReceive").param("view", "1").contentType(MediaType.APPLICATION_JSON).content("{\"examineID\":"
                + id + ",\"filePath\":\"" + filePath + "\",\"capImgType\":\"1\",\"base64\":\"data:image/jpeg;base64," + jpg + "\"}"));
    }

    @Test
    void writeSaveReceiveAnImageAndSign() throws Exception {
        mockMvc.perform(post("/registrationcheck/registerInfo/insertOrUpdate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"chineseName\":\"测写\",\"hisID\":\"T23W\",\"hisExamineID\":\"T23W\",\"examineType\":\"T23\",\"stayInsu\":\"0\","
                        + "\"examineItem\":\"WJ\",\"examineRoom\":\"R1\",\"examinePart\":\"胃\"}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        long id = jdbcTemplate.queryForObject("select ExamineID from StudyInfo where HisExamineID = 'T23W'", Long.class);
        mockMvc.perform(get(URL + "/patientList").with(loggedIn()))
                .andExpect(jsonPath("$.data.patientList[?(@.examineID == " + id + ")].chineseName").value("测写"));
        mockMvc.perform(get(URL + "/writerLogin").with(loggedIn()).param("loginName", "admin"))
                .andExpect(jsonPath("$.data.sessionWriter.loginName").value("admin"));
        mockMvc.perform(get(URL + "/startExamine").with(loggedIn()).param("examineID", String.valueOf(id)))
                .andExpect(jsonPath("$.data.examineRegister.callBackURL").value("http://localhost:80/reportwrite/reportWrite/loadImageReceive?view=1"));

        String report = "{\"examineID\":" + id + ",\"findings\":\"胃窦黏膜光滑\",\"diagnosis\":\"慢性浅表性胃炎\",\"docAdvice\":\"\"}";
        postJson("/saveReport", report).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("胃窦黏膜光滑", jdbcTemplate.queryForObject("select Findings from ReportInfo where ExamineID = ?", String.class, id));

        // 影像工作站回调（不带Session）：图片存入上传目录并登记；上传目录以外的路径被拒绝
        image(id, "/T23W/" + id + "/0001.jpg").andExpect(jsonPath("$.data.chineseName").value("测写"))
                .andExpect(jsonPath("$.data.measureImageList[0].filePath").value("/T23W/" + id + "/0001.jpg"));
        assertEquals(4L, Files.size(Paths.get("data/upload/T23W/" + id + "/0001.jpg")));
        assertEquals("0001.jpg", jdbcTemplate.queryForObject("select RelativeFileName from StudyInfo_Image where ExamineID = ?", String.class, id));
        image(id, "/T23W/../../0002.jpg").andExpect(jsonPath("$.message").value("保存失败，影像路径不合法!"));

        postJson("/reportSigna", report.replace("胃窦黏膜光滑", "")).andExpect(jsonPath("$.message").value("检查所见不允许为空!"));
        postJson("/reportSigna", report).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        mockMvc.perform(post("/casesquery/casesQuery/findPageList").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageStart\":0,\"queryType\":1,\"queryValue\":\"T23W\"}"))
                .andExpect(jsonPath("$.data.examineRegisterList[0].state").value(170))
                .andExpect(jsonPath("$.data.examineRegisterList[0].diagnosis").value("慢性浅表性胃炎"));
        postJson("/saveReport", report).andExpect(jsonPath("$.message").value("报告已签名，请勿重复操作!"));
    }
}
