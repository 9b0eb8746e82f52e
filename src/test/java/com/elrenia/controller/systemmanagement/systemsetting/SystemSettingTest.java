/*
 * Base for system-settings tests that need a real session. loggedIn builds a login() session,
 * turns it into a cookie through SessionCookie, and returns a post-processor that puts both the
 * mock session and that cookie on every request it handles. After each test, session keys in Redis
 * that name test IDs 9000–9099 are deleted.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 系统设置测试：MockMvc的请求经过Spring Session的SessionRepositoryFilter，它只认SESSION cookie，
 * 不读请求上的MockHttpSession；所以把login()写入的属性存成Redis中的会话，请求带上它的cookie
 */
abstract class SystemSettingTest extends WebUISTest {

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /** 测试院区、科室（内码90xx）删除后，startUp不会去掉它们的缓存键 */
    @AfterEach
    void forgetTestDepartments() {
        // In Redis key patterns, "?" matches exactly one character, so "90??" catches four-digit
        // IDs from 9000 to 9099; for example, "spring:session:department:9008" matches the second
        // pattern, and the third covers any two-part prefix before the ID.
        for (String pattern : new String[] {"hospital:90??", "department:90??", "*:*:90??"}) {
            redisTemplate.delete(redisTemplate.keys("spring:session:" + pattern));
        }
    }

    /** 种子管理员（院区1、科室1）登录后的会话 */
    protected RequestPostProcessor loggedIn() {
        return loggedIn(login());
    }

    protected RequestPostProcessor loggedIn(long hospitalID, long departmentID, long userInfoID) {
        return loggedIn(login(hospitalID, departmentID, userInfoID));
    }

    private RequestPostProcessor loggedIn(MockHttpSession mock) {
        Cookie cookie = SessionCookie.of(mock);
        // The same session object and cookie are applied to every request processed, so
        // consecutive requests share one server-side session.
        return request -> {
            request.setSession(mock);
            request.setCookies(cookie);
            return request;
        };
    }
}
