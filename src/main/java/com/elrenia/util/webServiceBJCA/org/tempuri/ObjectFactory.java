/*
 * Binds the XML of a SOAP timestamp and certificate service to JAXB types: twenty request and
 * reply messages, plus three byte-array child elements. Static QName constants hold every element
 * name. Plain factory methods return empty message beans, and annotated overloads wrap a bean or
 * byte array in a JAXBElement that carries the matching QName. When a context is built from this
 * class or its package, JAXB reads the @XmlElementDecl annotations. It then uses them to choose
 * the Java type for each incoming element and the element name for each outgoing one.
 */
package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _VerifyTimeStampByCert1_QNAME = new QName("http://tempuri.org/", "VerifyTimeStampByCert1");
    private final static QName _Base64Encode_QNAME = new QName("http://tempuri.org/", "Base64Encode");
    private final static QName _GetServerCertificateResponse_QNAME = new QName("http://tempuri.org/", "GetServerCertificateResponse");
    private final static QName _GetTimeStampInfo_QNAME = new QName("http://tempuri.org/", "GetTimeStampInfo");
    private final static QName _Base64EncodeResponse_QNAME = new QName("http://tempuri.org/", "Base64EncodeResponse");
    private final static QName _VerifyTimeStampResponse_QNAME = new QName("http://tempuri.org/", "VerifyTimeStampResponse");
    private final static QName _CreateTimeStampNoCert_QNAME = new QName("http://tempuri.org/", "CreateTimeStampNoCert");
    private final static QName _CreateTimeStampNoCertResponse_QNAME = new QName("http://tempuri.org/", "CreateTimeStampNoCertResponse");
    private final static QName _VerifyTimeStampByCert_QNAME = new QName("http://tempuri.org/", "VerifyTimeStampByCert");
    private final static QName _CreateTimeStampRequest1Response_QNAME = new QName("http://tempuri.org/", "CreateTimeStampRequest1Response");
    private final static QName _Base64Decode_QNAME = new QName("http://tempuri.org/", "Base64Decode");
    /**
     * CreateTS and CreateTimeStamp, like the other short and long pairs such as VerifyTS and
     * VerifyTimeStamp or GetTSInfo and GetTimeStampInfo, are separate elements with separate
     * constants and bean classes. Mixing them up would put the wrong element name on the wire.
     */
    private final static QName _CreateTS_QNAME = new QName("http://tempuri.org/", "CreateTS");
    private final static QName _CreateTimeStampResponse_QNAME = new QName("http://tempuri.org/", "CreateTimeStampResponse");
    private final static QName _CreateTimeStampRequestResponse_QNAME = new QName("http://tempuri.org/", "CreateTimeStampRequestResponse");
    private final static QName _VerifyTimeStamp1Response_QNAME = new QName("http://tempuri.org/", "VerifyTimeStamp1Response");
    private final static QName _CreateTSByOriginalData1_QNAME = new QName("http://tempuri.org/", "CreateTSByOriginalData1");
    private final static QName _CreateTSRequestResponse_QNAME = new QName("http://tempuri.org/", "CreateTSRequestResponse");
    private final static QName _GetTimeStampInfoResponse_QNAME = new QName("http://tempuri.org/", "GetTimeStampInfoResponse");
    private final static QName _CreateTSByOriginalDataResponse_QNAME = new QName("http://tempuri.org/", "CreateTSByOriginalDataResponse");
    private final static QName _GetCert_QNAME = new QName("http://tempuri.org/", "GetCert");
    private final static QName _VerifyTimeStamp1_QNAME = new QName("http://tempuri.org/", "VerifyTimeStamp1");
    private final static QName _VerifyTimeStampByCertResponse_QNAME = new QName("http://tempuri.org/", "VerifyTimeStampByCertResponse");
    private final static QName _VerifyTSByCertResponse_QNAME = new QName("http://tempuri.org/", "VerifyTSByCertResponse");
    private final static QName _VerifyTSResponse_QNAME = new QName("http://tempuri.org/", "VerifyTSResponse");
    private final static QName _VerifyTSByCert_QNAME = new QName("http://tempuri.org/", "VerifyTSByCert");
    private final static QName _Base64DecodeResponse_QNAME = new QName("http://tempuri.org/", "Base64DecodeResponse");
    private final static QName _CreateTSByOriginalData_QNAME = new QName("http://tempuri.org/", "CreateTSByOriginalData");
    private final static QName _CreateTimeStamp_QNAME = new QName("http://tempuri.org/", "CreateTimeStamp");
    private final static QName _CreateTSRequest_QNAME = new QName("http://tempuri.org/", "CreateTSRequest");
    private final static QName _VerifyTS_QNAME = new QName("http://tempuri.org/", "VerifyTS");
    private final static QName _GetCertResponse_QNAME = new QName("http://tempuri.org/", "GetCertResponse");
    private final static QName _CreateTSResponse_QNAME = new QName("http://tempuri.org/", "CreateTSResponse");
    private final static QName _GetTSInfoResponse_QNAME = new QName("http://tempuri.org/", "GetTSInfoResponse");
    private final static QName _VerifyTimeStamp_QNAME = new QName("http://tempuri.org/", "VerifyTimeStamp");
    private final static QName _CreateTSByOriginalData1Response_QNAME = new QName("http://tempuri.org/", "CreateTSByOriginalData1Response");
    private final static QName _GetServerCertificate_QNAME = new QName("http://tempuri.org/", "GetServerCertificate");
    private final static QName _CreateTimeStampRequest_QNAME = new QName("http://tempuri.org/", "CreateTimeStampRequest");
    private final static QName _VerifyTimeStampByCert1Response_QNAME = new QName("http://tempuri.org/", "VerifyTimeStampByCert1Response");
    private final static QName _CreateTimeStampRequest1_QNAME = new QName("http://tempuri.org/", "CreateTimeStampRequest1");
    private final static QName _GetTSInfo_QNAME = new QName("http://tempuri.org/", "GetTSInfo");
    /**
     * Unlike the constants above, this name and the next two are local child elements. The same
     * QName object is reused by every scoped declaration that shares the local name: here, the
     * inData wrappers for CreateTSByOriginalData, Base64Encode, CreateTSRequest and
     * CreateTimeStampRequest. The constant is named after only one of those scopes.
     */
    private final static QName _CreateTSByOriginalDataInData_QNAME = new QName("http://tempuri.org/", "inData");
    /**
     * Shared the same way by the originalData wrappers scoped to VerifyTimeStampByCert1,
     * VerifyTSByCert, VerifyTS and VerifyTimeStamp1.
     */
    private final static QName _VerifyTimeStampByCert1OriginalData_QNAME = new QName("http://tempuri.org/", "originalData");
    /**
     * Used by a single wrapper, the out child inside Base64DecodeResponse.
     */
    private final static QName _Base64DecodeResponseOut_QNAME = new QName("http://tempuri.org/", "out");

    /**
     * The public no-argument constructor lets JAXB create the registry when it needs to call the
     * factory methods. The object keeps no instance state, since every field is static and final.
     */
    public ObjectFactory() {
    }

    /**
     * Each no-argument factory returns a new, unpopulated message bean. A caller fills it and,
     * when a named root element is needed for marshalling, passes it to the one-argument overload
     * with the same method name. The overloads differ only in that parameter, so the argument
     * count picks between them.
     */
    public CreateTS createCreateTS() {
        return new CreateTS();
    }

    /**
     * The request bean for the decode operation. Its reply type, Base64DecodeResponse, is the only
     * reply here with a scoped byte-array child, built by createBase64DecodeResponseOut.
     */
    public Base64Decode createBase64Decode() {
        return new Base64Decode();
    }

    public CreateTimeStampRequestResponse createCreateTimeStampRequestResponse() {
        return new CreateTimeStampRequestResponse();
    }

    public CreateTimeStampResponse createCreateTimeStampResponse() {
        return new CreateTimeStampResponse();
    }

    public CreateTSByOriginalData1 createCreateTSByOriginalData1() {
        return new CreateTSByOriginalData1();
    }

    public VerifyTimeStamp1Response createVerifyTimeStamp1Response() {
        return new VerifyTimeStamp1Response();
    }

    public CreateTSByOriginalDataResponse createCreateTSByOriginalDataResponse() {
        return new CreateTSByOriginalDataResponse();
    }

    public GetCert createGetCert() {
        return new GetCert();
    }

    public CreateTSRequestResponse createCreateTSRequestResponse() {
        return new CreateTSRequestResponse();
    }

    public GetTimeStampInfoResponse createGetTimeStampInfoResponse() {
        return new GetTimeStampInfoResponse();
    }

    /**
     * VerifyTimeStampByCert1 is one of four request types that carry an originalData child. Each
     * has its own scoped byte-array wrapper further down, and all of them share one QName.
     */
    public VerifyTimeStampByCert1 createVerifyTimeStampByCert1() {
        return new VerifyTimeStampByCert1();
    }

    /**
     * Base64Encode receives its payload as an inData child. That child is built with
     * createBase64EncodeInData, not with a global element.
     */
    public Base64Encode createBase64Encode() {
        return new Base64Encode();
    }

    public GetServerCertificateResponse createGetServerCertificateResponse() {
        return new GetServerCertificateResponse();
    }

    public GetTimeStampInfo createGetTimeStampInfo() {
        return new GetTimeStampInfo();
    }

    public VerifyTimeStampResponse createVerifyTimeStampResponse() {
        return new VerifyTimeStampResponse();
    }

    public Base64EncodeResponse createBase64EncodeResponse() {
        return new Base64EncodeResponse();
    }

    public CreateTimeStampRequest1Response createCreateTimeStampRequest1Response() {
        return new CreateTimeStampRequest1Response();
    }

    public VerifyTimeStampByCert createVerifyTimeStampByCert() {
        return new VerifyTimeStampByCert();
    }

    public CreateTimeStampNoCert createCreateTimeStampNoCert() {
        return new CreateTimeStampNoCert();
    }

    public CreateTimeStampNoCertResponse createCreateTimeStampNoCertResponse() {
        return new CreateTimeStampNoCertResponse();
    }

    public CreateTSResponse createCreateTSResponse() {
        return new CreateTSResponse();
    }

    public GetTSInfoResponse createGetTSInfoResponse() {
        return new GetTSInfoResponse();
    }

    public GetCertResponse createGetCertResponse() {
        return new GetCertResponse();
    }

    /**
     * VerifyTS has a scoped originalData wrapper in this registry, but VerifyTimeStamp, created
     * below, has none. Code that works for one of them does not carry over to the other.
     */
    public VerifyTS createVerifyTS() {
        return new VerifyTS();
    }

    public CreateTSByOriginalData1Response createCreateTSByOriginalData1Response() {
        return new CreateTSByOriginalData1Response();
    }

    public GetServerCertificate createGetServerCertificate() {
        return new GetServerCertificate();
    }

    public VerifyTimeStamp createVerifyTimeStamp() {
        return new VerifyTimeStamp();
    }

    public CreateTimeStampRequest1 createCreateTimeStampRequest1() {
        return new CreateTimeStampRequest1();
    }

    public CreateTimeStampRequest createCreateTimeStampRequest() {
        return new CreateTimeStampRequest();
    }

    public VerifyTimeStampByCert1Response createVerifyTimeStampByCert1Response() {
        return new VerifyTimeStampByCert1Response();
    }

    public GetTSInfo createGetTSInfo() {
        return new GetTSInfo();
    }

    public VerifyTimeStamp1 createVerifyTimeStamp1() {
        return new VerifyTimeStamp1();
    }

    public VerifyTSByCertResponse createVerifyTSByCertResponse() {
        return new VerifyTSByCertResponse();
    }

    public VerifyTSResponse createVerifyTSResponse() {
        return new VerifyTSResponse();
    }

    public VerifyTimeStampByCertResponse createVerifyTimeStampByCertResponse() {
        return new VerifyTimeStampByCertResponse();
    }

    /**
     * CreateTSByOriginalData has a scoped inData wrapper, while CreateTSByOriginalData1, created
     * above, has none here.
     */
    public CreateTSByOriginalData createCreateTSByOriginalData() {
        return new CreateTSByOriginalData();
    }

    public Base64DecodeResponse createBase64DecodeResponse() {
        return new Base64DecodeResponse();
    }

    public VerifyTSByCert createVerifyTSByCert() {
        return new VerifyTSByCert();
    }

    /**
     * CreateTSRequest and CreateTimeStampRequest each have a scoped inData wrapper;
     * CreateTimeStampRequest1 does not.
     */
    public CreateTSRequest createCreateTSRequest() {
        return new CreateTSRequest();
    }

    public CreateTimeStamp createCreateTimeStamp() {
        return new CreateTimeStamp();
    }

    /**
     * Each annotated one-argument overload wraps its bean in a JAXBElement. It passes the matching
     * global QName, the bean's class as the declared type, and null as the scope, which makes the
     * element global and usable as a document root. For example, createBase64Encode(bean) yields
     * an element named Base64Encode in the service namespace whose content comes from the bean. A
     * null value is accepted, and JAXBElement then reports the element as nil.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStampByCert1")
    public JAXBElement<VerifyTimeStampByCert1> createVerifyTimeStampByCert1(VerifyTimeStampByCert1 value) {
        return new JAXBElement<VerifyTimeStampByCert1>(_VerifyTimeStampByCert1_QNAME, VerifyTimeStampByCert1.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "Base64Encode")
    public JAXBElement<Base64Encode> createBase64Encode(Base64Encode value) {
        return new JAXBElement<Base64Encode>(_Base64Encode_QNAME, Base64Encode.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetServerCertificateResponse")
    public JAXBElement<GetServerCertificateResponse> createGetServerCertificateResponse(GetServerCertificateResponse value) {
        return new JAXBElement<GetServerCertificateResponse>(_GetServerCertificateResponse_QNAME, GetServerCertificateResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetTimeStampInfo")
    public JAXBElement<GetTimeStampInfo> createGetTimeStampInfo(GetTimeStampInfo value) {
        return new JAXBElement<GetTimeStampInfo>(_GetTimeStampInfo_QNAME, GetTimeStampInfo.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "Base64EncodeResponse")
    public JAXBElement<Base64EncodeResponse> createBase64EncodeResponse(Base64EncodeResponse value) {
        return new JAXBElement<Base64EncodeResponse>(_Base64EncodeResponse_QNAME, Base64EncodeResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStampResponse")
    public JAXBElement<VerifyTimeStampResponse> createVerifyTimeStampResponse(VerifyTimeStampResponse value) {
        return new JAXBElement<VerifyTimeStampResponse>(_VerifyTimeStampResponse_QNAME, VerifyTimeStampResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampNoCert")
    public JAXBElement<CreateTimeStampNoCert> createCreateTimeStampNoCert(CreateTimeStampNoCert value) {
        return new JAXBElement<CreateTimeStampNoCert>(_CreateTimeStampNoCert_QNAME, CreateTimeStampNoCert.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampNoCertResponse")
    public JAXBElement<CreateTimeStampNoCertResponse> createCreateTimeStampNoCertResponse(CreateTimeStampNoCertResponse value) {
        return new JAXBElement<CreateTimeStampNoCertResponse>(_CreateTimeStampNoCertResponse_QNAME, CreateTimeStampNoCertResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStampByCert")
    public JAXBElement<VerifyTimeStampByCert> createVerifyTimeStampByCert(VerifyTimeStampByCert value) {
        return new JAXBElement<VerifyTimeStampByCert>(_VerifyTimeStampByCert_QNAME, VerifyTimeStampByCert.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampRequest1Response")
    public JAXBElement<CreateTimeStampRequest1Response> createCreateTimeStampRequest1Response(CreateTimeStampRequest1Response value) {
        return new JAXBElement<CreateTimeStampRequest1Response>(_CreateTimeStampRequest1Response_QNAME, CreateTimeStampRequest1Response.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "Base64Decode")
    public JAXBElement<Base64Decode> createBase64Decode(Base64Decode value) {
        return new JAXBElement<Base64Decode>(_Base64Decode_QNAME, Base64Decode.class, null, value);
    }

    /**
     * The annotation name here must agree with the local name held by _CreateTS_QNAME. Renaming
     * one without the other breaks round trips for this element only, because marshalling and
     * unmarshalling would then use different names.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTS")
    public JAXBElement<CreateTS> createCreateTS(CreateTS value) {
        return new JAXBElement<CreateTS>(_CreateTS_QNAME, CreateTS.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampResponse")
    public JAXBElement<CreateTimeStampResponse> createCreateTimeStampResponse(CreateTimeStampResponse value) {
        return new JAXBElement<CreateTimeStampResponse>(_CreateTimeStampResponse_QNAME, CreateTimeStampResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampRequestResponse")
    public JAXBElement<CreateTimeStampRequestResponse> createCreateTimeStampRequestResponse(CreateTimeStampRequestResponse value) {
        return new JAXBElement<CreateTimeStampRequestResponse>(_CreateTimeStampRequestResponse_QNAME, CreateTimeStampRequestResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStamp1Response")
    public JAXBElement<VerifyTimeStamp1Response> createVerifyTimeStamp1Response(VerifyTimeStamp1Response value) {
        return new JAXBElement<VerifyTimeStamp1Response>(_VerifyTimeStamp1Response_QNAME, VerifyTimeStamp1Response.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSByOriginalData1")
    public JAXBElement<CreateTSByOriginalData1> createCreateTSByOriginalData1(CreateTSByOriginalData1 value) {
        return new JAXBElement<CreateTSByOriginalData1>(_CreateTSByOriginalData1_QNAME, CreateTSByOriginalData1.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSRequestResponse")
    public JAXBElement<CreateTSRequestResponse> createCreateTSRequestResponse(CreateTSRequestResponse value) {
        return new JAXBElement<CreateTSRequestResponse>(_CreateTSRequestResponse_QNAME, CreateTSRequestResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetTimeStampInfoResponse")
    public JAXBElement<GetTimeStampInfoResponse> createGetTimeStampInfoResponse(GetTimeStampInfoResponse value) {
        return new JAXBElement<GetTimeStampInfoResponse>(_GetTimeStampInfoResponse_QNAME, GetTimeStampInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSByOriginalDataResponse")
    public JAXBElement<CreateTSByOriginalDataResponse> createCreateTSByOriginalDataResponse(CreateTSByOriginalDataResponse value) {
        return new JAXBElement<CreateTSByOriginalDataResponse>(_CreateTSByOriginalDataResponse_QNAME, CreateTSByOriginalDataResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetCert")
    public JAXBElement<GetCert> createGetCert(GetCert value) {
        return new JAXBElement<GetCert>(_GetCert_QNAME, GetCert.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStamp1")
    public JAXBElement<VerifyTimeStamp1> createVerifyTimeStamp1(VerifyTimeStamp1 value) {
        return new JAXBElement<VerifyTimeStamp1>(_VerifyTimeStamp1_QNAME, VerifyTimeStamp1.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStampByCertResponse")
    public JAXBElement<VerifyTimeStampByCertResponse> createVerifyTimeStampByCertResponse(VerifyTimeStampByCertResponse value) {
        return new JAXBElement<VerifyTimeStampByCertResponse>(_VerifyTimeStampByCertResponse_QNAME, VerifyTimeStampByCertResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTSByCertResponse")
    public JAXBElement<VerifyTSByCertResponse> createVerifyTSByCertResponse(VerifyTSByCertResponse value) {
        return new JAXBElement<VerifyTSByCertResponse>(_VerifyTSByCertResponse_QNAME, VerifyTSByCertResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTSResponse")
    public JAXBElement<VerifyTSResponse> createVerifyTSResponse(VerifyTSResponse value) {
        return new JAXBElement<VerifyTSResponse>(_VerifyTSResponse_QNAME, VerifyTSResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTSByCert")
    public JAXBElement<VerifyTSByCert> createVerifyTSByCert(VerifyTSByCert value) {
        return new JAXBElement<VerifyTSByCert>(_VerifyTSByCert_QNAME, VerifyTSByCert.class, null, value);
    }

    /**
     * This global wrapper names the whole reply. The byte content inside it is a separate scoped
     * out element, wrapped by createBase64DecodeResponseOut.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "Base64DecodeResponse")
    public JAXBElement<Base64DecodeResponse> createBase64DecodeResponse(Base64DecodeResponse value) {
        return new JAXBElement<Base64DecodeResponse>(_Base64DecodeResponse_QNAME, Base64DecodeResponse.class, null, value);
    }

    /**
     * The global element declared here names the whole CreateTSByOriginalData message. The inData
     * declaration scoped to the same class covers only a child inside it, so the two are
     * registered independently.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSByOriginalData")
    public JAXBElement<CreateTSByOriginalData> createCreateTSByOriginalData(CreateTSByOriginalData value) {
        return new JAXBElement<CreateTSByOriginalData>(_CreateTSByOriginalData_QNAME, CreateTSByOriginalData.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStamp")
    public JAXBElement<CreateTimeStamp> createCreateTimeStamp(CreateTimeStamp value) {
        return new JAXBElement<CreateTimeStamp>(_CreateTimeStamp_QNAME, CreateTimeStamp.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSRequest")
    public JAXBElement<CreateTSRequest> createCreateTSRequest(CreateTSRequest value) {
        return new JAXBElement<CreateTSRequest>(_CreateTSRequest_QNAME, CreateTSRequest.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTS")
    public JAXBElement<VerifyTS> createVerifyTS(VerifyTS value) {
        return new JAXBElement<VerifyTS>(_VerifyTS_QNAME, VerifyTS.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetCertResponse")
    public JAXBElement<GetCertResponse> createGetCertResponse(GetCertResponse value) {
        return new JAXBElement<GetCertResponse>(_GetCertResponse_QNAME, GetCertResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSResponse")
    public JAXBElement<CreateTSResponse> createCreateTSResponse(CreateTSResponse value) {
        return new JAXBElement<CreateTSResponse>(_CreateTSResponse_QNAME, CreateTSResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetTSInfoResponse")
    public JAXBElement<GetTSInfoResponse> createGetTSInfoResponse(GetTSInfoResponse value) {
        return new JAXBElement<GetTSInfoResponse>(_GetTSInfoResponse_QNAME, GetTSInfoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStamp")
    public JAXBElement<VerifyTimeStamp> createVerifyTimeStamp(VerifyTimeStamp value) {
        return new JAXBElement<VerifyTimeStamp>(_VerifyTimeStamp_QNAME, VerifyTimeStamp.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTSByOriginalData1Response")
    public JAXBElement<CreateTSByOriginalData1Response> createCreateTSByOriginalData1Response(CreateTSByOriginalData1Response value) {
        return new JAXBElement<CreateTSByOriginalData1Response>(_CreateTSByOriginalData1Response_QNAME, CreateTSByOriginalData1Response.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetServerCertificate")
    public JAXBElement<GetServerCertificate> createGetServerCertificate(GetServerCertificate value) {
        return new JAXBElement<GetServerCertificate>(_GetServerCertificate_QNAME, GetServerCertificate.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampRequest")
    public JAXBElement<CreateTimeStampRequest> createCreateTimeStampRequest(CreateTimeStampRequest value) {
        return new JAXBElement<CreateTimeStampRequest>(_CreateTimeStampRequest_QNAME, CreateTimeStampRequest.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "VerifyTimeStampByCert1Response")
    public JAXBElement<VerifyTimeStampByCert1Response> createVerifyTimeStampByCert1Response(VerifyTimeStampByCert1Response value) {
        return new JAXBElement<VerifyTimeStampByCert1Response>(_VerifyTimeStampByCert1Response_QNAME, VerifyTimeStampByCert1Response.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "CreateTimeStampRequest1")
    public JAXBElement<CreateTimeStampRequest1> createCreateTimeStampRequest1(CreateTimeStampRequest1 value) {
        return new JAXBElement<CreateTimeStampRequest1>(_CreateTimeStampRequest1_QNAME, CreateTimeStampRequest1.class, null, value);
    }

    @XmlElementDecl(namespace = "http://tempuri.org/", name = "GetTSInfo")
    public JAXBElement<GetTSInfo> createGetTSInfo(GetTSInfo value) {
        return new JAXBElement<GetTSInfo>(_GetTSInfo_QNAME, GetTSInfo.class, null, value);
    }

    /**
     * Scoped wrappers pass a class as the third constructor argument, so this inData name maps to
     * byte content only inside a CreateTSByOriginalData. When unmarshalling, JAXB picks among
     * same-named declarations by the enclosing type. Under JAXB's default byte-array mapping the
     * bytes are written as base64 text, so 3 bytes become 4 characters and 4 bytes become 8 with
     * padding. A null array gives a nil element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "inData", scope = CreateTSByOriginalData.class)
    public JAXBElement<byte[]> createCreateTSByOriginalDataInData(byte[] value) {
        return new JAXBElement<byte[]>(_CreateTSByOriginalDataInData_QNAME, byte[].class, CreateTSByOriginalData.class, ((byte[]) value));
    }

    /**
     * The scope in the annotation and the scope passed to the constructor must name the same
     * class. That keeps the returned wrapper matched to the declaration JAXB registered for
     * VerifyTimeStampByCert1.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "originalData", scope = VerifyTimeStampByCert1 .class)
    public JAXBElement<byte[]> createVerifyTimeStampByCert1OriginalData(byte[] value) {
        return new JAXBElement<byte[]>(_VerifyTimeStampByCert1OriginalData_QNAME, byte[].class, VerifyTimeStampByCert1 .class, ((byte[]) value));
    }

    /**
     * Reuses the inData QName from the CreateTSByOriginalData wrapper, this time scoped to
     * Base64Encode. In the XML the two children look identical, and only the parent element tells
     * them apart.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "inData", scope = Base64Encode.class)
    public JAXBElement<byte[]> createBase64EncodeInData(byte[] value) {
        return new JAXBElement<byte[]>(_CreateTSByOriginalDataInData_QNAME, byte[].class, Base64Encode.class, ((byte[]) value));
    }

    /**
     * The only scoped wrapper on a reply type. When a Base64DecodeResponse is read, the out
     * content has already been converted from base64 text to a byte array.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "out", scope = Base64DecodeResponse.class)
    public JAXBElement<byte[]> createBase64DecodeResponseOut(byte[] value) {
        return new JAXBElement<byte[]>(_Base64DecodeResponseOut_QNAME, byte[].class, Base64DecodeResponse.class, ((byte[]) value));
    }

    /**
     * The second use of the shared originalData QName, scoped to VerifyTSByCert. The element name
     * and byte handling are the same as for VerifyTimeStampByCert1.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "originalData", scope = VerifyTSByCert.class)
    public JAXBElement<byte[]> createVerifyTSByCertOriginalData(byte[] value) {
        return new JAXBElement<byte[]>(_VerifyTimeStampByCert1OriginalData_QNAME, byte[].class, VerifyTSByCert.class, ((byte[]) value));
    }

    /**
     * Scoped to VerifyTS. This class has an originalData wrapper, while the similarly named
     * VerifyTimeStamp does not.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "originalData", scope = VerifyTS.class)
    public JAXBElement<byte[]> createVerifyTSOriginalData(byte[] value) {
        return new JAXBElement<byte[]>(_VerifyTimeStampByCert1OriginalData_QNAME, byte[].class, VerifyTS.class, ((byte[]) value));
    }

    /**
     * Scoped to VerifyTimeStamp1, the last of the four originalData parents declared here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "originalData", scope = VerifyTimeStamp1 .class)
    public JAXBElement<byte[]> createVerifyTimeStamp1OriginalData(byte[] value) {
        return new JAXBElement<byte[]>(_VerifyTimeStampByCert1OriginalData_QNAME, byte[].class, VerifyTimeStamp1 .class, ((byte[]) value));
    }

    /**
     * The inData child of CreateTSRequest, which shares its QName with the other three inData
     * scopes.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "inData", scope = CreateTSRequest.class)
    public JAXBElement<byte[]> createCreateTSRequestInData(byte[] value) {
        return new JAXBElement<byte[]>(_CreateTSByOriginalDataInData_QNAME, byte[].class, CreateTSRequest.class, ((byte[]) value));
    }

    /**
     * The last inData scope, for CreateTimeStampRequest. Any other parent that carries an inData
     * child needs its own method with its own scope class, reusing the shared QName constant.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/", name = "inData", scope = CreateTimeStampRequest.class)
    public JAXBElement<byte[]> createCreateTimeStampRequestInData(byte[] value) {
        return new JAXBElement<byte[]>(_CreateTSByOriginalDataInData_QNAME, byte[].class, CreateTimeStampRequest.class, ((byte[]) value));
    }

}
