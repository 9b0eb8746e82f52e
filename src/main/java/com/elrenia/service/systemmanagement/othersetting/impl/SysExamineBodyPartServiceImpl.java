/*
 * Serves examination body-part settings: it turns the flat part rows from the mapper into trees of
 * DJTree nodes, pages part rows with display names filled in, and passes simple writes and count
 * checks through to the mapper. Each tree is built one level per pass. Every pass scans the whole
 * flat list for rows whose parentPartID equals the node's treeID and whose hospital, department
 * and examine type also match. findTree differs from findTreeByExamineType by adding one synthetic
 * root per department dictionary entry above the top-level parts. Each pass reads the child lists
 * set by the pass before it, so the passes must run in order.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.SysExamineBodyPartMapper;
import com.elrenia.service.systemmanagement.othersetting.SysExamineBodyPartService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 类功能：检查部位设置业务逻辑接口实现类<br>
 */
@Service
public class SysExamineBodyPartServiceImpl implements SysExamineBodyPartService {

	/**
	 * Source of the flat part rows, new IDs from a sequence, paged rows and the counts behind the
	 * boolean checks.
	 */
	@Resource
	private SysExamineBodyPartMapper sysExamineBodyPartMapper;
	/**
	 * Supplies department dictionary entries for findTree and turns stored codes into display
	 * names for findPage.
	 */
	@Resource
	private BaseService baseService;

	/**
	 * Builds a tree at most five levels deep for one hospital, department and examine type, from a
	 * single mapper query. Worked example: rows A(id 1, parent 0), B(id 2, parent 1) and C(id 3,
	 * parent 2) give root A with child B and grandchild C, and C's treeParentName is B's name.
	 */
	@Override
	public List<DJTree> findTreeByExamineType(Long hospitalID, Long departmentID, String examineType) {
		// These three keys filter the query. The same keys are used again by
		// findAllChildExamineBodyPart.
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		// 查询所有部位信息
		List<SysExamineBodyPart> sysExamineBodyPartList = sysExamineBodyPartMapper.findTreeByExamineType(map);
		List<DJTree> listTree = Lists.newArrayList();
		// 获取第一级菜单
		for (int i = 0; i < sysExamineBodyPartList.size(); i++) {
			SysExamineBodyPart sysExamineBodyPart = sysExamineBodyPartList.get(i);
			// Only rows with a parent ID of 0 become roots. Any row whose parent chain does not
			// reach such a root within five levels is left out of the result.
			if (sysExamineBodyPart.getParentPartID() == 0) {
				DJTree djTree = new DJTree();
				djTree.setTreeID(sysExamineBodyPart.getPartID());
				djTree.setTreeName(sysExamineBodyPart.getPartName());
				djTree.setTreeParentID(new Long(0));
				djTree.setTreeParentName(sysExamineBodyPart.getExamineType()); // 存放检查类型
				djTree.setHospitalID(sysExamineBodyPart.getHospitalID());
				djTree.setDepartmentID(sysExamineBodyPart.getDepartmentID());
				djTree.setExamineType(sysExamineBodyPart.getExamineType());
				// A null fee becomes 0. Otherwise Double.valueOf converts the stored fee, for
				// example 12.5 stays 12.5.
				djTree.setExamineFees(sysExamineBodyPart.getCheckFee() != null ? Double.valueOf(sysExamineBodyPart.getCheckFee()) : 0);
				djTree.setExamineItem(sysExamineBodyPart.getExamineItem());
				listTree.add(djTree);
			}
		}
		// 获取第二级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysExamineBodyPartList.size(); j++) {
				SysExamineBodyPart one = sysExamineBodyPartList.get(j);
				// longValue() compares numeric values, not Long references, because == on two
				// boxed Longs would test identity. A null hospital, department, examine type or
				// parent ID on either side throws a NullPointerException here.
				if (tree.getHospitalID().longValue() == one.getHospitalID().longValue() && tree.getDepartmentID().longValue() == one.getDepartmentID().longValue() && tree.getExamineType().equals(one.getExamineType()) && tree.getTreeID().longValue() == one.getParentPartID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(one.getPartID());
					djTree.setTreeName(one.getPartName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					djTree.setExamineFees(one.getCheckFee() != null ? Double.valueOf(one.getCheckFee()) : 0);
					djTree.setExamineItem(one.getExamineItem());
					oneList.add(djTree);
				}
			}
			// An empty list is set even when nothing matched. The next pass calls size() on every
			// node's child list, so every node must have one.
			tree.setChildList(oneList);
		}
		// 获取第三级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for (int k = 0; k < sysExamineBodyPartList.size(); k++) {
					SysExamineBodyPart two = sysExamineBodyPartList.get(k);
					if (one.getHospitalID().longValue() == two.getHospitalID().longValue() && one.getDepartmentID().longValue() == two.getDepartmentID().longValue() && one.getExamineType().equals(two.getExamineType()) && one.getTreeID().longValue() == two.getParentPartID().longValue()) {
						DJTree djTree = new DJTree();
						djTree.setTreeID(two.getPartID());
						djTree.setTreeName(two.getPartName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						djTree.setExamineFees(two.getCheckFee() != null ? Double.valueOf(two.getCheckFee()) : 0);
						djTree.setExamineItem(two.getExamineItem());
						twoList.add(djTree);
					}
				}
				// As before, an empty list is stored so that the fourth pass can iterate it.
				one.setChildList(twoList);
			}
		}
		// 获取第四级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for (int l = 0; l < sysExamineBodyPartList.size(); l++) {
						SysExamineBodyPart three = sysExamineBodyPartList.get(l);
						if (two.getHospitalID().longValue() == three.getHospitalID().longValue() && two.getDepartmentID().longValue() == three.getDepartmentID().longValue() && two.getExamineType().equals(three.getExamineType()) && two.getTreeID().longValue() == three.getParentPartID().longValue()) {
							DJTree djTree = new DJTree();
							djTree.setTreeID(three.getPartID());
							djTree.setTreeName(three.getPartName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							djTree.setExamineFees(three.getCheckFee() != null ? Double.valueOf(three.getCheckFee()) : 0);
							djTree.setExamineItem(three.getExamineItem());
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}
		// 获取第五级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for (int m = 0; m < sysExamineBodyPartList.size(); m++) {
							SysExamineBodyPart four = sysExamineBodyPartList.get(m);
							if (three.getHospitalID().longValue() == four.getHospitalID().longValue() && three.getDepartmentID().longValue() == four.getDepartmentID().longValue() && three.getExamineType().equals(four.getExamineType()) && three.getTreeID().longValue() == four.getParentPartID().longValue()) {
								DJTree djTree = new DJTree();
								djTree.setTreeID(four.getPartID());
								djTree.setTreeName(four.getPartName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								djTree.setExamineFees(four.getCheckFee() != null ? Double.valueOf(four.getCheckFee()) : 0);
								djTree.setExamineItem(four.getExamineItem());
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}
		// Roots keep the order in which the mapper returned them, and children keep the flat
		// list's order under their parent.
		return listTree;
	}

	/**
	 * Groups the department's parts under one root per dictionary entry of depTypeCode. Each
	 * root's examineType is the entry's code, so parts reach a root only when their examine type
	 * equals that code. Root fees and examine item are never set.
	 */
	@Override
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode) {
		// Each entry returned here becomes one top-level node, in the order the list gives.
		List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID, depTypeCode);
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// 查询所有部位信息
		List<SysExamineBodyPart> sysExamineBodyPartList = sysExamineBodyPartMapper.findAll(map);
		List<DJTree> listTree = Lists.newArrayList();
		// 获取第一级菜单
		for (int i = 0; i < sysDepDataDicList.size(); i++) {
			SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
			DJTree djTree = new DJTree();
			// A treeID of 0 is what lets the second pass attach parts whose parentPartID is 0. A
			// parent ID of -1 sets these synthetic roots apart from real parts.
			djTree.setTreeID(new Long(0));
			djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
			djTree.setTreeParentID(new Long(-1));
			djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
			djTree.setHospitalID(hospitalID);
			djTree.setDepartmentID(departmentID);
			djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
			listTree.add(djTree);
		}
		// 获取第二级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysExamineBodyPartList.size(); j++) {
				SysExamineBodyPart one = sysExamineBodyPartList.get(j);
				if (tree.getHospitalID().longValue() == one.getHospitalID().longValue() && tree.getDepartmentID().longValue() == one.getDepartmentID().longValue() && tree.getExamineType().equals(one.getExamineType()) && tree.getTreeID().longValue() == one.getParentPartID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(one.getPartID());
					djTree.setTreeName(one.getPartName());
					djTree.setTreeParentID(tree.getTreeID());
					djTree.setTreeParentName(tree.getTreeName());
					djTree.setHospitalID(one.getHospitalID());
					djTree.setDepartmentID(one.getDepartmentID());
					djTree.setExamineType(one.getExamineType());
					djTree.setExamineFees(one.getCheckFee() != null ? Double.valueOf(one.getCheckFee()) : 0);
					djTree.setExamineItem(one.getExamineItem());
					oneList.add(djTree);
				}
			}
			// Always set, even when empty, because the third pass iterates it without a null
			// check.
			tree.setChildList(oneList);
		}
		// 获取第三级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = Lists.newArrayList();
				for (int k = 0; k < sysExamineBodyPartList.size(); k++) {
					SysExamineBodyPart two = sysExamineBodyPartList.get(k);
					if (one.getHospitalID().longValue() == two.getHospitalID().longValue() && one.getDepartmentID().longValue() == two.getDepartmentID().longValue() && one.getExamineType().equals(two.getExamineType()) && one.getTreeID().longValue() == two.getParentPartID().longValue()) {
						DJTree djTree = new DJTree();
						djTree.setTreeID(two.getPartID());
						djTree.setTreeName(two.getPartName());
						djTree.setTreeParentID(one.getTreeID());
						djTree.setTreeParentName(one.getTreeName());
						djTree.setHospitalID(two.getHospitalID());
						djTree.setDepartmentID(two.getDepartmentID());
						djTree.setExamineType(two.getExamineType());
						djTree.setExamineFees(two.getCheckFee() != null ? Double.valueOf(two.getCheckFee()) : 0);
						djTree.setExamineItem(two.getExamineItem());
						twoList.add(djTree);
					}
				}
				one.setChildList(twoList);
			}
		}
		// 获取第四级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = Lists.newArrayList();
					for (int l = 0; l < sysExamineBodyPartList.size(); l++) {
						SysExamineBodyPart three = sysExamineBodyPartList.get(l);
						if (two.getHospitalID().longValue() == three.getHospitalID().longValue() && two.getDepartmentID().longValue() == three.getDepartmentID().longValue() && two.getExamineType().equals(three.getExamineType()) && two.getTreeID().longValue() == three.getParentPartID().longValue()) {
							DJTree djTree = new DJTree();
							djTree.setTreeID(three.getPartID());
							djTree.setTreeName(three.getPartName());
							djTree.setTreeParentID(two.getTreeID());
							djTree.setTreeParentName(two.getTreeName());
							djTree.setHospitalID(three.getHospitalID());
							djTree.setDepartmentID(three.getDepartmentID());
							djTree.setExamineType(three.getExamineType());
							djTree.setExamineFees(three.getCheckFee() != null ? Double.valueOf(three.getCheckFee()) : 0);
							djTree.setExamineItem(three.getExamineItem());
							threeList.add(djTree);
						}
					}
					two.setChildList(threeList);
				}
			}
		}
		// 获取第五级菜单
		for (int i = 0; i < listTree.size(); i++) {
			DJTree tree = listTree.get(i);
			List<DJTree> oneList = tree.getChildList();
			for (int j = 0; j < oneList.size(); j++) {
				DJTree one = oneList.get(j);
				List<DJTree> twoList = one.getChildList();
				for (int k = 0; k < twoList.size(); k++) {
					DJTree two = twoList.get(k);
					List<DJTree> threeList = two.getChildList();
					for (int l = 0; l < threeList.size(); l++) {
						DJTree three = threeList.get(l);
						List<DJTree> fourList = Lists.newArrayList();
						for (int m = 0; m < sysExamineBodyPartList.size(); m++) {
							SysExamineBodyPart four = sysExamineBodyPartList.get(m);
							if (three.getHospitalID().longValue() == four.getHospitalID().longValue() && three.getDepartmentID().longValue() == four.getDepartmentID().longValue() && three.getExamineType().equals(four.getExamineType()) && three.getTreeID().longValue() == four.getParentPartID().longValue()) {
								DJTree djTree = new DJTree();
								djTree.setTreeID(four.getPartID());
								djTree.setTreeName(four.getPartName());
								djTree.setTreeParentID(three.getTreeID());
								djTree.setTreeParentName(three.getTreeName());
								djTree.setHospitalID(four.getHospitalID());
								djTree.setDepartmentID(four.getDepartmentID());
								djTree.setExamineType(four.getExamineType());
								djTree.setExamineFees(four.getCheckFee() != null ? Double.valueOf(four.getCheckFee()) : 0);
								djTree.setExamineItem(four.getExamineItem());
								fourList.add(djTree);
							}
						}
						three.setChildList(fourList);
					}
				}
			}
		}
		// Contains every dictionary entry, including entries that matched no parts, whose child
		// list is then empty.
		return listTree;
	}

	/**
	 * Pages part rows and replaces stored codes with display names. The map must hold pageStart
	 * and pageSize, plus whatever filters the mapper query reads.
	 */
	@Override
	public PageInfo<SysExamineBodyPart> findPage(Map<String, Object> map) {
		// A missing key throws a NullPointerException at toString(), and a non-numeric value
		// throws a NumberFormatException.
		int pageStart = Integer.parseInt(map.get("pageStart").toString()); // 开始行
		// pageStart plus one is passed as PageHelper's one-based page number. For example,
		// pageStart 0 and pageSize 20 returns rows 1 to 20, and pageStart 2 returns rows 41 to 60.
		// doSelectPageInfo runs the mapper query under that page and wraps the rows with the
		// totals.
		PageInfo<SysExamineBodyPart> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysExamineBodyPartMapper.findPage(map));
		// The rows are changed in place, so the names set below show up in the returned PageInfo.
		List<SysExamineBodyPart> sysExamineBodyPartList = pageInfo.getList();
		for (int i = 0; i < sysExamineBodyPartList.size(); i++) {
			SysExamineBodyPart sysExamineBodyPart = sysExamineBodyPartList.get(i);
			// The bound room field can hold several codes. This call is given "," as the separator
			// for splitting them, and the lookup uses the row's own hospital, department and
			// examine type.
			sysExamineBodyPart.setBandExamRoomName(
					baseService.getSessionSysDepDataDicContentSplit(
							sysExamineBodyPart.getHospitalID(), sysExamineBodyPart.getDepartmentID(), "ExamineRoom", sysExamineBodyPart.getBandExamRoom(), sysExamineBodyPart.getExamineType(), ","));
			sysExamineBodyPart.setExamineItemName(
					baseService.getSessionSysDepDataDicContent(
							sysExamineBodyPart.getHospitalID(), sysExamineBodyPart.getDepartmentID(), "ExamineItem", sysExamineBodyPart.getExamineItem(), sysExamineBodyPart.getExamineType()));
			// The classify field is passed in as the code and then overwritten with the name that
			// comes back. After this call it holds the name, not the code.
			sysExamineBodyPart.setClassifyPartName(
					baseService.getSessionSysDepDataDicContent(
							sysExamineBodyPart.getHospitalID(), sysExamineBodyPart.getDepartmentID(), "PartsClassification", sysExamineBodyPart.getClassifyPartName(), sysExamineBodyPart.getExamineType()));
			// State is turned into a string key for the global "State" dictionary. For example,
			// state 1 is looked up as "1".
			sysExamineBodyPart.setStateName(baseService.getSessionSysDataDicContent("State", sysExamineBodyPart.getState() + ""));
		}
		return pageInfo;
	}

	/**
	 * A separate count query taken straight from the mapper. findPage takes its totals from
	 * PageHelper instead.
	 */
	@Override
	public Long findPageCount(Map<String, Object> map) {
		return sysExamineBodyPartMapper.findPageCount(map);
	}

	/**
	 * True when the mapper counts at least one matching row. A null count throws a
	 * NullPointerException, because count == 0 unboxes the Long.
	 */
	@Override
	public boolean findIsExisted(SysExamineBodyPart sysExamineBodyPart) {
		boolean result = true;
		Long count = sysExamineBodyPartMapper.findIsExisted(sysExamineBodyPart);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Assigns a new ID from the mapper sequence before the insert. State and deleteFlag are forced
	 * to 1 whatever the caller set.
	 */
	@Override
	public void insert(SysExamineBodyPart sysExamineBodyPart) {
		Long partID = sysExamineBodyPartMapper.findSeq();
		sysExamineBodyPart.setPartID(partID);
		// The sort order reuses the new ID, so newer parts sort after older ones as long as the
		// sequence increases.
		sysExamineBodyPart.setPartSort(partID);
		sysExamineBodyPart.setState(1);
		sysExamineBodyPart.setDeleteFlag(1);
		sysExamineBodyPartMapper.insert(sysExamineBodyPart);
	}

	@Override
	public SysExamineBodyPart findByPartID(Long partID) {
		return sysExamineBodyPartMapper.findByPartID(partID);
	}

	/**
	 * Same count-to-boolean pattern as findIsExisted, using the ID check query. A null count also
	 * throws here.
	 */
	@Override
	public boolean findIsIdExisted(SysExamineBodyPart sysExamineBodyPart) {
		boolean result = true;
		Long count = sysExamineBodyPartMapper.findIsIdExisted(sysExamineBodyPart);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Writes the given object through the mapper unchanged. No existence or duplicate check runs
	 * here.
	 */
	@Override
	public void update(SysExamineBodyPart sysExamineBodyPart) {
		sysExamineBodyPartMapper.update(sysExamineBodyPart);
	}

	/**
	 * True when the mapper's count for partID is non-zero. A null count throws a
	 * NullPointerException on unboxing.
	 */
	@Override
	public boolean findIsChild(Long partID) {
		boolean result = true;
		Long count = sysExamineBodyPartMapper.findIsChild(partID);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Deletes without calling findIsChild first, so any such check has to happen before this call.
	 */
	@Override
	public void delete(Long partID) {
		sysExamineBodyPartMapper.delete(partID);
	}

	/**
	 * Passes the caller's map straight to the mapper. The keys must be whatever the state update
	 * query reads.
	 */
	@Override
	public void updateState(Map<String, Object> map) {
		sysExamineBodyPartMapper.updateState(map);
	}

	/**
	 * Same count-to-boolean pattern, backed by the part-code query.
	 */
	@Override
	public boolean findPartCodeIsExisted(SysExamineBodyPart sysExamineBodyPart) {
		boolean result = true;
		Long count = sysExamineBodyPartMapper.findPartCodeIsExisted(sysExamineBodyPart);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Same count-to-boolean pattern, backed by the part-name query.
	 */
	@Override
	public boolean findPartNameIsExisted(SysExamineBodyPart sysExamineBodyPart) {
		boolean result = true;
		Long count = sysExamineBodyPartMapper.findPartNameIsExisted(sysExamineBodyPart);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns the same flat, unnested rows that findTreeByExamineType builds its tree from,
	 * selected by the same three filter keys.
	 */
	@Override
	public List<SysExamineBodyPart> findAllChildExamineBodyPart(Long hospitalID, Long departmentID, String examineType) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("examineType", examineType);
		return sysExamineBodyPartMapper.findTreeByExamineType(map);
	}
}
