/*
 * Passes the query map straight to the mapper and returns its requesting-doctor workload rows
 * unchanged.
 */
package com.elrenia.service.statisticalanalysis.workloadstatistics.impl;

import com.elrenia.bean.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoad;
import com.elrenia.mapper.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoadMapper;
import com.elrenia.service.statisticalanalysis.workloadstatistics.ReqDoctorWorkLoadService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 申请医生工作量统计服务层实现
 */
@Service
public class ReqDoctorWorkLoadServiceImpl implements ReqDoctorWorkLoadService{

	//申请医生工作量统计mapper 
	@Resource
	private ReqDoctorWorkLoadMapper reqDoctorWorkLoadMapper;

	//分页条件查询
	@Override
	public List<ReqDoctorWorkLoad> findPage(Map<String, Object> map) {
		// No session scoping or post-processing happens here, so any hospital or department filter
		// has to be in the map already.
		return reqDoctorWorkLoadMapper.findPageByMap(map);
	}
}
