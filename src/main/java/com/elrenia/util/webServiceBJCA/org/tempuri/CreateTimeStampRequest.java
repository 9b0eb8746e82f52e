package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
* @description createTimeStampRequest方法请求参数类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTimeStampRequest", propOrder = {
        "appName",
        "inData"
})
public class CreateTimeStampRequest {

    // Request body for createTimeStampRequest. CreateTimeStampRequest1 has the same fields but
    // sends inData as text.
    protected String appName;
    @XmlElementRef(name = "inData", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<byte[]> inData;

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
     * @return possible object is   {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     */
    public JAXBElement<byte[]> getInData() {
        return inData;
    }

    /**
     * 设置inData属性的值。
     *
     * @param value allowed object is   {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     */
    public void setInData(JAXBElement<byte[]> value) {
        this.inData = value;
    }

}
