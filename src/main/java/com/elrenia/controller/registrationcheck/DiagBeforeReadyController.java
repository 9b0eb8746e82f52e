/*
 * Serves the pre-examination preparation screen. findPage builds one map of query filters from the
 * session user, workstation-level local parameters and request values, then passes it to
 * DiagBeforeReadyService for a PageHelper page. It adds the page results to that same map and
 * returns it, so the response echoes every filter. readyState moves one examination record to
 * state 20, reading the record first so the server log can show the old state beside the new one,
 * and also writes a text-file entry through LogUtil.
 */
package com.elrenia.controller.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.registrationcheck.DiagBeforeReadyService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 诊前准备
 */
@RestController
@RequestMapping(value="/registrationcheck/diagBeforeReady")
@Api(tags = "诊前准备")
public class DiagBeforeReadyController {

	@Autowired
	private DiagBeforeReadyService diagBeforeReadyService;
	@Autowired
	private BaseService baseService;
	
	/**
	 * Held per controller instance and shared by every request this controller handles.
	 */
	LogUtil logUtil = new LogUtil();
	
	@GetMapping(value = "/findPage")
	public Map<String, Object> findPage(
			@RequestParam(required = false) final Integer pageStart, 
			@RequestParam(required = false) final String chineseName,
			@RequestParam(required = false) final String examineID,
			@RequestParam(required = false) final String hisID,
			@RequestParam(required = false) final String startTime, 
			@RequestParam(required = false) final String endTime,
			@RequestParam(required = false) final String sortName,
			@RequestParam(required = false) final String sortType) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Map<String, Object> map = Maps.newHashMap();
		int pageSize = baseService.getPageSize();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String mac = sessionUser.getMacAddress();
		// Local parameters are looked up by hospital, department and the session's MAC address, so
		// two workstations in one department can see different examine types and patient sources.
		String examineTypeXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "ExamineType");
		String registerSourceXML = baseService.getSysLocalParam(hospitalID, departmentID, mac, "PatSource");
		List<SysDataDic> timeTypeList = baseService.getSessionSysDataDicList("TimeType");
		map.put("timeTypeList", timeTypeList);
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineTypeXML);
		// If either bound is blank, both are replaced with the whole of today, from 00:00:00 to
		// 23:59:59. Otherwise a ten-character start gets the start of that day appended and a
		// ten-character end gets the end of that day; any other value passes through as sent.
		if(!StringUtils.isNotBlank(startTime) || !StringUtils.isNotBlank(endTime)){
			String date = DateUtil.getDate();
			map.put("startTime", date + " 00:00:00");
			map.put("endTime", date + " 23:59:59");
		}else{
			if(startTime.trim().length() == 10){
				map.put("startTime", startTime.trim() + " 00:00:00");
			}else{
				map.put("startTime", startTime);
			}
			if(endTime.length() == 10){
				map.put("endTime", endTime + " 23:59:59");
			}else{
				map.put("endTime", endTime);
			}
		}
		if(registerSourceXML != null){
			// Spaces are stripped before splitting on commas, so "1, 2" becomes ["1", "2"].
			map.put("registerSource", registerSourceXML.replace(" ", "").split(","));
		}else{
			map.put("registerSource", null);
		}
		map.put("chineseName", chineseName);
		map.put("examineID", examineID);
		map.put("hisID", hisID);
		map.put("pageStart", pageStart);
		map.put("pageSize", pageSize);
		map.put("sortName", sortName);
		map.put("sortType", sortType);
		PageInfo<ExamineRegister> pageInfo = diagBeforeReadyService.findPage(map);
		// Overwrites the requested pageStart with the page PageHelper returned, minus one, so the
		// first page is reported as 0.
		map.put("pageStart", pageInfo.getPageNum() - 1);
		map.put("totalCount", pageInfo.getTotal());
		map.put("diagBeforeReadyList", pageInfo.getList());
		return map;
	}
	
	@GetMapping(value = "/readyState")
	public void readyState(@RequestParam(required = false) final Long examineID) {
		Map<String, Object> update = Maps.newHashMap();
		update.put("examineID",examineID);
		update.put("state",20);
		// Must run before readyState, because after the update the record would already hold 20
		// and the log line would lose the previous state.
		ExamineRegister oldExamineRegister = diagBeforeReadyService.findPatientQuery(update);
		diagBeforeReadyService.readyState(update);
		logUtil.writeExamineTxtFile(examineID+"","更改检查为准备就绪");
		baseService.addServerLog(2,"更改检查信息记录的工作状态为："+oldExamineRegister.getState()+"-->"+20,examineID);
	}
	
}
