/*
 * MyBatis mapper whose two methods each take a map of named query parameters and return rows:
 * OtherWorkLoad summary rows, and ViewStatistic rows of patient detail.
 */
package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.OtherWorkLoad;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 其他工作量统计表-mapper
 */

@Mapper
public interface OtherWorkLoadMapper {

    /**
     * 其他工作量统计表
     * @param map
     * @return
     */
    List<OtherWorkLoad> findOtherWorkList(Map<String,Object>map);

    /**
     * Returns ViewStatistic rows for the same map of parameters, found by MyBatis under this
     * method name.
     */
    List<ViewStatistic> findPatientList(Map<String,Object>map);
}
