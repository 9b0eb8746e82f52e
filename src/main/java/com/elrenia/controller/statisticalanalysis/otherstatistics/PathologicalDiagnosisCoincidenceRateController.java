/*
 * Serves the pathological diagnosis coincidence rate statistics as REST endpoints: filter
 * dropdowns, a paged result table, a detail view, an Excel export and a PDF print. Every statistic
 * endpoint follows the same path: baseService.setMap copies the request filters into a fresh map,
 * the dimension, item and total settings stored under key 15 are loaded, and the service turns
 * them into column definitions. Those columns and the filter map then go to the service, which
 * returns result rows. The controller holds no per-request state; each call builds its own map,
 * and the injected services are its only fields.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PathologicalDiagnosisRate;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.PathologicalDiagnosisCoincidenceRateService;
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
 * 类描述:其他统计-病理诊断符合率
 */
@RestController
@RequestMapping(value = "/statisticalanalysis/otherstatistics/pathologicalDiagnosisCoincidenceRate")
@Api(tags = {"统计分析-其他统计-病理诊断符合率"})
public class PathologicalDiagnosisCoincidenceRateController {
    // Supplies the dimension, item and total settings that decide which columns the statistic has.
    @Autowired
    private StatParameterService statParameterService;
    // Builds the column definitions and runs the summary, detail and export-column queries.
    @Autowired
    private PathologicalDiagnosisCoincidenceRateService pathologicalDiagnosisCoincidenceRateService;
    // Gives access to the session user, dictionaries, page size, the filter map and the Excel and
    // PDF writers.
    @Autowired
    private BaseService baseService;
    // Its path is the base for the PDF template, the generated PDF location and the Excel download
    // link.
    @Autowired
    private FileProperties fileProperties;

    /**
     * 加载统计分析-其他统计-病理诊断符合率页面
     */
    @GetMapping("/loadReady")
    public Map<String,Object> loadReady() {
        // Both dictionary lists below depend on the logged-in user, so this needs an active
        // session.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String,Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // Time type options come from the session-wide dictionary, not from the user's hospital or
        // department.
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        // Examine types are looked up for the session user's hospital and department.
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineType");
        map.put("timeTypeList",timeTypeList);
        map.put("examineTypeList",examineTypeList);
        return map;
    }

    /**
     * 搜索条件联动检查项目
     */
    @GetMapping("/loadExamineItem")
    public Map<String,Object> loadExamineItem(@RequestParam(required = false) String examineType) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String,Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // The chosen examine type goes to the lookup as an extra argument; it may be null because
        // the parameter is optional.
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineItem",examineType);
        map.put("examineItemList",examineItemList);
        return map;
    }
    /**
     * 条件查询-其他统计-病理诊断符合率
     */
    @GetMapping("/findPage")
    public Map<String,Object> findPage(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime, @RequestParam(required = false) String checkbox,@RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem, @RequestParam(required = false) Integer pageStart) {
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        // Fills map with the filter criteria; findPage later uses the same map as its query input
        // and as the response body.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);
        // The same key 15 is used by every endpoint here, so the table, detail, Excel and PDF all
        // share one column layout.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(15L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(15L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(15L);
        // The column list is returned to the client and also passed to findPage, which uses it to
        // shape the rows.
        List<ColumnField> columnFieldList =pathologicalDiagnosisCoincidenceRateService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        // The service returns every matching row, and paging happens in memory below.
        List<PathologicalDiagnosisRate> pathologicalDiagnosisRateList = pathologicalDiagnosisCoincidenceRateService.findPage(columnFieldList,map);
        //分页
        Integer totalCount = pathologicalDiagnosisRateList.size();
        // A null or negative pageStart falls back to page 0.
        int page = (pageStart == null || pageStart < 0) ? 0 : pageStart;
        // When all rows fit in one page, the list is cut starting at index min(page, totalCount).
        // For example, 8 rows with page size 10 and page 0 return all 8.
        if (totalCount==pageSize||pageSize>totalCount) {
            pathologicalDiagnosisRateList = pathologicalDiagnosisRateList.subList(Math.min(page, totalCount), totalCount);
        }else {
            // Uses long arithmetic so a very large pageStart times pageSize cannot overflow int
            // before it is clamped.
            long fromIndex = (long) page * pageSize;
            // Both bounds are clamped to totalCount. For example, 25 rows, page size 10 and page 2
            // give 20 to 25, so 5 rows; page 5 gives 25 to 25, an empty list.
            int from = (int) Math.min(fromIndex, (long) totalCount);
            int to = (int) Math.min(fromIndex + pageSize, (long) totalCount);
            pathologicalDiagnosisRateList = pathologicalDiagnosisRateList.subList(from, to);
        }
        // The response carries the filter values set by setMap along with the columns, rows and
        // count.
        map.put("columnFieldList",columnFieldList);
        map.put("pathologicalDiagnosisRateList",pathologicalDiagnosisRateList);
        map.put("totalCount",totalCount);
        return map;
    }

    /**
     * 查看详细
     */
    @GetMapping("/showDetail")
    public Map<String,Object> showDetail(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime, @RequestParam(required = false) String checkbox,@RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem,@RequestParam(required = false) String columnField,@RequestParam(required = false) String assembleString, @RequestParam(required = false) Integer pageStart) {
        Map<String,Object> map = Maps.newHashMap();
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);
        // The selected column and the assembled string travel in the criteria map so findDetail
        // gets them together with the filters.
        map.put("columnField",columnField);
        map.put("assembleString",assembleString);
        // The column layout is rebuilt the same way as in findPage, so a detail request lines up
        // with the summary table.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(15L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(15L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(15L);
        List<ColumnField> columnFieldList =pathologicalDiagnosisCoincidenceRateService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        List<ViewStatistic> viewStatisticList = pathologicalDiagnosisCoincidenceRateService.findDetail(columnFieldList,map);
        // No paging is done here; totalCount is the size of the whole detail list.
        Integer totalCount = viewStatisticList.size();
        map.put("columnFieldList",columnFieldList);
        map.put("viewStatisticList",viewStatisticList);
        map.put("totalCount",totalCount);
        return map;
    }
    /**
     * 导出Excel,返回Excel地址和文件名称
     */
    @GetMapping("/pathologicalDiagnosisRateExcel")
    public Map<String,Object> pathologicalDiagnosisRateExcel(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime, @RequestParam(required = false) String checkbox,@RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem, @RequestParam(required = false) Integer pageStart) {
        Map<String,Object> map = Maps.newHashMap();
        // pageStart is passed to setMap, but the export writes every row findPage returns, with no
        // in-memory paging.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(15L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(15L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(15L);
        List<ColumnField> columnFieldList =pathologicalDiagnosisCoincidenceRateService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        List<PathologicalDiagnosisRate> pathologicalDiagnosisRateList = pathologicalDiagnosisCoincidenceRateService.findPage(columnFieldList,map);
        Integer totalCount = pathologicalDiagnosisRateList.size();
        // An empty result throws instead of producing an empty spreadsheet.
        if (totalCount > 0) {
            // Export columns come from the same column list as the on-screen table, so the sheet
            // matches the view.
            SunrayProperty[] columns = pathologicalDiagnosisCoincidenceRateService.findExportColumns(columnFieldList);
            List<String> fileList = baseService.exportExcelData("病理诊断符合率统计","病理诊断符合率统计","病理诊断符合率统计",columns,pathologicalDiagnosisRateList);
            String filePath = "";
            String fileName = "";
            String mainPath = "";
            // The export result is read by position: path, name, main path. An empty list leaves
            // all three as empty strings.
            if (fileList.size() > 0) {
                filePath = fileList.get(0);
                fileName = fileList.get(1);
                mainPath = fileList.get(2);
            }
            map.put("columnFieldList",columnFieldList);
            map.put("totalCount",totalCount);
            map.put("filePath",filePath);
            map.put("fileName",fileName);
            map.put("mainPath",mainPath);
            // The download link is built from the configured base path and the generated file
            // name.
            map.put("httpPath",fileProperties.getPath()+"/download/statistics/"+fileName);
        } else {
            throw new ControllerException("暂无数据!");
        }
        return map;
    }
    /**
     * 打印PDF
     */
    @GetMapping("/pathologicalDiagnosisRatePDF")
    public Map<String,Object> pathologicalDiagnosisRatePDF(@RequestParam(required = false) Integer timeType, @RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate, @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime, @RequestParam(required = false) String checkbox,@RequestParam(required = false) String examineType, @RequestParam(required = false) String examineItem) {
        Map<String,Object> map = Maps.newHashMap();
        // null is passed as the page start, since a printout covers every matching row.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,null,map);
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(15L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(15L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(15L);
        List<ColumnField> columnFieldList =pathologicalDiagnosisCoincidenceRateService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        List<PathologicalDiagnosisRate> pathologicalDiagnosisRateList = pathologicalDiagnosisCoincidenceRateService.findPage(columnFieldList,map);
        Integer totalCount = pathologicalDiagnosisRateList.size();
        // With no rows the request fails, so no blank report is filled.
        if (totalCount>0){
            // The compiled template must exist at this fixed location under the configured path,
            // or the request fails below.
            String templatePath=fileProperties.getPath()+"/template/statistics/病理诊断符合率统计.jasper";
            File file = new File(templatePath);
            if (file.exists()){
                List<JasperPrint> jasperPrints= Lists.newArrayList();
                Map<String,Object> paramMap= Maps.newHashMap();
                paramMap.put("title","病理诊断符合率统计表");
                // The count goes into the template parameters as a string.
                paramMap.put("totalCount",totalCount+"");
                // Each result row becomes one record for the report, read through its bean
                // properties.
                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(pathologicalDiagnosisRateList);
                JasperPrint jasperPrint;
                try {
                    // A fill failure is rethrown as ControllerException so the client gets the
                    // same error type as the other failures here.
                    jasperPrint = JasperFillManager.fillReport(templatePath,paramMap,dataSource);
                }catch (JRException e){
                    throw new ControllerException("生成文件失败");
                }
                jasperPrints.add(jasperPrint);
                // A list is used because printReportToPDFList takes several prints; here it always
                // holds exactly one.
                String PDFPath=baseService.printReportToPDFList(jasperPrints);
                // The returned value is appended under the pdf folder of the configured path to
                // form the file location.
                String filePath=fileProperties.getPath()+"/pdf/"+PDFPath;
                // These fixed values go to the client with the file path: request type 0, an empty
                // printer name and one copy.
                map.put("requestType",0);
                map.put("filePath",filePath);
                map.put("printerName","");
                map.put("printCount",1);
            }else {
                throw new ControllerException("对应数据模版不存在!");
            }
        }else {
            throw new ControllerException("暂无数据!");
        }
        return map;
    }
}
