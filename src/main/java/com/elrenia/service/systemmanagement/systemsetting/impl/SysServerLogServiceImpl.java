/*
 * Stores, pages and deletes system log records. The record-based insert copies fields into a
 * SysServerLog by a JSON round trip, then assigns a log ID from the shared "LogID" numbering. When
 * that numbering returns 1, it is resynchronised to the current table maximum so IDs continue
 * after existing rows. Paged reads add display names for hospital, department and log type.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.annotation.ServerLog;
import com.elrenia.bean.systemmanagement.systemsetting.SysServerLog;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.NumberringMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysServerLogMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysServerLogService;
import com.elrenia.util.DateUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述:系统日志
 */
@Service
public class SysServerLogServiceImpl implements SysServerLogService {
	@Resource
	private SysServerLogMapper sysServerLogMapper; // 系统日志信息
	@Autowired
	private BaseService baseService; // 公共调用
	@Resource
	private NumberringMapper numberringMapper; // 编号管理

	/**
	 * 系统日志新增
	 */
	@Override
	public void insert(SysServerLog sysServerLog) {
		sysServerLogMapper.insert(sysServerLog);
	}

	/**
	 * 日志添加
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void insert(ServerLog record) {
		// Serialising and re-parsing copies every property whose JSON name matches a SysServerLog
		// property; properties without a match are dropped.
		String jsonObject = JSONObject.toJSONString(record);
		SysServerLog sysServerLog = JSONObject.toJavaObject(JSONObject.parseObject(jsonObject), SysServerLog.class);
		Long seq = baseService.findSeq("LogID");
		// A sequence value of 1 is taken to mean the numbering has restarted, so the next ID is
		// computed from the table instead.
		if (seq == 1) {
			Long maxLogId = sysServerLogMapper.findMaxLogId();
			// With existing logs up to 40, the new log gets ID 41 and 41 is written as the
			// numbering's maxValue; an empty table gives 1.
			maxLogId = maxLogId == null ? 1L : maxLogId + 1;
			Map<String, Object> map = Maps.newHashMap();
			map.put("numType", "LogID");
			map.put("hospitalID", 0L);
			map.put("departmentID", 0L);
			map.put("subType", null);
			map.put("maxValue", maxLogId);
			map.put("systemTime", DateUtil.getDateTime());
			// The numbering update and the log insert are in one transaction that rolls back on
			// any exception when the method is called through the Spring proxy.
			numberringMapper.update(map);
			seq = maxLogId;
		}
		sysServerLog.setLogID(seq);
		sysServerLogMapper.insert(sysServerLog);
	}

	/**
	 * 系统日志查询
	 */
	@Override
	public PageInfo<SysServerLog> findPage(Map<String, Object> map) {
		// Zero-based pageStart is shifted to PageHelper's one-based page number.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<SysServerLog> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> sysServerLogMapper.findPage(map));
		List<SysServerLog> sysServerLogList = pageInfo.getList();
		for (int i = 0; i < sysServerLogList.size(); i++) {
			SysServerLog sysServerLog = sysServerLogList.get(i);
			// A zero hospital or department ID gets the fixed label "示例单位" for both names instead
			// of a lookup.
			if (sysServerLog.getHospitalID() == 0 || sysServerLog.getDepartmentID() == 0) {
				sysServerLog.setHospitalName("示例单位");
				sysServerLog.setDepartmentName("示例单位");
			} else {
				sysServerLog.setHospitalName(baseService.getSessionSysHospitalContent(sysServerLog.getHospitalID()));
				sysServerLog.setDepartmentName(baseService.getSessionSysDepartmentContent(sysServerLog.getDepartmentID()));
			}
			// The numeric log type becomes a string key into the "LogType" dictionary.
			sysServerLog.setLogTypeName(baseService.getSessionSysDataDicContent("LogType", sysServerLog.getLogType() + ""));
		}
		return pageInfo;
	}

	/**
	 * 系统日志记录数
	 */
	@Override
	public Long findPageCount(Map<String, Object> map) {
		return sysServerLogMapper.findPageCount(map);
	}

	/**
	 * 系统日志删除
	 */
	@Override
	public void delete(Long logID) {
		sysServerLogMapper.delete(logID);
	}
}
