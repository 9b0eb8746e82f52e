/*
 * Builds a pivot table of examination counts, with examine type and item as the rows and
 * examination rooms as the columns, plus drill-down detail and export headers. The public query
 * methods scope the caller's own map to the session user's hospital and department. They also add
 * a state threshold read from the department setting "StatisticState", defaulting to "170".
 * findColumnFieldList lays out two fixed row-key columns (group 2) followed by one column per room
 * (group 3), with IDs statParamter_0, statParamter_1, …. findPage fills row cells in that same
 * room order. findDetail maps a clicked cell back to its type, item and room. findExportColumns
 * binds each room column to examineroomtotal j by position.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.ViewStatistic;
import com.elrenia.bean.statisticalanalysis.workloadstatistics.RoomItemWorkLoad;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.RoomItemWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.RoomItemWorkLoadService;
import com.elrenia.util.SunrayProperty;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 检查项目工作量统计服务层实现
 */
@Service
public class RoomItemWorkLoadServiceImpl implements RoomItemWorkLoadService{

	//检查项目工作量统计 Mapper
	@Resource
	private RoomItemWorkLoadMapper roomItemWorkLoadMapper;
	@Resource
	private BaseService baseService;

	@SuppressWarnings("deprecation")
	@Override
	public List<ColumnField> findColumnFieldList(Map<String, Object> map) {
		//统计字段
		List<ColumnField> resultList = Lists.newArrayList();

		// 列-统计项目  	 
		ColumnField columnFieldItem = new ColumnField();
		// The ID "statItem_*" and group 2 mark row-key columns; findGroupByList and
		// findExportColumns recognise them by group and by the "ExamineType"/"ExamineItem" field
		// value.
		columnFieldItem.setColumnID("statItem_0");
		columnFieldItem.setColumnName("检查类型");

		columnFieldItem.setColumnField("ExamineType");
		columnFieldItem.setColumnGroup(new Integer(2));
		resultList.add(columnFieldItem);

		ColumnField columnFieldItem2 = new ColumnField();
		columnFieldItem2.setColumnID("statItem_1");
		columnFieldItem2.setColumnName("检查项目");
		columnFieldItem2.setColumnField("ExamineItem");
		columnFieldItem2.setColumnGroup(new Integer(2));
		resultList.add(columnFieldItem2);
		
		// 列-统计参数
		List<RoomItemWorkLoad> viewStatisticList = getViewStatisticExamineRoomList(map);
		// Index i here must equal j in findPage and in findExportColumns. This holds only if
		// findExamineRoomList returns rooms in the same order on every call.
		for (int i = 0; i < viewStatisticList.size(); i++) {
			RoomItemWorkLoad roomItemWorkLoad = viewStatisticList.get(i);
			ColumnField columnField = new ColumnField();
			columnField.setColumnID("statParamter_" + i);
			// A blank room name is shown as "机房为空". The column field falls back to "" so that it
			// lines up with blank-room rows in findPage.
			columnField.setColumnName((roomItemWorkLoad.getExamineRoomName()!= null&&!"".equals(roomItemWorkLoad.getExamineRoomName()))?roomItemWorkLoad.getExamineRoomName():"机房为空");
			columnField.setColumnField((roomItemWorkLoad.getExamineRoom()!= null&&!"".equals(roomItemWorkLoad.getExamineRoom()))?roomItemWorkLoad.getExamineRoom():"");
			columnField.setColumnGroup(new Integer(3));
			resultList.add(columnField);
		}

		return resultList;
	}

	/**
	 * 检查机房列表（统计列），并设置机房名称
	 * @param map
	 * @return
	 */
	@Override
	public List<RoomItemWorkLoad> getViewStatisticExamineRoomList(Map<String, Object> map) {
		// Assumes a logged-in session user; a null user throws here. The map keys written below
		// stay in the caller's map after return.
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID );
		map.put("departmentID", departmentID );
		// "170" applies only when the department has no "StatisticState" setting; a configured
		// value replaces it as-is.
		String state="170";//默认为已写
		SysDepPara sysDepPara=baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara!=null) {
			state=sysDepPara.getParaValue();
		}
		map.put("state", state );

		List<RoomItemWorkLoad> resultList = Lists.newArrayList();
		// The room name lookup also passes the examine type, so each returned entry is resolved as
		// a room within its type.
		List<RoomItemWorkLoad> viewStatisticList = roomItemWorkLoadMapper.findExamineRoomList(map);

		for (int i = 0; i < viewStatisticList.size(); i++) {
			RoomItemWorkLoad roomItemWorkLoad = viewStatisticList.get(i);
			roomItemWorkLoad.setExamineRoomName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineRoom", roomItemWorkLoad.getExamineRoom(), roomItemWorkLoad.getExamineType()));
			resultList.add(roomItemWorkLoad);
		}
		return resultList;
	}
	
	/**
	 * 分页条件查询
	 */
	@Override
	public List<RoomItemWorkLoad> findPage(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID );
		map.put("departmentID", departmentID );
		String state="170";//默认为已写
		SysDepPara sysDepPara=baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara!=null) {
			state=sysDepPara.getParaValue();
		}
		map.put("state", state );

		//1.分组字段 -统计项目
		List<String> groupByList = findGroupByList(columnFieldList);
		// Both entries come from identical joins of the row-key fields, e.g. " ExamineType ,
		// ExamineItem ".
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);     
		map.put("groupByColumn", groupByColumn );
		map.put("groupBy", groupBy);

		List<RoomItemWorkLoad> resultList = Lists.newArrayList();

		//按检查类型、检查项目分组的工作量统计
		List<RoomItemWorkLoad> roomItemWorkLoadList = roomItemWorkLoadMapper.findRoomItemWorkLoadList(map);//检查类型，检查项目
		//检查机房列表（统计列）
		List<RoomItemWorkLoad> examineRoomAllList = getViewStatisticExamineRoomList(map);//列表
		
		//每个检查项对应机房人次时，需要按照检查机房分组列出   
		List<RoomItemWorkLoad> examineRoomList = roomItemWorkLoadMapper.findViewStatisticExamineRoomList(map);

		for (int i = 0; i < roomItemWorkLoadList.size(); i++) {
			RoomItemWorkLoad roomItemWorkLoad = roomItemWorkLoadList.get(i);
			// Stored so the client can send it back as "assembleString" and findDetail can find
			// this row again.
			roomItemWorkLoad.setAssembleString(assembleString(roomItemWorkLoad));
			roomItemWorkLoad.setExamineTypeName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineType", roomItemWorkLoad.getExamineType()));
			roomItemWorkLoad.setExamineItemName(baseService.getSysDepDataDicContent(hospitalID, departmentID, "ExamineItem", roomItemWorkLoad.getExamineItem(), roomItemWorkLoad.getExamineType()));
			
			List<String> columnList = Lists.newArrayList();
			// Each cell is "value$field$flag", e.g. "3$R1$1" for 3 examinations in room R1, or
			// "Name$ExamineType$0" for a row-key cell.
			String regx = "$";
			String regx0 = "0";//非检查机房字段标识
			String regx1 = "1";//检查机房字段标识

			columnList.add(roomItemWorkLoad.getExamineTypeName() + regx + "ExamineType" + regx + regx0);
			columnList.add(roomItemWorkLoad.getExamineItemName() + regx + "ExamineItem" + regx + regx0);

			for (int j = 0; j < examineRoomAllList.size(); j++) {
				RoomItemWorkLoad roomItemWorkLoad2 = examineRoomAllList.get(j);
				// A cell stays 0 when its room column belongs to another type or no per-room
				// record matches.
				Integer count = 0;
				// A null type on the row throws here. Columns are compared by type first, so a row
				// only fills the room columns of its own type.
				if(roomItemWorkLoad.getExamineType().equals(roomItemWorkLoad2.getExamineType())) {
					//固定检查类型、检查项目
					for(int k = 0; k < examineRoomList.size(); k++) {
						RoomItemWorkLoad roomItemWorkLoad3 = examineRoomList.get(k);
						if(roomItemWorkLoad2.getExamineType().equals(roomItemWorkLoad3.getExamineType()) && roomItemWorkLoad.getExamineItem().equals(roomItemWorkLoad3.getExamineItem())) {
							//都为机房空
							if(StringUtils.isBlank(roomItemWorkLoad3.getExamineRoom()) && StringUtils.isBlank(roomItemWorkLoad2.getExamineRoom())) {
								count = roomItemWorkLoad3.getCountTotal();
							}else if(StringUtils.isNotBlank(roomItemWorkLoad3.getExamineRoom()) &&StringUtils.isNotBlank(roomItemWorkLoad2.getExamineRoom()) &&roomItemWorkLoad2.getExamineRoom().equals(roomItemWorkLoad3.getExamineRoom())) {
								count = roomItemWorkLoad3.getCountTotal();
							}
						}
					}
				}
				// The room code is appended verbatim, so a null code appears as "null".
				columnList.add(count + regx + roomItemWorkLoad2.getExamineRoom() + regx + regx1);
				
				if(j < examineRoomAllList.size()) {
					// Only room columns 0 to 12 also go into the examineRoomTotal fields that
					// exports read; any later columns exist only in columnList.
					if(j == 0) {
						roomItemWorkLoad.setExamineRoomTotal0(count);
					}else if(j == 1) {
						roomItemWorkLoad.setExamineRoomTotal1(count);
					}else if(j == 2) {
						roomItemWorkLoad.setExamineRoomTotal2(count);
					}else if(j == 3) {
						roomItemWorkLoad.setExamineRoomTotal3(count);
					}else if(j == 4) {
						roomItemWorkLoad.setExamineRoomTotal4(count);
					}else if(j == 5) {
						roomItemWorkLoad.setExamineRoomTotal5(count);
					}else if(j == 6) {
						roomItemWorkLoad.setExamineRoomTotal6(count);
					}else if(j == 7) {
						roomItemWorkLoad.setExamineRoomTotal7(count);
					}else if(j == 8) {
						roomItemWorkLoad.setExamineRoomTotal8(count);
					}else if(j == 9) {
						roomItemWorkLoad.setExamineRoomTotal9(count);
					}else if(j == 10) {
						roomItemWorkLoad.setExamineRoomTotal10(count);
					}else if(j == 11) {
						roomItemWorkLoad.setExamineRoomTotal11(count);
					}else if(j == 12) {
						roomItemWorkLoad.setExamineRoomTotal12(count);
					}
				}
			}
			roomItemWorkLoad.setColumnList(columnList);
			resultList.add(roomItemWorkLoad);
		}
		return resultList;
	}

	/**
	 * 获取统计条件查询字段(分组列)
	 * @param columnFieldList
	 * @return
	 */
	private List<String> findGroupByList(List<ColumnField> columnFieldList) {
		// Only group 2 columns contribute. Example: ExamineType then ExamineItem yields "
		// ExamineType " and then " ExamineType , ExamineItem ". A column field other than those
		// two adds nothing after the first entry.
		List<String> resultList = Lists.newArrayList();
		//统计列
		String groupByColumn = "";
		String groupBy = "";
		for (int i = 0; i < columnFieldList.size(); i++) {
			//统计字段
			ColumnField columnField = columnFieldList.get(i);
			//统计项目
			if (columnField.getColumnGroup().intValue() == 2) {
				//行统计字段
				String field = "";
				
				// The match ignores case; a null column field throws NullPointerException.
				if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineType ";
				} else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
					field = " ExamineItem ";
				}      	 
				if (groupByColumn == "") {
					groupByColumn = field;
				} else {
					if (field != null && !"".equals(field))
						groupByColumn = groupByColumn + "," + field;
				}
				if (groupBy == "") {
					groupBy = field;
				} else {
					if (field != null && !"".equals(field))
						groupBy = groupBy + "," + field;
				}

			}
		}
		resultList.add(groupByColumn);
		resultList.add(groupBy);
		return resultList;
	}

	/**
	 * 拼接 前端点击 行统计字段（有表格内容）列表,准备发起明细查询
	 * @param roomItemWorkLoad 
	 * @return
	 */
	private String assembleString(RoomItemWorkLoad roomItemWorkLoad) {
		String result = "";
		// Null or empty values fall back to the literal names, and others are trimmed. Example:
		// type " A " with a null item gives "A;examineItem".
		String examineType = (roomItemWorkLoad.getExamineType() != null && !"".equals(roomItemWorkLoad.getExamineType())) ? roomItemWorkLoad.getExamineType().trim() : "examineType";
		String examineItem = (roomItemWorkLoad.getExamineItem() != null && !"".equals(roomItemWorkLoad.getExamineItem())) ? roomItemWorkLoad.getExamineItem().trim() : "examineItem";
		result=examineType+";"+examineItem;
		return result;
	}

	/**
	 * 按照机房分组进行的查询，机房检查患者列表明细
	 */
	@Override
	public List<ViewStatistic> findDetail(List<ColumnField> columnFieldList, Map<String, Object> map) {
		SysUserInfo sessionUser = baseService.getSessionUser();
		Long hospitalID=sessionUser.getHospitalID();
		Long departmentID=sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID );
		map.put("departmentID", departmentID );

		// String concatenation turns a missing key into the text "null", which then becomes the
		// room filter.
		String columnField=map.get("columnField")+"";//移动变量(检查机房)
		String assembleString=map.get("assembleString")+"";//固定变量(检查类型，检查项目)
		String state="170";//默认为已写
		SysDepPara sysDepPara=baseService.findSysDepPara(hospitalID, departmentID, "StatisticState");
		if(sysDepPara!=null) {
			state=sysDepPara.getParaValue();
		}
		map.put("state", state );
		//1.分组字段 -统计项目
		List<String> groupByList = findGroupByList(columnFieldList);
		String groupByColumn = groupByList.get(0);
		String groupBy = groupByList.get(1);     
		map.put("groupByColumn", groupByColumn );
		map.put("groupBy", groupBy );
		// Re-runs the row query and keeps the last row whose key equals the clicked one. If none
		// matches, any examineType/examineItem already in the map are left unchanged.
		RoomItemWorkLoad roomItemWorkLoad=null;
		//点击 固定变量查询条件,ExamineType ExamineItem,检查类型、检查项目
		List<RoomItemWorkLoad> roomItemWorkLoadList = roomItemWorkLoadMapper.findRoomItemWorkLoadList(map);//一个检查项目等于 多个检查机房
		//若查询出结果为空，则无数据
		for (int i = 0; i < roomItemWorkLoadList.size(); i++) {
			RoomItemWorkLoad workLoad = roomItemWorkLoadList.get(i);
			String workLoadString=assembleString(workLoad);
			if(assembleString.equals(workLoadString)) {
				roomItemWorkLoad=workLoad;//匹配前端点击的行
			}
		}
		if(roomItemWorkLoad!=null) {
			map.put("examineType", roomItemWorkLoad.getExamineType()); 
			map.put("examineItem", roomItemWorkLoad.getExamineItem()); 
		}
		// The clicked column's field is the room code, or "" for the blank-room column.
		map.put("examineRoom",columnField);//点击 移动变量查询条件
		List<ViewStatistic> viewStatisticList = roomItemWorkLoadMapper.findPatientList(map);
		for (int i = 0; i < viewStatisticList.size(); i++) {
			ViewStatistic viewStatistic = viewStatisticList.get(i);
			// Each code on the row is replaced by its display name from the hospital, department
			// or shared dictionaries.
			viewStatistic.setHospitalName(baseService.getSessionSysHospitalContent(viewStatistic.getHospitalID()));
			viewStatistic.setDepartmentName(baseService.getSessionSysDepartmentContent(viewStatistic.getDepartmentID()));

			viewStatistic.setAgeUnitName(baseService.getSessionSysDataDicContent("AgeUnit", viewStatistic.getAgeUnit()));
			viewStatistic.setPatientSexName(baseService.getSessionSysDataDicContent("Sex", viewStatistic.getPatientSex()));
			viewStatistic.setPatientIdentityName(baseService.getSessionSysDepDataDicContent(hospitalID , "PatientIdentity", viewStatistic.getPatientIdentity()));
			viewStatistic.setReqOfficeName(baseService.getSessionSysDepDataDicContent(hospitalID ,"ReqOffice", viewStatistic.getReqOffice()));
			viewStatistic.setReqDoctorName(baseService.getSessionSysDepDataDicContent(hospitalID , "ReqDoctor", viewStatistic.getReqDoctor()));
			viewStatistic.setAreaName(baseService.getSessionSysDepDataDicContent(hospitalID ,"BedArea", viewStatistic.getArea()));
			viewStatistic.setExamineTypeName(baseService.getSessionSysDepDataDicContent(hospitalID , departmentID ,"ExamineType", viewStatistic.getExamineType()));
			viewStatistic.setStayInsuName(baseService.getSessionSysDepDataDicContent(hospitalID , departmentID ,"SickType",viewStatistic.getStayInsu()));
			viewStatistic.setExamineItemName(baseService.getSessionSysDepDataDicContent(hospitalID , departmentID ,"ExamineItem", viewStatistic.getExamineItem(),viewStatistic.getExamineType()));
			// The part name is the raw part text, with no dictionary lookup.
			viewStatistic.setExaminePartName(viewStatistic.getExaminePart());
			viewStatistic.setExamineRoomName(baseService.getSessionSysDepDataDicContent(hospitalID , departmentID , "ExamineRoom", viewStatistic.getExamineRoom(), viewStatistic.getExamineType()));

			viewStatistic.setExamineDoctorName(baseService.getSysUserContent(hospitalID,departmentID,viewStatistic.getExamineDoctor()));
			viewStatistic.setModalityName(baseService.getSessionSysDepDataDicContent(hospitalID ,departmentID ,"ExamineModality", viewStatistic.getModality(),viewStatistic.getExamineType()));
			viewStatistic.setIsMasculineName(baseService.getSessionSysDataDicContent("Masculine", viewStatistic.getIsMasculine()));
			viewStatistic.setCaseTypeName(baseService.getSessionSysDepDataDicContent(hospitalID ,departmentID ,"CaseType", viewStatistic.getCaseType()));
		}
		return viewStatisticList;
	}

	@Override
	public SunrayProperty[] findExportColumns(List<ColumnField> columnFieldList, Map<String, Object> map) {
		//单元格列头名及列宽
		SunrayProperty[] result = new SunrayProperty[columnFieldList.size()];
		for (int i = 0; i < columnFieldList.size(); i++) {
			ColumnField columnField = columnFieldList.get(i);
			String columnName = columnField.getColumnName();
			if ("EXAMINETYPE".equals(columnField.getColumnField().toUpperCase())) {
				result[i] = new SunrayProperty(Short.valueOf((short) 0),"examinetypename", columnName,  15);
			} else if ("EXAMINEITEM".equals(columnField.getColumnField().toUpperCase())) {
				result[i] = new SunrayProperty(Short.valueOf((short) 0),"examineitemname", columnName,  15);

			}else {
				// Re-queries the room list for each room column, which also rewrites the scoping
				// keys in the map.
				List<RoomItemWorkLoad> examineRoomAllList = getViewStatisticExamineRoomList(map);
				for (int j = 0; j < examineRoomAllList.size(); j++) {
					// Matching is by column position, so room j exports from examineroomtotal j,
					// the field that findPage fills for columns 0 to 12.
					if(columnField.getColumnID().equals("statParamter_" + j)) {//按机房列的位置（与表格相同），不按同名机房
						result[i]=new SunrayProperty(Short.valueOf((short) 0),"examineroomtotal"+j, columnName,  15);
					}
				}
			}
		}

		return result;
	}



}
