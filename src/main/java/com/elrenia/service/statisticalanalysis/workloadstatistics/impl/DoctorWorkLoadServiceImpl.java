/*
 * Builds a doctor workload statistics report. From the configured dimensions, items and totals it
 * derives column definitions, then runs one grouped query per requested total column and merges
 * the rows by a composite key of doctor, time and examination attributes. The merged rows become
 * display rows, patient detail lists and export column descriptors. findData and findDetail both
 * take the caller's map and add hospital, department, status and the grouping SQL fragments from
 * findGroupByList; they pass that same mutable map to the mapper, so every key must be in place
 * before each mapper call. findPage builds on findData and encodes each cell as value$field$flag,
 * and findDetail reruns one query, using the key from assembleString to find the row whose
 * patients are listed.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.DoctorWorkLoad;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.DoctorWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.DoctorWorkLoadService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; it keeps no per-request state in fields, so everything a request needs
 * travels in the map argument and local lists.
 */
@Service
public class DoctorWorkLoadServiceImpl implements DoctorWorkLoadService{
	/**
	 * Mapper whose findDoctorWorkList runs the grouped workload query and findPatientList the
	 * detail query; both take their parameters from the map passed in.
	 */
	@Resource
	private DoctorWorkLoadMapper doctorWorkLoadMapper;
	/**
	 * Supplies the session user, plus the dictionary and user-name lookups that turn stored codes
	 * into display text.
	 */
	@Resource
	private BaseService baseService;
	/**
	 * Database identity read from configuration; getString compares it with "SqlServer" to choose
	 * between convert() and date_format() syntax.
	 */
	@Value(value = "${mapper.identity}")
	private String identity;
	/**
	 * Builds the ordered column list: doctor, at most one dimension, then items, then totals. This
	 * order fixes the display order, and the columnGroup codes 0 to 3 are what findPage, findData,
	 * findGroupByList and findExportColumns switch on.
	 */
	@Override
	public  List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
		List<ColumnField> resultList=Lists.newArrayList();
		ColumnField column=new ColumnField();
		// The doctor column always comes first with group 0, whatever the configuration lists
		// contain.
		column.setColumnID("column_0");
		column.setColumnName("统计医生");
		column.setColumnField("doctor");
		column.setColumnGroup(new Integer(0));
		resultList.add(column);
		// Only the first dimension flagged needStat==1 is used, because the break ends the loop.
		// Example: flags [0,1,1] yield only the second dimension as the single time column.
		for(int i=0;i<statDimensionList.size();i++){
			StatDimension statDimension=statDimensionList.get(i);
			if(statDimension.getNeedStat()==1){
				ColumnField columnField=new ColumnField();
				// IDs are prefixed by source kind, so a dimension, an item and a total that share
				// the same ID still get distinct column IDs.
				columnField.setColumnID("statDimension_"+statDimension.getDimensionID());
				columnField.setColumnName(statDimension.getDimensionName());
				columnField.setColumnField(statDimension.getDimensionField());
				columnField.setColumnGroup(new Integer(1));
				resultList.add(columnField);
				// Without this break, several group-1 columns would each add a time expression in
				// findGroupByList.
				break;
			}
		}
		// Every flagged item becomes a group-2 column; its field name later decides which grouping
		// column (ExamineType, ExamineItem, StayInsu or ExamineRoom) is added.
		for(int i=0;i<statItemList.size();i++){
			StatItem statItem=statItemList.get(i);
			if(statItem.getNeedStat()==1){
				ColumnField columnField=new ColumnField();
				columnField.setColumnID("statItem_"+statItem.getItemID());
				columnField.setColumnName(statItem.getItemName());
				columnField.setColumnField(statItem.getItemField());
				columnField.setColumnGroup(new Integer(2));
				resultList.add(columnField);
			}
		}
		// Every flagged total becomes a group-3 column, and findData runs one query per such
		// column, so the number of flagged totals sets the number of database round trips.
		for(int i=0;i<statTotalList.size();i++){
			StatTotal statTotal=statTotalList.get(i);
			if(statTotal.getNeedStat()==1){
				ColumnField columnField=new ColumnField();
				columnField.setColumnID("statTotal_"+statTotal.getTotalID());
				columnField.setColumnName(statTotal.getTotalName());
				columnField.setColumnField(statTotal.getTotalField());
				columnField.setColumnGroup(new Integer(3));
				resultList.add(columnField);
			}
		}
		return resultList;
	}
	/**
	 * Returns display rows. It takes the merged data from findData, fills in missing totals,
	 * resolves names and encodes cells in column order, then applies the optional doctor filter in
	 * memory rather than in the query.
	 */
	@Override
	public List<DoctorWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser=baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		// Optional doctor code filter; MapUtils.getString yields null when the key is absent, and
		// null or empty means no filter.
		String doctor=MapUtils.getString(map, "doctor");
		// findData also writes hospitalID, departmentID, state, groupByColumn, groupBy and
		// andWhere into this same map.
		List<DoctorWorkLoad> doctorWorkLoadList=findData(columnFieldList, map);
		List<DoctorWorkLoad> resultList=Lists.newArrayList();
		for(int i=0;i<doctorWorkLoadList.size();i++){
			DoctorWorkLoad doctorWorkLoad=doctorWorkLoadList.get(i);
			// Storing the key on the row lets it be compared later with the "assembleString" value
			// that findDetail reads from its map.
			doctorWorkLoad.setAssembleString(assembleString(doctorWorkLoad));
			// A row carries only the totals whose queries returned it, so every other total is
			// null. Counts default to "0" and fees and ratios to "0.00". Example: a doctor found
			// only by the WRITEDOCTOR query has a null examineDoctorTotal, shown as "0".
			doctorWorkLoad.setExamineDoctorTotal(doctorWorkLoad.getExamineDoctorTotal()!=null?doctorWorkLoad.getExamineDoctorTotal():"0");
			doctorWorkLoad.setWriteDoctorTotal(doctorWorkLoad.getWriteDoctorTotal()!=null?doctorWorkLoad.getWriteDoctorTotal():"0");
			doctorWorkLoad.setAuditDoctorTotal(doctorWorkLoad.getAuditDoctorTotal()!=null?doctorWorkLoad.getAuditDoctorTotal():"0");
			doctorWorkLoad.setReviseDoctorTotal(doctorWorkLoad.getReviseDoctorTotal()!=null?doctorWorkLoad.getReviseDoctorTotal():"0");
			doctorWorkLoad.setConsulDocTotal(doctorWorkLoad.getConsulDocTotal()!=null?doctorWorkLoad.getConsulDocTotal():"0");
			doctorWorkLoad.setExamineFeesTotal(doctorWorkLoad.getExamineFeesTotal()!=null?doctorWorkLoad.getExamineFeesTotal():"0.00");
			doctorWorkLoad.setExaminePartCountTotal(doctorWorkLoad.getExaminePartCountTotal()!=null?doctorWorkLoad.getExaminePartCountTotal():"0");
			doctorWorkLoad.setExamineRatioTotal(doctorWorkLoad.getExamineRatioTotal()!=null?doctorWorkLoad.getExamineRatioTotal():"0.00");
			doctorWorkLoad.setClassifyPartNameTotal(doctorWorkLoad.getClassifyPartNameTotal()!=null?doctorWorkLoad.getClassifyPartNameTotal():"0");
			doctorWorkLoad.setClassifyExamineRatioTotal(doctorWorkLoad.getClassifyExamineRatioTotal()!=null?doctorWorkLoad.getClassifyExamineRatioTotal():"0.00");
			doctorWorkLoad.setWriteRatioTotal(doctorWorkLoad.getWriteRatioTotal()!=null?doctorWorkLoad.getWriteRatioTotal():"0.00");
			doctorWorkLoad.setClassifyWriteRatioTotal(doctorWorkLoad.getClassifyWriteRatioTotal()!=null?doctorWorkLoad.getClassifyWriteRatioTotal():"0.00");
			doctorWorkLoad.setAuditRatioTotal(doctorWorkLoad.getAuditRatioTotal()!=null?doctorWorkLoad.getAuditRatioTotal():"0.00");
			doctorWorkLoad.setClassifyAuditRatioTotal(doctorWorkLoad.getClassifyAuditRatioTotal()!=null?doctorWorkLoad.getClassifyAuditRatioTotal():"0.00");
			
			// Codes are replaced by names under the session hospital and department.
			doctorWorkLoad.setDoctorName(baseService.getSysUserContent(hospitalID, departmentID, doctorWorkLoad.getDoctor()));
			doctorWorkLoad.setExamineTypeName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineType", doctorWorkLoad.getExamineType()));
			// Item and room lookups also pass the examine type, because the same code is resolved
			// within its examine type.
			doctorWorkLoad.setExamineItemName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", doctorWorkLoad.getExamineItem(),doctorWorkLoad.getExamineType()));
			doctorWorkLoad.setStayInsuName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "SickType", doctorWorkLoad.getStayInsu()));
			doctorWorkLoad.setExamineRoomName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", doctorWorkLoad.getExamineRoom(),doctorWorkLoad.getExamineType()));
			// Cells follow columnFieldList order, so the encoded list lines up with the header
			// built by findColumnFieldList.
			List<String> columnList=Lists.newArrayList();
			// Each cell is value$field$flag; the "$" is only a text separator here, not a pattern.
			// Flag 0 marks label cells and the fee total, and flag 1 marks the count and ratio
			// totals. Example: examineDoctorTotal "12" under field ExamineDoctor becomes
			// "12$ExamineDoctor$1".
			String regx="$";
			String regx0="0";
			String regx1="1";
			for(int j=0;j<columnFieldList.size();j++){
				ColumnField columnField=columnFieldList.get(j);
				String field=columnField.getColumnField();
				// Group 0 shows the resolved doctor name, and group 1 shows the truncated time
				// value that the query returns under the dateTime alias.
				if(columnField.getColumnGroup().intValue()==0){
					 //统计医生
					columnList.add(doctorWorkLoad.getDoctorName()+regx+field+regx+regx0);
				}else if(columnField.getColumnGroup().intValue()==1){
					//统计条件 (按日按月按年)
					columnList.add(doctorWorkLoad.getDateTime()+regx+field+regx+regx0);
				}else if(columnField.getColumnGroup().intValue()==2){
					// Field names are matched without regard to case by upper-casing them. An item
					// field not listed here adds no cell, so a new item field must be added here
					// as well as in findGroupByList.
					if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
						//检查类别
						columnList.add(doctorWorkLoad.getExamineTypeName()+regx+field+regx+regx0);
					}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
						//检查项目
						columnList.add(doctorWorkLoad.getExamineItemName()+regx+field+regx+regx0);
					}else if("STAYINSU".equals(columnField.getColumnField().toUpperCase())){
						//患者类型
						columnList.add(doctorWorkLoad.getStayInsuName()+regx+field+regx+regx0);
					}else if("EXAMINEROOM".equals(columnField.getColumnField().toUpperCase())){
						//检查房间
						columnList.add(doctorWorkLoad.getExamineRoomName()+regx+field+regx+regx0);
					}
				}else if(columnField.getColumnGroup().intValue()==3){
					// Each total field reads the value that findResultList copied in from that
					// field's own query; this list must stay in step with the type codes used in
					// findData.
					if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
						//检查医生人次
						columnList.add(doctorWorkLoad.getExamineDoctorTotal()+regx+field+regx+regx1);
					}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
						//记录医生人次
						columnList.add(doctorWorkLoad.getWriteDoctorTotal()+regx+field+regx+regx1);
					}else if("AUDITDOCTOR".equals(columnField.getColumnField().toUpperCase())){
						//初审医生人次
						columnList.add(doctorWorkLoad.getAuditDoctorTotal()+regx+field+regx+regx1);
					}else if("REVISEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
						//复审医生人次
						columnList.add(doctorWorkLoad.getReviseDoctorTotal()+regx+field+regx+regx1);
					}else if("CONSULDOC".equals(columnField.getColumnField().toUpperCase())){
						//会诊医生人次
						columnList.add(doctorWorkLoad.getConsulDocTotal()+regx+field+regx+regx1);
					}else if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())){
						//检查收费
						columnList.add(doctorWorkLoad.getExamineFeesTotal()+regx+field+regx+regx0);
					}else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){
						//发消部位次
						columnList.add(doctorWorkLoad.getExaminePartCountTotal()+regx+field+regx+regx1);
					}else if("EXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
						//检查工作量
						columnList.add(doctorWorkLoad.getExamineRatioTotal()+regx+field+regx+regx1);
					}else if("CLASSIFYPARTNAMECOUNT".equals(columnField.getColumnField().toUpperCase())){
						//发消部位次(分类)
						columnList.add(doctorWorkLoad.getClassifyPartNameTotal()+regx+field+regx+regx1);
					}else if("CLASSIFYEXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
						//检查工作量(分类)
						columnList.add(doctorWorkLoad.getClassifyExamineRatioTotal()+regx+field+regx+regx1);
					}else if("WRITERATIO".equals(columnField.getColumnField().toUpperCase())){
						//记录工作量
						columnList.add(doctorWorkLoad.getWriteRatioTotal()+regx+field+regx+regx1);
					}else if("CLASSIFYWRITERATIO".equals(columnField.getColumnField().toUpperCase())){
						//记录工作量 (分类)
						columnList.add(doctorWorkLoad.getClassifyWriteRatioTotal()+regx+field+regx+regx1);
					}else if("AUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
						//初审工作量
						columnList.add(doctorWorkLoad.getAuditRatioTotal()+regx+field+regx+regx1);
					}else if("CLASSIFYAUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
						//初审工作量 (分类)
						columnList.add(doctorWorkLoad.getClassifyAuditRatioTotal()+regx+field+regx+regx1);
					}
				}
			}
			doctorWorkLoad.setColumnList(columnList);
			// The filter compares the raw doctor code, not the display name. It runs after
			// merging, so the totals from all queries are already combined on each kept row.
			if(doctor!=null && !"".equals(doctor)){
				if(doctorWorkLoad.getDoctor().equals(doctor)){
					resultList.add(doctorWorkLoad);
				}
			}else{
				// With no filter, every merged row is kept in the order findResultList produced.
				resultList.add(doctorWorkLoad);
			}
		}
		return resultList;
	}
	
	/**
	 * Runs one grouped query per group-3 column and folds the results together. The keys
	 * groupByColumn, groupBy and andWhere are overwritten before each call, so only hospital,
	 * department, state and the caller's own keys persist across the queries.
	 */
	@Override
	public List<DoctorWorkLoad> findData(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser=baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		// Scope comes from the session user and overwrites any hospitalID or departmentID the
		// caller put in the map.
		map.put("hospitalID", hospitalID);//医院ID
		map.put("departmentID", departmentID);//科室ID
		// String concatenation turns a missing isFilterZero into the text "null", so only a value
		// whose text is exactly "1" enables the zero-fee filter.
		String isFilterZero=map.get("isFilterZero")+"";
		// The status defaults to "170" and is replaced by the department's StatisticState
		// parameter when one exists; it reaches the query under the "state" key.
		String state="170";//默认统计状态值
		SysDepPara SysDepPara=baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(SysDepPara!=null){
			state=SysDepPara.getParaValue();
		}
		map.put("state", state);
		// Grouping shared by every query: element 0 is the SELECT fragment and element 1 the GROUP
		// BY fragment, and either may be empty.
		List<String> groupByList=findGroupByList(columnFieldList, map);
		String groupByColumn=groupByList.get(0);
		String groupBy=groupByList.get(1);
		List<DoctorWorkLoad> doctorWorkLoadList=Lists.newArrayList();
		// findGroupByList already turned the non-total columns into grouping, so this loop acts
		// only on group 3.
		for(int i=0;i<columnFieldList.size();i++){
			ColumnField columnField=columnFieldList.get(i);
			if(columnField.getColumnGroup().intValue()==3){
				String fieldColumn="";
				String fieldGroup="";
				String groupColumn="";
				String group="";
				String andWhere="";
				// Each branch picks which doctor column the query groups by and aliases it as
				// doctor. It also adds a WHERE fragment that uses COALESCE to drop rows where that
				// column is null or empty. Count fields select only the doctor; sum fields add one
				// SUM, aliased to the property that ObjectSetValue reads.
				if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ExamineDoctor as doctor ";
					fieldGroup=" ExamineDoctor ";
					andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
				}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" WriteDoctor as doctor ";
					fieldGroup=" WriteDoctor ";
					andWhere=" and COALESCE(WriteDoctor,'') <> '' ";
				}else if("AUDITDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" AuditDoctor as doctor ";
					fieldGroup=" AuditDoctor ";
					andWhere=" and COALESCE(AuditDoctor,'') <> '' ";
				}else if("REVISEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ReviseDoctor as doctor ";
					fieldGroup=" ReviseDoctor ";
					andWhere=" and COALESCE(ReviseDoctor,'') <> '' ";
				}else if("CONSULDOC".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ConsulDoc as doctor ";
					fieldGroup=" ConsulDoc ";
					andWhere=" and COALESCE(ConsulDoc,'') <> '' ";
				}else if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())){//检查收费
					// Fees are summed over rows grouped by ExamineDoctor, so each fee total
					// belongs to the examining doctor.
					fieldColumn=" ExamineDoctor as doctor,sum(ExamineFees) as ExamineFeesTotal ";
					fieldGroup=" ExamineDoctor ";
					andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
					// With isFilterZero "1", rows whose fee is null or zero are excluded before
					// summing, which also removes them from this query's row set.
					if("1".equals(isFilterZero)){
						andWhere=andWhere+" and COALESCE(ExamineFees,0) > 0 ";//如果含有筛选条件			
					}
				}else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ExamineDoctor as doctor,sum(ExaminePartCount) as ExaminePartCountTotal ";
					fieldGroup=" ExamineDoctor ";
					andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
				}else if("EXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ExamineDoctor as doctor,sum(ExamineRatio) as ExamineRatioTotal ";
					fieldGroup=" ExamineDoctor ";
					andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
				}else if("CLASSIFYPARTNAMECOUNT".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ExamineDoctor as doctor,sum(ClassifyPartNameCount) as ClassifyPartNameTotal ";
					fieldGroup=" ExamineDoctor ";
					andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
				}else if("CLASSIFYEXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" ExamineDoctor as doctor,sum(ClassifyExamineRatio) as ClassifyExamineRatioTotal ";
					fieldGroup=" ExamineDoctor ";
					andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
				}else if("WRITERATIO".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" WriteDoctor as doctor,sum(WriteRatio) as WriteRatioTotal ";
					fieldGroup=" WriteDoctor ";
					andWhere=" and COALESCE(WriteDoctor,'') <> '' ";
				}else if("CLASSIFYWRITERATIO".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" WriteDoctor as doctor,sum(ClassifyWriteRatio) as ClassifyWriteRatioTotal ";
					fieldGroup=" WriteDoctor ";
					andWhere=" and COALESCE(WriteDoctor,'') <> '' ";
				}else if("AUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" AuditDoctor as doctor,sum(AuditRatio) as AuditRatioTotal ";
					fieldGroup=" AuditDoctor ";
					andWhere=" and COALESCE(AuditDoctor,'') <> '' ";
				}else if("CLASSIFYAUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
					fieldColumn=" AuditDoctor as doctor,sum(ClassifyAuditRatio) as ClassifyAuditRatioTotal ";
					fieldGroup=" AuditDoctor ";
					andWhere=" and COALESCE(AuditDoctor,'') <> '' ";
				}
				
				// Joins the shared grouping with this column's selection. Example: groupByColumn "
				// ExamineType " and fieldColumn " ExamineDoctor as doctor " give " ExamineType ,
				// ExamineDoctor as doctor ". An empty fieldColumn leaves the shared grouping
				// unchanged.
				if(groupByColumn==""){
					groupColumn=fieldColumn;
				}else{
					if(fieldColumn!=null&&!"".equals(fieldColumn)){
						groupColumn=groupByColumn+","+fieldColumn;
					}else{
						groupColumn=groupByColumn;
					}
				}
				// Same join for GROUP BY: " ExamineType " plus " ExamineDoctor " gives "
				// ExamineType , ExamineDoctor ". This keeps every non-aggregated SELECT column in
				// the GROUP BY.
				if(groupBy==""){
					group=fieldGroup;
				}else{
					if(fieldGroup!=null&&!"".equals(fieldGroup)){
						group=groupBy+","+fieldGroup;
					}else{
						group=groupBy;
					}
				}
				// These keys replace the previous iteration's values, so each mapper call sees
				// only the current column's fragments.
				map.put("groupByColumn", groupColumn);
				map.put("groupBy", group);
				
				// andWhere is reset per column, so the fee filter added for EXAMINEFEES does not
				// carry into later queries.
				map.put("andWhere", andWhere);
				
				// The type code passed to findResultList (1 to 14) selects which total property
				// ObjectSetValue fills, and it must match that method's branches.
				if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					// The accumulated list is replaced by the merged result each time, so rows
					// gather their totals query by query.
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,1);
				}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,2);
				}else if("AUDITDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,3);
				}else if("REVISEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,4);
				}else if("CONSULDOC".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,5);
				}else if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())){//检查收费
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,6);
				}else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,7);
				}else if("EXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,8);
				}else if("CLASSIFYPARTNAMECOUNT".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,9);
				}else if("CLASSIFYEXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,10);
				}else if("WRITERATIO".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,11);
				}else if("CLASSIFYWRITERATIO".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,12);
				}else if("AUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,13);
				}else if("CLASSIFYAUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
					List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
					doctorWorkLoadList=findResultList(doctorWorkLoadList,dataList,14);
				}
			}
		}
		
		// A row appears only if at least one query returned it; the list is empty when there are
		// no group-3 columns.
		return doctorWorkLoadList;
	}
	/**
	 * 查询统计字段列
	 * @param columnFieldList
	 * @param map 查询条件
	 * @return 分组查询列与分组字段
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// Always returns exactly two strings, the SELECT fragment and then the GROUP BY fragment,
		// which findData and findDetail read by index.
		List<String> resultList=Lists.newArrayList();
		// A missing timeType becomes "null", and Integer.parseInt then throws
		// NumberFormatException, so callers must send a numeric timeType even though the parsed
		// value is not used further.
		String timeTypemap=map.get("timeType")+"";//统计条件
		@SuppressWarnings("unused")
		Integer timeType=Integer.valueOf(Integer.parseInt(timeTypemap));
		String groupByColumn="";
		String groupBy="";
		for(int i=0;i<columnFieldList.size();i++){
			ColumnField columnField=columnFieldList.get(i);
			if(columnField.getColumnGroup().intValue()==1){
				//统计条件 (按日按月按年)
				int length=10;
				// The length of the dimension's field name picks how many characters of the
				// formatted time are kept: up to 4 gives 4, 5 to 7 gives 7, and anything longer
				// gives 10. With the year-month-day text that getString produces, 4, 7 and 10
				// characters cut it to year, year-month and full day.
				if(columnField.getColumnField().length()<=4){
					length=4;
				}else if(columnField.getColumnField().length()>4&& columnField.getColumnField().length()<=7){
					length=7;
				}else if(columnField.getColumnField().length()>7&& columnField.getColumnField().length()<=10){
					length=10;
				}
				// timeName names the time column to group on and is placed into the SQL text as
				// given.
				String timeName =MapUtils.getString(map, "timeName");
				// The SELECT expression is aliased dateTime, which assembleString and findPage
				// later read. The GROUP BY repeats the same expression without the alias.
				if(groupByColumn==""){
					groupByColumn=" left("+getString(timeName)+","+length+") as dateTime ";
				}else{
					groupByColumn=groupByColumn+" ,left("+getString(timeName)+",RegTime,120),"+length+") as dateTime ";
				}
				if(groupBy==""){
					groupBy=" left("+getString(timeName)+","+length+") ";
				}else{
					groupBy=groupBy+", left("+getString(timeName)+","+length+") ";
				}
			}else if(columnField.getColumnGroup().intValue()==2){
				// An unmatched item field leaves field empty, which adds nothing to either
				// fragment.
				String field="";
				if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
					//检查类别
					field=" ExamineType ";
				}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
					//检查项目
					field=" ExamineItem ";
				}else if("STAYINSU".equals(columnField.getColumnField().toUpperCase())){
					//患者类型
					field=" StayInsu ";
				}else if("EXAMINEROOM".equals(columnField.getColumnField().toUpperCase())){
					//检查房间
					field=" ExamineRoom ";
				}
				// Fragments are joined with commas in column order. Example: a time column, then
				// ExamineType, gives " left(...) as dateTime , ExamineType ".
				if(groupByColumn==""){
					groupByColumn=field;
				}else{
					if(field!=null&&!"".equals(field)){
						groupByColumn=groupByColumn+","+field;
					}
				}
				if(groupBy==""){
					groupBy=field;
				}else{
					if(field!=null&&!"".equals(field)){
						groupBy=groupBy+","+field;
					}
				}
			}
		}
		// The SELECT fragment goes first and the GROUP BY fragment second, the order callers
		// depend on.
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}
	/**
	 * Wraps the time column in a date-to-text conversion for the configured database. SqlServer
	 * gets convert style 120 cut to varchar(10); otherwise date_format gives date and time. left()
	 * in findGroupByList then trims the result.
	 */
	private String getString(String timeName) {
		if("SqlServer".equals(identity)){
			return "convert(varchar(10),"+timeName+",120)" ;
		}
		return "date_format("+timeName+", '%Y-%m-%d %T')";
	}
	/**查询结果集数据设置
	 * @param doctorWorkLoadList
	 * @param dataList
	 * @param type    
	 * @return
	 */
	private List<DoctorWorkLoad> findResultList(List<DoctorWorkLoad> doctorWorkLoadList, List<DoctorWorkLoad> dataList,int type) {
		// Merges one query's rows into the accumulated rows by their assembleString key. It
		// returns a new list but updates existing row objects in place.
		List<DoctorWorkLoad> resultList=Lists.newArrayList();
		// For the first query, its rows become the accumulated list, and each copies its own query
		// value into its total property. Example: type 1 copies countTotal into
		// examineDoctorTotal.
		if(doctorWorkLoadList.size()<=0){
			for(int i=0;i<dataList.size();i++){
				DoctorWorkLoad doctorWorkLoad=dataList.get(i);
				ObjectSetValue(type, doctorWorkLoad, doctorWorkLoad);
				resultList.add(doctorWorkLoad);
			}
		}else{
			// Keys of new rows already merged into an existing row, used so those rows are not
			// appended a second time.
			List<String> tempList=Lists.newArrayList();
			for(int i=0;i<doctorWorkLoadList.size();i++){
				DoctorWorkLoad workLoad=doctorWorkLoadList.get(i);
				String workLoadString=assembleString(workLoad);
				// Every new row is compared with every existing row, so the cost is the product of
				// the two list sizes. If several new rows share a key, the last one's value wins.
				for(int j=0;j<dataList.size();j++){
					DoctorWorkLoad workLoad2=dataList.get(j);
					String workLoadString2=assembleString(workLoad2);
					if(workLoadString.equals(workLoadString2)){//主标示相同
						ObjectSetValue(type, workLoad, workLoad2);
						tempList.add(workLoadString2);
					}
				}
				// Existing rows are kept even when this query has no match, leaving that total
				// null for findPage to fill in.
				resultList.add(workLoad);
			}
			// Rows seen only in this query are appended after the existing ones. Example: the
			// ExamineDoctor query returns rows for D1 and D2, and the WriteDoctor query returns D2
			// and D3, with the other key parts equal; D2 gains its write count, and D3 is added
			// with only writeDoctorTotal set.
			for(int i=0;i<dataList.size();i++){
				DoctorWorkLoad workLoad=dataList.get(i);
				String workLoadString=assembleString(workLoad);
				if(!tempList.contains(workLoadString)){
					ObjectSetValue(type, workLoad, workLoad);
					resultList.add(workLoad);
				}
			}
		
		}
		
		return resultList;
	}
	/** 查询结果集数据 设置值
	 * @param type
	 * @param doctorWorkLoad    设置值  主体
	 * @param dataWorkLoad     数据区设置
	 */
	private void ObjectSetValue(int type, DoctorWorkLoad doctorWorkLoad,DoctorWorkLoad dataWorkLoad) {
		// Copies the one total that the type code selects from dataWorkLoad to doctorWorkLoad.
		// Codes 1 to 5 all read countTotal, so each doctor column's count lands in its own
		// property. Any other code copies nothing.
		if(type==1){//检查医生人次
			doctorWorkLoad.setExamineDoctorTotal(dataWorkLoad.getCountTotal());
		}else if(type==2){//记录医生人次
			doctorWorkLoad.setWriteDoctorTotal(dataWorkLoad.getCountTotal());
		}else if(type==3){//初审医生人次
			doctorWorkLoad.setAuditDoctorTotal(dataWorkLoad.getCountTotal());
		}else if(type==4){//复审医生人次
			doctorWorkLoad.setReviseDoctorTotal(dataWorkLoad.getCountTotal());
		}else if(type==5){//会诊医生人次
			doctorWorkLoad.setConsulDocTotal(dataWorkLoad.getCountTotal());
		}else if(type==6){//检查收费
			doctorWorkLoad.setExamineFeesTotal(dataWorkLoad.getExamineFeesTotal());
		}else if(type==7){//发消部位次
			doctorWorkLoad.setExaminePartCountTotal(dataWorkLoad.getExaminePartCountTotal());
		}else if(type==8){//检查工作量
			doctorWorkLoad.setExamineRatioTotal(dataWorkLoad.getExamineRatioTotal());
		}else if(type==9){//发消部位次(分类)
			doctorWorkLoad.setClassifyPartNameTotal(dataWorkLoad.getClassifyPartNameTotal());
		}else if(type==10){//检查工作量(分类)
			doctorWorkLoad.setClassifyExamineRatioTotal(dataWorkLoad.getClassifyExamineRatioTotal());
		}else if(type==11){//记录工作量
			doctorWorkLoad.setWriteRatioTotal(dataWorkLoad.getWriteRatioTotal());
		}else if(type==12){//记录工作量 (分类)
			doctorWorkLoad.setClassifyWriteRatioTotal(dataWorkLoad.getClassifyWriteRatioTotal());
		}else if(type==13){//初审工作量
			doctorWorkLoad.setAuditRatioTotal(dataWorkLoad.getAuditRatioTotal());
		}else if(type==14){//初审工作量 (分类)
			doctorWorkLoad.setClassifyAuditRatioTotal(dataWorkLoad.getClassifyAuditRatioTotal());
		}
	}
	/**拼装结果集的数据 作为同医生同时间同检查等主标示数据
	 * @param doctorWorkLoad
	 * @return 
	 */
	private String assembleString(DoctorWorkLoad doctorWorkLoad){
		// Builds the merge key. Each null or empty part is replaced by its own field name as a
		// placeholder and the rest are trimmed, so rows that lack the same dimensions still
		// compare equal.
		String result="";
		String doctor=doctorWorkLoad.getDoctor()!=null&&!"".equals(doctorWorkLoad.getDoctor())?doctorWorkLoad.getDoctor().trim():"doctor";
		String dateTime=doctorWorkLoad.getDateTime()!=null&&!"".equals(doctorWorkLoad.getDateTime())?doctorWorkLoad.getDateTime().trim():"dateTime";
		String examineType=doctorWorkLoad.getExamineType()!=null&&!"".equals(doctorWorkLoad.getExamineType())?doctorWorkLoad.getExamineType().trim():"examineType";
		String examineItem=doctorWorkLoad.getExamineItem()!=null&&!"".equals(doctorWorkLoad.getExamineItem())?doctorWorkLoad.getExamineItem().trim():"examineItem";
		String stayInsu=doctorWorkLoad.getStayInsu()!=null&&!"".equals(doctorWorkLoad.getStayInsu())?doctorWorkLoad.getStayInsu().trim():"stayInsu";
		String examineRoom=doctorWorkLoad.getExamineRoom()!=null&&!"".equals(doctorWorkLoad.getExamineRoom())?doctorWorkLoad.getExamineRoom().trim():"examineRoom";
		// Example: doctor "D1", examineType "T1" and the rest absent give
		// "D1;dateTime;T1;examineItem;stayInsu;examineRoom".
		result=doctor+";"+dateTime+";"+examineType+";"+examineItem+";"+stayInsu+";"+examineRoom;
		return result;
	}
	
	/**
	 * Returns the patient rows behind one summary cell. It reruns the summary query for the
	 * clicked total and finds the row whose key equals the passed assembleString. That row's
	 * dimension values go into the map as filters, and findPatientList runs.
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser=baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		// "columnField" and "assembleString" from the map identify the clicked column and row. A
		// missing key becomes the text "null", which matches no branch or key, so the result is an
		// empty list.
		String columnField=map.get("columnField")+"";
		String assembleString=map.get("assembleString")+"";
		String examineRoomString=map.get("examineRoom")+"";
		// Same scope and status setup as findData, so the rerun query matches the one that
		// produced the summary row.
		map.put("hospitalID", hospitalID);//医院ID
		map.put("departmentID", departmentID);//科室ID
		String state="170";//默认统计状态值
		SysDepPara SysDepPara=baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(SysDepPara!=null){
			state=SysDepPara.getParaValue();
		}
		map.put("state", state);
		// Grouping is rebuilt from the same column list, so the keys computed below line up with
		// the key findPage stored.
		List<String> groupByList=findGroupByList(columnFieldList, map);
		String groupByColumn=groupByList.get(0);
		String groupBy=groupByList.get(1);
		List<ViewStatistic> viewStatisticList=Lists.newArrayList();
		// Only the single clicked field is queried here, so one set of fragments is enough.
		String fieldColumn="";
		String fieldGroup="";
		String groupColumn="";
		String group="";
		String andWhere="";
		// The branches repeat findData's choice of doctor column, SUM and WHERE fragment for the
		// clicked field.
		if("EXAMINEDOCTOR".equals(columnField.toUpperCase())){
			fieldColumn=" ExamineDoctor as doctor ";
			fieldGroup=" ExamineDoctor ";
			andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
		}else if("WRITEDOCTOR".equals(columnField.toUpperCase())){
			fieldColumn=" WriteDoctor as doctor ";
			fieldGroup=" WriteDoctor ";
			andWhere=" and COALESCE(WriteDoctor,'') <> '' ";
		}else if("AUDITDOCTOR".equals(columnField.toUpperCase())){
			fieldColumn=" AuditDoctor as doctor ";
			fieldGroup=" AuditDoctor ";
			andWhere=" and COALESCE(AuditDoctor,'') <> '' ";
		}else if("REVISEDOCTOR".equals(columnField.toUpperCase())){
			fieldColumn=" ReviseDoctor as doctor ";
			fieldGroup=" ReviseDoctor ";
			andWhere=" and COALESCE(ReviseDoctor,'') <> '' ";
		}else if("CONSULDOC".equals(columnField.toUpperCase())){
			fieldColumn=" ConsulDoc as doctor ";
			fieldGroup=" ConsulDoc ";
			andWhere=" and COALESCE(ConsulDoc,'') <> '' ";
		}else if("EXAMINEPARTCOUNT".equals(columnField.toUpperCase())){
			fieldColumn=" ExamineDoctor as doctor,sum(ExaminePartCount) as ExaminePartCountTotal ";
			fieldGroup=" ExamineDoctor ";
			andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
		}else if("EXAMINERATIO".equals(columnField.toUpperCase())){
			fieldColumn=" ExamineDoctor as doctor,sum(ExamineRatio) as ExamineRatioTotal ";
			fieldGroup=" ExamineDoctor ";
			andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
		}else if("CLASSIFYPARTNAMECOUNT".equals(columnField.toUpperCase())){
			fieldColumn=" ExamineDoctor as doctor,sum(ClassifyPartNameCount) as ClassifyPartNameTotal ";
			fieldGroup=" ExamineDoctor ";
			andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
		}else if("CLASSIFYEXAMINERATIO".equals(columnField.toUpperCase())){
			fieldColumn=" ExamineDoctor as doctor,sum(ClassifyExamineRatio) as ClassifyExamineRatioTotal ";
			fieldGroup=" ExamineDoctor ";
			andWhere=" and COALESCE(ExamineDoctor,'') <> '' ";
		}else if("WRITERATIO".equals(columnField.toUpperCase())){
			fieldColumn=" WriteDoctor as doctor,sum(WriteRatio) as WriteRatioTotal ";
			fieldGroup=" WriteDoctor ";
			andWhere=" and COALESCE(WriteDoctor,'') <> '' ";
		}else if("CLASSIFYWRITERATIO".equals(columnField.toUpperCase())){
			fieldColumn=" WriteDoctor as doctor,sum(ClassifyWriteRatio) as ClassifyWriteRatioTotal ";
			fieldGroup=" WriteDoctor ";
			andWhere=" and COALESCE(WriteDoctor,'') <> '' ";
		}else if("AUDITRATIO".equals(columnField.toUpperCase())){
			fieldColumn=" AuditDoctor as doctor,sum(AuditRatio) as AuditRatioTotal ";
			fieldGroup=" AuditDoctor ";
			andWhere=" and COALESCE(AuditDoctor,'') <> '' ";
		}else if("CLASSIFYAUDITRATIO".equals(columnField.toUpperCase())){
			fieldColumn=" AuditDoctor as doctor,sum(ClassifyAuditRatio) as ClassifyAuditRatioTotal ";
			fieldGroup=" AuditDoctor ";
			andWhere=" and COALESCE(AuditDoctor,'') <> '' ";
		}
		// Same joining as findData: the shared grouping first, then this field's selection and
		// GROUP BY.
		if(groupByColumn==""){
			groupColumn=fieldColumn;
		}else{
			if(fieldColumn!=null&&!"".equals(fieldColumn)){
				groupColumn=groupByColumn+","+fieldColumn;
			}else{
				groupColumn=groupByColumn;
			}
		}
		if(groupBy==""){
			group=fieldGroup;
		}else{
			if(fieldGroup!=null&&!"".equals(fieldGroup)){
				group=groupBy+","+fieldGroup;
			}else{
				group=groupBy;
			}
		}
		// These keys overwrite whatever the caller sent under the same names.
		map.put("groupByColumn", groupColumn);
		map.put("groupBy", group);
		map.put("andWhere", andWhere);
		DoctorWorkLoad doctorWorkLoad=null;
		// Only one query runs here; the loop keeps the last row whose key matches, and if none
		// matches no patient query runs.
		List<DoctorWorkLoad> dataList=doctorWorkLoadMapper.findDoctorWorkList(map);
		for(int i=0;i<dataList.size();i++){
			DoctorWorkLoad workLoad=dataList.get(i);
			String workLoadString=assembleString(workLoad);
			if(assembleString.equals(workLoadString)){//主标示相同
				doctorWorkLoad=workLoad;
			}
		}
		// s records whether ExamineRoom is one of the grouping columns.
		boolean s=false;
		if(doctorWorkLoad!=null){
			// The matched row's time and dimension codes become filters; the time key is spelled
			// "dataTime" here, and null values are put as null.
			map.put("dataTime", doctorWorkLoad.getDateTime());
			map.put("examineType", doctorWorkLoad.getExamineType());
			map.put("examineItem", doctorWorkLoad.getExamineItem());
			map.put("stayInsu", doctorWorkLoad.getStayInsu());
			for(int i=0;i<columnFieldList.size();i++){
				ColumnField columnField2=columnFieldList.get(i);
				if(columnField2.getColumnGroup().intValue()==2){
					if("EXAMINEROOM".equals(columnField2.getColumnField().toUpperCase())){
						//检查房间
						s=true;
					}
				}
			}
			// When room is a grouping column, the flag is "0" and examineRoom is set from the
			// matched row; otherwise the flag is "1" and examineRoom keeps whatever the caller
			// sent.
			if(s){
				map.put("examineRoomCOALESCE", "0");
				map.put("examineRoom", doctorWorkLoad.getExamineRoom());
			}else{
				map.put("examineRoomCOALESCE", "1");
			}
			// doctorType names the doctor column the patient query uses: 1 ExamineDoctor, 2
			// WriteDoctor, 3 AuditDoctor, 4 ReviseDoctor, 5 ConsulDoc. Part-count and
			// examine-ratio totals reuse 1, write ratios 2 and audit ratios 3, the same columns
			// findData grouped them by.
			if("EXAMINEDOCTOR".equals(columnField.toUpperCase())){
				map.put("doctorType", 1);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("WRITEDOCTOR".equals(columnField.toUpperCase())){
				map.put("doctorType", 2);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("AUDITDOCTOR".equals(columnField.toUpperCase())){
				map.put("doctorType", 3);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("REVISEDOCTOR".equals(columnField.toUpperCase())){
				map.put("doctorType", 4);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("CONSULDOC".equals(columnField.toUpperCase())){
				map.put("doctorType", 5);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("EXAMINEPARTCOUNT".equals(columnField.toUpperCase())){
				map.put("doctorType", 1);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("EXAMINERATIO".equals(columnField.toUpperCase())){
				map.put("doctorType", 1);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("CLASSIFYPARTNAMECOUNT".equals(columnField.toUpperCase())){
				map.put("doctorType", 1);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("CLASSIFYEXAMINERATIO".equals(columnField.toUpperCase())){
				map.put("doctorType", 1);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("WRITERATIO".equals(columnField.toUpperCase())){
				map.put("doctorType", 2);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("CLASSIFYWRITERATIO".equals(columnField.toUpperCase())){
				map.put("doctorType", 2);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("AUDITRATIO".equals(columnField.toUpperCase())){
				map.put("doctorType", 3);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}else if("CLASSIFYAUDITRATIO".equals(columnField.toUpperCase())){
				map.put("doctorType", 3);
				viewStatisticList=doctorWorkLoadMapper.findPatientList(map);
			}
		}
		// Each patient row gets display names from session-scoped dictionaries; hospital-level
		// lists pass only hospitalID, while department lists also pass departmentID.
		for(int i=0;i<viewStatisticList.size();i++){
			ViewStatistic viewStatistic=viewStatisticList.get(i);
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
			// The examine part is shown as its raw value, with no dictionary lookup.
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			// Room, item and modality lookups are qualified by the row's examine type, as in
			// findPage.
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", viewStatistic.getExamineRoom(),viewStatistic.getExamineType()));
			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID, departmentID, viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineModality", viewStatistic.getModality(),viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "CaseType", viewStatistic.getCaseType()));
		}
		// Empty when no summary row matched the key.
		return viewStatisticList;
	}
	
	/**
	 * Builds one export descriptor per column, in the same order as the column list. Each carries
	 * a lower-case key chosen by group and field, and the column's display name.
	 */
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// Entries whose group or field matches no branch stay null in the array.
		SunrayProperty[] result=new SunrayProperty[columnFieldList.size()];
		for(int i=0;i<columnFieldList.size();i++){
			ColumnField columnField=columnFieldList.get(i);
			String columnName=columnField.getColumnName();
			// The doctor and time columns export the resolved name and the dateTime value, not the
			// raw codes.
			if(columnField.getColumnGroup().intValue()==0){
				 //统计医生
				result[i]=new SunrayProperty((short)0, "doctorname", columnName, 15);
			}else if(columnField.getColumnGroup().intValue()==1){
				//统计条件 (按日按月按年)
				result[i]=new SunrayProperty((short)0, "datetime", columnName, 15);
			}else if(columnField.getColumnGroup().intValue()==2){
				if("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())){
					//检查类别
					result[i]=new SunrayProperty((short)0, "examinetypename", columnName, 15);
				}else if("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())){
					//检查项目
					result[i]=new SunrayProperty((short)0, "examineitemname", columnName, 15);
				}else if("STAYINSU".equals(columnField.getColumnField().toUpperCase())){
					//患者类型
					result[i]=new SunrayProperty((short)0, "stayinsuname", columnName, 15);
				}else if("EXAMINEROOM".equals(columnField.getColumnField().toUpperCase())){
					//检查房间
					result[i]=new SunrayProperty((short)0, "examineroomname", columnName, 15);
				}
			}else if(columnField.getColumnGroup().intValue()==3){
				// The last constructor argument is 20 for the part-count total and the three
				// classified ratio totals, and 15 for the rest.
				if("EXAMINEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					//检查医生人次
					result[i]=new SunrayProperty((short)0, "examinedoctortotal", columnName, 15);
				}else if("WRITEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					//记录医生人次
					result[i]=new SunrayProperty((short)0, "writedoctortotal", columnName, 15);
				}else if("AUDITDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					//初审医生人次
					result[i]=new SunrayProperty((short)0, "auditdoctortotal", columnName, 15);
				}else if("REVISEDOCTOR".equals(columnField.getColumnField().toUpperCase())){
					//复审医生人次
					result[i]=new SunrayProperty((short)0, "revisedoctortotal", columnName, 15);
				}else if("CONSULDOC".equals(columnField.getColumnField().toUpperCase())){
					//会诊医生人次
					result[i]=new SunrayProperty((short)0, "consuldoctotal", columnName, 15);
				}else if("EXAMINEFEES".equals(columnField.getColumnField().toUpperCase())){
					//检查收费
					result[i]=new SunrayProperty((short)0, "examinefeestotal", columnName, 15);
				}else if("EXAMINEPARTCOUNT".equals(columnField.getColumnField().toUpperCase())){
					//发消部位次
					result[i]=new SunrayProperty((short)0, "examinepartcounttotal", columnName, 20);
				}else if("EXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
					//检查工作量
					result[i]=new SunrayProperty((short)0, "examineratiototal", columnName, 15);
				}else if("CLASSIFYPARTNAMECOUNT".equals(columnField.getColumnField().toUpperCase())){
					//发消部位次(分类)
					result[i]=new SunrayProperty((short)0, "classifypartnametotal", columnName, 15);
				}else if("CLASSIFYEXAMINERATIO".equals(columnField.getColumnField().toUpperCase())){
					//检查工作量(分类)
					result[i]=new SunrayProperty((short)0, "classifyexamineratiototal", columnName, 20);
				}else if("WRITERATIO".equals(columnField.getColumnField().toUpperCase())){
					//记录工作量
					result[i]=new SunrayProperty((short)0, "writeratiototal", columnName, 15);
				}else if("CLASSIFYWRITERATIO".equals(columnField.getColumnField().toUpperCase())){
					//记录工作量 (分类)
					result[i]=new SunrayProperty((short)0, "classifywriteratiototal", columnName, 20);
				}else if("AUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
					//初审工作量
					result[i]=new SunrayProperty((short)0, "auditratiototal", columnName, 15);
				}else if("CLASSIFYAUDITRATIO".equals(columnField.getColumnField().toUpperCase())){
					//初审工作量 (分类)
					result[i]=new SunrayProperty((short)0, "classifyauditratiototal", columnName, 20);
				}
			}
		}
		// The array length always equals columnFieldList.size(), with each entry at the same index
		// as its column.
		return result;
	}

}
