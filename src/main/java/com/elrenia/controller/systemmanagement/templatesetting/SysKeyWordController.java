/*
 * Exposes the HTTP endpoints for key phrase records, which form a parent-child hierarchy within
 * the session user's hospital and department. The endpoints are a left-panel tree, a page of
 * children under one parent phrase, create, fetch-for-edit, update, delete and an enable-state
 * switch. All storage goes through SysKeyWordService, and BaseService provides the session user,
 * the page size and the audit logging. Create and update log a before/after diff built by
 * makeLogUpdate. Delete and the state switch log fixed messages.
 */
package com.elrenia.controller.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysKeyWord;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.templatesetting.SysKeyWordService;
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
 * @desc 关键短语
 */
@RestController
@RequestMapping("/systemmanagement/templatesetting/sysKeyWord")
@Api(tags = "系统管理-模板设置-常用符号")
public class SysKeyWordController {

	/**
	 * Injected by Spring. The two services are the only collaborators and hold no request state.
	 */
	@Autowired
	private SysKeyWordService sysKeyWordService;
	@Autowired
	private BaseService baseService;

	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		// Scope is taken from the session user, so a caller cannot request another hospital's or
		// department's tree.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// 查询左侧树
		List<DJTree> djTree = sysKeyWordService.findTree(hospitalID , departmentID , "ExamineType" );
		return djTree;
	}
	
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Long parentKeyWordID, @RequestParam String examineType, @RequestParam Integer pageStart) {
		
		SysUserInfo sessionUser = baseService.getSessionUser();
		
		// The same map carries the filters into the service and then becomes the JSON response, so
		// the filter keys are echoed back to the client.
		Map<String, Object> map = Maps.newHashMap();

		int pageSize = baseService.getPageSize();
		
		map.put("hospitalID" , sessionUser.getHospitalID() );
		map.put("departmentID" , sessionUser.getDepartmentID() );
		map.put("examineType" , examineType );
		// parentKeyWordID restricts the page to the phrases directly under one parent.
		map.put("parentKeyWordID" , parentKeyWordID );
		map.put("pageStart" , pageStart );
		map.put("pageSize" , pageSize );
		PageInfo<SysKeyWord> pageInfo = sysKeyWordService.findPage(map);
		// PageInfo numbers pages from 1, and subtracting one turns it into the value returned as
		// pageStart. A page number of 1 comes back as 0.
		map.put("pageStart" , pageInfo.getPageNum() - 1 );
		map.put("totalCount" , pageInfo.getTotal() );
		map.put("sysKeyWordList" , pageInfo.getList() );
		return map;
	}
	
	
	/**
	  * 新增记录
	  *
	  * @param sysKeyWord
	  */
	@PostMapping("/insert")
	public void insert(@RequestBody SysKeyWord sysKeyWord) {
		// A record that findIsExisted reports as already present is rejected before any write.
		boolean result = sysKeyWordService.findIsExisted(sysKeyWord);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		sysKeyWordService.insert(sysKeyWord);
		// A null before value tells makeLogUpdate this is a creation.
		String logMsg = makeLogUpdate(null, sysKeyWord);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(null, sysKeyWord, logMsg, null);
		}
	}

	@GetMapping("/updateQuery")
	public SysKeyWord updateQuery(@RequestParam Long keyWordID) {
		// A null lookup result is turned into a ControllerException that asks the user to contact
		// an administrator.
		SysKeyWord sysKeyWord = sysKeyWordService.findByKeyWordID(keyWordID);
		if (sysKeyWord == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		return sysKeyWord;
	}
	
	@PutMapping("/update")
	public void update(@RequestBody SysKeyWord sysKeyWord) {
		// The stored record is loaded first. It is needed both to decide whether the duplicate
		// check is required and as the before side of the audit diff.
		SysKeyWord oldSysKeyWord = sysKeyWordService.findByKeyWordID(sysKeyWord.getKeyWordID());
		if (oldSysKeyWord == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		// Only a renamed phrase goes through findIsExisted, so saving other field changes under
		// the same name never collides with the record itself.
		if (oldSysKeyWord.getKeyWordName().equals(sysKeyWord.getKeyWordName())) {
			sysKeyWordService.update(sysKeyWord);
		} else {
			boolean result = sysKeyWordService.findIsExisted(sysKeyWord);
			if (result) {
				throw new ControllerException("已存在一条相应记录!");
			}
			sysKeyWordService.update(sysKeyWord);
		}
		String logMsg = makeLogUpdate(oldSysKeyWord, sysKeyWord);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(oldSysKeyWord, sysKeyWord, logMsg, null);
		}
	}
	
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long keyWordID) {
		// Deletion is refused while findIsChild reports child phrases under this id, so a parent
		// is never removed out from under its children.
		boolean result = sysKeyWordService.findIsChild(keyWordID);
		if (result) {
			throw new ControllerException("此短语下存在其他子短语，不能进行操作!");
		}
		sysKeyWordService.delete(keyWordID);
		// Written after the delete call returns, with code 3 and the id in the text.
		baseService.addServerLog(3, "删除关键短语信息短语内码为" + keyWordID + "的记录", null);
	}
	
	
	/**
	  * 修改启用状态
	  * @param update
	  */
	@PutMapping("/updateState")
	public void updateState(@RequestBody Map<String, Object> update) {
		// A missing or non-numeric state defaults to 1 and is logged as enabled. Any other number
		// is logged as disabled. The service receives the whole request map.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String keyWordID = MapUtils.getString(update, "keyWordID");
		sysKeyWordService.updateState(update);
		String stateMsg = "";
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		baseService.addServerLog(2, "设置关键短语内码为" + keyWordID + "的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * Returns title plus the LogHelper diff, or null when the diff contributes nothing after the
	 * title, which makes the callers skip the log. When both beans are null the title is empty,
	 * and endsWith("") is always true, so null is returned.
	 */
	private String makeLogUpdate(SysKeyWord before, SysKeyWord after) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {
			title = "新增关键短语信息:";
		} else if (before != null && after != null) {
			title = "修改关键短语信息短语内码为" + before.getKeyWordID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
}
