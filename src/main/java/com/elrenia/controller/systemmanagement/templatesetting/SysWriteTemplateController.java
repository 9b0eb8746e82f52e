/*
 * Exposes REST endpoints for write templates: a tree, a paged list, a read-only view, form data
 * for create and edit, saves with duplicate checks, delete, and enable/disable. The department
 * parameter read by getTemplateSource decides whether the tree comes from template classes or
 * examine body parts, is passed into paged queries, and is stamped on new templates. Before create
 * or update, ObjectToUTF8 turns the editor markup in findings into plain text, so duplicate
 * checks, storage and audit logs all see the converted text. Writes validate, persist, then log
 * through BaseService.
 */
package com.elrenia.controller.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.bean.systemmanagement.templatesetting.SysWriteTemplate;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.othersetting.SysExamineBodyPartService;
import com.elrenia.service.systemmanagement.templatesetting.SysKeyWordService;
import com.elrenia.service.systemmanagement.templatesetting.SysTemplateClassService;
import com.elrenia.service.systemmanagement.templatesetting.SysWriteTemplateService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.LogHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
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
@RequestMapping("/systemmanagement/templatesetting/sysWriteTemplate")
@Api(tags = "系统管理-模板设置-书写模板")
public class SysWriteTemplateController {
	@Autowired
	private SysWriteTemplateService sysWriteTemplateService;
	@Autowired
	private SysExamineBodyPartService sysExamineBodyPartService;
	@Autowired
	private SysTemplateClassService sysTemplateClassService;
	@Autowired
	private SysKeyWordService sysKeyWordService;
	@Autowired
	private BaseService baseService;

	@GetMapping("/findTree")
	public List<DJTree> findTree() {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// getTemplateSource gives 0 when the parameter is missing, so only an explicit 1 selects
		// the template-class tree.
		int templateSource = getTemplateSource(hospitalID, departmentID);
		List<DJTree> djTree = Lists.newArrayList();
		// 1: 按模板分类加载，其余按检查部位加载
		if (templateSource == 1) {
			djTree = sysTemplateClassService.findTree(hospitalID, departmentID, "ExamineType");
		} else {
			djTree = sysExamineBodyPartService.findTree(hospitalID, departmentID, "ExamineType");
		}

		return djTree;
	}
    /**
     * 书写模板模板   查询分页加载
     * @param classRealtedID
     * @param examineType
     * @param pageStart
     * @param userType
     * @return
     */
	@GetMapping("/findPage")
	public Map<String, Object> findPage(@RequestParam Long classRealtedID, 
			@RequestParam String examineType, 
			@RequestParam Integer pageStart,
			@RequestParam(required=false) Integer userType) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		int templateSource = getTemplateSource(hospitalID, departmentID);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("classRealtedID", classRealtedID);
		map.put("examineType", examineType);
		// Along with the scope, the load mode, the session user's ID and the optional userType go
		// to the service, and userType is null when the caller omits it.
		map.put("templateSource", templateSource);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("userInfoID", sessionUser.getUserInfoID());
		map.put("userType", userType);
		PageInfo<SysWriteTemplate> pageInfo = sysWriteTemplateService.findPage(map);
		// As in other paged endpoints, page 1 from PageInfo is returned as pageStart 0, and the
		// returned map still holds every query input.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("sysWriteTemplateList", pageInfo.getList());
		return map;
	}
	/**
	 * 模板查看
	 * @param writeTemplateID
	 * @return
	 */
	@GetMapping("/viewQuery")
	public SysWriteTemplate viewQuery(@RequestParam Long writeTemplateID) {
		// Viewing uses its own service lookup, separate from the findByWriteTemplateID call used
		// for editing.
		SysWriteTemplate sysWriteTemplate = sysWriteTemplateService.findViewByWriteTemplateID(writeTemplateID);
		if (sysWriteTemplate == null) {
			throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
		}
		return sysWriteTemplate;
	}
    /**新增就绪
     * 
     * @param examineType
     * @return
     */
	@GetMapping("/insertReady")
	public Map<String, Object> insertReady(@RequestParam String examineType) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		List<SysDataDic> masculineList = baseService.getSessionSysDataDicList("Masculine");
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(hospitalID, departmentID,
				"ExamineItem", examineType);
		// The keyword tree uses the same hospital, department and examine type as the item list.
		List<DJTree> sysKeyWordList = sysKeyWordService.findTreeByExamineType(hospitalID, departmentID, examineType);
		map.put("masculineList", masculineList);
		map.put("examineItemList", examineItemList);
		map.put("sysKeyWordList", sysKeyWordList);
		return map;
	}
    /**
     * 新增保存
     * @param sysWriteTemplate
     */
	@PostMapping("/insert")
	public void insert(@RequestBody SysWriteTemplate sysWriteTemplate) {
		// 获取当前登录用户
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Findings are converted before the duplicate check, so the check and the insert compare
		// and store the same text.
		ObjectToUTF8(sysWriteTemplate);
		boolean result = sysWriteTemplateService.findIsExisted(sysWriteTemplate);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		int templateSource = getTemplateSource(sessionUser.getHospitalID(), sessionUser.getDepartmentID());
		// templateSource comes from the session user's department parameter and overwrites any
		// value sent in the request body.
		sysWriteTemplate.setTemplateSource(templateSource);
		sysWriteTemplateService.insert(sysWriteTemplate);
		String logMsg = makeLogUpdate(null, sysWriteTemplate);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(null, sysWriteTemplate, logMsg, null);
		}
	}

	@GetMapping("/updateQuery")
	public Map<String, Object> updateQuery(@RequestParam Long writeTemplateID) {
		SysWriteTemplate sysWriteTemplate = sysWriteTemplateService.findByWriteTemplateID(writeTemplateID);
		if (sysWriteTemplate == null) {
			throw new ControllerException("已存在一条相应记录!");
		}
		Map<String, Object> map = Maps.newHashMap();
		List<SysDataDic> masculineList = baseService.getSessionSysDataDicList("Masculine");
		// Lists use the stored record's own hospital, department and examine type rather than the
		// session user's.
		List<SysDepDataDic> examineItemList = baseService.findSessionSysDepDataDicList(sysWriteTemplate.getHospitalID(),
				sysWriteTemplate.getDepartmentID(), "ExamineItem", sysWriteTemplate.getExamineType());
		List<DJTree> sysKeyWordList = sysKeyWordService.findTreeByExamineType(sysWriteTemplate.getHospitalID(),
				sysWriteTemplate.getDepartmentID(), sysWriteTemplate.getExamineType());
		map.put("sysWriteTemplate", sysWriteTemplate);
		map.put("masculineList", masculineList);
		map.put("examineItemList", examineItemList);
		map.put("sysKeyWordList", sysKeyWordList);
		return map;
	}
	/**
	 * 编辑保存
	 * @param sysWriteTemplate
	 */
	@PostMapping("/update")
	public void update(@RequestBody SysWriteTemplate sysWriteTemplate) {
		// The submission is converted before the old record is read, and the log diff compares
		// stored data with the converted text.
		ObjectToUTF8(sysWriteTemplate);
		SysWriteTemplate oldSysWriteTemplate = sysWriteTemplateService
				.findByWriteTemplateID(sysWriteTemplate.getWriteTemplateID());
		if (oldSysWriteTemplate == null) {
			throw new ControllerException("已存在一条相应记录!");
		}
		// Only a renamed template is checked for duplicates, and templateSource is not recomputed
		// on update.
		if (oldSysWriteTemplate.getTemplateName().equals(sysWriteTemplate.getTemplateName())) {
			sysWriteTemplateService.update(sysWriteTemplate);
		} else {
				boolean existed = sysWriteTemplateService.findIsExisted(sysWriteTemplate);
				if (existed) {
					throw new ControllerException("已存在一条相应记录!");
				}
			sysWriteTemplateService.update(sysWriteTemplate);
		}
		String logMsg = makeLogUpdate(oldSysWriteTemplate, sysWriteTemplate);
		if (logMsg != null) {
			baseService.LogAddOrUpdate(oldSysWriteTemplate, sysWriteTemplate, logMsg, null);
		}
	}
	/**
	 * 书写模板删除
	 * @param writeTemplateID
	 */
	@DeleteMapping("/delete")
	public void delete(Long writeTemplateID) {
		sysWriteTemplateService.delete(writeTemplateID);
		baseService.addServerLog(3, "删除书写模板信息模板内码为" + writeTemplateID + "的记录", null);
	}
	/**
	 * 书写模板启用停用
	 * @param map
	 */
	@PutMapping("/updateState")
	public void updateState(@RequestBody Map<String, Object> map) {
		// A missing or unconvertible state counts as 1 and is logged as enabling, and any other
		// value is logged as disabling.
		Integer state = MapUtils.getInteger(map, "state", 1);
		String writeTemplateID = MapUtils.getString(map, "writeTemplateID");
		sysWriteTemplateService.updateState(map);
		String stateMsg = "";
		if (state == 1) {
			stateMsg = "启用";
		} else {
			stateMsg = "停用";
		}
		baseService.addServerLog(2, "设置书写模板内码为"+writeTemplateID+"的记录的启用状态为:" + stateMsg, null);
	}

	/**
	 * Returns null when the diff adds nothing after the title, and always returns null when both
	 * arguments are null because the title is then empty.
	 */
	private String makeLogUpdate(SysWriteTemplate before, SysWriteTemplate after) {
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (before == null && after != null) {
			title = "新增书写模板信息:";
		} else if (before != null && after != null) {
			title = "修改书写模板信息模板内码为" + before.getWriteTemplateID() + "的:";
		}
		builder.append(title);
		builder.append(LogHelper.generateLogMsg(before, after));
		if (builder.toString().endsWith(title)) {
			return null;
		}
		return builder.toString();
	}

	/**
	 * Turns div/br markup into CRLF text. For example, "<div>abc</div><div>def<br></div>" loses
	 * its leading "<div>", then "</div>" is removed, the inner "<div>" becomes CRLF and "<br>"
	 * becomes CRLF, giving "abc", CRLF, "def", CRLF. Null or empty findings are left unchanged.
	 */
	private void ObjectToUTF8(SysWriteTemplate sysWriteTemplate) {
		if (sysWriteTemplate.getFindings() == null || "".equals(sysWriteTemplate.getFindings()))
			return;
		String findings = sysWriteTemplate.getFindings();
		// Stripping a leading "<div></div>" (11 characters) and then one leading "<div>" (5
		// characters) keeps the result from starting with a line break.
		if (findings.startsWith("<div></div>")) {
			findings = findings.substring(11, findings.length());
		}
		if (findings.startsWith("<div>")) {
			findings = findings.substring(5, findings.length());
		}
		// The test looks only at the end, but replace removes every occurrence of
		// "<div><br></div>" in the text.
		if (findings.endsWith("<div><br></div>")) {
			findings = findings.replace("<div><br></div>", "");
		}
		// Each non-breaking space entity becomes three plain spaces.
		findings = findings.replace("&nbsp;", "   ");
		findings = findings.replace("</div>", "");
		findings = findings.replace("<div>", "\r\n");
		findings = findings.replace("<br>", "\r\n");
		sysWriteTemplate.setFindings(findings);

	}
	private int getTemplateSource(Long hospitalID, Long departmentID) {
		int result = 0;
		// A missing parameter yields 0, and a non-numeric value makes Integer.parseInt throw
		// NumberFormatException, failing the request.
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "WriteTemplateLoadMode");
		if (sysDepPara != null) {
			result = Integer.parseInt(sysDepPara.getParaValue());
		}
		return result;

	}
}
