/*
 * Serves the appointment examination list: a paged query, a sign-in action, and Excel and PDF
 * exports of the same list. findPage, exportExcel and exportPDF each build the same filter map. It
 * comes from the session user's hospital, department and workstation settings plus the request
 * parameters, and goes to ApplicationExamineService. Results are then added to that same map,
 * which is returned, so the filter values travel back to the client with the data. appointmentSign
 * hands one examination ID to RegisterInfoService and then records the action in a text log and
 * the server log. The controller's fields are only the injected services and one LogUtil, so it
 * holds no per-request state.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.registrationcheck.ApplicationExamineService;
import com.elrenia.service.registrationcheck.RegisterInfoService;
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
 * 预约检查Controller
 * @ClassName: ApplicationExamineController
 */
@RestController
@RequestMapping(value = "/registrationcheck/applicationExamine")
@Api(tags = "下午检查")
public class ApplicationExamineController {

    /**
     * Runs the list queries: findPage for the paged view, findAllPage for both unpaged exports.
     */
    @Autowired
    private ApplicationExamineService applicationExamineService;
    /**
     * Used only by appointmentSign to record the sign-in.
     */
    @Autowired
    private RegisterInfoService registerInfoService;
    /**
     * Supplies the session user, the page size, local and department parameters, dictionary lists,
     * the Excel writer, PDF conversion and server logging.
     */
    @Autowired
    private BaseService baseService;
    /**
     * getPath() is the common base for the report template path, the PDF path and the Excel
     * download URL.
     */
    @Autowired
    private FileProperties fileProperties;

    /**
     * One LogUtil instance is shared by every request this controller serves; only appointmentSign
     * writes through it.
     */
    LogUtil logUtil = new LogUtil();

    /**
     * 预约列表
     * @Title: findPage
     * @param pageStart
     * @param chineseName
     * @param examineID
     * @param accessionNumber
     * @param prefixQueue
     * @param hisID
     * @param inPatientNo
     * @param examineItem
     * @param examineRoom
     * @param startTime
     * @param endTime
     * @param moringExamine
     * @param afterExamine
     * @param sortName
     * @param sortType
     * @return Map<String,Object>
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer pageStart, @RequestParam(required = false) String chineseName,
                                        @RequestParam(required = false) String examineID, @RequestParam(required = false) String accessionNumber,
                                        @RequestParam(required = false) String prefixQueue, @RequestParam(required = false) String hisID, @RequestParam(required = false) String inPatientNo,
                                        @RequestParam(required = false) String examineItem, @RequestParam(required = false) String examineRoom, @RequestParam(required = false) String startTime,
                                        @RequestParam(required = false) String endTime, @RequestParam(required = false) String moringExamine, @RequestParam(required = false) String afterExamine,
                                        @RequestParam(required = false) String sortName, @RequestParam(required = false) String sortType) {
        // The session user's hospital, department and MAC address scope every parameter lookup
        // below as well as the query itself.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // The page size comes from BaseService, not from the request, so the client only picks
        // which page it wants.
        int pageSize = baseService.getPageSize();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        // ExamineType and PatSource are per-workstation settings keyed by the MAC address; the
        // examine type string both filters the query and picks which item and room dictionaries
        // are loaded.
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
        // These dictionary lists do not affect the query; they are added to the response so the
        // client gets its item and room options along with the results.
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineTypeXML);
        List<SysDepDataDic> examineRoomList = baseService.getExamineRoomList(hospitalID, departmentID, examineTypeXML);
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("moringExamine", moringExamine);
        map.put("afterExamine", afterExamine);
        // A custom range is used only when both bounds are non-blank; if either is missing, both
        // are replaced by the default day below. A 10-character value such as a bare yyyy-MM-dd
        // day is widened to 00:00:00 or 23:59:59, and any other value is passed as given. The
        // start is trimmed before its length check, while the end is checked and stored as
        // received.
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
            // The default window runs from 00:00:00 to 23:59:59 on the day string
            // DateUtil.getDate() returns.
            String date = DateUtil.getDate();
            map.put("startTime", date + " 00:00:00");
            map.put("endTime", date + " 23:59:59");
        }
        // Spaces are removed before splitting, so a setting of "1, 2 ,3" becomes the array ["1",
        // "2", "3"]; a missing setting stores an explicit null under registerSource.
        if (registerSourceXML != null) {
            map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
        } else {
            map.put("registerSource", null);
        }
        // Falls back to "12:00" when the MiddleDate row is missing or its value is null or empty;
        // a value made only of spaces is still taken as is. It reaches the service together with
        // the moringExamine and afterExamine flags.
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null && middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        map.put("middleDate", middleDate);
        // The remaining request parameters are copied unchanged, so an omitted one is stored as
        // null; pageStart here is still the client's own value.
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("hisID", hisID);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        map.put("accessionNumber", accessionNumber);
        map.put("examineRoom", examineRoom);
        map.put("inPatientNo", inPatientNo);
        map.put("examineItem", examineItem);
        map.put("prefixQueue", prefixQueue);
        map.put("sortName", sortName);
        map.put("sortType", sortType);
        // The same map is the query input and, after the results are added, the response body.
        PageInfo<ExamineRegister> pageInfo = applicationExamineService.findPage(map);
        // Overwritten only after the query, so the service saw the client's value; the response
        // then carries PageInfo's page number minus one, e.g. page number 1 comes back as 0.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        // This is PageInfo's total count of matching rows, not the size of the list returned for
        // this page.
        map.put("totalCount", pageInfo.getTotal());
        map.put("applicationExamineList", pageInfo.getList());
        map.put("examineItemList", examineItemList);
        map.put("examineRoomList", examineRoomList);
        return map;
    }

    /**
     * 预约签到
     * @Title: appointmentSign
     * @param examineID
     * @return void
     */
    @GetMapping("/appointmentSign")
    public void appointmentSign(@RequestParam(required = false) Long examineID) {
        // A missing ID is rejected before anything is written, so neither the service nor either
        // log runs.
        if (examineID == null) {
            throw new ControllerException("暂无数据!");
        }
        Map<String, Object> map = Maps.newHashMap();
        // The precontract value "检查" and the examination ID are the only inputs passed to the
        // sign-in.
        map.put("precontract", "检查");
        map.put("examineID", examineID);
        // The two log writes that follow run only if this call returns normally; if it throws, no
        // text or server log entry is made.
        registerInfoService.appointmentSign(map);
        //写入txt
        logUtil.writeExamineTxtFile(examineID + "", "预约列表签到");
        //添加系统使用登记
        baseService.addServerLog(2, "预约列表签到", examineID);
    }


    /**
     * 导出预约检查列表
     * @param chineseName
     * @param examineID
     * @param accessionNumber
     * @param prefixQueue
     * @param hisID
     * @param inPatientNo
     * @param examineItem
     * @param examineRoom
     * @param startTime
     * @param endTime
     * @param moringExamine
     * @param afterExamine
     * @return
     */
    @GetMapping("/exportExcel")
    public Map<String, Object> exportExcel(@RequestParam(required = false) String chineseName, @RequestParam(required = false) String examineID,
                                           @RequestParam(required = false) String accessionNumber, @RequestParam(required = false) String prefixQueue,
                                           @RequestParam(required = false) String hisID, @RequestParam(required = false) String inPatientNo,
                                           @RequestParam(required = false) String examineItem, @RequestParam(required = false) String examineRoom,
                                           @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
                                           @RequestParam(required = false) String moringExamine, @RequestParam(required = false) String afterExamine) {
        // The filter is built exactly as in findPage, but without pageStart, pageSize, sortName,
        // sortType or the dictionary lists, so the export fetches every matching row and passes no
        // sort keys.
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
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null && middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        map.put("middleDate", middleDate);
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("hisID", hisID);
        map.put("accessionNumber", accessionNumber);
        map.put("examineRoom", examineRoom);
        map.put("inPatientNo", inPatientNo);
        map.put("examineItem", examineItem);
        map.put("prefixQueue", prefixQueue);
        // findAllPage returns the whole result as one list; an empty list raises "暂无数据!", so no
        // workbook is produced for it.
        List<ExamineRegister> applicationExamineList = applicationExamineService.findAllPage(map);
        Integer totalCount = applicationExamineList.size();
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }
        // exportExcelData takes the title strings, the export_applicationExamineList column
        // definitions and the rows. The code reads the file path, file name and main path back at
        // indices 0, 1 and 2, so any non-empty result must hold at least three entries; an empty
        // result leaves all three blank.
        List<String> fileList = baseService.exportExcelData("预约检查汇总", "预约检查汇总", "预约检查汇总", export_applicationExamineList, applicationExamineList);
        String filePath = "";
        String fileName = "";
        String mainPath = "";
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
            fileName = fileList.get(1);
            mainPath = fileList.get(2);
        }
        // The full row list is returned along with the file details, so the response carries both
        // the data and where the generated file is.
        map.put("applicationExamineList", applicationExamineList);
        map.put("totalCount", totalCount);
        map.put("filePath", filePath);
        map.put("fileName", fileName);
        map.put("mainPath", mainPath);
        // The download URL joins the base path, "/download/statistics/" and the file name; with a
        // blank file name it ends at the directory.
        map.put("httpPath", fileProperties.getPath() + "/download/statistics/" + fileName);
        return map;
    }

    /**
     * 预约检查导出列
     */
    public static SunrayProperty[] export_applicationExamineList = {
            new SunrayProperty((short) 0, "examineid", "检查流水号", 12),
            new SunrayProperty((short) 0, "chinesename", "患者姓名", 15),
            new SunrayProperty((short) 0, "accessionnumber", "检查号", 12),
            new SunrayProperty((short) 0, "prefixqueue", "排队号", 12),
            new SunrayProperty((short) 0, "patientsexname", "性别", 8),
            new SunrayProperty((short) 0, "ageunitname", "年龄", 8),
            new SunrayProperty((short) 0, "phone", "手机号码", 15),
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
            new SunrayProperty((short) 0, "examinefees", "检查费用", 12)
    };


    /**
     * 预约检查列表打印
     * @param chineseName
     * @param examineID
     * @param accessionNumber
     * @param prefixQueue
     * @param hisID
     * @param inPatientNo
     * @param examineItem
     * @param examineRoom
     * @param startTime
     * @param endTime
     * @param moringExamine
     * @param afterExamine
     * @return
     */
    @GetMapping("/exportPDF")
    public Map<String, Object> exportPDF(@RequestParam(required = false) String chineseName, @RequestParam(required = false) String examineID,
                                         @RequestParam(required = false) String accessionNumber, @RequestParam(required = false) String prefixQueue,
                                         @RequestParam(required = false) String hisID, @RequestParam(required = false) String inPatientNo,
                                         @RequestParam(required = false) String examineItem, @RequestParam(required = false) String examineRoom,
                                         @RequestParam(required = false) String startTime, @RequestParam(required = false) String endTime,
                                         @RequestParam(required = false) String moringExamine, @RequestParam(required = false) String afterExamine) {
        // The filter map is built exactly as in exportExcel, with no paging or sort keys, so the
        // report covers every matching row.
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
        String middleDate = "12:00";
        SysDepPara middleDateDepPara = baseService.findSysDepPara(hospitalID, departmentID, "MiddleDate");
        if (middleDateDepPara != null && middleDateDepPara.getParaValue() != null && !"".equals(middleDateDepPara.getParaValue())) {
            middleDate = middleDateDepPara.getParaValue();
        }
        map.put("middleDate", middleDate);
        map.put("chineseName", chineseName);
        map.put("examineID", examineID);
        map.put("hisID", hisID);
        map.put("accessionNumber", accessionNumber);
        map.put("examineRoom", examineRoom);
        map.put("inPatientNo", inPatientNo);
        map.put("examineItem", examineItem);
        map.put("prefixQueue", prefixQueue);
        // An empty result raises "暂无数据!" before the template is even checked.
        List<ExamineRegister> applicationExamineList = applicationExamineService.findAllPage(map);
        Integer totalCount = applicationExamineList.size();
        if (totalCount <= 0) {
            throw new ControllerException("暂无数据!");
        }

        // The compiled .jasper template sits under template/other beneath the base path; if the
        // file is missing, "对应数据模版不存在!" is raised, after the query has already run.
        String templatePath = fileProperties.getPath() + "/template/other/" + "预约检查汇总.jasper";
        File file = new File(templatePath);
        if (file.exists()) {
            //存放打印数据
            List<JasperPrint> jasperPrints = Lists.newArrayList();
            // The report gets its title, hospital name and the row count as a string. examineStart
            // is taken from DateUtil.getTheDate(new Date(), 1) formatted yyyy-MM-dd, so it comes
            // from the current time and not from the startTime or endTime filter.
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("title", "预约检查汇总");
            paramMap.put("examineStart", DateUtil.dateToString(DateUtil.getTheDate(new Date(), 1), "yyyy-MM-dd"));
            paramMap.put("hospitalName", sessionUser.getHospitalName());
            paramMap.put("totalCount",  totalCount + "");
            // The rows feed the report as a JavaBean collection, so the template's fields are
            // resolved against ExamineRegister properties.
            JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(applicationExamineList);
            JasperPrint jasperPrint  = null;
            // A JRException is printed to standard error and rethrown as a ControllerException, so
            // the client gets "生成文件失败！" instead of the Jasper error.
            try {
                jasperPrint = JasperFillManager.fillReport(file.getPath(), paramMap, dataSource);
            } catch (JRException e) {
                e.printStackTrace();
                throw new ControllerException("生成文件失败！");
            }
            // printReportToPDFList takes a list of prints; here it holds exactly one, and the
            // returned name is appended to the /pdf/ folder under the base path.
            jasperPrints.add(jasperPrint);
            String PDFPath = baseService.printReportToPDFList(jasperPrints);
            String filePath = fileProperties.getPath() + "/pdf/" + PDFPath ;
            // The client gets requestType 0, an empty printerName and printCount 1 with the PDF
            // path; unlike exportExcel, the row list is not added.
            map.put("requestType", 0);
            map.put("filePath", filePath);
            map.put("printerName", "");
            map.put("printCount", 1);
        } else {
            throw new ControllerException("对应数据模版不存在!");
        }

        // The returned map still holds every filter entry built above, next to the print details.
        return map;
    }



}
