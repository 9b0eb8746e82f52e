package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.DJTree;

import java.util.List;

/**
 * 角色和医院职能表Service接口
 */
public interface SysRoleRelatedHospitalService {
	/**
	 * 获取角色关联医院数据集合并填值
	 *
	 * @param hospitalID 角色ID
	 * @param departmentID 病区ID
	 * @return List<DJTree> 返回集合
	 */
	List<DJTree> findTree(Long hospitalID, Long departmentID);
}
