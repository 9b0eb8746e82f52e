package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.otherstatistics.AuditCount;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 跟台审核人工作量统计表mapper
 */

@Mapper
public interface AuditCountMapper {

    /**
     * 跟台审核人所在科室的科室名
     * @param params
     * @return
     */
    List<AuditCount> findAuditCountList(Map<String,Object> params);

    /**
     * 点击一行报告审核人后查看跟台审核人审核的报告
     * @param params
     * @return
     */
    List<AuditCount> showDetail(Map<String,Object> params);

    /**
     * 查看某次检查的报告审核历史
     * @param examineID
     * @return
     */
    @Select("SELECT Findings,Diagnosis,convert(ModifyDatetime,char) AS auditEnd, M_ExamineDoctor as auditDoctor " +
            "FROM ReportInfo_History " +
            "where ExamineID=#{examineID} AND state=190 ORDER BY ModifyDatetime")
    List<AuditCount> showAuditDetail(@Param("examineID") String examineID);
}
