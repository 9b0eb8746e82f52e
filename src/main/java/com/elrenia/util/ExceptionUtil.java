/*
 * Turns an exception into a response map: logs it, sets returnCode to "0", and puts a message in
 * returnContent, passing through the message of the project's own controller, service and payment
 * exceptions and replacing all others with fixed text.
 */
package com.elrenia.util;

import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.PayException;
import com.elrenia.support.exception.ServiceException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;

public class ExceptionUtil {
	
	//日志信息
	private static final Logger logger = LoggerFactory.getLogger(ExceptionUtil.class);
	
	public static Map<String, Object> instanceofException(Exception e,Map<String, Object> map) {
		logger.info("发生异常：",e);
		map.put("returnCode", "0");
        if (e instanceof ControllerException) {
        	map.put("returnContent", e.getMessage());   
        }else if (e instanceof ServiceException) {
        	map.put("returnContent", e.getMessage());  
        }else if (e instanceof PayException) {
        	map.put("returnContent", e.getMessage());  
        }else if(e instanceof DataIntegrityViolationException){
			logger.info("保存信息字符过长!",e);
			map.put("returnContent", "保存信息字符过长!");
        }else{
        	map.put("returnContent", "数据异常，请联系管理员!");
        }
		return map;
	}
	
}
