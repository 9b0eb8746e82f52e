package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysReportItem;
import com.github.pagehelper.PageInfo;

import java.util.Map;

/**
 * Contract for report items. Parameters named recordid are lowercase here. updateState takes a
 * params map and is documented as disabling all items, not one. Name and code duplicates are
 * checked by separate calls.
 */
public interface SysReportItemService {
	/**
	 * 获取报告项目信息表分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<SysReportItem> findPage(Map<String, Object> params);
	
	/**
	 * 获取报告项目信息表查询记录总数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);
	
	/**
	 * 检验报告项目名称是否已存在
	 * @param sysReportItem
	 * @return
	 */
	public boolean findIsExisted(SysReportItem sysReportItem);
	
	/**
	 * 添加报告项目实体
	 * @param sysReportItem
	 */
	public void insert(SysReportItem sysReportItem);
	
	/**
	 * 获取报告项目实体
	 * @param recordid
	 */
	public SysReportItem findByReportItemID(Long recordid);
	
	/**
	 * 检验对应记录标识符所对应的编码是否存在
	 * @param sysReportItem
	 * @return
	 */
	public boolean findIsIdExisted(SysReportItem sysReportItem);
	
	/**
	 * 修改报告项目实体
	 * @param sysReportItem
	 */
	public void update(SysReportItem sysReportItem);
	
	/**
	 * 删除报告项目实体
	 * @param recordid
	 */
	public void delete(Long recordid);
	
	/**
	 * 禁用所有报告项目实体
	 * @param params
	 */
	public void updateState(Map<String, Object> params);
}
