package com.telnono.anets.reportwrite.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogUtil;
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

    private LogUtil logUtil = new LogUtil();

    /**
     * 立即检查 haveCall=0
     */
    @Override
    public Map<String, Object> immediaExamine(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        SysUserInfo sessionWriter = baseService.getSessionWriter();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        Long assistHospitalID = sessionUser.getAssistHospitalID();
        Long assistDepartmentID = sessionUser.getAssistDepartmentID();
        String mac = sessionUser.getMacAddress();
        String workModeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "WorkMode");
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineType(), examineRegister.getExamineItem());
        String isConfirmWindow = "0";
        String tipMessage = "";
        boolean examineFlag = true;
        boolean writeFlag = true;
        if (StringUtils.isNotBlank(examineRegister.getExamineDoctor()) || StringUtils.isNotBlank(examineRegister.getWriteDoctor())) {
            if ("0".equals(workModeXML) || "同步".equals(workModeXML)) {
                String strExamineDoctor = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineDoctor());
                String strWriteDoctor = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());

                if (examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor())) {
                    if ("1".equals("1")) {
                        if (!examineRegister.getExamineDoctor().equals(sessionUser.getUserName())) {
                            examineFlag = false;
                        }
                    } else {
                        if (!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName())) {
                            examineFlag = false;
                        }
                    }
                }
                if (examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor())) {
                    if ("1".equals("1")) {
                        if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName())) {
                            writeFlag = false;
                        }
                    } else {
                        if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName())) {
                            writeFlag = false;
                        }
                    }
                }
                if (!examineFlag || !writeFlag) {

                    tipMessage = "该报告检查医生为“" + strExamineDoctor + "”、书写医生为“" + strWriteDoctor + "”，是否立即解锁？";
                    isConfirmWindow = "1";
                }

            } else {
                if (examineRegister.getState() == 150 || examineRegister.getState() == 160 || examineRegister.getState() == 165) {
                    String strWriteDoctor = baseService.getSysUserContent(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getWriteDoctor());
                    if (examineRegister.getWriteDoctor() != null && !"".equals(examineRegister.getWriteDoctor())) {
                        if ("1".equals("1")) {
                            if (!examineRegister.getWriteDoctor().equals(sessionWriter.getUserName())) {
                                writeFlag = false;
                            }
                        } else {
                            if (!examineRegister.getWriteDoctor().equals(sessionWriter.getLoginName())) {
                                writeFlag = false;
                            }
                        }
                    }
                    if (!writeFlag) {

                        tipMessage = "该报告书写医生为“" + strWriteDoctor + "”，是否立即解锁？";
                        isConfirmWindow = "1";
                    }
                }

            }
        }
        if (examineFlag && writeFlag) {
            if (examineRegister.getState() < 160) {
                examineRegister.setHaveCall(0);
                examineRegister.setPrecontract("检查");
                reportWriteService.callVerify(examineRegister);
                if (examineRegister.getHospitalID().longValue() == assistHospitalID.longValue() && examineRegister.getDepartmentID().longValue() == assistDepartmentID.longValue()) {
                    if ("0".equals(workModeXML) || "同步".equals(workModeXML)) {
                        reportWriteService.synchronousByObject(examineRegister);
                    } else {
                        reportWriteService.asynchronousByObject(examineRegister);
                    }
                } else {
                    if ("0".equals(workModeXML) || "同步".equals(workModeXML)) {
                        reportWriteService.synchronousAssistByObject(examineRegister);
                    } else {
                        reportWriteService.asynchronousAssistByObject(examineRegister);
                    }
                }
                reportWriteService.aheadExamine(examineRegister);
            } else if (examineRegister.getState() > 165) {//补检
                additionalExamineByObject(examineRegister);
            }
        } else {
            isConfirmWindow = "1";
            map.put("tipMessage", tipMessage);
        }
        map.put("isConfirmWindow", isConfirmWindow);
        boolean result = baseService.IsExistedRightByID(3l);
        if (result) {
            map.put("isUnLock", "1");
        } else {
            map.put("isUnLock", "0");
            map.put("tipMessage2", "暂无解锁权限!");
        }
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac, examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        String isHasPathology = baseService.getIsHasPathology();
        examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
        examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        List<SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());
        List<SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        //保存已增加的服务费用
        saveServiceFee(examineRegister);
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("isCallWindow", "0");
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 检查验证
     */
    @Override
    public Map<String, Object> callVerify(Long examineID) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        if (examineRegister.getState() >= 160) {
            throw new ControllerException("报告已书写开始的患者不能进行操作!");
        } else {
            if (examineRegister.getExamineDoctor() != null && !"".equals(examineRegister.getExamineDoctor())) {
                if ("1".equals("1")) {
                    if (!examineRegister.getExamineDoctor().equals(sessionUser.getUserName())) {
                        throw new ControllerException("检查信息中检查医生不是当前检查医生的患者不能进行操作!");
                    }
                } else {
                    if (!examineRegister.getExamineDoctor().equals(sessionUser.getLoginName())) {
                        throw new ControllerException("检查信息中检查医生不是当前检查医生的患者不能进行操作!");
                    }
                }

            }
        }
        examineRegister.setExamineID(examineID);
        examineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);
        examineRegister.setPrecontract("检查");
        reportWriteService.callVerify(examineRegister);
        map.put("examineRegister", examineRegister);
        return map;
    }


    private void callOperation(ExamineRegister oldExamineRegister) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(oldExamineRegister.getExamineID());
        examineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);
        oldExamineRegister.setExamineRoom(examineRoomXML);
        reportWriteService.callVerify(examineRegister);
        if (baseService.getMirth() == 1) {
            reportWriteService.callMirth(oldExamineRegister);
        }
        String logMsg = makeLogUpdate("呼叫验证：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
            //写入日志到txt中
            logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    /**
     * 呼叫筛查
     */
    @Override
    public Map<String, Object> callScree(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setExamineRoom(examineRoomXML);
        oldExamineRegister.setExamineRoom(examineRoomXML);
        examineRegister.setHaveCall(1);
        if (baseService.getMirth() == 1) {
            reportWriteService.callMirth(oldExamineRegister);
        }
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 查询his
     */
    @Override
    public Map<String, Object> queryHis(String hisID) {
        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = reportWriteService.findByHisID(hisID);
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 推迟检查 state=10
     */
    @Override
    public void delayExamine(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setState(10);
        reportWriteService.delayExamine(examineRegister);
        String logMsg = makeLogUpdate("推迟检查：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
        }
        //写入日志到txt中
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
    }

    /**
     * 需要诊前准备 state=10
     */
    @Override
    public void diagBeforeReady(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        String allowExamineRoomNull = "1";
        SysDepPara allowExamineRoomNullDepPara = baseService.findSysDepPara(oldExamineRegister.getHospitalID(), oldExamineRegister.getDepartmentID(), "AllowExamineRoomNull");
        if (allowExamineRoomNullDepPara != null && allowExamineRoomNullDepPara.getParaValue() != null && !"".equals(allowExamineRoomNullDepPara.getParaValue())) {
            allowExamineRoomNull = allowExamineRoomNullDepPara.getParaValue();
        }
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setState(10);
        if (allowExamineRoomNull.equals("1")) {//根据运行参数
            examineRegister.setExamineRoom(null);
        } else {
            examineRegister.setExamineRoom(oldExamineRegister.getExamineRoom());
        }
        reportWriteService.diagBeforeReady(examineRegister);
        String logMsg = makeLogUpdate("需要诊前准备：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
            //写入日志到txt中
            logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    /**
     * 挂起检查 state=30
     */
    @Override
    public void hangExamine(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineRoomXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineRoom");
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        ExamineRegister examineRegister = new ExamineRegister();
        examineRegister.setExamineID(examineID);
        examineRegister.setState(30);
        examineRegister.setExamineRoom(examineRoomXML);
        reportWriteService.hangExamine(examineRegister);
        String logMsg = makeLogUpdate("挂起检查：", oldExamineRegister, examineRegister);
        if (logMsg != null) {
            reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg, oldExamineRegister.getExamineID());
            //写入日志到txt中
            logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    /**
     * 复呼
     */
    @Override
    public void afterCallExamine(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);
        callOperation(oldExamineRegister);
        logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", "复呼患者");
        baseService.addServerLog(8, "复呼患者", examineID);
    }

}
