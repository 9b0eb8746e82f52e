/*
 * Declares MyBatis statements for schedule weeks and their detail rows, both carried in the
 * SysScheduleWeek bean. Week rows are read, updated and deleted by schedule id. Detail rows are
 * deleted and state-updated either by schedule id or by their own detail id, using separate
 * findWeekSeq and findWeekDetailSeq queries.
 */
package com.elrenia.mapper.systemmanagement.othersetting;

import com.elrenia.bean.registrationcheck.SysScheduleWeek;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysScheduleWeekMapper {

	List<SysScheduleWeek> findWeekPage(Map<String, Object> map);

	Long findWeekPageCount(Map<String, Object> map);

	Long findWeekNameIsExisted(SysScheduleWeek sysScheduleWeek);

	SysScheduleWeek findWeekByScheduleID(Long id);

	Long findWeekIsIdExisted(SysScheduleWeek sysScheduleWeek);

	/**
	 * Removes detail rows by schedule id; deleteWeekDetailByDetailID removes a single detail row
	 * instead.
	 */
	void deleteWeekDetailByScheduleID(Long id);

	void deleteWeekByScheduleID(Long id);

	/**
	 * Uses the bean itself as criteria, so the statement reads its properties rather than Map
	 * keys.
	 */
	List<SysScheduleWeek> findScheduleWeekList(SysScheduleWeek sysScheduleWeek);
	
/**
 * 排班表的insert语句开始
 */
	Long findWeekSeq();

	void insertWeek(SysScheduleWeek sysScheduleWeek);

	Long findWeekDetailSeq();

	void insertWeekDetail(SysScheduleWeek sysScheduleWeek);
	
/**
 * 排班表的insert语句结束
*/
	
/**
 * 排班表的update语句开始
 */
	
	void updateWeekByScheduleID(SysScheduleWeek sysScheduleWeek);

	void updateWeekDetailStateByScheduleID(Map<String, Object> map);

	void updateWeekStateByScheduleID(Map<String, Object> map);

/**
 * 排班表的update语句结束
*/
	
/**
 * 排班细表的update语句开始
 */
	
	List<SysScheduleWeek> findWeekDetailPage(Map<String, Object> map);

	SysScheduleWeek findWeekDetailByDetailID(Long id);

	Long findWeekDetailIsIdExisted(SysScheduleWeek sysScheduleWeek);

	void updateWeekDetail(SysScheduleWeek sysScheduleWeek);

	void deleteWeekDetailByDetailID(Long id);

	void updateWeekDetailStateByDetailID(Map<String, Object> map);
	
/**
 * 排班细表的update语句结束
*/
}
