/*
 * Serves REST endpoints to page, create, edit, delete and enable or disable report items, each
 * tied to an examine type and examine item within one hospital and department. Inserts and updates
 * stamp hospital and department from the session user before the duplicate check, replacing any
 * value the client sent. Form-loading endpoints combine department dictionaries from BaseService
 * with the "WordBaseGroup" list, whose lookup takes no hospital or department. Inserts and updates
 * log a field diff built by makeLogUpdate, while delete and state changes log a fixed message
 * carrying the record ID.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysReportItem;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.SysReportItemService;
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
@RequestMapping(value = "/systemmanagement/othersetting/sysReportItem")
@Api(tags = "系统设置-其他设置-报告项设置")
public class SysReportItemController {

	@Autowired
	private SysReportItemService sysReportItemService;
	@Autowired
	private BaseService baseService;

	/**
	 * 分页查询报告项设置信息
	 * @param pageStart
	 * @return
	 */
	@GetMapping(value = "/findPage")
	public Map<String, Object> findPage(@RequestParam Integer pageStart) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// The map serves as both the service's query parameters and the response, so hospitalID,
		// departmentID and pageSize are echoed back with the results.
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		map.put("hospitalID", sessionUser.getHospitalID());
		map.put("departmentID", sessionUser.getDepartmentID());
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<SysReportItem> pageInfo = sysReportItemService.findPage(map);
		// pageStart is replaced by PageHelper's 1-based page number minus one; for example,
		// pageNum 1 is returned as 0.
		map.put("pageStart", (pageInfo.getPageNum() - 1));
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysReportItemList", pageInfo.getList());
		return map;
	}

	/**
	 * 增加记录前加载数据
	 * @return
	 */
	@GetMapping(value = "/insertReady")
	public Map<String, Object> insertReady() {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		// Examine types are read without an examine-type filter, while contentItemList comes from
		// getSessionSysDataDicList, which is given only the dictionary key.
		List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(sessionUser.getHospitalID(), 
				sessionUser.getDepartmentID(), "ExamineType");
		List<SysDataDic> contentItemList = baseService.getSessionSysDataDicList("WordBaseGroup");
		map.put("examineTypeList", examineTypeList);
		map.put("contentItemList", contentItemList);
		return map;
	}
	
	/**
	 * 根据检查类型加载相应的检查项目
	 * @param examineType
	 * @return
	 */
	@GetMapping(value = "/loadExamineItem")
	public Map<String, Object> loadExamineItem(@RequestParam String examineType) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		// Returns only the items of the given type for the session department, the same list
		// updateQuery builds for a stored record.
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(sessionUser.getHospitalID(),
				sessionUser.getDepartmentID(), "ExamineItem", examineType);
		map.put("examineItemList", examineItemList);
		return map;
	}

	/**
	 * 增加记录
	 * @param sysReportItem
	 */
	@PostMapping(value = "/insert")
	public void insert(@RequestBody SysReportItem sysReportItem) {		
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Session values overwrite whatever the client sent before findIsExisted runs, so the
		// duplicate check and the stored row both use the caller's own hospital and department.
		sysReportItem.setHospitalID(sessionUser.getHospitalID());
		sysReportItem.setDepartmentID(sessionUser.getDepartmentID());
		boolean result = sysReportItemService.findIsExisted(sysReportItem);
		if (!result) {
			sysReportItemService.insert(sysReportItem);
			String logMsg = this.makeLogUpdate(null, sysReportItem);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(null, sysReportItem, logMsg, null);
			}
		} else {
			throw new ControllerException("已存在一条相应记录!");
		}	
	}

	/**
	 * 更新前数据查询
	 * @param reportItemID
	 * @return
	 */
	@GetMapping(value = "/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long reportItemID) {
		// Examine types and items come from the session department, but the item list is filtered
		// by the stored record's examine type so it matches the saved selection.
		SysReportItem sysReportItem = sysReportItemService.findByReportItemID(reportItemID);
		if (sysReportItem != null) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			Map<String, Object> map = Maps.newHashMap();	
			List<SysDepDataDic> examineTypeList = baseService.findSessionSysDepDataDicList(
					sessionUser.getHospitalID(), 
					sessionUser.getDepartmentID(), 
					"ExamineType"
					);
			List<SysDataDic> contentItemList = baseService.getSessionSysDataDicList("WordBaseGroup");
			List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(
					sessionUser.getHospitalID(), 
					sessionUser.getDepartmentID(),
					"ExamineItem", 
					sysReportItem.getExamineType());
			map.put("sysReportItem", sysReportItem);
			map.put("examineTypeList", examineTypeList);
			map.put("contentItemList", contentItemList);
			map.put("examineItemList", examineItemList);
			return map;
		} else {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}

	/**
	 * 更新记录
	 * @param sysReportItem
	 */
	@PutMapping(value = "/update")
	public void update(@RequestBody SysReportItem sysReportItem) {
		// The ID check runs before the session stamp; the stored record is then fetched to decide
		// whether the key fields changed.
		boolean result = sysReportItemService.findIsIdExisted(sysReportItem);
		if (result) {
			SysUserInfo sessionUser = baseService.getSessionUser();
			sysReportItem.setHospitalID(sessionUser.getHospitalID());
			sysReportItem.setDepartmentID(sessionUser.getDepartmentID());
			SysReportItem oldSysReportItem = sysReportItemService.findByReportItemID(sysReportItem.getReportItemID());				
			// When hospital, department, examine type and examine item all match the stored
			// record, the duplicate check is skipped. For example, changing only other fields
			// updates directly, while changing the examine item goes through findIsExisted first.
			// The longValue calls compare numeric values rather than Long object references.
			if (oldSysReportItem.getHospitalID().longValue() == sysReportItem.getHospitalID().longValue()
					&& oldSysReportItem.getDepartmentID().longValue() == sysReportItem.getDepartmentID().longValue()
					&& oldSysReportItem.getExamineType().equals(sysReportItem.getExamineType())
					&& oldSysReportItem.getExamineItem().equals(sysReportItem.getExamineItem())) {
				sysReportItemService.update(sysReportItem);
			} else {
				boolean result2 = sysReportItemService.findIsExisted(sysReportItem);
				if (result2) {
					throw new ControllerException("已存在一条相应记录!");
				}
				sysReportItemService.update(sysReportItem);
			}
			// The diff is built only after a successful update; a thrown duplicate error leaves
			// both the record and the log unchanged.
			String logMsg = this.makeLogUpdate(oldSysReportItem, sysReportItem);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(oldSysReportItem, sysReportItem, logMsg, null);
			}
		} else {
			throw new ControllerException("原记录不存在!");
		}	
	}

	/**
	 * 删除记录
	 * @param reportItemID
	 */
	@DeleteMapping(value = "/delete")
	public void delete(@RequestParam Long reportItemID) {
		// No child or existence check is made here; the delete runs and the log line records the
		// ID as received.
		sysReportItemService.delete(reportItemID);
		baseService.addServerLog(3,"删除报告项设置信息报告项内码为" + reportItemID + "的记录",null);
	}

	/**
	 * 更改状态
	 * @param update
	 */
	@PutMapping(value = "/updateState")
	public void updateState(@RequestBody Map<String, Object> update) {
		// A missing state counts as 1 and is logged as enabled; any other value is logged as
		// disabled, while the service receives the raw map.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String reportItemID = MapUtils.getString(update, "reportItemID");
		sysReportItemService.updateState(update);
		String stateMsg;
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		baseService.addServerLog(2,"设置报告项设置内码为" + reportItemID + "的记录的启用状态为:" + stateMsg,null);
	}

	/**
	 * 编织日志文本内容
	 * @param before
	 * @param after
	 * @return
	 */
	private String makeLogUpdate(SysReportItem before, SysReportItem after) {
		// Returns null when LogHelper adds nothing after the title, which tells callers to skip
		// logging. For example, an insert with an empty diff leaves only "新增报告项设置信息:", which ends
		// with its title. Two null arguments give an empty title, which every string ends with, so
		// null is returned then as well.
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {
			title = "新增报告项设置信息:";
		} else if (before != null && after != null) {
			title = "修改报告项设置信息报告项内码为" + before.getReportItemID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}

}
