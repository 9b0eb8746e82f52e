package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>verifyTSByCertResponse complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="verifyTSByCertResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="out" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "verifyTSByCertResponse", propOrder = {
    "out"
})
public class VerifyTSByCertResponse {

    // out is a primitive because the schema makes it required. A reply without the element
    // unmarshals as 0, the same as a real 0.
    protected int out;

    /**
     * 获取out属性的值。
     * 
     */
    public int getOut() {
        return out;
    }

    /**
     * 设置out属性的值。
     * 
     */
    public void setOut(int value) {
        this.out = value;
    }

}
