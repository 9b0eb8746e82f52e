/*
 * Builds a zero-cost workload statistic for the session user's hospital and department. The
 * enabled statistic settings become an ordered list of report columns. That list is then used to
 * assemble SQL select and group-by fragments, which are written into the caller's parameter map
 * for the mapper queries. findPage calls findData, which calls findGroupByList and merges mapper
 * rows through findResultList keyed by assembleString; each row then gets display names and one
 * cell string per column. findDetail builds the same fragments for one count column, finds the
 * aggregate row whose key matches the caller's key, and loads that row's patient records.
 * findExportColumns maps the same column list to export property descriptors.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ZeroCostWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.ZeroCostWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ZeroCostWorkLoadService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.springframework.stereotype.Service;

@Service
public class ZeroCostWorkLoadServiceImpl implements ZeroCostWorkLoadService{
	/**
	 * Runs the aggregate workload query and the patient detail query, both driven by keys written
	 * into the shared parameter map.
	 */
	@Resource
	private ZeroCostWorkLoadMapper zeroCostWorkLoadMapper;
	/**
	 * Supplies the session user, department parameters, dictionary and user name lookups, and the
	 * conversion of the time column name.
	 */
	@Resource
	private BaseService baseService;
	/**
	 * 维度列查询
	 * @param statDimensionList
	 * @param statItemList
	 * @param statTotalList
	 * @return ColumnField 维度列对象集合
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList,List<StatItem> statItemList,List<StatTotal> statTotalList){
		List<ColumnField> resultList = Lists.newArrayList();
		// The loop breaks after the first dimension with needStat 1, so at most one group 1 (time)
		// column is produced, and it comes first in the result.
		for (int i = 0; i < statDimensionList.size(); i++) {
			StatDimension statDimension = statDimensionList.get(i);
			if (statDimension.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				// The prefix tells which settings list a column came from; group numbers 1, 2 and
				// 3 are what the other methods branch on.
				columnField.setColumnID("statDimension_"+statDimension.getDimensionID());
				columnField.setColumnName(statDimension.getDimensionName());
				columnField.setColumnField(statDimension.getDimensionField());
				columnField.setColumnGroup(new Integer(1));
				resultList.add(columnField);
				break;
			}
		}
		// Every enabled item is added in list order as a group 2 column; the order here becomes
		// the order of cells and grouping fragments.
		for (int i = 0; i < statItemList.size(); i++) {
			StatItem statItem = statItemList.get(i);
			if (statItem.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statItem_"+statItem.getItemID());
				columnField.setColumnName(statItem.getItemName());
				columnField.setColumnField(statItem.getItemField());
				columnField.setColumnGroup(new Integer(2));
				resultList.add(columnField);
			}
		}
		// Enabled totals become group 3 columns, but only a field named ExamineDoctorTotal is
		// acted on by findData, findPage and findExportColumns.
		for (int i = 0; i < statTotalList.size(); i++) {
			StatTotal statTotal = statTotalList.get(i);
			if (statTotal.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statTotal_"+statTotal.getTotalID());
				columnField.setColumnName(statTotal.getTotalName());
				columnField.setColumnField(statTotal.getTotalField());
				columnField.setColumnGroup(new Integer(3));
				resultList.add(columnField);
			}
		}
		// The examination count column is appended last in every case, so the result always holds
		// at least this one group 3 column, even when all three lists are empty.
		ColumnField columnField = new ColumnField();
		columnField.setColumnID("statParamter_0");
		columnField.setColumnName("检查人次");
		columnField.setColumnField("ExamineDoctorTotal");
		columnField.setColumnGroup(new Integer(3));
		resultList.add(columnField);
		return resultList;
	}
	
	/**
	 * 主界面查询
	 * @param columnFieldList
	 * @param map
	 * @return List<ZeroCostWorkLoad> 零费用的工作量
	 */
	@Override
	public List<ZeroCostWorkLoad> findPage(List<ColumnField> columnFieldList,Map<String,Object> map) {
		// Hospital and department ids scope every dictionary and user name lookup below.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// findData also writes hospitalID, departmentID, state, groupByColumn, groupBy and
		// andWhere into the caller's map.
		List<ZeroCostWorkLoad> zeroCostWorkLoadList = findData(columnFieldList,map);
		List<ZeroCostWorkLoad> resultList = Lists.newArrayList();
		for (int i = 0; i < zeroCostWorkLoadList.size(); i++) {
			ZeroCostWorkLoad zeroCostWorkLoad = zeroCostWorkLoadList.get(i);
			// The stored key has the same format that findDetail later compares against the map's
			// assembleString, so a drill-down request can point back to this row.
			zeroCostWorkLoad.setAssembleString(this.assembleString(zeroCostWorkLoad));
			zeroCostWorkLoad.setExamineTypeName(baseService.getSysDepDataDicContent(hospitalID,departmentID,"ExamineType",zeroCostWorkLoad.getExamineType()));
			zeroCostWorkLoad.setExamineItemName(baseService.getSysDepDataDicContent(hospitalID,departmentID,"ExamineItem",zeroCostWorkLoad.getExamineItem(),zeroCostWorkLoad.getExamineType()));
			zeroCostWorkLoad.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, zeroCostWorkLoad.getExamineDoctor()));
			List<String> columnList = Lists.newArrayList();
			// Each cell is value$field$flag, with flag 0 for dimension and item cells and 1 for
			// the count cell; a type name "CT" under field ExamineType gives "CT$ExamineType$0",
			// and a count of 12 gives "12$ExamineDoctorTotal$1".
			String regx = "$";
			String regx0 = "0";
			String regx1 = "1";
			// Cells follow column list order. An item or total field that matches no branch adds
			// no cell, so columnList can be shorter than columnFieldList.
			for (int j = 0; j < columnFieldList.size(); j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				if (columnField.getColumnGroup() == 1) {
					columnList.add(zeroCostWorkLoad.getDateTime()+regx+field+regx+regx0);
				}else if (columnField.getColumnGroup() == 2) {
					// Field names are matched case-insensitively through toUpperCase, so the
					// column field must not be null here.
					if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(zeroCostWorkLoad.getExamineTypeName()+regx+field+regx+regx0);
					}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(zeroCostWorkLoad.getExamineItemName()+regx+field+regx+regx0);
					}else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(zeroCostWorkLoad.getExamineDoctorName()+regx+field+regx+regx0);
					}
				}else if (columnField.getColumnGroup() == 3) {
					if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(zeroCostWorkLoad.getExamineDoctorTotal()+regx+field+regx+regx1);
					}
				}
			}
			zeroCostWorkLoad.setColumnList(columnList);
			resultList.add(zeroCostWorkLoad);
		}
		return resultList;
	}
	
	//找到数据
	private List<ZeroCostWorkLoad> findData(List<ColumnField> columnFieldList,Map<String,Object> map){
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		// These session ids are put into the map for the mapper query to read.
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
        // "170" is used as the state whenever the department has no StatisticState parameter;
        // otherwise the parameter's value is used.
        String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,departmentID,"StatisticState");
        if(sysDepPara!=null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);
		// Index 0 is the select-list fragment and index 1 is the group-by fragment.
		List<String> groupByList = this.findGroupByList(columnFieldList,map);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		// The list starts empty, so the first findResultList call takes the query rows as they
		// are.
		List<ZeroCostWorkLoad> zeroCostWorkLoadList = Lists.newArrayList();
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			// One mapper query runs per total column, but only the ExamineDoctorTotal column leads
			// to a query.
			if (columnField.getColumnGroup() == 3) {
				String fieldColumn = "";
				String fieldGroup = "";
				String groupColumn = "";
				String group = "";
				String andWhere = "";
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					// The count is aliased ExamineDoctorTotal, the name the cell, merge and export
					// code read. No extra group-by column or extra condition is needed for it.
					fieldColumn = " count(*) as ExamineDoctorTotal ";
					fieldGroup = "";
					andWhere = "";
				}
				// The aggregate is appended after the grouping columns. For example, " ExamineType
				// " becomes " ExamineType , count(*) as ExamineDoctorTotal ".
				if(groupByColumn==""){
					groupColumn = fieldColumn;
                }else{
                    if(fieldColumn!=null&&!"".equals(fieldColumn)){
                        groupColumn = groupByColumn+","+fieldColumn;
                    }else{
                        groupColumn = groupByColumn;
                    }
                }
                // fieldGroup is appended only when it is non-empty, so for the count the group-by
                // stays as findGroupByList built it.
                if(groupBy==""){
                    group = fieldGroup;
                }else{
                	if(fieldGroup!=null&&!"".equals(fieldGroup)){
                		 group = groupBy+","+fieldGroup;
                	}else{
                		group = groupBy;
                	}
                }
                // These keys are overwritten on each total column, so each query sees only its own
                // fragments.
                map.put("groupByColumn",groupColumn);
                map.put("groupBy",group);
                map.put("andWhere",andWhere);
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					List<ZeroCostWorkLoad> dataList = zeroCostWorkLoadMapper.findZeroCostWorkLoadList(map);
					// Type 1 copies the count from matching query rows into the accumulated rows.
					zeroCostWorkLoadList = this.findResultList(zeroCostWorkLoadList,dataList,1);
				}
			}
		}
		return zeroCostWorkLoadList;
	}
	
	/**
	 * Builds the select and group-by fragments from the time column and the item columns, in
	 * column order, and returns them as a two-element list.
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList,Map<String,Object> map){
		List<String> resultList = Lists.newArrayList();
		// The map must carry a numeric timeType. A missing key is concatenated into the text
		// "null", which parseInt rejects with a NumberFormatException.
		String timeTypemap = map.get("timeType")+"";
		Integer timeType = Integer.valueOf(Integer.parseInt(timeTypemap));
		String groupByColumn = "";
		String groupBy = "";
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			if (columnField.getColumnGroup() == 1) {
				// The time prefix length comes from the dimension field's length: up to 4
				// characters gives 4, 5 to 7 gives 7, 8 to 10 gives 10, and anything longer keeps
				// the default 10. For example, a 7-character field "yyyy-MM" gives left(...,7).
				int length = 10;
				if (columnField.getColumnField().length() <= 4){
					length = 4;
				}else if (columnField.getColumnField().length() > 4 && columnField.getColumnField().length() <= 7){
					length = 7;
				}else if (columnField.getColumnField().length() > 7 && columnField.getColumnField().length() <= 10){
					length = 10;
				}
                // The map's timeName, converted by baseService.getString, is placed inside
                // left(...) and grouped by that prefix under the alias dateTime.
                String timeName = MapUtils.getString(map, "timeName");
				if(groupByColumn==""){
					groupByColumn = " left("+baseService.getString(timeName)+","+length+") as dateTime ";
                }else{
                	groupByColumn = groupByColumn+" ,left("+baseService.getString(timeName)+",RegTime,120),"+length+") as dateTime ";
                }
                if(groupBy==""){
                	groupBy = " left("+baseService.getString(timeName)+","+length+") ";
                }else{
                	groupBy = groupBy+", left("+baseService.getString(timeName)+","+length+") ";
                }
			}else if (columnField.getColumnGroup() == 2) {
				// Only the three known item fields map to column names. Any other item leaves
				// field empty, and the non-empty checks below keep it out of both fragments.
				String field = "";
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineType ";
				}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineItem ";
				}else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineDoctor ";
				}
				if(groupByColumn==""){
					groupByColumn = field;
                }else{
                	if(field!=null&&!"".equals(field)){
                		groupByColumn = groupByColumn+","+field;
                	}
                }
                if(groupBy==""){
                	groupBy = field;
                }else{
                	if(field!=null&&!"".equals(field)){
                		groupBy = groupBy+","+field;
                	}
                }
			}
		}
		// The caller relies on this order: the select fragment first, then the group-by fragment.
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}
	
	/**
	 * Merges one query's rows into the accumulated rows, matching them by assembleString key, and
	 * returns the union of both sets.
	 */
	private List<ZeroCostWorkLoad> findResultList(List<ZeroCostWorkLoad> zeroCostWorkLoadList,List<ZeroCostWorkLoad> dataList,int type){
		List<ZeroCostWorkLoad> resultList = Lists.newArrayList();
		// With nothing accumulated yet, each data row is taken as is. Copying a row's value onto
		// itself leaves it unchanged.
		if (zeroCostWorkLoadList.size() <= 0) {
			for (int i = 0; i < dataList.size(); i++) {
				ZeroCostWorkLoad zeroCostWorkLoad = dataList.get(i);
				ObjectSetValue(type,zeroCostWorkLoad,zeroCostWorkLoad);
				resultList.add(zeroCostWorkLoad);
			}
		}else {
			// tempList records every data key that matched an existing row, so those rows are not
			// appended a second time.
			List<String> tempList = Lists.newArrayList();
			for (int i = 0; i < zeroCostWorkLoadList.size(); i++) {
				ZeroCostWorkLoad zeroCostWorkLoad = zeroCostWorkLoadList.get(i);
				String zeroCostWorkLoadString = this.assembleString(zeroCostWorkLoad);
				// An existing row takes the value of every data row with the same key, so with
				// duplicate keys the last match wins.
				for (int j = 0; j < dataList.size(); j++) {
					ZeroCostWorkLoad zeroCostWorkLoad2 = dataList.get(j);
					String zeroCostWorkLoadString2 = this.assembleString(zeroCostWorkLoad2);
					if (zeroCostWorkLoadString.equals(zeroCostWorkLoadString2)) {
						ObjectSetValue(type,zeroCostWorkLoad,zeroCostWorkLoad2);
						tempList.add(zeroCostWorkLoadString2);
					}
				}
				// Existing rows are kept even when no data row matches them.
				resultList.add(zeroCostWorkLoad);
			}
			// Data rows whose key matched no existing row are appended after the existing ones.
			for (int i = 0; i < dataList.size(); i++) {
				ZeroCostWorkLoad zeroCostWorkLoad = dataList.get(i);
				String zeroCostWorkLoadString = this.assembleString(zeroCostWorkLoad);
				if (!tempList.contains(zeroCostWorkLoadString)) {
					ObjectSetValue(type,zeroCostWorkLoad,zeroCostWorkLoad);
					resultList.add(zeroCostWorkLoad);
				}
			}
		}
		return resultList;
	}

	/**
	 * Type 1 copies ExamineDoctorTotal from the data row; any other type changes nothing.
	 */
	private void ObjectSetValue(int type,ZeroCostWorkLoad zeroCostWorkLoad,ZeroCostWorkLoad dataCostWorkLoad){
		if (type == 1) {
			zeroCostWorkLoad.setExamineDoctorTotal(dataCostWorkLoad.getExamineDoctorTotal());
		}
	}
	
	/**
	 * The key is dateTime;type;item;doctor built from trimmed values, with any null or empty value
	 * replaced by its field name. For example, a row with type "01" and nothing else set gives
	 * "dateTime;01;examineItem;examineDoctor".
	 */
	private String assembleString(ZeroCostWorkLoad zeroCostWorkLoad){
		String result = "";
		String dateTime = zeroCostWorkLoad.getDateTime()!=null&&!"".equals(zeroCostWorkLoad.getDateTime())?zeroCostWorkLoad.getDateTime().trim() : "dateTime";
		String examineType = zeroCostWorkLoad.getExamineType()!=null&&!"".equals(zeroCostWorkLoad.getExamineType())?zeroCostWorkLoad.getExamineType().trim() : "examineType";
		String examineItem = zeroCostWorkLoad.getExamineItem()!=null&&!"".equals(zeroCostWorkLoad.getExamineItem())?zeroCostWorkLoad.getExamineItem().trim() : "examineItem";
		String examineDoctor = zeroCostWorkLoad.getExamineDoctor()!=null&&!"".equals(zeroCostWorkLoad.getExamineDoctor())?zeroCostWorkLoad.getExamineDoctor().trim() : "examineDoctor";
		result = dateTime+";"+examineType+";"+examineItem+";"+examineDoctor;
		return result;
	}
	
	/**
	 * 钻取明细界面查询
	 * @param columnFieldList
	 * @param map
	 * @return ViewStatistic
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList,Map<String,Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// Concatenating with "" turns a missing key into the text "null". columnField names the
		// clicked count column, and assembleString is the row key that findPage produced.
		String columnField = map.get("columnField")+"";
		String assembleString = map.get("assembleString")+"";
		
		String state = "170";
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID,departmentID,"StatisticState");
        if(sysDepPara!=null) {
            state = sysDepPara.getParaValue();
        }
        map.put("state", state);
		List<String> groupByList = findGroupByList(columnFieldList,map);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		List<ViewStatistic> viewStatisticList = Lists.newArrayList();
		String fieldColumn = "";
		String fieldGroup = "";
		String groupColumn = "";
		String group = "";
		String andWhere = "";
		// The fragments are built the same way as in findData, but only for the single requested
		// column.
		if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
			fieldColumn = " count(*) as ExamineDoctorTotal ";
			fieldGroup = "";
			andWhere = "";
		}
		if(groupByColumn==""){
			groupColumn = fieldColumn;
        }else{
            if(fieldColumn!=null&&!"".equals(fieldColumn)){
                groupColumn = groupByColumn+","+fieldColumn;
            }else{
                groupColumn = groupByColumn;
            }
        }
        if(groupBy==""){
            group = fieldGroup;
        }else{
        	if(fieldGroup!=null&&!"".equals(fieldGroup)){
        		 group = groupBy+","+fieldGroup;
        	}else{
        		group = groupBy;
        	}
        }
        map.put("groupByColumn", groupColumn);
        map.put("groupBy", group);
        map.put("andWhere", andWhere);
        ZeroCostWorkLoad zeroCostWorkLoad = null;
		// The aggregate query is re-run to find the row whose key equals the requested key. If
		// several rows match, the last one wins; if none match, no row filters are added to the
		// map.
		List<ZeroCostWorkLoad> dataList = zeroCostWorkLoadMapper.findZeroCostWorkLoadList(map);
		for (int i = 0; i < dataList.size(); i++) {
			ZeroCostWorkLoad workLoad = dataList.get(i);
			String zeroCostWorkLoadString = this.assembleString(workLoad);
			if (assembleString.equals(zeroCostWorkLoadString)) {
				zeroCostWorkLoad = workLoad;
			}
		}
		boolean s = false;
		if (zeroCostWorkLoad != null) {
			// The matched row's grouping values are passed on as filters for the patient query,
			// using the map keys shown.
			map.put("dataTime", zeroCostWorkLoad.getDateTime());
			map.put("examineType", zeroCostWorkLoad.getExamineType());
			map.put("examineItem", zeroCostWorkLoad.getExamineItem());
			map.put("examineDoctor", zeroCostWorkLoad.getExamineDoctor());
			for (int i = 0; i < columnFieldList.size(); i++) {
				ColumnField columnField2 = columnFieldList.get(i);
				// examineDoctorIsNull becomes "1" when the doctor is one of the grouping columns
				// and "0" otherwise.
				if (columnField2.getColumnGroup() == 2 && "EXAMINEDOCTOR".equals(columnField2.getColumnField().toUpperCase())) {
					s = true;
				}
			}
			if (s) {
				map.put("examineDoctorIsNull", "1");
			} else {
				map.put("examineDoctorIsNull", "0");
			}
		}
		// Only the ExamineDoctorTotal column loads patient records; any other column returns an
		// empty list.
		if ("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())) {
			viewStatisticList = zeroCostWorkLoadMapper.findPatientList(map);
		}
		// Each record's codes are turned into display names through the session dictionaries.
		// ExaminePart is copied over unchanged as its own name.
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
	 * 导出
	 * @param columnFieldList
	 */
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// The array is sized to the column list, so entry i describes column i. Each entry gives
		// the lower-case row property to export under the column's name, with the same short 0 and
		// 15 arguments for every column.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			if (columnField.getColumnGroup() == 1) {
				result[i] = new SunrayProperty((short)0, "datetime",columnName, 15);
			}else if (columnField.getColumnGroup() == 2) {
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examinetypename",columnName, 15);
				}else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examineitemname",columnName, 15);
				}else if ("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examinedoctorname",columnName, 15);
				}
			}else if (columnField.getColumnGroup() == 3) {
				if ("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())) {
					result[i] = new SunrayProperty((short)0, "examinedoctortotal",columnName, 15);
				}
			}
		}
		return result;
	}
}
