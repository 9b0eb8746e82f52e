/*
 * Manages department parameters, which are per-hospital and per-department values for parameter
 * definitions, through SysDepParaMapper. initSysDepPara with a department list caches all rows in
 * Redis, plus a map per department keyed by parameter code. getParaValueByParm reads a single
 * value from the database. The seven-argument overload seeds missing parameters from DepParaEnum
 * through insert.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.common.base.BaseService;
import com.elrenia.eunm.DepParaEnum;
import com.elrenia.mapper.systemmanagement.systemsetting.SysDepParaMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysDepParaService;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @Description:科室参数
 */
@Service
public class SysDepParaServiceImpl implements SysDepParaService{

    @Resource
    private SysDepParaMapper sysDepParaMapper;

    @Resource
    private BaseService baseService;

    @Override
    public void initSysDepPara(List<SysDepartmentManager> departments)
    {
        List<SysDepPara> list = this.sysDepParaMapper.findAll();
        RedisUtil.setNoExpiry("spring:session:sysDepPara:all",(Serializable) list);
        if(list != null && list.size() > 0){
            for (SysDepartmentManager sdm:departments){
                Map<String,SysDepPara> map = Maps.newHashMap();
                // If one department has two rows with the same paraCode, the later row in the list
                // replaces the earlier one in the map.
                list.stream().filter(m -> Objects.equals(m.getDepartmentID(),sdm.getDepID())
                        && Objects.equals(m.getHospitalID(),sdm.getHospitalID()))
                        .forEach(m -> map.put(m.getParaCode(),m));
                // For hospital 3 and department 12 the key is "spring:session:sysDepPara:3:12",
                // and it holds a code-to-row map rather than a list.
                RedisUtil.setNoExpiry("spring:session:sysDepPara:" + sdm.getHospitalID() + ":" + sdm.getDepID(),(Serializable) map);
            }
        }
    }

    @Override
    public PageInfo<SysDepPara> findPage(Map<String, Object> map) {
        // pageStart is zero-based and PageHelper is one-based, so pageStart 1 with pageSize 10
        // fetches rows 11 to 20.
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        //分页查询
        PageInfo<SysDepPara> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).
                doSelectPageInfo(() -> sysDepParaMapper.findPage(map));

        List<SysDepPara> sysDepParaList = pageInfo.getList();

        List<SysDepPara> resultList = Lists.newArrayList();
        for(int i=0; i<sysDepParaList.size(); i++) {
            // Each row is stamped with the hospital and department from the request map, whatever
            // the query returned. Both keys must parse as numbers.
            SysDepPara sysDepPara = sysDepParaList.get(i);

            //基础参数
            sysDepPara.setHospitalID(Long.valueOf(map.get("hospitalID")+""));
            sysDepPara.setDepartmentID(Long.valueOf(map.get("departmentID")+""));

            sysDepPara.setParaGroupName(baseService.getSysDataDicContent("ParaGroup", sysDepPara.getParaGroup()));

            resultList.add(sysDepPara);
        }

        // The page rows were changed in place, so the returned PageInfo carries the stamped IDs
        // and group names.
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map){
        return sysDepParaMapper.findPageCount(map);
    }

    @Override
    public SysDepPara findByDepParaID(Map<String, Object> map){
        // As in findPage, the IDs and names come from the request map rather than the loaded row.
        SysDepPara sysDepPara=sysDepParaMapper.findByDepParaID(map);

        //基础参数
        sysDepPara.setHospitalID(Long.valueOf(map.get("hospitalID")+""));
        sysDepPara.setDepartmentID(Long.valueOf(map.get("departmentID")+""));

        sysDepPara.setDepartmentName(baseService.getSysDepartmentContent(Long.valueOf(map.get("departmentID")+"")));
        sysDepPara.setHospitalName(baseService.getSysHospitalContent(Long.valueOf(map.get("hospitalID")+"")));

        return sysDepPara;
    }

    @Override
    public boolean findIsExisted(SysDepPara sysDepPara) {
        boolean result = true;
        Long count = sysDepParaMapper.findIsExisted(sysDepPara);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public void insert(SysDepPara sysDepPara) {
        // The ID is taken from the mapper's sequence before the row is written.
        Long id = sysDepParaMapper.findSeq();
        sysDepPara.setId(id);

        sysDepParaMapper.insert(sysDepPara);
    }

    @Override
    public void update(SysDepPara sysDepPara){
        sysDepParaMapper.update(sysDepPara);
    }

    @Override
    public String getParaValueByParm(String paraCode, String hospitalID, String departmentID){
        Map<String,Object> map = Maps.newHashMap();
        map.put("paraCode",paraCode);
        map.put("hospitalID",hospitalID);
        map.put("departmentID",departmentID);

        // PageHelper limits the query to its first row, so at most one value is read. The method
        // returns null when there is none.
        PageInfo<String> pageInfo = PageHelper.startPage(1, 1).doSelectPageInfo(() -> sysDepParaMapper.getParaValueByParm(map));
        List<String> list = pageInfo.getList();

        if(list != null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }

    @Override
    public void initSysDepPara(String sourceHospitalID, String sourceDepID,String examineType,Long hospitalID,String hospitalName,Long depID,String depName){
        // The parameter definitions, matched to enum values by paraCode. If this is null, nothing
        // is seeded.
        List<SysDepPara> depParaList = sysDepParaMapper.findAllSysDepPara();

        if (depParaList == null) {
            return;
        }

        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", depID);
        // findPage is called here without PageHelper.startPage, so it returns every row for the
        // department, not one page.
        List<SysDepPara> sysDepParaList = sysDepParaMapper.findPage(map);

        if (sysDepParaList == null) {
            sysDepParaList = Lists.newArrayList();
        }

        for (DepParaEnum value : DepParaEnum.values()) {
            // Only enum values marked "all", or with the requested exam type, are seeded.
            if ("all".equals(value.getExamineType()) || value.getExamineType().equals(examineType)) {
                SysDepPara depPara = depParaList.stream().filter(r -> value.getParaCode().equals(r.getParaCode())).findFirst().orElse(null);
                if (depPara != null){
                    // A parameter counts as present when hospital, department and paraCode all
                    // match an existing row.
                    SysDepPara sysDepPara = sysDepParaList.stream().filter(r -> hospitalID.equals(r.getHospitalID())
                            &&  depID.equals(r.getDepartmentID())
                            && value.getParaCode().equals(r.getParaCode())).findFirst().orElse(null);

                    if (sysDepPara == null) {
                        sysDepPara = new SysDepPara();

                        sysDepPara.setHospitalID(hospitalID);
                        sysDepPara.setDepartmentID(depID);

                        // The new row links to the definition's paraID and takes its default value
                        // from the enum.
                        sysDepPara.setParaID(depPara.getParaID());
                        sysDepPara.setParaValue(value.getParaValue());

                        insert(sysDepPara);
                    }
                }
            }
        }
    }
}
