/*
 * Posts multipart uploads with a target path and checks where the bytes land under the configured
 * file path's upload folder. Two files are saved, and each answer echoes its path and is read back
 * byte for byte. Then a path climbing out with .. must fail with ERR_UNKNOWN and create nothing
 * outside that folder.
 */
package com.elrenia.controller.reportwrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 文件上传：保存到 file.path/upload 下的指定路径，路径不得越出上传目录
 */
class HttpUploadControllerTest extends WebUISTest {

    @Autowired
    private FileProperties fileProperties;

    @AfterEach
    void cleanUp() throws Exception {
        // Removes the t9121 folder that the successful uploads create, so reruns start empty.
        FileUtils.deleteDirectory(new File(fileProperties.getPath() + "/upload/t9121"));
    }

    @Test
    void filesAreSavedUnderTheUploadFolderOnly() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Each file's content is its own name, so comparing the saved bytes with the name
            // shows that each file reached its own place.
            mockMvc.perform(multipart("/HttpUpload/upload").file(new MockMultipartFile("file", name, "image/jpeg",
                            name.getBytes(StandardCharsets.UTF_8)) {
                        @Override
                        public void transferTo(File dest) throws IOException {
                            // 与Tomcat的Part.write相同：相对路径落在服务器自己的工作目录下
                            super.transferTo(dest.isAbsolute() ? dest : new File("target/tomcat-work", dest.getPath()));
                        }
                    }).param("path", "/t9121/2026/" + name).with(loggedIn()))
                    .andExpect(jsonPath("$.data").value("/t9121/2026/" + name));
            assertEquals(name, new String(Files.readAllBytes(new File(fileProperties.getPath() + "/upload/t9121/2026/" + name).toPath()),
                    StandardCharsets.UTF_8));
        }
        // /../t9121c.jpg would resolve one level above upload, into the file path's root, which
        // the check below inspects.
        mockMvc.perform(multipart("/HttpUpload/upload").file(new MockMultipartFile("file", "c.jpg", "image/jpeg", new byte[]{1}))
                        .param("path", "/../t9121c.jpg").with(loggedIn()))
                .andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN"));
        assertFalse(new File(fileProperties.getPath() + "/t9121c.jpg").exists());
    }
}
