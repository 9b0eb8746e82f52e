/*
 * Declares the zero-cost workload report contract. findColumnFieldList converts the setting lists
 * into a ColumnField list, and the row, detail and export methods each take it as their first
 * argument.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ZeroCostWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

public interface ZeroCostWorkLoadService {
	
	public List<ColumnField> findColumnFieldList(List<StatDimension> sd, List<StatItem> si, List<StatTotal> st);
	
	/**
	 * The only row query here; unlike services that also offer findData, param is the sole source
	 * of filter values.
	 */
	public List<ZeroCostWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> param);
	
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> param);
	
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList);
}
