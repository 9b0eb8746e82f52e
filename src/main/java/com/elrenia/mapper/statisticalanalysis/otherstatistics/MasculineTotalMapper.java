package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.MasculineTotal;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 阳性异常检出率统计mapper
 */

@Mapper
public interface MasculineTotalMapper {

    /**
     * 不细分科室，不区分检查结果
     * @param map
     * @return
     *
     */
    List<MasculineTotal> findMasculineTotalList(Map<String, Object> map);

    /**
     * 根据时间去查检查登记
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String, Object> map);

    /**
     * 阳性异常检出率统计-个人-总数
     * @param map
     * @return
     */
    Long findTotalCount(Map<String, Object> map);
}
