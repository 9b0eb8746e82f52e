/*
 * Binds each method to the MyBatis statement whose id is this interface's full name plus the
 * method name, so method names must stay unique and match the mapper XML. It covers CleanSterilize
 * records and the CleanSterilizeValue rows that are fetched and deleted by a CleanSterilize id,
 * with Map criteria for paging and list queries.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.CleanSterilize;
import com.elrenia.bean.systemmanagement.othersetting.CleanSterilizeValue;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CleanSterilizeMapper {
	
	List<CleanSterilize> findPage(Map<String, Object> map);

	/**
	 * Returns a boxed Long; a statement that yields no row gives null, not 0, and unboxing that to
	 * long throws.
	 */
	Long findPageCount(Map<String, Object> map);
	
	Long findIsExisted(CleanSterilize cleanSterilize);
		
	void insert(CleanSterilize cleanSterilize);
	
	Long findSeq();

	CleanSterilize findBySterilizeID(Long id);
	
	Long findIsIdExisted(CleanSterilize cleanSterilize);
	
	void update(CleanSterilize cleanSterilize);

	void delete(Long id);
	
	/*
	 * 消毒项目值表——开始
	 */
	Long findIsValueExisted(CleanSterilizeValue cleanSterilizeValue);
	
	Long findValueSeq();
	
	void insertValue(CleanSterilizeValue cleanSterilizeValue);
	
	List<CleanSterilizeValue> findValueBySterilizeID(Long id);
	
	Long findIsValueIdExisted(CleanSterilizeValue cleanSterilizeValue);

	CleanSterilizeValue findBySterilizeValueID(Long id);

	void updateValue(CleanSterilizeValue cleanSterilizeValue);
	
	void deleteValue(Long id);
	
	/*
	 * 消毒项目值表——结束
	 */

	
	void updateState(CleanSterilize cleanSterilize);

	List<Long> findALLSterilizeValueID(Long id);

	/**
	 * MyBatis exposes a lone array argument under the name array, which is the collection a
	 * foreach over these IDs refers to.
	 */
	void deleteUnused(Long[] sterilizeValueIDs);

	void deleteValueBySterilizeID(Long id);

	List<CleanSterilize> findCleanSterilizeList(Map<String, Object> map);

	List<CleanSterilizeValue> findCleanSterilizeValueList(Map<String, Object> map);
	
}
