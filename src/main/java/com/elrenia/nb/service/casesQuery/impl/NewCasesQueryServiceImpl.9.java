package com.elrenia.nb.service.casesQuery.impl;

import com.elrenia.bean.casesquery.PrintInfo;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {

    @Autowired
    private PatientListService patientListService;
    @Autowired
    private ReportWriteService reportWriteService;
    @Autowired
    private CasesQueryService casesQueryService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;

    /**
     * 批量打印活检标签
     */
    @Override
    public Map<String, Object> printALLBiopsylabel(Integer querytype, String hospitalIDForQuery,
                                                   String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType,
                                                   String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                                   Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings,
                                                   String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                                   String patientID, String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor,
                                                   String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // 从session中获取到本系统用户
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 初始化查询参数
        Map<String, Object> map = Maps.newHashMap();
        // 分页大小
        int pageSize = baseService.getPageSize();
        // 获取本系统用户的医院 科室 设备MAC地址
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        // ExamineType
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 获取到打印机
        String pathologyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PathologyPrinter");

        // 当前用户查询条件的赋值
        // 1 His号 2 病历号 3 住院号 4 床号 5 检查流水号
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", (queryvalue != null && !"".equals(queryvalue)) ? Integer.parseInt(queryvalue) : null);
                    break;
                default:
                    break;
            }
        }
        // 1 检查医生 2 审核医生 3 报告医生 4 会诊医生
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
                default:
                    break;
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

        // 判断是否启用跨院查询
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null
                && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", (hospitalIDForQuery != null && !"".equals(hospitalIDForQuery)) ? hospitalIDForQuery.replace(" ", "").split(",") : null); // 查询条件hospitalID
            map.put("departmentID", (departmentIDForQuery != null && !"".equals(departmentIDForQuery)) ? departmentIDForQuery.replace(" ", "").split(",") : null); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeForQuery);
            map.put("isWithoutES", 1);
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(",")); // 查询条件hospitalID
            map.put("departmentID", departmentID.toString().replace(" ", "").split(",")); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        // map其他参数的赋值
        map.put("pageSize", pageSize);// 每页条数
        // 检查状态
        map.put("state", state);
        // 检查流水号
        map.put("accessionNumber", accessionNumber);
        // 姓名
        map.put("chineseName", chineseName);
        map.put("examinePart", examinePart);
        // 申请医生
        map.put("reqDoctor", reqDoctor);
        // 打印状态
        map.put("printFlag", printFlag);
        map.put("traceFlag", traceFlag);
        map.put("traceType", traceType);
        map.put("hPValue", hPValue);
        // 性别
        map.put("isMasculine", isMasculine);
        // 检查室
        map.put("examineRoom", (examineRoom != null && !"".equals(examineRoom)) ? examineRoom.replace(" ", "").split(",") : null);
        // 时间类型
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // 申请科室 手输框
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        // 检查项目
        map.put("examineItem", examineItem);
        // 描述
        map.put("findings", findings);
        // 印象
        map.put("diagnosis", diagnosis);
        // 医嘱建议
        map.put("docAdvice", docAdvice);
        // 临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        // 病理诊断复核标志
        map.put("pathologyAudit", pathologyAudit);
        // 病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("patientFlag", patientFlag);
        // 绿色通道
        map.put("greenPass", greenPass);
        // 患者类型
        map.put("patientType", patientType);

        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        // 临床分类名称
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // 检索满足条件的记录
        List<ExamineRegister> list = casesQueryService.findBiopsylabelListForPrintAll(map);
        // 查询出来所有检查流水号
        Long[] arrayList = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            arrayList[i] = examineRegister.getExamineID();
        }
        if (arrayList.length > 0) {
            List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
            // 判断是否找到模板
            boolean templateFlag = false;
            boolean biopsylabelFlag = true;
            Long examineIDLong = null;
            List<PrintInfo> printInfoList = Lists.newArrayList();// 新建打印列表
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            // 循环需要打印的项目
            for (int i = 0; i < list.size(); i++) {
                // 患者信息对象
                ExamineRegister examineRegister = list.get(i);
                examineIDLong = examineRegister.getExamineID();
                reportWriteService.ObjectToChinsesName(examineRegister);
                // 根据项目获取到模板
                String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "4", examineRegister.getExamineItem(), 0, null);// 活检标签
                if (template != null && !"".equals(template)) {
                    String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
                    File file = new File(templatePath);
                    if (file.exists()) {
                        Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
                        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = Lists.newArrayList();
                        // 活检标签list
                        int num = 0;
                        for (int i1 = 0; i1 < studyInfoBiopsylabelInfoList.size(); i1++) {
                            StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(i1);
                            if (examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()) {
                                biopsylabelInfoList.add(biopsylabelInfo);
                                num++;
                            }
                        }
                        if (num == 0) {
                            biopsylabelFlag = false;
                            break;
                        }

                        JRBeanCollectionDataSource ds2 = new JRBeanCollectionDataSource(biopsylabelInfoList);
                        JasperPrint jasperPrint;
                        try {
                            jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), // 模板文件
                                    paramMap, // 参数map
                                    ds2);// 数据源
                            jasperPrints.add(jasperPrint);
                        } catch (Exception e) {
                            throw new ServiceException("获取模板文件失败");
                        }
                        String pdfPath = baseService.printReportToPDFList(jasperPrints);
                        String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
                        PrintInfo printInfo = new PrintInfo();
                        printInfo.setPath(filePath);
                        printInfo.setName(pathologyPrinter);
                        printInfo.setCount("1");
                        printInfo.setiD(examineRegister.getExamineID());

                        printInfoList.add(printInfo);
                        templateFlag = true;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!biopsylabelFlag) {
                throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者不存在活检部位!");
            }
            if (templateFlag) {
                map.put("requestType", 0);
                map.put("printInfoList", printInfoList);
            } else {
                throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!");
            }
        } else {
            throw new ControllerException("暂无可打活检标签!");
        }
        return map;
    }

    /**
     * 批量打印知情同意
     */
    @Override
    public Map<String, Object> printALLInformedconsent(Integer querytype, String hospitalIDForQuery,
                                                       String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType,
                                                       String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                                       Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings,
                                                       String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                                       String patientID, String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor,
                                                       String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        // 从session中获取到本系统用户
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 初始化查询参数
        Map<String, Object> map = Maps.newHashMap();
        // 分页大小
        int pageSize = baseService.getPageSize();
        // 获取本系统用户的医院 科室 设备MAC地址
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        // ExamineType
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 获取知情同意书打印机
        String infoConsentPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "InfoConsentPrinter");

        // 当前用户查询条件的赋值
        // 1 His号 2 病历号 3 住院号 4 床号 5 检查流水号
        if (querytype != null) {
            switch (querytype) {
                case 1:
                    map.put("hisID", queryvalue);
                    break;
                case 2:
                    map.put("patientID", queryvalue);
                    break;
                case 3:
                    map.put("inPatientNo", queryvalue);
                    break;
                case 4:
                    map.put("bedNo", queryvalue);
                    break;
                case 5:
                    map.put("examineID", (queryvalue != null && !"".equals(queryvalue)) ? Integer.parseInt(queryvalue) : null);
                    break;
                default:
                    break;
            }
        }
        // 1 检查医生 2 审核医生 3 报告医生 4 会诊医生
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;
                default:
                    break;
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
        // 判断是否启用跨院查询
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null
                && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", (hospitalIDForQuery != null && !"".equals(hospitalIDForQuery)) ? hospitalIDForQuery.replace(" ", "").split(",") : null); // 查询条件hospitalID
            map.put("departmentID", (departmentIDForQuery != null && !"".equals(departmentIDForQuery)) ? departmentIDForQuery.replace(" ", "").split(",") : null); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeForQuery);
            map.put("isWithoutES", 1);
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(",")); // 查询条件hospitalID
            map.put("departmentID", departmentID.toString().replace(" ", "").split(",")); // 查询条件departmentID
            // 查询条件examineType
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        // map其他参数的赋值
        map.put("pageSize", pageSize);// 每页条数
        // 检查状态
        map.put("state", state);
        // 检查流水号
        map.put("accessionNumber", accessionNumber);
        // 姓名
        map.put("chineseName", chineseName);
        map.put("examinePart", examinePart);
        // 申请医生
        map.put("reqDoctor", reqDoctor);
        // 打印状态
        map.put("printFlag", printFlag);
        map.put("traceFlag", traceFlag);
        map.put("traceType", traceType);
        map.put("hPValue", hPValue);
        // 性别
        map.put("isMasculine", isMasculine);
        // 检查室
        map.put("examineRoom", (examineRoom != null && !"".equals(examineRoom)) ? examineRoom.replace(" ", "").split(",") : null);
        // 时间类型
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // 申请科室 手输框
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        // 检查项目
        map.put("examineItem", examineItem);
        // 描述
        map.put("findings", findings);
        // 印象
        map.put("diagnosis", diagnosis);
        // 医嘱建议
        map.put("docAdvice", docAdvice);
        // 临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        // 病理诊断复核标志
        map.put("pathologyAudit", pathologyAudit);
        // 病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        map.put("patientFlag", patientFlag);
        // 绿色通道
        map.put("greenPass", greenPass);
        // 患者类型
        map.put("patientType", patientType);

        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        // 临床分类名称
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        // 检索满足条件的记录
        List<ExamineRegister> list = casesQueryService.findInformedconsentListForPrintAll(map);
        // 判断是否找到模板
        boolean templateFlag = false;
        Long examineIDLong = null;
        List<PrintInfo> printInfoList = Lists.newArrayList();// 新建打印列表

        // 循环需要打印的项目
        for (int i = 0; i < list.size(); i++) {
            // 患者信息对象
            ExamineRegister examineRegister = list.get(i);
            examineIDLong = examineRegister.getExamineID();
            reportWriteService.ObjectToChinsesName(examineRegister);
            // 根据项目获取到模板
            String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "3", examineRegister.getExamineItem(), 0, null);// 知情同意书
            if (template != null && !"".equals(template)) {
                // 知情同意书模板路径
                String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
                File file = new File(templatePath);
                if (file.exists()) {
                    List<JasperPrint> jasperPrints = Lists.newArrayList();// 新建知情同意书打印列表
                    List<ExamineRegister> list2 = Lists.newArrayList();
                    list2.add(examineRegister);
                    Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
                    JRBeanCollectionDataSource ds2 = new JRBeanCollectionDataSource(list2);
                    JasperPrint jasperPrint;
                    try {
                        jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), // 模板文件
                                paramMap, // 参数map
                                ds2);// 数据源
                        jasperPrints.add(jasperPrint);
                    } catch (Exception e) {
                        throw new ServiceException("获取模板文件失败");
                    }
                    String pdfPath = baseService.printReportToPDFList(jasperPrints);
                    String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
                    PrintInfo printInfo = new PrintInfo();
                    printInfo.setPath(filePath);
                    printInfo.setName(infoConsentPrinter);
                    printInfo.setCount("1");
                    printInfo.setiD(examineRegister.getExamineID());
                    printInfoList.add(printInfo);
                    templateFlag = true;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        if (templateFlag) {
            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
        } else {
            throw new ControllerException("检查流水号为“" + examineIDLong + "”的患者对应报告模版不存在!");
        }
        return map;
    }
}
