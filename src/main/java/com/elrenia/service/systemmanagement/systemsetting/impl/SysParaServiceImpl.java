/*
 * Caches every system parameter in Redis as one map keyed by parameter code and answers
 * single-code lookups from that map. Paging, ID lookups and updates go to the mapper directly.
 * findSysParaInfo reads only the cache, so initSysParaManager must have run for it to return
 * anything. An update shows up there only after the cache is rebuilt.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.mapper.systemmanagement.systemsetting.SysParaMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统参数业务类
 */
@Service
public class SysParaServiceImpl implements SysParaService {

    @Resource
    private SysParaMapper sysParaMapper;

    @Override
    public void initSysParaManager() {
        //按参数代码缓存所有系统参数到redis
        List<SysPara> list = sysParaMapper.findAll();
        // Parameter codes are the map keys, so when two rows share a code, the later one in the
        // mapper's order replaces the earlier. An empty or null list still stores an empty map.
        Map<String, SysPara> map = Maps.newHashMap();
        if(list != null && list.size() > 0) {
            for (SysPara para : list) {
                map.put(para.getParaCode(), para);
            }
        }
        RedisUtil.setNoExpiry("spring:session:syspara", (Serializable) map);
    }

    @Override
    public SysPara findSysParaInfo(String paraCode) {
        // Unchecked cast of the cached value. There is no mapper fallback, so a missing or empty
        // cache yields null, just like an unknown code.
        Map<String, SysPara> map = (Map<String, SysPara>) RedisUtil.getNoExpiry("spring:session:syspara");
        if(map != null && map.size() > 0) {
            return map.get(paraCode);
        }
        return null;
    }


    @Override
    public PageInfo<SysPara> findPage(Map<String, Object> map) {
        // pageStart is zero-based and PageHelper counts from one. For example, pageStart 2 with
        // pageSize 20 gives page 3, rows 41 to 60.
        int pageStart= Integer.parseInt(map.get("pageStart").toString());
        PageInfo<SysPara> pageInfo= PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysParaMapper.findPage(map));
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {
        return this.sysParaMapper.findPageCount(map);
    }

    @Override
    public SysPara findBySysParaID(Long sysParaID) {
        return this.sysParaMapper.findBySysParaID(sysParaID);
    }

    @Override
    public boolean findIsIdExisted(SysPara sysPara) {
        boolean result = true;
        Long count=this.sysParaMapper.findIsIdExisted(sysPara);
        if(count==0) {
            result= false;
        }
        return result;
    }

    @Override
    public void update(SysPara sysPara) {
        // Writes to the database only; findSysParaInfo keeps returning the cached copy until
        // initSysParaManager runs again.
        this.sysParaMapper.update(sysPara);
    }

    @Override
    public List<SysPara> findAll() {
        return sysParaMapper.findAll();
    }
}
