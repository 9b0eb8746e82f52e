/*
 * Turns one examination record into a PDF report plus one JPG per page, and answers with an XML
 * result string listing their download URLs. generatePDF parses the request, loads the record,
 * downloads its selected images and finds signature images for each doctor. It then fills a report
 * parameter map from the record, custom items, entry records, biopsy labels, structured content
 * and a marked body-diagram image. The map and image list fill a Jasper template, and
 * printReportToPDFList writes the PDF and page JPGs under the configured root path. Every file
 * location hangs off fileProperties.getPath(), and repeat runs overwrite the same per-examination
 * files.
 */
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
import java.io.PrintStream;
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

@Service
public class GeneratePDFService extends BaseService {
	/**
	 * Commons logger; every generatePDF outcome is logged both here and to the named text log
	 * through logUtil.
	 */
	private Log logger = LogFactory.getLog(GeneratePDFService.class);
	/**
	 * Mapper for every database read in this service: examination record, images, system
	 * parameters, users, custom items and structured content.
	 */
	@Resource
	private GeneratePDFMapper generatePDFMapper;
	/**
	 * Supplies the root directory under which template/, pdf/, upload/, common/, SignImage/ and
	 * Masterdraw/ are resolved.
	 */
	@Autowired
	private FileProperties fileProperties;
	/**
	 * Injected BaseService used for template names and department parameters; getStudyInfoImage
	 * instead calls the inherited findSysDepPara directly.
	 */
	@Autowired
	private BaseService baseService;
	/**
	 * Writes to self-named text log files; generatePDF passes the same log name on every call so
	 * one request's entries stay together.
	 */
	LogUtil logUtil = new LogUtil();

	/**
	 * Every exit path returns an XML string that starts with the declaration in result and carries
	 * a GenerateFile/BaseResult element with ResultCode success or fail; this method never throws.
	 */
	public String generatePDF(String xml) {
		String logName = "generatePDF";
		logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作开始,请求xml文件为：" + xml);
		logger.info("请求生成PDF及JPG文件操作开始,请求xml文件为：" + xml);
		// Starts as the XML declaration only; each branch appends the GenerateFile body to it
		// before returning.
		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		// All three identifiers come from the ParamInput element; a record can be addressed either
		// by ExamineID alone or by the HisID plus HisExamineID pair.
		String examineIDString = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineID");
		String hisID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisID");
		String hisExamineID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisExamineID");
		logUtil.writeSelfTxtFile(logName, "此次请求的号码为：" + examineIDString);
		logger.info("此次请求的号码为：" + examineIDString);
		// Requires either a non-blank ExamineID or both HIS identifiers; for example, HisID alone
		// with no ExamineID goes to the final else and gets a fail result.
		boolean paraFlag = StringUtils.isNotBlank(examineIDString)
				|| (StringUtils.isNotBlank(hisID) && StringUtils.isNotBlank(hisExamineID));
		if (paraFlag) {
			// A supplied ExamineID must parse as a long; "12a" is rejected here before any
			// database access, while the HIS-only path skips this check.
			if (StringUtils.isNotBlank(examineIDString)) {
				try {
					// The parsed value is discarded; only the NumberFormatException matters, since
					// the map below stores the original string.
					Long.valueOf(examineIDString);
				} catch (NumberFormatException e) {
					result += "<GenerateFile>";
					result += "<BaseResult>";
					result += "<ResultCode>fail</ResultCode>";
					result += "<ResultDesc>请输入正确的检查流水号!</ResultDesc>";
					result += "</BaseResult>";
					result += "</GenerateFile>";
					logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result);
					logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result);
					return result;
				}
			}
			// The query map carries all three identifiers, blank or not, and getExamineRegister
			// passes it to the mapper unchanged.
			Map<String, Object> map = Maps.newHashMap();
			map.put("examineID", examineIDString);
			map.put("hisID", hisID);
			map.put("hisExamineID", hisExamineID);
			try {
				// Also copies code fields into the record's name fields, which getParamMap reads
				// later.
				ExamineRegister examineRegister = getExamineRegister(map);
				if (examineRegister != null) {
					Long examineID = examineRegister.getExamineID();
					// Only records whose state is at least 160 get a report; anything lower
					// returns a fail result.
					if (examineRegister.getState() >= 160) {
						// Built-in default base URL used only when no System_URL parameter exists;
						// it becomes the prefix of every returned download link.
						String systemURL = "http://127.0.0.1:6001";
						SysPara sysPara = generatePDFMapper.findSysParaInfo("System_URL");
						if (sysPara != null) {
							systemURL = sysPara.getParaValue();
						}
						logUtil.writeSelfTxtFile(logName, "配置的http访问路径为：" + systemURL);
						Long hospitalID = examineRegister.getHospitalID();
						Long departmentID = examineRegister.getDepartmentID();
						// Returns only images that are selected, not flagged as deleted, and
						// present locally after download, so its size counts usable images.
						List<StudyInfoImage> studyInfoImageList = getStudyInfoImage(hospitalID, departmentID,
								examineID, examineRegister.getRegTime());
						// The write template's name, together with the usable image count and the
						// examination type and item, are the inputs used to choose the report
						// layout.
						String writeTemplateName = baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
						// 获取模版名称
						String graphicreport = getTemplateName(hospitalID, departmentID, examineRegister.getExamineType(),
								"2", examineRegister.getExamineItem(),
								studyInfoImageList.size(), writeTemplateName);
						// A null or empty template name ends the request with a fail result, the
						// same reply as a missing template file.
						if (graphicreport != null && !graphicreport.equals("")) {
							// Root directory reused below for the template path, the hospital logo
							// and the PDF output folder.
							String main = fileProperties.getPath();
							boolean flag = true;

							// A department-level PrintFontSize parameter, when present, overrides
							// both font sizes stored on the record.
							SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID, departmentID,
									"PrintFontSize");
							Integer findFontSize = examineRegister.getFindingsFontSize();
							Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
							// The parameter must be an integer string; a non-numeric value throws
							// and ends in the generic fail result from the outer catch.
							if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
								findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
								DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
							}
							// The precompiled .jasper template is used unless both sizes are known
							// and not both 14; for example, findings 16 and diagnosis 14 switch to
							// the .jrxml source so fonts can be changed before compiling, while a
							// null size keeps the .jasper path.
							if (findFontSize != null && DiagFontSize != null
									&& !(findFontSize.intValue() == 14 && DiagFontSize.intValue() == 14)) {
								flag = false;
							}
							// The path depends on flag, so a template must exist in whichever of
							// the two forms the font sizes select.
							String reportFilePath = "";
							if (flag) {
								reportFilePath = main + "/template/" + graphicreport + ".jasper";
							} else {
								reportFilePath = main + "/template/" + graphicreport + ".jrxml";
							}
							File reportFile = new File(reportFilePath);
							logUtil.writeSelfTxtFile(logName, "报告模版路径为：" + reportFilePath);
							logger.info("报告模版路径为：" + reportFilePath);
							// A template absent in the chosen form gives a fail result even if it
							// exists in the other form.
							if (reportFile.exists()) {
								List<ExamineRegister> listExamineRegister = new ArrayList<ExamineRegister>();
								List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
								// A non-null assist row supplies alternate hospital and department
								// IDs, used below as a fallback when looking up signatures.
								ReportInfoAssist reportInfoAssist = generatePDFMapper
										.findIsExistedByExamineID(examineRegister.getExamineID());
								// With an assist row, examine, write and audit doctors retry under
								// the assist's IDs when the record's own hospital and department
								// give an empty path; consultation and revise doctors are looked
								// up once either way.
								if (reportInfoAssist != null) {
									// Returns a local JPG path for the doctor's signature or an
									// empty string when no image could be found or written.
									String examineDoctorImage = getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
									if (examineDoctorImage == null || examineDoctorImage == "") {
										// Examine and write doctors fall back to the assist's aE
										// IDs, while the audit doctor below uses the aA IDs.
										examineDoctorImage = getSignImagePDF(reportInfoAssist.getaEHospitalID(),
												reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctor());
									}
									examineRegister.setExamineDoctorImage(examineDoctorImage);
									String writeDoctorImage = getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
									if (writeDoctorImage == null || writeDoctorImage == "") {
										writeDoctorImage = getSignImagePDF(reportInfoAssist.getaEHospitalID(),
												reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctor());
									}
									examineRegister.setWriteDoctorImage(writeDoctorImage);
									String auditDoctorImage = getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getAuditDoctor());
									if (auditDoctorImage == null || auditDoctorImage == "") {
										auditDoctorImage = getSignImagePDF(reportInfoAssist.getaAHospitalID(),
												reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctor());
									}
									examineRegister.setAuditDoctorImage(auditDoctorImage);
									examineRegister.setConsulDocImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
									examineRegister.setReviseDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
								} else {
									// Without an assist row each signature is looked up only under
									// the record's own hospital and department.
									examineRegister.setExamineDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));
									examineRegister.setWriteDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getWriteDoctor()));
									examineRegister.setAuditDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getAuditDoctor()));
									examineRegister.setConsulDocImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
									examineRegister.setReviseDoctorImage(getSignImagePDF(examineRegister.getHospitalID(),
											examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
								}
								// Built after the signature paths are set on the record, because
								// getParamMap copies those image fields into the map.
								Map<String, Object> paramMap = getParamMap(examineRegister);
								// The template reads the hospital logo from this fixed file under
								// the common folder.
								paramMap.put("hospitalLogo", main + "/common/hospitallogo.jpg");
								// This list becomes the Jasper data source, so the detail band
								// repeats once per image entry.
								List<ImagePicture> listImg = getImagePictureList(studyInfoImageList, reportFilePath);
								// Also exposes the images as parameters; both this call and the
								// list above take reportFilePath along with the images.
								putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);
								listExamineRegister.add(examineRegister);

								// Shared filter for the three queries below: examination,
								// hospital, department, type and item.
								Map<String, Object> map2 = new HashMap<String, Object>();
								map2.put("examineID", examineRegister.getExamineID());
								map2.put("hospitalID", examineRegister.getHospitalID());
								map2.put("departmentID",
										examineRegister.getDepartmentID());
								map2.put("examineType", examineRegister.getExamineType());
								map2.put("examineItem", examineRegister.getExamineItem());
								// 自定义项
								List<StudyInfoCustomItem> studyInfoCustomItemList = generatePDFMapper
										.findCustomItemList(map2);
								// Adds the custom items to the parameter map before the structured
								// content is merged in.
								putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
								// 条目录入记录
								List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = generatePDFMapper
										.findListerizeRecordList(map2);
								// Adds the entry records to the parameter map.
								putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
								// 活检标签信息
								List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = generatePDFMapper
										.findBiopsylabelInfoList(map2);
								// Adds the biopsy label data to the parameter map.
								putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);

								// Path of the marked body-diagram image, or an empty string when
								// no diagram applies to these images.
								String masterdrawPath = (studyInfoImageList == null ? ""
										: findMasterdrawManagerSelf(examineRegister, studyInfoImageList));
								paramMap.put("masterdrawPath", masterdrawPath);
								// 获取结构化内容
								paramMap.putAll(getStudyInfoStructure(examineRegister.getExamineID()));
								// Rows come from the image list while every other value comes from
								// paramMap.
								JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
								JasperPrint jasperPrint = null;
								// The .jasper path fills directly from the file; the .jrxml path
								// loads, adjusts fonts and compiles on every request.
								if (flag) {
									jasperPrint = JasperFillManager.fillReport(reportFilePath, paramMap, dataSource);
								} else {
									// Font changes apply only to detail-band text fields whose
									// expressions start with the findings or diagnosis parameter.
									JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
									dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
									dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
									JasperReport jreport = JasperCompileManager.compileReport(jdesign);
									jasperPrint = JasperFillManager.fillReport(jreport, paramMap, dataSource);
								}
								// A single print goes into the list; printReportToPDFList exports
								// all prints in the list into one PDF.
								jasperPrints.add(jasperPrint);
								// Returns the PDF file name, for example 12345.pdf for examination
								// 12345, or an empty string when export or writing failed.
								String PDFPath = printReportToPDFList(examineID, jasperPrints);
								// An empty name means no PDF was written and leads to the fail
								// result in the else branch.
								if (PDFPath != null && !PDFPath.equals("")) {
									result += "<GenerateFile>";
									result += "<BaseResult>";
									result += "<ResultCode>success</ResultCode>";
									result += "<ResultDesc>生成成功!</ResultDesc>";
									result += "</BaseResult>";
									result += "<ReturnFile>";
									// The download link embeds the absolute server-side path of
									// the PDF as the filepath query value after the configured
									// base URL.
									PDFPath = systemURL + "/HttpDownLoad/pdfView?view=1&filepath="
											+ fileProperties.getPath() + "/pdf/" + examineID + "/" + PDFPath;
									result += "<pdfPath>" + PDFPath + "</pdfPath>";
									result += "<JPGPathList>";
									// The same folder printReportToPDFList wrote into, so its JPG
									// pages are listed here.
									String path = main + "/pdf/" + examineID;
									File filePath = new File(path);
									File[] fileArr = filePath.listFiles();

									// Every file ending in jpg in the examination folder is
									// listed, in the order listFiles returns them, which is not
									// guaranteed to be page order.
									for (int i = 0; i < fileArr.length; i++) {
										File file = fileArr[i];
										String fileName = file.getName();
										// Matches names ending in jpg such as 12345_0.jpg; the PDF
										// itself is skipped.
										if (fileName.endsWith("jpg")) {
											String jpgPath = systemURL + "/HttpDownLoad/downLoad?view=1&filepath="
													+ fileProperties.getPath() + "/pdf/" + examineID + "/" + fileName;
											result += "<JPGPath>";
											result += "<Path>" + jpgPath + "</Path>";
											result += "</JPGPath>";
										}
									}

									result += "</JPGPathList>";
									result += "</ReturnFile>";
									result += "</GenerateFile>";
									logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
									logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
									return result;
								} else {
									result += "<GenerateFile>";
									result += "<BaseResult>";
									result += "<ResultCode>fail</ResultCode>";
									result += "<ResultDesc>生成文件失败!</ResultDesc>";
									result += "</BaseResult>";
									result += "</GenerateFile>";
									logUtil.writeSelfTxtFile(logName, "失败信息：生成文件失败!");
									logger.info("失败信息：生成文件失败!");
									logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
									logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
									return result;
								}
							} else {
								// Template name was found but the file for the chosen form is
								// missing.
								result += "<GenerateFile>";
								result += "<BaseResult>";
								result += "<ResultCode>fail</ResultCode>";
								result += "<ResultDesc>对应数据模版不存在!</ResultDesc>";
								result += "</BaseResult>";
								result += "</GenerateFile>";
								logUtil.writeSelfTxtFile(logName, "失败信息：对应数据模版不存在!");
								logger.info("失败信息：对应数据模版不存在!");
								logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
								logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
								return result;
							}
						} else {
							// No template name was resolved for this examination.
							result += "<GenerateFile>";
							result += "<BaseResult>";
							result += "<ResultCode>fail</ResultCode>";
							result += "<ResultDesc>对应数据模版不存在!</ResultDesc>";
							result += "</BaseResult>";
							result += "</GenerateFile>";
							logUtil.writeSelfTxtFile(logName, "失败信息：对应数据模版不存在!");
							logger.info("失败信息：对应数据模版不存在!");
							logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
							logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
							return result;
						}
					} else {
						// The record exists but its state is below the required level.
						result += "<GenerateFile>";
						result += "<BaseResult>";
						result += "<ResultCode>fail</ResultCode>";
						result += "<ResultDesc>该患者检查报告未完成!</ResultDesc>";
						result += "</BaseResult>";
						result += "</GenerateFile>";
						logUtil.writeSelfTxtFile(logName, "失败信息：该患者检查报告未完成!");
						logger.info("失败信息：该患者检查报告未完成!");
						logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
						logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
						return result;
					}
				} else {
					// No record matched the given identifiers.
					result += "<GenerateFile>";
					result += "<BaseResult>";
					result += "<ResultCode>fail</ResultCode>";
					result += "<ResultDesc>该记录不存在!</ResultDesc>";
					result += "</BaseResult>";
					result += "</GenerateFile>";
					logUtil.writeSelfTxtFile(logName, "失败信息：该记录不存在!");
					logger.info("失败信息：该记录不存在!");
					logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
					logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
					return result;
				}
			} catch (Exception e) {
				// Any exception from lookup, download, fill or compile ends here; the full stack
				// trace goes to the text log via getException.
				result += "<GenerateFile>";
				result += "<BaseResult>";
				result += "<ResultCode>fail</ResultCode>";
				result += "<ResultDesc>数据异常，请联系管理员!</ResultDesc>";
				result += "</BaseResult>";
				result += "</GenerateFile>";
				logUtil.writeSelfTxtFile(logName, "错误信息：" + getException(e));
				logger.info("错误信息：", e);
				logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
				logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
				return result;
			}
		} else {
			// Neither a usable ExamineID nor both HIS identifiers were supplied.
			result += "<GenerateFile>";
			result += "<BaseResult>";
			result += "<ResultCode>fail</ResultCode>";
			result += "<ResultDesc>请输入检查流水号!</ResultDesc>";
			result += "</BaseResult>";
			result += "</GenerateFile>";
			logUtil.writeSelfTxtFile(logName, "失败信息：请输入检查流水号!");
			logger.info("失败信息：请输入检查流水号!");
			logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
			logger.info("请求生成PDF及JPG文件操作结束，结果为：" + result + "\r\n\r\n");
			return result;
		}
	}

	/**
	 * Builds parameters for structured report content: one entry per cell keyed by structure,
	 * column and row, plus a marker entry set to 1 for each structure ID listed on the report.
	 */
	public Map<String, Object> getStudyInfoStructure(Long examineID) {
		Map<String, Object> map = Maps.newHashMap();

		ReportInfo reportInfo = generatePDFMapper.getReportInfoByID(examineID);
		// Comma-separated list of structure IDs; for example "3,7" gives ["3","7"], and a blank
		// value gives an empty list.
		String structureID = reportInfo.getStructureIDs();
		List<String> structureIDs = Lists.newArrayList();
		if (StringUtils.isNotBlank(structureID)) {
			structureIDs = Arrays.asList(structureID.split(","));
		}
		// The null first argument and the ID list filter which stored structure items are returned
		// for this examination.
		List<SysStructureItem> vos = generatePDFMapper.getStudyInfoStructure(null, examineID,structureIDs);
		if (vos != null && vos.size() > 0) {
			vos.forEach(r -> {
				String value = r.getDefaultValue();
				if (StringUtils.isNotBlank(value)) {
					// Strips tags first, for example "<b>x</b>" becomes "x", then swaps the
					// checkbox symbols and finally decodes &lt; and &gt;; decoding last keeps
					// escaped angle brackets as text instead of having them removed as tags.
					value=value.replaceAll("<((?![<|>]).)+?>", "").replaceAll("☑", "√")
							.replaceAll("☐", "□").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
				} else {
					value = "";
				}
				// Key format is structureID_colIndex_rowIndex, for example "7_2_3", so the
				// template refers to a cell by that name; a blank value is stored as an empty
				// string.
				map.put(r.getStructureID() + "_" + r.getColIndex() + "_" + r.getRowIndex(), value);
			});
		}

		// Each listed structure ID maps to 1, letting the template test whether that structure is
		// present; generatePDF merges this map last, so these keys override earlier parameters
		// with the same names.
		structureIDs.stream().forEach(r -> map.put(r, 1));
		return map;
	}

	/**
	 * Produces a body-diagram image marked with each image's position and number and returns its
	 * path, or an empty string when no diagram record is found.
	 */
	public String findMasterdrawManagerSelf(ExamineRegister examineRegister, List<StudyInfoImage> studyInfoImageList)
			throws Exception {
		String main = fileProperties.getPath();
		// Stays 0 when no image carries a diagram ID, and then the lookup below is made with ID 0.
		Long masterdrawManagerID = new Long(0);
		String markImagePath = "";
		String coordinateAndOrganNumber;// 坐标与身体编号
		String coordinate;
		String organNumber;
		int x;// x坐标
		int y;// y坐标
		// Each entry is "coordinate;organNumber", split apart again in the drawing loop.
		List<String> coordinateList = new ArrayList<String>();
		int i = 0;
		// The first non-null diagram ID wins; later images only contribute markers.
		for (; i < studyInfoImageList.size(); i++) {
			StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
			if (studyInfoImage.getMasterdrawManagerID() != null) {
				if (masterdrawManagerID == 0) {
					masterdrawManagerID = studyInfoImage.getMasterdrawManagerID();
				}
				// Markers need both a coordinate and an organ number; an image missing either is
				// skipped but can still supply the diagram ID.
				if (studyInfoImage.getOrganNumber() != null && !studyInfoImage.getOrganNumber().equals("")
						&& studyInfoImage.getCoordinate() != null && !studyInfoImage.getCoordinate().equals("")) {
					coordinateList.add(studyInfoImage.getCoordinate() + ";" + studyInfoImage.getOrganNumber());
				}
			}
		}
		// A null result skips all file work and returns the empty markImagePath.
		MasterdrawManager masterdrawManager = generatePDFMapper.findByImageID(masterdrawManagerID);
		if (masterdrawManager != null) {
			// Sets imageSrc to an existing per-examination drawing or a cached copy of the stored
			// picture bytes.
			getMasterdrawManagerPicture(masterdrawManager, examineRegister);
			if (masterdrawManager.getImageSrc() != null && !masterdrawManager.getImageSrc().equals("")) {
				markImagePath = masterdrawManager.getImageSrc();

				File file = new File(markImagePath);
				// Either way the marked output goes to the patient diagram folder under pdf, named
				// by examination ID, for example 12345.jpg.
				if (!file.exists()) {
					markImagePath = fileProperties.getPath() + "/pdf/患者样图/" + examineRegister.getExamineID() + ".jpg";
				} else {
					// The source is copied afresh on every call, so markers are drawn on a clean
					// copy and do not pile up across repeated requests.
					markImagePath = fileProperties.getPath() + "/pdf/患者样图/" + examineRegister.getExamineID() + ".jpg";

					File pathFile = new File(markImagePath);
					// An old copy is deleted first; otherwise the folder is created and an empty
					// target file made for the copy.
					if (pathFile.exists()) {
						pathFile.delete();
					} else {
						String path2 = fileProperties.getPath() + "/pdf/患者样图";
						File pathFile2 = new File(path2);
						if (!pathFile2.exists()) {
							pathFile2.mkdirs();
						}
						pathFile.createNewFile();
					}

					nioTransferCopy(file, pathFile);

				}

				// Marker icon stamped at each coordinate.
				String markPointPath = main + "/common/markPoint.png";
				// When the imageSrc file is absent, the stored picture bytes are written to the
				// output path instead of copying.
				if (!file.exists()) {
				OutputStream outputStream = null;
				InputStream in = null;
				try {
					byte[] signImage = masterdrawManager.getPicture();
					outputStream = new FileOutputStream(markImagePath);
					in = new ByteArrayInputStream(signImage);
					int len = 0;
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

				// Each pair draws the marker icon and then the organ number beside it on the same
				// output file.
				for (i = 0; i < coordinateList.size(); i++) {
					coordinateAndOrganNumber = coordinateList.get(i);
					coordinate = coordinateAndOrganNumber.split(";")[0];
					organNumber = coordinateAndOrganNumber.split(";")[1];
					// The marker is drawn 12 pixels up and left of the stored point; "100,200"
					// gives x 88 and y 188, and the number is drawn at x 92.
					x = Integer.parseInt(coordinate.split(",")[0]) - 12;
					y = Integer.parseInt(coordinate.split(",")[1]) - 12;
					// Marker drawn at 0.7 alpha onto the output image.
					ImageUtils.pressImage(markImagePath, markPointPath, x, y, 0.7F);
					// Organ number text drawn in black beside the marker with the same 0.7 alpha.
					ImageUtils.pressText(markImagePath, organNumber, "", 3, 17, Color.BLACK, x + 4, y, 0.7F);// 写文字
				}
			}
		}
		// Path of the marked copy, or an empty string when no diagram record or image source was
		// found.
		return markImagePath;
	}

	/**
	 * Points imageSrc at an image file for this diagram: the per-examination masterdraw file when
	 * it exists, otherwise a cache file written from the stored picture bytes.
	 */
	@Override
	public void getMasterdrawManagerPicture(MasterdrawManager masterdrawManager, ExamineRegister examineRegister) {
		String main = fileProperties.getPath();
		// Substring positions 0-4, 5-7 and 8-10 assume the formatted date starts with year, month
		// and day at those offsets.
		String regTime = DateUtil.dateToString(examineRegister.getRegTime());
		String year = regTime.substring(0, 4);
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		// Same year/month/day/examineID layout used by getStudyInfoImage under upload.
		String regPath = year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
		String fileName = examineRegister.getExamineID() + "-" + year + "-" + month + "-" + day + ".jpg";
		String signImagePath = fileProperties.getPath() + "/upload/" + regPath + "/masterdraw/" + fileName;
		File filePath = new File(signImagePath);
		// An existing per-examination drawing takes priority over the stored picture bytes.
		if (filePath.exists()) {
			masterdrawManager.setImageSrc(signImagePath);
		} else {
			// With no file and no picture bytes, imageSrc is left unchanged.
			if (masterdrawManager.getPicture() != null && masterdrawManager.getPicture().length > 0) {

				// Cache file keyed by diagram image ID, shared by every examination using the same
				// diagram.
				signImagePath = main + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
				File file = new File(signImagePath);
				if (!file.exists()) {
					String path = main + "/Masterdraw";
					File file2 = new File(path);
					if (!file2.exists()) {
						file2.mkdirs();
					}
					// The bytes are written only when this cache file did not yet exist; an
					// existing cache is reused as is.
					signImagePath = main + "/Masterdraw/" + masterdrawManager.getImageID() + ".jpg";
					File file3 = new File(signImagePath);
					if (!file3.exists()) {
						try {
							file3.createNewFile();
						} catch (IOException e) {
							throw new ServiceException("创建文件失败！");
						}
					}
					OutputStream outputStream = null;
					InputStream in = null;

					// Write errors are printed rather than thrown, yet imageSrc is still set to
					// the cache path below.
					try {
						byte[] signImage = masterdrawManager.getPicture();
						outputStream = new FileOutputStream(signImagePath);
						in = new ByteArrayInputStream(signImage);
						int len = 0;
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
						if (outputStream != null) {
							try {
								outputStream.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
				// Set whether the cache was just written or already present.
				masterdrawManager.setImageSrc(signImagePath);
			}
		}
	}

	/**
	 * Copies the whole source file over the target using a channel transfer; IOExceptions are
	 * printed, and only failures while closing escape as exceptions.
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
			// One transfer from position 0 for the full source size; FileOutputStream has already
			// truncated the target.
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
	 * Flattens the record into template parameters; most values are concatenated with an empty
	 * string, so they arrive as text and a null field becomes the text null, while date-like
	 * fields are passed as their own objects.
	 */
	public Map<String, Object> getParamMap(ExamineRegister examineRegister) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Several *Name keys receive the same value as their code key, mirroring the copying in
		// ObjectToName2.
		map.put("pUID", examineRegister.getPuid() + "");
		map.put("hisID", examineRegister.getHisID() + "");
		map.put("patientID", examineRegister.getPatientID() + "");
		map.put("cardType", examineRegister.getCardType() + "");
		map.put("cardTypeName", examineRegister.getCardType() + "");
		map.put("cardNo", examineRegister.getCardNo() + "");
		map.put("insuranceCardNo", examineRegister.getInsuranceCardNo() + "");
		map.put("patientName", examineRegister.getPatientName() + "");
		map.put("chineseName", examineRegister.getChineseName() + "");
		map.put("birthdate", examineRegister.getBirthdate() + "");
		map.put("patientSex", examineRegister.getPatientSex() + "");
		map.put("patientSexName", examineRegister.getPatientSexName() + "");
		map.put("identityCard", examineRegister.getIdentityCard() + "");
		map.put("insuKind", examineRegister.getInsuKind() + "");
		map.put("insuKindName", examineRegister.getInsuKind() + "");
		map.put("phone", examineRegister.getPhone() + "");
		map.put("married", examineRegister.getMarried() + "");
		map.put("marriedName", examineRegister.getMarried() + "");
		map.put("patientIdentity", examineRegister.getPatientIdentity() + "");
		map.put("patientIdentityName", examineRegister.getPatientIdentity() + "");
		map.put("address", examineRegister.getAddress() + "");
		map.put("company", examineRegister.getCompany() + "");
		map.put("allergic", examineRegister.getAllergic() + "");
		map.put("description", examineRegister.getDescription() + "");
		map.put("examineID", examineRegister.getExamineID() + "");
		map.put("hospitalID", examineRegister.getHospitalID() + "");
		// Hospital and department names come from lookup helpers rather than from the record.
		map.put("hospitalName", getSysHospitalContent(examineRegister.getHospitalID()));
		map.put("departmentID", examineRegister.getDepartmentID() + "");
		map.put("departmentName", getSysDepartmentContent(examineRegister.getDepartmentID()));
		// An age of 0 blanks age, ageUnit and ageUnitName together.
		map.put("age", (examineRegister.getAge() != 0 ? examineRegister.getAge() + "" : ""));
		map.put("ageUnit", (examineRegister.getAge() != 0 ? examineRegister.getAgeUnit() : ""));
		map.put("ageUnitName", (examineRegister.getAge() != 0 ? examineRegister.getAgeUnit() : ""));
		map.put("accessionNumber", examineRegister.getAccessionNumber() + "");
		map.put("outPatientNo", examineRegister.getOutPatientNo() + "");
		map.put("inPatientNo", examineRegister.getInPatientNo() + "");
		map.put("area", examineRegister.getArea() + "");
		map.put("areaName", examineRegister.getAreaName() + "");
		map.put("bedNo", examineRegister.getBedNo() + "");
		map.put("patientType", examineRegister.getPatientType() + "");
		map.put("patientTypeName", examineRegister.getPatientType() + "");
		map.put("examineType", examineRegister.getExamineType() + "");
		map.put("examineTypeName", examineRegister.getExamineTypeName() + "");
		map.put("stayInsu", examineRegister.getStayInsu() + "");
		map.put("stayInsuName", examineRegister.getStayInsuName() + "");
		map.put("examineItem", examineRegister.getExamineItem() + "");
		map.put("examineItemName", examineRegister.getExamineItemName() + "");
		map.put("examinePart", examineRegister.getExaminePart() + "");
		map.put("examinePartName", examineRegister.getExaminePart() + "");
		map.put("examinePartCount", examineRegister.getExaminePartCount() + "");
		map.put("regExamineRoom", examineRegister.getRegExamineRoom() + "");
		map.put("regExamineRoomName", examineRegister.getRegExamineRoomName() + "");
		map.put("examineRoom", examineRegister.getExamineRoom() + "");
		map.put("examineRoomName", examineRegister.getExamineRoomName() + "");
		map.put("regExamineDoctor", examineRegister.getRegExamineDoctor() + "");
		map.put("regExamineDoctorName", examineRegister.getRegExamineDoctorName() + "");
		map.put("examineDoctorID", examineRegister.getExamineDoctorID() + "");
		map.put("examineDoctor", examineRegister.getExamineDoctor() + "");
		map.put("examineDoctorName", examineRegister.getExamineDoctorName() + "");
		map.put("reqOffice", examineRegister.getReqOffice() + "");
		map.put("reqOfficeName", examineRegister.getReqOfficeName() + "");
		map.put("reqDoctorPhone", examineRegister.getReqDoctorPhone() + "");
		map.put("reqDoctor", examineRegister.getReqDoctor() + "");
		map.put("reqDoctorName", examineRegister.getReqDoctorName() + "");
		map.put("examineFees", examineRegister.getExamineFees() + "");
		map.put("chargeFlag", examineRegister.getChargeFlag() + "");
		map.put("chargeFlagName", examineRegister.getChargeFlagName() + "");
		map.put("greenPass", examineRegister.getGreenPass() + "");
		map.put("greenPassName", examineRegister.getGreenPass() + "");
		map.put("clinicDiagnose", examineRegister.getClinicDiagnose() + "");
		map.put("medicalRecord", examineRegister.getMedicalRecord() + "");
		// Examination start is passed only when non-empty; otherwise the parameter is null.
		map.put("examineStart",(examineRegister.getExamineStart() != null
				&& !examineRegister.getExamineStart().equals("")? examineRegister.getExamineStart():null) );
		map.put("examineEnd", examineRegister.getExamineEnd());
		map.put("modality", examineRegister.getModality() + "");
		map.put("modalityName", examineRegister.getModalityName() + "");
		map.put("traceFlag", examineRegister.getTraceFlag() + "");
		map.put("tracePhone", examineRegister.getTracePhone() + "");
		map.put("traceResult", examineRegister.getTraceResult() + "");
		map.put("traceConfirm", examineRegister.getTraceConfirm() + "");
		map.put("isDeveloped", examineRegister.getIsDeveloped() + "");
		map.put("isDevelopedName", examineRegister.getIsDeveloped() + "");
		map.put("priority", examineRegister.getPriority() + "");
		map.put("imageState", examineRegister.getImageState() + "");
		map.put("imageStateName", examineRegister.getImageState() + "");
		map.put("volumeLabel", examineRegister.getVolumeLabel());
		map.put("registerSource", examineRegister.getRegisterSource());
		map.put("registerSourceName", examineRegister.getRegisterSource());
		map.put("hasCaseDiagnosis", examineRegister.getHasCaseDiagnosis() + "");
		map.put("state", examineRegister.getState() + "");
		map.put("stateName", examineRegister.getState() + "");
		map.put("regTime", examineRegister.getRegTime());
		map.put("registerID", examineRegister.getRegisterID() + "");
		map.put("register", examineRegister.getRegister() + "");
		map.put("registerName", examineRegister.getRegister() + "");
		map.put("studyExID", examineRegister.getStudyExID() + "");
		map.put("examineDT", examineRegister.getExamineDT());
		map.put("precontract", examineRegister.getPrecontract() + "");
		map.put("prefixQueueNo", examineRegister.getPrefixQueueNo() + "");
		map.put("prefixQueue", examineRegister.getPrefixQueue() + "");
		map.put("queueNo", examineRegister.getQueueNo() + "");
		map.put("afternoonExam", examineRegister.getAfternoonExam() + "");
		map.put("afternoonExamName", examineRegister.getAfternoonExamName() + "");
		map.put("haveCall", examineRegister.getHaveCall() + "");
		map.put("haveCallName", examineRegister.getHaveCallName() + "");
		map.put("precontractDT", examineRegister.getPrecontractDT());
		map.put("specialFlag", examineRegister.getSpecialFlag() + "");
		map.put("regSource", examineRegister.getRegSource() + "");
		map.put("regSourceName", examineRegister.getRegSource() + "");
		map.put("reMark", examineRegister.getReMark() + "");
		map.put("writeStart", examineRegister.getWriteStart());
		map.put("writeEnd", examineRegister.getWriteEnd());
		map.put("writeDoctorID", examineRegister.getWriteDoctorID());
		map.put("writeDoctor", examineRegister.getWriteDoctor() + "");
		map.put("writeDoctorName", examineRegister.getWriteDoctorName() + "");
		map.put("consulDocID", examineRegister.getConsulDocID() + "");
		map.put("consulDoc", examineRegister.getConsulDoc() + "");
		map.put("consulDocName", examineRegister.getConsulDocName() + "");
		map.put("auditStart", examineRegister.getAuditStart());
		map.put("auditEnd", examineRegister.getAuditEnd());
		map.put("auditDoctorID", examineRegister.getAuditDoctorID() + "");
		map.put("auditDoctor", examineRegister.getAuditDoctor() + "");
		map.put("auditDoctorName", examineRegister.getAuditDoctorName() + "");
		map.put("reviseRequest", examineRegister.getReviseRequest() + "");
		map.put("reviseReqDoctorID", examineRegister.getReviseReqDoctorID() + "");
		map.put("reviseReqDoctor", examineRegister.getReviseReqDoctor() + "");
		map.put("reviseReqDoctorName", examineRegister.getReviseReqDoctorName() + "");
		map.put("reviseStart", examineRegister.getReviseStart());
		map.put("reviseEnd", examineRegister.getReviseEnd());
		map.put("reviseDoctorID", examineRegister.getReviseDoctorID() + "");
		map.put("reviseDoctor", examineRegister.getReviseDoctor() + "");
		map.put("reviseDoctorName", examineRegister.getReviseDoctorName() + "");
		map.put("achiveStart", examineRegister.getAchiveStart());
		map.put("achiveEnd", examineRegister.getAchiveEnd());
		map.put("achiveDoctorID", examineRegister.getAchiveDoctorID() + "");
		map.put("achiveDoctor", examineRegister.getAchiveDoctor() + "");
		map.put("achiveDoctorName", examineRegister.getAchiveDoctorName() + "");
		map.put("modifyDatetime", examineRegister.getModifyDatetime());
		map.put("modifyDoctorID", examineRegister.getModifyDoctorID() + "");
		map.put("modifyDoctor", examineRegister.getModifyDoctor() + "");
		map.put("modifyDoctorName", examineRegister.getModifyDoctorName() + "");
		map.put("recordDT", examineRegister.getRecordDT());
		map.put("recordPersonID", examineRegister.getRecordPersonID() + "");
		map.put("recordPerson", examineRegister.getRecordPerson() + "");
		map.put("recordPersonName", examineRegister.getRecordPerson() + "");
		map.put("shorthandKeyWord", examineRegister.getShorthandKeyWord() + "");
		map.put("findingsFontSize", examineRegister.getFindingsFontSize() + "");
		map.put("writeTemplateID", examineRegister.getWriteTemplateID() + "");
		map.put("writeTemplateName", examineRegister.getWriteTemplateName() + "");
		// Findings, diagnosis and advice collapse double spaces; replace works on non-overlapping
		// pairs, so four spaces become two, and null or empty gives an empty string.
		map.put("findings", (examineRegister.getFindings() != null && !examineRegister.getFindings().equals("") ? examineRegister.getFindings().replace("  ", " ") : ""));
		map.put("diagnosisFontSize", examineRegister.getDiagnosisFontSize() + "");
		map.put("diagnosis", (examineRegister.getDiagnosis() != null && !examineRegister.getDiagnosis().equals("") ? examineRegister.getDiagnosis().replace("  ", " ") : ""));
		map.put("surgerySight", examineRegister.getSurgerySight() + "");
		map.put("docAdvice", (examineRegister.getDocAdvice() != null && !examineRegister.getDocAdvice().equals("") ? examineRegister.getDocAdvice().replace("  ", " ") : ""));
		map.put("pathologyNO", examineRegister.getPathologyNO() + "");
		map.put("caseDiagnosis", examineRegister.getCaseDiagnosis() + "");
		map.put("pathologyAudit", examineRegister.getPathologyAudit() + "");
		map.put("pathologyAuditName", examineRegister.getPathologyAuditName() + "");
		map.put("caseType", examineRegister.getCaseType() + "");
		map.put("caseTypeName", examineRegister.getCaseType() + "");
		map.put("caseResult", examineRegister.getCaseResult() + "");
		map.put("patientFlag", examineRegister.getPatientFlag() + "");
		map.put("patientFlagName", examineRegister.getPatientFlagName() + "");
		map.put("hPValue", examineRegister.getHPValue() + "");
		map.put("isMasculine", examineRegister.getIsMasculine() + "");
		map.put("isMasculineName", examineRegister.getIsMasculine() + "");
		map.put("printFlag", examineRegister.getPrintFlag() + "");
		map.put("printFlagName", examineRegister.getPrintFlag() + "");
		map.put("printCount", examineRegister.getPrintCount() + "");
		map.put("reportLockFlag", examineRegister.getReportLockFlag() + "");
		map.put("reportLockFlagName", examineRegister.getReportLockFlag() + "");
		map.put("reportFlag", examineRegister.getReportFlag() + "");
		map.put("reportFlagName", examineRegister.getReportFlagName() + "");
		map.put("rewriteReason", examineRegister.getRewriteReason() + "");
		map.put("appendExamineStart", examineRegister.getAppendExamineStart() + "");
		map.put("appendExamineEnd", examineRegister.getAppendExamineEnd() + "");
		// Signature paths set by generatePDF; a missing signature is an empty string.
		map.put("examineDoctorImage", examineRegister.getExamineDoctorImage() + "");
		map.put("writeDoctorImage", examineRegister.getWriteDoctorImage() + "");
		map.put("consulDocImage", examineRegister.getConsulDocImage() + "");
		map.put("auditDoctorImage", examineRegister.getAuditDoctorImage() + "");
		map.put("reviseDoctorImage", examineRegister.getReviseDoctorImage() + "");
		map.put("reportTitle", examineRegister.getReportTitle() + "");
		map.put("reportTitleName", examineRegister.getReportTitle() + "");
		map.put("endoscapicNO", examineRegister.getEndoscapicNO() + "");
		return map;
	}

	/**
	 * Formats the date and delegates to the string version.
	 */
	public List<StudyInfoImage> getStudyInfoImage(Long hospitalID, Long departmentID, Long examineID, Date regTime) {
		return getStudyInfoImage(hospitalID, departmentID, examineID, DateUtil.dateToString(regTime));
	}

	/**
	 * Downloads each selected, not-deleted image of the examination into
	 * upload/<year>/<month>/<day>/<examineID> under the root and returns those present locally,
	 * each with its local file path set.
	 */
	public List<StudyInfoImage> getStudyInfoImage(Long hospitalID, Long departmentID, Long examineID, String regTime) {
		List<StudyInfoImage> resultList = new ArrayList<StudyInfoImage>();
		String main = fileProperties.getPath();

		String mainCommon = "upload";
		// 年，月，日
		String year = regTime.substring(0, 4);
		// Month and day come from fixed positions, so the string must be at least 10 characters
		// long.
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		// Local folder layout shared with getMasterdrawManagerPicture.
		String regPath = year + "/" + month + "/" + day + "/" + examineID;

		String joinPath = mainCommon + "/" + regPath;
		String allPath = main + "/" + joinPath;
		File allFile = new File(allPath);
		// The folder is created before downloading so downloads can write straight into it.
		if (!allFile.exists() && !allFile.isDirectory()) {
			allFile.mkdirs();
		}
		// Department SharedDirectory parameter is the base of each image's remote source path.
		SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "SharedDirectory");
		String commonPath = sysDepPara == null ? null : sysDepPara.getParaValue();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineID", examineID);
		List<StudyInfoImage> studyInfoImageList = generatePDFMapper.findImageAll(map);
		for (int i = 0; i < studyInfoImageList.size(); i++) {
			StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
			// Only rows with both flags equal to 1 are used; all others are ignored.
			if (studyInfoImage.getSelectedFlag() == 1 && studyInfoImage.getDelFlag() == 1) {
				// Backslashes become forward slashes so the joined source path uses one separator.
				String absoluteDir = studyInfoImage.getAbsoluteDir().replace("\\", "/");
				String relativeFileName = studyInfoImage.getRelativeFileName();
				// Source is shared directory, then absolute directory, then relative file name.
				String path = commonPath + "/" + absoluteDir + "/" + relativeFileName;
				String downloadDir = allPath + "/" + relativeFileName;
				File file = new File(downloadDir);
				// An already downloaded file is reused; a download failure is printed and the
				// image is dropped by the check below.
				if (!file.exists()) {
					try {
						HttpDownload.downLoadSelf(path, downloadDir);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Rechecked after download so only images really on disk reach the report.
				File resultFile = new File(downloadDir);
				if (resultFile.exists()) {
					studyInfoImage.setFilePath(downloadDir);
					resultList.add(studyInfoImage);
				}

			}
		}
		return resultList;
	}

	/**
	 * Exports the prints to pdf/<examineID>/<examineID>.pdf under the root, renders each page to
	 * <examineID>_<page>.jpg beside it, and returns the PDF file name or an empty string on
	 * failure.
	 */
	@Override
	public String printReportToPDFList(Long examineID, List<JasperPrint> jasperPrints) {
		String result = "";
		String main = fileProperties.getPath();
		// 本地存储
		String pdfPath = main + "/pdf/" + examineID;
		// Creates the per-examination folder that generatePDF later lists for JPGs.
		File filePath = new File(pdfPath);
		if (!filePath.exists() && !filePath.isDirectory()) {
			filePath.mkdirs();
		}

		// 定义本地存储路径
		String filename = examineID + "";
		// Fixed file name per examination, so each run replaces the previous PDF.
		String filenameTemp = pdfPath.replace("\\", "/") + "/" + filename + ".pdf";
		File file = new File(filenameTemp);

		ByteArrayOutputStream baos = null;
		JRPdfExporter exporter = null;
		// 本地存储
		OutputStream outputStream = null;
		try {
			// The whole PDF is exported into memory before any file is written.
			baos = new ByteArrayOutputStream();
			exporter = new JRPdfExporter();
			// 输出到字节数组

			exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, jasperPrints);
			// All prints in the list go into one PDF document.
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
			exporter.exportReport();
			// 本地存储
			// 字节数组转byte
			byte[] bytes = baos.toByteArray();
			// An existing PDF is deleted; FileOutputStream then creates the file again when
			// opened.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			outputStream = new FileOutputStream(file);
			outputStream.write(bytes, 0, bytes.length);
			// Set before JPG conversion, so a failure while rendering pages still returns the PDF
			// name.
			result = filename + ".pdf";

			// PDF转为jpg
			File pdfFile = new File(filenameTemp);
			// Page rendering reads the PDF from disk through the ICEpdf Document.
			if (pdfFile.exists()) {
				Document document = new Document();
				document.setFile(filenameTemp);
				// Removes every old <examineID>_*.jpg first, so a report that got shorter leaves
				// no stale page images behind.
				File[] oldImages = filePath.listFiles();
				if (oldImages != null) {
					for (File oldImage : oldImages) {
						String oldName = oldImage.getName();
						if (oldName.startsWith(filename + "_") && oldName.endsWith(".jpg")) {
							oldImage.delete();
						}
					}
				}

				// Pages are rendered at five times their base size.
				float scale = 5F;// 缩放比例
				float rotation = 0f;// 旋转角度
				// Page indexes start at 0, giving names such as 12345_0.jpg and 12345_1.jpg.
				for (int i = 0; i < document.getNumberOfPages(); i++) {
					// Renders page i with the given rotation and scale into a BufferedImage.
					BufferedImage image = (BufferedImage) document.getPageImage(i, 1, 2, rotation, scale);
					try {

						// Zero-based page number in the file name.
						String fileName = pdfPath + "/" + filename + "_" + i + ".jpg";

						File file2 = new File(fileName);
						if (file2.exists()) {
							file2.delete();
						}
						ImageIO.write(image, "JPG", file2);
					} catch (IOException e) {
						e.printStackTrace();
					}
					image.flush();
					image = null;
				}
				// Releases the document after all pages are written.
				document.dispose();
			}
			outputStream.flush();
			outputStream.close();
			baos.flush();
			baos.close();
		} catch (JRException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the normal close as well; streams that are already closed or null only
			// lead to a printed exception here.
			try {
				outputStream.flush();
				outputStream.close();
				baos.flush();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Empty string unless the PDF bytes were written successfully.
		return result;
	}

	/**
	 * Returns a local path to the user's signature image, writing it from the user record on first
	 * use, or an empty string when none is available.
	 */
	public String getSignImagePDF(Long hospitalID, Long departmentID, String loginName) {
		String result = "";
		String main = fileProperties.getPath();
		String signImagePath = main + "/SignImage";
		File signImageFile = new File(signImagePath);
		if (!signImageFile.exists()) {
			signImageFile.mkdirs();
		}
		// Cached by login name only, so a file written for one hospital and department is returned
		// for any later lookup with the same login name.
		String signImagePath2 = main + "/SignImage/" + loginName + ".jpg";
		File signImageFile2 = new File(signImagePath2);
		// Only when no cached file exists is the database queried.
		if (!signImageFile2.exists()) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("hospitalID", hospitalID);
				map.put("departmentID", departmentID);
				map.put("loginName", loginName);
				// The user is matched by hospital, department and login name together.
				SysUserInfo sysUserInfo = generatePDFMapper.findByLoginName(map);
				if (sysUserInfo != null && sysUserInfo.getSignImage() != null
						&& sysUserInfo.getSignImage().length > 0) {
					byte[] signImage = sysUserInfo.getSignImage();
					OutputStream outputStream = null;
					InputStream in = null;

					try {

						outputStream = new FileOutputStream(signImageFile2);
						in = new ByteArrayInputStream(signImage);
						int len = 0;
						byte[] buf = new byte[1024];
						while ((len = in.read(buf, 0, 1024)) != -1) {
							outputStream.write(buf, 0, len);
						}
						// Set only after all bytes are written; a failure leaves the result empty.
						result = signImagePath2;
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

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// An existing cached file is returned without touching the database.
			result = signImagePath2;
		}
		return result;
	}

	/**
	 * Loads the record matching the request identifiers and fills its name fields; returns null
	 * when nothing matches.
	 */
	public ExamineRegister getExamineRegister(Map<String, Object> map) {
		ExamineRegister examineRegister = generatePDFMapper.getExamineRegister(map);
		if (examineRegister != null) {
			// Name fields must be filled before getParamMap reads them.
			ObjectToName2(examineRegister);
		}
		return examineRegister;
	}

	/**
	 * 动态设置模版中指定字段的字体大小
	 *
	 * @param jdesign
	 * @param elementValue
	 * @param fontSize
	 * @return
	 */
	public static JasperDesign dynamicGenerateReport(JasperDesign jdesign, String elementValue, int fontSize) {
		// Only the first band of the detail section is examined; text fields in other bands or
		// sections keep their sizes.
		JRBand cDetailBand = jdesign.getDetailSection().getBands()[0];
		JRDesignBand cDetail = null;
		if (cDetailBand != null && cDetailBand instanceof JRDesignBand) {
			cDetail = (JRDesignBand) cDetailBand;
		}
		// Every element is cast to JRDesignElement, so the design must come from JRXmlLoader as in
		// generatePDF.
		JRElement[] es_detail = cDetail.getElements();
		for (int i = 0; i < es_detail.length; i++) {
			JRDesignElement e = (JRDesignElement) es_detail[i];
			if (e instanceof JRDesignTextField) {
				JRDesignTextField text = (JRDesignTextField) e;
				// Prefix match on the expression text: "$P{findings}" matches "$P{findings}+x" but
				// not "$P{findingsFontSize}", since the closing brace must follow the name.
				if (text.getExpression().getText().startsWith(elementValue)) {
					System.out.println("进入更改字体");
					// Changes the design in place; generatePDF compiles it right after both calls.
					text.setFontSize((float) fontSize);
				}

			}
		}
		// The same design object that was passed in.
		return jdesign;
	}

	/**
	 * Copies each code value into the matching name field, so the names the template shows equal
	 * the stored codes.
	 */
	private void ObjectToName2(ExamineRegister examineRegister) {
		examineRegister.setPatientSexName(examineRegister.getPatientSex());
		examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
		examineRegister.setAreaName(examineRegister.getArea());
		examineRegister.setExamineTypeName(examineRegister.getExamineType());
		examineRegister.setStayInsuName(examineRegister.getStayInsu());
		examineRegister.setExamineItemName(examineRegister.getExamineItem());
		examineRegister.setExaminePartName(examineRegister.getExaminePart());
		examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
		examineRegister.setExamineRoomName(examineRegister.getExamineRoom());

		examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
		examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());

		examineRegister.setReqDoctorName(examineRegister.getReqDoctor());
		examineRegister.setReqOfficeName(examineRegister.getReqOffice());
		// Clinic diagnosis and allergy are set from their own values, which leaves them unchanged.
		examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());
		examineRegister.setAllergic(examineRegister.getAllergic());
		examineRegister.setModalityName(examineRegister.getModality());
		examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());

		examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
		examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
		examineRegister.setConsulDocName(examineRegister.getConsulDoc());
		examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
		examineRegister.setReviseReqDoctorName(examineRegister.getReviseReqDoctor());
		examineRegister.setAchiveDoctorName(examineRegister.getAchiveDoctor());
		examineRegister.setModifyDoctorName(examineRegister.getModifyDoctor());

	}

	/**
	 * Standalone entry point that renders every page of a fixed local PDF to JPG files next to it,
	 * with the same scale and naming as printReportToPDFList.
	 */
	public static void main(String[] args) throws Exception {
		Document document = new Document();
		// Hard-coded input path; output files reuse its base name with _<page>.jpg appended.
		document.setFile("F:\\97820.pdf");

		float scale = 5F;// 缩放比例
		float rotation = 0f;// 旋转角度
		for (int i = 0; i < document.getNumberOfPages(); i++) {
			BufferedImage image = (BufferedImage) document.getPageImage(i, 1, 2, rotation, scale);
			RenderedImage rendImage = image;
			try {

				String fileName = "F:\\97820" + "_" + i + ".jpg";

				File file2 = new File(fileName);
				if (file2.exists()) {
					file2.delete();
				}
				ImageIO.write(rendImage, "JPG", file2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			image.flush();
			image = null;
			rendImage = null;
		}
		document.dispose();

	}

	/**
	 * Turns a throwable's full stack trace into a string for the text log; null gives null.
	 */
	@Override
	public String getException(Throwable t) {
		if (t == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// The trace is captured into the in-memory stream instead of standard error.
			t.printStackTrace(new PrintStream(baos));
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Converted with the platform's default charset.
		return baos.toString();
	}
}
