/*
 * MyBatis mapper for screen settings: primary-key CRUD by String id, a lookup by device, and the
 * distinct screen numbers of rows not flagged deleted.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysScreenInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface SysScreenInfoMapper {
    int deleteByPrimaryKey(String id);

    int insert(SysScreenInfo record);

    SysScreenInfo selectByPrimaryKey(String id);

    List<SysScreenInfo> selectAll();

    int updateByPrimaryKey(SysScreenInfo record);

    /**
     * 获取所有屏号
     * @return
     */
    @Select("select distinct ScreenNo as ScreenNo from sys_screen_info where DeleteFlag = 0")
    List<String> getAllScreen();

    /**
     * The return type is a single object, so MyBatis throws if the bound statement yields more
     * than one row for a deviceID.
     */
    SysScreenInfo getScreenSettingByDeviceID(String deviceID);
}
