/*
 * Declares MyBatis calls for the waiting-room call table: primary-key CRUD by String ID, lookups
 * by property map or examination ID, and two cleanup statements.
 */
package com.elrenia.mapper.casesquery;

import com.elrenia.bean.casesquery.RisStudyInfoCall;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * 候诊mapper
 */
@Mapper
public interface RisStudyInfoCallMapper {
    int deleteByPrimaryKey(String id);

    int insert(RisStudyInfoCall record);

    RisStudyInfoCall selectByPrimaryKey(String id);

    List<RisStudyInfoCall> selectAll();

    int updateByPrimaryKey(RisStudyInfoCall record);

    RisStudyInfoCall getCallInfoByProp(Map<String, Object> map);

    /**
     * The examination ID is a String here. deleteCallInfoByExamineId also sets UpdateTime to
     * now(), so a row soft-deleted today survives deleteCallInfoBeforeToday until a later day's
     * cutoff passes it.
     */
    RisStudyInfoCall getCallInfoByExamineID(String examineID);

    /**
     *物理删除今日以前调用的检查id
     * @param currentBegin 当天凌晨时间
     */
    @Delete("delete from studyinfo_call where UpdateTime < #{currentBegin}")
    void deleteCallInfoBeforeToday(@Param("currentBegin") String currentBegin);

    /**
     * 逻辑删除本次候诊
     */
    @Update("update studyinfo_call set deleteFlag=1," +
            "UpdateTime = now() where ExamineID=#{examineID}")
    void deleteCallInfoByExamineId(@Param("examineID") String examineID);
}
