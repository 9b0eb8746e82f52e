package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportwrite.ReportInfoAssistMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Base64Utils;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {
	@Resource
	private ReportWriteMapper reportWriteMapper;
	@Resource
	private ReportInfoAssistMapper reportInfoAssistMapper;
	@Resource
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;
	
	private LogUtil logUtil = new LogUtil();
	private MirthUitl mirthUitl=new MirthUitl();
	
	@Override
	public Long exportImage(ExamineRegister examineRegister, String fileName, String capImgType) {
		int indexOf = StringUtils.lastIndexOf(fileName, "/");
		String filePath = fileName.substring(0, indexOf);
		fileName = fileName.substring(indexOf + 1);
		
		StudyInfoImage studyInfoImage = new StudyInfoImage();
		Long imageID = this.baseService.findSeq("ImageID");
		String ip = baseService.getRequest().getRemoteAddr();
		SysUserInfo sessionUser = baseService.getSessionUser();
		String computerName = "采集工具";
		if (sessionUser != null) {
			computerName = sessionUser.getComputerName();
		}
		studyInfoImage.setImageID(imageID);
		studyInfoImage.setHospitalID(examineRegister.getHospitalID());
		studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());
		studyInfoImage.setExamineID(examineRegister.getExamineID());
		studyInfoImage.setiPAdress(ip);
		studyInfoImage.setComputerName(computerName);
		studyInfoImage.setSelectedFlag(0);
		if ("1".equals(capImgType)) {
			studyInfoImage.setImgSource(4);
		} else {
			studyInfoImage.setImgSource(1);
		}
		studyInfoImage.setMasterdrawManagerID(null);
		studyInfoImage.setCoordinate(null);
		studyInfoImage.setOrganNumber(null);
		studyInfoImage.setOrganName(null);
		studyInfoImage.setRecordID(null);
		studyInfoImage.setArchiveFlag(0);
		studyInfoImage.setBurnFlag(0);
		studyInfoImage.setUploadFlag(0);
		studyInfoImage.setDelFlag(1);
		studyInfoImage.setAbsoluteDir(filePath);
		studyInfoImage.setRelativeFileName(fileName);
		String[] fileNameArr = fileName.substring(0, fileName.lastIndexOf(".")).split("-");
		String capImgTime = "";
		if (fileNameArr != null && fileNameArr.length >= 8) {
			capImgTime = fileNameArr[1] + "-" + fileNameArr[2] + "-" + fileNameArr[3] 
					+ " " + fileNameArr[4] + ":" + fileNameArr[5] + ":" + fileNameArr[6];
		}
		studyInfoImage.setCapImgTime(capImgTime);
		String imgType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		studyInfoImage.setCapImgType(imgType);
		studyInfoImage.setCurrImgType(imgType);
		studyInfoImage.setSort(imageID);
	
		reportWriteMapper.inserStudyInfoImage(studyInfoImage);
		logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "图片服务器收到影像：" + fileName);
		
		return imageID;
	}

	@Override
	public void base64DataUpload(ExamineRegister examineRegister, String basedata, String suffix) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 生成路径字符串
		String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
		String year = regTime.substring(0, 4);
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		String regPath = year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
		String mainPath = this.fileProperties.getPath() + "/upload/" + regPath;
		String fileName = examineRegister.getExamineID() + "-" + DateUtil.getTimeStampByCross() + "-export-0" + suffix;

		File file = new File(mainPath, fileName);
		if (!isDirectChild(mainPath, fileName)) {
			throw new ServiceException("上传失败，文件名无效");
		}
		try {
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			byte[] bs = Base64Utils.decode(basedata.getBytes());
			FileUtils.writeByteArrayToFile(file, bs);
		} catch (Exception ee) {
			throw new ServiceException("上传失败，写入文件失败，" + ee.getMessage());
		}
		File lastFile = new File(mainPath + "/" + fileName);
		if (lastFile.exists() && lastFile.length() >= 0) {
			StudyInfoImage studyInfoImage = new StudyInfoImage();
			Long imageID = this.baseService.findSeq("ImageID");
			String ip = this.baseService.getRequest().getRemoteAddr();
			String computerName = sessionUser.getComputerName();
			studyInfoImage.setImageID(imageID);
			studyInfoImage.setHospitalID(examineRegister.getHospitalID());
			studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());
			studyInfoImage.setExamineID(examineRegister.getExamineID());
			studyInfoImage.setiPAdress(ip);
			studyInfoImage.setComputerName(computerName);
			studyInfoImage.setSelectedFlag(0);
			studyInfoImage.setImgSource(1);
			studyInfoImage.setMasterdrawManagerID(null);
			studyInfoImage.setCoordinate(null);
			studyInfoImage.setOrganNumber(null);
			studyInfoImage.setOrganName(null);
			studyInfoImage.setRecordID(null);
			studyInfoImage.setArchiveFlag(0);
			studyInfoImage.setBurnFlag(0);
			studyInfoImage.setUploadFlag(0);
			studyInfoImage.setDelFlag(1);
			studyInfoImage.setAbsoluteDir(regPath);
			studyInfoImage.setRelativeFileName(fileName);
			String[] fileNameArr = fileName.substring(0,fileName.indexOf(".")).split("-");
			String capImgTime = "";
			if(fileNameArr != null && fileNameArr.length >= 8){
				capImgTime = fileNameArr[1]+"-"+fileNameArr[2]+"-"+fileNameArr[3]+" "+fileNameArr[4]+":"+fileNameArr[5]+":"+fileNameArr[6];
			}
			studyInfoImage.setCapImgTime(capImgTime);
			studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
			studyInfoImage.setCurrImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
			studyInfoImage.setSort(imageID);
			this.reportWriteMapper.inserStudyInfoImage(studyInfoImage);
			this.logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "导入影像：" + fileName);

			baseService.addServerLog(1, "导入影像：" + fileName, examineRegister.getExamineID());
		}
	}

	private static boolean isDirectChild(String dir, String name) {
		try {
			Path base = Paths.get(dir).toAbsolutePath().normalize();
			Path target = base.resolve(name).normalize();
			return base.equals(target.getParent());
		} catch (InvalidPathException e) {
			return false;
		}
	}

	@Override
	public void updateAppendExamine(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyCancelExamine(examineRegister);
		reportWriteMapper.updateAppendExamine(examineRegister);
	}

	@Override
	public void updateAssistAudit(Map<String, Object> map){
		reportWriteMapper.updateAssistAudit(map);
	}
	
	@Override
	public List<SysDepartmentManager> queryHospitalAudit(Map<String, Object> map) {
		return reportWriteMapper.queryHospitalAudit(map);
	}

	@Override
	public void updateState(ExamineRegister examineRegister) {
		reportWriteMapper.updateState(examineRegister);
	}
	
	@Override
	public void updateAssist(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long assistHospitalID = sessionUser.getAssistHospitalID(); // 协助医院id
		Long assistDepartmentID = sessionUser.getAssistDepartmentID(); // 协助科室id
		if (examineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || examineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
			ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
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
				reportInfoAssist.setAssistExamineEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				
				// 保存协助科室ID和协助医院ID
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);

				reportInfoAssistMapper.insert(reportInfoAssist);
			}
		}
	}

	@Override
	public void enableChargeFee(Map<String, Object> map) {
		Long greenPass = new Long(0L);
		map.put("greenPass", greenPass);
		reportWriteMapper.enableChargeFee(map);
	}

	@Override
	public void updateStudyExamineEnd(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyExamineEnd(examineRegister);
	}

	@Override
	public void collectEndExamine(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyExamineEnd(examineRegister);
		reportWriteMapper.updateAppendExamineEnd(examineRegister);
	}

	@Override
	public void updateAssistAuditReqFlag(ExamineRegister examineRegister) {
		reportWriteMapper.updateAssistAuditReqFlag(examineRegister);
	}

	@Override
	public PageInfo<ExamineRegister> findRegisteListPage(Map<String, Object> map) {
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> reportWriteMapper.findRegisteListPage(map));
		List<ExamineRegister> examineRegisterList = pageInfo.getList();

		for (int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
			examineRegister.setAreaName(examineRegister.getArea());
			examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
			examineRegister.setExamineTypeName(examineRegister.getExamineType());
			examineRegister.setStayInsuName(examineRegister.getStayInsu());
			examineRegister.setExamineItemName(examineRegister.getExamineItem());
			examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
			examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
			examineRegister.setExaminePartName(examineRegister.getExaminePart());
		}
		return pageInfo;
	}
	
	@Override
	public Long findRegisteListPageCount(Map<String, Object> map) {
		return reportWriteMapper.findRegisteListPageCount(map);
	}
	
	@Override
	public void updatePublishTime(ExamineRegister examineRegister) {
		reportWriteMapper.updatePublishTime(examineRegister);
	}

	@Override
	public List<StudyInfoCustomItem> findStudyInfoCustomItemList(Map<String, Object> map) {
		return this.reportWriteMapper.findCustomItemList(map);
	}

	@Override
	public List<StudyInfoListerizeRecord> findStudyInfoListerizeRecordList(Map<String, Object> map) {
		return this.reportWriteMapper.findListerizeRecordList(map);
	}

	@Override
	public List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelInfoList(Map<String, Object> map) {
		return this.reportWriteMapper.findBiopsylabelInfoList(map);
	}

	@Override
	public void synchronousByObject(ExamineRegister oldExamineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();// 医院id
		Long departmentID = sessionUser.getDepartmentID();// 科室id
		String mac = sessionUser.getMacAddress();// mac地址
		// 检测房间
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();

		if (oldExamineRegister.getState().intValue() <= 160) {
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
		// mirth接口通知状态变化
		if(baseService.getMirth()== 1&&oldExamineRegister.getHisExamineID()!=null&&!"".equals(oldExamineRegister.getHisExamineID())){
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
			// 状态变化通知
			SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
			if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
				sysDepPara = sysDepParaMap.get("MirthWSURL");
			}
			mirthUitl.getExamStatusChange(sysDepPara,examineRegister);
		}
		// 清除session保存影像信息
		baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
		baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
		
		String logMsg = makeLogUpdate("书写开始", oldExamineRegister, examineRegister);
		if (logMsg != null) {
			LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
		}
		
		logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
	}
}
