/*
 * Calls InterfaceService methods directly with XML command strings, and a JSON string for queue
 * info, then checks the result messages and the rows written. Test data is marked by HIS ids
 * starting with T917 and by the exam ids 917201 and 917202. request builds one ExamRequestInfo
 * element and param builds a ParamInput with hospital, HisID and HisExamineID. cleanUp removes the
 * dependent rows, StudyInfo, PatientInfo and the two PDF directories.
 */
package com.elrenia.service.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.elrenia.WebUISTest;
import com.elrenia.configuration.FileProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.springframework.util.FileSystemUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * SOAP 接口 interfaceService：HIS 登记、查询、删除检查，自助登记，排队信息，生成报告文件
 */
class InterfaceServiceTest extends WebUISTest {

    /**
     * These hospital and department names must resolve. Substituting another name produces the
     * "does not exist" answers checked below.
     */
    private static final String HOSPITAL = "<HospitalName>示例医院</HospitalName><DepartmentName>内镜中心</DepartmentName>";

    @Autowired
    private InterfaceService interfaceService;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private FileProperties fileProperties;

    @AfterEach
    void cleanUp() {
        // The subquery reads StudyInfo, so the dependent tables must be cleared before StudyInfo
        // itself is deleted. Otherwise their rows would no longer be found.
        String ids = "(select ExamineID from StudyInfo where HisExamineID like 'T917%')";
        for (String table : new String[] {"StudyInfo_PartDetail", "StudyInfo_Ex", "ReportInfo"}) {
            jdbcTemplate.update("delete from " + table + " where ExamineID in " + ids);
        }
        jdbcTemplate.update("delete from StudyInfo where HisExamineID like 'T917%'");
        jdbcTemplate.update("delete from PatientInfo where HisID like 'T917%'");
        FileSystemUtils.deleteRecursively(new File(fileProperties.getPath() + "/pdf/917201"));
        FileSystemUtils.deleteRecursively(new File(fileProperties.getPath() + "/pdf/917202"));
    }

    private static String request(String hisID, String hisExamineID, String hospital) {
        // ExaminePart holds two comma-separated parts, which the registration check below expects
        // as two part-detail rows.
        return "<ExamRequestInfo><HisID>" + hisID + "</HisID><PatientName>张三</PatientName><PatientSex>男</PatientSex><Age>40</Age>"
                + "<ExamineType>ES</ExamineType><HisExamineID>" + hisExamineID + "</HisExamineID><ExaminePart>胃,食管</ExaminePart>"
                + hospital + "</ExamRequestInfo>";
    }

    private static String param(String hisID, String hisExamineID) {
        return "<Command><ParamInput>" + HOSPITAL + "<HisID>" + hisID + "</HisID><HisExamineID>" + hisExamineID + "</HisExamineID></ParamInput></Command>";
    }

    /** 发布的服务对象：HIS 登记两条（一条院区不存在）、查询、删除 */
    @Test
    void hisRegistersQueriesAndDeletes() throws Exception {
        // Three requests go in one call; the third names an unknown hospital. The overall
        // ResultCode is still success, and the per-request messages differ.
        String result = interfaceService.uisExamineRegiste("<Command><ExamRequestInfoList>" + request("T917001", "T917001", HOSPITAL)
                + request("T917002", "T917002", HOSPITAL)
                + request("T917003", "T917003", "<HospitalName>无此院区</HospitalName><DepartmentName>内镜中心</DepartmentName>")
                + "</ExamRequestInfoList></Command>");
        assertTrue(result.contains("<ResultCode>success</ResultCode>"), result);
        // Counts occurrences by splitting: two markers give three pieces. This holds only while
        // the text continues after the last marker, because split drops trailing empty strings.
        assertEquals(2, result.split("登记成功!").length - 1, result);
        assertTrue(result.contains("<HisID>T917003</HisID>") && result.contains("不存在相应院区信息!"), result);
        assertEquals(2, jdbcTemplate.queryForObject("select count(*) from StudyInfo_PartDetail d join StudyInfo s on s.ExamineID = d.ExamineID"
                + " where s.HisExamineID = 'T917001'", Integer.class));
        // 同一申请单再登记：已存在
        result = interfaceService.uisExamineRegiste("<Command><ExamRequestInfoList>" + request("T917001", "T917001", HOSPITAL)
                + request("T917004", "T917004", HOSPITAL) + "</ExamRequestInfoList></Command>");
        // T917001 is already registered and T917004 is new, so one call returns both messages.
        assertTrue(result.contains("已存在登记信息!") && result.contains("登记成功!"), result);

        result = interfaceService.uisExamineQuery(param("T917002", "T917002"));
        // A freshly registered exam reports ExamineState 0, and its parts are echoed in their
        // original order.
        assertTrue(result.contains("<HisExamineID>T917002</HisExamineID><ExaminePart>胃,食管</ExaminePart><ExamineState>0</ExamineState>"), result);
        assertTrue(interfaceService.uisExamineDelete(param("T917002", "T917002")).contains("<ResultCode>success</ResultCode>"));
        assertTrue(interfaceService.uisExamineQuery(param("T917002", "T917002")).contains("暂无相应的检查信息"));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from StudyInfo where HisExamineID = 'T917002'", Integer.class));
    }

    /** 查询、删除时科室不存在；删除不存在的检查 */
    @Test
    void queryAndDeleteCheckHospitalDepartmentAndExamine() throws Exception {
        String wrongDept = "<Command><ParamInput><HospitalName>示例医院</HospitalName><DepartmentName>无此科室</DepartmentName>"
                + "<HisID>T917009</HisID><HisExamineID>T917009</HisExamineID></ParamInput></Command>";
        // The department name is unknown, so the query answers with the department message and the
        // delete answers fail.
        assertTrue(interfaceService.uisExamineQuery(wrongDept).contains("不存在相应科室信息"));
        assertTrue(interfaceService.uisExamineDelete(wrongDept).contains("<ResultCode>fail</ResultCode>"));
        // A valid department with an unregistered exam yields the no-exam message.
        assertTrue(interfaceService.uisExamineDelete(param("T917009", "T917009")).contains("暂无相应的检查信息"));
    }

    /** 自助登记：登记一条，院区不存在时拒绝；排队信息的门诊号为空时拒绝 */
    @Test
    void selfClientRegistersOnceAndChecksQueueRequest() throws Exception {
        String self = "<Command><ParamInput>" + HOSPITAL + "<HisID>T917010</HisID><HisExamineID>T917010</HisExamineID><ExaminePart>胃</ExaminePart>"
                + "<PatientName>赵六</PatientName><ExamineType>ES</ExamineType><OutPatientNo>T917010</OutPatientNo></ParamInput></Command>";
        String result = interfaceService.uisAutoRegiste(self);
        assertTrue(result.contains("success"), result);
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from StudyInfo_PartDetail d join StudyInfo s on s.ExamineID = d.ExamineID"
                + " where s.HisExamineID = 'T917010' and d.PartName = '胃'", Integer.class));
        assertTrue(interfaceService.uisAutoRegiste(self.replace("示例医院", "无此院区")).contains("不存在相应院区信息"));
        // An empty OutpatientIds list is answered with Code 1.
        assertTrue(interfaceService.GetQueueInfo("{\"HospId\":\"1\",\"OutpatientIds\":[]}").contains("\"Code\":1"));
    }

    /** 生成报告文件：流水号非数字、检查不存在、报告未完成 */
    @Test
    void generatePdfAnswersWhyNoFileIsMade() throws Exception {
        // The three early refusals are a non-numeric ExamineID, an unknown ExamineID, and a
        // registered exam whose report is not finished.
        assertTrue(interfaceService.generatePDF("<Command><ParamInput><ExamineID>abc</ExamineID></ParamInput></Command>").contains("请输入正确的检查流水号!"));
        assertTrue(interfaceService.generatePDF("<Command><ParamInput><ExamineID>917999999</ExamineID></ParamInput></Command>").contains("该记录不存在!"));
        assertTrue(interfaceService.uisExamineRegiste("<Command><ExamRequestInfoList>" + request("T917020", "T917020", HOSPITAL)
                + "</ExamRequestInfoList></Command>").contains("<ResultCode>success</ResultCode>"));
        assertTrue(interfaceService.generatePDF("<Command><ParamInput><HisID>T917020</HisID><HisExamineID>T917020</HisExamineID></ParamInput></Command>")
                .contains("该患者检查报告未完成!"));
        assertTrue(interfaceService.generatePDFList("<Command><ParamInput><Code></Code></ParamInput></Command>").contains("号码不能为空!"));
    }

    /** 生成报告文件：已审核的检查按默认图文报告模板生成 PDF 及每页的 JPG；按病历号生成该病人的全部检查，未审核的拒绝 */
    @Test
    void generatePdfMakesTheReportFiles() throws Exception {
        // Two patients share HisID T917201, and both their studies and reports are at state 190.
        // Lookup by that HisID must therefore return both.
        for (long id : new long[] {917201, 917202}) {
            jdbcTemplate.update("insert into PatientInfo (Puid, HisID, ChineseName, PatientSex) values (?, 'T917201', '王五', '男')", id);
            jdbcTemplate.update("insert into StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, HisExamineID, Age, AgeUnit, ExamineType, State, RegTime)"
                    + " values (?, 1, 1, ?, ?, 50, '岁', 'ES', 190, now())", id, id, "T" + id);
            jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID, Puid, Findings, Diagnosis, State)"
                    + " values (?, 1, 1, ?, '胃窦黏膜充血水肿', '慢性非萎缩性胃炎', 190)", id, id);
        }
        // The reply names the PDF path and a JPG per page; 917201_0.jpg is the first page.
        String result = interfaceService.generatePDF("<Command><ParamInput><ExamineID>917201</ExamineID></ParamInput></Command>");
        assertTrue(result.contains("<ResultCode>success</ResultCode>") && result.contains("/pdf/917201/917201.pdf</pdfPath>")
                && result.contains("917201_0.jpg</Path>"), result);
        assertTrue(new File(fileProperties.getPath() + "/pdf/917201/917201.pdf").length() > 0);
        // 回复的链接在本程序（System_URL）上取回该PDF；文件根目录以外的不给
        String link = result.substring(result.indexOf("<pdfPath>") + 9, result.indexOf("</pdfPath>"));
        // The link is the text between the tags; the 9 skipped characters are "<pdfPath>". It must
        // point to the download endpoint on this application.
        assertTrue(link.startsWith("http://localhost:8080/HttpDownLoad/pdfView?"), link);
        mockMvc.perform(get(link.substring(21))).andExpect(status().isOk()).andExpect(content().contentType("application/pdf"))
                .andExpect(content().bytes(Files.readAllBytes(Paths.get(fileProperties.getPath(), "pdf/917201/917201.pdf"))));
        // A filepath that climbs out of the file root through /../ is answered with 404.
        mockMvc.perform(get("/HttpDownLoad/downLoad").param("filepath", fileProperties.getPath() + "/../pom.xml")).andExpect(status().isNotFound());

        // CodeType 2 looks up by HisID, so both exams get a ReturnFile. This call is also what
        // creates the 917202 JPG checked next.
        result = interfaceService.generatePDFList("<Command><ParamInput><Code>T917201</Code><CodeType>2</CodeType></ParamInput></Command>");
        assertEquals(2, result.split("<ReturnFile>").length - 1, result);
        assertTrue(new File(fileProperties.getPath() + "/pdf/917202/917202_0.jpg").exists());
        // Lowering 917202 to state 150 makes CodeType 0 (lookup by exam id) refuse it as
        // unfinished.
        jdbcTemplate.update("update StudyInfo set State = 150 where ExamineID = 917202");
        assertTrue(interfaceService.generatePDFList("<Command><ParamInput><Code>917202</Code><CodeType>0</CodeType></ParamInput></Command>")
                .contains("该患者检查报告未完成!"));
        // A CodeType outside the accepted set is refused.
        assertTrue(interfaceService.generatePDFList("<Command><ParamInput><Code>917202</Code><CodeType>9</CodeType></ParamInput></Command>")
                .contains("号码类型不合法!"));
    }

    /** 排队信息：两个门诊号当天的检查各一条排队号和前面等候人数 */
    @Test
    void queueInfoOfTwoOutpatients() throws Exception {
        // Self-registers two outpatients for today so that both get queue numbers.
        for (String no : new String[] {"T917030", "T917031"}) {
            interfaceService.uisAutoRegiste("<Command><ParamInput>" + HOSPITAL + "<HisID>" + no + "</HisID><HisExamineID>" + no + "</HisExamineID>"
                    + "<ExaminePart>胃</ExaminePart><PatientName>赵六</PatientName><ExamineType>ES</ExamineType><OutPatientNo>" + no + "</OutPatientNo>"
                    + "</ParamInput></Command>");
        }
        // Three ids are asked for, but T917039 was never registered. TotalCnt is 3 while QueNo
        // appears only twice.
        String result = interfaceService.GetQueueInfo("{\"HospId\":\"1\",\"OutpatientIds\":[\"T917030\",\"T917031\",\"T917039\"]}");
        assertTrue(result.contains("\"Code\":0") && result.contains("\"TotalCnt\":3"), result);
        assertEquals(2, result.split("\"QueNo\"").length - 1, result);
    }
}
