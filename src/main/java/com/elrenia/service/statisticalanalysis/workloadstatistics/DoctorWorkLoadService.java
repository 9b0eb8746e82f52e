/*
 * Declares the operations behind the report. findColumnFieldList derives a ColumnField list from
 * dimension, item and total settings. The rest of the methods consume that list, so it comes first
 * in every call sequence, and the export columns follow from the same list.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DoctorWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

/**
 * 医生工作量统计
 */
public interface DoctorWorkLoadService {

	public List<ColumnField> findColumnFieldList(List<StatDimension> sd, List<StatItem> si, List<StatTotal> st);
	
	/**
	 * findPage and findData accept the same column list and parameter map and yield DoctorWorkLoad
	 * rows.
	 */
	public List<DoctorWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> map);
	
	public List<DoctorWorkLoad> findData(List<ColumnField> columnFieldList, Map<String, Object> map);

	/**
	 * Produces ViewStatistic entries instead of DoctorWorkLoad rows.
	 */
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map);

	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList);
}
