/*
 * MyBatis queries for the other-cost summary: both take a filter map, one returning
 * OtherCostSummary rows and the other registration records as ViewStatistic, with SQL bound by
 * method name in a mapper XML.
 */
package com.elrenia.mapper.statisticalanalysis.coststatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.OtherCostSummary;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OtherCostSummaryMapper {
    /**
     * 列表查询
     */
    List<OtherCostSummary> findOtherCostSummaryList(Map<String, Object> data);
    
    /**
     * 查询登记信息
     */
    List<ViewStatistic> findPatientList(Map<String, Object> data);
}
