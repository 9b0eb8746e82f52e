/*
 * Handles the marks placed on master drawing images, with paging, duplicate checks,
 * create/update/delete and an organ tree for one image. Each read and write goes to
 * MasterdrawMarkMapper. The only added logic is the state display names on paged rows, the two-way
 * duplicate check and the two-level tree built from two mapper queries.
 */
package com.elrenia.service.systemmanagement.othersetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawMark;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.othersetting.MasterdrawMarkMapper;
import com.elrenia.service.systemmanagement.othersetting.MasterdrawMarkService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class MasterdrawMarkServiceImpl implements MasterdrawMarkService {

    @Resource
    private MasterdrawMarkMapper masterdrawMarkMapper;

    @Resource
    private BaseService baseService;

    @Override
    public PageInfo<MasterdrawMark> findPage(Map<String, Object> map) {
        int pageStart = Integer.parseInt(map.get("pageStart").toString());

        // The page number is pageStart + 1 because PageHelper counts pages from 1. The mapper
        // query must run inside the lambda to be paged.
        PageInfo<MasterdrawMark> pageInfo = PageHelper.startPage(pageStart + 1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> {
            masterdrawMarkMapper.findPage(map);
        });

        List<MasterdrawMark> masterdrawMarkList = pageInfo.getList();
        for (int i=0; i<masterdrawMarkList.size(); i++){
            MasterdrawMark masterdrawMark = masterdrawMarkList.get(i);
            // The state is turned into a string before lookup, so a null state is looked up as
            // "null".
            masterdrawMarkList.get(i).setStateName(baseService.getSessionSysDataDicContent("State", masterdrawMark.getState()+""));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {
        return masterdrawMarkMapper.findPageCount(map);
    }

    @Override
    public boolean findIsExisted(MasterdrawMark masterdrawMark) {
        boolean result = true;
        Long count = masterdrawMarkMapper.findIsExisted(masterdrawMark);
        // A mark counts as existing if either of the two duplicate queries finds a row. False is
        // returned only when both counts are zero.
        Long count1 = masterdrawMarkMapper.findIsExisted_Or(masterdrawMark);
        if(count == 0 && count1 == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void insert(MasterdrawMark masterdrawMark) {
        // The record ID comes from the mapper's sequence, and new marks always start in state 1.
        Long recordID = masterdrawMarkMapper.findSeq();
        masterdrawMark.setRecordID(recordID);
        int state = 1;
        masterdrawMark.setState(state);

        masterdrawMarkMapper.insert(masterdrawMark);
    }

    @Override
    public MasterdrawMark findByRecordID(Long recordID) {
        MasterdrawMark masterdrawMark = masterdrawMarkMapper.findByRecordID(recordID);

        return masterdrawMark;
    }

    @Override
    public boolean findIsIdExisted(MasterdrawMark masterdrawMark) {
        boolean result = true;
        Long count = masterdrawMarkMapper.findIsIdExisted(masterdrawMark);
        if(count == 0){
            result = false;
        }

        return result;
    }

    @Override
    public void update(MasterdrawMark masterdrawMark) {
        masterdrawMarkMapper.update(masterdrawMark);
    }

    @Override
    public void delete(Long recordID) {
        masterdrawMarkMapper.delete(recordID);
    }

    @Override
    public List<MasterdrawMark> findByImageID(Long imageID) {
        return masterdrawMarkMapper.findByImageID(imageID);
    }

    @Override
    public void updateMarkSetting(MasterdrawMark masterdrawMark) {
        masterdrawMarkMapper.updateMarkSetting(masterdrawMark);
    }

    @Override
    public void updateState(MasterdrawMark masterdrawMark) {
        masterdrawMarkMapper.updateState(masterdrawMark);
    }

    /**
     * Builds a two-level tree: organ groups as roots (sourceFlag "0", parent -1) and organ entries
     * under them (sourceFlag "1").
     */
    @Override
    public List<DJTree> findTree(Long imageID) {
        List<MasterdrawMark> organGroupList = masterdrawMarkMapper.findOrganGroupList(imageID);
        List<MasterdrawMark> organNameList = masterdrawMarkMapper.findOrganNameList(imageID);

        List<DJTree> listTree = Lists.newArrayList();
        for(int i=0; i<organGroupList.size(); i++){
            MasterdrawMark mark = organGroupList.get(i);
            if(mark != null){
                DJTree djTree = new DJTree();
                // A group's tree ID is its index in the group list. Skipped null entries leave
                // gaps, so groups at index 0 and 2 get IDs 0 and 2.
                djTree.setTreeID((long) i);
                djTree.setTreeName(mark.getOrganGroup());
                djTree.setSourceFlag("0");
                djTree.setTreeParentID(new Long(-1));
                djTree.setTreeParentName(mark.getOrganGroup());
                listTree.add(djTree);
            }
        }

        for(int i=0; i<listTree.size(); i++){
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = Lists.newArrayList();
            for(int j=0; j<organNameList.size(); j++){
                MasterdrawMark mark = organNameList.get(j);
                // An organ is attached by matching its organGroup text to the group's name. Each
                // group scans the whole organ list, so the cost is groups times organs.
                if(tree.getTreeName().equals(mark.getOrganGroup())){
                    DJTree djTree = new DJTree();
                    // A child's ID is its record ID and its label is "number: name", e.g. "3:
                    // Liver".
                    djTree.setTreeID(mark.getRecordID());
                    djTree.setTreeName(mark.getOrganNumber() + ": " + mark.getOrganName());
                    djTree.setSourceFlag("1");
                    djTree.setTreeParentID(tree.getTreeID());
                    djTree.setTreeParentName(tree.getTreeName());
                    oneList.add(djTree);
                }

            }

            // Each group gets a child list even when nothing matched, so it may be empty but never
            // null.
            tree.setChildList(oneList);
        }

        return listTree;
    }
}
