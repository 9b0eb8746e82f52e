/*
 * Declares three MyBatis queries that return lists of SysRightInfo: findTree takes no arguments,
 * and the other two are filtered by a criteria map.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysRightInfoMapper {

	// 查询(树列表)
	public List<SysRightInfo> findTree();

	public List<SysRightInfo> findAll(Map<String, Object> params);

	// 根据用户查询权限
	public List<SysRightInfo> findAllByUser(Map<String, Object> params);

}
