/*
 * Declares the MyBatis calls behind case querying and batch printing. These cover a paged count
 * and page list from a criteria map, single and multi-ID register fetches, reads and writes of
 * state and report lock, report and study updates, history by HisID, and print bookkeeping. Print
 * counts come in three kinds (unfinished, already printed, could print) for each document family.
 * Each is offered once over an explicit Long[] of IDs and once over a criteria map.
 */
package com.elrenia.mapper.casesquery;

import com.elrenia.bean.casesquery.CasesQuery;
import com.elrenia.bean.casesquery.HistoryReport;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CasesQueryMapper {
    /**
     * Returns one row as a Map from column label to value, so the keys follow the statement's
     * column labels, not bean properties.
     */
    Map<String,Object> findPageCount(Map<String, Object> criteriaMap);
    List<CasesQuery> findPageList(Map<String, Object> criteriaMap);
    /**
     * Fetches the register for one ID. findPageListById is the array form and returns one register
     * per match.
     */
    ExamineRegister findPageByExamineID(Long printIDS);
    List<ExamineRegister> findPageListById(Long[] examineIDS);
    Long findIsIdExisted(Long examineID);

    void updateState(Map<String, Object> updateMap);

    /**
     * Both return a boxed Integer, so a missing examination gives null. Unboxing that null into an
     * int throws a NullPointerException.
     */
    Integer findOldState(Long examineID);

    Integer findOldReportLockFlag(Long examineID);

    void updateReportLockFlag(Map<String, Object> updateMap);

    List<ExamineRegister> findAllPageList(Map<String, Object> criteriaMap);

    void updateStudyInfo(Map<String, Object> updateMap);

    void updateAdditionalInspection(Map<String, Object> updateMap);

    void updateReport(ExamineRegister examineRegister);

    void updateReports(Map<String, Object> updateMap);

    void updateStudyInfos(Map<String, Object> updateMap);

    void updateOldReport(ExamineRegister examineRegister);

    List<HistoryReport> findHistoryByHisID(Map<String, Object> criteriaMap);

    Long findHistoryCountByHisID(Map<String, Object> criteriaMap);

    List<Long> findListForPrintAll(Map<String, Object> map);

    Long findUnFinishedCount(Long[] ids);

    Long findAlreadyPrintCount(Long[] ids);

    Long findCouldPrintCount(Long[] ids);

    /**
     * These map-based counts mirror the array-based ones but cover every register matching the
     * criteria rather than a chosen set of IDs.
     */
    Long findAllUnFinishedCount(Map<String, Object> map);

    Long findAllAlreadyPrintCount(Map<String, Object> map);

    Long findAllCouldPrintCount(Map<String, Object> map);

    void setPrintFlag(ExamineRegister examineRegister);

    void updateAdditionalInspectionOther(Map<String, Object> updateMap);

    /**
     * The fee total comes back as a String, so any arithmetic on it needs parsing first.
     */
    String findExamineFeesSum(Map<String, Object> criteriaMap);

    void updateCaseDiagnosis(ExamineRegister examineRegister);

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

    /**
     * Extract report counts exist only as unfinished and could-print, both here and in the
     * map-based pair.
     */
    Long findExtractReportUnFinishedCount(Long[] ids);

    Long findExtractReportCouldPrintCount(Long[] ids);

    Long findExamineAllUnFinishedCount(Map<String, Object> map);

    Long findExamineAllCouldPrintCount(Map<String, Object> map);

    Long findExamineAllAlreadyPrintCount(Map<String, Object> map);

    Long findPathologicalAllUnFinishedCount(Map<String, Object> map);

    Long findPathologicalAllAlreadyPrintCount(Map<String, Object> map);

    Long findPathologicalAllCouldPrintCount(Map<String, Object> map);

    Long findBiopsylabelAllAlreadyPrintCount(Map<String, Object> map);

    Long findBiopsylabelAllUnFinishedCount(Map<String, Object> map);

    Long findBiopsylabelAllCouldPrintCount(Map<String, Object> map);

    Long findInformedconsentAllUnFinishedCount(Map<String, Object> map);

    Long findInformedconsentAllAlreadyPrintCount(Map<String, Object> map);

    Long findInformedconsentAllCouldPrintCount(Map<String, Object> map);

    Long findExtractReportAllUnFinishedCount(Map<String, Object> map);

    Long findExtractReportAllCouldPrintCount(Map<String, Object> map);

    /**
     * findListForPrintAll returns only Long IDs. The pathological, biopsy label and informed
     * consent variants return full ExamineRegister rows.
     */
    List<ExamineRegister> findPathologListForPrintAll(Map<String, Object> map);

    void updateExaminePrintFlag(Map<String, Object> map);

    void updatePathologicalPrintFlag(Map<String, Object> map);

    void updateBiopsylabelPrintFlag(Map<String, Object> map);

    void updateInformedconsentPrintFlag(Map<String, Object> map);

    List<ExamineRegister> findBiopsylabelListForPrintAll(Map<String, Object> map);

    List<ExamineRegister> findInformedconsentListForPrintAll(Map<String, Object> map);

    List<SysDepDataDic> findSysDepDataDicList(Map<String, Object> criteriaMap);

    List<SysUserInfo> findByRightID(Map<String, Object> criteriaMap);

    void bindTemplate(Map<String, Object> map);
}
