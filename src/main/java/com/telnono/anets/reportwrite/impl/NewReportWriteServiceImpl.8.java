package com.telnono.anets.reportwrite.impl;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.LogUtil;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import java.util.Base64;

@Service
@Transactional(rollbackFor = {Exception.class})
public class NewReportWriteServiceImpl implements NewReportWriteService {

    @Autowired
    private ReportWriteService reportWriteService;

    @Autowired
    private SimpMessagingTemplate simpMessagingTemplate;

    @Autowired
    private BaseService baseService;

    private LogUtil logUtil = new LogUtil();

    // Manual check of the signature verification service.
    public static void main(String[] args) throws UnsupportedEncodingException {
        System.out.println(Base64.getEncoder().encodeToString("管理员".getBytes("GBK")));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "VERIFYSIGN");
        jsonObject.put("version", "1.0");
        JSONObject dataJson = new JSONObject();
        dataJson.put("SIGNVALUE",
                "MEUCIQCxERKx8CRGALXqe9GkxLGgI3CaRLqKXPg+2uv5sMqC4QIgCSlKpau8XvCxuVAoXfYVv5YP5hsyPpX+bB1R7mFetds=");
        dataJson.put("DIGESTALG", "SHA1");
        dataJson.put("PLAIN", Base64.getEncoder().encodeToString("123".getBytes()));
        dataJson.put("CERT",
                "MIIEdjCCBB2gAwIBAgIKGhAAAAAAADu6JDAKBggqgRzPVQGDdTBEMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTENMAsGA1UECwwEQkpDQTEXMBUGA1UEAwwOQmVpamluZyBTTTIgQ0EwHhcNMjIwMzExMTYwMDAwWhcNMjIwNjEyMTU1OTU5WjBGMQ8wDQYDVQQDDAblvKDkuIkxFTATBgNVBAsMDOa1i+ivleenkeWupDEPMA0GA1UECAwG5YyX5LqsMQswCQYDVQQGDAJDTjBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABIHksjXu+9RF39HnUSxkfmApN5TDbPyw883QTFxYInJ419q0wEliKTXNqs9IBfXs7dEbDCZYBqLpVvZynxF6bcqjggLzMIIC7zAfBgNVHSMEGDAWgBQf5s/Uj8UiKpdKKYoV5xbJkjTEtjAdBgNVHQ4EFgQUvLFKqgregZjFSMTX/Gck5/Jiv7AwDgYDVR0PAQH/BAQDAgbAMIGjBgNVHR8EgZswgZgwYKBeoFykWjBYMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTENMAsGA1UECwwEQkpDQTEXMBUGA1UEAwwOQmVpamluZyBTTTIgQ0ExEjAQBgNVBAMTCWNhMjFjcmwyOTA0oDKgMIYuaHR0cDovL3Rlc3QuYmpjYS5vcmcuY246ODAwMy9jcmwvY2EyMWNybDI5LmNybDAkBgoqgRyG7zICAQEBBBYMFFNGMzMwNzgxMTk4NTA5MDc4MTE4MGAGCCsGAQUFBwEBBFQwUjAjBggrBgEFBQcwAYYXT0NTUDovL29jc3AuYmpjYS5vcmcuY24wKwYIKwYBBQUHMAKGH2h0dHA6Ly9jcmwuYmpjYS5vcmcuY24vY2Fpc3N1ZXIwQAYDVR0gBDkwNzA1BgkqgRyG7zICAgEwKDAmBggrBgEFBQcCARYaaHR0cDovL3d3dy5iamNhLm9yZy5jbi9jcHMwEQYJYIZIAYb4QgEBBAQDAgD/MCIGCiqBHIbvMgIBAQgEFAwSMzMwNzgxMTk4NTA5MDc4MTE4MCQGCiqBHIbvMgIBAgIEFgwUU0YzMzA3ODExOTg1MDkwNzgxMTgwHwYKKoEchu8yAgEBDgQRDA85OTgwMDAxMDA1NzYyMzAwHQYIKlaGSAGBMAEEEQwPOTk4MDAwMTAwNTc2MjMwMCkGCiqBHIbvMgIBAQQEGzFANTAwOVNGMDMzMDc4MTE5ODUwOTA3ODExODAtBgoqgRyG7zICAQEXBB8MHTFAMjE1MDA5U0YwMzMwNzgxMTk4NTA5MDc4MTE4MCAGCCqBHNAUBAEEBBQMEjMzMDc4MTE5ODUwOTA3ODExODAUBgoqgRyG7zICAQEeBAYMBDEwNTIwCgYIKoEcz1UBg3UDRwAwRAIgUWNg2clQgZLrCp4k89SrbH+Gy6LY5DSgIKADHV/XtYkCIAk+dTUESAlXtQnMDNCUutQmkvGi5/xuCT0ISZcohxbx");
        jsonObject.put("data", dataJson);
        String verifyResult = HttpRequest.doPost("http://203.0.113.10:13001/", jsonObject.toJSONString(), "UTF-8");
        JSONObject verifyResultJson = JSONObject.parseObject(verifyResult);
        int resultCode = verifyResultJson.getInteger("retCode");
        String verifyResultCode = verifyResultJson.getJSONObject("data").getString("VREIFYRESULT");
        System.out.println(resultCode);
        System.out.println(verifyResultCode);
    }

    @Override
    public Map<String, Object> additionalExamine(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        boolean result = this.baseService.IsExistedRightByID(4L);
        if ((!result) && (!sessionUser.getJobNumber().equals(examineRegister.getWriteDoctorID()))) {
            throw new ControllerException("暂无追加检查权限!");
        }
        if (examineRegister.getState() < 170) {
            throw new ControllerException("只有报告已书写完成的患者才能进行操作!"); 
        }
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(), examineRegister.getExamineItem());
        this.additionalExamineByObject(examineRegister);
        baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineID + "_"+ sessionUser.getMacAddress());
        baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac,
                examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        String isHasPathology = baseService.getIsHasPathology();
        examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
        examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        List <SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());
        List <SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("isConfirmWindow", "0");
        map.put("isCallWindow", "0");
        map.put("isUnLock", "0");
        map.put("examineRegister", examineRegister);
        return map;
    }

    private void additionalExamineByObject(ExamineRegister examineRegister) {
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineRegister.getExamineID());
        SysUserInfo sessionUser = baseService.getSessionUser();
        // 检查医生和检查室，走状态流转。
        String examineRoomXML = baseService.getSysLocalParam(sessionUser.getHospitalID(), sessionUser.getDepartmentID(),
                sessionUser.getMacAddress(), "ExamineRoom");
        examineRegister.setState(165);
        examineRegister.setExamineRoom(examineRoomXML);
        String isUseName = "1";
        if ("1".equals(isUseName)) {
            examineRegister.setExamineDoctor(sessionUser.getUserName());
        } else {
            examineRegister.setExamineDoctor(sessionUser.getLoginName());
        }
        examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
        examineRegister.setAppendExamineStart(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

        this.reportWriteService.updateAppendExamine(examineRegister);
        String logMsg = makeLogUpdate("追加检查：", oldExamineRegister, examineRegister);
        if (null != logMsg) {
            this.reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,
                    oldExamineRegister.getExamineID());
        }
    }

    @Override
    public Map<String, Object> loadExamine(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        if(sessionUser==null){
            throw new ControllerException("用户登录已过时，请重新登录!");
        }
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);

        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(), examineRegister.getExamineItem());
        baseService.getSession().removeAttribute("sessionImage_WebUIS_" + examineID + "_"+ sessionUser.getMacAddress());
        baseService.getSession().removeAttribute("sessionImage_WebUISVoide_" + examineRegister.getExamineID() + "_" + sessionUser.getMacAddress());
        examineRegister.setBiopsylabelList(reportWriteService.findStudyInfoBiopsylabelString(examineID));
        examineRegister.setImageList(reportWriteService.getImageList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineRegister.getExamineID()));
        examineRegister.setItemCoordinates(baseService.getItemCoordinatesLocalParam(hospitalID, departmentID, mac,
                examineRegister.getExamineItem(), "ItemCoordinates"));
        examineRegister.setHistoryCount(baseService.getHistoryCount(examineRegister));
        String isHasPathology = baseService.getIsHasPathology();
        examineRegister.setLastEndoscapicNO(baseService.getLastEndoscapicNO());
        examineRegister.setLastOperaNurses(baseService.getLastOperaNurses());
        examineRegister.setCallBackURL(sessionUser.getSystemURL() + "/reportwrite/reportWrite/loadImageReceive?view=1");
        examineRegister.setImageURL(baseService.getFileURL(hospitalID, departmentID, 1));
        examineRegister.setImageViewURL(baseService.getFileURL(hospitalID, departmentID, 2));
        List <SysDepDataDic> biopsylabeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "Biopsylabel", examineRegister.getExamineItem());
        List <SysDepDataDic> biopsylabeUnitList = baseService.findBiopsylabeUnitBySessionSysDepDataDicList(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), "BiopsylabelUnit", examineRegister.getExamineType());
        map.put("biopsylabeUnitList", biopsylabeUnitList);
        map.put("biopsylabeList", biopsylabeList);
        map.put("isHasPathology", isHasPathology);
        map.put("reportItem", reportItem);
        map.put("isConfirmWindow", "0");
        map.put("isCallWindow", "0");
        map.put("isUnLock", "0");
        map.put("examineRegister", examineRegister);
        return map;
    }

    @Override
    public Map<String, Object> updateReportQuery(Long examineID) {
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        if (examineRegister.getState()<170){
            throw new ControllerException("只有报告已书写完成的患者才能进行操作!");
        }
        String[] reportItem = baseService.getReportItem(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(), examineRegister.getExamineItem());
        map.put("reportItem", reportItem);
        map.put("examineRegister", examineRegister);
        return map;
    }

    @Override
    public void updateReport(ExamineRegister examineRegister) {
        objectToUtf8(examineRegister);
        examineRegister.setPublishTime(null);
        examineRegister.setPublishFlag(0);

        simpMessagingTemplate.convertAndSend("/topic/examine/"+examineRegister.getExamineID(),examineRegister);
        reportWriteService.updatePublishTime(examineRegister);
        reportWriteService.updateReport(examineRegister);
    }

    @Override
    public void saveReport(ExamineRegister examineRegister) {
        objectToUtf8(examineRegister);
        ExamineRegister oldExamineRegister = reportWriteService.findByExamineID(examineRegister.getExamineID());
        if (oldExamineRegister.getState() >= 170) {
            throw new ControllerException("报告已签名，请勿重复操作!");
        }
        reportWriteService.saveReport(examineRegister);
        this.inserStudyInfoImage(examineRegister);
        simpMessagingTemplate.convertAndSend("/topic/examine/"+examineRegister.getExamineID(),examineRegister);
        String logMsg = makeLogUpdate("报告保存：", oldExamineRegister, examineRegister);
        if (null != logMsg) {
            this.reportWriteService.LogAddOrUpdate(oldExamineRegister, examineRegister, logMsg,
                    oldExamineRegister.getExamineID());
            this.logUtil.writeExamineTxtFile(oldExamineRegister.getExamineID() + "", logMsg);
        }
    }

    @Override
    public Map<String, Object> loadImage(Long examineID, Long hospitalID, Long departmentID, String regTime) {
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        List <ImageLoad> studyInfoImageList = reportWriteService.loadMeasureImage(hospitalID, departmentID, examineID);
        List <ImageLoad> dicomImageList = reportWriteService.loadDicomImage(hospitalID, departmentID, examineID);
        List <ImageLoad> voidesList = reportWriteService.loadVoides(examineID, regTime);
        map.put("measureImageList", studyInfoImageList);
        map.put("dicomImageList", dicomImageList);
        map.put("voidesList", voidesList);
        return map;
    }

    @Override
    public Map<String, Object> loadImageSingle(Long examineID, String regTime) {
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        List <ImageLoad> studyInfoImageList = reportWriteService.loadMeasureImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID);
        List <ImageLoad> dicomImageList = reportWriteService.loadDicomImage(examineRegister.getHospitalID(), examineRegister.getDepartmentID(), examineID);
        List <ImageLoad> voidesList = reportWriteService.loadVoides(examineID, regTime);
        map.put("measureImageList", studyInfoImageList);
        map.put("dicomImageList", dicomImageList);
        map.put("voidesList", voidesList);
        return map;
    }

    private void inserStudyInfoImage(ExamineRegister examineRegister) {
        this.reportWriteService.inserStudyInfoImage2(examineRegister);
    }

    @Override
    public void deleteImage(Long examineID, String filePath) {
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        if (examineRegister.getState()==170 || examineRegister.getState()==175 || examineRegister.getState()==190){
            throw new ControllerException("报告已签名，不能进行“删除影像”操作!");
        }
        Long hospitalID = examineRegister.getHospitalID();
        Long departmentID = examineRegister.getDepartmentID();
        this.reportWriteService.deleteImage2(examineID, hospitalID, departmentID, filePath);
        this.logUtil.writeExamineTxtFile(examineID + "", "删除影像，路径：" + filePath);
        baseService.addServerLog(3, "删除影像，路径：" + filePath, examineID);
    }

    @Override
    public Map<String, Object> loadMeasure(Long examineID){
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        List <StudyInfoMeasure> studyInfoMeasureList = reportWriteService.findMeasureList(examineRegister);
        map.put("examineRegister", examineRegister);
        map.put("studyInfoMeasureList", studyInfoMeasureList);
        return map;
    }

    @Override
    public Map<String, Object> loadCustomItem(Long examineID){
        Map<String, Object> map = Maps.newHashMap();
        if ((examineID == null) || (examineID == 0)) {
            throw new ControllerException("请选择需要操作的患者!");
        }
        ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
        List <StudyInfoCustomItem> studyInfoCustomItemList = reportWriteService.findCustomItemList(examineRegister);
        map.put("examineRegister", examineRegister);
        map.put("studyInfoCustomItemList", studyInfoCustomItemList);
        return map;
    }

}
