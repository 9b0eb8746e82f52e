package com.elrenia.nb.service.casesQuery.impl;
import com.elrenia.bean.casesquery.HistoryReport;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogHelper;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {
	@Autowired
	private CasesQueryService casesQueryService;

	@Autowired
	private BaseService baseService;

	@Override
	public void recoverDeleted(Long examineID, Integer state) {
		boolean result = casesQueryService.findIsIdExisted(examineID);
		if (result) {
			ExamineRegister oldExamineRegister = casesQueryService
					.findPageByExamineID(examineID);
			ExamineRegister ExamineRegister1 = casesQueryService
					.findPageByExamineID(examineID);
			ExamineRegister1.setState(state);
			casesQueryService.updateState(examineID, state);
			StringBuilder builder = new StringBuilder();
			String title = "";
			title = "恢复(更改状态)删除检查流水为" + examineID + "的记录";
			builder.append(title);
			builder.append(LogHelper.generateLogMsg(oldExamineRegister,
					ExamineRegister1));
			baseService.addServerLog(2, builder.toString(),
					examineID);
		} else {
			throw new ControllerException("原记录不存在!");
		}

	}

	@Override
	public void additionalInspection(Long examineID) {
		Map<String, Object> map = Maps.newHashMap();
		boolean result = casesQueryService.findIsIdExisted(examineID);
		if (result) {
			Integer oldState = casesQueryService.findOldState(examineID);
			Integer state = 40;
			Long reportLockFlag = 0L;
			String examineStart = "";
			String writeDoctor = "";
			String examineRoom = "";
			String examineDoctor = "";
			String examineEnd = "";
			String writeStart = "";
			String writeEnd = "";

			map.put("examineStart", examineStart);
			map.put("writeDoctor", writeDoctor);
			map.put("examineRoom", examineRoom);
			map.put("examineID", examineID);
			map.put("examineDoctor", examineDoctor);
			map.put("state", state);
			map.put("examineEnd", examineEnd);
			map.put("writeStart", writeStart);
			map.put("writeEnd", writeEnd);
			map.put("reportLockFlag", reportLockFlag);
			casesQueryService.updateState(examineID, state);
			casesQueryService.updateReportLockFlag(map);
			casesQueryService.updateAdditionalInspection(map);
			casesQueryService.updateAdditionalInspectionOther(map);

			StringBuilder builder = new StringBuilder();
			String title = "";
			title = "追加检查流水为" + examineID + "的记录";

			builder.append(title);
			builder.append(LogHelper.generateLogMsg(oldState, state));
			baseService.addServerLog(2, builder.toString(),
					examineID);
		} else {
			throw new ControllerException("原记录不存在!");
		}
	}

	// 历史检查
	@Override
	public Map<String, Object> historyExamine(Integer pageStart, String hisID,
			String identityCard, String chineseName, String patientSex,
			String birthdate, Long examineID, Integer type) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		int pageSize = baseService.getPageSize();
		Map<String, Object> map = Maps.newHashMap();
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineID", examineID);
		String t = "1";// 默认1
		if (type == null) {
			SysDepPara masculinehpDepPara = baseService.findSysDepPara(
					hospitalID, departmentID, "HistoryExamineType");
			if (masculinehpDepPara != null
					&& masculinehpDepPara.getParaValue() != null
					&& !"".equals(masculinehpDepPara.getParaValue())) {
				t = masculinehpDepPara.getParaValue();
			}
			type = Integer.parseInt(t);
		}
		switch (type) {
		case 1:// 检索类型his号
			map.put("hisID", hisID);
			break;
		case 2:// 检索类型身份证
			if ("".equals(identityCard) || identityCard == null
					|| "null".equals(identityCard)) {
				map.put("pageStart", pageStart);
				map.put("totalCount", 0);
				map.put("historyReportList", null);
				return map;
			}
			map.put("identityCard", identityCard);

			break;
		case 3:// 检索类型姓名、性别
			map.put("chineseName", chineseName);
			map.put("patientSex", patientSex);
			break;
		case 4:// 检索类型身份证、姓名、性别、生日
			map.put("identityCard", identityCard);
			map.put("chineseName", chineseName);
			map.put("patientSex", patientSex);
			map.put("birthdate", birthdate);
			break;
		case 5:// 检索类型姓名、性别、生日（生日前5年后5年）
			map.put("chineseName", chineseName);
			map.put("patientSex", patientSex);
			Date birthDate = new Date();
			if (DateUtil.stringToDate(birthdate, DateUtil.PATTERN) != null) {
				birthDate = DateUtil
						.stringToDate(birthdate, DateUtil.PATTERN);
			}
			String startTime = DateUtil.dateToString(
					DateUtil.addYear(birthDate, -5), DateUtil.PATTERN);
			String endTime = DateUtil.dateToString(
					DateUtil.addYear(birthDate, 5), DateUtil.PATTERN);
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			break;
		default:
			map.put("pageStart", pageStart);
			map.put("totalCount", 0);
			map.put("historyReportList", null);
			return map;
		}
		PageInfo<HistoryReport> historyReportList = casesQueryService
				.findHistoryByHisID(map);
		map.put("pageStart", historyReportList.getPageNum() - 1);
		map.put("totalCount", historyReportList.getTotal());
		map.put("historyReportList", historyReportList.getList());
		return map;
	}

	@Override
	public Map<String, Object> caseDiagnosis(Long examineID) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		ExamineRegister examineRegister = casesQueryService
				.findPageByExamineID(examineID);
		String[] reportItem = baseService.getReportItem(hospitalID,
				departmentID, examineRegister.getExamineType(),
				examineRegister.getExamineItem());
		List<SysDepDataDic> caseTypeList = baseService
				.findSessionSysDepDataDicList(hospitalID, departmentID,
						"CaseType");
		map.put("examineRegister", examineRegister);
		map.put("caseTypeList", caseTypeList);
		map.put("reportItem", reportItem);
		return map;
	}

	// 保存病例诊断
	@Override
	public void caseDiagnosisSave(ExamineRegister examineRegister) {
		casesQueryService.updateCaseDiagnosis(examineRegister);
	}

	@Override
	public Map<String, Object> printerStudyQuery(String examineID,
			Integer printAll, String hospitalIDForQuery,
			String departmentIDForQuery, String examineTypeForQuery,
			Integer querytype, String queryvalue, String chineseName,
			String examinePart, String classifyPartName, Integer doctorType,
			String doctorValue, Integer state, Integer printFlag,
			Integer traceFlag, String traceType, String hPValue,
			String isMasculine, String examineRoom, Integer timeType,
			String startTime, String endTime, String reqOffice,
			String reqDoctor, String stayInsu, String patientType,
			String examineItem, String findings, String diagnosis,
			String docAdvice, String clinicDiagnose, Integer pathologyAudit,
			String caseDiagnosis, String patientFlag, Integer greenPass,
			Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
			String patientID, String accessionNumber, String bedNo,
			String hisID, String inPatientNo, Integer examinePartSearchType,
			String examineDoctor, String writeDoctor, String auditDoctor,
			String consulDoc, String printType, String markupItem,
			String exceptions) {
		// 处理页面参数
		Boolean all = false;
		if (printAll != null) {
			all = printAll == 2;
		}
		Map<String, Object> map = Maps.newHashMap();
		if (all) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			int pageSize = baseService.getPageSize();
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			String mac = sessionUser.getMacAddress();
			String examineTypeXML = baseService.getSysLocalParam(hospitalID,
					departmentID, mac, "ExamineType");

			// 检索方式
			if (querytype != null) {
				switch (querytype) {
				case 1:// His号
					map.put("hisID", queryvalue);
					break;
				case 2:// 病人ID
					map.put("patientID", queryvalue);
					break;
				case 3:// 住院号
					map.put("inPatientNo", queryvalue);
					break;
				case 4:// 床号
					map.put("bedNo", queryvalue);
					break;
				case 5:// 检查流水号
					map.put("examineID", queryvalue == null
							|| "".equals(queryvalue) ? null : Integer
							.parseInt(queryvalue));
					break;
				default:
					break;
				}
			}

			// 检查医生、报告医生、复核医生类型
			if (doctorType != null) {
				switch (doctorType) {
				case 1:// 检查医生
					map.put("examineDoctor", doctorValue);
					break;
				case 2:// 复核医生
					map.put("auditDoctor", doctorValue);
					break;
				case 3:// 报告医生
					map.put("writeDoctor", doctorValue);
					break;
				case 4:// 会诊医生
					map.put("consulDoc", doctorValue);
					break;
				default:
					break;
				}
			}
			map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
			map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

			String enableHospitalQueryStr = "0";// 不允许院区互查
			SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(
					hospitalID, departmentID, "EnableHospitalQuery");
			if (enablePrecontractDepPara != null
					&& enablePrecontractDepPara.getParaValue() != null
					&& !"".equals(enablePrecontractDepPara.getParaValue())) {
				enableHospitalQueryStr = enablePrecontractDepPara
						.getParaValue();
			}
			map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
			if (Integer.parseInt(enableHospitalQueryStr) == 1) {// 允许院区互查
				map.put("hospitalID", hospitalIDForQuery == null
						|| "".equals(hospitalIDForQuery) ? null
						: hospitalIDForQuery.replace(" ", "").split(","));
				map.put("departmentID", departmentIDForQuery == null
						|| "".equals(departmentIDForQuery) ? null
						: departmentIDForQuery.replace(" ", "").split(","));
				map.put("examineType", examineTypeForQuery);
				map.put("isWithoutES", 1);// 页面查询
			} else {
				map.put("hospitalID",
						hospitalID.toString().replace(" ", "").split(","));
				map.put("departmentID",
						departmentID.toString().replace(" ", "").split(","));
				map.put("examineType", examineTypeXML);
				map.put("isWithoutES", 0);
			}
			map.put("pageSize", pageSize);
			map.put("state", state);
			map.put("accessionNumber", accessionNumber);
			map.put("chineseName", chineseName);
			map.put("examinePart", examinePart);
			map.put("reqDoctor", reqDoctor);
			map.put("printFlag", printFlag);
			map.put("traceFlag", traceFlag);
			map.put("traceType", traceType);
			map.put("hPValue", hPValue);
			map.put("isMasculine", isMasculine);

			if (examineRoom != null && !"".equals(examineRoom)) {
				map.put("examineRoom", examineRoom.replace(" ", "").split(","));
			} else {
				map.put("examineRoom", null);
			}
			map.put("timeType", timeType);
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("reqOffice", reqOffice);
			map.put("stayInsu", stayInsu);
			map.put("examineItem", examineItem);
			map.put("findings", findings);
			map.put("diagnosis", diagnosis);
			map.put("docAdvice", docAdvice);
			map.put("clinicDiagnose", clinicDiagnose);
			map.put("pathologyAudit", pathologyAudit);
			map.put("caseDiagnosis", caseDiagnosis);
			map.put("patientFlag", patientFlag);
			map.put("greenPass", greenPass);
			map.put("patientType", patientType);
			map.put("markupItem",
					StringUtil.isValid(markupItem) ? markupItem.split(",")
							: null);
			map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions
					.split(",") : null);
			map.put("classifyPartName",
					StringUtils.isNotBlank(classifyPartName) ? classifyPartName
							.replace(" ", "").split(",") : null);

			Long unFinishedCount = 0L;
			Long alreadyPrintCount = 0L;
			Long couldPrintCount = 0L;
			if ("1".equals(printType)) {// 检查申请单
				unFinishedCount = casesQueryService
						.findExamineAllUnFinishedCount(map);
				alreadyPrintCount = casesQueryService
						.findExamineAllAlreadyPrintCount(map);
				couldPrintCount = casesQueryService
						.findExamineAllCouldPrintCount(map);
			} else if ("2".equals(printType)) {// 病理申请单
				unFinishedCount = casesQueryService
						.findPathologicalAllUnFinishedCount(map);
				alreadyPrintCount = casesQueryService
						.findPathologicalAllAlreadyPrintCount(map);
				couldPrintCount = casesQueryService
						.findPathologicalAllCouldPrintCount(map);
			} else if ("3".equals(printType)) {// 活检标签
				unFinishedCount = casesQueryService
						.findBiopsylabelAllUnFinishedCount(map);
				alreadyPrintCount = casesQueryService
						.findBiopsylabelAllAlreadyPrintCount(map);
				couldPrintCount = casesQueryService
						.findBiopsylabelAllCouldPrintCount(map);
			} else if ("4".equals(printType)) {// 知情同意书
				unFinishedCount = casesQueryService
						.findInformedconsentAllUnFinishedCount(map);
				alreadyPrintCount = casesQueryService
						.findInformedconsentAllAlreadyPrintCount(map);
				couldPrintCount = casesQueryService
						.findInformedconsentAllCouldPrintCount(map);
			} else if ("5".equals(printType)) {// 提取报告单
				unFinishedCount = casesQueryService
						.findExtractReportAllUnFinishedCount(map);
				couldPrintCount = casesQueryService
						.findExtractReportAllCouldPrintCount(map);
			}
			map.clear();
			map.put("unFinishedCount", unFinishedCount);
			map.put("alreadyPrintCount", alreadyPrintCount);
			map.put("couldPrintCount", couldPrintCount);
		} else {
			String[] examineListString = examineID.split(",");
			Long[] arrayList = new Long[examineListString.length];
			for (int i = 0; i < examineListString.length; i++) {
				if (StringUtils.isNotBlank(examineListString[i])) {
					arrayList[i] = Long.parseLong(examineListString[i]);
				}
			}
			Long unFinishedCount = 0L;
			Long alreadyPrintCount = 0L;
			Long couldPrintCount = 0L;
			if ("1".equals(printType)) {// 检查申请单
				unFinishedCount = casesQueryService
						.findExamineUnFinishedCount(arrayList);
				alreadyPrintCount = casesQueryService
						.findExamineAlreadyPrintCount(arrayList);
				couldPrintCount = casesQueryService
						.findExamineCouldPrintCount(arrayList);
			} else if ("2".equals(printType)) {// 病理申请单
				unFinishedCount = casesQueryService
						.findPathologicalUnFinishedCount(arrayList);
				alreadyPrintCount = casesQueryService
						.findPathologicalAlreadyPrintCount(arrayList);
				couldPrintCount = casesQueryService
						.findPathologicalCouldPrintCount(arrayList);
			} else if ("3".equals(printType)) {// 活检标签
				unFinishedCount = casesQueryService
						.findBiopsylabelUnFinishedCount(arrayList);
				alreadyPrintCount = casesQueryService
						.findBiopsylabelAlreadyPrintCount(arrayList);
				couldPrintCount = casesQueryService
						.findBiopsylabelCouldPrintCount(arrayList);
			} else if ("4".equals(printType)) {// 知情同意书
				unFinishedCount = casesQueryService
						.findInformedconsentUnFinishedCount(arrayList);
				alreadyPrintCount = casesQueryService
						.findInformedconsentAlreadyPrintCount(arrayList);
				couldPrintCount = casesQueryService
						.findInformedconsentCouldPrintCount(arrayList);
			} else if ("5".equals(printType)) {// 提取报告单
				unFinishedCount = casesQueryService
						.findExtractReportUnFinishedCount(arrayList);
				couldPrintCount = casesQueryService
						.findExtractReportCouldPrintCount(arrayList);
			}
			map.put("unFinishedCount", unFinishedCount);
			map.put("alreadyPrintCount", alreadyPrintCount);
			map.put("couldPrintCount", couldPrintCount);
		}
		return map;
	}

}
