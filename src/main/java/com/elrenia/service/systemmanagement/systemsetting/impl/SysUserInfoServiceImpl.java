/*
 * Manages system user accounts: it looks them up, pages through them, creates, updates and deletes
 * them, and resets their passwords, all by delegating storage to the user, user-role and parameter
 * mappers. Lookups that return user records fill in display fields through BaseService, such as
 * hospital, department, assist and dictionary names, after the mapper query has run. Role
 * membership is held in separate link rows, one per role. Those rows are written from, or read
 * back into, a comma-separated roleIDArray on the same SysUserInfo object. Passwords are encoded
 * with Spring Security's delegating encoder before storage, except in updatePassword.
 * initSysUserInfo caches user lists in Redis without expiry, one list for all users and one per
 * hospital and department pair.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.systemmanagement.systemsetting.SysParaMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysUserInfoMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysUserRelatedRoleMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.stereotype.Service;

/**
 * 用户信息设置接口的实现类
 * 
 *
 */
@Service
public class SysUserInfoServiceImpl implements SysUserInfoService {
	@Resource
	private SysUserInfoMapper sysUserInfoMapper;
	@Resource
	private SysUserRelatedRoleMapper sysUserRelatedRoleMapper;
	@Resource
	private SysParaMapper sysParaMapper;
	@Autowired
	private SysParaService sysParaService;
	@Autowired
	private BaseService baseService;
	@Autowired
	private FileProperties fileProperties;
	/**
	 * Plain-text fallback password, read from the user.default-password property; insert and
	 * resetPassword encode it before it is stored.
	 */
	@Value("${user.default-password}")
	private String defaultPassword;

	@Override
	public SysPara findSysParaInfo(String paraCode){
		// Never returns null; a missing parameter code yields an empty SysPara.
		SysPara sysPara=sysParaMapper.findSysParaInfo(paraCode);
		if(sysPara==null)
			sysPara = new SysPara();
		return sysPara;
	}
	@Override
	public List<SysUserInfo> findList(){
		return sysUserInfoMapper.findList();
	}

	@Override
	public void initSysUserInfo(List<SysDepartmentManager> departments){
		// The full list is cached even when it is empty or null, so that key is always overwritten
		// on each call.
		List<SysUserInfo> list=sysUserInfoMapper.findList();
		RedisUtil.setNoExpiry("spring:session:sysUserInfo:all",(Serializable)list);
		// Per-department keys are only written when at least one user exists; departments must be
		// non-null in that case.
		if(list!=null&&list.size()>0){
			for (SysDepartmentManager sdm:departments) {
				// Objects.equals matches null IDs to null IDs, so users and departments that both
				// lack an ID are grouped together.
				List<SysUserInfo> useMents=list.stream().filter(m->Objects.equals(m.getDepartmentID(),sdm.getDepID())&&Objects.equals(m.getHospitalID(),sdm.getHospitalID())).collect
						(Collectors.toList());
				// For example, hospitalID 2 and depID 5 give the key
				// spring:session:sysUserInfo:2:5. A department with no matching users is cached as
				// an empty list. The cast fails at runtime if the collected list is not
				// Serializable.
				RedisUtil.setNoExpiry("spring:session:sysUserInfo:"+sdm.getHospitalID()+":"+sdm.getDepID(),(Serializable)useMents);
			}
		}
	}

	@Override
	public SysUserInfo getUserByLoginName(String loginName) {
		return sysUserInfoMapper.getUserByLoginName(loginName);
	}

	@Override
	public SysUserInfo getUserByPhone(String phone) {
		return sysUserInfoMapper.getUserByPhone(phone);
	}

	@Override
	public SysUserInfo findSessionUser(Long hospitalID, Long depID, String loginName) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", depID);
		map.put("loginName", loginName);
		// Returns null when no user matches; otherwise the record's hospital and department are
		// replaced by the requested ones before their names are resolved.
		SysUserInfo sysUserInfo = sysUserInfoMapper.findSessionUser(map);
		if (sysUserInfo != null) {
			sysUserInfo.setHospitalID(hospitalID);
			sysUserInfo.setDepartmentID(depID);

			sysUserInfo.setHospitalName(
					baseService.getSysHospitalContent(hospitalID));
			sysUserInfo.setDepartmentName(
					baseService.getSysDepartmentContent(depID));

			// Assist names come from the assist IDs stored on the record, not from the arguments.
			sysUserInfo.setAssistHospitalName(baseService.getSysHospitalContent(sysUserInfo.getAssistHospitalID()));
			sysUserInfo.setAssistDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getAssistDepartmentID()));
		}
		return sysUserInfo;
	}

	@Override
	public SysUserInfo findPlatSessionUser(Long hospitalID, Long depID, String loginName) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", depID);
		map.put("loginName", loginName);
		// Same enrichment as findSessionUser; only the mapper query differs.
		SysUserInfo sysUserInfo = sysUserInfoMapper.findPlatSessionUser(map);
		if (sysUserInfo != null) {
			sysUserInfo.setHospitalID(hospitalID);
			sysUserInfo.setDepartmentID(depID);

			sysUserInfo.setHospitalName(
					baseService.getSysHospitalContent(hospitalID));
			sysUserInfo.setDepartmentName(
					baseService.getSysDepartmentContent(depID));

			sysUserInfo.setAssistHospitalName(baseService.getSysHospitalContent(sysUserInfo.getAssistHospitalID()));
			sysUserInfo.setAssistDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getAssistDepartmentID()));
		}
		return sysUserInfo;
	}

	@Override
	public SysUserInfo findSessionAssistUser(Long hospitalID, Long depID, String loginName) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", depID);
		//尝试将loginName转换为long类型
		map.put("loginName", loginName);
		try{
			// The numeric key is added only when loginName parses as a long, e.g. "1024" gives
			// 1024L. For "admin" or a null loginName the exception is swallowed and the key is
			// left absent for the mapper.
			map.put("loginNameNum",Long.parseLong(loginName));
		}catch (Exception e){

		}
		SysUserInfo sysUserInfo = sysUserInfoMapper.findSessionAssistUser(map);
		if (sysUserInfo != null) {
			sysUserInfo.setHospitalID(hospitalID);
			sysUserInfo.setDepartmentID(depID);

			sysUserInfo.setHospitalName(
					baseService.getSysHospitalContent(hospitalID));
			sysUserInfo.setDepartmentName(
					baseService.getSysDepartmentContent(depID));

			sysUserInfo.setAssistHospitalName(baseService.getSysHospitalContent(sysUserInfo.getAssistHospitalID()));
			sysUserInfo.setAssistDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getAssistDepartmentID()));
		}
		return sysUserInfo;
	}

	@Override
	public PageInfo<SysUserInfo> findPage(Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		// The parsed value is discarded, but a missing or non-numeric departmentID throws
		// NumberFormatException here, before any query runs.
		Long.valueOf(map.get("departmentID")+"");
		// showUserType is null for the DJPACS login or user type 0 and "1" for everyone else; the
		// mapper receives it as a filter value.
		if (sessionUser.getLoginName().equals("DJPACS")||sessionUser.getUserType() == 0) {
			map.put("showUserType", null);
		}else{
			map.put("showUserType", "1");
		}
		// The client's pageStart is zero-based and PageHelper pages are one-based, so pageStart 0
		// requests page 1.
		int pageStart = Integer.parseInt(map.get("pageStart").toString())+1;
		int pageSize = Integer.parseInt(map.get("pageSize").toString());
		PageInfo<SysUserInfo> pageInfo = PageHelper.startPage(pageStart,pageSize).doSelectPageInfo(
				() -> sysUserInfoMapper.findPage(map));
		List<SysUserInfo> sysUserInfoList = pageInfo.getList();
		for (int i = 0; i < sysUserInfoList.size(); i++) {
			SysUserInfo sysUserInfo = sysUserInfoList.get(i);
			String hospitalName=baseService.getSysHospitalContent(
					sysUserInfo.getHospitalID());
			sysUserInfo.setHospitalName(hospitalName);
			//departmentID字段如果存了0，表示是无科室，直接读取所属的hospitalName
			if(sysUserInfo.getDepartmentID() == 0l) {
				sysUserInfo.setDepartmentName(hospitalName);
			}else {
				sysUserInfo.setDepartmentName(
						baseService.getSysDepartmentContent(sysUserInfo.getDepartmentID()));
			}
			// Each code is turned into a string to look up its label in the data dictionary, e.g.
			// state 1 is looked up as ("State", "1").
			sysUserInfo.setStateName(baseService.getSysDataDicContent(
					"State", sysUserInfo.getState()+""));
			sysUserInfo.setUserTypeName(baseService.getSysDataDicContent(
					"UserType", sysUserInfo.getUserType()+""));
			sysUserInfo.setSexName(baseService.getSysDataDicContent(
					"Sex", sysUserInfo.getSex()+""));
			sysUserInfo.setForeverStateName(baseService.getSysDataDicContent(
					"ForeverState", sysUserInfo.getForeverState()+""));			
		}
		return pageInfo;
	}

	@Override
	public SysUserInfo getUserInfoByID(Long userInfoID) {
		return sysUserInfoMapper.findByUserInfoID(userInfoID);
	}

	@Override
	public SysUserInfo findByUserInfoID(Long userInfoID){
		// Expects the user to exist, because the result is dereferenced immediately.
		SysUserInfo sysUserInfo = sysUserInfoMapper.findByUserInfoID(userInfoID);
		List<SysUserInfo> roleUserList = sysUserRelatedRoleMapper.findByUserInfoID(userInfoID);		
		String hospitalName=baseService.getSysHospitalContent(sysUserInfo.getHospitalID());
		sysUserInfo.setHospitalName(hospitalName);
		if(sysUserInfo.getDepartmentID()==0l) {
			sysUserInfo.setDepartmentName(hospitalName);
		}else {
			sysUserInfo.setDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getDepartmentID()));
		}
		String roleIDArray = "";
		// Joins role IDs in mapper order, so roles 3, 7 and 9 become "3,7,9"; no roles leave an
		// empty string.
		for (int i = 0; i < roleUserList.size(); i++) {
			SysUserInfo roleUser = roleUserList.get(i); 
			if(roleIDArray == ""){
				roleIDArray = roleUser.getRoleID()+"";
			}else{
				roleIDArray = roleIDArray+","+roleUser.getRoleID();
			}
		}
		sysUserInfo.setRoleIDArray(roleIDArray);

		// A file named after the login name under the configured path's SignImage folder takes
		// precedence.
		String signImagePath=fileProperties.getPath()+"/SignImage/"+sysUserInfo.getLoginName()+".jpg";
		File file = new File(signImagePath);
		if(file.exists()){
			signImagePath = fileProperties.getPath()
					+"/SignImage/"+sysUserInfo.getLoginName()+".jpg";
			sysUserInfo.setImageSrc(signImagePath);
		}else{
			try {
				// With no such file, the signature comes from BaseService, and any failure there
				// is rethrown as a ServiceException.
				sysUserInfo.setImageSrc(baseService.getSignImage(
						sysUserInfo.getHospitalID(), sysUserInfo.getDepartmentID(),sysUserInfo.getLoginName()));
			} catch (Exception e) {
				throw new ServiceException(e);
			}
		}
		
		return sysUserInfo;
	}

	@Override
	public SysUserInfo findByUserInfoID2(Long userInfoID){
		SysUserInfo sysUserInfo = sysUserInfoMapper.findByUserInfoID(userInfoID);
		List<SysUserInfo> roleUserList = sysUserRelatedRoleMapper.findByUserInfoID(userInfoID);
		String hospitalName=baseService.getSysHospitalContent(sysUserInfo.getHospitalID());
		sysUserInfo.setHospitalName(hospitalName);
		if(sysUserInfo.getDepartmentID()==0l) {
			sysUserInfo.setDepartmentName(hospitalName);
		}else {
			sysUserInfo.setDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getDepartmentID()));
		}
		String roleIDArray = "";
		for (int i = 0; i < roleUserList.size(); i++) {
			SysUserInfo roleUser = roleUserList.get(i);
			if(roleIDArray == ""){
				roleIDArray = roleUser.getRoleID()+"";
			}else{
				roleIDArray = roleIDArray+","+roleUser.getRoleID();
			}
		}
		sysUserInfo.setRoleIDArray(roleIDArray);
		return sysUserInfo;
	}

	@Override
	public void delete(Long userInfoID) {
		// Role links are removed before the user row they refer to.
		sysUserRelatedRoleMapper.delete(userInfoID);
		sysUserInfoMapper.delete(userInfoID);
	}

	@Override
	public void updateState(Map<String, Object> map) {
		sysUserInfoMapper.updateState(map);
	}

	@Override
	public void resetPassword(Long userInfoID) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("userInfoID", userInfoID);
		// The delegating encoder prefixes the hash with its encoder id, such as {bcrypt}, so every
		// reset stores a newly salted hash of the default password.
		map.put("password",
				PasswordEncoderFactories.createDelegatingPasswordEncoder().encode(defaultPassword));
		sysUserInfoMapper.updatePassword(map);
	}

	@Override
	public SysUserInfo updatePasswordQuery(Long userInfoID) {
		return sysUserInfoMapper.updatePasswordQuery(userInfoID);
	}

	@Override
	public void updatePassword(SysUserInfo sysUserInfo) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("userInfoID", sysUserInfo.getUserInfoID());
		// The password is stored exactly as supplied; unlike insert and resetPassword, nothing is
		// encoded here.
		map.put("password",sysUserInfo.getPassword());
		sysUserInfoMapper.updatePassword(map);
	}

	@Override
	public boolean findIsExisted(SysUserInfo sysUserInfo) {
		boolean result = true;
		Long count = sysUserInfoMapper.findIsExisted(sysUserInfo);
		// Any non-zero count means a match exists.
		if(count == 0){
			result = false;
		}
		return result;
	}

	@Override
	public boolean findJobIsExisted(SysUserInfo sysUserInfo) {
		boolean result = true;
		Long count = sysUserInfoMapper.findJobIsExisted(sysUserInfo);
		if(count == 0){
			result = false;
		}
		return result;
	}

	@Override
	public void insert(SysUserInfo sysUserInfo) {
		// The ID is taken from the sequence first, because each role link insert below reads
		// userInfoID from this same object.
		Long userInfoID = sysUserInfoMapper.findSeq();
		sysUserInfo.setUserInfoID(userInfoID);
		// Blank start or end dates default to the current date-time from DateUtil.
		if(StringUtils.isBlank(sysUserInfo.getStartDate())){
			sysUserInfo.setStartDate(DateUtil.getDateTime());
		}
		if(StringUtils.isBlank(sysUserInfo.getEndDate())){
			sysUserInfo.setEndDate(DateUtil.getDateTime());
		}
		if(sysUserInfo.getRoleIDArray() != null && !"".equals(sysUserInfo.getRoleIDArray())){
			// An input of "3, 7" is split and trimmed into roles 3 and 7. Each role gets its own
			// relatedID from the sequence, and afterwards the object still carries the last
			// relatedID and roleID. A non-numeric entry throws NumberFormatException after the
			// earlier links have been inserted.
			String[] array = sysUserInfo.getRoleIDArray().split(",");
			for (int i = 0; i < array.length; i++) {
				String roleID = array[i].trim();
				Long relatedID = sysUserRelatedRoleMapper.findSeq();
				sysUserInfo.setRelatedID(relatedID);
				sysUserInfo.setRoleID(Long.valueOf(roleID));
				sysUserRelatedRoleMapper.insert(sysUserInfo);
			}
		}
		// A null or empty password falls back to the default before encoding, so the stored value
		// is always encoded.
		if(sysUserInfo.getPassword() == null || "".equals(sysUserInfo.getPassword())){
			sysUserInfo.setPassword(defaultPassword);
		}
		// New users are always stored with state 1, whatever the caller set.
		sysUserInfo.setState(1);
		sysUserInfo.setPassword(PasswordEncoderFactories.createDelegatingPasswordEncoder()
				.encode(sysUserInfo.getPassword()));
		sysUserInfoMapper.insert(sysUserInfo);
	}

	@Override
	public boolean findIsIdExisted(SysUserInfo sysUserInfo) {
		boolean result = true;
		Long count = sysUserInfoMapper.findIsIdExisted(sysUserInfo);
		if(count == 0){
			result = false;
		}
		return result;
	}

	@Override
	public void update(SysUserInfo sysUserInfo){
		if(StringUtils.isBlank(sysUserInfo.getStartDate())){
			sysUserInfo.setStartDate(DateUtil.getDateTime());
		}
		if(StringUtils.isBlank(sysUserInfo.getEndDate())){
			sysUserInfo.setEndDate(DateUtil.getDateTime());
		}
		// All existing role links for the user are dropped and rebuilt from roleIDArray, so a
		// blank roleIDArray leaves the user with no roles.
		sysUserRelatedRoleMapper.delete(sysUserInfo);
		if(sysUserInfo.getRoleIDArray() != null && !"".equals(sysUserInfo.getRoleIDArray())){
			String[] array = sysUserInfo.getRoleIDArray().split(",");
			for (int i = 0; i < array.length; i++) {
				String roleID = array[i].trim();
				Long relatedID = sysUserRelatedRoleMapper.findSeq();
				sysUserInfo.setRelatedID(relatedID);
				sysUserInfo.setRoleID(Long.valueOf(roleID));
				sysUserRelatedRoleMapper.insert(sysUserInfo);
			}
		}
		// The password is not encoded or changed here.
		sysUserInfoMapper.update(sysUserInfo);
	}

	@Override
	public List<SysUserInfo> findAll(Map<String, Object> map) {
		return sysUserInfoMapper.findAll(map);
	}

	@Override
	public List<SysUserInfo> findAssistAll(Map<String, Object> map) {
		List<SysUserInfo> sysUserInfoList = sysUserInfoMapper.findAssistAll(map);
		List<SysUserInfo> resultList = Lists.newArrayList();
		for (int i = 0; i < sysUserInfoList.size(); i++){
			SysUserInfo sysUserInfo = sysUserInfoList.get(i);
			sysUserInfo.setHospitalName(baseService.getSysHospitalContent(sysUserInfo.getHospitalID()));
			sysUserInfo.setDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getDepartmentID()));
			// Assist names are resolved only when either assist flag equals 1; other records keep
			// whatever assist name fields the mapper returned.
			if(sysUserInfo.getAssistAuditFlag() == 1 || sysUserInfo.getAssistDiagnosisFlag() == 1){
				sysUserInfo.setAssistHospitalName(baseService.getSysHospitalContent(sysUserInfo.getAssistHospitalID()));
				sysUserInfo.setAssistDepartmentName(baseService.getSysDepartmentContent(sysUserInfo.getAssistDepartmentID()));
			}
			resultList.add(sysUserInfo);
		}

		return resultList;
	}

	@Override
	public SysUserInfo findByLoginName(Long hospitalID, Long departmentID, String loginName) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		map.put("loginName", loginName);
		return sysUserInfoMapper.findByLoginName(map);
	}

	@Override
	public SysPara findSystemInfo() {
		// Falls back to a new parameter with code System_Name and the built-in default name when
		// none is stored.
		SysPara sysPara = sysParaService.findSysParaInfo("System_Name");
		if(sysPara == null)
			return new SysPara("System_Name","Web超声信息系统");
		
		return sysPara;
	}

	@Override
	public SysDepPara findSystemInfo(Long hospitalID, Long departmentID) {
		// The department-level variant of the same lookup, with the same code and the same default
		// value when nothing is configured.
		SysDepPara sysDepPara = baseService.findSysDepPara(
				hospitalID, departmentID, "System_Name");
		if(sysDepPara == null) {
			sysDepPara = new SysDepPara();
			sysDepPara.setParaCode("System_Name");
			sysDepPara.setParaValue("Web超声信息系统");
		}
		return sysDepPara;
	}

	@Override
	public void logLogin() {

	}

	@Override
	public void updateUserCaInfo(SysUserInfo sysUserInfo) {
		sysUserInfoMapper.updateUserCaInfo(sysUserInfo);
	}
}
