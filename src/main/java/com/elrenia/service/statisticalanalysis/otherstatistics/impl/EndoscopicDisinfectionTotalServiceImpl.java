/*
 * Builds an endoscopic disinfection report that lists examinations by date, record number,
 * accession number, patient name, start time, diagnosis and endoscope number. findColumnFieldList
 * supplies the column definitions. findPage passes them to findData, which adds the session user's
 * hospital, department and status filter plus SQL column and grouping fragments to the caller's
 * map before running the mapper query. findPage then turns each row into "$"-delimited cell
 * strings. findExportColumns maps the same column list to export properties, and the column order
 * is kept the same in all three steps.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.otherstatistics.EndoscopicDisinfectionTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.EndoscopicDisinfectionTotalMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.EndoscopicDisinfectionTotalService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring service implementation; the three injected fields are its only state.
 */
@Service
public class EndoscopicDisinfectionTotalServiceImpl implements EndoscopicDisinfectionTotalService {
    @Resource
    private EndoscopicDisinfectionTotalMapper endoscopicDisinfectionTotalMapper;
    @Resource
    private BaseService baseService;

    /**
     * Database dialect key from configuration; findData compares it with "SqlServer" to pick the
     * date-formatting SQL.
     */
    @Value("${mapper.identity}")
    private String identity;

    /**
     * Ignores all three arguments and returns the same seven columns every time, with IDs
     * statParamter_0 to statParamter_6. Every column has group 0, which is the only group that
     * findPage, findData and findExportColumns process. The list order sets the column order of
     * the cells and the SQL built later.
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
        List<ColumnField> resultList = Lists.newArrayList();

        ColumnField columnField0 = new ColumnField();
        columnField0.setColumnID("statParamter_0");
        columnField0.setColumnName("日期");
        columnField0.setColumnField("DateTime");
        columnField0.setColumnGroup(new Integer(0));
        resultList.add(columnField0);

        ColumnField columnField1 = new ColumnField();
        columnField1.setColumnID("statParamter_1");
        columnField1.setColumnName("病历号");
        columnField1.setColumnField("HisID");
        columnField1.setColumnGroup(new Integer(0));
        resultList.add(columnField1);

        ColumnField columnField2 = new ColumnField();
        columnField2.setColumnID("statParamter_2");
        columnField2.setColumnName("检查号");
        columnField2.setColumnField("AccessionNumber");
        columnField2.setColumnGroup(new Integer(0));
        resultList.add(columnField2);

        ColumnField columnField3 = new ColumnField();
        columnField3.setColumnID("statParamter_3");
        columnField3.setColumnName("患者姓名");
        columnField3.setColumnField("ChineseName");
        columnField3.setColumnGroup(new Integer(0));
        resultList.add(columnField3);

        ColumnField columnField4 = new ColumnField();
        columnField4.setColumnID("statParamter_4");
        columnField4.setColumnName("检查时间");
        columnField4.setColumnField("ExamineStart");
        columnField4.setColumnGroup(new Integer(0));
        resultList.add(columnField4);

        ColumnField columnField5 = new ColumnField();
        columnField5.setColumnID("statParamter_5");
        columnField5.setColumnName("检查诊断");
        columnField5.setColumnField("Diagnosis");
        columnField5.setColumnGroup(new Integer(0));
        resultList.add(columnField5);

        ColumnField columnField6 = new ColumnField();
        columnField6.setColumnID("statParamter_6");
        columnField6.setColumnName("内镜编号");
        columnField6.setColumnField("EndoscapicNO");
        columnField6.setColumnGroup(new Integer(0));
        resultList.add(columnField6);


        return resultList;
    }

    /**
     * Runs the query, then fills two outputs on each row: the assembled key string and the cell
     * list. Rows keep the order returned by the mapper. Each cell has the form value$field$0. For
     * example, HisID "A12" gives "A12$HisID$0".
     */
    @Override
    public List<EndoscopicDisinfectionTotal> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
        List<EndoscopicDisinfectionTotal> resultList = Lists.newArrayList();
        List<EndoscopicDisinfectionTotal> endoscopicDisinfectionTotalList = this.findData(columnFieldList, map);
        for (int i = 0; i < endoscopicDisinfectionTotalList.size(); i++) {
            EndoscopicDisinfectionTotal endoscopicDisinfectionTotal = endoscopicDisinfectionTotalList.get(i);
            endoscopicDisinfectionTotal.setAssembleString(assembleString(endoscopicDisinfectionTotal));
            List<String> columnList = Lists.newArrayList();
            // Despite the name, this is a literal separator that is concatenated into the cell,
            // not a regex.
            String regx = "$";
            String regx0 = "0";
            for (int j = 0; j < columnFieldList.size(); j++) {
                ColumnField columnField = columnFieldList.get(j);
                String field = columnField.getColumnField();
                // Columns outside group 0 produce no cell, so a row's cell count can be smaller
                // than the column list.
                if (columnField.getColumnGroup().intValue() != 0) {
                    continue;
                }
                // Field names are matched case-insensitively. A field that matches none of the
                // seven names adds no cell, and getColumnField must be non-null or toUpperCase
                // throws.
                if ("DATETIME".equals(columnField.getColumnField().toUpperCase())) {
                    // Only Diagnosis and EndoscapicNO replace null with an empty string. For the
                    // other fields, string concatenation turns a null value into the text "null".
                    columnList.add(endoscopicDisinfectionTotal.getDateTime() + regx + field + regx + regx0);
                } else if ("HISID".equals(columnField.getColumnField().toUpperCase())) {
                    columnList.add(endoscopicDisinfectionTotal.getHisID() + regx + field + regx + regx0);
                } else if ("ACCESSIONNUMBER".equals(columnField.getColumnField().toUpperCase())) {
                    columnList.add(endoscopicDisinfectionTotal.getAccessionNumber() + regx + field + regx + regx0);
                } else if ("CHINESENAME".equals(columnField.getColumnField().toUpperCase())) {
                    columnList.add(endoscopicDisinfectionTotal.getChineseName() + regx + field + regx + regx0);
                } else if ("EXAMINESTART".equals(columnField.getColumnField().toUpperCase())) {
                    columnList.add(endoscopicDisinfectionTotal.getExamineStart() + regx + field + regx + regx0);
                } else if ("DIAGNOSIS".equals(columnField.getColumnField().toUpperCase())) {
                    columnList.add((endoscopicDisinfectionTotal.getDiagnosis() == null ? "" : endoscopicDisinfectionTotal.getDiagnosis())
                            + regx + field + regx + regx0);
                } else if ("ENDOSCAPICNO".equals(columnField.getColumnField().toUpperCase())) {
                    columnList.add((endoscopicDisinfectionTotal.getEndoscapicNO() == null ? "" : endoscopicDisinfectionTotal.getEndoscapicNO())
                            + regx + field + regx + regx0);
                }
            }
            endoscopicDisinfectionTotal.setColumnList(columnList);
            resultList.add(endoscopicDisinfectionTotal);
        }
        return resultList;
    }

    /**
     * Mutates the caller's map. It adds hospitalID and departmentID from the session user, plus
     * state, groupByColumn, groupBy and andWhere, then passes the map to the mapper. Any values
     * the caller already stored under those keys are overwritten.
     */
    private List<EndoscopicDisinfectionTotal> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {

        SysUserInfo sessionUser = this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // Default status value, used when the department has no StatisticState parameter.
        // Otherwise the parameter's value replaces it unchanged, even if that value is null.
        String state = "170";
        SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }

        map.put("state", state);

        StringBuffer groupByColumn = new StringBuffer("");
        StringBuffer groupBy = new StringBuffer("");
        String andWhere = "";
        List<EndoscopicDisinfectionTotal> endoscopicDisinfectionTotalList = Lists.newArrayList();
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            // Uses the same group-0 filter as findPage, so the SQL columns line up with the cells
            // built there.
            if (columnField.getColumnGroup().intValue() != 0) {
                continue;
            }
            String fieldColumn = "";
            String fieldGroup = "";
            if ("DATETIME".equals(columnField.getColumnField().toUpperCase())) {
                // Both dialects take the first 10 characters of the formatted ExamineStart, giving
                // the yyyy-mm-dd date part. Only the select form carries the dateTime alias.
                if ("SqlServer".equals(identity)) {
                    fieldColumn = "left(convert(varchar(10),ExamineStart,120),10) as dateTime";
                    fieldGroup = "left(convert(varchar(10),ExamineStart,120),10)";
                } else {
                    fieldColumn = "left(date_format(ExamineStart,'%Y-%m-%d %T'),10) as dateTime";
                    fieldGroup = "left(date_format(ExamineStart,'%Y-%m-%d %T'),10)";
                }
            } else if ("HISID".equals(columnField.getColumnField().toUpperCase())) {
                fieldColumn = "HisID";
                fieldGroup = "HisID";
            } else if ("ACCESSIONNUMBER".equals(columnField.getColumnField().toUpperCase())) {
                fieldColumn = "AccessionNumber";
                fieldGroup = "AccessionNumber";
            } else if ("CHINESENAME".equals(columnField.getColumnField().toUpperCase())) {
                fieldColumn = "ChineseName";
                fieldGroup = "ChineseName";
            } else if ("EXAMINESTART".equals(columnField.getColumnField().toUpperCase())) {
                fieldColumn = "ExamineStart";
                fieldGroup = "ExamineStart";
            } else if ("DIAGNOSIS".equals(columnField.getColumnField().toUpperCase())) {
                fieldColumn = "Diagnosis";
                fieldGroup = "Diagnosis";
            } else if ("ENDOSCAPICNO".equals(columnField.getColumnField().toUpperCase())) {
                fieldColumn = "EndoscapicNO";
                fieldGroup = "EndoscapicNO";
            }

            // The first non-blank entry uses fieldColumn, and every later entry uses fieldGroup.
            // With the default seven columns, this gives "left(...) as
            // dateTime,HisID,AccessionNumber,ChineseName,ExamineStart,Diagnosis,EndoscapicNO". An
            // unknown field adds nothing, because both of its strings are empty.
            if (StringUtils.isBlank(groupByColumn)) {
                groupByColumn.append(fieldColumn);
            } else if (StringUtils.isNotBlank(fieldGroup)) {
                groupByColumn.append(",").append(fieldGroup);
            }

            // Builds the same list without any alias, for example
            // "left(...),HisID,AccessionNumber,...". This matches groupByColumn item by item, so
            // every selected column is grouped.
            if (StringUtils.isBlank(groupBy)) {
                groupBy.append(fieldGroup);
            } else if (StringUtils.isNotBlank(fieldGroup)) {
                groupBy.append(",").append(fieldGroup);
            }
        }
        // Stored as the StringBuffer object itself, whereas groupBy is converted to a String.
        map.put("groupByColumn", groupByColumn);
        map.put("groupBy", groupBy.toString());
        // Always the empty string; this method adds no extra condition.
        map.put("andWhere", andWhere);
        endoscopicDisinfectionTotalList = this.endoscopicDisinfectionTotalMapper.findEndoscopicDisinfectionTotalList(map);
        return endoscopicDisinfectionTotalList;
    }

    /**
     * Joins the seven fields with ";" in a fixed order, whatever columns were selected. Each value
     * is trimmed if it is non-null and non-empty. Otherwise its field name is used as a
     * placeholder. For example, a row with only DateTime "2020-01-01" and HisID " 7 " gives
     * "2020-01-01;7;accessionNumber;chineseName;examineStart;diagnosis;endoscapicNO". A value made
     * only of spaces is not empty, so it is trimmed to "" instead of being replaced.
     */
    private String assembleString(EndoscopicDisinfectionTotal endoscopicDisinfectionTotal) {
        String result = "";
        String dateTime;
        dateTime = (endoscopicDisinfectionTotal.getDateTime() != null && !"".equals(endoscopicDisinfectionTotal.getDateTime())) ? endoscopicDisinfectionTotal.getDateTime().trim() : "dateTime";
        String hisID;
        hisID = (endoscopicDisinfectionTotal.getHisID() != null && !"".equals(endoscopicDisinfectionTotal.getHisID())) ? endoscopicDisinfectionTotal.getHisID().trim() : "hisID";
        String accessionNumber;
        accessionNumber = (endoscopicDisinfectionTotal.getAccessionNumber() != null && !"".equals(endoscopicDisinfectionTotal.getAccessionNumber())) ? endoscopicDisinfectionTotal.getAccessionNumber().trim() : "accessionNumber";
        String chineseName;
        chineseName = (endoscopicDisinfectionTotal.getChineseName() != null && !"".equals(endoscopicDisinfectionTotal.getChineseName())) ? endoscopicDisinfectionTotal.getChineseName().trim() : "chineseName";
        String examineStart;
        examineStart = (endoscopicDisinfectionTotal.getExamineStart() != null && !"".equals(endoscopicDisinfectionTotal.getExamineStart())) ? endoscopicDisinfectionTotal.getExamineStart().trim() : "examineStart";
        String diagnosis;
        diagnosis = (endoscopicDisinfectionTotal.getDiagnosis() != null && !"".equals(endoscopicDisinfectionTotal.getDiagnosis())) ? endoscopicDisinfectionTotal.getDiagnosis().trim() : "diagnosis";
        String endoscapicNO;
        endoscapicNO = (endoscopicDisinfectionTotal.getEndoscapicNO() != null && !"".equals(endoscopicDisinfectionTotal.getEndoscapicNO())) ? endoscopicDisinfectionTotal.getEndoscapicNO().trim() : "endoscapicNO";
        result = dateTime + ";" + hisID + ";" + accessionNumber + ";" + chineseName + ";" + examineStart + ";" + diagnosis + ";" + endoscapicNO;
        return result;
    }

    /**
     * The array is sized to the whole column list and indexed by the same position i, so each slot
     * matches its column. Slots for columns outside group 0, or for unrecognised fields, stay
     * null.
     */
    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String columnName = columnField.getColumnName();
            if (columnField.getColumnGroup().intValue() != 0) {
                continue;
            }
            if ("DATETIME".equals(columnField.getColumnField().toUpperCase())) {
                // The property key is the lowercased field name, and the last argument varies per
                // column: 15 for most columns, 25 for examinestart and 50 for diagnosis. The
                // header text is the column's display name.
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "datetime", columnName, 15);
            } else if ("HISID".equals(columnField.getColumnField().toUpperCase())) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "hisid", columnName, 15);
            } else if ("ACCESSIONNUMBER".equals(columnField.getColumnField().toUpperCase())) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "accessionnumber", columnName, 15);
            } else if ("CHINESENAME".equals(columnField.getColumnField().toUpperCase())) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "chinesename", columnName, 15);
            } else if ("EXAMINESTART".equals(columnField.getColumnField().toUpperCase())) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinestart", columnName, 25);
            } else if ("DIAGNOSIS".equals(columnField.getColumnField().toUpperCase())) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "diagnosis", columnName, 50);
            } else if ("ENDOSCAPICNO".equals(columnField.getColumnField().toUpperCase())) {
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "endoscapicno", columnName, 15);
            }
        }
        // May contain null slots, as described above.
        return result;
    }
}
