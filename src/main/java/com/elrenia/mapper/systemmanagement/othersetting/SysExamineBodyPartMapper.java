/*
 * Declares MyBatis statements for SysExamineBodyPart records: Map-keyed lookups by id or name,
 * Map-driven tree, list and page queries, code and name existence probes, and insert, update,
 * state update and delete.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysExamineBodyPartMapper {
	
	/**
	 * Single-row lookup from a Map; MyBatis returns null when nothing matches and throws when more
	 * than one row comes back.
	 */
	SysExamineBodyPart findExaminePartByID(Map<String, Object> map);

	List<SysExamineBodyPart> findTreeByExamineType(Map<String, Object> map);

	List<SysExamineBodyPart> findAll(Map<String, Object> map);
	
	List<SysExamineBodyPart> findPage(Map<String, Object> map);

	Long findPageCount(Map<String, Object> map);
	
	Long findIsExisted(SysExamineBodyPart sysExamineBodyPart);
	
	Long findSeq();
	
	void insert(SysExamineBodyPart sysExamineBodyPart);
	
	SysExamineBodyPart findByPartID(Long id);
	
	Long findIsIdExisted(SysExamineBodyPart sysExamineBodyPart);
	
	void update(SysExamineBodyPart sysExamineBodyPart);

	Long findIsChild(Long id);

	void delete(Long id);

	void updateState(Map<String, Object> map);

	Long findPartCodeIsExisted(SysExamineBodyPart sysExamineBodyPart);	
	Long findPartNameIsExisted(SysExamineBodyPart sysExamineBodyPart);

	SysExamineBodyPart findExaminePartByName(Map<String, Object> map);

	/**
	 * The only list query here that takes a bare Long; with a single simple argument, MyBatis lets
	 * the statement refer to it by any name.
	 */
	List<SysExamineBodyPart> getExaminePartByHospitalID(Long hospitalID);

	List<SysExamineBodyPart> findAllList(Map<String, Object> map);

	List<SysExamineBodyPart> findExamineBodyPartListByName(Map<String, Object> map);
}
