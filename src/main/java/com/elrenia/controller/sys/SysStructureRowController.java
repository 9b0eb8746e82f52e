/*
 * Serves /sys endpoints to add, insert, delete and update the horizontal configuration rows of a
 * structured report, sending each to SysStructureRowService. Only update does work of its own. It
 * loads the stored row by the incoming id and copies that row's structure ID onto the request. The
 * client therefore cannot change which structure a row belongs to through this call.
 */
package com.elrenia.controller.sys;

import com.elrenia.bean.sys.SysStructureRow;
import com.elrenia.service.sys.SysStructureRowService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 结构化报告-横向配置项 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/sys")
@Api(tags = "结构化报告-横向配置项")
public class SysStructureRowController {
	@Autowired
    private SysStructureRowService sysStructureRowService;

	/**
	 * @描述：添加结构化报告-横向配置项实体对象
	 * @param sysStructureRow
	 */
	@RequestMapping(value = "/addSysStructureRow", method = RequestMethod.POST)
	public void addSysStructureRow(@RequestBody SysStructureRow sysStructureRow) {
	    // Add and insert call separate service methods, and the service decides how the two
	    // differ.
	    sysStructureRowService.addSysStructureRow(sysStructureRow);
	}

	/**
	 * @描述：插入结构化报告-横向配置项实体对象
	 * @param sysStructureRow
	 */
	@RequestMapping(value = "/insertSysStructureRow", method = RequestMethod.POST)
	public void insertSysStructureRow(@RequestBody SysStructureRow sysStructureRow) {
        sysStructureRowService.insertSysStructureRow(sysStructureRow);
	}
	

    /**
     * @描述：删除指定ID的结构化报告-横向配置项
     * @param ID
     */
    @RequestMapping(value = "/deleteSysStructureRow", method = RequestMethod.GET)
    public void deleteSysStructureRow(@RequestParam(value = "id") String ID) {
        sysStructureRowService.deleteSysStructureRow(ID);
    }
	

	/**
	 * @描述：修改结构化报告-横向配置项实体对象，所属结构化ID沿用已存记录的值
	 * @param sysStructureRow
	 */
	@RequestMapping(value = "/updateSysStructureRow", method = RequestMethod.POST)
	public void updateSysStructureRow(@RequestBody SysStructureRow sysStructureRow) {
        // The lookup uses the id from the body, so the request must name an existing row.
        SysStructureRow structureRow = sysStructureRowService.getSysStructureRowByID(sysStructureRow.getId());
        // Any structure ID sent by the client is overwritten with the stored value before saving.
        sysStructureRow.setStructureID(structureRow.getStructureID());
        sysStructureRowService.updateSysStructureRow(sysStructureRow);
	}
}
