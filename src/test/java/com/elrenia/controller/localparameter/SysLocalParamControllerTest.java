/*
 * These tests cover the local parameter endpoints, which keep one workstation's settings under an
 * AE title as XML in Sys_LocalParam, its video room in Sys_LocalParam_Ex, and a video list in
 * Redis. station() logs in and sets a MAC address on the session user. It then wraps the session
 * in a cookie that send() and the GET calls carry, so each request acts as that workstation.
 * localID() finds records by AE title. cleanUp deletes the extension rows before their parents,
 * then the resource rows for MAC. The tests cover a full round trip, the validation messages, and
 * how printers are stored.
 */
package com.elrenia.controller.localparameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.util.RedisUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 本地参数：工作站（MAC地址）的参数，存为XML内容，以及检查室视频
 */
class SysLocalParamControllerTest extends WebUISTest {

    private static final String URL = "/localparameter/sysLocalParam";

    /**
     * cleanUp deletes Sys_LocalResource rows by exactly this value, so every test that stores
     * resources must use MAC.
     */
    private static final String MAC = "T7-00-00-00-00-01";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // The join finds extension rows through their parent's T7- AE title, so it must run before
        // the next line deletes those parents; after that the rows could no longer be matched.
        jdbcTemplate.update("delete e from Sys_LocalParam_Ex e join Sys_LocalParam p on p.LocalID = e.LocalID where p.AETitle like 'T7-%'");
        jdbcTemplate.update("delete from Sys_LocalParam where AETitle like 'T7-%'");
        jdbcTemplate.update("delete from Sys_LocalResource where MACAddress = ?", MAC);
    }

    /** 本机（MAC地址 mac）登录后的Session */
    private Cookie station(String mac) {
        // login() returns the session. The user stored under sessionUser_WebUIS_ receives the
        // given MAC, so requests carrying the returned cookie act as that workstation.
        MockHttpSession login = login();
        ((SysUserInfo) login.getAttribute("sessionUser_WebUIS_")).setMacAddress(mac);
        return SessionCookie.of(login);
    }

    private ResultActions send(Cookie session, String path, String json) throws Exception {
        return mockMvc.perform(post(URL + path).cookie(session).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * queryForObject throws when no row or more than one row matches, so each test relies on its
     * AE titles being unique.
     */
    private Long localID(String aeTitle) {
        return jdbcTemplate.queryForObject("select LocalID from Sys_LocalParam where AETitle = ?", Long.class, aeTitle);
    }

    @Test
    void parametersAreKeptAsXmlAndReadBackForTheStation() throws Exception {
        Cookie session = station(MAC);
        // The insert sends copies as the pairs "1-2,2-1" and item coordinates as
        // "I1-1#2#3#4;I2-5", along with a room, a video name and a video URL.
        send(session, "/insert", "{\"aETitle\":\"T7-WS1\",\"typeMethod\":\"搜狗输入法\",\"examineBillPrinter\":\"P1\",\"examineBillCopies\":\"2\","
                + "\"stayInsuCopiesList\":\"1-2,2-1\",\"examineType\":\"T7W\",\"itemCoordinatesList\":\"I1-1#2#3#4;I2-5\","
                + "\"roomName\":\"T7R1\",\"videoName\":\"T7V1\",\"videoUrl\":\"rtsp://localhost/t7\",\"videoFlag\":1}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        Long id = localID("T7-WS1");
        // Only the ExamineBill fragment is checked: the printer and the copies as adjacent
        // elements, in that order.
        assertTrue(jdbcTemplate.queryForObject("select XMLContent from Sys_LocalParam where LocalID = ?", String.class, id)
                .contains("<ExamineBill><Printer>P1</Printer><Copies>2</Copies>"));
        // Besides the tables, the insert is expected to write the video name into the Redis key
        // spring:session:video:all.
        assertTrue(((String) RedisUtil.getNoExpiry("spring:session:video:all")).contains("T7V1"));
        // On read-back each copies pair gains a third part "-0". I1 keeps its four coordinates,
        // while I2-5, which holds one value instead of four, comes back as 0#0#0#0.
        mockMvc.perform(get(URL + "/getSysLocalParamXML").cookie(session))
                .andExpect(jsonPath("$.data.sysLocalParamXML.localID").value(id))
                .andExpect(jsonPath("$.data.sysLocalParamXML.typeMethod").value("搜狗输入法"))
                .andExpect(jsonPath("$.data.sysLocalParamXML.stayInsuCopiesList").value("1-2-0,2-1-0"))
                .andExpect(jsonPath("$.data.sysLocalParamXML.itemCoordinatesList").value("I1-1#2#3#4;I2-0#0#0#0"))
                .andExpect(jsonPath("$.data.sysLocalParamXML.roomName").value("T7R1"));

        // The update sends a new printer P9 and a new room T7R2; updateQuery is expected to return
        // both.
        send(session, "/update", "{\"localID\":" + id + ",\"aETitle\":\"T7-WS1\",\"examineBillPrinter\":\"P9\",\"examineType\":\"T7W\","
                + "\"roomName\":\"T7R2\",\"videoName\":\"T7V1\",\"videoFlag\":1}").andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/updateQuery").cookie(session).param("localID", id.toString()))
                .andExpect(jsonPath("$.data.sysLocalParamXML.examineBillPrinter").value("P9"))
                .andExpect(jsonPath("$.data.sysLocalParamXML.roomName").value("T7R2"));
        // The JSONPath filter picks this record out of the page by localID; a fresh insert is
        // expected to have state 1.
        mockMvc.perform(get(URL + "/findPage").cookie(session).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.sysLocalParamList[?(@.localID == " + id + ")].state").value(1));
        mockMvc.perform(put(URL + "/updateState").cookie(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"localID\":" + id + ",\"state\":0}"));
        assertEquals(0, jdbcTemplate.queryForObject("select State from Sys_LocalParam where LocalID = ?", Integer.class, id));
        mockMvc.perform(delete(URL + "/delete").cookie(session).param("localID", id.toString()));
        // Deleting the record also removes its extension rows, and a later updateParam for the
        // same id reports that the record no longer exists.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from Sys_LocalParam_Ex where LocalID = ?", Integer.class, id));
        mockMvc.perform(get(URL + "/updateParam").cookie(session).param("localID", id.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }

    @Test
    void identifiersAndVideoRoomsMustBeGivenAndUnique() throws Exception {
        Cookie session = station(MAC);
        // Checks run in this order: empty AE title, room given without a video name, then the
        // duplicate checks.
        send(session, "/insert", "{\"aETitle\":\"\"}").andExpect(jsonPath("$.message").value("本地标识不能为空！"));
        send(session, "/insert", "{\"aETitle\":\"T7-WS1\",\"roomName\":\"T7R1\"}")
                .andExpect(jsonPath("$.message").value("视频房间号不为空时视频流名称不能为空！"));
        // This first valid insert is the record the next three calls collide with: same AE title,
        // same room, then same video name, each with its own message.
        send(session, "/insert", "{\"aETitle\":\"T7-WS1\",\"roomName\":\"T7R1\",\"videoName\":\"T7V1\"}").andExpect(jsonPath("$.httpCode").value("OK"));
        send(session, "/insert", "{\"aETitle\":\"T7-WS1\"}").andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(session, "/insert", "{\"aETitle\":\"T7-WS2\",\"roomName\":\"T7R1\",\"videoName\":\"T7V2\"}")
                .andExpect(jsonPath("$.message").value("视频房间号重复！"));
        send(session, "/insert", "{\"aETitle\":\"T7-WS2\",\"roomName\":\"T7R2\",\"videoName\":\"T7V1\"}")
                .andExpect(jsonPath("$.message").value("视频流名称重复！"));
        // The update message ends with an ASCII "!" while the insert message uses a full-width
        // "！"; the assertions must match each one exactly.
        send(session, "/update", "{\"localID\":" + localID("T7-WS1") + ",\"aETitle\":\"\"}").andExpect(jsonPath("$.message").value("本地标识不能为空!"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void theStationsPrintersAreStoredForItsMacAddress() throws Exception {
        MockHttpSession login = login();
        ((SysUserInfo) login.getAttribute("sessionUser_WebUIS_")).setMacAddress(MAC);
        login.setAttribute("sessionMacAddress_WebUIS_192.0.2.7", Arrays.asList(MAC));
        Cookie session = SessionCookie.of(login);
        // Request type 1 echoes "P1, P2" back, while the session attribute for user admin is
        // expected to hold the trimmed list P1, P2.
        mockMvc.perform(get(URL + "/loadLocalParam").cookie(session).param("requestType", "1").param("requestParam", "P1, P2")
                .with(request -> { request.setRemoteAddr("192.0.2.7"); return request; }))
                .andExpect(jsonPath("$.data").value("P1, P2"));
        assertEquals(Arrays.asList("P1", "P2"), (List<String>) SessionCookie.attribute(session, "sessionPrinter_WebUIS_admin"));
        // The insert gives updateParam a record to load. That request then comes from a second,
        // separate login, and the printer list it returns is expected to keep the space after the
        // comma: " P2".
        send(session, "/insert", "{\"aETitle\":\"T7-WS1\"}");
        // 别的机器上修改这台工作站的参数时，列出这台工作站的打印机
        mockMvc.perform(get(URL + "/updateParam").cookie(SessionCookie.of(login())).param("localID", localID("T7-WS1").toString()))
                .andExpect(jsonPath("$.data.printerList[0]").value("P1"))
                .andExpect(jsonPath("$.data.printerList[1]").value(" P2"));
    }
}
