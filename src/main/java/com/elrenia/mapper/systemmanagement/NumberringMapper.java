/*
 * Declares MyBatis statements for Numberring data: four take a Map whose keys the SQL reads by
 * name, findAll takes nothing, and insertNumberring takes the bean.
 */
package com.elrenia.mapper.systemmanagement;

import com.elrenia.bean.report.Numberring;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NumberringMapper {

	Long findLongSeq(Map<String, Object> map);
	
	void insert(Map<String, Object> map);
	
	Long findIsExisted(Map<String, Object> map);
	
	void update(Map<String, Object> map);
	
	List<Numberring> findAll();
	
	void insertNumberring(Numberring numberring);
	
}
