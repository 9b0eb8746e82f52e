/*
 * Declares the other-workload report contract. The setting lists become a ColumnField list, which
 * findPage, findDetail and findExportColumns each take as input, so it is built before them.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.OtherWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

public interface OtherWorkLoadService {
	
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList);
	
	/**
	 * Only one row query is declared here, unlike sibling services that add findData; param holds
	 * the query values.
	 */
	public List<OtherWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> param);
	
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> param);

	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList);
}
