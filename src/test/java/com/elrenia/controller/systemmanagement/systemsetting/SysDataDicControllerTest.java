/*
 * Exercises the system dictionary value endpoints through MockMvc against the real tables and the
 * Redis cache, using the mockMvc, jdbcTemplate and loggedIn members inherited from
 * SystemSettingTest. Each test posts JSON built by insert and checks four things: the response,
 * the Sys_DataDicValue rows, the cached list for the type coded HospitalGradeID, and the
 * Sys_ServerLog entries. Every value a test creates has a name starting with 测试, which is what
 * cleanUp matches to remove it after each test.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.util.RedisUtil;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 系统字典：字典类型下的字典值增改、启停、删除，类型内重复代码名称
 */
class SysDataDicControllerTest extends SystemSettingTest {

    private static final String BASE = "/systemmanagement/systemsetting/sysDataDic";

    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    @AfterEach
    void cleanUp() {
        // Deletes by the 测试 name prefix, so a value left behind by a failed assertion is still
        // removed, while values whose names lack the prefix are kept.
        jdbcTemplate.update("DELETE FROM Sys_DataDicValue WHERE DataDicValueName LIKE '测试%'");
        // Only log rows that mention 系统字典 and belong to UserInfoID 1 are removed.
        jdbcTemplate.update("DELETE FROM Sys_ServerLog WHERE Description LIKE '%系统字典%' AND UserInfoID = 1");
        // startUp runs after the deletes, so anything it builds from these tables is rebuilt
        // without the test rows.
        beanDefineAndDataConfig.startUp();
    }

    /**
     * The body is joined as plain text, so code and name must not contain quotes or backslashes.
     * dataDicID picks the dictionary type the value joins.
     */
    private ResultActions insert(RequestPostProcessor session, long dataDicID, String code, String name) throws Exception {
        return mockMvc.perform(post(BASE + "/insert").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"dataDicID\":" + dataDicID + ",\"dataDicValueCode\":\"" + code + "\",\"dataDicValueName\":\"" + name + "\"}"));
    }

    /**
     * queryForObject throws unless exactly one row has this name, so it only suits names used in a
     * single type.
     */
    private Long idOf(String name) {
        return jdbcTemplate.queryForObject("SELECT DataDicValueID FROM Sys_DataDicValue WHERE DataDicValueName = ?", Long.class, name);
    }

    @SuppressWarnings("unchecked")
    private boolean cached(String name) {
        // Reads the cached value list of the type whose code is HospitalGradeID. The findPage and
        // updateQuery assertions show this is type 501, the type the tests write to.
        List<SysDataDic> list = (List<SysDataDic>) RedisUtil.getNoExpiry("spring:session:sysDataDic:HospitalGradeID");
        // Matches on name only, so code and state do not affect the result.
        return list.stream().anyMatch(d -> name.equals(d.getDataDicValueName()));
    }

    @Test
    void valuesAreAddedChangedSwitchedAndDeleted() throws Exception {
        RequestPostProcessor session = loggedIn();
        mockMvc.perform(get(BASE + "/findPage").with(session).param("dataDicName", "院区").param("pageStart", "0")
                .param("operateFlag", "1"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.sysDataDicList[0].dataDicCode").value("HospitalGradeID"));
        insert(session, 501, "91", "测试特等").andExpect(jsonPath("$.httpCode").value("OK"));
        insert(session, 501, "92", "测试次等").andExpect(jsonPath("$.httpCode").value("OK"));
        // Both inserts must already be in the cached list without the test reloading anything.
        assertTrue(cached("测试特等") && cached("测试次等"));
        // Type 501 lists 7 values: the two just inserted plus five already present. A change to
        // the seed values of this type shifts the expected count.
        mockMvc.perform(get(BASE + "/findMxPage").with(session).param("dataDicID", "501").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(7))
                .andExpect(jsonPath("$.data.sysDataDicList[0].stateName").value("启用"));
        Long id = idOf("测试特等");
        mockMvc.perform(get(BASE + "/updateQuery").with(session).param("dataDicValueID", id.toString()))
                .andExpect(jsonPath("$.data.dataDicCode").value("HospitalGradeID"));
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"dataDicID\":501,\"dataDicValueID\":" + id + ",\"dataDicValueCode\":\"91\",\"dataDicValueName\":\"测试超等\"}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The rename replaces the cached entry: the new name is present and the old one is gone.
        assertTrue(cached("测试超等") && !cached("测试特等"));
        // The percent signs let the pattern ignore the rest of the log text. The embedded value ID
        // ties the match to this edit only.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE Description LIKE ?", Integer.class,
                "修改系统字典信息字典值内码为" + id + "的:%【字典值名称】由“测试特等”修改为“测试超等”；%"));
        mockMvc.perform(put(BASE + "/updateState").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"dataDicValueID\":" + id + ",\"state\":0}")).andExpect(jsonPath("$.httpCode").value("OK"));
        // The state is read from the table to confirm it was stored, not just reported as OK.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT State FROM Sys_DataDicValue WHERE DataDicValueID = ?", Integer.class, id));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_ServerLog WHERE LogType = 2 AND Description = ?",
                Integer.class, "设置系统字典值内码为" + id + "的记录的启用状态为:停用"));
        mockMvc.perform(delete(BASE + "/delete").with(session).param("dataDicValueID", id.toString()))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The delete removes only this value from the cache; the sibling inserted earlier stays.
        assertTrue(!cached("测试超等") && cached("测试次等"));
    }

    @Test
    void codesAndNamesAreUniqueWithinTheirType() throws Exception {
        RequestPostProcessor session = loggedIn();
        // Code 1 already exists in type 501, so the insert fails on the code check.
        insert(session, 501, "1", "测试等级").andExpect(jsonPath("$.message").value("选项代码已存在!"));
        // A fresh code with the existing name 三级甲等 fails on the name check instead.
        insert(session, 501, "93", "三级甲等").andExpect(jsonPath("$.message").value("选项名称已存在!"));
        // Code 93 with a new name is accepted in type 502 and then again in 501, so both checks
        // are scoped to the dictionary type.
        insert(session, 502, "93", "测试是否").andExpect(jsonPath("$.httpCode").value("OK"));
        insert(session, 501, "93", "测试是否").andExpect(jsonPath("$.httpCode").value("OK"));
        // Looked up by type and code, because the name 测试是否 now exists in two types and idOf would
        // throw.
        Long id = jdbcTemplate.queryForObject("SELECT DataDicValueID FROM Sys_DataDicValue WHERE DataDicID = 501 AND DataDicValueCode = '93'", Long.class);
        // When an update collides with another value of the same type, it is refused with a
        // message different from the insert ones.
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"dataDicID\":501,\"dataDicValueID\":" + id + ",\"dataDicValueCode\":\"1\",\"dataDicValueName\":\"二级甲等\"}"))
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // ID 8999 has no row. The missing-record message is returned even though code 1 would also
        // collide.
        mockMvc.perform(put(BASE + "/update").with(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"dataDicID\":501,\"dataDicValueID\":8999,\"dataDicValueCode\":\"1\"}"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }
}
