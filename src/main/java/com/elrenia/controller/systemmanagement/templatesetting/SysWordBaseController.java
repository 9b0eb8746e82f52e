/*
 * Exposes REST endpoints that maintain word base records: a tree and a paged list scoped to the
 * session user's hospital and department, form data for create and edit, saves guarded by a
 * duplicate check, a delete refused while children exist, and an enable/disable switch. Handlers
 * read and write through SysWordBaseService, while BaseService supplies the session user, page
 * size, dictionary lists and the audit log. Writes run in the order validate, persist, log, so a
 * rejected request throws ControllerException before anything is stored or logged.
 */
package com.elrenia.controller.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysWordBase;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.templatesetting.SysWordBaseService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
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
@RequestMapping("/systemmanagement/templatesetting/sysWordBase")
@Api(tags = "系统管理-模板设置-书写词库")
public class SysWordBaseController {
	@Autowired
	private SysWordBaseService sysWordBaseService;
	@Autowired
	private BaseService baseService;
	
	@GetMapping("/findTree")
	public List<DJTree> findTree(){
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// The tree is scoped to the session user's hospital and department and uses the fixed
		// dictionary code "ExamineType".
		List<DJTree> djTree = sysWordBaseService.findTree(hospitalID, departmentID, "ExamineType");
		return djTree;
	}
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam("parentID") Long parentID,
			@RequestParam("examineType") String examineType,
			@RequestParam("pageStart")Integer pageStart){
		SysUserInfo sessionUser = baseService.getSessionUser();
		// One map carries the query inputs to the service and is then returned, so the response
		// also echoes hospitalID, departmentID, examineType, parentID and pageSize.
		Map<String,Object>map=Maps.newHashMap();
		int pageSize =baseService.getPageSize();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID",hospitalID );
		map.put("departmentID",departmentID);
		map.put("examineType", examineType);
		map.put("parentID",parentID);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<SysWordBase> pageInfo = sysWordBaseService.findPage(map);
		// Replaces the requested pageStart with PageInfo's one-based page number minus one, so a
		// result where getPageNum() is 3 is returned as pageStart 2.
		map.put("pageStart", pageInfo.getPageNum()-1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysWordBaseList", pageInfo.getList());
		return map;
	}
	/**
	 * 书写词库新增就绪
	 * @param hospitalID
	 * @param departmentID
	 * @param examineType
	 * @return
	 */
	@GetMapping("/insertReady")
	public Map<String, Object> insertReady(@RequestParam Long hospitalID, 
			@RequestParam Long departmentID,
			@RequestParam String examineType){
		Map<String,Object>map=Maps.newHashMap();
		// Unlike findPage, hospital and department come from request parameters rather than the
		// session user, and the examine item list is also filtered by examineType.
		List<SysDataDic>wordBaseGroupList = baseService.getSessionSysDataDicList("WordBaseGroup");
		List<SysDepDataDic>examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineItem", examineType);
		map.put("wordBaseGroupList", wordBaseGroupList);
		map.put("examineItemList", examineItemList);
		return map;
	}
	/**
	 * 书写词库新增保存
	 * @param sysWordBase
	 */
	@PostMapping("/insert")
	public void insert(@RequestBody SysWordBase sysWordBase){
		// A duplicate aborts with ControllerException before insert, so nothing is saved or
		// logged.
		boolean result = sysWordBaseService.findIsExisted(sysWordBase);
		if (result) {
			throw  new ControllerException("已存在一条相应记录!");			
		}
		sysWordBaseService.insert(sysWordBase);	
	    // A null before value selects the insert title, and a null or blank message skips logging.
	    String logMsg = makeLogUpdate(null, sysWordBase);
	    if (!StringUtils.isBlank(logMsg)) {
	    	baseService.LogAddOrUpdate(null, sysWordBase, logMsg, null);
	    }
	}
    /**
     * 书写词库编辑查询
     * @param wordBaseID
     * @return
     */
	@GetMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long wordBaseID){
		SysWordBase sysWordBase=sysWordBaseService.findByWordBaseID(wordBaseID);
		if (sysWordBase==null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		Map<String,Object>map=Maps.newHashMap();
		List<SysDataDic> wordBaseGroupList = baseService.getSessionSysDataDicList("WordBaseGroup");
		// Options are looked up with the stored record's hospital, department and examine type, so
		// they match the record being edited.
		List<SysDepDataDic>examineItemList = baseService.findSessionSysDepDataDicList(sysWordBase.getHospitalID(), 
				sysWordBase.getDepartmentID(),
				"ExamineItem", sysWordBase.getExamineType());
		map.put("sysWordBase", sysWordBase);
		map.put("wordBaseGroupList", wordBaseGroupList);
		map.put("examineItemList", examineItemList);
		return map;
	}
	/**
	 * 	  书写词库编辑保存
	 * @param sysWordBase
	 */
	@PutMapping("/update")
	public void update(@RequestBody SysWordBase sysWordBase){
		SysWordBase oldSysWordBase = sysWordBaseService.findByWordBaseID(sysWordBase.getWordBaseID());
		if (oldSysWordBase==null) {
			throw  new ControllerException("原记录不存在或数据异常，请联系管理员!");		
		}
		// The duplicate check runs only for a renamed record, so saving under its own unchanged
		// name never hits the duplicate error.
		if (oldSysWordBase.getWordBaseName().equals(sysWordBase.getWordBaseName())) {
			sysWordBaseService.update(sysWordBase);
		}else {
			boolean existed = sysWordBaseService.findIsExisted(sysWordBase);
			if (existed) {
				throw  new ControllerException("已存在一条相应记录!");				
			}
			sysWordBaseService.update(sysWordBase);	
		}	
		String logMsg = makeLogUpdate(oldSysWordBase, sysWordBase);
	    if (logMsg != null) {
	    	baseService.LogAddOrUpdate(oldSysWordBase, sysWordBase, logMsg, null);
	    }
	}

	@DeleteMapping("/delete")
	public void delete(@RequestParam Long wordBaseID){
		// A record that still has children cannot be deleted, so this check must precede the
		// delete.
		boolean result = sysWordBaseService.findIsChild(wordBaseID);
		if (result) {
			throw  new ControllerException("此短语下存在其他子短语，不能进行操作!");				
		}
		sysWordBaseService.delete(wordBaseID);
		baseService.addServerLog(3, "删除书写词库信息书写词库内码为"+wordBaseID+"的记录", null);	
	}
	/**
	 * 	  启用停用
	 * @param update
	 */
	@PutMapping("/updateState")
	public void updateState(@RequestBody Map<String,Object>update){
		// state defaults to 1 when the key is missing or not convertible, so such requests are
		// logged as enabling, and any other value is logged as disabling.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String wordBaseID = MapUtils.getString(update, "wordBaseID");
		// The whole request map goes to the service, and wordBaseID is read only for the log text.
		sysWordBaseService.updateState(update);
		String stateMsg="";
		if (state==1) {
		   stateMsg="启用";
		}else {
			stateMsg="停用";
		}
		baseService.addServerLog(2, "设置书写词库内码为"+wordBaseID+"的记录的启用状态为:"+stateMsg, null);
	}
	/**
	 * Returns null when the diff adds nothing after the title. With both arguments null the title
	 * is empty, every string ends with "", and null is returned.
	 */
	private String makeLogUpdate(SysWordBase before, SysWordBase after) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {			
			title = "新增书写词库信息:";
		} else if (before != null && after != null) {
			title = "修改书写词库信息书写词库内码为" + before.getWordBaseID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
}
