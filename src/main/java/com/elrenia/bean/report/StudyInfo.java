/*
 * Holds the values of one examination record as a serializable set of boxed fields: numeric ids,
 * patient and request numbers, code strings each paired with a separate display-name string,
 * integer flags, a fee, and time values kept as plain text. Values go in only through the setters
 * and come out only through the getters, and no method derives one field from another or checks
 * that a code and its name agree. The equals, hashCode and toString methods each read every field
 * through its getter in declaration order, so two instances are equal only when all fields match,
 * nulls included. Many fields carry @OperLog with a label key, and some also carry parallel key
 * and text arrays.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies the public no-argument one and every field starts
 * as null, including the Integer flags and the Double fee. Because every field is a boxed type, an
 * unset flag is null rather than 0, and code that unboxes it gets a NullPointerException.
 */
public class StudyInfo implements Serializable{
	
	
	/**
	 * Fixed at 1, so the serialization version stays the same when fields are added or removed.
	 * Java checks this number when reading a serialized instance and throws InvalidClassException
	 * on a mismatch, so changing it makes previously written instances unreadable. Fields added
	 * later read back as null from older streams.
	 */
	private static final long serialVersionUID = 1L;
	
	@OperLog(i18nKey = "检查流水号")
	private Long examineID;
	@OperLog(i18nKey = "院区内码")
	private Long hospitalID;
	/**
	 * Display text kept beside hospitalID, with no annotation. Nothing in this class fills it from
	 * the id or checks that the two match, so whoever loads the record must set both. The same
	 * holds for every other field ending in Name that sits next to a code field below.
	 */
	private String hospitalName;
	@OperLog(i18nKey = "科室内码")
	private Long departmentID;
	private String departmentName;
	/**
	 * puid is a Long like examineID, hospitalID and departmentID, while identifiers such as
	 * accessionNumber, hisExamineID and the merger ids are Strings. Each is compared and hashed by
	 * its own declared type.
	 */
	@OperLog(i18nKey = "患者内码")
	private Long puid;

	/**
	 * age holds only the number, and its unit lives in ageUnit, which is stored separately and may
	 * be null on its own. No range check is made, and equals compares the two fields one by one,
	 * so the same age in two different units gives unequal records.
	 */
	@OperLog(i18nKey = "年龄")
	private Integer age;
	/**
	 * constKeys and constTexts are parallel arrays matched by position: the first key goes with
	 * the first text, the second with the second, and so on, with four entries each here. Any edit
	 * must keep both arrays the same length and in the same order, or a key will line up with the
	 * wrong text.
	 */
	@OperLog(i18nKey = "年龄单位",constKeys = {365,30,7,0},constTexts = {"岁","月","周","天"})
	private String ageUnit;
	/**
	 * Set independently of ageUnit. The class never fills it from the arrays on the annotation
	 * above, so it stays null until setAgeUnitName is called.
	 */
	private String ageUnitName;
	/**
	 * Stored as a String, so leading zeros and letters are kept. equals and hashCode compare it
	 * exactly and case-sensitively, as they do every other String field.
	 */
	@OperLog(i18nKey = "检查号")
	private String accessionNumber;
	@OperLog(i18nKey = "门诊号")
	private String outPatientNo;
	@OperLog(i18nKey = "住院号")
	private String inPatientNo;
	/**
	 * area and areaName are separate Strings, and no lookup between them happens in this class.
	 */
	@OperLog(i18nKey = "病区")
	private String area;
	private String areaName;
	@OperLog(i18nKey = "病床号")
	private String bedNo;
	/**
	 * hisExamineID is a String even though examineID is a Long. The merge fields further down
	 * follow the same split: mergerHisExamineID and mergerExamineID are both Strings.
	 */
	@OperLog(i18nKey = "申请单号")
	private String hisExamineID;
	@OperLog(i18nKey = "患者类型")
	private String patientType;
	private String patientTypeName;
	/**
	 * Code and name pair with no key/text arrays, so the allowed codes are not listed in this
	 * class. The same goes for stayInsu and examineItem below.
	 */
	@OperLog(i18nKey = "检查类型")
	private String examineType;
	private String examineTypeName;
	@OperLog(i18nKey = "就诊类别")
	private String stayInsu;
	private String stayInsuName;
	@OperLog(i18nKey = "检查项目")
	private String examineItem;
	private String examineItemName;
	@OperLog(i18nKey = "检查部位")
	private String examinePart;
	private String examinePartName;
	/**
	 * The part count is a separate Integer and is not computed from examinePart or
	 * examinePartName. Nothing in the class checks that it agrees with them, and it may be null.
	 */
	@OperLog(i18nKey = "检查部位数")
	private Integer examinePartCount;
	/**
	 * regExamineRoom and examineRoom are independent fields, each with its own name field. The
	 * class copies nothing between them, so a record can hold different values in the two.
	 */
	@OperLog(i18nKey = "登记机房")
	private String regExamineRoom;
	private String regExamineRoomName;
	@OperLog(i18nKey = "实际机房")
	private String examineRoom;
	private String examineRoomName;
	/**
	 * The doctor fields work like the rooms: regExamineDoctor, examineDoctorID, examineDoctor and
	 * their name fields are each set on their own, and none is derived from another.
	 */
	@OperLog(i18nKey = "登记指定医师")
	private String regExamineDoctor;
	private String regExamineDoctorName;
	@OperLog(i18nKey = "检查医师工号")
	private String examineDoctorID;
	@OperLog(i18nKey = "检查医师")
	private String examineDoctor;
	private String examineDoctorName;
	@OperLog(i18nKey = "申请科室")
	private String reqOffice;
	private String reqOfficeName;
	@OperLog(i18nKey = "申请医生电话")
	private String reqDoctorPhone;
	@OperLog(i18nKey = "申请医生")
	private String reqDoctor;
	private String reqDoctorName;
	/**
	 * Held as a boxed Double, so an unset fee is null, not 0.0. Binary floating point cannot
	 * represent most decimal amounts exactly; a fee computed as 0.1 + 0.2 compares unequal to 0.3
	 * under equals.
	 */
	@OperLog(i18nKey = "检查费用")
	private Double examineFees;
	/**
	 * Two-entry key/text pair: key 0 lines up with the first text and key 1 with the second. The
	 * field is an Integer, so null or any value other than 0 and 1 has no matching entry in these
	 * arrays.
	 */
	@OperLog(i18nKey = "绿色通道",constKeys = {0,1},constTexts = {"非绿色同道","绿色同道"})
	private Integer greenPass;
	private String greenPassName;
	@OperLog(i18nKey = "临床诊断")
	private String clinicDiagnose;
	@OperLog(i18nKey = "患者病史")
	private String medicalRecord;
	@OperLog(i18nKey = "备注")
	private String description;
	/**
	 * Start and end times are plain Strings with no parsing or ordering check. equals compares
	 * them character by character, so the same moment written in two formats counts as different.
	 */
	@OperLog(i18nKey = "检查开始")
	private String examineStart;
	@OperLog(i18nKey = "检查结束")
	private String examineEnd;
	/**
	 * modality is a free String with no listed values; equals and hashCode treat it like any other
	 * text field.
	 */
	@OperLog(i18nKey = "检查设备")
	private String modality;
	/**
	 * The trace fields are independent Strings, and none carries key/text arrays, so traceFlag has
	 * no listed values in this class.
	 */
	@OperLog(i18nKey = "跟踪标志")
	private String traceFlag;
	@OperLog(i18nKey = "跟踪联系电话")
	private String tracePhone;
	@OperLog(i18nKey = "跟踪结果记录")
	private String traceResult;
	@OperLog(i18nKey = "跟踪结果")
	private String traceConfirm;
	/**
	 * Uses the same 0/1 two-entry layout as greenPass. isDevelopedName next to it is a separate
	 * string that the class never fills from these texts.
	 */
	@OperLog(i18nKey = "是否增强",constKeys = {0,1},constTexts = {"否","是"})
	private Integer isDeveloped;
	private String isDevelopedName;
	/**
	 * priority is a Long, and this class defines no Comparable or comparator, so any ordering by
	 * it is done by callers, which must handle null.
	 */
	@OperLog(i18nKey = "优先级")
	private Long priority;
	/**
	 * imageState has key/text arrays, while state further down, also an Integer with a companion
	 * name, has none.
	 */
	@OperLog(i18nKey = "影像状态",constKeys = {0,1},constTexts = {"未存档","已存档"})
	private Integer imageState;
	private String imageStateName;
	@OperLog(i18nKey = "光盘卷标")
	private String volumeLabel;
	/**
	 * registerSource and registerSourceName are set independently, like the other code and name
	 * pairs.
	 */
	@OperLog(i18nKey = "登记来源")
	private String registerSource;
	private String registerSourceName;
	/**
	 * An Integer flag without key/text arrays, unlike the print flags further down, so its values
	 * are not listed in this class.
	 */
	@OperLog(i18nKey = "回写病理标记")
	private Integer hasCaseDiagnosis;
	@OperLog(i18nKey = "工作状态")
	private Integer state;
	private String stateName;
	/**
	 * regTime is a String like the examine times, with no format enforced, so equality is by exact
	 * text.
	 */
	@OperLog(i18nKey = "登记时间")
	private String regTime;
	@OperLog(i18nKey = "登记人员工号")
	private String registerID;
	@OperLog(i18nKey = "登记人员")
	private String register;
	/**
	 * annotation sits between register and registerName, and equals, hashCode and toString read
	 * fields in this same order. The hash value depends on the order of steps in hashCode, so
	 * reordering those lines changes every hash but not equality.
	 */
	@OperLog(i18nKey = "注意事项")
	private String annotation;
	private String registerName;
	/**
	 * chargeFlag is a String while most other flags here are Integers, so equals and hashCode
	 * treat it as text: "0" and "00" differ.
	 */
	@OperLog(i18nKey = "收费状态",constKeys = {0,1},constTexts = {"未收费","已收费"})
	private String chargeFlag;
	private String chargeFlagName;
	/**
	 * mergeFlag and the two merger id fields are not tied together in this class. A record may
	 * hold any combination of them.
	 */
	@OperLog(i18nKey = "合并标记",constKeys = {0,1},constTexts = {"否","是"})
	private Integer mergeFlag;
	@OperLog(i18nKey = "合并的申请单号")
	private String mergerHisExamineID;
	@OperLog(i18nKey = "合并的流水号")
	private String mergerExamineID;
	/**
	 * The four print-status flags share one two-entry key/text layout. Each is an independent
	 * Integer, and setting one never touches another.
	 */
	@OperLog(i18nKey = "检查单打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
	private Integer examinePrintFlag;
	@OperLog(i18nKey = "病理申请单打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
	private Integer pathologicalPrintFlag;
	@OperLog(i18nKey = "活检标签打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
	private Integer biopsylabelPrintFlag;
	@OperLog(i18nKey = "知情同意书打印状态",constKeys = {0,1},constTexts = {"未打印","已打印"})
	private Integer informedconsentPrintFlag;
	/**
	 * reqHospitalID is a String while hospitalID is a Long, and the class never compares or
	 * converts between them.
	 */
	@OperLog(i18nKey = "申请科室编号")
	private String reqHospitalID;
	@OperLog(i18nKey = "申请科室名称")
	private String reqHospitalName;
	@OperLog(i18nKey = "发布时间")
	private String publishTime;
	/**
	 * A plain String; the class does not check what it points to.
	 */
	@OperLog(i18nKey = "样图路径")
	private String masterdrawPath;
	/**
	 * publishFlag is the last field and the last one read by equals, hashCode and toString. A new
	 * field must be added to all three methods as well as getting a getter and setter, or
	 * instances differing only in it will compare equal and hash the same.
	 */
	@OperLog(i18nKey = "推送标记")
	private Integer publishFlag;
	
	
	
	
	

	/**
	 * Each getter returns the stored reference, or null, as is, with no default. equals, hashCode
	 * and toString go through these getters rather than the fields, so a subclass that overrides a
	 * getter changes what those methods see.
	 */
	public Long getExamineID() {
		return examineID;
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
	public Long getPuid() {
		return puid;
	}
	/**
	 * May return null. Unboxing it, as in int a = getAge(), throws NullPointerException when age
	 * was never set.
	 */
	public Integer getAge() {
		return age;
	}
	public String getAgeUnit() {
		return ageUnit;
	}
	public String getAgeUnitName() {
		return ageUnitName;
	}
	public String getAccessionNumber() {
		return accessionNumber;
	}
	public String getOutPatientNo() {
		return outPatientNo;
	}
	public String getInPatientNo() {
		return inPatientNo;
	}
	public String getArea() {
		return area;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getBedNo() {
		return bedNo;
	}
	public String getHisExamineID() {
		return hisExamineID;
	}
	public String getPatientType() {
		return patientType;
	}
	public String getPatientTypeName() {
		return patientTypeName;
	}
	public String getExamineType() {
		return examineType;
	}
	public String getExamineTypeName() {
		return examineTypeName;
	}
	public String getStayInsu() {
		return stayInsu;
	}
	public String getStayInsuName() {
		return stayInsuName;
	}
	public String getExamineItem() {
		return examineItem;
	}
	public String getExamineItemName() {
		return examineItemName;
	}
	public String getExaminePart() {
		return examinePart;
	}
	public String getExaminePartName() {
		return examinePartName;
	}
	public Integer getExaminePartCount() {
		return examinePartCount;
	}
	public String getRegExamineRoom() {
		return regExamineRoom;
	}
	public String getRegExamineRoomName() {
		return regExamineRoomName;
	}
	public String getExamineRoom() {
		return examineRoom;
	}
	public String getExamineRoomName() {
		return examineRoomName;
	}
	public String getRegExamineDoctor() {
		return regExamineDoctor;
	}
	public String getRegExamineDoctorName() {
		return regExamineDoctorName;
	}
	public String getExamineDoctorID() {
		return examineDoctorID;
	}
	public String getExamineDoctor() {
		return examineDoctor;
	}
	public String getExamineDoctorName() {
		return examineDoctorName;
	}
	public String getReqOffice() {
		return reqOffice;
	}
	public String getReqOfficeName() {
		return reqOfficeName;
	}
	public String getReqDoctorPhone() {
		return reqDoctorPhone;
	}
	public String getReqDoctor() {
		return reqDoctor;
	}
	public String getReqDoctorName() {
		return reqDoctorName;
	}
	/**
	 * Returns null when no fee was set, so summing fees across records needs a null check first.
	 */
	public Double getExamineFees() {
		return examineFees;
	}
	/**
	 * getGreenPass() == 1 unboxes the value and throws NullPointerException when it is null, while
	 * Integer.valueOf(1).equals(getGreenPass()) returns false in that case.
	 */
	public Integer getGreenPass() {
		return greenPass;
	}
	public String getGreenPassName() {
		return greenPassName;
	}
	public String getClinicDiagnose() {
		return clinicDiagnose;
	}
	public String getMedicalRecord() {
		return medicalRecord;
	}
	public String getDescription() {
		return description;
	}
	public String getExamineStart() {
		return examineStart;
	}
	public String getExamineEnd() {
		return examineEnd;
	}
	public String getModality() {
		return modality;
	}
	public String getTraceFlag() {
		return traceFlag;
	}
	public String getTracePhone() {
		return tracePhone;
	}
	public String getTraceResult() {
		return traceResult;
	}
	public String getTraceConfirm() {
		return traceConfirm;
	}
	public Integer getIsDeveloped() {
		return isDeveloped;
	}
	public String getIsDevelopedName() {
		return isDevelopedName;
	}
	public Long getPriority() {
		return priority;
	}
	public Integer getImageState() {
		return imageState;
	}
	public String getImageStateName() {
		return imageStateName;
	}
	public String getVolumeLabel() {
		return volumeLabel;
	}
	public String getRegisterSource() {
		return registerSource;
	}
	public String getRegisterSourceName() {
		return registerSourceName;
	}
	public Integer getHasCaseDiagnosis() {
		return hasCaseDiagnosis;
	}
	public Integer getState() {
		return state;
	}
	public String getStateName() {
		return stateName;
	}
	public String getRegTime() {
		return regTime;
	}
	public String getRegisterID() {
		return registerID;
	}
	public String getRegister() {
		return register;
	}
	public String getAnnotation() {
		return annotation;
	}
	public String getRegisterName() {
		return registerName;
	}
	/**
	 * Returns a String, so comparing with an integer key needs conversion. Integer.parseInt throws
	 * NumberFormatException when this is null or not a number.
	 */
	public String getChargeFlag() {
		return chargeFlag;
	}
	public String getChargeFlagName() {
		return chargeFlagName;
	}
	public Integer getMergeFlag() {
		return mergeFlag;
	}
	public String getMergerHisExamineID() {
		return mergerHisExamineID;
	}
	public String getMergerExamineID() {
		return mergerExamineID;
	}
	public Integer getExaminePrintFlag() {
		return examinePrintFlag;
	}
	public Integer getPathologicalPrintFlag() {
		return pathologicalPrintFlag;
	}
	public Integer getBiopsylabelPrintFlag() {
		return biopsylabelPrintFlag;
	}
	public Integer getInformedconsentPrintFlag() {
		return informedconsentPrintFlag;
	}
	public String getReqHospitalID() {
		return reqHospitalID;
	}
	public String getReqHospitalName() {
		return reqHospitalName;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public String getMasterdrawPath() {
		return masterdrawPath;
	}
	public Integer getPublishFlag() {
		return publishFlag;
	}
	/**
	 * Setters store the argument as given, null included, with no validation or conversion.
	 * Because equals and hashCode read every field, calling any setter on an instance already used
	 * as a HashMap key or HashSet element changes its hash, and lookups for it then miss.
	 */
	public void setExamineID(Long examineID) {
		this.examineID = examineID;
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
	public void setPuid(Long puid) {
		this.puid = puid;
	}
	/**
	 * Stores the number only. Call setAgeUnit as well, since ageUnit otherwise keeps its old
	 * value.
	 */
	public void setAge(Integer age) {
		this.age = age;
	}
	/**
	 * Leaves ageUnitName unchanged, so update it with setAgeUnitName when the unit changes.
	 */
	public void setAgeUnit(String ageUnit) {
		this.ageUnit = ageUnit;
	}
	public void setAgeUnitName(String ageUnitName) {
		this.ageUnitName = ageUnitName;
	}
	public void setAccessionNumber(String accessionNumber) {
		this.accessionNumber = accessionNumber;
	}
	public void setOutPatientNo(String outPatientNo) {
		this.outPatientNo = outPatientNo;
	}
	public void setInPatientNo(String inPatientNo) {
		this.inPatientNo = inPatientNo;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}
	public void setHisExamineID(String hisExamineID) {
		this.hisExamineID = hisExamineID;
	}
	public void setPatientType(String patientType) {
		this.patientType = patientType;
	}
	public void setPatientTypeName(String patientTypeName) {
		this.patientTypeName = patientTypeName;
	}
	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}
	public void setExamineTypeName(String examineTypeName) {
		this.examineTypeName = examineTypeName;
	}
	public void setStayInsu(String stayInsu) {
		this.stayInsu = stayInsu;
	}
	public void setStayInsuName(String stayInsuName) {
		this.stayInsuName = stayInsuName;
	}
	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}
	public void setExamineItemName(String examineItemName) {
		this.examineItemName = examineItemName;
	}
	public void setExaminePart(String examinePart) {
		this.examinePart = examinePart;
	}
	public void setExaminePartName(String examinePartName) {
		this.examinePartName = examinePartName;
	}
	public void setExaminePartCount(Integer examinePartCount) {
		this.examinePartCount = examinePartCount;
	}
	public void setRegExamineRoom(String regExamineRoom) {
		this.regExamineRoom = regExamineRoom;
	}
	public void setRegExamineRoomName(String regExamineRoomName) {
		this.regExamineRoomName = regExamineRoomName;
	}
	public void setExamineRoom(String examineRoom) {
		this.examineRoom = examineRoom;
	}
	public void setExamineRoomName(String examineRoomName) {
		this.examineRoomName = examineRoomName;
	}
	public void setRegExamineDoctor(String regExamineDoctor) {
		this.regExamineDoctor = regExamineDoctor;
	}
	public void setRegExamineDoctorName(String regExamineDoctorName) {
		this.regExamineDoctorName = regExamineDoctorName;
	}
	public void setExamineDoctorID(String examineDoctorID) {
		this.examineDoctorID = examineDoctorID;
	}
	public void setExamineDoctor(String examineDoctor) {
		this.examineDoctor = examineDoctor;
	}
	public void setExamineDoctorName(String examineDoctorName) {
		this.examineDoctorName = examineDoctorName;
	}
	public void setReqOffice(String reqOffice) {
		this.reqOffice = reqOffice;
	}
	public void setReqOfficeName(String reqOfficeName) {
		this.reqOfficeName = reqOfficeName;
	}
	public void setReqDoctorPhone(String reqDoctorPhone) {
		this.reqDoctorPhone = reqDoctorPhone;
	}
	public void setReqDoctor(String reqDoctor) {
		this.reqDoctor = reqDoctor;
	}
	public void setReqDoctorName(String reqDoctorName) {
		this.reqDoctorName = reqDoctorName;
	}
	/**
	 * Keeps the Double as passed, with no range check; null clears the fee.
	 */
	public void setExamineFees(Double examineFees) {
		this.examineFees = examineFees;
	}
	/**
	 * Does not update greenPassName, which must be set separately.
	 */
	public void setGreenPass(Integer greenPass) {
		this.greenPass = greenPass;
	}
	public void setGreenPassName(String greenPassName) {
		this.greenPassName = greenPassName;
	}
	public void setClinicDiagnose(String clinicDiagnose) {
		this.clinicDiagnose = clinicDiagnose;
	}
	public void setMedicalRecord(String medicalRecord) {
		this.medicalRecord = medicalRecord;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExamineStart(String examineStart) {
		this.examineStart = examineStart;
	}
	public void setExamineEnd(String examineEnd) {
		this.examineEnd = examineEnd;
	}
	public void setModality(String modality) {
		this.modality = modality;
	}
	public void setTraceFlag(String traceFlag) {
		this.traceFlag = traceFlag;
	}
	public void setTracePhone(String tracePhone) {
		this.tracePhone = tracePhone;
	}
	public void setTraceResult(String traceResult) {
		this.traceResult = traceResult;
	}
	public void setTraceConfirm(String traceConfirm) {
		this.traceConfirm = traceConfirm;
	}
	public void setIsDeveloped(Integer isDeveloped) {
		this.isDeveloped = isDeveloped;
	}
	public void setIsDevelopedName(String isDevelopedName) {
		this.isDevelopedName = isDevelopedName;
	}
	public void setPriority(Long priority) {
		this.priority = priority;
	}
	public void setImageState(Integer imageState) {
		this.imageState = imageState;
	}
	public void setImageStateName(String imageStateName) {
		this.imageStateName = imageStateName;
	}
	public void setVolumeLabel(String volumeLabel) {
		this.volumeLabel = volumeLabel;
	}
	public void setRegisterSource(String registerSource) {
		this.registerSource = registerSource;
	}
	public void setRegisterSourceName(String registerSourceName) {
		this.registerSourceName = registerSourceName;
	}
	public void setHasCaseDiagnosis(Integer hasCaseDiagnosis) {
		this.hasCaseDiagnosis = hasCaseDiagnosis;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public void setRegisterID(String registerID) {
		this.registerID = registerID;
	}
	public void setRegister(String register) {
		this.register = register;
	}
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
	public void setRegisterName(String registerName) {
		this.registerName = registerName;
	}
	public void setChargeFlag(String chargeFlag) {
		this.chargeFlag = chargeFlag;
	}
	public void setChargeFlagName(String chargeFlagName) {
		this.chargeFlagName = chargeFlagName;
	}
	/**
	 * Changes only mergeFlag; mergerHisExamineID and mergerExamineID keep whatever they held.
	 */
	public void setMergeFlag(Integer mergeFlag) {
		this.mergeFlag = mergeFlag;
	}
	public void setMergerHisExamineID(String mergerHisExamineID) {
		this.mergerHisExamineID = mergerHisExamineID;
	}
	public void setMergerExamineID(String mergerExamineID) {
		this.mergerExamineID = mergerExamineID;
	}
	public void setExaminePrintFlag(Integer examinePrintFlag) {
		this.examinePrintFlag = examinePrintFlag;
	}
	public void setPathologicalPrintFlag(Integer pathologicalPrintFlag) {
		this.pathologicalPrintFlag = pathologicalPrintFlag;
	}
	public void setBiopsylabelPrintFlag(Integer biopsylabelPrintFlag) {
		this.biopsylabelPrintFlag = biopsylabelPrintFlag;
	}
	public void setInformedconsentPrintFlag(Integer informedconsentPrintFlag) {
		this.informedconsentPrintFlag = informedconsentPrintFlag;
	}
	public void setReqHospitalID(String reqHospitalID) {
		this.reqHospitalID = reqHospitalID;
	}
	public void setReqHospitalName(String reqHospitalName) {
		this.reqHospitalName = reqHospitalName;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setMasterdrawPath(String masterdrawPath) {
		this.masterdrawPath = masterdrawPath;
	}
	/**
	 * Independent of publishTime, which is set on its own.
	 */
	public void setPublishFlag(Integer publishFlag) {
		this.publishFlag = publishFlag;
	}
	/**
	 * Field-by-field value equality. After the identity and type checks, each pair of fields is
	 * compared in declaration order, and the method returns false at the first mismatch. Every
	 * field counts, including the display-name strings, so two records with the same codes but
	 * differently spelled names are unequal.
	 */
	@Override
	public boolean equals(Object o) {
		// Same-reference shortcut that skips every field comparison.
		if (o == this)
			return true;
		// instanceof is false for null, so equals(null) returns false without a
		// NullPointerException. Subclass instances pass this check and are filtered by canEqual
		// next.
		if (!(o instanceof StudyInfo))
			return false;
		StudyInfo other = (StudyInfo) o;
		// Asks the other object whether it accepts this one. A subclass that overrides canEqual to
		// require its own type makes subclass.equals(base) and base.equals(subclass) both false,
		// keeping equality symmetric. Without this call, base.equals(subclass) could be true while
		// the reverse is false.
		if (!other.canEqual(this))
			return false;
		// Each field uses the same three-way rule: both null is a match, exactly one null is a
		// mismatch, and otherwise the value's own equals decides. For example, examineID null on
		// both sides passes, 7L against null fails, and 7L against 7L passes.
		Object this$examineID = getExamineID(), other$examineID = other.getExamineID();
		if (this$examineID == null ? other$examineID != null : !this$examineID.equals(other$examineID))
			return false;
		Object this$hospitalID = getHospitalID(), other$hospitalID = other.getHospitalID();
		if (this$hospitalID == null ? other$hospitalID != null : !this$hospitalID.equals(other$hospitalID))
			return false;
		Object this$hospitalName = getHospitalName(), other$hospitalName = other.getHospitalName();
		if (this$hospitalName == null ? other$hospitalName != null
				: !this$hospitalName.equals(other$hospitalName))
			return false;
		Object this$departmentID = getDepartmentID(), other$departmentID = other.getDepartmentID();
		if (this$departmentID == null ? other$departmentID != null
				: !this$departmentID.equals(other$departmentID))
			return false;
		Object this$departmentName = getDepartmentName(), other$departmentName = other.getDepartmentName();
		if (this$departmentName == null ? other$departmentName != null
				: !this$departmentName.equals(other$departmentName))
			return false;
		Object this$puid = getPuid(), other$puid = other.getPuid();
		if (this$puid == null ? other$puid != null : !this$puid.equals(other$puid))
			return false;
		// Integer.equals compares values, so two separately boxed Integer objects holding 200
		// match here, even though == on them compares references and can be false.
		Object this$age = getAge(), other$age = other.getAge();
		if (this$age == null ? other$age != null : !this$age.equals(other$age))
			return false;
		Object this$ageUnit = getAgeUnit(), other$ageUnit = other.getAgeUnit();
		if (this$ageUnit == null ? other$ageUnit != null : !this$ageUnit.equals(other$ageUnit))
			return false;
		Object this$ageUnitName = getAgeUnitName(), other$ageUnitName = other.getAgeUnitName();
		if (this$ageUnitName == null ? other$ageUnitName != null
				: !this$ageUnitName.equals(other$ageUnitName))
			return false;
		Object this$accessionNumber = getAccessionNumber(), other$accessionNumber = other.getAccessionNumber();
		if (this$accessionNumber == null ? other$accessionNumber != null
				: !this$accessionNumber.equals(other$accessionNumber))
			return false;
		Object this$outPatientNo = getOutPatientNo(), other$outPatientNo = other.getOutPatientNo();
		if (this$outPatientNo == null ? other$outPatientNo != null
				: !this$outPatientNo.equals(other$outPatientNo))
			return false;
		Object this$inPatientNo = getInPatientNo(), other$inPatientNo = other.getInPatientNo();
		if (this$inPatientNo == null ? other$inPatientNo != null
				: !this$inPatientNo.equals(other$inPatientNo))
			return false;
		Object this$area = getArea(), other$area = other.getArea();
		if (this$area == null ? other$area != null : !this$area.equals(other$area))
			return false;
		Object this$areaName = getAreaName(), other$areaName = other.getAreaName();
		if (this$areaName == null ? other$areaName != null : !this$areaName.equals(other$areaName))
			return false;
		Object this$bedNo = getBedNo(), other$bedNo = other.getBedNo();
		if (this$bedNo == null ? other$bedNo != null : !this$bedNo.equals(other$bedNo))
			return false;
		Object this$hisExamineID = getHisExamineID(), other$hisExamineID = other.getHisExamineID();
		if (this$hisExamineID == null ? other$hisExamineID != null
				: !this$hisExamineID.equals(other$hisExamineID))
			return false;
		Object this$patientType = getPatientType(), other$patientType = other.getPatientType();
		if (this$patientType == null ? other$patientType != null
				: !this$patientType.equals(other$patientType))
			return false;
		Object this$patientTypeName = getPatientTypeName(), other$patientTypeName = other.getPatientTypeName();
		if (this$patientTypeName == null ? other$patientTypeName != null
				: !this$patientTypeName.equals(other$patientTypeName))
			return false;
		Object this$examineType = getExamineType(), other$examineType = other.getExamineType();
		if (this$examineType == null ? other$examineType != null
				: !this$examineType.equals(other$examineType))
			return false;
		Object this$examineTypeName = getExamineTypeName(), other$examineTypeName = other.getExamineTypeName();
		if (this$examineTypeName == null ? other$examineTypeName != null
				: !this$examineTypeName.equals(other$examineTypeName))
			return false;
		Object this$stayInsu = getStayInsu(), other$stayInsu = other.getStayInsu();
		if (this$stayInsu == null ? other$stayInsu != null : !this$stayInsu.equals(other$stayInsu))
			return false;
		Object this$stayInsuName = getStayInsuName(), other$stayInsuName = other.getStayInsuName();
		if (this$stayInsuName == null ? other$stayInsuName != null
				: !this$stayInsuName.equals(other$stayInsuName))
			return false;
		Object this$examineItem = getExamineItem(), other$examineItem = other.getExamineItem();
		if (this$examineItem == null ? other$examineItem != null
				: !this$examineItem.equals(other$examineItem))
			return false;
		Object this$examineItemName = getExamineItemName(), other$examineItemName = other.getExamineItemName();
		if (this$examineItemName == null ? other$examineItemName != null
				: !this$examineItemName.equals(other$examineItemName))
			return false;
		Object this$examinePart = getExaminePart(), other$examinePart = other.getExaminePart();
		if (this$examinePart == null ? other$examinePart != null
				: !this$examinePart.equals(other$examinePart))
			return false;
		Object this$examinePartName = getExaminePartName(), other$examinePartName = other.getExaminePartName();
		if (this$examinePartName == null ? other$examinePartName != null
				: !this$examinePartName.equals(other$examinePartName))
			return false;
		Object this$examinePartCount = getExaminePartCount(), other$examinePartCount = other.getExaminePartCount();
		if (this$examinePartCount == null ? other$examinePartCount != null
				: !this$examinePartCount.equals(other$examinePartCount))
			return false;
		Object this$regExamineRoom = getRegExamineRoom(), other$regExamineRoom = other.getRegExamineRoom();
		if (this$regExamineRoom == null ? other$regExamineRoom != null
				: !this$regExamineRoom.equals(other$regExamineRoom))
			return false;
		Object this$regExamineRoomName = getRegExamineRoomName(), other$regExamineRoomName = other
				.getRegExamineRoomName();
		if (this$regExamineRoomName == null ? other$regExamineRoomName != null
				: !this$regExamineRoomName.equals(other$regExamineRoomName))
			return false;
		Object this$examineRoom = getExamineRoom(), other$examineRoom = other.getExamineRoom();
		if (this$examineRoom == null ? other$examineRoom != null
				: !this$examineRoom.equals(other$examineRoom))
			return false;
		Object this$examineRoomName = getExamineRoomName(), other$examineRoomName = other.getExamineRoomName();
		if (this$examineRoomName == null ? other$examineRoomName != null
				: !this$examineRoomName.equals(other$examineRoomName))
			return false;
		Object this$regExamineDoctor = getRegExamineDoctor(), other$regExamineDoctor = other.getRegExamineDoctor();
		if (this$regExamineDoctor == null ? other$regExamineDoctor != null
				: !this$regExamineDoctor.equals(other$regExamineDoctor))
			return false;
		Object this$regExamineDoctorName = getRegExamineDoctorName(), other$regExamineDoctorName = other
				.getRegExamineDoctorName();
		if (this$regExamineDoctorName == null ? other$regExamineDoctorName != null
				: !this$regExamineDoctorName.equals(other$regExamineDoctorName))
			return false;
		Object this$examineDoctorID = getExamineDoctorID(), other$examineDoctorID = other.getExamineDoctorID();
		if (this$examineDoctorID == null ? other$examineDoctorID != null
				: !this$examineDoctorID.equals(other$examineDoctorID))
			return false;
		Object this$examineDoctor = getExamineDoctor(), other$examineDoctor = other.getExamineDoctor();
		if (this$examineDoctor == null ? other$examineDoctor != null
				: !this$examineDoctor.equals(other$examineDoctor))
			return false;
		Object this$examineDoctorName = getExamineDoctorName(), other$examineDoctorName = other.getExamineDoctorName();
		if (this$examineDoctorName == null ? other$examineDoctorName != null
				: !this$examineDoctorName.equals(other$examineDoctorName))
			return false;
		Object this$reqOffice = getReqOffice(), other$reqOffice = other.getReqOffice();
		if (this$reqOffice == null ? other$reqOffice != null : !this$reqOffice.equals(other$reqOffice))
			return false;
		Object this$reqOfficeName = getReqOfficeName(), other$reqOfficeName = other.getReqOfficeName();
		if (this$reqOfficeName == null ? other$reqOfficeName != null
				: !this$reqOfficeName.equals(other$reqOfficeName))
			return false;
		Object this$reqDoctorPhone = getReqDoctorPhone(), other$reqDoctorPhone = other.getReqDoctorPhone();
		if (this$reqDoctorPhone == null ? other$reqDoctorPhone != null
				: !this$reqDoctorPhone.equals(other$reqDoctorPhone))
			return false;
		Object this$reqDoctor = getReqDoctor(), other$reqDoctor = other.getReqDoctor();
		if (this$reqDoctor == null ? other$reqDoctor != null : !this$reqDoctor.equals(other$reqDoctor))
			return false;
		Object this$reqDoctorName = getReqDoctorName(), other$reqDoctorName = other.getReqDoctorName();
		if (this$reqDoctorName == null ? other$reqDoctorName != null
				: !this$reqDoctorName.equals(other$reqDoctorName))
			return false;
		// Double.equals compares bit patterns: two NaN fees count as equal here, while 0.0 and
		// -0.0 count as unequal, unlike the primitive == operator.
		Object this$examineFees = getExamineFees(), other$examineFees = other.getExamineFees();
		if (this$examineFees == null ? other$examineFees != null
				: !this$examineFees.equals(other$examineFees))
			return false;
		Object this$greenPass = getGreenPass(), other$greenPass = other.getGreenPass();
		if (this$greenPass == null ? other$greenPass != null : !this$greenPass.equals(other$greenPass))
			return false;
		Object this$greenPassName = getGreenPassName(), other$greenPassName = other.getGreenPassName();
		if (this$greenPassName == null ? other$greenPassName != null
				: !this$greenPassName.equals(other$greenPassName))
			return false;
		Object this$clinicDiagnose = getClinicDiagnose(), other$clinicDiagnose = other.getClinicDiagnose();
		if (this$clinicDiagnose == null ? other$clinicDiagnose != null
				: !this$clinicDiagnose.equals(other$clinicDiagnose))
			return false;
		Object this$medicalRecord = getMedicalRecord(), other$medicalRecord = other.getMedicalRecord();
		if (this$medicalRecord == null ? other$medicalRecord != null
				: !this$medicalRecord.equals(other$medicalRecord))
			return false;
		Object this$description = getDescription(), other$description = other.getDescription();
		if (this$description == null ? other$description != null
				: !this$description.equals(other$description))
			return false;
		Object this$examineStart = getExamineStart(), other$examineStart = other.getExamineStart();
		if (this$examineStart == null ? other$examineStart != null
				: !this$examineStart.equals(other$examineStart))
			return false;
		Object this$examineEnd = getExamineEnd(), other$examineEnd = other.getExamineEnd();
		if (this$examineEnd == null ? other$examineEnd != null : !this$examineEnd.equals(other$examineEnd))
			return false;
		Object this$modality = getModality(), other$modality = other.getModality();
		if (this$modality == null ? other$modality != null : !this$modality.equals(other$modality))
			return false;
		Object this$traceFlag = getTraceFlag(), other$traceFlag = other.getTraceFlag();
		if (this$traceFlag == null ? other$traceFlag != null : !this$traceFlag.equals(other$traceFlag))
			return false;
		Object this$tracePhone = getTracePhone(), other$tracePhone = other.getTracePhone();
		if (this$tracePhone == null ? other$tracePhone != null : !this$tracePhone.equals(other$tracePhone))
			return false;
		Object this$traceResult = getTraceResult(), other$traceResult = other.getTraceResult();
		if (this$traceResult == null ? other$traceResult != null
				: !this$traceResult.equals(other$traceResult))
			return false;
		Object this$traceConfirm = getTraceConfirm(), other$traceConfirm = other.getTraceConfirm();
		if (this$traceConfirm == null ? other$traceConfirm != null
				: !this$traceConfirm.equals(other$traceConfirm))
			return false;
		Object this$isDeveloped = getIsDeveloped(), other$isDeveloped = other.getIsDeveloped();
		if (this$isDeveloped == null ? other$isDeveloped != null
				: !this$isDeveloped.equals(other$isDeveloped))
			return false;
		Object this$isDevelopedName = getIsDevelopedName(), other$isDevelopedName = other.getIsDevelopedName();
		if (this$isDevelopedName == null ? other$isDevelopedName != null
				: !this$isDevelopedName.equals(other$isDevelopedName))
			return false;
		Object this$priority = getPriority(), other$priority = other.getPriority();
		if (this$priority == null ? other$priority != null : !this$priority.equals(other$priority))
			return false;
		Object this$imageState = getImageState(), other$imageState = other.getImageState();
		if (this$imageState == null ? other$imageState != null : !this$imageState.equals(other$imageState))
			return false;
		Object this$imageStateName = getImageStateName(), other$imageStateName = other.getImageStateName();
		if (this$imageStateName == null ? other$imageStateName != null
				: !this$imageStateName.equals(other$imageStateName))
			return false;
		Object this$volumeLabel = getVolumeLabel(), other$volumeLabel = other.getVolumeLabel();
		if (this$volumeLabel == null ? other$volumeLabel != null
				: !this$volumeLabel.equals(other$volumeLabel))
			return false;
		Object this$registerSource = getRegisterSource(), other$registerSource = other.getRegisterSource();
		if (this$registerSource == null ? other$registerSource != null
				: !this$registerSource.equals(other$registerSource))
			return false;
		Object this$registerSourceName = getRegisterSourceName(), other$registerSourceName = other
				.getRegisterSourceName();
		if (this$registerSourceName == null ? other$registerSourceName != null
				: !this$registerSourceName.equals(other$registerSourceName))
			return false;
		Object this$hasCaseDiagnosis = getHasCaseDiagnosis(), other$hasCaseDiagnosis = other.getHasCaseDiagnosis();
		if (this$hasCaseDiagnosis == null ? other$hasCaseDiagnosis != null
				: !this$hasCaseDiagnosis.equals(other$hasCaseDiagnosis))
			return false;
		Object this$state = getState(), other$state = other.getState();
		if (this$state == null ? other$state != null : !this$state.equals(other$state))
			return false;
		Object this$stateName = getStateName(), other$stateName = other.getStateName();
		if (this$stateName == null ? other$stateName != null : !this$stateName.equals(other$stateName))
			return false;
		Object this$regTime = getRegTime(), other$regTime = other.getRegTime();
		if (this$regTime == null ? other$regTime != null : !this$regTime.equals(other$regTime))
			return false;
		Object this$registerID = getRegisterID(), other$registerID = other.getRegisterID();
		if (this$registerID == null ? other$registerID != null : !this$registerID.equals(other$registerID))
			return false;
		Object this$register = getRegister(), other$register = other.getRegister();
		if (this$register == null ? other$register != null : !this$register.equals(other$register))
			return false;
		Object this$annotation = getAnnotation(), other$annotation = other.getAnnotation();
		if (this$annotation == null ? other$annotation != null : !this$annotation.equals(other$annotation))
			return false;
		Object this$registerName = getRegisterName(), other$registerName = other.getRegisterName();
		if (this$registerName == null ? other$registerName != null
				: !this$registerName.equals(other$registerName))
			return false;
		// Compared as text, so a flag stored as "1" does not match one stored as " 1".
		Object this$chargeFlag = getChargeFlag(), other$chargeFlag = other.getChargeFlag();
		if (this$chargeFlag == null ? other$chargeFlag != null : !this$chargeFlag.equals(other$chargeFlag))
			return false;
		Object this$chargeFlagName = getChargeFlagName(), other$chargeFlagName = other.getChargeFlagName();
		if (this$chargeFlagName == null ? other$chargeFlagName != null
				: !this$chargeFlagName.equals(other$chargeFlagName))
			return false;
		Object this$mergeFlag = getMergeFlag(), other$mergeFlag = other.getMergeFlag();
		if (this$mergeFlag == null ? other$mergeFlag != null : !this$mergeFlag.equals(other$mergeFlag))
			return false;
		Object this$mergerHisExamineID = getMergerHisExamineID(), other$mergerHisExamineID = other
				.getMergerHisExamineID();
		if (this$mergerHisExamineID == null ? other$mergerHisExamineID != null
				: !this$mergerHisExamineID.equals(other$mergerHisExamineID))
			return false;
		Object this$mergerExamineID = getMergerExamineID(), other$mergerExamineID = other.getMergerExamineID();
		if (this$mergerExamineID == null ? other$mergerExamineID != null
				: !this$mergerExamineID.equals(other$mergerExamineID))
			return false;
		Object this$examinePrintFlag = getExaminePrintFlag(), other$examinePrintFlag = other.getExaminePrintFlag();
		if (this$examinePrintFlag == null ? other$examinePrintFlag != null
				: !this$examinePrintFlag.equals(other$examinePrintFlag))
			return false;
		Object this$pathologicalPrintFlag = getPathologicalPrintFlag(), other$pathologicalPrintFlag = other
				.getPathologicalPrintFlag();
		if (this$pathologicalPrintFlag == null ? other$pathologicalPrintFlag != null
				: !this$pathologicalPrintFlag.equals(other$pathologicalPrintFlag))
			return false;
		Object this$biopsylabelPrintFlag = getBiopsylabelPrintFlag(), other$biopsylabelPrintFlag = other
				.getBiopsylabelPrintFlag();
		if (this$biopsylabelPrintFlag == null ? other$biopsylabelPrintFlag != null
				: !this$biopsylabelPrintFlag.equals(other$biopsylabelPrintFlag))
			return false;
		Object this$informedconsentPrintFlag = getInformedconsentPrintFlag(), other$informedconsentPrintFlag = other
				.getInformedconsentPrintFlag();
		if (this$informedconsentPrintFlag == null ? other$informedconsentPrintFlag != null
				: !this$informedconsentPrintFlag.equals(other$informedconsentPrintFlag))
			return false;
		Object this$reqHospitalID = getReqHospitalID(), other$reqHospitalID = other.getReqHospitalID();
		if (this$reqHospitalID == null ? other$reqHospitalID != null
				: !this$reqHospitalID.equals(other$reqHospitalID))
			return false;
		Object this$reqHospitalName = getReqHospitalName(), other$reqHospitalName = other.getReqHospitalName();
		if (this$reqHospitalName == null ? other$reqHospitalName != null
				: !this$reqHospitalName.equals(other$reqHospitalName))
			return false;
		Object this$publishTime = getPublishTime(), other$publishTime = other.getPublishTime();
		if (this$publishTime == null ? other$publishTime != null
				: !this$publishTime.equals(other$publishTime))
			return false;
		Object this$masterdrawPath = getMasterdrawPath(), other$masterdrawPath = other.getMasterdrawPath();
		if (this$masterdrawPath == null ? other$masterdrawPath != null
				: !this$masterdrawPath.equals(other$masterdrawPath))
			return false;
		Object this$publishFlag = getPublishFlag(), other$publishFlag = other.getPublishFlag();
		// The last field's comparison is returned directly, so reaching this line means every
		// earlier field matched. Both null returns true.
		return this$publishFlag == null ? other$publishFlag == null : this$publishFlag.equals(other$publishFlag);
	}
	/**
	 * Returns true for any StudyInfo, including subclasses. A subclass that adds fields should
	 * override both equals and this method, so its instances stop comparing equal to plain
	 * StudyInfo objects.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof StudyInfo;
	}
	/**
	 * Combines every field's hash in the same order and over the same fields as equals, so equal
	 * instances always get equal hashes, as hash-based collections require. Each step multiplies
	 * the running value by 59 and adds the field's hash, or 43 when the field is null.
	 */
	public int hashCode() {
		int PRIME = 59;
		// Running value begins at 1, so an all-null record always yields the same fixed number.
		int result = 1;
		Object $examineID = getExamineID();
		// With examineID null, result becomes 1 * 59 + 43 = 102. With examineID 5L instead,
		// Long.hashCode gives 5 and result becomes 64.
		result = result * 59 + (($examineID == null) ? 43 : $examineID.hashCode());
		Object $hospitalID = getHospitalID();
		// Continuing the all-null case: 102 * 59 + 43 = 6061. After a few more steps the product
		// exceeds the int range and wraps around with no exception; only agreement with equals
		// matters, not size.
		result = result * 59 + (($hospitalID == null) ? 43 : $hospitalID.hashCode());
		Object $hospitalName = getHospitalName();
		result = result * 59 + (($hospitalName == null) ? 43 : $hospitalName.hashCode());
		Object $departmentID = getDepartmentID();
		result = result * 59 + (($departmentID == null) ? 43 : $departmentID.hashCode());
		Object $departmentName = getDepartmentName();
		result = result * 59 + (($departmentName == null) ? 43 : $departmentName.hashCode());
		Object $puid = getPuid();
		result = result * 59 + (($puid == null) ? 43 : $puid.hashCode());
		Object $age = getAge();
		// Integer.hashCode is the value itself, so age 30 adds 30 at this step.
		result = result * 59 + (($age == null) ? 43 : $age.hashCode());
		Object $ageUnit = getAgeUnit();
		result = result * 59 + (($ageUnit == null) ? 43 : $ageUnit.hashCode());
		Object $ageUnitName = getAgeUnitName();
		result = result * 59 + (($ageUnitName == null) ? 43 : $ageUnitName.hashCode());
		Object $accessionNumber = getAccessionNumber();
		result = result * 59 + (($accessionNumber == null) ? 43 : $accessionNumber.hashCode());
		Object $outPatientNo = getOutPatientNo();
		result = result * 59 + (($outPatientNo == null) ? 43 : $outPatientNo.hashCode());
		Object $inPatientNo = getInPatientNo();
		result = result * 59 + (($inPatientNo == null) ? 43 : $inPatientNo.hashCode());
		Object $area = getArea();
		result = result * 59 + (($area == null) ? 43 : $area.hashCode());
		Object $areaName = getAreaName();
		result = result * 59 + (($areaName == null) ? 43 : $areaName.hashCode());
		Object $bedNo = getBedNo();
		result = result * 59 + (($bedNo == null) ? 43 : $bedNo.hashCode());
		Object $hisExamineID = getHisExamineID();
		result = result * 59 + (($hisExamineID == null) ? 43 : $hisExamineID.hashCode());
		Object $patientType = getPatientType();
		result = result * 59 + (($patientType == null) ? 43 : $patientType.hashCode());
		Object $patientTypeName = getPatientTypeName();
		result = result * 59 + (($patientTypeName == null) ? 43 : $patientTypeName.hashCode());
		Object $examineType = getExamineType();
		result = result * 59 + (($examineType == null) ? 43 : $examineType.hashCode());
		Object $examineTypeName = getExamineTypeName();
		result = result * 59 + (($examineTypeName == null) ? 43 : $examineTypeName.hashCode());
		Object $stayInsu = getStayInsu();
		result = result * 59 + (($stayInsu == null) ? 43 : $stayInsu.hashCode());
		Object $stayInsuName = getStayInsuName();
		result = result * 59 + (($stayInsuName == null) ? 43 : $stayInsuName.hashCode());
		Object $examineItem = getExamineItem();
		result = result * 59 + (($examineItem == null) ? 43 : $examineItem.hashCode());
		Object $examineItemName = getExamineItemName();
		result = result * 59 + (($examineItemName == null) ? 43 : $examineItemName.hashCode());
		Object $examinePart = getExaminePart();
		result = result * 59 + (($examinePart == null) ? 43 : $examinePart.hashCode());
		Object $examinePartName = getExaminePartName();
		result = result * 59 + (($examinePartName == null) ? 43 : $examinePartName.hashCode());
		Object $examinePartCount = getExaminePartCount();
		result = result * 59 + (($examinePartCount == null) ? 43 : $examinePartCount.hashCode());
		Object $regExamineRoom = getRegExamineRoom();
		result = result * 59 + (($regExamineRoom == null) ? 43 : $regExamineRoom.hashCode());
		Object $regExamineRoomName = getRegExamineRoomName();
		result = result * 59 + (($regExamineRoomName == null) ? 43 : $regExamineRoomName.hashCode());
		Object $examineRoom = getExamineRoom();
		result = result * 59 + (($examineRoom == null) ? 43 : $examineRoom.hashCode());
		Object $examineRoomName = getExamineRoomName();
		result = result * 59 + (($examineRoomName == null) ? 43 : $examineRoomName.hashCode());
		Object $regExamineDoctor = getRegExamineDoctor();
		result = result * 59 + (($regExamineDoctor == null) ? 43 : $regExamineDoctor.hashCode());
		Object $regExamineDoctorName = getRegExamineDoctorName();
		result = result * 59 + (($regExamineDoctorName == null) ? 43 : $regExamineDoctorName.hashCode());
		Object $examineDoctorID = getExamineDoctorID();
		result = result * 59 + (($examineDoctorID == null) ? 43 : $examineDoctorID.hashCode());
		Object $examineDoctor = getExamineDoctor();
		result = result * 59 + (($examineDoctor == null) ? 43 : $examineDoctor.hashCode());
		Object $examineDoctorName = getExamineDoctorName();
		result = result * 59 + (($examineDoctorName == null) ? 43 : $examineDoctorName.hashCode());
		Object $reqOffice = getReqOffice();
		result = result * 59 + (($reqOffice == null) ? 43 : $reqOffice.hashCode());
		Object $reqOfficeName = getReqOfficeName();
		result = result * 59 + (($reqOfficeName == null) ? 43 : $reqOfficeName.hashCode());
		Object $reqDoctorPhone = getReqDoctorPhone();
		result = result * 59 + (($reqDoctorPhone == null) ? 43 : $reqDoctorPhone.hashCode());
		Object $reqDoctor = getReqDoctor();
		result = result * 59 + (($reqDoctor == null) ? 43 : $reqDoctor.hashCode());
		Object $reqDoctorName = getReqDoctorName();
		result = result * 59 + (($reqDoctorName == null) ? 43 : $reqDoctorName.hashCode());
		Object $examineFees = getExamineFees();
		// Double.hashCode is derived from the bit pattern, matching Double.equals above: 0.0 and
		// -0.0 hash differently, and all NaN fees hash alike.
		result = result * 59 + (($examineFees == null) ? 43 : $examineFees.hashCode());
		Object $greenPass = getGreenPass();
		result = result * 59 + (($greenPass == null) ? 43 : $greenPass.hashCode());
		Object $greenPassName = getGreenPassName();
		result = result * 59 + (($greenPassName == null) ? 43 : $greenPassName.hashCode());
		Object $clinicDiagnose = getClinicDiagnose();
		result = result * 59 + (($clinicDiagnose == null) ? 43 : $clinicDiagnose.hashCode());
		Object $medicalRecord = getMedicalRecord();
		result = result * 59 + (($medicalRecord == null) ? 43 : $medicalRecord.hashCode());
		Object $description = getDescription();
		result = result * 59 + (($description == null) ? 43 : $description.hashCode());
		Object $examineStart = getExamineStart();
		result = result * 59 + (($examineStart == null) ? 43 : $examineStart.hashCode());
		Object $examineEnd = getExamineEnd();
		result = result * 59 + (($examineEnd == null) ? 43 : $examineEnd.hashCode());
		Object $modality = getModality();
		result = result * 59 + (($modality == null) ? 43 : $modality.hashCode());
		Object $traceFlag = getTraceFlag();
		result = result * 59 + (($traceFlag == null) ? 43 : $traceFlag.hashCode());
		Object $tracePhone = getTracePhone();
		result = result * 59 + (($tracePhone == null) ? 43 : $tracePhone.hashCode());
		Object $traceResult = getTraceResult();
		result = result * 59 + (($traceResult == null) ? 43 : $traceResult.hashCode());
		Object $traceConfirm = getTraceConfirm();
		result = result * 59 + (($traceConfirm == null) ? 43 : $traceConfirm.hashCode());
		Object $isDeveloped = getIsDeveloped();
		result = result * 59 + (($isDeveloped == null) ? 43 : $isDeveloped.hashCode());
		Object $isDevelopedName = getIsDevelopedName();
		result = result * 59 + (($isDevelopedName == null) ? 43 : $isDevelopedName.hashCode());
		Object $priority = getPriority();
		result = result * 59 + (($priority == null) ? 43 : $priority.hashCode());
		Object $imageState = getImageState();
		result = result * 59 + (($imageState == null) ? 43 : $imageState.hashCode());
		Object $imageStateName = getImageStateName();
		result = result * 59 + (($imageStateName == null) ? 43 : $imageStateName.hashCode());
		Object $volumeLabel = getVolumeLabel();
		result = result * 59 + (($volumeLabel == null) ? 43 : $volumeLabel.hashCode());
		Object $registerSource = getRegisterSource();
		result = result * 59 + (($registerSource == null) ? 43 : $registerSource.hashCode());
		Object $registerSourceName = getRegisterSourceName();
		result = result * 59 + (($registerSourceName == null) ? 43 : $registerSourceName.hashCode());
		Object $hasCaseDiagnosis = getHasCaseDiagnosis();
		result = result * 59 + (($hasCaseDiagnosis == null) ? 43 : $hasCaseDiagnosis.hashCode());
		Object $state = getState();
		result = result * 59 + (($state == null) ? 43 : $state.hashCode());
		Object $stateName = getStateName();
		result = result * 59 + (($stateName == null) ? 43 : $stateName.hashCode());
		Object $regTime = getRegTime();
		result = result * 59 + (($regTime == null) ? 43 : $regTime.hashCode());
		Object $registerID = getRegisterID();
		result = result * 59 + (($registerID == null) ? 43 : $registerID.hashCode());
		Object $register = getRegister();
		result = result * 59 + (($register == null) ? 43 : $register.hashCode());
		Object $annotation = getAnnotation();
		result = result * 59 + (($annotation == null) ? 43 : $annotation.hashCode());
		Object $registerName = getRegisterName();
		result = result * 59 + (($registerName == null) ? 43 : $registerName.hashCode());
		Object $chargeFlag = getChargeFlag();
		// String.hashCode depends on every character, so chargeFlag "0" and "00" differ here just
		// as they do in equals.
		result = result * 59 + (($chargeFlag == null) ? 43 : $chargeFlag.hashCode());
		Object $chargeFlagName = getChargeFlagName();
		result = result * 59 + (($chargeFlagName == null) ? 43 : $chargeFlagName.hashCode());
		Object $mergeFlag = getMergeFlag();
		result = result * 59 + (($mergeFlag == null) ? 43 : $mergeFlag.hashCode());
		Object $mergerHisExamineID = getMergerHisExamineID();
		result = result * 59 + (($mergerHisExamineID == null) ? 43 : $mergerHisExamineID.hashCode());
		Object $mergerExamineID = getMergerExamineID();
		result = result * 59 + (($mergerExamineID == null) ? 43 : $mergerExamineID.hashCode());
		Object $examinePrintFlag = getExaminePrintFlag();
		result = result * 59 + (($examinePrintFlag == null) ? 43 : $examinePrintFlag.hashCode());
		Object $pathologicalPrintFlag = getPathologicalPrintFlag();
		result = result * 59 + (($pathologicalPrintFlag == null) ? 43 : $pathologicalPrintFlag.hashCode());
		Object $biopsylabelPrintFlag = getBiopsylabelPrintFlag();
		result = result * 59 + (($biopsylabelPrintFlag == null) ? 43 : $biopsylabelPrintFlag.hashCode());
		Object $informedconsentPrintFlag = getInformedconsentPrintFlag();
		result = result * 59 + (($informedconsentPrintFlag == null) ? 43 : $informedconsentPrintFlag.hashCode());
		Object $reqHospitalID = getReqHospitalID();
		result = result * 59 + (($reqHospitalID == null) ? 43 : $reqHospitalID.hashCode());
		Object $reqHospitalName = getReqHospitalName();
		result = result * 59 + (($reqHospitalName == null) ? 43 : $reqHospitalName.hashCode());
		Object $publishTime = getPublishTime();
		result = result * 59 + (($publishTime == null) ? 43 : $publishTime.hashCode());
		Object $masterdrawPath = getMasterdrawPath();
		result = result * 59 + (($masterdrawPath == null) ? 43 : $masterdrawPath.hashCode());
		Object $publishFlag = getPublishFlag();
		result = result * 59 + (($publishFlag == null) ? 43 : $publishFlag.hashCode());
		// Reflects every field at the moment of the call. Because all fields are mutable, the
		// value changes whenever a setter changes a field.
		return result;
	}
	/**
	 * Builds "StudyInfo(name=value, ...)" from every getter in declaration order. Null fields
	 * print as the text null, and Double fees use Double.toString, so 12.5 prints as 12.5. Every
	 * field, free-text ones included, appears in the output.
	 */
	public String toString() {
		// A single concatenation expression; a field added to the class must be appended here by
		// hand to show up.
		return "StudyInfo(examineID=" + getExamineID() + ", hospitalID=" + getHospitalID() + ", hospitalName="
				+ getHospitalName() + ", departmentID=" + getDepartmentID() + ", departmentName="
				+ getDepartmentName() + ", puid=" + getPuid() + ", age=" + getAge() + ", ageUnit=" + getAgeUnit()
				+ ", ageUnitName=" + getAgeUnitName() + ", accessionNumber=" + getAccessionNumber() + ", outPatientNo="
				+ getOutPatientNo() + ", inPatientNo=" + getInPatientNo() + ", area=" + getArea() + ", areaName="
				+ getAreaName() + ", bedNo=" + getBedNo() + ", hisExamineID=" + getHisExamineID() + ", patientType="
				+ getPatientType() + ", patientTypeName=" + getPatientTypeName() + ", examineType="
				+ getExamineType() + ", examineTypeName=" + getExamineTypeName() + ", stayInsu=" + getStayInsu()
				+ ", stayInsuName=" + getStayInsuName() + ", examineItem=" + getExamineItem() + ", examineItemName="
				+ getExamineItemName() + ", examinePart=" + getExaminePart() + ", examinePartName="
				+ getExaminePartName() + ", examinePartCount=" + getExaminePartCount() + ", regExamineRoom="
				+ getRegExamineRoom() + ", regExamineRoomName=" + getRegExamineRoomName() + ", examineRoom="
				+ getExamineRoom() + ", examineRoomName=" + getExamineRoomName() + ", regExamineDoctor="
				+ getRegExamineDoctor() + ", regExamineDoctorName=" + getRegExamineDoctorName() + ", examineDoctorID="
				+ getExamineDoctorID() + ", examineDoctor=" + getExamineDoctor() + ", examineDoctorName="
				+ getExamineDoctorName() + ", reqOffice=" + getReqOffice() + ", reqOfficeName=" + getReqOfficeName()
				+ ", reqDoctorPhone=" + getReqDoctorPhone() + ", reqDoctor=" + getReqDoctor() + ", reqDoctorName="
				+ getReqDoctorName() + ", examineFees=" + getExamineFees() + ", greenPass=" + getGreenPass()
				+ ", greenPassName=" + getGreenPassName() + ", clinicDiagnose=" + getClinicDiagnose()
				+ ", medicalRecord=" + getMedicalRecord() + ", description=" + getDescription() + ", examineStart="
				+ getExamineStart() + ", examineEnd=" + getExamineEnd() + ", modality=" + getModality()
				+ ", traceFlag=" + getTraceFlag() + ", tracePhone=" + getTracePhone() + ", traceResult="
				+ getTraceResult() + ", traceConfirm=" + getTraceConfirm() + ", isDeveloped=" + getIsDeveloped()
				+ ", isDevelopedName=" + getIsDevelopedName() + ", priority=" + getPriority() + ", imageState="
				+ getImageState() + ", imageStateName=" + getImageStateName() + ", volumeLabel=" + getVolumeLabel()
				+ ", registerSource=" + getRegisterSource() + ", registerSourceName=" + getRegisterSourceName()
				+ ", hasCaseDiagnosis=" + getHasCaseDiagnosis() + ", state=" + getState() + ", stateName="
				+ getStateName() + ", regTime=" + getRegTime() + ", registerID=" + getRegisterID() + ", register="
				+ getRegister() + ", annotation=" + getAnnotation() + ", registerName=" + getRegisterName()
				+ ", chargeFlag=" + getChargeFlag() + ", chargeFlagName=" + getChargeFlagName() + ", mergeFlag="
				+ getMergeFlag() + ", mergerHisExamineID=" + getMergerHisExamineID() + ", mergerExamineID="
				+ getMergerExamineID() + ", examinePrintFlag=" + getExaminePrintFlag() + ", pathologicalPrintFlag="
				+ getPathologicalPrintFlag() + ", biopsylabelPrintFlag=" + getBiopsylabelPrintFlag()
				+ ", informedconsentPrintFlag=" + getInformedconsentPrintFlag() + ", reqHospitalID="
				+ getReqHospitalID() + ", reqHospitalName=" + getReqHospitalName() + ", publishTime="
				+ getPublishTime() + ", masterdrawPath=" + getMasterdrawPath() + ", publishFlag=" + getPublishFlag()
				+ ")";
	}

}
