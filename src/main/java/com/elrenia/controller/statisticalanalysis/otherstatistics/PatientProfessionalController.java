/*
 * Serves the patient-profession statistics screen: two endpoints fill the filter dropdowns from
 * the session user's hospital and department, and four endpoints run the statistic and return it
 * as a table page, a drill-down detail, an Excel export or a PDF. Each query endpoint follows the
 * same path: baseService.setMap turns the request filters into a fresh parameter map, the
 * dimension, item and total configuration for stat ID 14 is turned into column fields, and
 * patientProfessionalService queries with both. No state is kept between requests beyond the
 * injected services, so the endpoints can be called in any order.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PatientProfessional;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.PatientProfessionalService;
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
 * ClassName: PatientProfessionalController
 * @Description: 患者职业控制器类
 */
@RestController
@RequestMapping("/statisticalanalysis/otherstatistics/patientProfessional")
@Api(tags = "统计分析-其他统计-患者职业")
public class PatientProfessionalController {

    /**
     * Supplies the dimension, item and total configuration that every query endpoint loads for
     * stat ID 14.
     */
    @Autowired
    private StatParameterService statParameterService;

    /**
     * Builds the column fields from that configuration, runs the summary and detail queries, and
     * maps columns for the Excel export.
     */
    @Autowired
    private PatientProfessionalService patientProfessionalService;

    /**
     * Gives access to the session user, dictionary lists, page size, filter-map building and file
     * export.
     */
    @Autowired
    private BaseService baseService;

    /**
     * Its path is the base for the report template, the download link and the PDF location.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * 
     * <p>Title: loadReady</p> 
     * <p>Description: 统计方式及检查类型下拉框数据加载</p> 
     * @return
     * Map<String,Object>
     */
    @GetMapping(value = "/loadReady")
    public Map<String, Object> loadReady() {
	// Both dictionary lookups below are scoped to this user's hospital and department IDs.
	SysUserInfo sysUser = baseService.getSessionUser();
	Map<String, Object> map = Maps.newHashMap();
	Long hospitalID = sysUser.getHospitalID();
	Long deptID = sysUser.getDepartmentID();

	// The time-type list is a system-wide dictionary and needs no hospital or department, unlike
	// the examine-type list.
	List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
	List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID,deptID, "ExamineType");

	map.put("timeTypeList", timeTypeList);
	map.put("examineTypeList", examineTypeList);
	return map;
    }
    
    /**
     * 
     * <p>Description: 检查项目下拉框数据加载</p>
     * @param examineType
     * @return
     * Map<String,Object>
     */
    @GetMapping(value = "/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
	SysUserInfo sysUser = baseService.getSessionUser();
	Map<String, Object> map = Maps.newHashMap();
	Long hospitalID = sysUser.getHospitalID();
	Long deptID = sysUser.getDepartmentID();

	// examineType is optional, so it may reach the lookup as null; the result feeds the
	// examine-item dropdown once a type is picked.
	List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, deptID, "ExamineItem", examineType);

	map.put("examineItemList", examineItemList);
	return map;
    }

    /**
     * 
     * <p>Title: findPage</p> 
     * <p>Description: 表格数据查询</p>
     * @param timeType
     * @param startDate
     * @param endDate
     * @param startTime
     * @param endTime
     * @param checkbox
     * @param examineType
     * @param examineItem
     * @param pageStart
     * @return
     * Map<String,Object>
     */
    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType,
	@RequestParam(required = false) String startDate,
	@RequestParam(required = false) String endDate, 
	@RequestParam(required = false) String startTime,
	@RequestParam(required = false) String endTime, 
	@RequestParam(required = false) String checkbox,
	@RequestParam(required = false) String examineType,
	@RequestParam(required = false) String examineItem, 
	@RequestParam(defaultValue = "0") Integer pageStart) {

	Map<String, Object> map = Maps.newHashMap();
	// The page size comes from the shared service rather than the request, so the client only
	// chooses which page to show.
	int pageSize = baseService.getPageSize();

	// Fills map in place with the filter values and pageStart; the same map later carries the
	// query parameters into findPage.
	baseService.setMap(timeType,startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);

	List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(14L);   // 统计维度
	List<StatItem> statItemList = statParameterService.findStatItemListByStateID(14L);               // 统计项目字段
	List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(14L);            // 数量统计字段
	// Combining the three configuration lists gives the column set used both for the query and for
	// the table header returned below.
	List<ColumnField> columnFieldList = patientProfessionalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
	
	// Paging is done in this controller by slicing, so the list from the service is taken as the
	// full result.
	List<PatientProfessional> patientProfessionalList = patientProfessionalService.findPage(columnFieldList, map);
	// Taken before slicing, so the client gets the total row count rather than the size of the
	// page.
	Integer totalCount = patientProfessionalList.size();
	
	// When everything fits on one page (pageSize >= totalCount) the whole list is returned and
	// pageStart is ignored.
	if(totalCount == pageSize || pageSize > totalCount) {
	    patientProfessionalList = patientProfessionalList.subList(0, totalCount);
	} else {
	    // The slice runs from pageStart*pageSize and its end is capped at totalCount; for example,
	    // 25 rows, a page size of 10 and pageStart 2 give subList(20, 25).
	    patientProfessionalList = patientProfessionalList.subList(pageStart * pageSize, (pageStart * pageSize + pageSize) > totalCount ? totalCount : (pageStart * pageSize + pageSize));
	}
	
	map.put("columnFieldList", columnFieldList);
	map.put("patientProfessionalList", patientProfessionalList);
	map.put("totalCount", totalCount);
	return map;
    }
    
    /**
     * 
     * <p>Title: showDetail</p> 
     * <p>Description: 查看详情</p> 
     * @param timeType
     * @param startDate
     * @param endDate
     * @param startTime
     * @param endTime
     * @param checkbox
     * @param examineType
     * @param examineItem
     * @param columnField
     * @param assembleString
     * @param pageStart
     * @return
     * Map<String,Object>
     */
    @GetMapping(value = "/showDetail")
    public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType,
	@RequestParam(required = false) String startDate,
	@RequestParam(required = false) String endDate, 
	@RequestParam(required = false) String startTime,
	@RequestParam(required = false) String endTime, 
	@RequestParam(required = false) String checkbox,
	@RequestParam(required = false) String examineType,
	@RequestParam(required = false) String examineItem, 
	@RequestParam(required = false) String columnField,
	@RequestParam(required = false) String assembleString,
	@RequestParam(required = false) Integer pageStart) {

	Map<String, Object> map = Maps.newHashMap();

	// pageStart has no default here, so it may go into the map as null.
	baseService.setMap(timeType,startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
	// columnField and assembleString are added beside the common filters so findDetail can narrow
	// the rows to the clicked cell.
	map.put("columnField", columnField);
	map.put("assembleString", assembleString);

	List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(14L); //统计维度
	List<StatItem> statItemList = statParameterService.findStatItemListByStateID(14L);               //统计项目字段
	List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(14L);            //数量统计字段
	List<ColumnField> columnFieldList = patientProfessionalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
	
	// No slicing follows, so totalCount is the size of the whole detail list.
	List<ViewStatistic> viewStatisticList = patientProfessionalService.findDetail(columnFieldList, map);
	Integer totalCount = viewStatisticList.size();
	
	map.put("columnFieldList", columnFieldList);
	map.put("viewStatisticList", viewStatisticList);
	map.put("totalCount", totalCount);
	return map;
    }
    
    /**
     * 
     * <p>Title: patientProfessionalExcel</p> 
     * <p>Description: 患者职业统计Excel数据打印</p>
     * @param timeType
     * @param startDate
     * @param endDate
     * @param startTime
     * @param endTime
     * @param checkbox
     * @param examineType
     * @param examineItem
     * @param pageStart
     * @return
     * Map<String,Object>
     */
    @GetMapping(value = "/patientProfessionalExcel")
    public Map<String, Object> patientProfessionalExcel(@RequestParam(required = false) Integer timeType,
	@RequestParam(required = false) String startDate,
	@RequestParam(required = false) String endDate, 
	@RequestParam(required = false) String startTime,
	@RequestParam(required = false) String endTime,
	@RequestParam(required = false) String checkbox, 
	@RequestParam(required = false) String examineType,
	@RequestParam(required = false) String examineItem,
	@RequestParam(required = false) Integer pageStart) {

	Map<String, Object> map = Maps.newHashMap();
	
	baseService.setMap(timeType,startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
	
	List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(14L);   // 统计维度
	List<StatItem> statItemList = statParameterService.findStatItemListByStateID(14L);               // 统计项目字段
	List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(14L);            // 数量统计字段
	List<ColumnField> columnFieldList = patientProfessionalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
	
	List<PatientProfessional> patientProfessionalList = patientProfessionalService.findPage(columnFieldList, map);
	Integer totalCount = patientProfessionalList.size();
	
	// An empty result raises an error instead of producing an empty workbook.
	if (totalCount <= 0) {
	    throw new ControllerException("暂无数据!");
	}
	
	// The export columns come from the same column fields as the table, so the file matches what
	// the screen shows.
	SunrayProperty[] columns = patientProfessionalService.findExportColumns(columnFieldList);

	// Reads the returned list by position: index 0 is the file path, 1 the file name and 2 the
	// main path.
	List<String> fileList = baseService.exportExcelData("患者职业统计", "患者职业统计", "患者职业统计", columns, patientProfessionalList);
	
	String filePath = "";
	String fileName = "";
	String mainPath = "";
	// The three values are read only when the list is non-empty; otherwise they stay empty strings
	// and httpPath ends in the bare download folder.
	if (fileList.size() > 0) {
	    filePath = fileList.get(0);
	    fileName = fileList.get(1);
	    mainPath = fileList.get(2);
	}
	
	map.put("columnFieldList", columnFieldList);
	map.put("totalCount", totalCount);
	map.put("filePath", filePath);
	map.put("fileName", fileName);
	map.put("mainPath", mainPath);
	// The download link joins the configured base path, the statistics download folder and the
	// generated file name.
	map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
	return map;
    }
    
    /**
     * 
     * <p>Title: patientProfessionalPDF</p> 
     * <p>Description: 患者职业统计PDF数据打印</p> 
     * @param timeType
     * @param startDate
     * @param endDate
     * @param startTime
     * @param endTime
     * @param checkbox
     * @param examineType
     * @param examineItem
     * @return
     * Map<String,Object>
     */
    @GetMapping(value = "/patientProfessionalPDF")
    public Map<String, Object> patientProfessionalPDF(@RequestParam(required = false) Integer timeType,
	@RequestParam(required = false) String startDate,
	@RequestParam(required = false) String endDate, 
	@RequestParam(required = false) String startTime,
	@RequestParam(required = false) String endTime,
	@RequestParam(required = false) String checkbox, 
	@RequestParam(required = false) String examineType,
	@RequestParam(required = false) String examineItem) {

	Map<String, Object> map = Maps.newHashMap();
	
	// pageStart is passed as null and no slicing follows, so the report is built from the whole
	// list the service returns.
	baseService.setMap(timeType,startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
	
	List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(14L);   // 统计维度
	List<StatItem> statItemList = statParameterService.findStatItemListByStateID(14L);               // 统计项目字段
	List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(14L);            // 数量统计项目字段
	List<ColumnField> columnFieldList = patientProfessionalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
	
	List<PatientProfessional> patientProfessionalList = patientProfessionalService.findPage(columnFieldList, map);
	Integer totalCount = patientProfessionalList.size();
	
	if (totalCount <= 0) {
	    throw new ControllerException("暂无数据!");
	}
	
	// 模板路径
        String templatePath = fileProperties.getPath() + "/template/statistics/患者职业统计.jasper";
        // The template is checked before filling so that a missing file gives its own error
        // message.
        File file = new File(templatePath);

        if (file.exists()) {
            List<JasperPrint> jrPrintList = Lists.newArrayList();
            Map<String,Object> parameter = Maps.newHashMap();
            parameter.put("title", "患者职业统计表");
            // totalCount is passed as a String, so the template parameter is treated as text.
            parameter.put("totalCount", totalCount + "");
            
            // Each bean in the list becomes one report row, with fields read through the bean's
            // getters.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(patientProfessionalList);
            
            JasperPrint jasperPrint;
            try {
                // The compiled template is filled with the title, the count and the rows; a
                // JRException is rethrown as a ControllerException with a generic message.
                jasperPrint = JasperFillManager.fillReport(templatePath, parameter, dataSource);
            } catch (JRException e) {
                throw new ControllerException("生成文件失败");
            }
            jrPrintList.add(jasperPrint);
            
            // Only the returned file name is used; the client receives its location under the pdf
            // folder of the base path.
            String fileName = baseService.printReportToPDFList(jrPrintList);
            String filePath = fileProperties.getPath()  + "/pdf/" + fileName;
            
	    // These print settings are returned with the file path: request type 0, no printer named,
	    // and one copy.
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
