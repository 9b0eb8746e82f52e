package com.elrenia.nb.service.casesQuery.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;
import com.elrenia.service.casesquery.CasesQueryService;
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
    private ReportWriteService reportWriteService;
    @Autowired
    private CasesQueryService casesQueryService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;

    /**
     * @see NewCasesQueryService#printALLTrace
     */
    @Override
    public Map<String, Object> printALLTrace(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                             String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID,
                                             String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType,
                                             String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // 设置查询语句
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 判断完毕查询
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
                    break;// 检查医生
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;// 审核医生
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;// 书写医生
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;// 会诊医生
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

        // 院区code
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        //是否是全局共享
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        //全局共享的查
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
            map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            map.put("examineType", examineTypeForQuery);
            //是否查询es
            map.put("isWithoutES", 1);
        }
        else {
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
        map.put("examineRoom", examineRoom != null && !"".equals(examineRoom) ? examineRoom.replace(" ", "").split(",") : null);
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        map.put("examineItem", examineItem);
        //在报告中查询：所见
        map.put("findings", findings);
        //在报告中查询：印象
        map.put("diagnosis", diagnosis);
        //在申请单中查询：申请医嘱
        map.put("docAdvice", docAdvice);
        //在申请单中查询：临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        //在病理记录里：病理审核
        map.put("pathologyAudit", pathologyAudit);
        //在病理记录里：病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        //就诊状态
        map.put("patientFlag", patientFlag);
        //绿色通道
        map.put("greenPass", greenPass);
        // 参保类型
        map.put("patientType", patientType);
        //特殊标记
        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        //异常状态
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        //类检查类别
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        List<ExamineRegister> list = casesQueryService.findAllPageList(map);

        //处理参数
        String templatePath = fileProperties.getPath() + "/template/casesquery/list/追踪记录.jasper";
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title", "追踪记录表");
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("获取模板文件失败");
            }
            //生成预览文件并返回
            String pdfPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            map.put("requestType", 0); //  0(预览)
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
            return map;
        }
        throw new ControllerException("对应数据模版不存在!");
    }

    /**
     * @see NewCasesQueryService#printALLPathologicalCost
     */
    @Override
    public Map<String, Object> printALLPathologicalCost(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                                        String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID,
                                                        String accessionNumber, String bedNo, String hisID, Integer examineID, String inPatientNo, Integer examinePartSearchType,
                                                        String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc, Integer printAll, Integer urlType, String markupItem, String exceptions) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // 设置查询语句
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // 判断完毕查询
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
                    map.put("examineID", StringUtils.isBlank(queryvalue) ? null : Integer.parseInt(queryvalue));
                    break;
            }
        }
        if (doctorType != null) {
            switch (doctorType) {
                case 1:
                    map.put("examineDoctor", doctorValue);
                    break;// 检查医生
                case 2:
                    map.put("auditDoctor", doctorValue);
                    break;// 审核医生
                case 3:
                    map.put("writeDoctor", doctorValue);
                    break;// 书写医生
                case 4:
                    map.put("consulDoc", doctorValue);
                    break;// 会诊医生
            }
        }
        map.put("chineseNameSearchTypeN", chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE", chineseNameSearchTypeE);

        // 院区code
        String enableHospitalQueryStr = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableHospitalQuery");
        if (enablePrecontractDepPara != null && enablePrecontractDepPara.getParaValue() != null && !"".equals(enablePrecontractDepPara.getParaValue())) {
            enableHospitalQueryStr = enablePrecontractDepPara.getParaValue();
        }
        //是否是全局共享
        map.put("isWholeHospital", Integer.parseInt(enableHospitalQueryStr));
        //全局共享的查
        if (Integer.parseInt(enableHospitalQueryStr) == 1) {
            map.put("hospitalID", hospitalIDForQuery != null && !"".equals(hospitalIDForQuery) ? hospitalIDForQuery.replace(" ", "").split(",") : null);
            map.put("departmentID", departmentIDForQuery != null && !"".equals(departmentIDForQuery) ? departmentIDForQuery.replace(" ", "").split(",") : null);
            map.put("examineType", examineTypeForQuery);
            //是否查询es
            map.put("isWithoutES", 1);
        }
        else {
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
        map.put("examineRoom", StringUtils.isBlank(examineRoom) ? null : examineRoom.replace(" ", "").split(","));
        map.put("timeType", timeType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("reqOffice", reqOffice);
        map.put("stayInsu", stayInsu);
        map.put("examineItem", examineItem);
        //在报告中查询：所见
        map.put("findings", findings);
        //在报告中查询：印象
        map.put("diagnosis", diagnosis);
        //在申请单中查询：申请医嘱
        map.put("docAdvice", docAdvice);
        //在申请单中查询：临床诊断
        map.put("clinicDiagnose", clinicDiagnose);
        //在病理记录里：病理审核
        map.put("pathologyAudit", pathologyAudit);
        //在病理记录里：病理诊断
        map.put("caseDiagnosis", caseDiagnosis);
        //就诊状态
        map.put("patientFlag", patientFlag);
        //绿色通道
        map.put("greenPass", greenPass);
        // 参保类型
        map.put("patientType", patientType);
        //特殊标记
        map.put("markupItem", StringUtil.isValid(markupItem) ? markupItem.split(",") : null);
        //异常状态
        map.put("exceptions", StringUtil.isValid(exceptions) ? exceptions.split(",") : null);
        //类检查类别
        map.put("classifyPartName", StringUtils.isNotBlank(classifyPartName) ? classifyPartName.replace(" ", "").split(",") : null);
        List<ExamineRegister> list = casesQueryService.findAllPageList(map);

        //获取活检标本
        Long[] arrayList = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            arrayList[i] = examineRegister.getExamineID();
        }
        List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
        for (int i = 0; i < list.size(); i++) {
            ExamineRegister examineRegister = list.get(i);
            String biopsylabelList = "";
            for (int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++) {
                StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                if (examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID()) {
                    if (StringUtils.isBlank(biopsylabelList)) {
                        biopsylabelList = biopsylabelInfo.getBiopsylabelName();
                    } else {
                        biopsylabelList += ";" + biopsylabelInfo.getBiopsylabelName();
                    }
                }
            }
            examineRegister.setBiopsylabelList(biopsylabelList);
        }

        //处理参数
        String templatePath = fileProperties.getPath() + "/template/casesquery/list/病理汇总单.jasper";
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title", "病理汇总单");
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("获取模板文件失败");
            }
            //生成预览文件并返回
            String pdfPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            map.put("requestType", 0); //  0(预览)
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
            return map;
        }
        throw new ControllerException("对应数据模版不存在!");
    }
}
