/*
 * Provides the HTTP endpoints for template class records, which are arranged under parent classes
 * and linked to examination body parts. The endpoints cover a tree and paged listing scoped to the
 * session user's hospital and department, and full create, read, update and delete. Reads and
 * writes go through SysTemplateClassService. SysExamineBodyPartService supplies the body part tree
 * that the create form and the edit form both need. Create and update log a before/after diff
 * produced by makeLogUpdate. Delete and the state switch log fixed messages through BaseService.
 */
package com.elrenia.controller.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysTemplateClass;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.SysExamineBodyPartService;
import com.elrenia.service.systemmanagement.templatesetting.SysTemplateClassService;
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
 *
 * @desc 模板分类 controller
 */
@RestController
@RequestMapping("/systemmanagement/templatesetting/sysTemplateClass")
@Api(tags = "系统管理-模板设置-模板分类")
public class SysTemplateClassController {

	/**
	 * Injected by Spring. The body part service is used only to build the body part trees returned
	 * by insertReady and updateQuery.
	 */
	@Autowired
	private SysTemplateClassService sysTemplateClassService;
	@Autowired
	private SysExamineBodyPartService sysExamineBodyPartService;
	@Autowired
	private BaseService baseService;

	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		// Hospital and department are taken from the session user, limiting the tree to the
		// caller's own scope.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// 查询左侧树
		return sysTemplateClassService.findTree(hospitalID , departmentID , "ExamineType" );
	}
	
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Long parentID, @RequestParam String examineType, @RequestParam Integer pageStart) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		
		// The map first carries the query filters and is then returned as the response, so those
		// filter keys appear in the response too.
		Map<String, Object> map = Maps.newHashMap();

		int pageSize = baseService.getPageSize();
		
		map.put("hospitalID" , sessionUser.getHospitalID() );
		map.put("departmentID" , sessionUser.getDepartmentID() );
		map.put("examineType" , examineType );
		map.put("parentID" , parentID );
		map.put("pageStart" , pageStart );
		map.put("pageSize" , pageSize );
		PageInfo<SysTemplateClass> pageInfo = sysTemplateClassService.findPage(map);
		// Converts PageHelper's one-based page number into the returned pageStart. For example,
		// page 4 is reported as 3.
		map.put("pageStart" , pageInfo.getPageNum() - 1 );
		map.put("totalCount" , pageInfo.getTotal() );
		map.put("sysTemplateClassList" , pageInfo.getList() );
		return map;
	}
	
	@GetMapping("/insertReady")
	public List<DJTree> insertReady(@RequestParam Long hospitalID, @RequestParam Long departmentID, @RequestParam String examineType) {
		//根据检查类别,查询出检查部位信息
		return sysExamineBodyPartService.findTreeByExamineType(hospitalID, departmentID, examineType);
	}
	
	
	/**
	  * 新增记录
	  *
	  * @param sysTemplateClass
	  */
	@PostMapping("/insert")
	public void insert(@RequestBody SysTemplateClass sysTemplateClass) {
		// A duplicate reported by findIsExisted aborts the insert with ControllerException before
		// anything is stored or logged.
		boolean result = sysTemplateClassService.findIsExisted(sysTemplateClass);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		sysTemplateClassService.insert(sysTemplateClass);
		String logMsg = makeLogUpdate(null, sysTemplateClass);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(null, sysTemplateClass, logMsg, null);
		}
	}

	@RequestMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long templateClassID) {
		SysTemplateClass sysTemplateClass = sysTemplateClassService.findByTemplateClassID(templateClassID);
		if (sysTemplateClass == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		Map<String, Object> map = Maps.newHashMap();
		// The body part tree is built from the stored record's own hospital, department and
		// examination type, not from the session. The edit form therefore gets the tree that
		// matches the record.
		List<DJTree> djTree = sysExamineBodyPartService.findTreeByExamineType(sysTemplateClass.getHospitalID(), sysTemplateClass.getDepartmentID(), sysTemplateClass.getExamineType());
		map.put("djTree", djTree);
		map.put("sysTemplateClass", sysTemplateClass);
		return map;
	}
	
	
	/**
	  * 修改记录
	  *
	  * @param sysTemplateClass
	  */
	@PutMapping("/update")
	public void update(@RequestBody SysTemplateClass sysTemplateClass) {
		// The current record is loaded before the update. It decides whether a duplicate check is
		// needed and becomes the before side of the log diff.
		SysTemplateClass oldSysTemplateClass = sysTemplateClassService.findByTemplateClassID(sysTemplateClass.getTemplateClassID());
		if (oldSysTemplateClass == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		// An unchanged name skips findIsExisted, so the record cannot be rejected as a duplicate
		// of itself. A rename must pass the check first.
		if (oldSysTemplateClass.getTemplateClassName().equals(sysTemplateClass.getTemplateClassName())) {
			sysTemplateClassService.update(sysTemplateClass);
		} else {
			boolean result = sysTemplateClassService.findIsExisted(sysTemplateClass);
			if (result) {
				throw new ControllerException("已存在一条相应记录!");
			}
			sysTemplateClassService.update(sysTemplateClass);
		}
		String logMsg = makeLogUpdate(oldSysTemplateClass, sysTemplateClass);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(oldSysTemplateClass, sysTemplateClass, logMsg, null);
		}
	}
	
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long templateClassID) {
		// Deletion is refused while findIsChild reports children under this class id.
		boolean result = sysTemplateClassService.findIsChild(templateClassID);
		if (result) {
			throw new ControllerException("此短语下存在其他子短语，不能进行操作!");
		}
		sysTemplateClassService.delete(templateClassID);
		// The log entry uses code 3 and is written only after the delete call returns.
		baseService.addServerLog(3, "删除模板分类信息模板分类内码为" + templateClassID + "的记录", null);
	}
	
	
	/**
	  * 修改启用状态
	  * @param update
	  */
	@PutMapping("/updateState")
	public void updateState(@RequestBody Map<String, Object> update) {
		// State falls back to 1 when it is absent or not numeric. Only 1 is logged as enabled, and
		// the full request map goes to the service.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String templateClassID = MapUtils.getString(update, "templateClassID");
		sysTemplateClassService.updateState(update);
		String stateMsg = "";
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		baseService.addServerLog(2, "设置模板分类内码为" + templateClassID + "的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * Combines a create or modify title with LogHelper's diff. If nothing follows the title, null
	 * is returned so no log is written. With both arguments null the title is empty, and because
	 * every string ends with it, the result is null.
	 */
	private String makeLogUpdate(SysTemplateClass before, SysTemplateClass after) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {
			title = "新增模板分类信息:";
		} else if (before != null && after != null) {
			title = "修改模板分类信息模板分类内码为" + before.getTemplateClassID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
}
