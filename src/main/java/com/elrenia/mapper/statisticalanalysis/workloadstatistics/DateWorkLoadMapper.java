package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DateWorkLoad;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 按日期汇总-工作量统计mapper
 */

@Mapper
public interface DateWorkLoadMapper {

    /**
     * 按日期汇总-工作量统计
     * @param map
     * @return
     */
    List<DateWorkLoad> findDateWorkList(Map<String,Object> map);

    /**
     *点击查看病人信息详情
     * @param map
     * @return
     */
    List<ViewStatistic> findDateList (Map<String, Object> map);
}
