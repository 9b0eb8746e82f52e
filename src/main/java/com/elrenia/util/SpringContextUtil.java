/*
 * Keeps the application context that Spring passes to this bean in a static field, so code outside
 * Spring can look beans up by type. getBean works only after Spring has called
 * setApplicationContext; before that it throws NullPointerException.
 */
package com.elrenia.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 在非Spring管理的类中获取Bean
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringContextUtil.applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Fails if no bean, or more than one bean, of the requested type exists.
        return applicationContext.getBean(clazz);
    }
}
