/*
 * Declares MyBatis calls with inline SQL for scan_info rows tied to an examination. These are an
 * insert, a soft delete that sets deleteFlag to 1, and reads that skip soft-deleted rows, except
 * the lookup by ID.
 */
package com.elrenia.mapper.casesquery;

import com.elrenia.bean.report.ScanInfo;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ScanInfoMapper {

    /**
     * The ID comes from the bean, not the database, so it must be filled before the insert.
     * DeleteFlag is always written as 0.
     */
    @Insert("insert into scan_info(ID, ExamineID, RBType, SavePath, RBFileName,createDate,fileUrl, DeleteFlag)" +
            "values(#{id},#{examineID},#{rbType},#{savePath},#{rbFileName},#{createDate},#{fileUrl},0)")
    int insertScanInfo(ScanInfo scanInfo);

    /**
     * 逻辑删除图片
     * 0 未删除 1已删除
     */
    @Update("update scan_info set deleteFlag=1 where id=#{id}")
    int deleteScanInfo(@Param("id")String id);

    @Select("select * from scan_info where examineID=#{examineID} and deleteFlag=0")
    List<ScanInfo> getScanInfos(@Param("examineID") String examineID);

    /**
     * This has no deleteFlag filter, so a soft-deleted row is still returned by its ID.
     */
    @Select("select * from scan_info where id=#{id}")
    ScanInfo getOneScanInfo(@Param("id") String id);

    @Select("select * from scan_info where examineID=#{examineID} and deleteFlag=0 and FileUrl is not null ")
    List<ScanInfo> getScanFileList(Long examineID);
}
