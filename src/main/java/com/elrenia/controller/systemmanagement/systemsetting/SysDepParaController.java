/*
 * Serves REST endpoints for department parameters: a lookup keyed by parameter code, a hospital
 * and department tree, a paged listing, an edit lookup and an update that inserts when no record
 * exists. findSysDepPara reads through SysDepParaMapper directly, while the other endpoints go
 * through services. update chooses insert or update with findIsExisted and calls
 * beanDefineAndDataConfig.startUp() after either. It then logs a before/after diff from
 * makeLogUpdate only when that diff adds text after its title.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepParaMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysDepParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName: SysDepParaController
 * @Description: 系统管理-系统设置-科室参数
 *
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysDepPara")
@Api(tags = { "系统管理-系统设置-科室参数" })
public class SysDepParaController {
	@Autowired
	private SysDepParaService sysDepParaService;
	@Autowired
	private SysHospitalManagerService sysHospitalManagerService;
	@Autowired
	private SysDepartmentManagerService sysDepartmentManagerService;
	@Autowired
	private BeanDefineAndDataConfig beanDefineAndDataConfig;
	@Autowired
	private BaseService baseService;

	@Autowired
	private SysDepParaMapper sysDepParaMapper;

	/**
	 * 查询科室参数, 以参数编码为键
	 * 
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @return
	 */
	@GetMapping("/findSysDepPara")
	public Map<String, SysDepPara> findSysDepPara(@RequestParam Long hospitalID, @RequestParam Long departmentID) {
		Map<String, Object> parameter = Maps.newHashMap();
		Map<String, SysDepPara> map = Maps.newHashMap();
		parameter.put("hospitalID", hospitalID);
		parameter.put("departmentID", departmentID);
		// Only the hospital and department go into this map; no page number or page size is set
		// before calling the mapper.
		List<SysDepPara> page = sysDepParaMapper.findPage(parameter);
		// A null result is treated like no rows and returns an empty map.
		if (page == null) {
			return map;
		}
		page.stream().forEach(m -> {
			// When two rows share a parameter code, the one later in the list replaces the earlier
			// one in the map.
			SysDepPara para = map.put(m.getParaCode(), m);
		});
		return map;
	}

	/**
	 * 
	 * @Title findTree
	 * @Description 医院科室树
	 * @return
	 */
	@GetMapping("/findTree")
	public List<SysDepartmentManager> findTree() {
		return sysDepartmentManagerService.findTree();
	}

	/**
	 * 
	 * @Title findPage
	 * @Description 查询科室参数分页列表
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @param paraCode
	 *            参数编码
	 * @param paraName
	 *            参数名称
	 * @param pageStart
	 *            分页起始页
	 * @param paraGroup
	 *            二级菜单
	 * @return
	 */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Long hospitalID, @RequestParam Long departmentID,
			@RequestParam String paraCode, @RequestParam String paraName, @RequestParam Integer pageStart,
			@RequestParam String paraGroup) {
		// As in the dictionary listing, one map carries both the filters and the response, and
		// pageStart is replaced by the 1-based page number minus one, so page 1 is returned as 0.
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("paraCode", paraCode);
		map.put("paraName", paraName);
		map.put("paraGroup", paraGroup);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<SysDepPara> pageInfo = sysDepParaService.findPage(map);
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysDepParaList", pageInfo.getList());
		return map;
	}

	/**
	 * 
	 * @Title updateQuery
	 * @Description 修改查询
	 * @param hospitalID
	 *            医院ID
	 * @param departmentID
	 *            科室ID
	 * @param paraID
	 *            参数ID
	 */
	@GetMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long hospitalID, @RequestParam Long departmentID,
			@RequestParam Long paraID) {
		Map<String, Object> query = Maps.newHashMap();
		query.put("hospitalID", hospitalID);
		query.put("departmentID", departmentID);
		query.put("paraID", paraID);
		SysDepPara sysDepPara = sysDepParaService.findByDepParaID(query);
		Map<String, Object> map = Maps.newHashMap();
		// A missing record ends the request with an error before any map entries are filled.
		if (sysDepPara == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		} else if ("WriterTemplateSource".equals(sysDepPara.getParaCode())) {
			List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerService.findHospitalAll();
			map.put("sysHospitalManagerList", sysHospitalManagerList);
		} else {
			int paraValueType = sysDepPara.getParaValueType();
			map.put("paraValueType", paraValueType);
			// Type 0 gives an empty string for the options. Any other type splits the stored
			// options on commas with no trimming, e.g. "Yes,No" becomes ["Yes","No"] and "a, b"
			// becomes ["a"," b"].
			if (paraValueType == 0) {

				map.put("paraValueTypeArray", "");
			} else {
				map.put("paraValueTypeArray", sysDepPara.getParaOptions().split(","));
			}
		}
		// The record itself is added on every path that does not throw.
		map.put("sysDepPara", sysDepPara);

		return map;
	}

	/**
	 * 
	 * @Title update
	 * @Description 修改科室参数, 不存在时新增
	 * @param sysDepPara
	 *            科室参数
	 */
	@PutMapping(value = "/update")
	public void update(@RequestBody SysDepPara sysDepPara) {
		// The existence check decides between update and insert, so this one endpoint both creates
		// and edits a parameter.
		boolean result = sysDepParaService.findIsExisted(sysDepPara);
		if (result) {
			Map<String, Object> query = Maps.newHashMap();
			query.put("hospitalID", sysDepPara.getHospitalID());
			query.put("departmentID", sysDepPara.getDepartmentID());
			query.put("paraID", sysDepPara.getParaID());
			// The stored record is read before the update so the log diff compares it with the
			// submitted values.
			SysDepPara oldSysDepPara = sysDepParaService.findByDepParaID(query);

			// 更新
			sysDepParaService.update(sysDepPara);
			beanDefineAndDataConfig.startUp();
			// 添加日志
			String logMsg = makeLogUpdate(oldSysDepPara, sysDepPara);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(oldSysDepPara, sysDepPara, logMsg, null);
			}
		} else {
			// 新增
			sysDepParaService.insert(sysDepPara);
			// Inserts also call startUp and then log a diff against null.
			beanDefineAndDataConfig.startUp();
			// 添加日志
			String logMsg = makeLogUpdate(null, sysDepPara);
			if (logMsg != null) {
				baseService.LogAddOrUpdate(null, sysDepPara, logMsg, null);
			}
		}
	}

	/**
	 * 比较log, 获取更新前后的记录
	 * 
	 * @param before
	 * @param after
	 * @return
	 */
	private String makeLogUpdate(SysDepPara before, SysDepPara after) {
		// With both arguments null the title is "", every string ends with "", and the method
		// returns null. When LogHelper adds no text, the result also ends with the title and null
		// is returned.
		StringBuilder builder = new StringBuilder();
		String title = "";
		// 新增
		if (before == null && after != null) {
			title = "新增科室参数信息:";
		} else if (before != null && after != null) {
			// 修改
			title = "修改科室参数信息字典值内码为" + before.getParaID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));

		// 比较变更 若无变更则不记录日志
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}

}
