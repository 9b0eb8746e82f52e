/*
 * Serves the HTTP endpoints for maintaining common sign records within the logged-in user's
 * hospital and department: a tree for the left panel, a paged list, create, fetch-for-edit,
 * update, delete and an enable-state switch. Each handler reads the session user or the request
 * data, hands persistence to SysCommonSignService, and then writes an audit entry through
 * BaseService. Create and update compare the before and after beans with makeLogUpdate and log
 * only when that yields a message. Delete and the state switch write fixed-text server logs
 * instead.
 */
package com.elrenia.controller.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysCommonSign;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.templatesetting.SysCommonSignService;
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

@RestController
@RequestMapping("/systemmanagement/templatesetting/sysCommonSign")
@Api(tags = "系统管理-模板设置-常用符号")
public class SysCommonSignController {

	/**
	 * Injected by Spring. The sign service does every lookup and write, while BaseService supplies
	 * the session user, the page size and the logging calls.
	 */
	@Autowired
	private SysCommonSignService sysCommonSignService;
	@Autowired
	private BaseService baseService;

	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		// Hospital and department come from the session, not the request, so the tree covers only
		// the caller's own scope. The fixed "ExamineType" argument is passed to the service
		// unchanged.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// 查询左侧树
		List<DJTree> djTree = sysCommonSignService.findTree(hospitalID , departmentID , "ExamineType" );
		return djTree;
	}
	
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam String examineType, @RequestParam Integer pageStart) {
		
		SysUserInfo sessionUser = baseService.getSessionUser();
		
		// One map holds the query parameters for the service and is also returned as the response
		// body, so the client gets back hospitalID, departmentID, examineType and pageSize as
		// well.
		Map<String, Object> map = Maps.newHashMap();

		int pageSize = baseService.getPageSize();
		
		map.put("hospitalID" , sessionUser.getHospitalID() );
		map.put("departmentID" , sessionUser.getDepartmentID() );
		map.put("examineType" , examineType );
		map.put("pageStart" , pageStart );
		map.put("pageSize" , pageSize );
		PageInfo<SysCommonSign> pageInfo = sysCommonSignService.findPage(map);
		// Replaces the requested pageStart with PageHelper's one-based page number minus one. For
		// example, a PageInfo page number of 3 is returned as pageStart 2.
		map.put("pageStart" , pageInfo.getPageNum() - 1 );
		map.put("totalCount" , pageInfo.getTotal() );
		map.put("sysCommonSignList" , pageInfo.getList() );
		return map;
	}
	
	@PostMapping("/insert")
	public void insert(@RequestBody SysCommonSign sysCommonSign) {
		// The duplicate check runs before the insert, and a match throws ControllerException, so
		// nothing is written or logged.
		boolean result = sysCommonSignService.findIsExisted(sysCommonSign);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		sysCommonSignService.insert(sysCommonSign);
		// Passing null as the before value makes makeLogUpdate use the creation title.
		String logMsg = makeLogUpdate(null, sysCommonSign);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(null, sysCommonSign, logMsg, null);
		}
	}

	@GetMapping("/updateQuery")
	public SysCommonSign updateQuery(@RequestParam Long signID) {
		// A missing record becomes a ControllerException instead of an empty response body.
		SysCommonSign sysCommonSign = sysCommonSignService.findBySignID(signID);
		if (sysCommonSign == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		return sysCommonSign;
	}
	
	@PutMapping("/update")
	public void update(@RequestBody SysCommonSign sysCommonSign) {
		SysCommonSign oldSysCommonSign = sysCommonSignService.findBySignID(sysCommonSign.getSignID());
		if (oldSysCommonSign == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		// When the name is unchanged, the duplicate check is skipped, so a record can be saved
		// without matching itself. A changed name must first pass findIsExisted.
		if (oldSysCommonSign.getSignName().equals(sysCommonSign.getSignName())) {
			sysCommonSignService.update(sysCommonSign);
		} else {
			boolean result = sysCommonSignService.findIsExisted(sysCommonSign);
			if (result) {
				throw new ControllerException("已存在一条相应记录!");
			}
			sysCommonSignService.update(sysCommonSign);
		}
		// The record loaded before the update is the before side of the diff, so the log shows old
		// against new field values.
		String logMsg = makeLogUpdate(oldSysCommonSign, sysCommonSign);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(oldSysCommonSign, sysCommonSign, logMsg, null);
		}
	}
	
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long signID) {
		sysCommonSignService.delete(signID);
		// The log entry, with code 3, is written once the service call returns without throwing.
		// No existence or child check is made here.
		baseService.addServerLog(3, "删除常用符号信息符号内码为" + signID + "的记录", null);
	}
	
	
	/**
	  * 修改启用状态
	  * @param update
	  */
	@PutMapping("/updateState")
	public void updateState(@RequestBody Map<String, Object> update) {
		// MapUtils returns 1 when state is absent or not numeric, and any value other than 1 is
		// logged as disabled. The whole map, not only these two keys, is passed to the service.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String signID = MapUtils.getString(update, "signID");
		sysCommonSignService.updateState(update);
		String stateMsg = "";
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		baseService.addServerLog(2, "设置常用符号内码为" + signID + "的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * Builds the audit text as a title followed by LogHelper's diff of the two beans. If the diff
	 * adds nothing, the text still ends with the title and null is returned, so callers skip
	 * logging. If both arguments are null, the title stays empty, and because every string ends
	 * with the empty string the result is then always null.
	 */
	private String makeLogUpdate(SysCommonSign before, SysCommonSign after) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {
			title = "新增常用符号信息:";
		} else if (before != null && after != null) {
			title = "修改常用符号信息符号内码为" + before.getSignID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
}
