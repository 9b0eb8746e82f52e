package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.SeePeople;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 病人就诊均衡统计表Mapper
 */

@Mapper
public interface SeePeopleMapper {

    /**
     * 不细分科室-病人就诊均衡统计表-人数、人次
     * @param map
     * @return
     */
    List<SeePeople> findSeePeopleList(Map<String, Object> map);

    /**
     * 查看病人就诊均衡统计表具体信息
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String, Object> map);

    /**
     * 查看年龄最大的病人
     * @param map
     * @return
     */
    List<ViewStatistic> findMaxAgePatientList(Map<String, Object> map);

    /**
     * 查看年龄最小的病人
     * @param map
     * @return
     */
    List<ViewStatistic> findMinAgePatientList(Map<String, Object> map);
}
