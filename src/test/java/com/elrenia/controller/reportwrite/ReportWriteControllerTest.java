/*
 * Drives the report-writing workflow through the web layer with a logged-in session. Exams are
 * created through the registration endpoint with HIS exam numbers starting with T23W and exam type
 * T23, and fixed-id rows use 9023, so clean() can remove every row, uploaded file and drawing
 * after each test by those markers. Helpers hide request building: register returns the new exam
 * id, write sends GET pairs, postJson and send post JSON, column reads a single value for one
 * exam, and dicom and image produce image callbacks. The tests cover writing, saving, receiving
 * images and signing, department settings, station queue and doctor changes, assist requests to an
 * upper hospital, pathology results from a stubbed HIS service, and gestational age taken from an
 * earlier exam.
 */
package com.elrenia.controller.reportwrite;

import static org.hamcrest.Matchers.hasItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.FileSystemUtils;

/**
 * 报告书写：登记的检查进入书写医生的患者列表，开始检查，保存报告，影像工作站回调收图，签名后在病例查询中可见；已签名的报告不能再保存
 */
class ReportWriteControllerTest extends WebUISTest {

    private static final String URL = "/reportwrite/reportWrite";
    /**
     * The LIKE pattern matches both T23W and T23W2, so every exam a test registers is covered.
     */
    private static final String EXAMS = "(select ExamineID from StudyInfo where HisExamineID like 'T23W%')";
    private static final String SETTINGS = "/systemmanagement/";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void clean() {
        // Child rows are deleted through the StudyInfo subquery before StudyInfo itself. Deleting
        // StudyInfo first would leave the subquery empty, and the child rows would stay.
        for (String table : new String[] {"StudyInfo_Image", "StudyInfo_PartDetail", "StudyInfo_Ex", "ReportInfo", "ReportInfo_History",
                "ReportInfo_Assist", "Sys_ServerLog", "StudyInfo_ListerizeRecord", "StudyInfo_Measure"}) {
            jdbcTemplate.update("delete from " + table + " where ExamineID in " + EXAMS);
        }
        jdbcTemplate.update("delete from StudyInfo where HisExamineID like 'T23W%'");
        jdbcTemplate.update("delete from PatientInfo where HisID = 'T23W'");
        FileSystemUtils.deleteRecursively(new File("data/upload/T23W"));
        // Drawing files are named by ImageID, so they must be deleted while the MasterdrawManager
        // rows still exist; those rows are removed in the loop below.
        jdbcTemplate.queryForList("select ImageID from MasterdrawManager where ExamineType = 'T23'", Long.class)
                .forEach(id -> new File("data/Masterdraw/" + id + ".jpg").delete());
        // Value rows can only be found through their parent's ExamineType, so they are deleted
        // before the parent rows in the loop below.
        jdbcTemplate.update("delete v from CustomItem_Value v join CustomItem c on c.CustomItemID = v.CustomItemID where c.ExamineType = 'T23'");
        jdbcTemplate.update("delete v from CleanSterilize_Value v join CleanSterilize c on c.SterilizeID = v.SterilizeID where c.ExamineType = 'T23'");
        for (String table : new String[] {"CustomItem", "CleanSterilize", "Sys_WordBase", "Sys_CommonSign", "Sys_ExamineBodyPart",
                "Sys_WriteTemplate", "Sys_TemplateClass", "MasterdrawManager"}) {
            jdbcTemplate.update("delete from " + table + " where ExamineType = 'T23'");
        }
        // These fixed ids belong to rows some tests insert directly with SQL.
        jdbcTemplate.update("delete from Sys_LocalParam where LocalID = 9023");
        jdbcTemplate.update("delete from Sys_UserInfo where UserInfoID = 9023");
        jdbcTemplate.update("delete from Sys_DepartmentManager where DepID = 9023");
        jdbcTemplate.update("delete from Sys_HospitalManager where HospitalID = 9023");
    }

    /** 登记检查（同一HisID为同一患者），返回检查流水号 */
    private long register(String hisExamineID) throws Exception {
        mockMvc.perform(post("/registrationcheck/registerInfo/insertOrUpdate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"chineseName\":\"测写\",\"hisID\":\"T23W\",\"hisExamineID\":\"" + hisExamineID + "\",\"examineType\":\"T23\","
                        + "\"stayInsu\":\"0\",\"examineItem\":\"WJ\",\"examineRoom\":\"R1\",\"examinePart\":\"胃\"}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // queryForObject throws unless exactly one row matches, so each hisExamineID must be
        // registered only once per test.
        return jdbcTemplate.queryForObject("select ExamineID from StudyInfo where HisExamineID = ?", Long.class, hisExamineID);
    }

    private ResultActions send(String url, String body) throws Exception {
        // Unlike postJson, this also asserts a successful httpCode.
        return mockMvc.perform(post(url).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.httpCode").value("OK"));
    }

    /**
     * Arguments alternate between name and value. Names must be Strings, while values go through
     * String.valueOf, so longs and ints can be passed directly.
     */
    private ResultActions write(String path, Object... params) throws Exception {
        var request = get(URL + path).with(loggedIn());
        for (int i = 0; i < params.length; i += 2) {
            request.param((String) params[i], String.valueOf(params[i + 1]));
        }
        return mockMvc.perform(request);
    }

    private String column(String sql, long id) {
        // The SQL must end with its from or join clause, because the where clause is appended
        // here. Results come back as text, for example "40" for a state.
        return jdbcTemplate.queryForObject(sql + " where ExamineID = ?", String.class, id);
    }

    private ResultActions postJson(String path, String body) throws Exception {
        return mockMvc.perform(post(URL + path).with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** 最小的DICOM文件（隐式VR小端）：2×2的8位灰度图，frames帧 */
    private static byte[] dicom(int frames) {
        // The content takes 128 preamble bytes, 4 for DICM, 60 for six elements of 10 bytes each,
        // and an 8-byte pixel header, which is 200 + 4·frames. The spare 20 bytes are trimmed by
        // copyOf at the end.
        ByteBuffer dicom = ByteBuffer.allocate(220 + 4 * frames).order(ByteOrder.LITTLE_ENDIAN);
        // The first 128 bytes stay zero as the preamble, and the DICM prefix follows.
        dicom.position(128);
        dicom.put("DICM".getBytes());
        int[][] tags = {{0x0002, 1}, {0x0008, frames}, {0x0010, 2}, {0x0011, 2}, {0x0100, 8}, {0x0101, 8}};
        for (int[] tag : tags) {
            dicom.putShort((short) 0x0028).putShort((short) tag[0]);
            if (tag[0] == 0x0008) {
                // The frame count is written as text padded with a space under a declared length
                // of 2, so it fits only one-digit counts such as the 1 and 3 used here.
                dicom.putInt(2).put((tag[1] + " ").getBytes());
            } else {
                dicom.putInt(2).putShort((short) tag[1]);
            }
        }
        // The pixel data is 2×2 pixels of one byte for each frame, all zero.
        dicom.putShort((short) 0x7FE0).putShort((short) 0x0010).putInt(4 * frames).put(new byte[4 * frames]);
        return Arrays.copyOf(dicom.array(), dicom.position());
    }

    private ResultActions image(long id, String filePath) throws Exception {
        // These four bytes are only the JPEG start and end markers, so the saved file is exactly 4
        // bytes.
        String jpg = Base64.getEncoder().encodeToString(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // No session is attached, as for a workstation callback, and the image arrives as a data
        // URL.
        return mockMvc.perform(post(URL + "/loadImageReceive").param("view", "1").contentType(MediaType.APPLICATION_JSON).content("{\"examineID\":"
                + id + ",\"filePath\":\"" + filePath + "\",\"capImgType\":\"1\",\"base64\":\"data:image/jpeg;base64," + jpg + "\"}"));
    }

    @Test
    void writeSaveReceiveAnImageAndSign() throws Exception {
        long id = register("T23W");
        mockMvc.perform(get(URL + "/patientList").with(loggedIn()))
                .andExpect(jsonPath("$.data.patientList[?(@.examineID == " + id + ")].chineseName").value("测写"));
        mockMvc.perform(get(URL + "/writerLogin").with(loggedIn()).param("loginName", "admin"))
                .andExpect(jsonPath("$.data.sessionWriter.loginName").value("admin"));
        // The callback URL returned here is the one the image workstation is expected to call.
        mockMvc.perform(get(URL + "/startExamine").with(loggedIn()).param("examineID", String.valueOf(id)))
                .andExpect(jsonPath("$.data.examineRegister.callBackURL").value("http://localhost:80/reportwrite/reportWrite/loadImageReceive?view=1"));

        String report = "{\"examineID\":" + id + ",\"findings\":\"胃窦黏膜光滑\",\"diagnosis\":\"慢性浅表性胃炎\",\"docAdvice\":\"\"}";
        postJson("/saveReport", report).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals("胃窦黏膜光滑", jdbcTemplate.queryForObject("select Findings from ReportInfo where ExamineID = ?", String.class, id));

        // 影像工作站回调（不带Session）：图片存入上传目录并登记；上传目录以外的路径被拒绝
        image(id, "/T23W/" + id + "/0001.jpg").andExpect(jsonPath("$.data.chineseName").value("测写"))
                .andExpect(jsonPath("$.data.measureImageList[0].filePath").value("/T23W/" + id + "/0001.jpg"));
        // The file size equals the decoded base64 payload, so the stored file is the image that
        // was sent.
        assertEquals(4L, Files.size(Paths.get("data/upload/T23W/" + id + "/0001.jpg")));
        assertEquals("0001.jpg", jdbcTemplate.queryForObject("select RelativeFileName from StudyInfo_Image where ExamineID = ?", String.class, id));
        // The .. segments would leave the upload directory, so the request is refused.
        image(id, "/T23W/../../0002.jpg").andExpect(jsonPath("$.message").value("保存失败，影像路径不合法!"));
        // DICOM（工作站已放入上传目录）：单帧的缩略图jpg登记在同一目录，多帧的只登记dcm
        String dcm = "/T23W/" + id + "/dcm/";
        Files.createDirectories(Paths.get("data/upload" + dcm));
        Files.write(Paths.get("data/upload" + dcm + "0003.dcm"), dicom(1));
        Files.write(Paths.get("data/upload" + dcm + "0004.dcm"), dicom(3));
        for (String name : new String[] {"0003.dcm", "0004.dcm"}) {
            // No base64 is sent, so the server works from the files already placed in the upload
            // directory.
            mockMvc.perform(post(URL + "/loadImageReceive").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"examineID\":" + id + ",\"filePath\":\"" + dcm + name + "\",\"capImgType\":\"1\"}"));
        }
        // Ordering by ImageID gives the order of registration. The single-frame file registers its
        // 0003.jpg thumbnail before 0003.dcm, and the three-frame 0004.dcm gets no thumbnail.
        assertEquals(dcm + "0003.jpg," + dcm + "0003.dcm," + dcm + "0004.dcm", jdbcTemplate.queryForObject("select group_concat(concat(AbsoluteDir,"
                + " '/', RelativeFileName) order by ImageID) from StudyInfo_Image where ExamineID = ? and RelativeFileName <> '0001.jpg'", String.class, id));
        assertTrue(new File("data/upload" + dcm + "0003.jpg").exists());

        // Signing with empty findings is refused before anything is saved.
        postJson("/reportSigna", report.replace("胃窦黏膜光滑", "")).andExpect(jsonPath("$.message").value("检查所见不允许为空!"));
        postJson("/reportSigna", report).andExpect(jsonPath("$.data.tipMessage").value("操作成功!"));
        // The signed exam appears in the case query with state 170 and the saved diagnosis.
        mockMvc.perform(post("/casesquery/casesQuery/findPageList").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"pageStart\":0,\"queryType\":1,\"queryValue\":\"T23W\"}"))
                .andExpect(jsonPath("$.data.examineRegisterList[0].state").value(170))
                .andExpect(jsonPath("$.data.examineRegisterList[0].diagnosis").value("慢性浅表性胃炎"));
        // Once the report is signed, saving it again is refused.
        postJson("/saveReport", report).andExpect(jsonPath("$.message").value("报告已签名，请勿重复操作!"));

        // 追加检查：回到检查中(40)，保留登记的开始时间，可再次开始检查
        mockMvc.perform(get("/casesquery/casesQuery/additionalInspection").with(loggedIn()).param("examineID", String.valueOf(id)));
        assertEquals("40", column("select State from StudyInfo", id));
        write("/startExamine", "examineID", id).andExpect(jsonPath("$.httpCode").value("OK"));
    }

    @Test
    void theWritersListsComeFromTheDepartmentsSettingsAndCleaningRecordsAreKept() throws Exception {
        // The scope is an unclosed JSON object; each request appends its own fields and the
        // closing brace.
        String scope = "{\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"T23\",";
        send(SETTINGS + "othersetting/customItem/insert", scope + "\"examineItem\":\"WJ\",\"fieldGroup\":1,\"fieldName\":\"麻醉方式\","
                + "\"fieldType\":2,\"customItemValueList\":[{\"customValue\":\"全麻\",\"defaultValue\":1},{\"customValue\":\"局麻\",\"defaultValue\":0}]}");
        send(SETTINGS + "othersetting/cleanSterilize/insert", scope + "\"fieldName\":\"清洗\",\"fieldType\":1,"
                + "\"cleanSterilizeValueList\":[{\"sterilizeValue\":\"合格\",\"defaultValue\":1},{\"sterilizeValue\":\"不合格\",\"defaultValue\":0}]}");
        send(SETTINGS + "templatesetting/sysWordBase/insert", scope + "\"wordBaseName\":\"黏膜\",\"parentID\":0,\"wordBaseGroup\":\"1\",\"examineItem\":\"WJ\"}");
        send(SETTINGS + "templatesetting/sysCommonSign/insert", scope + "\"signName\":\"±\"}");
        send(SETTINGS + "othersetting/sysExamineBodyPart/insert", scope + "\"partCode\":\"P23\",\"partName\":\"胃窦\",\"parentPartID\":0}");
        // The part id is looked up so that the template can be attached under it through
        // classRealtedID.
        long part = jdbcTemplate.queryForObject("select PartID from Sys_ExamineBodyPart where ExamineType = 'T23'", Long.class);
        send(SETTINGS + "templatesetting/sysWriteTemplate/insert", scope + "\"classRealtedID\":" + part + ",\"templateName\":\"胃炎\",\"templateType\":0}");
        // The upload's response is not checked; the drawing is verified later through
        // loadSimplePicture.
        mockMvc.perform(multipart(SETTINGS + "othersetting/masterdrawManager/insertFile").file(new MockMultipartFile("multipartFile", "a.jpg",
                "image/jpeg", new byte[] {(byte) 0xFF, (byte) 0xD8})).param("hospitalID", "1").param("departmentID", "1").param("examineType", "T23")
                .param("examineItem", "WJ").param("pictureName", "胃示意").param("pictureState", "1").with(loggedIn()));
        long id = register("T23W");

        // defaultValue comes back as the text of the entry inserted with defaultValue 1, which is
        // 全麻.
        write("/loadCustomItem", "examineID", id).andExpect(jsonPath("$.data.studyInfoCustomItemList[0].customItem.defaultValue").value("全麻"))
                .andExpect(jsonPath("$.data.studyInfoCustomItemList[0].customItem.customItemValueList[1].customValue").value("局麻"));
        write("/wordBase", "examineType", "T23", "examineItem", "WJ", "wordBaseGroup", "1").andExpect(jsonPath("$.data.wordBaseList[0].treeName").value("黏膜"));
        write("/commonSign", "examineType", "T23").andExpect(jsonPath("$.data.sysCommonSignList[0].signName").value("±"));
        write("/writeTemplate", "examineType", "T23", "templateType", 0).andExpect(jsonPath("$.data.writeTemplateList[0].childList[0].treeName").value("胃炎"));
        // 按模板分类加载时：个人模板在模板分类下
        setDepPara("WriteTemplateLoadMode", "1");
        send(SETTINGS + "templatesetting/sysTemplateClass/insert", scope + "\"templateClassName\":\"胃\",\"parentID\":0}");
        long templateClass = jdbcTemplate.queryForObject("select TemplateClassID from Sys_TemplateClass where ExamineType = 'T23'", Long.class);
        send(SETTINGS + "templatesetting/sysWriteTemplate/insert", scope + "\"classRealtedID\":" + templateClass + ",\"templateName\":\"我的胃炎\",\"templateType\":1}");
        write("/userTemplate", "examineType", "T23", "templateType", 1).andExpect(jsonPath("$.data.userTemplateList[0].childList[0].treeName").value("我的胃炎"));
        write("/loadSimplePicture", "examineID", id, "hospitalID", 1, "departmentID", 1, "examineType", "T23", "examineItem", "WJ", "regTime", "2026-01-01")
                .andExpect(jsonPath("$.data.masterdrawManager.pictureName").value("胃示意"));
        write("/writerLogin", "loginName", "admin");
        // Each record is sent as "name##value". The report is saved twice, first with 合格 and then
        // with 不合格.
        for (String value : new String[] {"合格", "不合格"}) {
            postJson("/saveReport", "{\"examineID\":" + id + ",\"findings\":\"胃窦光滑\",\"diagnosis\":\"胃炎\",\"docAdvice\":\"\","
                    + "\"endoscapicNO\":\"E23\",\"listerizeRecordList\":[\"清洗##" + value + "\"]}").andExpect(jsonPath("$.httpCode").value("OK"));
        }
        // The field default stays 合格, while the stored record holds 不合格 from the second save.
        write("/loadListerizeRecord", "examineID", id)
                .andExpect(jsonPath("$.data.studyInfoListerizeRecordList[0].cleanSterilize.defaultValue").value("合格"))
                .andExpect(jsonPath("$.data.studyInfoListerizeRecordList[0].cleanSterilizeValue").value("不合格"));
    }

    @Test
    void theStationTakesItsPatientsInTurnAndTheirDoctorsAreKept() throws Exception {
        // 工作站的本地参数（检查类型、检查项目、检查室、同步工作模式）
        jdbcTemplate.update("insert into Sys_LocalParam (LocalID, HospitalID, DepartmentID, MACAddress, XMLContent) values (9023, 1, 1, '',"
                + " '<LocalParameter><LocalIdentity><ExamineType>T23</ExamineType><ExamineItem>WJ</ExamineItem><ExamineRoom>R1</ExamineRoom>"
                + "<WorkMode>0</WorkMode></LocalIdentity></LocalParameter>')");
        long first = register("T23W");
        long second = register("T23W2");
        // json-path reads small numbers as Integer, so the ids are cast to int for hasItems to
        // match.
        write("/patientBoxList").andExpect(jsonPath("$.data.patientList[*].examineID", hasItems((int) first, (int) second)));
        // The next exam after the first is the second one registered.
        write("/nextExamine", "examineID", first).andExpect(jsonPath("$.data.examineRegister.examineID").value(second));
        write("/writerLogin", "loginName", "admin");
        write("/startExamine", "examineID", first);
        // After the exam is started, the examining doctor and the writing doctor are both the
        // admin user's name, 管理员, and the room is R1.
        assertEquals("管理员 R1 管理员", column("select concat_ws(' ', s.ExamineDoctor, s.ExamineRoom, r.WriteDoctor) from StudyInfo s"
                + " join ReportInfo r using (ExamineID)", first));
        write("/updateDoctor", "examineID", first, "examineDoctor", "管理员", "writeDoctor", "管理员");
        write("/consulDoctorSave", "examineID", first, "consulDoctor", "管理员").andExpect(jsonPath("$.httpCode").value("OK"));
        write("/greenPassEnableChargeFee", "examineID", first).andExpect(jsonPath("$.httpCode").value("OK"));
        // After these calls the state is 160, GreenPass is 0, and the consulting doctor has been
        // saved.
        assertEquals("160 0 管理员", column("select concat_ws(' ', s.State, s.GreenPass, r.ConsulDoc) from StudyInfo s join ReportInfo r using (ExamineID)", first));
        // 快速检查按HIS号查找本工作站的检查
        write("/quickExamine", "queryType", 1, "queryParam", "T23X").andExpect(jsonPath("$.message").value("暂无此查询记录!"));
        // Both exams belong to HIS id T23W, so the quick search returns two rows.
        write("/quickExamine", "queryType", 1, "queryParam", "T23W").andExpect(jsonPath("$.data.patientList.length()").value(2));
        // 种子管理员以密码确认为检查医生
        mockMvc.perform(post(URL + "/examineDoctorPSW").with(loggedIn()).param("loginName", "admin").param("password", "webuis")
                .param("examineID", String.valueOf(second))).andExpect(jsonPath("$.data.tipMessge").value("操作成功!"));
        write("/delayExamine", "examineID", second);
        assertEquals("10", column("select State from StudyInfo", second));
        write("/hangExamine", "examineID", second);
        assertEquals("30 R1", column("select concat_ws(' ', State, ExamineRoom) from StudyInfo", second));
        write("/cancelExamine", "examineID", first);
        // concat_ws skips NULLs, so getting only "40" means cancelling cleared both the examining
        // and the writing doctor.
        assertEquals("40", column("select concat_ws(' ', s.State, s.ExamineDoctor, r.WriteDoctor) from StudyInfo s join ReportInfo r using (ExamineID)", first));
        // 确认检查：书写医生是登录的书写医生，检查医生是工作站用户
        jdbcTemplate.update("insert into Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, JobNumber, State, ForeverState)"
                + " values (9023, 1, 1, 't23w', '书写甲', 'T23WD', 1, 1)");
        write("/writerLogin", "loginName", "t23w");
        write("/confirmOK", "examineID", first).andExpect(jsonPath("$.httpCode").value("OK"));
        // The examining doctor stays 管理员, while the writer is recorded by the new user's job
        // number T23WD and name 书写甲.
        assertEquals("管理员 T23WD 书写甲", column("select concat_ws(' ', s.ExamineDoctor, r.WriteDoctorID, r.WriteDoctor) from StudyInfo s"
                + " join ReportInfo r using (ExamineID)", first));
    }

    @Test
    void upperHospitalsAreAskedToAuditAndToDiagnose() throws Exception {
        // 上级医院的科室，其用户以本科室为协助科室
        jdbcTemplate.update("insert into Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, DeleteFlag) values (9023, 'H9023', '上级医院', 1)");
        jdbcTemplate.update("insert into Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, DeleteFlag) values (9023, 9023, 'D9023', '上级内镜', 0, 1)");
        // The upper hospital's user names hospital 1 and department 1 as its assist scope, which
        // is the department the exams are registered in.
        jdbcTemplate.update("insert into Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, JobNumber, AssistHospitalID, AssistDepartmentID)"
                + " values (9023, 9023, 9023, 't23up', '上级医生', 'T23UP', 1, 1)");
        long id = register("T23W");
        write("/writerLogin", "loginName", "admin");
        write("/startExamine", "examineID", id);
        image(id, "/T23W/" + id + "/0001.jpg");
        write("/updateAssistAudit", "examineID", id, "type", 0).andExpect(jsonPath("$.data.flag").value(true));
        write("/updateAssistDiagnosis", "examineID", id, "type", 0).andExpect(jsonPath("$.data.flag").value(true));
        String assist = "select concat_ws(' ', r.AssistAuditReqFlag, a.AAHospitalID, a.AADepartmentID, r.AssistDiagnosisReqFlag, a.AEHospitalID)"
                + " from ReportInfo r join ReportInfo_Assist a using (ExamineID)";
        // Both requests are flagged, and the audit and diagnosis targets point to hospital and
        // department 9023.
        assertEquals("1 9023 9023 1 9023", column(assist, id));
        // A second audit request with the same type turns the request off, so flag becomes false.
        write("/updateAssistAudit", "examineID", id, "type", 0).andExpect(jsonPath("$.data.flag").value(false));
        // concat_ws skips the audit target columns, which are now NULL. What remains is the audit
        // flag 0, the diagnosis flag 1 and its hospital 9023.
        assertEquals("0 1 9023", column(assist, id));
    }

    @Test
    void thePathologyResultsOfThePatientComeFromTheHis() throws Exception {
        // The HIS service URL is pointed at a local stub on the port that startStub returns.
        setDepPara("MirthWSURL", "http://localhost:" + startStub("HisServer") + "/services/Mirth?wsdl");
        postJson("/caseDiagnosis", "{\"medRecNO\":\"H900001\"}").andExpect(jsonPath("$.data.caseDiagnosisList[0].pathologyNO").value("BL900001"));
        postJson("/caseDiagnosisRow", "{\"medRecNO\":\"H900001\",\"pathologyNO\":\"BL900001\"}")
                .andExpect(jsonPath("$.data.caseDiagnosis.imageDiagnosis").value("慢性萎缩性胃炎"));
    }

    @Test
    void theLastExaminesMenstrualPeriodGivesTheGestationalAge() throws Exception {
        long last = register("T23W");
        write("/writerLogin", "loginName", "admin");
        write("/startExamine", "examineID", last);
        // Seventy days before today is 10 weeks, which the assertions below expect as a
        // gestational age of 10.
        String period = LocalDate.now().minusDays(70).toString();
        // The measure is sent as comma-separated fields with the date as the second field.
        postJson("/saveReport", "{\"examineID\":" + last + ",\"findings\":\"\",\"diagnosis\":\"\",\"docAdvice\":\"\",\"measureList\":\"末次月经,"
                + period + ",-,-,1\"}").andExpect(jsonPath("$.httpCode").value("OK"));
        long now = register("T23W2");
        // The later exam of the same patient takes the period from the previous exam by HIS id.
        write("/lastExamineMeasure", "examineID", now, "hisID", "T23W").andExpect(jsonPath("$.data.historyMeasure.lastMenstrualPeriod").value(period))
                .andExpect(jsonPath("$.data.historyMeasure.curGestationalAge").value("10"));
        // The growth curve lists the earlier exam with the same gestational age of 10.
        write("/fetalGrowthCurve", "examineID", now, "hisID", "T23W")
                .andExpect(jsonPath("$.data.studyInfoMeasureList[?(@.examineID == " + last + ")].gestationalAge").value("10"));
    }
}
