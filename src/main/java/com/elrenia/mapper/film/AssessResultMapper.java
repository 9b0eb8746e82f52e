/*
 * Reads and updates assessment results for images. Besides the generic tk.mybatis CRUD on
 * AssessResult, it returns grouped statistics, unread images in full or as a random sample, and an
 * update of counts on applications. Rows come back as column-to-value maps rather than beans, so
 * callers read fields by column name. The @Param names on the load methods are the names the SQL
 * refers to, and examineID is an array, so a set of ids can be matched at once.
 */
package com.elrenia.mapper.film;

import com.elrenia.bean.film.AssessResult;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AssessResultMapper extends tk.mybatis.mapper.common.Mapper<AssessResult> {

	/**
	 * Filters arrive in one map and each row returns as a map, so the keys on both sides must
	 * match the names the SQL uses.
	 */
	List<Map<String, Object>> queryAssessResultList(Map<String, Object> param);

    /**
     * 按照申请单对已阅片申请单进行分组统计
     * @param hospitalID
     * @return
     */
    List<Map<String, Object>> loadList(@Param("hospitalID") Long hospitalID, @Param("departmentID") Long departmentID, @Param("examineType") String examineType, @Param("examineDoctorID") String examineDoctorID, @Param("beginDate") String beginDate, @Param("endDate") String endDate, @Param("type") Integer type);

    /**
     * 获取未阅片影像
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @param examineID
     * @param examineDoctorID
     * @return
     */
    List<Map<String, Object>> loadUnreadList(@Param("hospitalID") Long hospitalID, @Param("departmentID") Long departmentID, @Param("examineType") String examineType, @Param("examineID") String[] examineID, @Param("stayInsu") String stayInsu, @Param("examineDoctorID") String examineDoctorID, @Param("beginDate") String beginDate, @Param("endDate") String endDate, @Param("examineItem") String examineItem, @Param("examineRoom") String examineRoom);

    /**
     * 随机获取未阅片影像
     * @param hospitalID
     * @param departmentID
     * @param examineType
     * @param examineID
     * @param examineDoctorID
     * @param pageSize
     * @return
     */
    List<Map<String, Object>> loadRandomUnreadList(@Param("hospitalID") Long hospitalID, @Param("departmentID") Long departmentID, @Param("examineType") String examineType, @Param("examineID") String[] examineID, @Param("stayInsu") String stayInsu, @Param("examineDoctorID") String examineDoctorID, @Param("beginDate") String beginDate, @Param("endDate") String endDate, @Param("examineItem") String examineItem, @Param("examineRoom") String examineRoom, @Param("pageSize") int pageSize);

    /**
     * 更新申请单发放数量
     * @param param
     */
    void updateStudyInfo(Map<String, Object> param);
}
