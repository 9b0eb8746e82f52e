package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.WebUISTest;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * MockMvc的请求经过Spring Session的过滤器（@EnableRedisHttpSession），它不用MockHttpSession，
 * 而按Cookie "SESSION" 从Redis取Session：把login()的Session存入Redis，请求带上它的Cookie
 */
abstract class RedisSessionTest extends WebUISTest {

    @Autowired
    @SuppressWarnings("rawtypes")
    private SessionRepository sessionRepository;

    private RequestPostProcessor loggedIn;

    /** 种子管理员登录后的Session（存于Redis，每个测试一个） */
    @SuppressWarnings("unchecked")
    protected RequestPostProcessor loggedIn() {
        if (loggedIn != null) {
            return loggedIn;
        }
        MockHttpSession login = login();
        Session session = sessionRepository.createSession();
        for (String name : Collections.list(login.getAttributeNames())) {
            session.setAttribute(name, login.getAttribute(name));
        }
        sessionRepository.save(session);
        Cookie cookie = new Cookie("SESSION", Base64.getEncoder().encodeToString(session.getId().getBytes(StandardCharsets.UTF_8)));
        loggedIn = request -> {
            request.setCookies(cookie);
            request.setSession(login);
            return request;
        };
        return loggedIn;
    }
}
