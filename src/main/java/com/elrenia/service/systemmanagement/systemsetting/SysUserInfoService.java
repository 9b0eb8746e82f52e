package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/***
 * 用户表service接口
 */
public interface SysUserInfoService {
	/**
	 * 获取系统参数
	 *
	 * @param paraCode 系统代码
	 * @return SysPara 系统参数表对象
	 */
	SysPara findSysParaInfo(String paraCode);

	/**
	 * 获取当前全部用户列表
	 * 
	 * @return List<SysUserInfo> 返回列表
	 */
	List<SysUserInfo> findList();

	/**
	 * 初始化用户信息
	 *
	 * @param deps 科室集合
	 *
	 */
	void initSysUserInfo(List<SysDepartmentManager> deps);

	/**
	 * 获取用户
	 * 
	 * @param loginName 用户编码
	 * 
	 * @return SysUserInfo 返回用户对象
	 */
	SysUserInfo getUserByLoginName(String loginName);

	/**
	 * 根据手机号查询用户信息
	 * @param userPhone 手机号
	 * @return  SysUserInfo 用户信息
	 */
	SysUserInfo getUserByPhone(String userPhone);

	/**
	 * 获取会话用户对象
	 * 
	 * @param hospitalID 医院ID
	 * 
	 * @param wardID 病区ID
	 * 
	 * @param loginName 用户登录名
	 * 
	 * @return SysUserInfo 返回值
	 */
	SysUserInfo findSessionUser(Long hospitalID, Long wardID, String loginName);

	/**
	 * 获取平台会话用户对象
	 * 
	 * @param hospitalID 医院ID
	 * 
	 * @param wardID 病区ID
	 * 
	 * @param loginName 用户登录名
	 * 
	 * @return SysUserInfo 返回值
	 */
	SysUserInfo findPlatSessionUser(Long hospitalID, Long wardID, String loginName);

	/**
	 * 获取辅助会话用户对象
	 * 
	 * @param hospitalID 医院ID
	 * 
	 * @param wardID 病区ID
	 * 
	 * @param loginName 用户登录名
	 * 
	 * @return SysUserInfo 返回值
	 */
	SysUserInfo findSessionAssistUser(Long hospitalID, Long wardID, String loginName);

	/**
	 * 获取用户分页数据集合
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysUserInfo> 返回分页集合
	 */
	PageInfo<SysUserInfo> findPage(Map<String, Object> params);

	/**
	 * 根据用户id获取用户信息
	 *
	 * @param userInfoID 用户ID
	 * @return SysUserInfo 用户信息
	 **/
	SysUserInfo getUserInfoByID(Long userInfoID);

	/**
	 * 获取用户数据集合
	 *
	 * @param userInfoID 用户ID
	 * @return SysUserInfo 返回对象
	 */
	SysUserInfo findByUserInfoID(Long userInfoID);

	/**
	 * 获取用户数据集合
	 *
	 * @param userInfoID 用户ID
	 * @return SysUserInfo 返回对象
	 */
	SysUserInfo findByUserInfoID2(Long userInfoID);

	/**
	 * 删除用户表
	 *
	 * @param userInfoID 传入的用户表对象ID
	 */
	void delete(Long userInfoID);

	/**
	 * 修改用户状态
	 *
	 * @param params 传入的参数
	 */
	void updateState(Map<String, Object> params);

	/**
	 * 重置用户密码
	 *
	 * @param userInfoID 用户ID
	 */
	void resetPassword(Long userInfoID);

	/**
	 * 获取修改密码的用户
	 *
	 * @param userInfoID 用户ID
	 * @return SysUserInfo 用户对象
	 */
	SysUserInfo updatePasswordQuery(Long userInfoID);

	/**
	 * 修改密码
	 *
	 * @param user 用户对象
	 */
	void updatePassword(SysUserInfo user);

	/**
	 * 验证用户名是否存在
	 *
	 * @param user 验证的辅助用户对象
	 * @return boolean 验证用户名是否存在
	 */
	boolean findIsExisted(SysUserInfo user);

	/**
	 * 验证工号是否存在
	 *
	 * @param user 验证的辅助用户对象
	 * @return boolean 验证工号是否存在
	 */
	boolean findJobIsExisted(SysUserInfo user);

	/**
	 * 添加用户
	 *
	 * @param user 保存的辅助用户对象
	 */
	void insert(SysUserInfo user);

	/**
	 * 验证用户是否存在
	 *
	 * @param user 验证的辅助用户对象
	 * @return boolean 验证用户是否存在
	 */
	boolean findIsIdExisted(SysUserInfo user);

	/**
	 * 修改用户
	 *
	 * @param user 保存的辅助用户对象
	 */
	void update(SysUserInfo user);

	/**
	 * 获取用户列表
	 *
	 * @param params 传入的参数
	 * @return List<SysUserInfo> 返回列表
	 */
	List<SysUserInfo> findAll(Map<String, Object> params);

	/**
	 * 获取辅助用户列表
	 *
	 * @param params 传入的参数
	 * @return List<SysUserInfo> 返回对象
	 */
	List<SysUserInfo> findAssistAll(Map<String, Object> params);

	/**
	 * 获取用户信息
	 * @param hospitalID 医院ID
	 * @param wardID 病区ID
	 * @param loginName 用户登录名
	 * @return	SysUserInfo 返回用户对象
	 */
	SysUserInfo findByLoginName(Long hospitalID, Long wardID, String loginName);

	/**
	 * 获取系统信息
	 * @return	SysPara 返回系统参数对象
	 **/
	SysPara findSystemInfo();

	/**
	 * 获取医院ID所对应的系统信息
	 *
	 * @param hospitalID 医院ID
	 * @param wardID 病区ID
	 * @return SysDepPara 返回系统对象
	 */
	SysDepPara findSystemInfo(Long hospitalID, Long wardID);

	/**
	 * 记录登录日志
	 */
	void logLogin();

	/**
	 * 修改证书数据
	 *
	 * @param user 用户对象
	 */
	void updateUserCaInfo(SysUserInfo user);
}
