package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysConfigTable;
import com.elrenia.bean.sys.TableColumn;
import com.elrenia.bean.sys.vo.SysConfigTableVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Map arguments pass their entries to the SQL by key, so a caller must use the key names the
 * statement reads. addSysConfigTable exposes its list under the name "list", which is the name the
 * SQL must iterate over.
 */
@Mapper
public interface SysConfigTableMapper {
	/**
	 * 根据表名称获取
	 * @param map
	 * @return
	 */
	List<SysConfigTable> getSysConfigTableByTableName(Map<String, Object> map);
	/**
	 * 配置查询
	 * @param map
	 * @return
	 */
	List<SysConfigTable> querySysConfigTable(Map<String, Object> map);
	
	/**
	 * 查询单个配置表设置信息
	 * @param sysConfigTable
	 * @return
	 */
	SysConfigTable getSysConfigTable(SysConfigTable sysConfigTable);
	
	/**
	 * 删除配置
	 * @param sysConfigTableVo
	 * @return
	 */
	int deleteSysConfigTable(SysConfigTableVo sysConfigTableVo);
	
	/**
	 * 添加配置
	 * @param list
	 * @return
	 */
	int addSysConfigTable(@Param("list") List<SysConfigTable> list);
	
	/**
	 * 自定义表配置添加
	 * @param sysConfigTable
	 * @return
	 */
	int addConfigTable(SysConfigTable sysConfigTable);
	
	/**
	 * 自定义表配置更新
	 * @param sysConfigTable
	 * @return
	 */
	int updateConfigTable(SysConfigTable sysConfigTable);
	
	/**
	 * 获取列信息
	 * @return
	 */
	List<TableColumn> queryTableColumn();
	
	
}
