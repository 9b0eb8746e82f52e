/*
 * Exposes local-parameter management over HTTP under /localparameter/sysLocalParam. Each handler
 * forwards its inputs unchanged to SysLocalParamService and returns that service's result as the
 * response body. GET handlers read ids or codes from required query parameters, insert and update
 * take a JSON SysLocalParamXML body, and updateState unpacks a JSON map before delegating. The
 * controller holds no state beyond the injected service, so any ordering between the
 * "ready"/"query" reads and the writes is left to the client and the service.
 */
package com.elrenia.controller.localparameter;

import com.elrenia.bean.localparameter.SysLocalParamXML;
import com.elrenia.service.localparameter.SysLocalParamService;

import io.swagger.annotations.Api;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
 * @ClassName: SysLocalParamController
 * @Description: 本地参数
 */
@RestController
@RequestMapping("/localparameter/sysLocalParam")
@Api(tags = "本地参数")
public class SysLocalParamController {
    /**
     * Single collaborator: every endpoint here is a thin pass-through to it.
     */
    @Autowired
    private SysLocalParamService sysLocalParamService;

    /**
     * @param response
     * @param request
     * @param requestType 1：依赖第三方接口，2:exe本地客户端，3:其他
     * @param requestParam 请求参数
     * @return
     */
    @GetMapping("/loadLocalParam")
    public String loadLocalParam(HttpServletResponse response, HttpServletRequest request, @RequestParam Integer requestType, @RequestParam String requestParam) {
        // Both query parameters are required by default, so Spring rejects a request missing
        // either one before this line runs. The raw request and response are handed over too, and
        // the returned String becomes the response body unchanged.
        return sysLocalParamService.loadLocalParam(response, request, requestType, requestParam);
    }

    /**
     * 分页查询 本地参数
     *
     * @param pageStart 开始页
     * @return
     */
    @GetMapping("/findPage")
    public Map<String, Object> findPage(@RequestParam Integer pageStart) {
        // Only the starting page is accepted here; no page size is taken from the client.
        return sysLocalParamService.findPage(pageStart);
    }

    /**
     * 新增准备
     *
     * @return
     */
    @GetMapping("/insertReady")
    public Map<String, Object> insertReady() {
        return sysLocalParamService.insertReady();
    }

    /**
     * 加载项目
     * @param examineType 检查类型
     * @return
     */
    @GetMapping("/loadItem")
    public Map<String, Object> loadItem(@RequestParam String examineType) {
        return sysLocalParamService.loadItem(examineType);
    }

    /**
     * 加载终端部门信息
     * @param selfHospitalID 终端机构信息ID
     * @return
     */
    @GetMapping("/loadDept")
    public Map<String, Object> loadDept(@RequestParam Long selfHospitalID) {
        return sysLocalParamService.loadDept(selfHospitalID);
    }

    /**
     * 新增信息
     *
     * @param sysLocalParamXML 系统本地参数实体
     */
    @PostMapping("/insert")
    public void insert(@RequestBody SysLocalParamXML sysLocalParamXML) {
        // Returns void, so a successful insert yields an empty body and failures surface only as
        // exceptions from the service.
        sysLocalParamService.insert(sysLocalParamXML);
    }

    /**
     * 修改查询
     *
     * @param localID 本地参数ID
     * @return
     */
    @GetMapping("/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long localID) {
        return sysLocalParamService.updateQuery(localID);
    }

    /**
     * 获取网卡、mac地址
     *
     * @return
     */
    @GetMapping("/updateLocal")
    public Map<String, Object> updateLocal() {
        return sysLocalParamService.updateLocal();
    }

    /**
     * 获取本地参数
     * @return
     */
    @GetMapping("/getSysLocalParamXML")
    public Map<String, Object> getSysLocalParamXML() {
        return sysLocalParamService.getSysLocalParamXML();
    }

    /**
     * 本地参数修改准备
     *
     * @param localID 本地参数ID
     * @return
     */
    @GetMapping("/updateParam")
    public Map<String, Object> updateParam(@RequestParam Long localID) {
        return sysLocalParamService.updateParam(localID);
    }

    /**
     * 修改
     *
     * @param sysLocalParamXML 系统本地参数
     */
    @PostMapping("/update")
    public void update(@RequestBody SysLocalParamXML sysLocalParamXML) {
        sysLocalParamService.update(sysLocalParamXML);
    }

    /**
     * 删除
     *
     * @param localID 本地参数ID
     */
    @DeleteMapping("/delete")
    public void delete(@RequestParam Long localID) {
        // Uses DELETE with localID as a query parameter, not a body.
        sysLocalParamService.delete(localID);
    }

    /**
     * 启用禁用本地参数
     *
     * @param update
     */
    @PutMapping("/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // A missing or unparsable "state" falls back to 1. For example {"localID":5} becomes state
        // 1, while {"state":"0","localID":5} parses the string to 0.
        Integer state = MapUtils.getInteger(update, "state", 1);
        // No default here: if "localID" is absent the service receives null.
        Long localID = MapUtils.getLong(update, "localID");
        // Arguments go id first, then state, the reverse of the order they were read.
        sysLocalParamService.updateState(localID, state);
    }
}
