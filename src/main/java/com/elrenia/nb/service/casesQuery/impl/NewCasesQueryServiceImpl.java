package com.elrenia.nb.service.casesQuery.impl;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysStructureService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor=Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService{
	@Autowired
	private PatientListService patientListService;
	@Autowired
	private ReportWriteService reportWriteService;
	@Autowired
	private ReportInfoAssistService reportInfoAssistService;
	@Autowired
	private SysStructureService sysStructureService;
	@Autowired
	private CasesQueryService casesQueryService;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;
	
	private static Log logger = LogFactory.getLog(NewCasesQueryServiceImpl.class);

	

	@Override
	public Map<String, Object> readyFindPageList() {
		Map<String, Object> map =Maps.newHashMap();
		List<SysUserInfo> examineDoctorList=null;
		List<SysUserInfo> writeDoctorList=null;
		List<SysUserInfo> auditDoctorList=null;
		//工作状态
		List<SysDataDic> workStateList=null;
		//打印状态
		List<SysDataDic> printFlagList=null;

		List<SysDepDataDic> examineRoomList=null;
		List<SysDepDataDic> trackingTagList=null;
		List<SysDepDataDic> hPValueList=null;

		//查询时间类型
		List<SysDataDic> timeTypeList=null;
		List<SysDepDataDic> reqOfficeList=null;
		List<SysDepDataDic> reqDoctorList=null;
		List<SysDepDataDic> stayInsuList=null;
		List<SysDepDataDic> patientTypeList=null;
		List<SysDepDataDic> examineItemList=null;
		List<SysDataDic> auditFlagList=null;
		List<SysDepDataDic> patientFlagList=null;
		List<SysDepDataDic> caseTypeList=null;
		List<SysDataDic> isMasculineList=null;
		List<SysHospitalManager> hospitalList = null;

		List<SysDepDataDic> markupItemList=null;
		String examineTypeXML = null;
		SysUserInfo sessionUser = baseService.getSessionUser();//获取用户
		Long hospitalID = sessionUser.getHospitalID();//医院
		Long departmentID = sessionUser.getDepartmentID();//科室
		Long assistHospitalID=sessionUser.getAssistHospitalID();
		Long assistDepartmentID=sessionUser.getAssistDepartmentID();

		//判断院区查询功能是否启用
		String  enableHospitalQueryStr = "0";
		SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID,"EnableHospitalQuery");
		if(enablePrecontractDepPara!=null&&enablePrecontractDepPara.getParaValue()!=null&&!"".equals(enablePrecontractDepPara.getParaValue())){
			enableHospitalQueryStr=enablePrecontractDepPara.getParaValue();
		}

		if(Integer.parseInt(enableHospitalQueryStr)==1){
			if(hospitalID.equals(assistHospitalID)&&departmentID.equals(assistDepartmentID)){
				hospitalList = baseService.findAssistHospital(sessionUser);//辅助院区
			}else{
				hospitalList = baseService.findAssistHospital(sessionUser);//辅助院区
			}

			workStateList=baseService.findByDataDicCode("WorkState");//工作状态

			printFlagList = baseService.findByDataDicCode("PrintFlag");//打印状态

			timeTypeList = baseService.findByDataDicCode("TimeType");//查询时间类型

			auditFlagList =baseService.findByDataDicCode("AuditFlag");//审核状态

			isMasculineList = baseService.getSessionSysDataDicList("Masculine");//性别类型
		}else{
			String mac=sessionUser.getMacAddress();
			examineTypeXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineType");//检查类型设置
			//取得医生信息
			examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(5));
			writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(2));
			auditDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(6));
			workStateList=baseService.findByDataDicCode("WorkState");//工作状态
			printFlagList = baseService.findByDataDicCode("PrintFlag");//打印状态

			examineRoomList = baseService.findSysDepDataDicList(hospitalID, departmentID,"ExamineRoom",examineTypeXML);//检查室
			trackingTagList = baseService.findSessionSysDepDataDicList(hospitalID, "TrackingTags");//跟踪标签
			hPValueList = baseService.findSysDepDataDicList(hospitalID, departmentID, "HPValue");

			timeTypeList = baseService.findByDataDicCode("TimeType");//查询时间类型
			reqOfficeList = baseService.findSysDepDataDicList(hospitalID, "ReqOffice");//送检处
			reqDoctorList = baseService.findSysDepDataDicList(hospitalID, "ReqDoctor");//送检医生
			stayInsuList = baseService.findSysDepDataDicList(hospitalID, departmentID, "SickType");//留观住院标记
			patientTypeList = baseService.findSysDepDataDicList(hospitalID, departmentID,"PatientType");//病人类型
			examineItemList = baseService.findSysDepDataDicList(hospitalID, departmentID,"ExamineItem",examineTypeXML);//检查项目
			markupItemList=baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"MarkupItem");//标记项
			auditFlagList =baseService.findByDataDicCode("AuditFlag");//审核状态
			patientFlagList =baseService.findSysDepDataDicList(hospitalID, departmentID,"PatientFlag");//病人标记
			caseTypeList =baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");//病例类型
			isMasculineList = baseService.getSessionSysDataDicList("Masculine");//性别类型
		}


		map.put("hospitalID", hospitalID);
		map.put("examineDoctorList",examineDoctorList);
		map.put("writeDoctorList",writeDoctorList);
		map.put("auditDoctorList",auditDoctorList);
		map.put("workStateList", workStateList);
		map.put("printFlagList", printFlagList);
		map.put("hPValueList", hPValueList);
		map.put("timeTypeList", timeTypeList);
		map.put("reqOfficeList", reqOfficeList);
		map.put("reqDoctorList", reqDoctorList);
		map.put("stayInsuList", stayInsuList);
		map.put("patientTypeList", patientTypeList);
		map.put("examineItemList", examineItemList);
		map.put("markupItemList", markupItemList);
		map.put("auditFlagList", auditFlagList);
		map.put("patientFlagList", patientFlagList);
		map.put("caseTypeList", caseTypeList);
		map.put("examineRoomList", examineRoomList);
		map.put("trackingTagList",trackingTagList);
		map.put("examineType",examineTypeXML);
		map.put("isMasculineList",isMasculineList);
		map.put("hospitalList", hospitalList);
		map.put("enablehospital", Integer.parseInt(enableHospitalQueryStr));

		return map;
	}



	@Override
	public Map<String, Object> loadDept(String hospitalID) {
		Map<String, Object> map =Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();//获取用户
		Long hospitalID2 = sessionUser.getHospitalID();//医院
		Long departmentID = sessionUser.getDepartmentID();//科室

		map.put("hospitalID", hospitalID!=null&&!"".equals(hospitalID)?hospitalID.replace(" ", "").split(","):null);
		List<SysDepartmentManager> departmentList=baseService.findSessionAssistDepartment(hospitalID);
		List<SysDepDataDic> reqOfficeList = casesQueryService.findSysDepDataDicList2(hospitalID, "ReqOffice");//送检处
		List<SysDepDataDic> reqDoctorList = casesQueryService.findSysDepDataDicList2(hospitalID, "ReqDoctor");//送检医生
		map.put("departmentList", departmentList);
		map.put("reqOfficeList", reqOfficeList);
		map.put("reqDoctorList", reqDoctorList);
		map.put("hospitalID", hospitalID2);
		map.put("departmentID", departmentID);
		return map;
	}

	//根据院区和科室查询页面其它相关参数，按名称去重
	@Override
	public Map<String, Object> loadExamineTypeList(String hospitalID,String departmentID) {
		Map<String, Object> map =Maps.newHashMap();
		if(departmentID!=null&&!"".equals(departmentID)){
			SysUserInfo sessionUser = baseService.getSessionUser();//用户

			List<SysDepDataDic> listExamineType = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"ExamineType");//查询检查类型:DR、CR
			List<SysDepDataDic> examineTypeList = Lists.newArrayList();
			List<String> examineTypeListString = Lists.newArrayList();
			for (int i = 0; i < listExamineType.size(); i++) {
				SysDepDataDic sysDepDataDic = listExamineType.get(i);
				if(!examineTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
					examineTypeList.add(sysDepDataDic);
					examineTypeListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}
			List<SysUserInfo> listExamineDoctor = casesQueryService.getAssistDoctorList2(hospitalID, departmentID, 5L);
			List<SysUserInfo> examineDoctorList = Lists.newArrayList();

			List<String> examineDoctorListString = Lists.newArrayList();
			for (int i = 0; i < listExamineDoctor.size(); i++) {
				SysUserInfo sysUserInfo = listExamineDoctor.get(i);
				if(!examineDoctorListString.contains(sysUserInfo.getUserName())){
					examineDoctorList.add(sysUserInfo);
					examineDoctorListString.add(sysUserInfo.getUserName());
				}
			}


			List<SysUserInfo> listWriteDoctor = casesQueryService.getAssistDoctorList2(hospitalID, departmentID, 2L);
			List<SysUserInfo> writeDoctorList = Lists.newArrayList();
			List<String> writeDoctorListString = Lists.newArrayList();
			for (int i = 0; i < listWriteDoctor.size(); i++) {
				SysUserInfo sysUserInfo = listWriteDoctor.get(i);
				if(!writeDoctorListString.contains(sysUserInfo.getUserName())){
					writeDoctorList.add(sysUserInfo);
					writeDoctorListString.add(sysUserInfo.getUserName());
				}
			}


			List<SysUserInfo> listAuditDoctor = casesQueryService.getAssistDoctorList2(hospitalID, departmentID, 6L);
			List<SysUserInfo> auditDoctorList = Lists.newArrayList();
			List<String> auditDoctorListString = Lists.newArrayList();
			for (int i = 0; i < listAuditDoctor.size(); i++) {
				SysUserInfo sysUserInfo = listAuditDoctor.get(i);
				if(!auditDoctorListString.contains(sysUserInfo.getUserName())){
					auditDoctorList.add(sysUserInfo);
					auditDoctorListString.add(sysUserInfo.getUserName());
				}
			}

			List<SysDepDataDic> listTrackingTag = casesQueryService.findSysDepDataDicList2(hospitalID, "TrackingTags");//跟踪标签
			List<SysDepDataDic> trackingTagList = Lists.newArrayList();
			List<String> trackingTagListString = Lists.newArrayList();
			for (int i = 0; i < listTrackingTag.size(); i++) {
				SysDepDataDic sysDepDataDic = listTrackingTag.get(i);
				if(!trackingTagListString.contains(sysDepDataDic.getDepDataDicValueName())){
					trackingTagList.add(sysDepDataDic);
					trackingTagListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}

			List<SysDepDataDic> listHPValueList = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"HPValue");
			List<SysDepDataDic> hPValueList = Lists.newArrayList();
			List<String> hPValueListString = Lists.newArrayList();
			for (int i = 0; i < listHPValueList.size(); i++) {
				SysDepDataDic sysDepDataDic = listHPValueList.get(i);
				if(!hPValueListString.contains(sysDepDataDic.getDepDataDicValueName())){
					hPValueList.add(sysDepDataDic);
					hPValueListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}

			List<SysDepDataDic> listStayInsu = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID, "SickType");//留观住院标记
			List<SysDepDataDic> stayInsuList = Lists.newArrayList();
			List<String> stayInsuListString = Lists.newArrayList();
			for (int i = 0; i < listStayInsu.size(); i++) {
				SysDepDataDic sysDepDataDic = listStayInsu.get(i);
				if(!stayInsuListString.contains(sysDepDataDic.getDepDataDicValueName())){
					stayInsuList.add(sysDepDataDic);
					stayInsuListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}

			List<SysDepDataDic> listPatientType = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"PatientType");//病人类型
			List<SysDepDataDic> patientTypeList = Lists.newArrayList();
			List<String> patientTypeListString = Lists.newArrayList();
			for (int i = 0; i < listPatientType.size(); i++) {
				SysDepDataDic sysDepDataDic = listPatientType.get(i);
				if(!patientTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
					patientTypeList.add(sysDepDataDic);
					patientTypeListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}

			List<SysDepDataDic> listPatientFlag = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"PatientFlag");//病人标记
			List<SysDepDataDic> patientFlagList = Lists.newArrayList();
			List<String> patientFlagListString = Lists.newArrayList();
			for (int i = 0; i < listPatientFlag.size(); i++) {
				SysDepDataDic sysDepDataDic = listPatientFlag.get(i);
				if(!patientFlagListString.contains(sysDepDataDic.getDepDataDicValueName())){
					patientFlagList.add(sysDepDataDic);
					patientFlagListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}

			List<SysDepDataDic> listCaseType = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID, "CaseType");//病例类型
			List<SysDepDataDic> caseTypeList = Lists.newArrayList();
			List<String> caseTypeListString = Lists.newArrayList();
			for (int i = 0; i < listCaseType.size(); i++) {
				SysDepDataDic sysDepDataDic = listCaseType.get(i);
				if(!caseTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
					caseTypeList.add(sysDepDataDic);
					caseTypeListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}
			List<SysDepDataDic> markupItem =  casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"MarkupItem");//标记项
			List<SysDepDataDic> markupItemList = Lists.newArrayList();
			List<String> markupItemString = Lists.newArrayList();
			for (int i = 0; i < markupItem.size(); i++) {
				SysDepDataDic sysDepDataDic = markupItem.get(i);
				if(!markupItemString.contains(sysDepDataDic.getDepDataDicValueName())){
					markupItemList.add(sysDepDataDic);
					markupItemString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}





			String mac=sessionUser.getMacAddress();
			String examineTypeXML =baseService.getSysLocalParam(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), mac, "ExamineType");//检查类型设置
			map.put("examineTypeList", examineTypeList);
			map.put("examineType",examineTypeXML);
			map.put("examineDoctorList",examineDoctorList);
			map.put("writeDoctorList",writeDoctorList);
			map.put("auditDoctorList",auditDoctorList);
			map.put("trackingTagList",trackingTagList);
			map.put("hPValueList", hPValueList);
			map.put("stayInsuList", stayInsuList);
			map.put("patientTypeList", patientTypeList);
			map.put("patientFlagList", patientFlagList);
			map.put("markupItemList", markupItemList);
			map.put("caseTypeList", caseTypeList);
		}

		return map;
	}

	@Override
	public Map<String, Object> loadOtherByExamineType(String hospitalID, String departmentID, String examineType) {
		Map<String, Object> map = Maps.newHashMap();

		List<SysDepDataDic> listExamineRoom = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"ExamineRoom",examineType);//检查室

		List<SysDepDataDic> examineRoomList = Lists.newArrayList();
		List<String> examineRoomListString = Lists.newArrayList();
		for (int i = 0; i < listExamineRoom.size(); i++) {
			SysDepDataDic sysDepDataDic = listExamineRoom.get(i);
			if(!examineRoomListString.contains(sysDepDataDic.getDepDataDicValueName())){
				examineRoomList.add(sysDepDataDic);
				examineRoomListString.add(sysDepDataDic.getDepDataDicValueName());
			}
		}


		List<SysDepDataDic> listExamineItem = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"ExamineItem",examineType);//检查项目
		List<SysDepDataDic> examineItemList = Lists.newArrayList();
		List<String> examineItemListString = Lists.newArrayList();
		for (int i = 0; i < listExamineItem.size(); i++) {
			SysDepDataDic sysDepDataDic = listExamineItem.get(i);
			if(!examineItemListString.contains(sysDepDataDic.getDepDataDicValueName())){
				examineItemList.add(sysDepDataDic);
				examineItemListString.add(sysDepDataDic.getDepDataDicValueName());
			}
		}

		List<SysDepDataDic> listPartsClassification = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"PartsClassification",examineType);//解剖部位类型
		List<SysDepDataDic> partsClassificationList = Lists.newArrayList();
		List<String> partsClassificationListString = Lists.newArrayList();
		for (int i = 0; i < listPartsClassification.size(); i++) {
			SysDepDataDic sysDepDataDic = listPartsClassification.get(i);
			if(!partsClassificationListString.contains(sysDepDataDic.getDepDataDicValueName())){
				partsClassificationList.add(sysDepDataDic);
				partsClassificationListString.add(sysDepDataDic.getDepDataDicValueName());
			}
		}
		map.put("partsClassificationList", partsClassificationList);
		map.put("examineRoomList", examineRoomList);
		map.put("examineItemList", examineItemList);

		return  map;
	}



}
