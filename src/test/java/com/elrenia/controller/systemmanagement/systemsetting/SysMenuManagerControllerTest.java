/*
 * Checks the menu endpoints against seed data: the menu tree, the paged query under parent menu 1,
 * and that a stopped menu drops out of a user's login menu. The test stops menu 7 through
 * updateState. cleanUp sets its State back to 1 after each test, because otherwise 系统参数 would stay
 * missing from later login menus.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.elrenia.WebUISTest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 插件（菜单）管理：菜单树、按目录查询、停用后不再出现在登录菜单中
 */
class SysMenuManagerControllerTest extends WebUISTest {

    /**
     * Every request in this class is built on this base path.
     */
    private static final String URL = "/systemmanagement/systemsetting/sysMenuManager";

    @Autowired
    private JdbcTemplate jdbcTemplate;


    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("UPDATE Sys_MenuManager SET State = 1 WHERE MenuID = 7");
    }

    @Test
    void menusAreListedAsTreeAndPagesAndStoppedMenusLeaveTheLoginMenu() throws Exception {
        // The tree's root is 菜单目录. Its first child 系统设置 holds six menus, the same count that
        // findPage reports below.
        mockMvc.perform(get(URL + "/findTree").with(loggedIn()))
                .andExpect(jsonPath("$.data[0].menuName").value("菜单目录"))
                .andExpect(jsonPath("$.data[0].childList[0].menuName").value("系统设置"))
                .andExpect(jsonPath("$.data[0].childList[0].childList", hasSize(6)));
        // An empty menuName applies no name filter, so all six children of parent menu 1 are
        // counted.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("parentMenuID", "1").param("menuName", "").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(6));
        // The name filter 角色 narrows the count to one, and the reply carries the parent's name
        // joined in.
        mockMvc.perform(get(URL + "/findPage").with(loggedIn()).param("parentMenuID", "1").param("menuName", "角色").param("pageStart", "0"))
                .andExpect(jsonPath("$.data.totalCount").value(1))
                .andExpect(jsonPath("$.data.sysMenuList[0].parentMenuName").value("系统设置"));

        // State 0 stops menu 7, which the login menu below shows as the missing 系统参数.
        mockMvc.perform(put(URL + "/updateState").with(loggedIn()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"menuID\":7,\"state\":0}")).andExpect(jsonPath("$.httpCode").value("OK"));
        // Both matchers are needed: 用户管理 still being listed shows that only the stopped menu left,
        // not its whole group.
        mockMvc.perform(get("/systemmanagement/systemsetting/sysUserInfo/loginMenu").with(loggedIn()))
                .andExpect(jsonPath("$.data.sysMenuList[0].childList[*].menuName", hasItem("用户管理")))
                .andExpect(jsonPath("$.data.sysMenuList[0].childList[*].menuName", not(hasItem("系统参数"))));
    }
}
