/*
 * Describes one past examination report row, with patient, visit, examination, doctor, hospital
 * and department details and a list of child HistoryReport objects that lets rows nest. Many
 * values come in pairs of a code or ID and a display name, such as patientSex with patientSexName
 * or departmentID with departmentName. Each half of a pair has its own setter, and nothing keeps
 * the two consistent. The twelve-argument constructor fills twelve fields and none of the name
 * fields, so everything else must be set afterwards through setters.
 */
package com.elrenia.bean.casesquery;

import com.elrenia.common.annotation.OperLog;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class HistoryReport implements Serializable {
	/**
	 * Fixed serialization version; altering it stops previously stored instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 患者姓名
	 */
	@OperLog(i18nKey = "中文姓名")
	private String chineseName;

	/**
	 * 患者性别
	 */
	@OperLog(i18nKey = "性别")
	private String patientSex;

	/**
	 * 患者性别类型中文名称
	 */
	@OperLog(i18nKey = "性别中文名称")
	private String patientSexName;

	/**
	 * 患者年龄
	 */
	@OperLog(i18nKey = "年龄")
	private Integer age;
	
	/**
	 * 患者年龄单位
	 */
	@OperLog(i18nKey = "年龄单位")
	private String ageUnit;
	
	/**
	 * 患者年龄单位类型中文名称
	 */
	@OperLog(i18nKey = "年龄单位中文名称")
	private String ageUnitName;

	/**
	 * 工作单位
	 */
	@OperLog(i18nKey = "工作单位")
	private String company;
	
	/**
	 * 患者编号
	 */
	@OperLog(i18nKey = "患者编号")
	private String patientID;

	/**
	 * 检查类型
	 */
	@OperLog(i18nKey = "检查类型")
	private String examineType;

	/**
	 * 检查类型中文名称
	 */
	@OperLog(i18nKey = "检查类型中文名称")
	private String examineTypeName;

	/**
	 * 就诊类别
	 */
	@OperLog(i18nKey = "就诊类别")
	private String stayInsu;

	/**
	 * 就诊类别中文名称
	 */
	@OperLog(i18nKey = "就诊类别中文名称")
	private String stayInsuName;

	/**
	 * 工作状态
	 */
	@OperLog(i18nKey = "工作状态")
	private Integer state;

	/**
	 * 工作状态中文名称
	 */
	@OperLog(i18nKey = "工作状态中文名称")
	private String stateName;

	/**
	 * 检查部位
	 */
	@OperLog(i18nKey = "检查部位")
	private String examinePart;
	
	/**
	 * 检查部位中文名称
	 */
	@OperLog(i18nKey = "检查部位中文名称")
	private String examinePartName;

	/**
	 * 检查开始
	 */
	@OperLog(i18nKey = "检查开始")
	private String examineStart;
	
	/**
	 * 检查医生
	 */
	@OperLog(i18nKey = "检查医生")
	private String examineDoctor;
	
	/**
	 * Unlike its neighbours this field has no OperLog annotation; it holds the name paired with
	 * examineDoctor and changes only through setExamineDoctorName.
	 */
	private String examineDoctorName;
	
	/**
	 * 检查项目
	 */
	@OperLog(i18nKey = "检查项目")
	private String examineItem;
	/**
	 * 检查项目中文名称
	 */
	@OperLog(i18nKey = "检查项目中文名称")
	private String examineItemName;
	
	/**
	 * 检查流水号
	 */
	@OperLog(i18nKey = "检查流水号")
	private Long examineID;

	/**
	 * 院区内码
	 */
	@OperLog(i18nKey = "院区内码")
	private Long hospitalID;
	
	/**
	 * 院区名称
	 */
	@OperLog(i18nKey = "院区名称")
	private String hospitalName;
	
	/**
	 * 科室内码
	 */
	@OperLog(i18nKey = "科室内码")
	private Long departmentID;
	
	/**
	 * 科室名称
	 */
	@OperLog(i18nKey = "科室名称")
	private String departmentName;
	
	/**
	 * 登记时间
	 */
	
	@OperLog(i18nKey = "登记时间")
	private String regTime;
	/**
	 * 出生日期
	 */
	@OperLog(i18nKey = "出生日期")
	private String birthdate;

	/**
	 * regTime and birthdate are unparsed Strings, so no date format is enforced here.
	 */
	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	/**
	 * hospitalID and departmentID are boxed Longs that stay null until set; the matching name
	 * fields are independent Strings.
	 */
	public Long getHospitalID() {
		return hospitalID;
	}

	public void setHospitalID(Long hospitalID) {
		this.hospitalID = hospitalID;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public Long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(Long departmentID) {
		this.departmentID = departmentID;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPatientSexName() {
		return patientSexName;
	}

	public void setPatientSexName(String patientSexName) {
		this.patientSexName = patientSexName;
	}

	public String getAgeUnit() {
		return ageUnit;
	}

	public void setAgeUnit(String ageUnit) {
		this.ageUnit = ageUnit;
	}

	public String getAgeUnitName() {
		return ageUnitName;
	}

	public void setAgeUnitName(String ageUnitName) {
		this.ageUnitName = ageUnitName;
	}

	public String getExamineTypeName() {
		return examineTypeName;
	}

	public void setExamineTypeName(String examineTypeName) {
		this.examineTypeName = examineTypeName;
	}

	public String getStayInsuName() {
		return stayInsuName;
	}

	public void setStayInsuName(String stayInsuName) {
		this.stayInsuName = stayInsuName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getExaminePartName() {
		return examinePartName;
	}

	public void setExaminePartName(String examinePartName) {
		this.examinePartName = examinePartName;
	}

	public String getExamineItemName() {
		return examineItemName;
	}

	public void setExamineItemName(String examineItemName) {
		this.examineItemName = examineItemName;
	}

	public Long getExamineID() {
		return examineID;
	}

	public void setExamineID(Long examineID) {
		this.examineID = examineID;
	}

	public String getExamineItem() {
		return examineItem;
	}

	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}

	/**
	 * Leaves every field null except childList, which its initializer sets to an empty list.
	 */
	public HistoryReport() {}

	/**
	 * Sets twelve fields and leaves ageUnit, every name field, examineDoctor, hospitalID,
	 * departmentID, regTime and birthdate null. For example, after this constructor getStateName()
	 * returns null even though state was supplied, until setStateName is called.
	 */
	public HistoryReport(String chineseName, String patientSex, Integer age,
			String company, String patientID, String examineType,
			String stayInsu, Integer state, String examinePart,
			String examineStart, String examineItem, Long examineID) {
		this.chineseName = chineseName;
		this.patientSex = patientSex;
		this.age = age;
		this.company = company;
		this.patientID = patientID;
		this.examineType = examineType;
		this.stayInsu = stayInsu;
		// state may be passed as null and is stored without any range check.
		this.state = state;
		this.examinePart = examinePart;
		this.examineStart = examineStart;
		this.examineItem = examineItem;
		this.examineID = examineID;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getPatientSex() {
		return patientSex;
	}

	public void setPatientSex(String patientSex) {
		this.patientSex = patientSex;
	}

	/**
	 * Returns the bare number, while its unit sits separately in ageUnit, so a caller showing an
	 * age must read both. Unboxing a null result throws NullPointerException.
	 */
	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getExamineType() {
		return examineType;
	}

	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}

	public String getStayInsu() {
		return stayInsu;
	}

	public void setStayInsu(String stayInsu) {
		this.stayInsu = stayInsu;
	}

	/**
	 * Returns the numeric state code; its display text lives in stateName and is never looked up
	 * from this value.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getExaminePart() {
		return examinePart;
	}

	public void setExaminePart(String examinePart) {
		this.examinePart = examinePart;
	}

	public String getExamineStart() {
		return examineStart;
	}

	public void setExamineStart(String examineStart) {
		this.examineStart = examineStart;
	}

	/**
	 * Declared after the constructors, yet its initializer still runs before either constructor
	 * body. Neither constructor assigns it, so every new instance starts with an empty mutable
	 * list.
	 */
	private List<HistoryReport> childList = Lists.newArrayList();

	public List<HistoryReport> getChildList() {
		// Returns the live list, so changes through it alter this report's children; setChildList
		// can replace it with any reference, null included.
		return childList;
	}

	public void setChildList(List<HistoryReport> childList) {
		this.childList = childList;
	}

	public String getExamineDoctor() {
		return examineDoctor;
	}

	public void setExamineDoctor(String examineDoctor) {
		this.examineDoctor = examineDoctor;
	}

	public String getExamineDoctorName() {
		return examineDoctorName;
	}

	public void setExamineDoctorName(String examineDoctorName) {
		this.examineDoctorName = examineDoctorName;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}
}
