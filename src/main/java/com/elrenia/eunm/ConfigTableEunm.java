/*
 * Names the tables whose column layout is configured, each constant carrying its code.
 */
package com.elrenia.eunm;

/**
 * 表字段配置（Sys_ConfigTable）所配置的表
 */
public enum ConfigTableEunm {
    // 患者列表
    PATIENT_LIST("PatientList"),
    // 病例查询
    CASES_QUERY("CasesQuery");

    /**
     * Set once by the constructor; there is no setter.
     */
    private String code;

    ConfigTableEunm(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
