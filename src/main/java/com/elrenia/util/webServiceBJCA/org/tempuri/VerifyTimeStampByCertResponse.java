package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>verifyTimeStampByCertResponse complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="verifyTimeStampByCertResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="out" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "verifyTimeStampByCertResponse", propOrder = {
    "out"
})
public class VerifyTimeStampByCertResponse {

    // out is a required boolean. A reply without it unmarshals as false, just like an explicit
    // false. The getter is named isOut per bean naming for boolean.
    protected boolean out;

    /**
     * 获取out属性的值。
     * 
     */
    public boolean isOut() {
        return out;
    }

    /**
     * 设置out属性的值。
     * 
     */
    public void setOut(boolean value) {
        this.out = value;
    }

}
