/*
 * Serves the work progress statistics screen as a REST controller, backed by the injected
 * services. loadReady and loadExamineItem fill the filter lists from dictionaries scoped to the
 * session user's hospital and department. findPage, showDetail, the Excel export and the PDF
 * export each follow the same sequence. They pack the request filters into one map with
 * baseService.setMap, load the dimension, item and total configuration for statistic 10, and have
 * the service turn it into column fields before querying. findPage pages the full result in
 * memory, while the two exports refuse an empty result and return file locations in the response
 * map.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.WorkProgressTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.WorkProgressTotalService;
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
 * 统计分析-其他统计-工作进度
 */
@RestController
@RequestMapping("/statisticalanalysis/otherstatistics/workProgressTotal")
@Api(tags = "统计分析-其他统计-工作进度")
public class WorkProgressTotalController {

    /**
     * Supplies the dimension, item and total configuration lists that every query endpoint feeds
     * into the column field builder.
     */
    @Autowired
    private StatParameterService statParameterService;
    @Autowired
    private WorkProgressTotalService workProgressTotalService;
    @Autowired
    private BaseService baseService;
    @Autowired
    private FileProperties fileProperties;

    /**
     * 准备数据加载
     *
     * @return
     */
    @GetMapping(value = "/loadReady")
    public Map<String, Object> loadReady() {
        // Hospital and department come from the session user, so each dictionary list returned
        // here is limited to that user's scope.
        SysUserInfo userInfo = this.baseService.getSessionUser();
        Map<String, Object> reMap = Maps.newHashMap();
        Long hospitalID = userInfo.getHospitalID();
        Long departmentID = userInfo.getDepartmentID();
        // 时间类型
        List<SysDataDic> timeTypeList = this.baseService.getSessionSysDataDicList("TimeType");
        // 检查类型
        List<SysDepDataDic> examineTypeList = this.baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
        // These map keys are the names the client reads the two lists from.
        reMap.put("timeTypeList", timeTypeList);
        reMap.put("examineTypeList", examineTypeList);
        return reMap;
    }

    /**
     * 检查项目加载
     *
     * @param examineType
     * @return
     */
    @GetMapping(value = "/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
        SysUserInfo userInfo = this.baseService.getSessionUser();
        Map<String, Object> reMap = Maps.newHashMap();
        Long hospitalID = userInfo.getHospitalID();
        Long departmentID = userInfo.getDepartmentID();
        // 检查项目
        List<SysDepDataDic> examineItemList = this.baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
        reMap.put("examineItemList", examineItemList);
        return reMap;
    }

    /**
     * 根据查询条件获取列表分页
     *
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
     */
    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType,//时间类型
                                        @RequestParam(required = false) String startDate,//开始日期
                                        @RequestParam(required = false) String endDate,//结束日期
                                        @RequestParam(required = false) String startTime,//开始时间
                                        @RequestParam(required = false) String endTime,//结束时间
                                        @RequestParam(required = false) String checkbox,//面板值
                                        @RequestParam(required = false) String examineType,//检查类型
                                        @RequestParam(required = false) String examineItem,//检查项目
                                        @RequestParam(defaultValue = "0") Integer pageStart) {
        Map<String, Object> reMap = Maps.newHashMap();
        // The page size comes from baseService, not from the request, so the client cannot change
        // how many rows a page holds.
        int pageSize = this.baseService.getPageSize();
        // setMap writes the filters and pageStart into reMap. reMap then serves both as the query
        // parameter map for the service and as the response body, so whatever setMap stores goes
        // back to the client as well.
        this.baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox
                , examineType, examineItem, pageStart, reMap);
        // 查询维度及字段
        List<StatDimension> statDimensionList = this.statParameterService.findStatDimensionListByStateID(10L);
        List<StatItem> statItemList = this.statParameterService.findStatItemListByStateID(10L);
        List<StatTotal> statTotalList = this.statParameterService.findStatTotalListByStateID(10L);
        // The column field list drives the query in findPage and is also returned so the client
        // can build its table headers.
        List<ColumnField> columnFieldList = this.workProgressTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        // findPage returns every matching row in one list. Paging is applied only below, in
        // memory.
        List<WorkProgressTotal> workProgressTotalList = this.workProgressTotalService.findPage(columnFieldList, reMap);
        // totalCount is taken before slicing, so it is the size of the whole result, not of the
        // returned page.
        Integer totalCount = workProgressTotalList.size();
        //分页处理
        if (!(totalCount == pageSize || pageSize > totalCount)) {
            workProgressTotalList = workProgressTotalList.subList(pageStart * pageSize, (pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize));
        } else {
            // When all rows fit in one page, pageStart is ignored and the whole list is returned
            // as a subList view of itself.
            workProgressTotalList = workProgressTotalList.subList(0, totalCount);
        }
        reMap.put("columnFieldList", columnFieldList);
        reMap.put("workProgressTotalList", workProgressTotalList);
        // totalCount is the unpaged count, which the client needs to work out how many pages
        // exist.
        reMap.put("totalCount", totalCount);
        return reMap;
    }

    /**
     * 明细数据
     *
     * @param timeType
     * @param startDate
     * @param endDate
     * @param startTime
     * @param endTime
     * @param checkbox
     * @param examineType     检查类型
     * @param examineItem     检查项目
     * @param columnField
     * @param assembleString
     * @param pageStart
     * @return
     */
    @GetMapping(value = "/showDetail")
    public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType
            , @RequestParam(required = false) String startDate
            , @RequestParam(required = false) String endDate
            , @RequestParam(required = false) String startTime
            , @RequestParam(required = false) String endTime
            , @RequestParam(required = false) String checkbox
            , @RequestParam(required = false) String examineType
            , @RequestParam(required = false) String examineItem
            , @RequestParam(required = false) String columnField
            , @RequestParam(required = false) String assembleString
            , @RequestParam(required = false) Integer pageStart) {
        Map<String, Object> reMap = Maps.newHashMap();
        // pageStart has no default here, unlike in findPage, so null may be passed into setMap
        // when the client omits it.
        this.baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox
                , examineType, examineItem, pageStart, reMap);
        // columnField and assembleString reach findDetail only through reMap, next to the filters
        // that setMap stored.
        reMap.put("columnField", columnField);
        reMap.put("assembleString", assembleString);
        // 查询维度及字段
        List<StatDimension> statDimensionList = this.statParameterService.findStatDimensionListByStateID(10L);
        List<StatItem> statItemList = this.statParameterService.findStatItemListByStateID(10L);
        List<StatTotal> statTotalList = this.statParameterService.findStatTotalListByStateID(10L);
        List<ColumnField> columnFieldList = this.workProgressTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        // Detail rows are not paged: the whole list and its size are returned.
        List<ViewStatistic> viewStatisticList = this.workProgressTotalService.findDetail(columnFieldList, reMap);
        Integer totalCount = viewStatisticList.size();
        reMap.put("columnFieldList", columnFieldList);
        reMap.put("viewStatisticList", viewStatisticList);
        reMap.put("totalCount", totalCount);
        return reMap;
    }

    /**
     * EXCEL导出
     *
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
     */
    @GetMapping(value = "/workProgressTotalExcel")
    public Map<String, Object> workProgressTotalExcel(@RequestParam(required = false) Integer timeType,//时间类型
                                                      @RequestParam(required = false) String startDate,//开始日期
                                                      @RequestParam(required = false) String endDate,//结束日期
                                                      @RequestParam(required = false) String startTime,//开始时间
                                                      @RequestParam(required = false) String endTime,//结束时间
                                                      @RequestParam(required = false) String checkbox,//面板值
                                                      @RequestParam(required = false) String examineType,//检查类型
                                                      @RequestParam(required = false) String examineItem,//检查项目
                                                      @RequestParam(required = false) Integer pageStart) {
        Map<String, Object> reMap = Maps.newHashMap();
        // pageStart is passed along, but the export below uses the full unpaged result of
        // findPage.
        this.baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox
                , examineType, examineItem, pageStart, reMap);
        // 查询维度及字段
        List<StatDimension> statDimensionList = this.statParameterService.findStatDimensionListByStateID(10L);
        List<StatItem> statItemList = this.statParameterService.findStatItemListByStateID(10L);
        List<StatTotal> statTotalList = this.statParameterService.findStatTotalListByStateID(10L);
        List<ColumnField> columnFieldList = this.workProgressTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        List<WorkProgressTotal> workProgressTotalList = this.workProgressTotalService.findPage(columnFieldList, reMap);
        Integer totalCount = workProgressTotalList.size();
        // An empty result ends the request with a ControllerException carrying the "no data"
        // message, so no empty workbook is written.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        // The export columns are derived from the same column field list that was used for the
        // query.
        SunrayProperty[] columns = this.workProgressTotalService.findExportColumns(columnFieldList);
        // The same title string is passed for all three name arguments, and the full result list
        // is written.
        List<String> fileList = this.baseService.exportExcelData("工作进度", "工作进度", "工作进度", columns, workProgressTotalList);
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        // The returned list is read by position: 0 is the file path, 1 the file name and 2 the
        // main path. A non-empty list must therefore hold at least three entries, otherwise get(1)
        // or get(2) throws. An empty list leaves all three values as empty strings.
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }
        reMap.put("columnFieldList", columnFieldList);
        reMap.put("workProgressTotalList", workProgressTotalList);
        reMap.put("totalCount", totalCount);
        reMap.put("filePath", filePath);
        reMap.put("fileName", fileName);
        reMap.put("mainPath", mainPath);
        // The download address joins the configured base path with fileName. When the export
        // returned nothing, fileName is empty and the address stops at the directory.
        reMap.put("httpPath", this.fileProperties.getPath() + "/download/statistics/" + fileName);
        return reMap;
    }

    /**
     * PDF打印
     *
     * @param timeType
     * @param startDate
     * @param endDate
     * @param startTime
     * @param endTime
     * @param checkbox
     * @param examineType
     * @param examineItem
     * @return
     */
    @GetMapping(value = "/workProgressTotalPDF")
    public Map<String, Object> workProgressTotalPDF(@RequestParam(required = false) Integer timeType,//时间类型
                                                    @RequestParam(required = false) String startDate,//开始日期
                                                    @RequestParam(required = false) String endDate,//结束日期
                                                    @RequestParam(required = false) String startTime,//开始时间
                                                    @RequestParam(required = false) String endTime,//结束时间
                                                    @RequestParam(required = false) String checkbox,//面板值
                                                    @RequestParam(required = false) String examineType,//检查类型
                                                    @RequestParam(required = false) String examineItem) {
        Map<String, Object> reMap = Maps.newHashMap();
        // null is passed for the page start, and findPage's result is used whole, so the report
        // covers every matching row.
        this.baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox
                , examineType, examineItem, null, reMap);
        // 查询维度及字段
        List<StatDimension> statDimensionList = this.statParameterService.findStatDimensionListByStateID(10L);
        List<StatItem> statItemList = this.statParameterService.findStatItemListByStateID(10L);
        List<StatTotal> statTotalList = this.statParameterService.findStatTotalListByStateID(10L);
        List<ColumnField> columnFieldList = this.workProgressTotalService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        List<WorkProgressTotal> workProgressTotalList = this.workProgressTotalService.findPage(columnFieldList, reMap);
        Integer totalCount = workProgressTotalList.size();
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        // The compiled template is looked up under the configured base path by a fixed file name,
        // so renaming the template file breaks this endpoint.
        String templatePath = this.fileProperties.getPath() + "/template/statistics/" + "工作进度.jasper";
        File file = new File(templatePath);
        // A missing template is reported by the ControllerException in the else branch before any
        // filling is attempted.
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            JasperPrint jasperPrint;
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title", "工作进度表");
            // totalCount is passed to the report as a String, so the template parameter must be
            // declared with a String type.
            paramMap.put("totalCount", totalCount + "");
            // The data source reads report fields from the bean properties of each
            // WorkProgressTotal, so the template's field names must match those properties.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(workProgressTotalList);
            try {
                jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
            } catch (JRException e) {
                // The JRException is replaced by a ControllerException with a fixed message, and
                // its cause is not attached.
                throw new ControllerException("生成文件失败");
            }
            jasperPrints.add(jasperPrint);
            // The single filled print is wrapped in a list because printReportToPDFList accepts
            // several prints. The name it returns is joined under the configured "/pdf/"
            // directory.
            String PDFPath = this.baseService.printReportToPDFList(jasperPrints);
            String filePath = this.fileProperties.getPath() + "/pdf/" + PDFPath;
            // requestType 0, an empty printerName and printCount 1 are fixed values returned to
            // the client with the PDF path.
            reMap.put("requestType", 0);
            reMap.put("filePath", filePath);
            reMap.put("printerName", "");
            reMap.put("printCount", 1);
        } else {
            throw new ControllerException("对应数据模版不存在!");
        }
        return reMap;
    }
}
