package com.elrenia.nb.service.wd;

import com.wd.bean.UserInfo;

/**
 * 网动前置处理类
 */
public interface WDService {

    /**
     * Pushes the locally stored departments to the remote system in one pass. The HTTP
     * implementation returns 0 whether or not anything was sent.
     */
    int initDepartmentInfo();
    /**
     * 新增或修改部门信息  type 为0时新增，否则为要修改的网动部门ID
     *
     * @param id
     * @param name
     * @param pid
     * @param grade
     * @param type
     * @return
     */
    int createDepartmentInfo(String id, String name, String pid, Integer grade, int  type);

    /**
     * 删除部门信息
     *
     * @param ids departmentId[]
     * @return
     */
    int deleteDepartmentInfo(String... ids);

    /**
     * 根据条件获取部门信息
     *
     * @param id
     * @return
     */
    String getDepartmentInfo(String wid, String name, String id);

    /**
     * Pushes all locally stored users in one pass. The HTTP implementation returns 0 in every
     * case.
     */
    int initUserInfo();

    /**
     * 新增或修改用户信息
     *
     * @param userInfo
     * @param type 为0时新增，否则修改
     * @return
     */
    int createUserInfo(UserInfo userInfo, int type);

    /**
     * 删除用户信息
     *
     * @param ids
     * @return
     */
    int deleteUserInfo(String... ids);

    /**
     * 查询用户信息
     *
     * @param wid
     * @param loginName
     * @param username
     * @param id
     * @return
     */
    String getUserInfo(String wid, String loginName, String username, String id);
}
