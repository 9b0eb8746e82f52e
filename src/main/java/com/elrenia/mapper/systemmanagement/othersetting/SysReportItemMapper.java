/*
 * Declares MyBatis statements for SysReportItem records: paging, an existence probe, findSeq, and
 * insert, lookup, update and delete by id.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysReportItem;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysReportItemMapper {
	
	List<SysReportItem> findPage(Map<String, Object> map);

	Long findPageCount(Map<String, Object> map);
	
	Long findIsExisted(SysReportItem sysReportItem);

	Long findSeq();

	void insert(SysReportItem sysReportItem);

	SysReportItem findByReportItemID(Long id);

	Long findIsIdExisted(SysReportItem sysReportItem);

	void update(SysReportItem sysReportItem);

	void delete(Long id);

	/**
	 * The state change takes a Map, not the bean, so its keys must match the statement's parameter
	 * names.
	 */
	void updateState(Map<String, Object> map);

	/**
	 * Takes no criteria; an empty result comes back as an empty list.
	 */
	List<SysReportItem> findAll();
	
}
