/*
 * Declares the service contract for examine arrangement rules: an examine-type tree, form data for
 * create and edit screens, two paging variants, a count, create, update and delete, duplicate and
 * id existence checks, and lookups by id or by parameter map. One paging variant takes an examine
 * type and a zero-based page start and returns a result map; the other takes a ready parameter
 * map. Only insert declares a transaction, which rolls back on any Exception.
 */
package com.elrenia.service.computerroommanagement;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomExamineArrangeRule;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface RoomExamineArrangeRuleService {

	List<DJTree> findTree();

	Map<String, Object> insertReady(String examineType);

	Map<String, Object> findPage(String examineType, Integer pageStart);

	Map<String, Object> updateQuery(Long arrangeRuleID);

	List<DJTree> findTreeByExamineType(Long hospitalID, Long departmentID,String examineType);
	/**
	 * 分页查询
	 * @param map
	 * @return
	 */
	PageInfo<RoomExamineArrangeRule> findPage(Map<String, Object> map);
	/**
	 * 分页总记录数读取
	 * @param map
	 * @return
	 */
	Long findPageCount(Map<String, Object> map);
	/**
	 * 新增
	 * @param roomExamineArrangeRule
	 */
	@Transactional(rollbackFor = Exception.class)
	void insert(RoomExamineArrangeRule roomExamineArrangeRule);
	/**
	 * 修改
	 * @param roomExamineArrangeRule
	 */
	void update(RoomExamineArrangeRule roomExamineArrangeRule);
	
	boolean findIsExisted(RoomExamineArrangeRule roomExamineArrangeRule);

	RoomExamineArrangeRule findByArrangeRuleID(long arrangeRuleID);
	/**
	 * 删除
	 */
	void delete(Long arrangeRuleID);

	boolean findIsIdExisted(RoomExamineArrangeRule roomExamineArrangeRule);

	RoomExamineArrangeRule findRoomExamineArrangeRuleByMap(Map<String, Object> map);

	
}
