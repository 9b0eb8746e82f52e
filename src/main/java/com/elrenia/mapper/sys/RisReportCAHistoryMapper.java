/*
 * MyBatis mapper for primary-key CRUD on RisReportCAHistory rows keyed by a String id; the int
 * results are affected-row counts.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.RisReportCAHistory;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RisReportCAHistoryMapper {
    int deleteByPrimaryKey(String id);

    int insert(RisReportCAHistory record);

    RisReportCAHistory selectByPrimaryKey(String id);

    List<RisReportCAHistory> selectAll();

    int updateByPrimaryKey(RisReportCAHistory record);
}
