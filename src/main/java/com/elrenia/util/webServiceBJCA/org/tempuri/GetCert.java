package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* @description getCert方法请求参数类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCert", propOrder = {
        "appName",
        "sn"
})
public class GetCert {

    // Request body for getCert. propOrder sends appName then sn, both as text.
    protected String appName;
    // Passed through as given. Null leaves the element out.
    protected String sn;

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
     * 获取sn属性的值。
     *
     * @return possible object is   {@link String }
     */
    public String getSn() {
        return sn;
    }

    /**
     * 设置sn属性的值。
     *
     * @param value allowed object is   {@link String }
     */
    public void setSn(String value) {
        this.sn = value;
    }

}
