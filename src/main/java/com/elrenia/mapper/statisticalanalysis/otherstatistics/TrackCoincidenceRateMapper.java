package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.TrackCoincidenceRate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 诊断符合率统计mapper
 */
@Mapper
public interface TrackCoincidenceRateMapper {
    /**
     * 诊断符合率统计模块-个人诊断符合率(双清)-总数
     * @param map
     * @return
     */
    Long findTotalCount(Map<String, Object> map);

    /**
     * 不细分科室-诊断符合率(个人)-双清
     * @param map
     * @return
     */
    List<TrackCoincidenceRate> findTrackCoincidenceRateList(Map<String, Object> map);

    /**
     * 诊断符合率统计查看具体病人信息
     *
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String, Object> map);
}
