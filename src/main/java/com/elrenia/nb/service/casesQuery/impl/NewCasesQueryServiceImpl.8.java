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

    @Override
    public Map<String, Object> printALLPathologForm(Integer querytype,
                                                    String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                                    String queryvalue, String chineseName, String examinePart, String classifyPartName,
                                                    Integer doctorType, String doctorValue, Integer state, Integer printFlag,
                                                    Integer traceFlag, String traceType, String hPValue,
                                                    String isMasculine, String examineRoom, Integer timeType, String startTime,
                                                    String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType,
                                                    String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose,
                                                    Integer pathologyAudit, String caseDiagnosis, String patientFlag,
                                                    Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                                    String patientID, String accessionNumber, String bedNo, String hisID, String examineID, String inPatientNo,
                                                    Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                                    Integer printAll, Integer urlType, String markupItem, String exceptions) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String pathologyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PathologyPrinter");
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
                    map.put("examineID", queryvalue != null && !"".equals(queryvalue) ? Integer.parseInt(queryvalue) : null);
                    break;
            }
        }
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
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
            map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            map.put("examineType", examineTypeForQuery);
            map.put("isWithoutES", 1);
        } else {
            map.put("hospitalID", hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID", departmentID.toString().replace(" ", "").split(","));
            map.put("examineType", examineTypeXML);
            map.put("isWithoutES", 0);
        }
        map.put("pageSize", pageSize);
        map.put("state", state);
        map.put("accessionNumber", accessionNumber);
        map.put("chineseName", chineseName);
        map.put("examinePart", examinePart);
        map.put("reqDoctor", reqDoctor);
        map.put("printFlag", printFlag);
        map.put("traceFlag", traceFlag);
        map.put("traceType", traceType);
        map.put("hPValue", hPValue);
        map.put("isMasculine", isMasculine);
        if (examineRoom != null && !"".equals(examineRoom)) {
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
        map.put("patientType", patientType);
        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        List<ExamineRegister> list = casesQueryService.findPathologListForPrintAll(map);
        Long[] arrayList = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            arrayList[i] = examineRegister.getExamineID();
        }
        List<PrintInfo> printInfoList = Lists.newArrayList();
        if (arrayList.length > 0) {
            List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
            boolean templateFlag = false;
            boolean biopsylabelFlag = true;
            Long examineIDLong = null;
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            for (int i = 0; i < list.size(); i++) {
                ExamineRegister examineRegister = list.get(i);
                examineIDLong = examineRegister.getExamineID();
                reportWriteService.ObjectToChinsesName(examineRegister);
                //根据检查类型和检查项目，获取打印的jasper模板名称
                String template = baseService.getTemplateName(examineRegister.getHospitalID(),
                        examineRegister.getDepartmentID(), examineRegister.getExamineType(), "5",
                        examineRegister.getExamineItem(), 0, null);
                if (template == null || "".equals(template)) {
                    break;
                }
                // 模版文件路径
                String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
                File file = new File(templatePath);
                if (!file.exists()) {
                    break;
                } else {
                    List<ExamineRegister> list2 = Lists.newArrayList();
                    Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
                    int num = 0;
                    for (int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++) {
                        StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                        if (examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()) {
                            paramMap.put("biopsylabe" + (num + 1), biopsylabelInfo.getBiopsylabelName());
                            paramMap.put("biopsylabeCount" + (num + 1), biopsylabelInfo.getBiopsylabelCount() + "");
                            num++;
                        }
                    }
                    if (num == 0) {
                        biopsylabelFlag = false;
                        break;
                    }
                    list2.add(examineRegister);
                    JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list2);
                    JasperPrint jasperPrint = null;
                    try {
                        jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap, dataSource);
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
                }
                templateFlag = true;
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
            throw new ControllerException("暂无可打病理申请单!");
        }
        return map;
    }

}
