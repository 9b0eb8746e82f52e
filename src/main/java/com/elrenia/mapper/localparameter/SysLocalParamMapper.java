/*
 * Stores local parameter records in two tables. Main records go through statements bound by id,
 * while the extension table Sys_LocalParam_EX uses inline SQL in annotations. An extension row
 * shares its localID with the main record, so each side is added, updated or deleted by a separate
 * call keyed on that id.
 */
package com.elrenia.mapper.localparameter;

import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.localparameter.SysLocalParamEx;
import com.elrenia.bean.video.Video;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface SysLocalParamMapper {
    void insertSysLocalParam(SysLocalParam localparam);

    void deleteSysLocalParam(Long localID);

    void update(SysLocalParam localparam);

    void updateState(Map<String, Object> localparam);


    public Long findSeq();

    public List<SysLocalParam> findAll(@Param("hospitalID") Long hospitalID, @Param("departmentID") Long departmentID);

    public List<SysLocalParam> findPage(Map<String, Object> pd);

    public Long findPageCount(Map<String, Object> pd);

    public Long findIsExisted(SysLocalParam localparam);

    SysLocalParam findByLocalID(Long localID);

    public Long findMACIsExisted(SysLocalParam localparam);

    SysLocalParam findByMap(Map<String, Object> param);

    //SysLocalParamEx
    @Select("select * from Sys_LocalParam_Ex where localID = #{localID}")
    SysLocalParamEx getSysLocalParamExByID(Long localID);

    @Select("INSERT INTO Sys_LocalParam_EX(LocalID,roomName,videoName,videoUrl,videoFlag) VALUES(#{localID},#{roomName},#{videoName},#{videoUrl},#{videoFlag})")
    void addSysLocalParamExByID(SysLocalParamEx localParamEx);

    /**
     * Matches on LocalID and overwrites all four extension columns, so a null property is written
     * as a null column.
     */
    @Select("update Sys_LocalParam_EX set roomName=#{roomName}, videoName=#{videoName}, videoUrl=#{videoUrl}, videoFlag=#{videoFlag} where LocalID=#{localID}")
    void updateSysLocalParamExByID(SysLocalParamEx localParamEx);

    @Select("delete from Sys_LocalParam_EX where localID=#{localID}")
    void deleteSysLocalParamExByID(Long localID);

    /**
     * Returns only rows with videoFlag = 1, sorted by roomName, and maps just the four selected
     * columns onto Video.
     */
    @Select("select roomName,videoName,videoUrl,videoFlag from Sys_LocalParam_Ex where videoFlag = 1 order by roomName")
    List<Video> findVideoByVideoFlag();

    SysLocalParamEx querySysLocalParamEx(Map<String, Object> param);
}
