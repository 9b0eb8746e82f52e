package com.elrenia.mapper.systemmanagement.templatesetting;

import com.elrenia.bean.systemmanagement.templatesetting.SysTemplateClass;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper for template classes, which nest through pid. findIsChild counts rows whose pid is the
 * given templateClassId, so a result above zero means the class still has children. Both existence
 * checks return a Long count, where zero means no matching row. findAll filters by the map's
 * conditions, while findAllList returns every class.
 */
@Mapper
public interface SysTemplateClassMapper {
    
    
    /**
     * 根据条件查询模板分类
     *
     * @param map
     * @return
     */
    List<SysTemplateClass> findAll(Map<String, Object> map);
    
    
    // 查询模板分类
    
    List<SysTemplateClass> findPage(Map<String, Object> map);
    
    // 查询模板分类页码
    
    Long findPageCount(Map<String, Object> map);
    
    /**
     * 根据key 查询是否存在key标志
     *
     * @param sysTemplateClass
     * @return
     */
    
    Long findIsExisted(SysTemplateClass sysTemplateClass);
    
    /**
     * 获取序列
     *
     * @return
     */
    
    Long findSeq();
    
    /**
     * 新增
     *
     * @param sysTemplateClass
     */
    
    void insert(SysTemplateClass sysTemplateClass);
    
    /**
     * 根据ID 查询 模板分类
     *
     * @param templateClassId
     * @return
     */
    
    SysTemplateClass findByTemplateClassID(Long templateClassId);
    
    /**
     * 根据ID 查询 key标志是否存在
     *
     * @param sysTemplateClass
     * @return
     */
    
    Long findIsIdExisted(SysTemplateClass sysTemplateClass);
    
    /**
     * 更新
     *
     * @param sysTemplateClass
     */
    
    void update(SysTemplateClass sysTemplateClass);
    
    
    // 查询表里的pid数量
    
    Long findIsChild(Long templateClassId);
    
    /**
     * 删除
     *
     * @param templateClassId
     */
    
    void delete(Long templateClassId);
    
    /**
     * 更新状态、启用/禁用
     *
     * @param map
     */
    
    void updateState(Map<String, Object> map);
    
    // 查询所有 模板分类
    
    List<SysTemplateClass> findAllList(Map<String, Object> map);
    
    
}
