package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MeasureValueManage;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for measurement items. Two name checks exist, one for the item name and one for the
 * measurement type name. setName returns a String built from an examine type and the session user,
 * and writes nothing back to the entity. findPage and findPageCount should get the same params
 * map.
 */
public interface MeasureValueService {
	
	/**
	 * 获取测量项树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);

	/**
	 * 获取测量项分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<MeasureValueManage> findPage(Map<String, Object> params);

	/**
	 * 获取测量项总条数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);

	/**
	 * 验证测量项实体名称是否已存在	
	 * @param measureValueManage
	 * @return
	 */
	public boolean findIsExisted(MeasureValueManage measureValueManage);
	
	/**
	 * 验证测量项类型实体名称是否已存在
	 * @param measureValueManage
	 * @return
	 */
	public boolean findMeasureTypeIsExisted(MeasureValueManage measureValueManage);

	/**
	 * 添加测量项实体
	 * @param measureValueManage
	 */
	public void insert(MeasureValueManage measureValueManage);

	/**
	 * 获取测量项实体
	 * @param recordID
	 */
	public MeasureValueManage findByMeasureID(Long recordID);

	/**
	 * 验证测量项实体编码是否已存在
	 * @param measureValueManage
	 * @return
	 */
	public boolean findIsIdExisted(MeasureValueManage measureValueManage);

	/**
	 * 修改测量项实体
	 * @param measureValueManage
	 */
	public void update(MeasureValueManage measureValueManage);

	/**
	 * 删除测量项实体
	 * @param recordID
	 */
	public void delete(Long recordID);
	
	/**
	 * 按照操作员设置名称
	 * @param examineType
	 * @param sessionUser
	 * @return
	 */
	public String setName(String examineType, SysUserInfo sessionUser);

}
