/*
 * Serves the role management screens: a department tree, paged role lists, form-preparation data,
 * and insert, update, delete and enable/disable actions. The insert and update preparation both
 * gather the session user's menu tree, the rights tree and a related-hospital tree. Insert rejects
 * a role that findIsExisted reports as already present. Update reads the stored role first, runs
 * that duplicate check only when the name changed, and then logs the difference through
 * makeLogUpdate. Delete is refused while findIsUser reports users on the role. Deletes and state
 * changes write a server log entry with a numeric code instead of a field diff.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysMenuManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysRightInfoService;
import com.elrenia.service.systemmanagement.systemsetting.SysRoleManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysRoleRelatedHospitalService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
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
 * 角色管理控制器
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysRoleManager")
@Api(tags = "系统管理-系统设置-角色管理")
public class SysRoleManagerController {
    // 角色管理
    @Autowired
    private SysRoleManagerService sysRoleManagerService;
    // 部门信息
    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;
    // 系统管理-系统菜单
    @Autowired
    private SysMenuManagerService sysMenuManagerService;
    // 系统管理-权限信息
    @Autowired
    private SysRightInfoService sysRightInfoService;
    // 角色管理-关联医院权限
    @Autowired
    private SysRoleRelatedHospitalService sysRoleRelatedHospitalService;
    // 基本类
    @Autowired
    private BaseService baseService;

    /**
     * 查询部门信息生成树
     */
    @GetMapping("/findTree")
    public List<SysDepartmentManager> findTree() {
        return sysDepartmentManagerService.findTree();
    }

    /**
     * 查询角色信息
     */
    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam Long hospitalID,
                                        @RequestParam Long departmentID,
                                        @RequestParam Integer pageStart) {
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        PageInfo<SysRoleManager> pageInfo = sysRoleManagerService.findPage(map);
        // As in the query, the request map becomes the response: pageStart is set to the page
        // number minus one (page 3 becomes 2), and totalCount and sysRoleList are added.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysRoleList", pageInfo.getList());
        return map;
    }

    /**
     * 增加前的准备
     */
    @GetMapping(value = "/insertReady")
    public Map<String, Object> insertReady(@RequestParam Long hospitalID,
                                           @RequestParam Long departmentID) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.insertReady(hospitalID, departmentID);
        // The menu tree depends on the session user, so different users may see different menu
        // trees for the same role form.
        List<SysMenuManager> sysMenuTree = sysMenuManagerService.findAllByUser(sessionUser);
        List<SysRightInfo> authTree = sysRightInfoService.findTree();
        List<DJTree> assistTree = sysRoleRelatedHospitalService.findTree(hospitalID, departmentID);
        map.put("sysDepartmentManager", sysDepartmentManager);
        map.put("sysMenuTree", sysMenuTree);
        map.put("authTree", authTree);
        map.put("assistTree", assistTree);
        return map;
    }

    /**
     * 新增
     */
    @PostMapping("/insert")
    public void insert(@RequestBody SysRoleManager sysRoleManager) {
        // True means a matching role already exists. Insert then throws and nothing is written or
        // logged.
        boolean result = sysRoleManagerService.findIsExisted(sysRoleManager);
        if (!result) {
            sysRoleManagerService.insert(sysRoleManager);
            //记录日志
            String logMsg = makeLogUpdate(null, sysRoleManager);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(null, sysRoleManager, logMsg, null);
            }
        } else {
            throw new ControllerException("已存在一条相应记录!");
        }
    }

    /**
     * 修改前的准备
     */
    @GetMapping(value = "/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long roleID) {
        Map<String, Object> map = Maps.newHashMap();
        SysUserInfo sessionUser = baseService.getSessionUser();
        SysRoleManager sysRoleManager = sysRoleManagerService.findByRoleID(roleID);
        if (sysRoleManager != null) {
            List<SysMenuManager> sysMenuTree = sysMenuManagerService.findAllByUser(sessionUser);
            List<SysRightInfo> authTree = sysRightInfoService.findTree();
            // The related-hospital tree is built from the stored role's hospital and department,
            // not from request parameters.
            List<DJTree> assistTree = sysRoleRelatedHospitalService.findTree(sysRoleManager.getHospitalID(), sysRoleManager.getDepartmentID());

            map.put("sysRoleManager", sysRoleManager);
            map.put("sysMenuTree", sysMenuTree);
            map.put("authTree", authTree);
            map.put("assistTree", assistTree);
            return map;
        } else {
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
    }

    /**
     * 修改
     */
    @PutMapping("/update")
    public void update(@RequestBody SysRoleManager sysRoleManager) {
        // The stored role read after this check serves as both the name comparison and the before
        // side of the log.
        boolean result = sysRoleManagerService.findIsIdExisted(sysRoleManager);
        if (result) {
            //1.查询出未改变前的角色信息
            SysRoleManager oldSysRoleManager = sysRoleManagerService.findByRoleID(sysRoleManager.getRoleID());

            // 角色名未改变时直接更新，否则先执行名字重复判断
            if (oldSysRoleManager.getRoleName().equals(sysRoleManager.getRoleName())) {
                //2.进行更新操作
                sysRoleManagerService.update(sysRoleManager);
            } else {
                //3.判断后台是否存在相同的角色
                boolean result2 = sysRoleManagerService.findIsExisted(sysRoleManager);
                // A match here throws before any write, so the role is neither updated nor logged.
                if (result2) {
                    throw new ControllerException("已存在一条相应记录!");
                } else {
                    //4.进行更新
                    sysRoleManagerService.update(sysRoleManager);
                }
            }

            //5.记录日志
            String logMsg = makeLogUpdate(oldSysRoleManager, sysRoleManager);
            // This is reached after either update path, so an update with or without a name change
            // is logged the same way.
            if (logMsg != null) {
                baseService.LogAddOrUpdate(oldSysRoleManager, sysRoleManager, logMsg, null);
            }
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    /**
     * 删除，角色下存在用户时不允许
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long roleID) {
        // True means users are attached to the role. The role is then neither deleted nor logged.
        boolean result = sysRoleManagerService.findIsUser(roleID);
        if (!result) {
            sysRoleManagerService.delete(roleID);
            // Deletes are logged with code 3 and state changes with code 2. The message carries
            // only the role ID, since no old record is read.
            baseService.addServerLog(3, "删除系统角色信息角色内码为" + roleID + "的记录", null);
        } else {
            throw new ControllerException("此角色下存在用户，不能进行操作!");
        }
    }

    /**
     * 启用/停用
     */
    @PutMapping("/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // If state is missing or cannot be read as an integer, it defaults to 1, so the log
        // reports the role as enabled. This default affects only the log message; the map sent to
        // updateState is not changed for state.
        Integer state = MapUtils.getInteger(update, "state", 1);
        String roleID = MapUtils.getString(update, "roleID");
        // deleteFlag is forced to 1 in the client's map before it reaches the service, overwriting
        // any value the client sent.
        update.put("deleteFlag", 1);
        sysRoleManagerService.updateState(update);
        //写入日志
        String stateMsg = "";
        // Only 1 counts as enabled; any other value, such as 0 or 2, is logged as disabled.
        if (state == 1) {
            stateMsg = "启用";
        } else {
            stateMsg = "停用";
        }
        // If roleID is absent, MapUtils.getString returns null and the message contains the text
        // "null".
        baseService.addServerLog(2, "设置系统角色内码为" + roleID + "的记录的启用状态为:" + stateMsg, null);
    }

    // -------------------------------以下为内部使用方法---------------------------------------------

    /**
     * 记录日志的方法，无变化时返回null
     */
    private String makeLogUpdate(SysRoleManager before, SysRoleManager after) {
        // Works like the parameter version: the title depends on which records are null. The
        // result is null when LogHelper adds nothing, which is always the case when the title is
        // empty.
        StringBuilder builder = new StringBuilder();
        String title = "";

        if (before == null && after != null) {
            title = "新增系统角色信息:";
        } else if (before != null && after != null) {
            title = "修改系统角色信息角色内码为" + before.getRoleID() + "的:";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(before, after));
        if (builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
