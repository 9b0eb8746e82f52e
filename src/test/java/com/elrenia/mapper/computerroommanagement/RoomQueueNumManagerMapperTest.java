/*
 * Checks findQueueNum, the mapper query that picks the queue-number rule used when registration
 * assigns a number. Eight rules with ids 9001–9008 are inserted before each test and removed
 * after. They vary RuleID class, RuleItem, Priority, enabled State, exam type and department, so
 * each assertion isolates one of these. prefix builds the parameter map for hospital 1, department
 * 1 and returns only the rule's prefix letter, or null when no rule matches.
 */
package com.elrenia.mapper.computerroommanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elrenia.WebUISTest;
import com.elrenia.bean.computerroommanagement.RoomQueueNum;
import com.elrenia.common.base.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 登记排号时取用的排队号规则(findQueueNum)：按科室参数所定的规则分类匹配登记信息，只取启用的，优先级0最高
 */
class RoomQueueNumManagerMapperTest extends WebUISTest {

    @Autowired
    private RoomQueueNumManagerMapper roomQueueNumManagerMapper;
    @Autowired
    private BaseService baseService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void addRules() {
        // Clears rows that an interrupted earlier run may have left, since the ids are fixed.
        removeRules();
        // 9001 (item 1, W, priority 1) and 9002 (item 2, C, priority 0) are the class-2 rules.
        // 9003 is disabled. 9004, 9005 and 9006 are the class 1, 3 and 0 rules. 9007 is another
        // exam type, and 9008 is another department.
        jdbcTemplate.update("insert into RoomQueueNum (QueueNoManagerID, HospitalID, DepartmentID, ExamineType, RuleID, RuleItem,"
                + " PrefixQueueNo, ReserveNo, Priority, State) values"
                + " (9001, 1, 1, 'T10Q', '2', '1', 'W', '1^3', 1, 1), (9002, 1, 1, 'T10Q', '2', '2', 'C', null, 0, 1),"
                + " (9003, 1, 1, 'T10Q', '2', '3', 'D', null, 0, 0), (9004, 1, 1, 'T10Q', '1', '1', 'Z', null, 0, 1),"
                + " (9005, 1, 1, 'T10Q', '3', 'R1', 'R', null, 0, 1), (9006, 1, 1, 'T10Q', '0', 'T10Q', 'T', null, 0, 1),"
                + " (9007, 1, 1, 'T10X', '2', '1', 'X', null, 0, 1), (9008, 1, 2, 'T10Q', '2', '1', 'O', null, 0, 1)");
    }

    @AfterEach
    void removeRules() {
        jdbcTemplate.update("delete from RoomQueueNum where QueueNoManagerID between 9001 and 9008");
    }

    /** 与登记(RegisterInfoServiceImpl)排号时的查询条件相同 */
    private String prefix(String ruleID, String examineType, String stayInsu, String examineItem, String examineRoom) {
        Map<String, Object> map = new HashMap<>();
        map.put("ruleID", ruleID);
        map.put("hospitalID", 1L);
        map.put("departmentID", 1L);
        map.put("examineType", examineType);
        map.put("stayInsu", stayInsu);
        map.put("examineItem", examineItem);
        map.put("examineRoom", examineRoom);
        RoomQueueNum rule = roomQueueNumManagerMapper.findQueueNum(map);
        return rule == null ? null : rule.getPrefixQueueNo();
    }

    @Test
    void byExamItemTheEnabledRuleOfHighestPriorityOfTheExamTypeApplies() {
        // The test depends on the department parameter for hospital 1, department 1 naming rule
        // class "2".
        String ruleID = baseService.getRuleSource(1L, 1L);
        assertEquals("2", ruleID);
        Map<String, Object> map = new HashMap<>();
        map.put("ruleID", ruleID);
        map.put("hospitalID", 1L);
        map.put("departmentID", 1L);
        map.put("examineType", "T10Q");
        map.put("examineItem", "1");
        RoomQueueNum rule = roomQueueNumManagerMapper.findQueueNum(map);
        // examineItem "1" matches only 9001, and its ReserveNo is returned along with the prefix.
        assertEquals("W", rule.getPrefixQueueNo());
        assertEquals("1^3", rule.getReserveNo());
        // "1,2" matches both 9001 and 9002. Priority 0 ranks above 1, so C wins.
        assertEquals("C", prefix(ruleID, "T10Q", "1", "1,2", "R1"));
        // Item 3 matches only 9003, whose State is 0, so no rule is returned.
        assertNull(prefix(ruleID, "T10Q", "1", "3", "R1"));
        // In "3,1" the disabled 9003 is skipped and 9001 gives W.
        assertEquals("W", prefix(ruleID, "T10Q", null, "3,1", null));
        assertEquals("X", prefix(ruleID, "T10X", null, "1", null));
        // T10X has a rule for item 1 only. 9008 has item 1 too, but it belongs to department 2 and
        // is never matched here.
        assertNull(prefix(ruleID, "T10X", null, "2", null));
        assertNull(prefix(ruleID, "T10Q", null, "", null));
    }

    @Test
    void theOtherRuleClassesMatchVisitClassRoomOrExamType() {
        // Class 1 is matched on stayInsu: "1" matches 9004's RuleItem, "0" matches nothing.
        assertEquals("Z", prefix("1", "T10Q", "1", "2", "R1"));
        assertNull(prefix("1", "T10Q", "0", "2", "R1"));
        // Class 3 is matched on the room: R1 matches 9005, R2 matches nothing.
        assertEquals("R", prefix("3", "T10Q", "1", "2", "R1"));
        assertNull(prefix("3", "T10Q", "1", "2", "R2"));
        // Class 0 is matched on exam type: T10Q gives 9006, and T10X has no class-0 rule.
        assertEquals("T", prefix("0", "T10Q", "1", "2", "R1"));
        assertNull(prefix("0", "T10X", null, "1", null));
    }
}
