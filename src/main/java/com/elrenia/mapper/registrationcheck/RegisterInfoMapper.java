/*
 * Declares MyBatis statements used during registration. These cover workload totals and lists by
 * room or item, patient lookup, insert and update, inserts for study, study extension and report,
 * queue-number reads, part-detail handling, and lists for printing and existence checks. Writes
 * take ExamineRegister beans. The sequence methods each return a Long and are paired by name with
 * insertPatient, insertStudy and insertStudyEx.
 */
package com.elrenia.mapper.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.WorkProgress;
import com.elrenia.bean.report.PatientInfo;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoPartDetail;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RegisterInfoMapper {
    public WorkProgress findExamineRoomTotal(Map<String, Object> pd);

    public WorkProgress findExamineRoomTotal2(Map<String, Object> pd);

    public WorkProgress findExamineItemTotal(Map<String, Object> pd);

    public WorkProgress findExamineItemTotal2(Map<String, Object> pd);

    public List<WorkProgress> findExamineRoomList(Map<String, Object> pd);

    public List<WorkProgress> findExamineRoomList2(Map<String, Object> pd);

    public List<PatientInfo> findPatientList(Map<String, Object> pd);

    public PatientInfo findPatientInfo(Map<String, Object> pd);

    /**
     * Returns the matching PatientInfo, or null when MyBatis finds no row for this single-result
     * query.
     */
    public PatientInfo findPatientIsExisted(ExamineRegister ex);

    public Long findPatientSeq();

    void insertPatient(ExamineRegister ex);

    public void updatePatient(ExamineRegister ex);

    public Long findStudySeq();

    void insertStudy(ExamineRegister ex);

    public Long findStudyExSeq();

    void insertStudyEx(ExamineRegister ex);

    public void updateStudy(ExamineRegister ex);

    public void updateStudyEx(ExamineRegister ex);

    public void insertReport(ExamineRegister ex);

    public Long findQueueNo(Map<String, Object> pd);

    /**
     * Returns every queue number already taken under the filter map, while findQueueNo returns a
     * single number.
     */
    public List<Long> findUsedQueueNo(Map<String, Object> pd);

    public List<StudyInfoEx> findQueueNoList(Map<String, Object> pd);

    /**
     * Returns a count as a Long. Together with updateStudyPartDetail and insertStudyPartDetail,
     * this lets a caller update an existing part detail or insert a new one.
     */
    public Long findStudyPartDetailIsExisted(ExamineRegister ex);

    public void updateStudyPartDetail(ExamineRegister ex);

    /**
     * Unlike the other writes here, this takes a StudyInfoPartDetail bean rather than an
     * ExamineRegister.
     */
    public void insertStudyPartDetail(StudyInfoPartDetail info);

    public List<ExamineRegister> findPrintList(Map<String, Object> pd);

    public void updateMergerExamineID(Map<String, Object> pd);

    public void appointmentSign(Map<String, Object> pd);

    public List<ExamineRegister> findExamineRegisterList(Map<String, Object> pd);

    public List<ExamineRegister> findIsExistedExamineRegisterList(Map<String, Object> pd);

    public List<ExamineRegister> findRegisterList(Map<String, Object> pd);

    public List<ExamineRegister> findIsExistedRegisterList(Map<String, Object> pd);

    /**
     * Returns the latest examine date as a String, so any date comparison is left to the caller.
     */
    String findMaxExamineDT(Map<String, Object> pd);

    ExamineRegister findOneStudyInfo(Map<String, Object> pd);
}
