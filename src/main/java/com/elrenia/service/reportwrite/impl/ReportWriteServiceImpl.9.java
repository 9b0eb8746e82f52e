package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.annotation.DynamicJDBCConnection;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.reportwrite.ReportInfoAssistMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {
	@Resource
	private ReportWriteMapper reportWriteMapper;
	@Resource
	private ReportInfoAssistMapper reportInfoAssistMapper;
	@Resource
	private BaseService baseService;

	private LogUtil logUtil = new LogUtil();
	private MirthUitl mirthUitl=new MirthUitl();
	@Override
	public void synchronousAssistByObject(ExamineRegister oldExamineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac,"ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();
		examineRegister.setExamineID(oldExamineRegister.getExamineID());
		if (oldExamineRegister.getState()<100) {
			examineRegister.setState(160);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setExamineDoctor(sessionUser.getUserName());
				examineRegister.setWriteDoctor(sessionWriter.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
				examineRegister.setWriteDoctor(sessionWriter.getLoginName());
			}
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("书写开始",oldExamineRegister, examineRegister);

			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		} else {
			examineRegister.setState(160);
			if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
				examineRegister.setExamineEnd(new Date());
				updateStudyExamineEnd(examineRegister);
			}
			examineRegister.setReportLockFlag(1);
			updateState(examineRegister);
			String logMsg = makeLogUpdate("重复双击书写开始",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());
			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		}
		Long assistHospitalID =sessionUser.getAssistHospitalID();
		Long assistDepartmentID =sessionUser.getAssistDepartmentID();
		if (oldExamineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || oldExamineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
			ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.update(reportInfoAssist);
			} else {
				reportInfoAssist = new ReportInfoAssist();
				reportInfoAssist.setExamineID(examineRegister.getExamineID());
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistAuditFlag(new Integer(0));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.insert(reportInfoAssist);

			}
		}
	}

	
	/**
	 * 异步检查
	 */
	@Override
	public void asynchronousByObject(ExamineRegister oldExamineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac,"ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();
		if (oldExamineRegister.getState()<100) {
			examineRegister.setState(100);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setWriteStart(null);
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setExamineDoctor(sessionUser.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
			}
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(null);
			examineRegister.setWriteDoctor(null);
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("开始检查:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		} else {

			if (oldExamineRegister.getState() <= 160) {
				examineRegister.setState(160);
				examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
				examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
				examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

			} else {
				examineRegister.setState(oldExamineRegister.getState());
			}
			if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
				examineRegister.setExamineEnd(new Date());
			}
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(oldExamineRegister.getExamineDoctorID());
			examineRegister.setExamineDoctor(oldExamineRegister.getExamineDoctor());
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setWriteDoctor(sessionWriter.getUserName());
			} else {
				examineRegister.setWriteDoctor(sessionWriter.getLoginName());
			}
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("书写开始:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		}
		
		if(baseService.getMirth()==1) {
			if (oldExamineRegister.getHisExamineID()!=null&&!"".equals(oldExamineRegister.getHisExamineID())) {
				examineRegister.setHisID(oldExamineRegister.getHisID());
				examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
				examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID());
				examineRegister.setExamineType(oldExamineRegister.getExamineType());
				examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
				examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
				examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
				Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID,departmentID);
				SysDepPara sysDepPara=sysDepParaMap.get("StatusChangeMirthWSURL");
				if(sysDepPara==null||StringUtils.isBlank(sysDepPara.getParaValue())) {
					 sysDepPara=sysDepParaMap.get("MirthWSURL");
				}
				mirthUitl.getExamStatusChange(sysDepPara,examineRegister);
			}
		}
		baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
		baseService.getSession().removeAttribute("sessionImage_WebUISVoide_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());

	}

	/**
	 * 异步检查
	 */
	@Override
	public void asynchronousAssistByObject(ExamineRegister oldExamineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac,"ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();
		if (oldExamineRegister.getState() < 100) {
			examineRegister.setState(100);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setWriteStart(null);
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setExamineDoctor(sessionUser.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
			}
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(null);
			examineRegister.setWriteDoctor(null);
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("开始检查:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		} else {
			if (oldExamineRegister.getState() <= 160) {
				examineRegister.setState(160);
				examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
				examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
				examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

			} else {
				examineRegister.setState(oldExamineRegister.getState());
			}
			if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
				examineRegister.setExamineEnd(new Date());
			}
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(oldExamineRegister.getExamineDoctorID());
			examineRegister.setExamineDoctor(oldExamineRegister.getExamineDoctor());
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setWriteDoctor(sessionWriter.getUserName());
			} else {
				examineRegister.setWriteDoctor(sessionWriter.getLoginName());
			}
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("书写开始:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		}
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		if (oldExamineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || oldExamineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
			ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				reportInfoAssist.setAssistDiagnosisFlag(1);
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.getDateTime());
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.update(reportInfoAssist);
			} else {
				reportInfoAssist = new ReportInfoAssist();
				reportInfoAssist.setExamineID(examineRegister.getExamineID());
				reportInfoAssist.setAssistDiagnosisFlag(1);
				reportInfoAssist.setAssistAuditFlag(0);
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.getDateTime());
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.insert(reportInfoAssist);
			}
		}
		if(baseService.getMirth()==1) {
			if (oldExamineRegister.getHisExamineID()!=null&&!"".equals(oldExamineRegister.getHisExamineID())) {
				examineRegister.setHisID(oldExamineRegister.getHisID());
				examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
				examineRegister.setExamineType(oldExamineRegister.getExamineType());
				examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
				examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
				examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
				Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID,departmentID);
				SysDepPara sysDepPara=sysDepParaMap.get("StatusChangeMirthWSURL");
				if(sysDepPara==null||StringUtils.isBlank(sysDepPara.getParaValue())) {
					 sysDepPara=sysDepParaMap.get("MirthWSURL");
				}
				mirthUitl.getExamStatusChange(sysDepPara,examineRegister);
			}
		}
		baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
		baseService.getSession().removeAttribute("sessionImage_WebUISVoide_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());

	}

	@Override
	public List<StudyInfoImage> findStudyInfoImageListByExamineID(Long examineID) {
		return reportWriteMapper.findStudyInfoImageListByExamineID(examineID);
	}

	@Override
	public String getEndoscopeCleanState(String maxMeyerDataSource, String endoscapicNO) {
		Connection connection=null;
		String result = "0";
		try {
			// data source format: type;address;port;name;user;password
			String[] arr=maxMeyerDataSource.split(";");
			String DBType=arr[0];
			String DBAddr=arr[1];
			String DBPort=arr[2];
			String DBName=arr[3];
			String DBUser=arr[4];
			String DBPass=arr[5];
			connection = DynamicJDBCConnection.getConnections(DBType,DBAddr, DBPort, DBName, DBUser, DBPass);
			CallableStatement callableStatement = connection.prepareCall("{call p_get_endoscope_cleanstate(?,?)}");
			callableStatement.setString(1, endoscapicNO);
			callableStatement.registerOutParameter(2, java.sql.Types.NVARCHAR);
			callableStatement.execute();
			result = callableStatement.getString(2);
		} catch (Exception e) {
			e.printStackTrace();
			logUtil.writeTxtFile("错误信息："+baseService.getException(e));
		}
		DynamicJDBCConnection.closeConnection(connection);
		return result;
	}

	
}
