package com.elrenia.nb.service.reportaudit;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 报告审核service
 */
public interface NewReportAuditService {

    /**
     * 获取初始化数据
     */
    Map<String, Object> loadReady();

    /**
     * 加载科室
     */
    Map<String, Object> loadDepartment(String hospitalID);

    /**
     * 加载科室下的其它设置
     */
    Map<String, Object> loadDeptOtherItem(String hospitalID, String departmentID);

    /**
     * 加载某个医院下的其它设置
     */
    Map<String, Object> loadOtherItem(String hospitalID, String departmetID, String examineType);

    /**
     * 获取病人列表
     */
    Map<String, Object> patientList(String isOpenAssist, String hospitalIDArr, String departmentIDArr,
                                    String examineType, String examineItem,
                                    String hisID, String patientID, String patientName, String examineID, String stayInsu,
                                    String examineRoom, String startTime, String endTime, String timeType, String examineDoctor,
                                    String writerDoctor, String auditDoctor, String state, String markupItem);

    /**
     * 进入报告审核
     */
    Map<String, Object> reportAudit(Long examineID);

    /**
     * 锁定报告并记录审核医生
     */
    void confirmOK(Long examineID);

    /**
     * 保存报告
     */
    void saveReport(HttpServletRequest request, ExamineRegister examineRegister);

    /**
     * 报告预览保存
     */
    void previewSaveReport(ExamineRegister examineRegister);

    /**
     * 报告签名
     */
    Map<String, Object> reportSigna(ExamineRegister examineRegister);

    /**
     * 退回重写加载模板
     */
    Map<String, Object> retrunWriteLoad();

    /**
     * 退回重写
     */
    Map<String, Object> retrunWrite(ExamineRegister examineRegister);

    /**
     * 获取下一个病人
     */
    Map<String, Object> nextExamine(String isOpenAssist, String hospitalIDArr,
                                    String examineType, String examineItem, String hisID, String patientID,
                                    String patientName, String examineID, String stayInsu, String examineRoom,
                                    String startTime, String endTime, String timeType, String examineDoctor,
                                    String writerDoctor, String auditDoctor, String state);

    /**
     * 按检查号获得下一个检查
     */
    Map<String, Object> nextExamineByExamineID(Long examineID);
}
