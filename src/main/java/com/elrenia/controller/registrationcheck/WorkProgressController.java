/*
 * Reports today's work progress in two views, by examination item and by examination room. Both
 * endpoints build the same filter map from the session user, workstation local parameters and a
 * fixed range covering the current day. Each asks WorkProgressService for a PageHelper page, then
 * appends the page number, total and rows to that map and returns it. The two methods differ only
 * in the service call and the key the rows are stored under.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.WorkProgress;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.registrationcheck.WorkProgressService;
import com.elrenia.util.DateUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作进度
 */
@RestController
@RequestMapping(value="/registrationcheck/workProgress")
@Api(tags = "工作进度")
public class WorkProgressController {

	@Autowired
	private WorkProgressService workProgressService;
	@Autowired
	private BaseService baseService;
	
	/**
	 * 查看检查项目维度
	 */
	@GetMapping(value = "/findExamineItemPage")
	public Map<String, Object> findExamineItemPage(@RequestParam final Integer pageStart) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		// Page size comes from BaseService, not the request; the caller only chooses pageStart,
		// which is required here.
		int pageSize = baseService.getPageSize();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		// The caller cannot choose a range; it is always the current day from 00:00:00 to
		// 23:59:59.
		String date = DateUtil.getDate();
		map.put("startTime", date + " 00:00:00");
		map.put("endTime", date + " 23:59:59");
		if(registerSourceXML != null){
			// A comma-separated source list such as "1, 2" loses its spaces and becomes ["1",
			// "2"]. With no parameter, the key is still present with a null value.
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		}else{
			map.put("registerSource", null);
		}
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		PageInfo<WorkProgress> pageInfo = workProgressService.findExamineItemPage(map);
		// The reported page index is zero-based: PageHelper's first page, number 1, is returned as
		// 0.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("examineItemList", pageInfo.getList());
		return map;
	}

	/**
	 * 检查诊室维度
	 */
	@GetMapping(value = "/findExamineRoomPage")
	public Map<String, Object> findExamineRoomPage(@RequestParam final Integer pageStart) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		String date = DateUtil.getDate();
		map.put("startTime", date + " 00:00:00");
		map.put("endTime", date + " 23:59:59");
		if(registerSourceXML != null){
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		}else{
			map.put("registerSource", null);
		}
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		// Same filter map as findExamineItemPage, but the rows come from the room query and are
		// returned under examineRoomList instead of examineItemList.
		PageInfo<WorkProgress> pageInfo = workProgressService.findExamineRoomPage(map);
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("examineRoomList", pageInfo.getList());
		return map;
	}
	
}
