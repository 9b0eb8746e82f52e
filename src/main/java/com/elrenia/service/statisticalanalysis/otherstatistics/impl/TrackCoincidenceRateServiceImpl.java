/*
 * Builds a grouped statistics report that counts examinations per tracking result, optionally
 * split by examine type and examine item, and drills down to the patient rows behind one cell.
 * findColumnFieldList produces the column definitions. findPage, findData, findTotalCount and
 * findDetail take that list, derive select and group-by SQL fragments from it through
 * findGroupByList, and pass them to TrackCoincidenceRateMapper with the session user's hospital,
 * department and a statistic state. findData, findTotalCount and findDetail all write these
 * parameters into the caller's map, so keys left by one call stay visible to the next. Rows are
 * matched across queries by the semicolon key from assembleString, which findPage stores on each
 * row and findDetail compares against; findExportColumns maps the same column list to export
 * properties.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.TrackCoincidenceRate;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.TrackCoincidenceRateMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.TrackCoincidenceRateService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 描述: 核实符合率Service实现
 */
@Service
public class TrackCoincidenceRateServiceImpl implements TrackCoincidenceRateService {

    /**
     * Runs the grouped count, the total count and the patient detail queries; each of them reads
     * its parameters from the map that the methods of this class fill in.
     */
    @Resource
    private TrackCoincidenceRateMapper trackCoincidenceRateMapper;

    /**
     * Supplies the session user, department parameters and the dictionary lookups that turn stored
     * codes into display names.
     */
    @Resource
    private BaseService baseService;

    /**
     * Builds the column list in a fixed order: the result-description column (group 1), each stat
     * item whose needStat is 1 (group 2), each stat total whose needStat is 1 (group 3), then the
     * fixed count and percentage columns (group 3). The group number is what every other method
     * here branches on. The field name is matched case-insensitively against TraceConfirm,
     * ExamineType, ExamineItem, ExamineDoctorTotal and Percentage, and a column with any other
     * field adds no cell in findPage.
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
        List<ColumnField> resultList = Lists.<ColumnField>newArrayList();
        ColumnField column = new ColumnField();
        column.setColumnID("statDimension_0");
        column.setColumnName("结果描述");
        column.setColumnField("TraceConfirm");
        // Group 1 marks the dimension column, which findGroupByList turns into the
        // COALESCE(TraceConfirm,'') grouping.
        column.setColumnGroup(new Integer(1));
        resultList.add(column);

        for (int i = 0; i < statItemList.size(); i++) {
            StatItem statItem = statItemList.get(i);
            // A needStat of 1 selects the item; getNeedStat() must not be null here, because
            // intValue() is called on it directly.
            if (statItem.getNeedStat().intValue() == 1) {
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statItem_" + statItem.getItemID());
                columnField.setColumnName(statItem.getItemName());
                columnField.setColumnField(statItem.getItemField());
                columnField.setColumnGroup(new Integer(2));
                resultList.add(columnField);
            }
        }

        // Totals keep their configured order and follow all selected items, so the cell order in
        // findPage and the export order follow the configuration.
        for (int i = 0; i < statTotalList.size(); i++) {
            StatTotal statTotal = statTotalList.get(i);
            if (statTotal.getNeedStat().intValue() == 1) {
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statTotal_" + statTotal.getTotalID());
                columnField.setColumnName(statTotal.getTotalName());
                columnField.setColumnField(statTotal.getTotalField());
                columnField.setColumnGroup(new Integer(3));
                resultList.add(columnField);
            }
        }

        // These two columns are appended unconditionally after the configured totals, so a list
        // built here always contains the count column that findData and findTotalCount look for.
        ColumnField columnField = new ColumnField();
        columnField.setColumnID("statParamter_0");
        columnField.setColumnName("检查人次");
        columnField.setColumnField("ExamineDoctorTotal");
        columnField.setColumnGroup(new Integer(3));
        resultList.add(columnField);

        ColumnField columnField2 = new ColumnField();
        columnField2.setColumnID("statParamter_1");
        columnField2.setColumnName("占比");
        columnField2.setColumnField("Percentage");
        columnField2.setColumnGroup(new Integer(3));
        resultList.add(columnField2);

        return resultList;
    }


    /**
     * Fetches the grouped rows and the overall total, then adds to each row its match key, the
     * dictionary names for its result, type and item codes, a percentage of the total, and a
     * columnList with one cell per matching column in columnFieldList order.
     */
    @Override
    public List<TrackCoincidenceRate> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        List<TrackCoincidenceRate> trackCoincidenceRateList = findData(columnFieldList, map);

        Long totalCount = findTotalCount(columnFieldList, map);

        List<TrackCoincidenceRate> resultList = Lists.<TrackCoincidenceRate>newArrayList();
        // Rows are decorated in place and added to a new list in the same order that findData
        // returned them.
        for (int i = 0; i < trackCoincidenceRateList.size(); i++) {
            TrackCoincidenceRate trackCoincidenceRate = trackCoincidenceRateList.get(i);

            // 组装字符串
            trackCoincidenceRate.setAssembleString(assembleString(trackCoincidenceRate));

            // 结果描述 转义
            trackCoincidenceRate.setTraceConfirmName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "TrackingResult", trackCoincidenceRate.getTraceConfirm()));

            // Both names are resolved in the session user's hospital and department dictionaries;
            // the item lookup also receives the row's examine type as an extra argument.
            trackCoincidenceRate.setExamineTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", trackCoincidenceRate.getExamineType()));
            trackCoincidenceRate.setExamineItemName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", trackCoincidenceRate.getExamineItem(), trackCoincidenceRate.getExamineType()));

            // Each cell is encoded as value$field$flag, and the flag is 1 only for the
            // ExamineDoctorTotal cell. Example: a row whose TraceConfirmName is X and whose count
            // is 12 gives X$TraceConfirm$0 and 12$ExamineDoctorTotal$1.
            List<String> columnList = Lists.<String>newArrayList();

            String regx = "$"; // 行定义分隔符
            String regx0 = "0";
            String regx1 = "1";
            // Computed once per row, before the column loop, so that the Percentage cell and
            // setPercentage hold the same string. getExamineDoctorTotal() must be non-null. The
            // denominator comes from findTotalCount, which returns 0 when the column list has no
            // count column.
            String result = BaseService.accuracy(trackCoincidenceRate.getExamineDoctorTotal().intValue(), totalCount.longValue(), 2);
            // Only columns whose group and field match one of the branches produce a cell, so
            // columnList can be shorter than columnFieldList.
            for (int j = 0; j < columnFieldList.size(); j++) {
                ColumnField columnField = columnFieldList.get(j);
                String field = columnField.getColumnField();
                if (columnField.getColumnGroup().intValue() == 1) { // 结果描述
                    columnList.add(trackCoincidenceRate.getTraceConfirmName() + regx + field + regx + regx0);
                } else if (columnField.getColumnGroup().intValue() == 2) {
                    if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) { // 检查类别
                        columnList.add(trackCoincidenceRate.getExamineTypeName() + regx + field + regx + regx0);
                    } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) { // 检查项目
                        columnList.add(trackCoincidenceRate.getExamineItemName() + regx + field + regx + regx0);
                    }
                } else if (columnField.getColumnGroup().intValue() == 3) {
                    if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) { // 检查人次
                        columnList.add(trackCoincidenceRate.getExamineDoctorTotal() + regx + field + regx + regx1);
                    } else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) { // 占比
                        columnList.add(result + regx + field + regx + regx0);
                    }
                }
            }

            // The percentage is stored on the row as well as in its cell, so exports can read it
            // through the percentage property.
            trackCoincidenceRate.setPercentage(result);
            trackCoincidenceRate.setColumnList(columnList);
            resultList.add(trackCoincidenceRate);
        }

        return resultList;
    }

    /**
     * Puts hospitalID, departmentID and state into the caller's map. Then, for each group 3
     * column, it writes groupByColumn, groupBy and andWhere; for the ExamineDoctorTotal column
     * only, it also runs the grouped query and merges the rows into the accumulated list through
     * findResultList. Other group 3 columns overwrite those map entries without running a query,
     * so after the loop the map holds the values set for the last group 3 column.
     */
    @Override
    public List<TrackCoincidenceRate> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // 默认统计状态
        String state = "170";

        // The department parameter StatisticState overrides the default state 170; when the
        // parameter is absent, the default goes to the mapper unchanged.
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState"); // 统计状态
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        // Index 0 holds the select fragment and index 1 the group-by fragment for the dimension
        // and item columns.
        List<String> groupByList = findGroupByList(columnFieldList);

        // These fragments depend only on the group 1 and group 2 columns, so they are computed
        // once and shared by every group 3 column in the loop.
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);

        List<TrackCoincidenceRate> trackCoincidenceRateList = Lists.<TrackCoincidenceRate>newArrayList();
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            if (columnField.getColumnGroup().intValue() == 3) {
                String fieldColumn = "";
                String fieldGroup = "";

                String groupColumn = "";
                String group = "";

                String andWhere = "";

                // Only the count column contributes a select expression; fieldGroup and andWhere
                // stay empty for every column in this method.
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) { // 检查人次
                    fieldColumn = " count(*) as ExamineDoctorTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }

                // The count expression is appended after the grouping columns. Example: with
                // TraceConfirm and ExamineType selected, the select becomes the grouping fragment
                // followed by , count(*) as ExamineDoctorTotal; with no grouping columns, the
                // select is just the count expression.
                if (groupByColumn == "") {
                    groupColumn = fieldColumn;
                } else {
                    if (fieldColumn == null || "".equals(fieldColumn)) {
                        groupColumn = groupByColumn;
                    } else {
                        groupColumn = groupByColumn + "," + fieldColumn;
                    }
                }

                // fieldGroup is always empty here, so group ends up equal to the group-by fragment
                // from findGroupByList.
                if (groupBy == "") {
                    group = fieldGroup;
                } else {
                    if (fieldGroup == null || "".equals(fieldGroup)) {
                        group = groupBy;
                    } else {
                        group = groupBy + "," + fieldGroup;
                    }
                }

                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group);
                map.put("andWhere", andWhere);
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) { // 检查人次
                    List<TrackCoincidenceRate> dataList = trackCoincidenceRateMapper.findTrackCoincidenceRateList(map);
                    // On the first query the accumulated list is empty, so findResultList simply
                    // copies the result; any later count column only appends rows with new keys.
                    trackCoincidenceRateList = findResultList(trackCoincidenceRateList, dataList, 1);
                }
            }
        }

        return trackCoincidenceRateList;
    }

    /**
     * 方法描述：得到groupByColumn,groupBy集合 <br>
     *
     * @param columnFieldList
     * @return
     */
    private List<String> findGroupByList(List<ColumnField> columnFieldList) {
        // Scans the group 1 and group 2 columns in list order and builds the select fragment,
        // where the result column is aliased as TraceConfirm, and the matching group-by fragment.
        // Example: columns TraceConfirm then ExamineType give " COALESCE(TraceConfirm,'')  as
        // TraceConfirm, ExamineType " and " COALESCE(TraceConfirm,'') , ExamineType ". With no
        // such columns, both fragments stay empty. The returned list always has exactly these two
        // entries, in that order.
        List<String> resultList = Lists.<String>newArrayList();

        String groupByColumn = "";
        String groupBy = "";

        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String field = "";

            if (columnField.getColumnGroup().intValue() == 1) {
                if ("TRACECONFIRM".equals(columnField.getColumnField().toUpperCase())) { // 结果描述
                    // COALESCE turns a null TraceConfirm into an empty string, so null and empty
                    // results fall into one group.
                    field = " COALESCE(TraceConfirm,'') ";
                }

                if (groupByColumn == "") {
                    groupByColumn = field + " as TraceConfirm";
                } else if (field != null && !"".equals(field)) {
                    groupByColumn = groupByColumn + " ," + field + " as TraceConfirm";
                }

                if (groupBy == "") {
                    groupBy = field;
                } else if (field != null && !"".equals(field)) {
                    groupBy = groupBy + " ," + field;
                }

            } else if (columnField.getColumnGroup().intValue() == 2) {
                // Fields other than ExamineType and ExamineItem leave field empty and so add
                // nothing to either fragment.
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) { // 检查类别
                    field = " ExamineType ";
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) { // 检查项目
                    field = " ExamineItem ";
                }

                if (groupByColumn == "") {
                    groupByColumn = field;
                } else if (field != null && !"".equals(field)) {
                    groupByColumn = groupByColumn + "," + field;
                }

                if (groupBy == "") {
                    groupBy = field;
                } else if (field != null && !"".equals(field)) {
                    groupBy = groupBy + "," + field;
                }
            }
        }
        resultList.add(groupByColumn);
        resultList.add(groupBy);
        return resultList;
    }

    /**
     * Prepares the same map entries as findData. At the first group 3 ExamineDoctorTotal column,
     * it also adds the sum expression totalColumn next to the grouped select, runs the mapper's
     * total query once and stops. Without such a column no query runs and the result is 0, which
     * findPage then uses as the denominator for every percentage.
     */
    @Override
    public Long findTotalCount(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // 默认统计状态
        String state = "170";
        SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "StatisticState"); // 统计状态
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = findGroupByList(columnFieldList);

        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);

        Long totalCount = new Long(0);
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            if (columnField.getColumnGroup().intValue() == 3 && "EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
                String totalColumn = "";
                String fieldColumn = "";
                String fieldGroup = "";

                String groupColumn = "";
                String group = "";

                String andWhere = "";

                // This check repeats the loop condition, so it always holds here, and totalColumn
                // and fieldColumn are always set.
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) { // 检查人次
                    totalColumn = " sum(ExamineDoctorTotal) as ExamineDoctorTotal ";
                    fieldColumn = " count(*) as ExamineDoctorTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }

                if (groupByColumn == "") {
                    groupColumn = fieldColumn;
                } else {
                    if (fieldColumn == null || "".equals(fieldColumn)) {
                        groupColumn = groupByColumn;
                    } else {
                        groupColumn = groupByColumn + "," + fieldColumn;
                    }
                }

                if (groupBy == "") {
                    group = fieldGroup;
                } else {
                    if (fieldGroup == null || "".equals(fieldGroup)) {
                        group = groupBy;
                    } else {
                        group = groupBy + "," + fieldGroup;
                    }
                }

                map.put("totalColumn", totalColumn);
                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group);
                map.put("andWhere", andWhere);
                totalCount = trackCoincidenceRateMapper.findTotalCount(map);
                // The break ensures that only one total query runs, even if the list holds several
                // count columns.
                break;
            }
        }

        return totalCount;
    }

    /**
     * 方法描述：组装字符串 <br>
     *
     * @param trackCoincidenceRate
     * @return
     */
    private String assembleString(TrackCoincidenceRate trackCoincidenceRate) {
        // Builds the key that identifies a grouped row as traceConfirm;examineType;examineItem. A
        // null or empty value is replaced by the literal field name, and other values are trimmed.
        // Example: TraceConfirm "1 ", ExamineType null and ExamineItem "CT" give 1;examineType;CT.
        // A value of only spaces is not replaced and trims to an empty part.
        String result = "";
        String traceConfirm = (trackCoincidenceRate.getTraceConfirm() == null || "".equals(trackCoincidenceRate.getTraceConfirm()) ? "traceConfirm" : trackCoincidenceRate.getTraceConfirm().trim());
        String examineType = (trackCoincidenceRate.getExamineType() == null || "".equals(trackCoincidenceRate.getExamineType()) ? "examineType" : trackCoincidenceRate.getExamineType().trim());
        String examineItem = (trackCoincidenceRate.getExamineItem() == null || "".equals(trackCoincidenceRate.getExamineItem()) ? "examineItem" : trackCoincidenceRate.getExamineItem().trim());
        result = traceConfirm + ";" + examineType + ";" + examineItem;
        return result;
    }

    /**
     * 方法描述：获取数据链表 <br>
     *
     * @param trackCoincidenceRateList
     * @param dataList
     * @param type
     * @return
     */
    private List<TrackCoincidenceRate> findResultList(List<TrackCoincidenceRate> trackCoincidenceRateList, List<TrackCoincidenceRate> dataList, int type) {

        // Merges a new query result into the accumulated rows by assembleString key. If nothing
        // has been accumulated yet, the new rows are returned in their order. Otherwise every
        // accumulated row is kept as it is, and only new rows whose key matches no accumulated row
        // are appended. Example: accumulated keys A, B and new keys B, C give A, the accumulated
        // B, then C.
        List<TrackCoincidenceRate> resultList = Lists.<TrackCoincidenceRate>newArrayList();

        if (trackCoincidenceRateList.size() <= 0) {
            for (int i = 0; i < dataList.size(); i++) {
                TrackCoincidenceRate trackCoincidenceRate = dataList.get(i);
                resultList.add(trackCoincidenceRate);
            }
            return resultList;
        }

        // Collects the keys of new rows that match an accumulated row; the nested loop compares
        // every pair, so the cost grows with the product of the two list sizes.
        List<String> tempList = Lists.<String>newArrayList();
        for (int i = 0; i < trackCoincidenceRateList.size(); i++) {
            TrackCoincidenceRate trackCoincidenceRate = trackCoincidenceRateList.get(i);
            // 将trackCoincidenceRate的Model数据转为组合字符串
            String trackCoincidenceRateString = assembleString(trackCoincidenceRate);

            for (int j = 0; j < dataList.size(); j++) {
                TrackCoincidenceRate trackCoincidenceRate2 = dataList.get(j);
                String trackCoincidenceRateString2 = assembleString(trackCoincidenceRate2);
                // trackCoincidenceRateList中的Model与dataList中的Model.遍历判断
                if (trackCoincidenceRateString.equals(trackCoincidenceRateString2)) { // 相等，则记录
                    tempList.add(trackCoincidenceRateString2);
                }
            }
            resultList.add(trackCoincidenceRate);
        }
        // New rows are appended after all accumulated rows and keep their order from the query.
        for (int i = 0; i < dataList.size(); i++) {
            TrackCoincidenceRate trackCoincidenceRate = dataList.get(i);
            // 将trackCoincidenceRate的Model数据转为组合字符串
            String trackCoincidenceRateString = assembleString(trackCoincidenceRate);
            if (!tempList.contains(trackCoincidenceRateString)) {
                resultList.add(trackCoincidenceRate);
            }
        }

        return resultList;
    }


    /**
     * Returns the patient rows behind one cell; the map must carry columnField and assembleString,
     * which is the key that findPage stored on the chosen row. The method rebuilds the grouped
     * query and finds the row with that key. It copies that row's traceConfirm, examineType and
     * examineItem into the map and, for the ExamineDoctorTotal column only, loads the patient
     * list. In any other case, or when no row matches, the list is empty.
     */
    @Override
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // A missing map entry becomes the text null through string concatenation; that text
        // matches no column and no key, so the method returns an empty list instead of throwing.
        String columnField = map.get("columnField") + "";
        String assembleString = map.get("assembleString") + "";

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // 默认统计状态
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState"); // 统计状态
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = findGroupByList(columnFieldList);

        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);

        List<ViewStatistic> viewStatisticList = Lists.<ViewStatistic>newArrayList();

        String fieldColumn = "";
        String fieldGroup = "";

        String groupColumn = "";
        String group = "";

        String andWhere = "";

        // The select and group-by fragments are built exactly as in findData, so that the same
        // grouping produces the same keys as the page the key came from.
        if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) { // 检查人次
            fieldColumn = " count(*) as ExamineDoctorTotal ";
            fieldGroup = "";
            andWhere = "";
        }

        if (groupByColumn == "") {
            groupColumn = fieldColumn;
        } else {
            if (fieldColumn == null || "".equals(fieldColumn)) {
                groupColumn = groupByColumn;
            } else {
                groupColumn = groupByColumn + "," + fieldColumn;
            }
        }

        if (groupBy == "") {
            group = fieldGroup;
        } else {
            if (fieldGroup == null || "".equals(fieldGroup)) {
                group = groupBy;
            } else {
                group = groupBy + "," + fieldGroup;
            }
        }

        map.put("groupByColumn", groupColumn);
        map.put("groupBy", group);
        map.put("andWhere", andWhere);

        TrackCoincidenceRate trackCoincidenceRate = null;

        // The grouped query runs again so the key can be mapped back to raw codes; when several
        // rows share the key, the last one wins.
        List<TrackCoincidenceRate> dataList = trackCoincidenceRateMapper.findTrackCoincidenceRateList(map);
        for (int i = 0; i < dataList.size(); i++) {
            TrackCoincidenceRate trackCoincidenceRate2 = dataList.get(i);

            // 将trackCoincidenceRate的Model数据转为组合字符串
            String masculineTotal2String = assembleString(trackCoincidenceRate2);
            if (assembleString.equals(masculineTotal2String)) { // 相等，则取该条数据
                trackCoincidenceRate = trackCoincidenceRate2;
            }
        }

        if (trackCoincidenceRate != null) {
            // These raw values, including any nulls, become the map entries that findPatientList
            // receives, rather than the display names.
            map.put("traceConfirm", trackCoincidenceRate.getTraceConfirm());
            map.put("examineType", trackCoincidenceRate.getExamineType());
            map.put("examineItem", trackCoincidenceRate.getExamineItem());
            if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) { // 检查人次
                viewStatisticList = trackCoincidenceRateMapper.findPatientList(map);
            }

            // 如果想获得检查性别，检查类型，检查项目，检查部位，设备名称，检查医生，开单科室等文字内容
            // 对viewStatisticList的数据进行转义
        }

        // Hospital and department names come from each row's own IDs. The identity, requesting
        // office, requesting doctor and bed area dictionaries take only the session hospitalID.
        // The examination dictionaries also take departmentID and, for item, room and modality,
        // the row's examine type.
        for (int i = 0; i < viewStatisticList.size(); i++) {
            ViewStatistic viewStatistic = viewStatisticList.get(i);
            viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID())); // 就诊院区 转义
            viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID())); // 所属科室 转义
            viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit())); // 年龄单位 转义
            viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex())); // 病人性别 转义
            viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity())); // 病人身份 转义

            viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice())); // 申请科室 转义
            viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));// 申请医生姓名 转义
            viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea())); // 院区 转义

            viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));// 检查类别 转义
            viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));// 病人类别 转义
            viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));// 检查项目 转义
            // The part is copied as stored, with no dictionary lookup.
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());// 检查部位
            viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType())); // 检查房间 转义
            viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor())); // 检查医生 转义
            viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType())); // 检查设备 转义
            viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine())); // 是否阳性 转义
            viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType())); // 病例类型 转义
        }

        return viewStatisticList;
    }

    /**
     * Maps each column to an export property at the same index, choosing the property name by
     * group and field, using the column name as header, and passing 0 and 15 as the first and last
     * arguments for every column. A column that matches none of the branches leaves its slot null,
     * and the array always has columnFieldList.size() entries.
     */
    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String columnName = columnField.getColumnName();

            if (columnField.getColumnGroup().intValue() == 1) { // 结果描述
                result[i] = new SunrayProperty(Short.valueOf("0"), "traceconfirmname", columnName, 15);
            } else if (columnField.getColumnGroup().intValue() == 2) {
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) { // 检查类别
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examinetypename", columnName, 15);
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) { // 检查项目
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examineitemname", columnName, 15);
                }
            } else if (columnField.getColumnGroup().intValue() == 3) {
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) { // 检查人次
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examinedoctortotal", columnName, 15);
                } else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) { // 占比
                    result[i] = new SunrayProperty(Short.valueOf("0"), "percentage", columnName, 15);
                }
            }
        }
        return result;
    }
}
