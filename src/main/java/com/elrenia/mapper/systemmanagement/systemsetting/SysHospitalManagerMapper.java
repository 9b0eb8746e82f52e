/*
 * Declares MyBatis statements for SysHospitalManager records. Most of them bind to SQL located by
 * method name, while findByHospitalName carries its query inline.
 */
package com.elrenia.mapper.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface SysHospitalManagerMapper {

	public List<SysHospitalManager> findHospitalAll();

	public SysHospitalManager findHospitalInfo(Map<String, Object> params);

	// 查询
	public List<SysHospitalManager> findPage(Map<String, Object> params);

	public Long findPageCount(Map<String, Object> params);

	public Long findIsExisted(SysHospitalManager hospital);

	public Long findSeq();

	public void insert(SysHospitalManager hospital);

	public SysHospitalManager findByHospitalID(Long hospitalID);

	public Long findIsIdExisted(SysHospitalManager hospital);

	public void update(SysHospitalManager hospital);

	public void delete(Long hospitalId);

	public Long findIsDept(Long hospitalId);

	public Long findHospitalCodeIsExisted(SysHospitalManager hospital);

	public Long findHospitalNameIsExisted(SysHospitalManager hospital);

	public SysHospitalManager findHospitalIsExistedByName(String hospitalName);

	public List<SysHospitalManager> findAssistHospital(Map<String, Object> params);

	public List<SysHospitalManager> findAssistHospitalAll(Map<String, Object> params);

	/**
	 * Matches the exact name and only rows with DeleteFlag=1, and SELECT * is mapped onto
	 * SysHospitalManager by column name. The single unannotated parameter binds to #{HospitalName}
	 * whatever its name. Two matching rows make selectOne throw TooManyResultsException.
	 */
	@Select("SELECT * FROM Sys_HospitalManager WHERE HospitalName = #{HospitalName} and DeleteFlag=1")
	public SysHospitalManager findByHospitalName(String HospitalName);

}
