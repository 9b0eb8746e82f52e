package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DoctorWorkLoad;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 按门诊医生汇总-工作量统计表mapper
 */

@Mapper
public interface DoctorWorkLoadMapper {

    /**
     * 按门诊医生汇总-工作量统计表
     * @param map
     * @return
     */
    List<DoctorWorkLoad> findDoctorWorkList(Map<String,Object> map);

    /**
     * 查看病人信息
     * @param map
     * @return
     */
    List<ViewStatistic>findPatientList(Map<String,Object> map);
}
