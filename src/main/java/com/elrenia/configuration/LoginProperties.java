/*
 * Binds properties under the user.login prefix into a Spring bean, and enabled stays false when
 * the property is absent.
 */
package com.elrenia.configuration;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(LoginProperties.PREFIX)
@Data
@ToString
@EqualsAndHashCode
public class LoginProperties {

    public static final String PREFIX = "user.login";
    /** 控制是否需要登录 */
    private boolean enabled = false;

}
