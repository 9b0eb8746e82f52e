/*
 * Declares MyBatis statements for role-menu rows: findSeq, an insert that takes a SysRoleManager
 * bean, and a lookup and a delete by roleID.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysRoleRelatedMenuMapper {

	public Long findSeq();

	public void insert(SysRoleManager role);

	public List<SysRoleManager> findByRoleID(Long roleID);

	public void deleteByRoleID(Long roleID);

}
