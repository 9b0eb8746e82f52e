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
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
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

@Service
@Transactional(rollbackFor = Exception.class)
public class NewCasesQueryServiceImpl implements NewCasesQueryService {

    @Autowired
    private PatientListService patientListService;

    @Autowired
    private ReportWriteService reportWriteService;

    @Autowired
    private ReportInfoAssistService reportInfoAssistService;

    @Autowired
    private SysStructureService sysStructureService;

    @Autowired
    private CasesQueryService casesQueryService;

    @Autowired
    private BaseService baseService;

    @Autowired
    private FileProperties fileProperties;

    private static Log logger = LogFactory.getLog(NewCasesQueryServiceImpl.class);

    @Override
    public Map<String, Object> printReport(String examineID) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        if (StringUtils.isBlank(examineID)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        map.put("examineID", examineID);
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        List<ExamineRegister> list = Lists.newArrayList();
        String[] examineListString = examineID.split(",");
        ArrayList<Long> printArray = Lists.newArrayList();
        for (int i = 0; i < examineListString.length; i++) {
            if (StringUtils.isNotBlank(examineListString[i])) {
                ExamineRegister examineRegister = casesQueryService.findPageByExamineID(Long.parseLong(examineListString[i]));
                if (examineRegister.getPrintFlag() != null && examineRegister.getPrintFlag() == 0 && examineRegister.getState() >= 170) {
                    printArray.add(Long.parseLong(examineListString[i]));
                }
            }
        }
        Long[] arrayListPrint = new Long[printArray.size()];
        for (int i = 0; i < arrayListPrint.length; i++) {
            arrayListPrint[i] = printArray.get(i);
        }
        list = casesQueryService.findPageListById(arrayListPrint);
        String prnBSPLBLAfterRptPrn = "0";
        SysDepPara prnBSPLBLAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnBSPLBLAfterRptPrn");
        if (prnBSPLBLAfterRptPrnDepPara != null && prnBSPLBLAfterRptPrnDepPara.getParaValue() != null
                && !"".equals(prnBSPLBLAfterRptPrnDepPara.getParaValue())) {
            prnBSPLBLAfterRptPrn = prnBSPLBLAfterRptPrnDepPara.getParaValue();
        }
        String prnPatReqAfterRptPrn = "0";
        SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrnPatReqAfterRptPrn");
        if (prnPatReqAfterRptPrnDepPara != null && prnPatReqAfterRptPrnDepPara.getParaValue() != null
                && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
            prnPatReqAfterRptPrn = prnPatReqAfterRptPrnDepPara.getParaValue();
        }
        int rCount = 0;
        int unTempCount = 0;
        List<PrintInfoVo> printInfoList = Lists.newArrayList();
        for (int i = 0; i < list.size(); i++) {

            ExamineRegister examineRegister = list.get(i);

            Long examineIDPrint = examineRegister.getExamineID();
            map.put(i + "", examineIDPrint);
            List<StudyInfoImage> studyInfoImageList = baseService.getStudyInfoImageList(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), examineIDPrint, examineRegister.getRegTime());
            String writeTemplateName = examineRegister.getWriteTemplateName();
            String graphicreport = baseService.getTemplateName(examineRegister.getHospitalID(),
                    examineRegister.getDepartmentID(), examineRegister.getExamineType(), "2", examineRegister.getExamineItem(),
                    studyInfoImageList.size(), writeTemplateName);
            if (StringUtils.isBlank(graphicreport)) {
                throw new ControllerException("对应数据模版不存在!");
            }
            boolean flag = true;
            SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrintFontSize");
            Integer findFontSize = examineRegister.getFindingsFontSize();
            Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
            if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
                findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
                DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
            }
            if (findFontSize != null && DiagFontSize != null && (findFontSize != 14 || DiagFontSize != 14)) {
                flag = false;
            }
            String reportFilePath = CoreConfig.getFilePath(fileProperties, examineRegister.getTemplatePath(), graphicreport, flag);
            logger.info("模板路径：" + reportFilePath);
            File file = new File(reportFilePath);
            if (!file.exists()) {
                unTempCount++;
            } else {
                List<ExamineRegister> listExamineRegister = Lists.newArrayList();
                // 报告协助
                ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
                if (reportInfoAssist != null) {
                    String examineDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getExamineDoctorID());
                    if (StringUtils.isBlank(examineDoctorImage) || examineDoctorImage.equals(reportFilePath)) {
                        examineDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(),
                                examineRegister.getExamineDoctorID());

                    }
                    examineRegister.setExamineDoctorImage(examineDoctorImage);
                    String writeDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getWriteDoctorID());
                    if (StringUtils.isBlank(writeDoctorImage) || writeDoctorImage.equals(reportFilePath)) {
                        writeDoctorImage = baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(),
                                examineRegister.getWriteDoctorID());
                    }
                    examineRegister.setWriteDoctorImage(writeDoctorImage);
                    String auditDoctorImage = baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getAuditDoctorID());
                    if (StringUtils.isBlank(auditDoctorImage) || auditDoctorImage.equals(reportFilePath)) {
                        auditDoctorImage = baseService.getSignImage(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(),
                                examineRegister.getAuditDoctorID());
                    }
                    examineRegister.setAuditDoctorImage(auditDoctorImage);
                    // 会诊医生
                    examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister
                            .getDepartmentID(), examineRegister.getConsulDocID()));
                    examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister
                            .getDepartmentID(), examineRegister.getReviseDoctorID()));
                } else {
                    examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getExamineDoctorID()));
                    examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getWriteDoctorID()));
                    examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getAuditDoctorID()));
                    // 会诊医生
                    examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getConsulDocID()));
                    examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                            examineRegister.getReviseDoctorID()));
                }
                Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);

                listExamineRegister.add(examineRegister);

                List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);

                baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);
                Map<String, Object> map2 = Maps.newHashMap();
                map2.put("examineID", examineRegister.getExamineID());
                map2.put("hospitalID", examineRegister.getHospitalID());
                map2.put("departmentID", examineRegister.getDepartmentID());
                map2.put("examineType", examineRegister.getExamineType());
                map2.put("examineItem", examineRegister.getExamineItem());
                // 项目
                List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findStudyInfoCustomItemList(map2);
                baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
                List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService
                        .findStudyInfoListerizeRecordList(map2);
                baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
                // 获取病理标本
                List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
                baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
                paramMap.put("pathologyNO", examineRegister.getPathologyNO());
                // 获取主手术画图
                String masterdrawPath = baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
                paramMap.put("masterdrawPath", masterdrawPath);
                // 放入结构化录入到Map中，用于打印
                paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));

                // 数据源
                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);

                JasperPrint jasperPrint = null;

                try {
                    if (!flag) {
                        JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
                        JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
                        JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
                        JasperReport jreport = JasperCompileManager.compileReport(jdesign);
                        jasperPrint = JasperFillManager.fillReport(jreport, paramMap, dataSource);
                    } else {
                        try (FileInputStream templateStream = new FileInputStream(file)) {
                            jasperPrint = JasperFillManager.fillReport(templateStream, paramMap, dataSource);
                        }
                    }
                } catch (Exception e) {
                    throw new ServiceException("读取报告模板失败");
                }
                List<String> filePath = baseService.printReportToJPGList(jasperPrint);
                // 放置打印名称
                String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ReportPrinter");
                String copies = baseService.getLocalParamStayInsuCount(hospitalID, departmentID, mac, examineRegister.getStayInsu());
                PrintInfoVo printInfo = new PrintInfoVo();
                printInfo.setPath(filePath);
                printInfo.setName(examineBillPrinter);
                printInfo.setCount(copies);
                printInfo.setId(examineIDPrint);
                printInfoList.add(printInfo);
                rCount++;
            }
        }
        map.put("requestType", 0);
        map.put("printInfoList", printInfoList);
        map.put("prnBSPLBLAfterRptPrn", prnBSPLBLAfterRptPrn);
        map.put("prnPatReqAfterRptPrn", prnPatReqAfterRptPrn);
        map.put("totalCount", rCount + unTempCount);
        map.put("unTempCount", unTempCount);
        return map;
    }

}
