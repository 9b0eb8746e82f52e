/*
 * Holds one binding of a MAC address to a hospital, a department and a local parameter entry as a
 * serializable bean. The ID fields and the address carry OperLog keys, while the matching name
 * fields do not. The accessors are written out by hand, and Lombok's @Data adds equals, hashCode
 * and toString over every field.
 */
package com.elrenia.bean.systemmanagement.othersetting;

import com.elrenia.common.annotation.OperLog;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class SysMACBind implements Serializable {
    /**
     * Fixing the ID at 1 keeps serialized instances readable after a recompile, which could
     * otherwise compute a different ID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The explicit JSON name keeps the lowercase leading m, because Jackson would otherwise build
     * the property name from the accessor getMACBindID, which starts with capitals.
     */
    @OperLog(i18nKey = "MAC绑定内码")
    @JsonProperty(value = "mACBindID")
    private Long mACBindID;
    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    /**
     * The name fields sit next to their IDs but carry no OperLog key, so only the ID and address
     * fields are annotated.
     */
    private String hospitalName;
    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    private String departmentName;
    @OperLog(i18nKey = "MAC物理地址")
    @JsonProperty(value = "mACAddress")
    private String mACAddress;
    @OperLog(i18nKey = "本地参数编号")
    private Long localID;
    private String localName;

    public Long getMACBindID() {
        return mACBindID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getMACAddress() {
        return mACAddress;
    }

    public Long getLocalID() {
        return localID;
    }

    public String getLocalName() {
        return localName;
    }


    /**
     * Repeating the name on the setter binds incoming JSON to the same mACBindID key that the
     * field declares.
     */
    @JsonProperty(value = "mACBindID")
    public void setMACBindID(Long mACBindID) {
        this.mACBindID = mACBindID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * The address string is stored exactly as given, since this setter does no format check or
     * case change.
     */
    @JsonProperty(value = "mACAddress")
    public void setMACAddress(String mACAddress) {
        this.mACAddress = mACAddress;
    }


    public void setLocalID(Long localID) {
        this.localID = localID;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
