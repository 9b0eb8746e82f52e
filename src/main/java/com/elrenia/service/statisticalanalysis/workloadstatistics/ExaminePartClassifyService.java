package com.elrenia.service.statisticalanalysis.workloadstatistics;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;

import java.util.List;
import java.util.Map;

/**
 * 部位分类
 */
public interface ExaminePartClassifyService {

	//获取检查部位分类
	public List<List<Long>> queryExaminePartClassifyList(Map<String,Object> map);
	
	//查找检查登记分页列表
	public List<ExamineRegister> findPageByMap(Map<String, Object> map);
	
	//设置检查登记部位名称
	public ExamineRegister setExamineRegisterName(ExamineRegister examineRegister, List<SysExamineBodyPart> sysExamineBodyPartList);
}
