/*
 * Manages report item records through SysReportItemMapper: a paged list with display names, a
 * total count, existence checks, insert, lookup, update, delete and a state change. Names for the
 * examine type, examine item, content groups and state are resolved from session data dictionaries
 * through BaseService.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.systemmanagement.othersetting.SysReportItem;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.SysReportItemMapper;
import com.elrenia.service.systemmanagement.othersetting.SysReportItemService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysReportItemServiceImpl implements SysReportItemService {

	@Resource
	private SysReportItemMapper sysReportItemMapper;
	
	@Resource
	private BaseService baseService;
	
	/**
	 * pageStart is zero-based and shifted by one for PageHelper. Each row is filled in place, so
	 * the returned PageInfo already holds the names; the examine item lookup also receives the
	 * examine type.
	 */
	@Override
	public PageInfo<SysReportItem> findPage(Map<String, Object> map) {
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		
		PageInfo<SysReportItem> pageInfo = PageHelper
				.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> sysReportItemMapper.findPage(map));
		
		List<SysReportItem> sysReportItemList = pageInfo.getList();
		
		List<SysReportItem> resultList = Lists.newArrayList();
		
		for (int i = 0; i < sysReportItemList.size(); i++) {
			SysReportItem sysReportItem = sysReportItemList.get(i);
			
			sysReportItem.setExamineTypeName(baseService.getSessionSysDepDataDicContent(sysReportItem.getHospitalID(), sysReportItem.getDepartmentID(), "ExamineType", sysReportItem.getExamineType()));
			sysReportItem.setExamineItemName(baseService.getSessionSysDepDataDicContent(sysReportItem.getHospitalID(), sysReportItem.getDepartmentID(), "ExamineItem", sysReportItem.getExamineItem(), sysReportItem.getExamineType()));
			// ContentItem is passed with a comma delimiter for the WordBaseGroup dictionary
			// lookup.
			sysReportItem.setContentItemName(baseService.getSessionSysDataDicContentSplit("WordBaseGroup", sysReportItem.getContentItem(), ","));
			// The state is turned into text for the dictionary lookup, so a null state becomes
			// "null".
			sysReportItem.setStateName(baseService.getSessionSysDataDicContent("State", sysReportItem.getState()+""));
			
			resultList.add(sysReportItem);
		}
		
		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		return sysReportItemMapper.findPageCount(map);
	}

	/**
	 * Returns true when the mapper count is non-zero; the Long is unboxed, so the mapper must not
	 * return null.
	 */
	@Override
	public boolean findIsExisted(SysReportItem sysReportItem) {
		boolean result = true;
		
		Long count = sysReportItemMapper.findIsExisted(sysReportItem);
		if(count == 0){
			result = false;
		}
		
		return result;
	}

	/**
	 * The ID comes from a fresh sequence value, and every new item starts with state 1 whatever
	 * state the caller set.
	 */
	@Override
	public void insert(SysReportItem sysReportItem) {
		Long reportItemID = this.sysReportItemMapper.findSeq();
		sysReportItem.setReportItemID(reportItemID);//流水号
		sysReportItem.setState(1); //默认启用 
		sysReportItemMapper.insert(sysReportItem);

	}

	@Override
	public SysReportItem findByReportItemID(Long reportItemID) {
		return sysReportItemMapper.findByReportItemID(reportItemID);
	}

	@Override
	public boolean findIsIdExisted(SysReportItem sysReportItem) {
		boolean result = true;
		
		Long count = sysReportItemMapper.findIsIdExisted(sysReportItem);
		if(count == 0){
			result = false;
		}
		
		return result;
	}

	@Override
	public void update(SysReportItem sysReportItem) {
		sysReportItemMapper.update(sysReportItem);
	}

	@Override
	public void delete(Long reportItemID) {
		this.sysReportItemMapper.delete(reportItemID);
	}

	/**
	 * The map goes to the mapper unchanged, so its keys must match what that query reads.
	 */
	@Override
	public void updateState(Map<String, Object> map) {
		this.sysReportItemMapper.updateState(map);
		
	}

}
