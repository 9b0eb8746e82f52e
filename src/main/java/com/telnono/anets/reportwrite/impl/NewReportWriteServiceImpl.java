package com.telnono.anets.reportwrite.impl;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.nb.service.wd.MeetingService;
import com.elrenia.service.computerroommanagement.RoomExamineArrangeRuleService;
import com.elrenia.service.localparameter.SysLocalParamService;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysColumnsService;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawManagerService;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawMarkService;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysRightInfoService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.service.systemmanagement.templatesetting.SysCommonSignService;
import com.elrenia.service.systemmanagement.templatesetting.SysKeyWordService;
import com.elrenia.service.systemmanagement.templatesetting.SysWordBaseService;
import com.elrenia.service.systemmanagement.templatesetting.SysWriteTemplateService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor=Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService{

	@Autowired
	private ReportWriteService reportWriteService;
	@Autowired
	private ReportWriteMapper reportWriteMapper;
	@Autowired
	private SysKeyWordService sysKeyWordService;
	@Autowired
	private SysWordBaseService sysWordBaseService;
	@Autowired
	private SysWriteTemplateService sysWriteTemplateService;
	@Autowired
	private SysCommonSignService sysCommonSignService;
	@Autowired
	private SysUserInfoService sysUserInfoService;
	@Autowired
	private SysRightInfoService sysRightInfoService;
	@Autowired
	private SysParaService sysParaService;
	@Autowired
	private SysHospitalManagerService sysHospitalManagerService;
	@Autowired
	private SysDepartmentManagerService sysDepartmentManagerService;
	@Autowired
	private SysDataDicService sysDataDicService;
	@Autowired
	private SysDepDataDicService sysDepDataDicService;
	@Autowired
	private SysAreaManagerService sysAreaManagerService;
	@Autowired
	private SysLocalParamService sysLocalParamService;
	@Autowired
	private RoomExamineArrangeRuleService roomExamineArrangeRuleService;
	@Autowired
	private MasterdrawManagerService masterdrawManagerService;
	@Autowired
	private MasterdrawMarkService masterdrawMarkService;
	@Autowired
	private PatientListService patientListService;
	@Autowired
	private ReportInfoAssistService reportInfoAssistService;
	@Autowired
	private SysStructureService sysStructureService;
	@Autowired
	private SysColumnsService sysColumnsService;
	@Autowired
	private MeetingService meetingService;

	@Autowired
	private SimpMessagingTemplate simpMessagingTemplate;

	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;

	private static final Log logger=LogFactory.getLog(NewReportWriteServiceImpl.class);
	@Value("${file.server.address}")
	private String fileServerAddress;
	@Value("${file.server.port}")
	private String fileServerPort;
	@Value("${pay.state:false}")
	private boolean payState;
	@Value("${wd.ip:203.0.113.10}")
	private String ip;
	private LogUtil logUtil=new LogUtil();
	private MirthUitl mirthUitl=new MirthUitl();

	@Override
	public Map<String, Object> writerLoad() {
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		if(sessionUser!=null&&sessionDept!=null) {
			Long hospitalID = sessionDept.getHospitalID();
			Long departmentID = sessionDept.getDepID();
			SysUserInfo sessionWriter = baseService.getSessionWriter();
			List<SysUserInfo> writeDoctorList=Lists.newArrayList();
			if(sessionWriter==null) {
				writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 2L);
			}
			map.put("sessionUser",sessionUser);
			map.put("sessionDept",sessionDept);
			map.put("sessionWriter",sessionWriter);
			map.put("writeDoctorList",writeDoctorList);
			return map;
		}else{
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
	}

	@Override
	public Map<String, Object> writerLogin(String loginName) {
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		if(sessionUser!=null&&sessionDept!=null) {

			if(loginName==null||"".equals(loginName)){
				throw new ControllerException("书写医生不能为空!");
			}

			Long hospitalID = sessionDept.getHospitalID();
			Long departmentID = sessionDept.getDepID();
			SysUserInfo sessionWriter = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
			if (sessionWriter == null) {
				throw new ControllerException("书写医生不正确或不存在!");
			}
			if (sessionWriter.getForeverState() == 0) {//0:限期,1:无期
				Date endDate = DateUtil.stringToDate(sessionWriter.getEndDate(), "yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date();
				if (curDate.compareTo(endDate) >= 0) {
					throw new ControllerException("书写医生已到期限，请联系管理员!");
				}
			}
			if (sessionWriter.getState() == 0) {//0:锁定,1:正常
				throw new ControllerException("书写医生已被锁定，请联系管理员!");
			}
			baseService.getSession().setAttribute("sessionWriter_WebUIS_", sessionWriter);
			//写操作日志
			baseService.addServerLog(4,"书写医生:"+sessionWriter.getUserName()+"已登录!", null);
			map.put("sessionUser",sessionUser);
			map.put("sessionDept",sessionDept);
			map.put("sessionWriter",sessionWriter);
			return map;
		}else{
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
	}

	@Override
	public Map<String,Object> insertReady(HttpServletRequest request) {
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		if(sessionUser==null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		if(sessionWriter==null){
			sessionWriter=new SysUserInfo();
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		String mac = sessionUser.getMacAddress();
		//获取传递到输入界面的参数的cookie-------------------------------------------------
		Cookie[] cookies = request.getCookies();
		String height="70";
		String width="100";
		if(cookies!=null){
			for(Cookie cookie : cookies){
				if(mac.equals(cookie.getName())){
					try {
						String[] str= URLDecoder.decode(cookie.getValue(),"UTF-8").split("#");
						if(str!=null){
							height=str[0];
							width=str[1];
						}
					} catch (Exception e) {
						throw new ServiceException("字符串解码");
					}
				}
			}
		}
		//获取报告项参数-------------------------------------------------
		String reportItem="检查所见,检查诊断,术后医嘱";
		//医生设置参数-------------------------------------------------
		String examineDoctor="";
		String writeDoctor="";
		String auditDoctor="";
		if("1".equals("1")){
			examineDoctor=sessionUser.getUserName();
			writeDoctor=sessionWriter.getUserName();
			auditDoctor=sessionUser.getUserName();
		}else{
			examineDoctor=sessionUser.getLoginName();
			writeDoctor=sessionWriter.getLoginName();
			auditDoctor=sessionUser.getLoginName();
		}
		//检查医生-------------------------------------------------
		String examineDoctorText="检查医生";
		SysDepPara examineDoctorCost = baseService.findSysDepPara(hospitalID, departmentID,"ExamineDoctor");
		if(examineDoctorCost!=null&&StringUtils.isNotBlank(examineDoctorCost.getParaValue())){
			examineDoctorText= examineDoctorCost.getParaValue();
		}
		//书写医生-------------------------------------------------
		String writeDoctorText="书写医生";
		SysDepPara writeDoctorCost = baseService.findSysDepPara(hospitalID, departmentID,"WriterDoctor");
		if(writeDoctorCost!=null&&StringUtils.isNotBlank(writeDoctorCost.getParaValue())){
			writeDoctorText= writeDoctorCost.getParaValue();
		}
		//审核医生-------------------------------------------------
		String auditDoctorText="审核医生";
		SysDepPara auditDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "AuditDoctor");
		if(auditDoctorCost!=null&&StringUtils.isNotBlank(auditDoctorCost.getParaValue())){
			auditDoctorText= auditDoctorCost.getParaValue();
		}
		//是否显示审核医生
		String showAuditDoctor="0";
		SysDepPara showAuditDoctorDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ShowAuditDoctor");
		if(showAuditDoctorDepPara!=null&& StringUtils.isNotBlank(showAuditDoctorDepPara.getParaValue())){
			showAuditDoctor= showAuditDoctorDepPara.getParaValue();
		}

		//获取参数设置-------------------------------------------------
		String examineModalityXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "Modality");
		String workModeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
		String autoShowRBXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "AutoShowRB");
		//获取性别-------------------------------------------------
		List<SysDataDic> patientSexList = baseService.getSessionSysDataDicList("Sex");
		//获取年龄单位-------------------------------------------------
		List<SysDataDic> ageUnitList = baseService.getSessionSysDataDicList("AgeUnit");
		//获取检查方法-------------------------------------------------
		List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineTypeXML);
		//获取检查部位-------------------------------------------------
		List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom",examineTypeXML);
		//获取诊断项目-------------------------------------------------
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem",examineTypeXML);
		//获取标记-------------------------------------------------
		List<SysDepDataDic> markupItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "MarkupItem");
		//获取检查医生:5-------------------------------------------------
		List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
		//获取书写医生:2-------------------------------------------------
		List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 2L);
		//获取审核医生:6-------------------------------------------------
		List<SysUserInfo> auditDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 6L);
		//获取男性HP值范围-------------------------------------------------
		List<SysDataDic> isMasculineList = baseService.getSessionSysDataDicList("Masculine");
		//获取Hp范围-------------------------------------------------
		List<SysDepDataDic> hpValueList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "HPValue");
		//活检标注-------------------------------------------------
		List<SysDepDataDic> biopsylabeList = Lists.newArrayList();
		//活检数目单位-------------------------------------------------
		List<SysDepDataDic> biopsylabeUnitList = Lists.newArrayList();
		//病例分型库-------------------------------------------------
		List<SysDepDataDic> caseTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");
		//检查标题-------------------------------------------------
		List<SysDepDataDic> reportTitleList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ReportTitle");
		List<SysHospitalManager> sysHospitalManagerList=Lists.newArrayList();
		//获取协助机构-------------------------------------------------
		if(hospitalID.equals(assistHospitalID)&&departmentID.equals(assistDepartmentID)){
			sysHospitalManagerList = baseService.findAssistHospitalAll(sessionUser);
		}else{
			SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalID(hospitalID);
			sysHospitalManagerList.add(sysHospitalManager);
		}
		//是否允许男性HP为空
		String masculinehp="0";
		SysDepPara masculinehpDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowMasculineHPNull");
		if(masculinehpDepPara!=null && StringUtils.isNotBlank(masculinehpDepPara.getParaValue())){
			masculinehp= masculinehpDepPara.getParaValue();
		}
		//是否允许检查所见为空
		String findings="0";
		SysDepPara findingsDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowFindingsNull");
		if(findingsDepPara!=null && StringUtils.isNotBlank(findingsDepPara.getParaValue())){
			findings= findingsDepPara.getParaValue();
		}
		//是否允许检查诊断为空
		String diagnosis="0";
		SysDepPara diagnosisDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowDiagnosisNull");
		if(diagnosisDepPara!=null && StringUtils.isNotBlank(diagnosisDepPara.getParaValue())){
			diagnosis= diagnosisDepPara.getParaValue();
		}
		//是否将获取的图像设置为第一张
		String selectedImage="1";
		SysDepPara selectedImageDepPara = baseService.findSysDepPara(hospitalID, departmentID, "SelectedImage");
		if(selectedImageDepPara!=null && StringUtils.isNotBlank(selectedImageDepPara.getParaValue())){
			selectedImage= selectedImageDepPara.getParaValue();
		}
		//图像放大模式
		String imageAmplificeMode="1";
		SysDepPara imageAmplificeModeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ImageAmplificeMode");
		if(imageAmplificeModeDepPara!=null && StringUtils.isNotBlank(imageAmplificeModeDepPara.getParaValue())){
			imageAmplificeMode= imageAmplificeModeDepPara.getParaValue();
		}
		//是否显示病人费用确认信息
		String isShowCostConfirm="1";
		SysDepPara isShowCostConfirmDepPara = baseService.findSysDepPara(hospitalID, departmentID, "IsShowCostConfirm");
		if(isShowCostConfirmDepPara!=null && StringUtils.isNotBlank(isShowCostConfirmDepPara.getParaValue())){
			isShowCostConfirm= isShowCostConfirmDepPara.getParaValue();
		}
		//是否自动弹出采集界面
		String autoPopupCallCofirm = baseService.getIsAutoPopupCallCofirm();
		map.put("isAutoPopupCallCofirm",autoPopupCallCofirm);
		map.put("isShowCostConfirm",isShowCostConfirm);
		map.put("imageAmplificeMode",imageAmplificeMode);
		map.put("selectedImage",selectedImage);
		map.put("reportTitleList",reportTitleList);
		map.put("height",height);
		map.put("width",width);
		map.put("patientSexList",patientSexList);
		map.put("ageUnitList",ageUnitList);
		map.put("examineModalityList",examineModalityList);
		map.put("examineRoomList",examineRoomList);
		map.put("examineItemList",examineItemList);
		map.put("examineDoctorList",examineDoctorList);
		map.put("writeDoctorList",writeDoctorList);
		map.put("auditDoctorList",auditDoctorList);
		map.put("showAuditDoctor",showAuditDoctor);
		map.put("isMasculineList",isMasculineList);
		map.put("hpValueList",hpValueList);
		map.put("biopsylabeList",biopsylabeList);
		map.put("biopsylabeUnitList",biopsylabeUnitList);
		map.put("caseTypeList",caseTypeList);
		map.put("examineDoctor",examineDoctor);
		map.put("examineDoctorText",examineDoctorText);
		map.put("writeDoctor",writeDoctor);
		map.put("writeDoctorText",writeDoctorText);
		map.put("auditDoctor",auditDoctor);
		map.put("auditDoctorText",auditDoctorText);
		map.put("examineModality",examineModalityXML);
		map.put("masculinehp",masculinehp);
		map.put("findings",findings);
		map.put("diagnosis",diagnosis);
		map.put("examineType",examineTypeXML);
		map.put("examineItem",examineItemXML);
		map.put("examineRoom",examineRoomXML);
		map.put("workModeXML",workModeXML);
		map.put("autoShowRB",autoShowRBXML);
		map.put("sysHospitalManagerList",sysHospitalManagerList);
		map.put("markupItemList",markupItemList);
		map.put("reportItem",reportItem.replace(" ","").split(","));
		map.put("sysColumns", sysColumnsService.getReportSysColumns());
		return map;
	}


}
