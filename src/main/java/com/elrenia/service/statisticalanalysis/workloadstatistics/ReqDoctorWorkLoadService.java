/*
 * Declares a single query that returns ReqDoctorWorkLoad rows from a parameter map, with no
 * ColumnField list involved.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoad;

import java.util.List;
import java.util.Map;

public interface ReqDoctorWorkLoadService {
	
	public List<ReqDoctorWorkLoad> findPage(Map<String, Object> param);

}
