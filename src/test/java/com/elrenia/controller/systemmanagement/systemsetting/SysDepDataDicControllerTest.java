/*
 * Exercises the department dictionary endpoints for a department 9005 and a user 9005 that each
 * test creates. Every request uses that user's session. department() inserts both rows and runs
 * startUp before building the session. cleanUp deletes the values, room rows, logs and user before
 * the department they refer to. A value names its parent by code in depDataDicParent. In the first
 * test the parent TS is itself a type 512 value, and the type 513 values hang under it. Results
 * are checked in the responses, the table rows, the Redis list keyed by hospital 1 and department
 * 9005, the server log and RoomValidExaminRoom.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.util.RedisUtil;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 科室字典：测试科室9005的字典值增改、启停、删除，同一上级选项内重复代码名称，检查机房同步有效机房
 */
class SysDepDataDicControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysDepDataDic";

    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    /**
     * Rebuilt in department() before every test and passed to every request in this file.
     */
    private RequestPostProcessor session;

    @BeforeEach
    void department() {
        jdbcTemplate.update("INSERT INTO Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, IsPACS, DeleteFlag) VALUES (9005, 1, 'D9005', '测试科室', 0, 1, 1)");
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, Password, UserName, Sex, UserType, ForeverState, State) VALUES (9005, 1, 9005, 'u9005', 'x', '测试医生', 1, 1, 1, 1)");
        // startUp runs after both inserts, so the new department and user are present in whatever
        // it loads before the session is created.
        beanDefineAndDataConfig.startUp();
        session = loggedIn(1, 9005, 9005);
    }

    @AfterEach
    void cleanUp() {
        // Rows that carry DepartmentID 9005 go first; the user and the department themselves are
        // removed last.
        jdbcTemplate.update("DELETE FROM Sys_DepDataDicValue WHERE DepartmentID = 9005");
        jdbcTemplate.update("DELETE FROM RoomValidExaminRoom WHERE DepartmentID = 9005");
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE UserInfoID = 9005");
        jdbcTemplate.update("DELETE FROM Sys_UserInfo WHERE UserInfoID = 9005");
        jdbcTemplate.update("DELETE FROM Sys_DepartmentManager WHERE DepID = 9005");
        // Rerun after the deletes so anything startUp builds no longer includes department 9005.
        beanDefineAndDataConfig.startUp();
    }

    /**
     * A null parent is written as a JSON null and any other parent as a quoted code. Hospital 1
     * and department 9005 are fixed.
     */
    private ResultActions insert(long depTypeID, String code, String name, String parent) throws Exception {
        return mockMvc.perform(post(BASE + "/insert").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":1,\"departmentID\":9005,\"depTypeID\":" + depTypeID + ",\"depDataDicValueCode\":\"" + code
                        + "\",\"depDataDicValueName\":\"" + name + "\",\"depDataDicParent\":" + (parent == null ? "null" : "\"" + parent + "\"") + "}"));
    }

    /**
     * Unlike insert, parent is always quoted, so every caller here passes a parent code.
     */
    private ResultActions update(Long id, long depTypeID, String code, String name, String parent) throws Exception {
        return mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"depDataDicValueID\":" + id + ",\"hospitalID\":1,\"departmentID\":9005,\"depTypeID\":" + depTypeID
                        + ",\"depDataDicValueCode\":\"" + code + "\",\"depDataDicValueName\":\"" + name + "\",\"depDataDicParent\":\"" + parent + "\"}"));
    }

    /**
     * Scoped to department 9005, so values of the same name in other departments do not interfere.
     * It still throws if the name repeats within the department.
     */
    private Long idOf(String name) {
        return jdbcTemplate.queryForObject("SELECT DepDataDicValueID FROM Sys_DepDataDicValue WHERE DepartmentID = 9005 AND DepDataDicValueName = ?",
                Long.class, name);
    }

    @SuppressWarnings("unchecked")
    private boolean cached(String name) {
        List<SysDepDataDic> list = (List<SysDepDataDic>) RedisUtil.getNoExpiry("spring:session:depDataDic:1:9005");
        // A missing key gives false instead of an exception, so the check works before anything
        // has been cached for the department.
        return list != null && list.stream().anyMatch(d -> name.equals(d.getDepDataDicValueName()));
    }

    @Test
    void departmentValuesAreAddedListedChangedSwitchedAndDeleted() throws Exception {
        // Four dictionary types match the type name 检查 for this department, and the first row's
        // group name is 检查.
        mockMvc.perform(get(BASE + "/findPage").with(session).param("hospitalID", "1").param("departmentID", "9005")
                .param("depTypeName", "检查").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(4))
                .andExpect(jsonPath("$.data.sysDepDataDicList[0].depTypeGroupName").value("检查"));
        // The new department is expected as the first child of the first tree node.
        mockMvc.perform(get(BASE + "/findTree").with(session))
                .andExpect(jsonPath("$.data[0].childList[0].depName").value("测试科室"));
        // TS is created with no parent. The two type 513 values below name it as their parent.
        insert(512, "TS", "测试类", null).andExpect(jsonPath("$.httpCode").value("OK"));
        insert(513, "1", "测试胃镜", "TS").andExpect(jsonPath("$.httpCode").value("OK"));
        insert(513, "2", "测试肠镜", "TS").andExpect(jsonPath("$.httpCode").value("OK"));
        assertTrue(cached("测试胃镜") && cached("测试肠镜"));
        // insertReady with depTypeParent ExamineType lists candidate parents, and the type 512
        // value just added comes first.
        mockMvc.perform(get(BASE + "/insertReady").with(session).param("hospitalID", "1").param("departmentID", "9005")
                .param("depTypeParent", "ExamineType")).andExpect(jsonPath("$.data[0].depDataDicValueName").value("测试类"));
        // Two type 513 values exist for the department. Each row resolves its parent code to the
        // name 测试类 and its state to 启用.
        mockMvc.perform(get(BASE + "/findMxPage").with(session).param("hospitalID", "1").param("departmentID", "9005")
                .param("depTypeID", "513").param("depTypeParent", "ExamineType").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysDepDataDic.departmentName").value("测试科室"))
                .andExpect(jsonPath("$.data.sysDepDataDicList[0].depDataDicParentName").value("测试类"))
                .andExpect(jsonPath("$.data.sysDepDataDicList[0].stateName").value("启用"));
        // The response is keyed by type code, and ExamineItem holds the two type 513 values.
        mockMvc.perform(get(BASE + "/findSysDepDataDicList").with(session).param("hospitalID", "1").param("departmentID", "9005"))
                .andExpect(jsonPath("$.data.ExamineItem.length()").value(2));
        mockMvc.perform(get(BASE + "/findTreeByCode").with(session).param("depTypeCode", "ExamineType"))
                .andExpect(jsonPath("$.data[0].treeName").value("测试类"));
        Long id = idOf("测试胃镜");
        // updateQuery reports type code ExamineItem for a type 513 value, which matches the
        // findSysDepDataDicList key.
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("depDataDicValueID", id.toString()).param("hospitalID", "1")
                .param("departmentID", "9005").param("depTypeParent", "ExamineType"))
                .andExpect(jsonPath("$.data.sysDepDataDic.depTypeCode").value("ExamineItem"));
        update(id, 513, "1", "测试食道镜", "TS").andExpect(jsonPath("$.httpCode").value("OK"));
        // The rename replaces the cached entry rather than adding one beside it.
        assertTrue(cached("测试食道镜") && !cached("测试胃镜"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE Description LIKE ?", Integer.class,
                "修改科室字典信息字典值内码为" + id + "的:%【科室字典名称】由“测试胃镜”修改为“测试食道镜”；%"));
        mockMvc.perform(put(BASE + "/updateState").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"depDataDicValueID\":" + id + ",\"state\":0}")).andExpect(jsonPath("$.httpCode").value("OK"));
        // Read from the table to confirm the state change was stored.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT State FROM Sys_DepDataDicValue WHERE DepDataDicValueID = ?", Integer.class, id));
        mockMvc.perform(delete(BASE + "/delete").with(session).param("depDataDicValueID", id.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // Only the deleted value leaves the cache; its sibling 测试肠镜 stays.
        assertTrue(!cached("测试食道镜") && cached("测试肠镜"));
        // LogType 3 and the exact description identify the delete log for this value ID.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 3 AND Description = ?",
                Integer.class, "删除科室字典信息字典值内码为" + id + "的记录"));
    }

    @Test
    void codesAndNamesAreUniqueUnderOneParentExceptPriorities() throws Exception {
        // No expectation here: this row only sets up the duplicates checked next.
        insert(513, "1", "测试胃镜", "TS");
        // The same code under the same parent fails on the code check.
        insert(513, "1", "测试别的", "TS").andExpect(jsonPath("$.message").value("选项代码已存在!"));
        // A new code with the same name under the same parent fails on the name check.
        insert(513, "3", "测试胃镜", "TS").andExpect(jsonPath("$.message").value("选项名称已存在!"));
        // The same code and name are accepted under parent US, so both checks are scoped to the
        // parent.
        insert(513, "1", "测试胃镜", "US").andExpect(jsonPath("$.httpCode").value("OK"));
        // Type 506 accepts the same code and name twice with no parent, so its values skip both
        // checks.
        insert(506, "0", "测试最高", null).andExpect(jsonPath("$.httpCode").value("OK"));
        insert(506, "0", "测试最高", null).andExpect(jsonPath("$.httpCode").value("OK"));
        // ID 8999 has no row, so the update is refused with the missing-record message.
        update(8999L, 513, "1", "测试", "TS").andExpect(jsonPath("$.message").value("原记录不存在!"));
    }

    @Test
    void examineRoomValuesKeepTheValidRoomsInStep() throws Exception {
        // Adding a type 515 value creates one room row. Its ExamineType is the parent code TS, its
        // room is the value name and its ForeverState is 1.
        insert(515, "1", "测试一室", "TS").andExpect(jsonPath("$.httpCode").value("OK"));
        // Each row is folded into type:room:state so whole rows can be compared as strings.
        String rooms = "SELECT CONCAT(ExamineType, ':', ExamineRoom, ':', ForeverState) FROM RoomValidExaminRoom WHERE DepartmentID = 9005";
        assertEquals(List.of("TS:测试一室:1"), jdbcTemplate.queryForList(rooms, String.class));
        Long id = idOf("测试一室");
        // A rename and then a code change must both update the single room row instead of adding
        // another.
        update(id, 515, "1", "测试二室", "TS").andExpect(jsonPath("$.httpCode").value("OK"));
        update(id, 515, "2", "测试二室", "TS").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(List.of("TS:测试二室:1"), jdbcTemplate.queryForList(rooms, String.class));
        // Stopping the value carries through to ForeverState 0. The response is not checked; only
        // the room row is.
        mockMvc.perform(put(BASE + "/updateState").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"depDataDicValueID\":" + id + ",\"state\":0}"));
        assertEquals(List.of("TS:测试二室:0"), jdbcTemplate.queryForList(rooms, String.class));
        // Deleting the value removes its room row, leaving none for the department.
        mockMvc.perform(delete(BASE + "/delete").with(session).param("depDataDicValueID", id.toString()));
        assertTrue(jdbcTemplate.queryForList(rooms, String.class).isEmpty());
    }
}
