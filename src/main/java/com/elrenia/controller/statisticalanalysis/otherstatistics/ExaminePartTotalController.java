/*
 * Serves the examined-body-part workload statistic as GET endpoints that each return a map to the
 * client. loadReady and loadExamineItem return the filter choices for the session user's hospital
 * and department. The other endpoints turn the request filters into one parameter map, build
 * column fields from statistic configuration 18, and query ExaminePartTotalService with both.
 * findPage totals and pages the rows in memory, and showDetail lists the records behind one chosen
 * cell. The two export endpoints write the unpaged result to an Excel file or fill a Jasper
 * template into a PDF.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.ExaminePartTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.ExaminePartTotalService;
import com.elrenia.service.systemmanagement.othersetting.StatParameterService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统计分析-其他统计-检查部位统计
 */
@RestController
@RequestMapping("/statisticalanalysis/otherstatistics/examinePartTotal")
@Api(tags = "统计分析-其他统计-检查部位")
public class ExaminePartTotalController {

    /**
     * Supplies the dimension, item and total configuration for statistic 18, which every query
     * endpoint turns into column fields, plus the dimension setting returned by loadReady.
     */
    @Autowired
    private StatParameterService statParameterService;
    /**
     * Builds the column field list from that configuration and runs the summary, detail and
     * export-column lookups against it.
     */
    @Autowired
    private ExaminePartTotalService examinePartTotalService;
    /**
     * Source of the session user, dictionary lists, page size, shared filter-map setup and the
     * Excel and PDF writers.
     */
    @Autowired
    private BaseService baseService;
    /**
     * Its path is the prefix for the Jasper template, the Excel download link and the generated
     * PDF location.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * Returns the filter choices in one map. Every list except the time types is scoped to the
     * session user's hospital and department. The time types come from a session-wide dictionary.
     * A session user is required, because a null result would fail at getHospitalID with a
     * NullPointerException.
     */
    @GetMapping("/loadReady")
    public Map<String, Object> loadReady() {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        //当前登录用户
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        //时间类型
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        //检查类型
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
        //检查医生
        List<SysUserInfo> examineDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 5L);
        //登记医生
        List<SysUserInfo> writerDoctorList = baseService.getAssistDoctorList(hospitalID, departmentID, 2L);
        //就诊类型
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
        //统计维度项目
        String showDimension = statParameterService.findExaminePartTotalStatDimensionByStateType(hospitalID, departmentID, 18L);
        // The keys are the names the client reads. showDimension is a single string, not a list.
        map.put("timeTypeList", timeTypeList);
        map.put("examineTypeList", examineTypeList);
        map.put("examineDoctorList", examineDoctorList);
        map.put("writerDoctorList", writerDoctorList);
        map.put("showDimension", showDimension);
        map.put("stayInsuList", stayInsuList);
        return map;
    }

    /**
     * 根据检查类型获得检查项目
     */
    @GetMapping("/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
        // Reloads the choices that depend on the chosen examination type: items, part
        // classifications and body parts. Each is filtered by examineType within the user's
        // hospital and department, and examineType is passed on unchanged even when absent.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        //当前登录用户
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        //检查项目
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        //检查部位分类
        List<SysDepDataDic> classifyPartNameList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "PartsClassification", examineType);
        //检查部位
        List<SysExamineBodyPart> sysExamineBodyPartList = baseService.getExaminePartList(hospitalID, departmentID, examineType);
        map.put("examineItemList", examineItemList);
        map.put("classifyPartNameList", classifyPartNameList);
        map.put("sysExamineBodyPartList", sysExamineBodyPartList);
        return map;
    }

    /**
     * 获得分页列表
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
                                        @RequestParam(required = false) String examineDoctor,
                                        @RequestParam(required = false) String writeDoctor,
                                        @RequestParam(required = false) String examinePart,
                                        @RequestParam(required = false) String stayInsu,
                                        @RequestParam(required = false) String classifyPartName,
                                        @RequestParam(defaultValue = "0") Integer pageStart) {
        // Builds the filter map, fetches every matching summary row and computes grand totals over
        // all rows. It then cuts out the requested page in memory; pageStart is a zero-based page
        // index that defaults to 0.
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        // setMap fills the common filter keys. The later puts for startTime, endTime and checkbox
        // overwrite anything it stored under those keys, so they must stay after this call.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        // Each multi-value filter arrives as one string. Spaces are stripped and the string is
        // split into an array, so "A, B" becomes ["A","B"]. Null or empty input stores null for an
        // unset filter.
        if (examinePart == null || "".equals(examinePart)) {
            map.put("examinePart", null);
        } else {
            map.put("examinePart", examinePart.replace(" ", "").split(","));
        }
        if (classifyPartName == null || "".equals(classifyPartName)) {
            map.put("classifyPartName", null);
        } else {
            // Part classifications here are separated by a caret, so "X^Y" becomes ["X","Y"], and
            // a comma inside a name is kept.
            map.put("classifyPartName", classifyPartName.replace(" ", "").split("\\^"));
        }
        if (examineDoctor == null || "".equals(examineDoctor)) {
            map.put("examineDoctor", null);
        } else {
            map.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
        }
        // isBlank also treats whitespace-only input as unset, whereas the checks above catch only
        // null and empty.
        if (StringUtils.isBlank(writeDoctor)) {
            map.put("writeDoctor", null);
        } else {
            map.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
        }
        // A missing date defaults to today in yyyy-MM-dd form, and missing times cover the whole
        // day. With no date or time given, the range runs from today 00:00:00 to today 23:59:59.
        // Date and time are joined with a single space.
        startDate = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        endDate = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(), "yyyy-MM-dd");
        startTime = (startTime != null && !"".equals(startTime)) ? startTime : "00:00:00";
        endTime = (endTime != null && !"".equals(endTime)) ? endTime : "23:59:59";
        map.put("startTime", startDate + " " + startTime);
        map.put("endTime", endDate + " " + endTime);
        // checkbox is forced to 0 whatever the request sent.
        map.put("checkbox", 0);
        map.put("stayInsu", stayInsu);

        //获取统计项目,统计维度配置项，统计设置-统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(18L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(18L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(18L);
        List<ColumnField> columnFieldList = examinePartTotalService.findColumnFieldList(statDimensionList, statItemList,       statTotalList);
        // The service returns every matching row, not one page; paging happens below.
        List<ExaminePartTotal> examinePartTotalList = examinePartTotalService.findPage(columnFieldList, map);

        // Totals are summed over all rows before paging, so they describe the whole result, not
        // the page shown. Each fee total is a string parsed with Double.parseDouble, so a null or
        // non-numeric value throws out of the request. For example, fees "12.5" and "7.5" give
        // feesTotal 20.0.
        double feesTotal = 0d;
        int partTotal = 0;
        for (int i = 0; i < examinePartTotalList.size(); i++) {
            partTotal += examinePartTotalList.get(i).getExaminePartClassTotal();
            feesTotal += Double.parseDouble(examinePartTotalList.get(i).getExamineFeesTotal());
        }
        // totalCount is the size of the full list and is reported as the total for the pager.
        Integer totalCount = examinePartTotalList.size();
        // A slice is taken only when there are more rows than one page. It runs from
        // pageStart*pageSize up to the next page boundary, capped at totalCount. With pageSize 20,
        // 45 rows and pageStart 2, this is subList(40, 45). With 20 rows or fewer, the whole list
        // is returned whatever pageStart is.
        if (totalCount != pageSize && pageSize <= totalCount) {
            examinePartTotalList = examinePartTotalList.subList(pageStart * pageSize, (pageStart * pageSize + pageSize) > totalCount ? totalCount : (pageStart * pageSize + pageSize));
        } else {
            // subList(0, totalCount) spans the whole list.
            examinePartTotalList = examinePartTotalList.subList(0, totalCount);
        }
        map.put("columnFieldList", columnFieldList);
        map.put("examinePartTotalList", examinePartTotalList);
        map.put("totalCount", totalCount);
        map.put("feesTotal", feesTotal);
        map.put("partTotal", partTotal);
        return map;
    }

    /**
     * 根据点击的维度获得明细列表
     */
    @GetMapping("/showDetail")
    public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType,
                                          @RequestParam(required = false) String startDate,
                                          @RequestParam(required = false) String endDate,
                                          @RequestParam(required = false) String startTime,
                                          @RequestParam(required = false) String endTime,
                                          @RequestParam(required = false) String checkbox,
                                          @RequestParam(required = false) String examineType,
                                          @RequestParam(required = false) String examineItem,
                                          @RequestParam(required = false) String examineDoctor,
                                          @RequestParam(required = false) String writeDoctor,
                                          @RequestParam(required = false) String examinePart,
                                          @RequestParam(required = false) String classifyPartName,
                                          @RequestParam(required = false) String stayInsu,
                                          @RequestParam(required = false) String columnField,
                                          @RequestParam(required = false) String assembleString,
                                          @RequestParam(required = false) Integer pageStart) {
        // Returns the records behind one summary cell. columnField and assembleString are passed
        // through unchanged to findDetail to select that cell, and the other filters are handled
        // much as in findPage. No paging is done here: totalCount is the size of the full detail
        // list, and pageStart may reach setMap as null.
        Map<String, Object> map = Maps.newHashMap();
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        if (examinePart == null || "".equals(examinePart)) {
            map.put("examinePart", null);
        } else {
            map.put("examinePart", examinePart.replace(" ", "").split(","));
        }
        if (classifyPartName == null || "".equals(classifyPartName)) {
            map.put("classifyPartName", null);
        } else {
            // Part classifications are split on commas here.
            map.put("classifyPartName", classifyPartName.replace(" ", "").split(","));
        }
        if (examineDoctor == null || "".equals(examineDoctor)) {
            map.put("examineDoctor", null);
        } else {
            map.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
        }
        if (StringUtils.isBlank(writeDoctor)) {
            map.put("writeDoctor", null);
        } else {
            map.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
        }
        map.put("columnField", columnField);
        map.put("assembleString", assembleString);
        // Defaults here are the current month in yyyy-MM form, and no time is appended. So
        // startTime and endTime in the map hold only the date strings; a request without dates
        // gets the current month as both bounds.
        startDate = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(), "yyyy-MM");
        endDate = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(), "yyyy-MM");
        map.put("startTime", startDate);
        map.put("endTime", endDate);
        map.put("checkbox", 0);
        map.put("stayInsu", stayInsu);

        //获取统计项目,统计维度配置项，统计设置-统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(18L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(18L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(18L);
        List<ColumnField> columnFieldList = examinePartTotalService.findColumnFieldList(statDimensionList, statItemList,       statTotalList);
        // The column fields are rebuilt from configuration rather than taken from the request.
        // They match what findPage produced as long as configuration 18 is unchanged.
        List<ViewStatistic> viewStatisticList = examinePartTotalService.findDetail(columnFieldList, map);
        // The count covers the whole detail list, since nothing is sliced.
        Integer totalCount = viewStatisticList.size();
        map.put("columnFieldList", columnFieldList);
        map.put("viewStatisticList", viewStatisticList);
        map.put("totalCount", totalCount);
        return map;
    }

    /**
     * 导出Excel
     */
    @GetMapping("/examinePartTotalExcel")
    public Map<String, Object> examinePartTotalExcel(@RequestParam(required = false) Integer timeType,
                                                     @RequestParam(required = false) String startDate,
                                                     @RequestParam(required = false) String endDate,
                                                     @RequestParam(required = false) String startTime,
                                                     @RequestParam(required = false) String endTime,
                                                     @RequestParam(required = false) String checkbox,
                                                     @RequestParam(required = false) String examineType,
                                                     @RequestParam(required = false) String examineItem,
                                                     @RequestParam(required = false) String examineDoctor,
                                                     @RequestParam(required = false) String writeDoctor,
                                                     @RequestParam(required = false) String examinePart,
                                                     @RequestParam(required = false) String stayInsu,
                                                     @RequestParam(required = false) String classifyPartName,
                                                     @RequestParam(required = false) Integer pageStart) {
        // Exports the same summary rows as findPage, but unpaged and without its date defaults, so
        // the time range in the map is whatever setMap derived from the request. An empty result
        // stops the export with a ControllerException before any file is written.
        Map<String, Object> map = Maps.newHashMap();
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        // These checks use isBlank, so whitespace-only values count as unset; part classifications
        // are split on commas.
        if (StringUtils.isBlank(examinePart)) {
            map.put("examinePart", null);
        } else {
            map.put("examinePart", examinePart.replace(" ", "").split(","));
        }
        if (StringUtils.isBlank(classifyPartName)) {
            map.put("classifyPartName", null);
        } else {
            map.put("classifyPartName", classifyPartName.replace(" ", "").split(","));
        }
        if (StringUtils.isBlank(examineDoctor)) {
            map.put("examineDoctor", null);
        } else {
            map.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
        }
        if (StringUtils.isBlank(writeDoctor)) {
            map.put("writeDoctor", null);
        } else {
            map.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
        }
        map.put("stayInsu", stayInsu);

        //获取统计项目,统计维度配置项，统计设置-统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(18L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(18L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(18L);
        List<ColumnField> columnFieldList = examinePartTotalService.findColumnFieldList(statDimensionList, statItemList,       statTotalList);
        List<ExaminePartTotal> examinePartTotalList = examinePartTotalService.findPage(columnFieldList, map);
        Integer totalCount = examinePartTotalList.size();
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        // Export columns are derived from the same column fields, so the spreadsheet columns
        // follow configuration 18.
        SunrayProperty[] columns = examinePartTotalService.findExportColumns(columnFieldList);
        // The writer returns a list read as file path, file name and main path, in that order. An
        // empty list leaves all three as empty strings.
        List<String> fileList = baseService.exportExcelData("检查部位工作量统计", "检查部位工作量统计", "检查部位工作量统计", columns, examinePartTotalList);
        String filePath = "", fileName = "", mainPath = "";
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }
        map.put("columnFieldList", columnFieldList);
        map.put("examinePartTotalList", examinePartTotalList);
        map.put("totalCount", totalCount);
        map.put("filePath", filePath);
        map.put("fileName", fileName);
        map.put("mainPath", mainPath);
        // The download link is the configured base path plus /download/statistics/ and the file
        // name. When the name is empty, the link ends at that directory.
        map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return map;
    }

    /**
     * 导出PDF
     */
    @GetMapping("/examinePartTotalPDF")
    public Map<String, Object> examinePartTotalPDF(@RequestParam(required = false) Integer timeType,
                                                   @RequestParam(required = false) String startDate,
                                                   @RequestParam(required = false) String endDate,
                                                   @RequestParam(required = false) String startTime,
                                                   @RequestParam(required = false) String endTime,
                                                   @RequestParam(required = false) String checkbox,
                                                   @RequestParam(required = false) String examineType,
                                                   @RequestParam(required = false) String examineItem,
                                                   @RequestParam(required = false) String examineDoctor,
                                                   @RequestParam(required = false) String writeDoctor,
                                                   @RequestParam(required = false) String examinePart,
                                                   @RequestParam(required = false) String stayInsu,
                                                   @RequestParam(required = false) String classifyPartName) {
        // Fills the Jasper template with the summary rows and returns the location of the
        // generated PDF. setMap gets null for the page index and no slicing is done, so every row
        // is printed.
        Map<String, Object> map = Maps.newHashMap();
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
        if (examinePart == null || "".equals(examinePart)) {
            map.put("examinePart", null);
        } else {
            map.put("examinePart", examinePart.replace(" ", "").split(","));
        }
        if (classifyPartName == null || "".equals(classifyPartName)) {
            map.put("classifyPartName", null);
        } else {
            map.put("classifyPartName", classifyPartName.replace(" ", "").split(","));
        }
        if (examineDoctor == null || "".equals(examineDoctor)) {
            map.put("examineDoctor", null);
        } else {
            map.put("examineDoctor", examineDoctor.replace(" ", "").split(","));
        }
        if (StringUtils.isBlank(writeDoctor)) {
            map.put("writeDoctor", null);
        } else {
            map.put("writeDoctor", writeDoctor.replace(" ", "").split(","));
        }
        map.put("stayInsu", stayInsu);

        //获取统计项目,统计维度配置项，统计设置-统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(18L);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(18L);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(18L);
        List<ColumnField> columnFieldList = examinePartTotalService.findColumnFieldList(statDimensionList, statItemList,       statTotalList);
        List<ExaminePartTotal> examinePartTotalList = examinePartTotalService.findPage(columnFieldList, map);
        Integer totalCount = examinePartTotalList.size();
        // The query runs and the empty-result check fires before the template's existence is
        // tested, so an empty result reports no data even when the template is also missing.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        //模板路径
        String templatePath = fileProperties.getPath() + "/template/statistics/检查部位.jasper";
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            //设置参数
            Map<String, Object> paramMap = Maps.newHashMap();
            // The template gets the title and the row count as a String, so 45 rows gives "45".
            // The rows feed the report as bean fields through JRBeanCollectionDataSource.
            paramMap.put("title", "检查部位工作量统计");
            paramMap.put("totalCount", totalCount + "");
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(examinePartTotalList);
            JasperPrint jasperPrint;
            try {
                // JRException is checked, so it is caught here and reported as a
                // ControllerException with a fixed message.
                jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
            } catch (JRException e) {
                throw new ControllerException("生成文件失败");
            }
            jasperPrints.add(jasperPrint);

            // The single filled report is passed as a list. The returned name is joined to the
            // configured path under /pdf/ to give filePath.
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            //服务器生成的PDF地址
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
            // requestType 0, an empty printerName and printCount 1 are returned with the path as
            // fixed values.
            map.put("requestType", 0);
            map.put("filePath", filePath);
            //打印机名称
            map.put("printerName", "");
            map.put("printCount", 1);
        } else {
            throw new ControllerException("对应数据模版不存在!");
        }
        return map;
    }
}
