/*
 * Serves a statistics screen whose dimensions, items and totals are configured under statistics
 * module ID 13: form dropdowns, a paged result table, detail rows, an Excel export and a PDF
 * print. Each query endpoint copies the request filters into a fresh map with baseService.setMap
 * and loads the three configuration lists for module 13. It then builds the dynamic columns with
 * findColumnFieldList and passes both the columns and the map to the service. The same map is then
 * filled with results and returned as the JSON body, so no state is shared between requests beyond
 * the injected services.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.MasculineTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.MasculineTotalService;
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
 * @function 阴阳性统计控制器
 */
@RestController
@RequestMapping("/statisticalanalysis/otherstatistics/masculineTotal")
@Api(tags = "统计分析-其他统计-阴阳性统计")
public class MasculineTotalController {

	@Autowired
	private MasculineTotalService	masculineTotalService;			// 阴阳性统计服务类

	@Autowired
	private StatParameterService	statParameterService;			// 统计公用业务服务类

	@Autowired
	private BaseService				baseService;					// 公共业务服务类

	/**
	 * getPath() is the prefix for the report template location, the returned download URL and the
	 * PDF path, so all three depend on this one setting.
	 */
	@Autowired
	private FileProperties			fileProperties;					// 项目配置

	/**
	 * @function: 加载准备数据
	 */
	@GetMapping("/loadReady")
	public Map<String, Object> loadReady() {
		// 获取当前登陆用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Collects both dropdown lists for the query form; its keys become the JSON fields of the
		// response.
		Map<String, Object> map = Maps.newHashMap();

		// 医院ID
		Long hospitalID = sessionUser.getHospitalID();

		// 获取所属科室ID
		Long departmentID = sessionUser.getDepartmentID();

		// The time type dictionary is looked up by code alone, while the examine type list below
		// is scoped to the user's hospital and department.
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");

		// 获取类别项目数据
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");

		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);

		return map;
	}

	/**
	 * @function: 加载检验项目
	 */
	@GetMapping("/loadExamineItem")
	public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
		// 获取当前登陆用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Holds only the item list, filtered by the examineType the caller chose; examineType may
		// be absent because the parameter is optional.
		Map<String, Object> map = Maps.newHashMap();

		// 医院ID
		Long hospitalID = sessionUser.getHospitalID();

		// 获取所属科室ID
		Long departmentID = sessionUser.getDepartmentID();

		// 获取检验项目数据
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);

		map.put("examineItemList", examineItemList);

		return map;
	}

	/**
	 * @function: 获取阴阳性统计后台信息
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) Integer pageStart) {
		// Serves first as the condition map read by the service and then as the response, so
		// whatever setMap stores is echoed back together with the results.
		Map<String, Object> map = Maps.newHashMap();
		// The page size comes from the shared service rather than from the request, so clients can
		// only choose which page to show.
		int pageSize = baseService.getPageSize();

		// Every filter parameter, including pageStart, goes into the map before the service call,
		// because findPage reads its conditions from that map.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);

		// 根据模块表ID(阴阳性统计为13)，获取对应模块表中的【统计维度数据】
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计项目数据】
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计总计数据】
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(13L);

		// 获取动态列
		List<ColumnField> columnFieldList = masculineTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

		// 获取阴阳性统计数据信息
		List<MasculineTotal> masculineTotalList = masculineTotalService.findPage(columnFieldList, map);

		// Counts every matching row before slicing, so the client receives the full total for its
		// pager, not the size of the current page.
		Integer totalCount = masculineTotalList.size();

		// A missing pageStart means the first page; pages are zero-based because the offset below
		// is pageStart * pageSize.
		if (pageStart == null) {
			pageStart = 0;
		}

		// 设置分页
		if (totalCount != pageSize && pageSize <= totalCount) {
			// Slicing happens in memory only when there are more rows than one page. With pageSize
			// 10 and 25 rows, pageStart 1 gives subList(10, 20). pageStart 2 gives subList(20,
			// 25), because the end index is capped at totalCount.
			masculineTotalList = masculineTotalList.subList(pageStart * pageSize, pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize);
		} else {
			// With 10 or fewer rows at pageSize 10 (for example 7 rows), the whole list is
			// returned as subList(0, 7) whatever pageStart is.
			masculineTotalList = masculineTotalList.subList(0, totalCount);
		}

		// The column definitions are returned with the rows so the client can build headers that
		// match the dynamic fields.
		map.put("columnFieldList", columnFieldList);
		map.put("masculineTotalList", masculineTotalList);
		map.put("totalCount", totalCount);

		return map;
	}

	/**
	 * @function: 查看详情
	 */
	@GetMapping("/showDetail")
	public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) String columnField, @RequestParam(required = false) String assembleString, @RequestParam(required = false) Integer pageStart) {
		// Starts empty for each request; it collects the shared filters plus the two detail keys
		// before findDetail reads it.
		Map<String, Object> map = Maps.newHashMap();

		// pageStart is stored for the service, but this method does not slice, so every detail row
		// the service returns is sent back.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);

		// 设置详情查询条件
		map.put("columnField", columnField);
		// The two detail keys are added after setMap, so they sit in the same condition map that
		// findDetail receives.
		map.put("assembleString", assembleString);

		// 根据模块表ID，获取对应模块表中的【统计维度数据】
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计项目数据】
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计总计数据】
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(13L);

		// 获取动态列
		List<ColumnField> columnFieldList = masculineTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

		// 获取详情信息
		List<ViewStatistic> viewStatisticList = masculineTotalService.findDetail(columnFieldList, map);

		// totalCount here is just the number of detail rows returned.
		Integer totalCount = viewStatisticList.size();

		map.put("columnFieldList", columnFieldList);
		map.put("viewStatisticList", viewStatisticList);
		map.put("totalCount", totalCount);

		return map;
	}

	/**
	 * @function: excel导出
	 */
	@GetMapping("/masculineTotalExcel")
	public Map<String, Object> masculineTotalExcel(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,
			@RequestParam(required = false) Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		// Uses the same filters as findPage, so the export contains the rows that the service
		// returns for those conditions.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);

		// 根据模块表ID，获取对应模块表中的【统计维度数据】
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计项目数据】
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计总计数据】
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(13L);

		// 获取动态列
		List<ColumnField> columnFieldList = masculineTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

		// 获取列表数据
		List<MasculineTotal> masculineTotalList = masculineTotalService.findPage(columnFieldList, map);

		Integer totalCount = masculineTotalList.size();

		// An empty result stops the export with an error before any file is written.
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}

		// The export columns come from the same dynamic column list, so the sheet has the same
		// fields as the on-screen table.
		SunrayProperty[] columns = masculineTotalService.findExportColumns(columnFieldList);

		// The returned list is read by position: index 0 is the URL path, 1 the file name and 2
		// the disk path.
		List<String> fileList = baseService.exportExcelData("阴阳性统计", "阴阳性统计", "阴阳性统计", columns, masculineTotalList);

		// excel文件路径url
		String filePath = "";

		// excel文件名称
		String fileName = "";

		// excel文件磁盘路径
		String mainPath = "";

		// If no file information comes back, the three values stay empty strings, and httpPath
		// then ends at the download folder with no file name.
		if (fileList.size() > 0) {
			filePath = fileList.get(0);
			fileName = fileList.get(1);
			mainPath = fileList.get(2);
		}

		map.put("columnFieldList", columnFieldList);
		map.put("masculineTotalList", masculineTotalList);
		map.put("totalCount", totalCount);

		map.put("filePath", filePath);
		map.put("fileName", fileName);
		map.put("mainPath", mainPath);

		// The browser download link combines the configured base path, the statistics download
		// folder and the generated file name.
		map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);

		return map;
	}

	/**
	 * @function: PDF打印
	 */
	@GetMapping("/masculineTotalPDF")
	public Map<String, Object> masculineTotalPDF(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate,
			@RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
			@RequestParam(required = false) String checkbox, @RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem) {
		Map<String, Object> map = Maps.newHashMap();
		// No page index is passed, so nothing is stored as the page start in the condition map.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);

		// 根据模块表ID，获取对应模块表中的【统计维度数据】
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计项目数据】
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(13L);

		// 根据模块表ID，获取对应模块表中的【统计总计数据】
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(13L);

		// 获取动态列
		List<ColumnField> columnFieldList = masculineTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

		// 获取列表数据
		List<MasculineTotal> masculineTotalList = masculineTotalService.findPage(columnFieldList, map);

		Integer totalCount = masculineTotalList.size();

		// As with the export, an empty result aborts before the report is filled.
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		// 报表模板的物理路径
		String templatePath = fileProperties.getPath() + "/template/statistics/阴阳性统计.jasper";

		// The compiled report template must already exist at this disk location; if it does not,
		// the else branch below reports a missing template.
		File file = new File(templatePath);

		if (file.exists()) {
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			Map<String, Object> paramMap = Maps.newHashMap();
			// These values are report parameters; totalCount is turned into a String before it is
			// stored.
			paramMap.put("title", "阴阳性统计表");
			paramMap.put("totalCount", totalCount + "");

			// The report reads its field values from the properties of each row bean in the list.
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(masculineTotalList);
			JasperPrint jasperPrint;

			try {
				// Fills the template with the parameters and rows; a JRException from the fill is
				// reported as a ControllerException.
				jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
			} catch (JRException e) {
				throw new ControllerException("生成文件失败");
			}

			jasperPrints.add(jasperPrint);

			// The service writes the filled report to a PDF and returns a name that is appended
			// under the configured pdf folder.
			String pdfPath = baseService.printReportToPDFList(jasperPrints);

			String filePath = fileProperties.getPath() + "/pdf/" + pdfPath;

			// Print settings returned to the client: requestType 0, an empty printer name and one
			// copy.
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
