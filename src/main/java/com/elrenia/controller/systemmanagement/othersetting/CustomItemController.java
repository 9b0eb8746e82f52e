/*
 * Serves REST endpoints for custom items and their values, scoped to the session user's hospital
 * and department. Read endpoints take the hospital and department IDs from
 * BaseService.getSessionUser() and pass them, with the request parameters, to CustomItemService.
 * Update endpoints first confirm the record exists and load the stored copy. They run a duplicate
 * check only when identifying fields change, then log a LogHelper diff of old against new through
 * BaseService, but only if the diff has any detail. Deletes and occupy-state changes write a
 * server log with a numeric type code: 3 for deletes, 2 for state changes.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.bean.systemmanagement.othersetting.CustomItemValue;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.CustomItemService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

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
@RequestMapping("/systemmanagement/othersetting/customItem")
@Api(tags = "系统设置-其他设置-自定义项")
public class CustomItemController {

	@Autowired
	private CustomItemService customItemService;
	@Autowired
	private BaseService baseService;


	/**
	 * Builds the tree for the session user's hospital and department from the ExamineType
	 * dictionary code. The tree's shape is decided entirely by the service.
	 */
	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID
		List<DJTree> djTree = customItemService.findTree(hospitalID, departmentID, "ExamineType");
		return djTree;
	}

	/**
	 * One map serves as both the query parameters and the response. The filters go in first, so
	 * the caller gets them back. After the query, pageStart is replaced and totalCount and
	 * customItemList are added.
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Integer pageStart, @RequestParam String examineType) {
		Map<String, Object> map = Maps.newHashMap();

		SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID
		int pageSize = this.baseService.getPageSize();

		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("examineType", examineType);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);

		PageInfo<CustomItem> pageInfo = this.customItemService.findPage(map);
		// PageInfo page numbers start at 1, so page 3 is returned as pageStart 2.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("customItemList", pageInfo.getList());

		return map;
	}

	/**
	 * Gathers the add form's dropdown data. When examineType is present it fetches the session
	 * department's examine items for that type; otherwise the list stays empty. The DataType and
	 * TimeFormat dictionary lists are fetched in every case.
	 */
	@GetMapping("/insertReady")
	public Map<String, Object> insertReady(@RequestParam String examineType) {
		Map<String, Object> map = Maps.newHashMap();

		SysUserInfo sessionUser = this.baseService.getSessionUser(); // 获取当前用户信息

		List<SysDepDataDic> examineItemList = Lists.newArrayList();

		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID
		if (examineType != null) { // 如果检查类型不为空
			examineItemList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType); // 该科室下检查项目数据
		}

		List<SysDataDic> dataTypeList = baseService.findByDataDicCode("DataType"); // 数据类型列表
		List<SysDataDic> timeFormatList = baseService.findByDataDicCode("TimeFormat"); // 时间格式列表

		map.put("examineItemList", examineItemList);
		map.put("dataTypeList", dataTypeList);
		map.put("timeFormatList", timeFormatList);

		return map;
	}


	@PostMapping("/insert")
	public void insert(@RequestBody CustomItem customItem) {
		customItemService.insert(customItem);
	}

	/**
	 * The item and its values are both fetched before the null check. A missing item raises
	 * ControllerException. Otherwise the response adds the department's examine types and the
	 * examine items of the item's stored type, so the edit form can preselect them.
	 */
	@GetMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long customItemID) {
		Map<String, Object> map = Maps.newHashMap();
		CustomItem customItem = customItemService.findByCustomItemID(customItemID);
		List<CustomItemValue> customItemValueList = customItemService.findValueByCustomItemID(customItemID);
		if (customItem != null) {
			SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息

			List<SysDepDataDic> examineTypeList = Lists.newArrayList();
			List<SysDepDataDic> examineItemList = Lists.newArrayList();

			Long hospitalID = sessionUser.getHospitalID(); // 医院ID
			Long departmentID = sessionUser.getDepartmentID(); // 科室ID

			String examineType = customItem.getExamineType(); // 检查类型
			examineItemList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType); // 该科室下检查项目数据
			examineTypeList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID, "ExamineType"); // 该科室下检查类型数据

			map.put("examineTypeList", examineTypeList);
			map.put("examineItemList", examineItemList);
			map.put("customItemValueList", customItemValueList);
			map.put("customItem", customItem);
			return map;
		} else {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}


	/**
	 * Rejects an unknown value id, then loads the stored value. If the value keeps the same
	 * customItemID it is updated directly. If it moves to another item, findIsValueExisted must
	 * report no clash first, or ControllerException is thrown.
	 */
	@PostMapping("/updateValue")
	public void updateValue(@RequestBody CustomItemValue customItemValue) {

		boolean result = customItemService.findIsValueIdExisted(customItemValue);
		if (!result) {
			throw new ControllerException("原记录不存在!");
		}
		CustomItemValue oldCustomItemValue = customItemService.findByCustomItemValueID(customItemValue.getCustomItemValueID());
		// longValue() compares the numbers; == on two Long objects would compare references. Both
		// IDs must be non-null here, or unboxing throws NullPointerException.
		if (oldCustomItemValue.getCustomItemID().longValue() == customItemValue.getCustomItemID().longValue()) {
			customItemService.updateValue(customItemValue);
		} else {
			boolean result2 = customItemService.findIsValueExisted(customItemValue);
			if (result2) {
				throw new ControllerException("已存在一条相应记录!");
			}
			customItemService.updateValue(customItemValue);
		}
		// 记录日志
		String logMsg = makeLogUpdateValue(oldCustomItemValue, customItemValue);
		// A null message means the diff had no detail, so no change log is written.
		if (logMsg != null) {
			this.baseService.LogAddOrUpdate(oldCustomItemValue, customItemValue, logMsg, null);
		}

	}

	/**
	 * Follows the same flow as updateValue. Here the duplicate check is skipped only when
	 * hospital, department, examine type, examine item and field name all match the stored record.
	 * Changing any of those five fields sends the request through findIsExisted first.
	 */
	@RequestMapping("/update")
	public void update(@RequestBody CustomItem customItem) {

		boolean result = customItemService.findIsIdExisted(customItem);
		if (!result) {
			throw new ControllerException("原记录不存在!");
		}
		CustomItem oldCustomItem = customItemService.findByCustomItemID(customItem.getCustomItemID());
		// Before the equals call, any examine item that is the same object as the literal "" is
		// swapped for "kong" on both sides. The stored examine type, examine item and field name
		// are dereferenced, so they must be non-null.
		if (oldCustomItem.getDepartmentID().longValue() == customItem.getDepartmentID().longValue() && oldCustomItem.getHospitalID().longValue() == customItem.getHospitalID().longValue()
				&& oldCustomItem.getExamineType().equals(customItem.getExamineType()) && (oldCustomItem.getExamineItem() == "" ? "kong" : oldCustomItem.getExamineItem()).equals(customItem.getExamineItem() == "" ? "kong" : customItem.getExamineItem())
				&& oldCustomItem.getFieldName().equals(customItem.getFieldName())) {

			customItemService.update(customItem);
		} else {
			boolean result2 = customItemService.findIsExisted(customItem);
			if (result2) {
				throw new ControllerException("已存在一条相应记录!");
			}
			customItemService.update(customItem);
		}
		// 记录日志
		String logMsg = makeLogUpdate(oldCustomItem, customItem);
		if (logMsg != null) {
			this.baseService.LogAddOrUpdate(oldCustomItem, customItem, logMsg, null);
		}
	}

	/**
	 * The server log with type code 3 naming the id is written only after the service call returns
	 * without throwing.
	 */
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long customItemID) {
		customItemService.delete(customItemID);
		baseService.addServerLog(3, "删除自定义项内码为" + customItemID + "的记录", null);
	}

	/**
	 * Works like delete, but for a single value row and with its own log text.
	 */
	@DeleteMapping("/deleteValue")
	public void deleteValue(@RequestParam Long customItemValueID) {
		customItemService.deleteValue(customItemValueID);
		baseService.addServerLog(3, "删除自定义值项内码为" + customItemValueID + "的记录", null);
	}


	/**
	 * Saves the state first, then logs it with type code 2. An occupyState of 1 is logged as 启用,
	 * and any other value as 停用.
	 */
	@PutMapping("/updateOccupyState")
	public void updateOccupyState(@RequestBody CustomItem customItem) {
		customItemService.updateOccupyState(customItem);

		String stateMsg = "";
		if (customItem.getOccupyState() == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}

		baseService.addServerLog(2, "设置自定义项内码为" + customItem.getCustomItemID() + "的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * Picks the title by which arguments are non-null: new-item wording when only the new object
	 * exists, modify wording with the old id otherwise. It then appends LogHelper's diff. If the
	 * text still ends with the title, it returns null. For example, with both arguments null the
	 * title is "", and endsWith("") is always true, so the result is null.
	 */
	private String makeLogUpdate(CustomItem oldCustomItem, CustomItem customItem) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (oldCustomItem == null && customItem != null) {
			title = "新增自定义项:";
		} else if (oldCustomItem != null && customItem != null) {
			title = "修改自定义项内码" + oldCustomItem.getCustomItemID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldCustomItem, customItem));

		// 日志详情为空时不记录
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();

	}

	/**
	 * Follows the same scheme as makeLogUpdate, applied to values. The modify title uses the old
	 * value's customItemID.
	 */
	private String makeLogUpdateValue(CustomItemValue oldCustomItemValue, CustomItemValue customItemValue) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (oldCustomItemValue == null && customItemValue != null) {
			title = "新增自定义值项:";
		} else if (oldCustomItemValue != null && customItemValue != null) {
			title = "修改自定义值项内码" + oldCustomItemValue.getCustomItemID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldCustomItemValue, customItemValue));

		// 日志详情为空时不记录
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();

	}

}
