/*
 * Exercises the department management endpoints and the services that set up a new department.
 * Test departments use codes starting with D90, which the DEPS subquery collects. cleanUp uses it
 * to delete their dictionary values, parameters, room rows and users first, then the departments,
 * hospital 9002 and the department logs. The first two tests go through MockMvc and the Redis
 * department list of hospital 1. The third calls the three init services twice and checks that
 * rows appear once. The last checks BaseService's assist hospital and department lookups for a
 * user inserted directly.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.eunm.DepDataDicValueEnum;
import com.elrenia.service.systemmanagement.systemsetting.NumberringService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepParaService;
import com.elrenia.util.RedisUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 科室管理：增改删、院区内重复代码名称、有下级科室或用户的科室不能删；新科室的字典、参数、序号初始化；用户的辅助院区科室
 */
class SysDepartmentManagerControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysDepartmentManager";
    /**
     * This subquery runs inside IN clauses, so it needs the department rows to still exist. That
     * is why the departments are deleted after the rows that refer to them.
     */
    private static final String DEPS = "(SELECT DepID FROM Sys_DepartmentManager WHERE DepCode LIKE 'D90%')";

    @Autowired
    private SysDepDataDicService sysDepDataDicService;
    @Autowired
    private SysDepParaService sysDepParaService;
    @Autowired
    private NumberringService numberringService;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private BaseService baseService;

    /** 已删除的占位科室，使新增的科室内码从9011起 */
    @BeforeEach
    void placeholder() {
        // Code D9010 falls under the D90 pattern, so cleanUp removes the placeholder after every
        // test.
        jdbcTemplate.update("INSERT INTO Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, DeleteFlag) VALUES (9010, 1, 'D9010', '占位', 0, 0)");
    }

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("DELETE FROM Sys_DepDataDicValue WHERE DepartmentID IN " + DEPS);
        jdbcTemplate.update("DELETE FROM Sys_DepPara WHERE DepartmentID IN " + DEPS);
        jdbcTemplate.update("DELETE FROM RoomValidExaminRoom WHERE DepartmentID IN " + DEPS);
        // User 9001 is also matched by ID because it belongs to department 1, not to a test
        // department.
        jdbcTemplate.update("DELETE FROM Sys_UserInfo WHERE UserInfoID = 9001 OR DepartmentID IN " + DEPS);
        jdbcTemplate.update("DELETE FROM Sys_DepartmentManager WHERE DepCode LIKE 'D90%'");
        jdbcTemplate.update("DELETE FROM Sys_HospitalManager WHERE HospitalID = 9002");
        // Only department logs of user 1 are removed.
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE Description LIKE '%科室信息%' AND UserInfoID = 1");
        beanDefineAndDataConfig.startUp();
    }

    /**
     * isPACS is fixed at 1. A parent of 0 places the department directly under the hospital, which
     * insertReady reports as parent name 示例医院.
     */
    private ResultActions insert(RequestPostProcessor session, long hospitalID, long parent, String code, String name) throws Exception {
        return mockMvc.perform(post(BASE + "/insert").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":" + hospitalID + ",\"parentDepID\":" + parent + ",\"depCode\":\"" + code
                        + "\",\"depName\":\"" + name + "\",\"isPACS\":1}"));
    }

    /**
     * Throws unless exactly one department has the code, so it is only used where the code is
     * unique.
     */
    private Long idOf(String code) {
        return jdbcTemplate.queryForObject("SELECT DepID FROM Sys_DepartmentManager WHERE DepCode = ?", Long.class, code);
    }

    @SuppressWarnings("unchecked")
    private boolean cached(String name) {
        List<SysDepartmentManager> list = (List<SysDepartmentManager>) RedisUtil.getNoExpiry("spring:session:department:1");
        // Also requires the hospital name 示例医院, so a department of the same name in another
        // hospital does not count.
        return list.stream().anyMatch(d -> name.equals(d.getDepName()) && "示例医院".equals(d.getHospitalName()));
    }

    @Test
    void departmentsAreAddedListedChangedAndDeleted() throws Exception {
        RequestPostProcessor session = loggedIn();
        mockMvc.perform(get(BASE + "/insertReady").with(session).param("hospitalID", "1").param("parentDepID", "0"))
                .andExpect(jsonPath("$.data.parentDepName").value("示例医院"));
        insert(session, 1, 0, "D9001", "测试科室一").andExpect(jsonPath("$.httpCode").value("OK"));
        Long id = idOf("D9001");
        // The second department is a child of the first.
        insert(session, 1, id, "D9002", "测试小组").andExpect(jsonPath("$.httpCode").value("OK"));
        assertTrue(cached("测试科室一") && cached("测试小组"));
        // Filtering by parent 0 and name 测试 finds only the top-level 测试科室一. The child is excluded
        // because its parent is not 0, so totalCount is 1.
        mockMvc.perform(get(BASE + "/findPage").with(session).param("hospitalID", "1").param("parentDepID", "0")
                .param("depCode", "").param("depName", "测试").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.sysDepartmentList[0].isPACSName").value("是"))
                .andExpect(jsonPath("$.data.sysDepartmentList[0].parentDepName").value("示例医院"));
        // The filters walk from hospital 1 to the D9001 node and then to its first child.
        mockMvc.perform(get(BASE + "/findTree").with(session))
                .andExpect(jsonPath("$.data[?(@.hospitalID == 1)].childList[?(@.depCode == 'D9001')].childList[0].depName")
                        .value("测试小组"));
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("depID", idOf("D9002").toString()))
                .andExpect(jsonPath("$.data.parentDepName").value("测试科室一"));
        // The full record is sent with only the name changed, so the exactly matched log lists
        // that one field.
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"depID\":" + id + ",\"hospitalID\":1,\"parentDepID\":0,\"depCode\":\"D9001\",\"depName\":\"测试科室甲\",\"isPACS\":1,\"deleteFlag\":1}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertTrue(cached("测试科室甲"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE Description = ?", Integer.class,
                "修改科室信息科室内码为" + id + "的:【科室名称】由“测试科室一”修改为“测试科室甲”；"));
        // A department with a child is refused; the child is deleted first, and then the delete
        // succeeds.
        mockMvc.perform(delete(BASE + "/delete").with(session).param("depID", id.toString()))
                .andExpect(jsonPath("$.message").value("此科室下存在其他子科室，不能进行操作!"));
        mockMvc.perform(delete(BASE + "/delete").with(session).param("depID", idOf("D9002").toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertTrue(!cached("测试小组"));
        // loadReady lists the examine types, where code ES is named 内镜. ES is the type passed to
        // the init services below.
        mockMvc.perform(get(BASE + "/loadReady").with(session))
                .andExpect(jsonPath("$.data.examineTypeList[?(@.dataDicValueCode == 'ES')].dataDicValueName").value("内镜"));
    }

    @Test
    void codesAndNamesAreUniqueWithinAHospitalAndDepartmentsWithUsersStay() throws Exception {
        RequestPostProcessor session = loggedIn();
        // D001 already exists in hospital 1, so the code check refuses it.
        insert(session, 1, 0, "D001", "测试科室一").andExpect(jsonPath("$.message").value("科室代码已存在!"));
        // 内镜中心 already exists in hospital 1, so the name check refuses it.
        insert(session, 1, 0, "D9001", "内镜中心").andExpect(jsonPath("$.message").value("科室名称已存在!"));
        jdbcTemplate.update("INSERT INTO Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, DeleteFlag) VALUES (9002, 'H9002', '测试院区', 1)");
        // The same code and name are accepted in hospital 9002, so both checks are scoped to the
        // hospital.
        insert(session, 9002, 0, "D9001", "内镜中心").andExpect(jsonPath("$.httpCode").value("OK"));
        // Department 1 has users, so the delete is refused with the user message rather than the
        // sub-department one.
        mockMvc.perform(delete(BASE + "/delete").with(session).param("depID", "1"))
                .andExpect(jsonPath("$.message").value("此科室下存在用户，不能进行操作!"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aNewDepartmentGetsItsDictionariesParametersAndNumbersOnce() throws Exception {
        insert(loggedIn(), 1, 0, "D9003", "测试内镜室").andExpect(jsonPath("$.httpCode").value("OK"));
        Long dep = idOf("D9003");
        // Each init runs twice, so the counts below show that a second run adds no duplicate rows.
        for (int i = 0; i < 2; i++) {
            sysDepDataDicService.initSysDepDataDic("1", "1", "ES", 1L, "示例医院", dep, "测试内镜室");
            sysDepParaService.initSysDepPara("1", "1", "ES", 1L, "示例医院", dep, "测试内镜室");
            numberringService.initNumberring("1", "1", "ES", 1L, "示例医院", dep, "测试内镜室");
        }
        // Expected count: every enum entry whose examine type is all or ES, the set an ES
        // department receives.
        long expected = Arrays.stream(DepDataDicValueEnum.values())
                .filter(v -> "all".equals(v.getExamineType()) || "ES".equals(v.getExamineType())).count();
        assertEquals(expected, (long) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_DepDataDicValue WHERE DepartmentID = ?", Long.class, dep));
        // Init also creates exactly one ES room row named 测试机房 for the department.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM RoomValidExaminRoom WHERE DepartmentID = ? AND ExamineType = 'ES' AND ExamineRoom = '测试机房'",
                Integer.class, dep));
        // Counts distinct NumType among the twelve listed across the whole table. It checks that
        // each type has a row, and repeated init cannot push it past 12.
        assertEquals(12, jdbcTemplate.queryForObject("SELECT COUNT(DISTINCT NumType) FROM Numberring WHERE NumType IN ('ExamineID','PUID','StudyExID','StudyPartDetailID','HistoryID','BiopsylabelID','ImageID','MeasureID','SupExceptionalReportID','CustomItemID','ListerizeRecordID','HisID')",
                Integer.class));
        // startUp runs before Redis is read, so the new department's parameters and values are
        // present in what it loaded.
        beanDefineAndDataConfig.startUp();
        Map<String, SysDepPara> paras = (Map<String, SysDepPara>) RedisUtil.getNoExpiry("spring:session:sysDepPara:1:" + dep);
        assertEquals("EIS", paras.get("SystemID").getParaValue());
        assertEquals("内窥镜信息系统", paras.get("System_Name").getParaValue());
        List<SysDepDataDic> values = (List<SysDepDataDic>) RedisUtil.getNoExpiry("spring:session:depDataDic:1:" + dep);
        // Order matters: the ExamineItem names must come out in this sequence.
        assertEquals(Arrays.asList("胃镜", "肠镜", "支气管镜", "眼鼻耳喉", "ERCP"), values.stream()
                .filter(v -> "ExamineItem".equals(v.getDepTypeCode())).map(SysDepDataDic::getDepDataDicValueName).collect(Collectors.toList()));
    }

    @Test
    void aUsersAssistHospitalsAndDepartmentsAreHisOwnAndHisAssistOnes() {
        jdbcTemplate.update("INSERT INTO Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, DeleteFlag) VALUES (9002, 'H9002', '测试院区', 1)");
        jdbcTemplate.update("INSERT INTO Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, IsPACS, DeleteFlag) VALUES (9003, 9002, 'D9003', '协助科室', 0, 1, 1)");
        // The user belongs to hospital 1 and department 1, with assist hospital 9002 and assist
        // department 9003.
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, AssistHospitalID, AssistDepartmentID, State) VALUES (9001, 1, 1, 'u9001', '协助医生', 9002, 9003, 1)");
        SysUserInfo user = new SysUserInfo();
        user.setUserInfoID(9001L);
        // Own hospital first, then the assist hospital; departments follow the same order.
        assertEquals(Arrays.asList(1L, 9002L), baseService.findAssistHospital(user).stream()
                .map(SysHospitalManager::getHospitalID).collect(Collectors.toList()));
        assertEquals(Arrays.asList(1L, 9003L), baseService.findAssistDepartment(user).stream()
                .map(SysDepartmentManager::getDepID).collect(Collectors.toList()));
        // With DeleteFlag 0, hospital 9002 drops out of findAssistHospital, but
        // findAssistHospitalAll still returns both hospitals.
        jdbcTemplate.update("UPDATE Sys_HospitalManager SET DeleteFlag = 0 WHERE HospitalID = 9002");
        assertEquals(1, baseService.findAssistHospital(user).size());
        assertEquals(2, baseService.findAssistHospitalAll(user).size());
    }
}
