package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 菜单表Service接口
 */
public interface SysMenuManagerService {
	/**
	 * 获取用户的全部菜单
	 * 
	 * @param user 当前对象
	 * @return List<SysMenuManager> 返回的菜单列表
	 */
	List<SysMenuManager> findAllByUser(SysUserInfo user);

	/**
	 * 获取全部菜单
	 * 
	 * @return List<SysMenuManager> 返回的菜单列表
	 */
	List<SysMenuManager> findAll();

	/**
	 * 获取权限树菜单
	 *
	 * @param user 条件对象
	 *
	 * @return List<SysMenuManager> 返回集合
	 */
	List<SysMenuManager> findTreeByUser(SysUserInfo user);

	/**
	 * 获取权限树菜单
	 *
	 * @param deleteFlag 是否分配权限
	 * @return List<SysMenuManager> 返回集合
	 */
	List<SysMenuManager> findTree(int deleteFlag);

	/**
	 * 获取菜单管理分页数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysMenuManager> 返回分页集合
	 */
	PageInfo<SysMenuManager> findPage(Map<String, Object> params);

	/**
	 * 获取菜单管理分页总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 修改菜单状态
	 *
	 * @param params 传入的参数
	 */
	void updateState(Map<String, Object> params);
}
