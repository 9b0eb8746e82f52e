/*
 * Drives the print-template bindings that map an examine type, examine item and picture count to a
 * report template. It checks both the endpoints and BaseService's template lookups. One test
 * creates an empty .jasper file under data/template so loadTemplate can list it. The after-each
 * step deletes both the T7W bindings and that file. Bodies fix template type 2, examine type T7W
 * and item I1, so only name, default flag and picture count vary.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.elrenia.common.base.BaseService;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 模板绑定：检查类型、检查项目、图片数量对应的打印模板
 */
class SysTemplateBindControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/sysTemplateBind";

    /**
     * getTemplateName returns names prefixed with this folder path.
     */
    private static final String PATH = "示例医院/内镜中心/图文报告/";

    /**
     * Only the file's existence matters. It is created empty, and File.delete() after each test
     * returns false without error if the file is absent.
     */
    private static final File TEMPLATE = new File("data/template/" + PATH + "T7图文4.jasper");

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private BaseService baseService;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from Sys_TemplateBind where ExamineType = 'T7W'");
        TEMPLATE.delete();
    }

    private ResultActions send(boolean insert, String fields) throws Exception {
        return mockMvc.perform((insert ? post(URL + "/insert") : put(URL + "/update")).with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"templateType\":\"2\",\"examineType\":\"T7W\",\"examineItem\":\"I1\"," + fields + "}"));
    }

    private Long id(String name) {
        // Looks up by name across all examine types, so test template names must be unique in the
        // table.
        return jdbcTemplate.queryForObject("select TemplateBindID from Sys_TemplateBind where TemplateName = ?", Long.class, name);
    }

    @Test
    void printingPicksTheTemplateBoundForThePictureCount() throws Exception {
        // mkdirs creates any missing folders, and createNewFile does nothing if the file is
        // already there.
        TEMPLATE.getParentFile().mkdirs();
        TEMPLATE.createNewFile();
        mockMvc.perform(get(URL + "/loadTemplate").with(loggedIn()).param("templateType", "2"))
                .andExpect(jsonPath("$.data").value(containsInAnyOrder("T7图文4", "图文报告_2")));
        send(true, "\"templateName\":\"T7图文2\",\"defaultTemplate\":1,\"imageCount\":2").andExpect(jsonPath("$.httpCode").value("OK"));
        send(true, "\"templateName\":\"T7图文4\",\"defaultTemplate\":0,\"imageCount\":4");
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(jdbcTemplate.queryForObject(
                        "select count(*) from Sys_TemplateBind where HospitalID = 1 and DepartmentID = 1", Integer.class)));
        // A count of 4 matches the non-default binding exactly. A count of 6 has no binding, so
        // the default T7图文2 is returned.
        assertEquals(PATH + "T7图文4", baseService.getTemplateName(1L, 1L, "T7W", "2", "I1", 4, null));
        assertEquals(PATH + "T7图文2", baseService.getTemplateName(1L, 1L, "T7W", "2", "I1", 6, null));
        // Unlike getTemplateName, this returns the bare name without the folder.
        assertEquals("T7图文4", baseService.getTemplateNameById(id("T7图文4")));
        // 停用的绑定不再使用
        mockMvc.perform(put(URL + "/updateState").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"templateBindID\":" + id("T7图文4") + ",\"state\":0}"));
        // With the 4-picture binding disabled, count 4 falls back to the default.
        assertEquals(PATH + "T7图文2", baseService.getTemplateName(1L, 1L, "T7W", "2", "I1", 4, null));
    }

    @Test
    void oneTemplatePerPictureCount() throws Exception {
        send(true, "\"templateName\":\"T7图文2\",\"defaultTemplate\":1,\"imageCount\":2");
        send(true, "\"templateName\":\"T7图文4\",\"defaultTemplate\":0,\"imageCount\":4");
        // The name differs, but picture count 2 is already bound, so the insert is refused. The
        // count is unique per template type, examine type and item.
        send(true, "\"templateName\":\"T7其他\",\"defaultTemplate\":0,\"imageCount\":2").andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(false, "\"templateBindID\":" + id("T7图文4") + ",\"templateName\":\"T7图文4\",\"defaultTemplate\":0,\"imageCount\":2")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // Moving to the unused count 6 succeeds. That binding is then deleted, leaving only T7图文2,
        // as the final count checks.
        send(false, "\"templateBindID\":" + id("T7图文4") + ",\"templateName\":\"T7图文6\",\"defaultTemplate\":0,\"imageCount\":6")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        send(false, "\"templateBindID\":999999,\"templateName\":\"T7x\"").andExpect(jsonPath("$.message").value("原记录不存在!"));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("templateBindID", id("T7图文6").toString()));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("templateBindID", "999999"))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from Sys_TemplateBind where ExamineType = 'T7W'", Integer.class));
    }
}
