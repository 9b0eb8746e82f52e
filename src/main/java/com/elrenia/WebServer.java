/*
 * Starts the Spring Boot web server, scanning beans under com.elrenia and com.telnono, registering
 * with service discovery, enabling Feign clients and configuration-property binding, and keeping
 * HTTP sessions in Redis.
 */
package com.elrenia;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.session.data.redis.config.annotation.web.http.EnableRedisHttpSession;

/**
 * 程序启动类
 * EnableFeignClients：Spring Cloud Feign(实现像调用本地方法一样调用远程方法)
 */
@SpringBootApplication(scanBasePackages = {"com.elrenia", "com.telnono"})
@EnableDiscoveryClient
@EnableFeignClients
@EnableConfigurationProperties
@EnableRedisHttpSession
public class WebServer {
	
	public static void main(String[] args) {
		// Command-line arguments are passed through so they can override configured properties.
		SpringApplication.run(WebServer.class, args);
	}
}
