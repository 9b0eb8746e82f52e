package com.elrenia.service.sys;

import com.elrenia.bean.sys.SysStructure;
import com.elrenia.bean.sys.vo.StudyInfoStructureVo;
import com.elrenia.bean.sys.vo.SysStructureVo;

import java.util.List;
import java.util.Map;

/**
 * 结构化报告-列表 服务
 */
public interface SysStructureService {

    /**
     * 添加结构化报告
     */
    void addSysStructure(SysStructure sysStructure);

    /**
     * 指定检查类型和检查项目的结构化报告
     */
    List<SysStructure> querySysStructure(long examineTypeID, Long[] examineItemIDs);

    /**
     * 检查项目的结构化报告及其列、行和单元格（已保存的检查取已填写的值）
     */
    List<SysStructureVo> querySysStructureList(SysStructureVo sysStructureVo);

    /**
     * 检查已填写的结构化报告值，键为 结构ID_列号_行号，选中的结构ID为1
     */
    Map<String, Object> getStudyInfoStructure(Long examineID);

    /**
     * 保存检查的结构化报告值
     */
    void updateStudyInfoStructure(List<StudyInfoStructureVo> studyInfoStructureVos);

    /**
     * 是否已有同名的结构化报告
     */
    boolean checkSysStructure(SysStructure sysStructure);

    /**
     * 结构化报告及其列、行和单元格
     */
    SysStructureVo getSysStructure(String id);

    /**
     * 修改结构化报告
     */
    void updateSysStructure(SysStructure sysStructure);

    /**
     * 上移或下移
     */
    void updateSysStructureSort(String id, int type);

    /**
     * 删除结构化报告
     */
    void deleteSysStructure(String id);
}
