/*
 * Manages roles and the link rows attached to them: one role row plus rows linking the role to
 * rights, to menus, and to hospital/department pairs flagged for diagnosis or audit. On the way
 * in, insert, update and initSysRoleManager parse the comma- and semicolon-separated ID strings
 * carried on the SysRoleManager into link rows. On the way out, findByRoleID rebuilds those
 * strings from the stored rows. The private insert helpers reuse the passed SysRoleManager as a
 * parameter carrier, so the role ID must be set on it before they run. The diagnosis pass runs
 * before the audit pass, so a pair named in both ends up as one link row.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.systemsetting.SysRoleManagerMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysRoleRelatedHospitalMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysRoleRelatedMenuMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysRoleRelatedRightMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysUserRelatedRoleMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysMenuManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysRightInfoService;
import com.elrenia.service.systemmanagement.systemsetting.SysRoleManagerService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysRoleManagerServiceImpl implements SysRoleManagerService {
	@Resource
	private SysRoleManagerMapper sysRoleManagerMapper; // 角色信息表
	@Resource
	private SysRoleRelatedMenuMapper sysRoleRelatedMenuMapper; // 角色关联目录
	@Resource
	private SysRoleRelatedRightMapper sysRoleRelatedRightMapper; // 角色关联权限
	@Resource
	private SysUserRelatedRoleMapper sysUserRelatedRoleMapper; // 用户关联角色信息表
	@Resource
	private SysRoleRelatedHospitalMapper sysRoleRelatedHospitalMapper; // 角色关联机构信息
	/**
	 * Turns hospital IDs, department IDs and dictionary codes into display names for the list and
	 * detail views.
	 */
	@Resource
	private BaseService baseService;// 公共调用
	@Autowired
	private SysRightInfoService sysRightInfoService;
	@Autowired
	private SysMenuManagerService sysMenuManagerService;

	/**
	 * 角色信息查询
	 */
	@Override
	public PageInfo<SysRoleManager> findPage(Map<String, Object> map) {
		// pageStart is zero-based while PageHelper pages start at 1; with pageStart 0 and pageSize
		// 10, the first ten rows are fetched.
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<SysRoleManager> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString()))
				.doSelectPageInfo(() -> sysRoleManagerMapper.findPage(map));
		List<SysRoleManager> sysRoleManagerList = pageInfo.getList();
		for (int i = 0; i < sysRoleManagerList.size(); i++) {
			SysRoleManager sysRoleManager = sysRoleManagerList.get(i);
			String hospitalName = baseService.getSysHospitalContent(sysRoleManager.getHospitalID());
			// A department ID of 0 marks a role held at hospital level, so the hospital name is
			// also shown as the department name.
			if (sysRoleManager.getDepartmentID() == 0) {
				sysRoleManager.setDepartmentName(hospitalName);
				sysRoleManager.setHospitalName(hospitalName);
			} else {
				String departmentName = baseService.getSysDepartmentContent(sysRoleManager.getDepartmentID());
				sysRoleManager.setDepartmentName(departmentName);
				sysRoleManager.setHospitalName(hospitalName);
			}
			// The numeric state is converted to a string key for lookup in the "State" dictionary.
			sysRoleManager.setStateName(baseService.getSysDataDicContent("State", sysRoleManager.getState() + ""));
		}
		return pageInfo;
	}

	/**
	 * 角色信息查询记录数
	 */
	@Override
	public Long findPageCount(Map<String, Object> map) {
		return sysRoleManagerMapper.findPageCount(map);
	}

	/**
	 * 判断角色名称是否已存在
	 */
	@Override
	public boolean findIsExisted(SysRoleManager sysRoleManager) {
		// Returns true whenever the mapper counts at least one matching role; the matching
		// criteria live in the mapper query.
		boolean result = true;
		Long count = sysRoleManagerMapper.findIsExisted(sysRoleManager);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 角色信息新增
	 */
	@Override
	public void insert(SysRoleManager sysRoleManager) {
		// The role ID is taken from the sequence first, because every link row written below
		// stores it.
		Long roleID = sysRoleManagerMapper.findSeq();
		sysRoleManager.setRoleID(roleID);
		// Link rows are written before the role row itself, each from its own ID string on the
		// role object.
		insertRoleRelatedRight(sysRoleManager); // 角色关联权限
		insertRoleRelatedMenu(sysRoleManager); // 角色关联目录
		insertRoleRelatedHospital(sysRoleManager); // 角色关联机构
		insertRoleRelatedAuditHospital(sysRoleManager); // 角色关联复核机构
		// New roles are stored with state 1, the same value findAll filters on.
		sysRoleManager.setState(1);
		sysRoleManagerMapper.insert(sysRoleManager);
	}

	/**
	 * 角色关联权限
	 */
	private void insertRoleRelatedRight(SysRoleManager sysRoleManager) {
		// A null or blank string writes no rows; in update this leaves the role with no rights
		// after the earlier delete.
		if (StringUtils.isNotBlank(sysRoleManager.getRightIDArray())) {
			String[] array = sysRoleManager.getRightIDArray().split(",");
			for (int i = 0; i < array.length; i++) {
				// Input "3, 5" yields two rows, with rightID 3 and rightID 5; an empty or
				// non-numeric entry such as in "3,,5" makes Long.valueOf throw and stops the
				// remaining inserts.
				String rightID = array[i].trim();
				Long relatedID = sysRoleRelatedRightMapper.findSeq();
				// relatedID and rightID are overwritten on the shared role object for each row, so
				// the mapper must read them before the next iteration.
				sysRoleManager.setRelatedID(relatedID);
				sysRoleManager.setRightID(Long.valueOf(rightID));
				sysRoleRelatedRightMapper.insert(sysRoleManager);
			}
		}
	}

	/**
	 * 角色关联目录
	 */
	private void insertRoleRelatedMenu(SysRoleManager sysRoleManager) {
		if (StringUtils.isNotBlank(sysRoleManager.getMenuIDArray())) {
			String[] array = sysRoleManager.getMenuIDArray().split(",");
			for (int i = 0; i < array.length; i++) {
				String menuID = array[i].trim();
				Long relatedID = sysRoleRelatedMenuMapper.findSeq();
				sysRoleManager.setRelatedID(relatedID);
				// Same per-entry parsing and failure rule as the rights loop, writing one row per
				// menu ID.
				sysRoleManager.setMenuID(Long.valueOf(menuID));
				sysRoleRelatedMenuMapper.insert(sysRoleManager);
			}

		}

	}

	/**
	 * 角色关联诊断机构
	 */
	private void insertRoleRelatedHospital(SysRoleManager sysRoleManager) {
		if (StringUtils.isNotBlank(sysRoleManager.getDiagnosisIDArray())) { // 处理诊断机构编号和科室编号
			// Expected format is "hospital,department" pairs joined by ";", for example
			// "12,0;12,7".
			String[] diagnosisIDArray = sysRoleManager.getDiagnosisIDArray().split(";");
			for (int i = 0; i < diagnosisIDArray.length; i++) {
				String[] array = diagnosisIDArray[i].trim().split(",");
				// Entries without both parts are skipped silently.
				if (array.length >= 2) {
					String departmentID = array[1].trim();
					// Pairs with department "0" are skipped, so in "12,0;12,7" only (12,7) is
					// stored.
					if (!"0".equals(departmentID)) {
						String hospitalID = array[0].trim();
						Map<String, Object> map = Maps.newHashMap();
						map.put("roleID", sysRoleManager.getRoleID());
						map.put("hospitalID", hospitalID);
						map.put("departmentID", departmentID);
						// An existing row for the same role, hospital and department is updated
						// instead of duplicated; that update map carries diagnosisFlag but no
						// auditFlag key.
						boolean result = findIsExistedAssist(map);
						if (result) {
							map.put("diagnosisFlag", 1);
							sysRoleRelatedHospitalMapper.update(map);
						} else {
							Long relatedID = sysRoleRelatedHospitalMapper.findSeq();
							map.put("relatedID", relatedID);
							map.put("diagnosisFlag", 1);
							// A fresh diagnosis link starts with auditFlag 0; the audit pass may
							// later set it.
							map.put("auditFlag", 0);
							sysRoleRelatedHospitalMapper.insert(map);
						}
					}
				}
			}
		}
	}

	/**
	 * 角色关联复核机构
	 */
	private void insertRoleRelatedAuditHospital(SysRoleManager sysRoleManager) {
		if (StringUtils.isNotBlank(sysRoleManager.getAuditIDArray())) { // 处理复核机构编号和科室编号
			String[] auditIDArray = sysRoleManager.getAuditIDArray().split(";");
			for (int i = 0; i < auditIDArray.length; i++) {
				String[] array = auditIDArray[i].trim().split(",");
				if (array.length >= 2) {
					String hospitalID = array[0].trim();
					String departmentID = array[1].trim();
					if (!"0".equals(departmentID)) {
						Map<String, Object> map = Maps.newHashMap();
						map.put("roleID", sysRoleManager.getRoleID());
						map.put("hospitalID", hospitalID);
						map.put("departmentID", departmentID);
						boolean result = findIsExistedAssist(map);
						// Because this pass runs after the diagnosis pass, a pair listed in both
						// strings finds the diagnosis row and takes the update branch, which sets
						// auditFlag 1.
						if (!result) {
							Long relatedID = sysRoleRelatedHospitalMapper.findSeq();
							map.put("relatedID", relatedID);
							map.put("diagnosisFlag", 0);
							map.put("auditFlag", 1);
							sysRoleRelatedHospitalMapper.insert(map);
						} else {
							map.put("auditFlag", 1);
							sysRoleRelatedHospitalMapper.update(map);
						}
					}
				}
			}
		}
	}

	/**
	 * 判断角色是否已关联机构
	 */
	@Override
	public boolean findIsExistedAssist(Map<String, Object> map) {
		// Counts link rows matching the roleID, hospitalID and departmentID keys in the map; any
		// non-zero count means the link exists.
		boolean result = true;
		Long count = sysRoleRelatedHospitalMapper.findIsExisted(map);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 角色信息查询
	 */
	@Override
	public SysRoleManager findByRoleID(Long roleID) {
		// Loads the role and its three sets of link rows, then rebuilds the ID strings that insert
		// and update parse.
		SysRoleManager sysRoleManager = sysRoleManagerMapper.findByRoleID(roleID);
		List<SysRoleManager> sysRoleRelatedMenuList = sysRoleRelatedMenuMapper.findByRoleID(roleID);
		List<SysRoleManager> sysRoleRelatedRightList = sysRoleRelatedRightMapper.findByRoleID(roleID);
		List<SysRoleManager> sysRoleRelatedHospitalList = sysRoleRelatedHospitalMapper.findByRoleID(roleID);
		String hospitalName = baseService.getSysHospitalContent(sysRoleManager.getHospitalID());
		if (sysRoleManager.getDepartmentID() == 0) {
			sysRoleManager.setDepartmentName(hospitalName);
			sysRoleManager.setHospitalName(hospitalName);
		} else {
			String departmentName = baseService.getSysDepartmentContent(sysRoleManager.getDepartmentID());
			sysRoleManager.setDepartmentName(departmentName);
			sysRoleManager.setHospitalName(hospitalName);
		}

		String menuIDArray = "";// 处理目录编号
		for (int i = 0; i < sysRoleRelatedMenuList.size(); i++) {
			SysRoleManager menu = sysRoleRelatedMenuList.get(i);
			// The identity comparison holds only while the variable still points at the initial
			// literal, i.e. before the first append, so commas go between items only.
			if (menuIDArray == "") {
				menuIDArray = menuIDArray + menu.getMenuID();
			} else {
				menuIDArray = menuIDArray + "," + menu.getMenuID();
			}
		}
		sysRoleManager.setMenuIDArray(menuIDArray);

		String rightIDArray = "";// 处理权限编号
		for (int i = 0; i < sysRoleRelatedRightList.size(); i++) {
			SysRoleManager right = sysRoleRelatedRightList.get(i);
			if (rightIDArray == "") {
				rightIDArray = rightIDArray + right.getRightID();
			} else {
				rightIDArray = rightIDArray + "," + right.getRightID();
			}
		}
		sysRoleManager.setRightIDArray(rightIDArray);

		String diagnosisIDArray = ""; // 处理诊断机构编号和科室编号
		String auditIDArray = "";// 处理复核机构编号和科室编号
		// A link row can add to both strings when both of its flags are 1.
		for (int i = 0; i < sysRoleRelatedHospitalList.size(); i++) {
			SysRoleManager hospital = sysRoleRelatedHospitalList.get(i);
			Long assistHospitalID = hospital.getAssistHospitalID();
			Long assistDepartmentID = hospital.getAssistDepartmentID();
			if (hospital.getAssistDiagnosisFlag() == 1) {
				if (diagnosisIDArray == "") {
					diagnosisIDArray = diagnosisIDArray + assistHospitalID + "," + assistDepartmentID;
				} else {
					// Rows (12,7, diagnosis 1, audit 0) and (13,4, diagnosis 1, audit 1) give
					// diagnosis "12,7;13,4" and audit "13,4".
					diagnosisIDArray = diagnosisIDArray + ";" + assistHospitalID + "," + assistDepartmentID;
				}
			}
			if (hospital.getAssistAuditFlag() == 1) {
				if (auditIDArray == "") {
					auditIDArray = auditIDArray + assistHospitalID + "," + assistDepartmentID;
				} else {
					auditIDArray = auditIDArray + ";" + assistHospitalID + "," + assistDepartmentID;
				}
			}
		}
		sysRoleManager.setDiagnosisIDArray(diagnosisIDArray);
		sysRoleManager.setAuditIDArray(auditIDArray);

		return sysRoleManager;
	}

	/**
	 * 判断角色ID是否存在
	 */
	@Override
	public boolean findIsIdExisted(SysRoleManager sysRoleManager) {
		boolean result = true;
		// Existence by role ID as decided by the mapper query; true for any non-zero count.
		Long count = sysRoleManagerMapper.findIsIdExisted(sysRoleManager);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 角色信息修改
	 */
	@Override
	public void update(SysRoleManager sysRoleManager) {
		// All link rows are cleared and rebuilt from the submitted strings, so any pair missing
		// from the strings is dropped.
		sysRoleRelatedMenuMapper.deleteByRoleID(sysRoleManager.getRoleID()); // 清空角色关联目录
		sysRoleRelatedRightMapper.deleteByRoleID(sysRoleManager.getRoleID()); // 清空角色关联权限
		sysRoleRelatedHospitalMapper.deleteByRoleID(sysRoleManager.getRoleID()); // 清空角色关联机构
		insertRoleRelatedRight(sysRoleManager); // 角色关联权限
		insertRoleRelatedMenu(sysRoleManager); // 角色关联目录
		insertRoleRelatedHospital(sysRoleManager); // 角色关联机构
		insertRoleRelatedAuditHospital(sysRoleManager); // 角色关联复核机构
		// Unlike insert, the role's state is not set here and is passed to the mapper as given.
		sysRoleManagerMapper.update(sysRoleManager);
	}

	/**
	 * 判断角色是否被用户使用
	 */
	@Override
	public boolean findIsUser(Long roleID) {
		boolean result = true;
		// Counts user-to-role links for this role; delete does not call this, so callers check it
		// first if they need to.
		Long count = sysUserRelatedRoleMapper.findIsUser(roleID);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 角色信息删除
	 */
	@Override
	public void delete(Long roleID) {
		// Link rows are removed before the role row they reference.
		sysRoleRelatedMenuMapper.deleteByRoleID(roleID); // 清空角色关联目录
		sysRoleRelatedRightMapper.deleteByRoleID(roleID); // 清空角色关联权限
		sysRoleRelatedHospitalMapper.deleteByRoleID(roleID); // 清空角色关联机构
		sysRoleManagerMapper.delete(roleID);
	}

	/**
	 * 角色信息状态修改
	 */
	@Override
	public void updateState(Map<String, Object> map) {
		sysRoleManagerMapper.updateState(map);
	}

	/**
	 * 根据机构编号和科室编号查询角色
	 */
	@Override
	public List<SysRoleManager> findAll(Long hospitalID, Long departmentID) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// Only roles with state 1 are returned for the given hospital and department.
		map.put("state", 1);
		return sysRoleManagerMapper.findAll(map);
	}

	/**
	 * 初始化系统角色管理
	 */
	@Override
	public SysRoleManager initSysRoleManager(String sourceHospitalID, String sourceDepID, String examineType, Long hospitalID, String hospitalName, Long depID, String depName) {
		// Reuses the role named "管理员" for this hospital and department, creating it with state 1
		// when none is found.
		SysRoleManager sysRoleManager = sysRoleManagerMapper.findByRoleName(hospitalID, depID, "管理员");
		if (sysRoleManager == null) {
			sysRoleManager = new SysRoleManager();
			Long roleID = sysRoleManagerMapper.findSeq();
			sysRoleManager.setRoleID(roleID);
			sysRoleManager.setRoleName("管理员");
			sysRoleManager.setState(1);
			sysRoleManager.setHospitalID(hospitalID);
			sysRoleManager.setDepartmentID(depID);
			sysRoleManagerMapper.insert(sysRoleManager);
		}
		List<SysRightInfo> sysRightInfoList = sysRightInfoService.findAll();
		if (sysRightInfoList != null) {
			// Builds a comma list of every right ID, for example "1,2,5"; an empty list gives ""
			// and so no right links.
			StringBuffer ids = new StringBuffer("");
			for (int i = 0; i < sysRightInfoList.size(); i++) {
				SysRightInfo rightInfo = sysRightInfoList.get(i);
				if (!"".equals(ids.toString())) {
					ids.append(",");
				}
				ids.append(rightInfo.getRightID());
			}
			sysRoleManager.setRightIDArray(ids.toString());
		}

		// The menu list is handled the same way as the rights list.
		List<SysMenuManager> sysMenuManagerList =sysMenuManagerService.findAll();
		if (sysMenuManagerList != null) {
			StringBuffer ids = new StringBuffer("");
			for (int i = 0; i < sysMenuManagerList.size(); i++) {
				SysMenuManager menu = sysMenuManagerList.get(i);
				if (!"".equals(ids.toString())) {
					ids.append(",");
				}
				ids.append(menu.getMenuID());
			}
			sysRoleManager.setMenuIDArray(ids.toString());
		}		
		/**
		 * 清空角色关联目录和权限
		 */
		sysRoleRelatedMenuMapper.deleteByRoleID(sysRoleManager.getRoleID());
		// Only menu and right links are rebuilt here; hospital links of an existing role are left
		// untouched.
		sysRoleRelatedRightMapper.deleteByRoleID(sysRoleManager.getRoleID());
		insertRoleRelatedRight(sysRoleManager); // 角色关联权限
		insertRoleRelatedMenu(sysRoleManager); // 角色关联菜单
		return sysRoleManager;
	}

}
