/*
 * Manages custom items and their child value rows through CustomItemMapper, using BaseService for
 * the session user and dictionary names. The tree and paging work as in the other setting
 * services, with paged rows also getting an examine item name and a yes/no occupy label. insert
 * writes the parent first, then checks and writes each value with the new parent ID already set.
 * update reconciles submitted values against the stored IDs: it inserts values whose ID is null or
 * 0, updates the rest and deletes stored values that were not submitted.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.bean.systemmanagement.othersetting.CustomItemValue;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.CustomItemMapper;
import com.elrenia.service.systemmanagement.othersetting.CustomItemService;
import com.elrenia.support.exception.ControllerException;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**    
 * @Description: 自定义项目  
 */
@Service
public class CustomItemServiceImpl implements CustomItemService{

	@Resource
	private CustomItemMapper customItemMapper;
	
	@Resource
	private BaseService baseService;
	/**
	 * @Description:树的初始化
	 */
	@Override
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode) {
		// Each dictionary entry becomes a root node with treeID 0 and parent -1. The entry code is
		// carried in examineType.
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
		List<DJTree> listTree = Lists.newArrayList();// 创建返回类对象
		for(int i=0;i<sysDepDataDicList.size();i++){
			SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
			DJTree djTree = new DJTree();
			djTree.setTreeID(new Long(0));
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			djTree.setTreeParentID(new Long(-1));
			djTree.setTreeParentName( sysDepDataDic.getDepDataDicValueName());	
			djTree.setHospitalID(hospitalID);
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());

			listTree.add(djTree);
		}
		return listTree;
	}

	/**
	 * @Description:分页列表
	 */
	@Override
	public PageInfo<CustomItem> findPage(Map<String, Object> map) {
		// The zero-based pageStart becomes PageHelper's one-based page number, so 0 gives page 1.
		// Both keys must be present and numeric or parsing throws.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<CustomItem> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> {
					customItemMapper.findPage(map);
				});
		List<CustomItem> customItemList =  pageInfo.getList();
		for (int i = 0; i < customItemList.size(); i++) {
			// The examine item name is looked up with the examine type as an extra key, because
			// item codes are resolved within their type.
			CustomItem customItem = customItemList.get(i);
			// 检查类型
			customItemList.get(i).setExamineTypeName(baseService.getSysDepDataDicContent(customItem.getHospitalID(),
					customItem.getDepartmentID(), "ExamineType", customItem.getExamineType())); 
			// 检查项目
			customItemList.get(i).setExamineItemName(baseService.getSysDepDataDicContent(customItem.getHospitalID(),
					customItem.getDepartmentID(), "ExamineItem", customItem.getExamineItem(), customItem.getExamineType())); 
			// An occupy state of 1 shows as 是, and any other value shows as 否.
			customItemList.get(i).setOccupyStateName(customItem.getOccupyState() == 1 ? "是" : "否");
			// Field type names come from getSysDataDicContent, not from the session variant used
			// for state elsewhere.
			customItemList.get(i).setFieldTypeName(
					baseService.getSysDataDicContent("DataType", customItem.getFieldType() + ""));
		}

		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		return customItemMapper.findPageCount(map);
	}

	/*
	 * 表格中新增验证
	 */
	@Override
	public boolean findIsExisted(CustomItem customItem) {
		boolean result = true;
		Long count = customItemMapper.findIsExisted(customItem);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * @Description: 表格中新增数据
	 */
	@Override
	@Transactional(rollbackFor=Exception.class)
	public void insert(CustomItem customItem) {
		// Hospital and department are taken from the session user, and occupyState is forced to 1
		// before the parent row is inserted.
		boolean result = findIsExisted(customItem);
		if (result) {
			throw new ControllerException("已存在一条相应记录!");
		}
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		customItem.setDepartmentID(departmentID);
		customItem.setHospitalID(hospitalID);
		Long customItemID = customItemMapper.findSeq();
		customItem.setOccupyState(1l);
		customItem.setCustomItemID(customItemID);
		customItemMapper.insert(customItem);	
		
		List<CustomItemValue> customItemValueList = customItem.getCustomItemValueList();
		if (customItemValueList != null && !customItemValueList.isEmpty()) {
			customItemValueList.forEach(r ->{
				// The parent ID is set before the existence check so the check sees which item the
				// value belongs to. If the second of two values is a duplicate, the first value
				// and the parent are already written, and the rollbackFor=Exception transaction
				// undoes them.
				r.setCustomItemID(customItemID);
				boolean result1 = findIsValueExisted(r);
				if (result1) {
					throw new ControllerException("值已存在一条相应记录!");
				}
				Long customItemValueID = customItemMapper.findValueSeq();
				r.setCustomItemValueID(customItemValueID);
				customItemMapper.insertValue(r);
			});
		}	
	}

	/*
	 * 根据customItemID做查询
	 */
	@Override
	public CustomItem findByCustomItemID(Long customItemID) {
		CustomItem customItem = customItemMapper.findByCustomItemID(customItemID);
		return customItem;
	}

	/*
	 * 更新时进行是否存在的判断
	 */
	@Override
	public boolean findIsIdExisted(CustomItem customItem) {
		boolean result = true;
		Long count = customItemMapper.findIsIdExisted(customItem);
		if (count==0) {
			result = false;
		}
		return result;
	}

	/*
	 * 更新时检验自定义项目值ID是否存在
	 */
	@Override
	public boolean findIsValueIdExisted(CustomItemValue customItemValue) {
		boolean result = true;
		Long count = customItemMapper.findIsValueIdExisted(customItemValue);
		if (count==0) {
			result = false;
		}
		return result;
	}

	/*
	 * 更新自定义项目
	 */
	@Override
	public void update(CustomItem customItem) {
		// Unlike insert, this method has no @Transactional annotation.
		customItemMapper.update(customItem);
		
		//删除项目使用
		List<Long> customItemIDfind = customItemMapper.findALLCustomItemValueID(customItem.getCustomItemID());//查询所有存在该项目的ID
		List<Long> deleteList = Lists.newArrayList();
		List<CustomItemValue> customItemValueList = customItem.getCustomItemValueList();
		if (customItemValueList != null && !customItemValueList.isEmpty()) {
			customItemValueList.forEach(r -> {
				Long customItemID = customItem.getCustomItemID();
				// A value ID of null or 0 marks a new value that needs a sequence ID. Any other ID
				// is treated as an existing row to update.
				if(r.getCustomItemValueID() == null || r.getCustomItemValueID() == 0){					
					Long customItemValueID = customItemMapper.findValueSeq();
					r.setCustomItemID(customItemID);//项目ID与子项目值建立关联
					r.setCustomItemValueID(customItemValueID);
					customItemMapper.insertValue(r);					
				}else{
					customItemMapper.updateValue(r);
					int j = 0;
					// IDs are compared with longValue because == on two Long objects would compare
					// references. Matching IDs are collected in deleteList and taken out of the
					// stored list afterwards. Example: stored [10,11], submitted 10 and one new
					// value leaves 11 to be deleted.
					for (j = 0; j < customItemIDfind.size(); j++) {
						if (customItemIDfind.get(j).longValue() == r.getCustomItemValueID().longValue()) {
							deleteList.add(r.getCustomItemValueID());
						}
					}					
				}
			});
		}
		customItemIDfind.removeAll(deleteList);
		// The IDs still left are stored values that were not submitted. They are deleted in one
		// call, and the call is skipped when none remain.
		Long[] deleteUnused = new Long[customItemIDfind.size()];
		for (int i = 0; i < customItemIDfind.size(); i++) {
			deleteUnused[i] = customItemIDfind.get(i);
		}
		if (deleteUnused.length > 0) {
			customItemMapper.deleteUnused(deleteUnused);
		}
		
	}

	/*
	 * 删除自定义项目并删除值
	 */
	@Override
	public void delete(Long customItemID) {
		// The parent row is deleted first, then every value row with that customItemID.
		customItemMapper.delete(customItemID);
		customItemMapper.deleteValueByCustomItemID(customItemID);
	}

	/*
	 * 根据项目ID查找自定义值列表
	 */
	@Override
	public List<CustomItemValue> findValueByCustomItemID(Long customItemID) {
		return customItemMapper.findValueByCustomItemID(customItemID);
	}

	/*
	 * 更新自定义项目值
	 */
	@Override
	public void updateValue(CustomItemValue customItemValue) {
		customItemMapper.updateValue(customItemValue);
	}

	/*
	 * 根据值ID查找单条记录
	 */
	@Override
	public CustomItemValue findByCustomItemValueID(Long customItemValueID) {
		return customItemMapper.findByCustomItemValueID(customItemValueID);
	}

	/*
	 * 判断自定义项目值是否存在
	 */
	@Override
	public boolean findIsValueExisted(CustomItemValue customItemValue) {
		boolean result = true;
		Long count = customItemMapper.findIsValueExisted(customItemValue);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/*
	 * 删除自定义值
	 */
	@Override
	public void deleteValue(Long customItemValueID) {
		customItemMapper.deleteValue(customItemValueID);		
	}

	/*
	 * 更新是否启用状态
	 */
	@Override
	public void updateOccupyState(CustomItem customItem) {
		customItemMapper.updateOccupyState(customItem);
	}
	

}
