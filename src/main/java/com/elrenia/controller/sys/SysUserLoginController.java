/*
 * Logs users into the web UI in two ways. The form login takes a login name or phone number, or a
 * direct user ID, along with hospital, department and password. The third-party login checks the
 * app ID, a timestamp no more than five minutes old and a request digest. Both paths join
 * hospital, department and user into a comma-separated username and pass it with a password to
 * doAutoLogin, which authenticates through Spring Security and keeps the security context in the
 * HTTP session. They then call initSession, which needs the principal returned by doAutoLogin. It
 * loads department data, parameters, lookup lists and the client machine's MAC and host name into
 * session attributes, checks the license and returns a small map to the client.
 */
package com.elrenia.controller.sys;

import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.security.WebUISUserDetails;
import com.elrenia.service.localparameter.SysLocalParamService;
import com.elrenia.service.pla.StationInfoService;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.support.ResponseBuilder;
import com.elrenia.support.RestResponse;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.IPUtil;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.SignUtil;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.AccountStatusException;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户登录模块验证
 *
 */
@RestController
@Api(tags = "登录相关")
public class SysUserLoginController {

	/**
	 * Receives the comma-joined username and the password built by both login paths; a failed
	 * check throws out of doAutoLogin.
	 */
	@Autowired
	private AuthenticationManager authenticationManager;

	@Autowired
	private SysUserInfoService sysUserInfoService;

	@Autowired
	private SysParaService sysParaService;

	@Autowired
	private SysHospitalManagerService sysHospitalManagerService;

	@Autowired
	private SysDepartmentManagerService sysDepartmentManagerService;

	@Autowired
	private SysDataDicService sysDataDicService;

	@Autowired
	private SysDepDataDicService sysDepDataDicService;

	@Autowired
	private SysAreaManagerService sysAreaManagerService;

	@Autowired
	private SysLocalParamService sysLocalParamService;

	@Autowired
	private BaseService baseService;

	@Autowired
	private StationInfoService stationInfoService;
	/**
	 * Expected value of the third-party "appid" request parameter; it is an empty string when the
	 * property is not set.
	 */
	@Value("${appid:}")
	private String appid;

	/**
	 * Key given to SignUtil.signRequest to recompute the third-party request digest; it is empty
	 * when the property is not set.
	 */
	@Value("${secret:}")
	private String secret;
	/**
	 * Supplies the base path under which initSession creates one template directory per hospital
	 * and department.
	 */
	@Autowired
	private FileProperties fileProperties;

	private static Log logger = LogFactory.getLog(SysUserLoginController.class);

	/**
	 * 登录超时处理
	 */
	@ResponseBody
	@GetMapping("/sys/loginError")
	public void loginError() {
		// Always throws, so this endpoint never returns normally; the caller gets a validation
		// error telling the user to log in again.
		throw new ControllerException(RestResponse.HttpCode.ERR_VALIDATE, "用户登录超时，请重新登录!");
	}

	/**
	 * 后台用户登录
	 * 
	 * @param session
	 * @param request
	 * @param response
	 * @param sysUserInfo
	 * @return
	 */
	@PostMapping("/sys/login")
	@ResponseBody
	public Map<String, Object> login(HttpSession session, HttpServletRequest request, HttpServletResponse response,
			@RequestBody SysUserInfo sysUserInfo) {
		// The outer catch maps an AccountStatusException that reaches it to an "account expired"
		// error; exceptions from doAutoLogin are converted by the inner catch first.
		try {
			System.out.println("测试");
			Long hospitalID = sysUserInfo.getHospitalID(); // 院区ID
			Long departmentID = sysUserInfo.getDepartmentID(); // 科室ID
			// Despite its name, loginName holds the numeric user ID. When the client sends it,
			// hospital and department are taken from the request body unchanged.
			Long loginName = sysUserInfo.getUserInfoID(); // 用户ID
			String password = sysUserInfo.getPassword(); // 用户密码
			SysUserInfo userInfo = null;

			// Without a user ID, the loginName text is tried first as a login name and then as a
			// phone number, and the stored record fills in the IDs.
			if (loginName == null) {
				// 1.判断登录用户名是否为空
				if (StringUtils.isBlank(sysUserInfo.getLoginName())) {
					throw new ControllerException("用户不能为空!");
				}
				// 2.判断用户是否存在
				userInfo = sysUserInfoService.getUserByLoginName(sysUserInfo.getLoginName());
				if (userInfo == null) {
					userInfo = sysUserInfoService.getUserByPhone(sysUserInfo.getLoginName());
					if (userInfo == null) {
						throw new ControllerException("用户不能为空!");
					}
				}
				// Values from the stored user replace anything the request sent for hospital and
				// department.
				hospitalID = userInfo.getHospitalID();
				departmentID = userInfo.getDepartmentID();
				loginName = userInfo.getUserInfoID();
				if (loginName == null) {
					throw new ControllerException("用户不能为空!");
				}
			}

			// 3.判断所属院区
			if (hospitalID == null) {
				throw new ControllerException("院区不能为空!");
			}

			// 4.判断所属科室
			if (departmentID == null) {
				throw new ControllerException("科室不能为空!");
			}

			// 5.判断密码是否为空
			if (StringUtils.isBlank(password)) {
				throw new ControllerException("密码不能为空!");
			}

			// 6.验证用户信息
			/** 用户登陆后信息 */
			WebUISUserDetails userDetails = null;
			try {
				// The username joins the three IDs with commas: hospital 1, department 12 and user
				// 305 give "1,12,305". Any failure here, including a wrong password, is reported
				// as "wrong password".
				userDetails = doAutoLogin(request, hospitalID + "," + departmentID + "," + loginName, password);
			} catch (Exception e) {
				throw new ControllerException(RestResponse.HttpCode.ERR_VALIDATE, "密码错误");
			}
			// 7.验证以通过,初始化Session
			Map<String, Object> map = initSession(session, request, response, hospitalID, departmentID, loginName,
				userDetails);
			return map;
		} catch (AccountStatusException e) { // 用户到期
			throw new ControllerException(RestResponse.HttpCode.ERR_VALIDATE, "您的账号已到期，请联系管理员!");
		}
	}

	/**
	 * 第三方登陆
	 * 
	 * @param request
	 * @return
	 */
	@GetMapping("/third/login")
	public RestResponse<?> login(HttpServletRequest request, HttpServletResponse response, String code,
			HttpSession session) {
		// The lambda checks, in order: required parameters, sign method, timestamp age, app ID and
		// digest, then logs in. Each failed check throws a ControllerException with its own code
		// and message.
		return ResponseBuilder.create().defaultError(RestResponse.HttpCode.ERR_VALIDATE, "用户不存在或密码错误！")
			.successMessage("登陆成功!").buildResponse(() -> {
				String username = request.getParameter("username");
				String clientDigest = request.getParameter("sign");
				String timestamp = request.getParameter("timestamp");
				String signMethod = request.getParameter("sign_method");
				if (StringUtils.isEmpty(username) || StringUtils.isEmpty(clientDigest)
					|| StringUtils.isEmpty(timestamp) || StringUtils.isEmpty(signMethod)
					|| StringUtils.isEmpty(code)) {
					throw new ControllerException(RestResponse.HttpCode.BAD_REQUEST, "参数不正确");
				}
				// Only "hmac" and "md5" are accepted; the chosen name is passed on to SignUtil as
				// the digest method.
				if (!"hmac".equals(signMethod) && !"md5".equals(signMethod)) {
					throw new ControllerException(RestResponse.HttpCode.BAD_REQUEST, "签名摘要算法不正确");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Strict parsing rejects out-of-range fields, such as month 13 or minute 61,
				// instead of rolling them into the next unit.
				sdf.setLenient(false);
				Date d;
				try {
					d = sdf.parse(timestamp);
				} catch (ParseException e) {
					throw new ControllerException(RestResponse.HttpCode.BAD_REQUEST, "时间戳不正确");
				}
				Date now = new Date();
				// The token stays valid for five minutes after its timestamp, read in the server's
				// default time zone: a 10:00:00 stamp is accepted until 10:05:00 and rejected
				// after it. Timestamps in the future pass this check.
				if (now.after(DateUtils.addMinutes(d, 5))) {
					throw new ControllerException(RestResponse.HttpCode.BAD_REQUEST, "访问牌已过期");
				}
				Map<String, String> params = new HashMap<>();
				// Every request parameter except "sign" goes into the digest input, using only the
				// first value of each; this includes appid, username, timestamp, sign_method and
				// code.
				request.getParameterMap().entrySet().forEach(r -> {
					if (!"sign".equals(r.getKey())) {
						params.put(r.getKey(), r.getValue()[0]);
					}
				});
				params.remove("sign");
				// appid cannot be null because of the empty default in @Value, so calling equals
				// on it is safe even when the parameter is missing.
				if (!appid.equals(request.getParameter("appid"))) {
					throw new ControllerException(RestResponse.HttpCode.BAD_REQUEST, "非法app");
				}
				String serverDigest;
				try {
					// Recomputes the digest over the collected parameters with the configured
					// secret and the requested method.
					serverDigest = SignUtil.signRequest(params, secret, signMethod);
				} catch (IOException e) {
					throw new ControllerException(RestResponse.HttpCode.INTERNAL_SERVER_ERROR, "执行签名错误");
				}
				// The client digest must match the server digest exactly, character for character,
				// including case.
				if (!clientDigest.equals(serverDigest)) {
					throw new ControllerException(RestResponse.HttpCode.INTERNAL_SERVER_ERROR, "签名摘要不正确");
				}
				// The user is looked up by login name only, not by phone. Authentication then uses
				// the password stored on that record, not one from the request.
				SysUserInfo sysUserInfo = sysUserInfoService.getUserByLoginName(username);
				WebUISUserDetails userDetails = doAutoLogin(request, sysUserInfo.getHospitalID() + ","
					+ sysUserInfo.getDepartmentID() + "," + sysUserInfo.getLoginName() + ", ", sysUserInfo.getPassword());
				/* 验证以通过,初始化Session */
				Map<String, Object> map = initSession(session, request, response, sysUserInfo.getHospitalID(),
					sysUserInfo.getDepartmentID(), sysUserInfo.getUserInfoID(), userDetails);
				// After the session is built the browser is redirected to the public index page;
				// the map is still handed back to the response builder.
				response.sendRedirect("/view/index1_public.html");
				return map;
			});
	}

	/**
	 * Authenticates the token and installs the result in the current security context. It also
	 * stores that context in the session, so later requests in the same session are recognised. It
	 * returns the principal only if it is a WebUISUserDetails; otherwise it returns null, which
	 * initSession rejects.
	 */
	private WebUISUserDetails doAutoLogin(HttpServletRequest request, String username, String password) {
		UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(username, password);
		Authentication authentication = authenticationManager.authenticate(token);
		SecurityContext securityContext = SecurityContextHolder.getContext();
		securityContext.setAuthentication(authentication);
		HttpSession session = request.getSession();
		if (session == null) {
			request.getSession();
		}
		// 设置session失效时间
		session.setMaxInactiveInterval(31536000);// 单位：秒
		// This is the session key from which Spring Security restores the security context by
		// default on later requests.
		session.setAttribute("SPRING_SECURITY_CONTEXT", securityContext);
		if (authentication != null) {
			Object principal = authentication.getPrincipal();
			if (principal instanceof WebUISUserDetails) {
				WebUISUserDetails userDetails = (WebUISUserDetails) authentication.getPrincipal();
				return userDetails;
			}
		}
		return null;
	}

	/**
	 * 初始化Session
	 * 
	 * @param session
	 * @param request
	 * @param response
	 * @param hospitalID
	 * @param departmentID
	 * @param loginName
	 * @param sessionUser
	 */
	public Map<String, Object> initSession(HttpSession session, HttpServletRequest request,
			HttpServletResponse response, Long hospitalID, Long departmentID, Long loginName,
			WebUISUserDetails sessionUser) {
		// The returned map carries only sysPara, sysDepPara, sessionUser and sessionDept;
		// everything else initSession gathers is written to the session.
		Map<String, Object> map = Maps.newHashMap();
		// ----------------------------------------------------------------------------------------
		// 查找科室配置信息，判断是否存在配置
		SysDepartmentManager sessionDept = null;

		if (sessionUser == null) {
			throw new ControllerException("用户不正确或不存在!");
		}
		// The department must exist for this exact hospital and department pair, or login stops
		// here.
		sessionDept = sysDepartmentManagerService.findDeptInfo(hospitalID, departmentID);
		if (sessionDept == null) {
			throw new ControllerException("科室不正确或不存在!");
		}
		// --------------------------系统参数-----------------------------
		SysPara sysPara = sysUserInfoService.findSystemInfo();
		SysDepPara sysDepPara = sysUserInfoService.findSystemInfo(hospitalID, departmentID);

		map.put("sysPara", sysPara);
		map.put("sysDepPara", sysDepPara);

		map.put("sessionUser", sessionUser);
		map.put("sessionDept", sessionDept);
		// ------------------------数据同步预览路径----------------------------
		String templatePath = fileProperties.getPath() + "/template/" + sessionDept.getHospitalName() + "/"
			+ sessionDept.getDepName();
		File file = new File(templatePath);
		if (!file.exists()) {
			logger.info("模版路径:" + templatePath + "目录不存在，需要创建");
			file.mkdirs();
		}
		// 创建患者档案查询所需要的模板
		baseService.createTemplateURL(templatePath);
		// -------------------------检索分页信息--------------------------------
		String pageSize = "10";
		SysDepPara pageDepPara = baseService.findSysDepPara(hospitalID, departmentID, "Page_Size");
		if (pageDepPara != null && StringUtils.isNotBlank(pageDepPara.getParaValue())) {
			pageSize = pageDepPara.getParaValue();
		}
		// ----------------------------------------------------------------------------------------
		// -------------------------转化HQMS的UTF-8格式--------------------------------
		String utf8 = "0";
		SysPara utfPara = sysParaService.findSysParaInfo("Open_ConverUTF8");
		if (utfPara != null && StringUtils.isNotBlank(utfPara.getParaValue())) {
			utf8 = utfPara.getParaValue();
		}
		// -------------------------日志开关--------------------------------
		String log = "1";
		SysPara logPara = sysParaService.findSysParaInfo("Open_Log");
		if (logPara != null && StringUtils.isNotBlank(logPara.getParaValue())) {
			log = logPara.getParaValue();
		}

		// --------------------------mirth开关-----------------------------
		String mirth = "1";
		SysDepPara mirthDepPara = baseService.findSysDepPara(hospitalID, departmentID, "OpenMirth");
		if (mirthDepPara != null && StringUtils.isNotBlank(mirthDepPara.getParaValue())) {
			mirth = mirthDepPara.getParaValue();
		}

		String ip = IPUtil.getIpAddr(request);
		if (ip.equals("127.0.0.1")) {
			try {
				ip = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		// The MAC list and computer name cached for this IP by an earlier login in the same
		// session are reused. They are looked up again only when the cached list is missing or
		// empty.
		List<String> macList = ObjectUtil.cast(session.getAttribute("sessionMacAddress_WebUIS_" + ip));
		String computerName = (String) session.getAttribute("sessionComputerName_WebUIS_" + ip);

		String mac = "";
		boolean flag = true;
		if (macList != null && macList.size() > 0) {
			flag = false;
		}

		if (flag) {
			macList = IPUtil.getMacByIp(ip);
			try {
				computerName = InetAddress.getByName(ip).getHostName();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		// mac stays "" when no MAC addresses were found; otherwise it is whatever insertMAC
		// returns for this hospital and department.
		if (macList != null && macList.size() > 0) {
			mac = sysLocalParamService.insertMAC(hospitalID, departmentID, macList);
		}
		sessionUser.setMacAddress(mac);
		sessionUser.setMacAddressList(macList);
		sessionUser.setComputerName(computerName);
		sessionUser.setIp(ip);
		// -------------------------------------------------------------
		String nginxIp = request.getHeader("x-nginx-ip");
		String nginxPort = request.getHeader("x-nginx-port");
		if (StringUtils.isBlank(nginxIp)) {
			nginxIp = request.getLocalAddr();
		}
		if (StringUtils.isBlank(nginxPort)) {
			nginxPort = request.getServerPort() + "";
		}
		String url = "http://" + nginxIp + ":" + nginxPort + request.getContextPath();
		sessionUser.setSystemURL(url);
		// ---------------------------------------------------------------------------------------
		// 根据mac地址查询对应的本地登录设置
		SysLocalParam sysLocalParam = sysLocalParamService.findByMap(hospitalID, departmentID, mac);
		// ---------------------------------------------------------------------------------------
		// 获取所有区域
		List<SysAreaManager> sysAreaManagerList = sysAreaManagerService.findAll();
		// ---------------------------------------------------------------------------------------
		// 获取所有院区
		List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerService.findHospitalAll();
		// ---------------------------------------------------------------------------------------
		// 获取所有科室
		List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerService.findAll();
		// ---------------------------------------------------------------------------------------
		// 获取所有字典值
		List<SysDataDic> sysDataDicList = sysDataDicService.findAll();
		// ---------------------------------------------------------------------------------------
		// 获取所有科室字典值
		List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findAll();
		// ---------------------------------------------------------------------------------------
		// 添加cookie
		Cookie[] cookies = request.getCookies();
		// The cookie is written only when the request already carries cookies. "1,12,305" is
		// URL-encoded to "1%2C12%2C305", and the max age of 999999999 seconds is about 31.7 years.
		if (cookies != null) {
			String webuis = null;
			try {
				webuis = URLEncoder.encode(hospitalID + "," + departmentID + "," + loginName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Cookie cookie = new Cookie("WebUIS", webuis);
			cookie.setPath("/");
			cookie.setMaxAge(999999999);
			response.addCookie(cookie);
		}

		// ----------------------------------------------------------------------------------------
		// 验证授权文件
		SysUserInfo sysUserInfo = new SysUserInfo(sessionUser);
		String hospitalName = sysHospitalManagerService.findByHospitalID(hospitalID)
			.getHospitalName();
		String systemID = sysUserInfo.getSystemID();
		String macAddress = sessionUser.getMacAddress();
		// 验证授权
		stationInfoService.verificationLicense(systemID, hospitalName, macAddress);
		// ---------------------------------------------------------------------------------------
		// =======================================================================================
		// 写入Session

		session.setAttribute("sessionUser_WebUIS_", sysUserInfo);// 身份信息
		// The user and department keys are fixed, the per-user keys end with the login name, and
		// the last two keys end with the client IP; those IP keys feed the MAC cache read earlier
		// on the next login.
		session.setAttribute("sessionDept_WebUIS_", sessionDept);// 该科室信息
		session.setAttribute("sessionPage_WebUIS_" + sessionUser.getLoginName(), pageSize);// 检索分页信息
		session.setAttribute("sessionArea_WebUIS_" + sessionUser.getLoginName(), sysAreaManagerList);// 所有区域
		session.setAttribute("sessionHospital_WebUIS_" + sessionUser.getLoginName(), sysHospitalManagerList);// 所有院区
		session.setAttribute("sessionDepartment_WebUIS_" + sessionUser.getLoginName(), sysDepartmentManagerList);// 所有科室
		session.setAttribute("sessionSysDataDic_WebUIS_" + sessionUser.getLoginName(), sysDataDicList);// 所有字典值
		session.setAttribute("sessionDepDataDic_WebUIS_" + sessionUser.getLoginName(), sysDepDataDicList);// 所有科室字典值
		session.setAttribute("sessionOpenLog_WebUIS_" + sessionUser.getLoginName(), log);// 日志开关
		session.setAttribute("sessionOpenUTF8_WebUIS_" + sessionUser.getLoginName(), utf8);// UTF-8转换开关
		session.setAttribute("sessionOpenMIRTH_WebUIS_" + sessionUser.getLoginName(), mirth);// mirth开关
		session.setAttribute("sessionLocalParam_WebUIS_" + sessionUser.getLoginName(), sysLocalParam);// 本地登录设置
		session.setAttribute("sessionComputerName_WebUIS_" + ip, computerName);
		session.setAttribute("sessionMacAddress_WebUIS_" + ip, macList);

		// 添加登录日志
		sysUserInfoService.logLogin();
		return map;
	}

}
