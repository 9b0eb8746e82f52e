package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysTemplateBind;
import com.github.pagehelper.PageInfo;

import java.util.Map;

/**
 * Contract for template bindings. updateState takes a params map and is documented as disabling
 * all templates. The name check (findIsExisted) and the code check (findIsIdExisted) are separate
 * calls. findPage and findPageCount should get identical filters.
 */
public interface SysTemplateBindService {
	/**
	 * 获取模板绑定表分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<SysTemplateBind> findPage(Map<String, Object> params);
	
	/**
	 * 获取模板绑定表查询记录总数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);
	
	/**
	 * 检验绑定名称是否已存在
	 * @param sysTemplateBind
	 * @return
	 */
	public boolean findIsExisted(SysTemplateBind sysTemplateBind);
	
	/**
	 * 添加模板绑定实体
	 * @param sysTemplateBind
	 */
	public void insert(SysTemplateBind sysTemplateBind);
	
	/**
	 * 获取报告模板绑定实体
	 * @param recordID
	 */
	public SysTemplateBind findByTemplateBindID(Long recordID);
	
	/**
	 * 验证对应记录标识符所对应的编码是否已存在
	 * @param sysTemplateBind
	 * @return
	 */
	public boolean findIsIdExisted(SysTemplateBind sysTemplateBind);
	
	/**
	 * 修改模板绑定实体
	 * @param sysTemplateBind
	 */
	public void update(SysTemplateBind sysTemplateBind);
	
	/**
	 * 删除模板绑定实体
	 * @param recordID
	 */
	public void delete(Long recordID);
	
	/**
	 * 禁用所有模板实体
	 * @param params
	 */
	public void updateState(Map<String, Object> params);
}
