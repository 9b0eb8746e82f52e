package com.elrenia.mapper.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.RoomItemWorkLoad;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 按项目支检查室汇总_工作量统计表MAPPER
 */

@Mapper
public interface RoomItemWorkLoadMapper {

    /**
     * 按项目支检查室汇总_工作量统计表
     * @param map
     * @return
     */
    List<RoomItemWorkLoad> findRoomItemWorkLoadList(Map<String,Object> map);

    /**
     * 查询检查室列表
     * @param map
     * @return
     */
    List<RoomItemWorkLoad> findExamineRoomList(Map<String,Object> map);

    /**
     * 点击人数、次数、费用等信息查看详情
     * @param map
     * @return
     */
    List<RoomItemWorkLoad> findViewStatisticExamineRoomList(Map<String,Object> map);

    /**
     * 查看病人具体信息
     * @param map
     * @return
     */
    List<ViewStatistic> findPatientList(Map<String,Object> map);
}
