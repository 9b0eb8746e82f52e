/*
 * These tests drive the film-reading endpoints with MockMvc as a logged-in user, against a real
 * database. Before each test, exams() calls cleanUp and then seeds the data: two patients, three
 * F16 exams in hospital 1 department 1, their exam dates, their image rows and a dictionary of
 * exam rooms. cleanUp deletes assessment details before assessment results, then removes every
 * seeded row by ID range, and it runs again after each test. list() builds the shared GET query,
 * so each call changes only the parameters it cares about. The first test follows one exam from
 * unread to scored, read, revised and searched; the second covers random picking, a date bound and
 * an empty department.
 */
package com.elrenia.controller.film;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 技师读片：有影像未评估的检查（未读片），评分后成为已读片，评分记录的查询与修改
 */
class AssessResultControllerTest extends WebUISTest {

    /**
     * The score posted for exam 901611 has assessType 0, level 1, score 90, and two detail norms,
     * n1 worth 50 and n2 worth 40. The later assertions on type, level, score and detail names all
     * trace back to these values.
     */
    private static final String RESULT = "{\"examineId\":\"901611\",\"hospitalId\":\"1\",\"departmentId\":\"1\",\"assessType\":0,\"assessLevel\":1,"
            + "\"assessScore\":90,\"excellentQuantity\":3,\"assessor\":\"admin\",\"assessTime\":\"2011-12-05 10:00:00\",\"assessDetailList\":["
            + "{\"qcscoreNormId\":\"n1\",\"qcscoreNormName\":\"清晰\",\"normScore\":\"50\"},{\"qcscoreNormId\":\"n2\",\"qcscoreNormName\":\"完整\",\"normScore\":\"40\"}]}";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** 院区1科室1，F16：901611、901612 有影像，901613 的影像已删除；检查室字典 R1、R2 */
    @BeforeEach
    void exams() {
        // Cleaning before inserting means rows left behind by an aborted earlier run cannot
        // collide with the fixed keys inserted below.
        cleanUp();
        jdbcTemplate.update("INSERT INTO PatientInfo (Puid, PatientID, ChineseName, PatientSex) VALUES (901611, 'P901611', '读片甲', '男'), (901612, 'P901612', '读片乙', '女')");
        jdbcTemplate.update("INSERT INTO StudyInfo (ExamineID, HospitalID, DepartmentID, Puid, ExamineType, ExamineItem, ExamineRoom, StayInsu, ExamineDoctorID, State) VALUES"
                + " (901611, 1, 1, 901611, 'F16', 'F16a', 'R1', '门诊', 't1', 170), (901612, 1, 1, 901612, 'F16', 'F16b', 'R2', '住院', 't1', 170),"
                + " (901613, 1, 1, 901612, 'F16', 'F16a', 'R1', '门诊', 't2', 170)");
        jdbcTemplate.update("INSERT INTO StudyInfo_Ex (StudyExID, HospitalID, DepartmentID, ExamineID, ExamineDT) VALUES (901611, 1, 1, 901611, '2011-12-01 09:00:00'),"
                + " (901612, 1, 1, 901612, '2011-12-02 09:00:00'), (901613, 1, 1, 901613, '2011-12-03 09:00:00')");
        // Exam 901611 gets two images with DelFlag 1 and exam 901612 gets one. The only image of
        // 901613 has DelFlag 0. The unread list is expected to show 901611 and 901612 only, with
        // imageCount 2 for 901611, so only the DelFlag 1 rows are expected to count.
        jdbcTemplate.update("INSERT INTO StudyInfo_Image (ImageID, HospitalID, DepartmentID, ExamineID, DelFlag, SelectedFlag) VALUES"
                + " (901611, 1, 1, 901611, 1, 1), (901612, 1, 1, 901611, 1, 0), (901613, 1, 1, 901612, 1, 1), (901614, 1, 1, 901613, 0, 1)");
        // The dictionary type code ExamineRoom carries two values, R1 and R2, under parent F16
        // with Sort 1 and 2. loadExamineRoomList is expected to return 一室 and then 二室 in that
        // order.
        jdbcTemplate.update("INSERT INTO Sys_DepDataDic (DepTypeID, DepTypeCode, DepTypeName, Sort) VALUES (901611, 'ExamineRoom', '检查室', 1)");
        jdbcTemplate.update("INSERT INTO Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID, DepDataDicValueCode, DepDataDicValueName,"
                + " DepDataDicParent, Sort, State) VALUES (901611, 901611, 1, 1, 'R1', '一室', 'F16', 1, 1), (901612, 901611, 1, 1, 'R2', '二室', 'F16', 2, 1)");
    }

    @AfterEach
    void cleanUp() {
        // The details go first because this subquery finds them through their film_assess_result
        // ids. Once the results are gone, this query could no longer reach those details.
        jdbcTemplate.update("DELETE FROM film_assess_detail WHERE filmAssessId IN (SELECT id FROM film_assess_result WHERE examineID BETWEEN 901611 AND 901613)");
        jdbcTemplate.update("DELETE FROM film_assess_result WHERE examineID BETWEEN 901611 AND 901613");
        // Each entry is "table:key column", split on the colon. The upper bound 901614 covers the
        // fourth image row, which no other table uses.
        for (String table : new String[] {"PatientInfo:Puid", "StudyInfo:ExamineID", "StudyInfo_Ex:StudyExID", "StudyInfo_Image:ImageID",
                "Sys_DepDataDic:DepTypeID", "Sys_DepDataDicValue:DepDataDicValueID"}) {
            String[] t = table.split(":");
            jdbcTemplate.update("DELETE FROM " + t[0] + " WHERE " + t[1] + " BETWEEN 901611 AND 901614");
        }
    }

    /** 读片页面的查询条件：院区1科室1的F16，2011年12月 */
    private MockHttpServletRequestBuilder list(String url, String... params) {
        // The defaults filter hospital 1, department 1 and type F16 over December 2011, with empty
        // stayInsu and examineDoctorID, and ask for page 1 of 10. Copying them into a mutable map
        // lets the caller's parameters override them.
        Map<String, String> values = new LinkedHashMap<>(Map.of("hospitalID", "1", "departmentID", "1", "examineType", "F16", "stayInsu", "",
                "examineDoctorID", "", "beginDate", "2011-12-01", "endDate", "2011-12-31", "pageNum", "1", "pageSize", "10"));
        // The parameters are read as name, value pairs, so list("loadList", "type", "0") sets
        // type=0. An odd count throws ArrayIndexOutOfBoundsException at params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
        }
        MockHttpServletRequestBuilder request = get("/film/" + url).with(loggedIn());
        // Every entry becomes a query parameter, including the empty strings, so the endpoint
        // always receives the full set of keys.
        values.forEach(request::param);
        return request;
    }

    @Test
    void unreadExamsAreScoredThenListedAsReadAndTheirScoresRevised() throws Exception {
        mockMvc.perform(get("/film/loadExamineRoomList").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1").param("examineType", "F16"))
                .andExpect(jsonPath("$.data[*].depDataDicValueName", contains("一室", "二室")));
        // Before any scoring, both exams with images count as unread, which gives a total of 2.
        mockMvc.perform(list("loadUnreadList")).andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.list[*].examineID", contains(901611, 901612)))
                .andExpect(jsonPath("$.data.list[0].chineseName").value("读片甲"))
                .andExpect(jsonPath("$.data.list[0].imageCount").value(2));

        // The regex keeps the run of word characters inside "data":"…", so id holds the new
        // assessment id. This only works while the response returns data as a quoted string of
        // word characters.
        String id = mockMvc.perform(post("/film/addScoreTemplate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(RESULT))
                .andExpect(jsonPath("$.httpCode").value("OK")).andReturn().getResponse().getContentAsString().replaceAll(".*\"data\":\"(\\w+)\".*", "$1");
        // Scoring sets AssessState to 1 on the exam row. The next line expects that change to take
        // 901611 off the unread list.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT AssessState FROM StudyInfo WHERE ExamineID = 901611", Integer.class));
        mockMvc.perform(list("loadUnreadList")).andExpect(jsonPath("$.data.list[*].examineID", contains(901612)));
        // RESULT has assessType 0, so loadList with type 0 shows the one read exam, carrying the
        // returned id and the score 90. Type 1 shows nothing.
        mockMvc.perform(list("loadList", "type", "0")).andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].examineID").value(901611)).andExpect(jsonPath("$.data.list[0].id").value(id))
                .andExpect(jsonPath("$.data.list[0].assessScore").value(90));
        mockMvc.perform(list("loadList", "type", "1")).andExpect(jsonPath("$.data.total").value(0));

        // The same query serves the reads before and after the updates, so both compare the same
        // record.
        String query = "{\"examineId\":\"901611\",\"assessType\":0,\"deleteFlag\":0}";
        mockMvc.perform(post("/film/getScoreTemplate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(query))
                .andExpect(jsonPath("$.data.id").value(id)).andExpect(jsonPath("$.data.assessDetailList[*].qcscoreNormName", containsInAnyOrder("清晰", "完整")));
        // 修改：分数与细项（原细项标记删除）；无细项时保留原细项
        mockMvc.perform(put("/film/updateScoreTemplate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"" + id + "\",\"assessScore\":70,\"assessLevel\":2,\"assessDetailList\":[{\"qcscoreNormId\":\"n1\",\"qcscoreNormName\":\"清晰\",\"normScore\":\"30\"}]}"))
                .andExpect(jsonPath("$.data").value(id));
        // This second update sends only evaContent and an empty detail list. The read that follows
        // still expects score 70 and the single detail "30" from the first update, so neither the
        // missing score nor the empty list is expected to undo the earlier change.
        mockMvc.perform(put("/film/updateScoreTemplate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"" + id + "\",\"evaContent\":\"曝光不足\",\"assessDetailList\":[]}"));
        mockMvc.perform(post("/film/getScoreTemplate").with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(query))
                .andExpect(jsonPath("$.data.assessScore").value(70)).andExpect(jsonPath("$.data.evaContent").value("曝光不足"))
                .andExpect(jsonPath("$.data.assessDetailList[*].normScore", contains("30")));

        // After the update the level is 2, so filtering on level 2 finds the exam with its patient
        // name and score 70, while level 1 finds nothing.
        mockMvc.perform(list("queryAssessResultList", "assessLevel", "2")).andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].chineseName").value("读片甲")).andExpect(jsonPath("$.data.list[0].assessScore").value(70));
        mockMvc.perform(list("queryAssessResultList", "assessLevel", "1")).andExpect(jsonPath("$.data.total").value(0));
    }

    @Test
    void randomReadingLeavesOutTheExamsAlreadyShownUnlessTooFewRemain() throws Exception {
        // 排除901611后只余1个，不足pageSize时不再排除
        mockMvc.perform(list("loadRandomUnreadList", "examineID[]", "901611", "type", "0", "examineItem", "", "examineRoom", "", "pageSize", "5"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[*].examineID", containsInAnyOrder(901611, 901612)));
        // Room R2 matches only exam 901612, so a page size of 1 holds it completely.
        mockMvc.perform(list("loadRandomUnreadList", "type", "0", "examineItem", "", "examineRoom", "R2", "pageSize", "1"))
                .andExpect(jsonPath("$.data.total").value(1)).andExpect(jsonPath("$.data.list[*].examineID", contains(901612)));
        // With no room filter both exams match, which gives a total of 2, but pageSize 1 limits
        // the list to a single entry, picked at random.
        mockMvc.perform(list("loadRandomUnreadList", "type", "0", "examineItem", "", "examineRoom", "", "pageSize", "1"))
                .andExpect(jsonPath("$.data.total").value(2)).andExpect(jsonPath("$.data.list.length()").value(1));
        // A beginDate of 2011-12-02 drops 901611, whose exam date is 2011-12-01.
        mockMvc.perform(list("loadUnreadList", "beginDate", "2011-12-02")).andExpect(jsonPath("$.data.list[*].examineID", contains(901612)));
        // 未选科室：不取检查类型等数据
        mockMvc.perform(get("/film/loadExamineTypeList").with(loggedIn()).param("hospitalID", "1").param("departmentID", ""))
                .andExpect(jsonPath("$.httpCode").value("OK")).andExpect(jsonPath("$.data").isEmpty());
    }
}
