package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.WorkSummary;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作量总表mapper
 */
@Mapper
public interface WorkSummaryMapper {
    /**
     * 工作量总表
     * @param map
     * @return
     */
    List<WorkSummary> findWorkSummaryList(Map<String, Object> map);

    /**
     * 工作量总表-肝病中心
     *
     * @param map
     * @return
     */
    List<WorkSummary> findWorkSummaryAllList(Map<String, Object> map);

    /**
     * 点击检查总数合计,及各列表的总价相加后查看具体的病人信息
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String,Object>map);
}
