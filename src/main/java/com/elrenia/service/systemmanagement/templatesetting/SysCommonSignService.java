/*
 * Declares the contract for SysCommonSign records: a tree of examine-type roots, paged and unpaged
 * queries driven by a parameter map, two boolean existence checks that take a whole record, and
 * the write operations. SysCommonSignServiceImpl fulfils it, mostly by handing each call straight
 * to its mapper.
 */
package com.elrenia.service.systemmanagement.templatesetting;

import com.elrenia.bean.DJTree;
import com.elrenia.bean.systemmanagement.templatesetting.SysCommonSign;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

public interface SysCommonSignService {

    public List<DJTree> findTree(Long supHospitalID, Long supDepartmentID, String examineType);

    public PageInfo<SysCommonSign> findPage(Map<String, Object> map);

    public Long findPageCount(Map<String, Object> map);

    public boolean findIsExisted(SysCommonSign sysCommonSign);

    public void insert(SysCommonSign sysCommonSign);

    public SysCommonSign findBySignID(Long signID);

    public boolean findIsIdExisted(SysCommonSign sysCommonSign);

    public void update(SysCommonSign sysCommonSign);

    public void delete(Long signID);

    public void updateState(Map<String, Object> map);

    public List<SysCommonSign> findAllList(Map<String, Object> map);
}
