/*
 * Declares MyBatis statements behind the patient list: paged and full ExamineRegister queries with
 * a count, lookups by map or outpatient number, and a waiting count. Its writes change state, room
 * and part-detail delete flags, or remove queue entries. Every method takes a String-keyed map, so
 * the keys must match the names the SQL reads.
 */
package com.elrenia.mapper.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PatientListMapper {
    public List<ExamineRegister> findPage(Map<String, Object> pd);

    public List<ExamineRegister> findAllPage(Map<String, Object> pd);

    public Long findPageCount(Map<String, Object> pd);

    public void updateState(Map<String, Object> pd);

    void updateRoom(Map<String, Object> pd);

    public StudyInfo findStudyByMap(Map<String, Object> pd);

    public List<ExamineRegister> findStudyAll(Map<String, Object> pd);

    public ExamineRegister findPatientQuery(Map<String, Object> pd);

    public List<ExamineRegister> findPatientByOutPatientNo(Map<String, Object> pd);

    public Long findWaitCount(Map<String, Object> pd);

    public void afternoonExamine(Map<String, Object> pd);

    public void updatePartDetailDeleteFlag(Map<String, Object> pd);

    public void deleteQueueInfo(Map<String, Object> pd);
}
