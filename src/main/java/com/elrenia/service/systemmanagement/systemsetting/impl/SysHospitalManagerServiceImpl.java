/*
 * Serves hospital records from the mapper and a Redis cache whose keys do not expire.
 * initHospitalManager reloads every hospital from the mapper. It writes the whole list under one
 * key and each hospital under a key ending in its ID. insert, update and delete each call it after
 * their database write, so the cache is rebuilt from the new state. Single lookups scan the cached
 * list first and fall back to the mapper on a miss, while page and single-record reads fill in
 * area and grade display names through BaseService.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.systemsetting.SysHospitalManagerMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysHospitalManagerServiceImpl implements SysHospitalManagerService {

    @Resource
    private SysHospitalManagerMapper sysHospitalManagerMapper;




    @Resource
    private BaseService baseService;

    @Override
    public List<SysHospitalManager> initHospitalManager() {
        List<SysHospitalManager> list =sysHospitalManagerMapper.findHospitalAll();
        RedisUtil.setNoExpiry("spring:session:hospital", (Serializable) list);
        if(list != null){
            list.forEach(r -> {
                RedisUtil.setNoExpiry("spring:session:hospital:"+r.getHospitalID(), r);
            });
        }
        return list;
    }

    /**
     * Scans the cached list one entry at a time. Objects.equals lets a null ID match only a
     * hospital whose ID is also null. Returns null when the list key is missing, the list is empty
     * or nothing matches, and the caller treats that as a cache miss.
     */
    private SysHospitalManager getHospitalInfoFromRedis(Long hospitalID){

        //从redis缓存的医院列表中查找此医院
        List<SysHospitalManager> list = ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:hospital"));
        if(list != null && list.size()>0){
            for(SysHospitalManager m:list){
                if(Objects.equals(m.getHospitalID(), hospitalID)){
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * 查询所有
     */
    public List<SysHospitalManager> findHospitalAll(){
        // When the cache key is present, its list is returned as it is. Otherwise the mapper is
        // queried, but the result is not written back, so the cache stays empty until
        // initHospitalManager runs.
        Object hospital = RedisUtil.getNoExpiry("spring:session:hospital");
        if(hospital != null) {
            return ObjectUtil.cast(hospital);
        }else{
            return sysHospitalManagerMapper.findHospitalAll();
        }
    }

    @Override
    public SysHospitalManager findHospitalInfo(Long hospitalID) {
        SysHospitalManager m = getHospitalInfoFromRedis(hospitalID);
        if(m != null){
            return m;
        }
        // This path is reached only on a cache miss. The mapper takes a parameter map whose key is
        // "hospitalID".
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        return sysHospitalManagerMapper.findHospitalInfo(map);
    }

    /**
     * Expects "pageStart" (zero-based) and "pageSize" in the map, both parsed from their string
     * form, so a missing key or a non-numeric value throws. PageHelper numbers pages from one,
     * hence the +1: pageStart 0 with pageSize 10 asks for page 1, rows 1 to 10. startPage applies
     * to the query run inside the lambda.
     */
    public PageInfo<SysHospitalManager> findPage(Map<String, Object> map) {
        int pageStart=Integer.parseInt(map.get("pageStart").toString());
        PageInfo<SysHospitalManager> pageInfo=PageHelper.startPage(pageStart+1,Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysHospitalManagerMapper.findPage(map));
        List<SysHospitalManager> sysHospitalManagerList = pageInfo.getList();
        // Each row on the page is decorated in place, so the returned PageInfo carries the added
        // names.
        for(int i=0; i<sysHospitalManagerList.size(); i++) {
            SysHospitalManager sysHospitalManager = (SysHospitalManager)sysHospitalManagerList.get(i);
            String provinceName = this.baseService.getSysAreaContent(sysHospitalManager.getProvinceID());
            String cityName = this.baseService.getSysAreaContent(sysHospitalManager.getCityID());
            String countyName = this.baseService.getSysAreaContent(sysHospitalManager.getCountyID());
            String streeName = this.baseService.getSysAreaContent(sysHospitalManager.getStreetID());
            sysHospitalManager.setProvinceName(provinceName);
            sysHospitalManager.setCityName(cityName);
            sysHospitalManager.setCountyName(countyName);
            sysHospitalManager.setStreeName(streeName);
            // areaName joins the four names with no separator, from province down to street.
            sysHospitalManager.setAreaName(provinceName+cityName+countyName+streeName);
            // The grade ID is turned into a string to look it up in the "HospitalGradeID"
            // dictionary.
            sysHospitalManager.setHospitalGradeName(baseService.getSysDataDicContent("HospitalGradeID", sysHospitalManager.getHospitalGradeID()+""));
        }
        return pageInfo;
    }

    public Long findPageCount(Map<String, Object> map) {
        return this.sysHospitalManagerMapper.findPageCount(map);
    }

    /**
     * Turns the mapper's match count into a boolean: zero gives false and any other count gives
     * true. The other find*IsExisted methods and findIsDept below follow the same pattern with
     * their own queries.
     */
    public boolean findIsExisted(SysHospitalManager sysHospitalManager) {
        boolean result = true;
        Long count=this.sysHospitalManagerMapper.findIsExisted(sysHospitalManager);
        if(count==0) {
            result = false;
        }
        return result;
    }

    public boolean findHospitalCodeIsExisted(SysHospitalManager sysHospitalManager) {
        boolean result = true;
        Long count=this.sysHospitalManagerMapper.findHospitalCodeIsExisted(sysHospitalManager);
        if(count==0) {
            result= false;
        }
        return result;
    }

    public boolean findHospitalNameIsExisted(SysHospitalManager sysHospitalManager) {
        boolean result = true;
        Long count=this.sysHospitalManagerMapper.findHospitalNameIsExisted(sysHospitalManager);
        if(count==0) {
            result= false;
        }
        return result;
    }

    public void insert(SysHospitalManager sysHospitalManager) {
        // The ID comes from the mapper's sequence query before the insert, so the record carries
        // its key into the insert statement.
        Long hospitalID = this.sysHospitalManagerMapper.findSeq();
        sysHospitalManager.setHospitalID(hospitalID);
        // deleteFlag 1 is the value the lookup queries in this package pass as their deleteFlag
        // filter.
        sysHospitalManager.setDeleteFlag(1);
        //先存入数据库中
        this.sysHospitalManagerMapper.insert(sysHospitalManager);
        //初始化redis信息
        this.initHospitalManager();
    }

    /**
     * Reads straight from the mapper, bypassing the cache, and adds the same area and grade names
     * as findPage. A null result is returned untouched.
     */
    public SysHospitalManager findByHospitalID(Long hospitalID){
        SysHospitalManager sysHospitalManager = this.sysHospitalManagerMapper.findByHospitalID(hospitalID);
        if(sysHospitalManager != null){
            //地区信息
            String provinceName = this.baseService.getSysAreaContent(sysHospitalManager.getProvinceID());
            String cityName = this.baseService.getSysAreaContent(sysHospitalManager.getCityID());
            String countyName = this.baseService.getSysAreaContent(sysHospitalManager.getCountyID());
            String streeName = this.baseService.getSysAreaContent(sysHospitalManager.getStreetID());
            sysHospitalManager.setProvinceName(provinceName);
            sysHospitalManager.setCityName(cityName);
            sysHospitalManager.setCountyName(countyName);
            sysHospitalManager.setStreeName(streeName);
            sysHospitalManager.setAreaName(provinceName+cityName+countyName+streeName);
            sysHospitalManager.setHospitalGradeName(baseService.getSysDataDicContent("HospitalGradeID", sysHospitalManager.getHospitalGradeID()+""));
        }
        return sysHospitalManager;
    }

    public boolean findIsIdExisted(SysHospitalManager sysHospitalManager) {
        boolean result = true;
        Long count=this.sysHospitalManagerMapper.findIsIdExisted(sysHospitalManager);
        if(count==0) {
            result= false;
        }
        return result;
    }

    /**
     * The cache is rebuilt after the database write. Because initHospitalManager reloads from the
     * mapper, running it first would cache the old state.
     */
    public void update(SysHospitalManager sysHospitalManager) {
        this.sysHospitalManagerMapper.update(sysHospitalManager);
        //初始化redis信息
        this.initHospitalManager();
    }
    /**
     * Same order as update: delete in the database first, then reload the cache from the mapper.
     */
    public void delete(Long hospitalID) {
        this.sysHospitalManagerMapper.delete(hospitalID);
        //初始化redis信息
        this.initHospitalManager();
    }

    public boolean findIsDept(Long hospitalID) {
        boolean result = true;
        Long count=this.sysHospitalManagerMapper.findIsDept(hospitalID);
        if(count==0) {
            result= false;
        }
        return result;
    }

    @Override
    public SysHospitalManager findByHospitalName(String hospitalName) {
        // Goes to the mapper directly; the cache is not consulted for name lookups.
        return sysHospitalManagerMapper.findByHospitalName(hospitalName);
    }
}
