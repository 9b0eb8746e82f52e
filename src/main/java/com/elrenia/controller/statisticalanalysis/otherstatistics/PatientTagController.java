/*
 * Serves the patient-tag statistics page: two endpoints return dropdown dictionary lists scoped to
 * the session user's hospital and department, and four endpoints run the statistic itself. Each
 * statistic endpoint builds one query map with baseService.setMap, adds the patientFlag filter as
 * a String array, loads the dimension, item and total configuration for stat ID 12, and turns it
 * into column definitions through PatientTagService. That same column list then drives the query,
 * the table header, the drill-down detail, the Excel columns and the PDF data. The map that
 * carries the query criteria is also returned as the response, so the criteria are echoed back
 * beside the results.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PatientTag;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.PatientTagService;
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
 * @Title: PatientTagController.java
 * @Description: 病人标记统计
 */
@RestController
@RequestMapping(value = "/statisticalanalysis/otherstatistics/patientTag")
@Api(tags = "统计分析-其他统计-病人标记")
public class PatientTagController {

    /**
     * Supplies the three configuration lists (dimensions, items, totals) that PatientTagService
     * turns into the statistic's columns.
     */
    @Autowired
    private StatParameterService statParameterService;
    @Autowired
    private PatientTagService patientTagService;

    /**
     * Provides the session user, dictionary lookups, query-map filling, page size and Excel/PDF
     * file generation used throughout.
     */
    @Autowired
    private BaseService baseService;
    /**
     * Its base path is prefixed both to the returned download and PDF paths and to the on-disk
     * Jasper template location.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * 页面跳入初始化
     */
    @GetMapping(value = "/loadReady")
    public Map<String, Object> loadReady() {

        // Hospital and department from the session user scope the department-level dictionaries
        // below.
        SysUserInfo sysUserInfo = baseService.getSessionUser();

        Map<String, Object> mapData = Maps.newHashMap();

        // 用户相关信息
        Long hospitalID = sysUserInfo.getHospitalID();//院区ID
        Long departmentID = sysUserInfo.getDepartmentID();//科室ID

        /** 字典项 */
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType"); // 获取session中时间类型的数据字典项
        // ExamineType is read through the session-named lookup, while PatientFlag on the next line
        // goes through findSysDepDataDicList; both take the same hospital and department scope.
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType"); // 获取session中检查类型的数据字典项
        List<SysDepDataDic> patientFlagList = baseService.findSysDepDataDicList(hospitalID, departmentID, "PatientFlag"); // 病人标记数据字典项

        // These keys are the names the page reads the dropdown lists from.
        mapData.put("timeTypeList", timeTypeList);
        mapData.put("examineTypeList", examineTypeList);// 检查类型
        mapData.put("patientFlagList", patientFlagList); // 病人标记字典项列表

        return mapData;
    }

    /**
     * 检查项目下拉框根据检查类型多选刷新
     */
    @GetMapping(value = "/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType
    ) {

        SysUserInfo sysUserInfo = baseService.getSessionUser();

        Map<String, Object> mapData = Maps.newHashMap();

        // 用户相关信息
        Long hospitalID = sysUserInfo.getHospitalID();//院区ID
        Long departmentID = sysUserInfo.getDepartmentID();//科室ID

        /** 字典项 */
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType); // 获取session中检查项目的数据字典项

        mapData.put("examineItemList", examineItemList);

        return mapData;
    }

    /**
     * 查询病人标记符合条件病人信息，分页查询
     */
    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer timeType // 时间段选择类型
            , @RequestParam(required = false) String startDate // 按日期统计开始日期
            , @RequestParam(required = false) String endDate // 按日期统计结束日期
            , @RequestParam(required = false) String startTime // 按次统计开始日期
            , @RequestParam(required = false) String endTime  // 按次统计结束日期
            , @RequestParam(required = false) String checkbox // 按日期统计查询条件
            , @RequestParam(required = false) String examineType // 检查类型
            , @RequestParam(required = false) String examineItem // 检查项目
            , @RequestParam(required = false) String patientFlag // 病人标记
            , @RequestParam(defaultValue = "0") Integer pageStart // 分页开始
    ) {

        Map<String, Object> mapData = Maps.newHashMap();

        // The page size comes from baseService rather than from the request, so the client cannot
        // choose how many rows a page holds.
        int pageSize = baseService.getPageSize();//每页最大记录数

        // setMap writes the time and examine criteria plus pageStart into mapData, which serves as
        // the service query input and, later, as the response body.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, mapData);

        if (patientFlag != null && !"".equals(patientFlag)) {
            // Spaces are removed before splitting, so "A, B" becomes ["A","B"]; a null or empty
            // parameter stores null so that no flag filter is applied, and an empty segment as in
            // "A,,B" stays an empty string in the array.
            String[] patientFlags = patientFlag.replace(" ", "").split(",");
            mapData.put("patientFlag", patientFlags);     //病人标记多选
        } else {
            mapData.put("patientFlag", null);            //病人标记多选
        }

        // All four statistic endpoints use the same stat ID, so the columns of the list, the
        // detail, the Excel file and the PDF agree.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(12l);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(12l);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(12l);

        //构建列
        List<ColumnField> columnFieldList = patientTagService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //处理查询到的数据
        List<PatientTag> patientTagList = patientTagService.findPage(columnFieldList, mapData);
        // totalCount is taken before slicing, so it counts every row the service returned rather
        // than only the rows on this page.
        Integer totalCount = patientTagList.size();

        //重新构建分页
        if (totalCount != pageSize && pageSize <= totalCount) {
            patientTagList = patientTagList.subList(pageStart * pageSize, (pageStart * pageSize + pageSize) > totalCount ? totalCount : (pageStart * pageSize + pageSize));
        } else {
            // subList(0, totalCount) spans the full list, so every row is sent back when the
            // result fits in a single page.
            patientTagList = patientTagList.subList(0, totalCount);
        }

        mapData.put("columnFieldList", columnFieldList);
        mapData.put("patientTagList", patientTagList);
        mapData.put("totalCount", totalCount);

        return mapData;
    }

    /**
     * 点击数字：显示统计详情
     *
     * @return mapData
     */
    @GetMapping(value = "/showDetail")
    public Map<String, Object> showDetail(@RequestParam(required = false) Integer timeType // 时间段选择类型
            , @RequestParam(required = false) String startDate // 按日期统计开始日期
            , @RequestParam(required = false) String endDate // 按日期统计结束日期
            , @RequestParam(required = false) String startTime // 按次统计开始日期
            , @RequestParam(required = false) String endTime  // 按次统计结束日期
            , @RequestParam(required = false) String checkbox // 按日期统计查询条件
            , @RequestParam(required = false) String examineType // 检查类型
            , @RequestParam(required = false) String examineItem // 检查项目
            , @RequestParam(required = false) String patientFlag // 病人标记
            , @RequestParam(required = false) String columnField // 统计字段
            , @RequestParam(required = false) String assembleString // 列的条件
            , @RequestParam(required = false) Integer pageStart // 分页开始
    ) {

        Map<String, Object> mapData = Maps.newHashMap();

        // pageStart has no default here, so null is handed to setMap when the client leaves it
        // out.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, mapData);

        if (patientFlag != null && !"".equals(patientFlag)) {
            String[] patientFlags = patientFlag.replace(" ", "").split(",");
            mapData.put("patientFlag", patientFlags);     //病人标记多选
        } else {
            mapData.put("patientFlag", null);            //病人标记多选
        }

        // columnField and assembleString reach findDetail only through the map; together they pick
        // out the clicked cell whose underlying rows are listed.
        mapData.put("columnField", columnField);
        mapData.put("assembleString", assembleString);

        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(12l);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(12l);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(12l);

        //构建列
        List<ColumnField> columnFieldList = patientTagService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //处理查询到的数据
        List<ViewStatistic> viewStatisticList = patientTagService.findDetail(columnFieldList, mapData);
        // The detail rows are returned unsliced, so totalCount equals the number of rows sent
        // back.
        Integer totalCount = viewStatisticList.size();

        mapData.put("columnFieldList", columnFieldList);
        mapData.put("viewStatisticList", viewStatisticList);
        mapData.put("totalCount", totalCount);

        return mapData;
    }


    /**
     * 导出病人标记统计EXCEL
     */
    @GetMapping(value = "/patientTagExcel")
    public Map<String, Object> patientTagExcel(@RequestParam(required = false) Integer timeType // 时间段选择类型
            , @RequestParam(required = false) String startDate // 按日期统计开始日期
            , @RequestParam(required = false) String endDate // 按日期统计结束日期
            , @RequestParam(required = false) String startTime // 按次统计开始日期
            , @RequestParam(required = false) String endTime  // 按次统计结束日期
            , @RequestParam(required = false) String checkbox // 按日期统计查询条件
            , @RequestParam(required = false) String examineType // 检查类型
            , @RequestParam(required = false) String examineItem // 检查项目
            , @RequestParam(required = false) String patientFlag // 病人标记
            , @RequestParam(required = false) Integer pageStart // 分页开始
    ) {

        Map<String, Object> mapData = Maps.newHashMap();

        // The query is built exactly as in findPage, so the exported rows are the same ones the
        // list endpoint counts.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, mapData);

        if (patientFlag != null && !"".equals(patientFlag)) {
            String[] patientFlags = patientFlag.replace(" ", "").split(",");
            mapData.put("patientFlag", patientFlags);     //病人标记多选
        } else {
            mapData.put("patientFlag", null);            //病人标记多选
        }

        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(12l);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(12l);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(12l);

        //构建列
        List<ColumnField> columnFieldList = patientTagService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //处理查询到的数据
        List<PatientTag> patientTagList = patientTagService.findPage(columnFieldList, mapData);

        Integer totalCount = patientTagList.size();

        //判断有数据
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        //Excel导出列
        SunrayProperty[] columns = patientTagService.findExportColumns(columnFieldList);
        //生成Excel文件
        List<String> fileList = baseService.exportExcelData("病人标记统计", "病人标记统计", "病人标记统计", columns, patientTagList);

        String filePath = "";
        String fileName = "";
        String mainPath = "";

        // When no entries come back, all three values stay empty strings.
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }

        mapData.put("columnFieldList", columnFieldList);
        mapData.put("patientTagList", patientTagList);
        mapData.put("totalCount", totalCount);
        mapData.put("filePath", filePath);
        mapData.put("fileName", fileName);
        mapData.put("mainPath", mainPath);
        // httpPath joins the configured base path, "/download/statistics/" and fileName; with an
        // empty fileName it ends at the directory.
        mapData.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return mapData;
    }

    /**
     * 导出病人标记统计PDF
     */
    @GetMapping(value = "/patientTagPDF")
    public Map<String, Object> patientTagPDF(@RequestParam(required = false) Integer timeType // 时间段选择类型
            , @RequestParam(required = false) String startDate // 按日期统计开始日期
            , @RequestParam(required = false) String endDate // 按日期统计结束日期
            , @RequestParam(required = false) String startTime // 按次统计开始日期
            , @RequestParam(required = false) String endTime  // 按次统计结束日期
            , @RequestParam(required = false) String checkbox // 按日期统计查询条件
            , @RequestParam(required = false) String examineType // 检查类型
            , @RequestParam(required = false) String examineItem // 检查项目
            , @RequestParam(required = false) String patientFlag // 病人标记
    ) {

        Map<String, Object> mapData = Maps.newHashMap();

        // null is passed for pageStart because this endpoint takes no paging parameter.
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, mapData);

        if (patientFlag != null && !"".equals(patientFlag)) {
            String[] patientFlags = patientFlag.replace(" ", "").split(",");
            mapData.put("patientFlag", patientFlags);     //病人标记多选
        } else {
            mapData.put("patientFlag", null);            //病人标记多选
        }

        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(12l);
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(12l);
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(12l);

        //构建列
        List<ColumnField> columnFieldList = patientTagService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //处理查询到的数据
        List<PatientTag> patientTagList = patientTagService.findPage(columnFieldList, mapData);

        Integer totalCount = patientTagList.size();

        //判断有数据
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        //生成PDF
        String templatePath = fileProperties.getPath() + "/template/statistics/病人标记统计.jasper";
        File file = new File(templatePath);
        if (file.exists()) {
            //JasperReport 的集合
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            //设置pdf中固有变量
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title", "病人标记统计表");
            // totalCount is passed to the report as a String parameter beside the title.
            paramMap.put("totalCount", totalCount + "");

            //数据源
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(patientTagList);
            //生成jasper
            JasperPrint jasperPrint = null;
            try {
                // fillReport loads the template from its path; a JRException is turned into a
                // ControllerException with a generic "file generation failed" message.
                jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
            } catch (JRException e) {
                throw new ControllerException("生成文件失败");
            }
            //添加到集合
            jasperPrints.add(jasperPrint);

            //生成PDF
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            //生成的PDF文件路径
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;

            // requestType, printerName and printCount are fixed response values (0, empty and 1)
            // that the client receives alongside filePath.
            mapData.put("requestType", 0);
            mapData.put("filePath", filePath);
            //打印机名称
            mapData.put("printerName", "");
            //总共打印份数
            mapData.put("printCount", 1);

        } else {
            throw new ControllerException("对应数据模版不存在!");
        }

        return mapData;
    }
}
