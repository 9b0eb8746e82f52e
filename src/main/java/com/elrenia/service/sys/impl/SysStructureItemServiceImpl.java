/*
 * Saves structured-report item settings and the structured-report IDs chosen for an examination
 * report.
 */
package com.elrenia.service.sys.impl;

import com.elrenia.bean.sys.vo.SysStructureItemVo;
import com.elrenia.mapper.sys.SysReportInfo;
import com.elrenia.mapper.sys.SysStructureItemMapper;
import com.elrenia.service.sys.SysStructureItemService;
import com.elrenia.util.StringUtil;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 结构化报告-项目设置 实现类
 */
@Service
public class SysStructureItemServiceImpl implements SysStructureItemService {

    @Resource
    private SysStructureItemMapper sysStructureItemMapper;
    @Resource
    private SysReportInfo sysReportInfo;

    /**
     * 保存单元格，选项值清空后重新写入
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateSysStructureItem(SysStructureItemVo sysStructureItemVo) {
        String id = sysStructureItemVo.getId();
        sysStructureItemMapper.updateSysStructureItem(sysStructureItemVo);
        // Every existing option of the item is removed first, so the new list replaces rather than
        // merges.
        sysStructureItemMapper.deleteSysStructureOptionValue(id);
        // A null list leaves the item with no options after the delete.
        if (sysStructureItemVo.getValues() != null) {
            sysStructureItemVo.getValues().forEach(v -> {
                // Each option gets a fresh UUID and is tied to this item's ID before insert.
                v.setId(StringUtil.generationUUID());
                v.setStructureItemID(id);
                sysStructureItemMapper.addSysStructureOptionValue(v);
            });
        }
    }

    /**
     * 保存检查报告选中的结构化报告ID（逗号隔开）
     */
    @Override
    public void updateReportInfoStructure(long examineID, String structureIDs) {
        // structureIDs is forwarded as one string; it is not split here.
        sysReportInfo.updateReportInfoStructure(examineID, structureIDs);
    }
}
