/*
 * Serves the machine-room item work-load statistics screen: filter dropdowns, a paged table, a
 * detail drill-down, an Excel export and a PDF print. Each query endpoint first fills a HashMap
 * with criteria through BaseService.setMap. It then asks
 * RoomItemWorkLoadService.findColumnFieldList for the dynamic columns and passes that list,
 * together with the map, into the row, detail or export queries. The map is returned with the
 * column list and the results added, so the client gets the criteria, the headers and the data in
 * one response. File paths hang off FileProperties.getPath.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.RoomItemWorkLoad;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.RoomItemWorkLoadService;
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
 * 机房项目工作量控制器
 *
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/roomItemWorkLoad")
@Api(tags = "统计分析-工作量统计-机房项目工作量")
public class RoomItemWorkLoadController {
	@Autowired
	private RoomItemWorkLoadService roomItemWorkLoadService;
	@Autowired
	private BaseService baseService;
	/**
	 * Its path prefixes the Jasper template location, the download link for Excel files and the
	 * returned PDF path.
	 */
	@Autowired
	private FileProperties fileProperties;
	
	/**
	 * 【Api】加载准备页面
	 */
	@GetMapping(value="/loadReady")
	public Map<String, Object> loadReady() {
		// Unlike the requesting-doctor screen, no doctor list is loaded here; only time types and
		// department-scoped examine types are returned.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();					// 医院ID 
		Long departmentID = sessionUser.getDepartmentID();				// 部门ID
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);
		return map;
	}
	
	/**
	 * 【Api】加载项目下拉列表
	 */
	@GetMapping(value="/loadExamineItem")
	public Map<String, Object> loadExamineItem(
			@RequestParam(required=false)String examineType) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();					// 医院ID 
		Long departmentID = sessionUser.getDepartmentID();				// 部门ID
		// The item list is narrowed by examineType, which is optional and passed on as given.
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
		map.put("examineItemList", examineItemList);
		return map;
	}
	
	/**
	 * 【Api】加载数据页面
	 */
	@GetMapping(value="/findPage")
	public Map<String, Object> findPage(
			@RequestParam(required=false)Integer timeType,
			@RequestParam(required=false)String startDate,
			@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,
			@RequestParam(required=false)String endTime,
			@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,
			@RequestParam(required=false)String examineItem,
			@RequestParam(required=false)Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		// pageStart has no default here and can arrive as null; setMap receives it unchanged.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		
		// The column list is computed first and passed to findPage, so the returned rows and the
		// returned headers come from the same column set.
		List<ColumnField> columnFieldList = roomItemWorkLoadService.findColumnFieldList(map);
		List<RoomItemWorkLoad> roomItemWorkLoadList = roomItemWorkLoadService.findPage(columnFieldList, map);
		Integer totalCount = roomItemWorkLoadList.size();
		// 分页
		if(totalCount != pageSize && pageSize <= totalCount) {
			// fromIndex is clamped to totalCount, and a null pageStart means the first page. For
			// example, pageSize 20, 45 rows and pageStart 3 give min(60, 45) = 45, so subList(45,
			// 45) returns an empty page.
			int fromIndex = pageStart == null ? 0 : Math.min(pageStart * pageSize, totalCount);
			roomItemWorkLoadList = roomItemWorkLoadList.subList(fromIndex, fromIndex + pageSize > totalCount ? totalCount : fromIndex + pageSize);
		}else {
			roomItemWorkLoadList = roomItemWorkLoadList.subList(0, totalCount);
		}
		map.put("columnFieldList", columnFieldList);
		map.put("roomItemWorkLoadList", roomItemWorkLoadList);
		map.put("totalCount", totalCount);
		return map;
	}
	
	/**
	 * 【Api】显示详情页面
	 */
	@GetMapping(value="/showDetail")
	public Map<String, Object> showDetail(
			@RequestParam(required=false)Integer timeType,
			@RequestParam(required=false)String startDate,
			@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,
			@RequestParam(required=false)String endTime,
			@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,
			@RequestParam(required=false)String examineItem,
			@RequestParam(required=false)String columnField,
			@RequestParam(required=false)String assembleString,
			@RequestParam(required=false)Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		// columnField and assembleString are added to the criteria for findDetail alongside the
		// normal filters.
		map.put("columnField", columnField);
		map.put("assembleString", assembleString);
		List<ColumnField> columnFieldList = roomItemWorkLoadService.findColumnFieldList(map);
		List<ViewStatistic> viewStatisticList = roomItemWorkLoadService.findDetail(columnFieldList, map);
		// The detail list is returned whole, with no slicing, and totalCount is simply its size.
		Integer totalCount = viewStatisticList.size();
		map.put("columnFieldList", columnFieldList);
		map.put("viewStatisticList", viewStatisticList);
		map.put("totalCount", totalCount);
		return map;
	}
	
	/**
	 * 【Api】导出Excel页面
	 */
	@GetMapping(value="/roomItemWorkLoadExcel")
	public Map<String, Object> roomItemWorkLoadExcel(
			@RequestParam(required=false)Integer timeType,
			@RequestParam(required=false)String startDate,
			@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,
			@RequestParam(required=false)String endTime,
			@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,
			@RequestParam(required=false)String examineItem,
			@RequestParam(required=false)Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		// pageStart is forwarded to setMap, but the rows below are never sliced, so the export
		// covers the full findPage result.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		List<ColumnField> columnFieldList = roomItemWorkLoadService.findColumnFieldList(map);
		List<RoomItemWorkLoad> roomItemWorkLoadList = roomItemWorkLoadService.findPage(columnFieldList, map);
		Integer totalCount = roomItemWorkLoadList.size();
		// An empty result stops the export with a "no data" message before any file is written.
		if(totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		// The export columns are derived from the same column list, so the sheet columns follow
		// the dynamic room columns.
		SunrayProperty[] columns = roomItemWorkLoadService.findExportColumns(columnFieldList, map);
		// The same label is passed for all three naming arguments. The returned list is read by
		// position: file path, file name, then main path.
		List<String> fileList = baseService.exportExcelData("机房项目工作量","机房项目工作量","机房项目工作量",columns,roomItemWorkLoadList);
		String filePath = "";
		String fileName = "";
		String mainPath = "";
		// When nothing comes back, the three values stay empty strings, and httpPath then ends at
		// the statistics download folder.
		if(fileList.size() > 0) {
			filePath = fileList.get(0);
			fileName = fileList.get(1);
			mainPath = fileList.get(2);
		}
		map.put("columnFieldList", columnFieldList);
		map.put("roomItemWorkLoadList", roomItemWorkLoadList);
		map.put("totalCount", totalCount);
		map.put("filePath", filePath);
		map.put("fileName", fileName);
		map.put("mainPath", mainPath);
		// httpPath combines the configured root with the download/statistics folder and the
		// returned file name.
		map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
		return map;
	}
	
	/**
	 * 【Api】打印PDF页面
	 */
	@GetMapping(value="/roomItemWorkLoadPDF")
	public Map<String, Object> roomItemWorkLoadPDF(
			@RequestParam(required=false)Integer timeType,
			@RequestParam(required=false)String startDate,
			@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,
			@RequestParam(required=false)String endTime,
			@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,
			@RequestParam(required=false)String examineItem) {
		Map<String, Object> map = Maps.newHashMap();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
		List<ColumnField> columnFieldList = roomItemWorkLoadService.findColumnFieldList(map);
		// Every examine room is loaded separately from the row query, so the report can label each
		// room column.
		List<RoomItemWorkLoad> examineRoomAllList = roomItemWorkLoadService.getViewStatisticExamineRoomList(map);
		List<RoomItemWorkLoad> roomItemWorkLoadList = roomItemWorkLoadService.findPage(columnFieldList, map);
		// The row count is checked before the template, so an empty result is reported as "no
		// data" even when the template is also missing.
		Integer totalCount = roomItemWorkLoadList.size();
		if(totalCount <= 0) {
			throw new ControllerException("暂无数据!");
		}
		String templatePath = fileProperties.getPath() + "/template/statistics/机房项目工作量.jasper";
		File file = new File(templatePath);
		if (file.exists()) {
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			Map<String, Object> paramMap = Maps.newHashMap();			// 数据参数
			paramMap.put("title", "机房项目工作量表");					// 标题
			paramMap.put("totalCount", totalCount+"");					// 总数
			for (int i = 0; i < examineRoomAllList.size(); i++) {
				RoomItemWorkLoad roomItemWorkLoad = examineRoomAllList.get(i);
				// Room names become numbered report parameters. Three rooms give examineRoom0,
				// examineRoom1 and examineRoom2, in list order, for the template's column headers.
				paramMap.put("examineRoom" + i, roomItemWorkLoad.getExamineRoomName());
			}
			// Each RoomItemWorkLoad is read as a bean, and the template's fields bind to its
			// properties by name.
			JRBeanCollectionDataSource dataSource= new JRBeanCollectionDataSource(roomItemWorkLoadList);
			JasperPrint jasperPrint;

			try {
				jasperPrint = JasperFillManager.fillReport(templatePath, paramMap,dataSource);
			} catch (JRException e) {
				throw new ControllerException("生成文件失败");
			}
			jasperPrints.add(jasperPrint);

			// 生成PDF
			String PDFPath = baseService.printReportToPDFList(jasperPrints);
			String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
			map.put("requestType", 0);
			map.put("filePath", filePath);
			map.put("printerName", "");
			map.put("printCount",1);
			return map;
		} else {
			// A missing template is reported only after the queries above have already run.
			throw new ControllerException("对应数据模版不存在!");
		}
	}
}
