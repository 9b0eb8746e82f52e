/*
 * Exposes REST endpoints under /sys that read and update the parameter settings of the logged-in
 * user. Each handler takes the user from baseService.getSessionUser() and passes that user's ID,
 * as a string, to SysUserParaService, so every request needs a session user.
 */
package com.elrenia.controller.sys;

import com.elrenia.bean.sys.SysUserPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.sys.SysUserParaService;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 科室用户偏好设置
 *
 */
@RestController
@RequestMapping(value = { "/sys" })
public class SysUserParaController {

	private static final Log logger = LogFactory.getLog(SysUserParaController.class);

	@Autowired
	private SysUserParaService sysUserParaService;
	@Autowired
	private BaseService baseService;

	/**
	 * 更新当前用户的单个参数值
	 * 
	 * @param id
	 * @param paraValue
	 */
	@RequestMapping(value = "/updateSysUserPara", method = RequestMethod.GET)
	public void updateSysUserPara(@RequestParam(value = "id", defaultValue = "") String id,
			@RequestParam(value = "paraValue", defaultValue = "") String paraValue) {
		// Missing id or paraValue parameters arrive as empty strings rather than null.
		SysUserInfo sessionUser = baseService.getSessionUser();
		sysUserParaService.updateSysUserPara(id, paraValue, sessionUser.getUserInfoID().toString());
	}

	/**
	 * 将用户参数表中的数据更新为Map的值
	 * 
	 * @param map
	 */
	@RequestMapping(value = { "/updateSysUserParaMap" }, method = RequestMethod.POST)
	public void updateSysUserParaMap(@RequestBody Map<String, String> map) {
		logger.info("修改用户参数");
		SysUserInfo sessionUser = baseService.getSessionUser();
		// Each map key is treated as a parameter code and its value as the new value. Entries are
		// updated one at a time, so an empty map changes nothing.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sysUserParaService.updateSysUserParaWithParaCode(entry.getKey(), entry.getValue(),
					sessionUser.getUserInfoID().toString());
		}
	}

	/**
	 * 获取当前用户的参数列表
	 */
	@RequestMapping(value = { "/getSysUserParaList" }, method = RequestMethod.POST)
	public List<SysUserPara> getSysUserParaList() {
		// Although it only reads data, this endpoint is mapped to POST; the service returns the
		// list filtered by the current user's ID.
		SysUserInfo sessionUser = baseService.getSessionUser();
		return sysUserParaService.getSysUserParaList(sessionUser.getUserInfoID().toString());
	}

}
