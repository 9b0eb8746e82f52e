/*
 * Serves two /sys endpoints. One saves the settings of a structured-report item. The other saves
 * which structure entries are selected for one examination. Both pass their input straight to
 * SysStructureItemService with no checks.
 */
package com.elrenia.controller.sys;

import com.elrenia.bean.sys.vo.SysStructureItemVo;
import com.elrenia.service.sys.SysStructureItemService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 结构化报告-项目设置 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/sys")
@Api(tags = "结构化报告-项目设置")
public class SysStructureItemController {
	@Autowired
    private SysStructureItemService sysStructureItemService;
	
	
	/**
	 * description 保存结构化报告-项目信息
	 * @param sysStructureItemVo
	 */
    @RequestMapping(value = "/updateSysStructureItem", method = RequestMethod.POST)
    public void updateSysStructureItem(@RequestBody SysStructureItemVo sysStructureItemVo) {
        sysStructureItemService.updateSysStructureItem(sysStructureItemVo);
    }

    /**
     * description 保存某个项目下选中的结构化报告-列表
     * @param examineID(检查ID)
     * @param structureIDs(结构化ID,多选)
     */
    @RequestMapping(value = "/updateReportInfoStructure", method = RequestMethod.GET)
    public void updateReportInfoStructure(@RequestParam(value = "examineID") long examineID, @RequestParam(value = "structureIDs",defaultValue = "") String structureIDs) {
        // When structureIDs is absent, it defaults to an empty string instead of null. The service
        // then receives "" and decides how to read a string that may carry several IDs.
        sysStructureItemService.updateReportInfoStructure(examineID, structureIDs);
    }
}
