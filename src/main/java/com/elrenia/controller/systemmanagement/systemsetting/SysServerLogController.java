/*
 * Serves a paged server-log search and a delete by log ID. findPage fills one map with the request
 * filters and the configured page size, then scopes it to the session user. It then passes the map
 * to the user query (when that runs) and the log query. Finally it adds the page results, the
 * hospital list, the LogType dictionary, the user list and the session user to that same map and
 * returns it.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysServerLog;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysServerLogService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/systemmanagement/systemsetting/sysServerLog")
@Api(tags = "系统管理-系统设置-日志")
public class SysServerLogController {

    @Autowired
    private  SysServerLogService sysServerLogService;

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;

    @Autowired
    private SysUserInfoService sysUserInfoService;

    @Autowired
    private BaseService baseService;

    /**
     * @Description:  日志分页查询
     * @Param:  [hospitalID, departmentID, examineID, logType, userInfoID, iPAddress, startTime, endTime, pageStart]
     * @return: java.util.Map<java.lang.String, java.lang.Object>
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam Long hospitalID, @RequestParam Long departmentID,
                                        @RequestParam Long examineID,@RequestParam Integer logType,@RequestParam Long userInfoID,
                                        @RequestParam String iPAddress,@RequestParam String startTime,@RequestParam String endTime,@RequestParam Integer pageStart) {
        // The session must hold a user, because its login name and user type are read below
        // without a null check.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // The page size comes from baseService configuration, not from the client.
        int pageSize = baseService.getPageSize();
        map.put("hospitalID",hospitalID);
        map.put("departmentID",departmentID);
        map.put("examineID",examineID);
        map.put("logType",logType);
        map.put("iPAddress",iPAddress);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("pageStart",pageStart);
        map.put("pageSize",pageSize);
        List<SysUserInfo> sysUserInfoList = Lists.newArrayList();
        // Only the fixed login name or userType 0 may filter by any userInfoID and receive the
        // user list.
        if(sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType() == 0){
            map.put("userInfoID",userInfoID);
            map.put("userType","0");
          // findAll receives the same map, paging keys and log filters included.
          sysUserInfoList = sysUserInfoService.findAll(map);
        }else{
            // For other users the userInfoID parameter is ignored and the log query is limited to
            // their own ID.
            map.put("userInfoID",sessionUser.getUserInfoID());
            map.put("userType","1");
        }
        PageInfo<SysServerLog> pageInfo = sysServerLogService.findPage(map);
        // Converts PageHelper's 1-based pageNum into the response's page index: pageNum 3 gives 2.
        map.put("pageStart",pageInfo.getPageNum() -1 );
        // totalCount is the total across all pages, not the size of this page.
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysServerLogList", pageInfo.getList());
        // All hospitals are returned whatever the hospitalID filter.
        List<SysHospitalManager > sysHospitalManagerList = sysHospitalManagerService.findHospitalAll();
        map.put("sysHospitalManagerList", sysHospitalManagerList);
        
        // 日志分类
        List<SysDataDic> logTypeList = baseService.getSessionSysDataDicList("LogType");
        map.put("logTypeList", logTypeList);
        //用户列表：管理员可见所有用户，其他用户为空
        map.put("sysUserInfoList", sysUserInfoList);
        map.put("sessionUser",sessionUser);
        // The returned map echoes the request filters alongside the results.
        return map;
    }
    
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long logID) {
        // Deletes by ID through the service and returns no body.
        sysServerLogService.delete(logID);
    }
}
