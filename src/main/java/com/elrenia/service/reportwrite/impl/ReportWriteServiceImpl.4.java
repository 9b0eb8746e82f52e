package com.elrenia.service.reportwrite.impl;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.JasperUtil;
import com.elrenia.util.ObjectUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {

    private static final Logger log = LoggerFactory.getLogger(ReportWriteServiceImpl.class);

    @Resource
    private ReportWriteMapper reportWriteMapper;
    @Resource
    private ReportInfoAssistService reportInfoAssistService;
    @Resource
    private PatientListService patientListService;
    @Resource
    private SysStructureService sysStructureService;
    @Resource
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;

    @Override
    public void insertReportInfoHistory(ReportInfoHistory reportInfoHistory) {
        Long historyID = baseService.findSeq("HistoryID");
        reportInfoHistory.setHistoryID(historyID);
        this.reportWriteMapper.insertReportInfoHistory(reportInfoHistory);
    }

    @Override
    public String findStudyInfoBiopsylabelString(Long examineID) {
        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = this.reportWriteMapper.findStudyInfoBiopsylabelList(examineID);
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < biopsylabelInfoList.size(); i++) {
            StudyInfoBiopsylabelInfo studyInfoBiopsylabelInfo = biopsylabelInfoList.get(i);
            if (StringUtils.isNotBlank(sb)) {
                sb.append(";");
            }
            sb.append(studyInfoBiopsylabelInfo.getBiopsylabelName()).append("-").append(studyInfoBiopsylabelInfo.getBiopsylabelCount()).append("-").append(studyInfoBiopsylabelInfo.getBiopsylabelUnit());
        }
        return sb.toString();
    }

    @Override
    public List<ImageLoad> loadVoides(Long examineID, String regTime) {
        List<ImageLoad> resultList = Lists.newArrayList();

        String mainCommon = "/upload";
        String mainPath = this.fileProperties.getPath() + "/" + mainCommon;
        File mainFile = new File(mainPath);
        if (!mainFile.exists() && !mainFile.isDirectory()) {
            log.info(mainPath + "目录不存在");
            mainFile.mkdirs(); // 需要则自动创建文件夹
        }

        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String regPath = year + "/" + month + "/" + day + "/" + examineID;
        String joinPath = mainCommon + "/" + regPath;
        String allPath = this.fileProperties.getPath() + "/" + joinPath;

        File allFile = new File(allPath);
        if (!allFile.exists() && !allFile.isDirectory()) {
            allFile.mkdirs(); // 需要则自动创建文件夹
        }

        List<String> imageSessionList = ObjectUtil.cast(this.baseService.getSession().getAttribute("sessionImage_WebUISVoide_" + examineID));

        allFile = new File(allPath);
        File[] allFileArr = allFile.listFiles();
        if (allFileArr != null && allFileArr.length > 0) {
            for (int i = 0; i < allFileArr.length; i++) {
                File file = allFileArr[i];
                if (file.isFile()) {
                    String fileName = file.getName().substring(0, file.getName().indexOf("."));
                    String fileType = file.getName().substring(file.getName().indexOf("."), file.getName().length());

                    if (".avi,.mp4,.mpg,.rmvb,.ogg,.webm".indexOf(fileType.toLowerCase()) >= 0) {
                        String path = joinPath + "/" + file.getName();
                        ImageLoad imageLoad = new ImageLoad();
                        imageLoad.setFileName(fileName);
                        imageLoad.setFilePath(path);
                        imageLoad.setFileType(fileType);
                        if (imageSessionList != null) {
                            if (resultList != null && !resultList.isEmpty()) {
                                boolean flag = false;
                                for (int j = 0; j < resultList.size(); j++) {
                                    if (path.equals(resultList.get(j).getFilePath())) {
                                        flag = true;
                                        break;
                                    }
                                }

                                if (!flag) {
                                    resultList.add(imageLoad);
                                }
                            } else {
                                resultList.add(imageLoad);
                            }

                            if (!imageSessionList.contains(path)) {
                                imageSessionList.add(path);
                            }
                        } else {
                            imageSessionList = Lists.newArrayList();
                            resultList.add(imageLoad);
                            imageSessionList.add(path);
                        }
                    }
                }
            }
        }
        this.baseService.getSession().setAttribute("sessionImage_WebUISVoide_" + examineID, imageSessionList);
        return resultList;
    }

    /**
     * 按传入的文件夹路径加载视频
     */
    @Override
    public List<ImageLoad> loadVoidesPath(Long examineID, String regPath) {
        List<ImageLoad> resultList = Lists.newArrayList();

        String mainCommon = "/upload";
        String mainPath = this.fileProperties.getPath() + "/" + mainCommon;
        File mainFile = new File(mainPath);
        if (!mainFile.exists() && !mainFile.isDirectory()) {
            log.info(mainFile + "目录不存在");
            mainFile.mkdirs(); // 需要则自动创建文件夹
        }

        String joinPath = mainCommon + "/" + regPath;
        String allPath = this.fileProperties.getPath() + "/" + joinPath;

        File allFile = new File(allPath);
        Path basePath = mainFile.toPath().toAbsolutePath().normalize();
        Path targetPath = allFile.toPath().toAbsolutePath().normalize();
        if (!targetPath.startsWith(basePath)) {
            log.info(allPath + "不在上传目录内");
            return resultList;
        }
        if (!allFile.exists() && !allFile.isDirectory()) {
            allFile.mkdirs(); // 需要则自动创建文件夹
        }

        List<String> imageSessionList = ObjectUtil.cast(this.baseService.getSession().getAttribute("sessionImage_WebUISVoide_" + examineID));

        if (imageSessionList == null) {
            imageSessionList = Lists.newArrayList();
        }

        allFile = new File(allPath);
        File[] allFileArr = allFile.listFiles();
        for (int i = 0; i < allFileArr.length; i++) {
            File file = allFileArr[i];
            if (file.isFile()) {
                String fileName = file.getName().substring(0, file.getName().indexOf("."));
                String fileType = file.getName().substring(file.getName().indexOf("."), file.getName().length());

                if (".avi,.mp4,.mpg,.rmvb,.ogg,.webm".indexOf(fileType.toLowerCase()) >= 0) {
                    String path = joinPath + "/" + file.getName();
                    ImageLoad imageLoad = new ImageLoad();
                    imageLoad.setFileName(fileName);
                    imageLoad.setFilePath(path);
                    imageLoad.setFileType(fileType);
                    if (!imageSessionList.contains(path)) {
                        resultList.add(imageLoad);
                        imageSessionList.add(path);
                    }
                }
            }
        }
        this.baseService.getSession().setAttribute("sessionImage_WebUISVoide_" + examineID, imageSessionList);
        return resultList;
    }

    @Override
    public List<ImageLoad> loadMeasureImage(Long hospitalID, Long departmentID, Long examineID) {
        List<StudyInfoImage> studyInfoImages = this.reportWriteMapper.findImageByExamineID(examineID);
        List<ImageLoad> resultList = Lists.newArrayList();
        if (studyInfoImages == null || studyInfoImages.isEmpty()) {
            return resultList;
        }

        studyInfoImages.stream().forEach(r -> {
            String fileName = r.getRelativeFileName();
            String fileType = fileName.substring(fileName.lastIndexOf("."));
            if (".jpg,.jpeg,.png,.gif,.bmp".indexOf(fileType.toLowerCase()) >= 0) {
                ImageLoad imageLoad = new ImageLoad();
                String joinPath = r.getAbsoluteDir();
                if (joinPath.indexOf("/") != 0) {
                    joinPath = "/" + joinPath;
                }
                String path = joinPath + "/" + fileName;
                imageLoad.setFilePath(path);

                fileName = r.getRelativeFileName().substring(0, fileName.indexOf("."));
                imageLoad.setFileName(fileName);
                imageLoad.setFileType(fileType);
                imageLoad.setImageSource(r.getImgSource() == 4 ? "1" : "0");
                resultList.add(imageLoad);
            }

        });

        return resultList;
    }

    @Override
    public List<ImageLoad> loadDicomImage(Long hospitalID, Long departmentID, Long examineID) {
        List<StudyInfoImage> studyInfoImages = this.reportWriteMapper.findImageByExamineID(examineID);
        List<ImageLoad> resultList = Lists.newArrayList();
        if (studyInfoImages == null || studyInfoImages.isEmpty()) {
            return resultList;
        }

        studyInfoImages.stream().forEach(r -> {
            String fileName = r.getRelativeFileName();
            String fileType = fileName.substring(fileName.lastIndexOf("."));
            if (".dcm".indexOf(fileType.toLowerCase()) >= 0) {
                ImageLoad imageLoad = new ImageLoad();
                String joinPath = r.getAbsoluteDir();
                if (joinPath.indexOf("/") != 0) {
                    joinPath = "/" + joinPath;
                }
                String path = joinPath + "/" + fileName;
                imageLoad.setFilePath(path);

                fileName = r.getRelativeFileName().substring(0, fileName.indexOf("."));
                imageLoad.setFileName(fileName);
                imageLoad.setFileType(fileType);
                imageLoad.setImageSource(r.getImgSource() == 4 ? "1" : "0");
                resultList.add(imageLoad);
            }

        });

        return resultList;
    }

    @Override
    public String[] saveImage(Long examineID) {
        List<StudyInfoImage> studyInfoImages = this.reportWriteMapper.findImageByExamineID(examineID);
        if (studyInfoImages == null || studyInfoImages.size() == 0) {
            return new String[0];
        }

        List<String> resultList = Lists.newArrayList();
        studyInfoImages.stream().forEach(r -> {
            String fileName = r.getRelativeFileName();
            String fileType = fileName.substring(fileName.indexOf("."), fileName.length());

            if (".jpg,.jpeg,.png,.gif,.bmp".indexOf(fileType.toLowerCase()) >= 0) {
                String joinPath = r.getAbsoluteDir();
                if (joinPath.indexOf("/") != 0) {
                    joinPath = "/" + joinPath;
                }
                String path = joinPath + "/" + fileName;

                String fileURL = this.baseService.getFileURL(1);
                if (StringUtils.isNotBlank(fileURL)) {
                    HttpRequest.uploadFileWithHttpMime(this.fileProperties, fileURL, path, path);
                }
                resultList.add(path);
            }
        });

        return resultList.toArray(new String[resultList.size()]);
    }

    @Override
    public String getPdfPath(Long examineID) throws Exception {
        ExamineRegister examineRegister = findByExamineID(examineID);
        Long examineIDPrint = examineRegister.getExamineID();
        String writeTemplateName = this.baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
        List<StudyInfoImage> studyInfoImageList = baseService.getStudyInfoImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineIDPrint, examineRegister.getRegTime());
        String graphicreport = this.baseService.getTemplateName(examineRegister.getHospitalID(),
                examineRegister.getDepartmentID(), examineRegister.getExamineType(), "2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);

        if (graphicreport == null || "".equals(graphicreport)) { // 默认模板为空无法打印
            return null;
        }

        boolean flag = true;
        SysDepPara printFontSizeDepPara = this.baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "PrintFontSize");
        Integer findFontSize = examineRegister.getFindingsFontSize();
        Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
        if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
            findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
            DiagFontSize = findFontSize;
        }
        if (findFontSize != null && DiagFontSize != null) {
            if (findFontSize != 14 || DiagFontSize != 14) {
                flag = false;
            }
        }

        String reportFilePath = "";
        if (flag) {
            reportFilePath = this.fileProperties.getPath() + "/template/" + graphicreport + ".jasper";
        } else {
            // 字号非默认时加载源模板以便调整字号
            reportFilePath = this.fileProperties.getPath() + "/template/" + graphicreport + ".jrxml";
        }

        File file = new File(reportFilePath);
        if (!file.exists()) { // 报告模板路径中不存在打印文档
            return null;
        }

        List<ExamineRegister> listExamineRegister = Lists.newArrayList();
        List<JasperPrint> jasperPrints = Lists.newArrayList();
        ReportInfoAssist reportInfoAssist = this.reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
        if (reportInfoAssist != null) {
            String examineDoctorImage = this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID());
            if (StringUtils.isBlank(examineDoctorImage) || examineDoctorImage.equals(reportFilePath)) {
                examineDoctorImage = this.baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctorID());
            }
            examineRegister.setExamineDoctorImage(examineDoctorImage);

            String writeDoctorImage = this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID());
            if (StringUtils.isBlank(writeDoctorImage) || writeDoctorImage.equals(reportFilePath)) {
                writeDoctorImage = this.baseService.getSignImage(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctorID());
            }
            examineRegister.setWriteDoctorImage(writeDoctorImage);

            String auditDoctorImage = this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID());
            if (StringUtils.isBlank(auditDoctorImage) || auditDoctorImage.equals(reportFilePath)) {
                auditDoctorImage = this.baseService.getSignImage(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctorID());
            }
            examineRegister.setAuditDoctorImage(auditDoctorImage);

            examineRegister.setConsulDocImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));
            examineRegister.setReviseDoctorImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));
        } else {
            examineRegister.setExamineDoctorImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctorID()));
            examineRegister.setWriteDoctorImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctorID()));
            examineRegister.setAuditDoctorImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctorID()));
            examineRegister.setConsulDocImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDocID()));
            examineRegister.setReviseDoctorImage(this.baseService.getSignImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctorID()));
        }

        Map<String, Object> paramMap = this.patientListService.getParamMap(examineRegister);
        listExamineRegister.add(examineRegister);
        List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);
        this.baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);

        Map<String, Object> map2 = Maps.newHashMap();
        map2.put("examineID", examineRegister.getExamineID());
        map2.put("hospitalID", examineRegister.getHospitalID());
        map2.put("departmentID", examineRegister.getDepartmentID());
        map2.put("examineType", examineRegister.getExamineType());
        map2.put("examineItem", examineRegister.getExamineItem());
        List<StudyInfoCustomItem> studyInfoCustomItemList = findStudyInfoCustomItemList(map2);
        baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);
        List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = findStudyInfoListerizeRecordList(map2);
        baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);
        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = findStudyInfoBiopsylabelInfoList(map2);
        baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
        paramMap.put("pathologyNO", examineRegister.getPathologyNO());
        String masterdrawPath = this.baseService.findMasterdrawManager(examineRegister, studyInfoImageList);
        paramMap.put("masterdrawPath", masterdrawPath);
        //结构化报告
        paramMap.putAll(this.sysStructureService.getStudyInfoStructure(examineRegister.getExamineID()));

        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
        JasperPrint jasperPrint = null;
        if (!flag) {
            JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
            JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
            JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
            JasperReport jreport = JasperCompileManager.compileReport(jdesign);
            jasperPrint = JasperFillManager.fillReport(jreport, paramMap, dataSource);
        } else {
            jasperPrint = JasperFillManager.fillReport(new FileInputStream(file), paramMap, dataSource);
        }
        jasperPrints.add(jasperPrint);

        String PDFPath = this.baseService.printReportToPDFList(jasperPrints);

        String filePath = this.fileProperties.getPath() + "/pdf/" + PDFPath;

        String fileURL = this.baseService.getFileURL(1);
        if (StringUtils.isNotBlank(fileURL)) {
            HttpRequest.uploadFileWithHttpMime(this.fileProperties, fileURL, filePath, "/pdf/" + PDFPath);
        }
        return "/pdf/" + PDFPath;
    }

}
