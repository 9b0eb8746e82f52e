/*
 * Serves the visit-count statistics screen through GET endpoints: filter options, a paged table, a
 * detail view, an Excel export and a PDF for printing. The four data endpoints follow one path.
 * baseService.setMap copies the request filters into a new map, and the dimension, item and total
 * settings of statistic state 11 are read from statParameterService. seePeopleService turns those
 * settings into column definitions and runs the query with them and the map. Results are then put
 * into the same map, which is returned as the response body, so each response also carries
 * whatever setMap stored in it.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.SeePeople;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.SeePeopleService;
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
 * @Description: 就诊人次控制层类
 */
@RestController
@RequestMapping(value = "/statisticalanalysis/otherstatistics/seePeople")
@Api(tags = "统计分析-其他统计-就诊人次")
public class SeePeopleController {

    @Autowired
    private SeePeopleService seePeopleService;//就诊人次业务逻辑层接口
    @Autowired
    private StatParameterService statParameterService;//统计参数设置业务逻辑层接口
    @Autowired
    private BaseService baseService;//基础信息模块业务逻辑层接口
    /**
     * Its getPath() is the base that fixed sub-paths are appended to, forming the PDF template
     * path, the PDF output path and the download URL for the Excel export.
     */
    @Autowired
    private FileProperties fileProperties;//文件配置实体类

    /**
     * 加载筛选栏要用的数据
     *
     * @return Map<String，Object>
     */
    @GetMapping(value = "/loadReady")
    public Map<String, Object> loadReady() {
        // Filter options are scoped to the logged-in user's hospital and department, and the
        // getters below are called on the session user straight away.
        SysUserInfo sysUser = baseService.getSessionUser();//获取登录用户信息
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sysUser.getHospitalID();//获取登录用户的医院ID
        Long departmentID = sysUser.getDepartmentID();//获取登录用户的部门ID
        // Time types come from the system-wide dictionary, while examine types come from the
        // department dictionary, keyed by the user's hospital and department IDs.
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");//获取时间类型集合
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");//获取检查类型集合
        map.put("timeTypeList", timeTypeList);
        map.put("examineTypeList", examineTypeList);
        return map;
    }

    /**
     * 根据检查类型加载检查项目下拉框的选项
     *
     * @return Map<String，Object>
     */
    @GetMapping(value = "/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(required = false) String examineType) {
        // This uses the same hospital and department scoping as loadReady, with examineType
        // narrowing the ExamineItem dictionary lookup. The parameter is optional, so examineType
        // can reach this call as null.
        SysUserInfo sysUser = baseService.getSessionUser();//获取登录用户信息
        Map<String, Object> map = Maps.newHashMap();
        Long hospitalID = sysUser.getHospitalID();//获取登录用户的医院ID
        Long departmentID = sysUser.getDepartmentID();//获取登录用户的部门ID
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);//获取检查项目集合
        map.put("examineItemList", examineItemList);
        return map;
    }

    /**
     * 动态加载数据并分页
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    日期（0）/时间段（1）复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param pageStart   起始页码（页码从0开始）
     * @return Map<String, Object>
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

        // The map is the query input for the service and, after the puts at the end, also the
        // response body.
        Map<String, Object> map = Maps.newHashMap();
        // The page size comes from the base service, not the request. The client only picks the
        // page through pageStart, which defaults to 0.
        int pageSize = baseService.getPageSize();//获取每页的条数
        //将参数放到map中
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        //获取某统计状态下的筛选条件
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(11L);//维度
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(11L);//指标
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(11L);//合计
        //拼接处列对象（标题和字段）
        List<ColumnField> columnFieldList = seePeopleService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //查询列表数据
        List<SeePeople> seePeopleList = seePeopleService.findPage(columnFieldList, map);
        // totalCount is taken before slicing, so the client receives the full row count for its
        // pager rather than the size of one page.
        Integer totalCount = seePeopleList.size();//指定查询条件下的总条数
        // The condition holds only when totalCount is greater than pageSize. For example, with
        // pageSize 10 and 25 rows, pageStart 0 gives subList(0, 10) and pageStart 2 gives
        // subList(20, 25), the last 5 rows. pageStart * pageSize must not exceed totalCount, or
        // subList throws IndexOutOfBoundsException. With 10 or fewer rows, the else branch returns
        // every row whatever pageStart is.
        if (totalCount != pageSize && pageSize <= totalCount) {
            //截取出当前页码指定条数的数据
            seePeopleList = seePeopleList.subList(pageStart * pageSize, pageStart * pageSize + pageSize > totalCount ? totalCount : pageStart * pageSize + pageSize);
        } else {
            //数据不到一页
            seePeopleList = seePeopleList.subList(0, totalCount);
        }
        map.put("columnFieldList", columnFieldList);
        map.put("seePeopleList", seePeopleList);
        map.put("totalCount", totalCount);
        return map;
    }

    /**
     * 显示详细页面（增加维度）
     *
     * @param timeType       时间类型
     * @param startDate      开始日期
     * @param endDate        结束日期
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param checkbox       日期（0）/时间段（1）复选框
     * @param examineType    检查类型
     * @param examineItem    检查项目
     * @param columnField    已经执行分组排序的字段
     * @param assembleString 已组装好的前台增加维度后台进行统计所用的字符串数组
     * @return Map<String, Object>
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
        //将参数放到map中
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        // columnField and assembleString travel to findDetail inside the same map as the filters,
        // so the service reads them from there rather than as separate arguments.
        map.put("columnField", columnField);
        map.put("assembleString", assembleString);
        //获取某统计状态下的筛选条件
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(11L);//维度
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(11L);//指标
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(11L);//合计
        //拼接处列对象（标题和字段）
        List<ColumnField> columnFieldList = seePeopleService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //查询显示详细的列表数据
        List<ViewStatistic> viewStatisticList = seePeopleService.findDetail(columnFieldList, map);
        Integer totalCount = viewStatisticList.size();//指定查询条件下的总条数
        map.put("columnFieldList", columnFieldList);
        map.put("viewStatisticList", viewStatisticList);
        map.put("totalCount", totalCount);
        return map;
    }

    /**
     * 创建Excel文件并导出就诊人次
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    日期（0）/时间段（1）复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @param pageStart   起始页码（从0开始）
     * @return Map<String, Object>
     */
    @GetMapping(value = "/seePeopleExcel")
    public Map<String, Object> seePeopleExcel(@RequestParam(required = false) Integer timeType,
                                              @RequestParam(required = false) String startDate,
                                              @RequestParam(required = false) String endDate,
                                              @RequestParam(required = false) String startTime,
                                              @RequestParam(required = false) String endTime,
                                              @RequestParam(required = false) String checkbox,
                                              @RequestParam(required = false) String examineType,
                                              @RequestParam(required = false) String examineItem,
                                              @RequestParam(required = false) Integer pageStart) {
        // This runs the same state-11 query as findPage, but the whole list the service returns is
        // handed to the exporter with no in-memory slicing.
        Map<String, Object> map = Maps.newHashMap();
        //将参数放到map中
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, pageStart, map);
        //获取某统计状态下的筛选条件
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(11L);//维度
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(11L);//指标
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(11L);//合计
        //拼接处列对象（标题和字段）
        List<ColumnField> columnFieldList = seePeopleService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //查询列表数据
        List<SeePeople> seePeopleList = seePeopleService.findPage(columnFieldList, map);
        Integer totalCount = seePeopleList.size();//指定查询条件下的总条数
        // An empty result ends the request with a ControllerException instead of writing a
        // workbook with no rows.
        if (totalCount > 0) {
            //有要导出的数据
            //根据列对象获取excel列
            SunrayProperty[] columns = seePeopleService.findExportColumns(columnFieldList);
            // The returned list is read by position: absolute file path, file name, then relative
            // path.
            List<String> fileList = baseService.exportExcelData("就诊人次", "就诊人次", "就诊人次", columns, seePeopleList);
            String filePath = "";
            String fileName = "";
            String mainPath = "";
            // A non-empty list must hold at least three entries for the get calls below. An empty
            // one leaves all three values as empty strings, and httpPath then ends at the download
            // folder with no file name.
            if (fileList.size() > 0) {
                //创建文件成功
                filePath = fileList.get(0);//文件在存储路径的绝对路径（文件夹+文件名）
                fileName = fileList.get(1);//文件名
                mainPath = fileList.get(2);//文件夹在底层存储路径的相对路径（文件夹+文件名）
            }
            map.put("columnFieldList", columnFieldList);
            map.put("seePeopleList", seePeopleList);
            map.put("totalCount", totalCount);
            map.put("filePath", filePath);
            map.put("fileName", fileName);
            map.put("mainPath", mainPath);
            // The download link is the configured base path, the fixed download folder and the
            // generated file name. For example, a file name of a.xlsx under base B gives
            // B/download/statistics/a.xlsx.
            map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
            return map;
        } else {
            //无要导出的数据
            throw new ControllerException("暂无数据!");
        }
    }

    /**
     * 创建PDF并完成连续打印
     *
     * @param timeType    时间类型
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param checkbox    日期（0）/时间段（1）复选框
     * @param examineType 检查类型
     * @param examineItem 检查项目
     * @return Map<String, Object>
     */
    @GetMapping(value = "/seePeoplePDF")
    public Map<String, Object> seePeoplePDF(@RequestParam(required = false) Integer timeType,
                                            @RequestParam(required = false) String startDate,
                                            @RequestParam(required = false) String endDate,
                                            @RequestParam(required = false) String startTime,
                                            @RequestParam(required = false) String endTime,
                                            @RequestParam(required = false) String checkbox,
                                            @RequestParam(required = false) String examineType,
                                            @RequestParam(required = false) String examineItem) {
        // pageStart is passed as null here, and the full result list becomes the report's data
        // source.
        Map<String, Object> map = Maps.newHashMap();
        //将参数放到map中
        baseService.setMap(timeType, startDate, endDate, startTime, endTime, checkbox, examineType, examineItem, null, map);
        //获取某统计状态下的筛选条件
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(11L);//维度
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(11L);//指标
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(11L);//合计
        //拼接处列对象（标题和字段）
        List<ColumnField> columnFieldList = seePeopleService.findColumnFieldList(statDimensionList, statItemList, statTotalList);
        //查询列表数据
        List<SeePeople> seePeopleList = seePeopleService.findPage(columnFieldList, map);
        Integer totalCount = seePeopleList.size();//指定查询条件下的总条数
        // Both ways of failing end in a ControllerException: no matching rows, or no compiled
        // template file on disk.
        if (totalCount > 0) {
            // The compiled report is looked up by a fixed name under the configured base path.
            // Checking that it exists first gives a specific message instead of a fill error.
            String templatePath = fileProperties.getPath() + "/template/statistics/" + "就诊人次" + ".jasper";//jasper文件绝对路径
            File file = new File(templatePath);//指向该绝对路径的File对象
            if (file.exists()) {
                //对应数据模版存在
                List<JasperPrint> jasperPrints = Lists.newArrayList();
                Map<String, Object> paramMap = Maps.newHashMap();
                // title and totalCount are passed to the template as report parameters. The count
                // is converted to a String, so 42 rows becomes "42".
                paramMap.put("title", "就诊人次表");
                paramMap.put("totalCount", totalCount + "");
                // Each SeePeople bean in the list becomes one row of the filled report, with its
                // values read through bean properties.
                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(seePeopleList);
                JasperPrint jasperPrint;
                try {
                    // A JRException during filling is replaced by a ControllerException with a
                    // generic message.
                    jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
                } catch (JRException e) {
                    throw new ControllerException("生成文件失败");
                }
                jasperPrints.add(jasperPrint);
                // The single filled report is wrapped in a list because printReportToPDFList takes
                // a list. Its result is joined under the pdf folder of the base path on the next
                // line.
                String PDFPath = baseService.printReportToPDFList(jasperPrints);
                String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;//pdf文件在底层存储路径的绝对路径
                map.put("requestType", 0);//打印类型（连续打印）
                map.put("filePath", filePath);//文件的存储路径
                map.put("printerName", "");//打印机名（自动读取后台设置里的默认打印机名称）
                map.put("printCount", 1);
            } else {
                //对应数据模版不存在
                throw new ControllerException("对应数据模版不存在!");
            }
        } else {
            //无要导出的数据
            throw new ControllerException("暂无数据!");
        }
        // This is reached only when the PDF was produced, because the other two branches throw.
        return map;
    }

}
