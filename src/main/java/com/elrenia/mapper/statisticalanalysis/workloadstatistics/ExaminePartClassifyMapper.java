package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 检查部位所属分类汇总统计表-mapper
 */

@Mapper
public interface ExaminePartClassifyMapper {

    /**
     * 检查部位所属分类汇总统计表
     * @param map
     * @return
     */
    List<ExamineRegister> findPageByMap(Map<String,Object> map);
}
