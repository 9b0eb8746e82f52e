/*
 * Declares MyBatis calls for shared base data. It fetches full lists of template bindings,
 * hospitals, departments, data dictionaries and users, and reads department parameters by criteria
 * map or key. It also finds a body part by name and reads, checks and writes a numbering table
 * through criteria maps.
 */
package com.elrenia.mapper;

import com.elrenia.bean.systemmanagement.othersetting.SysExamineBodyPart;
import com.elrenia.bean.systemmanagement.othersetting.SysTemplateBind;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ServiceBaseMapper {

    List<SysTemplateBind> findSysTemplateBindAll();

    List<SysHospitalManager> findHospitalAll();

    List<SysDepartmentManager> findDepartmentAll();

    SysDepPara findSysDepPara(Map<String, Object> map);

    List<SysDepDataDic> findSysDepDataDicList(Map<String, Object> map);

    List<SysDataDic> findSysDataDicAll();

    Long findSysDepDataDicSeq();

    void insertSysDepDataDic(SysDepDataDic sysDepDataDic);

    /**
     * findNumberLongSeq, findNumberIsExisted, insertNumber and updateNumber all take a criteria
     * Map. The same map can drive a check for an existing row, followed by either the insert or
     * the update.
     */
    Long findNumberLongSeq(Map<String, Object> map);

    Long findNumberIsExisted(Map<String, Object> map);

    void insertNumber(Map<String, Object> map);

    void updateNumber(Map<String, Object> map);

    SysExamineBodyPart findExaminePartByName(Map<String, Object> map);

    List<SysUserInfo> findSysUserList();

    SysDepPara getBase(String key);

    List<SysDepPara> getSysDepParaList(String key);

    List<String> getEndoscapicNOs(Long id);
}
