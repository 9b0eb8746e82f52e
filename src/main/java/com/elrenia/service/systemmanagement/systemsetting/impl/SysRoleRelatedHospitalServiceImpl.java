/*
 * Builds a two-level selection tree for linking roles to institutions: each hospital becomes a
 * root node and its departments become its children. Both lists are loaded in full and matched in
 * memory, so the work grows with hospitals times departments. The department identified by the two
 * arguments is left out of the tree.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepartmentManagerMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysHospitalManagerMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysRoleRelatedHospitalService;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysRoleRelatedHospitalServiceImpl implements SysRoleRelatedHospitalService {
	@Resource
	private SysHospitalManagerMapper sysHospitalManagerMapper; // 机构基本信息
	@Resource
	private SysDepartmentManagerMapper sysDepartmentManagerMapper; // 科室基本信息

	/**
	 * 角色关联机构树信息查询
	 */
	@Override
	public List<DJTree> findTree(Long hospitalID, Long departmentID) {
		List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerMapper.findHospitalAll();
		List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerMapper.findAll();
		List<DJTree> tree = Lists.newArrayList();
		for (int i = 0; i < sysHospitalManagerList.size(); i++) {
			SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
			DJTree djTree = new DJTree();
			djTree.setTreeID(sysHospitalManager.getHospitalID());
			djTree.setTreeName(sysHospitalManager.getHospitalName());
			// Roots hang under parent 0 and carry department 0, the hospital-level convention that
			// the role service skips when storing diagnosis and audit pairs.
			djTree.setTreeParentID(new Long(0));
			djTree.setTreeParentName("根节点");
			djTree.setHospitalID(sysHospitalManager.getHospitalID());
			djTree.setDepartmentID(new Long(0));
			tree.add(djTree);
		}
		for (int i = 0; i < tree.size(); i++) {
			DJTree one = tree.get(i);
			List<DJTree> oneList = Lists.newArrayList();
			for (int j = 0; j < sysDepartmentManagerList.size(); j++) {
				SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(j);
				// Skips only the department whose hospital and department IDs both equal the
				// arguments; a department with the same ID under another hospital is kept.
				if (sysDepartmentManager.getHospitalID().longValue() == hospitalID.longValue() && sysDepartmentManager.getDepID().longValue() == departmentID.longValue()) {
					continue;
				}
				// Departments attach to the root whose tree ID equals their hospital ID;
				// departments with no matching hospital appear nowhere.
				if (one.getTreeID().longValue() == sysDepartmentManager.getHospitalID().longValue()) {
					DJTree djTree = new DJTree();
					djTree.setTreeID(sysDepartmentManager.getDepID());
					djTree.setTreeName(sysDepartmentManager.getDepName());
					djTree.setTreeParentID(one.getTreeID());
					djTree.setTreeParentName(one.getTreeName());
					djTree.setHospitalID(one.getTreeID());
					djTree.setDepartmentID(sysDepartmentManager.getDepID());
					oneList.add(djTree);
				}

			}
			// Each root receives its own child list, empty when the hospital has no remaining
			// departments.
			one.setChildList(oneList);
		}
		return tree;
	}

}
