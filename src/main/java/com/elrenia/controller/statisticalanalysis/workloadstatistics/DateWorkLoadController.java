/*
 * Serves the date workload statistics screen over REST. loadReady and loadExamineItem return
 * filter dictionaries scoped to the session user's hospital and department. The four query
 * endpoints (findPage, showDetail, dateWorkLoadExcel, dateWorkLoadPDF) follow one order. They fill
 * a criteria map through baseService.setMap, build the column definitions from the stat parameter
 * lists, and then run the service query with those columns and that map. findPage pages the full
 * result in memory, showDetail returns drill-down rows, the Excel endpoint writes a spreadsheet
 * and the PDF endpoint fills a Jasper template. Every endpoint returns a fresh map that carries
 * the criteria back together with the results.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DateWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.DateWorkLoadService;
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
 * 统计分析-工作量统计-日期工作量控制器
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/dateWorkLoad")
@Api(tags="统计分析-工作量统计-日期工作量")
public class DateWorkLoadController {

    /**
     * The injected services are the only fields and are never reassigned, so no request state
     * lives on the controller; each call builds its own map.
     */
    @Autowired
    private DateWorkLoadService dateWorkLoadService;
    @Autowired
    private StatParameterService statParameterService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;

    /**
     * 初始化数据
     */
    @GetMapping("/loadReady")
    public Map<String,Object> loadReady(){
        // The session user's hospital and department scope the department-level dictionary lookups
        // below.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // TimeType is read from the session's system dictionary without any scope, while
        // ExamineType is looked up per hospital and department.
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineType");

        map.put("timeTypeList",timeTypeList);
        map.put("examineTypeList",examineTypeList);

        return  map;
    }

    /**
     * 初始化检查项目
     * @param examineType 检查类型
     */
    @GetMapping("/loadExamineItem")
    public Map<String,Object> loadExamineItem(@RequestParam(required = false) String examineType){

        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // examineType is optional and is passed as an extra filter to the four-argument overload,
        // so the item list can be narrowed to one examine type.
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineItem",examineType);

        map.put("examineItemList",examineItemList);

        return  map;
    }

    /**
     * 分页查询
     * @param timeType 时间类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时间复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param isFilterZero 是否过滤零
     * @param pageStart 当前页
     */
    @GetMapping("/findPage")
    public Map<String,Object> findPage(@RequestParam(required = false) Integer timeType,@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
                                            @RequestParam(required = false) String startTime,@RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox,
                                            @RequestParam(required = false) String examineType,@RequestParam(required = false) String examineItem,
                                            @RequestParam(required = false) String isFilterZero,@RequestParam(defaultValue = "0") Integer pageStart){

        // This map first holds the query criteria and is then returned as the response, so the
        // client receives its own filter values next to the results.
        Map<String, Object> map = Maps.newHashMap();

        //每页显示多少条
        int pageSize = baseService.getPageSize();

        // setMap copies the filter values and pageStart into the map; isFilterZero is not one of
        // its arguments and is added on the next line.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);
        map.put("isFilterZero",isFilterZero);

        // The same fixed state ID 2 is passed to all three parameter lookups in every query
        // endpoint, so the page, the detail, the Excel and the PDF outputs share one column
        // layout.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(2L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(2L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(2L);
        // The combined column list drives both the service query and the headers the client
        // renders, which is why it is put into the response map.
        List<ColumnField> columnFieldList = dateWorkLoadService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        // findPage returns every matching row for the criteria; paging happens here in memory, and
        // totalCount is the full row count, not the size of the page.
        List<DateWorkLoad> dateWorkLoadList = dateWorkLoadService.findPage(columnFieldList,map);
        Integer totalCount = dateWorkLoadList.size();
        // pageStart is zero-based. With pageSize 20, 45 rows and pageStart 2, the slice is
        // subList(40, 45); with pageStart 0 it is subList(0, 20). pageStart*pageSize must not
        // exceed totalCount, or subList throws IndexOutOfBoundsException.
        if (totalCount != pageSize && pageSize <= totalCount){
            dateWorkLoadList = dateWorkLoadList.subList(pageStart * pageSize,pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize);
        }else {
            // Reached when the row count is below or equal to pageSize, so the whole list is
            // returned as one page regardless of pageStart.
            dateWorkLoadList = dateWorkLoadList.subList(0,totalCount);
        }

        map.put("columnFieldList",columnFieldList);
        map.put("dateWorkLoadList",dateWorkLoadList);
        map.put("totalCount",totalCount);

        return  map;
    }

    /**
     * 挑选条件跳转页面
     * @param timeType 时间类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时间复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param isFilterZero 是否过滤0
     * @param columnField 列字段名
     * @param assembleString 组装字符串
     * @param pageStart 当前页
     */
    @GetMapping("/showDetail")
    public Map<String,Object>  showDetail(@RequestParam(required = false) Integer timeType,@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
                                          @RequestParam(required = false) String startTime,@RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox,
                                          @RequestParam(required = false) String examineType,@RequestParam(required = false) String examineItem,
                                          @RequestParam(required = false) String isFilterZero,@RequestParam(required = false) String columnField,
                                          @RequestParam(required = false) String assembleString,@RequestParam(required = false) Integer pageStart){

        Map<String, Object> map = Maps.newHashMap();
        // pageStart has no default here and may be null; it is passed to setMap as given, and the
        // detail rows are not sliced afterwards.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);
        map.put("isFilterZero",isFilterZero);
        // columnField and assembleString reach findDetail only through the map; the controller
        // does not read them.
        map.put("columnField",columnField);
        map.put("assembleString",assembleString);

        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(2L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(2L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(2L);
        List<ColumnField> columnFieldList = dateWorkLoadService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        // findDetail gets the same column list as findPage, and totalCount below is the number of
        // detail rows it returns.
        List<ViewStatistic> viewStatisticList = dateWorkLoadService.findDetail(columnFieldList, map);

        Integer totalCount = viewStatisticList.size();

        map.put("columnFieldList",columnFieldList);
        map.put("viewStatisticList",viewStatisticList);
        map.put("totalCount",totalCount);

        return  map;
    }

    /**
     * 导出EXCEL
     * @param timeType 时间类型
     * @param startDate  开始日期
     * @param endDate 结束日期
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时间复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param isFilterZero 是否过滤0
     */
    @GetMapping("/dateWorkLoadExcel")
    public Map<String,Object> dateWorkLoadExcel(@RequestParam(required = false) Integer timeType,@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
                                               @RequestParam(required = false) String startTime,@RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox,
                                               @RequestParam(required = false) String examineType,@RequestParam(required = false) String examineItem,
                                               @RequestParam(required = false) String isFilterZero){
        Map<String, Object> map = Maps.newHashMap();
        // A null pageStart is passed because the export covers all rows rather than one page.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,null,map);
        map.put("isFilterZero",isFilterZero);

        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(2L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(2L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(2L);
        List<ColumnField> columnFieldList = dateWorkLoadService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        List<DateWorkLoad> dateWorkLoadList = dateWorkLoadService.findPage(columnFieldList,map);
        Integer totalCount = dateWorkLoadList.size();
        // An empty result stops the export with a ControllerException before any file is written.
        if(totalCount <= 0){
            throw new ControllerException("暂无数据!");
        }

        // The export columns come from the same column list as the query, so the sheet's columns
        // follow the on-screen table.
        SunrayProperty[] columns = dateWorkLoadService.findExportColumns(columnFieldList);

        // The same title string is passed for all three name arguments of exportExcelData.
        List<String> fileList = baseService.exportExcelData("日期工作量统计","日期工作量统计","日期工作量统计",columns,dateWorkLoadList);
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        // fileList is read by position: 0 is the file path, 1 the file name and 2 the main path. A
        // non-empty list must hold at least three entries; an empty one leaves all three as empty
        // strings.
        if(fileList.size() > 0){
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath =  fileList.get(2);
        }

        map.put("columnFieldList",columnFieldList);
        map.put("dateWorkLoadList",dateWorkLoadList);
        map.put("totalCount",totalCount);
        map.put("filePath",filePath);
        map.put("fileName",fileName);
        map.put("mainPath",mainPath);
        // The download URL is the configured base path plus a fixed folder and the file name. For
        // example, path "/files" and name "a.xls" give "/files/download/statistics/a.xls". With an
        // empty fileName it ends at the folder.
        map.put("httpPath",fileProperties.getPath() + "/download/statistics/"+ fileName);
        return  map;
    }

    /**
     * 打印预览PDF
     * @param timeType 时间类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时间复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param isFilterZero 是否过滤0
     */
    @GetMapping("/dateWorkLoadPDF")
    public Map<String,Object> dateWorkLoadPDF(@RequestParam(required = false) Integer timeType,@RequestParam(required = false) String startDate, @RequestParam(required = false) String endDate,
                                                @RequestParam(required = false) String startTime,@RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox,
                                                @RequestParam(required = false) String examineType,@RequestParam(required = false) String examineItem,
                                                @RequestParam(required = false) String isFilterZero){

        Map<String, Object> map = Maps.newHashMap();
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,null,map);
        map.put("isFilterZero",isFilterZero);

        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(2L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(2L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(2L);
        List<ColumnField> columnFieldList = dateWorkLoadService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        List<DateWorkLoad> dateWorkLoadList = dateWorkLoadService.findPage(columnFieldList,map);
        // Unlike the Excel export, there is no empty-result check here; a zero count is simply
        // passed to the template.
        Integer totalCount = dateWorkLoadList.size();

        // The compiled .jasper template is read from the configured base path and must exist
        // before filling; otherwise the else branch throws.
        String templatePath = fileProperties.getPath()+"/template/statistics/日期工作量.jasper";
        File file = new File(templatePath);

        if(file.exists()){
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            JasperPrint jasperPrint = null;
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title","日期工作量统计表");
            // totalCount is turned into a String before it is passed to the template as a report
            // parameter.
            paramMap.put("totalCount",totalCount+"");

            // Each DateWorkLoad bean becomes one report row, and the template reads its fields by
            // bean property name.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(dateWorkLoadList);
            try{
                jasperPrint = JasperFillManager.fillReport(templatePath,paramMap,dataSource);
            }catch (JRException e){
                // The JRException is not passed on; the client only receives this message.
                throw new ControllerException("生成文件失败");
            }
            jasperPrints.add(jasperPrint);
            // A list is built even for one report because printReportToPDFList takes a list; the
            // returned name is joined under the "/pdf/" folder on the next line.
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            String filePath =  fileProperties.getPath()+"/pdf/" + PDFPath;

            // These fixed print settings are returned beside the PDF path, and none of them depend
            // on the query criteria.
            map.put("requestType", 0);
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
        }else {
            // Raised when the template file is absent. The query above has already run by this
            // point, but no PDF is produced.
            throw new ControllerException("对应数据模版不存在!");
        }

        return  map;
    }
}
