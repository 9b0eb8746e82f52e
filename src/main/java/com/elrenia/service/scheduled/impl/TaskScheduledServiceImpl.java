/*
 * Backs scheduled jobs with database reads and updates, most of which pass straight through to
 * TaskScheduledMapper, and builds report PDFs and JPGs for the report-generation request.
 * generatePDF parses an XML request and loads the examination record through getExamineRegister.
 * It then gathers selected images with getStudyInfoImage, doctor signature files with
 * getSignImagePDF, the annotated body picture with findMasterdrawManagerSelf, and template
 * parameters with getParamMap and getStudyInfoStructure. It fills a JasperReports template and
 * hands the print to BaseService to write the files, then returns an XML reply whose download URLs
 * start with uisUrl. All files sit under fileProperties.getPath(): signatures in SignImage, images
 * in upload/yyyy/MM/dd/examineID, and generated output in pdf.
 */
package com.elrenia.service.scheduled.impl;

import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.display.DisplayExamineInfo;
import com.elrenia.bean.fuse.FuseStudyInfoVO;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.sys.SysStructureItem;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.GeneratePDFMapper;
import com.elrenia.mapper.scheduled.TaskScheduledMapper;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.scheduled.TaskScheduledService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.Dom4jXMLDocUtils;
import com.elrenia.util.ImageUtils;
import com.elrenia.util.JasperUtil;
import com.elrenia.util.LogUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.Color;
import java.io.ByteArrayInputStream;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton whose collaborators are field-injected; no per-request state is kept in
 * fields, and everything a call needs travels in local maps and lists.
 */
@Service
public class TaskScheduledServiceImpl implements TaskScheduledService {

    private static final Logger log = LoggerFactory.getLogger(TaskScheduledServiceImpl.class);

    /**
     * Created directly rather than injected; generatePDF sends each message both here, under the
     * log name generatePDF, and to the SLF4J logger.
     */
    LogUtil logUtil = new LogUtil();

    /**
     * Base URL placed in front of every pdfPath and JPGPath that generatePDF returns to the
     * caller.
     */
    @Value("${uis.url}")
    private String uisUrl;

    @Resource
    private TaskScheduledMapper taskScheduledMapper;

    @Resource
    private GeneratePDFMapper generatePDFMapper;

    @Resource
    private BaseService baseService;

    @Autowired
    private PatientListService patientListService;

    @Autowired
    private FileProperties fileProperties;


    /**
     * Copies the whole of source into target with one FileChannel.transferTo call from position 0
     * for in.size() bytes; opening the FileOutputStream creates or truncates target first.
     * IOExceptions raised while copying are printed and not rethrown, while failures on close
     * propagate to the caller as Exception. findMasterdrawManagerSelf uses it to place the stored
     * annotation image at the per-examination path.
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
            // Closing a file stream also closes the channel obtained from it, so the later channel
            // close calls have nothing left to release.
            if(inStream != null){
                inStream.close();
            }
            if(in != null){
                in.close();
            }
            if(outStream != null){
                outStream.close();
            }
            if(out != null){
                out.close();
            }
        }
    }



    @Override
    public List<FuseStudyInfoVO> getFuseStudyInfoList() {
        return taskScheduledMapper.getFuseStudyInfoList();
    }

    @Override
    public int updateFuseStudyInfoList(Long examineID) {

        return taskScheduledMapper.updateFuseStudyInfoList(examineID);
    }

    @Override
    public List<DisplayExamineInfo> getDisplayExamineInfoList() {
        return taskScheduledMapper.getDisplayExamineInfoList();
    }
    @Override
    public void updateDisplayFlag(Long examineID) {
        taskScheduledMapper.updateDisplayFlag(examineID);

    }

    @Override
    public List<StudyInfoEx> getStudyInfoExList() {
        return taskScheduledMapper.getStudyInfoExList();
    }

    @Override
    public void updateAfternoonExamineState(String whereIn) {
        Map<String, Object> map = Maps.newHashMap();
        // The comma-separated id string goes to the mapper as a String array, for example "12,15"
        // becomes ["12","15"]; an empty string gives one empty element and a null argument throws
        // NullPointerException.
        map.put("whereIn", whereIn.split(","));
        taskScheduledMapper.updateAfternoonExamineState(map);

    }

    @Override
    public SysDepPara getBase(String paraCode) {
        // PageHelper.startPage(1, 1) applies only to the next mapper query, which runs inside the
        // lambda, so at most the first row for paraCode comes back.
        PageInfo<SysDepPara> pageInfo = PageHelper.startPage(1, 1).doSelectPageInfo(() -> {
            taskScheduledMapper.getBase(paraCode);
        });
        List<SysDepPara> list = pageInfo.getList();
        // When no parameter matches paraCode the list is empty and get(0) throws
        // IndexOutOfBoundsException to the caller.
        return list.get(0);
    }


    @Override
    public List<SysDepPara> getSysDepParaList(String paraCode) {
        return taskScheduledMapper.getSysDepParaList(paraCode);
    }

    @Override
    public List<ExamineRegister> getExamineRegisterList() {
        Map<String, Object> map = Maps.newHashMap();
        // beginTime and endTime are the same current-day string in yyyy-MM-dd form, so the query
        // is bounded by today at both ends.
        map.put("beginTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
        map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd"));

        return taskScheduledMapper.getExamineRegisterList(map);
    }

    @Override
    public void uploadPrecontractConfirm(String examineIDList) {
        Map<String, Object> map = Maps.newHashMap();
        // Same splitting rule as updateAfternoonExamineState: "3,4,5" reaches the mapper as
        // ["3","4","5"].
        map.put("examineIDList", examineIDList.split(","));
        taskScheduledMapper.uploadPrecontractConfirm(map);

    }

    @Override
    public List<SysDepDataDic> findSysDepDataDicAll(String depTypeCode) {
        return taskScheduledMapper.findSysDepDataDicAll(depTypeCode);
    }


    @Override
    public List<RoomValidExaminRoom> findRoomValidExaminRoomAll() {
        return taskScheduledMapper.findRoomValidExaminRoomAll();
    }

    @Override
    public void updateRoomValidExaminRoomState(RoomValidExaminRoom roomValidExaminRoom) {
        taskScheduledMapper.updateRoomValidExaminRoomState(roomValidExaminRoom);
    }

    @Override
    public Long findValidID() {
        return taskScheduledMapper.findValidID();
    }

    @Override
    public void insertRoomValidExaminRoom(RoomValidExaminRoom roomValidExaminRoom) {
        taskScheduledMapper.insertRoomValidExaminRoom(roomValidExaminRoom);
    }


    @Override
    public List<ExamineRegister> getExamineRegisterAllList(Map<String, Object> map) {
        return taskScheduledMapper.getExamineRegisterAllList(map);
    }

    @Override
    public void deleteSysServerLog(Map<String, Object> map) {
        taskScheduledMapper.deleteSysServerLog(map);
    }

    /**
     * The view is dropped before it is recreated with the given type, so each call rebuilds it;
     * the two statements run in that order and nothing here checks whether the drop found a view.
     */
    @Override
    public void createStudyReportView(String type) {
        // 删除以及重建视图
        taskScheduledMapper.dropStudyReportView();
        taskScheduledMapper.createStudyReportView(type);
    }

    @Override
    public String generatePDF(String xml) {
        log.info("aaaaaaaaaaaaaaaaaaaaaaa"+uisUrl);
        String logName = "generatePDF";
        logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作开始,请求xml文件为："+xml);
        log.info("请求生成PDF及JPG文件操作开始,请求xml文件为："+xml);
        // Every reply begins with this XML declaration, followed by one GenerateFile element
        // holding a BaseResult with ResultCode success or fail and a ResultDesc. ReturnFile is
        // added only on success.
        String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        // 检查流水号
        String examineIDString = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "ExamineID");
        // A record can be identified either by ExamineID alone or by the HisID plus HisExamineID
        // pair; all three are read from the ParamInput element.
        String hisID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisID");
        String hisExamineID = Dom4jXMLDocUtils.parsingStringXMLElement(xml, "ParamInput", "HisExamineID");
        logUtil.writeSelfTxtFile(logName, "此次请求的号码为："+examineIDString);
        log.info("此次请求的号码为："+examineIDString);
        // Proceeds when ExamineID is present, or when both HisID and HisExamineID are present; a
        // request carrying only HisID falls through to the final else and gets the missing-number
        // reply.
        boolean paraFlag = StringUtils.isNotBlank(examineIDString) || (StringUtils.isNotBlank(hisID) && StringUtils.isNotBlank(hisExamineID));
        if (paraFlag) {
            Long examineID = null;
            // 如果传入了检查流水号，判断是否是数字
            if(StringUtils.isNotBlank(examineIDString)){
                // This parse only validates the number: a value such as "A12" returns a fail reply
                // at once, while the lookup map below still receives the original string.
                try {
                    examineID = Long.valueOf(examineIDString);
                } catch (NumberFormatException e1) {
                    result += "<GenerateFile>";
                    result += "<BaseResult>";
                    result += "<ResultCode>fail</ResultCode>";
                    result += "<ResultDesc>请输入正确的检查流水号!</ResultDesc>";
                    result += "</BaseResult>";
                    result += "</GenerateFile>";
                    logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为："+result);
                    log.info("请求生成PDF及JPG文件操作结束，结果为："+result);
                    return result;
                }
            }
            // The raw strings are passed on, and which of them the lookup actually uses is decided
            // in the mapper's query.
            Map<String, Object> map = Maps.newHashMap();
            map.put("examineID", examineIDString);
            map.put("hisID", hisID);
            map.put("hisExamineID", hisExamineID);
            // 获取检查登记信息
            try {

                // Besides loading the record, getExamineRegister copies code fields into their
                // name fields, which getParamMap later reads.
                ExamineRegister examineRegister = getExamineRegister(map);

                if (examineRegister != null) {
                    // examineID is taken from the loaded record, so requests made with the HIS
                    // pair also get a numeric id for the image directory, the PDF call and the JPG
                    // folder.
                    examineID = examineRegister.getExamineID();
                    // Only records whose state is 160 or higher are rendered; lower states get the
                    // report-not-finished reply, and a null state throws inside the try and ends
                    // in the generic data-error reply.
                    if (examineRegister.getState().intValue() >= 160) {
                        logUtil.writeSelfTxtFile(logName, "配置的http访问路径为："+uisUrl);

                        // These two ids scope the image query, template choice, font parameter and
                        // signature lookups that follow.
                        Long hospitalID = examineRegister.getHospitalID();
                        Long departmentID = examineRegister.getDepartmentID();
                        // 获取影像列表
                        List<StudyInfoImage> studyInfoImageList = getStudyInfoImage(hospitalID, departmentID, examineID, examineRegister.getRegTime());
                        // 获取报告模版名称
                        String writeTemplateName = baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
                        // The template base name depends on hospital, department, examine type and
                        // item, the image count and the name of the template used for writing.
                        // Null or empty means no template, which leads to the template-missing
                        // reply.
                        String graphicreport = baseService.getTemplateName(hospitalID, departmentID, examineRegister.getExamineType(), "2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);
                        if (graphicreport != null && !graphicreport.equals("")) {
                            boolean flag = true;
                            // 字体大小处理
                            SysDepPara printFontSizeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrintFontSize");
                            // The record's own findings and diagnosis font sizes are the defaults,
                            // and the department parameter PrintFontSize replaces both when set.
                            Integer findFontSize = examineRegister.getFindingsFontSize();
                            Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
                            // A non-numeric PrintFontSize makes Integer.valueOf throw, which the
                            // outer catch turns into the data-error reply.
                            if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
                                findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
                                DiagFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
                            }
                            // flag stays true only when both sizes are 14 or either one is null.
                            // For example, PrintFontSize "12" sets both to 12, so flag becomes
                            // false and the .jrxml source is compiled with adjusted fonts instead
                            // of the precompiled .jasper being used.
                            if (findFontSize != null && DiagFontSize != null && (findFontSize.intValue() != 14 || DiagFontSize.intValue() != 14)) {
                                flag = false;
                            }
                            String reportFilePath = "";
                            // The precompiled .jasper file is filled as it is, while the .jrxml
                            // source is needed when fonts must be changed before compiling. Both
                            // variants must exist under template/ with the same base name.
                            if (flag) {
                                reportFilePath = fileProperties.getPath() + "/template/" + graphicreport + ".jasper";
                            } else {
                                reportFilePath = fileProperties.getPath() + "/template/" + graphicreport + ".jrxml";
                            }
                            File reportFile = new File(reportFilePath);
                            logUtil.writeSelfTxtFile(logName, "报告模版路径为："+reportFilePath);
                            log.info("报告模版路径为："+reportFilePath);
                            // A missing file for the chosen variant gives the same
                            // template-missing reply as an empty template name.
                            if (reportFile.exists()) {
                                List<ExamineRegister> listExamineRegister = new ArrayList<ExamineRegister>();

                                List<JasperPrint> jasperPrints = new ArrayList<>();
                                // When an assist row exists for the examination, signatures not
                                // found under the record's own hospital and department are looked
                                // up again under the assist's ids. The examine and write doctors
                                // use the aE ids, and the audit doctor uses the aA ids.
                                ReportInfoAssist reportInfoAssist = generatePDFMapper.findIsExistedByExamineID(examineRegister.getExamineID());
                                // The consultation and revise doctors get no fallback in either
                                // branch; only their own hospital and department are searched.
                                if (reportInfoAssist != null) {
                                    String examineDoctorImage = getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
                                    if (examineDoctorImage == null || examineDoctorImage == "") {
                                        examineDoctorImage = getSignImagePDF(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getExamineDoctor());
                                    }
                                    examineRegister.setExamineDoctorImage(examineDoctorImage);
                                    String writeDoctorImage = getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                                    if (writeDoctorImage == null || writeDoctorImage == "") {
                                        writeDoctorImage = getSignImagePDF(reportInfoAssist.getaEHospitalID(), reportInfoAssist.getaEDepartmentID(), examineRegister.getWriteDoctor());
                                    }
                                    examineRegister.setWriteDoctorImage(writeDoctorImage);
                                    String auditDoctorImage = getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor());
                                    if (auditDoctorImage == null || auditDoctorImage == "") {
                                        auditDoctorImage = getSignImagePDF(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), examineRegister.getAuditDoctor());
                                    }
                                    examineRegister.setAuditDoctorImage(auditDoctorImage);
                                    examineRegister.setConsulDocImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
                                    examineRegister.setReviseDoctorImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
                                } else {
                                    // Without an assist row, all five signatures come from the
                                    // record's hospital and department only; an empty string means
                                    // no image was found.
                                    examineRegister.setExamineDoctorImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));
                                    examineRegister.setWriteDoctorImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor()));
                                    examineRegister.setAuditDoctorImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor()));
                                    examineRegister.setConsulDocImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
                                    examineRegister.setReviseDoctorImage(getSignImagePDF(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
                                }
                                // 设置param
                                Map<String, Object> paramMap = getParamMap(examineRegister);
                                // The logo path is fixed under common/, and it is added after
                                // getParamMap, so it is present whatever the record holds.
                                paramMap.put("hospitalLogo", fileProperties.getPath() + "/common/hospitallogo.jpg");

                                // listImg becomes the template's data-source rows, while
                                // putStudyInfoImageMap writes image entries into paramMap; both
                                // receive the template path as well as the image list.
                                List<ImagePicture> listImg = null;

                                // 设置图片
                                listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);

                                // 设置StudyInfoImageMap
                                baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);


                                // This list is filled but not passed to the report; the fill uses
                                // paramMap and listImg only.
                                listExamineRegister.add(examineRegister);

                                // One criteria map, keyed by examination, hospital, department,
                                // type and item, serves the custom item, listerize record and
                                // biopsy label queries below.
                                Map<String, Object> map2 = Maps.newHashMap();
                                map2.put("examineID", examineRegister.getExamineID());
                                // 设置StudyInfoCustomItem
                                map2.put("hospitalID", examineRegister.getHospitalID());
                                map2.put("departmentID", examineRegister.getDepartmentID());
                                map2.put("examineType", examineRegister.getExamineType());
                                map2.put("examineItem", examineRegister.getExamineItem());

                                // Each of the three result lists is merged into paramMap by a
                                // matching BaseService helper before the fill.
                                List<StudyInfoCustomItem> studyInfoCustomItemList = generatePDFMapper.findCustomItemList(map2);
                                baseService.putStudyInfoCustomItemMap(paramMap, studyInfoCustomItemList);

                                // 设置StudyInfoListerizeRecord
                                List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = generatePDFMapper.findListerizeRecordList(map2);
                                baseService.putStudyInfoListerizeRecordMap(paramMap, studyInfoListerizeRecordList);

                                // 设置StudyInfoBiopsylabelInfo
                                List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = generatePDFMapper.findBiopsylabelInfoList(map2);
                                baseService.putStudyInfoBiopsylabelInfoMap(paramMap, biopsylabelInfoList);
                                //获取生成的标注图片的路径
                                String masterdrawPath = studyInfoImageList == null ? "" : findMasterdrawManagerSelf(examineRegister, studyInfoImageList);

                                // findMasterdrawManagerSelf returns an empty string when no
                                // annotation picture is stored, so the template always receives
                                // this key.
                                paramMap.put("masterdrawPath", masterdrawPath);

                                //需要获取传递结构化报告
                                paramMap.putAll(getStudyInfoStructure(examineRegister.getExamineID()));

                                // putAll of the structure map runs just before this point, so its
                                // keys replace any same-named keys set earlier in paramMap.
                                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listImg);
                                JasperPrint jasperPrint = null;
                                // The dynamic branch loads the .jrxml, sets the findings and
                                // diagnosis expressions to their chosen font sizes, compiles the
                                // design and fills it. The other branch fills the precompiled file
                                // straight from its path.
                                if (!flag) {
                                    log.info("findFontSize："+findFontSize);
                                    // A loading, compiling or filling failure throws and is
                                    // reported through the generic data-error reply.
                                    JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
                                    JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
                                    JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
                                    JasperReport jreport = JasperCompileManager.compileReport(jdesign);
                                    jasperPrint = JasperFillManager.fillReport(jreport, paramMap, dataSource);
                                } else {
                                    jasperPrint = JasperFillManager.fillReport(reportFilePath, paramMap, dataSource);
                                }
                                jasperPrints.add(jasperPrint);
                                // 经过jasperPrints生成pdf和jpg文件
                                String PDFPath = baseService.printReportToPDFList(examineID, jasperPrints);

                                // The returned name is later joined under the pdf directory to
                                // form the download URL; null or empty is treated as a failure to
                                // write the files.
                                if (PDFPath != null && !PDFPath.equals("")) {
                                    result += "<GenerateFile>";
                                    result += "<BaseResult>";
                                    result += "<ResultCode>success</ResultCode>";
                                    result += "<ResultDesc>生成" + "成功!</ResultDesc>";
                                    result += "</BaseResult>";
                                    result += "<ReturnFile>";
                                    // With storage root P and returned name N, pdfPath becomes
                                    // uisUrl + "/HttpDownLoad/pdfView?view=1&filepath=P/pdf/N";
                                    // the file path is inserted into the query string without
                                    // encoding.
                                    PDFPath = uisUrl + "/HttpDownLoad/pdfView?view=1&filepath=" + fileProperties.getPath() + "/pdf/" + PDFPath;
                                    result += "<pdfPath>" + PDFPath + "</pdfPath>";
                                    result += "<JPGPathList>";
                                    // 生成jpg路径
                                    String path = fileProperties.getPath()+"/pdf/" + examineID;
                                    File filePath = new File(path);
                                    // listFiles returns null when the folder is missing or
                                    // unreadable, which leaves JPGPathList empty. When it does
                                    // return files, their order is not defined, so the links may
                                    // appear in any order.
                                    File[] fileArr = filePath.listFiles();
                                    if (fileArr != null) {
                                        for (int i = 0; i < fileArr.length; i++) {
                                            File file = fileArr[i];
                                            String fileName = file.getName();
                                            // The test is a plain suffix match on "jpg" without a
                                            // dot, and names ending "JPG" in upper case are not
                                            // matched.
                                            if (fileName.endsWith("jpg")) {
                                                String jpgPath = uisUrl + "/HttpDownLoad/downLoad?view=1&filepath=" + fileProperties.getPath() + "/pdf/" + examineID + "/" + fileName;
                                                result += "<JPGPath>";
                                                result += "<Path>" + jpgPath + "</Path>";
                                                result += "</JPGPath>";
                                            }
                                        }
                                    }
                                    result += "</JPGPathList>";
                                    result += "</ReturnFile>";
                                    result += "</GenerateFile>";
                                } else {
                                    // The print succeeded but BaseService returned no file name,
                                    // so no ReturnFile element is written.
                                    result += "<GenerateFile>";
                                    result += "<BaseResult>";
                                    result += "<ResultCode>fail</ResultCode>";
                                    result += "<ResultDesc>生成文件失败!</ResultDesc>";
                                    result += "</BaseResult>";
                                    result += "</GenerateFile>";
                                    logUtil.writeSelfTxtFile(logName, "失败信息：生成文件失败!");
                                    log.info("失败信息：生成文件失败!");
                                }
                            } else {
                                // Reached when the template name was resolved but the file for the
                                // chosen variant is absent under template/.
                                result += "<GenerateFile>";
                                result += "<BaseResult>";
                                result += "<ResultCode>fail</ResultCode>";
                                result += "<ResultDesc>对应数据模版不存在!</ResultDesc>";
                                result += "</BaseResult>";
                                result += "</GenerateFile>";
                                logUtil.writeSelfTxtFile(logName, "失败信息：对应数据模版不存在!");
                                log.info("失败信息：对应数据模版不存在!");
                            }

                        } else {
                            // Reached when the template lookup returned null or an empty name.
                            result += "<GenerateFile>";
                            result += "<BaseResult>";
                            result += "<ResultCode>fail</ResultCode>";
                            result += "<ResultDesc>对应数据模版不存在!</ResultDesc>";
                            result += "</BaseResult>";
                            result += "</GenerateFile>";
                            logUtil.writeSelfTxtFile(logName, "失败信息：对应数据模版不存在!");
                            log.info("失败信息：对应数据模版不存在!");
                        }
                    } else {
                        // The record exists but its state is below 160.
                        result += "<GenerateFile>";
                        result += "<BaseResult>";
                        result += "<ResultCode>fail</ResultCode>";
                        result += "<ResultDesc>该患者检查报告未完成!</ResultDesc>";
                        result += "</BaseResult>";
                        result += "</GenerateFile>";
                        logUtil.writeSelfTxtFile(logName, "失败信息：该患者检查报告未完成!");
                        log.info("失败信息：该患者检查报告未完成!");
                    }

                } else {
                    // No record matched the ExamineID or the HisID pair.
                    result += "<GenerateFile>";
                    result += "<BaseResult>";
                    result += "<ResultCode>fail</ResultCode>";
                    result += "<ResultDesc>该记录不存在!</ResultDesc>";
                    result += "</BaseResult>";
                    result += "</GenerateFile>";
                    logUtil.writeSelfTxtFile(logName, "失败信息：该记录不存在!");
                    log.info("失败信息：该记录不存在!");
                }
            } catch (Exception e) {
                // Any exception after validation, from lookups, file work, template compiling or
                // filling, ends here with one generic reply; the detail goes only to the two logs.
                result += "<GenerateFile>";
                result += "<BaseResult>";
                result += "<ResultCode>fail</ResultCode>";
                result += "<ResultDesc>数据异常，请联系管理员!</ResultDesc>";
                result += "</BaseResult>";
                result += "</GenerateFile>";
                logUtil.writeSelfTxtFile(logName, "错误信息："+baseService.getException(e));
                log.info("错误信息：", e);
            }

        } else {
            // Neither ExamineID nor the full HisID and HisExamineID pair was supplied.
            result += "<GenerateFile>";
            result += "<BaseResult>";
            result += "<ResultCode>fail</ResultCode>";
            result += "<ResultDesc>请输入检查流水号!</ResultDesc>";
            result += "</BaseResult>";
            result += "</GenerateFile>";
            logUtil.writeSelfTxtFile(logName, "失败信息：请输入检查流水号!");
            log.info("失败信息：请输入检查流水号!");
        }
        // Every path except the early non-numeric return ends here, logging the complete reply
        // followed by a blank line before returning it.
        logUtil.writeSelfTxtFile(logName, "请求生成PDF及JPG文件操作结束，结果为："+result + "\r\n\r\n");
        log.info("请求生成PDF及JPG文件操作结束，结果为："+result + "\r\n\r\n");
        return result;
    }



    /**
     * Returns null when nothing matches; otherwise the record's name fields are filled before it
     * is returned, so callers can read the names directly.
     */
    @Override
    public ExamineRegister getExamineRegister(Map<String, Object> map) {
        ExamineRegister examineRegister = generatePDFMapper.getExamineRegister(map);
        if (examineRegister != null) {
            ObjectToName2(examineRegister);
        }
        return examineRegister;
    }


    /**
     * Each name field receives the raw value of its code field, for example patientSexName
     * receives whatever patientSex holds. No dictionary lookup happens, and clinicDiagnose and
     * allergic are set to their own values.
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
     * Builds template parameters for structured report items: one entry per cell, keyed
     * structureID_colIndex_rowIndex, and one entry per structure id with value 1, which the
     * template can test for presence.
     */
    @Override
    public Map<String, Object> getStudyInfoStructure(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        ReportInfo reportInfo = generatePDFMapper.getReportInfoByID(examineID);
        // A missing report row makes getReportInfoByID return null, and this call then throws
        // NullPointerException.
        String structureID = reportInfo.getStructureIDs();
        List<String> structureIDs = Lists.newArrayList();
        // The ids come from a comma-separated field; for example "3,7" gives ["3","7"], and a
        // blank field gives an empty list, which is still passed to the query.
        if (StringUtils.isNotBlank(structureID)) {
            structureIDs = Arrays.asList(structureID.split(","));
        }
        // The first argument is passed as null; the items are selected by examination and the
        // listed structure ids.
        List<SysStructureItem> vos = generatePDFMapper.getStudyInfoStructure(null, examineID, structureIDs);
        if (vos != null && vos.size() > 0) {
            vos.forEach(r -> {
                String value = r.getDefaultValue();
                if (StringUtils.isNotBlank(value)) {
                    // The regex removes each <...> run whose inside contains no <, > or |
                    // character, which strips markup tags. The checkbox symbols are then swapped
                    // for √ and □. The &lt; and &gt; entities are decoded last so the angle
                    // brackets they produce are not stripped. For example, "<b>&lt;5mm</b>"
                    // becomes "<5mm".
                    value = value.replaceAll("<((?![<|>]).)+?>", "")
                            .replaceAll("☑", "√").replaceAll("☐", "□")
                            .replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                } else {
                    value = "";
                }
                // For example, the cell in column 2, row 1 of structure 3 is stored under "3_2_1";
                // an item with a blank value still gets an entry, with an empty string.
                map.put(r.getStructureID() + "_" + r.getColIndex() + "_" + r.getRowIndex(), value);
            });
        }
        // These flags are added after the cell values, so a structure id equal to a cell key would
        // overwrite that cell's value.
        structureIDs.stream().forEach(r -> {
            map.put(r, 1);
        });
        return map;
    }

    /**
     * Returns the path of the doctor's signature image, or an empty string when none can be
     * written. The file name depends only on loginName, so a file written while serving one
     * hospital and department is reused for every other one with the same login.
     */
    @Override
    public String getSignImagePDF(Long hospitalID, Long departmentID, String loginName) {
        String result = "";

        String signImagePath = fileProperties.getPath() + "/SignImage";
        File signImageFile = new File(signImagePath);
        if (!signImageFile.exists()) {
            signImageFile.mkdirs();
        }
        // The file on disk acts as a cache: an existing non-empty file is returned at once without
        // a database lookup.
        String signImagePath2 = fileProperties.getPath() + "/SignImage/" + loginName + ".jpg";
        File signImageFile2 = new File(signImagePath2);
        // A missing or zero-length file sends the lookup to the database; the empty file created
        // below stays empty when the user has no image, so the next call tries the database again.
        if (!signImageFile2.exists() || signImageFile2.length() == 0) {
            try {
                // The file is created before the user lookup, so it exists even when no signature
                // is found, which is why the length test above also checks for zero.
                signImageFile2.createNewFile();

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("loginName", loginName);

                // The user is found by hospital, department and login name together.
                SysUserInfo sysUserInfo = generatePDFMapper.findByLoginName(map);
                // Only a non-null, non-empty byte array is written; otherwise result stays empty.
                if (sysUserInfo != null && sysUserInfo.getSignImage() != null && sysUserInfo.getSignImage().length > 0) {
                    byte[] signImage = sysUserInfo.getSignImage();

                    //将签名图片写入文件
                    OutputStream outputStream = null;
                    InputStream in = null;
                    try {
                        outputStream = new FileOutputStream(signImageFile2);
                        in = new ByteArrayInputStream(signImage);

                        int len = 0;
                        byte[] buf = new byte[1024];
                        // Copies the in-memory bytes in 1024-byte blocks until read returns -1.
                        while ((len = in.read(buf, 0, 1024)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        // result is set only after every block has been written, so a failure
                        // during writing leaves an empty string to return.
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
            // A cached non-empty file is returned as it is, even if its bytes came from another
            // hospital or department.
            result = signImagePath2;
        }

        return result;
    }

    /**
     * 本地自制标注图片
     *
     * @param examineRegister
     * @param studyInfoImageList
     * @return
     * @throws Exception
     */
    @Override
    public String findMasterdrawManagerSelf(ExamineRegister examineRegister, List<StudyInfoImage> studyInfoImageList) throws Exception {
        // Zero stands for "no annotation id found yet"; if no image carries an id, findByImageID
        // is queried with 0.
        Long masterdrawManagerID = new Long(0);
        String markImagePath = "";
        List<String> coordinateList = new ArrayList<String>();

        // Walks the images in list order, keeping the first non-null annotation id and recording a
        // "x,y;organ" entry for each image that has an id, a coordinate and an organ number.
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            if (studyInfoImage.getMasterdrawManagerID() != null) {
                if (masterdrawManagerID.longValue() == 0) {
                    masterdrawManagerID = studyInfoImage.getMasterdrawManagerID();//获取第一个标注ID就好了
                }
                // Images with an id but a blank coordinate or organ number give no marker, though
                // they can still provide the annotation id.
                if (studyInfoImage.getOrganNumber() != null && !studyInfoImage.getOrganNumber().equals("") && studyInfoImage.getCoordinate() != null && !studyInfoImage.getCoordinate().equals("")) {
                    coordinateList.add(studyInfoImage.getCoordinate() + ";" + studyInfoImage.getOrganNumber());
                }
            }
        }

        //获取MasterdrawManager从数据库
        MasterdrawManager masterdrawManager = generatePDFMapper.findByImageID(masterdrawManagerID);
        // With no annotation row, or an empty imageSrc, the method returns an empty string and
        // writes no file.
        if (masterdrawManager != null) {
            // BaseService processes the annotation row for this examination before imageSrc and
            // the picture bytes are read from it below.
            baseService.getMasterdrawManagerPicture(masterdrawManager, examineRegister);
            //文件有效
            if (masterdrawManager.getImageSrc() != null && !masterdrawManager.getImageSrc().equals("")) {
                // The output is always pdf/患者样图/<examineID>.jpg under the storage root; imageSrc
                // only decides whether the existing file is first copied there.
                markImagePath = masterdrawManager.getImageSrc();
                File file = new File(markImagePath);
                // When the source file is missing, nothing is copied and the picture bytes written
                // below create the output file.
                if (!file.exists()) {
                    markImagePath = fileProperties.getPath() + "/pdf/患者样图/" + examineRegister.getExamineID() + ".jpg";
                } else {
                    //需要把原始图片复制
                    markImagePath = fileProperties.getPath() + "/pdf/患者样图/" + examineRegister.getExamineID() + ".jpg";
                    // An older output for the same examination is deleted before copying, and on a
                    // first run the folder and an empty file are created.
                    File pathFile = new File(markImagePath);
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
                    // The copy is then overwritten by the picture bytes from the row, so the final
                    // base image is those bytes whenever getPicture succeeds.
                    nioTransferCopy(file, pathFile);
                }
                // This shared marker image is pasted at every coordinate.
                String markPointPath = fileProperties.getPath() + "/common/markPoint.png";
                //将标注图片写入文件
                OutputStream outputStream = null;
                InputStream in = null;
                try {
                    // Writing truncates and replaces the file at markImagePath with the row's
                    // picture bytes, in 1024-byte blocks.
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
                //在标注图片上绘制标记点及编号
                for (int i = 0; i < coordinateList.size(); i++) {
                    // An entry such as "120,45;3" splits into the coordinate "120,45" and the
                    // organ number "3".
                    String coordinateAndOrganNumber = coordinateList.get(i);
                    String coordinate = coordinateAndOrganNumber.split(";")[0];
                    String organNumber = coordinateAndOrganNumber.split(";")[1];
                    // The coordinates must be integers; a non-numeric value throws
                    // NumberFormatException out of this method, and generatePDF reports it as a
                    // data error.
                    int x = Integer.parseInt(coordinate.split(",")[0]);
                    int y = Integer.parseInt(coordinate.split(",")[1]);
                    // The marker image is pasted with its corner 10 pixels up and left of the
                    // point, at 0.7 opacity; for "120,45" it goes at (110,35).
                    ImageUtils.pressImage(markImagePath, markPointPath, x - 10, y - 10, 0.7f);
                    // The organ number is drawn in black at size 17, 6 pixels left and 10 pixels
                    // above the point, so for "120,45;3" the text "3" is drawn at (114,35).
                    ImageUtils.pressText(markImagePath, organNumber, "", 3, 17, Color.BLACK, x - 6, y - 10, 0.7f);
                }

            }
        }

        // Returns the per-examination path whenever an annotation row with an imageSrc exists,
        // even if the source file was missing; otherwise it returns an empty string.
        return markImagePath;
    }


    /**
     * 得到Param的参数Map
     *
     * @param examineRegister
     * @return
     */
    @Override
    public Map<String, Object> getParamMap(ExamineRegister examineRegister) {
        // The map's keys are the report template's parameter names. Most values are turned into
        // strings with + "", so a null field arrives as the text "null" rather than as null.
        Map<String, Object> map = new HashMap<String, Object>();
        // Several *Name keys below receive the code value rather than a looked-up name, for
        // example cardTypeName repeats cardType; only the fields filled by ObjectToName2 or held
        // on the record carry their own name values.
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
        // Hospital and department names are looked up through BaseService instead of being read
        // from the record.
        map.put("hospitalName", baseService.getSysHospitalContent(examineRegister.getHospitalID()));
        map.put("departmentID", examineRegister.getDepartmentID() + "");
        map.put("departmentName", baseService.getSysDepartmentContent(examineRegister.getDepartmentID()));
        // An age of 0 blanks age, ageUnit and ageUnitName; a null age throws NullPointerException.
        map.put("age", examineRegister.getAge().intValue() != 0 ? examineRegister.getAge() + "" : "");
        map.put("ageUnit", examineRegister.getAge().intValue() != 0 ? examineRegister.getAgeUnit() : "");
        map.put("ageUnitName", examineRegister.getAge().intValue() != 0 ? examineRegister.getAgeUnit() : "");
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
        // Date fields that are formatted become "yyyy-MM-dd HH:mm:ss" text, or an empty string
        // when null.
        map.put("examineStart", examineRegister.getExamineStart() != null ? DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd HH:mm:ss") : "");
        map.put("examineEnd", examineRegister.getExamineEnd() != null ? DateUtil.dateToString(examineRegister.getExamineEnd(), "yyyy-MM-dd HH:mm:ss") : "");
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
        // volumeLabel, registerSource, precontractDT, the write, audit, revise and archive start
        // and end values, writeDoctorID, modifyDatetime and recordDT are stored as they are and
        // may be null.
        map.put("volumeLabel", examineRegister.getVolumeLabel());
        map.put("registerSource", examineRegister.getRegisterSource());
        map.put("registerSourceName", examineRegister.getRegisterSource());
        map.put("hasCaseDiagnosis", examineRegister.getHasCaseDiagnosis() + "");
        map.put("state", examineRegister.getState() + "");
        map.put("stateName", examineRegister.getState() + "");
        map.put("regTime", examineRegister.getRegTime() != null ? DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss") : "");
        map.put("registerID", examineRegister.getRegisterID() + "");
        map.put("register", examineRegister.getRegister() + "");
        map.put("registerName", examineRegister.getRegister() + "");
        map.put("studyExID", examineRegister.getStudyExID() + "");
        map.put("examineDT", examineRegister.getExamineDT() != null ? DateUtil.dateToString(examineRegister.getExamineDT(), "yyyy-MM-dd HH:mm:ss") : "");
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
        // The audit doctor and its name are the only person fields that map null to an empty
        // string instead of "null".
        map.put("auditDoctor", examineRegister.getAuditDoctor() == null ? "" : examineRegister.getAuditDoctor());
        map.put("auditDoctorName", examineRegister.getAuditDoctorName() == null ? "" : examineRegister.getAuditDoctorName());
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
        // findings, diagnosis and docAdvice each have every run of two spaces replaced by one in a
        // single left-to-right pass, so four spaces become two, not one; null or empty text
        // becomes an empty string.
        map.put("findings", (examineRegister.getFindings() != null && !examineRegister.getFindings().equals("")) ? examineRegister.getFindings().replace("  ", " ") : "");
        map.put("diagnosisFontSize", examineRegister.getDiagnosisFontSize() + "");
        //增加空格处理
        map.put("diagnosis", (examineRegister.getDiagnosis() != null && !examineRegister.getDiagnosis().equals("")) ? examineRegister.getDiagnosis().replace("  ", " ") : "");
        map.put("surgerySight", examineRegister.getSurgerySight() + "");
        map.put("docAdvice", (examineRegister.getDocAdvice() != null && !examineRegister.getDocAdvice().equals("")) ? examineRegister.getDocAdvice().replace("  ", " ") : "");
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
     * Turns the registration time into "yyyy-MM-dd HH:mm:ss" text so the String overload can cut
     * the folder parts out of it.
     */
    public List<StudyInfoImage> getStudyInfoImage(Long hospitalID, Long departmentID, Long examineID, Date regTime) {
        return getStudyInfoImage(hospitalID, departmentID, examineID, DateUtil.dateToString(regTime, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Returns only the images that are selected and that exist in the local upload folder for this
     * examination, with filePath set to the local file.
     */
    @Override
    public List<StudyInfoImage> getStudyInfoImage(Long hospitalID, Long departmentID, Long examineID, String regTime) {
        List<StudyInfoImage> resultList = new ArrayList<StudyInfoImage>();
        String mainCommon = "upload";
        // regTime must start with yyyy-MM-dd: characters 0-4, 5-7 and 8-10 give year, month and
        // day, and a shorter string throws StringIndexOutOfBoundsException.
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        // For example, examination 88 registered in year Y, month M, day D is looked up in
        // <root>/upload/Y/M/D/88.
        String regPath = year + "/" + month + "/" + day + "/" + examineID;
        String joinPath = mainCommon + "/" + regPath;
        String allPath = fileProperties.getPath() + "/" + joinPath;
        File allFile = new File(allPath);
        // The folder is created when missing, so later calls see an existing, possibly empty,
        // directory.
        if (!allFile.exists() && !allFile.isDirectory()) {
            allFile.mkdirs();
        }
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "SharedDirectory");
        String commonPath = sysDepPara == null ? null : sysDepPara.getParaValue();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);
        // The images are selected by hospital, department and examination.
        List<StudyInfoImage> studyInfoImageList = generatePDFMapper.findImageAll(map);
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            // Both flags must equal 1 for an image to be kept; a null flag throws
            // NullPointerException.
            if (studyInfoImage.getSelectedFlag().intValue() == 1 && studyInfoImage.getDelFlag().intValue() == 1) {
                String absoluteDir = studyInfoImage.getAbsoluteDir().replace("\\", "/");
                String relativeFileName = studyInfoImage.getRelativeFileName();
                String path = commonPath + "/" + absoluteDir + "/" + relativeFileName;
                // The local candidate is the upload folder plus the image's relative file name.
                String downloadDir = allPath + "/" + relativeFileName;
                File resultFile = new File(downloadDir);
                // Images whose local file is absent are dropped, so the result can be shorter than
                // the selected list and the template choice, which uses the image count, sees only
                // files present on disk.
                if (resultFile.exists()) {
                    studyInfoImage.setFilePath(downloadDir);
                    resultList.add(studyInfoImage);
                }
            }
        }
        // The result is never null, and it is empty when no selected image has its file in the
        // folder.
        return resultList;
    }

}
