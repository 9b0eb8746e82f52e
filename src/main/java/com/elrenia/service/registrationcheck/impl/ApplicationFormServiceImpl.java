/*
 * Lists examination requests from an outside source chosen by department settings, and picks one
 * request back out of a list kept in the HTTP session. findPage either posts an AES-encrypted
 * request to a configured HTTP endpoint and decrypts the reply, or queries through mirthUitl at a
 * URL taken from department parameters. findSession reads the list stored under the user's login
 * name and matches on hisID and, when one is given, on hisExamineID as well.
 */
package com.elrenia.service.registrationcheck.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.registrationcheck.ApplicationFormService;
import com.elrenia.support.RestResponse.HttpCode;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.AesEncryptUtil;
import com.elrenia.util.Constants;
import com.elrenia.util.DateUtil;
import com.elrenia.util.HisApplyUtil;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ApplicationFormServiceImpl implements ApplicationFormService {

	private static Logger logger = LoggerFactory.getLogger(ApplicationFormServiceImpl.class);

	/**
	 * One helper instance per service bean, created here rather than injected.
	 */
	MirthUitl mirthUitl = new MirthUitl();
	@Resource
	private BaseService baseService;

	@Override
	public List<ExamineRegister> findPage(Map<String, Object> param) {
		// Stays empty, and is returned as is, when no URL parameter exists or when either the
		// request-bill switch or the getMirth switch is off.
		List<ExamineRegister> resultList = Lists.newArrayList();
		SysUserInfo sysUserInfo = baseService.getSessionUser();
		Long hospitalID = sysUserInfo.getHospitalID();
		Long departmentID = sysUserInfo.getDepartmentID();
		Map<String, SysDepPara> sysDepParaMap = baseService.findSysDepPara(hospitalID, departmentID);
		String hisApplyMethod = baseService.findSysDepParaValue(hospitalID, departmentID, "hisApplyMethod");
		// A hisApplyMethod of "1" selects the encrypted HTTP path, which returns on its own; any
		// other value, null included, falls through to the mirthUitl path.
		if ("1".equals(hisApplyMethod)) {
			String tianjinHisUrl = baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinHisUrl");
			String tianjinAppId = baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinAppId");
			String tianjinSk = baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinSk");
			String tianjinDeptID = baseService.findSysDepParaValue(hospitalID, departmentID, "tianjinDeptID");
			// All four settings must be non-blank before any request is sent; the first one found
			// missing aborts with a ControllerException.
			if (!StringUtil.isValid(tianjinHisUrl)) {
				throw new ControllerException("云his地址未配置！");
			}
			if (!StringUtil.isValid(tianjinAppId)) {
				throw new ControllerException("appId未配置！");
			}
			if (!StringUtil.isValid(tianjinSk)) {
				throw new ControllerException("密钥未配置！");
			}
			if (!StringUtil.isValid(tianjinDeptID)) {
				throw new ControllerException("机构id未配置！");
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("invokeCode", "1102");
			jsonObject.put("appid", tianjinAppId);
			JSONObject paramObject=new JSONObject();
			paramObject.put("deptId", tianjinDeptID);
			paramObject.put("systemID", Constants.INT_ONE);
			// Only inputParam, the JSON of deptId and systemID, is encrypted with tianjinSk;
			// invokeCode and appid stay plain.
			jsonObject.put("inputParam", AesEncryptUtil.encrypt(paramObject.toJSONString(), tianjinSk));
			logger.info(jsonObject.toJSONString());
			String result = HttpRequest.doPost(tianjinHisUrl, jsonObject.toJSONString(), "utf-8");
			if (!StringUtil.isValid(result)) {
				throw new ControllerException("请求his数据失败！");
			}
			JSONObject resultObject = JSONObject.parseObject(result);
			// The reply's integer code must equal HttpCode.OK's value; a missing code yields null
			// and also fails this check.
			if (!HttpCode.OK.value() .equals(resultObject.getInteger("code"))) {
				throw new ControllerException("his获取数据失败！");
			}
			String data = resultObject.getString("data");
			// The data field is decrypted with the same key before HisApplyUtil.parseApply turns
			// it into registrations.
			String resultString = AesEncryptUtil.decrypt(data, tianjinSk);
			System.out.println(JSONArray.toJSONString(resultString));
			resultList = HisApplyUtil.parseApply(resultString);
			return resultList;
		}
		//获取 ExamRequestMirthWSURL配置的mirth接口地址，如果ExamRequestMirthWSURL不存在或者值为空，则读取MirthWSURL
		SysDepPara sysDepPara = sysDepParaMap.get("ExamRequestMirthWSURL");
		if(sysDepPara == null || StringUtils.isBlank(sysDepPara.getParaValue())) {
			sysDepPara = sysDepParaMap.get("MirthWSURL");
		}
		// With neither URL parameter present, nothing is queried and the empty list is returned.
		if (sysDepPara != null){
			String hasRequestBill = baseService.getIsHasRequestBill();
			if(hasRequestBill.equals("1")){
				if (baseService.getMirth() == 1){
					String requestStart = Objects.toString(param.get("requestStart"), "");
					String requestEnd = Objects.toString(param.get("requestEnd"), "");

					ExamineRegister examineRegister = new ExamineRegister();
					// A missing key becomes the text "null" through string concatenation, not an
					// empty string.
					examineRegister.setHisID(param.get("hisID") + "");
					examineRegister.setChargeFlag(param.get("chargeFlag") + "");
					examineRegister.setStayInsu(param.get("stayInsu") + "");

					// An explicit range is used only when both ends are non-blank; if only one end
					// is given, it is ignored and the HisIDQueryScope fallback applies.
					if (requestStart != null && !"".equals(requestStart) && requestEnd != null && !"".equals(requestEnd)){
						examineRegister.setRequestedDateBegin(requestStart);
						examineRegister.setRequestedDateEnd(requestEnd);
					}else {
						String hisIDQueryScopeValue = "";
						SysDepPara hisIDQueryScope = baseService.findSysDepPara(hospitalID, departmentID, "HisIDQueryScope");
						if (hisIDQueryScope != null && hisIDQueryScope.getParaValue() != null && !"".equals(hisIDQueryScope.getParaValue())){
							hisIDQueryScopeValue = hisIDQueryScope.getParaValue();
						}
						// HisIDQueryScope is a day count written without a sign: "7" becomes
						// Integer.valueOf("-7") and is passed to DateUtil.getTheDateStr, with the
						// end set to today as yyyy-MM-dd; a blank value or "0" leaves both dates
						// unset.
						if (hisIDQueryScopeValue != null && !"".equals(hisIDQueryScopeValue) && !"0".equals(hisIDQueryScopeValue)){
							examineRegister.setRequestedDateBegin(DateUtil.getTheDateStr(Integer.valueOf("-" + hisIDQueryScopeValue)));
							examineRegister.setRequestedDateEnd(DateUtil.dateToString(new Date(), "yyyy-MM-dd"));
						}
					}
					resultList = mirthUitl.getExamRequestInfoList(sysDepPara, examineRegister);
				}
	    	}
		}
		return resultList;
	}

	@Override
	public ExamineRegister findSession(Map<String, Object> param) {
		String hisID = param.get("hisID") + "";
		String hisExamineID = Objects.toString(param.get("hisExamineID"), "");
		ExamineRegister obj = null;
		// The session attribute is keyed by login name, e.g. "user1_applicationFormlist" for login
		// user1, and must already hold a list.
		List<ExamineRegister> examineRegisterList = ObjectUtil.cast(baseService.getSession().getAttribute(baseService.getSessionUser().getLoginName() + "_applicationFormlist"));
		for(int i = 0;i < examineRegisterList.size();i++){
			ExamineRegister examineRegister = examineRegisterList.get(i);
			if (examineRegister.getHisID().equals(hisID)){
				// A blank hisExamineID takes the first hisID match; otherwise both IDs must match.
				// With no match, null is returned.
				if (hisExamineID == null || "".equals(hisExamineID)){
					obj = examineRegister;
					break;
				}
				if (examineRegister.getHisExamineID().equals(hisExamineID)){
					obj = examineRegister;
					break;
				}
			}
		}
		return obj;
	}
}
