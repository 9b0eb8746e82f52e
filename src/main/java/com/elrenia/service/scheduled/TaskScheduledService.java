/*
 * Declares the data operations behind scheduled jobs and carries two static helpers with bodies.
 * The first recursively deletes files whose last-modified day falls before a cutoff. The second
 * sets the font size of detail-band text fields in a JasperReports design whose expression starts
 * with a given prefix. The abstract methods take examination IDs, parameter codes, Map conditions
 * or ExamineRegister records.
 */
package com.elrenia.service.scheduled;

import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.display.DisplayExamineInfo;
import com.elrenia.bean.fuse.FuseStudyInfoVO;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.util.DateUtil;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * 定时任务接口
 */
public interface TaskScheduledService {

    /**
     * Walks the tree depth-first and deletes only non-directory entries; directories themselves
     * are kept. It stops at the first child that returns false, so siblings after it are not
     * visited.
     */
    static boolean deleteDirForDate(int day, File dir) {
        if(dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirForDate(day, new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        } else {
            // Both dates are formatted to yyyy-MM-dd and parsed back, which drops the time of day.
            // For example, a file changed at 23:59 on the cutoff day truncates to the same day as
            // the cutoff and is kept.
            Date lastDate = DateUtil.stringToDate(DateUtil.dateToString(DateUtil.getTheDate(new Date(), day), "yyyy-MM-dd"), "yyyy-MM-dd");
            Date dirDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(dir.lastModified()), "yyyy-MM-dd"), "yyyy-MM-dd");
            if(dirDate.getTime() < lastDate.getTime()) {
                // The result of delete is passed up, so one failed delete makes each enclosing
                // directory call return false.
                return dir.delete();
            }
        }
        return true;
    }

    /**
     * Changes the given design in place and returns that same object. Only the first band of the
     * detail section is examined.
     */
    public static JasperDesign dynamicGenerateReport(JasperDesign jdesign, String elementValue, int fontSize) {
        JRBand cDetailBand =  jdesign.getDetailSection().getBands()[0];  //获得JasperDesign中detail中的Band
        JRDesignBand cDetail = null;
        if (cDetailBand != null && cDetailBand instanceof JRDesignBand) {
            cDetail = (JRDesignBand) cDetailBand;  //把Band转换为JRDesignBand
        }
        JRElement[] es_detail = cDetail.getElements(); //获得Band中的元素，有文字标签也有动态字段
        for (int i = 0; i < es_detail.length; i++) {
            JRDesignElement e = (JRDesignElement) es_detail[i];
            if (e instanceof JRDesignTextField) { //判断如果是动态字段
                JRDesignTextField text = (JRDesignTextField) e; //转换为JRDesignTextField
                // This is a prefix match on the expression text, so a prefix such as $F{diag
                // matches both $F{diag} and $F{diagnosis}. Static text elements are skipped
                // because they are not JRDesignTextField.
                if(text.getExpression().getText().startsWith(elementValue)) {
                    System.out.println("进入更改字体");
                    // The int font size is boxed to a Float for setFontSize. A console line is
                    // printed for each matching field.
                    text.setFontSize(new Float(fontSize));
                }
            }
        }
        return jdesign;
    }

    /**
     * 根据条件查询检查融合图像非融合数据
     * @return
     */
    List<FuseStudyInfoVO> getFuseStudyInfoList();

	/**
	 * 根据检查号修改融合图像非融合为融合
	 * @param examineID 检查号
	 * @return
	 */
	int updateFuseStudyInfoList(Long examineID);

	/**
	 * 根据条件查询待发送上屏检查数据
	 * @return
	 */
	List<DisplayExamineInfo> getDisplayExamineInfoList();

	/**
	 * 根据检查号修改发送状态为已发送
	 * @param examineID 检查号
	 */
	void updateDisplayFlag(Long examineID);

	/**
	 * 获取下下午没有结束状态未检查的检查。
	 * @return
	 */
	List<StudyInfoEx> getStudyInfoExList();

	/**
	 * 自动结束状态为下下午或者夜间未检查的检查。
	 * @param whereIn
	 */
	void updateAfternoonExamineState(String whereIn);

	/**
	 * 根据工作站编号，获取当前登录用户所在的工作站。
	 * @param paraCode
	 * @return
	 */
	SysDepPara getBase(String paraCode);

	/**
	 * 查询系统设置PACS视频上传时间段等参数。
	 * @param paraCode
	 * @return
	 */
    List<SysDepPara> getSysDepParaList(String paraCode);

	/**
	 * 查询关联PACS图像。
	 * @return
	 */
	List<ExamineRegister> getExamineRegisterList();

	/**
	 * 根据系统配置情况，发送检查信息到PACS。
	 * @param examineID
	 */
	void uploadPrecontractConfirm(String examineID);

	/**
	 * 根据登陆医院获取该院的类别字典数据。
	 * @param depTypeCode
	 * @return
	 */
	List<SysDepDataDic> findSysDepDataDicAll(String depTypeCode);

	/**
	 * 查询机房管理中有效配置的有效时间和可以拍摄次数。
	 * @return
	 */
	List<RoomValidExaminRoom> findRoomValidExaminRoomAll();

	/**
	 * 修改机房有效时间和可以拍摄次数。
	 * @param roomValidExaminRoom
	 */
	void updateRoomValidExaminRoomState(RoomValidExaminRoom roomValidExaminRoom);

	/**
	 * 查询当前最新的有效配置ID。
	 * @return
	 */
	Long findValidID();

	/**
	 * 新增一条机房有效配置信息。
	 * @param roomValidExaminRoom
	 */
	void insertRoomValidExaminRoom(RoomValidExaminRoom roomValidExaminRoom);

	List<ExamineRegister> getExamineRegisterAllList(Map<String, Object> map);

	/**
	 * 删除日志表信息。
	 * @param map
	 */
	void deleteSysServerLog(Map<String, Object> map);

	void createStudyReportView(String type);

	String generatePDF(String xml);

	ExamineRegister getExamineRegister(Map<String, Object> map);

	Map<String, Object> getStudyInfoStructure(Long examineID);

	String getSignImagePDF(Long hospitalID, Long departmentID, String loginName);

	/**
	 * Declares a checked Exception, so callers must handle it.
	 */
	String findMasterdrawManagerSelf(ExamineRegister examineRegister, List<StudyInfoImage> studyInfoImageList) throws Exception;

	/**
	 * 根据检查信息获取参数。
	 * @param examineRegister
	 * @return
	 */
	Map<String, Object> getParamMap(ExamineRegister examineRegister);

	List<StudyInfoImage> getStudyInfoImage(Long hospitalID, Long departmentID, Long examineId, String regTime);

}
