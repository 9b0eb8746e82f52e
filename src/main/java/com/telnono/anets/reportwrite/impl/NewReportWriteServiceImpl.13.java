package com.telnono.anets.reportwrite.impl;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.DJTree;
import com.elrenia.bean.pay.DJPay;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawMark;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.eunm.ProcessEnum;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.nb.service.wd.MeetingService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawManagerService;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawMarkService;
import com.elrenia.service.systemmanagement.templatesetting.SysKeyWordService;
import com.elrenia.service.systemmanagement.templatesetting.SysWriteTemplateService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {

    @Autowired
    private ReportWriteService reportWriteService;

    @Autowired
    private ReportWriteMapper reportWriteMapper;

    @Autowired
    private SysKeyWordService sysKeyWordService;

    @Autowired
    private SysWriteTemplateService sysWriteTemplateService;

    @Autowired
    private MasterdrawManagerService masterdrawManagerService;

    @Autowired
    private MasterdrawMarkService masterdrawMarkService;

    @Autowired
    private MeetingService meetingService;

    @Autowired
    private SimpMessagingTemplate simpMessagingTemplate;

    @Autowired
    private BaseService baseService;

    @Value("${pay.state:false}")
    private boolean payState;

    @Value("${wd.ip:203.0.113.10}")
    private String ip;

    private LogUtil logUtil = new LogUtil();

    @Override
    public Map<String, Object> loadSimplePicture(Long examineID, Long hospitalID, Long departmentID,
                                                 String examineType,
                                                 String examineItem, String regTime) {

        Map<String, Object> map = Maps.newHashMap();

        //将全部查询条件放入map
        map.put("examineID", examineID);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("examineItem", examineItem);
        map.put("regTime", regTime);

        MasterdrawManager masterdrawManager = masterdrawManagerService.findSimplePicture(map);

        List<MasterdrawMark> masterdrawMarkList = Lists.newArrayList();

        if (masterdrawManager != null) {
            Long imageID = masterdrawManager.getImageID();
            masterdrawMarkList = masterdrawMarkService.findByImageID(imageID);
        }
        map.put("masterdrawMarkList", masterdrawMarkList);

        map.put("masterdrawManager", masterdrawManager);

        return map;
    }

    @Override
    public Map<String, Object> loadBreakReport(Long examineID) {
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        Map<String, Object> map = Maps.newHashMap();
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        String examineType = examineRegister.getExamineType();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);

        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineType);

        map.put("examineRegister", examineRegister);
        map.put("examineRoomList", examineRoomList);
        return map;
    }

    @Override
    public void breakReportSave(Long examineID, String examinePartRoomList) {
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        reportWriteService.breakReportSave(examineRegister, examinePartRoomList);
    }

    @Override
    public Map<String, Object> saveTemplate(String examineType) {
        //用户信息
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Map<String, Object> map = Maps.newHashMap();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        int templateSource = getTemplateSource(hospitalID, departmentID);
        List<DJTree> writeTemplateList = Lists.newArrayList();
        if (templateSource == 1) {
            //模板
            writeTemplateList = sysWriteTemplateService.findTemplateClassTree(hospitalID, departmentID,
                    examineType);
        } else {
            //模板部位
            writeTemplateList = sysWriteTemplateService.findExaminePartTree(hospitalID, departmentID, examineType);
        }

        List<SysDataDic> masculineList = baseService.getSessionSysDataDicList("Masculine");
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
                "ExamineItem", examineType);
        List<DJTree> sysKeyWordList = sysKeyWordService.findTreeByExamineType(hospitalID, departmentID, examineType);


        map.put("masculineList", masculineList);
        map.put("examineItemList", examineItemList);
        map.put("sysKeyWordList", sysKeyWordList);
        map.put("writeTemplateList", writeTemplateList);
        return map;
    }

    @Override
    public Map<String, Object> updateAssistDiagnosis(Long examineID, Long assistHospitalID, String assistHospitalName, Integer type) {
        Map<String, Object> dataMsg = Maps.newHashMap();
        dataMsg.put("message", "操作成功!");
        dataMsg.put("date", null);

        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);

        Long hospitalID = oldExamineRegister.getHospitalID();
        //协助诊断请求标志
        String assistDiagnosisReqFlag = "0";
        boolean flag = false;
        if (oldExamineRegister.getAssistDiagnosisReqFlag() != 1) {
            assistDiagnosisReqFlag = "1";
            flag = true;
            //非会诊调取影像
            if (type == null || type == 0) {
                List<StudyInfoImage> studyInfoImageList = reportWriteService.findStudyInfoImageListByExamineID(examineID);
                if (studyInfoImageList.size() <= 0) {
                    throw new ControllerException("暂无影像或视频，不能进行操作");
                }
            }
        }

        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        map.put("assistDiagnosisReqFlag", assistDiagnosisReqFlag);
        map.put("assistDiagnosisFlag", 1);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", oldExamineRegister.getDepartmentID());
        map.put("userID", baseService.getSessionUser().getUserInfoID());
        map.put("userHospitalID", baseService.getSessionUser().getHospitalID());
        map.put("userDepartmentID", baseService.getSessionUser().getDepartmentID());


        SysUserInfo sessionUser = baseService.getSessionUser();
        String callType = "0";
        SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(),
                sessionUser.getDepartmentID(), "callType");
        if (prnPatReqAfterRptPrnDepPara != null) {
            if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                callType = prnPatReqAfterRptPrnDepPara.getParaValue();
            }
        }
        dataMsg.put("callType", callType);
        dataMsg.put("flag", flag);
        //添加诊断请求
        if (flag) {
            //本地会议
            Long roomId = null;
            SysDepartmentManager sysDepartmentManager = null;
            map.put("assistHospitalID", assistHospitalID);
            map.put("method", "CREATE");
            //查看是否存在多个上级医院
            List<SysDepartmentManager> sysDepartmentManagers = reportWriteService.queryHospitalAudit(map);
            if (assistHospitalID != null && !StringUtils.isBlank(assistHospitalName)) {
                sysDepartmentManager = sysDepartmentManagers.get(0);
                map.put("assistDepID", sysDepartmentManager.getDepID());
                if (type != null && type == 1) {
                    roomId = meetingService.updateAssistDiagnosis(map);
                    map.put("roomId", roomId);
                }
                reportWriteMapper.updateAssistDiagnosis(map);
            } else {
                if (sysDepartmentManagers == null || sysDepartmentManagers.size() == 0) {
                    throw new ControllerException("沒有可以协助审核的上级医院或科室！");
                } else if (sysDepartmentManagers.size() == 1) {

                    sysDepartmentManager = sysDepartmentManagers.get(0);
                    map.put("assistHospitalID", sysDepartmentManager.getHospitalID());
                    map.put("assistDepID", sysDepartmentManager.getDepID());
                    if (type != null && type == 1) {
                        roomId = meetingService.updateAssistDiagnosis(map);
                        map.put("roomId", roomId);
                    }
                    reportWriteMapper.updateAssistDiagnosis(map);
                } else {
                    dataMsg.put("date", sysDepartmentManagers);
                }
            }
            //打开会诊
            if (roomId != null && sysDepartmentManager != null) {
                dataMsg.put("roomId", roomId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("roomId", roomId);
                jsonObject.put("ip", ip);
                jsonObject.put("examineID", examineID);
                callType = "0";
                prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sysDepartmentManager.getHospitalID(),
                        sysDepartmentManager.getDepID(), "callType");
                if (prnPatReqAfterRptPrnDepPara != null) {
                    if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                        callType = prnPatReqAfterRptPrnDepPara.getParaValue();
                    }
                }
                jsonObject.put("callType", callType);
                simpMessagingTemplate.convertAndSend("/topic/" + sysDepartmentManager.getDepID().toString(), jsonObject);
            }
        } else {
            if (type != null && type == 1) {
                map.put("method", "DELETE");
                map.put("roomId", null);
                meetingService.updateAssistDiagnosis(map);
            }
            reportWriteMapper.updateAssistDiagnosis(map);
        }
        logUtil.writeExamineTxtFile(examineID + "", "更改报告信息记录的上级诊断请求标记为："
                + oldExamineRegister.getAssistDiagnosisReqFlag() + "-->" + assistDiagnosisReqFlag);
        baseService.addServerLog(2, "更改检查流水号为" + examineID + "的报告信息记录的上级诊断请求标记为："
                + oldExamineRegister.getAssistDiagnosisReqFlag() + "-->" + assistDiagnosisReqFlag, examineID);
        return dataMsg;
    }

    @Override
    public Map<String, Object> updateAssistAudit(Long examineID, Long assistHospitalID, String assistHospitalName, Integer type) {
        Map<String, Object> dataMsg = Maps.newHashMap();
        dataMsg.put("message", "操作成功!");
        dataMsg.put("date", null);
        if (examineID == null || examineID == 0) {
            throw new ControllerException("请选择需要操作的患者!");
        }

        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineID);

        Long hospitalID = oldExamineRegister.getHospitalID();

        //上级审核请求标志
        String assistAuditReqFlag = "0";
        boolean flag = false;

        if (oldExamineRegister.getAssistAuditReqFlag() != 1) {
            assistAuditReqFlag = "1";
            List<StudyInfoImage> studyInfoImageList = reportWriteService.findStudyInfoImageListByExamineID(examineID);
            flag = true;
            if (studyInfoImageList.size() <= 0) {
                throw new ControllerException("暂无影像或视频，不能进行操作");
            }
        }

        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        map.put("assistAuditReqFlag", assistAuditReqFlag);
        map.put("assistAuditFlag", 1);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", oldExamineRegister.getDepartmentID());
        map.put("userID", baseService.getSessionUser().getUserInfoID());
        map.put("userHospitalID", baseService.getSessionUser().getHospitalID());
        map.put("userDepartmentID", baseService.getSessionUser().getDepartmentID());


        SysUserInfo sessionUser = baseService.getSessionUser();
        String callType = "0";

        SysDepPara prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(),
                sessionUser.getDepartmentID(), "callType");
        if (prnPatReqAfterRptPrnDepPara != null) {
            if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                callType = prnPatReqAfterRptPrnDepPara.getParaValue();
            }
        }
        dataMsg.put("callType", callType);
        dataMsg.put("flag", flag);
        //添加审核请求
        if (flag) {
            if (payState) {
                DJPay djPay = new DJPay(assistHospitalID, assistHospitalName, ProcessEnum.REMOTE_AUDIT_FEE.getName(), 2);
                if (assistHospitalID == null && StringUtils.isBlank(assistHospitalName)) {
                    List<SysDepartmentManager> sysDepartmentManagers = reportWriteService.queryHospitalAudit(map);
                    if (sysDepartmentManagers == null || sysDepartmentManagers.size() == 0) {
                        throw new ControllerException("沒有可以协助审核的上级医院或科室！");
                    } else if (sysDepartmentManagers.size() == 1) {
                        SysDepartmentManager sysDepartmentManager = sysDepartmentManagers.get(0);
                        djPay.setTargetHospitalID(sysDepartmentManager.getHospitalID());
                        djPay.setTargetHospitalName(sysDepartmentManager.getHospitalName());
                    } else {
                        dataMsg.put("date", sysDepartmentManagers);
                        return dataMsg;
                    }
                }
                pay(oldExamineRegister, djPay);
            } else {
                //本地会议
                Long roomId = null;
                SysDepartmentManager sysDepartmentManager = null;
                map.put("assistHospitalID", assistHospitalID);
                map.put("method", "CREATE");
                //查看是否存在多个上级医院
                List<SysDepartmentManager> sysDepartmentManagers = reportWriteService.queryHospitalAudit(map);
                if (assistHospitalID != null && !StringUtils.isBlank(assistHospitalName)) {
                    sysDepartmentManager = sysDepartmentManagers.get(0);
                    map.put("assistDepID", sysDepartmentManager.getDepID());
                    //会议
                    if (type != null && type == 1) {
                        roomId = meetingService.updateAssistDiagnosis(map);
                        map.put("roomId", roomId);
                    }
                    reportWriteMapper.updateAssistAudit(map);
                } else {
                    if (sysDepartmentManagers == null || sysDepartmentManagers.size() == 0) {
                        throw new ControllerException("沒有可以协助审核的上级医院或科室！");
                    } else if (sysDepartmentManagers.size() == 1) {

                        sysDepartmentManager = sysDepartmentManagers.get(0);
                        map.put("assistHospitalID", sysDepartmentManager.getHospitalID());
                        map.put("assistDepID", sysDepartmentManager.getDepID());
                        if (type != null && type == 1) {
                            roomId = meetingService.updateAssistDiagnosis(map);
                            map.put("roomId", roomId);
                        }
                        reportWriteMapper.updateAssistAudit(map);
                    } else {
                        dataMsg.put("date", sysDepartmentManagers);
                        return dataMsg;
                    }
                }
                //打开会诊
                if (roomId != null && sysDepartmentManager != null) {
                    dataMsg.put("roomId", roomId);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("roomId", roomId);
                    jsonObject.put("ip", ip);
                    jsonObject.put("examineID", examineID);
                    jsonObject.put("flag", flag);
                    callType = "0";
                    prnPatReqAfterRptPrnDepPara = baseService.findSysDepPara(sysDepartmentManager.getHospitalID(),
                            sysDepartmentManager.getDepID(), "callType");
                    if (prnPatReqAfterRptPrnDepPara != null) {
                        if (prnPatReqAfterRptPrnDepPara.getParaValue() != null && !"".equals(prnPatReqAfterRptPrnDepPara.getParaValue())) {
                            callType = prnPatReqAfterRptPrnDepPara.getParaValue();
                        }
                    }
                    jsonObject.put("callType", callType);
                    simpMessagingTemplate.convertAndSend("/topic/" + sysDepartmentManager.getDepID().toString(), jsonObject);
                }
            }
            reportWriteMapper.updateAssistAudit(map);
        } else {
            if (payState) {
                DJPay djPay = new DJPay();
                djPay.setExamineID(oldExamineRegister.getExamineID());
                djPay.setType(2);
                deletePay(djPay);
            }

            map.put("method", "DELETE");
            map.put("roomId", null);
            if (type != null && type == 1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("examineID", examineID);
                jsonObject.put("flag", flag);
                meetingService.updateAssistDiagnosis(map);
                simpMessagingTemplate.convertAndSend("/topic/rollback/" + examineID, jsonObject);
            }
            reportWriteMapper.updateAssistAudit(map);
        }
        logUtil.writeExamineTxtFile(examineID + "", "更改报告信息记录的上级审核请求标记为："
                + oldExamineRegister.getAssistAuditReqFlag() + "-->" + assistAuditReqFlag);
        baseService.addServerLog(2, "更改检查流水号为" + examineID + "的报告信息记录的上级审核请求标记为："
                + oldExamineRegister.getAssistAuditReqFlag() + "-->" + assistAuditReqFlag, examineID);
        return dataMsg;
    }

    /**
     * 绿色通道启用收费
     *
     * @param examineID 检查流水号
     */
    @Override
    public void greenPassEnableChargeFee(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        reportWriteService.enableChargeFee(map);
    }

}
