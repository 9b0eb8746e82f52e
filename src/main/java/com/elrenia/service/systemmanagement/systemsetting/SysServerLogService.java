package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.annotation.ServerLog;
import com.elrenia.bean.systemmanagement.systemsetting.SysServerLog;
import com.github.pagehelper.PageInfo;

import java.util.Map;

/**
 * 服务日志表Service接口
 */
public interface SysServerLogService {
	/**
	 * 添加服务日志表
	 *
	 * @param log 保存的服务日志表对象
	 */
	void insert(SysServerLog log);

	/**
	 * 添加服务日志表
	 *
	 * @param log 保存的服务日志表对象
	 */
	void insert(ServerLog log);

	/**
	 * 获取服务日志
	 *
	 * @param params 传入的参数
	 * @return PageInfo<SysServerLog> 返回分页集合
	 */
	PageInfo<SysServerLog> findPage(Map<String, Object> params);

	/**
	 * 获取服务日志总数据记录
	 *
	 * @param params 传入的参数
	 * @return Long 返回 count 数
	 */
	Long findPageCount(Map<String, Object> params);

	/**
	 * 删除服务日志
	 *
	 * @param logID 传入的服务日志ID
	 */
	void delete(Long logID);
}
