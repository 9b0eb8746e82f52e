/*
 * Declares MyBatis queries for SysMenuManager records, each filtered by a criteria map, plus one
 * state write through updateState.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysMenuManagerMapper {

	public List<SysMenuManager> findAll(Map<String, Object> params);

	public List<SysMenuManager> findAllByUser(Map<String, Object> params);

	// 查询
	public List<SysMenuManager> findTree(Map<String, Object> params);

	public List<SysMenuManager> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	/**
	 * Returns nothing, so no affected-row count comes back to the caller.
	 */
	public void updateState(Map<String, Object> params);

}
