package com.telnono.anets.reportwrite.impl;
import com.elrenia.bean.casesquery.HistoryMeasure;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.FileCreateZip;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {

	@Autowired 
	private ReportWriteService reportWriteService;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;
	private LogUtil logUtil = new LogUtil();
	private MirthUitl mirthUitl = new MirthUitl();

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
		SysDepPara sysDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "MirthWSURL");
		//pacs获取患者收费状态
		String paymentsFlag = mirthUitl.getPaymentFlag(sysDepPara, examineRegister, sessionUser);
		String tipMessge = "";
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
		logUtil.writeExamineTxtFile(examineID + "", tipMessge);
		baseService.addServerLog(8, tipMessge, examineID);
		return map;
	}

	@Override
	public void collectStartExamine(Long examineID) {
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
			logUtil.writeExamineTxtFile(examineID + "", logMsg);
		}
	}

	@Override
	public void collectEndExamine(Long examineID) {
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
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		String consulDoctorID="";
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
		Map<String, Object> map = Maps.newHashMap();
		List<ImageLoad> imageSortList = reportWriteService.loadImageSortList(examineID, hospitalID, departmentID, regTime);
		map.put("imageSortList", imageSortList);
		return map;
	}

	@Override
	public Map<String,Object> exportImage(Long examineID, String chineseName, String imageList) {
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
		Path sourceBase = Paths.get(sourceFilePath).toAbsolutePath().normalize();
		Path sourceTarget = Paths.get(sourcePath).toAbsolutePath().normalize();
		if (sourceTarget.equals(sourceBase) || !sourceTarget.startsWith(sourceBase)) {
			throw new ControllerException("患者姓名不合法");
		}
		String filePath  = "";
		reportWriteService.copyImage(sourcePath, examineID, imageList);
		//将复制的影像文件夹压缩为zip
		filePath  = zipFilePath + "/" + fileName +".zip";
		FileCreateZip.createZip(sourceFilePath, filePath);
		logUtil.writeExamineTxtFile(examineID+ "",  "导出影像，路径为：" + filePath);
		baseService.addServerLog(2,"导出影像，路径为：" + filePath, examineID);
		map.put("filePath", filePath);
		return map;
	}

	@Override
	public Map<String, Object> fetalGrowthCurve(Long examineID, String measureType, String hisID, String identityCard, String chineseName, String patientSex, String birthdate) {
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
		switch (type) {
			case "1":
				map.put("hisID", hisID);
				studyInfoMeasureList = reportWriteService.findHistoryStudyInfoMeasureList(map);
				studyInfoExamineIDList = reportWriteService.findHistoryStudyInfoExamineIDList(map);
				break;
			case "2":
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
		List<HistoryMeasure> studyInfoMeasureResultList = reportWriteService.getStudyInfoMeasureList(studyInfoMeasureList, studyInfoExamineIDList);
		map.put("studyInfoMeasureList", studyInfoMeasureResultList);
		return map;
	}

	@Override
	public Map<String, Object> lastExamineMeasure(Long examineID, String measureType, String hisID, String identityCard, String chineseName, String patientSex, String birthdate) {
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


}
