/*
 * Serves the endoscope disinfection summary statistic as a REST API: it loads filter options,
 * lists rows one page at a time, and exports the rows to Excel or PDF. Each data endpoint builds a
 * query map through baseService.setMap. It then loads the dimensions, items and totals configured
 * under statistic id 16 and turns them into a column list. With that list and the map it fetches
 * every matching row from the service. Paging happens in memory after the full fetch, and both
 * exports reject an empty result with a ControllerException. The option lookups are scoped to the
 * session user's hospital and department.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.otherstatistics.EndoscopicDisinfectionTotal;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.EndoscopicDisinfectionTotalService;
import com.elrenia.service.systemmanagement.othersetting.EndoscopeInformationService;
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

@RestController
@RequestMapping("/statisticalanalysis/otherstatistics/endoscopicDisinfectionTotal")
@Api(tags = "统计分析-其他统计-内镜消毒")
public class EndoscopicDisinfectionTotalController {
	@Autowired
	private StatParameterService statParameterService;
	@Autowired
	private EndoscopicDisinfectionTotalService endoscopicDisinfectionTotalService;
	@Autowired
	private EndoscopeInformationService endoscopeInformationService;
	@Autowired
	private BaseService baseService;
	/**
	 * Its getPath() value is the base for the Excel download URL, the Jasper template location and
	 * the PDF path, so all three move together if it changes.
	 */
	@Autowired
	private FileProperties fileProperties;

	/**
	 * Collects the options the filter form needs before any query runs. The exam types are scoped
	 * to the session user's hospital and department, and the fixed 5L argument is passed unchanged
	 * to the doctor lookup.
	 */
	@GetMapping("/loadReady")
	public Map<String, Object> loadReady() {
		/* 获取账户信息 */
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineType");
		List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);
		map.put("examineDoctorList", examineDoctorList);
		return map;
	}

	/**
	 * The optional examineType filters both the exam items and the endoscope list, so calling this
	 * again when the exam type changes refreshes both dependent selectors together.
	 */
	@GetMapping("/loadExamineItem")
	public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
		/* 获取账户信息 */
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineItem", examineType);
		// 镜身编号
		List<EndoscopeInformation> endoscopeInformationList = endoscopeInformationService
				.findEndoscopeInformationList(hospitalID, departmentID, examineType);

		map.put("examineItemList", examineItemList);
		map.put("endoscopeInformationList", endoscopeInformationList);
		return map;
	}

	/**
	 * Unlike the export endpoints, this one also accepts doctor and endoscope filters, and
	 * pageStart defaults to 0 when absent.
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem, @RequestParam(required = false) String examineDoctor,
			@RequestParam(required = false) String endoscapicNO, @RequestParam(defaultValue = "0") Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		// 每页记录数
		int pageSize = baseService.getPageSize();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem,
				pageStart, map);
		// Spaces are stripped before splitting, so " a, b" becomes ["a","b"]. The empty check
		// matters because splitting "" would yield [""] rather than no filter; a missing or blank
		// value is stored as a null entry instead.
		if (examineDoctor != null && !"".equals(examineDoctor)) {
			map.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
		} else {
			map.put("examineDoctor", null);
		}
		// Same rule as the doctor filter: comma-separated input with spaces removed, otherwise a
		// null entry.
		if (endoscapicNO != null && !"".equals(endoscapicNO)) {
			map.put("endoscapicNO", endoscapicNO.replace(" ", "").split(","));
		} else {
			map.put("endoscapicNO", null);
		}
		/* 内镜消毒 */
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(16L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(16L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(16L);

		// 获取分析内容集合
		List<ColumnField> columnFieldList = endoscopicDisinfectionTotalService.findColumnFieldList(statDimensionList,
				statItemList, statTotalList);
		// 获取数据
		List<EndoscopicDisinfectionTotal> endoscopicDisinfectionTotalList = endoscopicDisinfectionTotalService
				.findPage(columnFieldList, map);
		// The service returns all matching rows, so totalCount is the full count before paging.
		// Slicing happens only when there are more rows than one page. For example, with pageSize
		// 10, totalCount 25 and pageStart 2 the slice is subList(20, 25), capped at totalCount.
		Integer totalCount = endoscopicDisinfectionTotalList.size();
		// 分页数据
		if (totalCount != pageSize && pageSize <= totalCount) {
			// 分页获取数据
			endoscopicDisinfectionTotalList = endoscopicDisinfectionTotalList.subList(pageStart * pageSize,
					(pageStart * pageSize + pageSize) > totalCount ? totalCount : (pageStart * pageSize + pageSize));
		} else {
			// Reached when totalCount is at most pageSize. The whole list fits on one page, so
			// this subList keeps every row.
			endoscopicDisinfectionTotalList = endoscopicDisinfectionTotalList.subList(0, totalCount);
		}
		// 返回
		map.put("columnFieldList", columnFieldList);
		map.put("endoscopicDisinfectionTotalList", endoscopicDisinfectionTotalList);
		// The unpaged count is returned so the client can work out the number of pages.
		map.put("totalCount", totalCount);
		return map;
	}

	/**
	 * Runs the same configuration and query as findPage, but the doctor and endoscope filters are
	 * not accepted, so this endpoint never sets them in the map.
	 */
	@GetMapping("/endoscopicDisinfectionTotalExcel")
	public Map<String, Object> endoscopicDisinfectionTotalExcel(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem, @RequestParam(required = false) Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem,
				pageStart, map);
		/* 内镜消毒 */
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(16L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(16L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(16L);
		// 获取分析内容集合
		List<ColumnField> columnFieldList = endoscopicDisinfectionTotalService.findColumnFieldList(statDimensionList,
				statItemList, statTotalList);
		// 获取数据
		List<EndoscopicDisinfectionTotal> endoscopicDisinfectionTotalList = endoscopicDisinfectionTotalService
				.findPage(columnFieldList, map);
		Integer totalCount = endoscopicDisinfectionTotalList.size();

		// Stops before any file is written when the query matched nothing.
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		// 列名集合
		SunrayProperty[] columns = endoscopicDisinfectionTotalService.findExportColumns(columnFieldList);
		// 生成Excel文档
		List<String> fileList = baseService.exportExcelData("内镜消毒汇总表", "内镜消毒汇总表", "内镜消毒汇总表", columns,
				endoscopicDisinfectionTotalList);
		// These stay empty if exportExcelData returns no entries. Otherwise they are read
		// positionally as path, name and main path, which requires at least three entries.
		String filePath = "";
		String fileName = "";
		String mainPath = "";
		if (fileList.size() > 0) {
			filePath = fileList.get(0);
			fileName = fileList.get(1);
			mainPath = fileList.get(2);
		}
		// 返回
		map.put("columnFieldList", columnFieldList);
		map.put("endoscopicDisinfectionTotalList", endoscopicDisinfectionTotalList);
		map.put("totalCount", totalCount);
		map.put("filePath", filePath);
		map.put("fileName", fileName);
		map.put("mainPath", mainPath);
		// The download URL is the configured base plus the fixed statistics download folder and
		// the generated file name.
		map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
		return map;
	}

	/**
	 * Passes null as pageStart to setMap and prints every matching row through a compiled Jasper
	 * template, not one page.
	 */
	@GetMapping("/endoscopicDisinfectionTotalPDF")
	public Map<String, Object> endoscopicDisinfectionTotalPDF(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem) {
		Map<String, Object> map = Maps.newHashMap();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null,
				map);
		/* 内镜消毒 */
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(16L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(16L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(16L);
		// 获取分析内容集合
		List<ColumnField> columnFieldList = endoscopicDisinfectionTotalService.findColumnFieldList(statDimensionList,
				statItemList, statTotalList);
		// 获取数据
		List<EndoscopicDisinfectionTotal> endoscopicDisinfectionTotalList = endoscopicDisinfectionTotalService
				.findPage(columnFieldList, map);
		Integer totalCount = endoscopicDisinfectionTotalList.size();

		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		// 模板路径
		String templatePath = fileProperties.getPath() + "/template/statistics/内镜消毒.jasper";
		File file = new File(templatePath);
		if (file.exists()) {
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			// 获取页面参数
			Map<String, Object> paramMap = Maps.newHashMap();
			paramMap.put("title", "内镜消毒汇总表");
			// The count is sent as a String parameter, so the template receives text rather than a
			// number.
			paramMap.put("totalCount", totalCount + "");
			// 获取数据
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(endoscopicDisinfectionTotalList);
			// 填充报表
			JasperPrint jasperPrint = null;
			// A fill failure is rethrown as a ControllerException with a generic message, so
			// callers see the same error type as the other failures.
			try {
				jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
			} catch (JRException e) {
				throw new ControllerException("生成文件失败");
			}
			jasperPrints.add(jasperPrint);
			// The value printReportToPDFList returns is appended under the pdf folder of the base
			// path to build the path returned to the client.
			String PDFPath = baseService.printReportToPDFList(jasperPrints);
			String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
			// Fixed response values: request type 0, no printer name and a single copy.
			map.put("requestType", 0);
			map.put("filePath", filePath);
			map.put("printerName", "");
			map.put("printCount", 1);
			return map;
		} else {
			throw new ControllerException("对应数据模版不存在!");
		}

	}
}
