/*
 * Serves the requesting-doctor work-load statistics screen: it loads filter dropdowns, returns one
 * page of statistics rows, and exports the same query to an Excel file or a PDF. Each query
 * endpoint builds one HashMap. It first holds the filter criteria from BaseService.setMap, the
 * parsed requesting doctors, and the session user's hospital and department IDs. That map goes to
 * ReqDoctorWorkLoadService.findPage, then gains the results and is returned to the client.
 * Templates and outputs are resolved under FileProperties.getPath, and every export checks its
 * template before querying.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;

import com.elrenia.bean.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoad;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoadService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.ListToExcel;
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

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 申请医生工作量统计控制器
 *
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/reqDoctorWorkLoad")
@Api(tags = "统计分析-工作量统计-申请医生工作量统计")
public class ReqDoctorWorkLoadController {
	@Autowired
	private ReqDoctorWorkLoadService reqDoctorWorkLoadService;
	@Autowired
	private BaseService baseService;
	/**
	 * Its path is the root under which the Excel and Jasper templates are read and the download
	 * and pdf outputs are written.
	 */
	@Autowired
	private FileProperties fileProperties;
	
	/**
	 * 【Api】加载准备页面
	 */
	@GetMapping(value="/loadReady")
	public Map<String, Object> loadReady() {
		// The dropdowns are scoped differently: time types come from the system dictionary,
		// examine types from the user's hospital and department, and requesting doctors from the
		// hospital alone.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();					// 医院ID 
		Long departmentID = sessionUser.getDepartmentID();				// 部门ID
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		List<SysDepDataDic> reqDoctorList =	baseService.findSessionSysDepDataDicList(hospitalID, "ReqDoctor");
		map.put("timeTypeList", timeTypeList);
		map.put("examineTypeList", examineTypeList);
		map.put("reqDoctorList", reqDoctorList);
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
		// examineType is optional and is passed through as given, null included, to narrow the
		// item list to that type.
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
			@RequestParam(required=false)String reqDoctor,
			@RequestParam(defaultValue="0")Integer pageStart) {
		Map<String, Object> map = Maps.newHashMap();
		// pageSize is read here because paging is done in this method, after the service has
		// returned every matching row.
		int pageSize = baseService.getPageSize();
		// setMap writes the filter criteria into the map that is also returned, so the response
		// echoes the filters beside the results.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
		// A comma list such as "12, 15" loses its spaces and becomes the array {"12","15"}. An
		// absent or empty value still stores the key, with null.
		if(reqDoctor != null && !"".equals(reqDoctor)) {
			map.put("reqDoctor", reqDoctor.replace(" ", "").split(","));
		}else {
			map.put("reqDoctor", null);
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();					// 医院ID 
		Long departmentID = sessionUser.getDepartmentID();				// 部门ID
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// The service returns the full result, so totalCount is the size of all matching rows, not
		// of the page sent back.
		List<ReqDoctorWorkLoad> reqDoctorWorkLoadList = reqDoctorWorkLoadService.findPage(map);
		Integer totalCount = reqDoctorWorkLoadList.size();
		// 分页
		if(totalCount != pageSize && pageSize <= totalCount) {
			reqDoctorWorkLoadList = reqDoctorWorkLoadList.subList(pageStart * pageSize, pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize);
		}else {
			// With at most one page of rows, the whole list is returned whatever pageStart is.
			reqDoctorWorkLoadList = reqDoctorWorkLoadList.subList(0, totalCount);
		}
		map.put("reqDoctorWorkLoadList", reqDoctorWorkLoadList);
		map.put("totalCount", totalCount);
		return map;
	}
	
	/**
	 * 【Api】导出本页Excel页面
	 */
	@GetMapping(value="/reqDoctorWorkLoadExcel")
	public Map<String, Object> reqDoctorWorkLoadExcel(
			@RequestParam(required=false)Integer timeType,
			@RequestParam(required=false)String startDate,
			@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,
			@RequestParam(required=false)String endTime,
			@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,
			@RequestParam(required=false)String examineItem,
			@RequestParam(required=false)String reqDoctor) {
		Map<String, Object> map = Maps.newHashMap();
		// No page offset is supplied and the list is never sliced, so the Excel holds every
		// matching row.
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
		if(reqDoctor != null && !"".equals(reqDoctor)) {
			map.put("reqDoctor", reqDoctor.replace(" ", "").split(","));
		}else {
			map.put("reqDoctor", null);
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();					// 医院ID 
		Long departmentID = sessionUser.getDepartmentID();				// 部门ID
		String departmentName = sessionUser.getDepartmentName();		// 部门名称
		
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// The template is checked before the query runs, so a missing template fails fast without
		// touching the data.
		File file = new File(fileProperties.getPath() + "/template/examinePartClassify/excel/ReqDoctorWorkLoad.xls");
		if (!file.exists()) {
			throw new ControllerException("模板不存在！请联系管理员导入模板！");
		}
		List<ReqDoctorWorkLoad> reqDoctorWorkLoadList = reqDoctorWorkLoadService.findPage(map);

		try {
			// The template is filled from the same map that holds the criteria. It reads the rows
			// under "ls", plus "title" and "totalCount" as strings.
			TemplateExportParams params = new TemplateExportParams(fileProperties.getPath() + "/template/examinePartClassify/excel/ReqDoctorWorkLoad.xls", new Integer[0]);
			map.put("ls", reqDoctorWorkLoadList);
			map.put("title", departmentName + startDate + "~" + endDate + "申请医生工作量统计表");
			map.put("totalCount", reqDoctorWorkLoadList == null ? "0" : reqDoctorWorkLoadList.size()+"");
			Workbook workbook = ExcelExportUtil.exportExcel(params, map);

			String path = fileProperties.getPath() + "/download/examinePartClassify";
			File filePath = new File(path);
			// The download folder is created on first use, and mkdirs also creates any missing
			// parent folders.
			if (!filePath.exists() && !filePath.isDirectory()) {
				baseService.SystemOutPrintln(filePath + "目录不存在需要创建");
				filePath.mkdirs();
			}
			// Only a "hospitalID-departmentID-" prefix is built here. Excel2003Operate writes the
			// workbook under path and returns the final file name, which is what gets reported.
			String filename = sessionUser.getHospitalID() + "-" + sessionUser.getDepartmentID() + "-";
			// Backslashes are turned into forward slashes, and a trailing slash is added, so that
			// path + filename forms one usable path.
			path = path.replace("\\", "/") + "/";
			filename = ListToExcel.Excel2003Operate(path, filename, workbook);		
			map.put("filename", filename);
			String filenameTemp = path + filename;
			map.put("filePath", filenameTemp);
			// An empty printer name and a single copy are returned as fixed values beside the file
			// location.
			map.put("printerName", "");
			map.put("printCount",1);
		} catch (Exception e) {
			// Any failure while filling or writing the workbook reaches the client as this one
			// generic message.
			throw new ControllerException("生成Excel异常");
		}
		return map;
	}
	
	/**
	 * 【Api】导出本页PDF页面
	 */
	@GetMapping(value="/reqDoctorWorkLoadPDF")
	public Map<String, Object> reqDoctorWorkLoadPDF(
			@RequestParam(required=false)Integer timeType,
			@RequestParam(required=false)String startDate,
			@RequestParam(required=false)String endDate,
			@RequestParam(required=false)String startTime,
			@RequestParam(required=false)String endTime,
			@RequestParam(required=false)String checkbox,
			@RequestParam(required=false)String examineType,
			@RequestParam(required=false)String examineItem,
			@RequestParam(required=false)String reqDoctor) {
		Map<String, Object> map = Maps.newHashMap();
		baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
		if(reqDoctor != null && !"".equals(reqDoctor)) {
			map.put("reqDoctor", reqDoctor.replace(" ", "").split(","));
		}else {
			map.put("reqDoctor", null);
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();					// 医院ID 
		Long departmentID = sessionUser.getDepartmentID();				// 部门ID
		String departmentName = sessionUser.getDepartmentName();		// 部门名称
		
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// 检查模板
		String templatePath = fileProperties.getPath() + "/template/statistics/申请医生工作量.jasper";
		File file = new File(templatePath);
		if (!file.exists()) {
			throw new ControllerException("模板不存在！请联系管理员导入模板！");
		}
		
		List<ReqDoctorWorkLoad> reqDoctorWorkLoadList = reqDoctorWorkLoadService.findPage(map);
		try {
			// Only one filled report goes into the list. printReportToPDFList turns the list into
			// a PDF and returns a path relative to the pdf folder.
			List<JasperPrint> jasperPrints = Lists.newArrayList();
			// Title and total are passed as report parameters, apart from the row data, because
			// Jasper keeps the two separate.
			Map<String, Object> paramMap = Maps.newHashMap();	// 传递的参数
			paramMap.put("title", departmentName + startDate + "~" + endDate + "申请医生工作量统计表");							// 标题
			paramMap.put("totalCount", reqDoctorWorkLoadList == null ? "0" : reqDoctorWorkLoadList.size()+"");		// 总数
			// JRBeanCollectionDataSource reads each report field from the ReqDoctorWorkLoad bean
			// property of the same name, so the template's field names must match those
			// properties.
			JRBeanCollectionDataSource dataSource= new JRBeanCollectionDataSource(reqDoctorWorkLoadList);
			JasperPrint jasperPrint;
			try {
				jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
			} catch (JRException e) {
				throw new ControllerException("生成文件失败");
			}
			jasperPrints.add(jasperPrint);
			
			// 生成PDF
			String PDFPath = baseService.printReportToPDFList(jasperPrints);
			String filePath = fileProperties.getPath()+ "/pdf/" + PDFPath;
			// requestType 0 is returned with the absolute PDF path and the same fixed print
			// settings used by the Excel export.
			map.put("requestType", 0);
			map.put("filePath", filePath);
			map.put("printerName", "");
			map.put("printCount",1);
		} catch (Exception e) {
			throw new ControllerException("生成PDF异常");
		}
		return map;
	}
	
}
