/*
 * Holds the identity of one WebSocket connection (user, examine, registration time and MAC
 * address) together with the session and the times used for its expiry. getEndSessionTime derives
 * the end time as SESSION_INVALID minutes after lastSessionTime when that is set, and otherwise
 * returns whatever was stored through the setter.
 */
package com.elrenia.socket.handler;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.web.socket.WebSocketSession;

public class SocketSessionInfo implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2336419757152341311L;
	/**
	 * Minutes added to lastSessionTime, so a last time of 10:00 gives an end time of 10:03.
	 */
	public static final int SESSION_INVALID = 3;

	private String examineID;
	private String regTime;
	private long userId;
	private String macAddress;
	private WebSocketSession webSocketSession;
	private Date lastSessionTime;
	private Date endSessionTime;

	public SocketSessionInfo() {

	}

	public SocketSessionInfo(long userId, String examineID, String regTime, String macAddress) {
		this();
		this.userId = userId;
		this.examineID = examineID;
		this.regTime = regTime;
		this.macAddress = macAddress;
	}

	public WebSocketSession getWebSocketSession() {
		return webSocketSession;
	}

	public void setWebSocketSession(WebSocketSession webSocketSession) {
		this.webSocketSession = webSocketSession;
	}

	public Date getLastSessionTime() {
		return lastSessionTime;
	}

	public void setLastSessionTime(Date lastSessionTime) {
		this.lastSessionTime = lastSessionTime;
	}

	/**
	 * Recomputes and stores the end time on each call while lastSessionTime is non-null, which
	 * overwrites any value passed to setEndSessionTime. When lastSessionTime is null, it returns
	 * the stored value, which may be null.
	 */
	public Date getEndSessionTime() {
		if (this.lastSessionTime != null) {
			endSessionTime = DateUtils.addMinutes(this.lastSessionTime, SESSION_INVALID);
		}
		return endSessionTime;
	}

	public void setEndSessionTime(Date endSessionTime) {
		this.endSessionTime = endSessionTime;
	}

	public void setExamineID(String examineID) {
		this.examineID = examineID;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getExamineID() {
		return examineID;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Needs webSocketSession to be set, because with none it throws NullPointerException.
	 */
	public String toString() {
		return "[userId:]" + this.userId + ",[sessionId:]" + this.webSocketSession.getId();
	}
}
