package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * 科室管理表Service接口
 */
public interface SysDepartmentManagerService {
    /**
     * 初始化科室信息
     *
     * @param hospitals 医院集合
     * @return departments
     */
    List<SysDepartmentManager> initDepartmentManager(List<SysHospitalManager> hospitals);

    /*获取医院下全部科室*/
    List<SysDepartmentManager> findDeptAllByHospitalID(Long hospitalID);

    /*获取科室信息*/
    SysDepartmentManager findDeptInfo(Long hospitalID, Long depID);

    /**
     * 获取科室管理级联数据集合
     *
     * @return List<SysDepartmentManager> 返回集合
     */
    List<SysDepartmentManager> findTree();

    /**
     * 获取科室管理分页数据集合
     *
     * @param params 传入的参数
     * @return PageInfo<SysDepartmentManager> 返回分页集合
     */
    PageInfo<SysDepartmentManager> findPage(Map<String, Object> params);

    /**
     * 获取科室管理分页总数据记录
     *
     * @param params 传入的参数
     * @return Long 返回 count 数
     */
    Long findPageCount(Map<String, Object> params);

    /**
     * 验证科室管理表是否存在
     *
     * @param department 验证的科室管理表对象
     * @return boolean 验证科室管理表是否存在
     */
    boolean findIsExisted(SysDepartmentManager department);

    /*验证科室代码是否存在*/
    boolean findDepCodeIsExisted(SysDepartmentManager department);

    /*验证科室名称是否存在*/
    boolean findDepNameIsExisted(SysDepartmentManager department);

    /**
     * 新增科室前的准备
     *
     * @param depID        科室ID
     * @param hospitalID 报告类型ID
     * @return SysDepartmentManager 返回科室信息
     */
    SysDepartmentManager insertReady(Long hospitalID, Long depID);

    /**
     * 添加科室管理表
     *
     * @param department 保存的科室管理表对象
     */
    void insert(SysDepartmentManager department);

    /**
     * 获取科室管理数据集合
     *
     * @param depID 科室管理ID
     * @return SysDepartmentManager 返回对象
     */
    SysDepartmentManager findByDepID(Long depID);

    /**
     * 验证科室管理ID是否存在
     *
     * @param department 验证的科室管理表对象
     * @return boolean 验证科室管理表是否存在
     */
    boolean findIsIdExisted(SysDepartmentManager department);

    /**
     * 修改科室管理表
     *
     * @param department 保存的科室管理表对象
     */
    void update(SysDepartmentManager department);

    /**
     * 获取用户和此科室关联性
     *
     * @param depID 科室管理表ID
     * @return boolean 验证科室下是否有用户
     */
    boolean findIsUser(Long depID);

    /**
     * 删除科室管理表
     *
     * @param depID 传入的科室管理表类型对象ID
     */
    void delete(Long depID);


    /*查询 pacs 科室树*/
    List<SysDepartmentManager> findPacsTree();


    /**
     * 获取科室是否包含子科室
     *
     * @param depID 科室管理ID
     * @return boolean 返回真或假
     */
    boolean findIsChild(Long depID);

    /**
     * 获取科室管理数据集合
     *
     * @return List<SysDepartmentManager> 返回对象
     */
    List<SysDepartmentManager> findAll();

    /**
     * 加载数据
     *
     * @param params 传入的参数
     */
    void loadData(Map<String, Object> params);

    /*携带动态参数获取对象*/
    SysDepartmentManager findDepartmentIsExistedByName(Map<String, Object> params);
}
