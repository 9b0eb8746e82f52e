package com.telnono.anets.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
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
    private BaseService baseService;


    @Override
    public Map<String, Object> quickExamine(Integer queryType, String queryParam) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        if (sessionUser == null)
            throw new ControllerException("用户登录已过时，请重新登录!");

        SysUserInfo sessionWriter = this.baseService.getSessionWriter();
        Map<String, Object> map = Maps.newHashMap();


        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String workModeXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");


        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("queryType", queryType);
        map.put("queryParam", queryParam);

        List<ExamineRegister> patientList = Lists.newArrayList();
        if (queryType.intValue() == 1) {
            patientList = this.reportWriteService.findData(map);
        } else if ((queryType.intValue() == 2) || (queryType.intValue() == 3)) {
            String dayNum = (String) this.baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
            String date = DateUtil.getDate();
            if ((dayNum == null) || ("".equals(dayNum))) {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else if (!"0".equals(dayNum)) {
                map.put("startTime", DateUtil.getTheDateStr(1 - Integer.valueOf(dayNum).intValue()) + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            } else {
                map.put("startTime", date + " 00:00:00");
                map.put("endTime", date + " 23:59:59");
            }
            patientList = this.reportWriteService.findData(map);
        } else {
            patientList = this.reportWriteService.findData(map);
        }
        if (patientList.size() <= 0) {
            throw new ControllerException("暂无此查询记录!");
        } else if (patientList.size() == 1) {
            ExamineRegister examineRegister = patientList.get(0);
            String isConfirmWindow = "0";
            String tipMessage = "";
            boolean examineFlag = true;
            boolean writeFlag = true;


            examineRegister.setBiopsylabelList(this.reportWriteService.findStudyInfoBiopsylabelString(examineRegister.getExamineID()));
            examineRegister.setImageList(this.reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
            examineRegister.setItemCoordinates(this.baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));
            examineRegister.setHistoryCount(this.baseService.getHistoryCount(examineRegister));
            examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
            examineRegister.setImageURL(this.baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(1)));
            examineRegister.setImageViewURL(this.baseService.getFileURL(hospitalID, departmentID, Integer.valueOf(2)));

            if (examineRegister.getState().intValue() == -1) {
                throw new ControllerException("已删除的检查不能进行操作!");
            }

            String registerSourceXML = this.baseService.getSysLocalParam(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), mac, "PatSource");
            if ((registerSourceXML == null) || ("".equals(registerSourceXML)) || (examineRegister.getRegisterSource() == null) || ("".equals(examineRegister.getRegisterSource())) || (examineRegister.getRegSource() == null)
                || ("".equals(examineRegister.getRegSource()))
                || ((registerSourceXML.indexOf(examineRegister.getRegisterSource()) != -1) && (registerSourceXML.indexOf(examineRegister.getRegSource()) != -1))) {


                String examineItemXML = this.baseService.getSysLocalParam(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), mac, "ExamineItem");
                if (examineItemXML.indexOf(examineRegister.getExamineItem()) == -1) {
                    String examineItem = this.baseService.getSessionSysDepDataDicContentSplit(hospitalID, departmentID, "ExamineItem", examineItemXML, ",");
                    String msg = "该患者不能在此机房检查，当前机房只支持检查项目为“" + examineItem + "”的患者!";
                    throw new ControllerException(msg);
                }

                if ((StringUtils.isNotBlank(examineRegister.getExamineDoctor())) || (StringUtils.isNotBlank(examineRegister.getWriteDoctor()))) {
                    if (("0".equals(workModeXML)) || ("同步".equals(workModeXML))) {
                        String examineDoctorName = this.baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
                        String writeDoctorName = this.baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                        if ((examineRegister.getExamineDoctor() != null) && (!"".equals(examineRegister.getExamineDoctor()))) {
                            if ("1".equals("1")) {
                                if (!examineRegister.getExamineDoctor().equals(sessionUser.getUserName()))
                                    examineFlag = false;
                            } else {
                                if (!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName()))
                                    examineFlag = false;
                            }
                        }
                        if ((examineRegister.getWriteDoctor() != null) && (!"".equals(examineRegister.getWriteDoctor()))) {
                            if ("1".equals("1")) {
                                if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
                                    writeFlag = false;
                            } else {
                                if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
                                    writeFlag = false;
                            }
                        }
                        if ((!examineFlag) || (!writeFlag)) {
                            tipMessage = "该报告检查医生为“" + examineDoctorName + "”、书写医生为“" + writeDoctorName + "”，是否立即解锁？";
                            isConfirmWindow = "1";
                        }
                    } else {
                        if ((examineRegister.getState().intValue() == 150) || (examineRegister.getState().intValue() == 160) || (examineRegister.getState().intValue() == 165)) {
                            String writeDoctorName = this.baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                            if ((examineRegister.getWriteDoctor() != null) && (!"".equals(examineRegister.getWriteDoctor()))) {
                                if ("1".equals("1")) {
                                    if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName()))
                                        writeFlag = false;
                                } else {
                                    if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName()))
                                        writeFlag = false;
                                }
                            }
                            if (!writeFlag) {
                                tipMessage = "该报告书写医生为“" + writeDoctorName + "”，是否立即解锁？";
                                isConfirmWindow = "1";
                            }
                        }
                    }
                }

                if ((examineFlag) && (writeFlag)) {
                    if (examineRegister.getState().intValue() < 160)
                        this.reportWriteService.aheadExamine(examineRegister);
                } else {
                    isConfirmWindow = "1";
                    map.put("tipMessage", tipMessage);
                }
                map.put("isConfirmWindow", isConfirmWindow);

                String[] reportItem = this.baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineTypeXML, examineItemXML);

                boolean result = this.baseService.IsExistedRightByID(3L);
                if (result) {
                    map.put("isUnLock", "1");
                } else {
                    map.put("isUnLock", "0");
                    map.put("tipMessage2", "暂无解锁权限!");
                }

                String isHasPathology = this.baseService.getIsHasPathology();

                examineRegister.setLastEndoscapicNO(this.baseService.getLastEndoscapicNO());
                examineRegister.setLastOperaNurses(this.baseService.getLastOperaNurses());


                List<SysDepDataDic> biopsylabeList = this.baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
                        "Biopsylabel", examineRegister.getExamineItem());

                List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());


                map.put("biopsylabeUnitList", biopsylabeUnitList);
                map.put("biopsylabeList", biopsylabeList);
                map.put("isHasPathology", isHasPathology);
                map.put("reportItem", reportItem);
                map.put("isCallWindow", "0");
                map.put("patientList", patientList);

                saveServiceFee(examineRegister);
            } else {
                String registerSource = this.baseService.getSessionSysDepDataDicContentSplit(hospitalID, departmentID, "SourceFlag", registerSourceXML, ",");
                String msg = "该患者不能在此机房检查，当前机房只支持来源标记为“" + registerSource + "”的患者!";
                throw new ControllerException(msg);
            }
        } else {
            map.put("isConfirmWindow", "0");
            map.put("isCallWindow", "0");
            map.put("isUnLock", "0");
            map.put("patientList", patientList);
        }
        return map;
    }

    @Override
    public void confirmOK(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }


        ExamineRegister oldExamineRegister = this.reportWriteService.findByExamineID(examineID);
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();

        String mac = sessionUser.getMacAddress();

        if (oldExamineRegister.getState() < 100) {
            SysUserInfo sessionWriter = baseService.getSessionUser();
            String examineRoomXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
            ExamineRegister examineRegister = new ExamineRegister();
            examineRegister.setExamineID(oldExamineRegister.getExamineID());
            examineRegister.setHaveCall(oldExamineRegister.getHaveCall());
            examineRegister.setPrecontract("检查");
            this.reportWriteService.callVerify(examineRegister);
            examineRegister.setState(oldExamineRegister.getState());
            examineRegister.setExamineStart(oldExamineRegister.getExamineStart());
            examineRegister.setAppendExamineStart(oldExamineRegister.getAppendExamineStart());
            examineRegister.setWriteStart(oldExamineRegister.getWriteStart());
            examineRegister.setReportLockFlag(1);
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
            this.reportWriteService.updateConfirm(examineRegister);
        } else {
            String workModeXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");
            if ((oldExamineRegister.getHospitalID().longValue() == assistHospitalID.longValue()) && (oldExamineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue())) {
                if (("0".equals(workModeXML)) || ("同步".equals(workModeXML)))
                    this.reportWriteService.synchronousByObject(oldExamineRegister);
                else {
                    this.reportWriteService.asynchronousByObject(oldExamineRegister);
                }
            } else if (("0".equals(workModeXML)) || ("同步".equals(workModeXML)))
                this.reportWriteService.synchronousAssistByObject(oldExamineRegister);
            else {
                this.reportWriteService.asynchronousAssistByObject(oldExamineRegister);
            }
            this.reportWriteService.aheadExamine(oldExamineRegister);
        }
    }

    @Override
    public Map<String, Object> moreCondition() {

        SysUserInfo sessionUser = this.baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        Map<String, Object> map = Maps.newHashMap();
        List<SysDataDic> stateList = this.baseService.getSessionSysDataDicList("WorkState");
        List<SysDataDic> workStateList = Lists.newArrayList();
        for (int i = 0; i < stateList.size(); i++) {
            SysDataDic sysDataDic = stateList.get(i);
            if ((sysDataDic.getDataDicValueCode().equals("-1")) || (sysDataDic.getDataDicValueCode().equals("10")) || (sysDataDic.getDataDicValueCode().equals("180"))
                || (sysDataDic.getDataDicValueCode().equals("190"))) {
                continue;
            }
            workStateList.add(sysDataDic);
        }


        List<SysUserInfo> examineDoctorList = this.baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
        String examineDoctor = (String) this.baseService.getSession().getAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName());
        if ((examineDoctor == null) || ("".equals(examineDoctor))) {
            if ("1".equals("1")) {
                map.put("examineDoctor", sessionUser.getUserName());
            } else {
                map.put("examineDoctor", sessionUser.getLoginName());
            }
        } else {
            map.put("examineDoctor", examineDoctor);
        }


        String dayNum = (String) this.baseService.getSession().getAttribute("moreCondition_dayNum_" + sessionUser.getLoginName());
        if ((dayNum == null) || ("".equals(dayNum)))
            map.put("dayNum", Integer.valueOf(1));
        else {
            map.put("dayNum", dayNum);
        }

        String workState = (String) this.baseService.getSession().getAttribute("moreCondition_workState_" + sessionUser.getLoginName());
        if ((workState == null) || ("".equals(workState)))
            map.put("state", null);
        else {
            map.put("state", workState);
        }

        String mac = sessionUser.getMacAddress();
        String examineItemXML = this.baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineItem");
        map.put("examineItemList", examineItemXML);

        String examineItem = (String) this.baseService.getSession().getAttribute("moreCondition_examineItem_" + sessionUser.getLoginName());
        if (StringUtil.isValid(examineItem)) {
            map.put("examineItem", examineItem);
        } else {
            map.put("examineItem", null);
        }
        map.put("workStateList", workStateList);
        map.put("examineDoctorList", examineDoctorList);
        return map;
    }

    @Override
    public void moreCondiSave(String workState, String examineDoctor, String examineItem, Integer dayNum) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        this.baseService.getSession().setAttribute("moreCondition_workState_" + sessionUser.getLoginName(), workState);
        this.baseService.getSession().setAttribute("moreCondition_examineDoctor_" + sessionUser.getLoginName(), examineDoctor);
        this.baseService.getSession().setAttribute("moreCondition_examineItem_" + sessionUser.getLoginName(), examineItem);
        this.baseService.getSession().setAttribute("moreCondition_dayNum_" + sessionUser.getLoginName(), dayNum + "");
    }

}
