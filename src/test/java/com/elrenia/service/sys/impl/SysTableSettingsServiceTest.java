/*
 * Checks two settings reads: the per-user column setup stored in Sys_ConfigTable, and the column
 * list of the report table with lengths. visibleFields asks for the visible fields of table Test8
 * for one user with sortType 0 and keeps only the field names in order.
 */
package com.elrenia.service.sys.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrenia.WebUISTest;
import com.elrenia.bean.sys.SysColumns;
import com.elrenia.bean.sys.SysConfigTable;
import com.elrenia.service.sys.SysColumnsService;
import com.elrenia.service.sys.SysConfigTableService;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 表字段配置（患者列表、病例查询的表头）与报告表字段长度
 */
class SysTableSettingsServiceTest extends WebUISTest {

    @Autowired
    private SysConfigTableService sysConfigTableService;
    @Autowired
    private SysColumnsService sysColumnsService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    private List<String> visibleFields(long userID) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("tableName", "Test8");
        map.put("userID", userID);
        map.put("fieldVisible", 1);
        map.put("sortType", 0);
        return sysConfigTableService.getSysConfigTableOrderByUserID(map).stream()
                .map(SysConfigTable::getFieldName).collect(Collectors.toList());
    }

    @Test
    void aUsersOwnColumnsReplaceTheDefaultSet() {
        try {
            // UserID 0 rows form the default set, and user 1 has one row of its own. User 1 gets
            // only phone. User 2 has none and falls back to the defaults: hidden phone is dropped,
            // and DisplayOrder 1 and 2 give examineID, then patientName.
            jdbcTemplate.update("insert into Sys_ConfigTable (Id, TableName, FieldName, FieldVisible, DisplayOrder, UserID) values"
                    + " ('T8a', 'Test8', 'patientName', 1, 2, 0), ('T8b', 'Test8', 'examineID', 1, 1, 0),"
                    + " ('T8c', 'Test8', 'phone', 0, 3, 0), ('T8d', 'Test8', 'phone', 1, 1, 1)");
            assertEquals(List.of("phone"), visibleFields(1L));
            assertEquals(List.of("examineID", "patientName"), visibleFields(2L));
        } finally {
            // The finally block removes the Test8 rows even when an assertion fails.
            jdbcTemplate.update("delete from Sys_ConfigTable where TableName = 'Test8'");
        }
    }

    @Test
    void reportColumnsCarryTheirLengths() {
        List<SysColumns> columns = sysColumnsService.getReportSysColumns();
        // Checks that StructureIDs is listed with length 255 and that ExamineID is left out of the
        // report column list.
        assertTrue(columns.stream().anyMatch(c -> "StructureIDs".equalsIgnoreCase(c.getColumnsName()) && c.getColumnsLength() == 255));
        assertTrue(columns.stream().noneMatch(c -> "ExamineID".equalsIgnoreCase(c.getColumnsName())));
    }
}
