package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for examine body parts, which form a parent-child tree. findIsChild reports whether a
 * record has child parts, which matters before delete. There are two pairs of duplicate checks:
 * findIsExisted with findIsIdExisted, and findPartCodeIsExisted with findPartNameIsExisted.
 * findTreeByExamineType filters by examine type, while findTree is keyed by depTypeCode.
 * updateState takes a params map rather than an entity.
 */
public interface SysExamineBodyPartService {
	
	/**
	 * 获取检查项目部位树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param examineType
	 * @return
	 */
	public List<DJTree> findTreeByExamineType(Long hospitalID, Long departmentID, String examineType);

	/**
	 * 获取检查部位树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);

	/**
	 * 获取检查部位PageInfo
	 * @param params
	 * @return
	 */
	public PageInfo<SysExamineBodyPart> findPage(Map<String, Object> params);

	/**
	 * 获取检查部位分页查询总记录数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);

	/**
	 * 验证检查部位实体名称是否已存在
	 * @param sysExamineBodyPart
	 * @return
	 */
	public boolean findIsExisted(SysExamineBodyPart sysExamineBodyPart);

	/**
	 * 添加检查部位信息实体
	 * @param sysExamineBodyPart
	 */
	public void insert(SysExamineBodyPart sysExamineBodyPart);

	/**
	 * 获取检查部位信息实体
	 * @param recordID
	 * @return
	 */
	public SysExamineBodyPart findByPartID(Long recordID);

	/**
	 * 验证检查部位实体编码是否已存在
	 * @param sysExamineBodyPart
	 * @return
	 */
	public boolean findIsIdExisted(SysExamineBodyPart sysExamineBodyPart);

	/**
	 * 修改检查部位信息实体
	 * @param sysExamineBodyPart
	 */
	public void update(SysExamineBodyPart sysExamineBodyPart);

	/**
	 * 验证当前检查部位是否存在子级
	 * @param recordID
	 * @return
	 */
	public boolean findIsChild(Long recordID);

	/**
	 * 删除检查部位信息实体
	 * @param partID
	 */
	public void delete(Long partID);

	/**
	 * 停用或者启用检查部位
	 * @param params
	 */
	public void updateState(Map<String, Object> params);
	
	/**
	 * 验证部位编码是否已存在
	 * @param sysExamineBodyPart
	 * @return
	 */
	public boolean findPartCodeIsExisted(SysExamineBodyPart sysExamineBodyPart);

	/**
	 * 验证部位名称是否已存在
	 * @param sysExamineBodyPart
	 * @return
	 */
	public boolean findPartNameIsExisted(SysExamineBodyPart sysExamineBodyPart);

	/**
	 * 获取所有子级检查项目
	 * @param hospitalID
	 * @param departmentID
	 * @param examineType
	 * @return
	 */
	public List<SysExamineBodyPart> findAllChildExamineBodyPart(Long hospitalID, Long departmentID, String examineType);

}
