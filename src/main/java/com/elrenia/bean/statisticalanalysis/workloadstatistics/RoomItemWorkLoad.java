/*
 * Holds one row of the room-by-item workload table, keyed by examination type and item. The
 * thirteen numbered count fields give a fixed set of room columns, so a room past the thirteenth
 * has no field for its count. countTotal keeps the count from the query row, and Lombok @Data
 * supplies the accessors.
 */
package com.elrenia.bean.statisticalanalysis.workloadstatistics;

import com.google.common.collect.Lists;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 机房项目工作量：按检查类型、检查项目分行，每个检查机房一列
 */
@Data
public class RoomItemWorkLoad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String examineType;// 检查类型
    private String examineTypeName;// 检查类型名称

    private String examineItem;// 检查项目
    private String examineItemName;// 检查项目名称

    private String examineRoom;// 检查机房
    private String examineRoomName;// 检查机房名称

    private Integer countTotal;// 查询所得人次

    /**
     * The suffix is zero-based: examineRoomTotal0 is the first room, examineRoomTotal12 the
     * thirteenth.
     */
    private Integer examineRoomTotal0;// 第1个机房的人次

    private Integer examineRoomTotal1;// 第2个机房的人次

    private Integer examineRoomTotal2;// 第3个机房的人次

    private Integer examineRoomTotal3;// 第4个机房的人次

    private Integer examineRoomTotal4;// 第5个机房的人次

    private Integer examineRoomTotal5;// 第6个机房的人次

    private Integer examineRoomTotal6;// 第7个机房的人次

    private Integer examineRoomTotal7;// 第8个机房的人次

    private Integer examineRoomTotal8;// 第9个机房的人次

    private Integer examineRoomTotal9;// 第10个机房的人次

    private Integer examineRoomTotal10;// 第11个机房的人次

    private Integer examineRoomTotal11;// 第12个机房的人次

    private Integer examineRoomTotal12;// 第13个机房的人次

    private String assembleString;// 行标识：检查类型;检查项目

    private List<String> columnList = Lists.newArrayList();// 动态列：值$字段$标记
}
