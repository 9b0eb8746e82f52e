/*
 * Tests the valid-room endpoints and the registration room list they feed, using the T10ES rooms
 * seeded by RoomTestData. setStates sends a room's morning, afternoon, day and permanent flags.
 * The first test shows both rooms list as valid before any rows exist, and that repeated updates
 * keep one row per room. The second test reads baseService.getExamineRoomList directly, to check
 * that a room with any current flag at 0 is left out.
 */
package com.elrenia.controller.computerroommanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.common.base.BaseService;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * 机房管理-有效机房：机房上午、下午、当天或永久停用，登记时只提供有效的机房
 */
class RoomValidExaminRoomControllerTest extends RoomTestData {

    private static final String URL = "/computerroommanagement/roomValidExaminRoom";

    @Autowired
    private BaseService baseService;

    /**
     * validID is always 0 here, yet the first test ends with one row after two updates to the same
     * room, so update adds or replaces the room's row. A value of 1 marks the room as usable.
     */
    private void setStates(Cookie session, String room, int am, int pm, int date, int forever) throws Exception {
        mockMvc.perform(put(URL + "/update").cookie(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"validID\":0,\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"" + TYPE + "\",\"examineRoom\":\"" + room
                        + "\",\"aMState\":" + am + ",\"pMState\":" + pm + ",\"dateState\":" + date + ",\"foreverState\":" + forever + "}"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
    }

    @Test
    void roomsAreListedValidAndCanBeStopped() throws Exception {
        Cookie session = SessionCookie.of(login());
        mockMvc.perform(get(URL + "/findTree").cookie(session))
                .andExpect(jsonPath("$.data[?(@.examineType == '" + TYPE + "')]").exists());
        // No RoomValidExaminRoom rows exist yet, but both rooms list with foreverState 1, so a
        // room without a row lists as valid.
        mockMvc.perform(get(URL + "/findPage").cookie(session).param("examineType", TYPE).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.roomValidExaminRoomList[*].examineRoomName", Matchers.contains("一号室", "二号室")))
                .andExpect(jsonPath("$.data.roomValidExaminRoomList[*].foreverState", Matchers.contains(1, 1)));
        // The second update for 一号室 replaces the first and turns off the permanent flag.
        setStates(session, "一号室", 0, 1, 1, 1);
        setStates(session, "一号室", 0, 1, 1, 0);
        mockMvc.perform(get(URL + "/findPage").cookie(session).param("examineType", TYPE).param("pageStart", "0"))
                .andExpect(jsonPath("$.data.roomValidExaminRoomList[0].aMState").value(0))
                .andExpect(jsonPath("$.data.roomValidExaminRoomList[0].foreverState").value(0))
                .andExpect(jsonPath("$.data.roomValidExaminRoomList[1].foreverState").value(1));
        // Only 一号室 was updated, so only one row exists. 二号室 still lists from the dictionary.
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from RoomValidExaminRoom where ExamineType = ?", Integer.class, TYPE));
        // 未选检查类型时为空列表
        mockMvc.perform(get(URL + "/findPage").cookie(session).param("examineType", "").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(0));
    }

    @Test
    void registrationOffersOnlyTheRoomsValidNow() throws Exception {
        Cookie session = SessionCookie.of(login());
        // 一号室 is off permanently and 二号室 is off for the day, so neither is offered.
        setStates(session, "一号室", 1, 1, 1, 0);
        setStates(session, "二号室", 1, 1, 0, 1);
        assertEquals(List.of(), roomNames());
        setStates(session, "一号室", 1, 1, 1, 1);
        // Now only 二号室's afternoon flag is 0, so it is offered in the morning only.
        setStates(session, "二号室", 1, 0, 1, 1);
        // 上下午以科室参数MiddleDate分界，未设时为12:00
        boolean morning = LocalTime.now().truncatedTo(ChronoUnit.MINUTES).compareTo(LocalTime.NOON) <= 0;
        assertEquals(morning ? List.of("一号室", "二号室") : List.of("一号室"), roomNames());
    }

    /**
     * Asks the service for hospital 1 and department 1 and keeps only the room names, in the order
     * returned.
     */
    private List<String> roomNames() {
        return baseService.getExamineRoomList(1L, 1L, TYPE).stream().map(SysDepDataDic::getDepDataDicValueName).collect(Collectors.toList());
    }
}
