/*
 * Exposes the menu tree, a paged menu search and an enable/disable switch. Each delegates to
 * SysMenuManagerService with fixed values added to the request. Only updateState writes, and it
 * records a server log through baseService; no startUp() call follows.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.systemsetting.SysMenuManagerService;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 菜单管理 前端控制器
 *
 */
@Api(tags = "系统管理-系统设置-插件管理")
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysMenuManager")
public class SysMenuManagerController {

    @Autowired
    private SysMenuManagerService sysMenuManagerService;

    @Autowired
    private BaseService baseService;

    /**  
     *  
     * @Title: findTree  
     * @Description: 树形图查询
     * @return: List<SysMenuManager>
     */
    @GetMapping("/findTree")
    public List<SysMenuManager> findTree() {
        return sysMenuManagerService.findTree(1);
    }

    /**  
     *  
     * @Title: findPage  
     * @Description: 查询
     * @return: Map<String,Object>
     */
    @GetMapping("/findPage")
    public Map<String,Object> findPage(@RequestParam Long parentMenuID,@RequestParam String menuName,@RequestParam Integer pageStart) {
        // The map holds the criteria sent to the service and is returned as the response, so the
        // criteria, pageSize and deleteFlag come back to the caller.
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("parentMenuID",parentMenuID);
        map.put("menuName",menuName);
        map.put("pageStart",pageStart);
        map.put("pageSize",pageSize);
        // deleteFlag 1 is added server-side and is passed with every search whatever the request
        // contains.
        map.put("deleteFlag",1);
        PageInfo<SysMenuManager> pageInfo = sysMenuManagerService.findPage(map);
        // Replaces the requested pageStart with the page number minus one; page 2 from the service
        // becomes pageStart 1.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysMenuList",pageInfo.getList());
        return map;
    }

    /**  
     *  
     * @Title: updateState  
     * @Description: 变更启用状态
     */
    @PutMapping("/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // When the body has no state, MapUtils returns the default of 1, so the change is logged
        // as 启用.
        Integer state = MapUtils.getInteger(update, "state", 1);
        String menuID = MapUtils.getString(update, "menuID");
        // The request map itself is passed to the service, with deleteFlag 1 added next to the
        // client's keys.
        update.put("deleteFlag",1);
        sysMenuManagerService.updateState(update);
        String stateMsg = "";
        // Only a state of 1 counts as 启用; any other value, such as 0, is logged as 停用.
        if(state == 1){
            stateMsg = "启用";
        }else {
            stateMsg = "停用";
        }
        baseService.addServerLog(2,"设置菜单内码为"+menuID+"的记录的启用状态为:"+stateMsg,null);
    }
}
