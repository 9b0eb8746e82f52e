/*
 * Manages measure value records for a department. It builds examine-type trees from the department
 * dictionary and runs paged queries that add readable examine type and item names to each row.
 * Lookups go to BaseService, and record reads and writes go to MeasureValueMapper. New records get
 * their ID from the mapper's sequence before they are inserted.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MeasureValueManage;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.MeasureValueMapper;
import com.elrenia.service.systemmanagement.othersetting.MeasureValueService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class MeasureValueServiceImpl implements MeasureValueService {

    @Resource
    private MeasureValueMapper measureValueMapper;

    @Resource
    private BaseService baseService;

    /**
     * One root node per dictionary entry. Every node has tree ID 0 and parent -1, so the examine
     * type code in each node tells them apart.
     */
    @Override
    public List<DJTree> findTree(Long hospitalID,Long departmentID,String depTypeCode) {
        List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID,departmentID,depTypeCode);
        List<DJTree> listTree = Lists.newArrayList();
        for(int i=0; i<sysDepDataDicList.size(); i++){
            SysDepDataDic sysDepDataDic = sysDepDataDicList.get(i);
            DJTree djTree = new DJTree();
            djTree.setTreeID(new Long(0));
            djTree.setHospitalID(hospitalID);
            djTree.setDepartmentID(departmentID);
            djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
            djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
            djTree.setTreeParentID(new Long(-1));
            djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
            listTree.add(djTree);
        }
        return listTree;
    }


    @Override
    public PageInfo<MeasureValueManage> findPage(Map<String, Object> map) {
        int pageStart = Integer.parseInt(map.get("pageStart").toString());

        // pageStart is zero-based and PageHelper is one-based, so pageStart 2 with pageSize 10
        // fetches rows 31 to 40. The mapper call must stay inside the lambda to be paged.
        PageInfo<MeasureValueManage> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
            measureValueMapper.findPage(map);
        });

        List<MeasureValueManage> measureValueManageList = pageInfo.getList();
        for (int i=0; i<measureValueManageList.size(); i++){
            MeasureValueManage measureValueManage = measureValueManageList.get(i);

            // Item names are looked up together with the row's examine type, because item codes
            // are resolved within their type.
            measureValueManageList.get(i).setExamineTypeName(baseService.getSysDepDataDicContent(measureValueManage.getHospitalID(),measureValueManage.getDepartmentID(),"ExamineType", measureValueManage.getExamineType()));
            measureValueManageList.get(i).setExamineItemName(baseService.getSysDepDataDicContent(measureValueManage.getHospitalID(),measureValueManage.getDepartmentID(),"ExamineItem", measureValueManage.getExamineItem(),measureValueManage.getExamineType()));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {
        return measureValueMapper.findPageCount(map);
    }

    /**
     * True when the mapper counts at least one matching record.
     */
    @Override
    public boolean findIsExisted(MeasureValueManage measureValueManage) {
        boolean result = true;
        Long count = measureValueMapper.findIsExisted(measureValueManage);
        if(count == 0){
            result = false;
        }

        return result;
    }


    /**
     * Separate duplicate check run by the mapper's measure type query. It is true when that count
     * is above zero.
     */
    @Override
    public boolean findMeasureTypeIsExisted(MeasureValueManage measureValueManage) {
        boolean result = true;
        Long count = measureValueMapper.findMeasureTypeIsExisted(measureValueManage);
        if(count == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void insert(MeasureValueManage measureValueManage) {
        // The ID is taken from the mapper's sequence before the insert, so the caller does not set
        // it.
        Long measureID = measureValueMapper.findSeq();
        measureValueManage.setMeasureID(measureID);

        measureValueMapper.insert(measureValueManage);
    }

    @Override
    public MeasureValueManage findByMeasureID(Long measureID) {
        MeasureValueManage measureValueManage = measureValueMapper.findByMeasureID(measureID);
        return measureValueManage;
    }

    @Override
    public boolean findIsIdExisted(MeasureValueManage measureValueManage) {
        boolean result = true;
        Long count = measureValueMapper.findIsIdExisted(measureValueManage);
        if(count == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void update(MeasureValueManage measureValueManage) {
        measureValueMapper.update(measureValueManage);
    }

    @Override
    public void delete(Long measureID) {
        measureValueMapper.delete(measureID);
    }

    /**
     * Returns the display name of an examine type code, looked up in the dictionary of the session
     * user's hospital and department.
     */
    @Override
    public String setName(String examineType, SysUserInfo sessionUser) {

        return baseService.getSysDepDataDicContent(sessionUser.getHospitalID(),sessionUser.getDepartmentID(),"ExamineType" ,examineType);
    }

}
