/*
 * Tests the five template-setting modules through their JSON endpoints: common signs, key words,
 * template classes, word bases and write templates. All data is scoped to hospital 1, department 1
 * and examine type EXT8. setUp adds a department dictionary value for EXT8, which the findTree
 * endpoints show as a root named "测试镜8". tearDown deletes every EXT8 row in TABLES, then the
 * dictionary rows and the Sys_DepPara row added by the last test. send issues each request as the
 * logged-in admin and requires HTTP 200, so business errors are checked through $.message; id
 * reads a generated ID back by name within EXT8.
 */
package com.elrenia.controller.systemmanagement.templatesetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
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
 * 模板设置：常用符号、关键短语、模板分类、书写词库、书写模板（检查类型 EXT8，用完删除）
 */
class TemplateSettingControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/templatesetting/";
    /**
     * A JSON fragment without braces, so tests can splice it into "{...}" next to their own
     * fields.
     */
    private static final String SCOPE = "\"hospitalID\":1,\"departmentID\":1,\"examineType\":\"EXT8\"";
    /**
     * Each table has an ExamineType column, which tearDown relies on to remove the test rows.
     */
    private static final String[] TABLES = {"Sys_CommonSign", "Sys_KeyWord", "Sys_TemplateClass", "Sys_WordBase", "Sys_WriteTemplate"};

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setUp() {
        // 检查类型字典：树的根节点
        jdbcTemplate.update("insert into Sys_DepDataDic (DepTypeID, DepTypeCode, DepTypeName) values (9008, 'ExamineType', '检查类型')");
        // Value 9008 belongs to dictionary type 9008 and is enabled (State 1) for hospital 1 and
        // department 1, which places it in the trees.
        jdbcTemplate.update("insert into Sys_DepDataDicValue (DepDataDicValueID, DepTypeID, HospitalID, DepartmentID,"
                + " DepDataDicValueCode, DepDataDicValueName, Sort, State) values (9008, 9008, 1, 1, 'EXT8', '测试镜8', 1, 1)");
    }

    @AfterEach
    void tearDown() {
        // Data rows go first, then the dictionary value, then its type.
        for (String table : TABLES) {
            jdbcTemplate.update("delete from " + table + " where ExamineType = 'EXT8'");
        }
        jdbcTemplate.update("delete from Sys_DepDataDicValue where DepDataDicValueID = 9008");
        jdbcTemplate.update("delete from Sys_DepDataDic where DepTypeID = 9008");
        jdbcTemplate.update("delete from Sys_DepPara where ID = 9008");
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        // A null json is sent as an empty body, for the GET and DELETE calls.
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json == null ? "" : json))
                .andExpect(status().isOk());
    }

    private long id(String table, String idColumn, String nameColumn, String name) {
        // Table and column names are concatenated into the SQL; only the name value is bound as a
        // parameter.
        return jdbcTemplate.queryForObject("select " + idColumn + " from " + table + " where ExamineType = 'EXT8' and "
                + nameColumn + " = ?", Long.class, name);
    }

    @Test
    void commonSignsAreAddedListedChangedAndRemoved() throws Exception {
        send(post(URL + "sysCommonSign/insert"), "{" + SCOPE + ",\"signName\":\"±\"}");
        send(post(URL + "sysCommonSign/insert"), "{" + SCOPE + ",\"signName\":\"→\"}");
        // A second "±" in the same scope is refused.
        send(post(URL + "sysCommonSign/insert"), "{" + SCOPE + ",\"signName\":\"±\"}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // Two signs are listed, with "±" first, and new signs are enabled (state 1).
        send(get(URL + "sysCommonSign/findPage").param("examineType", "EXT8").param("pageStart", "0"), null)
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysCommonSignList[0].signName").value("±"))
                .andExpect(jsonPath("$.data.sysCommonSignList[1].state").value(1));
        send(get(URL + "sysCommonSign/findTree"), null).andExpect(jsonPath("$.data[?(@.examineType=='EXT8')].treeName").value("测试镜8"));
        long signID = id("Sys_CommonSign", "SignID", "SignName", "→");
        // Renaming "→" to "±" would duplicate the other sign, so it is refused; the rename to "↑"
        // on the next line succeeds.
        send(put(URL + "sysCommonSign/update"), "{" + SCOPE + ",\"signID\":" + signID + ",\"signName\":\"±\"}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(put(URL + "sysCommonSign/update"), "{" + SCOPE + ",\"signID\":" + signID + ",\"signName\":\"↑\"}");
        // Disabling the sign is checked through updateQuery, together with the rename.
        send(put(URL + "sysCommonSign/updateState"), "{\"signID\":" + signID + ",\"state\":0}");
        send(get(URL + "sysCommonSign/updateQuery").param("signID", "" + signID), null)
                .andExpect(jsonPath("$.data.signName").value("↑")).andExpect(jsonPath("$.data.state").value(0));
        send(delete(URL + "sysCommonSign/delete").param("signID", "" + signID), null);
        // Once the sign is deleted, updateQuery answers with the not-found message instead of
        // data.
        send(get(URL + "sysCommonSign/updateQuery").param("signID", "" + signID), null)
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }

    @Test
    void keyWordsFormATreeAndAParentWithChildrenCannotBeDeleted() throws Exception {
        // A parentKeyWordID of 0 makes a top-level phrase; the two children below point at its
        // generated ID.
        send(post(URL + "sysKeyWord/insert"), "{" + SCOPE + ",\"keyWordName\":\"胃\",\"parentKeyWordID\":0}");
        long parent = id("Sys_KeyWord", "KeyWordID", "KeyWordName", "胃");
        send(post(URL + "sysKeyWord/insert"), "{" + SCOPE + ",\"keyWordName\":\"胃窦\",\"parentKeyWordID\":" + parent + "}");
        send(post(URL + "sysKeyWord/insert"), "{" + SCOPE + ",\"keyWordName\":\"胃体\",\"parentKeyWordID\":" + parent + "}");
        // The tree runs from the EXT8 root to "胃" and then to its two children.
        send(get(URL + "sysKeyWord/findTree"), null)
                .andExpect(jsonPath("$.data[?(@.examineType=='EXT8')].childList[0].treeName").value("胃"))
                .andExpect(jsonPath("$.data[?(@.examineType=='EXT8')].childList[0].childList.length()").value(2));
        send(get(URL + "sysKeyWord/findPage").param("parentKeyWordID", "" + parent).param("examineType", "EXT8").param("pageStart", "0"), null)
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysKeyWordList[0].parentKeyWordName").value("胃"));
        // The parent cannot be deleted while children exist.
        send(delete(URL + "sysKeyWord/delete").param("keyWordID", "" + parent), null)
                .andExpect(jsonPath("$.message").value("此短语下存在其他子短语，不能进行操作!"));
        // The children are removed directly in SQL, so the second delete of the parent succeeds
        // and no EXT8 key words remain.
        jdbcTemplate.update("delete from Sys_KeyWord where ParentKeyWordID = ?", parent);
        send(delete(URL + "sysKeyWord/delete").param("keyWordID", "" + parent), null);
        assertEquals(0, jdbcTemplate.queryForObject("select count(1) from Sys_KeyWord where ExamineType = 'EXT8'", Integer.class));
    }

    @Test
    void templateClassesAndWordBasesKeepNamesUniqueUnderTheirParent() throws Exception {
        send(post(URL + "sysTemplateClass/insert"), "{" + SCOPE + ",\"templateClassName\":\"食管\",\"parentID\":0}");
        send(post(URL + "sysTemplateClass/insert"), "{" + SCOPE + ",\"templateClassName\":\"胃\",\"parentID\":0}");
        // Names are unique under one parent, so a second "胃" under parent 0 is refused.
        send(post(URL + "sysTemplateClass/insert"), "{" + SCOPE + ",\"templateClassName\":\"胃\",\"parentID\":0}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        long classID = id("Sys_TemplateClass", "TemplateClassID", "TemplateClassName", "胃");
        send(put(URL + "sysTemplateClass/update"), "{" + SCOPE + ",\"templateClassID\":" + classID + ",\"templateClassName\":\"胃部\",\"parentID\":0}");
        // The renamed class stays second, after "食管", and both appear under the EXT8 root in the
        // tree.
        send(get(URL + "sysTemplateClass/findPage").param("parentID", "0").param("examineType", "EXT8").param("pageStart", "0"), null)
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysTemplateClassList[1].templateClassName").value("胃部"));
        send(get(URL + "sysTemplateClass/findTree"), null)
                .andExpect(jsonPath("$.data[?(@.examineType=='EXT8')].childList.length()").value(2));

        send(post(URL + "sysWordBase/insert"), "{" + SCOPE + ",\"wordBaseName\":\"黏膜\",\"parentID\":0,\"wordBaseGroup\":\"1\"}");
        long wordID = id("Sys_WordBase", "WordBaseID", "WordBaseName", "黏膜");
        // "黏膜光滑" is a child of "黏膜", so the parent can be used to test the delete refusal.
        send(post(URL + "sysWordBase/insert"), "{" + SCOPE + ",\"wordBaseName\":\"黏膜光滑\",\"parentID\":" + wordID + ",\"wordBaseGroup\":\"1\"}");
        send(get(URL + "sysWordBase/findPage").param("parentID", "" + wordID).param("examineType", "EXT8").param("pageStart", "0"), null)
                .andExpect(jsonPath("$.data.sysWordBaseList[0].wordBaseName").value("黏膜光滑"))
                .andExpect(jsonPath("$.data.sysWordBaseList[0].parentName").value("黏膜"));
        send(get(URL + "sysWordBase/updateQuery").param("wordBaseID", "" + wordID), null)
                .andExpect(jsonPath("$.data.sysWordBase.wordBaseName").value("黏膜"));
        // The parent is disabled, but disabling does not let it be deleted while a child exists.
        send(put(URL + "sysWordBase/updateState"), "{\"wordBaseID\":" + wordID + ",\"state\":0}");
        send(delete(URL + "sysWordBase/delete").param("wordBaseID", "" + wordID), null)
                .andExpect(jsonPath("$.message").value("此短语下存在其他子短语，不能进行操作!"));
        // State 0 shows that updateState took effect and that the refused delete left the row in
        // place.
        assertEquals(0, jdbcTemplate.queryForObject("select State from Sys_WordBase where WordBaseID = ?", Integer.class, wordID));
    }

    @Test
    void writeTemplatesArePublicOrPersonalAndTheirFindingsLoseTheEditorMarkup() throws Exception {
        // Fields shared by the templates: the same class (9), scope and diagnosis.
        String common = SCOPE + ",\"classRealtedID\":9,\"diagnosis\":\"慢性胃炎\"";
        send(post(URL + "sysWriteTemplate/insert"), "{" + common + ",\"templateName\":\"胃炎\",\"templateType\":0,"
                + "\"findings\":\"<div>胃窦黏膜充血</div><div>胃体光滑</div>\"}");
        // templateType 1 makes this a personal template owned by the logged-in user.
        send(post(URL + "sysWriteTemplate/insert"), "{" + common + ",\"templateName\":\"我的胃炎\",\"templateType\":1,\"findings\":\"\"}");
        // Reusing "胃炎" with type 0 in the same scope and class is refused.
        send(post(URL + "sysWriteTemplate/insert"), "{" + common + ",\"templateName\":\"胃炎\",\"templateType\":0}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        long templateID = id("Sys_WriteTemplate", "WriteTemplateID", "TemplateName", "胃炎");
        // The div markup is stripped and each div becomes one line joined by CRLF:
        // "<div>A</div><div>B</div>" is stored as "A\r\nB".
        assertEquals("胃窦黏膜充血\r\n胃体光滑", jdbcTemplate.queryForObject(
                "select Findings from Sys_WriteTemplate where WriteTemplateID = ?", String.class, templateID));
        // Without userType, both the public and the personal template are counted.
        send(get(URL + "sysWriteTemplate/findPage").param("classRealtedID", "9").param("examineType", "EXT8").param("pageStart", "0"), null)
                .andExpect(jsonPath("$.data.totalCount").value(2));
        // userType 1 lists only the personal template, owned by USER_ID.
        send(get(URL + "sysWriteTemplate/findPage").param("classRealtedID", "9").param("examineType", "EXT8").param("pageStart", "0")
                .param("userType", "1"), null)
                .andExpect(jsonPath("$.data.sysWriteTemplateList[0].templateName").value("我的胃炎"))
                .andExpect(jsonPath("$.data.sysWriteTemplateList[0].userInfoID").value(USER_ID));
        send(get(URL + "sysWriteTemplate/updateQuery").param("writeTemplateID", "" + templateID), null)
                .andExpect(jsonPath("$.data.sysWriteTemplate.templateType").value(0));
        // The name "我的胃炎" belongs to the personal template, but the rename of a type-0 template is
        // still refused, so the duplicate check spans both types within class 9.
        send(post(URL + "sysWriteTemplate/update"), "{" + common + ",\"writeTemplateID\":" + templateID
                + ",\"templateName\":\"我的胃炎\",\"templateType\":0}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        send(post(URL + "sysWriteTemplate/update"), "{" + common + ",\"writeTemplateID\":" + templateID
                + ",\"templateName\":\"浅表性胃炎\",\"templateType\":0,\"findings\":\"胃窦黏膜充血\"}");
        // The diagnosis from common survives the rename.
        send(get(URL + "sysWriteTemplate/viewQuery").param("writeTemplateID", "" + templateID), null)
                .andExpect(jsonPath("$.data.templateName").value("浅表性胃炎"))
                .andExpect(jsonPath("$.data.diagnosis").value("慢性胃炎"));
        send(delete(URL + "sysWriteTemplate/delete").param("writeTemplateID", "" + templateID), null);
        send(get(URL + "sysWriteTemplate/viewQuery").param("writeTemplateID", "" + templateID), null)
                .andExpect(jsonPath("$.message").value("原记录不存在或数据异常，请联系管理员!"));
    }

    @Test
    void writeTemplateTreeFollowsTheDepartmentsLoadMode() throws Exception {
        // WriteTemplateLoadMode 1：按模板分类加载
        jdbcTemplate.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)"
                + " select 9008, 1, 1, ParaID, '1' from Sys_DepParaInfo where ParaCode = 'WriteTemplateLoadMode'");
        send(post(URL + "sysTemplateClass/insert"), "{" + SCOPE + ",\"templateClassName\":\"结肠\",\"parentID\":0}");
        // In this mode, the write-template tree shows the template class "结肠" under the EXT8 root.
        send(get(URL + "sysWriteTemplate/findTree"), null)
                .andExpect(jsonPath("$.data[?(@.examineType=='EXT8')].childList[0].treeName").value("结肠"));
        send(post(URL + "sysWriteTemplate/insert"), "{" + SCOPE + ",\"classRealtedID\":1,\"templateName\":\"结肠炎\",\"templateType\":0}");
        // A template inserted in this mode is stored with TemplateSource 1.
        assertEquals(1, jdbcTemplate.queryForObject("select TemplateSource from Sys_WriteTemplate where ExamineType = 'EXT8'", Integer.class));
    }
}
