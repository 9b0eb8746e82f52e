package com.elrenia.service.sys;

import com.elrenia.bean.sys.SysStructureRow;

/**
 * 结构化报告-横向配置项 服务
 */
public interface SysStructureRowService {

    /**
     * 在最后添加一行
     */
    void addSysStructureRow(SysStructureRow sysStructureRow);

    /**
     * 是否已有同名的行
     */
    boolean checkSysStructureRow(SysStructureRow sysStructureRow);

    /**
     * 在当前位置之后插入一行
     */
    void insertSysStructureRow(SysStructureRow sysStructureRow);

    /**
     * 删除一行
     */
    void deleteSysStructureRow(String id);

    /**
     * 修改行
     */
    void updateSysStructureRow(SysStructureRow sysStructureRow);

    /**
     * 按ID查行
     */
    SysStructureRow getSysStructureRowByID(String id);
}
