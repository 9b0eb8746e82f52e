package com.elrenia.service.sys;

import com.elrenia.bean.sys.SysConfigTable;

import java.util.List;
import java.util.Map;

/**
 * 表字段配置 服务
 */
public interface SysConfigTableService {

    /**
     * 表的字段配置：用户自己的配置，没有时取默认配置，按显示顺序
     * @param map tableName 表名称, userID 用户内码, fieldVisible 是否显示
     */
    List<SysConfigTable> getSysConfigTableOrderByUserID(Map<String, Object> map);
}
