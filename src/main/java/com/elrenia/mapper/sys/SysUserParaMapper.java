/*
 * Maps per-user settings. sys_user_para holds each parameter with its code and default value, and
 * sys_user_para_value holds one user's own value for a parameter. Reads use the user's value when
 * it is present and not null, and the default otherwise. Writing usually means resolving the
 * parameter id from its code, checking whether the user already has a value row, and then
 * inserting one or updating it.
 */
package com.elrenia.mapper.sys;

import com.elrenia.bean.sys.SysUserPara;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SysUserParaMapper{
    /**
     * The record is bound under the name "p", so every placeholder reads a p. property.
     */
    @Insert("INSERT INTO sys_user_para_value (id,userID,paraID,paraValue)  VALUES(#{p.id},#{p.userID},#{p.paraID},#{p.paraValue}) ")
    int insertSysUserPara(@Param("p")SysUserPara sysUserPara);
    /**
     * Here id means ParaID, unlike updateSysUserParaValue, which matches the value row's own id.
     */
    @Update("UPDATE sys_user_para_value set ParaValue=#{paraValue} WHERE ParaID=#{id} AND UserID=#{userID} ")
    int updateSysUserPara(@Param("id")String id,@Param("paraValue")String paraValue,@Param("userID") String userID);
    /**
     * Returns one entry per defined parameter. The scalar subquery must return at most one row, so
     * each user keeps at most one value row per parameter. A stored NULL also falls back to
     * ParaDefaultValue.
     */
    @Select("SELECT id,ParaCode,ParaName,ParaValueType,ParaOptions, IFNULL((SELECT ParaValue FROM sys_user_para_value WHERE ParaID=a.id AND UserID=#{userID} ),a.ParaDefaultValue) AS paraValue FROM sys_user_para a")
    List<SysUserPara> getSysUserParaList(@Param("userID") String userID);
    /**
     * Returns 0 when the user has no value of their own, which is the sign to insert rather than
     * update.
     */
    @Select("SELECT COUNT(1) FROM sys_user_para_value WHERE ParaID=#{id} AND UserID=#{userID} ")
    int getSysUserParaCount(@Param("id")String id,@Param("userID") String userID);
    /**
     * Returns null when the user has no value row for the parameter.
     */
    @Select("SELECT id FROM sys_user_para_value WHERE ParaID=#{paraID} AND UserID=#{userID} ")
    String getSysUserParaValueIDWithParaID(@Param("paraID")String paraID,
                                           @Param("userID")String userID);
    @Select("SELECT id FROM sys_user_para WHERE ParaCode=#{paraCode} ")
    String getSysUserParaIDWithParaCode(@Param("paraCode")String paraCode);
    @Update("UPDATE sys_user_para_value set ParaValue=#{paraValue} WHERE id=#{id} ")
    int updateSysUserParaValue(@Param("id")String id,
                               @Param("paraValue")String paraValue);
    /**
     * Returns the user's value or the default, and null when no parameter has that code.
     */
    @Select("SELECT IFNULL((SELECT ParaValue FROM sys_user_para_value WHERE ParaID=a.id AND UserID=#{userID} ),a.ParaDefaultValue) AS paraValue FROM sys_user_para a WHERE ParaCode=#{paraCode}")
    String getUserParaValue(@Param("paraCode")String paraCode,
                            @Param("userID")String userID);
}
