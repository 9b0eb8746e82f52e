/*
 * Implements SysCommonSignService over SysCommonSignMapper, with BaseService supplying department
 * dictionary rows for the tree and session dictionary text for state names. Most methods pass
 * straight to the mapper; findPage wraps the mapper query in PageHelper paging and then fills each
 * row's state name, and insert assigns ID, sort and initial state before writing.
 */
package com.elrenia.service.systemmanagement.templatesetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.templatesetting.SysCommonSign;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.templatesetting.SysCommonSignMapper;
import com.elrenia.service.systemmanagement.templatesetting.SysCommonSignService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysCommonSignServiceImpl implements SysCommonSignService {
    @Resource
    private SysCommonSignMapper sysCommonSignMapper;
    @Resource
    private BaseService baseService;

    @Override
    public List<DJTree> findTree(Long supHospitalID, Long supDepartmentID, String examineType) {
        // Each dictionary row becomes one root node, so an empty row list gives an empty tree.
        List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(supHospitalID, supDepartmentID, examineType);
        List<DJTree> listTree = Lists.newArrayList();
        for (int i = 0; i < sysDepDataDicList.size(); i++) {
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            DJTree djTree = new DJTree();
            // Every node gets tree ID 0 and parent -1, so the result is a flat list of roots told
            // apart by the examineType code set below rather than by ID; the parent name just
            // repeats the node's own name.
            djTree.setTreeID(0L);
            djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
            djTree.setTreeParentID(-1L);
            djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
            djTree.setHospitalID(supHospitalID);
            djTree.setDepartmentID(supDepartmentID);
            djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
            listTree.add(djTree);
        }
        return listTree;

    }

    @Override
    public PageInfo<SysCommonSign> findPage(Map<String, Object> map) {
        //通过使用PageHelper.startPage，它将自动“寻找”下一个 MyBatis 查询方法并为其运行一个计数查询和另一个限制实际页面数据的分页查询。
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // pageStart is zero-based while PageHelper pages start at 1, hence the +1: pageStart 0
        // with pageSize 10 asks for page 1, rows 1 to 10, and pageStart 2 gives rows 21 to 30. A
        // missing key fails on toString, and a non-numeric value throws NumberFormatException.
        PageInfo<SysCommonSign> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
            sysCommonSignMapper.findPage(map);
        });
        List<SysCommonSign> sysCommonSignList = pageInfo.getList();
        for (int i = 0; i < sysCommonSignList.size(); i++) {
            SysCommonSign sysCommonSign = sysCommonSignList.get(i);
            // The numeric state is turned into its string, 1 becoming "1", to look up its display
            // text under the "State" dictionary.
            sysCommonSign.setStateName(baseService.getSessionSysDataDicContent("State", sysCommonSign.getState() + ""));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {

        return sysCommonSignMapper.findPageCount(map);
    }

    @Override
    public boolean findIsExisted(SysCommonSign sysCommonSign) {
        boolean result = true;
        Long count = sysCommonSignMapper.findIsExisted(sysCommonSign);
        // Any nonzero count, duplicates included, gives true; a null count would throw
        // NullPointerException here.
        if (count.longValue() == 0) {
            result = false;
        }
        return result;
    }

    @Override
    public void insert(SysCommonSign sysCommonSign) {
        // The ID is fetched from the mapper's sequence first because sort reuses it; state is
        // forced to 1 whatever the caller set.
        Long signID = sysCommonSignMapper.findSeq();
        sysCommonSign.setSignID(signID);
        sysCommonSign.setState(1);
        sysCommonSign.setSort(signID);
        sysCommonSignMapper.insert(sysCommonSign);
    }

    @Override
    public SysCommonSign findBySignID(Long signID) {
        return sysCommonSignMapper.findBySignID(signID);
    }

    @Override
    public boolean findIsIdExisted(SysCommonSign sysCommonSign) {
        boolean result = true;
        // Same zero-or-not test as findIsExisted, applied to the mapper's ID check.
        Long count = sysCommonSignMapper.findIsIdExisted(sysCommonSign);
        if (count.longValue() == 0) {
            result = false;
        }
        return result;
    }

    @Override
    public void update(SysCommonSign sysCommonSign) {
        sysCommonSignMapper.update(sysCommonSign);
    }

    @Override
    public void delete(Long signID) {
        sysCommonSignMapper.delete(signID);
    }

    @Override
    public void updateState(Map<String, Object> map) {
        sysCommonSignMapper.updateState(map);
    }

    @Override
    public List<SysCommonSign> findAllList(Map<String, Object> map) {
        return sysCommonSignMapper.findAllList(map);
    }

}
