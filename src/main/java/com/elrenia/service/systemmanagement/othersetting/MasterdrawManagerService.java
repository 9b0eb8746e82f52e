package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for the drawing library. updateState acts on one entity, while setState is documented
 * as enabling or disabling all of them. findSimplePicture returns a single entity chosen through a
 * params map by examine type, default part type and sort field. findExamineType builds a separate
 * tree of selectable examine parts.
 */
public interface MasterdrawManagerService {

	/**
	 * 获取画线库树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);
	
	/**
	 * 获取选择检查部位下的检查部位树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findExamineType(Long hospitalID, Long departmentID, String depTypeCode);
	
	/**
	 * 获取画线库表分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<MasterdrawManager> findPage(Map<String, Object> params);;

	/**
	 * 获取画线库表查询记录总数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);

	/**
	 * 检验画线库实体名称是否已存在
	 * @param masterdrawManager
	 * @return
	 */
	public boolean findIsExisted(MasterdrawManager masterdrawManager);

	/**
	 * 添加画线库实体
	 * @param masterdrawManager
	 */
	public void insert(MasterdrawManager masterdrawManager);

	/**
	 * 获取画线库实体
	 * @param recordID
	 * @return
	 */
	public MasterdrawManager findByImageID(Long recordID);

	/**
	 * 验证画线库实体记录标识符所对应的编码是否已存在
	 * @param masterdrawManager
	 * @return
	 */
	public boolean findIsIdExisted(MasterdrawManager masterdrawManager);

	/**
	 * 修改画线库实体
	 * @param masterdrawManager
	 */
	public void update(MasterdrawManager masterdrawManager);

	/**
	 * 删除画线库实体
	 * @param recordID
	 */
	public void delete(Long recordID);

	/**
	 * 启用或禁用画线库实体
	 * @param masterdrawManager
	 */
	public void updateState(MasterdrawManager masterdrawManager);

	/**
	 * 启用或禁用所有画线库实体
	 * @param masterdrawManager
	 */
	public void setState(MasterdrawManager masterdrawManager);
	
	/**
	 * 获取画线库实体某检查类型某默认部位类型下某排序字段的画线库实体
	 * @param params
	 * @return
	 */
	public MasterdrawManager findSimplePicture(Map<String, Object> params);

}
