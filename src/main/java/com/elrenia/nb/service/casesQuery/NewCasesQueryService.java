package com.elrenia.nb.service.casesQuery;

import com.elrenia.bean.casesquery.CaseQueryParam;
import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.Map;

public interface NewCasesQueryService {

    /**
     * 说明：打开页面之前查询相关数据
     *
     * @return
     */
    Map<String, Object> readyFindPageList();

    /**
     * 说明：加载执行科室
     *
     * @param execDepID
     * @return
     */
    Map<String, Object> loadDept(String execDepID);


    /**
     * 说明：通过 检查区域 和 设备类型 加载 检查类型
     *
     * @param assID
     * @param deviceType
     * @return
     */
    Map<String, Object> loadExamineTypeList(String assID, String deviceType);

    /**
     * 说明：根据检查类型加载设备及其他数据
     *
     * @param assID
     * @param deviceType
     * @param examTypeID
     * @return
     */
    Map<String, Object> loadOtherByExamineType(String assID, String deviceType, String examTypeID);


    /**
     * 说明：查询 报告列表
     *
     * @param iNewPageVo
     * @return
     */
    Map<String, Object> findPageList(CaseQueryParam iNewPageVo);


    /**
     * 说明：根据 examinedID 查询 检查协查登记信息和费用信息list
     *
     * @param examinedID
     * @return
     */
    Map<String, Object> findExamineInfoPage(Long examinedID);


    /**
     * 说明：导出 追踪信息
     *
     * @return
     */
    Map<String, Object> exportTrackingRecord(String ExamineTypeID, Integer ExamineStatus, Integer Sex, String Age_S,
                                             String Age_E, String AppBegin, String AppEnd, String Department, String Diagnose, String AppUserName, Integer OutpatientFlag, String DeviceType,
                                             Integer TemplateFlag, Integer InjectionFlag, Integer RegisterFlag, String StartTime, String EndTime, String StudyNo, String WhereStudy,
                                             Integer SortType, String MIP, String bodyExamine, String Image, String LocalizationInfo, String ImageDescription, String BodyPref, String Pacs, String Highlight,
                                             String UserInfoID, String StationID, String DoctorUserID, Integer Inner, String ApplyDepID, String DeviceID, Integer AppendFlag, Integer AllFlag, Integer Deleted,
                                             String ActionIDWhere, String FormatText, Integer ReShoot, String PrintFlag2, String ConfirmFlag);

    /**
     * 说明：打印报告
     *
     * @param ReportBatchNo
     * @return
     */
    Map<String, Object> printReport(String ReportBatchNo);

    /**
     * TODO：预览请求
     *
     * @param ReportBatchNo
     * @return
     */
    Map<String, Object> previewReport(String ReportBatchNo);

    /**
     * TODO：合并png图片
     *
     * @return
     */
    String mergePng(String[] fileList);

    /**
     * TODO:说明：全部报告打印
     *
     * @return
     */

    Map<String, Object> printAllReport(Integer ExamineStatus, String DateType, String AssType, String Modality, String Diagnose, String Department,
                                       String PrintType, String Position,

                                       Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime, String endTime,
                                       String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo, String InpatientNo, String ApplyUserID, String DoctorUserID,
                                       String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard, String CardNo, Integer IfComposite, String CompositeID,
                                       String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                       String DeviceType, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                       Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);

    /**
     * TODO：查询所有 报告
     *
     * @return
     */


    Map<String, Object> printerQuery(String remoteStudyId, Integer modality, String reportLevel, String recheckStatus, String appBegin, Integer inner,
                                     String appEnd, String remoteImpressionNoticeId, String examUserName, String department, Integer examineStatus, String dateType,
                                     Integer reShoot, Integer studiesClass, Integer sex, String startage, String outpatient, String printStatus, String examineTypeID,
                                     Integer outTimeBegin, String outTimeEnd, String studyNo, String inpatientNo, String whereStudy, String recorder, String ModifyUserName,
                                     String ReportUserName, String ApplyUserName, String applyDepID, String webStatus, String userInfoID, Integer deleted, String templateClassID, String pageType,
                                     Integer allFlag, Integer ifComposite, Integer appendFlag, String stationID, String applyBegin, String applyEnd, String deviceID, String assType,
                                     Integer printFlag, String deviceType, String confirmFlag, String printFlag2, String actionIDWhere);

    /**
     * TODO：修改打印状态
     *
     * @param examinedID
     */
    void updatePrintState(Long examinedID);


    /**
     * TODO：打印工作列表查询
     *
     * @return
     */

    Map<String, Object> printList(String remoteStudyId, Integer modality, String reportLevel, String recheckStatus, String appBegin, Integer inner,
                                  String appEnd, String remoteImpressionNoticeId, String examUserName, String department, Integer examineStatus, String dateType,
                                  Integer reShoot, Integer studiesClass, Integer sex, String startage, String outpatient, String printStatus, String examineTypeID,
                                  Integer outTimeBegin, String outTimeEnd, String studyNo, String inpatientNo, String whereStudy, String recorder, String ModifyUserName,
                                  String ReportUserName, String ApplyUserName, String applyDepID, String webStatus, String userInfoID, Integer deleted, String templateClassID, String pageType,
                                  Integer allFlag, Integer ifComposite, Integer appendFlag, String stationID, String applyBegin, String applyEnd, String deviceID, String assType,
                                  Integer printFlag, String deviceType, String confirmFlag, String printFlag2, String actionIDWhere, Integer algorithmsID);


    /**
     * TODO:删除病例
     *
     * @param examinedID
     */
    void deleteExamine(Long examinedID);


    /**
     * TODO: 报告解锁
     */
    void reportUnlock(Long examinedID);

    /**
     * TODO: 报告保存更新
     */
    void updateReports(Map<String, Object> reportParam);

    /**
     * TODO：已删除病例还原
     */
    void recoverDeleted(Long examinedID, Integer examNoCountInfoID);


    /**
     * TODO：加做检查
     */
    void additionalInspection(Long examinedID);


    /**
     * TODO：历史检查
     *
     * @param examineID
     * @return
     */
    Map<String, Object> historyExamine(Integer pageType, String userInfoID, String templateClassID, String patientID, String examNo, String appBegin,
                                       Long examineID, Integer deleted);


    /**
     * TODO：病例诊断
     *
     * @param examinedID
     * @return
     */
    Map<String, Object> caseDiagnosis(Long examinedID);


    /**
     * TODO：病例诊断保存
     */
    void caseDiagnosisSave(ExamineRegister examineRegister);

    /**
     * TODO：影像工作列表查询
     *
     * @return
     */

    Map<String, Object> printerStudyQuery(String remoteStudyId, Integer modality, String reportLevel, String recheckStatus, String appBegin, Integer inner,
                                          String appEnd, String remoteImpressionNoticeId, String examUserName, String department, Integer examineStatus,
                                          String dateType,
                                          Integer reShoot, Integer studiesClass, Integer sex, String startage, String outpatient, String printStatus,
                                          String examineTypeID,
                                          Integer outTimeBegin, String outTimeEnd, String studyNo, String inpatientNo, String whereStudy,
                                          String recorder, String ModifyUserName,
                                          String ReportUserName, String ApplyUserName, String applyDepID, String webStatus,
                                          String userInfoID, Integer deleted, String templateClassID, String pageType,
                                          Integer allFlag, Integer ifComposite, Integer appendFlag, String stationID, String applyBegin,
                                          String applyEnd, String deviceID, String assType, Integer algorithmsID, String deviceType,
                                          String confirmFlag, String printFlag2, String actionIDWhere, String keyword, String keyfield, String sortField);


    /**
     * TODO:全部病理申请单
     *
     * @return
     */
    Map<String, Object> printALLPathologForm(Integer ExamineStatus, String DateType, String AssType, String Modality,
                                             String Diagnose, String Department, String PrintType, String Position,

                                             Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime,
                                             String endTime, String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo,
                                             String InpatientNo, String ApplyUserID, String DoctorUserID,
                                             String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard,
                                             String CardNo, Integer IfComposite, String CompositeID,
                                             String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                             String DeviceType, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                             Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);

    /**
     * TODO:全部活检标签打印
     *
     * @return
     */
    Map<String, Object> printALLBiopsylabel(Integer ExamineStatus, String DateType, String AssType, String Modality,
                                            String Diagnose, String Department, String PrintType, String Position,

                                            Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime,
                                            String endTime, String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo,
                                            String InpatientNo, String ApplyUserID, String DoctorUserID,
                                            String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard,
                                            String CardNo, Integer IfComposite, String CompositeID,
                                            String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                            Integer TemplateFlag, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                            Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);


    /**
     * TODO:全部知情同意书打印
     *
     * @return
     */
    Map<String, Object> printALLInformedconsent(Integer ExamineStatus, String DateType, String AssType, String Modality,
                                                String Diagnose, String Department, String PrintType, String Position,

                                                Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime,
                                                String endTime, String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo,
                                                String InpatientNo, String ApplyUserID, String DoctorUserID,
                                                String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard,
                                                String CardNo, Integer IfComposite, String CompositeID,
                                                String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                                Integer TemplateFlag, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                                Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);

    /**
     * TODO:全部路径单打印
     *
     * @return
     */
    Map<String, Object> printALLTrace(Integer ExamineStatus, String DateType, String AssType, String Modality,
                                      String Diagnose, String Department, String PrintType, String Position,

                                      Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime,
                                      String endTime, String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo,
                                      String InpatientNo, String ApplyUserID, String DoctorUserID,
                                      String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard,
                                      String CardNo, Integer IfComposite, String CompositeID,
                                      String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                      Integer TemplateFlag, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                      Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);

    /**
     * TODO:全部病理费用打印
     *
     * @return
     */
    Map<String, Object> printALLPathologicalCost(Integer ExamineStatus, String DateType, String AssType, String Modality,
                                                 String Diagnose, String Department, String PrintType, String Position,

                                                 Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime,
                                                 String endTime, String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo,
                                                 String InpatientNo, String ApplyUserID, String DoctorUserID,
                                                 String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard,
                                                 String CardNo, Integer IfComposite, String CompositeID,
                                                 String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                                 Integer TemplateFlag, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                                 Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);

    /**
     * TODO:全部提取报告打印
     *
     * @return
     */
    Map<String, Object> printALLExtractReport(Integer ExamineStatus, String DateType, String AssType, String Modality,
                                              String Diagnose, String Department, String PrintType, String Position,

                                              Integer Sex, String Startage, Integer Outpatient, Integer InHospital, Integer AllFlag, String beginTime,
                                              String endTime, String TimeOutBegin, String TimeOutEnd, Integer Deleted, String Other, String StudyNo,
                                              String InpatientNo, String ApplyUserID, String DoctorUserID,
                                              String TumbFlag, String TechnologistUserID, String Recorder, String StationID, String CarryCard,
                                              String CardNo, Integer IfComposite, String CompositeID,
                                              String StudyID, Integer ReShoot, Integer AppendFlag, Integer InjectionFlag, String WhereStudy, String MIP, String Format, String FormatText,
                                              Integer TemplateFlag, String UserInfoID, Integer SortType, String AppBegin, String AppEnd, String ApplyDepID, String ExamineTypeID,
                                              Integer PrintStatus, Integer AlgorithmsID, String PrintFlag2, String ConfirmFlag);


    /**
     * TODO：更新影像打印标志
     */
    void updateStudyPrintFlag(Long studyId, String printFlag);

    /**
     * TODO：强制退款
     */
    void forcedRefund(Long examinedID);

    /**
     * TODO：确认收费
     */
    void confirmCharge(Long examinedID);

    /**
     * TODO：绑定模板
     */
    void bindTemplate(Long examinedID, Long bindPrice);

}
