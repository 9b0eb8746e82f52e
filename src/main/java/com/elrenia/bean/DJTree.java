/*
 * Serializable bean for one node of a tree of examination entries, linked to its parent by ID and
 * name and to its children through a list of the same type. A node made with the no-arg
 * constructor starts with an empty child list, and every other field is null until its setter is
 * called. The child list is shared by reference, so callers can build the tree by adding to the
 * list it returns.
 */
package com.elrenia.bean;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/***
 * 树状结构体
 */
public class DJTree implements Serializable {

    /**
     * An explicit version keeps Java serialization from deriving one from the class layout, so a
     * field change needs a new value here if old serialized data should be rejected.
     */
    private static final long serialVersionUID = 1L;

    // 节点ID
    private Long treeID;

    // 医院ID
    private Long hospitalID;

    // 科室（部门）ID
    private Long departmentID;

    // 检查类型
    private String examineType;

    // 树节点名称
    private String treeName;

    // 父节点ID
    private Long treeParentID;

    // 父节点名称
    private String treeParentName;

    // 数据来源标记
    private String sourceFlag;

    // 编号
    private String treeNum;

    // 检查项目名称
    private String examineItem;

    // 检查费用
    private Double examineFees;

    // 检查部位
    private String examinePart;

    // 子树
    private List<DJTree> childList = Lists.newArrayList();

    /**
     * Only childList is non-null here, holding the empty list from its field initializer.
     */
    public DJTree() {

    }

    /**
     * sourceFlag, treeNum, examineItem, examineFees and examinePart are not set here and stay
     * null.
     */
    public DJTree(Long treeID, Long hospitalID, Long departmentID,
            String examineType, String treeName, Long treeParentID,
            String treeParentName, List<DJTree> childList) {
        super();
        this.treeID = treeID;
        this.hospitalID = hospitalID;
        this.departmentID = departmentID;
        this.examineType = examineType;
        this.treeName = treeName;
        this.treeParentID = treeParentID;
        this.treeParentName = treeParentName;
        // The caller's list replaces the initial empty one as the same reference, so a null
        // argument leaves the node with no list.
        this.childList = childList;
    }

    public Long getTreeID() {
        return treeID;
    }

    public String getTreeName() {
        return treeName;
    }

    public Long getTreeParentID() {
        return treeParentID;
    }

    public String getTreeParentName() {
        return treeParentName;
    }

    public void setTreeID(Long treeID) {
        this.treeID = treeID;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public void setTreeParentID(Long treeParentID) {
        this.treeParentID = treeParentID;
    }

    public void setTreeParentName(String treeParentName) {
        this.treeParentName = treeParentName;
    }

    /**
     * Returns the stored list itself, so adding to it changes this node's children.
     */
    public List<DJTree> getChildList() {
        return childList;
    }

    /**
     * Accepts null, after which getChildList returns null rather than an empty list.
     */
    public void setChildList(List<DJTree> childList) {
        this.childList = childList;
    }

    public Long getHospitalID() {
        return hospitalID;
    }

    public Long getDepartmentID() {
        return departmentID;
    }

    public void setHospitalID(Long hospitalID) {
        this.hospitalID = hospitalID;
    }

    public void setDepartmentID(Long departmentID) {
        this.departmentID = departmentID;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    /**
     * Boxed and null until set, so unboxing an unset fee throws a NullPointerException.
     */
    public Double getExamineFees() {
        return examineFees;
    }

    public void setExamineFees(Double examineFees) {
        this.examineFees = examineFees;
    }

    public String getExamineItem() {
        return examineItem;
    }

    public void setExamineItem(String examineItem) {
        this.examineItem = examineItem;
    }

    public String getExaminePart() {
        return examinePart;
    }

    public void setExaminePart(String examinePart) {
        this.examinePart = examinePart;
    }

    public String getTreeNum() {
        return treeNum;
    }

    public void setTreeNum(String treeNum) {
        this.treeNum = treeNum;
    }

}
