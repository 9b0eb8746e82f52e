/*
 * Manages the rows of a structure grid in Sys_Structure_Row and mirrors the column mapper. Here,
 * though, rowIndex and sometimes rowSort are worked out inside the INSERT…SELECT instead of by the
 * caller. Deletion sets state to 0, and the counting and listing queries see only active rows.
 * updateSysStructureRowSort can open a gap of any width.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysStructureRow;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SysStructureRowMapper {
    /**
     * Ignores state, so it also finds soft-deleted rows.
     */
    @Select("select * from Sys_Structure_Row where id = #{id}")
    SysStructureRow getSysStructureRowByID(@Param("id") String id);

    @Select("select * from Sys_Structure_Row where structureID = #{structureID} and state = 1 and rowType = 1")
    List<SysStructureRow> getSysStructureRow(@Param("structureID") String structureID);

    /**
     * The aggregate SELECT always yields one row, so the insert happens even when the structure
     * has no active rows; the first row then gets rowSort 1 and rowIndex 1. With active rowSorts 1
     * and 2, the new row gets sort 3. parentID is always 0 and state is always 1.
     */
    @Insert("insert into Sys_Structure_Row(id,structureID,rowName,rowWidth,rowSort,rowIndex,state,parentID,level,rowType) " +
            "select #{id},#{structureID},#{rowName},#{rowWidth},COALESCE(max(rowSort),0)+1,COALESCE(max(rowIndex),0)+1,1,0,#{level},#{rowType} from Sys_Structure_Row where structureID = #{structureID} and state = 1")
    int addSysStructureRow(SysStructureRow sysStructureRow);


    /**
     * Returns the next free rowIndex among active rows, and 1 when there are none.
     */
    @Select("select COALESCE(max(rowIndex),0)+1 from Sys_Structure_Row where structureID = #{structureID} and state = 1")
    int getMaxRow(String structureID);


    /**
     * Takes rowSort from the caller plus 1, but still works out rowIndex from the active maximum.
     * Shift the following rows with updateSysStructureRowSort first.
     */
    @Insert("insert into Sys_Structure_Row(id,structureID,rowName,rowWidth,rowSort,rowIndex,state,parentID,level,rowType)" +
            " select #{id},#{structureID},#{rowName},#{rowWidth},#{rowSort}+1,COALESCE(max(rowIndex),0)+1,1,0,#{level},#{rowType} from Sys_Structure_Row where structureID = #{structureID} and state = 1")
    int insertSysStructureRow(SysStructureRow sysStructureRow);

    /**
     * Soft delete: the row stays and getSysStructureRowByID still returns it.
     */
    @Update("update Sys_Structure_Row set state =0 where id = #{id}")
    int deleteSysStructureRow(@Param("id") String id);

    //更新行
    @Update("update Sys_Structure_Row set rowName =#{rowName},rowWidth =#{rowWidth} where id =#{id}")
    int updateSysStructureRow(SysStructureRow sysStructureRow);

    /**
     * Moves rows by the given amount rather than by 1, whatever their state. For example, rowSort
     * 3 with sort 2 turns rows at 4 and 5 into 6 and 7, which frees positions 4 and 5.
     */
    @Update("update Sys_Structure_Row set rowSort=rowSort+#{sort} where structureID = #{structureID} and rowSort > #{rowSort}")
    int updateSysStructureRowSort(@Param("structureID") String structureID, @Param("rowSort") int rowSort,@Param("sort")int sort);


    // 检查同名项
    @Select("select * from Sys_Structure_Row where structureID = #{structureID} and state =1 and rowName = #{rowName} and id != #{id}")
    SysStructureRow checkSysStructureRow(SysStructureRow sysStructureRow);
}
