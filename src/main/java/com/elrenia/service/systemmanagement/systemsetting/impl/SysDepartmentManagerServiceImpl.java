/*
 * Manages hospital departments: it caches them in Redis per hospital, builds hospital, department
 * and subgroup trees filtered by the session user's rights, and serves paged lists with display
 * names filled in. It also creates, renames and deletes departments, keeping a template folder in
 * step with each one. That folder lives at the configured file path plus "/template/", the
 * hospital name and the department name. initDepartmentManager fills the Redis keys that
 * findDeptAllByHospitalID and findDeptInfo read first. loadData seeds a hospital, its department
 * and their default role, admin user, numbering and parameters for the US or ES examine type in
 * one transaction.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.MapBuilder;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepartmentManagerMapper;
import com.elrenia.mapper.systemmanagement.systemsetting.SysHospitalManagerMapper;
import com.elrenia.service.systemmanagement.systemsetting.NumberringService;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysRoleManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.Serializable;
import java.sql.CallableStatement;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysDepartmentManagerServiceImpl implements SysDepartmentManagerService {
	/**
	 * Password given to the per-department admin user that initHospitalDept creates when none
	 * exists yet.
	 */
	@Value("${user.admin-password}")
	private String adminPassword;

	@Resource
	private SysDepartmentManagerMapper sysDepartmentManagerMapper;
	
	@Resource
	private SysHospitalManagerMapper sysHospitalManagerMapper;

	@Resource
	private SysHospitalManagerService sysHospitalManagerService;
	
	@Resource
	private SysAreaManagerService sysAreaManagerService;
	
	@Resource
	private SysDepDataDicService sysDepDataDicService;
	
	@Resource
	private SysRoleManagerService sysRoleManagerService;

	@Resource
	private NumberringService numberringService;
	
	@Resource
	private SysDepParaService sysDepParaService;
	
	@Resource
	private SysUserInfoService sysUserInfoService;
	
	@Resource
	private DataSource dataSource;
	
	/**
	 * Supplies the session user, the lookups from hospital, department and dictionary IDs to
	 * display text, and the registration of template folders.
	 */
	@Resource
	private BaseService baseService;
	
	/**
	 * Its path is the root under which every department template folder is built by insert, update
	 * and delete.
	 */
	@Autowired
    private FileProperties fileProperties;
	/**
	 * Loads every department once and stores the whole list under the "all" key. It then stores
	 * each hospital's share under a key ending in that hospital's ID. All writes have no expiry.
	 * When the query returns nothing, no per-hospital keys are written, so later lookups fall
	 * through to the database. The full list is returned.
	 */
	@Override
	public List<SysDepartmentManager> initDepartmentManager(List<SysHospitalManager> hospitals) {
		
		List<SysDepartmentManager> list  =  sysDepartmentManagerMapper.findAll();
		RedisUtil.setNoExpiry("spring:session:department:all", (Serializable) list);
		if (list != null && list.size() > 0) {
			
			// index follows the position of m in hospitals, so hospitals.get(index_use) is m
			// itself; index_use is a fresh copy each pass because the lambda may only capture an
			// effectively final variable.
			int index = 0;
			for (SysHospitalManager m : hospitals) {
				int index_use = index;
				// Each department needs a non-null hospital ID here, since equals is called on it.
				// Matching entries get the hospital name set on the same objects held in list.
				List<SysDepartmentManager> useList  = list.stream().filter(l -> l.getHospitalID().equals(m.getHospitalID())).map(l -> {
					l.setHospitalName(hospitals.get(index_use).getHospitalName());
					return l;
				}).collect(Collectors.toList());
				
				// A hospital with no departments still gets an empty list written under its key.
				RedisUtil.setNoExpiry("spring:session:department:"+m.getHospitalID(), (Serializable) useList);
				index++;
				
			}
		}
		return list;
	}

	/**
	 * Tries the per-hospital Redis key first and casts the cached object back to a list. On a miss
	 * it queries the mapper with a map holding only hospitalID. The database result is not written
	 * back, so every miss queries again.
	 */
	@Override
	public List<SysDepartmentManager> findDeptAllByHospitalID(Long hospitalID) {
		 Object sysDepartmentManagers = RedisUtil.getNoExpiry("spring:session:department:" + hospitalID);
		 if (sysDepartmentManagers != null) {
			 return ObjectUtil.cast(sysDepartmentManagers);
		 }
		 Map<String , Object> map = Maps.newHashMap();
		 map.put("hospitalID", hospitalID);
		return sysDepartmentManagerMapper.findDeptAllByHospitalID(map);
	}

	/**
	 * Scans the hospital's departments in order and returns the first whose depID equals the given
	 * one, or null when none does. Objects.equals lets a null depID match a department with a null
	 * ID instead of throwing.
	 */
	@Override
	public SysDepartmentManager findDeptInfo(Long hospitalID, Long depID) {

		List<SysDepartmentManager> list = findDeptAllByHospitalID(hospitalID);
		for (SysDepartmentManager m : list) {
			if (Objects.equals(m.getDepID(), depID)) {
				return m;
			}
		}
		return null;
	}
	
	/**
	 * Builds a three-level tree. Synthetic hospital roots come first, then departments whose
	 * parent is the root, then their direct children. Deeper levels are not attached. Users of
	 * type 0 or with the fixed built-in login name see every hospital and every department. Any
	 * other user sees only their own hospital. Within it they see their own department or its
	 * parent at level two, and at level three either all children of their department or only
	 * their own subgroup.
	 */
	@Override
	public List<SysDepartmentManager> findTree() {
		SysUserInfo sessionUser = baseService.getSessionUser();
		//获取全部数据
		List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerMapper.findHospitalAll();
		List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerMapper.findAll();
		//创建返回树
		List<SysDepartmentManager> listTree = Lists.newArrayList();
		//循环医院
		for(int i=0;i<sysHospitalManagerList.size();i++){
			SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
			//判断登录人是哪位
			//如果是超级管理员或系统内置账号
			if(sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType()==0){
				//第一级为医院【HospitalID】
				SysDepartmentManager sysDepartmentManager = new SysDepartmentManager();
				// The root uses depID 0 so the next pass, which matches parentDepID against it,
				// picks up top-level departments, which are saved with parentDepID 0. A
				// parentDepID of -1 marks the root as having no parent.
				sysDepartmentManager.setDepID(new Long(0));
				sysDepartmentManager.setDepName(sysHospitalManager.getHospitalName());
				sysDepartmentManager.setIsPACS(1);
				sysDepartmentManager.setHospitalID(sysHospitalManager.getHospitalID());
				sysDepartmentManager.setParentDepID(new Long(-1));
				listTree.add(sysDepartmentManager);
			}else{
				//如果是院级管理员
				if(sessionUser.getHospitalID().longValue() == sysHospitalManager.getHospitalID().longValue()){
					//第一级为医院【HospitalID】
					SysDepartmentManager sysDepartmentManager = new SysDepartmentManager();
					sysDepartmentManager.setDepID(new Long(0));
					sysDepartmentManager.setDepName(sysHospitalManager.getHospitalName());
					sysDepartmentManager.setIsPACS(1);
					sysDepartmentManager.setHospitalID(sysHospitalManager.getHospitalID());
					sysDepartmentManager.setParentDepID(new Long(-1));
					listTree.add(sysDepartmentManager);
				}
			}
		}
		//循环科室,继续添加至树
		for(int i=0;i<listTree.size();i++){
			SysDepartmentManager one =listTree.get(i);
			//第二级为科室ID
			List<SysDepartmentManager> twoList = Lists.newArrayList();
			for(int j=0;j<sysDepartmentManagerList.size();j++){
				SysDepartmentManager two = sysDepartmentManagerList.get(j);
				//判断对应医院ID和对应父级科室ID相同
				if((two.getParentDepID().longValue() == one.getDepID().longValue())&&(two.getHospitalID().longValue()==one.getHospitalID().longValue())){
					//判断登录人是哪位
					//如果是超级管理员或系统内置账号
					if(sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType()==0){
						twoList.add(two);
					}else{
						//如果是科级管理员或其下小分组管理员
						if(sessionUser.getDepartmentID().longValue() == two.getDepID().longValue()
								|| sysDepartmentManagerList.stream().anyMatch(d -> d.getDepID().longValue() == sessionUser.getDepartmentID().longValue()
										&& d.getParentDepID().longValue() == two.getDepID().longValue())){
							twoList.add(two);
						}
					}
	            	
				}
			}
			// Every root gets a child list, even an empty one, so the next loop can call size() on
			// it without a null check.
			one.setChildList(twoList);
		}
		//循环小分组,继续添加至树
		for(int i=0;i<listTree.size();i++){
			SysDepartmentManager one =listTree.get(i);
			// Depends on the previous loop having set a child list on every root.
			List<SysDepartmentManager> twoList = one.getChildList();
			for(int j=0;j<twoList.size();j++){
				SysDepartmentManager two =twoList.get(j);
				//第三级为小分组ID
				List<SysDepartmentManager> threeList = Lists.newArrayList();
				for(int k=0;k<sysDepartmentManagerList.size();k++){
					SysDepartmentManager three = sysDepartmentManagerList.get(k);
					//判断对应医院ID和对应父级小分组ID相同
					if((three.getParentDepID().longValue() == two.getDepID().longValue())&&(three.getHospitalID().longValue() == two.getHospitalID().longValue())){
						//判断登录人是哪位
						//如果是超级管理员或系统内置账号
						if(sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType()==0){
							threeList.add(three);
						}else{
							//如果是科级管理员或小分组管理员
							if(sessionUser.getDepartmentID().longValue() == three.getDepID().longValue()
									|| sessionUser.getDepartmentID().longValue() == two.getDepID().longValue()){
								threeList.add(three);
							}
						}
					}
				}
				// Subgroups have their children replaced only when reached through this loop;
				// departments not placed at level two keep whatever child list they already had.
				two.setChildList(threeList);
			}
		}
		return listTree;
	}
	
	/**
	 * pageStart in the map is zero-based, while PageHelper pages start at 1, so pageStart 0 with
	 * pageSize 10 fetches rows 1 to 10. Both keys must be present and hold integer text, or
	 * parsing throws. startPage applies to the single query run inside doSelectPageInfo.
	 */
	@Override
	public PageInfo<SysDepartmentManager> findPage(Map<String, Object> map) {
		int pageStart = Integer.parseInt(map.get("pageStart").toString());
		PageInfo<SysDepartmentManager> pageInfo = PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysDepartmentManagerMapper.findPage(map));
		//获取属性（是否）显示内容
		List<SysDepartmentManager> sysDepartmentManagerList = pageInfo.getList();
		for (int i = 0; i < sysDepartmentManagerList.size(); i++) {
			SysDepartmentManager sysDepartmentManager = sysDepartmentManagerList.get(i);
			// Turns the numeric IsPACS flag into its dictionary text; the value is concatenated to
			// a string, so a null flag is looked up as "null".
			sysDepartmentManager.setIsPACSName(baseService.getSysDataDicContent("IsPACS", sysDepartmentManager.getIsPACS()+""));
			// A parentDepID of 0 means the department hangs directly under its hospital, so the
			// hospital name serves as the parent name.
			if (sysDepartmentManager.getParentDepID() == 0) {
				sysDepartmentManager.setParentDepName(baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID()));
			}else {
				sysDepartmentManager.setParentDepName(baseService.getSysDepartmentContent(sysDepartmentManager.getParentDepID()));
			}
			sysDepartmentManager.setHospitalName(baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID()));
		}
		return pageInfo;
	}

	@Override
	public Long findPageCount(Map<String, Object> map) {
		return sysDepartmentManagerMapper.findPageCount(map);
	}
	
	/**
	 * Like the other find...IsExisted and findIs... checks here, it turns the mapper's count into
	 * true for any non-zero count and false for zero.
	 */
	@Override
	public boolean findIsExisted(SysDepartmentManager sysDepartmentManager) {
		boolean result = true;
		Long count = sysDepartmentManagerMapper.findIsExisted(sysDepartmentManager);
		if (count == 0) {
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean findDepCodeIsExisted(SysDepartmentManager sysDepartmentManager) {
		boolean result = true;
		Long count = sysDepartmentManagerMapper.findDepCodeIsExisted(sysDepartmentManager);
		if (count == 0) {
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean findDepNameIsExisted(SysDepartmentManager sysDepartmentManager) {
		boolean result = true;
		Long count = sysDepartmentManagerMapper.findDepNameIsExisted(sysDepartmentManager);
		if (count == 0) {
			result = false;
		}
		return result;
	}	

	/**
	 * Prepares the form data for adding a child. With depID 0 it returns a fresh object for a
	 * top-level department: the given hospital, parentDepID 0, and the hospital name as the parent
	 * name. Otherwise it returns the stored department depID itself, with its hospital name and
	 * its own name set as the parent name, since it becomes the parent. A depID with no stored row
	 * makes the hospital lookup throw.
	 */
	@Override
	public SysDepartmentManager insertReady(Long hospitalID, Long depID) {
		SysDepartmentManager sysDepartmentManager = null;
		if (depID == 0) {
			sysDepartmentManager = new SysDepartmentManager();
			sysDepartmentManager.setHospitalID(hospitalID);
			String hospitalName = baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID());
			sysDepartmentManager.setHospitalName(hospitalName);
			sysDepartmentManager.setParentDepID(depID);
			sysDepartmentManager.setParentDepName(hospitalName);
		}else {
			sysDepartmentManager = sysDepartmentManagerMapper.findByDepID(depID);
			String hospitalName = baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID());
			sysDepartmentManager.setHospitalName(hospitalName);
			
			if (depID == 0) {
				sysDepartmentManager.setParentDepName(hospitalName);
			}else {
				sysDepartmentManager.setParentDepName(baseService.getSysDepartmentContent(depID));
			}
		}
		return sysDepartmentManager;
	}
	
	@Override
	public void insert(SysDepartmentManager sysDepartmentManager) {
		// The ID comes from the mapper's sequence and is set on the passed object, so callers such
		// as initHospitalDept can read it after the call.
		Long depID = sysDepartmentManagerMapper.findSeq();
		sysDepartmentManager.setDepID(depID);
		sysDepartmentManager.setDeleteFlag(1);
		sysDepartmentManagerMapper.insert(sysDepartmentManager);
		
		// The folder's hospital segment is looked up from the hospital ID rather than taken from
		// the object's hospitalName. Example: path "/data", hospital "A" and department "B" give
		// "/data/template/A/B".
		String hospitalName = baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID());
		String depName = sysDepartmentManager.getDepName();
		String templatePath  = fileProperties.getPath() + "/template/" + hospitalName + "/" +depName;
		File templateFile = new File(templatePath);
		if(!templateFile.exists()){
			templateFile.mkdirs();
		}
		// The folder is registered whether it was just created or already existed.
		baseService.createTemplateURL(templatePath);
	}
	
	@Override
	
	public SysDepartmentManager findByDepID(Long depID) {
		SysDepartmentManager sysDepartmentManager = sysDepartmentManagerMapper.findByDepID(depID);
		String hospitalName = baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID());
		sysDepartmentManager.setHospitalName(hospitalName);
		
		if (sysDepartmentManager.getParentDepID() == 0) {
			sysDepartmentManager.setParentDepName(hospitalName);
		}else {
			sysDepartmentManager.setParentDepName(baseService.getSysDepartmentContent(sysDepartmentManager.getParentDepID()));
		}
		return sysDepartmentManager;
	}
	
	@Override
	public boolean findIsIdExisted(SysDepartmentManager sysDepartmentManager) {
		boolean result = true;
		Long count = sysDepartmentManagerMapper.findIsIdExisted(sysDepartmentManager);
		if (count == 0) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Reads the stored record before the row is changed, because the old name is needed to find
	 * the old folder. The old folder is renamed to the new name; if it is absent, the new folder
	 * is created instead. The new path is registered, and only then is the row updated. The
	 * hospital segment of both paths comes from the stored record.
	 */
	@Override
	public void update(SysDepartmentManager sysDepartmentManager) {

		// 现用科级
		SysDepartmentManager oldSysDepartmentManager = findByDepID(sysDepartmentManager.getDepID());
		String hospitalName = baseService.getSysHospitalContent(oldSysDepartmentManager.getHospitalID());
		
		String oldDepName = oldSysDepartmentManager.getDepName();
		String depName = sysDepartmentManager.getDepName();
		
		String oldTemplatePath  = fileProperties.getPath() + "/template/" + hospitalName + "/" +oldDepName;
		String newTemplatePath  = fileProperties.getPath() + "/template/" + hospitalName + "/" +depName;
		File oldFile = new File(oldTemplatePath);
		File newFile = new File(newTemplatePath);
		if(!oldFile.exists()){
			newFile.mkdirs();
		}else{
			oldFile.renameTo(newFile);
		}
		//重新加载模板文件
		baseService.createTemplateURL(newTemplatePath);
		
		sysDepartmentManagerMapper.update(sysDepartmentManager);
	}
	
	@Override
	public boolean findIsUser(Long depID) {
		boolean result = true;
		Long count = sysDepartmentManagerMapper.findIsUser(depID);
		if (count == 0) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Builds the folder path from the stored record, which must be read before the row is deleted.
	 * It removes that folder if present, then deletes the row.
	 */
	@Override
	public void delete(Long depID) {

		// 现用科级
		SysDepartmentManager sysDepartmentManager = findByDepID(depID);
		String hospitalName = baseService.getSysHospitalContent(sysDepartmentManager.getHospitalID());
		
		String depName = sysDepartmentManager.getDepName();
		String templatePath  = fileProperties.getPath() + "/template/" + hospitalName + "/" +depName;
		File templateFile = new File(templatePath);
		if(templateFile.exists()){
			templateFile.delete();
		}
		sysDepartmentManagerMapper.delete(depID);
	}
	
	/**
	 * Builds a two-level tree: the same hospital roots as findTree, with only top-level
	 * departments whose isPACS is 1 under them. Unrestricted users see all of them. Other users
	 * see only their own hospital, and under it only their own department, so a subgroup member
	 * gets the hospital with an empty child list.
	 */
	@Override
	public List<SysDepartmentManager> findPacsTree() {
		SysUserInfo sessionUser = baseService.getSessionUser();
		//获取全部数据
		List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerMapper.findHospitalAll();
		List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerMapper.findAll();
		//创建返回树
		List<SysDepartmentManager> listTree = Lists.newArrayList();
		//循环医院
		for(int i=0;i<sysHospitalManagerList.size();i++){
			SysHospitalManager sysHospitalManager = sysHospitalManagerList.get(i);
			//判断登录人是哪位
			//如果是超级管理员或系统内置账号
			if(sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType()==0){
				//第一级为医院【HospitalID】
				SysDepartmentManager sysDepartmentManager = new SysDepartmentManager();
				sysDepartmentManager.setDepID(new Long(0));
				sysDepartmentManager.setDepName(sysHospitalManager.getHospitalName());
				sysDepartmentManager.setIsPACS(1);
				sysDepartmentManager.setHospitalID(sysHospitalManager.getHospitalID());
				sysDepartmentManager.setParentDepID(new Long(-1));
				listTree.add(sysDepartmentManager);
			}else{
				//如果是院级管理员
				if(sessionUser.getHospitalID().longValue() == sysHospitalManager.getHospitalID().longValue()){
					//第一级为医院【HospitalID】
					SysDepartmentManager sysDepartmentManager = new SysDepartmentManager();
					sysDepartmentManager.setDepID(new Long(0));
					sysDepartmentManager.setDepName(sysHospitalManager.getHospitalName());
					sysDepartmentManager.setIsPACS(1);
					sysDepartmentManager.setHospitalID(sysHospitalManager.getHospitalID());
					sysDepartmentManager.setParentDepID(new Long(-1));
					listTree.add(sysDepartmentManager);
				}
			}
		}
		//循环科室,继续添加至树
		for(int i=0;i<listTree.size();i++){
			SysDepartmentManager one =listTree.get(i);
			//第二级为科室ID
			List<SysDepartmentManager> twoList = Lists.newArrayList();
			for(int j=0;j<sysDepartmentManagerList.size();j++){
				SysDepartmentManager two = sysDepartmentManagerList.get(j);
				//判断对应医院ID和对应父级科室ID相同并且为PACS科室
				if((two.getParentDepID().longValue() == one.getDepID().longValue())
						  &&(two.getHospitalID().longValue()==one.getHospitalID().longValue())&&(two.getIsPACS() == 1)){
					//判断登录人是哪位
					//如果是超级管理员或系统内置账号
					if(sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType()==0){
						twoList.add(two);
					}else{
						//如果是科级管理员
						if(sessionUser.getDepartmentID().longValue() == two.getDepID().longValue()){
							twoList.add(two);
						}
					}
	            	
				}
			}
			one.setChildList(twoList);
		}
		return listTree;
	}
	
	@Override
	public boolean findIsChild(Long depID) {
		boolean result = true;
		Long count = sysDepartmentManagerMapper.findIsChild(depID);
		if (count == 0) {
			result = false;
		}
		return result;
	}

	@Override
	public List<SysDepartmentManager> findAll() {
		return sysDepartmentManagerMapper.findAll();
	}

	/**
	 * Reads five keys from the map as text; each must be present and non-null, or toString throws.
	 * US and ES run the same sequence with their own part, template class, word base and writing
	 * template steps. Any other examine type does nothing. Any exception rolls back the database
	 * work. A template folder created by insert is a file-system change and stays on disk.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void loadData(Map<String, Object> map) {
		
		String hospitalID = map.get("hospitalID").toString();
		String depID = map.get("depID").toString();
		String examineType = map.get("examineType").toString();
		String hospitalName = map.get("hospitalName").toString();
		String depName = map.get("depName").toString();
		if ("US".equals(examineType)) {
			initHospitalDept(hospitalID, depID, examineType,hospitalName,depName);
			
			initStatParameter(hospitalID, depID, examineType,hospitalName,depName);
			
			initExaminePartUS(hospitalID, depID, examineType,hospitalName,depName);
			initCommonSign(hospitalID, depID, examineType,hospitalName,depName);
			initTemplateClassUS(hospitalID, depID, examineType,hospitalName,depName);
			initWordBaseUS(hospitalID, depID, examineType,hospitalName,depName);
			initWriteTemplateUS(hospitalID, depID, examineType,hospitalName,depName);
		}else if ("ES".equals(examineType)) {
			initHospitalDept(hospitalID, depID, examineType,hospitalName,depName);
			
			initStatParameter(hospitalID, depID, examineType,hospitalName,depName);
			
			initExaminePartES(hospitalID, depID, examineType,hospitalName,depName);
			initCommonSign(hospitalID, depID, examineType,hospitalName,depName);
			initTemplateClassES(hospitalID, depID, examineType,hospitalName,depName);
			initWordBaseES(hospitalID, depID, examineType,hospitalName,depName);
			initWriteTemplateES(hospitalID, depID, examineType,hospitalName,depName);
		}
	}
	
	@Override
	public SysDepartmentManager findDepartmentIsExistedByName(Map<String, Object> map) {
		return sysDepartmentManagerMapper.findDepartmentIsExistedByName(map);
	}
	
	/**
	 * Finds or creates the hospital by name, then finds or creates a top-level department of that
	 * name within it. It then passes both the source IDs from the request map and the resolved IDs
	 * and names to the dictionary, role, numbering and department-parameter services. Lookups by
	 * name make a rerun reuse existing rows. The later steps rely on sysHospitalManager carrying
	 * its hospital ID once insert returns.
	 */
	private void initHospitalDept(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
		//1.根据医院名称查询是否存在，不存在则插入医院数据
		
		SysHospitalManager sysHospitalManager = sysHospitalManagerService.findByHospitalName(hospitalName);
		if (sysHospitalManager == null) {
			sysHospitalManager = new SysHospitalManager();
			sysHospitalManager.setHospitalName(hospitalName);
			List<SysAreaManager> sysAreaManagerList = sysAreaManagerService.findAll();
			// If the area list is null, provinceID stays unset. If no area has the fixed province
			// name, the empty SysAreaManager from orElse supplies its default area ID.
			if (sysAreaManagerList != null) {
				SysAreaManager sysAreaManager = sysAreaManagerList.stream().filter(f -> "浙江省".equals(f.getAreaName())).findFirst().orElse(new SysAreaManager());
				sysHospitalManager.setProvinceID(sysAreaManager.getAreaID());
			}
			sysHospitalManagerService.insert(sysHospitalManager);
		}
		
		//2.建立科室管理
		SysDepartmentManager sysDepartmentManager = sysDepartmentManagerMapper.findDepartmentIsExistedByName(MapBuilder.with("hospitalID",sysHospitalManager.getHospitalID())
				.and("departmentName", depName).build());
		if (sysDepartmentManager == null) {
			sysDepartmentManager = new SysDepartmentManager();
			sysDepartmentManager.setDepName(depName);
			sysDepartmentManager.setDepCode("0000");
			sysDepartmentManager.setIsPACS(1);
			sysDepartmentManager.setParentDepID(0L);
			sysDepartmentManager.setHospitalName(hospitalName);
			sysDepartmentManager.setHospitalID(sysHospitalManager.getHospitalID());
			// Goes through insert, so the new department gets its sequence ID and its template
			// folder. Steps 3 to 7 read that ID.
			insert(sysDepartmentManager);
		}
		
		//3.初始化数据字典
		sysDepDataDicService.initSysDepDataDic(hospitalID, depID, examineType, sysHospitalManager.getHospitalID(), sysHospitalManager.getHospitalName(), sysDepartmentManager.getDepID(), sysDepartmentManager.getDepName());
		
		//4.角色管理，初始化缺省角色
		SysRoleManager sysRoleManager = sysRoleManagerService.initSysRoleManager(hospitalID, depID, examineType, sysHospitalManager.getHospitalID(), sysHospitalManager.getHospitalName(), sysDepartmentManager.getDepID(), sysDepartmentManager.getDepName());
		
		//5.初始化用户信息
		SysUserInfo sysUserInfo = sysUserInfoService.findByLoginName(sysHospitalManager.getHospitalID(), sysDepartmentManager.getDepID(), "admin"+sysDepartmentManager.getDepID());
		if (sysUserInfo == null) {
			sysUserInfo = new SysUserInfo();
			sysUserInfo.setHospitalID(sysHospitalManager.getHospitalID());
			sysUserInfo.setHospitalName(sysHospitalManager.getHospitalName());
			sysUserInfo.setDepartmentID(sysDepartmentManager.getDepID());
			sysUserInfo.setLoginName("admin"+sysDepartmentManager.getDepID());
			sysUserInfo.setPassword(adminPassword);
			sysUserInfo.setUserName("超级管理员");
			// The role returned by initSysRoleManager must not be null, since its ID becomes the
			// admin user's role.
			sysUserInfo.setRoleID(sysRoleManager.getRoleID());
			sysUserInfo.setJobNumber("000");
			sysUserInfo.setSex(0);
			sysUserInfo.setUserType(0);
			sysUserInfo.setForeverState(1);
			sysUserInfo.setState(1);
			sysUserInfoService.insert(sysUserInfo);
		}
		
		//6.初始化编号
		numberringService.initNumberring(hospitalID, depID, examineType, sysHospitalManager.getHospitalID(), sysHospitalManager.getHospitalName(), sysDepartmentManager.getDepID(), sysDepartmentManager.getDepName());
		
		//7.初始化科级参数
		sysDepParaService.initSysDepPara(hospitalID, depID, examineType, sysHospitalManager.getHospitalID(), sysHospitalManager.getHospitalName(), sysDepartmentManager.getDepID(), sysDepartmentManager.getDepName());
		
	}
	private void initStatParameter(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initExaminePartUS(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initExaminePartES(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initCommonSign(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initTemplateClassUS(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initTemplateClassES(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	
	private void initWordBaseES(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initWordBaseUS(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initWriteTemplateES(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}
	private void initWriteTemplateUS(String hospitalID, String depID, String examineType,String hospitalName,String depName) {
	}

	private void callableStatement(String hospitalID, String depID, String examineType,String hospitalName,String depName,String prepareCall) throws Exception {
		
		CallableStatement callableStatement = dataSource.getConnection().prepareCall(prepareCall);
		callableStatement.setInt(1,hospitalID != null && !"".equals(hospitalID) && !"null".equals(hospitalID) ? Integer.valueOf(hospitalID) : 0 );
		callableStatement.setInt(2,depID != null && !"".equals(depID) && !"null".equals(depID) ? Integer.valueOf(depID) : 0 );
		callableStatement.setString(3, hospitalName);
		callableStatement.setString(4, depName);
		callableStatement.setString(5, examineType);
		callableStatement.execute();
	
	}

	private void generateHospitalDept(String sourceHospitalID, String sourceDepartmentID, String examineType,String hospitalName,String depName) {
		Long hospitalID = null;
		Long departmentID = null;
		SysHospitalManager sysHospitalManager = sysHospitalManagerMapper.findHospitalIsExistedByName(hospitalName);
		if (sysHospitalManager == null) {
			sysHospitalManager = new SysHospitalManager();
			hospitalID = sysHospitalManagerMapper.findSeq();
			sysHospitalManager.setHospitalID(hospitalID);
			sysHospitalManager.setHospitalName(hospitalName);
			sysHospitalManager.setDeleteFlag(1);
			sysHospitalManagerMapper.insert(sysHospitalManager);
		}else {
			hospitalID = sysHospitalManager.getHospitalID();
		}
	}
	
}
