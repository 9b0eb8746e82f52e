/*
 * Declares MyBatis statements for CustomItem records and the CustomItemValue rows fetched, listed
 * and deleted by a CustomItem id. Map parameters carry named criteria for paging and list queries,
 * bean parameters expose their properties to the SQL by name, and Long parameters are row ids.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.CustomItem;
import com.elrenia.bean.systemmanagement.othersetting.CustomItemValue;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CustomItemMapper {
	
	List<CustomItem> findPage(Map<String,Object> map);

	Long findPageCount(Map<String,Object> map);
	
	Long findIsExisted(CustomItem customItem);
	
	void insert(CustomItem customItem);
	
	Long findSeq();

	CustomItem findByCustomItemID(Long id);
	
	Long findIsIdExisted(CustomItem customItem);
	
	void update(CustomItem customItem);

	void delete(Long id);

	Long findValueSeq();
	
	void insertValue(CustomItemValue customItemValue);
	
	/**
	 * When nothing matches, MyBatis returns an empty list rather than null.
	 */
	List<CustomItemValue> findValueByCustomItemID(Long customItemID);
	
	void updateValue(CustomItemValue customItemValue);

	Long findIsValueIdExisted(CustomItemValue customItemValue);

	Long findIsValueExisted(CustomItemValue customItemValue);

	CustomItemValue findByCustomItemValueID(Long id);

	void deleteValue(Long id);

	List<Long> findALLCustomItemValueID(Long id);

	void deleteValueByCustomItemID(Long id);

	/**
	 * The array is bound under the MyBatis name array for use in a foreach.
	 */
	void deleteUnused(Long[] customItemValueIDs);

	void updateOccupyState(CustomItem customItem);

	List<CustomItem> findCustomItemList(Map<String, Object> map);

	List<CustomItemValue> findCustomItemValueList(Map<String, Object> map);
	
}
