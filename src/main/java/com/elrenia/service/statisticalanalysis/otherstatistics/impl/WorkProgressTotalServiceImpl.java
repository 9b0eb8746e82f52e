/*
 * Builds a work-progress report per examination room, scoped to the session user's hospital and
 * department. findColumnFieldList turns the configured items and totals into an ordered column
 * list tagged by group: 1 for the room, 2 for items and 3 for totals. findPage and
 * findExportColumns both walk that list and branch on the group number and on the STATEnnn field
 * names. findPage queries aggregate rows and encodes one "value$field$flag" cell per column,
 * tagging each row with a key from assembleString. findDetail reruns the same aggregate query to
 * find the row with the requested key, maps the clicked total field to a state number, and loads
 * patient records with their codes resolved to names.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.otherstatistics.WorkProgressTotal;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.WorkProgressTotalMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.WorkProgressTotalService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 描述：工作进度统计业务逻辑接口实现
 */
@Service
public class WorkProgressTotalServiceImpl implements WorkProgressTotalService {
	/**
	 * Runs both the aggregate query and the patient detail query, and both receive the same
	 * parameter map.
	 */
	@Resource
	private WorkProgressTotalMapper workProgressTotalMapper;
	/**
	 * Supplies the session user plus the hospital, department, user and dictionary lookups used to
	 * turn codes into names.
	 */
	@Resource
	private BaseService baseService;
	
	//动态生成列头字段信息集合
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList){
		//返回结果
		List<ColumnField> resultList=Lists.newArrayList();
		
		// The room column is always first and has an empty field, and its group 1 makes findPage
		// emit the room name and findExportColumns emit "examineroomname".
		ColumnField column=new ColumnField();
		column.setColumnID("column_0");
		column.setColumnName("检查机房");
		column.setColumnField("");
		column.setColumnGroup(new Integer(1));
		resultList.add(column);
		
		// Only items whose needStat is 1 become columns, in list order. needStat must not be null,
		// because intValue is called on it.
		for(int i=0;i<statItemList.size();i++){
			StatItem statItem=statItemList.get(i);
			if(statItem.getNeedStat().intValue()==1){
				ColumnField columnField=new ColumnField();
				// The ID carries a prefix, so item ID 5 becomes "statItem_5", which keeps it
				// distinct from "statTotal_5".
				columnField.setColumnID("statItem_"+statItem.getItemID());
				columnField.setColumnName(statItem.getItemName());
				columnField.setColumnField(statItem.getItemField());
				columnField.setColumnGroup(new Integer(2));
				resultList.add(columnField);
			}
		}
		
		// Totals go last as group 3, and their field, such as "state10", is what the other methods
		// match after upper-casing.
		for(int i=0;i<statTotalList.size();i++){
			StatTotal statTotal=statTotalList.get(i);
			if(statTotal.getNeedStat().intValue()==1){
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
	
	//分页查询数据信息
	@Override
	public List<WorkProgressTotal> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
		// A session user must exist. The put calls overwrite any hospitalID or departmentID the
		// caller placed in the map, and the caller's map is changed in place.
		SysUserInfo sessionUser=baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		//数据库查询返回的结果
		List<WorkProgressTotal> workProgressTotalList=workProgressTotalMapper.findWorkProgressTotalList(map);
		//程序组装后返回的结果
		List<WorkProgressTotal> resultList=Lists.newArrayList();
		for(int i=0;i<workProgressTotalList.size();i++) {
			WorkProgressTotal workProgressTotal=workProgressTotalList.get(i);
			// This type;room key identifies the row, so a later findDetail call can find it again
			// when the key comes back under "assembleString".
			workProgressTotal.setAssembleString(this.assembleString(workProgressTotal));
			// The room code is resolved through the ExamineRoom dictionary for this row's examine
			// type.
			workProgressTotal.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", workProgressTotal.getExamineRoom(), workProgressTotal.getExamineType()));
			
			List<String> columnList=Lists.newArrayList();
			
			// Each cell joins value, field and flag with "$". For example, a state10Total of 7
			// under field "state10" gives "7$state10$1".
			String regx="$";
			String regx0="0";
			String regx1="1";
			for(int j=0;j<columnFieldList.size();j++) {
				ColumnField columnField=columnFieldList.get(j);
				String field=columnField.getColumnField();
				// With the empty field set by findColumnFieldList, the room cell looks like "Room
				// A$$0". Group 2 columns add no cell, so columnList can be shorter than
				// columnFieldList and the indexes may not line up.
				if(columnField.getColumnGroup().intValue()==1) {//统计维度
					columnList.add(workProgressTotal.getExamineRoomName()+regx+field+regx+regx0);
				
				}else if(columnField.getColumnGroup().intValue()==2) {//统计项
				
				}else if(columnField.getColumnGroup().intValue()==3) {//统计合计
					// The match ignores case, so "state10" and "STATE10" both hit. A total field
					// outside these fourteen names adds no cell. A null field throws, and a null
					// total is written as "null".
					if("STATE0".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState0Total()+regx+field+regx+regx1);
					}else if("STATE10".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState10Total()+regx+field+regx+regx1);
					}else if("STATE20".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState20Total()+regx+field+regx+regx1);
					}else if("STATE30".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState30Total()+regx+field+regx+regx1);
					}else if("STATE40".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState40Total()+regx+field+regx+regx1);
					}else if("STATE100".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState100Total()+regx+field+regx+regx1);
					}else if("STATE110".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState110Total()+regx+field+regx+regx1);
					}else if("STATE150".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState150Total()+regx+field+regx+regx1);
					}else if("STATE160".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState160Total()+regx+field+regx+regx1);
					}else if("STATE165".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState165Total()+regx+field+regx+regx1);
					}else if("STATE170".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState170Total()+regx+field+regx+regx1);
					}else if("STATE175".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState175Total()+regx+field+regx+regx1);
					}else if("STATE180".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState180Total()+regx+field+regx+regx1);
					}else if("STATE190".equals(columnField.getColumnField().toUpperCase())) {
						columnList.add(workProgressTotal.getState190Total()+regx+field+regx+regx1);
					
					}
				}
			}
			
			// Rows are changed in place and returned in the order the mapper gave them.
			workProgressTotal.setColumnList(columnList);
			resultList.add(workProgressTotal);
		}
		
		return resultList;
	}
	
	//表示对象统计维度组成的字符串
	private String assembleString(WorkProgressTotal workProgressTotal) {
		String result="";

		// A null or empty value is replaced by the literal "examineType" or "examineRoom", and any
		// other value is trimmed. For example, type "CT " and a null room give "CT;examineRoom",
		// while a room of "  " trims to "".
		String examineType=workProgressTotal.getExamineType()!=null && !"".equals(workProgressTotal.getExamineType())? workProgressTotal.getExamineType().trim():"examineType";
		String examineRoom=workProgressTotal.getExamineRoom()!=null && !"".equals(workProgressTotal.getExamineRoom())? workProgressTotal.getExamineRoom().trim():"examineRoom";

		result=examineType + ";" + examineRoom;

		return result;
	}
	
	//钻取查询详细信息
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser=baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		
		// Concatenation turns a missing key into "null". A missing column field therefore matches
		// no state, and a missing key matches no row, instead of throwing.
		String columnField=map.get("columnField")+"";
		String assembleString=map.get("assembleString")+"";
		
		WorkProgressTotal workProgressTotal=null;
		// The whole aggregate set is scanned, and the last row with an equal key wins. If no row
		// matches, this method leaves examineType and examineRoom as the caller set them.
		List<WorkProgressTotal> workProgressTotalList=workProgressTotalMapper.findWorkProgressTotalList(map);
		for(int i=0;i<workProgressTotalList.size();i++) {
			WorkProgressTotal workProgressTotal2=workProgressTotalList.get(i);
			String workProgressTotalString=this.assembleString(workProgressTotal2);
			if(assembleString.equals(workProgressTotalString)) {
				workProgressTotal=workProgressTotal2;
			}
		}
	
		if(workProgressTotal !=null) {		
			map.put("examineType", workProgressTotal.getExamineType());
			map.put("examineRoom", workProgressTotal.getExamineRoom());
			// The key holds only the placeholder for a null room, so this flag tells the patient
			// query that the real room was null. An empty-string room still gets "0".
			if(workProgressTotal.getExamineRoom() ==null) {
				map.put("examineRoomIsNull", "1");
			}else {
				map.put("examineRoomIsNull", "0");
			}
			
		}

		// Turns the total field into its numeric state, for example "state110" into 110. A field
		// that matches nothing leaves any existing "state" entry unchanged.
		if("STATE0".equals(columnField.toUpperCase())) {
			map.put("state", 0);
		}else if("STATE10".equals(columnField.toUpperCase())) {
			map.put("state", 10);
		}else if("STATE20".equals(columnField.toUpperCase())) {
			map.put("state", 20);
		}else if("STATE30".equals(columnField.toUpperCase())) {
			map.put("state", 30);
		}else if("STATE40".equals(columnField.toUpperCase())) {
			map.put("state", 40);
		}else if("STATE100".equals(columnField.toUpperCase())) {
			map.put("state", 100);
		}else if("STATE110".equals(columnField.toUpperCase())) {
			map.put("state", 110);
		}else if("STATE150".equals(columnField.toUpperCase())) {
			map.put("state", 150);
		}else if("STATE160".equals(columnField.toUpperCase())) {
			map.put("state", 160);
		}else if("STATE165".equals(columnField.toUpperCase())) {
			map.put("state", 165);
		}else if("STATE170".equals(columnField.toUpperCase())) {
			map.put("state", 170);
		}else if("STATE175".equals(columnField.toUpperCase())) {
			map.put("state", 175);
		}else if("STATE180".equals(columnField.toUpperCase())) {
			map.put("state", 180);
		}else if("STATE190".equals(columnField.toUpperCase())) {
			map.put("state", 190);
		
		}
		// Each patient row then has its codes replaced by display names.
		List<ViewStatistic> viewStatisticList=workProgressTotalMapper.findPatientList(map);
		for(int i=0;i<viewStatisticList.size();i++){
			ViewStatistic viewStatistic=viewStatisticList.get(i);
			// Hospital and department names come from the row's own IDs, while the dictionary
			// lookups below use the session hospital and department.
			viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
			viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));
			viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
			viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
			// These four dictionaries are looked up by hospital only. Examine type, insurance,
			// item, room, modality and case type also use the department.
			viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID,"PatientIdentity", viewStatistic.getPatientIdentity()));
			viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID,"ReqOffice", viewStatistic.getReqOffice()));
			viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID,"ReqDoctor", viewStatistic.getReqDoctor()));
			viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID,"BedArea", viewStatistic.getArea()));
			viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineType", viewStatistic.getExamineType()));
			viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"SickType", viewStatistic.getStayInsu()));
			viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineItem", viewStatistic.getExamineItem(),viewStatistic.getExamineType()));
			
			// The part is copied as stored, with no dictionary lookup.
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineRoom", viewStatistic.getExamineRoom(),viewStatistic.getExamineType()));
			// The examining doctor is resolved through the user lookup rather than a dictionary.
			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID,departmentID, viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"ExamineModality", viewStatistic.getModality(),viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID,departmentID,"CaseType", viewStatistic.getCaseType()));
		}
		return viewStatisticList;
	}
	
	//创建导出列信息
	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList) {
		// The array has one slot per column. Item columns and unmatched totals leave null at their
		// index, so callers get gaps aligned with columnFieldList.
		SunrayProperty[] result=new SunrayProperty[columnFieldList.size()];
		for(int i=0;i<columnFieldList.size();i++) {
			ColumnField columnField=columnFieldList.get(i);
			String columnName=columnField.getColumnName();
			if(columnField.getColumnGroup().intValue()==1) {//统计维度
				// Every export property gets the same 0 and 15 arguments, and only the lower-case
				// property name and the header text change.
				result[i]=new SunrayProperty(Short.valueOf((short)0),"examineroomname",columnName,15);
			
			}else if(columnField.getColumnGroup().intValue()==2) {//统计项
			
				
			}else if(columnField.getColumnGroup().intValue()==3) {//统计合计
				// The property name is the lower-cased field plus "total". For example, "STATE10"
				// maps to "state10total", matching the getter that findPage reads for that column.
				if("STATE0".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state0total",columnName,15);
				}else if("STATE10".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state10total",columnName,15);
				}else if("STATE20".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state20total",columnName,15);
				}else if("STATE30".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state30total",columnName,15);
				}else if("STATE40".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state40total",columnName,15);
				}else if("STATE100".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state100total",columnName,15);
				}else if("STATE110".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state110total",columnName,15);
				}else if("STATE150".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state150total",columnName,15);
				}else if("STATE160".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state160total",columnName,15);
				}else if("STATE165".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state165total",columnName,15);
				}else if("STATE170".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state170total",columnName,15);
				}else if("STATE175".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state175total",columnName,15);
				}else if("STATE180".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state180total",columnName,15);
				}else if("STATE190".equals(columnField.getColumnField().toUpperCase())) {
					result[i]=new SunrayProperty(Short.valueOf((short)0),"state190total",columnName,15);
				}
			}
		}
		
		return result;
	}
}
