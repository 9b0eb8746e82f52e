/*
 * Manages the columns of a structure grid in Sys_Structure_Col. colIndex identifies a column and
 * colSort sets its display order. Deletion only sets state to 0, and the counting and listing
 * queries look only at rows with state 1. The getMax* queries supply the values that the inserts
 * store. To place a column between others, call updateSysStructureColSort before
 * addSysStructureCol so the new column fills the gap that the shift opens.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysStructureCol;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SysStructureColMapper {
    /**
     * Ignores state, so it also returns soft-deleted columns.
     */
    @Select("select * from Sys_Structure_Col where id = #{id}")
    SysStructureCol getSysStructureColByID(@Param("id") String id);

    /**
     * Returns only active columns of colType 1; getStructureCol returns active columns of every
     * colType.
     */
    @Select("select * from Sys_Structure_Col where structureID = #{structureID} and state = 1 and colType = 1")
    List<SysStructureCol> getSysStructureCol(@Param("structureID") String structureID);

    @Select("select * from Sys_Structure_Col where structureID = #{structureID} and state = 1")
    List<SysStructureCol> getStructureCol(@Param("structureID") String structureID);

    /**
     * Stores colSort + 1 and forces state to 1. For example, passing getMaxSort's 3 gives the new
     * column sort 4.
     */
    @Insert("insert into Sys_Structure_Col(id,structureID,colName,colWidth,colSort,colIndex,state,parentID,level,colType) " +
            "values (#{id},#{structureID},#{colName},#{colWidth},#{colSort}+1,#{colIndex},1,#{parentID},#{level},#{colType})")
    int addSysStructureCol(SysStructureCol sysStructureCol);


    /**
     * Returns the next free colIndex among active columns: 1 when there are none, and 6 for
     * indexes 1, 2 and 5. Deleted columns do not count, so an index freed by deleting the highest
     * column is handed out again.
     */
    @Select("select COALESCE(max(colIndex),0)+1 from Sys_Structure_Col where structureID = #{structureID} and state = 1")
    int getMaxCol(String structureID);

    /**
     * Unlike getMaxCol, returns the current maximum without adding 1, and 0 when there are no
     * active columns; addSysStructureCol adds the 1.
     */
    @Select("select COALESCE(max(colSort),0) from Sys_Structure_Col where structureID = #{structureID} and state = 1")
    int getMaxSort(String structureID);

    /**
     * Same maximum as getMaxSort, but only among active siblings under one parentID, so a child
     * can be placed after its last sibling.
     */
    @Select("select COALESCE(max(colSort),0) from Sys_Structure_Col where structureID = #{structureID} and parentID = #{parentID} and state = 1")
    int getMaxSortByParentID(@Param("structureID") String structureID,@Param("parentID") String parentID);

    /**
     * Returns the deepest active level, or 0 when there are none.
     */
    @Select("select COALESCE(max(level),0) from Sys_Structure_Col where structureID = #{structureID} and state = 1")
    int getMaxLevel(String structureID);

    /**
     * Unlike addSysStructureCol, stores colSort unchanged and leaves colType out of the insert.
     */
    @Insert("insert into Sys_Structure_Col(id,structureID,colName,colWidth,colSort,colIndex,state,parentID,level) values (#{id},#{structureID},#{colName},#{colWidth},#{colSort},#{colIndex},1,#{parentID},#{level})")
    int insertSysStructureCol(SysStructureCol sysStructureCol);

    /**
     * Soft delete: the row stays and getSysStructureColByID still finds it.
     */
    @Update("update Sys_Structure_Col set state =0 where id = #{id}")
    int deleteSysStructureCol(@Param("id") String id);

    //更新列
    @Update("update Sys_Structure_Col set colName =#{colName},colWidth =#{colWidth} where id =#{id}")
    int updateSysStructureCol(SysStructureCol sysStructureCol);

    /**
     * Moves every column of the structure whose colSort is above the given value up by one,
     * whatever its state. This must run before an insert at colSort + 1, or the new column would
     * be shifted too.
     */
    @Update("update Sys_Structure_Col set colSort=colSort+1 where structureID = #{structureID} and colSort > #{colSort}")
    int updateSysStructureColSort(@Param("structureID") String structureID, @Param("colSort")int colSort);

    // 检查同名项
    @Select("select * from Sys_Structure_Col where structureID = #{structureID} and parentID = #{parentID}  and colType = #{colType} and state =1 and colName = #{colName} and id != #{id}")
    SysStructureCol checkSysStructureCol(SysStructureCol sysStructureCol);

    /**
     * Returns the other active columns under the same parentID. An empty list means the column has
     * no active siblings.
     */
    @Select("select * from Sys_Structure_Col where parentID = #{parentID} and state =1 and id != #{id}")
    List<SysStructureCol> checkSysStructureColByParentID(SysStructureCol sysStructureCol);
}
