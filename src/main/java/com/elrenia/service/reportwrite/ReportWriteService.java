/*
 * Declares the service contract for writing examination reports, centred on ExamineRegister
 * records, examination IDs and Map query conditions. Four methods carry @Transactional with
 * rollbackFor Exception, so under Spring a checked exception thrown through them also rolls the
 * transaction back, not only unchecked ones. Several methods fit together by type: a paged list
 * with a separate count, measure queries whose results feed a merge method, and date queries whose
 * results feed automatic signing.
 */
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

	/**
	 * Longer overload of the one-argument version below. Besides the register, it takes the
	 * hospital and department IDs, a mac string, three URL strings and three SysDataDic lists, so
	 * a caller converting many registers can pass the same values and lists each time.
	 */
	void ObjectToChinsesName(ExamineRegister examineRegister, Long hospitalID, Long departmentID, String mac, String callBackURL, String imageURL, String imageViewURL, List<SysDataDic> enabledList, List<SysDataDic> workStateList, List<SysDataDic> chargeFlagList);

    void ObjectToChinsesName(ExamineRegister examineRegister);

	List<ExamineRegister> findData(Map<String, Object> map);

    void updateConfirm(ExamineRegister examineRegister);

	String getImageList(Long hospitalID, Long departmentID, Long examineID);

	ExamineRegister findByExamineID(Long examineID);

	/**
	 * Rolls back on any Exception, checked ones included. Spring's default rolls back only on
	 * RuntimeException and Error.
	 */
	@Transactional(rollbackFor = {Exception.class})
	void callVerify(ExamineRegister examineRegister);

	void callMirth(ExamineRegister examineRegister);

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

	/**
	 * Both loaders return ImageLoad entries for one examination. The first takes a regTime string
	 * and the second takes a regPath string instead.
	 */
	List<ImageLoad> loadVoides(Long examineID, String regTime);
	List<ImageLoad> loadVoidesPath(Long examineID, String regPath);

	List<ImageLoad> loadMeasureImage(Long hospitalID, Long departmentID, Long examineID);



	String[] saveImage(Long examineID);

    /**
     * Declares a checked Exception, so every caller must catch it or declare it.
     */
    String getPdfPath(Long examineID) throws Exception;

    /**
     * Pairs a checked throws clause with rollbackFor Exception, so a checked exception leaving
     * this method both reaches the caller and rolls the transaction back. The variant below
     * declares no checked exception.
     */
    @Transactional(rollbackFor = {Exception.class})
    void inserStudyInfoImage(ExamineRegister examineRegister) throws Exception;

	@Transactional(rollbackFor = {Exception.class})
	void inserStudyInfoImage2(ExamineRegister examineRegister);

	void deleteImage2(Long examineID, Long hospitalID,Long departmentID,String filePath);

	List<StudyInfoMeasure> findMeasureList(ExamineRegister examineRegister);

    List<StudyInfoCustomItem> findCustomItemList(ExamineRegister examineRegister);

	void insertStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport supExceptionalReport);

	void updateStudyInfoSupExceptionalReport(StudyInfoSupExceptionalReport supExceptionalReport);

	List<StudyInfoListerizeRecord> findListerizeRecordList(ExamineRegister examineRegister);

	List<EndoscopeInformation> findEndoscopeInformationList(ExamineRegister examineRegister);

	StudyInfoSupExceptionalReport findSupExceptionalReport(ExamineRegister examineRegister);

	/**
	 * Takes the examination ID as a String, unlike findByExamineID, which takes a Long.
	 */
	StudyInfoSupExceptionalReport findSupExceptionalReportByExamineID(String examineID);

	void updateTraceFlag(ExamineRegister examineRegister);

    List<CaseDiagnosis> findCaseDiagnosisList(CaseDiagnosis caseDiagnosis);

    CaseDiagnosis findCaseDiagnosisInfo(CaseDiagnosis caseDiagnosis);

	void updatePathologyAudit(Long examineID);

	public void LogAddOrUpdate(ExamineRegister before, ExamineRegister after, String logMsg,Long examineID);

	/**
	 * Unlike LogAddOrUpdate, this takes a title string and returns the built text, rather than
	 * taking a message and an examination ID.
	 */
	public String makeLogUpdate(String title, ExamineRegister before, ExamineRegister after);

	List<ExamineRegister> findExamineRegisterList(Map<String, Object> map);

	/**
	 * Every argument is a String, including the current patient and the image and patient lists,
	 * so the encoding of those lists is agreed between caller and implementation.
	 */
	void copyOrMoveImageSave2(String operaType, String curPatient, String curImageList, String selectPatientList);

	/**
	 * This lookup and the biopsy-label lookup below each take an array of examination IDs and
	 * return a list.
	 */
	List<ExamineRegister> findExamineRegisterListByExamineID(Long[] ids);

	List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelListByExamineID(Long[] ids);

	void breakReportSave(ExamineRegister examineRegister,String examinePartRoomList);

	boolean findStudyPartDetailIsExisted(ExamineRegister examineRegister);

	/**
	 * This overload takes an uploaded MultipartFile and returns nothing. The overload that takes a
	 * file name and capImgType returns a Long.
	 */
	void exportImage(ExamineRegister examineRegister, MultipartFile file);

	void updateImage(Long studyPartID, String fileName);

	Long exportImage(ExamineRegister examineRegister, String fileName, String capImgType);

	void base64DataUpload(ExamineRegister examineRegister, String base64Data, String suffix);

    void updateAppendExamine(ExamineRegister examineRegister);

	void updateAssistAudit(Map<String, Object> map);

	List<SysDepartmentManager> queryHospitalAudit(Map<String, Object> map);

	void updateState(ExamineRegister examineRegister);

	void updateAssist(ExamineRegister examineRegister);

	void enableChargeFee(Map<String, Object> map);

	void updateStudyExamineEnd(ExamineRegister examineRegister);

	void collectEndExamine(ExamineRegister examineRegister);

	void updateAssistAuditReqFlag(ExamineRegister examineRegister);

	/**
	 * Returns a PageHelper PageInfo page. The count method that follows takes the same kind of Map
	 * and returns the total as a Long.
	 */
	PageInfo<ExamineRegister> findRegisteListPage(Map<String, Object> map);

	Long findRegisteListPageCount(Map<String, Object> map);

	void updatePublishTime(ExamineRegister examineRegister);

	List<StudyInfoCustomItem> findStudyInfoCustomItemList(Map<String, Object> map);

	List<StudyInfoListerizeRecord> findStudyInfoListerizeRecordList(Map<String, Object> map);

	List<StudyInfoBiopsylabelInfo> findStudyInfoBiopsylabelInfoList(Map<String, Object> map);

	/**
	 * Named in a pair with asynchronousByObject. Both, and their Assist variants, take a single
	 * ExamineRegister.
	 */
	void synchronousByObject(ExamineRegister examineRegister);

    void synchronousAssistByObject(ExamineRegister examineRegister);

	void asynchronousByObject(ExamineRegister examineRegister);

	void asynchronousAssistByObject(ExamineRegister examineRegister);

	List<StudyInfoImage> findStudyInfoImageListByExamineID(Long czExamineID);

	/**
	 * Both endoscope methods take the maxMeyerDataSource string first, then either an endoscope
	 * number or the register.
	 */
	String getEndoscopeCleanState(String maxMeyerDataSource, String endoscapicNO);

	void updateEndoscopeUsage(String maxMeyerDataSource, ExamineRegister examineRegister);

    void updateConsulDoctor(Map<String, Object> map);

    List<ImageLoad> loadImageSortList(Long examineID, Long hospitalID, Long departmentID, String regTime);

	void copyImage(String sourcePath, Long examineID, String imageList);

	HistoryMeasure findLastHistoryStudyInfoMeasure(Map<String, Object> map);

	List<HistoryMeasure> findHistoryStudyInfoMeasureList(Map<String, Object> map);

	List<HistoryMeasure> findHistoryStudyInfoExamineIDList(Map<String, Object> map);

	/**
	 * Takes two HistoryMeasure lists, the element type returned by findHistoryStudyInfoMeasureList
	 * and findHistoryStudyInfoExamineIDList, so their results can be passed straight in and a list
	 * of the same type comes back.
	 */
	List<HistoryMeasure> getStudyInfoMeasureList(List<HistoryMeasure> measureList, List<HistoryMeasure> examineIDList);

	void aheadExamine(ExamineRegister examineRegister);

    String imageMarkSave(Long examineID, String basedata, String filePath, String operaType, String regTime);
    /**
     * Takes the date as a String, as queryNoSignedReportExamineId does, and returns ReportInfo
     * entries.
     */
    List<ReportInfo> queryReportExamineId(String date);
    void updateReportPath(Map<String,Object> map);
    void insertRisReportCAHistory(RisReportCAHistory risReportCAHistory);
    List<ReportInfo> queryNoSignedReportExamineId(String date);

    /**
     * Takes a list of ReportInfo, the type returned by both date queries above, so either query's
     * result can be passed in directly.
     */
    void autoSignReport(List<ReportInfo> reportInfos);

	List<ExamineRegister> findPatientShootList(Map<String, Object> map);

	/**
	 * Like loadMeasureImage, takes the hospital, department and examination IDs and returns
	 * ImageLoad entries.
	 */
	List<ImageLoad> loadDicomImage(Long hospitalID, Long departmentID, Long examineID);
}
