package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Maps;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {

	private  static final Logger log = LoggerFactory.getLogger(ReportWriteServiceImpl.class);
	
	@Resource
	private ReportWriteMapper reportWriteMapper;
	
	@Resource
	private BaseService baseService;
	
	/*************** 转换LogText转换方案 ********************/
	private LogUtil logUtil = new LogUtil();
	
	
	private MirthUitl mirthUitl = new MirthUitl();
	
	@Override
	public void callMirth(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		log.info("callScree hospitalID:"+hospitalID+"departmentID:"+departmentID);
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MirthWSURL");
		boolean isSysDepPara = sysDepPara != null;
		log.info("callScree sysDepPara ！= null ?????"+isSysDepPara);
		mirthUitl.callMirth(sysDepPara, examineRegister, waitPatientInfo(examineRegister));
	
	}
	
	/**
	 * 组装等待病人信息
	 */
	private String waitPatientInfo(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
		String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
		String callScreenShowBYRoom = "0";//默认状态包含检查室
		SysDepPara callScreenShowBYRoomPara = baseService.findSysDepPara(hospitalID, departmentID, "CallScreenShowByRoom");
		if(callScreenShowBYRoomPara!=null){
			callScreenShowBYRoom = callScreenShowBYRoomPara.getParaValue();
		}
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		map.put("examineItem", examineItemXML.replace(" ", "").split(","));
		if("0".equals(callScreenShowBYRoom)){
			map.put("examineRoom",examineRoomXML);
		}
		map.put("isOpenAssist", "0");
		String state = "0,20,40";
		map.put("state",state.replace(" ", "").split(","));
		if("1".equals("1")){
			map.put("examineDoctor", sessionUser.getUserName().replace(" ", "").split(","));
		}else{
			map.put("examineDoctor", sessionUser.getLoginName().replace(" ", "").split(","));
		}
		map.put("startTime", DateUtil.dateToString(new Date(),"yyyy-MM-dd") + " 00:00:00");
		map.put("endTime", DateUtil.dateToString(new Date(),"yyyy-MM-dd") + " 23:59:59");
		if(registerSourceXML!=null){
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		}else{
			map.put("registerSource", null);
		}
		map.put("examineID",examineRegister.getExamineID());
		int patientCount = 0;
		SysDepPara waitPara = baseService.findSysDepPara(hospitalID, departmentID, "WaitPatientCount");
		if(waitPara!=null){
			patientCount = Integer.valueOf(waitPara.getParaValue());
		}
		String result = "";
		if(patientCount>0){
			List<ExamineRegister> examineRegisterList = reportWriteMapper.nextExamine(map);
			/* 根据页面的待检病人数目来确定调用的ExamineRegister对象列表的长度 */
			for(int i=0;i<examineRegisterList.size();i++){
				ExamineRegister register = examineRegisterList.get(i);
				if(i>=patientCount){
					return result;
				}
				//编码转名称
				register.setStayInsuName(register.getStayInsu());
				register.setExamineRoomName(register.getExamineRoom());
				register.setExamineItemName(register.getExamineItem());
				if(result=="")
				{
					result = register.getExamineID()+";"+register.getPrefixQueue()+";"+register.getChineseName()+";"+register.getPatientID()+";"+register.getStayInsuName()+";"+register.getState()+";"+register.getExamineRoomName()+";"+register.getExamineItemName()+"^";
				}else
				{
					result = result+register.getExamineID()+";"+register.getPrefixQueue()+";"+register.getChineseName()+";"+register.getPatientID()+";"+register.getStayInsuName()+";"+register.getState()+";"+register.getExamineRoomName()+";"+register.getExamineItemName()+"^";
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据 HisID 返回ExamineRegister
	 */
	@Override
	public ExamineRegister findByHisID(String hisID) {
		List<ExamineRegister> examineRegisterList = reportWriteMapper.findByHisID(hisID);
		ExamineRegister examineRegister= null;
		if(examineRegisterList.size()>=1){
			examineRegister = examineRegisterList.get(0);
			//对每个需要编码转名称的进行转换
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
		}
		return examineRegister;
	}

	/**
	 * 延后检查
	 */
	@Override
	public void delayExamine(ExamineRegister examineRegister) {
		reportWriteMapper.delayExamine(examineRegister);
	}

	/**
	 * 诊间候诊
	 */
	@Override
	public void diagBeforeReady(ExamineRegister examineRegister) {
		reportWriteMapper.delayExamine(examineRegister);
	}

	/**
	 * 挂起检查
	 */
	@Override
	public void hangExamine(ExamineRegister examineRegister) {
		reportWriteMapper.hangExamine(examineRegister);
	}
	
	/**
	 * 获取下一个病人
	 */
	@Override
	public ExamineRegister nextExamine(Map<String, Object> map) {	
		List<ExamineRegister> examineRegisterList = reportWriteMapper.nextExamine(map);
		ExamineRegister examineRegister=null;
		if(examineRegisterList.size()>0)
		{
			examineRegister = examineRegisterList.get(0);
			//编码转名称
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			examineRegister.setAreaName(examineRegister.getArea());
			examineRegister.setExamineTypeName(examineRegister.getExamineType());
			examineRegister.setStayInsuName(examineRegister.getStayInsu());
			examineRegister.setExamineItemName(examineRegister.getExamineItem());
			examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
			examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
			examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
			examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
			examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
			examineRegister.setReqOfficeName(examineRegister.getReqOffice());
			examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
			examineRegister.setAllergic(examineRegister.getAllergic());
			examineRegister.setModalityName(examineRegister.getModality());
			examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
			examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState()+""));
			examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled",examineRegister.getAfternoonExam()+""));
			examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled",examineRegister.getHaveCall()+""));
		}
		return examineRegister;
	}
	
	/**
	 * 取消检查
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void cancelExamine(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyCancelExamine(examineRegister);
		reportWriteMapper.updateReportCancelExamine(examineRegister);
		SysDepPara depPara = baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "DISTRIBUTION_EXAMINEROOM");
		if(depPara!=null && "1".equals(depPara.getParaValue())){
			Map<String, Object> map = Maps.newHashMap();
			map.put("examineID",examineRegister.getExamineID());
			map.put("examineStart", DateFormatUtils.format(new Date(), "yyyy-MM-dd 00:00:00"));
			map.put("examineEnd", DateFormatUtils.format(new Date(), "yyyy-MM-dd 23:59:59"));
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			//有检查室
			map.put("hasExamineRoom", 1);
			List<ExamineRegister> registers = reportWriteMapper.findSamePUIDExamineRegisterByExamineID(map);
			for(ExamineRegister register : registers){
				//清空检查室
				register.setExamineRoom("");
				reportWriteMapper.callVerifyStudy(register);
			}
		}
	}

	@Override
	public void updateDoctor(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyExamineDoctor(examineRegister);
		reportWriteMapper.updateReportWriterDoctor(examineRegister);
	}

	@Override
	public void updateStudyExamineDoctor(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyExamineDoctor(examineRegister);
	}

	@Override
	public void updateReportWriterDoctor(ExamineRegister examineRegister) {
		reportWriteMapper.updateReportWriterDoctor(examineRegister);		
	}

	@Override
	public void reportSigna(ExamineRegister examineRegister) {
		//报告与更改到完成
		reportWriteMapper.updateStudyExamineEnd(examineRegister);
		reportWriteMapper.updateReportWriterEnd(examineRegister);
		SysUserInfo sessionUser = baseService.getSessionUser();
		//删除对应session中的值
		baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
		// 如果EXamineType为ES 
		if("ES".equals(examineRegister.getExamineType())){
			// 清空图像采集里的对应Session
			baseService.getSession().removeAttribute("sessionImage_WebUIS_EndoscapicNO_"+sessionUser.getMacAddress());
			baseService.getSession().setAttribute("sessionImage_WebUIS_EndoscapicNO_"+sessionUser.getMacAddress(), examineRegister.getEndoscapicNO());
			baseService.getSession().removeAttribute("sessionImage_WebUIS_OperaNurses_"+sessionUser.getMacAddress());
			baseService.getSession().setAttribute("sessionImage_WebUIS_OperaNurses_"+sessionUser.getMacAddress(), examineRegister.getOperaNurses());			
		}
		
	}

	@Override
	public void updateReport(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		ExamineRegister oldExamineRegister = findByExamineID(examineRegister.getExamineID());
		
		//添加历史报告信息表
		ReportInfoHistory reportInfoHistory = new ReportInfoHistory();
		reportInfoHistory.setHospitalID(oldExamineRegister.getHospitalID());
		reportInfoHistory.setDepartmentID(oldExamineRegister.getDepartmentID());
		reportInfoHistory.setExamineID(oldExamineRegister.getExamineID());
		reportInfoHistory.setExamineDoctorID(oldExamineRegister.getExamineDoctorID());
		reportInfoHistory.setExamineDoctor(oldExamineRegister.getExamineDoctor());
		reportInfoHistory.setWriteDoctorID(oldExamineRegister.getWriteDoctorID());
		reportInfoHistory.setWriteDoctor(oldExamineRegister.getWriteDoctor());
		reportInfoHistory.setExamineStart(oldExamineRegister.getExamineStart());
		reportInfoHistory.setExamineEnd(oldExamineRegister.getExamineEnd());
		reportInfoHistory.setWriteStart(oldExamineRegister.getWriteStart());
		reportInfoHistory.setWriteEnd(oldExamineRegister.getWriteEnd());
		reportInfoHistory.setModifyDatetime(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
		reportInfoHistory.setMExamineDoctorID(sessionUser.getJobNumber());
		reportInfoHistory.setMWriteDoctorID(sessionWriter != null ? sessionWriter.getJobNumber() : oldExamineRegister.getWriteDoctorID());
		//将登录名或工号设置到编写医生和主检医生
		if("1".equals("1")){
			reportInfoHistory.setMExamineDoctor(sessionUser.getUserName());
			reportInfoHistory.setMWriteDoctor(sessionWriter != null ? sessionWriter.getUserName() : oldExamineRegister.getWriteDoctor());
		}else{
			reportInfoHistory.setMExamineDoctor(sessionUser.getLoginName());
			reportInfoHistory.setMWriteDoctor(sessionWriter != null ? sessionWriter.getLoginName() : oldExamineRegister.getWriteDoctor());
		}
		reportInfoHistory.setFindings(examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings()) ? examineRegister.getFindings() : oldExamineRegister.getFindings());
		reportInfoHistory.setDiagnosis(examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis()) ? examineRegister.getDiagnosis() : oldExamineRegister.getDiagnosis());
		reportInfoHistory.setDocAdvice(examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice()) ? examineRegister.getDocAdvice() : oldExamineRegister.getDocAdvice());
		reportInfoHistory.setCaseDiagnosis(examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis()) ? examineRegister.getCaseDiagnosis(): oldExamineRegister.getCaseDiagnosis());
		reportInfoHistory.setState(examineRegister.getState());
		insertReportInfoHistory(reportInfoHistory);
		reportWriteMapper.updateReport(examineRegister);
		
		//修改日志 
		String logMsg = makeLogUpdate("报告修改:", oldExamineRegister,examineRegister);
		if(logMsg!=null){
			LogAddOrUpdate(oldExamineRegister,examineRegister, logMsg, oldExamineRegister.getExamineID());
		}
		//记录操作执行过程
		logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"", logMsg);
	}

	

}
