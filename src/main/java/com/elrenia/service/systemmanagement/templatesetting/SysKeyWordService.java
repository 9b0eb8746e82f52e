/*
 * Declares the contract for SysKeyWord records: paged queries driven by a parameter map with a
 * separate count, boolean existence checks on a whole record, insert, lookup by keyword ID,
 * update, delete, state change and a boolean findIsChild check on an ID.
 */
package com.elrenia.service.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.templatesetting.SysKeyWord;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface SysKeyWordService {

    public List<DJTree> findTree(Long supHospitalID, Long supDepartmentID, String depTypeCode);

    public PageInfo<SysKeyWord> findPage(Map<String, Object> map);

    public Long findPageCount(Map<String, Object> map);

    public boolean findIsExisted(SysKeyWord sysKeyWord);

    public void insert(SysKeyWord sysKeyWord);

    public SysKeyWord findByKeyWordID(Long keyWordID);

    public boolean findIsIdExisted(SysKeyWord sysKeyWord);

    public void update(SysKeyWord sysKeyWord);

    public void delete(Long keyWordID);

    public void updateState(Map<String, Object> map);

    public boolean findIsChild(Long keyWordID);

    /**
     * Takes the same hospital and department IDs as findTree, with an examine type in place of the
     * department type code.
     */
    public List<DJTree> findTreeByExamineType(Long supHospitalID, Long supDepartmentID, String examineType);
}
