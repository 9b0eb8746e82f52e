/*
 * Echo service that returns each message exactly as received.
 */
package com.elrenia.controller.socket.service.impl;

import com.elrenia.controller.socket.service.EchoService;

import org.springframework.stereotype.Service;

/**
 * 回声服务：原样返回收到的消息
 */
@Service
public class DefaultEchoService implements EchoService {

    @Override
    public String getMessage(String message) {
        // Returns the same reference, so null in gives null out.
        return message;
    }
}
