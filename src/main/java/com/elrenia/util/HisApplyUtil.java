/*
 * Converts a JSON array of examination request records into ExamineRegister objects, one per
 * element and in array order. Each record's fields are copied by fixed key names, the sex text
 * becomes a numeric code with a display name, the stay type is derived from patientType, and every
 * result gets charge flag "0".
 */
package com.elrenia.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.google.common.collect.Lists;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HisApplyUtil {
	private static Logger logger = LoggerFactory.getLogger(HisApplyUtil.class);

	/**
	 * 解析申请单
	 * @param result 需要解析的数据
	 * @return 解析申请单集合
	 */
	public static List<ExamineRegister> parseApply(String result) {
		// Keys are read case-sensitively exactly as written below, for example "Ageunit",
		// "HisexamineID" and the lower-case "patientType", so a record with other casing leaves
		// that field null.
		JSONArray resultArray = JSONObject.parseArray(result);
		List<ExamineRegister> examRequestInfoList = Lists.newArrayList();
		for(int i = 0 ; i < resultArray.size() ; i++) {
			ExamineRegister examineRegister = new ExamineRegister();
			JSONObject resultObject = resultArray.getJSONObject(i);
			// The spelled name goes to patientName, while the record's PatientName goes to
			// chineseName.
			examineRegister.setPatientName(resultObject.getString("NameSpell"));
			examineRegister.setChineseName(resultObject.getString("PatientName"));
			examineRegister.setIdentityCard(resultObject.getString("IdentityCard"));
			String PatientSex = resultObject.getString("PatientSex");
			// "男" maps to code "1" and "女" to "2"; anything else, including a missing value,
			// becomes "0" with name "不详".
			if ("男".equals(PatientSex)) {
				examineRegister.setPatientSex("1");
				examineRegister.setPatientSexName("男");
			}else if ("女".equals(PatientSex)) {
				examineRegister.setPatientSex("2");
				examineRegister.setPatientSexName("女");
			}else {
				examineRegister.setPatientSex("0");
				examineRegister.setPatientSexName("不详");
			}
			examineRegister.setPatientID(resultObject.getString("PatientID"));
			examineRegister.setAge(resultObject.getInteger("Age"));
			examineRegister.setAgeUnit(resultObject.getString("Ageunit"));
			examineRegister.setInPatientNo(resultObject.getString("InPatientNO"));
			examineRegister.setOutPatientNo(resultObject.getString("OutPatientNO"));
			examineRegister.setBedNo(resultObject.getString("BedNO"));
			examineRegister.setArea(resultObject.getString("Area"));
			examineRegister.setHisID(resultObject.getString("HisID"));
			examineRegister.setHisExamineID(resultObject.getString("HisexamineID"));
			examineRegister.setExamineType(resultObject.getString("ExamineType"));
			examineRegister.setReqOffice(resultObject.getString("Reqoffice"));
			examineRegister.setReqDoctor(resultObject.getString("Reqdoctor"));
			examineRegister.setClinicDiagnose(resultObject.getString("Diagnose"));
			examineRegister.setExamineFees(resultObject.getDouble("ExamineFee"));
			examineRegister.setExamineItem(resultObject.getString("ExamineItem"));
			examineRegister.setExamineType(resultObject.getString("ExamineType"));
			String patientType = resultObject.getString("patientType");
			// Stay type defaults to "门诊"; a valid patientType of "1" gives "住院" and "2" gives
			// "体检", and any other valid value keeps the default but is still stored as
			// patientType.
			String stayInsu = "门诊";
			if(StringUtil.isValid(patientType)){
				examineRegister.setPatientType(patientType);
				if ("0".equals(patientType)) {
					stayInsu = "门诊";
				}else if ("1".equals(patientType)) {
					stayInsu = "住院";
				}else if ("2".equals(patientType)) {
					stayInsu = "体检";
				}
			}
			// The same text serves as both the stay code and its display name.
			examineRegister.setStayInsu(stayInsu);
			examineRegister.setStayInsuName(stayInsu);
			// Charge state is fixed for every record, whatever the input holds.
			examineRegister.setChargeFlag("0");
			examineRegister.setChargeFlagName("已收费");
			examRequestInfoList.add(examineRegister);
		}
		return examRequestInfoList;
	}
}
