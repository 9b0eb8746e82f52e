/*
 * Holds one filed copy of an examination report together with its signing data: patient and exam
 * identity, the doctors involved, the report text, layout settings and signature strings. Every
 * field is set and read through its own getter and setter pair, and no method checks or derives
 * any value. Construction fills only two fields, the key and the processing time. Every other
 * field stays null until its setter runs, so a caller must fill whatever the storing code expects
 * before saving.
 */
package com.elrenia.bean.sys;

import com.elrenia.util.StringUtil;

import java.util.Date;

/*
 * RIS报告备案表
 */
public class RisReportCAHistory{
    /**
     * Each new instance gets its own key from StringUtil.generationUUID() as it is built. A record
     * loaded from storage carries its stored key only after setID overwrites this generated one.
     */
    private String ID = StringUtil.generationUUID();   //主键（UUID）	
    /**
     * Wrapper Integers are used here and for age, template, surgeon and font sizes, so these can
     * stay null when unknown rather than silently reading as 0 the way a primitive int would.
     */
    private Integer examineID;   //检查ID	
    private Integer PUID;   //患者ID	sim_SecurityTable.SecurityID
    private String chineseName;   //名字	sim_PUBaseInfo.ChineseName
    private String patientSex;   //患者性别	(SYS80)	sim_PUBaseInfo.Sex
    /**
     * The number has no unit of its own and is read together with ageUnit, so the same value 3
     * paired with two different unit codes describes two different ages.
     */
    private Integer age;   //年龄	
    private String ageUnit;   //年龄单位	(SYS30)
    private String examineItem;   //检查项目名称	
    private String examineType;   //检验类型（检查申请大类）	
    private String examinePart;   //检查部位（检查申请大类）	
    private String modality;   //检查方式（检查申请方法）	
    /**
     * The three doctor references are held as strings, while the surgeon in masterdrawManagerID is
     * held as an Integer. The two kinds of person reference therefore need conversion before they
     * can be compared or swapped.
     */
    private String examineDoctor;   //检查医生ID	uap391.user_id
    private String writeDoctor;   //写报告医生ID	uap391.user_id
    private String auditDoctor;   //审核医生ID	uap391.user_id
    private String isMasculine;   //是否阳性	(SYS220)
    private String HPValue;   //幽门螺旋杆菌阳性密度	(SYS60)
    private String markupItem;   //各般对应	(HPLX_GDDY)
    private Integer writeTemplateID;   //报告模板ID	(RIS_WriteTemplate)
    private String caseType;   //病例分类R_CASETYPE
    private String imageList;   //图像列表	
    private String reportTitle;//=AccountInfo.hospitalName	
    private String endoscapicNO;   //内镜图片编号	
    private String recordId;   //内镜诊断记录编号	
    private Integer masterdrawManagerID;   //术者ID	
    private String operaNurses;   //器械护士	
    private Integer findingsFontSize;   //检查所见字体大小	
    private Integer diagnosisFontSize;   //诊断建议字体大小	
    /**
     * From here on the record carries signature material as plain strings. Nothing in this class
     * computes, checks or links the salt, certificate, CA number, signed data, key, sign info or
     * timestamp to each other or to the report text, so their consistency rests on the code that
     * fills them.
     */
    private String salt;   //盐值
    private String doctorCertId;   //医生证书编码	
    private String doctorCaNumber;   //医生CA认证编码	
    private String signedData; //签名数据    
    /**
     * Set to the moment the object is created, not the moment it is saved. A record built early
     * and stored later keeps the earlier time unless setProcessTime overwrites it.
     */
    private Date processTime = new Date();    //流程处理时间	
    /**
     * Findings, diagnosis and advice each come as a plain-text field and a separate
     * continuous-document field. The two copies are stored independently, so setting one never
     * updates the other, and a caller changing the report text must set both to keep them in step.
     */
    private String findings;   //检查所见（纯文本）	
    private String editFindings;   //检查所见（连续文书）	
    private String diagnosis;   //诊断意见（纯文本）	
    private String editDiagnosis;   //诊断意见（连续文书）	
    private String docAdvice;   //诊断建议（纯文本）	
    private String caseDiagnosis;   //病理诊断意见（纯文本）	
    private String editDocAdvice;   //诊断建议（连续文书）	
    private String doctorSignKey;   //医生签名密钥	
    private String signInfo;   //签名内容	
    private String tssData;   //时间戳	
    private String doctorSignImage;   //医生签名图	
	
	public String getID() {
		return ID;
	}
	/**
	 * Replaces the generated key outright. Passing null leaves the record without a key, because
	 * nothing here generates a new one afterwards.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public Integer getExamineID() {
		return examineID;
	}
	public void setExamineID(Integer examineID) {
		this.examineID = examineID;
	}
	public Integer getPUID() {
		return PUID;
	}
	public void setPUID(Integer pUID) {
		PUID = pUID;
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
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getAgeUnit() {
		return ageUnit;
	}
	public void setAgeUnit(String ageUnit) {
		this.ageUnit = ageUnit;
	}
	public String getExamineItem() {
		return examineItem;
	}
	public void setExamineItem(String examineItem) {
		this.examineItem = examineItem;
	}
	public String getExamineType() {
		return examineType;
	}
	public void setExamineType(String examineType) {
		this.examineType = examineType;
	}
	public String getExaminePart() {
		return examinePart;
	}
	public void setExaminePart(String examinePart) {
		this.examinePart = examinePart;
	}
	public String getModality() {
		return modality;
	}
	public void setModality(String modality) {
		this.modality = modality;
	}
	public String getExamineDoctor() {
		return examineDoctor;
	}
	public void setExamineDoctor(String examineDoctor) {
		this.examineDoctor = examineDoctor;
	}
	public String getWriteDoctor() {
		return writeDoctor;
	}
	public void setWriteDoctor(String writeDoctor) {
		this.writeDoctor = writeDoctor;
	}
	public String getAuditDoctor() {
		return auditDoctor;
	}
	public void setAuditDoctor(String auditDoctor) {
		this.auditDoctor = auditDoctor;
	}
	public String getIsMasculine() {
		return isMasculine;
	}
	public void setIsMasculine(String isMasculine) {
		this.isMasculine = isMasculine;
	}
	public String getHPValue() {
		return HPValue;
	}
	public void setHPValue(String hPValue) {
		HPValue = hPValue;
	}
	public String getMarkupItem() {
		return markupItem;
	}
	public void setMarkupItem(String markupItem) {
		this.markupItem = markupItem;
	}
	public Integer getWriteTemplateID() {
		return writeTemplateID;
	}
	public void setWriteTemplateID(Integer writeTemplateID) {
		this.writeTemplateID = writeTemplateID;
	}
	public String getCaseType() {
		return caseType;
	}
	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}
	public String getImageList() {
		return imageList;
	}
	public void setImageList(String imageList) {
		this.imageList = imageList;
	}
	public String getReportTitle() {
		return reportTitle;
	}
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
	public String getEndoscapicNO() {
		return endoscapicNO;
	}
	public void setEndoscapicNO(String endoscapicNO) {
		this.endoscapicNO = endoscapicNO;
	}
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public Integer getMasterdrawManagerID() {
		return masterdrawManagerID;
	}
	public void setMasterdrawManagerID(Integer masterdrawManagerID) {
		this.masterdrawManagerID = masterdrawManagerID;
	}
	public String getOperaNurses() {
		return operaNurses;
	}
	public void setOperaNurses(String operaNurses) {
		this.operaNurses = operaNurses;
	}
	public Integer getFindingsFontSize() {
		return findingsFontSize;
	}
	public void setFindingsFontSize(Integer findingsFontSize) {
		this.findingsFontSize = findingsFontSize;
	}
	public Integer getDiagnosisFontSize() {
		return diagnosisFontSize;
	}
	public void setDiagnosisFontSize(Integer diagnosisFontSize) {
		this.diagnosisFontSize = diagnosisFontSize;
	}
	public String getSalt() {
		return salt;
	}
	public void setSalt(String salt) {
		this.salt = salt;
	}
	public String getDoctorCertId() {
		return doctorCertId;
	}
	public void setDoctorCertId(String doctorCertId) {
		this.doctorCertId = doctorCertId;
	}
	public String getDoctorCaNumber() {
		return doctorCaNumber;
	}
	public void setDoctorCaNumber(String doctorCaNumber) {
		this.doctorCaNumber = doctorCaNumber;
	}
	public String getSignedData() {
		return signedData;
	}
	public void setSignedData(String signedData) {
		this.signedData = signedData;
	}
	/**
	 * Returns the stored Date object itself, not a copy. Changing it through the returned
	 * reference also changes this record's processing time.
	 */
	public Date getProcessTime() {
		return processTime;
	}
	/**
	 * Keeps the given Date reference as is, and null is accepted. Later changes to the caller's
	 * Date object therefore show up in this record.
	 */
	public void setProcessTime(Date processTime) {
		this.processTime = processTime;
	}
	public String getFindings() {
		return findings;
	}
	public void setFindings(String findings) {
		this.findings = findings;
	}
	public String getEditFindings() {
		return editFindings;
	}
	public void setEditFindings(String editFindings) {
		this.editFindings = editFindings;
	}
	public String getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getEditDiagnosis() {
		return editDiagnosis;
	}
	public void setEditDiagnosis(String editDiagnosis) {
		this.editDiagnosis = editDiagnosis;
	}
	public String getDocAdvice() {
		return docAdvice;
	}
	public void setDocAdvice(String docAdvice) {
		this.docAdvice = docAdvice;
	}
	public String getCaseDiagnosis() {
		return caseDiagnosis;
	}
	public void setCaseDiagnosis(String caseDiagnosis) {
		this.caseDiagnosis = caseDiagnosis;
	}
	public String getEditDocAdvice() {
		return editDocAdvice;
	}
	public void setEditDocAdvice(String editDocAdvice) {
		this.editDocAdvice = editDocAdvice;
	}
	public String getDoctorSignKey() {
		return doctorSignKey;
	}
	public void setDoctorSignKey(String doctorSignKey) {
		this.doctorSignKey = doctorSignKey;
	}
	public String getSignInfo() {
		return signInfo;
	}
	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}
	public String getTssData() {
		return tssData;
	}
	public void setTssData(String tssData) {
		this.tssData = tssData;
	}
	public String getDoctorSignImage() {
		return doctorSignImage;
	}
	public void setDoctorSignImage(String doctorSignImage) {
		this.doctorSignImage = doctorSignImage;
	}
	
	
}
