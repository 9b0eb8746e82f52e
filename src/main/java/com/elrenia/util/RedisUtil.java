/*
 * Gives static access to a Redis template that the Spring-created instance builds, with string
 * keys and JDK-serialized values. Values are stored without a time-to-live.
 */
package com.elrenia.util;

import java.io.Serializable;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Redis缓存：字符串键，Java序列化的值，不过期
 */
@Component
public class RedisUtil {

    /**
     * Static and null until the bean is constructed, so static calls made earlier throw
     * NullPointerException; if several instances are built, the last one wins.
     */
    private static RedisTemplate<String, Object> redisTemplate;

    public RedisUtil(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        template.setValueSerializer(new JdkSerializationRedisSerializer(getClass().getClassLoader()));
        // Needed because the template is built by hand rather than as a bean; it initializes the
        // template before use.
        template.afterPropertiesSet();
        RedisUtil.redisTemplate = template;
    }

    public static Object getNoExpiry(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    public static void setNoExpiry(String key, Serializable value) {
        redisTemplate.opsForValue().set(key, value);
    }
}
