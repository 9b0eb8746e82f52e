package com.elrenia.mapper.systemmanagement.templatesetting;

import com.elrenia.bean.systemmanagement.templatesetting.SysCommonSign;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * Mapper for Sys_CommonSign. findSeq proposes the next SignID as the current maximum plus one.
 * COALESCE turns the maximum of an empty table into 0, so an empty table yields 1 and a maximum of
 * 41 yields 42. Existence checks return a Long count, where zero means no match.
 */
@Mapper
public interface SysCommonSignMapper {
      
    // 分页列表
	
    List<SysCommonSign> findPage(Map<String, Object> map);
   
    // 分页列表查询条目数
     
    Long findPageCount(Map<String, Object> map);
    
    /**
     * 根据key 查询是否存在key标志
     *
     * @param sysCommonSign
     * @return
     */
    
    Long findIsExisted(SysCommonSign sysCommonSign);
    
    /**
     * 获取序列
     *
     * @return
     */
    @Select("select COALESCE(max(SignID),0)+1 as count from Sys_CommonSign")
    Long findSeq();
    
    /**
     * 新增
     *
     * @param sysCommonSign
     */
    
    void insert(SysCommonSign sysCommonSign);
    
    
    /**
     * 根据ID 查询 通用标志
     *
     * @param signId
     * @return
     */
    
    SysCommonSign findBySignID(Long signId);
    
    /**
     * 根据ID 查询 key标志是否存在
     *
     * @param sysCommonSign
     * @return
     */
    
    Long findIsIdExisted(SysCommonSign sysCommonSign);
    
    /**
     * 更新
     *
     * @param sysCommonSign
     */
    
    void update(SysCommonSign sysCommonSign);
    
    /**
     * 删除
     *
     * @param signId
     */
    
    void delete(Long signId);
    
    /**
     * 更新状态、启用/禁用
     *
     * @param map
     */
    
    void updateState(Map<String, Object> map);
    
    //获取所有通用标识
    List<SysCommonSign> findAllList(Map<String, Object> map);
    
}
