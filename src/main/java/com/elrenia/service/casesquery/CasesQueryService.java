/*
 * Declares the case-query service contract: paged and counted searches, lookups and updates keyed
 * by an examination ID, print counts and print-flag updates for several document kinds, charge
 * handling, and department dictionary and doctor lookups. Many filters and updates take a
 * Map<String, Object> whose keys the contract does not fix, so callers and implementations must
 * agree on key names. Only updateReports declares a transaction rule here.
 */
package com.elrenia.service.casesquery;

import com.elrenia.bean.casesquery.CasesQuery;
import com.elrenia.bean.casesquery.HistoryReport;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface CasesQueryService {
	
	/**
	 * Returns one PageInfo page of CasesQuery rows. findPageCount takes its own map and returns a
	 * map rather than a number, so a page and its totals come from two separate calls.
	 */
	public PageInfo<CasesQuery> findPageList(Map<String,Object> paramMap);
	public Map<String, Object> findPageCount(Map<String, Object> param);
	ExamineRegister findPageByExamineID(Long examineID);
	ExamineRegister findSingleByExamineID(Long examineID);
	/**
	 * Takes an array of IDs and returns a single ExamineRegister list, so a batch is fetched in
	 * one call rather than one findSingleByExamineID call per ID.
	 */
	List<ExamineRegister> findPageListById(Long[] ids);
	boolean findIsIdExisted(Long examineID);
	/**
	 * Paired with findOldState below, which returns an Integer state for the same Long ID.
	 */
	void updateState(Long examineID,Integer state);
	Integer findOldState(Long examineID);
	
	/**
	 * 查询旧的报告锁定标识
	 * @param examineID
	 * @return Integer
	 */
	public Integer findOldReportLockFlag(Long examineID);
	/**
	 * Takes its values in a map, unlike findOldReportLockFlag, which takes a bare ID.
	 * updateReports below uses rollbackFor=Exception.class, so under Spring a checked exception
	 * rolls the transaction back as well, not only an unchecked one.
	 */
	public void updateReportLockFlag(Map<String, Object> param);
	/**
	 * 
	 * @Description: 批量报告锁定
	 * @param param
	 * @return void
	 */
	@Transactional(rollbackFor=Exception.class)
	public void updateReports(Map<String, Object> param);
	public List<ExamineRegister> findAllPageList(Map<String,Object> paramMap);
	/**
	 * 保存检查项目信息
	 * @param param
	 * @return void
	 */
	void updateStudyInfo(Map<String, Object> param);
	/**
	 * 保存追加检查信息
	 * @param param
	 * @return void
	 */
	void updateAdditionalInspection(Map<String, Object> param);
	
	/**
	 * Both take a whole ExamineRegister, whereas updateStudyInfo and updateAdditionalInspection
	 * above take maps.
	 */
	void updateReport(ExamineRegister examineRegister);
	void updateOldReport(ExamineRegister examineRegister);
	/**
	 * @Description: 查询历史报告条目
	 * @param maps
	 * @return PageInfo<HistoryReport>
	 */
	PageInfo<HistoryReport> findHistoryByHisID(Map<String, Object> maps);
	/**
	 * @Description: 获取历史报告条目
	 * @param maps
	 * @return Long
	 */
	Long findHistoryCountByHisID(Map<String, Object> maps);
	/**
	 * @Description: 获取需要打印的病人ID
	 * @param maps
	 * @return List<Long>
	 */
	List<Long> findListForPrintAll(Map<String, Object> maps);
	/**
	 * 获取批量报告中开单未完成的个数
	 * @param inArray
	 * @return Long
	 */
	Long findUnFinishedCount(Long[] inArray);
	/**
	 * 获取批量报告中已打印的个数
	 * @param inArray
	 * @return Long
	 */
	Long findAlreadyPrintCount(Long[] inArray);
	/**
	 * 获取批量报告中可打印的个数
	 * @param inArray
	 * @return Long
	 */
	Long findCouldPrintCount(Long[] inArray);
	/**
	 * Map-taking counterparts of the three array-taking counts above, named alike; each returns a
	 * Long.
	 */
	Long findAllUnFinishedCount(Map<String, Object> maps);
	Long findAllAlreadyPrintCount(Map<String, Object> maps);
	Long findAllCouldPrintCount(Map<String, Object> maps);
	void setPrintFlag(ExamineRegister examineRegister);
	/**
	 * @Description: 保存追加检查信息（选择框为空）
	 * @param formMap
	 * @return void
	 */
	void updateAdditionalInspectionOther(Map<String, Object> formMap);
	/**
	 * @Description: 计算所有病人报告费用总和
	 * @param paramMap
	 * @return String
	 */
	String findExamineFeesSum(Map<String, Object> paramMap);
	void updateCaseDiagnosis(ExamineRegister examineRegister);
	/**
	 * From here, each document kind (examine, pathological, biopsy label, informed consent,
	 * extract report) has counts that take an array of IDs. Extract report has no already-printed
	 * count in this group or in the map group.
	 */
	Long findExamineUnFinishedCount(Long[] ids);
	Long findExamineAlreadyPrintCount(Long[] ids);
	Long findExamineCouldPrintCount(Long[] ids);
	Long findPathologicalUnFinishedCount(Long[] ids);
	Long findPathologicalCouldPrintCount(Long[] ids);
	Long findPathologicalAlreadyPrintCount(Long[] ids);
	Long findBiopsylabelUnFinishedCount(Long[] ids);
	Long findBiopsylabelAlreadyPrintCount(Long[] ids);
	Long findBiopsylabelCouldPrintCount(Long[] ids);
	Long findInformedconsentUnFinishedCount(Long[] ids);
	Long findInformedconsentAlreadyPrintCount(Long[] ids);
	Long findInformedconsentCouldPrintCount(Long[] ids);
	Long findExtractReportUnFinishedCount(Long[] ids);
	Long findExtractReportCouldPrintCount(Long[] ids);
	/**
	 * Map-taking forms of the same per-kind counts. The order of methods within a kind differs
	 * from the array group, so match them by name, not by position.
	 */
	Long findExamineAllUnFinishedCount(Map<String, Object> param);
	Long findExamineAllCouldPrintCount(Map<String, Object> param);
	Long findExamineAllAlreadyPrintCount(Map<String, Object> param);
	Long findPathologicalAllUnFinishedCount(Map<String, Object> param);
	Long findPathologicalAllAlreadyPrintCount(Map<String, Object> param);
	Long findPathologicalAllCouldPrintCount(Map<String, Object> param);
	Long findBiopsylabelAllAlreadyPrintCount(Map<String, Object> param);
	Long findBiopsylabelAllUnFinishedCount(Map<String, Object> param);
	Long findBiopsylabelAllCouldPrintCount(Map<String, Object> param);
	Long findInformedconsentAllUnFinishedCount(Map<String, Object> param);
	Long findInformedconsentAllAlreadyPrintCount(Map<String, Object> param);
	Long findInformedconsentAllCouldPrintCount(Map<String, Object> param);
	Long findExtractReportAllUnFinishedCount(Map<String, Object> param);
	Long findExtractReportAllCouldPrintCount(Map<String, Object> param);
	/**
	 * Unlike findListForPrintAll, which returns only Long IDs, these print lists return whole
	 * ExamineRegister rows. Each list kind has a matching update...PrintFlag that takes a map.
	 */
	List<ExamineRegister> findPathologListForPrintAll(Map<String, Object> map);
	void updateExaminePrintFlag(Map<String, Object> update);
	void updatePathologicalPrintFlag(Map<String, Object> update);
	void updateBiopsylabelPrintFlag(Map<String, Object> update);
	void updateInformedconsentPrintFlag(Map<String, Object> update);
	
	List<ExamineRegister> findBiopsylabelListForPrintAll(Map<String, Object> map);
	List<ExamineRegister> findInformedconsentListForPrintAll(Map<String, Object> mapInfo);
	/**
	 * @Description: 强制退费未收费数据
	 * @param examineRegister
	 * @return void
	 */
	void forcedRefund(ExamineRegister examineRegister);
	
    /**
     *  @Description: 确认收费
     *  @param examineRegister
     */
    void confirmCharge(ExamineRegister examineRegister);
    /**
     * @Description: 获取病人姓名显示值
     * @param exam
     * @return ExamineRegister
     */
    public ExamineRegister setValueByName(ExamineRegister exam);

	/**
	 * Overloaded by count: two, three or four String arguments. Because every argument is a
	 * String, only their order decides which value fills which field. IDs are Strings here while
	 * SysUserInfo exposes hospital and department IDs as Long, so callers must convert.
	 */
	List<SysDepDataDic> findSysDepDataDicList2(String hospitalID, String depTypeCode);
	
	List<SysDepDataDic> findSysDepDataDicList2(String hospitalID, String departmentID, String depTypeCode);

	 /**
	  * Takes the same String IDs plus a Long rightID and returns SysUserInfo rows.
	  */
	 List<SysUserInfo> getAssistDoctorList2(String hospitalID,
				String departmentID, Long rightID);
	
	List<SysDepDataDic> findSysDepDataDicList2(String hospitalID, String departmentID,
			String depTypeCode, String depDataDicParent);

	/**
	 * Takes the request values as a map; the interface fixes none of its keys.
	 */
	void bindTemplate(Map<String, Object> request);


	
}
