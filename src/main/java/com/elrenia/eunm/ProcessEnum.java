/*
 * Lists fee items, each with an index, a display name and a nodeType, where SERVICE_FEE alone has
 * nodeType 0.
 */
package com.elrenia.eunm;

import com.google.common.collect.Lists;

import java.util.List;

public enum ProcessEnum {
    SERVICE_FEE (1,"平台服务费",0),
    REMOTE_WRITE_FEE (2,"远程书写诊断服务费",1),
    REMOTE_AUDIT_FEE (3,"远程审核诊断服务费",1),
    DRAINAGE_FEE (4,"引流服务费",1);

    private int  index;
    private String name;
    private int nodeType;

    ProcessEnum(int index, String name, int nodeType) {
        this.index = index;
        this.name = name;
        this.nodeType = nodeType;
    }

    /**
     * nodeType 0 returns all four names in declaration order. nodeType 1 returns only the three
     * with nodeType 1: REMOTE_WRITE_FEE, REMOTE_AUDIT_FEE and DRAINAGE_FEE. Any other value, such
     * as 2, returns an empty list.
     */
    public static List<String> getAllProcesss(int nodeType){
        List<String> list = Lists.newArrayList();
        for(ProcessEnum e:ProcessEnum.values()){
            if(nodeType == 1 && e.getNodeType() == nodeType){
                list.add(e.getName());
            }
            if(nodeType == 0){
                list.add(e.getName());
            }
        }
        return list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }
}
