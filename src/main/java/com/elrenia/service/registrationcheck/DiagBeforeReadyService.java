/*
 * Declares a paged registration list with its separate count, a single patient lookup and the void
 * readyState action, each taking a parameter map.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.github.pagehelper.PageInfo;

import java.util.Map;

public interface DiagBeforeReadyService {
	
	PageInfo<ExamineRegister> findPage(Map<String, Object> param);
	
	Long findPageCount(Map<String, Object> param);
	
	void readyState(Map<String, Object> param);
	
	ExamineRegister findPatientQuery(Map<String, Object> param);

}
