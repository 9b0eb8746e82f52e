package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ZeroCostWorkLoad;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 零费用工作量统计表-mapper
 */

@Mapper
public interface ZeroCostWorkLoadMapper {

    /**
     * 零费用工作量统计表
     * @param map
     * @return
     */
    List<ZeroCostWorkLoad> findZeroCostWorkLoadList(Map<String,Object> map);

    /**
     * 点击查看详情
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String,Object> map);
}
