/*
 * Declares the screen-settings operations, keyed by screen number or device ID, as create,
 * lookups, list, delete and update.
 */
package com.elrenia.service.sys;

import com.elrenia.bean.sys.SysScreenInfo;

import java.util.List;

/**
 * 电子屏设置 服务类
 */
public interface SysScreenService {

    void insertScreenSetting(SysScreenInfo sysScreenInfo);

    SysScreenInfo getScreenSettingByDeviceID(String deviceID);

    SysScreenInfo getScreenSettingByNo(String screenNo);

    /**
     * Returns strings only, unlike getAllScreenInfo which returns full records.
     */
    List<String> getAllScreen();

    List<SysScreenInfo> getAllScreenInfo();

    void deleteScreenByNo(String screenNo);

    void updateScreenSetting(SysScreenInfo sysScreenInfo);
}
