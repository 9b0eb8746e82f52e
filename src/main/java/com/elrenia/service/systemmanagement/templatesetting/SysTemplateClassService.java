/*
 * Declares the contract for SysTemplateClass records: a tree built from hospital and department
 * IDs with a department type code, paged queries driven by a parameter map with a separate count,
 * boolean existence checks on a whole record, the insert, update, delete and state-change writes,
 * and a boolean findIsChild check on an ID.
 */
package com.elrenia.service.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.templatesetting.SysTemplateClass;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface SysTemplateClassService {

    public List<DJTree> findTree(Long supHospitalID, Long supDepartmentID, String depTypeCode);

    public PageInfo<SysTemplateClass> findPage(Map<String, Object> map);

    public Long findPageCount(Map<String, Object> map);

    public boolean findIsExisted(SysTemplateClass sysTemplateClass);

    public void insert(SysTemplateClass sysTemplateClass);

    public SysTemplateClass findByTemplateClassID(Long templateClassID);

    public boolean findIsIdExisted(SysTemplateClass sysTemplateClass);

    public void update(SysTemplateClass sysTemplateClass);

    public boolean findIsChild(Long templateClassID);

    public void delete(Long templateClassID);

    public void updateState(Map<String, Object> map);
}
