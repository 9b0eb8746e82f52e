/*
 * Declares score norm operations: listing and fetching by example, adding, updating, deleting, and
 * moving a norm up or down. Only the move is marked transactional, rolling back on any Exception.
 */
package com.elrenia.service.qc;

import com.elrenia.bean.qc.ScoreNorm;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface ScoreNormService {

    List<ScoreNorm> queryScoreNormList(ScoreNorm scoreNorm);

    ScoreNorm getScoreNorm(ScoreNorm scoreNorm);

    /**
     * 添加评分规范
     * @param scoreNorm
     */
    void addScoreNorm(ScoreNorm scoreNorm);

    /**
     * 修改评分规范
     * @param scoreNorm
     */
    void updateScoreNorm(ScoreNorm scoreNorm);

    /**
     * 删除评分规范
     * @param id
     */
    void deleteScoreNorm(String id);

    /**
     * 移动评分规范
     * @param params
     */
    @Transactional(rollbackFor = Exception.class)
    void moveScoreNorm(Map<String, Object> params);
}
