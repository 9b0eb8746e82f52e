/*
 * Serves the consultation-doctor workload statistics screen: filter dropdown data, a paged
 * summary, a detail drill-down, and Excel and PDF exports of the summary. Each query endpoint
 * follows the same path: baseService.setMap writes the request filters into a fresh jsonMap, the
 * two doctor lists are split into arrays, the statistic configuration for the fixed id 4 is turned
 * into column fields, and the service runs the query with those columns and that map. The same
 * jsonMap then carries the results back, so the filter entries are echoed in every response. No
 * state is kept between calls beyond the injected services.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ConsultationWorkload;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ConsultantWorkLoadService;
import com.elrenia.service.systemmanagement.othersetting.StatParameterService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every endpoint builds its own response map per request, so calls do not depend on one another's
 * order.
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/consultantWorkLoad")
@Api(tags = "统计分析-工作量统计-会诊医生工作量")
public class ConsultantWorkLoadController {
	@Autowired
	private StatParameterService statParameterService;
	@Autowired
	private ConsultantWorkLoadService consultantWorkLoadService;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;

	/**
	 * Reads hospital and department from the session user and returns the four lists a client
	 * needs to fill its filter controls before calling findPage or the exports.
	 */
	@GetMapping("/loadReady")
	public Map<String, Object> loadReady() {
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Map<String, Object> jsonMap = Maps.newHashMap();
		// 准备数据
		Long hospital = sysUserInfo.getHospitalID();
		Long department = sysUserInfo.getDepartmentID();
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospital, department, "ExamineType");
		// The two doctor lists differ only in the numeric code passed, 5 here and 2 on the next
		// line, with the same hospital and department scope.
		List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospital, department, 5L);
		List<SysUserInfo> writeDoctorList = baseService.getAssistDoctorList(hospital, department, 2L);

		jsonMap.put("timeTypeList", timeTypeList);
		jsonMap.put("examineTypeList", examineTypeList);
		jsonMap.put("examineDoctorList", examineDoctorList);
		jsonMap.put("writeDoctorList", writeDoctorList);
		return jsonMap;
	}

	/**
	 * Returns examine items for the session user's hospital and department; examineType is
	 * optional and is passed through as an extra narrowing argument.
	 */
	@GetMapping(value = "/loadExamineItem")
	public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Map<String, Object> jsonMap = Maps.newHashMap();
		// 准备数据
		Long hospital = sysUserInfo.getHospitalID();
		Long department = sysUserInfo.getDepartmentID();
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospital, department, "ExamineItem", examineType);

		jsonMap.put("examineItemList", examineItemList);
		return jsonMap;
	}

	@GetMapping(value = "/findPage")
	public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) String examineDoctor, @RequestParam(required = false) String writeDoctor, @RequestParam(defaultValue = "0") Integer pageStart) {

		Map<String, Object> jsonMap = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		// setMap puts the date, time and examine filters plus pageStart into jsonMap, which the
		// service reads as its query input.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, jsonMap);
		// All spaces are removed before splitting on commas, so "3, 7" becomes ["3","7"] but "1
		// 2,3" becomes ["12","3"]; a null or empty value stores an explicit null under the key
		// instead of leaving it absent.
		if (examineDoctor != null && !"".equals(examineDoctor))
			jsonMap.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("examineDoctor", null);
		if (writeDoctor != null && !"".equals(writeDoctor))
			jsonMap.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("writeDoctor", null);

		// 获取统计对象
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(4L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(4L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(4L);
		List<ColumnField> columnFieldList = consultantWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		// The service returns the full result, and paging is done below in memory.
		List<ConsultationWorkload> consultationWorkloadList = consultantWorkLoadService.findPage(columnFieldList, jsonMap);
		// totalCount is taken before slicing, so it reports all rows and not the size of the
		// returned page.
		Integer totalCount = consultationWorkloadList.size();
		// When all rows fit in one page, the whole list is returned and pageStart is ignored.
		// Otherwise the slice is [pageStart*pageSize, min(pageStart*pageSize+pageSize,
		// totalCount)); with pageSize 20 and 45 rows, pageStart 2 gives rows 40 to 44. The start
		// index must not exceed totalCount, because subList rejects a larger one.
		if (totalCount == pageSize || pageSize > totalCount)
			consultationWorkloadList = consultationWorkloadList.subList(0, totalCount);
		else {
			consultationWorkloadList = consultationWorkloadList.subList(pageStart * pageSize,
					pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize);
		}

		jsonMap.put("columnFieldList", columnFieldList);
		jsonMap.put("consultationWorkloadList", consultationWorkloadList);
		jsonMap.put("totalCount", totalCount);
		return jsonMap;
	}

	/**
	 * Returns the rows behind one summary cell. The cell is identified by columnField,
	 * assembleString and consulDoc together with the same filters findPage uses. The parameters
	 * assembleString and examineDoctor have no annotation, but Spring binds them by name as
	 * optional values.
	 */
	@GetMapping("/showDetail")
	public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) String columnField, String assembleString, String examineDoctor, @RequestParam(required = false) String writeDoctor,
			@RequestParam(required = false) String consulDoc, @RequestParam(required = false) Integer pageStart) {

		Map<String, Object> jsonMap = Maps.newHashMap();
		// pageStart has no default here and may reach setMap as null; the detail list is returned
		// without slicing.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, jsonMap);
		if (examineDoctor != null && !"".equals(examineDoctor))
			jsonMap.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("examineDoctor", null);
		if (writeDoctor != null && !"".equals(writeDoctor))
			jsonMap.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("writeDoctor", null);
		// These three values exist only in the detail request and are added so findDetail can
		// narrow the query to the selected cell.
		jsonMap.put("columnField", columnField);
		jsonMap.put("assembleString", assembleString);
		jsonMap.put("consulDoc", consulDoc);
		// 获取统计对象
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(4L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(4L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(4L);
		List<ColumnField> columnFieldList = consultantWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		List<ViewStatistic> viewStatisticList = consultantWorkLoadService.findDetail(columnFieldList, jsonMap);
		// Unlike findPage, the detail count always equals the number of rows returned.
		Integer totalCount = viewStatisticList.size();

		jsonMap.put("columnFieldList", columnFieldList);
		jsonMap.put("viewStatisticList", viewStatisticList);
		jsonMap.put("totalCount", totalCount);
		return jsonMap;
	}

	/**
	 * Exports the complete summary with no paging, using the same filters and columns as findPage.
	 */
	@GetMapping("/consultantWorkLoadExcel")
	public Map<String, Object> consultantWorkLoadExcel(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) String examineDoctor, @RequestParam(required = false) String writeDoctor) {

		Map<String, Object> jsonMap = Maps.newHashMap();
		// 获取查询对象jsonMap
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, jsonMap);
		if (examineDoctor != null && !"".equals(examineDoctor))
			jsonMap.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("examineDoctor", null);
		if (writeDoctor != null && !"".equals(writeDoctor))
			jsonMap.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("writeDoctor", null);

		// 获取统计对象
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(4L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(4L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(4L);
		List<ColumnField> columnFieldList = consultantWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		List<ConsultationWorkload> consultationWorkloadList = consultantWorkLoadService.findPage(columnFieldList, jsonMap);
		Integer totalCount = consultationWorkloadList.size();
		// An empty result stops the export with a ControllerException, so no empty spreadsheet is
		// written.
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		// The export columns are derived from the same column fields, so the sheet matches the
		// on-screen table.
		SunrayProperty columns[] = consultantWorkLoadService.findExportColumns(columnFieldList);
		List<String> fileList = baseService.exportExcelData("会诊医生工作量统计", "会诊医生工作量统计",
				"会诊医生工作量统计", columns, consultationWorkloadList);
		String filePath = "";
		String fileName = "";
		String mainPath = "";
		// The returned list is read by position: index 0 is the file path, 1 the file name and 2
		// the main path. If the list is empty, all three stay empty strings.
		if (fileList.size() > 0) {
			filePath = fileList.get(0);
			fileName = fileList.get(1);
			mainPath = fileList.get(2);
		}

		jsonMap.put("columnFieldList", columnFieldList);
		jsonMap.put("consultationWorkloadList", consultationWorkloadList);
		jsonMap.put("totalCount", totalCount);
		jsonMap.put("filePath", filePath);
		jsonMap.put("fileName", fileName);
		jsonMap.put("mainPath", mainPath);
		// The download link joins the configured base path, a fixed folder and the file name; with
		// an empty fileName it ends at the folder.
		jsonMap.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
		return jsonMap;
	}

	/**
	 * Renders the full summary into a PDF from a compiled Jasper template, using the same filters
	 * and columns as the Excel export.
	 */
	@GetMapping("/consultantWorkLoadPDF")
	public Map<String, Object> consultantWorkLoadPDF(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) String examineDoctor, @RequestParam(required = false) String writeDoctor) {
		Map<String, Object> jsonMap = Maps.newHashMap();

		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, jsonMap);
		if (examineDoctor != null && !"".equals(examineDoctor))
			jsonMap.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("examineDoctor", null);
		if (writeDoctor != null && !"".equals(writeDoctor))
			jsonMap.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
		else
			jsonMap.put("writeDoctor", null);

		// 获取统计对象
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(4L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(4L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(4L);
		List<ColumnField> columnFieldList = consultantWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		List<ConsultationWorkload> dateWorkLoadList = consultantWorkLoadService.findPage(columnFieldList, jsonMap);
		Integer totalCount = dateWorkLoadList.size();
		// The template is looked up under the configured base path, the same base used for the
		// returned PDF path.
		String templatePath = fileProperties.getPath() + "/template/statistics/会诊医生工作量.jasper";
		File file = new File(templatePath);
		// A missing template ends the request with a ControllerException before any report is
		// filled.
		if (file.exists()) {
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			Map<String, Object> paramMap = Maps.newHashMap();
			paramMap.put("title", "会诊医生工作量统计表");
			// The count is passed as a String, for example "45", for the template's parameter map.
			paramMap.put("totalCount", totalCount + "");
			// Each ConsultationWorkload bean becomes one report row through its properties.
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(dateWorkLoadList);
			JasperPrint jasperPrint;
			try {
				// A fill failure is rethrown as a ControllerException, and the original
				// JRException is not attached.
				jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
			} catch (JRException e) {
				throw new ControllerException("生成文件失败");
			}
			jasperPrints.add(jasperPrint);
			// The single filled report goes in a list because printReportToPDFList takes several
			// prints; the returned name is joined under the "/pdf/" folder.
			String PDFPath = baseService.printReportToPDFList(jasperPrints);
			String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
			// requestType 0, an empty printerName and printCount 1 are constant values returned
			// with the file path on every successful call.
			jsonMap.put("requestType", 0);
			jsonMap.put("filePath", filePath);
			jsonMap.put("printerName", "");
			jsonMap.put("printCount", 1);
		} else {
			throw new ControllerException("对应数据模版不存在!");
		}
		return jsonMap;
	}
}
