/*
 * Declares patient-list operations on examination registrations: paged and unpaged lists with a
 * separate count, findPatientByOutPatientNo paging, single-record lookups, and void actions that
 * change state or room, run afternoonExamine or cancel a schedule by examination ID. getParamMap
 * turns a registration into a map, and getReckonWaitCount returns a count for one registration.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface PatientListService {
	
	PageInfo<ExamineRegister> findPage(Map<String, Object> param);
	
	List<ExamineRegister> findAllPage(Map<String, Object> param);
	
	Long findPageCount(Map<String, Object> param);
	
	void updateState(Map<String, Object> param);
	
	void updateRoom(Map<String, Object> param);
	
	void updateOtherRoom(Map<String, Object> param);
	
	ExamineRegister findPatientQuery(Map<String, Object> param);
	
	PageInfo<ExamineRegister> findPatientByOutPatientNo(Map<String, Object> param);
	
	void afternoonExamine(Map<String, Object> param);
	
	ExamineRegister findForm(Map<String, Object> param);
	
	Map<String, Object> getParamMap(ExamineRegister examineRegister);
	
	Long getReckonWaitCount(ExamineRegister examineRegister, String reckonWaitCount);
	
	void cancelSchedule(Long examineID);
}
