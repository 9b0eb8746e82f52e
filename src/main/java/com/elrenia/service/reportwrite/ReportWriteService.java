package com.elrenia.service.reportwrite;

import com.elrenia.bean.casesquery.HistoryMeasure;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.ReportInfoHistory;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.report.StudyInfoMeasure;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.sys.RisReportCAHistory;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Title: ReportWriteService</p>
 * <p>Description: 报告书写</p>
 */
public interface ReportWriteService {
    /**
     * 报告书写界面 查询 当前登陆的人可以选择的 患者列表。
     * @param map 选择的登记日期和当前登陆医生.
     * @return 患者列表信息。
     */
    List<ExamineRegister> findList(Map<String, Object> map);

	void ObjectToChinsesName(ExamineRegister examineRegister, Long dicCategoryID, Long dicDataID, String categoryName, String value, String chiname, String remark, List<SysDataDic> sysDataDicList2, List<SysDataDic> sysDataDicList, List<SysDataDic> sysDataDicList3);

    void ObjectToChinsesName(ExamineRegister examineRegister);

	List<ExamineRegister> findData(Map<String, Object> map);

    void updateConfirm(ExamineRegister examineRegister);

	String getImageList(Long examineID, Long studyPartID, Long imageID);

	ExamineRegister findByExamineID(Long examineID);

	@Transactional(rollbackFor = {Exception.class})
	void callVerify(ExamineRegister examineRegister);

	void callMirth(ExamineRegister url);

	ExamineRegister findByHisID(String hisID);

	void delayExamine(ExamineRegister examineRegister);

	void diagBeforeReady(ExamineRegister examineRegister);

	void hangExamine(ExamineRegister examineRegister);

	ExamineRegister nextExamine(Map<String, Object> map);

	@Transactional(rollbackFor = {Exception.class})
	void cancelExamine(ExamineRegister examineRegister);

	void updateDoctor(ExamineRegister examineRegister);

	void updateStudyExamineDoctor(ExamineRegister examineRegister);

	void updateReportWriterDoctor(ExamineRegister examineRegister);

	void reportSigna(ExamineRegister examineRegister);

	void updateReport(ExamineRegister examineRegister);

	void saveReport(ExamineRegister examineRegister);

	void insertReportInfoHistory(ReportInfoHistory reportInfoHistory);

	String findStudyInfoBiopsylabelString(Long examineID);

	List<ImageLoad> loadVoides(Long userID, String parentPath);
	List<ImageLoad> loadVoidesPath(Long userID, String parentPath);

	List<ImageLoad> loadMeasureImage(Long imageID, Long userID, Long examineID);



	String[] saveImage(Long examineID);

    String getPdfPath(Long examineID) throws Exception;

    @Transactional(rollbackFor = {Exception.class})
    void inserStudyInfoImage(ExamineRegister examineRegister) throws Exception;

	@Transactional(rollbackFor = {Exception.class})
	void inserStudyInfoImage2(ExamineRegister examineRegister);

	void deleteImage2(Long studyPartID, Long imageID,Long examineID,String key);

	List<StudyInfoMeasure> findMeasureList(ExamineRegister examineRegister);

    List<StudyInfoCustomItem> findCustomItemList(ExamineRegister examineRegister);

	void insertStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport supExceptionalReport);

	void updateStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport supExceptionalReport);

	List<StudyInfoListerizeRecord> findListerizeRecordList(ExamineRegister examineRegister);

	List<EndoscopeInformation> findEndoscopeInformationList(ExamineRegister examineRegister);

	StudyInfoSupExceptionalReport findSupExceptionalReport(ExamineRegister examineRegister);

	StudyInfoSupExceptionalReport findSupExceptionalReportByExamineID(String examineID);

	void updateTraceFlag(ExamineRegister examineRegister);

    List<CaseDiagnosis> findCaseDiagnosisList(CaseDiagnosis caseDiagnosis);

    CaseDiagnosis findCaseDiagnosisInfo(CaseDiagnosis caseDiagnosis);

	void updatePathologyAudit(Long examineID);

	public void LogAddOrUpdate(ExamineRegister old, ExamineRegister examineRegister, String type,Long userID);

	public String makeLogUpdate(String type, ExamineRegister old, ExamineRegister now);

	List<ExamineRegister> findExamineRegisterList(Map<String, Object> map);

	void copyOrMoveImageSave2(String oldPath, String newPath, String examineID_New, String oldDepID);

	List<ExamineRegister> findExamineRegisterListByExamineID(Long[] ids);

	List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelListByExamineID(Long[] ids);

	void breakReportSave(ExamineRegister examineRegister,String userID);

	boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister);

	void exportImage(ExamineRegister examineRegister, MultipartFile file);

	void updateImage(Long studyPartID, String imageID);

	Long exportImage(ExamineRegister examineRegister, String oldPath, String oldDepID);

	void base64DataUpload(ExamineRegister examineRegister, String base64Data, String tag);

    void updateAppendExamine(ExamineRegister examineRegister);

	void updateAssistAudit(Map<String, Object> map);

	List<SysDepartmentManager> queryHospitalAudit(Map<String, Object> map);

	void updateState(ExamineRegister examineRegister);

	void updateAssist(ExamineRegister examineRegister);

	void enableChargeFee(Map<String, Object> map);

	void updateStudyExamineEnd(ExamineRegister examineRegister);

	void collectEndExamine(ExamineRegister examineRegister);

	void updateAssistAuditReqFlag(ExamineRegister examineRegister);

	PageInfo<ExamineRegister> findRegisteListPage(Map<String, Object> map);

	Long findRegisteListPageCount(Map<String, Object> map);

	void updatePublishTime(ExamineRegister requestReport);

	List<StudyInfoCustomItem> findStudyInfoCustomItemList(Map<String, Object> map);

	List<StudyInfoListerizeRecord> findStudyInfoListerizeRecordList(Map<String, Object> map);

	List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelInfoList(Map<String, Object> map);

	void synchronousByObject(ExamineRegister examineRegister);

    void synchronousAssistByObject(ExamineRegister examineRegister);

	void asynchronousByObject(ExamineRegister examineRegister);

	void asynchronousAssistByObject(ExamineRegister examineRegister);

	List<StudyInfoImage> findStudyInfoImageListByExamineID(Long czExamineID);

	String getEndoscopeCleanState(String type, String examineRoomCode);

	void updateEndoscopeUsage(String cleanState, ExamineRegister usedServer);

    void updateConsulDoctor(Map<String, Object> map);

    List<ImageLoad> loadImageSortList(Long parentId, Long studyPartID, Long imageID, String viewPath);

	void copyImage(String oldExamineID, Long studyPartID, String path);

	HistoryMeasure findLastHistoryStudyInfoMeasure(Map<String, Object> map);

	List<HistoryMeasure> findHistoryStudyInfoMeasureList(Map<String, Object> map);

	List<HistoryMeasure> findHistoryStudyInfoExamineIDList(Map<String, Object> map);

	List<HistoryMeasure> getStudyInfoMeasureList(List<HistoryMeasure> measureList, List<HistoryMeasure> examineIDList);

	void aheadExamine(ExamineRegister examineRegister);

    String imageMarkSave(Long studyPartID, String modelPath, String geoJson, String imageName, String routeSubmit);
    List<ReportInfo> queryReportExamineId(String date);
    void updateReportPath(Map<String,Object> map);
    void insertRisReportCAHistory(RisReportCAHistory risReportCAHistory);
    List<ReportInfo> queryNoSignedReportExamineId(String date);

    void autoSignReport(List<ReportInfo> reportInfos);

	List<ExamineRegister> findPatientShootList(Map<String, Object> map);

	List<ImageLoad> loadDicomImage(Long parentId, Long studyPartID, Long imageID);
}
