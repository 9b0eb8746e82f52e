package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PatientTag;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 挂号医保标志汇总表mapper
 */

@Mapper
public interface PatientTagMapper {

    /**
     * 不细分科室-挂号医保标志汇总表
     * @param map
     * @return
     */
    List<PatientTag> findPatientTagList(Map<String, Object> map);

    /**
     * 挂号医保标志汇总表-个人-总数
     * @param map
     * @return
     */
    Long findTotalCount(Map<String, Object> map);

    /**
     * 查看挂号医保标志汇总表具体病人信息
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String, Object> map);
}
