/*
 * Publishes a SOAP web service named interfaceService whose seven operations each take one string
 * message and hand it unchanged to a Spring-injected service, returning that service's string as
 * the reply. The class holds no state beyond the injected service references. It does no parsing,
 * validation or wrapping of its own, and any exception from a delegate passes straight out to the
 * JAX-WS runtime.
 */
package com.elrenia.service.web;

import javax.jws.WebMethod;
import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(serviceName = "interfaceService")
public class InterfaceService {
    @Autowired
    private GeneratePDFService generatePDFService;
    @Autowired
    private GeneratePDFListService generatePDFListService;
    /**
     * SelfClientService backs two operations, uisAutoRegiste and GetQueueInfo; each other service
     * backs one.
     */
    @Autowired
    private SelfClientService selfClientService;
    @Autowired
    private UISExamineRegisteService uisExamineRegisteService;
    @Autowired
    private UISExamineQueryService uisExamineQueryService;
    @Autowired
    private UISExamineDeleteService uisExamineDeleteService;

    @WebMethod
    public String uisAutoRegiste(String message) throws Exception{
        return selfClientService.uisAutoRegiste(message);
    }

    @WebMethod
    public String generatePDF(String message)throws Exception{
        return generatePDFService.generatePDF(message);
    }

    @WebMethod
    public String generatePDFList(String message)throws Exception{
        return generatePDFListService.generatePDFList(message);
    }

    @WebMethod
    public String uisExamineRegiste(String message)throws Exception{
        return uisExamineRegisteService.uisExamineRegiste(message);
    }

    @WebMethod
    public String uisExamineQuery(String message)throws Exception{
        return uisExamineQueryService.uisExamineQuery(message);
    }

    @WebMethod
    public String uisExamineDelete(String message)throws Exception{
        return uisExamineDeleteService.uisExamineDelete(message);
    }

    /**
     * Without an operationName attribute, JAX-WS uses the method name, so clients call this
     * operation as GetQueueInfo with its capital G.
     */
    @WebMethod
    public String GetQueueInfo(String message) throws Exception{
        return selfClientService.GetQueueInfo(message);
    }
}
