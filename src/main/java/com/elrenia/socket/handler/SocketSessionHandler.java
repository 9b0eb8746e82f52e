/*
 * Keeps a registry of open WebSocket sessions keyed by "userId;examineID;macAddress", with each
 * part read from the session's attributes, and broadcasts text to every session registered under
 * one examine ID. Connections enter through addSession or createOne and leave through
 * removeSessionByUserId, which rebuilds the same key from the same attributes. send2User walks the
 * map and drops any session whose send fails. The map starts as a Guava concurrent map, so entries
 * can be removed while it is being iterated.
 */
package com.elrenia.socket.handler;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

@Component
public final class SocketSessionHandler {
	private static final Log logger = LogFactory.getLog(SocketSessionHandler.class);

	private Map<String, SocketSessionInfo> sessions;

	private SocketSessionHandler() {
		sessions = Maps.newConcurrentMap();
	}

	public synchronized void addSession(WebSocketSession socket) throws Exception {
		String eid = (String) socket.getAttributes().get("examineID");
		logger.info("addSession by examineID:" + eid);
		createOne(socket);
	}
	
	/**
	 * userId must be present, because unboxing a null Long throws NullPointerException. For
	 * example, userId 7, examineID "E1" and macAddress "aa" give the key "7;E1;aa". A second
	 * connection with the same three values replaces the earlier entry.
	 */
	public synchronized SocketSessionInfo createOne(WebSocketSession socket) {
		String examineID = (String) socket.getAttributes().get("examineID");
		Long userId = (Long) socket.getAttributes().get("userId");
		String regTime = (String) socket.getAttributes().get("regTime");
		String macAddress = (String) socket.getAttributes().get("macAddress");

		SocketSessionInfo obj = new SocketSessionInfo(userId.longValue(), examineID, regTime, macAddress);
		obj.setWebSocketSession(socket);
		sessions.put(userId + ";" + examineID+";"+macAddress, obj);
		return obj;
	}
	
	/**
	 * Only an exact key match is removed, so a session missing one of the three attributes yields
	 * a key such as "7;null;aa".
	 */
	public void removeSessionByUserId(WebSocketSession socket) {
		String examineID = (String) socket.getAttributes().get("examineID");
		Long userId = (Long) socket.getAttributes().get("userId");
		String macAddress = (String) socket.getAttributes().get("macAddress");
		
		for(Map.Entry<String, SocketSessionInfo> sessionMap : sessions.entrySet()) {
			if(sessionMap.getKey().equals(userId + ";" + examineID +";"+macAddress)) {
				sessions.remove(sessionMap.getKey());
			}
		}
	}

	public void send2User(String eid, String message) {
		logger.info("send message:" + eid);
		// 发送消息给同一考试下的用户
		sendSessionListByExamineID(eid, message);
	}

	private void sendSessionListByExamineID(String eid, String message) {
		for(Map.Entry<String, SocketSessionInfo> sessionMap : sessions.entrySet()) {
			// Index 1 is the examineID segment of the key, so a key "7;E1;aa" matches eid "E1".
			String key[] = sessionMap.getKey().split(";");
			
			if (key[1].trim().equals(eid)) {
				try {
					WebSocketSession socket = sessionMap.getValue().getWebSocketSession();
					// Locking on the session serialises sends on that one session when several
					// threads broadcast at once.
					synchronized (socket) {
						socket.sendMessage(new TextMessage(message));
					}
				} catch (IOException e) {
					// A failed send removes the entry and closes the session, and any error raised
					// while closing is ignored.
					sessions.remove(sessionMap.getKey());
					try {
						sessionMap.getValue().getWebSocketSession().close();
					} catch (IOException e1) {
					}
				}
			}
		}
	}
	
	public SocketSessionInfo getSessionByExamineID(Long userId, Long eid, String regTime, String macAddress) {
		for (Map.Entry<String, SocketSessionInfo> session : sessions.entrySet()) {
			// eid is joined into the key as text, so eid 5 matches a key such as "7;5;aa".
			if (session.getKey().equals(userId + ";" + eid +";"+macAddress)) {
				return session.getValue();
			}
		}
		return null;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, SocketSessionInfo> getSessions() {
		return sessions;
	}

	/**
	 * The removal loops above rely on the map allowing removal during iteration.
	 */
	public void setSessions(Map<String, SocketSessionInfo> sessions) {
		this.sessions = sessions;
	}

}
