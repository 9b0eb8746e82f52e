/*
 * Builds and removes registration fixtures by writing rows straight through JdbcTemplate, without
 * going through the controllers, and prepares a session flagged for the HIS interface. exam()
 * inserts one exam across the patient, study, study-extension, report and part-detail tables.
 * clean() removes everything tied to patients whose name starts with 测九, so every name passed to
 * exam() must carry that prefix or its rows are never cleaned up.
 */
package com.elrenia.controller.registrationcheck;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

/**
 * 检查登记测试数据：直接写入 PatientInfo / StudyInfo / StudyInfo_Ex / ReportInfo（ID 99xx，患者姓名以"测九"开头）
 */
final class RegistrationTestData {

    private RegistrationTestData() {
    }

    /** 今天的一条检查记录 */
    static void exam(JdbcTemplate jdbc, long examineID, long puid, String name, String precontract, int state,
                     int afternoon, long queueNo, String item, String room) {
        // insert ignore skips the row when one with the same key already exists, so several exams
        // can be added for one puid.
        jdbc.update("insert ignore into PatientInfo (Puid, HisID, PatientID, ChineseName, PatientSex) values (?, ?, ?, ?, '男')",
                puid, "T9" + puid, "T9" + puid, name);
        // The exam ID doubles as the key of the extension and part-detail rows below; for
        // examineID 9901 the accession number is T99901 and the HIS exam ID is TA9901.
        jdbc.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, AccessionNumber, ExamineType, StayInsu,"
                + " ExamineItem, ExaminePart, ExamineRoom, State, Priority, HisExamineID, RegisterSource, ExamineStart) values"
                + " (?, 1, 1, ?, ?, 'T9', '0', ?, '胃', ?, ?, 97, ?, '1', now())",
                examineID, puid, "T9" + examineID, item, room, state, "TA" + examineID);
        jdbc.update("insert into StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, ExamineDT, Precontract, PrefixQueueNo,"
                + " QueueNo, AfternoonExam) values (?, 1, 1, ?, now(), ?, 'T9', ?, ?)", examineID, examineID, precontract, queueNo, afternoon);
        jdbc.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, State) values (?, 1, 1, ?, ?)", examineID, puid, state);
        jdbc.update("insert into StudyInfo_PartDetail (StudyPartDetailID, HospitalID, DepartmentID, ExamineID, PartName, DeleteFlag)"
                + " values (?, 1, 1, ?, '胃', 1)", examineID, examineID);
    }

    /** 科室参数OpenMirth为1时登录写入的Session（启用HIS接口） */
    static MockHttpSession withMirth(MockHttpSession session) {
        // Mutates and returns the same session so the call can be chained into a request.
        session.setAttribute("sessionOpenMIRTH_WebUIS_admin", "1");
        return session;
    }

    /** 删除测试写入或登记产生的记录（患者姓名以"测九"开头） */
    static void clean(JdbcTemplate jdbc) {
        // Child tables are emptied first because this subquery finds exams through StudyInfo, so
        // deleting StudyInfo earlier would leave them unreachable; PatientInfo goes last because
        // the StudyInfo delete selects by patient name.
        String exams = "(select s.ExamineID from StudyInfo s join PatientInfo p on p.Puid = s.Puid where p.ChineseName like '测九%')";
        for (String table : new String[]{"StudyInfo_PartDetail", "StudyInfo_Ex", "ReportInfo"}) {
            jdbc.update("delete from " + table + " where ExamineID in " + exams);
        }
        jdbc.update("delete from StudyInfo where Puid in (select Puid from PatientInfo where ChineseName like '测九%')");
        jdbc.update("delete from PatientInfo where ChineseName like '测九%'");
    }
}
