/*
 * Serves the case-query screens of an examination system: it loads the dictionaries and doctor
 * lists that fill the search form, turns form fields into a filter map for casesQueryService, and
 * acts on the matching examination records. Nearly every search-style method repeats the same
 * steps: read the session user, read the department parameter EnableHospitalQuery, then either
 * take hospital, department and examine-type filters from the request (value 1) or pin them to the
 * user's own hospital, department and workstation examine-type setting. The printing methods take
 * either an ID list or that filter map, choose a Jasper template per record through baseService,
 * fill it with a parameter map started by patientListService, and return JPG or PDF paths with
 * printer names and copy counts. The export methods write an Excel file or a zip instead. The
 * remaining methods change single records (print flags, state, lock, diagnosis, charge), and
 * several of them also write a server log entry.
 */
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
import com.elrenia.bean.casesquery.CaseQueryParam;
import com.elrenia.bean.casesquery.CasesQuery;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.eunm.ConfigTableEunm;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import org.apache.commons.lang3.StringUtils;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import com.elrenia.bean.casesquery.PrintInfoVo;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.config.CoreConfig;
import com.elrenia.util.JasperUtil;
import java.util.ArrayList;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import java.util.Arrays;
import org.springframework.web.bind.annotation.RequestParam;
import com.elrenia.bean.casesquery.PrintInfo;
import com.elrenia.util.Constants;
import com.elrenia.util.LogHelper;
import com.elrenia.bean.casesquery.HistoryReport;
import com.elrenia.util.FileCreateZip;
import java.util.HashMap;

/**
 * Every public method runs inside one Spring transaction that rolls back on any Exception, checked
 * ones included, so a ControllerException or ServiceException thrown part-way through undoes the
 * database updates already made in that call. Files written to disk by the export and print
 * methods are outside that transaction and stay in place when it rolls back.
 */
@Service
@Transactional(rollbackFor=Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService{
	/**
	 * Builds the base Jasper parameter map for a record through getParamMap; every report, form,
	 * label and consent print path starts its parameters from this map and then adds to it.
	 */
	@Autowired
	private PatientListService patientListService;
	/**
	 * Supplies measures, biopsy label text, images, custom items, listerize records, the pathology
	 * and biopsy label lists and the record lookup used by the refund and charge calls.
	 */
	@Autowired
	private ReportWriteService reportWriteService;
	/**
	 * Its findIsExistedByExamineID result decides whether signature lookups may fall back to the
	 * hospital and department stored on the assist row.
	 */
	@Autowired
	private ReportInfoAssistService reportInfoAssistService;
	/**
	 * Returns structured-entry values per examineID that are merged into the report parameters as
	 * the last step before filling.
	 */
	@Autowired
	private SysStructureService sysStructureService;
	/**
	 * Runs the mapper-level queries, counts and updates; most methods in this class only assemble
	 * its filter map or its examineID array and then hand over.
	 */
	@Autowired
	private CasesQueryService casesQueryService;
	/**
	 * Supplies the session user, department and workstation parameters, dictionaries, signature
	 * images, template names, server logging and the JPG and PDF rendering of filled reports.
	 */
	@Autowired
	private BaseService baseService;
	/**
	 * getPath() is the base folder under which templates, download folders, PDFs, the empty
	 * signature image and zip files are all resolved by plain string concatenation.
	 */
	@Autowired
	private FileProperties fileProperties;
	
	/**
	 * Records template paths and failures together with their causes; other trace output in this
	 * class goes through baseService.SystemOutPrintln instead.
	 */
	private static Log logger = LogFactory.getLog(NewCasesQueryServiceImpl.class);

	

	/**
	 * Gathers everything the search form needs into one map. The EnableHospitalQuery department
	 * parameter picks the set: with 1 only the assist hospital list and the global WorkState,
	 * PrintFlag, TimeType, AuditFlag and Masculine dictionaries are loaded, and the
	 * department-bound lists stay null; loadDept and loadExamineTypeList return those for the
	 * hospital and department chosen later. With any other value every department list is loaded
	 * for the session user's own hospital and department. Keys a branch does not load are still
	 * put, holding null, so the returned key set is the same in both cases.
	 */
	@Override
	public Map<String, Object> readyFindPageList() {
		Map<String, Object> map =Maps.newHashMap();
		// All lists start as null; whichever branch runs below fills only its own subset, and the
		// rest reach the map as null values.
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
		// The session user is dereferenced straight away for its hospital, department and assist
		// IDs, so this method needs a logged-in session to work at all.
		SysUserInfo sessionUser = baseService.getSessionUser();//获取用户
		Long hospitalID = sessionUser.getHospitalID();//医院
		Long departmentID = sessionUser.getDepartmentID();//科室
		Long assistHospitalID=sessionUser.getAssistHospitalID();
		Long assistDepartmentID=sessionUser.getAssistDepartmentID();

		//判断院区查询功能是否启用
		String  enableHospitalQueryStr = "0";
		// The flag defaults to "0" when the parameter row is missing or its value is null or
		// empty; a present but non-numeric value, such as "yes", makes the Integer.parseInt calls
		// below throw NumberFormatException and the whole call fails.
		SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID,"EnableHospitalQuery");
		if(enablePrecontractDepPara!=null&&enablePrecontractDepPara.getParaValue()!=null&&!"".equals(enablePrecontractDepPara.getParaValue())){
			enableHospitalQueryStr=enablePrecontractDepPara.getParaValue();
		}

		// Value 1 selects the cross-hospital form; any other number, 0 included, selects the
		// single-department form with doctor, room, item and flag lists for the user's own
		// department.
		if(Integer.parseInt(enableHospitalQueryStr)==1){
			if(hospitalID.equals(assistHospitalID)&&departmentID.equals(assistDepartmentID)){
				hospitalList = baseService.findAssistHospital(sessionUser);//辅助院区
			}else{
				hospitalList = baseService.findAssistHospital(sessionUser);//辅助院区
			}

			// The global dictionaries are read by code with findByDataDicCode, so they are the
			// same for every hospital and department; only the Masculine list comes from
			// getSessionSysDataDicList.
			workStateList=baseService.findByDataDicCode("WorkState");//工作状态

			printFlagList = baseService.findByDataDicCode("PrintFlag");//打印状态

			timeTypeList = baseService.findByDataDicCode("TimeType");//查询时间类型

			auditFlagList =baseService.findByDataDicCode("AuditFlag");//审核状态

			isMasculineList = baseService.getSessionSysDataDicList("Masculine");//性别类型
		}else{
			// The workstation's MAC address is part of the key for the ExamineType local
			// parameter, so the same user can get a different examine-type setting on a different
			// machine.
			String mac=sessionUser.getMacAddress();
			examineTypeXML = baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineType");//检查类型设置
			//取得医生信息
			examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(5));
			// Role codes 5, 2 and 6 passed to getAssistDoctorList fill examineDoctorList,
			// writeDoctorList and auditDoctorList respectively; loadExamineTypeList uses the same
			// three codes with the chosen hospital and department instead of the session ones.
			writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(2));
			auditDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, Long.valueOf(6));
			workStateList=baseService.findByDataDicCode("WorkState");//工作状态
			printFlagList = baseService.findByDataDicCode("PrintFlag");//打印状态

			// Rooms and examine items are narrowed by the workstation examineTypeXML as an extra
			// filter, whereas tracking tags, request offices and request doctors are looked up by
			// hospital alone, without the department.
			examineRoomList = baseService.findSysDepDataDicList(hospitalID, departmentID,"ExamineRoom",examineTypeXML);//检查室
			trackingTagList = baseService.findSessionSysDepDataDicList(hospitalID, "TrackingTags");//跟踪标签
			hPValueList = baseService.findSysDepDataDicList(hospitalID, departmentID, "HPValue");

			timeTypeList = baseService.findByDataDicCode("TimeType");//查询时间类型
			// Request offices and request doctors are department-independent within a hospital
			// here; loadDept later reloads them for the hospitals picked on the form.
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


		// hospitalID in the result is the session user's Long, not a value taken from the request.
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
		// enablehospital carries the same parsed integer that chose the branch above back to the
		// caller, so the form and the data loaded for it agree on the mode.
		map.put("enablehospital", Integer.parseInt(enableHospitalQueryStr));

		return map;
	}



	/**
	 * Loads departments, request offices and request doctors for the hospitals picked on the form.
	 * hospitalID arrives as a comma-separated string such as "1, 4" and is handed unchanged to the
	 * lookups that take the string form. The hospitalID and departmentID returned at the end are
	 * the session user's own Long IDs.
	 */
	@Override
	public Map<String, Object> loadDept(String hospitalID) {
		Map<String, Object> map =Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser();//获取用户
		Long hospitalID2 = sessionUser.getHospitalID();//医院
		Long departmentID = sessionUser.getDepartmentID();//科室

		map.put("hospitalID", hospitalID!=null&&!"".equals(hospitalID)?hospitalID.replace(" ", "").split(","):null);
		// findSessionAssistDepartment is called here with the raw comma string; findPageList calls
		// it with a String array of hospital IDs, so both argument forms are in use.
		List<SysDepartmentManager> departmentList=baseService.findSessionAssistDepartment(hospitalID);
		// casesQueryService.findSysDepDataDicList2 is used here instead of the baseService lookup
		// of readyFindPageList, taking the hospital list in its string form.
		List<SysDepDataDic> reqOfficeList = casesQueryService.findSysDepDataDicList2(hospitalID, "ReqOffice");//送检处
		List<SysDepDataDic> reqDoctorList = casesQueryService.findSysDepDataDicList2(hospitalID, "ReqDoctor");//送检医生
		map.put("departmentList", departmentList);
		map.put("reqOfficeList", reqOfficeList);
		map.put("reqDoctorList", reqDoctorList);
		// The returned hospitalID and departmentID are always the session user's IDs, whatever
		// hospitals were passed in.
		map.put("hospitalID", hospitalID2);
		map.put("departmentID", departmentID);
		return map;
	}

	//根据院区和科室查询页面其它相关参数，按名称去重
	@Override
	public Map<String, Object> loadExamineTypeList(String hospitalID,String departmentID) {
		// Returns an empty map when departmentID is null or empty, so nothing is loaded until a
		// department is chosen. Otherwise each list is fetched for the passed hospital and
		// department and thinned so that only the first entry per display name survives, keeping
		// the order in which the lookup returned them.
		Map<String, Object> map =Maps.newHashMap();
		if(departmentID!=null&&!"".equals(departmentID)){
			SysUserInfo sessionUser = baseService.getSessionUser();//用户

			List<SysDepDataDic> listExamineType = casesQueryService.findSysDepDataDicList2(hospitalID, departmentID,"ExamineType");//查询检查类型:DR、CR
			List<SysDepDataDic> examineTypeList = Lists.newArrayList();
			List<String> examineTypeListString = Lists.newArrayList();
			// Dedup keeps the first occurrence: display names DR, CR, DR give the first DR record
			// and the CR record, and the second DR is dropped even if its ID or other fields
			// differ. The seen-names list is searched with contains, so each pass is quadratic in
			// the list length.
			for (int i = 0; i < listExamineType.size(); i++) {
				SysDepDataDic sysDepDataDic = listExamineType.get(i);
				if(!examineTypeListString.contains(sysDepDataDic.getDepDataDicValueName())){
					examineTypeList.add(sysDepDataDic);
					examineTypeListString.add(sysDepDataDic.getDepDataDicValueName());
				}
			}
			// Doctors are deduplicated by userName rather than by ID, so two accounts that share a
			// user name collapse to whichever one the lookup returned first.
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

			// Tracking tags are looked up by hospital only, as in readyFindPageList, so the chosen
			// department does not narrow this list.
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





			// The examineType setting is read for the session user's own hospital and department
			// and this workstation's MAC, not for the hospital and department passed in as
			// arguments.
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

	/**
	 * Reloads the lists that depend on the chosen examine type: rooms, examine items and part
	 * classifications, each fetched with examineType as the extra filter and deduplicated by
	 * display name with the first entry kept, in the same way as loadExamineTypeList. No session
	 * values are read, so the result depends only on the three arguments.
	 */
	@Override
	public Map<String, Object> loadOtherByExamineType(String hospitalID, String departmentID, String examineType) {
		Map<String, Object> map = Maps.newHashMap();

		// examineType is passed to the lookup as given; what a null or empty value matches is
		// decided by the lookup, not here.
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

		// Part classifications use the same examineType filter, so switching the examine type on
		// the form replaces all three lists together.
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


    /**
     * 分页查询病例列表
     */
    @Override
    public Map<String, Object> findPageList(CaseQueryParam caseQueryParam) {
        // Builds the filter map for one page of the case list and runs both the page query and the
        // summary counts with it. The same map object is also the return value: after the queries
        // the count results, the corrected page index and the rows are added, so every filter key
        // sent to the mapper also goes back to the caller.
        Map<String, Object> map = Maps.newHashMap();
        // Page size comes from system settings through baseService, never from the request.
        int pageSize = baseService.getPageSize();
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        Integer queryType = caseQueryParam.getQueryType();
        String queryValue = caseQueryParam.getQueryValue();
        // queryType chooses which single identifier column queryValue filters on; 1 to 5 map to
        // hisID, patientID, inPatientNo, bedNo and examineID, and any other value, including 0 or
        // null, adds no identifier filter.
        if (queryType != null) {
            switch (queryType) {
                case 1:
                    map.put("hisID", queryValue);
                    break;
                case 2:
                    map.put("patientID", queryValue);
                    break;
                case 3:
                    map.put("inPatientNo", queryValue);
                    break;
                case 4:
                    map.put("bedNo", queryValue);
                    break;
                case 5:
                    // examineID is parsed as an Integer, so a non-numeric value or one outside the
                    // int range throws NumberFormatException; a blank value puts null under the
                    // key instead of leaving it out.
                    map.put("examineID", StringUtils.isBlank(queryValue) ? null : Integer.valueOf(Integer.parseInt(queryValue)));
                    break;
            }
        }
        Integer doctorType = caseQueryParam.getDoctorType();
        String doctorValue = caseQueryParam.getDoctorValue();
        // doctorType 1 to 4 routes doctorValue to the examine, audit, write or consulting doctor
        // filter; any other value adds none of them.
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
            }
        }
        // The two name-search switches are passed exactly as they arrive; null values are sent on
        // as null.
        map.put("chineseNameSearchTypeN", caseQueryParam.getChineseNameSearchTypeN());
        map.put("chineseNameSearchTypeE", caseQueryParam.getChineseNameSearchTypeE());
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        // Unlike readyFindPageList, isNotBlank is used here, so a whitespace-only parameter value
        // also keeps the default "0".
        if (enablePrecontractDepPara != null && StringUtils.isNotBlank(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        int enablehospitalquery = Integer.parseInt(enableHospitalQueryStr); // 是否支持全院查询 1 支持 0 不支持
        // isWholeHospital carries the parsed flag into the query map beside the hospital and
        // department arrays.
        map.put("isWholeHospital", enablehospitalquery);
        String[] hospitalIDForQuery = caseQueryParam.getHospitalIDForQuery();
        String[] departmentIDForQuery = caseQueryParam.getDepartmentIDForQuery();
        // With cross-hospital query enabled and at least one hospital chosen, both request arrays
        // are used as given; the departments array goes in with them even when it is null.
        if (enablehospitalquery == 1) {
            if (hospitalIDForQuery != null && hospitalIDForQuery.length > 0) {
                map.put("hospitalID", hospitalIDForQuery);
                map.put("departmentID", departmentIDForQuery);
            } else {
                // 未指定医院时，使用当前用户可协助的医院及其科室
                List<SysHospitalManager> sysHospitalManagerList = baseService.findAssistHospital(sessionUser);
                // When no hospital is chosen, the IDs of every assist hospital are turned into
                // strings, e.g. hospitals 1 and 4 give ["1","4"], and the departments of those
                // hospitals are collected the same way, so the query covers all hospitals the user
                // may assist instead of applying no hospital filter.
                String[] str = new String[sysHospitalManagerList.size()];
                for (int i = 0; i < sysHospitalManagerList.size(); i++) {
                    SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
                    str[i] = sysHospitalManager.getHospitalID().toString();
                }
                hospitalIDForQuery = str;
                // Departments are fetched with the hospital ID array just built, so they always
                // belong to the assist hospitals in the same order of lookup.
                List<SysDepartmentManager> departmentList = baseService.findSessionAssistDepartment(hospitalIDForQuery);
                String[] departments = new String[departmentList.size()];
                for (int i = 0; i < departmentList.size(); i++) {
                    SysDepartmentManager departmentManager = departmentList.get(i);
                    departments[i] = departmentManager.getDepID().toString();
                }
                departmentIDForQuery = departments;
                map.put("hospitalID", hospitalIDForQuery);
                map.put("departmentID", departmentIDForQuery);
            }
            // Only queryType 0 falls back to the workstation examineTypeXML; any other value, null
            // included, uses the examine types chosen on the form.
            // Integer.valueOf(0).equals(queryType) is used so that a null queryType gives false
            // instead of an unboxing error.
            map.put("examineType", Integer.valueOf(0).equals(queryType) ? examineTypeXML : caseQueryParam.getExamineTypeForQuery());
            map.put("isWithoutES", 1);
            queryType = queryType == null ? null : queryType + 1;
        } else {
            // The session IDs are wrapped as one-element String arrays, e.g. department 12 gives
            // ["12"], matching the String[] shape of the cross-hospital branch.
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        Integer pageStart = caseQueryParam.getPageStart();
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        // pageEnd is derived as pageSize * pageStart + pageSize: pageSize 20 and pageStart 2 give
        // 40 + 20 = 60, the row count up to and including that zero-based page. pageStart is
        // unboxed here, so it must not be null.
        map.put("pageEnd", pageSize * pageStart + pageSize);
        map.put("state", caseQueryParam.getState());
        map.put("patientType", caseQueryParam.getPatientType());
        map.put("accessionNumber", caseQueryParam.getAccessionNumber());
        map.put("chineseName", caseQueryParam.getChineseName());
        map.put("examinePart", caseQueryParam.getExaminePart());
        map.put("reqDoctor", caseQueryParam.getReqDoctor());
        map.put("printFlag", caseQueryParam.getPrintFlag());
        map.put("traceFlag", caseQueryParam.getTraceFlag());
        map.put("traceType", caseQueryParam.getTraceType());
        map.put("hPValue", caseQueryParam.getHPValue());
        map.put("isMasculine", caseQueryParam.getIsMasculine());
        map.put("classifyPartName", caseQueryParam.getClassifyPartName());
        map.put("examineRoom", caseQueryParam.getExamineRoom());
        map.put("timeType", caseQueryParam.getTimeType());
        map.put("startTime", caseQueryParam.getStartTime());
        map.put("endTime", caseQueryParam.getEndTime());
        map.put("reqOffice", caseQueryParam.getReqOffice());
        map.put("stayInsu", caseQueryParam.getStayInsu());
        map.put("examineItem", caseQueryParam.getExamineItem());
        // markupItem and exceptions are split on commas into arrays for the mapper, e.g. "3,5"
        // gives ["3","5"]; StringUtil.isValid decides between the array and null, and no spaces
        // are removed here.
        map.put("markupItem", StringUtil.isValid(caseQueryParam.getMarkupItem()) ? caseQueryParam.getMarkupItem().split(",") : null);
        map.put("findings", caseQueryParam.getFindings());
        map.put("diagnosis", caseQueryParam.getDiagnosis());
        map.put("docAdvice", caseQueryParam.getDocAdvice());
        map.put("clinicDiagnose", caseQueryParam.getClinicDiagnose());
        map.put("pathologyAudit", caseQueryParam.getPathologyAudit());
        map.put("caseDiagnosis", caseQueryParam.getCaseDiagnosis());
        map.put("patientFlag", caseQueryParam.getPatientFlag());
        map.put("greenPass", caseQueryParam.getGreenPass());
        //异常病例
        map.put("exceptions", StringUtil.isValid(caseQueryParam.getExceptions()) ? caseQueryParam.getExceptions().split(",") : null);
        // tableName, userID, fieldVisible 1 and sortType 0 are fixed values that come from the
        // CASES_QUERY config enum and the session user, not from the request.
        map.put("tableName", ConfigTableEunm.CASES_QUERY.getCode());
        map.put("userID", sessionUser.getUserInfoID());
        map.put("fieldVisible", 1);
        map.put("sortType", 0);

        // The page query and the count query read the same map, so both see exactly the same
        // filters.
        PageInfo<CasesQuery> casesQueryList = casesQueryService.findPageList(map);

        Map<String, Object> sum = casesQueryService.findPageCount(map);
        // putAll copies the count results over the filter map, so a count key with the same name
        // as a filter key replaces that filter in the result.
        map.putAll(sum);
        // PageInfo page numbers start at 1, so subtracting 1 turns the page helper's page number
        // back into the zero-based pageStart form; page number 3 goes back as 2.
        map.put("pageStart", casesQueryList.getPageNum() - 1);
        map.put("examineRegisterList", casesQueryList.getList());
        return map;
    }

    /**
     * Loads one record for the detail view and decorates the ExamineRegister itself with its
     * biopsy label text, image list and two file URLs before returning it together with report
     * item names, measures and case types.
     */
    @Override
    public Map<String, Object> findExamineInfoPage(Long examineID) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = casesQueryService.findPageByExamineID(examineID);
        // A null case diagnosis is returned as an empty string, so this key never carries null.
        String caseDiagnosis = examineRegister.getCaseDiagnosis() == null ? "" : examineRegister.getCaseDiagnosis();
        List<SysDepDataDic> caseTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");
        List<StudyInfoMeasure> studyInfoMeasureList = reportWriteService.findMeasureList(examineRegister);
        // Report item names follow the record's own hospital, department, examine type and item,
        // while caseTypeList and the two URLs use the session user's hospital and department.
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        // getFileURL is called with 1 for imageURL and 2 for imageViewURL; both are set on the
        // record, not put in the map.
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        map.put("reportItem", reportItem);
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("caseTypeList", caseTypeList);
        map.put("studyInfoMeasureList", studyInfoMeasureList);
        map.put("examineRegister", examineRegister);
        return map;
    }

	/**
	 * Writes the chosen records, or all matching ones, into a new .xls file laid out like a
	 * template workbook. exportType 1 reads PatientList.xls and 2 reads PatientReturn.xlt; the
	 * template's first row supplies the header texts, and each header cell's comment names the
	 * ExamineRegister field shown in that column. printAll 2 exports every record matching the
	 * filters, any other value exports only the IDs in examineID. On success the map carries
	 * returnCode "1", the full file path, the file name and its folder.
	 */
	@Override
	public Map<String, Object> exportTrackingRecord(String examineID, Integer printAll, Integer querytype,
			String queryvalue, String chineseName, String hospitalIDForQuery, String departmentIDForQuery,
			String examineTypeForQuery, String examinePart, String classifyPartName, Integer doctorType,
			String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue,
			String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
			String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem,
			String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit,
			String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN,
			Integer chineseNameSearchTypeE, String patientID, String accessionNumber, Integer exportType,
			String markupItem, String exceptions) {
		Map<String, Object> data = Maps.newHashMap();
		FileInputStream in = null;
		FileOutputStream fout = null;
		// wb is the output workbook built from scratch; wbread only lends headers, column widths,
		// row height and comments, and is closed in finally.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFWorkbook wbread = null;
		try {
			String type = "";

			HSSFSheet sheet = wb.createSheet("sheet1");
			HSSFRow row = sheet.createRow((int) 0);
			HSSFCellStyle style = wb.createCellStyle();
			style.setAlignment(HorizontalAlignment.CENTER);

			// commentmap maps each column index to the field name written in that header cell's
			// comment; every data cell below is placed by looking a field name up in it.
			Map<Integer, String> commentmap = Maps.newHashMap(); // 批注集合
			// 用与map封装查询数据
			Map<String, Object> map = Maps.newHashMap();

			// 获取用户ID和科室ID
			SysUserInfo sessionUser = baseService.getSessionUser(); // 获得SessionUser信息
			Long hospitalID = sessionUser.getHospitalID();
			Long departmentID = sessionUser.getDepartmentID();
			String mac = sessionUser.getMacAddress();

			// 获取技师的可查检查类型过滤参数
			String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");

			// These first hospital, department and examineType entries are replaced in both
			// branches of the EnableHospitalQuery check below, so they never reach the query as
			// written here.
			map.put("hospitalID", hospitalID);
			map.put("departmentID", departmentID);
			map.put("examineType", examineTypeXML);

			// Identifier and doctor filters follow the same 1-to-5 and 1-to-4 codes as
			// findPageList; other codes add nothing.
			if (querytype != null) {
				switch (querytype) {
				case 1:
					map.put("hisID", queryvalue);
					break;
				case 2:
					map.put("patientID", queryvalue);
					break;
				case 3:
					map.put("inPatientNo", queryvalue);
					break;
				case 4:
					map.put("bedNo", queryvalue);
					break;
				case 5:
					map.put("examineID", queryvalue != null && !"".equals(queryvalue) ? Integer.parseInt(queryvalue) : null);
					break;
				}
			}
			if (doctorType != null) {
				switch (doctorType) {
				case 1:
					map.put("examineDoctor", doctorValue);
					break;
				case 2:
					map.put("auditDoctor", doctorValue);
					break;
				case 3:
					map.put("writeDoctor", doctorValue);
					break;
				case 4:
					map.put("consulDoc", doctorValue);
					break;
				}
			}

			map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
			map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

			String enableHospitalQueryStr = "0";
			SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID,
					"EnableHospitalQuery");
			if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null
					&& !"".equals(enablePrecontractDepPara.getParaValue())) {
				enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
			}
			map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
			if (Integer.parseInt(enableHospitalQueryStr) == 1) {
				// In cross-hospital mode the comma lists from the request are stripped of spaces
				// and split, e.g. "1, 4" becomes ["1","4"]; a null or empty list puts null.
				map.put("hospitalID",
						hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
				map.put("departmentID",
						departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
				map.put("examineType", examineTypeForQuery);
				map.put("isWithoutES", 1);
			} else {
				map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
				map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
				map.put("examineType", examineTypeXML);
				map.put("isWithoutES", 0);
			}

			map.put("state", state);
			map.put("accessionNumber", accessionNumber);
			map.put("chineseName", chineseName);
			map.put("examinePart", examinePart);
			map.put("reqDoctor", reqDoctor);
			map.put("patientType", patientType);
			map.put("printFlag", printFlag);
			map.put("traceFlag", traceFlag);
			map.put("traceType", traceType);
			map.put("hPValue", hPValue);
			map.put("isMasculine", isMasculine);
			// examineRoom is split into an array here, whereas findPageList passes the room value
			// through as a single string.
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
			map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
			map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
			// classifyPartName is tested with isNotBlank, so whitespace-only input counts as
			// absent, while the hospital and department lists above treat only null and "" as
			// absent.
			map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
			// 判断是否打印所有数据
			Boolean all = printAll == 2 ? true : false;
			POIFSFileSystem fsread = null;

			String namehead = "";
			try {
				// Types 1 and 2 each choose a template file and a file-name prefix; the prefix
				// later starts the output file name.
				switch (exportType) {
				case 1:// 实际是病人列表 即 检查信息
					in = new FileInputStream(
							new File(fileProperties.getPath() + "/template/casesquery/excel/PatientList.xls"));
					namehead = "检查信息 - ";
					break;
				case 2:// 实际是患者回访 即为 追踪记录
					in = new FileInputStream(
							new File(fileProperties.getPath() + "/template/casesquery/excel/PatientReturn.xlt"));
					namehead = "追踪记录- ";
					break;
				case 3:
					namehead = "";
					break;
				case 4:
					namehead = "";
					break;
				}

				// Any failure opening or parsing the template, a missing file included, ends in
				// one ServiceException with the template-read message, and the cause is not kept.
				fsread = new POIFSFileSystem(in);// 读取模板文件
				wbread = new HSSFWorkbook(fsread);

			} catch (Exception e) {
				throw new ServiceException("读取模板文件失败");
			}
			// 从模板文件里面读取表头和批注信息
			for (int i = 0; i < wbread.getNumberOfSheets(); i++) {
				// Every template sheet's first row is copied into row 0 of the single output
				// sheet, so with several sheets a later one overwrites earlier headers at the same
				// columns. Each header cell up to getLastCellNum must carry a comment, since its
				// text is read directly from getCellComment().
				HSSFSheet sheetread = wbread.getSheetAt(i);
				HSSFRow rowread = sheetread.getRow(0);
				for (int k = 0; k < rowread.getLastCellNum(); k++) {
					HSSFCell cellread = rowread.getCell(k);
					String msg = cellread.getStringCellValue();
					String msg1 = cellread.getCellComment().getString() == null ? ""
							: cellread.getCellComment().getString().toString();
					baseService.SystemOutPrintln(msg1);
					HSSFCell cell = row.createCell((short) k);
					cell.setCellValue(msg);
					cell.setCellStyle(style);
					// Column widths and the default row height are copied per column so the export
					// keeps the template's layout.
					cell.getSheet().setColumnWidth(k, cellread.getSheet().getColumnWidth(k));
					cell.getSheet().setDefaultRowHeight(cellread.getSheet().getDefaultRowHeight());
					// The template cell's comment object is attached to the output header too, so
					// the exported file still carries the field names as comments.
					cell.setCellComment(cellread.getCellComment());
					// The lookups below walk keys 0 to size-1, which matches this map only because
					// keys are filled from column 0 upward without gaps.
					commentmap.put(k, msg1);
				}
			}

			List<ExamineRegister> list = Lists.newArrayList(); // 初始化list
			try {
				// Split on commas: "5,8" gives IDs 5 and 8; a blank entry, such as the middle of
				// "5,,8", leaves null at its index, and String.split drops trailing empty parts,
				// so "5,8," yields two entries. A null examineID or a query failure becomes the
				// generic data ServiceException.
				String[] examineListString = examineID.split(","); // 字符串转成数组

				Long[] arrayList = new Long[examineListString.length];
				for (int i = 0; i < examineListString.length; i++) {
					if (StringUtils.isNotBlank(examineListString[i])) {
						arrayList[i] = Long.parseLong(examineListString[i]);
					}
				}

				// all is true only for printAll 2; the filter map is used then and the parsed IDs
				// are ignored, otherwise the IDs are used and the filters are ignored.
				if (all) {
					// 全部打印 使用map查询
					list = casesQueryService.findAllPageList(map);
				} else {// list查询
					list = casesQueryService.findPageListById(arrayList);
				}

			} catch (Exception e) {
				// 数据异常
				throw new ServiceException("数据异常，请联系管理员!");
			}

			// 将数据填入到指定的行列中
			try {
				// Data rows start at index 1 because row 0 holds the copied headers; record i goes
				// to row i + 1.
				for (int i = 0; i < list.size(); i++) {
					row = sheet.createRow((int) i + 1);
					ExamineRegister examineRegister = list.get(i);
					// Each record passes through setValueByName first; the *Name getters read for
					// Integer columns below are taken from the object it returns.
					examineRegister = casesQueryService.setValueByName(examineRegister);
					// Only fields declared directly on the record's runtime class are visited;
					// fields inherited from a superclass are never exported.
					Field[] field = examineRegister.getClass().getDeclaredFields();// 获得field
					for (int j = 0; j < field.length; j++) {
						if (!"serialVersionUID".equals(field[j].getName())) {
							if (field[j].getGenericType() != null) {
								// type holds the field's generic type text, e.g. "class
								// java.lang.String" or "int", and the branches below compare it
								// exactly; fields of any other type, such as lists, write nothing.
								type = field[j].getGenericType().toString();
							}
							if ("class java.lang.String".equals(type)) {
								// 设置cell中的内容
								String name = field[j].getName();
								// JavaBeans naming keeps a property name unchanged when its first
								// two letters are upper case, so the getter getHPValue is known to
								// PropertyUtils as HPValue, not hPValue; the column match still
								// uses the field name, compared ignoring case.
								if ("hPValue".equals(name)) { // 大小写问题特殊处理
									name = "HPValue";
								}
								String value = (String) PropertyUtils.getSimpleProperty(examineRegister, name);
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									// A column receives this field when its header comment equals
									// the field name ignoring case; a field named by no comment is
									// not written, and two columns with the same comment both
									// receive it.
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}
							if ("class java.util.Date".equals(type)) {
								Date value = (Date) PropertyUtils.getSimpleProperty(examineRegister, field[j].getName());
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										// Dates are turned into text with DateUtil.dateToString
										// before writing, so the cell holds a string, not an Excel
										// date value.
										row.createCell((short) n).setCellValue(DateUtil.dateToString(value));
									}
								}
							}
							if ("class java.lang.Integer".equals(type)) {
								baseService.SystemOutPrintln(field[j].getName() + "+++++++++++++++++++++++++");
								// For these Integer fields the stored code is replaced by its
								// display text from the matching *Name getter; the age column
								// shows getAgeUnitName rather than the bare number.
								if ("age".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getAgeUnitName());
										}
									}
								} else if ("state".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getStateName());
										}
									}
								} else if ("greenPass".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getGreenPassName());
										}
									}
								} else if ("isDeveloped".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getIsDevelopedName());
										}
									}
								} else if ("imageState".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getImageStateName());
										}
									}
								} else if ("haveCall".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getHaveCallName());
										}
									}
								} else if ("afternoonExam".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getAfternoonExamName());
										}
									}
								} else if ("specialFlag".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getSpecialFlagName());
										}
									}
								} else if ("printFlag".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n)
													.setCellValue(examineRegister.getPrintFlagName());
										}
									}
								} else if ("pathologyAudit".equals(field[j].getName())) {
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getPathologyAuditName());
										}
									}
								} else if ("reportLockFlag".equals(field[j].getName())) {//报告锁定标识
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getReportLockFlagName());
										}
									}
								} else if ("reportFlag".equals(field[j].getName())) {//报告标识
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(examineRegister.getReportFlagName());
										}
									}
								} else {
									// Other Integer fields are written as text by string
									// concatenation, so a null value appears in the cell as the
									// four letters null.
									String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName())
											+ "";
									for (int n = 0; n < commentmap.size(); n++) {
										String comment = commentmap.get(n);
										if (comment.equalsIgnoreCase(field[j].getName())) {
											row.createCell((short) n).setCellValue(value);
										}
									}
								}
							}

							if ("int".equals(type)) {
								// Primitive int, Double and Long values are likewise written as
								// text through concatenation, e.g. 12.5 becomes "12.5" and a null
								// Long becomes "null".
								String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName()) + "";
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}
							if ("class java.lang.Double".equals(type)) {
								String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName()) + "";
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}
							if ("class java.lang.Long".equals(type)) {
								String value = PropertyUtils.getSimpleProperty(examineRegister, field[j].getName()) + "";
								for (int n = 0; n < commentmap.size(); n++) {
									String comment = commentmap.get(n);
									if (comment.equalsIgnoreCase(field[j].getName())) {
										row.createCell((short) n).setCellValue(value);
									}
								}
							}

						}
					}
				}// list
			} catch (Exception e) {
				// An error on any field of any row aborts the whole export; the cause is logged
				// before the ServiceException is thrown and no file is written.
				logger.info("导出失败 生成数据失败", e);
				throw new ServiceException("导出失败 生成数据失败");
			}

			// 生成文件
			String path = fileProperties.getPath() + "/download";
			// Types 1 and 2 write into their own subfolders under download; any other type writes
			// into download itself.
			switch (exportType) {
			case 1:
				path = fileProperties.getPath() + "/download/casesquery/checkinginformation"; // 导出文件路径
				break;
			case 2:
				path = fileProperties.getPath() + "/download/casesquery/trackingrecord"; // 导出文件路径
				break;
			}
			File filePath = new File(path);
			// mkdirs creates the folder and any missing parents on first use.
			if (!filePath.exists() && !filePath.isDirectory()) {
				baseService.SystemOutPrintln(filePath + "目录不存在需要创建");
				filePath.mkdirs();
			}
			String curDate = baseService.getTimeStamp();
			// The file name joins prefix, login name, hospital ID, department ID and timestamp
			// with hyphens: login u1 in hospital 3, department 7 gives the prefix followed by
			// u1-3-7-<timestamp>, and ".xls" is added below.
			String filename = namehead + sessionUser.getLoginName() + "-" + sessionUser.getHospitalID() + "-"
					+ sessionUser.getDepartmentID() + "-" + curDate;
			// Backslashes in the folder path become forward slashes, so the returned path uses one
			// separator style.
			String filenameTemp = path.replace("\\", "/") + "/" + filename + ".xls";// 生成文件路径
			File file = new File(filenameTemp);
			fout = new FileOutputStream(file);
			wb.write(fout);
			// The template stream and output workbook are closed here on success; finally closes
			// the streams again, which has no further effect for file streams, and any error there
			// is dropped.
			in.close();
			wb.close();
			fout.flush();
			fout.close();

			data.put("returnContent", "操作成功!");
			baseService.SystemOutPrintln(filenameTemp);
			data.put("filenameTemp", filenameTemp);
			data.put("filename", filename + ".xls");
			data.put("path", path);
			baseService.SystemOutPrintln(filename);
			data.put("returnCode", "1");
		} catch (ServiceException e) {
			// ServiceException passes through unchanged so its specific message reaches the
			// caller; any other exception becomes a ControllerException with the generic data
			// message.
			throw e;
		} catch (Exception e) {
			// 数据异常
			throw new ControllerException("数据异常，请联系管理员!");
		} finally {
			// Cleanup runs on every path, including failures before the output file was opened, so
			// each close is guarded by a null check.
			try {
				if (in != null) {
					in.close();
				}
				if (wbread != null) {
					wbread.close();
				}
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (Exception e) {
			}
		}
		return data;
	}

    /**
     * Renders report images for the chosen records whose printFlag is 0 and whose state is 170 or
     * above, one JPG path list per record, and returns them with printer name and copy count. Each
     * selected ID is fetched once for this check and again in the batch query. A record whose
     * template file is missing is skipped and counted in unTempCount instead of failing the batch;
     * totalCount is rendered records plus skipped ones.
     */
    @Override
    public Map<String, Object> printReport(String examineID) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // A blank examineID is rejected before any lookup, with the select-a-patient message.
        if (StringUtils.isBlank(examineID)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        // The raw ID string also goes back under examineID, beside the per-index IDs added in the
        // loop.
        map.put("examineID", examineID);
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        // examineTypeXML is returned in the map but does not narrow the selection, which is made
        // purely by ID.
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        List<ExamineRegister> list = Lists.newArrayList();
        String[] examineListString = examineID.split(",");
        ArrayList<Long> printArray = Lists.newArrayList();
        for (int i = 0; i < examineListString.length; i++) {
            if (StringUtils.isNotBlank(examineListString[i])) {
                ExamineRegister examineRegister = casesQueryService.findPageByExamineID(Long.parseLong(examineListString[i]));
                // Selection rule: a record is kept only if printFlag equals 0 and state is 170 or
                // more; IDs 5,8 where 8 has printFlag 1 leave only 5. A null printFlag also drops
                // the record before state is read.
                if (examineRegister.getPrintFlag() != null && examineRegister.getPrintFlag() == 0 && examineRegister.getState() >= 170) {
                    printArray.add(Long.parseLong(examineListString[i]));
                }
            }
        }
        // printArray is copied into a Long[] because findPageListById takes an array; an empty
        // selection reaches the query as a zero-length array.
        Long[] arrayListPrint = new Long[printArray.size()];
        for (int i = 0; i < arrayListPrint.length; i++) {
            arrayListPrint[i] = printArray.get(i);
        }
        list = casesQueryService.findPageListById(arrayListPrint);
        // PrnBSPLBLAfterRptPrn and PrnPatReqAfterRptPrn default to "0" and are returned unchanged
        // as strings; they do not affect the rendering here.
        String prnBSPLBLAfterRptPrn = "0";
        SysDepPara prnBSPLBLAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnBSPLBLAfterRptPrn");
        if (prnBSPLBLAfterRptPrnDepPara != null && prnBSPLBLAfterRptPrnDepPara.getParaValue() != null
                && !"".equals(prnBSPLBLAfterRptPrnDepPara.getParaValue())) {
            prnBSPLBLAfterRptPrn = prnBSPLBLAfterRptPrnDepPara.getParaValue();
        }
        String prnPatReqAfterRptPrn = "0";
        SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnPatReqAfterRptPrn");
        if (prnPatReqAfterRptPrnDepPara != null && prnPatReqAfterRptPrnDepPara.getParaValue() != null
                && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
            prnPatReqAfterRptPrn = prnPatReqAfterRptPrnDepPara.getParaValue();
        }
        int rCount = 0;
        int unTempCount = 0;
        List<PrintInfoVo> printInfoList = Lists.newArrayList();
        for (int i = 0; i < list.size(); i++) {

            ExamineRegister examineRegister = list.get(i);

            Long examineIDPrint = examineRegister.getExamineID();
            // Each rendered ID is also stored under its loop index as a string key, "0", "1" and
            // so on, next to the other result keys.
            map.put(i + "", examineIDPrint);
            List<StudyInfoImage> studyInfoImageList = baseService.getStudyInfoImageList(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), examineIDPrint, examineRegister.getRegTime());
            String writeTemplateName = examineRegister.getWriteTemplateName();
            // Template type "2" is requested together with the image count and the record's write
            // template name, so the chosen template can vary with how many images the record has.
            String graphicreport = baseService.getTemplateName(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), examineRegister.getExamineType(), "2", examineRegister.getExamineItem(),
                    studyInfoImageList.size(), writeTemplateName);
            // A blank template name aborts the whole call with an exception, not just this record,
            // unlike a missing template file further down.
            if (StringUtils.isBlank(graphicreport)) {
                throw new ControllerException("对应数据模版不存在!");
            }
            boolean flag = true;
            // A PrintFontSize department value overrides both the findings and diagnosis sizes
            // stored on the record; a non-numeric value throws NumberFormatException from
            // Integer.valueOf.
            SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrintFontSize");
            Integer findFontSize = examineRegister.getFindingsFontSize();
            Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
            if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
                findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
                DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
            }
            // flag stays true (static template) unless both sizes are non-null and at least one
            // differs from 14: sizes 14 and 14 keep it, 14 and 16 clear it, null and 16 keep it.
            if (findFontSize != null && DiagFontSize != null && (findFontSize != 14 || DiagFontSize != 14)) {
                flag = false;
            }
            // The path depends on flag as well as the record's templatePath and the template name;
            // when flag is false the same path is loaded as a JRXML design below.
            String reportFilePath = CoreConfig.getFilePath(fileProperties, examineRegister.getTemplatePath(), graphicreport, flag);
            logger.info("模板路径：" + reportFilePath);
            // emptyImage is the full path of the blank signature picture; in the assist case a
            // lookup returning exactly this path counts as no signature.
            String emptyImage = fileProperties.getPath() + "/SignImage/emptyImage.jpg";
            File file = new File(reportFilePath);
            // A missing template file is only counted, not thrown, so the remaining records still
            // render; previewReport stops instead.
            if (!file.exists()) {
                unTempCount++;
            } else {
                List<ExamineRegister> listExamineRegister = Lists.newArrayList();
                // 报告协助
                ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
                // When a report-assist row exists, each signature is first looked up under the
                // record's hospital and department; if that is blank or equals the empty-image
                // path, the examine and write doctor signatures are retried with the assist row's
                // aE hospital and department, and the audit signature with its aA pair.
                if (reportInfoAssist != null) {
                    String examineDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getExamineDoctorID());
                    if (StringUtils.isBlank(examineDoctorImage) || examineDoctorImage.equals(emptyImage)) {
                        examineDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(),
                                examineRegister.getExamineDoctorID());

                    }
                    examineRegister.setExamineDoctorImage(examineDoctorImage);
                    String writeDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getWriteDoctorID());
                    if (StringUtils.isBlank(writeDoctorImage) || writeDoctorImage.equals(emptyImage)) {
                        writeDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(),
                                examineRegister.getWriteDoctorID());
                    }
                    examineRegister.setWriteDoctorImage(writeDoctorImage);
                    String auditDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getAuditDoctorID());
                    if (StringUtils.isBlank(auditDoctorImage) || auditDoctorImage.equals(emptyImage)) {
                        auditDoctorImage = baseService.getSignImage(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(),
                                examineRegister.getAuditDoctorID());
                    }
                    examineRegister.setAuditDoctorImage(auditDoctorImage);
                    // 会诊医生
                    examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister
                            .getDepartmentID(), examineRegister.getConsulDocID()));
                    // Consulting and revising doctor signatures are looked up only under the
                    // record's own hospital and department, with no assist retry.
                    examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister
                            .getDepartmentID(), examineRegister.getReviseDoctorID()));
                } else {
                    examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getExamineDoctorID()));
                    examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getWriteDoctorID()));
                    examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getAuditDoctorID()));
                    // 会诊医生
                    examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getConsulDocID()));
                    examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getReviseDoctorID()));
                }
                // The base parameter map comes from patientListService; images, custom items,
                // listerize records, biopsy labels, pathology number, master drawing path and
                // structured fields are then added in that order, so a later put wins on a shared
                // key.
                Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);

                listExamineRegister.add(examineRegister);

                // listImg becomes the data source rows of the report, while putStudyInfoImageMap
                // adds image entries to the parameters; both are computed against the template
                // path.
                List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);

                baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);
                // map2 carries the record's own hospital, department, examine type and item, so
                // custom items, listerize records and biopsy labels are scoped to the record
                // rather than to the session user.
                Map<String, Object> map2 = Maps.newHashMap();
                map2.put("examineID", examineRegister.getExamineID());
                map2.put("hospitalID", examineRegister.getHospitalID());
                map2.put("departmentID", examineRegister.getDepartmentID());
                map2.put("examineType", examineRegister.getExamineType());
                map2.put("examineItem", examineRegister.getExamineItem());
                // 项目
                List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findStudyInfoCustomItemList(map2);
                baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
                List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService
                        .findStudyInfoListerizeRecordList(map2);
                baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
                // 获取病理标本
                List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
                baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
                paramMap.put("pathologyNO", examineRegister.getPathologyNO());
                // 获取主手术画图
                String masterdrawPath = baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
                paramMap.put("masterdrawPath", masterdrawPath);
                // 放入结构化录入到Map中，用于打印
                paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));

                // 数据源
                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);

                JasperPrint jasperPrint = null;

                try {
                    // Dynamic case: the JRXML design is loaded, JasperUtil.dynamicGenerateReport
                    // is applied to the $P{findings} and $P{diagnosis} expressions with their
                    // sizes, and the design is compiled for this one fill. The static case fills
                    // the compiled file from a stream that try-with-resources closes.
                    if (!flag) {
                        JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
                        JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
                        JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
                        JasperReport jreport = JasperCompileManager.compileReport(jdesign);
                        jasperPrint = JasperFillManager.fillReport(jreport, paramMap, dataSource);
                    } else {
                        try (FileInputStream templateStream = new FileInputStream(file)) {
                            jasperPrint = JasperFillManager.fillReport(templateStream, paramMap, dataSource);
                        }
                    }
                } catch (Exception e) {
                    // Any load, compile or fill failure ends the whole batch with this
                    // ServiceException, and the images already rendered for earlier records are
                    // not returned.
                    throw new ServiceException("读取报告模板失败");
                }
                // printReportToJPGList turns the filled report into a list of image paths, one
                // entry per page as the renderer produces them; they go into PrintInfoVo.path.
                List<String> filePath = baseService.printReportToJPGList(jasperPrint);
                // 放置打印名称
                String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ReportPrinter");
                // Copy count is a workstation parameter looked up by the record's stayInsu value;
                // the printer name is the workstation's ReportPrinter setting, the same for every
                // record.
                String copies = baseService.getLocalParamStayInsuCount(hospitalID, departmentID, mac, examineRegister.getStayInsu());
                PrintInfoVo printInfo = new PrintInfoVo();
                printInfo.setPath(filePath);
                printInfo.setName(examineBillPrinter);
                printInfo.setCount(copies);
                printInfo.setId(examineIDPrint);
                printInfoList.add(printInfo);
                rCount++;
            }
        }
        map.put("requestType", 0);
        map.put("printInfoList", printInfoList);
        map.put("prnBSPLBLAfterRptPrn", prnBSPLBLAfterRptPrn);
        map.put("prnPatReqAfterRptPrn", prnPatReqAfterRptPrn);
        // Example: five selected records where four render and one lacks its template file give
        // totalCount 5, unTempCount 1 and four printInfoList entries.
        map.put("totalCount", rCount + unTempCount);
        map.put("unTempCount", unTempCount);
        return map;
    }

	/**
	 * 〖报告打印预览〗
	 *
	 * @param examineID
	 *            报告ID
	 * @return Map<String, Object>
	 */
	@Override
	public Map<String, Object> previewReport(String examineID) {
		// Same rendering as printReport without the print-state filter: every listed ID is
		// rendered whatever its printFlag or state, and a missing template file stops the call
		// with an exception instead of being counted. requestType, printInfoList and the two
		// after-print flags are put on each loop pass, so they are absent from the result when the
		// query returns no records.
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 需要接受返回的数据对象Map
		Map<String, Object> map = Maps.newHashMap();
		// 判断examineID是否为空
		if (StringUtils.isBlank(examineID)) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		// 将string类型的examineID放入map中
		map.put("examineID", examineID);
		// 按中心区分大小
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);

		// 报告ID转成Long类型集合
		String[] examineListString = examineID.split(",");
		// 用一个集合套，循环存入数据
		Long[] arrayList = new Long[examineListString.length];
		for (int i = 0; i < examineListString.length; i++) {
			if (examineListString[i] != null && examineListString[i] != "") {
				arrayList[i] = Long.parseLong(examineListString[i]);
			}
		}
		// 【ID查询】通过examineID批量查询报告信息
		List<ExamineRegister> list = casesQueryService.findPageListById(arrayList);
		// 标本申请单打印,默认打印次数为0
		String prnBSPLBLAfterRptPrn = "0";// 〖配置：PrnBSPLBLAfterRptPrn，默认为0〗
		SysDepPara prnBSPLBLAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnBSPLBLAfterRptPrn");
		if (prnBSPLBLAfterRptPrnDepPara != null && (prnBSPLBLAfterRptPrnDepPara.getParaValue() != null) && !"".equals(prnBSPLBLAfterRptPrnDepPara.getParaValue())) {
			prnBSPLBLAfterRptPrn = prnBSPLBLAfterRptPrnDepPara.getParaValue();
		}
		// 申请单打印,默认打印次数为0
		String prnPatReqAfterRptPrn = "0";
		SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnPatReqAfterRptPrn");
		if (prnPatReqAfterRptPrnDepPara != null && StringUtils.isNotBlank(prnPatReqAfterRptPrnDepPara.getParaValue())) {
			prnPatReqAfterRptPrn = prnPatReqAfterRptPrnDepPara.getParaValue();
		}
		// 打印信息集合
		List<PrintInfoVo> printInfoList = Lists.newArrayList();
		// Records are processed in the order findPageListById returns them, and each index i
		// becomes the string key holding that record's ID.
		for (int i = 0; i < list.size(); i++) {
			ExamineRegister examineRegister = list.get(i);
			Long examineIDPrint = examineRegister.getExamineID();
			// The per-index keys share the map with the result keys, so a caller reads IDs under
			// "0", "1" and so on.
			map.put(i + "", examineIDPrint);

			// 【图像查询】打印时查询报告对应的图像信息
			List<StudyInfoImage> studyInfoImageList = baseService.getStudyInfoImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineIDPrint, examineRegister.getRegTime());
			// ==构造报告名称
			String writeTemplateName = examineRegister.getWriteTemplateName();
			// 查询模板名称,报告类型为2
			String graphicreport = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(),
					"2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);
			if (graphicreport == null && "".equals(graphicreport)) {
				throw new ControllerException("对应数据模版不存在!");
			}
			// flag为true时使用静态模板，否则动态生成报告
			boolean flag = true;

			// 获取图文报告修饰配置
			SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrintFontSize");
			// 获取所见，诊断的字大小
			Integer findFontSize = examineRegister.getFindingsFontSize();
			Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
			// 图文报告中关于打印时所见，诊断字号修饰
			if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
				// With a PrintFontSize value both sizes take it; without one the record's own
				// sizes decide, and both 14 or either null keeps the static template.
				findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
				DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
			}

			// 当所见，诊断字体号都不为空，且任一不等于14时，走动态报告
			if (findFontSize != null && DiagFontSize != null) {
				// 字体号都为14时，为静态报告，否则为动态报告
				if (!(findFontSize == 14 && DiagFontSize == 14)) {
					flag = false;
				}
			}

			// 获取模版路径
			String reportFilePath = CoreConfig.getFilePath(fileProperties, examineRegister.getTemplatePath(), graphicreport, flag);
			// The template path is logged before the existence check, so a missing file still
			// leaves its path in the log.
			logger.info("模板路径：" + reportFilePath);
			// 空签名图片路径
			String emptyImage = fileProperties.getPath() + "/SignImage/emptyImage.jpg";
			// 检测模版文件是否存在
			File file = new File(reportFilePath);
			// 如果文件不存在就抛出异常
			if (!file.exists()) {
				// Here a missing template file ends the whole preview, including records already
				// rendered in earlier passes.
				throw new ControllerException("对应数据模版不存在!");
			}
			List<ExamineRegister> listExamineRegister = Lists.newArrayList();
			// 给RIS 接口方式录入检查做兼容
			ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
			// Signature lookup mirrors printReport: a blank or empty-image signature for the
			// examine and write doctors is looked up again under the assist row's aE hospital and
			// department, and the audit doctor's under the aA pair.
			if (reportInfoAssist != null) {
				// RIS 接口方式录入检查：签名为空时按AE信息中的中心科室重新查询
				// 查询签名信息
				String examineDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID());
				if (StringUtils.isBlank(examineDoctorImage) || examineDoctorImage.equals(emptyImage)) {
					examineDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctorID());
				}
				examineRegister.setExamineDoctorImage(examineDoctorImage);

				String writeDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID());
				if (StringUtils.isBlank(writeDoctorImage) || writeDoctorImage.equals(emptyImage)) {
					writeDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctorID());
				}
				examineRegister.setWriteDoctorImage(writeDoctorImage);

				String auditDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID());
				if (StringUtils.isBlank(auditDoctorImage) || auditDoctorImage.equals(emptyImage)) {
					auditDoctorImage = baseService.getSignImage(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctorID());
				}
				examineRegister.setAuditDoctorImage(auditDoctorImage);
				// 会诊医生
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));
				// 报告修订医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));
			} else {
				// 检查医生
				examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID()));
				// 录入医生
				examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID()));
				// 审核医生
				examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID()));
				// 会诊医生
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));
				// 报告修订医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));
			}
			// 查询患者信息
			Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
			listExamineRegister.add(examineRegister);
			// 获取ImagePicture集合
			List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);
			// 将图像信息放入参数Map
			baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);

			Map<String, Object> map2 = Maps.newHashMap();
			map2.put("examineID", examineRegister.getExamineID());
			map2.put("hospitalID", examineRegister.getHospitalID());
			map2.put("departmentID", examineRegister.getDepartmentID());
			map2.put("examineType", examineRegister.getExamineType());
			map2.put("examineItem", examineRegister.getExamineItem());

			// 【病历信息】通过id查询自定义项目
			List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findStudyInfoCustomItemList(map2);
			baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
			// 【病历信息】查询多条病历记录病历详细信息
			List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService.findStudyInfoListerizeRecordList(map2);
			baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
			// 【标本信息】通过报告id查询标本信息
			List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
			baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
			// 取得masterdraw路径
			String masterdrawPath = baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
			paramMap.put("masterdrawPath", masterdrawPath);
			// 合并结构化信息
			paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));

			// 将图片集合转换为JRDataSource数据源
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
			JasperPrint jasperPrint = null;
			// 读取模版文件并填充
			try {
				// Unlike printReport, the static template is filled by file path rather than from
				// an opened stream, and a failure is logged with its cause before the
				// ServiceException.
				if (!flag) {
					// 读取jrxml模板
					JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
					// 重新对大小赋值
					JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
					JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
					// 编译jrxml文件成jasper文件,并实例化
					JasperReport report = JasperCompileManager.compileReport(jdesign);
					jasperPrint = JasperFillManager.fillReport(report, paramMap, dataSource);
				} else {
					// 读取jasper文件
					jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
				}
			} catch (Exception e) {
				logger.info("读取模板文件失败", e);
				throw new ServiceException("读取模板文件失败");
			}
			// 转换成jpg格式输出
			List<String> filePath = baseService.printReportToJPGList(jasperPrint);
			// 打印机名称
			String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ReportPrinter");
			// 按病人类型获取打印份数
			String copies = baseService.getLocalParamStayInsuCount(hospitalID, departmentID, mac, examineRegister.getStayInsu());
			// One PrintInfoVo per record holds its image paths, printer name, copy count and
			// examineID.
			PrintInfoVo printInfo = new PrintInfoVo();
			printInfo.setPath(filePath);
			printInfo.setName(examineBillPrinter);
			printInfo.setCount(copies);
			printInfo.setId(examineIDPrint);
			printInfoList.add(printInfo);
			// 参数
			map.put("requestType", 0);
			// These keys are rewritten on every pass with the same list and flag objects, so their
			// final values are what the last pass left.
			map.put("printInfoList", printInfoList);
			map.put("prnBSPLBLAfterRptPrn", prnBSPLBLAfterRptPrn);
			map.put("prnPatReqAfterRptPrn", prnPatReqAfterRptPrn);

		}
		return map;
	}

	/**
	 * 〖合并打印预览图片〗
	 *
	 * @param path
	 *            路径
	 */
	@Override
	public String mergePng(@RequestParam(value = "path[]") String[] path) {
		// With one path it is returned unchanged. With several, the first path with "1.png"
		// replaced by ".png" names the merged image, e.g. [/pdf/r1.png, /pdf/r2.png] gives
		// /pdf/r.png, and ImageTset is given all listed paths and that name. An empty array fails
		// on path[0].
		String filePath = path[0];

		if (path.length > 1) {
			// String.replace changes every occurrence, so a first path such as /pdf/a11.png
			// becomes /pdf/a1.png, and a path without "1.png" is used unchanged as the merge
			// target.
			filePath = filePath.replace("1.png", ".png");
			baseService.ImageTset(Arrays.asList(path), filePath);
		}
		return filePath;
	}

	/**
	 * 〖批量打印报告〗
	 * 根据查询条件查询需要批量打印的报告ID列表
	 *
	 * @param querytype
	 *            查询类别：1(HIS号)、2(病历号)、3（住院号）、4（床号）、5（报告号）
	 * @param hospitalIDForQuery
	 *            医院ID
	 * @param departmentIDForQuery
	 *            科室ID
	 * @param examineTypeForQuery
	 *            检查类型
	 * @param queryvalue
	 *            查询值
	 * @param chineseName
	 *            姓名或代码
	 * @param examinePart
	 *            检查部位
	 * @param classifyPartName
	 *            部位分类名称
	 * @param doctorType
	 *            人员类别：1(检查医生)、2(审核医生)、3(录入医生)、4(会诊医生)
	 * @param doctorValue
	 *            人员编号
	 * @param state
	 *            状态
	 * @param printFlag
	 *            〖打印标记〗
	 * @param traceFlag
	 *            〖传输标记〗
	 * @param traceType
	 *            〖传输类型〗
	 * @param hPValue
	 *            〖医保状态〗
	 * @param isMasculine
	 *            〖性别〗
	 * @param examineRoom
	 *            〖检查室〗多选
	 * @param timeType
	 *            〖时间类型〗
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param reqOffice
	 *            〖申请科室〗
	 * @param reqDoctor
	 *            〖申请医生〗
	 * @param stayInsu
	 *            〖病人类型〗
	 * @param patientType
	 *            〖患者类型〗
	 * @param examineItem
	 *            〖检查项目〗
	 * @param findings
	 *            〖所见〗
	 * @param diagnosis
	 *            〖诊断〗
	 * @param docAdvice
	 *            〖处理意见〗
	 * @param clinicDiagnose
	 *            〖临床诊断〗
	 * @param pathologyAudit
	 *            〖病理审核〗
	 * @param caseDiagnosis
	 *            〖病理诊断〗
	 * @param patientFlag
	 *            〖外伤标记〗
	 * @param greenPass
	 *            〖绿色通道标记〗
	 * @param chineseNameSearchTypeN
	 *            〖单独勾选姓名〗
	 * @param chineseNameSearchTypeE
	 *            〖单独勾选拼音〗
	 * @param patientID
	 *            〖病人ID〗
	 * @param accessionNumber
	 *            〖RIS检查号〗
	 * @param bedNo
	 *            〖床号〗
	 * @param hisID
	 *            〖HIS号〗
	 * @param examineID
	 *            〖报告号〗
	 * @param inPatientNo
	 *            〖住院号〗
	 * @param examinePartSearchType
	 *            〖检查部位查询条件〗
	 * @param examineDoctor
	 *            〖检查医生〗
	 * @param writeDoctor
	 *            〖书写（录入）医生〗
	 * @param auditDoctor
	 *            〖审核（诊）医生〗
	 * @param consulDoc
	 *            〖会诊医生〗
	 * @param printAll
	 *            〖打印全部标记〗
	 * @param urlType
	 *            〖URL类型〗
	 * @param markupItem
	 *            〖标记〗
	 * @param exceptions
	 *            〖执行情况〗
	 * @return 查询条件及需要打印的报告ID列表(printInfoList)
	 */
	@Override
	public Map<String, Object> printAllReport(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName,
			String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue,
			String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
			String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose,
			Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID,
			String accessionNumber, String bedNo, String hisID, String examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor,
			String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
		// 获取当前用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 返回对象
		Map<String, Object> map = Maps.newHashMap();
		// 页面大小
		int pageSize = baseService.getPageSize();
		// 按中心区分大小
		Long hospitalID = sessionUser.getHospitalID();
		// Only collects the IDs of records matching the filters through findListForPrintAll and
		// returns them under printInfoList; nothing is rendered here, and the list holds Long IDs
		// rather than PrintInfoVo objects as in printReport.
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		// 查询的条件
		if (querytype != null) {
			switch (querytype) {
			case 1:
				map.put("hisID", queryvalue);// HIS号
				break;
			case 2:
				map.put("patientID", queryvalue);// 病历号
				break;
			case 3:
				map.put("inPatientNo", queryvalue);// 住院号
				break;
			case 4:
				map.put("bedNo", queryvalue);// 床号
				break;
			case 5: // 报告号
				// A blank value puts null under examineID; a non-numeric one throws
				// NumberFormatException from Integer.parseInt.
				map.put("examineID", (StringUtils.isNotBlank(queryvalue) ? Integer.valueOf(Integer.parseInt(queryvalue)) : null));
				break;
			default:
				break;
			}
		}
		if (doctorType != null) {
			switch (doctorType) {
			case 1: // 检查医生
				map.put("examineDoctor", doctorValue);
				break;
			case 2: // 审核医生
				map.put("auditDoctor", doctorValue);
				break;
			case 3: // 录入医生
				map.put("writeDoctor", doctorValue);
				break;
			case 4: // 会诊医生
				map.put("consulDoc", doctorValue);
				break;
			default:
				break;
			}
		}
		map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
		map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
		String enableHospitalQueryStr = "0";
		// 配置：EnableHospitalQuery，为1时按全院查询
		SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
		if (enablePrecontractDepPara != null && StringUtils.isNotBlank(enablePrecontractDepPara.getParaValue())) {
			enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
		}
		// The same flag is parsed twice from one string, for isWholeHospital and for the branch,
		// so both always agree.
		map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
		if (Integer.parseInt(enableHospitalQueryStr) == 1) {
			// Cross-hospital mode: isNotBlank treats whitespace-only lists as absent and puts
			// null; otherwise spaces are stripped and the string is split, e.g. "2 ,5" gives
			// ["2","5"].
			map.put("hospitalID", (StringUtils.isNotBlank(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null));
			map.put("departmentID", (StringUtils.isNotBlank(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null));
			map.put("examineType", examineTypeForQuery);// 检查类型，取自查询条件
			map.put("isWithoutES", 1);
		} else {
			// 按当前用户的中心科室查询
			map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
			map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
			map.put("examineType", examineTypeXML);// 检查类型，取自本地参数
			map.put("isWithoutES", 0);
		}
		map.put("pageSize", pageSize);
		map.put("state", state); // 状态
		map.put("accessionNumber", accessionNumber);// RIS检查号
		map.put("chineseName", chineseName);
		map.put("examinePart", examinePart);
		map.put("reqDoctor", reqDoctor);
		map.put("printFlag", printFlag);
		map.put("traceFlag", traceFlag);// 传输标记
		map.put("traceType", traceType);// 传输类型
		map.put("hPValue", hPValue);
		map.put("isMasculine", isMasculine);
		// Rooms are split into an array the same way; whitespace-only input counts as no room
		// filter.
		if (StringUtils.isNotBlank(examineRoom)) {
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
		map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
		map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
		map.put("patientType", patientType);// 患者类型
		map.put("classifyPartName", (StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null));

		// 【列表查询】查询需要打印的报告ID
		List<Long> list = casesQueryService.findListForPrintAll(map);
		// requestType 0 is returned by each print method in this class; printALLTrace marks it as
		// preview in its own comment.
		map.put("requestType", 0);
		map.put("printInfoList", list);
		return map;
	}


    @Override
    public Map<String, Object> printerQuery(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype, String queryvalue, String chineseName,
    		  String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine,
    		  String examineRoom,Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem,
    		  String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass,Integer chineseNameSearchTypeN,Integer chineseNameSearchTypeE,
    		  String patientID, String accessionNumber, String bedNo, String hisID,	String inPatientNo, Integer examinePartSearchType,String examineDoctor,String writeDoctor,String auditDoctor,String consulDoc) {

        // Counts how many target records fall into three print groups, unFinished, alreadyPrint
        // and couldPrint, either over everything matching the filters (printAll 2) or over the IDs
        // in examineID. In filter mode the map is cleared before the counts go in, so only the
        // three counts are returned.
        Map<String, Object> map = Maps.newHashMap();

        Boolean all = false;

        //判断是否是检索的人员信息
        if (printAll != null) {
            // A null printAll counts as not-all, so the ID path is taken; examineID must then be
            // non-null, since it is split without a check.
            all = printAll == 2 ? true : false;
        }

        //检索的人员信息
        if (all) {
            // Session user, page size and workstation examine type are read only in filter mode;
            // the ID path needs none of them.
            SysUserInfo sessionUser = baseService.getSessionUser();
            int pageSize = baseService.getPageSize();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();
            String mac = sessionUser.getMacAddress();
            String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID,
                    mac, "ExamineType");
            //查询类型 查询值
            if (querytype != null) {
	            	switch (querytype) {
	            		case 1:
	            			map.put("hisID", queryvalue);
	            			break;
	            		case 2:
	            			map.put("patientID", queryvalue);
	            			break;
	            		case 3:
	            			map.put("inPatientNo", queryvalue);
	            			break;
	            		case 4:
	            			map.put("bedNo", queryvalue);
	            			break;
	            		case 5:
	            			map.put("examineID", queryvalue == null || "".equals(queryvalue) ? null : Integer.parseInt(queryvalue));
	            			break;
	            		default:
	            			break;
	            	}
	        }

            if (doctorType != null) {
	            	//获取页面带过来的医生分类
	            switch (doctorType) {
	            	case 1:
	            		map.put("examineDoctor", doctorValue);
	            		break;
	            	case 2:
	            		map.put("auditDoctor", doctorValue);
	            		break;
	            	case 3:
	            		map.put("writeDoctor", doctorValue);
	            		break;
	            	case 4:
	            		map.put("consulDoc", doctorValue);
	            		break;
	            	default:
	            		break;
	            }
        }

            map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
            map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

            String enableHospitalQueryStr = "0";
            //判断是否允许全院查询
            SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
	        if (null != enablePrecontractDepPara && enablePrecontractDepPara.getParaValue() != null
	                && !"".equals(enablePrecontractDepPara.getParaValue())) {// 为否时只查询本机设置和本科室权限内的检查类型
	        	enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
	        }
	        // isWholeHospital is put before the branch, so it is in the map for all three count
	        // queries.
	        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));

	        //判断是全院查询，还是所在科室查询
            if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            	/*
            	 * 全院查询内容
            	 */
				map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
				map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            	map.put("examineType", examineTypeForQuery);
            	map.put("isWithoutES", 1);				/*1 全院查询是没有es角色的*/
            }else {
            	/*
            	 * 科室查询内容
            	 */
				map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
				map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
            	map.put("examineType", examineTypeXML);
            	map.put("isWithoutES", 0);				/*0非全院查询有es角色的*/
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
            map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null); //部位分类


            if (examineRoom != null && !"".equals(examineRoom)) {
                String[] str = examineRoom.replace(" ","").split(",");
                map.put("examineRoom", str);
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
            map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null); //部位分类

            // The three counts are separate queries over the same filter map; each returns a Long
            // that goes back unchanged.
            Long unFinishedCount = casesQueryService.findAllUnFinishedCount(map);
            Long alreadyPrintCount = casesQueryService.findAllAlreadyPrintCount(map);
            Long couldPrintCount = casesQueryService.findAllCouldPrintCount(map);
            // Clearing drops every filter entry so the caller receives only the three counts.
            map.clear();
            map.put("unFinishedCount", unFinishedCount);
            map.put("alreadyPrintCount", alreadyPrintCount);
            map.put("couldPrintCount", couldPrintCount);
        } else {
            //选中的人员信息.
            String[] examineListString = examineID.split(",");
    
			// Blank entries leave null slots in the array, e.g. "4,,6" gives [4, null, 6]; the
			// same array goes to all three count queries.
			Long[] arrayList=new Long[examineListString.length];
    
            for (int i = 0; i < examineListString.length; i++) {
                if (StringUtils.isNotBlank(examineListString[i])) {
                    
                	arrayList[i] = Long.parseLong(examineListString[i]);
                }
            }

            //已完成检查未审核
            Long unFinishedCount = casesQueryService.findUnFinishedCount(arrayList);
            //已审核已打印
            Long alreadyPrintCount = casesQueryService.findAlreadyPrintCount(arrayList);
            //已审核未打印
            Long couldPrintCount = casesQueryService.findCouldPrintCount(arrayList);

            map.put("unFinishedCount", unFinishedCount);
            map.put("alreadyPrintCount", alreadyPrintCount);
            map.put("couldPrintCount", couldPrintCount);
        }
        return map;
    }

    @Override
    public void updatePrintState(Long examineID) {
        // Marks one record as printed: printFlag 1 and fuseFlag 0 are written through
        // setPrintFlag, and the change is logged twice. An unknown examineID makes the call return
        // quietly without writing or logging anything.
        String logMsg = "更改检查流水号为" + examineID + "的检查信息报告打印状态";

        boolean result = casesQueryService.findIsIdExisted(examineID);
        if (result) {
            // Only examineID, printFlag and fuseFlag are set on this fresh ExamineRegister before
            // it is handed to setPrintFlag.
            ExamineRegister examineRegister = new ExamineRegister();
            examineRegister.setPrintFlag(new Integer(1));
            examineRegister.setExamineID(examineID);
            examineRegister.setFuseFlag(0);  //置取消打印标记为0
            casesQueryService.setPrintFlag(examineRegister);

            logMsg += "为：已打印";

            // The two log calls differ only in the first argument, 2 then 1; the message text and
            // examineID are the same.
            baseService.addServerLog(2, logMsg, examineID);
            baseService.addServerLog(1, logMsg, examineID);
        }
    }

    
    @Override
    public Map<String, Object> printList(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype, String queryvalue, String chineseName,
                                         String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                         Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem,
                                         String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass,Integer chineseNameSearchTypeN,Integer chineseNameSearchTypeE,
                                         String patientID, String accessionNumber, String bedNo, String hisID, String inPatientNo, Integer examinePartSearchType,String examineDoctor,String writeDoctor,String auditDoctor,String consulDoc, Integer urlType) {
        // Renders a single list document: the selected or all matching records become the rows of
        // the list template's data source, it is rendered to one PDF, and the result holds one
        // PrintInfo with that path, the workstation's ExamineBillPrinter and a copy count. The
        // filter map is built before printAll is checked, and printAll and examineID are both
        // dereferenced without a null check, so both must be supplied.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID,
                mac, "ExamineType");

        String enableHospitalQueryStr = "0";

        //判断是否允许全院查询
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (null != enablePrecontractDepPara && enablePrecontractDepPara.getParaValue() != null
                && !"".equals(enablePrecontractDepPara.getParaValue())) {// 为否时只查询本机设置和本科室权限内的检查类型
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        // The filter map is filled whether or not it is used; with printAll other than 2 only the
        // parsed IDs reach the query.
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));

        //判断是全院查询，还是所在科室查询

        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
        	/*
        	 * 全院查询内容
        	 */
			map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
			map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
        	map.put("examineType", examineTypeForQuery);
        	map.put("isWithoutES", 1);				/*1 全院查询是没有es角色的*/
        }else {
        	/*
        	 * 科室查询内容
        	 */
			map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
			map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
        	map.put("examineType", examineTypeXML);
        	map.put("isWithoutES", 0);				/*0非全院查询有es角色的*/
        }

        //查询类型 查询值
        if (querytype != null) {
            switch (querytype) {
		        case 1:
		            map.put("hisID", queryvalue);
		            break;
		        case 2:
		            map.put("patientID", queryvalue);
		            break;
		        case 3:
		            map.put("inPatientNo", queryvalue);
		            break;
		        case 4:
		            map.put("bedNo", queryvalue);
		            break;
		        case 5:
		            map.put("examineID", StringUtils.isBlank(queryvalue) ? null : Integer.parseInt(queryvalue));
		            break;
		        default:
		            break;
            }
        }

        if (doctorType != null) {
        	//获取页面带过来的医生分类
        	switch (doctorType) {
	        	case 1:
	        		map.put("examineDoctor", doctorValue);
	        		break;
	        	case 2:
	        		map.put("auditDoctor", doctorValue);
	        		break;
	        	case 3:
	        		map.put("writeDoctor", doctorValue);
	        		break;
	        	case 4:
	        		map.put("consulDoc", doctorValue);
	        		break;
	        	default:
	        		break;
		    }
        }

        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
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
            String[] str = examineRoom.replace(" ","").split(",");
            map.put("examineRoom", str);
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
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null); //部位分类
        
        List<ExamineRegister> list = Lists.newArrayList();
        // examineID is split even in print-all mode, so it must be non-null in both modes.
        String[] examineListString = examineID.split(",");
        Boolean all = false;
        // printAll is compared by intValue with Constants.INT_TWO, so a value of 2 selects every
        // matching record.
        if(printAll.intValue() == Constants.INT_TWO.intValue())
        	all = true;

		Long[] arrayList=new Long[examineListString.length];
        
        // printInfoList gets at most one entry, since all rows go into one report.
        final List<PrintInfo> printInfoList = Lists.newArrayList();
        for (int i = 0; i < examineListString.length; i++) {
	        if (StringUtils.isNotBlank(examineListString[i])) {
	            arrayList[i] = Long.parseLong(examineListString[i]);
	        }
        }
        if (all) {
	        list = casesQueryService.findAllPageList(map);
        } else {
            list = casesQueryService.findPageListById(arrayList);
        }

        // The list template lives at a fixed path under template/casesquery/list; if it is missing
        // the call fails with the missing-template exception after the records have already been
        // queried.
        String reportFilePath = fileProperties.getPath() + "/template/casesquery/list/列表.jasper";
        File file = new File(reportFilePath);
        if (file.exists()) {
            //这里返回的是一个WEB项目本地的.jasper报告模板对像数组List<JasperPrint>
            List<JasperPrint> jasperPrints = Lists.newArrayList();

            ExamineRegister examineRegister = new ExamineRegister();
            Map<String, Object> paramMap = Maps.newHashMap();
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
            try {
                // paramMap is empty, so the list template takes all its values from the row beans;
                // one fill covers every record.
                JasperPrint jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);

                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("获取模板文件失败");
            }
            String pdfPath = baseService.printReportToPDFList(jasperPrints);
            // The name returned by printReportToPDFList is joined under <base>/pdf/ to form the
            // full path sent back.
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID,
                    mac, "ExamineBillPrinter");
            String copies = baseService.getLocalParamStayInsuCount(hospitalID, departmentID,
                    mac, examineRegister.getStayInsu());
            PrintInfo printInfo = new PrintInfo();
            printInfo.setPath(filePath);
            printInfo.setName(examineBillPrinter);
            printInfo.setCount(copies);
            printInfoList.add(printInfo);
            // The filter map is cleared so only requestType and printInfoList are returned.
            map.clear();

            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
            return map;
        } else {
            // Reached only when the list template file is absent.
            throw new ControllerException("对应数据模版不存在!");
        }
    }

    /**
     * Removes a record by setting its state to -1 rather than deleting the row, after checking
     * that it exists and that its current state is below 170; the log entry records the old and
     * new state. A state of 170 or above, or a missing state, stops the call with an exception and
     * nothing is changed.
     */
    @Override
    public void deleteExamine(Long examineID) {
        //首先判断这个流水号是否存在
        boolean result = casesQueryService.findIsIdExisted(examineID);
        if (!result) {
            throw new ControllerException("原记录不存在!");
        }
        //判断标识如果大于等于170，不允许删除.
        Integer oldState = casesQueryService.findOldState(examineID);
        if (null == oldState) {
            throw new ControllerException("原记录不存在!");
        }
        // Example: state 169 passes and is changed to -1, while 170 is refused with the
        // report-completed message.
        if (oldState.intValue() >= 170) {
            throw new ControllerException("报告已书写完成不允许操作!");
        }

        int state = -1;
        // updateState receives the literal -1; recoverDeleted later writes a caller-given state
        // back through the same call.
        casesQueryService.updateState(examineID, state);

        StringBuilder builder = new StringBuilder();

        String title = "";

        title = "删除(更改状态)检查流水为" + examineID + "的记录";
        builder.append(title);
        // generateLogMsg receives the old and new state values, e.g. 120 and -1, and its text is
        // appended after the title in one log line.
        builder.append(LogHelper.generateLogMsg(oldState, state));
        baseService.addServerLog(2, builder.toString(), examineID);
    }

    /**
     * Clears a report's lock: the right with ID 3 must be present, the record must exist, and then
     * reportLockFlag 0 plus empty examineDoctor, writeDoctor and examineRoom values go through two
     * updates. A missing right or record each raise a ControllerException before anything is
     * written.
     */
    @Override
    public void reportUnlock(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        // The right check comes first, so a user without it gets the no-unlock-right message even
        // for an ID that does not exist.
        boolean result1 = baseService.IsExistedRightByID(3L);
        if (!result1) {
            throw new ControllerException("暂无解锁权限!");
        }
        //首先判断这个流水号是否存在
        boolean result = casesQueryService.findIsIdExisted(examineID);
        if (result) {
            casesQueryService.findOldReportLockFlag(examineID);

            Long reportLockFlag = new Long(0);

            String examineDoctor = "";
            String writeDoctor = "";
            String examineRoom = "";

            // The empty strings travel in the same map as the lock flag to both
            // updateReportLockFlag and updateStudyInfo.
            map.put("examineDoctor", examineDoctor);
            map.put("writeDoctor", writeDoctor);
            map.put("examineRoom", examineRoom);
            map.put("examineID", examineID);
            map.put("reportLockFlag", reportLockFlag);

            // Lock flag first, study info second; both run in this method's transaction, so a
            // failure in the second undoes the first.
            casesQueryService.updateReportLockFlag(map);
            casesQueryService.updateStudyInfo(map);


            StringBuilder builder = new StringBuilder();

            String title = "";

            title = "报告解锁流水为" + examineID + "的记录";
            builder.append(title);
            baseService.addServerLog(2, builder.toString(), examineID);
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    /**
     * Passes the caller's map straight to the mapper-level update, with no existence check,
     * validation or log entry here.
     */
    @Override
    public void updateReports(Map<String, Object> map) {
        casesQueryService.updateReports(map);
    }

	/**
	 * Restores a record to the given state. The record is loaded twice so one copy keeps the old
	 * values and the other takes the new state, and the log diff compares the two. The stored
	 * change itself goes through updateState, not through the modified copy.
	 */
	@Override
	public void recoverDeleted(Long examineID, Integer state) {
		boolean result = casesQueryService.findIsIdExisted(examineID);
		if (result) {
			// The first copy is left untouched as the before-image for the log message.
			ExamineRegister oldExamineRegister = casesQueryService
					.findPageByExamineID(examineID);
			ExamineRegister ExamineRegister1 = casesQueryService
					.findPageByExamineID(examineID);
			ExamineRegister1.setState(state);
			// Any state value is accepted, including the -1 written by deleteExamine; no range
			// check is made here.
			casesQueryService.updateState(examineID, state);
			StringBuilder builder = new StringBuilder();
			String title = "";
			title = "恢复(更改状态)删除检查流水为" + examineID + "的记录";
			builder.append(title);
			// generateLogMsg is given whole records here, while deleteExamine and
			// additionalInspection pass bare state values.
			builder.append(LogHelper.generateLogMsg(oldExamineRegister,
					ExamineRegister1));
			baseService.addServerLog(2, builder.toString(),
					examineID);
		} else {
			throw new ControllerException("原记录不存在!");
		}

	}

	/**
	 * Reopens a record for more examination: state 40, reportLockFlag 0 and empty start, end,
	 * doctor and room values are written through four updates, and the state change is logged. The
	 * current state is read only for the log, not checked, so any existing record can be reset
	 * this way.
	 */
	@Override
	public void additionalInspection(Long examineID) {
		Map<String, Object> map = Maps.newHashMap();
		boolean result = casesQueryService.findIsIdExisted(examineID);
		if (result) {
			Integer oldState = casesQueryService.findOldState(examineID);
			// state 40 and lock flag 0 are fixed values; the start and end times, doctors and room
			// are sent as empty strings.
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
			// Order is state, lock flag, then the two inspection updates, all in this method's
			// transaction, so a failure in any of them rolls back the earlier ones.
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
		// Pages through a patient's other examinations. The match rule comes from type or, when it
		// is null, from the HistoryExamineType department value with default "1": 1 HIS ID, 2
		// identity card, 3 name and sex, 4 identity card, name, sex and birthdate, 5 name, sex and
		// a birthdate window. An unknown type, or type 2 without a usable identity card, returns
		// at once with totalCount 0 and a null list.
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
		// t is only used when type is null; a passed-in type ignores the department setting.
		String t = "1";// 默认1
		if (type == null) {
			SysDepPara masculinehpDepPara = baseService.findSysDepPara(
					hospitalID, departmentID, "HistoryExamineType");
			if (masculinehpDepPara != null
					&& masculinehpDepPara.getParaValue() != null
					&& !"".equals(masculinehpDepPara.getParaValue())) {
				t = masculinehpDepPara.getParaValue();
			}
			// A non-numeric HistoryExamineType value throws NumberFormatException here.
			type = Integer.parseInt(t);
		}
		switch (type) {
		case 1:// 检索类型his号
			map.put("hisID", hisID);
			break;
		case 2:// 检索类型身份证
			// The literal text "null" counts as missing alongside null and the empty string.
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
			// Window example: a birth year Y gives startTime in year Y-5 and endTime in year Y+5
			// with the same day and month, both formatted with DateUtil.PATTERN; if birthdate does
			// not parse, the current date is the centre.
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
		// examineID is in the map for every type, alongside whichever match fields the chosen type
		// added.
		PageInfo<HistoryReport> historyReportList = casesQueryService
				.findHistoryByHisID(map);
		// The page number from PageInfo is turned back into the zero-based pageStart form, and
		// totalCount is the full match count from getTotal, not the size of this page.
		map.put("pageStart", historyReportList.getPageNum() - 1);
		map.put("totalCount", historyReportList.getTotal());
		map.put("historyReportList", historyReportList.getList());
		return map;
	}

	@Override
	public Map<String, Object> caseDiagnosis(Long examineID) {
		// Loads one record for the case-diagnosis view with its report item names and case types;
		// unlike findExamineInfoPage, report items use the session user's hospital and department
		// rather than the record's.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		ExamineRegister examineRegister = casesQueryService
				.findPageByExamineID(examineID);
		// The record is dereferenced for its examine type and item straight after loading.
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
		// Hands the given object to updateCaseDiagnosis; no existence check or log entry is made
		// here.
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
		// Same two-mode counting as printerQuery, but printType picks the document family: 1
		// examination form, 2 pathology form, 3 biopsy label, 4 informed consent, 5 extract
		// report. Counts start at 0, so an unknown printType returns three zeros and type 5
		// returns 0 for alreadyPrintCount.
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

			// As elsewhere, a missing or empty parameter value keeps cross-hospital query off.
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

			// Zero defaults mean a printType outside "1" to "5" still returns all three keys.
			Long unFinishedCount = 0L;
			Long alreadyPrintCount = 0L;
			Long couldPrintCount = 0L;
			// printType is compared as a string, so "01" or " 1" selects no family.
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
				// Type 5 has only unfinished and could-print queries; alreadyPrintCount stays 0.
				unFinishedCount = casesQueryService
						.findExtractReportAllUnFinishedCount(map);
				couldPrintCount = casesQueryService
						.findExtractReportAllCouldPrintCount(map);
			}
			// The filter map is cleared before the counts go in, leaving only the three count
			// keys.
			map.clear();
			map.put("unFinishedCount", unFinishedCount);
			map.put("alreadyPrintCount", alreadyPrintCount);
			map.put("couldPrintCount", couldPrintCount);
		} else {
			String[] examineListString = examineID.split(",");
			// Blank entries leave null slots in the ID array given to the count queries, as in
			// printerQuery.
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

    @Override
    public Map<String, Object> printALLPathologForm(Integer querytype,
                                                    String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                                    String queryvalue, String chineseName, String examinePart, String classifyPartName,
                                                    Integer doctorType, String doctorValue, Integer state, Integer printFlag,
                                                    Integer traceFlag, String traceType, String hPValue,
                                                    String isMasculine, String examineRoom, Integer timeType, String startTime,
                                                    String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType,
                                                    String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose,
                                                    Integer pathologyAudit, String caseDiagnosis, String patientFlag,
                                                    Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                                    String patientID, String accessionNumber, String bedNo, String hisID, String examineID, String inPatientNo,
                                                    Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                                    Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // Prints pathology request forms (template type "5") for every record matching the
        // filters, one PDF per record sent to the workstation's PathologyPrinter with count 1.
        // Biopsy labels for all matched records are loaded in one call and matched to each record
        // by examineID. The loop stops at the first record with no template name or file, and a
        // record with no biopsy label aborts the whole call with an exception naming its ID.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // The printer name is read once and used for every form in the batch.
        String pathologyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PathologyPrinter");
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", queryvalue != null && !"".equals(queryvalue) ? Integer.parseInt(queryvalue) : null);
                    break;
            }
        }
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
            map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            map.put("examineType", examineTypeForQuery);
            map.put("isWithoutES", 1);
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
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
        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // Rows come from findPathologListForPrintAll, not from findAllPageList, so the selection
        // is that query's own.
        List<ExamineRegister> list = casesQueryService.findPathologListForPrintAll(map);
        Long[] arrayList = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            arrayList[i] = examineRegister.getExamineID();
        }
        List<PrintInfo> printInfoList = Lists.newArrayList();
        // With no matching records nothing is rendered and the no-forms exception is thrown.
        if (arrayList.length > 0) {
            // One lookup returns the labels of every matched record; they are split per record
            // inside the loop.
            List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
            boolean templateFlag = false;
            boolean biopsylabelFlag = true;
            Long examineIDLong = null;
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            for (int i = 0; i < list.size(); i++) {
                ExamineRegister examineRegister = list.get(i);
                examineIDLong = examineRegister.getExamineID();
                // Each record passes through ObjectToChinsesName before its template is chosen and
                // its parameter map is built.
                reportWriteService.ObjectToChinsesName(examineRegister);
                //根据检查类型和检查项目，获取打印的jasper模板名称
                String template = baseService.getTemplateName(examineRegister.getHospitalID(),
                        examineRegister.getDepartmentID(), examineRegister.getExamineType(), "5",
                        examineRegister.getExamineItem(), 0, null);
                // break rather than continue: records after the first one without a template are
                // not printed, while those already queued are still returned.
                if (template == null || "".equals(template)) {
                    break;
                }
                // 模版文件路径
                String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
                // Template files are resolved as <base>/template/<name>.jasper and filled by path.
                File file = new File(templatePath);
                if (!file.exists()) {
                    break;
                } else {
                    List<ExamineRegister> list2 = Lists.newArrayList();
                    Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
                    int num = 0;
                    for (int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++) {
                        StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                        // longValue() is compared so the two Long IDs are matched by value, not by
                        // object identity.
                        if (examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()) {
                            // Labels are numbered from 1 in list order: labels A (count 3) and B
                            // (count 1) give biopsylabe1=A, biopsylabeCount1="3", biopsylabe2=B
                            // and biopsylabeCount2="1", the counts stored as text.
                            paramMap.put("biopsylabe" + (num + 1), biopsylabelInfo.getBiopsylabelName());
                            paramMap.put("biopsylabeCount" + (num + 1), biopsylabelInfo.getBiopsylabelCount() + "");
                            num++;
                        }
                    }
                    // A record without labels sets the flag and stops the loop; the exception
                    // raised after the loop discards the forms already rendered.
                    if (num == 0) {
                        biopsylabelFlag = false;
                        break;
                    }
                    list2.add(examineRegister);
                    JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list2);
                    JasperPrint jasperPrint = null;
                    // jasperPrints is reused across records but cleared first, so each PDF holds
                    // exactly one record's form.
                    jasperPrints.clear();
                    try {
                        jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
                        jasperPrints.add(jasperPrint);
                    } catch (Exception e) {
                        throw new ServiceException("获取模板文件失败");
                    }
                    String pdfPath = baseService.printReportToPDFList(jasperPrints);
                    String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
                    // Each PrintInfo carries its record's examineID through setiD, tying each PDF
                    // to its record.
                    PrintInfo printInfo = new PrintInfo();
                    printInfo.setPath(filePath);
                    printInfo.setName(pathologyPrinter);
                    printInfo.setCount("1");
                    printInfo.setiD(examineRegister.getExamineID());
                    printInfoList.add(printInfo);
                }
                // templateFlag turns true once any record has been rendered; if none was, the last
                // record visited is named in the missing-template exception.
                templateFlag = true;
            }
            // The label check is raised before the template check, so a record without labels is
            // reported even when earlier records rendered.
            if (!biopsylabelFlag) {
                throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者不存在活检部位!");
            }
            if (templateFlag) {
                map.put("requestType", 0);
                map.put("printInfoList", printInfoList);
            } else {
                throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!");
            }
        } else {
            // Reached only when the filter query returned no records.
            throw new ControllerException("暂无可打病理申请单!");
        }
        return map;
    }

    /**
     * 批量打印活检标签
     */
    @Override
    public Map<String, Object> printALLBiopsylabel(Integer querytype, String hospitalIDForQuery,
                                                   String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType,
                                                   String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                                   Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings,
                                                   String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                                   String patientID, String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor,
                                                   String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // 从session中获取到本系统用户
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 初始化查询参数
        Map<String, Object> map = Maps.newHashMap();
        // 分页大小
        int pageSize = baseService.getPageSize();
        // 获取本系统用户的医院 科室 设备MAC地址
        Long hospitalID = sessionUser.getHospitalID();
        // Prints biopsy labels (template type "4") for every matching record through the
        // workstation's PathologyPrinter. The flow matches printALLPathologForm, except that each
        // record's own label list is the report's data source, so the template gets one row per
        // label instead of numbered parameters.
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        // ExamineType
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 获取到打印机
        String pathologyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PathologyPrinter");

        // 当前用户查询条件的赋值
        // 1 His号 2 病历号 3 住院号 4 床号 5 检查流水号
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", (queryvalue != null && !"".equals(queryvalue)) ? Integer.parseInt(queryvalue) : null);
                    break;
                default:
                    break;
            }
        }
        // 1 检查医生 2 审核医生 3 报告医生 4 会诊医生
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
                default:
                    break;
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

        // 判断是否启用跨院查询
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null
                && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", (hospitalIDForQuery != null && !"".equals(hospitalIDForQuery)) ? hospitalIDForQuery.replace(" ", "").split(",") : null); // 查询条件hospitalID
            map.put("departmentID", (departmentIDForQuery != null && !"".equals(departmentIDForQuery)) ? departmentIDForQuery.replace(" ", "").split(",") : null); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeForQuery);
            map.put("isWithoutES", 1);
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(",")); // 查询条件hospitalID
            map.put("departmentID", departmentID.toString().replace(" ", "").split(",")); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        // map其他参数的赋值
        map.put("pageSize", pageSize);// 每页条数
        // 检查状态
        map.put("state", state);
        // 检查流水号
        map.put("accessionNumber", accessionNumber);
        // 姓名
        map.put("chineseName", chineseName);
        map.put("examinePart", examinePart);
        // 申请医生
        map.put("reqDoctor", reqDoctor);
        // 打印状态
        map.put("printFlag", printFlag);
        map.put("traceFlag", traceFlag);
        map.put("traceType", traceType);
        map.put("hPValue", hPValue);
        // 性别
        map.put("isMasculine", isMasculine);
        // 检查室
        map.put("examineRoom", (examineRoom != null && !"".equals(examineRoom)) ? examineRoom.replace(" ", "").split(",") : null);
        // 时间类型
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // 申请科室 手输框
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        // 检查项目
        map.put("examineItem", examineItem);
        // 描述
        map.put("findings", findings);
        // 印象
        map.put("diagnosis", diagnosis);
        // 医嘱建议
        map.put("docAdvice", docAdvice);
        // 临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        // 病理诊断复核标志
        map.put("pathologyAudit", pathologyAudit);
        // 病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("patientFlag", patientFlag);
        // 绿色通道
        map.put("greenPass", greenPass);
        // 患者类型
        map.put("patientType", patientType);

        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        // 临床分类名称
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // 检索满足条件的记录
        List<ExamineRegister> list = casesQueryService.findBiopsylabelListForPrintAll(map);
        // 查询出来所有检查流水号
        Long[] arrayList = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            arrayList[i] = examineRegister.getExamineID();
        }
        // No matching records means the no-labels exception without any rendering.
        if (arrayList.length > 0) {
            // Labels of all matched records are fetched once by the examineID array.
            List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
            // 判断是否找到模板
            boolean templateFlag = false;
            boolean biopsylabelFlag = true;
            Long examineIDLong = null;
            List<PrintInfo> printInfoList = Lists.newArrayList();// 新建打印列表
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            // 循环需要打印的项目
            for (int i = 0; i < list.size(); i++) {
                // 患者信息对象
                ExamineRegister examineRegister = list.get(i);
                examineIDLong = examineRegister.getExamineID();
                reportWriteService.ObjectToChinsesName(examineRegister);
                // 根据项目获取到模板
                String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "4", examineRegister.getExamineItem(), 0, null);// 活检标签
                // A blank template name or a missing file ends the loop; earlier records stay
                // queued.
                if (template != null && !"".equals(template)) {
                    String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
                    File file = new File(templatePath);
                    if (file.exists()) {
                        Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
                        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = Lists.newArrayList();
                        // 活检标签list
                        int num = 0;
                        // Each record scans the full label list for its examineID, so the work
                        // grows with records times labels.
                        for (int i1 = 0; i1 < studyInfoBiopsylabelInfoList.size(); i1++) {
                            StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(i1);
                            if (examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()) {
                                biopsylabelInfoList.add(biopsylabelInfo);
                                num++;
                            }
                        }
                        // A record with no label sets biopsylabelFlag and stops the loop, and the
                        // exception after the loop then discards the labels already rendered for
                        // earlier records.
                        if (num == 0) {
                            biopsylabelFlag = false;
                            break;
                        }

                        // The record's matching labels become the data source, e.g. three labels
                        // give three rows in one filled report.
                        JRBeanCollectionDataSource ds2 = new JRBeanCollectionDataSource(biopsylabelInfoList);
                        // Clearing before each fill keeps one record per PDF.
                        jasperPrints.clear();
                        JasperPrint jasperPrint;
                        try {
                            jasperPrint = JasperFillManager.fillReport(file.getPath(), // 模板文件
                                    paramMap, // 参数map
                                    ds2);// 数据源
                            jasperPrints.add(jasperPrint);
                        } catch (Exception e) {
                            throw new ServiceException("获取模板文件失败");
                        }
                        String pdfPath = baseService.printReportToPDFList(jasperPrints);
                        String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
                        PrintInfo printInfo = new PrintInfo();
                        printInfo.setPath(filePath);
                        printInfo.setName(pathologyPrinter);
                        printInfo.setCount("1");
                        printInfo.setiD(examineRegister.getExamineID());

                        printInfoList.add(printInfo);
                        templateFlag = true;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            // The label check wins over the template check when both apply.
            if (!biopsylabelFlag) {
                throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者不存在活检部位!");
            }
            if (templateFlag) {
                map.put("requestType", 0);
                map.put("printInfoList", printInfoList);
            } else {
                throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!");
            }
        } else {
            // Reached only when the filter query returned no records.
            throw new ControllerException("暂无可打活检标签!");
        }
        return map;
    }

    /**
     * 批量打印知情同意
     */
    @Override
    public Map<String, Object> printALLInformedconsent(Integer querytype, String hospitalIDForQuery,
                                                       String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType,
                                                       String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                                       Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings,
                                                       String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                                       String patientID, String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor,
                                                       String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // 从session中获取到本系统用户
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 初始化查询参数
        Map<String, Object> map = Maps.newHashMap();
        // 分页大小
        int pageSize = baseService.getPageSize();
        // 获取本系统用户的医院 科室 设备MAC地址
        Long hospitalID = sessionUser.getHospitalID();
        // Prints informed consent forms (template type "3") for every matching record with the
        // workstation's InfoConsentPrinter; each record is its own one-row data source and PDF.
        // There is no biopsy check, and the loop stops at the first record without a template name
        // or file.
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        // ExamineType
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 获取知情同意书打印机
        String infoConsentPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "InfoConsentPrinter");

        // 当前用户查询条件的赋值
        // 1 His号 2 病历号 3 住院号 4 床号 5 检查流水号
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", (queryvalue != null && !"".equals(queryvalue)) ? Integer.parseInt(queryvalue) : null);
                    break;
                default:
                    break;
            }
        }
        // 1 检查医生 2 审核医生 3 报告医生 4 会诊医生
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
                default:
                    break;
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
        // 判断是否启用跨院查询
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null
                && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", (hospitalIDForQuery != null && !"".equals(hospitalIDForQuery)) ? hospitalIDForQuery.replace(" ", "").split(",") : null); // 查询条件hospitalID
            map.put("departmentID", (departmentIDForQuery != null && !"".equals(departmentIDForQuery)) ? departmentIDForQuery.replace(" ", "").split(",") : null); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeForQuery);
            map.put("isWithoutES", 1);
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(",")); // 查询条件hospitalID
            map.put("departmentID", departmentID.toString().replace(" ", "").split(",")); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        // map其他参数的赋值
        map.put("pageSize", pageSize);// 每页条数
        // 检查状态
        map.put("state", state);
        // 检查流水号
        map.put("accessionNumber", accessionNumber);
        // 姓名
        map.put("chineseName", chineseName);
        map.put("examinePart", examinePart);
        // 申请医生
        map.put("reqDoctor", reqDoctor);
        // 打印状态
        map.put("printFlag", printFlag);
        map.put("traceFlag", traceFlag);
        map.put("traceType", traceType);
        map.put("hPValue", hPValue);
        // 性别
        map.put("isMasculine", isMasculine);
        // 检查室
        map.put("examineRoom", (examineRoom != null && !"".equals(examineRoom)) ? examineRoom.replace(" ", "").split(",") : null);
        // 时间类型
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // 申请科室 手输框
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        // 检查项目
        map.put("examineItem", examineItem);
        // 描述
        map.put("findings", findings);
        // 印象
        map.put("diagnosis", diagnosis);
        // 医嘱建议
        map.put("docAdvice", docAdvice);
        // 临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        // 病理诊断复核标志
        map.put("pathologyAudit", pathologyAudit);
        // 病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("patientFlag", patientFlag);
        // 绿色通道
        map.put("greenPass", greenPass);
        // 患者类型
        map.put("patientType", patientType);

        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        // 临床分类名称
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // 检索满足条件的记录
        List<ExamineRegister> list = casesQueryService.findInformedconsentListForPrintAll(map);
        // 判断是否找到模板
        boolean templateFlag = false;
        // examineIDLong keeps the last record visited, for the missing-template message.
        Long examineIDLong = null;
        List<PrintInfo> printInfoList = Lists.newArrayList();// 新建打印列表

        // 循环需要打印的项目
        for (int i = 0; i < list.size(); i++) {
            // 患者信息对象
            ExamineRegister examineRegister = list.get(i);
            // Updated before the template lookup, so the message names the record that stopped the
            // loop.
            examineIDLong = examineRegister.getExamineID();
            reportWriteService.ObjectToChinsesName(examineRegister);
            // 根据项目获取到模板
            String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "3", examineRegister.getExamineItem(), 0, null);// 知情同意书
            // Only a non-empty template name leads to the file check; otherwise the loop ends.
            if (template != null && !"".equals(template)) {
                // 知情同意书模板路径
                String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
                File file = new File(templatePath);
                if (file.exists()) {
                    // A fresh jasperPrints list per record gives each record its own PDF.
                    List<JasperPrint> jasperPrints = Lists.newArrayList();// 新建知情同意书打印列表
                    List<ExamineRegister> list2 = Lists.newArrayList();
                    list2.add(examineRegister);
                    // The parameter map comes straight from getParamMap with nothing added, unlike
                    // the report paths.
                    Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
                    JRBeanCollectionDataSource ds2 = new JRBeanCollectionDataSource(list2);
                    JasperPrint jasperPrint;
                    try {
                        jasperPrint = JasperFillManager.fillReport(file.getPath(), // 模板文件
                                paramMap, // 参数map
                                ds2);// 数据源
                        jasperPrints.add(jasperPrint);
                    } catch (Exception e) {
                        throw new ServiceException("获取模板文件失败");
                    }
                    String pdfPath = baseService.printReportToPDFList(jasperPrints);
                    String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
                    PrintInfo printInfo = new PrintInfo();
                    printInfo.setPath(filePath);
                    printInfo.setName(infoConsentPrinter);
                    printInfo.setCount("1");
                    printInfo.setiD(examineRegister.getExamineID());
                    printInfoList.add(printInfo);
                    templateFlag = true;
                } else {
                    // A missing file ends the loop here; records after it are not printed.
                    break;
                }
            } else {
                break;
            }
        }
        // An empty match list leaves templateFlag false, so it also ends in the missing-template
        // exception, with examineIDLong still null.
        if (templateFlag) {
            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
        } else {
            throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!");
        }
        return map;
    }

    /**
     * @see NewCasesQueryService#printALLTrace
     */
    @Override
    public Map<String, Object> printALLTrace(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                             String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID,
                                             String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType,
                                             String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // Renders all matching records into one tracking-record table from a fixed template with
        // only a title parameter, and returns a single PDF path with an empty printer name and
        // count 1 instead of a printInfoList.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // 设置查询语句
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 判断完毕查询
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", queryvalue != null && !"".equals(queryvalue) ? Integer.parseInt(queryvalue) : null);
                    break;
            }
        }
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;// 检查医生
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;// 审核医生
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;// 书写医生
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;// 会诊医生
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

        // 院区code
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        //是否是全局共享
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        //全局共享的查
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
            map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            map.put("examineType", examineTypeForQuery);
            //是否查询es
            map.put("isWithoutES", 1);
        }
        else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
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
        map.put("examineRoom", examineRoom != null && !"".equals(examineRoom) ? examineRoom.replace(" ", "").split(",") : null);
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        map.put("examineItem", examineItem);
        //在报告中查询：所见
        map.put("findings", findings);
        //在报告中查询：印象
        map.put("diagnosis", diagnosis);
        //在申请单中查询：申请医嘱
        map.put("docAdvice", docAdvice);
        //在申请单中查询：临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        //在病理记录里：病理审核
        map.put("pathologyAudit", pathologyAudit);
        //在病理记录里：病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        //就诊状态
        map.put("patientFlag", patientFlag);
        //绿色通道
        map.put("greenPass", greenPass);
        // 参保类型
        map.put("patientType", patientType);
        //特殊标记
        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        //异常状态
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        //类检查类别
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // Rows come from findAllPageList with this filter map, the same call used by
        // exportTrackingRecord's print-all mode.
        List<ExamineRegister> list = casesQueryService.findAllPageList(map);

        //处理参数
        String templatePath = fileProperties.getPath() + "/template/casesquery/list/追踪记录.jasper";
        // The template path is fixed under template/casesquery/list; when the file is missing the
        // call ends with the missing-template exception.
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            Map<String, Object> paramMap = Maps.newHashMap();
            // title is the only parameter; every other value comes from the row beans.
            paramMap.put("title", "追踪记录表");
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
            // try-with-resources closes the template stream whether the fill succeeds or fails.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("获取模板文件失败");
            }
            //生成预览文件并返回
            String pdfPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            // filePath, printerName and printCount replace the printInfoList shape used by the
            // per-record print methods.
            map.put("requestType", 0); //  0(预览)
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
            return map;
        }
        // Reached only when the template file is absent.
        throw new ControllerException("对应数据模版不存在!");
    }

    /**
     * @see NewCasesQueryService#printALLPathologicalCost
     */
    @Override
    public Map<String, Object> printALLPathologicalCost(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                                        String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID,
                                                        String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType,
                                                        String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // Builds a pathology summary sheet: all matching records, each given a semicolon-joined
        // list of its biopsy label names, are filled into one fixed template and rendered as one
        // PDF.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // 设置查询语句
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 判断完毕查询
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", StringUtils.isBlank(queryvalue) ? null : Integer.parseInt(queryvalue));
                    break;
            }
        }
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;// 检查医生
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;// 审核医生
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;// 书写医生
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;// 会诊医生
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

        // 院区code
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        //是否是全局共享
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        //全局共享的查
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
            map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            map.put("examineType", examineTypeForQuery);
            //是否查询es
            map.put("isWithoutES", 1);
        }
        else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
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
        map.put("examineRoom", StringUtils.isBlank(examineRoom) ? null : examineRoom.replace(" ", "").split(","));
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        map.put("examineItem", examineItem);
        //在报告中查询：所见
        map.put("findings", findings);
        //在报告中查询：印象
        map.put("diagnosis", diagnosis);
        //在申请单中查询：申请医嘱
        map.put("docAdvice", docAdvice);
        //在申请单中查询：临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        //在病理记录里：病理审核
        map.put("pathologyAudit", pathologyAudit);
        //在病理记录里：病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        //就诊状态
        map.put("patientFlag", patientFlag);
        //绿色通道
        map.put("greenPass", greenPass);
        // 参保类型
        map.put("patientType", patientType);
        //特殊标记
        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        //异常状态
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        //类检查类别
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // The same findAllPageList query as printALLTrace selects the rows.
        List<ExamineRegister> list = casesQueryService.findAllPageList(map);

        //获取活检标本
        Long[] arrayList = new Long[list.size()];
        // The rows' examineIDs feed a single label lookup for all of them.
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            arrayList[i] = examineRegister.getExamineID();
        }
        // Labels of all matched records come back in one list and are grouped per record below.
        List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            String biopsylabelList = "";
            for (int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++) {
                StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                // Matching names are joined with ";", e.g. A then B gives "A;B"; a record without
                // labels gets an empty string.
                if (examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID()) {
                    if (StringUtils.isBlank(biopsylabelList)) {
                        biopsylabelList = biopsylabelInfo.getBiopsylabelName();
                    } else {
                        biopsylabelList += ";" + biopsylabelInfo.getBiopsylabelName();
                    }
                }
            }
            // setBiopsylabelList overwrites the field on the row bean, so the template reads the
            // joined text from the record itself.
            examineRegister.setBiopsylabelList(biopsylabelList);
        }

        //处理参数
        String templatePath = fileProperties.getPath() + "/template/casesquery/list/病理汇总单.jasper";
        // The template path is fixed under template/casesquery/list and checked before filling.
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            Map<String, Object> paramMap = Maps.newHashMap();
            // title is the only parameter; the joined labels reach the template through the row
            // beans.
            paramMap.put("title", "病理汇总单");
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("获取模板文件失败");
            }
            //生成预览文件并返回
            String pdfPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            map.put("requestType", 0); //  0(预览)
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
            return map;
        }
        throw new ControllerException("对应数据模版不存在!");
    }
    
    
    
    /**
     * Exports finished reports as PDFs into a per-call folder and zips it. Only records with state
     * 170 or above are handled; each gets its image list fetched with the export folder, its
     * graphic report template (type "2", static form only) filled, and a PDF written. Records
     * lacking a template name or file go to failList, and records below 170 appear in neither
     * list.
     */
    @Override
    public Map<String, Object> printALLExtractReport(
            Integer querytype,String hospitalIDForQuery,String departmentIDForQuery,String examineTypeForQuery,
            String queryvalue, String chineseName, String examinePart,
            String classifyPartName,
            Integer doctorType, String doctorValue,
            Integer state, Integer printFlag, 
            Integer traceFlag, String traceType, 
            String hPValue,
            String isMasculine, String examineRoom,
            Integer timeType, String startTime, String endTime,
            String reqOffice, String reqDoctor, String stayInsu,
            String patientType,
            String examineItem, String findings, String diagnosis, String docAdvice,
            String clinicDiagnose, 
            Integer pathologyAudit, String caseDiagnosis, 
            String patientFlag, Integer greenPass,
            Integer chineseNameSearchTypeN,
            Integer chineseNameSearchTypeE,
            String patientID,String accessionNumber,String bedNo,
            String hisID,Integer examineID,
            String inPatientNo,
            Integer examinePartSearchType,
            String examineDoctor,String writeDoctor,String auditDoctor,String consulDoc,
            Integer printAll, Integer urlType, String markupItem, String exceptions
            ) {
        SysUserInfo sessionUser=baseService.getSessionUser();
        
        
        Map<String, Object> map = Maps.newHashMap();
        //分页
        int pageSize = baseService.getPageSize();//每页显示多少条
        
        //检查类型，检查医院科室
        Long hospitalID=sessionUser.getHospitalID(); 
        Long departmentID=sessionUser.getDepartmentID();
        String mac= sessionUser.getMacAddress();
        String examineTypeXML=baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineType");
        
        if(querytype!=null){
            switch(querytype) {
                case 1: map.put("hisID",queryvalue); break;
                case 2: map.put("patientID",queryvalue); break;
                case 3: map.put("inPatientNo",queryvalue); break;
                case 4: map.put("bedNo",queryvalue); break;
                // A non-numeric examineID value throws NumberFormatException; a blank one puts
                // null.
                case 5: map.put("examineID",StringUtils.isBlank(queryvalue) ? null : Integer.parseInt(queryvalue)); break; //流水号
            }
        }
        
        if(doctorType!=null){
            switch(doctorType) {
                case 1: map.put("examineDoctor",doctorValue);break;
                case 2: map.put("auditDoctor",doctorValue);break;
                case 3: map.put("writeDoctor",doctorValue);break;
                case 4: map.put("consulDoc",doctorValue);break;
            }
        }
        
        map.put("chineseNameSearchTypeN",chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE",chineseNameSearchTypeE);
        
        String enableHospitalQueryStr="0";//默认为否
        SysDepPara enablePrecontractDepPara=baseService.findSysDepPara(hospitalID,departmentID,"EnableHospitalQuery");
        if(enablePrecontractDepPara!=null && enablePrecontractDepPara.getParaValue()!=null && !"".equals(enablePrecontractDepPara.getParaValue())){
            enableHospitalQueryStr=enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital",Integer.parseInt(enableHospitalQueryStr));
        
        if(Integer.parseInt(enableHospitalQueryStr)==1){//启用全院查询
            map.put("hospitalID",(hospitalIDForQuery==null || "".equals(hospitalIDForQuery)) ? null : hospitalIDForQuery.replace(" ", "").split(","));
            map.put("departmentID",(departmentIDForQuery==null || "".equals(departmentIDForQuery)) ? null : departmentIDForQuery.replace(" ", "").split(","));
            map.put("examineType",examineTypeForQuery);
            map.put("isWithoutES",1);
        } else{
            map.put("hospitalID",hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID",departmentID.toString().replace(" ", "").split(","));
            map.put("examineType",examineTypeXML);
            map.put("isWithoutES",0);
        }
        map.put("pageSize", pageSize);// 每页显示条数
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
        if(StringUtils.isBlank(examineRoom)){
            map.put("examineRoom",null);
        }else{
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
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

        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        
        // All matching rows are read at once, and each is checked against the state rule in the
        // loop.
        List<ExamineRegister> examineRegisterList=casesQueryService.findAllPageList(map);
        // Folder and zip names are the user name plus a timestamp, e.g. u1 with timestamp T gives
        // <base>/zipFile/u1-T and <base>/zipFile/u1-T.zip.
        String fileName=baseService.getSessionUser().getUserName()+"-"+baseService.getTimeStamp();
        
        // sourceFilePath is the folder the zip is built from; zipFilePath is its parent.
        String sourceFilePath =fileProperties.getPath()+"/zipFile/"+fileName;
        String zipFilePath =fileProperties.getPath()+"/zipFile";
        
        
        // successList and failList hold the record objects themselves and are returned to the
        // caller.
        List<ExamineRegister> successList = Lists.newArrayList();
        List<ExamineRegister> failList = Lists.newArrayList();
        
        for(int i=0;i<examineRegisterList.size();i++){
            ExamineRegister examineRegister=examineRegisterList.get(i);
            // getState() is unboxed here, so each row must carry a non-null state.
            if(examineRegister.getState()>=170){
                // The image list is fetched with the export folder passed in, and its size then
                // drives the template choice below.
                List<StudyInfoImage> studyInfoImageList= baseService.getExtractReportStudyInfoImageList(examineRegister,sourceFilePath);
                
                String writeTemplateName=examineRegister.getWriteTemplateName();
                // Template type "2" with the image count and write template name, as in
                // printReport.
                String graphicreport=baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), 
                        examineRegister.getExamineType(), "2", examineRegister.getExamineItem(),
                        studyInfoImageList.size(),writeTemplateName);
                // flag is fixed to true, so the PrintFontSize setting and the record's font sizes
                // do not affect this path.
                if(graphicreport!=null && !"".equals(graphicreport)){
                    //判断模版文件是否存在
                    String reportFilePath=CoreConfig.getFilePath(fileProperties,examineRegister.getTemplatePath(),graphicreport,true);
                    
                    File file = new File(reportFilePath);
                    // A missing template file sends the record to failList instead of stopping the
                    // export.
                    if (file.exists()) {
                        List<JasperPrint> jasperPrints = Lists.newArrayList();
                        
                        ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
                        
                        if (reportInfoAssist != null) {
                            String examineDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineDoctorID());
                            // The fallback here checks only for a blank signature, not for the
                            // empty-image path that printReport also treats as missing.
                            if(StringUtils.isBlank(examineDoctorImage)){
                                examineDoctorImage=baseService.getSignImage(reportInfoAssist.getaEHospitalID(),reportInfoAssist.getaEDepartmentID(),examineRegister.getExamineDoctorID());
                            }
                            examineRegister.setExamineDoctorImage(examineDoctorImage);
                            
                            String writeDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getWriteDoctorID());
                            if(StringUtils.isBlank(writeDoctorImage)){
                                writeDoctorImage=baseService.getSignImage(reportInfoAssist.getaEHospitalID(),reportInfoAssist.getaEDepartmentID(),examineRegister.getWriteDoctorID());
                            }
                            examineRegister.setWriteDoctorImage(writeDoctorImage);
                            
                            String auditDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getAuditDoctorID());
                            if(StringUtils.isBlank(auditDoctorImage)){
                                auditDoctorImage=baseService.getSignImage(reportInfoAssist.getaAHospitalID(),reportInfoAssist.getaADepartmentID(),examineRegister.getAuditDoctorID());
                            }
                            examineRegister.setAuditDoctorImage(auditDoctorImage);
                            
                            String consulDocImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getConsulDocID());
                            examineRegister.setConsulDocImage(consulDocImage);
                            String reviseDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getReviseDoctorID());
                            examineRegister.setReviseDoctorImage(reviseDoctorImage);
                        }else{
                            examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineDoctorID()));
                            examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getWriteDoctorID()));
                            examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getAuditDoctorID()));
                            examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getConsulDocID()));
                            examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getReviseDoctorID()));
                        }
                        
                        // Parameters are built in the same order as printReport, so later entries
                        // win on shared keys.
                        Map<String,Object> paramMap=patientListService.getParamMap(examineRegister);
                        
                        List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList,reportFilePath);
                        baseService.putStudyInfoImageMap(paramMap,studyInfoImageList,reportFilePath);
                        
                        Map<String, Object> map2 = Maps.newHashMap();
                        map2.put("examineID", examineRegister.getExamineID());
                        map2.put("hospitalID", examineRegister.getHospitalID());
                        map2.put("departmentID", examineRegister.getDepartmentID());
                        map2.put("examineType",examineRegister.getExamineType());
                        map2.put("examineItem",examineRegister.getExamineItem());
                        List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findStudyInfoCustomItemList(map2);
                        baseService.putStudyInfoCustomItemMap(paramMap,studyInfoCustomItemList);
                        
                        List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService.findStudyInfoListerizeRecordList(map2);
                        baseService.putStudyInfoListerizeRecordMap(paramMap,studyInfoListerizeRecordList);
                
                        //添加活检标签数据信息
                        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
                        baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
                        
                        paramMap.put("pathologyNO", examineRegister.getPathologyNO());
                        
                        String masterdrawPath = baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
                        paramMap.put("masterdrawPath", masterdrawPath);
                        
                        paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));
                        
                        // The image list is the data source, one row per image entry.
                        JRBeanCollectionDataSource dataSource=new JRBeanCollectionDataSource(listImg);
                        JasperPrint jasperPrint;
                        try {
                            // The template is filled by path; a failure for any record aborts the
                            // whole export with the ServiceException.
                            jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
                            jasperPrints.add(jasperPrint);
                        } catch (Exception e) {
                            throw new ServiceException("获取模板文件失败");
                        }
                        // printExtractReportToPDFList receives the filled report, the record and
                        // the export folder, the same folder later zipped.
                        baseService.printExtractReportToPDFList(jasperPrints,examineRegister,sourceFilePath);
                        
                        successList.add(examineRegister);
                    }else{
                        // Records with a template name but no file and records with no name both
                        // land in failList.
                        failList.add(examineRegister);
                    }
                }else{
                    failList.add(examineRegister);
                }
            }
        }
        // The zip is built from the folder after the loop, even when no record succeeded.
        FileCreateZip.createZip(sourceFilePath,zipFilePath+"/"+fileName+".zip");
        
        //返回
        String filePath =zipFilePath+"/"+fileName+".zip";
        // The returned path points at the zip, not at the folder it was built from.
        map.put("filePath", filePath);
        map.put("successList", successList);
        map.put("failList", failList);
        return map;
    }
    
    

    /**
     * 记录检查的打印标记：检查单，病理申请单，活检标签，知情同意书
     */
    @Override
    public void updateStudyPrintFlag(Long examineID, String operaType) {
        // Marks one printed document type for a record: operaType "1" examination form, "2"
        // pathology form, "3" biopsy label, "4" informed consent, each with its own update and log
        // entry. Any other operaType does nothing and logs nothing.
        Map<String, Object> update =Maps.newHashMap();
        update.put("examineID", examineID);
        // The value 1 is sent under state for all four document types.
        update.put("state", new Integer(1));
        
        // operaType is compared as a string, so only the exact texts "1" to "4" match.
        if("1".equals(operaType)){
            casesQueryService.updateExaminePrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录检查单打印状态为：已打印",examineID);
        }else if("2".equals(operaType)){
            casesQueryService.updatePathologicalPrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录病理申请单打印状态为：已打印",examineID);
        }else if("3".equals(operaType)){
            casesQueryService.updateBiopsylabelPrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录活检标签打印状态为：已打印",examineID);
        }else if("4".equals(operaType)){
            casesQueryService.updateInformedconsentPrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录知情同意书打印状态为：已打印",examineID);
        }
    }
    
    
    /**
     * 强制退费
     */
    @Override
    public void forcedRefund(Long examineID) {
        // Rejects null and 0 before loading the record; reportWriteService.findByExamineID
        // supplies the object handed to the refund.
        if (examineID == null || examineID==0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        // The record is passed on as loaded, without an existence check here.
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        casesQueryService.forcedRefund(examineRegister);
    }


    
    /**
     * 确认收费
     */
    @Override
    public void confirmCharge(Long examineID) {
        // Same guard as forcedRefund: null or 0 is refused, then the loaded record goes to
        // confirmCharge.
        if (examineID == null || examineID==0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        casesQueryService.confirmCharge(examineRegister);
    }

    /**
     * 绑定报告模板id
     */
    @Override
    public void bindTemplate(Long examineID, Long templateId) {
        // Only examineID is checked; templateId is passed on even when null.
        if (examineID == null || examineID==0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("examineID", examineID);
        map.put("templateId", templateId);
        // The map carries just examineID and templateId; no log entry is written for the binding.
        casesQueryService.bindTemplate(map);
        
    }
}
