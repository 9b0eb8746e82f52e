package com.elrenia.service.web;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.sys.SysStructureItem;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.GeneratePDFMapper;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.Dom4jXMLDocUtils;
import com.elrenia.util.HttpDownload;
import com.elrenia.util.ImageUtils;
import com.elrenia.util.LogUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.icepdf.core.pobjects.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PDF服务
 */
@Service
public class GeneratePDFListService extends BaseService {
	
	/**
	 * Commons-logging logger; each request is also written to a separate text log through logUtil
	 * under the name generatePDF.
	 */
	private Log logger = LogFactory.getLog(GeneratePDFListService.class);
	
	/**
	 * Mapper behind every database read here: registrations, images, system parameters, users with
	 * signatures, illustrations, custom items, list records, biopsy labels and structured entry
	 * items.
	 */
	@Resource
	private GeneratePDFMapper generatePDFMapper;//生成PDF文件mapper

	/**
	 * Supplies the root directory; the template, pdf, upload, common, SignImage and Masterdraw
	 * folders are all resolved beneath getPath().
	 */
	@Autowired
	private FileProperties fileProperties;
	
	/**
	 * Separately injected BaseService used for the template name lookup and the PrintFontSize
	 * department parameter, while inherited helpers such as findSysDepPara, getSysHospitalContent
	 * and getException are called on this instance directly.
	 */
	@Autowired
	private BaseService baseService;
	
	private LogUtil logUtil = new LogUtil();
	
	/**
	 * 生成PDF文件
	 * @param xml
	 * @return
	 * @throws Exception 
	 */
	public String generatePDFList(String xml) throws Exception{
		String logName = "generatePDF";
		
		// The full request XML is logged before parsing, so a failed request can be replayed from
		// the text log.
		logUtil.writeSelfTxtFile(logName,"请求生成PDF及JPG文件操作开始,请求xml文件为："+xml);
		logger.info("请求生成PDF及JPG文件操作开始,请求xml文件为："+xml);
		
		// Starts empty so the failure branch can append the error envelope straight onto it.
		String result = "";
		try{
			//根据xml中的号码和号码类型，生成PDF和图片文件
			result = generatePDFListByXML(xml);
		}catch(Exception e){
			// The failure envelope keeps the GenerateFile root and BaseResult block of the success
			// answer but has no XML declaration and no ReturnFileList; callers tell the two apart
			// by ResultCode.
			result += "<GenerateFile>";
			result += "<BaseResult>";
			result += "<ResultCode>fail</ResultCode>";
			// Only ServiceException text reaches the caller. generatePDFListByXML turns every
			// other exception inside its try into a ServiceException with a generic text, and the
			// else branch covers anything thrown before that try, such as a failure while parsing
			// the request XML.
			if(e instanceof ServiceException){
				result += "<ResultDesc>"+e.getMessage()+"</ResultDesc>";
			}else{
				result += "<ResultDesc>数据异常，请联系管理员!</ResultDesc>";
			}
			result += "</BaseResult>";
			result += "</GenerateFile>";
			logUtil.writeSelfTxtFile(logName,"错误信息："+getException(e));
			logger.info("错误信息：",e);
			// Returns early, so the closing log line is written only for successful requests.
			return result;
		}
		
		logUtil.writeSelfTxtFile(logName,"请求生成PDF及JPG文件操作结束，结果为："+result+"\r\n\r\n");
		logger.info("请求生成PDF及JPG文件操作结束，结果为："+result+"\r\n\r\n");
		return result;
	}
	
	/**
	 * 根据检查号/流水号，生成图片，报告
	 * @param xml 请求xml，包含号码Code和号码类型CodeType(0检查号1流水号2就诊号)
	 * @return
	 * @throws Exception 
	 */
	private String generatePDFListByXML(String xml) throws Exception {
		String logName = "generatePDF";
		
		// Code and CodeType are read from the ParamInput element and must both be non-blank before
		// any database work starts.
		String code = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "Code");
		String codeType = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "CodeType");
		
		//号码不为空校验
		if(StringUtils.isBlank(code)){
			// Code is checked before CodeType, so a request missing both reports the missing
			// number.
			throw new ServiceException("号码不能为空!");
		}
		//号码类型不为空校验
		if(StringUtils.isBlank(codeType)){
			throw new ServiceException("号码类型不能为空!");
		}
		
		//参数组装
		Map<String, Object> map = Maps.newHashMap();
		// Exactly one query key is set, chosen by CodeType: 0 gives examineID, 1 gives
		// hisExamineID, 2 gives hisID. For example, CodeType 1 with Code 8841 gives
		// {hisExamineID=8841}, and any other CodeType is rejected.
		if("0".equals(codeType)){
			map.put("examineID", code);
		}else if("1".equals(codeType)){
			map.put("hisExamineID", code);
		}else if("2".equals(codeType)){
			map.put("hisID", code);
		}else{
			throw new ServiceException("号码类型不合法!");
		}
		// Everything from here runs in one try, so any failure that is not a ServiceException,
		// including JasperReports and IO errors, becomes the generic administrator message.
		try {
			//根据检查号和流水号查询报告登记表
			List<ExamineRegister> examineRegisterList = queryExamineRegister(map);
			
			//判断报告登记表是否存在
			if(examineRegisterList==null||examineRegisterList.size()==0){
				throw new ServiceException("该记录不存在!");
			}
			
			// The answer is built step by step. If one registration throws, the whole buffer is
			// discarded, so a partial success list is never returned, even though files for
			// earlier registrations may already be on disk.
			StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			
			sb.append("<GenerateFile>");//返回文件list集合
			sb.append("<BaseResult>");//请求结果集合
			sb.append("<ResultCode>success</ResultCode>");//请求结果
			sb.append("<ResultDesc>生成成功!</ResultDesc>");//请求结果描述
			sb.append("</BaseResult>");//结束请求结果集合
			sb.append("<ReturnFileList>");//返回文件list集合
			
			for (int j = 0; j < examineRegisterList.size(); j++) {//循环遍历报告登记表
				ExamineRegister examineRegister = examineRegisterList.get(j);
				Long examineID = examineRegister.getExamineID();
				
				//已审核才能生成报告
				if(examineRegister.getState()<160){
					throw new ServiceException("该患者检查报告未完成!");
				}
				
				// A built-in base URL is used when the System_URL parameter is missing. The
				// parameter is read again for each registration and prefixed to every returned
				// link.
				String systemURL = "http://127.0.0.1:6001";
				SysPara sysPara = generatePDFMapper.findSysParaInfo("System_URL");
				if(sysPara!=null){
					systemURL = sysPara.getParaValue();
				}
				
				logUtil.writeSelfTxtFile(logName,"配置的http访问路径为："+systemURL);
				
				Long hospitalID = examineRegister.getHospitalID();
				Long departmentID = examineRegister.getDepartmentID();
				
				//根据检查号，获取图像
				List<StudyInfoImage> studyInfoImageList = getStudyInfoImage(hospitalID,departmentID,
						examineID,examineRegister.getRegTime());
	
				//获取写报告时选择的模版名称
				String writeTemplateName = baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
				//根据条件获取对应模版名称
				String graphicreport = getTemplateName(hospitalID,departmentID,examineRegister.getExamineType(), 
						"2", examineRegister.getExamineItem(), studyInfoImageList.size(),writeTemplateName);
				// getTemplateName receives the examine type, the literal "2", the examine item,
				// the number of images actually downloaded and the name of the template used while
				// writing. The chosen layout can therefore change with the number of images
				// available.
				if(StringUtils.isBlank(graphicreport)){
					throw new ServiceException("对应数据模版不存在!");
				}
				// Root directory shared by the template lookup, the hospital logo parameter and
				// the pdf output folder.
				String main = fileProperties.getPath();
				
				// true selects the precompiled .jasper template; false selects the .jrxml source,
				// which is compiled on every request so that its font sizes can be changed first.
				boolean flag = true;
				//查找对应科室设置的字体大小
				SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID,departmentID,"PrintFontSize");
				//取报告登记表中设置的字体大小
				Integer findFontSize = examineRegister.getFindingsFontSize();
				Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
				// A department PrintFontSize parameter overrides both per-report sizes with the
				// same value. A non-numeric value throws NumberFormatException, which the outer
				// catch turns into the generic error.
				if(printFontSizeDepPara!=null && printFontSizeDepPara.getParaValue()!=null){
					//字体大小使用科室配置的字体大小
					findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
					DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
				}
				
				// The precompiled template is kept when either size is null or both equal 14. For
				// example, findings 16 with diagnosis 14 sets flag false, and so does a department
				// value of 12. When flag is false both sizes are non-null, which the later
				// unboxing into dynamicGenerateReport relies on.
				if(!(findFontSize==null || DiagFontSize==null || findFontSize.intValue()==14 &&  DiagFontSize.intValue()==14)){
					flag = false;
				}
				
				String reportFilePath = "";
				if(flag){
					reportFilePath = main+"/template/"+graphicreport+".jasper";
				}else{
					reportFilePath = main+"/template/"+graphicreport+".jrxml";
				}
				// Existence is checked only for the extension chosen above, so a template stored
				// only as .jasper fails when non-default font sizes select the .jrxml path.
				File reportFile = new File(reportFilePath);
				logUtil.writeSelfTxtFile(logName,"报告模版路径为："+reportFilePath);
				
				logger.info("报告模版路径为："+reportFilePath);
				
				if(!reportFile.exists()){
					throw new ServiceException("对应数据模版不存在!");
				}
				//生成PDF之后存放list
				List<ExamineRegister> listExamineRegister = Lists.newArrayList();
				List<JasperPrint> jasperPrints = Lists.newArrayList();
				// 查询报告辅助信息，用于获取签名所在的医院科室
				ReportInfoAssist reportInfoAssist = generatePDFMapper.findIsExistedByExamineID(examineRegister.getExamineID());
				// With an auxiliary record, the examine and write doctors fall back to the AE
				// hospital and department, and the audit doctor falls back to the AA pair,
				// whenever the registration's own pair yields no signature. The consultation and
				// revise doctors have no fallback.
				if (reportInfoAssist != null) {
					// 先按检查登记的医院科室获取签名
					String examineDoctorImage = getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
					// 判断检查医生签名是否为空
					if (examineDoctorImage == null || examineDoctorImage == "") {
						// 使用ReportInfoAssist的AE医院部门id
						examineDoctorImage = getSignImagePDF(reportInfoAssist.getaEHospitalID(),
								reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctor());
					}
					// Stores a file path, or an empty string when neither lookup found signature
					// bytes; getParamMap later hands it to the template as examineDoctorImage.
					examineRegister.setExamineDoctorImage(examineDoctorImage);
					// 写报告医生
					String writeDoctorImage = getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
					// Same two-step lookup for the writing doctor. Because getSignImagePDF reuses
					// any file already named after the login, the fallback pair is consulted only
					// while no cached file exists.
					if (writeDoctorImage == null || writeDoctorImage == "") {
						// 使用ReportInfoAssist的AE医院部门id
						writeDoctorImage = getSignImagePDF(reportInfoAssist.getaEHospitalID(),
								reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctor());
					}
					examineRegister.setWriteDoctorImage(writeDoctorImage);
					// 审核医生
					String auditDoctorImage = getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getAuditDoctor());
					// The audit doctor falls back to the AA pair, not the AE pair used for the
					// examine and write doctors.
					if (auditDoctorImage == null || auditDoctorImage == "") {
						// 使用ReportInfoAssist的AA医院部门id
						auditDoctorImage = getSignImagePDF(reportInfoAssist.getaAHospitalID(),
								reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctor());
					}
					examineRegister.setAuditDoctorImage(auditDoctorImage);
					// 会诊医生
					examineRegister.setConsulDocImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
					// 修改报告医生
					examineRegister.setReviseDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
	
				} else {
					// 按检查登记的医院科室获取签名
	
					// 检查医生
					examineRegister.setExamineDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));
					// 写报告医生
					examineRegister.setWriteDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getWriteDoctor()));
					// 审核医生
					examineRegister.setAuditDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getAuditDoctor()));
					// 会诊医生
					examineRegister.setConsulDocImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
					// 修改报告医生
					examineRegister.setReviseDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
							examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
				}
				
				// The base parameters are read from the registration, including the signature
				// paths just set, so the signature steps must run before this call.
				Map<String, Object> paramMap = getParamMap(examineRegister);
				//存放医院logo
				paramMap.put("hospitalLogo", main+"/common/hospitallogo.jpg");
				
				// 存储图片信息
				List<ImagePicture> listImg = getImagePictureList(studyInfoImageList,reportFilePath);
				
				//图像信息存入参数
				putStudyInfoImageMap(paramMap,studyInfoImageList,reportFilePath);
				listExamineRegister.add(examineRegister);
				
				//定义检索条件
				Map<String, Object> map2 = new HashMap<String, Object>();
				//传参
				map2.put("examineID", examineRegister.getExamineID());
				// The same hospital, department, examine type and item filter is reused for the
				// custom item, list record and biopsy label queries.
				map2.put("hospitalID", examineRegister.getHospitalID());
				map2.put("departmentID", examineRegister.getDepartmentID());
				map2.put("examineType", examineRegister.getExamineType());
				map2.put("examineItem", examineRegister.getExamineItem());
				
				//自定义项
				List<StudyInfoCustomItem> studyInfoCustomItemList = generatePDFMapper.findCustomItemList(map2);
				
				// Merges the custom item rows into the parameter map the template is filled with;
				// the list record and biopsy label rows follow the same pattern.
				putStudyInfoCustomItemMap(paramMap,studyInfoCustomItemList);
				
				//列表记录项
				List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = generatePDFMapper.findListerizeRecordList(map2);
				
				putStudyInfoListerizeRecordMap(paramMap,studyInfoListerizeRecordList);
				//组织病理标签信息
				List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = generatePDFMapper.findBiopsylabelInfoList(map2);
				
				putStudyInfoBiopsylabelInfoMap(paramMap,biopsylabelInfoList);
				
				// Path of the annotated body illustration, or an empty string when no illustration
				// with a stored image source is found.
				String masterdrawPath = findMasterdrawManagerSelf(examineRegister,studyInfoImageList);
	
				//医学插图
				paramMap.put("masterdrawPath", masterdrawPath);
				
				//结构化录入信息存入参数
				paramMap.putAll(getStudyInfoStructure(examineRegister.getExamineID()));
				// The image rows drive the detail band; all other content reaches the report
				// through paramMap.
				JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
				JasperPrint jasperPrint = null;
				
				// Runtime path: load the .jrxml design, resize the findings and diagnosis text
				// fields, compile it, then fill it. The other branch fills the .jasper file
				// directly and keeps the font sizes stored in it.
				if(!flag){
					JasperDesign jdesign =JRXmlLoader.load(reportFilePath);   
					dynamicGenerateReport(jdesign,"$P{findings}",findFontSize);
					dynamicGenerateReport(jdesign,"$P{diagnosis}",DiagFontSize);
					JasperReport jreport  =JasperCompileManager.compileReport(jdesign);  
					jasperPrint =  JasperFillManager.fillReport(jreport, paramMap, dataSource);    
				}else{
					jasperPrint = JasperFillManager.fillReport(reportFilePath, paramMap, dataSource);
				}
				jasperPrints.add(jasperPrint);
				
				//生成PDF及JPG文件
				String PDFPath = printReportToPDFList(examineID,jasperPrints);
				// printReportToPDFList returns an empty name when export or writing fails, and
				// that aborts the request here.
				if(StringUtils.isBlank(PDFPath)){
					throw new ServiceException("生成文件失败!");
				}
				sb.append("<ReturnFile>");
				
				//pdf预览时使用的调用路径
				PDFPath = (systemURL+"/HttpDownLoad/pdfView?view=1&filepath="+
				fileProperties.getPath()+"/pdf/"+examineID+"/"+PDFPath);
				// The preview link carries the absolute server path of the PDF as filepath. For
				// example, root /data and examine 9001 give filepath=/data/pdf/9001/9001.pdf.
				sb.append("<pdfPath>").append(PDFPath).append("</pdfPath>");
				
				sb.append("<JPGPathList>");
				//遍历PDF目录，收集生成的jpg文件
				String path = main+"/pdf/"+examineID;
				// printReportToPDFList has just created this folder, so listFiles returns an array
				// here. Every file whose name ends in jpg is listed, including the page images
				// from this run.
				File filePath = new File(path);
				File[] fileArr = filePath.listFiles();
				for (int i = 0; i < fileArr.length; i++) {
					File file = fileArr[i];
					String fileName = file.getName();
					
					// The suffix test is on jpg without a dot, and listFiles gives no fixed order,
					// so the order of pages in the answer follows the file system.
					if(fileName.endsWith("jpg")){
						//生成的jpg文件位置
						String jpgPath = systemURL+"/HttpDownLoad/downLoad?view=1&filepath=" + 
								fileProperties.getPath() +"/pdf/"+examineID+"/"+fileName;
						
						sb.append("<JPGPath>");
						
						//图片路径保存
						sb.append("<Path>").append(jpgPath).append("</Path>");
						
						sb.append("</JPGPath>");
					}
				}
				sb.append("</JPGPathList>");
				sb.append("</ReturnFile>");
			}
			sb.append("</ReturnFileList>");//返回文件list集合
			sb.append("</GenerateFile>");//结束返回文件list集合
			return sb.toString();
		}catch (ServiceException e) {
			// Validation messages pass through unchanged to generatePDFList, which places them in
			// ResultDesc.
			throw e;
		}catch (Exception e) {
			// Any other failure is replaced by the generic administrator message.
			throw new ServiceException("数据异常，请联系管理员!");
		}
	}
	
	/**
	 * 获取结构化录入
	 * @param examineID
	 * @return
	 */
	public Map<String,Object> getStudyInfoStructure(Long examineID) {
		Map<String,Object> map = Maps.newHashMap();
		// The report record lists structured entry IDs as a comma-separated string. For example,
		// "5,7" becomes the list [5, 7], and a blank value leaves the list empty.
		ReportInfo reportInfo = generatePDFMapper.getReportInfoByID(examineID);
		String structureID = reportInfo.getStructureIDs();
		List<String> structureIDs = Lists.newArrayList();
		if(StringUtils.isNotBlank(structureID)) {
			structureIDs = Arrays.asList(structureID.split(","));
		}
		// The first argument is passed as null, so items are selected by examine ID and the
		// structure ID list alone.
		List<SysStructureItem> vos = generatePDFMapper.getStudyInfoStructure(null, examineID, structureIDs);
		//生成常量map
		if(vos!=null && vos.size()>0){
			// Each item becomes one parameter keyed structureID_colIndex_rowIndex; for example,
			// structure 5, column 2, row 3 gives the key 5_2_3.
			vos.forEach(r -> {
				String value = r.getDefaultValue();
				if (StringUtils.isNotBlank(value)) {
					// Tags are stripped first: each shortest run from < to > with no <, > or |
					// inside is removed. Check box symbols are then mapped to plain marks, and
					// only then are &lt; and &gt; unescaped, so escaped angle brackets survive as
					// text. For example, <b>&lt;5mm</b> becomes <5mm.
					value = value.replaceAll("<((?![<|>]).)+?>", "").replaceAll("☑", "√")
							.replaceAll("☐", "□")
							.replaceAll("&lt;","<")
							.replaceAll("&gt;",">");
				}else {
					// A blank default becomes an empty string, so the template never receives null
					// for a cell that exists.
					value = "";
				}
				map.put(r.getStructureID()+"_"+r.getColIndex()+"_"+r.getRowIndex(), value);
			});
		}
		// Each listed structure ID is also added as its own key with the Integer value 1, so a
		// template can test whether that structure section was used.
		structureIDs.stream().forEach(r -> {
			map.put(r, 1);
		});
		return map;
	}
	
	/**
	 * 根据检查登记表和图像叠加文字功能配置获取医学插图
	 * @param examineRegister 检查登记表信息
	 * @param studyInfoImageList 图像信息集合
	 * @return
	 * @throws Exception 
	 */
	public String findMasterdrawManagerSelf(ExamineRegister examineRegister, 
			List<StudyInfoImage> studyInfoImageList) throws Exception {
		
		
		String main = fileProperties.getPath();
		
	    // Zero means no illustration ID has been found yet. The first image with a non-null ID
	    // sets it, and later images cannot change it.
	    Long masterdrawManagerID = new Long(0);
	    
	    String markImagePath = "";
	    // Entries are stored as "x,y;label" strings and split apart again in the drawing loop.
	    List<String> coordinateList = new ArrayList<String>();//坐标集合
		
		//遍历图像，获取医学插图ID和标记坐标
		for (int i = 0; i < studyInfoImageList.size(); i++) {
			//遍历集合获取图像信息
			StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
			if(masterdrawManagerID==0 && studyInfoImage.getMasterdrawManagerID()!=null)
				masterdrawManagerID = studyInfoImage.getMasterdrawManagerID();
			// Only images with both a non-empty organ number and a non-empty coordinate contribute
			// a mark. For example, coordinate 120,340 with organ number 3 is stored as
			// "120,340;3".
			if(studyInfoImage.getOrganNumber()!=null &&!studyInfoImage.getOrganNumber().equals("")
					&& studyInfoImage.getCoordinate()!=null&&!studyInfoImage.getCoordinate().equals("")){
				//存在部位名称和坐标情况下，绘制叠加文字
				//主要参考字段：coordinate（坐标）、organNumber(标记)
				coordinateList.add(studyInfoImage.getCoordinate()+";"+studyInfoImage.getOrganNumber());
			}
		}
		
		
		//根据插图ID获取医学插图
		MasterdrawManager masterdrawManager = generatePDFMapper.findByImageID(masterdrawManagerID);
		
		//在根据图像ID获取功能时必须有值时生成医学插图
		if(masterdrawManager!=null){
			// Sets imageSrc either to an existing per-exam illustration under the upload tree or
			// to a cache file written from the stored picture bytes. When neither applies,
			// imageSrc keeps the value it was loaded with.
			getMasterdrawManagerPicture(masterdrawManager,examineRegister);
			//必须有图片，才能生成医学插图
			if(masterdrawManager.getImageSrc()!=null && !masterdrawManager.getImageSrc().equals("")){
				// The illustration is never drawn on in place. It is copied to a per-exam file
				// named examineID.jpg in a folder under pdf, and all marks are drawn on that copy.
				markImagePath = masterdrawManager.getImageSrc();
				File file = new File(markImagePath);
				//插图文件不存在
				if(!file.exists()){
					markImagePath = fileProperties.getPath()+"/pdf/患者样图/"+examineRegister.getExamineID()+".jpg";
				}else{
					//先存一份最新的图像数据到指定位置
					
					//指定患者样图名称
					markImagePath = fileProperties.getPath()+"/pdf/患者样图/"+examineRegister.getExamineID()+".jpg";
					// A copy left by an earlier run is deleted first, so marks do not pile up on
					// an image that was already annotated.
					File pathFile = new File(markImagePath);
					if(pathFile.exists()){//存在就删除
						pathFile.delete();
					}else{
						// On first use the folder is created, and createNewFile makes an empty
						// target that the copy then overwrites.
						String path2 = fileProperties.getPath()+"/pdf/患者样图";
						File pathFile2 = new File(path2);
						//判断父路径是否存在，若不存在则创建
						if(!pathFile2.exists()){
							pathFile2.mkdirs();
						}
						//创建文件
						pathFile.createNewFile();
					}
					
					// Copies the unmarked illustration, so every call starts drawing from a clean
					// picture.
					nioTransferCopy(file, pathFile);
					
				}
				
				//这里存放标记点图片路径
				String markPointPath = main+"/common/markPoint.png";
				
				// Streams for writing the stored picture bytes when no source file was found;
				// markPointPath above is the dot image overlaid at each coordinate.
				OutputStream outputStream = null;
				InputStream in = null;
				//插图文件不存在时才使用二进制数据生成
				if(!file.exists()){
				try {
					//获取医学插图二进制byte数组
					byte[] signImage = masterdrawManager.getPicture();
					
					//定义一个IO输出，准备输出文件流
					outputStream = new FileOutputStream(markImagePath);
					in = new ByteArrayInputStream(signImage); // 将图像数据作为输入流；
					//读写文件流
					int len = 0;
					// Copies in 1024-byte chunks until read returns -1. An exception is printed
					// and the method carries on with whatever was written.
					byte[] buf = new byte[1024];
					while ((len = in.read(buf, 0, 1024)) != -1) {
						outputStream.write(buf, 0, len);
					}
					outputStream.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
					if (in != null) {
						in.close();
					}
				}
				}
				//写个循环在图片上绘制文字坐标点位置
				for (int i = 0; i < coordinateList.size(); i++) {
					// Each entry is split on ; and then on , so a coordinate must be two integers.
					// For example, "120,340;3" gives x 120, y 340 and label 3, and a non-numeric
					// part throws NumberFormatException out of this method.
					String coordinateAndOrganNumber = coordinateList.get(i);
					String coordinate = coordinateAndOrganNumber.split(";")[0];
					String organNumber = coordinateAndOrganNumber.split(";")[1];
					int x = Integer.parseInt(coordinate.split(",")[0]);
					// The dot image is placed at x-12, y-12 and the label at x-8, y-12, both at
					// opacity 0.7. For x 120 and y 340, the dot's corner lands at 108,328 and the
					// text at 112,328.
					int y = Integer.parseInt(coordinate.split(",")[1]);
					
					//在标记位置叠加标记点图片
					ImageUtils.pressImage(markImagePath, markPointPath, 
							x-12, y-12, (float)0.7);
					//坐标点部位为三个汉字的字数，图片为长椭圆 如果是1个字则需要修改偏离位置
					//人体图像有时候整体偏小，自身所带坐标点的中心有时候不是图像的中心，所以这个偏离位置需要修改
					ImageUtils.pressText(
							markImagePath, //完整图片路径 
							organNumber, 						//标记文字内容
							"", 										//字体
							3, 											//字体类型（0平体，1粗体，2斜体，3粗体+斜体）
							17, 										//大小
							Color.BLACK, 						//颜色
							x-8, 										//X坐标
							y-12, 										//Y坐标
							0.7F);									//透明度（0.1表示当前透明度为10%）
				}
			}
		}
		//未生成医学插图时返回空字符串
		return markImagePath;
	}
		
		/**
		 * 获取医学插图图片信息
		 * @param masterdrawManager
		 * @param examineRegister
		 */
		@Override
		public void getMasterdrawManagerPicture(MasterdrawManager masterdrawManager, ExamineRegister examineRegister){
			String main = fileProperties.getPath();
			// The registration time is formatted by DateUtil and cut at positions 0-4, 5-7 and
			// 8-10, so the formatted string must hold year, month and day at those offsets.
			String regTime = DateUtil.dateToString(examineRegister.getRegTime());
			String year = regTime.substring(0, 4);
			String month = regTime.substring(5, 7);
			String day = regTime.substring(8, 10);
			// For examine 9001 the folder is year/month/day/9001 and the file is
			// 9001-year-month-day.jpg, matching the upload layout that getStudyInfoImage also
			// uses.
			String regPath = year+"/"+month+"/"+day+"/"+examineRegister.getExamineID();//拼接全路径
			String fileName = examineRegister.getExamineID()+"-"+year+"-"+month+"-"+day+".jpg";//医学插图图像名称
			
			//按检查登记日期拼接的医学插图路径
			String signImagePath = fileProperties.getPath()+"/upload/"+regPath+"/masterdraw/"+fileName;
			
			//根据检查ID获取路径下的医学插图是否存在
			File filePath = new File(signImagePath);
			// An illustration already saved for this exam under the upload tree takes priority
			// over the stored picture bytes.
			if(filePath.exists()){//存在这个路径就直接使用
				masterdrawManager.setImageSrc(signImagePath);
			}else{
				//文件不存在时判断二进制字段的值是否存在，存在就生成
				if(masterdrawManager.getPicture()!=null && masterdrawManager.getPicture().length>0){
					// Otherwise the shared picture is cached once per image ID under Masterdraw
					// and reused on later calls without being rewritten.
					signImagePath = main+"/Masterdraw/"+masterdrawManager.getImageID()+".jpg";
					
					File file = new File(signImagePath);
					if(!file.exists()){
						String path = main+"/Masterdraw";
						File file2 = new File(path);
						//判断父路径是否存在，若不存在则创建
						if(!file2.exists()){
							file2.mkdirs();
						}
						//创建文件
						String signImagePath2 = main+"/Masterdraw/"+masterdrawManager.getImageID()+".jpg";
						
						File file3 = new File(signImagePath2);
						//判断文件是否存在，若不存在则创建
						if(!file3.exists()){
							// A failure to create the file ends the method with a
							// ServiceException, while write failures below are only printed.
							try {
								file3.createNewFile();
							} catch (Exception e) {
								throw new ServiceException("创建文件失败!");
								
							}
						}
						OutputStream outputStream = null;
						InputStream in = null;
						try {
							//获取医学插图二进制byte数组
							byte[] signImage = masterdrawManager.getPicture();
							
							//定义一个IO输出，准备输出文件流
							outputStream = new FileOutputStream(signImagePath2);
							in = new ByteArrayInputStream(signImage); // 将图像数据作为输入流；
							//读写文件流
							int len = 0;
							// Chunked copy of the picture bytes into the cache file.
							byte[] buf = new byte[1024];
							while ((len = in.read(buf, 0, 1024)) != -1) {
								outputStream.write(buf, 0, len);
							}
							outputStream.flush();
							outputStream.close();
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Each close step has its own guard, so a failure in one does not skip
							// the others.
							if (outputStream != null) {
								try {
									outputStream.flush();
								} catch (Exception e) {
									//nothing
								}
								try {
									outputStream.close();
								} catch (Exception e) {
									//nothing
								}
							}
							if (in != null) {
								try {
									in.close();
								} catch (Exception e) {
									//nothing
								}
							}
						}
					}
					//存放的图片路径
					masterdrawManager.setImageSrc(signImagePath);
				}
			}
		}
		
		/**
		 * Copies source to target with FileChannel.transferTo, starting at offset 0 for the
		 * source's full size. An IOException during the copy is printed rather than thrown, while
		 * failures on close propagate to the caller.
		 */
		private static void nioTransferCopy(File source, File target) throws Exception { 
	        FileChannel in = null; 
	        FileChannel out = null; 
	        FileInputStream inStream = null; 
	        FileOutputStream outStream = null; 
	        try { 
	            inStream = new FileInputStream(source); 
	            outStream = new FileOutputStream(target); 
	            in = inStream.getChannel(); 
	            out = outStream.getChannel(); 
	            in.transferTo(0, in.size(), out);
	        } catch (IOException e) { 
	            e.printStackTrace(); 
	        } finally { 
	            if (inStream != null) {
					inStream.close();
				}
				if (in != null) {
					in.close();
				}
				if (outStream != null) {
					outStream.close();
				}
	            if (out != null) {
					out.close();
				}
	        } 
	    }
	
	/**
	 * 获取报告信息list
	 * @param examineRegister
	 * @return
	 * @throws Exception 
	 */
	public Map<String, Object> getParamMap(ExamineRegister examineRegister) throws Exception {
		// Builds the template parameter map. Most values are concatenated with an empty string so
		// the template receives Strings, which turns a null field into the text null; date and
		// time fields are put as their own objects.
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("pUID", examineRegister.getPuid()+"");//唯一id 
	    map.put("hisID", examineRegister.getHisID()+"");//his_id
	    map.put("patientID",examineRegister.getPatientID()+"");//病人ID
	    map.put("cardType", examineRegister.getCardType()+"");//证件类型，0身份证、1护照、2军官证、3驾驶证、4其他
	    // Many *Name keys receive the raw code, either directly here or because ObjectToName2 has
	    // already copied the code into the name field.
	    map.put("cardTypeName", examineRegister.getCardType()+"");//证件类型，0身份证、1护照、2军官证、3驾驶证、4其他
	    map.put("cardNo",examineRegister.getCardNo()+"");//证件号
	    map.put("insuranceCardNo",examineRegister.getInsuranceCardNo()+"");//医保卡号
	    map.put("patientName",examineRegister.getPatientName()+"");//病人姓名
	    map.put("chineseName",examineRegister.getChineseName()+"");//中文名称
	    map.put("birthdate",examineRegister.getBirthdate()+"");//出生日期
	    map.put("patientSex",examineRegister.getPatientSex()+"");//性别
	    map.put("patientSexName",examineRegister.getPatientSexName()+"");//性别
	    map.put("identityCard",examineRegister.getIdentityCard()+"");//身份证
	    map.put("insuKind",examineRegister.getInsuKind()+"");//保险类型
	    map.put("insuKindName",examineRegister.getInsuKind()+"");//保险类型
	    map.put("phone",examineRegister.getPhone()+"");//电话
	    map.put("married",examineRegister.getMarried()+"");//婚否
	    map.put("marriedName",examineRegister.getMarried()+"");//婚否
	    map.put("patientIdentity",examineRegister.getPatientIdentity()+"");//病人身份，0正常人、1免费人、2单位人、3单位免费人、4单位赠送
	    map.put("patientIdentityName",examineRegister.getPatientIdentity()+"");//病人身份，0正常人、1免费人、2单位人、3单位免费人、4单位赠送
	    map.put("address",examineRegister.getAddress()+"");//住址
	    map.put("company",examineRegister.getCompany()+"");//单位或费别
	    map.put("allergic",examineRegister.getAllergic()+"");//过敏史
	    map.put("description",examineRegister.getDescription()+"");//备注
	    map.put("examineID",examineRegister.getExamineID()+"");//检查号
	    map.put("hospitalID",examineRegister.getHospitalID()+"");//医院ID
	    // Hospital and department names come from inherited lookups by ID rather than from the
	    // registration itself.
	    map.put("hospitalName",getSysHospitalContent(examineRegister.getHospitalID()));//医院名称
	    map.put("departmentID",examineRegister.getDepartmentID()+"");//科室ID
	    map.put("departmentName",getSysDepartmentContent(examineRegister.getDepartmentID()));//科室名称
	    // An age of 0 blanks the age and both unit keys; for example, age 0 with unit M yields
	    // three empty strings.
	    map.put("age",examineRegister.getAge()!=0?examineRegister.getAge()+"":"");//年龄
	    map.put("ageUnit",examineRegister.getAge()!=0?examineRegister.getAgeUnit():"");//年龄单位，Y年,M月,D日,H时
	    map.put("ageUnitName",examineRegister.getAge()!=0?examineRegister.getAgeUnit():"");//年龄单位，Y年,M月,D日,H时
	    map.put("accessionNumber",examineRegister.getAccessionNumber()+"");//登记号
	    map.put("outPatientNo",examineRegister.getOutPatientNo()+"");//门诊号
	    map.put("inPatientNo",examineRegister.getInPatientNo()+"");//住院号
	    map.put("area",examineRegister.getArea()+"");//病人区域
	    map.put("areaName",examineRegister.getAreaName()+"");//病人区域
	    map.put("bedNo",examineRegister.getBedNo()+"");//床号
	    map.put("patientType",examineRegister.getPatientType()+"");//病人类型或就诊类型（门诊、急诊、住院）
	    map.put("patientTypeName",examineRegister.getPatientType()+"");//病人类型或就诊类型（门诊、急诊、住院）
	    map.put("examineType",examineRegister.getExamineType()+"");//检查系统分类，0=超声类，1=放射类，2=病理类，3=内镜类，4=综合类，心超、血检等
	    map.put("examineTypeName",examineRegister.getExamineTypeName()+"");//检查系统分类，0=超声类，1=放射类，2=病理类，3=内镜类，4=综合类，心超、血检等
	    map.put("stayInsu",examineRegister.getStayInsu()+"");//是否留观
	    map.put("stayInsuName",examineRegister.getStayInsuName()+"");//是否留观
	    map.put("examineItem",examineRegister.getExamineItem()+"");//检查项目（大组项目）
	    map.put("examineItemName",examineRegister.getExamineItemName()+"");//检查项目（大组项目）
	    map.put("examinePart",examineRegister.getExaminePart()+"");//检查方法
	    map.put("examinePartName",examineRegister.getExaminePart()+"");//检查方法
	    map.put("examinePartCount",examineRegister.getExaminePartCount()+"");//检查部位
	    map.put("regExamineRoom",examineRegister.getRegExamineRoom()+"");//登记申请部门
	    map.put("regExamineRoomName",examineRegister.getRegExamineRoomName()+"");//登记申请部门
	    map.put("examineRoom",examineRegister.getExamineRoom()+"");//检查检验科室
	    map.put("examineRoomName",examineRegister.getExamineRoomName()+"");//检查检验科室
	    map.put("regExamineDoctor",examineRegister.getRegExamineDoctor()+"");//登记检查医生
	    map.put("regExamineDoctorName",examineRegister.getRegExamineDoctorName()+"");//登记检查医生
	    map.put("examineDoctorID",examineRegister.getExamineDoctorID()+"");//检查医生ID
	    map.put("examineDoctor",examineRegister.getExamineDoctor()+"");//检查医生
	    map.put("examineDoctorName",examineRegister.getExamineDoctorName()+"");//检查医生
	    map.put("reqOffice",examineRegister.getReqOffice()+"");//申请送检科室.
	    map.put("reqOfficeName",examineRegister.getReqOfficeName()+"");//申请送检科室.
	    map.put("reqDoctorPhone",examineRegister.getReqDoctorPhone()+"");//临床医生联系电话
	    map.put("reqDoctor",examineRegister.getReqDoctor()+"");//申请医生
	    map.put("reqDoctorName",examineRegister.getReqDoctorName()+"");//申请医生
	    map.put("examineFees",examineRegister.getExamineFees()+"");//检查费用
	    map.put("chargeFlag",examineRegister.getChargeFlag()+"");//收费标志，0未收费、1已收费
	    map.put("chargeFlagName",examineRegister.getChargeFlagName()+"");//收费标志，0未收费、1已收费
	    map.put("greenPass",examineRegister.getGreenPass()+"");//绿色通道标记
	    map.put("greenPassName",examineRegister.getGreenPass()+"");//绿色通道标记
	    map.put("clinicDiagnose",examineRegister.getClinicDiagnose()+"");//临床诊断
	    map.put("medicalRecord",examineRegister.getMedicalRecord()+"");//病历
	    //检查开始结束时间
	    map.put("examineStart",examineRegister.getExamineStart()!=null
	    		&&!examineRegister.getExamineStart().equals("")?examineRegister.getExamineStart():null);//检查开始时间
	    // examineStart becomes null when it is missing or empty, while examineEnd is passed
	    // through unchanged.
	    map.put("examineEnd", examineRegister.getExamineEnd());
	    
	    map.put("modality",examineRegister.getModality()+"");//检查设备
	    map.put("modalityName",examineRegister.getModalityName()+"");//检查设备
	    map.put("traceFlag",examineRegister.getTraceFlag()+"");//复查标志
	    map.put("tracePhone",examineRegister.getTracePhone()+"");//患者联系电话
	    map.put("traceResult",examineRegister.getTraceResult()+"");//随访情况
	    map.put("traceConfirm",examineRegister.getTraceConfirm()+"");//随访确认
	    map.put("isDeveloped",examineRegister.getIsDeveloped()+"");//是否显影
	    map.put("isDevelopedName",examineRegister.getIsDeveloped()+"");//是否显影
	    map.put("priority",examineRegister.getPriority()+"");//优先级，序号越小优先级越高
	    map.put("imageState",examineRegister.getImageState()+"");//显像结果，0正常，1异常
	    map.put("imageStateName",examineRegister.getImageState()+"");//显像结果，0正常，1异常
	    map.put("volumeLabel",examineRegister.getVolumeLabel());//标签
	    map.put("registerSource",examineRegister.getRegisterSource());//登记来源描述
	    map.put("registerSourceName",examineRegister.getRegisterSource());//登记来源描述
	    map.put("hasCaseDiagnosis",examineRegister.getHasCaseDiagnosis()+"");//是否产生病理诊断
	    map.put("state",examineRegister.getState()+"");//报告流程状态（自定义）
	    map.put("stateName",examineRegister.getState()+"");//报告流程状态（自定义）
	    // Time values such as regTime, examineDT and the workflow start and end times are put
	    // unconverted, so the template does the formatting.
	    map.put("regTime",examineRegister.getRegTime());//登记日期
	    map.put("registerID",examineRegister.getRegisterID()+"");//登记人ID
	    map.put("register",examineRegister.getRegister()+"");//登记人
	    map.put("registerName",examineRegister.getRegister()+"");//登记人
	    map.put("studyExID",examineRegister.getStudyExID()+"");//扩展字段
	    map.put("examineDT",examineRegister.getExamineDT());//检查时间
	    map.put("precontract",examineRegister.getPrecontract()+"");//是否为预约
	    map.put("prefixQueueNo",examineRegister.getPrefixQueueNo()+"");//检查/挂号类别前缀
	    map.put("prefixQueue",examineRegister.getPrefixQueue()+"");
	    map.put("queueNo",examineRegister.getQueueNo()+"");//排队号
	    map.put("afternoonExam",examineRegister.getAfternoonExam()+"");//是否上下午
	    map.put("afternoonExamName",examineRegister.getAfternoonExamName()+"");//是否上下午
	    map.put("haveCall",examineRegister.getHaveCall()+"");//是否叫号
	    map.put("haveCallName",examineRegister.getHaveCallName()+"");//是否叫号
	    map.put("precontractDT",examineRegister.getPrecontractDT());
	    map.put("specialFlag",examineRegister.getSpecialFlag()+"");//影像专员标记
	    map.put("regSource",examineRegister.getRegSource()+"");//登记来源
	    map.put("regSourceName",examineRegister.getRegSource()+"");//登记来源
	    map.put("reMark",examineRegister.getReMark()+"");//检查描述
	    map.put("writeStart",examineRegister.getWriteStart());//工作流程相关——写报告开始时、结束时，以及写报告人存档，见写报告流程类别表
	    map.put("writeEnd",examineRegister.getWriteEnd());
	    map.put("writeDoctorID",examineRegister.getWriteDoctorID());
	    map.put("writeDoctor",examineRegister.getWriteDoctor()+"");//工作流程相关——写报告人，见写报告流程类别表
	    map.put("writeDoctorName",examineRegister.getWriteDoctorName()+"");//工作流程相关——写报告人，见写报告流程类别表
	    map.put("consulDocID",examineRegister.getConsulDocID()+"");//工作流程相关——会诊医生ID
	    map.put("consulDoc",examineRegister.getConsulDoc()+"");//工作流程相关——会诊医生
	    map.put("consulDocName",examineRegister.getConsulDocName()+"");//工作流程相关——会诊医生
	    map.put("auditStart",examineRegister.getAuditStart());//工作流程相关——审核报告开始时、结束时，以及审核人存档，见审核报告流程类别表
	    map.put("auditEnd",examineRegister.getAuditEnd());
	    map.put("auditDoctorID",examineRegister.getAuditDoctorID()+"");//工作流程相关——审核人，见审核报告流程类别表
	    map.put("auditDoctor",examineRegister.getAuditDoctor()+"");//工作流程相关——审核人，见审核报告流程类别表
	    map.put("auditDoctorName",examineRegister.getAuditDoctorName()+"");//工作流程相关——审核人，见审核报告流程类别表
	    map.put("reviseRequest",examineRegister.getReviseRequest()+"");//修改报告申请
	    map.put("reviseReqDoctorID",examineRegister.getReviseReqDoctorID()+"");//修改报告申请
	    map.put("reviseReqDoctor",examineRegister.getReviseReqDoctor()+"");//修改报告申请
	    map.put("reviseReqDoctorName",examineRegister.getReviseReqDoctorName()+"");//修改报告申请
	    map.put("reviseStart",examineRegister.getReviseStart());
	    map.put("reviseEnd",examineRegister.getReviseEnd());
	    map.put("reviseDoctorID",examineRegister.getReviseDoctorID()+"");//修改报告Doctor
	    map.put("reviseDoctor",examineRegister.getReviseDoctor()+"");//修改报告Doctor
	    map.put("reviseDoctorName",examineRegister.getReviseDoctorName()+"");//修改报告Doctor
	    map.put("achiveStart",examineRegister.getAchiveStart());//工作流程相关——归档时、结束时，以及归档人存档，见归档流程类别表
	    map.put("achiveEnd",examineRegister.getAchiveEnd());
	    map.put("achiveDoctorID",examineRegister.getAchiveDoctorID()+"");//工作流程相关——归档人历史ID
	    map.put("achiveDoctor",examineRegister.getAchiveDoctor()+"");//工作流程相关——归档人历史，见归档流程类别表
	    map.put("achiveDoctorName",examineRegister.getAchiveDoctorName()+"");//工作流程相关——归档人历史，见归档流程类别表
	    map.put("modifyDatetime",examineRegister.getModifyDatetime());//工作流程相关——修改报告时、结束时，以及修改人存档，见修改报告流程类别表
	    map.put("modifyDoctorID",examineRegister.getModifyDoctorID()+"");//工作流程相关——修改人，见修改报告流程类别表
	    map.put("modifyDoctor",examineRegister.getModifyDoctor()+"");//工作流程相关——修改人，见修改报告流程类别表
	    map.put("modifyDoctorName",examineRegister.getModifyDoctorName()+"");//工作流程相关——修改人，见修改报告流程类别表
	    map.put("recordDT",examineRegister.getRecordDT());//工作流程相关——录入时间，创建时间
	    map.put("recordPersonID",examineRegister.getRecordPersonID()+"");//工作流程相关——录入人ID
	    map.put("recordPerson",examineRegister.getRecordPerson()+"");//工作流程相关——录入人
	    map.put("recordPersonName",examineRegister.getRecordPerson()+"");//工作流程相关——录入人
	    map.put("shorthandKeyWord",examineRegister.getShorthandKeyWord()+"");//速记关键词
	    
	    // Font sizes are also exposed as text, even though generatePDFListByXML applies them to
	    // the design directly.
	    map.put("findingsFontSize",examineRegister.getFindingsFontSize()+"");//Findings字体大小
	    map.put("writeTemplateID",examineRegister.getWriteTemplateID()+"");//写报告选择的模板ID
	    map.put("writeTemplateName",examineRegister.getWriteTemplateName()+"");//写报告选择的模板名称
	    // Findings, diagnosis and advice replace each pair of spaces with one space in a single
	    // pass, so four spaces become two. Null or empty gives an empty string.
	    map.put("findings",examineRegister.getFindings()!=null
	    		&&!examineRegister.getFindings().equals("")?
	    				examineRegister.getFindings().replace("  ", " "):"");//描述findings
	    map.put("diagnosisFontSize",examineRegister.getDiagnosisFontSize()+"");//描述Diagnosis字体大小
	    map.put("diagnosis",examineRegister.getDiagnosis()!=null
	    		&&!examineRegister.getDiagnosis().equals("")?
	    				examineRegister.getDiagnosis().replace("  ", " "):"");//诊断内容 diagnosis
	    map.put("surgerySight",examineRegister.getSurgerySight()+"");//病理类手术类型
	    map.put("docAdvice",examineRegister.getDocAdvice()!=null
	    		&&!examineRegister.getDocAdvice().equals("")?
	    				examineRegister.getDocAdvice().replace("  ", " "):"");//医生建议
	    map.put("pathologyNO",examineRegister.getPathologyNO()+"");//病理号，病理检查号
	    map.put("caseDiagnosis",examineRegister.getCaseDiagnosis()+"");//病理诊断
	    map.put("pathologyAudit",examineRegister.getPathologyAudit()+"");//病理审核医师
	    map.put("pathologyAuditName",examineRegister.getPathologyAuditName()+"");//病理审核医师
	    map.put("caseType",examineRegister.getCaseType()+"");//病例类型，0：术后，1：术中
	    map.put("caseTypeName",examineRegister.getCaseType()+"");//病例类型，0：术后，1：术中
	    map.put("caseResult",examineRegister.getCaseResult()+"");//病例结果
	    map.put("patientFlag",examineRegister.getPatientFlag()+"");//病人标志
	    map.put("patientFlagName",examineRegister.getPatientFlagName()+"");//病人标志
	    map.put("hPValue",examineRegister.getHPValue()+"");//HP值
	    map.put("isMasculine",examineRegister.getIsMasculine()+"");//0否，1是
	    map.put("isMasculineName",examineRegister.getIsMasculine()+"");//0否，1是
	    map.put("printFlag",examineRegister.getPrintFlag()+"");//打印标志
	    map.put("printFlagName",examineRegister.getPrintFlag()+"");//打印标志
	    map.put("printCount",examineRegister.getPrintCount()+"");//打印次数
	    map.put("reportLockFlag",examineRegister.getReportLockFlag()+"");//报告锁定标志，记录该记录报告是否是上锁的 0 否 1是
	    map.put("reportLockFlagName",examineRegister.getReportLockFlag()+"");//报告锁定标志，记录该记录报告是否是上锁的 0 否 1是
	    map.put("reportFlag",examineRegister.getReportFlag()+"");
	    map.put("reportFlagName",examineRegister.getReportFlagName()+"");
	    map.put("rewriteReason",examineRegister.getRewriteReason()+"");
	    map.put("appendExamineStart",examineRegister.getAppendExamineStart()+"");
	    map.put("appendExamineEnd",examineRegister.getAppendExamineEnd()+"");
	    // Signature paths set in generatePDFListByXML; an empty path stays empty, and one never
	    // set becomes the text null.
	    map.put("examineDoctorImage",examineRegister.getExamineDoctorImage()+"");
	    map.put("writeDoctorImage",examineRegister.getWriteDoctorImage()+"");
	    map.put("consulDocImage",examineRegister.getConsulDocImage()+"");
	    map.put("auditDoctorImage",examineRegister.getAuditDoctorImage()+"");
	    map.put("reviseDoctorImage",examineRegister.getReviseDoctorImage()+"");
	    
	    map.put("reportTitle",examineRegister.getReportTitle()+"");
	    map.put("reportTitleName",examineRegister.getReportTitle()+"");
	    map.put("endoscapicNO",examineRegister.getEndoscapicNO()+"");//内镜号
	    return map;
	}
	
	/**
	 * 根据检查登记日期获取选中的图像
	 * @param hospitalID
	 * @param departmentID
	 * @param examineID
	 * @param regTime
	 * @return
	 * @throws Exception 
	 */
	public List<StudyInfoImage> getStudyInfoImage(Long hospitalID, 
			Long departmentID,Long examineID,Date regTime) throws Exception {
		// Formats the date with DateUtil and delegates to the String overload, which cuts year,
		// month and day from fixed positions.
		return getStudyInfoImage(hospitalID, departmentID, 
				examineID, DateUtil.dateToString(regTime));
	}
	public List<StudyInfoImage> getStudyInfoImage(Long hospitalID, 
			Long departmentID,Long examineID,String regTime) throws Exception {
		// Holds only the selected images that exist locally after the download attempt; each
		// element is the mapper's own object with filePath set.
		List<StudyInfoImage> resultList = new ArrayList<StudyInfoImage>();
		
		String main = fileProperties.getPath();
		String mainCommon = "upload";
		// For examine 9001 the local folder is root/upload/year/month/day/9001, the same tree that
		// getMasterdrawManagerPicture reads.
		String year = regTime.substring(0, 4);
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		String regPath = year+"/"+month+"/"+day+"/"+examineID;
    	String joinPath = mainCommon+"/"+regPath;
    	//联合路径
    	String allPath = main+"/"+joinPath;
    	// Created up front so HttpDownload can write into it.
    	File allFile = new File(allPath);
        //判断日期文件夹是否已经存在，不存在需要创建
        if(!allFile.exists()&&!allFile.isDirectory()){//检查父目录是否存在，没有话新建日期父目录文件夹
        	//创建路径
        	allFile.mkdirs();
        }
        
        //查找设备存放图像地址配置
        SysDepPara sysDepPara = findSysDepPara(hospitalID,departmentID,"SharedDirectory");
		// The department SharedDirectory parameter is the base of each image's remote location; it
		// is null when the parameter is absent.
		String commonPath = sysDepPara==null ? null : sysDepPara.getParaValue();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineID", examineID);
		
		//获取图像集合
		List<StudyInfoImage> studyInfoImageList = generatePDFMapper.findImageAll(map);
		//将选中的图像下载到本地
		for (int i = 0; i < studyInfoImageList.size(); i++) {
			// Only rows with selectedFlag 1 and delFlag 1 are handled; all others are skipped
			// without a download.
			StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
			
			//只生成被选择的图片
			if(studyInfoImage.getSelectedFlag()==1 && studyInfoImage.getDelFlag()==1){
				//记录的文件路径
				String absoluteDir = studyInfoImage.getAbsoluteDir().replace("\\", "/");
				String relativeFileName = studyInfoImage.getRelativeFileName();
				// The remote source is base/absoluteDir/relativeFileName. For example, base S,
				// stored directory a\b and file c.jpg give S/a/b/c.jpg.
				String path = commonPath+"/"+absoluteDir+"/"+relativeFileName;
				
				//文件下载到的本地路径
				String downloadDir = allPath+"/"+relativeFileName;
				
				File file = new File(downloadDir);
				// An existing local file is reused as it is, so a repeated request does not
				// download again.
				if(!file.exists()){
					//本地不存在时从共享目录下载
					try {
						// A download error is printed, and the image then drops out at the
						// existence check below.
						HttpDownload.downLoadSelf(path, downloadDir);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				File resultFile = new File(downloadDir);
				//下载成功的图像加入结果
				if(resultFile.exists()){
					studyInfoImage.setFilePath(downloadDir);
					resultList.add(studyInfoImage);
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Exports the given prints into root/pdf/examineID/examineID.pdf and renders each PDF page to
	 * examineID_index.jpg beside it. Returns the PDF file name, or an empty string when export or
	 * the write fails first.
	 */
	@Override
	public String printReportToPDFList(Long examineID, List<JasperPrint> jasperPrints) {
		String result = "";
		String main = fileProperties.getPath();
		String pdfPath = main+"/pdf/"+examineID;
		//定义pdf存放路径
		File filePath = new File(pdfPath);
		if (!filePath.exists() && !filePath.isDirectory()) {// 检查父目录是否存在，没有话新建日期父目录文件夹
			// 创建路径
			filePath.mkdirs();
		}
		//打印的pdf文件命名
		String filename = examineID+"";
		//删除之前生成的jpg文件
		File[] oldFiles = filePath.listFiles();
		// Page images from an earlier run are deleted first, so a report that now has fewer pages
		// leaves no stale images for the caller to list. For example, 9001_0.jpg and 9001_2.jpg
		// are removed, while 9001.pdf stays.
		if(oldFiles!=null){
			for (File oldFile : oldFiles) {
				if(oldFile.getName().startsWith(filename+"_") && oldFile.getName().endsWith(".jpg")){
					oldFile.delete();
				}
			}
		}
		//文件存放目录
		String filenameTemp = pdfPath.replace("\\", "/")+"/"+filename+".pdf";
		
		//存放文件
		File file = new File(filenameTemp);
		
		ByteArrayOutputStream baos = null;
		JRPdfExporter exporter = null;
		OutputStream outputStream = null;
		try {
			baos = new ByteArrayOutputStream();
			exporter = new JRPdfExporter();
			
			// All prints in the list go into one PDF, in list order.
			exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, jasperPrints);
		
			// The report is exported to memory first, so the file on disk is touched only after
			// export has succeeded.
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
			exporter.exportReport();
			byte[] bytes = baos.toByteArray();
			
			// An existing PDF is deleted and then recreated by the FileOutputStream below; a
			// missing one is created empty first.
			if (!file.exists()) {
				//创建文件
				file.createNewFile();
			}else{
				file.delete();
			}
			
			outputStream = new FileOutputStream(file);
			//读写文件流
			outputStream.write(bytes, 0, bytes.length);
			
			// The name is set right after the write, so later page-rendering failures still count
			// as success.
			result = filename+".pdf";
			
			File pdfFile = new File(filenameTemp);
			if(pdfFile.exists()){
				Document document = new Document();
				document.setFile(filenameTemp);
				// Pages are rendered at scale 5 with no rotation, and each is written as
				// examineID_index.jpg starting at 0. For example, a two-page report gives
				// 9001_0.jpg and 9001_1.jpg.
				float scale = 5.0f;//缩放比例 
				float rotation = 0f;//旋转角度  
				for (int i = 0; i < document.getNumberOfPages(); i++) {
					BufferedImage image = (BufferedImage)document.getPageImage(i, 1, 2, rotation, scale);
					try { 
						//判断文件是否存在，若存在则删除
						String fileName = pdfPath+"/"+filename + "_" + i + ".jpg";
						File file2 = new File(fileName);
						if(file2.exists()){
							file2.delete();
						}
						
						// A write failure for one page is printed, and the loop continues with the
						// next page.
						ImageIO.write(image, "JPG", file2);
						
					} catch (IOException e) { 
						e.printStackTrace(); 
					} 
					// Releases each page image before the next page is rendered, since images at
					// scale 5 are large.
					image.flush(); 
					image = null; 
				}
				
				// Disposes the icepdf document once every page has been rendered.
				document.dispose();
			}
			
			//关闭输出流
			outputStream.flush();
			outputStream.close();
			baos.flush();
			baos.close();
			
		} catch (JRException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
	
		} finally {
			// The streams are closed again in finally; all closing steps share one try, and errors
			// there are only printed.
			try {
				outputStream.flush();
				outputStream.close();
				baos.flush();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 根据登陆名称获取签名图片
	 * @param hospitalID
	 * @param departmentID
	 * @param loginName
	 * @return
	 * @throws Exception 
	 */
	public String getSignImagePDF(Long hospitalID, Long departmentID,
			String loginName) throws Exception {
		// Stays empty unless a signature file already exists or is written during this call.
		String result = "";
		String main = fileProperties.getPath();
		//创建路径
		String signImagePath = main+"/SignImage";
		File signImageFile = new File(signImagePath);
		if(!signImageFile.exists()){
			signImageFile.mkdirs();
		}
		// The cache file is named only by login name, so the hospital and department arguments
		// matter only when the file is first created; for example, login doc01 gives
		// SignImage/doc01.jpg.
		String signImagePath2 = main+"/SignImage/"+loginName+".jpg";

		
		File signImageFile2 = new File(signImagePath2);
		// An existing file is returned without any database lookup, even if it was written for a
		// different hospital or department.
		if(!signImageFile2.exists()){
			try {
				// An empty placeholder is created before the lookup and removed again below if
				// nothing gets written.
				signImageFile2.createNewFile();
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("hospitalID", hospitalID);
				map.put("departmentID", departmentID);
				map.put("loginName", loginName);
				
				SysUserInfo sysUserInfo = generatePDFMapper.findByLoginName(map);
				// Only a user with a non-empty signature blob produces a file; a missing user or
				// an empty blob leaves result empty.
				if(sysUserInfo!=null && sysUserInfo.getSignImage()!=null && sysUserInfo.getSignImage().length>0){
					//获取签名图像二进制byte数组
					byte[] signImage = sysUserInfo.getSignImage();
					
					OutputStream outputStream = null;
					InputStream in = null;
					try {
						//定义一个IO输出，准备输出文件流
						outputStream = new FileOutputStream(signImageFile2);
						in = new ByteArrayInputStream(signImage); // 将签名数据作为输入流；
						//读写文件流
						int len = 0;
						byte[] buf = new byte[1024];
						while ((len = in.read(buf, 0, 1024)) != -1) {
							outputStream.write(buf, 0, len);
						}
						// Set only after the write loop completes, so a failed write leaves result
						// empty and the file is deleted below.
						result = signImagePath2;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(outputStream!=null){
							outputStream.flush();
							outputStream.close();
						}
						if(in!=null){
							in.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//未写入签名时删除空文件
			if("".equals(result)){
				signImageFile2.delete();
			}
		}else{
			result = signImagePath2;
		}

		return result;
	}
	
	/**
	 * 根据检查号/流水号查询报告登记表
	 * @param map
	 * @return
	 */
	public List<ExamineRegister> queryExamineRegister(Map<String, Object> map){
		// Every returned row has its code fields copied into its name fields before callers build
		// parameters from it.
		List<ExamineRegister> examineRegisterList = generatePDFMapper.queryExamineRegister(map);
		if(examineRegisterList!=null&&examineRegisterList.size()!=0){
			for (int i = 0; i < examineRegisterList.size(); i++) {
				ExamineRegister examineRegister = examineRegisterList.get(i);
				//转变成名称
				ObjectToName2(examineRegister);
			}
		}
		return examineRegisterList;
	}
	
	/**
	 * 根据findings与diagnosis字体大小动态修改模板
	 * @param jdesign
	 * @param elementValue
	 * @param fontSize
	 * @return
	 */
	public static JasperDesign dynamicGenerateReport(JasperDesign jdesign,String elementValue,int fontSize){
	    // Only the first band of the detail section is examined, and only its direct elements, so
	    // text fields nested in frames or in other bands keep their size.
	    JRBand cDetailBand = jdesign.getDetailSection().getBands()[0];//取得第一个Band
	    JRDesignBand cDetail = null;//用户存放Band的对象，在这个下面放的是可以定位的元素
	    if(cDetailBand!=null && cDetailBand instanceof JRDesignBand){//判断是否是可定位元素的Band
	        cDetail = (JRDesignBand)cDetailBand;
	    }
	     
	    JRElement[] es_detail = cDetail.getElements();//获取元素数组
	    for(int i=0;i<es_detail.length;i++){//遍历
	        JRDesignElement e = (JRDesignElement)es_detail[i];
	        //如果是文本对象
	        if(e instanceof JRDesignTextField){
	            JRDesignTextField text=(JRDesignTextField)e;//转换为文本对象
	            // Matching is by the start of the expression text, so $P{findings} also matches an
	            // expression such as $P{findings} + "" or $P{findingsNote}; with fontSize 16, each
	            // match becomes 16 points.
	            if(text.getExpression().getText().startsWith(elementValue)){
	            	System.out.println("进入更改字体");
	            	text.setFontSize((float)fontSize);//修改字体大小
	            }
	        }
	    }
	    // Returns the same design object it was given, changed in place; callers in this class
	    // ignore the return value.
	    return jdesign;
	}


	/**
	 * 将编码转换为名称
	 * @param examineRegister
	 */
	private void ObjectToName2(ExamineRegister examineRegister) {
		//暂以编码作为名称
		/* 性别 */
		examineRegister.setPatientSexName(examineRegister.getPatientSex());
		/* 年龄单位  Y年,M月,D日,H时 */
		examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
		/* 病人区域编码 */
		examineRegister.setAreaName(examineRegister.getArea());
		/* 检查系统分类编码 */
		examineRegister.setExamineTypeName(examineRegister.getExamineType());
		/* 是否留观 */
		examineRegister.setStayInsuName(examineRegister.getStayInsu());
		/* 检查项目编码 */
		examineRegister.setExamineItemName(examineRegister.getExamineItem());
		/* 检查方法 */
		examineRegister.setExaminePartName(examineRegister.getExaminePart());
		/* 登记申请部门 */
		examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
		/* 检查检验科室 */
		examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
		/* 登记检查医生 */
		examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
		/* 检查医生 */
		examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
		/* 申请医生 */
		examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
		/* 申请科室 */
		examineRegister.setReqOfficeName(examineRegister.getReqOffice());
		
		/* =====================临床诊断名称 */
		examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
		/* 过敏史名称 */
		examineRegister.setAllergic(examineRegister.getAllergic());
		
		/* =====================检查设备名称 */
		examineRegister.setModalityName(examineRegister.getModality());
		
		/* 登记来源 */
		examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());
		
		/* =====================写报告医生 */
		examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
		/* =====================修改报告医生 */
		examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
		/* =====================会诊医生 */
		examineRegister.setConsulDocName(examineRegister.getConsulDoc());
		/* =====================审核医生 */
		examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
		/* =====================修改申请人 */
		examineRegister.setReviseReqDoctorName(examineRegister.getReviseReqDoctor());
		/* =====================归档人 */
		examineRegister.setAchiveDoctorName(examineRegister.getAchiveDoctor());
		/* =====================修改人 */
		examineRegister.setModifyDoctorName(examineRegister.getModifyDoctor());
	}
	
	/**
	 * Stand-alone entry point that renders every page of a fixed PDF path to JPG files beside it,
	 * with the same scale and rotation as printReportToPDFList; nothing in this class calls it.
	 */
	public static void main(String[] args) throws Exception {
		Document document = new Document();
		document.setFile("F:\\97820.pdf");
		float scale = 5.0f;//缩放比例 
		float rotation = 0f;//旋转角度  
		for (int i = 0; i < document.getNumberOfPages(); i++) {
			BufferedImage image = (BufferedImage)document.getPageImage(i, 1, 2, rotation, scale);
			RenderedImage rendImage = image; 
			try { 
				//判断文件是否存在，若存在则删除
				String fileName = "F:\\97820"+"_" + i + ".jpg";
				File file2 = new File(fileName);
				// An existing page image is deleted before the new one is written under the same
				// name.
				if(file2.exists()){
					file2.delete();
				}
				
				ImageIO.write(rendImage, "JPG", file2);
				
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
			// Each page image is released before the next page is rendered, as in
			// printReportToPDFList.
			image.flush(); 
			image = null; 
			rendImage = null; 
		}
		
		document.dispose();
	}

}
