/*
 * Declares the MyBatis reads and writes for SysAreaManager records. Under @Mapper the framework
 * supplies the implementation, and each call runs the statement whose id matches the method name,
 * so a Java name here must stay in step with its SQL.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysAreaManagerMapper {

	public List<SysAreaManager> findAll();

	// 查询
	public List<SysAreaManager> findTree();

	/**
	 * The params map is the parameter object, so the SQL reads each key by name, and a key that is
	 * absent binds as null.
	 */
	public List<SysAreaManager> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public Long findSeq();

	public Long findIsExisted(SysAreaManager area);

	public void insert(SysAreaManager area);

	public SysAreaManager findByAreaID(Long areaID);

	public Long findIsIdExisted(SysAreaManager area);

	public void update(SysAreaManager area);

	public Long findIsChild(Long areaID);

	public void delete(Long areaID);

	public Long findIsHospital(Long areaID);

	public List<SysAreaManager> findAllByParentAreaID(Long parentAreaID);

	public Long findAreaCodeIsExisted(SysAreaManager area);

	public Long findAreaNameIsExisted(SysAreaManager area);

}
