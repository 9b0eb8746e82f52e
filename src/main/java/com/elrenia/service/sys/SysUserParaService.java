package com.elrenia.service.sys;

import com.elrenia.bean.sys.SysUserPara;

import java.util.List;
import java.util.Map;

/**
 * 用户参数 服务
 */
public interface SysUserParaService {

    /**
     * 更新用户参数，有则修改，无则新增
     */
    void updateSysUserPara(String id, String paraValue, String userID);

    /**
     * 用户的参数列表（未设置的取默认值）
     */
    List<SysUserPara> getSysUserParaList(String userID);

    /**
     * 参数列表转为 参数代码-参数值 的Map
     */
    Map<String, Object> getParaMap(List<SysUserPara> paraList);

    /**
     * 根据参数代码更新参数值，有则修改，无则新增
     */
    void updateSysUserParaWithParaCode(String paraCode, String paraValue, String userID);

    /**
     * 根据参数代码获取参数值
     */
    String getUserParaValue(String paraCode, String userID);
}
