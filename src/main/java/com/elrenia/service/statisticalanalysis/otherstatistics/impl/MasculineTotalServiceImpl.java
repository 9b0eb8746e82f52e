/*
 * Produces a configurable statistic of examination counts grouped by IsMasculine and optional
 * dimensions (examine type, item, part, request office). findColumnFieldList builds the grouped
 * header columns. findPage then drives findData and findTotalCount, which turn those columns into
 * select and GROUP BY fragments through findGroupByList, write them with hospital, department and
 * state into the caller's map, and hand that map to the mapper. Count rows are merged by a
 * composite dimension key, translated to names, given a share of the total and encoded as cells.
 * The same key lets findDetail find one group again and list its patients.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.MasculineTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.MasculineTotalMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.MasculineTotalService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose only fields are the two injected collaborators, so every per-request value
 * travels through the caller's map and the session user.
 */
@Service
public class MasculineTotalServiceImpl implements MasculineTotalService {

    /**
     * Runs the grouped count, total and patient-list queries, each time receiving the caller's map
     * after this class has put hospitalID, departmentID, state and the SQL fragments
     * groupByColumn, groupBy and andWhere into it.
     */
    @Resource
    private MasculineTotalMapper masculineTotalMapper;

    /**
     * Supplies the session user (hospital and department), the StatisticState department
     * parameter, and the dictionary lookups that turn stored codes into display names.
     */
    @Resource
    private BaseService baseService;

    /**
     * 动态查询列表标题
     *
     * @param statDimensionList
     * @param statItemList
     * @param statTotalList
     * @return
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
        // Columns are appended in a fixed order: the IsMasculine dimension (group 1), the enabled
        // grouping items (group 2), the enabled statistic totals (group 3), then two fixed group-3
        // columns for the examination count and its share. Every other method in this class
        // decides how to treat a column by its group number.
        List<ColumnField> resultList = Lists.newArrayList();

        ColumnField column = new ColumnField();
        // The group-1 column is added unconditionally, so a header list from here always starts
        // with the IsMasculine grouping column.
        column.setColumnID("statDimension_0");
        column.setColumnName("阴阳性");
        column.setColumnField("IsMasculine");
        column.setColumnGroup(new Integer(1));
        resultList.add(column);

        //分组
        for (int i = 0; i < statItemList.size(); i++) {
            StatItem statItem = statItemList.get(i);
            // Only items whose needStat is 1 become columns. The column field is the item's own
            // field name, which later methods compare case-insensitively with ExamineType,
            // ExamineItem, ExaminePart and ReqOffice; any other field name yields no grouping and
            // no cell.
            if (statItem.getNeedStat() == 1) {
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statItem_" + statItem.getItemID());
                columnField.setColumnName(statItem.getItemName());
                columnField.setColumnField(statItem.getItemField());
                columnField.setColumnGroup(new Integer(2));
                resultList.add(columnField);
            }
        }

        //统计项目
        for (int i = 0; i < statTotalList.size(); i++) {
            StatTotal statTotal = statTotalList.get(i);
            // Same needStat filter as above. These configured totals share group 3 with the two
            // fixed columns below, but only the ExamineDoctorTotal and Percentage fields are
            // computed by this class.
            if (statTotal.getNeedStat() == 1) {
                ColumnField columnField = new ColumnField();
                columnField.setColumnID("statTotal_" + statTotal.getTotalID());
                columnField.setColumnName(statTotal.getTotalName());
                columnField.setColumnField(statTotal.getTotalField());
                columnField.setColumnGroup(new Integer(3));
                resultList.add(columnField);
            }
        }

        // The field ExamineDoctorTotal is the key that triggers the grouped count query in
        // findData and the summed total in findTotalCount.
        ColumnField columnField = new ColumnField();
        columnField.setColumnID("statParamter_0");
        columnField.setColumnName("检查人次");
        columnField.setColumnField("ExamineDoctorTotal");
        columnField.setColumnGroup(new Integer(3));
        resultList.add(columnField);

        // Percentage has no query of its own; findPage derives it from each row's count and the
        // overall total.
        ColumnField columnField2 = new ColumnField();
        columnField2.setColumnID("statParamter_1");
        columnField2.setColumnName("占比");
        columnField2.setColumnField("Percentage");
        columnField2.setColumnGroup(new Integer(3));
        resultList.add(columnField2);

        return resultList;
    }

    /**
     * 动态查询列表数据
     *
     * @param columnFieldList
     * @return
     */
    @Override
    public List<MasculineTotal> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {

        // Session hospital and department scope the dictionary lookups used to translate each
        // row's codes.
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        //列表数据
        List<MasculineTotal> masculineTotalList = this.findData(columnFieldList, map);

        //统计总数
        Long totalCount = this.findTotalCount(columnFieldList, map);

        List<MasculineTotal> resultList = Lists.newArrayList();

        for (int i = 0; i < masculineTotalList.size(); i++) {
            MasculineTotal masculineTotal = masculineTotalList.get(i);
            // This composite key is what a detail request later sends back as assembleString,
            // letting findDetail locate this same group.
            masculineTotal.setAssembleString(this.assembleString(masculineTotal));
            masculineTotal.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", masculineTotal.getIsMasculine()));
            masculineTotal.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", masculineTotal.getExamineType()));
            masculineTotal.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", masculineTotal.getExamineItem(), masculineTotal.getExamineType()));
            // The part is shown as stored; unlike the other dimensions it has no dictionary
            // lookup.
            masculineTotal.setExaminePartName(masculineTotal.getExaminePart());
            masculineTotal.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", masculineTotal.getReqOffice()));

            List<String> columnList = Lists.newArrayList();
            // Each cell is plain concatenation value$field$flag, where the flag is 1 only for the
            // ExamineDoctorTotal cell and 0 otherwise. Example: a count of 12 gives
            // 12$ExamineDoctorTotal$1.
            String regx = "$";
            String regx0 = "0";
            String regx1 = "1";
            // Computed from this row's count, the total from findTotalCount and a precision
            // argument of 2; the row's count must be non-null because intValue is called on it.
            // The same string goes into the Percentage cell and onto the row.
            String result = BaseService.accuracy(masculineTotal.getExamineDoctorTotal().intValue(), totalCount.longValue(), 2);

            // Cells follow the order of columnFieldList so they line up with the headers; a column
            // whose field matches no branch adds no cell, so the cell count can be lower than the
            // column count.
            for (int j = 0; j < columnFieldList.size(); j++) {
                ColumnField columnField = columnFieldList.get(j);
                String field = columnField.getColumnField();
                if (columnField.getColumnGroup() == 1) {
                    columnList.add(masculineTotal.getIsMasculineName() + regx + field + regx + regx0);
                } else if (columnField.getColumnGroup() == 2) {
                    if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(masculineTotal.getExamineTypeName() + regx + field + regx + regx0);
                    } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(masculineTotal.getExamineItemName() + regx + field + regx + regx0);
                    } else if ("EXAMINEPART".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(masculineTotal.getExaminePartName() + regx + field + regx + regx0);
                    } else if ("REQOFFICE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(masculineTotal.getReqOfficeName() + regx + field + regx + regx0);
                    }
                } else if (columnField.getColumnGroup() == 3) {
                    if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(masculineTotal.getExamineDoctorTotal() + regx + field + regx + regx1);
                    } else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) {
                        columnList.add(result + regx + field + regx + regx0);
                    }
                }
            }
            masculineTotal.setPercentage(result);
            masculineTotal.setColumnList(columnList);

            resultList.add(masculineTotal);
        }

        return resultList;
    }

    /**
     * 获取用于导出的列
     *
     * @param columnFieldList
     * @return
     */
    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {

        // One slot per column; a column whose group or field matches no branch below leaves its
        // slot null. Every property uses type 0 and a lower-case field name; widths are 15 except
        // examine part (30) and request office (20).
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String columnName = columnField.getColumnName();
            if (columnField.getColumnGroup() == 1) {
                // For group 1 and the group-2 dimensions the translated name field is exported,
                // not the stored code.
                result[i] = new SunrayProperty(Short.valueOf("0"), "ismasculinename", columnName, 15);
            } else if (columnField.getColumnGroup() == 2) {
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examinetypename", columnName, 15);
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examineitemname", columnName, 15);
                } else if ("EXAMINEPART".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examinepartname", columnName, 30);
                } else if ("REQOFFICE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf("0"), "reqofficename", columnName, 20);
                }
            } else if (columnField.getColumnGroup() == 3) {
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf("0"), "examinedoctortotal", columnName, 15);
                } else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) {
                    result[i] = new SunrayProperty(Short.valueOf("0"), "percentage", columnName, 15);
                }
            }
        }

        return result;
    }


    /**
     * 统计分析  列表数据
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    @Override
    public List<MasculineTotal> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {

        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        // The caller's map is modified in place; hospital, department and state stay in it after
        // this call and are read by the mapper query below.
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // State defaults to 170 unless the department has a StatisticState parameter, whose value
        // then replaces it.
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        // Element 0 is the select list of grouping expressions and element 1 the matching GROUP BY
        // list; both are empty when no group-1 or group-2 column is present.
        List<String> groupByList = this.findGroupByList(columnFieldList);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        List<MasculineTotal> masculineTotalList = Lists.newArrayList();
        // Only group-3 columns lead to queries, and of those only ExamineDoctorTotal; for
        // Percentage or configured totals the fragments are still computed and written into the
        // map but no query runs.
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            if (columnField.getColumnGroup() == 3) {
                String fieldColumn = "";
                String fieldGroup = "";
                String groupColumn = "";
                String group = "";
                String andWhere = "";
                // The count is appended after the grouping columns, for example giving
                // COALESCE(IsMasculine,'') as IsMasculine, ExamineType , count(*) as
                // ExamineDoctorTotal. fieldGroup and andWhere stay empty, so the GROUP BY is just
                // the dimension list and no extra condition is added.
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
                    fieldColumn = " count(*) as ExamineDoctorTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }

                //动态封装分组列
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

                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
                    List<MasculineTotal> dataList = masculineTotalMapper.findMasculineTotalList(map);
                    // Type 1 copies the ExamineDoctorTotal value; because the accumulator starts
                    // empty, the first call adopts the query rows as they are.
                    masculineTotalList = this.findResultList(masculineTotalList, dataList, 1);
                }

            }
        }

        return masculineTotalList;
    }

    /**
     * 获取总人次
     *
     * @param map
     * @return
     */
    @Override
    public Long findTotalCount(List<ColumnField> columnFieldList, Map<String, Object> map) {

        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // Same scoping and state default as findData, so the total covers the same rows as the
        // grouped list.
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = this.findGroupByList(columnFieldList);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        // Stays 0 when columnFieldList has no group-3 column.
        Long totalCount = new Long(0L);
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            if (columnField.getColumnGroup() == 3) {
                String totalColumn = "";
                String fieldColumn = "";
                String fieldGroup = "";
                String groupColumn = "";
                String group = "";
                String andWhere = "";
                if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
                    // totalColumn sums the grouped counts into a single number; the mapper
                    // receives both this outer sum and the grouped count select.
                    totalColumn = " sum(ExamineDoctorTotal) as ExamineDoctorTotal ";
                    fieldColumn = " count(*) as ExamineDoctorTotal ";
                    fieldGroup = "";
                    andWhere = "";
                }

                //动态封装分组列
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

                map.put("totalColumn", totalColumn);
                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group);
                map.put("andWhere", andWhere);

                // Only the first group-3 column in list order is used, since the loop breaks after
                // it whether or not its field is ExamineDoctorTotal; the returned Long replaces
                // the 0 default.
                totalCount = masculineTotalMapper.findTotalCount(map);

                break;
            }
        }

        return totalCount;
    }

    /**
     * 动态生成聚合项
     */
    private List<String> findGroupByList(List<ColumnField> columnFieldList) {
        // Builds two parallel strings, a select list with aliases and a GROUP BY list without
        // them; group-3 columns are skipped. Trace for IsMasculine then ExamineType: select
        // becomes COALESCE(IsMasculine,'') as IsMasculine, ExamineType, and group by becomes
        // COALESCE(IsMasculine,'') , ExamineType.
        List<String> resultList = Lists.newArrayList();

        String groupByColumn = "";
        String groupBy = "";
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);

            String field = "";
            if (columnField.getColumnGroup() == 1) {
                if ("ISMASCULINE".equals(columnField.getColumnField().toUpperCase())) {
                    // COALESCE turns a null IsMasculine into an empty string, so all such rows
                    // fall into one group carrying an empty code.
                    field = " COALESCE(IsMasculine,'') ";
                }
                if (groupByColumn == "") {
                    groupByColumn = field + " as IsMasculine";
                } else {
                    // Once the list is non-empty, a column whose field matched nothing is not
                    // appended.
                    if (field != null && !"".equals(field)) {
                        groupByColumn = groupByColumn + " ," + field + " as IsMasculine";
                    }
                }
                if (groupBy == "") {
                    groupBy = field;
                } else {
                    if (field != null && !"".equals(field)) {
                        groupBy = groupBy + " ," + field;
                    }
                }
            } else if (columnField.getColumnGroup() == 2) {
                // Each known field name maps to one column expression with no alias, so the same
                // text serves both the select list and the GROUP BY.
                if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineType ";
                } else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExamineItem ";
                } else if ("EXAMINEPART".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ExaminePart ";
                } else if ("REQOFFICE".equals(columnField.getColumnField().toUpperCase())) {
                    field = " ReqOffice ";
                }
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

        // Callers read index 0 as the select list and index 1 as the GROUP BY list, so this order
        // must be kept.
        resultList.add(groupByColumn);
        resultList.add(groupBy);

        return resultList;
    }

    /**
     * 将获取的数据组装成集合
     *
     * @param masculineTotalList
     * @param dataList
     * @param type               标记要把哪种数据放入集合中
     * @return
     */
    private List<MasculineTotal> findResultList(List<MasculineTotal> masculineTotalList, List<MasculineTotal> dataList, int type) {

        // Rows are matched by assembleString, so two rows merge only when all five dimension
        // values agree after trimming and placeholder substitution.
        List<MasculineTotal> resultList = Lists.newArrayList();

        // With an empty accumulator every data row is taken as-is; copying a row's value onto
        // itself leaves it unchanged.
        if (masculineTotalList.size() <= 0) {
            for (int i = 0; i < dataList.size(); i++) {
                MasculineTotal masculineTotal = dataList.get(i);
                ObjectSetValue(type, masculineTotal, masculineTotal);
                resultList.add(masculineTotal);
            }
            return resultList;
        }

        List<String> tempList = Lists.newArrayList();
        //把masculineTotalList和dataList合并
        for (int i = 0; i < masculineTotalList.size(); i++) {
            MasculineTotal masculineTotal = masculineTotalList.get(i);
            String zeroCostWorkLoadString = this.assembleString(masculineTotal);
            for (int j = 0; j < dataList.size(); j++) {
                MasculineTotal masculineTotal2 = dataList.get(j);
                String masculineTotalString2 = this.assembleString(masculineTotal2);
                if (zeroCostWorkLoadString.equals(masculineTotalString2)) {
                    ObjectSetValue(type, masculineTotal, masculineTotal2);
                    tempList.add(masculineTotalString2);
                }
            }
            resultList.add(masculineTotal);
        }

        //把dataList有而masculineTotalList没有的数据追加到resultList中
        for (int i = 0; i < dataList.size(); i++) {
            MasculineTotal masculineTotal = dataList.get(i);
            String masculineTotalString = this.assembleString(masculineTotal);
            if (!tempList.contains(masculineTotalString)) {
                ObjectSetValue(type, masculineTotal, masculineTotal);
                resultList.add(masculineTotal);
            }
        }

        return resultList;
    }

    /**
     * Copies the value chosen by type from the second row onto the first; type 1 is the
     * examination count and other types copy nothing.
     */
    private void ObjectSetValue(int type, MasculineTotal masculineTotal, MasculineTotal masculineTotal2) {
        if (type == 1) {
            masculineTotal.setExamineDoctorTotal(masculineTotal2.getExamineDoctorTotal());
        }
    }

    /**
     * 组装字符串
     *
     * @param masculineTotal
     * @return
     */
    private String assembleString(MasculineTotal masculineTotal) {
        String result = "";

        // A null or empty value is replaced by the field's own name, so a missing value still
        // fills its slot; the empty check runs before trimming, so a whitespace-only value becomes
        // an empty slot instead.
        String isMasculine = (masculineTotal.getIsMasculine() != null && !"".equals(masculineTotal.getIsMasculine())) ? masculineTotal.getIsMasculine().trim() : "isMasculine";
        String examineType = (masculineTotal.getExamineType() != null && !"".equals(masculineTotal.getExamineType())) ? masculineTotal.getExamineType().trim() : "examineType";
        String examineItem = (masculineTotal.getExamineItem() != null && !"".equals(masculineTotal.getExamineItem())) ? masculineTotal.getExamineItem().trim() : "examineItem";
        String examinePart = (masculineTotal.getExaminePart() != null && !"".equals(masculineTotal.getExaminePart())) ? masculineTotal.getExaminePart().trim() : "examinePart";
        String reqOffice = (masculineTotal.getReqOffice() != null && !"".equals(masculineTotal.getReqOffice())) ? masculineTotal.getReqOffice().trim() : "reqOffice";

        // Example: IsMasculine 1, ExamineType CT and the rest null give
        // 1;CT;examineItem;examinePart;reqOffice. All five dimensions are used whichever columns
        // were selected.
        result = isMasculine + ";" + examineType + ";" + examineItem + ";" + examinePart + ";" + reqOffice;

        return result;
    }

    /**
     * 列表数据详情  查询病人列表基础信息
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    @Override
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
        SysUserInfo sessionUser = baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();

        //当前选择的检查项
        String columnField = map.get("columnField") + "";
        //要查询的检查人数据
        String assembleString = map.get("assembleString") + "";

        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // Same hospital, department and state setup as findData, so the grouped query below
        // reproduces the rows the list showed.
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<String> groupByList = this.findGroupByList(columnFieldList);
        String groupByColumn = groupByList.get(0);
        String groupBy = groupByList.get(1);
        List<ViewStatistic> viewStatisticList = Lists.newArrayList();
        String fieldColumn = "";
        String fieldGroup = "";
        String groupColumn = "";
        String group = "";
        String andWhere = "";
        // Only an ExamineDoctorTotal drill-down gets the count column; for other fields the
        // grouped query runs without it and the patient query below is skipped.
        if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
            fieldColumn = " count(*) as ExamineDoctorTotal ";
            fieldGroup = "";
            andWhere = "";
        }

        //动态封装分组列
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

        MasculineTotal masculineTotal = null;
        // Reruns the grouped query and keeps the row whose key equals the requested
        // assembleString; if several match the last one wins, and if none match an empty list is
        // returned.
        List<MasculineTotal> dataList = masculineTotalMapper.findMasculineTotalList(map);
        for (int i = 0; i < dataList.size(); i++) {
            MasculineTotal masculineTotal2 = dataList.get(i);
            String masculineTotal2String = this.assembleString(masculineTotal2);
            if (assembleString.equals(masculineTotal2String)) {
                masculineTotal = masculineTotal2;
            }
        }
        //判断固定搜索列表中是否有reqOffice  如果有  则需要对搜索结果中reqOffice字段为空的数据进行查询
        boolean s = false;
        // The matched row's raw dimension values become the patient filters; they come from the
        // query row, not from the key, so placeholder text never reaches the map.
        if (masculineTotal != null) {
            //病人基础信息
            map.put("isMasculine", masculineTotal.getIsMasculine());
            map.put("examineType", masculineTotal.getExamineType());
            map.put("examineItem", masculineTotal.getExamineItem());
            map.put("examinePart", masculineTotal.getExaminePart());
            map.put("reqOffice", masculineTotal.getReqOffice());

            // reqOfficeIsNull is set to 1 only when ReqOffice is a selected group-2 column;
            // otherwise the map keeps whatever the caller put under that key.
            for (int i = 0; i < columnFieldList.size(); i++) {
                ColumnField columnField2 = columnFieldList.get(i);
                if (columnField2.getColumnGroup() == 2) {
                    if ("REQOFFICE".equals(columnField2.getColumnField().toUpperCase())) {
                        s = true;
                    }
                }
            }
            if (s) {
                map.put("reqOfficeIsNull", "1");
            }

            if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
                viewStatisticList = masculineTotalMapper.findPatientList(map);
            }

        }
        //翻译
        for (int i = 0; i < viewStatisticList.size(); i++) {
            ViewStatistic viewStatistic = viewStatisticList.get(i);
            viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
            viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
            viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
            viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
            viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity()));
            viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice()));
            viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));
            viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea()));
            viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));
            viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));
            viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
            viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));
            // The examining doctor is resolved through the user lookup rather than a dictionary.
            viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
            viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType()));
            viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
            viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
        }

        return viewStatisticList;
    }
}
