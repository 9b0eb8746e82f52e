package com.elrenia.service.sys;

import com.elrenia.bean.sys.vo.SysStructureItemVo;

/**
 * 结构化报告-项目设置 服务
 */
public interface SysStructureItemService {

    /**
     * 保存单元格及其选项值
     */
    void updateSysStructureItem(SysStructureItemVo sysStructureItemVo);

    /**
     * 保存检查报告选中的结构化报告
     */
    void updateReportInfoStructure(long examineID, String structureIDs);
}
