package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import java.util.List;

/**
 * 权限菜单表Service接口
 */
public interface SysRightInfoService {
	/**
	 * 获取权限树菜单
	 *
	 * @return List<SysRightInfo> 返回集合
	 */
	List<SysRightInfo> findTree();

	/**
	 * 获取全部权限菜单
	 * 
	 * @param user 条件对象
	 * 
	 * @return List<SysRightInfo> 返回的列表集合
	 */
	List<SysRightInfo> findAllByUser(SysUserInfo user);

	/**
	 * 获取全部权限菜单
	 *
	 * @return List<SysRightInfo> 返回的列表集合
	 */
	List<SysRightInfo> findAll();
}
