/*
 * Serves the patient list of the registration and check module as REST endpoints: a paged,
 * filtered query of examine records, Excel and PDF exports of the same filters, a soft delete,
 * state and room changes, a single-record lookup and printing of an application form. The query,
 * Excel and PDF handlers each build one HashMap from the session user's hospital, department and
 * MAC-bound local parameters plus the request filters. That map goes to the service layer, is then
 * filled with the results and is returned as the response body. The delete, the state changes, the
 * room change and printing each write one entry to the per-examine text log and one to the server
 * log. PDF output comes from a compiled JasperReports template filled from a bean collection and
 * is stored below the configured file path.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.sys.SysConfigTable;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.eunm.ConfigTableEunm;
import com.elrenia.service.registrationcheck.PatientListService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.sys.SysConfigTableService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.SunrayProperty;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/registrationcheck/patientList")
@Api(tags = "患者列表")
public class PatientListController {
    //模块化引入service
    @Autowired
    private PatientListService patientListService;
    /**
     * Used only by deleteState, to reload the examine record before a status-change message is
     * sent to Mirth.
     */
    @Autowired
    private ReportWriteService reportWriteService;
    /**
     * Returns the user's configured column headers for the patient list table, queried with the
     * same map that already holds the list filters.
     */
    @Resource
    private SysConfigTableService sysConfigTableService;
    /**
     * Supplies the session user, page size, local and department parameters, dictionary lists,
     * permission checks, file exports and the server log to the handlers here.
     */
    @Resource
    private BaseService baseService;

    /**
     * Its path is the root for report templates, generated PDFs and the Excel download URL; all
     * three are built by appending fixed folders to it.
     */
    @Autowired
    private FileProperties fileProperties;
    //txt日志文件记录
    LogUtil logUtil = new LogUtil();

    /**
     * 列表
     *
     * @param pageStart       分页
     * @param chineseName     患者姓名
     * @param examineID       检查流水号
     * @param accessionNumber 检查号
     * @param prefixQueue     排队
     * @param examineItem     检查项目
     * @param examineRoom     检查机房
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @return
     */
    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer pageStart,
                                        @RequestParam(required = false) String chineseName,
                                        @RequestParam(required = false) String examineID,
                                        @RequestParam(required = false) String accessionNumber,
                                        @RequestParam(required = false) String prefixQueue,
                                        @RequestParam(required = false) String hisID,
                                        @RequestParam(required = false) String inPatientNo,
                                        @RequestParam(required = false) String examineItem,
                                        @RequestParam(required = false) String examineRoom,
                                        @RequestParam(required = false) Integer examineRoomType,
                                        @RequestParam(required = false) String startTime,
                                        @RequestParam(required = false) String endTime,
                                        @RequestParam(required = false) String moringExamine,
                                        @RequestParam(required = false) String afterExamine) {
        //获取当前登录用户
        SysUserInfo sessionUser = baseService.getSessionUser();
        // One map carries the filters into the header lookup and the page query, is then extended
        // with the results and is returned, so every filter value is echoed back to the caller.
        Map<String, Object> map = Maps.newHashMap();
        // 获取每页多少条
        int pageSize = baseService.getPageSize();
        //获取医院、科室、mac
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        /* 从 SysLocalParam 表提取指定列 */
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        /* 入院来源表注册来源 */
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        // Hospital and department always come from the session user, never from the request, so
        // the list is limited to the caller's own department.
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);//检查类型
        map.put("moringExamine", moringExamine);//上午检查
        map.put("afterExamine", afterExamine);//下午检查

        // Both bounds must be non-blank for either to be used; if only one is given, both fall
        // back to today's full day.
        if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
            // A 10-character value is taken as a date alone and widened to the start of that day,
            // so a yyyy-MM-dd value becomes yyyy-MM-dd 00:00:00; any other length, such as a value
            // that already has a time, is passed through as given.
            if (startTime.trim().length() == 10) {
                map.put("startTime", startTime.trim() + " 00:00:00");
            } else {
                map.put("startTime", startTime);
            }
            // The end bound is widened to 23:59:59 so that records from the whole last day fall
            // inside the range.
            if (endTime.length() == 10) {
                map.put("endTime", endTime + " 23:59:59");
            } else {
                map.put("endTime", endTime);
            }
        } else {
            //默认为当天
            String date = DateUtil.getDate();
            // The day string from DateUtil.getDate() gets the same first-second and last-second
            // bounds as an explicit date.
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }
        // The PatSource local parameter is a comma list; spaces are stripped before splitting, so
        // "1, 2,3" becomes the array ["1","2","3"]. When the parameter is missing, null is stored
        // under the key.
        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);//检查流水号
        map.put("accessionNumber", accessionNumber);//检查号
        map.put("prefixQueue", prefixQueue);//排队号
        map.put("hisID", hisID);//患者编号
        map.put("inPatientNo", inPatientNo);//住院号
        map.put("examineItem", examineItem);//检查项目
        map.put("examineRoom", examineRoom);//检查机房
        map.put("examineRoomType", examineRoomType);//机房类型
        map.put("pageStart", pageStart);//页码
        map.put("pageSize", pageSize);//页面大小
        //上下午检查时间
        String middleDate = "12:00";
        //从 SysDepPara 表中提取上下午的分界线
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        // The department parameter MiddleDate replaces the 12:00 morning/afternoon boundary only
        // when it exists and is non-blank; it travels in the map next to the moringExamine and
        // afterExamine flags.
        if (null != middleDateDepPara && StringUtils.isNotBlank(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        map.put("middleDate", middleDate);

        /* 基础数据 */
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        // Dictionary lists for the filter controls are loaded before the query; the item and room
        // lists are narrowed by this workstation's ExamineType local parameter.
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineTypeXML);
        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineTypeXML);

        /* 获取 患者列表表头 */
        map.put("tableName", ConfigTableEunm.PATIENT_LIST.getCode());
        // userID, fieldVisible and sortType are added for the header lookup below, and they stay
        // in the map when the page query runs and when it is returned.
        map.put("userID", sessionUser.getUserInfoID());
        map.put("fieldVisible", 1);  //查询表头
        map.put("sortType", 0);
        // The configured headers are put back into the same map, so the page query receives them
        // and the client gets them in the response.
        List<SysConfigTable> configTables = sysConfigTableService.getSysConfigTableOrderByUserID(map);
        map.put("configTables", configTables);
        // The page to fetch is chosen by the pageStart and pageSize values already in the map; the
        // result is a PageHelper PageInfo holding one page plus the overall total.
        PageInfo<ExamineRegister> pageInfo = patientListService.findPage(map);
        // PageInfo page numbers start at 1, so one is subtracted and the caller gets a zero-based
        // index back; the first page returns as 0.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("timeTypeList", timeTypeList);
        map.put("patientList", pageInfo.getList());
        // The total is the count of all matching rows across every page, not the size of the
        // returned page.
        map.put("totalCount", pageInfo.getTotal());

        map.put("examineItemList", examineItemList);
        map.put("examineRoomList", examineRoomList);
        //查询后返回给组件
        return map;
    }

    /**
     * 导出excel
     *
     * @param chineseName     患者姓名
     * @param examineID       检查流水号
     * @param accessionNumber 检查号
     * @param prefixQueue     排队
     * @param examineItem     检查项目
     * @param examineRoom     检查机房
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @return
     */
    @GetMapping(value = "/exportExcel")
    public Map<String, Object> exportExcel(@RequestParam(required = false) Integer pageStart,
                                           @RequestParam(required = false) String chineseName,
                                           @RequestParam(required = false) String examineID,
                                           @RequestParam(required = false) String accessionNumber,
                                           @RequestParam(required = false) String prefixQueue,
                                           @RequestParam(required = false) String hisID,
                                           @RequestParam(required = false) String inPatientNo,
                                           @RequestParam(required = false) String examineItem,
                                           @RequestParam(required = false) String examineRoom,
                                           @RequestParam(required = false) String startTime,
                                           @RequestParam(required = false) String endTime,
                                           @RequestParam(required = false) String moringExamine,
                                           @RequestParam(required = false) String afterExamine) {
        // Builds the same filters as findPage, without examineRoomType, page start or page size,
        // and writes every row the service returns to a spreadsheet.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("moringExamine", moringExamine);
        map.put("afterExamine", afterExamine);
        if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
            if (startTime.trim().length() == 10) {
                map.put("startTime", startTime.trim() + " 00:00:00");
            } else {
                map.put("startTime", startTime);
            }
            if (endTime.length() == 10) {
                map.put("endTime", endTime + " 23:59:59");
            } else {
                map.put("endTime", endTime);
            }
        } else {
            String date = DateUtil.getDate();
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }
        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("accessionNumber", accessionNumber);
        map.put("prefixQueue", prefixQueue);
        map.put("hisID", hisID);
        map.put("inPatientNo", inPatientNo);
        map.put("examineItem", examineItem);
        map.put("examineRoom", examineRoom);

        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null
                && middleDateDepPara.getParaValue() != null
                && !"".equals(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        map.put("middleDate", middleDate);

        // The count is taken from the size of the returned list rather than from a separate total
        // query.
        List<ExamineRegister> patientList = patientListService.findAllPage(map);
        Integer totalCount = patientList.size();
        // An empty result stops the export with a ControllerException before any file is written.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        //导出excel 返回路径文件名称
        List<String> fileList = baseService.exportExcelData("预约检查汇总", "预约检查汇总", "预约检查汇总",
                export_applicationExamineList, patientList);
        // These stay empty strings when the export returns an empty list, in which case httpPath
        // ends at the download folder.
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        // The export result is read by position: index 0 is the file path, 1 the file name and 2
        // the main path.
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }

        map.put("patientList", patientList);
        map.put("totalCount", totalCount);
        map.put("filePath", filePath);
        map.put("fileName", fileName);
        map.put("mainPath", mainPath);
        // The download URL joins the configured root, the fixed download/statistics folder and the
        // generated file name.
        map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return map;
    }

    /**
     * 申请单列表导出excel设置
     */
    public static SunrayProperty export_applicationExamineList[] = {
            new SunrayProperty((short) 0, "examineid", "检查流水号", 12),
            new SunrayProperty((short) 0, "chinesename", "患者姓名", 15),
            new SunrayProperty((short) 0, "accessionnumber", "检查号", 12),
            new SunrayProperty((short) 0, "prefixqueue", "排队号", 12),
            new SunrayProperty((short) 0, "patientsexname", "性别", 8),
            new SunrayProperty((short) 0, "ageunitname", "年龄", 8),
            new SunrayProperty((short) 0, "examineroomname", "机房", 15),
            new SunrayProperty((short) 0, "patientid", "患者编号", 12),
            new SunrayProperty((short) 0, "inpatientno", "住院号", 12),
            new SunrayProperty((short) 0, "areaname", "住院病区", 15),
            new SunrayProperty((short) 0, "bedno", "床号", 12),
            new SunrayProperty((short) 0, "statename", "工作状态", 12),
            new SunrayProperty((short) 0, "examinetypename", "检查类型", 12),
            new SunrayProperty((short) 0, "stayinsuname", "就诊类别", 12),
            new SunrayProperty((short) 0, "examineitemname", "检查项目", 12),
            new SunrayProperty((short) 0, "examinepartname", "检查部位", 30),
            new SunrayProperty((short) 0, "regtime", "登记时间", 22),
            new SunrayProperty((short) 0, "examinedoctorname", "检查医师", 12),
            new SunrayProperty((short) 0, "examinestart", "检查日期", 22),
            new SunrayProperty((short) 0, "examinefees", "检查费用", 12)};

    /**
     * 导出PDF
     *
     * @param chineseName     患者姓名
     * @param examineID       检查流水号
     * @param accessionNumber 检查号
     * @param prefixQueue     排队
     * @param examineItem     检查项目
     * @param examineRoom     检查机房
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @return
     */
    @GetMapping(value = "/exportPDF")
    public Map<String, Object> exportPDF(@RequestParam(required = false) Integer pageStart,
                                         @RequestParam(required = false) String chineseName,
                                         @RequestParam(required = false) String examineID,
                                         @RequestParam(required = false) String accessionNumber,
                                         @RequestParam(required = false) String prefixQueue,
                                         @RequestParam(required = false) String hisID,
                                         @RequestParam(required = false) String inPatientNo,
                                         @RequestParam(required = false) String examineItem,
                                         @RequestParam(required = false) String examineRoom,
                                         @RequestParam(required = false) String startTime,
                                         @RequestParam(required = false) String endTime,
                                         @RequestParam(required = false) String moringExamine,
                                         @RequestParam(required = false) String afterExamine) {
        // Builds the same filter map and row list as exportExcel, then fills a fixed summary
        // report template instead of writing a spreadsheet.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();

        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("moringExamine", moringExamine);
        map.put("afterExamine", afterExamine);
        if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
            if (startTime.trim().length() == 10) {
                map.put("startTime", startTime.trim() + " 00:00:00");
            } else {
                map.put("startTime", startTime);
            }
            if (endTime.length() == 10) {
                map.put("endTime", endTime + " 23:59:59");
            } else {
                map.put("endTime", endTime);
            }
        } else {
            String date = DateUtil.getDate();
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }
        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("accessionNumber", accessionNumber);
        map.put("prefixQueue", prefixQueue);
        map.put("hisID", hisID);
        map.put("inPatientNo", inPatientNo);
        map.put("examineItem", examineItem);
        map.put("examineRoom", examineRoom);

        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null
                && middleDateDepPara.getParaValue() != null
                && !"".equals(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        map.put("middleDate", middleDate);

        List<ExamineRegister> patientList = patientListService.findAllPage(map);
        Integer totalCount = patientList.size();
        // As in exportExcel, an empty result ends the request with a ControllerException before
        // the template is touched.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
         /* 导出PDF打印 */
        String templatePath = fileProperties.getPath() + "/template/other/预约检查汇总.jasper";
        // The template path is fixed under template/other; if the file is absent the request fails
        // with a ControllerException and nothing is filled.
        File file = new File(templatePath);
        if (file.exists()) {
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            // 传给报表模板的参数
            Map<String, Object> paramMap = Maps.newHashMap();
            // Report parameters: examineStart is set to today's date, not the queried range,
            // hospitalName comes from the session user, and totalCount is converted to a String.
            paramMap.put("title", "预约检查汇总");
            paramMap.put("examineStart", DateUtil.getDate());
            paramMap.put("hospitalName", sessionUser.getHospitalName());
            paramMap.put("totalCount", totalCount + "");

            // Each ExamineRegister in the list becomes one report row, read through its bean
            // properties.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(patientList);
            JasperPrint jasperPrint = null;
            try {
                // A fill failure is printed and rethrown as ControllerException, so no PDF is
                // produced and the caller gets an error instead of a path.
                jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
            } catch (JRException e) {
                e.printStackTrace();
                throw new ControllerException("生成文件失败！");
            }
            jasperPrints.add(jasperPrint);
            //导出PDF 返回路径文件名称
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            // The name returned by printReportToPDFList is placed under the pdf folder of the
            // configured root to form the path sent back.
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
            // The response asks for requestType 0 with no printer name and a single copy, while
            // printForm reads printer and copies from local parameters.
            map.put("requestType", 0);
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
        } else {
            throw new ControllerException("对应数据模版不存在!");
        }

        return map;
    }

    /**
     * 删除
     *
     * @param examineID 检查流水号
     */
    @DeleteMapping(value = "/deleteState")
    public void deleteState(@RequestParam(required = false) Long examineID) {
        // Hospital and department from the session are needed later to look up the Mirth URLs of
        // the caller's department.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        // The caller must hold the right with ID 5; without it nothing is changed and a
        // ControllerException is raised.
        boolean result = baseService.IsExistedRightByID(5L);
        if (!result) {
            throw new ControllerException("暂无删除检查权限!");
        }
        // The delete is a state update, not a row removal: state -1 and deleteFlag 0 are written
        // through updateState.
        Map<String, Object> update = Maps.newHashMap();
        update.put("examineID", examineID);
        update.put("state", -1);
        update.put("deleteFlag", 0);
        patientListService.updateState(update);

        // Any schedule tied to this examine ID is cancelled after the state change.
        patientListService.cancelSchedule(examineID);
        // Mirth
        if (!"1".equals("0") && baseService.getMirth() == 1) {
            // 根据流水号获取申请单表信息
            ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
            // The in-memory copy is set to -1 so that the outgoing status message carries the
            // deleted state whatever the reload returned.
            examineRegister.setState(-1);
            // Only records with a non-empty HIS examine ID are reported to Mirth; all others are
            // changed locally only.
            if (examineRegister.getHisExamineID() != null
                    && !"".equals(examineRegister.getHisExamineID())) {
                // 优先使用状态变更专用地址，未配置时退回通用地址
                Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
                // The department's parameters are fetched once as a map keyed by parameter name,
                // so both URL keys are read from the same lookup.
                SysDepPara sysDepPara = sysDepParaMap
                        .get("StatusChangeMirthWSURL");
                if (sysDepPara == null
                        || StringUtils.isBlank(sysDepPara.getParaValue())) {
                    sysDepPara = sysDepParaMap.get("MirthWSURL");
                }
                // The resolved URL parameter and the record with state -1 are handed to MirthUitl
                // for the status-change call.
                new MirthUitl().getExamStatusChange(sysDepPara,
                        examineRegister);
            }
        }
        // 记录检查信息操作
        logUtil.writeExamineTxtFile(examineID + "", "删除检查");
        // Both logs are written only after the update, cancel and Mirth steps succeed; log type 3
        // is used for deletes here and type 2 for state and room changes.
        baseService.addServerLog(3, "删除检查信息记录", examineID);
    }

    /**
     * 状态更改诊前准备
     *
     * @param examineID 检查流水号
     */
    @GetMapping(value = "/diagBeforeReady")
    public void diagBeforeReady(@RequestParam(required = false) Long examineID) {
        // Unlike deleteState, there is no session lookup or permission check here; state 10 is
        // written directly through updateState.
        Map<String, Object> update = Maps.newHashMap();
        update.put("examineID", examineID);
        update.put("state", 10);
        /* 更改工作状态 */
        patientListService.updateState(update);
        // 记录检查信息操作
        logUtil.writeExamineTxtFile(examineID + "", "更改为诊前准备");
        baseService.addServerLog(2, "更改检查信息记录工作状态为：诊前准备", examineID);
    }

    /**
     * 状态更改下午检查
     *
     * @param examineID 检查流水号
     */
    @GetMapping(value = "/afternoonExamine")
    public void afternoonExamine(@RequestParam(required = false) Long examineID) {
        // State 1 is written through the service's own afternoonExamine method rather than through
        // updateState.
        Map<String, Object> update = Maps.newHashMap();
        update.put("examineID", examineID);
        update.put("state", 1);
        /* 更改工作状态 */
        patientListService.afternoonExamine(update);
        /* 记录检查信息操作 */
        logUtil.writeExamineTxtFile(examineID + "", "更改为下午检查");
        baseService.addServerLog(2, "更改检查信息记录下午检查状态为：下午检查", examineID);
    }

    /* 更改机房 */
    @GetMapping(value = "/updatePatientQuery")
    public Map<String, Object> updatePatientQuery(@RequestParam(required = false) Long examineID) {
        // Loads one examine record for the room-change form using the same findForm lookup as the
        // findForm endpoint.
        Map<String, Object> map = Maps.newHashMap();

        map.put("examineID", examineID);
        ExamineRegister examineRegister = patientListService.findForm(map);

        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * Hospital, department and examine type come from request parameters, not the session, so the
     * caller chooses whose room list is returned.
     */
    @GetMapping(value = "/updateRoomQuery")
    public Map<String, Object> updateRoomQuery(@RequestParam(required = false) Long hospitalID, @RequestParam(required = false) Long departmentID,
                                               @RequestParam(required = false) String examineType) {
        Map<String, Object> map = Maps.newHashMap();
        /* 检查机房列表 */
        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineType);
        map.put("examineRoomList", examineRoomList);
        return map;
    }

    @GetMapping(value = "/updateRoom")
    public void updateRoom(@RequestParam(required = false) Long examineID, @RequestParam(required = false) String oldExamineRoom,
                           @RequestParam(required = false) String newExamineRoom, @RequestParam(required = false) String checkbox) {
        // The map holds the new room under examineRoom and the old one under oldExamineRoom, and
        // the same map is passed to each of the three service calls.
        Map<String, Object> map = Maps.newHashMap();

        map.put("examineID", examineID);
        map.put("examineRoom", newExamineRoom);
        map.put("oldExamineRoom", oldExamineRoom);
        /* 获取检查信息 */
        ExamineRegister oldExamineRegister = patientListService.findPatientQuery(map);

        map.put("examineRoom", newExamineRoom);
        /* 更改实体表机房 */
        patientListService.updateRoom(map);
        /* 判断是否更改其他实体表 */
        if ("1".equals(checkbox)) {
            // 更改其他机房
            patientListService.updateOtherRoom(map);
        }
        // 记录检查信息操作
        logUtil.writeExamineTxtFile(examineID + "", "更改为检查机房:" + oldExamineRegister.getExamineRoom() + "-->" + newExamineRoom);
        // Both log texts use the room read from the stored record before the update, not the
        // oldExamineRoom request value, to show the change as old --> new.
        baseService.addServerLog(2, "更改检查信息记录的检查机房为：" + oldExamineRegister.getExamineRoom() + "-->" + newExamineRoom, examineID);
    }

    /**
     * 根据主键查询
     *
     * @param examineID 检查流水号
     */
    @GetMapping(value = "/findForm")
    public Map<String, Object> findForm(@RequestParam Long examineID) {
        // examineID is required here, so a request without it is rejected by Spring before the
        // method runs.
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        ExamineRegister examineRegister = patientListService.findForm(map);
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 打印
     *
     * @param examineID 检查流水号
     * @return
     */
    @GetMapping(value = "/printForm")
    public Map<String, Object> printForm(@RequestParam Long examineID) {
        // The session user's MAC address selects the workstation's local parameters: wait-count
        // rule, printer and copies.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        /*登录账户信息*/
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        /* 根据流水号获取需要打印的数据 */
        ExamineRegister examineRegister = patientListService.findForm(map);
        // The MAC address is set on the record so it goes with it into the service calls and the
        // report data source.
        examineRegister.setMacAddress(mac);

        /* 根据检查类型和检查项目获取申请单模板名称 */
        String template = baseService.getTemplateName(examineRegister.getHospitalID(), examineRegister.getDepartmentID(),
                examineRegister.getExamineType(),"1", examineRegister.getExamineItem(), 0, null);
        // A null or empty template name fails before any file lookup is tried.
        if (template == null || "".equals(template)) {
            throw new ControllerException("对应数据模版不存在!");
        }
        /*根据模板名称拼接模板的全路径*/
        String templatePath = fileProperties.getPath() + "/template/" + template + ".jasper";
        // The template name from the lookup is turned into a .jasper file path under the template
        // folder of the configured root.
        File file = new File(templatePath);
        if (file.exists()) {
            // A list holding only this record feeds the report, so the form is filled from one
            // bean.
            List<ExamineRegister> list = Lists.newArrayList();
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            /*获取当前mac地址的本地配置ReckonWaitCount的值*/
            String reckonWaitCount = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ReckonWaitCount");
           /*计算等候序号*/
            Long waitCount = patientListService.getReckonWaitCount(examineRegister, reckonWaitCount);
            /*申请单打印相关参数，传递给jasper*/
            Map<String, Object> paramMap = patientListService.getParamMap(examineRegister);
            // The wait count is given both as a String report parameter and on the record, so the
            // template can read it from either place.
            paramMap.put("reckonWaitCount", waitCount + "");
            examineRegister.setReckonWaitCount(waitCount);
            list.add(examineRegister);

            /* JRBeanCollectionDataSource是类，创建dataSource对象 */
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(list);

            /* 生成 Jasper */
            JasperPrint jasperPrint = null;
            // A fill failure is printed and rethrown as ControllerException, and the logs below
            // are then not written.
            try {
                //用模板文件、参数和数据源填充报表
                jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
            } catch (JRException e) {
                e.printStackTrace();
                throw new ControllerException("生成文件失败！");
            }
            jasperPrints.add(jasperPrint);
            //导出PDF 返回路径文件名称
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            // The PDF name from printReportToPDFList is placed under the pdf folder of the
            // configured root.
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
            /*本地参数获取=》 根据 mac地址进行判断*/
            String examineBillPrinter = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineBillPrinter");
            // Printer name and number of copies are read per workstation and returned to the
            // client as read.
            String examineBillCopies = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineBillCopies");

            /* 操作记录 */
            logUtil.writeExamineTxtFile(examineID + "", "打印申请单");
            /*服务器日志 日志类型：8：打印申请单 */
            baseService.addServerLog(8, "打印申请单", examineID);
            // The logs above are written before the response is built; requestType 0 matches
            // exportPDF, but printer and copies come from the local parameters.
            map.put("requestType", 0);
            map.put("filePath", filePath);
            map.put("printerName", examineBillPrinter);
            map.put("printCount", examineBillCopies);
        } else {
            throw new ControllerException("对应数据模版不存在!");
        }
        return map;
    }
}
