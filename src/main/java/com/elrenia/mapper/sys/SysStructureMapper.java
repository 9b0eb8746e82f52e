/*
 * Maps structure templates in Sys_Structure, scoped by hospital, department and examine item,
 * together with their columns, rows, cells and option values. It also maps the per-examination
 * cells in StudyInfo_Structure, where a cell's defaultValue is stored as ExamineValue, and their
 * option values. Templates are soft-deleted through state, and reads skip inactive ones.
 * getStudyInfoStructureByExamineID reports whether an examination already has cells, which tells
 * whether to add or update them.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.StudyInfoStructureOptionValue;
import com.elrenia.bean.sys.SysStructure;
import com.elrenia.bean.sys.SysStructureOptionValue;
import com.elrenia.bean.sys.vo.StudyInfoStructureVo;
import com.elrenia.bean.sys.vo.SysStructureColVo;
import com.elrenia.bean.sys.vo.SysStructureItemVo;
import com.elrenia.bean.sys.vo.SysStructureRowVo;
import com.elrenia.bean.sys.vo.SysStructureVo;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SysStructureMapper {
    /**
     * Always sets state to 1; the caller must supply sort.
     */
    @Insert("insert into Sys_Structure(id,hospitalID,departmentID,examineTypeID,examineType,examineItemID,examineItem,measureTypeID,measureType,measureName,state,isHideRow,isHideCol,sort) " +
            "values(#{id},#{hospitalID},#{departmentID},#{examineTypeID},#{examineType},#{examineItemID},#{examineItem},#{measureTypeID},#{measureType},#{measureName},1,#{isHideRow},#{isHideCol},#{sort})")
    int addSysStructure(SysStructure sysStructure);

    List<SysStructure> querySysStructure(@Param("examineTypeID")long examineTypeID,@Param("examineItemIDs") Long[] examineItemIDs);

    /**
     * Matches the item by its examineItem name rather than its ID, and orders by sort and then by
     * measureName.
     */
    @Select("select * from Sys_Structure where hospitalID = #{hospitalID} and departmentID= #{departmentID} and examineItem = #{examineItem} and state = 1 order by sort,measureName")
    List<SysStructureVo> querySysStructureList(SysStructureVo sysStructureVo);

    /**
     * Returns 0 when no cells exist yet for that examineID.
     */
    @Select("select count(1) from StudyInfo_Structure where examineID = #{examineID}")
    int getStudyInfoStructureByExamineID(@Param("examineID") Long examineID);

    /**
     * The vo's defaultValue property fills the ExamineValue column.
     */
    @Insert("insert into StudyInfo_Structure(id,ExamineID,StructureID,ColIndex,RowIndex,FieldType,ExamineValue,state)" +
            " values(#{id},#{examineID},#{structureID},#{colIndex},#{rowIndex},#{fieldType},#{defaultValue},#{state})")
    int addStudyInfoStructureVo(StudyInfoStructureVo studyInfoStructureVo);

    @Insert("update StudyInfo_Structure set fieldType = #{fieldType} ,examineValue = #{defaultValue},state = #{state} where id =#{id}")
    int updateStudyInfoStructureVo(StudyInfoStructureVo studyInfoStructureVo);

    @Insert("insert into StudyInfo_Structure_Option_Value(id,structureItemID,optionValue,defaultValue) values(#{id},#{structureItemID},#{optionValue},#{defaultValue})")
    int addStudyInfoValue(StudyInfoStructureOptionValue studyInfoStructureOptionValue);

    /**
     * Deletes all option values of the item, so adding the full set again afterwards replaces them
     * instead of duplicating them.
     */
    @Delete("delete from StudyInfo_Structure_Option_Value where structureItemID = #{structureItemID}")
    int deleteStudyInfoValue(@Param("structureItemID")String structureItemID);

    /**
     * Returns null for a deleted or unknown id, because only rows with state 1 match.
     */
    @Select("select * from Sys_Structure where id = #{id} and state = 1 order by sort")
    SysStructureVo getSysStructure(String id);

    SysStructureVo getSysStructureBySort(SysStructureVo sysStructureVo);

    /**
     * Changes only sort, leaving all other fields as they were.
     */
    @Update("update Sys_Structure set sort = #{sort} where id = #{id}")
    int updateSysStructureSort(SysStructureVo sysStructureVo);

    /**
     * A non-null result means another active structure already uses this type, item, measure type
     * and measureName. The id filter keeps an edited structure from matching itself.
     */
    @Select("select * " +
            "from Sys_Structure where examineTypeID = #{examineTypeID} and examineItemID = #{examineItemID} and measureTypeID = #{measureTypeID} and measureName = #{measureName} and id != #{id} " +
            "and state = 1")
    SysStructure checkSysStructure(SysStructure sysStructure);

    /**
     * hospitalID, departmentID, examineTypeID and state are not touched, so a structure cannot
     * move between hospitals or departments through this call.
     */
    @Update("update Sys_Structure set examineItemID = #{examineItemID},examineItem = #{examineItem},measureTypeID = #{measureTypeID},measureType = #{measureType}" +
            ",measureName = #{measureName},isHideRow = #{isHideRow},isHideCol = #{isHideCol},sort = #{sort} where id = #{id}")
    int updateSysStructure(SysStructure sysStructure);

    /**
     * Soft delete, so the structure's rows remain in the table.
     */
    @Update("update Sys_Structure set state = 0 where id = #{id}")
    int deleteSysStructure(String id);

    List<SysStructureItemVo> getSysStructureItem(@Param("structureID") String structureID);

    List<SysStructureItemVo> getStudyInfoStructure(@Param("structureID") String structureID,@Param("examineID") Long examineID,@Param("structureIDs") List<String> structureIDs);

    List<SysStructureOptionValue> getSysStructureValue(@Param("structureItemID") String structureItemID);

    List<SysStructureOptionValue> getSysStructureOptionValue(@Param("structureItemID") String structureItemID);

    /**
     * Orders columns by colSort descending, while getSysStructureRow orders rows ascending.
     */
    @Select("select * from Sys_Structure_Col where structureID = #{structureID} and state = 1 order by colSort desc")
    List<SysStructureColVo> getSysStructureCol(@Param("structureID") String structureID);

    /**
     * Orders rows by rowSort ascending, and only active rows are included.
     */
    @Select("select * from Sys_Structure_Row where structureID = #{structureID} and state = 1 order by rowSort ")
    List<SysStructureRowVo> getSysStructureRow(@Param("structureID") String structureID);
}
