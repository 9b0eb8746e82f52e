/*
 * Serves the workload summary screens over HTTP GET: two endpoints return dropdown lists for the
 * session user's hospital and department, and four endpoints turn one shared set of filter
 * parameters into a query map. Each query endpoint fills that map through BaseService.setMap and
 * adds the room array, requesting office and zero-filter flag. It then builds the report columns
 * from the dimension, item and total settings for parameter set 7. findPage slices the summary
 * rows into one page, and showDetail returns detail rows. The two export endpoints write all rows
 * to an Excel file or, through a compiled Jasper template, to a PDF. In every query endpoint the
 * same map is first the service's query input and then the response body.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.WorkSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.WorkSummaryService;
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
 * Holds only injected services as fields; each handler builds its own map per request, so requests
 * share no mutable state kept in this controller.
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/workSummary")
@Api(tags = "统计分析-工作量统计-工作量汇总")
public class WorkSummaryController {


    /**
     * Supplies the dimension, item and total settings that decide which columns the summary
     * reports contain.
     */
    @Autowired
    private StatParameterService statParameterService;

    /**
     * Runs the summary and detail queries and turns the configured settings into column and export
     * definitions.
     */
    @Autowired
    private WorkSummaryService workSummaryService;

    /**
     * Provides the session user, dictionary lists, page size, filter-map building and file export
     * used by every endpoint.
     */
    @Autowired
    private BaseService baseService;

    /**
     * Its path is the base for the Jasper template, the PDF output location and the download URL
     * returned to the client.
     */
    @Autowired
    private FileProperties fileProperties;


    /**
     * 加载获取初始化参数数据
     */
    @GetMapping("/loadReady")
    public Map<String, Object> loadReady() {
        // Every lookup below is scoped to the logged-in user's hospital and department, so a
        // session user must be present and the lists differ per user.
        SysUserInfo sysUserInfo = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sysUserInfo.getHospitalID();
        Long departmentID = sysUserInfo.getDepartmentID();
        // 时段列表
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        // 申请类型列表
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(
                hospitalID, departmentID, "ExamineType");
        // 申请单位列表
        List<SysDepDataDic> reqOfficeList = baseService.findSessionSysDepDataDicList(
                hospitalID, "ReqOffice");
        // The department is not passed when fetching requesting offices, unlike the time types and
        // examination types, so that list depends on the hospital alone.
        map.put("timeTypeList", timeTypeList);
        map.put("examineTypeList", examineTypeList);
        map.put("reqOfficeList", reqOfficeList);
        return map;
    }

    /**
     * 获取检查项目以及检查地点数据
     * @param examineType 申请类型
     * @return 项目、地点
     */
    @GetMapping("/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
        // Both lists are narrowed by the chosen examination type; when examineType is absent, null
        // is passed on and the service decides what to return.
        SysUserInfo sysUserInfo = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sysUserInfo.getHospitalID();
        Long departmentID = sysUserInfo.getDepartmentID();
        // 项目列表
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        // 地点列表
        List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
        map.put("examineItemList", examineItemList);
        map.put("examineRoomList", examineRoomList);
        return map;
    }


    /**
     * 统计分析-工作量统计-工作量汇总查询方法
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType,
                                        @RequestParam(required = false) String startDate,
                                        @RequestParam(required = false) String endDate,
                                        @RequestParam(required = false) String startTime,
                                        @RequestParam(required = false) String endTime,
                                        @RequestParam(required = false) String checkbox,
                                        @RequestParam(required = false) String examineType,
                                        @RequestParam(required = false) String examineItem,
                                        @RequestParam(required = false) String isFilterZero,
                                        @RequestParam(required = false) String examineRoom,
                                        @RequestParam(required = false) String reqOffice,
                                        @RequestParam(defaultValue = "0") Integer pageStart) {
        // Collects the filter values for the service query, and later also carries the columns,
        // rows and count back as the JSON response.
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        // 参数设置封装
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        // A missing or empty room filter is stored as null rather than as an empty array;
        // otherwise spaces are stripped and the text is split on commas, so "R1, R2" becomes
        // ["R1","R2"].
        if (examineRoom == null || "".equals(examineRoom)) {
            map.put("examineRoom", null);
        } else {
            // 数据处理
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        }
        // reqOffice and isFilterZero go into the map as raw strings; interpreting them is left to
        // the service query.
        map.put("reqOffice", reqOffice);
        map.put("isFilterZero", isFilterZero);
        // 统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(7L);
        // 统计项目
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(7L);
        // 统计总量
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(7L);
        // The same column list drives both the query and the headers the client draws, so it must
        // be built before findPage is called.
        List<ColumnField> columnFieldList = workSummaryService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

        // The service returns every matching row; paging is done only here, in memory.
        List<WorkSummary> workSummaryList = workSummaryService.findPage(columnFieldList, map);
        // Taken before slicing, so totalCount is the full row count the client needs for its
        // pager.
        Integer totalCount = workSummaryList.size();
        // 计算分页后的数据
        if (totalCount != pageSize && pageSize <= totalCount) {
            // With pageSize 10 and 25 rows, pageStart 2 gives subList(20, 25), because the end
            // index is clipped to totalCount. pageStart is a zero-based page index, and its first
            // row must lie within the list. When there are no more rows than one page, the else
            // branch returns the whole list whatever pageStart is.
            workSummaryList = workSummaryList.subList(pageStart * pageSize, (pageStart * pageSize + pageSize) > totalCount ? totalCount : (pageStart * pageSize + pageSize));
        } else {
            workSummaryList = workSummaryList.subList(0, totalCount);
        }
        // The columns are sent with the rows so the client can label the dynamic columns.
        map.put("columnFieldList", columnFieldList);
        map.put("workSummaryList", workSummaryList);
        map.put("totalCount", totalCount);
        return map;

    }

    // 查询详细信息
    @GetMapping("/showDetail")
    public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType,
                                          @RequestParam(required = false) String startDate,
                                          @RequestParam(required = false) String endDate,
                                          @RequestParam(required = false) String startTime,
                                          @RequestParam(required = false) String endTime,
                                          @RequestParam(required = false) String checkbox,
                                          @RequestParam(required = false) String examineType,
                                          @RequestParam(required = false) String examineItem,
                                          @RequestParam(required = false) String isFilterZero,
                                          @RequestParam(required = false) String examineRoom,
                                          @RequestParam(required = false) String reqOffice,
                                          @RequestParam(required = false) String columnField,
                                          @RequestParam(required = false) String assembleString,
                                          @RequestParam(required = false) Integer pageStart) {
        // Unlike findPage, no page size is applied here; pageStart reaches only setMap, and the
        // detail query receives the whole filter map.
        Map<String, Object> map = Maps.newHashMap();

        // 参数设置封装
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        if (examineRoom == null || "".equals(examineRoom)) {
            map.put("examineRoom", null);
        } else {
            // 数据处理
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        }
        map.put("reqOffice", reqOffice);
        map.put("isFilterZero", isFilterZero);
        // columnField and assembleString are passed on unchanged and reach findDetail only through
        // this map.
        map.put("columnField", columnField);
        map.put("assembleString", assembleString);
        // 统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(7L);
        // 统计项目
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(7L);
        // 统计总量
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(7L);
        // 查询所有列名
        List<ColumnField> columnFieldList = workSummaryService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        // 数据信息
        List<ViewStatistic> viewStatisticList = workSummaryService.findDetail(columnFieldList, map);
        // 总数
        Integer totalCount = viewStatisticList.size();

        // totalCount is the size of the whole detail list returned by the service, not of a page.
        map.put("columnFieldList", columnFieldList);
        map.put("viewStatisticList", viewStatisticList);
        map.put("totalCount", totalCount);
        return map;
    }

    /**
     *  导出Excel方法
     * @param timeType 时段类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 所选维度
     * @param examineType 申请类型
     * @param examineItem 项目名称
     * @param isFilterZero 是否过滤零值
     * @param examineRoom 检查地点
     * @param reqOffice 申请单位
     */
    @GetMapping("/workSummaryExcel")
    public Map<String, Object> workSummaryExcel(@RequestParam(required = false) Integer timeType,
                                                @RequestParam(required = false) String startDate,
                                                @RequestParam(required = false) String endDate,
                                                @RequestParam(required = false) String startTime,
                                                @RequestParam(required = false) String endTime,
                                                @RequestParam(required = false) String checkbox,
                                                @RequestParam(required = false) String examineType,
                                                @RequestParam(required = false) String examineItem,
                                                @RequestParam(required = false) String isFilterZero,
                                                @RequestParam(required = false) String examineRoom,
                                                @RequestParam(required = false) String reqOffice,
                                                @RequestParam(required = false) Integer pageStart) {
        // Builds the same filter map as findPage, but the export covers all matching rows rather
        // than one page.
        Map<String, Object> map = Maps.newHashMap();
        // 参数设置封装
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        if (examineRoom == null || "".equals(examineRoom)) {
            map.put("examineRoom", null);
        } else {
            // 数据处理
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        }
        map.put("reqOffice", reqOffice);
        map.put("isFilterZero", isFilterZero);
        // 统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(7L);
        // 统计项目
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(7L);
        // 统计总量
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(7L);
        List<ColumnField> columnFieldList = workSummaryService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

        List<WorkSummary> workSummaryList = workSummaryService.findPage(columnFieldList, map);
        Integer totalCount = workSummaryList.size();
        // An empty result ends the request with a ControllerException before any workbook is
        // written.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        // 导出列信息
        SunrayProperty[] columns = workSummaryService.findExportColumns(columnFieldList);
        // list下标：fileList.get(0) 为文件的目录，fileList.get(1) 为文件的名称，fileList.get(2) 为文件存放根目录
        List<String> fileList = baseService.exportExcelData("工作量汇总", "工作量汇总", "工作量汇总", columns, workSummaryList);
        // Empty-string defaults keep the response keys present if the export returns no file
        // entries; the download URL then ends at the bare directory.
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }

        // The response still includes the full row list and columns alongside the file locations.
        map.put("columnFieldList", columnFieldList);
        map.put("workSummaryList", workSummaryList);
        map.put("totalCount", totalCount);
        // 文件存放地址
        map.put("filePath", filePath);
        // 文件名称
        map.put("fileName", fileName);
        // 文件存放跟目录
        map.put("mainPath", mainPath);
        // The public download link joins the configured base path, the fixed statistics download
        // directory and the generated file name.
        map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return map;

    }

    /**
     * 导出PDF方法
     */
    @GetMapping("/workSummaryPDF")
    public Map<String, Object> workSummaryPDF(@RequestParam(required = false) Integer timeType,
                                              @RequestParam(required = false) String startDate,
                                              @RequestParam(required = false) String endDate,
                                              @RequestParam(required = false) String startTime,
                                              @RequestParam(required = false) String endTime,
                                              @RequestParam(required = false) String checkbox,
                                              @RequestParam(required = false) String examineType,
                                              @RequestParam(required = false) String examineItem,
                                              @RequestParam(required = false) String examineRoom,
                                              @RequestParam(required = false) String reqOffice,
                                              @RequestParam(required = false) String isFilterZero) {
        // pageStart is passed to setMap as null because the PDF covers every matching row.
        Map<String, Object> map = Maps.newHashMap();
        // 参数设置封装
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem,null, map);
        if (examineRoom == null || "".equals(examineRoom)) {
            map.put("examineRoom", null);
        } else {
            // 数据处理
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        }
        map.put("reqOffice", reqOffice);
        map.put("isFilterZero", isFilterZero);
        // 统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(7L);
        // 统计项目
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(7L);
        // 统计总量
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(7L);
        List<ColumnField> columnFieldList = workSummaryService.findColumnFieldList(statDimensionList, statItemList, statTotalList);

        List<WorkSummary> workSummaryList = workSummaryService.findPage(columnFieldList, map);
        Integer totalCount = workSummaryList.size();
        // As with the Excel export, no rows means a ControllerException before any template work.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        // The compiled template sits under the configured base path, and the parameter names title
        // and totalCount put below must match those the template declares.
        String templatePath = fileProperties.getPath() + "/template/statistics/工作量汇总.jasper";
        File file = new File(templatePath);
        // If the template file is missing, all filling is skipped and control falls through to the
        // exception at the end of the method.
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            Map<String, Object> paramMap = Maps.newHashMap();
            //注入表头信息
            paramMap.put("title", "工作量汇总表");
            // totalCount is converted to a String before it is handed to the report as a
            // parameter.
            paramMap.put("totalCount", totalCount + "");
            // 参数，数据填充
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(workSummaryList);
            JasperPrint jasperPrint;
            try {
                // A JRException from filling is replaced by a ControllerException with a generic
                // message, and the original cause is not attached.
                jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
            } catch (JRException e) {
                throw new ControllerException("生成文件失败");
            }
            jasperPrints.add(jasperPrint);
            // 打印PDF
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            // The relative path returned by the PDF printing step is prefixed with the base path
            // and the pdf directory to form the path sent to the client.
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
            // 请求类型
            map.put("requestType", 0);
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
            return map;
        }
        // Reached only when the template file does not exist at templatePath.
        throw new ControllerException("对应数据模版不存在!");
    }




}
