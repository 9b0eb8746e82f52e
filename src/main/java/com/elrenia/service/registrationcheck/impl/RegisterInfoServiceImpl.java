/*
 * Registers examinations: reads HIS requests and patient data from an encrypted HTTP interface or
 * through mirthUitl, matches user-picked requests against a list held in the HTTP session, and
 * writes patient, study, extension, report and body-part rows. In insertOrUpdate, free-text values
 * go to department dictionaries, multi-request selections become extra records through
 * mergeOperate, the patient is upserted, insert versus update is decided by ExamineID, and state,
 * patient type, priority and a queue number are derived before persisting, logging and an optional
 * status push. Queue numbers come from an appointment interface or from room settings, reserved
 * numbers and a gap search. Department parameters read through baseService switch most branches.
 */
package com.elrenia.service.registrationcheck.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.WorkProgress;
import com.elrenia.bean.report.PatientInfo;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoPartDetail;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.computerroommanagement.RoomQueueNumManagerMapper;
import com.elrenia.mapper.registrationcheck.PatientListMapper;
import com.elrenia.mapper.registrationcheck.RegisterInfoMapper;
import com.elrenia.service.registrationcheck.RegisterInfoService;
import com.elrenia.support.RestResponse.HttpCode;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.AesEncryptUtil;
import com.elrenia.util.Constants;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HanyuPinyinHelper;
import com.elrenia.util.HisApplyUtil;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.LogHelper;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Resource;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 检查登记业务层实现
 */
@Service
public class RegisterInfoServiceImpl implements RegisterInfoService {

	/**
	 * Class-wide SLF4J logger, used here for the outbound HIS request body and for priority
	 * parsing errors.
	 */
	private static Logger logger = LoggerFactory.getLogger(RegisterInfoServiceImpl.class);
	/**
	 * Writes the per-examination text log after every insert or update done by insertOrUpdate.
	 */
	private LogUtil logUtil = new LogUtil();
	/**
	 * 消息中间件
	 */
	private MirthUitl mirthUitl = new MirthUitl();

	/**
	 * Mapper behind the study, extension, report, patient, part-detail and queue-number queries;
	 * every database write in this class goes through it.
	 */
	@Resource
	private RegisterInfoMapper registerInfoMapper;
	/**
	 * Supplies the RoomQueueNum settings, a room prefix and a "^"-separated reserved-number list,
	 * that steer queue numbering in insertOrUpdate.
	 */
	@Resource
	private RoomQueueNumManagerMapper roomQueueNumManagerMapper;
	/**
	 * Used only to reload a stored examination by ExamineID, giving the before-image for date
	 * comparisons and change logs.
	 */
	@Resource
	private PatientListMapper patientListMapper;
	/**
	 * Central helper for the session user, session attributes, department parameters, dictionaries
	 * and ID sequences; most branches below are decided by values read through it.
	 */
	@Resource
	private BaseService baseService;

	/**
	 * Returns the per-room total exactly as the mapper builds it, with no display-name mapping.
	 */
	@Override
	public WorkProgress findExamineRoomTotal2(Map<String, Object> map) {
		return this.registerInfoMapper.findExamineRoomTotal2(map);
	}

	@Override
	public WorkProgress findExamineItemTotal2(Map<String, Object> map) {

		// Copies the raw item value into examineItemName so the display field is filled for the
		// caller.
		WorkProgress workProgress = this.registerInfoMapper.findExamineItemTotal2(map);
		workProgress.setExamineItemName(workProgress.getExamineItem());

		return workProgress;
	}

	@Override
	public List<WorkProgress> findExamineRoomList2(Map<String, Object> map) {
		// Values arrive as map entries and are turned into text before parsing, so hospitalID and
		// departmentID must be present and numeric here.
		Long hospitalID = Long.valueOf(map.get("hospitalID") + "");
		Long departmentID = Long.valueOf(map.get("departmentID") + "");
		String examineType = map.get("examineType") + "";

		//所有的检查室
		List<SysDepDataDic> examineRoomDicList = this.baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
		//有数据的检查室
		List<WorkProgress> workProgresseList = this.registerInfoMapper.findExamineRoomList2(map);

		// Rooms from the dictionary with no counted data go first as zero rows, followed by the
		// mapper's rows; e.g. dictionary rooms A and B with data only for B gives [A with all
		// totals 0, B with its counts].
		List<WorkProgress> resultList = Lists.newArrayList();
		//增加无数据的检查室
		for(int i = 0; i < examineRoomDicList.size(); i++) {
			SysDepDataDic sysDepDataDic = examineRoomDicList.get(i);
			boolean flag = true;
			for(int j = 0; j < workProgresseList.size(); j++) {
				WorkProgress workProgress = workProgresseList.get(j);
				// A dictionary room counts as covered when either its code or its name equals the
				// data row's examineRoom, so a match on either form suppresses its placeholder
				// row.
				if(sysDepDataDic.getDepDataDicValueCode().equals(workProgress.getExamineRoom()) || sysDepDataDic.getDepDataDicValueName().equals(workProgress.getExamineRoom())) {
					flag = false;
				}
			}
			if(flag) {
				WorkProgress workProgress = new WorkProgress();
				// The placeholder uses the dictionary name for both the room value and its display
				// name, and zeroes all three totals.
				workProgress.setExamineRoom(sysDepDataDic.getDepDataDicValueName());
				workProgress.setExamineRoomName(sysDepDataDic.getDepDataDicValueName());
				workProgress.setTotal(0L);
				workProgress.setSwjcrsTotal(0L);
				workProgress.setXwjcrsTotal(0L);

				resultList.add(workProgress);
			}
		}

		for(int i = 0; i < workProgresseList.size(); i++) {
			WorkProgress workProgress = workProgresseList.get(i);
			// Data rows use their raw item and room values as display names.
			workProgress.setExamineItemName(workProgress.getExamineItem());
			workProgress.setExamineRoomName(workProgress.getExamineRoom());

			resultList.add(workProgress);
		}

		return resultList;
	}

	@Override
	public List<ExamineRegister> findMirthList(Map<String, Object> map) {
		// Starts empty so that, when no lookup path runs, an empty list is returned.
		List<ExamineRegister> resultList = Lists.newArrayList();

		//map的参数只有hisId（queryName）
		SysUserInfo sessionUser = this.baseService.getSessionUser();

		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// A missing queryName becomes an empty string; it is the only search value, set as the HIS
		// ID on the request template.
		String queryName = (map.get("queryName") == null ? "" : map.get("queryName")).toString();

		ExamineRegister examineRegister = new ExamineRegister();
		examineRegister.setHisID(queryName);

		/**********************************his部分 开始**********************************/
		Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
		// 1.走云his获取方式 其他.走老的中间件方式
		String hisApplyMethod = baseService.findSysDepParaValue(hospitalID, departmentID, "hisApplyMethod");
		// Parameter hisApplyMethod picks the source: "1" posts to an HTTP interface configured by
		// four department parameters; any other value, including an unset one, uses the mirthUitl
		// queries in the else branch.
		if ("1".equals(hisApplyMethod)) {
			String tianjinHisUrl = this.baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinHisUrl");
			String tianjinAppId = this.baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinAppId");
			String tianjinSk = this.baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinSk");
			String tianjinDeptID = this.baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinDeptID");
			// Each of the four settings is checked before anything is sent, so a missing one fails
			// at once with a ControllerException naming it.
			if (!StringUtil.isValid(tianjinHisUrl)) {
				throw new ControllerException("云his地址未配置！");
			}
			if (!StringUtil.isValid(tianjinAppId)) {
				throw new ControllerException("appId未配置！");
			}
			if (!StringUtil.isValid(tianjinSk)) {
				throw new ControllerException("密钥未配置！");
			}
			if (!StringUtil.isValid(tianjinDeptID)) {
				throw new ControllerException("机构id未配置！");
			}
			// The outer JSON carries the invoke code and app ID as plain fields; only inputParam
			// is AES-encrypted with the configured key, and the reply's data field is decrypted
			// with that same key.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("invokeCode", "1102");
			jsonObject.put("appid", tianjinAppId);
			// 组装参数
			JSONObject paramObject = new JSONObject();
			// hisId is sent only when a query value was given; deptId and systemID are always
			// included.
			if (StringUtil.isValid(queryName)) {
				paramObject.put("hisId", queryName);
			}
			paramObject.put("deptId", tianjinDeptID);
			paramObject.put("systemID", Constants.INT_ONE);
			jsonObject.put("inputParam", AesEncryptUtil.encrypt(paramObject.toJSONString(), tianjinSk));
			logger.info(jsonObject.toJSONString());
			// An empty reply, or a reply whose code differs from HttpCode.OK's value, ends the
			// call with a ControllerException, so this path never returns a partial list.
			String result = HttpRequest.doPost(tianjinHisUrl, jsonObject.toJSONString(), "utf-8");
			if (!StringUtil.isValid(result)) {
				throw new ControllerException("请求his数据失败！");
			}
			JSONObject resultObject = JSONObject.parseObject(result);
			if (!HttpCode.OK.value().equals(resultObject.getInteger("code"))) {
				throw new ControllerException("his获取数据失败！");
			}
			String data = resultObject.getString("data");
			String resultString = AesEncryptUtil.decrypt(data, tianjinSk);
			System.out.println(JSONArray.toJSONString(resultString));
			// The decrypted text goes to HisApplyUtil.parseApply and its list is returned at once,
			// skipping the fallback lookups below.
			resultList = HisApplyUtil.parseApply(resultString);

			return resultList;
		} else {
			// 医院的his系统的his申请单获取方式
			SysDepPara sysDepPara = sysDepParaMap.get("ExamRequestMirthWSURL");// 接口地址
			if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {// 如果没有设置接口地址，默认从全局的接口设置中取值
				sysDepPara = sysDepParaMap.get("MirthWSURL");// 接口地址
			}

			// With neither address configured, the request lookup is skipped and only the patient
			// fallback below can fill the list.
			if (sysDepPara != null) {

				// Request forms are queried only when this switch is "1" and getMirth() returns 1.
				String hasRequestBill = this.baseService.getIsHasRequestBill(); // 是否开启申请单查询
				// 接口地址
				if (hasRequestBill.equals("1") && baseService.getMirth() == 1) {// 检查申请单是否启用了Mirth消息中间件
					String hisIDQueryScopeValue = "";
					// 申请单查询范围
					SysDepPara hisIDQueryScope = this.baseService.findSysDepPara(hospitalID, departmentID,
							"HisIDQueryScope");
					if (hisIDQueryScope != null && StringUtils.isNotBlank(hisIDQueryScope.getParaValue())) {
						hisIDQueryScopeValue = hisIDQueryScope.getParaValue();
					}
					// A scope value N other than "0" limits the query window: "-" + N is parsed,
					// so "7" passes -7 to DateUtil.getTheDateStr for the begin and
					// DateUtil.getDate() gives the end; blank or "0" sends no date range.
					if (StringUtils.isNotBlank(hisIDQueryScopeValue) && !"0".equals(hisIDQueryScopeValue)) {
						examineRegister.setRequestedDateBegin(
								DateUtil.getTheDateStr(Integer.valueOf("-" + hisIDQueryScopeValue)));
						examineRegister.setRequestedDateEnd(DateUtil.getDate());
					}
					resultList = mirthUitl.getExamRequestInfoList(sysDepPara, examineRegister);
				}
			}
			// The patient-information lookup runs only when the request query produced nothing,
			// with its own address parameter falling back to MirthWSURL the same way.
			if (resultList == null || resultList.size() == 0) {// 如果申请单中没数据先不用调用了
				String hasHIS = this.baseService.getIsHasHIS(); // 是否开启患者信息查询
				if (hasHIS.equals("1") && baseService.getMirth() == 1) {
					sysDepPara = sysDepParaMap.get("PatientInfoMirthWSURL");// 接口地址
					if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {// 如果没有设置接口地址，默认从全局的接口设置中取值
						sysDepPara = sysDepParaMap.get("MirthWSURL");// 接口地址
					}
					resultList = mirthUitl.getPatientInfoList(sysDepPara, examineRegister);
				}
			}
		}
		/**********************************his部分 结束**********************************/

		return resultList;
	}

	@Override
	public ExamineRegister findSession(Map<String, Object> map) {
		// Missing keys become the text "null" through concatenation; that text is not blank, so
		// the hisExamineID wildcard applies only when the caller passes an empty or whitespace
		// value.
		String hisID = map.get("hisID") + "";
		String hisExamineID = map.get("hisExamineID") + "";

		ExamineRegister obj = null;

		// Candidates come from the HTTP session attribute keyed by the login name plus
		// "_applicationFormQuery"; this method only reads that list.
		@SuppressWarnings("unchecked")
		List<ExamineRegister> examineRegisterList = ObjectUtil.cast(this.baseService.getSession().getAttribute(this.baseService.getSessionUser().getLoginName() + "_applicationFormQuery"));

		// Returns the first entry whose HIS ID matches and whose request ID matches, unless the
		// requested ID is blank; null when nothing matches.
		for(int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			if(examineRegister.getHisID().equals(hisID) && (StringUtils.isBlank(hisExamineID) || hisExamineID.equals(examineRegister.getHisExamineID()))) {
				obj = examineRegister;
				break;
			}
		}
		return obj;
	}

	@Override
	public ExamineRegister findSessionMore(Map<String, Object> map) {
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// When MergeHisExamine is "2", the first matching entry is returned as is, without merged
		// parts or fees.
		boolean mergeHisExamineFlag = false;
		SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "MergeHisExamine");
		if(sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
			mergeHisExamineFlag = "2".equals(sysDepPara.getParaValue()); // 合并检查方式设置为“关联审批”
		}
		String hisID = map.get("hisID") + "";
		String hisExamineID = map.get("hisExamineID") + "";
		// selectHisExamineID holds the ";"-separated request IDs the user chose; their parts and
		// fees are merged onto the matched entry.
		String selectHisExamineID = map.get("selectHisExamineID") + "";

		// 申请单查询结果session结果
		ExamineRegister obj = null;

		@SuppressWarnings("unchecked")
		List<ExamineRegister> examineRegisterList = ObjectUtil.cast(this.baseService.getSession().getAttribute(this.baseService.getSessionUser().getLoginName() + "_applicationFormQuery"));

		for(int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			// Same matching rule as findSession; the matched entry is the object the merged totals
			// are later written onto.
			if(examineRegister.getHisID().equals(hisID) && (StringUtils.isBlank(hisExamineID) || hisExamineID.equals(examineRegister.getHisExamineID()))) {
				if(mergeHisExamineFlag) {
					return examineRegister;
				} else {
					obj = examineRegister;
				}
				break;
			}
		}

		//申请单查询结果已选列表
		String[] hisExamineIDArr = selectHisExamineID.split(";");
		// Parts are joined with "^" and fees summed over each selected ID that has a matching
		// entry for this HIS ID; e.g. "A1;A2" with parts Chest and Head and fees 50 and 80 yields
		// "Chest^Head" and 130.0. IDs with no match add nothing.
		String examinePart = "";
		Double examineFees = 0d;
		for(int i = 0; i < hisExamineIDArr.length; i++) {
			String hisExamineIDStr = hisExamineIDArr[i];

			for(int j = 0; j < examineRegisterList.size(); j++) {
				ExamineRegister examineRegister = examineRegisterList.get(j);
				if(examineRegister.getHisID().equals(hisID) && examineRegister.getHisExamineID().equals(hisExamineIDStr)) {
					if(examinePart == "") {
						examinePart = examineRegister.getExaminePart();
					} else {
						examinePart = examinePart + "^" + examineRegister.getExaminePart();
					}
					examineFees = examineFees + examineRegister.getExamineFees();
					break;
				}
			}
		}

		// Without a base match the merged values are computed but not attached, and null is
		// returned.
		if(obj != null) {
			obj.setMergerExaminePart(examinePart);
			obj.setMergerExamineFees(examineFees);
		}

		return obj;
	}

	@Override
	public List<PatientInfo> findPatientList(Map<String, Object> map) {
		// Each row is adjusted in place: the sex display name takes the raw sex value, and a
		// non-blank birthdate keeps its first ten characters, e.g. "1980-05-01 00:00:00" becomes
		// "1980-05-01".
		List<PatientInfo> patientInfoList = this.registerInfoMapper.findPatientList(map);
		List<PatientInfo> resultList = Lists.newArrayList();
		for(int i = 0; i < patientInfoList.size(); i++) {
			PatientInfo patientInfo = patientInfoList.get(i);
			patientInfo.setPatientSexName(patientInfo.getPatientSex());
			if(StringUtils.isNotBlank(patientInfo.getBirthdate())) {
				patientInfo.setBirthdate(patientInfo.getBirthdate().substring(0, 10));
			}
			resultList.add(patientInfo);
		}

		return resultList;
	}

	@Override
	public PatientInfo findPatientInfo(Map<String, Object> map) {
		return this.registerInfoMapper.findPatientInfo(map);
	}

	/**
	 * 查询病人表中是否存在该病人
	 * @param examineRegister
	 * @return
	 */
	@Override
	public PatientInfo findPatientIsExisted(ExamineRegister examineRegister) {
		return this.registerInfoMapper.findPatientIsExisted(examineRegister);
	}

	/**
	 * 查询检查部位是否存在
	 * @param examineRegister
	 * @return
	 */
	@Override
	public boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister) {
		// Any count above zero means detail rows already exist for the record;
		// updateOrAddExaminePart uses this to decide whether updateStudyPartDetail runs before new
		// rows are inserted.
		Long count = this.registerInfoMapper.findStudyPartDetailIsExisted(examineRegister);
		if(count == 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void ObjectToChinsesName(ExamineRegister examineRegister) {
		// Fills the display-name fields in place. Most simply copy the stored value; hospital,
		// department, tracking tags, tracking result and the developed, image-state, work-state,
		// afternoon, call and special flags are resolved through baseService's session
		// dictionaries.
		examineRegister.setPatientSexName(examineRegister.getPatientSex());
		examineRegister.setMarriedName(examineRegister.getMarried());
		examineRegister.setInsuKindName(examineRegister.getInsuKind());
		examineRegister.setPatientIdentityName(examineRegister.getPatientIdentity());
		examineRegister.setHospitalName(this.baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
		examineRegister.setDepartmentName(this.baseService.getSessionSysDepartmentContent(examineRegister.getDepartmentID()));
		examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
		examineRegister.setAreaName(examineRegister.getArea());
		examineRegister.setExamineTypeName(examineRegister.getExamineType());
		examineRegister.setStayInsuName(examineRegister.getStayInsu());
		examineRegister.setExamineItemName(examineRegister.getExamineItem());
		examineRegister.setExaminePartName(examineRegister.getExaminePart());
		examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
		examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
		examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
		examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
		examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
		examineRegister.setReqOfficeName(examineRegister.getReqOffice());
		examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
		examineRegister.setAllergic(examineRegister.getAllergic());
		examineRegister.setModalityName(examineRegister.getModality());
		// Tracking tags may hold several codes, so the split lookup is used with "," as the
		// separator.
		examineRegister.setTraceFlagName(this.baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "TrackingTags", examineRegister.getTraceFlag(), ","));
		examineRegister.setTraceConfirmName(this.baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "TrackingResult", examineRegister.getTraceConfirm()));
		// Integer flags are concatenated with "" before lookup, so a null flag is looked up as the
		// text "null".
		examineRegister.setIsDevelopedName(this.baseService.getSessionSysDataDicContent("Enabled", examineRegister.getIsDeveloped() + ""));
		examineRegister.setImageStateName(this.baseService.getSessionSysDataDicContent("ImageState", examineRegister.getImageState() + ""));
		examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
		examineRegister.setStateName(this.baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
		examineRegister.setRegisterName(examineRegister.getRegister());
		examineRegister.setAfternoonExamName(this.baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
		examineRegister.setHaveCallName(this.baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
		examineRegister.setRegSourceName(examineRegister.getRegSource());
		examineRegister.setSpecialFlagName(this.baseService.getSessionSysDataDicContent("Enabled", examineRegister.getSpecialFlag() + ""));

	}

	@Override
	public List<ExamineRegister> findPrintList(Map<String, Object> map) {
		List<ExamineRegister> resultList = Lists.newArrayList();

		// Each print row goes through ObjectToChinsesName before being added, so the print view
		// receives resolved display names.
		List<ExamineRegister> examineRegisterList = this.registerInfoMapper.findPrintList(map);
		for(int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			this.ObjectToChinsesName(examineRegister);
			resultList.add(examineRegister);
		}

		return resultList;
	}

	/**
	 * With rollbackFor = Exception.class, any exception rolls back the transaction, including the
	 * ServiceException for a blank part list, which is thrown only after mergeOperate and
	 * updatePati have already written patient and merged study rows.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void insertOrUpdate(ExamineRegister examineRegister) {
		Long hospitalID = examineRegister.getHospitalID();
		Long departmentID = examineRegister.getDepartmentID();
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		// The client MAC address selects the local SourceFlag parameter that becomes the
		// registration source of new records.
		String mac = sessionUser.getMacAddress();

		//保存数据到字典表
		// 病人/医保类别        科室字典-》病人标识字典（PatientIdentity）
		this.baseService.insertSysDepDataDic(hospitalID, "PatientIdentity", examineRegister.getPatientIdentity());
		// 险种/病人类型     中心字典-》险种字典（InsuKindItem）
		this.baseService.insertSysDepDataDic(hospitalID, "InsuKindItem", examineRegister.getInsuKind());
		// 院区/病区            中心字典-》病区字典（BedArea）
		this.baseService.insertSysDepDataDic(hospitalID, "BedArea", examineRegister.getArea());
		// 申请科室                  科室字典-》申请科室字典（ReqOffice）
		this.baseService.insertSysDepDataDic(hospitalID, "ReqOffice", examineRegister.getReqOffice());
		// 申请医生                  中心字典-》申请医生字典（ReqDoctor）
		this.baseService.insertSysDepDataDic(hospitalID, "ReqDoctor", examineRegister.getReqDoctor());
		// 临床诊断                  中心字典-》临床诊断字典（ClinicDiagnosis）
		this.baseService.insertSysDepDataDic(hospitalID, "ClinicDiagnosis", examineRegister.getClinicDiagnose());
		// 过敏记录
		this.baseService.insertSysDepDataDic(hospitalID, "Allergic", examineRegister.getAllergic());
		//合并申请单
		mergeOperate(examineRegister);

		// 更新Patient数据   如果病人信息存在则更新数据   否则新增数据
		updatePati(examineRegister);

		// Must follow updatePati, which may create the HIS ID that fastPatientType reads;
		// isOperateFlag assigns a fresh ExamineID to new records, so from here on only operateFlag
		// tells an insert from an update.
		boolean operateFlag = isOperateFlag(examineRegister);

		if(StringUtils.isNotBlank(examineRegister.getExaminePart())) {
			// The part count is the number of "^"-separated entries, e.g. "Chest^Head^Knee" gives
			// 3.
			examineRegister.setExaminePartCount(examineRegister.getExaminePart().split("\\^").length);
			fastState(examineRegister);

			//病人类型
			fastPatientType(examineRegister, operateFlag);

			// Priority is 100 minus the code of the Priority dictionary entry for the patient
			// category: code 1 gives 99, and a non-numeric code is logged and the default 3 gives
			// 97. A blank code leaves priority unset, because the finally block sits inside the
			// blank check.
			String priorityStr = this.baseService.getDepDataDicValueCode(hospitalID, departmentID, "Priority", examineRegister.getStayInsu());
			Long priority = 3L;
			if(StringUtils.isNotBlank(priorityStr)) {
				try {
					priority = Long.valueOf(priorityStr);
				} catch(NumberFormatException e) {
					logger.info("检查优先级设置错误：", e);
				} finally {
					examineRegister.setPriority(100 - priority);
				}
			}

			//检查时间为空的话设置为当前时间
			if(examineRegister.getExamineStart() != null) {
				examineRegister.setExamineStart(examineRegister.getExamineStart()); //检查开始时间
			} else {
				examineRegister.setExamineStart(new Date());//检查开始时间
			}

			// The stored record is loaded only for updates; it is the baseline for deciding
			// whether the examination date moved.
			ExamineRegister oldExamineRegister = null;
			if(operateFlag) {
				Map<String, Object> info = Maps.newHashMap();
				info.put("examineID", examineRegister.getExamineID());
				//查询患者历史信息
				oldExamineRegister = this.patientListMapper.findPatientQuery(info);
			}
			//预约接口是否启用
			String enableDJCOPWSURL = "0";
			// EnableDJCOPWSURL defaults to "0"; only "1" together with getMirth() == 1 uses the
			// appointment interface instead of local numbering.
			SysDepPara enableDJCOPWSURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableDJCOPWSURL");
			if(enableDJCOPWSURLDepPara != null && StringUtils.isNotBlank(enableDJCOPWSURLDepPara.getParaValue())) {
				enableDJCOPWSURL = enableDJCOPWSURLDepPara.getParaValue();
			}
			//是否走第一种检查流程
			boolean result = true;
			//是否需要调用接口
			boolean updateFlag = true;
			// result says whether local queue numbering runs; updateFlag says whether an existing
			// record may be renumbered. The appointment path clears result once the interface
			// returns a queue number, and on edits clears updateFlag when the date is unchanged or
			// the interface succeeded.
			if("1".equals(enableDJCOPWSURL) && baseService.getMirth() == 1) {
				//走预约接口流程
				if(oldExamineRegister != null && operateFlag) {
					//比较原时间
					String oldExamineStart = DateUtil.dateToString(oldExamineRegister.getExamineStart()).substring(0, 10);
					// Only the date part, the first ten characters of the formatted value, is
					// compared, so moving an exam within the same day skips the interface and
					// keeps the current number.
					String curExamineStart = DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10);
					if(!oldExamineStart.equals(curExamineStart)) {
						//修改并且更改过检查时间 调用预约接口 保存预约时间
						//获取接口地址
						SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "DJCOPWSURL");
						if(sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
							//调用检查预约时间接口
							Map<String, Object> map = mirthUitl.getDJCOPPrecontract(sysDepPara, examineRegister);
							// The reply map is used only when non-empty with a non-blank queueNO;
							// then prefix, number, examine time, end time and, when present, a new
							// start time all come from the interface.
							if(map.size() > 0) {
								String queueNo = map.get("queueNO") + "";//号位
								String prefixQueueNO = map.get("prefixQueueNO") + "";//号类
								String scheduleStartDate = map.get("scheduleStartDate") + "";//检查时间
								String scheduleEndDate = map.get("scheduleEndDate") + "";//预约结束时间
								if(StringUtils.isNotBlank(queueNo)) {
									examineRegister.setPrefixQueueNo(prefixQueueNO);
									examineRegister.setQueueNo(Long.valueOf(queueNo));
									examineRegister.setExamineDT(DateUtil.stringToDate(scheduleStartDate, "yyyy-MM-dd HH:mm:ss"));
									examineRegister.setPrecontractDT(scheduleEndDate);
									//如果有新的检查时间 更新检查时间
									if(StringUtils.isNotBlank(scheduleStartDate)) {
										examineRegister.setExamineStart(DateUtil.stringToDate(scheduleStartDate, "yyyy-MM-dd HH:mm:ss"));
									}

									result = false;//预约接口流程不走排号流程
									updateFlag = false;//不需要更新 调用过接口
								}
							}
						}
					} else {//时间没变不更新
						updateFlag = false;
					}
				} else {//新增或无历史信息
					SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "DJCOPWSURL");
					if(sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
						// For new records without a request ID, the accession number is copied
						// into the request ID before the interface call.
						if(StringUtils.isBlank(examineRegister.getHisExamineID())) {
							examineRegister.setHisExamineID(examineRegister.getAccessionNumber());
						}
						//调用检查预约时间接口
						Map<String, Object> map = mirthUitl.getDJCOPPrecontract(sysDepPara, examineRegister);
						if(map.size() > 0) {
							String queueNo = map.get("queueNO") + "";//号位
							String prefixQueueNO = map.get("prefixQueueNO") + "";//号类
							String scheduleStartDate = map.get("scheduleStartDate") + "";//检查时间
							String scheduleEndDate = map.get("scheduleEndDate") + "";//预约结束时间
							if(StringUtils.isNotBlank(queueNo)) {
								examineRegister.setPrefixQueueNo(prefixQueueNO);
								examineRegister.setQueueNo(Long.valueOf(queueNo));
								examineRegister.setExamineDT(DateUtil.stringToDate(scheduleStartDate, "yyyy-MM-dd HH:mm:ss"));
								examineRegister.setPrecontractDT(scheduleEndDate);
								//如果有新的检查时间 更新检查时间
								if(StringUtils.isNotBlank(scheduleStartDate)) {
									examineRegister.setExamineStart(DateUtil.stringToDate(scheduleStartDate, "yyyy-MM-dd HH:mm:ss"));
								}

								// New records keep updateFlag true, but operateFlag is false for
								// them, so the renumbering branch is skipped and the interface's
								// number survives the later "no number yet" check.
								result = false;//预约接口流程不走排号流程
							}
						}
					}
				}

			} else {
				// Outside the appointment path, copy examinations never get a local number.
				if(StringUtils.isNotBlank(examineRegister.getCopyexam()) && "1".equals(examineRegister.getCopyexam())) {
					result = false; //拷贝检查也不走排号流程
				} else {
					//根据时间判断在不在做号时间段里面是否需要做号
					int total = 0;//在时间范围里面次数
					// Each comma-separated "start~end" window is tested against the start time,
					// and local numbering runs only if at least one matches. If ProduceQueueNoTime
					// is not configured, total stays 0 and no local numbering runs.
					SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "ProduceQueueNoTime");
					if(sysDepPara != null) {
						String[] produceQueueNoTimeArr = sysDepPara.getParaValue().split(",");
						for(int i = 0; i < produceQueueNoTimeArr.length; i++) {
							String produceQueueNoTime = produceQueueNoTimeArr[i];
							String startTime = produceQueueNoTime.trim().split("~")[0].trim();//"08:00";//保存检查登记做号时间段以逗号分隔数据 ex:08:00~12:00,14:00~18:00
							String endTime = produceQueueNoTime.trim().split("~")[1].trim();//"12:00";//保存检查登记做号时间段以逗号分隔数据 ex:08:00~12:00,14:00~18:00
							// compareToDate treats a window with a blank bound as matching, so an
							// entry like "~12:00" always counts.
							boolean flag = compareToDate(startTime, endTime, examineRegister.getExamineStart());
							if(flag) {
								total++;
							}
						}
					}
					if(total <= 0) {
						result = false; //如果不满足里面的任意一个就不走流程
					}
				}
			}
			//走排号流程
			Map<String, Object> map = Maps.newHashMap();
			if(result) {
				// ruleID comes from baseService.getRuleSource for this hospital and department.
				String ruleID = this.baseService.getRuleSource(hospitalID, departmentID); // 排队规则
				map.put("ruleID", ruleID);
				// 0 表示24小时轮询，1表示以中午12:00为分界点轮询
				String ruleType = "0";
				SysDepPara ruleTypeDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "RuleType");
				if(ruleTypeDepPara != null && StringUtils.isNotBlank(ruleTypeDepPara.getParaValue())) {
					ruleType = ruleTypeDepPara.getParaValue();
				}
				map.put("hospitalID", hospitalID);//医院id
				map.put("departmentID", departmentID);//部门id
				map.put("examineType", examineRegister.getExamineType());//检查登记查询条件-检查类型
				map.put("stayInsu", examineRegister.getStayInsu());//检查登记查询条件-病人类型
				map.put("examineItem", examineRegister.getExamineItem());//检查登记查询条件-检查项目
				map.put("examineRoom", examineRegister.getExamineRoom());//检查登记查询条件-检查室
				map.put("ruleType", ruleType);
				// The day window runs from 00:00:00 to 23:59:59 of the start date; a start at
				// 09:15 maps to that whole day.
				map.put("startTime", DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10) + " 00:00:00");//登记时间开始
				map.put("endTime", DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10) + " 23:59:59");//登记时间结束

				// Rule type "1" splits the day at MiddleDate, default 12:00; MiddleNumber, when
				// configured, is passed on so getQueueNo searches afternoon numbers above it.
				if("1".equals(ruleType)) { // 如果是中午分开轮询
					String middleDate = "12:00";
					String middleNumber = null;
					SysDepPara middleNumberDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleNumber");
					SysDepPara middleDateDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
					if(middleDateDepPara != null && StringUtils.isNotBlank(middleDateDepPara.getParaValue())) {
						middleDate = middleDateDepPara.getParaValue();
					}
					if(middleNumberDepPara != null && StringUtils.isNotBlank(middleNumberDepPara.getParaValue())) {
						middleNumber = middleNumberDepPara.getParaValue();
					}
					String middleDateType = "0";
					//检查登记的检查时间
					Date examineStart = examineRegister.getExamineStart();
					//拼接中午时间
					Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10) + " " + middleDate, "yyyy-MM-dd HH:mm");
					// Afternoon means a start at or after the split time, or an afternoon flag
					// already set to 1: with split 12:00, 13:30 gives middleDateType "1" and sets
					// the flag to 1, while 11:00 stays "0" with the flag untouched.
					if(examineStart.getTime() >= middleDateDate.getTime() || examineRegister.getAfternoonExam().equals(Constants.INT_ONE)) {
						middleDateType = "1";//下午
						examineRegister.setAfternoonExam(Constants.INT_ONE);//0：上午；  1：下午
					}

					if(oldExamineRegister != null) {
						String oldExamineStart = DateUtil.dateToString(oldExamineRegister.getExamineStart()).substring(0, 10);
						String curExamineStart = DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10);
						if(curExamineStart.equals(oldExamineStart)) {//同一天时比较原检查的上下午
							String middleDateTypeOld = "0";
							Date examineStartOld = oldExamineRegister.getExamineStart();
							Date middleDateDateOld = DateUtil.stringToDate(DateUtil.dateToString(oldExamineRegister.getExamineStart()).substring(0, 10) + " " + middleDate, "yyyy-MM-dd HH:mm");
							if(examineStartOld.getTime() >= middleDateDateOld.getTime()) {
								middleDateTypeOld = "1";//下午
							}
							if(!middleDateTypeOld.equals(middleDateType)) {
							}
						}
					}

					// getQueueNo reads these keys; when they are absent, as under rule type "0",
					// it uses the whole-day search from 1.
					map.put("middleDateType", middleDateType);
					map.put("middleDate", middleDate);
					map.put("middleNumber", middleNumber);
				} else {//24小时轮循
					if(oldExamineRegister != null) {
						String oldExamineStart = DateUtil.dateToString(oldExamineRegister.getExamineStart()).substring(0, 10);
						String curExamineStart = DateUtil.dateToString(examineRegister.getExamineStart()).substring(0, 10);
						if(!curExamineStart.equals(oldExamineStart)) {
						}
					}
				}
			}
			// prefixQueueNo defaults to empty; queueNo defaults to 1 when local numbering runs and
			// the record has none, otherwise the record's own value, which may be null.
			String prefixQueueNo = StringUtils.isNotBlank(examineRegister.getPrefixQueueNo()) ? examineRegister.getPrefixQueueNo() : "";//登记时间段的号类
			Long queueNo = 0l;
			if(result) {//走排号流程
				queueNo = examineRegister.getQueueNo() != null ? examineRegister.getQueueNo() : 1L;//登记时间段的序号
			} else {//不走排号流程  直接取已有的序号
				queueNo = examineRegister.getQueueNo() != null ? examineRegister.getQueueNo() : null;
			}
			// Updates allowed to renumber (non-zero ID, updateFlag and operateFlag) consult the
			// room's queue settings; the branch depends on whether the record already carries a
			// prefix.
			if(examineRegister.getExamineID() != null && examineRegister.getExamineID() != 0 && updateFlag && operateFlag) {//如果之前就有预留号位需要判断怎么处理
				RoomQueueNum roomQueueNum = this.roomQueueNumManagerMapper.findQueueNum(map);
				// A record with a prefix but no room settings gets the next number for that prefix
				// from findQueueNo; with room settings, the room's prefix replaces the record's.
				if(examineRegister.getPrefixQueueNo() != null && !"".equals(examineRegister.getPrefixQueueNo())) {
					if(roomQueueNum == null) {
						map.put("prefixQueueNo", prefixQueueNo);
						queueNo = this.registerInfoMapper.findQueueNo(map);
					} else {
						prefixQueueNo = roomQueueNum.getPrefixQueueNo();
						map.put("prefixQueueNo", prefixQueueNo);
						// A new number is computed when the record's prefix differs from the
						// room's; when they match, the current queueNo is kept.
						if(!examineRegister.getPrefixQueueNo().equals(roomQueueNum.getPrefixQueueNo()) || !operateFlag) {
							// With no reserved numbers configured, getQueueNo fills the first gap
							// in the used numbers.
							if(roomQueueNum.getReserveNo() == null || "".equals(roomQueueNum.getReserveNo())) {
								queueNo = getQueueNo(map, roomQueueNum);
							} else {
								// Reserve value "1" asks for a reserved slot: each "^"-separated
								// reserved number not already used is compared with the next
								// sequential number from findQueueNo, and the smaller wins, so
								// reserved 5^10 with 5 used and next 8 gives 8, next 12 gives 10.
								// This loop does not stop early, so the last free reserved number
								// decides.
								if("1".equals(examineRegister.getReserveNo())) {
									List<StudyInfoEx> studyInfoExList = this.registerInfoMapper.findQueueNoList(map);

									String[] str = roomQueueNum.getReserveNo().split("\\^");
									String reserveNoTemp = "";
									for(int i = 0; i < str.length; i++) {
										String reserveNo = str[i].trim();
										boolean flag = true;
										for(int j = 0; j < studyInfoExList.size(); j++) {
											StudyInfoEx studyInfoEx = studyInfoExList.get(j);
											if(reserveNo.equals(studyInfoEx.getQueueNo() + "")) {
												flag = false;
												break;
											}
										}
										if(flag) {
											queueNo = this.registerInfoMapper.findQueueNo(map);
											if(queueNo <= Long.valueOf(reserveNo)) {
												reserveNoTemp = (queueNo + "");
											} else {
												reserveNoTemp = reserveNo;
											}
										}
									}

									// When every reserved number is in use, the sequential next
									// number from findQueueNo is taken.
									if(reserveNoTemp == null || "".equals(reserveNoTemp)) {
										queueNo = this.registerInfoMapper.findQueueNo(map);
									} else {
										queueNo = Long.valueOf(reserveNoTemp);
									}
								} else {
									// Without a reserve request, getQueueNo fills gaps while
									// treating all reserved numbers as occupied, since they are
									// merged into the used set.
									queueNo = getQueueNo(map, roomQueueNum);
								}
							}
						}
					}
				} else {
					// Same logic for records without a prefix; when the room has no settings, this
					// update keeps its current number.
					if(roomQueueNum == null) {
						if(!operateFlag) {//新增操作
							map.put("prefixQueueNo", prefixQueueNo);
							queueNo = this.registerInfoMapper.findQueueNo(map);
						}
					} else {
						prefixQueueNo = roomQueueNum.getPrefixQueueNo();
						map.put("prefixQueueNo", prefixQueueNo);
						// StringUtils.equals is used because the record's prefix may be null or
						// blank in this branch.
						if(!StringUtils.equals(examineRegister.getPrefixQueueNo(), roomQueueNum.getPrefixQueueNo()) || !operateFlag) {
							if(roomQueueNum.getReserveNo() == null || "".equals(roomQueueNum.getReserveNo())) {
								queueNo = getQueueNo(map, roomQueueNum);
							} else {
								if("1".equals(examineRegister.getReserveNo())) {
									List<StudyInfoEx> studyInfoExList = this.registerInfoMapper.findQueueNoList(map);

									String[] str = roomQueueNum.getReserveNo().split("\\^");
									String reserveNoTemp = "";
									for(int i = 0; i < str.length; i++) {
										String reserveNo = str[i].trim();
										boolean flag = true;
										for(int j = 0; j < studyInfoExList.size(); j++) {
											StudyInfoEx studyInfoEx = studyInfoExList.get(j);
											if(reserveNo.equals(studyInfoEx.getQueueNo() + "")) {
												flag = false;
												break;
											}
										}
										if(flag) {
											queueNo = this.registerInfoMapper.findQueueNo(map);
											if(queueNo <= Long.valueOf(reserveNo)) {
												reserveNoTemp = (queueNo + "");
											} else {
												reserveNoTemp = reserveNo;
											}
										}
									}

									if(reserveNoTemp == null || "".equals(reserveNoTemp)) {
										queueNo = this.registerInfoMapper.findQueueNo(map);
									} else {
										queueNo = Long.valueOf(reserveNoTemp);
									}
								} else {
									queueNo = getQueueNo(map, roomQueueNum);
								}
							}
						}
					}
				}
				// The resolved prefix and number are written back here; the shared assignment
				// after this block writes the same values again.
				examineRegister.setPrefixQueueNo(prefixQueueNo);
				examineRegister.setQueueNo(queueNo);
			} else {//新增的话直接获取最新数据
				// For inserts and for updates that must not renumber, a number is looked up only
				// when none is set (null or 0); an appointment-interface number is therefore kept
				// as is.
				if(examineRegister.getQueueNo() == null || examineRegister.getQueueNo() == 0l) {
					RoomQueueNum roomQueueNum = this.roomQueueNumManagerMapper.findQueueNum(map);
					// With no room settings, the next number for the current, possibly empty,
					// prefix comes from findQueueNo.
					if(roomQueueNum == null) {//没有号位数据走自己的从1开始
						map.put("prefixQueueNo", prefixQueueNo);
						queueNo = this.registerInfoMapper.findQueueNo(map);
					} else {//有号位数据取里面的起始号位
						prefixQueueNo = roomQueueNum.getPrefixQueueNo();
						map.put("prefixQueueNo", prefixQueueNo);
						if(roomQueueNum.getReserveNo() == null || "".equals(roomQueueNum.getReserveNo())) {
							queueNo = getQueueNo(map, roomQueueNum);
						} else {
							// Same reserved-number rule as for updates, but the loop breaks at the
							// first reserved number not in use: reserved 5^10 with 5 free and next
							// number 3 gives 3.
							if("1".equals(examineRegister.getReserveNo())) {
								//如果选择了预留号位重新获取
								List<StudyInfoEx> studyInfoExList = this.registerInfoMapper.findQueueNoList(map);

								String[] str = roomQueueNum.getReserveNo().split("\\^");
								String reserveNoTemp = "";
								for(int i = 0; i < str.length; i++) {
									String reserveNo = str[i].trim();
									boolean flag = true;
									for(int j = 0; j < studyInfoExList.size(); j++) {
										StudyInfoEx studyInfoEx = studyInfoExList.get(j);
										if(reserveNo.equals(studyInfoEx.getQueueNo() + "")) {
											flag = false;
											break;
										}
									}
									if(flag) {
										queueNo = this.registerInfoMapper.findQueueNo(map);
										if(queueNo <= Long.valueOf(reserveNo)) {
											reserveNoTemp = (queueNo + "");
										} else {
											reserveNoTemp = reserveNo;
										}
										break;
									}
								}

								if(reserveNoTemp == null || "".equals(reserveNoTemp)) {
									queueNo = this.registerInfoMapper.findQueueNo(map);
								} else {
									queueNo = Long.valueOf(reserveNoTemp);
								}
							} else {
								//其他的按照从上到下使用保留号位
								queueNo = getQueueNo(map, roomQueueNum);
							}
						}
					}
				}
			}
			// These are the values persisted below; either may be empty or null when numbering was
			// skipped.
			examineRegister.setPrefixQueueNo(prefixQueueNo);
			examineRegister.setQueueNo(queueNo);

			//是否收费
			String chargeFlag = "0";
			// Fees above zero mark the record as charged with "1"; null or zero fees give "0".
			if(examineRegister.getExamineFees() != null && examineRegister.getExamineFees() > 0) {
				chargeFlag = "1";
			}
			examineRegister.setChargeFlag(chargeFlag);

			//如果存在检查信息则更新 否则保存
			if(examineRegister.getExamineID() != null && examineRegister.getExamineID() != 0 && operateFlag) {
				// The record is reloaded as the before-image for the change log; the examine
				// doctor's job number is then refreshed before main and extension rows are
				// updated.
				Map<String, Object> info = Maps.newHashMap();
				info.put("examineID", examineRegister.getExamineID());
				//查询患者历史信息
				oldExamineRegister = this.patientListMapper.findPatientQuery(info);
				if(examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor())) {
					examineRegister.setExamineDoctorID(this.baseService.getSysUserJobNumberContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));//检查医生工号
				}
				// Both dates are formatted to yyyy-MM-dd and parsed back, dropping the time, so
				// only the day decides the label; a start later today still counts as an
				// examination rather than a booking.
				examineRegister.setExamineDT(examineRegister.getExamineStart());//预约检查时间
				// 检查日期晚于今天为预约，否则为检查
				Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"); //检查登记时的当前时间
				Date examineStartDate = DateUtil.stringToDate(DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd"), "yyyy-MM-dd"); // 检查时间开始日期
				if(examineStartDate.getTime() > curDate.getTime()) {
					examineRegister.setPrecontract("预约");
				} else {
					examineRegister.setPrecontract("检查");
				}

				//修改主表
				this.registerInfoMapper.updateStudy(examineRegister);
				//修改扩展表
				this.registerInfoMapper.updateStudyEx(examineRegister);

				//日志记录
				String logMsg = makeLogUpdate("修改患者检查信息：", oldExamineRegister, examineRegister);
				// The change text from makeLogUpdate goes to the server log as type 2 when not
				// null, and always to the per-examination text file.
				if(logMsg != null) {
					this.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, examineRegister.getExamineID());
				}
				this.logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
			} else {

				// On insert, the chosen doctor and room are also stored as the registration-time
				// values; the update path does not touch those fields.
				if(examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor())) {
					examineRegister.setRegExamineDoctor(examineRegister.getExamineDoctor());//检查医生
					examineRegister.setExamineDoctorID(this.baseService.getSysUserJobNumberContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));//检查医生工号
				}

				if(examineRegister.getExamineRoom() != null && !"".equals(examineRegister.getExamineRoom())) {
					examineRegister.setRegExamineRoom(examineRegister.getExamineRoom());//登记检查室
				}

				// The registration source comes from the local parameter for this client's MAC
				// address and is stored in both the changeable and the fixed source fields.
				String sourceFlagXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "SourceFlag");
				examineRegister.setRegisterSource(sourceFlagXML);//登记来源
				examineRegister.setRegSource(sourceFlagXML);//登记来源(静态)

				DateUtil.getDateTime();
				// regTime is set only on insert, so later updates keep the first registration
				// time.
				examineRegister.setRegTime(new Date()); //新登记管理显示用的时间 固定
				examineRegister.setExamineDT(examineRegister.getExamineStart());//预约检查时间
				// 检查日期晚于今天为预约，否则为检查
				Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"); //检查登记时的当前时间
				Date examineStartDate = DateUtil.stringToDate(DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd"), "yyyy-MM-dd"); // 检查时间开始日期
				if(examineStartDate.getTime() > curDate.getTime()) {
					examineRegister.setPrecontract("预约");
				} else {
					examineRegister.setPrecontract("检查");
				}

				if("1".equals("1")) { //用户名显示   // 1代表显示他的中文名
					examineRegister.setRegister(sessionUser.getUserName());  // 登记人
				} else {
					examineRegister.setRegister(sessionUser.getLoginName());
				}
				// The registrar's name and job number both come from the session user.
				examineRegister.setRegisterID(sessionUser.getJobNumber());     // 登记人工号
				//--------------------------------------------------
				examineRegister.setIsDeveloped(0); //是否有片
				// New records start with film, call, print, lock, assist and publish flags at 0
				// and reportFlag at 2.
				examineRegister.setImageState(0); //胶片状态
				examineRegister.setHasCaseDiagnosis(0);//是否有诊断
				examineRegister.setHaveCall(0);//是否有叫号
				examineRegister.setSpecialFlag(0);
				examineRegister.setPrintFlag(0);
				examineRegister.setPrintCount(0);
				examineRegister.setReportLockFlag(0);//是否锁报告
				examineRegister.setReportFlag(2);
				examineRegister.setExaminePrintFlag(0);//检查单打印标志
				examineRegister.setBiopsylabelPrintFlag(0);//检查单活检标签打印标志
				examineRegister.setPathologicalPrintFlag(0);//检查单病理标签打印标志
				examineRegister.setInformedconsentPrintFlag(0);//检查单知情同意书打印标志
				examineRegister.setAssistAuditReqFlag(0);//协助审核请求
				examineRegister.setAssistDiagnosisReqFlag(0);//协助诊断请求
				examineRegister.setPublishFlag(0);//工作站发布状态
				//--------------------------------------------------

				//添加
				this.registerInfoMapper.insertStudy(examineRegister);
				// The study row is inserted first, then the extension row with a fresh StudyExID,
				// then the report row, all carrying the ExamineID assigned in isOperateFlag.
				Long studyExID = this.baseService.findSeq("StudyExID");
				examineRegister.setStudyExID(studyExID);
				this.registerInfoMapper.insertStudyEx(examineRegister);
				this.registerInfoMapper.insertReport(examineRegister);
				//修改合并信息
				boolean mergeHisExamineFlag = false;
				// The merge mode is read again here; only in mode "2" is this record's own ID
				// appended to the merged list.
				SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MergeHisExamine");
				if(sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
					mergeHisExamineFlag = "2".equals(sysDepPara.getParaValue()); // 合并检查方式设置为“关联审批”
				}

				if(StringUtils.isNotBlank(examineRegister.getSelectHisExamineID())) {
					String[] selectHisExamineIDArr = examineRegister.getSelectHisExamineID().split(";");
					// With two or more selected requests, the records created by
					// getMergerExamineID are updated with this record's prefix and queue number;
					// in mode "2" the list first gains this record's ID, e.g. "301,302" becomes
					// "301,302,303" for new ID 303.
					if(selectHisExamineIDArr.length >= 2) {
						String mergerExamineID = examineRegister.getMergerExamineID();
						if(mergeHisExamineFlag) {
							mergerExamineID = mergerExamineID + "," + examineRegister.getExamineID() + "";
						}
						Map<String, Object> map1 = Maps.newHashMap();
						map1.put("mergerExamineID", mergerExamineID);
						map1.put("mergeHisExamineFlag", mergeHisExamineFlag);
						map1.put("prefixQueueNo", examineRegister.getPrefixQueueNo());
						map1.put("queueNo", examineRegister.getQueueNo());

						this.registerInfoMapper.updateMergerExamineID(map1);
					}
				}

				//日志记录
				String logMsg = makeLogUpdate("新增患者检查信息：", null, examineRegister);
				// Inserts are logged as type 1, since LogAddOrUpdate receives no before-image.
				if(logMsg != null) {
					this.LogAddOrUpdate(null, examineRegister, logMsg, examineRegister.getExamineID());
				}
				this.logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", logMsg);
			}

			//保存检查部位详情
			this.updateOrAddExaminePart(examineRegister, hospitalID, departmentID);

			//更新或修改his
			String hisApplyMethod = baseService.findSysDepParaValue(hospitalID, departmentID, "hisApplyMethod");
			// The status is pushed back through updateMirth only when hisApplyMethod is exactly
			// "0"; "1" or an unset value skip it.
			if ("0".equals(hisApplyMethod)) {
				// 医院的his系统的his申请单获取方式，更新
				this.updateMirth(examineRegister, hospitalID, departmentID);
			}
		} else {
			throw new ServiceException("检查部位不能为空");
		}

	}

	/**
	 * 更改或者添加检查部位详情
	 * @param examineRegister
	 * @param hospitalID
	 * @param departmentID
	 */
	private void updateOrAddExaminePart(ExamineRegister examineRegister, Long hospitalID, Long departmentID) {
		// When detail rows already exist, updateStudyPartDetail runs before insertion, so each
		// call ends with one newly inserted row per current part.
		boolean resultStudyPartDetail = this.findStudyPartDetailIsExisted(examineRegister);
		if(resultStudyPartDetail) {
			this.registerInfoMapper.updateStudyPartDetail(examineRegister);
		}
		// Parts are split on "^" and trimmed, e.g. "Chest ^ Head" yields rows for "Chest" and
		// "Head"; each row gets its own StudyPartDetailID from the sequence.
		String[] examinePartArr = examineRegister.getExaminePart().split("\\^");
		for(int i = 0; i < examinePartArr.length; i++) {
			String examinePart = examinePartArr[i].trim();
			StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
			Long studyPartDetailID = this.baseService.findSeq("StudyPartDetailID");
			studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
			studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
			studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());

			studyInfoPartDetail.setExamineID(examineRegister.getExamineID());

			// The body-part catalog is searched by name within the examination type; an unknown
			// name is still stored, with ID 0, code "0" and every work-hour ratio 0.
			SysExamineBodyPart sysExamineBodyPart = this.baseService.getExaminePartByNameContent(hospitalID, departmentID, examineRegister.getExamineType(), examinePart);

			if(sysExamineBodyPart == null) {
				studyInfoPartDetail.setPartID(0l);//检查部位Id
				studyInfoPartDetail.setPartCode("0");//检查部位Code
				studyInfoPartDetail.setPartName(examinePart);//检查部位名称
				studyInfoPartDetail.setExamineRatio(0d);//检查申报工时
				studyInfoPartDetail.setWriteRatio(0d);//书写申报工时
				studyInfoPartDetail.setAuditRatio(0d);//审核申报工时
				studyInfoPartDetail.setClassifyPartName("");//工作量分类
				studyInfoPartDetail.setClassifyExamineRatio(0d);//检查总工时
				studyInfoPartDetail.setClassifyWriteRatio(0d);//书写总工时
				studyInfoPartDetail.setClassifyAuditRatio(0d);//审核总工时
			} else {
				studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());//检查部位Id
				studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());//检查部位Code
				studyInfoPartDetail.setPartName(examinePart);//检查部位名称
				// Catalog ratio fields are text; null or empty maps to 0, anything else is parsed
				// with Double.valueOf.
				studyInfoPartDetail.setExamineRatio(sysExamineBodyPart.getExamineRatio() == null || "".equals(sysExamineBodyPart.getExamineRatio()) ? 0d : Double.valueOf(sysExamineBodyPart.getExamineRatio()));//检查申报工时
				studyInfoPartDetail.setWriteRatio(sysExamineBodyPart.getWriteRatio() == null || "".equals(sysExamineBodyPart.getWriteRatio()) ? 0d : Double.valueOf(sysExamineBodyPart.getWriteRatio()));//书写申报工时
				studyInfoPartDetail.setAuditRatio(sysExamineBodyPart.getAuditRatio() == null || "".equals(sysExamineBodyPart.getAuditRatio()) ? 0d : Double.valueOf(sysExamineBodyPart.getAuditRatio()));//审核申报工时
				studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());//工作量分类
				studyInfoPartDetail.setClassifyExamineRatio(sysExamineBodyPart.getClassifyExamineRatio() == null || "".equals(sysExamineBodyPart.getClassifyExamineRatio()) ? 0d : Double.valueOf(sysExamineBodyPart.getClassifyExamineRatio()));//检查总工时
				studyInfoPartDetail.setClassifyWriteRatio(sysExamineBodyPart.getClassifyWriteRatio() == null || "".equals(sysExamineBodyPart.getClassifyWriteRatio()) ? 0d : Double.valueOf(sysExamineBodyPart.getClassifyWriteRatio()));//书写总工时
				studyInfoPartDetail.setClassifyAuditRatio(sysExamineBodyPart.getClassifyAuditRatio() == null || "".equals(sysExamineBodyPart.getClassifyAuditRatio()) ? 0d : Double.valueOf(sysExamineBodyPart.getClassifyAuditRatio()));//审核总工时
			}
			// Every inserted detail row is given deleteFlag 1.
			studyInfoPartDetail.setDeleteFlag(1);//假删除标志
			//添加
			this.registerInfoMapper.insertStudyPartDetail(studyInfoPartDetail);
		}
	}

	/**
	 * 更改his
	 * @param examineRegister
	 * @param hospitalID
	 * @param departmentID
	 */
	private void updateMirth(ExamineRegister examineRegister, Long hospitalID, Long departmentID) {
		// Runs only when getMirth() is 1 and the record carries a merged or single request ID; the
		// address is StatusChangeMirthWSURL, or MirthWSURL when that is blank.
		if(baseService.getMirth() == 1 &&
			(StringUtils.isNotBlank(examineRegister.getMergerHisExamineID()) || StringUtils.isNotBlank(examineRegister.getHisExamineID()))) {

			Map<String, SysDepPara> sysDepParaMap = this.baseService.findSysDepPara(hospitalID, departmentID);

			SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");// 接口地址
			if(sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {// 如果没有设置接口地址，默认从全局的接口设置中取值
				sysDepPara = sysDepParaMap.get("MirthWSURL");// 接口地址
			}

			// 检查类型
			examineRegister.setExamineType(examineRegister.getExamineType());
			// 医保类别
			examineRegister.setStayInsu(examineRegister.getStayInsu());
			// 临床诊断，向his系统传值时给空
			examineRegister.setDiagnosis(null);
			// 现病史，向his系统传值时给空
			examineRegister.setCaseDiagnosis(null);
			// 病人类型
			examineRegister.setPatientType(examineRegister.getPatientType());
			// 申请医院
			examineRegister.setReqHospitalID(examineRegister.getReqHospitalID());
			// 状态，为空时传0
			examineRegister.setState(examineRegister.getState() != null ? examineRegister.getState() : 0);

			// Before sending, diagnosis and case diagnosis are set to null and a null state to 0
			// on the caller's own object, so those changes remain visible after the call; the
			// database rows were written before this runs.
			mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
		}
	}

	/**
	 * 病人类型设置
	 */
	private void fastPatientType(ExamineRegister examineRegister, boolean operateFlag) {
		//如果是新增并且不是his申请单
		if(!operateFlag && StringUtils.isBlank(examineRegister.getHisExamineID())) {
			//如果病人id开头为TJ||病人类型为3
			if(examineRegister.getHisID().startsWith("TJ") || examineRegister.getStayInsu().equals("3")) {
				// Only new records not based on a request are classified here; updates and
				// request-based records keep whatever patientType they carry. The checks run in
				// order, so a TJ-prefixed inpatient still gets "2".
				examineRegister.setPatientType("2");
			} else if(StringUtils.isNotBlank(examineRegister.getInPatientNo()) || StringUtils.isNotBlank(examineRegister.getArea()) || StringUtils.isNotBlank(examineRegister.getBedNo())) {
				//有住院号、病区或床号
				examineRegister.setPatientType("1");
			} else {
				examineRegister.setPatientType("0");
			}
		}
	}

	/**
	 * 数据状态设置
	 */
	private void fastState(ExamineRegister examineRegister) {
		//状态赋值
		if("1".equals(examineRegister.getCopyexam())) {
			// Copy exam wins over examineReady, so both set to "1" gives 50. Without either flag,
			// a carried-over state 10 drops back to 0, null becomes 0, and any other state, say
			// 30, is kept.
			examineRegister.setState(50);//拷贝检查
		} else if("1".equals(examineRegister.getExamineReady())) {
			examineRegister.setState(10);//该患者是否已经存在报告单_0：新登记_1：模板建档
		} else {
			if(examineRegister.getState() != null) {
				if(examineRegister.getState().intValue() == 10) {
					examineRegister.setState(0);
				}
			} else {
				examineRegister.setState(0);
			}
		}
	}

	/**
	 * 合并申请单设置
	 */
	private void mergeOperate(ExamineRegister examineRegister) {
		// Only two or more ";"-separated selections trigger merging; getMergerExamineID then
		// inserts the extra records, and their comma-joined IDs plus the raw selection are stored
		// on the main record.
		String selectHisExamineID = examineRegister.getSelectHisExamineID();
		if(StringUtils.isNotBlank(selectHisExamineID)) {
			String[] selectHisExamineIDArr = selectHisExamineID.split(";");
			if(selectHisExamineIDArr.length >= 2) { // 需要合并做门诊号
				String mergerExamineID = getMergerExamineID(examineRegister, selectHisExamineID);
				examineRegister.setMergerExamineID(mergerExamineID);
				examineRegister.setMergerHisExamineID(selectHisExamineID);
			}

		}
		// The main record's merge flag is 0 whether or not merging ran.
		examineRegister.setMergeFlag(0);//选做门诊号，合并检查 0 未合并（只做了门诊号） 1 合并（做了门诊号后，合并检查） 
	}

	/**
	 * 判断是否是更新
	 */
	private boolean isOperateFlag(ExamineRegister examineRegister) {
		// A non-null, non-zero ExamineID means update and backfills a blank accession number as
		// type plus ID, e.g. type A with ID 1024 gives "A1024". Otherwise a new ID comes from the
		// ExamineID sequence and the accession number is rebuilt from it, replacing any given
		// value.
		boolean operateFlag = false; // 新增还是修改的标识
		// 这里是修改操作
		if(examineRegister.getExamineID() != null && examineRegister.getExamineID() != 0) {
			operateFlag = true;
			if(StringUtils.isBlank(examineRegister.getAccessionNumber())) {
				examineRegister.setAccessionNumber(examineRegister.getExamineType() + examineRegister.getExamineID());
			}
		} else { // 这里是新增操作
			Long examineID = this.baseService.findSeq("ExamineID");
			examineRegister.setAccessionNumber(examineRegister.getExamineType() + examineID);
			examineRegister.setExamineID(examineID);
		}
		return operateFlag;
	}

	/**
	 * 更新患者信息
	 */
	private void updatePati(ExamineRegister examineRegister) {
		// The pinyin helper may return several readings joined by ","; the first becomes
		// patientName.
		String spellArray = HanyuPinyinHelper.converterToSpell(examineRegister.getChineseName());//可能是多拼的 所以取第一个为主拼
		examineRegister.setPatientName(spellArray.split(",")[0]);//病人名字为中文姓名的拼音
		// The existence check runs before any HIS ID is generated, so it uses the values as
		// submitted.
		PatientInfo patientInfo = this.findPatientIsExisted(examineRegister);
		//如果hisID没有，生成新的id
		if(StringUtils.isBlank(examineRegister.getHisID())) {
			// A blank HIS ID gets a new one from the HisID sequence, passing "MC" as the second
			// argument; a blank patient ID then copies the HIS ID.
			String hisID = this.baseService.findSeq("HisID", "MC");
			examineRegister.setHisID(hisID);
		}
		//如果患者ID为空那么取hisID
		if(StringUtils.isBlank(examineRegister.getPatientID())) {
			examineRegister.setPatientID(examineRegister.getHisID());
		}
		// Existing patients are updated and the record adopts the stored PUID when its own is null
		// or 0; new patients get a PUID from the sequence before insert.
		if(patientInfo != null) {
			//修改
			this.registerInfoMapper.updatePatient(examineRegister);
			if(examineRegister.getPuid() == null || examineRegister.getPuid() == 0) {
				examineRegister.setPuid(patientInfo.getPuid());
			}
		} else {
			//添加
			//新的PUID值
			Long pUID = this.baseService.findSeq("PUID");
			examineRegister.setPuid(pUID);
			this.registerInfoMapper.insertPatient(examineRegister);
		}
	}

	/**
	 * 获取最新的队列号
	 */
	private Long getQueueNo(Map<String, Object> map, RoomQueueNum roomQueueNum) {
		Long queueNo;
		// Gap search: used numbers from findUsedQueueNo and the room's reserved numbers are
		// merged, de-duplicated and sorted, and the first free slot is returned.
		List<Long> usedQueueNo = this.registerInfoMapper.findUsedQueueNo(map);
		Long[] longs = new Long[usedQueueNo.size()];
		Long[] nums = usedQueueNo.toArray(longs);

		// String.valueOf turns a missing key into "null", which never equals "1", so rule type "0"
		// always takes the search from 1.
		String middleDateType = String.valueOf(map.get("middleDateType"));
		String middleNumberStr = String.valueOf(map.get("middleNumber"));

		String[] str = roomQueueNum.getReserveNo().split("\\^");
		// An empty reserve string splits to one empty element, replaced by an empty array so no
		// reserved numbers are added.
		if("".equals(str[0])) {
			str = new String[0];
		}
		Long[] aftIdArray = (Long[]) ConvertUtils.convert(str, Long.class);

		boolean flag = false;
		Long middleNumber = 0L;
		//间隔使用则需要从间隔号之后取
		if(middleDateType != null && "1".equals(middleDateType) && map.get("middleNumber") != null) {
			// In the afternoon with a configured MiddleNumber, only reserved numbers above it are
			// kept, e.g. middle 100 with reserves 50^105 keeps 105; if none lie above it, the full
			// reserve list stays.
			middleNumber = Long.parseLong(middleNumberStr);
			List<Long> newList = new ArrayList<>();
			for(int i = 0; i < aftIdArray.length; i++) {
				if(aftIdArray[i] > middleNumber) {
					newList.add(aftIdArray[i]);
				}
			}
			if(newList.size() > 0) {
				aftIdArray = (Long[]) newList.toArray(new Long[newList.size()]);
			}
			flag = true;
		}

		// The afternoon search starts just above MiddleNumber; every other case searches from 1.
		Long[] mergerQueueNo = mergerQueueNo(nums, aftIdArray);
		if(flag) {
			queueNo = findAfternoomNumbers(mergerQueueNo, middleNumber);
		} else {
			queueNo = findDisappearedNumbers(mergerQueueNo);
		}
		return queueNo;
	}

	/**
	 * 查找空缺的序号（从间隔号之后开始）
	 * 如已使用101,103，需要找到最小的102
	 */
	private Long findAfternoomNumbers(Long[] nums, Long middleNumber) {
		// With middle 100: empty input gives 101; [101,103] gives 102 at the first gap; [101,102]
		// gives 103, one past an unbroken run; a list whose first value is not 101 gives 101.
		Long startNumber = middleNumber + 1;
		if(nums == null || nums.length == 0) {
			return startNumber;
		}
		Long start = startNumber;
		Long target = 0L;
		// start tracks the last value of the unbroken run, so start + 1 is the first missing
		// number after it.
		for(int i = 1; i < nums.length; i++) {
			if(nums[i] - nums[i - 1] != 1) {
				target = start + 1;
				break;
			}
			start = nums[i];
		}
		if(target == 0 && nums.length > 0) {
			target = nums.length + startNumber;
		}
		if(nums[0].longValue() != startNumber.longValue()) {
			target = startNumber;
		}
		return target;
	}

	/**
	 * 查找空缺的序号
	 * 如已使用1,3，需要找到最小的2
	 */
	private Long findDisappearedNumbers(Long[] nums) {
		// Same search from 1: [1,3] gives 2, [1,2,3] gives 4, [2,3] gives 1 because the smallest
		// value is not 1, and an empty list gives 1.
		if(nums == null || nums.length == 0) {
			return 1L;
		}
		Long start = 1L;
		Long target = 0L;
		for(int i = 1; i < nums.length; i++) {
			if(nums[i] - nums[i - 1] != 1) {
				target = start + 1;
				break;
			}
			start = nums[i];
		}
		if(target == 0 && nums.length > 0) {
			target = nums.length + 1L;
		}
		if(nums[0] != 1) {
			target = 1L;
		}
		return target;
	}

	/**
	 * 合并已用队列号和预留号并排序去重
	 */
	private Long[] mergerQueueNo(Long[] queueNo, Long[] reserveNo) {
		int k = 0;
		// TreeMap keys drop duplicates and iterate in ascending order, and the bubble pass leaves
		// the array ascending; e.g. used 3,1 with reserved 2,3 gives [1,2,3].
		Map<Long, Long> map = new TreeMap<Long, Long>();
		for(int i = 0; i < queueNo.length; i++) {
			map.put(queueNo[i], queueNo[i]);
		}
		for(int i = 0; i < reserveNo.length; i++) {
			map.put(reserveNo[i], reserveNo[i]);
		}
		Collection<Long> values = map.values();
		Iterator<Long> iterator = values.iterator();
		Long[] c = new Long[values.size()];
		while(iterator.hasNext()) {
			c[k++] = iterator.next();
		}
		//对数字进行排序，保证数组有序。
		for(int i = 0; i < c.length - 1; i++) {
			for(int j = 0; j < c.length - i - 1; j++) {
				if(c[j] > c[j + 1]) {
					Long temp = c[j];
					c[j] = c[j + 1];
					c[j + 1] = temp;
				}
			}
		}
		return c;
	}

	/**
	 * Runs the after-boundary search by hand with base 101, used 102 and 103 and no reserves; the
	 * merged list [102,103] does not start at 101, so it prints 101.
	 */
	public static void main(String[] args) {
		List<Long> usedQueueNo = new ArrayList<>();
		usedQueueNo.add(102L);
		usedQueueNo.add(103L);
		Long[] longs = new Long[usedQueueNo.size()];
		Long[] nums = usedQueueNo.toArray(longs);

		String[] str = {""};
		if("".equals(str[0])) {
			str = new String[0];
		}
		Long[] newlist = (Long[]) ConvertUtils.convert(str, Long.class);

		RegisterInfoServiceImpl registerInfoService = new RegisterInfoServiceImpl();

		nums = registerInfoService.mergerQueueNo(nums, newlist);

		if(nums == null || nums.length == 0) {
			System.out.println(101L);
		}
		Long start = 101L;
		Long target = 0L;
		for(int i = 1; i < nums.length; i++) {
			if(nums[i] - nums[i - 1] != 1) {
				target = start + 1;
				break;
			}
			start = nums[i];
		}
		if(target == 0 && nums.length > 0) {
			target = nums.length + 101L;
		}
		if(nums[0] != 101L) {
			target = 101L;
		}
		System.out.println(target);
	}

	/**
	 * 获取合并门诊号
	 * @param examineRegister
	 * @param selectHisExamineID
	 * @return
	 */
	private String getMergerExamineID(ExamineRegister examineRegister, String selectHisExamineID) {
		// Creates one extra examination per selected request, copying patient and scheduling
		// fields from the main record into a fresh ExamineRegister, and returns the new ExamineIDs
		// joined by ","; in mode "2" the first selection gets no record.
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		boolean mergeHisExamineFlag = false;
		SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "MergeHisExamine");
		if(sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
			mergeHisExamineFlag = "2".equals(sysDepPara.getParaValue()); // 合并检查方式设置为“关联审批”
		}

		String mac = sessionUser.getMacAddress();

		String examineIDResult = "";

		ExamineRegister register = new ExamineRegister();
		register.setHisID(examineRegister.getHisID());
		register.setPatientID(examineRegister.getPatientID());
		register.setHospitalID(hospitalID);
		register.setDepartmentID(departmentID);
		register.setChineseName(examineRegister.getChineseName());
		register.setPatientSex(examineRegister.getPatientSex());
		register.setAge(examineRegister.getAge());
		register.setAgeUnit(examineRegister.getAgeUnit());
		register.setBirthdate(examineRegister.getBirthdate());
		register.setPatientIdentity(examineRegister.getPatientIdentity());
		register.setMarried(examineRegister.getMarried());
		register.setInsuKind(examineRegister.getInsuKind());
		register.setInPatientNo(examineRegister.getInPatientNo());
		register.setOutPatientNo(examineRegister.getOutPatientNo());
		register.setArea(examineRegister.getArea());
		register.setBedNo(examineRegister.getBedNo());
		register.setPhone(examineRegister.getPhone());
		register.setCardType(examineRegister.getCardType());
		register.setCardNo(examineRegister.getCardNo());
		register.setInsuranceCardNo(examineRegister.getInsuranceCardNo());
		register.setAddress(examineRegister.getAddress());
		register.setCompany(examineRegister.getCompany());
		register.setAllergic(examineRegister.getAllergic());
		register.setIdentityCard(examineRegister.getIdentityCard());
		register.setExamineType(examineRegister.getExamineType());
		register.setStayInsu(examineRegister.getStayInsu());
		register.setExamineItem(examineRegister.getExamineItem());
		register.setExamineRoom(examineRegister.getExamineRoom());
		register.setExamineDoctor(examineRegister.getExamineDoctor());
		register.setReqOffice(examineRegister.getReqOffice());
		register.setReqDoctor(examineRegister.getReqDoctor());
		register.setGreenPass(examineRegister.getGreenPass());
		register.setClinicDiagnose(examineRegister.getClinicDiagnose());
		register.setMedicalRecord(examineRegister.getMedicalRecord());
		register.setAnnotation(examineRegister.getAnnotation());
		register.setDescription(examineRegister.getDescription());
		register.setExamineReady(examineRegister.getExamineReady());
		register.setExamineStart(examineRegister.getExamineStart());
		register.setAfternoonExam(examineRegister.getAfternoonExam());
		register.setQueueNo(examineRegister.getQueueNo());
		register.setExaminePrintFlag(0);//检查单打印标志
		register.setBiopsylabelPrintFlag(0);//检查单活检标签打印标志
		register.setPathologicalPrintFlag(0);//检查单病理标签打印标志
		register.setInformedconsentPrintFlag(0);//检查单知情同意书打印标志

		// Same pinyin rule as updatePati: the first comma-separated reading becomes patientName.
		String spellArray = HanyuPinyinHelper.converterToSpell(register.getChineseName());
		register.setPatientName(spellArray.split(",")[0]);

		PatientInfo patientInfo = this.findPatientIsExisted(register);

		// The HIS ID here uses the findSeq overload that also takes hospital and department;
		// patient ID then falls back to the HIS ID.
		if(register.getHisID() == null || "".equals(register.getHisID())) {
			String hisID = this.baseService.findSeq(hospitalID, departmentID, "HisID", "MC");
			register.setHisID(hisID);
		}
		if(register.getPatientID() == null || "".equals(register.getPatientID())) {
			register.setPatientID(register.getHisID());
		}
		if(patientInfo != null) {
			//修改
			this.registerInfoMapper.updatePatient(register);
			// register is newly built, so its PUID starts null and an existing patient's PUID is
			// always taken.
			if(register.getPuid() == null) {
				register.setPuid(patientInfo.getPuid());
			}
		} else {
			//添加
			//新的PUID值
			Long pUID = this.baseService.findSeq("PUID");
			register.setPuid(pUID);
			this.registerInfoMapper.insertPatient(register);
		}

		// State is 10 when examineReady is "1" outside mode "2"; otherwise 0, since a fresh
		// register has no ExamineID.
		if("1".equals(register.getExamineReady()) && !mergeHisExamineFlag) {
			register.setState(10);
		} else if(register.getExamineID() == null || register.getExamineID() == 0) {
			register.setState(0);
		}

		//病人类型
		if((examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0) && StringUtils.isBlank(examineRegister.getHisExamineID())) {
			// Patient type is written onto the main record, not onto register, by the same rules
			// as fastPatientType.
			if(examineRegister.getHisID().startsWith("TJ") || examineRegister.getStayInsu().equals("3")) {
				examineRegister.setPatientType("2");
			} else if(StringUtils.isNotBlank(examineRegister.getInPatientNo()) || StringUtils.isNotBlank(examineRegister.getArea()) || StringUtils.isNotBlank(examineRegister.getBedNo())) {
				//有住院号、病区或床号
				examineRegister.setPatientType("1");
			} else {
				examineRegister.setPatientType("0");
			}
		}

		// Unlike the main path, priority is always set here: 100 minus the code, or 97 when the
		// code is blank or not numeric.
		String priorityStr = this.baseService.getDepDataDicValueCode(hospitalID, departmentID, "Priority", register.getStayInsu());
		Long priority = 3L;
		if(priorityStr != null && !"".equals(priorityStr)) {
			try {
				priority = Long.valueOf(priorityStr);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
		register.setPriority(100 - priority);

		if(register.getExamineDoctor() != null && !"".equals(register.getExamineDoctor())) {
			register.setRegExamineDoctor(register.getExamineDoctor());//检查医生
			register.setExamineDoctorID(this.baseService.getSysUserJobNumberContent(register.getHospitalID(), register.getDepartmentID(), register.getExamineDoctor()));//检查医生工号
		}

		if(register.getExamineRoom() != null && !"".equals(register.getExamineRoom())) {
			register.setRegExamineRoom(register.getExamineRoom());//登记检查室
		}

		String sourceFlagXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "SourceFlag");
		register.setRegisterSource(sourceFlagXML);//登记来源
		register.setRegSource(sourceFlagXML);//登记来源(静态)

		if(register.getExamineStart() != null && !"".equals(register.getExamineStart())) {
			register.setExamineStart(register.getExamineStart()); //检查开始时间
		} else {
			register.setExamineStart(new Date());//检查开始时间
		}

		register.setRegTime(new Date()); //新登记管理显示用的时间 固定
		register.setExamineDT(examineRegister.getExamineStart());//预约检查时间
		// 检查日期晚于今天为预约，否则为检查
		Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"); //检查登记时的当前时间
		Date examineStartDate = DateUtil.stringToDate(DateUtil.dateToString(register.getExamineStart(), "yyyy-MM-dd"), "yyyy-MM-dd"); // 检查时间开始日期
		if(examineStartDate.getTime() > curDate.getTime()) {
			register.setPrecontract("预约");
		} else {
			register.setPrecontract("检查");
		}

		if("1".equals("1")) { //用户名显示   // 1代表显示他的中文名
			register.setRegister(sessionUser.getUserName());  // 登记人
		} else {
			register.setRegister(sessionUser.getLoginName());
		}
		register.setRegisterID(sessionUser.getJobNumber());     // 登记人工号
		//--------------------------------------------------
		register.setIsDeveloped(0); //是否有片
		register.setImageState(0); //胶片状态
		register.setHasCaseDiagnosis(0);//是否有诊断
		register.setHaveCall(0);//是否有叫号
		register.setSpecialFlag(0);
		register.setPrintFlag(0);
		register.setPrintCount(0);
		register.setReportLockFlag(0);//是否锁报告
		register.setReportFlag(2);
		// Mode "2" marks the extra records unmerged with 0; any other mode marks them merged with
		// 1.
		if(mergeHisExamineFlag) {
			register.setMergeFlag(0);//合并检查方式为关联审批时需要标志未合并
		} else {
			register.setMergeFlag(1);//选做门诊号，合并检查 0 未合并（只做了门诊号） 1 合并（做了门诊号后，合并检查）
		}

		register.setExaminePrintFlag(0);//检查单打印标志
		register.setBiopsylabelPrintFlag(0);//检查单活检标签打印标志
		register.setPathologicalPrintFlag(0);//检查单病理标签打印标志
		register.setInformedconsentPrintFlag(0);//检查单知情同意书打印标志

		register.setAssistAuditReqFlag(0);//协助审核请求
		register.setAssistDiagnosisReqFlag(0);//协助诊断请求
		register.setPublishFlag(0);//工作站发布状态

		//--------------------------------------------------

		register.setMergerHisExamineID(selectHisExamineID);

		//循环对其他的做门诊号
		String[] selectHisExamineIDArr = selectHisExamineID.split(";");

		// register is reused across iterations; each pass overwrites parts, fees, request ID, part
		// count, charge flag and ExamineID before inserting, so the rows differ only in those
		// fields.
		for(int i = 0; i < selectHisExamineIDArr.length; i++) {
			if(i == 0 && mergeHisExamineFlag) {
				//关联审批时跳过第一条数据
				continue;
			}
			String hisExamineID = selectHisExamineIDArr[i].trim();
			Map<String, Object> map = Maps.newHashMap();
			map.put("hisID", examineRegister.getHisID());
			map.put("hisExamineID", hisExamineID);

			// findSession must find each selected request for this HIS ID in the session list
			// before its parts and fees can be copied.
			ExamineRegister sessionExamineRegister = this.findSession(map);

			register.setExaminePart(sessionExamineRegister.getExaminePart());
			register.setExaminePartName(sessionExamineRegister.getExaminePart());
			register.setExamineFees(sessionExamineRegister.getExamineFees());

			// mergeOperate runs before isOperateFlag, so for a new main record the accession
			// number is still blank and each extra record gets type plus its own ExamineID; for an
			// existing main record all extras share its accession number.
			register.setAccessionNumber(examineRegister.getAccessionNumber());
			register.setHisExamineID(hisExamineID);

			Integer partCount = 0;
			if(register.getExaminePart() != null && !"".equals(register.getExaminePart())) {
				partCount = register.getExaminePart().split("\\^").length;
			}
			register.setExaminePartCount(partCount);

			//是否收费
			String chargeFlag = "0";
			if(register.getExamineFees() != null && register.getExamineFees() > 0) {
				chargeFlag = "1";
			}
			register.setChargeFlag(chargeFlag);

			Long examineID = this.baseService.findSeq("ExamineID");
			if(register.getAccessionNumber() == null || "".equals(register.getAccessionNumber())) {
				register.setAccessionNumber(register.getExamineType() + examineID);
			}
			register.setExamineID(examineID);

			// Same insert order as the main path: study, extension with a new StudyExID, report,
			// then part details.
			this.registerInfoMapper.insertStudy(register);
			Long studyExID = this.baseService.findSeq("StudyExID");
			register.setStudyExID(studyExID);
			this.registerInfoMapper.insertStudyEx(register);
			this.registerInfoMapper.insertReport(register);

			// 保存检查部位详情
			updateOrAddExaminePart(register, hospitalID, departmentID);

			// E.g. "H1;H2" outside mode "2", inserting IDs 301 and 302, returns "301,302".
			if(examineIDResult == "") {
				examineIDResult = register.getExamineID() + "";
			} else {
				examineIDResult = examineIDResult + "," + register.getExamineID() + "";
			}
		}
		return examineIDResult;
	}

	@Override
	public void appointmentSign(Map<String, Object> map) {
		this.registerInfoMapper.appointmentSign(map);
	}

	/**
	 * 查找最大检查时间
	 */
	@Override
	public String findMaxExamineDT(Map<String, Object> map) {
		return this.registerInfoMapper.findMaxExamineDT(map);
	}

	/**
	 * 判断检查时间是否在时间段内
	 */
	private boolean compareToDate(String startTime, String endTime, Date examineStart) {
		// The Date is formatted with seconds and handed to the string overload, which parses it
		// with a minute pattern.
		return compareToDate(startTime, endTime, DateUtil.dateToString(examineStart, "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 判断检查时间是否在时间段内
	 */
	private boolean compareToDate(String startTime, String endTime, String examineStart) {
		// A blank start or end counts as in range. The window is built on the start's own day;
		// when start is later than end the end moves to the next day, so 22:00~06:00 includes
		// 23:00 but not 05:00 of the same date. Any parse failure gives false.
		boolean result = true;
		if(StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
			long startDate = 0L;
			long endDate = 0L;
			try {
				String preDate = examineStart.substring(0, 10);
				startDate = DateUtil.stringToDate(preDate + " " + startTime, "yyyy-MM-dd HH:mm").getTime();
				endDate = DateUtil.stringToDate(preDate + " " + endTime, "yyyy-MM-dd HH:mm").getTime();
				long curDate = DateUtil.stringToDate(examineStart, "yyyy-MM-dd HH:mm").getTime();

				if(startDate > endDate) { // 11:00~10:00 跨天
					endDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getTheDate(DateUtil.stringToDate(examineStart, "yyyy-MM-dd"), 1), "yyyy-MM-dd") + " " + endTime, "yyyy-MM-dd HH:mm").getTime();
				}
				if(startDate <= curDate && curDate <= endDate) {
					result = true;
				} else {
					result = false;
				}
			} catch(Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 记录Log表
	 * @param before
	 * @param after
	 * @param logMsg
	 * @param examineID
	 */
	private void LogAddOrUpdate(ExamineRegister before, ExamineRegister after, String logMsg, Long examineID) {
		// Log type 1 when there is only an after-image, 2 when both images exist; nothing is
		// logged otherwise.
		if(before == null && after != null) {
			this.baseService.addServerLog(1, logMsg, examineID);

		} else if(before != null && after != null) {
			this.baseService.addServerLog(2, logMsg, examineID);
		}
	}

	private String makeLogUpdate(String title, ExamineRegister before, ExamineRegister after) {
		// The message is whatever LogHelper.generateLogMsg builds from the before and after
		// records.
		StringBuilder builder = new StringBuilder();
		builder.append(LogHelper.generateLogMsg(before, after));
		return builder.toString();
	}

}
