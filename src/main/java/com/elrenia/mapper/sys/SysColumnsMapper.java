/*
 * MyBatis mapper that looks up column lengths: one column of a named table as an int, or every
 * column of a table as SysColumns rows.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysColumns;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SysColumnsMapper {


    /**
     * 查询某个字段长度
     * @param columnName
     * @param tableName
     * @return
     */
    int getSysColumnsLength(@Param("tableName")String tableName,@Param("columnName") String columnName);

    /**
     * 查询表所有字段长度
     * @param tableName
     * @return
     */
    List<SysColumns> getSysColumnsByTableName(@Param("tableName")String tableName);
}
