/*
 * Builds a workload report per consultant. The chosen columns decide which SQL fragments go to the
 * mapper, and each total column is fetched by its own query. findData runs one query per total
 * column and merges the rows by a type;item;consultant key that assembleString builds. findPage
 * drops rows that have no consultant, resolves display names and formats each cell as
 * value$field$flag. findDetail reruns the aggregate for one clicked cell to recover that row's
 * codes, then loads its detail records. The request map is shared and changed along the way: the
 * session hospital and department, the status filter and the SQL fragments are written into it
 * before each mapper call.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.ConsultationWorkload;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.ConsultantWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ConsultantWorkLoadService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 类说明  会诊医生工作量统计分析 业务层实现
 */

@Service
public class ConsultantWorkLoadServiceImpl implements ConsultantWorkLoadService {
	
	/**
	 * Supplies both queries: findConsultantWorkList for the aggregated rows and findConsultantList
	 * for the detail records behind one cell.
	 */
	@Resource
	private ConsultantWorkLoadMapper consultantWorkLoadMapper;
	/**
	 * Source of the session user's hospital and department, and of every code-to-name lookup.
	 */
	@Resource
	private BaseService baseService;
	
	
	/**
	 * The column order set here is the layout the other methods follow. The group 0 consultant
	 * column comes first, then at most one dimension (group 1) and every marked item (group 2).
	 * Every marked total (group 3) follows, and last come the two fixed group 3 columns, added
	 * whether or not statTotalList also lists them.
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
		List<ColumnField> resultList = Lists.newArrayList();
		
		// The consultant column is always present, and its field consulDoc is what findGroupByList
		// matches, ignoring case, to add ConsulDoc to the grouping.
		ColumnField column = new ColumnField();
		column.setColumnID("column_"+0);
		column.setColumnName("会诊医生");
		column.setColumnField("consulDoc");
		column.setColumnGroup(new Integer(0));
		resultList.add(column);

		for (int i = 0; i < statDimensionList.size(); i++) {
			StatDimension statDimension = statDimensionList.get(i);
			// Only the first dimension with needStat 1 is taken, because the loop breaks there.
			// Group 1 columns feed no query and produce no cell in findPage or any export
			// property.
			if (statDimension.getNeedStat() == 1) {
				ColumnField columnField = new ColumnField();
				columnField.setColumnID("statDimension_"+statDimension.getDimensionID());
				columnField.setColumnName(statDimension.getDimensionName());
				columnField.setColumnField(statDimension.getDimensionField());
				columnField.setColumnGroup(new Integer(1));
				resultList.add(columnField);
				break;
			}
		}
		/**维度 结束**/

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
		/**项目 结束**/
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
		/**合计 结束**/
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
	 * Needs the same columnFieldList that findData is given, since its group and field pairs
	 * choose both the queries and the cells. Rows without a consultant code are dropped after the
	 * merge, so the page can hold fewer rows than findData returned.
	 */
	@Override
	public List<ConsultationWorkload> findPage(List<ColumnField> columnFieldList,Map<String,Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		List<ConsultationWorkload> consultationWorkloadList = findData(columnFieldList,map);
		List<ConsultationWorkload> resultList = Lists.newArrayList();
		for (int i = 0; i < consultationWorkloadList.size(); i++) {
			ConsultationWorkload consultationWorkload = consultationWorkloadList.get(i);
			//此处没有会诊医生则不添加到结果集中
			if(consultationWorkload.getConsulDoc() == null || "".equals(consultationWorkload.getConsulDoc())){
				continue;
			}
			// Codes become display names through the department's dictionaries. The item lookup
			// also passes the type code, so an item name is resolved within its examine type.
			consultationWorkload.setExamineTypeName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineType", consultationWorkload.getExamineType()));
			consultationWorkload.setExamineItemName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", consultationWorkload.getExamineItem(), consultationWorkload.getExamineType()));
			consultationWorkload.setConsulDocName(baseService.getSysUserContent(hospitalID, departmentID, consultationWorkload.getConsulDoc()));

			// The stored key lets the page send back this row's identity, which findDetail
			// compares against the same key rebuilt from a fresh query.
			consultationWorkload.setAssembleString(assembleString(consultationWorkload));
			//每列格式：值$字段$标记
			List<String> columnList = Lists.newArrayList();
			String separator = "$";
			String zero = "0";
			String one = "1";
			// Each cell is value$field$flag; for example, a row with 12 exams gives
			// 12$ExamineDoctorTotal$1. Only the exam-count cell carries flag 1, and a missing
			// total prints as null. Group 1 columns and unknown fields add no cell, so this list
			// can be shorter than columnFieldList.
			for (int j = 0; j < columnFieldList.size(); j++) {
				ColumnField columnField = columnFieldList.get(j);
				String field = columnField.getColumnField();
				if(columnField.getColumnGroup().intValue() == 0){
					columnList.add(consultationWorkload.getConsulDocName() + separator + field + separator + zero);
				}else if(columnField.getColumnGroup().intValue() == 2){
					if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
						columnList.add(consultationWorkload.getExamineTypeName() + separator + field + separator + zero);
					}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
						columnList.add(consultationWorkload.getExamineItemName() + separator + field + separator + zero);
					}
				}else if(columnField.getColumnGroup().intValue() == 3){
					if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
						columnList.add(consultationWorkload.getExamineDoctorTotal() + separator + field + separator + one);
					}else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
						columnList.add(consultationWorkload.getExamineFeesTotal() + separator + field + separator + zero);
					}
				}
			}
			consultationWorkload.setColumnList(columnList);
			resultList.add(consultationWorkload);
		}
		
		return resultList;
	}

	/**
	 * Writes hospitalID, departmentID, state and the three SQL fragments into the caller's map.
	 * When this returns, the map holds the values of the last query run.
	 */
	@Override
	public List<ConsultationWorkload> findData(List<ColumnField> columnFieldList,Map<String,Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// The status filter defaults to 170 unless the department has a StatisticState parameter,
		// whose value then replaces it.
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara != null){
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		
		// Index 0 is the select-list prefix and index 1 the GROUP BY list, read by position.
		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		
		List<ConsultationWorkload> consultationWorkloadList = Lists.newArrayList();
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			// One query runs per total column, selecting the grouping columns plus that single
			// aggregate. For example, with the consultant and ExamineType chosen, the count query
			// selects " ConsulDoc, ExamineType , count(*) as ExamineDoctorTotal " grouped by "
			// ConsulDoc, ExamineType ".
			if(columnField.getColumnGroup().intValue() == 3){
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
				// With no grouping columns the aggregate stands alone. fieldGroup is empty for
				// both totals, so group ends up as the bare groupBy list, or empty when nothing is
				// grouped.
				if(groupByColumn == ""){
					groupColumn = fieldColumn;
				}else{
					if(fieldColumn != null && !"".equals(fieldColumn)){
						groupColumn = groupByColumn+","+fieldColumn;
					}else{
						groupColumn = groupByColumn;
					}
				}
				
				if(groupBy == ""){
					group = fieldGroup;
				}else{
					if(fieldGroup != null && !"".equals(fieldGroup)){
						group = groupBy+","+fieldGroup;
					}else{
						group = groupBy;
					}
				}
				// These keys are overwritten on each pass, so each mapper call must come before
				// the next column is processed.
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				map.put("andWhere", andWhere);
				
				// The rows are folded into the running list, where type 1 copies the exam count
				// and type 2 the fee total. A group 3 column with some other field still sets the
				// map entries but runs no query.
				if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
					List<ConsultationWorkload> dataList = consultantWorkLoadMapper.findConsultantWorkList(map);
					consultationWorkloadList = findResultList(consultationWorkloadList,dataList,1);
				}else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
					List<ConsultationWorkload> dataList = consultantWorkLoadMapper.findConsultantWorkList(map);
					consultationWorkloadList = findResultList(consultationWorkloadList,dataList,2);
				}
			}
		}

		return consultationWorkloadList;
	}
	
	/**
	 * Only the consultant column (field consulDoc) and group 2 columns with field ExamineType or
	 * ExamineItem contribute; every other column is skipped. A comma is added only before a
	 * non-empty field, so consulDoc plus ExamineItem gives " ConsulDoc, ExamineItem ". Column
	 * groups must be non-null because they are unboxed for the comparison.
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList){
		List<String> resultList = Lists.newArrayList();
		String groupByColumn = "";
		String groupBy = "";
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String field = "";
			if(columnField.getColumnGroup() == 0){
				if("CONSULDOC".equals(columnField.getColumnField().toUpperCase())){
					field = " ConsulDoc";
				}
				if(groupByColumn == ""){
					groupByColumn = field;
				}else{
					if(field != null && !"".equals(field)){
						groupByColumn = groupByColumn+","+field;
					}
				}
				if(groupBy == ""){
					groupBy = field;
				}else{
					if(field != null && !"".equals(field)){
						groupBy = groupBy+","+field;
					}
				}
			}else if(columnField.getColumnGroup() == 2){
				if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
					field = " ExamineType ";
				}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
					field = " ExamineItem ";
				}
				if(groupByColumn == ""){
					groupByColumn = field;
				}else{
					if(field != null && !"".equals(field)){
						groupByColumn = groupByColumn+","+field;
					}
				}
				if(groupBy == ""){
					groupBy = field;
				}else{
					if(field != null && !"".equals(field)){
						groupBy = groupBy+","+field;
					}
				}
			}
		}
		// Both entries hold the same text, since each field is appended to both.
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}
	
	/**
	 * Returns a new list that merges one query's rows into the accumulated list by the key from
	 * assembleString. Accumulated rows come first, in their order, then the unmatched new rows.
	 */
	private List<ConsultationWorkload> findResultList(List<ConsultationWorkload> consultationWorkloadList,List<ConsultationWorkload> dataList,int type){
		List<ConsultationWorkload> resultList = Lists.newArrayList();
		//添加检查人次 检查费用
		ConsultationWorkload workLoad = null;
		ConsultationWorkload dataWorkLoad = null;
		// For the first query the data rows become the list as they are, and copying a row onto
		// itself leaves its metric unchanged. If that first query returns nothing, the next
		// query's rows take this path instead.
		if(consultationWorkloadList.size() <= 0){
			for (int i = 0; i < dataList.size(); i++) {
				workLoad = dataList.get(i);
				dataWorkLoad = workLoad;
				ObjectSetValue(type, workLoad, dataWorkLoad);
				resultList.add(workLoad);
			}
			return resultList;
		}

		List<String> tempList = Lists.newArrayList();
		for (int i = 0; i < consultationWorkloadList.size(); i++) {
			workLoad = consultationWorkloadList.get(i);
			String workLoadString = assembleString(workLoad);
			
			for (int j = 0; j < dataList.size(); j++) {
				dataWorkLoad = dataList.get(j);
				String workLoadString2 = assembleString(dataWorkLoad);

				// When several data rows share a key, each one is copied in turn and the last
				// value wins. An accumulated row with no match is kept with this metric left
				// unset.
				if(workLoadString.equals(workLoadString2)){
					ObjectSetValue(type, workLoad, dataWorkLoad);
					tempList.add(workLoadString2);
				}
			}
			resultList.add(workLoad);
		}
		// Rows found only in the new result are added carrying just this query's metric, and the
		// other metric stays unset.
		for (int i = 0; i < dataList.size(); i++) {
			workLoad = dataList.get(i);
			String workLoadString = assembleString(workLoad);
			
			if(!tempList.contains(workLoadString)){
				ObjectSetValue(type, workLoad, workLoad);
				resultList.add(workLoad);
			}
		}
		
		
		return resultList;
	}

	/**
	 * Expects the map entries columnField, the clicked total's field, and assembleString, the row
	 * key from findPage. A missing entry becomes the text null, matches nothing and gives an empty
	 * list.
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList,Map<String,Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		String columnField = map.get("columnField")+"";
		String assembleString = map.get("assembleString")+"";
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		String state = "170";
		SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara != null){
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);

		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		
		List<ViewStatistic> consultantWorkDetailList = Lists.newArrayList();
		String fieldColumn = "";
		String fieldGroup = "";
		String groupColumn = "";
		String group = "";
		String andWhere = "";
		// For the exam count the query is also grouped by ExamineDoctor, so each examining doctor
		// gets a row. Both totals use COALESCE to drop rows whose ExamineDoctor is null or blank.
		if("EXAMINEDOCTORTOTAL".equals(columnField.toUpperCase())){
			fieldColumn = " ExamineDoctor as doctor ";
			fieldGroup = " ExamineDoctor ";
			andWhere = " and COALESCE(ExamineDoctor,'') <> '' ";
		}
		if("EXAMINEFEESTOTAL".equals(columnField.toUpperCase())){
			fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
			fieldGroup = "";
			andWhere = " and COALESCE(ExamineDoctor,'') <> '' ";
		}
		if(groupByColumn == ""){
			groupColumn = fieldColumn;
		}else{
			if(fieldColumn != null && !"".equals(fieldColumn)){
				groupColumn = groupByColumn+","+fieldColumn;
			}else{
				groupColumn = groupByColumn;
			}
		}
		
		if(groupBy == ""){
			group = fieldGroup;
		}else{
			if(fieldGroup != null && !"".equals(fieldGroup)){
				group = groupBy+","+fieldGroup;
			}else{
				group = groupBy;
			}
		}
		map.put("groupByColumn", groupColumn);
		map.put("groupBy", group);
		map.put("andWhere", andWhere);
		
		ConsultationWorkload consultationWorkload = null;
		List<ConsultationWorkload> dataList = consultantWorkLoadMapper.findConsultantWorkList(map);
		// The key is rebuilt for every row and the last matching row is kept. Under the doctor
		// grouping several rows can share one key, because ExamineDoctor is not part of the key.
		for (int i = 0; i < dataList.size(); i++) {
			ConsultationWorkload workLoad = dataList.get(i);
			String workLoadString = assembleString(workLoad);
			if(assembleString.equals(workLoadString)){
				consultationWorkload = workLoad;
			}
		}
		// The matched row's codes narrow the detail query. With no match, the empty list is
		// returned as it is.
		if(consultationWorkload != null){
			map.put("examineType", consultationWorkload.getExamineType());
			map.put("examineItem", consultationWorkload.getExamineItem());
			map.put("writeDoctor", consultationWorkload.getWriteDoctor());
			map.put("examineDoctor", consultationWorkload.getExamineDoctor());
			consultantWorkDetailList = consultantWorkLoadMapper.findConsultantList(map);
		}
		
		// Each detail row's codes are replaced by display names. Some lookups take only the
		// hospital, others the hospital and department; the examine item, room and modality
		// lookups are also keyed by examine type.
		for (int i = 0; i < consultantWorkDetailList.size(); i++) {
			ViewStatistic viewStatistic = consultantWorkDetailList.get(i);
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
			//项目内容养老保险病种
			viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(), viewStatistic.getExamineType()));
			// The examine part is shown as stored, with no dictionary lookup.
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));
			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(), viewStatistic.getExamineType()));
			
			//有无症状病例类型
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
		}
		
		return consultantWorkDetailList;
	}

	/**
	 * The array has one slot per column, in the same order, and a column of group 1 or with an
	 * unrecognized field leaves its slot null. The consultant column exports consulDoc, the code
	 * rather than the resolved name, while type and item export their name fields. Every property
	 * gets the same arguments 0 and 15.
	 */
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
            if(columnField.getColumnGroup() == 0){
            	result[i]= new SunrayProperty(Short.valueOf((short)0), "consulDoc", columnName, 15);
            }else if(columnField.getColumnGroup() == 2){
            	if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
            		result[i]= new SunrayProperty(Short.valueOf((short)0), "examinetypename", columnName, 15);
            	}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
            		result[i]= new SunrayProperty(Short.valueOf((short)0), "examineitemname", columnName, 15);
            	}
            }else if(columnField.getColumnGroup() == 3){
            	if("EXAMINEDOCTORTOTAL".equals(columnField.getColumnField().toUpperCase())){
            		result[i]= new SunrayProperty(Short.valueOf((short)0), "examinedoctortotal", columnName, 15);
            	}else if("EXAMINEFEESTOTAL".equals(columnField.getColumnField().toUpperCase())){
            		result[i]= new SunrayProperty(Short.valueOf((short)0), "examinefeestotal", columnName, 15);
            	}
            }
		}

		return result;
	}
	
	/**
	 * Copies only the metric chosen by type: 1 for the exam count, 2 for the fee total, and
	 * nothing for any other value.
	 */
	private void ObjectSetValue(int type,ConsultationWorkload consultationWorkload,ConsultationWorkload dataWorkLoad){
		if(type == 1){
			consultationWorkload.setExamineDoctorTotal(dataWorkLoad.getExamineDoctorTotal());
		}else if(type == 2){
			consultationWorkload.setExamineFeesTotal(dataWorkLoad.getExamineFeesTotal());
		}
	}
	
	/**
	 * Builds the row identity type;item;consultant from trimmed codes, putting the field name in
	 * place of a null or empty code. For example, type "T1 ", no item and consultant D01 give
	 * "T1;examineItem;D01". A code of only spaces trims to an empty part rather than the
	 * placeholder. findResultList and findDetail both depend on this exact format.
	 */
	private String assembleString(ConsultationWorkload consultationWorkload){
		String result = "";
		String examineType = consultationWorkload.getExamineType() != null && !"".equals(consultationWorkload.getExamineType()) ? consultationWorkload.getExamineType().trim() : "examineType";
		String examineItem = consultationWorkload.getExamineItem() != null && !"".equals(consultationWorkload.getExamineItem()) ? consultationWorkload.getExamineItem().trim() : "examineItem";
		String consulDoc = consultationWorkload.getConsulDoc() != null && !"".equals(consultationWorkload.getConsulDoc()) ? consultationWorkload.getConsulDoc().trim() : "consulDoc";
		
		result = examineType+";"+examineItem+";"+consulDoc;
		return result;
	}

}
