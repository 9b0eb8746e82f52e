/*
 * Exercises the scheduled jobs of TaskScheduled against the real database through JdbcTemplate.
 * Each test seeds rows in the 917100–917199 id band, runs one job, and then reads single columns
 * back to see what the job changed. exam inserts the four linked rows that most jobs read, all
 * keyed by the same id. cleanUp removes that id band, the fixed ids of the other tables and the
 * PDF directories after every test. Jobs that are private or switched by fields are reached by
 * unwrapping the Spring proxy with AopTestUtils and using ReflectionTestUtils.
 */
package com.elrenia.job.scheduled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrenia.WebUISTest;
import com.elrenia.configuration.FileProperties;
import com.elrenia.util.HttpRequest;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.FileSystemUtils;

/**
 * 定时任务：下午接诊状态、预约确认、清理文件、机房有效状态、清理日志、推送融合/展示平台、发布新报告、自动签发、清理呼叫信息
 */
class TaskScheduledTest extends WebUISTest {

    @Autowired
    private TaskScheduled taskScheduled;
    @Autowired
    private FileProperties fileProperties;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** 检查 id：今天（或明天）的检查，状态 state，报告状态 reportState */
    private void exam(long id, String start, int state, int reportState) {
        // The patient's Puid equals the exam id and its HisID is "T" plus the id, so the study row
        // below links to it through Puid.
        jdbcTemplate.update("insert into PatientInfo (Puid, HisID, PatientSex) values (?, ?, '女')", id, "T" + id);
        // start is pasted into the SQL text rather than bound, so callers pass an SQL expression
        // such as now() or a date_add, not a value.
        jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, ExamineType, State, ExamineStart, RegTime)"
                + " values (?, 1, 1, ?, 'ES', ?, " + start + ", now())", id, id, state);
        // AfternoonExam starts at 0, so any 1 read later can only come from the afternoon job.
        jdbcTemplate.update("insert into StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, AfternoonExam) values (?, 1, 1, ?, 0)", id, id);
        jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, State) values (?, 1, 1, ?, ?)", id, id, reportState);
    }

    private Object column(String sql, long id) {
        // Returns the first column of the first row. The select must name exactly the wanted
        // column, and a missing ExamineID makes get(0) throw IndexOutOfBoundsException instead of
        // returning null.
        return jdbcTemplate.queryForList(sql + " where ExamineID = ?", id).get(0).values().iterator().next();
    }

    @AfterEach
    void cleanUp() {
        // The tables keyed by ExamineID are cleared before StudyInfo, and PatientInfo is cleared
        // by Puid afterwards.
        for (String table : new String[] {"StudyInfo_Ex", "ReportInfo", "StudyInfo"}) {
            jdbcTemplate.update("delete from " + table + " where ExamineID between 917100 and 917199");
        }
        jdbcTemplate.update("delete from PatientInfo where Puid between 917100 and 917199");
        // These are the single fixed ids used by the department parameter, room, log and call rows
        // that individual tests insert.
        jdbcTemplate.update("delete from Sys_DepPara where ID = 917101");
        jdbcTemplate.update("delete from RoomValidExaminRoom where ValidID = 917101");
        jdbcTemplate.update("delete from Sys_ServerLog where LogID in (917101, 917102)");
        jdbcTemplate.update("delete from studyinfo_call where ExamineID in ('917141', '917142')");
        // Directory names match the exam ids whose report or cleanup files the tests create, so
        // files are removed even when an assertion failed midway.
        for (String pdf : new String[] {"917121", "917111", "917112"}) {
            FileSystemUtils.deleteRecursively(new File(fileProperties.getPath() + "/pdf/" + pdf));
        }
    }

    /** 预约确认（科室设为就诊当天确认）：今天的确认，明天的和未设置的科室的不确认；中午后今天待接诊的标为下午 */
    @Test
    void appointmentsOfTodayAreConfirmedAndMovedToAfternoon() {
        // Copies the ParaID whose ParaCode is PrecontractConfirm and sets it to '1' only for
        // hospital 1, department 1. Department 2 gets no row, which makes 917104 the unconfigured
        // case.
        jdbcTemplate.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)"
                + " select 917101, 1, 1, ParaID, '1' from Sys_DepParaInfo where ParaCode = 'PrecontractConfirm'");
        // Cases: 917101 is today with state 0, 917102 is tomorrow, 917103 is today with state 80,
        // and 917104 is today but moved to department 2 on the line after next.
        exam(917101, "now()", 0, 0);
        exam(917102, "date_add(now(), interval 1 day)", 0, 0);
        exam(917103, "now()", 80, 0);
        exam(917104, "now()", 0, 0);
        jdbcTemplate.update("update StudyInfo set DepartmentID = 2 where ExamineID = 917104");
        taskScheduled.uploadPrecontractConfirm();
        assertTrue(column("select PrecontractDT from StudyInfo_Ex", 917101) != null);
        assertNull(column("select PrecontractDT from StudyInfo_Ex", 917102));
        assertNull(column("select PrecontractDT from StudyInfo_Ex", 917104));

        // The method is invoked on the unwrapped target object, not on the proxy.
        ReflectionTestUtils.invokeMethod((Object) AopTestUtils.getTargetObject(taskScheduled), "updateAfternoonExamineState");
        // The expectation follows the wall clock: a run at 12:00 or later expects 1 for 917101,
        // and a run before noon expects 0. 917102 (tomorrow) and 917103 (state 80) expect 0 either
        // way.
        int afternoon = LocalTime.now().getHour() >= 12 ? 1 : 0;
        assertEquals(afternoon, column("select AfternoonExam from StudyInfo_Ex", 917101));
        assertEquals(0, column("select AfternoonExam from StudyInfo_Ex", 917102));
        assertEquals(0, column("select AfternoonExam from StudyInfo_Ex", 917103));
    }

    /** 清理：30天前的 PDF 删除、新的保留；180天前的日志删除；停用的机房次日恢复有效 */
    @Test
    void oldFilesAndLogsAreDeletedAndRoomsReopened() throws Exception {
        // Placed under the configured file root with an exam-id name, so the cleanUp entry for
        // 917101 removes it if an assertion fails first.
        File dir = new File(fileProperties.getPath() + "/pdf/917101");
        dir.mkdirs();
        File old = new File(dir, "old.pdf");
        File fresh = new File(dir, "fresh.pdf");
        Files.write(old.toPath(), new byte[] {1});
        Files.write(fresh.toPath(), new byte[] {1});
        // 40 days is 40 × 24 × 3600 × 1000 = 3,456,000,000 ms. This is above the int limit, so the
        // 40L literal keeps the product in long arithmetic. The age puts the file past the 30-day
        // cutoff, while fresh keeps the current time.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        taskScheduled.deleteFile();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        // dir.delete succeeds only on an empty directory, so fresh.pdf is removed first.
        fresh.delete();
        dir.delete();

        // One log is 200 days old and one is new. With the 180-day limit only the older one goes,
        // which leaves the count of 1 checked next.
        jdbcTemplate.update("insert into Sys_ServerLog (LogID, HospitalID, DepartmentID, EventTime) values (917101, 1, 1, date_sub(now(), interval 200 day)),"
                + " (917102, 1, 1, now())");
        taskScheduled.deleteSysServerLog();
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from Sys_ServerLog where LogID in (917101, 917102)", Integer.class));

        // All four state columns start at 0. A sum of 4 after the job is what four flags each set
        // to 1 give.
        jdbcTemplate.update("insert into RoomValidExaminRoom (ValidID, HospitalID, DepartmentID, ExamineType, ExamineRoom, AMState, PMState, DateState, ForeverState)"
                + " values (917101, 1, 1, 'T917', 'T917', 0, 0, 0, 0)");
        taskScheduled.updateRoomValidExaminRoomState();
        assertEquals(4, jdbcTemplate.queryForObject("select AMState + PMState + DateState + ForeverState from RoomValidExaminRoom where ValidID = 917101", Integer.class));
    }

    /** 推送：展示平台打开时已审核的检查推送并标为已推送，未审核的不推送；融合平台收到书写、审核后的检查并标记 */
    @Test
    void auditedExamsArePushedWhenTheFlagsAreOn() {
        // Both exams have report state 160. Study state 190 for 917111 and 170 for 917112 decide
        // which one counts as audited for the display push.
        exam(917111, "now()", 190, 160);
        exam(917112, "now()", 170, 160);
        jdbcTemplate.update("update StudyInfo set Age = 40 where ExamineID in (917111, 917112)");
        Object target = AopTestUtils.getTargetObject(taskScheduled);
        // This first run uses the bean's current field values. DisplayFlag staying 0 shows nothing
        // was pushed before the flags are switched on.
        taskScheduled.sendExamineInfo();
        assertEquals(0, column("select DisplayFlag from ReportInfo", 917111));
        // startStub comes from WebUISTest, and its result is used as the port of the local
        // platform stub.
        String platform = "http://localhost:" + startStub("PlatformServer");
        // The original URLs are saved so the finally block can restore them. The target bean
        // belongs to the test context, so changed fields would carry into later tests.
        Object fuseUrl = ReflectionTestUtils.getField(target, "FUSE_URL"), displayUrl = ReflectionTestUtils.getField(target, "DISPLAY_URL");
        ReflectionTestUtils.setField(target, "FUSE_URL", platform + "/fuse");
        ReflectionTestUtils.setField(target, "DISPLAY_URL", platform + "/display");
        ReflectionTestUtils.setField(target, "DISPLAY_FLAG", true);
        ReflectionTestUtils.setField(target, "FUSE_FLAG", true);
        try {
            taskScheduled.sendExamineInfo();
        } finally {
            ReflectionTestUtils.setField(target, "DISPLAY_FLAG", false);
            ReflectionTestUtils.setField(target, "FUSE_FLAG", false);
            ReflectionTestUtils.setField(target, "FUSE_URL", fuseUrl);
            ReflectionTestUtils.setField(target, "DISPLAY_URL", displayUrl);
        }
        // The assertions expect a GET on each stub path to return the exam records that the job
        // sent there.
        String fuse = HttpRequest.sendGet(platform + "/fuse", null), display = HttpRequest.sendGet(platform + "/display", null);
        assertTrue(fuse.contains("\"examineID\":\"917111\"") && fuse.contains("\"examineID\":\"917112\""), fuse);
        // The display platform must receive only the audited 917111. The fuse platform receives
        // both exams.
        assertTrue(display.contains("\"examineID\":\"917111\"") && !display.contains("917112"), display);
        assertEquals(1, column("select DisplayFlag from ReportInfo", 917111));
        assertEquals(0, column("select DisplayFlag from ReportInfo", 917112));
        assertEquals(1, column("select FuseFlag from ReportInfo", 917111));
        assertEquals(1, column("select FuseFlag from ReportInfo", 917112));
    }

    /** 发布新报告：7天内审核的检查生成报告文件、记下路径并标为已发布，10天前审核的不处理 */
    @Test
    void newlyAuditedReportsArePublished() {
        // Both exams start audited (190/190). Only the AuditEnd set below separates them.
        exam(917121, "now()", 190, 190);
        exam(917122, "now()", 190, 190);
        jdbcTemplate.update("update StudyInfo set Age = 40 where ExamineID in (917121, 917122)");
        jdbcTemplate.update("update ReportInfo set Findings = '胃窦黏膜光滑', Diagnosis = '未见异常', AuditEnd = now() where ExamineID = 917121");
        // An AuditEnd 10 days ago falls outside the 7-day window, so 917122 must be left alone.
        jdbcTemplate.update("update ReportInfo set AuditEnd = date_sub(now(), interval 10 day) where ExamineID = 917122");
        ReflectionTestUtils.invokeMethod((Object) AopTestUtils.getTargetObject(taskScheduled), "newCasesReport");
        assertEquals(1, column("select PublishFlag from StudyInfo", 917121));
        // The stored path ends in /pdf/<id>/<id>.pdf, the same directory that cleanUp deletes for
        // 917121.
        assertTrue(((String) column("select ReportPath from ReportInfo", 917121)).endsWith("/pdf/917121/917121.pdf"));
        assertTrue(new File(fileProperties.getPath() + "/pdf/917121/917121.pdf").length() > 0);
        // A null PublishFlag means the job did not touch the row at all, rather than writing 0.
        assertNull(column("select PublishFlag from StudyInfo", 917122));
    }

    /** 自动签发：2小时前开始书写的报告签发（书写中→已写，追加检查→追加已写），刚开始书写的不签发 */
    @Test
    void reportsWrittenTwoHoursAgoAreSigned() {
        exam(917131, "now()", 160, 160);
        exam(917132, "now()", 165, 165);
        exam(917133, "now()", 160, 160);
        // 917131 and 917132 started writing 3 hours ago, which is past the 2-hour threshold.
        // 917133 starts now and must stay at 160.
        jdbcTemplate.update("update ReportInfo set WriteStart = if(ExamineID = 917133, now(), date_sub(now(), interval 3 hour))"
                + " where ExamineID between 917131 and 917133");
        taskScheduled.autoSignReport();
        assertEquals(170, column("select State from StudyInfo", 917131));
        assertTrue(column("select WriteEnd from ReportInfo", 917131) != null);
        // An append exam moves from 165 to 175 and gets AppendExamineEnd, where an ordinary one
        // moves from 160 to 170 and gets WriteEnd.
        assertEquals(175, column("select State from StudyInfo", 917132));
        assertTrue(column("select AppendExamineEnd from ReportInfo", 917132) != null);
        assertEquals(160, column("select State from StudyInfo", 917133));
    }

    /** 清理呼叫信息：今天以前的删除，今天的保留 */
    @Test
    void callInfoBeforeTodayIsDeleted() {
        // ExamineID is stored as a string in studyinfo_call, so the ids are quoted here and in
        // cleanUp.
        jdbcTemplate.update("insert into studyinfo_call (ExamineID, ChineseName, UpdateTime) values ('917141', '甲', date_sub(now(), interval 1 day)),"
                + " ('917142', '乙', now())");
        taskScheduled.deleteCallInfo();
        // Comparing the whole list also shows that no other row with these ids remains.
        assertEquals(List.of("917142"), jdbcTemplate.queryForList("select ExamineID from studyinfo_call where ExamineID in ('917141', '917142')", String.class));
    }
}
