/*
 * Serves the workload-by-body-part statistics screen for the signed-in user's hospital and
 * department. A setup call returns the doctor list, findPage returns raw count rows, and two
 * export calls render the same rows into an Excel workbook or a PDF from a per-department
 * template. Each query call takes hospital and department from the session user and rejects a
 * blank date or doctor. It then collects the distinct part-classification names from the
 * department dictionary, passes them with the filters in one map to the service, and sorts the
 * returned rows by their first value. The export calls convert rows with coutList, which appends a
 * total row, and fill a template that must already exist under the configured base path.
 */
package com.elrenia.controller.statisticalanalysis.workloadstatistics;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.TemplateExportParams;

import com.elrenia.bean.statisticalanalysis.workloadstatistics.ExaminePartClassify;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ExaminePartClassifyService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.ListToExcel;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 部位分类统计
 */
@RestController
@RequestMapping("/statisticalanalysis/workloadstatistics/examinePartClassifyController")
@Api(tags = {"统计分析-工作量统计-部位分类统计"})
public class ExaminePartClassifyController {
    // Runs the statistics query; it receives one shared parameter map holding the filters and the
    // part-name list, and returns one List<Long> per result row.
    @Autowired
    private ExaminePartClassifyService examinePartClassifyService;
    // Supplies the session user, the department dictionary entries, the doctor list and the PDF
    // output step used by the endpoints below.
    @Autowired
    private BaseService baseService;    //基础Service
    // Base directory under which templates are read from /template and generated files are written
    // to /download and /pdf.
    @Autowired
    private FileProperties fileProperties;  //文件目录路径设置

    /**
     * 获取界面的加载所需数据
     *
     * @return 返回userInfoList和username
     */
    @GetMapping("/loadReady")
    public Map<String, Object> loadReady() {
        // Hospital and department come only from the session, never from request parameters, so
        // each request is scoped to the user's own hospital and department.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        //获取统计医生列表(类型5)
        List<SysUserInfo> userInfoList = baseService.getAssistDoctorList(hospitalID,departmentID,5L);
        // The current user's name is returned with the list under the key username, the same name
        // findPage accepts as its doctor filter.
        Map<String, Object> map = Maps.newHashMap();
        map.put("userInfoList",userInfoList);
        map.put("username",sessionUser.getUserName());
        return map;
    }

    /**
     * 指定时间和统计医生后查询统计数据
     *
     * @param date 统计时间
     * @param username 统计医生
     * @return 返回统计部位分类Map列表
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) String date,
                                        @RequestParam(required = false) String username) {
        // This one map is both the parameter object for the service and the JSON response, so the
        // filters and the part-name list come back to the client alongside the rows.
        Map<String, Object> map = Maps.newHashMap();
        //1.全局参数
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        //2.搜索条件
        if (StringUtils.isBlank(date)) {
            throw new ControllerException("时间不能为空");
        } else {
            map.put("date", date);
        }
        if (StringUtils.isBlank(username)) {
            throw new ControllerException("统计医生不能为空");
        } else {
            map.put("username", username);
        }

        //3.获取设置中的部位分类
        List<SysDepDataDic> sysDepDataDicList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "PartsClassification");
        // Stays empty unless the dictionary has entries, so the response always contains both list
        // keys even when nothing is configured.
        List<String> examinePartClassifyList = Lists.newArrayList();
        List<List<Long>> examinePartClassifyCoutList = Lists.newArrayList();
        //4.转换数据
        //部位分类统计表字段动态赋值
        if (sysDepDataDicList != null && sysDepDataDicList.size() > 0) {
            //4.1 把之前配置中的部位名称赋值给sql查询map
            for (int i = 0; i < sysDepDataDicList.size(); i++) {
                SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
                // Duplicates are dropped while first-seen order is kept; for example, dictionary
                // names A, B, A give [A, B], so the list order follows the dictionary order.
                if (!examinePartClassifyList.contains(sysDepDataDic.getDepDataDicValueName())) {
                    examinePartClassifyList.add(sysDepDataDic.getDepDataDicValueName());
                }
            }
            map.put("examinePartClassifyList", examinePartClassifyList);
            //4.2 查询部位分类统计列表
            examinePartClassifyCoutList = examinePartClassifyService.queryExaminePartClassifyList(map);
            // Rows are ordered ascending by their first Long value using Long.compareTo; a result
            // of zero or one row is left as returned.
            if(examinePartClassifyCoutList != null && examinePartClassifyCoutList.size()>1){
                examinePartClassifyCoutList.sort((l,r)->l.get(0).compareTo(r.get(0)));
            }
        } else {
            // With no configured categories the service is not called, and
            // examinePartClassifyCoutList stays the empty list created above.
            map.put("examinePartClassifyList", examinePartClassifyList);
        }
        map.put("examinePartClassifyCoutList", examinePartClassifyCoutList);
        return map;
    }

    /**
     * 获取统计后的数据并生成Excel
     *
     * @param date 统计时间
     * @param username 统计医生
     * @return 返回生成Excel路径
     */
    @GetMapping("/examinePartClassifyExcel")
    public Map<String, Object> examinePartClassifyExcel(@RequestParam(required = false) String date,
                                           @RequestParam(required = false) String username) {
        // As in findPage, this map is the service parameter; it later also becomes the template's
        // data model, so every key put here is visible to the Excel template.
        Map<String, Object> map = Maps.newHashMap();
        //1.全局参数
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String departmentName = sessionUser.getDepartmentName();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        //2.判断Excel模板文件是否存在
        File file = new File(fileProperties.getPath() +
                "/template/examinePartClassify/excel/ExaminePartClassifyList_" + hospitalID + "_" + departmentID + ".xls");
        // The template check runs before the date and doctor checks, so a department without its
        // template gets the template error even when the filters are blank. The file name embeds
        // both IDs: hospital 1 and department 2 need ExaminePartClassifyList_1_2.xls.
        if (!file.exists()) {
          throw new ControllerException("模板不存在！请联系管理员导入模板！");
        }
        //3.搜索条件
        if (StringUtils.isBlank(date)) {
            throw new ControllerException("时间不能为空");
        } else {
            map.put("date", date);
        }
        if (StringUtils.isBlank(username)) {
            throw new ControllerException("统计医生不能为空");
        } else {
            map.put("username", username);
        }

        //4.获取设置中的部位分类
        //用于Excel表字段动态赋值
        List<SysDepDataDic> sysDepDataDicList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "PartsClassification");
        List<String> examinePartClassifyList = Lists.newArrayList();
        List<List<Long>> examinePartClassifyCoutList = Lists.newArrayList();
        //5.转换数据
        //部位分类统计表字段动态赋值
        if (sysDepDataDicList != null && sysDepDataDicList.size() > 0) {
            //5.1把之前配置中的部位名称赋值给sql查询map
            for (int i = 0; i < sysDepDataDicList.size(); i++) {
                SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
                if (!examinePartClassifyList.contains(sysDepDataDic.getDepDataDicValueName())) {
                    examinePartClassifyList.add(sysDepDataDic.getDepDataDicValueName());
                }
            }
            map.put("examinePartClassifyList", examinePartClassifyList);
            //5.2查询部位分类统计列表
            examinePartClassifyCoutList = examinePartClassifyService.queryExaminePartClassifyList(map);
            // Same ascending sort on the first value as in findPage.
            if(examinePartClassifyCoutList != null && examinePartClassifyCoutList.size()>1){
                examinePartClassifyCoutList.sort((l,r)->l.get(0).compareTo(r.get(0)));
            }
            // Converted rows carry Strings in col1 to col30 plus a final total row; this list is
            // placed under key ls below.
            List<ExaminePartClassify> examinePartClassifieList = coutList(examinePartClassifyCoutList);
            // Every failure in this block, from template filling to file writing, is reported as
            // the single 生成Excel异常 error.
            try {
                //6.模板生成Excel
                // 使用模板方式生成Excel代码
                TemplateExportParams params = new TemplateExportParams(
                        fileProperties.getPath() + "/template/examinePartClassify/excel/ExaminePartClassifyList_" + hospitalID + "_" + departmentID + ".xls");
                map.put("ls", examinePartClassifieList);
                // date is expected in a yyyy-MM style; replacing the dash gives yyyy年MM, the
                // suffix adds 月 and the title text, then the doctor name in full-width brackets.
                map.put("title", departmentName + " "+date.replace("-","年")+"月工作量统计表（"+username+"）");
                // The count includes the total row: three data rows yield four entries and
                // totalCount "4", while an empty result yields "0".
                map.put("totalCount",examinePartClassifieList==null?"0":examinePartClassifieList.size()+"");

                // Fills the template from the whole map, so hospitalID, date, username and the
                // part names are also available to it besides ls, title and totalCount.
                Workbook workbook = ExcelExportUtil.exportExcel(params, map);
                // 创建临时的ExcelWriter的保存路径
                String path = fileProperties.getPath() + "/download/examinePartClassify";
                // 获取path的File对象
                File filePath = new File(path);
                // 判断filePath是否存在，不存在则创建
                if (!filePath.exists() && !filePath.isDirectory()) {
                    baseService.SystemOutPrintln(filePath + "目录不存在需要创建");
                    filePath.mkdirs();
                }
                //生成临时的Excel文件
                String filename =  sessionUser.getHospitalID() + "-" + sessionUser.getDepartmentID() + "-";
                // Backslashes become forward slashes and a trailing slash is added, so path +
                // filename below forms a full file path.
                path = path.replace("\\", "/") +"/";
                //生成Excel
                filename = ListToExcel.Excel2003Operate(path, filename, workbook);
                map.put("filename", filename);
                String filenameTemp = path + filename;
                map.put("filePath", filenameTemp);
                // The printer fields are returned with fixed values: no printer name and a count
                // of 1.
                map.put("printerName", "");
                map.put("printCount", 1);
                return map;
            } catch (Exception e) {
                throw new ControllerException("生成Excel异常");
            }
        }else{
            // Unlike findPage, exporting without configured part categories is an error rather
            // than an empty result.
            throw new ControllerException("没有部位分类，请先配置部位分类");
        }
    }

    /**
     * 获取统计后的数据并生成PDF
     *
     * @param date 统计时间
     * @param username 统计医生
     * @return 返回生成PDF路径
     */
    @GetMapping("/examinePartClassifyPDF")
    public Map<String, Object> examinePartClassifyPDF(@RequestParam(required = false) String date,
                                                      @RequestParam(required = false) String username) {
        // Follows the same flow as the Excel export up to coutList; only the template type and the
        // output step differ.
        Map<String, Object> map = Maps.newHashMap();
        //1.全局参数
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String departmentName = sessionUser.getDepartmentName();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        //2.判断PDF报表模板文件是否存在
        File file = new File(fileProperties.getPath() +
                "/template/statistics/部位分类工作量_" + hospitalID + "_" + departmentID + ".jasper");
        // The .jasper file is a compiled JasperReports report, checked before the filters as in
        // the Excel export; its name embeds hospitalID and departmentID.
        if (!file.exists()) {
            throw new ControllerException("模板不存在！请联系管理员导入模板！");
        }
        //3.搜索条件
        if (StringUtils.isBlank(date)) {
            throw new ControllerException("时间不能为空");
        } else {
            map.put("date", date);
        }
        if (StringUtils.isBlank(username)) {
            throw new ControllerException("统计医生不能为空");
        } else {
            map.put("username", username);
        }

        //4.获取设置中的部位分类
        //用于报表字段动态赋值
        List<SysDepDataDic> sysDepDataDicList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "PartsClassification");
        List<String> examinePartClassifyList = Lists.newArrayList();
        List<List<Long>> examinePartClassifyCoutList = Lists.newArrayList();
        //5.转换数据
        //部位分类统计表字段动态赋值
        if (sysDepDataDicList != null && sysDepDataDicList.size() > 0) {
            //5.1把之前配置中的部位名称赋值给sql查询map
            for (int i = 0; i < sysDepDataDicList.size(); i++) {
                SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
                if (!examinePartClassifyList.contains(sysDepDataDic.getDepDataDicValueName())) {
                    examinePartClassifyList.add(sysDepDataDic.getDepDataDicValueName());
                }
            }
            map.put("examinePartClassifyList", examinePartClassifyList);
            //5.2查询部位分类统计列表
            examinePartClassifyCoutList = examinePartClassifyService.queryExaminePartClassifyList(map);
            if(examinePartClassifyCoutList != null && examinePartClassifyCoutList.size()>1){
                examinePartClassifyCoutList.sort((l,r)->l.get(0).compareTo(r.get(0)));
            }
            List<ExaminePartClassify> examinePartClassifieList = coutList(examinePartClassifyCoutList);
            // Any exception raised while filling or writing the report inside this block is
            // reported as the single 生成PDF异常 error.
            try {
                //6.准备获取数据
                String templatePath = fileProperties.getPath()+ "/template/statistics/部位分类工作量_"  + hospitalID + "_" + departmentID + ".jasper";
                // The path is rebuilt and rechecked just before filling; the same name was already
                // checked at the start of the method.
                file = new File(templatePath);
                if (!file.exists()) {
                    throw new ControllerException("对应数据模版不存在!");
                } else {
                    //7.准备生成的PDF报表数据。
                    List<JasperPrint> jasperPrints = Lists.newArrayList();
                    Map<String, Object> paramMap = Maps.newHashMap();
                    // Title and total go in as report parameters, not as the data model; the rows
                    // are supplied separately through the bean data source, with the title built
                    // as in the Excel export.
                    paramMap.put("title", departmentName + " " + date.replace("-", "年") + "月工作量统计表（" + username + "）");
                    paramMap.put("totalCount", examinePartClassifieList == null ? "0" : examinePartClassifieList.size() + "");
                    // Reads each ExaminePartClassify through its bean properties, one report row
                    // per list element, including the final total row.
                    JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(examinePartClassifieList);
                    JasperPrint jasperPrint = JasperFillManager.fillReport(templatePath, paramMap, dataSource);
                    jasperPrints.add(jasperPrint);

                    //8.生成PDF
                    String PDFPath = baseService.printReportToPDFList(jasperPrints);
                    String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
                    //9.返回前端数据
                    map.put("requestType", 0);
                    map.put("filePath", filePath);
                    map.put("printerName", "");
                    map.put("printCount", 1);
                    return map;
                }
            } catch (Exception e) {
                throw new ControllerException("生成PDF异常");
            }
        } else {
            throw new ControllerException("没有部位分类，请先配置部位分类");
        }
    }

    /**
     * 把基本的List数据转换为统计项目的List
     *
     * @param examinePartClassifyCoutList 统计数据行列表
     * @return 返回List<ExaminePartClassify>，末尾附加合计行
     */
    private List<ExaminePartClassify> coutList(List<List<Long>> examinePartClassifyCoutList) {
        // A fresh list is always returned, so callers never get null; a null or empty input gives
        // an empty list with no total row.
        List<ExaminePartClassify> examinePartClassifyList =  Lists.newArrayList();
        if(examinePartClassifyCoutList == null || examinePartClassifyCoutList.size() == 0){
            return examinePartClassifyList;
        }else{
            // One accumulator is shared across all rows and appended after the loop, so the total
            // is always the last element.
            ExaminePartClassify examinePartClassifySum = new ExaminePartClassify();
            examinePartClassifyCoutList.forEach(r->{
                ExaminePartClassify examinePartClassify = new ExaminePartClassify();
                // Each raw row is handed to sum before conversion, so the accumulator sees the
                // Long values rather than the String copies.
                examinePartClassifySum.sum(r);
                // Positions map one to one onto fields, index 0 to col1 up to index 29 to col30;
                // further values fall to default and are dropped, and missing positions leave
                // those fields unset. For row [3, null, 5], col1 is "3", col2 is "" and col3 is
                // "5".
                for(int i=0;i<r.size();i++){
                switch (i) {
                    case 0:
                        examinePartClassify.setCol1(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 1:
                        examinePartClassify.setCol2(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 2:
                        examinePartClassify.setCol3(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 3:
                        examinePartClassify.setCol4(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 4:
                        examinePartClassify.setCol5(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 5:
                        examinePartClassify.setCol6(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 6:
                        examinePartClassify.setCol7(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 7:
                        examinePartClassify.setCol8(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 8:
                        examinePartClassify.setCol9(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 9:
                        examinePartClassify.setCol10(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 10:
                        examinePartClassify.setCol11(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 11:
                        examinePartClassify.setCol12(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 12:
                        examinePartClassify.setCol13(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 13:
                        examinePartClassify.setCol14(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 14:
                        examinePartClassify.setCol15(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 15:
                        examinePartClassify.setCol16(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 16:
                        examinePartClassify.setCol17(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 17:
                        examinePartClassify.setCol18(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 18:
                        examinePartClassify.setCol19(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 19:
                        examinePartClassify.setCol20(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 20:
                        examinePartClassify.setCol21(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 21:
                        examinePartClassify.setCol22(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 22:
                        examinePartClassify.setCol23(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 23:
                        examinePartClassify.setCol24(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 24:
                        examinePartClassify.setCol25(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 25:
                        examinePartClassify.setCol26(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 26:
                        examinePartClassify.setCol27(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 27:
                        examinePartClassify.setCol28(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 28:
                        examinePartClassify.setCol29(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    case 29:
                        examinePartClassify.setCol30(r.get(i) == null ? "" : r.get(i).toString());
                        break;
                    default:
                        break;
                }
            }
                // Rows are added in the order the caller passed them, which is the sorted order
                // produced by the export methods.
                examinePartClassifyList.add(examinePartClassify);
            });
            examinePartClassifyList.add(examinePartClassifySum);
            return examinePartClassifyList;
        }
    }
}
