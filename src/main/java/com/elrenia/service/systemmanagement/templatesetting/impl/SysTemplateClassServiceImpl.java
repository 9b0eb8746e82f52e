/*
 * Builds the template class tree and wraps the template class mapper for paging, existence checks
 * and changes. findTree reads the department's data dictionary entries and every template class of
 * the hospital and department once. It then builds up to four levels of children under one root
 * per entry. Each level is filled by scanning that full list for rows whose parent ID equals the
 * node's tree ID. findPage adds display names for state and examine part to each paged row, and
 * insert takes a new ID from the mapper's sequence before it inserts.
 */
package com.elrenia.service.systemmanagement.templatesetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.templatesetting.SysTemplateClass;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.templatesetting.SysTemplateClassMapper;
import com.elrenia.service.systemmanagement.templatesetting.SysTemplateClassService;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysTemplateClassServiceImpl implements SysTemplateClassService {

	@Resource
	private SysTemplateClassMapper sysTemplateClassMapper;
	@Resource
	private BaseService baseService;
	
	@Override
	public List<DJTree> findTree(Long hospitalID,Long departmentID,String depTypeCode) {
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID,departmentID,depTypeCode);
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// A single query feeds every level; each pass below rescans this whole list rather than
		// querying again.
		List<SysTemplateClass> sysTemplateClasseList = sysTemplateClassMapper.findAll(map);
		
		List<DJTree> listTree = Lists.newArrayList();
		for(int i = 0,len = sysDepDataDicList.size(); i < len; i++){
			SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
			DJTree djTree = new DJTree();
			// Every root gets tree ID 0, so top-level template classes must have parent ID 0, and
			// only the examine type keeps roots apart. For example, with dictionary codes "A" and
			// "B", a class with parent 0 and examine type "A" lands only under root "A".
			djTree.setTreeID(new Long(0));
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			djTree.setTreeParentID(new Long(-1));
			djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
			djTree.setHospitalID(hospitalID);
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
			listTree.add(djTree);
		}
		
		for(int i = 0,len = listTree.size(); i < len; i++){
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for(int j = 0,lens = sysTemplateClasseList.size(); j < lens; j++){
				SysTemplateClass one = sysTemplateClasseList.get(j);
				// longValue() unboxes each ID, so a null hospital, department or parent ID on
				// either side throws NullPointerException. A null examine type on the tree node
				// does the same.
				if(tree.getHospitalID().longValue() == one.getHospitalID().longValue() && tree.getDepartmentID().longValue() == one.getDepartmentID().longValue() && tree.getExamineType().equals(one.getExamineType()) && tree.getTreeID().longValue() == one.getParentID().longValue()){
					DJTree djTree = new DJTree();
					djTree.setTreeID(one.getTemplateClassID());
					djTree.setTreeName(one.getTemplateClassName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					oneList.add(djTree);
				}
			}
			// The child list is set even when it is empty, which lets the next pass read
			// getChildList() without a null check.
			tree.setChildList(oneList);
		}
		
		// The second pass reads the child lists the first pass stored, so the passes must run in
		// this order.
		for(int i = 0,len = listTree.size(); i < len; i++){
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for(int j = 0,lens = oneList.size(); j < lens; j++){
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for(int k = 0,lenss = sysTemplateClasseList.size(); k < lenss; k++){
					SysTemplateClass two = sysTemplateClasseList.get(k);
					if(one.getHospitalID().longValue() == two.getHospitalID().longValue() && one.getDepartmentID().longValue() == two.getDepartmentID().longValue() && one.getExamineType().equals(two.getExamineType()) && one.getTreeID().longValue() == two.getParentID().longValue()){
						DJTree djTree = new DJTree();
						djTree.setTreeID(two.getTemplateClassID());
						djTree.setTreeName(two.getTemplateClassName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						twoList.add(djTree);
					}
				}
				// Second-level lists are always assigned, even if empty, because the third pass
				// iterates them unconditionally.
				one.setChildList(twoList);
			}
		}
		
		// Third pass: the same matching rule, applied to each second-level node.
		for(int i = 0,len = listTree.size(); i < len; i++){
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for(int j = 0,lens = oneList.size(); j < lens; j++){
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for(int k = 0,lenss = twoList.size(); k < lenss; k++){
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for(int l = 0,lensss = sysTemplateClasseList.size(); l < lensss; l++){
						SysTemplateClass three = sysTemplateClasseList.get(l);
						if(two.getHospitalID().longValue() == three.getHospitalID().longValue() && two.getDepartmentID().longValue() == three.getDepartmentID().longValue() && two.getExamineType().equals(three.getExamineType()) && two.getTreeID().longValue() == three.getParentID().longValue()){
							DJTree djTree = new DJTree();
							djTree.setTreeID(three.getTemplateClassID());
							djTree.setTreeName(three.getTemplateClassName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}
				
		// Fourth and last pass; the nodes added to fourList never get a child list of their own.
		for(int i = 0,len = listTree.size(); i < len; i++){
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for(int j = 0,lens = oneList.size(); j < lens; j++){
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for(int k = 0,lenss = twoList.size(); k < lenss; k++){
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for(int l = 0,lensss = threeList.size(); l < lensss; l++){
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for(int m = 0,lenssss = sysTemplateClasseList.size(); m < lenssss; m++){
							SysTemplateClass four = sysTemplateClasseList.get(m);
							if(three.getHospitalID().longValue() == four.getHospitalID().longValue() && three.getDepartmentID().longValue() == four.getDepartmentID().longValue() && three.getExamineType().equals(four.getExamineType()) && three.getTreeID().longValue() == four.getParentID().longValue()){
								DJTree djTree = new DJTree();
								djTree.setTreeID(four.getTemplateClassID());
								djTree.setTreeName(four.getTemplateClassName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}
		
		return listTree;
	}
	
	@Override
	public PageInfo<SysTemplateClass> findPage(Map<String, Object> map) {
		// pageStart is zero-based while PageHelper pages start at 1, so pageStart 0 with pageSize
		// 10 asks for page 1, rows 1 to 10. A missing key throws NullPointerException, and a
		// non-numeric value throws NumberFormatException.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		Page<SysTemplateClass> page = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()));
		// The mapper query runs inside the paging scope, so PageHelper limits it and the returned
		// PageInfo carries both the rows and the total.
		PageInfo<SysTemplateClass> pageInfo = page.doSelectPageInfo(() -> {
			sysTemplateClassMapper.findPage(map);
        });
		List<SysTemplateClass> sysTemplateClasseList = pageInfo.getList();
		for(int i = 0,len = sysTemplateClasseList.size(); i < len; i++){
			SysTemplateClass sysTemplateClass = sysTemplateClasseList.get(i);
			// State is turned into a string and looked up in the "State" dictionary; the examine
			// part name is resolved per hospital, department and examine type.
			sysTemplateClass.setStateName(baseService.getSessionSysDataDicContent("State", sysTemplateClass.getState()+""));
			sysTemplateClass.setExaminePartName(baseService.getExaminePartContentSplit(sysTemplateClass.getHospitalID(), sysTemplateClass.getDepartmentID(), sysTemplateClass.getExamineType(),sysTemplateClass.getExaminePart()));
		}
		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		// The count comes from a separate mapper query, not from the PageInfo total built in
		// findPage.
		return sysTemplateClassMapper.findPageCount(map);
	}
	
	@Override
	public boolean findIsExisted(SysTemplateClass sysTemplateClass) {
		boolean  result = true;
		Long count = sysTemplateClassMapper.findIsExisted(sysTemplateClass);
		// Any nonzero count counts as existing. The Long is unboxed here, so a null count would
		// throw NullPointerException.
		if(count == 0){
			result = false;
		}
		return result;
	}
	
	@Override
	public void insert(SysTemplateClass sysTemplateClass) {
		// The sequence value is used both as the ID and as the initial sort value. New rows always
		// start with state 1, whatever state the caller set.
		Long templateClassID = sysTemplateClassMapper.findSeq();
		sysTemplateClass.setTemplateClassID(templateClassID);
		sysTemplateClass.setSort(templateClassID);
		sysTemplateClass.setState(1);
		sysTemplateClassMapper.insert(sysTemplateClass);

	}
	
	@Override
	public SysTemplateClass findByTemplateClassID(Long templateClassID) {
		return sysTemplateClassMapper.findByTemplateClassID(templateClassID);
	}
	
	@Override
	public boolean findIsIdExisted(SysTemplateClass sysTemplateClass) {
		boolean  result = true;
		// Same rule as findIsExisted, but it uses the mapper's ID-based existence query.
		Long count = sysTemplateClassMapper.findIsIdExisted(sysTemplateClass);
		if(count == 0){
			result = false;
		}
		return result;
	}
	
	@Override
	public void update(SysTemplateClass sysTemplateClass) {
		sysTemplateClassMapper.update(sysTemplateClass);
	}
	
	@Override
	public boolean findIsChild(Long templateClassID) {
		boolean  result = true;
		// True when the mapper counts at least one row for this ID; used the same way as the
		// checks above.
		Long count = sysTemplateClassMapper.findIsChild(templateClassID);
		if(count == 0){
			result = false;
		}
		return result;
	}
	
	@Override
	public void delete(Long templateClassID) {
		// This method does not call findIsChild itself, so any check for children has to happen
		// before it is called.
		sysTemplateClassMapper.delete(templateClassID);
	}
	
	@Override
	public void updateState(Map<String, Object> map) {
		// The map goes to the mapper unchanged; the keys it needs are set by the caller.
		sysTemplateClassMapper.updateState(map);
	}

}
