/*
 * Serves the REST endpoints that build the examine-type tree, list examination body parts and
 * create, edit, delete and enable or disable them. The tree and the paged list are scoped to the
 * session user's hospital and department. The edit forms take their room, item and
 * part-classification choices from BaseService dictionary lookups. Inserts and updates run in a
 * fixed order: blank fee and ratio fields become "0", part code and name uniqueness is checked,
 * the record is saved, and only then does makeLogUpdate build a field diff to log. Delete and
 * state changes write a fixed server log message instead of a diff.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.SysExamineBodyPartService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.HanyuPinyinHelper;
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
@RequestMapping(value = "/systemmanagement/othersetting/sysExamineBodyPart")
@Api(tags = "系统设置-其他设置-检查部位")
public class SysExamineBodyPartController {

	@Autowired
	private SysExamineBodyPartService sysExamineBodyPartService;
	@Autowired
	private BaseService baseService;
	
	/**
	 * 构建左侧树
	 * @return
	 */
	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		// Hospital and department come from the session rather than the request, so the tree
		// always reflects the logged-in user's department.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		return sysExamineBodyPartService.findTree(hospitalID, departmentID, "ExamineType");
	}

	/**
	 * 分页查询检查部位信息
	 * @param parentPartID
	 * @param examineType
	 * @param pageStart
	 * @return
	 */
	@GetMapping(value = "/findPage")
	public Map<String, Object> findPage(@RequestParam Long parentPartID, @RequestParam String examineType,
			@RequestParam Integer pageStart) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// The same map is both the query parameters handed to the service and the response body,
		// so hospitalID, departmentID, examineType, parentPartID and pageSize are echoed back to
		// the client alongside the results.
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		map.put("hospitalID", sessionUser.getHospitalID());
		map.put("departmentID", sessionUser.getDepartmentID());
		map.put("examineType", examineType);
		map.put("parentPartID", parentPartID);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<SysExamineBodyPart> pageInfo = sysExamineBodyPartService.findPage(map);
		// pageStart is overwritten with PageHelper's 1-based page number minus one; for example,
		// pageNum 3 is returned as 2.
		map.put("pageStart", (pageInfo.getPageNum() - 1));
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysExamineBodyPartList", pageInfo.getList());
		return map;
	}

	/**
	 * 增加记录前加载数据
	 * @param hospitalID
	 * @param departmentID 
	 * @param examineType
	 * @return
	 */
	@GetMapping(value = "/insertReady")
	public Map<String, Object> insertReady(@RequestParam Long hospitalID, @RequestParam Long departmentID, 
			@RequestParam String examineType) {
		// Unlike findTree, hospital and department here come from the request parameters, and all
		// three dictionary lists are filtered by the given examineType.
		Map<String, Object> map = Maps.newHashMap();
		List<SysDepDataDic> bandExamRoomList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineRoom", examineType);
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineItem", examineType);
		List<SysDepDataDic> classifyPartNameList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"PartsClassification", examineType);
		map.put("bandExamRoomList", bandExamRoomList);
		map.put("examineItemList", examineItemList);
		map.put("classifyPartNameList", classifyPartNameList);
		return map;
	}
	
	/**
	 * 根据部位名称转换为拼音数组
	 * @param partName
	 * @return
	 */
	@GetMapping(value = "/loadPingYin")
	public Map<String, Object> loadPingYin(@RequestParam String partName) {
		Map<String, Object> map = Maps.newHashMap();
		// The helper's output is split on commas, so the client receives an array of strings;
		// output without a comma yields a one-element array.
		String spellArray = HanyuPinyinHelper.converterToSpell(partName);
		map.put("spellArray", spellArray.split(","));
		return map;
	}

	/**
	 * 增加记录
	 * @param sysExamineBodyPart
	 */
	@PostMapping(value = "/insert")
	public void insert(@RequestBody SysExamineBodyPart sysExamineBodyPart) {
		// Blank fee and ratio fields are defaulted before the duplicate checks and the insert, so
		// the stored record and the later log diff both see "0" rather than null or empty.
		this.ObjectToUTF8(sysExamineBodyPart);
		// Both lookups run before either is tested, so when code and name both clash, the code
		// message is the one reported.
		boolean resultCode = sysExamineBodyPartService.findPartCodeIsExisted(sysExamineBodyPart);
		boolean resultName = sysExamineBodyPartService.findPartNameIsExisted(sysExamineBodyPart);
		if (resultCode) {
			throw new ControllerException("部位代码已存在!");
		} else if (resultName) {
			throw new ControllerException("部位名称已存在!");
		} else {
			sysExamineBodyPartService.insert(sysExamineBodyPart);
			// A null before object makes makeLogUpdate use the add title; a null result means
			// LogHelper produced no diff text, and then nothing is logged.
			String logMsg = this.makeLogUpdate(null, sysExamineBodyPart);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(null, sysExamineBodyPart, logMsg, null);
			}
		}	
	}

	/**
	 * 更新前数据查询
	 * @param partID
	 * @return
	 */
	@GetMapping(value = "/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long partID) {
		SysExamineBodyPart sysExamineBodyPart = sysExamineBodyPartService.findByPartID(partID);
		if (sysExamineBodyPart != null) {
			Map<String, Object> map = Maps.newHashMap();
			// The dictionary lists are scoped by the stored record's hospital, department and
			// examine type rather than the session, so the form options match the record being
			// edited.
			List<SysDepDataDic> bandExamRoomList = baseService.findSessionSysDepDataDicList(
					sysExamineBodyPart.getHospitalID(), 
					sysExamineBodyPart.getDepartmentID(), 
					"ExamineRoom",
					sysExamineBodyPart.getExamineType());
			List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(
					sysExamineBodyPart.getHospitalID(),
					sysExamineBodyPart.getDepartmentID(),
					"ExamineItem", 
					sysExamineBodyPart.getExamineType());
			List<SysDepDataDic> classifyPartNameList = baseService.findSessionSysDepDataDicList(
					sysExamineBodyPart.getHospitalID(),
					sysExamineBodyPart.getDepartmentID(), 
					"PartsClassification",
					sysExamineBodyPart.getExamineType());
			// spellArray is sent split on commas, the same shape loadPingYin returns.
			String spellArray = HanyuPinyinHelper.converterToSpell(sysExamineBodyPart.getPartName());
			map.put("sysExamineBodyPart", sysExamineBodyPart);
			map.put("bandExamRoomList", bandExamRoomList);
			map.put("examineItemList", examineItemList);
			map.put("classifyPartNameList", classifyPartNameList);
			map.put("spellArray", spellArray.split(","));
			return map;
		} else {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
	}

	/**
	 * 更新记录
	 * @param sysExamineBodyPart
	 */
	@PutMapping(value = "/update")
	public void update(@RequestBody SysExamineBodyPart sysExamineBodyPart) {
		this.ObjectToUTF8(sysExamineBodyPart);
		// findIsIdExisted gates the whole update; the stored record is then read by part ID so it
		// can be compared with the incoming one and serve as the before side of the log.
		boolean result = sysExamineBodyPartService.findIsIdExisted(sysExamineBodyPart);
		if (result) {
			SysExamineBodyPart oldSysExamineBodyPart = sysExamineBodyPartService.findByPartID(sysExamineBodyPart.getPartID());				
			// Four branches keyed on which of part code and part name changed: with neither
			// changed there is no uniqueness check, a changed code alone is checked with
			// findPartCodeIsExisted, a changed name alone with findPartNameIsExisted, and when
			// both change findIsExisted is used instead. Every branch that does not throw ends in
			// exactly one update call.
			if (oldSysExamineBodyPart.getPartCode().equals(sysExamineBodyPart.getPartCode())
					&& oldSysExamineBodyPart.getPartName().equals(sysExamineBodyPart.getPartName())) {
				sysExamineBodyPartService.update(sysExamineBodyPart);
			} else if (!oldSysExamineBodyPart.getPartCode().equals(sysExamineBodyPart.getPartCode())
					&& oldSysExamineBodyPart.getPartName().equals(sysExamineBodyPart.getPartName())) {
				boolean resultCode = sysExamineBodyPartService.findPartCodeIsExisted(sysExamineBodyPart);
				if (resultCode) {
					throw new ControllerException("部位代码已存在!");
				} else {
					sysExamineBodyPartService.update(sysExamineBodyPart);
				}
			} else if (oldSysExamineBodyPart.getPartCode().equals(sysExamineBodyPart.getPartCode())
					&& !oldSysExamineBodyPart.getPartName().equals(sysExamineBodyPart.getPartName())) {
				boolean resultName = sysExamineBodyPartService.findPartNameIsExisted(sysExamineBodyPart);
				if (resultName) {
					throw new ControllerException("部位名称已存在!");
				} else {
					sysExamineBodyPartService.update(sysExamineBodyPart);
				}
			} else {
				boolean result2 = sysExamineBodyPartService.findIsExisted(sysExamineBodyPart);
				if (result2) {
					throw new ControllerException("已存在一条相应记录!");
				}
				sysExamineBodyPartService.update(sysExamineBodyPart);
			}
			// The log is built only after the update has run; any ControllerException thrown above
			// skips both the update and the log.
			String logMsg = this.makeLogUpdate(oldSysExamineBodyPart, sysExamineBodyPart);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(oldSysExamineBodyPart, sysExamineBodyPart, logMsg, null);
			}
		} else {
			throw new ControllerException("原记录不存在!");
		}	
	}

	/**
	 * 删除记录，存在子部位时不允许删除
	 * @param partID
	 */
	@DeleteMapping(value = "/delete")
	public void delete(@RequestParam Long partID) {
		// The child check must come before delete, so only parts without children are removed and
		// logged.
		boolean result = sysExamineBodyPartService.findIsChild(partID);
		if (!result) {
			sysExamineBodyPartService.delete(partID);
			// Deletion logs only the part ID; no field diff is built.
			baseService.addServerLog(3,"删除检查部位信息部位内码为"+partID+"的记录",null);
		} else {
			throw new ControllerException("此部位下存在其他子部位，不能进行操作!");
		}
	}

	/**
	 * 更改状态
	 * @param update
	 */
	@PutMapping(value = "/updateState")
	public void updateState(@RequestBody Map<String, Object> update) {
		// state defaults to 1 when the key is missing, so a body without state is logged as
		// enabled, and any value other than 1 is logged as disabled. The whole map, not these
		// parsed values, goes to the service.
		Integer state = MapUtils.getInteger(update, "state", 1);
		String partID = MapUtils.getString(update, "partID");
		sysExamineBodyPartService.updateState(update);
		String stateMsg;
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		baseService.addServerLog(2,"设置检查部位内码为" + partID + "的记录的启用状态为:" + stateMsg,null);
	}

	/**
	 * 编织日志文本内容
	 * @param before
	 * @param after
	 * @return
	 */
	private String makeLogUpdate(SysExamineBodyPart before, SysExamineBodyPart after) {
		// The title is written first and the LogHelper diff appended after it. If the result still
		// ends with the title, nothing was added and null is returned, so callers skip logging;
		// for example, an update with an empty diff yields just "修改检查部位信息部位内码为5的:", which ends
		// with its own title. When both arguments are null the title is empty, and since every
		// string ends with "", null is returned then too.
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {
			title = "新增检查部位信息:";
		} else if (before != null && after != null) {
			title = "修改检查部位信息部位内码为" + before.getPartID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}

	/**
	 * 设置默认值
	 * @param sysExamineBodyPart
	 */
	private void ObjectToUTF8(SysExamineBodyPart sysExamineBodyPart) {
		// Seven fee and ratio fields are handled the same way: each null or empty value becomes
		// "0", while any other string, including whitespace, is kept as sent.
		if (sysExamineBodyPart.getCheckFee() == null || "".equals(sysExamineBodyPart.getCheckFee())) {
			sysExamineBodyPart.setCheckFee("0");
		}
		if (sysExamineBodyPart.getExamineRatio() == null || "".equals(sysExamineBodyPart.getExamineRatio())) {
			sysExamineBodyPart.setExamineRatio("0");
		}
		if (sysExamineBodyPart.getWriteRatio() == null || "".equals(sysExamineBodyPart.getWriteRatio())) {
			sysExamineBodyPart.setWriteRatio("0");
		}
		if (sysExamineBodyPart.getAuditRatio() == null || "".equals(sysExamineBodyPart.getAuditRatio())) {
			sysExamineBodyPart.setAuditRatio("0");
		}
		if (sysExamineBodyPart.getClassifyExamineRatio() == null
				|| "".equals(sysExamineBodyPart.getClassifyExamineRatio())) {
			sysExamineBodyPart.setClassifyExamineRatio("0");
		}
		if (sysExamineBodyPart.getClassifyWriteRatio() == null || "".equals(sysExamineBodyPart.getClassifyWriteRatio())) {
			sysExamineBodyPart.setClassifyWriteRatio("0");
		}
		if (sysExamineBodyPart.getClassifyAuditRatio() == null || "".equals(sysExamineBodyPart.getClassifyAuditRatio())) {
			sysExamineBodyPart.setClassifyAuditRatio("0");
		}
	}
}
