package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* @description getServerCertificate方法请求参数类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServerCertificate", propOrder = {
        "appName"
})
public class GetServerCertificate {

    // Request body for getServerCertificate. appName is its only element, so a null value sends
    // the wrapper element with no children.
    protected String appName;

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

}
