/*
 * Spring configuration that creates the InterfaceService bean and publishes it as a JAX-WS
 * endpoint through the Apache CXF Bus injected by Spring.
 */
package com.elrenia.config;

import com.elrenia.service.web.InterfaceService;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 对外 WebService：InterfaceService 发布在 cxf.path（/services）下的 /interfaceService
 */
@Configuration
public class CxfConfig {

    @Bean
    public InterfaceService interfaceService() {
        return new InterfaceService();
    }

    @Bean
    public Endpoint interfaceServiceEndpoint(Bus bus, InterfaceService interfaceService) {
        // Wraps the service bean in a CXF endpoint bound to the shared Bus.
        EndpointImpl endpoint = new EndpointImpl(bus, interfaceService);
        // A relative address, resolved by CXF under its servlet mapping rather than as a full URL.
        endpoint.publish("/interfaceService");
        // Returning the endpoint makes it a Spring bean, so the container manages its lifecycle.
        return endpoint;
    }
}
