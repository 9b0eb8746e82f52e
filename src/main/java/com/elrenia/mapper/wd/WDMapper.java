/*
 * MyBatis mapper that lists departments and users and reads or writes their wdid values.
 */
package com.elrenia.mapper.wd;

import com.wd.bean.DepartmentInfo;
import com.wd.bean.UserInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * In updateWdId, map.sql and map.sqlWhere are pasted in as raw text, and only map.wdid is bound as
 * a parameter.
 */
@Mapper
public interface WDMapper {

    // 查询科室列表
    List<DepartmentInfo> getDepartmentInfoList();

    // 查询用户列表
    List<UserInfo> getUserInfoList();

    // 修改Wdid
    @Update("${map.sql} #{map.wdid} ${map.sqlWhere}")
    int updateWdId(@Param("map") Map<String, Object> map);

    /**
     * Returns null when no department row matches DepID.
     */
    @Select("select wdid from Sys_DepartmentManager where DepID = #{DepID}")
    Long getWdIdByDepId(Long DepID);

    @Select("select wdid from Sys_UserInfo where UserInfoID = #{userId}")
    Long getWdIdByUserId(Long userId);
}
