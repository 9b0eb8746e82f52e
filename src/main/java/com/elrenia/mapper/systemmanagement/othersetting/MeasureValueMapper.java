/*
 * Declares MyBatis statements for MeasureValueManage records: Map-driven page, count and list
 * queries, three existence probes on the bean, a no-argument findSeq, and insert, update and
 * delete.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.MeasureValueManage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MeasureValueMapper {
	List<MeasureValueManage> findPage(Map<String, Object> map);

	/**
	 * Boxed Long; a statement returning no row yields null, so check it before unboxing.
	 */
	Long findPageCount(Map<String, Object> map);

	Long findIsExisted(MeasureValueManage measureValueManage);

	Long findMeasureTypeIsExisted(MeasureValueManage measureValueManage);

	void insert(MeasureValueManage measureValueManage);

	Long findSeq();

	MeasureValueManage findByMeasureID(Long id);
	
	Long findIsIdExisted(MeasureValueManage measureValueManage);

	void update(MeasureValueManage measureValueManage);

	void delete(Long id);

	List<MeasureValueManage> findMeasureList(Map<String, Object> map);
}
