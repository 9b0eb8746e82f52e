/*
 * Declares the service contract for valid examine room records: a tree, two paging variants,
 * update, a count, a lookup by id, duplicate and id existence checks, and setWeb. Its insert
 * returns a Long and runs in a transaction that rolls back on any Exception.
 */
package com.elrenia.service.computerroommanagement;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface RoomValidExaminRoomService {

	List<DJTree> findTree();

	Map<String, Object> findPage(String examineType, Integer pageStart);

	void update(RoomValidExaminRoom roomValidExaminRoom);

	List<RoomValidExaminRoom> findPage(Map<String, Object> findTreeMap);

	Long findPageCount(Map<String, Object> findTreeMap);

	RoomValidExaminRoom findByValidID(Long validID);

	boolean findIsIdExisted(RoomValidExaminRoom roomValidExaminRoom);

	boolean findIsExisted(RoomValidExaminRoom roomValidExaminRoom);

	void setWeb(RoomValidExaminRoom roomValidExaminRoom);

	@Transactional(rollbackFor = Exception.class)
	Long insert(RoomValidExaminRoom roomValidExaminRoom);

}
