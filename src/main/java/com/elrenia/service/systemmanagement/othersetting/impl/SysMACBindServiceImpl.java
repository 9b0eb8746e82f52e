/*
 * Serves MAC binding records from SysMACBindMapper through a paged list with display names, a
 * separate total count, lookups by ID or local ID, an update and three count-based existence
 * checks. Hospital and department names come from BaseService. Each row's machine name comes from
 * the SysLocalParam row with the same local ID.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.systemmanagement.othersetting.SysMACBind;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.localparameter.SysLocalParamMapper;
import com.elrenia.mapper.systemmanagement.othersetting.SysMACBindMapper;
import com.elrenia.service.systemmanagement.othersetting.SysMACBindService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysMACBindServiceImpl implements SysMACBindService {

	@Resource
	private SysMACBindMapper sysMACBindMapper;
	@Resource
	private SysLocalParamMapper sysLocalParamMapper;

	@Resource
	private BaseService baseService;
	
	/**
	 * pageStart in the map is zero-based while PageHelper counts pages from 1, so page 0 requests
	 * PageHelper page 1. The rows are filled in place, so the returned PageInfo carries the names.
	 */
	@Override
	public PageInfo<SysMACBind> findPage(Map<String, Object> map) {
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		
		PageInfo<SysMACBind> pageInfo = PageHelper
				.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> sysMACBindMapper.findPage(map));
		
		List<SysMACBind> sysMACBindList = pageInfo.getList();
		
		for (SysMACBind sysMACBind : sysMACBindList) {
			sysMACBind.setHospitalName(baseService.getSysHospitalContent(sysMACBind.getHospitalID()));
			sysMACBind.setDepartmentName(baseService.getSysDepartmentContent(sysMACBind.getDepartmentID()));
			
			SysLocalParam sysLocalParam = sysLocalParamMapper.findByLocalID(sysMACBind.getLocalID());
			
			// Without a matching SysLocalParam the local ID itself is shown. A null ID
			// concatenates to the text "null", and a null AE title stays null; both become an
			// empty string below.
			String localName = sysMACBind.getLocalID()+"";
			if (sysLocalParam != null) {
				localName = sysLocalParam.getAETitle();
			}
			
			//设置机器名称
			sysMACBind.setLocalName((localName == null || "null".equals(localName)) ? "" : localName);
		}
		
		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		return sysMACBindMapper.findPageCount(map);
	}

	@Override
	public SysMACBind findByMACBindID(Long mACBindID) {
		return sysMACBindMapper.findByMACBindID(mACBindID);
	}

	/**
	 * Each of the three existence checks returns true when its mapper count is non-zero; they
	 * differ only in which mapper query they call.
	 */
	@Override
	public boolean findIsIdExisted(SysMACBind sysMACBind) {
		boolean result = true;
		
		Long count = sysMACBindMapper.findIsIdExisted(sysMACBind);
		if(count == 0){
			result = false;
		}
		
		return result;
	}

	@Override
	public void update(SysMACBind sysMACBind) {
		 sysMACBindMapper.update(sysMACBind);
	}

	@Override
	public boolean findMACBindIsExisted(SysMACBind sysMACBind) {
		boolean result = true;
		
		Long count = sysMACBindMapper.findIsExisted(sysMACBind);
		if(count == 0){
			result = false;
		}
		
		return result;
	}

	@Override
	public SysMACBind findMACBindByLocalID(Map<String, Object> map) {
		return this.sysMACBindMapper.findByLocalID(map);
	}

	@Override
	public boolean findExisted(SysMACBind sysMACBind) {
		boolean result = true;
		
		Long count = sysMACBindMapper.findExisted(sysMACBind);
		if(count == 0){
			result = false;
		}
		
		return result;
	}

}
