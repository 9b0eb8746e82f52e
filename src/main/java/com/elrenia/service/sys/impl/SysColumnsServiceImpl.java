/*
 * Reads the system column definitions for the report table through the mapper.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.sys.SysColumns;
import com.elrenia.mapper.sys.SysColumnsMapper;
import com.elrenia.service.sys.SysColumnsService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统字段 实现类
 */
@Service
public class SysColumnsServiceImpl implements SysColumnsService {

    @Resource
    private SysColumnsMapper sysColumnsMapper;

    @Override
    public List<SysColumns> getReportSysColumns() {
        // The table name is fixed, so this only ever returns columns for ReportInfo.
        return sysColumnsMapper.getSysColumnsByTableName("ReportInfo");
    }
}
