/*
 * Builds the patient-flag statistics report: grouped examination counts per patient flag,
 * optionally split by examination type and item, with each group's share of the grand total and a
 * drill-down to the individual patient rows behind a count. findColumnFieldList defines the report
 * columns. findData, findTotalCount and findDetail each fill the caller's parameter map with the
 * session hospital and department, a state value and SQL fragments from findGroupByList before
 * calling the mapper. findPage calls findData and then findTotalCount on the same map, so the
 * later call overwrites the shared keys. Rows are matched across queries and requests by the key
 * that assembleString builds.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.PatientTag;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.PatientTagMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.PatientTagService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 病人标记
 *
 */
@Service
public class PatientTagServiceIpml implements PatientTagService {
	/**
	 * Runs the grouped count, the grand-total query and the patient detail query; each call reads
	 * the SQL fragments placed in the parameter map just before it.
	 */
	@Resource
	private PatientTagMapper patientTagMapper;
	/**
	 * Supplies the session user, department parameters, dictionary and name lookups, and the
	 * percentage calculation.
	 */
	@Resource
	private BaseService baseService;
	
	/**
	 * 获得列字段集合
	 * @param statDimensionList 统计维度集合
	 * @param statItemList 统计信息项集合
	 * @param statTotalList 统计类别集合
	 * @return 列字段集合
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList,List<StatItem> statItemList,
			List<StatTotal> statTotalList) {
		// Column order is fixed: the patient-flag dimension (group 1), then the selected info
		// items (group 2), then the selected totals and the two built-in count and percentage
		// columns (group 3); the other methods branch on these group numbers.
		List<ColumnField> resultList = Lists.newArrayList();
		
		ColumnField column = new ColumnField();
		column.setColumnID("statDimension_0");
		column.setColumnName("病人标记");
		column.setColumnField("PatientFlag");
		column.setColumnGroup(1);
		resultList.add(column);
		
		// Only items and totals whose needStat is exactly 1 become columns, and their IDs carry a
		// prefix naming the list they came from.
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
		
		// The count and percentage columns are always appended, even when no total is selected, so
		// findData and findTotalCount always find an ExamineDoctorTotal column in a list built
		// here.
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
	 * 分页展现
	 * @param columnFieldList 列字段集合
	 * @param map 参数
	 * @return 分页集合
	 */
	@Override
	public List<PatientTag> findPage(List<ColumnField> columnFieldList,Map<String,Object> map) {
		// 1.初始化
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		
		// 2.查询数据
		List<PatientTag> patientTagList = findData(columnFieldList,map);
		// Uses the same map that findData has just filled; findTotalCount overwrites the grouping
		// keys with the same values and adds totalColumn.
		Long totalCount=this.findTotalCount(columnFieldList,map);
		
		// 3.表格展现
		List<PatientTag> resultList = Lists.newArrayList();
		for (int i = 0; i < patientTagList.size(); i++) {
			PatientTag patientTag = patientTagList.get(i);
			
			// The key lets the client send a row back to findDetail, which finds the matching
			// group by rebuilding the same key.
			patientTag.setAssembleString(this.assembleString(patientTag));
			
			// 1.分组对象：名称
			patientTag.setPatientFlagName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"PatientFlag",patientTag.getPatientFlag()));
			patientTag.setExamineTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineType",patientTag.getExamineType()));
			patientTag.setExamineItemName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineItem",patientTag.getExamineItem(),patientTag.getExamineType()));
			
			// 2.合计及百分比
			List<String> columnList = Lists.newArrayList();
			// Each display cell is encoded as value$field$flag; only the ExamineDoctorTotal cell
			// carries flag 1, the one column findDetail can expand into patient rows.
			String regx = "$";
			String regx0 = "0";
			String regx1 = "1";
			// The row's count and the grand total from findTotalCount are passed to the shared
			// accuracy helper; for example a count of 25 against a total of 200 gives this group's
			// share of the 200 examinations.
			String result = this.baseService.accuracy(patientTag.getExamineDoctorTotal().intValue(),totalCount.longValue(),2);
			// Cells follow the order of columnFieldList, so they line up with the header columns;
			// a group-2 or group-3 column with any other field adds no cell.
			for (int j = 0; j < columnFieldList.size(); j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				
				if (columnField.getColumnGroup().intValue() == 1) {
					columnList.add(patientTag.getPatientFlagName() + regx + field + regx + regx0);
				}else if (columnField.getColumnGroup().intValue() == 2) {
					if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(patientTag.getExamineTypeName() + regx + field + regx + regx0);
					}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(patientTag.getExamineItemName() + regx + field + regx + regx0);
					}
				}else if (columnField.getColumnGroup().intValue() == 3) {
					if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(patientTag.getExamineDoctorTotal() + regx + field + regx + regx1);
					}else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(result + regx + field + regx + regx0);
					}
				}
			}
			
			
			patientTag.setPercentage(result);
			patientTag.setColumnList(columnList);
			resultList.add(patientTag);
		}
		
		return resultList;
	}

	/**
	 * 查询
	 * @param columnFieldList 列字段集合
	 * @param map 参数
	 * @return 结果集
	 */
	@Override
	public List<PatientTag> findData(List<ColumnField> columnFieldList,Map<String,Object> map) {
		// 1.初始化
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// These entries are added to the caller's map, so they remain visible to the caller and to
		// any later query that reuses the map.
		map.put("hospitalID",hospitalID);
		map.put("departmentID",departmentID);
		
		// Falls back to the literal "170" when the department has no StatisticState parameter;
		// otherwise the configured value is passed to the query as state.
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state",state);
		
		// 查询条件
		List<String> groupByList = this.findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		
		// 2.查询结果
		List<PatientTag> patientTagList = Lists.newArrayList();
		// Only group-3 columns are handled, and only ExamineDoctorTotal leads to a query; other
		// group-3 columns such as Percentage leave the result unchanged.
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			
			if (columnField.getColumnGroup().intValue() == 3) {
				// 1.参数
				String fieldColumn = "";
				String fieldGroup = "";
				String groupColumn = "";
				String group = "";
				String andWhere = "";
				
				// 2.开始
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				}

				// 3.结束
				if (groupByColumn == "") {
					groupColumn = fieldColumn;
				}else {
					if (fieldColumn == null || "".equals(fieldColumn)) {
						groupColumn = groupByColumn;
					}else {
						groupColumn = groupByColumn + "," + fieldColumn;
					}
				}
				if (groupBy == "") {
					group = fieldGroup;
				}else {
					if (fieldGroup == null || "".equals(fieldGroup)) {
						group = groupBy;
					}else {
						group = groupBy + "," + fieldGroup;
					}
				}
				map.put("groupByColumn", groupColumn);
				map.put("groupBy",group);
				map.put("andWhere",andWhere);
				
				// 4.查询
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					List<PatientTag> dataList = patientTagMapper.findPatientTagList(map);
					// Type 1 merges the counts into the rows gathered so far by group key; on the
					// first query the list is empty and the mapper rows are taken as they are.
					patientTagList = findResultList(patientTagList,dataList,1);
				}
			}
		}
		
		return patientTagList;
	}

	/**
	 * 总记录数
	 * @param columnFieldList 列字段集合
	 * @param map 参数
	 * @return 总记录数
	 */
	@Override
	public Long findTotalCount(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// 1.初始化
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID",hospitalID);
		map.put("departmentID",departmentID);
		
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state",state);

		// 查询条件
		List<String> groupByList = this.findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);

		// 2.查询合计值
		Long totalCount = new Long(0);
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			
			if (columnField.getColumnGroup().intValue() == 3 && "EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
				// 1.参数
				String totalColumn = "";
				String fieldColumn = "";
				String fieldGroup = "";
				String groupColumn = "";
				String group = "";
				String andWhere = "";

				// 2.开始
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// totalColumn sums the per-group counts that the grouped select produces, so
					// the grand total equals the sum of the ExamineDoctorTotal values that
					// findData returns for the same filters.
					totalColumn = " sum(ExamineDoctorTotal) as ExamineDoctorTotal ";
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				}

				// 3.结束
				if (groupByColumn == "") {
					groupColumn = fieldColumn;
				}else {
					if (fieldColumn == null || "".equals(fieldColumn)) {
						groupColumn = groupByColumn;
					}else {
						groupColumn = groupByColumn + "," + fieldColumn;
					}
				}
				if (groupBy == "") {
					group = fieldGroup;
				}else {
					if (fieldGroup == null || "".equals(fieldGroup)) {
						group = groupBy;
					}else {
						group = groupBy + "," + fieldGroup;
					}
				}
				map.put("totalColumn",totalColumn);
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);

				// 4.查询
				totalCount = patientTagMapper.findTotalCount(map);
				// Stops at the first matching column, so duplicate ExamineDoctorTotal columns run
				// only one total query.
				break;
			}
		}
		
		return totalCount;
	}
	
	/**
	 * Builds the group key flag;type;item from trimmed values, putting the part's name in place of
	 * a null or empty value so the key always has three parts; e.g. flag "A ", type null, item "X"
	 * gives "A;examineType;X".
	 */
	private String assembleString(PatientTag patientTag) {
		String result = "";
		String patientFlag = (patientTag.getPatientFlag() == null || "".equals(patientTag.getPatientFlag())) ? "patientFlag":patientTag.getPatientFlag().trim();
		String examineType = (patientTag.getExamineType() == null || "".equals(patientTag.getExamineType())) ? "examineType":patientTag.getExamineType().trim();
		String examineItem = (patientTag.getExamineItem() == null || "".equals(patientTag.getExamineItem())) ? "examineItem":patientTag.getExamineItem().trim();
		
		// 获取拼接后的字符串值
		result = patientFlag + ";" + examineType + ";" + examineItem;
		
		return result;
	}
	
	/**
	 * Walks the group-1 and group-2 columns in list order and builds a select list and a GROUP BY
	 * list of the same columns; group-3 columns are skipped.
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList){
		List<String> resultList = Lists.newArrayList();
		
		String groupByColumn = "";
		String groupBy = "";
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			
			String field = "";
			if (columnField.getColumnGroup().intValue() == 1) {
				if ("PATIENTFLAG".equals(columnField.getColumnField().toUpperCase())) {
					// COALESCE maps a null flag to an empty string, so rows without a flag fall
					// into one group; the alias keeps the result mapped to PatientFlag.
					field = " COALESCE(PatientFlag,'') ";
				}
				
				if (groupByColumn == "") {
					groupByColumn = field + " as PatientFlag";
				}else {
					if (field != null && !"".equals(field)) {
						// A later non-empty field is joined with a comma; e.g. PatientFlag then
						// ExamineType gives " COALESCE(PatientFlag,'')  as PatientFlag,
						// ExamineType " and GROUP BY " COALESCE(PatientFlag,'') , ExamineType ".
						groupByColumn = groupByColumn + " ," + field + " as PatientFlag";
					}
				}
				if (groupBy == "") {
					groupBy = field;
				}else {
					if (field != null && !"".equals(field)) {
						groupBy = groupBy + " ," + field;
					}
				}
			}else if (columnField.getColumnGroup().intValue() == 2) {
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineType ";
				}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineItem ";
				}
				if (groupByColumn == "") {
					groupByColumn = field;
				}else {
					if (field != null && !"".equals(field)) {
						groupByColumn = groupByColumn + "," + field;
					}
				}
				if (groupBy == "") {
					groupBy = field;
				}else {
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
	 * Merges a new result set into the rows collected so far by their assembleString keys, copying
	 * the value chosen by type; rows already present keep their position and rows new to dataList
	 * are appended after them.
	 */
	private List<PatientTag> findResultList(List<PatientTag> patientTagList,List<PatientTag> dataList,int type){
		List<PatientTag> resultList = Lists.newArrayList();
		
		// 1.如果为空则直接添加
		if (patientTagList.size() <= 0) {
			for (int i = 0; i < dataList.size(); i++) {
				PatientTag patientTag = dataList.get(i);
				ObjectSetValue(type,patientTag,patientTag);
				resultList.add(patientTag);
			}
			
			return resultList;
		}
		
		// 2.不为空则根据条件赋值
		List<String> tempList = Lists.newArrayList();
		// Each existing row is kept even when it has no match; if several data rows share its key,
		// the last one's value is the one kept.
		for (int i = 0; i < patientTagList.size(); i++) {
			PatientTag patientTag = patientTagList.get(i);
			String patientTagString = assembleString(patientTag);
			for (int j = 0; j < dataList.size(); j++) {
				PatientTag patientTag2 = dataList.get(j);
				String patientTagString2 = assembleString(patientTag2);
				if (patientTagString.equals(patientTagString2)) {
					ObjectSetValue(type,patientTag,patientTag2);
					tempList.add(patientTagString2);
				}
			}
			resultList.add(patientTag);
		}
		
		// 3.添加没有重复项的数据
		for (int i = 0; i < dataList.size(); i++) {
			PatientTag patientTag = dataList.get(i);
			String masculineTotalString = assembleString(patientTag);
			// Rows whose key matched an existing row are left out here because their value has
			// already been copied; unmatched ones are added as new rows.
			if (!tempList.contains(masculineTotalString)) {
				ObjectSetValue(type,patientTag,patientTag);
				resultList.add(patientTag);
			}
		}
		
		return resultList;
	}

	/**
	 * Type 1 copies ExamineDoctorTotal; other type values change nothing. Called with the same
	 * object twice, it leaves the row as it is.
	 */
	private void ObjectSetValue(int type,PatientTag patientTag,PatientTag patientTag2) {
		if (type == 1) {
			patientTag.setExamineDoctorTotal(patientTag2.getExamineDoctorTotal());
		}
	}

	/**
	 * 显示明细
	 * @param columnFieldList 列字段集合
	 * @param map 参数
	 * @return 结果集
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// 1.初始化
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// Read through string concatenation, so a missing key becomes the text "null" and then
		// matches neither a field name nor any group key.
		String columnField = map.get("columnField") + "";
		String assembleString = map.get("assembleString") + "";
		map.put("hospitalID",hospitalID);
		map.put("departmentID",departmentID);
		
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state",state);
		
		// 查询条件
		List<String> groupByList = this.findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);

		// 2.显示明细
		List<ViewStatistic> viewStatisticList = Lists.newArrayList();
		
		// 1.参数
		String fieldColumn = "";
		String fieldGroup = "";
		String groupColumn = "";
		String group = "";
		String andWhere = "";

		// 2.开始
		if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
			fieldColumn = " count(*) as ExamineDoctorTotal ";
			fieldGroup = "";
			andWhere = "";
		}

		// 3.结束
		if (groupByColumn == "") {
			groupColumn = fieldColumn;
		}else {
			if (fieldColumn == null || "".equals(fieldColumn)) {
				groupColumn = groupByColumn;
			}else {
				groupColumn = groupByColumn + "," + fieldColumn;
			}
		}
		if (groupBy == "") {
			group = fieldGroup;
		}else {
			if (fieldGroup == null || "".equals(fieldGroup)) {
				group = groupBy;
			}else {
				group = groupBy + "," + fieldGroup;
			}
		}
		map.put("groupByColumn", groupColumn);
		map.put("groupBy",group);
		map.put("andWhere",andWhere);

		// 4.查询
		PatientTag patientTag = null;
		// Repeats the grouped count query and picks the group whose key equals the one findPage
		// produced; with several matches the last one wins, and with none the method returns an
		// empty list.
		List<PatientTag> dataList = patientTagMapper.findPatientTagList(map);
		for (int i = 0; i < dataList.size(); i++) {
			PatientTag patientTag2 = dataList.get(i);
			String masculineTotal2String = this.assembleString(patientTag2);
			if (assembleString.equals(masculineTotal2String)) {
				patientTag = patientTag2;
			}
		}
		if (patientTag != null) {
			// The raw values of the chosen group, not the trimmed key parts, are used as filters
			// for the patient-level query.
			map.put("patientFlag",patientTag.getPatientFlag());
			map.put("examineType",patientTag.getExamineType());
			map.put("examineItem",patientTag.getExamineItem());
			
			if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
				// Only the ExamineDoctorTotal column has a detail query; any other column returns
				// an empty list.
				viewStatisticList = patientTagMapper.findPatientList(map);
			}
		}

		// 5.获得名称
		for (int i = 0; i < viewStatisticList.size(); i++) {
			ViewStatistic viewStatistic = viewStatisticList.get(i);
			viewStatistic.setHospitalName(this.baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
			viewStatistic.setDepartmentName(this.baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
			viewStatistic.setAgeUnitName(this.baseService.getSessionSysDataDicContent("AgeUnit",viewStatistic.getAgeUnit()));
			viewStatistic.setPatientSexName(this.baseService.getSessionSysDataDicContent("Sex",viewStatistic.getPatientSex()));
			// Identity, requesting office, requesting doctor and bed area are looked up by
			// hospital only, while the examination-related codes below also use the department,
			// and item, room and modality are further keyed by examination type.
			viewStatistic.setPatientIdentityName(this.baseService.getSessionSysDepDataDicContent(hospitalID,"PatientIdentity",viewStatistic.getPatientIdentity()));
			viewStatistic.setReqOfficeName(this.baseService.getSessionSysDepDataDicContent(hospitalID,"ReqOffice",viewStatistic.getReqOffice()));
			viewStatistic.setReqDoctorName(this.baseService.getSessionSysDepDataDicContent(hospitalID,"ReqDoctor",viewStatistic.getReqDoctor()));
			viewStatistic.setAreaName(this.baseService.getSessionSysDepDataDicContent(hospitalID,"BedArea",viewStatistic.getArea()));
			viewStatistic.setExamineTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineType",viewStatistic.getExamineType()));
			viewStatistic.setStayInsuName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"SickType",viewStatistic.getStayInsu()));
			viewStatistic.setExamineItemName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineItem",viewStatistic.getExamineItem(),viewStatistic.getExamineType()));
			// The examine part is shown as its stored value without a dictionary lookup.
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineRoom",viewStatistic.getExamineRoom(),viewStatistic.getExamineType()));
			viewStatistic.setExamineDoctorName(this.baseService.getSysUserContent(hospitalID,departmentID,viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineModality",viewStatistic.getModality(),viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(this.baseService.getSessionSysDataDicContent("Masculine",viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"CaseType",viewStatistic.getCaseType()));
		}

		return viewStatisticList;
	}

	/**
	 * 获取导出对象集合
	 * @param columnFieldList 列字段集合
	 * @return 导出对象集合
	 */
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// The array has one slot per column in the same order; a column with an unrecognised field
		// keeps a null slot.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];

		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			if (columnField.getColumnGroup().intValue() == 1) {
				// The property names are the lower-cased names of the PatientTag fields that
				// findPage fills, so exported cells show names and counts rather than raw codes.
				result[i] = new SunrayProperty(Short.valueOf((short)0),"patientflagname",columnName,15);
			}else if (columnField.getColumnGroup().intValue() == 2) {
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short)0),"examinetypename",columnName,15);
				}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short)0),"examineitemname",columnName,15);
				}
			}else if (columnField.getColumnGroup().intValue() == 3) {
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short)0),"examinedoctortotal",columnName,15);
				}else if ("PERCENTAGE".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty(Short.valueOf((short)0),"percentage",columnName,15);
				}
			}
		}

		return result;
	}

}
