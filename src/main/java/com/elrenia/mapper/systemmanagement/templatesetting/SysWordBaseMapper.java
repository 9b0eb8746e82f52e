package com.elrenia.mapper.systemmanagement.templatesetting;

import com.elrenia.bean.systemmanagement.templatesetting.SysWordBase;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper for common words, which nest through pid. findIsChild counts rows whose pid is the given
 * wordBaseId, so any result above zero means the entry still has children. findIsExisted and
 * findIsIdExisted return a Long count where zero means no match, not a boolean.
 */
@Mapper
public interface SysWordBaseMapper {
    
    
    //获取所有通用词
    List<SysWordBase> findAll(Map<String, Object> map);
    
    
    // 分页列表
    List<SysWordBase> findPage(Map<String, Object> map);
    
    // 分页列表查询条目数
    
    Long findPageCount(Map<String, Object> map);
    
    /**
     * 根据key 查询是否存在key标志
     *
     * @param sysWordBase
     * @return
     */
    
    Long findIsExisted(SysWordBase sysWordBase);
    
    /**
     * 获取序列
     *
     * @return
     */
    
    Long findSeq();
    
    /**
     * 新增
     *
     * @param sysWordBase
     */
    
    void insert(SysWordBase sysWordBase);
    
    /**
     * 根据ID 查询 通用词标志
     *
     * @param wordBaseId
     * @return
     */
    
    SysWordBase findByWordBaseID(Long wordBaseId);
    
    /**
     * 根据ID 查询 key标志是否存在
     *
     * @param sysWordBase
     * @return
     */
    
    Long findIsIdExisted(SysWordBase sysWordBase);
    
    /**
     * 更新
     *
     * @param sysWordBase
     */
    
    void update(SysWordBase sysWordBase);
    
    
    // 查询表里的pid数量
    
    Long findIsChild(Long wordBaseId);
    
    /**
     * 删除
     *
     * @param wordBaseId
     */
    
    void delete(Long wordBaseId);
    
    /**
     * 更新状态、启用/禁用
     *
     * @param map
     */
    
    void updateState(Map<String, Object> map);
    
    // 查询所有通用词
    
    List<SysWordBase> findAllList(Map<String, Object> map);
    
}
