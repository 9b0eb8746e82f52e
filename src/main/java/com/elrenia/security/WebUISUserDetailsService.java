/*
 * Loads a Spring Security user from a login name of the form hospitalID,departmentID,userID, which
 * may carry a prefix ended by a dash. It looks the user up through the user service and attaches
 * that user's rights and the department's configured system ID. It then rewrites the stored
 * password into the form the authentication layer compares against. Every returned user carries
 * the same single "USER" authority.
 */
package com.elrenia.security;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.systemmanagement.systemsetting.SysRightInfoService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public class WebUISUserDetailsService implements UserDetailsService {
	@Autowired
	private SysUserInfoService sysUserInfoService;
	@Autowired
	private SysRightInfoService sysRightInfoService;
	@Autowired
	private PasswordEncoder passwordEncoder;
	@Autowired
	private BaseService baseService;
	private static final Log logger = LogFactory
			.getLog(WebUISUserDetailsService.class);
	/**
	 * One set shared by every loaded user; it is wrapped unmodifiable so a change made through one
	 * user's details cannot reach all the others.
	 */
	private static final Set<GrantedAuthority> AUTHORITIES;

	static {
		Set<GrantedAuthority> set = new HashSet<GrantedAuthority>();
		set.add(new SimpleGrantedAuthority("USER"));
		AUTHORITIES = Collections.unmodifiableSet(set);
	}

	@Override
	public UserDetails loadUserByUsername(String username)
			throws UsernameNotFoundException {
		String platType = "";

		// A blank name skips the prefix check. "P-1,2,u" splits into two parts, sets platType to
		// "1" and keeps "1,2,u"; any text after a second dash is dropped.
		if (StringUtils.isNotBlank(username)) {
			// 门户登录时用户名带有以 - 分隔的前缀
			String[] temp = username.split("-");
			if (temp.length > 1) {
				platType = "1";
				username = temp[1];
			}
		}
		// The name needs at least three comma parts, and the first two must be numeric: "1,2,u"
		// gives hospital 1, department 2 and user "u". Fewer parts or non-numbers throw before any
		// lookup.
		String[] strings = username.split(",");
		Long hospitalID = Long.valueOf(strings[0]);
		Long departmentID = Long.valueOf(strings[1]);
		String userID = strings[2];
		SysUserInfo user = sysUserInfoService.findSessionAssistUser(hospitalID,
				departmentID, userID);

		if (user == null && user == null) {
			logger.info("User " + userID + " not found.");
			throw new UsernameNotFoundException("User " + userID + " not found.");
		}

		// 根据用户ID查询用户权限
		List<SysRightInfo> sysRightInfoList = sysRightInfoService
				.findAllByUser(user);

		// Falls back to "UIS" when the department has no SystemID parameter or its value is blank.
		String systemID = "UIS";
		// 组装系统ID，要查询设置表中
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "SystemID");
		if (null != sysDepPara && StringUtils.isNotBlank(sysDepPara.getParaValue())) {
			systemID = sysDepPara.getParaValue();
		}

		boolean accountNonExpired = true;

		boolean enabled = true;
		
		String password = user.getPassword();
		
		// The delegating encoder returns a hash led by its algorithm id in braces, so the MD5 step
		// below leaves it unchanged.
		if(strings.length>3) { //账号参数多于三段时重新编码密码
			PasswordEncoder  enc = PasswordEncoderFactories.createDelegatingPasswordEncoder();
			password = enc.encode(password);
		}
		// 密码特殊处理：无编码前缀时按 MD5 处理
		if (!password.startsWith("{")) {
			password = "{MD5}" + password;
		}
		
		// Runs last so that, for prefixed logins, it overrides both steps above with the injected
		// encoder's hash of a fixed string.
		if ("1".equals(platType)) {
			password = passwordEncoder.encode("88888888");
		}
		// The four boolean flags passed here are always true. Hospital and department come from
		// the stored user, not from the parsed name.
		return new WebUISUserDetails(user.getUserInfoID(),
				user.getUserName(), password, systemID, user.getHospitalID(),
				user.getSex().intValue(), user.getInputMethod(), user.getPhone(),
				user.getShortPhone(), user.getJobNumber(), "",
				sysRightInfoList, user.getLoginName(), user.getUserType(),
				user.getAssistHospitalID(), user.getAssistDepartmentID(),
				enabled, accountNonExpired, true, true, AUTHORITIES,
				user.getDepartmentID(), user.getDepartmentName(), null, null,
				null, null, null, null);
	}

}
