package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.localparameter.SysLocalParamXML;
import com.elrenia.bean.localparameter.SysLocalResource;
import com.elrenia.bean.systemmanagement.othersetting.SysMACBind;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Contract for local machine resources. findTypeMethodList and findPrinterList are each overloaded
 * for SysMACBind and SysLocalParamXML. A bare null argument is therefore ambiguous and will not
 * compile without a cast. setSysLocalResource gets the servlet request and response plus an
 * Integer request type and a string parameter.
 */
public interface SysLocalResourceService {

	/**
	 * 根据ID验证本机资源信息实体是否存在
	 * @param sysLocalResource
	 * @return
	 */
	public boolean findIsExisted(SysLocalResource sysLocalResource);
	
	/**
	 * 删除本机资源信息实体
	 * @param sysLocalResource
	 */
	public void delete(SysLocalResource sysLocalResource);

	/**
	 * 设置本机资源信息
	 * @param response
	 * @param request
	 * @param requestType
	 * @param requestParam
	 */
	public void setSysLocalResource(HttpServletResponse response, HttpServletRequest request, Integer requestType, String requestParam);

	/**
	 * 获取多设备配置实体列表
	 * @param sysMACBind
	 * @return
	 */
	public List<String> findTypeMethodList(SysMACBind sysMACBind);

	/**
	 * 获取该类型下所有子级设备名称集合
	 * @param sysLocalParamXML
	 * @return
	 */
	public List<String> findTypeMethodList(SysLocalParamXML sysLocalParamXML);

	/**
	 * 获取该类型下所有子级设备名称集合
	 * @param sysLocalParamXML
	 * @return
	 */
	public List<String> findPrinterList(SysLocalParamXML sysLocalParamXML);

	/**
	 * 获取多设备绑定信息表实体列表
	 * @param sysMACBind
	 * @return
	 */
	public List<String> findPrinterList(SysMACBind sysMACBind);

}
