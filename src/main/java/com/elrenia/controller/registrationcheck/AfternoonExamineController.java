/*
 * REST endpoints under /registrationcheck/afternoonExamine that list examination registrations,
 * export them to an Excel file or a PDF preview, and set one registration's state to 0. findPage,
 * exportExcel and exportPDF each build the same filter map before calling AfternoonExamineService.
 * The map draws on the session user's hospital and department, the ExamineType and PatSource local
 * parameters looked up with the user's MAC address, a time window that defaults to one whole day,
 * and the request's own filters. The filter map is also returned as the response, so the filters
 * go back to the client along with the results. normalExam reads the old record, updates it, then
 * writes an examine text log and a server log.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.registrationcheck.AfternoonExamineService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.elrenia.util.SunrayProperty;
import com.github.pagehelper.PageInfo;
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
 * @描述 下午检查控制器
 **/
@RestController
@RequestMapping("/registrationcheck/afternoonExamine")
@Api(tags = "下午检查")
public class AfternoonExamineController {

    /**
     * Runs the page query, the unpaged list query, the single-record lookup and the state update;
     * every endpoint passes it the map it built.
     */
    @Autowired
    private AfternoonExamineService afternoonExamineService;

    /**
     * Supplies the session user, page size, local and department parameters, dictionary lists,
     * Excel and PDF output, and the server log.
     */
    @Autowired
    private BaseService baseService;

    /**
     * Its path is the common prefix for the Jasper template file, the PDF URL and the Excel
     * download URL.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * A private instance used only by normalExam to append to the per-examination text log.
     */
    private final LogUtil logUtil = new LogUtil();

    /**
     * 分页查询下午检查登记信息
     *
     * @param pageStart    当前页
     * @param chineseName  姓名
     * @param examineID    检查流水号
     * @param hisID        患者编号
     * @param examineRoom  检查房间
     * @param startTime    开始日期
     * @param endTime      结束日期
     * @param sortName     排序字段名称
     * @param sortType     排序方式
     * @return
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer pageStart,
                                        @RequestParam(required = false) String chineseName,
                                        @RequestParam(required = false) String examineID,
                                        @RequestParam(required = false) String hisID,
                                        @RequestParam(required = false) String examineRoom,
                                        @RequestParam(required = false) String startTime,
                                        @RequestParam(required = false) String endTime,
                                        @RequestParam(required = false) String sortName,
                                        @RequestParam(required = false) String sortType) {
        // The result is dereferenced with no null check, so a request without a session user ends
        // in a NullPointerException here.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();

        // Page size comes from server settings; the client picks only the page through pageStart.
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();

        // The ExamineType value goes into the map unchanged and also filters the room list below;
        // the PatSource value is split into an array further down.
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);

        // Both bounds must be non-blank to be used; if either is missing, both are replaced by the
        // current day, so a lone start or end is dropped.
        if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
            // A ten-character value is taken as a date only, such as yyyy-MM-dd, and widened to
            // the start of that day; longer values pass through as given.
            if (startTime.trim().length() == 10) {
                map.put("startTime", startTime.trim() + " 00:00:00");
            } else {
                map.put("startTime", startTime);
            }
            // Unlike startTime, endTime is not trimmed before the length check, so an end date
            // with surrounding spaces is passed unchanged instead of being widened to 23:59:59.
            if (endTime.length() == 10) {
                map.put("endTime", endTime + " 23:59:59");
            } else {
                map.put("endTime", endTime);
            }
        } else {
            // Uses the date string from DateUtil.getDate, so the default window covers that whole
            // day from 00:00:00 to 23:59:59.
            String date = DateUtil.getDate();
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }

        if (registerSourceXML != null) {
            // Spaces are removed before splitting, so a value of "1, 2,3" becomes ["1","2","3"]; a
            // missing parameter is stored as an explicit null key.
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }

        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("hisID", hisID);
        map.put("examineRoom", examineRoom);
        // Stored as received, possibly null, for the query; it is overwritten after the query with
        // the page number PageInfo reports.
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        map.put("sortName", sortName);
        map.put("sortType", sortType);

        //检查机房
        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineTypeXML);
        map.put("examineRoomList", examineRoomList);

        //查询时间类型表
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
        map.put("timeTypeList", timeTypeList);
        //中午时间
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null && StringUtils.isNotBlank(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }

        map.put("middleDate", middleDate);

        // Called only after every key, including the room and time-type lists, is in the map,
        // because the service receives this same map.
        PageInfo<ExamineRegister> pageInfo = afternoonExamineService.findPage(map);
        // The response pageStart is PageInfo's page number minus one, so page 3 comes back as 2.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("afternoonExamineList", pageInfo.getList());

        return map;
    }

    /**
     * 导出excel
     *
     * @param pageStart    当前页
     * @param chineseName  姓名
     * @param examineID    检查流水号
     * @param hisID        患者编号
     * @param examineRoom  检查房间
     * @param startTime    开始日期
     * @param endTime      结束日期
     * @return
     */
    @GetMapping("/exportExcel")
    public Map<String, Object> exportExcel(@RequestParam(required = false) Integer pageStart,
                                           @RequestParam(required = false) String chineseName,
                                           @RequestParam(required = false) String examineID,
                                           @RequestParam(required = false) String hisID,
                                           @RequestParam(required = false) String examineRoom,
                                           @RequestParam(required = false) String startTime,
                                           @RequestParam(required = false) String endTime) {
        // Builds the same filters as findPage but without page size, sort or lookup lists, because
        // the export reads the whole result set.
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
        map.put("hisID", hisID);
        map.put("examineRoom", examineRoom);

        // Returns every matching row rather than one page, so the file covers the full window.
        List<ExamineRegister> patientList = afternoonExamineService.findAllPage(map);
        Integer totalCount = patientList.size();
        // An empty result stops with a ControllerException, so no empty workbook is written.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        // The three Chinese strings and the static column table decide the sheet's titles and
        // columns; each table entry links a lowercase property key to a header and a width, in
        // column order.
        List<String> fileList = baseService.exportExcelData(
                "预约检查汇总", "预约检查汇总",
                "预约检查汇总", export_applicationExamineList, patientList);

        String filePath = "";
        String fileName = "";
        String mainPath = "";
        // Relies on a non-empty list holding file path, file name and main path at indexes 0, 1
        // and 2; an empty list leaves all three blank.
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
        // The download URL is built from fileName even when it is blank, so with an empty file
        // list it ends at the statistics folder.
        map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return map;
    }

    /**
     * excel 导出参数,基本信息的设置
     */
    public final static SunrayProperty[] export_applicationExamineList = {
            new SunrayProperty(Short.valueOf((short) 0), "examineid", "检查流水号", 12),
            new SunrayProperty(Short.valueOf((short) 0), "chinesename", "患者姓名", 15),
            new SunrayProperty(Short.valueOf((short) 0), "accessionnumber", "检查号", 12),
            new SunrayProperty(Short.valueOf((short) 0), "prefixqueue", "排队号", 12),
            new SunrayProperty(Short.valueOf((short) 0), "patientsexname", "性别", 8),
            new SunrayProperty(Short.valueOf((short) 0), "ageunitname", "年龄", 8),
            new SunrayProperty(Short.valueOf((short) 0), "examineroomname", "机房", 15),
            new SunrayProperty(Short.valueOf((short) 0), "patientid", "患者编号", 12),
            new SunrayProperty(Short.valueOf((short) 0), "inpatientno", "住院号", 12),
            new SunrayProperty(Short.valueOf((short) 0), "areaname", "住院病区", 15),
            new SunrayProperty(Short.valueOf((short) 0), "bedno", "床号", 12),
            new SunrayProperty(Short.valueOf((short) 0), "statename", "工作状态", 12),
            new SunrayProperty(Short.valueOf((short) 0), "examinetypename", "检查类型", 12),
            new SunrayProperty(Short.valueOf((short) 0), "stayinsuname", "就诊类别", 12),
            new SunrayProperty(Short.valueOf((short) 0), "examineitemname", "检查项目", 12),
            new SunrayProperty(Short.valueOf((short) 0), "examinepartname", "检查部位", 30),
            new SunrayProperty(Short.valueOf((short) 0), "regtime", "登记时间", 22),
            new SunrayProperty(Short.valueOf((short) 0), "examinedoctorname", "检查医师", 12),
            new SunrayProperty(Short.valueOf((short) 0), "examinestart", "检查日期", 22),
            new SunrayProperty(Short.valueOf((short) 0), "examinefees", "检查费用", 12)
    };


    /**
     * 预览
     *
     * @param pageStart    当前页
     * @param chineseName  姓名
     * @param examineID    检查流水号
     * @param hisID        患者编号
     * @param examineRoom  检查房间
     * @param startTime    开始日期
     * @param endTime      结束日期
     * @return
     */
    @GetMapping("/exportPDF")
    public Map<String, Object> exportPDF(@RequestParam(required = false) Integer pageStart,
                                         @RequestParam(required = false) String chineseName,
                                         @RequestParam(required = false) String examineID,
                                         @RequestParam(required = false) String hisID,
                                         @RequestParam(required = false) String examineRoom,
                                         @RequestParam(required = false) String startTime,
                                         @RequestParam(required = false) String endTime) {
        // Uses the same filter building and unpaged query as exportExcel, then fills a Jasper
        // report instead of a workbook.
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
        map.put("hisID", hisID);
        map.put("examineRoom", examineRoom);

        List<ExamineRegister> patientList = afternoonExamineService.findAllPage(map);
        Integer totalCount = patientList.size();
        // An empty list stops here, before the template is checked or any report is filled.
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        String templatePath = fileProperties.getPath() + "/template/other/预约检查汇总.jasper";
        File file = new File(templatePath);
        // A missing compiled template ends the request before any filling happens.
        if (!file.exists()) {
            throw new ControllerException("对应数据模版不存在!");
        }

        List<JasperPrint> jasperPrints = Lists.newArrayList();
        JasperPrint jasperPrint = null;
        // Report parameters: fixed title, the current date as yyyy-MM-dd, the user's hospital
        // name, and the row count as a string, e.g. 42 becomes "42".
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("title", "预约检查汇总");
        paramMap.put("examineStart", DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
        paramMap.put("hospitalName", sessionUser.getHospitalName());
        paramMap.put("totalCount", totalCount + "");

        // Jasper reads each ExamineRegister bean's properties by the field names defined in the
        // template.
        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(patientList);
        // A JRException is logged with its stack trace and turned into a ControllerException, so
        // the caller sees only a generic failure message.
        try {
            jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
        } catch (JRException e) {
            e.printStackTrace();
            throw new ControllerException("生成文件失败！");
        }
        jasperPrints.add(jasperPrint);

        // One filled report goes into the list; the returned fragment is joined to the base path
        // and the pdf folder to make the file URL.
        String PDFPath = baseService.printReportToPDFList(jasperPrints);
        // 预览只拼接路径
        String filePath = fileProperties.getPath() + "/pdf/" + PDFPath;
        // These fixed values go to the client with the path: request type 0, no printer name and
        // one copy.
        map.put("requestType", 0);
        map.put("filePath", filePath);
        map.put("printerName", "");
        map.put("printCount", 1);

        return map;
    }

    /**
     * 将检查的下午检查状态改为0
     *
     * @param examineID
     * @return
     */
    @GetMapping("/normalExam")
    public Map<String, Object> normalExam(@RequestParam(required = false) Long examineID) {

        // The same map, with state 0, is passed to both the lookup and the update, so both address
        // the same examineID.
        Map<String, Object> map = Maps.newHashMap();
        map.put("examineID", examineID);
        map.put("state", 0);

        //更改前的检查记录
        ExamineRegister oldExamineRegister = afternoonExamineService.findPatientQuery(map);
        afternoonExamineService.normalExam(map);

        // Appends a line to the text log for this examination; a null examineID is written as
        // "null".
        logUtil.writeExamineTxtFile(examineID + "", "更改检查为下午检查");
        // Log type 2 with the old and new state, e.g. a record in state 1 is logged as "1-->0";
        // the record is dereferenced without a null check, after the update has already run.
        baseService.addServerLog(2, "更改检查信息记录的是否下午检查为：" +
                oldExamineRegister.getState() + "-->" + 0, examineID);

        // Returns the request map, examineID and state 0, rather than the updated record.
        return map;
    }

}
