/*
 * Declares the work-progress totals operations. Column descriptors from findColumnFieldList, built
 * from dimensions, items and totals, are passed with a parameter map to findPage for summary rows
 * and findDetail for view rows. The same list goes to findExportColumns for the export column
 * array.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.WorkProgressTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

public interface WorkProgressTotalService {

	List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList);

	List<WorkProgressTotal> findPage(List<ColumnField> columnFieldList, Map<String, Object> paramMap);

	List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> paramMap);

	SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList);
}
