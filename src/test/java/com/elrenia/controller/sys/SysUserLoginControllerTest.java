/*
 * Tests the login endpoints. With correct credentials, given either by login name or by hospital,
 * department and user id, the login passes the password check and ends in ERR_LICENSE, leaving no
 * sessionUser_WebUIS_ attribute on the session. A wrong, empty or unknown-user login is refused
 * with its own message before that point. The error page and the third-party login are checked for
 * their refusals.
 */
package com.elrenia.controller.sys;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

/**
 * 登录：密码校验后是授权验证，授权服务器（替身）始终拒绝
 */
class SysUserLoginControllerTest extends WebUISTest {

    /**
     * The response is not checked; the session is returned so the caller can inspect what the
     * login stored.
     */
    private MockHttpSession postLogin(String json) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/sys/login").session(session).contentType(MediaType.APPLICATION_JSON).content(json));
        return session;
    }

    @Test
    void rightPasswordEndsInTheLicenceRefusal() throws Exception {
        // The session is kept so the attribute can be read after the refusal.
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/sys/login").session(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"loginName\":\"admin\",\"password\":\"webuis\"}"))
                .andExpect(jsonPath("$.httpCode").value("ERR_LICENSE"));
        assertNull(session.getAttribute("sessionUser_WebUIS_"));
        // The same password reached through hospital, department and user id ends in the same
        // refusal.
        mockMvc.perform(post("/sys/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":1,\"departmentID\":1,\"userInfoID\":1,\"password\":\"webuis\"}"))
                .andExpect(jsonPath("$.httpCode").value("ERR_LICENSE"));
    }

    @Test
    void wrongOrMissingCredentialsAreRefusedBeforeTheLicenceCheck() throws Exception {
        mockMvc.perform(post("/sys/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"loginName\":\"admin\",\"password\":\"wrong\"}"))
                .andExpect(jsonPath("$.httpCode").value("ERR_VALIDATE"))
                .andExpect(jsonPath("$.message").value("密码错误"));
        // An unknown login name is reported as an empty user.
        mockMvc.perform(post("/sys/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"loginName\":\"nobody\",\"password\":\"webuis\"}"))
                .andExpect(jsonPath("$.message").value("用户不能为空!"));
        mockMvc.perform(post("/sys/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"loginName\":\"admin\",\"password\":\"\"}"))
                .andExpect(jsonPath("$.message").value("密码不能为空!"));
        assertNull(postLogin("{\"loginName\":\"admin\",\"password\":\"x\"}").getAttribute("sessionUser_WebUIS_"));
    }

    @Test
    void loginErrorAndThirdPartyLoginChecks() throws Exception {
        mockMvc.perform(get("/sys/loginError")).andExpect(jsonPath("$.httpCode").value("ERR_VALIDATE"));
        // Without sign, timestamp and sign_method the request is refused as having bad parameters.
        mockMvc.perform(get("/third/login").param("username", "admin").param("code", "1"))
                .andExpect(jsonPath("$.httpCode").value("BAD_REQUEST"))
                .andExpect(jsonPath("$.message").value("参数不正确"));
        // With every parameter present, a timestamp from long ago is refused as expired.
        mockMvc.perform(get("/third/login").param("username", "admin").param("code", "1").param("sign", "x")
                .param("timestamp", "2020-01-01 00:00:00").param("sign_method", "md5"))
                .andExpect(jsonPath("$.message").value("访问牌已过期"));
    }
}
