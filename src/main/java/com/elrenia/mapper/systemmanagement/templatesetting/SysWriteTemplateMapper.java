package com.elrenia.mapper.systemmanagement.templatesetting;

import com.elrenia.bean.systemmanagement.templatesetting.SysWriteTemplate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper for write templates. Unlike the other template-setting mappers, it declares no
 * findIsChild, so templates carry no child count to check before delete. findIsExisted and
 * findIsIdExisted return a Long count where zero means no matching row. findSeq returns a Long
 * sequence value.
 */
@Mapper
public interface SysWriteTemplateMapper {
    
    // 查询列表
    
    List<SysWriteTemplate> findPage(Map<String, Object> map);
    
    // 查询条数
    
    Long findPageCount(Map<String, Object> map);
    
    /**
     * 根据key 查询是否存在key标志
     *
     * @param sysWriteTemplate
     * @return
     */
    
    Long findIsExisted(SysWriteTemplate sysWriteTemplate);
    
    /**
     * 获取序列
     *
     * @return
     */
    
    Long findSeq();
    
    /**
     * 新增
     *
     * @param sysWriteTemplate
     */
    
    void insert(SysWriteTemplate sysWriteTemplate);
    
    /**
     * 根据ID 查询 书写模板
     *
     * @param writeTemplateId
     * @return
     */
    SysWriteTemplate findByWriteTemplateID(Long writeTemplateId);
    
    /**
     * 根据ID 查询 key标志是否存在
     *
     * @param sysWriteTemplate
     * @return
     */
    
    Long findIsIdExisted(SysWriteTemplate sysWriteTemplate);
    
    /**
     * 更新
     *
     * @param sysWriteTemplate
     */
    
    void update(SysWriteTemplate sysWriteTemplate);
    
    /**
     * 删除
     *
     * @param writeTemplateId
     */
    
    void delete(Long writeTemplateId);
    
    /**
     * 更新状态、启用/禁用
     *
     * @param map
     */
    
    void updateState(Map<String, Object> map);
    
    //查询所有
    
    List<SysWriteTemplate> findAllList(Map<String, Object> map);
    
}
