package com.elrenia.service.film.impl;

import com.elrenia.bean.film.AssessDetail;
import com.elrenia.bean.film.AssessResult;
import com.elrenia.bean.film.AssessResultVO;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.film.AssessDetailMapper;
import com.elrenia.mapper.film.AssessResultMapper;
import com.elrenia.service.film.AssessResultService;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

/**
 * Assessment results are soft-deleted through deleteFlag (1 deleted, 0 active). Detail rows are
 * replaced by flagging the old ones and inserting new ones, never edited in place.
 */
@Service
public class AssessResultServiceImpl implements AssessResultService {

    @Resource
    private AssessResultMapper assessResultMapper;

    @Resource
    private AssessDetailMapper assessDetailMapper;

    @Resource
    private BaseService baseService;

    @Override
    public PageInfo<Map<String, Object>> queryAssessResultList(Map<String, Object> params) {
        // params must hold numeric pageNum and pageSize; a missing key throws
        // NullPointerException. startPage pages only the next query on this thread, so nothing may
        // run in between.
        PageHelper.startPage(Integer.parseInt(params.get("pageNum").toString()), Integer.parseInt(params.get("pageSize").toString()));
        List<Map<String, Object>> list = assessResultMapper.queryAssessResultList(params);

        PageInfo<Map<String, Object>> pageInfo = new PageInfo<>(list);

        return pageInfo;
    }

    @Override
    public AssessResultVO getScoreTemplate(AssessResult assessResult) {

        // selectOne matches on the non-null fields of the argument and returns null when nothing
        // matches. More than one match throws.
        assessResult = assessResultMapper.selectOne(assessResult);

        if (null != assessResult && !StringUtils.isBlank(assessResult.getId())) {

            AssessResultVO assessResultVO = new AssessResultVO();

            BeanUtils.copyProperties(assessResult, assessResultVO);

            AssessDetail assessDetail = new AssessDetail();
            assessDetail.setFilmAssessId(assessResultVO.getId());
            // Only active details (deleteFlag 0) are attached.
            assessDetail.setDeleteFlag(0);

            List<AssessDetail> assessDetailList = assessDetailMapper.select(assessDetail);
            assessResultVO.setAssessDetailList(assessDetailList);

            return assessResultVO;
        }

        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String addScoreTemplate(AssessResultVO assessResultVO) {

        // Any ID supplied by the caller is overwritten.
        assessResultVO.setId(StringUtil.generationUUID());
        assessResultVO.setDeleteFlag(0);
        assessResultMapper.insertSelective(assessResultVO);

        List<AssessDetail> assessDetailList = assessResultVO.getAssessDetailList();

        Map<String, Object> params = Maps.newHashMap();
        // Marks the examination as assessed in the same transaction, even when no details are
        // sent.
        params.put("assessState", "1"); //修改为已评分
        params.put("examineID", assessResultVO.getExamineId());

        assessResultMapper.updateStudyInfo(params);

        if (null != assessDetailList && !assessDetailList.isEmpty()) {
            // 遍历List,插入详情表
            assessDetailList.forEach(r -> {
                r.setId(StringUtil.generationUUID());
                r.setFilmAssessId(assessResultVO.getId());
                r.setDeleteFlag(0);

                assessDetailMapper.insertSelective(r);
            });
        }

        return assessResultVO.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String updateScoreTemplate(AssessResultVO assessResultVO) {

        assessResultMapper.updateByPrimaryKeySelective(assessResultVO);

        List<AssessDetail> assessDetailList = assessResultVO.getAssessDetailList();

        // A null or empty detail list leaves the existing details untouched, so details cannot be
        // cleared through this method.
        if (null != assessDetailList && !assessDetailList.isEmpty()) {

            // 逻辑删除原有评分模板
            Example example = new Example(AssessDetail.class);
            Example.Criteria criteria = example.createCriteria();
            criteria.andEqualTo("filmAssessId", assessResultVO.getId());

            AssessDetail assessDetail = new AssessDetail();
            assessDetail.setDeleteFlag(1);
            // The selective update writes only deleteFlag, flagging every detail of this
            // assessment as deleted before the new ones go in.
            assessDetailMapper.updateByExampleSelective(assessDetail, example);

            // 遍历List,插入详情表
            assessDetailList.forEach(r -> {
                r.setId(StringUtil.generationUUID());
                r.setDeleteFlag(0);
                r.setFilmAssessId(assessResultVO.getId());
                assessDetailMapper.insertSelective(r);
            });
        }

        return assessResultVO.getId();
    }

    @Override
    public void deleteScoreTemplate(String id) {

        // Only the header row is flagged. Its details keep deleteFlag 0.
        AssessResult assessResult = new AssessResult();
        assessResult.setId(id);
        assessResult.setDeleteFlag(1);

        assessResultMapper.updateByPrimaryKeySelective(assessResult);
    }

    @Override
    public PageInfo<?> loadList(Long hospitalID, Long departmentID, String examineType, String examineDoctorID, String beginDate, String endDate, Integer type, Integer pageNum, Integer pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        List<Map<String, Object>> list = assessResultMapper.loadList(hospitalID, departmentID, examineType, examineDoctorID, beginDate, endDate, type);

        PageInfo<Map<String, Object>> pageInfo = new PageInfo<>(list);

        return pageInfo;
    }

    @Override
    public PageInfo<?> loadUnreadList(Long hospitalID, Long departmentID, String examineType, String stayInsu, String examineDoctorID, String beginDate, String endDate, Integer pageNum, Integer pageSize) {
        PageHelper.startPage(pageNum, pageSize);

        // examineID, examineItem and examineRoom are passed as null here.
        List<Map<String, Object>> list = assessResultMapper.loadUnreadList(hospitalID, departmentID, examineType, null, stayInsu, examineDoctorID, beginDate, endDate, null, null);
        PageInfo<Map<String, Object>> pageInfo = new PageInfo<>(list);
        if (null != list && !list.isEmpty()) {
            // The dictionary list is fetched once and reused for every row. stateName is added
            // after the PageInfo is built.
            List<SysDataDic> workStateList = baseService.getSessionSysDataDicList("WorkState");
            list.forEach(r -> {
                r.put("stateName", baseService.getSessionSysDataDicContent("WorkState", r.get("state") + "", workStateList));
            });
        }
        return pageInfo;
    }

    @Override
    public Map<String, Object> loadRandomUnreadList(Long hospitalID, Long departmentID, String examineType, String[] examineID, String stayInsu, String examineDoctorID, String beginDate, String endDate, Integer pageNum, Integer pageSize, int type, String examineItem, String examineRoom) {
        // This paged query only supplies the total. Its rows are replaced by the random query
        // below, which is not paged by PageHelper and takes pageSize itself.
        PageHelper.startPage(pageNum, pageSize);
        List<Map<String, Object>> list = assessResultMapper.loadUnreadList(hospitalID, departmentID, examineType, examineID, stayInsu, examineDoctorID, beginDate, endDate, examineItem, examineRoom);

        PageInfo<Map<String, Object>> pageInfo = new PageInfo<>(list);
        Map<String, Object> map = Maps.newHashMap();
        // total counts matches of the first query, so it can differ from the size of the returned
        // list.
        map.put("total", pageInfo.getTotal());

        // 补足数量不足pageSize的情况
        if (pageInfo.getTotal() <= pageSize) {
            // Example: pageSize 10, total 6: the random query runs without the examineID values.
            examineID = null;
        }

        list = assessResultMapper.loadRandomUnreadList(hospitalID, departmentID, examineType, examineID, stayInsu, examineDoctorID, beginDate, endDate, examineItem, examineRoom, pageSize);
        if (null != list && !list.isEmpty()) {
            List<SysDataDic> workStateList = baseService.getSessionSysDataDicList("WorkState");
            list.forEach(r -> {
                r.put("stateName", baseService.getSessionSysDataDicContent("WorkState", r.get("state") + "", workStateList));
            });
        }
        map.put("list", list);
        return map;
    }
}
