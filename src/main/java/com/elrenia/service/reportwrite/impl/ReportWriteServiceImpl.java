/*
 * Backs the report-writing workflow for examinations. It lists and enriches ExamineRegister rows
 * and moves an examination through its states: call, start, write, sign, cancel, delay and split.
 * When a report is saved, it writes the report text together with its custom items, measures,
 * cleaning records and biopsy labels, and adds a history row before anything is overwritten. Image
 * and video files live under the configured path in upload/yyyy/MM/dd/<examineID>, built from the
 * registration time, and their rows in the image table are kept in step with them. Data goes
 * through reportWriteMapper, while session, parameters, sequences and logging go through
 * baseService; several methods share lists stored in the HTTP session under keys built from the
 * examination ID and the client MAC address.
 */
package com.elrenia.service.reportwrite.impl;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.registrationcheck.RegisterInfoMapper;
import com.elrenia.mapper.reportwrite.ReportInfoAssistMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.sys.RisReportCAHistoryMapper;
import com.elrenia.mapper.systemmanagement.othersetting.CleanSterilizeMapper;
import com.elrenia.mapper.systemmanagement.othersetting.CustomItemMapper;
import com.elrenia.mapper.systemmanagement.othersetting.EndoscopeInformationMapper;
import com.elrenia.mapper.systemmanagement.othersetting.MeasureValueMapper;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysStructureService;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.util.DateUtil;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.util.HanyuPinyinHelper;
import com.elrenia.util.StringUtil;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.registrationcheck.ImagePicture;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.JasperUtil;
import com.elrenia.util.ObjectUtil;
import java.nio.file.Path;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.bean.systemmanagement.othersetting.CustomItemValue;
import com.elrenia.bean.systemmanagement.othersetting.MeasureValueManage;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeValue;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.LogHelper;
import com.elrenia.bean.report.StudyInfoPartDetail;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import java.io.InputStream;
import org.springframework.web.multipart.MultipartFile;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import org.apache.commons.io.FileUtils;
import org.springframework.util.Base64Utils;
import com.elrenia.common.annotation.DynamicJDBCConnection;
import java.sql.CallableStatement;
import java.sql.Connection;
import com.elrenia.bean.casesquery.HistoryMeasure;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.sys.RisReportCAHistory;
import com.elrenia.util.FileUitl;

/**
 * <p>Description：报告编写</p>
 *
 */
@Service
public class ReportWriteServiceImpl implements ReportWriteService {

    /**
     * Used for informational messages about the call-screen parameter, missing upload directories
     * and the converted shared storage path.
     */
    private static final Logger log = LoggerFactory.getLogger(ReportWriteServiceImpl.class);

    /**
     * Main data access for study, report, image, measure, custom item, cleaning record and biopsy
     * tables; almost every method ends in one or more calls to it.
     */
    @Resource
    private ReportWriteMapper reportWriteMapper;
    /**
     * Reads the configured measure definitions that findMeasureList merges with the measures
     * stored for one examination.
     */
    @Resource
    private MeasureValueMapper measureValueMapper;
    /**
     * Supplies configured custom items and their selectable values for findCustomItemList.
     */
    @Resource
    private CustomItemMapper customItemMapper;
    /**
     * Supplies cleaning/sterilizing field definitions and option values for
     * findListerizeRecordList.
     */
    @Resource
    private CleanSterilizeMapper cleanSterilizeMapper;
    /**
     * Used by the report-splitting helpers and by findStudyPartDetailIsExisted for study,
     * study-ex, report and part-detail rows.
     */
    @Resource
    private RegisterInfoMapper registerInfoMapper;
    /**
     * Loads endoscope records that findEndoscopeInformationList then filters by examination item.
     */
    @Resource
    private EndoscopeInformationMapper endoscopeInformationMapper;
    /**
     * Reads, updates and inserts the assist record in updateAssist and in the two assist start
     * methods.
     */
    @Resource
    private ReportInfoAssistMapper reportInfoAssistMapper;
    /**
     * getPdfPath asks it whether an assist record exists, which decides whether signature images
     * may fall back to the assisting hospital and department.
     */
    @Resource
    private ReportInfoAssistService reportInfoAssistService;
    /**
     * Builds the base Jasper parameter map for a register when printing.
     */
    @Resource
    private PatientListService patientListService;
    /**
     * Adds structured-report values to the print parameters.
     */
    @Resource
    private SysStructureService sysStructureService;
    /**
     * Gateway to the session user and writer, the HTTP session and request, department parameters,
     * dictionaries, ID sequences, file-server URLs and server logs; most methods need a live
     * session through it.
     */
    @Resource
    private BaseService baseService;
    /**
     * getPath() is the local storage root: images and videos sit under <path>/upload, print
     * templates under <path>/template and PDFs under <path>/pdf.
     */
    @Autowired
    private FileProperties fileProperties;
    /**
     * Receives the signature history rows passed to insertRisReportCAHistory.
     */
    @Resource
    private RisReportCAHistoryMapper risReportCAHistoryMapper;
    
    /**
     * Created with new rather than injected; writes per-examination text logs
     * (writeExamineTxtFile) and general error logs (writeTxtFile).
     */
    private LogUtil logUtil = new LogUtil();
    
    /**
     * Created with new rather than injected; all outbound notifications here go through it: call
     * screen, pathology lookup, status change and ahead-of-schedule examination.
     */
    private MirthUitl mirthUitl = new MirthUitl();

    /**
     * Copies source into target by handing the whole channel range, from offset 0 for in.size()
     * bytes, to FileChannel.transferTo. Opening the target with FileOutputStream truncates it, so
     * callers can create an empty target first and still end with a full copy. The finally block
     * closes whatever was opened even if opening the target failed. Exceptions propagate, and
     * callers wrap them in ServiceException.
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

    @Override
    public List<ExamineRegister> findList(Map<String, Object> map) {
        // Concatenating with "" turns a missing key into the text "null", so only a value whose
        // string form is exactly "1" (String "1" or Integer 1) selects the assist query.
        String isOpenAssist = map.get("isOpenAssist") + "";
        List<ExamineRegister> examineRegisterList = Lists.newArrayList();
        if ("1".equals(isOpenAssist)) {
            examineRegisterList = reportWriteMapper.findAssistList(map);
        } else {
            examineRegisterList = reportWriteMapper.findList(map);
        }

        // When the mapper returns null or an empty list, that value is returned as is, without
        // enrichment or sorting.
        if (examineRegisterList != null && examineRegisterList.size() > 0) {
            // Session values, URLs and the three dictionary lists are fetched once here and passed
            // to the ten-argument overload, so each row avoids repeating the same baseService
            // lookups.
            SysUserInfo sessionUser = baseService.getSessionUser();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();
            String mac = sessionUser.getMacAddress();

            // Every row gets the same callback URL: the session user's system URL plus the
            // image-receive endpoint with view=1.
            String callBackURL = sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1";
            // getFileURL is called with type codes 1 and 2 for the same hospital and department;
            // the results are stored on each row as imageURL and imageViewURL.
            String imageURL = baseService.getFileURL(hospitalID, departmentID, 1);
            String imageViewURL = baseService.getFileURL(hospitalID, departmentID, 2);

            List<SysDataDic> enabledList = baseService.getSessionSysDataDicList("Enabled");
            List<SysDataDic> workStateList = baseService.getSessionSysDataDicList("WorkState");
            List<SysDataDic> chargeFlagList = baseService.getSessionSysDataDicList("ChargeFlag");
            examineRegisterList.forEach(r -> {
                this.ObjectToChinsesName(r, hospitalID, departmentID, mac, callBackURL, imageURL, imageViewURL, enabledList, workStateList, chargeFlagList);
            });
            
            // Sorting happens after enrichment and uses ExamineRegister.compareTo, so the order is
            // whatever that class defines, not the mapper's SQL order.
            examineRegisterList.sort((x, y) -> x.compareTo(y));
            
        }
        return examineRegisterList;
    }


    /**
     * Fills the display fields of one row from values the caller has already fetched. Most *Name
     * fields are set by passing the raw code to the setter; only state, afternoon exam, have-call
     * and charge flag are looked up by dictionary type in the supplied lists. Item coordinates
     * come from a per-MAC local parameter keyed by the examination item, and the three URLs are
     * copied in unchanged.
     */
    @Override
    public void ObjectToChinsesName(ExamineRegister examineRegister, Long hospitalID, Long departmentID, String mac, String callBackURL, String imageURL, String imageViewURL, List<SysDataDic> enabledList, List<SysDataDic> workStateList, List<SysDataDic> chargeFlagList) {
        // getState() + "" yields "null" for a missing state, and that text is used as the lookup
        // key.
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + "", workStateList));
        examineRegister.setExaminePartName(examineRegister.getExaminePart());
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setAreaName(examineRegister.getArea());
        examineRegister.setExamineTypeName(examineRegister.getExamineType());
        examineRegister.setStayInsuName(examineRegister.getStayInsu());
        examineRegister.setExamineItemName(examineRegister.getExamineItem());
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
        examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + "", enabledList));
        examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + "", enabledList));
        examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
        examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
        examineRegister.setConsulDocName(examineRegister.getConsulDoc());
        examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
        examineRegister.setReviseReqDoctorName(examineRegister.getReviseReqDoctor());
        examineRegister.setAchiveDoctorName(examineRegister.getAchiveDoctor());
        examineRegister.setModifyDoctorName(examineRegister.getModifyDoctor());
        examineRegister.setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + "", chargeFlagList));
        // Coordinates depend on the client's MAC address as well as hospital and department, so
        // the same examination can show different coordinates on different workstations.
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setCallBackURL(callBackURL);
        examineRegister.setImageURL(imageURL);
        examineRegister.setImageViewURL(imageViewURL);
    }

    /**
     * Single-row version of the overload above. It reads the session user and calls the dictionary
     * lookups that take no list, then fills the same fields, so each call costs several
     * baseService lookups; prefer the list overload inside loops.
     */
    @Override
    public void ObjectToChinsesName(ExamineRegister examineRegister) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();

        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
        examineRegister.setExaminePartName(examineRegister.getExaminePart());
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setAreaName(examineRegister.getArea());
        examineRegister.setExamineTypeName(examineRegister.getExamineType());
        examineRegister.setStayInsuName(examineRegister.getStayInsu());
        examineRegister.setExamineItemName(examineRegister.getExamineItem());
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
        examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
        examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
        examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
        examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
        examineRegister.setConsulDocName(examineRegister.getConsulDoc());
        examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
        examineRegister.setReviseReqDoctorName(examineRegister.getReviseReqDoctor());
        examineRegister.setAchiveDoctorName(examineRegister.getAchiveDoctor());
        examineRegister.setModifyDoctorName(examineRegister.getModifyDoctor());
        examineRegister.setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + ""));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));

        // URLs are rebuilt from the session for each call, with the same endpoint and file URL
        // type codes 1 and 2 as findList.
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
    }

    /**
     * Returns the mapper rows with the same display fields as ObjectToChinsesName filled in, but
     * without item coordinates or URLs. The result is a new list holding the same objects, in
     * mapper order.
     */
    @Override
    public List<ExamineRegister> findData(Map<String, Object> map) {
        List<ExamineRegister> examineRegisterList = reportWriteMapper.findData(map);
        List<ExamineRegister> resultList = Lists.newArrayList();

        for (int i = 0; i < examineRegisterList.size(); i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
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
            // Dictionary lookups here take no list, so each row repeats them.
            examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
            examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
            examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
            examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
            examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
            examineRegister.setConsulDocName(examineRegister.getConsulDoc());
            examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
            examineRegister.setReviseReqDoctorName(examineRegister.getReviseReqDoctor());
            examineRegister.setAchiveDoctorName(examineRegister.getAchiveDoctor());
            examineRegister.setModifyDoctorName(examineRegister.getModifyDoctor());
            examineRegister.setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + ""));
            resultList.add(examineRegister);
        }
        return resultList;
    }

    @Override
    public void updateConfirm(ExamineRegister examineRegister) {
        reportWriteMapper.updateStudyConfirm(examineRegister);
        reportWriteMapper.updateReportConfirm(examineRegister);
    }

    /**
     * Encodes all image rows of one examination into a single string. Images are separated by
     * "###" and the seven fields of each image by "##": file name, masterdraw ID (0 when null),
     * coordinate, organ number, organ name, selected flag and record ID, with a blank field
     * written as "-". It returns null when there are no images. Example: a.jpg with coordinate
     * "12,30", selected 1 and nothing else gives "a.jpg##0##12,30##-##-##1##-".
     * inserStudyInfoImage reads the same seven-field layout back from getImageList().
     */
    @Override
    public String getImageList(Long hospitalID, Long departmentID, Long examineID) {
        String result = null;
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);
        List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            String relativeFileName = studyInfoImage.getRelativeFileName();
            Long masterdrawManagerID = studyInfoImage.getMasterdrawManagerID() != null ? studyInfoImage.getMasterdrawManagerID().longValue() : 0L;
            String coordinate = StringUtils.isNotBlank(studyInfoImage.getCoordinate()) ? studyInfoImage.getCoordinate() : "-";
            String organNumber = StringUtils.isNotBlank(studyInfoImage.getOrganNumber()) ? studyInfoImage.getOrganNumber() : "-";
            // Organ name is tested only for null or empty, so a name of spaces is kept, while the
            // other text fields fall back to "-" when blank.
            String organName = (studyInfoImage.getOrganName() != null && !"".equals(studyInfoImage.getOrganName())) ? studyInfoImage.getOrganName() : "-";

            // Not defaulted: a null flag is written as the text "null".
            Integer selectedFlag = studyInfoImage.getSelectedFlag();
            String recordID = StringUtils.isNotBlank(studyInfoImage.getRecordID()) ? studyInfoImage.getRecordID() : "-";

            if (result == null) {
                result = relativeFileName + "##" + masterdrawManagerID + "##" + coordinate + "##" + organNumber + "##" + organName + "##" + selectedFlag + "##" + recordID;
            } else {
                result += ("###" + relativeFileName + "##" + masterdrawManagerID + "##" + coordinate + "##" + organNumber + "##" + organName + "##" + selectedFlag + "##" + recordID);
            }
        }
        return result;
    }

    @Override
    public ExamineRegister findByExamineID(Long examineID) {
        // The mapper result is used without a null check, so an unknown examination ID throws
        // NullPointerException at the first setter. Callers such as updateReport, saveReport,
        // getPdfPath and copyOrMoveImageSave2 rely on this enriched copy.
        ExamineRegister examineRegister = reportWriteMapper.findByExamineID(examineID);
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        // Unlike the list methods, also resolves the hospital name from the session's hospital
        // data.
        examineRegister.setHospitalName(baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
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
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
        examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getAfternoonExam() + ""));
        examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));
        examineRegister.setWriteDoctorName(examineRegister.getWriteDoctor());
        examineRegister.setReviseDoctorName(examineRegister.getReviseDoctor());
        examineRegister.setConsulDocName(examineRegister.getConsulDoc());
        examineRegister.setAuditDoctorName(examineRegister.getAuditDoctor());
        examineRegister.setReviseReqDoctorName(examineRegister.getReviseReqDoctor());
        examineRegister.setAchiveDoctorName(examineRegister.getAchiveDoctor());
        examineRegister.setModifyDoctorName(examineRegister.getModifyDoctor());
        examineRegister.setChargeFlagName(baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag() + ""));
        
        // Endoscope numbers and the cleaning-record list are attached here. saveReport later
        // expects getListerizeRecordList() to hold one "###"/"##" string per "^"-separated
        // endoscope number.
        examineRegister.setEndoscapicNO(baseService.getEndoscapicNOs(examineID));
        examineRegister.setListerizeRecordList(baseService.findListerizeRecordList(examineRegister));
        return examineRegister;
    }

    /**
     * Marks the examination as called or verified in both the study and the study-ex tables. With
     * DISTRIBUTION_EXAMINEROOM set to "1", it then gives this examination's room to the other
     * examinations returned by findSamePUIDExamineRegisterByExamineID for today. rollbackFor =
     * Exception.class makes checked exceptions roll back all of these updates too.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void callVerify(ExamineRegister examineRegister) {
        reportWriteMapper.callVerifyStudy(examineRegister);
        reportWriteMapper.callVerifyStudyEx(examineRegister);
        // 科室参数开启时，将检查室同步到当天同PUID、同检查类型和检查项目的其它检查
        SysDepPara depPara = baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "DISTRIBUTION_EXAMINEROOM");
        if (depPara != null && "1".equals(depPara.getParaValue())) {
            Long examineID = examineRegister.getExamineID();
            String examineRoom = examineRegister.getExamineRoom();
            Map<String, Object> map = Maps.newHashMap();
            map.put("examineID", examineID);
            // The window runs from midnight to 23:59:59 of the server's current day, so
            // examinations registered on other days are never touched.
            map.put("examineStart", DateFormatUtils.format(new Date(), "yyyy-MM-dd 00:00:00"));
            map.put("examineEnd", DateFormatUtils.format(new Date(), "yyyy-MM-dd 23:59:59"));
            // hasExamineRoom is 0 here; cancelExamine passes 1, which its own comment describes as
            // having an examination room.
            map.put("hasExamineRoom", 0);
            map.put("examineType", examineRegister.getExamineType());
            map.put("examineItem", examineRegister.getExamineItem());
            List<ExamineRegister> registers = reportWriteMapper.findSamePUIDExamineRegisterByExamineID(map);
            for (ExamineRegister register : registers) {
                // Only callVerifyStudy runs for the matched examinations; their study-ex rows are
                // not updated.
                register.setExamineRoom(examineRoom);
                reportWriteMapper.callVerifyStudy(register);
            }
        }
    }

	
	/**
	 * Looks up the MirthWSURL department parameter for the session's hospital and department, logs
	 * whether it exists, and passes it, the register and the waiting-patient string to
	 * mirthUitl.callMirth. A missing parameter is passed on as null and is not treated as an error
	 * here.
	 */
	@Override
	public void callMirth(ExamineRegister examineRegister) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		log.info("callScree hospitalID:"+hospitalID+"departmentID:"+departmentID);
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MirthWSURL");
		boolean isSysDepPara = sysDepPara != null;
		log.info("callScree sysDepPara ！= null ?????"+isSysDepPara);
		mirthUitl.callMirth(sysDepPara, examineRegister, waitPatientInfo(examineRegister));
	
	}
	
	/**
	 * 组装等待病人信息
	 */
	private String waitPatientInfo(ExamineRegister examineRegister) {
		// Builds the call-screen waiting list for the session user's workstation. Filters come
		// from per-MAC local parameters, today's time window and states 0, 20 and 40; examineID
		// goes into the map as well. The result has one record per examination with eight fields
		// separated by ";", each record ending in "^". Example: WaitPatientCount "2" with three
		// matching rows gives two records,
		// "id;prefix;name;patientID;stayInsuName;state;room;item^" twice. It returns "" when the
		// count parameter is missing or 0.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
		String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
		// "0" is the default when CallScreenShowByRoom is not configured, and it means the room
		// filter is applied.
		String callScreenShowBYRoom = "0";//默认状态包含检查室
		SysDepPara callScreenShowBYRoomPara = baseService.findSysDepPara(hospitalID, departmentID, "CallScreenShowByRoom");
		if(callScreenShowBYRoomPara!=null){
			callScreenShowBYRoom = callScreenShowBYRoomPara.getParaValue();
		}
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		// Spaces are removed before splitting on commas, so "A, B" and "A,B" give the same item
		// array; a null ExamineItem parameter throws here.
		map.put("examineItem", examineItemXML.replace(" ", "").split(","));
		if("0".equals(callScreenShowBYRoom)){
			map.put("examineRoom",examineRoomXML);
		}
		map.put("isOpenAssist", "0");
		String state = "0,20,40";
		map.put("state",state.replace(" ", "").split(","));
		// The condition compares two literals and is always true, so the doctor filter is the
		// session user's display name, spaces removed and split on commas.
		if("1".equals("1")){
			map.put("examineDoctor", sessionUser.getUserName().replace(" ", "").split(","));
		}else{
			map.put("examineDoctor", sessionUser.getLoginName().replace(" ", "").split(","));
		}
		map.put("startTime", DateUtil.dateToString(new Date(),"yyyy-MM-dd") + " 00:00:00");
		map.put("endTime", DateUtil.dateToString(new Date(),"yyyy-MM-dd") + " 23:59:59");
		if(registerSourceXML!=null){
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		}else{
			map.put("registerSource", null);
		}
		map.put("examineID",examineRegister.getExamineID());
		int patientCount = 0;
		SysDepPara waitPara = baseService.findSysDepPara(hospitalID, departmentID, "WaitPatientCount");
		if(waitPara!=null){
			// A non-numeric WaitPatientCount throws NumberFormatException, which fails the whole
			// callMirth call.
			patientCount = Integer.valueOf(waitPara.getParaValue());
		}
		String result = "";
		if(patientCount>0){
			List<ExamineRegister> examineRegisterList = reportWriteMapper.nextExamine(map);
			/* 根据页面的待检病人数目来确定调用的ExamineRegister对象列表的长度 */
			for(int i=0;i<examineRegisterList.size();i++){
				ExamineRegister register = examineRegisterList.get(i);
				// Returns as soon as patientCount records have been added; a count larger than the
				// result size simply includes every row.
				if(i>=patientCount){
					return result;
				}
				//编码转名称
				register.setStayInsuName(register.getStayInsu());
				register.setExamineRoomName(register.getExamineRoom());
				register.setExamineItemName(register.getExamineItem());
				// result starts as the literal "", so this reference check holds only before the
				// first append; both branches build the same record text.
				if(result=="")
				{
					result = register.getExamineID()+";"+register.getPrefixQueue()+";"+register.getChineseName()+";"+register.getPatientID()+";"+register.getStayInsuName()+";"+register.getState()+";"+register.getExamineRoomName()+";"+register.getExamineItemName()+"^";
				}else
				{
					result = result+register.getExamineID()+";"+register.getPrefixQueue()+";"+register.getChineseName()+";"+register.getPatientID()+";"+register.getStayInsuName()+";"+register.getState()+";"+register.getExamineRoomName()+";"+register.getExamineItemName()+"^";
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据 HisID 返回ExamineRegister
	 */
	@Override
	public ExamineRegister findByHisID(String hisID) {
		// Several examinations can share one HIS ID; only the first in mapper order is returned,
		// with just sex and age-unit display names filled in. It returns null when none match.
		List<ExamineRegister> examineRegisterList = reportWriteMapper.findByHisID(hisID);
		ExamineRegister examineRegister= null;
		if(examineRegisterList.size()>=1){
			examineRegister = examineRegisterList.get(0);
			//对每个需要编码转名称的进行转换
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
		}
		return examineRegister;
	}

	/**
	 * 延后检查
	 */
	@Override
	public void delayExamine(ExamineRegister examineRegister) {
		// A single mapper update; any state change is defined by the mapper's delayExamine
		// statement.
		reportWriteMapper.delayExamine(examineRegister);
	}

	/**
	 * 诊间候诊
	 */
	@Override
	public void diagBeforeReady(ExamineRegister examineRegister) {
		// Runs exactly the same mapper update as delayExamine, so the two actions are
		// indistinguishable in the database.
		reportWriteMapper.delayExamine(examineRegister);
	}

	/**
	 * 挂起检查
	 */
	@Override
	public void hangExamine(ExamineRegister examineRegister) {
		reportWriteMapper.hangExamine(examineRegister);
	}
	
	/**
	 * 获取下一个病人
	 */
	@Override
	public ExamineRegister nextExamine(Map<String, Object> map) {	
		// Only the first row of the query is returned and enriched, and null is returned when
		// nothing is waiting. The map's filters are supplied by the caller, as waitPatientInfo
		// does for the call-screen variant.
		List<ExamineRegister> examineRegisterList = reportWriteMapper.nextExamine(map);
		ExamineRegister examineRegister=null;
		if(examineRegisterList.size()>0)
		{
			examineRegister = examineRegisterList.get(0);
			//编码转名称
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			examineRegister.setAreaName(examineRegister.getArea());
			examineRegister.setExamineTypeName(examineRegister.getExamineType());
			examineRegister.setStayInsuName(examineRegister.getStayInsu());
			examineRegister.setExamineItemName(examineRegister.getExamineItem());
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
			examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState()+""));
			examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled",examineRegister.getAfternoonExam()+""));
			examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled",examineRegister.getHaveCall()+""));
		}
		return examineRegister;
	}
	
	/**
	 * 取消检查
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void cancelExamine(ExamineRegister examineRegister) {
		// Both cancel updates and the optional room clearing run in one transaction, so a failure
		// while clearing rooms also undoes the cancel itself.
		reportWriteMapper.updateStudyCancelExamine(examineRegister);
		reportWriteMapper.updateReportCancelExamine(examineRegister);
		SysDepPara depPara = baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "DISTRIBUTION_EXAMINEROOM");
		// Mirrors callVerify: with DISTRIBUTION_EXAMINEROOM at "1", today's matching examinations
		// that do have a room get an empty room.
		if(depPara!=null && "1".equals(depPara.getParaValue())){
			Map<String, Object> map = Maps.newHashMap();
			map.put("examineID",examineRegister.getExamineID());
			map.put("examineStart", DateFormatUtils.format(new Date(), "yyyy-MM-dd 00:00:00"));
			map.put("examineEnd", DateFormatUtils.format(new Date(), "yyyy-MM-dd 23:59:59"));
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			//有检查室
			map.put("hasExamineRoom", 1);
			List<ExamineRegister> registers = reportWriteMapper.findSamePUIDExamineRegisterByExamineID(map);
			for(ExamineRegister register : registers){
				//清空检查室
				register.setExamineRoom("");
				reportWriteMapper.callVerifyStudy(register);
			}
		}
	}

	@Override
	public void updateDoctor(ExamineRegister examineRegister) {
		// Changes the examining doctor on the study and the writing doctor on the report in one
		// call; the two methods below each do only one half.
		reportWriteMapper.updateStudyExamineDoctor(examineRegister);
		reportWriteMapper.updateReportWriterDoctor(examineRegister);
	}

	@Override
	public void updateStudyExamineDoctor(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyExamineDoctor(examineRegister);
	}

	@Override
	public void updateReportWriterDoctor(ExamineRegister examineRegister) {
		reportWriteMapper.updateReportWriterDoctor(examineRegister);		
	}

	/**
	 * Ends the study and the report writing, then drops the session image list for this
	 * examination on this MAC address. For examinations of type "ES" it also stores this
	 * examination's endoscope numbers and operating nurses in two MAC-keyed session attributes,
	 * replacing earlier values.
	 */
	@Override
	public void reportSigna(ExamineRegister examineRegister) {
		//报告与更改到完成
		reportWriteMapper.updateStudyExamineEnd(examineRegister);
		reportWriteMapper.updateReportWriterEnd(examineRegister);
		// The session MAC address is part of every key here, so a different workstation's cached
		// data is left alone.
		SysUserInfo sessionUser = baseService.getSessionUser();
		//删除对应session中的值
		baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
		// 如果EXamineType为ES 
		if("ES".equals(examineRegister.getExamineType())){
			// 清空图像采集里的对应Session
			baseService.getSession().removeAttribute("sessionImage_WebUIS_EndoscapicNO_"+sessionUser.getMacAddress());
			baseService.getSession().setAttribute("sessionImage_WebUIS_EndoscapicNO_"+sessionUser.getMacAddress(), examineRegister.getEndoscapicNO());
			baseService.getSession().removeAttribute("sessionImage_WebUIS_OperaNurses_"+sessionUser.getMacAddress());
			baseService.getSession().setAttribute("sessionImage_WebUIS_OperaNurses_"+sessionUser.getMacAddress(), examineRegister.getOperaNurses());			
		}
		
	}

	@Override
	public void updateReport(ExamineRegister examineRegister) {
		// Before overwriting the report, it records a history row that combines the stored state
		// with the incoming text. The incoming register is written with updateReport, and the
		// difference between the stored and incoming values goes to the server log and the
		// examination text log.
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		// Loaded through findByExamineID, so a missing examination throws before any history is
		// written.
		ExamineRegister oldExamineRegister = findByExamineID(examineRegister.getExamineID());
		
		//添加历史报告信息表
		ReportInfoHistory reportInfoHistory = new ReportInfoHistory();
		reportInfoHistory.setHospitalID(oldExamineRegister.getHospitalID());
		reportInfoHistory.setDepartmentID(oldExamineRegister.getDepartmentID());
		reportInfoHistory.setExamineID(oldExamineRegister.getExamineID());
		reportInfoHistory.setExamineDoctorID(oldExamineRegister.getExamineDoctorID());
		reportInfoHistory.setExamineDoctor(oldExamineRegister.getExamineDoctor());
		reportInfoHistory.setWriteDoctorID(oldExamineRegister.getWriteDoctorID());
		reportInfoHistory.setWriteDoctor(oldExamineRegister.getWriteDoctor());
		reportInfoHistory.setExamineStart(oldExamineRegister.getExamineStart());
		reportInfoHistory.setExamineEnd(oldExamineRegister.getExamineEnd());
		reportInfoHistory.setWriteStart(oldExamineRegister.getWriteStart());
		reportInfoHistory.setWriteEnd(oldExamineRegister.getWriteEnd());
		reportInfoHistory.setModifyDatetime(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
		reportInfoHistory.setMExamineDoctorID(sessionUser.getJobNumber());
		// When no separate writer is in the session, the modifying writer falls back to the stored
		// writer's job number and name.
		reportInfoHistory.setMWriteDoctorID(sessionWriter != null ? sessionWriter.getJobNumber() : oldExamineRegister.getWriteDoctorID());
		//将登录名或工号设置到编写医生和主检医生
		if("1".equals("1")){
			reportInfoHistory.setMExamineDoctor(sessionUser.getUserName());
			reportInfoHistory.setMWriteDoctor(sessionWriter != null ? sessionWriter.getUserName() : oldExamineRegister.getWriteDoctor());
		}else{
			reportInfoHistory.setMExamineDoctor(sessionUser.getLoginName());
			reportInfoHistory.setMWriteDoctor(sessionWriter != null ? sessionWriter.getLoginName() : oldExamineRegister.getWriteDoctor());
		}
		// Each text field takes the incoming value only when it is non-null and non-empty,
		// otherwise the stored one, so the history never records a cleared field as empty.
		reportInfoHistory.setFindings(examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings()) ? examineRegister.getFindings() : oldExamineRegister.getFindings());
		reportInfoHistory.setDiagnosis(examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis()) ? examineRegister.getDiagnosis() : oldExamineRegister.getDiagnosis());
		reportInfoHistory.setDocAdvice(examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice()) ? examineRegister.getDocAdvice() : oldExamineRegister.getDocAdvice());
		reportInfoHistory.setCaseDiagnosis(examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis()) ? examineRegister.getCaseDiagnosis(): oldExamineRegister.getCaseDiagnosis());
		reportInfoHistory.setState(examineRegister.getState());
		// History is inserted before the report update, so a failure in the history insert leaves
		// the report unchanged.
		insertReportInfoHistory(reportInfoHistory);
		reportWriteMapper.updateReport(examineRegister);
		
		//修改日志 
		String logMsg = makeLogUpdate("报告修改:", oldExamineRegister,examineRegister);
		// makeLogUpdate always returns a String, so this branch always runs and logs a type 2
		// (update) entry.
		if(logMsg!=null){
			LogAddOrUpdate(oldExamineRegister,examineRegister, logMsg, oldExamineRegister.getExamineID());
		}
		//记录操作执行过程
		logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"", logMsg);
	}

	@Override
	public void saveReport(ExamineRegister examineRegister) {
		// Saves a whole report form in a fixed order. It overwrites identity fields from the
		// stored record and normalizes newlines, writes a history row, and upserts custom items,
		// measures and cleaning records. Biopsy labels are replaced, doctor job numbers resolved,
		// and finally the patient, study and report rows are saved. Every text field must be
		// non-null on entry, because the newline handling calls methods on them before any null
		// check.
		SysUserInfo sessionUser = baseService.getSessionUser();
		sessionUser.getHospitalID();
		sessionUser.getDepartmentID();
		
		/*辅助医院*/
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		/*辅助科室*/
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		// 通过对象中的检查号，查询原来预约登记的患者信息
		ExamineRegister oldExamineRegister = findByExamineID(examineRegister.getExamineID());
		
		//预约登记中的医院ID、科室ID覆盖前台传过来的对象中的医院ID、科室ID
		examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
		examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());
		examineRegister.setRegTime(oldExamineRegister.getRegTime());
		
		// 处理内容中的回车符，保证在后续的应用中不出现空行
		String isReplaceBlankLine = "0";
		// 获取系统参数
		SysDepPara isReplaceBlankLineDepPara = baseService.findSysDepPara(
				oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), "IsReplaceBlankLine");
		// A blank or missing IsReplaceBlankLine parameter leaves the default "0".
		if (isReplaceBlankLineDepPara != null && isReplaceBlankLineDepPara.getParaValue() != null && !"".equals(isReplaceBlankLineDepPara.getParaValue())) {
			isReplaceBlankLine = isReplaceBlankLineDepPara.getParaValue();
		}
		// 如果保存的时候替换了空行,则将景象、意见、建议中出现连续空行替换为一个空行
		if ("1".equals(isReplaceBlankLine)) {
			// Runs of newlines collapse to one: "a\n\n\nb" becomes "a\nb". The edit fields also
			// collapse repeated "<br>" tags. A null in any of the seven fields throws
			// NullPointerException.
			examineRegister.setFindings(examineRegister.getFindings().replaceAll("(\n)+", "\n"));
			examineRegister.setEditFindings(examineRegister.getEditFindings().replaceAll("(<br>)+", "<br>").replaceAll("(\n)+", "\n"));
			examineRegister.setDiagnosis(examineRegister.getDiagnosis().replaceAll("(\n)+", "\n"));
			examineRegister.setEditDiagnosis(examineRegister.getEditDiagnosis().replaceAll("(<br>)+", "<br>").replaceAll("(\n)+", "\n"));
			examineRegister.setDocAdvice(examineRegister.getDocAdvice().replaceAll("(\n)+", "\n"));
			examineRegister.setEditDocAdvice(examineRegister.getEditDocAdvice().replaceAll("(<br>)+", "<br>").replaceAll("[\n]+", "\n"));
			examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis().replaceAll("(\n)+", "\n"));
		} else {
			// 如果保存的时候没有替换空行,则将景象、意见、建议中开始为回车符的那一个去掉
			if (examineRegister.getFindings().startsWith("\n")) {
				examineRegister.setFindings(examineRegister.getFindings().substring(1, examineRegister.getFindings().length()));
			}
			if (examineRegister.getDiagnosis().startsWith("\n")) {
				examineRegister.setDiagnosis(examineRegister.getDiagnosis().substring(1, examineRegister.getDiagnosis().length()));
			}
			if (examineRegister.getDocAdvice().startsWith("\n")) {
				examineRegister.setDocAdvice(examineRegister.getDocAdvice().substring(1, examineRegister.getDocAdvice().length()));
			}
		}
		
		// 开始保存报告修改历史
		ReportInfoHistory reportInfoHistory = new ReportInfoHistory();
		// Incoming values win when present; for hospital and department they were already copied
		// from the stored record above.
		reportInfoHistory.setHospitalID(examineRegister.getHospitalID() != null ? examineRegister.getHospitalID() : oldExamineRegister.getHospitalID());
		reportInfoHistory.setDepartmentID(examineRegister.getDepartmentID() != null ? examineRegister.getDepartmentID() : oldExamineRegister.getDepartmentID());
		reportInfoHistory.setExamineID(examineRegister.getExamineID());
		reportInfoHistory.setExamineDoctorID(StringUtils.isNotBlank(examineRegister.getExamineDoctorID()) ? examineRegister.getExamineDoctorID() : oldExamineRegister.getExamineDoctorID());
		reportInfoHistory.setExamineDoctor(StringUtils.isNotBlank(examineRegister.getExamineDoctor()) ? examineRegister.getExamineDoctor() : oldExamineRegister.getExamineDoctor());
		reportInfoHistory.setWriteDoctorID(StringUtils.isNotBlank(examineRegister.getWriteDoctorID()) ? examineRegister.getWriteDoctorID() : oldExamineRegister.getWriteDoctorID());
		reportInfoHistory.setWriteDoctor(StringUtils.isNotBlank(examineRegister.getWriteDoctor()) ? examineRegister.getWriteDoctor() : oldExamineRegister.getWriteDoctor());
		reportInfoHistory.setExamineStart(examineRegister.getExamineStart() != null ? examineRegister.getExamineStart() : oldExamineRegister.getExamineStart());
		reportInfoHistory.setExamineEnd(examineRegister.getExamineEnd() != null ? examineRegister.getExamineEnd() : oldExamineRegister.getExamineEnd());
		reportInfoHistory.setWriteStart(StringUtils.isNotBlank(examineRegister.getWriteStart()) ? examineRegister.getWriteStart() : oldExamineRegister.getWriteStart());
		reportInfoHistory.setWriteEnd(StringUtils.isNotBlank(examineRegister.getWriteEnd()) ? examineRegister.getWriteEnd() : oldExamineRegister.getWriteEnd());
		reportInfoHistory.setMExamineDoctorID(sessionUser.getJobNumber());
		// Unlike updateReport, there is no fallback when no session writer exists: a null writer
		// throws NullPointerException here, before any child rows are saved.
		reportInfoHistory.setMWriteDoctorID(sessionWriter.getJobNumber());
		if ("1".equals("1")) {
			reportInfoHistory.setMExamineDoctor(sessionUser.getUserName());
			reportInfoHistory.setMWriteDoctor(sessionWriter.getUserName());
		} else {
			reportInfoHistory.setMExamineDoctor(sessionUser.getLoginName());
			reportInfoHistory.setMWriteDoctor(sessionWriter.getLoginName());
		}
		reportInfoHistory.setFindings(StringUtils.isNotBlank(examineRegister.getFindings()) ? examineRegister.getFindings() : oldExamineRegister.getFindings());
		reportInfoHistory.setDiagnosis(StringUtils.isNotBlank(examineRegister.getDiagnosis()) ? examineRegister.getDiagnosis() : oldExamineRegister.getDiagnosis());
		reportInfoHistory.setDocAdvice(StringUtils.isNotBlank(examineRegister.getDocAdvice()) ? examineRegister.getDocAdvice() : oldExamineRegister.getDocAdvice());
		reportInfoHistory.setCaseDiagnosis(StringUtils.isNotBlank(examineRegister.getCaseDiagnosis()) ? examineRegister.getCaseDiagnosis() : oldExamineRegister.getCaseDiagnosis());
		reportInfoHistory.setState(examineRegister.getState());
		reportInfoHistory.setModifyDatetime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		insertReportInfoHistory(reportInfoHistory);

		// 保存自定义项目
		String customItemList = examineRegister.getCustomItemList();
		// The custom item string holds entries separated by "###", each "name##value", and a value
		// of "-" is stored as "". Example: "Size##3cm###Color##-" sets Size to "3cm" and Color to
		// "". "Color##" splits to one part and is skipped, so an empty value must be sent as "-".
		// An existing row matched by name is updated; otherwise a row is inserted with a new
		// CustomItemID, FieldGroup "2" and OccupyState 0.
		if (customItemList != null && !"".equals(customItemList)) {
			// 通过map给参数赋值
			Map<String, Object> map = Maps.newHashMap();
			map.put("examineID", examineRegister.getExamineID());
			map.put("hospitalID", examineRegister.getHospitalID());
			map.put("departmentID", examineRegister.getDepartmentID());
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			// Read once before the loop, so a name repeated within one submission that is not
			// already stored is inserted twice.
			List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteMapper.findCustomItemList(map);
			// 将项目字符串按“###”分割成数组
			String [] customItemListArr = customItemList.split("###");
			for (int i=0; i< customItemListArr.length; i++) {
				// 将“项目”(包含名称和值)按"##"分割成数组
				String [] customItem = customItemListArr[i].split("##");
				if (customItem.length >= 2) {
					boolean flag = false;
					StudyInfoCustomItem studyInfoCustomItem = null;
					String customItemName = customItem[0];
					for (int j=0; j<studyInfoCustomItemList.size(); j++) {
						StudyInfoCustomItem infoCustomItem = studyInfoCustomItemList.get(j);
						// Name matching is exact and case-sensitive, and a stored row with a null
						// name throws here.
						if (infoCustomItem.getCustomItemName().equals(customItemName)) {
							studyInfoCustomItem = infoCustomItem;
							flag = true;
							break;
						}
					}
					if (flag) {
						studyInfoCustomItem.setExamineItem(oldExamineRegister.getExamineItem());
						studyInfoCustomItem.setCustomItemName(customItemName);
						studyInfoCustomItem.setCustomItemValue(("-".equals(customItem[1]) ? "" : customItem[1]));
						reportWriteMapper.updateStudyInfoCustomItem(studyInfoCustomItem);
					} else {
						studyInfoCustomItem = new StudyInfoCustomItem();
						Long customItemID = baseService.findSeq("CustomItemID");
						studyInfoCustomItem.setCustomItemID(customItemID);
						studyInfoCustomItem.setHospitalID(oldExamineRegister.getHospitalID());
						studyInfoCustomItem.setDepartmentID(oldExamineRegister.getDepartmentID());
						studyInfoCustomItem.setExamineID(oldExamineRegister.getExamineID());
						studyInfoCustomItem.setExamineType(oldExamineRegister.getExamineType());
						studyInfoCustomItem.setExamineItem(oldExamineRegister.getExamineItem());
						studyInfoCustomItem.setFieldGroup("2");
						studyInfoCustomItem.setOccupyState(new Integer(0));
						studyInfoCustomItem.setCustomItemName(customItemName);
						studyInfoCustomItem.setCustomItemValue(("-".equals(customItem[1]) ? "" : customItem[1]));
						reportWriteMapper.insertStudyInfoCustomItem(studyInfoCustomItem);
					}
				}
			}
		}

		// 保存量测数据
		String measureList = examineRegister.getMeasureList();
		// Measures are separated by ";", each "name,value,unit,flag[,type]", and entries with
		// fewer than four parts are skipped. "-" becomes "" for value, flag and type, but the unit
		// is stored as sent. Example: "BPD,45,mm,-,4" stores value 45, unit mm, an empty flag and
		// type "4". A comma inside a value shifts every later field.
		if (measureList != null && !"".equals(measureList)) {
			// 通过map给参数赋值
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", oldExamineRegister.getHospitalID());
			map.put("departmentID", oldExamineRegister.getDepartmentID());
			map.put("examineID", oldExamineRegister.getExamineID());
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			// Existing measures are loaded once and matched by exact name; as with custom items, a
			// new name repeated in one submission is inserted twice.
			List<StudyInfoMeasure> studyInfoMeasureList = reportWriteMapper.findMeasureList(map);
			// 将量测数据字符串按";"分割成数组
			String [] measureListArr = measureList.split(";");
			for (int i=0; i< measureListArr.length; i++) {
				// 将“量测数据”(包含名称、值、单位、标记、类型)按","分割成数组，类型可缺省
				String [] measure = measureListArr[i].split(",");
				if (measure.length >= 4) {
					boolean flag = false;
					StudyInfoMeasure studyInfoMeasure = null;
					String measureName = measure[0];
					for (int j=0; j<studyInfoMeasureList.size(); j++) {
						StudyInfoMeasure infoMeasure = studyInfoMeasureList.get(j);
						if (infoMeasure.getMeasureName().equals(measureName)) {
							studyInfoMeasure = infoMeasure;
							flag = true;
							break;
						}
					}
					if (flag) {
						studyInfoMeasure.setMeasureName(measureName);
						studyInfoMeasure.setMeasureValue(("-".equals(measure[1]) ? "" : measure[1]));
						studyInfoMeasure.setMeasureUnit(measure[2]);
						studyInfoMeasure.setMeasureFlag(("-".equals(measure[3]) ? "" : measure[3]));
						studyInfoMeasure.setMeasureType((measure.length > 4 && !"-".equals(measure[4]) ? measure[4] : ""));
						reportWriteMapper.updateStudyInfoMeasure(studyInfoMeasure);
					} else {
						studyInfoMeasure = new StudyInfoMeasure();
						Long measureID = baseService.findSeq("MeasureID");
						studyInfoMeasure.setMeasureID(measureID);
						studyInfoMeasure.setHospitalID(oldExamineRegister.getHospitalID());
						studyInfoMeasure.setDepartmentID(oldExamineRegister.getDepartmentID());
						studyInfoMeasure.setExamineID(oldExamineRegister.getExamineID());
						studyInfoMeasure.setExamineType(oldExamineRegister.getExamineType());
						studyInfoMeasure.setExamineItem(oldExamineRegister.getExamineItem());
						studyInfoMeasure.setMeasureName(measureName);
						studyInfoMeasure.setMeasureValue(("-".equals(measure[1]) ? "" : measure[1]));
						studyInfoMeasure.setMeasureUnit(measure[2]);
						studyInfoMeasure.setMeasureFlag(("-".equals(measure[3]) ? "" : measure[3]));
						studyInfoMeasure.setMeasureType((measure.length > 4 && !"-".equals(measure[4]) ? measure[4] : ""));
						reportWriteMapper.insertStudyInfoMeasure(studyInfoMeasure);
					}
				}
			}
		}
		// 保存清洁记录
		List<String> listerizeRecordList =  examineRegister.getListerizeRecordList();
		String endoscapicNOs =  examineRegister.getEndoscapicNO();
		String operaNurses = examineRegister.getOperaNurses();
		// Endoscope numbers are split on "^", and the k-th number uses the k-th string of
		// listerizeRecordList, so the two must be the same length: more numbers than strings
		// throws IndexOutOfBoundsException. Each string uses the custom item layout ("###"
		// entries, "name##value", "-" for empty). All rows share the single operaNurses value.
		if(listerizeRecordList != null && listerizeRecordList.size() > 0){
			// 通过map给参数赋值
			Map<String, Object> map = Maps.newHashMap();
			map.put("hospitalID", oldExamineRegister.getHospitalID());
			map.put("departmentID", oldExamineRegister.getDepartmentID());
			map.put("examineID", oldExamineRegister.getExamineID());
			map.put("examineType", examineRegister.getExamineType());
			map.put("examineItem", examineRegister.getExamineItem());
			List<String> endoscapicList = StringUtil.stringToList(endoscapicNOs, "\\^");
			for(int k = 0;k < endoscapicList.size(); k++){
				String endoscapicNO = endoscapicList.get(k);
				// The same map is reused across iterations with only endoscapicNO replaced, so
				// each query returns the existing records for that endoscope only.
				map.put("endoscapicNO", endoscapicNO);
				List<StudyInfoListerizeRecord>  studyInfoListerizeRecordList = reportWriteMapper.findListerizeRecordList(map);
				
				String lr = listerizeRecordList.get(k);
				// 将清洁记录字符串按“###”分割成数组
				String [] listerizeRecordListArr = lr.split("###");
				for (int i=0; i< listerizeRecordListArr.length; i++) {
					// 将“项目”(包含名称和值)按"##"分割成数组
					String [] listerizeRecord = listerizeRecordListArr[i].split("##");
					if (listerizeRecord.length >= 2) {
						boolean flag = false;
						StudyInfoListerizeRecord studyInfoListerizeRecord = null;
						String cleanSterilizeName = listerizeRecord[0];
						for (int j=0; j<studyInfoListerizeRecordList.size(); j++) {
							StudyInfoListerizeRecord infoListerizeRecord = studyInfoListerizeRecordList.get(j);
							if (infoListerizeRecord.getCleanSterilizeName().equals(cleanSterilizeName)) {
								studyInfoListerizeRecord = infoListerizeRecord;
								flag = true;
								break;
							}
						}
						if (flag) {
							studyInfoListerizeRecord.setEndoscapicNO(endoscapicNO);
							studyInfoListerizeRecord.setOperaNurses(operaNurses);
							studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilizeName);
							studyInfoListerizeRecord.setCleanSterilizeValue(("-".equals(listerizeRecord[1]) ? "" : listerizeRecord[1]));
							reportWriteMapper.updateStudyInfoListerizeRecord(studyInfoListerizeRecord);
						} else {
							studyInfoListerizeRecord = new StudyInfoListerizeRecord();
							Long listerizeRecordID = baseService.findSeq("ListerizeRecordID");
							studyInfoListerizeRecord.setListerizeRecordID(listerizeRecordID);
							studyInfoListerizeRecord.setHospitalID(oldExamineRegister.getHospitalID());
							studyInfoListerizeRecord.setDepartmentID(oldExamineRegister.getDepartmentID());
							studyInfoListerizeRecord.setExamineID(oldExamineRegister.getExamineID());
							studyInfoListerizeRecord.setExamineType(oldExamineRegister.getExamineType());
							studyInfoListerizeRecord.setExamineItem(oldExamineRegister.getExamineItem());
							studyInfoListerizeRecord.setEndoscapicNO(endoscapicNO);
							studyInfoListerizeRecord.setOperaNurses(operaNurses);
							studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilizeName);
							studyInfoListerizeRecord.setCleanSterilizeValue(("-".equals(listerizeRecord[1]) ? "" : listerizeRecord[1]));
							reportWriteMapper.insertStudyInfoListerizeRecord(studyInfoListerizeRecord);
						}
					}
				}
			}
		}
		// 获取活检标本
		String biopsylabelList = examineRegister.getBiopsylabelList();
		//将原有的活检标本信息先删除，再插入文本框里面的活检标本信息
		reportWriteMapper.deleteBiopsylabel(examineRegister.getExamineID());
		if(biopsylabelList != null && !"".equals(biopsylabelList)){
			//将字符串按";"分为多条活检标本记录，每条记录内用中划线做分隔符
			String[] biopsylabelListArr = biopsylabelList.split(";");
			for(int i = 0;i < biopsylabelListArr.length;i++){
				//将获得的每条记录再次分割，读取名称、数量、单位
				String[] biopsylabelArr = biopsylabelListArr[i].trim().split("-");
				if("".equals(biopsylabelArr[0])){
					continue;
				}
				StudyInfoBiopsylabelInfo studyInfoBiopsylabelInfo = new StudyInfoBiopsylabelInfo();
				Long biopsylabelID = baseService.findSeq("BiopsylabelID");
				studyInfoBiopsylabelInfo.setBiopsylabelID(biopsylabelID);
				// Unlike the other child rows, biopsy labels take hospital and department from the
				// session user, not the stored examination.
				studyInfoBiopsylabelInfo.setHospitalID(sessionUser.getHospitalID());
				studyInfoBiopsylabelInfo.setDepartmentID(sessionUser.getDepartmentID());
				studyInfoBiopsylabelInfo.setExamineID(examineRegister.getExamineID());
				studyInfoBiopsylabelInfo.setExamineType(oldExamineRegister.getExamineType());
				studyInfoBiopsylabelInfo.setExamineItem(oldExamineRegister.getExamineItem());
				studyInfoBiopsylabelInfo.setBiopsylabelName(biopsylabelArr[0]);
				studyInfoBiopsylabelInfo.setBiopsylabelCount(biopsylabelArr.length > 1 ? biopsylabelArr[1] : "");
				studyInfoBiopsylabelInfo.setBiopsylabelUnit(biopsylabelArr.length > 2 ? biopsylabelArr[2] : "");
				//接收人、接收时间及送检时间先置为空
				studyInfoBiopsylabelInfo.setRecieveDoctor(null);
				studyInfoBiopsylabelInfo.setRecieveTime(null);
				studyInfoBiopsylabelInfo.setSendTime(null);
				reportWriteMapper.insertStudyInfoBiopsylabelInfo(studyInfoBiopsylabelInfo);
			}
		}
		
		// Only the first comma-separated part of the converter output is kept as the patient's
		// romanized name.
		String spellArray = HanyuPinyinHelper.converterToSpell(
				examineRegister.getChineseName());
		examineRegister.setPatientName(spellArray.split(",")[0]);
		
		// Job numbers are looked up by doctor display name. The register's hospital and department
		// were copied from the stored record above, so when that record matches the assist pair
		// both branches query the same hospital and department. A null assist ID throws
		// NullPointerException.
		if (oldExamineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && oldExamineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
			examineRegister.setExamineDoctorID(
					baseService.getSysUserJobNumberContent(
							examineRegister.getHospitalID(), 
							examineRegister.getDepartmentID(), 
							examineRegister.getExamineDoctor()));
			
			examineRegister.setWriteDoctorID(
					baseService.getSysUserJobNumberContent(
							examineRegister.getHospitalID(), 
							examineRegister.getDepartmentID(), 
							examineRegister.getWriteDoctor()));
			
			examineRegister.setAuditDoctorID(
					baseService.getSysUserJobNumberContent(
							examineRegister.getHospitalID(), 
							examineRegister.getDepartmentID(), 
							examineRegister.getAuditDoctor()));
		} else {
			examineRegister.setExamineDoctorID(
					baseService.getSysUserJobNumberContent(
							assistHospitalID, 
							assistDepartmentID, 
							examineRegister.getExamineDoctor()));
			
			examineRegister.setWriteDoctorID(
					baseService.getSysUserJobNumberContent(
							assistHospitalID, 
							assistDepartmentID, 
							examineRegister.getWriteDoctor()));
			
			examineRegister.setAuditDoctorID(
					baseService.getSysUserJobNumberContent(
							assistHospitalID, 
							assistDepartmentID, 
							examineRegister.getAuditDoctor()));
		}
		
		// Null or empty text fields become "" so the save statements receive empty strings rather
		// than null.
		examineRegister.setFindings(examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings()) ? examineRegister.getFindings() : "");
		examineRegister.setDiagnosis(examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis()) ? examineRegister.getDiagnosis() : "");
		examineRegister.setDocAdvice(examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice()) ? examineRegister.getDocAdvice() : "");
		examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis()) ? examineRegister.getCaseDiagnosis() : "");
		// Patient, study and report are saved in that order, after all child rows. A missing
		// pathology audit value defaults to 0 just before the report save.
		reportWriteMapper.savePatientInfo(examineRegister);
		reportWriteMapper.saveStudyInfo(examineRegister);
		if (examineRegister.getPathologyAudit() == null) examineRegister.setPathologyAudit(new Integer(0));
		reportWriteMapper.saveReport(examineRegister);
	}

    @Override
    public void insertReportInfoHistory(ReportInfoHistory reportInfoHistory) {
        // The caller's object gets a fresh HistoryID from the sequence before the insert, so
        // reusing the same object inserts a second row with a new ID.
        Long historyID = baseService.findSeq("HistoryID");
        reportInfoHistory.setHistoryID(historyID);
        this.reportWriteMapper.insertReportInfoHistory(reportInfoHistory);
    }

    @Override
    public String findStudyInfoBiopsylabelString(Long examineID) {
        // Joins all biopsy labels of one examination as "name-count-unit" separated by ";", in the
        // layout saveReport parses. Example: two rows give "Gastric-2-pcs;Colon-1-". An empty list
        // gives "", and null parts appear as the text "null".
        List<StudyInfoBiopsylabelInfo> biopsylabelInfoList = this.reportWriteMapper.findStudyInfoBiopsylabelList(examineID);
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < biopsylabelInfoList.size(); i++) {
            StudyInfoBiopsylabelInfo studyInfoBiopsylabelInfo = biopsylabelInfoList.get(i);
            // The separator is added only once the buffer holds non-blank text, so there is no
            // leading ";".
            if (StringUtils.isNotBlank(sb)) {
                sb.append(";");
            }
            sb.append(studyInfoBiopsylabelInfo.getBiopsylabelName()).append("-").append(studyInfoBiopsylabelInfo.getBiopsylabelCount()).append("-").append(studyInfoBiopsylabelInfo.getBiopsylabelUnit());
        }
        return sb.toString();
    }

    @Override
    public List<ImageLoad> loadVoides(Long examineID, String regTime) {
        // Lists the video files of one examination from the local upload folder and remembers
        // their paths in the session list "sessionImage_WebUISVoide_<examineID>". Every video
        // found is returned on each call; the session list only gains paths it does not already
        // hold.
        List<ImageLoad> resultList = Lists.newArrayList();

        String mainCommon = "/upload";
        String mainPath = this.fileProperties.getPath() + "/" + mainCommon;
        File mainFile = new File(mainPath);
        // The upload root and the examination folder are created when absent, so the listing below
        // works on a new examination.
        if (!mainFile.exists() && !mainFile.isDirectory()) {
            log.info(mainPath + "目录不存在");
            mainFile.mkdirs(); // 需要则自动创建文件夹
        }

        // regTime must start with yyyy-MM-dd; characters 0-4, 5-7 and 8-10 give the year/month/day
        // folders, and a shorter string throws StringIndexOutOfBoundsException.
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
                    // Name and extension are split at the first ".", so "clip.part.mp4" has the
                    // extension ".part.mp4", which is not in the list. A file name without "."
                    // throws StringIndexOutOfBoundsException here.
                    String fileName = file.getName().substring(0, file.getName().indexOf("."));
                    String fileType = file.getName().substring(file.getName().indexOf("."), file.getName().length());

                    // The lower-cased extension is searched for inside the fixed list text, so
                    // upper-case extensions such as ".MP4" also match.
                    if (".avi,.mp4,.mpg,.rmvb,.ogg,.webm".indexOf(fileType.toLowerCase()) >= 0) {
                        String path = joinPath + "/" + file.getName();
                        ImageLoad imageLoad = new ImageLoad();
                        imageLoad.setFileName(fileName);
                        imageLoad.setFilePath(path);
                        imageLoad.setFileType(fileType);
                        if (imageSessionList != null) {
                            // Duplicate paths are filtered against resultList, which only holds
                            // paths from this call.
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
                            // When the session has no list yet, a new one is created with the
                            // first video; later files then take the branch above.
                            imageSessionList = Lists.newArrayList();
                            resultList.add(imageLoad);
                            imageSessionList.add(path);
                        }
                    }
                }
            }
        }
        // Stores the list back even when it is still null, which happens when neither the session
        // nor the folder held any video.
        this.baseService.getSession().setAttribute("sessionImage_WebUISVoide_" + examineID, imageSessionList);
        return resultList;
    }

    /**
     * 按传入的文件夹路径加载视频
     */
    @Override
    public List<ImageLoad> loadVoidesPath(Long examineID, String regPath) {
        // Like loadVoides, but the folder is a path relative to the upload root supplied by the
        // caller. Only videos whose path is not already in the session list are returned, so
        // repeated calls return only files added since the last call.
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
        // Path.startsWith compares whole name elements after normalization, so "upload/../x" and a
        // sibling folder such as "upload2" are rejected and an empty list is returned.
        if (!targetPath.startsWith(basePath)) {
            log.info(allPath + "不在上传目录内");
            return resultList;
        }
        // A missing folder inside the upload root is created rather than rejected.
        if (!allFile.exists() && !allFile.isDirectory()) {
            allFile.mkdirs(); // 需要则自动创建文件夹
        }

        List<String> imageSessionList = ObjectUtil.cast(this.baseService.getSession().getAttribute("sessionImage_WebUISVoide_" + examineID));

        if (imageSessionList == null) {
            imageSessionList = Lists.newArrayList();
        }

        allFile = new File(allPath);
        File[] allFileArr = allFile.listFiles();
        // listFiles returns null when allPath is not a directory, for example when regPath names a
        // file, and the loop then throws NullPointerException.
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
        // Builds image entries from the database rows rather than the disk, so files are not
        // checked for existence. hospitalID and departmentID are not used in the lookup.
        List<StudyInfoImage> studyInfoImages = this.reportWriteMapper.findImageByExamineID(examineID);
        List<ImageLoad> resultList = Lists.newArrayList();
        if (studyInfoImages == null || studyInfoImages.isEmpty()) {
            return resultList;
        }

        studyInfoImages.stream().forEach(r -> {
            String fileName = r.getRelativeFileName();
            // The extension starts at the last ".", unlike the first-dot rule used for videos.
            String fileType = fileName.substring(fileName.lastIndexOf("."));
            if (".jpg,.jpeg,.png,.gif,.bmp".indexOf(fileType.toLowerCase()) >= 0) {
                ImageLoad imageLoad = new ImageLoad();
                String joinPath = r.getAbsoluteDir();
                // A stored directory without a leading "/" gets one, so every path starts with
                // "/".
                if (joinPath.indexOf("/") != 0) {
                    joinPath = "/" + joinPath;
                }
                String path = joinPath + "/" + fileName;
                imageLoad.setFilePath(path);

                // The name is cut at the first "." while the type is cut at the last: "a.b.jpg"
                // gives name "a" and type ".jpg".
                fileName = r.getRelativeFileName().substring(0, fileName.indexOf("."));
                imageLoad.setFileName(fileName);
                imageLoad.setFileType(fileType);
                // Image source 4 is reported as "1" and anything else as "0"; exportImage stores
                // source 4 when capImgType is "1". A null source throws NullPointerException on
                // unboxing.
                imageLoad.setImageSource(r.getImgSource() == 4 ? "1" : "0");
                resultList.add(imageLoad);
            }

        });

        return resultList;
    }

    @Override
    public List<ImageLoad> loadDicomImage(Long hospitalID, Long departmentID, Long examineID) {
        // Same as loadMeasureImage, but keeps only rows whose extension is found in ".dcm".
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
        // Collects the paths of all image-type rows of one examination and, when file URL type 1
        // is configured, uploads each file using the same path locally and remotely. Paths are
        // returned whether or not an upload happened; the result is an empty array when there are
        // no rows.
        List<StudyInfoImage> studyInfoImages = this.reportWriteMapper.findImageByExamineID(examineID);
        if (studyInfoImages == null || studyInfoImages.size() == 0) {
            return new String[0];
        }

        List<String> resultList = Lists.newArrayList();
        studyInfoImages.stream().forEach(r -> {
            String fileName = r.getRelativeFileName();
            // The extension is taken from the first "." here, so "x.tmp.jpg" is not treated as an
            // image.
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
        // Prints one examination to PDF. It picks a template from the write template name,
        // examination type and image count, and chooses the precompiled .jasper when both font
        // sizes are 14; otherwise the .jrxml source is compiled with the requested sizes. It then
        // fills the template with signatures, images, custom items, cleaning records, biopsy
        // labels and structured values, writes the PDF and uploads it. The return is
        // "/pdf/<name>", or null when no template applies or the template file is absent.
        ExamineRegister examineRegister = findByExamineID(examineID);
        Long examineIDPrint = examineRegister.getExamineID();
        String writeTemplateName = this.baseService.getTemplateNameById(examineRegister.getWriteTemplateID());
        List<StudyInfoImage> studyInfoImageList = baseService.getStudyInfoImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineIDPrint, examineRegister.getRegTime());
        // The literal "2" and the image count are passed to getTemplateName, so the chosen
        // template can change with the number of images.
        String graphicreport = this.baseService.getTemplateName(examineRegister.getHospitalID(),
                examineRegister.getDepartmentID(), examineRegister.getExamineType(), "2", examineRegister.getExamineItem(), studyInfoImageList.size(), writeTemplateName);

        if (graphicreport == null || "".equals(graphicreport)) { // 默认模板为空无法打印
            return null;
        }

        boolean flag = true;
        SysDepPara printFontSizeDepPara = this.baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "PrintFontSize");
        Integer findFontSize = examineRegister.getFindingsFontSize();
        Integer DiagFontSize = examineRegister.getDiagnosisFontSize();
        // A PrintFontSize department parameter overrides both sizes stored on the examination; a
        // non-numeric value throws NumberFormatException.
        if (printFontSizeDepPara != null && printFontSizeDepPara.getParaValue() != null) {
            findFontSize = Integer.valueOf(printFontSizeDepPara.getParaValue());
            DiagFontSize = findFontSize;
        }
        // The .jasper file is used when either size is null or both are 14. Example: a
        // PrintFontSize of "16" sets both sizes to 16, so the .jrxml is loaded and recompiled.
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
        // With an assist record, each of the examining, writing and auditing signatures is first
        // read for the examination's own hospital and department. If it is blank or equal to
        // reportFilePath, it is read again for the assist hospital and department recorded on that
        // assist record. Consultation and revision signatures always use the examination's own
        // location.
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
        // The image list is both the Jasper data source and, through putStudyInfoImageMap, part of
        // the parameter map.
        List<ImagePicture> listImg = baseService.getImagePictureList(studyInfoImageList, reportFilePath);
        this.baseService.putStudyInfoImageMap(paramMap, studyInfoImageList, reportFilePath);

        // One key map serves the custom item, cleaning record and biopsy label lookups below.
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
        // The non-default branch recompiles the template on every print;
        // JasperUtil.dynamicGenerateReport changes the font of the findings and diagnosis fields
        // in memory before compiling.
        if (!flag) {
            JasperDesign jdesign = JRXmlLoader.load(reportFilePath);
            JasperUtil.dynamicGenerateReport(jdesign, "$P{findings}", findFontSize);
            JasperUtil.dynamicGenerateReport(jdesign, "$P{diagnosis}", DiagFontSize);
            JasperReport jreport = JasperCompileManager.compileReport(jdesign);
            jasperPrint = JasperFillManager.fillReport(jreport, paramMap, dataSource);
        } else {
            jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
        }
        jasperPrints.add(jasperPrint);

        // baseService.printReportToPDFList returns the file name relative to <path>/pdf, which is
        // used both for the upload and for the returned path.
        String PDFPath = this.baseService.printReportToPDFList(examineRegister.getExamineID(), jasperPrints);

        String filePath = this.fileProperties.getPath() + "/pdf/" + PDFPath;

        String fileURL = this.baseService.getFileURL(1);
        if (StringUtils.isNotBlank(fileURL)) {
            HttpRequest.uploadFileWithHttpMime(this.fileProperties, fileURL, filePath, "/pdf/" + PDFPath);
        }
        return "/pdf/" + PDFPath;
    }
	
	/**
     * 读取影像信息
     * @param examineRegister 登记记录
     */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void inserStudyInfoImage(ExamineRegister examineRegister) throws Exception {
		// Reconciles the examination's image folder with the image table in one transaction. Each
		// image file without a row gets a new row; each file that already has a row is queued
		// once. Metadata from getImageList() and the order from getImageSortList() are then
		// applied to new and queued rows alike. It returns silently when the upload root does not
		// exist, and rows whose file is gone are left untouched.
		SysUserInfo sessionUser = baseService.getSessionUser();
		
		//获取共享文件文件夹
		String mainCommon = "/upload";//总目录
		// The client's IP address and the session computer name are stored on every newly inserted
		// row.
		String ip = baseService.getRequest().getRemoteAddr();
		String computerName = sessionUser.getComputerName();
		String mainPath = fileProperties.getPath()+"/"+mainCommon;
		File mainFile = new File(mainPath);
		if(!mainFile.exists() && !mainFile.isDirectory()){
			return;
		}
		String imageSortList = examineRegister.getImageSortList();
		Long masterdrawManagerID = examineRegister.getMasterdrawManagerID();
		String regTime = DateUtil.dateToString(examineRegister.getRegTime(),"yyyy-MM-dd HH:mm:ss"); 
		String year = regTime.substring(0, 4);
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		String regPath = year+"/"+month+"/"+day+"/"+examineRegister.getExamineID();
		SysDepPara sysDepPara = baseService.findSysDepPara(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),"SharedDirectory");//项目存储目录
		// Backslashes in the SharedDirectory parameter become "/" to build commonAll; without the
		// parameter the prefix is "".
		String commonPath  = sysDepPara == null ? "" : sysDepPara.getParaValue().replace("\\", "/");//项目存储目录转换的路径
		String commonAll = commonPath+"/"+regPath;
		String mainAll = mainPath+"/"+regPath;
		log.info("项目存储目录转换后路径："+commonPath);
		//获取数据库影像表信息
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineID", examineRegister.getExamineID());
		List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
		// absoluteDir is stored with backslashes: "/" in the shared path plus
		// yyyy/MM/dd/<examineID> is turned into "\".
		String absoluteDir = commonAll.replace("/", "\\");
		List<String> nameList = Lists.newArrayList();
		List<StudyInfoImage> tempList = Lists.newArrayList();

		// Running counter for selected images when no sort list is given; it is shared by the
		// insert and update loops, so new files are numbered before existing rows.
		int num = 0;

		//将存储设备目录影像导入读取
		File allFile = new File(mainAll);
		File [] allFileArr = null;
		// listFiles returns null when the folder is missing, and then only the update loop below
		// runs, with an empty queue.
		allFileArr = allFile.listFiles();
		//将影像信息存入list中
		if(allFileArr!=null){
			for (int i=0;i<allFileArr.length;i++) {
				File file = allFileArr[i];
				if(file.isFile() && file.getName().indexOf(".") >= 0){
					//文件
					String fileName = file.getName();
					String fileType = file.getName().substring(file.getName().indexOf("."), file.getName().length());
					// Extension from the first "." matched against the image list, as in
					// saveImage.
					if(".jpg,.jpeg,.png,.gif,.bmp".indexOf(fileType.toLowerCase()) >=0){
						boolean flag = true;
						for (int j=0;j<studyInfoImageList.size();j++) {
							StudyInfoImage image = studyInfoImageList.get(j);
							// File names are compared exactly with stored names; nameList makes
							// sure a row is queued only once even if the query returned it twice.
							if(image.getRelativeFileName().equals(fileName)){
								flag = false;
								if(!nameList.contains(image.getRelativeFileName())){
									nameList.add(image.getRelativeFileName());
									tempList.add(image);
								}
							}
						}
						if(flag){
							//获取参数
							StudyInfoImage studyInfoImage = new StudyInfoImage();
							Long imageID = baseService.findSeq("ImageID");
							studyInfoImage.setImageID(imageID);
							studyInfoImage.setHospitalID(examineRegister.getHospitalID());//hospitalID
							studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());//departmnetID
							studyInfoImage.setExamineID(examineRegister.getExamineID());//检测ID
							studyInfoImage.setiPAdress(ip); //iP地址
							studyInfoImage.setComputerName(computerName);//计算机名称
							String imageList = examineRegister.getImageList();
							Integer selectedFlag = new Integer(0);
							String coordinate = "";
							String organNumber = "";
							String organName = "";
							String recordID = "";
							if(imageList != null && !"".equals(imageList)){
								String[] imageListArr = imageList.split("###");
								if(imageListArr!=null){
									for (int j=0;j<imageListArr.length;j++) {
										String[] imageArr = imageListArr[j].trim().split("##");
										// imageList entries use getImageList's layout: "###"
										// between images and seven "##" fields, with "-" meaning
										// empty. An entry applies when the file name starts with
										// its first field, and when several match the last one
										// wins.
										if(imageArr.length >= 7){
											String imageName = imageArr[0].trim();
											if(fileName.startsWith(imageName)){
												coordinate =  "-".equals(imageArr[2].trim())?"":imageArr[2].trim();//Coordinate
												organNumber =  "-".equals(imageArr[3].trim())?"":imageArr[3].trim();//organNumber
												organName =  "-".equals(imageArr[4].trim())?"":imageArr[4].trim();//organName
												// An empty selected-flag field gives 0; any other
												// non-numeric text throws NumberFormatException and
												// rolls back the transaction.
												selectedFlag = (imageArr[5].trim()!=null&&!"".equals(imageArr[5].trim()))?Integer.valueOf(imageArr[5].trim()):0;//selectedFlag
												recordID =  "-".equals(imageArr[6].trim())?"":imageArr[6].trim();//recordID
											}
										}
									}
								}
							}
							studyInfoImage.setSelectedFlag(selectedFlag);//是否选取
							studyInfoImage.setImgSource(1);//影像来源
							studyInfoImage.setMasterdrawManagerID(masterdrawManagerID);//masterdrawManagerID
							studyInfoImage.setCoordinate(coordinate);//Coordinate
							studyInfoImage.setOrganNumber(organNumber);//organNumber
							studyInfoImage.setOrganName(organName);//organName
							studyInfoImage.setRecordID(recordID);//recordID
							studyInfoImage.setArchiveFlag(0);//archiveFlag
							studyInfoImage.setBurnFlag(0);//burnFlag
							studyInfoImage.setUploadFlag(0);//uploadFlag
							studyInfoImage.setDelFlag(1);//DelFlag
							studyInfoImage.setAbsoluteDir(absoluteDir);//影像路径
							studyInfoImage.setRelativeFileName(fileName);//影像名称
							String[] fileNameArr = fileName.substring(0, fileName.indexOf(".")).split("-");
							String capImgTime = "";
							// File names with at least eight "-" parts give the capture time
							// "p1-p2-p3 p4:p5:p6", for example "<id>-yyyy-MM-dd-HH-mm-ss-n.jpg".
							// Other names use the current time.
							if(fileNameArr!=null&&fileNameArr.length>=8){
								capImgTime = fileNameArr[1]+"-"+fileNameArr[2]+"-"+fileNameArr[3]+" "+fileNameArr[4]+":"+fileNameArr[5]+":"+fileNameArr[6];
							}
							studyInfoImage.setCapImgTime((capImgTime!=null&&!"".equals(capImgTime))?capImgTime:DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));//影像创建时间
							studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".")+1, fileName.length()));//影像格式
							studyInfoImage.setCurrImgType(fileName.substring(fileName.indexOf(".")+1, fileName.length()));//当前格式
							// A selected image gets its 0-based position in the "#"-separated sort
							// list, or its image ID when absent from the list. Without a sort list
							// it gets the next counter value starting at 1. Unselected images sort
							// by image ID. Example: list "b.jpg#a.jpg" gives a selected a.jpg the
							// sort value 1.
							if(selectedFlag==1){
								if(imageSortList!=null&&!"".equals(imageSortList)){
									int index = imageIndex(imageSortList.split("#"), fileName);
									if(index >=0){
										studyInfoImage.setSort(new Long(index));
									}else{
										studyInfoImage.setSort(imageID);
									}
								}else{
									num++;
									studyInfoImage.setSort(new Long(num));
								}
							}else{
								studyInfoImage.setSort(imageID);
							}
							// If the insert throws, it is retried once with the current time as
							// capture time; a second failure propagates and rolls back the whole
							// reconciliation.
							try {
								reportWriteMapper.inserStudyInfoImage(studyInfoImage);
							} catch (Exception e) {
								studyInfoImage.setCapImgTime(DateUtil.dateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));//影像创建时间
								reportWriteMapper.inserStudyInfoImage(studyInfoImage);
							}
						}
					}
				}
			}
		}
		//将数据库中影像信息与图像编辑中数据进行统一
		for (int i=0;i<tempList.size();i++) {
			// Fields with no matching imageList entry are reset to "" and selected 0, so rows left
			// out of the submitted list lose their earlier coordinates and selection.
			StudyInfoImage infoImage = tempList.get(i);
				String imageList = examineRegister.getImageList();
				Integer selectedFlag = new Integer(0);
				String coordinate = "";
				String organNumber = "";
				String organName = "";
				String recordID = "";
				if(imageList != null && !"".equals(imageList)){
					String[] imageListArr = imageList.split("###");
					if(imageListArr!=null){
						for (int j=0;j<imageListArr.length;j++) {
							String[] imageArr = imageListArr[j].trim().split("##");
							if(imageArr.length >= 7){
								String imageName = imageArr[0].trim();
								if(infoImage.getRelativeFileName().startsWith(imageName)){
									coordinate =  "-".equals(imageArr[2].trim())?"":imageArr[2].trim();//Coordinate
									organNumber =  "-".equals(imageArr[3].trim())?"":imageArr[3].trim();//organNumber
									organName =  "-".equals(imageArr[4].trim())?"":imageArr[4].trim();//organName
									selectedFlag = (imageArr[5].trim()!=null&&!"".equals(imageArr[5].trim()))?Integer.valueOf(imageArr[5].trim()):0;//selectedFlag
									recordID =  "-".equals(imageArr[6].trim())?"":imageArr[6].trim();//recordID
								}
							}
						}
					}
				}
				infoImage.setMasterdrawManagerID(masterdrawManagerID);//masterdrawManagerID
				infoImage.setCoordinate(coordinate);//Coordinate
				infoImage.setOrganNumber(organNumber);//organNumber
				infoImage.setOrganName(organName);//organName
				infoImage.setRecordID(recordID);//recordID
				infoImage.setSelectedFlag(selectedFlag);//selectedFlag
				if(selectedFlag==1){
					if(imageSortList!=null&&!"".equals(imageSortList)){
						int index = imageIndex(imageSortList.split("#"), infoImage.getRelativeFileName());
						if(index >=0){
							infoImage.setSort(new Long(index));
						}else{
							infoImage.setSort(infoImage.getImageID());
						}
					}else{
						num++;
						infoImage.setSort(new Long(num));
					}
				}else{
					// Unselected rows go back to their image ID as sort value.
					infoImage.setSort(infoImage.getImageID());
				}
				reportWriteMapper.updateStudyInfoImage(infoImage);
		}
	}
	/**
	 * Returns the index of the first exact match of value in the array, or -1 when absent; the
	 * match is case-sensitive and element values are not trimmed.
	 */
	private int imageIndex(String[] imageList , String value ){
		int result = -1;
		for (int i=0;i<imageList.length;i++) {
			String imageValue = imageList[i];
			if(imageValue.equals(value)){
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
     * 读取影像信息
     * @param examineRegister 登记记录
     */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void inserStudyInfoImage2(ExamineRegister examineRegister) {
		// Applies the image editor's metadata to every stored image row of an examination without
		// reading the disk. Unlike inserStudyInfoImage, a row keeps its coordinate, organ, record
		// ID and selection when no imageList entry matches it. Its sort value changes only when it
		// is selected and found in the sort list; otherwise the stored value is written back.
		// Every row is updated, even when nothing changed.
		String imageSortList = examineRegister.getImageSortList();
		Long masterdrawManagerID = examineRegister.getMasterdrawManagerID();
		//获取数据库影像表信息
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineID", examineRegister.getExamineID());
		List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
		//将数据库中影像信息与图像编辑中数据进行统一
		for (int i=0;i<studyInfoImageList.size();i++) {
			StudyInfoImage infoImage = studyInfoImageList.get(i);
			String imageList = examineRegister.getImageList();
			// Reset for each row; when several entries match, the flag checked below is the one
			// from the last match.
			Integer selectedFlag = new Integer(0);
			String coordinate = "";
			String organNumber = "";
			String organName = "";
			String recordID = "";
				if(imageList != null && !"".equals(imageList)){
					String[] imageListArr = imageList.split("###");
					if(imageListArr!=null){
						for (int j=0;j<imageListArr.length;j++) {
							String[] imageArr = imageListArr[j].trim().split("##");
							if(imageArr.length >= 7){
								String imageName = imageArr[0].trim();
								if(infoImage.getRelativeFileName().startsWith(imageName)){
									coordinate =  "-".equals(imageArr[2].trim())?"":imageArr[2].trim();//Coordinate
									organNumber =  "-".equals(imageArr[3].trim())?"":imageArr[3].trim();//organNumber
									organName =  "-".equals(imageArr[4].trim())?"":imageArr[4].trim();//organName
									selectedFlag = (imageArr[5].trim()!=null&&!"".equals(imageArr[5].trim()))?Integer.valueOf(imageArr[5].trim()):0;//selectedFlag
									recordID =  "-".equals(imageArr[6].trim())?"":imageArr[6].trim();//recordID
									infoImage.setCoordinate(coordinate);//Coordinate
									infoImage.setOrganNumber(organNumber);//organNumber
									infoImage.setOrganName(organName);//organName
									infoImage.setRecordID(recordID);//recordID
									infoImage.setSelectedFlag(selectedFlag);//selectedFlag
								}
							}
						}
					}
				}
				infoImage.setMasterdrawManagerID(masterdrawManagerID);//masterdrawManagerID
				if(selectedFlag==1){
					if(imageSortList!=null&&!"".equals(imageSortList)){
						int index = imageIndex(imageSortList.split("#"), infoImage.getRelativeFileName());
						if(index >=0){
							infoImage.setSort(new Long(index));
						}else{
							infoImage.setSort(infoImage.getSort());
						}
					}else{
						infoImage.setSort(infoImage.getSort());
					}
				}else{
					infoImage.setSort(infoImage.getSort());
				}
				reportWriteMapper.updateStudyInfoImage(infoImage);
		}
	}

	@Override
	public void deleteImage2(Long examineID, Long hospitalID, Long departmentID, String filePath) {
		// Always removes the image row by examination and file name; the name is the part after
		// the last "/". When the file URL state is false it also deletes the local file. A file
		// that is outside <path>/upload once resolved, or that is not a regular file, is left
		// alone.
		String mainPath = filePath;
		String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineID", examineID);
		map.put("relativeFileName", fileName);
		reportWriteMapper.deleteImage(map);
		if(!baseService.getFileURLState(hospitalID, departmentID)) {
			// Every "/upload" occurrence is removed and one prefix is added, so both
			// "/upload/yyyy/MM/dd/9/x.jpg" and "/yyyy/MM/dd/9/x.jpg" resolve to
			// "<path>/upload/yyyy/MM/dd/9/x.jpg".
			mainPath = mainPath.replace("/upload", "");
			mainPath = "/upload" + mainPath;//总目录
			mainPath = fileProperties.getPath() + mainPath;
			//删除文件
			File baseDir = new File(fileProperties.getPath() + "/upload");
			File file = new File(mainPath);
			if(isInsideDirectory(baseDir, file) && file.isFile()){
				// The boolean result of delete() is ignored, so a file that cannot be removed
				// stays on disk while its row is already gone.
				file.delete();
			}
		}
	}

	private boolean isInsideDirectory(File baseDir, File file) {
		// Canonical paths resolve "..", "." and symbolic links before the comparison, and
		// Path.startsWith compares whole name elements, so "upload2" is not inside "upload". Any
		// IOException while resolving counts as outside.
		try {
			Path base = baseDir.getCanonicalFile().toPath();
			Path target = file.getCanonicalFile().toPath();
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public List<StudyInfoMeasure> findMeasureList(ExamineRegister examineRegister) {
		// The result has one entry per configured measure, in configuration order. A stored
		// measure is reused only when hospital, department, type, item and name all match and its
		// value is non-empty; otherwise an empty StudyInfoMeasure is used. Name, unit, normal
		// range and type are then always taken from the configuration. Stored measures without a
		// configuration entry are omitted.
		List<StudyInfoMeasure> resultList = Lists.newArrayList();
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		map.put("examineItem", examineRegister.getExamineItem());
		List<MeasureValueManage> measureValueManageList = measureValueMapper.findMeasureList(map);
		List<StudyInfoMeasure> studyInfoMeasureList = reportWriteMapper.findMeasureList(map);
		for (int i=0;i<measureValueManageList.size();i++) {
			MeasureValueManage measure = measureValueManageList.get(i);
			StudyInfoMeasure studyInfoMeasure = null;
			for (int j=0;j<studyInfoMeasureList.size();j++) {
				StudyInfoMeasure infoMeasure = studyInfoMeasureList.get(j);
				// Null hospital or department IDs on either side throw NullPointerException when
				// unboxed with longValue().
				if(measure.getHospitalID().longValue()==infoMeasure.getHospitalID().longValue() && measure.getDepartmentID().longValue()==infoMeasure.getDepartmentID().longValue()
						&& measure.getExamineType().equals(infoMeasure.getExamineType()) && measure.getExamineItem().equals(infoMeasure.getExamineItem())
						&& measure.getMeasureName().equals(infoMeasure.getMeasureName()) && infoMeasure.getMeasureValue()!=null
						&& !"".equals(infoMeasure.getMeasureValue())){
					studyInfoMeasure = infoMeasure;
					break;
				}
			}
			if(studyInfoMeasure==null){
				studyInfoMeasure = new StudyInfoMeasure();
			}
			studyInfoMeasure.setMeasureName(measure.getMeasureName());
			studyInfoMeasure.setMeasureUnit(measure.getMeasureUnit());
			studyInfoMeasure.setNormalRange(measure.getNormalRange());
			studyInfoMeasure.setMeasureType(measure.getMeasureType());
			resultList.add(studyInfoMeasure);
		}
		return resultList;
	}

	@Override
	public List<StudyInfoCustomItem> findCustomItemList(ExamineRegister examineRegister) {
		// The result has one entry per configured custom item. Each carries its selectable values
		// and its default: the item's own default when non-empty, otherwise the value of the last
		// option flagged 1. A stored row is reused only when it matches on hospital, department,
		// type, item and field name and has a non-empty value; otherwise a new empty row is used.
		List<StudyInfoCustomItem> resultList = Lists.newArrayList();
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		map.put("examineItem", examineRegister.getExamineItem());
		List<CustomItem> customItemList = customItemMapper.findCustomItemList(map);
		List<CustomItemValue> customItemValueList = customItemMapper.findCustomItemValueList(map);
		List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteMapper.findCustomItemList(map);
		for (int i=0;i<customItemList.size();i++) {
			CustomItem customItem = customItemList.get(i);
			List<CustomItemValue> list = Lists.newArrayList();
			String defaultValue = "";
			for (int j=0;j<customItemValueList.size();j++) {
				CustomItemValue customItemValue = customItemValueList.get(j);
				if(customItem.getCustomItemID().longValue()==customItemValue.getCustomItemID().longValue()){
					list.add(customItemValue);
					// getDefaultValue() is unboxed here, so an option with a null default flag
					// throws NullPointerException.
					if(customItemValue.getDefaultValue()==1){
						defaultValue = customItemValue.getCustomValue();
					}
				}
			}
			customItem.setDefaultValue((customItem.getDefaultValue()!=null&&!"".equals(customItem.getDefaultValue()))?customItem.getDefaultValue():defaultValue);
			customItem.setCustomItemValueList(list);
			StudyInfoCustomItem studyInfoCustomItem = null;
			for (int j=0;j<studyInfoCustomItemList.size();j++) {
				StudyInfoCustomItem infoCustomItem = studyInfoCustomItemList.get(j);
				if(customItem.getHospitalID().longValue()==infoCustomItem.getHospitalID().longValue() && customItem.getDepartmentID().longValue()==infoCustomItem.getDepartmentID().longValue()
						&& customItem.getExamineType().equals(infoCustomItem.getExamineType()) && customItem.getExamineItem().equals(infoCustomItem.getExamineItem())
						&& customItem.getFieldName().equals(infoCustomItem.getCustomItemName()) && infoCustomItem.getCustomItemValue()!=null
						&& !"".equals(infoCustomItem.getCustomItemValue())){
					studyInfoCustomItem = infoCustomItem;
					break;
				}
			}
			if(studyInfoCustomItem==null){
				studyInfoCustomItem = new StudyInfoCustomItem();
			}
			studyInfoCustomItem.setCustomItemName(customItem.getFieldName());
			studyInfoCustomItem.setCustomItem(customItem);
			resultList.add(studyInfoCustomItem);
		}
		return resultList;
	}

	/**
     * 插入二审意见备份
     */
	@Override
	public void insertStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Each call takes a new ID from the SupExceptionalReportID sequence and stamps the session
		// user's job number, display name and the current time as the recorder.
		Long supExceptionalReportID = baseService.findSeq("SupExceptionalReportID");
		studyInfoSupExceptionalReport.setSupExceptionalReportID(supExceptionalReportID);
		studyInfoSupExceptionalReport.setRecordPersonID(sessionUser.getJobNumber());

		if("1".equals("1")) {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getUserName());
		}else {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getLoginName());
		}
		studyInfoSupExceptionalReport.setRecordTime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		reportWriteMapper.insertStudyInfoSupExceptionalReport(studyInfoSupExceptionalReport);

	}


	/**
	 * 更新 超院续检专科情况
	 * @param studyInfoSupExceptionalReport
	 */
	@Override
	public void updateStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		// 会话中用户
		SysUserInfo sessionUser = baseService.getSessionUser();

		// Stamps the session user and current time on the given record before the update; both
		// branches below set the display name.
		studyInfoSupExceptionalReport.setRecordPersonID(sessionUser.getJobNumber());
		String recordPersonType = "1";
		if (recordPersonType.equals("1")) {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getUserName());
		} else {
			studyInfoSupExceptionalReport.setRecordPerson(sessionUser.getUserName());
		}
		studyInfoSupExceptionalReport.setRecordTime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

		// 更新数据表
		reportWriteMapper.updateStudyInfoSupExceptionalReport(studyInfoSupExceptionalReport);

	}


	/**
	 * 根据检查流水号、院区、科室、检查类型、检查子类型，获取个案清洗消毒登记信息
	 * @param examineRegister
	 * @return
	 */
	@Override
	public List<StudyInfoListerizeRecord> findListerizeRecordList(ExamineRegister examineRegister) {
		// 结果
		List<StudyInfoListerizeRecord> resultList = Lists.newArrayList();

		// 条件
		Map<String, Object> map = Maps.newHashMap();
		// The result has one entry per configured cleaning field, with its options and default
		// attached. A stored record is matched on hospital, department, type and field name only;
		// examination item and value are not compared. The method also changes the caller's
		// register: when its endoscope number or operating nurses are empty, they are copied from
		// the first matched record.
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		map.put("examineItem", examineRegister.getExamineItem());


		List<CleanSterilize> cleanSterilizeList = cleanSterilizeMapper.findCleanSterilizeList(map);
		List<CleanSterilizeValue> cleanSterilizeValueList = cleanSterilizeMapper.findCleanSterilizeValueList(map);
		List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteMapper.findListerizeRecordList(map);

		for (int i=0; i<cleanSterilizeList.size(); i++) {
			CleanSterilize cleanSterilize = cleanSterilizeList.get(i);

			// 过滤当前检查类型的项目数值集合
			List<CleanSterilizeValue> list = Lists.newArrayList();
			// 获取默认选项
			String defaultValue = "";
			for (int j=0; j<cleanSterilizeValueList.size(); j++) {
				CleanSterilizeValue cleanSterilizeValue = cleanSterilizeValueList.get(j);
				if (cleanSterilize.getSterilizeID().longValue() == cleanSterilizeValue.getSterilizeID().longValue()) {
					list.add(cleanSterilizeValue);
					// intValue() throws NullPointerException when an option has no default flag.
					if (cleanSterilizeValue.getDefaultValue().intValue() == 1) {
						defaultValue = cleanSterilizeValue.getSterilizeValue();
					}
				}
			}

			// 默认值处理
			cleanSterilize.setDefaultV(cleanSterilize.getDefaultV() != null && !"".equals(cleanSterilize.getDefaultV()) ? cleanSterilize.getDefaultV() : defaultValue);
			cleanSterilize.setDefaultValue(cleanSterilize.getDefaultValue() != null && !"".equals(cleanSterilize.getDefaultValue()) ? cleanSterilize.getDefaultValue() : defaultValue);

			cleanSterilize.setCleanSterilizeValueList(list);

			StudyInfoListerizeRecord studyInfoListerizeRecord = null;

			for (int j=0; j<studyInfoListerizeRecordList.size(); j++) {
				StudyInfoListerizeRecord infoListerizeRecord = studyInfoListerizeRecordList.get(j);
				// 有值情况
				if (cleanSterilize.getHospitalID().longValue() == infoListerizeRecord.getHospitalID().longValue()
						&& cleanSterilize.getDepartmentID().longValue() == infoListerizeRecord.getDepartmentID().longValue()
						&& cleanSterilize.getExamineType().equals(infoListerizeRecord.getExamineType())
						&& cleanSterilize.getFieldName().equals(infoListerizeRecord.getCleanSterilizeName())) {
					studyInfoListerizeRecord = infoListerizeRecord;
					break;
				}
			}

			// 未赋值
			if (studyInfoListerizeRecord ==  null) {
				studyInfoListerizeRecord = new StudyInfoListerizeRecord();
			}else{
				// 如果内镜编号、洗消护士 为空，使用已有登记记录中的值
				if (examineRegister.getEndoscapicNO() == null || "".equals(examineRegister.getEndoscapicNO())) {
					// After the first match fills these fields they are no longer empty, so later
					// matches cannot replace them.
					examineRegister.setEndoscapicNO(studyInfoListerizeRecord.getEndoscapicNO());
				}
				if (examineRegister.getOperaNurses() == null || "".equals(examineRegister.getOperaNurses())) {
					examineRegister.setOperaNurses(studyInfoListerizeRecord.getOperaNurses());
				}
			}
			studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilize.getFieldName());
			studyInfoListerizeRecord.setCleanSterilize(cleanSterilize);

			resultList.add(studyInfoListerizeRecord);
		}

		return resultList;
	}


	/**
	 * 获取内镜信息，按检查子类型过滤；无匹配时返回全部
	 * @param examineRegister
	 * @return
	 */
	@Override
	public List<EndoscopeInformation> findEndoscopeInformationList(ExamineRegister examineRegister) {
		// 结果
		List<EndoscopeInformation> resultList = Lists.newArrayList();

		// 条件
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineRegister.getExamineID());
		map.put("hospitalID", examineRegister.getHospitalID());
		map.put("departmentID", examineRegister.getDepartmentID());
		map.put("examineType", examineRegister.getExamineType());
		// A null examination item throws NullPointerException in the filter loop below.
		String examineItem = examineRegister.getExamineItem();

		List<EndoscopeInformation> endoscopeInformationList = endoscopeInformationMapper.findEndoscopeInformationList(map);
		for (int i = 0; i < endoscopeInformationList.size(); i++) {
			EndoscopeInformation endoscopeInformation = endoscopeInformationList.get(i);
			// 进行内容过滤
			if (examineItem.equals(endoscopeInformation.getExamineItem())) {
				resultList.add(endoscopeInformation);
			}
		}
		if (resultList.size() > 0) {
			return resultList;
		}
		// The unfiltered list comes straight from the mapper, so callers cannot tell whether the
		// item filter matched.
		return endoscopeInformationList;
	}

	@Override
	public StudyInfoSupExceptionalReport findSupExceptionalReport(ExamineRegister examineRegister) {
		// Looks up by the fields of the register, as the mapper defines;
		// findSupExceptionalReportByExamineID looks up by ID only.
		return reportWriteMapper.findSupExceptionalReport(examineRegister);
	}

	@Override
	public StudyInfoSupExceptionalReport findSupExceptionalReportByExamineID(String examineID) {
		return reportWriteMapper.findSupExceptionalReportByExamineID(examineID);
	}

	/**
	 * 更新追踪标记
	 * @param examineRegister
	 */
	@Override
	public void updateTraceFlag(ExamineRegister examineRegister) {
		// The stored state is read straight from the mapper before the update, so the log compares
		// the pre-update values with the incoming ones.
		ExamineRegister oldExamineRegister = reportWriteMapper.findByExamineID(examineRegister.getExamineID());

		reportWriteMapper.updateTraceFlag(examineRegister);

		String logMsg = makeLogUpdate("追踪标记:", oldExamineRegister, examineRegister);
		if(logMsg != null){
			LogAddOrUpdate(oldExamineRegister,examineRegister,logMsg,oldExamineRegister.getExamineID());
		}

		logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);
	}

	/**
	 * caseDiagnosis: 病理信息查询参数
	 * 根据病理信息查询参数 调用Mirth 服务 获取病理信息列表，同时保存到session
	 * @param caseDiagnosis
	 * @return
	 */
	@Override
	public List<CaseDiagnosis> findCaseDiagnosisList(CaseDiagnosis caseDiagnosis) {
		// 会话 用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 获取用户登录院区
		Long hospitalID = sessionUser.getHospitalID();
		// 获取用户登录科室
		Long departmentID = sessionUser.getDepartmentID();


		// 取部门信息表中的 病理web service url
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MirthWSURL");

		// 调用Mirth 服务
		List<CaseDiagnosis> caseDiagnosisList = mirthUitl.getPathologyInfo(sysDepPara, caseDiagnosis);

		// 为了保证病理信息列表的唯一性，先清除session
		baseService.getSession().removeAttribute(baseService.getSessionUser().getLoginName()+"_caseDiagnosisList");
		// 病理信息集合 保存到session
		baseService.getSession().setAttribute(baseService.getSessionUser().getLoginName()+"_caseDiagnosisList", caseDiagnosisList);

		// The list is returned whether or not the MirthWSURL parameter was found; what
		// getPathologyInfo returns in that case is up to mirthUitl.
		return caseDiagnosisList;
	}

	/**
	 *  caseDiagnosis: 病历号、病理号
	 *  根据病历号、病理号 从session中获取病理信息 实体
	 * @param caseDiagnosis
	 * @return
	 */
	@Override
	public CaseDiagnosis findCaseDiagnosisInfo(CaseDiagnosis caseDiagnosis) {
		// 病历号
		String medRecNO = caseDiagnosis.getMedRecNO();
		// 病理号
		String pathologyNO = caseDiagnosis.getPathologyNO();
		// 返回结果
		CaseDiagnosis obj = null;

		// 此病理信息List 是在病理信息查询列表查询时 保存到session
		List<CaseDiagnosis> caseDiagnosisList = ObjectUtil.cast(baseService.getSession().getAttribute(baseService.getSessionUser().getLoginName()+"_caseDiagnosisList"));

		// A session without a stored list throws NullPointerException here. The first entry with
		// an equal record number is returned when pathologyNO is blank; otherwise the pathology
		// number must also match exactly. It returns null when nothing matches.
		for (int i=0; i<caseDiagnosisList.size(); i++) {
			CaseDiagnosis diagnosis = caseDiagnosisList.get(i);
			// 病历号一致
			if (diagnosis.getMedRecNO().equals(medRecNO)) {
				// 病理号 为空 直接击中
				if (pathologyNO == null || "".equals(pathologyNO)) {
					obj = diagnosis;
					break;
				}else {
					// 在病历号一致基础上 比对 病理号
					if (diagnosis.getPathologyNO().equals(pathologyNO)) {
						obj = diagnosis;
						break;
					}
				}
			}
		}
		return obj;
	}

	/**
	 * 更新检查病理审核状态为已审核
	 * @param examineID
	 */
	@Override
	public void updatePathologyAudit(Long examineID) {
		// Sets the audit value to 1 with a single mapper update, then writes both the examination
		// text log and a type 2 server log.
		Map<String, Object> map = Maps.newHashMap();
		map.put("examineID", examineID);
		map.put("pathologyAudit", new Integer(1));

		reportWriteMapper.updatePathologyAudit(map);

		logUtil.writeExamineTxtFile(examineID + "", "更改检查病理审核状态为：已审核");
		baseService.addServerLog(2, "更改检查流水号为" + examineID + "的报告信息记录病理审核状态为：已审核", examineID);
	}

	/**
	 * 添加日志
	 * @param before
	 * @param after
	 * @param logMsg
	 * @param examineID
	 */
	@Override
	public void LogAddOrUpdate(ExamineRegister before, ExamineRegister after,
			String logMsg,Long examineID) {
		// Writes a type 1 server log for a creation (no before-state) and type 2 for an update;
		// nothing is logged when after is null.
		if(before == null && after != null){
			baseService.addServerLog(1, logMsg,examineID);
		}else if(before != null && after != null){
			baseService.addServerLog(2, logMsg,examineID);
		}
	}

	/**
	 * 生成日志信息
	 * @param title
	 * @param before
	 * @param after
	 * @return
	 */
	@Override
	public String makeLogUpdate(String title, ExamineRegister before,
			ExamineRegister after) {
		// The result is LogHelper.generateLogMsg(before, after) converted to a String, so it is
		// never null; title is not part of the text.
		StringBuilder builder = new StringBuilder();
		builder.append(LogHelper.generateLogMsg(before,after));

		return builder.toString();
	}


	/**
	 * 病人检查信息列表（报告发布审核登记）
	 */
	@Override
	public List<ExamineRegister> findExamineRegisterList(Map<String, Object> map) {
		// 结果
		List<ExamineRegister> resultList = Lists.newArrayList();
		// 查询结果
		List<ExamineRegister> examineRegisterList = reportWriteMapper.findExamineRegisterList(map);

		// Only sex, age unit and area display fields are filled; the result is a new list holding
		// the mapper's objects.
		for (int i=0; i<examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			// 性别 根据编码得到name
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
			// 年龄单位 根据编码得到name
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			// 地区 根据编码得到name
			examineRegister.setAreaName(examineRegister.getArea());

			resultList.add(examineRegister);
		}

		return resultList;
	}

	/**
	 * 拷贝或转移图片
	 * @param operaType  拷贝：0  转移：1
	 * @param curPatient 当前病人信息：检查流水号,登记日期
	 * @param curImageList 当前病人图片信息：多个以“;”分割
	 * @param selectPatientList 选择病人信息：检查流水号,登记日期 多个以“;”分割
	 */
	@Override
	public void copyOrMoveImageSave2(String operaType, String curPatient, String curImageList, String selectPatientList) {

		// Copies the chosen image files of one examination to each selected examination, renames
		// them and inserts new image rows; with operaType "1" it then marks the source rows
		// deleted and removes the source files. curPatient is "examineID,regTime" and
		// selectPatientList is ";"-separated entries in the same form. curImageList is
		// ";"-separated file names, and both lists are de-duplicated first. Every path is checked
		// to stay inside the upload root, and ServiceException stops the operation on the first
		// invalid path or on a server mismatch.
		SysUserInfo sessionUser = baseService.getSessionUser();
		//当前登录操作用户所属院区
		Long hospitalID = sessionUser.getHospitalID();
		//当前登录操作用户所属科室
		Long departmentID = sessionUser.getDepartmentID();
		//影像保存常规根路径：/upload
		String mainCommon = "/upload";
		//客户端IP地址、电脑名称
		String ip = baseService.getRequest().getRemoteAddr();
		String computerName = sessionUser.getComputerName();

		//影像文件存放绝对目录
		String mainPath = fileProperties.getPath() + "/" + mainCommon;
		File mainFile = new File(mainPath);
		//如果影像存放配置路径不存在，直接返回
		if (!mainFile.exists() && !mainFile.isDirectory()) {
			// A missing upload root ends the call silently, before any input is parsed.
			return;
		}

		//当前病人信息，获取当前病人检查流水号、登记日期
		String[] curPatientArr = curPatient.split(",");
		String curExamineID = curPatientArr[0];

		//当前病人信息
		ExamineRegister examineRegister = findByExamineID(Long.parseLong(curExamineID));

		//获取当前病人院区和科室影像服务地址和服务状态、本地或远程
		String examineUrl = baseService.getFileURL(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), Integer.valueOf(3));
		// Source and every target must report the same file URL (type 3) and URL state; otherwise
		// copying is refused.
		boolean examineUrlState = baseService.getFileURLState(examineRegister.getHospitalID(), examineRegister.getDepartmentID());

		//当前登记时间
		String curRegTime = curPatientArr[1];
		//当前登记日期年份
		String curYear = curRegTime.substring(0, 4);
		//当前登记日期月份
		String curMonth = curRegTime.substring(5, 7);
		//当前登记日期天数
		String curDay = curRegTime.substring(8, 10);
		//当前登记日期及流水号：年/月/日/检查流水号
		String curRegPath = curYear + "/" + curMonth + "/" + curDay + "/" + curExamineID;
		//当前登记日期及流水号影像存放绝对路径
		String curMainAll = mainPath + "/" + curRegPath;
		File curMainFile = new File(curMainAll);
		// Checked before any copy, so an examination ID containing ".." or "/" cannot move the
		// source folder outside the upload root.
		if (!isWithin(mainFile, curMainFile)) {
			throw new ServiceException("文件路径无效");
		}

		//处理当前病人影像数组
		String[] curImageListArr = curImageList.split(";");
		//处理批量选中病人检查流水号等信息数组
		String[] selectPatientListArr = selectPatientList.split(";");
		//去除数组重复元素
		curImageListArr = StringUtil.array_unique(curImageListArr);
		selectPatientListArr = StringUtil.array_unique(selectPatientListArr);
		// Every file name is validated before any copy, so one bad name aborts the whole call with
		// nothing copied.
		for (int k = 0; k < curImageListArr.length; k++) {
			if (!isWithin(curMainFile, new File(curMainAll + "/" + curImageListArr[k].trim()))) {
				throw new ServiceException("文件路径无效");
			}
		}

		//遍历批量选中病人检查流水号等信息
		for (int i = 0; i < selectPatientListArr.length; i++) {
			//单个病人检查两个信息：流水号、登记日期
			String selectPatient = selectPatientListArr[i].trim();

			String[] selectPatientArr = selectPatient.split(",");
			//选择病人检查流水号
			String selectExamineID = selectPatientArr[0];

			//选中病人信息
			ExamineRegister selectExamine = findByExamineID(Long.parseLong(selectExamineID));

			//获取选中病人院区和科室影像服务地址和服务状态、本地或远程
			String selectExamineUrl = baseService.getFileURL(selectExamine.getHospitalID(), selectExamine.getDepartmentID(), Integer.valueOf(3));
			boolean selectExamineUrlState = baseService.getFileURLState(selectExamine.getHospitalID(), selectExamine.getDepartmentID());

			if (selectExamineUrlState == examineUrlState
					&& selectExamineUrl.equals(examineUrl)) {
			} else {
				throw new ServiceException("不能再不同服务器之间拷贝文件");
			}

			//选中病人检查登记日期
			String selectRegTime = selectPatientArr[1];
			//选中病人检查日期年份
			String selectYear = selectRegTime.substring(0, 4);
			//选中病人检查日期月份
			String selectMonth = selectRegTime.substring(5, 7);
			//选中病人检查日期天数
			String selectDay = selectRegTime.substring(8, 10);
			//选中病人登记日期及流水号：年/月/日/检查流水号
			String selectRegPath = selectYear + "/" + selectMonth + "/" + selectDay + "/" + selectExamineID;
			//选中病人登记日期及流水号影像存放绝对路径
			String selectMainAll = mainPath + "/" + selectRegPath;
			File selectFile = new File(selectMainAll);
			if (!isWithin(mainFile, selectFile)) {
				throw new ServiceException("文件路径无效");
			}
			// Target folders are created when missing.
			if (!selectFile.exists() && !selectFile.isDirectory()) {
				//如果目录不存在创建目录
				selectFile.mkdirs();
			}

			//遍历当前病人影像
			for (int j = 0; j < curImageListArr.length; j++) {
				//单张影像文件名称
				String curImage = curImageListArr[j].trim();
				//影像文件类型：.jpg
				String imageType = curImage.substring(curImage.lastIndexOf("."), curImage.length());
				//当前影像文件绝对路径
				String curImagePath = curMainAll + "/" + curImage;
				File curImageFile = new File(curImagePath);
				// Files that do not exist in the source folder are skipped without error.
				if (curImageFile.exists()) {
					String fileName = "";
					//截取后影像文件时间
					String capImgTime = "";
					String[] curImageArr = curImage.substring(0, curImage.lastIndexOf(".")).split("-");
					// Names with at least eight "-" parts keep parts 1-7 and take the target's
					// examination ID as first part. Example: "5-yyyy-MM-dd-HH-mm-ss-1.jpg" copied
					// to examination 9 becomes "9-yyyy-MM-dd-HH-mm-ss-1.jpg", with capture time
					// "yyyy-MM-dd HH:mm:ss". Other names are copied unchanged with an empty
					// capture time.
					if (curImageArr.length >= 8) {
						//新影像文件名：以选中病人流水号替换原流水号
						fileName = selectExamineID + "-" + curImageArr[1] + "-" + curImageArr[2] + "-" + curImageArr[3] + "-" + curImageArr[4] + "-" + curImageArr[5] + "-" + curImageArr[6] + "-" + curImageArr[7] + imageType;
						//选中病人影像文件时间截取
						capImgTime = curImageArr[1] + "-" + curImageArr[2] + "-" + curImageArr[3] + " " + curImageArr[4] + ":" + curImageArr[5] + ":" + curImageArr[6];
					} else {
						//其它系统命名，影像名称不替换成 流水号
						fileName = curImageFile.getName();
					}
					boolean flag = false;
					//选中病人当前影像文件绝对路径
					String selectImagePath = selectMainAll + "/" + fileName;
					if (!isWithin(selectFile, new File(selectImagePath))) {
						throw new ServiceException("文件路径无效");
					}
					if(StringUtils.isBlank(examineUrl)){
					try {
						File selectImageFile = new File(selectImagePath);
						// flag is set only when the target file did not exist, so an existing file
						// is overwritten but gets no second image row.
						if (!selectImageFile.exists()) {
							selectImageFile.createNewFile();
							flag = true;
						}
						// Creating or copying failures become a ServiceException, which stops
						// later targets and images as well.
						nioTransferCopy(curImageFile, selectImageFile);
					} catch (Exception e) {
						throw new ServiceException("创建文件失败");
					}
					}else{
						String param="filePath="+curImagePath.replace(mainPath, "");
						param+="&newFilePath="+selectImagePath.replace(mainPath, "");
					flag = true;
				}
					if(flag){
						StudyInfoImage studyInfoImage = new StudyInfoImage();
						Long imageID = baseService.findSeq("ImageID");
						studyInfoImage.setImageID(imageID);
						// New rows take hospital and department from the session user, not from
						// the target examination.
						studyInfoImage.setHospitalID(hospitalID);
						studyInfoImage.setDepartmentID(departmentID);
						studyInfoImage.setExamineID(Long.valueOf(selectExamineID));
						studyInfoImage.setiPAdress(ip);
						studyInfoImage.setComputerName(computerName);
						//当前影像选中状态：常规为状态 0
						studyInfoImage.setSelectedFlag(0);
						//当前影像来源：常规为 1
						studyInfoImage.setImgSource(1);
						studyInfoImage.setArchiveFlag(0);
						studyInfoImage.setBurnFlag(0);
						//上传状态：常规为 0
						studyInfoImage.setUploadFlag(0);
						//删除标记：常规为 1
						studyInfoImage.setDelFlag(1);
						//影像绝对目录：年/月/日/流水号
						studyInfoImage.setAbsoluteDir(selectRegPath);
						//影像相对名称
						studyInfoImage.setRelativeFileName(fileName);
						//截取后影像文件时间
						studyInfoImage.setCapImgTime(capImgTime);
						//截取后影像类型
						studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
						//当前影像类型
						studyInfoImage.setCurrImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
						//影像查看排序字段值：默认为影像主键ID
						studyInfoImage.setSort(imageID);
						//保存影像记录
						reportWriteMapper.inserStudyInfoImage(studyInfoImage);
					}
				}
			}
		}

		//转移：更新当前病人影像记录并删除原文件
		if ("1".equals(operaType)) {
			// Runs only after every target has been processed. Each source row gets uploadFlag 0
			// and delFlag 0, and loadImageSortList skips rows whose delFlag is 0. The source file
			// is then deleted.
			for (int i = 0; i < curImageListArr.length; i++) {
				String curImage = curImageListArr[i].trim();
				// The name is not checked against the folder again here; it passed the check at
				// the start of the call.
				String remotePath = curMainAll + "/" + curImage;
				Map<String, Object> map = Maps.newHashMap();
				map.put("examineID", curExamineID);
				map.put("hospitalID", hospitalID);
				map.put("departmentID", departmentID);
				map.put("curImage", curImage);
				map.put("uploadFlag", 0);
				map.put("delFlag", 0);
				reportWriteMapper.updateImage(map);

				File deleteFile = new File(remotePath);
				if (deleteFile.exists()) {
					deleteFile.delete();
				}
			}
			// Both the examination text log and the server log (type 2) of the source examination
			// record the target list and file names.
			logUtil.writeExamineTxtFile(curExamineID + "", "转移影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList);
			baseService.addServerLog(2, "转移影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList, Long.valueOf(curExamineID));
		} else {
			logUtil.writeExamineTxtFile(curExamineID + "", "复制影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList);
			baseService.addServerLog(2, "复制影像到检查流水号：" + selectPatientList + ",文件名：" + curImageList, Long.valueOf(curExamineID));
		}

	}

	/**
	 * Compares canonical path strings, so "..", "." and symbolic links are resolved first. The
	 * base itself counts as within. Otherwise the path must start with the base plus a separator,
	 * so "/data/upload2" is not within "/data/upload". An IOException counts as outside.
	 */
	private static boolean isWithin(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(basePath) || path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

    /**
     * 根据多个检查流水号获取检查登记信息
     * 
     * @param arrayList
     * @return
     */
    @Override
    public List<ExamineRegister> findExamineRegisterListByExamineID(Long[] arrayList)
    {
        // The mapper receives the ID array as is; an empty or null array is handled by its query.
        return reportWriteMapper.findExamineRegisterListByExamineID(arrayList);
    }

    /**
     * 根据多个检查流水号获取活检标签信息
     * 
     * @param arrayList
     * @return
     */
    @Override
    public List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelListByExamineID(Long[] arrayList)
    {
        return reportWriteMapper.findStudyInfoBiopsylabelListByExamineID(arrayList);
    }

    /**
     * 拆分报告，每一组检查部位和检查室对应一份报告
     * 
     * @param examineRegister
     * @param examinePartRoomList
     */
    @Override
    public void breakReportSave(ExamineRegister examineRegister, String examinePartRoomList)
    {
        // Splits one examination into several: groups are separated by "@@@", each "parts@@room",
        // and a room of "-" becomes "". The first group updates the existing examination, and each
        // later group inserts a new one. Example: "Head@@R1@@@Chest,Abdomen@@-" keeps Head in room
        // R1 and creates an examination for "Chest,Abdomen" with no room. A group without "@@"
        // throws ArrayIndexOutOfBoundsException.
        String examinePartRoom = "";
        String[] examinePartRoomListArr = examinePartRoomList.split("@@@");
        Long examineID_old = examineRegister.getExamineID();
        String examineID_str = "" + examineRegister.getExamineID();

        for (int i = 0; i < examinePartRoomListArr.length; i++)
        {
            examinePartRoom = examinePartRoomListArr[i].trim();
            String[] examinePartRoomArr = examinePartRoom.split("@@");

            examineRegister.setExaminePart(examinePartRoomArr[0].trim());
            examineRegister
                    .setExamineRoom(("-".equals(examinePartRoomArr[1].trim())) ? "" : examinePartRoomArr[1].trim());

            // 将第一个报告当作原始报告，后面的每一个，都插入新的报告
            if (i == 0)
            {
                // insertBreakReport replaces the register's examination ID, so the existing
                // examination must be handled in the first iteration, before any insert.
                updateBreakReport(examineRegister);
            }
            else
            {
                insertBreakReport(examineRegister);
                // The new ID is appended to the log list after the insert has set it on the shared
                // register; the separator comes from the escape sequence in the string.
                examineID_str += "\u3001" + examineRegister.getExamineID();
            }
        }

        // Both logs are written against the ID from before the split.
        logUtil.writeExamineTxtFile(examineID_old + "", "\u62c6\u5206\u62a5\u544a,\u62c6\u5206\u4e4b\u540e\u7684\u68c0\u67e5\u6d41\u6c34\u53f7\u4e3a:" + examineID_str);
        baseService.addServerLog(2, "\u62c6\u5206\u62a5\u544a,\u62c6\u5206\u4e4b\u540e\u7684\u68c0\u67e5\u6d41\u6c34\u53f7\u4e3a:" + examineID_str, examineID_old);
    }

    /**
     * 拆分报告的时候，插入新的检查、报告记录，并根据检查部位插入部位明细
     * 
     * @param examineRegister
     */
    private void insertBreakReport(ExamineRegister examineRegister)
    {
        // 检查费用
        examineRegister.setExamineFees(new Double(0));

        // 检查部位
        Integer partCount = new Integer(0);
        // Counts comma-separated parts: "Chest,Abdomen" gives 2 and an empty part string gives 0.
        // The later split still runs on a null part string and throws NullPointerException.
        if (examineRegister.getExaminePart() != null && !"".equals(examineRegister.getExaminePart()))
        {
            partCount = examineRegister.getExaminePart().split(",").length;
        }
        examineRegister.setExaminePartCount(partCount);

        // New ExamineID and StudyExID values come from sequences and are set on the shared
        // register, so after the call it describes the new examination.
        Long examineID = baseService.findSeq("ExamineID");
        examineRegister.setExamineID(examineID);
        registerInfoMapper.insertStudy(examineRegister);

        Long studyExID = baseService.findSeq("StudyExID");
        examineRegister.setStudyExID(studyExID);
        registerInfoMapper.insertStudyEx(examineRegister);

        registerInfoMapper.insertReport(examineRegister);

        // For a freshly inserted examination the count is normally 0, so the part-detail update
        // runs only if rows with this ID already exist.
        boolean resultStudyPartDetail = findStudyPartDetailIsExisted(examineRegister);
        if (resultStudyPartDetail)
        {
            registerInfoMapper.updateStudyPartDetail(examineRegister);
        }

        String examinePart = "";

        // One part-detail row per trimmed comma-separated part: "Chest, Abdomen" yields "Chest"
        // and "Abdomen".
        String[] examinePartArr = examineRegister.getExaminePart().split(",");
        for (int i = 0; i < examinePartArr.length; i++)
        {
            examinePart = examinePartArr[i].trim();

            StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
            Long studyPartDetailID = baseService.findSeq("StudyPartDetailID");
            studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
            studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
            studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());
            studyInfoPartDetail.setExamineID(examineRegister.getExamineID());

            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(
                    examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                    examineRegister.getExamineType(), examinePart);
            // A part not found in the configuration gets part ID 0, code "0" and every ratio 1,
            // while keeping the entered name.
            if (sysExamineBodyPart == null)
            {
                // 没有找到，将部位设为其他
                studyInfoPartDetail.setPartID(new Long(0));
                studyInfoPartDetail.setPartCode("0");
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio(new Double(1));
                studyInfoPartDetail.setWriteRatio(new Double(1));
                studyInfoPartDetail.setAuditRatio(new Double(1));

                studyInfoPartDetail.setClassifyPartName("");
                studyInfoPartDetail.setClassifyExamineRatio(new Double(1));
                studyInfoPartDetail.setClassifyWriteRatio(new Double(1));
                studyInfoPartDetail.setClassifyAuditRatio(new Double(1));
            }
            else
            {
                studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());
                studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());
                studyInfoPartDetail.setPartName(examinePart);
                // Blank configured ratios become 0 for new examinations, whereas updateBreakReport
                // uses 1; a non-numeric ratio throws NumberFormatException.
                studyInfoPartDetail.setExamineRatio((sysExamineBodyPart.getExamineRatio() == null
                        || "".equals(sysExamineBodyPart.getExamineRatio())) ? new Double(
                        0) : Double.valueOf(sysExamineBodyPart
                        .getExamineRatio()));
                studyInfoPartDetail
                        .setWriteRatio((sysExamineBodyPart.getWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getWriteRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getWriteRatio()));
                studyInfoPartDetail
                        .setAuditRatio((sysExamineBodyPart.getAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getAuditRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getAuditRatio()));

                studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());

                studyInfoPartDetail
                        .setClassifyExamineRatio((sysExamineBodyPart.getClassifyExamineRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyExamineRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getClassifyExamineRatio()));

                studyInfoPartDetail
                        .setClassifyWriteRatio((sysExamineBodyPart.getClassifyWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyWriteRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getClassifyWriteRatio()));

                studyInfoPartDetail
                        .setClassifyAuditRatio((sysExamineBodyPart.getClassifyAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyAuditRatio())) ? new Double(
                                0) : Double.valueOf(sysExamineBodyPart.getClassifyAuditRatio()));
            }

            studyInfoPartDetail.setDeleteFlag(1);
            registerInfoMapper.insertStudyPartDetail(studyInfoPartDetail);
        }
    }

    /**
     * 拆分报告的时候，更新原检查记录，并根据检查部位插入部位明细
     * 
     * @param examineRegister
     */
    private void updateBreakReport(ExamineRegister examineRegister)
    {
        // 检查部位
        Integer partCount = new Integer(0);
        // Same part counting as insertBreakReport, applied to the existing examination.
        if (examineRegister.getExaminePart() != null && !"".equals(examineRegister.getExaminePart()))
        {
            partCount = examineRegister.getExaminePart().split(",").length;
        }
        examineRegister.setExaminePartCount(partCount);

        // The existing study and study-ex rows are updated in place; no report row is inserted for
        // them.
        registerInfoMapper.updateStudy(examineRegister);
        registerInfoMapper.updateStudyEx(examineRegister);

        boolean resultStudyPartDetail = findStudyPartDetailIsExisted(examineRegister);
        if (resultStudyPartDetail)
        {
            // Existing part-detail rows are updated before new ones are inserted below, so earlier
            // rows are kept alongside the new ones.
            registerInfoMapper.updateStudyPartDetail(examineRegister);
        }

        String examinePart = "";

        String[] examinePartArr = examineRegister.getExaminePart().split(",");
        for (int i = 0; i < examinePartArr.length; i++)
        {
            examinePart = examinePartArr[i].trim();
            StudyInfoPartDetail studyInfoPartDetail = new StudyInfoPartDetail();
            Long studyPartDetailID = baseService.findSeq("StudyPartDetailID");
            studyInfoPartDetail.setStudyPartDetailID(studyPartDetailID);
            studyInfoPartDetail.setHospitalID(examineRegister.getHospitalID());
            studyInfoPartDetail.setDepartmentID(examineRegister.getDepartmentID());
            studyInfoPartDetail.setExamineID(examineRegister.getExamineID());

            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(
                    examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                    examineRegister.getExamineType(), examinePart);
            if (sysExamineBodyPart == null)
            {
                // 没有找到，将部位设为其他
                studyInfoPartDetail.setPartID(new Long(0));
                studyInfoPartDetail.setPartCode("0");
                studyInfoPartDetail.setPartName(examinePart);
                studyInfoPartDetail.setExamineRatio(new Double(1));
                studyInfoPartDetail.setWriteRatio(new Double(1));
                studyInfoPartDetail.setAuditRatio(new Double(1));

                studyInfoPartDetail.setClassifyPartName("");
                studyInfoPartDetail.setClassifyExamineRatio(new Double(1));
                studyInfoPartDetail.setClassifyWriteRatio(new Double(1));
                studyInfoPartDetail.setClassifyAuditRatio(new Double(1));
            }
            else
            {
                studyInfoPartDetail.setPartID(sysExamineBodyPart.getPartID());
                studyInfoPartDetail.setPartCode(sysExamineBodyPart.getPartCode());
                studyInfoPartDetail.setPartName(examinePart);
                // Blank configured ratios become 1 here, unlike the 0 used when inserting a split
                // examination.
                studyInfoPartDetail.setExamineRatio((sysExamineBodyPart.getExamineRatio() == null
                        || "".equals(sysExamineBodyPart.getExamineRatio())) ? new Double(
                        1) : Double.valueOf(sysExamineBodyPart
                        .getExamineRatio()));
                studyInfoPartDetail
                        .setWriteRatio((sysExamineBodyPart.getWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getWriteRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getWriteRatio()));
                studyInfoPartDetail
                        .setAuditRatio((sysExamineBodyPart.getAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getAuditRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getAuditRatio()));

                studyInfoPartDetail.setClassifyPartName(sysExamineBodyPart.getClassifyPartName());

                studyInfoPartDetail
                        .setClassifyExamineRatio((sysExamineBodyPart.getClassifyExamineRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyExamineRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getClassifyExamineRatio()));

                studyInfoPartDetail
                        .setClassifyWriteRatio((sysExamineBodyPart.getClassifyWriteRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyWriteRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getClassifyWriteRatio()));

                studyInfoPartDetail
                        .setClassifyAuditRatio((sysExamineBodyPart.getClassifyAuditRatio() == null
                                || "".equals(sysExamineBodyPart.getClassifyAuditRatio())) ? new Double(
                                1) : Double.valueOf(sysExamineBodyPart.getClassifyAuditRatio()));
            }

            studyInfoPartDetail.setDeleteFlag(1);
            registerInfoMapper.insertStudyPartDetail(studyInfoPartDetail);
        }
    }

    /**
     * 查看该检查流水号在分片表里是否存在
     * 
     * @param examineRegister
     */
    @Override
    public boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister)
    {
        // Returns false only when the mapper counts 0 rows; a null count throws
        // NullPointerException when unboxed.
        boolean result = true;
        Long count = registerInfoMapper.findStudyPartDetailIsExisted(examineRegister);
        if (count == 0)
        {
            result = false;
        }
        return result;
    }

    /**
     * 导入影像
     * 
     * @param examineRegister
     * @param multipartFile
     */
    @Override
    public void exportImage(ExamineRegister examineRegister, MultipartFile multipartFile)
    {
        // Stores one uploaded file as an image of the examination: it writes the file under the
        // dated upload folder, inserts an image row and, when file URL type 1 is configured,
        // uploads it. The session user is read first, so a call without a session fails even for
        // an empty upload. A null or empty file returns immediately with nothing logged.
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (multipartFile == null)
        {
            return;
        }
        if (multipartFile.getSize() <= 0)
        {
            return;
        }

        // regTime is formatted with DateUtil and split into the yyyy/MM/dd folder names; a null
        // registration time fails before anything is written.
        String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String regPath = "/" + year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
        String mainPath = fileProperties.getPath() + "/upload" + regPath;

        // 将图片文件保存到本地，命名为examineID-时间戳-export-0.jpg
        String fileName = multipartFile.getOriginalFilename();
        // Both branches give the same name: "<examineID>-<timestamp>-export-0.jpg", whatever the
        // uploaded name or type.
        if (fileName.split("-").length < 7)
        {
            fileName = examineRegister.getExamineID() + "-" + DateUtil.getTimeStampByCross() + "-export-0.jpg";
        }
        else
        {
            fileName = examineRegister.getExamineID() + "-" + DateUtil.getTimeStampByCross() + "-export-0.jpg";
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try
        {
            File file = new File(mainPath, fileName);
            if (!file.exists())
            {
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }

            is = multipartFile.getInputStream();
            fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns 0 or less; both streams are closed in
            // the finally block.
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, count);
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            try
            {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }

        // 添加图片记录
        String fileNameStr = "";

        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();

        File lastFile = new File(mainPath + "/" + fileName);
        if (lastFile.exists() && lastFile.length() >= 0)
        {
            StudyInfoImage studyInfoImage = new StudyInfoImage();
            Long imageID = baseService.findSeq("ImageID");
            String ip = baseService.getRequest().getRemoteAddr();
            String computerName = sessionUser.getComputerName();

            studyInfoImage.setImageID(imageID);// 图片ID
            studyInfoImage.setHospitalID(hospitalID);// 医院ID
            studyInfoImage.setDepartmentID(departmentID);// 院区ID
            studyInfoImage.setExamineID(examineRegister.getExamineID());// 检查流水号

            studyInfoImage.setiPAdress(ip);// 请求端的ip
            studyInfoImage.setComputerName(computerName);// 电脑名

            studyInfoImage.setSelectedFlag(0);// 是否是选中图片，0：非选中图片；1：选中图片
            studyInfoImage.setImgSource(1);// 图片来源
            studyInfoImage.setMasterdrawManagerID(null);// 示图管理ID
            studyInfoImage.setCoordinate(null);// 部位坐标
            studyInfoImage.setOrganNumber(null);// 器官标号
            studyInfoImage.setOrganName(null);// 器官名称
            studyInfoImage.setRecordID(null);// 录像ID

            studyInfoImage.setArchiveFlag(0);// 归档标志
            studyInfoImage.setBurnFlag(0);
            studyInfoImage.setUploadFlag(0);
            studyInfoImage.setDelFlag(1);

            studyInfoImage.setAbsoluteDir(regPath);// 绝对路径
            studyInfoImage.setRelativeFileName(fileName);// 相对路径
            // The capture time is filled only when the generated name has at least eight "-"
            // parts, which depends on the format DateUtil.getTimeStampByCross returns.
            String[] fileNameArr = fileName.substring(0, fileName.indexOf(".")).split("-");
            String capImgTime = "";
            if (fileNameArr != null && fileNameArr.length >= 8)
            {
                capImgTime = fileNameArr[1] + "-" + fileNameArr[2] + "-" + fileNameArr[3] + " " + fileNameArr[4] + ":"
                        + fileNameArr[5] + ":" + fileNameArr[6];
            }

            studyInfoImage.setCapImgTime(capImgTime);// 采集图片的时间
            studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));// 采集图片的类型
            studyInfoImage
                    .setCurrImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));// 当前图片的类型
            studyInfoImage.setSort(imageID);// 用于排序

            reportWriteMapper.inserStudyInfoImage(studyInfoImage);
            // fileNameStr starts empty, so it always takes the single file name here.
            if (fileNameStr != null && fileNameStr != "")
            {
                fileNameStr = "," + fileName;
            }
            else
            {
                fileNameStr = fileName;
            }

            // 配置了文件服务地址时，将图片上传到文件服务
            String fileURL = baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(1));
            if (StringUtils.isNotBlank(fileURL))
            {
                String path = regPath + "/" + fileName;
                String filePath = mainPath + "/" + fileName;
                HttpRequest.uploadFileWithHttpMime(fileProperties, fileURL, filePath, path);
            }
        }

        // Both the examination text log and a type 1 server log record the import.
        logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "\u5bfc\u5165\u5f71\u50cf\uff1a" + fileNameStr);
        baseService.addServerLog(1, "\u5bfc\u5165\u5f71\u50cf\uff1a" + fileNameStr, examineRegister.getExamineID());
    }

    /**
     * 更改图片名字
     * 
     * @param id
     * @param fileName
     */
    @Override
    public void updateImage(Long id, String fileName)
    {
        // Keeps only the part after the last "/", so "/upload/yyyy/x.jpg" becomes "x.jpg"; a name
        // without "/" is kept whole.
        int indexOf = StringUtils.lastIndexOf(fileName, "/");
        fileName = fileName.substring(indexOf + 1);
        reportWriteMapper.updateImageByID(id, fileName);
    }
	
	@Override
	public Long exportImage(ExamineRegister examineRegister, String fileName, String capImgType) {
		// Records an image file already placed on the server; it writes no file. The part before
		// the last "/" becomes absoluteDir and the rest the file name, so a name without "/"
		// throws StringIndexOutOfBoundsException. It returns the new image ID.
		int indexOf = StringUtils.lastIndexOf(fileName, "/");
		String filePath = fileName.substring(0, indexOf);
		fileName = fileName.substring(indexOf + 1);
		
		StudyInfoImage studyInfoImage = new StudyInfoImage();
		Long imageID = this.baseService.findSeq("ImageID");
		String ip = baseService.getRequest().getRemoteAddr();
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Without a session user, a fixed label is stored as the computer name, so this method
		// also works for calls without a logged-in user.
		String computerName = "采集工具";
		if (sessionUser != null) {
			computerName = sessionUser.getComputerName();
		}
		studyInfoImage.setImageID(imageID);
		studyInfoImage.setHospitalID(examineRegister.getHospitalID());
		studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());
		studyInfoImage.setExamineID(examineRegister.getExamineID());
		studyInfoImage.setiPAdress(ip);
		studyInfoImage.setComputerName(computerName);
		studyInfoImage.setSelectedFlag(0);
		// capImgType "1" stores image source 4, which loadMeasureImage and loadDicomImage report
		// as image source "1"; any other value stores 1.
		if ("1".equals(capImgType)) {
			studyInfoImage.setImgSource(4);
		} else {
			studyInfoImage.setImgSource(1);
		}
		studyInfoImage.setMasterdrawManagerID(null);
		studyInfoImage.setCoordinate(null);
		studyInfoImage.setOrganNumber(null);
		studyInfoImage.setOrganName(null);
		studyInfoImage.setRecordID(null);
		studyInfoImage.setArchiveFlag(0);
		studyInfoImage.setBurnFlag(0);
		studyInfoImage.setUploadFlag(0);
		studyInfoImage.setDelFlag(1);
		studyInfoImage.setAbsoluteDir(filePath);
		studyInfoImage.setRelativeFileName(fileName);
		// Name and type are split at the last "." here; the capture time needs at least eight "-"
		// parts, as elsewhere.
		String[] fileNameArr = fileName.substring(0, fileName.lastIndexOf(".")).split("-");
		String capImgTime = "";
		if (fileNameArr != null && fileNameArr.length >= 8) {
			capImgTime = fileNameArr[1] + "-" + fileNameArr[2] + "-" + fileNameArr[3] 
					+ " " + fileNameArr[4] + ":" + fileNameArr[5] + ":" + fileNameArr[6];
		}
		studyInfoImage.setCapImgTime(capImgTime);
		String imgType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		studyInfoImage.setCapImgType(imgType);
		studyInfoImage.setCurrImgType(imgType);
		studyInfoImage.setSort(imageID);
	
		reportWriteMapper.inserStudyInfoImage(studyInfoImage);
		logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "图片服务器收到影像：" + fileName);
		
		return imageID;
	}

	@Override
	public void base64DataUpload(ExamineRegister examineRegister, String basedata, String suffix) {
		// Decodes base64 image data into "<examineID>-<timestamp>-export-0<suffix>" under the
		// dated upload folder and inserts an image row. It also writes the examination text log
		// and a type 1 server log. A rejected name or a failed write throws ServiceException.
		SysUserInfo sessionUser = baseService.getSessionUser();
		// 生成路径字符串
		String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
		String year = regTime.substring(0, 4);
		String month = regTime.substring(5, 7);
		String day = regTime.substring(8, 10);
		String regPath = year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
		String mainPath = this.fileProperties.getPath() + "/upload/" + regPath;
		String fileName = examineRegister.getExamineID() + "-" + DateUtil.getTimeStampByCross() + "-export-0" + suffix;

		File file = new File(mainPath, fileName);
		// suffix is caller input, so the name is checked to stay directly inside the folder; a
		// suffix such as "/../x" is refused before anything is created.
		if (!isDirectChild(mainPath, fileName)) {
			throw new ServiceException("上传失败，文件名无效");
		}
		try {
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			// Spring's Base64Utils.decode uses the standard base64 alphabet; invalid input throws,
			// and the file created just before stays behind.
			byte[] bs = Base64Utils.decode(basedata.getBytes());
			FileUtils.writeByteArrayToFile(file, bs);
		} catch (Exception ee) {
			throw new ServiceException("上传失败，写入文件失败，" + ee.getMessage());
		}
		File lastFile = new File(mainPath + "/" + fileName);
		if (lastFile.exists() && lastFile.length() >= 0) {
			StudyInfoImage studyInfoImage = new StudyInfoImage();
			Long imageID = this.baseService.findSeq("ImageID");
			String ip = this.baseService.getRequest().getRemoteAddr();
			String computerName = sessionUser.getComputerName();
			studyInfoImage.setImageID(imageID);
			studyInfoImage.setHospitalID(examineRegister.getHospitalID());
			studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());
			studyInfoImage.setExamineID(examineRegister.getExamineID());
			studyInfoImage.setiPAdress(ip);
			studyInfoImage.setComputerName(computerName);
			studyInfoImage.setSelectedFlag(0);
			studyInfoImage.setImgSource(1);
			studyInfoImage.setMasterdrawManagerID(null);
			studyInfoImage.setCoordinate(null);
			studyInfoImage.setOrganNumber(null);
			studyInfoImage.setOrganName(null);
			studyInfoImage.setRecordID(null);
			studyInfoImage.setArchiveFlag(0);
			studyInfoImage.setBurnFlag(0);
			studyInfoImage.setUploadFlag(0);
			studyInfoImage.setDelFlag(1);
			studyInfoImage.setAbsoluteDir(regPath);
			studyInfoImage.setRelativeFileName(fileName);
			String[] fileNameArr = fileName.substring(0,fileName.indexOf(".")).split("-");
			String capImgTime = "";
			if(fileNameArr != null && fileNameArr.length >= 8){
				capImgTime = fileNameArr[1]+"-"+fileNameArr[2]+"-"+fileNameArr[3]+" "+fileNameArr[4]+":"+fileNameArr[5]+":"+fileNameArr[6];
			}
			studyInfoImage.setCapImgTime(capImgTime);
			// Type is cut at the first ".", so for suffix ".png" it is "png" as long as the
			// timestamp contains no ".".
			studyInfoImage.setCapImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
			studyInfoImage.setCurrImgType(fileName.substring(fileName.indexOf(".") + 1, fileName.length()));
			studyInfoImage.setSort(imageID);
			this.reportWriteMapper.inserStudyInfoImage(studyInfoImage);
			this.logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "导入影像：" + fileName);

			baseService.addServerLog(1, "导入影像：" + fileName, examineRegister.getExamineID());
		}
	}

	/**
	 * After normalization, the resolved name's parent must be exactly the folder: "a.jpg" passes,
	 * while "sub/a.jpg" and "../a.jpg" fail. An absolute name fails too, because resolve returns
	 * it unchanged. A name the file system cannot parse counts as outside.
	 */
	private static boolean isDirectChild(String dir, String name) {
		try {
			Path base = Paths.get(dir).toAbsolutePath().normalize();
			Path target = base.resolve(name).normalize();
			return base.equals(target.getParent());
		} catch (InvalidPathException e) {
			return false;
		}
	}

	@Override
	public void updateAppendExamine(ExamineRegister examineRegister) {
		// Runs the same study cancel update as cancelExamine, then the append update, without a
		// transaction or the room clearing.
		reportWriteMapper.updateStudyCancelExamine(examineRegister);
		reportWriteMapper.updateAppendExamine(examineRegister);
	}

	@Override
	public void updateAssistAudit(Map<String, Object> map){
		reportWriteMapper.updateAssistAudit(map);
	}
	
	@Override
	public List<SysDepartmentManager> queryHospitalAudit(Map<String, Object> map) {
		return reportWriteMapper.queryHospitalAudit(map);
	}

	@Override
	public void updateState(ExamineRegister examineRegister) {
		reportWriteMapper.updateState(examineRegister);
	}
	
	@Override
	public void updateAssist(ExamineRegister examineRegister) {
		// Records that the session user's assist hospital and department worked on an examination
		// owned elsewhere. It does nothing when the examination already belongs to that pair. An
		// existing assist row gets flag 1, the doctor, a new end time and the assist IDs;
		// otherwise a new row is inserted with audit flag 0 and start and end both set to now.
		// Null assist IDs throw NullPointerException.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long assistHospitalID = sessionUser.getAssistHospitalID(); // 协助医院id
		Long assistDepartmentID = sessionUser.getAssistDepartmentID(); // 协助科室id
		if (examineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || examineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
			ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.update(reportInfoAssist);
			} else {
				reportInfoAssist = new ReportInfoAssist();
				reportInfoAssist.setExamineID(examineRegister.getExamineID());
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistAuditFlag(new Integer(0));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				reportInfoAssist.setAssistExamineEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				
				// 保存协助科室ID和协助医院ID
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);

				reportInfoAssistMapper.insert(reportInfoAssist);
			}
		}
	}

	@Override
	public void enableChargeFee(Map<String, Object> map) {
		Long greenPass = new Long(0L);
		// greenPass 0 is written into the caller's map before the mapper call, so the map is
		// changed for the caller too.
		map.put("greenPass", greenPass);
		reportWriteMapper.enableChargeFee(map);
	}

	@Override
	public void updateStudyExamineEnd(ExamineRegister examineRegister) {
		reportWriteMapper.updateStudyExamineEnd(examineRegister);
	}

	@Override
	public void collectEndExamine(ExamineRegister examineRegister) {
		// Sets the study examination end and then the append end, in that order, with no
		// transaction of its own.
		reportWriteMapper.updateStudyExamineEnd(examineRegister);
		reportWriteMapper.updateAppendExamineEnd(examineRegister);
	}

	@Override
	public void updateAssistAuditReqFlag(ExamineRegister examineRegister) {
		reportWriteMapper.updateAssistAuditReqFlag(examineRegister);
	}

	@Override
	public PageInfo<ExamineRegister> findRegisteListPage(Map<String, Object> map) {
		// pageStart is 0-based while PageHelper pages are 1-based. Example: pageStart 0 and
		// pageSize 20 give page 1, rows 1-20. A missing key throws NullPointerException and a
		// non-numeric value NumberFormatException.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> reportWriteMapper.findRegisteListPage(map));
		List<ExamineRegister> examineRegisterList = pageInfo.getList();

		// The rows of the returned PageInfo are enriched in place, so the page totals stay as
		// PageHelper computed them.
		for (int i = 0; i < examineRegisterList.size(); i++) {
			ExamineRegister examineRegister = examineRegisterList.get(i);
			examineRegister.setPatientSexName(examineRegister.getPatientSex());
			examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
			examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
			examineRegister.setAreaName(examineRegister.getArea());
			examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
			examineRegister.setExamineTypeName(examineRegister.getExamineType());
			examineRegister.setStayInsuName(examineRegister.getStayInsu());
			examineRegister.setExamineItemName(examineRegister.getExamineItem());
			examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
			examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
			examineRegister.setExaminePartName(examineRegister.getExaminePart());
		}
		return pageInfo;
	}
	
	@Override
	public Long findRegisteListPageCount(Map<String, Object> map) {
		return reportWriteMapper.findRegisteListPageCount(map);
	}
	
	@Override
	public void updatePublishTime(ExamineRegister examineRegister) {
		reportWriteMapper.updatePublishTime(examineRegister);
	}

	@Override
	public List<StudyInfoCustomItem> findStudyInfoCustomItemList(Map<String, Object> map) {
		// Raw stored custom item rows; findCustomItemList above merges them with the configuration
		// instead.
		return this.reportWriteMapper.findCustomItemList(map);
	}

	@Override
	public List<StudyInfoListerizeRecord> findStudyInfoListerizeRecordList(Map<String, Object> map) {
		return this.reportWriteMapper.findListerizeRecordList(map);
	}

	@Override
	public List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelInfoList(Map<String, Object> map) {
		return this.reportWriteMapper.findBiopsylabelInfoList(map);
	}

	@Override
	public void synchronousByObject(ExamineRegister oldExamineRegister) {
		// Starts report writing for an examination. States up to 160 become 160 with the write
		// start set to now; higher states keep their value. The examination end is set when
		// missing, and the report is locked with flag 1. The room comes from the workstation's
		// ExamineRoom parameter, the examining doctor is the session user and the writer is the
		// session writer. With getMirth() at 1 and a HIS examination ID, the status change is also
		// sent out.
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();// 医院id
		Long departmentID = sessionUser.getDepartmentID();// 科室id
		String mac = sessionUser.getMacAddress();// mac地址
		// 检测房间
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();

		// Boundary example: state 160 stays 160 but gets a new write start; state 170 is kept and
		// no write start is set.
		if (oldExamineRegister.getState().intValue() <= 160) {
			examineRegister.setState(160);
			examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
			examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
			examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		} else {
			examineRegister.setState(oldExamineRegister.getState());
		}
		if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
			examineRegister.setExamineEnd(new Date());
		}
		examineRegister.setReportLockFlag(1);
		examineRegister.setExamineID(oldExamineRegister.getExamineID());
		examineRegister.setExamineRoom(examineRoomXML);

		examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
		// A missing session writer throws NullPointerException here, before anything is updated.
		examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
		if ("1".equals("1")) {
			examineRegister.setExamineDoctor(sessionUser.getUserName());
			examineRegister.setWriteDoctor(sessionWriter.getUserName());
		} else {
			examineRegister.setExamineDoctor(sessionUser.getLoginName());
			examineRegister.setWriteDoctor(sessionWriter.getLoginName());
		}
		// Only the fields set on this new register reach updateConfirm; the others are left null
		// here.
		updateConfirm(examineRegister);
		// mirth接口通知状态变化
		if(baseService.getMirth()== 1&&oldExamineRegister.getHisExamineID()!=null&&!"".equals(oldExamineRegister.getHisExamineID())){
			examineRegister.setHisID(oldExamineRegister.getHisID());
			examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
			examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID());
			examineRegister.setExamineType(oldExamineRegister.getExamineType());
			examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
			examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
			examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
			examineRegister.setPatientType(oldExamineRegister.getPatientType());
			examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
			Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
			// 状态变化通知
			SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
			if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
				sysDepPara = sysDepParaMap.get("MirthWSURL");
			}
			mirthUitl.getExamStatusChange(sysDepPara,examineRegister);
		}
		// 清除session保存影像信息
		baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
		baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
		
		String logMsg = makeLogUpdate("书写开始", oldExamineRegister, examineRegister);
		if (logMsg != null) {
			LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
		}
		
		logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
	}
	@Override
	public void synchronousAssistByObject(ExamineRegister oldExamineRegister) {
		// Assist version of start writing. Below state 100 it sets state 160 with examination,
		// append and write starts all set to now, then saves through updateConfirm. Otherwise it
		// sets state 160 whatever the current state, sets a missing examination end, and saves
		// only state and lock through updateState. It then upserts the assist record as
		// updateAssist does, with a new start time. No status notice is sent and the session
		// caches are not cleared.
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac,"ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();
		// The ID is set up front because the else branch saves through updateState and
		// updateStudyExamineEnd, which do not set it again.
		examineRegister.setExamineID(oldExamineRegister.getExamineID());
		if (oldExamineRegister.getState()<100) {
			examineRegister.setState(160);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setExamineDoctor(sessionUser.getUserName());
				examineRegister.setWriteDoctor(sessionWriter.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
				examineRegister.setWriteDoctor(sessionWriter.getLoginName());
			}
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("书写开始",oldExamineRegister, examineRegister);

			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		} else {
			// Unlike synchronousByObject, a state above 160, such as 170, is also set to 160 here.
			examineRegister.setState(160);
			if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
				examineRegister.setExamineEnd(new Date());
				updateStudyExamineEnd(examineRegister);
			}
			examineRegister.setReportLockFlag(1);
			updateState(examineRegister);
			String logMsg = makeLogUpdate("重复双击书写开始",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());
			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		}
		Long assistHospitalID =sessionUser.getAssistHospitalID();
		Long assistDepartmentID =sessionUser.getAssistDepartmentID();
		// The assist record is written only when the examination's hospital or department differs
		// from the user's assist pair.
		if (oldExamineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || oldExamineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
			ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.update(reportInfoAssist);
			} else {
				reportInfoAssist = new ReportInfoAssist();
				reportInfoAssist.setExamineID(examineRegister.getExamineID());
				reportInfoAssist.setAssistDiagnosisFlag(new Integer(1));
				reportInfoAssist.setAssistAuditFlag(new Integer(0));
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.insert(reportInfoAssist);

			}
		}
	}

	
	/**
	 * 异步检查
	 */
	@Override
	public void asynchronousByObject(ExamineRegister oldExamineRegister) {
		// Below state 100 this starts the examination: state 100, examination and append starts
		// now, the session user as examining doctor, and an empty write start and writer. From
		// state 100 on it starts writing as synchronousByObject does, but keeps the stored
		// examining doctor. Both paths lock the report, take the room from the workstation
		// parameter, send the status change when enabled, and clear this MAC address's image
		// caches.
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac,"ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();
		if (oldExamineRegister.getState()<100) {
			examineRegister.setState(100);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// Write start and writer are cleared deliberately, because writing has not begun when
			// the examination itself is only starting.
			examineRegister.setWriteStart(null);
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setExamineDoctor(sessionUser.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
			}
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(null);
			examineRegister.setWriteDoctor(null);
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("开始检查:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		} else {

			// As in synchronousByObject, 160 is the boundary: up to 160 becomes 160 with a new
			// write start, and higher states are kept.
			if (oldExamineRegister.getState() <= 160) {
				examineRegister.setState(160);
				examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
				examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
				examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

			} else {
				examineRegister.setState(oldExamineRegister.getState());
			}
			if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
				examineRegister.setExamineEnd(new Date());
			}
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(oldExamineRegister.getExamineDoctorID());
			examineRegister.setExamineDoctor(oldExamineRegister.getExamineDoctor());
			examineRegister.setExamineRoom(examineRoomXML);
			// A missing session writer throws NullPointerException only on this path; the path for
			// states below 100 does not need one.
			examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setWriteDoctor(sessionWriter.getUserName());
			} else {
				examineRegister.setWriteDoctor(sessionWriter.getLoginName());
			}
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("书写开始:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		}
		
		// The notice is sent after the database update has already been applied.
		if(baseService.getMirth()==1) {
			if (oldExamineRegister.getHisExamineID()!=null&&!"".equals(oldExamineRegister.getHisExamineID())) {
				examineRegister.setHisID(oldExamineRegister.getHisID());
				examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
				examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID());
				examineRegister.setExamineType(oldExamineRegister.getExamineType());
				examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
				examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
				examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
				Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID,departmentID);
				SysDepPara sysDepPara=sysDepParaMap.get("StatusChangeMirthWSURL");
				if(sysDepPara==null||StringUtils.isBlank(sysDepPara.getParaValue())) {
					 sysDepPara=sysDepParaMap.get("MirthWSURL");
				}
				mirthUitl.getExamStatusChange(sysDepPara,examineRegister);
			}
		}
		baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
		baseService.getSession().removeAttribute("sessionImage_WebUISVoide_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());

	}

	/**
	 * 异步检查
	 */
	@Override
	public void asynchronousAssistByObject(ExamineRegister oldExamineRegister) {
		// Assist version of asynchronousByObject with the same two paths. After them, the assist
		// record is upserted with the start time from DateUtil.getDateTime(). The status change
		// sent here does not copy the merged HIS examination ID.
		SysUserInfo sessionUser = baseService.getSessionUser();
		SysUserInfo sessionWriter = baseService.getSessionWriter();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac,"ExamineRoom");
		ExamineRegister examineRegister = new ExamineRegister();
		if (oldExamineRegister.getState() < 100) {
			examineRegister.setState(100);
			examineRegister.setExamineStart(new Date());
			examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			examineRegister.setWriteStart(null);
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setExamineDoctor(sessionUser.getUserName());
			} else {
				examineRegister.setExamineDoctor(sessionUser.getLoginName());
			}
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(null);
			examineRegister.setWriteDoctor(null);
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("开始检查:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		} else {
			if (oldExamineRegister.getState() <= 160) {
				examineRegister.setState(160);
				examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
				examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
				examineRegister.setWriteStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

			} else {
				examineRegister.setState(oldExamineRegister.getState());
			}
			if (oldExamineRegister.getExamineEnd() == null || "".equals(oldExamineRegister.getExamineEnd())) {
				examineRegister.setExamineEnd(new Date());
			}
			examineRegister.setReportLockFlag(1);
			examineRegister.setExamineID(oldExamineRegister.getExamineID());
			examineRegister.setExamineDoctorID(oldExamineRegister.getExamineDoctorID());
			examineRegister.setExamineDoctor(oldExamineRegister.getExamineDoctor());
			examineRegister.setExamineRoom(examineRoomXML);
			examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
			if ("1".equals("1")) {
				examineRegister.setWriteDoctor(sessionWriter.getUserName());
			} else {
				examineRegister.setWriteDoctor(sessionWriter.getLoginName());
			}
			updateConfirm(examineRegister);
			String logMsg = makeLogUpdate("书写开始:",oldExamineRegister, examineRegister);
			if(logMsg!=null){
				LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,oldExamineRegister.getExamineID());

			}
			logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID()+"",logMsg);

		}
		Long assistHospitalID = sessionUser.getAssistHospitalID();
		Long assistDepartmentID = sessionUser.getAssistDepartmentID();
		// Same ownership test as updateAssist: nothing is recorded for examinations of the user's
		// own assist hospital and department.
		if (oldExamineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || oldExamineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
			ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
			if (reportInfoAssist != null) {
				reportInfoAssist.setAssistDiagnosisFlag(1);
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.getDateTime());
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.update(reportInfoAssist);
			} else {
				reportInfoAssist = new ReportInfoAssist();
				reportInfoAssist.setExamineID(examineRegister.getExamineID());
				reportInfoAssist.setAssistDiagnosisFlag(1);
				reportInfoAssist.setAssistAuditFlag(0);
				reportInfoAssist.setAssistExamineDoctorID(sessionUser.getJobNumber());
				if ("1".equals("1")) {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getUserName());
				} else {
					reportInfoAssist.setAssistExamineDoctor(sessionUser.getLoginName());
				}
				reportInfoAssist.setAssistExamineStart(DateUtil.getDateTime());
				reportInfoAssist.setaEHospitalID(assistHospitalID);
				reportInfoAssist.setaEDepartmentID(assistDepartmentID);
				reportInfoAssistMapper.insert(reportInfoAssist);
			}
		}
		if(baseService.getMirth()==1) {
			if (oldExamineRegister.getHisExamineID()!=null&&!"".equals(oldExamineRegister.getHisExamineID())) {
				examineRegister.setHisID(oldExamineRegister.getHisID());
				examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
				examineRegister.setExamineType(oldExamineRegister.getExamineType());
				examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
				examineRegister.setDiagnosis(oldExamineRegister.getDiagnosis());
				examineRegister.setCaseDiagnosis(oldExamineRegister.getCaseDiagnosis());
				examineRegister.setPatientType(oldExamineRegister.getPatientType());
				examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());
				Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID,departmentID);
				SysDepPara sysDepPara=sysDepParaMap.get("StatusChangeMirthWSURL");
				if(sysDepPara==null||StringUtils.isBlank(sysDepPara.getParaValue())) {
					 sysDepPara=sysDepParaMap.get("MirthWSURL");
				}
				mirthUitl.getExamStatusChange(sysDepPara,examineRegister);
			}
		}
		baseService.getSession().removeAttribute("sessionImage_WebUIS_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());
		baseService.getSession().removeAttribute("sessionImage_WebUISVoide_"+examineRegister.getExamineID()+"_"+sessionUser.getMacAddress());

	}

	@Override
	public List<StudyInfoImage> findStudyInfoImageListByExamineID(Long examineID) {
		return reportWriteMapper.findStudyInfoImageListByExamineID(examineID);
	}

	@Override
	public String getEndoscopeCleanState(String maxMeyerDataSource, String endoscapicNO) {
		// Asks an external database for an endoscope's cleaning state through the stored procedure
		// p_get_endoscope_cleanstate. The first argument is the endoscope number and the second an
		// NVARCHAR output. The data source string needs six ";"-separated parts. Any failure,
		// including a short string, is logged and "0" is returned.
		Connection connection=null;
		String result = "0";
		try {
			// data source format: type;address;port;name;user;password
			String[] arr=maxMeyerDataSource.split(";");
			String DBType=arr[0];
			String DBAddr=arr[1];
			String DBPort=arr[2];
			String DBName=arr[3];
			String DBUser=arr[4];
			String DBPass=arr[5];
			connection = DynamicJDBCConnection.getConnections(DBType,DBAddr, DBPort, DBName, DBUser, DBPass);
			CallableStatement callableStatement = connection.prepareCall("{call p_get_endoscope_cleanstate(?,?)}");
			callableStatement.setString(1, endoscapicNO);
			callableStatement.registerOutParameter(2, java.sql.Types.NVARCHAR);
			callableStatement.execute();
			// The output may be null if the procedure returns SQL NULL; that null is returned as
			// is.
			result = callableStatement.getString(2);
		} catch (Exception e) {
			e.printStackTrace();
			logUtil.writeTxtFile("错误信息："+baseService.getException(e));
		}
		// The connection is handed to DynamicJDBCConnection.closeConnection on both the success
		// and the failure path.
		DynamicJDBCConnection.closeConnection(connection);
		return result;
	}

    /**
     * 回写内镜使用记录（数据源格式：类型;地址;端口;库名;用户;密码）
     * @param maxMeyerDataSource
     * @param examineRegister
     */
    @Override
    public void updateEndoscopeUsage(String maxMeyerDataSource, ExamineRegister examineRegister) {
        // Calls p_update_endoscope_usage once per record ID. Room, examining doctor, patient name
        // and nurse are set once as arguments 2 to 5, and argument 1 changes per ID. The nurse
        // falls back to the writing doctor when operating nurses are empty. Example: recordId
        // "11^12" runs the call for 11 and then for 12.
        Connection connection = null;
        try {
            String[] arr = maxMeyerDataSource.split(";");
            String DBType = arr[0];
            String DBAddr = arr[1];
            String DBPort = arr[2];
            String DBName = arr[3];
            String DBUser = arr[4];
            String DBPass = arr[5];
            connection = DynamicJDBCConnection.getConnections(DBType, DBAddr, DBPort, DBName, DBUser, DBPass);
            CallableStatement callableStatement = connection.prepareCall("{call p_update_endoscope_usage(?,?,?,?,?)}");
            callableStatement.setString(2,examineRegister.getExamineRoom());
            callableStatement.setString(3,examineRegister.getExamineDoctor());
            callableStatement.setString(4,examineRegister.getChineseName());
            callableStatement.setString(5,examineRegister.getOperaNurses() != null && !"".equals(examineRegister.getOperaNurses()) ? examineRegister.getOperaNurses() : examineRegister.getWriteDoctor());
            List<String> recordIdList = StringUtil.stringToList(examineRegister.getRecordId(),"\\^");
            for (int i=0;i<recordIdList.size();i++) {
                // A non-numeric ID throws NumberFormatException, which is caught and logged; calls
                // already made for earlier IDs are not undone.
                callableStatement.setLong(1,Long.parseLong(recordIdList.get(i)));
                callableStatement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logUtil.writeTxtFile("错误信息："+baseService.getException(e));
        }
        DynamicJDBCConnection.closeConnection(connection);
    }

    /**
     * 更新会诊医生
     * @param map
     */
    @Override
    public void updateConsulDoctor(Map<String, Object> map) {
        reportWriteMapper.updateConsulDoctor(map);
    }

    /**
     * 加载图像列表
     * @param examineID
     * @param hospitalID
     * @param departmentID
     * @param regTime
     * @return
     */
    @Override
    public List<ImageLoad> loadImageSortList(Long examineID, Long hospitalID, Long departmentID, String regTime) {
        // Returns selected images (flag 1) whose delFlag is not 0 and whose file exists under
        // <path>/upload, in mapper order. Rows moved away by copyOrMoveImageSave2 have delFlag 0
        // and are skipped. A null flag throws NullPointerException when unboxed.
        List<ImageLoad> resultList = Lists.newArrayList();
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);
        List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            if (studyInfoImage.getDelFlag() != 0 && studyInfoImage.getSelectedFlag() == 1) {
                String mainPath = fileProperties.getPath() + "/upload/" + studyInfoImage.getAbsoluteDir() + "/" + studyInfoImage.getRelativeFileName();
                File file = new File(mainPath);
                if (file.exists()) {
                    ImageLoad imageLoad = new ImageLoad();
                    imageLoad.setFileName(studyInfoImage.getRelativeFileName());
                    // The returned path is relative to the storage root and keeps absoluteDir as
                    // stored, including any backslashes.
                    imageLoad.setFilePath("/upload/" + studyInfoImage.getAbsoluteDir() + "/" + studyInfoImage.getRelativeFileName());
                    imageLoad.setFileType(studyInfoImage.getCapImgType());
                    resultList.add(imageLoad);
                }
            }
        }
        return resultList;
    }

    /**
     * 复制影像
     * @param sourcePath
     * @param examineID
     * @param imageList
     */
    @Override
    public void copyImage(String sourcePath, Long examineID, String imageList) {
        // Copies the listed images of an examination into the folder sourcePath, creating it
        // first. With the file URL state on, each image is downloaded from the type 4 file URL;
        // otherwise it is copied from local storage. Any failure becomes ServiceException and
        // stops the remaining images.
        File sourceAllFile = new File(sourcePath);
        if (!sourceAllFile.exists() && !sourceAllFile.isDirectory()) {
            sourceAllFile.mkdirs();
        }
        ExamineRegister examineRegister = findByExamineID(examineID);
        long hospitalID = examineRegister.getHospitalID();
        long departmentID =  examineRegister.getDepartmentID();
        boolean fileURLState = baseService.getFileURLState(hospitalID, departmentID);
        String fileURL = "";
        if (fileURLState) {
            fileURL = baseService.getFileURL(hospitalID, departmentID, 4);
        }
        // Images are separated by ","; each is trimmed and, when it does not contain the storage
        // root, is taken as relative to <path>/upload.
        String[] imageListArr = imageList.split(",");
        for (int i = 0; i < imageListArr.length; i++) {
            String image = imageListArr[i].trim();
            String mainPath = image;
            if (StringUtils.isBlank(fileURL)) {
                if (image.indexOf(fileProperties.getPath()) == -1) {
                    mainPath = fileProperties.getPath() + "/upload" + image;
                }
                File curFile = new File(mainPath);
                String selectImageFile= sourcePath + "/" + curFile.getName();
                File selectFile = new File(selectImageFile);
                try {
                    // The target file is created before the source is checked, so a missing source
                    // leaves an empty file of that name in sourcePath.
                    if (!selectFile.exists()) {
                        selectFile.createNewFile();
                    }
                    if (curFile.exists()) {
                        nioTransferCopy(curFile, selectFile);
                    }
                } catch (Exception e) {
                    throw new ServiceException("复制图片失败");
                }
            } else {
                // The image path is sent as the query parameter "path" and the file keeps the name
                // after the last "/".
                String param = "path=" + mainPath;
                String fileName = mainPath.substring(mainPath.lastIndexOf("/") + 1);
                try {
                    HttpRequest.downLoadFromUrl(fileURL + "?" + param, fileName, sourcePath);
                } catch (Exception e) {
                    throw new ServiceException("复制图片失败");
                }
            }
        }
    }

    /**
     * 查询上次检查记录的测量
     * @param map
     * @return
     */
    @Override
    public HistoryMeasure findLastHistoryStudyInfoMeasure(Map<String, Object> map) {
        // Completes the last pregnancy measures. A missing gestational age is computed from the
        // last menstrual date, and a missing date is computed back from the gestational age. The
        // current values are then recomputed from that date to today. Ages read "weeks+days",
        // "weeks" when days are 0, and null when both are 0. Example: 75 days gives "10+5", 70
        // gives "10" and 3 gives "0+3".
        HistoryMeasure historyMeasure = reportWriteMapper.findLastHistoryStudyInfoMeasure(map);
        if (historyMeasure != null) {
            if (!(historyMeasure.getGestationalAge() != null && !"".equals(historyMeasure.getGestationalAge()))) {
                if (historyMeasure.getLastMenstrualPeriod() != null && !"".equals(historyMeasure.getLastMenstrualPeriod())) {
                    Date sysDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd");
                    Date curDate = DateUtil.stringToDate(historyMeasure.getLastMenstrualPeriod(),"yyyy-MM-dd");
                    // The day count comes from DateUtil.getDayNum between the stored date and
                    // today at midnight, and integer division splits it into weeks and remaining
                    // days.
                    int days = Integer.parseInt(DateUtil.getDayNum(curDate,sysDate)+"");
                    int week = days/7;
                    int yu = days%7;
                    String gestationalAge = null;
                    if(week == 0) {
                        if(yu == 0) {
                        } else {
                            gestationalAge = week + "+" +yu;
                        }
                    } else {
                        if(yu == 0) {
                            gestationalAge = week+"";
                        } else {
                            gestationalAge = week + "+" +yu;
                        }
                    }
                    historyMeasure.setGestationalAge(gestationalAge);
                }
            } else {
                if (!(historyMeasure.getLastMenstrualPeriod() != null && !"".equals(historyMeasure.getLastMenstrualPeriod()))) {
                    String lastMenstrualPeriod = "";
                    // Ages longer than two characters are read as "weeks+days": "12+3" sets the
                    // date 87 days before today and "12" sets it 84 days before. A three-character
                    // value without "+", such as "100", has no second part and throws.
                    if (historyMeasure.getGestationalAge().length() > 2) {
                        String[] arr = historyMeasure.getGestationalAge().split("\\+");
                        lastMenstrualPeriod = DateUtil.getTheDateStr(-(Integer.valueOf(arr[0]) * 7 + Integer.valueOf(arr[1])));
                    } else {
                        lastMenstrualPeriod = DateUtil.getTheDateStr(-(Integer.valueOf(historyMeasure.getGestationalAge()) * 7));
                    }
                    historyMeasure.setLastMenstrualPeriod(lastMenstrualPeriod);
                }
            }
            // This runs for every record found, so a record with neither value stored reaches the
            // date parsing with an empty date.
            historyMeasure.setCurMenstrualPeriod(historyMeasure.getLastMenstrualPeriod());
            Date sysDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd");
            Date curDate = DateUtil.stringToDate(historyMeasure.getLastMenstrualPeriod(),"yyyy-MM-dd");
            int days = Integer.parseInt(DateUtil.getDayNum(curDate,sysDate)+"");
            int week = days/7;
            int yu = days%7;
            String gestationalAge = null;
            if(week == 0) {
                if(yu == 0) {
                } else {
                    gestationalAge = week + "+" +yu;
                }
            } else {
                if(yu == 0) {
                    gestationalAge = week+"";
                } else {
                    gestationalAge = week + "+" +yu;
                }
            }
            historyMeasure.setCurGestationalAge(gestationalAge);
        }
        return historyMeasure;
    }

    /**
     * 查询过往检查中测量
     * @param map
     * @return
     */
    @Override
    public List<HistoryMeasure> findHistoryStudyInfoMeasureList(Map<String, Object> map) {
        return reportWriteMapper.findHistoryStudyInfoMeasureList(map);
    }

    /**
     * 查询过往检查ExamineID
     * @param map
     * @return
     */
    @Override
    public List<HistoryMeasure> findHistoryStudyInfoExamineIDList(Map<String, Object> map) {
        return reportWriteMapper.findHistoryStudyInfoExamineIDList(map);
    }

    /**
     * 整理历史检查记录测量
     * @param studyInfoMeasureList
     * @param studyInfoExamineIDList
     * @return
     */
    @Override
    public List<HistoryMeasure> getStudyInfoMeasureList(List<HistoryMeasure> studyInfoMeasureList, List<HistoryMeasure> studyInfoExamineIDList) {
        // Flattens the measure rows into one summary per examination, using measure type codes.
        // "1" is a yyyy-MM-dd date turned into weeks+days up to today, used only when the same
        // examination has no "2". "2" is the gestational age as stored, "3" abdominal girth, "4"
        // double top diameter and "5" femur length. The objects of studyInfoExamineIDList are
        // changed in place and returned in their original order.
        List<HistoryMeasure> resultList = Lists.newArrayList();
        for(int i = 0; i < studyInfoExamineIDList.size(); i++) {
            HistoryMeasure historyExamineID = studyInfoExamineIDList.get(i);
            String gestationalAge = null;
            String doubleTopDiameter = null;
            String abdominalGirth = null;
            String femurLength = null;
            HistoryMeasure gestationalAgeObj = null;
            HistoryMeasure doubleTopDiameterObj = null;
            HistoryMeasure abdominalGirthObj = null;
            HistoryMeasure femurLengthObj = null;
            // Rows are scanned from last to first and each match overwrites the previous one, so
            // when a type appears twice the earliest row in list order wins.
            for(int j = studyInfoMeasureList.size()-1; j >= 0; j--) {
                HistoryMeasure historyMeasure = studyInfoMeasureList.get(j);
                if (historyMeasure.getMeasureType() != null && !"".equals(historyMeasure.getMeasureType())) {
                    if(historyExamineID.getExamineID().longValue() == historyMeasure.getExamineID().longValue()) {
                        if("1".equals(historyMeasure.getMeasureType())) {
                            boolean flag = true;
                            // Scans the whole list for a type "2" row of the same examination; a
                            // stored gestational age takes precedence over one derived from the
                            // date.
                            for (int k = 0; k < studyInfoMeasureList.size(); k++) {
                                HistoryMeasure historyMeasure2 = studyInfoMeasureList.get(k);
                                if (historyMeasure.getExamineID().longValue() == historyMeasure2.getExamineID().longValue() && "2".equals(historyMeasure2.getMeasureType())) {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                int week = 0;
                                int yu = 0;
                                // An empty date leaves weeks and days at 0, so the age keeps its
                                // earlier value while gestationalAgeObj still points to this row.
                                if (historyMeasure.getMeasureValue() != null && !"".equals(historyMeasure.getMeasureValue())) {
                                    Date sysDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
                                    Date curDate = DateUtil.stringToDate(historyMeasure.getMeasureValue(), "yyyy-MM-dd");
                                    int days = Integer.parseInt(DateUtil.getDayNum(curDate, sysDate) + "");
                                    week = days / 7;
                                    yu = days % 7;
                                }
                                if (week == 0) {
                                    if (yu == 0) {
                                    } else {
                                        gestationalAge = week + "+" + yu;
                                    }
                                } else {
                                    if (yu == 0) {
                                        gestationalAge = week + "";
                                    } else {
                                        gestationalAge = week + "+" + yu;
                                    }
                                }
                                gestationalAgeObj = historyMeasure;
                            }
                        } else if("2".equals(historyMeasure.getMeasureType())) {
                            gestationalAge = historyMeasure.getMeasureValue();
                            gestationalAgeObj = historyMeasure;
                        } else if("3".equals(historyMeasure.getMeasureType())) {
                            abdominalGirth = historyMeasure.getMeasureValue();
                            abdominalGirthObj = historyMeasure;
                        } else if("4".equals(historyMeasure.getMeasureType())) {
                            doubleTopDiameter = historyMeasure.getMeasureValue();
                            doubleTopDiameterObj = historyMeasure;
                        } else if("5".equals(historyMeasure.getMeasureType())) {
                            femurLength = historyMeasure.getMeasureValue();
                            femurLengthObj = historyMeasure;
                        }
                    }
                }
            }
            historyExamineID.setGestationalAge(gestationalAge);
            historyExamineID.setDoubleTopDiameter(doubleTopDiameter);
            historyExamineID.setAbdominalGirth(abdominalGirth);
            historyExamineID.setFemurLength(femurLength);
            historyExamineID.setGestationalAgeObj(gestationalAgeObj);
            historyExamineID.setDoubleTopDiameterObj(doubleTopDiameterObj);
            historyExamineID.setAbdominalGirthObj(abdominalGirthObj);
            historyExamineID.setFemurLengthObj(femurLengthObj);
            resultList.add(historyExamineID);
        }
        return resultList;
    }

    /**
     * 提前检查
     * @param examineRegister
     */
    @Override
    public void aheadExamine(ExamineRegister examineRegister) {
        // Acts only when the planned start is later than now; a null start throws
        // NullPointerException. With EnableDJCOPWSURL at "1" and a non-empty DJCOPWSURL, the
        // examination is sent through mirthUitl.aheadExamine. A failure there is only written to
        // the text log, so the caller never sees it.
        Date examineStartDate = examineRegister.getExamineStart();
        if (examineStartDate.getTime() > System.currentTimeMillis()) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            String enableDJCOPWSURL = "0";
            SysDepPara enableDJCOPWSURLDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "EnableDJCOPWSURL");
            if (enableDJCOPWSURLDepPara != null && enableDJCOPWSURLDepPara.getParaValue() != null && !"".equals(enableDJCOPWSURLDepPara.getParaValue())) {
                enableDJCOPWSURL = enableDJCOPWSURLDepPara.getParaValue();
            }
            if ("1".equals(enableDJCOPWSURL)) {
                SysDepPara sysDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "DJCOPWSURL");
                if (sysDepPara != null && sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue())) {
                    try {
                        mirthUitl.aheadExamine(sysDepPara, examineRegister);
                    } catch (Exception e) {
                        logUtil.writeTxtFile("提前检查回写集中预约失败，错误信息：" + baseService.getException(e));
                    }
                }
            }
        }
    }

    /**
     * 影像图片保存
     * @param examineID
     * @param basedata
     * @param filePath
     * @param operaType
     * @param regTime
     * @return
     */
    @Override
    public String imageMarkSave(Long examineID, String basedata, String filePath, String operaType, String regTime) {
        // With operaType "1" it saves a masterdraw image. A filePath without "-" gets a generated
        // name under upload/yyyy/MM/dd/<examineID>/masterdraw/, built from regTime, and that
        // relative path is stored as the examination's masterdraw path. A filePath containing "-"
        // is written as given. For other operaType values the path is taken relative to
        // <path>/upload, must stay inside it, and is then written and uploaded. The final path is
        // returned.
        if ("1".equals(operaType)) {
            String[] filePathArr = filePath.split("-");
            // Example: "a-b.jpg" splits into two parts and is reused as is, while "draw.jpg" or an
            // empty path gives "<examineID>-yyyy-MM-dd.jpg" in the masterdraw folder.
            if (filePathArr.length <= 1) {
                String year = regTime.substring(0, 4);
                String month = regTime.substring(5, 7);
                String day = regTime.substring(8, 10);
                String fileName = examineID + "-" + year + "-" + month + "-" + day + ".jpg";
                String regPath = year + "/" + month + "/" + day + "/" + examineID + "/masterdraw/" + fileName;
                filePath = fileProperties.getPath() + "/upload/" + regPath;
                Map<String, Object> map = Maps.newHashMap();
                map.put("examineID", examineID);
                map.put("masterdrawPath", regPath);
                reportWriteMapper.updateMasterdrawPath(map);
            }
            FileUitl.toFile(fileProperties, basedata, filePath);
        } else {
            ExamineRegister examineRegister = findByExamineID(examineID);
            long hospitalID = examineRegister.getHospitalID();
            long departmentID =  examineRegister.getDepartmentID();
            String path =  fileProperties.getPath() + "/upload";
            // The upload root is prefixed only when the path does not already contain it, so
            // callers may pass either form.
            if (filePath.indexOf(path) == -1) {
                filePath = path + filePath;
            }
            if (!isInsideDirectory(new File(path), new File(filePath))) {
                throw new ServiceException("文件路径无效");
            }
            FileUitl.toFile(fileProperties, basedata, filePath);
            // 上传到文件服务器
            String fileURL = baseService.getFileURL(hospitalID, departmentID, 1);
            if (StringUtils.isNotBlank(fileURL)) {
                // The absolute local path is also used as the remote path in this upload.
                HttpRequest.uploadFileWithHttpMime(fileProperties, fileURL, filePath, filePath);
            }
        }
        return filePath;
    }

    /**
     * 查找存在报告的检查ID
     * @param datetime
     * @return
     */
    @Override
    public List<ReportInfo> queryReportExamineId(String datetime) {
        List<ReportInfo> listStr = reportWriteMapper.queryReportExamineId(datetime);
        return listStr;
    }

    /**
     * 更新报告地址
     * @param map
     */
    @Override
    public void updateReportPath(Map<String, Object> map) {
        // The study table is updated before the report table with the same map, without a
        // transaction.
        reportWriteMapper.updateStudyInfo(map);
        reportWriteMapper.updateReportPath(map);
    }
    
    /**
     * 记录签名记录
     * @param rrch
     */
    @Override
    public void insertRisReportCAHistory(RisReportCAHistory rrch){
    	risReportCAHistoryMapper.insert(rrch);
    }

    /**
     * 查询没有签名报告
     * @param date
     * @return
     */
    @Override
    public List<ReportInfo> queryNoSignedReportExamineId(String date) {
        List<ReportInfo> listStr = reportWriteMapper.queryNoSignedReportExamineId(date);
        return listStr;
    }

    /**
     * 自动签名
     * @param reportInfoList
     */
    @Override
    public void autoSignReport(List<ReportInfo> reportInfoList) {
        // State 160 runs the write-signing update and ends at 170; state 165 runs the
        // append-signing update and ends at 175. Any other state skips both updates but is still
        // set to 170 by the final update. A null state throws NullPointerException on unboxing and
        // stops the rest of the list.
        for (int i = 0; i < reportInfoList.size(); i++) {
            ReportInfo reportInfo = reportInfoList.get(i);
            Long examineID = reportInfo.getExamineID();
            int state = 170;
            if (reportInfo.getState() == 160) {
                reportWriteMapper.autoSignReportWrite(examineID);
                state = 170;
            } else if (reportInfo.getState() == 165) {
                state = 175;
                reportWriteMapper.autoSignReportAppend(examineID);
            }
            reportWriteMapper.autoSignReport(reportInfo.getExamineID(), state);
        }
    }

    @Override
    public List<ExamineRegister> findPatientShootList(Map<String, Object> map) {
        // Returns the mapper result unchanged, with no display-name enrichment.
        List<ExamineRegister> examineRegisterList = reportWriteMapper.findPatientShootList(map);
        return examineRegisterList;
    }
}
