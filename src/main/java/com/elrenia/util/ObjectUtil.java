/*
 * Casts any object to the type the caller expects without checking; a mismatch appears only as a
 * ClassCastException where the result is used.
 */
package com.elrenia.util;

/**
 * 对象工具类
 */
public class ObjectUtil {

    private ObjectUtil() {
    }

    /** 不做检查的类型转换（session、缓存中取出的对象） */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }
}
