/*
 * Shared boxed Integer constants for 1 and 2; the private constructor stops the class from being
 * instantiated.
 */
package com.elrenia.util;

/**
 * 公共常量
 */
public class Constants {

    /** 整数1 */
    public static final Integer INT_ONE = 1;
    /** 整数2 */
    public static final Integer INT_TWO = 2;

    private Constants() {
    }
}
