/*
 * Exposes REST endpoints for the area hierarchy: a tree query, a paged child listing, a one-level
 * child lookup, a single-record read, and insert, update and delete. Reads pass straight to
 * SysAreaManagerService. Each write first runs the service's duplicate or dependency checks and
 * throws ControllerException to reject the request. It then persists the change, calls
 * beanDefineAndDataConfig.startUp() and writes a log entry. Insert and update build the log text
 * with makeLogUpdate and skip logging when it returns null, while delete logs fixed text through
 * addServerLog.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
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
 * @Description 地区信息-管理
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysAreaManager")
@Api(tags="系统管理-系统设置-地区管理")
public class SysAreaManagerController{

    @Autowired
    private SysAreaManagerService sysAreaManagerService;
    /**
     * Used only to call startUp() after each successful insert, update or delete in this
     * controller.
     */
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private BaseService baseService;

    /**
     * @Description 查询地区信息（树）
     */
    @GetMapping(value = "/findTree")
    public List<SysAreaManager> findTree(){
        return this.sysAreaManagerService.findTree();
    }
    /**
     * @Description 查询地区分页
     */
    @GetMapping(value="/findPage")
    public Map<String,Object> findPage(@RequestParam Long parentAreaID, @RequestParam(required = false) String areaName, @RequestParam Integer pageStart) {
        // One map carries the query parameters into the service and is then reused as the
        // response, so parentAreaID, areaName and pageSize are echoed back to the client.
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = this.baseService.getPageSize();
        map.put("parentAreaID",parentAreaID);
        map.put("areaName",areaName);
        map.put("pageStart",pageStart);
        map.put("pageSize",pageSize);
        PageInfo<SysAreaManager> pageInfo = this.sysAreaManagerService.findPage(map);

        // The returned pageStart is PageHelper's page number minus one, so if the service reports
        // page 3 the client receives 2. totalCount is the full match count, not the size of
        // sysAreaList.
        map.put("pageStart",pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysAreaList", pageInfo.getList());
        return map;
    }
    /**
     * @Description 地区弹出框加载（选区级）
     */
    @GetMapping(value="/loadArea")
    public List<SysAreaManager> loadArea(@RequestParam Long areaID) {
        return this.sysAreaManagerService.findAllByParentAreaID(areaID);

    }
    /**
     * @Description 修改时的回显
     */
    @GetMapping(value="/updateQuery")
    public SysAreaManager updateQuery(@RequestParam Long areaID) {
        SysAreaManager sysAreaManager = this.sysAreaManagerService.findByAreaID(areaID);
        // A missing record becomes a ControllerException rather than a null body.
        if (sysAreaManager == null) {
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
        return  sysAreaManager;
    }
    /**
     * @Description 地区添加
     */
    @PostMapping(value = "/insert")
    public void insert(@RequestBody SysAreaManager sysAreaManager){
        // Both lookups run before either result is tested, so when code and name both clash only
        // the code message is reported.
        boolean resultCode = sysAreaManagerService.findAreaCodeIsExisted(sysAreaManager);
        boolean resultName = sysAreaManagerService.findAreaNameIsExisted(sysAreaManager);
        if (resultCode) {
            throw new ControllerException("地区代码已存在!");
        }else if (resultName){
            throw new ControllerException("地区名称已存在!");
        }else{
            this.sysAreaManagerService.insert(sysAreaManager);
            //刷新全局的地区信息
            this.beanDefineAndDataConfig.startUp();
            //日志添加
            String logMsg = this.makeLogUpdate(null, sysAreaManager);
            // Null means the diff found nothing to describe, so no log row is written.
            if(logMsg != null) {
                this.baseService.LogAddOrUpdate(null, sysAreaManager, logMsg, null);
            }
        }
    }
    /**
     * @Description 地区修改
     */
    @PutMapping(value = "/update")
    public void update(@RequestBody SysAreaManager sysAreaManager){
        // The stored record serves both as the existence check and as the before-image for the
        // log.
        SysAreaManager oldSysAreaManager = this.sysAreaManagerService.findByAreaID(sysAreaManager.getAreaID());
        // Only the fields that changed are checked: both changed uses findIsExisted, code only
        // uses the code check, and name only uses the name check. When neither differs, no check
        // runs and the update goes ahead.
        if (oldSysAreaManager == null) {
            throw new ControllerException("原记录不存在!");
        }else if (!oldSysAreaManager.getAreaCode().equals(sysAreaManager.getAreaCode()) && !oldSysAreaManager.getAreaName().equals(sysAreaManager.getAreaName())){
            //校验是否存在相应记录
            boolean result = sysAreaManagerService.findIsExisted(sysAreaManager);
            if (result) {
                throw new ControllerException("已存在一条相应记录!");
            }
        }else if (!oldSysAreaManager.getAreaCode().equals(sysAreaManager.getAreaCode()) && oldSysAreaManager.getAreaName().equals(sysAreaManager.getAreaName())){
            //校验地区代码是否存在相应记录
            boolean resultCode = sysAreaManagerService.findAreaCodeIsExisted(sysAreaManager);
            if (resultCode) {
                throw new ControllerException("地区代码已存在!");
            }
        }else if (oldSysAreaManager.getAreaCode().equals(sysAreaManager.getAreaCode()) && !oldSysAreaManager.getAreaName().equals(sysAreaManager.getAreaName())){
            //校验地区名称是否存在相应记录
            boolean resultName = sysAreaManagerService.findAreaNameIsExisted(sysAreaManager);
            if (resultName) {
                throw new ControllerException("地区名称已存在!");
            }
        }
        this.sysAreaManagerService.update(sysAreaManager);
        //刷新全局的地区信息
        this.beanDefineAndDataConfig.startUp();
        //日志
        String logMsg = this.makeLogUpdate(oldSysAreaManager, sysAreaManager);
        if(logMsg != null) {
            this.baseService.LogAddOrUpdate(oldSysAreaManager, sysAreaManager, logMsg, null);
        }
    }
    /**
     * @Description 地区删除
     */
    @DeleteMapping(value = "/delete")
    public void delete(@RequestParam Long areaID){
        // The child-area check comes first, so its message wins when the area also has a linked
        // campus.
        boolean result = this.sysAreaManagerService.findIsChild(areaID);
        if (result) {
            throw new ControllerException("此地区下存在其他子地区，不能进行操作!");
        }
        boolean result2 = this.sysAreaManagerService.findIsHospital(areaID);
        if (result2){
            throw new ControllerException("此地区下存在院区，不能进行操作!");
        }else{
            this.sysAreaManagerService.delete(areaID);
            this.beanDefineAndDataConfig.startUp();
            // Delete has no before/after pair, so it logs fixed text naming the deleted ID.
            this.baseService.addServerLog(3,"删除地区信息内码为"+ areaID +"的记录", null);
        }

    }

    /**
     * @Description 地区修改操作记录拼接
     */
    private String makeLogUpdate(SysAreaManager before, SysAreaManager after) {
        StringBuilder sb = new StringBuilder();
        String title = "";
        // A null before gives the insert title and a non-null before gives the update title; with
        // a null after the title stays empty.
        if(before == null && after!=null) {
            title = "新增地区信息:";
        }else if(before != null && after!=null) {
            title = "修改地区信息内码为" + before.getAreaID() +"的:";
        }
        sb.append(title);
        sb.append(LogHelper.generateLogMsg(before, after));
        // When LogHelper appends nothing, the text still ends with the title and null is returned
        // for callers to skip logging; with an empty title this test is always true.
        if(sb.toString().endsWith(title)) {
            //完全没有变化的情况下
            return null;
        }
        return sb.toString();
    }
}
