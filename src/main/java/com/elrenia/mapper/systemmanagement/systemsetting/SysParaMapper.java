/*
 * Declares MyBatis statements for SysPara records: lookup by paraCode or sysParaID, paging, an id
 * existence check and update, with no insert or delete.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysPara;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysParaMapper {

	// 查询参数 paraCode编码
	public SysPara findSysParaInfo(String paraCode);

	// 查询
	public List<SysPara> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public SysPara findBySysParaID(Long sysParaID);

	public Long findIsIdExisted(SysPara para);

	public void update(SysPara para);

	public List<SysPara> findAll();

}
