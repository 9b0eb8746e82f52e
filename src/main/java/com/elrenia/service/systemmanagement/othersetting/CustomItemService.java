package com.elrenia.service.systemmanagement.othersetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.bean.systemmanagement.othersetting.CustomItemValue;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Contract for custom items and their values. Values are listed by customItemID and addressed by
 * their own record ID. Items and values each have a name check and a code check. updateOccupyState
 * changes only whether an item is enabled, separately from update. findPage returns one page while
 * findPageCount returns the total for the same params map, so both should get identical filters.
 */
public interface CustomItemService {
	
	/**
	 * 获取自定义项树对象
	 * @param hospitalID
	 * @param departmentID
	 * @param depTypeCode
	 * @return
	 */
	public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode);

	/**
	 * 获取自定义项分页对象
	 * @param params
	 * @return
	 */
	public PageInfo<CustomItem> findPage(Map<String, Object> params);

	/**
	 * 获取自定义项总条数
	 * @param params
	 * @return
	 */
	public Long findPageCount(Map<String, Object> params);

	/**
	 * 验证自定义项实体是否已存在
	 * @param customItem
	 * @return
	 */
	public boolean findIsExisted(CustomItem customItem);

	/**
	 * 添加自定义项实体
	 * @param customItem
	 */
	public void insert(CustomItem customItem);

	/**
	 * 获取自定义项实体 
	 * @param recordID
	 * @return
	 */
	public CustomItem findByCustomItemID(Long recordID);

	/**
	 * 验证自定义项实体编码是否存在
	 * @param customItem
	 * @return
	 */
	public boolean findIsIdExisted(CustomItem customItem);

	/**
	 * 验证自定义项取值实体编码是否存在
	 * @param customItemValue
	 * @return
	 */
	public boolean findIsValueIdExisted(CustomItemValue customItemValue);

	/**
	 * 修改自定义项实体
	 * @param customItem
	 */
	public void update(CustomItem customItem);

	/**
	 * 删除自定义项实体
	 * @param recordID
	 */
	public void delete(Long recordID);

	/**
	 * 获取自定义项取值实体集合
	 * @param customItemID
	 * @return
	 */
	public List<CustomItemValue> findValueByCustomItemID(Long customItemID);

	/**
	 * 修改自定义项取值实体
	 * @param customItemValue
	 */
	public void updateValue(CustomItemValue customItemValue);

	/**
	 * 获取自定义项取值实体
	 * @param recordID
	 * @return
	 */
	public CustomItemValue findByCustomItemValueID(Long recordID);

	/**
	 * 验证自定义项取值实体名称是否存在
	 * @param customItemValue
	 * @return
	 */
	public boolean findIsValueExisted(CustomItemValue customItemValue);

	/**
	 * 删除自定义项取值实体
	 * @param recordID
	 */
	public void deleteValue(Long recordID);

	/**
	 * 修改自定义项是否启用
	 * @param customItem
	 */
	public void updateOccupyState(CustomItem customItem);

}
