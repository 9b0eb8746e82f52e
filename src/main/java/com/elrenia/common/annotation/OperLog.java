package com.elrenia.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志字段：标注的字段在修改前后有变化时写入日志（见LogHelper）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OperLog {

    /** 字段在日志中的名称 */
    String i18nKey() default "";

    /** 字段的常量值 */
    long[] constKeys() default {};

    /** 常量值对应的显示文字 */
    String[] constTexts() default {};
}
