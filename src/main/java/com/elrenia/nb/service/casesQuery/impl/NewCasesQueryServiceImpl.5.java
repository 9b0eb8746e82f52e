package com.elrenia.nb.service.casesQuery.impl;

import com.elrenia.bean.casesquery.PrintInfoVo;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.CoreConfig;
import com.elrenia.configuration.FileProperties;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.JasperUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestParam;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {

	/**
	 * 患者列表Service层
	 */
	@Autowired
	private PatientListService patientListService;
	/**
	 * 报告书写Service层
	 */
	@Autowired
	private ReportWriteService reportWriteService;
	/**
	 * 接口方式录入检查Service层
	 */
	@Autowired
	private ReportInfoAssistService reportInfoAssistService;
	/**
	 * 结构化信息Service层
	 */
	@Autowired
	private SysStructureService sysStructureService;

	@Autowired
	private CasesQueryService casesQueryService;
	@Autowired
	private BaseService baseService;
	/**
	 * 文件路径配置
	 */
	@Autowired
	private FileProperties fileProperties;
	/**
	 * 定义日志输出对象
	 */
	private static Log logger = LogFactory.getLog(NewCasesQueryServiceImpl.class);

	/**
	 * 〖报告打印预览〗
	 *
	 * @param examineID
	 *            报告ID
	 * @return Map<String, Object>
	 */
	@Override
	public Map<String, Object> previewReport(String examineID) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 需要接受返回的数据对象Map
		Map<String, Object> map = Maps.newHashMap();
		// 判断examineID是否为空
		if (StringUtils.isBlank(examineID)) {
			throw new ControllerException("请选择需要操作的患者!");
		}
		// 将string类型的examineID放入map中
		map.put("examineID", examineID);
		// 按中心区分大小
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);

		// 报告ID转成Long类型集合
		String[] examineListString = examineID.split(",");
		// 用一个集合套，循环存入数据
		Long[] arrayList = new Long[examineListString.length];
		for (int i = 0; i < examineListString.length; i++) {
			if (examineListString[i] != null && examineListString[i] != "") {
				arrayList[i] = Long.parseLong(examineListString[i]);
			}
		}
		// 【ID查询】通过examineID批量查询报告信息
		List<ExamineRegister> list = casesQueryService.findPageListById(arrayList);
		// 标本申请单打印,默认打印次数为0
		String prnBSPLBLAfterRptPrn = "0";// 〖配置：PrnBSPLBLAfterRptPrn，默认为0〗
		SysDepPara prnBSPLBLAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnBSPLBLAfterRptPrn");
		if (prnBSPLBLAfterRptPrnDepPara != null && (prnBSPLBLAfterRptPrnDepPara.getParaValue() != null) && !"".equals(prnBSPLBLAfterRptPrnDepPara.getParaValue())) {
			prnBSPLBLAfterRptPrn = prnBSPLBLAfterRptPrnDepPara.getParaValue();
		}
		// 申请单打印,默认打印次数为0
		String prnPatReqAfterRptPrn = "0";
		SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnPatReqAfterRptPrn");
		if (prnPatReqAfterRptPrnDepPara != null && StringUtils.isNotBlank(prnPatReqAfterRptPrnDepPara.getParaValue())) {
			prnPatReqAfterRptPrn = prnPatReqAfterRptPrnDepPara.getParaValue();
		}
		// 打印信息集合
		List<PrintInfoVo> printInfoList = Lists.newArrayList();
		for (int i = 0; i < list.size(); i++) {
			ExamineRegister examineRegister = list.get(i);
			Long examineIDPrint = examineRegister.getExamineID();
			map.put(i + "", examineIDPrint);

			// 【图像查询】打印时查询报告对应的图像信息
			List<StudyInfoImage> studyInfoImageList = baseService.getStudyInfoImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineIDPrint, examineRegister.getRegTime());
			// ==构造报告名称
			String writeTemplateName = examineRegister.getWriteTemplateName();
			// 查询模板名称,报告类型为2
			String graphicreport = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(),
					"2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);
			if (graphicreport == null && "".equals(graphicreport)) {
				throw new ControllerException("对应数据模版不存在!");
			}
			// flag为true时使用静态模板，否则动态生成报告
			boolean flag = true;

			// 获取图文报告修饰配置
			SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrintFontSize");
			// 获取所见，诊断的字大小
			Integer findFontSize = examineRegister.getFindingsFontSize();
			Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
			// 图文报告中关于打印时所见，诊断字号修饰
			if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
				findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
				DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
			}

			// 当所见，诊断字体号都不为空，且任一不等于14时，走动态报告
			if (findFontSize != null && DiagFontSize != null) {
				// 字体号都为14时，为静态报告，否则为动态报告
				if (!(findFontSize == 14 && DiagFontSize == 14)) {
					flag = false;
				}
			}

			// 获取模版路径
			String reportFilePath = CoreConfig.getFilePath(fileProperties, examineRegister.getTemplatePath(), graphicreport, flag);
			logger.info("模板路径：" + reportFilePath);
			// 空签名图片路径
			String emptyImage = fileProperties.getPath() + "/SignImage/emptyImage.jpg";
			// 检测模版文件是否存在
			File file = new File(reportFilePath);
			// 如果文件不存在就抛出异常
			if (!file.exists()) {
				throw new ControllerException("对应数据模版不存在!");
			}
			List<ExamineRegister> listExamineRegister = Lists.newArrayList();
			// 给RIS 接口方式录入检查做兼容
			ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				// RIS 接口方式录入检查：签名为空时按AE信息中的中心科室重新查询
				// 查询签名信息
				String examineDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID());
				if (StringUtils.isBlank(examineDoctorImage) || examineDoctorImage.equals(emptyImage)) {
					examineDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctorID());
				}
				examineRegister.setExamineDoctorImage(examineDoctorImage);

				String writeDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID());
				if (StringUtils.isBlank(writeDoctorImage) || writeDoctorImage.equals(emptyImage)) {
					writeDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctorID());
				}
				examineRegister.setWriteDoctorImage(writeDoctorImage);

				String auditDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID());
				if (StringUtils.isBlank(auditDoctorImage) || auditDoctorImage.equals(emptyImage)) {
					auditDoctorImage = baseService.getSignImage(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctorID());
				}
				examineRegister.setAuditDoctorImage(auditDoctorImage);
				// 会诊医生
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));
				// 报告修订医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));
			} else {
				// 检查医生
				examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID()));
				// 录入医生
				examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID()));
				// 审核医生
				examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID()));
				// 会诊医生
				examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));
				// 报告修订医生
				examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));
			}
			// 查询患者信息
			Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
			listExamineRegister.add(examineRegister);
			// 获取ImagePicture集合
			List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);
			// 将图像信息放入参数Map
			baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);

			Map<String, Object> map2 = Maps.newHashMap();
			map2.put("examineID", examineRegister.getExamineID());
			map2.put("hospitalID", examineRegister.getHospitalID());
			map2.put("departmentID", examineRegister.getDepartmentID());
			map2.put("examineType", examineRegister.getExamineType());
			map2.put("examineItem", examineRegister.getExamineItem());

			// 【病历信息】通过id查询自定义项目
			List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findStudyInfoCustomItemList(map2);
			baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
			// 【病历信息】查询多条病历记录病历详细信息
			List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService.findStudyInfoListerizeRecordList(map2);
			baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
			// 【标本信息】通过报告id查询标本信息
			List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
			baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
			// 取得masterdraw路径
			String masterdrawPath = baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
			paramMap.put("masterdrawPath", masterdrawPath);
			// 合并结构化信息
			paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));

			// 将图片集合转换为JRDataSource数据源
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
			JasperPrint jasperPrint = null;
			// 读取模版文件并填充
			try {
				if (!flag) {
					// 读取jrxml模板
					JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
					// 重新对大小赋值
					JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
					JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
					// 编译jrxml文件成jasper文件,并实例化
					JasperReport report = JasperCompileManager.compileReport(jdesign);
					jasperPrint = JasperFillManager.fillReport(report, paramMap, dataSource);
				} else {
					// 读取jasper文件
					jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap, dataSource);
				}
			} catch (Exception e) {
				logger.info("读取模板文件失败", e);
				throw new ServiceException("读取模板文件失败");
			}
			// 转换成jpg格式输出
			List<String> filePath = baseService.printReportToJPGList(jasperPrint);
			// 打印机名称
			String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ReportPrinter");
			// 按病人类型获取打印份数
			String copies = baseService.getLocalParamStayInsuCount(hospitalID, departmentID, mac, examineRegister.getStayInsu());
			PrintInfoVo printInfo = new PrintInfoVo();
			printInfo.setPath(filePath);
			printInfo.setName(examineBillPrinter);
			printInfo.setCount(copies);
			printInfo.setId(examineIDPrint);
			printInfoList.add(printInfo);
			// 参数
			map.put("requestType", 0);
			map.put("printInfoList", printInfoList);
			map.put("prnBSPLBLAfterRptPrn", prnBSPLBLAfterRptPrn);
			map.put("prnPatReqAfterRptPrn", prnPatReqAfterRptPrn);

		}
		return map;
	}

	/**
	 * 〖合并打印预览图片〗
	 *
	 * @param path
	 *            路径
	 */
	@Override
	public String mergePng(@RequestParam(value = "path[]") String[] path) {
		String filePath = path[0];

		if (path.length > 1) {
			filePath = filePath.replace("1.png", ".png");
			baseService.ImageTset(Arrays.asList(path), filePath);
		}
		return filePath;
	}

	/**
	 * 〖批量打印报告〗
	 * 根据查询条件查询需要批量打印的报告ID列表
	 *
	 * @param querytype
	 *            查询类别：1(HIS号)、2(病历号)、3（住院号）、4（床号）、5（报告号）
	 * @param hospitalIDForQuery
	 *            医院ID
	 * @param departmentIDForQuery
	 *            科室ID
	 * @param examineTypeForQuery
	 *            检查类型
	 * @param queryvalue
	 *            查询值
	 * @param chineseName
	 *            姓名或代码
	 * @param examinePart
	 *            检查部位
	 * @param classifyPartName
	 *            部位分类名称
	 * @param doctorType
	 *            人员类别：1(检查医生)、2(审核医生)、3(录入医生)、4(会诊医生)
	 * @param doctorValue
	 *            人员编号
	 * @param state
	 *            状态
	 * @param printFlag
	 *            〖打印标记〗
	 * @param traceFlag
	 *            〖传输标记〗
	 * @param traceType
	 *            〖传输类型〗
	 * @param hPValue
	 *            〖医保状态〗
	 * @param isMasculine
	 *            〖性别〗
	 * @param examineRoom
	 *            〖检查室〗多选
	 * @param timeType
	 *            〖时间类型〗
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param reqOffice
	 *            〖申请科室〗
	 * @param reqDoctor
	 *            〖申请医生〗
	 * @param stayInsu
	 *            〖病人类型〗
	 * @param patientType
	 *            〖患者类型〗
	 * @param examineItem
	 *            〖检查项目〗
	 * @param findings
	 *            〖所见〗
	 * @param diagnosis
	 *            〖诊断〗
	 * @param docAdvice
	 *            〖处理意见〗
	 * @param clinicDiagnose
	 *            〖临床诊断〗
	 * @param pathologyAudit
	 *            〖病理审核〗
	 * @param caseDiagnosis
	 *            〖病理诊断〗
	 * @param patientFlag
	 *            〖外伤标记〗
	 * @param greenPass
	 *            〖绿色通道标记〗
	 * @param chineseNameSearchTypeN
	 *            〖单独勾选姓名〗
	 * @param chineseNameSearchTypeE
	 *            〖单独勾选拼音〗
	 * @param patientID
	 *            〖病人ID〗
	 * @param accessionNumber
	 *            〖RIS检查号〗
	 * @param bedNo
	 *            〖床号〗
	 * @param hisID
	 *            〖HIS号〗
	 * @param examineID
	 *            〖报告号〗
	 * @param inPatientNo
	 *            〖住院号〗
	 * @param examinePartSearchType
	 *            〖检查部位查询条件〗
	 * @param examineDoctor
	 *            〖检查医生〗
	 * @param writeDoctor
	 *            〖书写（录入）医生〗
	 * @param auditDoctor
	 *            〖审核（诊）医生〗
	 * @param consulDoc
	 *            〖会诊医生〗
	 * @param printAll
	 *            〖打印全部标记〗
	 * @param urlType
	 *            〖URL类型〗
	 * @param markupItem
	 *            〖标记〗
	 * @param exceptions
	 *            〖执行情况〗
	 * @return 查询条件及需要打印的报告ID列表(printInfoList)
	 */
	@Override
	public Map<String, Object> printAllReport(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName,
			String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue,
			String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
			String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose,
			Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID,
			String accessionNumber, String bedNo, String hisID, String examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor,
			String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
		// 获取当前用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 返回对象
		Map<String, Object> map = Maps.newHashMap();
		// 页面大小
		int pageSize = baseService.getPageSize();
		// 按中心区分大小
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		// 查询的条件
		if (querytype != null) {
			switch (querytype) {
			case 1:
				map.put("hisID", queryvalue);// HIS号
				break;
			case 2:
				map.put("patientID", queryvalue);// 病历号
				break;
			case 3:
				map.put("inPatientNo", queryvalue);// 住院号
				break;
			case 4:
				map.put("bedNo", queryvalue);// 床号
				break;
			case 5: // 报告号
				map.put("examineID", (StringUtils.isNotBlank(queryvalue) ? Integer.valueOf(Integer.parseInt(queryvalue)) : null));
				break;
			default:
				break;
			}
		}
		if (doctorType != null) {
			switch (doctorType) {
			case 1: // 检查医生
				map.put("examineDoctor", doctorValue);
				break;
			case 2: // 审核医生
				map.put("auditDoctor", doctorValue);
				break;
			case 3: // 录入医生
				map.put("writeDoctor", doctorValue);
				break;
			case 4: // 会诊医生
				map.put("consulDoc", doctorValue);
				break;
			default:
				break;
			}
		}
		map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
		map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
		String enableHospitalQueryStr = "0";
		// 配置：EnableHospitalQuery，为1时按全院查询
		SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
		if (enablePrecontractDepPara != null && StringUtils.isNotBlank(enablePrecontractDepPara.getParaValue())) {
			enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
		}
		map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
		if (Integer.parseInt(enableHospitalQueryStr) == 1) {
			map.put("hospitalID", (StringUtils.isNotBlank(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null));
			map.put("departmentID", (StringUtils.isNotBlank(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null));
			map.put("examineType", examineTypeForQuery);// 检查类型，取自查询条件
			map.put("isWithoutES", 1);
		} else {
			// 按当前用户的中心科室查询
			map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
			map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
			map.put("examineType", examineTypeXML);// 检查类型，取自本地参数
			map.put("isWithoutES", 0);
		}
		map.put("pageSize", pageSize);
		map.put("state", state); // 状态
		map.put("accessionNumber", accessionNumber);// RIS检查号
		map.put("chineseName", chineseName);
		map.put("examinePart", examinePart);
		map.put("reqDoctor", reqDoctor);
		map.put("printFlag", printFlag);
		map.put("traceFlag", traceFlag);// 传输标记
		map.put("traceType", traceType);// 传输类型
		map.put("hPValue", hPValue);
		map.put("isMasculine", isMasculine);
		if (StringUtils.isNotBlank(examineRoom)) {
			map.put("examineRoom", examineRoom.replace(" ", "").split(","));
		} else {
			map.put("examineRoom", null);
		}
		map.put("timeType", timeType);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("reqOffice", reqOffice);
		map.put("stayInsu", stayInsu);
		map.put("examineItem", examineItem);
		map.put("findings", findings);
		map.put("diagnosis", diagnosis);
		map.put("docAdvice", docAdvice);
		map.put("clinicDiagnose", clinicDiagnose);
		map.put("pathologyAudit", pathologyAudit);
		map.put("caseDiagnosis", caseDiagnosis);
		map.put("patientFlag", patientFlag);
		map.put("greenPass", greenPass);
		map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
		map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
		map.put("patientType", patientType);// 患者类型
		map.put("classifyPartName", (StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null));

		// 【列表查询】查询需要打印的报告ID
		List<Long> list = casesQueryService.findListForPrintAll(map);
		map.put("requestType", 0);
		map.put("printInfoList", list);
		return map;
	}
}
