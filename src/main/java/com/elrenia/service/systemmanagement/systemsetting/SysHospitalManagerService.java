package com.elrenia.service.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.RedisUtil;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 医院管理表Service接口
 */
public interface SysHospitalManagerService {
    /**
     * 初始化医院信息
     *
     * @return List<SysHospitalManager> 返回医院集合
     */
    List<SysHospitalManager> initHospitalManager();

    /**
     * 获取全部医院信息
     *
     * @return List<SysHospitalManager> 返回医院集合
     */
    List<SysHospitalManager> findHospitalAll();

    /**
     * 获取当前医院信息
     *
     * @param hospitalID 医院ID
     * @return SysHospitalManager 返回医院对象
     */
    SysHospitalManager findHospitalInfo(Long hospitalID);

    /**
     * 获取医院管理数据集合
     *
     * @param params 传入的参数
     * @return PageInfo<SysHospitalManager> 返回分页集合
     */
    PageInfo<SysHospitalManager> findPage(Map<String, Object> params);

    /**
     * 获取医院管理总数据记录
     *
     * @param params 传入的参数
     * @return Long 返回 count 数
     */
    Long findPageCount(Map<String, Object> params);

    /**
     * 验证医院管理名字是否存在
     *
     * @param hospital 验证的医院管理表对象
     * @return boolean 验证医院管理表是否存在
     */
    boolean findIsExisted(SysHospitalManager hospital);

    /**
     * 验证医院代码是否存在
     *
     * @param hospital 验证的医院管理表对象
     * @return boolean 验证医院代码是否存在
     */
    boolean findHospitalCodeIsExisted(SysHospitalManager hospital);

    /**
     * 验证医院名称是否存在
     *
     * @param hospital 验证的医院管理表对象
     * @return boolean 验证医院名称是否存在
     */
    boolean findHospitalNameIsExisted(SysHospitalManager hospital);

    /**
     * 添加医院管理表
     *
     * @param hospital 保存的医院管理表对象
     */
    void insert(SysHospitalManager hospital);

    /**
     * 获取医院管理数据集合
     *
     * @param hospitalID 医院ID
     * @return SysHospitalManager 返回对象
     */
    SysHospitalManager findByHospitalID(Long hospitalID);

    /**
     * 验证医院ID是否存在
     *
     * @param hospital 验证的医院管理表对象
     * @return boolean 返回真或假
     */
    boolean findIsIdExisted(SysHospitalManager hospital);

    /**
     * 修改医院管理表
     *
     * @param hospital 保存的医院管理表对象
     */
    void update(SysHospitalManager hospital);

    /**
     * 删除医院管理表
     *
     * @param hospitalID 医院管理id
     */
    void delete(Long hospitalID);

    /**
     * 验证医院下是否有科室
     *
     * @param hospitalID 医院ID
     * @return boolean 返回真或假
     */
    boolean findIsDept(Long hospitalID);

    /**
     * 根据医院名称获取医院信息
     *
     * @param hospitalName 医院名称
     * @return SysHospitalManager 返回医院对象
     */
    SysHospitalManager findByHospitalName(String hospitalName);

    /**
     * 根据医院ID从缓存获取医院名称
     *
     * @param hospitalID  医院ID
     * @return String 医院名称
     **/
    static String getHospitalINameByID(Long hospitalID) {
        // The hospital list is read from the cache key "spring:session:hospital" on every call.
        // Nothing here fills that key, so the result depends on it having been loaded beforehand.
        List<SysHospitalManager> list = (List) ObjectUtil.cast(RedisUtil.getNoExpiry("spring:session:hospital"));
        // A missing or empty cached list is not an error; it falls through to the null return.
        if (list != null && list.size() > 0) {
            for (SysHospitalManager m : list) {
                // Objects.equals compares the boxed Long values, so a null hospitalID matches only
                // an entry whose ID is also null. If two entries share an ID, the first one in
                // list order wins.
                if (Objects.equals(m.getHospitalID(), hospitalID)) {
                    return m.getHospitalName();
                }
            }
        }
        // Null means either that the cache holds no list or that no hospital has this ID, and
        // callers cannot tell these apart.
        return null;
    }
}
