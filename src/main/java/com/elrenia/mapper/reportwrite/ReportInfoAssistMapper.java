/*
 * MyBatis access to assist-report rows keyed by exam ID, plus a pay-order lookup and update that
 * pass untyped maps.
 */
package com.elrenia.mapper.reportwrite;

import com.elrenia.bean.report.ReportInfoAssist;

import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ReportInfoAssistMapper {
    
    ReportInfoAssist findIsExistedByExamineID(Long examineID);
    
    Map<String,Object> getPayOrderID(Map<String,Object> ExaminePayID);
    
    /**
     * Returns the number of rows changed, so 0 means nothing matched.
     */
    int updatePayOrderIDByExamineID(Map<String,Object> ExaminePayID);
    
    void update(ReportInfoAssist reportInfoAssist);
    
    void insert(ReportInfoAssist reportInfoAssist);
}
