/*
 * Serves registration lists and actions by delegating to two mappers and filling display names on
 * the rows they return. findPage wraps afternoonExamineMapper.findPage in PageHelper paging and
 * then runs ObjectName on every row; findAllPage does the same without paging. The count and
 * normalExam pass the map straight to afternoonExamineMapper, while the patient lookup goes to
 * patientListMapper.
 */
package com.elrenia.service.registrationcheck.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.registrationcheck.AfternoonExamineMapper;
import com.elrenia.mapper.registrationcheck.PatientListMapper;
import com.elrenia.service.registrationcheck.AfternoonExamineService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AfternoonExamineServiceImpl implements AfternoonExamineService {
	
	@Resource
	private AfternoonExamineMapper afternoonExamineMapper;
	@Resource
	private PatientListMapper patientListMapper;
	@Resource
	private BaseService baseService;
	
	@Override
    public PageInfo<ExamineRegister> findPage(Map<String, Object> param) {
		// pageStart is zero-based while PageHelper pages start at 1, so pageStart 0 with pageSize
		// 20 asks for page 1 (rows 1-20) and pageStart 2 asks for page 3 (rows 41-60). A missing
		// key or a non-numeric value throws before any query runs.
		int pageStart = Integer.parseInt(param.get("pageStart").toString());
		PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(param.get("pageSize").toString()))
				.doSelectPageInfo(() -> afternoonExamineMapper.findPage(param));
		// The page's rows are edited in place, so the returned PageInfo carries the filled names
		// and keeps its totals unchanged.
		List<ExamineRegister> examineRegisterList = pageInfo.getList();
		for (int i = 0;i < examineRegisterList.size();i++){
			ExamineRegister em = examineRegisterList.get(i);
			ObjectName(em);
		}
		return pageInfo;
    }
	
	/**
	 * Hands each raw field to its matching name setter unchanged; only the state is looked up,
	 * through getSessionSysDataDicContent under WorkState, keyed by the state as text, so a null
	 * state is looked up as "null".
	 */
	private void ObjectName(ExamineRegister examineRegister) {
		examineRegister.setPatientSexName(examineRegister.getPatientSex());
        examineRegister.setAgeUnitName(examineRegister.getAgeUnit());
        examineRegister.setExamineRoomName(examineRegister.getExamineRoom());
        examineRegister.setAreaName(examineRegister.getArea());
        examineRegister.setStateName(baseService.getSessionSysDataDicContent("WorkState",examineRegister.getState()+""));
        examineRegister.setExamineTypeName(examineRegister.getExamineType());
        examineRegister.setStayInsuName(examineRegister.getStayInsu());
        examineRegister.setExamineItemName(examineRegister.getExamineItem());
        examineRegister.setRegExamineDoctorName(examineRegister.getRegExamineDoctor());
        examineRegister.setExamineDoctorName(examineRegister.getExamineDoctor());
        examineRegister.setReqOfficeName(examineRegister.getReqOffice());
        examineRegister.setExaminePartName(examineRegister.getExaminePart());
	}

	@Override
	public Long findPageCount(Map<String, Object> param) {
		return afternoonExamineMapper.findPageCount(param);
	}

	@Override
	public void normalExam(Map<String, Object> param) {
		afternoonExamineMapper.normalExam(param);
	}

	@Override
	public ExamineRegister findPatientQuery(Map<String, Object> param) {
		return patientListMapper.findPatientQuery(param);
	}

	@Override
	public List<ExamineRegister> findAllPage(Map<String, Object> param) {
		List<ExamineRegister> examineRegisterList = afternoonExamineMapper.findAllPage(param);
		// Returns a new list holding the same objects, each named in place, in the mapper's order.
		List<ExamineRegister> resultList = Lists.newArrayList();
		for (int i = 0;i < examineRegisterList.size();i++){
			ExamineRegister em = examineRegisterList.get(i);
			ObjectName(em);
			resultList.add(em);
		}
		return resultList;
	}
}
