/*
 * Sets up both raw WebSocket and STOMP messaging in the same application. The /echo endpoint is
 * served by an EchoWebSocketHandler built around the injected EchoService, with
 * DjHandshakeInterceptor applied during the handshake. STOMP messages go through an in-memory
 * simple broker for destinations under /topic.
 */
package com.elrenia.config;

import com.elrenia.controller.socket.handler.DjHandshakeInterceptor;
import com.elrenia.controller.socket.handler.EchoWebSocketHandler;
import com.elrenia.controller.socket.service.EchoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * WebSocket配置：/echo 原生WebSocket（按检查流水号分组），/endpointWisely STOMP（简单代理/topic，叫号屏、审核、图像推送）
 */
@Configuration
@EnableWebSocket
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketConfigurer, WebSocketMessageBrokerConfigurer {

    @Autowired
    private EchoService echoService;

    /**
     * Declared as a bean method, so the call below returns this same container-managed instance
     * rather than a new handler.
     */
    @Bean
    public EchoWebSocketHandler echoWebSocketHandler() {
        return new EchoWebSocketHandler(echoService);
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // Any origin pattern is accepted for the handshake.
        registry.addHandler(echoWebSocketHandler(), "/echo")
                .addInterceptors(new DjHandshakeInterceptor())
                .setAllowedOriginPatterns("*");
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // The same path is registered twice: once for native WebSocket clients and once with a
        // SockJS fallback for clients that cannot open a WebSocket directly.
        registry.addEndpoint("/endpointWisely").setAllowedOriginPatterns("*");
        registry.addEndpoint("/endpointWisely").setAllowedOriginPatterns("*").withSockJS();
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        registry.enableSimpleBroker("/topic");
    }
}
