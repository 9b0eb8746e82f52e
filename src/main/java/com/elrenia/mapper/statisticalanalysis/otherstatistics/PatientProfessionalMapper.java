package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PatientProfessional;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 病人病历复印统计mapper
 */

@Mapper
public interface PatientProfessionalMapper {

    /**
     * 不细分科室-病人病历复印统计
     * @param map
     * @return
     */
    List<PatientProfessional> findPatientProfessionalList(Map<String, Object> map);

    /**
     * 病人病历复印统计-个人-总数
     * @param map
     * @return
     */
    Long findTotalCount(Map<String, Object> map);

    /**
     * 病人病历复印统计查看具体病人信息
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String, Object> map);

}
