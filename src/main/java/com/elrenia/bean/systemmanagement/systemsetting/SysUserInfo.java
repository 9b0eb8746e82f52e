/*
 * Holds one user's account, organisation, contact, validity, role, client-machine and rights data
 * as a mutable serializable bean. An instance is built either empty and then filled through
 * setters, or from a WebUISUserDetails, which copies a fixed subset of values and leaves the rest
 * null. Many fields carry an OperLog label key, and the two state codes also pair the values 0 and
 * 1 with display texts in that annotation. Equality and hashing cover every instance field,
 * comparing the signature bytes by content, while toString prints every field except the two
 * password fields.
 */
package com.elrenia.bean.systemmanagement.systemsetting;

import com.elrenia.common.annotation.OperLog;
import com.elrenia.security.WebUISUserDetails;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 用户信息对象
 */
public class SysUserInfo implements Serializable {

    /**
     * Fixed stream version for Java serialization, so serialized forms stay readable after
     * compatible edits to the class. Changing this value makes older serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Primary user identifier, filled by the details constructor from getId. It is the first field
     * equals compares, so instances with different ids are rejected before any other field is
     * read.
     */
    @OperLog(i18nKey = "用户内码")
    private Long userInfoID;

    @OperLog(i18nKey = "院区内码")
    private Long hospitalID;
    /**
     * Display name kept beside hospitalID with no lookup in this class. Setting either one never
     * updates the other, so callers keep the pair matched themselves.
     */
    private String hospitalName;

    @OperLog(i18nKey = "科室内码")
    private Long departmentID;
    /**
     * Display name kept beside departmentID. As with the hospital pair, no setter here keeps the
     * two in step.
     */
    private String departmentName;

    @OperLog(i18nKey = "用户名")
    private String loginName;

    /**
     * Has no OperLog key and is never filled by either constructor, so it stays null until
     * setOldpassword is called. It still takes part in equals and hashCode, but toString leaves it
     * out.
     */
    private String oldpassword;

    /**
     * Filled by the details constructor from getPassword. toString omits it, while equals and
     * hashCode include it.
     */
    @OperLog(i18nKey = "密码")
    private String password;

    @OperLog(i18nKey = "用户姓名")
    private String userName;

    @OperLog(i18nKey = "名称缩写")
    private String nameAbbr;
    @OperLog(i18nKey = "工号")
    private String jobNumber;

    @OperLog(i18nKey = "性别")
    private Integer sex;
    /**
     * Separate display string for sex. Neither setSex nor the details constructor fills it, so it
     * stays null unless set directly.
     */
    private String sexName;

    @OperLog(i18nKey = "职称")
    private String station;

    @OperLog(i18nKey = "用户类别")
    private Integer userType;

    /**
     * Display string for userType, not derived from it anywhere in this class and not filled by
     * the details constructor.
     */
    private String userTypeName;

    @OperLog(i18nKey = "输入法")
    private String inputMethod;

    @OperLog(i18nKey = "联系电话")
    private String phone;

    @OperLog(i18nKey = "短号")
    private String shortPhone;


    /**
     * The annotation pairs code 0 with its first text and code 1 with its second. Other values
     * have no text listed there, and nothing in this class rejects them.
     */
    @OperLog(i18nKey = "永久标识", constKeys = {0, 1}, constTexts = {"不永久", "永久"})
    private Integer foreverState;

    /**
     * Not derived from foreverState in this class; setForeverState leaves it untouched, so the two
     * can disagree until both are set.
     */
    private String foreverStateName;

    /**
     * Start and end dates are kept as raw strings. Nothing here parses them, checks their format
     * or checks that the start comes before the end.
     */
    @OperLog(i18nKey = "开始日期")
    private String startDate;
    @OperLog(i18nKey = "结束日期")
    private String endDate;

    /**
     * Same 0 and 1 pairing as foreverState, with its own pair of texts. The details constructor
     * does not fill this field, so a bean built that way has a null state.
     */
    @OperLog(i18nKey = "启用状态", constKeys = {0, 1}, constTexts = {"停用", "启用"})
    private Integer state;
    /**
     * Display text for state, kept separately and not updated by setState.
     */
    private String stateName;

    @OperLog(i18nKey = "DataDicID")
    private Long dataDicID;

    @OperLog(i18nKey = "个人简介")
    private String resume;

    /**
     * Raw signature bytes with no OperLog key. equals and hashCode use Arrays.equals and
     * Arrays.hashCode, so two instances whose arrays hold the same bytes match even when the
     * arrays are distinct objects.
     */
    private byte[] signImage;

    @OperLog(i18nKey = "CA验证码")
    private String cANumber;

    @OperLog(i18nKey = "角色内码")
    private Long roleID;

    /**
     * Stored as one String beside roleID. This class neither splits it into ids nor checks it
     * against roleID.
     */
    @OperLog(i18nKey = "角色内码数组")
    private String roleIDArray;

    @OperLog(i18nKey = "关联内码")
    private Long relatedID;

    @OperLog(i18nKey = "mac地址")
    private String macAddress;
    /**
     * Starts as an empty mutable Guava ArrayList, so a default-constructed bean has a non-null
     * list. The details constructor and setMacAddressList replace this reference, after which null
     * is possible. The list is independent of macAddress; neither is kept in step with the other
     * here.
     */
    private List<String> macAddressList = Lists.newArrayList();


    /**
     * The ip, computerName, systemID and systemURL fields have no OperLog key. The details
     * constructor fills all four, while the default constructor leaves them null.
     */
    private String ip;
    private String computerName;
    private String systemID;
    private String systemURL;


    /**
     * Not filled by the details constructor and not derived from signImage in this class.
     */
    private String imageSrc;

    /**
     * Of the assist fields, only assistHospitalID and assistDepartmentID come from the details
     * constructor. The assist names and the two assist flags stay null there.
     */
    private Long assistHospitalID;

    private String assistHospitalName;

    private Long assistDepartmentID;

    private String assistDepartmentName;

    private Integer assistDiagnosisFlag;

    private Integer assistAuditFlag;

    /**
     * Starts as an empty mutable list, like macAddressList, and is replaced wholesale by the
     * details constructor or setSysRightInfoList. Java serialization of this bean also requires
     * each SysRightInfo element in it to be serializable.
     */
    private List<SysRightInfo> sysRightInfoList = Lists.newArrayList();


    /**
     * Leaves every field null except the two lists, which start empty from their initializers.
     * Fields are then filled one by one through the setters.
     */
    public SysUserInfo() {
    }

    /**
     * Copies a fixed subset of values from the details object; a null argument throws
     * NullPointerException on the first getter call. Never copied here: oldpassword, nameAbbr,
     * sexName, station, userTypeName, both state codes and their names, the two dates, dataDicID,
     * resume, signImage, cANumber, roleID, roleIDArray, relatedID, imageSrc, the assist names and
     * the two assist flags, so all of these stay null.
     */
    public SysUserInfo(WebUISUserDetails uisUserDetails) {
        this.userInfoID = uisUserDetails.getId();
        this.hospitalID = uisUserDetails.getHospitalID();
        this.hospitalName = uisUserDetails.getHospitalName();
        this.departmentID = uisUserDetails.getDepartmentID();
        this.departmentName = uisUserDetails.getDepartmentName();
        this.loginName = uisUserDetails.getLoginName();
        this.password = uisUserDetails.getPassword();
        // userName takes the value of the details object's getUsername, while loginName above
        // comes from its separate getLoginName.
        this.userName = uisUserDetails.getUsername();
        // jobNumber is filled from the details object's getFullName value.
        this.jobNumber = uisUserDetails.getFullName();
        this.sex = uisUserDetails.getSex();
        this.inputMethod = uisUserDetails.getInputMethod();
        this.phone = uisUserDetails.getPhone();
        this.shortPhone = uisUserDetails.getShortPhone();
        this.macAddress = uisUserDetails.getMacAddress();
        // The list reference returned by the getter replaces the empty default; that reference
        // itself is stored, not a copy, and a null return is stored as null.
        this.macAddressList = uisUserDetails.getMacAddressList();
        this.ip = uisUserDetails.getIp();
        this.computerName = uisUserDetails.getComputerName();
        this.systemID = uisUserDetails.getSystemID();
        this.systemURL = uisUserDetails.getSystemURL();
        // Same as the MAC list: the returned reference is stored as is, replacing the empty
        // default list.
        this.sysRightInfoList = uisUserDetails.getSysRightInfoList();
        this.userType = uisUserDetails.getUserType();
        this.assistHospitalID = uisUserDetails.getAssistHospitalID();
        this.assistDepartmentID = uisUserDetails.getAssistDepartmentID();

    }

    public Long getUserInfoID() {
        return this.userInfoID;
    }

    public Long getHospitalID() {
        return this.hospitalID;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public Long getDepartmentID() {
        return this.departmentID;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getOldpassword() {
        return this.oldpassword;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getNameAbbr() {
        return this.nameAbbr;
    }

    public String getJobNumber() {
        return this.jobNumber;
    }

    public Integer getSex() {
        return this.sex;
    }

    public String getSexName() {
        return this.sexName;
    }

    public String getStation() {
        return this.station;
    }

    public Integer getUserType() {
        return this.userType;
    }

    public String getUserTypeName() {
        return this.userTypeName;
    }

    public String getInputMethod() {
        return this.inputMethod;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getShortPhone() {
        return this.shortPhone;
    }

    public Integer getForeverState() {
        return this.foreverState;
    }

    public String getForeverStateName() {
        return this.foreverStateName;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public Integer getState() {
        return this.state;
    }

    public String getStateName() {
        return this.stateName;
    }

    public Long getDataDicID() {
        return this.dataDicID;
    }

    public String getResume() {
        return this.resume;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's equals result,
     * hash and toString output.
     */
    public byte[] getSignImage() {
        return this.signImage;
    }

    public String getCANumber() {
        return this.cANumber;
    }

    public Long getRoleID() {
        return this.roleID;
    }

    public String getRoleIDArray() {
        return this.roleIDArray;
    }

    public Long getRelatedID() {
        return this.relatedID;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Returns the stored list itself; adding or removing entries through it changes this object's
     * equality and hash.
     */
    public List<String> getMacAddressList() {
        return this.macAddressList;
    }

    public String getIp() {
        return this.ip;
    }

    public String getComputerName() {
        return this.computerName;
    }

    public String getSystemID() {
        return this.systemID;
    }

    public String getSystemURL() {
        return this.systemURL;
    }

    public String getImageSrc() {
        return this.imageSrc;
    }

    public Long getAssistHospitalID() {
        return this.assistHospitalID;
    }

    public String getAssistHospitalName() {
        return this.assistHospitalName;
    }

    public Long getAssistDepartmentID() {
        return this.assistDepartmentID;
    }

    public String getAssistDepartmentName() {
        return this.assistDepartmentName;
    }

    public Integer getAssistDiagnosisFlag() {
        return this.assistDiagnosisFlag;
    }

    public Integer getAssistAuditFlag() {
        return this.assistAuditFlag;
    }

    /**
     * Returns the stored list itself, so edits through it change this object's equality and hash.
     */
    public List<SysRightInfo> getSysRightInfoList() {
        return this.sysRightInfoList;
    }

    /**
     * Setters assign without validation. Since equals and hashCode read every field, changing any
     * field of an instance already held as a key in a hash-based set or map changes its hash, and
     * later lookups for it miss.
     */
    public void setUserInfoID(Long userInfoID) {
        this.userInfoID = userInfoID;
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

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public void setInputMethod(String inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
    }

    /**
     * Does not touch foreverStateName, and accepts any Integer, including codes outside 0 and 1
     * and null.
     */
    public void setForeverState(Integer foreverState) {
        this.foreverState = foreverState;
    }

    public void setForeverStateName(String foreverStateName) {
        this.foreverStateName = foreverStateName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Does not update stateName; callers that show the text set both.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setDataDicID(Long dataDicID) {
        this.dataDicID = dataDicID;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * Stores the caller's array reference, so later writes to that array by the caller show
     * through in this object.
     */
    public void setSignImage(byte[] signImage) {
        this.signImage = signImage;
    }

    public void setCANumber(String cANumber) {
        this.cANumber = cANumber;
    }

    public void setRoleID(Long roleID) {
        this.roleID = roleID;
    }

    public void setRoleIDArray(String roleIDArray) {
        this.roleIDArray = roleIDArray;
    }

    public void setRelatedID(Long relatedID) {
        this.relatedID = relatedID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Accepts null, replacing the empty default; equals and hashCode treat a null list as a value
     * of its own.
     */
    public void setMacAddressList(List<String> macAddressList) {
        this.macAddressList = macAddressList;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public void setSystemURL(String systemURL) {
        this.systemURL = systemURL;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setAssistHospitalID(Long assistHospitalID) {
        this.assistHospitalID = assistHospitalID;
    }

    public void setAssistHospitalName(String assistHospitalName) {
        this.assistHospitalName = assistHospitalName;
    }

    public void setAssistDepartmentID(Long assistDepartmentID) {
        this.assistDepartmentID = assistDepartmentID;
    }

    public void setAssistDepartmentName(String assistDepartmentName) {
        this.assistDepartmentName = assistDepartmentName;
    }

    public void setAssistDiagnosisFlag(Integer assistDiagnosisFlag) {
        this.assistDiagnosisFlag = assistDiagnosisFlag;
    }

    public void setAssistAuditFlag(Integer assistAuditFlag) {
        this.assistAuditFlag = assistAuditFlag;
    }

    public void setSysRightInfoList(List<SysRightInfo> sysRightInfoList) {
        this.sysRightInfoList = sysRightInfoList;
    }

    /**
     * Compares every instance field in declaration order and returns false at the first
     * difference. For each field, two nulls count as equal, null against a non-null value does
     * not, and otherwise the field's own equals decides.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here.
        if (!(o instanceof SysUserInfo)) return false;
        SysUserInfo other = (SysUserInfo) o;
        // Asking the other object as well lets a subclass that overrides canEqual refuse equality,
        // keeping a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) return false;
        Object this$userInfoID = getUserInfoID(), other$userInfoID = other.getUserInfoID();
        if ((this$userInfoID == null) ? other$userInfoID != null : !this$userInfoID.equals(other$userInfoID))
            return false;
        Object this$hospitalID = getHospitalID(), other$hospitalID = other.getHospitalID();
        if ((this$hospitalID == null) ? other$hospitalID != null : !this$hospitalID.equals(other$hospitalID))
            return false;
        Object this$hospitalName = getHospitalName(), other$hospitalName = other.getHospitalName();
        if ((this$hospitalName == null) ? other$hospitalName != null : !this$hospitalName.equals(other$hospitalName))
            return false;
        Object this$departmentID = getDepartmentID(), other$departmentID = other.getDepartmentID();
        if ((this$departmentID == null) ? other$departmentID != null : !this$departmentID.equals(other$departmentID))
            return false;
        Object this$departmentName = getDepartmentName(), other$departmentName = other.getDepartmentName();
        if ((this$departmentName == null) ? other$departmentName != null : !this$departmentName.equals(other$departmentName))
            return false;
        Object this$loginName = getLoginName(), other$loginName = other.getLoginName();
        if ((this$loginName == null) ? other$loginName != null : !this$loginName.equals(other$loginName))
            return false;
        Object this$oldpassword = getOldpassword(), other$oldpassword = other.getOldpassword();
        if ((this$oldpassword == null) ? other$oldpassword != null : !this$oldpassword.equals(other$oldpassword))
            return false;
        Object this$password = getPassword(), other$password = other.getPassword();
        if ((this$password == null) ? other$password != null : !this$password.equals(other$password)) return false;
        Object this$userName = getUserName(), other$userName = other.getUserName();
        if ((this$userName == null) ? other$userName != null : !this$userName.equals(other$userName)) return false;
        Object this$nameAbbr = getNameAbbr(), other$nameAbbr = other.getNameAbbr();
        if ((this$nameAbbr == null) ? other$nameAbbr != null : !this$nameAbbr.equals(other$nameAbbr)) return false;
        Object this$jobNumber = getJobNumber(), other$jobNumber = other.getJobNumber();
        if ((this$jobNumber == null) ? other$jobNumber != null : !this$jobNumber.equals(other$jobNumber)) return false;
        Object this$sex = getSex(), other$sex = other.getSex();
        if ((this$sex == null) ? other$sex != null : !this$sex.equals(other$sex)) return false;
        Object this$sexName = getSexName(), other$sexName = other.getSexName();
        if ((this$sexName == null) ? other$sexName != null : !this$sexName.equals(other$sexName)) return false;
        Object this$station = getStation(), other$station = other.getStation();
        if ((this$station == null) ? other$station != null : !this$station.equals(other$station)) return false;
        Object this$userType = getUserType(), other$userType = other.getUserType();
        if ((this$userType == null) ? other$userType != null : !this$userType.equals(other$userType)) return false;
        Object this$userTypeName = getUserTypeName(), other$userTypeName = other.getUserTypeName();
        if ((this$userTypeName == null) ? other$userTypeName != null : !this$userTypeName.equals(other$userTypeName))
            return false;
        Object this$inputMethod = getInputMethod(), other$inputMethod = other.getInputMethod();
        if ((this$inputMethod == null) ? other$inputMethod != null : !this$inputMethod.equals(other$inputMethod))
            return false;
        Object this$phone = getPhone(), other$phone = other.getPhone();
        if ((this$phone == null) ? other$phone != null : !this$phone.equals(other$phone)) return false;
        Object this$shortPhone = getShortPhone(), other$shortPhone = other.getShortPhone();
        if ((this$shortPhone == null) ? other$shortPhone != null : !this$shortPhone.equals(other$shortPhone))
            return false;
        Object this$foreverState = getForeverState(), other$foreverState = other.getForeverState();
        if ((this$foreverState == null) ? other$foreverState != null : !this$foreverState.equals(other$foreverState))
            return false;
        Object this$foreverStateName = getForeverStateName(), other$foreverStateName = other.getForeverStateName();
        if ((this$foreverStateName == null) ? other$foreverStateName != null : !this$foreverStateName.equals(other$foreverStateName))
            return false;
        Object this$startDate = getStartDate(), other$startDate = other.getStartDate();
        if ((this$startDate == null) ? other$startDate != null : !this$startDate.equals(other$startDate)) return false;
        Object this$endDate = getEndDate(), other$endDate = other.getEndDate();
        if ((this$endDate == null) ? other$endDate != null : !this$endDate.equals(other$endDate)) return false;
        Object this$state = getState(), other$state = other.getState();
        if ((this$state == null) ? other$state != null : !this$state.equals(other$state)) return false;
        Object this$stateName = getStateName(), other$stateName = other.getStateName();
        if ((this$stateName == null) ? other$stateName != null : !this$stateName.equals(other$stateName)) return false;
        Object this$dataDicID = getDataDicID(), other$dataDicID = other.getDataDicID();
        if ((this$dataDicID == null) ? other$dataDicID != null : !this$dataDicID.equals(other$dataDicID)) return false;
        Object this$resume = getResume(), other$resume = other.getResume();
        if ((this$resume == null) ? other$resume != null : !this$resume.equals(other$resume)) return false;
        // Array fields are compared by content through Arrays.equals, which also treats two null
        // arrays as equal.
        if (!Arrays.equals(getSignImage(), other.getSignImage())) return false;
        Object this$cANumber = getCANumber(), other$cANumber = other.getCANumber();
        if ((this$cANumber == null) ? other$cANumber != null : !this$cANumber.equals(other$cANumber)) return false;
        Object this$roleID = getRoleID(), other$roleID = other.getRoleID();
        if ((this$roleID == null) ? other$roleID != null : !this$roleID.equals(other$roleID)) return false;
        Object this$roleIDArray = getRoleIDArray(), other$roleIDArray = other.getRoleIDArray();
        if ((this$roleIDArray == null) ? other$roleIDArray != null : !this$roleIDArray.equals(other$roleIDArray))
            return false;
        Object this$relatedID = getRelatedID(), other$relatedID = other.getRelatedID();
        if ((this$relatedID == null) ? other$relatedID != null : !this$relatedID.equals(other$relatedID)) return false;
        Object this$macAddress = getMacAddress(), other$macAddress = other.getMacAddress();
        if ((this$macAddress == null) ? other$macAddress != null : !this$macAddress.equals(other$macAddress))
            return false;
        // List equals matches element by element in order, so the same MAC addresses in a
        // different order make the instances unequal.
        Object this$macAddressList = getMacAddressList(), other$macAddressList = other.getMacAddressList();
        if ((this$macAddressList == null) ? other$macAddressList != null : !this$macAddressList.equals(other$macAddressList))
            return false;
        Object this$ip = getIp(), other$ip = other.getIp();
        if ((this$ip == null) ? other$ip != null : !this$ip.equals(other$ip)) return false;
        Object this$computerName = getComputerName(), other$computerName = other.getComputerName();
        if ((this$computerName == null) ? other$computerName != null : !this$computerName.equals(other$computerName))
            return false;
        Object this$systemID = getSystemID(), other$systemID = other.getSystemID();
        if ((this$systemID == null) ? other$systemID != null : !this$systemID.equals(other$systemID)) return false;
        Object this$systemURL = getSystemURL(), other$systemURL = other.getSystemURL();
        if ((this$systemURL == null) ? other$systemURL != null : !this$systemURL.equals(other$systemURL)) return false;
        Object this$imageSrc = getImageSrc(), other$imageSrc = other.getImageSrc();
        if ((this$imageSrc == null) ? other$imageSrc != null : !this$imageSrc.equals(other$imageSrc)) return false;
        Object this$assistHospitalID = getAssistHospitalID(), other$assistHospitalID = other.getAssistHospitalID();
        if ((this$assistHospitalID == null) ? other$assistHospitalID != null : !this$assistHospitalID.equals(other$assistHospitalID))
            return false;
        Object this$assistHospitalName = getAssistHospitalName(), other$assistHospitalName = other.getAssistHospitalName();
        if ((this$assistHospitalName == null) ? other$assistHospitalName != null : !this$assistHospitalName.equals(other$assistHospitalName))
            return false;
        Object this$assistDepartmentID = getAssistDepartmentID(), other$assistDepartmentID = other.getAssistDepartmentID();
        if ((this$assistDepartmentID == null) ? other$assistDepartmentID != null : !this$assistDepartmentID.equals(other$assistDepartmentID))
            return false;
        Object this$assistDepartmentName = getAssistDepartmentName(), other$assistDepartmentName = other.getAssistDepartmentName();
        if ((this$assistDepartmentName == null) ? other$assistDepartmentName != null : !this$assistDepartmentName.equals(other$assistDepartmentName))
            return false;
        Object this$assistDiagnosisFlag = getAssistDiagnosisFlag(), other$assistDiagnosisFlag = other.getAssistDiagnosisFlag();
        if ((this$assistDiagnosisFlag == null) ? other$assistDiagnosisFlag != null : !this$assistDiagnosisFlag.equals(other$assistDiagnosisFlag))
            return false;
        Object this$assistAuditFlag = getAssistAuditFlag(), other$assistAuditFlag = other.getAssistAuditFlag();
        if ((this$assistAuditFlag == null) ? other$assistAuditFlag != null : !this$assistAuditFlag.equals(other$assistAuditFlag))
            return false;
        Object this$sysRightInfoList = getSysRightInfoList(), other$sysRightInfoList = other.getSysRightInfoList();
        // The final comparison is returned directly, so two instances are equal only when every
        // earlier check has passed and the rights lists also match in order.
        return !((this$sysRightInfoList == null) ? other$sysRightInfoList != null : !this$sysRightInfoList.equals(other$sysRightInfoList));
    }

    /**
     * Returns true only for SysUserInfo and its subclasses; a subclass adding fields would
     * override it to return true only for its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SysUserInfo;
    }

    /**
     * Folds each field into an int as result * 59 + field hash, using 43 for a null field, in the
     * same order equals compares them, so equal instances hash alike. Example: starting at 1 with
     * a null userInfoID gives 1 * 59 + 43 = 102; a hospitalID of 7L, whose Long hash is 7, then
     * gives 102 * 59 + 7 = 6025. Larger values wrap around silently in int arithmetic.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $userInfoID = getUserInfoID();
        result = result * 59 + (($userInfoID == null) ? 43 : $userInfoID.hashCode());
        Object $hospitalID = getHospitalID();
        result = result * 59 + (($hospitalID == null) ? 43 : $hospitalID.hashCode());
        Object $hospitalName = getHospitalName();
        result = result * 59 + (($hospitalName == null) ? 43 : $hospitalName.hashCode());
        Object $departmentID = getDepartmentID();
        result = result * 59 + (($departmentID == null) ? 43 : $departmentID.hashCode());
        Object $departmentName = getDepartmentName();
        result = result * 59 + (($departmentName == null) ? 43 : $departmentName.hashCode());
        Object $loginName = getLoginName();
        result = result * 59 + (($loginName == null) ? 43 : $loginName.hashCode());
        Object $oldpassword = getOldpassword();
        result = result * 59 + (($oldpassword == null) ? 43 : $oldpassword.hashCode());
        Object $password = getPassword();
        result = result * 59 + (($password == null) ? 43 : $password.hashCode());
        Object $userName = getUserName();
        result = result * 59 + (($userName == null) ? 43 : $userName.hashCode());
        Object $nameAbbr = getNameAbbr();
        result = result * 59 + (($nameAbbr == null) ? 43 : $nameAbbr.hashCode());
        Object $jobNumber = getJobNumber();
        result = result * 59 + (($jobNumber == null) ? 43 : $jobNumber.hashCode());
        Object $sex = getSex();
        result = result * 59 + (($sex == null) ? 43 : $sex.hashCode());
        Object $sexName = getSexName();
        result = result * 59 + (($sexName == null) ? 43 : $sexName.hashCode());
        Object $station = getStation();
        result = result * 59 + (($station == null) ? 43 : $station.hashCode());
        Object $userType = getUserType();
        result = result * 59 + (($userType == null) ? 43 : $userType.hashCode());
        Object $userTypeName = getUserTypeName();
        result = result * 59 + (($userTypeName == null) ? 43 : $userTypeName.hashCode());
        Object $inputMethod = getInputMethod();
        result = result * 59 + (($inputMethod == null) ? 43 : $inputMethod.hashCode());
        Object $phone = getPhone();
        result = result * 59 + (($phone == null) ? 43 : $phone.hashCode());
        Object $shortPhone = getShortPhone();
        result = result * 59 + (($shortPhone == null) ? 43 : $shortPhone.hashCode());
        Object $foreverState = getForeverState();
        result = result * 59 + (($foreverState == null) ? 43 : $foreverState.hashCode());
        Object $foreverStateName = getForeverStateName();
        result = result * 59 + (($foreverStateName == null) ? 43 : $foreverStateName.hashCode());
        Object $startDate = getStartDate();
        result = result * 59 + (($startDate == null) ? 43 : $startDate.hashCode());
        Object $endDate = getEndDate();
        result = result * 59 + (($endDate == null) ? 43 : $endDate.hashCode());
        Object $state = getState();
        result = result * 59 + (($state == null) ? 43 : $state.hashCode());
        Object $stateName = getStateName();
        result = result * 59 + (($stateName == null) ? 43 : $stateName.hashCode());
        Object $dataDicID = getDataDicID();
        result = result * 59 + (($dataDicID == null) ? 43 : $dataDicID.hashCode());
        Object $resume = getResume();
        result = result * 59 + (($resume == null) ? 43 : $resume.hashCode());
        // Arrays.hashCode returns 0 for a null array, so a missing signature adds 0 here rather
        // than the 43 used for other null fields.
        result = result * 59 + Arrays.hashCode(getSignImage());
        Object $cANumber = getCANumber();
        result = result * 59 + (($cANumber == null) ? 43 : $cANumber.hashCode());
        Object $roleID = getRoleID();
        result = result * 59 + (($roleID == null) ? 43 : $roleID.hashCode());
        Object $roleIDArray = getRoleIDArray();
        result = result * 59 + (($roleIDArray == null) ? 43 : $roleIDArray.hashCode());
        Object $relatedID = getRelatedID();
        result = result * 59 + (($relatedID == null) ? 43 : $relatedID.hashCode());
        Object $macAddress = getMacAddress();
        result = result * 59 + (($macAddress == null) ? 43 : $macAddress.hashCode());
        Object $macAddressList = getMacAddressList();
        result = result * 59 + (($macAddressList == null) ? 43 : $macAddressList.hashCode());
        Object $ip = getIp();
        result = result * 59 + (($ip == null) ? 43 : $ip.hashCode());
        Object $computerName = getComputerName();
        result = result * 59 + (($computerName == null) ? 43 : $computerName.hashCode());
        Object $systemID = getSystemID();
        result = result * 59 + (($systemID == null) ? 43 : $systemID.hashCode());
        Object $systemURL = getSystemURL();
        result = result * 59 + (($systemURL == null) ? 43 : $systemURL.hashCode());
        Object $imageSrc = getImageSrc();
        result = result * 59 + (($imageSrc == null) ? 43 : $imageSrc.hashCode());
        Object $assistHospitalID = getAssistHospitalID();
        result = result * 59 + (($assistHospitalID == null) ? 43 : $assistHospitalID.hashCode());
        Object $assistHospitalName = getAssistHospitalName();
        result = result * 59 + (($assistHospitalName == null) ? 43 : $assistHospitalName.hashCode());
        Object $assistDepartmentID = getAssistDepartmentID();
        result = result * 59 + (($assistDepartmentID == null) ? 43 : $assistDepartmentID.hashCode());
        Object $assistDepartmentName = getAssistDepartmentName();
        result = result * 59 + (($assistDepartmentName == null) ? 43 : $assistDepartmentName.hashCode());
        Object $assistDiagnosisFlag = getAssistDiagnosisFlag();
        result = result * 59 + (($assistDiagnosisFlag == null) ? 43 : $assistDiagnosisFlag.hashCode());
        Object $assistAuditFlag = getAssistAuditFlag();
        result = result * 59 + (($assistAuditFlag == null) ? 43 : $assistAuditFlag.hashCode());
        Object $sysRightInfoList = getSysRightInfoList();
        return result * 59 + (($sysRightInfoList == null) ? 43 : $sysRightInfoList.hashCode());
    }

    /**
     * Prints every field except password and oldpassword, with null fields shown as the text null.
     * The signature bytes appear one by one through Arrays.toString, and the two lists print
     * through their own toString.
     */
    public String toString() {
        return "SysUserInfo(userInfoID=" + getUserInfoID() + ", hospitalID=" + getHospitalID() + ", hospitalName=" + getHospitalName() + ", departmentID=" + getDepartmentID() + ", departmentName=" + getDepartmentName() + ", loginName=" + getLoginName() + ", userName=" + getUserName() + ", nameAbbr=" + getNameAbbr() + ", jobNumber=" + getJobNumber() + ", sex=" + getSex() + ", sexName=" + getSexName() + ", station=" + getStation() + ", userType=" + getUserType() + ", userTypeName=" + getUserTypeName() + ", inputMethod=" + getInputMethod() + ", phone=" + getPhone() + ", shortPhone=" + getShortPhone() + ", foreverState=" + getForeverState() + ", foreverStateName=" + getForeverStateName() + ", startDate=" + getStartDate() + ", endDate=" + getEndDate() + ", state=" + getState() + ", stateName=" + getStateName() + ", dataDicID=" + getDataDicID() + ", resume=" + getResume() + ", signImage=" + Arrays.toString(getSignImage()) + ", cANumber=" + getCANumber() + ", roleID=" + getRoleID() + ", roleIDArray=" + getRoleIDArray() + ", relatedID=" + getRelatedID() + ", macAddress=" + getMacAddress() + ", macAddressList=" + getMacAddressList() + ", ip=" + getIp() + ", computerName=" + getComputerName() + ", systemID=" + getSystemID() + ", systemURL=" + getSystemURL() + ", imageSrc=" + getImageSrc() + ", assistHospitalID=" + getAssistHospitalID() + ", assistHospitalName=" + getAssistHospitalName() + ", assistDepartmentID=" + getAssistDepartmentID() + ", assistDepartmentName=" + getAssistDepartmentName() + ", assistDiagnosisFlag=" + getAssistDiagnosisFlag() + ", assistAuditFlag=" + getAssistAuditFlag() + ", sysRightInfoList=" + getSysRightInfoList() + ")";
    }
}
