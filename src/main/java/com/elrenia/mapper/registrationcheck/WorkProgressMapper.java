/*
 * Pages WorkProgress rows in two ways, by examine item and by examine room. Each page query has
 * its own count query over the same filter map.
 */
package com.elrenia.mapper.registrationcheck;

import com.elrenia.bean.registrationcheck.WorkProgress;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WorkProgressMapper {
    public List<WorkProgress> findExamineItemPage(Map<String, Object> pd);

    public Long findExamineItemPageCount(Map<String, Object> pd);

    public List<WorkProgress> findExamineRoomPage(Map<String, Object> pd);

    public Long findExamineRoomPageCount(Map<String, Object> pd);
}
