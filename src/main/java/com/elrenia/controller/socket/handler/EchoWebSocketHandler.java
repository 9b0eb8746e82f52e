/*
 * Handles text WebSocket traffic for sessions opened through the handshake interceptor. Each new
 * session is registered with the shared SocketSessionHandler. Each incoming message is turned into
 * a reply by EchoService, sent back to the sender, and followed by a JSON push addressed by the
 * session's examineID attribute. A transport error or a close removes the session from the
 * registry again.
 */
package com.elrenia.controller.socket.handler;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.controller.socket.service.EchoService;
import com.elrenia.socket.handler.SocketSessionHandler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

public class EchoWebSocketHandler extends TextWebSocketHandler {

    private Log logger = LogFactory.getLog(EchoWebSocketHandler.class);
    
    /**
     * Field-injected after construction, so it is not yet set inside the constructor.
     */
    @Autowired
    private SocketSessionHandler handler;
	
    private final EchoService echoService;

    public EchoWebSocketHandler(EchoService echoService) {
        this.echoService = echoService;
    }
    
    /**
     * 连接建立后调用的方法
     */
	@Override
	public void afterConnectionEstablished(WebSocketSession session)
			throws Exception {
		handler.addSession(session);
	}

	@Override
	public void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
		String echoMessage = echoService.getMessage(message.getPayload());
		logger.info(echoMessage);
		session.sendMessage(new TextMessage(echoMessage));
		JSONObject object = new JSONObject();
		// examineID was put into the attributes by the handshake interceptor, which rejects any
		// handshake without one.
		String examineID = (String)session.getAttributes().get("examineID");
		handler.send2User(examineID, object.toJSONString());
	}
	 
	/**
	 * 功能说明：通信错误时调用
	 */
	@Override
	public void handleTransportError(WebSocketSession session,
			Throwable exception) throws Exception {
		// The session is closed with SERVER_ERROR before it is removed from the registry.
		session.close(CloseStatus.SERVER_ERROR);
		handler.removeSessionByUserId(session);
	}
	 
	
	/**
	 * 功能说明：连接关闭后调用
	 */
	@Override
	public void afterConnectionClosed(WebSocketSession session,
			CloseStatus status) throws Exception {
		handler.removeSessionByUserId(session);
	}	
	

}
