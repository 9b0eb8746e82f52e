/*
 * Declares MyBatis statements for SysLocalResource rows: an existence probe, delete and insert all
 * take the bean, findSeq takes nothing, and findList filters by Map keys.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.localparameter.SysLocalResource;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysLocalResourceMapper {
	
 	Long findIsExisted(SysLocalResource sysLocalResource);

	void delete(SysLocalResource sysLocalResource);
	
	Long findSeq();

	void insert(SysLocalResource sysLocalResource);

	List<SysLocalResource> findList(Map<String, Object> map);
	
}
