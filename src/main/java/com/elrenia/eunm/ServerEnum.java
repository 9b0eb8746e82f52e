/*
 * Holds a single constant, FILE, with no fields or methods.
 */
package com.elrenia.eunm;

public enum  ServerEnum {
    // 服务列表
    FILE
}
