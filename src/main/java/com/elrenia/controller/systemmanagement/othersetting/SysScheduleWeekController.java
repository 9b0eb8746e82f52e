/*
 * Exposes REST endpoints for appointment schedule rules ("schedule weeks") and their detail rows:
 * listing, reading for edit, inserting, updating, deleting and toggling the enabled state. Each
 * request is delegated to SysScheduleWeekService for data work, while BaseService supplies the
 * session user, page size, dictionary lists, the rule source and operation logging. Hospital and
 * department scope usually comes from the session user, and the rule ID (0 to 3) picks which
 * department dictionary feeds the rule-item dropdown. Insert and update both run name/existence
 * checks, a start-before-end time check and a conflict check before writing, then log a
 * before/after diff built by makeLogUpdate.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.registrationcheck.SysScheduleWeek;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.SysScheduleWeekService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.Date;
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

/**
 * Every mapping below sits under this base path; failures surface as ControllerException with a
 * user-facing message.
 */
@Api(tags = "系统设置-其他设置-预约设置")
@RestController
@RequestMapping("/systemmanagement/othersetting/sysScheduleWeek")
public class SysScheduleWeekController {
	/**
	 * Performs all schedule and schedule-detail queries, validation lookups and writes.
	 */
	@Autowired
	private SysScheduleWeekService sysScheduleWeekService;
	
	/**
	 * Supplies the session user, page size, rule source, cached dictionary lists and the two
	 * logging calls used here.
	 */
	@Autowired
	private BaseService baseService;
	
	/**
     * 获取规则树
     * @return List<DJTree> 规则树
     */
	@GetMapping(value="/findTree")
	public  List<DJTree> findTree(){
		// 获取用户信息
		SysUserInfo dicUser = baseService.getSessionUser();
		// 获取医院ID
		Long hospitalID = dicUser.getHospitalID();
		// 获取科室ID
		Long departmentID = dicUser.getDepartmentID();
		// 检查规则只包含检查类别
		List<DJTree> djTree = sysScheduleWeekService.findTree(hospitalID, departmentID, "ExamineType");
		// The tree is scoped to the session user's hospital and department and built only from the
		// "ExamineType" category.
		return djTree;
	}
	
	/**
     * 根据条件查询预约时间范围信息
     * @param  examineType
     * @param  ruleItem
     * @param  scheduleWeek
     * @param  pageStart
     * @return Map<String, Object> 返回结果
     */
	@GetMapping(value="/findWeekPage")
	public  Map<String, Object>  findWeekPage(
			@RequestParam String  examineType,
			@RequestParam String  ruleItem,
			@RequestParam(required = false) String  scheduleWeek,
			@RequestParam  Integer  pageStart
			){
		// Only hospital and department are read from the user, so the list is scoped to the
		// logged-in user's department.
		SysUserInfo dicUser = baseService.getSessionUser();
		
		// This map serves as both the query parameters for the service and the response body, so
		// query keys such as examineType and ruleItem are echoed back to the client.
		Map<String, Object> map = Maps.newHashMap();
		// 获取医院ID
		Long hospitalID = dicUser.getHospitalID();
		// 获取科室ID
		Long departmentID = dicUser.getDepartmentID();
		// 获取分页行数
		int pageSize = baseService.getPageSize();
		// 获取规则ID
		String ruleID = baseService.getRuleSource(hospitalID, departmentID);
		
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		map.put("examineType",examineType );
		map.put("ruleItem", ruleItem );
		map.put("ruleID", ruleID);
		// Adds the display text for the rule ID, looked up in the "RuleID" dictionary.
		map.put("ruleIDName", baseService.getSessionSysDataDicContent("RuleID", ruleID));

		
		// A blank value is stored as null; otherwise spaces are removed and the text is split on
		// commas, e.g. "1, 3,5" becomes ["1","3","5"].
		if (StringUtils.isBlank(scheduleWeek))
			map.put("scheduleWeek", null );
		else
			map.put("scheduleWeek", scheduleWeek.replace(" ", "").split(",") );

		/**************************分页************************************/
		map.put("pageStart", pageStart );
		// Page size is a server-side setting, not a request parameter.
		map.put("pageSize", pageSize );	
		// The service gets the whole map, so every key added above is available to the query.
		PageInfo<SysScheduleWeek> pageInfo = sysScheduleWeekService.findWeekPage(map);
		
		// PageInfo page numbers start at 1, so subtracting 1 gives the zero-based index returned
		// to the client; page 3 comes back as pageStart 2.
		map.put("pageStart", pageInfo.getPageNum() - 1 );
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysScheduleWeekList", pageInfo.getList());
		
		List<SysDepDataDic> ruleItemList = Lists.newArrayList();
		// The rule ID chooses the dropdown source: "0" exam types, "1" sick types, "2" exam items
		// of the given examineType, "3" exam rooms of the given examineType; any other value
		// leaves the list empty.
		if("0".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		else if("1".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
		else if("2".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
		else if("3".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
		// The week-range dictionary is not department-specific, unlike the rule items.
		List<SysDataDic> weekRangeList = baseService.getSessionSysDataDicList("WeekRange");
		map.put("ruleItemList", ruleItemList);
		map.put("weekRangeList", weekRangeList);
		return map;
	}
	
	/**
	 * 加载插入界面数据
	 * @param examineType 检查类别
	 * @return Map<String, Object> 返回结果
	 */
	@GetMapping(value="/insertWeekReady")
	public  Map<String, Object> insertWeekReady(@RequestParam String examineType	){
		// Uses the same session-scoped rule-item selection as findWeekPage, but without paging or
		// a record.
		SysUserInfo dicUser = baseService.getSessionUser();
		
		Map<String, Object> map = Maps.newHashMap();
		// 获取医院ID
		Long hospitalID = dicUser.getHospitalID();
		// 获取科室ID
		Long departmentID = dicUser.getDepartmentID();
		// 获取规则ID
		String ruleID = baseService.getRuleSource(hospitalID, departmentID);
		List<SysDataDic> weekRangeList = baseService.getSessionSysDataDicList("WeekRange");
		List<SysDepDataDic> ruleItemList = Lists.newArrayList();
		// Same ruleID mapping as findWeekPage: 0 and 1 ignore examineType, 2 and 3 filter by it.
		if("0".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
		else if("1".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
		else if("2".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType);
		else if("3".equals(ruleID))
			ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", examineType);
		
		
		map.put("ruleItemList", ruleItemList);
		map.put("weekRangeList", weekRangeList);
		return map;
	}
	
	/**
     * 插入预约时间范围信息
     * @param  sysScheduleWeek 插入的预约时间范围信息
     */
	@PostMapping(value="/insertWeek")
	public  void insertWeek(@RequestBody SysScheduleWeek sysScheduleWeek) {
		SysUserInfo dicUser = baseService.getSessionUser();
		// A missing or zero hospital ID is filled from the session user; a non-zero value sent by
		// the client is kept.
		if (sysScheduleWeek.getHospitalID() == null || sysScheduleWeek.getHospitalID() == 0) {
			sysScheduleWeek.setHospitalID(dicUser.getHospitalID());
		}
		if (sysScheduleWeek.getDepartmentID() == null || sysScheduleWeek.getDepartmentID() == 0) {
			sysScheduleWeek.setDepartmentID(dicUser.getDepartmentID());
		}
		// 获取规则ID
		String ruleID = baseService.getRuleSource(dicUser.getHospitalID(), dicUser.getDepartmentID());
		// The rule ID always comes from the session user's scope, overwriting any value in the
		// request body.
		sysScheduleWeek.setRuleID(ruleID);
		
		// The duplicate schedule-name check runs first; a true result rejects the insert before
		// any time validation.
		boolean result = sysScheduleWeekService.findWeekNameIsExisted(sysScheduleWeek);
		if(!result) {
			// Both times are parsed as "HH:mm", e.g. "08:00" and "12:00", so only the time of day
			// is compared.
			Date startTime = DateUtil.stringToDate(sysScheduleWeek.getStartTime(), "HH:mm");
			Date endTime = DateUtil.stringToDate(sysScheduleWeek.getEndTime(), "HH:mm");
			// Strictly less than: equal times such as 08:00 to 08:00 give 0 and are rejected as
			// well.
			if (startTime.compareTo(endTime) < 0) {
				// A true result means the date or time range overlaps existing data, and nothing
				// is written.
				boolean conflictResult = sysScheduleWeekService.checkConflictScheduleWeek(sysScheduleWeek);
				if (!conflictResult) {
					// Log generation runs after the insert; with a null "before", makeLogUpdate
					// produces the "new" message.
					sysScheduleWeekService.insertWeek(sysScheduleWeek);
					//添加操作日志
					String logMsg = makeLogUpdate(null, sysScheduleWeek);
					// A null message means the diff produced no text, so no log entry is written.
					if (logMsg != null) {
						baseService.LogAddOrUpdate(null, sysScheduleWeek, logMsg, null);
					}
				} else {
					throw new ControllerException("日期范围、时间范围与之前的数据冲突");
				}
			} else {
				throw new ControllerException("开始时间不能大于或等于结束时间");
			}
		}else {
			throw new ControllerException("已存在相同的排班名称");
		}
	}
	
	/**
	 * 将需要修改的预约参数信息加载到页面
	 * @param scheduleID
	 * @return
	 */
	@GetMapping(value="/updateWeekQuery")
	public Map<String, Object> updateWeekQuery(@RequestParam Long scheduleID){
		// Scope and rule ID come from the stored record rather than the session, so the dropdown
		// matches the record's own rule.
		SysScheduleWeek sysScheduleWeek = sysScheduleWeekService.findWeekByScheduleID(scheduleID);
		if(sysScheduleWeek != null) {
			Map<String, Object> map = Maps.newHashMap();
			Long hospitalID = sysScheduleWeek.getHospitalID();
			Long departmentID = sysScheduleWeek.getDepartmentID();
			// ruleID is kept as stored; for 2 and 3 the record's own examineType filters the list.
			String ruleID = sysScheduleWeek.getRuleID();
			List<SysDataDic> weekRangeList = baseService.getSessionSysDataDicList("WeekRange");
			List<SysDepDataDic> ruleItemList = Lists.newArrayList();
			if("0".equals(ruleID))
				ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType");
			else if("1".equals(ruleID))
				ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "SickType");
			else if("2".equals(ruleID))
				ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineItem", sysScheduleWeek.getExamineType());
			else if("3".equals(ruleID))
				ruleItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineRoom", sysScheduleWeek.getExamineType());
			map.put("sysScheduleWeek", sysScheduleWeek);
			map.put("ruleItemList", ruleItemList);
			map.put("weekRangeList", weekRangeList);
			return map;
		}else {
			// A missing record produces a user-facing error instead of an empty map.
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}
	
	/**
	 * 更新预约参数信息
	 * @param sysScheduleWeek
	 */
	@PutMapping(value="/updateWeek")
	public void updateWeek(@RequestBody SysScheduleWeek sysScheduleWeek){

		//更新前获取登录用户
		SysUserInfo dicUser = baseService.getSessionUser();
		// The update is refused unless the service confirms the ID exists.
		boolean result = sysScheduleWeekService.findWeekIsIdExisted(sysScheduleWeek);
		if(result) {
			// The old record is loaded before any change; it fills blank fields and is the
			// "before" side of the log diff.
			SysScheduleWeek oldSysScheduleWeek = sysScheduleWeekService.findWeekByScheduleID(sysScheduleWeek.getScheduleID());
			// Hospital and department fall back to the session user, not to the old record, when
			// null or zero.
			if(sysScheduleWeek.getHospitalID()==null || sysScheduleWeek.getHospitalID()==0)
				sysScheduleWeek.setHospitalID(dicUser.getHospitalID());
			if(sysScheduleWeek.getDepartmentID()==null || sysScheduleWeek.getDepartmentID()==0)
				sysScheduleWeek.setDepartmentID(dicUser.getDepartmentID());
			// Blank rule item, week set and exam type keep their old values, so a partial body
			// does not clear them.
			if(StringUtils.isEmpty(sysScheduleWeek.getRuleItem()))
				sysScheduleWeek.setRuleItem(oldSysScheduleWeek.getRuleItem());
			if(StringUtils.isEmpty(sysScheduleWeek.getScheduleWeek()))
				sysScheduleWeek.setScheduleWeek(oldSysScheduleWeek.getScheduleWeek());
			if(StringUtils.isEmpty(sysScheduleWeek.getExamineType()))
				sysScheduleWeek.setExamineType(oldSysScheduleWeek.getExamineType());
			// 获取规则ID
			String ruleID = baseService.getRuleSource(dicUser.getHospitalID(), dicUser.getDepartmentID());
			sysScheduleWeek.setRuleID(ruleID);
			Date startTime = DateUtil.stringToDate(sysScheduleWeek.getStartTime(), "HH:mm");
			Date endTime = DateUtil.stringToDate(sysScheduleWeek.getEndTime(), "HH:mm");
			
			// The same strict start-before-end rule as insert; equal times are rejected.
			if (startTime.compareTo(endTime) < 0) {
				// The conflict check sees the merged object, including the values restored from
				// the old record.
				boolean conflictResult = sysScheduleWeekService.checkConflictScheduleWeek(sysScheduleWeek);
				if (!conflictResult) {
					// 更新sysScheduleWeek对象
					sysScheduleWeekService.updateWeekByScheduleID(sysScheduleWeek);					
					String logMsg = makeLogUpdate(oldSysScheduleWeek, sysScheduleWeek);
					if (logMsg != null) {
						baseService.LogAddOrUpdate(oldSysScheduleWeek, sysScheduleWeek, logMsg, null);
					}
				} else {
					throw new ControllerException("日期范围、时间范围与之前的数据冲突");
				}
			} else {
				throw new ControllerException("开始时间不能大于或等于结束时间");
			}
		}else {
			// Reached when the existence check fails.
			throw new ControllerException("原记录不存在!");
		}
	}
	
	/**
	 * 根据排班内码删除预约参数表
	 * @param scheduleID
	 */
	@DeleteMapping(value="/deleteWeek")
	public void deleteWeek(@RequestParam Long scheduleID){
		// The row is deleted with no existence check; the log entry is written regardless, with
		// log type 3.
		sysScheduleWeekService.deleteWeekByScheduleID(scheduleID);

		baseService.addServerLog(3, "删除预约参数设置信息排班内码为" + scheduleID + "的记录", null);
	}
	
	/**
	 * 根据scheduleID设置预约的状态
	 * @param update
	 */
	@PutMapping(value="/updateWeekState")
	public void updateWeekState(@RequestBody Map<String,Object> update){
		// A missing state defaults to 1; any value other than 1 is logged as "disabled".
		Integer state = MapUtils.getInteger(update, "state", 1);
		String scheduleID = MapUtils.getString(update, "scheduleID");
		// The whole request map goes to the service, so the state and ID it uses are the ones in
		// the body.
		sysScheduleWeekService.updateWeekStateByScheduleID(update);
		String stateMsg = "";
		if(state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		// State changes are logged with type 2 and include the ID as received.
		baseService.addServerLog(2, "设置排班内码为"+scheduleID+"的记录的启用状态为:"+stateMsg, null);
	}
	
	/**
     * 根据条件查询预约时间范围明细信息
     * @param  scheduleID 排班内码
     * @param  pageStart
     * @return Map<String, Object> 返回结果
     */
	@GetMapping(value="/findWeekDetailPage")
	public  Map<String, Object> findWeekDetailPage(@RequestParam String scheduleID, @RequestParam Integer pageStart) {
		// Unlike the master list, detail paging takes only scheduleID and is not filtered by the
		// session's hospital or department.
		Map<String, Object> map = Maps.newHashMap();
		// 获取分页行数
		int pageSize = baseService.getPageSize();
		
		map.put("scheduleID", scheduleID );
		
		/**************************分页************************************/
		map.put("pageStart", pageStart );
		map.put("pageSize", pageSize );	
		PageInfo<SysScheduleWeek> pageInfo = sysScheduleWeekService.findWeekDetailPage(map);
		
		// Converted back to the zero-based page index, as in findWeekPage.
		map.put("pageStart", pageInfo.getPageNum() - 1 );
		map.put("sysScheduleWeekList", pageInfo.getList());
		map.put("totalCount", pageInfo.getTotal());
		return map;
	}
	
	/**
	 * 根据明细内码查询预约参数明细表中的信息 用于修改操作
	 * @param detailID
	 * @return 
	 */
	@GetMapping(value="/updateWeekDetailQuery")
	public Map<String, Object>  updateWeekDetailQuery(@RequestParam Long detailID) {
		// Returns the detail wrapped under "sysScheduleWeek", or fails with a user-facing error if
		// it is not found.
		SysScheduleWeek sysScheduleWeek = sysScheduleWeekService.findWeekDetailByDetailID(detailID);
		if(sysScheduleWeek!=null) {
			Map<String, Object> map = Maps.newHashMap();
			map.put("sysScheduleWeek", sysScheduleWeek);
			return map;
		}else {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}
	
	/**
     * 更新明细的时间范围信息
     * @param  sysScheduleWeek
     */
	@PutMapping(value="/updateWeekDetail")
	public  void updateWeekDetail(@RequestBody SysScheduleWeek sysScheduleWeek){
		// Detail updates skip the name, time-order and conflict checks used for master records;
		// only existence is checked.
		boolean result = sysScheduleWeekService.findWeekDetailIsIdExisted(sysScheduleWeek);
		if(result) {
			// Loaded before the write so the log can compare old and new values.
			SysScheduleWeek oldSysScheduleWeek = sysScheduleWeekService.findWeekDetailByDetailID(sysScheduleWeek.getDetailID());
			sysScheduleWeekService.updateWeekDetail(sysScheduleWeek);
			//添加操作日志
			String logMsg = makeLogUpdate(oldSysScheduleWeek, sysScheduleWeek);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(oldSysScheduleWeek, sysScheduleWeek, logMsg, null);
			}
		}else {
			throw new ControllerException("原记录不存在!");
		}
	}
	
	/**
	 * 根据明细内码删除预约参数明细表中  
	 * @param detailID
	 */
	@DeleteMapping(value="/deleteWeekDetail")
	public void deleteWeekDetail(@RequestParam Long detailID){
		// Deletes by detail ID and logs with type 3, with no prior existence check.
		sysScheduleWeekService.deleteWeekDetailByDetailID(detailID);

		baseService.addServerLog(3, "删除预约参数设置明细信息排班明细内码为" + detailID + "的记录", null);
	}
	
	/**
	 * 根据detailID设置预约的明细状态
	 * @param update
	 */
	@PutMapping(value="/updateWeekDetailState")
	public void updateState(@RequestBody Map<String,Object> update){
		// Same handling as updateWeekState: the default state is 1, and the body goes to the
		// service as-is.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String detailID = MapUtils.getString(update, "detailID");
		sysScheduleWeekService.updateWeekDetailStateByDetailID(update);
		String stateMsg = "";
		if(state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		// Logged with type 2 using the detail ID from the body.
		baseService.addServerLog(2, "设置排班明细内码为"+detailID+"的记录的启用状态为:"+stateMsg, null);
	}
	
	/**
	 * 根据修改日志 生成想要记录的操作信息
	 * 
	 * @param before
	 * @param after
	 * @return
	 */
	private String makeLogUpdate(SysScheduleWeek before, SysScheduleWeek after) {
		// Builds title plus LogHelper diff; returns null when nothing follows the title.
		StringBuilder builder = new StringBuilder();
		String title = "";
		// The title depends on which sides are present: no "before" means insert, both present
		// means update naming the old scheduleID.
		if (before == null && after != null) {
			title = "新增预约参数设置信息:";
		} else if (before != null && after != null) {
			title = "修改预约参数设置信息排班内码为" + before.getScheduleID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		// If the diff adds nothing, the text still ends with the title, e.g. "新增…:" followed by an
		// empty diff, so null is returned. When "after" is null the title is empty, endsWith("")
		// is always true, and null is always returned.
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}
}
