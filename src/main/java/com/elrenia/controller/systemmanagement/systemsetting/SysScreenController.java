/*
 * Serves the call-screen settings under /screen: it saves, reads, lists, updates and deletes
 * screen records through SysScreenService, and reads a single record by device ID first with
 * screen number as the fallback. getWaitForCallList resolves a hospital name to a hospital ID and
 * then, within that hospital, a department name to a department ID. It then runs
 * newReportWriteService.patientShootList three times on one parameter map, changing some keys
 * between the calls. The four dictionary endpoints resolve hospital and department the same way
 * and list one department data-dictionary category. Most endpoints run inside ResponseBuilder with
 * a default error code and message; the four dictionary endpoints return plain maps instead.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.sys.SysScreenInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.common.MapBuilder;
import com.elrenia.service.sys.SysScreenService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.support.ResponseBuilder;
import com.elrenia.support.RestResponse;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.StringUtil;
import com.telnono.anets.reportwrite.NewReportWriteService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description:  电子屏设置
 */
@RestController
@RequestMapping("/screen")
@Api(tags = "电子屏设置")
public class SysScreenController {

    private static final Log logger = LogFactory.getLog(SysScreenController.class);

    /**
     * Used only by the four dictionary endpoints, each of which passes a fixed category key.
     */
    @Autowired
    private SysDepDataDicService sysDepDataDicService;

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;

    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;
    /**
     * Used only by getWaitForCallList, for the three patientShootList queries.
     */
    @Autowired
    private NewReportWriteService newReportWriteService;
    /**
     * Backs every settings endpoint, from insert through update.
     */
    @Autowired
    private SysScreenService sysScreenService;

    /**
     * @Description: 叫号屏设置新增
     */
    @RequestMapping(value = "/insertScreenSetting", method = RequestMethod.POST)
    public RestResponse<String> insertSchedulingGroup(@RequestBody SysScreenInfo sysScreenInfo) {
        // The check runs inside the lambda, so a missing field becomes a ControllerException
        // thrown within buildResponse rather than before it.
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_CREATE, "新增失败！")
                .buildResponse(() -> {
                    logger.info("新增叫号屏设置");
                    // Both the screen number and the screen parameter string must pass
                    // StringUtil.isValid before anything is stored.
                    if (!StringUtil.isValid(sysScreenInfo.getScreenNo()) || !StringUtil.isValid(sysScreenInfo.getScreeenParam())) {
                        throw new ControllerException("缺少必要参数！");
                    }
                    sysScreenService.insertScreenSetting(sysScreenInfo);
                    // The response data is the screen number taken from the request body, not a
                    // value returned by the service.
                    return sysScreenInfo.getScreenNo();
                });
    }

    /**
     * @Description: 更具编号获取详情
     */
    @RequestMapping(value = "/getScreenSettingByNo", method = RequestMethod.GET)
    public RestResponse<SysScreenInfo> getScreenSettingByNo(@RequestParam("screenNo") String screenNo, @RequestParam("deviceID") String deviceID) {
        // Both parameters default to required in @RequestParam, so deviceID must be sent even when
        // it is empty; only an invalid value takes the screen-number path.
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_CREATE, "获取失败！")
                .buildResponse(() -> {
                    logger.info("获取叫号屏设置");
                    SysScreenInfo sysScreenInfo = null;
                    // A setting bound to the device takes precedence. If no record matches the
                    // device, the screen number is tried instead. For example, with deviceID ""
                    // the device lookup is skipped entirely.
                    if (StringUtil.isValid(deviceID)) {
                        sysScreenInfo = sysScreenService.getScreenSettingByDeviceID(deviceID);
                        if (sysScreenInfo == null) {
                            sysScreenInfo = sysScreenService.getScreenSettingByNo(screenNo);
                        }
                    } else {
                        sysScreenInfo = sysScreenService.getScreenSettingByNo(screenNo);
                    }
                    // May be null when neither the device ID nor the screen number matches a
                    // record.
                    return sysScreenInfo;
                });
    }

    /**
     * @Description: 获取所有电子屏名称
     */
    @RequestMapping(value = "/getAllScreen", method = RequestMethod.GET)
    public RestResponse<Map<String, Object>> getAllScreen() {
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_CREATE, "获取失败！")
                .buildResponse(() -> {
                    logger.info("获取所有屏号");
                    List<String> allScreen = sysScreenService.getAllScreen();
                    // The count is the list size, so the whole list is returned with no paging.
                    return MapBuilder.responseData(allScreen.size(), allScreen).build();
                });
    }

    /**
     * @Description: 获取所有电子屏信息
     */
    @RequestMapping(value = "/getAllScreenInfo", method = RequestMethod.GET)
    public RestResponse<Map<String, Object>> getAllScreenInfo() {
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_CREATE, "获取失败！")
                .buildResponse(() -> {
                    logger.info("获取所有屏号");
                    List<SysScreenInfo> allScreen = sysScreenService.getAllScreenInfo();
                    // Same shape as getAllScreen, but each entry is a full SysScreenInfo record
                    // instead of only a screen number.
                    return MapBuilder.responseData(allScreen.size(), allScreen).build();
                });
    }

    /**
     * @Description: 根据屏号删除
     */
    @RequestMapping(value = "/deleteScreenByNo", method = RequestMethod.GET)
    public RestResponse<Void> deleteScreenByNo(@RequestParam("screenNo") String screenNo) {
        // buildResponseNoData sends back only success or the default error, with no payload.
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_CREATE, "删除失败！")
                .buildResponseNoData(() -> {
                    logger.info("删除屏号");
                    sysScreenService.deleteScreenByNo(screenNo);
                });
    }

    /**
     * @Description: 叫号屏设置修改
     */
    @RequestMapping(value = "/updateScreenSetting", method = RequestMethod.POST)
    public RestResponse<String> updateScreenSetting(@RequestBody SysScreenInfo sysScreenInfo) {
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_CREATE, "更新失败！")
                .buildResponse(() -> {
                    logger.info("更新叫号屏设置");
                    // Unlike the insert endpoint, no required-field check runs before the service
                    // call.
                    sysScreenService.updateScreenSetting(sysScreenInfo);
                    return sysScreenInfo.getScreenNo();
                });
    }

    /**
     * Expects a JSON body with four filter lists, hospital and department names, required
     * startTime and endTime, and optional mergeFlag, ignoreHaveCall, page and pageSize. It returns
     * the patients from three queries that share filters, time window and paging.
     */
    @RequestMapping(value = "/getWaitForCallList", method = RequestMethod.POST)
    public RestResponse<Map<String, Object>> getWaitForCallList(@RequestBody Map<String, Object> map) {
        return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_LOADING, "查询失败！")
                .buildResponse(() -> {
                    // The four lists must be present, though they may be empty, because size() is
                    // called on each when the parameter map is built.
                    List<String> examineRooms = (List<String>) map.get("examineRooms");
                    List<String> examineTypes = (List<String>) map.get("examineTypes");
                    List<String> examineItems = (List<String>) map.get("examineItems");
                    List<String> stayInsus = (List<String>) map.get("stayInsus");
                    // String.valueOf turns a missing name into the text "null" instead of null.
                    String hospitalName = String.valueOf(map.get("hospitalName"));
                    String departmentName = String.valueOf(map.get("departmentName"));

                    // Defaults are mergeFlag 0 and ignoreHaveCall 1; a sent value must deserialize
                    // as an Integer because the cast does not convert other Number types.
                    int mergeFlag = map.get("mergeFlag") == null ? 0 : (int) map.get("mergeFlag");
                    int ignoreHaveCall = map.get("ignoreHaveCall") == null ? 1 : (int) map.get("ignoreHaveCall");
                    // Both times are required and may be any Number; a value of 0 selects the
                    // current day's begin or end millis when the map is built.
                    long startTime = ((Number) map.get("startTime")).longValue();
                    long endTime = ((Number) map.get("endTime")).longValue();

                    // Page numbers start at zero: page 2 with pageSize 100 gives skip 200 and
                    // limit 100, and all three queries use the same window.
                    int page = map.get("page") == null ? 0 : (int) map.get("page");
                    int pageSize = map.get("pageSize") == null ? 100 : (int) map.get("pageSize");

                    // A hospital name with no matching record stops the request before any query
                    // runs.
                    SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalName(hospitalName);
                    if (sysHospitalManager == null) {
                        throw new ControllerException("不存在相应院区信息");
                    }
                    // The department is looked up by name within the resolved hospital only.
                    SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.findDepartmentIsExistedByName(MapBuilder.
                            with("hospitalID", sysHospitalManager.getHospitalID()).
                            and("departmentName", departmentName).build());
                    if (sysDepartmentManager == null) {
                        throw new ControllerException("不存在相应科室信息");
                    }

                    //正在检查的人员
                    Map<String, Object> paramMap = MapBuilder.with("examineRooms", examineRooms.size() == 0 ? null : examineRooms)
                            .and("examineTypes", examineTypes.size() == 0 ? null : examineTypes)
                            .and("examineItems", examineItems.size() == 0 ? null : examineItems)
                            .and("stayInsus", stayInsus.size() == 0 ? null : stayInsus)
                            .and("hospitalID", sysHospitalManager.getHospitalID())
                            .and("departmentID", sysDepartmentManager.getDepID())
                            .and("mergeFlag", mergeFlag)
                            .and("ignoreHaveCall", 0)
                            .and("state", new Integer[]{Integer.valueOf(String.valueOf(30))})
                            .and("startTime", startTime == 0 ? DateUtil.timeMillis2String(DateUtil.getCurrentBeginMillis(), DateUtil.PATTERN_TIME) : DateUtil.timeMillis2String(startTime, DateUtil.PATTERN_TIME))
                            .and("endTime", endTime == 0 ? DateUtil.timeMillis2String(DateUtil.getCurrentEndMillis(), DateUtil.PATTERN_TIME) : DateUtil.timeMillis2String(endTime, DateUtil.PATTERN_TIME))
                            .and("limit", pageSize)
                            .and("skip", page * pageSize)
                            .build();
                    // The map passed here turns each empty filter list into null, fixes
                    // ignoreHaveCall at 0 and state at {30}, and formats both time bounds with
                    // PATTERN_TIME.
                    List<Map<String, Object>> handOnShootList = newReportWriteService.patientShootList(paramMap);
                    // count is the size of the returned page, at most pageSize, not a total across
                    // pages.
                    Map<String, Object> handOnShootMap = MapBuilder.with("list", handOnShootList)
                            .and("count", handOnShootList.size())
                            .build();

                    //等待检查的人员
                    paramMap.put("state", new Integer[]{Integer.valueOf(String.valueOf(0)),
                            Integer.valueOf(String.valueOf(20))});
                    // The same map is changed in place, so filters, time window, limit and skip
                    // carry over. This second query swaps state to {0, 20} and restores the
                    // client's ignoreHaveCall, whose default is 1.
                    paramMap.put("ignoreHaveCall", ignoreHaveCall);
                    List<Map<String, Object>> waitForShootList = newReportWriteService.patientShootList(paramMap);
                    Map<String, Object> WaitForShootMap = MapBuilder.with("list", waitForShootList)
                            .and("count", waitForShootList.size())
                            .build();

                    //已叫号且不在检查中的人员
                    paramMap.put("noState", new Integer[]{Integer.valueOf(String.valueOf(30))});
                    // The third query keeps the state key but sets it to null, adds noState {30},
                    // and depends on the puts above having already run.
                    paramMap.put("state", null);
                    paramMap.put("ignoreHaveCall", 0);
                    // haveCall 1 is added while ignoreHaveCall returns to 0, as in the first
                    // query.
                    paramMap.put("haveCall", 1);
                    List<Map<String, Object>> passShootList = newReportWriteService.patientShootList(paramMap);
                    Map<String, Object> passShootMap = MapBuilder.with("list", passShootList)
                            .and("count", passShootList.size())
                            .build();

                    // The result has three keys, each holding a map with a list and its page-sized
                    // count.
                    return MapBuilder.with("handOnShootList", handOnShootMap).and("waitForShootList", WaitForShootMap).and("passShootList", passShootMap).build();
                });
    }

    /**
     * Resolves hospital and department the same way as getWaitForCallList, but returns a plain Map
     * outside ResponseBuilder. A missing hospital or department therefore throws
     * ControllerException straight out of the method.
     */
    @GetMapping("/getExamineTypeByHospitalName")
    public Map<String, Object> findSysDepDataDicList(@RequestParam("hospitalName") String hospitalName,
                                                     @RequestParam("departmentName") String departmentName) {
        SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalName(hospitalName);
        if (sysHospitalManager == null) {
            throw new ControllerException("不存在相应院区信息");
        }
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.findDepartmentIsExistedByName(MapBuilder.
                with("hospitalID", sysHospitalManager.getHospitalID()).
                and("departmentName", departmentName).build());
        if (sysDepartmentManager == null) {
            throw new ControllerException("不存在相应科室信息");
        }

        // The hospital ID is read from the department record, not from the hospital record. The
        // category key here is ExamineType.
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findSysDepDataDicList(sysDepartmentManager.getHospitalID(), sysDepartmentManager.getDepID(), "ExamineType");

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);

            // Each entry becomes an ID/name pair in the service's order. The three sibling
            // endpoints repeat this loop with different keys.
            Map<String, Object> map = MapBuilder.with("examineTypeID", sysDepDataDic.getDepDataDicValueID())
                    .and("examineType", sysDepDataDic.getDepDataDicValueName())
                    .build();

            mapList.add(map);
        }

        // The count equals the number of dictionary entries, and there is no paging.
        return MapBuilder.responseData(mapList.size(), mapList).build();
    }

    @GetMapping("/getExamineRoomByHospitalName")
    public Map<String, Object> getExamineRoomByHospitalName(@RequestParam("hospitalName") String hospitalName,
                                                            @RequestParam("departmentName") String departmentName) {
        SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalName(hospitalName);
        if (sysHospitalManager == null) {
            throw new ControllerException("不存在相应院区信息");
        }
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.findDepartmentIsExistedByName(MapBuilder.
                with("hospitalID", sysHospitalManager.getHospitalID()).
                and("departmentName", departmentName).build());
        if (sysDepartmentManager == null) {
            throw new ControllerException("不存在相应科室信息");
        }

        // Same flow as the endpoint above, for the ExamineRoom category.
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findSysDepDataDicList(sysDepartmentManager.getHospitalID(), sysDepartmentManager.getDepID(), "ExamineRoom");

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);

            Map<String, Object> map = MapBuilder.with("examineRoomID", sysDepDataDic.getDepDataDicValueID())
                    .and("examineRoom", sysDepDataDic.getDepDataDicValueName())
                    .build();

            mapList.add(map);
        }

        return MapBuilder.responseData(mapList.size(), mapList).build();
    }

    @GetMapping("/getExamineItemByHospitalName")
    public Map<String, Object> getExamineItemByHospitalName(@RequestParam("hospitalName") String hospitalName,
                                                            @RequestParam("departmentName") String departmentName) {
        SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalName(hospitalName);
        if (sysHospitalManager == null) {
            throw new ControllerException("不存在相应院区信息");
        }
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.findDepartmentIsExistedByName(MapBuilder.
                with("hospitalID", sysHospitalManager.getHospitalID()).
                and("departmentName", departmentName).build());
        if (sysDepartmentManager == null) {
            throw new ControllerException("不存在相应科室信息");
        }

        // Same flow again, for the ExamineItem category.
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findSysDepDataDicList(sysDepartmentManager.getHospitalID(), sysDepartmentManager.getDepID(), "ExamineItem");

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);

            Map<String, Object> map = MapBuilder.with("examineItemID", sysDepDataDic.getDepDataDicValueID())
                    .and("examineItem", sysDepDataDic.getDepDataDicValueName())
                    .build();

            mapList.add(map);
        }

        return MapBuilder.responseData(mapList.size(), mapList).build();
    }

    @GetMapping("/getStayInsuByHospitalName")
    public Map<String, Object> getStayInsuByHospitalName(@RequestParam("hospitalName") String hospitalName,
                                                         @RequestParam("departmentName") String departmentName) {
        SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalName(hospitalName);
        if (sysHospitalManager == null) {
            throw new ControllerException("不存在相应院区信息");
        }
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.findDepartmentIsExistedByName(MapBuilder.
                with("hospitalID", sysHospitalManager.getHospitalID()).
                and("departmentName", departmentName).build());
        if (sysDepartmentManager == null) {
            throw new ControllerException("不存在相应科室信息");
        }

        // Reads the SickType category and exposes it under the stayInsuID and stayInsu keys.
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findSysDepDataDicList(sysDepartmentManager.getHospitalID(), sysDepartmentManager.getDepID(), "SickType");

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);

            Map<String, Object> map = MapBuilder.with("stayInsuID", sysDepDataDic.getDepDataDicValueID())
                    .and("stayInsu", sysDepDataDic.getDepDataDicValueName())
                    .build();

            mapList.add(map);
        }

        return MapBuilder.responseData(mapList.size(), mapList).build();
    }
}
