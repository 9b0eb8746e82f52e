package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 科室参数表Service接口
 */
public interface SysDepParaService {
    /**
     * 对科室参数 cascader 元素初始化填值
     */
    void initSysDepPara(List<SysDepartmentManager> deps);

    /**
     * 获取科室参数分页数据集合
     *
     * @param params 传入的参数
     * @return PageInfo<SysDepPara> 返回分页集合
     */
    PageInfo<SysDepPara> findPage(Map<String, Object> params);

    /**
     * 获取科室参数分页总数据记录
     *
     * @param params 传入的参数
     * @return Long 返回 count 数
     */
    Long findPageCount(Map<String, Object> params);

    /**
     * 获取科室参数对象
     *
     * @param params 传入对象信息
     * @return SysDepPara 返回的对象
     */
    SysDepPara findByDepParaID(Map<String, Object> params);

    /**
     * 验证科室参数表是否存在
     *
     * @param depPara 验证的科室参数表对象
     * @return boolean 验证科室参数表是否存在
     */
    boolean findIsExisted(SysDepPara depPara);

    /**
     * 添加科室参数表
     *
     * @param depPara 保存的科室参数表对象
     */
    void insert(SysDepPara depPara);

    /**
     * 修改科室参数表
     *
     * @param depPara 保存的科室参数表对象
     */
    void update(SysDepPara depPara);

    /***
     * 根据医院 ID 、科室 ID 和参数代码，获取参数值
     *
     * @param hospitalID 医院ID
     * @param departmentID 科室ID
     * @param paraCode 参数代码
     * @return String 参数值
     */
    String getParaValueByParm(String paraCode, String hospitalID, String departmentID);

    /**
     * 初始化科室参数表
     * @param sourceHospitalID  科室参数分类Code
     * @param sourceDepID  代码
     * @param examineType  代码参数值
     * @param hospitalID  医院ID
     * @param hospitalName  病区ID
     * @param depID  默认值
     * @param depName 备注信息
     */
    void initSysDepPara(String sourceHospitalID, String sourceDepID, String examineType, Long hospitalID, String hospitalName, Long depID, String depName);
}
