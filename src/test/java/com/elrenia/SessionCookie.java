/*
 * Copies a MockHttpSession's attributes into a real Spring Session kept by the application's
 * SessionRepository, then builds the SESSION cookie that identifies it, so MockMvc requests pass
 * the session filter as that user. The same cookie is later decoded to read back what a request
 * left in the stored session.
 */
package com.elrenia;

import com.elrenia.util.SpringContextUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import javax.servlet.http.Cookie;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;

/**
 * 请求经过 spring-session 的 SessionRepositoryFilter，读的是 Redis 里的 Session 而不是 MockHttpSession：
 * 把 login() 的 Session 存进 Redis，请求带上它的 Cookie（.cookie(...)）
 */
public final class SessionCookie {

    private SessionCookie() {
    }

    @SuppressWarnings("unchecked")
    private static SessionRepository<Session> repository() {
        // Looked up from the Spring context on each call because the helper is static and not
        // itself a bean.
        return SpringContextUtil.getBean(SessionRepository.class);
    }

    /** 存入 Redis，返回 SESSION Cookie */
    public static Cookie of(MockHttpSession login) {
        Session session = repository().createSession();
        for (String name : Collections.list(login.getAttributeNames())) {
            session.setAttribute(name, login.getAttribute(name));
        }
        // The session must be saved before the cookie is used, otherwise the filter finds no
        // session for that id.
        repository().save(session);
        // The cookie value is the Base64 of the session id, matching Spring Session's default
        // cookie encoding.
        return new Cookie("SESSION", Base64.getEncoder().encodeToString(session.getId().getBytes(StandardCharsets.UTF_8)));
    }

    /** 请求之后 Session 里的值 */
    public static Object attribute(Cookie cookie, String name) {
        String id = new String(Base64.getDecoder().decode(cookie.getValue()), StandardCharsets.UTF_8);
        // Reads the stored copy, so attributes changed during the request are visible here.
        return repository().findById(id).getAttribute(name);
    }
}
