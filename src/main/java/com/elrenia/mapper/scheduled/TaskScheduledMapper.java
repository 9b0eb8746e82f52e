/*
 * MyBatis access for scheduled jobs. It reads fuse and display lists and sets fuseFlag or
 * displayFlag to 1 in ReportInfo for one exam at a time. It also reads system parameters and
 * dictionary entries, keeps room-validity rows, and creates or drops a study report view by year.
 * The inline @Update statements bind their single argument by name, and the rest are bound to a
 * mapper XML.
 */
package com.elrenia.mapper.scheduled;

import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.display.DisplayExamineInfo;
import com.elrenia.bean.fuse.FuseStudyInfoVO;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface TaskScheduledMapper {
    List<FuseStudyInfoVO> getFuseStudyInfoList();

    @Update("update ReportInfo set fuseFlag = 1 where examineID =#{examineID}")
    int updateFuseStudyInfoList(Long examineID);
    
    List<DisplayExamineInfo> getDisplayExamineInfoList();
    
    @Update("update ReportInfo set displayFlag = 1 where examineID =#{examineID}")
    void updateDisplayFlag(Long examineID);
    
    /**
     * 查询已标记删除的检查数据
     */
    List<StudyInfoEx> getStudyInfoExList();
    
    /**
     * 执行存储过程
     */
    void updateAfternoonExamineState(Map<String, Object> data);
    
    /**
     * Returns null when no parameter has that keycode, and MyBatis throws if more than one row
     * matches.
     */
    SysDepPara getBase(String keycode);
    
    List<SysDepPara> getSysDepParaList(String keycode);

    List<ExamineRegister> getExamineRegisterList(Map<String, Object> data);

    void uploadPrecontractConfirm(Map<String, Object> data);

    List<SysDepDataDic> findSysDepDataDicAll(String categoryCode);

    List<RoomValidExaminRoom> findRoomValidExaminRoomAll();

    void updateRoomValidExaminRoomState(RoomValidExaminRoom roomValidExaminRoom);

    Long findValidID();

    void insertRoomValidExaminRoom(RoomValidExaminRoom addRoomValidExaminRoom);

    List<ExamineRegister> getExamineRegisterAllList(Map<String, Object> data);

    void deleteSysServerLog(Map<String, Object> data);

    void createStudyReportView(String year);

    void dropStudyReportView();


}
