package com.elrenia.service.reportwrite.impl;

import com.elrenia.bean.casesquery.HistoryMeasure;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.registrationcheck.ImageLoad;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.StudyInfoImage;
import com.elrenia.bean.sys.RisReportCAHistory;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.annotation.DynamicJDBCConnection;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.mapper.reportwrite.ReportWriteMapper;
import com.elrenia.mapper.sys.RisReportCAHistoryMapper;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.FileUitl;
import com.elrenia.util.HttpRequest;
import com.elrenia.util.LogUtil;
import com.elrenia.util.MirthUitl;
import com.elrenia.util.StringUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportWriteServiceImpl implements ReportWriteService {

    @Resource
    private ReportWriteMapper reportWriteMapper;

    @Resource
    private BaseService baseService;

    @Autowired
    private FileProperties fileProperties;
    
    @Resource
    private RisReportCAHistoryMapper risReportCAHistoryMapper;

    private LogUtil logUtil = new LogUtil();
    
    private MirthUitl mirthUitl = new MirthUitl();

    /**
     * 回写内镜使用记录（数据源格式：类型;地址;端口;库名;用户;密码）
     * @param maxMeyerDataSource
     * @param examineRegister
     */
    @Override
    public void updateEndoscopeUsage(String maxMeyerDataSource, ExamineRegister examineRegister) {
        Connection connection = null;
        try {
            String[] arr = maxMeyerDataSource.split(";");
            String DBType = arr[0];
            String DBAddr = arr[1];
            String DBPort = arr[2];
            String DBName = arr[3];
            String DBUser = arr[4];
            String DBPass = arr[5];
            connection = DynamicJDBCConnection.getConnections(DBType, DBAddr, DBPort, DBName, DBUser, DBPass);
            CallableStatement callableStatement = connection.prepareCall("{call p_update_endoscope_usage(?,?,?,?,?)}");
            callableStatement.setString(2,examineRegister.getExamineRoom());
            callableStatement.setString(3,examineRegister.getExamineDoctor());
            callableStatement.setString(4,examineRegister.getChineseName());
            callableStatement.setString(5,examineRegister.getOperaNurses() != null && !"".equals(examineRegister.getOperaNurses()) ? examineRegister.getOperaNurses() : examineRegister.getWriteDoctor());
            List<String> recordIdList = StringUtil.stringToList(examineRegister.getRecordId(),"\\^");
            for (int i=0;i<recordIdList.size();i++) {
                callableStatement.setLong(1,Long.parseLong(recordIdList.get(i)));
                callableStatement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logUtil.writeTxtFile("错误信息："+baseService.getException(e));
        }
        DynamicJDBCConnection.closeConnection(connection);
    }

    /**
     * 更新会诊医生
     * @param map
     */
    @Override
    public void updateConsulDoctor(Map<String, Object> map) {
        reportWriteMapper.updateConsulDoctor(map);
    }

    /**
     * 加载图像列表
     * @param examineID
     * @param hospitalID
     * @param departmentID
     * @param regTime
     * @return
     */
    @Override
    public List<ImageLoad> loadImageSortList(Long examineID, Long hospitalID, Long departmentID, String regTime) {
        List<ImageLoad> resultList = Lists.newArrayList();
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("examineID", examineID);
        List<StudyInfoImage> studyInfoImageList = reportWriteMapper.findImageAll(map);
        for (int i = 0; i < studyInfoImageList.size(); i++) {
            StudyInfoImage studyInfoImage = studyInfoImageList.get(i);
            if (studyInfoImage.getDelFlag() != 0 && studyInfoImage.getSelectedFlag() == 1) {
                String mainPath = fileProperties.getPath() + "/upload/" + studyInfoImage.getAbsoluteDir() + "/" + studyInfoImage.getRelativeFileName();
                File file = new File(mainPath);
                if (file.exists()) {
                    ImageLoad imageLoad = new ImageLoad();
                    imageLoad.setFileName(studyInfoImage.getRelativeFileName());
                    imageLoad.setFilePath("/upload/" + studyInfoImage.getAbsoluteDir() + "/" + studyInfoImage.getRelativeFileName());
                    imageLoad.setFileType(studyInfoImage.getCapImgType());
                    resultList.add(imageLoad);
                }
            }
        }
        return resultList;
    }

    /**
     * 复制影像
     * @param sourcePath
     * @param examineID
     * @param imageList
     */
    @Override
    public void copyImage(String sourcePath, Long examineID, String imageList) {
        File sourceAllFile = new File(sourcePath);
        if (!sourceAllFile.exists() && !sourceAllFile.isDirectory()) {
            sourceAllFile.mkdirs();
        }
        ExamineRegister examineRegister = findByExamineID(examineID);
        long hospitalID = examineRegister.getHospitalID();
        long departmentID =  examineRegister.getDepartmentID();
        boolean fileURLState = baseService.getFileURLState(hospitalID, departmentID);
        String fileURL = "";
        if (fileURLState) {
            fileURL = baseService.getFileURL(hospitalID, departmentID, 4);
        }
        String[] imageListArr = imageList.split(",");
        for (int i = 0; i < imageListArr.length; i++) {
            String image = imageListArr[i].trim();
            String mainPath = image;
            if (StringUtils.isBlank(fileURL)) {
                if (image.indexOf(fileProperties.getPath()) == -1) {
                    mainPath = fileProperties.getPath() + "/upload" + image;
                }
                File curFile = new File(mainPath);
                String selectImageFile= sourcePath + "/" + curFile.getName();
                File selectFile = new File(selectImageFile);
                try {
                    if (!selectFile.exists()) {
                        selectFile.createNewFile();
                    }
                    if (curFile.exists()) {
                        nioTransferCopy(curFile, selectFile);
                    }
                } catch (Exception e) {
                    throw new ServiceException("复制图片失败");
                }
            } else {
                String param = "path=" + mainPath;
                String fileName = mainPath.substring(mainPath.lastIndexOf("/") + 1);
                try {
                    HttpRequest.downLoadFromUrl(fileURL + "?" + param, fileName, sourcePath);
                } catch (Exception e) {
                    throw new ServiceException("复制图片失败");
                }
            }
        }
    }

    /**
     * 查询上次检查记录的测量
     * @param map
     * @return
     */
    @Override
    public HistoryMeasure findLastHistoryStudyInfoMeasure(Map<String, Object> map) {
        HistoryMeasure historyMeasure = reportWriteMapper.findLastHistoryStudyInfoMeasure(map);
        if (historyMeasure != null) {
            if (!(historyMeasure.getGestationalAge() != null && !"".equals(historyMeasure.getGestationalAge()))) {
                if (historyMeasure.getLastMenstrualPeriod() != null && !"".equals(historyMeasure.getLastMenstrualPeriod())) {
                    Date sysDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd");
                    Date curDate = DateUtil.stringToDate(historyMeasure.getLastMenstrualPeriod(),"yyyy-MM-dd");
                    int days = Integer.parseInt(DateUtil.getDayNum(curDate,sysDate)+"");
                    int week = days/7;
                    int yu = days%7;
                    String gestationalAge = null;
                    if(week == 0) {
                        if(yu == 0) {
                        } else {
                            gestationalAge = week + "+" +yu;
                        }
                    } else {
                        if(yu == 0) {
                            gestationalAge = week+"";
                        } else {
                            gestationalAge = week + "+" +yu;
                        }
                    }
                    historyMeasure.setGestationalAge(gestationalAge);
                }
            } else {
                if (!(historyMeasure.getLastMenstrualPeriod() != null && !"".equals(historyMeasure.getLastMenstrualPeriod()))) {
                    String lastMenstrualPeriod = "";
                    if (historyMeasure.getGestationalAge().length() > 2) {
                        String[] arr = historyMeasure.getGestationalAge().split("\\+");
                        lastMenstrualPeriod = DateUtil.getTheDateStr(-(Integer.valueOf(arr[0]) * 7 + Integer.valueOf(arr[1])));
                    } else {
                        lastMenstrualPeriod = DateUtil.getTheDateStr(-(Integer.valueOf(historyMeasure.getGestationalAge()) * 7));
                    }
                    historyMeasure.setLastMenstrualPeriod(lastMenstrualPeriod);
                }
            }
            historyMeasure.setCurMenstrualPeriod(historyMeasure.getLastMenstrualPeriod());
            Date sysDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(),"yyyy-MM-dd"),"yyyy-MM-dd");
            Date curDate = DateUtil.stringToDate(historyMeasure.getLastMenstrualPeriod(),"yyyy-MM-dd");
            int days = Integer.parseInt(DateUtil.getDayNum(curDate,sysDate)+"");
            int week = days/7;
            int yu = days%7;
            String gestationalAge = null;
            if(week == 0) {
                if(yu == 0) {
                } else {
                    gestationalAge = week + "+" +yu;
                }
            } else {
                if(yu == 0) {
                    gestationalAge = week+"";
                } else {
                    gestationalAge = week + "+" +yu;
                }
            }
            historyMeasure.setCurGestationalAge(gestationalAge);
        }
        return historyMeasure;
    }

    /**
     * 查询过往检查中测量
     * @param map
     * @return
     */
    @Override
    public List<HistoryMeasure> findHistoryStudyInfoMeasureList(Map<String, Object> map) {
        return reportWriteMapper.findHistoryStudyInfoMeasureList(map);
    }

    /**
     * 查询过往检查ExamineID
     * @param map
     * @return
     */
    @Override
    public List<HistoryMeasure> findHistoryStudyInfoExamineIDList(Map<String, Object> map) {
        return reportWriteMapper.findHistoryStudyInfoExamineIDList(map);
    }

    /**
     * 整理历史检查记录测量
     * @param studyInfoMeasureList
     * @param studyInfoExamineIDList
     * @return
     */
    @Override
    public List<HistoryMeasure> getStudyInfoMeasureList(List<HistoryMeasure> studyInfoMeasureList, List<HistoryMeasure> studyInfoExamineIDList) {
        List<HistoryMeasure> resultList = Lists.newArrayList();
        for(int i = 0; i < studyInfoExamineIDList.size(); i++) {
            HistoryMeasure historyExamineID = studyInfoExamineIDList.get(i);
            String gestationalAge = null;
            String doubleTopDiameter = null;
            String abdominalGirth = null;
            String femurLength = null;
            HistoryMeasure gestationalAgeObj = null;
            HistoryMeasure doubleTopDiameterObj = null;
            HistoryMeasure abdominalGirthObj = null;
            HistoryMeasure femurLengthObj = null;
            for(int j = studyInfoMeasureList.size()-1; j >= 0; j--) {
                HistoryMeasure historyMeasure = studyInfoMeasureList.get(j);
                if (historyMeasure.getMeasureType() != null && !"".equals(historyMeasure.getMeasureType())) {
                    if(historyExamineID.getExamineID().longValue() == historyMeasure.getExamineID().longValue()) {
                        if("1".equals(historyMeasure.getMeasureType())) {
                            boolean flag = true;
                            for (int k = 0; k < studyInfoMeasureList.size(); k++) {
                                HistoryMeasure historyMeasure2 = studyInfoMeasureList.get(k);
                                if (historyMeasure.getExamineID().longValue() == historyMeasure2.getExamineID().longValue() && "2".equals(historyMeasure2.getMeasureType())) {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                int week = 0;
                                int yu = 0;
                                if (historyMeasure.getMeasureValue() != null && !"".equals(historyMeasure.getMeasureValue())) {
                                    Date sysDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
                                    Date curDate = DateUtil.stringToDate(historyMeasure.getMeasureValue(), "yyyy-MM-dd");
                                    int days = Integer.parseInt(DateUtil.getDayNum(curDate, sysDate) + "");
                                    week = days / 7;
                                    yu = days % 7;
                                }
                                if (week == 0) {
                                    if (yu == 0) {
                                    } else {
                                        gestationalAge = week + "+" + yu;
                                    }
                                } else {
                                    if (yu == 0) {
                                        gestationalAge = week + "";
                                    } else {
                                        gestationalAge = week + "+" + yu;
                                    }
                                }
                                gestationalAgeObj = historyMeasure;
                            }
                        } else if("2".equals(historyMeasure.getMeasureType())) {
                            gestationalAge = historyMeasure.getMeasureValue();
                            gestationalAgeObj = historyMeasure;
                        } else if("3".equals(historyMeasure.getMeasureType())) {
                            abdominalGirth = historyMeasure.getMeasureValue();
                            abdominalGirthObj = historyMeasure;
                        } else if("4".equals(historyMeasure.getMeasureType())) {
                            doubleTopDiameter = historyMeasure.getMeasureValue();
                            doubleTopDiameterObj = historyMeasure;
                        } else if("5".equals(historyMeasure.getMeasureType())) {
                            femurLength = historyMeasure.getMeasureValue();
                            femurLengthObj = historyMeasure;
                        }
                    }
                }
            }
            historyExamineID.setGestationalAge(gestationalAge);
            historyExamineID.setDoubleTopDiameter(doubleTopDiameter);
            historyExamineID.setAbdominalGirth(abdominalGirth);
            historyExamineID.setFemurLength(femurLength);
            historyExamineID.setGestationalAgeObj(gestationalAgeObj);
            historyExamineID.setDoubleTopDiameterObj(doubleTopDiameterObj);
            historyExamineID.setAbdominalGirthObj(abdominalGirthObj);
            historyExamineID.setFemurLengthObj(femurLengthObj);
            resultList.add(historyExamineID);
        }
        return resultList;
    }

    /**
     * 提前检查
     * @param examineRegister
     */
    @Override
    public void aheadExamine(ExamineRegister examineRegister) {
        Date examineStartDate = examineRegister.getExamineStart();
        if (examineStartDate.getTime() > System.currentTimeMillis()) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            String enableDJCOPWSURL = "0";
            SysDepPara enableDJCOPWSURLDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "EnableDJCOPWSURL");
            if (enableDJCOPWSURLDepPara != null && enableDJCOPWSURLDepPara.getParaValue() != null && !"".equals(enableDJCOPWSURLDepPara.getParaValue())) {
                enableDJCOPWSURL = enableDJCOPWSURLDepPara.getParaValue();
            }
            if ("1".equals(enableDJCOPWSURL)) {
                SysDepPara sysDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "DJCOPWSURL");
                if (sysDepPara != null && sysDepPara.getParaValue() != null && !"".equals(sysDepPara.getParaValue())) {
                    try {
                        mirthUitl.aheadExamine(sysDepPara, examineRegister);
                    } catch (Exception e) {
                        logUtil.writeTxtFile("提前检查回写集中预约失败，错误信息：" + baseService.getException(e));
                    }
                }
            }
        }
    }

    /**
     * 影像图片保存
     * @param examineID
     * @param basedata
     * @param filePath
     * @param operaType
     * @param regTime
     * @return
     */
    @Override
    public String imageMarkSave(Long examineID, String basedata, String filePath, String operaType, String regTime) {
        if ("1".equals(operaType)) {
            String[] filePathArr = filePath.split("-");
            if (filePathArr.length <= 1) {
                String year = regTime.substring(0, 4);
                String month = regTime.substring(5, 7);
                String day = regTime.substring(8, 10);
                String fileName = examineID + "-" + year + "-" + month + "-" + day + ".jpg";
                String regPath = year + "/" + month + "/" + day + "/" + examineID + "/masterdraw/" + fileName;
                filePath = fileProperties.getPath() + "/upload/" + regPath;
                Map<String, Object> map = Maps.newHashMap();
                map.put("examineID", examineID);
                map.put("masterdrawPath", regPath);
                reportWriteMapper.updateMasterdrawPath(map);
            }
            FileUitl.toFile(fileProperties, basedata, filePath);
        } else {
            ExamineRegister examineRegister = findByExamineID(examineID);
            long hospitalID = examineRegister.getHospitalID();
            long departmentID =  examineRegister.getDepartmentID();
            String path =  fileProperties.getPath() + "/upload";
            if (filePath.indexOf(path) == -1) {
                filePath = path + filePath;
            }
            FileUitl.toFile(fileProperties, basedata, filePath);
            // 上传到文件服务器
            String fileURL = baseService.getFileURL(hospitalID, departmentID, 1);
            if (StringUtils.isNotBlank(fileURL)) {
                HttpRequest.uploadFileWithHttpMime(fileProperties, fileURL, filePath, filePath);
            }
        }
        return filePath;
    }

    /**
     * 查找存在报告的检查ID
     * @param datetime
     * @return
     */
    @Override
    public List<ReportInfo> queryReportExamineId(String datetime) {
        List<ReportInfo> listStr = reportWriteMapper.queryReportExamineId(datetime);
        return listStr;
    }

    /**
     * 更新报告地址
     * @param map
     */
    @Override
    public void updateReportPath(Map<String, Object> map) {
        reportWriteMapper.updateStudyInfo(map);
        reportWriteMapper.updateReportPath(map);
    }
    
    /**
     * 记录签名记录
     * @param rrch
     */
    @Override
    public void insertRisReportCAHistory(RisReportCAHistory rrch){
    	risReportCAHistoryMapper.insert(rrch);
    }

    /**
     * 查询没有签名报告
     * @param date
     * @return
     */
    @Override
    public List<ReportInfo> queryNoSignedReportExamineId(String date) {
        List<ReportInfo> listStr = reportWriteMapper.queryNoSignedReportExamineId(date);
        return listStr;
    }

    /**
     * 自动签名
     * @param reportInfoList
     */
    @Override
    public void autoSignReport(List<ReportInfo> reportInfoList) {
        for (int i = 0; i < reportInfoList.size(); i++) {
            ReportInfo reportInfo = reportInfoList.get(i);
            Long examineID = reportInfo.getExamineID();
            int state = 170;
            if (reportInfo.getState() == 160) {
                reportWriteMapper.autoSignReportWrite(examineID);
                state = 170;
            } else if (reportInfo.getState() == 165) {
                state = 175;
                reportWriteMapper.autoSignReportAppend(examineID);
            }
            reportWriteMapper.autoSignReport(reportInfo.getExamineID(), state);
        }
    }

    @Override
    public List<ExamineRegister> findPatientShootList(Map<String, Object> map) {
        List<ExamineRegister> examineRegisterList = reportWriteMapper.findPatientShootList(map);
        return examineRegisterList;
    }
}
