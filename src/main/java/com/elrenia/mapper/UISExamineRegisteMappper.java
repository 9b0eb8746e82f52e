/*
 * Declares MyBatis calls for registering an examination. They resolve hospital, department and
 * body part by name, check for an existing patient, study part detail or registration, and read
 * room queue numbers. They insert the patient, study, study extension, report and part-detail
 * rows. The signatures match SelfClientMapper, and every write except insertStudyPartDetail takes
 * its values from one ExamineRegister bean.
 */
package com.elrenia.mapper;

import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.PatientInfo;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoPartDetail;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UISExamineRegisteMappper {

    SysHospitalManager findHospitalIsExistedByName(Map<String, Object> map);

    SysDepartmentManager findDepartmentIsExistedByName(Map<String, Object> map);

    PatientInfo findPatientIsExisted(ExamineRegister examineRegister);

    /**
     * The three queue calls take the same kind of criteria map. findQueueNum returns a
     * RoomQueueNum, findQueueNo a single boxed number that may be null, and findQueueNoList the
     * StudyInfoEx rows.
     */
    RoomQueueNum findQueueNum(Map<String, Object> map);

    Long findQueueNo(Map<String, Object> map);

    List<StudyInfoEx> findQueueNoList(Map<String, Object> map);

    void updatePatient(ExamineRegister examineRegister);

    void insertPatient(ExamineRegister examineRegister);

    void insertStudy(ExamineRegister examineRegister);

    void insertStudyEx(ExamineRegister examineRegister);

    void insertReport(ExamineRegister examineRegister);

    void updateStudyPartDetail(ExamineRegister examineRegister);

    void insertStudyPartDetail(StudyInfoPartDetail studyInfoPartDetail);

    SysPara findSysParaInfo(String sd_en_11);

    Long findStudyPartDetailIsExisted(ExamineRegister examineRegister);

    List<SysExamineBodyPart> findExamineBodyPartListByName(Map<String, Object> map);

    List<ExamineRegister> findIsExistedExamineRegisterList(Map<String, Object> map);

    void uploadPrecontractConfirm(ExamineRegister examineRegister);

}
