package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PathologicalDiagnosisRate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 病理诊断符合率mapper
 */

@Mapper
public interface PathologicalDiagnosisCoincidenceRateMapper {

    /**
     * 不细分科室-病理诊断符合率(个人)
     * @param map
     * @return
     */
    List<PathologicalDiagnosisRate> findPathologicalDiagnosisCoincidenceRateList(Map<String, Object> map);

    /**
     * 根据时间去查检查登记-全查
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String, Object> map);

    /**
     * 病理诊断符合率统计模块-个人病理诊断符合率-总数
     * @param map
     * @return
     */
    Long findTotalCount(Map<String, Object> map);
}
