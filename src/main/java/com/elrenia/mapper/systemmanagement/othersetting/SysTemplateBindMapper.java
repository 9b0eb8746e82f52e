/*
 * Declares MyBatis statements for SysTemplateBind records: paging, an existence probe, findSeq,
 * and insert, lookup, update and delete by id, plus a Map-driven state update and an unfiltered
 * findAll.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysTemplateBind;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysTemplateBindMapper {
	
	List<SysTemplateBind> findPage(Map<String, Object> map);

	Long findPageCount(Map<String, Object> map);
	
	Long findIsExisted(SysTemplateBind sysTemplateBind);

	Long findSeq();

	void insert(SysTemplateBind sysTemplateBind);

	SysTemplateBind findByTemplateBindID(Long id);

	Long findIsIdExisted(SysTemplateBind sysTemplateBind);

	void update(SysTemplateBind sysTemplateBind);

	void delete(Long id);

	/**
	 * Takes a Map rather than the bean, so the caller's keys must match the statement's parameter
	 * names.
	 */
	void updateState(Map<String, Object> map);

	List<SysTemplateBind> findAll();
	
}
