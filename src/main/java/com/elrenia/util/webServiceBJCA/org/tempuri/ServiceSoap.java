/*
 * Declares the client-side contract for a remote SOAP service. Each method stands for one
 * operation. The JAX-WS runtime turns a call into a request wrapper element built from the
 * arguments, sends it with the matching SOAPAction, and hands back the response's "out" element
 * converted to the Java return type. Every operation takes appName as its first argument. By their
 * operation names, the operations cover certificate lookup, time-stamp creation, verification
 * returning boolean or int, information queries taking an int type, and Base64 conversion. Several
 * come in pairs that differ only in taking String or byte[] data, and byte[] values travel as
 * xs:base64Binary. ServiceSoapImplService.getServiceSoapPort returns a proxy implementing this
 * interface.
 */
package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "serviceSoap", targetNamespace = "http://tempuri.org/")
@XmlSeeAlso({
    // Adds ObjectFactory to the JAXB context built for this interface, so its registry entries
    // become known too. A field declared with @XmlElementRef, such as VerifyTS.originalData of
    // type JAXBElement<byte[]>, names an XML element rather than a type. JAXB resolves such a
    // field through element declarations registered in a factory class like this one.
    ObjectFactory.class
})
public interface ServiceSoap {


    /**
     * 
     * @param sn
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetCert", action = "http://tempuri.org/GetCert")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetCert", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetCert")
    @ResponseWrapper(localName = "GetCertResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetCertResponse")
    @Action(input = "http://tempuri.org/GetCert", output = "http://tempuri.org/ServiceSoap/GetCertResponse")
    public String getCert(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "sn", targetNamespace = "http://tempuri.org/")
        String sn);

    /**
     * 
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetServerCertificate", action = "http://tempuri.org/GetServerCertificate")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetServerCertificate", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetServerCertificate")
    @ResponseWrapper(localName = "GetServerCertificateResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetServerCertificateResponse")
    @Action(input = "http://tempuri.org/GetServerCertificate", output = "http://tempuri.org/ServiceSoap/GetServerCertificateResponse")
    public String getServerCertificate(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTimeStampRequest1", action = "http://tempuri.org/CreateTimeStampRequest1")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTimeStampRequest1", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampRequest1")
    @ResponseWrapper(localName = "CreateTimeStampRequest1Response", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampRequest1Response")
    @Action(input = "http://tempuri.org/CreateTimeStampRequest1", output = "http://tempuri.org/ServiceSoap/CreateTimeStampRequest1Response")
    public String createTimeStampRequest1(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTimeStampRequest", action = "http://tempuri.org/CreateTimeStampRequest")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTimeStampRequest", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampRequest")
    @ResponseWrapper(localName = "CreateTimeStampRequestResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampRequestResponse")
    @Action(input = "http://tempuri.org/CreateTimeStampRequest", output = "http://tempuri.org/ServiceSoap/CreateTimeStampRequestResponse")
    public String createTimeStampRequest(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        byte[] inData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTimeStamp", action = "http://tempuri.org/CreateTimeStamp")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTimeStamp", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStamp")
    @ResponseWrapper(localName = "CreateTimeStampResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampResponse")
    @Action(input = "http://tempuri.org/CreateTimeStamp", output = "http://tempuri.org/ServiceSoap/CreateTimeStampResponse")
    public String createTimeStamp(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTimeStampNoCert", action = "http://tempuri.org/CreateTimeStampNoCert")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTimeStampNoCert", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampNoCert")
    @ResponseWrapper(localName = "CreateTimeStampNoCertResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTimeStampNoCertResponse")
    @Action(input = "http://tempuri.org/CreateTimeStampNoCert", output = "http://tempuri.org/ServiceSoap/CreateTimeStampNoCertResponse")
    public String createTimeStampNoCert(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTSByOriginalData", action = "http://tempuri.org/CreateTSByOriginalData")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTSByOriginalData", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSByOriginalData")
    @ResponseWrapper(localName = "CreateTSByOriginalDataResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSByOriginalDataResponse")
    @Action(input = "http://tempuri.org/CreateTSByOriginalData", output = "http://tempuri.org/ServiceSoap/CreateTSByOriginalDataResponse")
    public String createTSByOriginalData(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        byte[] inData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTSByOriginalData1", action = "http://tempuri.org/CreateTSByOriginalData1")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTSByOriginalData1", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSByOriginalData1")
    @ResponseWrapper(localName = "CreateTSByOriginalData1Response", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSByOriginalData1Response")
    @Action(input = "http://tempuri.org/CreateTSByOriginalData1", output = "http://tempuri.org/ServiceSoap/CreateTSByOriginalData1Response")
    public String createTSByOriginalData1(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param originalData
     * @param timeStamp
     * @param appName
     * @return
     *     returns int
     */
    @WebMethod(operationName = "VerifyTimeStamp1", action = "http://tempuri.org/VerifyTimeStamp1")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "VerifyTimeStamp1", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStamp1")
    @ResponseWrapper(localName = "VerifyTimeStamp1Response", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStamp1Response")
    @Action(input = "http://tempuri.org/VerifyTimeStamp1", output = "http://tempuri.org/ServiceSoap/VerifyTimeStamp1Response")
    public int verifyTimeStamp1(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "timeStamp", targetNamespace = "http://tempuri.org/")
        String timeStamp,
        @WebParam(name = "originalData", targetNamespace = "http://tempuri.org/")
        byte[] originalData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns boolean
     */
    @WebMethod(operationName = "VerifyTimeStamp", action = "http://tempuri.org/VerifyTimeStamp")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "VerifyTimeStamp", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStamp")
    @ResponseWrapper(localName = "VerifyTimeStampResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStampResponse")
    @Action(input = "http://tempuri.org/VerifyTimeStamp", output = "http://tempuri.org/ServiceSoap/VerifyTimeStampResponse")
    public boolean verifyTimeStamp(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param timeStamp
     * @param cert
     * @param appName
     * @return
     *     returns boolean
     */
    @WebMethod(operationName = "VerifyTimeStampByCert", action = "http://tempuri.org/VerifyTimeStampByCert")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "VerifyTimeStampByCert", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStampByCert")
    @ResponseWrapper(localName = "VerifyTimeStampByCertResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStampByCertResponse")
    @Action(input = "http://tempuri.org/VerifyTimeStampByCert", output = "http://tempuri.org/ServiceSoap/VerifyTimeStampByCertResponse")
    public boolean verifyTimeStampByCert(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "timeStamp", targetNamespace = "http://tempuri.org/")
        String timeStamp,
        @WebParam(name = "cert", targetNamespace = "http://tempuri.org/")
        String cert);

    /**
     * 
     * @param originalData
     * @param timeStamp
     * @param cert
     * @param appName
     * @return
     *     returns int
     */
    @WebMethod(operationName = "VerifyTimeStampByCert1", action = "http://tempuri.org/VerifyTimeStampByCert1")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "VerifyTimeStampByCert1", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStampByCert1")
    @ResponseWrapper(localName = "VerifyTimeStampByCert1Response", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTimeStampByCert1Response")
    @Action(input = "http://tempuri.org/VerifyTimeStampByCert1", output = "http://tempuri.org/ServiceSoap/VerifyTimeStampByCert1Response")
    public int verifyTimeStampByCert1(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "timeStamp", targetNamespace = "http://tempuri.org/")
        String timeStamp,
        @WebParam(name = "cert", targetNamespace = "http://tempuri.org/")
        String cert,
        @WebParam(name = "originalData", targetNamespace = "http://tempuri.org/")
        byte[] originalData);

    /**
     * 
     * @param type
     * @param tsResponseData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetTimeStampInfo", action = "http://tempuri.org/GetTimeStampInfo")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetTimeStampInfo", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetTimeStampInfo")
    @ResponseWrapper(localName = "GetTimeStampInfoResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetTimeStampInfoResponse")
    @Action(input = "http://tempuri.org/GetTimeStampInfo", output = "http://tempuri.org/ServiceSoap/GetTimeStampInfoResponse")
    public String getTimeStampInfo(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "tsResponseData", targetNamespace = "http://tempuri.org/")
        String tsResponseData,
        @WebParam(name = "type", targetNamespace = "http://tempuri.org/")
        int type);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "Base64Encode", action = "http://tempuri.org/Base64Encode")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "Base64Encode", targetNamespace = "http://tempuri.org/", className = "org.tempuri.Base64Encode")
    @ResponseWrapper(localName = "Base64EncodeResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.Base64EncodeResponse")
    @Action(input = "http://tempuri.org/Base64Encode", output = "http://tempuri.org/ServiceSoap/Base64EncodeResponse")
    public String base64Encode(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        byte[] inData);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns byte[]
     */
    @WebMethod(operationName = "Base64Decode", action = "http://tempuri.org/Base64Decode")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "Base64Decode", targetNamespace = "http://tempuri.org/", className = "org.tempuri.Base64Decode")
    @ResponseWrapper(localName = "Base64DecodeResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.Base64DecodeResponse")
    @Action(input = "http://tempuri.org/Base64Decode", output = "http://tempuri.org/ServiceSoap/Base64DecodeResponse")
    public byte[] base64Decode(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param isAttachCert
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTSRequest", action = "http://tempuri.org/CreateTSRequest")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTSRequest", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSRequest")
    @ResponseWrapper(localName = "CreateTSRequestResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSRequestResponse")
    @Action(input = "http://tempuri.org/CreateTSRequest", output = "http://tempuri.org/ServiceSoap/CreateTSRequestResponse")
    public String createTSRequest(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        byte[] inData,
        @WebParam(name = "isAttachCert", targetNamespace = "http://tempuri.org/")
        boolean isAttachCert);

    /**
     * 
     * @param inData
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "CreateTS", action = "http://tempuri.org/CreateTS")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "CreateTS", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTS")
    @ResponseWrapper(localName = "CreateTSResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.CreateTSResponse")
    @Action(input = "http://tempuri.org/CreateTS", output = "http://tempuri.org/ServiceSoap/CreateTSResponse")
    public String createTS(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "inData", targetNamespace = "http://tempuri.org/")
        String inData);

    /**
     * 
     * @param originalData
     * @param timeStamp
     * @param appName
     * @return
     *     returns int
     */
    @WebMethod(operationName = "VerifyTS", action = "http://tempuri.org/VerifyTS")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "VerifyTS", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTS")
    @ResponseWrapper(localName = "VerifyTSResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTSResponse")
    @Action(input = "http://tempuri.org/VerifyTS", output = "http://tempuri.org/ServiceSoap/VerifyTSResponse")
    public int verifyTS(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "timeStamp", targetNamespace = "http://tempuri.org/")
        String timeStamp,
        @WebParam(name = "originalData", targetNamespace = "http://tempuri.org/")
        byte[] originalData);

    /**
     * 
     * @param timeStamp
     * @param cert
     * @param originalData
     * @param appName
     * @return
     *     returns int
     */
    @WebMethod(operationName = "VerifyTSByCert", action = "http://tempuri.org/VerifyTSByCert")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "VerifyTSByCert", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTSByCert")
    @ResponseWrapper(localName = "VerifyTSByCertResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.VerifyTSByCertResponse")
    @Action(input = "http://tempuri.org/VerifyTSByCert", output = "http://tempuri.org/ServiceSoap/VerifyTSByCertResponse")
    public int verifyTSByCert(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "timeStamp", targetNamespace = "http://tempuri.org/")
        String timeStamp,
        @WebParam(name = "cert", targetNamespace = "http://tempuri.org/")
        String cert,
        @WebParam(name = "originalData", targetNamespace = "http://tempuri.org/")
        byte[] originalData);

    /**
     * 
     * @param type
     * @param timeStamp
     * @param appName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "GetTSInfo", action = "http://tempuri.org/GetTSInfo")
    @WebResult(name = "out", targetNamespace = "http://tempuri.org/")
    @RequestWrapper(localName = "GetTSInfo", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetTSInfo")
    @ResponseWrapper(localName = "GetTSInfoResponse", targetNamespace = "http://tempuri.org/", className = "org.tempuri.GetTSInfoResponse")
    @Action(input = "http://tempuri.org/GetTSInfo", output = "http://tempuri.org/ServiceSoap/GetTSInfoResponse")
    public String getTSInfo(
        @WebParam(name = "appName", targetNamespace = "http://tempuri.org/")
        String appName,
        @WebParam(name = "timeStamp", targetNamespace = "http://tempuri.org/")
        String timeStamp,
        @WebParam(name = "type", targetNamespace = "http://tempuri.org/")
        int type);

}
