package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>verifyTimeStamp1Response complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="verifyTimeStamp1Response">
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
@XmlType(name = "verifyTimeStamp1Response", propOrder = {
    "out"
})
public class VerifyTimeStamp1Response {

    // out is required by the schema. A missing element unmarshals as the primitive default 0, so 0
    // cannot show that the element was absent.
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
