/*
 * Fetches table-column configuration rows by handing a parameter map to the mapper.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.sys.SysConfigTable;
import com.elrenia.mapper.sys.SysConfigTableMapper;
import com.elrenia.service.sys.SysConfigTableService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 表字段配置 实现类
 */
@Service
public class SysConfigTableServiceImpl implements SysConfigTableService {

    @Resource
    private SysConfigTableMapper sysConfigTableMapper;

    @Override
    public List<SysConfigTable> getSysConfigTableOrderByUserID(Map<String, Object> map) {
        // The map goes unchanged to the mapper's table-name query; which keys it must hold is set
        // by that query.
        return sysConfigTableMapper.getSysConfigTableByTableName(map);
    }
}
