/*
 * Builds and runs configurable cost statistics for the session user's hospital and department.
 * findColumnFieldList turns the enabled dimension, item and total settings into an ordered column
 * list tagged group 1 (date), group 2 (examine type, item or doctor) or group 3 (totals), and
 * every other method takes that list back. findData turns the list into select and group-by
 * fragments, puts them with hospital, department and state values into the caller's map, and
 * merges the mapper's grouped totals on a semicolon key. findPage adds display names and cells,
 * findDetail reruns the grouping to find one row and load its patient records, and
 * findExportColumns maps columns to export properties.
 */
package com.elrenia.service.statisticalanalysis.coststatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.CostSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.coststatistics.CostSummaryMapper;
import com.elrenia.service.statisticalanalysis.coststatistics.CostSummaryService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 *    类名：CostSummaryServiceImpl
 *    功能描述：费用统计汇总ServiceImpl
 */
@Service
public class CostSummaryServiceImpl extends BaseService implements CostSummaryService {
    /**
     * Supplies the two queries used here: findCostSummaryList returns grouped totals and
     * findPatientList returns detail rows, each reading its parameters from the map passed in.
     */
    @Resource
    private CostSummaryMapper costSummaryMapper;

    @Value("${mapper.identity}")
    private String identity;

    /**
     * Produces columns in a fixed order: at most one group 1 column, then every enabled item, then
     * every enabled total, then the fee column, which is always appended. Even three empty lists
     * yield a one-element list. For dimensions with needStat flags 0, 1, 1 only the second becomes
     * a column, because the loop stops at the first match.
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
        List<ColumnField> resultList = Lists.newArrayList();
        ColumnField columnField = null;
        // 把日期字段放到动态列中，只取第一个需要统计的维度，ColumnGroup=1
        for (int i = 0; i < statDimensionList.size(); i++) {
            StatDimension statDimension = statDimensionList.get(i);
            if (statDimension.getNeedStat() == 1) {
                columnField = new ColumnField();
                // The prefix keeps IDs from the three settings lists distinct when two of them
                // share an ID value.
                columnField.setColumnID("statDimension_" + statDimension.getDimensionID());
                columnField.setColumnName(statDimension.getDimensionName());
                columnField.setColumnField(statDimension.getDimensionField());
                columnField.setColumnGroup(new Integer(1));
                resultList.add(columnField);
                break;
            }
        }

        // 检查类型 检查项目 检查医师放到动态列中，ColumnGroup=2
        for (int i = 0; i < statItemList.size(); i++) {
            StatItem statItem = statItemList.get(i);
            // Every item with needStat 1 is kept, in list order, unlike the dimension loop above.
            if (statItem.getNeedStat() == 1) {
                columnField = new ColumnField();
                columnField.setColumnID("statItem_" + statItem.getItemID());
                columnField.setColumnName(statItem.getItemName());
                columnField.setColumnField(statItem.getItemField());
                columnField.setColumnGroup(new Integer(2));
                resultList.add(columnField);
            }
        }

        // 统计指标放到动态列中，ColumnGroup=3
        for (int i = 0; i < statTotalList.size(); i++) {
            StatTotal statTotal = statTotalList.get(i);
            if (statTotal.getNeedStat() == 1) {
                columnField = new ColumnField();
                columnField.setColumnID("statTotal_" + statTotal.getTotalID());
                columnField.setColumnName(statTotal.getTotalName());
                columnField.setColumnField(statTotal.getTotalField());
                columnField.setColumnGroup(new Integer(3));
                resultList.add(columnField);
            }
        }

        // 并且向动态列表中增加“检查费用”列
        columnField = new ColumnField();
        // The fee column has group 3 and field ExamineFees, which is the only field that findData,
        // findPage, findDetail and findExportColumns compute a total for; the field is compared
        // case-insensitively everywhere.
        columnField.setColumnID("statParamter_0");
        columnField.setColumnName("检查费用");
        columnField.setColumnField("ExamineFees");
        columnField.setColumnGroup(new Integer(3));
        resultList.add(columnField);
        return resultList;
    }

    /**
     * Runs findData, then decorates each returned row in place with its key, type, item and doctor
     * names and a cell list. Cells follow the order of columnFieldList, so the caller can render
     * them as columns.
     */
    @Override
    public List<CostSummary> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        List<CostSummary> costSummarieList = findData(columnFieldList, map);
        List<CostSummary> resultList = Lists.newArrayList();
        for (int i = 0; i < costSummarieList.size(); i++) {
            CostSummary costSummary = costSummarieList.get(i);
            // The stored key is built from codes, not display names, so findDetail can rebuild the
            // same key from a raw query row and find this group again.
            costSummary.setAssembleString(assembleString(costSummary));
            // Names come from dictionaries scoped to the user's hospital and department; the item
            // lookup also passes the row's examine type code.
            costSummary.setExamineTypeName(getSysDepDataDicContent(hospitalID,departmentID, "ExamineType", costSummary.getExamineType()));
            costSummary.setExamineItemName(getSysDepDataDicContent(hospitalID,departmentID, "ExamineItem", costSummary.getExamineItem(), costSummary.getExamineType()));
            costSummary.setExamineDoctorName(getSysUserContent(hospitalID, departmentID, costSummary.getExamineDoctor()));

            // 增加数值列表
            List<String> columnList = Lists.newArrayList();
            // Each cell joins the value, the field name and a flag with $. Date and item cells end
            // in 0 and the fee cell ends in 1; a fee total of 120.5 gives 120.5$ExamineFees$1. A
            // group 2 field other than the three known ones adds no cell, so the list can be
            // shorter than columnFieldList.
            String regx = "$";
            String regx0 = "0";
            String regx1 = "1";
            for (int j = 0; j < columnFieldList.size(); j++) {
                ColumnField columnField = columnFieldList.get(j);
                String field = columnField.getColumnField();
                if (columnField.getColumnGroup() == 1) {
                    columnList.add(costSummary.getDateTime() + regx + field + regx + regx0);
                } else if (columnField.getColumnGroup() == 2) {
                    if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(costSummary.getExamineTypeName() + regx + field + regx + regx0);
                    } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(costSummary.getExamineItemName() + regx + field + regx + regx0);
                    } else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(costSummary.getExamineDoctorName() + regx + field + regx + regx0);
                    }
                } else if (columnField.getColumnGroup() == 3) {
                    if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(costSummary.getExamineFeesTotal() + regx + field + regx + regx1);
                    }
                }
            }
            costSummary.setColumnList(columnList);
            resultList.add(costSummary);
        }
        return resultList;
    }

    /**
     * Writes hospitalID, departmentID, state, groupByColumn, groupBy and andWhere into the
     * caller's map, so the caller sees these keys after the call and the mapper reads them. Only
     * group 3 columns whose field is ExamineFees trigger a query, and each result is merged into
     * the running list through findResultList.
     */
    @Override
    public List<CostSummary> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        // 取得“检查统计”的状态，默认为170
        String state = "170";
        // The department's StatisticState parameter overrides the default state; if that parameter
        // is absent, the literal default stays.
        SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (null != sysDepPara) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = findGroupByList(columnFieldList, map);
        // findGroupByList always returns exactly two entries, the select fragment followed by the
        // group-by fragment, so both indexes exist.
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        String fieldColumn, fieldGroup, groupColumn, group, andWhere;
        List<CostSummary> costSummaryList = Lists.newArrayList();
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            // The fragments are reset for each total column so one column's sum never carries into
            // the next. fieldGroup and andWhere stay empty for the fee column, so group ends up
            // equal to groupBy.
            if (columnField.getColumnGroup() == 3) {
                fieldColumn = "";
                fieldGroup = "";
                groupColumn = "";
                group = "";
                andWhere = "";
                // 检查费用
                if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }

                // 只有分组字段和合计字段都不为空的情况下，才完成分组
                if (groupByColumn == "") {
                    groupColumn = fieldColumn;
                } else if (fieldColumn != null && !"".equals(fieldColumn)) {
                    groupColumn = groupByColumn + "," + fieldColumn;
                } else {
                    groupColumn = groupByColumn;
                }

                // 只有分组字段和合计字段都不为空的情况下，才完成分组
                if (groupBy == "") {
                    group = fieldGroup;
                } else if (fieldGroup != null && !"".equals(fieldGroup)) {
                    group = groupBy + "," + fieldGroup;
                } else {
                    group = groupBy;
                }

                // Example with a 7-character date field and an ExamineType column, writing T for
                // getString(timeName): groupByColumn is " left(T,7) as dateTime , ExamineType ",
                // groupColumn appends a comma and the sum expression, and group stays " left(T,7)
                // , ExamineType ". With no grouping columns the select is the sum alone, which
                // gives one overall total.
                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group);
                map.put("andWhere", andWhere);

                // 根据查询字段查询数据
                if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
                    List<CostSummary> dataList = costSummaryMapper.findCostSummaryList(map);
                    // Merge type 1 copies only ExamineFeesTotal, matching rows on the
                    // assembleString key.
                    costSummaryList = findResultList(costSummaryList, dataList, 1);
                }
            }
        }
        return costSummaryList;
    }

    /**
     * Walks the columns in order and builds two parallel fragments: the select part aliases the
     * date expression as dateTime, and the group-by part uses the bare expression. Group 3 columns
     * contribute nothing, and an unrecognised group 2 field adds no text.
     */
    private List<String> findGroupByList(List<ColumnField> columnFieldList, Map<String, Object> map) {
        List<String> resultList = Lists.newArrayList();
        String groupByColumn = "";
        String groupBy = "";
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            // 年月日时分秒 一般取第一个列值 ColumnGroup=1
            if (columnField.getColumnGroup() == 1) {
                // 按字段长度决定日期截取长度：4、7或10位
                int length = 10;
                // The field's length sets how many leading characters of the time value are kept:
                // up to 4 characters gives 4, 5 to 7 gives 7, and anything longer gives 10. A
                // 12-character field therefore still cuts at 10, and a 7-character field yields
                // left(T,7).
                if (columnField.getColumnField().length() <= 4) {
                    length = 4;
                } else if (columnField.getColumnField().length() > 4 && columnField.getColumnField().length() <= 7) {
                    length = 7;
                } else if (columnField.getColumnField().length() > 7 && columnField.getColumnField().length() <= 10) {
                    length = 10;
                }
                // timeName is read from the caller's map and becomes, through getString, the first
                // argument of left().
                String timeName = MapUtils.getString(map, "timeName");
                if (groupByColumn == "") {
                    groupByColumn = " left(" + getString(timeName) + "," + length + ") as dateTime ";
                } else {
                    groupByColumn = groupByColumn + " ,left(" + getString(timeName) + ",RegTime,120)," + length + ") as dateTime ";
                }
                if (groupBy == "") {
                    groupBy = " left(" + getString(timeName) + "," + length + ") ";
                } else {
                    groupBy = groupBy + ", left(" + getString(timeName) + "," + length + ") ";
                }
            } else if (columnField.getColumnGroup() == 2) {
                // 检查类型，检查项目，检查医师
                String field = "";
                // Matching is case-insensitive, but the emitted column names are fixed spellings
                // padded with spaces.
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineType ";
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineItem ";
                } else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineDoctor ";
                }
                // The first group 2 column sets the fragment even when its text is empty; later
                // columns append only non-empty text, after a comma.
                if (groupByColumn == "") {
                    groupByColumn = field;
                } else {
                    if (field != null && !"".equals(field)) {
                        groupByColumn = groupByColumn + "," + field;
                    }
                }
                if (groupBy == "") {
                    groupBy = field;
                } else {
                    if (field != null && !"".equals(field)) {
                        groupBy = groupBy + "," + field;
                    }
                }
            }
        }
        resultList.add(groupByColumn);
        resultList.add(groupBy);
        return resultList;
    }

    /**
     * Merges a new query result into the running list, keyed by assembleString. If the running
     * list is empty, the data rows are returned in order, each with its value copied onto itself.
     * Otherwise every running row is kept in order, any matching data row copies its value onto
     * it, and unmatched data rows are appended. Running keys A, B with data keys B, C give A, then
     * B with the new value, then C.
     */
    private List<CostSummary> findResultList(List<CostSummary> costSummarieList, List<CostSummary> dataList, int type) {
        List<CostSummary> resultList = Lists.newArrayList();
        if (costSummarieList.size() <= 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // 取得统计数据
                CostSummary costSummary = dataList.get(i);
                ObjectSetValue(type, costSummary, costSummary);
                resultList.add(costSummary);
            }
            return resultList;
        }
        // Collects the keys of data rows already merged, so the second pass appends only the
        // unmatched rows.
        List<String> tempList = Lists.newArrayList();
        // 依次按照costSummarieList循环的结果，去在数据库查询的结果内容里面，按照组合字段比对去取得相应的值，再按照逻辑判断去计算相应的数据值
        for (int i = 0; i < costSummarieList.size(); i++) {
            CostSummary costSummary = costSummarieList.get(i);
            String costSummaryString = assembleString(costSummary);
            for (int j = 0; j < dataList.size(); j++) {
                CostSummary costSummary2 = dataList.get(j);
                String costSummaryString2 = assembleString(costSummary2);
                if (costSummaryString.equals(costSummaryString2)) {
                    ObjectSetValue(type, costSummary, costSummary2);
                    tempList.add(costSummaryString2);
                }
            }
            resultList.add(costSummary);
        }
        for (int i = 0; i < dataList.size(); i++) {
            CostSummary costSummary = dataList.get(i);
            String costSummaryString = assembleString(costSummary);
            if (!tempList.contains(costSummaryString)) {
                ObjectSetValue(type, costSummary, costSummary);
                resultList.add(costSummary);
            }
        }
        return resultList;
    }

    /**
     * Copies the single value chosen by type: type 1 is the fee total, and any other type copies
     * nothing.
     */
    private void ObjectSetValue(int type, CostSummary costSummary, CostSummary dataCostSummary) {
        if (type == 1) {
            costSummary.setExamineFeesTotal(dataCostSummary.getExamineFeesTotal());
        }
    }

    /**
     * Builds the row key date;type;item;doctor from trimmed codes. A null or empty part is
     * replaced by its literal placeholder name so the four positions stay aligned. A row with date
     * D, type T1 and no item or doctor gives D;T1;examineItem;examineDoctor.
     */
    private String assembleString(CostSummary costSummary) {
        String result = "";
        String dateTime = costSummary.getDateTime() != null && !"".equals(costSummary.getDateTime()) ? costSummary.getDateTime().trim() : "dateTime";
        String examineType = costSummary.getExamineType() != null && !"".equals(costSummary.getExamineType()) ? costSummary.getExamineType().trim() : "examineType";
        String examineItem = costSummary.getExamineItem() != null && !"".equals(costSummary.getExamineItem()) ? costSummary.getExamineItem().trim() : "examineItem";
        String examineDoctor = costSummary.getExamineDoctor() != null && !"".equals(costSummary.getExamineDoctor()) ? costSummary.getExamineDoctor().trim() : "examineDoctor";
        result = dateTime + ";" + examineType + ";" + examineItem + ";" + examineDoctor;
        return result;
    }

    /**
     * Expects two map keys: columnField, the field being drilled into, and assembleString, a row
     * key in the format findPage stores on each row. It reruns the grouped query, finds the row
     * whose key matches, and copies that row's date, type, item and doctor into the map as
     * filters. It then loads the patient records and resolves their coded fields to names.
     */
    @Override
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // Concatenating with "" turns a missing key into the text null, which matches no field, so
        // the method then returns an empty list.
        String columnField = map.get("columnField") + "";
        String assembleString = map.get("assembleString") + "";
        // 取得“检查统计”的状态，默认为170
        String state = "170";
        SysDepPara sysDepPara = findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (null != sysDepPara) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = findGroupByList(columnFieldList, map);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        String fieldColumn, fieldGroup, groupColumn, group, andWhere;
        List<ViewStatistic> viewStatisticList = Lists.newArrayList();

        fieldColumn = "";
        fieldGroup = "";
        groupColumn = "";
        group = "";
        andWhere = "";

        // 检查费用
        if ("EXAMINEFEES".equals(columnField.toUpperCase())) {
            fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
            fieldGroup = "";
            andWhere = "";
        }

        // 只有分组字段和合计字段都不为空的情况下，才完成分组
        if (groupByColumn == "") {
            groupColumn = fieldColumn;
        } else if (fieldColumn != null && !"".equals(fieldColumn)) {
            groupColumn = groupByColumn + "," + fieldColumn;
        } else {
            groupColumn = groupByColumn;
        }

        // 只有分组字段和合计字段都不为空的情况下，才完成分组
        if (groupBy == "") {
            group = fieldGroup;
        } else if (fieldGroup != null && !"".equals(fieldGroup)) {
            group = groupBy + "," + fieldGroup;
        } else {
            group = groupBy;
        }
        map.put("groupByColumn", groupColumn);
        map.put("groupBy", group);
        map.put("andWhere", andWhere);

        CostSummary costSummary = null;
        // All rows are scanned, so if several share the key the last one wins. If none matches,
        // findPatientList, when reached, runs without the filter and examineDoctorIsNull values
        // set below.
        List<CostSummary> dataList = costSummaryMapper.findCostSummaryList(map);
        for (int i = 0; i < dataList.size(); i++) {
            CostSummary summary = dataList.get(i);
            String costSummaryString = assembleString(summary);
            if (assembleString.equals(costSummaryString)) {
                costSummary = summary;
            }
        }
        boolean s = false;
        if (null != costSummary) {
            // 根据组合字段 时间 检查类型 检查项目 检查医师 设置查询条件
            map.put("dataTime", costSummary.getDateTime());
            map.put("examineType", costSummary.getExamineType());
            map.put("examineItem", costSummary.getExamineItem());
            map.put("examineDoctor", costSummary.getExamineDoctor());
            for (int i = 0; i < columnFieldList.size(); i++) {
                ColumnField columnField2 = columnFieldList.get(i);
                if (columnField2.getColumnGroup() == 2) {
                    // 检查医师
                    if ("EXAMINEDOCTOR".equals(columnField2.getColumnField().toUpperCase())) {
                        s = true;
                    }
                }
            }
            // examineDoctorIsNull is 1 when the column list groups by examine doctor and 0
            // otherwise.
            if (s) {
                map.put("examineDoctorIsNull", "1");
            } else {
                map.put("examineDoctorIsNull", "0");
            }
        }
        // 开始取得最终该条件下的全部检查数据
        if ("EXAMINEFEES".equals(columnField.toUpperCase())) {
            viewStatisticList = costSummaryMapper.findPatientList(map);
        }
        for (int i = 0; i < viewStatisticList.size(); i++) {
            ViewStatistic viewStatistic = viewStatisticList.get(i);
            // 取得Sex、AgeUnit、PatientIdentity、ReqOffice、ReqDoctor、BedArea、ExamineType、StayInsu、ExamineItem、ExaminePart、ExamineRoom、ExamineDoctor、Modality、Masculine、CaseType等字段的名称
            viewStatistic.setHospitalName(getSessionSysHospitalContent(viewStatistic.getHospitalID()));
            viewStatistic.setDepartmentName(getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
            viewStatistic.setAgeUnitName(getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
            viewStatistic.setPatientSexName(getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
            viewStatistic.setPatientIdentityName(getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity()));
            viewStatistic.setReqOfficeName(getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice()));
            viewStatistic.setReqDoctorName(getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));
            viewStatistic.setAreaName(getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea()));
            viewStatistic.setExamineTypeName(getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));
            viewStatistic.setStayInsuName(getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));
            viewStatistic.setExamineItemName(getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
            viewStatistic.setExamineRoomName(getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));
            viewStatistic.setExamineDoctorName(getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
            viewStatistic.setModalityName(getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType()));
            viewStatistic.setIsMasculineName(getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
            viewStatistic.setCaseTypeName(getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
        }
        return viewStatisticList;
    }

    /**
     * Returns one slot per column, in the same order as columnFieldList, each naming a lower-case
     * property and passing the column's display name. A column with an unrecognised group or field
     * leaves its slot null.
     */
    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String columnName = columnField.getColumnName();
            if (columnField.getColumnGroup() == 1) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "datetime", columnName, 15);
            } else if (columnField.getColumnGroup() == 2) {
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinetypename", columnName, 15);
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examineitemname", columnName, 15);
                } else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinedoctorname", columnName, 15);
                }
            } else if (columnField.getColumnGroup() == 3) {
                // 检查费用
                if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinefeestotal", columnName, 15);
                }
            }
        }
        return result;
    }

}
