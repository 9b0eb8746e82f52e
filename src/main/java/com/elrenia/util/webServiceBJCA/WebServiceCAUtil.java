/*
 * Calls a remote SOAP timestamp service through an Apache CXF JAX-WS proxy to build timestamp
 * requests, create timestamps and verify a timestamp against its original data. Each static method
 * builds a new proxy for the given endpoint, makes one service call, logs the reply and returns
 * it. The methods share only the logger.
 */
package com.elrenia.util.webServiceBJCA;

import com.elrenia.util.webServiceBJCA.org.tempuri.ServiceSoap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @description 调用数字签名服务端提供的webService进行时间戳的获取，
 * 时间戳验证等操作，
 * 其中createTS方法和createTSRequest方法需要传原始数据参数
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webServiceCAUtil")
public class WebServiceCAUtil {
    private static Logger logger = LoggerFactory.getLogger(WebServiceCAUtil.class);

    public static String createTSRequest(String endpoint,String appName,String originData){
        JaxWsProxyFactoryBean bean = new JaxWsProxyFactoryBean();
        bean.setAddress(endpoint);
        bean.setServiceClass(ServiceSoap.class);
        ServiceSoap ws = (ServiceSoap)bean.create();
        // The original data is turned into bytes with the platform default charset, so verifyTS
        // must run under the same charset for the bytes to match. A null originData throws
        // NullPointerException before any request is sent.
        String tsRequest = ws.createTSRequest(appName,originData.getBytes(),true);
        logger.info("createTSRequest返回参数:"+tsRequest);
        return  tsRequest;
    }
    public static String createTS(String endpoint,String appName,String originData){
        JaxWsProxyFactoryBean bean = new JaxWsProxyFactoryBean();
        bean.setAddress(endpoint);
        bean.setServiceClass(ServiceSoap.class);
        ServiceSoap ws = (ServiceSoap)bean.create();
        // Unlike the other two calls, this one sends originData as a string, not as bytes.
        String tsRequest = ws.createTS(appName,originData);
        logger.info("createTS返回参数:"+tsRequest);
        return  tsRequest;
    }

    public static int verifyTS(String endpoint,String appName,String originData,String timeStamp){
        JaxWsProxyFactoryBean bean = new JaxWsProxyFactoryBean();
        bean.setAddress(endpoint);
        bean.setServiceClass(ServiceSoap.class);
        ServiceSoap ws = (ServiceSoap)bean.create();
        // The service takes the timestamp before the data bytes, which is the reverse of this
        // wrapper's parameter order.
        int result = ws.verifyTS(appName,timeStamp,originData.getBytes());
        logger.info("createTS返回参数:"+result);
        return result;
    }
    /**
     * Sends one sample createTSRequest to a fixed endpoint and logs the reply.
     */
    public static void main(String[] args) {
        JaxWsProxyFactoryBean bean = new JaxWsProxyFactoryBean();
        bean.setAddress("http://203.0.113.10:8088/webservice/services/SecurityEngineDeal?wsdl");
        bean.setServiceClass(ServiceSoap.class);
        ServiceSoap ws = (ServiceSoap)bean.create();
        String tsRequest = ws.createTSRequest("TSSSM2","13".getBytes(),true);
        logger.info("createTSRequest返回参数:"+tsRequest);
    }
}
