package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* @description getTSInfo方法请求参数类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTSInfo", propOrder = {
        "appName",
        "timeStamp",
        "type"
})
public class GetTSInfo {

    // Request body for getTSInfo. propOrder sends appName, timeStamp, then type.
    protected String appName;
    // The time stamp is passed as text.
    protected String timeStamp;
    // This is a primitive int, so it is always sent and defaults to 0 if never set. Its allowed
    // values are decided by the service.
    protected int type;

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
     * 获取timeStamp属性的值。
     *
     * @return possible object is   {@link String }
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * 设置timeStamp属性的值。
     *
     * @param value allowed object is   {@link String }
     */
    public void setTimeStamp(String value) {
        this.timeStamp = value;
    }

    /**
     * 获取type属性的值。
     */
    public int getType() {
        return type;
    }

    /**
     * 设置type属性的值。
     */
    public void setType(int value) {
        this.type = value;
    }

}
