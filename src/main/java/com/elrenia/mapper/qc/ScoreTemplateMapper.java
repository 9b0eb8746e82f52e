/*
 * Generic CRUD for ScoreTemplate, plus a query for the largest sort value across all templates.
 */
package com.elrenia.mapper.qc;

import com.elrenia.bean.qc.ScoreTemplate;

import org.apache.ibatis.annotations.Mapper;

/**
 * 评分模板
 */
@Mapper
public interface ScoreTemplateMapper extends tk.mybatis.mapper.common.Mapper<ScoreTemplate> {
    int getScoreTemplateMaxSort();
}
