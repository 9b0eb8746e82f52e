/*
 * Holds one patient's registration details for reports. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString from all the fields, so adding a field also changes equality and
 * printed output. The coded fields cardType, patientSex, insuKind, married and patientIdentity
 * each sit beside a matching Name field for display text. That Name field has no @OperLog key, and
 * nothing here keeps the two in step.
 */
package com.elrenia.bean.report;

import com.elrenia.common.annotation.OperLog;
import lombok.Data;

import java.io.Serializable;

@Data
public class PatientInfo implements Serializable {
	/**
	 * Fixed serialization version, kept stable across field changes.
	 */
	private static final long serialVersionUID = 1L;
	@OperLog(i18nKey="患者内码")
    private Long puid;
	@OperLog(i18nKey="病历号")
    private String hisID;
	@OperLog(i18nKey="患者编号")
    private String patientID;
	@OperLog(i18nKey="卡类型")
    private String cardType;
	private String cardTypeName;
	@OperLog(i18nKey="卡号")
    private String cardNo;
	@OperLog(i18nKey="医保卡")
    private String insuranceCardNo;
	@OperLog(i18nKey="患者姓名")
    private String patientName;
	@OperLog(i18nKey="中文姓名")
    private String chineseName;
	@OperLog(i18nKey="出生日期")
    private String birthdate;
	@OperLog(i18nKey="性别")
    private String patientSex;
	private String patientSexName;
	@OperLog(i18nKey="身份证")
    private String identityCard;
	@OperLog(i18nKey="病人性质")
    private String insuKind;
	private String insuKindName;
	@OperLog(i18nKey="手机号码")
    private String phone;
	@OperLog(i18nKey="婚否")
    private String married;
	private String marriedName;
	@OperLog(i18nKey="职业")
    private String patientIdentity;
	private String patientIdentityName;
	@OperLog(i18nKey="地址")
    private String address;
	@OperLog(i18nKey="工作单位")
    private String company;
	@OperLog(i18nKey="过敏史")
    private String allergic;
	@OperLog(i18nKey="备注")
    private String description;
	
	private Integer age;
	private String ageUnit;
	private String ageUnitName;
	
}
