/*
 * Declares MyBatis statements over ExamineRegister: a paged list with its count, an unpaged list
 * built from the same kind of filter map, and normalExam, which writes through a map.
 */
package com.elrenia.mapper.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AfternoonExamineMapper {
    public List<ExamineRegister> findPage(Map<String, Object> pd);

    public Long findPageCount(Map<String, Object> pd);

    public void normalExam(Map<String, Object> pd);

    public List<ExamineRegister> findAllPage(Map<String, Object> pd);

}
