package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.WorkProgressTotal;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作量统计表-mapper
 */

@Mapper
public interface WorkProgressTotalMapper {

    /**
     * 根据登记及镜身信息去查所有工作进度汇总、工作量统计表
     * @param map
     * @return
     */
    List<WorkProgressTotal> findWorkProgressTotalList(Map<String,Object> map);
    /**
     * 查看工作进度汇总具体病人信息
     * @param map
     * @return
     */
    List<ViewStatistic>  findPatientList(Map<String,Object> map);
}
