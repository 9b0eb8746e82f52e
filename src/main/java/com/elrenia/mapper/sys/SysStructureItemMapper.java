/*
 * Writes the cells of a structure grid, each keyed by structureID, colIndex and rowIndex, together
 * with each cell's option values. Cells are removed a whole row or column at a time by setting
 * deleteFlag to 1. Option values are removed for real, so deleteSysStructureOptionValue followed
 * by addSysStructureOptionValue replaces a cell's full set of options.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysStructureItem;
import com.elrenia.bean.sys.SysStructureOptionValue;
import com.elrenia.bean.sys.vo.SysStructureItemVo;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SysStructureItemMapper {
    /**
     * Overwrites fieldType, defaultValue and state together; any of these left null on the vo is
     * written as NULL.
     */
    @Update("update Sys_Structure_Item set fieldType = #{fieldType} ,defaultValue = #{defaultValue},state = #{state} where id = #{id}")
    int updateSysStructureItem(SysStructureItemVo sysStructureItemVo);

    @Update("delete from Sys_Structure_Option_Value where structureItemID = #{structureItemID}")
    int deleteSysStructureOptionValue(@Param("structureItemID") String structureItemID);

    /**
     * Flags every cell of one column by colIndex, matching whatever its deleteFlag was before.
     */
    @Update("update Sys_Structure_Item set deleteFlag = 1 where structureID = #{structureID} and colIndex = #{colIndex}")
    int deleteValueByColIndex(@Param("structureID")String structureID, @Param("colIndex")int colIndex);

    /**
     * The row counterpart of deleteValueByColIndex, matching on rowIndex.
     */
    @Update("update Sys_Structure_Item set deleteFlag = 1 where structureID = #{structureID} and rowIndex = #{rowIndex}")
    int deleteValueByRowIndex(@Param("structureID")String structureID,@Param("rowIndex") int rowIndex);

    @Update("insert into Sys_Structure_Option_Value(id,structureItemID,optionValue,defaultValue) values(#{id},#{structureItemID},#{optionValue},#{defaultValue})")
    int addSysStructureOptionValue(SysStructureOptionValue sysStructureOptionValue);

    /**
     * The caller supplies state and deleteFlag; nothing here defaults them.
     */
    @Insert("insert into Sys_Structure_Item(id,structureID,colIndex,rowIndex,fieldType,state,deleteFlag,defaultValue) values(#{id},#{structureID},#{colIndex},#{rowIndex},#{fieldType},#{state},#{deleteFlag},#{defaultValue})")
    int addSysStructureItem(SysStructureItem sysStructureItem);
}
