/*
 * Backs a report-audit screen. It loads filter lists and department settings, builds the query
 * maps behind the patient list and next-patient lookup, and moves one examination report through
 * locking, saving, signing and return-for-rewrite. Most reads go through BaseService, which
 * supplies the session user, per-department parameters (SysDepPara, each with a hard-coded default
 * when the row or its value is missing) and dictionaries. Save and sign paths first clean the rich
 * text, validate, then lock the report through confirmByObject or confirmByObject2 before
 * persisting through ReportAuditService and writing a change log. When BaseService.getMirth()
 * returns 1 and the report carries a HIS exam ID, an external status endpoint is called through
 * MirthUitl. The class-level transaction rolls back database writes on any exception, but
 * text-file logs and HTTP calls already made are not undone.
 */
package com.elrenia.nb.service.reportaudit.impl;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.pay.DJPay;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.sys.RisReportCAHistory;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.eunm.CaStateEnum;
import com.elrenia.eunm.ProcessEnum;
import com.elrenia.nb.service.reportaudit.NewReportAuditService;
import com.elrenia.service.reportaudit.ReportAuditService;
import com.elrenia.service.reportwrite.ReportInfoAssistService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysColumnsService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.PayException;
import com.elrenia.util.DJPayUtil;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.LogHelper;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.webServiceBJCA.WebServiceCAUtil;
import com.google.common.base.VerifyException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import feign.codec.EncodeException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Base64;

/**
 * 报告审核service
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportAuditServiceImpl implements NewReportAuditService {

    /**
     * Does the audit-side reads and writes: patient queries, next-patient lookup, lock updates
     * through updateConfirm, report saves, signing, return-for-rewrite and change-log rows.
     * saveReport, previewSaveReport and signing use its findByExamineID to load the stored
     * register. retrunWrite, confirmOK and signing load it through reportWriteService instead.
     */
    @Autowired
    private ReportAuditService reportAuditService; //报告审核service
    /**
     * Used here to load a register by ID, to fetch the image and biopsy-label strings shown on the
     * audit form, to reset the publish time after signing, to look up an existing exceptional
     * report and to store the CA signing history row.
     */
    @Autowired
    private ReportWriteService reportWriteService; //报告书写service
    /**
     * Stores ReportInfoAssist rows. The lock helpers create or update one when the report's
     * hospital or department differs from the session user's assist hospital and department. The
     * same row is read back to decide whether another assisting auditor already holds the report.
     */
    @Autowired
    private ReportInfoAssistService reportInfoAssistService; //报告协助service
    @Autowired
    private SysColumnsService sysColumnsService; //系统字段service
    @Autowired
    private BaseService baseService; //通用service
    @Autowired
    private SysUserInfoService sysUserInfoService; //用户信息service
    /**
     * Bound from the property pay.state and false when the property is absent. While false, pay()
     * returns before touching DJPay, so signing never calls DJPayUtil.
     */
    @Value(value = "${pay.state:false}")
    private boolean payState;
    /**
     * Created once per service instance rather than injected. The bean carries no scope
     * annotation, so it is a singleton and concurrent requests share these two helpers.
     */
    private LogUtil logUtil = new LogUtil();
    private MirthUitl mirthUitl = new MirthUitl();

    /**
     * 获取初始化数据
     *
     * @return
     */
    @Override
    public Map<String, Object> loadReady() {
        // Builds the screen's first load from the session user's own hospital and department, not
        // from any assist hospital. Every parameter lookup below keeps its default when the row is
        // missing or its value is empty.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID(); //用户所在医院
        Long departmentID = sessionUser.getDepartmentID(); //用户所在科室
        Map<String, Object> map = Maps.newHashMap();
        String reportItem = "检查所见,检查诊断,术后医嘱";//项目内容
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");//时间类型
        List<SysHospitalManager> sysHospitalManagerList = baseService.findAssistHospital(sessionUser); //协助医院
        SysDepPara sysDepPara; //参数
        // Default "0". signing, saveReport and previewSaveReport read the same AllowRepeatAudit
        // parameter, and "0" there makes them reject a report whose state is already 190 or above.
        String allowRepeatAudit = "0";//可重复审核
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowRepeatAudit");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                allowRepeatAudit = sysDepPara.getParaValue();
        }

        //审核时全盘
        String auditAllReport = "0";
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AuditAllReport");
        if (sysDepPara != null){
            if(sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                auditAllReport = sysDepPara.getParaValue();
        }
        //默认显示图片
        String selectedImage = "1";
        // These last two parameters are checked with isNotBlank, so a whitespace-only value keeps
        // the default "1". The two checks above only skip null and "", so a value of "  " would be
        // passed through as is.
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "SelectedImage");
        if(sysDepPara!=null){
            if(StringUtils.isNotBlank(sysDepPara.getParaValue()))
                selectedImage = sysDepPara.getParaValue();
        }
        //图片放大模式
        String imageAmplificeMode = "1";
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ImageAmplificeMode");
        if (sysDepPara != null) {
            if (StringUtils.isNotBlank(sysDepPara.getParaValue()))
                imageAmplificeMode = sysDepPara.getParaValue();
        }
        map.put("allowRepeatAudit", allowRepeatAudit);
        map.put("auditAllReport", auditAllReport);
        map.put("reportItem", reportItem);
        map.put("timeTypeList", timeTypeList);
        map.put("selectedImage", selectedImage);
        map.put("imageAmplificeMode", imageAmplificeMode);
        map.put("sysHospitalManagerList", sysHospitalManagerList);
        map.put("hospitalID", hospitalID);
        // Column metadata for the report grid, taken from SysColumnsService with no hospital or
        // department argument.
        map.put("sysColumns", this.sysColumnsService.getReportSysColumns());//字段属性
        return map;
    }

    /**
     * 加载科室
     *
     * @param hospitalID
     * @return
     */
    @Override
    public Map<String, Object> loadDepartment(String hospitalID) {
        // The assist hospital and department lists are narrowed by the requested hospitalID
        // string. The hospitalID and departmentID put into the map are the session user's own
        // values, not the requested ones, so the client can preselect the user's defaults.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long curHospitalID = sessionUser.getHospitalID(); //当前用户医院
        Long curDepartmentID = sessionUser.getDepartmentID();//当前用户科室
        List<SysHospitalManager> sysHospitalManagerList = baseService.findAssistHospital(sessionUser, hospitalID);//辅助医院
        List<SysDepartmentManager> sysDepartmentManagerList = baseService.findAssistDepartmentID(sessionUser, hospitalID);//辅助科室
        map.put("sysHospitalManagerList", sysHospitalManagerList);
        map.put("sysDepartmentManagerList", sysDepartmentManagerList);
        map.put("hospitalID", curHospitalID);
        map.put("departmentID", curDepartmentID);
        return map;
    }

    /**
     * 加载其他项目
     *
     * @param hospitalID
     * @param departmentID
     * @return
     */
    @Override
    public Map<String, Object> loadDeptOtherItem(String hospitalID, String departmentID) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long curHospitalID = sessionUser.getHospitalID(); //当前用户医院
        Long curDepartmentID = sessionUser.getDepartmentID();//当前用户科室
        String mac = sessionUser.getMacAddress();
        List<SysHospitalManager> sysHospitalManagerList = baseService.findAssistHospital(sessionUser, hospitalID);//辅助医院
        List<SysDepartmentManager> sysDepartmentManagerList = baseService.findAssistDepartmentIDByDept(sessionUser, departmentID);//辅助科室
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(sysHospitalManagerList, sysDepartmentManagerList, "ExamineType");//检查类型
        // The default examination type is a local parameter keyed by the session user's MAC
        // address as well as hospital and department, so two workstations in the same department
        // can default to different types.
        String examineType = baseService.getSysLocalParam(curHospitalID, curDepartmentID, mac,"ExamineType");
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(sysHospitalManagerList, sysDepartmentManagerList, "SickType");//住院病休
        // The numeric codes 5, 2 and 6 pick the doctor lists that the inline comments label as
        // examining, writing and auditing doctors. Each list covers every selected assist hospital
        // and department, not only the user's own.
        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(sysHospitalManagerList, sysDepartmentManagerList, 5L);//检查医生
        List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(sysHospitalManagerList, sysDepartmentManagerList, 2L);//书写医生
        List<SysUserInfo> auditDoctorList = baseService.getAssistDoctorList(sysHospitalManagerList, sysDepartmentManagerList, 6L);//审核医生
        List<SysDepDataDic> markupItemList = Lists.newArrayList();//附加项目
        // Markup items are loaded only when both hospitalID and departmentID are non-blank.
        // Otherwise the key still holds an empty list, never null, so the client can iterate it
        // without a check.
        if (StringUtils.isNotBlank(hospitalID) && StringUtils.isNotBlank(departmentID)) {
            markupItemList = baseService.findSessionSysDepDataDicList(sysHospitalManagerList, sysDepartmentManagerList, "MarkupItem");
        }
        map.put("sysHospitalManagerList", sysHospitalManagerList);
        map.put("sysDepartmentManagerList", sysDepartmentManagerList);
        map.put("examineTypeList", examineTypeList);
        map.put("markupItemList", markupItemList);
        map.put("stayInsuList", stayInsuList);
        map.put("examineDoctorList", examineDoctorList);
        map.put("writeDoctorList", writeDoctorList);
        map.put("auditDoctorList", auditDoctorList);
        map.put("examineType",examineType);
        map.put("hospitalID", curHospitalID);
        map.put("departmentID", curDepartmentID);
        return map;
    }

    /**
     * 加载更多项目
     *
     * @param hospitalID
     * @param departmetID
     * @param examineType
     * @return
     */
    @Override
    public Map<String, Object> loadOtherItem(String hospitalID, String departmetID, String examineType) {
        // Returns examination rooms and items for a set of hospitals and departments under one
        // examination type. Both lists start empty and are returned empty unless all three inputs
        // are non-empty.
        Map<String, Object> map = Maps.newHashMap();
        List<SysDepDataDic> examineRoomList = Lists.newArrayList(); //检查室
        List<SysDepDataDic> examineItemList = Lists.newArrayList(); //检查项目
        List<String> roomStrList = Lists.newArrayList();
        List<String> itemStrList = Lists.newArrayList();
        if (hospitalID != null && !"".equals(hospitalID) && departmetID != null && !"".equals(departmetID) && examineType != null && !"".equals(examineType)) {
            // Spaces are stripped before splitting, so "1, 2" becomes ["1", "2"]. A part that is
            // not a number makes Long.valueOf throw NumberFormatException, which ends the call
            // with no map.
            String hospitalIDArr[] = hospitalID.replace(" ", "").split(",");
            String departmetIDArr[] = departmetID.replace(" ", "").split(",");

            // Every hospital ID is paired with every department ID. Hospitals "1,2" with
            // department "3" query the pairs (1,3) and (2,3). Rooms and items are kept unique by
            // value name across all pairs, and the first record seen wins: a room named R under
            // both pairs appears once, as the record from (1,3).
            for (int i = 0; i < hospitalIDArr.length; i++) {
                String hvalue = hospitalIDArr[i];
                for (int j = 0; j < departmetIDArr.length; j++) {
                    String dvalue = departmetIDArr[j];
                    List<SysDepDataDic> roomList = baseService.findSessionSysDepDataDicList(Long.valueOf(hvalue), Long.valueOf(dvalue), "ExamineRoom", examineType);
                    for (SysDepDataDic dataDic : roomList) {
                        // roomStrList and itemStrList exist only to remember the names already
                        // taken. The List.contains lookup is linear, which fits dictionary-sized
                        // lists.
                        if (!roomStrList.contains(dataDic.getDepDataDicValueName())) {
                            examineRoomList.add(dataDic);
                            roomStrList.add(dataDic.getDepDataDicValueName());
                        }
                    }

                    List<SysDepDataDic> itemList = baseService.findSessionSysDepDataDicList(Long.valueOf(hvalue), Long.valueOf(dvalue), "ExamineItem", examineType);
                    for (SysDepDataDic dataDic : itemList) {
                        if (!itemStrList.contains(dataDic.getDepDataDicValueName())) {
                            examineItemList.add(dataDic);
                            itemStrList.add(dataDic.getDepDataDicValueName());
                        }
                    }
                }
            }
        }
        map.put("examineRoomList", examineRoomList);
        map.put("examineItemList", examineItemList);
        return map;
    }

    /**
     * 获取病人列表
     *
     * @param isOpenAssist 是否开启辅助
     * @param hospitalIDArr
     * @param departmentIDArr
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param hisID
     * @param patientID
     * @param patientName
     * @param examineID
     * @param stayInsu 住院病休
     * @param examineRoom 检查室
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param timeType
     * @param examineDoctor 检查医生
     * @param writerDoctor 书写医生
     * @param auditDoctor 审核医生
     * @param state
     * @param markupItem 附加项目
     * @return
     */
    @Override
    public Map<String, Object> patientList(String isOpenAssist, String hospitalIDArr, String departmentIDArr,
                                           String examineType, String examineItem,
                                           String hisID, String patientID, String patientName, String examineID, String stayInsu,
                                           String examineRoom, String startTime, String endTime, String timeType, String examineDoctor,
                                           String writerDoctor, String auditDoctor,String state,String markupItem) {

        // The same map is both the query parameter for findPatientList and the return value. The
        // caller therefore gets every normalised filter echoed back next to patientList and
        // totalCount.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        map.put("userHospitalID", sessionUser.getHospitalID()); //用户所属医院
        map.put("userDepartmentID", sessionUser.getDepartmentID()); //用户所属科室
        map.put("hisID", hisID);
        map.put("patientID", patientID);
        map.put("patientName", patientName);
        map.put("examineID", examineID);
        map.put("timeType", timeType);
        map.put("examineDoctor", examineDoctor);
        map.put("writerDoctor", writerDoctor);
        map.put("auditDoctor", auditDoctor);
        // If either bound is blank, both are replaced with today's full day, "yyyy-MM-dd 00:00:00"
        // to "yyyy-MM-dd 23:59:59". A caller cannot filter on one bound alone. nextExamine uses a
        // different default without the time part.
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
            map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 00:00:00");
            map.put("endTime",DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 23:59:59");
        } else {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
        }
        map.put("isOpenAssist", isOpenAssist);
        // Each multi-value filter is either null or a String array split on commas after removing
        // spaces. "3, 5" becomes ["3", "5"], so the query receives arrays rather than comma
        // strings.
        if (StringUtils.isBlank(hospitalIDArr)) {
            map.put("hospitalID", null);
        } else {
            map.put("hospitalID", hospitalIDArr.replace(" ", "").split(","));
        }

        // When no departments are given but hospitals are, the department list is filled from
        // every assist department of those hospitals, so selecting only a hospital searches all of
        // its reachable departments. With neither given, both keys stay null.
        if (departmentIDArr == null || "".equals(departmentIDArr)) {
            if (hospitalIDArr != null && !"".equals(hospitalIDArr)) {
                map.put("departmentID", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
            } else {
                map.put("departmentID", null);
            }
        } else {
            map.put("departmentID", departmentIDArr.replace(" ", "").split(","));
        }
        map.put("examineType", examineType);
        if (examineItem == null || "".equals(examineItem)) {
            map.put("examineItem", null);
        } else {
            map.put("examineItem", examineItem.replace(" ", "").split(","));
        }
        // Unlike the other list filters, a blank markupItem is passed through unchanged, so the
        // query may receive an empty string where the other keys would receive null.
        if(markupItem!=null && !"".equals(markupItem))
            map.put("markupItem", markupItem.replace(" ", "").split(","));
        else
            map.put("markupItem", markupItem);
        if (stayInsu == null || "".equals(stayInsu)) {
            map.put("stayInsu", null);
        } else {
            map.put("stayInsu", stayInsu.replace(" ", "").split(","));
        }
        if (examineRoom == null || "".equals(examineRoom)) {
            map.put("examineRoom", null);
        } else {
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        }
        if (state == null || "".equals(state)) {
            map.put("state", null);
        } else {
            map.put("state", state.replace(" ", "").split(","));
        }

        //=================================中班下班==================================
        String middleDate = "12:00"; //中班时间：12:00
        // The midday cut-off is compared only when the MiddleDate parameter row exists. With no
        // row, middleDate stays "12:00" and is still put in the map, but middleDateType is never
        // set.
        SysDepPara sysDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "MiddleDate");
        if(sysDepPara!=null){
            if(sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                middleDate = sysDepPara.getParaValue();
            Date timeNow = new Date(); //当前时间
            // The first ten characters of the current date string are joined with the configured
            // "HH:mm". With "12:00" configured and the clock at 13:05, now is at or after today's
            // 12:00, so middleDateType becomes 1. At 11:59 the key stays absent.
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0, 10)+" "+middleDate, "yyyy-MM-dd HH:mm");
            if(timeNow.getTime()>=middleDateDate.getTime()){
                map.put("middleDateType",1);
            }
        }
        map.put("middleDate",middleDate);
        //=================================中班下班==================================
        List<ExamineRegister> patientList = reportAuditService.findPatientList(map);
        map.put("patientList", patientList);
        map.put("totalCount", patientList.size());
        return map;
    }

    /**
     * 报告审核
     * @param examineID
     * @return
     */
    @Override
    public Map<String, Object> reportAudit(Long examineID) {
        // Opens one report for audit. It rejects reports still being written, works out whether
        // another auditor holds the lock and whether this user may unlock, and then gathers the
        // register, dictionaries and labels the audit form needs.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID(); //当前用户所属医院
        String username = sessionUser.getUserName(); //用户名
        Long departmentID = sessionUser.getDepartmentID(); //当前用户所属科室
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        Map<String, Object> map = Maps.newHashMap();

        // A null or 0 ID is rejected before any lookup with the message asking the user to choose
        // a patient.
        if (examineID == null || examineID == 0L) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportAuditService.findByExamineID(examineID);
        Integer state = examineRegister.getState();
        String examineType = examineRegister.getExamineType();
        //工作状态小于170，报告正在书写中，不能进行操作
        if (state < 170) {
            throw new ControllerException("该患者报告正在书写中，不能进行操作!");
        }

        String isConfirmWindow = "0";//是否有确定窗口
        String isUnLock = "0"; //是否可以解锁
        String tipMessage = "";
        String tipMessage2 = "";

        // The report counts as local when its hospital and department both equal the session
        // user's assist hospital and department. In that case the register's own audit doctor
        // decides the lock. Otherwise the ReportInfoAssist row decides.
        if (examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
            boolean flag = true;
            // The stored audit doctor is compared with the session user's user name. When it is
            // set and differs, the tip names that doctor and isConfirmWindow becomes "1" so the
            // client can ask before taking over. An empty audit doctor means no lock conflict.
            if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
                if("1".equals("1")){
                    if (!examineRegister.getAuditDoctor().equals(sessionUser.getUserName())) {
                        flag = false;
                    }
                }else {
                    if (!examineRegister.getAuditDoctor().equals(sessionUser.getLoginName())) {
                        flag = false;
                    }
                }
            }

            if (!flag) {
                String auditDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor());
                tipMessage = "该报告审核医生为“" + auditDoctorName + "”，是否立即解锁？";
                isConfirmWindow = "1";
            }

            // In both branches the unlock flag comes only from whether the user holds the right
            // with ID 7. It is independent of the conflict above, so a user may see the takeover
            // prompt but get isUnLock "0" with tipMessage2 set.
            boolean result = baseService.IsExistedRightByID(7L);
            if (result) {
                isUnLock = "1";
            } else {
                isUnLock = "0";
                tipMessage2 = "暂无解锁权限!";
            }
        } else {
            // For a report owned elsewhere, the conflict check needs an assist row with hospital,
            // department and a non-empty assist audit doctor. Any mismatch in hospital, department
            // or user name raises the takeover prompt. A missing or incomplete row means no
            // prompt.
            ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
            if (reportInfoAssist != null && reportInfoAssist.getaAHospitalID() != null && reportInfoAssist.getaADepartmentID() != null && reportInfoAssist.getAssistAuditDoctor() != null && !"".equals(reportInfoAssist.getAssistAuditDoctor())) {
                if ("1".equals("1")) {
                    if (assistHospitalID.longValue() != reportInfoAssist.getaAHospitalID().longValue() || assistDepartmentID.longValue() != reportInfoAssist.getaADepartmentID().longValue() || !sessionUser.getUserName().equals(reportInfoAssist.getAssistAuditDoctor())) {
                        String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), reportInfoAssist.getAssistAuditDoctor());
                        isConfirmWindow = "1";
                        tipMessage = "该报告协助审核医生为“" + examineDoctorName + "”，是否立即解锁？";
                    }
                } else {
                    if (assistHospitalID.longValue() != reportInfoAssist.getaAHospitalID().longValue() || assistDepartmentID.longValue() != reportInfoAssist.getaADepartmentID().longValue() || !sessionUser.getLoginName().equals(reportInfoAssist.getAssistAuditDoctor())) {
                        String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), reportInfoAssist.getAssistAuditDoctor());
                        isConfirmWindow = "1";
                        tipMessage = "该报告协助审核医生为“" + examineDoctorName + "”，是否立即解锁？";

                    }
                }
            }
            boolean result = baseService.IsExistedRightByID(7L);
            if (result) {
                isUnLock = "1";
            } else {
                isUnLock = "0";
                tipMessage2 = "暂无解锁权限!";
            }
        }
        map.put("isConfirmWindow", isConfirmWindow);
        map.put("tipMessage", tipMessage);
        map.put("isUnLock", isUnLock);
        map.put("tipMessage2", tipMessage2);

        /*项目内容*/
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineType, examineRegister.getExamineItem());
        /*病理号*/
        String biopsylabelList = reportWriteService.findStudyInfoBiopsylabelString(examineID);//组合病理号
        examineRegister.setBiopsylabelList(biopsylabelList);
        // 图像
        String imageList = reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID());
        examineRegister.setImageList(imageList);
        /*是否有病理*/
        String isHasPathology = baseService.getIsHasPathology();
        //历史记录报告数量
        examineRegister.setHistoryCount(this.baseService.getHistoryCount(examineRegister));
        /*公共字典*/
        List<SysDataDic> patientSexList = baseService.getSessionSysDataDicList("Sex");
        List<SysDataDic> ageUnitList = baseService.getSessionSysDataDicList("AgeUnit");
        /*科室字典*/
        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), 5L);
        String examineDoctorText = "检查医生";
        SysDepPara examineDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "ExamineDoctor");
        if (examineDoctorCost != null) {
            if (examineDoctorCost.getParaValue() != null && !"".equals(examineDoctorCost.getParaValue()))
                examineDoctorText = examineDoctorCost.getParaValue();
        }
        List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), 2L);
        String writeDoctorText = "书写医生";
        SysDepPara writeDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "WriterDoctor");
        if (writeDoctorCost != null) {
            if (writeDoctorCost.getParaValue() != null && !"".equals(writeDoctorCost.getParaValue()))
                writeDoctorText = writeDoctorCost.getParaValue();
        }
        List<SysUserInfo> auditDoctorList = baseService.getAssistDoctorList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), 6L);
        String auditDoctorText = "审核医生";
        SysDepPara auditDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "AuditDoctor");
        if (auditDoctorCost != null) {
            if (auditDoctorCost.getParaValue() != null && !"".equals(auditDoctorCost.getParaValue()))
                auditDoctorText = auditDoctorCost.getParaValue();
        }

        String showAuditDoctor = "0";//显示审核医生
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "ShowAuditDoctor");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                showAuditDoctor = sysDepPara.getParaValue();
        }
        // A blank audit doctor is filled with the session user's name only after the lock check
        // above. It pre-fills the form without affecting tipMessage. Nothing is written to the
        // database here.
        if (StringUtils.isBlank(examineRegister.getAuditDoctor()))
            examineRegister.setAuditDoctor(username);
        /*是否允许阴阳性为空*/
        String masculinehp = "0";
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowMasculineHPNull");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                masculinehp = sysDepPara.getParaValue();
        }
        //检查所见是否允许为空
        String findings = "0";
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowFindingsNull");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                findings = sysDepPara.getParaValue();
        }
        //检查诊断是否允许为空
        String diagnosis = "0";
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowDiagnosisNull");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                diagnosis = sysDepPara.getParaValue();
        }
        List<SysDataDic> isMasculineList = baseService.getSessionSysDataDicList("Masculine"); // 阴阳性
        List<SysDepDataDic> hpValueList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "HPValue");//HP值
        List<SysDepDataDic> caseTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");//样本类型
        List<SysDepDataDic> reportTitleList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ReportTitle");//报告抬头
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);//检查项目
        List<SysDepDataDic> markupItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "MarkupItem");//附加项目
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineType);//设备
        // The biopsy-label dictionary is filtered by examination item, while the examination item
        // and modality lists are filtered by examination type. The unit list uses the report's own
        // hospital, department and type rather than the session user's.
        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());//病理表位
        List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());//病理单位

        //图像路径
        String imageURL = baseService.getFileURL(hospitalID, departmentID, 1);
        String imageViewURL = baseService.getFileURL(hospitalID, departmentID, 2);
        examineRegister.setImageURL(imageURL);
        examineRegister.setImageViewURL(imageViewURL);

        map.put("findings", findings);
        map.put("diagnosis", diagnosis);
        map.put("masculinehp", masculinehp);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("markupItemList", markupItemList);
        map.put("examineRegister", examineRegister);
        map.put("patientSexList", patientSexList);
        map.put("ageUnitList", ageUnitList);
        map.put("examineDoctorList", examineDoctorList);
        map.put("writeDoctorList", writeDoctorList);
        map.put("auditDoctorList", auditDoctorList);
        map.put("examineDoctorText", examineDoctorText);
        map.put("writeDoctorText", writeDoctorText);
        map.put("auditDoctorText", auditDoctorText);
        map.put("isMasculineList", isMasculineList);
        map.put("hpValueList", hpValueList);
        map.put("caseTypeList", caseTypeList);
        map.put("reportTitleList", reportTitleList);
        map.put("examineItemList", examineItemList);
        map.put("examineModalityList", examineModalityList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("showAuditDoctor", showAuditDoctor);
        return map;
    }

    /**
     * 锁定报告并记录审核医生
     *
     * @param examineID
     */
    @Override
    public void confirmOK(Long examineID) {
        // Locks a report from the client without validation, logging or status notification. The
        // update object carries only lock flag 1, the examine ID, the unchanged state, the audit
        // doctor and its ID, and a fresh audit start time. Outside states 170 and 175 the session
        // user becomes the audit doctor. In those two states the stored doctor is kept and only
        // the lock flag and start time are refreshed.
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        if (!((oldExamineRegister.getState() == 170) || (oldExamineRegister.getState() == 175))) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            examineRegister.setReportLockFlag(1); //锁定
            examineRegister.setExamineID(oldExamineRegister.getExamineID());
            examineRegister.setState(oldExamineRegister.getState());
            if ("1".equals("1")) {
                examineRegister.setAuditDoctor(sessionUser.getUserName());
            } else {
                examineRegister.setAuditDoctor(sessionUser.getLoginName());
            }
            examineRegister.setAuditDoctorID(sessionUser.getJobNumber());
            examineRegister.setAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            this.reportAuditService.updateConfirm(examineRegister);
        } else {
            examineRegister.setReportLockFlag(1); //锁定
            examineRegister.setExamineID(oldExamineRegister.getExamineID());
            examineRegister.setState(oldExamineRegister.getState());
            examineRegister.setAuditDoctor(oldExamineRegister.getAuditDoctor());
            examineRegister.setAuditDoctorID(oldExamineRegister.getAuditDoctorID());
            examineRegister.setAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            this.reportAuditService.updateConfirm(examineRegister);

        }
    }

    /**
     * 保存报告
     *
     * @param request
     * @param examineRegister 登记信息实体
     */
    @Override
    public void saveReport(HttpServletRequest request, ExamineRegister examineRegister) {
        /*清理富文本格式*/
        this.ObjectToUTF8(examineRegister);
        // Saves audit edits without signing. Text is cleaned first, so the findings, diagnosis and
        // advice that reach the database are plain text with line breaks.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // A null or 0 examine ID is rejected before anything is loaded.
        if (examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0L) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportAuditService.findByExamineID(examineRegister.getExamineID());
        // For a report at state 190 or above, the in-memory copy is set to 180 before the repeat
        // check. When AllowRepeatAudit permits, confirmByObject then sees 180 rather than 170 or
        // 175. It takes its first branch, writing state 180 with the session user as audit doctor.
        // When the parameter is "0", the method throws before any write.
        if (oldExamineRegister.getState() >= 190) {
            String allowRepeatAudit = "0";
            SysDepPara allowRepeatAuditDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowRepeatAudit");
            if (allowRepeatAuditDepPara != null) {
                if (allowRepeatAuditDepPara.getParaValue() != null && !"".equals(allowRepeatAuditDepPara.getParaValue()))
                    allowRepeatAudit = allowRepeatAuditDepPara.getParaValue();
            }

            oldExamineRegister.setState(180);
            if (allowRepeatAudit.equals("0"))
                throw new ControllerException("该患者报告已审核，请勿重复审核!");

        }
        //是否允许阴阳性为空
        String masculinehp = "0";
        // One parameter, AllowMasculineHPNull, governs both the positive/negative check for US
        // reports and the HP value check for ES reports. Its default "0" makes both fields
        // mandatory.
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowMasculineHPNull");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                masculinehp = sysDepPara.getParaValue();
        }

        // Validation uses the stored examination type, not the submitted one. For example, an ES
        // report submitted with an empty HP value and the parameter at "0" throws before any
        // write. Other types skip both checks. Only once validation passes does the method lock,
        // save the report and store its items, in that order.
        if ("US".equals(oldExamineRegister.getExamineType())) {
            if ((examineRegister.getIsMasculine() == null || "".equals(examineRegister.getIsMasculine()))){
                if (masculinehp.equals("0")) {
                    throw new ControllerException("阴阳性不能为空!");
                }
            }
        } else if ("ES".equals(oldExamineRegister.getExamineType())) {
            if (examineRegister.getHPValue() == null || "".equals(examineRegister.getHPValue())){
                if (masculinehp.equals("0")) {
                    throw new ControllerException("HP值不能为空!");
                }
            }
        }

        //1、confirm
        confirmByObject(oldExamineRegister);
        //2、保存报告
        reportAuditService.saveReport(examineRegister);
        //3、保存所作项目
        this.reportAuditService.inserStudyInfoImage2(examineRegister);
    }

    /**
     * 报告预览保存
     *
     * @param examineRegister 登记信息实体
     */
    @Override
    public void previewSaveReport(ExamineRegister examineRegister) {
        /*清理富文本格式*/

        this.ObjectToUTF8(examineRegister);

        // Same validation as saveReport, but the in-memory state is left alone and locking goes
        // through confirmByObject2. That helper keeps states 170 and 175 instead of moving them to
        // 180. The method also writes its own change log at the end.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        if (examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0L) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        // A report at state 190 or above is rejected here unless AllowRepeatAudit holds a non-"0"
        // value. No state is rewritten before the check.
        ExamineRegister oldExamineRegister = reportAuditService.findByExamineID(examineRegister.getExamineID());
        if (oldExamineRegister.getState() >= 190) {
            String allowRepeatAudit = "0";
            SysDepPara allowRepeatAuditDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowRepeatAudit");
            if (allowRepeatAuditDepPara != null) {
                if (allowRepeatAuditDepPara.getParaValue() != null && !"".equals(allowRepeatAuditDepPara.getParaValue()))
                    allowRepeatAudit = allowRepeatAuditDepPara.getParaValue();
            }
            if (allowRepeatAudit.equals("0"))
                throw new ControllerException("该患者报告已审核，请勿重复审核!");

        }

        /*是否允许阴阳性为空*/
        String masculinehp = "0";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowMasculineHPNull");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                masculinehp = sysDepPara.getParaValue();
        }

        // The type checks match saveReport: US needs a positive/negative value and ES needs an HP
        // value, unless AllowMasculineHPNull is set to something other than "0".
        if ("US".equals(oldExamineRegister.getExamineType())) {
            if (examineRegister.getIsMasculine() == null || "".equals(examineRegister.getIsMasculine())){
                if(masculinehp.equals("0")){
                    throw new ControllerException("阴阳性不能为空!");
                }

            }
        } else if ("ES".equals(oldExamineRegister.getExamineType())) {
            if (examineRegister.getHPValue() == null || "".equals(examineRegister.getHPValue())){
                if(masculinehp.equals("0")){
                    throw new ControllerException("HP值不能为空!");
                }

            }
        }

        //1、锁定患者
        confirmByObject2(oldExamineRegister);

        //2、保存报告
        reportAuditService.saveReport(examineRegister);

        //3、保存所作项目
        this.reportAuditService.inserStudyInfoImage2(examineRegister);

        //4、 写日志文件
        String logMsg = this.makeLogUpdate("审核保存：", oldExamineRegister, examineRegister);
        // The log compares the register as loaded before the save with the submitted one. It goes
        // to the database only when not null. The text file keyed by the examine ID is written in
        // every case.
        if (logMsg != null) {
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, examineRegister.getExamineID());
        }
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);

    }

    /**
     * 签名
     *
     * @param examineRegister
     * @return
     */
    @Override
    public Map<String, Object> reportSigna(ExamineRegister examineRegister) {
        // Finishes an audit. It validates, locks when needed, saves with state 190, signs, resets
        // the publish state, optionally runs CA signing, charges a fee, logs, checks
        // critical-value terms and notifies the status endpoint. Any exception before the end
        // rolls back the database writes of the whole call.
        Map<String, Object> map = Maps.newHashMap();
        SysDepPara sysDepPara;
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        /*清理富文本格式*/
        this.ObjectToUTF8(examineRegister);

        if (examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0L) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        // The submitted register gets the stored hospital and department, so caSignReport reads
        // its CA parameters from the report's own department. The validation parameters below use
        // the session user's department.
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineRegister.getExamineID());
        examineRegister.setHospitalID(oldExamineRegister.getHospitalID());
        examineRegister.setDepartmentID(oldExamineRegister.getDepartmentID());
        // As in the save paths, a report at state 190 or above may be signed again only when
        // AllowRepeatAudit is set to a value other than "0".
        if (oldExamineRegister.getState() >= 190) {
            String allowRepeatAudit = "0";
            SysDepPara allowRepeatAuditDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowRepeatAudit");
            if (allowRepeatAuditDepPara != null) {
                if (allowRepeatAuditDepPara.getParaValue() != null && !"".equals(allowRepeatAuditDepPara.getParaValue()))
                    allowRepeatAudit = allowRepeatAuditDepPara.getParaValue();
            }
            if (allowRepeatAudit.equals("0"))
                throw new ControllerException("该患者报告已审核，请勿重复审核!");

        }


/*是否允许阴阳性为空*/
        String masculinehp = "0";

        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowMasculineHPNull");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                masculinehp = sysDepPara.getParaValue();
        }

        // The positive/negative and HP checks follow the same rule as the save methods. They run
        // before the findings and diagnosis checks, so an ES report missing both its HP value and
        // its findings reports the HP error.
        if ("US".equals(oldExamineRegister.getExamineType())) {
            if (examineRegister.getIsMasculine() == null || "".equals(examineRegister.getIsMasculine())) {
                if(masculinehp.equals("0")){
                    throw new ControllerException("阴阳性不能为空!");
                }

            }
        } else if ("ES".equals(oldExamineRegister.getExamineType())) {
            if (examineRegister.getHPValue() == null || "".equals(examineRegister.getHPValue())) {
                if(masculinehp.equals("0")){
                    throw new ControllerException("HP值不能为空!");
                }

            }
        }

/*检查所见是否允许为空*/
        if (StringUtils.isBlank(examineRegister.getFindings())) {
            // Findings are checked only after ObjectToUTF8 has cleaned them. For example,
            // "<div></div>" loses its tags and becomes "", so it counts as blank and is rejected
            // while AllowFindingsNull keeps its default "0".
            String findings = "0";
            sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowFindingsNull");
            if (sysDepPara != null) {
                if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                    findings = sysDepPara.getParaValue();
            }
            if (findings.equals("0"))
                throw new ControllerException("检查所见不允许为空!");

        }
/*检查诊断是否允许为空*/
        if (StringUtils.isBlank(examineRegister.getDiagnosis())) {
            // Diagnosis follows the same rule under AllowDiagnosisNull. Both checks look at the
            // submitted text, not the stored one.
            String diagnosis = "0";
            sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AllowDiagnosisNull");
            if (sysDepPara != null) {
                if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                    diagnosis = sysDepPara.getParaValue();
            }
            if (diagnosis.equals("0"))
                throw new ControllerException("检查诊断不允许为空!");

        }
        //1、confirm
        if(oldExamineRegister.getState()<=175) {
            // Locking runs only for states 175 and below. A report already at 180 or re-signed
            // from 190 keeps its existing lock data, and its audit doctor and start time are not
            // overwritten by this call.
            confirmByObject(oldExamineRegister);
        }

        //2、保存报告
        examineRegister.setFuseFlag(0);
        // State 190 is the audit-complete value named in the inline comment, and FuseFlag is reset
        // to 0 in the same save. The report is stored before the signature record, so signing
        // always sees the final text.
        examineRegister.setState(190); //审核完成
        this.reportAuditService.saveReport(examineRegister);


        //3、保存所作项目
        this.reportAuditService.inserStudyInfoImage2(examineRegister);
        // The audit end time is set after saveReport, so it reaches only the signing call and
        // later steps, not the report save.
        examineRegister.setAuditEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        //4、签名
        this.reportAuditService.reportSigna(examineRegister);

        // Publish time and flag are cleared after every signing, including a repeat signing, so a
        // report that was published must be published again.
        examineRegister.setPublishTime(null);
        examineRegister.setPublishFlag(0);
        this.reportWriteService.updatePublishTime(examineRegister);


        /*CA签名*/
        String caFlag = "0";
        // CA signing runs only when CaFlag is exactly "1". caSignReport throws VerifyException on
        // any failed step, which rolls back the save, signing and publish reset done above.
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "CaFlag");
        if (sysDepPara != null) {
            if (StringUtils.isNotBlank(sysDepPara.getParaValue()))
                caFlag = sysDepPara.getParaValue();
        }
        if ("1".equals(caFlag)) { //CA
            caSignReport(examineRegister);
        }

        //付费
        DJPay djPay = new DJPay(Long.valueOf(0), "", ProcessEnum.REMOTE_AUDIT_FEE.getName(), Integer.valueOf(4));
        // The fee record starts with ID 0, an empty string, the REMOTE_AUDIT_FEE name and 4. pay()
        // fills the hospital, type, item and examine ID from the register as loaded before the
        // save, and the user name from the session.
        pay(oldExamineRegister, djPay);

        /*日志写入*/
        String logMsg = this.makeLogUpdate("审核签名：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, examineRegister.getExamineID());
        }
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        // The critical-value prompt is considered only when no exceptional report exists yet for
        // this register. Findings and diagnosis are joined, and each SupExceptionReport dictionary
        // name is searched as a substring. The first hit sets the flag to "1" and stops, so a term
        // found only in the diagnosis still triggers it.
        String isSupExceptionReportWindow = "0";
        StudyInfoSupExceptionalReport studyInfoSupExceptionalReport = reportWriteService.findSupExceptionalReport(examineRegister);
        if (studyInfoSupExceptionalReport == null) {
            String texareport = examineRegister.getFindings() + examineRegister.getDiagnosis();
            if (texareport != null && !"".equals(texareport)) { //危急值设置
                List<SysDepDataDic> supExceptionReportList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SupExceptionReport");
                for (int i = 0; i < supExceptionReportList.size(); i++) {
                    SysDepDataDic sysDepDataDic = supExceptionReportList.get(i);
                    if (texareport.indexOf(sysDepDataDic.getDepDataDicValueName()) != -1) {
                        isSupExceptionReportWindow = "1";
                        break;
                    }
                }
            }
        }
        String auditNextExamine = "0";
        /*审核后是否转到下一检查*/
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AuditNextExamine");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                auditNextExamine = sysDepPara.getParaValue();
        }

        /*报告签名后通知his检查状态变更*/
        if (!"1".equals("0") && baseService.getMirth() == 1) {
            // The status notification needs a HIS exam ID on the stored register. HIS identifiers,
            // type, stay type, patient type and requesting hospital are copied from the stored
            // register onto the submitted one. The endpoint is StatusChangeMirthWSURL from the
            // report's own department, falling back to MirthWSURL when that is missing or blank.
            if (oldExamineRegister.getHisExamineID() == null || "".equals(oldExamineRegister.getHisExamineID())) {
            } else {
                examineRegister.setHisID(oldExamineRegister.getHisID());
                examineRegister.setHisExamineID(oldExamineRegister.getHisExamineID());
                examineRegister.setMergerHisExamineID(oldExamineRegister.getMergerHisExamineID());
                examineRegister.setExamineType(oldExamineRegister.getExamineType());
                examineRegister.setStayInsu(oldExamineRegister.getStayInsu());
                examineRegister.setPatientType(oldExamineRegister.getPatientType());
                examineRegister.setReqHospitalID(oldExamineRegister.getReqHospitalID());

                Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(oldExamineRegister.getHospitalID(),oldExamineRegister.getDepartmentID());
                sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
                if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
                    sysDepPara = sysDepParaMap.get("MirthWSURL");
                }
                mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
            }
        }

        // Returns only flags and a success message. isAuditNextExamine echoes AuditNextExamine
        // (default "0") so the client can move on to the next patient.
        map.put("isSupExceptionReportWindow", isSupExceptionReportWindow);
        map.put("isAuditNextExamine", auditNextExamine);
        map.put("tipMessage","操作成功!");

        return map;
    }

    /**
     * CA签名处理
     * @param examineRegister
     */
    private void caSignReport(ExamineRegister examineRegister) {
        // Runs CA signing in a fixed order: verify the doctor's signature over signInfo, get and
        // verify a timestamp for it, then store everything in a history row. A failure at any step
        // throws VerifyException before the row is inserted.
        SysDepPara sysDepPara;
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        String signedData = examineRegister.getSignedData();
        String signInfo = examineRegister.getSignInfo();
        String doctorSignKey = examineRegister.getDoctorSignKey();
        String doctorCertId = examineRegister.getDoctorCertId();
        RisReportCAHistory rrch = new RisReportCAHistory();
        String signVerifyUrl = null; //验签url地址
        String endpoint = null;
        String appName = null;

        //1、验签
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "BJCaSignVerifyUrl");
        // BJCaSignVerifyUrl is optional here. When it is missing or blank, signVerifyUrl stays
        // null and is handed to verifySign as is.
        if (sysDepPara != null) {
            if (StringUtils.isNotBlank(sysDepPara.getParaValue()))
                signVerifyUrl = sysDepPara.getParaValue();
        }
        // Signature verification comes first, so no timestamp is requested for data whose
        // signature does not verify.
        if (!verifySign(signedData, signInfo, doctorSignKey, signVerifyUrl)) {
            throw new VerifyException("签名验签失败！");
        }

        //2.申请时间戳
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "BJCaWebServiceEndpoint");
        // Endpoint and app name are both required. Missing either one throws the parameter-setting
        // error before any call to WebServiceCAUtil.
        if (sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
            endpoint = sysDepPara.getParaValue();
        } else {
            throw new VerifyException("电子签名失败,请检查参数设置！");
        }
        sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "BJCaWebServiceAppName");
        if (sysDepPara != null && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
            appName = sysDepPara.getParaValue();
        } else {
            throw new VerifyException("电子签名失败,请检查参数设置！");
        }

        //解析报告信息填充对象
        rrch = initRisReportCAHistory(signInfo);
        // The timestamp takes two calls: a request is built from signInfo, then exchanged for
        // timestamp data. verifyTS must return the TS_VERIFIED index. Any other code becomes the
        // exception message through CaStateEnum.getName.
        String tsRequest = WebServiceCAUtil.createTSRequest(endpoint, appName, signInfo);
        String TssData = WebServiceCAUtil.createTS(endpoint, appName, tsRequest);

        //3.验证时间戳并保存
        int TsResult = WebServiceCAUtil.verifyTS(endpoint, appName, signInfo, TssData);
        if (TsResult != CaStateEnum.TS_VERIFIED.getIndex()) {
            throw new VerifyException(CaStateEnum.getName(TsResult));
        }
        // The history row combines the fields parsed from signInfo with the raw signature
        // material, the timestamp data, and the CA number and signature image of the user whose ID
        // is the register's userID. That ID is parsed as a long, so a non-numeric value throws
        // NumberFormatException.
        rrch.setSignInfo(signInfo);
        rrch.setDoctorCertId(doctorCertId);
        rrch.setSignedData(signedData);
        rrch.setDoctorSignKey(doctorSignKey);
        SysUserInfo sysUserInfo = sysUserInfoService.findByUserInfoID(Long.parseLong(examineRegister.getUserID()));
        rrch.setDoctorCaNumber(sysUserInfo.getCANumber());
        rrch.setDoctorSignImage(sysUserInfo.getImageSrc());
        rrch.setTssData(TssData);
        reportWriteService.insertRisReportCAHistory(rrch);
    }

    /**验签**/
    private boolean verifySign(String signedData, String signInfo, String doctorSignKey, String signVerifyUrl) {
        // Builds a VERIFYSIGN request, version 1.0, whose data holds the signature value, SHA1 as
        // the digest algorithm, the signed text and the certificate from doctorSignKey.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "VERIFYSIGN");
        jsonObject.put("version", "1.0");
        JSONObject dataJson = new JSONObject();
        dataJson.put("SIGNVALUE", signedData);
        dataJson.put("DIGESTALG", "SHA1");
        try {
            // The signed text is encoded as GBK bytes and then Base64. An unsupported charset is
            // reported as a feign EncodeException.
            dataJson.put("PLAIN", Base64.getEncoder().encodeToString(signInfo.getBytes("GBK")).replaceAll("\r\n", ""));
        } catch (UnsupportedEncodingException e) {
            throw new EncodeException("base64解码错误！");
        }
        dataJson.put("CERT", doctorSignKey);
        jsonObject.put("data", dataJson);

        // The request is posted as UTF-8 JSON. An empty or null reply throws. Otherwise the result
        // is true only when retCode is 0 and data.VREIFYRESULT is "1"; any other reply returns
        // false, which caSignReport turns into a verification failure.
        String verifyResult = HttpRequest.doPost(signVerifyUrl, jsonObject.toJSONString(), "UTF-8");
        if (verifyResult == null || "".equals(verifyResult)) {
            throw new VerifyException("签名验签失败！");
        } else {
            JSONObject verifyResultJson = JSONObject.parseObject(verifyResult);
            int resultCode = verifyResultJson.getInteger("retCode");
            String verifyResultCode = verifyResultJson.getJSONObject("data").getString("VREIFYRESULT");
            if (resultCode == 0 && "1".equals(verifyResultCode)) {
                return true;
            }
            return false;
        }
    }

    /**解析报告信息填充对象**/
    private RisReportCAHistory initRisReportCAHistory(String signInfo) {
        // Parses signInfo as JSON using the client's camelCase keys; the HP value key is spelled
        // "hPValue". A key that is absent leaves its field null, including the Integer fields read
        // with getInteger.
        JSONObject signInfoJson = JSONObject.parseObject(signInfo);
        RisReportCAHistory rrch = new RisReportCAHistory();

        rrch.setExamineID(signInfoJson.getInteger("examineID"));
        rrch.setPUID(signInfoJson.getInteger("puid"));
        rrch.setChineseName(signInfoJson.getString("chineseName"));
        rrch.setPatientSex(signInfoJson.getString("patientSex"));
        rrch.setAge(signInfoJson.getInteger("age"));
        rrch.setAgeUnit(signInfoJson.getString("ageUnit"));


        rrch.setExamineItem(signInfoJson.getString("examineItem"));
        rrch.setExamineType(signInfoJson.getString("examineType"));
        rrch.setExaminePart(signInfoJson.getString("examinePart"));
        rrch.setModality(signInfoJson.getString("modality"));


        rrch.setExamineDoctor(signInfoJson.getString("examineDoctor"));
        rrch.setWriteDoctor(signInfoJson.getString("writeDoctor"));
        rrch.setAuditDoctor(signInfoJson.getString("auditDoctor"));


        rrch.setIsMasculine(signInfoJson.getString("isMasculine"));
        rrch.setHPValue(signInfoJson.getString("hPValue"));
        rrch.setMarkupItem(signInfoJson.getString("markupItem"));


        rrch.setWriteTemplateID(signInfoJson.getInteger("writeTemplateID"));
        rrch.setFindings(signInfoJson.getString("findings"));
        rrch.setDiagnosis(signInfoJson.getString("diagnosis"));
        rrch.setDocAdvice(signInfoJson.getString("docAdvice"));
        rrch.setCaseType(signInfoJson.getString("caseType"));
        rrch.setCaseDiagnosis(signInfoJson.getString("caseDiagnosis"));


        rrch.setImageList(signInfoJson.getString("imageList"));


        rrch.setEndoscapicNO(signInfoJson.getString("endoscapicNO"));
        rrch.setRecordId(signInfoJson.getString("recordId"));
        rrch.setSalt(signInfoJson.getString("salt"));

        return rrch;
    }

    /**
     * 退回重写加载模板
     *
     * @return
     */
    @Override
    public Map<String, Object> retrunWriteLoad() {

        // Loads the return-for-rewrite templates for the examination type configured on this
        // workstation, keyed by the session user's MAC address, within the user's own hospital and
        // department.
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineType = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");

        List<SysDepDataDic> retrunWriteTemplateList = this.baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "RetrunWriteTemplate", examineType);

        map.put("retrunWriteTemplateList", retrunWriteTemplateList);

        return map;
    }

    /**
     * 退回重写
     *
     * @param examineRegister 登记信息
     * @return
     */
    @Override
    public Map<String, Object> retrunWrite(ExamineRegister examineRegister) {
        // Sends a report back for rewriting. Text is cleaned and the examine ID checked as in the
        // save paths. A report at state 190 or above is always refused here, with no
        // AllowRepeatAudit override and no locking step.
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        /*清理富文本格式*/
        this.ObjectToUTF8(examineRegister);
        if (examineRegister.getExamineID() == null || examineRegister.getExamineID() == 0L)
            throw new ControllerException("请选择需要操作的患者!");
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineRegister.getExamineID());
        if (oldExamineRegister.getState() >= 190)
            throw new ControllerException("报告已签名，请勿重复操作!");

        this.reportAuditService.retrunWrite(examineRegister);

        //日志文件
        String logMsg = this.makeLogUpdate("退回重写：", oldExamineRegister, examineRegister);
        if (logMsg != null)
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, examineRegister.getExamineID());
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);

        //返回信息操作
        String auditNextExamine = "0";
        // Same AuditNextExamine lookup as in signing, so the client decides whether to open the
        // next patient after a return-for-rewrite.
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "AuditNextExamine");
        if (sysDepPara != null) {
            if (sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                auditNextExamine = sysDepPara.getParaValue();
        }
        map.put("isAuditNextExamine", auditNextExamine);
        map.put("tipMessage","操作成功!");
        return map;
    }


    /**
     * 获取下一个病人
     *
     * @param isOpenAssist
     * @param hospitalIDArr
     * @param examineType
     * @param examineItem
     * @param hisID
     * @param patientID
     * @param patientName
     * @param examineID
     * @param stayInsu
     * @param examineRoom
     * @param startTime
     * @param endTime
     * @param timeType
     * @param examineDoctor
     * @param writerDoctor
     * @param auditDoctor
     * @param state
     * @return
     */
    @Override
    public Map<String, Object> nextExamine(String isOpenAssist, String hospitalIDArr,
                                           String examineType, String examineItem, String hisID, String patientID,
                                           String patientName, String examineID, String stayInsu, String examineRoom,
                                           String startTime, String endTime, String timeType, String examineDoctor,
                                           String writerDoctor, String auditDoctor,String state) {
        // Finds the next patient with a filter map built much like patientList, then returns the
        // same lock and form data as reportAudit for that patient. The filters are left in the
        // returned map next to the form data.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        // isOpenAssist is always "0" in the query, whatever the caller passed. The parameter is
        // accepted but not read.
        map.put("isOpenAssist", "0");
        map.put("hisID", hisID);
        map.put("patientID", patientID);
        map.put("patientName", patientName);
        map.put("examineID", examineID);
        map.put("timeType", timeType);
        map.put("examineDoctor", examineDoctor);
        map.put("writerDoctor", writerDoctor);
        map.put("auditDoctor", auditDoctor);
        // Blank bounds become today's date with no time part, unlike patientList, which adds
        // 00:00:00 and 23:59:59.
        if (startTime == null || "".equals(startTime) || endTime == null || "".equals(endTime)) {
            map.put("startTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
            map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
        } else {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
        }

        // With no hospitals given, both hospital and department filters become ["0"] rather than
        // null. With hospitals given, departments are always derived from the assist departments,
        // since this method takes no department argument.
        if (hospitalIDArr == null || "".equals(hospitalIDArr)) {
            map.put("hospitalID", "0".split(",")); //用户所属医院
            map.put("departmentID", "0".split(",")); //用户所属科室
        } else {
            map.put("hospitalID", hospitalIDArr.replace(" ", "").split(","));
            map.put("departmentID", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
        }
        map.put("examineType", examineType);
        if (examineItem == null || "".equals(examineItem)) {
            map.put("examineItem", null);
        } else {
            map.put("examineItem", examineItem.replace(" ", "").split(","));
        }
        if (stayInsu == null || "".equals(stayInsu)) {
            map.put("stayInsu", null);
        } else {
            map.put("stayInsu", stayInsu.replace(" ", "").split(","));
        }
        if (examineRoom == null || "".equals(examineRoom)) {
            map.put("examineRoom", null);
        } else {
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        }

        if (state == null || "".equals(state)) {
            map.put("state", null);
        } else {
            map.put("state", state.replace(" ", "").split(","));
        }

        //=================================中班下班==================================
        String middleDate = "12:00"; //中班时间：12:00
        // Same midday cut-off as patientList: middleDateType is 1 only when the MiddleDate row
        // exists and the current time is at or past today's cut-off.
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if(sysDepPara!=null){
            if(sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue()))
                middleDate = sysDepPara.getParaValue();
            Date timeNow = new Date(); //当前时间
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0, 10)+" "+middleDate, "yyyy-MM-dd HH:mm");
            if(timeNow.getTime()>=middleDateDate.getTime()){
                map.put("middleDateType",1);
            }
        }
        map.put("middleDate",middleDate);
        //=================================中班下班==================================

        ExamineRegister examineRegister = this.reportAuditService.nextExamine(map);

        // No matching register ends the call with the "no next patient" message instead of
        // returning an empty map.
        if (examineRegister == null)
            throw new ControllerException("暂无下一个患者!");

        Integer workState = examineRegister.getState(); //工作状态
        String examineTypeObj = examineRegister.getExamineType();

        // The state check matches reportAudit, so a next patient still being written stops the
        // call rather than being skipped.
        if (workState < 170)
            throw new ControllerException("该患者报告正在书写中，不能进行操作!");

        /* 非本科解锁医生与本科解锁医生物理断开*/
        String isConfirmWindow = "0";
        String isUnLock = "0"; //是否可以解锁
        String tipMessage = "";
        String tipMessage2 = "";

        // The lock and unlock logic is the same as in reportAudit: the report's own audit doctor
        // decides when it belongs to the user's assist department, otherwise the ReportInfoAssist
        // row decides.
        if (examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
            boolean flag = true;
            if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
                if ("1".equals("1")) {
                    if (!examineRegister.getAuditDoctor().equals(sessionUser.getUserName())) {
                        flag = false;
                    }
                } else {
                    if (!examineRegister.getAuditDoctor().equals(sessionUser.getLoginName())) {
                        flag = false;
                    }
                }
            }

            if (!flag) {
                String auditDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor());
                tipMessage = "该报告审核医生为“" + auditDoctorName + "”，是否立即解锁？";
                isConfirmWindow = "1";
            }

            boolean result = baseService.IsExistedRightByID(7L);
            if (result) {
                isUnLock = "1";
            } else {
                isUnLock = "0";
                tipMessage2 = "暂无解锁权限!";
            }
        } else {
            ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
            if (reportInfoAssist != null && reportInfoAssist.getaAHospitalID() != null && reportInfoAssist.getaADepartmentID() != null && reportInfoAssist.getAssistAuditDoctor() != null && !"".equals(reportInfoAssist.getAssistAuditDoctor())) {
                if ("1".equals("1")) {
                    if (assistHospitalID.longValue() != reportInfoAssist.getaAHospitalID().longValue() || assistDepartmentID.longValue() != reportInfoAssist.getaADepartmentID().longValue() || !sessionUser.getUserName().equals(reportInfoAssist.getAssistAuditDoctor())) {
                        String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), reportInfoAssist.getAssistAuditDoctor());
                        isConfirmWindow = "1";
                        tipMessage = "该报告协助审核医生为“" + examineDoctorName + "”，是否立即解锁？";
                    }
                } else {
                    if (assistHospitalID.longValue() != reportInfoAssist.getaAHospitalID().longValue() || assistDepartmentID.longValue() != reportInfoAssist.getaADepartmentID().longValue() || !sessionUser.getLoginName().equals(reportInfoAssist.getAssistAuditDoctor())) {
                        String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), reportInfoAssist.getAssistAuditDoctor());
                        isConfirmWindow = "1";
                        tipMessage = "该报告协助审核医生为“" + examineDoctorName + "”，是否立即解锁？";

                    }
                }
            }
            boolean result = baseService.IsExistedRightByID(7L);
            if (result) {
                isUnLock = "1";
            } else {
                isUnLock = "0";
                tipMessage2 = "暂无解锁权限!";
            }
        }
        map.put("isConfirmWindow", isConfirmWindow);
        map.put("tipMessage", tipMessage);
        map.put("isUnLock", isUnLock);
        map.put("tipMessage2", tipMessage2);

        /*项目内容*/
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
        //组合病理号
        String biopsylabelList = reportWriteService.findStudyInfoBiopsylabelString(examineRegister.getExamineID());
        examineRegister.setBiopsylabelList(biopsylabelList);
        // 图像
        String imageList = reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID());
        examineRegister.setImageList(imageList);
        /*是否有病理*/
        String isHasPathology = baseService.getIsHasPathology();
        //历史记录报告数量
        examineRegister.setHistoryCount(this.baseService.getHistoryCount(examineRegister));
        /*公共字典*/
        List<SysDataDic> patientSexList = baseService.getSessionSysDataDicList("Sex");
        List<SysDataDic> ageUnitList = baseService.getSessionSysDataDicList("AgeUnit");

        /*科室字典*/
        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);//检查医生
        String examineDoctorText = "检查医生";
        SysDepPara examineDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "ExamineDoctor");
        if (examineDoctorCost != null) {
            if (examineDoctorCost.getParaValue() != null && !"".equals(examineDoctorCost.getParaValue()))
                examineDoctorText = examineDoctorCost.getParaValue();
        }
        List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 2L);//书写医生
        String writeDoctorText = "书写医生";
        SysDepPara writeDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "WriterDoctor");
        if (writeDoctorCost != null) {
            if (writeDoctorCost.getParaValue() != null && !"".equals(writeDoctorCost.getParaValue()))
                writeDoctorText = writeDoctorCost.getParaValue();
        }
        List<SysUserInfo> auditDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 6L);//审核医生
        String auditDoctorText = "审核医生";
        SysDepPara auditDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "AuditDoctor");
        if (auditDoctorCost != null) {
            if (auditDoctorCost.getParaValue() != null && !"".equals(auditDoctorCost.getParaValue()))
                auditDoctorText = auditDoctorCost.getParaValue();
        }

        String showAuditDoctor = "0";//显示审核医生
        SysDepPara sysDepPara2 = baseService.findSysDepPara(hospitalID, departmentID, "ShowAuditDoctor");
        if (sysDepPara2 != null) {
            if (sysDepPara2.getParaValue() != null && !"".equals(sysDepPara2.getParaValue()))
                showAuditDoctor = sysDepPara2.getParaValue();
        }

        List<SysDataDic> isMasculineList = baseService.getSessionSysDataDicList("Masculine"); // 阴阳性
        List<SysDepDataDic> hpValueList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "HPValue");//HP值
        List<SysDepDataDic> caseTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");//样本类型
        List<SysDepDataDic> reportTitleList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ReportTitle");//报告抬头
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineTypeObj);//检查项目
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineTypeObj);//设备
        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());//病理表位

        // The returned keys are fewer than reportAudit's. There is no markup item list, no
        // findings, diagnosis or positive/negative flags, no biopsy unit list, and no image URLs.
        // The audit doctor is not pre-filled either.
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("examineRegister", examineRegister);
        map.put("patientSexList", patientSexList);
        map.put("ageUnitList", ageUnitList);
        map.put("auditDoctorList", auditDoctorList);
        map.put("examineDoctorList", examineDoctorList);
        map.put("writeDoctorList", writeDoctorList);
        map.put("examineDoctorText", examineDoctorText);
        map.put("writeDoctorText", writeDoctorText);
        map.put("auditDoctorText", auditDoctorText);
        map.put("showAuditDoctor", showAuditDoctor);
        map.put("isMasculineList", isMasculineList);
        map.put("hpValueList", hpValueList);
        map.put("caseTypeList", caseTypeList);
        map.put("reportTitleList", reportTitleList);
        map.put("examineItemList", examineItemList);
        map.put("examineModalityList", examineModalityList);
        map.put("biopsylabeList", biopsylabeList);

        return map;
    }

    @Override
    public Map<String, Object> nextExamineByExamineID(Long examineID) {

        // Same result as nextExamine, but the patient is chosen by examine ID through
        // reportWriteService instead of by a filter query, so no filter keys appear in the map.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        // A missing register gives the same "no next patient" message as nextExamine.
        if (examineRegister == null)
            throw new ControllerException("暂无下一个患者!");

        Integer workState = examineRegister.getState(); //工作状态
        String examineTypeObj = examineRegister.getExamineType();

        if (workState < 170)
            throw new ControllerException("该患者报告正在书写中，不能进行操作!");

        /* 非本科解锁医生与本科解锁医生物理断开*/
        String isConfirmWindow = "0";
        String isUnLock = "0"; //是否可以解锁
        String tipMessage = "";
        String tipMessage2 = "";

        if (examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
            boolean flag = true;
            if (examineRegister.getAuditDoctor() != null && !"".equals(examineRegister.getAuditDoctor())) {
                if ("1".equals("1")) {
                    if (!examineRegister.getAuditDoctor().equals(sessionUser.getUserName())) {
                        flag = false;
                    }
                } else {
                    if (!examineRegister.getAuditDoctor().equals(sessionUser.getLoginName())) {
                        flag = false;
                    }
                }
            }

            if (!flag) {
                String auditDoctorName = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getAuditDoctor());
                tipMessage = "该报告审核医生为“" + auditDoctorName + "”，是否立即解锁？";
                isConfirmWindow = "1";
            }

            boolean result = baseService.IsExistedRightByID(7L);
            if (result) {
                isUnLock = "1";
            } else {
                isUnLock = "0";
                tipMessage2 = "暂无解锁权限!";
            }
        } else {
            ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(examineRegister.getExamineID());
            if (reportInfoAssist != null && reportInfoAssist.getaAHospitalID() != null && reportInfoAssist.getaADepartmentID() != null && reportInfoAssist.getAssistAuditDoctor() != null && !"".equals(reportInfoAssist.getAssistAuditDoctor())) {
                if ("1".equals("1")) {
                    if (assistHospitalID.longValue() != reportInfoAssist.getaAHospitalID().longValue() || assistDepartmentID.longValue() != reportInfoAssist.getaADepartmentID().longValue() || !sessionUser.getUserName().equals(reportInfoAssist.getAssistAuditDoctor())) {
                        String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), reportInfoAssist.getAssistAuditDoctor());
                        isConfirmWindow = "1";
                        tipMessage = "该报告协助审核医生为“" + examineDoctorName + "”，是否立即解锁？";
                    }
                } else {
                    if (assistHospitalID.longValue() != reportInfoAssist.getaAHospitalID().longValue() || assistDepartmentID.longValue() != reportInfoAssist.getaADepartmentID().longValue() || !sessionUser.getLoginName().equals(reportInfoAssist.getAssistAuditDoctor())) {
                        String examineDoctorName = baseService.getSysUserContent(reportInfoAssist.getaAHospitalID(), reportInfoAssist.getaADepartmentID(), reportInfoAssist.getAssistAuditDoctor());
                        isConfirmWindow = "1";
                        tipMessage = "该报告协助审核医生为“" + examineDoctorName + "”，是否立即解锁？";

                    }
                }
            }
            boolean result = baseService.IsExistedRightByID(7L);
            if (result) {
                isUnLock = "1";
            } else {
                isUnLock = "0";
                tipMessage2 = "暂无解锁权限!";
            }
        }
        map.put("isConfirmWindow", isConfirmWindow);
        map.put("tipMessage", tipMessage);
        map.put("isUnLock", isUnLock);
        map.put("tipMessage2", tipMessage2);

        /*项目内容*/
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
        //组合病理号
        String biopsylabelList = reportWriteService.findStudyInfoBiopsylabelString(examineRegister.getExamineID());
        examineRegister.setBiopsylabelList(biopsylabelList);
        // 图像
        String imageList = reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID());
        examineRegister.setImageList(imageList);
        /*是否有病理*/
        String isHasPathology = baseService.getIsHasPathology();
        //历史记录报告数量
        examineRegister.setHistoryCount(this.baseService.getHistoryCount(examineRegister));


        /*公共字典*/
        List<SysDataDic> patientSexList = baseService.getSessionSysDataDicList("Sex");
        List<SysDataDic> ageUnitList = baseService.getSessionSysDataDicList("AgeUnit");
        /*科室字典*/
        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);//检查医生
        String examineDoctorText = "检查医生";
        SysDepPara examineDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "ExamineDoctor");
        if (examineDoctorCost != null) {
            if (examineDoctorCost.getParaValue() != null && !"".equals(examineDoctorCost.getParaValue()))
                examineDoctorText = examineDoctorCost.getParaValue();
        }
        List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 2L);//书写医生
        String writeDoctorText = "书写医生";
        SysDepPara writeDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "WriterDoctor");
        if (writeDoctorCost != null) {
            if (writeDoctorCost.getParaValue() != null && !"".equals(writeDoctorCost.getParaValue()))
                writeDoctorText = writeDoctorCost.getParaValue();
        }
        List<SysUserInfo> auditDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 6L);//审核医生
        String auditDoctorText = "审核医生";
        SysDepPara auditDoctorCost = baseService.findSysDepPara(hospitalID, departmentID, "AuditDoctor");
        if (auditDoctorCost != null) {
            if (auditDoctorCost.getParaValue() != null && !"".equals(auditDoctorCost.getParaValue()))
                auditDoctorText = auditDoctorCost.getParaValue();
        }

        String showAuditDoctor = "0";//显示审核医生
        SysDepPara sysDepPara2 = baseService.findSysDepPara(hospitalID, departmentID, "ShowAuditDoctor");
        if (sysDepPara2 != null) {
            if (sysDepPara2.getParaValue() != null && !"".equals(sysDepPara2.getParaValue()))
                showAuditDoctor = sysDepPara2.getParaValue();
        }

        List<SysDataDic> isMasculineList = baseService.getSessionSysDataDicList("Masculine"); // 阴阳性
        List<SysDepDataDic> hpValueList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "HPValue");//HP值
        List<SysDepDataDic> caseTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "CaseType");//样本类型
        List<SysDepDataDic> reportTitleList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ReportTitle");//报告抬头
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineTypeObj);//检查项目
        List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineModality", examineTypeObj);//设备
        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());//病理表位

        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("examineRegister", examineRegister);
        map.put("patientSexList", patientSexList);
        map.put("ageUnitList", ageUnitList);
        map.put("auditDoctorList", auditDoctorList);
        map.put("examineDoctorList", examineDoctorList);
        map.put("writeDoctorList", writeDoctorList);
        map.put("examineDoctorText", examineDoctorText);
        map.put("writeDoctorText", writeDoctorText);
        map.put("auditDoctorText", auditDoctorText);
        map.put("showAuditDoctor", showAuditDoctor);
        map.put("isMasculineList", isMasculineList);
        map.put("hpValueList", hpValueList);
        map.put("caseTypeList", caseTypeList);
        map.put("reportTitleList", reportTitleList);
        map.put("examineItemList", examineItemList);
        map.put("examineModalityList", examineModalityList);
        map.put("biopsylabeList", biopsylabeList);

        return map;
    }

    /**
 * 锁定报告并记录审核医生，审核保存及签名前调用
 *
 * @param oldExamineRegister
 */
private void confirmByObject(ExamineRegister oldExamineRegister) {
    // Locks a report before an audit save or signing and records who holds it. The update object
    // carries only the lock flag, ID, state, audit doctor fields and start time, so other columns
    // are not touched by updateConfirm. The change log is written in both branches, and the status
    // endpoint may then be called.
    SysUserInfo sessionUser = baseService.getSessionUser();
    Long hospitalID = sessionUser.getHospitalID();
    Long departmentID = sessionUser.getDepartmentID();
    ExamineRegister examineRegister = new ExamineRegister();
    // States other than 170 and 175 keep their state and simply take the session user as audit
    // doctor. 170 and 175 are moved to 180 and may also record an assist auditor. For example,
    // state 175 becomes 180, while 180 stays 180.
    if (!((oldExamineRegister.getState() == 170) || (oldExamineRegister.getState() == 175))) {
        examineRegister.setReportLockFlag(1); //锁定
        examineRegister.setExamineID(oldExamineRegister.getExamineID());
        examineRegister.setState(oldExamineRegister.getState());
        if ("1".equals("1")) {
            examineRegister.setAuditDoctor(sessionUser.getUserName());
        } else {
            examineRegister.setAuditDoctor(sessionUser.getLoginName());
        }
        examineRegister.setAuditDoctorID(sessionUser.getJobNumber());
        examineRegister.setAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        this.reportAuditService.updateConfirm(examineRegister);

        // The log title distinguishes a re-lock of an already-advanced report from the first lock,
        // which uses the "before audit starts" title below.
        String logMsg = this.makeLogUpdate("审核保存前操作：", oldExamineRegister, examineRegister);

        if (logMsg != null)
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
    } else {
        examineRegister.setReportLockFlag(1); //锁定
        examineRegister.setExamineID(oldExamineRegister.getExamineID());
        examineRegister.setState(180);


        if ("1".equals("1")) {
            examineRegister.setAuditDoctor(sessionUser.getUserName());
        } else {
            examineRegister.setAuditDoctor(sessionUser.getLoginName());
        }
        examineRegister.setAuditDoctorID(sessionUser.getJobNumber());
        examineRegister.setAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        this.reportAuditService.updateConfirm(examineRegister);



        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        // An assist record is written only when the report's hospital or department differs from
        // the user's assist ones. An existing row is updated with the user's name, job number,
        // start time and assist hospital and department. Otherwise a new row is inserted with the
        // assist diagnosis flag 0 and the assist audit flag 1.
        if (oldExamineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || oldExamineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
            ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(oldExamineRegister.getExamineID());
            if (reportInfoAssist != null) {
                reportInfoAssist.setAssistAuditFlag(new Integer(1));
                reportInfoAssist.setAssistAuditDoctorID(sessionUser.getJobNumber());
                if ("1".equals("1")) {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getUserName());
                } else {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getLoginName());
                }
                reportInfoAssist.setAssistAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                reportInfoAssist.setaAHospitalID(assistHospitalID);
                reportInfoAssist.setaADepartmentID(assistDepartmentID);
                reportInfoAssistService.update(reportInfoAssist);
            } else {
                reportInfoAssist = new ReportInfoAssist();
                reportInfoAssist.setExamineID(oldExamineRegister.getExamineID());
                reportInfoAssist.setAssistDiagnosisFlag(new Integer(0));
                reportInfoAssist.setAssistAuditFlag(new Integer(1));
                reportInfoAssist.setAssistAuditDoctorID(sessionUser.getJobNumber());
                if ("1".equals("1")) {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getUserName());
                } else {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getLoginName());
                }
                reportInfoAssist.setAssistAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                reportInfoAssist.setaAHospitalID(assistHospitalID);
                reportInfoAssist.setaADepartmentID(assistDepartmentID);
                reportInfoAssistService.insert(reportInfoAssist);
            }
        }

        /*日志文件*/
        String logMsg = this.makeLogUpdate("审核开始前操作：", oldExamineRegister, examineRegister);
        // As elsewhere, a null log message skips only the database log. The text file for the
        // examine ID is written regardless.
        if (logMsg != null)
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
    }

    // The notification uses the session user's department parameters, not the report's. It sends
    // the stored diagnosis and case diagnosis, which are the values from before the save that
    // follows this lock. A report without a HIS exam ID is not notified.
    if (!"1".equals("0") && baseService.getMirth() == 1) {
        if (oldExamineRegister.getHisExamineID() == null || "".equals(oldExamineRegister.getHisExamineID())) {
        } else {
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
            SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
            if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
                sysDepPara = sysDepParaMap.get("MirthWSURL");
            }
            mirthUitl.getExamStatusChange(sysDepPara, examineRegister);

        }
    }
}

/**
 * 报告预览保存时锁定报告并记录审核医生
 *
 * @param oldExamineRegister
 */
private void confirmByObject2(ExamineRegister oldExamineRegister) {
    // Same steps as confirmByObject, with different log titles and one change in behaviour:
    // reports at 170 or 175 keep their state instead of moving to 180, so a preview save does not
    // advance the workflow.
    SysUserInfo sessionUser = baseService.getSessionUser();
    Long hospitalID = sessionUser.getHospitalID();
    Long departmentID = sessionUser.getDepartmentID();

    ExamineRegister examineRegister = new ExamineRegister();
    if (!((oldExamineRegister.getState() == 170) || (oldExamineRegister.getState() == 175))) {
        examineRegister.setReportLockFlag(1); //锁定
        examineRegister.setExamineID(oldExamineRegister.getExamineID());
        examineRegister.setState(oldExamineRegister.getState());
        if ("1".equals("1")) {
            examineRegister.setAuditDoctor(sessionUser.getUserName());
        } else {
            examineRegister.setAuditDoctor(sessionUser.getLoginName());
        }
        examineRegister.setAuditDoctorID(sessionUser.getJobNumber());
        examineRegister.setAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        this.reportAuditService.updateConfirm(examineRegister);

        String logMsg = this.makeLogUpdate("预览-审核保存前操作：", oldExamineRegister, examineRegister);

        if (logMsg != null)
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
    } else {
        examineRegister.setReportLockFlag(1); //锁定
        examineRegister.setExamineID(oldExamineRegister.getExamineID());

        examineRegister.setState(oldExamineRegister.getState());
        if ("1".equals("1")) {
            examineRegister.setAuditDoctor(sessionUser.getUserName());
        } else {
            examineRegister.setAuditDoctor(sessionUser.getLoginName());
        }
        examineRegister.setAuditDoctorID(sessionUser.getJobNumber());
        examineRegister.setAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        this.reportAuditService.updateConfirm(examineRegister);


        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        if (oldExamineRegister.getHospitalID().longValue() != assistHospitalID.longValue() || oldExamineRegister.getDepartmentID().longValue() != assistDepartmentID.longValue()) {
            ReportInfoAssist reportInfoAssist = reportInfoAssistService.findIsExistedByExamineID(oldExamineRegister.getExamineID());
            if (reportInfoAssist != null) {
                reportInfoAssist.setAssistAuditFlag(new Integer(1));
                reportInfoAssist.setAssistAuditDoctorID(sessionUser.getJobNumber());
                if ("1".equals("1")) {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getUserName());
                } else {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getLoginName());
                }
                reportInfoAssist.setAssistAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                reportInfoAssist.setaAHospitalID(assistHospitalID);
                reportInfoAssist.setaADepartmentID(assistDepartmentID);
                reportInfoAssistService.update(reportInfoAssist);
            } else {
                reportInfoAssist = new ReportInfoAssist();
                reportInfoAssist.setExamineID(oldExamineRegister.getExamineID());
                reportInfoAssist.setAssistDiagnosisFlag(new Integer(0));
                reportInfoAssist.setAssistAuditFlag(new Integer(1));
                reportInfoAssist.setAssistAuditDoctorID(sessionUser.getJobNumber());
                if ("1".equals("1")) {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getUserName());
                } else {
                    reportInfoAssist.setAssistAuditDoctor(sessionUser.getLoginName());
                }
                reportInfoAssist.setAssistAuditStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                reportInfoAssist.setaAHospitalID(assistHospitalID);
                reportInfoAssist.setaADepartmentID(assistDepartmentID);
                reportInfoAssistService.insert(reportInfoAssist);
            }
        }

        /*日志文件*/
        String logMsg = this.makeLogUpdate("预览-审核开始前操作：", oldExamineRegister, examineRegister);
        if (logMsg != null)
            this.reportAuditService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
    }
    if (!"1".equals("0") && baseService.getMirth() == 1) {
        if (oldExamineRegister.getHisExamineID() == null || "".equals(oldExamineRegister.getHisExamineID())) {
        } else {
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
            SysDepPara sysDepPara = sysDepParaMap.get("StatusChangeMirthWSURL");
            if (sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
                sysDepPara = sysDepParaMap.get("MirthWSURL");
            }
            mirthUitl.getExamStatusChange(sysDepPara, examineRegister);
        }
    }
}

    /**
     * 将报告文本中的富文本标签与转义字符还原为纯文本
     *
     * @param examineRegister
     */
    private void ObjectToUTF8(ExamineRegister examineRegister) {
        // Converts editor HTML back to plain text for findings, diagnosis and advice; null or
        // empty values are left alone. A single leading newline is dropped first. The styled div
        // is normalised to a plain <div>, then "</div><div>" and <br> become newlines and the
        // remaining div tags are removed. For example, "<div>A</div><div>B</div>" becomes "A\nB".
        // Entities are decoded last with &amp; at the end, so "&amp;lt;" yields "&lt;" rather than
        // "<".
        if (examineRegister.getFindings() != null && !"".equals(examineRegister.getFindings()))
            examineRegister.setFindings(
                    examineRegister.getFindings().startsWith("\n") ? StringUtils.substring(examineRegister.getFindings(), 1, examineRegister.getFindings().length()).replace("<div style=\"font-size: 17.3333px;\">", "<div>").replace("</div><div>", "\n").replace("<div>", "").replace("</div>", "").replace("<br>", "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : examineRegister.getFindings().replace("<div style=\"font-size: 17.3333px;\">", "<div>").replace("</div><div>", "\n").replace("<div>", "").replace("</div>", "").replace("<br>", "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        if (examineRegister.getDiagnosis() != null && !"".equals(examineRegister.getDiagnosis()))
            examineRegister.setDiagnosis(
                    examineRegister.getDiagnosis().startsWith("\n") ? StringUtils.substring(examineRegister.getDiagnosis(), 1, examineRegister.getDiagnosis().length()).replace("<div style=\"font-size: 17.3333px;\">", "<div>").replace("</div><div>", "\n").replace("<div>", "").replace("</div>", "").replace("<br>", "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : examineRegister.getDiagnosis().replace("<div style=\"font-size: 17.3333px;\">", "<div>").replace("</div><div>", "\n").replace("<div>", "").replace("</div>", "").replace("<br>", "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        if (examineRegister.getDocAdvice() != null && !"".equals(examineRegister.getDocAdvice()))
            examineRegister.setDocAdvice(
                    examineRegister.getDocAdvice().startsWith("\n") ? StringUtils.substring(examineRegister.getDocAdvice(), 1, examineRegister.getDocAdvice().length()).replace("<div style=\"font-size: 17.3333px;\">", "<div>").replace("</div><div>", "\n").replace("<div>", "").replace("</div>", "").replace("<br>", "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : examineRegister.getDocAdvice().replace("<div style=\"font-size: 17.3333px;\">", "<div>").replace("</div><div>", "\n").replace("<div>", "").replace("</div>", "").replace("<br>", "\n").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        // Case diagnosis skips the HTML clean-up and only has each "\n" turned into "\r".
        if (examineRegister.getCaseDiagnosis() != null && !"".equals(examineRegister.getCaseDiagnosis()))
            examineRegister.setCaseDiagnosis(examineRegister.getCaseDiagnosis().replace("\n", "\r"));
    }

    /**
     * 生成修改前后的日志信息
     *
     * @param title
     * @param beforeExamineRegister
     * @param afterExamineRegister
     * @return
     */
    private String makeLogUpdate(String title, ExamineRegister beforeExamineRegister, ExamineRegister afterExamineRegister) {
        // The result is exactly LogHelper.generateLogMsg for the before and after registers; the
        // title argument does not appear in it.
        StringBuilder builder = new StringBuilder();
        builder.append(LogHelper.generateLogMsg(beforeExamineRegister, afterExamineRegister));
        return builder.toString();
    }

    /**
     * 支付
     *
     * @param examineRegister
     * @param djPay
     */
    private void pay(ExamineRegister examineRegister, DJPay djPay) {
        // Charging is skipped entirely while payState is false, which is the default when
        // pay.state is unset.
        if (!this.payState)
            return;
        Long examineID = examineRegister.getExamineID();
        String originHospitalName = examineRegister.getHospitalName();
        String examineType = examineRegister.getExamineTypeName();
        String examineItem = examineRegister.getExamineItemName();
        SysUserInfo sessionUser = baseService.getSessionUser();
        djPay.setOriginHospitalName(originHospitalName);
        djPay.setFullname(sessionUser.getUserName());
        djPay.setExamineType(examineType);
        djPay.setExamineItem(examineItem);
        djPay.setExamineID(examineID);
        // A PayException is rethrown as ControllerException carrying its message. Under the
        // class-level rollbackFor, that also undoes the signing writes made earlier in the same
        // call.
        try {
            DJPayUtil.saveServiceFee(djPay);
        } catch (PayException e) {
            throw new ControllerException("支付失败原因：" + e.getMessage());
        }
    }

}
