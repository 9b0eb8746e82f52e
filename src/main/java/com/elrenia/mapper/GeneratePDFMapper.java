/*
 * Declares MyBatis lookups for the data a report document is built from for one examination: the
 * report row and its assist record, custom items, records, biopsy labels, images, a drawing entry
 * per image, the user by login name, register entries and system parameters. Most take a criteria
 * Map or a single ID, and only getReportInfoByID carries its SQL inline.
 */
package com.elrenia.mapper;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.ReportInfoAssist;
import com.elrenia.bean.report.StudyInfoBiopsylabelInfo;
import com.elrenia.bean.report.StudyInfoCustomItem;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.report.StudyInfoListerizeRecord;
import com.elrenia.bean.sys.SysStructureItem;
import com.elrenia.bean.systemmanagement.othersetting.MasterdrawManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface GeneratePDFMapper {

    ReportInfoAssist findIsExistedByExamineID(Long examineID);

    List<StudyInfoCustomItem> findCustomItemList(Map<String, Object> map);

    List<StudyInfoListerizeRecord> findListerizeRecordList(Map<String, Object> map);

    List<StudyInfoBiopsylabelInfo> findBiopsylabelInfoList(Map<String, Object> map);

    MasterdrawManager findByImageID(Long imageID);

    List<StudyInfoImage> findImageAll(Map<String, Object> map);

    SysUserInfo findByLoginName(Map<String, Object> map);

    ExamineRegister getExamineRegister(Map<String, Object> map);

    List<ExamineRegister> queryExamineRegister(Map<String, Object> map);

    SysPara findSysParaInfo(String name);

    /**
     * #{examineID} is bound as a JDBC parameter, not pasted into the SQL. With a single-object
     * return, MyBatis gives null when no row matches and throws when more than one does.
     */
    @Select("select * from  ReportInfo where examineID = #{examineID}")
    ReportInfo getReportInfoByID(@Param("examineID") long examineID);

    List<SysStructureItem> getStudyInfoStructure(@Param("structureID") String s, @Param("examineID") Long examineID, @Param("structureIDs") List<String> strings);

}
