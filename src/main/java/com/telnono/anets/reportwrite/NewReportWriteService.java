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


    Map<String, Object> writerLoad();

    //写字用户登录
    Map<String, Object> writerLogin(String loginUser);

    //准备录入
    Map<String, Object> insertReady(HttpServletRequest request);

    //查询病人序列
    Map<String, Object> patientList(String patientName, String patientNo);

    //根据病人序列加载体检号
    Map<String, Object> patientBoxList(String examDate, String roomId, String keyword, String patientNo, String admissionNo);

    //查询检查登记列表
    Map<String, Object> findRegisteList(Integer roomId, String deviceCode, String examDate, String examineNo, String keyword, String patientName, String shootTime, String studyNo, String studyStatus, String year);


    //双击病人
    Map<String, Object> dbClickExamine(Long examineId);

    //快速检查
    Map<String, Object> quickExamine(Integer roomId, String deviceCode);

    //订单确认
    void confirmOK(Long examineId);

    //加载更多
    Map<String, Object> moreCondition();

    //保存更多
    void moreCondiSave(String clinicalDiagnosis, String clinicalQuestion, String prescribeRequest, Integer rvisit);

    //即刻检查
    Map<String, Object> immediaExamine(Long roomId);

    //呼叫校对
    Map<String, Object> callVerify(Long examineId);

    //呼叫放行
    Map<String, Object> callScree(Long examineId);

    //查询his
    Map<String, Object> queryHis(String admissionNo);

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
    Map<String, Object> startExamine(Long examineId, String inspectorCode, String inspectorName, String inspectorPassword);

    //撤销登记
    void cancelExamine(Long examineId);

    //修改检查医生加载
    Map<String, Object> updateDoctorQuery(Long examineId);

    //修改检查医生保存
    void updateDoctor(Long examineId, String inspectorCode, String inspectorName);

    //报告签名
    Map<String, Object> reportSigna(ExamineRegister examineRegister);

    //转为加床检查
    Map<String, Object> additionalExamine(Long additionalRegisterId);

    //磁共振修改体位加载
    Map<String, Object> loadExamine(Long examineId);

    //修改报告医生加载
    Map<String, Object> updateReportQuery(Long examineId);

    //修改报告医生保存
    void updateReport(ExamineRegister clinicRegister);

    //保存报告
    void saveReport(ExamineRegister examineRegister);

    //放大图像
    Map<String, Object> loadImage(Long examineId, Long displayOrder, Long displayOrder1, String chrome);

    //加载单个图像
    Map<String, Object> loadImageSingle(Long imageId, String chrome);

    //删除图片
    void deleteImage(Long imageId, String idArray);

    //测量加载
    Map<String, Object> loadMeasure(Long examineId);

    //自定义项目加载
    Map<String, Object> loadCustomItem(Long examineId);

    //加载录入记录
    Map<String, Object> loadListerizeRecord(Long studyInfoId);

    //不良事件报告加载
    Map<String, Object> supExceptionalReport(Long studyInfoId);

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
    void pathologyAudit(Long studyInfoId);



    //数据上传，获取图片数据
    void base64DataUpload(Long studyInfoId, String studyNo);

    //导入图像
    void importImage(Long studyInfoId, MultipartFile multipartFile);


    //录像检查医生选择
    Map<String, Object> switchExamineDoctor(HttpServletRequest request, HttpServletResponse response, String keyWord, Long type);

    //录像检查医生密码
    Map<String, Object> examineDoctorPSW(HttpServletRequest request, HttpServletResponse response, String keyWord, String modalityType, Long type);

    //录入医生选择
    Map<String, Object> switchWriterDoctor(String keyWord, Long type);

    //录入医生密码
    Map<String, Object> writerDoctorPSW(String keyWord, String modalityType, Long type);

    //关键词查询
    Map<String, Object> keyWord(String type);

    //词库加载
    Map<String, Object> wordBase(String category, String bodyPart, String body);

    //模板添加加载
    Map<String, Object> writeTemplate(String classify, Integer userId, String parameterType);

    //模板加载
    Map<String, Object> userTemplate(String categoryId, Integer userId, String classify);

    //智能蓝牙加载
    Map<String, Object> commonSign(String body);

    //加载复制图像
    Map<String, Object> copyOrMoveImageList(String content, String copyOrMoveFlag, String displayOrder, Long studyInfoId, String studyNo, String studyNo1, String studyDate, String studyNo2, String studyNo3, String studyNo4, String display, Long studyInfoId1, Integer whetherReverse);


    //复制图像到图像
    void copyOrMoveImageSave(String img, String img2, String orReportDoctoreSignImage, String targetImageUrls);

    //病理检验单打印
    Map<String, Object> printPathologForm(String admissionNo);

    //活检标签打印
    Map<String, Object> printBiopsylabel(String printTotal);

    //打印知情同意书
    Map<String, Object> printInformedconsent(String admissionNo);

    //循迹单打印
    Map<String, Object> printTrace(String admissionNo);

    //病理费打印
    Map<String, Object> printPathologicalCost(String admissionNo);

    //提取报告
    Map<String, Object> extractReport(String impression);


    //放大图像不变
    Map<String, Object> loadSimplePicture(Long studyInfoId, Long studyInfoId1, Long imageUrls, String imageUrls1, String str, String str1);


    //中断报告加载
    Map<String, Object> loadBreakReport(Long studyInfoId);

    //中断报告保存
    void breakReportSave(Long studyInfoId, String interruptCausesCodeStr);

    //保存模板
    Map<String, Object> saveTemplate(String insertVersion);

    //修改审核诊断信息
    Map<String, Object> updateAssistDiagnosis(Long studyInfoId, Long assistDoctorId, String diagnosis, Integer studyId);

    //审核医生修改
    Map<String, Object> updateAssistAudit(Long studyInfoId, Long assistDoctorId, String diagnosis, Integer studyId);

    //发起收费
    void greenPassEnableChargeFee(Long examineId);

    //收取状态
    Map<String, Object> getPaymentFlag(Long examineId);

    //胶囊内镜开始检查
    void collectStartExamine(Long examineId);

    //胶囊内镜结束检查
    void collectEndExamine(Long examineId);

    //胶囊内镜读取清洁状态
    Map<String, Object> getEndoscopeCleanState(Long studyInfoId, Long studyInfoId1, String imagePath);

    //会诊医生加载
    Map<String, Object> loadConsulDoctor();

    //会诊医生保存
    void consulDoctorSave(Long studyInfoId, String orImagePathIdArray);

    //按姿势加载
    Map<String, Object> loadImageSort(Long studyInfoId, Long studyInfoId1, Long studyNo, String inspectionDate);
    //导出图像
    Map<String, Object> exportImage(Long studyInfoId, String basePath, String url);

    //获取胎儿生长曲线数据
    Map<String, Object> fetalGrowthCurve(Long weekNumber, String bpdStr, String hcStr, String macStr, String flStr, String efwStr, String saveFlag);

    //拉取上次体重、身高、血压
    Map<String, Object> lastExamineMeasure(Long patientNo, String orImageUrlsArray, String studyStatus, String studyNo, String status, String staffId, String studyDate);

    //获取需要影像信息
    Map<String, Object> loadImageReceive(Map<String, Object> imageMap);

    //保存测量和标记
    Map<String, Object> imageMarkSave(Long studyInfoId, String target, String dataList, String templateId, String imageUrl);

    //下载图像
    void saveImageHW(HttpServletResponse response, String chrome1, String chrome2);

    //影像磁盘上传
    List<Map<String, Object>> patientShootList(Map<String, Object> map);
}
