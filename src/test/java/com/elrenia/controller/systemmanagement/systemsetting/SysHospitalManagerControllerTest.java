/*
 * Exercises the hospital endpoints through MockMvc, using the logged-in session and jdbcTemplate
 * from SystemSettingTest, and checks three things: the JSON replies, the table rows and the
 * hospital list cached in Redis. The first test takes one record through insert, page query, edit
 * form, update and delete. After each write it checks both the cache and the Sys_ServerLog row
 * that the write produced. The second test checks the refusal messages for duplicate codes and
 * names, a missing record, and a hospital that still has departments. Each test starts from a
 * seeded placeholder row, and cleanUp removes everything the test added.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.util.RedisUtil;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 院区管理：增改删、重复代码名称、有科室的院区不能删、缓存刷新与操作日志
 */
class SysHospitalManagerControllerTest extends SystemSettingTest {


    /** 已删除的占位院区，使新增的院区内码从9011起 */
    @BeforeEach
    void placeholder() {
        // The placeholder uses code H9010 so that the H90% pattern in cleanUp removes it again
        // after every test.
        jdbcTemplate.update("INSERT INTO Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, DeleteFlag) VALUES (9010, 'H9010', '占位', 0)");
    }

    @AfterEach
    void cleanUp() {
        // The pattern matches the test codes H9001, H9002, H9003 and H9010, but not seed codes
        // such as H001, which the duplicate test relies on.
        jdbcTemplate.update("DELETE FROM Sys_HospitalManager WHERE HospitalCode LIKE 'H90%'");
        jdbcTemplate.update("DELETE FROM Sys_AreaManager WHERE AreaID = 9001");
        // Only rows written by user 1 whose description mentions 院区 are removed; these are the
        // insert, update and delete log rows that the assertions count.
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE Description LIKE '%院区%' AND UserInfoID = 1");
    }

    /**
     * The JSON is built by concatenation, so code and name must not contain quotes or backslashes.
     * Grade 1 and province 9001 are fixed, and 9001 is the area that the first test inserts.
     */
    private ResultActions insert(RequestPostProcessor session, String code, String name) throws Exception {
        return mockMvc.perform(post("/systemmanagement/systemsetting/sysHospitalManager/insert").with(session)
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalCode\":\"" + code + "\",\"hospitalName\":\"" + name + "\",\"hospitalGradeID\":1,\"provinceID\":9001}"));
    }

    /**
     * queryForObject throws unless exactly one row matches, so the code must exist and be unique
     * when this is called.
     */
    private Long idOf(String code) {
        return jdbcTemplate.queryForObject("SELECT HospitalID FROM Sys_HospitalManager WHERE HospitalCode = ?", Long.class, code);
    }

    @SuppressWarnings("unchecked")
    private boolean cached(String name) {
        // The key must already hold a list, because a null value would make the stream call throw.
        // The check scans the whole cached list by name.
        List<SysHospitalManager> list = (List<SysHospitalManager>) RedisUtil.getNoExpiry("spring:session:hospital");
        return list.stream().anyMatch(h -> name.equals(h.getHospitalName()));
    }

    @Test
    void hospitalsAreAddedListedChangedAndDeleted() throws Exception {
        RequestPostProcessor session = loggedIn();
        // The area has to exist before insertReady so that it appears in sysAreaList, can be the
        // province of the new hospitals and shows up later in findTree.
        jdbcTemplate.update("INSERT INTO Sys_AreaManager (AreaID, AreaCode, AreaName, ParentAreaID) VALUES (9001, 'A9001', '测试省', 0)");
        mockMvc.perform(get("/systemmanagement/systemsetting/sysHospitalManager/insertReady").with(session))
                .andExpect(jsonPath("$.data.hospitalGradeList[0].dataDicValueName").value("三级甲等"))
                .andExpect(jsonPath("$.data.sysAreaList[?(@.areaName == '测试省')]").exists());
        insert(session, "H9001", "测试院区一").andExpect(jsonPath("$.httpCode").value("OK"));
        insert(session, "H9002", "测试院区二").andExpect(jsonPath("$.httpCode").value("OK"));
        // Both names are in the cache right after the inserts, so insert refreshes the cached list
        // without a separate call.
        assertTrue(cached("测试院区一") && cached("测试院区二"));
        // The name filter 测试院区 matches both new records but not the placeholder 占位, which gives a
        // total of 2. The grade and area names come back joined from their own tables.
        mockMvc.perform(post("/systemmanagement/systemsetting/sysHospitalManager/findPage").with(session)
                .contentType(MediaType.APPLICATION_JSON).content("{\"hospitalName\":\"测试院区\",\"pageStart\":0}"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysHospitalList[0].hospitalGradeName").value("三级甲等"))
                .andExpect(jsonPath("$.data.sysHospitalList[0].areaName").value("测试省"));
        // The id is read from the table because the insert replies were only checked for httpCode.
        Long id = idOf("H9001");
        mockMvc.perform(get("/systemmanagement/systemsetting/sysHospitalManager/updateQuery").with(session)
                .param("hospitalID", id.toString()))
                .andExpect(jsonPath("$.data.sysHospitalManager.provinceName").value("测试省"));
        mockMvc.perform(put("/systemmanagement/systemsetting/sysHospitalManager/update").with(session)
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":" + id + ",\"hospitalCode\":\"H9001\",\"hospitalName\":\"测试院区甲\",\"hospitalGradeID\":1,\"provinceID\":9001,\"deleteFlag\":1}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The old name is gone and the new one present, so the update rewrites the cached entry
        // instead of appending a new one.
        assertTrue(cached("测试院区甲") && !cached("测试院区一"));
        // Code, grade and province are sent unchanged, so the description holds only the single
        // 【院区名称】 entry, going from 测试院区一 to 测试院区甲.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 2 AND Description = ?",
                Integer.class, "修改院区信息院区内码为" + id + "的:【院区名称】由“测试院区一”修改为“测试院区甲”；"));
        // LIKE is used because the generated id sits inside the text. The first % covers the id,
        // and the last covers whatever fields follow the name.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 1 AND Description LIKE ?",
                Integer.class, "新增院区信息:【院区内码】%【院区编码】H9002；【院区名称】测试院区二；%"));
        mockMvc.perform(delete("/systemmanagement/systemsetting/sysHospitalManager/delete").with(session)
                .param("hospitalID", id.toString())).andExpect(jsonPath("$.httpCode").value("OK"));
        assertFalse(cached("测试院区甲"));
        // In these queries LogType 1, 2 and 3 are matched to the insert, update and delete
        // entries.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 3 AND Description = ?",
                Integer.class, "删除院区信息院区内码为" + id + "的记录"));
        // The area inserted with ParentAreaID 0 is listed as a child of the root 全国地区.
        mockMvc.perform(get("/systemmanagement/systemsetting/sysHospitalManager/findTree").with(session))
                .andExpect(jsonPath("$.data[0].areaName").value("全国地区"))
                .andExpect(jsonPath("$.data[0].childList[?(@.areaName == '测试省')]").exists());
    }

    @Test
    void duplicatesAndHospitalsWithDepartmentsAreRefused() throws Exception {
        RequestPostProcessor session = loggedIn();
        // The result is not checked; the duplicate messages below show that the insert succeeded.
        insert(session, "H9001", "测试院区一");
        // The name differs but the code is taken, so the code message comes back.
        insert(session, "H9001", "测试院区二").andExpect(jsonPath("$.message").value("院区代码已存在!"));
        // The new code is free but the name is taken, so the name message comes back.
        insert(session, "H9003", "测试院区一").andExpect(jsonPath("$.message").value("院区名称已存在!"));
        // H001 clashes with a seed record that cleanUp's pattern leaves in place.
        insert(session, "H001", "测试院区三").andExpect(jsonPath("$.message").value("院区代码已存在!"));
        insert(session, "H9002", "测试院区二");
        // Giving H9002 the code of H9001 is refused even though the body carries no grade or
        // province.
        mockMvc.perform(put("/systemmanagement/systemsetting/sysHospitalManager/update").with(session)
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":" + idOf("H9002") + ",\"hospitalCode\":\"H9001\",\"hospitalName\":\"测试院区二\"}"))
                .andExpect(jsonPath("$.message").value("院区代码已存在!"));
        // No row has id 8999, so the existence check answers before any duplicate check on code
        // H9009.
        mockMvc.perform(put("/systemmanagement/systemsetting/sysHospitalManager/update").with(session)
                .contentType(MediaType.APPLICATION_JSON).content("{\"hospitalID\":8999,\"hospitalCode\":\"H9009\"}"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
        // Seed hospital 1 has departments, so the delete is refused.
        mockMvc.perform(delete("/systemmanagement/systemsetting/sysHospitalManager/delete").with(session)
                .param("hospitalID", "1")).andExpect(jsonPath("$.message").value("此院区下存在科室，不能进行操作!"));
        // The refused delete leaves the seed hospital in the cached list.
        assertTrue(cached("示例医院"));
    }
}
