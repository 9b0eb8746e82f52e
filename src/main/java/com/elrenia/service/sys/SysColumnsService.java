package com.elrenia.service.sys;

import com.elrenia.bean.sys.SysColumns;

import java.util.List;

/**
 * 系统字段 服务
 */
public interface SysColumnsService {

    /**
     * 报告表（ReportInfo）各字段的长度
     */
    List<SysColumns> getReportSysColumns();
}
