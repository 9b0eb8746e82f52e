/*
 * Exposes the report-audit screen over HTTP under /reportaudit/reportAudit, and every handler
 * except queryStudyReportView passes its arguments unchanged to NewReportAuditService and returns
 * that service's result as the response body. Read handlers load lookup data (departments and
 * per-department or per-hospital settings), the filtered patient list, a single examination and
 * the next examination. Write handlers confirm, save, preview-save, sign or return a report, using
 * an ExamineRegister deserialized from the JSON body. The controller holds no state of its own, so
 * any ordering between loading, saving and signing is left to the service.
 */
package com.elrenia.controller.reportaudit;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.nb.service.reportaudit.NewReportAuditService;
import com.elrenia.service.reportaudit.ReportAuditService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/reportaudit/reportAudit")
@Api(tags = "报告审核")
public class ReportAuditController {
	
	/**
	 * NewReportAuditService backs almost every endpoint; ReportAuditService is used only by
	 * queryStudyReportView.
	 */
	@Autowired
	private NewReportAuditService newReportAuditService;
	@Autowired
	private ReportAuditService reportAuditService;
	//加载页面需要的信息
	@GetMapping("/loadReady")
	public Map<String, Object> loadReady(){
		return newReportAuditService.loadReady();
	}
	//加载科室
	@GetMapping("/loadDepartment")
	public Map<String, Object> loadDepartment(@RequestParam String hospitalID){
		return newReportAuditService.loadDepartment(hospitalID);
	}
	//加载科室下的其它设置
	@GetMapping("/loadDeptOtherItem")
	public Map<String, Object> loadDeptOtherItem(@RequestParam String hospitalID,@RequestParam String departmentID){
		return newReportAuditService.loadDeptOtherItem(hospitalID, departmentID);
	}
	//加载某个医院下的其它设置
	@GetMapping("/loadOtherItem")
	public Map<String,Object> loadOtherItem(@RequestParam String hospitalID,@RequestParam String departmetID,@RequestParam String examineType){
		// This binds the query parameter spelled departmetID, so clients must send that exact
		// name, not departmentID.
		return newReportAuditService.loadOtherItem(hospitalID, departmetID, examineType);
	}
	//加载列表
	@GetMapping("/patientList")
	public Map<String, Object> patientList(@RequestParam(required = false)String isOpenAssist,
			@RequestParam(required = false)String hospitalIDArr,@RequestParam(required = false)String departmentIDArr,
			@RequestParam(required = false)String examineType,@RequestParam(required = false)String examineItem,
			@RequestParam(required = false)String hisID,@RequestParam(required = false)String patientID,
			@RequestParam(required = false)String patientName,@RequestParam(required = false)String examineID,
			@RequestParam(required = false)String stayInsu,@RequestParam(required = false)String examineRoom,
			@RequestParam(required = false)String startTime,@RequestParam(required = false)String endTime,
			@RequestParam(required = false)String timeType,@RequestParam(required = false)String examineDoctor,
			@RequestParam(required = false)String writerDoctor,@RequestParam(required = false)String auditDoctor,
			@RequestParam(required = false)String state,@RequestParam(required = false)String markupItem){
		// Every filter is optional, and an absent one reaches the service as null. hospitalIDArr
		// and departmentIDArr arrive as single strings, and the controller does not split them.
		return newReportAuditService.patientList(isOpenAssist, hospitalIDArr, departmentIDArr, examineType, examineItem, hisID, patientID, patientName, examineID, stayInsu, examineRoom, startTime, endTime, timeType, examineDoctor, writerDoctor, auditDoctor, state,markupItem);
	}
	//进入报告审核
	@GetMapping("/reportAudit")
	public Map<String,Object> reportAudit(@RequestParam Long examineID){
		// examineID is a required Long, so a missing or non-numeric value fails binding before the
		// service is reached.
		return newReportAuditService.reportAudit(examineID);
	}
	//保存报告报告审核按钮
	@GetMapping("/confirmOK")
	public void confirmOK(@RequestParam Long examineID) {
		// A void handler, so the client gets an empty body and learns of failure only through an
		// exception.
		newReportAuditService.confirmOK(examineID);
	}
	
	@PostMapping("/saveReport")
	public void saveReport(HttpServletRequest request,@RequestBody ExamineRegister examineRegister) {
		// The raw servlet request is handed to the service together with the body, and the
		// controller reads nothing from it itself.
		newReportAuditService.saveReport(request,examineRegister);
	}
	
	//预览保存
	@PostMapping("/previewSaveReport")
	public void previewSaveReport(@RequestBody ExamineRegister examineRegister) {
		newReportAuditService.previewSaveReport(examineRegister);
	}
	
	//报告签名
	@PostMapping("/reportSigna")
	public Map<String, Object> reportSigna(@RequestBody ExamineRegister examineRegister){
		return newReportAuditService.reportSigna(examineRegister);
	}
	
	//加载不通过登记
	@GetMapping("/retrunWriteLoad")
	public Map<String, Object> retrunWriteLoad(){
		return newReportAuditService.retrunWriteLoad();
	}
	//不通过并返回登记
	@PostMapping("/returnWrite")
	public Map<String, Object> returnWrite(@RequestBody ExamineRegister examineRegister){
		// The /returnWrite endpoint calls the service method spelled retrunWrite.
		return newReportAuditService.retrunWrite(examineRegister);
	}
	//下一个检查
	@GetMapping("/nextExamine")
	public Map<String, Object> nextExamine(@RequestParam(required = false)String isOpenAssist,
			@RequestParam(required = false)String hospitalIDArr,@RequestParam(required = false)String examineType,
			@RequestParam(required = false)String examineItem,@RequestParam(required = false)String hisID,
			@RequestParam(required = false)String patientID,@RequestParam(required = false)String patientName,
			@RequestParam(required = false)String examineID,@RequestParam(required = false)String stayInsu,
			@RequestParam(required = false)String examineRoom,@RequestParam(required = false)String startTime,
			@RequestParam(required = false)String endTime,@RequestParam(required = false)String timeType,
			@RequestParam(required = false)String examineDoctor,@RequestParam(required = false)String writerDoctor,
			@RequestParam(required = false)String auditDoctor,@RequestParam(required = false)String state){
		// Takes the same filters as patientList except departmentIDArr and markupItem, with
		// examineID as an optional String here, whereas nextExamineByExamineID requires it as a
		// Long.
		return newReportAuditService.nextExamine(isOpenAssist, hospitalIDArr, examineType, examineItem, hisID, patientID, patientName, examineID, stayInsu, examineRoom, startTime, endTime, timeType, examineDoctor, writerDoctor, auditDoctor, state);
	}
	//按检查号来获得下一个检查
	@GetMapping("/nextExamineByExamineID")
	public Map<String,Object> nextExamineByExamineID(@RequestParam Long examineID){
		return newReportAuditService.nextExamineByExamineID(examineID);
	}
	//查看报告
	@GetMapping("/queryStudyReportView")
	public List<Map<String, Object>> queryStudyReportView(){
		// The only handler that takes no parameters and uses ReportAuditService.
		return reportAuditService.queryStudyReportView();
	}
	
}
