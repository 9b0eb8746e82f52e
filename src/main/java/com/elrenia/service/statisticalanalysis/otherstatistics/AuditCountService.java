/*
 * Declares the audit-count statistics operations: a fixed column set and a column set built from
 * configured dimensions, items and totals, plus map-driven list and detail queries and a lookup of
 * audit records for one examination ID.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.otherstatistics.AuditCount;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;

import java.util.List;
import java.util.Map;

public interface AuditCountService {
	List<ColumnField> findColumnFieldList();

	List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList);

	List<AuditCount> findPage(Map<String, Object> paramMap);

	List<AuditCount> showDetail(Map<String, Object> paramMap);

	List<AuditCount> showAuditDetail(String examineID);
}
