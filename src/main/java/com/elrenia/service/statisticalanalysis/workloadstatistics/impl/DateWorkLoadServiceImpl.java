/*
 * Builds a configurable daily workload report from one set of dynamic columns. The columns come
 * from dimension, item and total settings. findPage calls findData, which puts the session
 * hospital and department, a state value and grouped SQL fragments into the caller's query map.
 * findData then runs one mapper query for each count or fee column and merges the rows on a key
 * made of date, examine type, item and modality. findPage resolves dictionary names and encodes
 * each cell. findDetail rebuilds the same grouping to find one clicked row, then loads that row's
 * detail records, and findExportColumns maps the columns to export properties.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DateWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.DateWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.DateWorkLoadService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DateWorkLoadServiceImpl implements DateWorkLoadService {

	@Resource
	private DateWorkLoadMapper dateWorkLoadMapper;
	@Resource
	private BaseService baseService;
	/**
	 * Chooses the SQL dialect in getString: only the exact value "SqlServer" selects the convert
	 * form, and any other value selects date_format.
	 */
	@Value("${mapper.identity}")
	private String identity;

	/**
	 * 生成动态列
	 *
	 * @param statDimensionList 自定义统计维
	 * @param statItemList      自定义统计项
	 * @param statTotalList     自定义特殊项目合计
	 * @return List<ColumnField> 动态列集合
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList,
			List<StatTotal> statTotalList) {
		// Columns are appended in a fixed order: at most one dimension, then every enabled item,
		// then every enabled total, then two fixed total columns. The group number set on each
		// column (1, 2 or 3) is what every other method branches on.
		List<ColumnField> resultList = Lists.newArrayList();
		// 1：统计维
		for (int i = 0; i < statDimensionList.size(); i++) {
			StatDimension statDimension = statDimensionList.get(i);
			// The break keeps only the first dimension whose needStat is 1, so the report has a
			// single time column, and it always comes first.
			if (statDimension.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statDimension_" + statDimension.getDimensionID());
				columnField.setColumnName(statDimension.getDimensionName());
				columnField.setColumnField(statDimension.getDimensionField());
				columnField.setColumnGroup(new Integer(1));
				resultList.add(columnField);
				break;
			}
		}
		// 2：统计项
		for (int i = 0; i < statItemList.size(); i++) {
			StatItem statItem = statItemList.get(i);
			if (statItem.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statItem_" + statItem.getItemID());
				columnField.setColumnName(statItem.getItemName());
				columnField.setColumnField(statItem.getItemField());
				columnField.setColumnGroup(new Integer(2));
				resultList.add(columnField);
			}
		}
		// 3：统计特殊项目合计
		for (int i = 0; i < statTotalList.size(); i++) {
			StatTotal statTotal = statTotalList.get(i);
			if (statTotal.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statTotal_" + statTotal.getTotalID());
				columnField.setColumnName(statTotal.getTotalName());
				columnField.setColumnField(statTotal.getTotalField());
				columnField.setColumnGroup(new Integer(3));
				resultList.add(columnField);
			}
		}
		// 4: 检查人次
		ColumnField columnField = new ColumnField();
		// These two group-3 columns are added whatever statTotalList holds. findData, findPage and
		// findExportColumns match their field names case-insensitively to choose the count and fee
		// logic.
		columnField.setColumnID("statParamter_0");
		columnField.setColumnName("检查人次");
		columnField.setColumnField("ExamineDoctorTotal");
		columnField.setColumnGroup((new Integer(3)));
		resultList.add(columnField);
		// 5: 检查费用
		ColumnField columnFieldFee = new ColumnField();
		columnFieldFee.setColumnID("statParamter_1");
		columnFieldFee.setColumnName("检查费用");
		columnFieldFee.setColumnField("ExamineFeesTotal");
		columnFieldFee.setColumnGroup((new Integer(3)));
		resultList.add(columnFieldFee);
		return resultList;
	}

	/**
	 * 查询分页数据
	 *
	 * @param columnFieldList 动态列集合
	 * @param map 查询条件
	 * @return List<DateWorkLoad> 日常工作量集合
	 */
	@Override
	public List<DateWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// 获取session医院ID和科室ID
		SysUserInfo sessionUser = baseService.getSessionUser();
		// These session IDs feed the department dictionary lookups below, which turn stored codes
		// into display names.
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// 获取数据
		List<DateWorkLoad> dateWorkLoadList = findData(columnFieldList, map);
		// 处理数据
		List<DateWorkLoad> resultList = Lists.newArrayList();
		// Rows are enriched in place. assembleString reads the codes, not the names filled in
		// afterwards, so the key stays equal to the one findDetail rebuilds from fresh query rows.
		for (int i = 0; i < dateWorkLoadList.size(); i++) {
			DateWorkLoad dateWorkLoad = dateWorkLoadList.get(i);
			// 拼接关键字段（时间、检查类型、检查项目、设备）
			dateWorkLoad.setAssembleString(assembleString(dateWorkLoad));
			// 转换名称：检查大类
			dateWorkLoad.setExamineTypeName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineType",
					dateWorkLoad.getExamineType()));
			// 转换名称：检查项目
			dateWorkLoad.setExamineItemName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineItem",
					dateWorkLoad.getExamineItem(),
					dateWorkLoad.getExamineType() ));
			// 转换名称：检查设备
			dateWorkLoad.setModalityName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineModality",
					dateWorkLoad.getModality(),
					dateWorkLoad.getExamineType()));
			// 默认值0，null=0
			dateWorkLoad.setExamineFeesTotal(dateWorkLoad.getExamineFeesTotal() != null
					? dateWorkLoad.getExamineFeesTotal()
					: new Integer(0) + "");
			// 动态字段赋值
			List<String> columnList = Lists.newArrayList();
			// Each cell is encoded as value$field$flag. Example: a count of 12 gives
			// "12$ExamineDoctorTotal$1". A null value is concatenated as the text "null", so a
			// missing name becomes "null$ExamineType$0".
			String regx = "$";
			String regx0 = "0";
			String regx1 = "1";
			// Cells follow columnFieldList order. A cell is added only for a column whose group
			// and field match one of the branches below.
			for (int j = 0; j < columnFieldList.size(); j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				// 统计维
				if (columnField.getColumnGroup() == 1) {
					// The dimension cell holds the dateTime text exactly as the grouped SQL cut
					// it, for example a year-month prefix when the prefix length is 7.
					columnList.add(dateWorkLoad.getDateTime() + regx + field + regx + regx0);
					continue;
				}
				// 统计项
				else if (columnField.getColumnGroup() == 2) {
					if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
						// 检查大类名称
						columnList.add(dateWorkLoad.getExamineTypeName() + regx + field + regx + regx0);
						continue;
					} else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
						// 检查项目名称
						columnList.add(dateWorkLoad.getExamineItemName() + regx + field + regx + regx0);
						continue;
					} else if ("MODALITY".equals(columnField.getColumnField().toUpperCase())) {
						// 设备名称
						columnList.add(dateWorkLoad.getModalityName() + regx + field + regx + regx0);
						continue;
					}
				} else if (columnField.getColumnGroup() == 3) {
					if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
						// 检查人次    regx1，视为连接、跳转标志
						columnList.add(dateWorkLoad.getExamineDoctorTotal() + regx + field + regx + regx1);
						continue;
					} else if ("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())) {
						// 检查费用
						columnList.add(dateWorkLoad.getExamineFeesTotal() + regx + field + regx + regx0);
						continue;
					}
				}
			}
			dateWorkLoad.setColumnList(columnList);
			resultList.add(dateWorkLoad);
		}
		return resultList;
	}

	/**
	 * 查询数据
	 *
	 * @param columnFieldList 动态列集合
	 * @param map 查询条件
	 * @return List<DateWorkLoad> 日常工作量集合
	 */
	@Override
	public List<DateWorkLoad> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// Fills the caller's map with the session IDs and a state value before building the
		// fragments. The mapper reads these keys, and the map stays changed after the call
		// returns.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// A missing isFilterZero becomes the text "null". Only the exact text "1" turns on the fee
		// filter.
		String isFilterZero = map.get("isFilterZero") + "";
		// 是否已检查
		String state = "170";
		// The default state "170" is kept unless the department has a StatisticState parameter, in
		// which case that parameter's value replaces it.
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		// 分组group by
		List<String> groupByList = findGroupByList(columnFieldList, map);
		// 分组列
		String groupByColumn = groupByList.get(0);
		// 分组
		String groupBy = groupByList.get(1);
		// The accumulator starts empty. findResultList treats an empty list as the first pass and
		// seeds it from the first query's rows.
		List<DateWorkLoad> dateWorkLoadList = Lists.newArrayList();
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			// 检查人次、检查费用
			if (columnField.getColumnGroup() == 3) {
				String fieldColumn = ""; // 查询列
				String fieldGroup = ""; // 分组
				String groupColumn = ""; // 合计查询列
				String group = ""; // 合计分组
				String andWhere = ""; // 查询条件
				// The count query adds no grouping of its own and an empty condition, so counts
				// are never limited by isFilterZero.
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// 检查人次[动态：统计项 检查大类；统计项 检查项目；统计项 设备]
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				} else if ("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// 检查费用[动态：统计项 检查大类；统计项 检查项目；统计项 设备]
					fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
					fieldGroup = "";
					andWhere = "";
					// 过滤费用为 >0 的条件
					if ("1".equals(isFilterZero)) {
						// This condition is set only for the fee query. Rows with null or zero
						// fees drop out of the sum, and a group with no such rows returns no fee
						// row.
						andWhere += " and COALESCE(ExamineFees,0) > 0 ";
					}
				}
				// 查询列
				if (groupByColumn == "") { // 第一次为空
					groupColumn = fieldColumn;
				} else {
					// 插入多列
					if (fieldColumn != null && !"".equals(fieldColumn)) {
						groupColumn = groupByColumn + "," + fieldColumn;
					} else {
						groupColumn = groupByColumn;
					}
				}
				// 分组
				if (groupBy == "") { // 第一次为空
					group = fieldGroup;
				} else {
					// 插入多列
					if (fieldGroup != null && !"".equals(fieldGroup)) {
						group = groupBy + "," + fieldGroup;
					} else {
						group = groupBy;
					}
				}
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);
				// 数据处理
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// dateWorkLoad里包含examineDoctorTotal，1代表examineDoctorTotal
					List<DateWorkLoad> dataList = dateWorkLoadMapper.findDateWorkList(map);
					// Type 1 copies counts and type 2 copies fees into the merged rows. Whichever
					// total column comes first in the list seeds the rows.
					dateWorkLoadList = findResultList(dateWorkLoadList, dataList, 1);
				} else if ("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// dateWorkLoad里包含ExamineFeesTotal，2代表ExamineFeesTotal
					List<DateWorkLoad> dataList = dateWorkLoadMapper.findDateWorkList(map);
					dateWorkLoadList = findResultList(dateWorkLoadList, dataList, 2);
				}
			}
		}
		return dateWorkLoadList;
	}

	// group by：
	// 只有统计维：时间
	// 有统计项：部分 ， 全部
	private List<String> findGroupByList(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// Returns exactly two strings: index 0 is the select-list fragment and index 1 is the
		// GROUP BY fragment. Both stay empty when no column is in group 1 or 2.
		List<String> resultList = Lists.newArrayList();
		String timeTypemap = map.get("timeType") + "";
		// 校验timeType为数字
		Integer.parseInt(timeTypemap);
		String groupByColumn = ""; // 查询列
		String groupBy = ""; // 分组
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			// 统计维
			if (columnField.getColumnGroup() == 1) {
				// The prefix length depends on the length of the dimension's field name: up to 4
				// characters gives 4, 5 to 7 gives 7, and anything longer gives 10. On a
				// yyyy-mm-dd style date, 4 keeps the year, 7 the year and month, and 10 the whole
				// date.
				int length = 10;
				if (columnField.getColumnField().length() <= 4) {
					length = 4;
				} else if (columnField.getColumnField().length() > 4 && columnField.getColumnField().length() <= 7) {
					length = 7;
				} else if (columnField.getColumnField().length() > 7 && columnField.getColumnField().length() <= 10) {
					length = 10;
				}
				// 选择时间
				String timeName = MapUtils.getString(map, "timeName");
				// 查询列
				if (groupByColumn == "") { //  第一次为空
					// findColumnFieldList puts at most one dimension first in its list, so for
					// columns built there only this branch runs.
					groupByColumn = " left(" + getString(timeName) + "," + length + ") as dateTime ";
				} else {
					groupByColumn = groupByColumn + " ,left("+getString(timeName)+",RegTime,120),"+length+") as dateTime ";
				}
				// 分组
				if (groupBy == "") { //  第一次为空
					groupBy = " left(" + getString(timeName) + "," + length + ") ";
				} else {
					groupBy = groupBy + ", left(" + getString(timeName) + "," + length + ") ";
				}
			} else if (columnField.getColumnGroup() == 2) {
				// 统计项，其中最复杂的统计项：
				// 查询列和分组，检查大类、检查项目、设备
				String field = "";
				// Item fields map to bare column names. An unrecognised field leaves the fragment
				// as an empty string, so nothing is appended unless it is the first fragment.
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineType ";
				} else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineItem ";
				} else if ("MODALITY".equals(columnField.getColumnField().toUpperCase())) {
					field = " Modality ";
				}
				// 查询列
				if (groupByColumn == "") { //  第一次为空
					groupByColumn = field;
				} else {
					// 插入多列
					if (field != null && !"".equals(field)) {
						groupByColumn = groupByColumn + "," + field;
					}
				}
				// 分组
				if (groupBy == "") { //  第一次为空
					groupBy = field;
				} else {
					// 插入多列
					if (field != null && !"".equals(field)) {
						groupBy = groupBy + "," + field;
					}
				}
			}
		}
		// The order matters: callers read get(0) as the select columns and get(1) as the grouping.
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}

	// 获取当前数据库类型，拼接日期/转换格式
	private String getString(String timeName) {
		// SQL Server style 120 gives yyyy-mm-dd hh:mi:ss, which varchar(10) cuts to the date.
		// MySQL date_format gives the date plus time. The left() call in findGroupByList then
		// keeps the wanted prefix.
		if ("SqlServer".equals(identity)) {
			return "convert(varchar(10),"+timeName+",120)";
		} else {
			return "date_format("+ timeName +", '%Y-%m-%d %T')";
		}
	}

	// 合并统计结果
	private List<DateWorkLoad> findResultList(List<DateWorkLoad> dateWorkLoadList, List<DateWorkLoad> dataList, int type) {
		// The first call copies the query rows. Each later call matches the accumulated rows
		// against the new rows by composite key, comparing every pair, so the cost grows with the
		// product of the two list sizes.
		List<DateWorkLoad> resultList = Lists.newArrayList();
		if (dateWorkLoadList.size() <= 0) {   // 第一次循环时为空
			for (int i = 0; i < dataList.size(); i++) {
				DateWorkLoad dateWorkLoad = dataList.get(i);
				// The source and target are the same row here, so the copy changes nothing. The
				// row already holds the total its query produced.
				ObjectSetValue(type, dateWorkLoad, dateWorkLoad);
				resultList.add(dateWorkLoad);
			}
			return resultList;
		}
		// 如果不为空且已拼接字符串相等，对象赋值。拼接字符串：时间、检查类型、检查项目、设备
		List<String> tempList = Lists.newArrayList();
		for (int i = 0; i < dateWorkLoadList.size(); i++) {
			DateWorkLoad workLoad = dateWorkLoadList.get(i);
			String workLoadString = assembleString(workLoad);
			for (int j = 0; j < dataList.size(); j++) {
				DateWorkLoad dataWorkLoad = dataList.get(j);
				String dataWorkLoadString = assembleString(dataWorkLoad);
				// If several new rows share one key, the last of them sets the value.
				if (workLoadString.equals(dataWorkLoadString)) {
					ObjectSetValue(type, workLoad, dataWorkLoad);
					// 当前地址符合，压入“临时数组”
					tempList.add(dataWorkLoadString);
				}
			}
			// An accumulated row is kept even when no new row matches it. Its earlier totals
			// remain, and the total for the current query is left as it was.
			resultList.add(workLoad);
		}
		// 地址不符合，直接压入list
		for (int i = 0; i < dataList.size(); i++) {
			DateWorkLoad workLoad = dataList.get(i);
			String workLoadString = assembleString(workLoad);
			if (!tempList.contains(workLoadString)) {
				// 赋值
				ObjectSetValue(type, workLoad, workLoad);
				resultList.add(workLoad);
			}
		}
		return resultList;
	}

	// 给dateWorkLoad对象赋值
	private void ObjectSetValue(int type, DateWorkLoad dateWorkLoad, DateWorkLoad dataWorkLoad) {
		// Any type other than 1 or 2 changes nothing.
		if (type == 1) {
			// 检查人次
			dateWorkLoad.setExamineDoctorTotal(dataWorkLoad.getExamineDoctorTotal());
		} else if (type == 2) {
			// 检查费用
			dateWorkLoad.setExamineFeesTotal(dataWorkLoad.getExamineFeesTotal());
		}
	}

	private String assembleString(DateWorkLoad dateWorkLoad) {
		// Builds the row key from trimmed codes. A null or empty part is replaced by a fixed
		// placeholder word. Example: date d, type t, a null item and modality m give
		// "d;t;examineItem;m".
		String result = "";
		// 时间
		String dateTime = dateWorkLoad.getDateTime() != null && !"".equals(dateWorkLoad.getDateTime())
				? dateWorkLoad.getDateTime().trim()
				: "dateTime";
		// 检查类型 ExamineTypeName->ExamineType
		String examineType = dateWorkLoad.getExamineType() != null && !"".equals(dateWorkLoad.getExamineType())
				? dateWorkLoad.getExamineType().trim()
				: "examineType";
		// 检查项目 ExamineItemName->ExamineItem
		String examineItem = dateWorkLoad.getExamineItem() != null && !"".equals(dateWorkLoad.getExamineItem())
				? dateWorkLoad.getExamineItem().trim()
				: "examineItem";
		// 设备 ModalityName->Modality
		String modality = dateWorkLoad.getModality() != null && !"".equals(dateWorkLoad.getModality())
				? dateWorkLoad.getModality().trim()
				: "modality";

		result = dateTime + ";" + examineType + ";" + examineItem + ";" + modality;
		return result;
	}

	/**
	 * 查询明细表格数据
	 *
	 * @param columnFieldList 动态列集合
	 * @param map 查询条件
	 * @return List<ViewStatistic> 统计视图集合
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {

		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// Both values come from the clicked cell. A missing key becomes the text "null", which
		// matches no row key, so the result is empty.
		String columnField = map.get("columnField") + "";
		String assembleString = map.get("assembleString") + "";
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// 是否已检查
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID,"StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);

		// 分组group by
		List<String> groupByList = findGroupByList(columnFieldList, map);
		// 分组列
		String groupByColumn = groupByList.get(0);
		// 分组
		String groupBy = groupByList.get(1);

		List<ViewStatistic> viewStatisticList = Lists.newArrayList();
		String fieldColumn = ""; // 查询列
		String fieldGroup = ""; // 分组
		String groupColumn = ""; // 合计查询列
		String group = ""; // 合计分组
		String andWhere = ""; // 查询条件

		// Only the examine count column is handled here. For any other columnField the select list
		// is just the group columns, and the detail query below is skipped.
		if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
			// 检查人次[动态：统计项 检查大类；统计项 检查项目；统计项 设备]
			fieldColumn = " count(*) as ExamineDoctorTotal ";
			fieldGroup = "";
			andWhere = "";
		}
		// 查询列
		if (groupByColumn == "") { // 第一次为空
			groupColumn = fieldColumn;
		} else {
			// 插入多列
			if (fieldColumn != null && !"".equals(fieldColumn)) {
				groupColumn = groupByColumn + "," + fieldColumn;
			} else {
				groupColumn = groupByColumn;
			}
		}
		// 分组
		if (groupBy == "") { // 第一次为空
			group = fieldGroup;
		} else {
			// 插入多列
			if (fieldGroup != null && !"".equals(fieldGroup)) {
				group = groupBy + "," + fieldGroup;
			} else {
				group = groupBy;
			}
		}
		map.put("groupByColumn", groupColumn);
		map.put("groupBy", group);
		map.put("andWhere", andWhere);

		// 分组结果中点击某个时间
		DateWorkLoad dateWorkLoad = null;
		// Re-runs the grouped count query and keeps the row whose key equals the clicked key. If
		// more than one row matches, the last one wins.
		List<DateWorkLoad> dataList = dateWorkLoadMapper.findDateWorkList(map);
		for (int i = 0; i < dataList.size(); i++) {
			DateWorkLoad workLoad = dataList.get(i);
			String workLoadString = assembleString(workLoad);
			if (assembleString.equals(workLoadString)) {
				dateWorkLoad = workLoad;
			}
		}
		// 查询明细数据
		boolean hasModality = false;
		// The clicked group's raw codes become filters for the detail query. The date goes under
		// the key "dataTime".
		if (dateWorkLoad != null) {
			map.put("dataTime", dateWorkLoad.getDateTime());
			map.put("examineType", dateWorkLoad.getExamineType());
			map.put("examineItem", dateWorkLoad.getExamineItem());
			map.put("modality", dateWorkLoad.getModality());
			// Sets modalityIsNull to "1" when modality is one of the grouped item columns and to
			// "0" otherwise, so the mapper knows whether to filter on it.
			for (int i = 0; i < columnFieldList.size(); i++) {
				ColumnField modalityColumn = columnFieldList.get(i);
				if (modalityColumn.getColumnGroup() == 2) {
					if ("MODALITY".equals(modalityColumn.getColumnField().toUpperCase())) {
						hasModality = true;
					}
				}
			}
			// 判断设备Modality是否进行分组，分组则为1，未分组则为0
			if (hasModality) {
				map.put("modalityIsNull", "1");
			} else {
				map.put("modalityIsNull", "0");
			}

			// 按条件：检查人次
			if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
				viewStatisticList = dateWorkLoadMapper.findDateList(map);
			}
		}

		// 处理数据
		for (int i = 0; i < viewStatisticList.size(); i++) {
			ViewStatistic viewStatistic = viewStatisticList.get(i);
			// 名称：申请医院/科室
			viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
			viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
			// 名称：年龄单位
			viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
			// 名称：性别
			viewStatistic
					.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
			// 名称：患者身份
			viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					"PatientIdentity",
					viewStatistic.getPatientIdentity()));
			// 名称：申请科室
			viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					"ReqOffice",
					viewStatistic.getReqOffice()));
			// 名称：申请医生
			viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					"ReqDoctor",
					viewStatistic.getReqDoctor()));
			// 名称：病区
			viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					"BedArea",
					viewStatistic.getArea()));
			// 名称：检查大类
			viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineType",
					viewStatistic.getExamineType()));
			// 名称：病种
			viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"SickType",
					viewStatistic.getStayInsu()));
			// 名称：检查项目
			viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineItem",
					viewStatistic.getExamineItem(),
					viewStatistic.getExamineType() ));
			// 名称：检查部位
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			// 名称：检查诊室
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineRoom",
					viewStatistic.getExamineRoom(),
					viewStatistic.getExamineType()));
			// 名称：检查医生
			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(
					hospitalID,
					departmentID,
					viewStatistic.getExamineDoctor()));
			// 名称：设备
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"ExamineModality",
					viewStatistic.getModality(),
					viewStatistic.getExamineType()));
			// 名称：阳性
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			// 名称：就诊类型
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(
					hospitalID,
					departmentID,
					"CaseType",
					viewStatistic.getCaseType()));
		}
		return viewStatisticList;
	}

	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// The array has one slot per column, in the same order. A column that matches no branch
		// leaves null in its slot.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		for(int i=0;i<columnFieldList.size();i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			// 统计维
			if (columnField.getColumnGroup() == 1) {
				// Every export property uses 0 as its first argument and 15 as its last. Only the
				// property key and the header name differ between columns.
				result[i] = new SunrayProperty((short)0, "datetime", columnName, 15);
				continue;				
			} 
			// 统计项
			if (columnField.getColumnGroup() == 2) {
				// Item columns export the resolved name properties rather than the raw codes,
				// matching the names findPage shows for these columns.
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					// 检查类型名称
					result[i] = new SunrayProperty((short)0, "examinetypename", columnName, 15);
					continue;	
				} else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					// 检查项目名称
					result[i] = new SunrayProperty((short)0, "examineitemname", columnName, 15);
					continue;	
				} else if ("MODALITY".equals(columnField.getColumnField().toUpperCase())) {
					// 设备名称
					result[i] = new SunrayProperty((short)0, "modalityname", columnName, 15);
					continue;					
				}
			}
			
			if (columnField.getColumnGroup() == 3) {
				if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// 检查人次
					result[i] = new SunrayProperty((short)0, "examinedoctortotal", columnName, 15);
					continue;							
				}else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// 检查费用
					result[i] = new SunrayProperty((short)0, "examinefeestotal", columnName, 15);
					continue;							
				}
			}
		}
		return result;
	}

}
