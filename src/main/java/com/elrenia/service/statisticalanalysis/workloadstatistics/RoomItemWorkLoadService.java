/*
 * Declares the room and item workload report contract. Here the ColumnField list is built from a
 * parameter map instead of setting lists. Export also receives that map alongside the list.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.RoomItemWorkLoad;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

public interface RoomItemWorkLoadService {
	
	public List<ColumnField> findColumnFieldList(Map<String, Object> paramMap);
	
	/**
	 * Returns RoomItemWorkLoad rows from the map alone, without a column list.
	 */
	public List<RoomItemWorkLoad> getViewStatisticExamineRoomList(Map<String, Object> paramMap);
	
	public List<RoomItemWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> paramMap);
	
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> paramMap);
	
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList, Map<String, Object> paramMap);
	
}
