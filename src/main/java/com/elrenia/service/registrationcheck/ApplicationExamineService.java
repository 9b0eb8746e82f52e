/*
 * Declares registration queries that take a parameter map: a paged list, its separate row count,
 * and the same rows unpaged.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface ApplicationExamineService {
	
	PageInfo<ExamineRegister> findPage(Map<String, Object> param);
	
	Long findPageCount(Map<String, Object> param);
	
	List<ExamineRegister> findAllPage(Map<String, Object> param);

}
