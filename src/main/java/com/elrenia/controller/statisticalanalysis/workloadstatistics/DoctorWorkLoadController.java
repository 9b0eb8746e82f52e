/*
 * Serves the doctor-workload statistics screen over GET endpoints: filter option lists, cascading
 * item and part lists, a paged statistics table, detail rows for one table cell, an Excel export
 * and a PDF report. The query endpoints share one pattern. Request filters go into a fresh map
 * through baseService.setMap, and the examination-part list is split into an array. The statistics
 * configuration for ID 1 is turned into column definitions, and the service queries rows with
 * both. That same map is then returned as the response with the results added. No state is kept
 * between requests; the only shared parts are the injected services.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DoctorWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.DoctorWorkLoadService;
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
 * 统计分析-工作量统计-医生工作量
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/doctorWorkLoad")
@Api(tags = "统计分析-工作量统计-医生工作量")
public class DoctorWorkLoadController {
    /**
     * Turns the statistics configuration into column definitions and runs the workload, detail and
     * export-column lookups. The output of findColumnFieldList is the first argument of every
     * other call made on it here.
     */
    @Autowired
    private DoctorWorkLoadService doctorWorkLoadService;
    /**
     * Supplies the dimension, item and total configuration lists for a statistics ID; every
     * endpoint here asks for ID 1.
     */
    @Autowired
    private StatParameterService statParameterService;
    /**
     * Provides the session user, dictionary lists, page size, the shared filter-map builder
     * setMap, and the Excel and PDF writers.
     */
    @Autowired
    private BaseService baseService;
    /**
     * getPath() is the base that the template file path, the Excel download URL and the PDF path
     * are all appended to.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * 准备工作
     */
    @GetMapping(value = "/loadReady")
    public Map<String, Object> loadReady() {
        // The hospital and department of the logged-in user scope the examine-type,
        // in-hospital-type and doctor lists. The request-office list is scoped by hospital only,
        // and time types by neither.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // 时间类型
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        // 检查类型
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
        // 在院类型
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
        // 申请科室
        List<SysDepDataDic> reqOfficeList = baseService.findSessionSysDepDataDicList(hospitalID, "ReqOffice");
        // 检查医生
        List<SysUserInfo> doctorList = baseService.getSysUserList(hospitalID, departmentID);
        // These keys are the response contract. stayInsuList is filled from the "SickType"
        // dictionary even though its key says otherwise.
        map.put("timeTypeList", timeTypeList);
        map.put("examineTypeList", examineTypeList);
        map.put("stayInsuList", stayInsuList);
        map.put("reqOfficeList", reqOfficeList);
        map.put("doctorList", doctorList);
        return map;
    }

    /**
     * 联动 根据检查类型 加载 检查项目、检查部位
     *
     * @param examineType 检查类型
     */
    @GetMapping(value = "/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
        // Scoped by the session user's hospital and department, exactly as in loadReady.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // 检查项目
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        // 检查部位
        List<SysDepDataDic> examineRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
        // Both lists are filtered by the same examineType, so the item and part options change
        // together when the type changes.
        map.put("examineItemList", examineItemList);
        map.put("examineRoomList", examineRoomList);
        return map;
    }

    /**
     * 医生工作量分页查询
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    是否全天
     * @param examineType 检查类型
     * @param examineRoom 检查部位
     * @param examineItem 检查项目
     * @param stayInsu    在院类型
     * @param reqOffice   申请科室
     * @param doctor      检查医生
     * @param isFilterZero 是否过滤零行零列
     * @param pageStart   当前页
     */
    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType,
                                            @RequestParam(required = false) String startDate,
                                            @RequestParam(required = false) String endDate,
                                            @RequestParam(required = false) String startTime,
                                            @RequestParam(required = false) String endTime,
                                            @RequestParam(required = false) String checkbox,
                                            @RequestParam(required = false) String examineType,
                                            @RequestParam(required = false) String examineRoom,
                                            @RequestParam(required = false) String examineItem,
                                            @RequestParam(required = false) String stayInsu,
                                            @RequestParam(required = false) String reqOffice,
                                            @RequestParam(required = false) String doctor,
                                            @RequestParam(required = false) String isFilterZero,
                                            @RequestParam(required = false) Integer pageStart) {
        // The map is both the query parameters handed to the service and the response body, so the
        // response echoes the filters back.
        Map<String, Object> map = Maps.newHashMap();
        // The page size is read here because paging happens in memory below, not in the query.
        int pageSize = baseService.getPageSize();
        // Hands the common time, type, item and page filters to setMap along with the map. The
        // lines below add the remaining filters to the same map.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        // The parts arrive as one comma-separated string; spaces are removed before splitting, so
        // "chest, head" becomes ["chest","head"]. A null or empty value stores an explicit null,
        // so the key is always present.
        if (examineRoom != null && !"".equals(examineRoom)) {
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        } else {
            map.put("examineRoom", null);
        }
        map.put("stayInsu", stayInsu);
        map.put("reqOffice", reqOffice);
        map.put("doctor", doctor);
        map.put("isFilterZero", isFilterZero);
        // Statistics configuration ID 1 is fixed. The three lists are combined into the column
        // definitions that drive both the query and the table header.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(1L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(1L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(1L);
        List<ColumnField> columnFieldList = doctorWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        // All rows matching the filters come back at once. Their count, taken before slicing, is
        // the total the pager needs.
        List<DoctorWorkLoad> doctorWorkLoadList = doctorWorkLoadService.findPage(columnFieldList, map);
        Integer totalCount = doctorWorkLoadList.size();
        // A missing pageStart means the first page. Pages are zero-based, so page 2 starts at row
        // 2 * pageSize.
        int page = pageStart == null ? 0 : pageStart;
        // With pageSize 10 and 25 rows, page 1 gives subList(10, 20) and page 2 gives subList(20,
        // 25), the end being capped at totalCount. When there are no more rows than pageSize, the
        // whole list is kept whatever the page. subList returns a view backed by the full list.
        if (totalCount != pageSize && pageSize <= totalCount) {
            doctorWorkLoadList = doctorWorkLoadList.subList(page * pageSize, (page * pageSize + pageSize) > totalCount ? totalCount : (page * pageSize + pageSize));
        } else {
            doctorWorkLoadList = doctorWorkLoadList.subList(0, totalCount);
        }
        map.put("columnFieldList", columnFieldList);
        map.put("doctorWorkLoadList", doctorWorkLoadList);
        // This is the count of all matching rows, not the size of the page returned.
        map.put("totalCount", totalCount);
        return map;
    }


    /**
     * 查询医生工作量明细
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    是否全天
     * @param examineType 检查类型
     * @param examineRoom 检查部位
     * @param examineItem 检查项目
     * @param stayInsu    在院类型
     * @param reqOffice   申请科室
     * @param doctor      检查医生
     * @param isFilterZero 是否过滤零行零列
     * @param columnField 列字段
     * @param assembleString 行字段
     * @param rowDoctor 行字段值
     * @param pageStart   当前页
     */
    @GetMapping(value = "/showDetail")
    public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType,
                                        @RequestParam(required = false) String startDate,
                                        @RequestParam(required = false) String endDate,
                                        @RequestParam(required = false) String startTime,
                                        @RequestParam(required = false) String endTime,
                                        @RequestParam(required = false) String checkbox,
                                        @RequestParam(required = false) String examineType,
                                        @RequestParam(required = false) String examineRoom,
                                        @RequestParam(required = false) String examineItem,
                                        @RequestParam(required = false) String stayInsu,
                                        @RequestParam(required = false) String reqOffice,
                                        @RequestParam(required = false) String doctor,
                                        @RequestParam(required = false) String isFilterZero,
                                        @RequestParam(required = false) String columnField,
                                        @RequestParam(required = false) String assembleString,
                                        @RequestParam(required = false) String rowDoctor,
                                        @RequestParam(required = false) Integer pageStart) {
        // No page size is looked up here. The detail rows are returned as the service gives them,
        // and pageStart only reaches setMap.
        Map<String, Object> map = Maps.newHashMap();
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        if (examineRoom != null && !"".equals(examineRoom)) {
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        } else {
            map.put("examineRoom", null);
        }
        map.put("stayInsu", stayInsu);
        map.put("reqOffice", reqOffice);
        map.put("doctor", doctor);
        // rowDoctor, columnField and assembleString pick out the clicked table cell. They reach
        // findDetail only through this map.
        map.put("rowDoctor", rowDoctor);
        map.put("isFilterZero", isFilterZero);
        map.put("columnField", columnField);
        map.put("assembleString", assembleString);
        // The inputs are the same as in findPage, so the column definitions match the table the
        // detail was opened from.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(1L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(1L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(1L);
        List<ColumnField> columnFieldList = doctorWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        List<ViewStatistic> viewStatisticList = doctorWorkLoadService.findDetail(columnFieldList, map);
        // The count here is simply the number of detail rows returned.
        Integer totalCount = viewStatisticList.size();
        map.put("columnFieldList", columnFieldList);
        map.put("viewStatisticList", viewStatisticList);
        map.put("totalCount", totalCount);
        return map;
    }

    /**
     * 根据条件导出Excel
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    是否全天
     * @param examineType 检查类型
     * @param examineRoom 检查部位
     * @param examineItem 检查项目
     * @param stayInsu    在院类型
     * @param reqOffice   申请科室
     * @param doctor      检查医生
     * @param isFilterZero 是否过滤零行零列
     */
    @GetMapping(value = "/doctorWorkLoadExcel")
    public Map<String, Object> doctorWorkLoadExcel(@RequestParam(required = false) Integer timeType,
                                              @RequestParam(required = false) String startDate,
                                              @RequestParam(required = false) String endDate,
                                              @RequestParam(required = false) String startTime,
                                              @RequestParam(required = false) String endTime,
                                              @RequestParam(required = false) String checkbox,
                                              @RequestParam(required = false) String examineType,
                                              @RequestParam(required = false) String examineRoom,
                                              @RequestParam(required = false) String examineItem,
                                              @RequestParam(required = false) String stayInsu,
                                              @RequestParam(required = false) String reqOffice,
                                              @RequestParam(required = false) String doctor,
                                              @RequestParam(required = false) String isFilterZero) {
        Map<String, Object> map = Maps.newHashMap();
        // pageStart is passed as null, and no slicing follows, so the whole filtered result is
        // exported.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
        if (examineRoom != null && !"".equals(examineRoom)) {
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        } else {
            map.put("examineRoom", null);
        }
        map.put("stayInsu", stayInsu);
        map.put("reqOffice", reqOffice);
        map.put("doctor", doctor);
        map.put("isFilterZero", isFilterZero);
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(1L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(1L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(1L);
        List<ColumnField> columnFieldList = doctorWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        // This is the same query as findPage, but every row goes into the file.
        List<DoctorWorkLoad> doctorWorkLoadList = doctorWorkLoadService.findPage(columnFieldList, map);
        Integer totalCount = doctorWorkLoadList.size();
        // An empty result stops the request with ControllerException before any file is written.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        // Export columns come from the same column definitions, so the sheet mirrors the on-screen
        // table.
        SunrayProperty[] columns = doctorWorkLoadService.findExportColumns(columnFieldList);
        // The returned list is read by position: index 0 is the file path, 1 the file name and 2
        // the main path.
        List<String> fileList = baseService.exportExcelData("医生工作量统计", "医生工作量统计", "医生工作量统计", columns, doctorWorkLoadList);
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        // If the writer returns an empty list, all three values stay empty strings and httpPath
        // ends with "/download/statistics/".
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }
        map.put("columnFieldList", columnFieldList);
        map.put("doctorWorkLoadList", doctorWorkLoadList);
        map.put("totalCount", totalCount);
        map.put("filePath", filePath);
        map.put("fileName", fileName);
        map.put("mainPath", mainPath);
        // With a base path "/files" and file name "a.xls", this gives
        // "/files/download/statistics/a.xls".
        map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return map;
    }

    /**
     * 根据条件生成PDF
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    是否全天
     * @param examineType 检查类型
     * @param examineRoom 检查部位
     * @param examineItem 检查项目
     * @param stayInsu    在院类型
     * @param reqOffice   申请科室
     * @param doctor      检查医生
     * @param isFilterZero 是否过滤零行零列
     */
    @GetMapping(value = "/doctorWorkLoadPDF")
    public Map<String, Object> doctorWorkLoadPDF(@RequestParam(required = false) Integer timeType,
                                              @RequestParam(required = false) String startDate,
                                              @RequestParam(required = false) String endDate,
                                              @RequestParam(required = false) String startTime,
                                              @RequestParam(required = false) String endTime,
                                              @RequestParam(required = false) String checkbox,
                                              @RequestParam(required = false) String examineType,
                                              @RequestParam(required = false) String examineRoom,
                                              @RequestParam(required = false) String examineItem,
                                              @RequestParam(required = false) String stayInsu,
                                              @RequestParam(required = false) String reqOffice,
                                              @RequestParam(required = false) String doctor,
                                              @RequestParam(required = false) String isFilterZero) {
        Map<String, Object> map = Maps.newHashMap();
        // As in the Excel export, pageStart is null and the full result is used.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
        if (examineRoom != null && !"".equals(examineRoom)) {
            map.put("examineRoom", examineRoom.replace(" ", "").split(","));
        } else {
            map.put("examineRoom", null);
        }
        map.put("stayInsu", stayInsu);
        map.put("reqOffice", reqOffice);
        map.put("doctor", doctor);
        map.put("isFilterZero", isFilterZero);
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(1L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(1L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(1L);
        List<ColumnField> columnFieldList = doctorWorkLoadService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        List<DoctorWorkLoad> doctorWorkLoadList = doctorWorkLoadService.findPage(columnFieldList, map);
        Integer totalCount = doctorWorkLoadList.size();
        // An empty result is rejected before the template is looked for. A request with no rows
        // therefore reports no data even if the template is also missing.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        // The compiled template has a fixed name under the base path. Its existence is checked
        // before filling so a missing file gives a clear message.
        String templatePath = fileProperties.getPath() + "/template/statistics/医生工作量.jasper";
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            // The template receives a title and the row count. The count is made a String by
            // concatenation, so 25 becomes "25".
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title", "医生工作量统计表");
            paramMap.put("totalCount", totalCount + "");
            // The data source exposes each DoctorWorkLoad's bean properties as report fields, one
            // report row per list element.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(doctorWorkLoadList);
            JasperPrint jasperPrint;
            try {
                // A fill failure is turned into ControllerException with a fixed message; the
                // original JRException is not attached.
                jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
            } catch (JRException e) {
                throw new ControllerException("生成文件失败");
            }
            jasperPrints.add(jasperPrint);
            // A single-element list is passed to the writer. The name it returns is appended to
            // the base path under "/pdf/" to form filePath.
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
            // 用于打印预览 跳转打印预览页面
            map.put("requestType", 0);
            map.put("filePath", filePath);
            // 用于直接打印
            map.put("printerName", "");
            // The map still carries the filter keys. The PDF response adds only requestType,
            // filePath, printerName, printCount and totalCount, with no column or row lists.
            map.put("printCount", 1);
            map.put("totalCount", totalCount);
            return map;
        } else {
            // Reached only when the query returned rows but the template file is absent.
            throw new ControllerException("对应数据模版不存在!");
        }
    }
}
