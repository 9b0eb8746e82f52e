/*
 * Declares the service contract behind a case and report query screen, with no logic of its own.
 * Filter choices cascade: readyFindPageList supplies the initial data, loadDept takes a
 * hospitalID, loadExamineTypeList adds departmentID, and loadOtherByExamineType adds examineType,
 * so each call needs the selections made before it. findPageList takes the filters bundled in a
 * CaseQueryParam, while the export, list and bulk print methods take the same filters as long flat
 * argument lists. Per-case methods such as deleteExamine, reportUnlock, forcedRefund and
 * bindTemplate take one Long examineID, and every non-void method except mergePng answers with a
 * Map<String, Object>.
 */
package com.elrenia.nb.service.casesQuery;

import com.elrenia.bean.casesquery.CaseQueryParam;
import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.Map;

/**
 * The examineID parameter has three types: Long in the single-case operations; String in
 * printReport, previewReport, exportTrackingRecord, printAllReport, printALLPathologForm,
 * printerQuery, printList and printerStudyQuery; and Integer in printALLBiopsylabel,
 * printALLInformedconsent, printALLTrace, printALLPathologicalCost and printALLExtractReport, so
 * callers must convert accordingly. The flat filter arguments are positional and mostly String,
 * and their order differs between methods: exportTrackingRecord places querytype before
 * hospitalIDForQuery, whereas printerQuery, printList and printerStudyQuery place it after
 * examineTypeForQuery, so an argument list cannot be copied from one call to another.
 */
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
     * @param hospitalID
     * @return
     */
    Map<String, Object> loadDept(String hospitalID);


    /**
     * 说明：通过 检查区域 和 设备类型 加载 检查类型
     *
     * @param hospitalID
     * @param departmentID
     * @return
     */
    Map<String, Object> loadExamineTypeList(String hospitalID, String departmentID);

    /**
     * 说明：根据检查类型加载设备及其他数据
     *
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @return
     */
    Map<String, Object> loadOtherByExamineType(String hospitalID, String departmentID, String examineType);


    /**
     * 说明：查询 报告列表
     *
     * @param caseQueryParam
     * @return
     */
    Map<String, Object> findPageList(CaseQueryParam caseQueryParam);


    /**
     * 说明：根据 examinedID 查询 检查协查登记信息和费用信息list
     *
     * @param examineID
     * @return
     */
    Map<String, Object> findExamineInfoPage(Long examineID);


    /**
     * 说明：导出 追踪信息
     *
     * @return
     */
    Map<String, Object> exportTrackingRecord(String examineID, Integer printAll, Integer querytype, String queryvalue,
                                             String chineseName, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String examinePart, String classifyPartName, Integer doctorType, String doctorValue,
                                             Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                             Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType, String examineItem, String findings,
                                             String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE,
                                             String patientID, String accessionNumber, Integer exportType, String markupItem, String exceptions);

    /**
     * 说明：打印报告
     *
     * @param examineID
     * @return
     */
    Map<String, Object> printReport(String examineID);

    /**
     * TODO：预览请求
     *
     * @param examineID
     * @return
     */
    Map<String, Object> previewReport(String examineID);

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

    Map<String, Object> printAllReport(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, String queryvalue, String chineseName,
                                       String examinePart, String classifyPartName,

                                       Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue,
                                       String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu,
                                       String patientType, String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                       String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                       String examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                       Integer printAll, Integer urlType, String markupItem, String exceptions);

    /**
     * TODO：查询所有 报告
     *
     * @return
     */


    Map<String, Object> printerQuery(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype,
                                     String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType, String doctorValue,
                                     Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                     Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType,
                                     String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag,
                                     Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID, String inPatientNo,
                                     Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc);

    /**
     * TODO：修改打印状态
     *
     * @param examineID
     */
    void updatePrintState(Long examineID);


    /**
     * TODO：打印工作列表查询
     *
     * @return
     */

    Map<String, Object> printList(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype,
                                  String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType, String doctorValue,
                                  Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine, String examineRoom,
                                  Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor, String stayInsu, String patientType,
                                  String examineItem, String findings, String diagnosis, String docAdvice, String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag,
                                  Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID, String inPatientNo,
                                  Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc, Integer urlType);


    /**
     * TODO:删除病例
     *
     * @param examineID
     */
    void deleteExamine(Long examineID);


    /**
     * TODO: 报告解锁
     */
    void reportUnlock(Long examineID);

    /**
     * TODO: 报告保存更新
     */
    void updateReports(Map<String, Object> reportParam);

    /**
     * TODO：已删除病例还原
     */
    void recoverDeleted(Long examineID, Integer state);


    /**
     * TODO：加做检查
     */
    void additionalInspection(Long examineID);


    /**
     * TODO：历史检查
     *
     * @param examineID
     * @return
     */
    Map<String, Object> historyExamine(Integer pageStart, String hisID, String identityCard, String chineseName, String patientSex, String birthdate,
                                       Long examineID, Integer type);


    /**
     * TODO：病例诊断
     *
     * @param examineID
     * @return
     */
    Map<String, Object> caseDiagnosis(Long examineID);


    /**
     * TODO：病例诊断保存
     */
    void caseDiagnosisSave(ExamineRegister examineRegister);

    /**
     * TODO：影像工作列表查询
     *
     * @return
     */

    Map<String, Object> printerStudyQuery(String examineID, Integer printAll, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery, Integer querytype,
                                          String queryvalue, String chineseName, String examinePart, String classifyPartName, Integer doctorType,
                                          String doctorValue,
                                          Integer state, Integer printFlag, Integer traceFlag, String traceType, String hPValue, String isMasculine,
                                          String examineRoom,
                                          Integer timeType, String startTime, String endTime, String reqOffice, String reqDoctor,
                                          String stayInsu, String patientType,
                                          String examineItem, String findings, String diagnosis, String docAdvice,
                                          String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis, String patientFlag,
                                          Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber,
                                          String bedNo, String hisID, String inPatientNo, Integer examinePartSearchType, String examineDoctor,
                                          String writeDoctor, String auditDoctor, String consulDoc, String printType, String markupItem, String exceptions);


    /**
     * TODO:全部病理申请单
     *
     * @return
     */
    Map<String, Object> printALLPathologForm(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                             String queryvalue, String chineseName, String examinePart, String classifyPartName,

                                             Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType,
                                             String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
                                             String reqOffice, String reqDoctor, String stayInsu,
                                             String patientType, String examineItem, String findings, String diagnosis, String docAdvice,
                                             String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                             String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                             String examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                             Integer printAll, Integer urlType, String markupItem, String exceptions);

    /**
     * TODO:全部活检标签打印
     *
     * @return
     */
    Map<String, Object> printALLBiopsylabel(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                            String queryvalue, String chineseName, String examinePart, String classifyPartName,

                                            Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType,
                                            String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
                                            String reqOffice, String reqDoctor, String stayInsu,
                                            String patientType, String examineItem, String findings, String diagnosis, String docAdvice,
                                            String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                            String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                            Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                            Integer printAll, Integer urlType, String markupItem, String exceptions);


    /**
     * TODO:全部知情同意书打印
     *
     * @return
     */
    Map<String, Object> printALLInformedconsent(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                                String queryvalue, String chineseName, String examinePart, String classifyPartName,

                                                Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType,
                                                String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
                                                String reqOffice, String reqDoctor, String stayInsu,
                                                String patientType, String examineItem, String findings, String diagnosis, String docAdvice,
                                                String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                                String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                                Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                                Integer printAll, Integer urlType, String markupItem, String exceptions);

    /**
     * TODO:全部路径单打印
     *
     * @return
     */
    Map<String, Object> printALLTrace(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                      String queryvalue, String chineseName, String examinePart, String classifyPartName,

                                      Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType,
                                      String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
                                      String reqOffice, String reqDoctor, String stayInsu,
                                      String patientType, String examineItem, String findings, String diagnosis, String docAdvice,
                                      String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                      String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                      Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                      Integer printAll, Integer urlType, String markupItem, String exceptions);

    /**
     * TODO:全部病理费用打印
     *
     * @return
     */
    Map<String, Object> printALLPathologicalCost(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                                 String queryvalue, String chineseName, String examinePart, String classifyPartName,

                                                 Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType,
                                                 String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
                                                 String reqOffice, String reqDoctor, String stayInsu,
                                                 String patientType, String examineItem, String findings, String diagnosis, String docAdvice,
                                                 String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                                 String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                                 Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                                 Integer printAll, Integer urlType, String markupItem, String exceptions);

    /**
     * TODO:全部提取报告打印
     *
     * @return
     */
    Map<String, Object> printALLExtractReport(Integer querytype, String hospitalIDForQuery, String departmentIDForQuery, String examineTypeForQuery,
                                              String queryvalue, String chineseName, String examinePart, String classifyPartName,

                                              Integer doctorType, String doctorValue, Integer state, Integer printFlag, Integer traceFlag, String traceType,
                                              String hPValue, String isMasculine, String examineRoom, Integer timeType, String startTime, String endTime,
                                              String reqOffice, String reqDoctor, String stayInsu,
                                              String patientType, String examineItem, String findings, String diagnosis, String docAdvice,
                                              String clinicDiagnose, Integer pathologyAudit, String caseDiagnosis,
                                              String patientFlag, Integer greenPass, Integer chineseNameSearchTypeN, Integer chineseNameSearchTypeE, String patientID, String accessionNumber, String bedNo, String hisID,
                                              Integer examineID, String inPatientNo, Integer examinePartSearchType, String examineDoctor, String writeDoctor, String auditDoctor, String consulDoc,
                                              Integer printAll, Integer urlType, String markupItem, String exceptions);


    /**
     * TODO：更新影像打印标志
     */
    void updateStudyPrintFlag(Long examineID, String operaType);

    /**
     * TODO：强制退款
     */
    void forcedRefund(Long examineID);

    /**
     * TODO：确认收费
     */
    void confirmCharge(Long examineID);

    /**
     * TODO：绑定模板
     */
    void bindTemplate(Long examineID, Long templateId);

}
