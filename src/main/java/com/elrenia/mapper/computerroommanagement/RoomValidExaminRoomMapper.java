/*
 * Declares MyBatis statements for RoomValidExaminRoom records, covering paging with a count,
 * existence checks, lookup by id or map, insert and update. Update and delete each come in two
 * forms, one taking a SysDepDataDic and one taking a map. Rows can therefore be matched from a
 * dictionary entry or from any keys the caller supplies.
 */
package com.elrenia.mapper.computerroommanagement;

import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RoomValidExaminRoomMapper {
    public List<RoomValidExaminRoom> findPage(Map<String, Object> pd);

    public Long findPageCount(Map<String, Object> pd);

    public Long findIsExisted(RoomValidExaminRoom examine);

    RoomValidExaminRoom findByValidID(Long validID);

    public void update(RoomValidExaminRoom examine);

    public Long findIsIdExisted(RoomValidExaminRoom examine);

    public void deleteValidExaminRoom(SysDepDataDic dep);

    public void updateValidExaminRoom(SysDepDataDic dep);


    public Long findSeq();

    public void insert(RoomValidExaminRoom examine);

    public RoomValidExaminRoom findSingle(Map<String, Object> param);

    public void updateValidExaminRoomByMap(Map<String, Object> param);

    public void deleteValidExaminRoomByMap(Map<String, Object> param);


}
