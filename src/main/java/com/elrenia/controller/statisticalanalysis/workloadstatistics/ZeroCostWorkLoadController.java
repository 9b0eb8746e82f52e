/*
 * Serves the zero-cost workload statistics screen: filter dictionaries, a paged table, a
 * drill-down detail list, an Excel export and a PDF print. Each query endpoint follows the same
 * steps. It packs the request filters into a map through BaseService.setMap, loads the dimension,
 * item and total settings for statistic ID 5, and turns them into column definitions. It then
 * passes those columns and the map to ZeroCostWorkLoadService. Paging is applied here in memory.
 * Export and print share the same query and refuse an empty result with a ControllerException.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ZeroCostWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ZeroCostWorkLoadService;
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
 * REST endpoints under /statisticalanalysis/workloadstatistics/zeroCostWorkLoad, all GET and all
 * returning a map that the framework serializes for the page.
 */
@Api(tags = "统计分析-工作量统计-零费用工作量")
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/zeroCostWorkLoad")
public class ZeroCostWorkLoadController {

	@Autowired
	private StatParameterService statParameterService;
	@Autowired
	private ZeroCostWorkLoadService zeroCostWorkLoadService;
	/**
	 * Supplies the session user, dictionaries, page size, filter-map building, Excel export and
	 * PDF output used by every endpoint below.
	 */
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;

	/**
	 *
	 * @description 加载页面字典表数据
	 */
	@GetMapping("/loadReady")
	public Map<String, Object> loadReady() {
		// The session user's hospital and department scope the department-level dictionaries, so
		// the examine types differ per logged-in user.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// TimeType comes from the session-wide dictionary and is not scoped by hospital or
		// department, unlike ExamineType below.
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineType");
		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);
		return map;
	}

	/**
	 *
	 * @description 根据检验类型,查询检验项目数据
	 */
	@GetMapping("/loadExamineItem")
	public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// examineType is optional, so it may reach the lookup as null; the returned items are the
		// ExamineItem entries under that type for the user's hospital and department.
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineItem", examineType);
		map.put("examineItemList", examineItemList);
		return map;

	}

	/**
	 *
	 * @description 分页加载零费用工作量数据
	 *
	 * @param timeType
	 *            时间类型
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param examineType
	 *            检验类别:ET
	 * @param examineItem
	 *            检验项目:ET/EI
	 * @param pageStart
	 *            页面开始
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem, @RequestParam(defaultValue = "0") Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		// Page size comes from BaseService, not from the request, so the client only chooses the
		// zero-based page index pageStart.
		int pageSize = baseService.getPageSize();
		// setMap writes all filter values, including pageStart, into map; the service queries read
		// their conditions from this same map, so it must be filled before findPage is called.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem,
				pageStart, map);
		// The query endpoints here load settings for the same ID 5, so page, detail, export and
		// print build identical column sets.
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(5L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(5L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(5L);
		List<ColumnField> columnFieldList = zeroCostWorkLoadService.findColumnFieldList(statDimensionList, statItemList,
				statTotalList);
		// The service returns every matching row; the slicing below picks the requested page from
		// that full list.
		List<ZeroCostWorkLoad> zeroCostWorkLoadList = zeroCostWorkLoadService.findPage(columnFieldList, map);
		// 总记录数
		Integer totalCount = zeroCostWorkLoadList.size();
		// Slices only when there are more rows than one page. Example with pageSize 20 and 45
		// rows: pageStart 1 gives subList(20, 40), and pageStart 2 gives subList(40, 45) because
		// the end is capped at totalCount. With 20 or fewer rows the whole list is returned
		// whatever pageStart is.
		if (totalCount != pageSize && pageSize <= totalCount) {
			zeroCostWorkLoadList = zeroCostWorkLoadList.subList(pageStart * pageSize,
					(pageStart * pageSize + pageSize) > totalCount ? totalCount : (pageStart * pageSize + pageSize));
		} else {
			zeroCostWorkLoadList = zeroCostWorkLoadList.subList(0, totalCount);
		}
		map.put("columnFieldList", columnFieldList);
		map.put("zeroCostWorkLoadList", zeroCostWorkLoadList);
		// totalCount is taken before slicing, so it is the full row count that the client needs
		// for its pager, not the size of this page.
		map.put("totalCount", totalCount);
		return map;
	}

	/**
	 *
	 * @description 点击数量弹出详情
	 */
	@GetMapping("/showDetail")
	public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem, @RequestParam(required = false) String columnField,
			@RequestParam(required = false) String assembleString, @RequestParam(required = false) Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem,
				pageStart, map);
		// The clicked column and its assembled key are added after setMap, so findDetail can
		// narrow the query to the single cell that was clicked.
		map.put("columnField", columnField);
		map.put("assembleString", assembleString);
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(5L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(5L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(5L);
		List<ColumnField> columnFieldList = zeroCostWorkLoadService.findColumnFieldList(statDimensionList, statItemList,
				statTotalList);
		// The detail list is not paged here; totalCount is simply its full size.
		List<ViewStatistic> viewStatisticList = zeroCostWorkLoadService.findDetail(columnFieldList, map);
		// 总记录数
		Integer totalCount = viewStatisticList.size();
		map.put("columnFieldList", columnFieldList);
		map.put("viewStatisticList", viewStatisticList);
		map.put("totalCount", totalCount);
		return map;
	}

	/**
	 *
	 * @description 零费用工作量EXCEl导出
	 */
	@GetMapping("/zeroCostWorkLoadExcel")
	public Map<String, Object> zeroCostWorkLoadExcel(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem, @RequestParam(required = false) Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		// pageStart goes into the filter map, but the export writes the whole result list
		// unsliced.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem,
				pageStart, map);
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(5L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(5L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(5L);
		List<ColumnField> columnFieldList = zeroCostWorkLoadService.findColumnFieldList(statDimensionList, statItemList,
				statTotalList);
		List<ZeroCostWorkLoad> zeroCostWorkLoadList = zeroCostWorkLoadService.findPage(columnFieldList, map);
		// 总记录数
		Integer totalCount = zeroCostWorkLoadList.size();

		String filePath = "";
		String fileName = "";
		String mainPath = "";
		// An empty result stops the export with "no data" before any columns or file are produced.
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		SunrayProperty[] columns = zeroCostWorkLoadService.findExportColumns(columnFieldList);

		// Sheet and title text are the same Chinese label, and the rows are written in the order
		// the service returned them.
		List<String> fileList = baseService.exportExcelData("零费用工作量统计", "零费用工作量统计", "零费用工作量统计", columns,
				zeroCostWorkLoadList);
		// The returned list is read positionally as file path, file name and main path; if it is
		// empty all three stay empty strings.
		if (fileList.size() > 0) {
			filePath = fileList.get(0);
			fileName = fileList.get(1);
			mainPath = fileList.get(2);
		}

		map.put("columnFieldList", columnFieldList);
		map.put("zeroCostWorkLoadList", zeroCostWorkLoadList);
		map.put("totalCount", totalCount);
		map.put("filePath", filePath);
		map.put("fileName", fileName);
		map.put("mainPath", mainPath);
		// The download URL joins the configured base path, the statistics download folder and the
		// generated file name.
		map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
		return map;
	}

	/**
	 *
	 * @description 零费用工作量PDF打印
	 */
	@GetMapping("/zeroCostWorkLoadPDF")
	public Map<String, Object> zeroCostWorkLoadPDF(@RequestParam(required = false) Integer timeType,
			@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
			@RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType,
			@RequestParam(required = false) String examineItem) {

		Map<String, Object> map = Maps.newHashMap();
		// pageStart is passed as null because the print always covers the full result, never one
		// page.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null,
				map);
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(5L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(5L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(5L);
		List<ColumnField> columnFieldList = zeroCostWorkLoadService.findColumnFieldList(statDimensionList, statItemList,
				statTotalList);
		List<ZeroCostWorkLoad> zeroCostWorkLoadList = zeroCostWorkLoadService.findPage(columnFieldList, map);
		// 总记录数
		Integer totalCount = zeroCostWorkLoadList.size();
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}

		// The compiled Jasper template must already sit under the configured path; a missing file
		// ends the request with a "template does not exist" error.
		String templatePath = fileProperties.getPath() + "/template/statistics/零费用工作量.jasper";
		File file = new File(templatePath);
		if (file.exists()) {
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			Map<String, Object> paramMap = Maps.newHashMap();
			paramMap.put("title", "零费用工作量统计表");
			// Report parameters are strings, so the row count is turned into text for the title
			// area.
			paramMap.put("totalCount", totalCount + "");

			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(zeroCostWorkLoadList);
			JasperPrint jasperPrint;
			try {
				// Fields of each ZeroCostWorkLoad bean feed the template through the bean data
				// source. Any Jasper fill failure becomes a ControllerException with a generic
				// "file generation failed" message.
				jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
			} catch (JRException e) {
				throw new ControllerException("生成文件失败");
			}
			jasperPrints.add(jasperPrint);
			// printReportToPDFList returns a name relative to the /pdf/ folder, which is joined to
			// the base path to give the client's file path.
			String PDFPath = baseService.printReportToPDFList(jasperPrints);
			String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
			// requestType, printerName and printCount are fixed values returned with every PDF
			// result.
			map.put("requestType", 0);
			map.put("filePath", filePath);
			map.put("printerName", "");
			map.put("printCount", 1);
		} else {
			throw new ControllerException("对应数据模版不存在!");
		}
		return map;
	}

}
