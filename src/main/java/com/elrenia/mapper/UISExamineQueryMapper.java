/*
 * Declares MyBatis calls that find a hospital and a department by name and list the examination
 * registers matching a criteria map. It declares no writes.
 */
package com.elrenia.mapper;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UISExamineQueryMapper {

    SysHospitalManager findHospitalIsExistedByName(Map<String, Object> map);

    SysDepartmentManager findDepartmentIsExistedByName(Map<String, Object> map);

    List<ExamineRegister> findExamineRegisterList(Map<String, Object> map);

}
