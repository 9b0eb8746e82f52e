/*
 * Declares a listing of application-form registrations and a lookup of one of them from the
 * session.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;

import java.util.List;
import java.util.Map;

public interface ApplicationFormService {
	
	List<ExamineRegister> findPage(Map<String, Object> param);
	
	ExamineRegister findSession(Map<String, Object> param);

}
