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
	 * @param roleDaID 角色ID
	 * @param wardDaID 病区ID
	 * @return List<DJTree> 返回集合
	 */
	List<DJTree> findTree(Long roleDaID, Long wardDaID);
}
