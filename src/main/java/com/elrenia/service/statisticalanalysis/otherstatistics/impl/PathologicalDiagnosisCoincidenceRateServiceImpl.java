/*
 * Builds a pathology statistics report grouped by case type, examine type and examine item. It
 * defines the report's columns, turns the chosen dimension and item columns into SQL select and
 * group-by fragments, and runs the mapper's grouped count. It then decorates each row with
 * dictionary names, a percentage and a display column list. findPage drives the main path by
 * calling findData and then findTotalCount; both write hospital, department, state and SQL
 * fragments into the caller's map, so that map is shared mutable input to the mapper. Rows are
 * matched across queries, and to detail requests, through the key built by assembleString, while
 * findDetail reruns the grouped query to find one row and list its patients.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PathologicalDiagnosisRate;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.PathologicalDiagnosisCoincidenceRateMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.PathologicalDiagnosisCoincidenceRateService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 病理诊断符合率统计
 *
 */
@Service
public class PathologicalDiagnosisCoincidenceRateServiceImpl implements
		PathologicalDiagnosisCoincidenceRateService {

	/**
	 * Runs the grouped count, total count and patient list queries, reading its SQL fragments and
	 * filters from the map this class fills.
	 */
	@Resource
	private PathologicalDiagnosisCoincidenceRateMapper pathologicalDiagnosisCoincidenceRateMapper;
	/**
	 * Supplies the session user, department parameters and dictionary lookups that turn stored
	 * codes into display names.
	 */
	@Resource
	private BaseService baseService;

	/**
	 * 获取显示列字段
	 */
	@Override
	public List<ColumnField> findColumnFieldList(
			List<StatDimension> statDimensionList, List<StatItem> statItemList,
			List<StatTotal> statTotalList) {
		// Column group numbers set here steer every other method: 1 is the dimension, 2 a
		// statistic item and 3 a total. For example, one needed item and no needed totals yields
		// four columns: CaseType, the item, ExamineDoctorTotal and Percentage.
		List<ColumnField> resultList = Lists.newArrayList();
		// 固定添加项
		ColumnField column = new ColumnField();
		// The dimension column always comes first and is always CaseType, which findGroupByList
		// turns into the COALESCE group expression.
		column.setColumnID("statDimension_" + 0);
		column.setColumnName("结果描述");
		column.setColumnField("CaseType");
		column.setColumnGroup(new Integer(1));
		resultList.add(column);
		// 构造统计项数据
		for (int i = 0; i < statItemList.size(); i++) {
			StatItem statItem = statItemList.get(i);
			// 需要统计
			if (statItem.getNeedStat() == 1) {
				// Only items with needStat 1 become columns. Downstream, only the ExamineType and
				// ExamineItem fields are recognized, so any other item field gets no grouping, no
				// value and no export property.
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statItem_" + statItem.getItemID());
				columnField.setColumnName(statItem.getItemName());
				columnField.setColumnField(statItem.getItemField());
				columnField.setColumnGroup(new Integer(2));
				resultList.add(columnField);
			}
		}

		// 构造统计合计数据
		for (int i = 0; i < statTotalList.size(); i++) {
			StatTotal statTotal = statTotalList.get(i);
			if (statTotal.getNeedStat() == 1) {
				// Totals follow the same needStat 1 rule. Only the ExamineDoctorTotal field is
				// computed by findData and findTotalCount, so other total fields get no value.
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statTotal_" + statTotal.getTotalID());
				columnField.setColumnName(statTotal.getTotalName());
				columnField.setColumnField(statTotal.getTotalField());
				columnField.setColumnGroup(new Integer(3));
				resultList.add(columnField);
			}
		}
		// 添加检查人次
		ColumnField columnField = new ColumnField();
		// The count and its share are appended after the configured totals whatever the settings,
		// so every column list ends with them.
		columnField.setColumnID("statParamter_" + 0);
		columnField.setColumnName("检查人次");
		columnField.setColumnField("ExamineDoctorTotal");
		columnField.setColumnGroup(new Integer(3));
		resultList.add(columnField);
		// 添加占比
		ColumnField columnField2 = new ColumnField();
		columnField2.setColumnID("statParamter_" + 1);
		columnField2.setColumnName("占比");
		columnField2.setColumnField("Percentage");
		columnField2.setColumnGroup(new Integer(3));
		resultList.add(columnField2);
		return resultList;
	}

	/**
	 * 统计分页数据
	 */
	@Override
	public List<PathologicalDiagnosisRate> findPage(
			List<ColumnField> columnFieldList, Map<String, Object> map) {
		// The session user's hospital and department scope every dictionary lookup in the loop
		// below.
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// Both calls write into the same map; findTotalCount runs second and leaves its own
		// fragments and totalColumn in it.
		List<PathologicalDiagnosisRate> pathologicalDiagnosisRateList = findData(
				columnFieldList, map);
		Long totalCount = findTotalCount(columnFieldList, map);
		// 结果List
		List<PathologicalDiagnosisRate> resultList = Lists.newArrayList();
		for (int i = 0; i < pathologicalDiagnosisRateList.size(); i++) {
			PathologicalDiagnosisRate pathologicalDiagnosisRate = pathologicalDiagnosisRateList
					.get(i);
			// The key is stored on the row so that a later detail request can send it back as
			// assembleString and find this same row again.
			pathologicalDiagnosisRate
					.setAssembleString(assembleString(pathologicalDiagnosisRate));
			// 字典项值
			pathologicalDiagnosisRate
					.setCaseTypeName(this.baseService
							.getSessionSysDepDataDicContent(hospitalID,
									departmentID, "CaseType",
									pathologicalDiagnosisRate.getCaseType()));
			pathologicalDiagnosisRate.setExamineTypeName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"ExamineType",
							pathologicalDiagnosisRate.getExamineType()));
			// Examine item names are looked up with the examine type as an extra argument, as the
			// item dictionary lookup takes it.
			pathologicalDiagnosisRate.setExamineItemName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"ExamineItem",
							pathologicalDiagnosisRate.getExamineItem(),
							pathologicalDiagnosisRate.getExamineType()));

			// Each entry has the form value$field$flag. For example, a row with 12 patients gives
			// 12$ExamineDoctorTotal$1, while name columns and the percentage carry flag 0.
			List<String> columnList = Lists.newArrayList();
			String separator = "$"; // 分隔符
			String zeroFlag = "0"; // 字符类型
			String oneFlag = "1"; // 数字类型

			// Computed once per row from this row's count and the grand total, with 2 as the last
			// argument, and reused for both the column entry and setPercentage.
			String result = BaseService.accuracy(pathologicalDiagnosisRate
					.getExamineDoctorTotal().intValue(), totalCount.longValue(), 2);
			for (int j = 0; j < columnFieldList.size(); j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				// Walks the columns in their given order so columnList lines up with the header
				// order from findColumnFieldList. Item or total fields other than the recognized
				// ones add no entry, which shortens the list.
				if (columnField.getColumnGroup().intValue() == 1) {
					// 维度字段汇总
					columnList.add(pathologicalDiagnosisRate
							.getCaseTypeName()
							+ separator + field + separator + zeroFlag);
				} else if (columnField.getColumnGroup().intValue() == 2) {
					// 统计项字段汇总
					if ("EXAMINETYPE".equals(columnField.getColumnField()
							.toUpperCase())) {
						columnList.add(pathologicalDiagnosisRate
								.getExamineTypeName()
								+ separator + field + separator + zeroFlag);
					} else if ("EXAMINEITEM".equals(columnField.getColumnField()
							.toUpperCase())) {
						columnList.add(pathologicalDiagnosisRate
								.getExamineItemName()
								+ separator + field + separator + zeroFlag);
					}
				} else if (columnField.getColumnGroup().intValue() == 3) {
					// 合计字段汇总
					if ("EXAMINEDOCTORTOTAL".equals(columnField
							.getColumnField().toUpperCase())) {
						columnList.add(pathologicalDiagnosisRate
								.getExamineDoctorTotal()
								+ separator + field + separator + oneFlag);
					} else if ("PERCENTAGE".equals(columnField.getColumnField()
							.toUpperCase())) {
						columnList.add(result + separator + field + separator
								+ zeroFlag);
					}
				}
			}
			pathologicalDiagnosisRate.setPercentage(result);
			pathologicalDiagnosisRate.setColumnList(columnList);
			resultList.add(pathologicalDiagnosisRate);
		}
		return resultList;
	}

	/**
	 * 统计数据
	 */
	@Override
	public List<PathologicalDiagnosisRate> findData(
			List<ColumnField> columnFieldList, Map<String, Object> map) {
		// Scope and state go into the map as query filters. State falls back to 170 when the
		// department has no StatisticState parameter.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);

		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,
				departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);

		// Index 0 is the select fragment with aliases; index 1 is the matching group-by fragment.
		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		List<PathologicalDiagnosisRate> pathologicalDiagnosisRateList = Lists
				.newArrayList();
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			// 获取合计项
			if (columnField.getColumnGroup().intValue() == 3) {
				String fieldColumn = "";
				String fieldGroup = "";
				String groupColumn = "";
				String group = "";
				String andWhere = "";

				// 检查人次
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField()
						.toUpperCase())) {
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				}

				// 如果字段未空，则不在SQL中拼接
				if (groupByColumn == "") {
					// With no dimension or item columns, the select holds the count alone.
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
				// 获取待执行SQL
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);
				// 检查人次
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField()
						.toUpperCase())) {
					// Each query's rows are merged into the running list by key, so several
					// matching total columns would add rows rather than replace them.
					List<PathologicalDiagnosisRate> dataList = pathologicalDiagnosisCoincidenceRateMapper
							.findPathologicalDiagnosisCoincidenceRateList(map);
					pathologicalDiagnosisRateList = findResultList(
							pathologicalDiagnosisRateList, dataList, 1);
				}
			}
		}
		return pathologicalDiagnosisRateList;
	}

	/**
	 * Merges dataList into the accumulated list by assembleString key. On an empty accumulator it
	 * returns a copy of dataList; otherwise it keeps every accumulated row in order, then appends
	 * each dataList row whose key matched none of them. Matched rows from dataList are dropped, so
	 * their values never overwrite accumulated ones. For example, accumulated keys A and B plus
	 * new keys B and C give A, the old B, then C.
	 */
	private List<PathologicalDiagnosisRate> findResultList(
			List<PathologicalDiagnosisRate> pathologicalDiagnosisRateList,
			List<PathologicalDiagnosisRate> dataList, int type) {
		List<PathologicalDiagnosisRate> resultList = Lists.newArrayList();
		if (pathologicalDiagnosisRateList.size() <= 0) {
			for (int i = 0; i < dataList.size(); i++) {
				PathologicalDiagnosisRate pathologicalDiagnosisRate = dataList
						.get(i);
				resultList.add(pathologicalDiagnosisRate);
			}
			return resultList;
		}
		List<String> tempList = Lists.newArrayList();
		for (int i = 0; i < pathologicalDiagnosisRateList.size(); i++) {
			PathologicalDiagnosisRate pathologicalDiagnosisRate = pathologicalDiagnosisRateList
					.get(i);
			String pathologicalDiagnosisRateString = assembleString(pathologicalDiagnosisRate);
			for (int j = 0; j < dataList.size(); j++) {
				PathologicalDiagnosisRate dataRate = dataList.get(j);
				String dataRateString = assembleString(dataRate);
				if (pathologicalDiagnosisRateString.equals(dataRateString)) {
					tempList.add(dataRateString);
				}
			}
			resultList.add(pathologicalDiagnosisRate);
		}
		for (int i = 0; i < dataList.size(); i++) {
			PathologicalDiagnosisRate pathologicalDiagnosisRate = dataList
					.get(i);
			String dataRateString = assembleString(pathologicalDiagnosisRate);
			if (!tempList.contains(dataRateString)) {
				resultList.add(pathologicalDiagnosisRate);
			}
		}
		return resultList;
	}

	/**
	 * 查看统计数据明细
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList,
			Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();

		// Both values come from the caller's map. A missing value becomes the text null through
		// concatenation: it never equals EXAMINEDOCTORTOTAL, and it never equals a key, which
		// always holds two semicolons.
		String columnField = map.get("columnField") + "";
		String assembleString = map.get("assembleString") + "";

		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);

		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,
				departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);

		// The grouped query is rebuilt exactly as in findData so its rows carry the same keys as
		// the rows findPage showed.
		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		List<ViewStatistic> viewStatisticList = Lists.newArrayList();
		String fieldColumn = "";
		String fieldGroup = "";
		String groupColumn = "";
		String group = "";
		String andWhere = "";

		// 检查人次
		if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
			fieldColumn = " count(*) as ExamineDoctorTotal ";
			fieldGroup = "";
			andWhere = "";
		}

		// 如果字段未空，则不在SQL中拼接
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
		// 获取待执行SQL
		map.put("groupByColumn", groupColumn);
		map.put("groupBy", group);
		map.put("andWhere", andWhere);
		PathologicalDiagnosisRate pathologicalDiagnosisRate = null;
		List<PathologicalDiagnosisRate> dataList = pathologicalDiagnosisCoincidenceRateMapper
				.findPathologicalDiagnosisCoincidenceRateList(map);
		// If several rows share the key, the last one wins. With no match, the result stays an
		// empty list.
		for (int i = 0; i < dataList.size(); i++) {
			PathologicalDiagnosisRate pathologicalDiagnosisRate2 = dataList
					.get(i);
			String detailString = assembleString(pathologicalDiagnosisRate2);
			if (assembleString.equals(detailString)) {
				pathologicalDiagnosisRate = pathologicalDiagnosisRate2;
			}
		}
		if (pathologicalDiagnosisRate != null) {
			// The matched row's stored codes, not the key text, become filters for
			// findPatientList, so a placeholder part of the key maps back to that row's actual
			// code.
			map.put("caseType", pathologicalDiagnosisRate.getCaseType());
			map.put("examineType", pathologicalDiagnosisRate.getExamineType());
			map.put("examineItem", pathologicalDiagnosisRate.getExamineItem());
			// 检查人次
			if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
				viewStatisticList = pathologicalDiagnosisCoincidenceRateMapper
						.findPatientList(map);
			}
		}
		// 字典项值
		for (int i = 0; i < viewStatisticList.size(); i++) {
			// Fills display names for each patient. Some lookups are scoped by hospital only,
			// others by hospital and department, and the item, room and modality lookups also pass
			// the examine type.
			ViewStatistic viewStatistic = viewStatisticList.get(i);
			viewStatistic.setHospitalName(this.baseService
					.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
			viewStatistic
					.setDepartmentName(this.baseService
							.getSessionSysDepartmentContent(viewStatistic
									.getDepartmentID()));
			viewStatistic.setAgeUnitName(baseService
					.getSessionSysDataDicContent("AgeUnit",
							viewStatistic.getAgeUnit()));
			viewStatistic.setPatientSexName(baseService
					.getSessionSysDataDicContent("Sex",
							viewStatistic.getPatientSex()));
			viewStatistic.setPatientIdentityName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID,
							"PatientIdentity", viewStatistic
									.getPatientIdentity()));
			viewStatistic.setReqOfficeName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, "ReqOffice",
							viewStatistic.getReqOffice()));
			viewStatistic.setReqDoctorName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor",
							viewStatistic.getReqDoctor()));
			viewStatistic.setAreaName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, "BedArea",
							viewStatistic.getArea()));
			viewStatistic.setExamineTypeName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"ExamineType", viewStatistic.getExamineType()));

			viewStatistic.setStayInsuName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"SickType", viewStatistic.getStayInsu()));
			viewStatistic.setExamineItemName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"ExamineItem", viewStatistic.getExamineItem(),
							viewStatistic.getExamineType()));
			// 部位
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"ExamineRoom", viewStatistic.getExamineRoom(),
							viewStatistic.getExamineType()));
			// The doctor name comes from the user lookup rather than from a data dictionary.
			viewStatistic.setExamineDoctorName(this.baseService
					.getSysUserContent(hospitalID, departmentID,
							viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"ExamineModality", viewStatistic.getModality(),
							viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(this.baseService
					.getSessionSysDataDicContent("Masculine", viewStatistic
							.getIsMasculine()));
			viewStatistic.setCaseTypeName(this.baseService
					.getSessionSysDepDataDicContent(hospitalID, departmentID,
							"CaseType", viewStatistic.getCaseType()));
		}
		return viewStatisticList;
	}

	/**
	 * 统计总数
	 */
	@Override
	public Long findTotalCount(List<ColumnField> columnFieldList,
			Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);

		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,
				departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		// Stays 0 when no group 3 ExamineDoctorTotal column exists. Otherwise only the first such
		// column is queried, because the loop breaks after it.
		Long totalCount = new Long(0);
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			// 合计项
			if (columnField.getColumnGroup().intValue() == 3
					&& "EXAMINEDOCTORTOTAL".equals(columnField.getColumnField()
							.toUpperCase())) {
				String totalColumn = "";
				String fieldColumn = "";
				String fieldGroup = "";
				String groupColumn = "";
				String group = "";
				String andWhere = "";

				// 检查人次
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField()
						.toUpperCase())) {
					// The map carries both the per-group count select and a sum over its
					// ExamineDoctorTotal alias for the mapper's total query.
					totalColumn = " sum(ExamineDoctorTotal) as ExamineDoctorTotal ";
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				}

				// 如果字段未空，则不在SQL中拼接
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
				// 获取待执行SQL
				map.put("totalColumn", totalColumn);
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);
				totalCount = pathologicalDiagnosisCoincidenceRateMapper
						.findTotalCount(map);
				break;
			}
		}
		return totalCount;
	}

	/**
	 * 获取分组字段
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList) {
		// Builds the select fragment (index 0) and the group-by fragment (index 1) from dimension
		// and item columns; total columns are ignored. For CaseType, ExamineType and ExamineItem
		// in that order, index 0 reads roughly "COALESCE(CaseType,'') as CaseType, ExamineType,
		// ExamineItem", and index 1 is the same without the alias.
		List<String> resultList = Lists.newArrayList();
		String groupByColumn = "";
		String groupBy = "";
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String field = "";
			// 获取维度字段
			if (columnField.getColumnGroup().intValue() == 1) {
				if ("CASETYPE".equals(columnField.getColumnField()
						.toUpperCase())) {
					// COALESCE turns a null case type into an empty string, so null and empty case
					// types fall into one group.
					field = " COALESCE(CaseType,'') ";
				}
				// 如果字段未空，则不在SQL中拼接
				if (groupByColumn == "") {
					groupByColumn = field + " as CaseType";
				} else {
					if (field != null && !"".equals(field)) {
						groupByColumn = groupByColumn + " ," + field
								+ " as CaseType";
					}
				}
				if (groupBy == "") {
					groupBy = field;
				} else {
					if (field != null && !"".equals(field)) {
						groupBy = groupBy + " ," + field;
					}
				}
			} else if (columnField.getColumnGroup().intValue() == 2) {
				// 获取统计项字段
				if ("EXAMINETYPE".equals(columnField.getColumnField()
						.toUpperCase())) {
					field = " ExamineType ";
				} else if ("EXAMINEITEM".equals(columnField.getColumnField()
						.toUpperCase())) {
					field = " ExamineItem ";
				}
				// 如果字段未空，则不在SQL中拼接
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

	// 将分组字段按;拼接为唯一标识字符串
	private String assembleString(
			PathologicalDiagnosisRate pathologicalDiagnosisRate) {
		// Null or empty parts are replaced by their own field name, so a key always has three
		// parts. Values are trimmed: case type null, examine type "2 " and item "5" give
		// caseType;2;5. A whitespace-only value is not replaced and trims to an empty part.
		String result = "";
		String caseType = (pathologicalDiagnosisRate.getCaseType() != null
				&& !"".equals(pathologicalDiagnosisRate.getCaseType())) ? pathologicalDiagnosisRate
				.getCaseType().trim()
				: "caseType";
		String examineType = (pathologicalDiagnosisRate.getExamineType() != null && !"".equals(pathologicalDiagnosisRate
				.getExamineType())) ? pathologicalDiagnosisRate
				.getExamineType().trim() : "examineType";
		String examineItem = (pathologicalDiagnosisRate.getExamineItem() != null && !"".equals(pathologicalDiagnosisRate
				.getExamineItem())) ? pathologicalDiagnosisRate
				.getExamineItem().trim() : "examineItem";

		result = caseType + ";" + examineType + ";" + examineItem;
		return result;
	}

	/**
	 * 返回导出列集合及名称
	 */
	@Override
	public SunrayProperty[] findExportColumns(
			List<ColumnField> columnFieldList) {
		// The array has one slot per column. A group 2 or 3 column with an unrecognized field
		// leaves its slot null. A group 1 column always exports casetypename whatever its field,
		// and every property gets the same 0 and 15 arguments.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			if (columnField.getColumnGroup().intValue() == 1) {
				result[i] = new SunrayProperty(Short.valueOf((short) 0),
						"casetypename", columnName, 15);
			} else if (columnField.getColumnGroup().intValue() == 2) {
				if ("EXAMINETYPE".equals(columnField.getColumnField()
						.toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0),
							"examinetypename", columnName, 15);
				} else if ("EXAMINEITEM".equals(columnField.getColumnField()
						.toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0),
							"examineitemname", columnName, 15);
				}
			} else if (columnField.getColumnGroup().intValue() == 3) {
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField()
						.toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0),
							"examinedoctortotal", columnName, 15);
				} else if ("PERCENTAGE".equals(columnField.getColumnField()
						.toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0),
							"percentage", columnName, 15);
				}
			}
		}

		return result;
	}
}
