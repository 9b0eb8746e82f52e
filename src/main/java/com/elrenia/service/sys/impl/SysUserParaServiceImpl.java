/*
 * Stores per-user parameter values, addressed either by parameter ID or by parameter code. Both
 * update methods check for an existing value, update it if found, or insert a new record with a
 * UUID otherwise. The code-based path first resolves the code to a parameter ID and returns
 * without writing when the user ID is null or empty or the code is unknown. getParaMap turns a
 * parameter list into a code-to-value map for lookup.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.sys.SysUserPara;
import com.elrenia.mapper.sys.SysUserParaMapper;
import com.elrenia.service.sys.SysUserParaService;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysUserParaServiceImpl implements SysUserParaService
{
	@Autowired
	private SysUserParaMapper sysUserParaMapper;

	/**
	 * 更新用户参数，有则修改，无则新增
	 * @param id
	 * @param paraValue
	 * @param userID
	 */
	@Override
	public void updateSysUserPara(String id, String paraValue, String userID)
	{
		// Any count above zero takes the update path; otherwise a new record links the user to the
		// parameter ID.
		int paraCount = sysUserParaMapper.getSysUserParaCount(id, userID);
		if(paraCount > 0)
			sysUserParaMapper.updateSysUserPara(id, paraValue, userID);
		else
		{
			SysUserPara sysUserPara = new SysUserPara();
			sysUserPara.setId(StringUtil.generationUUID());
			sysUserPara.setUserID(userID);
			sysUserPara.setParaID(id);
			sysUserPara.setParaValue(paraValue);
			sysUserParaMapper.insertSysUserPara(sysUserPara);
		}
	}

	/**
	 * 获取参数列表
	 * @param userID
	 * @return
	 */
	@Override
	public List<SysUserPara> getSysUserParaList(String userID)
	{
		return sysUserParaMapper.getSysUserParaList(userID);
	}

	/**
	 * 传递参数，转化为map
	 * @param paraList
	 * @return
	 */
	@Override
	public Map<String, Object> getParaMap(List<SysUserPara> paraList)
	{
		Map<String, Object> map = Maps.newHashMap();
		if(paraList != null)
		{
			for (SysUserPara userPara : paraList)
			{
				// With duplicate codes the later entry overwrites the earlier one; a null list
				// yields an empty map.
				map.put(userPara.getParaCode(), userPara.getParaValue());
			}
		}
		return map;
	}

	/**
	 * 根据参数代码更新参数值，有则修改，无则新增
	 * @param paraCode
	 * @param paraValue
	 * @param userID
	 */
	@Override
	public void updateSysUserParaWithParaCode(String paraCode, String paraValue, String userID)
	{
		// A null or empty user ID returns before any database access.
		if(userID == null || userID.isEmpty()) return;
		
		String paraID = sysUserParaMapper.getSysUserParaIDWithParaCode(paraCode);
		// An unknown code leaves nothing to attach a value to, so the method returns without
		// writing.
		if(StringUtil.isEmpty(paraID))
			return;
		
		String paraValueID = sysUserParaMapper.getSysUserParaValueIDWithParaID(paraID, userID);
		// The value record's own ID is used for the update, unlike updateSysUserPara, which
		// updates by parameter ID and user ID.
		if(StringUtil.isValid(paraValueID))
			sysUserParaMapper.updateSysUserParaValue(paraValueID, paraValue);
		else
		{
			SysUserPara sysUserPara = new SysUserPara();
			sysUserPara.setId(StringUtil.generationUUID());
			sysUserPara.setUserID(userID);
			sysUserPara.setParaID(paraID);
			sysUserPara.setParaValue(paraValue);
			sysUserParaMapper.insertSysUserPara(sysUserPara);
		}
	}

	/**
	 * 根据编码获取参数值
	 * @param paraCode
	 * @param userID
	 * @return
	 */
	@Override
	public String getUserParaValue(String paraCode, String userID)
	{
		return sysUserParaMapper.getUserParaValue(paraCode, userID);
	}

}
