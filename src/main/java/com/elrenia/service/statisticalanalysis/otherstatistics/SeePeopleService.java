/*
 * Declares the SeePeople statistics operations. The three parameters of findColumnFieldList are
 * dimensions, items and totals, and the resulting column list is passed, with a parameter map, to
 * findPage for rows and findDetail for view rows. It also goes to findExportColumns for export,
 * and no separate count or unpaged data method exists here.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.SeePeople;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

public abstract interface SeePeopleService
{
  public abstract List<ColumnField> findColumnFieldList(List<StatDimension> paramList1, List<StatItem> paramList2, List<StatTotal> paramList3);

  public abstract List<SeePeople> findPage(List<ColumnField> paramList, Map<String, Object> paramMap);

  public abstract List<ViewStatistic> findDetail(List<ColumnField> paramList, Map<String, Object> paramMap);

  public abstract SunrayProperty[] findExportColumns(List<ColumnField> paramList);
}
