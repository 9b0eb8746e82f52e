/*
 * Stores and reads per-machine local resource names, keyed by hospital, department, MAC address
 * and a resource type code of "0" or "1". setSysLocalResource takes the MAC addresses cached in
 * the session for the caller's IP. For each one, it replaces that machine's stored rows of one
 * type with one row per comma-separated name. The finder methods read those rows back as plain
 * name lists: findPrinterList filters by type "0" and findTypeMethodList by type "1", each keyed
 * from either a SysMACBind or a SysLocalParamXML.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.localparameter.SysLocalParamXML;
import com.elrenia.bean.localparameter.SysLocalResource;
import com.elrenia.bean.systemmanagement.othersetting.SysMACBind;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.SysLocalResourceMapper;
import com.elrenia.service.systemmanagement.othersetting.SysLocalResourceService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.IPUtil;
import com.elrenia.util.ObjectUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;

@Service
public class SysLocalResourceServiceImpl implements SysLocalResourceService {

	@Resource
	private SysLocalResourceMapper sysLocalResourceMapper;
	@Resource
	private BaseService baseService;
	
	/**
	 * Returns true when the mapper counts at least one matching row; the Long count is unboxed for
	 * the comparison, so the mapper must return a non-null value.
	 */
	@Override
	public boolean findIsExisted(SysLocalResource sysLocalResource) {
		boolean result = true;
		
		Long count = this.sysLocalResourceMapper.findIsExisted(sysLocalResource);
		if(count == 0){
			result = false;
		}
		
		return result;
	}

	@Override
	public void delete(SysLocalResource sysLocalResource) {
		this.sysLocalResourceMapper.delete(sysLocalResource);
	}

	/**
	 * Synchronized so concurrent calls on this singleton service cannot interleave their
	 * delete-then-insert sequences. requestParam is a comma-separated list of names; requestType 1
	 * writes type "0" and 2 writes type "1".
	 */
	@Override
	public synchronized void setSysLocalResource(HttpServletResponse response, HttpServletRequest request,
			Integer requestType, String requestParam) {
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		String ip = IPUtil.getIpAddr(request);//获取ip地址

		// A loopback client is replaced by this host's own address, because the session key below
		// is built from the IP.
		if (ip.equals("127.0.0.1")) {
			try {
				ip = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception e) {
				throw new ServiceException("获取本地ip异常！");
			}
		}
		// With no MAC list in the session for this IP, or an empty one, nothing is written.
		List<String> macList = ObjectUtil.cast(baseService.getSession().getAttribute("sessionMacAddress_WebUIS_" + ip));// mac地址
		if (macList != null && macList.size() > 0) {
			if (requestParam != null && !"".equals(requestParam)) {
				String[] str = requestParam.split(",");
				// split drops trailing empty strings, so an input of "," yields an empty array and
				// writes nothing, while "A,B" yields two names.
				if (str.length > 0) {
					// One bean is reused for every MAC and name, and each setter overwrites the
					// previous value before the next mapper call.
					SysLocalResource sysLocalResource = new SysLocalResource();
					sysLocalResource.setHospitalID(sessionUser.getHospitalID());
					sysLocalResource.setDepartmentID(sessionUser.getDepartmentID());
					for (int i = 0; i < macList.size(); i++) {
						String mac = macList.get(i);
						sysLocalResource.setmACAddress(mac);
						// requestType is unboxed here, so it must be non-null; a value other than
						// 1 or 2 sets no resource type on the bean.
						if (requestType == 1) {
							sysLocalResource.setResourceType("0");
						} else if (requestType == 2) {
							sysLocalResource.setResourceType("1");
						}

						// Existing rows are deleted first, so the loop below replaces the stored
						// list rather than adding to it.
						boolean result = findIsExisted(sysLocalResource);// 是否存在
						if (result) {
							this.sysLocalResourceMapper.delete(sysLocalResource);
						}
						Long resourceID;
						// Each name takes its own sequence value, so "A,B" for two MACs inserts
						// four rows with four distinct IDs.
						for (int j = 0; j < str.length; j++) {
							resourceID = this.sysLocalResourceMapper.findSeq();// 每次取新的序列值
							String resourceName = str[j];
							sysLocalResource.setResourceID(resourceID);
							sysLocalResource.setResourceName(resourceName);
							this.sysLocalResourceMapper.insert(sysLocalResource);
						}
					}
				}
			}
		}

	}

	/**
	 * Collects the names of type "1" rows for the binding's hospital, department and MAC address,
	 * in mapper order; returns an empty list when none match.
	 */
	@Override
	public List<String> findTypeMethodList(SysMACBind sysMACBind) {
		Map<String, Object> map = Maps.newHashMap();

		map.put("hospitalID", sysMACBind.getHospitalID());
		map.put("departmentID", sysMACBind.getDepartmentID());
		map.put("mACAddress", sysMACBind.getMACAddress());
		map.put("resourceType", "1");
		List<String> resultList = Lists.newArrayList();
		List<SysLocalResource> sysLocalResourceList = this.sysLocalResourceMapper.findList(map);
		for (int i = 0; i < sysLocalResourceList.size(); i++) {
			SysLocalResource sysLocalResource = sysLocalResourceList.get(i);
			resultList.add(sysLocalResource.getResourceName());
		}
		return resultList;
	}

	@Override
	public List<String> findTypeMethodList(SysLocalParamXML sysLocalParamXML) {
		Map<String, Object> map = Maps.newHashMap();

		map.put("hospitalID", sysLocalParamXML.getHospitalID());
		map.put("departmentID", sysLocalParamXML.getDepartmentID());
		map.put("mACAddress", sysLocalParamXML.getMACAddress());
		map.put("resourceType", "1");
		List<String> resultList = Lists.newArrayList();
		List<SysLocalResource> sysLocalResourceList = this.sysLocalResourceMapper.findList(map);
		for (int i = 0; i < sysLocalResourceList.size(); i++) {
			SysLocalResource sysLocalResource = sysLocalResourceList.get(i);
			resultList.add(sysLocalResource.getResourceName());
		}
		return resultList;
	}

	/**
	 * Reads the type "0" rows, which setSysLocalResource writes when requestType is 1.
	 */
	@Override
	public List<String> findPrinterList(SysLocalParamXML sysLocalParamXML) {
		Map<String, Object> map = Maps.newHashMap();

		map.put("hospitalID", sysLocalParamXML.getHospitalID());
		map.put("departmentID", sysLocalParamXML.getDepartmentID());
		map.put("mACAddress", sysLocalParamXML.getMACAddress());
		map.put("resourceType", "0");
		List<String> resultList = Lists.newArrayList();
		List<SysLocalResource> sysLocalResourceList = this.sysLocalResourceMapper.findList(map);
		for (int i = 0; i < sysLocalResourceList.size(); i++) {
			SysLocalResource sysLocalResource = sysLocalResourceList.get(i);
			resultList.add(sysLocalResource.getResourceName());
		}
		return resultList;
	}

	@Override
	public List<String> findPrinterList(SysMACBind sysMACBind) {
		Map<String, Object> map = Maps.newHashMap();

		map.put("hospitalID", sysMACBind.getHospitalID());
		map.put("departmentID", sysMACBind.getDepartmentID());
		map.put("mACAddress", sysMACBind.getMACAddress());
		map.put("resourceType", "0");
		List<String> resultList = Lists.newArrayList();
		List<SysLocalResource> sysLocalResourceList = this.sysLocalResourceMapper.findList(map);
		for (int i = 0; i < sysLocalResourceList.size(); i++) {
			SysLocalResource sysLocalResource = sysLocalResourceList.get(i);
			resultList.add(sysLocalResource.getResourceName());
		}
		return resultList;
	}

}
