/*
 * Serves the repeated-audit statistics screen as REST endpoints: it loads the time-type
 * dictionary, queries the summary, drills into details, and exports the summary to Excel or PDF.
 * The query, detail and both export endpoints turn the same five date and time filters into one
 * HashMap. They add a dateSize taken from the stat dimensions configured under ID 19 and pass that
 * map to AuditCountService. The same map is then extended with results and returned, so responses
 * echo the filter keys. Both exports read a template under the configured file root, write their
 * output beneath it, and first reject a missing template or an empty result.
 */
package com.elrenia.controller.statisticalanalysis.otherstatistics;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.otherstatistics.AuditCount;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.otherstatistics.AuditCountService;
import com.elrenia.service.systemmanagement.othersetting.StatParameterService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.ListToExcel;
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

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * description: 统计分析-其他统计-重复审核统计
 */
@RestController
@RequestMapping("/statisticalanalysis/otherstatistics/auditCount")
@Api(tags = "统计分析-其他统计-重复审核统计")
public class AuditCountController {

    /**
     * Supplies the dimension, item and total configuration that every query endpoint reads for the
     * fixed ID 19.
     */
    @Autowired
    private StatParameterService statParameterService;
    @Autowired
    private AuditCountService auditCountService;
    @Autowired
    private BaseService baseService;
    /**
     * Its path is the root under which templates are read and exported Excel and PDF files are
     * written.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * 加载基础数据
     * @return
     */
    @GetMapping("/loadReady")
    public Map<String,Object> loadReady(){
        // Returns one key, timeTypeList, holding the TimeType entries from BaseService.
        Map<String,Object> map  = Maps.newHashMap();
        //统计方式
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        map.put("timeTypeList",timeTypeList);
        return map;
    }

    /**
     * 点击查询按钮，根据维度、统计项目和日期查询统计数据列表
     * @return
     */
    @GetMapping("/findPage")
    public Map<String,Object> findPage(@RequestParam(required = false) String startDate,@RequestParam(required = false) String endDate,@RequestParam(required = false) String startTime,
                                       @RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox){
        // This one map is both the parameter set for the service and the response body, so every
        // key added before findPage reaches the service and also comes back to the client.
        Map<String,Object> map = Maps.newHashMap();
        //用户选择的开始日期，结束日期
        startDate = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        endDate = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");

        startTime = (startTime != null && !"".equals(startTime)) ? startTime : DateUtil.dateToString(new Date(),"HH:mm:ss");
        endTime = (endTime != null && !"".equals(endTime)) ? endTime : DateUtil.dateToString(new Date(),"HH:mm:ss");

        // Only the exact string "1" selects separate mode, where date and time go as four keys.
        // Anything else, null included, joins them, so startDate D and startTime T become
        // startTime "D T", and no startDate or endDate key is set.
        if("1".equals(checkbox)){
            map.put("startDate",startDate);
            map.put("endDate",endDate);
            map.put("startTime",startTime);
            map.put("endTime",endTime);
            map.put("checkbox",1);
        }else{
            map.put("startTime",startDate+" "+startTime);
            map.put("endTime",endDate+" "+endTime);
            map.put("checkbox",0);
        }

        //根据StateID查找对应的统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(19L);
        //根据StateID查找对应的统计项目
        List<StatItem> statItemList = statParameterService.findStatItemListByStateID(19L);
        //根据StateID查找对应的统计总计
        List<StatTotal> statTotalList = statParameterService.findStatTotalListByStateID(19L);
        //根据用户选择的维度、项目生成列表中的列头
        List<ColumnField> columnFieldList = auditCountService.findColumnFieldList(statDimensionList,statItemList,statTotalList);
        //默认日期
        map.put("dateSize",4);
        //用户选择了按照日期统计，则传入用户选择的日期长度
        if(statDimensionList != null && statDimensionList.size() > 0){
            // dateSize starts at 4 and is overwritten by the length of the DimensionField of each
            // dimension whose needStat is 1. When several match, the last in list order wins; a
            // 7-character field gives dateSize 7.
            statDimensionList.forEach(r -> {
                if(r.getNeedStat() == 1) map.put("dateSize",r.getDimensionField().length());
            });
        }
        //取到统计数据列表
        List<AuditCount> auditCountList = auditCountService.findPage(map);
        // totalCount is the size of the returned list rather than a separate count.
        // columnFieldList and the results are added after the service call, so they are not part
        // of the service parameters.
        Integer totalCount = auditCountList.size();
        map.put("columnFieldList",columnFieldList);
        map.put("auditCountList",auditCountList);
        map.put("totalCount",totalCount);
        return map;
    }

    /**
     * 点击明细按钮，获取明细列表
     * @return
     */
    @GetMapping("/showDetail")
    public Map<String,Object> showDetail(@RequestParam(required = false) String startDate,@RequestParam(required = false) String endDate,@RequestParam(required = false) String startTime,
                                         @RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox,@RequestParam(required = false) String date,
                                         @RequestParam(required = false) String auditDoctor){
        Map<String,Object> map = Maps.newHashMap();
        // date and auditDoctor are passed to the service unchanged, null included, alongside the
        // same filters as findPage.
        map.put("date",date);
        map.put("auditDoctor",auditDoctor);
        //用户选择的开始日期，结束日期
        startDate = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        endDate = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");

        startTime = (startTime != null && !"".equals(startTime)) ? startTime : DateUtil.dateToString(new Date(),"HH:mm:ss");
        endTime = (endTime != null && !"".equals(endTime)) ? endTime : DateUtil.dateToString(new Date(),"HH:mm:ss");

        if("1".equals(checkbox)){
            map.put("startDate",startDate);
            map.put("endDate",endDate);
            map.put("startTime",startTime);
            map.put("endTime",endTime);
            map.put("checkbox",1);
        }else{
            map.put("startTime",startDate+" "+startTime);
            map.put("endTime",endDate+" "+endTime);
            map.put("checkbox",0);
        }

        //根据StateID查找对应的统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(19L);
        //明细列表的列头
        List<ColumnField> columnFieldList = auditCountService.findColumnFieldList();
        //默认日期
        map.put("dateSize",4);
        //用户选择了按照日期统计，则传入用户选择的日期长度
        if(statDimensionList != null && statDimensionList.size() > 0){
            // Same dateSize rule as findPage, computed from the same ID 19 dimensions. The column
            // headers here come from the no-argument findColumnFieldList rather than from the
            // configured dimensions and items.
            statDimensionList.forEach(r -> {
                if(r.getNeedStat() == 1) map.put("dateSize",r.getDimensionField().length());
            });
        }
        //取到统计数据列表
        List<AuditCount> auditCountList = auditCountService.showDetail(map);
        Integer totalCount = auditCountList.size();
        map.put("columnFieldList",columnFieldList);
        map.put("auditCountList",auditCountList);
        map.put("totalCount",totalCount);
        return map;
    }

    /**
     * 点击查看明细按钮，获取明细列表
     * @return
     */
    @GetMapping("/showAuditDetail")
    public Map<String,Object> showAuditDetail(@RequestParam(required = false) String examineID){
        // Looks up records by examineID alone; no date filters or defaults apply, and the response
        // carries only the list and its size.
        List<AuditCount> auditCountList = auditCountService.showAuditDetail(examineID);
        Map<String,Object> map = Maps.newHashMap();
        Integer totalCount = auditCountList.size();
        map.put("auditCountList",auditCountList);
        map.put("totalCount",totalCount);
        return map;
    }

    /**
     * 导出Excel
     * @return
     */
    @GetMapping("/auditCountExcel")
    public Map<String,Object> auditCountExcel(@RequestParam(required = false) String startDate,@RequestParam(required = false) String endDate,@RequestParam(required = false) String startTime,
                                              @RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox){
        Map<String,Object> map = Maps.newHashMap();
        // The session user supplies the department name for the title and the hospital and
        // department IDs for the output file name.
        SysUserInfo sessionUser = baseService.getSessionUser();
        String departmentName = sessionUser.getDepartmentName();
        File  file = new File(fileProperties.getPath() + "/template/examinePartClassify/excel/AuditCountList.xls");
        // The template is checked before any query runs, so a missing file fails at once with a
        // ControllerException.
        if(!file.exists()){
            throw new ControllerException("模板不存在！请联系管理员导入模板！");
        }
        //用户选择的开始日期，结束日期
        startDate = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        endDate = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        startTime = (startTime != null && !"".equals(startTime)) ? startTime : DateUtil.dateToString(new Date(),"HH:mm:ss");
        endTime = (endTime != null && !"".equals(endTime)) ? endTime : DateUtil.dateToString(new Date(),"HH:mm:ss");
        // Filters and dateSize are built exactly as in findPage, so the service receives the same
        // keys as on the query screen for the same inputs.
        if("1".equals(checkbox)){
            map.put("startDate",startDate);
            map.put("endDate",endDate);
            map.put("startTime",startTime);
            map.put("endTime",endTime);
            map.put("checkbox",1);
        }else{
            map.put("startTime",startDate+" "+startTime);
            map.put("endTime",endDate+" "+endTime);
            map.put("checkbox",0);
        }
        //根据StateID查找对应的统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(19L);
        //默认日期
        map.put("dateSize",4);
        //用户选择了按照日期统计，则传入用户选择的日期长度
        if(statDimensionList != null && statDimensionList.size() > 0){
            statDimensionList.forEach(r -> {
                if(r.getNeedStat() == 1) map.put("dateSize",r.getDimensionField().length());
            });
        }
        // Rows come from the same service findPage call as the query endpoint.
        List<AuditCount> patientTagList = auditCountService.findPage(map);
        Integer totalCount = patientTagList.size();
        // An empty result stops the export with 暂无数据! before any workbook or file is created.
        if(totalCount <= 0) throw new ControllerException("暂无数据!");
        try {
            TemplateExportParams params = new TemplateExportParams(fileProperties.getPath() + "/template/examinePartClassify/excel/AuditCountList.xls");
            // 填充内容
            map.put("ls", patientTagList);
            map.put("title", departmentName + "重复审核工作量统计表");
            map.put("totalCount", totalCount);
            Workbook workbook = ExcelExportUtil.exportExcel(params,map);
            //保存到下载目录
            String path = fileProperties.getPath()+"/download/examinePartClassify";
            File filePath = new File(path);
            // The download directory is created on first use; mkdirs also creates any missing
            // parent folders.
            if(!filePath.exists()  && !filePath.isDirectory()) filePath.mkdirs();
            // The prefix is hospitalID-departmentID-. ListToExcel receives it with the workbook
            // and returns a name, and that returned name is what the client gets.
            String filename = sessionUser.getHospitalID()+"-"+sessionUser.getDepartmentID()+"-";
            // Backslashes become forward slashes and a trailing slash is added, so path plus
            // filename forms the full file path returned as filePath.
            path = path.replace("\\","/")+"/";
            filename = ListToExcel.Excel2003Operate(path,filename,workbook);
            map.put("filename",filename);
            String filenameTemp = path + filename;
            map.put("filePath",filenameTemp);
            map.put("printerName", "");
            map.put("printCount", 1);
            return map;
        } catch (Exception e) {
            // Every exception inside the try, whether from the workbook export or from saving, is
            // reported as the single message 生成Excel异常.
            throw new ControllerException("生成Excel异常");
        }

    }


    /**
     * 导出PDF
     * @return
     */
    @GetMapping("/auditCountPDF")
    public Map<String,Object> auditCountPDF(@RequestParam(required = false) String startDate,@RequestParam(required = false) String endDate,@RequestParam(required = false) String startTime,
                                            @RequestParam(required = false) String endTime,@RequestParam(required = false) String checkbox){
        Map<String,Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        String departmentName = sessionUser.getDepartmentName();
        // The PDF export uses a compiled JasperReports template from the statistics folder, not
        // the Excel template folder.
        String templatePath = fileProperties.getPath() + "/template/statistics/重复审核.jasper";
        File  file = new File(templatePath);
        if(!file.exists()){
            throw new ControllerException("模板不存在！请联系管理员导入模板！");
        }
        //用户选择的开始日期，结束日期
        startDate = (startDate != null && !"".equals(startDate)) ? startDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        endDate = (endDate != null && !"".equals(endDate)) ? endDate : DateUtil.dateToString(new Date(),"yyyy-MM-dd");
        startTime = (startTime != null && !"".equals(startTime)) ? startTime : DateUtil.dateToString(new Date(),"HH:mm:ss");
        endTime = (endTime != null && !"".equals(endTime)) ? endTime : DateUtil.dateToString(new Date(),"HH:mm:ss");
        if("1".equals(checkbox)){
            map.put("startDate",startDate);
            map.put("endDate",endDate);
            map.put("startTime",startTime);
            map.put("endTime",endTime);
            map.put("checkbox",1);
        }else{
            map.put("startTime",startDate+" "+startTime);
            map.put("endTime",endDate+" "+endTime);
            map.put("checkbox",0);
        }
        //根据StateID查找对应的统计维度
        List<StatDimension> statDimensionList = statParameterService.findStatDimensionListByStateID(19L);
        //默认日期
        map.put("dateSize",4);
        //用户选择了按照日期统计，则传入用户选择的日期长度
        if(statDimensionList != null && statDimensionList.size() > 0){
            statDimensionList.forEach(r -> {
                if(r.getNeedStat() == 1) map.put("dateSize",r.getDimensionField().length());
            });
        }
        // Rows come from the same findPage call and filter map as the Excel export.
        List<AuditCount> patientTagList = auditCountService.findPage(map);
        Integer totalCount = patientTagList.size();
        if(totalCount <= 0) throw new ControllerException("暂无数据!");
        List<JasperPrint> jasperPrints = Lists.newArrayList();
        Map<String, Object> paramMap = Maps.newHashMap();
        // Report parameters are kept apart from the query map, so only title and totalCount reach
        // the Jasper template, the latter as a String. Each AuditCount bean in the list becomes
        // one report row through its properties.
        paramMap.put("title", departmentName+"重复审核统计表");
        paramMap.put("totalCount",totalCount+"");
        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(patientTagList);
        JasperPrint jasperPrint;
        try {
            // fillReport loads the .jasper file from the path; a JRException here becomes 生成文件失败.
            jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
        } catch (JRException e) {
            throw new ControllerException("生成文件失败");
        }
        jasperPrints.add(jasperPrint);
        // BaseService writes the single filled report to PDF and returns a string that is appended
        // to the file root plus /pdf/ to form the returned filePath.
        String PDFPath = baseService.printReportToPDFList(jasperPrints);
        String filePath =fileProperties.getPath() + "/pdf/"+PDFPath;
        // requestType 0, an empty printerName and printCount 1 are constant in every PDF response.
        // The Excel response carries the same printerName and printCount but no requestType.
        map.put("requestType", 0);
        map.put("filePath",filePath);
        map.put("printerName", "");
        map.put("printCount", 1);
        return map;
    }

}
