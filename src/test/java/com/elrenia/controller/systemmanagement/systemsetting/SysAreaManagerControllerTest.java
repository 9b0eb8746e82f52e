/*
 * Drives the area endpoints with a province and its children: insert, tree, paging, lookup, update
 * with cache and change log, delete, and the refusal rules. Every area code used starts with A90.
 * The after-each step removes those areas with the placeholder, hospital 9001 and the area
 * change-log rows of user 1. One session from loggedIn() is reused for all calls in a test, and
 * jdbcTemplate and mockMvc come from SystemSettingTest.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.util.RedisUtil;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 地区管理：省、市两级的增改删，重复代码名称，有下级地区或院区的地区不能删
 */
class SysAreaManagerControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysAreaManager";


    /** 不在树上的占位地区，使新增的地区内码从9011起 */
    @BeforeEach
    void placeholder() {
        // Code A9010 matches the cleanup pattern, so the placeholder is removed after each test.
        jdbcTemplate.update("INSERT INTO Sys_AreaManager (AreaID, AreaCode, AreaName, ParentAreaID) VALUES (9010, 'A9010', '占位', -1)");
    }

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("DELETE FROM Sys_AreaManager WHERE AreaCode LIKE 'A90%'");
        jdbcTemplate.update("DELETE FROM Sys_HospitalManager WHERE HospitalID = 9001");
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE Description LIKE '%地区%' AND UserInfoID = 1");
    }

    private ResultActions insert(RequestPostProcessor session, String code, String name, long parent) throws Exception {
        // parentAreaID 0 makes a top-level area; a child passes its parent's AreaID.
        return mockMvc.perform(post(BASE + "/insert").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"areaCode\":\"" + code + "\",\"areaName\":\"" + name + "\",\"parentAreaID\":" + parent + "}"));
    }

    private Long idOf(String code) {
        // Throws unless exactly one row has the code.
        return jdbcTemplate.queryForObject("SELECT AreaID FROM Sys_AreaManager WHERE AreaCode = ?", Long.class, code);
    }

    @Test
    @SuppressWarnings("unchecked")
    void areasFormATreeAndAreChangedAndDeleted() throws Exception {
        RequestPostProcessor session = loggedIn();
        insert(session, "A9001", "测试省", 0).andExpect(jsonPath("$.httpCode").value("OK"));
        Long province = idOf("A9001");
        insert(session, "A9002", "测试市", province).andExpect(jsonPath("$.httpCode").value("OK"));
        insert(session, "A9003", "测试县", province).andExpect(jsonPath("$.httpCode").value("OK"));
        Long city = idOf("A9002");
        // Top-level areas appear under data[0]. The province is found there by code, and its two
        // children are compared by name in any order.
        mockMvc.perform(get(BASE + "/findTree").with(session))
                .andExpect(jsonPath("$.data[0].childList[?(@.areaCode == 'A9001')].childList[*].areaName").value(
                        org.hamcrest.Matchers.containsInAnyOrder("测试市", "测试县")));
        // The name filter "市" matches the city but not the county, so the total is 1. The row also
        // carries its parent's name.
        mockMvc.perform(get(BASE + "/findPage").with(session).param("parentAreaID", province.toString())
                .param("areaName", "市").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.sysAreaList[0].parentName").value("测试省"));
        // loadArea returns the province's two direct children.
        mockMvc.perform(get(BASE + "/loadArea").with(session).param("areaID", province.toString()))
                .andExpect(jsonPath("$.data.length()").value(2));
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("areaID", city.toString()))
                .andExpect(jsonPath("$.data.areaName").value("测试市"));
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"areaID\":" + city + ",\"areaCode\":\"A9002\",\"areaName\":\"测试新市\",\"parentAreaID\":" + province + "}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // Right after the update, the cached area list under this Redis key already holds the new
        // name. The cast is unchecked, which the method's annotation suppresses.
        List<SysAreaManager> cached = (List<SysAreaManager>) RedisUtil.getNoExpiry("spring:session:area");
        assertTrue(cached.stream().anyMatch(a -> "测试新市".equals(a.getAreaName())));
        // Exactly one log row must record the area ID with the old and new names in this fixed
        // format.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE Description = ?", Integer.class,
                "修改地区信息内码为" + city + "的:【地区名称】由“测试市”修改为“测试新市”；"));
        mockMvc.perform(delete(BASE + "/delete").with(session).param("areaID", city.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("areaID", city.toString()))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }

    @Test
    void duplicatesAndAreasInUseAreRefused() throws Exception {
        RequestPostProcessor session = loggedIn();
        insert(session, "A9001", "测试省", 0);
        Long province = idOf("A9001");
        insert(session, "A9001", "别的省", 0).andExpect(jsonPath("$.message").value("地区代码已存在!"));
        insert(session, "A9004", "测试省", 0).andExpect(jsonPath("$.message").value("地区名称已存在!"));
        insert(session, "A9002", "测试市", province);
        // Giving the city the province's code and name clashes on both, so the general duplicate
        // message comes back.
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"areaID\":" + idOf("A9002") + ",\"areaCode\":\"A9001\",\"areaName\":\"测试省\",\"parentAreaID\":0}"))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // The province still has the city under it, so the delete is refused.
        mockMvc.perform(delete(BASE + "/delete").with(session).param("areaID", province.toString()))
                .andExpect(jsonPath("$.message").value("此地区下存在其他子地区，不能进行操作!"));
        // A hospital whose CityID points at the city blocks deleting the city, even though the
        // city has no child areas.
        jdbcTemplate.update("INSERT INTO Sys_HospitalManager (HospitalID, HospitalCode, HospitalName, CityID, DeleteFlag) VALUES (9001, 'H9001', '测试院区', ?, 1)",
                idOf("A9002"));
        mockMvc.perform(delete(BASE + "/delete").with(session).param("areaID", idOf("A9002").toString()))
                .andExpect(jsonPath("$.message").value("此地区下存在院区，不能进行操作!"));
    }
}
