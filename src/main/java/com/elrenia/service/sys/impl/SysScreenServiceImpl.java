/*
 * Implements the screen-settings service by forwarding each call to the mapper.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.sys.SysScreenInfo;
import com.elrenia.mapper.sys.SysScreenInfoMapper;
import com.elrenia.service.sys.SysScreenService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 电子屏设置 实现类
 */
@Service
public class SysScreenServiceImpl implements SysScreenService {

    @Resource
    private SysScreenInfoMapper sysScreenInfoMapper;

    @Override
    public void insertScreenSetting(SysScreenInfo sysScreenInfo) {
        // The insert writes the record as given; no field is defaulted here.
        sysScreenInfoMapper.insert(sysScreenInfo);
    }

    @Override
    public SysScreenInfo getScreenSettingByDeviceID(String deviceID) {
        return sysScreenInfoMapper.getScreenSettingByDeviceID(deviceID);
    }

    @Override
    public SysScreenInfo getScreenSettingByNo(String screenNo) {
        // screenNo is used as the primary key, so null is returned when no row matches.
        return sysScreenInfoMapper.selectByPrimaryKey(screenNo);
    }

    @Override
    public List<String> getAllScreen() {
        // Delegates to the mapper's own list query rather than to selectAll.
        return sysScreenInfoMapper.getAllScreen();
    }

    @Override
    public List<SysScreenInfo> getAllScreenInfo() {
        return sysScreenInfoMapper.selectAll();
    }

    @Override
    public void deleteScreenByNo(String screenNo) {
        // Deletes by the same screen-number key used by getScreenSettingByNo.
        sysScreenInfoMapper.deleteByPrimaryKey(screenNo);
    }

    @Override
    public void updateScreenSetting(SysScreenInfo sysScreenInfo) {
        // Updates the row matched by the record's key with all of its fields.
        sysScreenInfoMapper.updateByPrimaryKey(sysScreenInfo);
    }
}
