/*
 * Holds one case's pathology result for a report: the case and record numbers, patient name, sex
 * and age, the image findings and diagnosis text, a result remark and a result time. Every field
 * is a String with a getter and setter that store and return the value unchanged. Nothing here
 * parses, validates or defaults a value, so null and empty strings pass straight through. Every
 * field except stayInsu carries an @OperLog key naming it in Chinese.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;

import java.io.Serializable;

public class CaseDiagnosis implements Serializable {
    /**
     * Fixed serialization version, so serialized instances still load after fields are added, with
     * the new fields read as null.
     */
    private static final long serialVersionUID = 1L;
    @OperLog(i18nKey = "病理号")
    private String pathologyNO;     //病理号                         	
    @OperLog(i18nKey = "病历号")
    private String medRecNO;        //病历号
    @OperLog(i18nKey = "病人姓名")
    private String name;            //姓名
    @OperLog(i18nKey = "性别")
    private String sex;             //性别
    @OperLog(i18nKey = "年龄")
    private String age;             //年龄
    @OperLog(i18nKey = "年龄单位")
    private String ageUnit;         //年龄单位
    @OperLog(i18nKey = "病理影像所见")
    private String imageSight;      //病理影像所见
    @OperLog(i18nKey = "病理影像诊断")
    private String imageDiagnosis;  //病理影像诊断
    @OperLog(i18nKey = "结果备注")
    private String resultRemark;    //结果备注
    @OperLog(i18nKey = "结果时间")
    private String resultDate;      //结果时间
    private String stayInsu;
    
    

    public String getPathologyNO() {
        return pathologyNO;
    }

    public void setPathologyNO(String pathologyNO) {
        this.pathologyNO = pathologyNO;
    }

    public String getMedRecNO() {
        return medRecNO;
    }

    public void setMedRecNO(String medRecNO) {
        this.medRecNO = medRecNO;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeUnit() {
        return ageUnit;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public String getImageSight() {
        return imageSight;
    }

    public void setImageSight(String imageSight) {
        this.imageSight = imageSight;
    }

    public String getImageDiagnosis() {
        return imageDiagnosis;
    }

    public void setImageDiagnosis(String imageDiagnosis) {
        this.imageDiagnosis = imageDiagnosis;
    }

    public String getResultRemark() {
        return resultRemark;
    }

    public void setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
    }

    public String getResultDate() {
        return resultDate;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

	public String getStayInsu() {
		return stayInsu;
	}

	public void setStayInsu(String stayInsu) {
		this.stayInsu = stayInsu;
	}
    
    
}
