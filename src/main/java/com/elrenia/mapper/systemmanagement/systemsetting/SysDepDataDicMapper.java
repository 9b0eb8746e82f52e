/*
 * Declares MyBatis statements for SysDepDataDic records: two paged query pairs, lookups by
 * depTypeID or depDataDicValueID, code and name existence checks, and insert, update, delete and
 * state writes.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysDepDataDicMapper {

	public List<SysDepDataDic> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public SysDepDataDic findByDepTypeID(Long depTypeID);

	public List<SysDepDataDic> findMxPage(Map<String, Object> params);

	public Long findMxPageCount(Map<String, Object> params);

	public List<SysDepDataDic> findSysDepDataDicList(Map<String, Object> params);

	public Long findIsExisted(SysDepDataDic depDataDic);

	public Long findSeq();

	public void insert(SysDepDataDic depDataDic);

	/**
	 * Single-object results go through MyBatis selectOne, so no row gives null and more than one
	 * row throws TooManyResultsException.
	 */
	public SysDepDataDic findByDepDataDicValueID(Long depDataDicValueID);

	public Long findIsIdExisted(SysDepDataDic depDataDic);

	public void update(SysDepDataDic depDataDic);

	/**
	 * Writes return void, so callers cannot see how many rows were affected.
	 */
	public void delete(Long depDataDicValueID);

	public void updateState(Map<String, Object> params);

	public Long findDepDataDicValueCodeIsExisted(SysDepDataDic depDataDic);

	public Long findDepDataDicValueNameIsExisted(SysDepDataDic depDataDic);

	public List<SysDepDataDic> findAll();

	public List<SysDepDataDic> findSysDepDataDicAll();

	public SysDepDataDic findInfoByDepDataDicValueID(Long depDataDicValueID);

}
