/*
 * Manages score templates, each ordered by an integer sort value. Listing returns only enabled,
 * undeleted templates in ascending sort. It can filter by system, name, one or more examine types
 * joined into a raw OR condition, and score type. New templates get their sort from the mapper's
 * max-sort query and default to system "UIS". Deleting is soft. Moving swaps sort values with the
 * nearest enabled, undeleted template in one transaction. That neighbour search has no system or
 * type condition, so it runs across every template.
 */
package com.elrenia.service.qc.impl;

import com.elrenia.bean.qc.ScoreTemplate;
import com.elrenia.mapper.qc.ScoreTemplateMapper;
import com.elrenia.service.qc.ScoreTemplateService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

@Service
public class ScoreTemplateServiceImpl implements ScoreTemplateService {

    @Autowired
    private ScoreTemplateMapper scoreTemplateMapper;

    /*
    * 查询评分模板
    * */
    @Override
    public List<ScoreTemplate> queryScoreTemplateList(ScoreTemplate scoreTemplate) {
        // Every listing is limited to enabled, undeleted templates and sorted by ascending sort,
        // whatever filters follow.
        Example example = new Example(ScoreTemplate.class);
        example.setOrderByClause("sort");
        Example.Criteria criteria = example.createCriteria().andEqualTo("state",1).andEqualTo("deleteFlag",0);
        if(StringUtils.isNotBlank(scoreTemplate.getSystemId())){
            criteria.andEqualTo("systemId",scoreTemplate.getSystemId());
        }
        if(StringUtils.isNotBlank(scoreTemplate.getTemplateName())){
            // The name is passed to LIKE as given, so it only matches partially if the caller puts
            // % into the value.
            criteria.andLike("templateName",scoreTemplate.getTemplateName());
        }
        if(StringUtils.isNotBlank(scoreTemplate.getExamineType())){
            // Several types are separated by ^. For example, "CT^MR" becomes (examineType like
            // '%CT%' or examineType like '%MR%'), and a template matches if any of these types
            // appears in its column.
            String[] examineTypes = scoreTemplate.getExamineType().split("\\^");
            StringBuffer sb = new StringBuffer("(");
            for (int i = 0; i < examineTypes.length; i++) {
                if (i != 0) {
                    sb.append(" or ");
                }
                //转义反斜杠和单引号，防止SQL注入
                String examineType = examineTypes[i].replace("\\", "\\\\").replace("'", "''");
                sb.append("examineType like '%").append(examineType).append("%'");
            }
            sb.append(")");
            // andCondition inserts the built text as raw SQL, so the escaping above is the only
            // processing the values get.
            criteria.andCondition(sb.toString());
        }
        if(scoreTemplate.getQCScoreType() != null){
            criteria.andEqualTo("qCScoreType", scoreTemplate.getQCScoreType());
        }
        List<ScoreTemplate> scoreTemplateList = scoreTemplateMapper.selectByExample(example);
        return scoreTemplateList;
    }

    @Override
    public ScoreTemplate getScoreTemplate(ScoreTemplate scoreTemplate) {
        return scoreTemplateMapper.selectOne(scoreTemplate);
    }

    /*
    * 设置评分模板
    * */
    @Override
    public void addScoreTemplate(ScoreTemplate scoreTemplate) {
        scoreTemplate.setId(StringUtil.generationUUID());
        // The max-sort query takes no argument, so the position is computed across all templates.
        scoreTemplate.setSort(scoreTemplateMapper.getScoreTemplateMaxSort());
        scoreTemplate.setDeleteFlag(0);
        scoreTemplate.setState(1);
        // A blank system ID defaults to "UIS" before the insert.
        if(StringUtils.isBlank(scoreTemplate.getSystemId())){
            scoreTemplate.setSystemId("UIS");
        }
        scoreTemplateMapper.insertSelective(scoreTemplate);
    }

    @Override
    public void updateScoreTemplate(ScoreTemplate scoreTemplate) {
        scoreTemplateMapper.updateByPrimaryKeySelective(scoreTemplate);
    }

    /*
    * 删除评分模板
    * */
    @Override
    public void deleteScoreTemplate(String id) {
        ScoreTemplate scoreTemplate = new ScoreTemplate();
        scoreTemplate.setId(id);
        // Soft delete: only deleteFlag is written and the row stays, hidden from listings and
        // moves.
        scoreTemplate.setDeleteFlag(1);
        scoreTemplateMapper.updateByPrimaryKeySelective(scoreTemplate);
    }

    /*
    * 移动评分模版
    * */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void moveScoreTemplate(Map<String, Object> params) {
        String id = MapUtils.getString(params, "id");
        Integer direction = MapUtils.getInteger(params, "direction");
        if (StringUtils.isBlank(id)) {
            throw new ServiceException("非法移动");
        }

        // Direction 0 moves the template up and 1 moves it down; any other value is rejected
        // before any read.
        if (direction == null || (direction != 0 && direction != 1)) {
            throw new ServiceException("非法移动");
        }
        ScoreTemplate scoreTemplate = scoreTemplateMapper.selectByPrimaryKey(id);

        int sort = scoreTemplate.getSort();
        Example example = new Example(ScoreTemplate.class);
        // The criteria start empty, so the neighbour may belong to any system or examine type.
        Example.Criteria criteria = example.createCriteria();
        // For example, with sorts 2, 4 and 9, moving 4 down selects sort > 4 in ascending order
        // and gets 9; the swap gives the moved template 9 and the neighbour 4.
        if (direction == 0) {
            //上移
            example.setOrderByClause("sort DESC");
            criteria.andLessThan("sort", sort);
        } else {
            //下移
            example.setOrderByClause("sort");
            criteria.andGreaterThan("sort", sort);
        }
        criteria.andEqualTo("state",1);//启用
        criteria.andEqualTo("deleteFlag", 0);//未删除
        List<ScoreTemplate> scoreTemplateList = scoreTemplateMapper.selectByExample(example);
        if (scoreTemplateList != null && !scoreTemplateList.isEmpty()) {
            // Both rows are written with selective updates, so only the changed sort values are
            // sent for each.
            ScoreTemplate scoreTemplate1 = scoreTemplateList.get(0);
            scoreTemplate.setSort(scoreTemplate1.getSort());
            scoreTemplate1.setSort(sort);
            scoreTemplateMapper.updateByPrimaryKeySelective(scoreTemplate);
            scoreTemplateMapper.updateByPrimaryKeySelective(scoreTemplate1);
        } else {
            // No neighbour means the template is already first or last among enabled, undeleted
            // templates, so the move is refused.
            throw new ServiceException("非法移动");
        }
    }

}
