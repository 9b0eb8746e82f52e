/*
 * Serves word base records for a hospital department: paging with dictionary display names filled
 * in, existence and child checks, insert, update, delete and state changes, all passed to
 * SysWordBaseMapper. It also has two builders that turn the flat list of word bases into DJTree
 * hierarchies. Each builder loads its matching rows once, then attaches children one level at a
 * time. A row is attached when its parentID equals the parent node's treeID and its hospital,
 * department and examine type are equal to the parent's. Rows nested deeper than the fixed number
 * of levels are not included, and findPage and findTree also read dictionary data through
 * BaseService.
 */
package com.elrenia.service.systemmanagement.templatesetting.impl;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.templatesetting.SysWordBase;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.templatesetting.SysWordBaseMapper;
import com.elrenia.service.systemmanagement.templatesetting.SysWordBaseService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose only fields are the two injected collaborators, so calls share no
 * per-request state on the instance.
 */
@Service
public class SysWordBaseServiceImpl
    implements SysWordBaseService
{

    /**
     * Runs all word base queries and writes; the service adds only ID assignment, defaults and
     * tree assembly around them.
     */
    @Resource
    private SysWordBaseMapper sysWordBaseMapper;

    /**
     * Supplies dictionary lookups: the examine type entries that become findTree's roots, and the
     * display names filled in by findPage.
     */
    @Resource
    private BaseService baseService;

    /**
     * Returns one root per department dictionary entry of depTypeCode, with up to four levels of
     * that hospital's and department's word bases below it. Example: for entries with codes A and
     * B, word base 10 with parentID 0 and type A goes under root A. Word base 11 with parentID 10
     * and type A goes under 10, and a row with parentID 0 and type B goes under root B. A parentID
     * 0 row whose type matches no entry appears nowhere.
     */
    @Override
    public List<DJTree> findTree(Long hospitalID, Long departmentID, String depTypeCode) {
        List<SysDepDataDic> sysDepDataDicList = baseService.findSysDepDataDicList(hospitalID, departmentID, depTypeCode);

        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        // Loads the word bases of the hospital and department in one query; each pass below
        // rescans this whole list, so a level costs its node count times the list size.
        List<SysWordBase> sysWordBaseList = sysWordBaseMapper.findAll(map);

        // one root node per examine type; its word bases hang below it by parentID, four levels deep
        List<DJTree> listTree = Lists.newArrayList();
        for (SysDepDataDic sysDepDataDic : sysDepDataDicList) {
            DJTree djTree = new DJTree();
            // TreeID 0 is what lets the first pass pick up rows with parentID 0; two entries with
            // the same code would each receive the same children.
            djTree.setTreeID(0L);
            djTree.setTreeName(sysDepDataDic.getDepDataDicValueName());
            // -1 marks a root, and the parent name repeats the entry's own name because there is
            // no parent node.
            djTree.setTreeParentID(-1L);
            djTree.setTreeParentName(sysDepDataDic.getDepDataDicValueName());
            djTree.setHospitalID(hospitalID);
            djTree.setDepartmentID(departmentID);
            // The dictionary code becomes the examine type compared with each row's examineType;
            // it must be non-null because the matching calls equals on it.
            djTree.setExamineType(sysDepDataDic.getDepDataDicValueCode());
            listTree.add(djTree);
        }

        for (DJTree tree : listTree) {
            List<DJTree> oneList = Lists.newArrayList();
            for (SysWordBase one : sysWordBaseList) {
                // One operand is a primitive long, so the Long values are unboxed and compared
                // numerically, not by reference; each row's hospitalID, departmentID and parentID
                // must be non-null for longValue() to succeed.
                if (tree.getHospitalID()==one.getHospitalID().longValue()&&tree.getDepartmentID()==one.getDepartmentID().longValue()&&tree.getExamineType().equals(one.getExamineType())
                     && tree.getTreeID()==one.getParentID().longValue()) {
                    DJTree djTree = new DJTree();
                    djTree.setTreeID(one.getWordBaseID());
                    djTree.setTreeName(one.getWordBaseName());
                    djTree.setTreeParentID(tree.getTreeID());
                    djTree.setTreeParentName(tree.getTreeName());
                    djTree.setHospitalID(one.getHospitalID());
                    djTree.setDepartmentID(one.getDepartmentID());
                    djTree.setExamineType(one.getExamineType());
                    oneList.add(djTree);
                }
            }
            // Set even when nothing matched, so the next pass finds a list, possibly empty, on
            // every root.
            tree.setChildList(oneList);
        }

        // Second level: each level-one node collects rows whose parentID is its own word base ID,
        // relying on every root's child list having been set above.
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = tree.getChildList();
            for (int j = 0; j < oneList.size(); j++) {
                DJTree one = oneList.get(j);
                List<DJTree> twoList = Lists.newArrayList();
                for (int k = 0; k < sysWordBaseList.size(); k++) {
                    SysWordBase two = sysWordBaseList.get(k);
                    if (one.getHospitalID()==two.getHospitalID().longValue()&&one.getDepartmentID()==two.getDepartmentID().longValue()&&one.getExamineType().equals(two.getExamineType())
                            &&   one.getTreeID()==two.getParentID().longValue()) {
                        DJTree djTree = new DJTree();
                        djTree.setTreeID(two.getWordBaseID());
                        djTree.setTreeName(two.getWordBaseName());
                        djTree.setTreeParentID(one.getTreeID());
                        djTree.setTreeParentName(one.getTreeName());
                        djTree.setHospitalID(two.getHospitalID());
                        djTree.setDepartmentID(two.getDepartmentID());
                        djTree.setExamineType(two.getExamineType());
                        twoList.add(djTree);
                    }
                }
                one.setChildList(twoList);
            }
        }

        // Third level, with the same matching one step further down.
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = tree.getChildList();
            for (int j = 0; j < oneList.size(); j++) {
                DJTree one = oneList.get(j);
                List<DJTree> twoList = one.getChildList();
                for (int k = 0; k < twoList.size(); k++) {
                    DJTree two = twoList.get(k);
                    List<DJTree> threeList = Lists.newArrayList();
                    for (int l = 0; l < sysWordBaseList.size(); l++) {
                        SysWordBase three = sysWordBaseList.get(l);
                        if (two.getHospitalID()==three.getHospitalID().longValue()&&two.getDepartmentID()==three.getDepartmentID().longValue()&&two.getExamineType().equals(three.getExamineType())
                                    && two.getTreeID()==three.getParentID().longValue()) {
                            DJTree djTree = new DJTree();
                            djTree.setTreeID(three.getWordBaseID());
                            djTree.setTreeName(three.getWordBaseName());
                            djTree.setTreeParentID(two.getTreeID());
                            djTree.setTreeParentName(two.getTreeName());
                            djTree.setHospitalID(three.getHospitalID());
                            djTree.setDepartmentID(three.getDepartmentID());
                            djTree.setExamineType(three.getExamineType());
                            threeList.add(djTree);
                        }
                    }
                    two.setChildList(threeList);
                }
            }
        }

        // Fourth and last level; nodes created here are given no child list, so rows below them
        // are not part of the result.
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = tree.getChildList();
            for (int j = 0; j < oneList.size(); j++) {
                DJTree one = oneList.get(j);
                List<DJTree> twoList = one.getChildList();
                for (int k = 0; k < twoList.size(); k++) {
                    DJTree two = twoList.get(k);
                    List<DJTree> threeList = two.getChildList();
                    for (int l = 0; l < threeList.size(); l++) {
                        DJTree three = threeList.get(l);
                        List<DJTree> fourList = Lists.newArrayList();
                        for (int m = 0; m < sysWordBaseList.size(); m++) {
                            SysWordBase four = sysWordBaseList.get(m);
                            if (three.getHospitalID()==four.getHospitalID().longValue()&&three.getDepartmentID()==four.getDepartmentID().longValue()&&three.getExamineType().equals(four.getExamineType())
                                    && three.getTreeID()==four.getParentID().longValue()) {
                                DJTree djTree = new DJTree();
                                djTree.setTreeID(four.getWordBaseID());
                                djTree.setTreeName(four.getWordBaseName());
                                djTree.setTreeParentID(three.getTreeID());
                                djTree.setTreeParentName(three.getTreeName());
                                djTree.setHospitalID(four.getHospitalID());
                                djTree.setDepartmentID(four.getDepartmentID());
                                djTree.setExamineType(four.getExamineType());
                                fourList.add(djTree);
                            }
                        }
                        three.setChildList(fourList);
                    }
                }
            }
        }

        return listTree;
    }

    /**
     * Returns one page of word bases with the group, examine item and state display names filled
     * into each row.
     */
    @Override
    public PageInfo<SysWordBase> findPage(Map<String, Object> map) {
        // pageStart arrives zero-based while PageHelper numbers pages from 1, hence the +1:
        // pageStart 0 with pageSize 20 fetches rows 1 to 20, pageStart 2 fetches rows 41 to 60.
        // Both values go through toString and parseInt, so a missing key or non-numeric text
        // throws before any query runs.
        int pageStart = Integer.parseInt(map.get("pageStart").toString());
        // doSelectPageInfo applies the page limits to the mapper query run inside the lambda and
        // wraps the rows together with the total and page counts.
        PageInfo<SysWordBase> pageInfo = PageHelper.startPage(pageStart+1, Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysWordBaseMapper.findPage(map));
        List<SysWordBase> sysWordBaseList = pageInfo.getList();
        for (SysWordBase sysWordBase:sysWordBaseList) {
            // Names are looked up row by row; each code is turned into a String key by
            // concatenating an empty string.
            sysWordBase.setWordBaseGroupNmae(baseService.getSessionSysDataDicContent("WordBaseGroup",sysWordBase.getWordBaseGroup()+""));
            // The examine item names depend on the row's own hospital, department and examine
            // type, with "," passed as the separator for the item value.
            sysWordBase.setExamineItemName(baseService.getSessionSysDepDataDicContentSplit(sysWordBase.getHospitalID(),sysWordBase.getDepartmentID(),"ExamineItem",sysWordBase.getExamineItem(),sysWordBase.getExamineType(),","));
            sysWordBase.setStateName(baseService.getSessionSysDataDicContent("State",sysWordBase.getState()+""));
        }
        return pageInfo;
    }

    @Override
    public Long findPageCount(Map<String, Object> map) {
        return sysWordBaseMapper.findPageCount(map);
    }

    /**
     * True for any nonzero count from the mapper and false only for zero; the comparison unboxes
     * the Long, so a null count would throw.
     */
    @Override
    public boolean findIsExisted(SysWordBase sysWordBase) {
        boolean result = true;
        Long count = sysWordBaseMapper.findIsExisted(sysWordBase);
        if(count==0){
            result = false;
        }
        return result;
    }

    /**
     * rollbackFor Exception widens Spring's default, which rolls back only on unchecked
     * exceptions, so a checked exception during the insert also undoes the work.
     */
    @Transactional(rollbackFor=Exception.class)
    @Override
    public void insert(SysWordBase sysWordBase) {
        // The ID is taken from the sequence before the insert so it can be set on the object; the
        // caller's object carries the new ID afterwards.
        Long wordBaseID = sysWordBaseMapper.findSeq();
        sysWordBase.setWordBaseID(wordBaseID);
        // Sort starts equal to the new ID, so a new row's initial order follows its ID.
        sysWordBase.setSort(wordBaseID);
        // New rows start in state 1 regardless of the state the caller set.
        sysWordBase.setState(1);
        sysWordBaseMapper.insert(sysWordBase);
    }

    @Override
    public SysWordBase findByWordBaseID(Long wordBaseID) {
        return sysWordBaseMapper.findByWordBaseID(wordBaseID);
    }

    /**
     * Same count rule as findIsExisted, applied to the mapper's findIsIdExisted query.
     */
    @Override
    public boolean findIsIdExisted(SysWordBase sysWordBase) {
        boolean result = true;
        Long count = sysWordBaseMapper.findIsIdExisted(sysWordBase);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public void update(SysWordBase sysWordBase) {
        sysWordBaseMapper.update(sysWordBase);
    }

    /**
     * True when the mapper's findIsChild count for this ID is nonzero, false only for zero.
     */
    @Override
    public boolean findIsChild(Long wordBaseID) {
        boolean result = true;
        Long count = sysWordBaseMapper.findIsChild(wordBaseID);
        if(count==0){
            result = false;
        }
        return result;
    }

    @Override
    public void delete(Long wordBaseID) {
        sysWordBaseMapper.delete(wordBaseID);
    }

    /**
     * The map is handed to the mapper unchanged, so its keys must be the ones the mapper's
     * updateState statement reads.
     */
    @Override
    public void updateState(Map<String, Object> map) {
        sysWordBaseMapper.updateState(map);
    }

    /**
     * Builds trees from word bases filtered by hospital, department, examine type, examine item
     * and group. Rows with parentID 0 become the roots, and up to four more levels are attached
     * below them by parentID. Unlike findTree, the roots are word bases themselves, so up to five
     * levels of rows can appear.
     */
    @Override
    public List<DJTree> findTreeByExamineType(Long hospitalID, Long departmentID, String examineType,String examineItem,String wordBaseGroup) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineType", examineType);
        map.put("examineItem", examineItem);
        map.put("wordBaseGroup", wordBaseGroup);
        // One query supplies all rows; each level below rescans this list.
        List<SysWordBase> sysWordBaseList = sysWordBaseMapper.findAllList(map);
        // word bases with parentID 0 are the roots; further levels are matched by parentID, four levels deep
        List<DJTree> listTree = Lists.newArrayList();
        for (int i = 0; i < sysWordBaseList.size(); i++) {
            SysWordBase sysWordBase = sysWordBaseList.get(i);
            if(sysWordBase.getParentID().longValue()==0){
                DJTree djTree = new DJTree();
                djTree.setTreeID(sysWordBase.getWordBaseID());
                djTree.setTreeName(sysWordBase.getWordBaseName());
                djTree.setTreeParentID(sysWordBase.getParentID());
                // A root has no parent node, so its examine type is used as the parent name and
                // its parentID 0 is kept.
                djTree.setTreeParentName(sysWordBase.getExamineType());
                // Roots take hospital and department from the parameters, so their children must
                // have those exact values to be attached.
                djTree.setHospitalID(hospitalID);
                djTree.setDepartmentID(departmentID);
                djTree.setExamineType(sysWordBase.getExamineType());
                listTree.add(djTree);
            }
        }
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = Lists.newArrayList();
            for (int j = 0; j < sysWordBaseList.size(); j++) {
                SysWordBase one = sysWordBaseList.get(j);
                // Level one: rows with equal hospital, department and examine type whose parentID
                // is the root's word base ID.
                if (tree.getHospitalID()==one.getHospitalID().longValue()&&tree.getDepartmentID()==one.getDepartmentID().longValue()&&tree.getExamineType().equals(one.getExamineType())
                        && tree.getTreeID()==one.getParentID().longValue()) {
                    DJTree djTree = new DJTree();
                    djTree.setTreeID(one.getWordBaseID());
                    djTree.setTreeName(one.getWordBaseName());
                    djTree.setTreeParentID(tree.getTreeID());
                    djTree.setTreeParentName(tree.getTreeName());
                    djTree.setHospitalID(one.getHospitalID());
                    djTree.setDepartmentID(one.getDepartmentID());
                    djTree.setExamineType(one.getExamineType());
                    oneList.add(djTree);
                }
            }
            tree.setChildList(oneList);
        }
        // Level two below the roots, matched against each level-one node.
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = tree.getChildList();
            for (int j = 0; j < oneList.size(); j++) {
                DJTree one = oneList.get(j);
                List<DJTree> twoList = Lists.newArrayList();
                for (int k = 0; k < sysWordBaseList.size(); k++) {
                    SysWordBase two = sysWordBaseList.get(k);
                    if (one.getHospitalID()==two.getHospitalID().longValue()&&one.getDepartmentID()==two.getDepartmentID().longValue()&&one.getExamineType().equals(two.getExamineType())
                            &&   one.getTreeID()==two.getParentID().longValue()) {
                        DJTree djTree = new DJTree();
                        djTree.setTreeID(two.getWordBaseID());
                        djTree.setTreeName(two.getWordBaseName());
                        djTree.setTreeParentID(one.getTreeID());
                        djTree.setTreeParentName(one.getTreeName());
                        djTree.setHospitalID(two.getHospitalID());
                        djTree.setDepartmentID(two.getDepartmentID());
                        djTree.setExamineType(two.getExamineType());
                        twoList.add(djTree);
                    }
                }
                one.setChildList(twoList);
            }
        }

        // Level three, matched against each level-two node.
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = tree.getChildList();
            for (int j = 0; j < oneList.size(); j++) {
                DJTree one = oneList.get(j);
                List<DJTree> twoList = one.getChildList();
                for (int k = 0; k < twoList.size(); k++) {
                    DJTree two = twoList.get(k);
                    List<DJTree> threeList = Lists.newArrayList();
                    for (int l = 0; l < sysWordBaseList.size(); l++) {
                        SysWordBase three = sysWordBaseList.get(l);
                        if (two.getHospitalID()==three.getHospitalID().longValue()&&two.getDepartmentID()==three.getDepartmentID().longValue()&&two.getExamineType().equals(three.getExamineType())
                                && two.getTreeID()==three.getParentID().longValue()) {
                            DJTree djTree = new DJTree();
                            djTree.setTreeID(three.getWordBaseID());
                            djTree.setTreeName(three.getWordBaseName());
                            djTree.setTreeParentID(two.getTreeID());
                            djTree.setTreeParentName(two.getTreeName());
                            djTree.setHospitalID(three.getHospitalID());
                            djTree.setDepartmentID(three.getDepartmentID());
                            djTree.setExamineType(three.getExamineType());
                            threeList.add(djTree);
                        }
                    }
                    two.setChildList(threeList);
                }
            }
        }

        // Level four; nodes created here are given no child list, so rows nested below them are
        // not part of the result.
        for (int i = 0; i < listTree.size(); i++) {
            DJTree tree = listTree.get(i);
            List<DJTree> oneList = tree.getChildList();
            for (int j = 0; j < oneList.size(); j++) {
                DJTree one = oneList.get(j);
                List<DJTree> twoList = one.getChildList();
                for (int k = 0; k < twoList.size(); k++) {
                    DJTree two = twoList.get(k);
                    List<DJTree> threeList = two.getChildList();
                    for (int l = 0; l < threeList.size(); l++) {
                        DJTree three = threeList.get(l);
                        List<DJTree> fourList = Lists.newArrayList();
                        for (int m = 0; m < sysWordBaseList.size(); m++) {
                            SysWordBase four = sysWordBaseList.get(m);
                            if (three.getHospitalID()==four.getHospitalID().longValue()&&three.getDepartmentID()==four.getDepartmentID().longValue()&&three.getExamineType().equals(four.getExamineType())
                                    && three.getTreeID()==four.getParentID().longValue()) {
                                DJTree djTree = new DJTree();
                                djTree.setTreeID(four.getWordBaseID());
                                djTree.setTreeName(four.getWordBaseName());
                                djTree.setTreeParentID(three.getTreeID());
                                djTree.setTreeParentName(three.getTreeName());
                                djTree.setHospitalID(four.getHospitalID());
                                djTree.setDepartmentID(four.getDepartmentID());
                                djTree.setExamineType(four.getExamineType());
                                fourList.add(djTree);
                            }
                        }
                        three.setChildList(fourList);
                    }
                }
            }
        }

        return listTree;
    }
}
