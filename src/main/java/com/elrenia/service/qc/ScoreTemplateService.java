/*
 * Declares score template operations: listing and fetching by example, adding, updating, deleting,
 * and moving a template one position up or down. Only the move is marked transactional, rolling
 * back on any Exception.
 */
package com.elrenia.service.qc;

import com.elrenia.bean.qc.ScoreTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface ScoreTemplateService {

    List<ScoreTemplate> queryScoreTemplateList(ScoreTemplate scoreTemplate);

    ScoreTemplate getScoreTemplate(ScoreTemplate scoreTemplate);

    /**
     * 添加评分模板
     * @param scoreTemplate
     */
    void addScoreTemplate(ScoreTemplate scoreTemplate);

    /**
     * 修改评分模板
     * @param scoreTemplate
     */
    void updateScoreTemplate(ScoreTemplate scoreTemplate);

    /**
     * 删除评分模板
     * @param id
     */
    void deleteScoreTemplate(String id);

    /**
     * 移动评分模板
     * @param params
     */
    @Transactional(rollbackFor = Exception.class)
    void moveScoreTemplate(Map<String, Object> params);
}
