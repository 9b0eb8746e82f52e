/*
 * Checks against the seeded test database that start-up leaves reference data in Redis under fixed
 * keys. It also checks that department parameters are looked up by hospital, department and code,
 * and that numbering hands out consecutive values for each rule. The tests read the cache through
 * RedisUtil, call BaseService directly, and edit rows with JdbcTemplate before calling
 * BeanDefineAndDataConfig.startUp() so the cache is rebuilt from the database. Tests that change
 * rows undo the change in a finally block, so the seeded state the other tests rely on is kept.
 */
package com.elrenia.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.WebUISTest;
import com.elrenia.util.RedisUtil;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 基础数据缓存、科室参数与序号
 */
class CoreTest extends WebUISTest {

    @Autowired
    private BaseService baseService;

    /**
     * Its startUp() reloads the cached reference data from the database; the settings test calls
     * it after writing rows directly.
     */
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    /**
     * Used to write and clean up rows behind the services' backs, so a change only reaches the
     * cache after a reload.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    @SuppressWarnings("unchecked")
    void cachesHoldTheSeededReferenceDataAfterStart() {
        // Cached values come back untyped, hence the unchecked casts; the key suffixes are IDs
        // from the seed data, with the department list keyed by its hospital.
        List<SysHospitalManager> hospitals = (List<SysHospitalManager>) RedisUtil.getNoExpiry("spring:session:hospital");
        assertTrue(hospitals.stream().anyMatch(h -> h.getHospitalID() == 1L && "示例医院".equals(h.getHospitalName())));
        List<SysDepartmentManager> deps = (List<SysDepartmentManager>) RedisUtil.getNoExpiry("spring:session:department:1");
        assertTrue(deps.stream().anyMatch(d -> d.getDepID() == 1L && "示例医院".equals(d.getHospitalName())));
        List<SysUserInfo> users = (List<SysUserInfo>) RedisUtil.getNoExpiry("spring:session:sysUserInfo:1:1");
        assertTrue(users.stream().anyMatch(u -> "admin".equals(u.getLoginName())));
        // Department and system parameters are cached as maps keyed by parameter code, so
        // get("SystemID") reads one entry directly.
        Map<String, SysDepPara> depParas = (Map<String, SysDepPara>) RedisUtil.getNoExpiry("spring:session:sysDepPara:1:1");
        assertEquals("EIS", depParas.get("SystemID").getParaValue());
        Map<String, SysPara> paras = (Map<String, SysPara>) RedisUtil.getNoExpiry("spring:session:syspara");
        assertEquals("1", paras.get("Open_Log").getParaValue());
    }

    @Test
    void findSysDepParaAnswersForTheSeededDepartmentOnly() {
        // Arguments are hospital, department and code; the result carries the department name
        // along with the value, and an unknown code or a department outside the seed (8999) gives
        // null.
        SysDepPara systemID = baseService.findSysDepPara(1L, 1L, "SystemID");
        assertEquals("EIS", systemID.getParaValue());
        assertEquals("内镜中心", systemID.getDepartmentName());
        assertNull(baseService.findSysDepPara(1L, 1L, "NoSuchPara"));
        assertNull(baseService.findSysDepPara(1L, 8999L, "SystemID"));
    }

    @Test
    void numberingGivesConsecutiveNumbersPerRule() {
        // The counter is kept per department, type and prefix: A1, A2 for department 1, B starts
        // its own count at B1, department 2 starts again at A1, and department 1 then carries on
        // at A3.
        try {
            assertEquals("A1", baseService.findSeq(1L, 1L, "CoreTestNo", "A"));
            assertEquals("A2", baseService.findSeq(1L, 1L, "CoreTestNo", "A"));
            assertEquals("B1", baseService.findSeq(1L, 1L, "CoreTestNo", "B"));
            assertEquals("A1", baseService.findSeq(1L, 2L, "CoreTestNo", "A"));
            assertEquals("A3", baseService.findSeq(1L, 1L, "CoreTestNo", "A"));
        } finally {
            // Removing the rows for this type lets the next run start again at 1.
            jdbcTemplate.update("delete from Numberring where NumType = 'CoreTestNo'");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void aSettingsChangeShowsInTheCacheAfterStartUp() {
        try {
            // The row goes straight into the table, so it is absent from the cache until startUp
            // runs.
            jdbcTemplate.update("insert into Sys_DepartmentManager (DepID, HospitalID, DepCode, DepName, ParentDepID, IsPACS, DeleteFlag)"
                    + " values (9001, 1, 'D9001', '超声科', 0, 1, 1)");
            // The subquery turns the code Page_Size into its ParaID, so the update touches only
            // that parameter of hospital 1, department 1.
            jdbcTemplate.update("update Sys_DepPara set ParaValue = '20' where HospitalID = 1 and DepartmentID = 1"
                    + " and ParaID = (select ParaID from Sys_DepParaInfo where ParaCode = 'Page_Size')");
            // Rebuilding the cache is what makes both the new department and the new page size
            // visible to the reads below.
            beanDefineAndDataConfig.startUp();
            List<SysDepartmentManager> deps = (List<SysDepartmentManager>) RedisUtil.getNoExpiry("spring:session:department:1");
            assertTrue(deps.stream().anyMatch(d -> d.getDepID() == 9001L));
            assertEquals("20", baseService.findSysDepPara(1L, 1L, "Page_Size").getParaValue());
        } finally {
            jdbcTemplate.update("delete from Sys_DepartmentManager where DepID = 9001");
            // Puts Page_Size back to 10 and reloads, so later tests see the cache as the seed data
            // builds it.
            jdbcTemplate.update("update Sys_DepPara set ParaValue = '10' where HospitalID = 1 and DepartmentID = 1"
                    + " and ParaID = (select ParaID from Sys_DepParaInfo where ParaCode = 'Page_Size')");
            beanDefineAndDataConfig.startUp();
        }
        // After the reload in finally the added department must be gone, showing the reload
        // replaces the cached list instead of adding to it.
        List<SysDepartmentManager> deps = (List<SysDepartmentManager>) RedisUtil.getNoExpiry("spring:session:department:1");
        assertFalse(deps.stream().anyMatch(d -> d.getDepID() == 9001L));
    }
}
