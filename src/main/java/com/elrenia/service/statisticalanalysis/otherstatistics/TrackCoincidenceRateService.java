/*
 * Declares the track coincidence rate statistics operations. findColumnFieldList builds column
 * descriptors from dimensions, items and totals. That list and a parameter map drive findPage and
 * findData for rate rows, findTotalCount for a Long count and findDetail for view rows.
 * findExportColumns turns the same list into export columns.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.TrackCoincidenceRate;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

public interface TrackCoincidenceRateService {
	List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList);

	List<TrackCoincidenceRate> findPage(List<ColumnField> cfis, Map<String, Object> map);

	List<TrackCoincidenceRate> findData(List<ColumnField> cfis,Map<String, Object> map);

	List<ViewStatistic> findDetail(List<ColumnField> cfis, Map<String, Object> map);

	Long findTotalCount(List<ColumnField> cfis, Map<String, Object> map);

	SunrayProperty[] findExportColumns(List<ColumnField> cfis);
}
