package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.registrationcheck.SysScheduleWeek;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for schedule templates in two levels, the week template and its detail rows, each
 * addressed by its own ID. checkConflictScheduleWeek is a separate call from the name check and
 * the code check on the week template. Each level has its own state toggle, driven by a params
 * map. findWeekPage and findWeekPageCount should get the same filters.
 */
public interface SysScheduleWeekService {

	/**
	 * 获取排班模板树
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);
	
	/**
	 * 排班模板表分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<SysScheduleWeek> findWeekPage(Map<String, Object> params);
	
	/**
	 * 获取排班模板表查询记录总数
	 * @param params
	 * @return
	 */
	public Long findWeekPageCount(Map<String, Object> params);

	/**
	 * 验证排班模板表名称是否已存在
	 * @param sysScheduleWeek
	 * @return
	 */
	public boolean findWeekNameIsExisted(SysScheduleWeek sysScheduleWeek);
	
	/**
	 * 获取排班模板表实体
	 * @param recordID
	 * @return
	 */
	public SysScheduleWeek findWeekByScheduleID(Long recordID);
	
	/**
	 * 验证排班模板表实体编码是否已存在
	 * @param sysScheduleWeek
	 * @return
	 */
	public boolean findWeekIsIdExisted(SysScheduleWeek sysScheduleWeek);
	
	/**
	 * 删除排班模板表实体
	 * @param recordID
	 */
	public void deleteWeekByScheduleID(Long recordID);

	/**
	 * 验证冲突排班实体
	 * @param sysScheduleWeek
	 * @return
	 */
	public boolean checkConflictScheduleWeek(SysScheduleWeek sysScheduleWeek);

	/**
	 * 添加排班模板表实体
	 * @param sysScheduleWeek
	 */
	public void insertWeek(SysScheduleWeek sysScheduleWeek);

	/**
	 * 修改排班模板表实体
	 * @param sysScheduleWeek
	 */
	public void updateWeekByScheduleID(SysScheduleWeek sysScheduleWeek);

	/**
	 * 启用或者停用排班模板表
	 * @param params
	 */
	public void updateWeekStateByScheduleID(Map<String, Object> params);

	/**
	 * 获取排班模板详细表分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<SysScheduleWeek> findWeekDetailPage(Map<String, Object> params);

	/**
	 * 获取排班模板详细表实体
	 * @param recordID
	 * @return
	 */
	public SysScheduleWeek findWeekDetailByDetailID(Long recordID);
	
	/**
	 * 验证排班模板详细表实体编码是否已存在
	 * @param sysScheduleWeek
	 * @return
	 */
	public boolean findWeekDetailIsIdExisted(SysScheduleWeek sysScheduleWeek);
	
	/**
	 * 修改排班模板详细表实体
	 * @param sysScheduleWeek
	 */
	public void updateWeekDetail(SysScheduleWeek sysScheduleWeek);
	
	/**
	 * 删除排班模板详细表实体
	 * @param recordID
	 */
	public void deleteWeekDetailByDetailID(Long recordID);

	/**
	 * 启用或者停用排班模板详细表
	 * @param params
	 */
	public void updateWeekDetailStateByDetailID(Map<String, Object> params);
}
