package com.elrenia.mapper.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.otherstatistics.EndoscopicDisinfectionTotal;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 镜体消毒工作量统计-mapper
 */

@Mapper
public interface EndoscopicDisinfectionTotalMapper {

    /**
     * 根据登记及镜身信息去查所有清洗消毒人员及工作量
     * @param map
     * @return
     */
    List<EndoscopicDisinfectionTotal> findEndoscopicDisinfectionTotalList(Map<String,Object> map);
}
