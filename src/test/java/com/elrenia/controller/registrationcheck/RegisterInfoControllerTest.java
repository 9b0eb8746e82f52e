/*
 * Tests exam registration and HIS lookups against the HisServer stub, which also records the
 * statuses the system sends back. Before each test the stub is started on first use, T9 data is
 * cleared, and MirthWSURL points at the stub. hisApplyMethod is set to 0, keeping the lookups off
 * the cloud HIS that value 1 selects. Each test then sends the session cookie from withMirth.
 * register posts a fixed patient, type, item, room and part with extra fields appended, and
 * hisStatus reads the stub's record for an HIS exam ID. Together they check queue numbers, status
 * callbacks, the appointment system, form preparation and patient lookup. Body parts with IDs
 * 90900 to 90999 are removed after each test.
 */
package com.elrenia.controller.registrationcheck;

import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 检查登记：登记与修改检查（排队号、HIS状态回传、预约系统），HIS患者查询，收费状态
 */
class RegisterInfoControllerTest extends WebUISTest {

    private static final String URL = "/registrationcheck/registerInfo";
    /**
     * Static so the stub starts only once, when the first test in this class finds it still 0.
     */
    private static int port;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private Cookie mirth;

    @BeforeEach
    void pointAtHis() {
        if (port == 0) {
            port = startStub("HisServer");
        }
        // Clearing before the test as well as after it keeps leftovers from an interrupted run out
        // of the HisID 'T9R1' counts.
        RegistrationTestData.clean(jdbcTemplate);
        setDepPara("MirthWSURL", "http://localhost:" + port + "/services/Mirth?wsdl");
        // Pinned to 0 because the cloud test in the request-form class sets it to 1.
        setDepPara("hisApplyMethod", "0");
        mirth = SessionCookie.of(RegistrationTestData.withMirth(login()));
    }

    @AfterEach
    void restore() {
        RegistrationTestData.clean(jdbcTemplate);
        // Removes only the parts that bodyPart inserted; the tests use IDs 90901 to 90903.
        jdbcTemplate.update("delete from Sys_ExamineBodyPart where PartID between 90900 and 90999");
    }

    /**
     * Inserts a part for hospital 1 and department 1 with fee '120' and its own ID as sort order.
     * A parent of 0 makes it a root, and DeleteFlag 1 matches the value the registration test
     * counts for recorded parts.
     */
    private void bodyPart(long id, long parent, String type, String name, String item) {
        jdbcTemplate.update("insert into Sys_ExamineBodyPart (PartID, HospitalID, DepartmentID, ExamineType, PartName, ParentPartID,"
                + " ExamineItem, CheckFee, PartSort, DeleteFlag, State) values (?, 1, 1, ?, ?, ?, ?, '120', ?, 1, 1)", id, type, name, parent, item, id);
    }

    /**
     * json must be a non-empty fragment of key/value pairs with no leading comma, or the body is
     * not valid JSON. Keys such as examinePart or examineType come after the defaults, and the
     * tests depend on that later value taking effect.
     */
    private ResultActions register(String json) throws Exception {
        return mockMvc.perform(post(URL + "/insertOrUpdate").cookie(mirth).contentType(MediaType.APPLICATION_JSON)
                .content("{\"chineseName\":\"测九乙\",\"hisID\":\"T9R1\",\"examineType\":\"T9\",\"stayInsu\":\"0\",\"examineItem\":\"WJ\","
                        + "\"examineRoom\":\"R1\",\"examinePart\":\"胃镜\"," + json + "}"));
    }


    /**
     * Calls the stub over real HTTP, outside MockMvc, and returns the status document it holds for
     * that HIS exam ID as UTF-8 text.
     */
    private String hisStatus(String hisExamineID) throws Exception {
        try (InputStream in = new URL("http://localhost:" + port + "/services/Mirth/status?HisExamineID=" + hisExamineID).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void registerTwoExamsForOnePatientThenChangeOne() throws Exception {
        // A window covering the whole day makes queue numbers get assigned whatever time the test
        // runs.
        setDepPara("ProduceQueueNoTime", "00:00~23:59"); // 全天做号
        register("\"hisExamineID\":\"TA9R1\"").andExpect(jsonPath("$.httpCode").value("OK"));
        register("\"hisExamineID\":\"TA9R2\",\"examinePart\":\"肠镜^胃镜\"").andExpect(jsonPath("$.httpCode").value("OK"));
        // 同一患者，两条检查，当天排队号依次为1、2，部位逐个记录
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from PatientInfo where HisID = 'T9R1'", Integer.class));
        List<Map<String, Object>> exams = jdbcTemplate.queryForList("select s.ExamineID, s.HisExamineID, e.QueueNo, s.ExaminePartCount"
                + " from StudyInfo s join StudyInfo_Ex e on e.ExamineID = s.ExamineID join PatientInfo p on p.Puid = s.Puid"
                + " where p.HisID = 'T9R1' order by s.ExamineID");
        assertEquals(2, exams.size());
        // QueueNo is read through Number because the JDBC driver may return Integer or Long for
        // that column.
        assertEquals(1L, ((Number) exams.get(0).get("QueueNo")).longValue());
        assertEquals(2L, ((Number) exams.get(1).get("QueueNo")).longValue());
        // The second exam's part string 肠镜^胃镜 is split on ^ into two part rows.
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from StudyInfo_PartDetail where DeleteFlag = 1 and ExamineID = ?",
                Integer.class, exams.get(1).get("ExamineID")));
        // 修改第一条：换检查室，排队号不变；每次保存都把状态（已预约1020）回传给HIS
        Object first = exams.get(0).get("ExamineID");
        // Sending examineID turns this call into an update of the first exam instead of a third
        // registration.
        register("\"examineID\":" + first + ",\"hisExamineID\":\"TA9R1\",\"examineRoom\":\"R2\"").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("R2", jdbcTemplate.queryForObject("select ExamineRoom from StudyInfo where ExamineID = ?", String.class, first));
        assertEquals(1L, jdbcTemplate.queryForObject("select QueueNo from StudyInfo_Ex where ExamineID = ?", Long.class, first));
        String status = hisStatus("TA9R1");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. For example, "a<X>b<X>" splits into three pieces, meaning two
        // matches: one from the first save of TA9R1 and one from this update.
        assertEquals(2, status.split("<ExamStatus>1020</ExamStatus>", -1).length - 1, status);
    }

    @Test
    void appointmentSystemGivesTheQueueNumberAndDeleteCancelsIt() throws Exception {
        setDepPara("EnableDJCOPWSURL", "1");
        // The appointment-system URL points at the same stub, which then reports the queue number
        // it gave.
        setDepPara("DJCOPWSURL", "http://localhost:" + port + "/services/Mirth?wsdl");
        register("\"hisExamineID\":\"TA9R3\",\"examineType\":\"T9D\"").andExpect(jsonPath("$.httpCode").value("OK"));
        Map<String, Object> exam = jdbcTemplate.queryForMap("select s.ExamineID, e.PrefixQueueNo, e.QueueNo from StudyInfo s"
                + " join StudyInfo_Ex e on e.ExamineID = s.ExamineID where s.HisExamineID = 'TA9R3'");
        // With the appointment system on, the queue prefix equals the registered type T9D.
        assertEquals("T9D", exam.get("PrefixQueueNo"));
        assertTrue(hisStatus("TA9R3").contains("<QueueNO>" + exam.get("QueueNo") + "</QueueNO>"));
        mockMvc.perform(delete("/registrationcheck/patientList/deleteState").cookie(mirth).param("examineID", exam.get("ExamineID").toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        String status = hisStatus("TA9R3");
        // After deletion, the stub's status for TA9R3 has no Schedule element and shows ExamStatus
        // 1000.
        assertTrue(!status.contains("<Schedule>") && status.contains("<ExamStatus>1000</ExamStatus>"), status);
    }

    @Test
    void examWithoutPartOrRoomIsRefused() throws Exception {
        // The empty examinePart replaces the default 胃镜 and is refused before anything is saved.
        register("\"examinePart\":\"\"").andExpect(jsonPath("$.message").value("检查部位不能为空"));
        // The room check applies only once AllowExamineRoomNull is 0.
        setDepPara("AllowExamineRoomNull", "0");
        register("\"examineRoom\":\"\"").andExpect(jsonPath("$.message").value("检查机房不能为空!"));
        // Neither refused call left a patient row behind.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from PatientInfo where HisID = 'T9R1'", Integer.class));
    }

    @Test
    void hisPatientQueryAndPaymentFlag() throws Exception {
        // H900002 has one request, A900003, with inpatient number ZY900002.
        mockMvc.perform(get(URL + "/patientHisQuery").cookie(mirth).param("queryName", "H900002"))
                .andExpect(jsonPath("$.data.examineRegisterList.length()").value(1))
                .andExpect(jsonPath("$.data.examineRegisterList[0].hisExamineID").value("A900003"))
                .andExpect(jsonPath("$.data.examineRegisterList[0].inPatientNo").value("ZY900002"));
        // In the stub, A900001 is charged and A900002 is not; the uncharged one also returns a tip
        // message.
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", "A900001"))
                .andExpect(jsonPath("$.data.paymentsFlag").value("1"));
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", "A900002"))
                .andExpect(jsonPath("$.data.paymentsFlag").value("0"))
                .andExpect(jsonPath("$.data.tipMessge").value("该患者检查收费状态为“未收费”"));
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", ""))
                .andExpect(jsonPath("$.message").value("请选择需要操作的患者!"));
        // HIS不可达
        setDepPara("MirthWSURL", "http://localhost:1/services/Mirth?wsdl");
        mockMvc.perform(get(URL + "/getPaymentFlag").cookie(mirth).param("hisExamineID", "A900001"))
                .andExpect(jsonPath("$.message").value("调用webservice异常"));
    }

    @Test
    void formIsPreparedWithTodaysTimesPartsAndRooms() throws Exception {
        RegistrationTestData.exam(jdbcTemplate, 90901, 90901, "测九戊", "预约", 0, 0, 1, "WJ", "R1");
        RegistrationTestData.exam(jdbcTemplate, 90902, 90901, "测九戊", "检查", 50, 0, 2, "CJ", "R1");
        // Gives the two exams fixed times today: 90901 at 09:10 and 90902 at 08:20.
        jdbcTemplate.update("update StudyInfo_Ex set ExamineDT = concat(curdate(), if(ExamineID = 90901, ' 09:10:00', ' 08:20:00'))"
                + " where ExamineID in (90901, 90902)");
        bodyPart(90901, 0, "T9", "胃镜", "WJ");
        bodyPart(90902, 90901, "T9", "胃窦", "WJ");
        // patientListCount is only checked as at least 2, because other exams registered today may
        // also be counted.
        mockMvc.perform(get(URL + "/insertReady").cookie(mirth))
                .andExpect(jsonPath("$.data.patientListCount", greaterThanOrEqualTo(2)))
                .andExpect(jsonPath("$.data.middleDate").value("12:00"));
        // One root part whose only child is 胃窦, with two entries in childParts.
        mockMvc.perform(get(URL + "/loadExaminePart").cookie(mirth).param("examineType", "T9"))
                .andExpect(jsonPath("$.data.examinePartTree.length()").value(1))
                .andExpect(jsonPath("$.data.examinePartTree[0].childList[0].treeName").value("胃窦"))
                .andExpect(jsonPath("$.data.childParts.length()").value(2));
        // Room R1 holds both seeded exams, so its total is 2.
        mockMvc.perform(get(URL + "/loadExamineRoom").cookie(mirth).param("examineType", "T9").param("examineItem", "WJ"))
                .andExpect(jsonPath("$.data.examineRoomObj.total").value(2))
                .andExpect(jsonPath("$.data.examineRoomObj.zzjcrsTotal").value(1))
                .andExpect(jsonPath("$.data.examineItemObj.total").value(1))
                .andExpect(jsonPath("$.data.examineRoomList[?(@.examineRoom == 'R1')].total").value(2));
        // 其他用例当天登记的检查会更晚，换到固定日期
        jdbcTemplate.update("update StudyInfo_Ex set ExamineDT = concat('2031-03-03', substring(ExamineDT, 11)) where ExamineID in (90901, 90902)");
        // 下一个预约时间：当天最晚的检查时间加预约间隔（30分钟）；当天无检查从每天开始时间（08:00）起
        mockMvc.perform(get(URL + "/loadExamineDT").cookie(mirth).param("examineDate", "2031-03-03"))
                .andExpect(jsonPath("$.data.examineDT").value("09:10:00"))
                .andExpect(jsonPath("$.data.precontractDT").value("09:40:00"));
        // On 2001-01-01 there are no exams, so the day starts at 08:00 and the next appointment is
        // 08:30.
        mockMvc.perform(get(URL + "/loadExamineDT").cookie(mirth).param("examineDate", "2001-01-01"))
                .andExpect(jsonPath("$.data.examineDT").value("08:00:00"))
                .andExpect(jsonPath("$.data.precontractDT").value("08:30:00"));
    }

    @Test
    void chosenHisRequestsFillTheForm() throws Exception {
        // The part's item T9WJ differs from its type ES; the form returns T9WJ, so the item comes
        // from the part.
        bodyPart(90903, 0, "ES", "胃镜", "T9WJ");
        mockMvc.perform(get(URL + "/patientHisQuery").cookie(mirth).param("queryName", "H900001"))
                .andExpect(jsonPath("$.data.examineRegisterList.length()").value(2));
        // 一条申请：检查项目取部位所属项目
        mockMvc.perform(get(URL + "/formHisQuery").cookie(mirth).param("hisID", "H900001").param("hisExamineID", "A900001")
                        .param("selectHisExamineID", "A900001"))
                .andExpect(jsonPath("$.data.examineRegister.examinePart").value("胃镜"))
                .andExpect(jsonPath("$.data.examineRegister.examineItem").value("T9WJ"))
                .andExpect(jsonPath("$.data.examineRegister.examineFees").value(300.0));
        // 多条申请合并：部位、费用合在一起
        mockMvc.perform(get(URL + "/formHisQuery").cookie(mirth).param("hisID", "H900001").param("hisExamineID", "A900001")
                        .param("selectHisExamineID", "A900001;A900002"))
                .andExpect(jsonPath("$.data.examineRegister.mergerExaminePart").value("胃镜^肠镜"))
                .andExpect(jsonPath("$.data.examineRegister.mergerExamineFees").value(750.0));
    }

    @Test
    void registeredPatientsAreFoundByNamePuidAndHisID() throws Exception {
        RegistrationTestData.exam(jdbcTemplate, 90901, 90901, "测九戊", "检查", 0, 0, 1, "WJ", "R1");
        RegistrationTestData.exam(jdbcTemplate, 90903, 90903, "测九己", "检查", 0, 0, 2, "WJ", "R1");
        mockMvc.perform(get(URL + "/patientNameQuery").cookie(mirth).param("queryName", "测九"))
                .andExpect(jsonPath("$.data.patientInfoList.length()").value(2));
        // The second argument to exam is the puid, so puid 90903 finds 测九己.
        mockMvc.perform(get(URL + "/patientInfoQuery").cookie(mirth).param("puid", "90903"))
                .andExpect(jsonPath("$.data.patientInfo.chineseName").value("测九己"));
        mockMvc.perform(get(URL + "/patientHisIDQuery").cookie(mirth).param("hisID", "T990901"))
                .andExpect(jsonPath("$.data.patientInfo.puid").value(90901));
        // An unknown HIS ID returns an empty patientInfo, not an error.
        mockMvc.perform(get(URL + "/patientHisIDQuery").cookie(mirth).param("hisID", "T9-none"))
                .andExpect(jsonPath("$.data.patientInfo").isEmpty());
    }

    @Test
    void printQueryAndAppointmentSignIn() throws Exception {
        RegistrationTestData.exam(jdbcTemplate, 90901, 90901, "测九戊", "预约", 0, 0, 1, "WJ", "R1");
        RegistrationTestData.exam(jdbcTemplate, 90902, 90901, "测九戊", "检查", 0, 0, 2, "CJ", "R1");
        // 数字按流水号（或HIS号、住院号、申请单号）查，其他按HIS号等查
        mockMvc.perform(get(URL + "/printQuery").cookie(mirth).param("number", "90902"))
                .andExpect(jsonPath("$.data.examineRegisterList.length()").value(1))
                .andExpect(jsonPath("$.data.examineRegisterList[0].examineItem").value("CJ"));
        // T990901 matches both exams of that patient.
        mockMvc.perform(get(URL + "/printQuery").cookie(mirth).param("number", "T990901"))
                .andExpect(jsonPath("$.data.examineRegisterList.length()").value(2));
        mockMvc.perform(get(URL + "/printQuery").cookie(mirth).param("number", ""))
                .andExpect(jsonPath("$.data.examineRegisterList.length()").value(0));
        // 签到：只签预约的那条
        mockMvc.perform(get(URL + "/appointmentSign").cookie(mirth).param("examineID", "T990901"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from StudyInfo_Ex where ExamineID in (90901, 90902) and Precontract = '检查'",
                Integer.class));
        mockMvc.perform(get(URL + "/appointmentSign").cookie(mirth).param("examineID", "T990901"))
                .andExpect(jsonPath("$.message").value("暂无可签到信息"));
        // An empty ID gives the no-data message instead of the nothing-to-sign one.
        mockMvc.perform(get(URL + "/appointmentSign").cookie(mirth).param("examineID", ""))
                .andExpect(jsonPath("$.message").value("暂无数据!"));
    }
}
