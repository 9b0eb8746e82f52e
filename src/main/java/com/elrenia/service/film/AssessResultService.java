package com.elrenia.service.film;

import com.elrenia.bean.film.AssessResult;
import com.elrenia.bean.film.AssessResultVO;
import com.github.pagehelper.PageInfo;

import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Score templates (assessment results) for films with their detail rows, plus lists of
 * examinations awaiting assessment. Add and update roll back on any Exception, checked ones
 * included, so a failed detail insert also undoes the header and state writes. Paged methods take
 * a page number and size. loadRandomUnreadList returns a map with the total match count and a
 * random list rather than a PageInfo.
 */
public interface AssessResultService {
    /**
     * 获取评分模板详情（分页）
     *
     * @param params
     * @return
     */
    PageInfo<Map<String, Object>> queryAssessResultList(Map<String, Object> params);

    /**
     * 获取评分模板详情
     *
     * @param assessResult
     * @return
     */
    AssessResultVO getScoreTemplate(AssessResult assessResult);

    /**
     * 新增评分模板
     *
     * @param assessResultVO
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    String addScoreTemplate(AssessResultVO assessResultVO);

    /**
     * 更新评分模板
     *
     * @param assessResultVO
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    String updateScoreTemplate(AssessResultVO assessResultVO);

    /**
     * 根据ID删除评分模板
     *
     * @param id
     */
    void deleteScoreTemplate(String id);


    /**
     * @param hospitalID
     * @param departmentID
     * @param examineDoctorID
     * @param beginDate
     * @param endDate
     * @param type
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<?> loadList(Long hospitalID, Long departmentID, String examineType, String examineDoctorID, String beginDate, String endDate, Integer type, Integer pageNum, Integer pageSize);


    /**
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @param examineDoctorID
     * @param beginDate
     * @param endDate
     * @param pageNum
     * @param pageSize
     * @return
     */
    PageInfo<?> loadUnreadList(Long hospitalID, Long departmentID, String examineType, String stayInsu, String examineDoctorID, String beginDate, String endDate, Integer pageNum, Integer pageSize);

    /**
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @param stayInsu
     * @param examineDoctorID
     * @param beginDate
     * @param endDate
     * @param pageNum
     * @param pageSize
     * @param type
     * @return
     */
    Map<String, Object> loadRandomUnreadList(Long hospitalID, Long departmentID, String examineType, String[] examineID,
                                             String stayInsu, String examineDoctorID, String beginDate, String endDate, Integer pageNum, Integer pageSize, int type,
                                             String examineItem, String examineRoom);
}
