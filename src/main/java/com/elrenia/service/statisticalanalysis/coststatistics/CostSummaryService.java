package com.elrenia.service.statisticalanalysis.coststatistics;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.CostSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.util.SunrayProperty;

import java.util.List;
import java.util.Map;

/**
 *    类名：CostSummaryService 
 *    功能描述：费用统计汇总Service
 */
public interface CostSummaryService {

    /**
     * 方法功能描述： 取得动态的列字段.
     */
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList,List<StatItem> statItemList,List<StatTotal> statTotalList);

    /**
     * 方法功能描述： 根据动态的字段进行分组查询数据.
     */
    public List<CostSummary> findPage(List<ColumnField> columnFieldList, Map<String, Object> map);

    /**
     * @Title: findData
     * @Description: 根据动态的字段进行分组查询数据
     * @param columnFieldList , map
     * @return List<CostSummary>
     */
    public List<CostSummary> findData(List<ColumnField> columnFieldList, Map<String, Object> map);

    /**
     * 方法功能描述： 取得时间 检查类型 检查项目 检查医师等查询明细信息.
     */
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map);

    /**
     * 方法功能描述： 动态取得导出的列字段.
     */
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList);
}
