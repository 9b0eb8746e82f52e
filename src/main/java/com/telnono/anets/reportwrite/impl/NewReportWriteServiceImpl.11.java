package com.telnono.anets.reportwrite.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.casesquery.PrintInfo;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysCommonSign;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.systemmanagement.templatesetting.SysCommonSignService;
import com.elrenia.service.systemmanagement.templatesetting.SysWriteTemplateService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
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
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Report-writing service: template lookup, copy/move of images and the printing of
 * pathology forms and biopsy labels.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {
    @Autowired
    private ReportWriteService reportWriteService;
    @Autowired
    private SysWriteTemplateService sysWriteTemplateService;
    @Autowired
    private SysCommonSignService sysCommonSignService;
    @Autowired
    private PatientListService patientListService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;
    private LogUtil logUtil = new LogUtil();

    @Override
    public Map<String, Object> writeTemplate(String examineType, Integer templateType, String isMasculine) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        String writerTemplateSource = "";
        SysDepPara writerTemplateSourceDepPara = baseService.findSysDepPara(hospitalID, departmentID, "WriterTemplateSource");
        if(writerTemplateSourceDepPara != null && StringUtils.isNotBlank(writerTemplateSourceDepPara.getParaValue())) {
            writerTemplateSource = (writerTemplateSourceDepPara.getParaValue());
        }

        List<DJTree> writeTemplateList = Lists.newArrayList();

        if(StringUtils.isBlank(writerTemplateSource)) {
            //未设置模板来源时，先在辅助机构查找模板，查找不到则去主机构查找
            hospitalID = sessionUser.getAssistHospitalID();
            departmentID = sessionUser.getAssistDepartmentID();

            int templateSource = getTemplateSource(hospitalID,departmentID);

            if (templateSource == 1) {
                writeTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID, examineType, templateType, isMasculine);
            } else {
                writeTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType, templateType, isMasculine);
            }

            if (writeTemplateList.size() <= 0) {
                hospitalID = sessionUser.getHospitalID();
                departmentID = sessionUser.getDepartmentID();
                templateSource = getTemplateSource(hospitalID,departmentID);
                if (templateSource == 1) {
                    writeTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID, examineType, templateType, isMasculine);
                } else {
                    writeTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType, templateType, isMasculine);
                }
            }
        }else{
            //设置过模板来源时，按设置的id查找模板
            hospitalID = sessionUser.getHospitalID();
            departmentID = sessionUser.getDepartmentID();
            int templateSource = getTemplateSource(hospitalID,departmentID);
            if (templateSource == 1) {
                writeTemplateList = sysWriteTemplateService.findTemplateClassTree(Long.valueOf(writerTemplateSource), examineType, templateType, isMasculine);
            } else {
                writeTemplateList = sysWriteTemplateService.findExaminePartTree(Long.valueOf(writerTemplateSource), examineType, templateType, isMasculine);
            }
        }
        map.put("writeTemplateList", writeTemplateList);
        return map;
    }

    @Override
    public Map<String, Object> userTemplate(String examineType, Integer templateType, String isMasculine) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();

        int templateSource = getTemplateSource(hospitalID,departmentID);

        List<DJTree> userTemplateList = Lists.newArrayList();
        if (templateSource == 1) {
            userTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID, examineType, templateType, isMasculine);
        } else {
            userTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType, templateType, isMasculine);
        }
        map.put("userTemplateList", userTemplateList);
        return map;
    }

    @Override
    public Map<String, Object> commonSign(String examineType) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        List<SysCommonSign> sysCommonSignList = sysCommonSignService.findAllList(map);
        map.put("sysCommonSignList", sysCommonSignList);
        return map;
    }

    @Override
    public Map<String, Object> copyOrMoveImageList(String examineType, String startTime, String endTime, Long examineID, String patientID, String accessionNumber, String inPatientNo, String outPatientNo, String patientName, String hisID, String diagnosis, Long eid, Integer operaType) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("startTime", startTime != null && ! "".equals(startTime) ? startTime : DateUtil.getDateTime());
        map.put("endTime", endTime != null && ! "".equals(endTime) ? endTime : DateUtil.getDateTime());
        map.put("examineID", examineID);
        map.put("eid", eid);
        map.put("patientID", patientID);
        map.put("accessionNumber", accessionNumber);
        map.put("inPatientNo", inPatientNo);
        map.put("outPatientNo", outPatientNo);
        map.put("patientName", patientName);
        map.put("hisID", hisID);
        map.put("diagnosis", diagnosis);

        List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterList(map);
        map.put("examineRegisterList", examineRegisterList);
        return map;
    }

    @Override
    public void copyOrMoveImageSave(String operaType, String curPatient, String curImageList, String selectPatientList) {
        if(StringUtils.isBlank(curPatient)){
            throw new ControllerException("请选择需要操作的患者影像记录!");
        }
        if(StringUtils.isBlank(curImageList)){
            throw new ControllerException("请选择需要操作的患者影像记录!");
        }
        if(StringUtils.isBlank(selectPatientList)){
            throw new ControllerException("请选择需要操作的患者!");
        }
        reportWriteService.copyOrMoveImageSave2(operaType, curPatient, curImageList, selectPatientList);
    }

    @Override
    public Map<String, Object> printPathologForm(String examineID) {
        if(examineID == null || "".equals(examineID)){
            throw new ControllerException("请选择需要操作的患者!");
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String pathologyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PathologyPrinter");
        String[] examineIDArr = examineID.split(",");
        Long[] arrayList = new Long[examineIDArr.length];
        for(int i = 0 ; i < examineIDArr.length; i++){
            arrayList[i] = Long.parseLong(examineIDArr[i].trim());
        }

        List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);//通过id号查询检查列表
        List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
        boolean templateFlag = false;
        boolean biopsylabelFlag = true;//true检查有活检部位   false检查无活检部位
        Long examineIDLong = null;

        List<PrintInfo> printInfoList = Lists.newArrayList();
        for(int i = 0; i < examineRegisterList.size(); i++){
            ExamineRegister examineRegister = examineRegisterList.get(i);
            examineIDLong = examineRegister.getExamineID();

            reportWriteService.ObjectToChinsesName(examineRegister);
            //获取模板
            String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "5", examineRegister.getExamineItem(), 0, null);
            if(template == null || "".equals(template)){
                break;
            }
            //模板路径
            String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
            File file = new File(templatePath);

            if(! file.exists()){
                break;
            }
            List<ExamineRegister> list = Lists.newArrayList();
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            //静态参数
            Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
            //活检部位
            int num = 0;
            for(int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++){
                StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                if(examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()){
                    paramMap.put("biopsylabe" + (num + 1), biopsylabelInfo.getBiopsylabelName());
                    paramMap.put("biopsylabeCount" + (num + 1), biopsylabelInfo.getBiopsylabelCount() + "");
                    num++;
                }
            }
            if(num == 0){
                biopsylabelFlag = false;
                break;
            }

            list.add(examineRegister);//数据源
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);

            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("读取模板文件失败");
            }
            String pdfPath = baseService.printReportToPDFList(jasperPrints);	//生成pdf
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            logUtil.writeExamineTxtFile(examineIDLong + "", "打印病理申请单,路径：" + filePath);
            baseService.addServerLog(8, "打印病理申请单,路径："  + filePath, examineIDLong);
            PrintInfo printInfo = new PrintInfo();
            printInfo.setPath(filePath);
            printInfo.setName(pathologyPrinter);
            printInfo.setCount("1");
            printInfo.setiD(examineRegister.getExamineID());
            printInfoList.add(printInfo);
            templateFlag = true;
        }

        if(!biopsylabelFlag){
            logUtil.writeExamineTxtFile(examineID + "", "患者不存在活检部位");
            baseService.addServerLog(8, "检查流水号为“" + examineIDLong +"”的患者不存在活检部位!", examineIDLong);
            throw new ControllerException("检查流水号为“" + examineIDLong +"”的患者不存在活检部位!");
        }
        if(templateFlag){
            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
            return map;
        }else{
            logUtil.writeExamineTxtFile(examineID + "", "病理申请单模版不存在");
            baseService.addServerLog(8, "检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!", examineIDLong);
            throw new ControllerException("检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!");
        }
    }

    @Override
    public Map<String, Object> printBiopsylabel(String examineID) {
        if(examineID == null || "".equals(examineID)){
            throw new ControllerException("请选择需要操作的患者!");
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String biopsyPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "BiopsyPrinter");
        String[] examineIDArr = examineID.split(",");
        Long[] arrayList = new Long[examineIDArr.length];
        for(int i = 0 ; i < examineIDArr.length; i++){
            arrayList[i] = Long.parseLong(examineIDArr[i].trim());
        }

        List<ExamineRegister> examineRegisterList = reportWriteService.findExamineRegisterListByExamineID(arrayList);//通过id号查询检查列表
        List<StudyInfoBiopsylabelInfo> studyInfoBiopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelListByExamineID(arrayList);
        boolean templateFlag = false;
        boolean biopsylabelFlag = true;
        Long examineIDLong = null;

        List<PrintInfo> printInfoList = Lists.newArrayList();
        for(int i = 0; i < examineRegisterList.size(); i++){
            ExamineRegister examineRegister = examineRegisterList.get(i);
            examineIDLong = examineRegister.getExamineID();

            reportWriteService.ObjectToChinsesName(examineRegister);

            //获取模板
            String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), "4", examineRegister.getExamineItem(), 0, null);
            if(template == null || "".equals(template)){
                break;
            }
            //模板路径
            String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
            File file = new File(templatePath);

            if(! file.exists()){
                break;
            }

            List<JasperPrint> jasperPrints = Lists.newArrayList();
            //静态参数
            Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
            //活检部位
            List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = Lists.newArrayList();
            int num = 0;
            for(int j = 0; j < studyInfoBiopsylabelInfoList.size(); j++){
                StudyInfoBiopsylabelInfo biopsylabelInfo = studyInfoBiopsylabelInfoList.get(j);
                if(examineRegister.getExamineID().longValue() == biopsylabelInfo.getExamineID().longValue()){
                    biopsylabelInfoList.add(biopsylabelInfo);
                    num++;
                }
            }
            if(num == 0){
                biopsylabelFlag = false;
                break;
            }

            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(biopsylabelInfoList);

            try (FileInputStream inputStream = new FileInputStream(file)) {
                JasperPrint jasperPrint = JasperFillManager.fillReport(inputStream, paramMap, dataSource);
                jasperPrints.add(jasperPrint);
            } catch (Exception e) {
                throw new ServiceException("读取模板文件失败");
            }

            String pdfPath = baseService.printReportToPDFList(jasperPrints);	//生成pdf
            String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;
            logUtil.writeExamineTxtFile(examineIDLong + "", "打印活检标签");
            baseService.addServerLog(8, "打印活检标签", examineIDLong);
            PrintInfo printInfo = new PrintInfo();
            printInfo.setPath(filePath);
            printInfo.setName(biopsyPrinter);
            printInfo.setCount("1");
            printInfo.setiD(examineRegister.getExamineID());
            printInfoList.add(printInfo);
            templateFlag = true;
        }

        if(!biopsylabelFlag){
            logUtil.writeExamineTxtFile(examineID + "", "患者不存在活检部位");
            baseService.addServerLog(8, "检查流水号为“" + examineIDLong +"”的患者不存在活检部位!", examineIDLong);
            throw new ControllerException("检查流水号为“" + examineIDLong +"”的患者不存在活检部位!");
        }

        if(templateFlag){
            map.put("requestType", 0);
            map.put("printInfoList", printInfoList);
            return map;
        }else{
            logUtil.writeExamineTxtFile(examineID + "", "打印活检标签模版不存在");
            baseService.addServerLog(8, "检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!", examineIDLong);
            throw new ControllerException("检查流水号为“"+ examineIDLong +"”的患者对应报告模版不存在!");
        }
    }

}
