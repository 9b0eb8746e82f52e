package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ConsultationWorkload;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 会诊医生工作量统计mapper
 */

@Mapper
public interface ConsultantWorkLoadMapper {

    /**
     * 会诊医生工作量统计表
     * @param map
     * @return
     */
    List<ConsultationWorkload> findConsultantWorkList(Map<String,Object> map);

    /**
     * 点击查看医生详情
     * @param map
     * @return
     */
    List<ViewStatistic> findConsultantList(Map<String,Object> map);

}
