/*
 * Serves REST endpoints for template bindings, each scoped to the hospital and department of the
 * session user. The form-support endpoints return dictionary lists and the names of .jasper
 * templates found on disk. Insert and update stamp the session hospital and department onto the
 * record and reject it when a matching binding already exists. Each write is followed by an audit
 * log through baseService. The template directory is built from the configured root path plus the
 * session department's hospital and department names, then a sub-folder chosen by template type.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysTemplateBind;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.systemmanagement.othersetting.SysTemplateBindService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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
 * 模板绑定表 前端控制器
 *
 */
@RestController
@RequestMapping("/systemmanagement/othersetting/sysTemplateBind")
@Api(tags = {"系统设置-其他设置-模板绑定"})
public class SysTemplateBindController {

    @Autowired
    private SysTemplateBindService sysTemplateBindService;
    // Supplies the session user and department, page size, dictionary lists and audit logging to
    // every endpoint here.
    @Autowired
    private BaseService baseService;

    // Supplies the root directory under which showAllFiles looks for template folders.
    @Autowired
    private FileProperties fileProperties;

    private Log logger = LogFactory.getLog(SysTemplateBindController.class);

    /**
     * @description 分页查询
     */

    @GetMapping(value = "/findPage")
    public Map<String, Object> findPage(Integer pageStart) {
        // The session user's hospital and department become query filters, so only that
        // department's bindings are paged.
        SysUserInfo sessionUser = baseService.getSessionUser();

        Map<String, Object> map = Maps.newHashMap();

        //页面显示条数
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", sessionUser.getHospitalID());
        map.put("departmentID", sessionUser.getDepartmentID());
        // The same map carries query parameters in and results out, so the response also echoes
        // hospitalID, departmentID and pageSize.
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);

        //分页
        PageInfo<SysTemplateBind> pageInfo = sysTemplateBindService.findPage(map);
        //页数
        map.put("pageStart", pageInfo.getPageNum() - 1);
        //总条数
        map.put("totalCount", pageInfo.getTotal());
        //分页数据
        map.put("sysTemplateBindList", pageInfo.getList());
        // The returned pageStart is PageHelper's pageNum minus one; for example pageNum 3 comes
        // back as 2.
        return map;
    }

    /**
     * @description 添加准备(检查类型、模板类型)
     */
    @GetMapping(value = "/insertReady")
    public Map<String, Object> insertReady() {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        //不分页查询-科室数据字典查询
        List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "ExamineType");
        List<SysDataDic> templateTypeList = baseService.getSessionSysDataDicList("TemplateType");
        map.put("examineTypeList", examineTypeList);
        map.put("templateTypeList", templateTypeList);
        return map;
    }

    /**
     * @description 添加-加载影像项目
     */
    @GetMapping(value = "/loadExamineItem")
    public Map<String, Object> loadExamineItem(@RequestParam(value = "examineType") String examineType) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Map<String, Object> map = Maps.newHashMap();
        // The extra examineType argument goes to the same department lookup for ExamineItem
        // entries, so the item list depends on the chosen examine type.
        List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "ExamineItem", examineType);
        map.put("examineItemList", examineItemList);
        return map;
    }

    /**
     * @description 加载该类型下所有模板
     */
    @GetMapping(value = "/loadTemplate")
    public List<String> loadTemplate(@RequestParam(value = "templateType") String templateType) {
        // Returns the template file names, without the .jasper extension, found in the session
        // department's folder for this type.
        return showAllFiles(templateType);
    }

    /**
     * @description 保存
     */
    @PostMapping(value = "/insert")
    public void insert(@RequestBody SysTemplateBind sysTemplateBind) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        // Hospital and department from the request body are replaced by the session values before
        // the duplicate check, so both the check and the stored row use the session department.
        sysTemplateBind.setHospitalID(sessionUser.getHospitalID());
        sysTemplateBind.setDepartmentID(sessionUser.getDepartmentID());

        // The insert happens only when findIsExisted reports no matching binding; otherwise the
        // request fails with an exception.
        boolean result = sysTemplateBindService.findIsExisted(sysTemplateBind);
        if (!result) {
            sysTemplateBindService.insert(sysTemplateBind);
            // A null "before" record selects the "new" log title; a null message means LogHelper
            // produced no field text, and then nothing is logged.
            String logMsg = makeLogUpdate(null, sysTemplateBind);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(null, sysTemplateBind, logMsg, null);
            }
        } else {
            throw new ControllerException("已存在一条相应记录!");
        }
    }

    /**
     * @description 修改查询
     */
    @GetMapping(value = "/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam(value = "templateBindID") Long templateBindID) {
        // A missing ID leads to a ControllerException instead of an empty form.
        SysTemplateBind sysTemplateBind = sysTemplateBindService.findByTemplateBindID(templateBindID);
        if (null != sysTemplateBind) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            Map<String, Object> map = Maps.newHashMap();
            //检查类型
            List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "ExamineType");
            //模板类型
            List<SysDataDic> templateTypeList = baseService.getSessionSysDataDicList("TemplateType");
            //影像项目
            List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "ExamineItem", sysTemplateBind.getExamineType());
            //模板
            List<String> templateList = showAllFiles(sysTemplateBind.getTemplateType());

            map.put("sysTemplateBind", sysTemplateBind);
            map.put("examineTypeList", examineTypeList);
            map.put("templateTypeList", templateTypeList);
            map.put("examineItemList", examineItemList);
            map.put("templateList", templateList);
            return map;
        } else {
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
    }

    /**
     * @description 修改
     */
    @PutMapping(value = "/update")
    public void update(@RequestBody SysTemplateBind sysTemplateBind) {
        // The record's ID must exist before any update; otherwise "原记录不存在!" is thrown.
        boolean result = sysTemplateBindService.findIsIdExisted(sysTemplateBind);
        if (result) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            sysTemplateBind.setHospitalID(sessionUser.getHospitalID());
            sysTemplateBind.setDepartmentID(sessionUser.getDepartmentID());
            // The stored row is reloaded so its key fields can be compared with the incoming ones
            // and diffed for the audit log.
            SysTemplateBind oldSysTemplateBind = sysTemplateBindService.findByTemplateBindID(sysTemplateBind.getTemplateBindID());
            // 关键字段未变化时无需查重，直接更新
            if (oldSysTemplateBind.getHospitalID().longValue() == sysTemplateBind.getHospitalID().longValue()
                    && oldSysTemplateBind.getDepartmentID().longValue() == sysTemplateBind.getDepartmentID().longValue()
                    && oldSysTemplateBind.getExamineType().equals(sysTemplateBind.getExamineType())
                    && oldSysTemplateBind.getTemplateType().equals(sysTemplateBind.getTemplateType())
                    && oldSysTemplateBind.getTemplateName().equals(sysTemplateBind.getTemplateName())
                    && oldSysTemplateBind.getExamineItem().equals(sysTemplateBind.getExamineItem())
                    && oldSysTemplateBind.getDefaultTemplate().intValue() == sysTemplateBind.getDefaultTemplate().intValue()
                    && oldSysTemplateBind.getImageCount().intValue() == sysTemplateBind.getImageCount().intValue()) {
                // With every compared field unchanged, the row would match only itself, so the
                // duplicate check is skipped.
                sysTemplateBindService.update(sysTemplateBind);
                String logMsg = makeLogUpdate(oldSysTemplateBind, sysTemplateBind);
                if (logMsg != null) {
                    baseService.LogAddOrUpdate(oldSysTemplateBind, sysTemplateBind, logMsg, null);
                }
            } else {
                // A changed key field could collide with another binding, so the duplicate check
                // runs before updating.
                boolean result2 = sysTemplateBindService.findIsExisted(sysTemplateBind);
                if (result2) {
                    throw new ControllerException("已存在一条相应记录!");
                } else {
                    sysTemplateBindService.update(sysTemplateBind);
                    String logMsg = makeLogUpdate(oldSysTemplateBind, sysTemplateBind);
                    if (logMsg != null) {
                        baseService.LogAddOrUpdate(oldSysTemplateBind, sysTemplateBind, logMsg, null);
                    }
                }
            }
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    /**
     * @description 删除
     */
    @DeleteMapping(value = "/delete")
    public void delete(@RequestParam(value = "templateBindID") Long templateBindID) {
        // The delete is logged with the ID whether or not a row was actually removed.
        sysTemplateBindService.delete(templateBindID);
        baseService.addServerLog(3, "删除模板绑定信息绑定内码为" + templateBindID + "的记录", null);
    }

    /**
     * @description 更改启用状态
     */
    @PutMapping(value = "/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // A missing or non-numeric state defaults to 1 and is logged as 启用. The map is still
        // passed to the service unchanged, so for {"templateBindID":"7"} the service gets no
        // state.
        Integer state = MapUtils.getInteger(update, "state", 1);
        String templateBindID = MapUtils.getString(update, "templateBindID");
        sysTemplateBindService.updateState(update);
        String stateMsg;
        if (state == 1) {
            stateMsg = "启用";
        } else {
            stateMsg = "停用";
        }
        baseService.addServerLog(2, "设置模板绑定内码为" + templateBindID + "的记录的启用状态为:" + stateMsg, null);
    }

    // Builds the audit text from a title and LogHelper's field diff. Before null and after
    // non-null gives the "new" title; both non-null gives the "modify" title with the old ID. Null
    // is returned when the diff adds nothing.
    private String makeLogUpdate(SysTemplateBind before, SysTemplateBind after) {
        StringBuilder builder = new StringBuilder();
        String title = "";
        if (before == null && after != null) {
            title = "新增模板绑定信息:";
        } else if (before != null && after != null) {
            title = "修改模板绑定信息绑定内码为" + before.getTemplateBindID() + "的:";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(before, after));
        // If the diff adds nothing, the text still ends with the title, so null is returned. With
        // both arguments null the title is "" and every string ends with "", so the result is
        // null.
        if (builder.toString().endsWith(title)) {
            return null;
        } else {
            return builder.toString();
        }
    }

    /**
     * @description 显示 templateType 目录下的所有模板
     */
    public List<String> showAllFiles(String templateType) {
        List<String> resultList = Lists.newArrayList();
        SysDepartmentManager sessionDept = baseService.getSessionDept();
        // The base folder is root/template/hospitalName/depName, taken from the session
        // department.
        String path = fileProperties.getPath() + "/template/" + sessionDept.getHospitalName() + "/" + sessionDept.getDepName();
        // Each type matches either its code "0" to "6" or its name. An unmatched type leaves the
        // path at the department folder, so that folder's files are listed. Code 4 matches the
        // name 活体标签 but selects the folder 活检标签.
        if ("0".equals(templateType) || "预约单".equals(templateType)) {
            path = path + "/" + "预约单";
        } else if ("1".equals(templateType) || "检查单".equals(templateType)) {
            path = path + "/" + "检查单";
        } else if ("2".equals(templateType) || "图文报告".equals(templateType)) {
            path = path + "/" + "图文报告";
        } else if ("3".equals(templateType) || "知情同意书".equals(templateType)) {
            path = path + "/" + "知情同意书";
        } else if ("4".equals(templateType) || "活体标签".equals(templateType)) {
            path = path + "/" + "活检标签";
        } else if ("5".equals(templateType) || "病理申请单".equals(templateType)) {
            path = path + "/" + "病理申请单";
        } else if ("6".equals(templateType) || "质控模版".equals(templateType)) {
            path = path + "/" + "质控模版";
        }

        File pathFile = new File(path);
        logger.info("pathFile:" + path);

        // 获取目录下的文件列表
        File[] fileList = pathFile.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so an empty
        // list comes back instead.
        if (fileList == null) {
            return resultList;
        }
        // Only regular files are kept, sub-folders are skipped, and the order is whatever
        // listFiles returns.
        for (File file : fileList) {
            if (file.isFile()) {
                String fileName = file.getName();
                // The name is cut at the first ".jasper"; for example "report.jasper" yields
                // "report", and other extensions are ignored.
                if (fileName.endsWith(".jasper"))
                    resultList.add(fileName.substring(0, fileName.indexOf(".jasper")));
            }
        }
        return resultList;
    }
}
