/*
 * Declares MyBatis statements for SysDataDic records: two paged query pairs
 * (findPage/findPageCount and findMxPage/findMxPageCount), existence checks, and writes keyed by
 * dataDicValueID.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysDataDicMapper {

	public List<SysDataDic> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public List<SysDataDic> findMxPage(Map<String, Object> params);

	public Long findMxPageCount(Map<String, Object> params);

	/**
	 * Returns a boxed Long, which is null if the statement yields no row, so check it before
	 * unboxing.
	 */
	public Long findIsExisted(SysDataDic dataDic);

	public Long findDataDicValueCodeIsExisted(SysDataDic dataDic);

	public Long findDataDicValueNameIsExisted(SysDataDic dataDic);

	public Long findSeq();

	public void insert(SysDataDic dataDic);

	public SysDataDic findByDataDicValueID(Long dataDicValueID);

	public Long findIsIdExisted(SysDataDic dataDic);

	public void update(SysDataDic dataDic);

	public void delete(Long dataDicValueID);

	public void updateState(Map<String, Object> params);

	public List<SysDataDic> findAll();

}
