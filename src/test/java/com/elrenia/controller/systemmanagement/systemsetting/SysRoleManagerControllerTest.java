/*
 * Drives the role endpoints and checks the link tables Sys_RoleRelatedMenu, Sys_RoleRelatedRight,
 * Sys_RoleRelatedHospital and Sys_UserRelatedRole directly through jdbcTemplate. It also calls
 * BaseService.getDoctorList to see that a user gains a right only through an enabled role. Every
 * role the tests create is named with the prefix t4, so cleanUp can find it. cleanUp deletes link
 * rows first, then the roles, then test user 9403, and that order matters because the link rows
 * are found through the roles' names.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.hamcrest.Matchers.hasItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;
import com.elrenia.common.base.BaseService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 角色管理：角色与菜单、权限、协助院区科室的关联，角色名唯一，有用户的角色不能删除，用户经角色获得权限
 */
class SysRoleManagerControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/systemsetting/sysRoleManager";

    @Autowired
    private JdbcTemplate jdbcTemplate;


    @Autowired
    private BaseService baseService;

    @BeforeEach
    void setUp() {
    }

    @AfterEach
    void cleanUp() {
        // The subquery finds test roles by name. It must run while the roles still exist, because
        // deleting them first would leave their link rows unmatched.
        String roles = "(SELECT RoleID FROM Sys_RoleMananger WHERE RoleName LIKE 't4%')";
        for (String table : new String[] {"Sys_RoleRelatedMenu", "Sys_RoleRelatedRight", "Sys_RoleRelatedHospital", "Sys_UserRelatedRole"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE RoleID IN " + roles);
        }
        jdbcTemplate.update("DELETE FROM Sys_RoleMananger WHERE RoleName LIKE 't4%'");
        // Two tests insert user 9403, and both rely on this delete to free the id.
        jdbcTemplate.update("DELETE FROM Sys_UserInfo WHERE UserInfoID = 9403");
    }

    /**
     * Each call attaches a fresh loggedIn() session and a JSON body to the given request builder.
     */
    private ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
        return mockMvc.perform(request.with(loggedIn()).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * queryForObject throws unless exactly one role has the name, so each test keeps its role
     * names distinct at the time of lookup.
     */
    private long idOf(String roleName) {
        return jdbcTemplate.queryForObject("SELECT RoleID FROM Sys_RoleMananger WHERE RoleName = ?", Long.class, roleName);
    }

    /**
     * The table name is concatenated into the SQL, which works for the role table and every link
     * table because all of them have a RoleID column.
     */
    private int count(String table, long roleID) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE RoleID = ?", Integer.class, roleID);
    }

    @Test
    void rolesAreAddedWithTheirLinksChangedStoppedAndDeleted() throws Exception {
        // Hospital 1 with department 0 yields a menu tree, a right tree whose first group lists
        // 书写医生 and 审核医生, and an assist tree rooted at 示例医院.
        mockMvc.perform(get(URL + "/insertReady").with(loggedIn()).param("hospitalID", "1").param("departmentID", "0"))
                .andExpect(jsonPath("$.data.sysMenuTree[0].menuName").value("系统设置"))
                .andExpect(jsonPath("$.data.authTree[0].childList[*].rightName", hasItems("书写医生", "审核医生")))
                .andExpect(jsonPath("$.data.assistTree[0].treeName").value("示例医院"));
        // The ID arrays are comma strings. auditIDArray carries two pairs separated by ';', namely
        // 1,9402 and 1,0, and updateQuery below reads back only 1,9402.
        send(post(URL + "/insert"), "{\"roleName\":\"t4审核\",\"hospitalID\":1,\"departmentID\":1,\"rightIDArray\":\"2,6\","
                + "\"menuIDArray\":\"1,2\",\"diagnosisIDArray\":\"1,9402\",\"auditIDArray\":\"1,9402;1,0\"}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // This role has one right and no menu or assist links; it is the one deleted at the end.
        send(post(URL + "/insert"), "{\"roleName\":\"t4书写\",\"hospitalID\":1,\"departmentID\":1,\"rightIDArray\":\"2\"}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        long audit = idOf("t4审核");
        long write = idOf("t4书写");

        // Filtering by hospital 1 and department 1 lists both roles, with the department name 内镜中心
        // joined in.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.sysRoleList[*].roleName", hasItems("t4审核", "t4书写")))
                .andExpect(jsonPath("$.data.sysRoleList[0].departmentName").value("内镜中心"));
        // 诊断与复核为同一院区科室时合为一条关联
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("roleID", audit + ""))
                .andExpect(jsonPath("$.data.sysRoleManager.rightIDArray").value("2,6"))
                .andExpect(jsonPath("$.data.sysRoleManager.menuIDArray").value("1,2"))
                .andExpect(jsonPath("$.data.sysRoleManager.diagnosisIDArray").value("1,9402"))
                .andExpect(jsonPath("$.data.sysRoleManager.auditIDArray").value("1,9402"));

        // The update sends no diagnosis or audit arrays. The counts below show that links are
        // replaced from the request, not merged: one right row (6), one menu row (1) and no
        // hospital rows remain.
        send(put(URL + "/update"), "{\"roleID\":" + audit + ",\"roleName\":\"t4审核医生\",\"hospitalID\":1,\"departmentID\":1,"
                + "\"rightIDArray\":\"6\",\"menuIDArray\":\"1\"}").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(1, count("Sys_RoleRelatedRight", audit));
        assertEquals(1, count("Sys_RoleRelatedMenu", audit));
        assertEquals(0, count("Sys_RoleRelatedHospital", audit));
        assertEquals("t4审核医生", jdbcTemplate.queryForObject("SELECT RoleName FROM Sys_RoleMananger WHERE RoleID = ?", String.class, audit));

        send(put(URL + "/updateState"), "{\"roleID\":" + audit + ",\"state\":0}").andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT State FROM Sys_RoleMananger WHERE RoleID = ?", Integer.class, audit));

        // The role deleted here has no users. Both its row and its single right link (right 2)
        // disappear.
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("roleID", write + "")).andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(0, count("Sys_RoleMananger", write));
        assertEquals(0, count("Sys_RoleRelatedRight", write));
    }

    @Test
    void roleNamesAreUniqueInTheDepartmentAndRolesInUseStay() throws Exception {
        send(post(URL + "/insert"), "{\"roleName\":\"t4甲\",\"hospitalID\":1,\"departmentID\":1}").andExpect(jsonPath("$.httpCode").value("OK"));
        send(post(URL + "/insert"), "{\"roleName\":\"t4乙\",\"hospitalID\":1,\"departmentID\":1}").andExpect(jsonPath("$.httpCode").value("OK"));
        // A second 甲 in the same hospital and department is refused.
        send(post(URL + "/insert"), "{\"roleName\":\"t4甲\",\"hospitalID\":1,\"departmentID\":1}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // Renaming 乙 to the existing 甲 is refused with the same message as the insert.
        send(put(URL + "/update"), "{\"roleID\":" + idOf("t4乙") + ",\"roleName\":\"t4甲\",\"hospitalID\":1,\"departmentID\":1}")
                .andExpect(jsonPath("$.message").value("已存在一条相应记录!"));
        // Role 99999 does not exist, so the update fails on the existence check.
        send(put(URL + "/update"), "{\"roleID\":99999,\"roleName\":\"t4丙\"}").andExpect(jsonPath("$.message").value("原记录不存在!"));

        long role = idOf("t4甲");
        // The user is linked to the role directly in the tables, bypassing the endpoints, so that
        // the delete sees a role in use.
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, Sex, UserType, State) VALUES (9403, 1, 1, 't4role', 't4role', 1, 2, 1)");
        jdbcTemplate.update("INSERT INTO Sys_UserRelatedRole (RelatedID, UserInfoID, RoleID) VALUES (9403, 9403, ?)", role);
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("roleID", role + ""))
                .andExpect(jsonPath("$.message").value("此角色下存在用户，不能进行操作!"));
        // The refused delete leaves the role row in place.
        assertEquals(1, count("Sys_RoleMananger", role));
    }

    @Test
    void doctorListsFollowTheRightsOfEnabledRoles() throws Exception {
        // The role carries only right 6.
        send(post(URL + "/insert"), "{\"roleName\":\"t4审核\",\"hospitalID\":1,\"departmentID\":1,\"rightIDArray\":\"6\"}")
                .andExpect(jsonPath("$.httpCode").value("OK"));
        long role = idOf("t4审核");
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, UserName, Sex, UserType, State) VALUES (9403, 1, 1, 't4role', 't4role', 1, 2, 1)");
        jdbcTemplate.update("INSERT INTO Sys_UserRelatedRole (RelatedID, UserInfoID, RoleID) VALUES (9403, 9403, ?)", role);
        // With 6, the right the role carries, as the last argument the list includes user 9403;
        // with right 2 it does not.
        assertTrue(baseService.getDoctorList(1L, 1L, 6L).stream().anyMatch(u -> u.getUserInfoID() == 9403L));
        assertFalse(baseService.getDoctorList(1L, 1L, 2L).stream().anyMatch(u -> u.getUserInfoID() == 9403L));
        send(put(URL + "/updateState"), "{\"roleID\":" + role + ",\"state\":0}").andExpect(jsonPath("$.httpCode").value("OK"));
        // Once the role is stopped the user drops out, so only enabled roles pass their rights on.
        assertFalse(baseService.getDoctorList(1L, 1L, 6L).stream().anyMatch(u -> u.getUserInfoID() == 9403L));
    }
}
