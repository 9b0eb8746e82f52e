/*
 * Serves REST endpoints for reading and maintaining department dictionary entries: type trees,
 * lists grouped by type code, paged category and detail listings, and insert, update, state change
 * and delete. Reads take the hospital and department from request parameters, except
 * findTreeByCode, which takes them from the session user. Each write goes through
 * SysDepDataDicService and is followed by beanDefineAndDataConfig.startUp(), which is skipped when
 * the write or an earlier check throws. Inserts and updates then build a before/after diff with
 * makeLogUpdate and log it only when the diff adds text, while state changes and deletes log a
 * fixed message through addServerLog. Rejected input is reported by throwing ControllerException
 * with a message meant for the user.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
 * @ClassName: SysDepDataDicController
 * @Description: 系统管理-系统设置-科室字典Controller
 *
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysDepDataDic")
@Api(tags = { "系统管理-系统设置-科室字典" })
public class SysDepDataDicController {
	@Autowired
	private SysDepDataDicService sysDepDataDicService;
	@Autowired
	private SysDepartmentManagerService sysDepartmentManagerService;
	@Autowired
	private BeanDefineAndDataConfig beanDefineAndDataConfig;

	@Autowired
	private BaseService baseService;

	/**
	 * 
	 * @Title findTreeByCode
	 * @Description 查询字典表树
	 * @param depTypeCode
	 *            类型编码
	 * @return
	 */
	@GetMapping("/findTreeByCode")
	public List<DJTree> findTreeByCode(@RequestParam String depTypeCode) {
		// The hospital and department come from the logged-in user and not from the request, so
		// the caller can only choose the type code.
		SysUserInfo user = baseService.getSessionUser();
		Long hospitalID = user.getHospitalID();
		Long departmentID = user.getDepartmentID();
		List<DJTree> djTree = sysDepDataDicService.findTree(hospitalID, departmentID, depTypeCode);
		return djTree;
	}

	/**
	 * 
	 * @Title findTree
	 * @Description 查询科室树
	 * @return
	 */
	@GetMapping("/findTree")
	public List<SysDepartmentManager> findTree() {
		return sysDepartmentManagerService.findPacsTree();
	}

	/**
	 * 
	 * @Title findSysDepDataDicList
	 * @Description 从Redis或Session中取出科室字典表集合, 按类型编码分组
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @return 返回科室字典表集合
	 */
	@GetMapping("/findSysDepDataDicList")
	public Map<String, List<SysDepDataDic>> findSysDepDataDicList(@RequestParam("hospitalID") Long hospitalID,
			@RequestParam("departmentID") Long departmentID) {
		// The Redis key is the prefix plus hospital and department joined by a colon, e.g.
		// hospital 3 and department 12 give "spring:session:depDataDic:3:12".
		List<SysDepDataDic> sysDepDataDicList = (List<SysDepDataDic>) ObjectUtil
				.cast(RedisUtil.getNoExpiry("spring:session:depDataDic:" + hospitalID + ":" + departmentID));
		// Both a missing list and an empty Redis list fall through to the session copy, so an
		// empty Redis result is replaced by whatever the session holds, which may be null.
		if (sysDepDataDicList == null || sysDepDataDicList.size() <= 0) {
			// The session attribute name ends with the current user's login name, so this fallback
			// holds only that user's copy.
			sysDepDataDicList = (List<SysDepDataDic>) ObjectUtil.cast(baseService.getSession()
					.getAttribute("sessionDepDataDic_WebUIS_" + baseService.getSessionUser().getLoginName()));
		}
		// When neither Redis nor the session has the list, an empty map is returned instead of an
		// error.
		if (sysDepDataDicList == null) {
			return Maps.newHashMap();
		}
		// groupingBy needs a non-null type code on every entry, and each key lists the entries
		// that share that code in their original order.
		Map<String, List<SysDepDataDic>> map = sysDepDataDicList.stream()
				.collect(Collectors.groupingBy(SysDepDataDic::getDepTypeCode));
		return map;
	}

	/**
	 * 科室字典大类查询
	 * 
	 * @Title: findPage
	 * @Description: 查询科室字典分页列表
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @param depTypeName
	 *            类型名称
	 * @param pageStart
	 *            起始页
	 * @return
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Long hospitalID, @RequestParam Long departmentID,
			@RequestParam String depTypeName, @RequestParam Integer pageStart) {

		// One map serves as both the query parameters and the response, so the response echoes the
		// filters and the page size.
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();

		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("depTypeName", depTypeName);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);

		PageInfo<SysDepDataDic> pageInfo = sysDepDataDicService.findPage(map);

		// PageInfo numbers pages from 1, so the reported pageStart is that number minus one; page
		// 3 is returned as 2.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysDepDataDicList", pageInfo.getList());
		return map;
	}

	/**
	 * 科室字典细目查询
	 * 
	 * @Title: findMxPage
	 * @Description: 查询科室字典分页列表
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @param depTypeID
	 *            类型ID
	 * @param depTypeParent
	 *            父类型编码
	 * @param pageStart
	 *            起始页
	 * @return
	 */
	@GetMapping("/findMxPage")
	public Map<String, Object> findMxPage(Long hospitalID, Long departmentID, Long depTypeID, String depTypeParent,
			Integer pageStart) {
		// These parameters have no @RequestParam, so Spring binds them by name as optional values,
		// and any of them may be null.
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();

		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("depTypeID", depTypeID);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);

		// This probe with hospital, department and type ID looks up the type record through
		// findContent. The result is passed to findMxPage inside the map and is also returned to
		// the caller.
		SysDepDataDic sysDepDataDic = new SysDepDataDic();
		sysDepDataDic.setHospitalID(hospitalID);
		sysDepDataDic.setDepartmentID(departmentID);
		sysDepDataDic.setDepTypeID(depTypeID);
		SysDepDataDic depDataDic = sysDepDataDicService.findContent(sysDepDataDic);
		// The parent type code is stored under the key "depTypeCode", not under its own parameter
		// name.
		map.put("depTypeCode", depTypeParent);
		map.put("sysDepDataDic", depDataDic);
		PageInfo<SysDepDataDic> pageInfo = sysDepDataDicService.findMxPage(map);

		// The page number is rebased exactly as in findPage.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysDepDataDicList", pageInfo.getList());
		return map;
	}

	/**
	 * 
	 * @Title insertReady
	 * @Description 插入准备
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @param depTypeParent
	 *            父类型编码
	 * @return 科室字典表集合
	 */
	@GetMapping("/insertReady")
	public List<SysDepDataDic> insertReady(@RequestParam Long hospitalID, @RequestParam Long departmentID,
			@RequestParam String depTypeParent) {
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID,
				depTypeParent);
		// Only a null list is treated as an error; an empty list is returned as it is.
		if (sysDepDataDicList == null) {
			throw new ControllerException("数据异常，请联系管理员!");
		}
		return sysDepDataDicList;
	}

	/**
	 * 
	 * @Title insert
	 * @Description 新增操作
	 * @param sysDepDataDic
	 *            科室字典表
	 */
	@PostMapping("/insert")
	public void insert(@RequestBody SysDepDataDic sysDepDataDic) {
		// The parent type found for the submitted entry decides the path: code "Priority" inserts
		// with no uniqueness checks, and any other code requires a unique option code and name.
		SysDepDataDic sysDepDataDicParent = sysDepDataDicService.findContent(sysDepDataDic);
		if (sysDepDataDicParent.getDepTypeCode().equals("Priority")) {
			// 插入
			sysDepDataDicService.insert(sysDepDataDic);
			beanDefineAndDataConfig.startUp();
			// 添加日志
			String logMsg = makeLogUpdate(null, sysDepDataDic);
			// A null message means the diff added nothing after the title, so no log is written.
			if (logMsg != null) {
				baseService.LogAddOrUpdate(null, sysDepDataDic, logMsg, null);
			}
		} else {
			// 判断科室字典表数据代码是否已存在
			boolean resultCode = sysDepDataDicService.findDepDataDicValueCodeIsExisted(sysDepDataDic);
			// 判断科室字典表数据名称是否已存在
			boolean resultName = sysDepDataDicService.findDepDataDicValueNameIsExisted(sysDepDataDic);
			// Both lookups run before either is tested, and a duplicate code is reported ahead of
			// a duplicate name.
			if (resultCode) {
				throw new ControllerException("选项代码已存在!");
			} else if (resultName) {
				throw new ControllerException("选项名称已存在!");
			} else {
				// 插入
				sysDepDataDicService.insert(sysDepDataDic);
				beanDefineAndDataConfig.startUp();
			}
			// 添加日志
			String logMsg = makeLogUpdate(null, sysDepDataDic);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(null, sysDepDataDic, logMsg, null);
			}
		}
	}

	/**
	 * 
	 * @Title updateQuery
	 * @Description 修改查询
	 * @param depDataDicValueID
	 *            科室字典表值内码
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @param depTypeParent
	 *            父类型编码
	 * @return
	 */
	@GetMapping(value = "/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long depDataDicValueID, @RequestParam Long hospitalID,
			@RequestParam Long departmentID, @RequestParam String depTypeParent) {
		// 获取当前点击对象
		SysDepDataDic sysDepDataDic = sysDepDataDicService.findByDepDataDicValueID(depDataDicValueID);
		if (sysDepDataDic == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID,
				depTypeParent);
		Map<String, Object> map = Maps.newHashMap();
		map.put("sysDepDataDic", sysDepDataDic);
		map.put("sysDepDataDicList", sysDepDataDicList);
		return map;
	}

	/**
	 * 
	 * @Title update
	 * @Description 修改操作
	 * @param sysDepDataDic
	 *            科室字典表
	 */
	@PutMapping(value = "/update")
	public void update(@RequestBody SysDepDataDic sysDepDataDic) {
		// 1.判断医院ID+科室ID+科室字典表值内码是否存在
		boolean result = sysDepDataDicService.findIsIdExisted(sysDepDataDic);
		// An unknown record ends with "原记录不存在!" before anything is written or logged.
		if (result) {
			// 获取点击父对象
			SysDepDataDic sysDepDataDicParent = sysDepDataDicService.findContent(sysDepDataDic);
			// 获取原修改对象
			SysDepDataDic oldDicValue = sysDepDataDicService.findByDepDataDicValueID(sysDepDataDic.getDepDataDicValueID());
			// Under a "Priority" parent the update skips every duplicate check, as insert does.
			// The stored value was read just above, before the update, so the diff compares stored
			// values against submitted ones.
			if (sysDepDataDicParent.getDepTypeCode().equals("Priority")) {
				sysDepDataDicService.update(sysDepDataDic);
				beanDefineAndDataConfig.startUp();
			} else {
				// The branches cover each combination of a changed code and a changed name.
				// Neither changed means a plain update, only the code means a code check, and only
				// the name means a name check. Both changed means the combined findIsExisted
				// check, e.g. old "A"/"X" and new "B"/"X" runs only the code check.
				if (oldDicValue.getDepDataDicValueCode().equals(sysDepDataDic.getDepDataDicValueCode())
						&& oldDicValue.getDepDataDicValueName().equals(sysDepDataDic.getDepDataDicValueName())) {
					sysDepDataDicService.update(sysDepDataDic);
					beanDefineAndDataConfig.startUp();
				} else if (!oldDicValue.getDepDataDicValueCode().equals(sysDepDataDic.getDepDataDicValueCode())
						&& oldDicValue.getDepDataDicValueName().equals(sysDepDataDic.getDepDataDicValueName())) {
					// 判断科室字典表数据代码是否已存在
					boolean resultCode = sysDepDataDicService.findDepDataDicValueCodeIsExisted(sysDepDataDic);
					if (resultCode) {
						throw new ControllerException("选项代码已存在!");
					}
					sysDepDataDicService.update(sysDepDataDic);
					beanDefineAndDataConfig.startUp();
				} else if (oldDicValue.getDepDataDicValueCode().equals(sysDepDataDic.getDepDataDicValueCode())
						&& !oldDicValue.getDepDataDicValueName().equals(sysDepDataDic.getDepDataDicValueName())) {
					// 判断科室字典表数据名称是否已存在
					boolean resultName = sysDepDataDicService.findDepDataDicValueNameIsExisted(sysDepDataDic);
					if (resultName) {
						throw new ControllerException("选项名称已存在!");
					}
					sysDepDataDicService.update(sysDepDataDic);
					beanDefineAndDataConfig.startUp();
				} else {
					// Both code and name differ here, so one combined existence check replaces the
					// two separate ones.
					boolean result2 = sysDepDataDicService
							.findIsExisted(sysDepDataDic);
					if (result2) {
						throw new ControllerException("已存在一条相应记录!");
					}
					// 更新
					sysDepDataDicService.update(sysDepDataDic);
					beanDefineAndDataConfig.startUp();
				}
			}
			// 添加日志
			String logMsg = makeLogUpdate(oldDicValue, sysDepDataDic);
			// The log is written after whichever branch updated, and oldDicValue supplies the
			// before side of the diff.
			if (logMsg != null) {
				baseService.LogAddOrUpdate(oldDicValue, sysDepDataDic, logMsg, null);
			}
		} else {
			throw new ControllerException("原记录不存在!");
		}
	}

	/**
	 * 
	 * @Title updateState
	 * @Description 修改状态
	 * @param update
	 *            包含启用状态(state)和科室字典表值内码(depDataDicValueID)
	 */
	@PutMapping("/updateState")
	public void updateState(@RequestBody Map<String, Object> update) {
		// A missing state defaults to 1. The whole map is passed to the service unchanged, so this
		// default only affects the log text.
		Integer state = MapUtils.getInteger(update, "state", 1);
		// The value ID is read as a string only to put it in the log message.
		String depDataDicValueID = MapUtils.getString(update, "depDataDicValueID");
		// 更新
		sysDepDataDicService.updateState(update);
		beanDefineAndDataConfig.startUp();
		String stateMsg = "";
		// Any state other than 1 is logged as disabled, e.g. 0 or 2 gives "停用".
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		// 添加日志
		baseService.addServerLog(2, "设置科室字典值内码为" + depDataDicValueID + "的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * 
	 * @Title delete
	 * @Description 删除
	 * @param depDataDicValueID
	 *            科室字典表值内码
	 */
	@DeleteMapping(value = "/delete")
	public void delete(@RequestParam Long depDataDicValueID) {
		// The order is delete, then startUp, then the log entry. The log uses type 3 here, while
		// updateState uses 2.
		sysDepDataDicService.delete(depDataDicValueID);
		beanDefineAndDataConfig.startUp();
		// 添加日志
		baseService.addServerLog(3, "删除科室字典信息字典值内码为" + depDataDicValueID + "的记录", null);
	}


	/**
	 * 比较log, 获取更新前后的记录
	 * 
	 * @param before
	 * @param after
	 * @return
	 */
	private String makeLogUpdate(SysDepDataDic before, SysDepDataDic after) {
		// The title depends on which arguments are non-null: (null, value) gives the insert title,
		// and two values give the update title naming the old ID.
		StringBuilder builder = new StringBuilder();
		String title = "";
		// 新增
		if (before == null && after != null) {
			title = "新增科室字典信息:";
		} else if (before != null && after != null) {
			// 修改
			title = "修改科室字典信息字典值内码为" + before.getDepDataDicValueID() + "的:";
		}
		// If both arguments are null the title stays "", and since every string ends with "", null
		// is returned.
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));

		// 比较变更 若无变更则不记录日志
		if (builder.toString().endsWith(title)) {
			// When LogHelper adds nothing, e.g. it returns "", the text still ends with the title,
			// so no log line is produced.
			return null;
		}
		return builder.toString();
	}

}
