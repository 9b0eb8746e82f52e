/*
 * Reads registrations through diagBeforeReadyMapper, paging with PageHelper and filling display
 * names on each row via ObjectName. The count and readyState pass the map straight to that mapper,
 * and the patient lookup uses patientListMapper.
 */
package com.elrenia.service.registrationcheck.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.registrationcheck.DiagBeforeReadyMapper;
import com.elrenia.mapper.registrationcheck.PatientListMapper;
import com.elrenia.service.registrationcheck.DiagBeforeReadyService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DiagBeforeReadyServiceImpl implements DiagBeforeReadyService {
	
	@Resource
	private DiagBeforeReadyMapper diagBeforeReadyMapper;
	@Resource
	private PatientListMapper patientListMapper;
	@Resource
	private BaseService baseService;
	
	@Override
    public PageInfo<ExamineRegister> findPage(Map<String, Object> param) {
		// pageStart counts from 0 while PageHelper counts from 1, so pageStart 0 with pageSize 15
		// returns rows 1-15 along with the total in PageInfo.
		int pageStart = Integer.parseInt(param.get("pageStart").toString());
		PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(param.get("pageSize").toString()))
				.doSelectPageInfo(() -> diagBeforeReadyMapper.findPage(param));
		// Rows are named in place, so the returned PageInfo keeps its totals.
		List<ExamineRegister> examineRegisterList = pageInfo.getList();
		for (int i = 0;i < examineRegisterList.size();i++){
			ExamineRegister em = examineRegisterList.get(i);
			ObjectName(em);
		}
		return pageInfo;
    }
	/**
	 * Hands each raw field to its name setter unchanged, except state, whose text form (a null
	 * state becomes "null") is looked up under WorkState through getSessionSysDataDicContent.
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
		return diagBeforeReadyMapper.findPageCount(param);
	}

	@Override
	public void readyState(Map<String, Object> param) {
		diagBeforeReadyMapper.readyState(param);
	}

	@Override
	public ExamineRegister findPatientQuery(Map<String, Object> param) {
		return patientListMapper.findPatientQuery(param);
	}
}
