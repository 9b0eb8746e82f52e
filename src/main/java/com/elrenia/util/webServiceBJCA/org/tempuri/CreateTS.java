package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* @description CreateTS方法请求参数类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTS", propOrder = {
        "appName",
        "inData"
})
public class CreateTS {

    // Request body for createTS. Both values are plain strings, a null field is left out of the
    // message, and propOrder keeps appName first.
    protected String appName;
    // Unlike CreateTSRequest, the data goes as text, not as base64 bytes.
    protected String inData;

    /**
     * 获取appName属性的值。
     *
     * @return possible object is   {@link String }
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置appName属性的值。
     *
     * @param value allowed object is   {@link String }
     */
    public void setAppName(String value) {
        this.appName = value;
    }

    /**
     * 获取inData属性的值。
     *
     * @return possible object is   {@link String }
     */
    public String getInData() {
        return inData;
    }

    /**
     * 设置inData属性的值。
     *
     * @param value allowed object is   {@link String }
     */
    public void setInData(String value) {
        this.inData = value;
    }

}
