/*
 * These tests check the addresses of outside systems that the other-interface endpoints return.
 * Department parameters are seeded into Sys_DepPara with ParaID copied from Sys_DepParaInfo by
 * code, so the tests do not depend on dictionary IDs. The video test inserts a local parameter row
 * for one MAC address and checks the URL built from the session user and that workstation's video.
 * cleanUp removes the fixed IDs 9018 and 9019.
 */
package com.elrenia.controller.othersystem;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

/**
 * 其他系统地址：科室参数中的地址（未设或为空时用默认地址），本机视频地址
 */
class OtherInterfaceControllerTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from Sys_DepPara where ID in (9018, 9019)");
        jdbcTemplate.update("delete from Sys_LocalParam where LocalID = 9018");
        jdbcTemplate.update("delete from Sys_LocalParam_Ex where LocalID = 9018");
    }

    @Test
    void departmentAddressesReplaceTheDefaultsUnlessEmpty() throws Exception {
        // INSERT … SELECT takes ParaID from the dictionary row with this ParaCode; if that code is
        // missing, nothing is inserted.
        jdbcTemplate.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue) select 9018, 1, 1, ParaID,"
                + " 'http://localhost:8099/image' from Sys_DepParaInfo where ParaCode = 'ImageCenterURL'");
        // The electronic records value is stored as an empty string. The response is still
        // expected to carry the built-in default, so an empty value counts as not set.
        jdbcTemplate.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue) select 9019, 1, 1, ParaID,"
                + " '' from Sys_DepParaInfo where ParaCode = 'ElectronicMedicalRecordsURL'");
        mockMvc.perform(get("/othersystem/otherInterface/loadOtherSystem").with(loggedIn()))
                .andExpect(jsonPath("$.data.imageCenterURL").value("http://localhost:8099/image"))
                .andExpect(jsonPath("$.data.electronicMedicalRecordsURL")
                        .value("http://127.0.0.1:8080/ZyGy/BingRenBlj.aspx?BingAnHao=?PID&JieRuXk=?JRXKZ"));
        // Each single-address endpoint returns the same value as loadOtherSystem. The defaults are
        // checked only by their prefix.
        mockMvc.perform(get("/othersystem/otherInterface/loadImageCenter").with(loggedIn()))
                .andExpect(jsonPath("$.data.imageCenterURL").value("http://localhost:8099/image"));
        mockMvc.perform(get("/othersystem/otherInterface/loadElectMedRecord").with(loggedIn()))
                .andExpect(jsonPath("$.data.electronicMedicalRecordsURL").value(org.hamcrest.Matchers.startsWith("http://127.0.0.1:8080/ZyGy")));
        mockMvc.perform(get("/othersystem/otherInterface/loadPrecontract").with(loggedIn()))
                .andExpect(jsonPath("$.data.DJCOPPrecontractURL").value(org.hamcrest.Matchers.startsWith("http://127.0.0.1:8080/DJCOP")));
    }

    @Test
    void videoUrlCarriesTheUserAndTheVideoOfTheWorkstation() throws Exception {
        jdbcTemplate.update("insert into Sys_LocalParam (LocalID, HospitalID, DepartmentID, AETitle, MACAddress)"
                + " values (9018, 1, 1, 'WS9018', 'AA-BB-CC-00-90-18')");
        jdbcTemplate.update("insert into Sys_LocalParam_Ex (LocalID, VideoName, VideoUrl) values (9018, '胃镜一室', 'rtsp://localhost/9018')");
        // The MAC string holds two addresses, and only the first matches the inserted row. The
        // whole string, with its comma and space, is expected verbatim in the URL.
        MockHttpSession session = login();
        ((SysUserInfo) session.getAttribute("sessionUser_WebUIS_")).setMacAddress("AA-BB-CC-00-90-18, AA-BB-CC-00-90-19");
        mockMvc.perform(get("/othersystem/otherInterface/getVideoUrl").cookie(SessionCookie.of(session)))
                .andExpect(jsonPath("$.data.videoUrl").value("http://localhost:8096/video?userID=1&userType=2"
                        + "&macAddress=AA-BB-CC-00-90-18, AA-BB-CC-00-90-19&hospitalID=1&departmentID=1"
                        + "&videoUrl=rtsp://localhost/9018&videoName=胃镜一室"));
        // 本机没有本地参数：地址中视频为空
        ((SysUserInfo) session.getAttribute("sessionUser_WebUIS_")).setMacAddress("AA-BB-CC-00-90-19");
        // With only the unmatched address, the URL is expected to end with the literal text null
        // for both the video URL and the video name.
        mockMvc.perform(get("/othersystem/otherInterface/getVideoUrl").cookie(SessionCookie.of(session)))
                .andExpect(jsonPath("$.data.videoUrl").value(org.hamcrest.Matchers.endsWith("&videoUrl=null&videoName=null")));
    }
}
