package com.elrenia.service.reportaudit;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfoHistory;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * <p>Title: ReportAuditService</p>
 * <p>Description: 报告审核</p>
 */
public interface ReportAuditService {
	/**
	 * 查询报告审核列表。
	 * @param map
	 * @return
	 */
    List<ExamineRegister> findPatientList(Map<String, Object> map);
    
    /**
     * Returns nothing, so whatever it works out is carried back only through the given register.
     */
    void ObjectToChinsesName(ExamineRegister examineRegister);

	/**
	 * 审核报告。
	 * @param examineRegister
	 */
	void updateConfirm(ExamineRegister examineRegister);

    ExamineRegister findByExamineID(Long examineID);

    /**
     * 新增一条报告审核历史记录。
     * @param reportInfoHistory
     */
    @Transactional(rollbackFor = {Exception.class})
	void insertReportInfoHistory(ReportInfoHistory reportInfoHistory);

	/**
	 * 保存报告。
	 * @param examineRegister
	 */
	void saveReport(ExamineRegister examineRegister);

	/**
	 * 报告签发。
	 * @param examineRegister
	 */
	void reportSigna(ExamineRegister examineRegister);

	/**
	 * 退回书写。
	 * @param examineRegister
	 */
	void retrunWrite(ExamineRegister examineRegister);

	ExamineRegister nextExamine(Map<String, Object> map);

	/**
	 * rollbackFor = Exception makes checked exceptions roll the transaction back as well; by
	 * default Spring rolls back only on unchecked ones.
	 */
	@Transactional(rollbackFor = {Exception.class})
	void inserStudyInfoImage2(ExamineRegister examineRegister);

	/**
	 * 保存日志记录。
	 * @param before
	 * @param after
	 * @param logMsg
	 * @param examineID
	 */
	public void LogAddOrUpdate(ExamineRegister before, ExamineRegister after, String logMsg,Long examineID);

	/**
	 * Takes the old register first and the new one second, unlike the three-argument makeLogUpdate
	 * in ReportWriteService.
	 */
	public String makeLogUpdate(ExamineRegister old, ExamineRegister now);

	/**
	 * 查询报告审核界面。
	 * @return
	 */
	List<Map<String, Object>> queryStudyReportView();
}
