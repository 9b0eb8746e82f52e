/*
 * Defines the Spring Security beans: a delegating password encoder, the shared authentication
 * manager and the request filter chain. The chain always disables CSRF and allows framing only
 * from the same origin. The enabled flag from LoginProperties then decides whether most requests
 * need an authenticated user or all requests are open.
 */
package com.elrenia.config;

import com.elrenia.configuration.LoginProperties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;

/**
 * 安全配置：user.login.enabled为true时除登录相关地址外都需要登录，未登录转到/sys/loginError
 */
@Configuration
public class SecurityConfig {

    /** 密码带{id}前缀时按前缀编码校验，无前缀按MD5（见WebUISUserDetailsService），新密码用bcrypt */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return PasswordEncoderFactories.createDelegatingPasswordEncoder();
    }

    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        return configuration.getAuthenticationManager();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, LoginProperties loginProperties) throws Exception {
        http.csrf().disable().headers().frameOptions().sameOrigin();
        if (loginProperties.isEnabled()) {
            // The listed paths are open, including the WebSocket endpoints /echo and
            // /endpointWisely. Any other request made without authentication is redirected to
            // /sys/loginError instead of a login page.
            http.authorizeRequests()
                    .antMatchers("/sys/login", "/sys/loginError", "/third/login", "/services/**", "/view/**",
                            "/endpointWisely/**", "/echo/**")
                    .permitAll()
                    .anyRequest().authenticated()
                    .and().exceptionHandling()
                    .authenticationEntryPoint(new LoginUrlAuthenticationEntryPoint("/sys/loginError"));
        } else {
            // With login off, every request is permitted, but CSRF stays disabled and the
            // same-origin frame rule set above still applies.
            http.authorizeRequests().anyRequest().permitAll();
        }
        return http.build();
    }
}
