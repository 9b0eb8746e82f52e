package com.elrenia.util.webServiceBJCA.org.tempuri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
* @description getTimeStampInfo方法请求参数类
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTimeStampInfo", propOrder = {
        "appName",
        "tsResponseData",
        "type"
})
public class GetTimeStampInfo {

    // Request body for getTimeStampInfo. propOrder sends appName, tsResponseData, then type.
    protected String appName;
    // Response data is passed as text in the slot where GetTSInfo sends timeStamp.
    protected String tsResponseData;
    // This is always serialized, since an int cannot be null. An unset value goes out as 0, and
    // the service decides what the values mean.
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
     * 获取tsResponseData属性的值。
     *
     * @return possible object is   {@link String }
     */
    public String getTsResponseData() {
        return tsResponseData;
    }

    /**
     * 设置tsResponseData属性的值。
     *
     * @param value allowed object is   {@link String }
     */
    public void setTsResponseData(String value) {
        this.tsResponseData = value;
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
