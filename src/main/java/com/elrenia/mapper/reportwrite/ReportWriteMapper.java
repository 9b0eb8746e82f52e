/*
 * MyBatis data access for report entry. It reads exams as ExamineRegister beans and writes study,
 * report, image, measurement, biopsy-label, custom-item, listerize-record and history rows.
 * Queries take a filter map or an exam ID, and most writes take one bean whose fields feed the
 * statement. Methods annotated @Select or @Update carry inline SQL; the rest are bound by method
 * name to a mapper XML. The inline call-number query left-joins ReportInfo, so examineID is null
 * for a study with roomId above 0 but no report row.
 */
package com.elrenia.mapper.reportwrite;

import com.elrenia.bean.casesquery.HistoryMeasure;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ReportWriteMapper {
    
    /**
     * 报告录入首页查询
     */
    List<ExamineRegister> findList(Map<String, Object> data);
    
    /**
     * 报告录入弹窗查询
     */
    List<ExamineRegister> findData(Map<String, Object> data);
    
    /**
     * 更新检查确认
     */
    void updateStudyConfirm(ExamineRegister examineRegister);
    
    /**
     * 更新预览签名
     */
    void updateReportConfirm(ExamineRegister examineRegister);
    
    /**
     * 根据ExamineID获取查询ExamineRegister
     */
    ExamineRegister findByExamineID(Long examineID);

    /**
     * 查询叫号相关信息
     */
    @Select({"select d.examineID,roomId,a.state from StudyInfo a left join ReportInfo d on d.ExamineID=a.ExamineID  where roomId > 0"})
    List<Map<String,Object>> selectExamineID();

    /**
     * Reads every row of the V_ExamReportInfo view as column-name maps, so the keys follow
     * whatever columns the view defines and no bean mapping has to change when it does.
     */
    @Select({"select * from V_ExamReportInfo"})
    List<Map<String,Object>> queryStudyReportView();
    
    void callVerifyStudy(ExamineRegister examineRegister);
    
    void callVerifyStudyEx(ExamineRegister examineRegister);
    
    /**
     * 获取查询ExamineRegister
     */
    List<ExamineRegister> findByHisID(String hisID);
    
    void delayExamine(ExamineRegister examineRegister);
    
    void hangExamine(ExamineRegister examineRegister);
    
    List<ExamineRegister> nextExamine(Map<String, Object> data);
    
    /**
     * Cancel, doctor and end-time changes come as separate Study and Report statements, so
     * updating both sides takes two calls. Nothing in this interface makes those calls one
     * transaction, so the caller decides whether a failure between them can leave the two out of
     * step.
     */
    void updateStudyCancelExamine(ExamineRegister examineRegister);

    void updateReportCancelExamine(ExamineRegister examineRegister);
    
    void updateStudyExamineDoctor(ExamineRegister examineRegister);
    
    void updateReportWriterDoctor(ExamineRegister examineRegister);
    
    void updateStudyExamineEnd(ExamineRegister examineRegister);
    
    void updateReportWriterEnd(ExamineRegister examineRegister);
    
    void insertReportInfoHistory(ReportInfoHistory rep);
    
    void updateReportStudy(ExamineRegister examineRegister);
    
    void updateReport(ExamineRegister examineRegister);
    
    void insertStudyInfoBiopsylabelInfo(StudyInfoBiopsylabelInfo m1);
    
    void savePatientInfo(ExamineRegister examineRegister);
    
    void saveStudyInfo(ExamineRegister examineRegister);
    
    void saveReport(ExamineRegister examineRegister);
    
    List<StudyInfoImage> findImageAll(Map<String, Object> data);
    
    List<StudyInfoImage> findImageByExamineID(Long examineID);
    
    @Update("update StudyInfo_Image set RelativeFileName = #{fileName} where ImageID = #{id}")
    void updateImageByID(@Param("id")Long id, @Param("fileName")String fileName);
    
    void inserStudyInfoImage(StudyInfoImage studyInfoImage);
    
    /**
     * 标记为删除
     */
    void deleteImage(Map<String, Object> data);
    
    void deleteBiopsylabel(Long examineID);
    
    List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelList(Long examineID);
    
    void updateStudyInfoImage(StudyInfoImage studyInfoImage);
    
    void saveReport1(ExamineRegister examineRegister);
    
    List<StudyInfoMeasure> findMeasureList(Map<String, Object> data);
    
    /**
     * Measures, custom items and listerize records each have separate update and insert
     * statements, so the caller must use the matching find method to decide which one applies.
     */
    void updateStudyInfoMeasure(StudyInfoMeasure studyInfoMeasure);
    
    void insertStudyInfoMeasure(StudyInfoMeasure studyInfoMeasure);
    
    List<StudyInfoCustomItem> findCustomItemList(Map<String, Object> data);
    
    /**
     * Single-object lookups like this return null when no row matches, and MyBatis throws if the
     * statement yields more than one row.
     */
    StudyInfoSupExceptionalReport findSupExceptionalReport(ExamineRegister examineRegister);
    
    /**
     * Takes the exam ID as a String, unlike the Long used by most exam-ID methods here.
     */
    StudyInfoSupExceptionalReport findSupExceptionalReportByExamineID(String examineID);
    
    void insertStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport);
    
    void updateStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport studyInfoSupExceptionalReport);
    
    void updateTraceFlag(ExamineRegister examineRegister);
    
    void updatePathologyAudit(Map<String, Object> data);
    
    void insertStudyInfoCustomItem(StudyInfoCustomItem studyInfoCustomItem);
    
    void updateStudyInfoCustomItem(StudyInfoCustomItem studyInfoCustomItem);
    
    List<StudyInfoListerizeRecord> findListerizeRecordList(Map<String, Object> data);
    
    void updateStudyInfoListerizeRecord(StudyInfoListerizeRecord r);
    
    void insertStudyInfoListerizeRecord(StudyInfoListerizeRecord r);
    
    List<ExamineRegister> findExamineRegisterList(Map<String, Object> data);
    
    void updateImage(Map<String, Object> data);
    
    /**
     * Fetches rows for many exams in one statement from an array of exam IDs, instead of a loop of
     * single-ID lookups.
     */
    List<ExamineRegister> findExamineRegisterListByExamineID(Long[] ids);
    
    List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelListByExamineID(Long[] aids);
    
    List<StudyInfoImage> findStudyInfoImageByExamineID(Long[] bids);
    
    void updateAppendExamine(ExamineRegister examineRegister);
    
    void updateState(ExamineRegister examineRegister);
    
    void updateAssistDiagnosis(Map<String, Object> data);

    void updateAssistAudit(Map<String, Object> data);
    
    List<SysDepartmentManager> queryHospitalAudit(Map<String, Object> data);
    
    List<ExamineRegister> findAssistList(Map<String, Object> data);
    
    void enableChargeFee(Map<String, Object> data);
    
    void updateAppendExamineEnd(ExamineRegister examineRegister);
    
    void updateAssistAuditReqFlag(ExamineRegister examineRegister);
    
    /**
     * Pairs with findRegisteListPageCount, which takes the same kind of filter map; the total
     * matches the page only if both calls get the same filter values.
     */
    List<ExamineRegister> findRegisteListPage(Map<String, Object> data);
    
    Long findRegisteListPageCount(Map<String, Object> data);
    
    void updatePublishTime(ExamineRegister examineRegister);
    
    List<StudyInfoBiopsylabelInfo> findBiopsylabelInfoList(Map<String, Object> data);
    
    List<StudyInfoImage> findStudyInfoImageListByExamineID(Long examineID);

    void updateConsulDoctor(Map<String, Object> data);
    
    List<HistoryMeasure> findHistoryStudyInfoMeasureList(Map<String, Object> data);
    
    List<HistoryMeasure> findHistoryStudyInfoExamineIDList(Map<String, Object> data);
    
    /**
     * Returns one HistoryMeasure, or null when none matches; MyBatis throws if the statement
     * returns more than one row.
     */
    HistoryMeasure findLastHistoryStudyInfoMeasure(Map<String, Object> data);
    
    void updateMasterdrawPath(Map<String, Object> data);
    
    void updateReportPath(Map<String, Object> data);
    
    void updateStudyInfo(Map<String, Object> data);
    
    List<ExamineRegister> findSamePUIDExamineRegisterByExamineID(Map<String, Object> data);

    /**
     * Counts ReportInfo_History rows for the exam whose state is 190. COUNT always returns one
     * row, so the result is 0 rather than null when none exist, and any value above 0 means at
     * least one such row.
     */
    @Select({"SELECT COUNT(1) FROM ReportInfo_History WHERE ExamineID= #{examineID} AND state=190"})
    int getHaveAuditCount(@Param("examineID") Long examineID);
    
    List<ReportInfo> queryReportExamineId(String hour);
    
    List<ReportInfo> queryNoSignedReportExamineId(String hour);
    
    /**
     * Writes StudyInfo.State straight from the argument for one exam. It touches no ReportInfo
     * column, so the WriteEnd and AppendExamineEnd stamps below need their own calls.
     */
    @Update("update StudyInfo set State = #{state} where ExamineID=#{examineID}")
    void autoSignReport(@Param("examineID") Long examineID, @Param("state") int state);
    
    /**
     * Stamps WriteEnd with the database's now(), so the time comes from the database server clock
     * rather than the application's.
     */
    @Update("update reportinfo set WriteEnd = now() where ExamineID=#{examineID}")
    void autoSignReportWrite(@Param("examineID") Long examineID);
    
    /**
     * Same as above, but stamps AppendExamineEnd.
     */
    @Update("update reportinfo set AppendExamineEnd = now() where ExamineID=#{examineID}")
    void autoSignReportAppend(@Param("examineID") Long examineID);
    
    public List<ExamineRegister> findPatientShootList(Map<String, Object> data);
}
