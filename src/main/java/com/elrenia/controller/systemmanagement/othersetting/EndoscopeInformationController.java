/*
 * Serves REST endpoints for endoscope records, scoped to the session user's hospital and
 * department. Query endpoints read those IDs through BaseService and pass them, with the request
 * parameters, to EndoscopeInformationService, returning maps. Insert and update call findIsExisted
 * to reject duplicates before writing. Update loads the stored record first, so the duplicate
 * check is skipped when the identifying fields are unchanged. It then logs a LogHelper diff
 * through BaseService when any field differs. State changes and deletes log server messages with
 * type codes 2 and 3.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.EndoscopeInformationService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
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
@RequestMapping("/systemmanagement/othersetting/endoscopeInformation")
@Api(tags = "系统设置-其他设置-内镜信息")
public class EndoscopeInformationController {

	@Autowired
	private EndoscopeInformationService endoscopeInformationService;
	@Autowired
	private BaseService baseService;

	/**
	 * Builds the tree from the session department's ExamineType dictionary, the same way the
	 * custom item tree is built.
	 */
	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID
		return endoscopeInformationService.findTree(hospitalID, departmentID, "ExamineType");
	}

	/**
	 * The request filters and session IDs go into the map that is returned. pageStart is then
	 * overwritten with PageInfo's 1-based page number minus one, so page 1 becomes 0. totalCount
	 * and endoscopeInformationList are added last.
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Integer pageStart, @RequestParam String examineType) {
		Map<String, Object> map = Maps.newHashMap();
		SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID
		int pageSize = this.baseService.getPageSize();


		map.put("examineType", examineType);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);

		PageInfo<EndoscopeInformation> pageInfo = this.endoscopeInformationService.findPage(map);

		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("endoscopeInformationList", pageInfo.getList());

		return map;
	}

	/**
	 * Returns the session department's examine items for the given type, plus that type's display
	 * name from the department dictionary.
	 */
	@GetMapping("/insertReady") // 内镜信息添加
	public Map<String, Object> insertReady(@RequestParam String examineType) {
		Map<String, Object> map = Maps.newHashMap();
		SysUserInfo sessionUser = this.baseService.getSessionUser(); // 获取当前用户信息

		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID

		String examineTypeName = baseService.getSysDepDataDicContent(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "ExamineType", examineType); // 检查类型名称

		List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType); // 该科室下检查项目数据

		map.put("examineItemList", examineItemList); // 该检查类型下的检查项目
		map.put("examineTypeName", examineTypeName); // 检查类型名称

		return map;
	}


	/**
	 * findIsExisted runs on the body before the session hospital and department IDs are set on it.
	 * Only the insert itself receives the session IDs.
	 */
	@PostMapping("/insert")
	public void insert(@RequestBody EndoscopeInformation endoscopeInformation) {

		boolean result = endoscopeInformationService.findIsExisted(endoscopeInformation);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
		Long hospitalID = sessionUser.getHospitalID(); // 医院ID
		Long departmentID = sessionUser.getDepartmentID(); // 科室ID
		endoscopeInformation.setDepartmentID(departmentID);
		endoscopeInformation.setHospitalID(hospitalID);
		endoscopeInformationService.insert(endoscopeInformation);
	}


	/**
	 * Returns the record together with the examine items of its stored type. A missing record
	 * raises ControllerException instead of returning an empty map.
	 */
	@GetMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long endoscapicID) {
		Map<String, Object> map = Maps.newHashMap();
		EndoscopeInformation endoscopeInformation = endoscopeInformationService.findByEndoscapicID(endoscapicID);
		if (endoscopeInformation != null) {
			SysUserInfo sessionUser = baseService.getSessionUser(); // 获取当前用户信息
			Long hospitalID = sessionUser.getHospitalID(); // 医院ID
			Long departmentID = sessionUser.getDepartmentID(); // 科室ID

			String examineType = endoscopeInformation.getExamineType(); // 检查类型
			List<SysDepDataDic> examineItemList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ExamineItem", examineType); // 该科室下检查项目数据

			map.put("endoscopeInformation", endoscopeInformation);
			map.put("examineItemList", examineItemList);
			return map;
		} else {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}


	/**
	 * The stored record is loaded only after findIsIdExisted succeeds. Unlike insert, the hospital
	 * and department compared and saved here come from the request body, not the session.
	 */
	@PutMapping("/update")
	public void update(@RequestBody EndoscopeInformation endoscopeInformation) {
		boolean result = endoscopeInformationService.findIsIdExisted(endoscopeInformation);

		if (result) {
			EndoscopeInformation oldMeasureValueManage = endoscopeInformationService.findByEndoscapicID(endoscopeInformation.getEndoscapicID());
			// The update skips findIsExisted only when examine type, department, hospital and
			// endoscope number all match the stored record. The stored examine type and number,
			// and all four ID values, must be non-null.
			if (oldMeasureValueManage.getExamineType().equals(endoscopeInformation.getExamineType()) && oldMeasureValueManage.getDepartmentID().longValue() == endoscopeInformation.getDepartmentID().longValue() &&
					oldMeasureValueManage.getHospitalID().longValue() == endoscopeInformation.getHospitalID().longValue() && oldMeasureValueManage.getEndoscapicNO().equals(endoscopeInformation.getEndoscapicNO())) {
				endoscopeInformationService.update(endoscopeInformation);
			} else {
				boolean result2 = endoscopeInformationService.findIsExisted(endoscopeInformation);
				if (result2) {
					throw new ControllerException("已存在一条相应记录!");
				}
				endoscopeInformationService.update(endoscopeInformation);
			}
			//记录日志
			String logMsg = makeLogUpdate(oldMeasureValueManage, endoscopeInformation);
			// A null message means the diff found no changed field, so no log entry is written.
			if (logMsg != null) {
				this.baseService.LogAddOrUpdate(oldMeasureValueManage, endoscopeInformation, logMsg, null);
			}
		} else {
			throw new ControllerException("原记录不存在!");
		}

	}

	/**
	 * Saves the new state, then logs it with type code 2. A state of 1 is logged as 启用, and any
	 * other value as 停用.
	 */
	@PutMapping("/updateState")
	public void updateState(@RequestBody EndoscopeInformation endoscopeInformation) {
		endoscopeInformationService.updateState(endoscopeInformation);

		String stateMsg;
		if (endoscopeInformation.getState() == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}

		baseService.addServerLog(2, "设置内镜信息内码为" + endoscopeInformation.getEndoscapicID() + "的记录的启用状态为:" + stateMsg, null);
	}


	/**
	 * Deletes the record, then writes a type-3 server log naming the id.
	 */
	@DeleteMapping("/delete")
	public void delete(@RequestParam Long endoscapicID) {
		endoscopeInformationService.delete(endoscapicID);
		baseService.addServerLog(3, "删除内镜信息内码为" + endoscapicID + "的记录", null);
	}


	/**
	 * Chooses the title by which arguments are non-null and appends LogHelper's diff. It returns
	 * null when nothing follows the title. For example, with both arguments null the title is ""
	 * and endsWith("") is true, so the result is null.
	 */
	private String makeLogUpdate(EndoscopeInformation oldMeasureValueManage, EndoscopeInformation endoscopeInformation) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (oldMeasureValueManage == null && endoscopeInformation != null) {
			title = "新增内镜信息:";
		} else if (oldMeasureValueManage != null && endoscopeInformation != null) {
			title = "修改内镜信息内码" + oldMeasureValueManage.getEndoscapicID() + "的记录";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(oldMeasureValueManage, endoscopeInformation));

		// 日志详情为空时不记录
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();

	}
}
