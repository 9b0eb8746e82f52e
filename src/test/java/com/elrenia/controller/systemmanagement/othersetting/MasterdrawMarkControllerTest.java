/*
 * Tests the marks placed on a sample drawing. Each mark has a group, number and name and may be
 * given a coordinate on the image. Before each test, a drawing row with fixed ImageID 9601 is
 * inserted directly so marks can refer to it. After each test, its marks, the row and any 9601.jpg
 * under file.path/Masterdraw are removed. The mark helper fills the MARK template, and idOf finds
 * a mark by name on that drawing.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.WebUISTest;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.configuration.FileProperties;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 样图标记：样图上的部位标记（分类、编号、名称）及其在图上的坐标
 */
class MasterdrawMarkControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/masterdrawMark";
    /**
     * The placeholders are the quoted values "G", "N" and "O", so replacing them with quotes
     * included cannot touch the letters inside the keys.
     */
    private static final String MARK = "{\"imageID\":9601,\"organGroup\":\"G\",\"organNumber\":\"N\",\"organName\":\"O\"}";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private FileProperties fileProperties;

    @BeforeEach
    void sampleDrawing() {
        // Inserted by SQL with a fixed ID so MARK can name the drawing without an upload.
        jdbcTemplate.update("insert into MasterdrawManager (ImageID, HospitalID, DepartmentID, ExamineType, ExamineItem, PictureName,"
                + " Picture, State, PictureState) values (9601, 1, 1, 'T6MK', 'WJ', '胃部样图', 'JPEG', 1, 1)");
    }

    @AfterEach
    void cleanUp() {
        // Marks are removed first, by ImageID, then the drawing they belong to.
        jdbcTemplate.update("delete from MasterdrawMark where ImageID = 9601");
        jdbcTemplate.update("delete from MasterdrawManager where ImageID = 9601");
        // File.delete returns false without error when no file was written.
        new File(fileProperties.getPath() + "/Masterdraw/9601.jpg").delete();
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * For example, mark("胃", "1", "胃窦") gives
     * {"imageID":9601,"organGroup":"胃","organNumber":"1","organName":"胃窦"}.
     */
    private String mark(String group, String number, String name) {
        return MARK.replace("\"G\"", "\"" + group + "\"").replace("\"N\"", "\"" + number + "\"").replace("\"O\"", "\"" + name + "\"");
    }

    private Long idOf(String name) {
        // Needs exactly one mark with that name on 9601 and throws otherwise.
        return jdbcTemplate.queryForObject("select RecordID from MasterdrawMark where ImageID = 9601 and OrganName = ?", Long.class, name);
    }

    @Test
    void marksAreGroupedAndPlacedOnTheSampleDrawing() throws Exception {
        send(post(URL + "/insert"), mark("胃", "1", "胃窦")).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), mark("胃", "2", "胃体")).andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), mark("食管", "3", "食管中段")).andExpect(jsonPath("$.httpCode").value("OK"));
        // All three marks are listed, the first at state 1.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("pageStart", "0").param("imageID", "9601"))
                .andExpect(jsonPath("$.data.totalCount").value(3))
                .andExpect(jsonPath("$.data.masterdrawMarkList[0].state").value(1));
        Long antrum = idOf("胃窦");
        Long body = idOf("胃体");
        // The parameter holds id-coordinate pairs ended by semicolons. For IDs 5 and 6 it reads
        // "5-120,80;6-,;", which sets 120,80 on the first and an empty coordinate on the second.
        mockMvc.perform(get(URL + "/updateMarkSetting").with(loggedIn()).param("recordIDAndCoordinate", antrum + "-120,80;" + body + "-,;"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("120,80", jdbcTemplate.queryForObject("select Coordinate from MasterdrawMark where RecordID = ?", String.class, antrum));
        assertEquals("", jdbcTemplate.queryForObject("select Coordinate from MasterdrawMark where RecordID = ?", String.class, body));
        // The tree groups marks by organGroup, and each child is labelled "number: name", e.g. "1:
        // 胃窦".
        mockMvc.perform(get(URL + "/updateMarkSettingQuery").with(loggedIn()).param("imageID", "9601"))
                .andExpect(jsonPath("$.data.masterdrawManager.pictureName").value("胃部样图"))
                .andExpect(jsonPath("$.data.masterdrawMarkList.length()").value(3))
                .andExpect(jsonPath("$.data.djTreeList[*].treeName", containsInAnyOrder("胃", "食管")))
                .andExpect(jsonPath("$.data.djTreeList[*].childList[*].treeName", containsInAnyOrder("1: 胃窦", "2: 胃体", "3: 食管中段")));
        // Prepends recordID through the single opening brace and renames 胃窦 to 胃窦部 with the same
        // group and number.
        send(put(URL + "/update"), mark("胃", "1", "胃窦部").replace("{", "{\"recordID\":" + antrum + ","))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        send(put(URL + "/updateState"), "{\"recordID\":" + antrum + ",\"state\":0}").andExpect(jsonPath("$.httpCode").value("OK"));
        // The coordinate set earlier survives the rename, and the state shows 0.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("recordID", antrum.toString()))
                .andExpect(jsonPath("$.data.organName").value("胃窦部"))
                .andExpect(jsonPath("$.data.coordinate").value("120,80"))
                .andExpect(jsonPath("$.data.state").value(0));
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("recordID", antrum.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // A deleted record returns the error message instead of data.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("recordID", antrum.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }

    @Test
    void namesAndNumbersAreUniqueOnADrawing() throws Exception {
        send(post(URL + "/insert"), mark("胃", "1", "胃窦")).andExpect(jsonPath("$.httpCode").value("OK"));
        // The same name under another number is refused on one drawing.
        send(post(URL + "/insert"), mark("胃", "2", "胃窦")).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // The same number under another name is refused too, while a new number with a new name is
        // accepted next.
        send(post(URL + "/insert"), mark("胃", "1", "胃体")).andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(post(URL + "/insert"), mark("胃", "2", "胃体")).andExpect(jsonPath("$.httpCode").value("OK"));
        // An unknown recordID gets the missing-record message.
        send(put(URL + "/update"), mark("胃", "1", "胃窦").replace("{", "{\"recordID\":999999,"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
