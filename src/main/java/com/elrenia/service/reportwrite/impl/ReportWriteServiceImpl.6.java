package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeValue;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.systemmanagement.othersetting.CleanSterilizeMapper;
import com.elrenia.mapper.systemmanagement.othersetting.EndoscopeInformationMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogHelper;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {
	@Resource
	private ReportWriteMapper reportWriteMapper;

	@Resource
	private CleanSterilizeMapper cleanSterilizeMapper;

	@Resource
	private EndoscopeInformationMapper endoscopeInformationMapper;

	@Resource
	private BaseService baseService;

	@Autowired
	private FileProperties fileProperties;

	private LogUtil logUtil = new LogUtil();

	private MirthUitl mirthUitl = new MirthUitl();


	/**
	 * 更新 超院续检专科情况
	 * @param studyInfoSupExceptionalReport
	 */
	@Override
	public void updateStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		// 会话中用户
		SysUserInfo sessionUser = baseService.getSessionUser();

		studyInfoSupExceptionalReport.setRecordPersonID(sessionUser.getJobNumber());
		String recordPersonType = "1";
		if (recordPersonType.equals("1")) {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getUserName());
		} else {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getUserName());
		}
		studyInfoSupExceptionalReport.setRecordTime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

		// 更新数据表
		reportWriteMapper.updateStudyInfoSupExceptionalReport(studyInfoSupExceptionalReport);

	}


	/**
	 * 根据检查流水号、院区、科室、检查类型、检查子类型，获取个案清洗消毒登记信息
	 * @param examineRegister
	 * @return
	 */
	@Override
	public List<StudyInfoListerizeRecord> findListerizeRecordList(ExamineRegister examineRegister) {
		// 结果
		List<StudyInfoListerizeRecord> resultList = Lists.newArrayList();

		// 条件
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		map.put("examineItem", examineRegister.getExamineItem());


		List<CleanSterilize> cleanSterilizeList = cleanSterilizeMapper.findCleanSterilizeList(map);
		List<CleanSterilizeValue> cleanSterilizeValueList = cleanSterilizeMapper.findCleanSterilizeValueList(map);
		List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteMapper.findListerizeRecordList(map);

		for (int i=0; i<cleanSterilizeList.size(); i++) {
			CleanSterilize cleanSterilize = cleanSterilizeList.get(i);

			// 过滤当前检查类型的项目数值集合
			List<CleanSterilizeValue> list = Lists.newArrayList();
			// 获取默认选项
			String defaultValue = "";
			for (int j=0; j<cleanSterilizeValueList.size(); j++) {
				CleanSterilizeValue cleanSterilizeValue = cleanSterilizeValueList.get(j);
				if (cleanSterilize.getSterilizeID().longValue() == cleanSterilizeValue.getSterilizeID().longValue()) {
					list.add(cleanSterilizeValue);
					if (cleanSterilizeValue.getDefaultValue().intValue() == 1) {
						defaultValue = cleanSterilizeValue.getSterilizeValue();
					}
				}
			}

			// 默认值处理
			cleanSterilize.setDefaultV(cleanSterilize.getDefaultV() != null && !"".equals(cleanSterilize.getDefaultV()) ? cleanSterilize.getDefaultV() : defaultValue);
			cleanSterilize.setDefaultValue(cleanSterilize.getDefaultValue() != null && !"".equals(cleanSterilize.getDefaultValue()) ? cleanSterilize.getDefaultValue() : defaultValue);

			cleanSterilize.setCleanSterilizeValueList(list);

			StudyInfoListerizeRecord studyInfoListerizeRecord = null;

			for (int j=0; j<studyInfoListerizeRecordList.size(); j++) {
				StudyInfoListerizeRecord infoListerizeRecord = studyInfoListerizeRecordList.get(j);
				// 有值情况
				if (cleanSterilize.getHospitalID().longValue() == infoListerizeRecord.getHospitalID().longValue()
						&& cleanSterilize.getDepartmentID().longValue() == infoListerizeRecord.getDepartmentID().longValue()
						&& cleanSterilize.getExamineType().equals(infoListerizeRecord.getExamineType())
						&& cleanSterilize.getFieldName().equals(infoListerizeRecord.getCleanSterilizeName())) {
					studyInfoListerizeRecord = infoListerizeRecord;
					break;
				}
			}

			// 未赋值
			if (studyInfoListerizeRecord ==  null) {
				studyInfoListerizeRecord = new StudyInfoListerizeRecord();
			}else{
				// 如果内镜编号、洗消护士 为空，使用已有登记记录中的值
				if (examineRegister.getEndoscapicNO() == null || "".equals(examineRegister.getEndoscapicNO())) {
					examineRegister.setEndoscapicNO(studyInfoListerizeRecord.getEndoscapicNO());
				}
				if (examineRegister.getOperaNurses() == null || "".equals(examineRegister.getOperaNurses())) {
					examineRegister.setOperaNurses(studyInfoListerizeRecord.getOperaNurses());
				}
			}
			studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilize.getFieldName());
			studyInfoListerizeRecord.setCleanSterilize(cleanSterilize);

			resultList.add(studyInfoListerizeRecord);
		}

		return resultList;
	}


	/**
	 * 获取内镜信息，按检查子类型过滤；无匹配时返回全部
	 * @param examineRegister
	 * @return
	 */
	@Override
	public List<EndoscopeInformation> findEndoscopeInformationList(ExamineRegister examineRegister) {
		// 结果
		List<EndoscopeInformation> resultList = Lists.newArrayList();

		// 条件
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		String examineItem = examineRegister.getExamineItem();

		List<EndoscopeInformation> endoscopeInformationList = endoscopeInformationMapper.findEndoscopeInformationList(map);
		for (int i = 0; i < endoscopeInformationList.size(); i++) {
			EndoscopeInformation endoscopeInformation = endoscopeInformationList.get(i);
			// 进行内容过滤
			if (examineItem.equals(endoscopeInformation.getExamineItem())) {
				resultList.add(endoscopeInformation);
			}
		}
		if (resultList.size() > 0) {
			return resultList;
		}
		return endoscopeInformationList;
	}

	@Override
	public StudyInfoSupExceptionalReport findSupExceptionalReport(ExamineRegister examineRegister) {
		return reportWriteMapper.findSupExceptionalReport(examineRegister);
	}

	@Override
	public StudyInfoSupExceptionalReport findSupExceptionalReportByExamineID(String examineID) {
		return reportWriteMapper.findSupExceptionalReportByExamineID(examineID);
	}

	/**
	 * 更新追踪标记
	 * @param examineRegister
	 */
	@Override
	public void updateTraceFlag(ExamineRegister examineRegister) {
		ExamineRegister oldExamineRegister = reportWriteMapper.findByExamineID(examineRegister.getExamineID());

		reportWriteMapper.updateTraceFlag(examineRegister);

		String logMsg = makeLogUpdate("追踪标记:", oldExamineRegister, examineRegister);
		if(logMsg != null){
			LogAddOrUpdate(oldExamineRegister,examineRegister,logMsg,oldExamineRegister.getExamineID());
		}

		logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);
	}

	/**
	 * caseDiagnosis: 病理信息查询参数
	 * 根据病理信息查询参数 调用Mirth 服务 获取病理信息列表，同时保存到session
	 * @param caseDiagnosis
	 * @return
	 */
	@Override
	public List<CaseDiagnosis> findCaseDiagnosisList(CaseDiagnosis caseDiagnosis) {
		// 会话 用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 获取用户登录院区
		Long hospitalID = sessionUser.getHospitalID();
		// 获取用户登录科室
		Long departmentID = sessionUser.getDepartmentID();


		// 取部门信息表中的 病理web service url
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MirthWSURL");

		// 调用Mirth 服务
		List<CaseDiagnosis> caseDiagnosisList = mirthUitl.getPathologyInfo(sysDepPara, caseDiagnosis);

		// 为了保证病理信息列表的唯一性，先清除session
		baseService.getSession().removeAttribute(baseService.getSessionUser().getLoginName()+"_caseDiagnosisList");
		// 病理信息集合 保存到session
		baseService.getSession().setAttribute(baseService.getSessionUser().getLoginName()+"_caseDiagnosisList", caseDiagnosisList);

		return caseDiagnosisList;
	}

	/**
	 *  caseDiagnosis: 病历号、病理号
	 *  根据病历号、病理号 从session中获取病理信息 实体
	 * @param caseDiagnosis
	 * @return
	 */
	@Override
	public CaseDiagnosis findCaseDiagnosisInfo(CaseDiagnosis caseDiagnosis) {
		// 病历号
		String medRecNO = caseDiagnosis.getMedRecNO();
		// 病理号
		String pathologyNO = caseDiagnosis.getPathologyNO();
		// 返回结果
		CaseDiagnosis obj = null;

		// 此病理信息List 是在病理信息查询列表查询时 保存到session
		List<CaseDiagnosis> caseDiagnosisList = ObjectUtil.cast(baseService.getSession().getAttribute(baseService.getSessionUser().getLoginName()+"_caseDiagnosisList"));

		for (int i=0; i<caseDiagnosisList.size(); i++) {
			CaseDiagnosis diagnosis = caseDiagnosisList.get(i);
			// 病历号一致
			if (diagnosis.getMedRecNO().equals(medRecNO)) {
				// 病理号 为空 直接击中
				if (pathologyNO == null || "".equals(pathologyNO)) {
					obj = diagnosis;
					break;
				}else {
					// 在病历号一致基础上 比对 病理号
					if (diagnosis.getPathologyNO().equals(pathologyNO)) {
						obj = diagnosis;
						break;
					}
				}
			}
		}
		return obj;
	}

	/**
	 * 更新检查病理审核状态为已审核
	 * @param examineID
	 */
	@Override
	public void updatePathologyAudit(Long examineID) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineID);
		map.put("pathologyAudit", new Integer(1));

		reportWriteMapper.updatePathologyAudit(map);

		logUtil.writeExamineTxtFile(examineID + "", "更改检查病理审核状态为：已审核");
		baseService.addServerLog(2, "更改检查流水号为" + examineID + "的报告信息记录病理审核状态为：已审核", examineID);
	}

	/**
	 * 添加日志
	 * @param before
	 * @param after
	 * @param logMsg
	 * @param examineID
	 */
	@Override
	public void LogAddOrUpdate(ExamineRegister before, ExamineRegister after,
			String logMsg,Long examineID) {
		if(before == null && after != null){
			baseService.addServerLog(1, logMsg,examineID);
		}else if(before != null && after != null){
			baseService.addServerLog(2, logMsg,examineID);
		}
	}

	/**
	 * 生成日志信息
	 * @param title
	 * @param before
	 * @param after
	 * @return
	 */
	@Override
	public String makeLogUpdate(String title, ExamineRegister before,
			ExamineRegister after) {
		StringBuilder builder = new StringBuilder();
		builder.append(LogHelper.generateLogMsg(before,after));

		return builder.toString();
	}


	/**
	 * 病人检查信息列表（报告发布审核登记）
	 */
	@Override
	public List<ExamineRegister> findExamineRegisterList(Map<String, Object> map) {
		// 结果
		List<ExamineRegister> resultList = Lists.newArrayList();
		// 查询结果
		List<ExamineRegister> examineRegisterList = reportWriteMapper.findExamineRegisterList(map);

		for (int i=0; i<examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			// 性别 根据编码得到name
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
			// 年龄单位 根据编码得到name
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			// 地区 根据编码得到name
			examineRegister.setAreaName(examineRegister.getArea());

			resultList.add(examineRegister);
		}

		return resultList;
	}

	/**
	 * 拷贝或转移图片
	 * @param operaType  拷贝：0  转移：1
	 * @param curPatient 当前病人信息：检查流水号,登记日期
	 * @param curImageList 当前病人图片信息：多个以“;”分割
	 * @param selectPatientList 选择病人信息：检查流水号,登记日期 多个以“;”分割
	 */
	@Override
	public void copyOrMoveImageSave2(String operaType, String curPatient, String curImageList, String selectPatientList) {

		SysUserInfo sessionUser = baseService.getSessionUser();
		//当前登录操作用户所属院区
		Long hospitalID = sessionUser.getHospitalID();
		//当前登录操作用户所属科室
		Long departmentID = sessionUser.getDepartmentID();
		//影像保存常规根路径：/upload
		String mainCommon = "/upload";
		//客户端IP地址、电脑名称
		String ip = baseService.getRequest().getRemoteAddr();
		String computerName = sessionUser.getComputerName();

		//影像文件存放绝对目录
		String mainPath = fileProperties.getPath() + "/" + mainCommon;
		File mainFile = new File(mainPath);
		//如果影像存放配置路径不存在，直接返回
		if (!mainFile.exists() && !mainFile.isDirectory()) {
			return;
		}

		//当前病人信息，获取当前病人检查流水号、登记日期
		String[] curPatientArr = curPatient.split(",");
		String curExamineID = curPatientArr[0];

		//当前病人信息
		ExamineRegister examineRegister = findByExamineID(Long.parseLong(curExamineID));

		//获取当前病人院区和科室影像服务地址和服务状态、本地或远程
		String examineUrl = baseService.getFileURL(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), Integer.valueOf(3));
		boolean examineUrlState = baseService.getFileURLState(examineRegister.getHospitalID(), examineRegister.getDepartmentID());

		//当前登记时间
		String curRegTime = curPatientArr[1];
		//当前登记日期年份
		String curYear = curRegTime.substring(0, 4);
		//当前登记日期月份
		String curMonth = curRegTime.substring(5, 7);
		//当前登记日期天数
		String curDay = curRegTime.substring(8, 10);
		//当前登记日期及流水号：年/月/日/检查流水号
		String curRegPath = curYear + "/" + curMonth + "/" + curDay + "/" + curExamineID;
		//当前登记日期及流水号影像存放绝对路径
		String curMainAll = mainPath + "/" + curRegPath;
		File curMainFile = new File(curMainAll);
		if (!isWithin(mainFile, curMainFile)) {
			throw new ServiceException("文件路径无效");
		}

		//处理当前病人影像数组
		String[] curImageListArr = curImageList.split(";");
		//处理批量选中病人检查流水号等信息数组
		String[] selectPatientListArr = selectPatientList.split(";");
		//去除数组重复元素
		curImageListArr = StringUtil.array_unique(curImageListArr);
		selectPatientListArr = StringUtil.array_unique(selectPatientListArr);
		for (int k = 0; k < curImageListArr.length; k++) {
			if (!isWithin(curMainFile, new File(curMainAll + "/" + curImageListArr[k].trim()))) {
				throw new ServiceException("文件路径无效");
			}
		}

		//遍历批量选中病人检查流水号等信息
		for (int i = 0; i < selectPatientListArr.length; i++) {
			//单个病人检查两个信息：流水号、登记日期
			String selectPatient = selectPatientListArr[i].trim();

			String[] selectPatientArr = selectPatient.split(",");
			//选择病人检查流水号
			String selectExamineID = selectPatientArr[0];

			//选中病人信息
			ExamineRegister selectExamine = findByExamineID(Long.parseLong(selectExamineID));

			//获取选中病人院区和科室影像服务地址和服务状态、本地或远程
			String selectExamineUrl = baseService.getFileURL(selectExamine.getHospitalID(), selectExamine.getDepartmentID(), Integer.valueOf(3));
			boolean selectExamineUrlState = baseService.getFileURLState(selectExamine.getHospitalID(), selectExamine.getDepartmentID());

			if (selectExamineUrlState == examineUrlState
					&& selectExamineUrl.equals(examineUrl)) {
			} else {
				throw new ServiceException("不能再不同服务器之间拷贝文件");
			}

			//选中病人检查登记日期
			String selectRegTime = selectPatientArr[1];
			//选中病人检查日期年份
			String selectYear = selectRegTime.substring(0, 4);
			//选中病人检查日期月份
			String selectMonth = selectRegTime.substring(5, 7);
			//选中病人检查日期天数
			String selectDay = selectRegTime.substring(8, 10);
			//选中病人登记日期及流水号：年/月/日/检查流水号
			String selectRegPath = selectYear + "/" + selectMonth + "/" + selectDay + "/" + selectExamineID;
			//选中病人登记日期及流水号影像存放绝对路径
			String selectMainAll = mainPath + "/" + selectRegPath;
			File selectFile = new File(selectMainAll);
			if (!isWithin(mainFile, selectFile)) {
				throw new ServiceException("文件路径无效");
			}
			if (!selectFile.exists() && !selectFile.isDirectory()) {
				//如果目录不存在创建目录
				selectFile.mkdirs();
			}

			//遍历当前病人影像
			for (int j = 0; j < curImageListArr.length; j++) {
				//单张影像文件名称
				String curImage = curImageListArr[j].trim();
				//影像文件类型：.jpg
				String imageType = curImage.substring(curImage.lastIndexOf("."), curImage.length());
				//当前影像文件绝对路径
				String curImagePath = curMainAll + "/" + curImage;
				File curImageFile = new File(curImagePath);
				if (curImageFile.exists()) {
					String fileName = "";
					//截取后影像文件时间
					String capImgTime = "";
					String[] curImageArr = curImage.substring(0, curImage.lastIndexOf(".")).split("-");
					if (curImageArr.length >= 8) {
						//新影像文件名：以选中病人流水号替换原流水号
						fileName = selectExamineID + "-" + curImageArr[1] + "-" + curImageArr[2] + "-" + curImageArr[3] + "-" + curImageArr[4] + "-" + curImageArr[5] + "-" + curImageArr[6] + "-" + curImageArr[7] + imageType;
						//选中病人影像文件时间截取
						capImgTime = curImageArr[1] + "-" + curImageArr[2] + "-" + curImageArr[3] + " " + curImageArr[4] + ":" + curImageArr[5] + ":" + curImageArr[6];
					} else {
						//其它系统命名，影像名称不替换成 流水号
						fileName = curImageFile.getName();
					}
					boolean flag = false;
					//选中病人当前影像文件绝对路径
					String selectImagePath = selectMainAll + "/" + fileName;
					if (!isWithin(selectFile, new File(selectImagePath))) {
						throw new ServiceException("文件路径无效");
					}
					if(StringUtils.isBlank(examineUrl)){
					try {
						File selectImageFile = new File(selectImagePath);
						if (!selectImageFile.exists()) {
							selectImageFile.createNewFile();
							flag = true;
						}
						nioTransferCopy(curImageFile, selectImageFile);
					} catch (Exception e) {
						throw new ServiceException("创建文件失败");
					}
					}else{
						String param="filePath="+curImagePath.replace(mainPath, "");
						param+="&newFilePath="+selectImagePath.replace(mainPath, "");
					flag = true;
				}
					if(flag){
						StudyInfoImage studyInfoImage = new StudyInfoImage();
						Long imageID = baseService.findSeq("ImageID");
						studyInfoImage.setImageID(imageID);
						studyInfoImage.setHospitalID(hospitalID);
						studyInfoImage.setDepartmentID(departmentID);
						studyInfoImage.setExamineID(Long.valueOf(selectExamineID));
						studyInfoImage.setiPAdress(ip);
						studyInfoImage.setComputerName(computerName);
						//当前影像选中状态：常规为状态 0
						studyInfoImage.setSelectedFlag(0);
						//当前影像来源：常规为 1
						studyInfoImage.setImgSource(1);
						studyInfoImage.setArchiveFlag(0);
						studyInfoImage.setBurnFlag(0);
						//上传状态：常规为 0
						studyInfoImage.setUploadFlag(0);
						//删除标记：常规为 1
						studyInfoImage.setDelFlag(1);
						//影像绝对目录：年/月/日/流水号
						studyInfoImage.setAbsoluteDir(selectRegPath);
						//影像相对名称
						studyInfoImage.setRelativeFileName(fileName);
						//截取后影像文件时间
						studyInfoImage.setCapImgTime(capImgTime);
						//截取后影像类型
						studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
						//当前影像类型
						studyInfoImage.setCurrImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
						//影像查看排序字段值：默认为影像主键ID
						studyInfoImage.setSort(imageID);
						//保存影像记录
						reportWriteMapper.inserStudyInfoImage(studyInfoImage);
					}
				}
			}
		}

		//转移：更新当前病人影像记录并删除原文件
		if ("1".equals(operaType)) {
			for (int i = 0; i < curImageListArr.length; i++) {
				String curImage = curImageListArr[i].trim();
				String remotePath = curMainAll + "/" + curImage;
				Map<String, Object> map = Maps.newHashMap();
				map.put("examineID", curExamineID);
				map.put("hospitalID", hospitalID);
				map.put("departmentID", departmentID);
				map.put("curImage", curImage);
				map.put("uploadFlag", 0);
				map.put("delFlag", 0);
				reportWriteMapper.updateImage(map);

				File deleteFile = new File(remotePath);
				if (deleteFile.exists()) {
					deleteFile.delete();
				}
			}
			logUtil.writeExamineTxtFile(curExamineID + "", "转移影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList);
			baseService.addServerLog(2, "转移影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList, Long.valueOf(curExamineID));
		} else {
			logUtil.writeExamineTxtFile(curExamineID + "", "复制影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList);
			baseService.addServerLog(2, "复制影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList, Long.valueOf(curExamineID));
		}

	}

	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(basePath) || path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
