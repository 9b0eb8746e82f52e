/*
 * Serves the other-cost summary statistics screen: filter dropdown data, a paged table, a
 * drill-down detail list, an Excel export and a PDF print job. The four query endpoints share one
 * path. baseService.setMap copies the filter arguments into a fresh request map. Statistic
 * configuration for state ID 9 is turned into column fields by otherCostSummaryService. The query
 * then runs with those columns and that map, and the same map is returned with the results added.
 * Nothing is kept between requests apart from the injected services.
 */
package com.elrenia.controller.statisticalanalysis.coststatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.OtherCostSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.coststatistics.OtherCostSummaryService;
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
 * 其他费用汇总------Controller
 */
@RestController
@RequestMapping("/statisticalanalysis/coststatistics/otherCostSummary")
@Api(tags = "统计分析-费用统计-其他费用汇总")
public class OtherCostSummaryController {
    @Autowired
    private OtherCostSummaryService otherCostSummaryService;//其他费用汇总---service

    @Autowired
    private StatParameterService statParameterService;//统计参数---service

    /**
     * Supplies the session user, dictionary lookups, page size, request-map filling and the
     * Excel/PDF output helpers used by every endpoint.
     */
    @Autowired
    private BaseService baseService;

    /**
     * getPath() is the common base for the template, pdf and download locations built below.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * 初始化页面的加载
     * @return
     */
    @GetMapping("/loadReady")
    public Map<String,Object> loadReady(){
        // The session user's hospital and department scope the department-level ExamineType
        // lookup.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String,Object> map= Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // TimeType comes from the session's system-wide dictionary and is not scoped by hospital
        // or department.
        List<SysDataDic> timeTypeList= baseService.getSessionSysDataDicList("TimeType");
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineType");
        map.put("timeTypeList",timeTypeList);
        map.put("examineTypeList",examineTypeList);//检查类型
        return map;
    }
    /**
     * 检查类型状态字典发生改变
     * @return
     */
    @GetMapping("/loadExamineItem")
    public Map<String,Object> loadExamineItem(@RequestParam(required=false)String examineType){
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String,Object> map= Maps.newHashMap();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // The chosen examineType is passed as an extra filter, so the item list follows the type
        // picked on the page; it is optional and may arrive as null.
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID,departmentID,"ExamineItem",examineType);//检查类型动态获取检查项目值
        map.put("examineItemList",examineItemList);
        return map;
    }
    /**
     * 列表分页查询
     * @param timeType 时间类型
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时段checkbox
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param pageStart 当前页
     * @return
     */
    @GetMapping("/findPage")
    public Map<String,Object> findPage(@RequestParam(required=false)Integer timeType,
                                       @RequestParam(required=false)String startDate,
                                       @RequestParam(required=false)String endDate,
                                       @RequestParam(required=false)String startTime,
                                       @RequestParam(required=false)String endTime,
                                       @RequestParam(required=false)String checkbox,
                                       @RequestParam(required=false)String examineType,
                                       @RequestParam(required=false)String examineItem,
                                       @RequestParam(defaultValue="0")Integer pageStart){
        // The map gets the filter values from setMap and then the results, and it is itself the
        // response body.
        Map<String,Object> map= Maps.newHashMap();
        // Page size for the in-memory slicing below; the query itself returns every matching row.
        int pageSize=baseService.getPageSize();
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);//设置参数
        // Every query endpoint here uses the same state ID 9, so table, detail, Excel and PDF all
        // build the same column layout.
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(9L);//根据状态字典ID查询统计参数维度表中维度列表
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(9L);//根据状态字典ID查询统计参数指数表中维度列表
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(9L);//根据状态字典ID查询统计参数合计表中维度列表
        // The dimension, item and total lists are combined into the column fields. The query
        // selects these columns, and the client receives them to build its headers.
        List<ColumnField> columnFieldList= otherCostSummaryService.findColumnFieldList(statDimensionList,statItemList,statTotalList);//需要加载的统计参数行列的字段名字
        List<OtherCostSummary> otherCostSummarieList = otherCostSummaryService.findPage(columnFieldList,map);//查询
        // Counted before slicing, so totalCount is the size of the whole result, not of the
        // returned page.
        Integer totalCount=otherCostSummarieList.size();
        // The condition holds only when totalCount > pageSize, and pageStart is zero-based. With
        // pageSize 10, 25 rows and pageStart 2, it slices subList(20, 25); with pageStart 0 it
        // slices subList(0, 10). With 10 rows or fewer, the else branch returns them all.
        if(totalCount!=pageSize&&pageSize<=totalCount){
            otherCostSummarieList= otherCostSummarieList.subList(pageStart*pageSize,(pageStart*pageSize+pageSize>totalCount)?totalCount:(pageStart*pageSize+pageSize));//list分页
        }else {
            // A view over the full list, so all rows are returned when they fit in one page.
            otherCostSummarieList=otherCostSummarieList.subList(0,totalCount);
        }
        // columnFieldList is sent with every page so the client can lay out columns without
        // another call.
        map.put("columnFieldList",columnFieldList);//各级字段
        map.put("otherCostSummarieList",otherCostSummarieList);//list
        map.put("totalCount",totalCount);//总记录
        return map;
    }

    /**
     * 点击父级字段,显示指定列的详情
     * @param timeType 时间类型
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时段checkbox
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param columnField 统计字段
     * @param assembleString 拼接字段
     * @param pageStart 当前页
     * @return
     */
    @GetMapping("/showDetail")
    public Map<String,Object> showDetail(@RequestParam(required=false)Integer timeType,
                                         @RequestParam(required=false)String startDate,
                                         @RequestParam(required=false)String endDate,
                                         @RequestParam(required=false)String startTime,
                                         @RequestParam(required=false)String endTime,
                                         @RequestParam(required=false)String checkbox,
                                         @RequestParam(required=false)String examineType,
                                         @RequestParam(required=false)String examineItem,
                                         @RequestParam(required=false)String columnField,
                                         @RequestParam(required=false)String assembleString,
                                         @RequestParam(required=false)Integer pageStart){
        // Unlike findPage, pageStart has no default here and may reach setMap as null.
        Map<String,Object> map= Maps.newHashMap();
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);//设置参数
        // The clicked column and the assembled key are put into the same map after setMap, so
        // findDetail receives them with the filters.
        map.put("assembleString",assembleString);
        map.put("columnField",columnField);
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(9L);//根据状态字典ID查询统计参数维度表中维度列表
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(9L);//根据状态字典ID查询统计参数指数表中维度列表
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(9L);//根据状态字典ID查询统计参数合计表中维度列表
        // The columns are rebuilt from the same state ID 9 configuration, so the detail matches
        // the columns shown in the summary table.
        List<ColumnField> columnFieldList= otherCostSummaryService.findColumnFieldList(statDimensionList,statItemList,statTotalList);//需要加载的统计参数行列的字段名字
        // The detail list is returned whole, with no slicing here; totalCount is its full size.
        List<ViewStatistic> viewStatisticList =otherCostSummaryService.findDetail(columnFieldList,map);//查询
        Integer totalCount=viewStatisticList.size();
        map.put("columnFieldList",columnFieldList);//各级字段
        map.put("viewStatisticList",viewStatisticList);//list
        map.put("totalCount",totalCount);//总记录
        return map;
    }

    /**
     * 其他费用汇总表---Excel导出
     * @param timeType 时间类型
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时段checkbox
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param pageStart 当前页
     * @return
     */
    @GetMapping("/otherCostSummaryExcel")
    public  Map<String,Object> otherCostSummaryExcel(@RequestParam(required=false) Integer timeType,
                                                     @RequestParam(required=false) String startDate,
                                                     @RequestParam(required=false) String endDate,
                                                     @RequestParam(required=false) String startTime,
                                                     @RequestParam(required=false) String endTime,
                                                     @RequestParam(required=false) String checkbox,
                                                     @RequestParam(required=false) String examineType,
                                                     @RequestParam(required=false) String examineItem,
                                                     @RequestParam(required=false) Integer pageStart){
        // Same query path as findPage, but the result is never sliced, so the export holds every
        // matching row.
        Map<String,Object> map= Maps.newHashMap();
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,pageStart,map);//设置参数
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(9L);//根据状态字典ID查询统计参数维度表中维度列表
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(9L);//根据状态字典ID查询统计参数指数表中维度列表
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(9L);//根据状态字典ID查询统计参数合计表中维度列表
        List<ColumnField> columnFieldList= otherCostSummaryService.findColumnFieldList(statDimensionList,statItemList,statTotalList);//需要加载的统计参数行列的字段名字
        List<OtherCostSummary> costSummarieList = otherCostSummaryService.findPage(columnFieldList,map);//查询
        Integer totalCount = costSummarieList.size();
        // An empty result stops the export with the "no data" ControllerException, so no empty
        // workbook is written.
        if (totalCount<=0){
            throw new ControllerException("暂无数据!");
        }
        // Headers come from the same column fields as the data, so each exported column lines up
        // with a row property.
        SunrayProperty[] columns = otherCostSummaryService.findExportColumns(columnFieldList);//excel表头
        // The three strings are used as titles for the export; the returned list is read by
        // position below.
        List<String> fileList= baseService.exportExcelData("其他费用统计",
                "其他费用统计","其他费用统计",columns,costSummarieList);
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        // Positions 0, 1 and 2 are read as file path, file name and main path. If the list is
        // empty, all three stay as empty strings.
        if(fileList.size()>0){
            filePath=fileList.get(0);
            fileName=fileList.get(1);
            mainPath=fileList.get(2);
        }
        map.put("columnFieldList",columnFieldList);//各级字段
        map.put("costSummarieList",costSummarieList);//list
        map.put("totalCount",totalCount);//总记录
        map.put("filePath",filePath);
        map.put("fileName",fileName);
        map.put("mainPath",mainPath);
        // Download address: base path + "/download/statistics/" + file name. With an empty
        // fileName it ends at the directory.
        map.put("httpPath",fileProperties.getPath()+"/download/statistics/"+fileName);//访问文件的地址
        return map;
    }
    /**
     * 其他费用汇总表---PDF打印
     * @param timeType 时间类型
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param checkbox 时段checkbox
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @return
     */
    @GetMapping("/otherCostSummaryPDF")
    public Map<String,Object> otherCostSummaryPDF(@RequestParam(required=false) Integer timeType,
                                                  @RequestParam(required=false) String startDate,
                                                  @RequestParam(required=false) String endDate,
                                                  @RequestParam(required=false) String startTime,
                                                  @RequestParam(required=false) String endTime,
                                                  @RequestParam(required=false) String checkbox,
                                                  @RequestParam(required=false) String examineType,
                                                  @RequestParam(required=false) String examineItem){
        Map<String,Object> map= Maps.newHashMap();
        // No page index is passed, so the PDF is built from the full result.
        baseService.setMap(timeType,startDate,endDate,startTime,endTime,checkbox,examineType,examineItem,null,map);//设置参数
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(9L);//根据状态字典ID查询统计参数维度表中维度列表
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(9L);//根据状态字典ID查询统计参数指数表中维度列表
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(9L);//根据状态字典ID查询统计参数合计表中维度列表
        List<ColumnField> columnFieldList= otherCostSummaryService.findColumnFieldList(statDimensionList,statItemList,statTotalList);//需要加载的统计参数行列的字段名字
        List<OtherCostSummary> costSummarieList = otherCostSummaryService.findPage(columnFieldList,map);//查询
        Integer totalCount = costSummarieList.size();
        // As in the Excel export, an empty result stops here with the "no data" exception before
        // any template is touched.
        if (totalCount<=0){
            throw new ControllerException("暂无数据!");
        }
        // The compiled report template sits at a fixed name under the template/statistics folder
        // of the configured base path.
        String templatePath = fileProperties.getPath()+"/template/statistics/其他费用统计.jasper";//配置各个模板文件的路径
        File file = new File(templatePath);
        // The template is checked for existence before filling; if it is missing, the "template
        // does not exist" exception is thrown instead.
        if (file.exists()){
            List<JasperPrint> jasperPrints= Lists.newArrayList();
            // Report parameters; totalCount is passed as a String by appending "".
            Map<String,Object> paramMap = Maps.newHashMap();//配置参数集合
            paramMap.put("title","其他费用统计表");//标题
            paramMap.put("totalCount",totalCount+"");//合计
            // Wraps the summary beans so each report row reads its fields from the bean
            // properties.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(costSummarieList);//相当于List---将list转换为JasperReports需要的JRbean数据源
            JasperPrint jasperPrint=null;
            try {
                // Fills the compiled template with the parameters and rows; any JRException is
                // turned into a ControllerException saying file generation failed.
                jasperPrint = JasperFillManager.fillReport(templatePath,paramMap,dataSource);//结果集
            } catch (JRException e) {
                throw new ControllerException("生成文件失败");
            }
            jasperPrints.add(jasperPrint);
            // A one-element list is handed to the PDF helper, which returns a name that is placed
            // under the pdf folder of the base path.
            String PDFPath= baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath()+"/pdf/"+PDFPath;
            // requestType 0, an empty printerName and printCount 1 are returned with the file path
            // as the print job settings for the client.
            map.put("requestType",0);
            map.put("filePath",filePath);// 本地文件地址
            map.put("printerName","");//打印机名字
            map.put("printCount",1);//打印次数
            return map;
        }else {
            throw new ControllerException("对应数据模版不存在!");
        }
    }
}
