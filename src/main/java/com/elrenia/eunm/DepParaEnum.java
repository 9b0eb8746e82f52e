/*
 * Holds per-examination-type system parameters: US and ES each have a SystemID and a System_Name
 * value. Both paraCodes repeat across the two types, so a value is identified by examineType
 * together with paraCode. The setters alter the shared enum constants themselves.
 */
package com.elrenia.eunm;

public enum DepParaEnum {
    SystemIDUS("US", "SystemID","UIS"),
    SystemIDES("ES", "SystemID","EIS"),
    System_NameUS("US", "System_Name","超声信息系统"),
    System_NameES("ES", "System_Name","内窥镜信息系统");

    private String examineType;
    private String paraCode;
    private String paraValue;

    DepParaEnum(String examineType, String paraCode, String paraValue) {
        this.examineType = examineType;
        this.paraCode = paraCode;
        this.paraValue = paraValue;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getParaCode() {
        return paraCode;
    }

    public void setParaCode(String paraCode) {
        this.paraCode = paraCode;
    }

    public String getParaValue() {
        return paraValue;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    @Override
    public String toString() {
        return "DepParaEnum{" +
                "examineType='" + examineType + '\'' +
                ", paraCode='" + paraCode + '\'' +
                ", paraValue='" + paraValue + '\'' +
                '}';
    }
}
