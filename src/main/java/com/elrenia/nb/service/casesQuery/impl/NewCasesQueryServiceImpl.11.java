package com.elrenia.nb.service.casesQuery.impl;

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
import com.elrenia.util.FileCreateZip;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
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
@Transactional(rollbackFor=Exception.class)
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
    
    
    
    @Override
    public Map<String, Object> printALLExtractReport(
            Integer querytype,String hospitalIDForQuery,String departmentIDForQuery,String examineTypeForQuery,
            String queryvalue, String chineseName, String examinePart,
            String classifyPartName,
            Integer doctorType, String doctorValue,
            Integer state, Integer printFlag, 
            Integer traceFlag, String traceType, 
            String hPValue,
            String isMasculine, String examineRoom,
            Integer timeType, String startTime, String endTime,
            String reqOffice, String reqDoctor, String stayInsu,
            String patientType,
            String examineItem, String findings, String diagnosis, String docAdvice,
            String clinicDiagnose, 
            Integer pathologyAudit, String caseDiagnosis, 
            String patientFlag, Integer greenPass,
            Integer chineseNameSearchTypeN,
            Integer chineseNameSearchTypeE,
            String patientID,String accessionNumber,String bedNo,
            String hisID,Integer examineID,
            String inPatientNo,
            Integer examinePartSearchType,
            String examineDoctor,String writeDoctor,String auditDoctor,String consulDoc,
            Integer printAll, Integer urlType, String markupItem, String exceptions
            ) {
        SysUserInfo sessionUser=baseService.getSessionUser();
        
        
        Map<String, Object> map = Maps.newHashMap();
        //分页
        int pageSize = baseService.getPageSize();//每页显示多少条
        
        //检查类型，检查医院科室
        Long hospitalID=sessionUser.getHospitalID(); 
        Long departmentID=sessionUser.getDepartmentID();
        String mac= sessionUser.getMacAddress();
        String examineTypeXML=baseService.getSysLocalParam(hospitalID,departmentID,mac,"ExamineType");
        
        if(querytype!=null){
            switch(querytype) {
                case 1: map.put("hisID",queryvalue); break;
                case 2: map.put("patientID",queryvalue); break;
                case 3: map.put("inPatientNo",queryvalue); break;
                case 4: map.put("bedNo",queryvalue); break;
                case 5: map.put("examineID",StringUtils.isBlank(queryvalue) ? null : Integer.parseInt(queryvalue)); break; //流水号
            }
        }
        
        if(doctorType!=null){
            switch(doctorType) {
                case 1: map.put("examineDoctor",doctorValue);break;
                case 2: map.put("auditDoctor",doctorValue);break;
                case 3: map.put("writeDoctor",doctorValue);break;
                case 4: map.put("consulDoc",doctorValue);break;
            }
        }
        
        map.put("chineseNameSearchTypeN",chineseNameSearchTypeN);
        map.put("chineseNameSearchTypeE",chineseNameSearchTypeE);
        
        String enableHospitalQueryStr="0";//默认为否
        SysDepPara enablePrecontractDepPara=baseService.findSysDepPara(hospitalID,departmentID,"EnableHospitalQuery");
        if(enablePrecontractDepPara!=null && enablePrecontractDepPara.getParaValue()!=null && !"".equals(enablePrecontractDepPara.getParaValue())){
            enableHospitalQueryStr=enablePrecontractDepPara.getParaValue();
        }
        map.put("isWholeHospital",Integer.parseInt(enableHospitalQueryStr));
        
        if(Integer.parseInt(enableHospitalQueryStr)==1){//启用全院查询
            map.put("hospitalID",(hospitalIDForQuery==null || "".equals(hospitalIDForQuery)) ? null : hospitalIDForQuery.replace(" ", "").split(","));
            map.put("departmentID",(departmentIDForQuery==null || "".equals(departmentIDForQuery)) ? null : departmentIDForQuery.replace(" ", "").split(","));
            map.put("examineType",examineTypeForQuery);
            map.put("isWithoutES",1);
        } else{
            map.put("hospitalID",hospitalID.toString().replace(" ", "").split(","));
            map.put("departmentID",departmentID.toString().replace(" ", "").split(","));
            map.put("examineType",examineTypeXML);
            map.put("isWithoutES",0);
        }
        map.put("pageSize", pageSize);// 每页显示条数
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
        if(StringUtils.isBlank(examineRoom)){
            map.put("examineRoom",null);
        }else{
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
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
        
        List<ExamineRegister> examineRegisterList=casesQueryService.findAllPageList(map);
        String fileName=baseService.getSessionUser().getUserName()+"-"+baseService.getTimeStamp();
        
        String sourceFilePath =fileProperties.getPath()+"/zipFile/"+fileName;
        String zipFilePath =fileProperties.getPath()+"/zipFile";
        
        
        List<ExamineRegister> successList = Lists.newArrayList();
        List<ExamineRegister> failList = Lists.newArrayList();
        
        for(int i=0;i<examineRegisterList.size();i++){
            ExamineRegister examineRegister=examineRegisterList.get(i);
            if(examineRegister.getState()>=170){
                List<StudyInfoImage> studyInfoImageList= baseService.getExtractReportStudyInfoImageList(examineRegister,sourceFilePath);
                
                String writeTemplateName=examineRegister.getWriteTemplateName();
                String graphicreport=baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), 
                        examineRegister.getExamineType(), "2", examineRegister.getExamineItem(),
                        studyInfoImageList.size(),writeTemplateName);
                if(graphicreport!=null && !"".equals(graphicreport)){
                    //判断模版文件是否存在
                    String reportFilePath=CoreConfig.getFilePath(fileProperties,examineRegister.getTemplatePath(),graphicreport,true);
                    
                    File file = new File(reportFilePath);
                    if (file.exists()) {
                        List<JasperPrint> jasperPrints = Lists.newArrayList();
                        
                        ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
                        
                        if (reportInfoAssist != null) {
                            String examineDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineDoctorID());
                            if(StringUtils.isBlank(examineDoctorImage)){
                                examineDoctorImage=baseService.getSignImage(reportInfoAssist.getaEHospitalID(),reportInfoAssist.getaEDepartmentID(),examineRegister.getExamineDoctorID());
                            }
                            examineRegister.setExamineDoctorImage(examineDoctorImage);
                            
                            String writeDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getWriteDoctorID());
                            if(StringUtils.isBlank(writeDoctorImage)){
                                writeDoctorImage=baseService.getSignImage(reportInfoAssist.getaEHospitalID(),reportInfoAssist.getaEDepartmentID(),examineRegister.getWriteDoctorID());
                            }
                            examineRegister.setWriteDoctorImage(writeDoctorImage);
                            
                            String auditDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getAuditDoctorID());
                            if(StringUtils.isBlank(auditDoctorImage)){
                                auditDoctorImage=baseService.getSignImage(reportInfoAssist.getaAHospitalID(),reportInfoAssist.getaADepartmentID(),examineRegister.getAuditDoctorID());
                            }
                            examineRegister.setAuditDoctorImage(auditDoctorImage);
                            
                            String consulDocImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getConsulDocID());
                            examineRegister.setConsulDocImage(consulDocImage);
                            String reviseDoctorImage=baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getReviseDoctorID());
                            examineRegister.setReviseDoctorImage(reviseDoctorImage);
                        }else{
                            examineRegister.setExamineDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getExamineDoctorID()));
                            examineRegister.setWriteDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getWriteDoctorID()));
                            examineRegister.setAuditDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getAuditDoctorID()));
                            examineRegister.setConsulDocImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getConsulDocID()));
                            examineRegister.setReviseDoctorImage(baseService.getSignImage(examineRegister.getHospitalID(),examineRegister.getDepartmentID(),examineRegister.getReviseDoctorID()));
                        }
                        
                        Map<String,Object> paramMap=patientListService.getParamMap(examineRegister);
                        
                        List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList,reportFilePath);
                        baseService.putStudyInfoImageMap(paramMap,studyInfoImageList,reportFilePath);
                        
                        Map<String, Object> map2 = Maps.newHashMap();
                        map2.put("examineID", examineRegister.getExamineID());
                        map2.put("hospitalID", examineRegister.getHospitalID());
                        map2.put("departmentID", examineRegister.getDepartmentID());
                        map2.put("examineType",examineRegister.getExamineType());
                        map2.put("examineItem",examineRegister.getExamineItem());
                        List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findStudyInfoCustomItemList(map2);
                        baseService.putStudyInfoCustomItemMap(paramMap,studyInfoCustomItemList);
                        
                        List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteService.findStudyInfoListerizeRecordList(map2);
                        baseService.putStudyInfoListerizeRecordMap(paramMap,studyInfoListerizeRecordList);
                
                        //添加活检标签数据信息
                        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = reportWriteService.findStudyInfoBiopsylabelInfoList(map2);
                        baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
                        
                        paramMap.put("pathologyNO", examineRegister.getPathologyNO());
                        
                        String masterdrawPath = baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
                        paramMap.put("masterdrawPath", masterdrawPath);
                        
                        paramMap.putAll(sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));
                        
                        JRBeanCollectionDataSource dataSource=new JRBeanCollectionDataSource(listImg);
                        JasperPrint jasperPrint;
                        try {
                            jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap, dataSource);
                            jasperPrints.add(jasperPrint);
                        } catch (Exception e) {
                            throw new ServiceException("获取模板文件失败");
                        }
                        baseService.printExtractReportToPDFList(jasperPrints,examineRegister,sourceFilePath);
                        
                        successList.add(examineRegister);
                    }else{
                        failList.add(examineRegister);
                    }
                }else{
                    failList.add(examineRegister);
                }
            }
        }
        FileCreateZip.createZip(sourceFilePath,zipFilePath+"/"+fileName+".zip");
        
        //返回
        String filePath =zipFilePath+"/"+fileName+".zip";
        map.put("filePath", filePath);
        map.put("successList", successList);
        map.put("failList", failList);
        return map;
    }
    
    

    /**
     * 记录检查的打印标记：检查单，病理申请单，活检标签，知情同意书
     */
    @Override
    public void updateStudyPrintFlag(Long examineID, String operaType) {
        Map<String, Object> update =Maps.newHashMap();
        update.put("examineID", examineID);
        update.put("state", new Integer(1));
        
        if("1".equals(operaType)){
            casesQueryService.updateExaminePrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录检查单打印状态为：已打印",examineID);
        }else if("2".equals(operaType)){
            casesQueryService.updatePathologicalPrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录病理申请单打印状态为：已打印",examineID);
        }else if("3".equals(operaType)){
            casesQueryService.updateBiopsylabelPrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录活检标签打印状态为：已打印",examineID);
        }else if("4".equals(operaType)){
            casesQueryService.updateInformedconsentPrintFlag(update);
            baseService.addServerLog(2,"更改检查流水号为"+examineID+"的检查信息记录知情同意书打印状态为：已打印",examineID);
        }
    }
    
    
    /**
     * 强制退费
     */
    @Override
    public void forcedRefund(Long examineID) {
        if (examineID == null || examineID==0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        casesQueryService.forcedRefund(examineRegister);
    }


    
    /**
     * 确认收费
     */
    @Override
    public void confirmCharge(Long examineID) {
        if (examineID == null || examineID==0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        casesQueryService.confirmCharge(examineRegister);
    }

    /**
     * 绑定报告模板id
     */
    @Override
    public void bindTemplate(Long examineID, Long templateId) {
        if (examineID == null || examineID==0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("examineID", examineID);
        map.put("templateId", templateId);
        casesQueryService.bindTemplate(map);
        
    }

}
