/*
 * Spring service behind the audit-count statistics: it builds ColumnField descriptors for the
 * table and forwards queries to AuditCountMapper. findPage and showDetail both write the session
 * user's hospital and department IDs and a state value into the caller's map before calling the
 * mapper, so the map must be mutable and same-named keys are overwritten. showAuditDetail forwards
 * one examination ID unchanged. No state is kept beyond the two injected beans.
 */
package com.elrenia.service.statisticalanalysis.otherstatistics.impl;

import com.elrenia.bean.statisticalanalysis.ColumnField;
import com.elrenia.bean.statisticalanalysis.otherstatistics.AuditCount;
import com.elrenia.bean.systemmanagement.othersetting.StatDimension;
import com.elrenia.bean.systemmanagement.othersetting.StatItem;
import com.elrenia.bean.systemmanagement.othersetting.StatTotal;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.otherstatistics.AuditCountMapper;
import com.elrenia.service.statisticalanalysis.otherstatistics.AuditCountService;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AuditCountServiceImpl implements AuditCountService {

	@Resource
	private AuditCountMapper auditCountMapper;
	/** 基础SERVICE */
	@Resource
	private BaseService baseService;

	/**
	 * Fixed columns independent of any configuration, eight of them, in display order: audit time,
	 * medical record number, examination number, patient name, examination time, findings,
	 * diagnosis and audit count.
	 */
	@Override
	public List<ColumnField> findColumnFieldList() {
		List<ColumnField> resultList = Lists.newArrayList();
		ColumnField columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 0);
		columnField.setColumnName("审核时间");
		columnField.setColumnField("auditEnd");
		// Group 0 here, while the configurable overload uses 1 for dimensions, 2 for items and 3
		// for totals.
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 1);
		columnField.setColumnName("病历号");
		columnField.setColumnField("hisID");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 2);
		columnField.setColumnName("检查号");
		columnField.setColumnField("accessionNumber");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 3);
		columnField.setColumnName("患者姓名");
		columnField.setColumnField("chineseName");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 4);
		columnField.setColumnName("检查时间");
		columnField.setColumnField("examineStart");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 5);
		columnField.setColumnName("检查所见");
		columnField.setColumnField("findings");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID("statParamter_" + 6);
		columnField.setColumnName("检查诊断");
		columnField.setColumnField("diagnosis");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		columnField = new ColumnField();
		columnField.setColumnID( "statParamter_"+6);
		columnField.setColumnName("审核次数");
		columnField.setColumnField( "auditCount");
		columnField.setColumnGroup(new Integer(0));
		resultList.add(columnField);
		
		return resultList;
	}

	/**
	 * Builds columns in list order: at most one dimension (group 1), every flagged item (group 2),
	 * every flagged total (group 3), then two fixed group-1 columns for audit doctor and
	 * repeat-audit count. All three lists must be non-null. Example: dimensions [A flag 0, B flag
	 * 1, C flag 1], items [X flag 1, Y flag 0] and totals [T flag 1] give B, X, T, auditDoctor,
	 * auditCount.
	 */
	@Override
	public List<ColumnField> findColumnFieldList(List<StatDimension> statDimensionList, List<StatItem> statItemList, List<StatTotal> statTotalList) {
		List<ColumnField> resultList = Lists.newArrayList();
		ColumnField columnField;
		// only the first dimension marked for statistics is used
		for (int i = 0; i < statDimensionList.size(); ++i) {
			StatDimension statDimension = statDimensionList.get(i);
			// getNeedStat() must not be null here or in the two loops below, since intValue() is
			// called on it directly; only the value 1 selects an entry.
			if (statDimension.getNeedStat().intValue() != 1)
				continue;
			columnField = new ColumnField();
			columnField.setColumnID("statDimension_" + statDimension.getDimensionID());
			columnField.setColumnName(statDimension.getDimensionName());
			columnField.setColumnField(statDimension.getDimensionField());
			columnField.setColumnGroup(new Integer(1));
			resultList.add(columnField);
			// Stops at the first match, so C in the example above is never added.
			break;
		}
		for (int i = 0; i < statItemList.size(); ++i) {
			StatItem statItem = statItemList.get(i);
			if (statItem.getNeedStat().intValue() != 1)
				continue;
			columnField = new ColumnField();
			columnField.setColumnID("statItem_" + statItem.getItemID());
			columnField.setColumnName(statItem.getItemName());
			columnField.setColumnField(statItem.getItemField());
			columnField.setColumnGroup(new Integer(2));
			resultList.add(columnField);
		}
		for (int i = 0; i < statTotalList.size(); ++i) {
			StatTotal statTotal = statTotalList.get(i);
			if (statTotal.getNeedStat().intValue() != 1)
				continue;
			columnField = new ColumnField();
			columnField.setColumnID("statTotal_" + statTotal.getTotalID());
			columnField.setColumnName(statTotal.getTotalName());
			columnField.setColumnField(statTotal.getTotalField());
			columnField.setColumnGroup(new Integer(3));
			resultList.add(columnField);
		}
		// These come after items and totals although they are group 1, so the list is not ordered
		// by group.
		ColumnField column = new ColumnField();
		column.setColumnID( "statDimension_"+1);
		column.setColumnName("审核医生");
		column.setColumnField( "auditDoctor");
		column.setColumnGroup(new Integer(1));
		resultList.add(column);
		column = new ColumnField();
		column.setColumnID( "statDimension_"+2);
		column.setColumnName("重复审核数量");
		column.setColumnField( "auditCount");
		column.setColumnGroup(new Integer(1));
		resultList.add(column);
		
		return resultList;
	}

	/**
	 * The session user must be non-null; hospitalID, departmentID and state are put into the
	 * caller's map, replacing any values already there.
	 */
	@Override
	public List<AuditCount> findPage(Map<String, Object> map) {
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		// Default used when the department has no StatisticState parameter; when the parameter
		// exists its value replaces the default as is, even if null.
		String state = "190";
		SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID,	"StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		List<AuditCount> dataList = auditCountMapper.findAuditCountList(map);
		return dataList;
	}

	/**
	 * Same scoping and state default as findPage, but runs the mapper's detail query instead of
	 * the summary list.
	 */
	@Override
	public List<AuditCount> showDetail(Map<String, Object> map) {
		SysUserInfo sessionUser = this.baseService.getSessionUser();
		Long hospitalID = sessionUser.getHospitalID();
		Long departmentID = sessionUser.getDepartmentID();
		map.put("hospitalID", hospitalID);
		map.put("departmentID", departmentID);
		String state = "190";
		SysDepPara sysDepPara = this.baseService.findSysDepPara(hospitalID, departmentID,	"StatisticState");
		if (sysDepPara != null) {
			state = sysDepPara.getParaValue();
		}
		map.put("state", state);
		List<AuditCount> dataList = auditCountMapper.showDetail(map);
		return dataList;
	}

	/**
	 * Adds no session hospital, department or state keys, unlike findPage and showDetail; the ID
	 * goes to the mapper unchanged.
	 */
	@Override
	public List<AuditCount> showAuditDetail(String examineID) {
		return auditCountMapper.showAuditDetail(examineID);
	}

}
