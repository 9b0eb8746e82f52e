/*
 * Tests sample-drawing upload and maintenance under examine type T6MD, item WJ. A multipart upload
 * stores the picture with its record and writes it to file.path/Masterdraw/<ImageID>.jpg. The
 * tests expect that enabling one drawing of an item disables the other. The image helper builds
 * the expected path, which assertions compare with file contents, file existence and the returned
 * imageSrc. Cleanup reads the ImageIDs first, deletes those files, then deletes the rows.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.WebUISTest;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 样图管理：按检查类型、检查项目上传样图（图片存库并写到 file.path/Masterdraw），同一检查项目只启用一张
 */
class MasterdrawManagerControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/masterdrawManager";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private FileProperties fileProperties;

    @AfterEach
    void cleanUp() {
        // Files go first because their names come from the ImageIDs in the rows deleted next.
        // File.delete just returns false for a file that was never written.
        for (Long id : jdbcTemplate.queryForList("select ImageID from MasterdrawManager where ExamineType = 'T6MD'", Long.class)) {
            image(id).delete();
        }
        jdbcTemplate.update("delete from MasterdrawManager where ExamineType = 'T6MD'");
    }

    private File image(Long imageID) {
        return new File(fileProperties.getPath() + "/Masterdraw/" + imageID + ".jpg");
    }

    private ResultActions upload(String pictureName, String content) throws Exception {
        // The file part is named multipartFile and its bytes are the given text, so a test can
        // compare the written file with a known string. Every upload goes to T6MD/WJ with
        // pictureState 1.
        return mockMvc.perform(multipart(URL + "/insertFile")
                .file(new MockMultipartFile("multipartFile", "a.jpg", "image/jpeg", content.getBytes(StandardCharsets.UTF_8)))
                .param("hospitalID", "1").param("departmentID", "1").param("examineType", "T6MD").param("examineItem", "WJ")
                .param("pictureName", pictureName).param("pictureState", "1").with(loggedIn()));
    }

    private Long idOf(String pictureName) {
        return jdbcTemplate.queryForObject("select ImageID from MasterdrawManager where ExamineType = 'T6MD' and PictureName = ?", Long.class, pictureName);
    }

    private Integer stateOf(Long imageID) {
        return jdbcTemplate.queryForObject("select State from MasterdrawManager where ImageID = ?", Integer.class, imageID);
    }

    @Test
    void sampleDrawingsAreUploadedAndOnlyOnePerItemIsInUse() throws Exception {
        upload("胃部样图", "JPEG-1").andExpect(jsonPath("$.httpCode").value("OK"));
        Long first = idOf("胃部样图");
        // The written file holds exactly the uploaded bytes.
        assertEquals("JPEG-1", Files.readString(image(first).toPath()));
        upload("胃部样图二", "JPEG-2").andExpect(jsonPath("$.httpCode").value("OK"));
        Long second = idOf("胃部样图二");
        // Uploading a second drawing for the same item leaves the first at state 0 and the new one
        // at 1.
        assertEquals(0, stateOf(first));
        assertEquals(1, stateOf(second));
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("examineType", "T6MD"))
                .andExpect(jsonPath("$.data.totalCount").value(2));
        // 重新启用第一张，第二张随之停用
        mockMvc.perform(put(URL + "/updateState").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"imageID\":" + first + ",\"state\":1}")).andExpect(jsonPath("$.httpCode").value("OK"));
        // Enabling the first through updateState switches the second off.
        assertEquals(1, stateOf(first));
        assertEquals(0, stateOf(second));
        // 不带文件的修改：图片保留，查询时从库中重新写出
        mockMvc.perform(put(URL + "/update").with(loggedIn()).param("imageID", first.toString()).param("hospitalID", "1")
                .param("departmentID", "1").param("examineType", "T6MD").param("examineItem", "WJ").param("pictureName", "胃部示意图"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The file is absent right after the update, so the later byte check shows that
        // updateQuery wrote it back.
        assertFalse(image(first).exists());
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("imageID", first.toString()))
                .andExpect(jsonPath("$.data.masterdrawManager.pictureName").value("胃部示意图"))
                .andExpect(jsonPath("$.data.masterdrawManager.imageSrc").value(image(first).getPath()));
        // The content written back from the database equals the original upload.
        assertArrayEquals("JPEG-1".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(image(first).toPath()));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("imageID", first.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // Delete removes both the file and the row, leaving only the second drawing.
        assertFalse(image(first).exists());
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from MasterdrawManager where ExamineType = 'T6MD'", Integer.class));
    }

    @Test
    void duplicateNamesAndMissingRecordsAreRefused() throws Exception {
        upload("胃部样图", "JPEG-1").andExpect(jsonPath("$.httpCode").value("OK"));
        // A second upload with the same picture name for the same type and item is refused.
        upload("胃部样图", "JPEG-2").andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // An unknown ImageID gets the missing-record message, with only examineType sent besides
        // it.
        mockMvc.perform(put(URL + "/update").with(loggedIn()).param("imageID", "999999").param("examineType", "T6MD"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
