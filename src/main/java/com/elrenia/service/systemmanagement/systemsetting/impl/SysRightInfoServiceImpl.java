/*
 * Builds the rights tree for administration and loads the rights a user holds. findTree hangs the
 * mapper's flat list under a synthetic root in two levels, matching parentRightID against rightID.
 * findAllByUser chooses between a query scoped to the user and an unscoped one, with the same rule
 * the menu service uses. findAll returns every right that passes the fixed visiable, state and
 * deleteFlag filters.
 */
package com.elrenia.service.systemmanagement.systemsetting.impl;

import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.mapper.systemmanagement.systemsetting.SysRightInfoMapper;
import com.elrenia.service.systemmanagement.systemsetting.SysRightInfoService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysRightInfoServiceImpl implements SysRightInfoService {

    @Resource
    private SysRightInfoMapper sysRightInfoMapper;

    @Override
    public List<SysRightInfo> findTree() {
        List<SysRightInfo> sysRightInfoList = sysRightInfoMapper.findTree();
        List<SysRightInfo> listTree = Lists.newArrayList();
        // A synthetic root with ID 0 makes rights whose parentRightID is 0 its children. Its
        // parent is -1 and its state is 1. The returned list holds only this root.
        SysRightInfo sysRightInfo = new SysRightInfo();
        sysRightInfo.setRightID(new Long(0l));
        sysRightInfo.setRightName("功能权限分类");
        sysRightInfo.setState(1);
        sysRightInfo.setParentRightID(new Long(-1l));
        sysRightInfo.setParentRightName("功能权限分类");
        listTree.add(sysRightInfo);
        //获取一级树行数据
        for(int i = 0; i<listTree.size(); i++) {
            SysRightInfo tree = listTree.get(i);
            //查询一级树形数据
            List<SysRightInfo> oneList = Lists.newArrayList();
            for(int j=0; j<sysRightInfoList.size(); j++) {
                SysRightInfo one = sysRightInfoList.get(j);
                // longValue() compares numbers rather than Long identity. A null parentRightID
                // throws here.
                if(one.getParentRightID().longValue() == tree.getRightID().longValue()) {
                    oneList.add(one);
                }
            }
            tree.setChildList(oneList);
        }
        //获取二级树形数据
        for(int i = 0; i<listTree.size(); i++) {
            SysRightInfo tree = listTree.get(i);
            //查询二级树形数据
            List<SysRightInfo> oneList = tree.getChildList();
            for(int j=0; j<oneList.size(); j++) {
                SysRightInfo one = oneList.get(j);
                //查询二级树形数据
                List<SysRightInfo> twoList = Lists.newArrayList();
                for(int k=0; k<sysRightInfoList.size(); k++) {
                    SysRightInfo two = sysRightInfoList.get(k);
                    if(two.getParentRightID().longValue() == one.getRightID().longValue()) {
                        twoList.add(two);
                    }
                }
                // Child lists are set on the mapper's own objects, so the nodes returned inside
                // the tree are those same objects.
                one.setChildList(twoList);
            }
        }
        return listTree;
    }

    @Override
    public List<SysRightInfo> findAllByUser(SysUserInfo sysUserInfo) {
        List<SysRightInfo> sysRightInfoList = Lists.newArrayList();
        Map<String, Object> map = Maps.newHashMap();
        map.put("visiable", 1);
        map.put("state", 1);
        map.put("deleteFlag", 1);
        //若为超级用户，放开为超级用户赠送所有权限。若为普通用户，根据用户表的用户权限配置表授权。
        if(!sysUserInfo.getLoginName().equals("DJPACS") && sysUserInfo.getUserType()!=null && sysUserInfo.getUserType()!=0) {
            map.put("hospitalID", sysUserInfo.getAssistHospitalID());
            map.put("departmentID", sysUserInfo.getAssistDepartmentID());
            map.put("userInfoID", sysUserInfo.getUserInfoID());
            sysRightInfoList = sysRightInfoMapper.findAllByUser(map);
        }else {
            sysRightInfoList = sysRightInfoMapper.findAll(map);
        }
        return sysRightInfoList;
    }

    @Override
    public List<SysRightInfo> findAll() {
        // Unscoped query with visiable, state and deleteFlag all set to 1, the same filters the
        // per-user query starts from.
        Map<String, Object> map = Maps.newHashMap();
        map.put("visiable", 1);
        map.put("state", 1);
        map.put("deleteFlag", 1);
        return sysRightInfoMapper.findAll(map);
    }
}
