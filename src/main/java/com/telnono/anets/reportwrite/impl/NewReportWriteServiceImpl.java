/*
 * Backs the report-writing workstation. It reads the logged-in user, department and machine
 * parameters, builds worklist queries, and moves examine records through the numeric state codes
 * set here: 10 for delay, 30 for hang, 40 on cancel, 100 and 110 for capture start and end, 165
 * for an additional examine, and 170, 175 or 190 on signing. It also saves reports, fills Jasper
 * templates into PDFs, handles captured images, raises assist diagnosis and audit requests, and
 * calls optional payment and Mirth hooks. Shared state lives in HTTP session attributes, most
 * keyed by login name or by examine ID plus MAC address, and in department parameters that fall
 * back to literal defaults. Most state-changing methods read the stored record first, write a
 * sparse new record with only the changed fields, then pass both to makeLogUpdate for the database
 * and text logs.
 */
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
import com.elrenia.bean.computerroommanagement.RoomExamineArrangeRule;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import com.elrenia.bean.report.ReportInfoAssist;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.pay.DJPay;
import com.elrenia.bean.sys.RisReportCAHistory;
import com.elrenia.eunm.CaStateEnum;
import com.elrenia.eunm.ProcessEnum;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.webServiceBJCA.WebServiceCAUtil;
import com.google.common.base.VerifyException;
import feign.codec.EncodeException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import javax.servlet.http.HttpServletResponse;
import org.springframework.web.multipart.MultipartFile;
import com.elrenia.bean.DJTree;
import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import java.net.InetAddress;
import java.net.URLEncoder;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import com.elrenia.bean.casesquery.PrintInfo;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysCommonSign;
import java.io.File;
import java.io.FileInputStream;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.util.ExceptionUtil;
import com.elrenia.util.FileCreateZip;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawMark;
import com.elrenia.bean.casesquery.HistoryMeasure;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import com.alibaba.fastjson.JSON;
import com.elrenia.common.MapBuilder;
import com.elrenia.support.exception.PayException;
import com.elrenia.util.DICOMUtil;
import com.elrenia.util.DJPayUtil;
import com.elrenia.util.LogHelper;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import org.apache.commons.collections.MapUtils;

/**
 * Every public method runs in one transaction that rolls back on any Exception, checked ones
 * included. A throw from a later step, such as signature checking or payment, also rolls back
 * updates made earlier in the same call through this transaction.
 */
@Service
@Transactional(rollbackFor=Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService{

	/**
	 * Main delegate for reading examine records and for the state-changing updates this class
	 * orders. Almost every method calls findByExamineID on it before deciding what to change.
	 */
	@Autowired
	private ReportWriteService reportWriteService;
	/**
	 * Used directly only by the assist diagnosis and assist audit request methods, which pass it
	 * the same map they build for the meeting service.
	 */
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
	/**
	 * Creates a meeting room (method "CREATE") or removes it (method "DELETE") when an assist
	 * request is made with type 1.
	 */
	@Autowired
	private MeetingService meetingService;

	/**
	 * Pushes messages to the STOMP topics /topic/examine/{id}, /topic/image/{id},
	 * /topic/{departmentID} and /topic/rollback/{id}, so other open screens see changes without
	 * polling.
	 */
	@Autowired
	private SimpMessagingTemplate simpMessagingTemplate;

	/**
	 * Gives access to the HTTP session and request, department and local parameters, dictionaries,
	 * doctor lists, rights and server logs. Nearly every method begins by asking it for the
	 * session user.
	 */
	@Autowired
	private BaseService baseService;
	/**
	 * Its path is the root for the template, pdf, zipFile and upload folders built by the print,
	 * export and image methods.
	 */
	@Autowired
	private FileProperties fileProperties;

	private static final Log logger=LogFactory.getLog(NewReportWriteServiceImpl.class);
	@Value("${file.server.address}")
	private String fileServerAddress;
	@Value("${file.server.port}")
	private String fileServerPort;
	/**
	 * When false, as it is by default, saveServiceFee, pay and deletePay return at once and
	 * updateAssistAudit takes its meeting path instead of its payment path.
	 */
	@Value("${pay.state:false}")
	private boolean payState;
	/**
	 * Sent in the websocket payload that opens a meeting room for an assist diagnosis or audit
	 * request.
	 */
	@Value("${wd.ip:203.0.113.10}")
	private String ip;
	/**
	 * Writes one text log per examine ID; most state changes append the same message they store
	 * through LogAddOrUpdate.
	 */
	private LogUtil logUtil=new LogUtil();
	/**
	 * Sends exam status changes, critical-value notices and payment queries to the web service
	 * configured in the department parameters.
	 */
	private MirthUitl mirthUitl=new MirthUitl();

	@Override
	public Map<String, Object> writerLoad() {
		// Returns the session user and department with the current writer. When no writer is
		// logged in yet, it also lists the candidate write doctors (role code 2) so the page can
		// offer a writer login.
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		// Both the user and the department must be in the session; if either is missing the login
		// has timed out and the call throws.
		if(sessionUser!=null&&sessionDept!=null) {
			Long hospitalID = sessionDept.getHospitalID();
			Long departmentID = sessionDept.getDepID();
			SysUserInfo sessionWriter = baseService.getSessionWriter();
			List<SysUserInfo> writeDoctorList=Lists.newArrayList();
			// The candidate list stays empty when a writer is already in the session, so the page
			// can use an empty list to skip the writer prompt.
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
		// Logs a write doctor in beside the logged-in user after checking that the doctor exists
		// in the session department, has not expired and is not locked.
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		if(sessionUser!=null&&sessionDept!=null) {

			// A null or empty login name is rejected before any lookup.
			if(loginName==null||"".equals(loginName)){
				throw new ControllerException("书写医生不能为空!");
			}

			Long hospitalID = sessionDept.getHospitalID();
			Long departmentID = sessionDept.getDepID();
			// The lookup is limited to the hospital and department of the session department, so a
			// login name from another department is reported as not existing.
			SysUserInfo sessionWriter = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
			if (sessionWriter == null) {
				throw new ControllerException("书写医生不正确或不存在!");
			}
			// foreverState 0 marks a time-limited account. endDate must parse with the full
			// "yyyy-MM-dd HH:mm:ss" pattern, and the check fails from that exact second on, since
			// compareTo returns 0 at equality.
			if (sessionWriter.getForeverState() == 0) {//0:限期,1:无期
				Date endDate = DateUtil.stringToDate(sessionWriter.getEndDate(), "yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date();
				if (curDate.compareTo(endDate) >= 0) {
					throw new ControllerException("书写医生已到期限，请联系管理员!");
				}
			}
			// state 0 marks a locked account; this check runs after the expiry check, so an
			// expired and locked account reports expiry.
			if (sessionWriter.getState() == 0) {//0:锁定,1:正常
				throw new ControllerException("书写医生已被锁定，请联系管理员!");
			}
			// Stores the writer under the session key that switchWriterDoctor and writerDoctorPSW
			// later replace.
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
		// Collects everything the report input page needs: editor size, doctor defaults and
		// labels, local parameters, dictionaries, doctor lists, validation switches and the assist
		// hospitals the user may pick.
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		if(sessionUser==null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		// A missing writer is replaced by an empty SysUserInfo, so the writer name default below
		// becomes null instead of throwing.
		if(sessionWriter==null){
			sessionWriter=new SysUserInfo();
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		// The MAC address serves as the cookie name for the editor size and as the key for
		// machine-level local parameters.
		String mac = sessionUser.getMacAddress();
		//获取传递到输入界面的参数的cookie-------------------------------------------------
		Cookie[] cookies = request.getCookies();
		// Defaults used when no cookie named after the MAC address exists. The cookie written by
		// saveImageHW holds URL-encoded "height#width", so "70#100" gives height 70 and width 100.
		String height="70";
		String width="100";
		if(cookies!=null){
			for(Cookie cookie : cookies){
				if(mac.equals(cookie.getName())){
					try {
						// split never returns null. A value without "#" yields one element, str[1]
						// then throws, and the catch reports it as a decoding ServiceException.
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
		// The literal test always holds, so the default doctors are the display user names of the
		// session user and writer.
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
		// Each label can be renamed per department; a missing parameter row or a blank value keeps
		// the literal default.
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
		// Stays "0" unless the department parameter ShowAuditDoctor holds a non-blank value, which
		// is passed to the page as is.
		SysDepPara showAuditDoctorDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ShowAuditDoctor");
		if(showAuditDoctorDepPara!=null&& StringUtils.isNotBlank(showAuditDoctorDepPara.getParaValue())){
			showAuditDoctor= showAuditDoctorDepPara.getParaValue();
		}

		//获取参数设置-------------------------------------------------
		String examineModalityXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "Modality");
		// Local parameters are looked up per hospital, department and MAC address, so two machines
		// in one department can hold different examine types, items, rooms and work modes.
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
		// The hospital list depends on where the user works. When the user's main hospital and
		// department equal their assist ones, every assist hospital for the user is offered;
		// otherwise only the user's own hospital is.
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
		// The next five switches share one pattern: a literal default that a non-blank department
		// parameter replaces. reportSigna reads AllowMasculineHPNull, AllowFindingsNull and
		// AllowDiagnosisNull again when signing.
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
		// Whether the call confirmation page opens by itself; nextExamine returns the same value.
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
		// The fixed report item text loses its spaces and is split on commas, so the page gets a
		// three-element array.
		map.put("reportItem",reportItem.replace(" ","").split(","));
		// Column settings for the report page come from SysColumnsService and are passed through
		// unchanged.
		map.put("sysColumns", sysColumnsService.getReportSysColumns());
		return map;
	}



	/*
    * @Description: 查询表格数据
    */
    @Override
    public Map<String,Object> patientList(String isOpenAssist, String hospitalIDArr) {
        // Builds the worklist for the session user. The returned map holds every query parameter
        // plus the list under patientList, so the page can read back the date window, wait count
        // and noon flag.
        List<ExamineRegister> patientList = Lists.newArrayList();
        //取session中的用户信息
        SysUserInfo sessionUser = baseService.getSessionUser();
        // map2 is used only to find the room arrangement rule for this department, examine type
        // and room; its waitCount goes into the result.
        Map<String,Object> map2 = Maps.newHashMap();
        Map<String,Object> map = Maps.newHashMap();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // userHospitalID and userDepartmentID are kept apart from hospitalID and departmentID,
        // which only the own-department branches set.
        map.put("userHospitalID", hospitalID);
        map.put("userDepartmentID", departmentID);
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");

        map2.put("hospitalID", hospitalID);
        map2.put("departmentID", departmentID);
        map2.put("examineType", examineTypeXML);
        map2.put("examineRoom", examineRoomXML);
        RoomExamineArrangeRule roomExamineArrangeRule = roomExamineArrangeRuleService.findRoomExamineArrangeRuleByMap(map2);

        // 科室参数定义的中午时间
        String middleDate = "12:00";
        // The noon flag is set only when a MiddleDate parameter row exists. A row with a blank
        // value still triggers the check with "12:00"; with no row, middleDateType is left out of
        // the map.
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (null != middleDateDepPara) {
            if(null != middleDateDepPara.getParaValue() && !"".equals(middleDateDepPara.getParaValue())){
                middleDate = middleDateDepPara.getParaValue();
            }
            // 中午判断时间
            Date timeNow = new Date();
            // substring(0,10) takes the yyyy-MM-dd part of today's default formatted date, so
            // "13:30" becomes today at 13:30. If the current time is at or after that,
            // middleDateType is 1.
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0,10) + " " + middleDate,"yyyy-MM-dd HH:mm");
            // 当前时间大于中午时间，设置中午标识为1
            if (timeNow.getTime() >= middleDateDate.getTime()) {
                map.put("middleDateType", 1);
            }
        }
        map.put("middleDate", middleDate);
        if(roomExamineArrangeRule!=null){
            // With no arrangement rule the wait count falls back to 5.
            map.put("waitCount", roomExamineArrangeRule.getWaitCount());
        }else{
            map.put("waitCount", 5L);
        }

        //m值
        String dayNum = (String) baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
        String date = DateUtil.getDate();

        // dayNum is the day count saved by moreCondiSave. "0", null or empty mean today only. Any
        // other value passes 1 - dayNum to getTheDateStr for the start date, so "3" passes -2, and
        // the end stays today at 23:59:59. A non-numeric value throws NumberFormatException.
        if(dayNum != null && !"".equals(dayNum)) {
            //0是今天的数据
            if(!"0".equals(dayNum)) {
                //取m值的前一天,混存当不是今天的时候
                map.put("startTime", DateUtil.getTheDateStr(1 - Integer.valueOf(dayNum)) + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            }
        } else {
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }

        //状态
        String workState = (String) baseService.getSession().getAttribute("moreCondition_workState_" + sessionUser.getLoginName());
        // The saved state filter is a comma list such as "0, 20, 30"; spaces are removed before
        // splitting so each code matches exactly. A blank filter sends null, which leaves the
        // state unfiltered for the query.
        if(StringUtils.isNotBlank(workState)) {
            map.put("state", workState.replace(" ","").split(","));
        } else {
            map.put("state", null);
        }
        // 如果操作员在本科室 则默认接诊范围是部分病人
        if (hospitalID.equals(assistHospitalID)
                && departmentID.equals(assistDepartmentID)) {
            // 参数 接诊范围全部启用或者为空
            if (StringUtils.isBlank(isOpenAssist) || "0".equals(isOpenAssist)) {
                // Own-department user with assist reception off (blank or "0"): the query is
                // limited to the user's hospital, department, examine type and room from the
                // machine's local parameters.
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                if(StringUtils.isNotBlank(examineItemXML)) {
                    // In this branch the item filter is added only when the local parameter is
                    // non-blank; the other branch below adds it unconditionally.
                    map.put("examineItem", examineItemXML.replace(" ","").split(","));
                }
                //检查医生
                String examineDoctor = (String) baseService.getSession().getAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
                // examineItemV is the item filter the user picked in the filter dialog, separate
                // from the machine's configured items in examineItem.
                String examineItem = (String) baseService.getSession().getAttribute("moreCondition_examineItem_" + sessionUser.getLoginName());
                if(StringUtil.isValid(examineItem)){
                    map.put("examineItemV", examineItem.replace(" ","").split(","));
                }
                // A doctor filter saved in the session wins; otherwise the list is limited to
                // patients of the session user, matched by display name because the literal test
                // always holds.
                if(StringUtils.isNotBlank(examineDoctor)) {
                    map.put("examineDoctor", examineDoctor.replace(" ","").split(","));
                } else {
                    //开启全科筛选 显示的值是userName
                    if("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ","").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ","").split(","));
                    }
                }
                //申请科室
                if(registerSourceXML != null) {
                    // registerSource stays null when the machine has no PatSource setting, which
                    // leaves the source unfiltered for the query.
                    map.put("registerSource", registerSourceXML.replace(" ","").split(","));
                } else {
                    map.put("registerSource", null);
                }

                //执行查询
                patientList = reportWriteService.findList(map);

            } else {
                // With assist reception on, the query is driven by the hospitals picked on the
                // page. Department IDs come from findAssistDepartmentIDArr for those hospitals;
                // with nothing picked, both filters become the single value "0".
                map.put("isOpenAssist", "1");
                if(hospitalIDArr!=null && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            }
        } else {
            // 参数 接诊范围全部启用或者为空
            if (isOpenAssist == null || "".equals(isOpenAssist) || "0".equals(isOpenAssist)) {
                // Same filters as the own-department branch above, except that the examine item
                // list is always split, so this branch expects the ExamineItem local parameter to
                // be present.
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                map.put("examineItem", examineItemXML.replace(" ","").split(","));
                //检查医生
                String examineDoctor = (String) baseService.getSession().getAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
                String examineItem = (String) baseService.getSession().getAttribute("moreCondition_examineItem_" + sessionUser.getLoginName());
                if(StringUtil.isValid(examineItem)){
                    map.put("examineItemV", examineItem.replace(" ","").split(","));
                }
                if(examineDoctor != null && !"".equals(examineDoctor)) {
                    map.put("examineDoctor", examineDoctor.replace(" ","").split(","));
                } else {
                    //开启全科筛选 显示的值是userName
                    if("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ","").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ","").split(","));
                    }
                }
                //申请科室
                if(registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ","").split(","));
                } else {
                    map.put("registerSource", null);
                }
                //执行查询
                patientList = reportWriteService.findList(map);
            } else {
                map.put("isOpenAssist", "1");
                if(hospitalIDArr!=null && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            }
        }
        // The list is added to the same map that served as the query, so callers get both.
        map.put("patientList", patientList);

        return map;
    }

	/*
	 * @Description: 查询表格数据筛选按钮的内容
	 */
    @Override
    public Map<String, Object> patientBoxList(String examineEndFlag, String writerEndFlag, String allDoctorFlag, String isOpenAssist, String hospitalIDArr) {
        // Same worklist as patientList, but the state filter comes from the two checkbox flags
        // instead of the session, and the method stores that filter and may rewrite the doctor
        // filter in the session for later calls.
        List<ExamineRegister> patientList = Lists.newArrayList();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map2 = Maps.newHashMap();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");

        map2.put("hospitalID", hospitalID);
        map2.put("departmentID", departmentID);
        map2.put("examineType", examineTypeXML);
        map2.put("examineRoom", examineRoomXML);
        RoomExamineArrangeRule roomExamineArrangeRule = roomExamineArrangeRuleService.findRoomExamineArrangeRuleByMap(map2);

        // 科室参数定义的中午时间
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        // Unlike patientList, the noon check always runs here, using "12:00" when no usable
        // parameter exists, and middleDateType is always present as "0" or "1".
        if (null != middleDateDepPara && null != middleDateDepPara.getParaValue() && !middleDateDepPara.getParaValue().equals("")) {
            middleDate = middleDateDepPara.getParaValue();
        }
        String middleDateType = "0";
        // 中午判断时间
        Date today = new Date();
        Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(today).substring(0,10) + " " + middleDate,"yyyy-MM-dd HH:mm");
        // 当前时间大于中午时间，设置中午标识为1
        if (today.getTime() >= middleDateDate.getTime()) {
            middleDateType = "1";
        }
        // Stored as the string "0" or "1", whereas patientList stores the integer 1 or nothing.
        map.put("middleDateType", middleDateType);
        map.put("middleDate", middleDate);

        if(roomExamineArrangeRule!=null) {
            map.put("waitCount", roomExamineArrangeRule.getWaitCount());
        } else {
            map.put("waitCount", 5L);
        }

        //m值
        String dayNum = (String) baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
        // The date window follows the same dayNum rule as patientList.
        String date = DateUtil.getDate();

        if(dayNum != null && !"".equals(dayNum)) {
            //0是今天的数据
            if(!"0".equals(dayNum)) {
                //取m值的前一天
                map.put("startTime", DateUtil.getTheDateStr(1 - Integer.valueOf(dayNum)) + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            }
        } else {
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }

        //状态
        String workState = "0, 20, 30, 40, 50, 100, 150, 160, 165";
        // The base states cover waiting through writing. examineEndFlag "1" adds 110, and with
        // writerEndFlag "1" also 170 and 175. writerEndFlag alone adds 170 and 175 and then
        // repeats the base codes, so the array holds each base code twice.
        if ("1".equals(examineEndFlag )) {
            if ("1".equals(writerEndFlag)) {
                workState += ", 110, 170, 175";
            } else {
                workState += ", 110";
            }
        } else if ("1".equals(writerEndFlag)) {
            workState += ", 170, 175, 0, 20, 30, 40, 50, 100, 150, 160, 165";
        }
        // workState is built from literals, so this test always succeeds and a state array is
        // always sent.
        if (null != workState && !"".equals(workState)) {
            map.put("state", workState.replace(" ", "").split(","));
        } else {
            map.put("state", null);
        }
        // Saving the combined list lets patientList and moreCondition show the same filter the
        // buttons produced.
        baseService.getSession().removeAttribute("moreCondition_workState_" + sessionUser.getLoginName());
        baseService.getSession().setAttribute("moreCondition_workState_" + sessionUser.getLoginName(), workState);

        // The saved doctor filter is cleared first; it is stored again only when the all-doctors
        // flag finds at least one doctor, otherwise later patientList calls fall back to the
        // session user's name.
        baseService.getSession().removeAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
        // 如果操作员在本科室 则默认接诊范围是部分病人
        if (hospitalID.equals(assistHospitalID)
                && departmentID.equals(assistDepartmentID)) {
            // 参数 接诊范围全部启用或者为空
            if(null != isOpenAssist && !"".equals(isOpenAssist) && !"0".equals(isOpenAssist)) {
                // Here the assist-on case is tested first, the reverse of patientList's order, but
                // the two branches build the same maps.
                map.put("isOpenAssist", "1");
                if(null != hospitalIDArr && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            } else {
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                map.put("examineItem", examineItemXML.replace(" ","").split(","));
                //如果是全科医生 检查医生列表中有当前部门的所有人员
                if("1".equals(allDoctorFlag)) {
                    // With allDoctorFlag "1" every examine doctor of the department (role code 5)
                    // is joined by commas, so users "A" and "B" give "A,B". The session copy
                    // becomes "A, B", which patientList turns back into ["A","B"] by removing
                    // spaces.
                    List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
                    String examineDoctor = "";
                    for (int i =0 ; i<examineDoctorList.size(); i++) {
                        SysUserInfo sysUserInfo = examineDoctorList.get(i);
                        if (!"".equals(examineDoctor)) {
                            examineDoctor = examineDoctor + ",";
                        }
                        if("1".equals("1")) {
                            examineDoctor = examineDoctor + sysUserInfo.getUserName();
                        } else {
                            examineDoctor = examineDoctor + sysUserInfo.getLoginName();
                        }
                    }
                    // With an empty doctor list the filter falls back to the session user's name,
                    // put as a plain String rather than an array like the other branches.
                    if(examineDoctor!=null && !"".equals(examineDoctor)){
                        map.put("examineDoctor", examineDoctor.split(","));
                        baseService.getSession().setAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName(), examineDoctor.replace(",", ", "));
                    } else {
                        if("1".equals("1")) {
                            map.put("examineDoctor", sessionUser.getUserName());
                        } else {
                            map.put("examineDoctor", sessionUser.getLoginName());
                        }
                    }
                } else {
                    //开启全科筛选 显示的值是userName
                    if("1".equals("1")) {
                        // Without the all-doctors flag the list is limited to the session user's
                        // own patients by display name.
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ","").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ","").split(","));
                    }
                }
                //申请科室
                if(registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ","").split(","));
                } else {
                    map.put("registerSource", null);
                }
                //执行查询
                patientList = reportWriteService.findList(map);
            }
        } else {
            // 参数 接诊范围全部启用或者为空
            if(null == isOpenAssist || "".equals(isOpenAssist) || "0".equals(isOpenAssist)){
                // User outside their own department with assist reception off: the same filters as
                // the own-department case, taken from the session user's main hospital and
                // department.
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                map.put("examineItem", examineItemXML.replace(" ","").split(","));
                //如果是全科医生 检查医生列表中有当前部门的所有人员
                if("1".equals(allDoctorFlag)) {
                    List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
                    String examineDoctor = "";
                    for (int i =0 ; i<examineDoctorList.size(); i++) {
                        SysUserInfo sysUserInfo = examineDoctorList.get(i);
                        if("1".equals("1")) {
                            // The first name starts the list and later names follow a comma,
                            // giving the same "A,B" form as the branch above.
                            if (examineDoctor == "") {
                                examineDoctor = sysUserInfo.getUserName();
                            } else {
                                examineDoctor = examineDoctor + "," + sysUserInfo.getUserName();
                            }
                        } else {
                            if (examineDoctor == "") {
                                examineDoctor = sysUserInfo.getLoginName();
                            } else {
                                examineDoctor = examineDoctor + "," + sysUserInfo.getLoginName();
                            }
                        }
                    }
                    // The session copy again uses ", " separators, matching the form moreCondiSave
                    // stores and patientList reads.
                    if(examineDoctor!=null && !"".equals(examineDoctor)){
                        map.put("examineDoctor", examineDoctor.split(","));
                        baseService.getSession().setAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName(), examineDoctor.replace(",", ", "));
                    } else {
                        if("1".equals("1")) {
                            map.put("examineDoctor", sessionUser.getUserName());
                        } else {
                            map.put("examineDoctor", sessionUser.getLoginName());
                        }
                    }
                } else {
                    // 开启全科筛选 显示的值是userName
                    if ("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ", "").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ", "").split(","));
                    }
                }
                // 申请科室
                if (registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
                } else {
                    map.put("registerSource", null);
                }
                //执行查询
                patientList = reportWriteService.findList(map);
            } else {
                // Assist reception on for a user outside their own department: the same hospital
                // and department array rule as above, with "0" when nothing was picked.
                map.put("isOpenAssist", "1");
                if(null != hospitalIDArr && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            }
        }

        map.put("patientList", patientList);

        return map;
    }
    /**
     * Pages through today's registrations of the user's main department with optional name, ID,
     * accession, queue, HIS, inpatient, item, room and appointment filters.
     */
    @Override
    public Map<String, Object> findRegisteList(Integer pageStart, String chineseName, String examineID, String accessionNumber, String prefixQueue,
                                               String hisID, String inPatientNo, String examineItem, String examineRoom, String precontractFlag) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null){
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        PageInfo<ExamineRegister> pageInfo;
        // Page size comes from the session value set at login, for example by
        // setExamineDoctorSession.
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        //限制为当天的数据
        String date = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        // The window is fixed to today from 00:00:00 to 23:59:59; dayNum from the filter dialog is
        // not used here.
        map.put("startTime", date + " 00:00:00");
        map.put("endTime", date + " 23:59:59");
        //sql参数
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("accessionNumber", accessionNumber);
        map.put("prefixQueue", prefixQueue);
        map.put("hisID", hisID);
        map.put("inPatientNo", inPatientNo);
        map.put("precontractFlag", precontractFlag);
        //检查项目
        if(examineItem != null && !"".equals(examineItem)){
            // The item filter is a comma list with spaces removed; an empty string sends null so
            // items are not filtered.
            map.put("examineItem", examineItem.replace(" ","").split(","));
        }else{
            map.put("examineItem", null);
        }
        //检查室
        map.put("examineRoom", examineRoom);

        //分页
        map.put("pageStart", pageStart);
        // pageStart is passed as received; after the query it is replaced with pageNum - 1 from
        // PageHelper, whose pageNum counts from 1, so page 3 comes back as pageStart 2.
        map.put("pageSize", pageSize);

        // 科室参数定义的中午时间
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        // Same noon rule as patientList: middleDateType is set to 1 only when a MiddleDate row
        // exists and the time has passed.
        if(null != middleDateDepPara){
            if(null != middleDateDepPara.getParaValue() && !"".equals(middleDateDepPara.getParaValue())){
                middleDate = middleDateDepPara.getParaValue();
            }
            // 中午判断时间
            Date timeNow = new Date();
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0,10) + " " + middleDate,"yyyy-MM-dd HH:mm");
            //当前时间大于中午时间，设置中午标识为1
            if(timeNow.getTime() >= middleDateDate.getTime()){
                map.put("middleDateType", 1);
            }
        }
        map.put("middleDate", middleDate);

        pageInfo = reportWriteService.findRegisteListPage(map);

        // totalCount is the total row count for all pages, and examineRegisterList holds only this
        // page's rows.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("examineRegisterList", pageInfo.getList());

        return map;
    }
	
	/**
	 * Opens a record from the worklist. It checks that the record fits this room, works out
	 * whether a confirm prompt and an unlock icon are needed, may advance the record's state, and
	 * returns the record enriched with images, coordinates, URLs and dictionaries.
	 */
	@Override
	public Map<String, Object> dbClickExamine(Long examineID) 
	{
		//用户实体
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null)
		{
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		
		//书写医生用户实体
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		// A missing writer is replaced by an empty SysUserInfo so the writer name comparisons
		// below compare against null instead of throwing.
		if(sessionWriter==null){
			sessionWriter=new SysUserInfo();
		}
		
		//当前登录的机房
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		
		//当前用户的机房参数
		Long hospitalID = sessionDept.getHospitalID();        //用户登录的院区ID
		// Unlike most methods, hospital and department come from the session department rather
		// than the session user, while the assist IDs and MAC still come from the user.
		Long departmentID = sessionDept.getDepID();           //用户登录的机房ID
		Long assistHospitalID = sessionUser.getAssistHospitalID();//用户协助诊断的院区ID
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();//用户协助诊断的机房ID
		String mac = sessionUser.getMacAddress(); //用户机器的Mac地址  
		//返回值
		Map<String, Object> map = Maps.newHashMap();
		
		//如果选择的患者信息为空，则不执行
		if(examineID != null && !examineID.equals(0L))
		{
			//通过examineID，查找检查信息对象
			ExamineRegister examineRegister =  reportWriteService.findByExamineID(examineID);
			//获取状态
			Integer state = examineRegister.getState();
			// These flags start closed and only the checks below open them. The branch that
			// follows depends on whether the record belongs to the user's assist hospital and
			// department: a match takes the local path, otherwise the assist path, which reads the
			// room parameters of the record's own department.
			String isConfirmWindow = "0";      //是否存在确认弹窗
			String isCallWindow = "0";         //是否存在编辑弹窗
			String tipMessage = "";  		   //确认弹窗提示语
			String tipMessage2 = "";           //报告锁定无法编辑提示语
			String isUnLock = "";              //是否具备锁定图标
			
			//清除会话中存储的图像
			baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
			//清除会话中存储的视频图像
			baseService.getSession().removeAttribute("sessionImage_WebUISVoide_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
			
			//获取该机房的工作模式
			String workModeXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"WorkMode");
			
			//检查所在的院区、机房，是否与当前用户协助诊断的院区及机房一致
			if(examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() &&
					examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue())
			{
				//检查来源标记
				String registerSourceXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"PatSource");
				//校验来源
				if(registerSourceXML != null && !"".equals(registerSourceXML))
				{
					//检查患者的来源和检查来源，均不为空的情况下
					if((examineRegister.getRegisterSource() != null && !"".equals(examineRegister.getRegisterSource()) && 
							examineRegister.getRegSource() != null && !"".equals(examineRegister.getRegSource())))
					{
						// Both source codes of the record must occur in the machine's PatSource
						// text. indexOf is a substring test, so source "1" is also accepted when
						// the list holds "10". Records missing either source, or a machine with no
						// sources configured, skip the check.
						if((registerSourceXML.indexOf(examineRegister.getRegisterSource()) == -1) || 
								(registerSourceXML.indexOf(examineRegister.getRegSource()) == -1))
						{
							//获取字典表
							String registerSource = baseService.getSessionSysDepDataDicContentSplit(hospitalID,departmentID,"SourceFlag",registerSourceXML,",");
							// The error lists the allowed sources by their dictionary names,
							// joined with commas, instead of the raw codes.
							String msg = "该患者不能在此机房检查，当前机房只支持来源标记为“"+registerSource+"”的患者!";
							throw new ControllerException(msg);
						}
					}
				}
				//检查项目
				String examineItemXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineItem");
				// The record's examine item must occur in the machine's ExamineItem text, again as
				// a substring.
				if(examineItemXML.indexOf(examineRegister.getExamineItem()) == -1)
				{
					//获取字典表
					String examineItem = baseService.getSessionSysDepDataDicContentSplit(hospitalID,departmentID,"ExamineItem",examineItemXML,",");
					String msg = "该患者不能在此机房检查，当前机房只支持检查项目为“"+examineItem+"”的患者!";
					throw new ControllerException(msg);
				}
				//检查医生、书写医生
				if(StringUtils.isNotBlank(examineRegister.getExamineDoctor()) || StringUtils.isNotBlank(examineRegister.getWriteDoctor()))
				{
					//同步操作
					if("0".equals(workModeXML) || "同步".equals(workModeXML))
					{
						//医生姓名
						String examineDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
						// In synchronous work mode ("0" or "同步") both the examine doctor and the
						// write doctor already on the record are checked. Names are looked up
						// first so the prompt can show them even when only one doctor differs.
						String writeDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
						boolean examineFlag = true;
						// An empty examine doctor on the record never blocks; only a set doctor
						// that differs from the session user clears examineFlag.
						if(examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor()))
						{
							//影像工作站-检查医生
							//按userName或loginName比较
							if("1".equals("1"))
							{
								// Compared by display name, since the literal test always holds.
								if(!examineRegister.getExamineDoctor().equals(sessionUser.getUserName()))
								{
									//不是同一个用户
									examineFlag = false;
								}
							}
							else
							{
								if(!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName()))
								{
									//不是同一个用户
									examineFlag = false;
								}
							}
						}
						boolean writeFlag = true;
						// The write doctor is compared with the session writer, which is the empty
						// placeholder when no writer is logged in, so any set write doctor then
						// counts as a mismatch.
						if(examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor()))
						{
							//影像工作站-书写医生
							//按userName或loginName比较
							if("1".equals("1"))
							{
								if(!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
								{
									//不是同一个用户
									writeFlag = false;
								}
							}
							else
							{
								if(!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
								{
									//不是同一个用户
									writeFlag = false;
								}
							}
						}
						//如果不符合检查、书写用户
						if(!examineFlag || !writeFlag)
						{
							// A mismatch does not stop the method; it only asks the page to show
							// this question with both names.
							tipMessage = "该报告检查医生为“"+examineDoctorName+"”、书写医生为“"+writeDoctorName+"”，是否立即解锁？";
							isConfirmWindow = "1";
						}
					}
					else
					{
						//状态为150、160、165时，校验书写医生
						if(examineRegister.getState() == 150 || examineRegister.getState() == 160 || examineRegister.getState() == 165)
						{
							//书写医生姓名
							String writeDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
							// In asynchronous mode only records in the writing states 150, 160 or
							// 165 are checked, and only against the write doctor.
							boolean writeFlag = true;
							if(examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor()))
							{
								//影像工作站-书写医生
								//按userName或loginName比较
								if("1".equals("1"))
								{
									if(!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
									{
										//不是同一个用户
										writeFlag = false;
									}
								}
								else
								{
									if(!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
									{
										//不是同一个用户
										writeFlag = false;
									}
								}
							}
							//如果不符合书写用户
							if(!writeFlag)
							{
								tipMessage = "该报告书写医生为“"+writeDoctorName+"”，是否立即解锁？";
								isConfirmWindow = "1";
							}
						}
					}
				}
				
				//当前用户是否具备解锁权限
				boolean result = baseService.IsExistedRightByID(3L);
				// Right ID 3 is the unlock right; without it the page gets isUnLock "0" and the
				// no-permission message to show next to the prompt.
				if(result)
				{
					isUnLock = "1";
				}
				else
				{
					isUnLock = "0";
					tipMessage2 = "暂无解锁权限!";
				}
				
				//报告状态为0、20、30、40时弹出编辑窗口
				if(state == 0 || state == 20 || state == 30 || state == 40)
				{
					// Records still waiting (0, 20, 30, 40) only open the edit window and keep
					// their state.
					isCallWindow = "1";
				}
				else
				{
					//状态小于160时，按工作模式变更状态
					if(state < 160)
					{
						// Other states below 160 are moved on by the synchronous or asynchronous
						// update for the work mode. This runs even when a confirm prompt was
						// raised above; records at 160 or higher are left as they are.
						if("0".equals(workModeXML) || "同步".equals(workModeXML))
						{
							reportWriteService.synchronousByObject(examineRegister);
						}
						else
						{
							reportWriteService.asynchronousByObject(examineRegister);
						}
					}
					isCallWindow = "0";
				}
				
			}
			else
			{
				//检查来源标记
				String registerSourceXML = baseService.getSysLocalParam(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),mac,"PatSource");
				//校验来源
				if(registerSourceXML != null && !"".equals(registerSourceXML))
				{
					//检查患者的来源和检查来源，均不为空的情况下
					if( (examineRegister.getRegisterSource() != null && !"".equals(examineRegister.getRegisterSource()) && 
							examineRegister.getRegSource() != null && !"".equals(examineRegister.getRegSource())))
					{
						// Assist path: the same source check, but the allowed list comes from the
						// record's own department parameters for this MAC, while the dictionary
						// names in the message use the session department.
						if( (registerSourceXML.indexOf(examineRegister.getRegisterSource()) == -1) || 
								(registerSourceXML.indexOf(examineRegister.getRegSource()) == -1))
						{
							//获取字典表
							String registerSource = baseService.getSessionSysDepDataDicContentSplit(hospitalID,departmentID,"SourceFlag",registerSourceXML,",");
							String msg = "该患者不能在此机房检查，当前机房只支持来源标记为“"+registerSource+"”的患者!";
							throw new ControllerException(msg);
						}
					}
				}
				//检查项目
				String examineItemXML = baseService.getSysLocalParam(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),mac,"ExamineItem");
				// The item check is skipped when the record's department has no ExamineItem
				// setting for this machine.
				if(examineItemXML != null && examineItemXML.indexOf(examineRegister.getExamineItem()) == -1)
				{
					//获取字典表
					String examineItem = baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"ExamineItem",examineItemXML,",");
					String msg = "该患者不能在此机房检查，当前机房只支持检查项目为“"+examineItem+"”的患者!";
					throw new ControllerException(msg);
				}
				//协助诊断信息
				ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
				
				//如果当前存在协助诊断
				if(reportInfoAssist != null && reportInfoAssist.getAssistExamineDoctor() != null && !"".equals(reportInfoAssist.getAssistExamineDoctor()))
				{
					//影像工作站-协助诊断医生
					//按userName或loginName比较
					if("1".equals("1"))
					{
						// When an assist examine doctor is recorded, the user must match its
						// assist hospital, department and display name; any difference raises the
						// unlock prompt with that doctor's name.
						if( (assistHospitalID.longValue() != reportInfoAssist.getaEHospitalID().longValue()) || 
								(assistDepartmentID.longValue() != reportInfoAssist.getaEDepartmentID().longValue()) ||
								(!sessionUser.getUserName().equals(reportInfoAssist.getAssistExamineDoctor())))
						{
							//协助诊断医生姓名
							String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), reportInfoAssist.getAssistExamineDoctor());
							isConfirmWindow = "1";
							tipMessage = "该报告协助诊断医生为“"+examineDoctorName+"”，是否立即解锁？";
						}
					}
					else
					{
						if( (assistHospitalID.longValue() != reportInfoAssist.getaEHospitalID().longValue()) || 
								(assistDepartmentID.longValue() != reportInfoAssist.getaEDepartmentID().longValue()) ||
								(!sessionUser.getLoginName().equals(reportInfoAssist.getAssistExamineDoctor())))
						{
							//协助诊断医生姓名
							String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), reportInfoAssist.getAssistExamineDoctor());
							isConfirmWindow = "1";
							tipMessage = "该报告协助诊断医生为“"+examineDoctorName+"”，是否立即解锁？";
						}
					}
				}
				//报告状态为0、20、30、40时弹出编辑窗口
				if(state == 0 || state == 20 || state == 30 || state == 40)
				{
					// Same waiting-state rule as the local path, but state changes use the assist
					// variants of the synchronous and asynchronous updates.
					isCallWindow = "1";
				}
				else
				{
					isCallWindow = "0";
					//状态小于160时，按工作模式变更状态
					if(state < 160)
					{
						if("0".equals(workModeXML) || "同步".equals(workModeXML))
						{
							reportWriteService.synchronousAssistByObject(examineRegister);
						}
						else
						{
							reportWriteService.asynchronousAssistByObject(examineRegister);
						}
					}
				}
				//当前用户是否具备解锁权限
				boolean result = baseService.IsExistedRightByID(3L);
				if(result)
				{
					isUnLock = "1";
				}
				else
				{
					isUnLock = "0";
					tipMessage2 = "暂无解锁权限!";
				}
			}
			
			//获取活检标签字典
			List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"Biopsylabel",examineRegister.getExamineItem());
			
			//获取活检单位字典
			List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),"BiopsylabelUnit",examineRegister.getExamineType());
			
			// The biopsy dictionaries are keyed by the record's hospital, department, item and
			// type, so labels follow the record rather than the user.
			map.put("biopsylabeUnitList", biopsylabeUnitList);
			map.put("biopsylabeList", biopsylabeList);
			map.put("isConfirmWindow", isConfirmWindow);
			map.put("isCallWindow", isCallWindow);
			map.put("tipMessage", tipMessage);
			map.put("tipMessage2", tipMessage2);
			map.put("isUnLock", isUnLock);
			
			//报告项目的信息
			String reportItem[] = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
			
			//活检标本信息
			examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
			//图像列表
			examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineID()));
			//上次输入的内镜编号
			examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
			//上次输入的手术护士
			examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
			//获取当前检查项目的坐标参数
			examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID,departmentID,mac,examineRegister.getExamineItem(),"ItemCoordinates"));
			//是否启用病理
			String isHasPathology = baseService.getIsHasPathology();
			//补充患者历史检查的个数
			examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
			
			//保存服务费用
			saveServiceFee(examineRegister);
			
			//补充回调URL
			examineRegister.setCallBackURL(sessionUser.getSystemURL()+"/reportwrite/reportWrite/loadImageReceive?view=1");
			//补充图片服务地址
			examineRegister.setImageURL(baseService.getFileURL(hospitalID,departmentID,1));
			//补充图片浏览地址
			examineRegister.setImageViewURL(baseService.getFileURL(hospitalID,departmentID,2).replaceAll("", ""));
			
			// isHasPathology and reportItem go to the page alongside the enriched record.
			map.put("isHasPathology", isHasPathology);
			map.put("reportItem", reportItem);
	        map.put("examineRegister", examineRegister);
		}
		else
		{
			// A null or zero examineID never reaches the checks above.
			throw new ControllerException("请选择需要操作的患者!");
		}
		return map;
	}


    /**
     * Finds records by a typed query and, when exactly one matches, applies the same room, doctor
     * and unlock checks as dbClickExamine before moving the record to examination.
     */
    @Override
    public Map<String, Object> quickExamine(Integer queryType, String queryParam) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        // Unlike the worklist methods, the user's assist IDs are not read; queries and parameters
        // use the main hospital and department.
        if (sessionUser == null)
            throw new ControllerException("用户登录已过时，请重新登录!");

        SysUserInfo sessionWriter = this.baseService.getSessionWriter();
        if (sessionWriter == null) {
            // A missing writer becomes an empty placeholder so writer comparisons see null names.
            sessionWriter = new SysUserInfo();
        }
        Map<String, Object> map = Maps.newHashMap();


        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String workModeXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");


        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("queryType", queryType);
        map.put("queryParam", queryParam);

        List<ExamineRegister> patientList = Lists.newArrayList();
        // queryType 1 searches without a date window; 2 and 3 add the dayNum window used by the
        // worklist; any other value searches like type 1.
        if (queryType.intValue() == 1) {
            patientList = this.reportWriteService.findData(map);
        } else if ((queryType.intValue() == 2) || (queryType.intValue() == 3)) {
            String dayNum = (String) this.baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
            String date = DateUtil.getDate();
            if ((dayNum == null) || ("".equals(dayNum))) {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else if (!"0".equals(dayNum)) {
                // Same day window as patientList: dayNum "3" passes -2 to getTheDateStr and the
                // end stays today at 23:59:59.
                map.put("startTime", DateUtil.getTheDateStr(1 - Integer.valueOf(dayNum).intValue()) + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            }
            patientList = this.reportWriteService.findData(map);
        } else {
            patientList = this.reportWriteService.findData(map);
        }
        // No match throws. More than one match returns the list with every flag "0" and changes
        // nothing, so the page can let the user pick.
        if (patientList.size() <= 0) {
            throw new ControllerException("暂无此查询记录!");
        } else if (patientList.size() == 1) {
            ExamineRegister examineRegister = patientList.get(0);
            String isConfirmWindow = "0";
            String tipMessage = "";
            boolean examineFlag = true;
            boolean writeFlag = true;


            // The single record is enriched before the deleted-state check, so a deleted record
            // still costs these lookups before the throw.
            examineRegister.setBiopsylabelList(this.reportWriteService.findStudyInfoBiopsylabelString(examineRegister.getExamineID()));
            examineRegister.setImageList(this.reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
            examineRegister.setItemCoordinates(this.baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));
            examineRegister.setHistoryCount(this.baseService.getHistoryCount(examineRegister));
            examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
            examineRegister.setImageURL(this.baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(1)));
            examineRegister.setImageViewURL(this.baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(2)));

            // State -1 marks a deleted examine, which this method refuses to open.
            if (examineRegister.getState().intValue() == -1) {
                throw new ControllerException("已删除的检查不能进行操作!");
            }

            String registerSourceXML = this.baseService.getSysLocalParam(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), mac, "PatSource");
            // The condition holds when the machine has no sources configured, when either of the
            // record's sources is missing, or when both occur in the configured text. Only a
            // record with both sources set and one of them not found falls to the error at the
            // end.
            if ((registerSourceXML == null) || ("".equals(registerSourceXML)) || (examineRegister.getRegisterSource() == null) || ("".equals(examineRegister.getRegisterSource())) || (examineRegister.getRegSource() == null)
                || ("".equals(examineRegister.getRegSource()))
                || ((registerSourceXML.indexOf(examineRegister.getRegisterSource()) != -1) && (registerSourceXML.indexOf(examineRegister.getRegSource()) != -1))) {


                String examineItemXML = this.baseService.getSysLocalParam(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), mac, "ExamineItem");
                // The examine item must occur in the ExamineItem text of the record's department
                // for this MAC; the message uses the session department's dictionary names.
                if (examineItemXML.indexOf(examineRegister.getExamineItem()) == -1) {
                    String examineItem = this.baseService.getSessionSysDepDataDicContentSplit(hospitalID, departmentID, "ExamineItem", examineItemXML, ",");
                    String msg = "该患者不能在此机房检查，当前机房只支持检查项目为“" + examineItem + "”的患者!";
                    throw new ControllerException(msg);
                }

                if ((StringUtils.isNotBlank(examineRegister.getExamineDoctor())) || (StringUtils.isNotBlank(examineRegister.getWriteDoctor()))) {
                    // Same doctor rules as dbClickExamine: in synchronous mode compare both
                    // doctors, otherwise compare only the writer while the record is in 150, 160
                    // or 165.
                    if (("0".equals(workModeXML)) || ("同步".equals(workModeXML))) {
                        String examineDoctorName = this.baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
                        String writeDoctorName = this.baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                        if ((examineRegister.getExamineDoctor() != null) && (!"".equals(examineRegister.getExamineDoctor()))) {
                            if ("1".equals("1")) {
                                if (!examineRegister.getExamineDoctor().equals(sessionUser.getUserName()))
                                    examineFlag = false;
                            } else {
                                if (!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName()))
                                    examineFlag = false;
                            }
                        }
                        if ((examineRegister.getWriteDoctor() != null) && (!"".equals(examineRegister.getWriteDoctor()))) {
                            if ("1".equals("1")) {
                                if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
                                    writeFlag = false;
                            } else {
                                if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
                                    writeFlag = false;
                            }
                        }
                        if ((!examineFlag) || (!writeFlag)) {
                            tipMessage = "该报告检查医生为“" + examineDoctorName + "”、书写医生为“" + writeDoctorName + "”，是否立即解锁？";
                            isConfirmWindow = "1";
                        }
                    } else {
                        if ((examineRegister.getState().intValue() == 150) || (examineRegister.getState().intValue() == 160) || (examineRegister.getState().intValue() == 165)) {
                            String writeDoctorName = this.baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                            if ((examineRegister.getWriteDoctor() != null) && (!"".equals(examineRegister.getWriteDoctor()))) {
                                if ("1".equals("1")) {
                                    if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
                                        writeFlag = false;
                                } else {
                                    if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
                                        writeFlag = false;
                                }
                            }
                            if (!writeFlag) {
                                tipMessage = "该报告书写医生为“" + writeDoctorName + "”，是否立即解锁？";
                                isConfirmWindow = "1";
                            }
                        }
                    }
                }

                // Only when both comparisons passed is the record started, and only if its state
                // is below 160. A mismatch leaves the state unchanged and returns the prompt text
                // instead.
                if ((examineFlag) && (writeFlag)) {
                    if (examineRegister.getState().intValue() < 160)
                        this.reportWriteService.aheadExamine(examineRegister);
                } else {
                    isConfirmWindow = "1";
                    map.put("tipMessage", tipMessage);
                }
                map.put("isConfirmWindow", isConfirmWindow);

                // The report items here come from the machine's examine type and item settings
                // rather than from the record.
                String[] reportItem = this.baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineTypeXML, examineItemXML);

                // Right ID 3 again decides whether the unlock icon is shown.
                boolean result = this.baseService.IsExistedRightByID(3L);
                if (result) {
                    map.put("isUnLock", "1");
                } else {
                    map.put("isUnLock", "0");
                    map.put("tipMessage2", "暂无解锁权限!");
                }

                String isHasPathology = this.baseService.getIsHasPathology();

                examineRegister.setLastEndoscapicNO(this.baseService.getLastEndoscapicNO());
                examineRegister.setLastOperaNurses(this.baseService.getLastOperaNurses());


                // Biopsy labels use the session hospital and department, but biopsy units use the
                // record's.
                List<SysDepDataDic> biopsylabeList = this.baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
                        "Biopsylabel", examineRegister.getExamineItem());

                List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());


                map.put("biopsylabeUnitList", biopsylabeUnitList);
                map.put("biopsylabeList", biopsylabeList);
                map.put("isHasPathology", isHasPathology);
                map.put("reportItem", reportItem);
                map.put("isCallWindow", "0");
                map.put("patientList", patientList);

                // The service fee is recorded only on this single-match path, and only when
                // payState is on.
                saveServiceFee(examineRegister);
            } else {
                // Reached only when the source check above failed; the allowed sources are shown
                // by dictionary name.
                String registerSource = this.baseService.getSessionSysDepDataDicContentSplit(hospitalID, departmentID, "SourceFlag", registerSourceXML, ",");
                String msg = "该患者不能在此机房检查，当前机房只支持来源标记为“" + registerSource + "”的患者!";
                throw new ControllerException(msg);
            }
        } else {
            // Several matches: the page gets the list with every prompt flag off.
            map.put("isConfirmWindow", "0");
            map.put("isCallWindow", "0");
            map.put("isUnLock", "0");
            map.put("patientList", patientList);
        }
        return map;
    }

    @Override
    public void confirmOK(Long examineID) {
        // Runs after the user confirms the unlock prompt and takes the record over for the current
        // user.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }


        ExamineRegister oldExamineRegister = this.reportWriteService.findByExamineID(examineID);
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();

        String mac = sessionUser.getMacAddress();

        // Below 100 the exam has not started. The record is call-verified, then its doctors are
        // set to the session user and writer, the report lock flag is set, and the old start and
        // write times are kept.
        if (oldExamineRegister.getState() < 100) {
            SysUserInfo sessionWriter = baseService.getSessionWriter();
            if (sessionWriter == null) {
                sessionWriter = new SysUserInfo();
            }
            String examineRoomXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
            // A fresh record carries only the fields to write, so updateConfirm does not overwrite
            // other columns with stale values.
            ExamineRegister examineRegister = new ExamineRegister();
            examineRegister.setExamineID(oldExamineRegister.getExamineID());
            examineRegister.setHaveCall(oldExamineRegister.getHaveCall());
            examineRegister.setPrecontract("检查");
            // callVerify runs with the copied call flag and precontract text before the state and
            // timestamps are filled in; the same object then goes to updateConfirm.
            this.reportWriteService.callVerify(examineRegister);
            examineRegister.setState(oldExamineRegister.getState());
            examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
            examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
            examineRegister.setWriteStart(oldExamineRegister.getWriteStart());
            examineRegister.setReportLockFlag(1);
            examineRegister.setExamineRoom(examineRoomXML);
            examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
            // With no writer logged in the placeholder gives a null write doctor ID and name.
            examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
            if ("1".equals("1")) {
                examineRegister.setExamineDoctor(sessionUser.getUserName());
                examineRegister.setWriteDoctor(sessionWriter.getUserName());
            } else {
                examineRegister.setExamineDoctor(sessionUser.getLoginName());
                examineRegister.setWriteDoctor(sessionWriter.getLoginName());
            }
            this.reportWriteService.updateConfirm(examineRegister);
        } else {
            // At 100 or above the record moves on by work mode, using the assist variants when it
            // belongs to another department, and then aheadExamine is applied.
            String workModeXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");
            if ((oldExamineRegister.getHospitalID().longValue() == assistHospitalID.longValue()) && (oldExamineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue())) {
                if (("0".equals(workModeXML)) || ("同步".equals(workModeXML)))
                    this.reportWriteService.synchronousByObject(oldExamineRegister);
                else {
                    this.reportWriteService.asynchronousByObject(oldExamineRegister);
                }
            } else if (("0".equals(workModeXML)) || ("同步".equals(workModeXML)))
                this.reportWriteService.synchronousAssistByObject(oldExamineRegister);
            else {
                this.reportWriteService.asynchronousAssistByObject(oldExamineRegister);
            }
            this.reportWriteService.aheadExamine(oldExamineRegister);
        }
    }

    @Override
    public Map<String, Object> moreCondition() {

        // Returns the data for the filter dialog: selectable work states, examine doctors, and the
        // filter values currently saved in the session.
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        Map<String, Object> map = Maps.newHashMap();
        List<SysDataDic> stateList = this.baseService.getSessionSysDataDicList("WorkState");
        List<SysDataDic> workStateList = Lists.newArrayList();
        for (int i = 0; i < stateList.size(); i++) {
            SysDataDic sysDataDic = stateList.get(i);
            // The dictionary codes -1, 10, 180 and 190 are never offered as filter states.
            if ((sysDataDic.getDataDicValueCode().equals("-1")) || (sysDataDic.getDataDicValueCode().equals("10")) || (sysDataDic.getDataDicValueCode().equals("180"))
                || (sysDataDic.getDataDicValueCode().equals("190"))) {
                continue;
            }
            workStateList.add(sysDataDic);
        }


        // Examine doctors of the main department with role code 5.
        List<SysUserInfo> examineDoctorList = this.baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
        String examineDoctor = (String) this.baseService.getSession().getAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
        // With no saved doctor filter the dialog preselects the session user's display name.
        if ((examineDoctor == null) || ("".equals(examineDoctor))) {
            if ("1".equals("1")) {
                map.put("examineDoctor", sessionUser.getUserName());
            } else {
                map.put("examineDoctor", sessionUser.getLoginName());
            }
        } else {
            map.put("examineDoctor", examineDoctor);
        }


        String dayNum = (String) this.baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
        // With no saved value the day count defaults to the integer 1; a saved value is returned
        // as the stored string.
        if ((dayNum == null) || ("".equals(dayNum)))
            map.put("dayNum", Integer.valueOf(1));
        else {
            map.put("dayNum", dayNum);
        }

        String workState = (String) this.baseService.getSession().getAttribute("moreCondition_workState_" + sessionUser.getLoginName());
        if ((workState == null) || ("".equals(workState)))
            map.put("state", null);
        else {
            map.put("state", workState);
        }

        String mac = sessionUser.getMacAddress();
        String examineItemXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        // The machine's configured item list is sent as raw text under examineItemList, and the
        // user's saved choice under examineItem.
        map.put("examineItemList", examineItemXML);

        String examineItem = (String) this.baseService.getSession().getAttribute("moreCondition_examineItem_" + sessionUser.getLoginName());
        if (StringUtil.isValid(examineItem)) {
            map.put("examineItem", examineItem);
        } else {
            map.put("examineItem", null);
        }
        map.put("workStateList", workStateList);
        map.put("examineDoctorList", examineDoctorList);
        return map;
    }

    @Override
    public void moreCondiSave(String workState, String examineDoctor, String examineItem, Integer dayNum) {
        // Saves the four dialog values under keys ending in the login name, so each user of a
        // shared session keeps their own filter. patientList, patientBoxList and quickExamine read
        // them back.
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        this.baseService.getSession().setAttribute("moreCondition_workState_" + sessionUser.getLoginName(), workState);
        this.baseService.getSession().setAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName(), examineDoctor);
        this.baseService.getSession().setAttribute("moreCondition_examineItem_" + sessionUser.getLoginName(), examineItem);
        // The day count is stored as text, so 3 becomes "3", which the worklist methods parse back
        // with Integer.valueOf.
        this.baseService.getSession().setAttribute("moreCondition_dayNum_" + sessionUser.getLoginName(), dayNum + "");
    }

    /**
     * 立即检查 haveCall=0
     */
    @Override
    public Map<String, Object> immediaExamine(Long examineID) {
        // Starts an exam at once. After the same doctor checks as quickExamine it call-verifies
        // with haveCall 0 and advances the state, or turns a finished record into an additional
        // examine.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        SysUserInfo sessionWriter = baseService.getSessionWriter();
        if (sessionWriter == null) {
            sessionWriter = new SysUserInfo();
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        String mac = sessionUser.getMacAddress();
        String workModeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        // Cached images for this examine on this machine are cleared so the page reloads them from
        // storage.
        baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        // Report items come from the record's own department, type and item.
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
        String isConfirmWindow = "0";
        String tipMessage = "";
        boolean examineFlag = true;
        boolean writeFlag = true;
        if (StringUtils.isNotBlank(examineRegister.getExamineDoctor()) || StringUtils.isNotBlank(examineRegister.getWriteDoctor())) {
            // Synchronous mode compares both doctors; a mismatch only prepares the prompt text
            // with both names.
            if ("0".equals(workModeXML) || "同步".equals(workModeXML)) {
                String strExamineDoctor = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
                String strWriteDoctor = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());

                if (examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor())) {
                    if ("1".equals("1")) {
                        if (!examineRegister.getExamineDoctor().equals(sessionUser.getUserName())) {
                            examineFlag = false;
                        }
                    } else {
                        if (!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName())) {
                            examineFlag = false;
                        }
                    }
                }
                if (examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor())) {
                    if ("1".equals("1")) {
                        if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName())) {
                            writeFlag = false;
                        }
                    } else {
                        if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName())) {
                            writeFlag = false;
                        }
                    }
                }
                if (!examineFlag || !writeFlag) {

                    tipMessage = "该报告检查医生为“" + strExamineDoctor + "”、书写医生为“" + strWriteDoctor + "”，是否立即解锁？";
                    isConfirmWindow = "1";
                }

            } else {
                // Asynchronous mode checks only the writer, and only in the writing states 150,
                // 160 or 165.
                if (examineRegister.getState() == 150 || examineRegister.getState() == 160 || examineRegister.getState() == 165) {
                    String strWriteDoctor = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                    if (examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor())) {
                        if ("1".equals("1")) {
                            if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName())) {
                                writeFlag = false;
                            }
                        } else {
                            if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName())) {
                                writeFlag = false;
                            }
                        }
                    }
                    if (!writeFlag) {

                        tipMessage = "该报告书写医生为“" + strWriteDoctor + "”，是否立即解锁？";
                        isConfirmWindow = "1";
                    }
                }

            }
        }
        // With both checks passed, records below 160 are call-verified with haveCall 0 and
        // precontract text, moved on by work mode (assist variants for other departments), then
        // started by aheadExamine.
        if (examineFlag && writeFlag) {
            if (examineRegister.getState() < 160) {
                examineRegister.setHaveCall(0);
                examineRegister.setPrecontract("检查");
                reportWriteService.callVerify(examineRegister);
                if (examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
                    if ("0".equals(workModeXML) || "同步".equals(workModeXML)) {
                        reportWriteService.synchronousByObject(examineRegister);
                    } else {
                        reportWriteService.asynchronousByObject(examineRegister);
                    }
                } else {
                    if ("0".equals(workModeXML) || "同步".equals(workModeXML)) {
                        reportWriteService.synchronousAssistByObject(examineRegister);
                    } else {
                        reportWriteService.asynchronousAssistByObject(examineRegister);
                    }
                }
                reportWriteService.aheadExamine(examineRegister);
            } else if (examineRegister.getState() > 165) {//补检
                additionalExamineByObject(examineRegister);
            }
        } else {
            // A failed check leaves the record untouched and returns the prompt.
            isConfirmWindow = "1";
            map.put("tipMessage", tipMessage);
        }
        map.put("isConfirmWindow", isConfirmWindow);
        // Right ID 3 decides whether the unlock icon is shown.
        boolean result = baseService.IsExistedRightByID(3l);
        if (result) {
            map.put("isUnLock", "1");
        } else {
            map.put("isUnLock", "0");
            map.put("tipMessage2", "暂无解锁权限!");
        }
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        String isHasPathology = baseService.getIsHasPathology();
        examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
        examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());
        List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        //保存已增加的服务费用
        saveServiceFee(examineRegister);
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("isCallWindow", "0");
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 检查验证
     */
    @Override
    public Map<String, Object> callVerify(Long examineID) {
        // Marks a patient as called in this room. It refuses records whose report writing has
        // begun and records already assigned to another examine doctor.
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        // State 160 and above means report writing has started, so the call is rejected.
        if (examineRegister.getState() >= 160) {
            throw new ControllerException("报告已书写开始的患者不能进行操作!");
        } else {
            // An empty examine doctor lets anyone call; a set one must equal the session user's
            // display name.
            if (examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor())) {
                if ("1".equals("1")) {
                    if (!examineRegister.getExamineDoctor().equals(sessionUser.getUserName())) {
                        throw new ControllerException("检查信息中检查医生不是当前检查医生的患者不能进行操作!");
                    }
                } else {
                    if (!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName())) {
                        throw new ControllerException("检查信息中检查医生不是当前检查医生的患者不能进行操作!");
                    }
                }

            }
        }
        examineRegister.setExamineID(examineID);
        // The room comes from the machine's ExamineRoom parameter, and haveCall 1 marks the record
        // as called before callVerify stores it.
        examineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);
        examineRegister.setPrecontract("检查");
        reportWriteService.callVerify(examineRegister);
        // The full stored record, with the new room and call flag, is returned to the page.
        map.put("examineRegister", examineRegister);
        return map;
    }


    /**
     * Repeats the call for a record. It stores the room and call flag, notifies Mirth when
     * enabled, and logs the change.
     */
    private void callOperation(ExamineRegister oldExamineRegister) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        // A sparse record carries only the ID, room and call flag so callVerify writes just those
        // fields.
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(oldExamineRegister.getExamineID());
        examineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);
        // The old record also gets the new room so the Mirth message reports the room the patient
        // is called to.
        oldExamineRegister.setExamineRoom(examineRoomXML);
        reportWriteService.callVerify(examineRegister);
        // getMirth() returns 1 when the Mirth interface is enabled; only then is the status sent
        // out.
        if (baseService.getMirth() == 1) {
            reportWriteService.callMirth(oldExamineRegister);
        }
        // The log compares the full stored record with the sparse update.
        String logMsg = makeLogUpdate("呼叫验证：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
            //写入日志到txt中
            logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    /**
     * 呼叫筛查
     */
    @Override
    public Map<String, Object> callScree(Long examineID) {
        // Sends the call for a record to Mirth only. No database update is made here; the sparse
        // record with room and call flag is just returned.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setExamineRoom(examineRoomXML);
        // The old record carries the machine's room into the Mirth message.
        oldExamineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);
        if (baseService.getMirth() == 1) {
            reportWriteService.callMirth(oldExamineRegister);
        }
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 查询his
     */
    @Override
    public Map<String, Object> queryHis(String hisID) {
        // Looks a record up by HIS ID without a session or input check and returns whatever the
        // service finds, null included.
        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = reportWriteService.findByHisID(hisID);
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 推迟检查 state=10
     */
    @Override
    public void delayExamine(Long examineID) {
        // Puts a patient back as delayed by writing state 10. No session check is made.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setState(10);
        reportWriteService.delayExamine(examineRegister);
        // The text log is written after the if, outside the logMsg test.
        String logMsg = makeLogUpdate("推迟检查：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
        }
        //写入日志到txt中
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
    }

    /**
     * 需要诊前准备 state=10
     */
    @Override
    public void diagBeforeReady(Long examineID) {
        // Marks that the patient needs preparation before the exam, which also writes state 10.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        // AllowExamineRoomNull defaults to "1", which clears the room. Any other non-empty value
        // keeps the room the record already had. The record's own department is read, not the
        // user's.
        String allowExamineRoomNull = "1";
        SysDepPara allowExamineRoomNullDepPara = baseService.findSysDepPara(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), "AllowExamineRoomNull");
        if (allowExamineRoomNullDepPara != null && allowExamineRoomNullDepPara.getParaValue() != null && !"".equals(allowExamineRoomNullDepPara.getParaValue())) {
            allowExamineRoomNull = allowExamineRoomNullDepPara.getParaValue();
        }
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setState(10);
        if (allowExamineRoomNull.equals("1")) {//根据运行参数
            examineRegister.setExamineRoom(null);
        } else {
            examineRegister.setExamineRoom(oldExamineRegister.getExamineRoom());
        }
        reportWriteService.diagBeforeReady(examineRegister);
        String logMsg = makeLogUpdate("需要诊前准备：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
            //写入日志到txt中
            logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    /**
     * 挂起检查 state=30
     */
    @Override
    public void hangExamine(Long examineID) {
        // Hangs an exam by writing state 30 together with the machine's current room.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setState(30);
        examineRegister.setExamineRoom(examineRoomXML);
        reportWriteService.hangExamine(examineRegister);
        String logMsg = makeLogUpdate("挂起检查：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
            //写入日志到txt中
            logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    /**
     * 复呼
     */
    @Override
    public void afterCallExamine(Long examineID) {
        // Calls the patient again through callOperation, then writes its own recall entry to both
        // logs with log type 8.
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        callOperation(oldExamineRegister);
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", "复呼患者");
        baseService.addServerLog(8, "复呼患者", examineID);
    }

	/**
	 * Finds the next waiting patient for the session user today and marks them called in this
	 * room.
	 */
	@Override
	public Map<String, Object> nextExamine(Long examineID) {
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		// 得到登录对象
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}

		Map<String, Object> map = Maps.newHashMap();

		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
        // 检查类型
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 患者来源
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        // 检查项目
        String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        // 检查室
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");

		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		// ExamineItem is split without a null check, so this method expects the machine to have
		// items configured.
		map.put("examineItem", examineItemXML.replace(" ", "").split(","));
		map.put("examineRoom", examineRoomXML);
		map.put("isOpenAssist", "0");
        // Only waiting states 0, 20 and 40 are searched, with assist reception off.
        String state = "0,20,40";
		map.put("state", state.replace(" ", "").split(","));
        // 呼叫方式
        String callType = "1";
        // callType is the literal "1", so the doctor filter is the user's display name.
        if (callType.equals("1")) {
            // 按姓名呼叫
			map.put("examineDoctor", sessionUser.getUserName().replace(" ", "").split(","));
        } else {
            // 按工号呼叫
			map.put("examineDoctor", sessionUser.getLoginName().replace(" ", "").split(","));
        }
		// The window is today from 00:00:00 to 23:59:59, regardless of the saved day count.
		map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 00:00:00");
		map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 23:59:59");
		if (registerSourceXML != null) {
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		} else {
			map.put("registerSource", null);
		}
		// The current examineID is passed so the query can choose the next record relative to it.
		map.put("examineID", examineID);
		ExamineRegister examineRegister = reportWriteService.nextExamine(map);
		// No next patient is reported with the generic "choose a patient" error.
		if (examineRegister == null) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        // 检查室
        examineRegister.setExamineRoom(examineRoomXML);
		examineRegister.setHaveCall(1);
		// The found record gets the machine's room and haveCall 1 before callVerify stores it.
		reportWriteService.callVerify(examineRegister);
        // 是否在新窗口弹出呼叫确认页面
        String isAutoPopupCallCofirm = baseService.getIsAutoPopupCallCofirm();

        // Tells the page whether to open the call confirmation page on its own.
        map.put("isAutoPopupCallCofirm", isAutoPopupCallCofirm);
		map.put("examineRegister", examineRegister);
		return map;
	}

	/**
	 * Starts an exam after an optional identity check, then returns the record enriched for the
	 * report page.
	 */
	@Override
	public Map<String, Object> startExamine(Long examineID, String chineseName, String patientSex, String birthdate) {

		Map<String, Object> map = Maps.newHashMap();

		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		String mac = sessionUser.getMacAddress();

        String workModeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");

		// The record is read before any check; a null or zero ID is not rejected here.
		ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

		// 呼叫验证：核对患者姓名、性别和出生日期
		if (StringUtils.isNotBlank(chineseName) && StringUtils.isNotBlank(patientSex) && StringUtils.isNotBlank(birthdate)) {
			// The identity check runs only when name, sex and birth date are all non-blank; then
			// each must equal the stored value exactly, including letter case and date format.
			if (!examineRegister.getChineseName().equals(chineseName) || !examineRegister.getPatientSex().equals(patientSex) || !examineRegister.getBirthdate().equals(birthdate)) {
				throw new ControllerException("呼叫验证不通过，不能进行“开始检查”操作!");
			}
		}

		// Report items and the enrichment below come from the record's own department and item.
		String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
		examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
		examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
		// 得到默认的检查部位
		examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));

		// 增加最近历次检查的数量
		examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        // 开启病理随访
        String isHasPathology = baseService.getIsHasPathology();
		// 添加最近的内镜号 
		examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
		// 添加最近的护士人数和名单
		examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
		// 设置影像回调地址
		examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        // 图片路径
		examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(1)));
        // 图片查看路径
		examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(2)));

        map.put("isHasPathology", isHasPathology);
		map.put("reportItem", reportItem);

		// The record moves on by work mode, with the assist variants when it belongs to a
		// department other than the user's assist one; aheadExamine then starts it.
		if ((examineRegister.getHospitalID().longValue() == assistHospitalID.longValue()) && (examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue())) {
            if (("0".equals(workModeXML)) || ("同步".equals(workModeXML))) {
                /**-------------------------------同步-----------------------------------*/
                reportWriteService.synchronousByObject(examineRegister);
            } else {
                /**-------------------------------异步-----------------------------------*/
                reportWriteService.asynchronousByObject(examineRegister);
            }
		} else {
            if (("0".equals(workModeXML)) || ("同步".equals(workModeXML))) {
                reportWriteService.synchronousAssistByObject(examineRegister);
            } else {
                reportWriteService.asynchronousAssistByObject(examineRegister);
            }
		}
		reportWriteService.aheadExamine(examineRegister);
        // The payment order ID of the assist record is set to the examine ID itself.
        Map<String, Object> pay = Maps.newHashMap();
        pay.put("examineID", examineID);
        pay.put("examinePayOrderID", examineID);
        reportInfoAssistService.updatePayOrderIDByExamineID(pay);

        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());

		List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        // 保存费用
        saveServiceFee(examineRegister);


		map.put("biopsylabeUnitList", biopsylabeUnitList);
		map.put("biopsylabeList", biopsylabeList);

		// Prompts and the unlock icon are all off because no lock check is made on this path.
		map.put("isConfirmWindow", "0");
		map.put("isCallWindow", "0");
		map.put("isUnLock", "0");

		map.put("examineRegister", examineRegister);

		return map;
	}

	@Override
	public void cancelExamine(Long examineID) {
		// Cancels an exam. The record goes back to state 40 with doctors, room and writer cleared
		// and the report lock released; Mirth is told when enabled.
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
        // The ID check comes after the session check, so a timed-out session is reported first.
        if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
		ExamineRegister examineRegister = new ExamineRegister();
        // 医院流水号
		examineRegister.setHisID(oldExamineRegister.getHisID());
		// Nulls are set deliberately so cancelExamine clears those columns; the patient type and
		// hospital fields are copied for the update.
		examineRegister.setExamineID(examineID);
		examineRegister.setExamineDoctor(null);
		examineRegister.setExamineDoctorID(null);
		examineRegister.setExamineRoom(null);

		examineRegister.setWriteDoctor(null);
		examineRegister.setWriteDoctorID(null);
		examineRegister.setState(40);
		examineRegister.setReportLockFlag(0);

		examineRegister.setPatientType(oldExamineRegister.getPatientType());
		examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
		examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
		examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());

		reportWriteService.cancelExamine(examineRegister);

		// These fields are set after the update only to fill the Mirth message and the log.
		examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
		examineRegister.setExamineType(oldExamineRegister.getExamineType());
		examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
		examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());

		// Mirth接口调用
        if ((!"1".equals("0")) && (baseService.getMirth() == 1)) {
            //判断是否是 mirth接口的，需要用号通知患者分诊系统
            if (!(oldExamineRegister.getHisExamineID() == null) && !"".equals(oldExamineRegister.getHisExamineID())) {
                // The Mirth call needs a non-empty HIS examine ID. StatusChangeMirthWSURL is
                // preferred; when it is missing or blank, MirthWSURL is used.
                Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
                //获取 mirth 呼号通知分诊系统 webservice 路径
                SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
                // 如果未配置状态更新，仍走原有调用webService接口的步骤
                if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
                    sysDepPara = sysDepParaMap.get("MirthWSURL");
                }
                mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
            }
        }

		// The log compares the old record with the cleared one, so the removed doctors and room
		// show as changes.
		String logMsg = this.makeLogUpdate("取消检查：", oldExamineRegister, examineRegister);
		// 只有当信息发生变化才更新数据
		if (logMsg != null) {
			reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
		}
	}

	@Override
	public Map<String, Object> updateDoctorQuery(Long examineID) {

        // Lists examine doctors (role 5) and write doctors (role 2) of the record's department so
        // the page can reassign them.
        Map<String, Object> map = Maps.newHashMap();

        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();

        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(5));
        List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(2));
		map.put("examineDoctorList", examineDoctorList);
		map.put("writeDoctorList", writeDoctorList);
		map.put("examineRegister", examineRegister);

		return map;
	}

	@Override
	public void updateDoctor(Long examineID, String examineDoctor, String writeDoctor) {
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		// Sets both doctors by name and resolves their job numbers in the record's own department.
		ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);

		ExamineRegister examineRegister = new ExamineRegister();
		examineRegister.setExamineID(examineID);

		examineRegister.setExamineDoctor(examineDoctor);
		// getSysUserJobNumberContent maps a user name to a job number within that department; a
		// name from another department gets whatever that lookup returns for no match.
		examineRegister.setExamineDoctorID(baseService.getSysUserJobNumberContent(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), examineDoctor));

		examineRegister.setWriteDoctor(writeDoctor);
		examineRegister.setWriteDoctorID(baseService.getSysUserJobNumberContent(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), writeDoctor));
		/**-----------------------------------------同步----------------------------------------*/
		reportWriteService.updateDoctor(examineRegister);

		// 清除 出报告时间和出报告的标志
		examineRegister.setPublishTime(null);
		// Changing doctors clears the publish time and flag, so the report counts as unpublished
		// again.
		examineRegister.setPublishFlag(0);
		reportWriteService.updatePublishTime(examineRegister);

		String logMsg = this.makeLogUpdate("修改医生：", oldExamineRegister, examineRegister);

		// 只有当信息发生变化才更新数据
		if (logMsg != null) {
			reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
		}
	}
	/*报告签名*/
	@Override
	public Map<String, Object> reportSigna(ExamineRegister examineRegister) {
		// Signs a report. It validates required fields by department parameters, sets the signed
		// state and times, saves the report and images, then runs the optional signature service,
		// assist audit request, critical-value scan, endoscope usage, payment, logging and Mirth
		// steps.
		Map<String,Object> map=Maps.newHashMap();
		SysUserInfo user=baseService.getSessionUser();
		if(user==null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospital=user.getHospitalID();
		Long department=user.getDepartmentID();
		String dateTimeSave=DateUtil.getDateTime();
		Date curdate=new Date();
		String mac=user.getMacAddress();
		//后台字符串utf8处理
		objectToUtf8(examineRegister);
		// The text fields were first turned from editor HTML into plain text by objectToUtf8, so
		// validation and the keyword scan see plain text.
		ExamineRegister oldExamineRegister=reportWriteService.findByExamineID(examineRegister.getExamineID());
		// Hospital and department are taken from the stored record rather than trusted from the
		// request.
		examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
		examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());
		// States 170 and above are already signed, so a second signing is refused.
		if(oldExamineRegister.getState()>=170){
			throw new ControllerException("报告已签名，请勿重复操作!");
		}
      	//是否允许阴阳性为空
        String allowMasculineHpNull="0";
        // AllowMasculineHPNull defaults to "0", which makes the positive or negative field
        // required for type "US" and the HP value required for type "ES". Other types are not
        // checked, and any other parameter value skips the check.
        SysDepPara allowMasculineHpNullSetting=baseService.findSysDepPara(hospital, department, "AllowMasculineHPNull");
        if(allowMasculineHpNullSetting!=null&&StringUtils.isNotBlank(allowMasculineHpNullSetting.getParaValue())){
        	allowMasculineHpNull=allowMasculineHpNullSetting.getParaValue();
        }
        if(allowMasculineHpNull.equals("0")){
        	if("US".equals(oldExamineRegister.getExamineType())){
        		if(StringUtils.isBlank(examineRegister.getIsMasculine())){
        			throw  new ControllerException("阴阳性不能为空!");
        		}
        	}else if("ES".equals(oldExamineRegister.getExamineType())){
        		if(StringUtils.isBlank(examineRegister.getHPValue())){
        			throw  new ControllerException("HP值不能为空!");
        		}
        	}
        }
		// Blank findings are accepted only when an AllowFindingsNull row exists and its value is
		// not "0". A missing row or "0" rejects, and a row with a null value accepts.
		if(StringUtils.isBlank(examineRegister.getFindings())){
			String allowFindingsNull="0";
			SysDepPara allowFindingsNullSetting=baseService.findSysDepPara(hospital, department, "AllowFindingsNull");
			if(allowFindingsNullSetting==null||allowFindingsNull.equals(allowFindingsNullSetting.getParaValue())){
				throw new ControllerException("检查所见不允许为空!");
			}
		}
		// Blank diagnosis follows the same rule with AllowDiagnosisNull.
		if(StringUtils.isBlank(examineRegister.getDiagnosis())){
			String allowDiagnosisNull="0";
			SysDepPara allowDiagnosisNullSetting=baseService.findSysDepPara(hospital, department, "AllowDiagnosisNull");
			if(allowDiagnosisNullSetting==null||allowDiagnosisNull.equals(allowDiagnosisNullSetting.getParaValue())){
				throw new ControllerException("检查诊断不允许为空!");
			}
		}
		// State 165 is an additional examine; only its end time is set, and the publish data is
		// cleared.
		if(oldExamineRegister.getState()==165){//追加检查
			examineRegister.setPatientType(oldExamineRegister.getPatientType());
			/* 保存日期 */
			examineRegister.setAppendExamineEnd(dateTimeSave);
			/* 清空发布时间 */
			examineRegister.setPublishTime(null);
			examineRegister.setPublishFlag(0);
			/*审核医生信息*/
			if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
				// With an audit doctor the report goes straight to 190 with audit start and end
				// both set to the save time; without one it goes to 175.
				examineRegister.setState(190);
				examineRegister.setAuditDoctorID(baseService.getSysUserJobNumberContent(hospital, department,
				        examineRegister.getAuditDoctor()));//医生信息规范化
				examineRegister.setAuditStart(dateTimeSave);
				examineRegister.setAuditEnd(dateTimeSave);
			} else {
				/*未设置审核医生*/
				examineRegister.setState(175);
			}
			reportWriteService.updateAppendExamine(examineRegister);
			reportWriteService.updatePublishTime(examineRegister);
		}else{//非追加检查
			// First-time signing: with an audit doctor, state 190 and audit fields; without one,
			// 170. Both paths set the write end time and clear the publish data.
			String workMode = baseService.getSysLocalParam(hospital, department, mac, "WorkMode");
			if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setState(190);
				// In synchronous mode the exam ends now; otherwise the stored end time is kept.
				if ("0" .equals(workMode) || "同步" .equals(workMode)) {
					/* 工作模式返回，那么检查结束时间以此时时间为基准 */
					examineRegister.setExamineEnd(curdate);// 检查时间
				} else {
					/* 非工作模式返回，那么检查结束时间沿用原检查结束时间 */
					examineRegister.setExamineEnd(oldExamineRegister.getExamineEnd());
				}
				/* 时间设置 */
				examineRegister.setWriteEnd(dateTimeSave);
				/*时间设定为保存时间*/
				examineRegister.setAppendExamineEnd(dateTimeSave);
				/*审核医生信息*/
				examineRegister.setAuditDoctorID(baseService.getSysUserJobNumberContent(hospital, department,
				        examineRegister.getAuditDoctor()));//医生信息规范化
				examineRegister.setAuditStart(dateTimeSave);
				examineRegister.setAuditEnd(dateTimeSave);
				// reportSigna stores the state and times first; the publish data is cleared in a
				// second update.
				reportWriteService.reportSigna(examineRegister);
				/*清空发布时间*/
				examineRegister.setPublishTime(null);
				/*清空发布标志*/
				examineRegister.setPublishFlag(0);
				reportWriteService.updatePublishTime(examineRegister);
			} else {	
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setState(170);//待审核
				if ("0" .equals(workMode) || "同步" .equals(workMode)) {
					/* 工作模式返回，那么检查结束时间以此时时间为基准 */
					examineRegister.setExamineEnd(curdate);// 检查时间
				} else {
					/* 非工作模式返回，那么检查结束时间沿用原检查结束时间 */
					examineRegister.setExamineEnd(oldExamineRegister.getExamineEnd());
				}
				/* 时间设置 */
				examineRegister.setWriteEnd(dateTimeSave);// 写报告结束时间
				/*时间设定为保存时间*/
				examineRegister.setAppendExamineEnd(dateTimeSave);
				reportWriteService.reportSigna(examineRegister);
				/*清空发布时间*/
				examineRegister.setPublishTime(null);
				/*清空发布标志*/
				examineRegister.setPublishFlag(0);
				reportWriteService.updatePublishTime(examineRegister);
			}
		}
		/* 保存报告 */
		examineRegister.setFuseFlag(0);// 熔断标志回写为0
		// The fuse flag is reset to 0 before the report text is saved; images and assist data are
		// then stored from the same object.
		reportWriteService.saveReport(examineRegister);/*更新报告*/
		inserStudyInfoImage(examineRegister);/*插入对应关键图像的信息*/
		 //更新助手信息
		reportWriteService.updateAssist(examineRegister);
		//电子签名认证
		String caFlag="0";
		// CaFlag "1" turns on the electronic signature step. Any failure in it throws and rolls
		// back the signing.
		SysDepPara caFlagSysDepPara=baseService.findSysDepPara(hospital, department, "CaFlag");
		if(caFlagSysDepPara!=null && StringUtils.isNotBlank(caFlagSysDepPara.getParaValue())){
			caFlag=caFlagSysDepPara.getParaValue();
		}
		if("1".equals(caFlag)){//电子签名认证
			caSignReport(examineRegister);
		}
		// AutoAssistAudit "1" raises the assist audit request flag right after signing.
		SysDepPara autoAssistAuditSysDepPara=baseService.findSysDepPara(hospital, department, "AutoAssistAudit");
		//自动请求助手审核
		if(autoAssistAuditSysDepPara!=null && "1".equals(autoAssistAuditSysDepPara.getParaValue())){
			examineRegister.setAssistAuditReqFlag(1);
			reportWriteService.updateAssistAuditReqFlag(examineRegister);
		}
		//是否开启垂危重大危急值弹窗
		String isSupExceptionReportWindow="0";
		// Findings and diagnosis are joined and scanned for every SupExceptionReport dictionary
		// name. The first name found as a substring sets the page flag for the critical-value
		// window.
		String textarea=examineRegister.getFindings()+examineRegister.getDiagnosis();
		if(StringUtils.isNotBlank(examineRegister.getFindings())||StringUtils.isNotBlank(examineRegister.getDiagnosis())){
			List<SysDepDataDic> supExceptionReportList=baseService.findSessionSysDepDataDicList(hospital, department, "SupExceptionReport");
			for(int i=0;i<supExceptionReportList.size();i++){
				SysDepDataDic sysDepDataDic=supExceptionReportList.get(i);
				if(textarea.indexOf(sysDepDataDic.getDepDataDicValueName()) != -1){
					isSupExceptionReportWindow="1";
					break;
				}
			}
		}
		// For type "ES", when MaxMeyerDataSource is set, the endoscope usage records are updated
		// from that data source.
		if("ES".equals(oldExamineRegister.getExamineType())){
			//获取尖峰时数据来源
 			SysDepPara maxMeyerDataSource=baseService.findSysDepPara(hospital, department, "MaxMeyerDataSource");
 			if(maxMeyerDataSource!=null && StringUtils.isNotBlank(maxMeyerDataSource.getParaValue())){
 				/*更新各个耗材的使用状态*/
 				reportWriteService.updateEndoscopeUsage(maxMeyerDataSource.getParaValue(),examineRegister);
 			}
		}
		/*写入缴费信息*/
		DJPay djPay=new DJPay(3L, "示例机构", ProcessEnum.REMOTE_WRITE_FEE.getName(), 3);//缴费
		// The fee is sent only when payState is on; the DJPay carries the record's hospital name,
		// type and item names filled in by pay.
		pay(oldExamineRegister, djPay);		
		/* 开启操作日志记录 */
		String logMsg=makeLogUpdate("报告签名：", oldExamineRegister, examineRegister);
		// Both the database log and the per-examine text log get the same diff text.
		if(logMsg!=null){
			reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"", logMsg);
		}
		// The literal test resolves the flag to "", so the Mirth block runs whenever Mirth is on
		// and the record has a non-blank HIS examine ID.
		String writeMirthForExamineDoneResponseWebserviceFlag="1".equals("1")?"":"0";//麦迪斯回传web服务状态修改
		if(!"1".equals(writeMirthForExamineDoneResponseWebserviceFlag)&&baseService.getMirth() == 1&&StringUtils.isNotBlank(oldExamineRegister.getHisExamineID())){
			// The Mirth message needs HIS, merge, type, stay, patient type and requesting hospital
			// fields, which the signing update did not carry, so they are copied from the stored
			// record.
			examineRegister.setHisID(oldExamineRegister.getHisID());
			examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());/*检查id*/
			examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID()); /*检查合并用的id*/
			examineRegister.setExamineType(oldExamineRegister.getExamineType()); /*检查类型*/
			examineRegister.setStayInsu(oldExamineRegister.getStayInsu());     /*是否住院*/
			examineRegister.setPatientType(oldExamineRegister.getPatientType());/*患者类型*/
			//业务委托
			examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());//委托机构
			// The web service address is read from the record's department, preferring
			// StatusChangeMirthWSURL and falling back to MirthWSURL.
			Map<String, SysDepPara> mirthSysPara=baseService.findSysDepPara(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID());/*各种配置*/
			SysDepPara StatusChangeMirthWsurlsysDepPara=mirthSysPara.get("StatusChangeMirthWSURL");
			if(StatusChangeMirthWsurlsysDepPara==null||StringUtils.isBlank(StatusChangeMirthWsurlsysDepPara.getParaValue())){
				StatusChangeMirthWsurlsysDepPara=mirthSysPara.get("MirthWSURL");/*当前科室麦迪斯的web服务地址*/
			}
			mirthUitl.getExamStatusChange(StatusChangeMirthWsurlsysDepPara,examineRegister);
		}
		// The page reads isSupExceptionReportWindow to decide whether to open the critical-value
		// form.
		map.put("isSupExceptionReportWindow", isSupExceptionReportWindow);
	    map.put("tipMessage", "操作成功!");
		return map;
	}
	private void caSignReport(ExamineRegister examineRegister) {
		// Verifies the doctor's signature, gets a time stamp for the signed content and stores
		// both with the parsed report snapshot as a signature history row. The steps must run in
		// this order because the time stamp is requested only after verification passed.
		Long hospital=examineRegister.getHospitalID();
		Long department=examineRegister.getDepartmentID();
		String signedData=examineRegister.getSignedData();
		String signInfo=examineRegister.getSignInfo();
		String doctorSignKey=examineRegister.getDoctorSignKey();
		String doctorCertId=examineRegister.getDoctorCertId();
		
		RisReportCAHistory rrch=new RisReportCAHistory();
		//1、验签
		String verifySignUrl=null;
		String caWebserviceGatewayUrl=null;
		String caWebserviceAppName=null;
		
		// BJCaSignVerifyUrl is optional here; when it is missing, verifySign gets a null URL.
		SysDepPara verifySignUrlSysDepPara=baseService.findSysDepPara(hospital, department, "BJCaSignVerifyUrl");
		if(verifySignUrlSysDepPara!=null && StringUtils.isNotBlank(verifySignUrlSysDepPara.getParaValue())){
			verifySignUrl=verifySignUrlSysDepPara.getParaValue();
		}
		// A false result stops signing with a VerifyException, which rolls the whole signing back.
		boolean verifySignResult=verifySign(signedData,signInfo,doctorSignKey,verifySignUrl);
		if(!verifySignResult){
			throw new VerifyException("签名验签失败！");
		}
		//2、获取电子签名服务参数
		SysDepPara caWebserviceGatewayUrlSysDepPara=baseService.findSysDepPara(hospital, department, "BJCaWebServiceEndpoint");
		// The endpoint and application name are both required; either missing stops signing with
		// the parameter message.
		if(caWebserviceGatewayUrlSysDepPara!=null && StringUtils.isNotBlank(caWebserviceGatewayUrlSysDepPara.getParaValue())){
			caWebserviceGatewayUrl=caWebserviceGatewayUrlSysDepPara.getParaValue();
		}else{
			throw new VerifyException("电子签名失败,请检查参数设置！");
		}
		SysDepPara caWebserviceAppNameSysDepPara=baseService.findSysDepPara(hospital, department, "BJCaWebServiceAppName");
		if(caWebserviceAppNameSysDepPara!=null && StringUtils.isNotBlank(caWebserviceAppNameSysDepPara.getParaValue())){
			caWebserviceAppName=caWebserviceAppNameSysDepPara.getParaValue();
		}else{
			throw new VerifyException("电子签名失败,请检查参数设置！");
		}
		// The history row is rebuilt from the signed JSON, so what is stored is what the doctor
		// signed.
		rrch=initRisReportCAHistory(signInfo);
		//3、创建时间戳请求并验证时间戳
		String tsRequest = WebServiceCAUtil.createTSRequest(caWebserviceGatewayUrl,caWebserviceAppName,signInfo);
		String TssData=WebServiceCAUtil.createTS(caWebserviceGatewayUrl,caWebserviceAppName,tsRequest);
	    int TsResult= WebServiceCAUtil.verifyTS(caWebserviceGatewayUrl,caWebserviceAppName,signInfo,TssData);
		// Any result other than the TS_VERIFIED index stops signing; CaStateEnum supplies the
		// message for the returned code.
		if(TsResult!=CaStateEnum.TS_VERIFIED.getIndex()){
			throw new VerifyException(CaStateEnum.getName(TsResult));
		}
		rrch.setSignInfo(signInfo);
		rrch.setDoctorCertId(doctorCertId);
		rrch.setSignedData(signedData);
		rrch.setDoctorSignKey(doctorSignKey);
		// The user ID on the record must be numeric text, since it is parsed with Long.parseLong
		// before loading the doctor's CA number and signature image.
		SysUserInfo sysUserInfo=sysUserInfoService.findByUserInfoID(Long.parseLong(examineRegister.getUserID()));
		rrch.setDoctorCaNumber(sysUserInfo.getCANumber());
		rrch.setDoctorSignImage(sysUserInfo.getImageSrc());
		rrch.setTssData(TssData);
		reportWriteService.insertRisReportCAHistory(rrch);	
	}
	private boolean verifySign(String signedData, String signInfo, String doctorSignKey, String verifySignUrl) {
		// Posts a JSON request {type, version, data} with the signature, digest algorithm, content
		// and certificate. It returns true only when retCode is 0 and VREIFYRESULT is "1".
		JSONObject playInfo=new JSONObject();
		playInfo.put("type", "VERIFYSIGN");
		playInfo.put("version", "1.0");
		JSONObject moduleInfo=new JSONObject();
		moduleInfo.put("SIGNVALUE", signedData);
		moduleInfo.put("DIGESTALG", "SHA1");
		try {
			// The content is Base64 of its GBK bytes with any CRLF pairs removed, so the service
			// checks the same bytes the client signed.
			moduleInfo.put("PLAIN", Base64.getEncoder().encodeToString(signInfo.getBytes("GBK")).replaceAll("\r\n", ""));
		} catch (UnsupportedEncodingException e) {
			// A platform without GBK raises an EncodeException.
			throw new EncodeException("base64解码错误！");
		}
		moduleInfo.put("CERT", doctorSignKey);
		playInfo.put("data", moduleInfo);
		String txt=HttpRequest.doPost(verifySignUrl, playInfo.toJSONString(), "UTF-8");
		// An empty response body is treated as a failed verification and throws, while a non-zero
		// retCode returns false.
		if(StringUtils.isNotEmpty(txt)){
			JSONObject json=JSONObject.parseObject(txt);
			int result=json.getInteger("retCode");
			String verifySignResultCode=json.getJSONObject("data").getString("VREIFYRESULT");
			if(result==0&&"1".equals(verifySignResultCode)){
				return true;
			}else{
				return false;
			}
		}else{
			throw new VerifyException("签名验签失败！");
		}
	}
	private RisReportCAHistory initRisReportCAHistory(String signInfo) {
		// Maps the signed JSON text field by field onto a history row. Keys that are absent give
		// null, and examineID, puid, age and writeTemplateID must be integers.
		JSONObject json=JSONObject.parseObject(signInfo);
		RisReportCAHistory rrch=new RisReportCAHistory();
		rrch.setExamineID(json.getInteger("examineID"));
		rrch.setPUID(json.getInteger("puid"));
		rrch.setChineseName(json.getString("chineseName"));
		rrch.setPatientSex(json.getString("patientSex"));
		rrch.setAge(json.getInteger("age"));
		rrch.setAgeUnit(json.getString("ageUnit"));
		rrch.setExamineItem(json.getString("examineItem"));
		rrch.setExamineType(json.getString("examineType"));
		rrch.setExaminePart(json.getString("examinePart"));
		rrch.setModality(json.getString("modality"));
		rrch.setExamineDoctor(json.getString("examineDoctor"));
		rrch.setWriteDoctor(json.getString("writeDoctor"));
		rrch.setAuditDoctor(json.getString("auditDoctor"));
		rrch.setIsMasculine(json.getString("isMasculine"));
		rrch.setHPValue(json.getString("hPValue"));
		rrch.setMarkupItem(json.getString("markupItem"));
		rrch.setWriteTemplateID(json.getInteger("writeTemplateID"));
		rrch.setFindings(json.getString("findings"));
		rrch.setDiagnosis(json.getString("diagnosis"));
		rrch.setDocAdvice(json.getString("docAdvice"));
		rrch.setCaseType(json.getString("caseType"));
		rrch.setCaseDiagnosis(json.getString("caseDiagnosis"));
		rrch.setImageList(json.getString("imageList"));
		rrch.setEndoscapicNO(json.getString("endoscapicNO"));
		rrch.setRecordId(json.getString("recordId"));
		rrch.setSalt(json.getString("salt"));
		return rrch;
	}

    // Manual check of the signature verification service.
    public static void main(String[] args) throws UnsupportedEncodingException {
        // Prints the Base64 of a GBK-encoded literal, the same encoding verifySign applies to
        // PLAIN.
        System.out.println(Base64.getEncoder().encodeToString("管理员".getBytes("GBK")));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "VERIFYSIGN");
        jsonObject.put("version", "1.0");
        JSONObject dataJson = new JSONObject();
        dataJson.put("SIGNVALUE",
                "MEUCIQCxERKx8CRGALXqe9GkxLGgI3CaRLqKXPg+2uv5sMqC4QIgCSlKpau8XvCxuVAoXfYVv5YP5hsyPpX+bB1R7mFetds=");
        dataJson.put("DIGESTALG", "SHA1");
        // Here PLAIN uses the platform default charset rather than GBK.
        dataJson.put("PLAIN", Base64.getEncoder().encodeToString("123".getBytes()));
        dataJson.put("CERT",
                "MIIEdjCCBB2gAwIBAgIKGhAAAAAAADu6JDAKBggqgRzPVQGDdTBEMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTENMAsGA1UECwwEQkpDQTEXMBUGA1UEAwwOQmVpamluZyBTTTIgQ0EwHhcNMjIwMzExMTYwMDAwWhcNMjIwNjEyMTU1OTU5WjBGMQ8wDQYDVQQDDAblvKDkuIkxFTATBgNVBAsMDOa1i+ivleenkeWupDEPMA0GA1UECAwG5YyX5LqsMQswCQYDVQQGDAJDTjBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABIHksjXu+9RF39HnUSxkfmApN5TDbPyw883QTFxYInJ419q0wEliKTXNqs9IBfXs7dEbDCZYBqLpVvZynxF6bcqjggLzMIIC7zAfBgNVHSMEGDAWgBQf5s/Uj8UiKpdKKYoV5xbJkjTEtjAdBgNVHQ4EFgQUvLFKqgregZjFSMTX/Gck5/Jiv7AwDgYDVR0PAQH/BAQDAgbAMIGjBgNVHR8EgZswgZgwYKBeoFykWjBYMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTENMAsGA1UECwwEQkpDQTEXMBUGA1UEAwwOQmVpamluZyBTTTIgQ0ExEjAQBgNVBAMTCWNhMjFjcmwyOTA0oDKgMIYuaHR0cDovL3Rlc3QuYmpjYS5vcmcuY246ODAwMy9jcmwvY2EyMWNybDI5LmNybDAkBgoqgRyG7zICAQEBBBYMFFNGMzMwNzgxMTk4NTA5MDc4MTE4MGAGCCsGAQUFBwEBBFQwUjAjBggrBgEFBQcwAYYXT0NTUDovL29jc3AuYmpjYS5vcmcuY24wKwYIKwYBBQUHMAKGH2h0dHA6Ly9jcmwuYmpjYS5vcmcuY24vY2Fpc3N1ZXIwQAYDVR0gBDkwNzA1BgkqgRyG7zICAgEwKDAmBggrBgEFBQcCARYaaHR0cDovL3d3dy5iamNhLm9yZy5jbi9jcHMwEQYJYIZIAYb4QgEBBAQDAgD/MCIGCiqBHIbvMgIBAQgEFAwSMzMwNzgxMTk4NTA5MDc4MTE4MCQGCiqBHIbvMgIBAgIEFgwUU0YzMzA3ODExOTg1MDkwNzgxMTgwHwYKKoEchu8yAgEBDgQRDA85OTgwMDAxMDA1NzYyMzAwHQYIKlaGSAGBMAEEEQwPOTk4MDAwMTAwNTc2MjMwMCkGCiqBHIbvMgIBAQQEGzFANTAwOVNGMDMzMDc4MTE5ODUwOTA3ODExODAtBgoqgRyG7zICAQEXBB8MHTFAMjE1MDA5U0YwMzMwNzgxMTk4NTA5MDc4MTE4MCAGCCqBHNAUBAEEBBQMEjMzMDc4MTE5ODUwOTA3ODExODAUBgoqgRyG7zICAQEeBAYMBDEwNTIwCgYIKoEcz1UBg3UDRwAwRAIgUWNg2clQgZLrCp4k89SrbH+Gy6LY5DSgIKADHV/XtYkCIAk+dTUESAlXtQnMDNCUutQmkvGi5/xuCT0ISZcohxbx");
        jsonObject.put("data", dataJson);
        // Posts the request and prints retCode and VREIFYRESULT, the two fields verifySign tests.
        String verifyResult = HttpRequest.doPost("http://203.0.113.10:13001/", jsonObject.toJSONString(), "UTF-8");
        JSONObject verifyResultJson = JSONObject.parseObject(verifyResult);
        int resultCode = verifyResultJson.getInteger("retCode");
        String verifyResultCode = verifyResultJson.getJSONObject("data").getString("VREIFYRESULT");
        System.out.println(resultCode);
        System.out.println(verifyResultCode);
    }

    @Override
    public Map<String, Object> additionalExamine(Long examineID) {
        // Reopens a signed report for an additional examine and returns the record enriched for
        // the report page.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        // Right ID 4 allows it for anyone; without it the user's job number must equal the
        // record's write doctor ID.
        boolean result = this.baseService.IsExistedRightByID(4L);
        if ((!result) && (!sessionUser.getJobNumber().equals(examineRegister.getWriteDoctorID()))) {
            throw new ControllerException("暂无追加检查权限!");
        }
        // Only records at 170 or above, meaning signed, can be reopened; this check runs after the
        // permission check.
        if (examineRegister.getState() < 170) {
            throw new ControllerException("只有报告已书写完成的患者才能进行操作!"); 
        }
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(), examineRegister.getExamineItem());
        // additionalExamineByObject sets state 165 and the new examine doctor on this same object
        // before enrichment.
        this.additionalExamineByObject(examineRegister);
        // Cached images for this examine on this machine are cleared so the page reloads them.
        baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineID + "_"+ sessionUser.getMacAddress());
        baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac,
                examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        String isHasPathology = baseService.getIsHasPathology();
        examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
        examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        List <SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());
        List <SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("isConfirmWindow", "0");
        map.put("isCallWindow", "0");
        map.put("isUnLock", "0");
        map.put("examineRegister", examineRegister);
        return map;
    }

    private void additionalExamineByObject(ExamineRegister examineRegister) {
        // Turns a record into an additional examine at state 165 with the session user as examine
        // doctor, the machine's room and the current time as additional start.
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineRegister.getExamineID());
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 检查医生和检查室，走状态流转。
        String examineRoomXML = baseService.getSysLocalParam(sessionUser.getHospitalID(), sessionUser.getDepartmentID(),
                sessionUser.getMacAddress(), "ExamineRoom");
        // 165 is the additional examine state that reportSigna later closes at 175 or 190.
        examineRegister.setState(165);
        examineRegister.setExamineRoom(examineRoomXML);
        // isUseName is the literal "1", so the display name is stored.
        String isUseName = "1";
        if ("1".equals(isUseName)) {
            examineRegister.setExamineDoctor(sessionUser.getUserName());
        } else {
            examineRegister.setExamineDoctor(sessionUser.getLoginName());
        }
        examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
        // The start time is stored as "yyyy-MM-dd HH:mm:ss" text.
        examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

        this.reportWriteService.updateAppendExamine(examineRegister);
        // Only the database log is written here; callers handle the text log when they need it.
        String logMsg = makeLogUpdate("追加检查：", oldExamineRegister, examineRegister);
        if (null != logMsg) {
            this.reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,
                    oldExamineRegister.getExamineID());
        }
    }

    @Override
    public Map<String, Object> loadExamine(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser==null){
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(), examineRegister.getExamineItem());
        baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineID + "_"+ sessionUser.getMacAddress());
        baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac,
                examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        String isHasPathology = baseService.getIsHasPathology();
        examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
        examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        List <SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());
        List <SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("isConfirmWindow", "0");
        map.put("isCallWindow", "0");
        map.put("isUnLock", "0");
        map.put("examineRegister", examineRegister);
        return map;
    }

    @Override
    public Map<String, Object> updateReportQuery(Long examineID) {
        // Returns a signed record (state 170 or above) with its report items for editing after
        // signing.
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        if (examineRegister.getState()<170){
            throw new ControllerException("只有报告已书写完成的患者才能进行操作!");
        }
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(), examineRegister.getExamineItem());
        map.put("reportItem", reportItem);
        map.put("examineRegister", examineRegister);
        return map;
    }

    @Override
    public void updateReport(ExamineRegister examineRegister) {
        objectToUtf8(examineRegister);
        examineRegister.setPublishTime(null);
        examineRegister.setPublishFlag(0);

        // Subscribers of /topic/examine/{id} receive the whole record as sent by the client.
        simpMessagingTemplate.convertAndSend("/topic/examine/"+examineRegister.getExamineID(),examineRegister);
        reportWriteService.updatePublishTime(examineRegister);
        reportWriteService.updateReport(examineRegister);
    }

    @Override
    public void saveReport(ExamineRegister examineRegister) {
        // Saves report text while writing. Signed reports (170 and above) are refused so the
        // signed text cannot be overwritten here.
        objectToUtf8(examineRegister);
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineRegister.getExamineID());
        if (oldExamineRegister.getState() >= 170) {
            throw new ControllerException("报告已签名，请勿重复操作!");
        }
        reportWriteService.saveReport(examineRegister);
        // Key images are stored after the text, then open screens for the examine are told.
        this.inserStudyInfoImage(examineRegister);
        simpMessagingTemplate.convertAndSend("/topic/examine/"+examineRegister.getExamineID(),examineRegister);
        String logMsg = makeLogUpdate("报告保存：", oldExamineRegister, examineRegister);
        if (null != logMsg) {
            this.reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,
                    oldExamineRegister.getExamineID());
            this.logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    @Override
    public Map<String, Object> loadImage(Long examineID, Long hospitalID, Long departmentID, String regTime) {
        // Loads measure images, DICOM images and videos for a record using the hospital and
        // department the caller passes.
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        List <ImageLoad> studyInfoImageList = reportWriteService.loadMeasureImage(hospitalID, departmentID, examineID);
        List <ImageLoad> dicomImageList = reportWriteService.loadDicomImage(hospitalID, departmentID, examineID);
        List <ImageLoad> voidesList = reportWriteService.loadVoides(examineID, regTime);
        map.put("measureImageList", studyInfoImageList);
        map.put("dicomImageList", dicomImageList);
        map.put("voidesList", voidesList);
        return map;
    }

    @Override
    public Map<String, Object> loadImageSingle(Long examineID, String regTime) {
        // Like loadImage, but the hospital and department come from the stored record.
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        List <ImageLoad> studyInfoImageList = reportWriteService.loadMeasureImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID);
        List <ImageLoad> dicomImageList = reportWriteService.loadDicomImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID);
        List <ImageLoad> voidesList = reportWriteService.loadVoides(examineID, regTime);
        map.put("measureImageList", studyInfoImageList);
        map.put("dicomImageList", dicomImageList);
        map.put("voidesList", voidesList);
        return map;
    }

    private void inserStudyInfoImage(ExamineRegister examineRegister) {
        // Stores the key images listed on the record through inserStudyInfoImage2.
        this.reportWriteService.inserStudyInfoImage2(examineRegister);
    }

    @Override
    public void deleteImage(Long examineID, String filePath) {
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        // Only the signed states 170, 175 and 190 block deletion; every other state, 165 included,
        // allows it.
        if (examineRegister.getState()==170 || examineRegister.getState()==175 || examineRegister.getState()==190){
            throw new ControllerException("报告已签名，不能进行“删除影像”操作!");
        }
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        // Deletion is scoped to the record's own hospital and department, and the path is written
        // to both logs.
        this.reportWriteService.deleteImage2(examineID, hospitalID, departmentID, filePath);
        this.logUtil.writeExamineTxtFile(examineID + "", "删除影像，路径：" + filePath);
        baseService.addServerLog(3, "删除影像，路径：" + filePath, examineID);
    }

    @Override
    public Map<String, Object> loadMeasure(Long examineID){
        // Returns the record with its measurement rows.
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        List <StudyInfoMeasure> studyInfoMeasureList = reportWriteService.findMeasureList(examineRegister);
        map.put("examineRegister", examineRegister);
        map.put("studyInfoMeasureList", studyInfoMeasureList);
        return map;
    }

    @Override
    public Map<String, Object> loadCustomItem(Long examineID){
        // Returns the record with its custom item rows.
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        List <StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findCustomItemList(examineRegister);
        map.put("examineRegister", examineRegister);
        map.put("studyInfoCustomItemList", studyInfoCustomItemList);
        return map;
    }
	
	@Override
	public Map<String, Object> loadListerizeRecord(Long examineID) {
		// Returns the record with its disinfection records, endoscope list and nurse dictionary,
		// plus the last endoscope number and nurses entered.
		Map<String, Object> map = Maps.newHashMap();
		if(examineID == null || examineID == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
			examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
			examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
			List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService.findListerizeRecordList(examineRegister);
			List<EndoscopeInformation> endoscopeInformationList = reportWriteService.findEndoscopeInformationList(examineRegister);
			List<SysDepDataDic> operaNursesList = baseService.findSessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "ListerizeRecordNurses");
			map.put("examineRegister", examineRegister);
			map.put("studyInfoListerizeRecordList", studyInfoListerizeRecordList);
			map.put("endoscopeInformationList", endoscopeInformationList);
			map.put("operaNursesList", operaNursesList);
		}
		return map;
	}
	
	@Override
	public Map<String, Object> supExceptionalReport(Long examineID) {
		// Returns the record, any saved critical-value report for it, and the notify state
		// dictionary.
		Map<String, Object> map = Maps.newHashMap();
		if(examineID == null || examineID == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
			StudyInfoSupExceptionalReport studyInfoSupExceptionalReport = reportWriteService.findSupExceptionalReport(examineRegister);
			List<SysDataDic> notifyStateList = baseService.getSessionSysDataDicList("NotifyState");
			map.put("examineRegister", examineRegister);
			map.put("studyInfoSupExceptionalReport", studyInfoSupExceptionalReport);
			map.put("notifyStateList", notifyStateList);
		}
		return map;
	}
	
	@Override
	public void supExceptionalReportSave(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		// Inserts or updates the critical-value report for a record and, when Mirth is on, sends a
		// notice.
		SysUserInfo sessionUser = baseService.getSessionUser();
		if(sessionUser == null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		if(studyInfoSupExceptionalReport.getExamineID() == null || studyInfoSupExceptionalReport.getExamineID() == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			ExamineRegister examineRegister = reportWriteService.findByExamineID(studyInfoSupExceptionalReport.getExamineID());
			StudyInfoSupExceptionalReport oldStudyInfoSupExceptionalReport = reportWriteService.findSupExceptionalReport(examineRegister);
			// With no saved report the new one is inserted with the record's hospital and
			// department; otherwise the existing one is updated.
			if(oldStudyInfoSupExceptionalReport == null){
				studyInfoSupExceptionalReport.setHospitalID(examineRegister.getHospitalID());
				studyInfoSupExceptionalReport.setDepartmentID(examineRegister.getDepartmentID());
				reportWriteService.insertStudyInfoSupExceptionalReport(studyInfoSupExceptionalReport);
				String logMsg = makeLogUpdate("新增危急报告：", null, studyInfoSupExceptionalReport);
				if(logMsg != null){
					baseService.LogAddOrUpdate(null, studyInfoSupExceptionalReport, logMsg, examineRegister.getExamineID());
					logUtil.writeExamineTxtFile(studyInfoSupExceptionalReport.getExamineID() + "", logMsg);
				}
			}else{
				reportWriteService.updateStudyInfoSupExceptionalReport(studyInfoSupExceptionalReport);
				String logMsg = makeLogUpdate("修改危急报告：", oldStudyInfoSupExceptionalReport, studyInfoSupExceptionalReport);
				if(logMsg != null){
					baseService.LogAddOrUpdate(oldStudyInfoSupExceptionalReport, studyInfoSupExceptionalReport, logMsg, oldStudyInfoSupExceptionalReport.getExamineID());
					logUtil.writeExamineTxtFile(studyInfoSupExceptionalReport.getExamineID() + "", logMsg);
				}
			}
			// The notice needs Mirth on and a non-empty HIS examine ID. It always uses MirthWSURL
			// of the session department, with no StatusChangeMirthWSURL fallback.
			if(!"1".equals("0") && baseService.getMirth() == 1 && examineRegister.getHisExamineID() != null && !"".equals(examineRegister.getHisExamineID())){
				SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MirthWSURL");
				mirthUitl.getCriticalValueNotice(sysDepPara, examineRegister, studyInfoSupExceptionalReport);
			}
		}
	}
	
	@Override
	public Map<String, Object> trackingTag(Long examineID) {
		// Returns the record with tracking tag and result dictionaries taken from the session
		// user's hospital only.
		SysUserInfo sessionUser = baseService.getSessionUser();
		if(sessionUser == null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID = sessionUser.getHospitalID();
		Map<String, Object> map = Maps.newHashMap();
		if(examineID == null || examineID == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
			List<SysDepDataDic> trackingTagList = baseService.findSessionSysDepDataDicList(hospitalID, "TrackingTags");
			List<SysDepDataDic> trackingResultList = baseService.findSessionSysDepDataDicList(hospitalID, "TrackingResult");
			map.put("examineRegister", examineRegister);
			map.put("trackingTagList", trackingTagList);
			map.put("trackingResultList", trackingResultList);
		}
		return map;
	}

	@Override
	public void trackingTagSave(ExamineRegister examineRegister) {
		// Saves the tracking flag fields sent with the record; only the ID is checked.
		if(examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			reportWriteService.updateTraceFlag(examineRegister);
		}
	}
	
	@Override
	public Map<String, Object> caseDiagnosis(CaseDiagnosis caseDiagnosis) {
		// Lists case diagnoses for a medical record number, which must be non-empty.
		Map<String, Object> map = Maps.newHashMap();
		if(caseDiagnosis.getMedRecNO() == null || "".equals(caseDiagnosis.getMedRecNO())){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			List<CaseDiagnosis> caseDiagnosisList = reportWriteService.findCaseDiagnosisList(caseDiagnosis);
			map.put("caseDiagnosisList", caseDiagnosisList);
		}
		return map;
	}

	@Override
	public Map<String, Object> caseDiagnosisRow(CaseDiagnosis caseDiagnosis) {
		// Returns one case diagnosis matching the given criteria; a medical record number is
		// required.
		Map<String, Object> map = Maps.newHashMap();
		if(caseDiagnosis.getMedRecNO() == null || "".equals(caseDiagnosis.getMedRecNO())){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			CaseDiagnosis diagnosis = reportWriteService.findCaseDiagnosisInfo(caseDiagnosis);
			map.put("caseDiagnosis", diagnosis);
		}
		return map;
	}
	
	@Override
	public void pathologyAudit(Long examineID) {
		// Marks pathology as audited for an examine after the ID check.
		if(examineID == null || examineID == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			reportWriteService.updatePathologyAudit(examineID);
		}
	}

	@Override
	public void base64DataUpload(Long examineID, String base64Data) {
		if(examineID == null || examineID == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}
		String dataPrix="";
		String basedata="";
		String suffix="";
		if(base64Data==null||"".equals(base64Data)){
			throw new ControllerException("上传失败，上传图片数据为空!");
		}else{
			String [] d =base64Data.split("base64,");
			// Exactly two parts are required, so input without "base64," or with it twice is
			// rejected.
			if(d!=null&&d.length==2){
				dataPrix=d[0];
				basedata=d[1];
				// Prefixes are matched ignoring case; only jpeg, x-icon, gif and png are accepted
				// here.
				if("data:image/jpeg;".equalsIgnoreCase(dataPrix)){
					suffix=".jpg";
				}
				else if("data:image/x-icon;".equalsIgnoreCase(dataPrix)){//data:image/x-icon;base64,base64编码的.ico图片数据
					suffix=".ico";
				}else if("data:image/gif;".equalsIgnoreCase(dataPrix)){//data:image/gif;base64,base64编码的.gif图片数据
					suffix=".gif";
				}else if("data:image/png;".equalsIgnoreCase(dataPrix) ){//data:image/png;base64,base64编码的.png图片数据
					suffix=".png";
				}else{
					throw new ControllerException("上传图片格式不合法!");
				}
			}else{
				throw new ControllerException("上传失败，数据不合法!");
			}
			
			ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
			// The record is checked only after the data has been validated.
			if(examineRegister == null){
				throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
			}
			reportWriteService.base64DataUpload(examineRegister, basedata, suffix);
		}
	}
	
	@Override
	public void importImage(Long examineID, MultipartFile multipartFile){
		if(examineID == null || examineID == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
			if(examineRegister == null){
				throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
			}
			
			reportWriteService.exportImage(examineRegister, multipartFile);
		}
	}
	
	@Override
	public Map<String, Object> switchExamineDoctor(HttpServletRequest request, HttpServletResponse response, String loginName, Long examineID) {
		// Switches the examine doctor for this session. When the department requires a password,
		// it only returns isNeedPassword 1 and changes nothing, and the page then calls
		// examineDoctorPSW.
		Map<String, Object> map = Maps.newHashMap();
		SysUserInfo oldSessionUser = baseService.getSessionUser();
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		
		if(oldSessionUser == null || sessionDept == null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}else{
			//是否需要输入密码切换检查医生
			boolean result = false;
			SysDepPara examinePara = baseService.findSysDepPara(sessionDept.getHospitalID(), sessionDept.getDepID(), "NeedPSWChangeExamineDoctor");
			// Only the exact value "1" of NeedPSWChangeExamineDoctor requires the password.
			if(examinePara != null && examinePara.getParaValue().equals("1")){
				result = true;
			}
			
			if(result){
				map.put("isNeedPassword", 1);
			}else{
				if(loginName == null || "".equals(loginName)){
					throw new ControllerException("检查医生不能为空!");
				}
				
				Long hospitalID = sessionDept.getHospitalID();
				Long departmentID = sessionDept.getDepID();
				// The new doctor is looked up in the session department by login name.
				SysUserInfo sessionUser = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
				
				if(sessionUser == null){
					throw new ControllerException("检查医生不正确或不存在!");
				}else if(sessionUser.getForeverState() == 0){
					// Here endDate is date-only text, completed with 23:59:59, so the account
					// still works on its end date. The other doctor checks parse endDate as a full
					// timestamp.
					Date endDate = DateUtil.stringToDate(sessionUser.getEndDate() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date();
					if(curDate.compareTo(endDate) >= 0){
						throw new ControllerException("检查医生已到期限，请联系管理员!");
					}
				}
				
				if(sessionUser.getState() == 0){
					throw new ControllerException("检查医生已被锁定，请联系管理员!");
				}
				
				map.put("sessionUser", sessionUser);
				map.put("sessionDept", sessionDept);
				map.put("isNeedPassword", 0);
				map.put("msg", "操作成功!");
				
				// The new doctor replaces the session user, keeping the old machine's MAC,
				// computer name and IP.
				setExamineDoctorSession(request, response, oldSessionUser, sessionUser, sessionDept);
			
				// An ID of null or 0 switches only the session; otherwise the record's examine
				// doctor and job number are updated as well.
				if(examineID == null || examineID == 0){
					//do nothing
				}else{
					ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
					examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
					if("1".equals("1")){
						examineRegister.setExamineDoctor(sessionUser.getUserName());
					}else{
						examineRegister.setExamineDoctor(sessionUser.getLoginName());
					}
					
					//本地数据库中检查医生信息的变更
					reportWriteService.updateStudyExamineDoctor(examineRegister);
				}
				
				// Both logs use the examine ID text, which is "null" when no ID was given.
				logUtil.writeExamineTxtFile(examineID + "", "切换检查医生：" + sessionUser.getUserName());
				baseService.addServerLog(1, "切换检查医生：" + sessionUser.getUserName(), examineID);
			}
		}
		return map;
	}

    private void setExamineDoctorSession(HttpServletRequest request, HttpServletResponse response, SysUserInfo oldSessionUser, SysUserInfo sessionUser, SysDepartmentManager sessionDept) {

        // Rebuilds the session for the new user the way a login would: rights, system ID, page
        // size, system switches, machine info, URL, cached dictionaries, a cookie and the session
        // attributes.
        List<SysRightInfo> sysRightInfoList = sysRightInfoService.findAllByUser(sessionUser);

        sessionUser.setSysRightInfoList(sysRightInfoList);

        // SystemID defaults to "UIS" and Page_Size to "10" when the department has no value.
        String systemID = "UIS";
        SysDepPara systemIDDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "SystemID");
        if (systemIDDepPara != null && systemIDDepPara.getParaValue() != null && !"".equals(systemIDDepPara.getParaValue())) {
            systemID = systemIDDepPara.getParaValue();
        }
        sessionUser.setSystemID(systemID);

        String pageSize = "10";
        SysDepPara pageDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "Page_Size");
        if (pageDepPara != null && pageDepPara.getParaValue() != null && !"".equals(pageDepPara.getParaValue())) {
            pageSize = pageDepPara.getParaValue();
        }

        // 获取系统参数Open_ConverUTF8
        String utf8 = "0";
        SysPara utfPara = sysParaService.findSysParaInfo("Open_ConverUTF8");
        if (utfPara != null && utfPara.getParaValue() != null && !"".equals(utfPara.getParaValue())) {
            utf8 = utfPara.getParaValue();
        }

        // 获取系统参数Open_Log
        String log = "1";
        SysPara logPara = sysParaService.findSysParaInfo("Open_Log");
        if (logPara != null && logPara.getParaValue() != null && !"".equals(logPara.getParaValue())) {
            log = logPara.getParaValue();
        }

        //判断是否开启Mirth
        String mirth = "1";
        SysDepPara mirthDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(),
                "OpenMirth");
        if (mirthDepPara != null && StringUtils.isNotBlank(mirthDepPara.getParaValue())) {
            mirth = mirthDepPara.getParaValue();
        }

        sessionUser.setMacAddress(oldSessionUser.getMacAddress());
        sessionUser.setComputerName(oldSessionUser.getComputerName());
        sessionUser.setIp(oldSessionUser.getIp());
        try {
            String url = "http://" + InetAddress.getLocalHost().getHostAddress() + ":" + baseService.getRequest().getServerPort() + baseService.getRequest().getContextPath();
            sessionUser.setSystemURL(url);
        } catch (Exception e) {
            throw new ServiceException("获取URL失败");
        }

        // Local parameters are loaded for the old user's MAC, so the machine keeps its settings
        // under the new user.
        SysLocalParam sysLocalParam = sysLocalParamService.findByMap(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), oldSessionUser.getMacAddress());
        List<SysAreaManager> sysAreaManagerList = sysAreaManagerService.findAll(); // 区域
        List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerService.findHospitalAll(); // 医院
        List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerService.findAll(); // 科室
        List<SysDataDic> sysDataDicList = sysDataDicService.findAll(); // 共用字典
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findAll(); // 医院字典

        Cookie[] cookies = baseService.getRequest().getCookies();
        // The WebUIS cookie holding "hospital,department,login" URL-encoded is written only when
        // the request already carries cookies.
        if (cookies != null) {
            try {
                Cookie cookie = new Cookie("WebUIS", URLEncoder.encode(sessionUser.getHospitalID() + "," + sessionUser.getDepartmentID() + "," + sessionUser.getLoginName(), "utf-8"));
                // 9999999 seconds is about 115.7 days.
                cookie.setMaxAge(9999999);// 设置生命周期为N秒，cookie默认生命周期是关闭浏览器
                cookie.setPath("/");// 放在同一个tomcat下的所有web应用程序都可以获取到cookie
                response.addCookie(cookie);// 发送请求时就发送这个cookie
            } catch (Exception e) {
                throw new ServiceException("添加Cookie失败");
            }
        }

        // 999999999 seconds is about 31.7 years, so the session does not expire from inactivity in
        // practice.
        baseService.getSession().setMaxInactiveInterval(999999999);
        // Session attributes keyed by login name use the new user's login, so the old user's keyed
        // entries stay in the session.
        baseService.getSession().setAttribute("sessionUser_WebUIS_", sessionUser); // 设置Session缓存
        baseService.getSession().setAttribute("sessionDept_WebUIS_", sessionDept); // 设置Session缓存
        baseService.getSession().setAttribute("sessionPage_WebUIS_" + sessionUser.getLoginName(), pageSize); // 设置页面分页大小
        baseService.getSession().setAttribute("sessionArea_WebUIS_" + sessionUser.getLoginName(), sysAreaManagerList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionHospital_WebUIS_" + sessionUser.getLoginName(), sysHospitalManagerList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionDepartment_WebUIS_" + sessionUser.getLoginName(), sysDepartmentManagerList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionSysDataDic_WebUIS_" + sessionUser.getLoginName(), sysDataDicList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionDepDataDic_WebUIS_" + sessionUser.getLoginName(), sysDepDataDicList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionOpenLog_WebUIS_" + sessionUser.getLoginName(), log); // 设置Session缓存
        baseService.getSession().setAttribute("sessionOpenUTF8_WebUIS_" + sessionUser.getLoginName(), utf8); // 设置Session缓存
        baseService.getSession().setAttribute("sessionOpenMIRTH_WebUIS_" + sessionUser.getLoginName(), mirth); // 设置Session缓存
        baseService.getSession().setAttribute("sessionLocalParam_WebUIS_" + sessionUser.getLoginName(), sysLocalParam); // 设置Session缓存

        // Log type 4 records both the old and the new doctor names.
        baseService.addServerLog(4, "操作用户" + oldSessionUser.getUserName() + "切换检查医生为:" + sessionUser.getUserName(), null);
    }

    @Override
    public Map<String, Object> examineDoctorPSW(HttpServletRequest request, HttpServletResponse response, String loginName, String password, Long examineID) {
        // Switches the examine doctor after checking the password, then updates the session and
        // optionally the record.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo oldSessionUser = baseService.getSessionUser();
        SysDepartmentManager sessionDept = baseService.getSessionDept();
        if (oldSessionUser == null || sessionDept == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        if (loginName == null || "".equals(loginName)) {
            throw new ControllerException("检查医生不能为空!");
        }

        Long hospitalID = sessionDept.getHospitalID();
        Long departmentID = sessionDept.getDepID();
        SysUserInfo sessionUser = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
        if (sessionUser == null) {
            throw new ControllerException("检查医生不正确或不存在!");
        }

        // DelegatingPasswordEncoder reads the encoder ID prefix of the stored hash, such as
        // {bcrypt}, and throws IllegalArgumentException for a hash without a known prefix. The
        // password is checked before expiry and lock.
        if (!PasswordEncoderFactories.createDelegatingPasswordEncoder().matches(password, sessionUser.getPassword())) {
            throw new ControllerException("密码输入不正确!");
        }

        if (sessionUser.getForeverState() == 0) {
            // Here endDate must be full "yyyy-MM-dd HH:mm:ss" text, unlike in switchExamineDoctor.
            Date endDate = DateUtil.stringToDate(sessionUser.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            if (curDate.compareTo(endDate) >= 0) {
                throw new ControllerException("检查医生已到期限，请联系管理员!");
            }
        }

        if (sessionUser.getState() == 0) {
            throw new ControllerException("检查医生已被锁定，请联系管理员!");
        }

        setExamineDoctorSession(request, response, oldSessionUser, sessionUser, sessionDept);

        // With a non-zero ID the record's examine doctor is updated by display name and job
        // number.
        if (examineID != null && examineID != 0) {
            ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
            examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
            if ("1".equals("1")) {
                examineRegister.setExamineDoctor(sessionUser.getUserName());
            } else {
                examineRegister.setExamineDoctor(sessionUser.getLoginName());
            }
            reportWriteService.updateStudyExamineDoctor(examineRegister);
        }

        // 记录文本信息
        logUtil.writeExamineTxtFile(examineID + "", "切换检查医生：" + sessionUser.getUserName());
        baseService.addServerLog(1, "切换检查医生：" + sessionUser.getUserName(), examineID);

        map.put("sessionUser", sessionUser);
        map.put("sessionDept", sessionDept);
        // The key is spelled "tipMessge", which the page must read as is.
        map.put("tipMessge", "操作成功!");
        return map;
    }

    @Override
    public Map<String, Object> switchWriterDoctor(String loginName, Long examineID) {
        // Switches the write doctor without a password unless NeedPSWChangeWriteDoctor is "1", in
        // which case it only returns isNeedPassword 1.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        SysDepartmentManager sessionDept = baseService.getSessionDept();
        if (sessionUser == null || sessionDept == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        boolean result = false;
        // 判断切换书写医生是否需要密码(0=不需要, 1=需要)
        SysDepPara writerPara = baseService.findSysDepPara(sessionDept.getHospitalID(), sessionDept.getDepID(), "NeedPSWChangeWriteDoctor");
        if (writerPara != null && "1".equals(writerPara.getParaValue())) {
            result = true;
        }

        if (result) {
            map.put("isNeedPassword", 1);
        } else {
            if (loginName == null || "".equals(loginName)) {
                throw new ControllerException("书写医生不能为空!");
            }

            Long hospitalID = sessionDept.getHospitalID();
            Long departmentID = sessionDept.getDepID();
            // The writer is looked up in the session department and must exist, be within its end
            // date and not be locked.
            SysUserInfo sessionWriter = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
            if (sessionWriter == null) {
                throw new ControllerException("书写医生不正确或不存在!");
            }

            if (sessionWriter.getForeverState() == 0) {
                Date endDate = DateUtil.stringToDate(sessionWriter.getEndDate(), "yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                if (curDate.compareTo(endDate) >= 0) {
                    throw new ControllerException("书写医生已被锁定，请联系管理员!");
                }
            }

            if (sessionWriter.getState() == 0) {
                throw new ControllerException("书写医生已被锁定，请联系管理员!");
            }

            // With a non-zero ID the record's write doctor and job number are updated too.
            if (examineID != null && examineID != 0) {
                ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
                examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
                if ("1".equals("1")) {
                    examineRegister.setWriteDoctor(sessionWriter.getUserName());
                } else {
                    examineRegister.setWriteDoctor(sessionWriter.getLoginName());
                }
                reportWriteService.updateReportWriterDoctor(examineRegister);
            }

            map.put("sessionUser", sessionUser);
            map.put("sessionDept", sessionDept);
            map.put("sessionWriter", sessionWriter);
            map.put("isNeedPassword", 0);
            map.put("msg", "操作成功!");

            // 设置书写医生缓存
            baseService.getSession().removeAttribute("sessionWriter_WebUIS_");
            baseService.getSession().setAttribute("sessionWriter_WebUIS_", sessionWriter);

            logUtil.writeExamineTxtFile(examineID + "", "操作用户" + sessionUser.getUserName() + "切换书写医生为:" + sessionWriter.getUserName());
            baseService.addServerLog(4, "操作用户" + sessionUser.getUserName() + "切换书写医生为:" + sessionWriter.getUserName(), null);
        }

        return map;
    }

    @Override
    public Map<String, Object> writerDoctorPSW(String loginName, String password, Long examineID) {
        // Switches the write doctor after checking the password; both login name and password must
        // be non-empty.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        SysDepartmentManager sessionDept = baseService.getSessionDept();
        if (loginName == null || "".equals(loginName)) {
            throw new ControllerException("书写医生不能为空!");
        }

        if (password == null || "".equals(password)) {
            throw new ControllerException("密码不能为空!");
        }

        Long hospitalID = sessionDept.getHospitalID();
        Long departmentID = sessionDept.getDepID();
        SysUserInfo sessionWriter = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
        if (sessionWriter == null) {
            throw new ControllerException("书写医生不正确或不存在!");
        }

        // Same delegating password check as examineDoctorPSW, done before the expiry and lock
        // checks.
        if (!PasswordEncoderFactories.createDelegatingPasswordEncoder().matches(password, sessionWriter.getPassword())) {
            throw new ControllerException("密码输入不正确!");
        }

        if (sessionWriter.getForeverState() == 0) {
            Date endDate = DateUtil.stringToDate(sessionWriter.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            if (curDate.compareTo(endDate) >= 0) {
                throw new ControllerException("书写医生已到期限，请联系管理员!");
            }
        }

        if (sessionWriter.getState() == 0) {
            throw new ControllerException("书写医生已被锁定，请联系管理员!");
        }

        if (examineID != null && examineID != 0) {
            ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
            examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
            if ("1".equals("1")) {
                examineRegister.setWriteDoctor(sessionWriter.getUserName());
            } else {
                examineRegister.setWriteDoctor(sessionWriter.getLoginName());
            }
            reportWriteService.updateReportWriterDoctor(examineRegister);
        }

        // 设置书写医生缓存
        baseService.getSession().removeAttribute("sessionWriter_WebUIS_");
        // The session writer is replaced; unlike switchWriterDoctor, no text log entry is written.
        baseService.getSession().setAttribute("sessionWriter_WebUIS_", sessionWriter);

        baseService.addServerLog(4, "操作用户" + sessionUser.getUserName() + "切换书写医生为:" + sessionWriter.getUserName(), null);

        map.put("sessionUser", sessionUser);
        map.put("sessionDept", sessionDept);
        map.put("tipMessge", "操作成功!");
        return map;
    }

    @Override
    public Map<String, Object> keyWord(String examineType) {
        // Key word trees are taken from the user's assist hospital and department for the given
        // examine type.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();
        List<DJTree> keyWordList = sysKeyWordService.findTreeByExamineType(hospitalID, departmentID, examineType);

        map.put("keyWordList", keyWordList);

        return map;
    }

    @Override
    public Map<String, Object> wordBase(String examineType, String examineItem, String wordBaseGroup) {
        // Word base trees come from the assist hospital and department, filtered by type, item and
        // group.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();

        List<DJTree> wordBaseList = sysWordBaseService.findTreeByExamineType(hospitalID, departmentID, examineType, examineItem, wordBaseGroup);

        map.put("wordBaseList", wordBaseList);

        return map;
    }

    @Override
    public Map<String, Object> writeTemplate(String examineType, Integer templateType, String isMasculine) {
        // Finds report templates. Without a WriterTemplateSource parameter it searches the assist
        // department and falls back to the main one; with one, it loads the template source whose
        // ID the parameter holds.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        String writerTemplateSource = "";
        SysDepPara writerTemplateSourceDepPara = baseService.findSysDepPara(hospitalID, departmentID, "WriterTemplateSource");
        if(writerTemplateSourceDepPara != null && StringUtils.isNotBlank(writerTemplateSourceDepPara.getParaValue())) {
            writerTemplateSource = (writerTemplateSourceDepPara.getParaValue());
        }

        List<DJTree> writeTemplateList = Lists.newArrayList();

        // A blank parameter means no fixed source.
        if(StringUtils.isBlank(writerTemplateSource)) {
            //未设置模板来源时，先在辅助机构查找模板，查找不到则去主机构查找
            hospitalID = sessionUser.getAssistHospitalID();
            departmentID = sessionUser.getAssistDepartmentID();

            // WriteTemplateLoadMode 1 selects the template class tree, anything else the examine
            // part tree.
            int templateSource = getTemplateSource(hospitalID,departmentID);

            if (templateSource == 1) {
                writeTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID, examineType, templateType, isMasculine);
            } else {
                writeTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType, templateType, isMasculine);
            }

            // An empty assist result retries with the main hospital and department and their own
            // load mode.
            if (writeTemplateList.size() <= 0) {
                hospitalID = sessionUser.getHospitalID();
                departmentID = sessionUser.getDepartmentID();
                templateSource = getTemplateSource(hospitalID,departmentID);
                if (templateSource == 1) {
                    writeTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID, examineType, templateType, isMasculine);
                } else {
                    writeTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType, templateType, isMasculine);
                }
            }
        }else{
            //设置过模板来源时，按设置的id查找模板
            hospitalID = sessionUser.getHospitalID();
            departmentID = sessionUser.getDepartmentID();
            // The load mode is read from the main department, while the parameter value is parsed
            // as the template source ID, so it must be numeric.
            int templateSource = getTemplateSource(hospitalID,departmentID);
            if (templateSource == 1) {
                writeTemplateList = sysWriteTemplateService.findTemplateClassTree(Long.valueOf(writerTemplateSource), examineType, templateType, isMasculine);
            } else {
                writeTemplateList = sysWriteTemplateService.findExaminePartTree(Long.valueOf(writerTemplateSource), examineType, templateType, isMasculine);
            }
        }
        map.put("writeTemplateList", writeTemplateList);
        return map;
    }

    @Override
    public Map<String, Object> userTemplate(String examineType, Integer templateType, String isMasculine) {
        // Loads templates from the user's assist department only, in the tree shape its load mode
        // selects.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();

        int templateSource = getTemplateSource(hospitalID,departmentID);

        List<DJTree> userTemplateList = Lists.newArrayList();
        if (templateSource == 1) {
            userTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID, examineType, templateType, isMasculine);
        } else {
            userTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType, templateType, isMasculine);
        }
        map.put("userTemplateList", userTemplateList);
        return map;
    }

    @Override
    public Map<String, Object> commonSign(String examineType) {
        // The query map is returned with the result list, so the page also gets the hospital,
        // department and type used.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        List<SysCommonSign> sysCommonSignList = sysCommonSignService.findAllList(map);
        map.put("sysCommonSignList", sysCommonSignList);
        return map;
    }

    @Override
    public Map<String, Object> copyOrMoveImageList(String examineType, String startTime, String endTime, Long examineID, String patientID, String accessionNumber, String inPatientNo, String outPatientNo, String patientName, String hisID, String diagnosis, Long eid, Integer operaType) {
        // Finds records that images can be copied or moved between. A blank start or end time
        // defaults to the current time from DateUtil.getDateTime.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("startTime", startTime != null && ! "".equals(startTime) ? startTime : DateUtil.getDateTime());
        map.put("endTime", endTime != null && ! "".equals(endTime) ? endTime : DateUtil.getDateTime());
        map.put("examineID", examineID);
        map.put("eid", eid);
        map.put("patientID", patientID);
        map.put("accessionNumber", accessionNumber);
        map.put("inPatientNo", inPatientNo);
        map.put("outPatientNo", outPatientNo);
        map.put("patientName", patientName);
        map.put("hisID", hisID);
        map.put("diagnosis", diagnosis);

        List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterList(map);
        map.put("examineRegisterList", examineRegisterList);
        return map;
    }

    @Override
    public void copyOrMoveImageSave(String operaType, String curPatient, String curImageList, String selectPatientList) {
        if(StringUtils.isBlank(curPatient)){
            throw new ControllerException("请选择需要操作的患者影像记录!");
        }
        if(StringUtils.isBlank(curImageList)){
            throw new ControllerException("请选择需要操作的患者影像记录!");
        }
        if(StringUtils.isBlank(selectPatientList)){
            throw new ControllerException("请选择需要操作的患者!");
        }
        reportWriteService.copyOrMoveImageSave2(operaType, curPatient, curImageList, selectPatientList);
    }

    @Override
    public Map<String, Object> printPathologForm(String examineID) {
        if(examineID == null || "".equals(examineID)){
            throw new ControllerException("请选择需要操作的患者!");
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String pathologyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PathologyPrinter");
        // IDs come as a comma list, trimmed one by one, so "12, 15" gives 12 and 15; a non-numeric
        // part throws NumberFormatException.
        String[] examineIDArr = examineID.split(",");
        Long[] arrayList = new Long[examineIDArr.length];
        for(int i = 0 ; i < examineIDArr.length; i++){
            arrayList[i] = Long.parseLong(examineIDArr[i].trim());
        }

        List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);//通过id号查询检查列表
        List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
        // templateFlag turns true once any record printed; biopsylabelFlag turns false when a
        // record has no biopsy rows.
        boolean templateFlag = false;
        boolean biopsylabelFlag = true;//true检查有活检部位   false检查无活检部位
        Long examineIDLong = null;

        List<PrintInfo> printInfoList = Lists.newArrayList();
        for(int i = 0; i < examineRegisterList.size(); i++){
            ExamineRegister examineRegister = examineRegisterList.get(i);
            examineIDLong = examineRegister.getExamineID();

            reportWriteService.ObjectToChinsesName(examineRegister);
            //获取模板
            String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "5", examineRegister.getExamineItem(), 0, null);
            // A missing template name or file ends the loop; records printed before it are still
            // returned.
            if(template == null || "".equals(template)){
                break;
            }
            //模板路径
            String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
            File file = new File(templatePath);

            if(! file.exists()){
                break;
            }
            List<ExamineRegister> list = Lists.newArrayList();
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            //静态参数
            Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
            //活检部位
            int num = 0;
            // Each biopsy row of this record becomes numbered parameters, so two rows give
            // biopsylabe1, biopsylabeCount1, biopsylabe2 and biopsylabeCount2.
            for(int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++){
                StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                if(examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()){
                    paramMap.put("biopsylabe" + (num + 1), biopsylabelInfo.getBiopsylabelName());
                    paramMap.put("biopsylabeCount" + (num + 1), biopsylabelInfo.getBiopsylabelCount() + "");
                    num++;
                }
            }
            // A record without biopsy rows stops the loop and makes the method throw below, even
            // if earlier records printed.
            if(num == 0){
                biopsylabelFlag = false;
                break;
            }

            list.add(examineRegister);//数据源
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);

            // try-with-resources closes the template stream; any fill error becomes a
            // ServiceException.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("读取模板文件失败");
            }
            String pdfPath = baseService.printReportToPDFList(jasperPrints);	//生成pdf
            // printReportToPDFList returns a name under the pdf folder; the job carries the full
            // path.
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            logUtil.writeExamineTxtFile(examineIDLong + "", "打印病理申请单,路径：" + filePath);
            baseService.addServerLog(8, "打印病理申请单,路径："  + filePath, examineIDLong);
            PrintInfo printInfo = new PrintInfo();
            printInfo.setPath(filePath);
            printInfo.setName(pathologyPrinter);
            printInfo.setCount("1");
            printInfo.setiD(examineRegister.getExamineID());
            printInfoList.add(printInfo);
            templateFlag = true;
        }

        // The biopsy failure is reported before the template check and names the last record
        // reached.
        if(!biopsylabelFlag){
            logUtil.writeExamineTxtFile(examineID + "", "患者不存在活检部位");
            baseService.addServerLog(8, "检查流水号为“" + examineIDLong +"”的患者不存在活检部位!", examineIDLong);
            throw new ControllerException("检查流水号为“" + examineIDLong +"”的患者不存在活检部位!");
        }
        // Any printed record returns the job list; otherwise the missing-template error names the
        // last record reached.
        if(templateFlag){
            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
            return map;
        }else{
            logUtil.writeExamineTxtFile(examineID + "", "病理申请单模版不存在");
            baseService.addServerLog(8, "检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!", examineIDLong);
            throw new ControllerException("检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!");
        }
    }

    @Override
    public Map<String, Object> printBiopsylabel(String examineID) {
        if(examineID == null || "".equals(examineID)){
            throw new ControllerException("请选择需要操作的患者!");
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String biopsyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "BiopsyPrinter");
        String[] examineIDArr = examineID.split(",");
        Long[] arrayList = new Long[examineIDArr.length];
        for(int i = 0 ; i < examineIDArr.length; i++){
            arrayList[i] = Long.parseLong(examineIDArr[i].trim());
        }

        List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);//通过id号查询检查列表
        List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
        boolean templateFlag = false;
        boolean biopsylabelFlag = true;
        Long examineIDLong = null;

        List<PrintInfo> printInfoList = Lists.newArrayList();
        for(int i = 0; i < examineRegisterList.size(); i++){
            ExamineRegister examineRegister = examineRegisterList.get(i);
            examineIDLong = examineRegister.getExamineID();

            reportWriteService.ObjectToChinsesName(examineRegister);

            //获取模板
            String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "4", examineRegister.getExamineItem(), 0, null);
            if(template == null || "".equals(template)){
                break;
            }
            //模板路径
            String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
            File file = new File(templatePath);

            if(! file.exists()){
                break;
            }

            List<JasperPrint> jasperPrints = Lists.newArrayList();
            //静态参数
            Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
            //活检部位
            List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = Lists.newArrayList();
            int num = 0;
            for(int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++){
                StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                if(examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()){
                    biopsylabelInfoList.add(biopsylabelInfo);
                    num++;
                }
            }
            // A record without biopsy rows stops the loop and the method throws below.
            if(num == 0){
                biopsylabelFlag = false;
                break;
            }

            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(biopsylabelInfoList);

            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("读取模板文件失败");
            }

            String pdfPath = baseService.printReportToPDFList(jasperPrints);	//生成pdf
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            logUtil.writeExamineTxtFile(examineIDLong + "", "打印活检标签");
            baseService.addServerLog(8, "打印活检标签", examineIDLong);
            PrintInfo printInfo = new PrintInfo();
            printInfo.setPath(filePath);
            printInfo.setName(biopsyPrinter);
            printInfo.setCount("1");
            printInfo.setiD(examineRegister.getExamineID());
            printInfoList.add(printInfo);
            templateFlag = true;
        }

        if(!biopsylabelFlag){
            logUtil.writeExamineTxtFile(examineID + "", "患者不存在活检部位");
            baseService.addServerLog(8, "检查流水号为“" + examineIDLong +"”的患者不存在活检部位!", examineIDLong);
            throw new ControllerException("检查流水号为“" + examineIDLong +"”的患者不存在活检部位!");
        }

        if(templateFlag){
            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
            return map;
        }else{
            logUtil.writeExamineTxtFile(examineID + "", "打印活检标签模版不存在");
            baseService.addServerLog(8, "检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!", examineIDLong);
            throw new ControllerException("检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!");
        }
    }

	/**
	 * 打印知情同意书
	 */
	@Override
	public Map<String, Object> printInformedconsent(String examineID) {
		// Prints informed consent forms with template type "3", one PDF per record, for the
		// machine's InfoConsentPrinter. No biopsy rows are needed.
		if (examineID == null || "".equals(examineID)) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		Map<String,Object>map=Maps.newHashMap();
		SysUserInfo sessionUser=baseService.getSessionUser();
		if(sessionUser==null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		String mac=sessionUser.getMacAddress();
		String infoConsentPrinter=baseService.getSysLocalParam(hospitalID, departmentID, mac, "InfoConsentPrinter");
		String[] attr = examineID.split(",");
		Long[] arrayList = new Long[attr.length];
		for (int i = 0; i < attr.length; i++) {
			arrayList[i] = Long.parseLong(attr[i].trim());
		}
		List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);
		boolean templateFlag=false;
		Long examineIDLong=null;
		List<PrintInfo>printInfoList=Lists.newArrayList();
		for (int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			examineIDLong=examineRegister.getExamineID();
			reportWriteService.ObjectToChinsesName(examineRegister);//将对象转换为中文名 
			String template = baseService.getTemplateName(examineRegister.getHospitalID(),
					examineRegister.getDepartmentID(), examineRegister.getExamineType(), "3",
					examineRegister.getExamineItem(), 0,null);
			// A missing template or file ends the loop; records already printed are still
			// returned.
			if (template == null || "".equals(template)) {
				break;
			}		
				String templatePath = fileProperties.getPath() + "/template/" + template
						+ ".jasper";				
				File file = new File(templatePath);
				if (!file.exists()) {
					break;
				}			
				List<JasperPrint> jasperPrints = Lists.newArrayList();

				List<ExamineRegister> list = Lists.newArrayList();
				Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
				list.add(examineRegister);

				JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
				try {
					// The template is filled from its file path, with the record as the single
					// data row.
					JasperPrint jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap,
							dataSource);
					jasperPrints.add(jasperPrint);
				} catch (Exception e) {
					throw new ServiceException("读取模板文件失败");
				}
				
				String pdfPath = baseService.printReportToPDFList(jasperPrints);
				String	filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
				logUtil.writeExamineTxtFile((examineIDLong+""), 
						"打印知情同意书，路径：" + filePath);
				baseService.addServerLog(8, "打印知情同意书，路径：" + filePath, examineIDLong);
				PrintInfo printInfo=new PrintInfo();
				printInfo.setPath(filePath);
				printInfo.setName(infoConsentPrinter);
				printInfo.setCount("1");
				printInfo.setiD(examineRegister.getExamineID());
				printInfoList.add(printInfo);
				templateFlag=true;
		}
		// With nothing printed the error names the last record reached, or "null" when no record
		// was found.
		if(templateFlag){
			map.put("requestType", 0);
			map.put("printInfoList", printInfoList);
			return map;			
		}
		logUtil.writeExamineTxtFile((examineIDLong+""), 
				"打印知情同意书模版不存在");
		baseService.addServerLog(8,"检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!", examineIDLong);
		throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!");	
	}
	
	/**
	 * 打印追踪记录
	 */
	@Override
	public Map<String, Object> printTrace(String examineID) {
		// Prints one tracking record PDF for all listed records from a fixed template path and
		// logs the path for each ID.
		if (examineID == null || "".equals(examineID)) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		Map<String,Object>map=Maps.newHashMap();
		String[] attr = examineID.split(",");
		Long[] arrayList = new Long[attr.length];
		for (int i = 0; i < attr.length; i++) {
			arrayList[i] = Long.parseLong(attr[i].trim());
		}
		List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);
		List<ExamineRegister> list = Lists.newArrayList();
		for (int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			// ObjectToChinsesName prepares the records for display before they become the report
			// rows.
			reportWriteService.ObjectToChinsesName(examineRegister);//将对象转换为中文名
			list.add(examineRegister);
		}
		
		String templatePath = fileProperties.getPath() + "/template/casesquery/list/追踪记录.jasper";
		File file = new File(templatePath);
		// A missing template file stops the method before any PDF is built.
		if (!file.exists()) {
			throw new ControllerException("对应数据模版不存在!");
		}		
		List<JasperPrint> jasperPrints = Lists.newArrayList();		

		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("title", "追踪记录表");
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap,
					dataSource);
			jasperPrints.add(jasperPrint);
		} catch (Exception e) {
			throw new ServiceException("读取模板文件失败");
		}
		
		String pdfPath = baseService.printReportToPDFList(jasperPrints);
		String	filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
		String[]attrPath=examineID.split(",");
		for(int i=0;i<attrPath.length;i++){			
			// Each listed ID gets the same PDF path in both logs; IDs are parsed again from the
			// raw text.
			logUtil.writeExamineTxtFile(Long.valueOf(attrPath[i])+"", "打印追踪记录，路径：" + filePath);
			baseService.addServerLog(8, "打印追踪记录，路径：" + filePath, Long.valueOf(attrPath[i]));
		}
		map.put("requestType", 0);
		map.put("filePath", filePath);
		map.put("printerName", "");
		map.put("printCount", 1);
		return map;		
	}
	
	
	/**
	 * 打印病理汇总单
	 */
	@Override
	public Map<String, Object> printPathologicalCost(String examineID) {
		// Prints one pathology summary PDF. Every error is caught and turned into the returned map
		// by ExceptionUtil, so it does not propagate out of this transactional method.
		Map<String, Object> data = Maps.newHashMap();
		try {
			if (examineID == null || "".equals(examineID)) {
				throw new ControllerException("请选择需要操作的患者!");
			}
			Map<String,Object>map=Maps.newHashMap();
			String[] attr = examineID.split(",");
			Long[] arrayList = new Long[attr.length];
			for (int i = 0; i < attr.length; i++) {
				arrayList[i] = Long.parseLong(attr[i].trim());
			}
			List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);
			List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList=reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);		
			List<ExamineRegister> list = Lists.newArrayList();
			for (int i = 0; i < examineRegisterList.size(); i++) {
				ExamineRegister examineRegister = examineRegisterList.get(i);
				reportWriteService.ObjectToChinsesName(examineRegister);//将对象转换为中文名
				// Biopsy names of each record are joined with ";" into the text shown in the
				// summary, so rows "A" and "B" give "A;B".
				String biopsylabelList="";
				for (int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++) {
					StudyInfoBiopsylabelInfo biopsylabelInfo	= studyInfoBiopsylabelInfoList.get(j);
					if(examineRegister.getExamineID().longValue()==biopsylabelInfo.getExamineID().longValue()){
						if(biopsylabelList==""){
							biopsylabelList=biopsylabelInfo.getBiopsylabelName();
						}else{
							biopsylabelList+=";"	+biopsylabelInfo.getBiopsylabelName();
						}					
					}				
				}
				examineRegister.setBiopsylabelList(biopsylabelList);
				list.add(examineRegister);
			}
			
			String templatePath = fileProperties.getPath() + "/template/casesquery/list/病理汇总单.jasper";
			File file = new File(templatePath);
			if (!file.exists()) {
				throw new ControllerException("对应数据模版不存在!");
			}		
			List<JasperPrint> jasperPrints = Lists.newArrayList();		

			Map<String, Object> paramMap = Maps.newHashMap();
			paramMap.put("title", "病理汇总单");
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
			try {
				JasperPrint jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap,
						dataSource);
				jasperPrints.add(jasperPrint);
			} catch (Exception e) {
				throw new ServiceException("读取模板文件失败");
			}
			
			String pdfPath = baseService.printReportToPDFList(jasperPrints);
			String	filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
			String[]attrPath=examineID.split(",");
			for(int i=0;i<attrPath.length;i++){			
				logUtil.writeExamineTxtFile(Long.valueOf(attrPath[i])+"", "打印病理汇总单，路径：" + filePath);
				baseService.addServerLog(8, "打印病理汇总单，路径：" + filePath, Long.valueOf(attrPath[i]));
			}
			map.put("requestType", 0);
			map.put("filePath", filePath);
			map.put("printerName", "");
			map.put("printCount", 1);	
			
			// returnCode "1" with the print data marks success; the catch fills the map otherwise.
			data.put("returnCode", "1");
			data.put("returnContent", map);
			
		} catch (Exception e) {
			data = ExceptionUtil.instanceofException(e, data);
		}
		
		return data;
	}
	
	/**
	 * 提取报告
	 */
	@Override
	public Map<String, Object> extractReport(String examineID) {
		// Builds a zip of report PDFs for the listed records and returns which ones succeeded and
		// which failed.
		if (examineID == null || "".equals(examineID)) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		Map<String, Object> map=Maps.newHashMap();
		String[] attr = examineID.split(",");
		Long[] arrayList = new Long[attr.length];
		for (int i = 0; i < attr.length; i++) {
			arrayList[i] = Long.parseLong(attr[i].trim());
		}
		List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);
		// The folder and zip are named after the user and a time stamp, so each request writes its
		// own folder.
		String fileName = baseService.getSessionUser().getUserName()+"-"+baseService.getTimeStamp();
		String sourceFilePath = fileProperties.getPath()+"/zipFile/"+fileName;
		String zipFilePath=fileProperties.getPath()+"/zipFile";
		List<ExamineRegister>successList=Lists.newArrayList();
		List<ExamineRegister>failList=Lists.newArrayList();
		for (int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			// Records below 170 are unsigned and are skipped without appearing in either list.
			if(examineRegister.getState()<170){
				continue;//流程状态小于170的跳过
			}
			
			// Returns image entries for the record with file paths under the request folder; their
			// count selects the template below.
			List<StudyInfoImage>studyInfoImageList=baseService.getExtractReportStudyInfoImageList(examineRegister, sourceFilePath);//获得图像名称与文件路径				

			String writeTemplateName=baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
			// Template type "2" is the graphic report, chosen by department, type, item, image
			// count and write template name.
			String graphicreport=baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
					examineRegister.getExamineType(), "2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);
			// A missing template name or file adds the record to the fail list and moves on.
			if(graphicreport==null||"".equals(graphicreport)){
				failList.add(examineRegister);
				logUtil.writeExamineTxtFile((examineRegister.getExamineID()+""), 
						"报告模版不存在");
				baseService.addServerLog(8, "报告模版不存在", examineRegister.getExamineID());
				continue;
			}
			String reportFilePath = fileProperties.getPath() + "/template/" +graphicreport+ ".jasper";
			File file = new File(reportFilePath);
			if (!file.exists()) {
				failList.add(examineRegister);
				logUtil.writeExamineTxtFile((examineRegister.getExamineID()+""), 
						"报告模版不存在");
				baseService.addServerLog(8, "报告模版不存在", examineRegister.getExamineID());
				continue;
			}				
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
			// With an assist record, each signature image is looked up in the record's department
			// first and, when none comes back, in the assist department that holds that doctor.
			if (reportInfoAssist != null)
			{									
				String examineDoctorImage =baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID());//报告医生
				if (examineDoctorImage == null || examineDoctorImage == "")
				{
					examineDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctorID());
				}
				examineRegister.setExamineDoctorImage(examineDoctorImage);
				String writeDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID());//审核医生
				if (writeDoctorImage == null || writeDoctorImage == "")
				{
					writeDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctorID());
				}
				examineRegister.setWriteDoctorImage(writeDoctorImage);
				String auditDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID());//签发医生
				if (auditDoctorImage == null || auditDoctorImage == "")
				{
					auditDoctorImage = baseService.getSignImage(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctorID());
				}
				examineRegister.setAuditDoctorImage(auditDoctorImage);
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));//复阅医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));//修订医生
											
			}
			else
			{
				// Without an assist record all five signature images come from the record's own
				// department.
				examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID()));//报告医生
				examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID()));//审核医生
				examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID()));//签发医生
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));//复阅医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));//修订医生
				
			}
			// The parameter map gathers patient fields, images, custom items, disinfection
			// records, biopsy rows, the pathology number, the master drawing and the structure
			// diagram.
			Map<String,Object>paramMap=patientListService.getParamMap(examineRegister);//主数据
			List<ImagePicture>listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);
			baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);//转换为模板图像数据			
			Map<String,Object>map2=Maps.newHashMap();
			map2.put("examineID", examineRegister.getExamineID());
			map2.put("hospitalID", examineRegister.getHospitalID());
			map2.put("departmentID", examineRegister.getDepartmentID());
			map2.put("examineType", examineRegister.getExamineType());
			map2.put("examineItem", examineRegister.getExamineItem());
			List<StudyInfoCustomItem>studyInfoCustomItemList=reportWriteService.findStudyInfoCustomItemList(map2);
			baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
			
			List<StudyInfoListerizeRecord>studyInfoListerizeRecordList=reportWriteService.findStudyInfoListerizeRecordList(map2);
			baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
			
			List<StudyInfoBiopsylabelInfo>biopsylabelInfoList=reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
			baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
			
			paramMap.put("pathologyNO", examineRegister.getPathologyNO());
			String masterdrawPath=baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
			paramMap.put("masterdrawPath", masterdrawPath);//主图操作
			paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));//检查部位图 
			// The image pictures are the data source rows, so the template repeats per image.
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
			try {
				JasperPrint jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);	
				jasperPrints.add(jasperPrint);
			} catch (Exception e) {
				
				throw new ServiceException("读取模板文件失败");
			}
			// The PDF is written into the request folder named after the record.
			baseService.printExtractReportToPDFList(jasperPrints, examineRegister, sourceFilePath);
			successList.add(examineRegister);
			logUtil.writeExamineTxtFile((examineRegister.getExamineID()+""), 
					"提取报告，路径：" + zipFilePath+"/"+fileName+".zip");
			baseService.addServerLog(8, "提取报告，路径：" + zipFilePath+"/"+fileName+".zip", 
					examineRegister.getExamineID());
			logger.info("提取报告，路径：" + zipFilePath+"/"+fileName+".zip");
		}
		// After all records the whole request folder is zipped once, and the zip path is returned.
		FileCreateZip.createZip(sourceFilePath, zipFilePath+"/"+fileName+".zip");
		String filePath = zipFilePath+"/"+fileName+".zip";
		map.put("filePath", filePath);
		map.put("successList", successList);
		map.put("failList", failList);
		
		return map;		
	}

    @Override
    public Map<String, Object> loadSimplePicture(Long examineID, Long hospitalID, Long departmentID,
                                                 String examineType,
                                                 String examineItem, String regTime) {

        // Loads the master drawing for a record and its marks. The returned map also carries the
        // query fields.
        Map<String, Object> map = Maps.newHashMap();

        //将全部查询条件放入map
        map.put("examineID", examineID);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("examineItem", examineItem);
        map.put("regTime", regTime);

        MasterdrawManager masterdrawManager = masterdrawManagerService.findSimplePicture(map);

        List<MasterdrawMark> masterdrawMarkList = Lists.newArrayList();

        // With no drawing the mark list stays empty and masterdrawManager is null.
        if (masterdrawManager != null) {
            Long imageID = masterdrawManager.getImageID();
            masterdrawMarkList = masterdrawMarkService.findByImageID(imageID);
        }
        map.put("masterdrawMarkList", masterdrawMarkList);

        map.put("masterdrawManager", masterdrawManager);

        return map;
    }

    @Override
    public Map<String, Object> loadBreakReport(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        // Returns the record and the examine rooms of its department and type, so the page can
        // split the report by room.
        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        String examineType = examineRegister.getExamineType();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);

        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineType);

        map.put("examineRegister", examineRegister);
        map.put("examineRoomList", examineRoomList);
        return map;
    }

    @Override
    public void breakReportSave(Long examineID, String examinePartRoomList) {
        // Saves the room split through the service; the ID is not checked here.
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        reportWriteService.breakReportSave(examineRegister, examinePartRoomList);
    }

    @Override
    public Map<String, Object> saveTemplate(String examineType) {
        //用户信息
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // WriteTemplateLoadMode 1 selects the class tree, anything else the part tree.
        int templateSource = getTemplateSource(hospitalID, departmentID);
        List<DJTree> writeTemplateList = Lists.newArrayList();
        if (templateSource == 1) {
            //模板
            writeTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID,
                    examineType);
        } else {
            //模板部位
            writeTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType);
        }

        List<SysDataDic> masculineList = baseService.getSessionSysDataDicList("Masculine");
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
                "ExamineItem", examineType);
        List<DJTree> sysKeyWordList = sysKeyWordService.findTreeByExamineType(hospitalID, departmentID, examineType);


        map.put("masculineList", masculineList);
        map.put("examineItemList", examineItemList);
        map.put("sysKeyWordList", sysKeyWordList);
        map.put("writeTemplateList", writeTemplateList);
        return map;
    }

    @Override
    public Map<String, Object> updateAssistDiagnosis(Long examineID, Long assistHospitalID, String assistHospitalName, Integer type) {
        // Toggles the assist diagnosis request for a record. A record whose flag is not 1 gets a
        // request, and one whose flag is 1 has it withdrawn.
        Map<String, Object> dataMsg = Maps.newHashMap();
        dataMsg.put("message", "操作成功!");
        dataMsg.put("date", null);

        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);

        Long hospitalID = oldExamineRegister.getHospitalID();
        //协助诊断请求标志
        String assistDiagnosisReqFlag = "0";
        boolean flag = false;
        // Requesting without a meeting (type null or 0) needs at least one stored image or video.
        if (oldExamineRegister.getAssistDiagnosisReqFlag() != 1) {
            assistDiagnosisReqFlag = "1";
            flag = true;
            //非会诊调取影像
            if (type == null || type == 0) {
                List<StudyInfoImage> studyInfoImageList = reportWriteService.findStudyInfoImageListByExamineID(examineID);
                if (studyInfoImageList.size() <= 0) {
                    throw new ControllerException("暂无影像或视频，不能进行操作");
                }
            }
        }

        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        map.put("assistDiagnosisReqFlag", assistDiagnosisReqFlag);
        // assistDiagnosisFlag is always 1, while assistDiagnosisReqFlag carries "1" for a request
        // and "0" for a withdrawal.
        map.put("assistDiagnosisFlag", 1);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", oldExamineRegister.getDepartmentID());
        map.put("userID", baseService.getSessionUser().getUserInfoID());
        map.put("userHospitalID", baseService.getSessionUser().getHospitalID());
        map.put("userDepartmentID", baseService.getSessionUser().getDepartmentID());


        SysUserInfo sessionUser = baseService.getSessionUser();
        String callType = "0";
        // The callType parameter of the session department, default "0", is returned to the page.
        SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(),
                sessionUser.getDepartmentID(), "callType");
        if (prnPatReqAfterRptPrnDepPara != null) {
            if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                callType = prnPatReqAfterRptPrnDepPara.getParaValue();
            }
        }
        dataMsg.put("callType", callType);
        dataMsg.put("flag", flag);
        //添加诊断请求
        if (flag) {
            //本地会议
            Long roomId = null;
            SysDepartmentManager sysDepartmentManager = null;
            map.put("assistHospitalID", assistHospitalID);
            map.put("method", "CREATE");
            //查看是否存在多个上级医院
            List<SysDepartmentManager> sysDepartmentManagers = reportWriteService.queryHospitalAudit(map);
            // When the page names a hospital, the first department returned is used; type 1 also
            // creates a meeting room.
            if (assistHospitalID != null && !StringUtils.isBlank(assistHospitalName)) {
                sysDepartmentManager = sysDepartmentManagers.get(0);
                map.put("assistDepID", sysDepartmentManager.getDepID());
                if (type != null && type == 1) {
                    roomId = meetingService.updateAssistDiagnosis(map);
                    map.put("roomId", roomId);
                }
                reportWriteMapper.updateAssistDiagnosis(map);
            } else {
                // None found throws. One is picked automatically. Several are returned under
                // "date" without updating, so the page can let the user choose and call again.
                if (sysDepartmentManagers == null || sysDepartmentManagers.size() == 0) {
                    throw new ControllerException("沒有可以协助审核的上级医院或科室！");
                } else if (sysDepartmentManagers.size() == 1) {

                    sysDepartmentManager = sysDepartmentManagers.get(0);
                    map.put("assistHospitalID", sysDepartmentManager.getHospitalID());
                    map.put("assistDepID", sysDepartmentManager.getDepID());
                    if (type != null && type == 1) {
                        roomId = meetingService.updateAssistDiagnosis(map);
                        map.put("roomId", roomId);
                    }
                    reportWriteMapper.updateAssistDiagnosis(map);
                } else {
                    dataMsg.put("date", sysDepartmentManagers);
                }
            }
            //打开会诊
            if (roomId != null && sysDepartmentManager != null) {
                dataMsg.put("roomId", roomId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("roomId", roomId);
                jsonObject.put("ip", ip);
                jsonObject.put("examineID", examineID);
                callType = "0";
                prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sysDepartmentManager.getHospitalID(),
                        sysDepartmentManager.getDepID(), "callType");
                if (prnPatReqAfterRptPrnDepPara != null) {
                    if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                        callType = prnPatReqAfterRptPrnDepPara.getParaValue();
                    }
                }
                jsonObject.put("callType", callType);
                simpMessagingTemplate.convertAndSend("/topic/" + sysDepartmentManager.getDepID().toString(), jsonObject);
            }
        } else {
            // Withdrawing with type 1 deletes the meeting room before the flag is set back to "0".
            if (type != null && type == 1) {
                map.put("method", "DELETE");
                map.put("roomId", null);
                meetingService.updateAssistDiagnosis(map);
            }
            reportWriteMapper.updateAssistDiagnosis(map);
        }
        // Both logs show the change as old flag and new flag, for example "0-->1".
        logUtil.writeExamineTxtFile(examineID + "", "更改报告信息记录的上级诊断请求标记为："
                + oldExamineRegister.getAssistDiagnosisReqFlag() + "-->" + assistDiagnosisReqFlag);
        baseService.addServerLog(2, "更改检查流水号为" + examineID + "的报告信息记录的上级诊断请求标记为："
                + oldExamineRegister.getAssistDiagnosisReqFlag() + "-->" + assistDiagnosisReqFlag, examineID);
        return dataMsg;
    }

    @Override
    public Map<String, Object> updateAssistAudit(Long examineID, Long assistHospitalID, String assistHospitalName, Integer type) {
        // Toggles the assist audit request. A record whose flag is not 1 gets a request, and every
        // request needs at least one stored image or video.
        Map<String, Object> dataMsg = Maps.newHashMap();
        dataMsg.put("message", "操作成功!");
        dataMsg.put("date", null);
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);

        Long hospitalID = oldExamineRegister.getHospitalID();

        //上级审核请求标志
        String assistAuditReqFlag = "0";
        boolean flag = false;

        if (oldExamineRegister.getAssistAuditReqFlag() != 1) {
            assistAuditReqFlag = "1";
            List<StudyInfoImage> studyInfoImageList = reportWriteService.findStudyInfoImageListByExamineID(examineID);
            flag = true;
            if (studyInfoImageList.size() <= 0) {
                throw new ControllerException("暂无影像或视频，不能进行操作");
            }
        }

        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        map.put("assistAuditReqFlag", assistAuditReqFlag);
        map.put("assistAuditFlag", 1);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", oldExamineRegister.getDepartmentID());
        map.put("userID", baseService.getSessionUser().getUserInfoID());
        map.put("userHospitalID", baseService.getSessionUser().getHospitalID());
        map.put("userDepartmentID", baseService.getSessionUser().getDepartmentID());


        SysUserInfo sessionUser = baseService.getSessionUser();
        String callType = "0";

        SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(),
                sessionUser.getDepartmentID(), "callType");
        if (prnPatReqAfterRptPrnDepPara != null) {
            if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                callType = prnPatReqAfterRptPrnDepPara.getParaValue();
            }
        }
        dataMsg.put("callType", callType);
        dataMsg.put("flag", flag);
        //添加审核请求
        if (flag) {
            // With payment on, the fee goes to the chosen superior hospital. When none was named,
            // one candidate is used automatically and several are returned for the user to choose,
            // leaving the flag unchanged.
            if (payState) {
                DJPay djPay = new DJPay(assistHospitalID, assistHospitalName, ProcessEnum.REMOTE_AUDIT_FEE.getName(), 2);
                if (assistHospitalID == null && StringUtils.isBlank(assistHospitalName)) {
                    List<SysDepartmentManager> sysDepartmentManagers = reportWriteService.queryHospitalAudit(map);
                    if (sysDepartmentManagers == null || sysDepartmentManagers.size() == 0) {
                        throw new ControllerException("沒有可以协助审核的上级医院或科室！");
                    } else if (sysDepartmentManagers.size() == 1) {
                        SysDepartmentManager sysDepartmentManager = sysDepartmentManagers.get(0);
                        djPay.setTargetHospitalID(sysDepartmentManager.getHospitalID());
                        djPay.setTargetHospitalName(sysDepartmentManager.getHospitalName());
                    } else {
                        dataMsg.put("date", sysDepartmentManagers);
                        return dataMsg;
                    }
                }
                pay(oldExamineRegister, djPay);
            } else {
                //本地会议
                Long roomId = null;
                // Without payment, the same department choice and meeting room rules as
                // updateAssistDiagnosis apply.
                SysDepartmentManager sysDepartmentManager = null;
                map.put("assistHospitalID", assistHospitalID);
                map.put("method", "CREATE");
                //查看是否存在多个上级医院
                List<SysDepartmentManager> sysDepartmentManagers = reportWriteService.queryHospitalAudit(map);
                if (assistHospitalID != null && !StringUtils.isBlank(assistHospitalName)) {
                    sysDepartmentManager = sysDepartmentManagers.get(0);
                    map.put("assistDepID", sysDepartmentManager.getDepID());
                    //会议
                    if (type != null && type == 1) {
                        roomId = meetingService.updateAssistDiagnosis(map);
                        map.put("roomId", roomId);
                    }
                    reportWriteMapper.updateAssistAudit(map);
                } else {
                    if (sysDepartmentManagers == null || sysDepartmentManagers.size() == 0) {
                        throw new ControllerException("沒有可以协助审核的上级医院或科室！");
                    } else if (sysDepartmentManagers.size() == 1) {

                        sysDepartmentManager = sysDepartmentManagers.get(0);
                        map.put("assistHospitalID", sysDepartmentManager.getHospitalID());
                        map.put("assistDepID", sysDepartmentManager.getDepID());
                        if (type != null && type == 1) {
                            roomId = meetingService.updateAssistDiagnosis(map);
                            map.put("roomId", roomId);
                        }
                        reportWriteMapper.updateAssistAudit(map);
                    } else {
                        // Several candidates are returned under "date" and the method ends without
                        // updating or logging.
                        dataMsg.put("date", sysDepartmentManagers);
                        return dataMsg;
                    }
                }
                //打开会诊
                if (roomId != null && sysDepartmentManager != null) {
                    dataMsg.put("roomId", roomId);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("roomId", roomId);
                    jsonObject.put("ip", ip);
                    jsonObject.put("examineID", examineID);
                    jsonObject.put("flag", flag);
                    callType = "0";
                    prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sysDepartmentManager.getHospitalID(),
                            sysDepartmentManager.getDepID(), "callType");
                    if (prnPatReqAfterRptPrnDepPara != null) {
                        if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                            callType = prnPatReqAfterRptPrnDepPara.getParaValue();
                        }
                    }
                    jsonObject.put("callType", callType);
                    simpMessagingTemplate.convertAndSend("/topic/" + sysDepartmentManager.getDepID().toString(), jsonObject);
                }
            }
            // The request flag is stored after either branch; the payment path reaches the mapper
            // only here.
            reportWriteMapper.updateAssistAudit(map);
        } else {
            // Withdrawal: with payment on, the audit fee (type 2) is refunded through deletePay
            // first.
            if (payState) {
                DJPay djPay = new DJPay();
                djPay.setExamineID(oldExamineRegister.getExamineID());
                djPay.setType(2);
                deletePay(djPay);
            }

            map.put("method", "DELETE");
            map.put("roomId", null);
            // With type 1 the meeting room is deleted and /topic/rollback/{id} tells open screens
            // the request was withdrawn.
            if (type != null && type == 1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("examineID", examineID);
                jsonObject.put("flag", flag);
                meetingService.updateAssistDiagnosis(map);
                simpMessagingTemplate.convertAndSend("/topic/rollback/" + examineID, jsonObject);
            }
            reportWriteMapper.updateAssistAudit(map);
        }
        logUtil.writeExamineTxtFile(examineID + "", "更改报告信息记录的上级审核请求标记为："
                + oldExamineRegister.getAssistAuditReqFlag() + "-->" + assistAuditReqFlag);
        baseService.addServerLog(2, "更改检查流水号为" + examineID + "的报告信息记录的上级审核请求标记为："
                + oldExamineRegister.getAssistAuditReqFlag() + "-->" + assistAuditReqFlag, examineID);
        return dataMsg;
    }

    /**
     * 绿色通道启用收费
     *
     * @param examineID 检查流水号
     */
    @Override
    public void greenPassEnableChargeFee(Long examineID) {
        // Turns on fees for a green-channel examine; the ID goes to the service unchecked.
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        reportWriteService.enableChargeFee(map);
    }

	@Override
	public Map<String, Object> getPaymentFlag(Long examineID) {
		//当前登录用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Map<String, Object> map = Maps.newHashMap();
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		}

		ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
		// Asks the HIS through Mirth, at the session department's MirthWSURL, whether the examine
		// is paid.
		SysDepPara sysDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "MirthWSURL");
		//pacs获取患者收费状态
		String paymentsFlag = mirthUitl.getPaymentFlag(sysDepPara, examineRegister, sessionUser);
		String tipMessge = "";
		// Only "1" counts as paid. "0", any other value and a blank answer all become "0" with the
		// unpaid message.
		if (StringUtils.isNotBlank(paymentsFlag)) {
			if("0".equals(paymentsFlag)) {
				paymentsFlag = "0";
				tipMessge = "该患者检查收费状态为“未收费”";
			} else if ("1".equals(paymentsFlag)) {
				paymentsFlag = "1";
				tipMessge = "该患者检查收费状态为“已收费”";
			} else {
				//未获取到患者收费信息
				paymentsFlag = "0";
				tipMessge = "该患者检查收费状态为“未收费”";
			}
		} else {
			//未获取到患者收费信息
			paymentsFlag = "0";
			tipMessge = "该患者检查收费状态为“未收费”";
		}
		map.put("paymentsFlag",paymentsFlag);//是否已收费
		map.put("tipMessge",tipMessge);//日志信息
		// The resulting message is written to both logs.
		logUtil.writeExamineTxtFile(examineID + "", tipMessge);
		baseService.addServerLog(8, tipMessge, examineID);
		return map;
	}

	@Override
	public void collectStartExamine(Long examineID) {
		// Capture start: only records below 100 are moved to 100; records already in or past
		// examination are left as they are.
		if(examineID==null||examineID==0){
			throw new ControllerException("请选择需要操作的患者!");
		}
		ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
		if (oldExamineRegister.getState() < 100 ) {
			//当前登录用户
			SysUserInfo sessionUser = baseService.getSessionUser();
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			String mac = sessionUser.getMacAddress();
			String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
			// A sparse record writes state 100, start now, lock flag 1, the session user as
			// examine doctor, the machine's room and cleared writer fields.
			ExamineRegister examineRegister = new ExamineRegister();
			examineRegister.setState(100);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setWriteStart(null);
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(examineID);
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			if("1".equals("1")){
				examineRegister.setExamineDoctor(sessionUser.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
			}
			examineRegister.setExamineRoom(examineRoomXML);//考区
			examineRegister.setWriteDoctorID(null);
			examineRegister.setWriteDoctor(null);
			reportWriteService.updateConfirm(examineRegister);
			//调用MIRTH回传检查状态
			if(!"1".equals("0") && baseService.getMirth() == 1){
				if (oldExamineRegister.getHisExamineID() != null && !"".equals(oldExamineRegister.getHisExamineID())) {
					examineRegister.setHisID(oldExamineRegister.getHisID());
					examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
					examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID());
					examineRegister.setExamineType(oldExamineRegister.getExamineType());
					examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
					examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
					examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
					examineRegister.setPatientType(oldExamineRegister.getPatientType());
					examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
					// The status address is StatusChangeMirthWSURL of the session department,
					// falling back to MirthWSURL.
					Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
					SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
					if(sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
						//如果没有配置检查状态改变mirth地址，则中传的患者数据接口地址
						sysDepPara = sysDepParaMap.get("MirthWSURL");
					}
					mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
				}
			}
			//删除session中的图像view
		    baseService.getSession().removeAttribute("sessionImage_WebUIS_"+ examineRegister.getExamineID() + "_"+sessionUser.getMacAddress());
			//记录日志
			String logMsg = makeLogUpdate("采集影像-检查开始：", oldExamineRegister, examineRegister);
			if (logMsg != null) {
				reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, examineID);
			}
			// The text log is written outside the logMsg test.
			logUtil.writeExamineTxtFile(examineID + "", logMsg);
		}
	}

	@Override
	public void collectEndExamine(Long examineID) {
		// Capture end: only a record at exactly 100 is moved to 110 with end time now; any other
		// state is ignored.
		if(examineID==null||examineID==0){
			throw new ControllerException("请选择需要操作的患者!");
		}
		ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
		//检查开始状态下才能结束扫查
		if (oldExamineRegister.getState() == 100 ) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			if (sessionUser == null) {
				throw new ControllerException("用户登录已过时，请重新登录!");
			}
			Long hospitalID =sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			ExamineRegister examineRegister = new ExamineRegister();
			examineRegister.setState(110);
			examineRegister.setExamineEnd(new Date());
			examineRegister.setAppendExamineEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setExamineID(examineID);
			reportWriteService.collectEndExamine(examineRegister);
			// Mirth is told of the end on the same terms as the start.
			if(!"1".equals("0") && baseService.getMirth() == 1){
				if (oldExamineRegister.getHisExamineID() != null && !"".equals(oldExamineRegister.getHisExamineID())) {
					//给examineRegister里面设置辅字段，方便检查状态发生改变，调用mirth接口把状态传给HIS
					examineRegister.setHisID(oldExamineRegister.getHisID());
					examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
					examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID());
					examineRegister.setExamineType(oldExamineRegister.getExamineType());
					examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
					examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
					examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
					examineRegister.setPatientType(oldExamineRegister.getPatientType());
					examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
					Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
					SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
					if(sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
						//如果没有配置检查状态改变mirth地址，则中传的患者数据接口地址
						sysDepPara = sysDepParaMap.get("MirthWSURL");
					}
					mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
				}
			}
			//删除session中的图像view
		    baseService.getSession().removeAttribute("sessionImage_WebUIS_"+ examineRegister.getExamineID() + "_"+sessionUser.getMacAddress());
			//记录日志
			String logMsg = makeLogUpdate("采集影像-检查结束", oldExamineRegister, examineRegister);
			if (logMsg != null) {
				reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, examineID);
			}
			logUtil.writeExamineTxtFile(examineID + "", logMsg);
		}
	}

	@Override
	public Map<String, Object> getEndoscopeCleanState(Long hospitalID, Long departmentID, String endoscapicNO) {
		// Returns the latest cleaning record ID for an endoscope number, or an empty recordId when
		// the department has no MaxMeyerDataSource.
		Map<String, Object> map = Maps.newHashMap();
		if(endoscapicNO == null || "".equals(endoscapicNO)) {
			throw new ControllerException("请选择内镜编号");
		}
		//获取datasource名字
		String maxMeyerDataSource = "";
		SysDepPara maxMeyerDataSourceDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MaxMeyerDataSource");
		if(maxMeyerDataSourceDepPara != null && maxMeyerDataSourceDepPara.getParaValue() != null && !"".equals(maxMeyerDataSourceDepPara.getParaValue())) {
			maxMeyerDataSource = maxMeyerDataSourceDepPara.getParaValue();
		}
		String result = "";
		if(maxMeyerDataSource != null && !"".equals(maxMeyerDataSource)) {
			//根据内镜编号，查询内镜的最新清洗状态及编号
			result = reportWriteService.getEndoscopeCleanState(maxMeyerDataSource, endoscapicNO);
		}
		map.put("recordId", result);
		return map;
	}

	@Override
	public Map<String,Object> loadConsulDoctor() {
		// Lists consulting doctors (role 5) of the main department through getDoctorList, not the
		// assist doctor list.
		Map<String, Object> map = Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		List<SysUserInfo> consulDoctorList = baseService.getDoctorList(hospitalID, departmentID, (long) 5);
		map.put("consulDoctorList", consulDoctorList);
		return map;
	}

	@Override
	public void consulDoctorSave(Long examineID, String consulDoctor) {
		// 会诊信息
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}
		// Stores consulting doctors and their job numbers for a record.
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		String consulDoctorID="";
		// Each trimmed name is mapped to a job number in the main department and joined with ", ",
		// so "A, B" gives "idA, idB". A blank input stores an empty ID text.
		if(consulDoctor!=null&&!"".equals(consulDoctor)){
			String[] consulDoctorArr = consulDoctor.split(",");
			for (int i = 0; i < consulDoctorArr.length; i++) {
				String name=consulDoctorArr[i].trim();
				String id=baseService.getSysUserJobNumberContent(hospitalID,departmentID,name);
				if (consulDoctorID == "") {
					consulDoctorID = id;
				} else {
					consulDoctorID += ", " + id;
				}
			}
		}

		Map<String, Object> map = Maps.newHashMap();
		map.put("consulDoctorID", consulDoctorID);
		map.put("consulDoctor", consulDoctor);
		map.put("examineID", examineID);
		reportWriteService.updateConsulDoctor(map);
		logUtil.writeExamineTxtFile(examineID+ "",  "更改会诊医生为：" + consulDoctor);
		baseService.addServerLog(2,"更改会诊医生为：" + consulDoctor, examineID);
	}

	@Override
	public Map<String,Object> loadImageSort(Long examineID, Long hospitalID, Long departmentID, String regTime) {
		// Loads the image order list for a record with the caller's hospital and department.
		Map<String, Object> map = Maps.newHashMap();
		List<ImageLoad> imageSortList = reportWriteService.loadImageSortList(examineID, hospitalID, departmentID, regTime);
		map.put("imageSortList", imageSortList);
		return map;
	}

	@Override
	public Map<String,Object> exportImage(Long examineID, String chineseName, String imageList) {
		// Copies the chosen images into a folder named "examineID-chineseName" under the request
		// folder, zips it and returns the zip path.
		if(examineID==null||examineID==0){
			throw new ControllerException("请选择需要操作的患者!");
		}
		if(chineseName == null||"".equals(chineseName)){
			throw new ControllerException("请选择需要操作的患者!");
		}

		if(imageList == null || "".equals(imageList)){
			throw new ControllerException("请选择需要操作的影像");
		}
		Map<String, Object> map = Maps.newHashMap();
		String fileName = baseService.getSessionUser().getUserName() + "-" + baseService.getTimeStamp();
		String sourceFilePath = fileProperties.getPath() + "/zipFile/" + fileName;
		String zipFilePath = fileProperties.getPath() + "/zipFile";
		String sourcePath = sourceFilePath +  "/" + examineID  + "-" + chineseName;
		// The folder must normalize to a path strictly inside the request folder. For example
		// chineseName "x/.." normalizes to the request folder itself and "x/../.." to its parent,
		// so both are rejected.
		Path sourceBase = Paths.get(sourceFilePath).toAbsolutePath().normalize();
		Path sourceTarget = Paths.get(sourcePath).toAbsolutePath().normalize();
		if (sourceTarget.equals(sourceBase) || !sourceTarget.startsWith(sourceBase)) {
			throw new ControllerException("患者姓名不合法");
		}
		String filePath  = "";
		reportWriteService.copyImage(sourcePath, examineID, imageList);
		//将复制的影像文件夹压缩为zip
		filePath  = zipFilePath + "/" + fileName +".zip";
		// The whole request folder is zipped, and both logs record the zip path.
		FileCreateZip.createZip(sourceFilePath, filePath);
		logUtil.writeExamineTxtFile(examineID+ "",  "导出影像，路径为：" + filePath);
		baseService.addServerLog(2,"导出影像，路径为：" + filePath, examineID);
		map.put("filePath", filePath);
		return map;
	}

	@Override
	public Map<String, Object> fetalGrowthCurve(Long examineID, String measureType, String hisID, String identityCard, String chineseName, String patientSex, String birthdate) {
		// Loads fetal growth measures from earlier exams of the same patient. HistoryExamineType,
		// default "1", sets how earlier exams are matched.
		Map<String, Object> map = Maps.newHashMap();

		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}

		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();

		String type = "1";
		SysDepPara historyExamineTypeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "HistoryExamineType");
		if(historyExamineTypeDepPara != null && StringUtils.isNotBlank(historyExamineTypeDepPara.getParaValue())) {
			type = historyExamineTypeDepPara.getParaValue();
		}

		map.put("measureType", measureType);

		List<HistoryMeasure> studyInfoExamineIDList = Lists.newArrayList();
		List<HistoryMeasure> studyInfoMeasureList = Lists.newArrayList();
		// "1" matches on HIS ID, "2" on identity card, "3" on name and sex, "4" adds birth date
		// and "5" adds a five-year window; any other value finds nothing.
		switch (type) {
			case "1":
				map.put("hisID", hisID);
				studyInfoMeasureList = reportWriteService.findHistoryStudyInfoMeasureList(map);
				studyInfoExamineIDList = reportWriteService.findHistoryStudyInfoExamineIDList(map);
				break;
			case "2":
				// An empty card, null, or the text "null" skips the search, leaving both lists
				// empty.
				if(!"".equals(identityCard) && identityCard != null && !"null".equals(identityCard)) { //身份证号不为空
					map.put("identityCard", identityCard);
					studyInfoMeasureList = reportWriteService.findHistoryStudyInfoMeasureList(map);
					studyInfoExamineIDList = reportWriteService.findHistoryStudyInfoExamineIDList(map);
				}
				break;
			case "3":
				map.put("chineseName", chineseName);
				map.put("patientSex", patientSex);
				studyInfoMeasureList = reportWriteService.findHistoryStudyInfoMeasureList(map);
				studyInfoExamineIDList = reportWriteService.findHistoryStudyInfoExamineIDList(map);
				break;
			case "4":
				map.put("chineseName", chineseName);
				map.put("patientSex", patientSex);
				map.put("birthdate", birthdate);
				studyInfoMeasureList = reportWriteService.findHistoryStudyInfoMeasureList(map);
				studyInfoExamineIDList = reportWriteService.findHistoryStudyInfoExamineIDList(map);
				break;
			case "5":
				map.put("chineseName", chineseName);
				map.put("patientSex", patientSex);
				map.put("birthdate", birthdate);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				//过去五年的
				Calendar c = Calendar.getInstance();
				// The window runs from this date five years ago to today, both as yyyy-MM-dd.
				c.add(Calendar.YEAR,-5);
				String startTime = format.format(c.getTime());
				String endTime = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
				map.put("startTime", startTime);
				map.put("endTime", endTime);
				studyInfoMeasureList = reportWriteService.findHistoryStudyInfoMeasureList(map);
				studyInfoExamineIDList = reportWriteService.findHistoryStudyInfoExamineIDList(map);
				break;
			default:
				break;
		}
		// The measure rows and examine IDs are merged by the service into the curve data.
		List<HistoryMeasure> studyInfoMeasureResultList = reportWriteService.getStudyInfoMeasureList(studyInfoMeasureList, studyInfoExamineIDList);
		map.put("studyInfoMeasureList", studyInfoMeasureResultList);
		return map;
	}

	@Override
	public Map<String, Object> lastExamineMeasure(Long examineID, String measureType, String hisID, String identityCard, String chineseName, String patientSex, String birthdate) {
		// Finds the most recent earlier measure for the patient, using the same matching rules as
		// fetalGrowthCurve.
		Map<String, Object> map = Maps.newHashMap();

		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}

		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();

		String type = "1";
		SysDepPara historyExamineTypeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "HistoryExamineType");
		if(historyExamineTypeDepPara != null && StringUtils.isNotBlank(historyExamineTypeDepPara.getParaValue())) {
			type = historyExamineTypeDepPara.getParaValue();
		}

		map.put("examineID", examineID);
		map.put("measureType", measureType);
		ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
		// The current exam's start time goes into the query so only earlier exams are searched.
		map.put("examineStart", examineRegister.getExamineStart());

		HistoryMeasure historyMeasure = null;
		switch (type) {
			case "1":
				map.put("hisID", hisID);
				historyMeasure = reportWriteService.findLastHistoryStudyInfoMeasure(map);
				break;
			case "2":
				if(!"".equals(identityCard) && identityCard != null && !"null".equals(identityCard)) { //身份证号不为空
					map.put("identityCard", identityCard);
					historyMeasure = reportWriteService.findLastHistoryStudyInfoMeasure(map);
				}
				break;
			case "3":
				map.put("chineseName", chineseName);
				map.put("patientSex", patientSex);
				historyMeasure = reportWriteService.findLastHistoryStudyInfoMeasure(map);
				break;
			case "4":
				map.put("chineseName", chineseName);
				map.put("patientSex", patientSex);
				map.put("birthdate", birthdate);
				historyMeasure = reportWriteService.findLastHistoryStudyInfoMeasure(map);
				break;
			case "5":
				map.put("chineseName", chineseName);
				map.put("patientSex", patientSex);
				map.put("birthdate", birthdate);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				//过去五年的
				Calendar c = Calendar.getInstance();
				c.add(Calendar.YEAR,-5);
				String startTime = format.format(c.getTime());
				String endTime = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
				map.put("startTime", startTime);
				map.put("endTime", endTime);
				historyMeasure = reportWriteService.findLastHistoryStudyInfoMeasure(map);
				break;
			default:
				break;
		}

		map.put("historyMeasure", historyMeasure);
		return map;
	}

	@Override
	public Map<String, Object> loadImageReceive(Map<String, Object> map) {
		// Receives a captured image for a record: saves it, registers it, and pushes the updated
		// image lists to open screens. A missing examineID becomes 0.
		Integer examineID = MapUtils.getInteger(map, "examineID", 0);
		String filePath = (String) map.get("filePath");
		String capImgType = (String) map.get("capImgType");
		ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID.longValue());

		if (examineRegister == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}

		Long beginTime = System.currentTimeMillis();

		logger.info("收到采集图片的信息 begin examineID:" + examineID + "filePath:" + filePath + "capImgType:" + capImgType);

		String base64 = (String) map.get("base64");

		boolean isDcm = false;
		// Any path containing ".dcm" is handled as DICOM.
		if (filePath.indexOf(".dcm") > -1) {
			isDcm = true;
		}

		// The path under upload is built for every type, so the upload folder check also covers
		// non-DICOM images.
		String dcmFilePath = fileProperties.getPath() + "/upload" + filePath;

		Long imageID = 0L;
        // capImgType 为 9 时不保存、不导出图片
        if (!"9".equals(capImgType)) {
            checkUploadFile(new File(dcmFilePath));
            // A non-blank base64 field is written to the file first, so the registration below
            // finds it.
            if (StringUtils.isNotBlank(base64)) {
                logger.info("收到采集图片的信息 base64 不为空，保存图片");
                imageSave(base64, filePath);
            }
            // A single-frame DICOM is also registered as the .jpg with the same base name; a
            // multi-frame one only as the DICOM.
            if (isDcm) {
                DICOMUtil.createOne(dcmFilePath);
                if (!DICOMUtil.checkMultiFrame(dcmFilePath)) {
                    imageID = reportWriteService.exportImage(examineRegister,
                            filePath.replace(".dcm", ".jpg"), capImgType);
                }
                reportWriteService.exportImage(examineRegister, filePath, capImgType);
            } else {
                imageID = reportWriteService.exportImage(examineRegister, filePath, capImgType);
            }
        }
		// The folder part of the path, up to the last "/", is used to load the videos; a path
		// without "/" makes substring throw.
		String regPath = filePath.substring(0, filePath.lastIndexOf("/"));
		List<ImageLoad> measureImageList = reportWriteService.loadMeasureImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID.longValue());
		List<ImageLoad> dicomImageList = reportWriteService.loadDicomImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID.longValue());
		List<ImageLoad> voidesList = reportWriteService.loadVoidesPath(examineID.longValue(), regPath);

		map.put("returnCode", "1");
		map.put("chineseName", examineRegister.getChineseName());
		map.put("measureImageList", measureImageList);
		map.put("dicomImageList", dicomImageList);
		map.put("voidesList", voidesList);
		// The base64 data is removed before the map is logged and pushed, so neither carries the
		// image bytes.
		map.remove("base64");

		Long endTime = System.currentTimeMillis() - beginTime;

		logger.info("耗时：" + endTime + "收到采集图片的信息 end" + JSON.toJSONString(map));

		// Screens subscribed to /topic/image/{id} get the lists with the patient name.
		simpMessagingTemplate.convertAndSend("/topic/image/" + examineRegister.getExamineID(), map);

		// For DICOM the measure and video lists are reloaded and pushed a second time, reusing the
		// DICOM list from the first load.
		if (isDcm) {
			measureImageList = reportWriteService.loadMeasureImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID.longValue());
			voidesList = reportWriteService.loadVoidesPath(examineID.longValue(), regPath);
			map.put("returnCode", "1");
			map.put("measureImageList", measureImageList);
			map.put("dicomImageList", dicomImageList);
			map.put("voidesList", voidesList);
			logger.info("耗时：" + endTime + "收到采集图片的信息 end" + JSON.toJSONString(map));
			simpMessagingTemplate.convertAndSend("/topic/image/" + examineRegister.getExamineID(), map);
		}

		return map;
	}

	/*
	 * filePath:/examination/patientid/regid/..jpg base64:data:image/jpeg;base64,/9j/4AAQSkZJR
	 */
	private void imageSave(String base64, String filePath) {

		// Writes a base64 data URI to the given path under the upload folder.
		filePath = "/upload/" + filePath;
		if (StringUtils.isBlank(filePath)) {
			throw new ControllerException("影像路径不能为空!");
		}
		String dataPrix = "";
		String basedata = "";
		if (StringUtils.isBlank(base64)) {
			throw new ControllerException("保存失败，上传图片数据为空!");
		}
		// The data must split into exactly two parts around "base64,".
		String[] d = base64.split("base64,");
		if (d != null && d.length == 2) {
			dataPrix = d[0];
			basedata = d[1];
		} else {
			throw new ControllerException("保存失败，数据不合法!");
		}
		// jpeg, bmp, x-icon, gif and png are accepted, ignoring case.
		if ("data:image/jpeg;".equalsIgnoreCase(dataPrix) || "data:image/bmp;".equalsIgnoreCase(dataPrix) || "data:image/x-icon;".equalsIgnoreCase(dataPrix) || "data:image/gif;".equalsIgnoreCase(dataPrix)
				|| "data:image/png;".equalsIgnoreCase(dataPrix)) {

			String dataBuffer = basedata;

			filePath = fileProperties.getPath() + filePath;

			File file = new File(filePath);
			// The target must lie inside the upload folder before any folder or file is created.
			checkUploadFile(file);
			if (!file.exists()) {
				// 当文件的父目录不存在的时候，需要建立父目录
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					throw new ControllerException("保存失败，创建图片失败!");
				}
			}
			try {
				OutputStream out = new FileOutputStream(file);
				// The basic decoder rejects characters outside the Base64 alphabet, including line
				// breaks; that error is reported as an invalid image format.
				byte[] b = Base64.getDecoder().decode(dataBuffer.getBytes()); // Base64解码
				for (int i = 0; i < b.length; ++i) {
					if (b[i] < 0) {
						b[i] += 256;
					}
				}
				out.write(b);
				out.flush();
				out.close();

			} catch (Exception e) {
				logger.info("上传图片失败", e);
				throw new ControllerException("保存失败，上传图片格式不合法!");

			}
		} else {
			throw new ControllerException("保存失败，上传图片格式不合法!");

		}

	}

	private void checkUploadFile(File file) {
		try {
			// Both paths are made canonical, which resolves ".." parts and links. For example
			// "<base>/upload/../x.jpg" becomes "<base>/x.jpg" and is rejected.
			String basePath = new File(fileProperties.getPath() + "/upload").getCanonicalPath();
			String targetPath = file.getCanonicalPath();
			// The added separator means a sibling such as "<base>/uploadX/a.jpg" is rejected too.
			if (!targetPath.startsWith(basePath + File.separator)) {
				throw new ControllerException("保存失败，影像路径不合法!");
			}
		} catch (IOException e) {
			throw new ControllerException("保存失败，影像路径不合法!");
		}
	}

	@Override
	public Map<String, Object> imageMarkSave(Long examineID, String regTime, String base64Data, String filePath, String operaType) {
		// Saves an annotated copy of an image. The data URI type is checked, then the service
		// stores it and returns the new path.
		if (examineID == null || examineID == 0) {
			throw new ControllerException("请选择需要操作的患者!");
		} else if (filePath == null || "".equals(filePath)) {
			throw new ControllerException("保存失败，原始影像路径不能为空!");
		} else {
			String dataPrix = "";
			String basedata = "";
			if (base64Data == null || "".equals(base64Data)) {
				throw new ControllerException("保存失败，上传图片数据为空!");
			} else {
				String[] d = base64Data.split("base64,");
				if (d != null && d.length == 2) {
					dataPrix = d[0];
					basedata = d[1];
				} else {
					throw new ControllerException("保存失败，数据不合法!");
				}
				// Only jpeg, x-icon, gif and png pass; the empty branches just accept those types.
				if ("data:image/jpeg;".equalsIgnoreCase(dataPrix)) {

				} else if ("data:image/x-icon;".equalsIgnoreCase(dataPrix)) {

				} else if ("data:image/gif;".equalsIgnoreCase(dataPrix)) {

				} else if ("data:image/png;".equalsIgnoreCase(dataPrix)) {

				} else {
					throw new ControllerException("上传图片格式不合法!");
				}

				Map<String, Object> map = Maps.newHashMap();
				map.put("examineID", examineID);
				map.put("regTime", regTime);
				map.put("operaType", operaType);
				map.put("oldFilePath", filePath);

				// The new path comes from the service, and both the old and new paths are
				// returned.
				filePath = reportWriteService.imageMarkSave(examineID, basedata, filePath, operaType, regTime);
				map.put("filePath", filePath);

				logUtil.writeExamineTxtFile(examineID + "", "影像标注，路径为：" + filePath);
				baseService.addServerLog(2, "影像标注，路径为：" + filePath, examineID);
				return map;
			}

		}
	}

	@Override
	public void saveImageHW(HttpServletResponse response, String height, String width) {
		// Saves the editor height and width as a cookie named after the MAC address, which
		// insertReady reads back.
		SysUserInfo sessionUser = baseService.getSessionUser();
		if (sessionUser == null) {
			throw new ControllerException("用户登录已过时，请重新登录!");
		}

		Cookie[] cookies = baseService.getRequest().getCookies();
		// The cookie is written only when the request already carries cookies. Blank values fall
		// back to 70 and 100.
		if (cookies != null) {
			if (height == null || "".equals(height)) {
				height = "70";
			}

			if (width == null || "".equals(width)) {
				width = "100";
			}
			try {
				// With no max age set the cookie lasts for the browser session, and "height#width"
				// is URL-encoded, so 70 and 100 become "70#100".
				Cookie cookie = new Cookie(sessionUser.getMacAddress(), URLEncoder.encode(height + "#" + width, "utf-8"));
				cookie.setPath("/");
				response.addCookie(cookie);
			} catch (Exception e) {
				throw new ServiceException("添加Cookie失败");
			}

		}
	}

	/**
	 * 获取拍摄患者列表
	 *
	 * @param paramMap
	 *            参数
	 * @return List
	 */
	@Override
	public List<Map<String, Object>> patientShootList(Map<String, Object> paramMap) {
		// Both IDs go through String.valueOf, so numbers and numeric strings work; a missing key
		// gives "null" and throws NumberFormatException.
		Long hospitalID = Long.valueOf(String.valueOf(paramMap.get("hospitalID")));
		Long departmentID = Long.valueOf(String.valueOf(paramMap.get("departmentID")));

		String middleDate = "12:00";
		// Same noon rule as patientList: middleDateType 1 is added only when a MiddleDate row
		// exists and the time has passed.
		SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
		if (middleDateDepPara != null) {
			if (middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
				middleDate = middleDateDepPara.getParaValue();
			}
			Date timeNow = new Date();
			Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0, 10) + " " + middleDate, "yyyy-MM-dd HH:mm");

			if (timeNow.getTime() >= middleDateDate.getTime()) {
				paramMap.put("middleDateType", 1);
			}
		}

		paramMap.put("middleDate", middleDate);

		List<ExamineRegister> patientList = reportWriteService.findPatientShootList(paramMap);
		List<Map<String, Object>> shootList = new ArrayList<>();
		for (int i = 0; i < patientList.size(); i++) {
			ExamineRegister examineRegister = patientList.get(i);
			// Each record becomes a map of the queue, patient and exam fields the capture screen
			// lists.
			Map<String, Object> returnMap = MapBuilder.with("examineID", examineRegister.getExamineID())
					.and("prefixQueueNO", examineRegister.getPrefixQueueNo())
					.and("queueNO", examineRegister.getQueueNo())
					.and("patientName", examineRegister.getPatientName())
					.and("chineseName", examineRegister.getChineseName())
					.and("patientSex", examineRegister.getPatientSex())
					.and("age", examineRegister.getAge())
					.and("ageUnit", examineRegister.getAgeUnit())
					.and("stayInsu", examineRegister.getStayInsu())
					.and("examineRoom", examineRegister.getExamineRoom())
					.and("examineType", examineRegister.getExamineType())
					.and("examineItem", examineRegister.getExamineItem()).build();
			shootList.add(returnMap);
		}

		return shootList;
	}

	// 获取科室的模板读取模式
	private int getTemplateSource(Long hospitalID, Long departmentID) {
		int result = 0;
		// 读取科室参数
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "WriteTemplateLoadMode");
		if (sysDepPara != null) {
			result = Integer.parseInt(sysDepPara.getParaValue());
		}

		return result;
	}

	private String makeLogUpdate(String title, ExamineRegister before, ExamineRegister after) {
		// Returns the title followed by the text LogHelper.generateLogMsg gives for the before and
		// after records.
		StringBuilder builder = new StringBuilder();
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		return builder.toString();
	}

	private String makeLogUpdate(String title, StudyInfoSupExceptionalReport before, StudyInfoSupExceptionalReport after) {
		// Builds the log text for critical-value reports from LogHelper.generateLogMsg; before is
		// null when a report is first inserted.
		StringBuilder builder = new StringBuilder();
		builder.append(LogHelper.generateLogMsg(before, after));
		return builder.toString();
	}

	private void objectToUtf8(ExamineRegister examineRegister) {
		// Turns editor HTML in findings, diagnosis and advice into plain text: one leading newline
		// is dropped, divs and breaks become newlines, and entities are decoded. For example
		// "<div>A</div><div>B</div>" becomes "A\nB".
		if (examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings())) {
			String findings = examineRegister.getFindings();
			if (findings.startsWith("\n")) {
				findings = findings.substring(1, findings.length());
			}
			String a = findings.replace("<div style=\"font-size: 17.3333px;\">", "<div>");
			String b = a.replace("</div><div>", "\n");
			String c = b.replace("<div>", "");
			String d = c.replace("</div>", "");
			String e = d.replace("<br>", "\n");
			String f = e.replace("&nbsp;", " ");
			String g = f.replace("&lt;", "<");
			String h = g.replace("&gt;", ">");
			// "&amp;" is decoded last, so "&amp;lt;" ends as the text "&lt;" rather than "<".
			String i = h.replace("&amp;", "&");
			examineRegister.setFindings(i);
		}

		if (examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis())) {
			String diagnosis = examineRegister.getDiagnosis();
			if (diagnosis.startsWith("\n")) {
				diagnosis = diagnosis.substring(1);
			}
			String a = diagnosis.replace("<div style=\"font-size: 17.3333px;\">", "<div>");
			String b = a.replace("</div><div>", "\n");
			String c = b.replace("<div>", "");
			String d = c.replace("</div>", "");
			String e = d.replace("<br>", "\n");
			String f = e.replace("&nbsp;", " ");
			String g = f.replace("&lt;", "<");
			String h = g.replace("&gt;", ">");
			String i = h.replace("&amp;", "&");
			examineRegister.setDiagnosis(i);

		}
		if (examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice())) {
			String docAdvice = examineRegister.getDocAdvice();
			if (docAdvice.startsWith("\n")) {
				docAdvice = docAdvice.substring(1);
			}
			String a = docAdvice.replace("<div style=\"font-size: 17.3333px;\">", "<div>");
			String b = a.replace("</div><div>", "\n");
			String c = b.replace("<div>", "");
			String d = c.replace("</div>", "");
			String e = d.replace("<br>", "\n");
			String f = e.replace("&nbsp;", " ");
			String g = f.replace("&lt;", "<");
			String h = g.replace("&gt;", ">");
			String i = h.replace("&amp;", "&");
			examineRegister.setDocAdvice(i);
		}

		if (StringUtils.isNotBlank(examineRegister.getCaseDiagnosis())) {

			// Newlines in the case diagnosis become carriage returns.
			examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis().replace("\n", "\r"));
		}
	}

	private void saveServiceFee(ExamineRegister examineRegister) throws PayException {
		// Records the service fee for an examine when payment is on, using the record's hospital,
		// type and item names, the user name and the register ID.
		if (!payState) {
			return;
		}
		Long examineID = examineRegister.getExamineID();
		String originHospitalName = examineRegister.getHospitalName();
		String examineType = examineRegister.getExamineTypeName();
		String examineItem = examineRegister.getExamineItemName();
		SysUserInfo sessionUser = baseService.getSessionUser();
		DJPay djPay = new DJPay(examineID, originHospitalName, sessionUser.getUserName(), examineRegister.getRegisterID(), examineType, examineItem);
		try {
			DJPayUtil.saveServiceFee(djPay);
		} catch (PayException e) {
			throw new PayException("支付失败原因：" + e.getMessage());
		}

	}

	private void pay(ExamineRegister examineRegister, DJPay djPay) throws PayException {
		// Fills the given fee with the record's hospital, type and item names, the user name and
		// the examine ID, then saves it. Here the register ID comes from getRecommendID.
		if (!payState) {
			return;
		}
		Long examineID = examineRegister.getExamineID();
		String originHospitalName = examineRegister.getHospitalName();
		String examineType = examineRegister.getExamineTypeName();
		String examineItem = examineRegister.getExamineItemName();
		SysUserInfo sessionUser = baseService.getSessionUser();
		djPay.setOriginHospitalName(originHospitalName);
		djPay.setRegisterID(examineRegister.getRecommendID());
		djPay.setFullname(sessionUser.getUserName());
		djPay.setExamineType(examineType);
		djPay.setExamineItem(examineItem);
		djPay.setExamineID(examineID);
		try {
			DJPayUtil.saveServiceFee(djPay);
		} catch (PayException e) {
			throw new PayException("支付失败原因：" + e.getMessage());
		}

	}

	private void deletePay(DJPay djPay) {
		// Refunds a fee when payment is on; a failure becomes a ControllerException carrying the
		// reason.
		if (!payState) {
			return;
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		djPay.setFullname(sessionUser.getUserName());
		try {
			DJPayUtil.cancelCurrencyForDiagnosis(djPay);
		} catch (PayException e) {
			throw new ControllerException("退费失败原因：" + e.getMessage());
		}

	}
}
