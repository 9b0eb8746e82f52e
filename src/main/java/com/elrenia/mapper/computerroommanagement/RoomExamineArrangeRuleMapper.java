/*
 * Declares MyBatis statements for exam-room arrangement rules: a paged query with its count,
 * existence checks, lookup by id or by a parameter map, insert, update, delete and a sequence
 * read. Filters come in a String-keyed map, and the bound SQL reads those keys by name.
 */
package com.elrenia.mapper.computerroommanagement;

import com.elrenia.bean.computerroommanagement.RoomExamineArrangeRule;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RoomExamineArrangeRuleMapper {
    public List<RoomExamineArrangeRule> findPage(Map<String, Object> pd);

    public Long findPageCount(Map<String, Object> pd);

    public Long findIsExisted(RoomExamineArrangeRule arrange);

    public Long findIsIdExisted(RoomExamineArrangeRule arrange);

    RoomExamineArrangeRule findByArrangeRuleID(long arrangeRuleID);

    public void insert(RoomExamineArrangeRule arrange);

    public void delete(Long arrangeRuleID);

    public void update(RoomExamineArrangeRule arrange);

    public Long findSeq();

    public RoomExamineArrangeRule findRoomExamineArrangeRuleByMap(Map<String, Object> param);
}
