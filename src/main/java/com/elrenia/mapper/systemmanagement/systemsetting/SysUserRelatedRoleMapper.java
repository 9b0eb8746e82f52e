/*
 * Declares MyBatis statements for rows that pair users with roles.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysUserRelatedRoleMapper {

	// 查询
	public Long findIsUser(Long roleID);

	public Long findSeq();

	public void insert(SysUserInfo user);

	public void delete(SysUserInfo user);

	public List<SysUserInfo> findByUserInfoID(Long userInfoID);

	/**
	 * Shares the statement id delete with delete(SysUserInfo), since MyBatis resolves statements
	 * by method name alone, so here the SQL receives a bare roleID.
	 */
	public void delete(Long roleID);

}
