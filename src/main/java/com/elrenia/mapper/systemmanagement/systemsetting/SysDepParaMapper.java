/*
 * Declares MyBatis statements for SysDepPara records, where lookups take a Map of criteria rather
 * than a single id and one call returns a ParaValue as a plain String.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysDepParaMapper {

	public List<SysDepPara> findAll();

	public List<SysDepPara> findAllSysDepPara();

	public List<SysDepPara> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	/**
	 * Takes a criteria map rather than a bare id, so the caller must put every filter under the
	 * keys the bound SQL reads.
	 */
	public SysDepPara findByDepParaID(Map<String, Object> params);

	public Long findIsExisted(SysDepPara depPara);

	public Long findSeq();

	public void insert(SysDepPara depPara);

	public void update(SysDepPara depPara);

	public SysDepPara findSysDepPara(Map<String, Object> params);

	//根据条件获取此科室的ParaValue
	public String getParaValueByParm(Map<String, Object> params);
}
