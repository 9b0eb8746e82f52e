/*
 * Tests upload, listing and deletion of scan sheets through the scanInfo endpoints, with all rows
 * under examine ID 9111 and removed after each test. Each upload sends an image URL in imgData,
 * and rbType picks its list. The assertions show that 2 lands in applys and 3 in signatures. The
 * last test checks that an empty base64 upload is refused with a message.
 */
package com.elrenia.controller.casesquery;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 扫描单：上传电子申请单与签字单，按检查分成两类列出，删除后不再列出
 */
class ScanInfoControllerTest extends WebUISTest {

    private static final String URL = "/casesquery/scanInfo";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from scan_info where ExamineID = '9111'");
    }

    /**
     * Posts one sheet for examine 9111 with the given type and URL and expects OK. The URL is
     * placed into the JSON unescaped, so it must not contain quotes.
     */
    private void upload(int type, String url) throws Exception {
        mockMvc.perform(post(URL + "/uploadImage").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"examineID\":\"9111\",\"rbType\":" + type + ",\"imgData\":\"" + url + "\"}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
    }

    @Test
    void scanSheetsAreListedByTypeAndDeleted() throws Exception {
        // One type-2 and two type-3 uploads should list as 1 apply and 2 signatures.
        upload(2, "http://localhost/apply1.jpg");
        upload(3, "http://localhost/sign1.jpg");
        upload(3, "http://localhost/sign2.jpg");
        mockMvc.perform(get(URL + "/getScanInfos").with(loggedIn()).param("examineID", "9111"))
                .andExpect(jsonPath("$.data.applys.length()").value(1))
                .andExpect(jsonPath("$.data.applys[0].fileUrl").value("http://localhost/apply1.jpg"))
                .andExpect(jsonPath("$.data.signatures.length()").value(2));

        // The upload response is not used for the row ID, so the ID is read from scan_info by
        // matching the end of its file URL.
        String id = jdbcTemplate.queryForObject("select ID from scan_info where FileUrl like '%sign1.jpg'", String.class);
        mockMvc.perform(delete(URL + "/deleteScanInfo").with(loggedIn()).param("id", id)).andExpect(jsonPath("$.httpCode").value("OK"));
        // Matchers.contains needs exactly sign2 and nothing else, so sign1 must be gone and sign2
        // untouched.
        mockMvc.perform(get(URL + "/getScanInfos").with(loggedIn()).param("examineID", "9111"))
                .andExpect(jsonPath("$.data.signatures[*].fileUrl", Matchers.contains("http://localhost/sign2.jpg")));
    }

    @Test
    void anEmptyBase64UploadIsRefused() throws Exception {
        // base64Data is an empty string here, and the type is given as 3.
        mockMvc.perform(post(URL + "/uploadBase64Image").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"base64Data\":\"\",\"type\":3}")).andExpect(jsonPath("$.message").value("传参有误，上传失败……"));
    }
}
