package com.telnono.anets.reportwrite.impl;

import com.elrenia.bean.casesquery.PrintInfo;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.ExceptionUtil;
import com.elrenia.util.FileCreateZip;
import com.elrenia.util.LogUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor=Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService{
	
	@Autowired
	private ReportWriteService reportWriteService;
	@Autowired
	private PatientListService patientListService;
	@Autowired
	private ReportInfoAssistService reportInfoAssistService;
	@Autowired
	private SysStructureService sysStructureService;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;
	private static final Log logger = LogFactory.getLog(NewReportWriteServiceImpl.class);//日志对象
	private LogUtil logUtil = new LogUtil();

	/**
	 * 打印知情同意书
	 */
	@Override
	public Map<String, Object> printInformedconsent(String examineID) {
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
					JasperPrint jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap,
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
			reportWriteService.ObjectToChinsesName(examineRegister);//将对象转换为中文名
			list.add(examineRegister);
		}
		
		String templatePath = fileProperties.getPath() + "/template/casesquery/list/追踪记录.jasper";
		File file = new File(templatePath);
		if (!file.exists()) {
			throw new ControllerException("对应数据模版不存在!");
		}		
		List<JasperPrint> jasperPrints = Lists.newArrayList();		

		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("title", "追踪记录表");
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
		try {
			JasperPrint jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap,
					dataSource);
			jasperPrints.add(jasperPrint);
		} catch (Exception e) {
			throw new ServiceException("读取模板文件失败");
		}
		
		String pdfPath = baseService.printReportToPDFList(jasperPrints);
		String	filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
		String[]attrPath=examineID.split(",");
		for(int i=0;i<attrPath.length;i++){			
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
				JasperPrint jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap,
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
		String fileName = baseService.getSessionUser().getUserName()+"-"+baseService.getTimeStamp();
		String sourceFilePath = fileProperties.getPath()+"/zipFile/"+fileName;
		String zipFilePath=fileProperties.getPath()+"/zipFile";
		List<ExamineRegister>successList=Lists.newArrayList();
		List<ExamineRegister>failList=Lists.newArrayList();
		for (int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			if(examineRegister.getState()<170){
				continue;//流程状态小于170的跳过
			}
			
			List<StudyInfoImage>studyInfoImageList=baseService.getExtractReportStudyInfoImageList(examineRegister, sourceFilePath);//获得图像名称与文件路径				

			String writeTemplateName=baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
			String graphicreport=baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
					examineRegister.getExamineType(), "2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);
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
				examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID()));//报告医生
				examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID()));//审核医生
				examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID()));//签发医生
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));//复阅医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));//修订医生
				
			}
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
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
			try {
				JasperPrint jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap, dataSource);	
				jasperPrints.add(jasperPrint);
			} catch (Exception e) {
				
				throw new ServiceException("读取模板文件失败");
			}
			baseService.printExtractReportToPDFList(jasperPrints, examineRegister, sourceFilePath);
			successList.add(examineRegister);
			logUtil.writeExamineTxtFile((examineRegister.getExamineID()+""), 
					"提取报告，路径：" + zipFilePath+"/"+fileName+".zip");
			baseService.addServerLog(8, "提取报告，路径：" + zipFilePath+"/"+fileName+".zip", 
					examineRegister.getExamineID());
			logger.info("提取报告，路径：" + zipFilePath+"/"+fileName+".zip");
		}
		FileCreateZip.createZip(sourceFilePath, zipFilePath+"/"+fileName+".zip");
		String filePath = zipFilePath+"/"+fileName+".zip";
		map.put("filePath", filePath);
		map.put("successList", successList);
		map.put("failList", failList);
		
		return map;		
	}
	
	

}
