/*
 * Builds an "other cost" statistics report by turning configured dimensions, items and totals into
 * column descriptors, running grouped fee-sum queries, and resolving coded values to display
 * names. findColumnFieldList produces the column list that the other public methods take as input.
 * findPage calls findData, which writes session IDs, a state value and SQL fragments from
 * findGroupByList into the caller's map, queries the mapper and merges rows by the key from
 * assembleString. findDetail rebuilds the same grouping, picks the summary row whose key matches
 * the caller's "assembleString" entry and fetches its patient rows. The caller's map is mutated
 * throughout, so its contents after a call reflect the last query built.
 */
package com.elrenia.service.statisticalanalysis.coststatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.coststatistics.OtherCostSummary;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.coststatistics.OtherCostSummaryMapper;
import com.elrenia.service.statisticalanalysis.coststatistics.OtherCostSummaryService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OtherCostSummaryServiceImpl implements OtherCostSummaryService {
	
	/**
	 * Runs the grouped summary query and the patient detail query, both driven by the parameter
	 * map assembled in this class.
	 */
	@Resource
	private OtherCostSummaryMapper otherCostSummaryMapper;

    /**
     * Supplies the session user, department parameters and every dictionary lookup used to turn
     * stored codes into display names.
     */
    @Resource
    private BaseService baseService;

	/**
	 * 查询列表
	 * @param statDimensionList,statItemList,statTotalList
	 * @return List<ColumnField>
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList,List<StatItem> statItemList,List<StatTotal> statTotalList){
		// Order of output is fixed: at most one dimension column, then every flagged item, then
		// every flagged total, then the built-in fee column.
		List<ColumnField> resultList = Lists.newArrayList();
		
		// The break keeps only the first dimension with needStat 1, so the report groups by a
		// single dimension; e.g. dimensions [A(0), B(1), C(1)] yield only B.
		for(int i=0;i<statDimensionList.size();i++){
			StatDimension statDimension = statDimensionList.get(i);
			if(statDimension.getNeedStat() == 1){
				ColumnField columnField = new ColumnField();
                columnField.setColumnID("statDimension_" + statDimension.getDimensionID());
                columnField.setColumnName(statDimension.getDimensionName());
                columnField.setColumnField(statDimension.getDimensionField());
                columnField.setColumnGroup(1);

                resultList.add(columnField);
                
                break;
			}
		}
		
		// Unlike dimensions, every item flagged for statistics is kept, each as a group 2 column.
		for(int i=0;i<statItemList.size();i++){
			StatItem statItem = statItemList.get(i);
			if(statItem.getNeedStat() == 1){
				ColumnField columnField = new ColumnField();
                columnField.setColumnID("statItem_" + statItem.getItemID());
                columnField.setColumnName(statItem.getItemName());
                columnField.setColumnField(statItem.getItemField());
                columnField.setColumnGroup(2);

                resultList.add(columnField);
			}
		}
		
		// Flagged totals become group 3 columns; findData and findPage act only on ExamineFees
		// among them.
		for(int i=0;i<statTotalList.size();i++){
			StatTotal statTotal = statTotalList.get(i);
			if(statTotal.getNeedStat() == 1){
				ColumnField columnField = new ColumnField();
                columnField.setColumnID("statTotal_" + statTotal.getTotalID());
                columnField.setColumnName(statTotal.getTotalName());
                columnField.setColumnField(statTotal.getTotalField());
                columnField.setColumnGroup(3);

                resultList.add(columnField);
			}
		}
		
		// Appended regardless of configuration, so a list built here always holds a group 3
		// ExamineFees column and findData always runs the fee query; a configured total with the
		// same field would add a second one.
		ColumnField columnField0 = new ColumnField();
		columnField0.setColumnID("statParamter_" + "0");
		columnField0.setColumnName("检查费用");
		columnField0.setColumnField("ExamineFees");
		columnField0.setColumnGroup(3);
        resultList.add(columnField0);
		
		return resultList;
	}

	/**
	 * 查询列表根据分页器
	 * @param columnFieldList,map
	 * @return List<OtherCostSummary>
	 */
	@Override
	public List<OtherCostSummary> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {		
		// Hospital and department from the session scope the dictionary lookups below.
		SysUserInfo sessionUser =this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();	
        
        // findData also fills the caller's map with the session IDs, state and SQL fragments
        // before querying.
        List<OtherCostSummary> otherCostSummaryList = findData(columnFieldList,map);
        
        List<OtherCostSummary> resultList = Lists.newArrayList();
        OtherCostSummary costSummary;
        List<String> columnList = null;
        
        for(int i=0;i<otherCostSummaryList.size();i++){	
			costSummary = otherCostSummaryList.get(i);
			// Stores the same "dimension;type;item" key that findDetail compares against its
			// "assembleString" map entry.
			costSummary.setAssembleString(assembleString(costSummary));
			costSummary.setExamineTypeName(this.baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineType",costSummary.getExamineType()));  
			costSummary.setExamineItemName(this.baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineItem",costSummary.getExamineItem(),costSummary.getExamineType()));
			
			// Rebuilt for each row; each entry is "value$field$flag", flag 0 for label columns and
			// 1 for the fee value, e.g. a fee of 120 gives "120$ExamineFees$1".
			columnList = Lists.newArrayList();
	        ColumnField columnField;
	        String field;
	        // The "$" is joined by plain concatenation here, not used as a regular expression.
	        String regx = "$";
	        String regx0 = "0";
	        String regx1 = "1";	
	        
			for(int j=0;j<columnFieldList.size();j++){	
				columnField = columnFieldList.get(j);
				field = columnField.getColumnField();
				
	            // Dimension codes are resolved against four dictionaries chosen by field; for any
	            // other field dimensionName keeps whatever the row already held and is still
	            // appended.
	            if (columnField.getColumnGroup() == 1) {   
					if ("REQOFFICE".equals(columnField.getColumnField().toUpperCase())) {
						costSummary.setDimensionName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", costSummary.getDimension()));
					} 
					else if ("REQDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
						costSummary.setDimensionName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", costSummary.getDimension()));
					} 
					else if ("STAYINSU".equals(columnField.getColumnField().toUpperCase())) {
						costSummary.setDimensionName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", costSummary.getDimension()));
					}
					else if ("AREA".equals(columnField.getColumnField().toUpperCase())) {
						costSummary.setDimensionName(this.baseService.getSessionSysDepDataDicContent(hospitalID,"BedArea",costSummary.getDimension()));
					}
					
					columnList.add(costSummary.getDimensionName()+ regx + field+ regx + regx0);
				} 
		        else if (columnField.getColumnGroup() == 2) {
					if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(costSummary.getExamineTypeName()+ regx + field+ regx + regx0);
					}
					else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(costSummary.getExamineItemName()+ regx + field+ regx + regx0);
					}
				}
		        else if (columnField.getColumnGroup() == 3) {
					if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(costSummary.getExamineFeesTotal() + regx + field + regx + regx1);
					}
				}
			}
			
			costSummary.setColumnList(columnList);
			resultList.add(costSummary);
		}
        
        return resultList;
	}
	
	/**
	 * 查询列表根据分页器(辅助方法)
	 * @param columnFieldList,map
	 * @return List<OtherCostSummary>
	 */
	private List<OtherCostSummary> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {		
		SysUserInfo sessionUser =this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// Defaults to "170" unless the department defines a StatisticState parameter, whose value
		// then replaces it in the query.
		String state = "170"; 
		SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		
		// Index 0 is the select fragment and index 1 the group-by fragment, in the order
		// findGroupByList adds them.
		List<String> groupByList = findGroupByList(columnFieldList); 
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		
		List<OtherCostSummary> otherCostSummaryList = Lists.newArrayList();
        ColumnField columnField;
		String fieldColumn;
		String fieldGroup;
		String groupColumn;
		String group;
		String andWhere;
		
		// Only group 3 columns lead to a query, and only ExamineFees actually runs one; other
		// group 3 columns just rebuild fragments.
		for(int i=0;i<columnFieldList.size();i++){	
			columnField = columnFieldList.get(i);
			
			// Fragments are reset per column so one total's expression never leaks into the next.
			if(columnField.getColumnGroup() == 3){
				fieldColumn = "";
				fieldGroup = "";
				groupColumn ="";
				group = "";
				andWhere= "";
				
				if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
					fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
					fieldGroup = "";
					andWhere = "";
				} 
				
				// Reference comparison holds when findGroupByList saw no grouping column, because
				// it returns the interned literal; e.g. " ReqDoctor  as dimension , ExamineType "
				// plus the fee expression joins with ",".
				if (groupByColumn == "") {
                    groupColumn = fieldColumn;
                } 
                else {
                	if( fieldColumn != null && !"".equals(fieldColumn)){
                		 groupColumn = groupByColumn + "," +fieldColumn;
                	}
                	else{
                		groupColumn = groupByColumn;
                	}
                }

                // fieldGroup is always empty for fees, so group ends up equal to groupBy.
                if (groupBy == "") {
                    group = fieldGroup;
                } 
                else {
                    if(fieldGroup != null && !"".equals(fieldGroup)){
                   	    group = groupBy + "," + fieldGroup;
                   }
                   else{
                   	    group = groupBy;
                   }
                }
                
                // Overwritten per column, so after the loop the map holds the fragments of the
                // last group 3 column.
                map.put("groupByColumn", groupColumn);
                map.put("groupBy", group); 
                map.put("andWhere", andWhere);
                
                if ("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())) {
                	List<OtherCostSummary> dataList = otherCostSummaryMapper.findOtherCostSummaryList(map);
                	// Type 1 makes the merge copy ExamineFeesTotal from matching new rows into
                	// rows already collected.
                	otherCostSummaryList = findResultList(otherCostSummaryList,dataList,1);
                }
			}
		}
        
		return otherCostSummaryList;
	}
	
	/**
	 * 拼接查询列与分组字段(辅助方法)
	 * @param columnFieldList
	 * @return List<String>
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList) {
		// Returns two strings: the select list with the dimension aliased as "dimension", and the
		// matching group-by list.
		List<String> resultList = Lists.newArrayList();
		
		String groupByColumn = "";
		String groupBy = "";
		
        ColumnField columnField;       
		String field;
				
		for(int i=0;i<columnFieldList.size();i++){	
			columnField = columnFieldList.get(i);
			field = "";
			
			// Example: columns ReqDoctor(1), ExamineType(2) give select " ReqDoctor  as dimension
			// , ExamineType " and group-by " ReqDoctor , ExamineType ".
			if(columnField.getColumnGroup() == 1){				
				if ("REQOFFICE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ReqOffice ";
				} 
				else if ("REQDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					field = " ReqDoctor ";
				} 
				else if ("STAYINSU".equals(columnField.getColumnField().toUpperCase())) {
					field = " StayInsu ";
				}
				else if ("AREA".equals(columnField.getColumnField().toUpperCase())) {
					field = " Area ";
				}
				
				if (groupByColumn == "") {
                    groupByColumn = field + " as dimension ";
                } 
                else {
                	// A later column with an unrecognized field adds nothing, so the lists stay
                	// unchanged.
                	if(field != null && !"".equals(field)){
                		groupByColumn = groupByColumn + " ," + field + " as dimension ";
                	}
                }
				
                if (groupBy == "") {
                    groupBy = field;
                } 
                else {
                	if(field != null && !"".equals(field)){
                		groupBy = groupBy + " ," + field;
                	}
                }
			}
			else if(columnField.getColumnGroup() == 2){
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineType ";
				} 
				else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineItem ";
				} 
				
				if (groupByColumn == "") {
                    groupByColumn = field;
                } 
                else {
                	if(field != null && !"".equals(field)){
                		groupByColumn = groupByColumn + "," + field;
                	}
                }
				
                if (groupBy == "") {
                    groupBy = field;
                } 
                else {
                	if(field != null && !"".equals(field)){
                		groupBy = groupBy + "," + field;
                	}
                }
			}
		}
		
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		
		return resultList; 
	}
	
	// 合并已有结果与新查询结果：按维度/类型/项目的组合键匹配
	private List<OtherCostSummary> findResultList(List<OtherCostSummary> otherCostSummaryList, List<OtherCostSummary> dataList,int type){
		List<OtherCostSummary> resultList = Lists.newArrayList();
		OtherCostSummary costSummary = null;
		String costSummaryString = "";
		OtherCostSummary dataCostSummary = null;
		String dataCostSummaryString = "";
		
		// With nothing collected yet, new rows are returned as they come, each copying its own
		// value.
		if (otherCostSummaryList.size() <= 0) {
			for (int i = 0; i < dataList.size(); i++) {
				costSummary = dataList.get(i);

				this.ObjectSetValue(type, costSummary, costSummary);

				resultList.add(costSummary);
			}

			return resultList;
		}
		
		// Records keys of data rows already merged, so the final pass appends only rows with no
		// existing match.
		List<String> tempList = Lists.newArrayList();
		
		// Existing rows keep their order and are updated in place; e.g. existing keys [A,B] with
		// data [B,C] give [A, B updated, C].
		for (int i = 0; i < otherCostSummaryList.size(); i++) {
			costSummary = otherCostSummaryList.get(i);
			costSummaryString = assembleString(costSummary);
			
			for (int j = 0; j < dataList.size(); j++) {
				dataCostSummary = dataList.get(j);
				dataCostSummaryString = assembleString(dataCostSummary);
				
				if (costSummaryString.equals(dataCostSummaryString)) {
					this.ObjectSetValue(type,costSummary,dataCostSummary);
					tempList.add(dataCostSummaryString);
				}
			}
			
			resultList.add(costSummary);
		}
		
		for (int i = 0; i < dataList.size(); i++) {
			costSummary = dataList.get(i);
			costSummaryString = assembleString(costSummary);
			
			// Data rows whose key matched nothing are appended after the existing rows.
			if (!tempList.contains(costSummaryString)) {
				this.ObjectSetValue(type, costSummary, costSummary);
				resultList.add(costSummary);
			}
		}
		
		return resultList;
	}
	
	/**
	 * Copies the fee total only for type 1; any other type leaves the target unchanged.
	 */
	private void ObjectSetValue(int type,OtherCostSummary costSummary,OtherCostSummary dataCostSummary) {
		if(type == 1){
			costSummary.setExamineFeesTotal(dataCostSummary.getExamineFeesTotal());
		}
	}
	
	// 组合键：维度;检查类型;检查项目，空值用占位名代替
	private String assembleString(OtherCostSummary costSummary) {
		String result = "";

		// Only null or empty values get the placeholder; whitespace trims to "", e.g. dimension
		// "5", type null, item "7" gives "5;examineType;7".
		String dimension = (costSummary.getDimension() != null && !"".equals(costSummary.getDimension())) ? costSummary.getDimension().trim() : "dimension";
		String examineType = (costSummary.getExamineType() != null && !"".equals(costSummary.getExamineType())) ? costSummary.getExamineType().trim() : "examineType";
		String examineItem = (costSummary.getExamineItem() != null && !"".equals(costSummary.getExamineItem())) ? costSummary.getExamineItem().trim() : "examineItem";
		
		result = dimension + ";" + examineType + ";" + examineItem;

		return result;
	}
	
	/**
	 * 查询明细列表
	 * @param columnFieldList,map
	 * @return List<ViewStatistic>
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList,Map<String,Object> map) {
		// Same session scoping as findData, written into the caller's map before the queries.
		SysUserInfo sessionUser =this.baseService.getSessionUser();
        Long hospitalID = sessionUser.getHospitalID();
        Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// Concatenating "" turns a missing entry into the text "null", which matches no key and
		// fails the ExamineFees check, giving an empty result instead of an exception.
		String columnField = map.get("columnField") + "";
		String assembleString = map.get("assembleString") + "";
		
		String state = "170"; 
		SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		
		List<String> groupByList = findGroupByList(columnFieldList); 
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);
		
		List<ViewStatistic> viewStatisticList = Lists.newArrayList();
		OtherCostSummary costSummary = null;
		
		String fieldColumn = "";
		String fieldGroup = "";
		String groupColumn = "";
		String group = "";
		String andWhere = "";
		
		// Fragments are built for the single requested column exactly as findData does for each
		// fee column.
		if ("EXAMINEFEES".equals(columnField.toUpperCase())) {
			fieldColumn = " sum(ExamineFees) as ExamineFeesTotal ";
			fieldGroup = "";
			andWhere = "";
		} 
		
		if (groupByColumn == "") {
            groupColumn = fieldColumn;
        } 
        else {
        	if( fieldColumn != null && !"".equals(fieldColumn)){
        		 groupColumn = groupByColumn + "," +fieldColumn;
        	}
        	else{
        		groupColumn = groupByColumn;
        	}
        }

        if (groupBy == "") {
            group = fieldGroup;
        } 
        else {
            if(fieldGroup != null && !"".equals(fieldGroup)){
           	    group = groupBy + "," + fieldGroup;
           }
           else{
           	    group = groupBy;
           }
        }
        
        map.put("groupByColumn", groupColumn);
        map.put("groupBy", group); 
        map.put("andWhere", andWhere);
        
        // Reruns the full summary and scans for the row whose key equals the requested one; if
        // several match, the last one wins.
        List<OtherCostSummary> dataList = otherCostSummaryMapper.findOtherCostSummaryList(map);
        
        for(int i = 0; i < dataList.size(); i++){
    		OtherCostSummary summary = dataList.get(i);
    		String costSummaryString0 = assembleString(summary);
			if(assembleString.equals(costSummaryString0)){
				costSummary = summary;
			}
    	}
        
		// Without a match, no type, item or dimension filter is added and the patient query runs
		// on the map as it stands.
		if(costSummary != null){
			map.put("examineType", costSummary.getExamineType());
			map.put("examineItem", costSummary.getExamineItem());
			map = getDimension(columnFieldList,map,costSummary);
		}

		// Only the fee column has a patient list; any other column returns the empty list built
		// above.
		if ("EXAMINEFEES".equals(columnField.toUpperCase())) {
			viewStatisticList = otherCostSummaryMapper.findPatientList(map);
		}
		
		// Each patient row's codes are resolved to display names through the dictionaries; the
		// examine part is copied as is.
		for(int i=0;i<viewStatisticList.size();i++){	
			ViewStatistic viewStatistic = viewStatisticList.get(i);    
            viewStatistic.setHospitalName(this.baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
            viewStatistic.setDepartmentName(this.baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
            viewStatistic.setAgeUnitName(this.baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
            viewStatistic.setPatientSexName(this.baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
            viewStatistic.setPatientIdentityName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "PatientIdentity", viewStatistic.getPatientIdentity()));            
            viewStatistic.setReqOfficeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "ReqOffice", viewStatistic.getReqOffice()));
            viewStatistic.setReqDoctorName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "ReqDoctor", viewStatistic.getReqDoctor()));			
            viewStatistic.setAreaName(this.baseService.getSessionSysDepDataDicContent(hospitalID, "BedArea", viewStatistic.getArea()));
            viewStatistic.setExamineTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineType",viewStatistic.getExamineType()));
            viewStatistic.setStayInsuName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "SickType", viewStatistic.getStayInsu()));
            viewStatistic.setExamineItemName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", viewStatistic.getExamineItem(),viewStatistic.getExamineType()));
            viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
            viewStatistic.setExamineRoomName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(),viewStatistic.getExamineType()));
            viewStatistic.setExamineDoctorName(this.baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
            viewStatistic.setModalityName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(),viewStatistic.getExamineType()));
            viewStatistic.setIsMasculineName(this.baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
            viewStatistic.setCaseTypeName(this.baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
		}
		
		return viewStatisticList;
	}
	
	/**
	 * For each dimension column writes a code "1" to "4" by field, "" for others, plus the row's
	 * dimension value; with several dimension columns the last one wins.
	 */
	private Map<String,Object> getDimension(List<ColumnField> columnFieldList,Map<String, Object> map,OtherCostSummary costSummary){
		ColumnField columnField;
		String field;
				
		for(int i=0;i<columnFieldList.size();i++){	
			columnField = columnFieldList.get(i);
			field = "";
			
			if(columnField.getColumnGroup() == 1){				
				if ("REQOFFICE".equals(columnField.getColumnField().toUpperCase())) {
					field = "1";
					
				} 
				else if ("REQDOCTOR".equals(columnField.getColumnField().toUpperCase())) {
					field = "2";
				} 
				else if ("STAYINSU".equals(columnField.getColumnField().toUpperCase())) {
					field = "3";
				}
				else if ("AREA".equals(columnField.getColumnField().toUpperCase())) {
					field = "4";
				}
				
				map.put("dimension", field);
				map.put("dataValue", costSummary.getDimension());
			}
		}
		
		return map;
	}

	/**
	 * 导出功能(属性)
	 * @param columnFieldList
	 * @return SunrayProperty[]
	 */
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// The array matches the column list in size and order; a column with an unrecognized field
		// leaves its slot null.
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		ColumnField columnField;
		String columnName;
		
		for (int i = 0; i < columnFieldList.size(); i++) {
			columnField = columnFieldList.get(i);
			columnName = columnField.getColumnName();
			
			// Every dimension column exports the same resolved dimensionname property, whatever
			// its field.
			if(columnField.getColumnGroup() == 1){
				result[i] = new SunrayProperty((short) 0, "dimensionname", columnName, 15);
			}
			else if(columnField.getColumnGroup() == 2){
				if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
					result[i] = new SunrayProperty((short) 0, "examinetypename", columnName, 15);
				}
				else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
					result[i] = new SunrayProperty((short) 0, "examineitemname", columnName, 15);
				}
			}
			else if(columnField.getColumnGroup() == 3){
				if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())){
					result[i] = new SunrayProperty((short) 0, "examinefeestotal", columnName, 15);
				}
			}
		}

		return result;
	}
}
