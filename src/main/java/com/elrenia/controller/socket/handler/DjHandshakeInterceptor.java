/*
 * Admits a WebSocket handshake only when the request carries an examineID parameter. It copies the
 * session user's ID and MAC address, plus examineID and regTime, into the handshake attributes.
 * Those attributes become the WebSocket session's attribute map, where the echo handler later
 * reads examineID.
 */
package com.elrenia.controller.socket.handler;

import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.util.StringUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.HandshakeInterceptor;

public class DjHandshakeInterceptor implements HandshakeInterceptor {
	
	@Override
	public boolean beforeHandshake(ServerHttpRequest request,
			ServerHttpResponse response, WebSocketHandler wsHandler,
			Map<String, Object> attributes) throws Exception {
		// The cast assumes a servlet container; the HTTP session holds the logged-in user under
		// the key read on the next line.
		HttpServletRequest req = ((ServletServerHttpRequest) request).getServletRequest();  
		SysUserInfo sysUserInfo = (SysUserInfo) req.getSession().getAttribute("sessionUser_WebUIS_");
		String examineID = req.getParameter("examineID");
		String regTime = req.getParameter("regTime");
		// Returning false rejects the handshake, so no WebSocket session is opened for this
		// request.
		if(StringUtil.isEmpty(examineID)){
			return  false;  
		}else{
			// regTime is stored as received and may be null when the parameter is absent.
			attributes.put("userId", sysUserInfo.getUserInfoID());
			attributes.put("examineID", examineID);
			attributes.put("regTime", regTime);
			attributes.put("macAddress",sysUserInfo.getMacAddress());
			return  true;  
		}
	}

	@Override
	public void afterHandshake(ServerHttpRequest request,
			ServerHttpResponse response, WebSocketHandler wsHandler,
			Exception exception) {
		
	}

}
