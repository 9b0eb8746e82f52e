/*
 * MyBatis mapper for the ReportInfo table, keyed by examineID: one call overwrites a row's
 * structureIDs string and the other reads the whole row.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.report.ReportInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SysReportInfo {

    /**
     * Returns void, so a caller cannot tell whether any row matched the examineID.
     */
    @Update("update ReportInfo set structureIDs = #{structureIDs} where examineID = #{examineID}")
    void updateReportInfoStructure(@Param("examineID") long examineID, @Param("structureIDs") String structureIDs);

    @Select("select * from  ReportInfo where examineID = #{examineID}")
    ReportInfo getReportInfoByID(@Param("examineID") long examineID);
}
