/*
 * Serves the system dictionary over REST: paged lists of dictionary entries and of one
 * dictionary's values, a single-value read, insert, update, delete and an enable/disable switch.
 * The listing endpoints put the request parameters and baseService's page size into a map, pass it
 * to SysDataDicService, then reuse that map as the response. Every write endpoint calls
 * beanDefineAndDataConfig.startUp() after the service call returns and then logs. Insert and
 * update log through makeLogUpdate and LogAddOrUpdate, while delete and state changes use
 * addServerLog with fixed text.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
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
 * @Description 系统字典
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysDataDic")
@Api(tags="系统管理-系统设置-系统字典")
public class SysDataDicController{

    @Autowired
    private SysDataDicService sysDataDicService;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private BaseService baseService;

    /**
     * @Description 查询系统字典信息
     */
    @GetMapping(value="/findPage")
    public Map<String,Object> findPage(@RequestParam String dataDicName, @RequestParam Integer pageStart, @RequestParam Integer operateFlag) {
        // dataDicName and operateFlag go to the service unchanged and are echoed back, because the
        // same map becomes the response.
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = this.baseService.getPageSize();
        map.put("dataDicName",dataDicName);
        map.put("operateFlag",operateFlag);
        map.put("pageStart",pageStart);
        map.put("pageSize",pageSize);
        PageInfo<SysDataDic> pageInfo = this.sysDataDicService.findPage(map);

        // pageStart is rewritten as PageHelper's page number minus one, so page 1 is returned as
        // 0.
        map.put("pageStart",pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysDataDicList", pageInfo.getList());
        return map;
    }
    /**
     * @Description 查询明细系统字典信息
     */
    @RequestMapping(value="/findMxPage")
    public Map<String,Object> findMxPage(@RequestParam Long dataDicID, @RequestParam Integer pageStart) {
        // Because @RequestMapping names no method, this endpoint accepts any HTTP verb. Only
        // dataDicID filters the values, and the list is returned under the same sysDataDicList key
        // as findPage.
        Map<String,Object> map = Maps.newHashMap();
        int pageSize = this.baseService.getPageSize();
        map.put("dataDicID",dataDicID);
        map.put("pageStart",pageStart);
        map.put("pageSize",pageSize);
        PageInfo<SysDataDic> pageInfo = this.sysDataDicService.findMxPage(map);

        map.put("pageStart",pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysDataDicList", pageInfo.getList());
        return map;
    }
    /**
     * @Description 修改时的回显
     */
    @GetMapping(value="/updateQuery")
    public SysDataDic updateQuery(@RequestParam Long dataDicValueID) {
        // A missing value becomes a ControllerException instead of a null body.
        SysDataDic sysDataDic = this.sysDataDicService.findByDataDicValueID(dataDicValueID);
        if (sysDataDic == null) {
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
        return  sysDataDic;
    }
    /**
     * @Description 系统字典添加
     */
    @PostMapping(value = "/insert")
    public void insert(@RequestBody SysDataDic sysDataDic){
        // Both checks run before either is tested, so a value clashing on both code and name gets
        // only the code message.
        boolean resultCode = sysDataDicService.findDataDicValueCodeIsExisted(sysDataDic);
        boolean resultName = sysDataDicService.findDataDicValueNameIsExisted(sysDataDic);
        if (resultCode) {
            throw new ControllerException("选项代码已存在!");
        }else if (resultName){
            throw new ControllerException("选项名称已存在!");
        }else{
            this.sysDataDicService.insert(sysDataDic);
            //刷新数据配置
            this.beanDefineAndDataConfig.startUp();
            //日志添加
            String logMsg = this.makeLogUpdate(null, sysDataDic);
            if(logMsg != null) {
                this.baseService.LogAddOrUpdate(null, sysDataDic, logMsg, null);
            }
        }
    }
    /**
     * @Description 系统字典修改
     */
    @PutMapping(value = "/update")
    public void update(@RequestBody SysDataDic sysDataDic){
        //校验dataDicValueID是否存在
        boolean result = this.sysDataDicService.findIsIdExisted(sysDataDic);
        // findIsIdExisted gates the update. The record is then reloaded by findByDataDicValueID
        // and used without a null check.
        if (result) {
            //dataDicValueID存在
            SysDataDic oldDicValue = this.sysDataDicService.findByDataDicValueID(sysDataDic.getDataDicValueID());

            //校验代码和名称是否重复
            if (oldDicValue.getDataDicValueCode().equals(sysDataDic.getDataDicValueCode()) && oldDicValue.getDataDicValueName().equals(sysDataDic.getDataDicValueName())) {//1.两个都没变
                // Each of the four branches ends with the same update and startUp(), and only the
                // clash check before them differs. A failed check therefore throws before anything
                // is written.
                this.sysDataDicService.update(sysDataDic);
                //刷新缓存
                this.beanDefineAndDataConfig.startUp();
            }else if (!oldDicValue.getDataDicValueCode().equals(sysDataDic.getDataDicValueCode()) && oldDicValue.getDataDicValueName().equals(sysDataDic.getDataDicValueName())){//2.修改了代码
                //校验代码是否重复
                boolean resultCode = sysDataDicService.findDataDicValueCodeIsExisted(sysDataDic);
                if (resultCode) {
                    throw new ControllerException("选项代码已存在!");
                }
                this.sysDataDicService.update(sysDataDic);
                //刷新缓存
                this.beanDefineAndDataConfig.startUp();
            }else if (oldDicValue.getDataDicValueCode().equals(sysDataDic.getDataDicValueCode()) && !oldDicValue.getDataDicValueName().equals(sysDataDic.getDataDicValueName())){//3.修改了名称
                //校验名称是否重复
                boolean resultName = sysDataDicService.findDataDicValueNameIsExisted(sysDataDic);
                if (resultName) {
                    throw new ControllerException("选项名称已存在!");
                }
                this.sysDataDicService.update(sysDataDic);
                //刷新缓存
                this.beanDefineAndDataConfig.startUp();
            }else{//4.都修改了
                //校验代码和名称是否重复
                boolean result2 = sysDataDicService.findIsExisted(sysDataDic);
                // When both code and name change, the single combined lookup findIsExisted
                // replaces the two separate checks.
                if (result2) {
                    throw new ControllerException("已存在一条相应记录!");
                }
                this.sysDataDicService.update(sysDataDic);
                //刷新缓存
                this.beanDefineAndDataConfig.startUp();
            }
            //日志
            String logMsg = this.makeLogUpdate(oldDicValue, sysDataDic);
            // The log compares the stored record with the request body after the write; a null
            // message skips logging.
            if(logMsg != null) {
                this.baseService.LogAddOrUpdate(oldDicValue, sysDataDic, logMsg, null);
            }
        }else {
            throw new ControllerException("原记录不存在!");
        }
    }
    /**
     * @Description 系统字典删除
     */
    @DeleteMapping(value = "/delete")
    public void delete(@RequestParam Long dataDicValueID){
        // Deletes directly by value ID, then refreshes and logs the ID under log code 3.
        this.sysDataDicService.delete(dataDicValueID);
        //刷新缓存
        this.beanDefineAndDataConfig.startUp();
        this.baseService.addServerLog(3,"删除系统字典信息字典值内码为"+ dataDicValueID +"的记录", null);

    }
    /**
     * @Description 更新启用状态
     */
    @PutMapping(value = "/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // MapUtils.getInteger falls back to 1 when state is absent, so a body without state is
        // logged as enabling.
        Integer state = MapUtils.getInteger(update, "state", 1);
        // The ID is read only for the log text; if it is absent, string concatenation writes
        // "null".
        String dataDicValueID = MapUtils.getString(update, "dataDicValueID");
        // The whole request map is passed to the service unchanged, including any extra keys.
        this.sysDataDicService.updateState(update);
        //刷新缓存
        this.beanDefineAndDataConfig.startUp();
        //记日志
        String stateMsg = "";
        // The Integer is unboxed for the comparison; any other value, such as 0 or 2, is logged as
        // 停用.
        if (state == 1) {
            stateMsg = "启用";
        }else {
            stateMsg = "停用";
        }
        this.baseService.addServerLog(2, "设置系统字典值内码为" + dataDicValueID +"的记录的启用状态为:" +stateMsg, null);
    }

    /**
     * @Description 系统字典修改操作记录拼接
     */
    private String makeLogUpdate(SysDataDic before, SysDataDic after) {
        StringBuilder sb = new StringBuilder();
        String title = "";
        // A null before selects the insert title and a non-null before selects the update title
        // with the value ID; a null after leaves the title empty.
        if(before == null && after!=null) {
            title = "新增系统字典信息:";
        }else if(before != null && after!=null) {
            title = "修改系统字典信息字典值内码为" + before.getDataDicValueID() +"的:";
        }
        sb.append(title);
        sb.append(LogHelper.generateLogMsg(before, after));
        // If LogHelper appended nothing, the text still ends with the title and null is returned;
        // with an empty title this test always holds.
        if(sb.toString().endsWith(title)) {
            //完全没有变化的情况下
            return null;
        }
        return sb.toString();
    }
}
