/*
 * Declares MyBatis statements for SysMACBind records: Map-driven paging and lookups, an id lookup,
 * three existence probes on the bean, and insert and update.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysMACBind;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysMACBindMapper {

	List<SysMACBind> findPage(Map<String, Object> map);

	Long findPageCount(Map<String, Object> map);

	SysMACBind findByMACBindID(Long registID);
	
	Long findIsIdExisted(SysMACBind sysMACBind);

	void update(SysMACBind sysMACBind);

	Long findSeq();

	void insert(SysMACBind sysMACBind);

	Long findIsExisted(SysMACBind sysMACBind);

	/**
	 * Both Map lookups return one bean, so criteria that match several rows make MyBatis throw.
	 */
	SysMACBind findByMap(Map<String, Object> map);

	SysMACBind findByLocalID(Map<String, Object> map);

	Long findExisted(SysMACBind sysMACBind);

}
