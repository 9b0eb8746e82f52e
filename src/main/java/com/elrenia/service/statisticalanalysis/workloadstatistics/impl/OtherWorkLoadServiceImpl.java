/*
 * Builds a configurable examination-workload statistics table and its patient drill-down.
 * findColumnFieldList turns the enabled dimension, item and total settings into ColumnField
 * entries tagged group 1, 2 or 3, and every other method branches on those groups and field names.
 * findPage and findDetail pass the column list to findGroupByList to get SQL select and group-by
 * fragments. They add those fragments, the session user's hospital and department, and a state
 * value to the caller's map, which the mapper queries read. findData runs one aggregate query per
 * total column and merges the rows by the composite key from assembleString; findPage then
 * resolves display names and builds each row's cell list. findExportColumns maps the same column
 * list to export descriptors by index.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.OtherWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.OtherWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.OtherWorkLoadService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class OtherWorkLoadServiceImpl implements OtherWorkLoadService {
    /**
     * Runs the aggregate query (findOtherWorkList) and the patient detail query (findPatientList),
     * both driven entirely by keys placed in the shared parameter map.
     */
    @Resource
    private OtherWorkLoadMapper otherWorkLoadMapper;
    /**
     * Supplies the session user, department parameters and every dictionary/name lookup used to
     * turn stored codes into display text.
     */
    @Resource
    private BaseService baseService;
    /**
     * Chooses the SQL dialect for date grouping in findGroupByList: the exact value "SqlServer"
     * selects convert(), anything else selects date_format().
     */
    @Value("${mapper.identity}")
    private String identity;

    /**
     * Returns columns in a fixed order: at most one dimension (group 1), every enabled item (group
     * 2), every enabled total (group 3), then two fixed totals. Each columnID is a prefix plus the
     * setting's ID, e.g. dimension ID 3 gives "statDimension_3".
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
        List<ColumnField> resultList = Lists.newArrayList();
        for (int i = 0; i < statDimensionList.size(); i++) {
            StatDimension statDimension = statDimensionList.get(i);
            // Only the first dimension with needStat 1 is taken; the break keeps the table to one
            // dimension column, matching the single dimension value that each OtherWorkLoad row
            // carries.
            if(statDimension.getNeedStat()==1){
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statDimension_"+statDimension.getDimensionID());
                columnField.setColumnName(statDimension.getDimensionName());
                columnField.setColumnField(statDimension.getDimensionField());
                columnField.setColumnGroup(new Integer(1));
                resultList.add(columnField);
                break;
            }
        }
        // Unlike dimensions, all enabled items are kept, and each becomes its own grouping column
        // in findGroupByList.
        for (int i = 0; i < statItemList.size(); i++) {
            StatItem statItem = statItemList.get(i);
            if(statItem.getNeedStat()==1){
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statItem_"+statItem.getItemID());
                columnField.setColumnName(statItem.getItemName());
                columnField.setColumnField(statItem.getItemField());
                columnField.setColumnGroup(new Integer(2));
                resultList.add(columnField);
            }
        }
        for (int i = 0; i < statTotalList.size(); i++) {
            StatTotal statTotal = statTotalList.get(i);
            if(statTotal.getNeedStat()==1){
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statTotal_"+statTotal.getTotalID());
                columnField.setColumnName(statTotal.getTotalName());
                columnField.setColumnField(statTotal.getTotalField());
                columnField.setColumnGroup(new Integer(3));
                resultList.add(columnField);
            }
        }
        // The count and fee columns are appended whether or not any StatTotal is enabled; findData
        // only issues queries for group 3 fields named ExamineDoctorTotal or ExamineFeesTotal, so
        // these two guarantee at least one aggregate query.
        ColumnField columnField = new ColumnField();
        columnField.setColumnID("statParamter_0");
        columnField.setColumnName("检查人次");
        columnField.setColumnField("ExamineDoctorTotal");
        columnField.setColumnGroup(new Integer(3));
        resultList.add(columnField);
        ColumnField columnFieldFee = new ColumnField();
        columnFieldFee.setColumnID("statParamter_1");
        columnFieldFee.setColumnName("检查费用");
        columnFieldFee.setColumnField("ExamineFeesTotal");
        columnFieldFee.setColumnGroup(new Integer(3));
        resultList.add(columnFieldFee);
        return resultList;
    }

    /**
     * Gets the merged aggregate rows from findData, then decorates each row in place: its
     * assembleString key, examine type and item names, a dimension name, and a columnList with one
     * text cell per recognised column in columnFieldList order. The caller's map is modified by
     * findData as a side effect.
     */
    @Override
    public List<OtherWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String,Object> map) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        List<OtherWorkLoad> otherWorkLoadList = findData(columnFieldList, map);
        List<OtherWorkLoad> resultList = Lists.newArrayList();
        for (int i = 0; i < otherWorkLoadList.size(); i++) {
            OtherWorkLoad otherWorkLoad = otherWorkLoadList.get(i);
            //工作量列表拼接的标示
            otherWorkLoad.setAssembleString(assembleString(otherWorkLoad));
            //检查类别名称
            otherWorkLoad.setExamineTypeName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineType", otherWorkLoad.getExamineType()));
            //检查项目名称
            otherWorkLoad.setExamineItemName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", otherWorkLoad.getExamineItem(),otherWorkLoad.getExamineType()));

            // Each cell has the form value$field$flag, e.g. a count of 12 gives
            // "12$ExamineDoctorTotal$1". A column whose field matches none of the branches below
            // contributes no cell.
            List<String> columnList = Lists.newArrayList();
            String regx = "$";//返回数据的拼接符号
            String regx0 = "0";//检查费用
            String regx1 = "1";//检查人次
            for (int j = 0; j < columnFieldList.size(); j++) {
                ColumnField columnField = columnFieldList.get(j);
                String field = columnField.getColumnField();
                // For the dimension column the dictionary category depends on the field: ReqOffice
                // and BedArea are looked up by hospital only, SickType by hospital and department,
                // and ExamineModality also needs the row's examine type.
                if(columnField.getColumnGroup()==1){
                    if("REQOFFICE".equals(columnField.getColumnField().toUpperCase())){
                        //申请科室名称
                        otherWorkLoad.setDimensionName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", otherWorkLoad.getDimension()));
                    }else if("REQDOCTOR".equals(columnField.getColumnField().toUpperCase())){
                        //申请医生名称
                        otherWorkLoad.setDimensionName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", otherWorkLoad.getDimension()));
                    }else if("STAYINSU".equals(columnField.getColumnField().toUpperCase())){
                        //患者类别名称
                        otherWorkLoad.setDimensionName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType",otherWorkLoad.getDimension()));
                    }else if("MODALITY".equals(columnField.getColumnField().toUpperCase())){
                        //检查设备名称
                        otherWorkLoad.setDimensionName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineModality",otherWorkLoad.getDimension(),otherWorkLoad.getExamineType()));
                    }else if("AREA".equals(columnField.getColumnField().toUpperCase())){
                        //病区名称
                        otherWorkLoad.setDimensionName(baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", otherWorkLoad.getDimension()));
                    }
                    // A cell is added for every group 1 column, even when no branch above set a
                    // name; Java string concatenation renders a null name as the text "null".
                    columnList.add(otherWorkLoad.getDimensionName()+regx+field+regx+regx0);
                }else if(columnField.getColumnGroup()==2){
                    if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
                        columnList.add(otherWorkLoad.getExamineTypeName()+regx+field+regx+regx0);
                    }else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
                        columnList.add(otherWorkLoad.getExamineItemName()+regx+field+regx+regx0);
                    }else if("EXAMINESTART".equals(columnField.getColumnField().toUpperCase())){
                        // ExamineStart already arrives as a year-month-day string because
                        // findGroupByList formats it in SQL.
                        columnList.add(otherWorkLoad.getExamineStart()+regx+field+regx+regx0);
                    }
                }else if(columnField.getColumnGroup()==3){
                    // Only the count cell carries flag "1"; every other cell, the fee cell
                    // included, carries "0".
                    if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
                        columnList.add(otherWorkLoad.getExamineDoctorTotal()+regx+field+regx+regx1);
                    }else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
                        columnList.add(otherWorkLoad.getExamineFeesTotal()+regx+field+regx+regx0);
                    }
                }
            }
            otherWorkLoad.setColumnList(columnList);
            resultList.add(otherWorkLoad);
        }
        return resultList;
    }

    /**
     * Fills the shared map and runs one aggregate query per recognised total column, folding each
     * result into the accumulated list through findResultList. With columns ReqOffice, ExamineType
     * and the count, the select becomes " ReqOffice  as dimension , ExamineType , count(*) as
     * ExamineDoctorTotal " grouped by " ReqOffice , ExamineType ".
     */
    private List<OtherWorkLoad> findData(List<ColumnField> columnFieldList, Map<String,Object> map) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        // Default state passed to the query when the department has no StatisticState parameter; a
        // configured value replaces it as-is.
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);
        List<String> groupByList = findGroupByList(columnFieldList);
        // findGroupByList always returns exactly two entries: index 0 the select fragment, index 1
        // the group-by fragment.
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        // Starts empty so that the first query's rows seed the result in findResultList.
        List<OtherWorkLoad> otherWorkLoadList = Lists.newArrayList();
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            if(columnField.getColumnGroup()==3){
                // Reset per column so one total's fragments never leak into the next; fieldGroup
                // and andWhere stay empty in both recognised branches, so group always equals
                // groupBy here.
                String fieldColumn = "";
                String fieldGroup = "";
                String groupColumn = "";
                String group = "";
                String andWhere = "";
                if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " count(*) as ExamineDoctorTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }
                if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }
                //根据groupByColumn是否为""选择 拼接方法
                if(groupByColumn == ""){
                    groupColumn = fieldColumn;
                }else{
                    if (fieldColumn != null && !"".equals(fieldColumn)){
                        groupColumn = groupByColumn + "," + fieldColumn;
                    }else{
                        groupColumn = groupByColumn;
                    }
                }
                //根据groupBy的条件 拼接group by 条件
                if(groupBy == ""){
                    group = fieldGroup;
                }else{
                    if (fieldGroup != null && !"".equals(fieldGroup)){
                        group = groupBy + "," + fieldGroup;
                    }else{
                        group = groupBy;
                    }
                }
                // These keys are overwritten on every pass, so each mapper call sees only the
                // current total's fragments.
                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group);
                map.put("andWhere", andWhere);
                //开始sql查询
                if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
                    // Both totals use the same mapper statement; only the map fragments differ.
                    // Type 1 then copies the count and type 2 copies the fees into matching rows.
                    List<OtherWorkLoad> dataList = otherWorkLoadMapper.findOtherWorkList(map);
                    otherWorkLoadList = findResultList(otherWorkLoadList,dataList,1);
                }else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
                    List<OtherWorkLoad> dataList = otherWorkLoadMapper.findOtherWorkList(map);
                    otherWorkLoadList = findResultList(otherWorkLoadList,dataList,2);
                }
            }
        }
        return otherWorkLoadList;
    }

    /**
     * Builds the select and group-by fragments from the group 1 and group 2 columns in list order;
     * group 3 columns are ignored. Dimension fields are aliased as dimension so every dimension
     * value lands in the same row property; item fields keep their own names.
     */
    private List<String> findGroupByList(List<ColumnField> columnFieldList) {
        List<String> resultList = Lists.newArrayList();
        String groupByColumn = "";
        String groupBy = "";
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String fieldColumn = "";
            String fieldBy = "";
            // Fields matching no branch leave fieldColumn and fieldBy empty; the non-empty checks
            // below then skip them when appending.
            if(columnField.getColumnGroup()==1){
                if("REQOFFICE".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " ReqOffice ";
                    fieldBy = " ReqOffice ";
                }else if("REQDOCTOR".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " ReqDoctor ";
                    fieldBy = " ReqDoctor ";
                }else if("STAYINSU".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " StayInsu ";
                    fieldBy = " StayInsu ";
                }else if("MODALITY".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " Modality ";
                    fieldBy = " Modality ";
                }else if("AREA".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " Area ";
                    fieldBy = " Area ";
                }
                //map的key 值为dimension
                if(groupByColumn == ""){
                    groupByColumn = fieldColumn+" as dimension ";
                }else{
                    if (fieldColumn != null && !"".equals(fieldColumn)){
                        groupByColumn = groupByColumn + " ," + fieldColumn+" as dimension ";
                    }
                }
                // The group-by list repeats the same expressions as the select list but without
                // aliases, so the two stay aligned column for column.
                if(groupBy == ""){
                    groupBy = fieldBy;
                }else{
                    if (fieldBy != null && !"".equals(fieldBy)){
                        groupBy = groupBy + " ," + fieldBy;
                    }
                }
            }else if(columnField.getColumnGroup()==2){
                if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " ExamineType ";
                    fieldBy = " ExamineType ";
                }else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
                    fieldColumn = " ExamineItem ";
                    fieldBy = " ExamineItem ";
                }else if("EXAMINESTART".equals(columnField.getColumnField().toUpperCase())){
                    // Both dialects produce a ten-character year-month-day string: SQL Server
                    // style 120 truncated by varchar(10), or date_format with %Y-%m-%d. Grouping
                    // is therefore per calendar day, and the value returns as text.
                    if ("SqlServer".equals(identity)) {
                        fieldColumn = " convert(varchar(10),ExamineStart,120) as ExamineStart ";
                        fieldBy = " convert(varchar(10),ExamineStart,120) ";
                    } else {
                        fieldColumn = " date_format(ExamineStart, '%Y-%m-%d') as ExamineStart ";
                        fieldBy = " date_format(ExamineStart,'%Y-%m-%d') ";
                    }
                }
                if(groupByColumn == ""){
                    groupByColumn = fieldColumn;
                }else{
                    if (fieldColumn != null && !"".equals(fieldColumn)){
                        groupByColumn = groupByColumn + "," + fieldColumn;
                    }
                }
                if(groupBy == ""){
                    groupBy = fieldBy;
                }else{
                    if (fieldBy != null && !"".equals(fieldBy)){
                        groupBy = groupBy + "," + fieldBy;
                    }
                }
            }
        }
        // Order matters: callers read index 0 as the select fragment and index 1 as the group-by
        // fragment.
        resultList.add(groupByColumn);
        resultList.add(groupBy);
        return resultList;
    }

    //工作量列表拼接的查询条件
    private String assembleString(OtherWorkLoad otherWorkLoad) {
        // Builds the row key "dimension;examineType;examineItem;examineStart" from trimmed values,
        // using the field's own name for a null or empty value. Example: dimension " 12 ", type
        // null, item "7", start "" gives "12;examineType;7;examineStart". The key matches rows
        // across queries in findResultList, identifies rows to the client in findPage, and locates
        // the clicked row in findDetail.
        String result = "";
        String dimension = (otherWorkLoad.getDimension() != null && !"".equals(otherWorkLoad.getDimension())) ? otherWorkLoad.getDimension().trim() : "dimension";
        String examineType = (otherWorkLoad.getExamineType() != null && !"".equals(otherWorkLoad.getExamineType())) ? otherWorkLoad.getExamineType().trim() : "examineType";
        String examineItem = (otherWorkLoad.getExamineItem() != null && !"".equals(otherWorkLoad.getExamineItem())) ? otherWorkLoad.getExamineItem().trim() : "examineItem";
        String examineStart = (otherWorkLoad.getExamineStart() != null && !"".equals(otherWorkLoad.getExamineStart())) ? otherWorkLoad.getExamineStart().trim() : "examineStart";
        result = dimension + ";" + examineType + ";" + examineItem + ";" + examineStart;
        return result;
    }

    /**
     * Merges one query's rows (dataList) into the rows accumulated so far, matching by
     * assembleString key and copying only the total selected by type. Accumulated rows keep their
     * order, and unmatched new rows are appended. Example: accumulated A and B with counts plus
     * fee rows B and C gives A (no fee), B (count and fee), C (fee only).
     */
    private List<OtherWorkLoad> findResultList(List<OtherWorkLoad> otherWorkLoadList, List<OtherWorkLoad> dataList, int type) {
        List<OtherWorkLoad> resultList = Lists.newArrayList();
        // First query: its rows become the accumulated list directly.
        if(otherWorkLoadList.size()<=0){
            for (int i = 0; i < dataList.size(); i++) {
                OtherWorkLoad otherWorkLoad = dataList.get(i);
                // Copying a row's value onto itself leaves it as the query returned it.
                ObjectSetValue(type, otherWorkLoad, otherWorkLoad);//重新赋值给实体
                resultList.add(otherWorkLoad);
            }
            return resultList;
        }
        List<String> tempList = Lists.newArrayList();
        for (int i = 0; i < otherWorkLoadList.size(); i++) {
            OtherWorkLoad otherWorkLoad = otherWorkLoadList.get(i);
            String costSummaryString = assembleString(otherWorkLoad);
            for (int j = 0; j < dataList.size(); j++) {
                OtherWorkLoad otherWorkLoad2 = dataList.get(j);
                String otherWorkLoadString2 = assembleString(otherWorkLoad2);
                // If several data rows share a key, each one overwrites the value in turn, so the
                // last match wins.
                if (costSummaryString.equals(otherWorkLoadString2)) {
                    ObjectSetValue(type, otherWorkLoad, otherWorkLoad2);//重新赋值给实体
                    // Matched keys are recorded so that the final loop appends only rows with no
                    // accumulated counterpart.
                    tempList.add(otherWorkLoadString2);
                }
            }
            resultList.add(otherWorkLoad);
        }
        for (int i = 0; i < dataList.size(); i++) {
            OtherWorkLoad otherWorkLoad = dataList.get(i);
            String costSummaryString = assembleString(otherWorkLoad);
            if(!tempList.contains(costSummaryString)){
                ObjectSetValue(type, otherWorkLoad, otherWorkLoad);//重新赋值给实体
                resultList.add(otherWorkLoad);
            }
        }
        return resultList;
    }

    /**
     * Drill-down for one cell. It reruns the aggregate query with the same grouping, finds the row
     * whose key equals the requested assembleString, and copies that row's grouping values into
     * the map as filters. Patient rows are fetched only when the requested column is the count;
     * for the fee column the result is an empty list.
     */
    @Override
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String,Object> map) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        // Concatenating with "" turns a missing key into the text "null", which matches neither
        // total name.
        String columnField = map.get("columnField") + "";
        String assembleString = map.get("assembleString") + "";
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);
        List<String> groupByList = findGroupByList(columnFieldList);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        List<ViewStatistic> viewStatisticList = Lists.newArrayList();
        String fieldColumn = "";
        String fieldGroup = "";
        String groupColumn = "";
        String group = "";
        String andWhere = "";
        // These fragments mirror findData for a single column, so the drill-down query groups
        // exactly as the table row did and the keys line up.
        if("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())){
            fieldColumn = " count(*) as ExamineDoctorTotal ";
            fieldGroup = "";
            andWhere = "";
        }
        if("EXAMINEFEESTOTAL".equals(columnField.toUpperCase())){
            fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
            fieldGroup = "";
            andWhere = "";
        }
        //根据groupByColumn是否为""选择 拼接方法
        if(groupByColumn == ""){
            groupColumn = fieldColumn;
        }else{
            if (fieldColumn != null && !"".equals(fieldColumn)){
                groupColumn = groupByColumn + "," + fieldColumn;
            }else{
                groupColumn = groupByColumn;
            }
        }
        //根据groupBy的条件 拼接group by 条件
        if(groupBy == ""){
            group = fieldGroup;
        }else{
            if (fieldGroup != null && !"".equals(fieldGroup)){
                group = groupBy + "," + fieldGroup;
            }else{
                group = groupBy;
            }
        }
        map.put("groupByColumn", groupColumn);
        map.put("groupBy", group);
        map.put("andWhere", andWhere);
        //开始sql查询
        OtherWorkLoad otherWorkLoad = null;
        // The aggregate query is rerun only to recover the raw grouping values behind the
        // requested key, which the client sent as a joined string.
        List<OtherWorkLoad> dataList = otherWorkLoadMapper.findOtherWorkList(map);
        for (int j = 0; j < dataList.size(); j++) {
            OtherWorkLoad otherWork = dataList.get(j);
            String otherWorkLoadString = assembleString(otherWork);
            // When several rows share the key, the last one is used.
            if(assembleString.equals(otherWorkLoadString)){
                otherWorkLoad = otherWork;
            }
        }
        // If no row matches, no filter values are added and the patient query runs with the map as
        // it stands.
        if(otherWorkLoad != null){
            map.put("examineType",otherWorkLoad.getExamineType());
            map.put("examineItem",otherWorkLoad.getExamineItem());
            map.put("examineStart",otherWorkLoad.getExamineStart());
            // getDimension adds the dimension code and value to the same map object and returns
            // it.
            map = getDimension(columnFieldList,map,otherWorkLoad);
        }
        if("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())){
            viewStatisticList = otherWorkLoadMapper.findPatientList(map);
        }
        // Hospital and department names come from each patient row's own IDs; the other lookups
        // use the session hospital and department with the row's codes.
        for (int i1 = 0; i1 < viewStatisticList.size(); i1++) {
            ViewStatistic viewStatistic = viewStatisticList.get(i1);
            viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));//医院名称
            viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));//科室名称
            viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));//年龄单位
            viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));//患者性别
            viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity()));//患者身份
            viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice())); //申请科室
            viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor())); //申请医师
            viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea())); //病区
            viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));
            viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu())); //就诊类型
            viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(),viewStatistic.getExamineType()));//检查项目
            // The examine part is shown as stored, without a dictionary lookup.
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());//检查部位
            viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(),viewStatistic.getExamineType()));//检查房间号
            viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));//检查医生
            viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(),viewStatistic.getExamineType()));//检查设备
            viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine",viewStatistic.getIsMasculine()));//男科病标志
            viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType",viewStatistic.getCaseType()));//病例类型
        }
        return viewStatisticList;
    }

    /**
     * For each group 1 column, puts a code for the dimension field (ReqOffice 1, ReqDoctor 2,
     * StayInsu 3, Modality 4, Area 5, otherwise "") under dimension, and the row's raw dimension
     * value under dataValue. Modality also sets modalityIsNull to "1" and modality to the same
     * value.
     */
    private Map<String, Object> getDimension(List<ColumnField> columnFieldList,Map<String,Object> map,OtherWorkLoad otherWorkLoad) {
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String field = "";
            if(columnField.getColumnGroup()==1){
                if("REQOFFICE".equals(columnField.getColumnField().toUpperCase())){
                    field = "1";
                }else if("REQDOCTOR".equals(columnField.getColumnField().toUpperCase())){
                    field = "2";
                }else if("STAYINSU".equals(columnField.getColumnField().toUpperCase())){
                    field = "3";
                }else if("MODALITY".equals(columnField.getColumnField().toUpperCase())){
                    field = "4";
                    map.put("modalityIsNull","1");
                    map.put("modality",otherWorkLoad.getDimension());
                }else if("AREA".equals(columnField.getColumnField().toUpperCase())){
                    field = "5";
                }
                map.put("dimension",field);
                map.put("dataValue",otherWorkLoad.getDimension());
            }
        }
        return map;
    }

    /**
     * Returns one export descriptor per column at the same index. Every dimension column maps to
     * dimensionname whatever its field; examine start gets width 25 and the others 15. An index
     * whose field matches no branch stays null in the array.
     */
    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String columnName = columnField.getColumnName();
            if(columnField.getColumnGroup()==1){
                result[i] = new SunrayProperty((short)0, "dimensionname", columnName, 15);
            }else if(columnField.getColumnGroup()==2){
                if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
                    result[i] = new SunrayProperty((short)0, "examinetypename", columnName, 15);
                }else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
                    result[i] = new SunrayProperty((short)0, "examineitemname", columnName, 15);
                }else if("EXAMINESTART".equals(columnField.getColumnField().toUpperCase())){
                    result[i] = new SunrayProperty((short)0, "examinestart", columnName, 25);
                }
            }else if(columnField.getColumnGroup()==3){
                if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
                    result[i] = new SunrayProperty((short)0, "examinedoctortotal", columnName, 15);
                }else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
                    result[i] = new SunrayProperty((short)0, "examinefeestotal", columnName, 15);
                }
            }
        }
        return result;
    }

    /**
     * Copies a single total from dataOtherWorkLoad onto otherWorkLoad: type 1 copies the
     * examination count and type 2 the fee total. Any other type changes nothing.
     */
    private void ObjectSetValue(int type, OtherWorkLoad otherWorkLoad, OtherWorkLoad dataOtherWorkLoad) {
        //重新赋值给实体
        if(type == 1){
            otherWorkLoad.setExamineDoctorTotal(dataOtherWorkLoad.getExamineDoctorTotal());//检查人次
        }else if(type == 2){
            otherWorkLoad.setExamineFeesTotal(dataOtherWorkLoad.getExamineFeesTotal());//检查费用
        }
    }
}
