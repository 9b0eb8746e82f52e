/*
 * Serves registration listings from applicationExamineMapper: a paged list and an unpaged one,
 * with ObjectName filling display names on every row, plus a pass-through count. The unpaged list
 * also merges the age and its unit into ageUnitName.
 */
package com.elrenia.service.registrationcheck.impl;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.registrationcheck.ApplicationExamineMapper;
import com.elrenia.service.registrationcheck.ApplicationExamineService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @Description:申请单录入
 */
@Service
public class ApplicationExamineServiceImpl implements ApplicationExamineService {
	
	@Resource
	private ApplicationExamineMapper applicationExamineMapper;
	@Resource
	private BaseService baseService;
	
	@Override
    public PageInfo<ExamineRegister> findPage(Map<String, Object> param) {
		// PageHelper counts pages from 1, so the page number is pageStart + 1: pageStart 1 with
		// pageSize 10 fetches rows 11-20.
		int pageStart = Integer.parseInt(param.get("pageStart").toString());
		PageInfo<ExamineRegister> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(param.get("pageSize").toString()))
				.doSelectPageInfo(() -> applicationExamineMapper.findPage(param));
		List<ExamineRegister> examineRegisterList = pageInfo.getList();
		for (int i = 0;i < examineRegisterList.size();i++){
			ExamineRegister em = examineRegisterList.get(i);
			ObjectName(em);
		}
		return pageInfo;
    }
	/**
	 * Passes each raw field to its name setter unchanged, except state, whose text form is looked
	 * up under WorkState through baseService; a null state is sent as "null".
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
		return applicationExamineMapper.findPageCount(param);
	}

	@Override
	public List<ExamineRegister> findAllPage(Map<String, Object> param) {
		List<ExamineRegister> examineRegisterList = applicationExamineMapper.findAllPage(param);
		List<ExamineRegister> resultList = Lists.newArrayList();
		for (int i = 0;i < examineRegisterList.size();i++){
			ExamineRegister em = examineRegisterList.get(i);
			ObjectName(em);
			// This must follow ObjectName, which sets ageUnitName from ageUnit; the age is then
			// prefixed, so age 35 with unit name Y gives "35Y".
			em.setAgeUnitName(em.getAge() + em.getAgeUnitName());
			resultList.add(em);
		}
		return resultList;
	}

}
