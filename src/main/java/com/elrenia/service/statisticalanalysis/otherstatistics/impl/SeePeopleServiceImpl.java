/*
 * Builds a configurable statistics table of people counts and ages, grouped by time bucket,
 * examine type, examine item and examine doctor. It also provides a drill-down list of the
 * patients behind one cell and an export column layout. findColumnFieldList turns the enabled
 * dimension, items and totals into an ordered column list, and the other public methods take that
 * list back as input. findPage calls findData, which runs one grouped aggregate query per total
 * column and merges the results row by row on a key built by assembleString; findPage then
 * resolves display names and flattens each row into cells. The caller's map is shared with the
 * mapper: each step writes session scope, state and SQL fragments into it before querying, so
 * later queries see earlier values unless they are overwritten. findDetail rebuilds one of those
 * aggregate queries, finds the row whose key the page sent back, and queries the matching
 * patients.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.SeePeople;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.SeePeopleMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.SeePeopleService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.springframework.stereotype.Service;

/**
 * 阅片人数统计信息
 */
@Service
public class SeePeopleServiceImpl implements SeePeopleService {

    /**
     * Runs the grouped aggregate query and the three patient-detail queries, each driven by the
     * parameter map built in this class.
     */
    @Resource
    private SeePeopleMapper seePeopleMapper;

    /**
     * Supplies the session user, department parameters, and the dictionary and user lookups that
     * turn stored codes into display names.
     */
    @Resource
    private BaseService baseService;

    /**
     * 1首先拼接页面所需数据
     *
     * @param statDimensionList
     * @param statItemList
     * @param statTotalList
     * @return
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList,
                                                 List<StatItem> statItemList,
                                                 List<StatTotal> statTotalList) {
        // Columns come out in a fixed order: one dimension, then the enabled items, then the
        // enabled totals. Each is tagged with the group number that every later method switches
        // on.
        List<ColumnField> resultList = Lists.newArrayList();
        for (int i = 0; i < statDimensionList.size(); i++) {
            StatDimension statDimension = statDimensionList.get(i);
            if (statDimension.getNeedStat() == 1) {
                ColumnField columnField = new ColumnField();
                // The prefix keeps IDs from the three source lists distinct, even when their
                // numeric IDs coincide.
                columnField.setColumnID("statDimension_" + statDimension.getDimensionID());
                columnField.setColumnName(statDimension.getDimensionName());
                columnField.setColumnField(statDimension.getDimensionField());
                //1：维度；2：统计项；3：汇总项
                columnField.setColumnGroup(new Integer(1));
                resultList.add(columnField);
                // Only the first dimension with needStat 1 is taken; for example, dimensions
                // flagged 0, 1, 1 yield just the second, so the list holds at most one dimension
                // column.
                break;
            }
        }
        // Every enabled item is added in list order; its field decides which grouping column and
        // which name cell it produces later.
        for (int i = 0; i < statItemList.size(); i++) {
            StatItem statItem = statItemList.get(i);
            if (statItem.getNeedStat() == 1) {
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statItem_" + statItem.getItemID());
                columnField.setColumnName(statItem.getItemName());
                columnField.setColumnField(statItem.getItemField());
                //1：维度；2：统计项；3：汇总项
                columnField.setColumnGroup(new Integer(2));
                resultList.add(columnField);
            }
        }
        // Enabled totals are added last; each one later costs a separate aggregate query in
        // findData.
        for (int i = 0; i < statTotalList.size(); i++) {
            StatTotal statTotal = statTotalList.get(i);
            if (statTotal.getNeedStat() == 1) {
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statTotal_" + statTotal.getTotalID());
                columnField.setColumnName(statTotal.getTotalName());
                columnField.setColumnField(statTotal.getTotalField());
                //1：维度；2：统计项；3：汇总项
                columnField.setColumnGroup(new Integer(3));
                resultList.add(columnField);
            }
        }
        return resultList;
    }

    @Override
    public List<SeePeople> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // Session scope is read here for the name lookups; findData reads it again to put into the
        // query map.
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        List<SeePeople> seePeopleList = findData(columnFieldList, map);

        List<SeePeople> resultList = Lists.newArrayList();
        for (int i = 0; i < seePeopleList.size(); i++) {
            SeePeople seePeople = seePeopleList.get(i);

            // The key is built from raw codes before names are resolved. findDetail later expects
            // this same value in the map as assembleString to find this row again.
            seePeople.setAssembleString(assembleString(seePeople));

            // Code-to-name lookups run within the session user's hospital and department; the item
            // lookup is also given the type code.
            seePeople.setExamineTypeName(this.baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineType", seePeople.getExamineType()));
            seePeople.setExamineItemName(this.baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", seePeople.getExamineItem(), seePeople.getExamineType()));
            seePeople.setExamineDoctorName(this.baseService.getSysUserContent(hospitalID, departmentID, seePeople.getExamineDoctor()));

            // Appends an age-unit character to the three age values filled by ObjectSetValue. A
            // null value becomes the text null followed by the character, by ordinary string
            // concatenation.
            seePeople.setAvgAge(seePeople.getAvgAge() + "岁");
            seePeople.setMinAge(seePeople.getMinAge() + "岁");
            seePeople.setMaxAge(seePeople.getMaxAge() + "岁");

            // Each cell is encoded as value$field$flag, with flag 0 for dimension and item cells
            // and 1 for total cells. For example, a count of 12 in column PatientSexNan becomes
            // "12$PatientSexNan$1"; the field keeps its configured case.
            List<String> columnList = Lists.newArrayList();
            String regx = "$";
            String regx0 = "0";
            String regx1 = "1";
            String field;
            ColumnField columnField;
            // Cells follow columnFieldList order. A column whose field matches none of the known
            // names adds no cell, so the list can be shorter than the column list.
            for (int j = 0; j < columnFieldList.size(); j++) {
                columnField = columnFieldList.get(j);
                field = columnField.getColumnField();
                // Dimension cells show the truncated time value that the aggregate query returned
                // as dateTime.
                if (columnField.getColumnGroup() == 1) {
                    columnList.add(seePeople.getDateTime() + regx + field + regx + regx0);
                } else if (columnField.getColumnGroup() == 2) {
                    // Item cells show the resolved names, not the stored codes used in the row
                    // key.
                    if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getExamineTypeName() + regx + field + regx + regx0);
                    } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getExamineItemName() + regx + field + regx + regx0);
                    } else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getExamineDoctorName() + regx + field + regx + regx0);
                    }
                } else if (columnField.getColumnGroup() == 3) {
                    // Total cells show the values copied in by ObjectSetValue; the ages already
                    // carry the unit character.
                    if ("PATIENTSEXNAN".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getPatientSexNanTotal() + regx + field + regx + regx1);
                    } else if ("PATIENTSEXNV".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getPatientSexNvTotal() + regx + field + regx + regx1);
                    } else if ("PATIENTSEXNO".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getPatientSexNoTotal() + regx + field + regx + regx1);
                    } else if ("AVGAGE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getAvgAge() + regx + field + regx + regx1);
                    } else if ("MINAGE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getMinAge() + regx + field + regx + regx1);
                    } else if ("MAXAGE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(seePeople.getMaxAge() + regx + field + regx + regx1);
                    }
                }
            }
            seePeople.setColumnList(columnList);
            resultList.add(seePeople);
        }
        return resultList;
    }

    /**
     * 2查询最大类
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    private List<SeePeople> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // Adds session scope to the caller's map, which the mapper reads. The map is changed in
        // place and keeps these keys after the method returns.
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // The state defaults to "170" and is replaced by the department's StatisticState parameter
        // when one exists; the mapper receives it under the key state.
        String state = "170";
        SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        // Index 0 holds the select expressions and index 1 the matching group-by expressions for
        // the dimension and item columns.
        List<String> groupByList = findGroupByList(columnFieldList, map);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);


        /**查询最大类全集*/
        List<SeePeople> seePeopleList = Lists.newArrayList();
        String fieldColumn;
        String fieldGroup;
        String groupColumn;
        String group;
        String andWhere;
        ColumnField columnField;
        // Only total columns trigger queries, one query per column. With no total column selected,
        // nothing is queried and an empty list comes back, so findPage shows no rows.
        for (int i = 0; i < columnFieldList.size(); i++) {
            columnField = columnFieldList.get(i);
            if (columnField.getColumnGroup() == 3) {
                fieldColumn = "";
                fieldGroup = "";
                groupColumn = "";
                group = "";
                andWhere = "";
                // Each total becomes one aggregate aliased totalCount, so every query returns the
                // same row shape and findResultList only needs the type to know where to store it.
                // Sex totals count rows whose PatientSex equals a fixed literal; ages use avg, min
                // or max of age. Totals add no grouping or filter, so fieldGroup and andWhere stay
                // empty.
                if ("PATIENTSEXNAN".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " sum(case when PatientSex='男' then 1 else 0 end) as totalCount ";
                    fieldGroup = "";
                    andWhere = "";
                } else if ("PATIENTSEXNV".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " sum(case when PatientSex='女' then 1 else 0 end) as totalCount ";
                    fieldGroup = "";
                    andWhere = "";
                } else if ("PATIENTSEXNO".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " sum(case when PatientSex='不详' then 1 else 0 end) as totalCount ";
                    fieldGroup = "";
                    andWhere = "";
                } else if ("AVGAGE".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " avg(age) as totalCount ";
                    fieldGroup = "";
                    andWhere = "";
                } else if ("MINAGE".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " min(age) as totalCount ";
                    fieldGroup = "";
                    andWhere = "";
                } else if ("MAXAGE".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " max(age) as totalCount ";
                    fieldGroup = "";
                    andWhere = "";
                }


                // When nothing was appended in findGroupByList, the select is only the aggregate,
                // and the resulting row's key consists of assembleString placeholders.
                if (groupByColumn == "") {
                    groupColumn = fieldColumn;
                } else {
                    if (fieldColumn != null && !"".equals(fieldColumn)) {
                        groupColumn = groupByColumn + "," + fieldColumn;
                    } else {
                        groupColumn = groupByColumn;
                    }
                }
                // Totals contribute no group expression, so the group-by is the one from
                // findGroupByList, which is empty when there is no dimension or item column.
                if (groupBy == "") {
                    group = fieldGroup;
                } else {
                    if (fieldGroup != null && !"".equals(fieldGroup)) {
                        group = groupBy + "," + fieldGroup;
                    } else {
                        group = groupBy;
                    }
                }

                // These three keys are overwritten on every pass, so each query sees only the
                // current total's fragments; they must be set before the mapper call below.
                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group);
                map.put("andWhere", andWhere);

                int type;
                // The type number tells ObjectSetValue which field receives totalCount: 1 to 3 for
                // the three sex counts, and 4 to 6 for average, minimum and maximum age. Each
                // query's rows are merged into the rows gathered so far.
                if ("PATIENTSEXNAN".equals(columnField.getColumnField().toUpperCase())) {
                    type = 1;
                    List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
                    seePeopleList = findResultList(seePeopleList, dataList, type);
                } else if ("PATIENTSEXNV".equals(columnField.getColumnField().toUpperCase())) {
                    type = 2;
                    List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
                    seePeopleList = findResultList(seePeopleList, dataList, type);
                } else if ("PATIENTSEXNO".equals(columnField.getColumnField().toUpperCase())) {
                    type = 3;
                    List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
                    seePeopleList = findResultList(seePeopleList, dataList, type);
                } else if ("AVGAGE".equals(columnField.getColumnField().toUpperCase())) {
                    type = 4;
                    List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
                    seePeopleList = findResultList(seePeopleList, dataList, type);
                } else if ("MINAGE".equals(columnField.getColumnField().toUpperCase())) {
                    type = 5;
                    List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
                    seePeopleList = findResultList(seePeopleList, dataList, type);
                } else if ("MAXAGE".equals(columnField.getColumnField().toUpperCase())) {
                    type = 6;
                    List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
                    seePeopleList = findResultList(seePeopleList, dataList, type);
                }
            }
        }
        return seePeopleList;
    }

    /**
     * 3查询结果集循环
     *
     * @param seePeopleList
     * @param dataList
     * @param type
     * @return
     */
    private List<SeePeople> findResultList(List<SeePeople> seePeopleList, List<SeePeople> dataList, int type) {
        // Merges one query's rows into the accumulated rows, matching on the assembleString key of
        // the four grouping values.
        List<SeePeople> resultList = Lists.newArrayList();
        /** 不存在最大类时 */
        if (seePeopleList.size() <= 0) {
            SeePeople seePeople;
            for (int i = 0; i < dataList.size(); i++) {
                seePeople = dataList.get(i);
                ObjectSetValue(type, seePeople, seePeople);
                resultList.add(seePeople);
            }
            return resultList;
        }

        /** 存在最大类时 */
        SeePeople seePeople;
        String seePeopleString;
        // Keys of data rows that matched an accumulated row; they are checked below with a linear
        // contains.
        List<String> tempList = Lists.newArrayList();
        // All accumulated rows are kept in their order, and a row with no match keeps its field
        // for this type unset. When several data rows share a key, the last one's value wins.
        for (int i = 0; i < seePeopleList.size(); i++) {
            seePeople = seePeopleList.get(i);
            seePeopleString = assembleString(seePeople);
            SeePeople seePeople2;
            String seePeopleString2;
            for (int j = 0; j < dataList.size(); j++) {
                seePeople2 = dataList.get(j);
                seePeopleString2 = assembleString(seePeople2);
                if (seePeopleString.equals(seePeopleString2)) {
                    ObjectSetValue(type, seePeople, seePeople2);
                    tempList.add(seePeopleString2);
                }
            }
            resultList.add(seePeople);
        }
        String masculineTotalString;
        // Data rows whose key matched no accumulated row are appended after them. For example,
        // accumulated keys K1 and K2 from the male query, with a female query returning K2 and K3,
        // give K1 (female unset), K2 (both set) and K3 (female only).
        for (int i = 0; i < dataList.size(); i++) {
            seePeople = dataList.get(i);
            masculineTotalString = assembleString(seePeople);
            if (!tempList.contains(masculineTotalString)) {
                ObjectSetValue(type, seePeople, seePeople);
                resultList.add(seePeople);
            }
        }
        return resultList;
    }

    /**
     * 4查询分组依据
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    private List<String> findGroupByList(List<ColumnField> columnFieldList, Map<String, Object> map) {
        List<String> resultList = Lists.newArrayList();
        // A missing timeType key becomes the text null through concatenation, which then fails the
        // parse below.
        String timeTypemap = map.get("timeType") + "";
        // timeType must be numeric; a bad value fails here
        Integer.valueOf(Integer.parseInt(timeTypemap));
        // Both strings start as the empty literal; the equality checks against "" here and in
        // findData and findDetail compare by reference, which holds while nothing has been
        // appended.
        String groupByColumn = "";
        String groupBy = "";
        ColumnField columnField;
        for (int i = 0; i < columnFieldList.size(); i++) {
            columnField = columnFieldList.get(i);
            // The prefix length follows the length of the dimension's field name: up to 4
            // characters gives 4, 5 to 7 gives 7, 8 to 10 gives 10, and anything longer keeps the
            // default 10. For example, a 7-character field yields left(timeName,7).
            if (columnField.getColumnGroup() == 1) {
                /**判断维度*/
                int length = 10;
                if (columnField.getColumnField().length() <= 4) {
                    length = 4;
                } else if (columnField.getColumnField().length() > 4 && columnField.getColumnField().length() <= 7) {
                    length = 7;
                } else if (columnField.getColumnField().length() > 7 && columnField.getColumnField().length() <= 10) {
                    length = 10;
                }
                // timeName comes from the request map and is passed through baseService.getString
                // before being placed into the SQL text.
                String timeName = MapUtils.getString(map, "timeName");
                if (groupByColumn == "") {
                    // The select side aliases the prefix as dateTime, the value findPage and
                    // assembleString read from each row; the group-by side repeats the expression
                    // without the alias.
                    groupByColumn = " left(" + this.baseService.getString(timeName) + "," + length + ") as dateTime ";
                } else {
                    groupByColumn = groupByColumn + " ,left(" + this.baseService.getString(timeName) + ",RegTime,120)," + length + ") as dateTime ";
                }
                if (groupBy == "") {
                    groupBy = " left(" + this.baseService.getString(timeName) + "," + length + ") ";
                } else {
                    groupBy = groupBy + ", left(" + this.baseService.getString(timeName) + "," + length + ") ";
                }
            } else if (columnField.getColumnGroup() == 2) {
                /**判断统计项*/
                String field = "";
                // Item fields map to fixed column names. An unknown field gives an empty string,
                // which is not appended once something is already present.
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineType ";
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineItem ";
                } else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineDoctor ";
                }
                // Item columns are added to the select and the group-by alike, comma-separated, in
                // columnFieldList order.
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
        // The two entries are returned in this order, select expressions first and group-by
        // expressions second; either may be empty.
        resultList.add(groupByColumn);
        resultList.add(groupBy);
        return resultList;
    }

    /**
     * 5拼接对象字符串.
     * 
     * @param seePeople
     * @return
     */
    private String assembleString(SeePeople seePeople) {
        // Builds the row key from the four grouping values, trimmed and joined with semicolons. A
        // null or empty value is replaced by its field name, so rows lacking a grouping still
        // compare equal. For example, dateTime null, type " 3 ", item "12" and doctor "" give
        // "dateTime;3;12;examineDoctor".
        String result = "";
        String dateTime = seePeople.getDateTime() != null && !"".equals(seePeople.getDateTime()) ? seePeople.getDateTime().trim() : "dateTime";
        String examineType = seePeople.getExamineType() != null && !"".equals(seePeople.getExamineType()) ? seePeople.getExamineType().trim() : "examineType";
        String examineItem = seePeople.getExamineItem() != null && !"".equals(seePeople.getExamineItem()) ? seePeople.getExamineItem().trim() : "examineItem";
        String examineDoctor = seePeople.getExamineDoctor() != null && !"".equals(seePeople.getExamineDoctor()) ? seePeople.getExamineDoctor().trim() : "examineDoctor";
        result = dateTime + ";" + examineType + ";" + examineItem + ";" + examineDoctor;
        return result;
    }

    /**
     * 6数据赋值.
     * 
     * @param type
     * @param seePeople
     * @param seePeople2
     */
    private void ObjectSetValue(int type, SeePeople seePeople, SeePeople seePeople2) {
        // Copies seePeople2's totalCount into the field chosen by type. Both arguments may be the
        // same object, and a type outside 1 to 6 changes nothing.
        if (type == 1) {
            seePeople.setPatientSexNanTotal(seePeople2.getTotalCount());
        } else if (type == 2) {
            seePeople.setPatientSexNvTotal(seePeople2.getTotalCount());
        } else if (type == 3) {
            seePeople.setPatientSexNoTotal(seePeople2.getTotalCount());
        } else if (type == 4) {
            seePeople.setAvgAge(seePeople2.getTotalCount());
        } else if (type == 5) {
            seePeople.setMinAge(seePeople2.getTotalCount());
        } else if (type == 6) {
            seePeople.setMaxAge(seePeople2.getTotalCount());
        }
    }

    @Override
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // Drills into one cell. The map must carry columnField, naming the total column, and
        // assembleString, the row key produced by findPage, plus the timeType and timeName that
        // findGroupByList reads.
        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // A missing key becomes the text null, which matches no total below, so the method then
        // returns an empty list.
        String columnField = map.get("columnField") + "";   //取交汇项字段名
        String assembleString = map.get("assembleString") + "";

        // Uses the same state default and override as findData, so the aggregate is built under
        // the same state as the page.
        String state = "170";
        SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = findGroupByList(columnFieldList, map);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);

        List<ViewStatistic> viewStatisticList = Lists.newArrayList();
        String fieldColumn = "";
        String fieldGroup = "";
        String groupColumn = "";
        String group = "";
        String andWhere = "";
        // Rebuilds the aggregate query findData ran for this one total column, so the returned
        // rows carry the same keys as the page rows.
        if ("PATIENTSEXNAN".equals(columnField.toUpperCase())) {
            fieldColumn = " sum(case when PatientSex='男' then 1 else 0 end) as totalCount ";
            fieldGroup = "";
            andWhere = "";
        } else if ("PATIENTSEXNV".equals(columnField.toUpperCase())) {
            fieldColumn = " sum(case when PatientSex='女' then 1 else 0 end) as totalCount ";
            fieldGroup = "";
            andWhere = "";
        } else if ("PATIENTSEXNO".equals(columnField.toUpperCase())) {
            fieldColumn = " sum(case when PatientSex='不详' then 1 else 0 end) as totalCount ";
            fieldGroup = "";
            andWhere = "";
        } else if ("AVGAGE".equals(columnField.toUpperCase())) {
            fieldColumn = " avg(age) as totalCount ";
            fieldGroup = "";
            andWhere = "";
        } else if ("MINAGE".equals(columnField.toUpperCase())) {
            fieldColumn = " min(age) as totalCount ";
            fieldGroup = "";
            andWhere = "";
        } else if ("MAXAGE".equals(columnField.toUpperCase())) {
            fieldColumn = " max(age) as totalCount ";
            fieldGroup = "";
            andWhere = "";
        }

        if (groupByColumn == "") {
            groupColumn = fieldColumn;
        } else {
            if (fieldColumn != null && !"".equals(fieldColumn)) {
                groupColumn = groupByColumn + "," + fieldColumn;
            } else {
                groupColumn = groupByColumn;
            }
        }
        if (groupBy == "") {
            group = fieldGroup;
        } else {
            if (fieldGroup != null && !"".equals(fieldGroup)) {
                group = groupBy + "," + fieldGroup;
            } else {
                group = groupBy;
            }
        }

        map.put("groupByColumn", groupColumn);
        map.put("groupBy", group);
        map.put("andWhere", andWhere);

        SeePeople seePeople = null;
        // Searches the aggregate rows for the one whose key equals the requested assembleString.
        // If several match, the last wins; if none matches, seePeople stays null and no grouping
        // filters are added.
        List<SeePeople> dataList = this.seePeopleMapper.findSeePeopleList(map);
        SeePeople people;
        String seePeopleString;
        for (int i = 0; i < dataList.size(); i++) {
            people = dataList.get(i);
            seePeopleString = assembleString(people);
            if (assembleString.equals(seePeopleString)) {
                seePeople = people;
            }
        }

        boolean s = false;
        if (seePeople != null) {
            // The matched row's grouping values are passed to the detail query as dataTime,
            // examineType, examineItem and examineDoctor.
            map.put("dataTime", seePeople.getDateTime());
            map.put("examineType", seePeople.getExamineType());
            map.put("examineItem", seePeople.getExamineItem());
            map.put("examineDoctor", seePeople.getExamineDoctor());

            // examineDoctorIsNull is set to "1" only when a row matched and an item column on
            // EXAMINEDOCTOR is part of the grouping.
            for (int i = 0; i < columnFieldList.size(); i++) {
                ColumnField columnField2 = columnFieldList.get(i);
                if (columnField2.getColumnGroup() == 2) {
                    if ("EXAMINEDOCTOR".equals(columnField2.getColumnField().toUpperCase())) {
                        s = true;
                    }
                }
            }
            if (s) {
                map.put("examineDoctorIsNull", "1");
            }

        }

        // Each total picks its patient filter. The sex totals add a PatientSex condition and the
        // average adds none. Minimum and maximum compare Age with a subquery over StudyInfo and
        // use their own mapper methods. An unknown column leaves the list empty.
        if ("PATIENTSEXNAN".equals(columnField.toUpperCase())) {
            map.put("detailWhere", "and PatientSex='男'");
            viewStatisticList = this.seePeopleMapper.findPatientList(map);
        } else if ("PATIENTSEXNV".equals(columnField.toUpperCase())) {
            map.put("detailWhere", "and PatientSex='女'");
            viewStatisticList = this.seePeopleMapper.findPatientList(map);
        } else if ("PATIENTSEXNO".equals(columnField.toUpperCase())) {
            map.put("detailWhere", "and PatientSex='不详'");
            viewStatisticList = this.seePeopleMapper.findPatientList(map);
        } else if ("AVGAGE".equals(columnField.toUpperCase())) {
            map.put("detailWhere", "");
            viewStatisticList = this.seePeopleMapper.findPatientList(map);
        } else if ("MINAGE".equals(columnField.toUpperCase())) {
            map.put("detailWhere", "and Age=(select min(Age) from StudyInfo)");
            viewStatisticList = this.seePeopleMapper.findMinAgePatientList(map);
        } else if ("MAXAGE".equals(columnField.toUpperCase())) {
            map.put("detailWhere", "and Age=(select max(Age) from StudyInfo)");
            viewStatisticList = this.seePeopleMapper.findMaxAgePatientList(map);
        }

        // Resolves display names for each patient row. Hospital dictionaries take only the
        // hospital, while department dictionaries also take the department. The item, room and
        // modality lookups also take the type code, and the part name is the raw part value.
        for (int i = 0; i < viewStatisticList.size(); i++) {
            ViewStatistic viewStatistic = viewStatisticList.get(i);
            viewStatistic.setHospitalName(this.baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
            viewStatistic.setDepartmentName(this.baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
            viewStatistic.setAgeUnitName(this.baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
            viewStatistic.setPatientSexName(this.baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
            viewStatistic.setPatientIdentityName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity()));
            viewStatistic.setReqOfficeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice()));
            viewStatistic.setReqDoctorName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));
            viewStatistic.setAreaName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea()));
            viewStatistic.setExamineTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));
            viewStatistic.setStayInsuName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));
            viewStatistic.setExamineItemName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
            viewStatistic.setExamineRoomName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));
            viewStatistic.setExamineDoctorName(this.baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
            viewStatistic.setModalityName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType()));
            viewStatistic.setIsMasculineName(this.baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
            viewStatistic.setCaseTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
        }

        return viewStatisticList;
    }

    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
        // Returns one export column per entry of columnFieldList, at the same index. The property
        // names correspond to the values findPage fills in each row, using resolved names for
        // items. An entry whose field matches no known name stays null in the array.
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        ColumnField columnField;
        String columnName;
        for (int i = 0; i < columnFieldList.size(); i++) {
            columnField = columnFieldList.get(i);
            columnName = columnField.getColumnName();
            // Every column uses the same first and last constructor arguments; only the property
            // name and the header text vary.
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
                if ("PATIENTSEXNAN".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "patientsexnantotal", columnName, 15);
                } else if ("PATIENTSEXNV".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "patientsexnvtotal", columnName, 15);
                } else if ("PATIENTSEXNO".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "patientsexnototal", columnName, 15);
                } else if ("AVGAGE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "avgage", columnName, 15);
                } else if ("MINAGE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "minage", columnName, 15);
                } else if ("MAXAGE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "maxage", columnName, 15);
                }
            }
        }
        return result;
    }

}
