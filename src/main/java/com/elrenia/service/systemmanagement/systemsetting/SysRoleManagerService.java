package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 角色管理表Service接口
 */
public interface SysRoleManagerService {
	/**
	 * 获取角色管理分页数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysRoleManager> 返回分页集合
	 */
	PageInfo<SysRoleManager> findPage(Map<String, Object> params);

	/**
	 * 获取角色管理分页总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 验证角色管理表是否存在
	 *
	 * @param role 验证的角色管理表对象
	 * @return boolean 验证角色管理表是否存在
	 */
	boolean findIsExisted(SysRoleManager role);

	/**
	 * 添加角色管理表
	 *
	 * @param role 保存的角色管理表对象
	 */
	void insert(SysRoleManager role);

	/**
	 * 获取角色管理是否存在
	 *
	 * @param params 携带的参数
	 * @return boolean 验证角色管理表是否存在
	 */
	boolean findIsExistedAssist(Map<String, Object> params);

	/**
	 * 获取角色管理数据集合
	 *
	 * @param roleID 角色管理ID
	 * @return SysRoleManager 返回对象
	 */
	SysRoleManager findByRoleID(Long roleID);

	/**
	 * 验证角色管理ID是否存在
	 *
	 * @param role 验证的角色管理表对象
	 * @return boolean 验证角色管理表是否存在
	 */
	boolean findIsIdExisted(SysRoleManager role);

	/**
	 * 修改角色管理表
	 *
	 * @param role 保存的角色管理表对象
	 */
	void update(SysRoleManager role);

	/**
	 * 获取角色管理是否关联数据
	 *
	 * @param roleID 角色管理表ID
	 */
	boolean findIsUser(Long roleID);

	/**
	 * 删除角色管理表
	 *
	 * @param roleID 传入的角色管理表类型对象ID
	 */
	void delete(Long roleID);

	/**
	 * 修改角色管理表状态
	 *
	 * @param params 传入的参数
	 */
	void updateState(Map<String, Object> params);

	/**
	 * 获取角色管理对象
	 *
	 * @param hospitalID 医院ID
	 * @param wardID 病区ID
	 * @return List<SysRoleManager> 返回的角色管理对象
	 */
	List<SysRoleManager> findAll(Long hospitalID, Long wardID);

	/**
	 * 初始化角色
	 *
	 * @param sourceHospitalID 类型
	 * @param sourceDepID 代码
	 * @param examineType 名称
	 * @param id  ID
	 * @param hospitalName 值
	 * @param depID  父级ID
	 * @param depName 备注
	 *
	 * @return SysRoleManager 返回的数据
	 */
	SysRoleManager initSysRoleManager(String sourceHospitalID, String sourceDepID, String examineType, Long id, String hospitalName, Long depID, String depName);
}
