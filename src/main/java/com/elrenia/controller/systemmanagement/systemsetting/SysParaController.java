/*
 * Serves the system parameter screens: listing every parameter as a code-to-value map, paging
 * them, loading one for editing and saving changes. The paging method sends one map to the service
 * as the query and then returns that same map as the response. Saving checks that the ID exists
 * and reads the stored record before writing. After the write it calls
 * beanDefineAndDataConfig.startUp() to reload cached data, and it logs only when makeLogUpdate
 * finds a difference.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统参数管理控制器
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysPara")
@Api(tags = "系统管理-系统设置-系统参数")
public class SysParaController {

    @Autowired
    private SysParaService sysParaService;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private BaseService baseService;

    /**
     * 查询全部
     */
    @GetMapping("/findAll")
    public Map<String, Object> findAll() {
        Map<String, Object> map = Maps.newHashMap();
        // The result is a HashMap keyed by paraCode, so if two parameters share a code, the later
        // one in the list overwrites the earlier.
        sysParaService.findAll().stream().forEach(r -> {
            map.put(r.getParaCode(), r.getParaValue());
        });
        return map;
    }

    /**
     * 查询带分页
     */
    @RequestMapping(value = "/findPage")
    public Map<String, Object> findPage(@RequestParam String paraCode,
                                        @RequestParam String paraName,
                                        @RequestParam Integer pageStart) {
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("paraCode", paraCode);
        map.put("paraName", paraName);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);
        PageInfo<SysPara> pageInfo = sysParaService.findPage(map);
        // The request map is reused as the response, so paraCode and paraName are echoed back.
        // pageStart is replaced by the page number minus one, so a PageInfo page of 3 is returned
        // as 2.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("totalCount", pageInfo.getTotal());
        map.put("sysParaList", pageInfo.getList());
        return map;
    }

    /**
     * 查询待修改的信息
     */
    @RequestMapping(value = "/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long sysParaID) {
        SysPara sysPara = sysParaService.findBySysParaID(sysParaID);
        if (sysPara != null) {
            Map<String, Object> map = Maps.newHashMap();
            int paraValueType = sysPara.getParaValueType();
            map.put("paraValueType", paraValueType);
            // Type 0 gets an empty string rather than an array. Any other type splits paraOptions
            // on commas, so "A,B,C" yields three options.
            if (paraValueType == 0) {
                map.put("paraValueTypeArray", "");
            } else {
                map.put("paraValueTypeArray", sysPara.getParaOptions().split(","));
            }
            map.put("sysPara", sysPara);
            return map;
        } else {
            throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
        }
    }

    /**
     * 修改
     */
    @PutMapping("/update")
    public void update(@RequestBody SysPara sysPara) {
        boolean result = sysParaService.findIsIdExisted(sysPara);
        if (result) {
            // 以下为处理日志所用
            SysPara oldSysPara = sysParaService.findBySysParaID(sysPara.getSysParaID());

            // The old record must be read before this write so that the log can compare old values
            // with new ones. The cache reload that follows comes after the write so it picks up
            // the change.
            sysParaService.update(sysPara);
            //刷新缓存
            beanDefineAndDataConfig.startUp();
            //记录日志
            String logMsg = makeLogUpdate(oldSysPara, sysPara);
            // A null message means no field difference was found, so no log entry is written.
            if (logMsg != null) {
                baseService.LogAddOrUpdate(oldSysPara, sysPara, logMsg, null);
            }
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    // -------------------------------以下为内部使用方法---------------------------------------------

    /**
     * 记录日志的方法，无变化时返回null
     */
    private String makeLogUpdate(SysPara before, SysPara after) {
        StringBuilder builder = new StringBuilder();
        String title = "";

        // When both records are null, or only after is null, the title stays empty.
        if (before == null && after != null) {
            title = "新增系统参数信息:";
        } else if (before != null && after != null) {
            title = "修改系统参数信息参数内码为" + before.getSysParaID() + "的:";
        }
        builder.append(title);
        builder.append(LogHelper.generateLogMsg(before, after));
        // The result is null when LogHelper added nothing after the title. With an empty title,
        // endsWith("") is always true, so those cases always return null.
        if (builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
