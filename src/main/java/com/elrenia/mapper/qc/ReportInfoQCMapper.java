/*
 * Adds one query to the generic tk.mybatis CRUD on ReportInfoQC; it takes a filter map and returns
 * the matching report beans.
 */
package com.elrenia.mapper.qc;

import com.elrenia.bean.qc.ReportInfoQC;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * 质控报告
 */
@Mapper
public interface ReportInfoQCMapper extends tk.mybatis.mapper.common.Mapper<ReportInfoQC> {

    List<ReportInfoQC> queryQCInfo(Map<String, Object> param);

}
