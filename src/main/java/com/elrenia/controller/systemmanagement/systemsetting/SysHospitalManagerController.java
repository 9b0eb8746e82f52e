/*
 * Serves the hospital-area REST endpoints: the area tree, a paged search, form lookups, and
 * create, edit and delete of hospital records. It follows the same flow as the department
 * controller. Preconditions are checked through SysHospitalManagerService and reported as
 * ControllerException messages. Each successful write is followed by
 * beanDefineAndDataConfig.startUp() and then an audit entry through baseService. The tree and the
 * area lists for the create and edit forms come from SysAreaManagerService.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 院区管理 前端控制器
 * </p>
 *
 */
@Api(tags = "系统管理-系统设置-院区管理")
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysHospitalManager")
public class SysHospitalManagerController {

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;

    @Autowired
    private SysAreaManagerService sysAreaManagerService;

    @Autowired
    private BaseService baseService;

    /**
     * startUp() is called after each successful insert, update and delete, always before the audit
     * log.
     */
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    /**
     *
     * @Title: findTree
     * @Description: 树形图
     */
    @GetMapping("/findTree")
    public List<SysAreaManager> findTree(){
        // The tree is built from areas by SysAreaManagerService, not from hospital records.
        return sysAreaManagerService.findTree();
    }

    /**
     *
     * @Title: findPage
     * @Description: 查询
     */
    @PostMapping("/findPage")
    public Map<String,Object> findPage(@RequestBody SysHospitalManager sysHospitalManager) {
        // One map serves as both the query criteria and the response, so all criteria and pageSize
        // are echoed back with the results.
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalCode", sysHospitalManager.getHospitalCode());
        map.put("hospitalName", sysHospitalManager.getHospitalName());
        map.put("provinceID", sysHospitalManager.getProvinceID());
        map.put("cityID", sysHospitalManager.getCityID());
        map.put("countyID", sysHospitalManager.getCountyID());
        map.put("streetID", sysHospitalManager.getStreetID());
        // 分页
        map.put("pageStart", sysHospitalManager.getPageStart());
        map.put("pageSize", pageSize);
        PageInfo<SysHospitalManager> pageInfo = sysHospitalManagerService.findPage(map);
        // Replaces the requested pageStart with the reported page number minus one; if the service
        // reports page 1, the response carries pageStart 0.
        map.put("pageStart",pageInfo.getPageNum()-1);
        map.put("totalCount",pageInfo.getTotal());
        map.put("sysHospitalList",pageInfo.getList());
        return map;
    }

    /**
     *
     * @Title: insertReady
     * @Description: 新增准备
     */
    @GetMapping("/insertReady")
    public Map<String,Object> insertReady() {
        Map<String,Object> map = Maps.newHashMap();
        List<SysDataDic> hospitalGradeList = baseService.findByDataDicCode("HospitalGradeID");
        // Fetches only the areas whose parent ID is 0. updateQuery repeats the same lookup.
        List<SysAreaManager> sysAreaList = sysAreaManagerService.findAllByParentAreaID(0L);
        map.put("hospitalGradeList", hospitalGradeList);
        map.put("sysAreaList", sysAreaList);
        return map;
    }

    /**
     *
     * @Title: insert
     * @Description: 新增添加
     */
    @PostMapping("/insert")
    public void insert(@RequestBody SysHospitalManager sysHospitalManager) {
        // Both queries run before either result is tested. A code clash is reported even when the
        // name also clashes, and the name query runs regardless.
        boolean resultCode = sysHospitalManagerService.findHospitalCodeIsExisted(sysHospitalManager);
        boolean resultName = sysHospitalManagerService.findHospitalNameIsExisted(sysHospitalManager);
        if(resultCode){
            throw new ControllerException("院区代码已存在!");
        }else if(resultName){
            throw new ControllerException("院区名称已存在!");
        }else {
            sysHospitalManagerService.insert(sysHospitalManager);
            beanDefineAndDataConfig.startUp();
            // Logging happens only after the insert and startUp() succeed, with a null before side
            // that selects the 新增院区信息 title.
            String logMsg = makeLogUpdate(null, sysHospitalManager);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(null,sysHospitalManager,logMsg,null);
            }
        }
    }

    /**
     *
     * @Title: updateQuery
     * @Description: 编辑查询
     */
    @GetMapping("/updateQuery")
    public Map<String,Object> updateQuery(@RequestParam Long hospitalID) {
        Map<String,Object> map = Maps.newHashMap();
        SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalID(hospitalID);
        // The dictionary and area lists are queried before the record is null-checked, so a
        // missing hospitalID still performs both lookups before the exception is thrown.
        List<SysDataDic> hospitalGradeList = baseService.findByDataDicCode("HospitalGradeID");
        List<SysAreaManager> sysAreaList = sysAreaManagerService.findAllByParentAreaID(new Long(0));

        if(sysHospitalManager != null) {
            map.put("hospitalGradeList", hospitalGradeList);
            map.put("sysAreaList", sysAreaList);
            map.put("sysHospitalManager", sysHospitalManager);
            return map;
        }else {
            // An unknown hospitalID produces this message instead of a partially filled map.
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
    }

    /**
     *
     * @Title: update
     * @Description: 编辑修改
     */
    @PutMapping("/update")
    public void update(@RequestBody SysHospitalManager sysHospitalManager) {
        // When findIsIdExisted reports no stored record for the submitted hospitalID, the request
        // fails with 原记录不存在 and nothing is written.
        boolean result = sysHospitalManagerService.findIsIdExisted(sysHospitalManager);
        if(result){
            SysHospitalManager oldSysHospitalManager = sysHospitalManagerService.findByHospitalID(sysHospitalManager.getHospitalID());
            // Branches on which of hospitalCode and hospitalName changed. If neither changed, the
            // record updates without checks. A single changed field is checked alone, and a change
            // to both goes through findIsExisted.
            if(oldSysHospitalManager.getHospitalCode().equals(sysHospitalManager.getHospitalCode()) && oldSysHospitalManager.getHospitalName().equals(sysHospitalManager.getHospitalName())){
                sysHospitalManagerService.update(sysHospitalManager);
                beanDefineAndDataConfig.startUp();
            }else if(!(oldSysHospitalManager.getHospitalCode().equals(sysHospitalManager.getHospitalCode())) && oldSysHospitalManager.getHospitalName().equals(sysHospitalManager.getHospitalName())){
                boolean resultCode = sysHospitalManagerService.findHospitalCodeIsExisted(sysHospitalManager);
                if(resultCode){
                    throw new ControllerException("院区代码已存在!");
                }else {
                    sysHospitalManagerService.update(sysHospitalManager);
                    beanDefineAndDataConfig.startUp();
                }
            }else if(oldSysHospitalManager.getHospitalCode().equals(sysHospitalManager.getHospitalCode()) && !(oldSysHospitalManager.getHospitalName().equals(sysHospitalManager.getHospitalName()))){
                // Only the name changed, so only name uniqueness is checked before updating.
                boolean resultName = sysHospitalManagerService.findHospitalNameIsExisted(sysHospitalManager);
                if(resultName){
                    throw new ControllerException("院区名称已存在!");
                }else {
                    sysHospitalManagerService.update(sysHospitalManager);
                    beanDefineAndDataConfig.startUp();
                }
            }else {
                // Both fields changed, and findIsExisted is the one duplicate check for this case.
                boolean result2 = sysHospitalManagerService.findIsExisted(sysHospitalManager);
                if(result2){
                    throw new ControllerException("已存在一条相应记录!");
                }else {
                    sysHospitalManagerService.update(sysHospitalManager);
                    beanDefineAndDataConfig.startUp();
                }
            }
            // Runs only after a branch updated without throwing, using the copy read before the
            // update as the before side.
            String logMsg = makeLogUpdate(oldSysHospitalManager, sysHospitalManager);
            if(logMsg != null) {
                baseService.LogAddOrUpdate(oldSysHospitalManager, sysHospitalManager, logMsg,null);
            }
        }else {
            throw new ControllerException("原记录不存在!");
        }
    }

    /**
     *
     * @Title: delete
     * @Description: 删除
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long hospitalID) {
        // Any department under the hospital blocks the delete. Only that check runs here before
        // the delete.
        boolean result = sysHospitalManagerService.findIsDept(hospitalID);
        if(result){
            throw new ControllerException("此院区下存在科室，不能进行操作!");
        }else {
            sysHospitalManagerService.delete(hospitalID);
            beanDefineAndDataConfig.startUp();
            // 删除记录日志
            baseService.addServerLog(3, "删除院区信息" + "院区内码为" + hospitalID + "的记录", null);
        }
    }

    /**
     * 添加修改日志
     */
    private String makeLogUpdate(SysHospitalManager before, SysHospitalManager after) {
        // Builds 新增院区信息: for an insert or 修改院区信息院区内码为<hospitalID>的: for an edit, then appends
        // LogHelper's message. For example, hospitalID 5 gives 修改院区信息院区内码为5的: followed by
        // LogHelper's text.
        StringBuilder builder = new StringBuilder();
        String title = "";
        if(before == null && after != null){
            title = "新增院区信息:";
        }else if(before != null && after != null){
            title = "修改院区信息"+"院区内码为" + before.getHospitalID() +"的:";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(before,after));
        // If LogHelper added nothing, the text still ends with the title, so null tells callers to
        // skip the log.
        if(builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
