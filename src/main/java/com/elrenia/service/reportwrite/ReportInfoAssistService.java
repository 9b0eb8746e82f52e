/*
 * Declares lookup, insert and update of ReportInfoAssist records by examination ID, plus reading
 * and updating a pay order ID through Map arguments.
 */
package com.elrenia.service.reportwrite;

import com.elrenia.bean.report.ReportInfoAssist;

import java.util.Map;

public interface ReportInfoAssistService {
    ReportInfoAssist findIsExistedByExamineID(Long examineID);
    Map<String, Object> getPayOrderID(Map<String, Object> map);

	int updatePayOrderIDByExamineID(Map<String, Object> map);

	void update(ReportInfoAssist reportInfoAssist);

	void insert(ReportInfoAssist reportInfoAssist);
}
