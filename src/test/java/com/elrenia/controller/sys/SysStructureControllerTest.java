/*
 * Exercises the structured report endpoints for exam type 9008 and exam 9008. Before each test it
 * inserts structures S8A and S8B, two columns for S8A and a ReportInfo row. After each test it
 * deletes, in child-to-parent order, the exam's cell values and cells, the report row, the
 * template option values, items, rows, columns and finally the structures. Requests go through
 * send, which logs in, sends JSON and requires HTTP 200, so business refusals show up only in the
 * message field. rowID and itemID find the ids the endpoints generated, by row name or by grid
 * position, so tests can address them.
 */
package com.elrenia.controller.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 结构化报告：列表、横向配置项（行）、单元格，以及检查填写的值（检查类型9008，检查9008，用完删除）
 */
class SysStructureControllerTest extends WebUISTest {

    /**
     * This subquery is spliced into the deletes, so children of every type-9008 structure are
     * removed, including structures the tests add through the endpoints.
     */
    private static final String STRUCTURES = "(select Id from Sys_Structure where ExamineTypeID = 9008)";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        // 两个结构化报告，S8A有两列（行与单元格由接口添加）
        jdbcTemplate.update("insert into Sys_Structure (Id, HospitalID, DepartmentID, ExamineTypeID, ExamineType, ExamineItemID,"
                + " ExamineItem, MeasureTypeID, MeasureName, IsHideCol, IsHideRow, State, Sort) values"
                + " ('S8A', 1, 1, 9008, 'EXT8', 9008, 'EXI8', 1, '息肉测值', 0, 0, 1, 1),"
                + " ('S8B', 1, 1, 9008, 'EXT8', 9008, 'EXI8', 1, '溃疡测值', 0, 0, 1, 2)");
        // The columns have ColIndex 1 and 2, so itemID(2, 1) addresses the second column of the
        // first row.
        jdbcTemplate.update("insert into Sys_Structure_Col (Id, StructureID, ParentID, ColName, Level, ColWidth, ColSort,"
                + " ColIndex, State, ColType) values ('C8A1', 'S8A', '0', '部位', 1, 100, 1, 1, 1, 1),"
                + " ('C8A2', 'S8A', '0', '大小', 1, 100, 2, 2, 1, 1)");
        jdbcTemplate.update("insert into ReportInfo (ExamineID, HospitalID, DepartmentID) values (9008, 1, 1)");
    }

    @AfterEach
    void tearDown() {
        // Option values go first because their subquery reads StudyInfo_Structure, which is
        // deleted next.
        jdbcTemplate.update("delete from StudyInfo_Structure_Option_Value where StructureItemID in"
                + " (select Id from StudyInfo_Structure where ExamineID = 9008)");
        jdbcTemplate.update("delete from StudyInfo_Structure where ExamineID = 9008");
        jdbcTemplate.update("delete from ReportInfo where ExamineID = 9008");
        // Likewise removed before the items its subquery reads.
        jdbcTemplate.update("delete from Sys_Structure_Option_Value where StructureItemID in"
                + " (select Id from Sys_Structure_Item where StructureID in " + STRUCTURES + ")");
        // These must run before the structures are deleted, since STRUCTURES selects from
        // Sys_Structure.
        for (String table : new String[] {"Sys_Structure_Item", "Sys_Structure_Row", "Sys_Structure_Col"}) {
            jdbcTemplate.update("delete from " + table + " where StructureID in " + STRUCTURES);
        }
        jdbcTemplate.update("delete from Sys_Structure where ExamineTypeID = 9008");
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        // A null body is sent as an empty string. The status check passes for validation failures
        // too, so callers assert on the message.
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json == null ? "" : json))
                .andExpect(status().isOk());
    }

    private String rowID(String rowName) {
        // Spring's queryForObject throws unless exactly one row matches, so row names within S8A
        // must be unique.
        return jdbcTemplate.queryForObject("select Id from Sys_Structure_Row where StructureID = 'S8A' and RowName = ?", String.class, rowName);
    }

    private String itemID(int colIndex, int rowIndex) {
        // DeleteFlag = 0 skips cells left behind by a deleted row, so only the live cell at each
        // position is found.
        return jdbcTemplate.queryForObject("select Id from Sys_Structure_Item where StructureID = 'S8A' and DeleteFlag = 0"
                + " and ColIndex = ? and RowIndex = ?", String.class, colIndex, rowIndex);
    }

    private void addRow(String rowName) throws Exception {
        // Adds a row at the end of S8A with fixed width 30, level 1 and field type 1.
        send(post("/sys/addSysStructureRow"), "{\"structureID\":\"S8A\",\"rowName\":\"" + rowName + "\",\"rowWidth\":30,\"level\":1,\"fieldType\":1}");
    }

    @Test
    void structuresAreAddedListedSortedAndRemoved() throws Exception {
        // The shared fields of the new structure; only the name and sort change from request to
        // request.
        String structure = "\"examineTypeID\":9008,\"examineType\":\"EXT8\",\"examineItemID\":9008,\"examineItem\":\"EXI8\",\"measureTypeID\":1";
        send(post("/sys/addSysStructure"), "{" + structure + ",\"measureName\":\"出血测值\",\"sort\":3}");
        // A name that is blank after trimming is refused, as is a name S8A already uses.
        send(post("/sys/addSysStructure"), "{" + structure + ",\"measureName\":\" \"}")
                .andExpect(jsonPath("$.message").value("测值名称不允许为空!"));
        send(post("/sys/addSysStructure"), "{" + structure + ",\"measureName\":\"息肉测值\"}")
                .andExpect(jsonPath("$.message").value("测值名称不允许重复!"));
        // The item filter is sent as examineItemIDs[]. Three structures are expected, with the new
        // one third because of its sort 3.
        send(get("/sys/querySysStructure").param("examineTypeID", "9008").param("examineItemIDs[]", "9008"), null)
                .andExpect(jsonPath("$.data.length()").value(3))
                .andExpect(jsonPath("$.data[2].measureName").value("出血测值"))
                .andExpect(jsonPath("$.data[2].hospitalID").value(1));
        // Type 1 tries to move S8A up; at sort 1 it is already first, so the move is refused.
        send(get("/sys/updateSysStructureSort").param("id", "S8A").param("type", "1"), null)
                .andExpect(jsonPath("$.message").value("已经在同一检查项目最上面或者最下面，不能上移或下移！"));
        send(get("/sys/updateSysStructureSort").param("id", "S8X").param("type", "1"), null)
                .andExpect(jsonPath("$.message").value("您选择的数据不存在！"));
        // Type 2 moves S8A down, so S8B then lists first.
        send(get("/sys/updateSysStructureSort").param("id", "S8A").param("type", "2"), null);
        send(get("/sys/querySysStructure").param("examineTypeID", "9008"), null)
                .andExpect(jsonPath("$.data[0].id").value("S8B")).andExpect(jsonPath("$.data[1].id").value("S8A"));
        // An update may not take S8B's name.
        send(post("/sys/updateSysStructure"), "{" + structure + ",\"id\":\"S8A\",\"measureName\":\"溃疡测值\",\"sort\":2}")
                .andExpect(jsonPath("$.message").value("测值名称不允许重复!"));
        send(post("/sys/updateSysStructure"), "{" + structure + ",\"id\":\"S8A\",\"measureName\":\"息肉大小\",\"sort\":2}");
        // Once S8B is deleted, two structures remain, with the renamed S8A first.
        send(get("/sys/deleteSysStructure").param("id", "S8B"), null);
        send(get("/sys/querySysStructure").param("examineTypeID", "9008"), null)
                .andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.data[0].measureName").value("息肉大小"));
    }

    @Test
    void rowsAndCellsMakeTheGridAndACellKeepsItsOptionsInOrder() throws Exception {
        addRow("第一处");
        addRow("第二处");
        // 在第一行之后插入：其后的行顺延
        send(post("/sys/insertSysStructureRow"), "{\"structureID\":\"S8A\",\"rowName\":\"插入行\",\"rowSort\":1,\"level\":1,\"fieldType\":1}");
        send(get("/sys/getSysStructure").param("id", "S8A"), null)
                .andExpect(jsonPath("$.data.cols.length()").value(2))
                .andExpect(jsonPath("$.data.rows[*].rowName").value(org.hamcrest.Matchers.contains("第一处", "插入行", "第二处")))
                .andExpect(jsonPath("$.data.items.length()").value(6));
        send(post("/sys/updateSysStructureItem"), "{\"id\":\"" + itemID(2, 1) + "\",\"fieldType\":2,\"state\":1,\"defaultValue\":\"\","
                + "\"values\":[{\"optionValue\":\"小于1cm\",\"defaultValue\":0},{\"optionValue\":\"大于1cm\",\"defaultValue\":1}]}");
        // The second update replaces the two options with three rather than adding to them, as the
        // final check shows.
        send(post("/sys/updateSysStructureItem"), "{\"id\":\"" + itemID(2, 1) + "\",\"fieldType\":2,\"state\":1,\"defaultValue\":\"\","
                + "\"values\":[{\"optionValue\":\"小\",\"defaultValue\":0},{\"optionValue\":\"中\",\"defaultValue\":0},{\"optionValue\":\"大\",\"defaultValue\":1}]}");
        // Deleting the inserted row drops the cells to 2 × 2 = 4 and renumbers the last row's
        // rowSort from 3 to 2.
        send(get("/sys/deleteSysStructureRow").param("id", rowID("插入行")), null);
        send(post("/sys/updateSysStructureRow"), "{\"id\":\"" + rowID("第一处") + "\",\"rowName\":\"第1处\",\"rowWidth\":40}");
        send(get("/sys/getSysStructure").param("id", "S8A"), null)
                .andExpect(jsonPath("$.data.rows[*].rowName").value(org.hamcrest.Matchers.contains("第1处", "第二处")))
                .andExpect(jsonPath("$.data.rows[1].rowSort").value(2))
                .andExpect(jsonPath("$.data.items.length()").value(4))
                .andExpect(jsonPath("$.data.items[1].fieldType").value(2))
                .andExpect(jsonPath("$.data.items[1].values[*].optionValue").value(org.hamcrest.Matchers.contains("小", "中", "大")));
    }

    @Test
    void anExaminationsValuesAreSavedOnceThenUpdatedAndReadBackForTheReport() throws Exception {
        addRow("第一处");
        // Makes the second cell a dropdown whose default option is the second one.
        send(post("/sys/updateSysStructureItem"), "{\"id\":\"" + itemID(2, 1) + "\",\"fieldType\":2,\"state\":1,"
                + "\"values\":[{\"optionValue\":\"小于1cm\",\"defaultValue\":0},{\"optionValue\":\"大于1cm\",\"defaultValue\":1}]}");
        String query = "{\"examineID\":9008,\"hospitalID\":1,\"departmentID\":1,\"examineItem\":\"EXI8\"}";
        // 未保存过：单元格取模板，下拉框默认选中默认值；未选结构时全部选中
        send(post("/sys/querySysStructureList"), query)
                .andExpect(jsonPath("$.data[0].items[1].defaultValue").value("大于1cm"))
                .andExpect(jsonPath("$.data[*].checked").value(org.hamcrest.Matchers.contains(1, 1)));
        // Selects only S8A for the exam, so S8B is then reported unchecked.
        send(get("/sys/updateReportInfoStructure").param("examineID", "9008").param("structureIDs", "S8A"), null);
        send(post("/sys/querySysStructureList"), query)
                .andExpect(jsonPath("$.data[*].checked").value(org.hamcrest.Matchers.contains(1, 0)));
        // An empty list is refused with a message.
        send(post("/sys/updateStudyInfoStructure"), "[]").andExpect(jsonPath("$.message").value("参数为空或长度为0"));
        // Saves both cells of S8A's first row; the first value carries HTML markup.
        send(post("/sys/updateStudyInfoStructure"), "[{\"examineID\":9008,\"structureID\":\"S8A\",\"colIndex\":1,\"rowIndex\":1,"
                + "\"fieldType\":1,\"state\":1,\"defaultValue\":\"<b>胃窦</b>\"},{\"examineID\":9008,\"structureID\":\"S8A\",\"colIndex\":2,"
                + "\"rowIndex\":1,\"fieldType\":2,\"state\":1,\"defaultValue\":\"大于1cm\",\"values\":[{\"optionValue\":\"大于1cm\",\"defaultValue\":1}]}]");
        // The dropdown cell's saved id, used below to update it in place.
        String saved = jdbcTemplate.queryForObject("select Id from StudyInfo_Structure where ExamineID = 9008 and ColIndex = 2", String.class);
        // 已保存过：按ID修改，选项值清空后重写
        send(post("/sys/updateStudyInfoStructure"), "[{\"id\":\"" + saved + "\",\"examineID\":9008,\"fieldType\":2,\"state\":1,"
                + "\"defaultValue\":\"小于1cm\",\"values\":[{\"optionValue\":\"小于1cm\",\"defaultValue\":1}]}]");
        send(post("/sys/querySysStructureList"), query)
                .andExpect(jsonPath("$.data[0].items[1].id").value(saved))
                .andExpect(jsonPath("$.data[0].items[1].values[*].optionValue").value(org.hamcrest.Matchers.contains("小于1cm")));
        // Values are keyed as structure_column_row with the markup stripped, and the structure id
        // alone maps to 1 when it is selected.
        send(get("/sys/getStudyInfoStructure").param("examineID", "9008"), null)
                .andExpect(jsonPath("$.data['S8A_1_1']").value("胃窦"))
                .andExpect(jsonPath("$.data['S8A_2_1']").value("小于1cm"))
                .andExpect(jsonPath("$.data['S8A']").value(1));
        // The update reused the saved row, so the exam still has two cells.
        assertEquals(2, jdbcTemplate.queryForObject("select count(1) from StudyInfo_Structure where ExamineID = 9008", Integer.class));
    }
}
