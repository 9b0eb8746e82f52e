package com.elrenia.controller.socket.service;

/**
 * Turns an incoming WebSocket text payload into the reply text that the echo handler logs and
 * sends back.
 */
public interface EchoService {
    String getMessage(String message);
}
