package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* @description createTimeStampRequest1方法返回结果类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createTimeStampRequest1Response", propOrder = {
        "out"
})
public class CreateTimeStampRequest1Response {

    // Reply to createTimeStampRequest1. The text result out is null when the reply omits it.
    protected String out;

    /**
     * 获取out属性的值。
     *
     * @return possible object is   {@link String }
     */
    public String getOut() {
        return out;
    }

    /**
     * 设置out属性的值。
     *
     * @param value allowed object is   {@link String }
     */
    public void setOut(String value) {
        this.out = value;
    }

}
