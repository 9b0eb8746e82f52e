/*
 * Builds a per-day workload table for one doctor, broken down by body-part classification.
 * findPageByMap loads registration records through the mapper and tags each one with a
 * classification name taken from the hospital's body-part settings. queryExaminePartClassifyList
 * groups those tagged records by day in ascending key order. For each requested classification it
 * then counts the named doctor's finished examinations and finished reports.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.ExaminePartClassifyMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ExaminePartClassifyService;
import com.elrenia.util.ObjectUtil;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 检查归类工作量统计服务层实现
 */
@Service
public class ExaminePartClassifyServiceImpl implements ExaminePartClassifyService{

	@Resource
	private ExaminePartClassifyMapper examinePartClassifyMapper;
	@Resource
	private BaseService baseService;

	//检查归类查询
	@SuppressWarnings("unchecked")
	@Override
	public List<List<Long>> queryExaminePartClassifyList(Map<String, Object> map) {
		List<ExamineRegister> examineRegisterList = findPageByMap(map);
		// The map must carry "username"; a missing key makes toString throw NullPointerException.
		String username = map.get("username").toString();//检查医生/书写医生名
		List<List<Long>> tables = Lists.newArrayList();
		if(examineRegisterList != null && examineRegisterList.size() > 0) {
			// The order of this list fixes the column order: each classification adds two cells to
			// every row.
			List<String> examinePartClassifyList = (List<String>)ObjectUtil.cast(map.get("examinePartClassifyList"));
			//按examineDT日期把examineRegisterList分拣出来,得到Map<String, List<ExamineRegister>>
			examineRegisterList.stream().collect(Collectors.groupingBy(ExamineRegister::getExamineDTYYYYMMDD, TreeMap::new, Collectors.toList()))
			.forEach((examineDT, listByExamineDT) ->  {
				// Row layout is [day, exam count of class 1, write count of class 1, exam count of
				// class 2, …], so each row has 1 + 2 × classifications cells.
				List<Long> row = Lists.newArrayList();//存储一行,包括日期与归类数量人次
				// Characters 8 and 9 of the grouping key become the first cell; for a key ending
				// in "-07" the cell is 7, and non-digits there make parseLong throw.
				row.add(Long.parseLong(examineDT.substring(8, 10)));//日期
				for(int i = 0; i < examinePartClassifyList.size(); i++) {
					String examinePartClassify = examinePartClassifyList.get(i);//归类
					//根据examineDT、examinePartClassify、username分拣检查人次
					row.add(listByExamineDT.stream().filter(r -> examinePartClassify.equals(r.getClassifyPartName()) && username.equals(r.getExamineDoctor()) && isExamineEnd(r)).count());//检查人次
					//根据examineDT、examinePartClassify、username分拣书写人次
					row.add(listByExamineDT.stream().filter(r -> examinePartClassify.equals(r.getClassifyPartName()) && username.equals(r.getWriteDoctor()) && isWriteEnd(r)).count());//书写人次
				}
				tables.add(row);
			});
		}
		return tables;
	}

	//检查是否已检
	private boolean isExamineEnd(ExamineRegister r) {
		// A record counts as examined when its state is 110 or higher; a null state throws on
		// intValue.
		boolean flag = (r.getState().intValue() >= 110);
		return flag;
	}
	//检查是否已写
	private boolean isWriteEnd(ExamineRegister r) {
		// A report counts as written only at state 170 or higher, so every written record also
		// passes the examined test.
		boolean flag = (r.getState().intValue() >= 170);
		return flag;
	}

	//根据map 查询分页列表
	@Override
	public List<ExamineRegister> findPageByMap(Map<String, Object> map) {
		 List<ExamineRegister> examineRegisterList = examinePartClassifyMapper.findPageByMap(map);
		 if(examineRegisterList != null && examineRegisterList.size() > 0) {
			 // The body-part settings are fetched once, using the first record's hospital. Records
			 // from any other hospital fail the hospital comparison below and keep an empty
			 // classification.
			 List<SysExamineBodyPart> sysExamineBodyPartList = baseService.getExaminePartByHospitalID(examineRegisterList.get(0).getHospitalID());
			 for(int i = 0 ; i < examineRegisterList.size(); i++) {
				 ExamineRegister examineRegister = examineRegisterList.get(i);
				 examineRegister = setExamineRegisterName(examineRegister, sysExamineBodyPartList);
				 examineRegisterList.set(i, examineRegister);
			 }
		 }
		 return examineRegisterList;
	}

	//设置examineRegister的归类名称
	@Override
	public ExamineRegister setExamineRegisterName(ExamineRegister examineRegister, List<SysExamineBodyPart> sysExamineBodyPartList) {
		// Reset to "" so that unmatched records carry an empty name rather than a stale or null
		// one. If several settings match, forEach leaves the last one. Only the text before the
		// first '^' in examinePart is compared, e.g. "A^B" is matched against part name "A".
		examineRegister.setClassifyPartName("");
		//从SysExamineBodyPart中分拣出检查部位归类名称,设置到examineRegister对象中
		sysExamineBodyPartList.stream().filter(r -> StringUtils.isNotBlank(r.getClassifyPartName()) 
				&& r.getHospitalID().longValue() == examineRegister .getHospitalID().longValue() 
				&& r.getDepartmentID().longValue() == examineRegister .getDepartmentID().longValue() 
				&& r.getPartName().equals(examineRegister.getExaminePart().split("\\^")[0])).forEach(l -> examineRegister.setClassifyPartName(l.getClassifyPartName()));
		return examineRegister;
	}
}
