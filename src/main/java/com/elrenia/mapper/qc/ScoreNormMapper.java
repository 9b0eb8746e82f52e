/*
 * Generic CRUD for ScoreNorm, plus a query for the largest sort value among rows with a given
 * deleteFlag.
 */
package com.elrenia.mapper.qc;

import com.elrenia.bean.qc.ScoreNorm;

import org.apache.ibatis.annotations.Mapper;

/**
 * 评分规则
 */
@Mapper
public interface ScoreNormMapper extends tk.mybatis.mapper.common.Mapper<ScoreNorm> {
    int getScoreNormMaxSort(String deleteFlag);
}
