/*
 * Serves the cost-summary statistics screen: dropdown data scoped to the session user's hospital
 * and department, a paged result table, a detail list, an Excel export and a PDF for printing. The
 * four data endpoints share one pipeline. baseService.setMap packs the filter parameters into a
 * map. The dimension, item and total settings stored under statistic ID 8 are turned into column
 * definitions by costSummaryService. The columns and the map then drive the query. findPage pages
 * the full result list in memory, while the export and PDF endpoints use every row and refuse an
 * empty result with a ControllerException.
 */
package com.elrenia.controller.statisticalanalysis.coststatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.CostSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.coststatistics.CostSummaryService;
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
 * 
 * 功能说明：费用汇总
 */
@RestController
@RequestMapping(value="/statisticalanalysis/coststatistics/costSummary")
@Api(tags="统计分析-费用统计-费用汇总")
public class CostSummaryController {

	/**
	 * Builds the column definitions and runs the summary, detail and export-column queries.
	 */
	@Autowired
	private CostSummaryService costSummaryService;
	/**
	 * Supplies the dimension, item and total settings that define the report's columns.
	 */
	@Autowired
	private StatParameterService statParameterService;
	
	/**
	 * Provides the session user, dictionaries, page size, filter map and the Excel/PDF file
	 * output.
	 */
	@Autowired
	private BaseService baseService;
	
	/**
	 * Base path that prefixes the template, download and PDF locations.
	 */
	@Autowired
	private FileProperties fileProperties;
	
	/**
	 * 功能说明：加载页面所需下拉框信息
	 */
	@GetMapping(value="/loadReady")
	public Map<String,Object> loadReady(){
		SysUserInfo sessionUser = baseService.getSessionUser();//登录用户
		Map<String, Object> map = Maps.newHashMap();
		
		// The hospital and department scope the examine-type dictionary; the time-type list is
		// read without them.
		Long hospitalID = sessionUser.getHospitalID();//单位
		Long departmentID = sessionUser.getDepartmentID();//科室
		
		//时间类型（初始化）
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		//检查类型（初始化）
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		//封装数据至map
		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);
		return map;
	}
	
	/**
	 * 功能说明：查询检查项目
	 */
	@GetMapping(value="/loadExamineItem")
	public Map<String,Object> loadExamineItem(@RequestParam(required=false) String examineType){
		// Examine items are narrowed by the chosen examineType on top of the user's hospital and
		// department; examineType may be absent.
		SysUserInfo sessionUser = baseService.getSessionUser();//登录用户
		Map<String, Object> map = Maps.newHashMap();
		
		Long hospitalID = sessionUser.getHospitalID();//单位
		Long departmentID = sessionUser.getDepartmentID();//科室
		
		//检查项目
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem",examineType);
		//封装至map
		map.put("examineItemList", examineItemList);
		return map;
	}
	
	/**
	 * 功能说明：分页查询
	 */
	@GetMapping(value="/findPage")
	public Map<String,Object> findPage(
			@RequestParam(required=false) Integer timeType,
			@RequestParam(required=false) String startDate,
			@RequestParam(required=false) String endDate,
			@RequestParam(required=false) String startTime,
			@RequestParam(required=false) String endTime,
			@RequestParam(required=false) String checkbox,
			@RequestParam(required=false) String examineType,
			@RequestParam(required=false) String examineItem,
			@RequestParam(required=false) Integer pageStart
			){
		Map<String, Object> map = Maps.newHashMap();
		
		// setMap receives pageStart before the null default below, so the map carries the raw
		// value.
		baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);//设置参数map
		
		// The page size comes from baseService rather than from the request.
		int pageSize = baseService.getPageSize();
		// A missing pageStart means the first page, index 0.
		if(pageStart==null){
			pageStart = 0;
		}
		//查询生成ColumnField
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(8L);
		// Every endpoint here reads statistic ID 8, so all of them build the same columns.
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(8L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(8L);
		//生成列名
		List<ColumnField> columnFieldList = costSummaryService.findColumnFieldList(statDimensionList,statItemList, statTotalList);
		//查询数据
		List<CostSummary> costSummarieList = costSummaryService.findPage(columnFieldList,map);
		// The service returns every matching row; totalCount is that full count and is sent to the
		// pager unchanged.
		Integer totalCount = costSummarieList.size();
		
		// Slicing happens only when there are more rows than one page. Example: pageSize 10, 25
		// rows and pageStart 2 give subList(20, 25), the last 5 rows. With 10 rows or fewer, the
		// else branch returns them all.
		if(totalCount!=pageSize && pageSize<=totalCount){	
			costSummarieList = costSummarieList.subList(pageStart*pageSize, (pageStart*pageSize+pageSize)>totalCount?totalCount:pageStart*pageSize+pageSize);
		}else{
			// A view over the whole list, used when the rows fit in one page.
			costSummarieList = costSummarieList.subList(0, totalCount);
		}
		
		map.put("columnFieldList", columnFieldList);
		map.put("costSummarieList", costSummarieList);
		map.put("totalCount", totalCount);
		return map;
	}
	
	/**
	 * 功能说明：显示报告详情
	 */
	@GetMapping(value="/showDetail")
	public Map<String,Object> showDetail(
			@RequestParam(required=false) Integer timeType,
			@RequestParam(required=false) String startDate,
			@RequestParam(required=false) String endDate,
			@RequestParam(required=false) String startTime,
			@RequestParam(required=false) String endTime,
			@RequestParam(required=false) String checkbox,
			@RequestParam(required=false) String examineType,
			@RequestParam(required=false) String examineItem,
			
			@RequestParam(required=false) String columnField,
			@RequestParam(required=false) String assembleString,
			@RequestParam(required=false) Integer pageStart
			){
		Map<String, Object> map = Maps.newHashMap();
		
		baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);//设置参数map
		// The clicked column and its assembled key string ride in the same map as the filters, so
		// findDetail sees both.
		map.put("columnField", columnField);
		map.put("assembleString", assembleString);
		//查询生成ColumnField
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(8L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(8L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(8L);
		// Detail rows are resolved against the same column definitions that produced the summary
		// table.
		List<ColumnField> columnFieldList = costSummaryService.findColumnFieldList(statDimensionList,statItemList, statTotalList);
		
		List<ViewStatistic> viewStatisticList = costSummaryService.findDetail(columnFieldList,map);
		// No paging here: all detail rows are returned and counted.
		Integer totalCount = viewStatisticList.size();
		
		map.put("columnFieldList", columnFieldList);
		map.put("viewStatisticList", viewStatisticList);
		map.put("totalCount", totalCount);
		return map;
	}
	
	/**
	 * 功能说明：费用汇总分析报表导出
	 */
	@GetMapping(value="/costSummaryExcel")
	public Map<String,Object> costSummaryExcel(
			@RequestParam(required=false) Integer timeType,
			@RequestParam(required=false) String startDate,
			@RequestParam(required=false) String endDate,
			@RequestParam(required=false) String startTime,
			@RequestParam(required=false) String endTime,
			@RequestParam(required=false) String checkbox,
			@RequestParam(required=false) String examineType,
			@RequestParam(required=false) String examineItem,
			@RequestParam(required=false) Integer pageStart
			){
		// Same filters and columns as findPage, but the full list is exported instead of one page.
		Map<String, Object> map = Maps.newHashMap();
		
		baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);//设置参数map
		//查询生成ColumnField
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(8L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(8L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(8L);
		List<ColumnField> columnFieldList = costSummaryService.findColumnFieldList(statDimensionList,statItemList, statTotalList);
		
		//查询数据
		List<CostSummary> costSummarieList = costSummaryService.findPage(columnFieldList,map);
		Integer totalCount = costSummarieList.size();
		// An empty result stops the export before any file is written.
		if(totalCount<=0){
			throw new ControllerException("暂无数据!");
		}
		//生成列字段
		SunrayProperty[] columns=costSummaryService.findExportColumns(columnFieldList);
		//生成工作表
		List<String> fileList =  baseService.exportExcelData("费用汇总", "费用汇总", "费用汇总", columns, costSummarieList);
		String filePath = "";
		String fileName = "";
		String mainPath = "";
		// If no file was produced, the three paths stay empty strings.
		if(fileList.size()>0){
			filePath = fileList.get(0);//http://路径
			fileName = fileList.get(1);//文件名
			mainPath = fileList.get(2);//server路径
		}
		//封装至map
		map.put("columnFieldList", columnFieldList);
		map.put("costSummarieList", costSummarieList);
		map.put("totalCount", totalCount);
		map.put("filePath", filePath);
		map.put("fileName", fileName);
		map.put("mainPath", mainPath);
		// httpPath is rebuilt from the configured base path and the file name, so an empty
		// fileName leaves it ending at the directory.
		map.put("httpPath", (fileProperties.getPath()+"/download/statistics/"+fileName));//http路径:http://服务IP：服务端口/download/statistics/文件名
		//返回
		return map;
	}
	
	/**
	 * 功能说明：费用汇总分析报表打印
	 */
	@GetMapping(value="/costSummaryPDF")
	public Map<String,Object> costSummaryPDF(
			Integer timeType,
			String startDate,
			String endDate,
			String startTime,
			String endTime,
			String checkbox,
			String examineType,
			String examineItem
			){
		// These parameters carry no @RequestParam, yet as simple types they still bind by name
		// from the query string and stay optional.
		Map<String, Object> map = Maps.newHashMap();
		
		// pageStart is null because the PDF covers every row.
		baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,null,map);//设置参数map
		//查询生成ColumnField
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(8L);
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(8L);
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(8L);
		List<ColumnField> columnFieldList = costSummaryService.findColumnFieldList(statDimensionList,statItemList, statTotalList);
		
		//查询数据
		List<CostSummary> costSummarieList = costSummaryService.findPage(columnFieldList,map);
		Integer totalCount = costSummarieList.size();
		// Like the export, an empty result is rejected before the template is touched.
		if(totalCount<=0){
			throw new ControllerException("暂无数据!");
		}
		
		//获取对应模板路径
		String templatePath = fileProperties.getPath()+"/template/statistics/费用汇总.jasper";
		File file =new File(templatePath);
		if(!file.exists()){
			throw new ControllerException("对应数据模版不存在!");
		}
		List<JasperPrint> jasperPrints = Lists.newArrayList();
		//参数
		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("title", "费用汇总表");
		// totalCount is passed as a String report parameter.
		paramMap.put("totalCount", totalCount+"");
		//数据源
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(costSummarieList);
		//填充报表
		JasperPrint jasperPrint;
		try {
			// The template is filled with the title and row count as parameters and the summary
			// rows as the bean data source.
			jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
		} catch (JRException e) {
			// A fill failure is reported to the client as a ControllerException.
			throw new ControllerException("生成文件失败");
		}
		// The list holds this single report, which printReportToPDFList merges into one PDF.
		jasperPrints.add(jasperPrint);
		//生成pdf文件
		String PDFPath = baseService.printReportToPDFList(jasperPrints);
		
		// The file name from the PDF step is placed under the /pdf/ folder of the base path.
		String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
		
		//封装至map
		map.put("requestType", 0);
		map.put("filePath", filePath);
		map.put("printerName", "");
		map.put("printCount", 1);
		return map;
	}
	
}
