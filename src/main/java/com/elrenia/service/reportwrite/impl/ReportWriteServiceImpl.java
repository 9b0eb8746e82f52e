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

/**
 * <p>Description：报告编写</p>
 *
 */
@Service
public class ReportWriteServiceImpl implements ReportWriteService {

    private static final Logger log = LoggerFactory.getLogger(ReportWriteServiceImpl.class);

    @Resource
    private ReportWriteMapper reportWriteMapper;
    @Resource
    private MeasureValueMapper measureValueMapper;
    @Resource
    private CustomItemMapper customItemMapper;
    @Resource
    private CleanSterilizeMapper cleanSterilizeMapper;
    @Resource
    private RegisterInfoMapper registerInfoMapper;
    @Resource
    private EndoscopeInformationMapper endoscopeInformationMapper;
    @Resource
    private ReportInfoAssistMapper reportInfoAssistMapper;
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
    @Resource
    private RisReportCAHistoryMapper risReportCAHistoryMapper;
    
    private LogUtil logUtil = new LogUtil();
    
    private MirthUitl mirthUitl = new MirthUitl();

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
        String isOpenAssist = map.get("isOpenAssist") + "";
        List<ExamineRegister> examineRegisterList = Lists.newArrayList();
        if ("1".equals(isOpenAssist)) {
            examineRegisterList = reportWriteMapper.findAssistList(map);
        } else {
            examineRegisterList = reportWriteMapper.findList(map);
        }

        if (examineRegisterList != null && examineRegisterList.size() > 0) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();
            String mac = sessionUser.getMacAddress();

            String callBackURL = sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1";
            String imageURL = baseService.getFileURL(hospitalID, departmentID, 1);
            String imageViewURL = baseService.getFileURL(hospitalID, departmentID, 2);

            List<SysDataDic> enabledList = baseService.getSessionSysDataDicList("Enabled");
            List<SysDataDic> workStateList = baseService.getSessionSysDataDicList("WorkState");
            List<SysDataDic> chargeFlagList = baseService.getSessionSysDataDicList("ChargeFlag");
            examineRegisterList.forEach(r -> {
                this.ObjectToChinsesName(r, hospitalID, departmentID, mac, callBackURL, imageURL, imageViewURL, enabledList, workStateList, chargeFlagList);
            });
            
            examineRegisterList.sort((x, y) -> x.compareTo(y));
            
        }
        return examineRegisterList;
    }


    @Override
    public void ObjectToChinsesName(ExamineRegister examineRegister, Long hospitalID, Long departmentID, String mac, String callBackURL, String imageURL, String imageViewURL, List<SysDataDic> enabledList, List<SysDataDic> workStateList, List<SysDataDic> chargeFlagList) {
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
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setCallBackURL(callBackURL);
        examineRegister.setImageURL(imageURL);
        examineRegister.setImageViewURL(imageViewURL);
    }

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

        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
    }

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
            String organName = (studyInfoImage.getOrganName() != null && !"".equals(studyInfoImage.getOrganName())) ? studyInfoImage.getOrganName() : "-";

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
        ExamineRegister examineRegister = reportWriteMapper.findByExamineID(examineID);
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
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
        
        examineRegister.setEndoscapicNO(baseService.getEndoscapicNOs(examineID));
        examineRegister.setListerizeRecordList(baseService.findListerizeRecordList(examineRegister));
        return examineRegister;
    }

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
            map.put("examineStart", DateFormatUtils.format(new Date(), "yyyy-MM-dd 00:00:00"));
            map.put("examineEnd", DateFormatUtils.format(new Date(), "yyyy-MM-dd 23:59:59"));
            map.put("hasExamineRoom", 0);
            map.put("examineType", examineRegister.getExamineType());
            map.put("examineItem", examineRegister.getExamineItem());
            List<ExamineRegister> registers = reportWriteMapper.findSamePUIDExamineRegisterByExamineID(map);
            for (ExamineRegister register : registers) {
                register.setExamineRoom(examineRoom);
                reportWriteMapper.callVerifyStudy(register);
            }
        }
    }
}
