/*
 * MyBatis data access for report audit. The two list queries take a map of filter values and
 * return ExamineRegister rows. Each update writes the fields carried by a single ExamineRegister.
 * None of the methods carry SQL annotations, so every statement is bound by method name to a
 * mapper XML for this interface.
 */
package com.elrenia.mapper.reportaudit;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ReportAuditMapper {
    
    /**
     * 获取病人记录列表
     */
    List<ExamineRegister> findPatientList(Map<String, Object> params);
    
    /**
     * 更新检查确认
     */
    void updateStudyConfirm(ExamineRegister examineRegister);
    
    /**
     * 更新预览签名
     */
    void updateReportConfirm(ExamineRegister examineRegister);
    
    /**
     * 保存报告
     */
    void saveReport(ExamineRegister examineRegister);
    
    /**
     * 更新提交审核时间
     */
    void updateReportAuditEnd(ExamineRegister examineRegister);
    
    /**
     * 保存病人状态
     */
    void updateStateByExamineID(ExamineRegister examineRegister);
    
    /**
     * 更新重写原因
     */
    void updateRewriteReasonByExamineID(ExamineRegister examineRegister);
    
    /**
     * 获取会诊报告审核列表
     */
    List<ExamineRegister> findAssistPatientList(Map<String, Object> params);
}
