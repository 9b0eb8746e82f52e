/*
 * Spring service behind report auditing of examinations held as ExamineRegister records. It reads
 * worklists and single examinations through the audit and write mappers, then fills their
 * display-name fields: state, flag and hospital labels come from session lookups in BaseService,
 * and the other fields are copied from their code fields. saveReport writes a history snapshot,
 * upserts custom items, measurements and listerize records parsed from delimited strings, rebuilds
 * specimen labels, and then writes the patient, study and report rows. reportSigna and retrunWrite
 * move an examination's state. inserStudyInfoImage2 matches image files in a date-based upload
 * folder against stored image rows, inserting new rows and updating the existing ones.
 */
package com.elrenia.service.reportaudit.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportaudit.ReportAuditMapper;
import com.elrenia.mapper.reportwrite.ReportInfoAssistMapper;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.service.reportaudit.ReportAuditService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HanyuPinyinHelper;
import com.elrenia.util.LogHelper;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 报告审核业务层
 *
 */
@Service
public class ReportAuditServiceImpl implements ReportAuditService {

    /**
     * Audit-side queries and updates: the worklists, confirm and state updates, the final report
     * write in saveReport, and the rewrite reason.
     */
    @Resource
    private ReportAuditMapper reportAuditMapper;

    /**
     * Write-side mapper: loading one examination, history rows, custom items, measures, listerize
     * records, specimen labels, image rows, and the patient and study writes.
     */
    @Resource
    private ReportWriteMapper reportWriteMapper;

    /**
     * Reads and writes the assist record that reportSigna keeps for each examination.
     */
    @Resource
    private ReportInfoAssistMapper reportInfoAssistMapper;

    /**
     * Supplies the session user and request, dictionary and hospital labels, sequence IDs,
     * department parameters, job-number lookups and server logging.
     */
    @Resource
    private BaseService baseService;
    /**
     * Its getPath() is the root under which inserStudyInfoImage2 looks for the upload folder.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * 查询病人列表，按状态 180、170、190、其余 的顺序排列
     *
     * @param map
     * @return List<ExamineRegister>
     */
    @Override
    public List<ExamineRegister> findPatientList(Map<String, Object> map) {
        // Concatenating with "" turns a missing key into the string "null", so only a value whose
        // text is exactly "1" selects the assist worklist; anything else uses the plain one.
        String isOpenAssist = map.get("isOpenAssist") + "";
        List<ExamineRegister> examineRegisterList = Lists.newArrayList();
        if ("1".equals(isOpenAssist)) {
            examineRegisterList = reportAuditMapper.findAssistPatientList(map);
        } else {
            examineRegisterList = reportAuditMapper.findPatientList(map);
        }
        // The three passes below form a stable partition by state. State 180 comes first, then
        // 170, then 190, then all other states, and each group keeps the mapper's order. Example:
        // states [170, 200, 180, 190, 170] come out as [180, 170, 170, 190, 200].
        List<ExamineRegister> resultList = Lists.newArrayList();
        List<ExamineRegister> tempList = Lists.newArrayList();
        for (int i = 0; i < examineRegisterList.size(); i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
            if (examineRegister.getState() == 180) {
                // Each record is translated exactly once, when it is placed in the result.
                ObjectToChinsesName(examineRegister);
                resultList.add(examineRegister);
            } else {
                // Records that are not 180 move on to the next pass.
                tempList.add(examineRegister);
            }
        }

        // Second pass: state 170 from what the first pass left over.
        List<ExamineRegister> tempList2 = Lists.newArrayList();
        for (int i = 0; i < tempList.size(); i++) {
            ExamineRegister examineRegister = tempList.get(i);
            if (examineRegister.getState() == 170) {
                ObjectToChinsesName(examineRegister);
                resultList.add(examineRegister);
            } else {
                tempList2.add(examineRegister);
            }
        }

        // Third pass: state 190. Whatever remains goes to tempList3.
        List<ExamineRegister> tempList3 = Lists.newArrayList();
        for (int i = 0; i < tempList2.size(); i++) {
            ExamineRegister examineRegister = tempList2.get(i);
            if (examineRegister.getState() == 190) {
                ObjectToChinsesName(examineRegister);
                resultList.add(examineRegister);
            } else {
                tempList3.add(examineRegister);
            }
        }

        // Every remaining state is appended last, in mapper order.
        for (int i = 0; i < tempList3.size(); i++) {
            ExamineRegister examineRegister = tempList3.get(i);
            ObjectToChinsesName(examineRegister);
            resultList.add(examineRegister);
        }
        return resultList;
    }

    /**
     * 中英文转换
     *
     * @param examineRegister
     */
    @Override
    public void ObjectToChinsesName(ExamineRegister examineRegister) {
        // Only the state, afternoon-exam, have-call and charge-flag labels are looked up, in the
        // WorkState, Enabled and ChargeFlag dictionaries, keyed by the value's string form; a null
        // value becomes the key "null". The hospital label is looked up by hospital ID. Every
        // other Name field is copied directly from its code field, so it shows whatever the query
        // put there.
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState", examineRegister.getState() + ""));
        examineRegister.setExaminePartName(examineRegister.getExaminePart());
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setAreaName(examineRegister.getArea());
        //根据字段编码获取其对应的值
        examineRegister.setExamineTypeName(examineRegister.getExamineType());

        // Copied as stored; no lookup happens for these fields.
        examineRegister.setStayInsuName(examineRegister.getStayInsu());
        examineRegister.setExamineItemName(examineRegister.getExamineItem());
        examineRegister.setRegExamineRoomName(examineRegister.getRegExamineRoom());
        examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
        examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
        examineRegister.setRegisterName(examineRegister.getRegister());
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

        // The hospital name comes from session data keyed by the record's hospital ID.
        examineRegister.setHospitalName(baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
    }

    /**
     * 核实完毕操作
     *
     * @param examineRegister
     */
    @Override
    public void updateConfirm(ExamineRegister examineRegister) {
        // Updates the study row first and then the report row from the same record. The mapper SQL
        // decides which columns each update touches.
        reportAuditMapper.updateStudyConfirm(examineRegister);
        reportAuditMapper.updateReportConfirm(examineRegister);
    }

    /**
     * 根据检查ID 查询病人信息
     *
     * @param examineID
     * @return
     */
    @Override
    public ExamineRegister findByExamineID(Long examineID) {
        // Loads through the write-side mapper. The result is used at once, so the ID must exist; a
        // null result fails at the first setter with a NullPointerException. The fields filled
        // match ObjectToChinsesName except that RegisterName is not set here.
        ExamineRegister examineRegister = reportWriteMapper.findByExamineID(examineID);
        examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setAreaName(examineRegister.getArea());
        //根据字段编码获取其对应的值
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
        //根据字段 content 编码获取其对应的值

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
        examineRegister.setHospitalName(baseService.getSessionSysHospitalContent(examineRegister.getHospitalID()));
        return examineRegister;
    }

    /**
     * 插入病历修改信息
     *
     * @param reportInfoHistory
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public void insertReportInfoHistory(ReportInfoHistory reportInfoHistory) {
        // The ID comes from the HistoryID sequence before the insert. When saveReport calls this
        // method on itself, the call does not pass through the Spring proxy, so it runs inside
        // saveReport's transaction.
        Long historyID = baseService.findSeq("HistoryID");
        reportInfoHistory.setHistoryID(historyID);
        reportWriteMapper.insertReportInfoHistory(reportInfoHistory);
    }

    /**
     * @param examineRegister 保存报告
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public void saveReport(ExamineRegister examineRegister) {
        // The session user supplies the default audit doctor and the modifier identity for the
        // history row.
        SysUserInfo sessionUser = baseService.getSessionUser();
        // Reloads the stored examination. Its hospital, department, registration time, examine
        // type and item are what this save writes, whatever the submitted record carries.
        ExamineRegister oldExamineRegister = findByExamineID(examineRegister.getExamineID());
        // Only when no audit doctor name was submitted are both the job number and the user name
        // taken from the session user. Otherwise the submitted pair is kept as it is.
        if (examineRegister.getAuditDoctor() == null || "".equals(examineRegister.getAuditDoctor())) {
            examineRegister.setAuditDoctorID(sessionUser.getJobNumber()); // 把 医生的ID 和 医生的 name 存入报告中的审核医生
            examineRegister.setAuditDoctor(sessionUser.getUserName());
        }
        // A blank advice value becomes "", so the newline handling below has a string to work on.
        if (StringUtils.isBlank(examineRegister.getDocAdvice())) {
            examineRegister.setDocAdvice("");
        }
        // Defaults to "0". The department parameter IsReplaceBlankLine for the stored hospital and
        // department overrides it only when that parameter's value is non-null and non-empty.
        String isReplaceBlankLine = "0";
        //查询合并连续换行的配置项，默认为不合并
        SysDepPara isReplaceBlankLineDepPara = baseService.findSysDepPara(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), "IsReplaceBlankLine");
        if (isReplaceBlankLineDepPara != null) {
            if (isReplaceBlankLineDepPara.getParaValue() != null && !"".equals(isReplaceBlankLineDepPara.getParaValue())) {
                isReplaceBlankLine = isReplaceBlankLineDepPara.getParaValue();
            }
        }
        // With "1", runs of newlines collapse to one, for example "a\n\n\nb" becomes "a\nb". The
        // edit fields also collapse runs of <br>, so "x<br><br>y" becomes "x<br>y". The fields
        // used here must be non-null, because replaceAll is called on them directly.
        if ("1".equals(isReplaceBlankLine)) {
            //连续回车替换成一个回车
            examineRegister.setFindings(examineRegister.getFindings().replaceAll("(\n)+", "\n"));
            examineRegister.setEditFindings(examineRegister.getEditFindings().replaceAll("(<br>)+", "<br>").replaceAll("(\n)+", "\n"));
            examineRegister.setDiagnosis(examineRegister.getDiagnosis().replaceAll("(\n)+", "\n"));
            examineRegister.setEditDiagnosis(examineRegister.getEditDiagnosis().replaceAll("(<br>)+", "<br>").replaceAll("(\n)+", "\n"));
            examineRegister.setDocAdvice(examineRegister.getDocAdvice().replaceAll("(\n)+", "\n"));
            examineRegister.setEditDocAdvice(examineRegister.getEditDocAdvice().replaceAll("(<br>)+", "<br>").replaceAll("[\n]+", "\n"));
            examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis().replaceAll("(\n)+", "\n"));
        } else {
            // In this branch only one leading newline is removed from findings, diagnosis and
            // advice: "\n\nabc" becomes "\nabc". The edit fields and caseDiagnosis are left
            // untouched.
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
        // The saved rows keep the stored hospital, department and registration time.
        examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
        examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());
        examineRegister.setRegTime(oldExamineRegister.getRegTime());
        // The history row snapshots the stored doctors and the examine and write timestamps, next
        // to the newly submitted texts and state. This gives the previous authorship together with
        // the new content.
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
        // The modification time is stored as a formatted string. The modifier IDs are the session
        // user's job number.
        reportInfoHistory.setModifyDatetime(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        reportInfoHistory.setMExamineDoctorID(sessionUser.getJobNumber());
        reportInfoHistory.setMWriteDoctorID(sessionUser.getJobNumber());
        //获取修改人名字，修改人默认为当前登录人
        String modifyNameIsUsername = "1";
        // The local is fixed at "1", so the modifier names come from the session user's user name.
        if ("1".equals(modifyNameIsUsername)) {
            reportInfoHistory.setMExamineDoctor(sessionUser.getUserName());
            reportInfoHistory.setMWriteDoctor(sessionUser.getUserName());
        } else {
            reportInfoHistory.setMExamineDoctor(sessionUser.getLoginName());
            reportInfoHistory.setMWriteDoctor(sessionUser.getLoginName());
        }
        // Null or empty texts are stored in the history as "".
        reportInfoHistory.setFindings((examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings())) ? examineRegister.getFindings() : "");
        reportInfoHistory.setDiagnosis((examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis())) ? examineRegister.getDiagnosis() : "");
        reportInfoHistory.setDocAdvice((examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice())) ? examineRegister.getDocAdvice() : "");
        reportInfoHistory.setCaseDiagnosis((examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis())) ? examineRegister.getCaseDiagnosis() : "");
        reportInfoHistory.setState((examineRegister.getState()));
        //插入病历修改信息
        insertReportInfoHistory(reportInfoHistory);
        //插入自定义项列表
        String customItemList = examineRegister.getCustomItemList();
        // Entries are separated by "###", and each entry is "name##value". Entries with fewer than
        // two parts are skipped, and a value of "-" is stored as "". Example:
        // "Size##3cm###Tone##-" gives Size=3cm and Tone="". Stored items are loaded once before
        // the loop, so a name that is not yet stored and repeats within the input is inserted once
        // per occurrence.
        if (customItemList != null && !"".equals(customItemList)) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("examineID", examineRegister.getExamineID());
            map.put("hospitalID", examineRegister.getHospitalID());
            map.put("departmentID", examineRegister.getDepartmentID());
            map.put("examineType", examineRegister.getExamineType());
            map.put("examineItem", examineRegister.getExamineItem());
            List<StudyInfoCustomItem> studyInfoCustomItemList = reportWriteMapper.findCustomItemList(map);
            String[] customItemListArr = customItemList.split("###");
            for (int i = 0; i < customItemListArr.length; i++) {
                String[] customItem = customItemListArr[i].split("##");
                if (customItem.length >= 2) {
                    boolean flag = false;
                    StudyInfoCustomItem studyInfoCustomItem = null;
                    String customItemName = customItem[0];
                    // Matches on the exact item name. The first stored item with that name is the
                    // one updated.
                    for (int j = 0; j < studyInfoCustomItemList.size(); j++) {
                        StudyInfoCustomItem infoCustomItem = studyInfoCustomItemList.get(j);
                        if (infoCustomItem.getCustomItemName().equals(customItemName)) {
                            studyInfoCustomItem = infoCustomItem;
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        // An updated item takes its examine item from the stored examination, not
                        // from the submission.
                        studyInfoCustomItem.setExamineItem(oldExamineRegister.getExamineItem());
                        studyInfoCustomItem.setCustomItemName(customItemName);
                        studyInfoCustomItem.setCustomItemValue(("-".equals(customItem[1])) ? "" : customItem[1]);
                        reportWriteMapper.updateStudyInfoCustomItem(studyInfoCustomItem);
                    } else {
                        // A new item gets an ID from the CustomItemID sequence, the stored scope,
                        // field group "2" and occupy state 0.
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
                        studyInfoCustomItem.setCustomItemValue(("-".equals(customItem[1])) ? "" : customItem[1]);
                        reportWriteMapper.insertStudyInfoCustomItem(studyInfoCustomItem);
                    }
                }
            }
        }

        //体格检查测量项、生命体征测量项
        String measureList = examineRegister.getMeasureList();
        // Entries are separated by ";", and each entry is "name,value,unit,flag". Entries with
        // fewer than four parts are skipped, and "-" in the value or flag becomes "", while the
        // unit is stored as given. Example: "HR,72,bpm,-" gives value 72, unit bpm and an empty
        // flag.
        if (measureList != null && !"".equals(measureList)) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("hospitalID", oldExamineRegister.getHospitalID());
            map.put("departmentID", oldExamineRegister.getDepartmentID());
            map.put("examineID", oldExamineRegister.getExamineID());
            map.put("examineType", examineRegister.getExamineType());
            map.put("examineItem", examineRegister.getExamineItem());
            List<StudyInfoMeasure> studyInfoMeasureList = reportWriteMapper.findMeasureList(map);
            String[] measureListArr = measureList.split(";");
            for (int i = 0; i < measureListArr.length; i++) {
                String[] measure = measureListArr[i].split(",");
                if (measure.length >= 4) {
                    boolean flag = false;
                    StudyInfoMeasure studyInfoMeasure = null;
                    String measureName = measure[0];
                    for (int j = 0; j < studyInfoMeasureList.size(); j++) {
                        StudyInfoMeasure infoMeasure = studyInfoMeasureList.get(j);
                        // Matched by exact measure name. Otherwise a new row is inserted with an
                        // ID from the MeasureID sequence and the stored scope.
                        if (infoMeasure.getMeasureName().equals(measureName)) {
                            studyInfoMeasure = infoMeasure;
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        studyInfoMeasure.setMeasureName(measureName);
                        studyInfoMeasure.setMeasureValue(("-".equals(measure[1])) ? "" : measure[1]);
                        studyInfoMeasure.setMeasureUnit(measure[2]);
                        studyInfoMeasure.setMeasureFlag(("-".equals(measure[3])) ? "" : measure[3]);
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
                        studyInfoMeasure.setMeasureValue(("-".equals(measure[1])) ? "" : measure[1]);
                        studyInfoMeasure.setMeasureUnit(measure[2]);
                        studyInfoMeasure.setMeasureFlag(("-".equals(measure[3])) ? "" : measure[3]);
                        reportWriteMapper.insertStudyInfoMeasure(studyInfoMeasure);
                    }
                }
            }
        }
        //登记并操作消毒项
        List<String> listerizeRecordList = examineRegister.getListerizeRecordList();
        String endoscapicNOs = examineRegister.getEndoscapicNO();
        // Runs only when at least one record string was submitted. Entry k of the list belongs to
        // the k-th number taken from endoscapicNO, so the list needs at least as many entries as
        // there are numbers; a shorter list ends the loop with an IndexOutOfBoundsException.
        if (listerizeRecordList != null && listerizeRecordList.size() > 0) {
            Map<String, Object> map = Maps.newHashMap();
            map.put("hospitalID", oldExamineRegister.getHospitalID());
            map.put("departmentID", oldExamineRegister.getDepartmentID());
            map.put("examineID", oldExamineRegister.getExamineID());
            map.put("examineType", examineRegister.getExamineType());
            map.put("examineItem", examineRegister.getExamineItem());
            //内镜编号以 ^ 分隔，与消毒记录列表按下标一一对应
            List<String> endoscapicList = StringUtil.stringToList(endoscapicNOs, "\\^");
            for (int k = 0; k < endoscapicList.size(); k++) {
                String endoscapicNO = endoscapicList.get(k);

                // The same map is reused with its endoscapicNO key overwritten, so the stored
                // records are looked up again for each number.
                map.put("endoscapicNO", endoscapicNO);
                List<StudyInfoListerizeRecord> studyInfoListerizeRecordList = reportWriteMapper.findListerizeRecordList(map);

                String lr = listerizeRecordList.get(k);
                // Each string holds "name##value" pairs separated by "###", parsed the same way as
                // the custom items. "-" becomes "" and pairs with fewer than two parts are
                // skipped.
                String[] listerizeRecordListArr = lr.split("###");

                for (int i = 0; i < listerizeRecordListArr.length; i++) {
                    String[] listerizeRecord = listerizeRecordListArr[i].split("##");
                    if (listerizeRecord.length >= 2) {
                        boolean flag = false;
                        StudyInfoListerizeRecord studyInfoListerizeRecord = null;
                        String cleanSterilizeName = listerizeRecord[0];
                        for (int j = 0; j < studyInfoListerizeRecordList.size(); j++) {
                            StudyInfoListerizeRecord infoListerizeRecord = studyInfoListerizeRecordList.get(j);
                            if (infoListerizeRecord.getCleanSterilizeName().equals(cleanSterilizeName)) {
                                studyInfoListerizeRecord = infoListerizeRecord;
                                flag = true;
                                break;
                            }
                        }
                        // Matched by exact name within this number's records. Otherwise a new row
                        // is inserted with an ID from the ListerizeRecordID sequence and the
                        // stored scope.
                        if (flag) {
                            studyInfoListerizeRecord.setEndoscapicNO(endoscapicNO);
                            studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilizeName);
                            studyInfoListerizeRecord.setCleanSterilizeValue(("-".equals(listerizeRecord[1])) ? "" : listerizeRecord[1]);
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
                            studyInfoListerizeRecord.setCleanSterilizeName(cleanSterilizeName);
                            studyInfoListerizeRecord.setCleanSterilizeValue(("-".equals(listerizeRecord[1])) ? "" : listerizeRecord[1]);
                            reportWriteMapper.insertStudyInfoListerizeRecord(studyInfoListerizeRecord);
                        }
                    }
                }
            }
        }
        //将标本列表数据插入到StudyInfoBiopsylabelInfo表中
        //首先删除原有标本病理申请
        String biopsylabelList = examineRegister.getBiopsylabelList();
        // The delete runs even when no list was submitted, so a null or empty list clears every
        // specimen label for the examination.
        reportWriteMapper.deleteBiopsylabel(examineRegister.getExamineID());
        if (biopsylabelList != null && !"".equals(biopsylabelList)) {
            //插入到表中
            String[] biopsylabelListArr = biopsylabelList.split(";");
            for (int i = 0; i < biopsylabelListArr.length; i++) {
                String[] biopsylabelArr = biopsylabelListArr[i].trim().split("-");
                if ("".equals(biopsylabelArr[0])) {
                    continue;
                }
                StudyInfoBiopsylabelInfo studyInfoBiopsylabelInfo = new StudyInfoBiopsylabelInfo();
                Long biopsylabelID = baseService.findSeq("BiopsylabelID");
                studyInfoBiopsylabelInfo.setBiopsylabelID(biopsylabelID);
                // Here the hospital and department come from the session user, unlike the other
                // child rows, which use the stored examination.
                studyInfoBiopsylabelInfo.setHospitalID(sessionUser.getHospitalID());
                studyInfoBiopsylabelInfo.setDepartmentID(sessionUser.getDepartmentID());
                studyInfoBiopsylabelInfo.setExamineID(examineRegister.getExamineID());
                studyInfoBiopsylabelInfo.setExamineType(oldExamineRegister.getExamineType());
                studyInfoBiopsylabelInfo.setExamineItem(oldExamineRegister.getExamineItem());
                studyInfoBiopsylabelInfo.setBiopsylabelName(biopsylabelArr[0]);
                studyInfoBiopsylabelInfo.setBiopsylabelCount(biopsylabelArr.length > 1 ? biopsylabelArr[1] : "");
                studyInfoBiopsylabelInfo.setBiopsylabelUnit(biopsylabelArr.length > 2 ? biopsylabelArr[2] : "");
                studyInfoBiopsylabelInfo.setRecieveDoctor(null);
                studyInfoBiopsylabelInfo.setRecieveTime(null);
                studyInfoBiopsylabelInfo.setSendTime(null);
                reportWriteMapper.insertStudyInfoBiopsylabelInfo(studyInfoBiopsylabelInfo);
            }
        }
        // The helper's result is split on commas, and its first part becomes the patient name.
        String spellArray = HanyuPinyinHelper.converterToSpell(examineRegister.getChineseName());
        examineRegister.setPatientName(spellArray.split(",")[0]);
        // The examine and write doctor IDs are derived again from the submitted names within the
        // examination's hospital and department. Any submitted IDs are replaced.
        examineRegister.setExamineDoctorID(baseService.getSysUserJobNumberContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor()));
        examineRegister.setWriteDoctorID(baseService.getSysUserJobNumberContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor()));
        // Null texts become "" once more, after the history and child writes and before the main
        // rows are saved.
        examineRegister.setFindings((examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings())) ? examineRegister.getFindings() : "");
        examineRegister.setDiagnosis((examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis())) ? examineRegister.getDiagnosis() : "");
        examineRegister.setDocAdvice((examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice())) ? examineRegister.getDocAdvice() : "");
        examineRegister.setCaseDiagnosis((examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis())) ? examineRegister.getCaseDiagnosis() : "");
        // The patient row is written first, then the study row, and the report row last. The
        // transaction rolls back on any Exception, checked ones included, so a failure in any step
        // also undoes the history and child rows.
        reportWriteMapper.savePatientInfo(examineRegister);
        reportWriteMapper.saveStudyInfo(examineRegister);
        // A null pathologyAudit is saved as 0.
        if (examineRegister.getPathologyAudit() == null) {
            examineRegister.setPathologyAudit(new Integer(0));
        }
        reportAuditMapper.saveReport(examineRegister);
    }

    /**
     * 报告审核完毕
     */
    @Override
    public void reportSigna(ExamineRegister examineRegister) {
        // The caller's record must already carry the new state. The state update runs first and
        // the audit-end update second.
        reportAuditMapper.updateStateByExamineID(examineRegister);
        reportAuditMapper.updateReportAuditEnd(examineRegister);
        //登录的用户
        SysUserInfo sessionUser = baseService.getSessionUser();
        // The session user's assist hospital and department are compared with the examination's as
        // long values, so all four must be non-null. When both pairs match, no assist record is
        // written. Example: examination 1/2 against assist 1/3 differ, so a record is written.
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        if (examineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || examineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
            ReportInfoAssist reportInfoAssist = reportInfoAssistMapper.findIsExistedByExamineID(examineRegister.getExamineID());
            //存在一条该examineID的辅诊记录
            if (reportInfoAssist != null) {
                reportInfoAssist.setAssistAuditFlag(new Integer(1));
                reportInfoAssist.setAssistAuditDoctorID(sessionUser.getJobNumber());
                //获取修改人名字，修改人默认为当前登录人
                String modifyNameIsUsername = "1";
                // The local is fixed at "1", so the signer's user name is stored.
                if ("1".equals(modifyNameIsUsername)) {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getUserName());
                } else {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getLoginName());
                }
                reportInfoAssist.setAssistAuditEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                reportInfoAssist.setaAHospitalID(assistHospitalID);
                reportInfoAssist.setaADepartmentID(assistDepartmentID);
                reportInfoAssistMapper.update(reportInfoAssist);
            } else {
                // A new assist row gets diagnosis flag 0, audit flag 1, and start and end times
                // that are both taken from DateUtil.getDateTime().
                reportInfoAssist = new ReportInfoAssist();
                reportInfoAssist.setExamineID(examineRegister.getExamineID());
                reportInfoAssist.setAssistDiagnosisFlag(0);
                reportInfoAssist.setAssistAuditFlag(1);
                reportInfoAssist.setAssistAuditDoctorID(sessionUser.getJobNumber());
                String modifyNameIsUsername = "1";
                if ("1".equals(modifyNameIsUsername)) {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getUserName());
                } else {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getLoginName());
                }
                reportInfoAssist.setAssistAuditStart(DateUtil.getDateTime());
                reportInfoAssist.setAssistAuditEnd(DateUtil.getDateTime());
                reportInfoAssist.setaAHospitalID(assistHospitalID);
                reportInfoAssist.setaADepartmentID(assistDepartmentID);
                reportInfoAssistMapper.insert(reportInfoAssist);

            }
        }
    }

    /**
     * Sets state 150 on the caller's object, then saves the state and the rewrite reason. The
     * state is written first, in that order.
     */
    @Override
    public void retrunWrite(ExamineRegister examineRegister) {
        examineRegister.setState(150);
        reportAuditMapper.updateStateByExamineID(examineRegister);
        reportAuditMapper.updateRewriteReasonByExamineID(examineRegister);
    }


    /**
     * Always uses the plain worklist query, without the assist variant or the state ordering of
     * findPatientList. It returns the first record in mapper order whose state is 170 or 175,
     * translated, or null when there is none; tempList never holds more than one record.
     */
    @Override
    public ExamineRegister nextExamine(Map<String, Object> map) {
        List<ExamineRegister> examineRegisterList = reportAuditMapper.findPatientList(map);
        //取第一个状态为170或175的病人
        List<ExamineRegister> tempList = Lists.newArrayList();
        for (int i = 0; i < examineRegisterList.size(); i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
            if (examineRegister.getState() == 170 || examineRegister.getState() == 175) {
                ObjectToChinsesName(examineRegister);
                tempList.add(examineRegister);
                break;
            }
        }
        if (tempList.size() > 0) {
            return tempList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 在获取图像的时候，更新数据库的sort字段，并将获取序列号图像的序号也存入数据库
     *
     * @param examineRegister
     * 对StudyInfoImage表中的读出的图像信息和文件夹下面的图像信息进行对比，如果相同则对StudyInfoImage表中的图像信息进行更新。
     * 如果文件夹中图像不在数据表中，则从文件夹中获取其中的信息，插入数据库。
     * 对于文件夹中的选中图像按照imageSortList中的位置进行排序，如果不在，则使用图像ID。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void inserStudyInfoImage2(ExamineRegister examineRegister) {
        // The session user supplies the computer name, and the request supplies the client
        // address. Both are stored on each newly inserted image row.
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 相对路径定义为upload
        String mainCommon = "/upload";

        String ip = baseService.getRequest().getRemoteAddr();
        //获取当前用户的主机名
        String computerName = sessionUser.getComputerName();
        //主路径
        String mainPath = fileProperties.getPath() + "/" + mainCommon;
        File mainFile = new File(mainPath);// 主路径不存在时直接退出
        // When the upload root is missing, the method returns with no database changes.
        if (!(mainFile.exists()) && (!(mainFile.isDirectory()))) {
            return;
        }
        String imageSortList = examineRegister.getImageSortList();// 针对序列号图像进行排序的信息
        Long masterdrawManagerID = examineRegister.getMasterdrawManagerID();
        // regTime must be non-null. From the formatted "yyyy-MM-dd HH:mm:ss" text, characters 0–4,
        // 5–7 and 8–10 give the year, month and day of the folder path.
        String regTime = DateUtil.dateToString(examineRegister.getRegTime(), "yyyy-MM-dd HH:mm:ss");
        //获取登记时间的日期相关信息
        String year = regTime.substring(0, 4);
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        //图像所在文件夹的相对路径
        String regPath = year + "/" + month + "/" + day + "/" + examineRegister.getExamineID();
        String mainAll = mainPath + "/" + regPath;// 图像所在文件夹的完整路径
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", examineRegister.getHospitalID());
        map.put("departmentID", examineRegister.getDepartmentID());
        map.put("examineID", examineRegister.getExamineID());
        // The stored image rows for this examination are loaded once and compared with the files
        // by relative file name.
        List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);// 获取存在数据表中图像信息
        List<String>nameList = Lists.newArrayList();
        List<StudyInfoImage>tempList=Lists.newArrayList();
        File allFile = new File(mainAll);
        // listFiles returns null when the folder is missing. Nothing is then inserted, and
        // tempList stays empty, so no row is updated either.
        File[] allFileArr = allFile.listFiles();
        // Sort counter for selected new images when no imageSortList is given. The first such
        // image gets 1, the next 2, and so on.
        int num = 0;//由于不符合imageList中的图片的sort无法使用，因此采用增加的办法对于sort值进行设置。
        if (null != allFileArr) {
            for (int i = 0; i < allFileArr.length; i++) {
                File file = allFileArr[i];
                if (file.isFile()) {
                    // The extension runs from the first dot in the name. Lower-cased, it must
                    // occur inside the string ".jpg,.jpeg,.png,.gif,.bmp"; any other file is
                    // ignored.
                    String fileName = file.getName();// 文件名称
                    // 获取文件扩展名
                    String fileType = file.getName().substring(file.getName().indexOf("."), file.getName().length());
                    //判断文件类型是否是图片类型
                    if (".jpg,.jpeg,.png,.gif,.bmp".indexOf(fileType.toLowerCase()) >= 0) {
                        // Stays true when no stored row has this exact file name. Stored matches
                        // are collected into tempList once per name and updated after the scan.
                        boolean flag = true;// 默认StudyInfoImage表中不存在该图像
                        // 查找StudyInfoImage表中是否存在该图像
                        for (int j = 0; j < studyInfoImageList.size(); j++) {
                            StudyInfoImage image = studyInfoImageList.get(j);
                            if (image.getRelativeFileName().equals(fileName)) {
                                flag = false;// 表中存在该图像，稍后进行更新
                                if (!nameList.contains(image.getRelativeFileName())){
                                    nameList.add(image.getRelativeFileName());
                                    tempList.add(image);
                                }
                            }
                        }
                        // 直接从文件夹获取的数据
                        if (flag==true) {
                            // A new row gets an ID from the ImageID sequence, the examination's
                            // scope, the client address and the computer name.
                            StudyInfoImage studyInfoImage=new StudyInfoImage();
                            Long imageID = baseService.findSeq("ImageID");
                            studyInfoImage.setImageID(imageID);
                            studyInfoImage.setHospitalID(examineRegister.getHospitalID());
                            studyInfoImage.setDepartmentID(examineRegister.getDepartmentID());
                            studyInfoImage.setExamineID(examineRegister.getExamineID());
                            studyInfoImage.setiPAdress(ip);
                            studyInfoImage.setComputerName(computerName);
                            String imageList = examineRegister.getImageList();
                            Integer selectedFlag = 0;
                            String coordinate = "";
                            String organNumber = "";
                            String organName = "";
                            String recordID = "";
                            // imageList entries are separated by "###", and each entry is "##"
                            // parts, with at least seven needed. Part 0 is a name prefix tested
                            // with startsWith on the file name. Parts 2–6 are coordinate, organ
                            // number, organ name, selected flag and record ID, with "-" giving "".
                            // The loop does not stop at a match, so the last matching entry wins.
                            // A flag that is not a number throws NumberFormatException and rolls
                            // the method back.
                            if (null != imageList && !"".equals(imageList)) {
                                String[] imageListArr = imageList.split("###");
                                if (null != imageListArr) {
                                    for (int j = 0; j < imageListArr.length; j++) {
                                        String[] imageArr = imageListArr[j].trim().split("##");
                                        if (imageArr.length >= 7) {
                                            String imageName = imageArr[0].trim();
                                            if (fileName.startsWith(imageName)) {
                                                coordinate = (("-").equals(imageArr[2].trim())) ? "" : imageArr[2].trim();
                                                organNumber = (("-").equals(imageArr[3].trim())) ? "" : imageArr[3].trim();
                                                organName = ("-".equals(imageArr[4].trim())) ? "" : imageArr[4].trim();
                                                selectedFlag = (imageArr[5].trim() != null && !"".equals(imageArr[5].trim())) ? Integer.valueOf(imageArr[5].trim()).intValue() : 0;
                                                recordID = (("-").equals(imageArr[6].trim())) ? "" : imageArr[6].trim();
                                            }
                                        }
                                    }
                                }
                            }
                            studyInfoImage.setSelectedFlag(selectedFlag);
                            studyInfoImage.setImgSource(1);
                            studyInfoImage.setMasterdrawManagerID(masterdrawManagerID);
                            studyInfoImage.setCoordinate(coordinate);
                            studyInfoImage.setOrganNumber(organNumber);
                            studyInfoImage.setOrganName(organName);
                            studyInfoImage.setRecordID(recordID);
                            studyInfoImage.setArchiveFlag(0);
                            studyInfoImage.setBurnFlag(0);
                            studyInfoImage.setUploadFlag(0);
                            studyInfoImage.setDelFlag(1);
                            // The examination's relative folder yyyy/MM/dd/examineID is stored as
                            // the directory.
                            studyInfoImage.setAbsoluteDir(regPath);// 相对路径设置为regPath
                            studyInfoImage.setRelativeFileName(fileName);
                            // The name before its first dot is split on "-". With at least eight
                            // parts, parts 1–6 form the capture time: "A-Y-M-D-h-m-s-G.jpg" gives
                            // "Y-M-D h:m:s". With fewer parts, or when DateUtil.stringToDate
                            // returns null for the result, the current time from
                            // DateUtil.getDateTime() is used instead.
                            String[] fileNameArr = fileName.substring(0, fileName.indexOf(".")).split("-");// 图像文件名称
                            // 文件名第2至第7段依次为采集时间的年、月、日、时、分、秒
                            String capImgTime = "";
                            if ((fileNameArr != null) && (fileNameArr.length >= 8)) {
                                capImgTime = fileNameArr[1] + "-" + fileNameArr[2] + "-" + fileNameArr[3] + " " + fileNameArr[4] + ":" + fileNameArr[5] + ":" + fileNameArr[6];
                            }
                            if (StringUtils.isNotBlank(capImgTime)) {
                                if (DateUtil.stringToDate(capImgTime, "yyyy-MM-dd HH:mm:ss") == null) {
                                    studyInfoImage.setCapImgTime(DateUtil.getDateTime());
                                } else {
                                    studyInfoImage.setCapImgTime(capImgTime);
                                }
                            } else {
                                studyInfoImage.setCapImgTime(DateUtil.getDateTime());
                            }
                            // Both image types store the extension with its dot, for example
                            // ".jpg".
                            studyInfoImage.setCapImgType(fileType);
                            studyInfoImage.setCurrImgType(fileType);
                            // fileSource is the text after the last "-" and before the first dot.
                            // With no "-" it is the whole stem, because lastIndexOf returns -1.
                            String fileSource = file.getName().substring(file.getName().lastIndexOf("-") + 1, file.getName().indexOf("."));
                            //图像来源，根据长度区分，如果以GUID结尾的，1：本地采集；非GUID结尾的，4：本地导入。

                            studyInfoImage.setImgSource(fileSource.length() > 1 ? 1 : ("1".equals(fileSource) ? 4 : 1));
                            // selectFlag 选中为1
                            if (selectedFlag == 1) {
                                if (null != imageSortList && !"".equals(imageSortList)) {
                                    int index = imageIndex(imageSortList.split("#"), fileName);
                                    if (index >= 0) {
                                        studyInfoImage.setSort(new Long((long) index));
                                    } else {
                                        studyInfoImage.setSort(imageID);
                                    }
                                } else {
                                    num++;
                                    studyInfoImage.setSort(new Long((long) num));
                                }
                            } else {
                                studyInfoImage.setSort(imageID);
                            }
                            reportWriteMapper.inserStudyInfoImage(studyInfoImage);
                        }
                    }
                }
            }
        }
        // Existing rows are parsed the same way against their stored file name. When no imageList
        // entry matches, the defaults overwrite the stored coordinate, organ, record ID and
        // selected flag with "" and 0. The masterdraw manager ID from the request is set on every
        // existing row.
        for (int i = 0; i < tempList.size(); i++) {
            StudyInfoImage infoImage = tempList.get(i);
            String imageList = examineRegister.getImageList();
            Integer selectedFlag = 0;
            String coordinate = "";
            String organNumber = "";
            String organName = "";
            String recordID = "";
            if (null != imageList && !"".equals(imageList)) {
                String[] imageListArr = imageList.split("###");
                if (null != imageListArr) {
                    for (int j = 0; j < imageListArr.length; j++) {
                        String[] imageArr = imageListArr[j].trim().split("##");
                        if (imageArr.length >= 7) {
                            String imageName = imageArr[0].trim();
                            if (infoImage.getRelativeFileName().startsWith(imageName)) {
                                coordinate = (("-").equals(imageArr[2].trim())) ? "" : imageArr[2].trim();
                                organNumber = (("-").equals(imageArr[3].trim())) ? "" : imageArr[3].trim();
                                organName = ("-".equals(imageArr[4].trim())) ? "" : imageArr[4].trim();
                                selectedFlag = (imageArr[5].trim() != null && !"".equals(imageArr[5].trim())) ? Integer.valueOf(imageArr[5].trim()).intValue() : 0;
                                recordID = (("-").equals(imageArr[6].trim())) ? "" : imageArr[6].trim();
                            }
                        }
                    }
                }
            }
            infoImage.setMasterdrawManagerID(masterdrawManagerID);
            infoImage.setCoordinate(coordinate);
            infoImage.setOrganNumber(organNumber);
            infoImage.setOrganName(organName);
            infoImage.setRecordID(recordID);
            infoImage.setSelectedFlag(selectedFlag);
            // The stored sort changes only for a selected image that is listed in a non-empty sort
            // list. Otherwise it keeps its previous value.
            if (selectedFlag == 1 && null != imageSortList && !"".equals(imageSortList)) {
                int index = imageIndex(imageSortList.split("#"), infoImage.getRelativeFileName());
                if (index >= 0) {
                    infoImage.setSort(new Long((long) index));
                }
            }
            reportWriteMapper.updateStudyInfoImage(infoImage);
        }
    }

    /**
     * 获取图像在排序列表中的序号，找不到时返回-1
     *
     * @param imageList
     * @param value
     * @return
     */
    private int imageIndex(String[] imageList, String value) {
        // Linear search with case-sensitive exact equality. It returns the first matching index,
        // so duplicates resolve to their earliest position, and -1 when there is no match.
        int result = -1;
        for (int i = 0; i < imageList.length; i++) {
            String imageValue = imageList[i];
            if (imageValue.equals(value)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 报告审核-写入系统日志
     */
    @Override
    public void LogAddOrUpdate(ExamineRegister before, ExamineRegister after, String logMsg, Long examineID) {
        // Log type 1 when only after is given, and type 2 when both are given. When after is null,
        // nothing is logged.
        if ((before == null) && (after != null)) {//添加检查登记
            baseService.addServerLog(1, logMsg, examineID);
        } else if ((before != null) && (after != null)) {//修改检查登记
            baseService.addServerLog(2, logMsg, examineID);
        }
    }

    /**
     * 报告审核-生成日志内容
     */
    @Override
    public String makeLogUpdate(ExamineRegister before, ExamineRegister after) {
        StringBuilder builder = new StringBuilder();

        // Stays "" when both records are null or when only after is null.
        String title = "";

        if ((before == null) && (after != null)) {
            title = "新增检查信息:";
        } else if ((before != null) && (after != null)) {
            title = "修改检查信息检查流水号为" + before.getExamineID() + "的:";
        }
        builder.append(title);

        // The change text comes from LogHelper.generateLogMsg for the two records.
        builder.append(LogHelper.generateLogMsg(before, after));
        // Returns null when nothing was appended after the title. With an empty title,
        // endsWith("") is true for any string, so the result is always null in that case.
        if (builder.toString().endsWith(title)) {
            return null;
        } else {
            return builder.toString();
        }
    }

    @Override
    public List<Map<String, Object>> queryStudyReportView() {
        // Returns the mapper's rows unchanged. Each row is a column-to-value map.
        return reportWriteMapper.queryStudyReportView();
    }
}
