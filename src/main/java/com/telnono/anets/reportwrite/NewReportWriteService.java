/*
 * Declares the service contract behind report writing: loading and logging in the writer user,
 * listing patients and registered exams, moving one exam through its working states, saving
 * reports, signatures and follow-up marks, and handling images, templates, word bases, printouts,
 * payment status and endoscope cleaning state. Query-style operations return a Map<String, Object>
 * whose keys are fixed only by the implementation, so callers and implementers must agree on them
 * outside this type. Void operations hand nothing back, so a caller learns of a failure only
 * through an exception. Most exam-scoped methods take the exam id as a Long, but the print and
 * extract methods take it as a String, so callers must convert it before those calls. The methods
 * that take an HttpServletRequest or HttpServletResponse can only be called while handling a web
 * request.
 */
package com.telnono.anets.reportwrite;

import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.CaseDiagnosis;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/***
 * 报告打字相关service
 */
public interface NewReportWriteService {


    /**
     * Takes no arguments, so what it returns depends only on state the implementation reaches by
     * itself rather than on the caller. The interface sets no required order between this call and
     * writerLogin.
     */
    Map<String, Object> writerLoad();

    //写字用户登录
    Map<String, Object> writerLogin(String loginName);

    //准备录入
    Map<String, Object> insertReady(HttpServletRequest request);

    //查询病人序列
    Map<String, Object> patientList(String isOpenAssist, String hospitalIDArr);

    //根据病人序列加载体检号
    Map<String, Object> patientBoxList(String examineEndFlag, String writerEndFlag, String allDoctorFlag, String isOpenAssist, String hospitalIDArr);

    //查询检查登记列表
    Map<String, Object> findRegisteList(Integer pageStart, String chineseName, String examineID, String accessionNumber, String prefixQueue, String hisID, String inPatientNo, String examineItem, String examineRoom, String precontractFlag);


    //双击病人
    Map<String, Object> dbClickExamine(Long examineId);

    //快速检查
    Map<String, Object> quickExamine(Integer queryType, String queryParam);

    //订单确认
    void confirmOK(Long examineId);

    //加载更多
    Map<String, Object> moreCondition();

    //保存更多
    void moreCondiSave(String workState, String examineDoctor, String examineItem, Integer dayNum);

    //即刻检查
    Map<String, Object> immediaExamine(Long examineID);

    //呼叫校对
    Map<String, Object> callVerify(Long examineId);

    //呼叫放行
    Map<String, Object> callScree(Long examineId);

    //查询his
    Map<String, Object> queryHis(String hisID);

    //延迟检查
    void delayExamine(Long examineId);

    //诊断前准备
    void diagBeforeReady(Long examineId);

    //暂停检查
    void hangExamine(Long examineId);

    //检查后呼叫病人
    void afterCallExamine(Long examineId);

    //下一个病人
    Map<String, Object> nextExamine(Long examineId);

    //开始检查
    Map<String, Object> startExamine(Long examineId, String chineseName, String patientSex, String birthdate);

    //撤销登记
    void cancelExamine(Long examineId);

    //修改检查医生加载
    Map<String, Object> updateDoctorQuery(Long examineId);

    //修改检查医生保存
    void updateDoctor(Long examineId, String examineDoctor, String writeDoctor);

    //报告签名
    Map<String, Object> reportSigna(ExamineRegister examineRegister);

    //转为加床检查
    Map<String, Object> additionalExamine(Long examineID);

    //磁共振修改体位加载
    Map<String, Object> loadExamine(Long examineId);

    //修改报告医生加载
    Map<String, Object> updateReportQuery(Long examineId);

    //修改报告医生保存
    void updateReport(ExamineRegister examineRegister);

    //保存报告
    void saveReport(ExamineRegister examineRegister);

    //放大图像
    Map<String, Object> loadImage(Long examineId, Long hospitalID, Long departmentID, String regTime);

    //加载单个图像
    Map<String, Object> loadImageSingle(Long examineID, String regTime);

    //删除图片
    void deleteImage(Long examineID, String filePath);

    //测量加载
    Map<String, Object> loadMeasure(Long examineId);

    //自定义项目加载
    Map<String, Object> loadCustomItem(Long examineId);

    //加载录入记录
    Map<String, Object> loadListerizeRecord(Long examineID);

    //不良事件报告加载
    Map<String, Object> supExceptionalReport(Long examineID);

    //不良事件报告保存
    void supExceptionalReportSave(StudyInfoSupExceptionalReport exceptionalReport);

    //随访标记
    Map<String, Object> trackingTag(Long examineId);

    //随访标记保存
    void trackingTagSave(ExamineRegister examineRegister);

    //病例诊断初始加载
    Map<String, Object> caseDiagnosis(CaseDiagnosis caseDiagnosis);

    //病例诊断初始加载行形式
    Map<String, Object> caseDiagnosisRow(CaseDiagnosis caseDiagnosis);

    //病理二审
    void pathologyAudit(Long examineID);



    //数据上传，获取图片数据
    void base64DataUpload(Long examineID, String base64Data);

    //导入图像
    void importImage(Long examineID, MultipartFile multipartFile);


    //录像检查医生选择
    Map<String, Object> switchExamineDoctor(HttpServletRequest request, HttpServletResponse response, String loginName, Long examineID);

    //录像检查医生密码
    Map<String, Object> examineDoctorPSW(HttpServletRequest request, HttpServletResponse response, String loginName, String password, Long examineID);

    //录入医生选择
    Map<String, Object> switchWriterDoctor(String loginName, Long examineID);

    //录入医生密码
    Map<String, Object> writerDoctorPSW(String loginName, String password, Long examineID);

    //关键词查询
    Map<String, Object> keyWord(String type);

    //词库加载
    Map<String, Object> wordBase(String examineType, String examineItem, String wordBaseGroup);

    //模板添加加载
    Map<String, Object> writeTemplate(String examineType, Integer templateType, String isMasculine);

    //模板加载
    Map<String, Object> userTemplate(String examineType, Integer templateType, String isMasculine);

    //智能蓝牙加载
    Map<String, Object> commonSign(String examineType);

    //加载复制图像
    Map<String, Object> copyOrMoveImageList(String examineType, String startTime, String endTime, Long examineID, String patientID, String accessionNumber, String inPatientNo, String outPatientNo, String patientName, String hisID, String diagnosis, Long eid, Integer operaType);


    //复制图像到图像
    void copyOrMoveImageSave(String operaType, String curPatient, String curImageList, String selectPatientList);

    //病理检验单打印
    Map<String, Object> printPathologForm(String examineID);

    //活检标签打印
    Map<String, Object> printBiopsylabel(String examineID);

    //打印知情同意书
    Map<String, Object> printInformedconsent(String examineID);

    //循迹单打印
    Map<String, Object> printTrace(String examineID);

    //病理费打印
    Map<String, Object> printPathologicalCost(String examineID);

    //提取报告
    Map<String, Object> extractReport(String examineID);


    //放大图像不变
    Map<String, Object> loadSimplePicture(Long examineID, Long hospitalID, Long departmentID, String examineType, String examineItem, String regTime);


    //中断报告加载
    Map<String, Object> loadBreakReport(Long examineID);

    //中断报告保存
    void breakReportSave(Long examineID, String examinePartRoomList);

    //保存模板
    Map<String, Object> saveTemplate(String examineType);

    //修改审核诊断信息
    Map<String, Object> updateAssistDiagnosis(Long examineID, Long assistHospitalID, String assistHospitalName, Integer type);

    //审核医生修改
    Map<String, Object> updateAssistAudit(Long examineID, Long assistHospitalID, String assistHospitalName, Integer type);

    //发起收费
    void greenPassEnableChargeFee(Long examineId);

    //收取状态
    Map<String, Object> getPaymentFlag(Long examineId);

    //胶囊内镜开始检查
    void collectStartExamine(Long examineId);

    //胶囊内镜结束检查
    void collectEndExamine(Long examineId);

    //胶囊内镜读取清洁状态
    Map<String, Object> getEndoscopeCleanState(Long hospitalID, Long departmentID, String endoscapicNO);

    //会诊医生加载
    Map<String, Object> loadConsulDoctor();

    //会诊医生保存
    void consulDoctorSave(Long examineID, String consulDoctor);

    //按姿势加载
    Map<String, Object> loadImageSort(Long examineID, Long hospitalID, Long departmentID, String regTime);
    //导出图像
    Map<String, Object> exportImage(Long examineID, String chineseName, String imageList);

    //获取胎儿生长曲线数据
    Map<String, Object> fetalGrowthCurve(Long examineID, String measureType, String hisID, String identityCard, String chineseName, String patientSex, String birthdate);

    //拉取上次体重、身高、血压
    Map<String, Object> lastExamineMeasure(Long examineID, String measureType, String hisID, String identityCard, String chineseName, String patientSex, String birthdate);

    //获取需要影像信息
    Map<String, Object> loadImageReceive(Map<String, Object> imageMap);

    //保存测量和标记
    Map<String, Object> imageMarkSave(Long examineID, String regTime, String base64Data, String filePath, String operaType);

    //下载图像
    void saveImageHW(HttpServletResponse response, String height, String width);

    //影像磁盘上传
    List<Map<String, Object>> patientShootList(Map<String, Object> map);
}
