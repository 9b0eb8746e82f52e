/*
 * Declares MyBatis statements for RoomQueueNum records. These cover paging with a count, existence
 * checks, a lookup by id, a map-based lookup, insert, update, delete, a sequence read and a
 * map-driven state update.
 */
package com.elrenia.mapper.computerroommanagement;

import com.elrenia.bean.computerroommanagement.RoomQueueNum;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RoomQueueNumManagerMapper {
    public Long findIsExisted(RoomQueueNum arrange);

    public List<RoomQueueNum> findPage(Map<String, Object> pd);

    public Long findPageCount(Map<String, Object> pd);

    public Long findIsIdExisted(RoomQueueNum arrange);

    RoomQueueNum findByqueueNoManagerID(Long roomID);

    public void update(RoomQueueNum arrange);

    public void delete(Long arrangeRuleID);

    public void insert(RoomQueueNum arrange);

    public Long findSeq();

    public RoomQueueNum findQueueNum(Map<String, Object> param);

    /**
     * Takes its values from a map rather than a bean, so the keys the caller puts in must match
     * the names the SQL reads.
     */
    public void updateState(Map<String, Object> param);

}
