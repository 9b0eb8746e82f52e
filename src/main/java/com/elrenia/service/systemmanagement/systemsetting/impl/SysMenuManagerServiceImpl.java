/*
 * Builds menu lists and trees for user navigation and for menu administration. findTreeByUser
 * picks the menus a user may see. findAllByUser turns that flat list into a tree of up to three
 * levels. It drops some top-level entries unless BaseService confirms a right, and drops a
 * precontract entry unless the department has a URL parameter set. findTree builds the full
 * administrative tree under a synthetic root. Each tree is built by rescanning the flat list for
 * matching parentMenuID values, and the mapper's menu objects are mutated in place through
 * setChildList.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.mapper.systemmanagement.systemsetting.SysMenuManagerMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysMenuManagerService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysMenuManagerServiceImpl implements SysMenuManagerService {

    @Resource
    private SysMenuManagerMapper sysMenuManagerMapper;

    @Resource
    private BaseService baseService;

    /**
     * Returns only top-level menus, each holding its second-level children, and each of those
     * holding its third-level children. Deeper levels are not attached. Every level rescans the
     * whole flat list for children, so the work grows with list size times the number of parents.
     */
    public List<SysMenuManager> findAllByUser(SysUserInfo sysUserInfo) {
        List<SysMenuManager> sysMenuList =  findTreeByUser(sysUserInfo);
        List<SysMenuManager> oneTree = Lists.newArrayList();
        //获取一级树形数据
        for(int i=0; i<sysMenuList.size(); i++) {
            SysMenuManager one = sysMenuList.get(i);
            // A top-level menu is one with parentMenuID 0. The Long is unboxed to compare against
            // the int literal.
            if(one.getParentMenuID() == 0) {
                // The branches are tested in order, and the first one whose name test matches
                // decides which right is checked. A menu that matches none of them is kept.
                if("检查登记".equals(one.getMenuName()) || one.getMenuName().indexOf("检查登记")>0 ||one.getMenuName().indexOf("检查")>0||one.getMenuName().indexOf("登记")>0) {
                    // Right ID 1 gates this menu. If BaseService reports the right missing, the
                    // menu is left out, and so is its whole subtree, because children are attached
                    // only to kept menus.
                    boolean result = baseService.IsExistedRightByID(1l);
                    if(result) {
                        oneTree.add(one);
                    }
                }else if("报告书写".equals(one.getMenuName()) || one.getMenuName().indexOf("报告书写")>0 ||one.getMenuName().indexOf("书写")>0) {
                    //由于检查登记和报告书写的权限代码是一样的，所以目前由检查登记权限控制
                    boolean result = baseService.IsExistedRightByID(1l);
                    if(result) {
                        oneTree.add(one);
                    }
                }else if("报告审核".equals(one.getMenuName()) || one.getMenuName().indexOf("报告审核")>0 ||one.getMenuName().indexOf("审核")>0) {
                    // This branch is gated by right ID 6 instead of right ID 1.
                    boolean result = baseService.IsExistedRightByID(6l);
                    if(result) {
                        oneTree.add(one);
                    }
                }else {
                    oneTree.add(one);
                }

            }
        }
        //获取二级树形数据
        for(int i=0; i<oneTree.size(); i++) {
            SysMenuManager one = oneTree.get(i);
            //查询二级树形数据
            List<SysMenuManager> onList = Lists.newArrayList();
            for(int j=0; j<sysMenuList.size(); j++) {
                SysMenuManager two = sysMenuList.get(j);
                // Comparing longValue() compares numbers; using == on two Long objects would
                // compare their identity instead.
                if(two.getParentMenuID().longValue() == one.getMenuID().longValue()) {
                    // Entries with a null or empty URL skip the precontract check and are always
                    // kept.
                    if(two.getUrlAdress()!=null && !"".equals(two.getUrlAdress())) {
                        if("检查预约".equals(two.getMenuName()) || two.getMenuName().indexOf("检查预约")>0 ||two.getUrlAdress().indexOf("precontract.html")>0) {
                            //检查预约仅在配置了科室参数DJCOPPrecontractURL时显示
                            Long hospitalID = sysUserInfo.getAssistHospitalID();
                            Long departmentID = sysUserInfo.getAssistDepartmentID();
                            String DJCOPPrecontractURL = "";
                            SysDepPara DJCOPPrecontractURLDepPara = baseService.findSysDepPara(hospitalID, departmentID, "DJCOPPrecontractURL");
                            if(DJCOPPrecontractURLDepPara!=null && DJCOPPrecontractURLDepPara.getParaValue()!=null && !"".equals(DJCOPPrecontractURLDepPara.getParaValue())) {
                                DJCOPPrecontractURL = DJCOPPrecontractURLDepPara.getParaValue();
                            }
                            if(DJCOPPrecontractURL!=null && !"".equals(DJCOPPrecontractURL)) {
                                onList.add(two);
                            }
                        }else {
                            onList.add(two);
                        }
                    }else {
                        onList.add(two);
                    }
                }
            }
            // setChildList replaces any child list the menu object held before.
            one.setChildList(onList);
        }
        //获取三级树形数据
        for(int i=0; i<oneTree.size(); i++) {
            SysMenuManager one = oneTree.get(i);
            //查询二级树形数据
            List<SysMenuManager> list = one.getChildList();
            for(int j=0; j<list.size(); j++) {
                SysMenuManager two = list.get(j);
                //查询三级树形数据
                List<SysMenuManager> twoList = Lists.newArrayList();
                for(int k=0; k<sysMenuList.size(); k++) {
                    SysMenuManager three = sysMenuList.get(k);
                    if(three.getParentMenuID().longValue() == two.getMenuID().longValue()) {
                        twoList.add(three);
                    }
                }
                two.setChildList(twoList);
            }
        }
        return oneTree;
    }

    @Override
    public List<SysMenuManager> findAll() {
        // Uses the same three filters set to 1 as the unscoped user query, with no hospital,
        // department or user scoping.
        Map<String, Object> map = Maps.newHashMap();
        map.put("visiable", 1);
        map.put("state", 1);
        map.put("deleteFlag", 1);
        return sysMenuManagerMapper.findAll(map);
    }

    @Override
    public List<SysMenuManager> findTreeByUser(SysUserInfo sysUserInfo) {
        List<SysMenuManager> sysMenuList = Lists.newArrayList();
        Map<String, Object> map = Maps.newHashMap();
        map.put("visiable", 1);
        map.put("state", 1);
        map.put("deleteFlag", 1);
        //若为超级用户，放开为超级用户赠送所有权限。若为普通用户，根据用户表的用户权限配置表授权。
        if(!sysUserInfo.getLoginName().equals("DJPACS") && sysUserInfo.getUserType()!=null && sysUserInfo.getUserType()!=0) {
            map.put("hospitalID", sysUserInfo.getAssistHospitalID());
            map.put("departmentID", sysUserInfo.getAssistDepartmentID());
            map.put("userInfoID", sysUserInfo.getUserInfoID());
            sysMenuList = sysMenuManagerMapper.findAllByUser(map);
        }else {
            sysMenuList = sysMenuManagerMapper.findAll(map);
        }
        return sysMenuList;
    }

    /**
     * Only deleteFlag is passed to the mapper, and no right or parameter filtering is applied,
     * unlike the per-user tree.
     */
    public List<SysMenuManager> findTree(int deleteFlag) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("deleteFlag", deleteFlag);
        List<SysMenuManager> sysMenuManagerList = this.sysMenuManagerMapper.findTree(map);
        List<SysMenuManager> listTree = Lists.newArrayList();
        // A synthetic root with ID 0 makes the real top-level menus, whose parentMenuID is 0, its
        // children. Its own parent is -1. The returned list always holds just this one root.
        SysMenuManager sysMenuManager = new SysMenuManager();
        sysMenuManager.setMenuID(new Long(0l));
        sysMenuManager.setMenuName("菜单目录");
        sysMenuManager.setParentMenuID(new Long(-1l));
        sysMenuManager.setParentMenuName("菜单目录");
        listTree.add(sysMenuManager);
        //获取一级树形数据
        for(int i=0; i<listTree.size(); i++) {
            SysMenuManager tree = listTree.get(i);
            //查询一级树形数据
            List<SysMenuManager> oneList = Lists.newArrayList();
            for(int j=0; j<sysMenuManagerList.size(); j++) {
                SysMenuManager one = sysMenuManagerList.get(j);
                if(one.getParentMenuID().longValue() == tree.getMenuID().longValue()) {
                    oneList.add(one);
                }
            }
            tree.setChildList(oneList);
        }
        //获取二级树形数据
        for(int i=0; i<listTree.size(); i++) {
            SysMenuManager tree = listTree.get(i);
            //查询二级树形数据
            List<SysMenuManager> treeList = tree.getChildList();
            for(int j=0; j<treeList.size(); j++) {
                SysMenuManager one = treeList.get(j);
                //查询二级树形数据
                List<SysMenuManager> twoList = Lists.newArrayList();
                for(int k=0; k<sysMenuManagerList.size(); k++) {
                    SysMenuManager two = sysMenuManagerList.get(k);
                    if(two.getParentMenuID().longValue() == one.getMenuID().longValue()) {
                        twoList.add(two);
                    }
                }
                one.setChildList(twoList);
            }
        }
        //获取三级树形数据
        for(int i=0; i<listTree.size(); i++) {
            SysMenuManager tree = listTree.get(i);
            //查询二级树形数据
            List<SysMenuManager> treeList = tree.getChildList();
            for(int j=0; j<treeList.size(); j++) {
                SysMenuManager one = treeList.get(j);
                //查询二级树形数据
                List<SysMenuManager> oneList = one.getChildList();
                for(int k=0; k<oneList.size(); k++) {
                    SysMenuManager two = oneList.get(k);
                    List<SysMenuManager> threeList = Lists.newArrayList();
                    for(int l=0; l<sysMenuManagerList.size(); l++) {
                        SysMenuManager three = sysMenuManagerList.get(l);
                        if(three.getParentMenuID().longValue() == two.getMenuID().longValue()) {
                            threeList.add(three);
                        }
                    }
                    two.setChildList(threeList);
                }
            }
        }
        return listTree;
    }

    /**
     * Paging follows the same contract as the other findPage methods: a zero-based pageStart plus
     * one. Each row gets dictionary names for state, menu class and visibility, set in place on
     * the objects PageInfo holds, so pageInfo itself carries the names.
     */
    public PageInfo<SysMenuManager> findPage(Map<String, Object> map) {
        int pageStart=Integer.parseInt(map.get("pageStart").toString());
        PageInfo<SysMenuManager> pageInfo=PageHelper.startPage(pageStart+1,Integer.parseInt(map.get("pageSize").toString())).doSelectPageInfo(() -> sysMenuManagerMapper.findPage(map));
        List<SysMenuManager> sysMenuManagerList = pageInfo.getList();
        List<SysMenuManager> resultList = Lists.newArrayList();
        for(int i=0; i<sysMenuManagerList.size(); i++) {
            SysMenuManager sysMenuManager = sysMenuManagerList.get(i);
            sysMenuManager.setStateName(baseService.getSysDataDicContent("State", sysMenuManager.getState()+""));
            sysMenuManager.setMenuClassName(baseService.getSysDataDicContent("MenuClass", sysMenuManager.getMenuClass()+""));
            sysMenuManager.setVisiableName(baseService.getSysDataDicContent("Visiable", sysMenuManager.getVisiable()+""));
            resultList.add(sysMenuManager);
        }
        return pageInfo;
    }

    public Long findPageCount(Map<String, Object> map) {
        return sysMenuManagerMapper.findPageCount(map);
    }

    /**
     * The map is passed to the mapper unchanged.
     */
    public void updateState(Map<String, Object> map) {
        this.sysMenuManagerMapper.updateState(map);
    }
}
