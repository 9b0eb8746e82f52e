/*
 * Exposes the report-writing workflow over HTTP as one thin layer: each handler passes its bound
 * request values unchanged to the injected NewReportWriteService and returns that service's
 * result, so lookups, state changes and validation all happen there. Simple-typed parameters
 * without annotations are bound by Spring MVC from query or form parameters of the same name and
 * arrive as null when absent, while @RequestBody parameters are read from a JSON body. Map results
 * are serialized to JSON; void handlers answer with an empty body once the service returns, and
 * any exception from the service propagates to Spring's error handling.
 */
package com.elrenia.controller.reportwrite;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.telnono.anets.reportwrite.NewReportWriteService;

import io.swagger.annotations.Api;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/reportwrite/reportWrite")
@Api(tags = "报告书写")
public class ReportWriteController {

	/**
	 * Sole collaborator; every endpoint below delegates to it, and the controller keeps no state
	 * of its own between requests.
	 */
	@Autowired
	private NewReportWriteService newReportWriteService;
	//加载书写医生
	@GetMapping("/writerLoad")
	public Map<String, Object> writerLoad() {
		// Takes no input, so the list returned depends only on the service and its data.
		return newReportWriteService.writerLoad();
	}
	//写字用户登录
	@GetMapping("/writerLogin")
	public Map<String, Object> writerLogin(String loginName) {
		// loginName comes from the query string and is null when the client omits it; the service
		// receives it as is.
		return newReportWriteService.writerLogin(loginName);
	}
	//准备录入
	@GetMapping("/insertReady")
	public Map<String, Object> insertReady(HttpServletRequest request) {
		// The whole servlet request is passed through, so which parameters, headers or session
		// values are read is decided inside the service, not by this signature.
		return newReportWriteService.insertReady(request);
	}
	//查询病人序列
	@GetMapping("/patientList")
	public Map<String, Object> patientList(String isOpenAssist, String hospitalIDArr) {
		// hospitalIDArr arrives as one string; any splitting into separate IDs is left to the
		// service.
		return newReportWriteService.patientList(isOpenAssist, hospitalIDArr);
	}
	//根据病人序列加载体检号
	@GetMapping("/patientBoxList")
	public Map<String, Object> patientBoxList(String examineEndFlag, String writerEndFlag, String allDoctorFlag,
			String isOpenAssist, String hospitalIDArr) {
		// All five arguments are strings forwarded positionally, so reordering them here would mix
		// up flags without any compile error.
		return newReportWriteService.patientBoxList(examineEndFlag, writerEndFlag, allDoctorFlag, isOpenAssist, hospitalIDArr);
	}
	//查询检查登记列表
	@GetMapping("/findRegisteList")
	public Map<String, Object> findRegisteList(Integer pageStart, String chineseName, String examineID,
			String accessionNumber, String prefixQueue, String hisID, String inPatientNo, String examineItem,
			String examineRoom, String precontractFlag) {
		// pageStart is an Integer, so a missing page number arrives as null instead of failing
		// binding; the nine filter strings must stay in the same order as the service signature.
		return newReportWriteService.findRegisteList(pageStart, chineseName, examineID, accessionNumber, prefixQueue, hisID, inPatientNo, examineItem, examineRoom, precontractFlag);
	}
	//双击病人
	@GetMapping("/dbClickExamine")
	public Map<String, Object> dbClickExamine(Long examineID) {
		// A non-numeric examineID fails type conversion before this method runs, while an absent
		// one is passed on as null.
		return newReportWriteService.dbClickExamine(examineID);
	}
	//快速检查
	@GetMapping("/quickExamine")
	public Map<String, Object> quickExamine(Integer queryType, String queryParam) {
		// queryType and queryParam travel together; how queryParam is read for each queryType is
		// defined in the service.
		return newReportWriteService.quickExamine(queryType, queryParam);
	}
	//订单确认
	@GetMapping("/confirmOK")
	public void confirmOK(Long examineID) {
		// With a void return the client gets an empty successful response once the service
		// returns; only an exception signals failure.
		newReportWriteService.confirmOK(examineID);
	}
	//加载更多
	@GetMapping("/moreCondition")
	public Map<String, Object> moreCondition() {
		return newReportWriteService.moreCondition();
	}
	//保存更多
	@GetMapping("/moreCondiSave")
	public void moreCondiSave(String workState, String examineDoctor, String examineItem, Integer dayNum) {
		// dayNum is an Integer and becomes null when omitted; the other three settings are
		// forwarded as raw strings.
		newReportWriteService.moreCondiSave(workState, examineDoctor, examineItem, dayNum);
	}
	//即刻检查
	@GetMapping("/immediaExamine")
	public Map<String, Object> immediaExamine(Long examineID) {
		return newReportWriteService.immediaExamine(examineID);
	}
	//呼叫校对
	@GetMapping("/callVerify")
	public Map<String, Object> callVerify(Long examineID) {
		// Result map is whatever the service builds for this examination.
		return newReportWriteService.callVerify(examineID);
	}
	//呼叫放行
	@GetMapping("/callScree")
	public Map<String, Object> callScree(Long examineID) {
		// Same shape as callVerify: one examination ID in, the service's map out.
		return newReportWriteService.callScree(examineID);
	}
	//查询his
	@GetMapping("/queryHis")
	public Map<String, Object> queryHis(String hisID) {
		return newReportWriteService.queryHis(hisID);
	}
	//延迟检查
	@GetMapping("/delayExamine")
	public void delayExamine(Long examineID) {
		// Void endpoint; success is only the absence of an exception.
		newReportWriteService.delayExamine(examineID);
	}
	//诊断前准备
	@GetMapping("/diagBeforeReady")
	public void diagBeforeReady(Long examineID) {
		// Void endpoint keyed by examineID alone.
		newReportWriteService.diagBeforeReady(examineID);
	}
	//暂停检查
	@GetMapping("/hangExamine")
	public void hangExamine(Long examineID) {
		// Void endpoint keyed by examineID alone.
		newReportWriteService.hangExamine(examineID);
	}
	//检查后呼叫病人
	@GetMapping("/afterCallExamine")
	public void afterCallExamine(Long examineID) {
		// Void endpoint keyed by examineID alone.
		newReportWriteService.afterCallExamine(examineID);
	}
	//下一个病人
	@GetMapping("/nextExamine")
	public Map<String, Object> nextExamine(Long examineID) {
		// The current examineID is passed so the service can decide which examination follows it.
		return newReportWriteService.nextExamine(examineID);
	}
	//开始检查
	@GetMapping("/startExamine")
	public Map<String, Object> startExamine(Long examineID, String chineseName, String patientSex, String birthdate) {
		// Name, sex and birthdate are forwarded as strings; no date parsing or format check
		// happens in the controller.
		return newReportWriteService.startExamine(examineID, chineseName, patientSex, birthdate);
	}
	//撤销登记
	@GetMapping("/cancelExamine")
	public void cancelExamine(Long examineID) {
		newReportWriteService.cancelExamine(examineID);
	}
	//修改检查医生加载
	@GetMapping("/updateDoctorQuery")
	public Map<String, Object> updateDoctorQuery(Long examineID) {
		// Loads the data for the doctor-change dialog; the matching save is updateDoctor.
		return newReportWriteService.updateDoctorQuery(examineID);
	}
	//修改检查医生保存
	@GetMapping("/updateDoctor")
	public void updateDoctor(Long examineID, String examineDoctor, String writeDoctor) {
		// examineDoctor and writeDoctor are separate strings and must not be swapped, since both
		// share a type.
		newReportWriteService.updateDoctor(examineID, examineDoctor, writeDoctor);
	}
	//报告签名
	@PostMapping("/reportSigna")
	public Map<String, Object> reportSigna(@RequestBody ExamineRegister examineRegister) {
		// The JSON body is deserialized into ExamineRegister before the call; a malformed body is
		// rejected by Spring and never reaches the service.
		return newReportWriteService.reportSigna(examineRegister);
	}
	//转为加床检查
	@GetMapping("/additionalExamine")
	public Map<String, Object> additionalExamine(Long examineID) {
		return newReportWriteService.additionalExamine(examineID);
	}
	//磁共振修改体位加载
	@GetMapping("/loadExamine")
	public Map<String, Object> loadExamine(Long examineID) {
		// Loader keyed only by examineID, like the other load endpoints here.
		return newReportWriteService.loadExamine(examineID);
	}
	//修改报告医生加载
	@GetMapping("/updateReportQuery")
	public Map<String, Object> updateReportQuery(Long examineID) {
		// Loads data for the report-doctor change; the matching save is updateReport, which takes
		// a full ExamineRegister body.
		return newReportWriteService.updateReportQuery(examineID);
	}
	//修改报告医生保存
	@PostMapping("/updateReport")
	public void updateReport(@RequestBody ExamineRegister examineRegister) {
		// Save half of the report-doctor change; the whole register object comes from the JSON
		// body.
		newReportWriteService.updateReport(examineRegister);
	}
	//保存报告
	@PostMapping("/saveReport")
	public void saveReport(@RequestBody ExamineRegister examineRegister) {
		// The entire report content travels in the ExamineRegister JSON body.
		newReportWriteService.saveReport(examineRegister);
	}
	//放大图像
	@GetMapping("/loadImage")
	public Map<String, Object> loadImage(Long examineID, Long hospitalID, Long departmentID, String regTime) {
		// regTime stays a string here; hospitalID and departmentID are Longs and become null when
		// omitted.
		return newReportWriteService.loadImage(examineID, hospitalID, departmentID, regTime);
	}
	//加载单个图像
	@GetMapping("/loadImageSingle")
	public Map<String, Object> loadImageSingle(Long examineID, String regTime) {
		// Narrower variant of loadImage that needs only the examination and regTime.
		return newReportWriteService.loadImageSingle(examineID, regTime);
	}
	//删除图片
	@GetMapping("/deleteImage")
	public void deleteImage(Long examineID, String filePath) {
		// filePath is forwarded exactly as received; which file is removed is decided by the
		// service.
		newReportWriteService.deleteImage(examineID, filePath);
	}
	//测量加载
	@GetMapping("/loadMeasure")
	public Map<String, Object> loadMeasure(Long examineID) {
		// Loader keyed only by examineID.
		return newReportWriteService.loadMeasure(examineID);
	}
	//自定义项目加载
	@GetMapping("/loadCustomItem")
	public Map<String, Object> loadCustomItem(Long examineID) {
		// Loader keyed only by examineID.
		return newReportWriteService.loadCustomItem(examineID);
	}
	//加载录入记录
	@GetMapping("/loadListerizeRecord")
	public Map<String, Object> loadListerizeRecord(Long examineID) {
		// Loader keyed only by examineID.
		return newReportWriteService.loadListerizeRecord(examineID);
	}
	//不良事件报告加载
	@GetMapping("/supExceptionalReport")
	public Map<String, Object> supExceptionalReport(Long examineID) {
		// Load half of the adverse-event report; the save half is supExceptionalReportSave.
		return newReportWriteService.supExceptionalReport(examineID);
	}
	//不良事件报告保存
	@PostMapping("/supExceptionalReportSave")
	public void supExceptionalReportSave(@RequestBody StudyInfoSupExceptionalReport studyInfoSupExceptionalReport) {
		// Body is a StudyInfoSupExceptionalReport, not an ExamineRegister, unlike the other save
		// endpoints.
		newReportWriteService.supExceptionalReportSave(studyInfoSupExceptionalReport);
	}
	//随访标记
	@GetMapping("/trackingTag")
	public Map<String, Object> trackingTag(Long examineID) {
		// Load half of the follow-up tag; the save half is trackingTagSave.
		return newReportWriteService.trackingTag(examineID);
	}
	//随访标记保存
	@PostMapping("/trackingTagSave")
	public void trackingTagSave(@RequestBody ExamineRegister examineRegister) {
		// Reuses ExamineRegister as its JSON body.
		newReportWriteService.trackingTagSave(examineRegister);
	}
	//病例诊断初始加载
	@PostMapping("/caseDiagnosis")
	public Map<String, Object> caseDiagnosis(@RequestBody CaseDiagnosis caseDiagnosis) {
		// Same CaseDiagnosis body as caseDiagnosisRow; the two differ only in which service method
		// builds the result.
		return newReportWriteService.caseDiagnosis(caseDiagnosis);
	}
	//病例诊断初始加载行形式
	@PostMapping("/caseDiagnosisRow")
	public Map<String, Object> caseDiagnosisRow(@RequestBody CaseDiagnosis caseDiagnosis) {
		// Row-shaped counterpart of caseDiagnosis with an identical request body.
		return newReportWriteService.caseDiagnosisRow(caseDiagnosis);
	}
	//病理二审
	@GetMapping("/pathologyAudit")
	public void pathologyAudit(Long examineID) {
		// Void endpoint keyed by examineID alone.
		newReportWriteService.pathologyAudit(examineID);
	}
	//数据上传，获取图片数据
	@PostMapping("/base64DataUpload")
	public void base64DataUpload(Long examineID, String base64Data) {
		// Without @RequestBody, base64Data is read from a form or query parameter, so clients must
		// send it as a request parameter, not as JSON.
		newReportWriteService.base64DataUpload(examineID, base64Data);
	}
	//导入图像
	@PostMapping("/importImage")
	public void importImage(Long examineID, MultipartFile multipartFile) {
		// The file is bound from the multipart part named multipartFile and handed to the service
		// unread.
		newReportWriteService.importImage(examineID, multipartFile);
	}
	//录像检查医生选择
	@GetMapping("/switchExamineDoctor")
	public Map<String, Object> switchExamineDoctor(HttpServletRequest request, HttpServletResponse response,
			String loginName, Long examineID) {
		// Request and response are handed over so the service works with them directly alongside
		// loginName and examineID.
		return newReportWriteService.switchExamineDoctor(request, response, loginName, examineID);
	}
	//录像检查医生密码
	@PostMapping("/examineDoctorPSW")
	public Map<String, Object> examineDoctorPSW(HttpServletRequest request, HttpServletResponse response, String loginName,
			String password, Long examineID) {
		// The password arrives as a plain request parameter and is forwarded unchanged for the
		// service to check.
		return newReportWriteService.examineDoctorPSW(request, response, loginName, password, examineID);
	}
	//录入医生选择
	@GetMapping("/switchWriterDoctor")
	public Map<String, Object> switchWriterDoctor(String loginName, Long examineID) {
		// Counterpart of switchExamineDoctor for the writing doctor, without access to request or
		// response.
		return newReportWriteService.switchWriterDoctor(loginName, examineID);
	}
	//录入医生密码
	@PostMapping("/writerDoctorPSW")
	public Map<String, Object> writerDoctorPSW(String loginName, String password, Long examineID) {
		// Writer-side password step; loginName, password and examineID are forwarded as received.
		return newReportWriteService.writerDoctorPSW(loginName, password, examineID);
	}
	//关键词查询
	@GetMapping("/keyWord")
	public Map<String, Object> keyWord(String examineType) {
		// examineType is the only filter for the keyword lookup.
		return newReportWriteService.keyWord(examineType);
	}
	//词库加载
	@GetMapping("/wordBase")
	public Map<String, Object> wordBase(String examineType, String examineItem, String wordBaseGroup) {
		// Three string filters passed positionally to the service.
		return newReportWriteService.wordBase(examineType, examineItem, wordBaseGroup);
	}
	//模板添加加载
	@GetMapping("/writeTemplate")
	public Map<String, Object> writeTemplate(String examineType, Integer templateType, String isMasculine) {
		// Same parameters as userTemplate; the service method chosen decides which template set
		// comes back.
		return newReportWriteService.writeTemplate(examineType, templateType, isMasculine);
	}
	//模板加载
	@GetMapping("/userTemplate")
	public Map<String, Object> userTemplate(String examineType, Integer templateType, String isMasculine) {
		// templateType is an Integer and becomes null when omitted; isMasculine stays a string.
		return newReportWriteService.userTemplate(examineType, templateType, isMasculine);
	}
	//智能蓝牙加载
	@GetMapping("/commonSign")
	public Map<String, Object> commonSign(String examineType) {
		// examineType is the only input forwarded.
		return newReportWriteService.commonSign(examineType);
	}
	//加载复制图像
	@GetMapping("/copyOrMoveImageList")
	public Map<String, Object> copyOrMoveImageList(String examineType, String startTime, String endTime, Long examineID,
			String patientID, String accessionNumber, String inPatientNo, String outPatientNo, String patientName,
			String hisID, String diagnosis, Long eid, Integer operaType) {
		// Thirteen filters are passed positionally; examineID and eid are separate Long values,
		// and operaType is an Integer here.
		return newReportWriteService.copyOrMoveImageList(examineType, startTime, endTime, examineID, patientID, accessionNumber, inPatientNo, outPatientNo, patientName, hisID, diagnosis, eid, operaType);
	}
	//复制图像到图像
	@GetMapping("/copyOrMoveImageSave")
	public void copyOrMoveImageSave(String operaType, String curPatient, String curImageList, String selectPatientList) {
		// operaType is a String here while the list endpoint takes an Integer; the patient and
		// image lists arrive as raw strings.
		newReportWriteService.copyOrMoveImageSave(operaType, curPatient, curImageList, selectPatientList);
	}
	//病理检验单打印
	@GetMapping("/printPathologForm")
	public Map<String, Object> printPathologForm(String examineID) {
		// examineID is a String in the print endpoints, so no numeric conversion happens in the
		// controller.
		return newReportWriteService.printPathologForm(examineID);
	}
	//活检标签打印
	@GetMapping("/printBiopsylabel")
	public Map<String, Object> printBiopsylabel(String examineID) {
		// Print data keyed by a string examineID, like printPathologForm.
		return newReportWriteService.printBiopsylabel(examineID);
	}
	//打印知情同意书
	@GetMapping("/printInformedconsent")
	public Map<String, Object> printInformedconsent(String examineID) {
		// Print data keyed by a string examineID.
		return newReportWriteService.printInformedconsent(examineID);
	}
	//循迹单打印
	@GetMapping("/printTrace")
	public Map<String, Object> printTrace(String examineID) {
		// Print data keyed by a string examineID.
		return newReportWriteService.printTrace(examineID);
	}
	//病理费打印
	@GetMapping("/printPathologicalCost")
	public Map<String, Object> printPathologicalCost(String examineID) {
		// Print data keyed by a string examineID.
		return newReportWriteService.printPathologicalCost(examineID);
	}
	//提取报告
	@GetMapping("/extractReport")
	public Map<String, Object> extractReport(String examineID) {
		// Also takes examineID as a String rather than a Long.
		return newReportWriteService.extractReport(examineID);
	}
	//放大图像不变
	@GetMapping("/loadSimplePicture")
	public Map<String, Object> loadSimplePicture(Long examineID, Long hospitalID, Long departmentID, String examineType,
			String examineItem, String regTime) {
		// Like loadImage but also passes examineType and examineItem; regTime stays a string.
		return newReportWriteService.loadSimplePicture(examineID, hospitalID, departmentID, examineType, examineItem, regTime);
	}
	//中断报告加载
	@GetMapping("/loadBreakReport")
	public Map<String, Object> loadBreakReport(Long examineID) {
		// Load half of the interrupted report; the save half is breakReportSave.
		return newReportWriteService.loadBreakReport(examineID);
	}
	//中断报告保存
	@GetMapping("/breakReportSave")
	public void breakReportSave(Long examineID, String examinePartRoomList) {
		// examinePartRoomList arrives as one string; parsing it is left to the service.
		newReportWriteService.breakReportSave(examineID, examinePartRoomList);
	}
	//保存模板
	@GetMapping("/saveTemplate")
	public Map<String, Object> saveTemplate(String examineType) {
		// Despite the save wording this is a GET that returns the service's map for the given
		// examineType.
		return newReportWriteService.saveTemplate(examineType);
	}
	//修改审核诊断信息
	@GetMapping("/updateAssistDiagnosis")
	public Map<String, Object> updateAssistDiagnosis(Long examineID, Long assistHospitalID, String assistHospitalName,
			Integer type) {
		// Same four parameters as updateAssistAudit; type is an Integer and null when omitted.
		return newReportWriteService.updateAssistDiagnosis(examineID, assistHospitalID, assistHospitalName, type);
	}
	//审核医生修改
	@GetMapping("/updateAssistAudit")
	public Map<String, Object> updateAssistAudit(Long examineID, Long assistHospitalID, String assistHospitalName,
			Integer type) {
		// Shares its parameter list with updateAssistDiagnosis but calls a different service
		// method.
		return newReportWriteService.updateAssistAudit(examineID, assistHospitalID, assistHospitalName, type);
	}
	//发起收费
	@GetMapping("/greenPassEnableChargeFee")
	public void greenPassEnableChargeFee(Long examineID) {
		// Void endpoint; success is only the absence of an exception.
		newReportWriteService.greenPassEnableChargeFee(examineID);
	}
	//收取状态
	@GetMapping("/getPaymentFlag")
	public Map<String, Object> getPaymentFlag(Long examineID) {
		// Returns the service's payment state map for one examination.
		return newReportWriteService.getPaymentFlag(examineID);
	}
	//胶囊内镜开始检查
	@GetMapping("/collectStartExamine")
	public void collectStartExamine(Long examineID) {
		// Start half of the capsule-endoscope pair; collectEndExamine is its end half.
		newReportWriteService.collectStartExamine(examineID);
	}
	//胶囊内镜结束检查
	@GetMapping("/collectEndExamine")
	public void collectEndExamine(Long examineID) {
		// End half of the capsule-endoscope pair.
		newReportWriteService.collectEndExamine(examineID);
	}
	//胶囊内镜读取清洁状态
	@GetMapping("/getEndoscopeCleanState")
	public Map<String, Object> getEndoscopeCleanState(Long hospitalID, Long departmentID, String endoscapicNO) {
		// Keyed by hospital, department and the endoscope number string rather than by an
		// examination.
		return newReportWriteService.getEndoscopeCleanState(hospitalID, departmentID, endoscapicNO);
	}
	//会诊医生加载
	@GetMapping("/loadConsulDoctor")
	public Map<String, Object> loadConsulDoctor() {
		// Takes no input.
		return newReportWriteService.loadConsulDoctor();
	}
	//会诊医生保存
	@GetMapping("/consulDoctorSave")
	public void consulDoctorSave(Long examineID, String consulDoctor) {
		// consulDoctor is forwarded as one string.
		newReportWriteService.consulDoctorSave(examineID, consulDoctor);
	}
	//按姿势加载
	@GetMapping("/loadImageSort")
	public Map<String, Object> loadImageSort(Long examineID, Long hospitalID, Long departmentID, String regTime) {
		// Same four parameters as loadImage, routed to a different service method.
		return newReportWriteService.loadImageSort(examineID, hospitalID, departmentID, regTime);
	}
	//导出图像
	@GetMapping("/exportImage")
	public Map<String, Object> exportImage(Long examineID, String chineseName, String imageList) {
		// imageList arrives as one string; splitting it is left to the service.
		return newReportWriteService.exportImage(examineID, chineseName, imageList);
	}
	//获取胎儿生长曲线数据
	@GetMapping("/fetalGrowthCurve")
	public Map<String, Object> fetalGrowthCurve(Long examineID, String measureType, String hisID, String identityCard,
			String chineseName, String patientSex, String birthdate) {
		// Same seven parameters as lastExamineMeasure; only the service method differs.
		return newReportWriteService.fetalGrowthCurve(examineID, measureType, hisID, identityCard, chineseName, patientSex, birthdate);
	}
	//拉取上次体重、身高、血压
	@GetMapping("/lastExamineMeasure")
	public Map<String, Object> lastExamineMeasure(Long examineID, String measureType, String hisID, String identityCard,
			String chineseName, String patientSex, String birthdate) {
		// Patient identity fields are forwarded as strings so the service can look up an earlier
		// examination.
		return newReportWriteService.lastExamineMeasure(examineID, measureType, hisID, identityCard, chineseName, patientSex, birthdate);
	}
	//获取需要影像信息（影像工作站回调）
	@PostMapping("/loadImageReceive")
	public Map<String, Object> loadImageReceive(@RequestBody Map<String, Object> map) {
		// Accepts any JSON object as a map, so no field set is enforced before the service sees
		// it.
		return newReportWriteService.loadImageReceive(map);
	}
	//保存测量和标记
	@PostMapping("/imageMarkSave")
	public Map<String, Object> imageMarkSave(Long examineID, String regTime, String base64Data, String filePath,
			String operaType) {
		// All image data and the file path arrive as request parameters rather than a JSON body.
		return newReportWriteService.imageMarkSave(examineID, regTime, base64Data, filePath, operaType);
	}
	//下载图像
	@GetMapping("/saveImageHW")
	public void saveImageHW(HttpServletResponse response, String height, String width) {
		// The response is handed to the service, which writes the output itself; height and width
		// are passed as strings.
		newReportWriteService.saveImageHW(response, height, width);
	}

}
