/*
 * Builds a monthly workload summary for the session user's hospital and department, with the
 * columns chosen by the user. It also serves the patient list behind a clicked summary cell.
 * findPage calls findData, which adds filters to the caller's map, runs a per-period totals query
 * and the grouped query built by findWorkSummaryList, and then merges the two to fill in
 * percentages. findPage, findDetail and findExportColumns must get the same column list, because
 * each one dispatches on column group (0 period, 1 doctor, 3 summary) and on the upper-cased
 * column field. findDetail finds the clicked row by the key that assembleString builds.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.WorkSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.WorkSummaryMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.WorkSummaryService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Description:[工作量汇总分析Service实现类]
 * <p/>
 */
@Service
public class WorkSummaryServiceImpl implements WorkSummaryService {
    /**
     * Runs the three queries: the per-period totals, the grouped rows shaped by the fragments in
     * the map, and the drill-down patient rows.
     */
    @Resource
    private WorkSummaryMapper workSummaryMapper;
    /**
     * Supplies the session user, department parameters, dictionary and user-name lookups, and the
     * static accuracy helper used for percentages.
     */
    @Resource
    private BaseService baseService;
    /**
     * Only the exact value "SqlServer" selects the SQL Server date expression in
     * findWorkSummaryList; any other value, null included, gets the date_format form.
     */
    @Value("${mapper.identity}")
    private String identity;

    /**
     * Description:[获得可选的展示字段集合]
     *
     * @param statDimensionList
     * @param statItemList
     * @param statTotalList
     * @return
     */
    @Override
    public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
        // Builds columns in a fixed order: the period column, at most one dimension, the selected
        // statistic items, the selected configured totals, and then 21 fixed summary columns in
        // seven triples of total, related count and percentage. findPage, findWorkSummaryList and
        // findExportColumns match these column fields after upper-casing, so renaming one here
        // means changing it in all three.
        List<ColumnField> resultList = Lists.newArrayList();
        //第一步：获得列标题：检查时间
        ColumnField  column = new ColumnField();
        // The period column is always first and always present, whatever the three configuration
        // lists contain.
        column.setColumnID("column_0");
        column.setColumnName("检查时间");
        column.setColumnField("ExamineStart");
        // The group number drives every later dispatch: 0 period, 1 doctor dimension, 2 statistic
        // item, 3 summary.
        column.setColumnGroup(new Integer(0));
        resultList.add(column);
        //第二步：获得列标题：统计维度
        for (int i = 0; i < statDimensionList.size(); i++) {
            StatDimension statDimension = statDimensionList.get(i);//统计维度
            // Entries whose needStat is anything but 1 are skipped, here and in the two loops
            // below.
            if(statDimension.getNeedStat() != 1){
                continue;
            }
            ColumnField  columnField = new ColumnField();
            // Dimension, item and configured-total IDs come from their own records; only the fixed
            // totals further down get computed suffixes.
            columnField.setColumnID("statDimension_" + statDimension.getDimensionID());
            columnField.setColumnName(statDimension.getDimensionName());
            columnField.setColumnField(statDimension.getDimensionField());
            columnField.setColumnGroup(new Integer(1));
            resultList.add(columnField);
            // Stops at the first selected dimension, so there is at most one group 1 column. With
            // dimensions A (needStat 0), B (1) and C (1), only B is added.
            break;
        }
        //第三步：获得列标题：统计项内容
        for (int i = 0; i < statItemList.size(); i++) {
            StatItem statItem = statItemList.get(i);//统计项内容
            if(statItem.getNeedStat() != 1){
                continue;
            }
            ColumnField  columnField = new ColumnField();
            columnField.setColumnID("statItem_" + statItem.getItemID());
            columnField.setColumnName(statItem.getItemName());
            columnField.setColumnField(statItem.getItemField());
            columnField.setColumnGroup(new Integer(2));
            resultList.add(columnField);
        }
        //第四步：获得列标题：汇总项内容
        for (int i = 0; i < statTotalList.size(); i++) {
            StatTotal statTotal = statTotalList.get(i);//汇总项内容
            if(statTotal.getNeedStat() != 1){
                continue;
            }
            ColumnField  columnField = new ColumnField();
            columnField.setColumnID("statTotal_" + statTotal.getTotalID());
            columnField.setColumnName(statTotal.getTotalName());
            columnField.setColumnField(statTotal.getTotalField());
            columnField.setColumnGroup(new Integer(3));
            resultList.add(columnField);
        }
        //总收入
        ColumnField  columnFieldTotal = new ColumnField();
        // The fixed columns take ID suffixes counted from the configured list length. With 3
        // configured totals, 总收入 gets statTotal_3 and the last 占比 gets statTotal_23, whether or
        // not any configured total was selected.
        columnFieldTotal.setColumnID("statTotal_" + (statTotalList.size()+0));
        columnFieldTotal.setColumnName("总收入");
        // In findData the Total member of each triple is replaced by the period-wide total, while
        // the Count member keeps the per-row grouped value.
        columnFieldTotal.setColumnField("ExamineFeesTotal");
        columnFieldTotal.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal);
        //相关收入
        ColumnField  columnFieldTotal1 = new ColumnField();
        columnFieldTotal1.setColumnID("statTotal_" + (statTotalList.size()+1));
        columnFieldTotal1.setColumnName("相关收入");
        columnFieldTotal1.setColumnField("ExamineFeesCount");
        columnFieldTotal1.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal1);
        //占比
        ColumnField  columnFieldTotal2 = new ColumnField();
        columnFieldTotal2.setColumnID("statTotal_" + (statTotalList.size()+2));
        columnFieldTotal2.setColumnName("占比");
        // Percentage columns get no SQL fragment; findData computes each one from the Count and
        // Total of the same triple.
        columnFieldTotal2.setColumnField("ExamineFeesPercentage");
        columnFieldTotal2.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal2);

        //总人次
        ColumnField  columnFieldTotal3 = new ColumnField();
        columnFieldTotal3.setColumnID("statTotal_" + (statTotalList.size()+3));
        columnFieldTotal3.setColumnName("总人次");
        columnFieldTotal3.setColumnField("ExaminePatientTotal");
        columnFieldTotal3.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal3);
        //相关人次
        ColumnField  columnFieldTotal4 = new ColumnField();
        columnFieldTotal4.setColumnID("statTotal_" + (statTotalList.size()+4));
        columnFieldTotal4.setColumnName("相关人次");
        columnFieldTotal4.setColumnField("ExaminePatientCount");
        columnFieldTotal4.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal4);
        //占比
        ColumnField  columnFieldTotal5 = new ColumnField();
        columnFieldTotal5.setColumnID("statTotal_" + (statTotalList.size()+5));
        columnFieldTotal5.setColumnName("占比");
        columnFieldTotal5.setColumnField("ExaminePatientPercentage");
        columnFieldTotal5.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal5);

        //部位总数
        ColumnField  columnFieldTotal6 = new ColumnField();
        columnFieldTotal6.setColumnID("statTotal_" + (statTotalList.size()+6));
        columnFieldTotal6.setColumnName("部位总数");
        columnFieldTotal6.setColumnField("ExaminePartCountTotal");
        columnFieldTotal6.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal6);
        //相关部位数
        ColumnField  columnFieldTotal7 = new ColumnField();
        columnFieldTotal7.setColumnID("statTotal_" + (statTotalList.size()+7));
        columnFieldTotal7.setColumnName("相关部位数");
        columnFieldTotal7.setColumnField("ExaminePartCount");
        columnFieldTotal7.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal7);
        //占比
        ColumnField  columnFieldTotal8 = new ColumnField();
        columnFieldTotal8.setColumnID("statTotal_" + (statTotalList.size()+8));
        columnFieldTotal8.setColumnName("占比");
        columnFieldTotal8.setColumnField("ExaminePartCountPercentage");
        columnFieldTotal8.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal8);

        //总检查系数
        ColumnField  columnFieldTotal9 = new ColumnField();
        columnFieldTotal9.setColumnID("statTotal_" + (statTotalList.size()+9));
        columnFieldTotal9.setColumnName("总检查系数");
        // The SQL behind the related examine ratio depends on which doctor dimension is selected;
        // see findWorkSummaryList.
        columnFieldTotal9.setColumnField("ExamineRatioTotal");
        columnFieldTotal9.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal9);
        //相关检查系数
        ColumnField  columnFieldTotal10 = new ColumnField();
        columnFieldTotal10.setColumnID("statTotal_" + (statTotalList.size()+10));
        columnFieldTotal10.setColumnName("相关检查系数");
        columnFieldTotal10.setColumnField("ExamineRatioCount");
        columnFieldTotal10.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal10);
        //占比
        ColumnField  columnFieldTotal11 = new ColumnField();
        columnFieldTotal11.setColumnID("statTotal_" + (statTotalList.size()+11));
        columnFieldTotal11.setColumnName("占比");
        columnFieldTotal11.setColumnField("ExamineRatioPercentage");
        columnFieldTotal11.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal11);

        //总书写系数
        ColumnField  columnFieldTotal12 = new ColumnField();
        columnFieldTotal12.setColumnID("statTotal_" + (statTotalList.size()+12));
        columnFieldTotal12.setColumnName("总书写系数");
        columnFieldTotal12.setColumnField("WriteRatioTotal");
        columnFieldTotal12.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal12);
        //相关书写系数
        ColumnField  columnFieldTotal13 = new ColumnField();
        columnFieldTotal13.setColumnID("statTotal_" + (statTotalList.size()+13));
        columnFieldTotal13.setColumnName("相关书写系数");
        columnFieldTotal13.setColumnField("WriteRatioCount");
        columnFieldTotal13.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal13);
        //占比
        ColumnField  columnFieldTotal14 = new ColumnField();
        columnFieldTotal14.setColumnID("statTotal_" + (statTotalList.size()+14));
        columnFieldTotal14.setColumnName("占比");
        columnFieldTotal14.setColumnField("WriteRatioPercentage");
        columnFieldTotal14.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal14);

        //总阳性数
        ColumnField  columnFieldTotal15 = new ColumnField();
        columnFieldTotal15.setColumnID("statTotal_" + (statTotalList.size()+15));
        columnFieldTotal15.setColumnName("总阳性数");
        // The positive and case-type triples count rows with particular values instead of summing
        // a column.
        columnFieldTotal15.setColumnField("IsMasculineTotal");
        columnFieldTotal15.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal15);
        //相关阳性数
        ColumnField  columnFieldTotal16 = new ColumnField();
        columnFieldTotal16.setColumnID("statTotal_" + (statTotalList.size()+16));
        columnFieldTotal16.setColumnName("相关阳性数");
        columnFieldTotal16.setColumnField("IsMasculineCount");
        columnFieldTotal16.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal16);
        //占比
        ColumnField  columnFieldTotal17 = new ColumnField();
        columnFieldTotal17.setColumnID("statTotal_" + (statTotalList.size()+17));
        columnFieldTotal17.setColumnName("占比");
        columnFieldTotal17.setColumnField("IsMasculinePercentage");
        columnFieldTotal17.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal17);

        //总诊断符合数
        ColumnField  columnFieldTotal18 = new ColumnField();
        columnFieldTotal18.setColumnID("statTotal_" + (statTotalList.size()+18));
        columnFieldTotal18.setColumnName("总诊断符合数");
        columnFieldTotal18.setColumnField("CaseTypeTotal");
        columnFieldTotal18.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal18);
        //相关诊断符合数
        ColumnField  columnFieldTotal19 = new ColumnField();
        columnFieldTotal19.setColumnID("statTotal_" + (statTotalList.size()+19));
        columnFieldTotal19.setColumnName("相关诊断符合数");
        columnFieldTotal19.setColumnField("CaseTypeCount");
        columnFieldTotal19.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal19);
        //占比
        ColumnField  columnFieldTotal20 = new ColumnField();
        columnFieldTotal20.setColumnID("statTotal_" + (statTotalList.size()+20));
        columnFieldTotal20.setColumnName("占比");
        columnFieldTotal20.setColumnField("CaseTypePercentage");
        columnFieldTotal20.setColumnGroup(new Integer(3));
        resultList.add(columnFieldTotal20);

        // The list holds 1 period column, 0 or 1 dimension, the selected items, the selected
        // totals and 21 fixed columns. With one dimension, two items and no configured totals that
        // makes 25.
        return resultList;
    }

    /**
     * Description:[工作量汇总分析页面分页查询]
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    @Override
    public List<WorkSummary> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // The session hospital and department are used here only to resolve doctor names; findData
        // reads the session again for its own filters.
        SysUserInfo sysUserInfo = baseService.getSessionUser();
        Long hospitalID = sysUserInfo.getHospitalID();
        Long departmentID = sysUserInfo.getDepartmentID();

        // findData fills the map with filters and SQL fragments, and returns rows whose totals and
        // percentages are already set.
        List<WorkSummary> workSummaryList = findData(columnFieldList, map);
        List<WorkSummary> resultList = Lists.newArrayList();
        // Each row is changed in place and then added, so the returned list holds the same objects
        // that findData returned.
        for (int i = 0; i < workSummaryList.size(); i++) {
            WorkSummary workSummary = workSummaryList.get(i);
            //页面下钻时前台需要填入dataTime和doctor两个参数，故将此拼为一个字符串
            workSummary.setAssembleString(assembleString(workSummary));
            //获得医生中文名称
            workSummary.setDoctorName(baseService.getSysUserContent(hospitalID, departmentID, workSummary.getDoctor()));
            // Each cell is encoded as value$field$flag, in column order. A fees total of 1250.5
            // becomes "1250.5$ExamineFeesTotal$1". The flag is 1 on total and related-count cells
            // and 0 on period, doctor and percentage cells. A null value becomes the text "null"
            // through string concatenation.
            List<String> columnList = Lists.newArrayList();
            // A literal dollar sign is the separator; it is only concatenated here, never used as
            // a regular expression.
            String regx = "$";
            String regx0 = "0";
            String regx1 = "1";
            for (int j = 0; j < columnFieldList.size(); j++) {
                ColumnField columnField = columnFieldList.get(j);
                String field = columnField.getColumnField();
                // Group 2 columns match no branch and add no cell, so columnList is shorter than
                // columnFieldList when statistic items are selected.
                if(columnField.getColumnGroup() == 0){
                    columnList.add(workSummary.getExamineStart() + regx + field + regx + regx0);
                }else if(columnField.getColumnGroup() == 1){
                    // The doctor cell shows the resolved name for either doctor dimension, and the
                    // column's own field goes in the middle part.
                    columnList.add(workSummary.getDoctorName() + regx + field + regx + regx0);
                }else if(columnField.getColumnGroup() == 3){
                    // Fields are compared upper-cased, so "examineFeesTotal" and
                    // "EXAMINEFEESTOTAL" match alike. A group 3 field missing from this chain adds
                    // no cell.
                    if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查费用总收入
                        columnList.add(workSummary.getExamineFeesTotal() + regx + field + regx + regx1);
                    }else if("EXAMINEFEESCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查费用相关收入
                        columnList.add(workSummary.getExamineFeesCount() + regx + field + regx + regx1);
                    }else if("EXAMINEFEESPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查费用占比
                        columnList.add(workSummary.getExamineFeesPercentage() + regx + field + regx + regx0);
                    }else if("EXAMINEPATIENTTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查人次总人次
                        columnList.add(workSummary.getExaminePatientTotal() + regx + field + regx + regx1);
                    }else if("EXAMINEPATIENTCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查人次相关人次
                        columnList.add(workSummary.getExaminePatientCount() + regx + field + regx + regx1);
                    }else if("EXAMINEPATIENTPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查人次占比
                        columnList.add(workSummary.getExaminePatientPercentage() + regx + field + regx + regx0);
                    }else if("EXAMINEPARTCOUNTTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查部位总数
                        columnList.add(workSummary.getExaminePartCountTotal() + regx + field + regx + regx1);
                    }else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查部位相关部位数
                        columnList.add(workSummary.getExaminePartCount() + regx + field + regx + regx1);
                    }else if("EXAMINEPARTCOUNTPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查部位占比
                        columnList.add(workSummary.getExaminePartCountPercentage() + regx + field + regx + regx0);
                    }else if("EXAMINERATIOTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查系数总考评系数
                        columnList.add(workSummary.getExamineRatioTotal() + regx + field + regx + regx1);
                    }else if("EXAMINERATIOCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查系数相关考评系数
                        columnList.add(workSummary.getExamineRatioCount() + regx + field + regx + regx1);
                    }else if("EXAMINERATIOPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查系数占比
                        columnList.add(workSummary.getExamineRatioPercentage() + regx + field + regx + regx0);
                    }else if("WRITERATIOTOTAL".equals(columnField.getColumnField().toUpperCase())){//书写系数总考评系数
                        columnList.add(workSummary.getWriteRatioTotal() + regx + field + regx + regx1);
                    }else if("WRITERATIOCOUNT".equals(columnField.getColumnField().toUpperCase())){//书写系数相关考评系数
                        columnList.add(workSummary.getWriteRatioCount() + regx + field + regx + regx1);
                    }else if("WRITERATIOPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//书写系数占比
                        columnList.add(workSummary.getWriteRatioPercentage() + regx + field + regx + regx0);
                    }else if("ISMASCULINETOTAL".equals(columnField.getColumnField().toUpperCase())){//阴阳性总阳性数
                        columnList.add(workSummary.getIsMasculineTotal() + regx + field + regx + regx1);
                    }else if("ISMASCULINECOUNT".equals(columnField.getColumnField().toUpperCase())){//阴阳性相关阳性数
                        columnList.add(workSummary.getIsMasculineCount() + regx + field + regx + regx1);
                    }else if("ISMASCULINEPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//阴阳性阳性占比
                        columnList.add(workSummary.getIsMasculinePercentage() + regx + field + regx + regx0);
                    }else if("CASETYPETOTAL".equals(columnField.getColumnField().toUpperCase())){//病例符合率总符合数
                        columnList.add(workSummary.getCaseTypeTotal() + regx + field + regx + regx1);
                    }else if("CASETYPECOUNT".equals(columnField.getColumnField().toUpperCase())){//病例符合率总相关符合数
                        columnList.add(workSummary.getCaseTypeCount() + regx + field + regx + regx1);
                    }else if("CASETYPEPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//病例符合率总相关符合率
                        columnList.add(workSummary.getCaseTypePercentage() + regx + field + regx + regx0);
                    }
                }
            }
            // The new cell list replaces whatever the row held before.
            workSummary.setColumnList(columnList);
            resultList.add(workSummary);
        }
        return resultList;
    }

    /**
     * Description:[工作量汇总分析页面查询]
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    private List<WorkSummary> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // The filters go into the caller's map. From there they reach the totals query and
        // findWorkSummaryList, and they stay in the map after return.
        SysUserInfo sysUserInfo = baseService.getSessionUser();
        Long hospitalID = sysUserInfo.getHospitalID();
        Long departmentID = sysUserInfo.getDepartmentID();
        //查询条件中自带时间状态，此处，往map中添加医院ID、部门ID，检查状态信息；
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        //状态：未配置StatisticState参数时默认为170
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        List<WorkSummary> resultList = Lists.newArrayList();
        //查询出各时间段的总数
        List<WorkSummary> workSummaryAllList = workSummaryMapper.findWorkSummaryAllList(map);
        //查询出数据
        List<WorkSummary> workSummaryList = findWorkSummaryList(columnFieldList, map);
        for (int i = 0; i < workSummaryList.size(); i++) {
            WorkSummary workSummary = workSummaryList.get(i);
            // The row's own values are the fallbacks. If no totals row has the same period, the
            // Total fields stay as the grouped query returned them.
            String examineFeesTotal = workSummary.getExamineFeesTotal();//检查总收入
            Double examineFeesCount = workSummary.getExamineFeesCount();//检查相关收入
            Integer examinePatientTotal = workSummary.getExaminePatientTotal();//检查人次总数
            Integer examinePatientCount = workSummary.getExaminePatientCount();//检查人次相关人次
            Integer examinePartCountTotal = workSummary.getExaminePartCountTotal();//部位检查总数
            Integer examinePartCount = workSummary.getExaminePartCount();//部位检查相关部位数
            Double examineRatioTotal = workSummary.getExamineRatioTotal();//总检查系数
            Double examineRatioCount = workSummary.getExamineRatioCount();//相关检查系数
            Double writeRatioTotal = workSummary.getWriteRatioTotal();//总书写系数
            Double writeRatioCount = workSummary.getWriteRatioCount();//相关书写系数
            Integer isMasculineTotal = workSummary.getIsMasculineTotal();//阴阳性总阳性数
            Integer isMasculineCount = workSummary.getIsMasculineCount();//阴阳性相关阳性数
            Integer caseTypeTotal = workSummary.getCaseTypeTotal();//符合率总符合数
            Integer caseTypeCount = workSummary.getCaseTypeCount();//符合率相关符合数
            // Linear match by period text, and the first totals row with an equal ExamineStart
            // wins. Each grouped row's ExamineStart must be non-null, since equals is called on
            // it.
            for (int j = 0; j < workSummaryAllList.size(); j++) {
                WorkSummary workSummaryAll = workSummaryAllList.get(j);
                if(!workSummary.getExamineStart().equals(workSummaryAll.getExamineStart())){
                    continue;
                }
                // Only the seven Total fields are replaced. The Count fields stay per row, so each
                // percentage compares a doctor's share with the whole period.
                examineFeesTotal = workSummaryAll.getExamineFeesTotal();
                examinePatientTotal=workSummaryAll.getExaminePatientTotal();
                examinePartCountTotal=workSummaryAll.getExaminePartCountTotal();
                examineRatioTotal=workSummaryAll.getExamineRatioTotal();
                writeRatioTotal=workSummaryAll.getWriteRatioTotal();
                isMasculineTotal=workSummaryAll.getIsMasculineTotal();
                caseTypeTotal=workSummaryAll.getCaseTypeTotal();
                break;
            }
            //总收入，人次，部位及系数需要重新赋值
            workSummary.setExamineFeesTotal(examineFeesTotal);
            workSummary.setExaminePatientTotal(examinePatientTotal);
            workSummary.setExaminePartCountTotal(examinePartCountTotal);
            workSummary.setExamineRatioTotal(examineRatioTotal);
            workSummary.setWriteRatioTotal(writeRatioTotal);
            workSummary.setIsMasculineTotal(isMasculineTotal);
            workSummary.setCaseTypeTotal(caseTypeTotal);
            // Calling intValue on a null Integer, or parseDouble on a null fees total, throws, and
            // a fees total that is not numeric text throws NumberFormatException. A related
            // patient count of 30 in a period total of 120 passes (30, 120, 2) to accuracy.
            workSummary.setExamineFeesPercentage(BaseService.accuracy(examineFeesCount, Double.parseDouble(examineFeesTotal), 2));
            workSummary.setExaminePatientPercentage(BaseService.accuracy(examinePatientCount.intValue(), examinePatientTotal.intValue(), 2));
            workSummary.setExaminePartCountPercentage(BaseService.accuracy(examinePartCount.intValue(), examinePartCountTotal.intValue(), 2));
            workSummary.setExamineRatioPercentage(BaseService.accuracy(examineRatioCount, examineRatioTotal, 2));
            workSummary.setWriteRatioPercentage(BaseService.accuracy(writeRatioCount, writeRatioTotal, 2));
            workSummary.setIsMasculinePercentage(BaseService.accuracy(isMasculineCount.intValue(), isMasculineTotal.intValue(), 2));
            workSummary.setCaseTypePercentage(BaseService.accuracy(caseTypeCount.intValue(), caseTypeTotal.intValue(), 2));
            resultList.add(workSummary);
        }

        return resultList;
    }

    /**
     * Description:[工作量汇总分析页面查询]
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    private List<WorkSummary> findWorkSummaryList(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // Builds three fragments from the column list and puts them in the map for the mapper: the
        // select list under groupByColumn, the group-by list under groupBy, and andWhere. A column
        // with no branch below leaves all three fragments empty.
        String groupByColumn = "";
        String groupBy = "";
        String andWhere = "";
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String fieldColumn = "";
            String fieldGroup = "";
            String fieldWhere = "";
            if (columnField.getColumnGroup() == 0) {//检查时间
                // Both forms cut ExamineStart to year-month text such as yyyy-MM, so rows group by
                // month. Style 120 gives yyyy-mm-dd inside varchar(10), and left(...,7) keeps the
                // first seven characters.
                if ("SqlServer".equals(identity)) {
                    fieldColumn = " left(convert(varchar(10),ExamineStart,120),7) as ExamineStart ";
                    fieldGroup = " left(convert(varchar(10),ExamineStart,120),7) ";
                } else {
                    fieldColumn = " date_format(ExamineStart, '%Y-%m') as ExamineStart ";
                    fieldGroup = " date_format(ExamineStart,'%Y-%m') ";
                }
                fieldWhere = "";
            } else if (columnField.getColumnGroup() == 1) {//医生
                // Either doctor column is aliased Doctor, so the row's doctor value means the
                // examining or the writing doctor depending on the dimension. Any other dimension
                // field adds nothing.
                if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())){//执行医生
                    fieldColumn = " ExamineDoctor as Doctor ";
                    fieldGroup = " ExamineDoctor ";
                    fieldWhere = "";
                } else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())){//报告医生
                    fieldColumn = " WriteDoctor as Doctor ";
                    fieldGroup = " WriteDoctor ";
                    fieldWhere = "";
                }
            }else if (columnField.getColumnGroup() == 3) {//汇总项
                // Each Total and Count pair uses the same aggregate; the two differ only after
                // findData replaces the Total with the period total.
                if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查费用总收入
                    fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINEFEESCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查费用相关收入
                    fieldColumn = " sum(ExamineFees) as ExamineFeesCount ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINEPATIENTTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查人次总人次
                    fieldColumn = " count(*) as ExaminePatientTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINEPATIENTCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查人次相关人次
                    fieldColumn = " count(*) as ExaminePatientCount ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINEPARTCOUNTTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查部位总部位数
                    fieldColumn = " sum(ExaminePartCount) as ExaminePartCountTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查部位相关部位数
                    fieldColumn = " sum(ExaminePartCount) as ExaminePartCount ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINERATIOTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查系数总考评系数
                    fieldColumn = " sum(ExamineRatio) as ExamineRatioTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("EXAMINERATIOCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查系数相关考评系数
                    // The related examine ratio depends on the doctor dimension. Grouped by
                    // ExamineDoctor, each doctor's whole ExamineRatio is summed; grouped by
                    // WriteDoctor, only rows that same doctor also examined count. The scan does
                    // not break, so the last group 1 column decides, and with no doctor column
                    // this field adds nothing.
                    for (int j = 0; j < columnFieldList.size(); j++) {
                        ColumnField columnField1 = columnFieldList.get(j);
                        if(columnField1.getColumnGroup() == 1){
                            if("EXAMINEDOCTOR".equals(columnField1.getColumnField().toUpperCase())){//执行医生
                                fieldColumn = " sum(ExamineRatio) as ExamineRatioCount ";
                                fieldGroup = "";
                                fieldWhere = "";
                            } else if("WRITEDOCTOR".equals(columnField1.getColumnField().toUpperCase())){//报告医生
                                fieldColumn = " sum(case when ExamineDoctor=WriteDoctor then ExamineRatio else 0 end) as ExamineRatioCount ";
                                fieldGroup = "";
                                fieldWhere = "";
                            }
                        }
                    }
                } else if("WRITERATIOTOTAL".equals(columnField.getColumnField().toUpperCase())){//书写系数总考评系数
                    fieldColumn = " sum(WriteRatio) as WriteRatioTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("WRITERATIOCOUNT".equals(columnField.getColumnField().toUpperCase())){//书写系数相关考评系数
                    // Mirrors the examine ratio. Grouped by WriteDoctor the whole WriteRatio is
                    // summed; grouped by ExamineDoctor only rows written by the same doctor count.
                    for (int j = 0; j < columnFieldList.size(); j++) {
                        ColumnField columnField1 = columnFieldList.get(j);
                        if(columnField1.getColumnGroup() == 1){
                            if("EXAMINEDOCTOR".equals(columnField1.getColumnField().toUpperCase())){//执行医生
                                fieldColumn = " sum(case when WriteDoctor=ExamineDoctor then WriteRatio else 0 end) as WriteRatioCount ";
                                fieldGroup = "";
                                fieldWhere = "";
                            } else if("WRITEDOCTOR".equals(columnField1.getColumnField().toUpperCase())){//报告医生
                                fieldColumn = " sum(WriteRatio) as WriteRatioCount ";
                                fieldGroup = "";
                                fieldWhere = "";
                            }
                        }
                    }
                } else if("ISMASCULINETOTAL".equals(columnField.getColumnField().toUpperCase())){//阴阳性总阳性数
                    // Adds 1 for each row whose IsMasculine is either '阳性' or '2'; the related
                    // count uses the same expression.
                    fieldColumn = " sum(case when IsMasculine = '阳性' or IsMasculine = '2' then 1 else 0 end) as IsMasculineTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("ISMASCULINECOUNT".equals(columnField.getColumnField().toUpperCase())){//阴阳性相关阳性数
                    fieldColumn = " sum(case when IsMasculine = '阳性' or IsMasculine = '2' then 1 else 0 end) as IsMasculineCount ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("CASETYPETOTAL".equals(columnField.getColumnField().toUpperCase())){//病例符合率总符合数
                    // Adds 1 for each row whose CaseType is either '符合' or '0'; Total and Count
                    // again share the expression.
                    fieldColumn = " sum(case when CaseType = '符合' or CaseType = '0' then 1 else 0 end) as CaseTypeTotal ";
                    fieldGroup = "";
                    fieldWhere = "";
                } else if("CASETYPECOUNT".equals(columnField.getColumnField().toUpperCase())){//病例符合率总相关符合数
                    fieldColumn = " sum(case when CaseType = '符合' or CaseType = '0' then 1 else 0 end) as CaseTypeCount ";
                    fieldGroup = "";
                    fieldWhere = "";
                }
            }

            // The first column's fragment is taken as it is, and later non-empty fragments are
            // appended after a comma. If an earlier fragment was empty, the string stays empty and
            // the next fragment becomes the first. Because the period column comes first, the
            // select list starts with the month expression.
            if (groupByColumn == "") {
                groupByColumn = fieldColumn;
            } else {
                if (fieldColumn != null && !"".equals(fieldColumn)) {
                    groupByColumn += "," + fieldColumn;
                }
            }

            // Only period and doctor columns contribute here. With both selected, groupBy is the
            // month expression followed by the chosen doctor column.
            if (groupBy == "") {
                groupBy = fieldGroup;
            } else {
                if (fieldGroup != null && !"".equals(fieldGroup)) {
                    groupBy += "," + fieldGroup;
                }
            }
            // Every branch leaves fieldWhere empty, so andWhere ends up as one space per column.
            andWhere += " " + fieldWhere;
        }
        // These keys overwrite any earlier values. findDetail then passes the same map to
        // findPatientList, so they reach that query too.
        map.put("groupByColumn", groupByColumn);
        map.put("groupBy", groupBy);
        map.put("andWhere", andWhere);
        return workSummaryMapper.findWorkSummaryList(map);
    }

    /**
     * Description:[拼装页面下钻所需的dataTime和doctor这两个参数]
     *
     * @param workSummary
     * @return
     */
    private String assembleString(WorkSummary workSummary) {
        // The key is period and doctor joined by a semicolon, with null or empty parts replaced by
        // the words examineStart or doctor. A row with period P and no doctor gives "P;doctor".
        // Only the period is trimmed, and findDetail compares the requested key with this exact
        // text.
        String result = "";
        String examineStart = workSummary.getExamineStart() == null || "".equals(workSummary.getExamineStart()) ? "examineStart" : workSummary.getExamineStart().trim();
        String doctor = workSummary.getDoctor() == null || "".equals(workSummary.getDoctor()) ? "doctor" : workSummary.getDoctor();
        result = examineStart + ";" + doctor;
        return result;
    }

    /**
     * Description:[下钻点击查看详细信息]
     *
     * @param columnFieldList
     * @param map
     * @return
     */
    @Override
    public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
        // Unlike findPage, this does not call findData. It sets the same hospital, department and
        // state filters itself and runs only the grouped query.
        SysUserInfo sysUserInfo = baseService.getSessionUser();
        Long hospitalID = sysUserInfo.getHospitalID();
        Long departmentID = sysUserInfo.getDepartmentID();
        //查询条件中自带时间状态，此处，往map中添加医院ID、部门ID，检查状态信息；
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);

        // Map values become text by concatenation, so a missing columnField key gives "null",
        // which matches no branch below.
        String columnField = map.get("columnField") + "";
        String assembleString = map.get("assembleString") + "";
        //状态：未配置StatisticState参数时默认为170
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
        if (sysDepPara != null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);

        WorkSummary workSummary = null;
        // The grouped query is rebuilt from the same column list, so the clicked row can be found
        // again. The call also writes groupByColumn, groupBy and andWhere into the map.
        List<WorkSummary> workSummaryList = findWorkSummaryList(columnFieldList, map);
        // The first row whose key equals the requested key wins. With no match, workSummary stays
        // null and the patient query runs with only the filters set so far.
        for (int i = 0; i < workSummaryList.size(); i++) {
            WorkSummary candidate = workSummaryList.get(i);
            String workSummaryString = assembleString(candidate);
            if (!assembleString.equals(workSummaryString)) {
                continue;
            }
            workSummary = candidate;
            break;
        }
        if(workSummary != null){
            // flag true is for Total cells, which set only the period filter. flag false is for
            // related Count cells, which also set doctor filters. Percentage fields and unknown
            // fields match no branch and keep true.
            boolean flag = true;
            if("EXAMINEFEESTOTAL".equals(columnField.toUpperCase())){//检查费用总收入
                flag = true;
            } else if("EXAMINEFEESCOUNT".equals(columnField.toUpperCase())){//检查费用相关收入
                flag = false;
            } else if("EXAMINEPATIENTTOTAL".equals(columnField.toUpperCase())){//检查人次总人次
                flag = true;
            } else if("EXAMINEPATIENTCOUNT".equals(columnField.toUpperCase())){//检查人次相关人次
                flag = false;
            } else if("EXAMINEPARTCOUNTTOTAL".equals(columnField.toUpperCase())){//检查部位总部位数
                flag = true;
            } else if("EXAMINEPARTCOUNT".equals(columnField.toUpperCase())){//检查部位相关部位数
                flag = false;
            } else if("EXAMINERATIOTOTAL".equals(columnField.toUpperCase())){//检查系数总考评系数
                flag = true;
            } else if("EXAMINERATIOCOUNT".equals(columnField.toUpperCase())){//检查系数相关考评系数
                flag = false;
            } else if("WRITERATIOTOTAL".equals(columnField.toUpperCase())){//书写系数总考评系数
                flag = true;
            } else if("WRITERATIOCOUNT".equals(columnField.toUpperCase())){//书写系数相关考评系数
                flag = false;
            } else if("ISMASCULINETOTAL".equals(columnField.toUpperCase())){//阴阳性总阳性数
                // Positive and case-type cells also narrow the patient rows, by isMasculine "2" or
                // caseType "0", values that the summary SQL counts.
                map.put("isMasculine", "2");
                flag = true;
            } else if("ISMASCULINECOUNT".equals(columnField.toUpperCase())){//阴阳性相关阳性数
                map.put("isMasculine", "2");
                flag = false;
            } else if("CASETYPETOTAL".equals(columnField.toUpperCase())){//病例符合率总符合数
                map.put("caseType", "0");
                flag = true;
            } else if("CASETYPECOUNT".equals(columnField.toUpperCase())){//病例符合率总相关符合数
                map.put("caseType", "0");
                flag = false;
            }
            if(flag){
                // Both branches set dataTime to the row's period, in the year-month form the
                // grouped query produced.
                map.put("dataTime", workSummary.getExamineStart());
            } else {
                map.put("dataTime", workSummary.getExamineStart());
                boolean s = false;
                boolean ss = false;
                // Records which doctor dimension is selected; both flags are true if the column
                // list holds both fields.
                for (int i = 0; i < columnFieldList.size(); i++) {
                    ColumnField columnField2 = columnFieldList.get(i);
                    if(columnField2.getColumnGroup() == 1){
                        if("EXAMINEDOCTOR".equals(columnField2.getColumnField().toUpperCase())){
                            s = true;
                        } else if("WRITEDOCTOR".equals(columnField2.getColumnField().toUpperCase())){
                            ss = true;
                        }
                    }
                }
                // With ExamineDoctor as the dimension, examineDoctorIsNull is "1" and
                // examineDoctor is the row's doctor; otherwise it is "0" with a null doctor. The
                // writer keys follow the same rule, so grouping by WriteDoctor sets only
                // writeDoctor.
                if(s){
                    map.put("examineDoctorIsNull", "1");
                    map.put("examineDoctor", workSummary.getDoctor());
                }else {
                    map.put("examineDoctorIsNull", "0");
                    map.put("examineDoctor", null);
                }
                if(ss){
                    map.put("writeDoctorIsNull", "1");
                    map.put("writeDoctor", workSummary.getDoctor());
                }else {
                    map.put("writeDoctorIsNull", "0");
                    map.put("writeDoctor", null);
                }
            }
        }
        // The map now holds the caller's keys plus every key added above. Each returned row then
        // gets its display names filled in.
        List<ViewStatistic> viewStatisticList = workSummaryMapper.findPatientList(map);
        for (int i = 0; i < viewStatisticList.size(); i++) {
            // Codes are turned into display text one field at a time. Some lookups take only
            // hospitalID, others also departmentID, and the item, room and modality lookups also
            // pass the row's examine type. The part name is copied from the raw part value with no
            // lookup.
            ViewStatistic viewStatistic = viewStatisticList.get(i);
            //获得医院名称
            viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
            //获得部门名称
            viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
            //获得年龄单位名称
            viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
            //获得性别名称
            viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
            //获得患者身份名称
            viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity()));
            //获得申请科室名称
            viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice()));
            //获得申请医生名称
            viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));
            //获得病区名称
            viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea()));
            //获得检查类别名称
            viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));
            //获得病人类型名称
            viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));
            //获得检查项目名称
            viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));
            //获得检查部位名称
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
            //获得检查室名称
            viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));
            //获得执行医生名称
            viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
            //获得设备名称
            viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType()));
            //获得阴阳名称
            viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
            //获得病例符合名称
            viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
        }
        // Returns the mapper's own row objects, now with the name fields set.
        return viewStatisticList;
    }

    /**
     * Description:[工作量汇总分析页面导出]
     *
     * @param columnFieldList
     * @return
     */
    @Override
    public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList){
        // One slot per column, in column order, so the export lines up with the page columns. Each
        // slot gets a lower-case property name, the column's display name, and 15 as the last
        // argument. Group 2 columns and unmatched group 3 fields leave their slot null.
        SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
        for (int i = 0; i < columnFieldList.size(); i++) {
            ColumnField columnField = columnFieldList.get(i);
            String columnName = columnField.getColumnName();
            // Period and doctor map to examinestart and doctorname, so the export shows the
            // resolved doctor name, not the raw doctor value.
            if (columnField.getColumnGroup() == 0) {//检查时间
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinestart", columnName, 15);
            } else if (columnField.getColumnGroup() == 1) {//医生
                result[i] = new SunrayProperty(Short.valueOf((short) 0), "doctorname", columnName, 15);
            }else if (columnField.getColumnGroup() == 3) {//汇总项
                // Percentage fields are exported even though they have no SQL; their values come
                // from findData.
                if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查费用总收入
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinefeestotal", columnName, 15);
                } else if("EXAMINEFEESCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查费用相关收入
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinefeescount", columnName, 15);
                } else if("EXAMINEFEESPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查费用占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinefeespercentage", columnName, 15);
                } else if("EXAMINEPATIENTTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查人次总人次
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinepatienttotal", columnName, 15);
                } else if("EXAMINEPATIENTCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查人次相关人次
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinepatientcount", columnName, 15);
                } else if("EXAMINEPATIENTPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查人次占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinepatientpercentage", columnName, 15);
                } else if("EXAMINEPARTCOUNTTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查部位总部位数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinepartcounttotal", columnName, 15);
                } else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查部位相关部位数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinepartcount", columnName, 15);
                } else if("EXAMINEPARTCOUNTPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查部位占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinepartcountpercentage", columnName, 15);
                } else if("EXAMINERATIOTOTAL".equals(columnField.getColumnField().toUpperCase())){//检查系数总考评系数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examineratiototal", columnName, 15);
                } else if("EXAMINERATIOCOUNT".equals(columnField.getColumnField().toUpperCase())){//检查系数相关考评系数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examineratiocount", columnName, 15);
                } else if("EXAMINERATIOPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//检查系数占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "examineratiopercentage", columnName, 15);
                } else if("WRITERATIOTOTAL".equals(columnField.getColumnField().toUpperCase())){//书写系数总考评系数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "writeratiototal", columnName, 15);
                } else if("WRITERATIOCOUNT".equals(columnField.getColumnField().toUpperCase())){//书写系数相关考评系数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "writeratiocount", columnName, 15);
                } else if("WRITERATIOPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//书写系数占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "writeratiopercentage", columnName, 15);
                } else if("ISMASCULINETOTAL".equals(columnField.getColumnField().toUpperCase())){//阴阳性总阳性数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "ismasculinetotal", columnName, 15);
                } else if("ISMASCULINECOUNT".equals(columnField.getColumnField().toUpperCase())){//阴阳性相关阳性数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "ismasculinecount", columnName, 15);
                } else if("ISMASCULINEPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//阴阳性阳性占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "ismasculinepercentage", columnName, 15);
                } else if("CASETYPETOTAL".equals(columnField.getColumnField().toUpperCase())){//病例符合率总符合数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "casetypetotal", columnName, 15);
                } else if("CASETYPECOUNT".equals(columnField.getColumnField().toUpperCase())){//病例符合率相关符合数
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "casetypecount", columnName, 15);
                } else if("CASETYPEPERCENTAGE".equals(columnField.getColumnField().toUpperCase())){//病例符合率占总百分比
                    result[i] = new SunrayProperty(Short.valueOf((short) 0), "casetypepercentage", columnName, 15);
                }
            }
        }
        return result;
    }
}
