/*
 * Tests user management end to end through MockMvc and checks the database directly with
 * JdbcTemplate. Before each test, setUp creates role 9401 with menus 1 and 2 and right 2. Every
 * user the tests create has a login name starting with "t4", which is what cleanUp deletes by,
 * together with those users' role links and the role's own rows. The user(...) helpers build a
 * logged-in request with a fixed hospital, department, sex, user type and role, so tests vary only
 * the login name, job number and name. idOf reads a generated ID back by login name, and
 * loginAnswers posts to /sys/login so a test can tell which password the server now accepts.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.SessionCookie;
import com.elrenia.WebUISTest;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 用户管理：新增、查询、修改、停用、删除，登录名与工号的唯一性，密码的重置与修改
 */
class SysUserInfoControllerTest extends WebUISTest {

    private static final String URL = "/systemmanagement/systemsetting/sysUserInfo";

    @Autowired
    private JdbcTemplate jdbcTemplate;


    @BeforeEach
    void setUp() {
        // Role 9401 is what loginMenu later reports for a user holding only this role: its menus
        // become the menu tree and right 2 the session rights.
        jdbcTemplate.update("INSERT INTO Sys_RoleMananger (RoleID, RoleName, State, HospitalID, DepartmentID) VALUES (9401, 't4医生', 1, 1, 1)");
        jdbcTemplate.update("INSERT INTO Sys_RoleRelatedMenu (RelatedID, RoleID, MenuID) VALUES (9401, 9401, 1), (9402, 9401, 2)");
        jdbcTemplate.update("INSERT INTO Sys_RoleRelatedRight (RelatedID, RoleID, RightID) VALUES (9401, 9401, 2)");
    }

    @AfterEach
    void cleanUp() {
        // Role links are removed first because the subquery finds the users by login name, and
        // that would match nothing once the user rows are gone.
        jdbcTemplate.update("DELETE FROM Sys_UserRelatedRole WHERE UserInfoID IN (SELECT UserInfoID FROM Sys_UserInfo WHERE LoginName LIKE 't4%')");
        jdbcTemplate.update("DELETE FROM Sys_UserInfo WHERE LoginName LIKE 't4%'");
        jdbcTemplate.update("DELETE FROM Sys_RoleRelatedMenu WHERE RoleID = 9401");
        jdbcTemplate.update("DELETE FROM Sys_RoleRelatedRight WHERE RoleID = 9401");
        jdbcTemplate.update("DELETE FROM Sys_RoleMananger WHERE RoleID = 9401");
    }

    private MockHttpServletRequestBuilder user(MockHttpServletRequestBuilder request, String loginName, String jobNumber) {
        // The user name defaults to "用户" plus the login name, e.g. "用户t4a".
        return user(request, loginName, jobNumber, "用户" + loginName);
    }

    private MockHttpServletRequestBuilder user(MockHttpServletRequestBuilder request, String loginName, String jobNumber, String userName) {
        // roleIDArray attaches each created user to role 9401, and updateQuery and loginMenu read
        // that link back.
        return request.with(loggedIn()).param("hospitalID", "1").param("departmentID", "1").param("loginName", loginName)
                .param("userName", userName).param("jobNumber", jobNumber).param("sex", "1").param("userType", "2")
                .param("roleIDArray", "9401");
    }

    private long idOf(String loginName) {
        // Expects exactly one row; Spring's queryForObject throws when none or several match.
        return jdbcTemplate.queryForObject("SELECT UserInfoID FROM Sys_UserInfo WHERE LoginName = ?", Long.class, loginName);
    }

    /**
     * In these tests, a password the server accepts answers ERR_LICENSE, while a rejected one
     * answers ERR_VALIDATE, so the httpCode shows which password works.
     */
    private void loginAnswers(String loginName, String password, String httpCode) throws Exception {
        mockMvc.perform(post("/sys/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"loginName\":\"" + loginName + "\",\"password\":\"" + password + "\"}"))
                .andExpect(jsonPath("$.httpCode").value(httpCode));
    }

    @Test
    void usersAreAddedListedChangedStoppedAndDeleted() throws Exception {
        mockMvc.perform(user(post(URL + "/insert"), "t4a", "T4A")).andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(user(post(URL + "/insert"), "t4b", "T4B")).andExpect(jsonPath("$.httpCode").value("OK"));
        long a = idOf("t4a");
        long b = idOf("t4b");
        // The loginName "t4" matches both new users as a partial match, with t4a listed first and
        // its department name resolved to "内镜中心".
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1")
                .param("loginName", "t4").param("userName", "").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(2))
                .andExpect(jsonPath("$.data.sysUserInfoList[0].loginName").value("t4a"))
                .andExpect(jsonPath("$.data.sysUserInfoList[0].departmentName").value("内镜中心"));
        // The user's roles come back as the string "9401", and the role list offered by the form
        // includes the test role.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("userInfoID", a + ""))
                .andExpect(jsonPath("$.data.sysUserInfo.roleIDArray").value("9401"))
                .andExpect(jsonPath("$.data.sysRoleList[*].roleName", hasItem("t4医生")));

        // 修改姓名，未提交密码时密码置为123456
        mockMvc.perform(user(put(URL + "/update"), "t4a", "T4A", "张三").param("userInfoID", a + ""))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        // The name change is read straight from the table, not through the API.
        assertEquals("张三", jdbcTemplate.queryForObject("SELECT UserName FROM Sys_UserInfo WHERE UserInfoID = ?", String.class, a));
        // ERR_LICENSE here means 123456 passed the password check.
        loginAnswers("t4a", "123456", "ERR_LICENSE");

        // 登录页的用户列表只列启用的用户
        mockMvc.perform(put(URL + "/updateState").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"userInfoID\":" + b + ",\"state\":0}")).andExpect(jsonPath("$.httpCode").value("OK"));
        // loadUser needs no session; user b has just been set to state 0, so it drops out of the
        // list while t4a stays.
        mockMvc.perform(get(URL + "/loadUser").param("hospitalID", "1").param("departmentID", "1"))
                .andExpect(jsonPath("$.data.sysUserInfoList[*].loginName", hasItem("t4a")))
                .andExpect(jsonPath("$.data.sysUserInfoList[*].loginName", not(hasItem("t4b"))));

        // Deleting a user must remove its role links as well as the user row, as the two counts
        // below check.
        mockMvc.perform(delete(URL + "/delete").with(loggedIn()).param("userInfoID", b + ""))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_UserRelatedRole WHERE UserInfoID = ?", Integer.class, b));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM Sys_UserInfo WHERE UserInfoID = ?", Integer.class, b));
    }

    @Test
    void theFormsChoicesAndTheListsNamesComeFromTheShippedDictionaries() throws Exception {
        // User 1 is the seeded admin; the sex and user-type choices come from dictionaries already
        // in the database.
        mockMvc.perform(get(URL + "/updateQuery").with(loggedIn()).param("userInfoID", "1"))
                .andExpect(jsonPath("$.data.sexList[*].dataDicValueName", hasItem("女")))
                .andExpect(jsonPath("$.data.userTypeList[*].dataDicValueName", hasItem("管理员")));
        // The admin row shows sex and user type as names resolved from the same dictionaries.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("hospitalID", "1").param("departmentID", "1")
                .param("loginName", "admin").param("userName", "").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.sysUserInfoList[0].sexName").value("男"))
                .andExpect(jsonPath("$.data.sysUserInfoList[0].userTypeName").value("管理员"));
    }

    @Test
    void loginNameIsUniqueAndJobNumberUniqueInTheDepartment() throws Exception {
        mockMvc.perform(user(post(URL + "/insert"), "t4a", "T4A")).andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(user(post(URL + "/insert"), "t4b", "T4B")).andExpect(jsonPath("$.httpCode").value("OK"));
        // A second "t4a" is refused on login name even though its job number T4C is new.
        mockMvc.perform(user(post(URL + "/insert"), "t4a", "T4C")).andExpect(jsonPath("$.message").value("用户名已存在!"));
        // Job number T4A is refused for a new login name because t4a already holds it in
        // department 1.
        mockMvc.perform(user(post(URL + "/insert"), "t4c", "T4A")).andExpect(jsonPath("$.message").value("工号已存在!"));
        long b = idOf("t4b");
        // Updating b with its own job number T4B but a's login name fails only on the login name,
        // so a record never conflicts with its own values.
        mockMvc.perform(user(put(URL + "/update"), "t4a", "T4B").param("userInfoID", b + ""))
                .andExpect(jsonPath("$.message").value("用户名已存在!"));
        // Likewise, b keeping its own login name but taking a's job number fails only on the job
        // number.
        mockMvc.perform(user(put(URL + "/update"), "t4b", "T4A").param("userInfoID", b + ""))
                .andExpect(jsonPath("$.message").value("工号已存在!"));
        // ID 99999 matches no row, so the update is refused before any uniqueness check can pass.
        mockMvc.perform(user(put(URL + "/update"), "t4x", "T4X").param("userInfoID", "99999"))
                .andExpect(jsonPath("$.message").value("原记录不存在!"));
    }

    @Test
    void passwordsAreResetAndChangedAgainstTheOldOne() throws Exception {
        // MD5（无前缀）存储的旧密码 "old"
        jdbcTemplate.update("INSERT INTO Sys_UserInfo (UserInfoID, HospitalID, DepartmentID, LoginName, Password, UserName, JobNumber, Sex, UserType, State) "
                + "VALUES (9401, 1, 1, 't4md5', '149603e6c03516362a8da23f624db945', 't4md5', 'T4M', 1, 2, 1)");
        // The old password is filled in through %s for each call, while the new password stays
        // "new1".
        String body = "{\"userInfoID\":9401,\"oldpassword\":\"%s\",\"password\":\"new1\"}";
        mockMvc.perform(put(URL + "/updatePassword").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content(String.format(body, "wrong"))).andExpect(jsonPath("$.message").value("原密码输入不正确!"));
        mockMvc.perform(put(URL + "/updatePassword").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content(String.format(body, "old"))).andExpect(jsonPath("$.httpCode").value("OK"));
        // After a successful change, the stored value carries the {bcrypt} prefix instead of the
        // unprefixed seed value.
        assertTrue(jdbcTemplate.queryForObject("SELECT Password FROM Sys_UserInfo WHERE UserInfoID = 9401", String.class).startsWith("{bcrypt}"));
        // Only the new password is accepted afterwards; the old one is rejected.
        loginAnswers("t4md5", "new1", "ERR_LICENSE");
        loginAnswers("t4md5", "old", "ERR_VALIDATE");

        // resetPassword sets the password back to 123456, which the next login confirms.
        mockMvc.perform(get(URL + "/resetPassword").with(loggedIn()).param("userInfoID", "9401"))
                .andExpect(jsonPath("$.httpCode").value("OK"));
        loginAnswers("t4md5", "123456", "ERR_LICENSE");
        // A session for user 9401 itself, so updatePasswordQuery answers with that user's login
        // name rather than the admin's.
        mockMvc.perform(get(URL + "/updatePasswordQuery").cookie(SessionCookie.of(login(1, 1, 9401))))
                .andExpect(jsonPath("$.data.loginName").value("t4md5"));
    }

    @Test
    void loginMenuFollowsTheUsersRolesAndLogoutEndsTheSession() throws Exception {
        // The seeded admin's first menu is 系统设置, and its children include 角色管理.
        mockMvc.perform(get(URL + "/loginMenu").with(loggedIn()))
                .andExpect(jsonPath("$.data.sysMenuList[0].menuName").value("系统设置"))
                .andExpect(jsonPath("$.data.sysMenuList[0].childList[*].menuName", hasItem("角色管理")));
        mockMvc.perform(user(post(URL + "/insert"), "t4a", "T4A")).andExpect(jsonPath("$.httpCode").value("OK"));
        long a = idOf("t4a");
        // User a holds only role 9401, so it gets exactly one child menu, 用户管理, and exactly one
        // right, 2.
        mockMvc.perform(get(URL + "/loginMenu").cookie(SessionCookie.of(login(1, 1, a))))
                .andExpect(jsonPath("$.data.sysMenuList[0].childList[*].menuName").value("用户管理"))
                .andExpect(jsonPath("$.data.sessionUser.sysRightInfoList[*].rightID").value(2));
        // Disabling the role in the table, followed by a fresh login, leaves the user with no
        // menus and no rights, so role state is read when the session is built.
        jdbcTemplate.update("UPDATE Sys_RoleMananger SET State = 0 WHERE RoleID = 9401");
        mockMvc.perform(get(URL + "/loginMenu").cookie(SessionCookie.of(login(1, 1, a))))
                .andExpect(jsonPath("$.data.sysMenuList").isEmpty())
                .andExpect(jsonPath("$.data.sessionUser.sysRightInfoList").isEmpty());

        // One session cookie is reused for both requests so that logout and the later call act on
        // the same session.
        Cookie session = SessionCookie.of(login());
        mockMvc.perform(get(URL + "/loginout").cookie(session)).andExpect(jsonPath("$.httpCode").value("OK"));
        mockMvc.perform(get(URL + "/loginMenu").cookie(session))
                .andExpect(jsonPath("$.message").value("用户登录超时，请重新登录!"));
    }
}
