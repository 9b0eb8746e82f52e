package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoad;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 各送检医生工作量统计表-mapper
 */

@Mapper
public interface ReqDoctorWorkLoadMapper {

    /**
     * 送检医生工作量
     * @param map
     */
    List <ReqDoctorWorkLoad> findPageByMap(Map<String,Object> map);

}
