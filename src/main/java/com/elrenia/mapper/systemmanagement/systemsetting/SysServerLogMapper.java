/*
 * Declares MyBatis statements for SysServerLog entries: insert, paged reads with a count, lookup
 * and delete by log id, and findMaxLogId.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysServerLog;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysServerLogMapper {

	public void insert(SysServerLog serverLog);

	public List<SysServerLog> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public SysServerLog findByLogID(Long logID);

	public void delete(Long LogID);

	/**
	 * Returns a boxed Long that is null if the statement returns no row, so check it before
	 * unboxing.
	 */
	public Long findMaxLogId();

}
