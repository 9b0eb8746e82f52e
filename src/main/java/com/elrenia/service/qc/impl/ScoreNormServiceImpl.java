/*
 * Manages the scoring norms inside a QC template, each ordered by an integer sort value. New norms
 * get their sort from the mapper's max-sort query for the same template, and they start enabled
 * and not deleted. Deleting is soft and only sets deleteFlag. Moving swaps the sort values of a
 * norm and its nearest enabled, undeleted neighbour in the same template, inside one transaction,
 * so either both rows change or neither does.
 */
package com.elrenia.service.qc.impl;

import com.elrenia.bean.qc.ScoreNorm;
import com.elrenia.mapper.qc.ScoreNormMapper;
import com.elrenia.service.qc.ScoreNormService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.StringUtil;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

@Service
public class ScoreNormServiceImpl implements ScoreNormService {

    @Autowired
    private ScoreNormMapper scoreNormMapper;

    @Override
    public List<ScoreNorm> queryScoreNormList(ScoreNorm scoreNorm) {
        // Each non-null property of the probe becomes an equality condition.
        List<ScoreNorm> scoreNormList = scoreNormMapper.select(scoreNorm);
        if(scoreNormList == null){
            return null;
        }
        // The list is sorted in memory in ascending sort order rather than by the query.
        scoreNormList.sort(Comparator.comparingInt(ScoreNorm::getSort));
        return scoreNormList;
    }

    @Override
    public ScoreNorm getScoreNorm(ScoreNorm scoreNorm) {
        return scoreNormMapper.selectOne(scoreNorm);
    }

    /*
    * 设置评分规范
    * */
    @Override
    public void addScoreNorm(ScoreNorm scoreNorm) {
        scoreNorm.setId(StringUtil.generationUUID());
        // The position comes from the mapper's max-sort query, scoped to this norm's template.
        scoreNorm.setSort(scoreNormMapper.getScoreNormMaxSort(scoreNorm.getQCTemplateId()));
        scoreNorm.setDeleteFlag(0);
        // Starting enabled and not deleted makes the new norm visible to the neighbour search in
        // moveScoreNorm.
        scoreNorm.setState(1);
        scoreNormMapper.insertSelective(scoreNorm);
    }

    @Override
    public void updateScoreNorm(ScoreNorm scoreNorm) {
        scoreNormMapper.updateByPrimaryKeySelective(scoreNorm);
    }

    /*
    * 删除评分规范
    * */
    @Override
    public void deleteScoreNorm(String id) {
        ScoreNorm scoreNorm = new ScoreNorm();
        scoreNorm.setId(id);
        // Soft delete: the selective update writes only deleteFlag and leaves the other columns as
        // they are.
        scoreNorm.setDeleteFlag(1);
        scoreNormMapper.updateByPrimaryKeySelective(scoreNorm);
    }

    /*
    * 移动评分规范
    * */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void moveScoreNorm(Map<String, Object> params) {
        String id = MapUtils.getString(params, "id");
        Integer direction = MapUtils.getInteger(params, "direction");
        if (StringUtils.isBlank(id)) {
            throw new ServiceException("非法移动");
        }

        // Direction 0 moves the norm up and 1 moves it down; any other value is rejected before
        // anything is read.
        if (direction == null || (direction != 0 && direction != 1)) {
            throw new ServiceException("非法移动");
        }
        ScoreNorm scoreNorm = scoreNormMapper.selectByPrimaryKey(id);

        int sort = scoreNorm.getSort();
        Example example = new Example(ScoreNorm.class);
        Example.Criteria criteria = example.createCriteria().andEqualTo("qCTemplateId", scoreNorm.getQCTemplateId());
        // For example, with sorts 1, 3 and 5, moving 3 up selects sort < 3 in descending order and
        // gets 1; the swap then gives the moved norm 1 and the neighbour 3.
        if (direction == 0) {
            //上移
            example.setOrderByClause("sort DESC");
            criteria.andLessThan("sort", sort);
        } else {
            //下移
            example.setOrderByClause("sort");
            criteria.andGreaterThan("sort", sort);
        }
        criteria.andEqualTo("state", 1);//启用
        criteria.andEqualTo("deleteFlag", 0);//未删除
        List<ScoreNorm> scoreNormList = scoreNormMapper.selectByExample(example);
        // Only the first row of the ordered result is used, which is the nearest neighbour in the
        // chosen direction.
        if (scoreNormList != null && !scoreNormList.isEmpty()) {
            ScoreNorm scoreNorm1 = scoreNormList.get(0);
            scoreNorm.setSort(scoreNorm1.getSort());
            scoreNorm1.setSort(sort);
            scoreNormMapper.updateByPrimaryKeySelective(scoreNorm);
            scoreNormMapper.updateByPrimaryKeySelective(scoreNorm1);
        } else {
            // No neighbour means the norm is already first or last among enabled, undeleted norms
            // of its template, and nothing has been written yet.
            throw new ServiceException("非法移动");
        }
    }
}
