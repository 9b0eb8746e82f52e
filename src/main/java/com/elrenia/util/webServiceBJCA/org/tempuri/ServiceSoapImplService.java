/*
 * Builds the JAX-WS client for the service. A static initializer parses the built-in WSDL URL
 * once, each constructor passes a WSDL location and service QName to javax.xml.ws.Service, and
 * getServiceSoapPort returns a proxy implementing ServiceSoap. A parse failure of the built-in URL
 * is stored, then thrown only by the constructors that rely on that URL.
 */
package com.elrenia.util.webServiceBJCA.org.tempuri;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "serviceSoapImplService", targetNamespace = "http://tempuri.org/", wsdlLocation = "http://203.0.113.10:8088/webservice/services/SecurityEngineDeal?wsdl")
public class ServiceSoapImplService
    extends Service
{

    private final static URL SERVICESOAPIMPLSERVICE_WSDL_LOCATION;
    private final static WebServiceException SERVICESOAPIMPLSERVICE_EXCEPTION;
    private final static QName SERVICESOAPIMPLSERVICE_QNAME = new QName("http://tempuri.org/", "serviceSoapImplService");

    static {
        // A MalformedURLException is kept as a WebServiceException instead of being thrown here.
        // An exception escaping a static initializer would leave the whole class unusable,
        // including the constructors that take their own WSDL URL.
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://203.0.113.10:8088/webservice/services/SecurityEngineDeal?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        SERVICESOAPIMPLSERVICE_WSDL_LOCATION = url;
        SERVICESOAPIMPLSERVICE_EXCEPTION = e;
    }

    /**
     * Uses the built-in WSDL location, so __getWsdlLocation throws the stored exception if that
     * URL failed to parse.
     */
    public ServiceSoapImplService() {
        super(__getWsdlLocation(), SERVICESOAPIMPLSERVICE_QNAME);
    }

    public ServiceSoapImplService(WebServiceFeature... features) {
        super(__getWsdlLocation(), SERVICESOAPIMPLSERVICE_QNAME, features);
    }

    /**
     * A caller-supplied WSDL URL skips the built-in location and its stored parse error. The
     * default service QName must still name a service in that WSDL.
     */
    public ServiceSoapImplService(URL wsdlLocation) {
        super(wsdlLocation, SERVICESOAPIMPLSERVICE_QNAME);
    }

    public ServiceSoapImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICESOAPIMPLSERVICE_QNAME, features);
    }

    public ServiceSoapImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ServiceSoapImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns ServiceSoap
     */
    @WebEndpoint(name = "ServiceSoapPort")
    public ServiceSoap getServiceSoapPort() {
        // The port QName must match a port in the WSDL. The returned proxy sends each ServiceSoap
        // call as a SOAP request.
        return super.getPort(new QName("http://tempuri.org/", "ServiceSoapPort"), ServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ServiceSoap
     */
    @WebEndpoint(name = "ServiceSoapPort")
    public ServiceSoap getServiceSoapPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://tempuri.org/", "ServiceSoapPort"), ServiceSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        if (SERVICESOAPIMPLSERVICE_EXCEPTION!= null) {
            throw SERVICESOAPIMPLSERVICE_EXCEPTION;
        }
        return SERVICESOAPIMPLSERVICE_WSDL_LOCATION;
    }

}
