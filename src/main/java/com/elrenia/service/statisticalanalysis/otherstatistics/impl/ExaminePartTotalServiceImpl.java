/*
 * Builds a configurable examination statistics report. Selected items, totals and dimensions
 * become column descriptors, and those descriptors are turned into SQL select and GROUP BY
 * fragments that reach the mapper through the caller's parameter map. findPage runs one aggregate
 * query per dimension column through findData, keeps each query's totals keyed by a
 * semicolon-joined row key, and formats every row into "value$field$flag" cells. findDetail
 * rebuilds the same query for one dimension, finds the row matching a given key and uses that
 * row's values to filter a patient query. findExportColumns maps the same columns, by position, to
 * export property descriptors.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.ExaminePartTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.ExaminePartTotalMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.ExaminePartTotalService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Holds no per-request state of its own. Each call writes its query parameters into the map it is
 * given, so callers see hospitalID, departmentID, state and the SQL fragments added to their map
 * afterwards.
 */
@Service
public class ExaminePartTotalServiceImpl implements ExaminePartTotalService {

	@Resource
	private ExaminePartTotalMapper examinePartTotalMapper;
	
	@Resource
	private BaseService baseService;
	
	/**
	 * Database flavour setting. Only the exact value "SqlServer" selects the convert-based month
	 * expression in findGroupByList; any other value, including null, gets the date_format form.
	 */
	@Value("${mapper.identity}")
	private String identity;
	/**
	 * Output order is always all selected items, then all selected totals, then all selected
	 * dimensions, each filtered by needStat equal to 1. The group numbers 2, 3 and 1 set here are
	 * what every other method dispatches on. The ID prefixes keep an item and a total with the
	 * same numeric ID distinct, for example "statItem_5" and "statTotal_5".
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList,
			List<StatTotal> statTotalList) {
		List<ColumnField> resultList = Lists.newArrayList();
		
		for(int i=0;i<statItemList.size();i++) {
			StatItem statItem = statItemList.get(i);
			if(statItem.getNeedStat()==1) {
				ColumnField columnField = ColumnField.builder()
				                                     .columnID("statItem_"+statItem.getItemID())
				                                     .columnName(statItem.getItemName())
				                                     .columnField(statItem.getItemField())
				                                     .columnGroup(2)
				                                     .build();
				
				resultList.add(columnField);
			}
		}
		
		for(int i=0;i<statTotalList.size();i++) {
			StatTotal statTotal = statTotalList.get(i);
			if(statTotal.getNeedStat()==1) {
				ColumnField columnField = ColumnField.builder()
						                             .columnID("statTotal_"+statTotal.getTotalID())
						                             .columnName(statTotal.getTotalName())
						                             .columnField(statTotal.getTotalField())
						                             .columnGroup(3)
						                             .build();
				
				resultList.add(columnField);
			}
		}
		
		for(int i=0;i<statDimensionList.size();i++) {
			StatDimension statDimension = statDimensionList.get(i);
			if(statDimension.getNeedStat()==1) {
				ColumnField columnField = ColumnField.builder()
						                             .columnID("statDimension_"+statDimension.getDimensionID())
						                             .columnName(statDimension.getDimensionName())
						                             .columnField(statDimension.getDimensionField())
						                             .columnGroup(1)
						                             .build();
				
				resultList.add(columnField);
			}
		}
		
		return resultList;
	}

	@Override
	public List<ExaminePartTotal> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// findData must run first. It fills the map with the query parameters and stores
		// dimensionTotals there, and that entry is taken out of the map on the next line.
		List<ExaminePartTotal> examinePartTotalList = findData(columnFieldList,map);
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> dimensionTotals = (Map<String, Map<String, Object>>) map.remove("dimensionTotals");
		
		List<ExaminePartTotal> resultList = Lists.newArrayList();
		
		for(int i=0;i<examinePartTotalList.size();i++) {
			ExaminePartTotal examinePartTotal =examinePartTotalList.get(i);
			
			// Stores the same six-segment key that findDetail compares against its assembleString
			// parameter.
			examinePartTotal.setAssembleString(assembleString(examinePartTotal));
			examinePartTotal.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, examinePartTotal.getExamineDoctor()));
			examinePartTotal.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", examinePartTotal.getExamineType()));
			examinePartTotal.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", examinePartTotal.getExamineItem(), examinePartTotal.getExamineType()));
			
			// Each cell has the form value$field$flag. The flag is 0 for item columns and 1 for
			// total and dimension columns, and a null value becomes the text "null". For example,
			// an examineType column whose resolved name is "CT" gives "CT$examineType$0".
			List<String> columnList = Lists.newArrayList();
			String regx = "$";
			String regx0 = "0";
			String regx1 = "1";
			for(int j=0;j<columnFieldList.size();j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				
				// Doctor, type and item use the names resolved above, while regTime, writeDoctor
				// and examinePart use raw values. An unrecognised item or total field adds no
				// cell, so columnList can be shorter than columnFieldList.
				if(columnField.getColumnGroup()==2) {
					if("REGTIME".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getRegTime()+regx+field+regx+regx0);
					}else if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getExamineDoctorName()+regx+field+regx+regx0);
					}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getWriteDoctor()+regx+field+regx+regx0);
					}else if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getExamineTypeName()+regx+field+regx+regx0);
					}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getExamineItemName()+regx+field+regx+regx0);
					}else if("EXAMINEPART".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getExaminePart()+regx+field+regx+regx0);
					}
				}else if(columnField.getColumnGroup()==3) {
					if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(examinePartTotal.getExamineFeesTotal()+regx+field+regx+regx1);
					}
				}else if(columnField.getColumnGroup()==1) {
					// The rows in this loop come only from the last dimension's query, so every
					// other dimension looks its value up by this row's key and falls back to the
					// row's own ExaminePartClassTotal when the key is absent. Example: the key
					// ";D1;T1;;;" mapped to 12 in the examinePartCount totals gives the cell
					// "12$examinePartCount$1".
					Map<String, Object> totals = dimensionTotals==null?null:dimensionTotals.get(field);
					String rowKey = assembleString(examinePartTotal);
					Object total = totals!=null&&totals.containsKey(rowKey)?totals.get(rowKey):examinePartTotal.getExaminePartClassTotal();
					columnList.add(total+regx+field+regx+regx1);
				}
				
			}
			examinePartTotal.setColumnList(columnList);
			resultList.add(examinePartTotal);
			
		}
		return resultList;
	}

	//查询出结果
	private List<ExaminePartTotal> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// Runs one aggregate query per dimension column, rewriting the shared map's groupByColumn,
		// groupBy and andWhere each time. Each result is recorded in dimensionTotals, keyed first
		// by column field and then by row key. The method returns only the last query's rows, or
		// an empty list when no dimension column is selected.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// Status filter passed to the mapper. The literal default applies unless the department
		// defines a StatisticState parameter, whose value then replaces it unchanged.
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara!=null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		
		// Index 0 is the select-list fragment and index 1 the GROUP BY fragment; either may be
		// empty.
		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		List<ExaminePartTotal> examinePartTotalList = Lists.newArrayList();
		Map<String, Map<String, Object>> dimensionTotals = new HashMap<String, Map<String, Object>>();
		
		for(int i=0;i<columnFieldList.size();i++) {
			ColumnField columnField = columnFieldList.get(i);
			
			if(columnField.getColumnGroup()==1) {
				String fieldColumn = "";
				String fieldGroup = "";
				String groupColumn = "";
				String group = "";
				String andWhere = "";
				
				// Only these two field names produce a sum column. Both alias it as
				// ExaminePartClassTotal, so every dimension query fills the same property; any
				// other dimension field selects only the grouped columns.
				if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())) {
					fieldColumn = " sum(ExaminePartCount) as ExaminePartClassTotal ";
					fieldGroup = "";
					andWhere = "";
				}
				
				if("CLASSIFYPARTNAMECOUNT".equals(columnField.getColumnField().toUpperCase())) {
					fieldColumn = " sum(ClassifyPartNameCount) as ExaminePartClassTotal ";
					fieldGroup = "";
					andWhere = "";
				}
				
				// Fragments are joined with a comma only when both sides are non-empty. Example: "
				// ExamineType " plus the sum fragment gives " ExamineType , sum(ExaminePartCount)
				// as ExaminePartClassTotal ".
				if(groupByColumn==""){
					groupColumn = fieldColumn;
				}else if(fieldColumn!=null&&!"".equals(fieldColumn)){
					groupColumn = groupByColumn+","+fieldColumn;
				}else {
					groupColumn = groupByColumn;
				}
				
				// fieldGroup is empty on every path above, so group always ends up equal to
				// groupBy.
				if(groupBy==""){
					group = fieldGroup;
				}else if(fieldGroup!=null&&!"".equals(fieldGroup)){
					group = groupBy+","+fieldGroup;
				}else {
					group = groupBy;
				}
				
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);
				
				// The mapper reads the fragments just written into the shared map. The previous
				// dimension's rows are replaced here.
				examinePartTotalList = examinePartTotalMapper.findExaminePartTotalList(map);
				Map<String, Object> totals = new HashMap<String, Object>();
				for(int j=0;j<examinePartTotalList.size();j++) {
					ExaminePartTotal partTotal = examinePartTotalList.get(j);
					// Rows whose key segments trim or blank to the same text share one key, and
					// the later row's total overwrites the earlier one.
					totals.put(assembleString(partTotal), partTotal.getExaminePartClassTotal());
				}
				dimensionTotals.put(columnField.getColumnField(), totals);
			}
		}
		// Passed back to findPage through the map rather than through the return value.
		map.put("dimensionTotals", dimensionTotals);
		
		return examinePartTotalList;
	}

	//查询出group by字符串
	private List<String> findGroupByList(List<ColumnField> columnFieldList) {
		// Walks the columns in order and appends each recognised field's select and GROUP BY
		// expressions, separated by commas. Item columns add both; EXAMINEFEES adds only a sum to
		// the select list; dimension columns add nothing. Example on a non-SqlServer identity with
		// regTime, examineType and examineFees: the select list is the month expression as
		// regTime, " ExamineType " and the fees sum, and GROUP BY is the month expression and "
		// ExamineType ".
		List<String> resultList = Lists.newArrayList();
		String groupByColumn = "";
	    String groupBy = "";
		for(int i=0;i<columnFieldList.size();i++) {
			String fieldByColumn = "";
		    String fieldBy = "";
			ColumnField columnField = columnFieldList.get(i);
			
			if(columnField.getColumnGroup()==2) {
				if("REGTIME".equals(columnField.getColumnField().toUpperCase())) {
					// A plain regTime field has length 7, so it passes this check. Both forms keep
					// the first 7 characters of the yyyy-MM-dd date, giving year and month.
					if(columnField.getColumnField().length()>4&&columnField.getColumnField().length()<=7) {
						if("SqlServer".equals(identity)) {
							fieldByColumn = "left(convert(varchar(10),regTime,120),7) as regTime";
							fieldBy = "left(convert(varchar(10),regTime,120),7)";
						}else{
							fieldByColumn = "left(date_format(regTime,'%Y-%m'),7) as regTime";
							fieldBy = "left(date_format(regTime,'%Y-%m'),7)";
						}
					}
					
				}else if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					fieldByColumn = " ExamineType ";
		            fieldBy = " ExamineType ";
				}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					fieldByColumn = " ExamineItem ";
		            fieldBy = " ExamineItem ";
				}else if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					fieldByColumn = " ExamineDoctor ";
		            fieldBy = " ExamineDoctor ";
				}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					fieldByColumn = " writeDoctor ";
		            fieldBy = " writeDoctor ";
				}else if("EXAMINEPART".equals(columnField.getColumnField().toUpperCase())) {
					fieldByColumn = " EXAMINEPART ";
		            fieldBy = " EXAMINEPART ";
				}
			}
			if(columnField.getColumnGroup()==3) {
				if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
					// Aggregates only, so fieldBy stays empty and the GROUP BY is unchanged.
					fieldByColumn = " sum(ExamineFees) as ExamineFeesTotal ";
				}
			}
			// An empty first fragment is replaced by the next non-empty one, and later empty
			// fragments are skipped, so no doubled commas appear.
			if(groupByColumn==""){
				groupByColumn = fieldByColumn;
			}else if(fieldByColumn!=null&&!"".equals(fieldByColumn)){
				groupByColumn = groupByColumn+","+fieldByColumn;
			}
			if(groupBy==""){
				groupBy = fieldBy;
			}else if(fieldBy!=null&&!"".equals(fieldBy)){
				groupBy = groupBy+","+fieldBy;
			}
			
		}
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}

	//组装字符串
	private String assembleString(ExaminePartTotal examinePartTotal) {
		// Builds the row key in the fixed order
		// regTime;examineDoctor;examineType;examineItem;examinePart;writeDoctor. Values are
		// trimmed and null or blank values become empty segments, so there are always six
		// segments, which findDetail reads by index. Example: doctor "D1", type "T1" and
		// everything else blank gives ";D1;T1;;;".
		String result = "";
		String examineType = StringUtils.isBlank(examinePartTotal.getExamineType())?"":examinePartTotal.getExamineType().trim();
		String examineItem = StringUtils.isBlank(examinePartTotal.getExamineItem())?"":examinePartTotal.getExamineItem().trim();
		String examineDoctor = StringUtils.isBlank(examinePartTotal.getExamineDoctor())?"":examinePartTotal.getExamineDoctor().trim();
		String regTime = StringUtils.isBlank(examinePartTotal.getRegTime())?"":examinePartTotal.getRegTime().trim();
		String examinePart = StringUtils.isBlank(examinePartTotal.getExaminePart())?"":examinePartTotal.getExaminePart().trim();
		String writeDoctor = StringUtils.isBlank(examinePartTotal.getWriteDoctor())?"":examinePartTotal.getWriteDoctor().trim();
		
		
		result = regTime+";"+examineDoctor+";"+examineType+";"+examineItem+";"+examinePart+";"+writeDoctor;
		return result;
	}
	/**
	 * Returns the patient records behind one report cell. The map must carry columnField, the
	 * dimension field, and assembleString, a row key. The method rebuilds that dimension's
	 * aggregate query, finds the matching row, copies its grouping values into the map as filters,
	 * queries patients and resolves display names.
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// A missing map entry turns into the text "null" here, which matches no dimension field
		// and no row key.
		String columnField = map.get("columnField")+"";
		String assembleString = map.get("assembleString")+"";
		
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara!=null) {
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
		
		// Same two sum columns as findData; any other field queries the grouped columns only.
		if("EXAMINEPARTCOUNT".equals(columnField.toUpperCase())) {
			fieldColumn = " sum(ExaminePartCount) as ExaminePartClassTotal ";
			fieldGroup = "";
			andWhere = "";
		}
		
		if("CLASSIFYPARTNAMECOUNT".equals(columnField.toUpperCase())) {
			fieldColumn = " sum(ClassifyPartNameCount) as ExaminePartClassTotal ";
			fieldGroup = "";
			andWhere = "";
		}
		
		if(groupByColumn==""){
			groupColumn = fieldColumn;
		}else if(fieldColumn!=null&&!"".equals(fieldColumn)){
			groupColumn = groupByColumn+","+fieldColumn;
		}else {
			groupColumn = groupByColumn;
		}
		
		if(groupBy==""){
			group = fieldGroup;
		}else if(fieldGroup!=null&&!"".equals(fieldGroup)){
			group = groupBy+","+fieldGroup;
		}else {
			group = groupBy;
		}
		
		map.put("groupByColumn", groupColumn);
		map.put("groupBy", group);
		map.put("andWhere", andWhere);
		
		ExaminePartTotal examinePartTotal = null;
		
		// If several rows share the key, the last one wins. If none matches, no row-specific
		// filters are added and the patient query runs with the remaining map entries.
		List<ExaminePartTotal> examinePartTotalList = examinePartTotalMapper.findExaminePartTotalList(map);
		for(int i=0;i<examinePartTotalList.size();i++) {
			ExaminePartTotal partTotal = examinePartTotalList.get(i);
			String examinePartTotalString = assembleString(partTotal);
			if(assembleString.equals(examinePartTotalString)) {
				examinePartTotal = partTotal;
			}
		}
		if(examinePartTotal!=null) {
			// A split limit of -1 keeps trailing empty segments, so indexes 4 and 5 exist even
			// when examinePart and writeDoctor are blank. Segment 0 holds the year-month only when
			// regTime is a grouped column; otherwise it is empty.
			map.put("dataTime", assembleString.split(";", -1)[0]);
			// Type and item are copied from the matched row whether or not they were grouped
			// columns.
			map.put("examineType", examinePartTotal.getExamineType());
			map.put("examineItem", examinePartTotal.getExamineItem());
			for(int i=0;i<columnFieldList.size();i++) {
				ColumnField columnField2 = columnFieldList.get(i);
				if(columnField2.getColumnGroup() == 2) {
					// Doctor filters and their COALESCE flags are set only for selected columns,
					// and always together.
					if("EXAMINEDOCTOR".equals(columnField2.getColumnField().toUpperCase())) {
						map.put("examineDoctor", assembleString.split(";", -1)[1]);
						map.put("doctorCOALESCE", 1);
					}
					if("WRITEDOCTOR".equals(columnField2.getColumnField().toUpperCase())) {
						map.put("writeDoctor", assembleString.split(";", -1)[5]);
						map.put("writeDoctorCOALESCE", 1);
					}else if("EXAMINEPART".equals(columnField2.getColumnField().toUpperCase())) {
						map.put("examinePart", assembleString.split(";", -1)[4]);
					}
				}
				
			}
			
		}
		
		// Runs with whatever filters the map now holds, whether or not a row matched.
		viewStatisticList = examinePartTotalMapper.findPatientList(map);
		
		for(int i=0;i<viewStatisticList.size();i++) {
			ViewStatistic viewStatistic = viewStatisticList.get(i);
			
			// Replaces codes with display names using the session user's hospital and department;
			// examinePartName is a plain copy of the raw part.
			viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
			viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
			viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
			viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
			viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID,"PatientIdentity", viewStatistic.getPatientIdentity()));
			viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice()));
			viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));
			viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea()));
			viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType", viewStatistic.getExamineType()));
			viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));
			viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));
			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
		}
		
		
		return viewStatisticList;
	}
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// result[i] always describes columnFieldList element i, and every column gets width 15. An
		// item column with an unrecognised field leaves null at its index. Unlike findPage, any
		// total column maps to examinefeestotal and any dimension column to examinepartclasstotal,
		// whatever the field.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		
		for(int i=0;i<columnFieldList.size();i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			
			if(columnField.getColumnGroup()==2) {
				if("REGTIME".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "regtime", columnName, 15);
				}else if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examinedoctorname", columnName, 15);
				}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "writedoctor", columnName, 15);
				}else if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examinetypename", columnName, 15);
				}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examineitemname", columnName, 15);
				}else if("EXAMINEPART".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examinepart", columnName, 15);
				}
			}else if(columnField.getColumnGroup()==3) {
					result[i] = new SunrayProperty((short)0, "examinefeestotal", columnName, 15);
			}else if(columnField.getColumnGroup()==1) {
					result[i] = new SunrayProperty((short)0, "examinepartclasstotal", columnName, 15);
			}
		}

		return result;
	}

}
