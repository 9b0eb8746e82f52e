/*
 * Manages endoscope records through EndoscopeInformationMapper, using BaseService for dictionary
 * names. findTree turns department dictionary entries into flat root nodes. findPage returns one
 * page of records and adds a state name to each. insert gives a new record an ID from a sequence
 * and sets its state to 1, without calling findIsExisted itself. The remaining methods pass
 * straight to the mapper. findEndoscopeInformationList packs its three filters into a parameter
 * map for the query.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.EndoscopeInformationMapper;
import com.elrenia.service.systemmanagement.othersetting.EndoscopeInformationService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class EndoscopeInformationServiceImpl implements EndoscopeInformationService {

	@Resource
	private EndoscopeInformationMapper endoscopeInformationMapper;
	
	@Resource
	private BaseService baseService;
	
	/**
	 * @Description:树的初始化
	 */
	@Override
	public List<DJTree> findTree(Long hospitalID,Long departmentID,String depTypeCode) {
		// Every node has treeID 0 and parent -1. The dictionary entry's code goes into
		// examineType.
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
	public PageInfo<EndoscopeInformation> findPage(Map<String, Object> map) {
		// pageStart is zero-based and PageHelper counts pages from 1, so pageStart 2 with pageSize
		// 20 returns rows 41 to 60.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<EndoscopeInformation> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> {
					endoscopeInformationMapper.findPage(map);
				});
		List<EndoscopeInformation> list = pageInfo.getList(); 
		for(int i=0;i<list.size();i++){
			EndoscopeInformation endoscopeInformation = list.get(i);
			// The numeric state is turned into a string and looked up in the session's State
			// dictionary to get its display name.
			list.get(i).setStateName(baseService.getSessionSysDataDicContent("State", endoscopeInformation.getState()+""));
		}
		return pageInfo;
	}

	
	@Override
	public Long findPageCount(Map<String, Object> map) {
		return endoscopeInformationMapper.findPageCount(map);
	}
	
	/**
	 * 表格中新增时候添加验证
	 */
	@Override
	public boolean findIsExisted(EndoscopeInformation endoscopeInformation) {
		// Returns true when the mapper finds one or more matching rows and false only for a count
		// of 0.
		boolean result = true;
		Long count =endoscopeInformationMapper.findIsExisted(endoscopeInformation);
		if(count==0){
			result = false;
		}
		return result;
	}
	
	
	
	
	@Override
	public void insert(EndoscopeInformation endoscopeInformation) {
			// The ID comes from the mapper's sequence before the insert, and state is always 1 on
			// creation.
			Long endoscapicID = endoscopeInformationMapper.findSeq();
			endoscopeInformation.setEndoscapicID(endoscapicID);
			int state = 1;
			endoscopeInformation.setState(state);
			endoscopeInformationMapper.insert(endoscopeInformation);
			
	}

	/**
	 * 更新时根据ID进行查找
	 */
	@Override
	public EndoscopeInformation findByEndoscapicID(Long endoscapicID) {
		EndoscopeInformation endoscopeInformation = endoscopeInformationMapper.findByEndoscapicID(endoscapicID);
		return endoscopeInformation;
	}
	/**
	 * 更新时进行验证
	 */
	@Override
	public boolean findIsIdExisted(EndoscopeInformation endoscopeInformation) {
		boolean result = true;
		Long count = endoscopeInformationMapper.findIsIdExisted(endoscopeInformation);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 更新内镜信息 
	 */
	@Override
	public void update(EndoscopeInformation endoscopeInformation) {
		// Only the main record is written, since endoscope records have no value rows here.
		endoscopeInformationMapper.update(endoscopeInformation);
	}
	
	/**
	 * 删除信息
	 */
	@Override
	public void delete(Long endoscapicID) {
		endoscopeInformationMapper.delete(endoscapicID);
	}
	/**
	 * 更新状态(启动和停止)
	 */
	@Override
	public void updateState(EndoscopeInformation endoscopeInformation) {
		// The new state is carried on the object passed to the mapper.
		endoscopeInformationMapper.updateState(endoscopeInformation);
		
	}

	/**
	 * @Description:查询内镜信息content,value
	 */
	@Override
	public List<EndoscopeInformation> findEndoscopeInformationList(Long hospitalID, Long departmentID,
			String examineType) {
		// The mapper reads its filters by these three key names, so a key that is renamed or left
		// out would no longer reach the query.
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		return endoscopeInformationMapper.findEndoscopeInformationList(map);
	}

}
