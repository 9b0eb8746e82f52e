/*
 * Exposes the case-query screen's operations over HTTP under a single path prefix. Every handler
 * only binds request data and passes it to the one injected NewCasesQueryService, then returns
 * whatever that service returns, so all querying, printing, exporting and state changes happen in
 * the service. Input arrives in three shapes: named query parameters, a JSON body bound to
 * CaseQueryParam, ExamineRegister or a raw map, and a repeated path[] array for mergePng. The
 * controller keeps no state besides the service reference, so it imposes no call order; steps such
 * as filling dropdowns before querying are up to the client.
 */
package com.elrenia.controller.casesquery;

import com.elrenia.bean.casesquery.CaseQueryParam;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.nb.service.casesQuery.NewCasesQueryService;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Because the class is a REST controller, each return value becomes the response body. The Map
 * results are serialized as JSON objects, the String from mergePng is written as plain text, and
 * the void handlers reply with an empty body and status 200 unless the service throws. Every
 * mapping below is relative to the class-level prefix, so loadDept, for example, is served at
 * /casesquery/casesQuery/loadDept. The Swagger tag only groups these endpoints in the generated
 * API documentation and has no effect on request handling.
 */
@RestController
@RequestMapping("/casesquery/casesQuery")
@Api(tags = "病例查询")
public class CasesQueryController {

    /**
     * This is the controller's only collaborator, and Spring fills it by field injection before
     * any request is served. Every handler in the class calls into this one service instance. The
     * controller is a default-scoped Spring bean, so concurrent requests share this instance and
     * the reference. The controller adds no per-request state of its own, so any concern about
     * data shared between requests lies with the service. To test a handler in isolation, set this
     * field, for example by reflection, because there is no constructor or setter to receive it.
     */
    @Autowired
    private NewCasesQueryService newCasesQueryService;

    /**
     * 页面加载必须加载信息
     * @return
     */
     @GetMapping("/readyFindPageList")
     public Map<String,Object> readyFindPageList(){
        // The endpoint takes no input, so the service alone decides which initial data the page
        // needs and which keys the returned map carries. Nothing is cached at this level. Two
        // identical requests each reach the service, so a change in the underlying data shows up
        // on the next page load without any reset here. The client reads the JSON keys of the map,
        // so renaming a key in the service changes the response contract for the page.
        return newCasesQueryService.readyFindPageList();
     }

    /**
     * 科室下拉框加载
     * @param hospitalID
     * @return
     */
    @GetMapping("/loadDept")
    public Map<String,Object> loadDept(String hospitalID){
      // hospitalID has no annotation. For a simple type, Spring then binds the query parameter of
      // the same name and treats it as optional. A request to /loadDept with no query string
      // therefore calls the service with null instead of being rejected. The value stays a String,
      // and nothing checks its format here, so hospitalID=abc reaches the service unchanged and
      // any validation or numeric parsing happens in the service.
      return newCasesQueryService.loadDept(hospitalID);
    }

    /**
     * 检查类别加载
     * @param hospitalID
     * @param departmentID
     * @return
     */
    @GetMapping("/loadExamineTypeList")
    public Map<String,Object> loadExamineTypeList(String hospitalID,String departmentID){
      // This is the second level of the dependent dropdowns: the client sends the hospital and the
      // department it has already chosen. Each request is independent and the controller remembers
      // nothing from loadDept, so both ids must be sent again. For example,
      // ?hospitalID=3&departmentID=7 calls the service with "3" and "7". If either parameter is
      // missing, the service receives null for that position.
      return newCasesQueryService.loadExamineTypeList(hospitalID,departmentID);
    }

    /**
     * 检查类型加载
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @return
     */
    @GetMapping("/loadOtherByExamineType")
    public Map<String,Object> loadOtherByExamineType(String hospitalID,String departmentID,String examineType){
      // This third level adds examineType to the two earlier selections and forwards all three
      // strings in the order the service expects. All three are unannotated and so optional. A
      // stale combination, such as a department that does not belong to the given hospital, is not
      // detected here; whether it yields empty results or an error depends on the service.
      return newCasesQueryService.loadOtherByExamineType(hospitalID,departmentID,examineType);
    }

    //连接点击查询
    @PostMapping("/findPageList")
    public Map<String,Object> findPageList(@RequestBody CaseQueryParam caseQueryParam){
        // @RequestBody is required by default. A POST with no body, or with JSON that cannot be
        // mapped onto CaseQueryParam, is rejected with 400 before the service is called. This is
        // the only query endpoint whose criteria arrive as one JSON object rather than as query
        // parameters. Adding a filter therefore means adding a property to CaseQueryParam and
        // handling it in the service; this signature does not change.
        return newCasesQueryService.findPageList(caseQueryParam);
    }


    //根据id查询体检信息
    @GetMapping("/findExamineInfoPage")
    public Map<String,Object> findExamineInfoPage(Long examineID){
        // examineID is unannotated and so optional. A missing value passes null to the service,
        // while a non-numeric value such as ?examineID=x fails conversion to Long and is answered
        // with 400 before the service runs. Here the id is a Long, whereas other endpoints in this
        // class take the same id as String or Integer, so the numeric range accepted depends on
        // which endpoint the client calls.
        return newCasesQueryService.findExamineInfoPage(examineID);
    }



    //导出跟踪记录
    @GetMapping("/exportTrackingRecord")
    public Map<String,Object> exportTrackingRecord(@RequestParam(required = false) String examineID,
                                                   @RequestParam(required = false) Integer printAll,
                                                   @RequestParam(required = false) Integer querytype,
                                                   @RequestParam(required = false) String queryvalue,
                                                   @RequestParam(required = false) String chineseName,
                                                   @RequestParam(required = false) String hospitalIDForQuery,
                                                   @RequestParam(required = false) String departmentIDForQuery,
                                                   @RequestParam(required = false) String examineTypeForQuery,
                                                   @RequestParam(required = false) String examinePart,
                                                   @RequestParam(required = false) String classifyPartName,
                                                   @RequestParam(required = false) Integer doctorType,
                                                   @RequestParam(required = false) String doctorValue,
                                                   @RequestParam(required = false) Integer state,
                                                   @RequestParam(required = false) Integer printFlag,
                                                   @RequestParam(required = false) Integer traceFlag,
                                                   @RequestParam(required = false) String traceType,
                                                   @RequestParam(required = false) String hPValue,
                                                   @RequestParam(required = false) String isMasculine,
                                                   @RequestParam(required = false) String examineRoom,
                                                   @RequestParam(required = false) Integer timeType,
                                                   @RequestParam(required = false) String startTime,
                                                   @RequestParam(required = false) String endTime,
                                                   @RequestParam(required = false) String reqOffice,
                                                   @RequestParam(required = false) String reqDoctor,
                                                   @RequestParam(required = false) String stayInsu,
                                                   @RequestParam(required = false) String patientType,
                                                   @RequestParam(required = false) String examineItem,
                                                   @RequestParam(required = false) String findings,
                                                   @RequestParam(required = false) String diagnosis,
                                                   @RequestParam(required = false) String docAdvice,
                                                   @RequestParam(required = false) String clinicDiagnose,
                                                   @RequestParam(required = false) Integer pathologyAudit,
                                                   @RequestParam(required = false) String caseDiagnosis,
                                                   @RequestParam(required = false) String patientFlag,
                                                   @RequestParam(required = false) Integer greenPass,
                                                   @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                   @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                   @RequestParam(required = false) String patientID,
                                                   @RequestParam(required = false) String accessionNumber,
                                                   @RequestParam(required = false) Integer exportType,
                                                   @RequestParam(required = false) String markupItem,
                                                   @RequestParam(required = false) String exceptions

){


      // The arguments must follow the service method's parameter order exactly. Here that order
      // matches this method's declaration, with examineID and printAll first and markupItem and
      // exceptions last. Most neighbouring parameters share the type String or Integer, so
      // swapping two of them still compiles but silently sends a value to the wrong filter; edit
      // both lists together. Any Integer flag given a non-numeric value, for example
      // exportType=pdf, is rejected with 400 during binding. The result is a map, not a file
      // stream, so the way the export is delivered is defined by the service's map.
      return newCasesQueryService.exportTrackingRecord(examineID, printAll,
              querytype, queryvalue, chineseName, hospitalIDForQuery, departmentIDForQuery,
              examineTypeForQuery, examinePart, classifyPartName, doctorType, doctorValue,
              state, printFlag, traceFlag, traceType, hPValue, isMasculine, examineRoom,
              timeType, startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType,
              examineItem, findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit,
              caseDiagnosis,patientFlag,greenPass,chineseNameSearchTypeN,
              chineseNameSearchTypeE,patientID,accessionNumber,exportType,markupItem,exceptions);

    }


    /**
     * 补打跟踪记录
     * @param examineID
     */
     @GetMapping("/printReport")
     public Map<String,Object> printReport(String examineID){
         // The id is passed as text, so an empty or non-numeric value reaches the service
         // unchanged, and a missing one arrives as null. Nothing here checks that the record
         // exists or has been printed before; any such rule, and the shape of the returned map,
         // belong to the service.
         return newCasesQueryService.printReport(examineID);

     }
     //预览跟踪记录
    @GetMapping("/previewReport")
    public Map<String,Object> previewReport(String examineID){
       // previewReport uses the same String id contract as printReport, so a client can preview a
       // record and then print it with the same value. The two calls are independent: this
       // controller does not require a preview before printing and shares no state between them,
       // so any such sequencing has to be enforced by the client or by the service.
       return newCasesQueryService.previewReport(examineID);
    }

    /**
     * Unlike the other handlers, this one returns a String. The REST controller writes that String
     * to the body as plain text rather than wrapping it in a JSON object, so the client must read
     * the raw response text.
     */
    @GetMapping("/mergePng")
    public String mergePng(@RequestParam(value = "path[]") String[] path) {
      // The query key must literally be path[]. A parameter named path without brackets is not
      // bound, and because this @RequestParam is required by default, that request gets 400. For
      // example, ?path[]=a.png&path[]=b.png yields the array ["a.png","b.png"] in the order sent.
      // A single value containing commas is split by Spring's conversion into several elements.
      // The array is passed on as is, so its order is what the service receives.
      return newCasesQueryService.mergePng(path);
    }
    /**
     * 打印跟踪记录
     * @param querytype
     * @param hospitalIDForQuery
     * @param departmentIDForQuery
     * @param examineTypeForQuery
     * @param queryvalue
     * @param chineseName
     * @param examinePart
     * @param classifyPartName
     * @param doctorType
     * @param doctorValue
     * @param state
     * @param printFlag
     * @param traceFlag
     * @param traceType
     * @param hPValue
     * @param isMasculine
     * @param examineRoom
     * @param timeType
     * @param startTime
     * @param endTime
     * @param reqOffice
     * @param reqDoctor
     * @param stayInsu
     * @param patientType
     * @param examineItem
     * @param findings
     * @param diagnosis
     * @param docAdvice
     * @param clinicDiagnose
     * @param pathologyAudit
     * @param caseDiagnosis
     * @param patientFlag
     * @param greenPass
     * @param chineseNameSearchTypeN
     * @param chineseNameSearchTypeE
     * @param patientID
     * @param accessionNumber
     * @param bedNo
     * @param hisID
     * @param examineID
     * @param inPatientNo
     * @param examinePartSearchType
     * @param examineDoctor
     * @param writeDoctor
     * @param auditDoctor
     * @param consulDoc
     * @param printAll
     * @param markupItem
     * @param exceptions
     * @param urlType
     * @return
     */
    @GetMapping("/printAllReport")
    public Map<String,Object> printAllReport(@RequestParam(required = false) Integer querytype,
                                             @RequestParam(required = false) String hospitalIDForQuery,
                                             @RequestParam(required = false) String departmentIDForQuery,
                                             @RequestParam(required = false) String examineTypeForQuery,
                                             @RequestParam(required = false) String queryvalue,
                                             @RequestParam(required = false) String chineseName,
                                             @RequestParam(required = false) String examinePart,
                                             @RequestParam(required = false) String classifyPartName,
                                             @RequestParam(required = false) Integer doctorType,
                                             @RequestParam(required = false) String doctorValue,
                                             @RequestParam(required = false) Integer state,
                                             @RequestParam(required = false) Integer printFlag,
                                             @RequestParam(required = false) Integer traceFlag,
                                             @RequestParam(required = false) String traceType,
                                             @RequestParam(required = false) String hPValue,
                                             @RequestParam(required = false) String isMasculine,
                                             @RequestParam(required = false) String examineRoom,
                                             @RequestParam(required = false) Integer timeType,
                                             @RequestParam(required = false) String startTime,
                                             @RequestParam(required = false) String endTime,
                                             @RequestParam(required = false) String reqOffice,
                                             @RequestParam(required = false) String reqDoctor,
                                             @RequestParam(required = false) String stayInsu,
                                             @RequestParam(required = false) String patientType,
                                             @RequestParam(required = false) String examineItem,
                                             @RequestParam(required = false) String findings,
                                             @RequestParam(required = false) String diagnosis,
                                             @RequestParam(required = false) String docAdvice,
                                             @RequestParam(required = false) String clinicDiagnose,
                                             @RequestParam(required = false) Integer pathologyAudit,
                                             @RequestParam(required = false) String caseDiagnosis,
                                             @RequestParam(required = false) String patientFlag,
                                             @RequestParam(required = false) Integer greenPass,
                                             @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                             @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                             @RequestParam(required = false) String patientID,
                                             @RequestParam(required = false) String accessionNumber,
                                             @RequestParam(required = false) String bedNo,
                                             @RequestParam(required = false) String hisID,
                                             @RequestParam(required = false) String examineID,
                                             @RequestParam(required = false) String inPatientNo,
                                             @RequestParam(required = false) Integer examinePartSearchType,
                                             @RequestParam(required = false) String examineDoctor,
                                             @RequestParam(required = false) String writeDoctor,
                                             @RequestParam(required = false) String auditDoctor,
                                             @RequestParam(required = false) String consulDoc,
                                             @RequestParam(required = false) Integer printAll,
                                             @RequestParam(required = false) String markupItem,
                                             @RequestParam(required = false) String exceptions,
                                             @RequestParam(required = false) Integer urlType ) {
        // The arguments do not follow this method's declaration order. The declaration ends with
        // markupItem, exceptions, urlType, but the call passes printAll, urlType, markupItem,
        // exceptions, which is the order the service signature takes. markupItem and exceptions
        // are both Strings, so putting them in the wrong order would compile and silently swap the
        // inclusion and exclusion values; check the service signature, not the declaration above,
        // when editing.
        return newCasesQueryService.printAllReport(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                               examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                               classifyPartName, doctorType, doctorValue, state, printFlag,
                                                               traceFlag, traceType, hPValue, isMasculine, examineRoom,
                                                               timeType, startTime, endTime, reqOffice, reqDoctor, stayInsu,
                                                               patientType, examineItem, findings, diagnosis, docAdvice,
                                                               clinicDiagnose, pathologyAudit, caseDiagnosis, patientFlag,
                                                               greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                               patientID, accessionNumber, bedNo, hisID, examineID,
                                                               inPatientNo, examinePartSearchType, examineDoctor,
                                                                writeDoctor, auditDoctor, consulDoc, printAll, urlType,
                                                                markupItem, exceptions);
    }


    /**
     * 查询打印机列表
     * @param examineID
     * @param printAll
     * @param hospitalIDForQuery
     * @param departmentIDForQuery
     * @param examineTypeForQuery
     * @param querytype
     * @param queryvalue
     * @param chineseName
     * @param examinePart
     * @param classifyPartName
     * @param doctorType
     * @param doctorValue
     * @param state
     * @param printFlag
     * @param traceFlag
     * @param traceType
     * @param hPValue
     * @param isMasculine
     * @param examineRoom
     * @param timeType
     * @param startTime
     * @param endTime
     * @param reqOffice
     * @param reqDoctor
     * @param stayInsu
     * @param patientType
     * @param examineItem
     * @param findings
     * @param diagnosis
     * @param docAdvice
     * @param clinicDiagnose
     * @param pathologyAudit
     * @param caseDiagnosis
     * @param patientFlag
     * @param greenPass
     * @param chineseNameSearchTypeN
     * @param chineseNameSearchTypeE
     * @param patientID
     * @param accessionNumber
     * @param bedNo
     * @param hisID
     * @param inPatientNo
     * @param examinePartSearchType
     * @param examineDoctor
     * @param writeDoctor
     * @param auditDoctor
     * @param consulDoc
     * @return
     */
    @GetMapping("/printerQuery")
    public Map<String,Object> printerQuery(@RequestParam(required = false) String examineID,
                                           @RequestParam(required = false) Integer printAll,
                                           @RequestParam(required = false) String hospitalIDForQuery,
                                           @RequestParam(required = false) String departmentIDForQuery,
                                           @RequestParam(required = false) String examineTypeForQuery,
                                           @RequestParam(required = false) Integer querytype,
                                           @RequestParam(required = false) String queryvalue,
                                           @RequestParam(required = false) String chineseName,
                                           @RequestParam(required = false) String examinePart,
                                           @RequestParam(required = false) String classifyPartName,
                                           @RequestParam(required = false) Integer doctorType,
                                           @RequestParam(required = false) String doctorValue,
                                           @RequestParam(required = false) Integer state,
                                           @RequestParam(required = false) Integer printFlag,
                                           @RequestParam(required = false) Integer traceFlag,
                                           @RequestParam(required = false) String traceType,
                                           @RequestParam(required = false) String hPValue,
                                           @RequestParam(required = false) String isMasculine,
                                           @RequestParam(required = false) String examineRoom,
                                           @RequestParam(required = false) Integer timeType,
                                           @RequestParam(required = false) String startTime,
                                           @RequestParam(required = false) String endTime,
                                           @RequestParam(required = false) String reqOffice,
                                           @RequestParam(required = false) String reqDoctor,
                                           @RequestParam(required = false) String stayInsu,
                                           @RequestParam(required = false) String patientType,
                                           @RequestParam(required = false) String examineItem,
                                           @RequestParam(required = false) String findings,
                                           @RequestParam(required = false) String diagnosis,
                                           @RequestParam(required = false) String docAdvice,
                                           @RequestParam(required = false) String clinicDiagnose,
                                           @RequestParam(required = false) Integer pathologyAudit,
                                           @RequestParam(required = false) String caseDiagnosis,
                                           @RequestParam(required = false) String patientFlag,
                                           @RequestParam(required = false) Integer greenPass,
                                           @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                           @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                           @RequestParam(required = false) String patientID,
                                           @RequestParam(required = false) String accessionNumber,
                                           @RequestParam(required = false) String bedNo,
                                           @RequestParam(required = false) String hisID,
                                           @RequestParam(required = false) String inPatientNo,
                                           @RequestParam(required = false) Integer examinePartSearchType,
                                           @RequestParam(required = false) String examineDoctor,
                                           @RequestParam(required = false) String writeDoctor,
                                           @RequestParam(required = false) String auditDoctor,
                                           @RequestParam(required = false) String consulDoc){
        // This endpoint has the same filter set as printAllReport plus examineID and printAll at
        // the front. It takes no markupItem, exceptions or urlType, so a client that sends those
        // parameters has them ignored, because no handler argument binds them. The call keeps the
        // declaration order exactly. Every parameter is optional, so a request with no query
        // string passes null in every position and the service alone decides what an empty filter
        // means.
        return newCasesQueryService.printerQuery(examineID, printAll, hospitalIDForQuery, departmentIDForQuery,
                                                 examineTypeForQuery, querytype, queryvalue, chineseName, examinePart,
                                                 classifyPartName, doctorType, doctorValue, state, printFlag,
                                                 traceFlag, traceType, hPValue, isMasculine, examineRoom,
                                                 timeType, startTime, endTime, reqOffice, reqDoctor, stayInsu,
                                                 patientType, examineItem, findings, diagnosis, docAdvice,
                                                 clinicDiagnose, pathologyAudit, caseDiagnosis, patientFlag,
                                                 greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                 patientID, accessionNumber, bedNo, hisID, inPatientNo, examinePartSearchType,
                                                 examineDoctor, writeDoctor, auditDoctor, consulDoc);
    }

    /**
     * 修改打印状态
     * @param examineID
     */
    @GetMapping("/updatePrintState")
    public void updatePrintState(@RequestParam(required = false) Long examineID ){
        // The id is optional, so /updatePrintState with no query string calls the service with
        // null instead of being rejected. The handler returns void, so the client gets an empty
        // 200 response when the service completes and cannot read back the new state from this
        // call. If the service throws, the exception propagates to Spring's error handling and the
        // client receives an error status instead.
        newCasesQueryService.updatePrintState(examineID);
    }

    /**
     * 查询打印列表
     * @param examineID
     * @param printAll
     * @param hospitalIDForQuery
     * @param departmentIDForQuery
     * @param examineTypeForQuery
     * @param querytype
     * @param queryvalue
     * @param chineseName
     * @param examinePart
     * @param classifyPartName
     * @param doctorType
     * @param doctorValue
     * @param state
     * @param printFlag
     * @param traceFlag
     * @param traceType
     * @param hPValue
     * @param isMasculine
     * @param examineRoom
     * @param timeType
     * @param startTime
     * @param endTime
     * @param reqOffice
     * @param reqDoctor
     * @param stayInsu
     * @param patientType
     * @param examineItem
     * @param findings
     * @param diagnosis
     * @param docAdvice
     * @param clinicDiagnose
     * @param pathologyAudit
     * @param caseDiagnosis
     * @param patientFlag
     * @param greenPass
     * @param chineseNameSearchTypeN
     * @param chineseNameSearchTypeE
     * @param patientID
     * @param accessionNumber
     * @param bedNo
     * @param hisID
     * @param inPatientNo
     * @param examinePartSearchType
     * @param examineDoctor
     * @param writeDoctor
     * @param auditDoctor
     * @param consulDoc
     * @param urlType
     * @return
     */
    @GetMapping("/printList")
    public Map<String,Object> printList(@RequestParam(required = false) String examineID,
                                        @RequestParam(required = false) Integer printAll,
                                        @RequestParam(required = false) String hospitalIDForQuery,
                                        @RequestParam(required = false) String departmentIDForQuery,
                                        @RequestParam(required = false) String examineTypeForQuery,
                                        @RequestParam(required = false) Integer querytype,
                                        @RequestParam(required = false) String queryvalue,
                                        @RequestParam(required = false) String chineseName,
                                        @RequestParam(required = false) String examinePart,
                                        @RequestParam(required = false) String classifyPartName,
                                        @RequestParam(required = false) Integer doctorType,
                                        @RequestParam(required = false) String doctorValue,
                                        @RequestParam(required = false) Integer state,
                                        @RequestParam(required = false) Integer printFlag,
                                        @RequestParam(required = false) Integer traceFlag,
                                        @RequestParam(required = false) String traceType,
                                        @RequestParam(required = false) String hPValue,
                                        @RequestParam(required = false) String isMasculine,
                                        @RequestParam(required = false) String examineRoom,
                                        @RequestParam(required = false) Integer timeType,
                                        @RequestParam(required = false) String startTime,
                                        @RequestParam(required = false) String endTime,
                                        @RequestParam(required = false) String reqOffice,
                                        @RequestParam(required = false) String reqDoctor,
                                        @RequestParam(required = false) String stayInsu,
                                        @RequestParam(required = false) String patientType,
                                        @RequestParam(required = false) String examineItem,
                                        @RequestParam(required = false) String findings,
                                        @RequestParam(required = false) String diagnosis,
                                        @RequestParam(required = false) String docAdvice,
                                        @RequestParam(required = false) String clinicDiagnose,
                                        @RequestParam(required = false) Integer pathologyAudit,
                                        @RequestParam(required = false) String caseDiagnosis,
                                        @RequestParam(required = false) String patientFlag,
                                        @RequestParam(required = false) Integer greenPass,
                                        @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                        @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                        @RequestParam(required = false) String patientID,
                                        @RequestParam(required = false) String accessionNumber,
                                        @RequestParam(required = false) String bedNo,
                                        @RequestParam(required = false) String hisID,
                                        @RequestParam(required = false) String inPatientNo,
                                        @RequestParam(required = false) Integer examinePartSearchType,
                                        @RequestParam(required = false) String examineDoctor,
                                        @RequestParam(required = false) String writeDoctor,
                                        @RequestParam(required = false) String auditDoctor,
                                        @RequestParam(required = false) String consulDoc,
                                        Integer urlType) {
        // urlType is the only parameter here without @RequestParam. For an Integer that still
        // means optional binding by name, so the missing annotation changes nothing: ?urlType=2
        // binds 2, and an absent value binds null. The call passes the arguments in declaration
        // order with urlType last, which must stay aligned with the service signature.
        return newCasesQueryService.printList(examineID, printAll, hospitalIDForQuery, departmentIDForQuery,
                                                                   examineTypeForQuery, querytype, queryvalue, chineseName,
                                               examinePart, classifyPartName, doctorType, doctorValue, state, printFlag,
                                                       traceFlag, traceType, hPValue, isMasculine, examineRoom,
                                                       timeType, startTime, endTime, reqOffice, reqDoctor, stayInsu,
                                                       patientType, examineItem, findings, diagnosis, docAdvice,
                                                       clinicDiagnose, pathologyAudit, caseDiagnosis, patientFlag,
                                                       greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                       patientID, accessionNumber, bedNo, hisID, inPatientNo,
                                                       examinePartSearchType, examineDoctor, writeDoctor, auditDoctor,
                                                       consulDoc, urlType);
    }

    //删除检查单的接口
    @DeleteMapping("/deleteExamine")
    public void deleteExamine(@RequestParam(required = false) Long examineID ){
        // The mapping accepts only HTTP DELETE. A GET to this path matches no handler method and
        // is answered with 405, not routed here. The id still travels as a query parameter, as in
        // DELETE /deleteExamine?examineID=5, not as a path segment or body. It is optional, so a
        // DELETE without it calls the service with null, and the service decides whether that
        // deletes nothing or fails.
        newCasesQueryService.deleteExamine(examineID);

    }

    /**
     * 报告单解锁
     * @param examineID
     */
    @GetMapping("/reportUnlock")
    public void reportUnlock(@RequestParam(required = false) Long examineID ){
        // The id arrives as an optional Long and is passed through unchanged, so a missing value
        // reaches the service as null, and a non-numeric one is rejected with 400 during binding.
        // The handler returns an empty body, so the client has to requery, for example through
        // findExamineInfoPage, to see the unlocked state.
        newCasesQueryService.reportUnlock(examineID);
    }

    /**
     * 选中包左移动右移
     * @param map
     */
@PostMapping("/updateReports")
    public void updateReports(@RequestBody Map<String,Object> map){
        // The body is bound to a plain map without any schema. JSON objects nested inside it
        // become maps, arrays become lists, and numbers become Integer, Long or Double according
        // to their size and form. No key is checked here, so which keys must be present and what
        // types they carry is entirely the service's contract. Because the body is required, a
        // POST without one is rejected with 400 before the service runs.
        newCasesQueryService.updateReports(map);
}

    /**
     *  已删除恢复
     * @param examineID
     * @param state
     */
    @GetMapping("/recoverDeleted")
    public void recoverDeleted(@RequestParam Long examineID,
                               @RequestParam Integer state){
        // Unlike most handlers here, both parameters are required. A request missing either one,
        // such as ?examineID=12 with no state, is rejected with 400 and the service is never
        // called. Both values are converted before the call, so ?state=abc also fails with 400.
        // The service therefore always receives two non-null values from this endpoint.
        newCasesQueryService.recoverDeleted(examineID,state);
    }

    /**
     * 加做检查
     * @param examineID
     */
    @GetMapping("/additionalInspection")
    public void additionalInspection(@RequestParam(required = false) Long examineID){

            // The id is optional and is forwarded as is, so a missing value passes null. The
            // handler returns an empty body, so any id or record the service creates for the
            // additional examination is not reported back to the client through this call.
            newCasesQueryService.additionalInspection(examineID);
    }

    /**
     * 加载历史查看
     * @param pageStart
     * @param hisID
     * @param identityCard
     * @param chineseName
     * @param patientSex
     * @param birthdate
     * @param examineID
     * @param type
     * @return
     */
    @GetMapping("/historyExamine")
    public Map<String,Object> historyExamine(@RequestParam(required = false) Integer pageStart,
                                             @RequestParam(required = false) String hisID,
                                             @RequestParam(required = false) String identityCard,
                                             @RequestParam(required = false) String chineseName,
                                             @RequestParam(required = false) String patientSex,
                                             @RequestParam(required = false) String birthdate,
                                             @RequestParam(required = false) Long examineID,
                                             @RequestParam(required = false) Integer type){
      // The eight values are forwarded in declaration order. pageStart is an Integer, so a
      // non-numeric page is rejected with 400, and a missing one arrives as null. birthdate stays
      // a String and is not parsed as a date here, so its expected format is set by the service.
      // The identity fields identityCard, hisID, chineseName and patientSex are all optional, so
      // the service decides which combination is enough to find history records.
      return newCasesQueryService.historyExamine(pageStart, hisID, identityCard, chineseName, patientSex,
                                               birthdate, examineID, type);
    }

    /**
     * 加载病理结论
     * @param examineID
     * @return
     */
    @GetMapping("/caseDiagnosis")
    public Map<String, Object> caseDiagnosis(@RequestParam(required = false) Long examineID) {
          // The handler method shares its name with the caseDiagnosis String parameter that
          // several print endpoints take. They are unrelated: this handler takes only an optional
          // Long id and returns the service's map, while the print endpoints pass caseDiagnosis as
          // a filter value.
          return newCasesQueryService.caseDiagnosis(examineID);
    }

    /**
     * 修改信息保存
     * @param examineRegister
     */
    @PostMapping("/caseDiagnosisSave")
    public void caseDiagnosisSave(@RequestBody ExamineRegister examineRegister){
        // The whole ExamineRegister is deserialized from the required JSON body and handed to the
        // service in one piece. Fields absent from the JSON are left at the bean's defaults,
        // usually null. Whether the service treats a null field as "leave unchanged" or "clear"
        // therefore decides what a partial update does. The response body is empty.
        newCasesQueryService.caseDiagnosisSave(examineRegister);
    }

    /**
     * 补打检查报告
     * @param examineID
     * @param printAll
     * @param hospitalIDForQuery
     * @param departmentIDForQuery
     * @param examineTypeForQuery
     * @param querytype
     * @param queryvalue
     * @param chineseName
     * @param examinePart
     * @param classifyPartName
     * @param doctorType
     * @param doctorValue
     * @param state
     * @param printFlag
     * @param traceFlag
     * @param traceType
     * @param hPValue
     * @param isMasculine
     * @param examineRoom
     * @param timeType
     * @param startTime
     * @param endTime
     * @param reqOffice
     * @param reqDoctor
     * @param stayInsu
     * @param patientType
     * @param examineItem
     * @param findings
     * @param diagnosis
     * @param docAdvice
     * @param clinicDiagnose
     * @param pathologyAudit
     * @param caseDiagnosis
     * @param patientFlag
     * @param greenPass
     * @param chineseNameSearchTypeN
     * @param chineseNameSearchTypeE
     * @param patientID
     * @param accessionNumber
     * @param bedNo
     * @param hisID
     * @param inPatientNo
     * @param examinePartSearchType
     * @param examineDoctor
     * @param writeDoctor
     * @param auditDoctor
     * @param consulDoc
     * @param printType
     * @param markupItem
     * @param exceptions
     * @return
     */
    @GetMapping("/printerStudyQuery")
    public Map<String,Object> printerStudyQuery(@RequestParam(required = false) String examineID,
                                                @RequestParam(required = false) Integer printAll,
                                                @RequestParam(required = false) String hospitalIDForQuery,
                                                @RequestParam(required = false) String departmentIDForQuery,
                                                @RequestParam(required = false) String examineTypeForQuery,
                                                @RequestParam(required = false) Integer querytype,
                                                @RequestParam(required = false) String queryvalue,
                                                @RequestParam(required = false) String chineseName,
                                                @RequestParam(required = false) String examinePart,
                                                @RequestParam(required = false) String classifyPartName,
                                                @RequestParam(required = false) Integer doctorType,
                                                @RequestParam(required = false) String doctorValue,
                                                @RequestParam(required = false) Integer state,
                                                @RequestParam(required = false) Integer printFlag,
                                                @RequestParam(required = false) Integer traceFlag,
                                                @RequestParam(required = false) String traceType,
                                                @RequestParam(required = false) String hPValue,
                                                @RequestParam(required = false) String isMasculine,
                                                @RequestParam(required = false) String examineRoom,
                                                @RequestParam(required = false) Integer timeType,
                                                @RequestParam(required = false) String startTime,
                                                @RequestParam(required = false) String endTime,
                                                @RequestParam(required = false) String reqOffice,
                                                @RequestParam(required = false) String reqDoctor,
                                                @RequestParam(required = false) String stayInsu,
                                                @RequestParam(required = false) String patientType,
                                                @RequestParam(required = false) String examineItem,
                                                @RequestParam(required = false) String findings,
                                                @RequestParam(required = false) String diagnosis,
                                                @RequestParam(required = false) String docAdvice,
                                                @RequestParam(required = false) String clinicDiagnose,
                                                @RequestParam(required = false) Integer pathologyAudit,
                                                @RequestParam(required = false) String caseDiagnosis,
                                                @RequestParam(required = false) String patientFlag,
                                                @RequestParam(required = false) Integer greenPass,
                                                @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                @RequestParam(required = false) String patientID,
                                                @RequestParam(required = false) String accessionNumber,
                                                @RequestParam(required = false) String bedNo,
                                                @RequestParam(required = false) String hisID,
                                                @RequestParam(required = false) String inPatientNo,
                                                @RequestParam(required = false) Integer examinePartSearchType,
                                                @RequestParam(required = false) String examineDoctor,
                                                @RequestParam(required = false) String writeDoctor,
                                                @RequestParam(required = false) String auditDoctor,
                                                @RequestParam(required = false) String consulDoc,
                                                @RequestParam(required = false)String printType,
                                                @RequestParam(required = false) String markupItem,    //打印项
                                                @RequestParam(required = false) String exceptions  //排除项
                                                ){
        // printType is a String here, while printAll and urlType elsewhere in this class are
        // Integers, so a value such as "A4" binds without a conversion error. The call follows the
        // declaration order, ending with printType, markupItem and exceptions. Those three are all
        // Strings, so their relative order must match the service signature exactly.
        return newCasesQueryService.printerStudyQuery(examineID, printAll, hospitalIDForQuery, departmentIDForQuery,
                                                      examineTypeForQuery, querytype, queryvalue, chineseName, examinePart,
                                                      classifyPartName, doctorType, doctorValue, state, printFlag,
                                                      traceFlag, traceType, hPValue, isMasculine, examineRoom,
                                                      timeType, startTime, endTime, reqOffice, reqDoctor, stayInsu,
                                                      patientType, examineItem, findings, diagnosis, docAdvice, clinicDiagnose,
                                                      pathologyAudit, caseDiagnosis, patientFlag, greenPass,
                                                      chineseNameSearchTypeN, chineseNameSearchTypeE, patientID, accessionNumber,
                                                      bedNo, hisID, inPatientNo, examinePartSearchType, examineDoctor,
                                                      writeDoctor, auditDoctor, consulDoc, printType,markupItem, exceptions);
    }

    /**
     * examineID is declared as a String here, while printALLBiopsylabel and the other batch-print
     * endpoints below declare it as Integer. The same query value can therefore pass binding here
     * and fail binding there. The remaining filters, printAll, markupItem, exceptions and urlType,
     * are declared in the same order as in printAllReport.
     */
    @GetMapping("/printALLPathologForm")
    public Map<String,Object> printALLPathologForm(@RequestParam(required = false) Integer querytype,
                                                   @RequestParam(required = false) String hospitalIDForQuery,
                                                   @RequestParam(required = false) String departmentIDForQuery,
                                                   @RequestParam(required = false) String examineTypeForQuery,
                                                   @RequestParam(required = false) String queryvalue,
                                                   @RequestParam(required = false) String chineseName,
                                                   @RequestParam(required = false) String examinePart,
                                                   @RequestParam(required = false) String classifyPartName,
                                                   @RequestParam(required = false) Integer doctorType,
                                                   @RequestParam(required = false) String doctorValue,
                                                   @RequestParam(required = false) Integer state,
                                                   @RequestParam(required = false) Integer printFlag,
                                                   @RequestParam(required = false) Integer traceFlag,
                                                   @RequestParam(required = false) String traceType,
                                                   @RequestParam(required = false) String hPValue,
                                                   @RequestParam(required = false) String isMasculine,
                                                   @RequestParam(required = false) String examineRoom,
                                                   @RequestParam(required = false) Integer timeType,
                                                   @RequestParam(required = false) String startTime,
                                                   @RequestParam(required = false) String endTime,
                                                   @RequestParam(required = false) String reqOffice,
                                                   @RequestParam(required = false) String reqDoctor,
                                                   @RequestParam(required = false) String stayInsu,
                                                   @RequestParam(required = false) String patientType,
                                                   @RequestParam(required = false) String examineItem,
                                                   @RequestParam(required = false) String findings,
                                                   @RequestParam(required = false) String diagnosis,
                                                   @RequestParam(required = false) String docAdvice,
                                                   @RequestParam(required = false) String clinicDiagnose,
                                                   @RequestParam(required = false) Integer pathologyAudit,
                                                   @RequestParam(required = false) String caseDiagnosis,
                                                   @RequestParam(required = false) String patientFlag,
                                                   @RequestParam(required = false) Integer greenPass,
                                                   @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                   @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                   @RequestParam(required = false) String patientID,
                                                   @RequestParam(required = false) String accessionNumber,
                                                   @RequestParam(required = false) String bedNo,
                                                   @RequestParam(required = false) String hisID,
                                                   @RequestParam(required = false) String examineID,
                                                   @RequestParam(required = false) String inPatientNo,
                                                   @RequestParam(required = false) Integer examinePartSearchType,
                                                   @RequestParam(required = false) String examineDoctor,
                                                   @RequestParam(required = false) String writeDoctor,
                                                   @RequestParam(required = false) String auditDoctor,
                                                   @RequestParam(required = false) String consulDoc,
                                                   @RequestParam(required = false) Integer  printAll,
                                                   @RequestParam(required = false) String markupItem,
                                                   @RequestParam(required = false) String exceptions,
                                                   @RequestParam(required = false) Integer urlType){
      // Like printAllReport, the call reorders the tail to printAll, urlType, markupItem,
      // exceptions to match the service signature rather than this method's declaration. When
      // adding a parameter, place it by the service's order; placing it by the declaration would
      // shift every String after it by one position.
      return newCasesQueryService.printALLPathologForm(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                       examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                       classifyPartName, doctorType, doctorValue, state, printFlag,
                                                       traceFlag, traceType, hPValue, isMasculine, examineRoom, timeType,
                                                       startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType, examineItem,
                                                       findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit, caseDiagnosis,
                                                       patientFlag, greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                       patientID, accessionNumber, bedNo, hisID, examineID, inPatientNo,
                                                       examinePartSearchType, examineDoctor, writeDoctor, auditDoctor, consulDoc,
                                                       printAll, urlType, markupItem, exceptions);
    }

    /**
     * examineID is an Integer for this endpoint. A value above 2147483647 cannot be converted and
     * is rejected with 400, although the Long-typed endpoints such as findExamineInfoPage accept
     * it. Any other non-numeric value is rejected the same way. Apart from that type, the filter
     * parameters and their order are the same as in printALLPathologForm.
     */
    @GetMapping("/printALLBiopsylabel")
    public Map<String,Object> printALLBiopsylabel(@RequestParam(required = false) Integer querytype,
                                                   @RequestParam(required = false) String hospitalIDForQuery,
                                                   @RequestParam(required = false) String departmentIDForQuery,
                                                   @RequestParam(required = false) String examineTypeForQuery,
                                                   @RequestParam(required = false) String queryvalue,
                                                   @RequestParam(required = false) String chineseName,
                                                   @RequestParam(required = false) String examinePart,
                                                   @RequestParam(required = false) String classifyPartName,
                                                   @RequestParam(required = false) Integer doctorType,
                                                   @RequestParam(required = false) String doctorValue,
                                                   @RequestParam(required = false) Integer state,
                                                   @RequestParam(required = false) Integer printFlag,
                                                   @RequestParam(required = false) Integer traceFlag,
                                                   @RequestParam(required = false) String traceType,
                                                   @RequestParam(required = false) String hPValue,
                                                   @RequestParam(required = false) String isMasculine,
                                                   @RequestParam(required = false) String examineRoom,
                                                   @RequestParam(required = false) Integer timeType,
                                                   @RequestParam(required = false) String startTime,
                                                   @RequestParam(required = false) String endTime,
                                                   @RequestParam(required = false) String reqOffice,
                                                   @RequestParam(required = false) String reqDoctor,
                                                   @RequestParam(required = false) String stayInsu,
                                                   @RequestParam(required = false) String patientType,
                                                   @RequestParam(required = false) String examineItem,
                                                   @RequestParam(required = false) String findings,
                                                   @RequestParam(required = false) String diagnosis,
                                                   @RequestParam(required = false) String docAdvice,
                                                   @RequestParam(required = false) String clinicDiagnose,
                                                   @RequestParam(required = false) Integer pathologyAudit,
                                                   @RequestParam(required = false) String caseDiagnosis,
                                                   @RequestParam(required = false) String patientFlag,
                                                   @RequestParam(required = false) Integer greenPass,
                                                   @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                   @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                   @RequestParam(required = false) String patientID,
                                                   @RequestParam(required = false) String accessionNumber,
                                                   @RequestParam(required = false) String bedNo,
                                                   @RequestParam(required = false) String hisID,
                                                   @RequestParam(required = false) Integer examineID,
                                                   @RequestParam(required = false) String inPatientNo,
                                                   @RequestParam(required = false) Integer examinePartSearchType,
                                                   @RequestParam(required = false) String examineDoctor,
                                                   @RequestParam(required = false) String writeDoctor,
                                                   @RequestParam(required = false) String auditDoctor,
                                                   @RequestParam(required = false) String consulDoc,
                                                   @RequestParam(required = false) Integer  printAll,
                                                   @RequestParam(required = false) String markupItem,
                                                   @RequestParam(required = false) String exceptions,
                                                   @RequestParam(required = false) Integer urlType){
        // The argument list has the same shape as the other batch-print calls, with an Integer
        // examineID in the middle and the tail reordered to printAll, urlType, markupItem,
        // exceptions. Because examineID is Integer here, the service overload it reaches must
        // accept an Integer in that position.
        return newCasesQueryService.printALLBiopsylabel(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                       examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                       classifyPartName, doctorType, doctorValue, state, printFlag,
                                                       traceFlag, traceType, hPValue, isMasculine, examineRoom, timeType,
                                                       startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType, examineItem,
                                                       findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit, caseDiagnosis,
                                                       patientFlag, greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                       patientID, accessionNumber, bedNo, hisID, examineID, inPatientNo,
                                                       examinePartSearchType, examineDoctor, writeDoctor, auditDoctor, consulDoc,
                                                       printAll, urlType, markupItem, exceptions);
    }

    /**
     * The parameters and types match printALLBiopsylabel, including the Integer examineID, so the
     * same 32-bit range limit applies at binding. Since all values are optional, the client can
     * send only a subset, and each omitted filter reaches the service as null.
     */
    @GetMapping("/printALLInformedconsent")
    public Map<String,Object> printALLInformedconsent(@RequestParam(required = false) Integer querytype,
                                                      @RequestParam(required = false) String hospitalIDForQuery,
                                                      @RequestParam(required = false) String departmentIDForQuery,
                                                      @RequestParam(required = false) String examineTypeForQuery,
                                                      @RequestParam(required = false) String queryvalue,
                                                      @RequestParam(required = false) String chineseName,
                                                      @RequestParam(required = false) String examinePart,
                                                      @RequestParam(required = false) String classifyPartName,
                                                      @RequestParam(required = false) Integer doctorType,
                                                      @RequestParam(required = false) String doctorValue,
                                                      @RequestParam(required = false) Integer state,
                                                      @RequestParam(required = false) Integer printFlag,
                                                      @RequestParam(required = false) Integer traceFlag,
                                                      @RequestParam(required = false) String traceType,
                                                      @RequestParam(required = false) String hPValue,
                                                      @RequestParam(required = false) String isMasculine,
                                                      @RequestParam(required = false) String examineRoom,
                                                      @RequestParam(required = false) Integer timeType,
                                                      @RequestParam(required = false) String startTime,
                                                      @RequestParam(required = false) String endTime,
                                                      @RequestParam(required = false) String reqOffice,
                                                      @RequestParam(required = false) String reqDoctor,
                                                      @RequestParam(required = false) String stayInsu,
                                                      @RequestParam(required = false) String patientType,
                                                      @RequestParam(required = false) String examineItem,
                                                      @RequestParam(required = false) String findings,
                                                      @RequestParam(required = false) String diagnosis,
                                                      @RequestParam(required = false) String docAdvice,
                                                      @RequestParam(required = false) String clinicDiagnose,
                                                      @RequestParam(required = false) Integer pathologyAudit,
                                                      @RequestParam(required = false) String caseDiagnosis,
                                                      @RequestParam(required = false) String patientFlag,
                                                      @RequestParam(required = false) Integer greenPass,
                                                      @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                      @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                      @RequestParam(required = false) String patientID,
                                                      @RequestParam(required = false) String accessionNumber,
                                                      @RequestParam(required = false) String bedNo,
                                                      @RequestParam(required = false) String hisID,
                                                      @RequestParam(required = false) Integer examineID,
                                                      @RequestParam(required = false) String inPatientNo,
                                                      @RequestParam(required = false) Integer examinePartSearchType,
                                                      @RequestParam(required = false) String examineDoctor,
                                                      @RequestParam(required = false) String writeDoctor,
                                                      @RequestParam(required = false) String auditDoctor,
                                                      @RequestParam(required = false) String consulDoc,
                                                      @RequestParam(required = false) Integer  printAll,
                                                      @RequestParam(required = false) String markupItem,
                                                      @RequestParam(required = false) String exceptions,
                                                      @RequestParam(required = false) Integer urlType){
        // The arguments are forwarded with the same reordered tail as the other batch-print calls.
        // Only the service method differs from printALLBiopsylabel, so a change to the shared
        // filter list has to be repeated in each of these handlers and in each matching service
        // method.
        return newCasesQueryService.printALLInformedconsent(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                            examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                            classifyPartName, doctorType, doctorValue, state, printFlag,
                                                            traceFlag, traceType, hPValue, isMasculine, examineRoom, timeType,
                                                            startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType, examineItem,
                                                            findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit, caseDiagnosis,
                                                            patientFlag, greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                            patientID, accessionNumber, bedNo, hisID, examineID, inPatientNo,
                                                            examinePartSearchType, examineDoctor, writeDoctor, auditDoctor, consulDoc,
                                                            printAll, urlType, markupItem, exceptions);

    }

    /**
     * This endpoint has the same binding contract as the other batch-print handlers: all fields
     * are optional, examineID is an Integer, and printAll and urlType are Integers, so non-numeric
     * values for any of them are rejected with 400 before the service is reached.
     */
    @GetMapping("/printALLTrace")
    public Map<String,Object> printALLTrace(@RequestParam(required = false) Integer querytype,
                                            @RequestParam(required = false) String hospitalIDForQuery,
                                            @RequestParam(required = false) String departmentIDForQuery,
                                            @RequestParam(required = false) String examineTypeForQuery,
                                            @RequestParam(required = false) String queryvalue,
                                            @RequestParam(required = false) String chineseName,
                                            @RequestParam(required = false) String examinePart,
                                            @RequestParam(required = false) String classifyPartName,
                                            @RequestParam(required = false) Integer doctorType,
                                            @RequestParam(required = false) String doctorValue,
                                            @RequestParam(required = false) Integer state,
                                            @RequestParam(required = false) Integer printFlag,
                                            @RequestParam(required = false) Integer traceFlag,
                                            @RequestParam(required = false) String traceType,
                                            @RequestParam(required = false) String hPValue,
                                            @RequestParam(required = false) String isMasculine,
                                            @RequestParam(required = false) String examineRoom,
                                            @RequestParam(required = false) Integer timeType,
                                            @RequestParam(required = false) String startTime,
                                            @RequestParam(required = false) String endTime,
                                            @RequestParam(required = false) String reqOffice,
                                            @RequestParam(required = false) String reqDoctor,
                                            @RequestParam(required = false) String stayInsu,
                                            @RequestParam(required = false) String patientType,
                                            @RequestParam(required = false) String examineItem,
                                            @RequestParam(required = false) String findings,
                                            @RequestParam(required = false) String diagnosis,
                                            @RequestParam(required = false) String docAdvice,
                                            @RequestParam(required = false) String clinicDiagnose,
                                            @RequestParam(required = false) Integer pathologyAudit,
                                            @RequestParam(required = false) String caseDiagnosis,
                                            @RequestParam(required = false) String patientFlag,
                                            @RequestParam(required = false) Integer greenPass,
                                            @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                            @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                            @RequestParam(required = false) String patientID,
                                            @RequestParam(required = false) String accessionNumber,
                                            @RequestParam(required = false) String bedNo,
                                            @RequestParam(required = false) String hisID,
                                            @RequestParam(required = false) Integer examineID,
                                            @RequestParam(required = false) String inPatientNo,
                                            @RequestParam(required = false) Integer examinePartSearchType,
                                            @RequestParam(required = false) String examineDoctor,
                                            @RequestParam(required = false) String writeDoctor,
                                            @RequestParam(required = false) String auditDoctor,
                                            @RequestParam(required = false) String consulDoc,
                                            @RequestParam(required = false) Integer  printAll,
                                            @RequestParam(required = false) String markupItem,
                                            @RequestParam(required = false) String exceptions,
                                            @RequestParam(required = false) Integer urlType){
        // The call passes printAll, urlType, markupItem, exceptions last, in the service's order
        // rather than the declaration order, like its neighbours. Keep that order in sync with
        // NewCasesQueryService.printALLTrace when either side changes.
        return newCasesQueryService.printALLTrace(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                  examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                  classifyPartName, doctorType, doctorValue, state, printFlag,
                                                  traceFlag, traceType, hPValue, isMasculine, examineRoom, timeType,
                                                  startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType, examineItem,
                                                  findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit, caseDiagnosis,
                                                  patientFlag, greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                  patientID, accessionNumber, bedNo, hisID, examineID, inPatientNo,
                                                  examinePartSearchType, examineDoctor, writeDoctor, auditDoctor, consulDoc,
                                                  printAll, urlType, markupItem, exceptions);
    }

    @GetMapping("/printALLPathologicalCost")
    public Map<String,Object> printALLPathologicalCost(@RequestParam(required = false) Integer querytype,
                                                       @RequestParam(required = false) String hospitalIDForQuery,
                                                       @RequestParam(required = false) String departmentIDForQuery,
                                                       @RequestParam(required = false) String examineTypeForQuery,
                                                       @RequestParam(required = false) String queryvalue,
                                                       String chineseName,
                                                       @RequestParam(required = false) String examinePart,
                                                       @RequestParam(required = false) String classifyPartName,
                                                       @RequestParam(required = false) Integer doctorType,
                                                       @RequestParam(required = false) String doctorValue,
                                                       @RequestParam(required = false) Integer state,
                                                       @RequestParam(required = false) Integer printFlag,
                                                       @RequestParam(required = false) Integer traceFlag,
                                                       @RequestParam(required = false) String traceType,
                                                       @RequestParam(required = false) String hPValue,
                                                       @RequestParam(required = false) String isMasculine,
                                                       @RequestParam(required = false) String examineRoom,
                                                       @RequestParam(required = false) Integer timeType,
                                                       @RequestParam(required = false) String startTime,
                                                       @RequestParam(required = false) String endTime,
                                                       @RequestParam(required = false) String reqOffice,
                                                       @RequestParam(required = false) String reqDoctor,
                                                       @RequestParam(required = false) String stayInsu,
                                                       @RequestParam(required = false) String patientType,
                                                       @RequestParam(required = false) String examineItem,
                                                       @RequestParam(required = false) String findings,
                                                       @RequestParam(required = false) String diagnosis,
                                                       @RequestParam(required = false) String docAdvice,
                                                       @RequestParam(required = false) String clinicDiagnose,
                                                       @RequestParam(required = false) Integer pathologyAudit,
                                                       @RequestParam(required = false) String caseDiagnosis,
                                                       @RequestParam(required = false) String patientFlag,
                                                       @RequestParam(required = false) Integer greenPass,
                                                       @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                       @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                       @RequestParam(required = false) String patientID,
                                                       @RequestParam(required = false) String accessionNumber,
                                                       @RequestParam(required = false) String bedNo,
                                                       @RequestParam(required = false) String hisID,
                                                       @RequestParam(required = false) Integer examineID,
                                                       @RequestParam(required = false) String inPatientNo,
                                                       @RequestParam(required = false) Integer examinePartSearchType,
                                                       @RequestParam(required = false) String examineDoctor,
                                                       @RequestParam(required = false) String writeDoctor,
                                                       @RequestParam(required = false) String auditDoctor,
                                                       @RequestParam(required = false) String consulDoc,
                                                       @RequestParam(required = false) Integer  printAll,
                                                       @RequestParam(required = false) String markupItem,
                                                       @RequestParam(required = false) String exceptions,
                                                       @RequestParam(required = false) Integer urlType){
        // The argument list matches the other batch-print calls, with an Integer examineID and the
        // reordered tail. Only the target service method differs, so the filters a client sends to
        // the other batch-print endpoints can be reused unchanged for this one.
        return newCasesQueryService.printALLPathologicalCost(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                             examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                             classifyPartName, doctorType, doctorValue, state, printFlag,
                                                             traceFlag, traceType, hPValue, isMasculine, examineRoom, timeType,
                                                             startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType, examineItem,
                                                             findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit, caseDiagnosis,
                                                             patientFlag, greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                             patientID, accessionNumber, bedNo, hisID, examineID, inPatientNo,
                                                             examinePartSearchType, examineDoctor, writeDoctor, auditDoctor, consulDoc,
                                                             printAll, urlType, markupItem, exceptions);
    }

    /**
     * This is the last of the batch-print family. Its parameter names, types and optional flags
     * are identical to printALLTrace, so the same query string binds the same way here, including
     * the 400 for an examineID outside the Integer range.
     */
    @GetMapping("/printALLExtractReport")
    public Map<String,Object> printALLExtractReport(@RequestParam(required = false) Integer querytype,
                                                    @RequestParam(required = false) String hospitalIDForQuery,
                                                    @RequestParam(required = false) String departmentIDForQuery,
                                                    @RequestParam(required = false) String examineTypeForQuery,
                                                    @RequestParam(required = false) String queryvalue,
                                                    @RequestParam(required = false) String chineseName,
                                                    @RequestParam(required = false) String examinePart,
                                                    @RequestParam(required = false) String classifyPartName,
                                                    @RequestParam(required = false) Integer doctorType,
                                                    @RequestParam(required = false) String doctorValue,
                                                    @RequestParam(required = false) Integer state,
                                                    @RequestParam(required = false) Integer printFlag,
                                                    @RequestParam(required = false) Integer traceFlag,
                                                    @RequestParam(required = false) String traceType,
                                                    @RequestParam(required = false) String hPValue,
                                                    @RequestParam(required = false) String isMasculine,
                                                    @RequestParam(required = false) String examineRoom,
                                                    @RequestParam(required = false) Integer timeType,
                                                    @RequestParam(required = false) String startTime,
                                                    @RequestParam(required = false) String endTime,
                                                    @RequestParam(required = false) String reqOffice,
                                                    @RequestParam(required = false) String reqDoctor,
                                                    @RequestParam(required = false) String stayInsu,
                                                    @RequestParam(required = false) String patientType,
                                                    @RequestParam(required = false) String examineItem,
                                                    @RequestParam(required = false) String findings,
                                                    @RequestParam(required = false) String diagnosis,
                                                    @RequestParam(required = false) String docAdvice,
                                                    @RequestParam(required = false) String clinicDiagnose,
                                                    @RequestParam(required = false) Integer pathologyAudit,
                                                    @RequestParam(required = false) String caseDiagnosis,
                                                    @RequestParam(required = false) String patientFlag,
                                                    @RequestParam(required = false) Integer greenPass,
                                                    @RequestParam(required = false) Integer chineseNameSearchTypeN,
                                                    @RequestParam(required = false) Integer chineseNameSearchTypeE,
                                                    @RequestParam(required = false) String patientID,
                                                    @RequestParam(required = false) String accessionNumber,
                                                    @RequestParam(required = false) String bedNo,
                                                    @RequestParam(required = false) String hisID,
                                                    @RequestParam(required = false) Integer examineID,
                                                    @RequestParam(required = false) String inPatientNo,
                                                    @RequestParam(required = false) Integer examinePartSearchType,
                                                    @RequestParam(required = false) String examineDoctor,
                                                    @RequestParam(required = false) String writeDoctor,
                                                    @RequestParam(required = false) String auditDoctor,
                                                    @RequestParam(required = false) String consulDoc,
                                                    @RequestParam(required = false) Integer  printAll,
                                                    @RequestParam(required = false) String markupItem,
                                                    @RequestParam(required = false) String exceptions,
                                                    @RequestParam(required = false) Integer urlType){
        // The arguments are forwarded in service order with the tail reordered to printAll,
        // urlType, markupItem, exceptions. As everywhere in this family, a mismatch between two
        // String positions would compile and go unnoticed, so compare against the service
        // signature when editing.
        return newCasesQueryService.printALLExtractReport(querytype, hospitalIDForQuery, departmentIDForQuery,
                                                          examineTypeForQuery, queryvalue, chineseName, examinePart,
                                                          classifyPartName, doctorType, doctorValue, state, printFlag,
                                                          traceFlag, traceType, hPValue, isMasculine, examineRoom, timeType,
                                                          startTime, endTime, reqOffice, reqDoctor, stayInsu, patientType, examineItem,
                                                          findings, diagnosis, docAdvice, clinicDiagnose, pathologyAudit, caseDiagnosis,
                                                          patientFlag, greenPass, chineseNameSearchTypeN, chineseNameSearchTypeE,
                                                          patientID, accessionNumber, bedNo, hisID, examineID, inPatientNo,
                                                          examinePartSearchType, examineDoctor, writeDoctor, auditDoctor, consulDoc,
                                                          printAll, urlType, markupItem, exceptions);
    }

    /**
     * Both parameters are required. A missing examineID or operaType is rejected with 400, and a
     * non-numeric examineID fails conversion, in each case before the service runs. operaType is a
     * free String that is not checked against any set of values here, so the service decides which
     * values it accepts and what happens with an unknown one.
     */
    @GetMapping("/updateStudyPrintFlag")
    public void updateStudyPrintFlag(@RequestParam Long examineID,
                                     @RequestParam String operaType){
        // The service receives a non-null id and operation type and returns nothing, so the client
        // gets an empty 200 response on success and must requery to see the updated print flag.
        newCasesQueryService.updateStudyPrintFlag(examineID,operaType);
    }

    /**
     * examineID is required, so /forcedRefund without it is rejected with 400. Nothing here asks
     * for confirmation, checks the record's state or prevents a repeat, so a second identical
     * request reaches the service again; whether that refunds twice depends on the service.
     */
    @GetMapping("/forcedRefund")
    public void forcedRefund(@RequestParam Long examineID) {
        // The id is passed through unchanged and the void result gives an empty body. Any failure
        // reaches the client only as an error status from an exception thrown by the service.
        newCasesQueryService.forcedRefund(examineID);
    }

    /**
     * examineID is required and must convert to Long, or the request is rejected with 400. Like
     * forcedRefund, this handler neither guards against repeated calls nor returns the resulting
     * charge state.
     */
    @GetMapping("/confirmCharge")
    public void confirmCharge(@RequestParam Long examineID) {
        // The call forwards the id to the service and returns nothing. Whether a second
        // confirmation for the same id is ignored or applied again is decided entirely by the
        // service.
        newCasesQueryService.confirmCharge(examineID);
    }

    /*强行绑定元数据*/
    @GetMapping("/bindTemplate")
    public void bindTemplate(@RequestParam Long examineID,
    						 @RequestParam Long templateId) {
    	// Both ids are required Longs, so a missing or non-numeric templateId is rejected with 400
    	// before this call. Nothing here checks that the template exists or suits the examination,
    	// so validating the pair is left to the service.
    	newCasesQueryService.bindTemplate(examineID,templateId);
    }
}
