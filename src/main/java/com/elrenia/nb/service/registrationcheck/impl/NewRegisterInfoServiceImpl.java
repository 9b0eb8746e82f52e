/*
 * Backs an examination registration screen: each method gathers data for one page action and
 * returns it in a new HashMap whose keys the page reads. Most methods first take the session
 * user's hospital and department to scope queries. Settings come from department parameters
 * (SysDepPara) or from workstation-local parameters keyed by the user's MAC address, and each
 * falls back to a fixed default when missing. Queries and writes go to the injected registration,
 * body-part and report services. The class-level transaction rolls back on any exception, so a
 * failure after a write in the same call undoes that write.
 */
package com.elrenia.nb.service.registrationcheck.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.WorkProgress;
import com.elrenia.bean.report.PatientInfo;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.nb.service.registrationcheck.NewRegisterInfoService;
import com.elrenia.service.registrationcheck.AfternoonExamineService;
import com.elrenia.service.registrationcheck.DiagBeforeReadyService;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.registrationcheck.RegisterInfoService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.systemmanagement.othersetting.SysExamineBodyPartService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
  * @ClassName: NewRegisterInfoServiceImpl
  * @Description: 注册信息  实现类
  *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class NewRegisterInfoServiceImpl implements NewRegisterInfoService {

    /**
     * Handles most reads and writes of registration records: latest examine time, room and item
     * totals, HIS application lists, patient lookups, the save itself, print lists and sign-in
     * updates.
     */
    @Autowired
    private RegisterInfoService registerInfoService;
    /**
     * Used only by insertReady, to count today's rows in the patient list.
     */
    @Autowired
    private PatientListService patientListService;
    /**
     * Used only by insertReady, to count today's pre-diagnosis preparation rows.
     */
    @Autowired
    private DiagBeforeReadyService diagBeforeReadyService;
    /**
     * Used only by insertReady, to count today's afternoon examination rows.
     */
    @Autowired
    private AfternoonExamineService afternoonExamineService;
    /**
     * Used only by loadExaminePart, to read the body-part tree and the flat list of child parts
     * for one examine type.
     */
    @Autowired
    private SysExamineBodyPartService sysExamineBodyPartService;
    /**
     * Used only by insertOrUpdate, to read the saved record back by examine ID after the write.
     */
    @Autowired
    private ReportWriteService reportWriteService;
    /**
     * Supplies the session user and HTTP session, department and local parameters, dictionary
     * lists, the print and image settings, and the database server log.
     */
    @Autowired
    private BaseService baseService;

    /**
     * matches() must cover the whole string, so "12345" passes but "A123", "-1" and "1.5" fail.
     * Callers reject null and empty input before they use it.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Created here rather than injected. Only appointmentSign uses it, to write a text log entry
     * per signed-in examination.
     */
    private LogUtil logUtil = new LogUtil();
    /**
     * Created here rather than injected. Only getPaymentFlag uses it, to ask the Mirth interface
     * for a payment status.
     */
    private MirthUitl mirthUitl = new MirthUitl();

    /**
     * @Title: insertReady
     * @Description: 对应容器加载需要的数据
     * @param: @return
     * */
    @Override
    public Map<String, Object> insertReady() {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID(); // 获取医院ID
        Long departmentID = sessionUser.getDepartmentID(); // 获取科室ID
        String mac = sessionUser.getMacAddress();
        // These three settings are local parameters looked up with the workstation's MAC address,
        // so two workstations in the same department can see different examine types, patient
        // sources and default rooms.
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        String regExamineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "RegExamineRoom");
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        // The three count queries below read startTime and endTime from this map, which limits
        // them to the current day from 00:00:00 to 23:59:59.
        String date = DateUtil.getDate();
        map.put("startTime", date + " 00:00:00");
        map.put("endTime", date + " 23:59:59");

        // The patient-source setting is a comma-separated list. Spaces are removed before
        // splitting, so "A, B" becomes ["A", "B"]. When the setting is missing the key is still
        // present but holds null.
        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }

        // 获取诊前准备数
        Long diagBeforeReadyCount = diagBeforeReadyService.findPageCount(map);
        // 获取下午检查数
        Long afternoonExamineCount = afternoonExamineService.findPageCount(map);
        // 获取患者列表数
        Long patientListCount = patientListService.findPageCount(map);
        // 获取已填申请单数
        Long applicationFormCount = 0l;

        // Dictionary lists for the form's drop-downs. Some are scoped by hospital only, others by
        // hospital and department. Examine items and examine rooms are also filtered by the
        // workstation's examine type.
        String ruleID = baseService.getRuleSource(hospitalID, departmentID);                                                // 规则
        List<SysDataDic> patientSexList = baseService.getSessionSysDataDicList("Sex");                                      // 性别
        List<SysDataDic> ageUnitList = baseService.getSessionSysDataDicList("AgeUnit");                                    // 年龄单位
        List<SysDepDataDic> patientIdentityList = baseService.findSessionSysDepDataDicList(hospitalID, "PatientIdentity");    // 身份
        List<SysDepDataDic> insuKindList = baseService.findSessionSysDepDataDicList(hospitalID, "InsuKindItem");           // 医保种类
        List<SysDataDic> marriedList = baseService.getSessionSysDataDicList("Married");                                     // 婚姻状况
        List<SysDepDataDic> areaList = baseService.findSessionSysDepDataDicList(hospitalID, "BedArea");                    // 所属院区
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");                      // 保险类型
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineTypeXML); // 检查项目
        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineTypeXML); // 检查机房
        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L); // 检查医生

        List<SysDepDataDic> reqOfficeList = baseService.findSessionSysDepDataDicList(hospitalID, "ReqOffice");                                 // 申请科室
        List<SysDepDataDic> reqDoctorList = baseService.findSessionSysDepDataDicList(hospitalID, "ReqDoctor");                                 // 申请医生
        List<SysDepDataDic> clinicDiagnoseList = baseService.findSessionSysDepDataDicList(hospitalID, "ClinicDiagnosis");                      // 诊断
        List<SysDepDataDic> allergicList = baseService.findSessionSysDepDataDicList(hospitalID, "Allergic");                                   // 变态反应

        // 获取配置-上下午分界时间
        String middleDate = "12:00";
        // Every parameter below follows the same rule: keep the default unless a row exists and
        // its value is usable. With isNotBlank, a value of only spaces keeps the default.
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null && StringUtils.isNotBlank(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        // 获取配置-启用预约
        String enablePrecontract = "0";
        SysDepPara enablePrecontractDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EnablePrecontract");
        if (enablePrecontractDepPara != null && StringUtils.isNotBlank(enablePrecontractDepPara.getParaValue())) {
            enablePrecontract = enablePrecontractDepPara.getParaValue();
        }
        // 获取配置-cop信息查询url
        String DJCOPResultQueryURL = "";
        SysDepPara DJCOPResultQueryURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "DJCOPResultQueryURL");
        if (DJCOPResultQueryURLDepPara != null && StringUtils.isNotBlank(DJCOPResultQueryURLDepPara.getParaValue())) {
            DJCOPResultQueryURL = DJCOPResultQueryURLDepPara.getParaValue();
        }
        // 获取配置-预约登记方式
        String precontractRegisterType = "0";
        SysDepPara precontractRegisterTypeDepPara = baseService.findSysDepPara(hospitalID, departmentID, "PrecontractRegisterType");
        if (precontractRegisterTypeDepPara != null && StringUtils.isNotBlank(precontractRegisterTypeDepPara.getParaValue())) {
            precontractRegisterType = precontractRegisterTypeDepPara.getParaValue();
        }
        // 获取配置-允许检查机房为空
        String allowExamineRoomNull = "1";
        SysDepPara allowExamineRoomNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowExamineRoomNull");
        // This check and the four like it below (IsCleanInputRegiste, HasRequestBill, HasHIS,
        // IsShowCostConfirm) only reject null and "", so a value of only spaces replaces the
        // default here, unlike the isNotBlank checks.
        if (allowExamineRoomNullDepPara != null && allowExamineRoomNullDepPara.getParaValue() != null
                && !"".equals(allowExamineRoomNullDepPara.getParaValue())) {
            allowExamineRoomNull = allowExamineRoomNullDepPara.getParaValue();
        }
        // 获取配置-His ID可为空配置
        String hisIDIsNull = "1";
        SysDepPara hisIDIsNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "HisIDIsNull");
        if (hisIDIsNullDepPara != null && StringUtils.isNotBlank(hisIDIsNullDepPara.getParaValue())) {
            hisIDIsNull = hisIDIsNullDepPara.getParaValue();
        }
        // 获取配置-年龄可为空配置
        String ageIsNull = "1";
        SysDepPara ageNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AgeIsNull");
        if (ageNullDepPara != null && StringUtils.isNotBlank(ageNullDepPara.getParaValue())) {
            ageIsNull = ageNullDepPara.getParaValue();
        }
        // 获取配置-申请医生是否可以为空
        String reqDoctorIsNull = "1";
        SysDepPara reqDoctorIsNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ReqDoctorIsNull");
        if (reqDoctorIsNullDepPara != null && StringUtils.isNotBlank(reqDoctorIsNullDepPara.getParaValue())) {
            reqDoctorIsNull = reqDoctorIsNullDepPara.getParaValue();
        }
        // 获取配置-申请科室是否可以为空
        String reqOfficeIsNull = "1";
        SysDepPara reqOfficeIsNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ReqOfficeIsNull");
        if (reqOfficeIsNullDepPara != null && StringUtils.isNotBlank(reqOfficeIsNullDepPara.getParaValue())) {
            reqOfficeIsNull = reqOfficeIsNullDepPara.getParaValue();
        }
        // 获取配置-临床诊断是否可以为空
        String clinicDiagnoseIsNull = "1";
        SysDepPara clinicDiagnoseIsNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ClinicDiagnoseIsNull");
        if (clinicDiagnoseIsNullDepPara != null && StringUtils.isNotBlank(clinicDiagnoseIsNullDepPara.getParaValue())) {
            clinicDiagnoseIsNull = clinicDiagnoseIsNullDepPara.getParaValue();
        }
        // 获取配置-新增登记完成后清空录入登记信息
        String isCleanInputRegiste = "0";
        SysDepPara isCleanInputRegisteDepPara = baseService.findSysDepPara(hospitalID, departmentID, "IsCleanInputRegiste");
        if (isCleanInputRegisteDepPara != null && isCleanInputRegisteDepPara.getParaValue() != null 
                && !"".equals(isCleanInputRegisteDepPara.getParaValue())) {
            isCleanInputRegiste = isCleanInputRegisteDepPara.getParaValue();
        }      
        // 获取配置-线上申请后发送计费请求配置
        String hasRequestBill = "0";
        SysDepPara hasRequestBillDepPara = baseService.findSysDepPara(hospitalID, departmentID, "HasRequestBill");
        if (hasRequestBillDepPara != null && hasRequestBillDepPara.getParaValue() != null 
                && !"".equals(hasRequestBillDepPara.getParaValue())) {
            hasRequestBill = hasRequestBillDepPara.getParaValue();
        }
        // 获取配置-是否有his系统
        String hasHIS = "1";
        SysDepPara hasHISDepPara = baseService.findSysDepPara(hospitalID, departmentID, "HasHIS");
        if (hasHISDepPara != null && hasHISDepPara.getParaValue() != null 
                && !"".equals(hasHISDepPara.getParaValue())) {
            hasHIS = hasHISDepPara.getParaValue();
        }
        // 如果医院有his系统或者线上申请后发送计费请求，则需要显示计费状态为已计费
        String isRegisteType = "0";
        // The derived flag is "1" when either setting is exactly "1". Because HasHIS defaults to
        // "1", the result is "0" only when HasHIS is set to something other than "1" and
        // HasRequestBill is not "1". The two source values themselves are not returned.
        if (hasHIS.equals("1") || hasRequestBill.equals("1")) {
            isRegisteType = "1";
        }
        // 获取配置-是否显示费用确认
        String isShowCostConfirm = "1";
        SysDepPara isShowCostConfirmDepPara = baseService.findSysDepPara(hospitalID, departmentID, "IsShowCostConfirm");
        if (isShowCostConfirmDepPara != null && isShowCostConfirmDepPara.getParaValue() != null 
                && !"".equals(isShowCostConfirmDepPara.getParaValue())) {
            isShowCostConfirm = isShowCostConfirmDepPara.getParaValue();
        }
        
        
        // Results go into the same map that carried the count filters, so the caller also receives
        // hospitalID, departmentID, examineType, startTime, endTime and registerSource.
        map.put("ruleID", ruleID);
        map.put("isShowCostConfirm", isShowCostConfirm);
        map.put("isRegisteType", isRegisteType);
        map.put("isCleanInputRegiste", isCleanInputRegiste);
        map.put("allowExamineRoomNull", allowExamineRoomNull);
        map.put("precontractRegisterType", precontractRegisterType);
        map.put("enablePrecontract", enablePrecontract);
        map.put("DJCOPResultQueryURL", DJCOPResultQueryURL);
        map.put("diagBeforeReadyCount", diagBeforeReadyCount);
        map.put("afternoonExamineCount", afternoonExamineCount);
        map.put("patientListCount", patientListCount);
        map.put("applicationFormCount", applicationFormCount);
        map.put("patientSexList", patientSexList);
        map.put("ageUnitList", ageUnitList);
        map.put("patientIdentityList", patientIdentityList);
        map.put("insuKindList", insuKindList);
        map.put("marriedList", marriedList);
        map.put("areaList", areaList);
        map.put("stayInsuList", stayInsuList);
        map.put("examineItemList", examineItemList);
        map.put("examineRoomList", examineRoomList);
        map.put("regExamineRoom", regExamineRoomXML);
        map.put("examineDoctorList", examineDoctorList);
        map.put("reqOfficeList", reqOfficeList);
        map.put("reqDoctorList", reqDoctorList);
        map.put("clinicDiagnoseList", clinicDiagnoseList);
        map.put("allergicList", allergicList);
        map.put("middleDate", middleDate);
        map.put("hisIDIsNull", hisIDIsNull);
        map.put("ageIsNull", ageIsNull);
        map.put("reqDoctorIsNull", reqDoctorIsNull);
        map.put("reqOfficeIsNull", reqOfficeIsNull);
        map.put("clinicDiagnoseIsNull", clinicDiagnoseIsNull);
        return map;
    }

    /**
     * @Title: loadExamineDT
     * @Description: 加载检查时间
     * @param examineDate
     * @param: @return
     * */
    @Override
    public Map<String, Object> loadExamineDT(String examineDate) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID(); // 获取医院ID
        Long departmentID = sessionUser.getDepartmentID(); // 获取科室ID
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("examineDate", examineDate);

        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }

        // Returns the latest examine time already booked for the date, or a blank value. A
        // non-blank result must be in "yyyy-MM-dd HH:mm:ss" form, because the else branch below
        // parses it with that pattern.
        String examineDT = registerInfoService.findMaxExamineDT(map);

        // 获取配置-预约间隔
        String registerInterval = "30";
        // The gap in minutes between appointments, default 30. A value that is not a whole number
        // makes Integer.valueOf below throw NumberFormatException, which fails the call.
        SysDepPara registerIntervalDepPara = baseService.findSysDepPara(hospitalID, departmentID, "RegisterInterval");
        if (registerIntervalDepPara != null && registerIntervalDepPara.getParaValue() != null
                && !"".equals(registerIntervalDepPara.getParaValue())) {
            registerInterval = registerIntervalDepPara.getParaValue();
        }

        String precontractDT = "";
        // With no booking yet, the first slot is the daily start time (default "08:00") on today's
        // date. ":00" is appended, so the parameter must be in HH:mm form. With the defaults,
        // examineDT is 08:00:00 and precontractDT is 08:30:00.
        if (StringUtils.isBlank(examineDT)) {
            String everyDayExamineDT = "08:00";
            SysDepPara everyDayExamineDTDepPara = baseService.findSysDepPara(hospitalID, departmentID, "EveryDayExamineDT");
            if (everyDayExamineDTDepPara != null && StringUtils.isNotBlank(everyDayExamineDTDepPara.getParaValue())) {
                everyDayExamineDT = everyDayExamineDTDepPara.getParaValue();
            }
            examineDT = everyDayExamineDT;
            examineDT += ":00";
            precontractDT = DateUtil.dateToString(new Date(DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " "
                    + examineDT, "yyyy-MM-dd HH:mm:ss").getTime() + (Integer.valueOf(registerInterval) * 60 * 1000)), "HH:mm:ss");
        } else {
            // With an existing booking, the next slot is that time plus the interval, and
            // examineDT is reduced to its time part. For example, 14:40:00 with a 30-minute
            // interval gives 15:10:00. Only HH:mm:ss is kept, so 23:50:00 plus 30 minutes gives
            // 00:20:00.
            precontractDT = DateUtil.dateToString(new Date(DateUtil.stringToDate(examineDT, "yyyy-MM-dd HH:mm:ss").getTime()
                    + (Integer.valueOf(registerInterval) * 60 * 1000)), "HH:mm:ss");
            examineDT = DateUtil.dateToString(DateUtil.stringToDate(examineDT, "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss");
        }

        // Both values are returned as HH:mm:ss strings in the same map that holds the query
        // filters.
        map.put("examineDT", examineDT);
        map.put("precontractDT", precontractDT);
        return map;
    }

    /**
     * @Title: loadExaminePart
     * @Description: 查询检查部位
     * @param examineType
     * @param: @return
     * */
    @Override
    public Map<String, Object> loadExaminePart(String examineType) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID(); // 获取医院ID
        Long departmentID = sessionUser.getDepartmentID(); // 获取科室ID

        // 查询部位tree
        List<DJTree> examinePartTree = sysExamineBodyPartService.findTreeByExamineType(hospitalID, departmentID, examineType);
        // Returned next to the tree so the page has the child parts as a flat list as well as
        // nested.
        List<SysExamineBodyPart> childParts = sysExamineBodyPartService.findAllChildExamineBodyPart(hospitalID, departmentID, examineType); // 查询子部位
        // A global charge-confirmation setting, read without the hospital or department IDs that
        // scope the other queries here.
        String isComputaCost = baseService.getIsComputaCost(); // 收费确认
        map.put("examinePartTree", examinePartTree);
        map.put("isComputaCost", isComputaCost);
        map.put("childParts", childParts);

        return map;
    }

    /**
     * @Title: loadExamineRoom
     * @Description: 查询检查机房预约情况
     * @param examineType
     * @param examineItem
     * @param: @return
     * */
    @Override
    public Map<String, Object> loadExamineRoom(String examineType, String examineItem) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID(); // 获取医院ID
        Long departmentID = sessionUser.getDepartmentID(); // 获取科室ID
        String mac = sessionUser.getMacAddress();
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("examineItem", examineItem);
        // The room and item totals below are limited to today's bookings through this 00:00:00 to
        // 23:59:59 window.
        map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 00:00:00");
        map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 23:59:59");

        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }

        // 获取配置-上下午分界时间与当前时间关系
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        // middleDateType is set only when a MiddleDate row exists. Without a row the key is
        // absent, even after noon, while the default "12:00" is still returned as middleDate.
        if (middleDateDepPara != null) {
            if (middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
                middleDate = middleDateDepPara.getParaValue();
            }

            Date timeNow = new Date();
            // The date part of the current time is joined with the boundary and parsed as
            // "yyyy-MM-dd HH:mm", so the parameter must be in HH:mm form. With "12:00", a call at
            // 13:05 sets middleDateType to 1, and a call at 11:59 leaves it unset.
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0, 10) + " " + middleDate, "yyyy-MM-dd HH:mm");

            if (timeNow.getTime() >= middleDateDate.getTime()) {
                map.put("middleDateType", 1); // 当前时间>=上下午分界时间
            }
        }
        // ":00" is appended only after the comparison above, which needs the HH:mm form. The
        // queries below then receive, for example, "12:00:00".
        map.put("middleDate", middleDate + ":00");

        // 当前检查预约记录机房数
        WorkProgress examineRoomObj = registerInfoService.findExamineRoomTotal2(map);
        // 当前检查预约机房项目总数
        WorkProgress examineItemObj = registerInfoService.findExamineItemTotal2(map);
        // 当前检查预约记录各机房人数
        List<WorkProgress> examineRoomList = registerInfoService.findExamineRoomList2(map);

        // The three results are added to the map that also holds the filters and middle-time
        // values used to compute them.
        map.put("examineRoomObj", examineRoomObj);
        map.put("examineItemObj", examineItemObj);
        map.put("examineRoomList", examineRoomList);

        return map;
    }

    /**
     * @Title: patientHisQuery
     * @Description: 申请单查询信息
     * @param queryName
     * @param: @return
     * */
    @Override
    public Map<String, Object> patientHisQuery(String queryName) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("queryName", queryName);

        // Only queryName is passed, so this lookup is not scoped by hospital or department in this
        // method.
        List<ExamineRegister> examineRegisterList = registerInfoService.findMirthList(map); // 从Mirth获取申请单数据
        String mergeHisExamineValue = baseService.getIsMergeHisExamine(); // his合并多检查配置
        String mergeHisExamineCheckBoxValue = baseService.getIsMergeHisExamineCheckBox(); // his合并多检查时勾选配置

        // 存入session，传给页面
        baseService.getSession().setAttribute(baseService.getSessionUser().getLoginName() + "_applicationFormQuery", examineRegisterList);
        // The same list was stored in the HTTP session on the previous line, under the login name
        // plus "_applicationFormQuery". Each user therefore has one slot, and the next query
        // replaces it.
        map.put("examineRegisterList", examineRegisterList);
        map.put("isMergeHisExamine", mergeHisExamineValue);
        map.put("isMergeHisExamineCheckBox", mergeHisExamineCheckBoxValue);

        return map;
    }

    /**
     * @Title: formHisQuery
     * @Description: 查询HIS信息
     * @param hisID
     * @param hisExamineID
     * @param selectHisExamineID
     * @param: @return
     * */
    @Override
    public Map<String, Object> formHisQuery(String hisID, String hisExamineID, String selectHisExamineID) {
        SysUserInfo user = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        map.put("hisID", hisID);
        map.put("hisExamineID", hisExamineID);
        map.put("selectHisExamineID", selectHisExamineID);

        boolean flag = false; // 是否有多条HIS信息

        // More than one ID separated by ";" selects the multi-application path. "A;B" gives two
        // parts, while "A" and "A;" both give one, because split drops trailing empty strings.
        if (StringUtils.isNotBlank(selectHisExamineID)) {
            String[] hisExamineIDArr = selectHisExamineID.split(";");
            if (hisExamineIDArr.length > 1) {
                flag = true;
            }
        }

        ExamineRegister examineRegister = null;
        if (flag) {// 多条检查申请
            // In the multi-application path the body part matched by name only sets the default
            // examine item. The fee is not filled in here.
            examineRegister = registerInfoService.findSessionMore(map);
            // 根据申请信息中的部位，获取对应项目，界面检查项目默认选择
            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(user.getHospitalID(),
                                                                                            user.getDepartmentID(),
                                                                                            examineRegister.getExamineType(),
                                                                                            examineRegister.getExaminePart());
            // The examine item is replaced only when a matching body part exists and its item is
            // not blank. Otherwise the record keeps its own value.
            if (sysExamineBodyPart != null && StringUtils.isNotBlank(sysExamineBodyPart.getExamineItem())) {
                examineRegister.setExamineItem(sysExamineBodyPart.getExamineItem());
            }
        } else { // 一条检查申请
            examineRegister = registerInfoService.findSession(map);
            // 根据申请信息中的部位，获取对应项目，界面检查项目默认选择
            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(user.getHospitalID(),
                                                                                            user.getDepartmentID(),
                                                                                            examineRegister.getExamineType(),
                                                                                            examineRegister.getExaminePart());
            // In the single-application path a matching body part also supplies the fee. It does
            // so only when the record's fee is null or not above zero, so a positive fee from the
            // application is kept.
            if (sysExamineBodyPart != null && StringUtils.isNotBlank(sysExamineBodyPart.getExamineItem())) {
                examineRegister.setExamineItem(sysExamineBodyPart.getExamineItem());
                if (examineRegister.getExamineFees() == null || examineRegister.getExamineFees() <= 0.0) {
                    try {
                        // The body part's fee text is parsed as a double, for example "120.5"
                        // becomes 120.5. Text that cannot be parsed, including null, is caught and
                        // the fee is set to 0.0.
                        examineRegister.setExamineFees(Double.parseDouble(sysExamineBodyPart.getCheckFee()));
                    } catch (Exception e) {
                        examineRegister.setExamineFees(0.0);
                    }
                }
            }
        }
        // The returned map also holds the three IDs received, next to the resolved record.
        map.put("examineRegister", examineRegister);

        return map;
    }

    /**
     *
     * 方法用途: 通过名字获取患者信息<br>
     *
     * @param queryName
     * @return
     */
    @Override
    public Map<String, Object> patientNameQuery(String queryName) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        map.put("queryName", queryName);
        // Patient name searches are limited to the session user's hospital.
        map.put("hospitalID", sessionUser.getHospitalID());

        List<PatientInfo> patientInfoList = registerInfoService.findPatientList(map);
        map.put("patientInfoList", patientInfoList);

        return map;
    }

    /**
     *
     * 方法用途: 通过病人ID获取患者信息<br>
     *
     * @param puid
     * @return
     */
    @Override
    public Map<String, Object> patientInfoQuery(Long puid) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        map.put("puid", puid);
        // The patient ID lookup is also limited to the session user's hospital.
        map.put("hospitalID", sessionUser.getHospitalID());

        PatientInfo patientInfo = registerInfoService.findPatientInfo(map);
        map.put("patientInfo", patientInfo);

        return map;
    }

    /**
     *
     * 方法用途: 通过HIS ID获取患者信息<br>
     *
     * @param hisID
     * @return
     */
    @Override
    public Map<String, Object> patientHisIDQuery(String hisID) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        // A registration object is used only to carry the HIS ID and hospital ID to the existence
        // query. The returned map holds just the patient found, or whatever the query returns when
        // there is none.
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setHisID(hisID);
        examineRegister.setHospitalID(sessionUser.getHospitalID());

        PatientInfo patientInfo = registerInfoService.findPatientIsExisted(examineRegister);
        map.put("patientInfo", patientInfo);

        return map;
    }

    /**
     * @Title: insertOrUpdate
     * @Description: 新增或更新
     * @param examineRegister
     * @param: @return
     * */
    @Override
    public Map<String, Object> insertOrUpdate(ExamineRegister examineRegister) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
        Long hospitalID = sessionUser.getHospitalID();          // 获取医院ID
        Long departmentID = sessionUser.getDepartmentID();      // 获取科室ID

        // 获取配置参数-允许检查机房为空
        String allowExamineRoomNull = "1";
        // A value of "0" makes the examine room required, and the default "1" allows it to be
        // empty. The check runs before any write, so a rejected save changes nothing.
        SysDepPara allowExamineRoomNullDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowExamineRoomNull");
        if (allowExamineRoomNullDepPara != null && StringUtils.isNotBlank(allowExamineRoomNullDepPara.getParaValue())) {
            allowExamineRoomNull = allowExamineRoomNullDepPara.getParaValue();
        }
        // 不允许空时，弹出提示不能为空
        if ("0".equals(allowExamineRoomNull) && StringUtils.isBlank(examineRegister.getExamineRoom())) {
            throw new ControllerException("检查机房不能为空!");
        }

        Map<String, Object> map = Maps.newHashMap();
        // Hospital and department are always overwritten from the session, whatever the caller
        // submitted.
        examineRegister.setHospitalID(hospitalID);
        examineRegister.setDepartmentID(departmentID);

        registerInfoService.insertOrUpdate(examineRegister);  // 新增或更新登记信息
        String mac = sessionUser.getMacAddress(); // 获取mac地址

        // 根据打印策略判断是否需要打印
        String strategyXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "Strategy");
        boolean isPrintFlag = false; // 是否需要打印
        if ("0".equals(strategyXML)) {
            isPrintFlag = true;
        } else if ("1".equals(strategyXML)) {
            if (examineRegister.getStayInsu().equals("0")) { // 普通患者
                isPrintFlag = true;
            }
        } else if ("2".equals(strategyXML)) {
            if (examineRegister.getStayInsu().equals("1")) { // 医保患者
                isPrintFlag = true;
            }
        }

        // 方法公共参数
        String isPrompt = "0";
        // Defaults used when no print is needed or the print settings match neither case below: no
        // prompt, no print, and a success message.
        String isPrint = "0";
        String promptMsg = "操作成功!";

        // 需要打印
        if (isPrintFlag) {
            // 获取配置参数
            String immPrintXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ImmPrint");
            String promptXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "Prompt");

            // 判断检查单是否可被打印，是否打印前提示
            if ("1".equals(immPrintXML) && "0".equals(promptXML)) {
                isPrompt = "0"; // 不提示
                isPrint = "1"; // 打印
                promptMsg = "";
            } else if ("1".equals(immPrintXML) && "1".equals(promptXML)) {
                isPrompt = "1"; // 提示
                isPrint = "0"; // 不打印
                promptMsg = "是否立即打印检查单？";
            }
        }

        String scanTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ScanType");

        // The record is read back after the save, and the image callback, image link and item
        // coordinates are set on this copy rather than on the submitted object.
        ExamineRegister examineRegister2 = reportWriteService.findByExamineID(examineRegister.getExamineID());
        // The callback address is the user's system URL with a fixed report path appended, opened
        // in view mode.
        String callBackURL = sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1"; // 影像回调地址
        String imageURL = baseService.getFileURL(hospitalID, departmentID, 1); // 获取影像链接
        examineRegister2.setCallBackURL(callBackURL);
        examineRegister2.setImageURL(imageURL);
        // Coordinates are looked up per workstation for the submitted examine item.
        examineRegister2.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac,
                                                                                        examineRegister.getExamineItem(), "ItemCoordinates")); // 项目坐标
        // The examine ID comes from the submitted object as it stands after insertOrUpdate, while
        // the record comes from the read-back copy.
        map.put("examineID", examineRegister.getExamineID());
        map.put("examineRegister", examineRegister2);
        map.put("isPrompt", isPrompt);
        map.put("isPrint", isPrint);
        map.put("promptMsg", promptMsg);
        map.put("scanType", scanTypeXML); // 扫描仪类型

        return map;
    }

    /**
     * @Title: printQuery
     * @Description: 打印查询
     * @param number
     * @param: @return
     * */
    @Override
    public Map<String, Object> printQuery(String number) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();
        List<ExamineRegister> examineRegisterList = Lists.newArrayList();
        // Null or empty input skips the query, so the returned map holds only an empty
        // examineRegisterList.
        if (number != null && !"".equals(number)) {
            boolean result = isNumeric(number);

            Long hospitalID = sessionUser.getHospitalID(); // 获取医院ID
            Long departmentID = sessionUser.getDepartmentID(); // 获取科室ID
            String mac = sessionUser.getMacAddress(); // 获取mac地址
            String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType"); // 检查类型

            map.put("hospitalID", hospitalID);
            map.put("departmentID", departmentID);
            map.put("examineType", examineTypeXML);

            // 单号查询
            if (result) {
                map.put("examineID", number);
                map.put("hisID", number);
                map.put("inPatientNo", number);
                map.put("hisExamineID", number);
            } else {
                // 非纯数字时不按检查号查询
                map.put("examineID", null);
                map.put("hisID", number);
                map.put("inPatientNo", number);
                map.put("hisExamineID", number);
            }
            examineRegisterList = registerInfoService.findPrintList(map);
        }
        map.put("examineRegisterList", examineRegisterList);

        return map;
    }

    /**
     * @Title: appointmentSign
     * @Description: 预约签到
     * @param examineID
     * @param: @return
     * */
    @Override
    public Map<String, Object> appointmentSign(String examineID) {
        // Null or empty input fails at once with "暂无数据!", before any query or update.
        if (examineID != null && !"".equals(examineID)) {
            SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

            Map<String, Object> map = Maps.newHashMap();
            Long hospitalID = sessionUser.getHospitalID(); // 获取医院ID
            Long departmentID = sessionUser.getDepartmentID(); // 获取科室ID
            String mac = sessionUser.getMacAddress(); // 获取mac地址
            String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType"); // 检查类型

            map.put("hospitalID", hospitalID);
            map.put("departmentID", departmentID);
            map.put("examineType", examineTypeXML);
            // The print-list query runs with precontract set to "预约", so it searches for records
            // in the appointment state.
            map.put("precontract", "预约");

            // This follows the same numeric rule as printQuery, but without the in-patient number
            // key.
            boolean result = isNumeric(examineID);
            if (result) {
                map.put("examineID", examineID);
                map.put("hisID", examineID);
                map.put("hisExamineID", examineID);
            } else {
                map.put("examineID", null);
                map.put("hisID", examineID);
                map.put("hisExamineID", examineID);
            }

            List<ExamineRegister> examineRegisterList = registerInfoService.findPrintList(map);
            // No match raises "暂无可签到信息" and nothing is updated.
            if (examineRegisterList.size() > 0) {
                for (int i = 0; i < examineRegisterList.size(); i++) {
                    ExamineRegister examineRegister = examineRegisterList.get(i);
                    // The shared map is changed on each pass: precontract becomes "检查" and
                    // examineID becomes the current record's ID before the sign-in update. The
                    // returned map therefore ends up holding the last record's ID.
                    map.put("precontract", "检查");
                    map.put("examineID", examineRegister.getExamineID());

                    // Each matched record is signed in, then logged to its examine text file and
                    // to the server log with type 2. An exception on any record rolls back the
                    // sign-ins already made in this call.
                    registerInfoService.appointmentSign(map);
                    logUtil.writeExamineTxtFile(examineRegister.getExamineID() + "", "预约签到"); // 写入检查日志文件
                    baseService.addServerLog(2, "预约签到", examineRegister.getExamineID()); // 写入数据库日志
                }
            } else {
                throw new ControllerException("暂无可签到信息");
            }

            return map;
        } else {
            throw new ControllerException("暂无数据!");
        }
    }

    /**
     * @Title: getPaymentFlag
     * @Description: 判断计费状态
     * @param hisExamineID
     * @param patientType
     * @param: @return
     * */
    @Override
    public Map<String, Object> getPaymentFlag(String hisExamineID, String patientType) {
        SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

        Map<String, Object> map = Maps.newHashMap();

        // A null or empty HIS examine ID fails with "请选择需要操作的患者!".
        if (hisExamineID != null && !"".equals(hisExamineID)) {
            ExamineRegister examineRegister = new ExamineRegister();
            examineRegister.setHisExamineID(hisExamineID);
            examineRegister.setPatientType(patientType);

            // 获取配置参数
            SysDepPara sysDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "MirthWSURL");

            // Defaults are unpaid with no message. Both are replaced on every path below.
            String paymentsFlag = "0";
            String tipMessge = "";
            // 获取配置信息-申请单数据获取方式
            String hisApplyMethod = baseService.findSysDepParaValue(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "hisApplyMethod");
            // 申请单数据获取方式为1时，直接返回“已收费“
            if ("1".equals(hisApplyMethod)) {
                // When the application data method is "1", the result is always "paid", and Mirth
                // is not called.
                tipMessge = "该患者检查收费状态为“已收费”";
                paymentsFlag = "1";
                map.put("paymentsFlag", paymentsFlag);
                map.put("tipMessge", tipMessge);
                return map;
            }

            // 通过Mirth获取缴费状态
            paymentsFlag = mirthUitl.getPaymentFlag(sysDepPara, examineRegister, sessionUser);
            // Only an exact "1" from Mirth counts as paid. Blank, null or any other value, for
            // example "2", is turned into "0" with the unpaid message.
            if (StringUtils.isBlank(paymentsFlag)) {
                paymentsFlag = "0";
                tipMessge = "该患者检查收费状态为“未收费”";
            } else {
                if ("1".equals(paymentsFlag)) {
                    tipMessge = "该患者检查收费状态为“已收费”";
                } else {
                    paymentsFlag = "0";
                    tipMessge = "该患者检查收费状态为“未收费”";
                }
            }

            map.put("paymentsFlag", paymentsFlag);
            map.put("tipMessge", tipMessge);

            return map;
        } else {
            throw new ControllerException("请选择需要操作的患者!");
        }
    }

    /**
     * @Title: isNumeric
     * @Description: 判断是否为数字
     * @param value
     * @param: @return
     * */
    public boolean isNumeric(String value) {
        // For example, "123" matches. "12a" and "1.5" do not, because matches() must cover the
        // whole input.
        Matcher matcher = NUMBER_PATTERN.matcher(value);

        if (!(matcher.matches())) {
            return false;
        }
        return true;
    }

}
