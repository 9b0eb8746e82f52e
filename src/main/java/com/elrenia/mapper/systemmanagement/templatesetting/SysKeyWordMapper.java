package com.elrenia.mapper.systemmanagement.templatesetting;

import com.elrenia.bean.systemmanagement.templatesetting.SysKeyWord;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper for keywords. The existence checks return a Long count rather than a boolean, so callers
 * test it against zero. findIsChild counts rows whose pid is the given keyword ID. A nonzero
 * result means other keywords still sit under that one.
 */
@Mapper
public interface SysKeyWordMapper {
    
    
    //获取所有关键词
    List<SysKeyWord> findAll(Map<String, Object> map);
    
    //根据Exa_TreeType关键词
    List<SysKeyWord> findList(Map<String, Object> map);
    
    // 分页列表
    
    List<SysKeyWord> findPage(Map<String, Object> map);
    
    // 分页列表查询条目数
    
    Long findPageCount(Map<String, Object> map);
    
    /**
     * 根据key 查询是否存在key标志
     *
     * @param sysKeyWord
     * @return
     */
    
    Long findIsExisted(SysKeyWord sysKeyWord);
    
    /**
     * 获取序列
     *
     * @return
     */
    
    Long findSeq();
    
    /**
     * 新增
     *
     * @param sysKeyWord
     */
    
    void insert(SysKeyWord sysKeyWord);
    
    /**
     * 根据ID 查询 关键词
     *
     * @param keyWordId
     * @return
     */
    
    SysKeyWord findByKeyWordID(Long keyWordId);
    
    /**
     * 根据ID 查询 key标志是否存在
     *
     * @param sysKeyWord
     * @return
     */
    
    Long findIsIdExisted(SysKeyWord sysKeyWord);
    
    /**
     * 更新
     *
     * @param sysKeyWord
     */
    
    void update(SysKeyWord sysKeyWord);
    
    /**
     * 删除
     *
     * @param keyWordId
     */
    
    void delete(Long keyWordId);
    
    /**
     * 更新状态、启用/禁用
     *
     * @param map
     */
    
    void updateState(Map<String, Object> map);
    
    
    // 查询表里的pid数量
    
    Long findIsChild(Long keyWordId);
    
}
