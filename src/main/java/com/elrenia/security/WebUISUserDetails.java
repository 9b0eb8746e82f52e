/*
 * Session-held login principal that extends Spring Security's User with hospital, department,
 * contact, rights and client-machine details. The constructor passes credentials, account flags
 * and authorities to User and stores every other argument in its own fields. Identity,
 * organization and rights are final and readable only through getters, while MAC address, IP,
 * computer name and system URL have setters so they can change after login. imageSrc is set only
 * through the constructor and has no setter.
 */
package com.elrenia.security;

import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;

import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * 登录用户信息（保存在Session中）
 */
public class WebUISUserDetails extends User {

    /**
     * User is Serializable, and this class adds no custom serialization logic, so all its fields
     * go into the serialized form.
     */
    private static final long serialVersionUID = 1L;

    private final Long id;
    private final String systemID;
    private final Long hospitalID;
    private final String hospitalName;
    private final Integer sex;
    private final String inputMethod;
    private final String phone;
    private final String shortPhone;
    private final String fullName;
    /**
     * The list passed in is stored and returned as the same reference, not a copy, so changes to
     * it are visible through this object.
     */
    private final List<SysRightInfo> sysRightInfoList;
    /**
     * Held apart from the username given to User; nothing here ties the two values together.
     */
    private final String loginName;
    private final Integer userType;
    private final Long assistHospitalID;
    private final Long assistDepartmentID;
    private final Long departmentID;
    private final String departmentName;
    /**
     * Stays mutable, like the five fields after it that have setters.
     */
    private String macAddress;
    private List<String> macAddressList;
    private String ip;
    private String computerName;
    private String systemURL;
    /**
     * Has no setter; it can be set only through the constructor.
     */
    private String imageSrc;

    public WebUISUserDetails(Long id, String username, String password, String systemID, Long hospitalID,
            Integer sex, String inputMethod, String phone, String shortPhone, String fullName, String hospitalName,
            List<SysRightInfo> sysRightInfoList, String loginName, Integer userType, Long assistHospitalID,
            Long assistDepartmentID, boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired,
            boolean accountNonLocked, Collection<? extends GrantedAuthority> authorities, Long departmentID,
            String departmentName, String macAddress, List<String> macAddressList, String ip, String computerName,
            String systemURL, String imageSrc) {
        // Must come first; User receives the credentials, account flags and authorities, and the
        // remaining arguments fill this class's fields.
        super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
        this.id = id;
        this.systemID = systemID;
        this.hospitalID = hospitalID;
        this.hospitalName = hospitalName;
        this.sex = sex;
        this.inputMethod = inputMethod;
        this.phone = phone;
        this.shortPhone = shortPhone;
        this.fullName = fullName;
        this.sysRightInfoList = sysRightInfoList;
        this.loginName = loginName;
        this.userType = userType;
        this.assistHospitalID = assistHospitalID;
        this.assistDepartmentID = assistDepartmentID;
        this.departmentID = departmentID;
        this.departmentName = departmentName;
        this.macAddress = macAddress;
        this.macAddressList = macAddressList;
        this.ip = ip;
        this.computerName = computerName;
        this.systemURL = systemURL;
        this.imageSrc = imageSrc;
    }

    public Long getId() {
        return id;
    }

    public String getSystemID() {
        return systemID;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public Integer getSex() {
        return sex;
    }

    public String getInputMethod() {
        return inputMethod;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public String getFullName() {
        return fullName;
    }

    public List<SysRightInfo> getSysRightInfoList() {
        return sysRightInfoList;
    }

    public String getLoginName() {
        return loginName;
    }

    public Integer getUserType() {
        return userType;
    }

    public Long getAssistHospitalID() {
        return assistHospitalID;
    }

    public Long getAssistDepartmentID() {
        return assistDepartmentID;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public List<String> getMacAddressList() {
        return macAddressList;
    }

    public void setMacAddressList(List<String> macAddressList) {
        this.macAddressList = macAddressList;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getSystemURL() {
        return systemURL;
    }

    public void setSystemURL(String systemURL) {
        this.systemURL = systemURL;
    }

    public String getImageSrc() {
        return imageSrc;
    }
}
