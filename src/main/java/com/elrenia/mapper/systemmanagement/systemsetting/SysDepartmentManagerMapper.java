/*
 * Declares MyBatis lookups, paged listings, existence checks and writes for SysDepartmentManager
 * records. Some of them take the bean and others take a criteria map.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysDepartmentManagerMapper {

	public List<SysDepartmentManager> findDeptAllByHospitalID(Map<String, Object> params);

	public SysDepartmentManager findDeptInfo(Map<String, Object> params);

	public List<SysDepartmentManager> findAll();

	// 查询
	public List<SysDepartmentManager> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public Long findIsExisted(SysDepartmentManager department);

	public Long findDepCodeIsExisted(SysDepartmentManager department);

	public Long findDepNameIsExisted(SysDepartmentManager department);

	public Long findSeq();

	public void insert(SysDepartmentManager department);

	public SysDepartmentManager findByDepID(Long depID);

	public Long findIsIdExisted(SysDepartmentManager department);

	/**
	 * update is overloaded, and MyBatis keys statements by interface and method name only, so this
	 * call and update(Long) run the same mapped statement.
	 */
	public void update(SysDepartmentManager department);

	public Long findIsUser(Long depID);

	/**
	 * Shares the statement id update with the bean overload above, so here the SQL receives a bare
	 * Long instead of SysDepartmentManager properties.
	 */
	public void update(Long depId);

	public void delete(Long depId);

	public Long findIsChild(Long depId);

	public List<SysDepartmentManager> findPageByUser(Map<String, Object> params);

	public SysDepartmentManager findDepartmentIsExistedByName(Map<String, Object> params);

	public void updateLoadData(Map<String, Object> params);

	public void updateLoadDataMap(Map<String, Object> params);

	public List<SysDepartmentManager> findAssistDepartment(Map<String, Object> params);

}
