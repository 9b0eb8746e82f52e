/*
 * Declares MyBatis statements for three parallel families: dimensions, items and totals. Each
 * family has all and page queries, code and name existence probes, a sequence query, and insert,
 * lookup by id, update, state update and state-type listing. Inserts, updates and by-ID lookups
 * use StatParameter, while list queries return StatDimension, StatItem or StatTotal, and state
 * updates take a Map.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatParameter;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface StatParameterMapper {
	
	/**
	 * Returns StatParameter beans, the type the insert and update methods take, rather than a
	 * family-specific bean.
	 */
	List<StatParameter> findPage(Map<String, Object> map);
	
	/**
	 * 统计项管理——开始
	 */

	List<StatDimension> findDimensionAll(Map<String, Object> map);

	List<StatItem> findItemAll(Map<String, Object> map);

	List<StatTotal> findTotalAll(Map<String, Object> map);

	/**
	 * Takes a Map like the three per-family state updates; its keys must match the names the
	 * statement uses.
	 */
	void updateStatState(Map<String,Object> map);
	
	List<StatDimension> findDimensionPage(Map<String,Object> map);

	List<StatItem> findItemPage(Map<String,Object> map);

	List<StatTotal> findTotalPage(Map<String,Object> map);

	Long findStatDimensionCodeIsExisted(StatParameter statParameter);

	Long findStatDimensionNameIsExisted(StatParameter statParameter);

	Long findDimensionSeq();

	void insertDimension(StatParameter statParameter);

	Long findStatItemCodeIsExisted(StatParameter statParameter);

	Long findStatItemNameIsExisted(StatParameter statParameter);

	Long findItemSeq();

	void insertItem(StatParameter statParameter);

	Long findStatTotalCodeIsExisted(StatParameter statParameter);

	Long findStatTotalNameIsExisted(StatParameter statParameter);

	Long findTotalSeq();

	void insertTotal(StatParameter statParameter);

	/**
	 * Returns StatParameter rather than StatDimension, so a loaded record has the type
	 * updateDimension accepts.
	 */
	StatParameter findStatDimensionByID(Long id);

	StatParameter findStatItemByID(Long id);

	StatParameter findStatTotalByID(Long id);

	Long findDimensionIsIdExisted(StatParameter statParameter);

	Long findItemIsIdExisted(StatParameter statParameter);

	Long findTotalIsIdExisted(StatParameter statParameter);

	void updateDimension(StatParameter statParameter);

	Long findDimensionIsExisted(StatParameter statParameter);

	void updateItem(StatParameter statParameter);

	Long findItemIsExisted(StatParameter statParameter);

	void updateTotal(StatParameter statParameter);

	Long findTotalIsExisted(StatParameter statParameter);

	void updateDimensionState(Map<String, Object> map);

	void updateItemState(Map<String, Object> map);
	
	void updateTotalState(Map<String, Object> map);
	
	List<StatDimension> findStatDimensionListByStateType(Map<String, Object> map);

	List<StatItem> findStatItemListByStateType(Map<String, Object> map);

	List<StatTotal> findStatTotalListByStateType(Map<String, Object> map);
	
	/**
	 * 统计项管理——结束
	 */

	void updateDimensionNeedStat(StatDimension statDimension);

	void updateItemNeedStat(StatItem statItem);

	void updateTotalNeedStat(StatTotal statTotal);

}
