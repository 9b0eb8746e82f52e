/*
 * Serves patient-list screens of an examination registration workflow. It pages and lists
 * examination records, changes their workflow state and room, and flattens one record into a
 * string map for display or printing. Reads go through PatientListMapper, and each returned
 * ExamineRegister is then decorated in place with *Name fields: some are copied from codes and
 * some are resolved through BaseService dictionary lookups keyed by hospital and department.
 * Several methods read session-bound data from BaseService (current user, MAC address, department
 * parameters), so they need a request with a logged-in user. Waiting counts and room moves limit
 * their queries to the current calendar day.
 */
package com.elrenia.service.registrationcheck.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.registrationcheck.PatientListMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.casesquery.ScanInfoService;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PatientListServiceImpl implements PatientListService {
    private static Log logger = LogFactory.getLog(PatientListServiceImpl.class);
    LogUtil logUtil = new LogUtil();
    /**
     * Helper that sends the schedule cancellation in cancelSchedule; each service bean creates its
     * own instance instead of having one injected.
     */
    MirthUitl mirthUitl = new MirthUitl();
    @Resource
    private PatientListMapper patientListMapper;
    @Resource
    private ReportWriteMapper reportWriteMapper;
    /**
     * Provides the session user, department and local parameters, dictionary text lookups and
     * server logging used throughout this class.
     */
    @Resource
    private BaseService baseService;
    /**
     * Only its path is read here, to build the hospital logo location in getParamMap.
     */
    @Autowired
    private FileProperties fileProperties;
    /**
     * Supplies the scanned file list that findForm attaches to a record.
     */
    @Autowired
    private ScanInfoService scanInfoService;

    /**
     * Returns one page of records for the list, with display names filled in on each entry. The
     * map must hold pageStart and pageSize whose toString values parse as integers: a missing key
     * throws on toString, and a non-numeric value throws NumberFormatException. The same map also
     * serves as the mapper's query parameters.
     */
    @Override
    public PageInfo<ExamineRegister> findPage(Map<String, Object> map) {
        // pageStart arrives zero-based, while PageHelper pages start at 1, hence the +1 below.
        // Example: pageStart 0 with pageSize 20 asks for page 1, rows 1 to 20; pageStart 2 gives
        // page 3, rows 41 to 60.
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // startPage applies only to the next query run inside doSelectPageInfo, so the mapper call
        // must stay inside the lambda. The resulting PageInfo carries the page rows plus the total
        // count.
        PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize")
                .toString())).doSelectPageInfo(() -> patientListMapper.findPage(map));
        List<ExamineRegister> examineRegisterList = pageInfo.getList();
        List<ExamineRegister> resultList = Lists.newArrayList();
        // ObjectName modifies each entry in place, so the rows inside pageInfo already carry the
        // filled names when pageInfo is returned.
        for (int i = 0; i < examineRegisterList.size(); i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
            ObjectName(examineRegister);
            resultList.add(examineRegister);
        }
        return pageInfo;
    }

    /**
     * Fills the *Name fields of one row for list display. All of them except the state are plain
     * copies of the stored code, so the list shows the codes as they are. Age and unit are joined
     * by string concatenation, e.g. age 35 and unit code U give 35U.
     */
    private void ObjectName(ExamineRegister examineRegister) {
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setAgeAndUnitName(examineRegister.getAge() + examineRegister.getAgeUnit());
        examineRegister.setExamineRoomName(examineRegister.getExamineRoom());//检查机房
        examineRegister.setAreaName(examineRegister.getArea());//病区
        // Only the workflow state is translated, through the system dictionary WorkState. The
        // state is turned into text first, so a null state is looked up as the text null.
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));//工作流状态
        examineRegister.setExamineTypeName(examineRegister.getExamineType());//检查类别
        examineRegister.setStayInsuName(examineRegister.getStayInsu());//医疗类别
        examineRegister.setExamineItemName(examineRegister.getExamineItem());//检查项目
        examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());//预约医生
        examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());//检查医生
        examineRegister.setReqOfficeName(examineRegister.getReqOffice());//申请科室
        examineRegister.setExaminePartName(examineRegister.getExaminePart());//检查部位
    }

    /**
     * Same decoration as findPage but without PageHelper, so every row matching the map is loaded
     * at once. Returns a new list holding the same, already modified objects.
     */
    @Override
    public List<ExamineRegister> findAllPage(Map<String, Object> map) {
        List<ExamineRegister> examineRegisterList = patientListMapper.findAllPage(map);
        List<ExamineRegister> resultList = Lists.newArrayList();
        for (int i = 0; i < examineRegisterList.size(); i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
            ObjectName(examineRegister);
            resultList.add(examineRegister);
        }
        return resultList;
    }

    /**
     * Separate count query over the same parameter map. It is not tied to PageHelper, so it counts
     * all matches regardless of pageStart or pageSize.
     */
    @Override
    public Long findPageCount(Map<String, Object> map) {
        return patientListMapper.findPageCount(map);
    }

    /**
     * Applies a state change from the map and updates the related part-detail delete flag. It then
     * removes the queue entry when the record is an appointment booking.
     */
    @Override
    public void updateState(Map<String, Object> map) {
        patientListMapper.updateState(map);
        patientListMapper.updatePartDetailDeleteFlag(map);
        // The record is read after both updates, so the precontract check sees the row as stored
        // after this call's changes.
        ExamineRegister patientQuery = patientListMapper.findPatientQuery(map);
        // The queue entry is removed only when precontract holds exactly the literal 预约
        // (appointment); records with any other value keep their queue entry.
        if ("预约".equals(patientQuery.getPrecontract())) {
            patientListMapper.deleteQueueInfo(map);
        }
    }

    /**
     * Changes the room of the record identified by the map. updateOtherRoom reuses this with a map
     * holding only examineID and examineRoom.
     */
    @Override
    public void updateRoom(Map<String, Object> map) {
        patientListMapper.updateRoom(map);
    }

    /**
     * Moves today's records from one room to another. It finds the study named by the map, then
     * lists the current day's records for the same hospital, department and examine type. Those
     * whose room equals the map's oldExamineRoom are rewritten to the map's examineRoom. If no
     * study is found, nothing changes.
     */
    @Override
    public void updateOtherRoom(Map<String, Object> map) {
        StudyInfo studyInfo = patientListMapper.findStudyByMap(map);
        if (studyInfo != null) {
            //将所有的检查预约记录查询出来，根据检查机房进行比较，对符号条件的检查记录批量更改
            Map<String, Object> where = Maps.newHashMap();
            Long hospitalID = studyInfo.getHospitalID();
            Long departmentID = studyInfo.getDepartmentID();
            // The current session user's MAC address selects the workstation-level PatSource
            // parameter, so the patient sources filtered on depend on the caller's machine.
            String mac = baseService.getSessionUser().getMacAddress();
            String registerSourceXML = null;
            // The where map below limits the search to the study's hospital, department and
            // examine type, and to today's date from 00:00:00 to 23:59:59 as formatted by
            // DateUtil.
            registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
            where.put("hospitalID", studyInfo.getHospitalID());
            where.put("departmentID", studyInfo.getDepartmentID());
            where.put("examineType", studyInfo.getExamineType());
            where.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 00:00:00");
            where.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 23:59:59");
            // The parameter is a comma list. Spaces are stripped before splitting, so " A, B"
            // becomes the array [A, B]. When the parameter is absent, the key is set to null
            // rather than left out.
            if (registerSourceXML != null) {
                where.put("registerSource", registerSourceXML.replace(" ", "").split(","));
            } else {
                where.put("registerSource", null);
            }
            // Concatenating with an empty string turns a missing key into the text null, which is
            // then compared as that literal text.
            String oldExamineRoom = map.get("oldExamineRoom") + "";//旧检查机房
            String newExamineRoom = map.get("examineRoom") + "";//新检查机房
            List<ExamineRegister> examineRegisterList = patientListMapper.findStudyAll(where);
            for (int i = 0; i < examineRegisterList.size(); i++) {
                ExamineRegister examineRegister = examineRegisterList.get(i);
                // Room codes are compared with exact, case-sensitive equality; records in other
                // rooms are left untouched.
                if (examineRegister.getExamineRoom().equals(oldExamineRoom)) {
                    Map<String, Object> update = Maps.newHashMap();
                    update.put("examineID", examineRegister.getExamineID());
                    update.put("examineRoom", newExamineRoom);
                    findPatientQuery(map);
                    // Each matching record is updated on its own by examineID. One server log
                    // entry is written per changed record, recording the old and new room.
                    patientListMapper.updateRoom(update);
                    baseService.addServerLog(2, "批量更改检查流水号为" + examineRegister.getExamineID() + "的检查信息记录的检查机房为："
                            + oldExamineRoom + "-->" + newExamineRoom, examineRegister.getExamineID());
                }
            }
        }
    }

    /**
     * Loads a single record by the parameters in the map. updateState and findForm use the same
     * mapper query.
     */
    @Override
    public ExamineRegister findPatientQuery(Map<String, Object> map) {
        return patientListMapper.findPatientQuery(map);
    }

    /**
     * Paged lookup by outpatient number, with the same decoration as findPage.
     */
    @Override
    public PageInfo<ExamineRegister> findPatientByOutPatientNo(Map<String, Object> map) {
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // Unlike findPage, pageStart is passed without +1, so here the caller's value is taken as
        // the one-based page number: pageStart 1 with pageSize 10 returns rows 1 to 10.
        PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart, Integer.parseInt(map.get("pageSize").toString()))
                .doSelectPageInfo(() -> patientListMapper.findPatientByOutPatientNo(map));
        List<ExamineRegister> examineRegisterList = pageInfo.getList();
        List<ExamineRegister> resultList = Lists.newArrayList();
        for (int i = 0; i < examineRegisterList.size(); i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
            ObjectName(examineRegister);
            resultList.add(examineRegister);
        }
        return pageInfo;
    }

    /**
     * Passes the map straight to the mapper to set the afternoon examination option; no lookup or
     * decoration happens here.
     */
    @Override
    public void afternoonExamine(Map<String, Object> map) {
        patientListMapper.afternoonExamine(map);
    }

    /**
     * Loads one record for the edit form and fills its display fields, mixing plain code copies
     * with dictionary lookups, then attaches the record's scanned files.
     */
    @Override
    public ExamineRegister findForm(Map<String, Object> map) {
        ExamineRegister examineRegister = patientListMapper.findPatientQuery(map);
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setMarriedName(examineRegister.getMarried());
        examineRegister.setInsuKindName(examineRegister.getInsuKind());
        examineRegister.setPatientIdentityName(examineRegister.getPatientIdentity());
        // Hospital and department names come from session-cached lookups by ID, while getParamMap
        // uses the non-session variants.
        examineRegister.setHospitalName(baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
        examineRegister.setDepartmentName(baseService.getSessionSysDepartmentContent(examineRegister.getDepartmentID()));
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setAreaName(examineRegister.getArea());//病区
        examineRegister.setExamineTypeName(examineRegister.getExamineType());//检查类别
        examineRegister.setStayInsuName(examineRegister.getStayInsu());//医疗类别
        examineRegister.setExamineItemName(examineRegister.getExamineItem());//检查项目
        examineRegister.setExaminePartName(examineRegister.getExaminePart());//检查部位
        examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());//预约机房
        examineRegister.setExamineRoomName(examineRegister.getExamineRoom());//检查机房
        examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());//预约医生
        examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());//检查医生
        examineRegister.setReqDoctorName(examineRegister.getReqDoctor());//申请医生
        examineRegister.setReqOfficeName(examineRegister.getReqOffice());//申请科室
        examineRegister.setClinicDiagnose(examineRegister.getClinicDiagnose());//临床诊断
        examineRegister.setAllergic(examineRegister.getAllergic());//过敏史
        examineRegister.setModalityName(examineRegister.getExamineType());//检查设备
        // Tracking tags may hold several codes. The Split lookup separates them at commas, so a
        // value like a,b yields the names of both tags.
        examineRegister.setTraceFlagName(baseService.getSessionSysDepDataDicContentSplit(examineRegister.getHospitalID(),
                examineRegister.getDepartmentID(), "TrackingTags", examineRegister.getTraceFlag(), ","));//跟踪标签
        examineRegister.setTraceConfirmName(baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(),
                examineRegister.getDepartmentID(), "TrackingResult", examineRegister.getTraceConfirm()));//跟踪结果
        // Flags such as isDeveloped, afternoonExam, haveCall and specialFlag are turned into text
        // and rendered through the Enabled dictionary.
        examineRegister.setIsDevelopedName(baseService.getSessionSysDataDicContent("Enabled",
                examineRegister.getIsDeveloped() + ""));
        examineRegister.setImageStateName(baseService.getSessionSysDataDicContent("ImageState",
                examineRegister.getImageState() + ""));//影像状态
        examineRegister.setRegisterSourceName(examineRegister.getRegisterSource());//患者来源
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState",
                examineRegister.getState() + ""));//工作流状态
        examineRegister.setRegisterName(examineRegister.getRegister());//登记人
        examineRegister.setAfternoonExamName(baseService.getSessionSysDataDicContent("Enabled",
                examineRegister.getAfternoonExam() + ""));//下午检查
        examineRegister.setHaveCallName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getHaveCall() + ""));//是否叫号
        examineRegister.setRegSourceName(examineRegister.getRegSource());//登记来源
        examineRegister.setSpecialFlagName(baseService.getSessionSysDataDicContent("Enabled", examineRegister.getSpecialFlag() + ""));//加急
        // Scanned files are fetched by examineID, so the loaded record must carry its examineID.
        examineRegister.setFileList(scanInfoService.getScanFileList(examineRegister.getExamineID()));
        return examineRegister;
    }

    /**
     * Flattens one record into a key-value map, pairing raw codes with looked-up names. Values
     * built with + "" become the text null when a getter returns null. Values put directly keep
     * Java null; these include registerID and the write, audit, revise, archive, modify and record
     * fields. The method also replaces blank findings, diagnosis and advice on the passed object
     * itself.
     */
    @Override
    public Map<String, Object> getParamMap(ExamineRegister examineRegister) {
        // Report text is trimmed by default. Trimming is turned off only when the department
        // parameter IsReplaceBlankLine equals "0"; without a session user the default stays.
        boolean reportTrim = true;
        SysUserInfo user = baseService.getSessionUser();
        if (user != null) {
            Long hospitalID = user.getHospitalID();
            Long departmentID = user.getDepartmentID();
            SysDepPara prnBSPLBLAfterRptPrnDepPara = baseService.findSysDepPara(hospitalID, departmentID, "IsReplaceBlankLine");
            if (prnBSPLBLAfterRptPrnDepPara != null && prnBSPLBLAfterRptPrnDepPara.getParaValue() != null && "0".equals(prnBSPLBLAfterRptPrnDepPara
                    .getParaValue())) {
                reportTrim = false;
            }
        }
        Map<String, Object> map = Maps.newHashMap();
        map.put("pUID", examineRegister.getPuid() + "");
        map.put("hisID", examineRegister.getHisID() + "");
        map.put("patientID", examineRegister.getPatientID() + "");
        map.put("cardType", examineRegister.getCardType() + "");
        // Lookups come in two kinds. System dictionaries are keyed by category only. Department
        // dictionaries are scoped by hospital ID, and sometimes also department ID. Some, such as
        // examineItem, the rooms and modality, also pass the examine type as an extra key.
        map.put("cardTypeName", baseService.getSessionSysDataDicContent("CardType", examineRegister.getCardType()));
        map.put("cardNo", examineRegister.getCardNo() + "");
        map.put("insuranceCardNo", examineRegister.getInsuranceCardNo() + "");
        map.put("patientName", examineRegister.getPatientName() + "");
        map.put("chineseName", examineRegister.getChineseName() + "");
        map.put("birthdate", examineRegister.getBirthdate() + "");
        map.put("patientSex", examineRegister.getPatientSex() + "");
        map.put("patientSexName", baseService.getSessionSysDataDicContent("Sex", examineRegister.getPatientSex()));
        map.put("identityCard", examineRegister.getIdentityCard() + "");
        map.put("insuKind", examineRegister.getInsuKind() + "");
        map.put("insuKindName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), "InsuKindItem", examineRegister.getInsuKind()));
        map.put("phone", examineRegister.getPhone() + "");
        map.put("married", examineRegister.getMarried() + "");
        map.put("marriedName", baseService.getSessionSysDataDicContent("Married", examineRegister.getMarried()));
        map.put("patientIdentity", examineRegister.getPatientIdentity() + "");
        map.put("patientIdentityName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "PatientIdentity", examineRegister.getPatientIdentity()));
        map.put("address", examineRegister.getAddress() + "");
        map.put("company", examineRegister.getCompany() + "");
        map.put("allergic", examineRegister.getAllergic() + "");
        map.put("description", examineRegister.getDescription() + "");

        map.put("examineID", examineRegister.getExamineID() + "");
        map.put("hospitalID", examineRegister.getHospitalID() + "");
        map.put("hospitalName", baseService.getSysHospitalContent(examineRegister.getHospitalID()));
        map.put("departmentID", examineRegister.getDepartmentID() + "");
        map.put("departmentName", baseService.getSysDepartmentContent(examineRegister.getDepartmentID()));

        // An age of 0 counts as unknown: age, ageUnit and ageUnitName all become empty strings
        // instead of 0 and a unit.
        map.put("age", examineRegister.getAge() != 0 ? examineRegister.getAge() + "" : "");
        map.put("ageUnit", examineRegister.getAge() != 0 ? examineRegister.getAgeUnit() : "");
        map.put("ageUnitName", examineRegister.getAge() != 0 ? baseService.getSessionSysDataDicContent("AgeUnit", examineRegister.getAgeUnit()) : "");
        map.put("accessionNumber", examineRegister.getAccessionNumber() + "");
        map.put("outPatientNo", examineRegister.getOutPatientNo() + "");
        map.put("inPatientNo", examineRegister.getInPatientNo() + "");
        map.put("area", examineRegister.getArea() + "");
        map.put("areaName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), "BedArea", examineRegister.getArea()));
        map.put("bedNo", examineRegister.getBedNo() + "");
        map.put("patientType", examineRegister.getPatientType() + "");
        map.put("patientTypeName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "PatientType", examineRegister.getPatientType()));

        map.put("examineType", examineRegister.getExamineType() + "");
        map.put("examineTypeName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "ExamineType", examineRegister.getExamineType()));
        map.put("stayInsu", examineRegister.getStayInsu() + "");
        map.put("stayInsuName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "SickType", examineRegister.getStayInsu()));
        map.put("examineItem", examineRegister.getExamineItem() + "");
        map.put("examineItemName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "ExamineItem", examineRegister.getExamineItem(), examineRegister.getExamineType()));
        map.put("examinePart", examineRegister.getExaminePart() + "");
        map.put("examinePartName", examineRegister.getExaminePart() + "");
        map.put("examinePartCount", examineRegister.getExaminePartCount() + "");

        map.put("regExamineRoom", examineRegister.getRegExamineRoom() + "");
        // Booked and actual rooms are both looked up in the ExamineRoom dictionary, each narrowed
        // by examine type.
        map.put("regExamineRoomName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "ExamineRoom", examineRegister.getRegExamineRoom(), examineRegister.getExamineType()));

        map.put("examineRoom", examineRegister.getExamineRoom() + "");
        map.put("examineRoomName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "ExamineRoom", examineRegister.getExamineRoom(), examineRegister.getExamineType()));

        map.put("regExamineDoctor", examineRegister.getRegExamineDoctor() + "");
        // Names for doctors and other users come from user lookups by hospital, department and the
        // stored user value.
        map.put("regExamineDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getRegExamineDoctor()));
        map.put("examineDoctorID", examineRegister.getExamineDoctorID() + "");
        map.put("examineDoctor", examineRegister.getExamineDoctor() + "");
        map.put("examineDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));
        map.put("reqOffice", examineRegister.getReqOffice() + "");
        map.put("reqOfficeName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), "ReqOffice", examineRegister.getReqOffice()));
        map.put("reqDoctorPhone", examineRegister.getReqDoctorPhone() + "");
        map.put("reqDoctor", examineRegister.getReqDoctor() + "");
        map.put("reqDoctorName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), "ReqDoctor", examineRegister.getReqDoctor()));
        map.put("examineFees", examineRegister.getExamineFees() + "");
        map.put("chargeFlag", examineRegister.getChargeFlag() + "");
        map.put("chargeFlagName", baseService.getSessionSysDataDicContent("ChargeFlag", examineRegister.getChargeFlag()));
        map.put("greenPass", examineRegister.getGreenPass() + "");
        map.put("greenPassName", baseService.getSessionSysDataDicContent("IsEnabled", examineRegister.getGreenPass() + ""));
        map.put("clinicDiagnose", examineRegister.getClinicDiagnose() + "");
        map.put("medicalRecord", examineRegister.getMedicalRecord() + "");
        // These dates are formatted as yyyy-MM-dd HH:mm:ss text, while the later report-stage
        // timestamps are put as the objects their getters return.
        map.put("examineStart", DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd HH:mm:ss"));
        map.put("examineEnd", DateUtil.dateToString(examineRegister.getExamineEnd(), "yyyy-MM-dd HH:mm:ss"));
        map.put("modality", examineRegister.getModality() + "");
        map.put("modalityName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "ExamineModality", examineRegister.getModality(),
                examineRegister.getExamineType()));
        map.put("traceFlag", examineRegister.getTraceFlag() + "");
        map.put("tracePhone", examineRegister.getTracePhone() + "");
        map.put("traceResult", examineRegister.getTraceResult() + "");
        map.put("traceConfirm", examineRegister.getTraceConfirm() + "");
        map.put("isDeveloped", examineRegister.getIsDeveloped() + "");
        map.put("isDevelopedName", baseService.getSessionSysDataDicContent("IsEnabled", examineRegister.getIsDeveloped() + ""));
        map.put("priority", examineRegister.getPriority() + "");
        map.put("imageState", examineRegister.getImageState() + "");
        map.put("imageStateName", baseService.getSessionSysDataDicContent("ImageState", examineRegister.getImageState() + ""));
        map.put("volumeLabel", examineRegister.getVolumeLabel() + "");
        map.put("registerSource", examineRegister.getRegisterSource() + "");
        map.put("registerSourceName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "SourceFlag", examineRegister.getRegisterSource()));
        map.put("hasCaseDiagnosis", examineRegister.getHasCaseDiagnosis() + "");
        map.put("state", examineRegister.getState() + "");
        map.put("stateName", baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
        map.put("regTime", DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss"));
        map.put("registerID", examineRegister.getRegisterID());
        map.put("register", examineRegister.getRegister());
        map.put("endoscapicNO", examineRegister.getEndoscapicNO());
        map.put("registerName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getRegister()));
        map.put("studyExID", examineRegister.getStudyExID() + "");
        map.put("examineDT", DateUtil.dateToString(examineRegister.getExamineDT(), "yyyy-MM-dd HH:mm:ss"));
        map.put("precontract", examineRegister.getPrecontract() + "");
        map.put("prefixQueueNo", examineRegister.getPrefixQueueNo() + "");
        map.put("prefixQueue", examineRegister.getPrefixQueue() + "");
        map.put("queueNo", examineRegister.getQueueNo() + "");
        map.put("afternoonExam", examineRegister.getAfternoonExam() + "");
        map.put("afternoonExamName", baseService.getSessionSysDataDicContent("IsEnabled", examineRegister.getAfternoonExam() + ""));
        map.put("haveCall", examineRegister.getHaveCall() + "");
        map.put("haveCallName", baseService.getSessionSysDataDicContent("IsEnabled", examineRegister.getHaveCall() + ""));
        map.put("precontractDT", examineRegister.getPrecontractDT());
        map.put("specialFlag", examineRegister.getSpecialFlag() + "");
        map.put("regSource", examineRegister.getRegSource() + "");
        map.put("regSourceName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "SourceFlag", examineRegister.getRegSource()));
        map.put("reMark", examineRegister.getReMark() + "");

        map.put("writeStart", examineRegister.getWriteStart());
        map.put("writeEnd", examineRegister.getWriteEnd());
        map.put("writeDoctorID", examineRegister.getWriteDoctorID());
        map.put("writeDoctor", examineRegister.getWriteDoctor());
        map.put("writeDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor()));
        map.put("consulDocID", examineRegister.getConsulDocID());
        map.put("consulDoc", examineRegister.getConsulDoc());
        map.put("consulDocName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getConsulDoc()));
        map.put("auditStart", examineRegister.getAuditStart());
        map.put("auditEnd", examineRegister.getAuditEnd());
        map.put("auditDoctorID", examineRegister.getAuditDoctorID());
        map.put("auditDoctor", examineRegister.getAuditDoctor());
        map.put("auditDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor()));
        map.put("reviseRequest", examineRegister.getReviseRequest() + "");
        map.put("reviseReqDoctorID", examineRegister.getReviseReqDoctorID());
        map.put("reviseReqDoctor", examineRegister.getReviseReqDoctor());
        map.put("reviseReqDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseReqDoctor()));
        map.put("reviseStart", examineRegister.getReviseStart());
        map.put("reviseEnd", examineRegister.getReviseEnd());
        map.put("reviseDoctorID", examineRegister.getReviseDoctorID());
        map.put("reviseDoctor", examineRegister.getReviseDoctor());
        map.put("reviseDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getReviseDoctor()));
        map.put("achiveStart", examineRegister.getAchiveStart());
        map.put("achiveEnd", examineRegister.getAchiveEnd());
        map.put("achiveDoctorID", examineRegister.getAchiveDoctorID());
        map.put("achiveDoctor", examineRegister.getAchiveDoctor());
        map.put("achiveDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAchiveDoctor()));
        map.put("modifyDatetime", examineRegister.getModifyDatetime());
        map.put("modifyDoctorID", examineRegister.getModifyDoctorID());
        map.put("modifyDoctor", examineRegister.getModifyDoctor());
        map.put("modifyDoctorName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getModifyDoctor()));
        map.put("recordDT", examineRegister.getRecordDT());
        map.put("recordPersonID", examineRegister.getRecordPersonID());
        map.put("recordPerson", examineRegister.getRecordPerson());
        map.put("recordPersonName", baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getRecordPerson()));
        map.put("shorthandKeyWord", examineRegister.getShorthandKeyWord() + "");
        map.put("writeTemplateID", examineRegister.getWriteTemplateID() + "");
        map.put("writeTemplateName", examineRegister.getWriteTemplateName() + "");
        // Blank or null texts are replaced by the empty string on the record itself. This keeps
        // the trim calls below from seeing null, and it changes the caller's object as a side
        // effect.
        if (StringUtils.isBlank(examineRegister.getFindings())) {
            examineRegister.setFindings("");
        }
        if (StringUtils.isBlank(examineRegister.getDiagnosis())) {
            examineRegister.setDiagnosis("");
        }
        if (StringUtils.isBlank(examineRegister.getDocAdvice())) {
            examineRegister.setDocAdvice("");
        }
        // Example: a findings text with leading spaces and a trailing newline is stored without
        // them when trimming is on, and unchanged when IsReplaceBlankLine is 0.
        if (reportTrim) {
            map.put("findings", examineRegister.getFindings().trim());
            map.put("diagnosis", examineRegister.getDiagnosis().trim());
            map.put("docAdvice", examineRegister.getDocAdvice().trim());
        } else {
            map.put("findings", examineRegister.getFindings());
            map.put("diagnosis", examineRegister.getDiagnosis());
            map.put("docAdvice", examineRegister.getDocAdvice());
        }
        map.put("findingsFontSize", examineRegister.getFindingsFontSize() + "");
        map.put("diagnosisFontSize", examineRegister.getDiagnosisFontSize() + "");
        map.put("surgerySight", examineRegister.getSurgerySight() + "");
        map.put("pathologyNO", examineRegister.getPathologyNO() + "");
        map.put("caseDiagnosis", examineRegister.getCaseDiagnosis() + "");
        map.put("pathologyAudit", examineRegister.getPathologyAudit() + "");
        map.put("pathologyAuditName", examineRegister.getPathologyAuditName() + "");
        map.put("caseType", examineRegister.getCaseType() + "");
        map.put("caseTypeName", baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "CaseType", examineRegister.getCaseType
                ()));
        map.put("caseResult", examineRegister.getCaseResult() + "");
        map.put("patientFlag", examineRegister.getPatientFlag() + "");
        map.put("patientFlagName", examineRegister.getPatientFlagName() + "");
        map.put("hPValue", examineRegister.getHPValue() + "");
        map.put("isMasculine", examineRegister.getIsMasculine() + "");
        map.put("isMasculineName", baseService.getSessionSysDataDicContent("Masculine", examineRegister.getIsMasculine()));
        map.put("printFlag", examineRegister.getPrintFlag() + "");
        map.put("printFlagName", baseService.getSessionSysDataDicContent("IsEnabled", examineRegister.getPrintFlag() + ""));
        map.put("printCount", examineRegister.getPrintCount() + "");
        map.put("reportLockFlag", examineRegister.getReportLockFlag() + "");
        map.put("reportLockFlagName", baseService.getSessionSysDataDicContent("IsEnabled", examineRegister.getReportLockFlag() + ""));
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
        // The raw title and its dictionary name are both kept; a missing name becomes the text
        // null through concatenation.
        String reportTitle = examineRegister.getReportTitle();
        String reportTitleName = baseService.getSessionSysDepDataDicContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                "ReportTitle", examineRegister.getReportTitle());

        map.put("reportTitle", reportTitle + "");
        map.put("reportTitleName", reportTitleName + "");
        // The logo location is the configured file path followed by /common/hospitallogo.jpg, e.g.
        // a path of /data gives /data/common/hospitallogo.jpg.
        map.put("hospitalLogo", fileProperties.getPath() + "/common/hospitallogo.jpg");
        return map;
    }

    /**
     * Counts waiting records for the given record's queue through findWaitCount, over the current
     * day. reckonWaitCount picks the scope: "0" uses only the shared filters, "1" adds the
     * record's room, "2" adds its queue prefix.
     */
    @Override
    public Long getReckonWaitCount(ExamineRegister examineRegister, String reckonWaitCount) {
        // Stays 0 when reckonWaitCount is none of "0", "1" or "2", including null, and then no
        // query runs.
        Long waitCount = new Long(0);
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        String mac = examineRegister.getMacAddress();
        String examineTypeXML = null;
        String registerSourceXML = null;
        // With a MAC address on the record, examine types and sources come from that workstation's
        // local parameters. Otherwise the record's own examine type and register source are used.
        if (StringUtil.isValid(mac)) {
            examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
            registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        } else {
            examineTypeXML = examineRegister.getExamineType();
            registerSourceXML = examineRegister.getRegisterSource();
        }
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        // The examine type is passed as the raw string, while the register source is split into an
        // array below.
        map.put("examineType", examineTypeXML);
        map.put("examineID", examineRegister.getExamineID() + "");
        // The window covers the whole current day, from 00:00:00 to 23:59:59 of today's formatted
        // date.
        map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 00:00:00");
        map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 23:59:59");
        // Same splitting as in updateOtherRoom: spaces are removed, then the text is split at
        // commas, so "X, Y" becomes [X, Y]. Null stays null.
        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }
        // Priority, queue number and isBefore are handed to the count query alongside the filters.
        map.put("priority", examineRegister.getPriority());
        map.put("queueNo", examineRegister.getQueueNo());
        map.put("isBefore", examineRegister.getIsBefore());
        if ("0".equals(reckonWaitCount)) {
            waitCount = patientListMapper.findWaitCount(map);
        } else if ("1".equals(reckonWaitCount)) {
            // Scope 1 adds the record's room as a filter on top of the shared map.
            map.put("examineRoom", examineRegister.getExamineRoom());
            waitCount = patientListMapper.findWaitCount(map);
        } else if ("2".equals(reckonWaitCount)) {
            // Scope 2 adds the queue prefix instead of the room; the two scopes never combine.
            map.put("prefixQueueNo", examineRegister.getPrefixQueueNo());
            waitCount = patientListMapper.findWaitCount(map);
        }
        return waitCount;
    }

    /**
     * Forwards a schedule cancellation for examineID through mirthUitl only when three settings
     * line up: getMirth returns 1, the department parameter EnableDJCOPWSURL is "1", and
     * DJCOPWSURL is non-empty. Otherwise the method returns without effect.
     */
    @Override
    public void cancelSchedule(Long examineID) {
        int mirth = baseService.getMirth();
        if (mirth == 1) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            Long hospitalID = sessionUser.getHospitalID();
            Long departmentID = sessionUser.getDepartmentID();
            // The default "0" keeps the call off when the parameter is missing, null or empty.
            String enableDJCOPWSURL = "0";
            //是否启用DJCOPWS
            SysDepPara enableDJCOPWSURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnableDJCOPWSURL");
            if (enableDJCOPWSURLDepPara != null && enableDJCOPWSURLDepPara.getParaValue() != null && !"".equals(enableDJCOPWSURLDepPara.getParaValue())) {
                enableDJCOPWSURL = enableDJCOPWSURLDepPara.getParaValue();
            }
            // Any value other than exactly "1", for example "0" or "true", leaves the call off.
            if ("1".equals(enableDJCOPWSURL)) {
                SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "DJCOPWSURL");
                if (sysDepPara != null && sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue())) {
                    // The record is loaded only after both checks pass, and the whole DJCOPWSURL
                    // parameter object is passed along with it.
                    ExamineRegister examineRegister = reportWriteMapper.findByExamineID(examineID);
                    mirthUitl.cancelSchedule(sysDepPara, examineRegister);
                }
            }
        }
    }
}
