/*
 * Checks that requests under /api/ are forwarded to the host:port named by the next path segment,
 * using a small HTTP server on a free loopback port that echoes back the method, path, query and
 * body as JSON. Before each test, the controller's allowed hosts are replaced so that only the
 * localhost form of that port is accepted. The echo answers 404 for paths starting with /missing,
 * so the tests can check that an unsuccessful target ends in an error response.
 */
package com.elrenia.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * /api/** 转发到 http://<其余路径>：本机一个回显请求的小服务，只有api.hosts列出的主机
 */
class MyRestControllerTest extends WebUISTest {

    private static HttpServer echo;

    @Autowired
    private MyRestController myRestController;

    @BeforeAll
    static void startEcho() throws Exception {
        // Port 0 lets the system pick a free port, and the tests read the port back from
        // getAddress(). A backlog of 0 means the system default.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The body is inserted as raw JSON, so only JSON bodies keep the answer parseable; an
            // empty body becomes null. A missing query is concatenated as the text null.
            byte[] answer = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"path\":\"" + exchange.getRequestURI().getPath()
                    + "\",\"query\":\"" + exchange.getRequestURI().getQuery() + "\",\"body\":" + (body.isEmpty() ? "null" : body) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // The content length is the exact byte count of the UTF-8 answer, so multi-byte
            // characters in the echoed query are counted correctly.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        echo.start();
    }

    @BeforeEach
    void allowEcho() {
        ReflectionTestUtils.setField(myRestController, "hosts", List.of("localhost:" + echo.getAddress().getPort()));
    }

    @AfterAll
    static void stopEcho() {
        // A delay of 0 stops the server without waiting for open exchanges.
        echo.stop(0);
    }

    @Test
    void requestsAreForwardedWithTheirMethodQueryAndBody() throws Exception {
        // Everything after the host:port segment is the path the echo should receive, for example
        // /his/patients.
        String target = "/api/localhost:" + echo.getAddress().getPort();
        // The missing httpCode shows that the echo's JSON is passed through as it is, not wrapped
        // in the application's usual response.
        mockMvc.perform(get(target + "/his/patients?name=张三").session(login()))
                .andExpect(jsonPath("$.method").value("GET"))
                .andExpect(jsonPath("$.path").value("/his/patients"))
                .andExpect(jsonPath("$.query").value("name=张三"))
                .andExpect(jsonPath("$.httpCode").doesNotExist());
        // The echo embeds the body as JSON, so its fields can be read back through $.body.
        mockMvc.perform(post(target + "/his/patients").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"patientID\":\"P9018\",\"items\":[1,2]}").session(login()))
                .andExpect(jsonPath("$.method").value("POST"))
                .andExpect(jsonPath("$.body.patientID").value("P9018"))
                .andExpect(jsonPath("$.body.items.length()").value(2));
    }

    @Test
    void aFailingTargetEndsInAnError() throws Exception {
        // The echo answers 404 here, and the forwarded request is expected to turn into the
        // ERR_UNKNOWN code.
        mockMvc.perform(get("/api/localhost:" + echo.getAddress().getPort() + "/missing").session(login()))
                .andExpect(jsonPath("$.httpCode").value("ERR_UNKNOWN"));
        // 未列出的主机不转发
        mockMvc.perform(get("/api/127.0.0.1:" + echo.getAddress().getPort() + "/his/patients").session(login()))
                .andExpect(jsonPath("$.message").value("非法的转发地址"));
    }
}
