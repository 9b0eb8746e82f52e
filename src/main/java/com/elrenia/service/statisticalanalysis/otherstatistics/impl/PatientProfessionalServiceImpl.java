/*
 * Builds a statistics report that counts examinations grouped by patient identity and, optionally,
 * examination type and item, and can list the patients behind one report cell. findColumnFieldList
 * defines the columns, and each column's group number (1 dimension, 2 item, 3 total) drives every
 * later switch. findPage calls findData for the grouped rows and findTotalCount for the overall
 * count, then fills in display names and builds the cell strings. findGroupByList turns the group
 * 1 and 2 columns into SELECT and GROUP BY fragments. Each query method writes hospital,
 * department, state and SQL fragments into the caller's map, which is then passed to the mapper,
 * so later calls overwrite the keys left by earlier ones.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PatientProfessional;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.PatientProfessionalMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.PatientProfessionalService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Stateless Spring service; all per-request data travels in the method arguments and the shared
 * query map.
 */
@Service
public class PatientProfessionalServiceImpl implements PatientProfessionalService{

	/**
	 * Runs the grouped count, total count and patient-list queries, each driven by the keys placed
	 * in the map.
	 */
	@Resource
	private PatientProfessionalMapper patientProfessionalMapper;
	/**
	 * Supplies the session user, department parameters, dictionary and user name lookups, and the
	 * static accuracy helper used for the share column.
	 */
	@Resource
	private BaseService baseService;
	
	/**
	 * Column order is fixed: the dimension column, then the selected items, then the selected
	 * totals, then the count and share columns. The group numbers set here are the only thing the
	 * other methods switch on.
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList,List<StatItem> statItemList,List<StatTotal> statTotalList) {
		List<ColumnField> resultList = Lists.newArrayList();
		// A single fixed group 1 column on the PatientIdentity field; findGroupByList recognises
		// only this field for group 1.
		ColumnField column = new ColumnField();
		column.setColumnID("statDimension_" + 0);
		column.setColumnName("患者职业");
		column.setColumnField("PatientIdentity");
		column.setColumnGroup(new Integer(1));
		resultList.add(column);
		
		// Only items whose needStat is exactly 1 become columns. Later methods act on the fields
		// ExamineType and ExamineItem and ignore any other group 2 field.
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
		
		// Selected totals are added in group 3 ahead of the two fixed columns. findData, findPage
		// and findExportColumns act only on the ExamineDoctorTotal and Percentage fields.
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
		
		// The count column; findData runs a query only for group 3 columns with this field, and
		// findTotalCount uses the first one it finds.
		ColumnField columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 0);
		columnField.setColumnName("检查人次");
		columnField.setColumnField("ExamineDoctorTotal");
		columnField.setColumnGroup(new Integer(3));
		resultList.add(columnField);
		
		// The share column has no query of its own; findPage fills it from each row's count and
		// the overall total.
		ColumnField columnField2 = new ColumnField();
		columnField2.setColumnID("statParamter_" + 1);
		columnField2.setColumnName("占比");
		columnField2.setColumnField("Percentage");
		columnField2.setColumnGroup(new Integer(3));
		resultList.add(columnField2);
		return resultList;
	}
	
	/**
	 * Runs the grouped query and the total query on the same map, then, for each row, resolves
	 * names and builds one cell string per column in column order.
	 */
	@Override
	public List<PatientProfessional> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// The session hospital and department select which dictionary entries are used to resolve
		// the codes into names.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		
		// findData must run before findTotalCount here, because both overwrite the same map keys
		// and findTotalCount also adds totalColumn.
		List<PatientProfessional> patientProfessionalList = findData(columnFieldList, map);
		Long totalCount = findTotalCount(columnFieldList, map);
		
		List<PatientProfessional> resultList = Lists.newArrayList();
		for (int i = 0; i < patientProfessionalList.size(); i++) {
			PatientProfessional patientProfessional = patientProfessionalList.get(i);
			
			// Stores the row key that findDetail later compares against when the user asks for the
			// rows behind a cell.
			patientProfessional.setAssembleString(assembleString(patientProfessional));
			
			// Patient identity is looked up by hospital only, while examination type and item are
			// looked up by hospital and department, and the item lookup also uses the type.
			patientProfessional.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", patientProfessional.getPatientIdentity()));

			patientProfessional.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", patientProfessional.getExamineType()));
			patientProfessional.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", patientProfessional.getExamineItem(),patientProfessional.getExamineType()));
			
			// Each cell is "value$field$flag". Only the count cell gets flag 1; for example, 12
			// examinations gives "12$ExamineDoctorTotal$1", and all other cells end in 0.
			List<String> columnList = Lists.newArrayList();
			
			String regx = "$";
			String regx0 = "0";
			String regx1 = "1";
		
			
			// Computed once per row from the row's count, the overall total and the argument 2,
			// then reused both for the Percentage cell and for setPercentage.
			String result = BaseService.accuracy(patientProfessional.getExamineDoctorTotal().intValue(),totalCount.longValue(),2);
			
			// A group 2 or 3 column with any other field adds no cell, so columnList can be
			// shorter than columnFieldList.
			for (int j = 0; j < columnFieldList.size(); j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				if (columnField.getColumnGroup() == 1) {
					columnList.add(patientProfessional.getPatientIdentityName()+ regx + field + regx + regx0);
				} else if (columnField.getColumnGroup() == 2) {
					if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(patientProfessional.getExamineTypeName()+ regx + field + regx + regx0);
					}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(patientProfessional.getExamineItemName()+ regx + field + regx + regx0);
					}
				} else if (columnField.getColumnGroup() == 3) {
					if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(patientProfessional.getExamineDoctorTotal() + regx + field + regx + regx1);
					} else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(result + regx + field + regx + regx0);
					}
				}
			}
			// The share is set even when no Percentage column was selected, so exports can still
			// read it.
			patientProfessional.setPercentage(result);
			patientProfessional.setColumnList(columnList);
			
			resultList.add(patientProfessional);
		}
		
		return resultList;
	}
	
	/**
	 * Runs one grouped count query per group 3 ExamineDoctorTotal column and merges the results by
	 * row key. Other group 3 columns only rewrite the map keys.
	 */
	@Override
	public List<PatientProfessional> findData(List<ColumnField> columnFieldList,Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// These keys, like state and the SQL fragments below, stay in the caller's map after the
		// method returns.
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// Used as the state filter unless the department has a StatisticState parameter, whose
		// value then takes precedence.
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		
		// Index 0 holds the SELECT fragment and index 1 the GROUP BY fragment.
		List<String> groupByList = findGroupByList(columnFieldList);
		
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		
		List<PatientProfessional> patientProfessionalList = Lists.newArrayList();
		// Each pass overwrites groupByColumn, groupBy and andWhere. With the standard column order
		// the Percentage pass runs last, so its fragments, which lack the count, are what remain
		// in the map.
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			if (columnField.getColumnGroup() == 3) {
				String fieldColumn = "";
				String fieldGroup = "";

				String groupColumn = "";
				String group = "";

				String andWhere = "";
				// fieldGroup and andWhere stay empty, so grouping relies only on the dimension and
				// item columns, and no extra filter is added.
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				}
				
				// The identity check against the empty literal is true only while findGroupByList
				// left the literal unchanged, meaning there were no dimension or item columns. In
				// that case, the SELECT is just the count.
				if (groupByColumn == "") {
					groupColumn = fieldColumn;
				} else {
					if (fieldColumn != null && !"".equals(fieldColumn)) {
						groupColumn = groupByColumn + "," + fieldColumn;
					} else {
						groupColumn = groupByColumn;
					}
				}

				// Because fieldGroup is always empty here, group ends up equal to the dimension
				// and item GROUP BY fragment, or stays empty.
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
					List<PatientProfessional> dataList = patientProfessionalMapper.findPatientProfessionalList(map);
					// The first call starts from an empty list and so just copies dataList. Any
					// later call adds only rows whose key is not already present.
					patientProfessionalList = findResultList(patientProfessionalList, dataList, 1);
				}
			}
		}
		
		return patientProfessionalList;
	}
	
	/**
	 * Builds the same fragments as findData for the first ExamineDoctorTotal column and asks the
	 * mapper for one total. It returns 0 when no such column exists.
	 */
	@Override
	public Long findTotalCount(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// The state is resolved again here because this method can be called without findData.
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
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
			if (columnField.getColumnGroup() == 3 && "EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
				String totalColumn = "";
				String fieldColumn = "";
				String fieldGroup = "";

				String groupColumn = "";
				String group = "";
				
				String andWhere = "";
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// totalColumn is the only key unique to this query. It sums the per-group
					// ExamineDoctorTotal produced by the count fragment.
					totalColumn = " sum(ExamineDoctorTotal) as ExamineDoctorTotal ";
					fieldColumn = " count(*) as ExamineDoctorTotal ";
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

				// Overwrites the fragments findData left in the map, so any later use of the map
				// sees the total query's keys.
				map.put("totalColumn", totalColumn);
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);

				totalCount = patientProfessionalMapper.findTotalCount(map);
				// Only the first matching column is used, so a duplicate count column does not
				// trigger a second query.
				break;
			}
		}
		return totalCount;
	}
	
	/**
	 * Returns two strings: the SELECT list and the GROUP BY list, each empty when there are no
	 * recognised group 1 or 2 columns. Example: PatientIdentity and then ExamineType gives "
	 * COALESCE(PatientIdentity,'')  as PatientIdentity, ExamineType " and "
	 * COALESCE(PatientIdentity,'') , ExamineType ".
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList) {
		List<String> resultList = Lists.newArrayList();
		
		String groupByColumn = "";
		String groupBy = "";
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String field = "";
			// COALESCE maps a null identity to the empty string, so null and empty identities fall
			// into one group under the alias PatientIdentity.
			if (columnField.getColumnGroup() == 1) {
				if ("PATIENTIDENTITY".equals(columnField.getColumnField().toUpperCase())) {
					field = " COALESCE(PatientIdentity,'') ";
				}
				
				// An unrecognised group 1 field leaves field empty. As the first column it gives
				// just " as PatientIdentity", and as a later column it is skipped.
				if (groupByColumn == "") {
					groupByColumn = field + " as PatientIdentity";
				} else {
					if (field != null && !"".equals(field)) {
						groupByColumn = groupByColumn + " ," + field + " as PatientIdentity";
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
				// These fields have no alias, so their names appear unchanged in both the SELECT
				// and GROUP BY fragments.
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineType ";
				}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineItem ";
				}
				// An unrecognised group 2 field keeps field empty. As the first column it leaves
				// both fragments empty, and as a later column it is skipped.
				if (groupByColumn == "") {
					groupByColumn =field ;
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
		// Callers read the result by position, so the order of these two adds must stay the same.
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}
	
	/**
	 * Builds the row key "identity;type;item", trimming each part and using the field name as a
	 * placeholder when the value is null or empty. Example: identity "2", type null, item "" gives
	 * "2;examineType;examineItem".
	 */
	private String assembleString(PatientProfessional patientProfessional) {
		String result = "";

		// The placeholders keep the key at three parts, so rows without type or item, or grouped
		// only by identity, still compare equal to one another.
		String patientIdentity = patientProfessional.getPatientIdentity() != null&& !"".equals(patientProfessional.getPatientIdentity()) ? patientProfessional.getPatientIdentity().trim() : "patientIdentity";
		String examineType = patientProfessional.getExamineType() != null && !"".equals(patientProfessional.getExamineType()) ? patientProfessional.getExamineType().trim() : "examineType";
		String examineItem = patientProfessional.getExamineItem() != null && !"".equals(patientProfessional.getExamineItem()) ? patientProfessional.getExamineItem().trim() : "examineItem";

		// findPage, findResultList and findDetail all compare rows through this exact format, so
		// changing it changes how rows are matched in all three.
		result = patientIdentity + ";" + examineType + ";"+ examineItem;
		return result;
	}
	
	/**
	 * 合并两个列表：保留patientProfessionalList的全部项，再加入dataList中未重复的项；type未使用
	 * 
	 * @param patientProfessionalList
	 * @param dataList
	 * @param type
	 * @return
	 */
	private List<PatientProfessional> findResultList(List<PatientProfessional> patientProfessionalList, List<PatientProfessional> dataList, int type) {
		List<PatientProfessional> resultList = Lists.newArrayList();
		// An empty or first-time accumulator copies dataList as is, without checking for duplicate
		// keys within it.
		if (patientProfessionalList.size() <= 0) {
			for (int i = 0; i < dataList.size(); i++) {
				PatientProfessional patientProfessional = dataList.get(i);
				resultList.add(patientProfessional);
			}
			return resultList;
		}

		// Collects the keys of dataList rows that match an existing row. These rows are skipped
		// below, so the existing object wins over the newly queried one.
		List<String> tempList = Lists.newArrayList();
		for (int i = 0; i < patientProfessionalList.size(); i++) {
			PatientProfessional patientProfessional = (PatientProfessional) patientProfessionalList.get(i);
			String patientProfessionalString = assembleString(patientProfessional);

			for (int j = 0; j < dataList.size(); j++) {
				PatientProfessional patientProfessional2 = (PatientProfessional) dataList.get(j);
				String patientProfessionalString2 = assembleString(patientProfessional2);

				if (patientProfessionalString.equals(patientProfessionalString2)) {
					tempList.add(patientProfessionalString2);
				}
			}

			// Each existing row is kept once, in its original order, whether or not it had a
			// match.
			resultList.add(patientProfessional);
		}

		// Unmatched new rows are added after the existing ones, keeping their query order.
		for (int i = 0; i < dataList.size(); i++) {
			PatientProfessional patientProfessional = dataList.get(i);
			String patientProfessionalString = assembleString(patientProfessional);
			if (!tempList.contains(patientProfessionalString)) {
				resultList.add(patientProfessional);
			}
		}
		return resultList;
	}
	
	/**
	 * Returns the patient rows behind one report row for the ExamineDoctorTotal column. It returns
	 * an empty list when the column is anything else or when no grouped row matches the given key.
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList,
			Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		
		// Both values come from the request map. A missing key becomes the text "null" through
		// string concatenation, so it never matches.
		String columnField = map.get("columnField") + "";
		
		// Expected to be a key produced by assembleString, as stored on each row by findPage.
		String assembleString = map.get("assembleString") + "";
		
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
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
		// These are the same fragments findData builds for the count column, so the grouped query
		// here returns the same rows the report showed.
		if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
			fieldColumn = " count(*) as ExamineDoctorTotal ";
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

		PatientProfessional patientProfessional = null;
		
		// The grouped query is run again only to map the key back to that row's raw identity, type
		// and item values.
		List<PatientProfessional> dataList = patientProfessionalMapper.findPatientProfessionalList(map);
		for (int i = 0; i < dataList.size(); i++) {
			PatientProfessional patientProfessional2 = (PatientProfessional) dataList.get(i);
			String masculineTotal2String = assembleString(patientProfessional2);

			// If several rows share the key, the last one wins.
			if (assembleString.equals(masculineTotal2String)) {
				patientProfessional = patientProfessional2;
			}
		}
		
		// The raw values, which may be null, are passed to findPatientList as filters, not the
		// placeholders used in the key.
		if (patientProfessional != null) {
			map.put("patientIdentity", patientProfessional.getPatientIdentity());
			map.put("examineType", patientProfessional.getExamineType());
			map.put("examineItem", patientProfessional.getExamineItem());

			if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
				viewStatisticList = patientProfessionalMapper.findPatientList(map);
			}
		}
		
		// Resolves codes to names. Most lookups use the session hospital and department rather
		// than the row's own IDs, and examination part is copied without a lookup.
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
			viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(),viewStatistic.getExamineType()));
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(),viewStatistic.getExamineType()));
			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(),viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
		}
		return viewStatisticList;
	}

	/**
	 * Builds one export column per report column, in the same order, using the lower-case property
	 * name of the matching row field and a fixed width argument of 15.
	 */
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// Slots for columns whose field is not handled below remain null.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			
			// Every group 1 column maps to the identity name, whatever its field, unlike the field
			// checks used for groups 2 and 3.
			if (columnField.getColumnGroup() == 1) {
				result[i] = new SunrayProperty(Short.valueOf((short) 0), "patientidentityname", columnName, 15);
			} else if (columnField.getColumnGroup() == 2) {
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinetypename", columnName, 15);
				}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0), "examineitemname", columnName, 15);
				}
			} else if (columnField.getColumnGroup() == 3) {
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0), "examinedoctortotal", columnName, 15);
				} else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short) 0), "percentage", columnName, 15);
				}
			}
		}
		return result;
	}
	

}
