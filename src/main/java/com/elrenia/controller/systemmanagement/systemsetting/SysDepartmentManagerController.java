/*
 * Serves the department REST endpoints: a tree, a paged search, form-preparation lookups, a bulk
 * load, and create, edit and delete. Each handler checks its preconditions through
 * SysDepartmentManagerService and throws ControllerException with a user-facing message when one
 * fails, before anything is written. Every successful write is followed by
 * beanDefineAndDataConfig.startUp(). Insert, update and delete then record an audit entry through
 * baseService. Insert and update build that entry with makeLogUpdate, which returns null, so that
 * no log is written, when LogHelper adds nothing after the title.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotBlank;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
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
 * 科室管理 前端控制器
 * </p>
 *
 */
@Api(tags = "系统管理-系统设置-科室管理")
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysDepartmentManager")
public class SysDepartmentManagerController {

    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;

    /**
     * Its startUp() runs after each successful write in this controller and before any audit log,
     * so a request that throws earlier never reaches it.
     */
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    /**
     * Supplies the page size for findPage, the data dictionary lookup in loadReady, and both audit
     * log writers used below.
     */
    @Autowired
    private BaseService baseService;

    /**
     *
     * @Title: findTree
     * @Description: 科室管理树形图
     */
    @GetMapping("/findTree")
    public List<SysDepartmentManager> findTree() {
        return sysDepartmentManagerService.findTree();
    }

    /**
     *
     * @Title: findPage
     * @Description: 查询科室列表
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam Long hospitalID, @RequestParam Long parentDepID, @RequestParam String depCode, @RequestParam String depName, @RequestParam Integer pageStart) {
        // The same map carries the query criteria to the service and is then returned as the
        // response, so the criteria and pageSize are echoed back to the caller alongside the
        // results.
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalID",hospitalID);
        map.put("parentDepID",parentDepID);
        map.put("depCode",depCode);
        map.put("depName",depName);
        map.put("pageStart",pageStart);
        map.put("pageSize",pageSize);
        PageInfo<SysDepartmentManager> pageInfo = sysDepartmentManagerService.findPage(map);
        // Overwrites the requested pageStart with PageHelper's page number minus one; for example,
        // if the service reports page 3, the response carries pageStart 2.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysDepartmentList",pageInfo.getList());
        return map;
    }

    /**
     *
     * @Title: insertReady
     * @Description: 新增科室准备
     */
    @GetMapping("/insertReady")
    public SysDepartmentManager insertReady(@RequestParam Long hospitalID,@RequestParam Long parentDepID) {
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.insertReady(hospitalID, parentDepID);
        // A null from the service becomes a ControllerException instead of an empty response body.
        if(sysDepartmentManager == null){
            throw new ControllerException("数据异常，请联系管理员!");
        }
        return sysDepartmentManager;
    }

    /**
     *
     * @Title: loadReady
     * @Description: 批量导入科室准备
     */
    @GetMapping("/loadReady")
    public Map<String,Object> loadReady() {
        Map<String,Object> map = Maps.newHashMap();
        List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerService.findHospitalAll();
        // The hospital list and the ExamineType dictionary entries are returned together so the
        // bulk-import form can be filled in one request.
        List<SysDataDic> examineTypeList = baseService.findByDataDicCode("ExamineType");
        map.put("sysHospitalManagerList", sysHospitalManagerList);
        map.put("examineTypeList", examineTypeList);
        return map;
    }

    /**
     *
     * @Title: loadData
     * @Description: 批量导入科室信息
     */
    @GetMapping("/loadData")
    public void loadData(@NotBlank(message = "hospitalID not blank") @RequestParam Long hospitalID,
                         @NotBlank(message = "depID not blank") @RequestParam Long depID,
                         @NotBlank(message = "examineType not blank") @RequestParam String examineType,
                         @NotBlank(message = "hospitalName not blank") @RequestParam String hospitalName,
                         @NotBlank(message = "depName not blank") @RequestParam String depName) {
        // Spring's Assert throws IllegalArgumentException when a condition is false. Only the
        // three String parameters are checked here; the two Long IDs are not.
        Assert.isTrue(StringUtils.isNotBlank(examineType),"请确认参数是否正确!");
        Assert.isTrue(StringUtils.isNotBlank(hospitalName),"请确认参数是否正确!");
        Assert.isTrue(StringUtils.isNotBlank(depName),"请确认参数是否正确!");
        Map<String,Object> map = Maps.newHashMap();
        map.put("hospitalID",hospitalID);
        map.put("depID",depID);
        map.put("examineType",examineType);
        map.put("hospitalName",hospitalName);
        map.put("depName",depName);
        // All five values go to the service in one map. startUp() follows only if loadData returns
        // without throwing, and no audit entry is written for a bulk load.
        sysDepartmentManagerService.loadData(map);
        beanDefineAndDataConfig.startUp();
    }

    /**
     *
     * @Title: updateQuery
     * @Description: 编辑查询
     */
    @GetMapping("/updateQuery")
    public SysDepartmentManager updateQuery(@RequestParam Long depID) {
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.findByDepID(depID);
        if(sysDepartmentManager == null) {
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
        return sysDepartmentManager;
    }

    /**  
     *  
     * @Title: update  
     * @Description: 编辑修改
     */
    @PutMapping("/update")
    public void update(@RequestBody SysDepartmentManager sysDepartmentManager) {
        // Rejects the edit with 原记录不存在 when the submitted depID has no stored record; every branch
        // below starts from the stored copy.
        boolean result = sysDepartmentManagerService.findIsIdExisted(sysDepartmentManager);
        if(result){
            SysDepartmentManager oldSysDepartmentManager = sysDepartmentManagerService.findByDepID(sysDepartmentManager.getDepID());
            // Branches on which of depCode and depName changed, so only a changed field is checked
            // for duplicates. If neither changed, no check runs. If one changed, only that field
            // is checked. If both changed, findIsExisted is used.
            if(oldSysDepartmentManager.getDepCode().equals(sysDepartmentManager.getDepCode()) && oldSysDepartmentManager.getDepName().equals(sysDepartmentManager.getDepName())){
                sysDepartmentManagerService.update(sysDepartmentManager);
                beanDefineAndDataConfig.startUp();
            }else if(!(oldSysDepartmentManager.getDepCode().equals(sysDepartmentManager.getDepCode())) && oldSysDepartmentManager.getDepName().equals(sysDepartmentManager.getDepName())){
                // Only the code changed, so only code uniqueness is checked before updating.
                boolean resultCode = sysDepartmentManagerService.findDepCodeIsExisted(sysDepartmentManager);
                if(resultCode){
                    throw new ControllerException("科室代码已存在!");
                }else {
                    sysDepartmentManagerService.update(sysDepartmentManager);
                    beanDefineAndDataConfig.startUp();
                }
            }else if(oldSysDepartmentManager.getDepCode().equals(sysDepartmentManager.getDepCode()) && !(oldSysDepartmentManager.getDepName().equals(sysDepartmentManager.getDepName()))){
                // Only the name changed, so only name uniqueness is checked before updating.
                boolean resultName = sysDepartmentManagerService.findDepNameIsExisted(sysDepartmentManager);
                if(resultName){
                    throw new ControllerException("科室名称已存在!");
                }else {
                    sysDepartmentManagerService.update(sysDepartmentManager);
                    beanDefineAndDataConfig.startUp();
                }
            }else {
                // Both code and name changed, and findIsExisted is the single duplicate check for
                // this case.
                boolean result2 = sysDepartmentManagerService.findIsExisted(sysDepartmentManager);
                if(result2){
                    throw new ControllerException("已存在一条相应记录!");
                }else {
                    sysDepartmentManagerService.update(sysDepartmentManager);
                    beanDefineAndDataConfig.startUp();
                }
            }
            // Reached only when a branch updated without throwing. The stored copy loaded before
            // the update becomes the before side of the log.
            String logMsg = makeLogUpdate(oldSysDepartmentManager, sysDepartmentManager);
            if(logMsg != null) {
                baseService.LogAddOrUpdate(oldSysDepartmentManager, sysDepartmentManager, logMsg,null);
            }
        }else {
            throw new ControllerException("原记录不存在!");
        }
    }

    /**  
     *  
     * @Title: insert  
     * @Description: 新增添加
     */
    @PostMapping("/insert")
    public void insert(@RequestBody SysDepartmentManager sysDepartmentManager) {
        // The code is checked before the name, so a submission that duplicates both reports only
        // 科室代码已存在.
        boolean resultCode = sysDepartmentManagerService.findDepCodeIsExisted(sysDepartmentManager);
        if(resultCode){
            throw new ControllerException("科室代码已存在!");
        }
        boolean resultName = sysDepartmentManagerService.findDepNameIsExisted(sysDepartmentManager);
        if(resultName){
            throw new ControllerException("科室名称已存在!");
        }
        // Order is insert, then startUp(), then the log with a null before side, which makes
        // makeLogUpdate choose the 新增科室信息 title.
        sysDepartmentManagerService.insert(sysDepartmentManager);
        beanDefineAndDataConfig.startUp();
        String logMsg = makeLogUpdate(null,sysDepartmentManager);
        if(logMsg != null) {
            baseService.LogAddOrUpdate(null, sysDepartmentManager, logMsg,null);
        }
    }

    /**  
     *  
     * @Title: delete  
     * @Description: 删除
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long depID) {
        // Children are checked before users, so a department with both is refused with the
        // child-department message. Either check alone blocks the delete.
        boolean result = sysDepartmentManagerService.findIsChild(depID);
        if(result){
            throw new ControllerException("此科室下存在其他子科室，不能进行操作!");
        }
        boolean result2 = sysDepartmentManagerService.findIsUser(depID);
        if(result2){
            throw new ControllerException("此科室下存在用户，不能进行操作!");
        }
        sysDepartmentManagerService.delete(depID);
        // startUp() runs only after the delete succeeds. The server log that follows records the
        // deleted depID in its text.
        beanDefineAndDataConfig.startUp();
        // 删除记录日志
        baseService.addServerLog(3,"删除科室信息"+"科室内码为" + depID +"的记录",null);
    }

    /**
     * 添加修改日志
     */
    private String makeLogUpdate(SysDepartmentManager before, SysDepartmentManager after) {
        // Prefixes LogHelper's message with a title: 新增科室信息: when before is null, otherwise
        // 修改科室信息科室内码为<depID>的:. For example, an edit of depID 12 gets the title 修改科室信息科室内码为12的:.
        StringBuilder builder = new StringBuilder();
        String title = "";
        if(before == null && after != null){
            title = "新增科室信息:";
        }else if(before != null && after != null){
            title = "修改科室信息"+"科室内码为" + before.getDepID() +"的:";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(before,after));
        // If LogHelper appended nothing, the text still ends with the title, so null is returned
        // and callers write no log.
        if(builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
