/*
 * Turns flat lists of nodes into DJTree forests. Each node is linked to the nodes whose parent ID
 * equals its tree ID, and nodes with parent ID 0 are kept as roots. bulid links existing DJTree
 * nodes, while bulidExamineBodyPart first maps SysExamineBodyPart rows into new DJTree nodes and
 * then links them.
 */
package com.elrenia.util;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 建树工具
 *
 */
public class TreeBuilder {
    /***
     * 建树
     *
     * @param djTreeList
     * @return
     */
    public static List<DJTree> bulid(List<DJTree> djTreeList){
        List<DJTree> trees = Lists.newArrayList();
        // Every node is compared with every other node, so the work grows with the square of the
        // list size. Children are appended to the nodes in place, and childList is never reset, so
        // calling this twice on the same list adds the children again. Each node needs a non-null
        // tree ID and parent ID.
        for (DJTree djTree : djTreeList) {
            if(0 == djTree.getTreeParentID().intValue()){
                trees.add(djTree);
            }
            for (DJTree it : djTreeList) {
                // Children are attached only to a node whose sourceFlag is "1". A non-root node
                // whose parent has another flag ends up in no childList and does not appear in the
                // result.
                if ("1".equals(djTree.getSourceFlag()) && it.getTreeParentID().longValue() == djTree.getTreeID().longValue()) {
                    if(djTree.getChildList() == null){
                        djTree.setChildList(Lists.newArrayList());
                    }
                    djTree.getChildList().add(it);
                }
            }
        }
        return trees;
    }

    /***
     * 检查部位列表建树
     *
     * @param sysExamineBodyPartList
     * @return
     */
    public static List<DJTree> bulidExamineBodyPart(List<SysExamineBodyPart> sysExamineBodyPartList){
        // A null or empty input returns a new empty list rather than null.
        if (sysExamineBodyPartList == null || sysExamineBodyPartList.size() == 0){
            return Lists.newArrayList();
        }
        List<DJTree> listTree = Lists.newArrayList();
        sysExamineBodyPartList.forEach(r -> {
            DJTree djTree1 = new DJTree();
            // A null or 0 parent makes the part a root with parent ID 0, and its examine type is
            // used as the parent name.
            boolean flag = r.getParentPartID() == null || r.getParentPartID().longValue() == 0;
            djTree1.setTreeID(r.getPartID());
            djTree1.setTreeName(r.getPartName());
            djTree1.setTreeParentID(flag ? new Long(0) : r.getParentPartID());
            djTree1.setTreeParentName(flag ? r.getExamineType() : "");
            djTree1.setHospitalID(r.getHospitalID());
            djTree1.setDepartmentID(r.getDepartmentID());
            djTree1.setExamineType(r.getExamineType());
            listTree.add(djTree1);
        });
        List<DJTree> trees = Lists.newArrayList();
        for (DJTree djTree : listTree) {
            if(0 == djTree.getTreeParentID().intValue()){
                trees.add(djTree);
            }
            for (DJTree it : listTree) {
                if (it.getTreeParentID().longValue() == djTree.getTreeID().longValue()) {
                    if(djTree.getChildList() == null){
                        djTree.setChildList(Lists.newArrayList());
                    }
                    // A child takes its parent's name, replacing the empty name set in the mapping
                    // step above.
                    it.setTreeParentName(djTree.getTreeName());
                    djTree.getChildList().add(it);
                }
            }
        }
        return trees;
    }
}
