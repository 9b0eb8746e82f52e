/*
 * Declares MyBatis statements for EndoscopeInformation records: Map-criteria paging with a
 * separate count, two existence probes on the bean, a no-argument findSeq, and insert, update,
 * state update and delete.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.EndoscopeInformation;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EndoscopeInformationMapper {
	
	List<EndoscopeInformation> findPage(Map<String,Object> map);

	Long findPageCount(Map<String,Object> map);
	
	Long findIsExisted(EndoscopeInformation endoscopeInformation);
	
	void insert(EndoscopeInformation endoscopeInformation);
	
	Long findSeq();

	/**
	 * Returns a single bean, so no matching row gives null, and more than one row makes MyBatis
	 * throw.
	 */
	EndoscopeInformation findByEndoscapicID(Long id);
	
	Long findIsIdExisted(EndoscopeInformation endoscopeInformation);
	
	void update(EndoscopeInformation endoscopeInformation);

	void delete(Long id);

	void updateState(EndoscopeInformation endoscopeInformation);

	List<EndoscopeInformation> findEndoscopeInformationList(Map<String, Object> map);
	
}
