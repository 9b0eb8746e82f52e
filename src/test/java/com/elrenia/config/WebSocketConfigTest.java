/*
 * Exercises both WebSocket paths without opening a socket. For STOMP, frames are sent straight
 * onto the client inbound channel and the broker's replies are caught by subscribing to the client
 * outbound channel; a report saved through the HTTP endpoint must then be pushed to subscribers of
 * that examine's topic. For /echo, the handshake interceptor is called with mock servlet requests,
 * and the handler is driven with a Mockito session carrying the handshake attributes. The test
 * then checks that the session is kept in SocketSessionHandler under a user and examine key and
 * dropped on close. Rows for examine 91211 are deleted after each test.
 */
package com.elrenia.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.elrenia.WebUISTest;
import com.elrenia.controller.socket.handler.DjHandshakeInterceptor;
import com.elrenia.controller.socket.handler.EchoWebSocketHandler;
import com.elrenia.socket.handler.SocketSessionHandler;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * WebSocket：STOMP（/endpointWisely，简单代理/topic）上订阅者收到报告修改推送；/echo 握手要求检查流水号，消息回声并按检查分组
 */
class WebSocketConfigTest extends WebUISTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * Sending CONNECT and SUBSCRIBE frames here registers a subscription with the broker as if a
     * client had sent them.
     */
    @Autowired
    @Qualifier("clientInboundChannel")
    private SubscribableChannel clientInboundChannel;
    /**
     * Carries broker output to client sessions; the test listens here in place of a socket.
     */
    @Autowired
    @Qualifier("clientOutboundChannel")
    private SubscribableChannel clientOutboundChannel;
    @Autowired
    private EchoWebSocketHandler echoWebSocketHandler;
    /**
     * Holds the session map the echo handler fills on connect and empties on close.
     */
    @Autowired
    private SocketSessionHandler socketSessionHandler;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from StudyInfo where ExamineID = 91211");
        jdbcTemplate.update("delete from ReportInfo where ExamineID = 91211");
    }

    @Test
    void stompSubscriberReceivesTheReportUpdate() throws Exception {
        // PublishFlag starts at 1 so the last assertion can show the report update reset it to 0.
        jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, State, PublishFlag, PublishTime)"
                + " values (91211, 1, 1, 170, 1, now())");
        jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Findings) values (91211, 1, 1, '旧')");
        BlockingQueue<Message<?>> received = new LinkedBlockingQueue<>();
        // The outbound channel carries every session's traffic, including connect
        // acknowledgements, so only MESSAGE frames for this test's session are kept.
        MessageHandler subscriber = m -> {
            if ("s9121".equals(SimpMessageHeaderAccessor.getSessionId(m.getHeaders()))
                    && SimpMessageType.MESSAGE == SimpMessageHeaderAccessor.getMessageType(m.getHeaders())) {
                received.add(m);
            }
        };
        clientOutboundChannel.subscribe(subscriber);
        try {
            StompHeaderAccessor connect = StompHeaderAccessor.create(StompCommand.CONNECT);
            connect.setSessionId("s9121");
            // CONNECT goes first so the session is known before the SUBSCRIBE frame registers
            // sub-0 on the examine's topic.
            clientInboundChannel.send(MessageBuilder.createMessage(new byte[0], connect.getMessageHeaders()));
            StompHeaderAccessor subscribe = StompHeaderAccessor.create(StompCommand.SUBSCRIBE);
            subscribe.setSessionId("s9121");
            subscribe.setSubscriptionId("sub-0");
            subscribe.setDestination("/topic/examine/91211");
            clientInboundChannel.send(MessageBuilder.createMessage(new byte[0], subscribe.getMessageHeaders()));
            // Inbound frames may be handled on another thread; the pause lets the subscription
            // exist before the report update broadcasts, or the message could be missed.
            Thread.sleep(300);

            // 报告书写页面修改报告
            mockMvc.perform(post("/reportwrite/reportWrite/updateReport").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"examineID\":91211,\"findings\":\"<div>胃窦黏膜光滑</div><div>未见溃疡</div>\"}"));

            // The broadcast arrives on another thread, so the test waits up to five seconds
            // instead of reading at once.
            Message<?> message = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(message);
            assertEquals("/topic/examine/91211", SimpMessageHeaderAccessor.getDestination(message.getHeaders()));
            // The payload is JSON bytes; the two div blocks of the posted findings become two
            // lines, which appear in JSON as the escaped sequence backslash-n.
            String payload = new String((byte[]) message.getPayload(), StandardCharsets.UTF_8);
            assertTrue(payload.contains("\"examineID\":91211") && payload.contains("胃窦黏膜光滑\\n未见溃疡"), payload);
        } finally {
            // Unsubscribing keeps this listener from collecting messages in later tests that share
            // the application context.
            clientOutboundChannel.unsubscribe(subscriber);
        }
        // The stored findings hold a real line break, and the save cleared the publish flag set
        // when the row was seeded.
        assertEquals("胃窦黏膜光滑\n未见溃疡", jdbcTemplate.queryForObject("select Findings from ReportInfo where ExamineID = 91211", String.class));
        assertEquals(0, jdbcTemplate.queryForObject("select PublishFlag from StudyInfo where ExamineID = 91211", Integer.class));
    }

    @Test
    void echoHandshakeNeedsAnExamineAndEchoesToTheExamineGroup() throws Exception {
        // The interceptor is built directly; it reads the user from the HTTP session and the
        // examine from request parameters.
        DjHandshakeInterceptor interceptor = new DjHandshakeInterceptor();
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/echo");
        // The same attributes map is reused for both handshakes and is filled only when a
        // handshake succeeds.
        request.setSession(login());
        Map<String, Object> attributes = new HashMap<>();
        // With no examineID parameter the handshake is refused.
        assertFalse(interceptor.beforeHandshake(new ServletServerHttpRequest(request), new ServletServerHttpResponse(
                new MockHttpServletResponse()), echoWebSocketHandler, attributes));
        request.setParameter("examineID", "91212");
        request.setParameter("regTime", "2026-12-10");
        // With examineID and regTime it is accepted, and the logged-in user's ID is copied into
        // the attributes.
        assertTrue(interceptor.beforeHandshake(new ServletServerHttpRequest(request), new ServletServerHttpResponse(
                new MockHttpServletResponse()), echoWebSocketHandler, attributes));
        assertEquals(USER_ID, attributes.get("userId"));

        // The mock session hands the handshake attributes to the handler, which is how it learns
        // the user and examine.
        WebSocketSession first = mock(WebSocketSession.class);
        when(first.getAttributes()).thenReturn(attributes);
        echoWebSocketHandler.afterConnectionEstablished(first);
        // The key is the user ID and the examine ID, each followed by a semicolon; regTime does
        // not appear in it.
        assertTrue(socketSessionHandler.getSessions().containsKey(USER_ID + ";91212;"));
        // The sender gets its own text back and then a "{}" message; both sends are checked on the
        // one mock session.
        echoWebSocketHandler.handleTextMessage(first, new TextMessage("叫号"));
        verify(first).sendMessage(new TextMessage("叫号"));
        verify(first).sendMessage(new TextMessage("{}"));
        // Closing the connection removes the same key from the session map.
        echoWebSocketHandler.afterConnectionClosed(first, org.springframework.web.socket.CloseStatus.NORMAL);
        assertFalse(socketSessionHandler.getSessions().containsKey(USER_ID + ";91212;"));
    }
}
