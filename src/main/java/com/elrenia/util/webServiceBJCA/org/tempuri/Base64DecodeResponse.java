package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
* @description base64Decode方法返回结果类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "base64DecodeResponse", propOrder = {
        "out"
})
public class Base64DecodeResponse {

    @XmlElementRef(name = "out", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<byte[]> out;

    /**
     * 获取out属性的值。
     *
     * @return possible object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *
     */
    public JAXBElement<byte[]> getOut() {
        // May return null.
        return out;
    }

    /**
     * 设置out属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     *
     */
    public void setOut(JAXBElement<byte[]> value) {
        this.out = value;
    }

}
