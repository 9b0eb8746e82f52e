package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HanyuPinyinHelper;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Maps;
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
	private BaseService baseService;

	@Override
	public void saveReport(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		sessionUser.getHospitalID();
		sessionUser.getDepartmentID();
		
		/*辅助医院*/
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		/*辅助科室*/
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		// 通过对象中的检查号，查询原来预约登记的患者信息
		ExamineRegister oldExamineRegister = findByExamineID(examineRegister.getExamineID());
		
		//预约登记中的医院ID、科室ID覆盖前台传过来的对象中的医院ID、科室ID
		examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
		examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());
		examineRegister.setRegTime(oldExamineRegister.getRegTime());
		
		// 处理内容中的回车符，保证在后续的应用中不出现空行
		String isReplaceBlankLine = "0";
		// 获取系统参数
		SysDepPara isReplaceBlankLineDepPara = baseService.findSysDepPara(
				oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), "IsReplaceBlankLine");
		if (isReplaceBlankLineDepPara != null && isReplaceBlankLineDepPara.getParaValue() != null && !"".equals(isReplaceBlankLineDepPara.getParaValue())) {
			isReplaceBlankLine = isReplaceBlankLineDepPara.getParaValue();
		}
		// 如果保存的时候替换了空行,则将景象、意见、建议中出现连续空行替换为一个空行
		if ("1".equals(isReplaceBlankLine)) {
			examineRegister.setFindings(examineRegister.getFindings().replaceAll("(\n)+", "\n"));
			examineRegister.setEditFindings(examineRegister.getEditFindings().replaceAll("(<br>)+", "<br>").replaceAll("(\n)+", "\n"));
			examineRegister.setDiagnosis(examineRegister.getDiagnosis().replaceAll("(\n)+", "\n"));
			examineRegister.setEditDiagnosis(examineRegister.getEditDiagnosis().replaceAll("(<br>)+", "<br>").replaceAll("(\n)+", "\n"));
			examineRegister.setDocAdvice(examineRegister.getDocAdvice().replaceAll("(\n)+", "\n"));
			examineRegister.setEditDocAdvice(examineRegister.getEditDocAdvice().replaceAll("(<br>)+", "<br>").replaceAll("[\n]+", "\n"));
			examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis().replaceAll("(\n)+", "\n"));
		} else {
			// 如果保存的时候没有替换空行,则将景象、意见、建议中开始为回车符的那一个去掉
			if (examineRegister.getFindings().startsWith("\n")) {
				examineRegister.setFindings(examineRegister.getFindings().substring(1, examineRegister.getFindings().length()));
			}
			if (examineRegister.getDiagnosis().startsWith("\n")) {
				examineRegister.setDiagnosis(examineRegister.getDiagnosis().substring(1, examineRegister.getDiagnosis().length()));
			}
			if (examineRegister.getDocAdvice().startsWith("\n")) {
				examineRegister.setDocAdvice(examineRegister.getDocAdvice().substring(1, examineRegister.getDocAdvice().length()));
			}
		}
		
		// 开始保存报告修改历史
		ReportInfoHistory reportInfoHistory = new ReportInfoHistory();
		reportInfoHistory.setHospitalID(examineRegister.getHospitalID() != null ? examineRegister.getHospitalID() : oldExamineRegister.getHospitalID());
		reportInfoHistory.setDepartmentID(examineRegister.getDepartmentID() != null ? examineRegister.getDepartmentID() : oldExamineRegister.getDepartmentID());
		reportInfoHistory.setExamineID(examineRegister.getExamineID());
		reportInfoHistory.setExamineDoctorID(StringUtils.isNotBlank(examineRegister.getExamineDoctorID()) ? examineRegister.getExamineDoctorID() : oldExamineRegister.getExamineDoctorID());
		reportInfoHistory.setExamineDoctor(StringUtils.isNotBlank(examineRegister.getExamineDoctor()) ? examineRegister.getExamineDoctor() : oldExamineRegister.getExamineDoctor());
		reportInfoHistory.setWriteDoctorID(StringUtils.isNotBlank(examineRegister.getWriteDoctorID()) ? examineRegister.getWriteDoctorID() : oldExamineRegister.getWriteDoctorID());
		reportInfoHistory.setWriteDoctor(StringUtils.isNotBlank(examineRegister.getWriteDoctor()) ? examineRegister.getWriteDoctor() : oldExamineRegister.getWriteDoctor());
		reportInfoHistory.setExamineStart(examineRegister.getExamineStart() != null ? examineRegister.getExamineStart() : oldExamineRegister.getExamineStart());
		reportInfoHistory.setExamineEnd(examineRegister.getExamineEnd() != null ? examineRegister.getExamineEnd() : oldExamineRegister.getExamineEnd());
		reportInfoHistory.setWriteStart(StringUtils.isNotBlank(examineRegister.getWriteStart()) ? examineRegister.getWriteStart() : oldExamineRegister.getWriteStart());
		reportInfoHistory.setWriteEnd(StringUtils.isNotBlank(examineRegister.getWriteEnd()) ? examineRegister.getWriteEnd() : oldExamineRegister.getWriteEnd());
		reportInfoHistory.setMExamineDoctorID(sessionUser.getJobNumber());
		reportInfoHistory.setMWriteDoctorID(sessionWriter.getJobNumber());
		if ("1".equals("1")) {
			reportInfoHistory.setMExamineDoctor(sessionUser.getUserName());
			reportInfoHistory.setMWriteDoctor(sessionWriter.getUserName());
		} else {
			reportInfoHistory.setMExamineDoctor(sessionUser.getLoginName());
			reportInfoHistory.setMWriteDoctor(sessionWriter.getLoginName());
		}
		reportInfoHistory.setFindings(StringUtils.isNotBlank(examineRegister.getFindings()) ? examineRegister.getFindings() : oldExamineRegister.getFindings());
		reportInfoHistory.setDiagnosis(StringUtils.isNotBlank(examineRegister.getDiagnosis()) ? examineRegister.getDiagnosis() : oldExamineRegister.getDiagnosis());
		reportInfoHistory.setDocAdvice(StringUtils.isNotBlank(examineRegister.getDocAdvice()) ? examineRegister.getDocAdvice() : oldExamineRegister.getDocAdvice());
		reportInfoHistory.setCaseDiagnosis(StringUtils.isNotBlank(examineRegister.getCaseDiagnosis()) ? examineRegister.getCaseDiagnosis() : oldExamineRegister.getCaseDiagnosis());
		reportInfoHistory.setState(examineRegister.getState());
		reportInfoHistory.setModifyDatetime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		insertReportInfoHistory(reportInfoHistory);

		// 保存自定义项目
		String customItemList = examineRegister.getCustomItemList();
		if (customItemList != null && !"".equals(customItemList)) {
			// 通过map给参数赋值
			Map<String, Object> map = Maps.newHashMap();
			map.put("examineID", examineRegister.getExamineID());
			map.put("hospitalID", examineRegister.getHospitalID());
			map.put("departmentID", examineRegister.getDepartmentID());
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteMapper.findCustomItemList(map);
			// 将项目字符串按“###”分割成数组
			String [] customItemListArr = customItemList.split("###");
			for (int i=0; i< customItemListArr.length; i++) {
				// 将“项目”(包含名称和值)按"##"分割成数组
				String [] customItem = customItemListArr[i].split("##");
				if (customItem.length >= 2) {
					boolean flag = false;
					StudyInfoCustomItem studyInfoCustomItem = null;
					String customItemName = customItem[0];
					for (int j=0; j<studyInfoCustomItemList.size(); j++) {
						StudyInfoCustomItem infoCustomItem = studyInfoCustomItemList.get(j);
						if (infoCustomItem.getCustomItemName().equals(customItemName)) {
							studyInfoCustomItem = infoCustomItem;
							flag = true;
							break;
						}
					}
					if (flag) {
						studyInfoCustomItem.setExamineItem(oldExamineRegister.getExamineItem());
						studyInfoCustomItem.setCustomItemName(customItemName);
						studyInfoCustomItem.setCustomItemValue(("-".equals(customItem[1]) ? "" : customItem[1]));
						reportWriteMapper.updateStudyInfoCustomItem(studyInfoCustomItem);
					} else {
						studyInfoCustomItem = new StudyInfoCustomItem();
						Long customItemID = baseService.findSeq("CustomItemID");
						studyInfoCustomItem.setCustomItemID(customItemID);
						studyInfoCustomItem.setHospitalID(oldExamineRegister.getHospitalID());
						studyInfoCustomItem.setDepartmentID(oldExamineRegister.getDepartmentID());
						studyInfoCustomItem.setExamineID(oldExamineRegister.getExamineID());
						studyInfoCustomItem.setExamineType(oldExamineRegister.getExamineType());
						studyInfoCustomItem.setExamineItem(oldExamineRegister.getExamineItem());
						studyInfoCustomItem.setFieldGroup("2");
						studyInfoCustomItem.setOccupyState(new Integer(0));
						studyInfoCustomItem.setCustomItemName(customItemName);
						studyInfoCustomItem.setCustomItemValue(("-".equals(customItem[1]) ? "" : customItem[1]));
						reportWriteMapper.insertStudyInfoCustomItem(studyInfoCustomItem);
					}
				}
			}
		}

		// 保存量测数据
		String measureList = examineRegister.getMeasureList();
		if (measureList != null && !"".equals(measureList)) {
			// 通过map给参数赋值
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", oldExamineRegister.getHospitalID());
			map.put("departmentID", oldExamineRegister.getDepartmentID());
			map.put("examineID", oldExamineRegister.getExamineID());
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			List<StudyInfoMeasure> studyInfoMeasureList = reportWriteMapper.findMeasureList(map);
			// 将量测数据字符串按";"分割成数组
			String [] measureListArr = measureList.split(";");
			for (int i=0; i< measureListArr.length; i++) {
				// 将“量测数据”(包含名称、值、单位、标记、类型)按","分割成数组，类型可缺省
				String [] measure = measureListArr[i].split(",");
				if (measure.length >= 4) {
					boolean flag = false;
					StudyInfoMeasure studyInfoMeasure = null;
					String measureName = measure[0];
					for (int j=0; j<studyInfoMeasureList.size(); j++) {
						StudyInfoMeasure infoMeasure = studyInfoMeasureList.get(j);
						if (infoMeasure.getMeasureName().equals(measureName)) {
							studyInfoMeasure = infoMeasure;
							flag = true;
							break;
						}
					}
					if (flag) {
						studyInfoMeasure.setMeasureName(measureName);
						studyInfoMeasure.setMeasureValue(("-".equals(measure[1]) ? "" : measure[1]));
						studyInfoMeasure.setMeasureUnit(measure[2]);
						studyInfoMeasure.setMeasureFlag(("-".equals(measure[3]) ? "" : measure[3]));
						studyInfoMeasure.setMeasureType((measure.length > 4 && !"-".equals(measure[4]) ? measure[4] : ""));
						reportWriteMapper.updateStudyInfoMeasure(studyInfoMeasure);
					} else {
						studyInfoMeasure = new StudyInfoMeasure();
						Long measureID = baseService.findSeq("MeasureID");
						studyInfoMeasure.setMeasureID(measureID);
						studyInfoMeasure.setHospitalID(oldExamineRegister.getHospitalID());
						studyInfoMeasure.setDepartmentID(oldExamineRegister.getDepartmentID());
						studyInfoMeasure.setExamineID(oldExamineRegister.getExamineID());
						studyInfoMeasure.setExamineType(oldExamineRegister.getExamineType());
						studyInfoMeasure.setExamineItem(oldExamineRegister.getExamineItem());
						studyInfoMeasure.setMeasureName(measureName);
						studyInfoMeasure.setMeasureValue(("-".equals(measure[1]) ? "" : measure[1]));
						studyInfoMeasure.setMeasureUnit(measure[2]);
						studyInfoMeasure.setMeasureFlag(("-".equals(measure[3]) ? "" : measure[3]));
						studyInfoMeasure.setMeasureType((measure.length > 4 && !"-".equals(measure[4]) ? measure[4] : ""));
						reportWriteMapper.insertStudyInfoMeasure(studyInfoMeasure);
					}
				}
			}
		}
		// 保存清洁记录
		List<String> listerizeRecordList =  examineRegister.getListerizeRecordList();
		String endoscapicNOs =  examineRegister.getEndoscapicNO();
		String operaNurses = examineRegister.getOperaNurses();
		if(listerizeRecordList != null && listerizeRecordList.size() > 0){
			// 通过map给参数赋值
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", oldExamineRegister.getHospitalID());
			map.put("departmentID", oldExamineRegister.getDepartmentID());
			map.put("examineID", oldExamineRegister.getExamineID());
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			List<String> endoscapicList = StringUtil.stringToList(endoscapicNOs, "\\^");
			for(int k = 0;k < endoscapicList.size(); k++){
				String endoscapicNO = endoscapicList.get(k);
				map.put("endoscapicNO", endoscapicNO);
				List<StudyInfoListerizeRecord>  studyInfoListerizeRecordList = reportWriteMapper.findListerizeRecordList(map);
				
				String lr = listerizeRecordList.get(k);
				// 将清洁记录字符串按“###”分割成数组
				String [] listerizeRecordListArr = lr.split("###");
				for (int i=0; i< listerizeRecordListArr.length; i++) {
					// 将“项目”(包含名称和值)按"##"分割成数组
					String [] listerizeRecord = listerizeRecordListArr[i].split("##");
					if (listerizeRecord.length >= 2) {
						boolean flag = false;
						StudyInfoListerizeRecord studyInfoListerizeRecord = null;
						String cleanSterilizeName = listerizeRecord[0];
						for (int j=0; j<studyInfoListerizeRecordList.size(); j++) {
							StudyInfoListerizeRecord infoListerizeRecord = studyInfoListerizeRecordList.get(j);
							if (infoListerizeRecord.getCleanSterilizeName().equals(cleanSterilizeName)) {
								studyInfoListerizeRecord = infoListerizeRecord;
								flag = true;
								break;
							}
						}
						if (flag) {
							studyInfoListerizeRecord.setEndoscapicNO(endoscapicNO);
							studyInfoListerizeRecord.setOperaNurses(operaNurses);
							studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilizeName);
							studyInfoListerizeRecord.setCleanSterilizeValue(("-".equals(listerizeRecord[1]) ? "" : listerizeRecord[1]));
							reportWriteMapper.updateStudyInfoListerizeRecord(studyInfoListerizeRecord);
						} else {
							studyInfoListerizeRecord = new StudyInfoListerizeRecord();
							Long listerizeRecordID = baseService.findSeq("ListerizeRecordID");
							studyInfoListerizeRecord.setListerizeRecordID(listerizeRecordID);
							studyInfoListerizeRecord.setHospitalID(oldExamineRegister.getHospitalID());
							studyInfoListerizeRecord.setDepartmentID(oldExamineRegister.getDepartmentID());
							studyInfoListerizeRecord.setExamineID(oldExamineRegister.getExamineID());
							studyInfoListerizeRecord.setExamineType(oldExamineRegister.getExamineType());
							studyInfoListerizeRecord.setExamineItem(oldExamineRegister.getExamineItem());
							studyInfoListerizeRecord.setEndoscapicNO(endoscapicNO);
							studyInfoListerizeRecord.setOperaNurses(operaNurses);
							studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilizeName);
							studyInfoListerizeRecord.setCleanSterilizeValue(("-".equals(listerizeRecord[1]) ? "" : listerizeRecord[1]));
							reportWriteMapper.insertStudyInfoListerizeRecord(studyInfoListerizeRecord);
						}
					}
				}
			}
		}
		// 获取活检标本
		String biopsylabelList = examineRegister.getBiopsylabelList();
		//将原有的活检标本信息先删除，再插入文本框里面的活检标本信息
		reportWriteMapper.deleteBiopsylabel(examineRegister.getExamineID());
		if(biopsylabelList != null && !"".equals(biopsylabelList)){
			//将字符串按";"分为多条活检标本记录，每条记录内用中划线做分隔符
			String[] biopsylabelListArr = biopsylabelList.split(";");
			for(int i = 0;i < biopsylabelListArr.length;i++){
				//将获得的每条记录再次分割，读取名称、数量、单位
				String[] biopsylabelArr = biopsylabelListArr[i].trim().split("-");
				StudyInfoBiopsylabelInfo studyInfoBiopsylabelInfo = new StudyInfoBiopsylabelInfo();
				Long biopsylabelID = baseService.findSeq("BiopsylabelID");
				studyInfoBiopsylabelInfo.setBiopsylabelID(biopsylabelID);
				studyInfoBiopsylabelInfo.setHospitalID(sessionUser.getHospitalID());
				studyInfoBiopsylabelInfo.setDepartmentID(sessionUser.getDepartmentID());
				studyInfoBiopsylabelInfo.setExamineID(examineRegister.getExamineID());
				studyInfoBiopsylabelInfo.setExamineType(oldExamineRegister.getExamineType());
				studyInfoBiopsylabelInfo.setExamineItem(oldExamineRegister.getExamineItem());
				studyInfoBiopsylabelInfo.setBiopsylabelName(biopsylabelArr[0]);
				studyInfoBiopsylabelInfo.setBiopsylabelCount(biopsylabelArr[1]);
				studyInfoBiopsylabelInfo.setBiopsylabelUnit(biopsylabelArr[2]);
				//接收人、接收时间及送检时间先置为空
				studyInfoBiopsylabelInfo.setRecieveDoctor(null);
				studyInfoBiopsylabelInfo.setRecieveTime(null);
				studyInfoBiopsylabelInfo.setSendTime(null);
				reportWriteMapper.insertStudyInfoBiopsylabelInfo(studyInfoBiopsylabelInfo);
			}
		}
		
		String spellArray = HanyuPinyinHelper.converterToSpell(
				examineRegister.getChineseName());
		examineRegister.setPatientName(spellArray.split(",")[0]);
		
		if (oldExamineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && oldExamineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
			examineRegister.setExamineDoctorID(
					baseService.getSysUserJobNumberContent(
							examineRegister.getHospitalID(), 
							examineRegister.getDepartmentID(), 
							examineRegister.getExamineDoctor()));
			
			examineRegister.setWriteDoctorID(
					baseService.getSysUserJobNumberContent(
							examineRegister.getHospitalID(), 
							examineRegister.getDepartmentID(), 
							examineRegister.getWriteDoctor()));
			
			examineRegister.setAuditDoctorID(
					baseService.getSysUserJobNumberContent(
							examineRegister.getHospitalID(), 
							examineRegister.getDepartmentID(), 
							examineRegister.getAuditDoctor()));
		} else {
			examineRegister.setExamineDoctorID(
					baseService.getSysUserJobNumberContent(
							assistHospitalID, 
							assistDepartmentID, 
							examineRegister.getExamineDoctor()));
			
			examineRegister.setWriteDoctorID(
					baseService.getSysUserJobNumberContent(
							assistHospitalID, 
							assistDepartmentID, 
							examineRegister.getWriteDoctor()));
			
			examineRegister.setAuditDoctorID(
					baseService.getSysUserJobNumberContent(
							assistHospitalID, 
							assistDepartmentID, 
							examineRegister.getAuditDoctor()));
		}
		
		examineRegister.setFindings(examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings()) ? examineRegister.getFindings() : "");
		examineRegister.setDiagnosis(examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis()) ? examineRegister.getDiagnosis() : "");
		examineRegister.setDocAdvice(examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice()) ? examineRegister.getDocAdvice() : "");
		examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis()) ? examineRegister.getCaseDiagnosis() : "");
		reportWriteMapper.savePatientInfo(examineRegister);
		reportWriteMapper.saveStudyInfo(examineRegister);
		if (examineRegister.getPathologyAudit() == null) examineRegister.setPathologyAudit(new Integer(0));
		reportWriteMapper.saveReport(examineRegister);
	}

}
