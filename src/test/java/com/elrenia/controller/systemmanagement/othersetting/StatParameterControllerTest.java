/*
 * Drives the statistics-setting endpoints for the DoctorWorkLoad statistic type. It adds
 * dimensions, items and totals, lists them, chooses which ones a statistics page counts, and
 * checks the duplicate and disable rules. Every insert or update goes through send(), where
 * statGroup picks the kind of record: "1" is sent with dimension fields, "2" with item fields and
 * "3" with total fields. Test rows carry a T7 name prefix so the after-each deletes can clear all
 * three tables. NeedStat is read straight from the database and compared with what
 * loadStatParameter returns.
 */
package com.elrenia.controller.systemmanagement.othersetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 统计设置：统计类型下的维度、项目、合计字段，及各统计页面要统计的字段
 */
class StatParameterControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/othersetting/statParameter";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void cleanUp() {
        // The 'T7%' match also catches T7主治医生, the name one dimension receives through an update
        // in the second test.
        jdbcTemplate.update("delete from StatDimension where DimensionName like 'T7%'");
        jdbcTemplate.update("delete from StatItem where ItemName like 'T7%'");
        jdbcTemplate.update("delete from StatTotal where TotalName like 'T7%'");
    }

    private ResultActions send(boolean insert, String group, String fields) throws Exception {
        // fields is spliced in raw, so it must be valid JSON members with no leading or trailing
        // comma.
        String json = "{\"statGroup\":\"" + group + "\",\"hospitalID\":1,\"departmentID\":1,\"statType\":\"DoctorWorkLoad\"," + fields + "}";
        return mockMvc.perform((insert ? post(URL + "/insert") : put(URL + "/update")).with(loggedIn())
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private Long id(String table, String column, String name) {
        // The table and column prefix are concatenated into the SQL, so ("StatDimension",
        // "Dimension") selects DimensionID by DimensionName. Only the name is bound as a
        // parameter, and the call throws unless exactly one row matches.
        return jdbcTemplate.queryForObject("select " + column + "ID from " + table + " where " + column + "Name = ?", Long.class, name);
    }

    @Test
    void fieldsAreSetPerStatisticAndChosenForItsPage() throws Exception {
        send(true, "1", "\"dimensionName\":\"T7医生\",\"dimensionField\":\"T7Doctor\"").andExpect(jsonPath("$.httpCode").value("OK"));
        // These inserts carry no assertions of their own; a failure surfaces in the lists checked
        // below.
        send(true, "1", "\"dimensionName\":\"T7机房\",\"dimensionField\":\"T7Room\"");
        send(true, "2", "\"itemName\":\"T7检查人次\",\"itemField\":\"T7Count\"");
        send(true, "3", "\"totalName\":\"T7合计\",\"totalField\":\"T7Total\"");
        // Apart from the total, the check reads the first listed statistic: its dimensions and
        // items come back as comma-joined name strings.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(20))
                .andExpect(jsonPath("$.data.statParameterList[0].statType").value("DoctorWorkLoad"))
                .andExpect(jsonPath("$.data.statParameterList[0].dimensionList").value("T7医生,T7机房"))
                .andExpect(jsonPath("$.data.statParameterList[0].itemList").value("T7检查人次"));
        // Unlike findPage, findDimensionPage takes its filter as a JSON body. It counts the two
        // test dimensions for the type and also carries the type's display name.
        mockMvc.perform(post(URL + "/findDimensionPage").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"hospitalID\":1,\"departmentID\":1,\"statType\":\"DoctorWorkLoad\",\"pageStart\":0}"))
                .andExpect(jsonPath("$.data.statDimensionTotalCount").value(2))
                .andExpect(jsonPath("$.data.statDimensionList[0].statName").value("医生工作量"));

        // 医生工作量页面只统计“T7机房”与合计，不统计项目
        Long room = id("StatDimension", "Dimension", "T7机房");
        // Only the room dimension and the total are chosen, and statItem is empty. The checks
        // after it show that the unchosen dimension and the item end with NeedStat 0 and the
        // chosen dimension with 1.
        mockMvc.perform(get(URL + "/updateStatParameter").with(loggedIn()).param("stateID", "1").param("statDimension", room.toString())
                .param("statItem", "").param("statTotal", id("StatTotal", "Total", "T7合计").toString()));
        assertEquals(0, jdbcTemplate.queryForObject("select NeedStat from StatDimension where DimensionName = 'T7医生'", Integer.class));
        assertEquals(1, jdbcTemplate.queryForObject("select NeedStat from StatDimension where DimensionID = ?", Integer.class, room));
        assertEquals(0, jdbcTemplate.queryForObject("select NeedStat from StatItem where ItemName = 'T7检查人次'", Integer.class));
        // In the reloaded page settings, the second dimension entry is the chosen one and the
        // chosen total is listed.
        mockMvc.perform(get(URL + "/loadStatParameter").with(loggedIn()).param("stateID", "1"))
                .andExpect(jsonPath("$.data.statDimensionList[1].needStat").value(1))
                .andExpect(jsonPath("$.data.statTotalList[0].totalName").value("T7合计"));
    }

    @Test
    void duplicateFieldsAndNamesAreRefusedAndDisabledFieldsLeaveThePage() throws Exception {
        send(true, "1", "\"dimensionName\":\"T7医生\",\"dimensionField\":\"T7Doctor\"");
        send(true, "1", "\"dimensionName\":\"T7机房\",\"dimensionField\":\"T7Room\"");
        // The name is new but field T7Doctor is taken, so the field message comes back. The next
        // call reverses the case and gets the name message.
        send(true, "1", "\"dimensionName\":\"T7医生2\",\"dimensionField\":\"T7Doctor\"").andExpect(jsonPath("$.message").value("维度字段已存在!"));
        send(true, "1", "\"dimensionName\":\"T7医生\",\"dimensionField\":\"T7Doctor2\"").andExpect(jsonPath("$.message").value("维度名称已存在!"));
        Long doctor = id("StatDimension", "Dimension", "T7医生");
        // Taking T7机房's name is refused, while keeping its own field T7Doctor is accepted on the
        // next call, so a record's own values are not counted as duplicates.
        send(false, "1", "\"dimensionID\":" + doctor + ",\"dimensionName\":\"T7机房\",\"dimensionField\":\"T7Doctor\"")
                .andExpect(jsonPath("$.message").value("维度名称已存在!"));
        send(false, "1", "\"dimensionID\":" + doctor + ",\"dimensionName\":\"T7主治医生\",\"dimensionField\":\"T7Doctor\"")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // ID 999999 is assumed absent both for this item update and for the updateQuery lookup
        // below.
        send(false, "2", "\"itemID\":999999,\"itemName\":\"T7x\",\"itemField\":\"T7x\"").andExpect(jsonPath("$.message").value("原记录不存在!"));
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("parameterID", "999999").param("statGroup", "3"))
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));

        // Disabling with state 0 and statGroup 1 removes the dimension from loadStatParameter,
        // which leaves only T7机房.
        mockMvc.perform(put(URL + "/updateParameterState").with(loggedIn()).param("parameterID", doctor.toString())
                .param("state", "0").param("statGroup", "1"));
        mockMvc.perform(get(URL + "/loadStatParameter").with(loggedIn()).param("stateID", "1"))
                .andExpect(jsonPath("$.data.statDimensionList.length()").value(1))
                .andExpect(jsonPath("$.data.statDimensionList[0].dimensionName").value("T7机房"));
    }
}
