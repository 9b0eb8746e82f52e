/*
 * Declares the contract for SysWriteTemplate records: paged queries driven by a parameter map with
 * a separate count, existence checks on a whole record, the writes, and three lookups by write
 * template ID. Its trees come in two families, examine parts and template classes, each offered in
 * three overloads.
 */
package com.elrenia.service.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.templatesetting.SysWriteTemplate;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface SysWriteTemplateService {

    public PageInfo<SysWriteTemplate> findPage(Map<String, Object> map);

    public Long findPageCount(Map<String, Object> map);

    public boolean findIsExisted(SysWriteTemplate sysWriteTemplate);

    /**
     * With rollbackFor = Exception.class, Spring rolls the insert back on any Exception, checked
     * ones included, not only on unchecked exceptions and errors.
     */
    @Transactional(rollbackFor = Exception.class)
    public void insert(SysWriteTemplate sysWriteTemplate);

    public SysWriteTemplate findByWriteTemplateID(Long writeTemplateID);

    public SysWriteTemplate findViewByWriteTemplateID(Long writeTemplateID);

    public SysWriteTemplate findViewByWriteTemplateID2(Long writeTemplateID);

    public boolean findIsIdExisted(SysWriteTemplate sysWriteTemplate);

    public void update(SysWriteTemplate sysWriteTemplate);

    public void delete(Long writeTemplateID);

    public void updateState(Map<String, Object> map);

    /**
     * The three findExaminePartTree overloads are told apart by argument count: five take the
     * superior hospital and department IDs with template type and masculine flag, four take a
     * single hospital ID in place of that pair, and three drop the template type and flag.
     */
    public List<DJTree> findExaminePartTree(
            Long supHospitalID
            , Long supDepartmentID
            , String examineType
            , Integer templateType
            , String isMasculine);

    public List<DJTree> findExaminePartTree(
            Long hospitalID
            , String examineType
            , Integer templateType
            , String isMasculine);


    public List<DJTree> findExaminePartTree(
            Long supHospitalID
            , Long supDepartmentID
            , String examineType);

    /**
     * findTemplateClassTree repeats the same three parameter lists, so a call with a given
     * argument count resolves to the matching overload in each family.
     */
    public List<DJTree> findTemplateClassTree(
            Long supHospitalID
            , Long supDepartmentID
            , String examineType
            , Integer templateType
            , String isMasculine);

    public List<DJTree> findTemplateClassTree(
            Long hospitalID
            , String examineType
            , Integer templateType
            , String isMasculine);


    public List<DJTree> findTemplateClassTree(
            Long supHospitalID
            , Long supDepartmentID
            , String examineType);
}
