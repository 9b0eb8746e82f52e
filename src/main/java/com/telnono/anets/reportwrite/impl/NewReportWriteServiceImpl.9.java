package com.telnono.anets.reportwrite.impl;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService{
	
	@Autowired
	private ReportWriteService reportWriteService;
	
	@Autowired
	private SysUserInfoService sysUserInfoService;
	
	@Autowired
	private BaseService baseService;
	
	private LogUtil logUtil = new LogUtil();
	
	private MirthUitl mirthUitl = new MirthUitl();
	
	@Override
	public Map<String, Object> loadListerizeRecord(Long examineID) {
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
			if(!"1".equals("0") && baseService.getMirth() == 1 && examineRegister.getHisExamineID() != null && !"".equals(examineRegister.getHisExamineID())){
				SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MirthWSURL");
				mirthUitl.getCriticalValueNotice(sysDepPara, examineRegister, studyInfoSupExceptionalReport);
			}
		}
	}
	
	@Override
	public Map<String, Object> trackingTag(Long examineID) {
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
		if(examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0){
			throw new ControllerException("请选择需要操作的患者!");
		}else{
			reportWriteService.updateTraceFlag(examineRegister);
		}
	}
	
	@Override
	public Map<String, Object> caseDiagnosis(CaseDiagnosis caseDiagnosis) {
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
			if(d!=null&&d.length==2){
				dataPrix=d[0];
				basedata=d[1];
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
		Map<String, Object> map = Maps.newHashMap();
		SysUserInfo oldSessionUser = baseService.getSessionUser();
		SysDepartmentManager sessionDept = baseService.getSessionDept();
		
		if(oldSessionUser == null || sessionDept == null){
			throw new ControllerException("用户登录已过时，请重新登录!");
		}else{
			//是否需要输入密码切换检查医生
			boolean result = false;
			SysDepPara examinePara = baseService.findSysDepPara(sessionDept.getHospitalID(), sessionDept.getDepID(), "NeedPSWChangeExamineDoctor");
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
				SysUserInfo sessionUser = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
				
				if(sessionUser == null){
					throw new ControllerException("检查医生不正确或不存在!");
				}else if(sessionUser.getForeverState() == 0){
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
				
				setExamineDoctorSession(request, response, oldSessionUser, sessionUser, sessionDept);
			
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
				
				logUtil.writeExamineTxtFile(examineID + "", "切换检查医生：" + sessionUser.getUserName());
				baseService.addServerLog(1, "切换检查医生：" + sessionUser.getUserName(), examineID);
			}
		}
		return map;
	}
}
