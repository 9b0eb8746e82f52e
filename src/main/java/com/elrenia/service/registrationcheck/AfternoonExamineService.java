/*
 * Declares queries over examination registrations that take a parameter map: a paged list, its
 * separate count, an unpaged list, a single patient lookup and the void normalExam action.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface AfternoonExamineService {
	
	PageInfo<ExamineRegister> findPage(Map<String, Object> param);
	
	Long findPageCount(Map<String, Object> param);
	
	void normalExam(Map<String, Object> param);
	
	ExamineRegister findPatientQuery(Map<String, Object> param);
	
	List<ExamineRegister> findAllPage(Map<String, Object> param);
	
}
