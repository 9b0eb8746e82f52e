/*
 * Declares MyBatis statements for SysRoleManager records. Most bind to SQL by method name, while
 * findByRoleName queries inline by hospital, department and role name.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface SysRoleManagerMapper {

	// 查询
	public List<SysRoleManager> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public Long findIsExisted(SysRoleManager role);

	public Long findSeq();

	public void insert(SysRoleManager role);

	public SysRoleManager findByRoleID(Long roleID);

	public Long findIsIdExisted(SysRoleManager role);

	public void update(SysRoleManager role);

	public void delete(Long roleId);

	public void updateState(Map<String, Object> params);

	public List<SysRoleManager> findAll(Map<String, Object> params);

	@Select("SELECT * FROM Sys_RoleMananger WHERE HospitalID=#{hospitalID} and DepartmentID=#{depID} and RoleName = #{roleName}")
	public SysRoleManager findByRoleName(@Param("hospitalID") Long hospitalID, @Param("depID") Long depID,
			@Param("roleName") String roleName);

}
