/*
 * Declares registration and reporting operations: room and item totals and a room list as
 * WorkProgress, registration lookups and lists, patient info queries and existence checks, an
 * in-place ObjectToChinsesName fill, a print list, a save through insertOrUpdate, appointmentSign,
 * and findMaxExamineDT, which returns its value as text.
 */
package com.elrenia.service.registrationcheck;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.WorkProgress;
import com.elrenia.bean.report.PatientInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface RegisterInfoService {

    WorkProgress findExamineRoomTotal2(Map<String, Object> param);

    WorkProgress findExamineItemTotal2(Map<String, Object> param);

    List<WorkProgress> findExamineRoomList2(Map<String, Object> param);

    List<ExamineRegister> findMirthList(Map<String, Object> param);

    ExamineRegister findSession(Map<String, Object> param);

    ExamineRegister findSessionMore(Map<String, Object> param);

    List<PatientInfo> findPatientList(Map<String, Object> param);

    PatientInfo findPatientInfo(Map<String, Object> param);

    PatientInfo findPatientIsExisted(ExamineRegister er);

    boolean findStudyPartDetailIsExisted(ExamineRegister er);

    void ObjectToChinsesName(ExamineRegister er);

    List<ExamineRegister> findPrintList(Map<String, Object> params);

    /**
     * Asks Spring to roll the save back on any Exception, checked ones included, where by default
     * only unchecked ones cause a rollback.
     */
    @Transactional(rollbackFor = Exception.class)
    void insertOrUpdate(ExamineRegister examineRegister);

    void appointmentSign(Map<String, Object> param);

    String findMaxExamineDT(Map<String, Object> param);
}
