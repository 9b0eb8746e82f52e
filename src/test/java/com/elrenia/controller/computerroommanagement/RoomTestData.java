/*
 * Gives the room-management tests a shared dictionary and removes it afterwards. Before each test
 * it clears leftovers, inserts four dictionary types and seven values under fixed IDs, and calls
 * startUp(). After each test it clears the same rows, plus the T10ES rules in the three room
 * tables, and calls startUp() again. Subclasses use TYPE and jdbcTemplate to build requests and
 * check rows.
 */
package com.elrenia.controller.computerroommanagement;

import com.elrenia.WebUISTest;
import com.elrenia.config.BeanDefineAndDataConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 机房管理测试的科室字典：检查类型T10ES，其检查项目(1胃镜,2肠镜)、检查机房(1一号室,2二号室)，就诊类别(0门诊,1住院)；
 * 测试后删除字典和T10ES下的机房规则
 */
public abstract class RoomTestData extends WebUISTest {

    /**
     * Every row these tests create is tied to this examine type, and cleanUp deletes by it.
     */
    protected static final String TYPE = "T10ES";

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;

    @BeforeEach
    void addDictionary() {
        // Clearing first means rows left by an interrupted run do not break the inserts that
        // follow, which use fixed IDs.
        cleanUp();
        jdbcTemplate.update("insert into Sys_DepDataDic (DepTypeID, DepTypeCode, DepTypeName, Sort) values"
                + " (10901, 'ExamineType', '检查类型', 1), (10902, 'ExamineItem', '检查项目', 2),"
                + " (10903, 'ExamineRoom', '检查机房', 3), (10904, 'SickType', '就诊类别', 4)");
        // Item and room values name T10ES as their parent. The two visit-kind values have no
        // parent.
        jdbcTemplate.update("insert into Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID,"
                + " DepDataDicValueCode, DepDataDicValueName, DepDataDicParent, Sort, State) values"
                + " (10911, 10901, 1, 1, '" + TYPE + "', '" + TYPE + "', null, 1, 1),"
                + " (10912, 10902, 1, 1, '1', '胃镜', '" + TYPE + "', 1, 1), (10913, 10902, 1, 1, '2', '肠镜', '" + TYPE + "', 2, 1),"
                + " (10914, 10903, 1, 1, '1', '一号室', '" + TYPE + "', 1, 1), (10915, 10903, 1, 1, '2', '二号室', '" + TYPE + "', 2, 1),"
                + " (10916, 10904, 1, 1, '0', '门诊', null, 1, 1), (10917, 10904, 1, 1, '1', '住院', null, 2, 1)");
        // startUp() runs after the dictionary changes, both here and again in removeDictionary.
        beanDefineAndDataConfig.startUp();
    }

    @AfterEach
    void removeDictionary() {
        cleanUp();
        beanDefineAndDataConfig.startUp();
    }

    /**
     * Values are deleted before their types. The rule tables are cleared only for T10ES, so other
     * types' rows stay.
     */
    private void cleanUp() {
        jdbcTemplate.update("delete from Sys_DepDataDicValue where DepDataDicValueID between 10911 and 10917");
        jdbcTemplate.update("delete from Sys_DepDataDic where DepTypeID between 10901 and 10904");
        jdbcTemplate.update("delete from RoomQueueNum where ExamineType = ?", TYPE);
        jdbcTemplate.update("delete from RoomExamineArrangeRule where ExamineType = ?", TYPE);
        jdbcTemplate.update("delete from RoomValidExaminRoom where ExamineType = ?", TYPE);
    }
}
