/*
 * Declares the contract for SysWordBase records, with the same operations as
 * SysTemplateClassService plus findTreeByExamineType, which also takes an examine item and a word
 * base group.
 */
package com.elrenia.service.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.templatesetting.SysWordBase;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface SysWordBaseService {

    public List<DJTree> findTree(Long supHospitalID, Long supDepartmentID, String depTypeCode);

    public PageInfo<SysWordBase> findPage(Map<String, Object> map);

    public Long findPageCount(Map<String, Object> map);

    public boolean findIsExisted(SysWordBase sysWordBase);

    /**
     * rollbackFor = Exception.class makes Spring roll back the insert's transaction on any
     * Exception, checked ones included; by default only unchecked exceptions and errors trigger a
     * rollback.
     */
    @Transactional(rollbackFor = Exception.class)
    public void insert(SysWordBase sysWordBase);

    public SysWordBase findByWordBaseID(Long wordBaseID);

    public boolean findIsIdExisted(SysWordBase sysWordBase);

    public void update(SysWordBase sysWordBase);

    public boolean findIsChild(Long wordBaseID);

    public void delete(Long wordBaseID);

    public void updateState(Map<String, Object> map);

    public List<DJTree> findTreeByExamineType(Long supHospitalID, Long supDepartmentID, String examineType, String examineItem, String wordBaseGroup);
}
