/*
 * Declares MyBatis statements for SysUserInfo records: lookups by login name, phone or id,
 * session-user queries from a criteria map, paging, listings by right, password and state updates,
 * inserts and updates.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysUserInfoMapper {

	/**
	 * Single-user lookups use selectOne, so no match yields null and more than one matching row
	 * throws TooManyResultsException.
	 */
	public SysUserInfo getUserByLoginName(String loginName);

	public SysUserInfo getUserByPhone(String phone);

	public SysUserInfo findSessionUser(Map<String, Object> params);

	public SysUserInfo findPlatSessionUser(Map<String, Object> params);

	public List<SysUserInfo> findPage(Map<String, Object> params);

	public SysUserInfo findByUserInfoID(Long userInfoID);

	public void delete(Long userID);

	public void updateState(Map<String, Object> params);

	public SysUserInfo updatePasswordQuery(Long userID);

	/**
	 * Takes its values from a Map, so each key the SQL reads must be present, or it binds as null.
	 */
	public void updatePassword(Map<String, Object> params);

	public Long findIsExisted(SysUserInfo user);

	public Long findJobIsExisted(SysUserInfo user);

	public Long findSeq();

	public void insert(SysUserInfo user);

	public Long findIsIdExisted(SysUserInfo user);

	/**
	 * Returns void, so the caller gets no count of the rows changed.
	 */
	public void update(SysUserInfo user);

	// 系统用户
	public List<SysUserInfo> findAll(Map<String, Object> params);

	public List<SysUserInfo> findList();

	public List<SysUserInfo> findByRightID(Map<String, Object> params);

	public List<SysUserInfo> findAssistByRightID(Map<String, Object> params);

	public List<SysUserInfo> findAllByRightID(Map<String, Object> params);

	public List<SysUserInfo> findAssistAllByRightID(Map<String, Object> params);

	public SysUserInfo findByLoginName(Map<String, Object> params);

	public List<SysUserInfo> findAssistAll(Map<String, Object> params);

	public SysUserInfo findSessionAssistUser(Map<String, Object> params);

	//更新用户的UserCa信息
	public void updateUserCaInfo(SysUserInfo userInfo);

}
