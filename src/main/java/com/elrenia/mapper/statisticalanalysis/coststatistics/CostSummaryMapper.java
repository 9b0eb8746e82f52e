/*
 * MyBatis queries for the cost summary: both take a filter map, one returning CostSummary rows and
 * the other registration records as ViewStatistic, with SQL bound by method name in a mapper XML.
 */
package com.elrenia.mapper.statisticalanalysis.coststatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.CostSummary;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CostSummaryMapper {
    /**
     * 列表查询
     */
    List<CostSummary> findCostSummaryList(Map<String, Object> data);
    
    /**
     * 查询登记信息
     */
    List<ViewStatistic> findPatientList(Map<String, Object> data);
}
