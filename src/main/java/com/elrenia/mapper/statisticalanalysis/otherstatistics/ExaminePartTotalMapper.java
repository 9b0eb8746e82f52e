package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.ExaminePartTotal;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 检查部位汇总统计表mapper
 */

@Mapper
public interface ExaminePartTotalMapper {

    /**
     * 不细分科室种类-按检查部位统计
     * @param params
     * @return
     */
    List<ExaminePartTotal> findExaminePartTotalList(Map<String,Object> params);

    /**
     * 点击一行检查部位统计的数字后查看具体的病人信息
     * @param params
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String,Object> params);
}
