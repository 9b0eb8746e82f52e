/*
 * Lists examination request forms for the session user's hospital and department. findPage queries
 * the service only for the first page: it fills missing fees and items from the matching body-part
 * configuration, stores the whole list in the HTTP session under the login name and returns the
 * first slice. Later pages are cut from that stored list by getPageList without querying again.
 * formHisQuery passes hisID and hisExamineID straight to the service and returns one
 * ExamineRegister.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.registrationcheck.ApplicationFormService;
import com.elrenia.util.ObjectUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 申请单列表
 * @ClassName: ApplicationFormController
 */
@RestController
@RequestMapping(value = "/registrationcheck/applicationForm")
@Api(tags = "申请单列表")
public class ApplicationFormController {

    @Autowired
    private ApplicationFormService applicationFormService;
    @Autowired
    private BaseService baseService;

    /**
     * 查询申请单列表
     * @Title: findPage
     * @param pageStart
     * @param requestStart
     * @param requestEnd
     * @param hisID
     * @param chargeFlag
     * @param stayInsu
     * @return Map<String,Object>
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam(required = false) Integer pageStart, @RequestParam(required = false) String requestStart,
                                        @RequestParam(required = false) String requestEnd, @RequestParam(required = false) String hisID,
                                        @RequestParam(required = false) String chargeFlag, @RequestParam(required = false) String stayInsu) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        //获取医院ID部门ID
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        String mac = sessionUser.getMacAddress();
        String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
        // These dictionary lists are returned for the filter controls; stayInsuList is looked up
        // per hospital and department, the other two by type name only.
        List<SysDataDic> chargeFlagList = baseService.getSessionSysDataDicList("ChargeFlag");//收费标志
        List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");//时间类型
        List<SysDepDataDic> stayInsuList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineTypeXML);
        map.put("hisID", hisID);
        map.put("chargeFlag", chargeFlag);
        map.put("stayInsu", stayInsu);
        map.put("requestStart", requestStart);
        map.put("requestEnd", requestEnd);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        List<ExamineRegister> examineRegisterList = Lists.newArrayList();
        List<ExamineRegister> resultList = Lists.newArrayList();
        // A null or zero pageStart runs a fresh query and refills the session cache; any other
        // value reuses the cache, so changed filter values take effect only when page 0 is
        // requested again.
        if (pageStart == null || pageStart == 0) {
            examineRegisterList = applicationFormService.findPage(map);
            //检查类型获取检查费用
            if (examineRegisterList != null && examineRegisterList.size() > 0) {
                examineRegisterList.stream().forEach(r -> {
                    // Only a null or non-positive fee is replaced; any failure, such as no
                    // matching body part or a fee that does not parse as a number, leaves 0.0.
                    if (r.getExamineFees() == null || r.getExamineFees() <= 0) {
                        try {
                            SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(hospitalID, departmentID, r.getExamineType(), r.getExaminePart());
                            r.setExamineFees(Double.parseDouble(sysExamineBodyPart.getCheckFee()));
                        } catch (Exception e) {
                            r.setExamineFees(0.0);
                        }
                    }

                    //申请单检查项目为空，则对应检查部位的检查项目
                    if (StringUtils.isBlank(r.getExamineItem())) {
                        SysExamineBodyPart sysExamineBodyPart = baseService.getExaminePartByNameContent(hospitalID, departmentID, r.getExamineType(), r.getExaminePart());
                        if (sysExamineBodyPart != null && StringUtils.isNotBlank(sysExamineBodyPart.getExamineItem())) {
                            r.setExamineItem(sysExamineBodyPart.getExamineItem());
                        }
                        if (r.getExamineFees() == null || r.getExamineFees() <= 0) {
                            try {
                                r.setExamineFees(Double.parseDouble(sysExamineBodyPart.getCheckFee()));
                            } catch (Exception e) {
                                r.setExamineFees(0.0);
                            }
                        }
                    }
                });
            }
            // The full, enriched list is cached under "<loginName>_applicationFormlist", so each
            // login keeps its own list across page requests.
            baseService.getSession().setAttribute(baseService.getSessionUser().getLoginName() + "_applicationFormlist", examineRegisterList);
            // First page: offset 0, up to pageSize rows.
            resultList = getPageList(examineRegisterList, pageSize, 0);
        } else {
            // The cached list is read back; if nothing was cached it is null, which gives an empty
            // page and a totalCount of 0.
            examineRegisterList = (List<ExamineRegister>) ObjectUtil.cast(baseService.getSession().getAttribute(baseService.getSessionUser().getLoginName() + "_applicationFormlist"));
            // pageStart is a zero-based page index turned into a row offset; with pageSize 20 and
            // pageStart 3, rows 60 to 79 are returned.
            resultList = getPageList(examineRegisterList, pageSize, pageSize * pageStart);
        }
        // totalCount counts the whole cached list, not the returned slice.
        Long totalCount = examineRegisterList == null ? 0L : (long) examineRegisterList.size();
        map.put("pageStart", pageStart);
        map.put("chargeFlagList", chargeFlagList);
        map.put("timeTypeList", timeTypeList);
        map.put("stayInsuList", stayInsuList);
        map.put("examineRegisterList", resultList);
        map.put("totalCount", totalCount);
        return map;
    }


    /**
     * 申请单HIS查询
     * @Title: formHisQuery
     * @param hisID
     * @param hisExamineID
     * @return Map<String,Object>
     */
    @GetMapping("/formHisQuery")
    public Map<String, Object> formHisQuery(@RequestParam(required = false) String hisID, @RequestParam(required = false) String hisExamineID) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("hisID", hisID);
        map.put("hisExamineID", hisExamineID);
        // Both IDs are optional and passed to the service as given; its result is returned under
        // examineRegister next to the echoed IDs.
        ExamineRegister examineRegister = applicationFormService.findSession(map);
        map.put("examineRegister", examineRegister);
        return map;
    }

    /**
     * 分页
     * @param dataList
     * @param pageSize
     * @param pageStart
     * @return
     */
    public List<ExamineRegister> getPageList(List<ExamineRegister> dataList, int pageSize, int pageStart) {
        // Returns rows from offset pageStart up to pageStart plus pageSize, clipped to the list; a
        // null or empty list gives an empty list, never null.
        List<ExamineRegister> resultList = Lists.newArrayList();
        if (dataList != null && dataList.size() > 0) {
            int allCount = dataList.size();
            // An offset past the end is clamped to the size, so start equals end and the page is
            // empty; for example 25 rows with offset 40 gives nothing.
            if (pageStart >= allCount) { //每页的开始数
                pageStart = allCount;
            }
            int start = pageStart;
            // The end is clipped as well: 25 rows, pageSize 10 and offset 20 give rows 20 to 24.
            int end = pageStart + pageSize; //每页结束数
            if (end >= allCount) {
                end = allCount;
            }
            for (int i = start; i < end; i++) {
                resultList.add(dataList.get(i));
            }
        }
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return resultList;
    }

}
