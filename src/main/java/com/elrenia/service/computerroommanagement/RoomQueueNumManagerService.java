/*
 * Declares the service contract for queue number manager records: a tree, examine type loading by
 * type and rule id, edit form data, two paging variants, create, update and delete, activation
 * state changes, duplicate and id existence checks, a count and a lookup by id. Only insert
 * declares a transaction, which rolls back on any Exception.
 */
package com.elrenia.service.computerroommanagement;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface RoomQueueNumManagerService {
	
	List<DJTree> findTree();

	List<SysDepDataDic> loadExamineType(String examineType, String ruleID);

	Map<String, Object> updateQuery(Long queueNoManagerID);

	Map<String, Object> findPage(String examineType, Integer pageStart);
	/**
	 * 新增
	 * @param roomQueueNum
	 */
	@Transactional(rollbackFor = Exception.class)
	void insert(RoomQueueNum roomQueueNum);
	/**
	 * 修改
	 * @param roomQueueNum
	 */
	void update(RoomQueueNum roomQueueNum);

	void updateState(Long queueNoManagerID, Integer activated);
	
	boolean findIsExisted(RoomQueueNum roomQueueNum);

	boolean findIsIdExisted(RoomQueueNum roomQueueNum);

	PageInfo<RoomQueueNum> findPage(Map<String, Object> map);
	
	Long findPageCount(Map<String, Object> map);
	/**
	 * 删除
	 */
	void delete(Long queueNoManagerID);

	RoomQueueNum findByqueueNoManagerID(Long queueNoManagerID);

	 
}
