/*
 * Exposes one shared RestTemplate bean with default settings; no timeouts or interceptors are
 * configured here.
 */
package com.elrenia.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * Web相关的Bean：/api/**转发所用的RestTemplate
 */
@Configuration
public class WebConfig {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
