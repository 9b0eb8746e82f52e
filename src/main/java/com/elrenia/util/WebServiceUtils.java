/*
 * Calls a SOAP operation through an Apache CXF dynamic client built from the endpoint's WSDL, and
 * returns the first result as a string.
 */
package com.elrenia.util;

import com.elrenia.support.exception.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;

/**
 * 调用第三方 WebService 接口
 * 支持：
 *      Axis2 RPC方式调用，有返回值
 */
public class WebServiceUtils {
    private static Log logger = LogFactory.getLog(WebServiceUtils.class);

    /**
     * Axis2 JAXWS 调用webservice接口
     *
     * @param endpoint
     * @param localPart
     * @param opArgs
     * @param namespaceURI
     * @param opReturnType
     * @return
     */
    public static String axis2RPCInvoke(String endpoint, String localPart, Object[] opArgs, String namespaceURI, Class<?>[] opReturnType ){
        try{
            // A new factory and client are created on every call, so each call loads the WSDL
            // again.
            JaxWsDynamicClientFactory dcf = JaxWsDynamicClientFactory.newInstance();
            Client client = dcf.createClient(endpoint);

            Object[] objects = client.invoke(localPart ,  opArgs);

            // Only the first returned object is used. An empty or null result fails here and is
            // handled by the catch block.
            return objects[0].toString();
        }catch (Exception e){
            logger.info("RPC调用AXIS2 webservice异常，------begin");
            logger.info("RPC调用AXIS2 webservice异常，------", e);
            logger.info("RPC调用AXIS2 webservice异常，------end");
            // Any failure is logged with its stack trace and rethrown as ServiceException without
            // the original exception as its cause.
            throw new ServiceException("调用webservice异常");
        }
    }
}
