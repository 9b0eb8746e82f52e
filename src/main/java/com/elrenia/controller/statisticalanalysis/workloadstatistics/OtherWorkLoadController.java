/*
 * Serves the other-workload statistics screen: it fills the filter dropdowns from session
 * dictionaries, then runs one query pipeline for the table, a drill-down detail, an Excel export
 * and a PDF preview. Each query endpoint first has BaseService.setMap copy the request filters
 * into a fresh map. It then loads the dimension, item and total settings stored under ID 6 and
 * turns them into dynamic column definitions. Both the filters and the columns go to
 * OtherWorkLoadService. The columns must be built before the query, because the query, the table
 * header and the export layout all take them as input. The controller holds only its injected
 * services.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.OtherWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.OtherWorkLoadService;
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

/** 其他工作量控制器 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/otherWorkLoad")
@Api(tags = "统计分析-工作量统计-其他工作量")
public class OtherWorkLoadController {

	/**
	 * Supplies the dimension, item and total settings that every query endpoint reads under ID 6.
	 */
	@Autowired
	private StatParameterService statParameterService;

	/**
	 * Builds the dynamic columns, runs the summary and detail queries, and maps columns to export
	 * properties.
	 */
	@Autowired
	private OtherWorkLoadService otherWorkLoadService;

	/**
	 * Provides the session user, dictionary lookups, the filter map, the page size and the Excel
	 * and PDF writers.
	 */
	@Autowired
	private BaseService baseService;

	/**
	 * Its path is the base for the report template, the PDF location and the Excel download URL.
	 */
	@Autowired
	private FileProperties fileProperties;

	/** 页面加载准备 */
	@GetMapping("/loadReady")
	public Map<String, Object> loadReady() {
		SysUserInfo userInfo = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		
		// The user's department ID is used as the scheme ID. The exam-type and visit-type lists
		// are narrowed by it, while the office, doctor and ward lists are filtered by hospital
		// only.
		Long hospitalID = userInfo.getHospitalID();
		Long schemeID = userInfo.getDepartmentID();
		// The time-type list comes from the system dictionary, so it is the same for every
		// hospital.
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType"); // 时间类型
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, schemeID, "ExamineType");// 检查类别
		List<SysDepDataDic> reqOfficeList = baseService.findSessionSysDepDataDicList(hospitalID, "ReqOffice"); // 申请科室
		List<SysDepDataDic> reqDoctorList = baseService.findSessionSysDepDataDicList(hospitalID, "ReqDoctor"); // 申请医生
		List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, schemeID, "SickType");// 就诊类别
		List<SysDepDataDic> areaList = baseService.findSessionSysDepDataDicList(hospitalID, "BedArea"); // 病区
		
		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);
		map.put("reqOfficeList", reqOfficeList);
		map.put("reqDoctorList", reqDoctorList);
		map.put("stayInsuList", stayInsuList);
		map.put("areaList", areaList);
		return map;
	}
	
	/** 根据检查类型加载检查项目和检查设备 */
	@GetMapping("/loadExamineItem")
	public Map<String, Object> loadExamineItem(@RequestParam(required=false)String examineType) {
		SysUserInfo userInfo = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		
		Long hospitalID = userInfo.getHospitalID();
		Long schemeID = userInfo.getDepartmentID();
		// examineType is optional, and a null value is passed straight to both lookups.
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, schemeID, "ExamineItem",examineType);// 检查项目
		List<SysDepDataDic> examineModalityList = baseService.findSessionSysDepDataDicList(hospitalID, schemeID, "ExamineModality",examineType);// 检查设备
		
		map.put("examineItemList", examineItemList);
		map.put("examineModalityList", examineModalityList);
		return map;
	}

	/** 查询 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam(required=false)Integer timeType,@RequestParam(required=false)String startDate,@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,@RequestParam(required=false)String endTime,@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,@RequestParam(required=false)String examineItem,@RequestParam(defaultValue="0")Integer pageStart){
		Map<String, Object> map = Maps.newHashMap();
		// The page size is used only for the in-memory slicing below, since the service returns
		// every row.
		int pageSize = baseService.getPageSize();
		//公共
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		//列表数据
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(6L);//统计维度
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(6L);//统计项
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(6L);//统计合计
		//动态字段
		List<ColumnField> columnFieldList = otherWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		// The service returns the full result set, and paging is applied afterwards.
		List<OtherWorkLoad> otherWorkLoadList = otherWorkLoadService.findPage(columnFieldList,map); //结果集
		Integer totalCount = otherWorkLoadList.size();
		// The condition amounts to totalCount > pageSize, and the end index is capped at
		// totalCount. For example, pageSize 20, 45 rows and pageStart 2 give subList(40, 45). A
		// pageStart past the last page makes the start index exceed totalCount, and subList throws
		// IndexOutOfBoundsException.
		if(totalCount != pageSize && pageSize <= totalCount) {
			otherWorkLoadList = otherWorkLoadList.subList(pageStart * pageSize, pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize);
		}else {
			// When every row fits on one page, pageStart is ignored and the whole list is
			// returned, including when it is empty.
			otherWorkLoadList = otherWorkLoadList.subList(0, totalCount);
		}
		
		map.put("columnFieldList",columnFieldList); //列表表头
		map.put("otherWorkLoadList", otherWorkLoadList); 
		// This is the row count before slicing, so the client can work out the number of pages.
		map.put("totalCount", totalCount);
		return map;
	}
	
	/** 子表 */
	@GetMapping("/showDetail")
	public Map<String, Object> showDetail(@RequestParam(required=false)Integer timeType,@RequestParam(required=false)String startDate,@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,@RequestParam(required=false)String endTime,@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,@RequestParam(required=false)String examineItem,@RequestParam(required=false)String columnField,
			@RequestParam(required=false)String assembleString,@RequestParam(required=false)Integer pageStart){
		
		Map<String, Object> map = Maps.newHashMap();
		//公共
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		// assembleString and columnField are added after setMap, so findDetail receives them in
		// the same map as the filters.
		map.put("assembleString", assembleString);
		map.put("columnField", columnField); 
		//列表数据
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(6L);//统计维度
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(6L);//统计项
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(6L);//统计合计
		//动态字段
		List<ColumnField> columnFieldList = otherWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		List<ViewStatistic> viewStatisticList = otherWorkLoadService.findDetail(columnFieldList,map); //结果集
		// The detail rows are not sliced here, and pageStart reaches the service only through
		// setMap.
		Integer totalCount = viewStatisticList.size();
		
		map.put("columnFieldList",columnFieldList); //列表表头
		map.put("viewStatisticList", viewStatisticList); 
		map.put("totalCount", totalCount);
		return map;
	}
	
	/** 导出Excel */
	@GetMapping("/otherWorkLoadExcel")
	public Map<String, Object> otherWorkLoadExcel(@RequestParam(required=false)Integer timeType,@RequestParam(required=false)String startDate,@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,@RequestParam(required=false)String endTime,@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,@RequestParam(required=false)String examineItem,@RequestParam(required=false)Integer pageStart){
		Map<String, Object> map = Maps.newHashMap();
		//公共
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		//列表数据
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(6L);//统计维度
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(6L);//统计项
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(6L);//统计合计
		//动态字段
		List<ColumnField> columnFieldList = otherWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		List<OtherWorkLoad> otherWorkLoadList = otherWorkLoadService.findPage(columnFieldList,map); //结果集
		Integer totalCount = otherWorkLoadList.size();
		// An empty result stops the export with a "no data" ControllerException before any file is
		// written.
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		// The export columns come from the same column list as the screen, so the sheet matches
		// the table header.
		SunrayProperty[] columns = otherWorkLoadService.findExportColumns(columnFieldList);
		List<String> fileList = baseService.exportExcelData("其他工作量统计", "其他工作量统计", "其他工作量统计", columns, otherWorkLoadList);
		String filePath = "";
        String fileName = "";
        String mainPath = "";
        // A non-empty result is read as file path, file name and main path at indexes 0, 1 and 2.
        // An empty list leaves all three as empty strings.
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }
        
        map.put("columnFieldList",columnFieldList); //列表表头
		map.put("otherWorkLoadList", otherWorkLoadList); 
		map.put("totalCount", totalCount);
		map.put("filePath", filePath);
		map.put("fileName", fileName);
		map.put("mainPath", mainPath);
		// The download URL joins the configured base path, the statistics download folder and the
		// generated file name.
		map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
		return map;
	}

	/** 通过PDF打印报表预览 */
	@GetMapping("/otherWorkLoadPDF")
	public Map<String, Object> otherWorkLoadPDF(@RequestParam(required=false)Integer timeType,@RequestParam(required=false)String startDate,@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,@RequestParam(required=false)String endTime,@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,@RequestParam(required=false)String examineItem){
		Map<String, Object> map = Maps.newHashMap();
		//公共
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
		//列表数据
		List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(6L);//统计维度
		List<StatItem> statItemList = statParameterService.findStatItemListByStateID(6L);//统计项
		List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(6L);//统计合计
		//动态字段
		List<ColumnField> columnFieldList = otherWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
		List<OtherWorkLoad> otherWorkLoadList = otherWorkLoadService.findPage(columnFieldList,map); //结果集
		Integer totalCount = otherWorkLoadList.size();
		if (totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
	    // The compiled Jasper template is looked up by a fixed file name under the configured base
	    // path.
	    String templatePath = fileProperties.getPath() + "/template/statistics/其他工作量统计.jasper";
	    File file = new File(templatePath);
	    if (file.exists()) {
	      List<JasperPrint> jasperPrints = Lists.newArrayList();
	      Map<String, Object> paramMap = Maps.newHashMap();
	      paramMap.put("title", "其他工作量统计表");
	      // totalCount is passed as a string, and title is passed as a report parameter. The bean
	      // list supplies the detail rows.
	      paramMap.put("totalCount", totalCount + ""); // 合计数

	      // 将数据传入报表
	      JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(otherWorkLoadList);
	      JasperPrint jasperPrint;
	      try {
	        jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
	      } catch (JRException e) {
	        // A JRException becomes a ControllerException that carries only a generic "file
	        // generation failed" message.
	        throw new ControllerException("生成文件失败");
	      }
	      jasperPrints.add(jasperPrint);
	      // 生成指定的PDFPath
	      String PDFPath = baseService.printReportToPDFList(jasperPrints);
	      // printReportToPDFList returns a name relative to the pdf folder, and it is joined to
	      // the base path here.
	      String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
	      // Fixed print settings go back to the client: request type 0, no printer name and one
	      // copy.
	      map.put("requestType", 0); // 请求类型
	      map.put("filePath", filePath);
	      map.put("printerName", "");
	      map.put("printCount", 1);
	      return map;
	    } else {
	      // A missing template raises a ControllerException after the query has already run.
	      throw new ControllerException("对应数据模版不存在!");
	    }
	}
	
}
