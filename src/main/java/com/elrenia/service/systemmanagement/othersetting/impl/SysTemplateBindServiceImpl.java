/*
 * Lists, counts, inserts, updates, deletes and changes the state of template binding rows through
 * the mapper. The paged list fills in display names from two sources: dictionaries scoped to each
 * row's hospital and department, and global dictionaries. Insert and update default a missing
 * image count to 0, and insert also assigns a sequence ID and state 1.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.systemmanagement.othersetting.SysTemplateBind;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.SysTemplateBindMapper;
import com.elrenia.service.systemmanagement.othersetting.SysTemplateBindService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysTemplateBindServiceImpl implements SysTemplateBindService {
	
	@Resource
	private SysTemplateBindMapper sysTemplateBindMapper;
	
	@Resource
	private BaseService baseService;
	/**
	 * 示例列表
	 */
	@Override
	public PageInfo<SysTemplateBind> findPage(Map<String, Object> map){
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		// The zero-based pageStart gets +1 for PageHelper's one-based pages; pageStart 2 with
		// pageSize 10 returns rows 21–30.
		PageInfo<SysTemplateBind> pageInfo =PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysTemplateBindMapper.findPage(map));

		List<SysTemplateBind> sysTemplateBindList=pageInfo.getList();	
		for(int i=0;i<sysTemplateBindList.size();i++){
			SysTemplateBind sysTemplateBind=sysTemplateBindList.get(i);
			// The examine type and examine item are looked up in the row's own hospital and
			// department dictionary. The item lookup also passes the examine type, so item codes
			// are resolved within their type.
			sysTemplateBind.setExamineTypeName(baseService.getSessionSysDepDataDicContent(sysTemplateBind.getHospitalID(), sysTemplateBind.getDepartmentID(),"ExamineType", sysTemplateBind.getExamineType()));
		    sysTemplateBind.setExamineItemName(baseService.getSessionSysDepDataDicContent(sysTemplateBind.getHospitalID(), sysTemplateBind.getDepartmentID(),"ExamineItem", sysTemplateBind.getExamineItem(),sysTemplateBind.getExamineType()));
		    // The template type and the state, converted to a string, come from global
		    // dictionaries.
		    sysTemplateBind.setTemplateTypeName(baseService.getSessionSysDataDicContent("TemplateType",sysTemplateBind.getTemplateType()));
			sysTemplateBind.setStateName(baseService.getSessionSysDataDicContent("State", sysTemplateBind.getState()+""));		
		}
		return pageInfo;
	}
	
	/**
	 * 示例数量
	 */
	@Override
	public Long findPageCount(Map<String, Object> map){
		return sysTemplateBindMapper.findPageCount(map);
	}

	/**
	 * 示例是否存在
	 */
	@Override
	public boolean findIsExisted(SysTemplateBind sysTemplateBind){
		boolean result=true;
		Long count=sysTemplateBindMapper.findIsExisted(sysTemplateBind);
		// A zero count gives false and any other count gives true; a null count throws a
		// NullPointerException on unboxing.
		if(count==0){
			result=false;
		}		
		return result;
	}
	
	/**
	 * 添加示例
	 */
	@Override
	public void insert(SysTemplateBind sysTemplateBind){
		// The ID is taken from the sequence before the insert, and the state is forced to 1
		// whatever the caller passed.
		Long templateBindID=sysTemplateBindMapper.findSeq();
		sysTemplateBind.setTemplateBindID(templateBindID);
		sysTemplateBind.setState(1);
		// A null image count is stored as 0, so the column is never left empty by this path.
		sysTemplateBind.setImageCount(sysTemplateBind.getImageCount()==null?0:sysTemplateBind.getImageCount());
		sysTemplateBindMapper.insert(sysTemplateBind);		
	}
	
	
	/**
	 * 按TemplateBindID获取示例
	 */
	@Override
	public SysTemplateBind findByTemplateBindID(Long templateBindID){
		return sysTemplateBindMapper.findByTemplateBindID(templateBindID);
	}
	
	/**
	 * 示例ID是否存在
	 */
	@Override
	public boolean findIsIdExisted(SysTemplateBind sysTemplateBind){
		boolean result=true;
		Long count=sysTemplateBindMapper.findIsIdExisted(sysTemplateBind);
		if(count==0){
			result=false;
		}		
		return result;
	}
	
	/**
	 * 按TemplateBindID修改示例
	 */
	@Override
	public void update(SysTemplateBind sysTemplateBind){
		// Update applies the same null-to-0 image count default as insert.
		sysTemplateBind.setImageCount(sysTemplateBind.getImageCount()==null?0:sysTemplateBind.getImageCount());
		sysTemplateBindMapper.update(sysTemplateBind);
	}
	
	/**
	 * 按TemplateBindID删除示例
	 */
	@Override
	public void delete(Long templateBindID){
		sysTemplateBindMapper.delete(templateBindID);
	}
	
	/**
	 * 按TemplateBindID更新知情同意书示例状态
	 */
	@Override
	public void updateState (Map<String, Object> map){
		 sysTemplateBindMapper.updateState(map);
	}

}
