package com.telnono.anets.reportwrite.impl;

import com.elrenia.bean.computerroommanagement.RoomExamineArrangeRule;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.computerroommanagement.RoomExamineArrangeRuleService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {

    @Autowired
    private ReportWriteService reportWriteService;
    @Autowired
    private RoomExamineArrangeRuleService roomExamineArrangeRuleService;
    @Autowired
    private BaseService baseService;


	/*
    * @Description: 查询表格数据
    */
    @Override
    public Map<String,Object> patientList(String isOpenAssist, String hospitalIDArr) {
        List<ExamineRegister> patientList = Lists.newArrayList();
        //取session中的用户信息
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String,Object> map2 = Maps.newHashMap();
        Map<String,Object> map = Maps.newHashMap();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("userHospitalID", hospitalID);
        map.put("userDepartmentID", departmentID);
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");

        map2.put("hospitalID", hospitalID);
        map2.put("departmentID", departmentID);
        map2.put("examineType", examineTypeXML);
        map2.put("examineRoom", examineRoomXML);
        RoomExamineArrangeRule roomExamineArrangeRule = roomExamineArrangeRuleService.findRoomExamineArrangeRuleByMap(map2);

        // 科室参数定义的中午时间
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (null != middleDateDepPara) {
            if(null != middleDateDepPara.getParaValue() && !"".equals(middleDateDepPara.getParaValue())){
                middleDate = middleDateDepPara.getParaValue();
            }
            // 中午判断时间
            Date timeNow = new Date();
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0,10) + " " + middleDate,"yyyy-MM-dd HH:mm");
            // 当前时间大于中午时间，设置中午标识为1
            if (timeNow.getTime() >= middleDateDate.getTime()) {
                map.put("middleDateType", 1);
            }
        }
        map.put("middleDate", middleDate);
        if(roomExamineArrangeRule!=null){
            map.put("waitCount", roomExamineArrangeRule.getWaitCount());
        }else{
            map.put("waitCount", 5L);
        }

        //m值
        String dayNum = (String) baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
        String date = DateUtil.getDate();

        if(dayNum != null && !"".equals(dayNum)) {
            //0是今天的数据
            if(!"0".equals(dayNum)) {
                //取m值的前一天,混存当不是今天的时候
                map.put("startTime", DateUtil.getTheDateStr(1 - Integer.valueOf(dayNum)) + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            }
        } else {
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }

        //状态
        String workState = (String) baseService.getSession().getAttribute("moreCondition_workState_" + sessionUser.getLoginName());
        if(StringUtils.isNotBlank(workState)) {
            map.put("state", workState.replace(" ","").split(","));
        } else {
            map.put("state", null);
        }
        // 如果操作员在本科室 则默认接诊范围是部分病人
        if (hospitalID.equals(assistHospitalID)
                && departmentID.equals(assistDepartmentID)) {
            // 参数 接诊范围全部启用或者为空
            if (StringUtils.isBlank(isOpenAssist) || "0".equals(isOpenAssist)) {
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                if(StringUtils.isNotBlank(examineItemXML)) {
                    map.put("examineItem", examineItemXML.replace(" ","").split(","));
                }
                //检查医生
                String examineDoctor = (String) baseService.getSession().getAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
                String examineItem = (String) baseService.getSession().getAttribute("moreCondition_examineItem_" + sessionUser.getLoginName());
                if(StringUtil.isValid(examineItem)){
                    map.put("examineItemV", examineItem.replace(" ","").split(","));
                }
                if(StringUtils.isNotBlank(examineDoctor)) {
                    map.put("examineDoctor", examineDoctor.replace(" ","").split(","));
                } else {
                    //开启全科筛选 显示的值是userName
                    if("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ","").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ","").split(","));
                    }
                }
                //申请科室
                if(registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ","").split(","));
                } else {
                    map.put("registerSource", null);
                }

                //执行查询
                patientList = reportWriteService.findList(map);

            } else {
                map.put("isOpenAssist", "1");
                if(hospitalIDArr!=null && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            }
        } else {
            // 参数 接诊范围全部启用或者为空
            if (isOpenAssist == null || "".equals(isOpenAssist) || "0".equals(isOpenAssist)) {
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                map.put("examineItem", examineItemXML.replace(" ","").split(","));
                //检查医生
                String examineDoctor = (String) baseService.getSession().getAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
                String examineItem = (String) baseService.getSession().getAttribute("moreCondition_examineItem_" + sessionUser.getLoginName());
                if(StringUtil.isValid(examineItem)){
                    map.put("examineItemV", examineItem.replace(" ","").split(","));
                }
                if(examineDoctor != null && !"".equals(examineDoctor)) {
                    map.put("examineDoctor", examineDoctor.replace(" ","").split(","));
                } else {
                    //开启全科筛选 显示的值是userName
                    if("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ","").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ","").split(","));
                    }
                }
                //申请科室
                if(registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ","").split(","));
                } else {
                    map.put("registerSource", null);
                }
                //执行查询
                patientList = reportWriteService.findList(map);
            } else {
                map.put("isOpenAssist", "1");
                if(hospitalIDArr!=null && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            }
        }
        map.put("patientList", patientList);

        return map;
    }

	/*
	 * @Description: 查询表格数据筛选按钮的内容
	 */
    @Override
    public Map<String, Object> patientBoxList(String examineEndFlag, String writerEndFlag, String allDoctorFlag, String isOpenAssist, String hospitalIDArr) {
        List<ExamineRegister> patientList = Lists.newArrayList();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map2 = Maps.newHashMap();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        String examineItemXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");

        map2.put("hospitalID", hospitalID);
        map2.put("departmentID", departmentID);
        map2.put("examineType", examineTypeXML);
        map2.put("examineRoom", examineRoomXML);
        RoomExamineArrangeRule roomExamineArrangeRule = roomExamineArrangeRuleService.findRoomExamineArrangeRuleByMap(map2);

        // 科室参数定义的中午时间
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (null != middleDateDepPara && null != middleDateDepPara.getParaValue() && !middleDateDepPara.getParaValue().equals("")) {
            middleDate = middleDateDepPara.getParaValue();
        }
        String middleDateType = "0";
        // 中午判断时间
        Date today = new Date();
        Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(today).substring(0,10) + " " + middleDate,"yyyy-MM-dd HH:mm");
        // 当前时间大于中午时间，设置中午标识为1
        if (today.getTime() >= middleDateDate.getTime()) {
            middleDateType = "1";
        }
        map.put("middleDateType", middleDateType);
        map.put("middleDate", middleDate);

        if(roomExamineArrangeRule!=null) {
            map.put("waitCount", roomExamineArrangeRule.getWaitCount());
        } else {
            map.put("waitCount", 5L);
        }

        //m值
        String dayNum = (String) baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
        String date = DateUtil.getDate();

        if(dayNum != null && !"".equals(dayNum)) {
            //0是今天的数据
            if(!"0".equals(dayNum)) {
                //取m值的前一天
                map.put("startTime", DateUtil.getTheDateStr(1 - Integer.valueOf(dayNum)) + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            }
        } else {
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }

        //状态
        String workState = "0, 20, 30, 40, 50, 100, 150, 160, 165";
        if ("1".equals(examineEndFlag )) {
            if ("1".equals(writerEndFlag)) {
                workState += ", 110, 170, 175";
            } else {
                workState += ", 110";
            }
        } else if ("1".equals(writerEndFlag)) {
            workState += ", 170, 175, 0, 20, 30, 40, 50, 100, 150, 160, 165";
        }
        if (null != workState && !"".equals(workState)) {
            map.put("state", workState.replace(" ", "").split(","));
        } else {
            map.put("state", null);
        }
        baseService.getSession().removeAttribute("moreCondition_workState_" + sessionUser.getLoginName());
        baseService.getSession().setAttribute("moreCondition_workState_" + sessionUser.getLoginName(), workState);

        baseService.getSession().removeAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
        // 如果操作员在本科室 则默认接诊范围是部分病人
        if (hospitalID.equals(assistHospitalID)
                && departmentID.equals(assistDepartmentID)) {
            // 参数 接诊范围全部启用或者为空
            if(null != isOpenAssist && !"".equals(isOpenAssist) && !"0".equals(isOpenAssist)) {
                map.put("isOpenAssist", "1");
                if(null != hospitalIDArr && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            } else {
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                map.put("examineItem", examineItemXML.replace(" ","").split(","));
                //如果是全科医生 检查医生列表中有当前部门的所有人员
                if("1".equals(allDoctorFlag)) {
                    List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
                    String examineDoctor = "";
                    for (int i =0 ; i<examineDoctorList.size(); i++) {
                        SysUserInfo sysUserInfo = examineDoctorList.get(i);
                        if (!"".equals(examineDoctor)) {
                            examineDoctor = examineDoctor + ",";
                        }
                        if("1".equals("1")) {
                            examineDoctor = examineDoctor + sysUserInfo.getUserName();
                        } else {
                            examineDoctor = examineDoctor + sysUserInfo.getLoginName();
                        }
                    }
                    if(examineDoctor!=null && !"".equals(examineDoctor)){
                        map.put("examineDoctor", examineDoctor.split(","));
                        baseService.getSession().setAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName(), examineDoctor.replace(",", ", "));
                    } else {
                        if("1".equals("1")) {
                            map.put("examineDoctor", sessionUser.getUserName());
                        } else {
                            map.put("examineDoctor", sessionUser.getLoginName());
                        }
                    }
                } else {
                    //开启全科筛选 显示的值是userName
                    if("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ","").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ","").split(","));
                    }
                }
                //申请科室
                if(registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ","").split(","));
                } else {
                    map.put("registerSource", null);
                }
                //执行查询
                patientList = reportWriteService.findList(map);
            }
        } else {
            // 参数 接诊范围全部启用或者为空
            if(null == isOpenAssist || "".equals(isOpenAssist) || "0".equals(isOpenAssist)){
                map.put("isOpenAssist", "0");
                map.put("hospitalID", hospitalID);
                map.put("departmentID", departmentID);
                map.put("examineType", examineTypeXML);
                map.put("examineRoom", examineRoomXML);
                //检查项目
                map.put("examineItem", examineItemXML.replace(" ","").split(","));
                //如果是全科医生 检查医生列表中有当前部门的所有人员
                if("1".equals(allDoctorFlag)) {
                    List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
                    String examineDoctor = "";
                    for (int i =0 ; i<examineDoctorList.size(); i++) {
                        SysUserInfo sysUserInfo = examineDoctorList.get(i);
                        if("1".equals("1")) {
                            if (examineDoctor == "") {
                                examineDoctor = sysUserInfo.getUserName();
                            } else {
                                examineDoctor = examineDoctor + "," + sysUserInfo.getUserName();
                            }
                        } else {
                            if (examineDoctor == "") {
                                examineDoctor = sysUserInfo.getLoginName();
                            } else {
                                examineDoctor = examineDoctor + "," + sysUserInfo.getLoginName();
                            }
                        }
                    }
                    if(examineDoctor!=null && !"".equals(examineDoctor)){
                        map.put("examineDoctor", examineDoctor.split(","));
                        baseService.getSession().setAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName(), examineDoctor.replace(",", ", "));
                    } else {
                        if("1".equals("1")) {
                            map.put("examineDoctor", sessionUser.getUserName());
                        } else {
                            map.put("examineDoctor", sessionUser.getLoginName());
                        }
                    }
                } else {
                    // 开启全科筛选 显示的值是userName
                    if ("1".equals("1")) {
                        map.put("examineDoctor", sessionUser.getUserName().replace(" ", "").split(","));
                    } else {
                        map.put("examineDoctor", sessionUser.getLoginName().replace(" ", "").split(","));
                    }
                }
                // 申请科室
                if (registerSourceXML != null) {
                    map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
                } else {
                    map.put("registerSource", null);
                }
                //执行查询
                patientList = reportWriteService.findList(map);
            } else {
                map.put("isOpenAssist", "1");
                if(null != hospitalIDArr && !"".equals(hospitalIDArr)){
                    map.put("hospitalIDArr", hospitalIDArr.replace(" ","").split(","));
                    map.put("departmentIDArr", baseService.findAssistDepartmentIDArr(sessionUser, hospitalIDArr).split(","));
                } else {
                    map.put("hospitalIDArr", "0".split(","));
                    map.put("departmentIDArr", "0".split(","));
                }
                patientList = reportWriteService.findList(map);
            }
        }

        map.put("patientList", patientList);

        return map;
    }
    @Override
    public Map<String, Object> findRegisteList(Integer pageStart, String chineseName, String examineID, String accessionNumber, String prefixQueue,
                                               String hisID, String inPatientNo, String examineItem, String examineRoom, String precontractFlag) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser == null){
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        PageInfo<ExamineRegister> pageInfo;
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        //限制为当天的数据
        String date = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        map.put("startTime", date + " 00:00:00");
        map.put("endTime", date + " 23:59:59");
        //sql参数
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("accessionNumber", accessionNumber);
        map.put("prefixQueue", prefixQueue);
        map.put("hisID", hisID);
        map.put("inPatientNo", inPatientNo);
        map.put("precontractFlag", precontractFlag);
        //检查项目
        if(examineItem != null && !"".equals(examineItem)){
            map.put("examineItem", examineItem.replace(" ","").split(","));
        }else{
            map.put("examineItem", null);
        }
        //检查室
        map.put("examineRoom", examineRoom);

        //分页
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);

        // 科室参数定义的中午时间
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if(null != middleDateDepPara){
            if(null != middleDateDepPara.getParaValue() && !"".equals(middleDateDepPara.getParaValue())){
                middleDate = middleDateDepPara.getParaValue();
            }
            // 中午判断时间
            Date timeNow = new Date();
            Date middleDateDate = DateUtil.stringToDate(DateUtil.dateToString(timeNow).substring(0,10) + " " + middleDate,"yyyy-MM-dd HH:mm");
            //当前时间大于中午时间，设置中午标识为1
            if(timeNow.getTime() >= middleDateDate.getTime()){
                map.put("middleDateType", 1);
            }
        }
        map.put("middleDate", middleDate);

        pageInfo = reportWriteService.findRegisteListPage(map);

        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("examineRegisterList", pageInfo.getList());

        return map;
    }
}
