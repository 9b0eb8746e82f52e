/*
 * Declares MyBatis statements for role-hospital rows. Existence checks, inserts and updates take a
 * Map, while findByRoleID and deleteByRoleID take a roleID, and the lookup returns SysRoleManager
 * beans.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysRoleRelatedHospitalMapper {

	public Long findIsExisted(Map<String, Object> params);

	public Long findSeq();

	public void insert(Map<String, Object> params);

	public void update(Map<String, Object> params);

	public List<SysRoleManager> findByRoleID(Long roleID);

	public void deleteByRoleID(Long roleID);

}
