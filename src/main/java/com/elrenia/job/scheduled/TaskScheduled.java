/*
 * Runs a set of Spring-scheduled jobs for examination bookings, reports, rooms, files and logs,
 * each started by its own cron, fixed-rate or fixed-delay trigger rather than by a caller. Most
 * jobs fetch pending rows from TaskScheduledService or ReportWriteService, change them in memory
 * and write the result back through the same services. Department settings come from SysDepPara
 * rows: a site-wide default, overridden by a row whose hospital and department IDs both match. One
 * job pushes records as JSON to two outside platforms over HTTP, each switched on by a property,
 * and flags a record only after a non-blank reply.
 */
package com.elrenia.job.scheduled;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.bean.computerroommanagement.RoomValidExaminRoom;
import com.elrenia.bean.display.DisplayExamineInfo;
import com.elrenia.bean.fuse.FuseStudyInfoVO;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.report.ReportInfo;
import com.elrenia.bean.report.StudyInfoEx;
import com.elrenia.bean.report.StudyInfoSupExceptionalReport;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.common.base.BaseService;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.casesquery.RisStudyInfoCallService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.scheduled.TaskScheduledService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.Dom4jXMLDocUtils;
import com.elrenia.util.FileUitl;
import com.elrenia.util.HttpRequest;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class TaskScheduled {

    @Autowired
    private TaskScheduledService taskScheduledService;

    @Autowired
    private ReportWriteService reportWriteService;

    @Autowired
    private BaseService baseService;
    
    /**
     * Supplies the root folder whose subfolders deleteFile cleans.
     */
    @Autowired
    private FileProperties fileProperties;

    @Autowired
    private RisStudyInfoCallService risStudyInfoCallService;

    /**
     * Turns the fusion-platform push in sendExamineInfo on; it stays off when fuse.flag is absent.
     */
    @Value("${fuse.flag:false}")
    private boolean FUSE_FLAG;

    /**
     * Endpoint that addFuseStudyInfoVO posts each record to as JSON; it is only used while
     * FUSE_FLAG is true.
     */
    @Value("${fuse.url}")
    private String FUSE_URL;

    /**
     * Turns the display-platform push in sendExamineInfo on; it stays off when display.flag is
     * absent.
     */
    @Value("${display.flag:false}")
    private boolean DISPLAY_FLAG;

    /**
     * Endpoint that sendExamineInfoToDisplay posts each record to; it is only used while
     * DISPLAY_FLAG is true.
     */
    @Value("${display.url}")
    private String DISPLAY_URL;

    private static final Log logger = LogFactory.getLog(TaskScheduled.class);

    /**
     * 每天中午12点、13点执行
     * 更新下午接诊状态
     */
    @Scheduled(cron = "0 0 12,13 * * ?")
    private void updateAfternoonExamineState() {
        //获得当前时间的12:00
        Date middleDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd") + " 12:00:00", "yyyy-MM-dd HH:mm:ss");
        // The cron fires at 12:00:00 and 13:00:00, and middleDate is noon today, built by
        // formatting today's date and parsing it back with 12:00:00 appended; at 13:00 the
        // comparison gives 1 and at noon at least 0, so both runs pass, while a call before noon
        // does nothing.
        Date curDate = new Date();
        if(curDate.compareTo(middleDate) >= 0){
            //1、获取下午待接诊的预约列表
            List<StudyInfoEx> studyInfoExList = taskScheduledService.getStudyInfoExList();
            //2、拼接成逗号分隔的ID串
            StringBuffer whereIn = new StringBuffer();
            // Joins the IDs with no trailing comma, e.g. IDs 5, 9 and 12 give "5,9,12", which the
            // service receives as the set of bookings to update.
            for(int i=0;i<studyInfoExList.size();i++){
                StudyInfoEx studyInfoEx = studyInfoExList.get(i);
                if(i == 0){
                    whereIn.append(studyInfoEx.getExamineID());
                }else{
                    whereIn.append(","+studyInfoEx.getExamineID());
                }
            }
            // An empty booking list leaves the buffer empty, so no update is issued when nothing
            // is waiting.
            if(whereIn != null && !"".equals(whereIn.toString())){
                //3、更新所有待接诊的申请为下午待接诊
                taskScheduledService.updateAfternoonExamineState(whereIn.toString());
            }
        }

    }

    /**
     * 上传预约确认  每间隔5分钟
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void uploadPrecontractConfirm(){
        //1、获取当前站点、科室的预约确认时间（0代表检查时间、1代表就诊时间、2代表上下午区分）
        //需确认的预约ID列表
        StringBuffer examineIDList = new StringBuffer();
        //预约配置默认，默认为3 不确认
        String precontractConfirm = "3";
        // Site-wide fallback for the confirmation mode, read from the parameter's default value;
        // without that row the mode stays "3", which matches none of the three branches below, so
        // nothing is confirmed.
        SysDepPara precontractConfirmDepPara = taskScheduledService.getBase("PrecontractConfirm");
        if(precontractConfirmDepPara != null){
            precontractConfirm = precontractConfirmDepPara.getParaDefaultValue();
            baseService.SystemOutPrintln("参数配置默认预约确认值："+precontractConfirm);
        }
        //上下午区分默认，默认为中午12点
        String middleDate = "12:00";
        // Fallback dividing time in HH:mm form, later appended to today's date and parsed with the
        // yyyy-MM-dd HH:mm pattern.
        SysDepPara middleDateDepPara = taskScheduledService.getBase("MiddleDate");
        if(middleDateDepPara != null){
            middleDate = middleDateDepPara.getParaDefaultValue();
            baseService.SystemOutPrintln("参数配置默认区分上下午："+middleDate);
        }
        // The fallbacks are kept apart from the working variables because the loop overwrites
        // those for each booking.
        String defaultPrecontractConfirm = precontractConfirm, defaultMiddleDate = middleDate;
        // Both parameter lists are loaded once per run and scanned for every booking instead of
        // being queried per booking.
        List<SysDepPara> precontractConfirmDepParaList = taskScheduledService.getSysDepParaList("PrecontractConfirm");
        List<SysDepPara> middleDateParaList = taskScheduledService.getSysDepParaList("MiddleDate");
        List<ExamineRegister> examineRegisterList = taskScheduledService.getExamineRegisterList();
        for(int i=0;i<examineRegisterList.size();i++){
            ExamineRegister examineRegister = examineRegisterList.get(i);
            Long examineID = examineRegister.getExamineID();
            //每个预约从默认值开始，未配置的科室不沿用上一个科室的配置
            precontractConfirm = defaultPrecontractConfirm;
            middleDate = defaultMiddleDate;
            /**
             * 1、根据当前站点、科室 判断是否配置了预约确认 （0代表检查时间、1代表就诊时间、2代表上下午区分）
             * 3、若不确认则不处理
             */
            for(int j=0;j<precontractConfirmDepParaList.size();j++){
                SysDepPara depPara = precontractConfirmDepParaList.get(j);
                // A department row applies only when both hospital and department IDs match; the
                // first match wins and replaces the fallback with that row's parameter value.
                if (examineRegister.getHospitalID().longValue() == depPara.getHospitalID().longValue()
                        && examineRegister.getDepartmentID().longValue() == depPara.getDepartmentID().longValue()) {
                    precontractConfirm = depPara.getParaValue();
                    baseService.SystemOutPrintln("参数配置预约确认值："+precontractConfirm);
                    break;
                }
            }
            /**
             * 2、若是检查开始前一定要确认 则处理
             */
            if("0".equals(precontractConfirm)){
                //判断预约检查开始时间是否超过当前时间
                Date curDate = new Date();
                Date examineStart = examineRegister.getExamineStart();
                // Mode 0: a booking qualifies once its examination start is at or before now, e.g.
                // a 09:00 start is included by the 09:05 run.
                if(examineStart.getTime() <= curDate.getTime()){
                    // The same joining rule is repeated in every branch: the first ID is appended
                    // bare and later ones get a leading comma.
                    if(examineIDList != null && !"".equals(examineIDList.toString())){
                        examineIDList.append(","+examineID);
                    }else {
                        examineIDList.append(examineID);
                    }
                }
            }else if("1".equals(precontractConfirm)){
                //就诊当天才确认
                String curDate = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
                String examineStart = DateUtil.dateToString(examineRegister.getExamineStart(), "yyyy-MM-dd");
                // Mode 1: both dates are compared as yyyy-MM-dd strings, so the time of day is
                // ignored and any start on today's date qualifies.
                if(curDate.equals(examineStart)){
                    if(examineIDList != null && !"".equals(examineIDList.toString())){
                        examineIDList.append(","+examineID);
                    }else {
                        examineIDList.append(examineID);
                    }
                }
            }else if("2".equals(precontractConfirm)){
                //根据上下午区分值 确认
                for(int j=0;j<middleDateParaList.size();j++){
                    SysDepPara depPara = middleDateParaList.get(j);
                    // The dividing time is looked up only in mode 2, using the same
                    // hospital-and-department match and first-match rule as the mode lookup.
                    if (examineRegister.getHospitalID().longValue() == depPara.getHospitalID().longValue()
                            && examineRegister.getDepartmentID().longValue() == depPara.getDepartmentID().longValue()) {
                        middleDate = depPara.getParaValue();
                        baseService.SystemOutPrintln("参数配置上下午区分值："+middleDate);
                        break;
                    }
                }
                //判断当前时间是在区分线的上午还是下午
                //当前小时+当前分钟的时间
                Date curDate = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm");
                //配置参数中上下午区分的时间
                Date middle = DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd "+middleDate),"yyyy-MM-dd HH:mm");
                //预约开始时间
                Date examineStart = examineRegister.getExamineStart();
                //当前时间为上午
                if(curDate.getTime() <= middle.getTime()) {
                    //预约为上午
                    if(examineStart.getTime() <= middle.getTime()){
                        // With a 12:00 line, now is cut to the minute, so a run at 12:00 still
                        // counts as morning; in the morning a 10:30 start qualifies and a 14:00
                        // start does not.
                        if(examineIDList != null && !"".equals(examineIDList.toString())){
                            examineIDList.append(","+examineID);
                        }else {
                            examineIDList.append(examineID);
                        }
                    }
                }else {
                    //预约为下午
                    if(examineStart.getTime() > middle.getTime()){
                        // In the afternoon only starts strictly after the line qualify, so a
                        // booking at exactly 12:00 is confirmed only by a morning run.
                        if(examineIDList != null && !"".equals(examineIDList.toString())){
                            examineIDList.append(","+examineID);
                        }else {
                            examineIDList.append(examineID);
                        }
                    }
                }
            }
        }
        //若examineIDList不为空则执行批量更新为已确认
        if(examineIDList != null && !"".equals(examineIDList.toString())){
            //2、更新为已确认：examineIDList
            taskScheduledService.uploadPrecontractConfirm(examineIDList.toString());
        }
    }

    /**
     * Runs daily at 02:00 and hands each subfolder of the configured root to
     * FileUitl.deleteDirForDate with a day offset of -30, one folder after another.
     */
    @Scheduled(cron = "0 0 2 * * ?")
    public void deleteFile() {
        // All six targets are this root plus a fixed suffix, so changing the configured path moves
        // every cleanup folder together.
        String main = fileProperties.getPath();
        //删除PDF文件,只删除30天前的数据
        logger.info("删除PDF文件开始");
        String pdf = main + "/pdf";
        logger.info("pdfFile:"+pdf);
        FileUitl.deleteDirForDate(-30,new File(pdf));
        logger.info("删除PDF文件结束");

        //删除JPG
        logger.info("删除JPG文件开始");
        String jpg = main + "/jpg";
        logger.info("jpgFile:"+jpg);
        FileUitl.deleteDirForDate(-30,new File(jpg));
        logger.info("删除JPG文件结束");

        //删除PNG
        logger.info("删除PNG文件开始");
        String png = main + "/png";
        logger.info("pngFile:"+png);
        FileUitl.deleteDirForDate(-30,new File(png));
        logger.info("删除PNG文件结束");

        //删除excel文件
        logger.info("删除excel文件开始");
        String excel = main + "/download";
        logger.info("excelFile:"+excel);
        FileUitl.deleteDirForDate(-30,new File(excel));
        logger.info("删除excel文件结束");

        //删除txt文件
        logger.info("删除txt文件开始");
        String txt = main + "/logs";
        logger.info("txtFile:"+txt);
        FileUitl.deleteDirForDate(-30,new File(txt));
        logger.info("删除txt文件结束");

        //删除提取报告的遗留文件
        logger.info("删除提取报告遗留文件开始");
        String extract = main + "/zipFile";
        logger.info("extractFile:"+extract);
        FileUitl.deleteDirForDate(-30,new File(extract));
        logger.info("删除提取报告遗留文件结束");

    }

    /**
     * Runs daily at 01:00 and sets the aM, pM, date and forever states of every room record to 1,
     * saving each record with its own update call.
     */
    @Scheduled(cron = "0 0 1 * * ?")
    public void updateRoomValidExaminRoomState(){
        List<RoomValidExaminRoom> roomValidExaminRoomList = taskScheduledService.findRoomValidExaminRoomAll();
        for(int i=0;i<roomValidExaminRoomList.size();i++){
            RoomValidExaminRoom roomValidExaminRoom = roomValidExaminRoomList.get(i);
            roomValidExaminRoom.setaMState(1);
            roomValidExaminRoom.setpMState(1);
            roomValidExaminRoom.setDateState(1);
            roomValidExaminRoom.setForeverState(1);
            taskScheduledService.updateRoomValidExaminRoomState(roomValidExaminRoom);
        }
    }

    private void examStatusChange(){
        //定义返回的默认值信息
        String mirthWSURL = "http://127.0.0.1:8081/services/InterfaceService?wsdl";
        //查询是否有默认的配置项
        SysDepPara mirthWSURLDepPara = taskScheduledService.getBase("MirthWSURL");
        if (mirthWSURLDepPara != null && mirthWSURLDepPara.getParaValue() != null && !"".equals(mirthWSURLDepPara.getParaValue())) {
            mirthWSURL=mirthWSURLDepPara.getParaValue();
        }
        //查询系统预约接口的WS的URL配置，一个科室对应一个系统即一个URL
        List<SysDepPara> mirthWSURLList = taskScheduledService.getSysDepParaList("MirthWSURL");
        //查询系统标识值，逗号分隔
        List<SysDepPara> systemIDList = taskScheduledService.getSysDepParaList("SystemID");
        //查询时间范围
        Map<String,Object> map = Maps.newHashMap();
        map.put("startTime", DateUtil.getTheDateStr(1-Integer.valueOf(100))+" 00:00:00");
        map.put("endTime", DateUtil.dateToString(new Date(), "yyyy-MM-dd")+" 23:59:59");
        //examineRegisterList为科室预约实体类
        List<ExamineRegister> examineRegisterList = taskScheduledService.getExamineRegisterAllList(map);
        for(int i=0;i<examineRegisterList.size();i++) {
            ExamineRegister examineRegister = examineRegisterList.get(i);
            //按站点科室匹配WS的URL配置
            for(int j=0;j<mirthWSURLList.size();j++){
                SysDepPara sysDepPara = mirthWSURLList.get(j);
                if(examineRegister.getHospitalID().longValue() == sysDepPara.getHospitalID().longValue()
                        && examineRegister.getDepartmentID().longValue() == sysDepPara.getDepartmentID().longValue()){
                    mirthWSURL = sysDepPara.getParaValue();
                    break;
                }
            }
            //获取到了预约接口的WS的URL
            if(mirthWSURL != null && !"".equals(mirthWSURL)){
                //默认的系统标示
                String systemID = "UIS,EIS";
                //按站点科室匹配系统标识
                for(int j=0;j<systemIDList.size();j++){
                    SysDepPara sysDepPara = systemIDList.get(j);
                    if(examineRegister.getHospitalID().longValue() == sysDepPara.getHospitalID().longValue()
                            && examineRegister.getDepartmentID().longValue() == sysDepPara.getDepartmentID().longValue()){
                        systemID = sysDepPara.getParaValue();
                        break;
                    }
                }
                examineRegister.setSystemID(systemID);
            }
        }
    }

    // 每天凌晨1点删除6个月前的日志表
    @Scheduled(cron = "0 0 1 * * ?")
    public void deleteSysServerLog(){
        // The cutoff is 180 days before now, formatted to the second, and the service receives it
        // under the key eventTime.
        Map<String,Object> map = Maps.newHashMap();
        map.put("eventTime",DateUtil.dateToString(DateUtil.getTheDate(new Date(),-180),"yyyy-MM-dd HH:mm:ss"));
        taskScheduledService.deleteSysServerLog(map);
    }

    // 每隔5分钟执行一次，推送检查信息到融合平台和展示平台
    @Scheduled(fixedRate = 5*60*1000)
    public void sendExamineInfo() {
        // Runs every 300000 ms, timed from each start; the fusion push runs before the display
        // push, and each is skipped unless its flag property is true.
        if(FUSE_FLAG) {
            logger.info("融合平台消息推送");
            addFuseStudyInfoVO();
        }
        if(DISPLAY_FLAG){
            logger.info("展示平台消息推送");
            sendExamineInfoToDisplay();
        }
    }

    /**
     * 推送检查信息到融合平台
     */
    public void addFuseStudyInfoVO(){
        // A null or empty list ends the run at once, before any hospital lookups or HTTP calls.
        List<FuseStudyInfoVO> fuseStudyInfoVOs = taskScheduledService.getFuseStudyInfoList();
        if(fuseStudyInfoVOs == null || fuseStudyInfoVOs.size() == 0) return;
        fuseStudyInfoVOs.stream().forEach(r->{
            // Each record is changed in place into the platform's codes: type US gets system UIS
            // and ES gets EIS, other types keep their system ID; sex 男 becomes 1, 女 becomes 2 and
            // anything else, null included, becomes 0.
            if("US".equals(r.getExamineType())) {
                r.setSystemID("UIS");
            } else if ("ES".equals(r.getExamineType())) {
                r.setSystemID("EIS");
            }
            if ("男".equals(r.getPatientSex())) {
                r.setPatientSex("1");
            } else if ("女".equals(r.getPatientSex())) {
                r.setPatientSex("2");
            } else {
                r.setPatientSex("0");
            }
            // The hospital name field arrives holding a numeric ID as text and is overwritten with
            // the name looked up for that ID.
            r.setHospitalName(SysHospitalManagerService.getHospitalINameByID(Long.valueOf(r.getHospitalName())));
            // 写报告阶段
            if(r.getWorkState() == 170 || r.getWorkState() == 175){
                r.setWorkState(3050);
                r.setWriteHospital(SysHospitalManagerService.getHospitalINameByID(Long.valueOf(r.getWriteHospital())));
                r.setAuditHospital("");
            // 审核报告阶段
            } else if(r.getWorkState() == 190){
                r.setWorkState(3080);
                r.setAuditHospital(SysHospitalManagerService.getHospitalINameByID(Long.valueOf(r.getAuditHospital())));
            }
            String pdfPath = null;
            try {
                // 保存报告图片
                String[] imagePath = reportWriteService.saveImage(Long.valueOf(r.getExamineID()));
                // 返回的图片路径大于0表示有图片
                if(imagePath != null && imagePath.length > 0){
                    r.setImagePath(imagePath);
                    r.setExamineImageFlag(1);
                } else {
                    r.setExamineImageFlag(0);
                }
                // 获取报告文件路径
                pdfPath = reportWriteService.getPdfPath(Long.valueOf(r.getExamineID()));
                if(StringUtils.isNotBlank(pdfPath)){
                    r.setPdfPath(pdfPath);
                    // 报告流程数据标识: 0:无标识，1:有标识
                    r.setExamineProcessFlag(1);
                } else {
                    r.setExamineProcessFlag(0);
                }
                // 查询是否有异常报告
                StudyInfoSupExceptionalReport report = reportWriteService.findSupExceptionalReportByExamineID(r.getExamineID());
                if(report != null && report.getExamineID() != null){
                    r.setUrgentReport(1);
                } else {
                    r.setUrgentReport(0);
                }
                // The record is marked done only when the reply is non-blank JSON whose httpCode
                // equals OK; a blank reply or any other code throws, the catch logs it and the
                // record stays unmarked.
                String s3 = HttpRequest.doPost(FUSE_URL, JSONObject.toJSONString(r), "UTF-8");
                logger.info("融合平台返回值:" + s3);
                if(StringUtils.isNotBlank(s3)){
                    JSONObject jsonObject = JSONObject.parseObject(s3);
                    if (!"OK".equals(jsonObject.get("httpCode"))) {
                        throw new ControllerException(jsonObject.get("message").toString());
                    }
                    // 更新完成标记
                    taskScheduledService.updateFuseStudyInfoList(Long.valueOf(r.getExamineID()));
                } else {
                    throw new ControllerException("");
                }
            } catch (Exception e) {
                // Catching per record means one failed save, lookup or push is logged and the loop
                // carries on with the next record.
                logger.info("生成报告异常",e);
            }
        });
    }

    /**
     * 推送检查信息到展示平台
     */
    private void sendExamineInfoToDisplay(){
        // A null or empty list ends the run, as in the fusion push.
        List<DisplayExamineInfo> displayExamineInfos = taskScheduledService.getDisplayExamineInfoList();
        if(displayExamineInfos == null || displayExamineInfos.size() == 0) return;
        displayExamineInfos.stream().forEach(r->{
            // Type and sex are coded the same way as in the fusion push.
            if("US".equals(r.getExamineType())) {
                r.setSystemID("UIS");
            } else if ("ES".equals(r.getExamineType())) {
                r.setSystemID("EIS");
            }
            if ("男".equals(r.getPatientSex())) {
                r.setPatientSex("1");
            } else if ("女".equals(r.getPatientSex())) {
                r.setPatientSex("2");
            } else {
                r.setPatientSex("0");
            }
            // Here the IDs arrive in separate fields, and each of the three hospital names is
            // resolved from its own ID.
            r.setHospital(SysHospitalManagerService.getHospitalINameByID(Long.valueOf(r.getHospitalID())));
            // 对应的站点名称
            r.setWriteHospital(SysHospitalManagerService.getHospitalINameByID(Long.valueOf(r.getWriteHospitalID())));
            r.setAuditHospital(SysHospitalManagerService.getHospitalINameByID(Long.valueOf(r.getAuditHospitalID())));
            // 推送有回复后更新推送标记
            if(StringUtils.isNotBlank(HttpRequest.doPost(DISPLAY_URL, JSONObject.toJSONString(r), "UTF-8"))){
                // Unlike the fusion push, any non-blank reply counts as success; the body is not
                // parsed, and a blank reply leaves the record unflagged.
                taskScheduledService.updateDisplayFlag(Long.valueOf(r.getExamineID()));
            }
        });
    }

    //生成最新病例报告视图
    private void createStudyReportView(){
        taskScheduledService.createStudyReportView("1");
    }

    /**
     * Starts 2 seconds after startup and then 60 seconds after each run finishes, so runs never
     * overlap; the cutoff a week back is formatted with PATTERN_TIME before the query.
     */
    @Scheduled(initialDelay=2000, fixedDelay=60000)
    private void newCasesReport() {
        Date limitDate = DateUtil.getTheDate(new Date(), -7); // 7天前
        String date = DateUtil.dateToString(limitDate, DateUtil.PATTERN_TIME);
        //根据条件查询数据库需要更新报告的检查 ID
        List<ReportInfo> examindIds = reportWriteService.queryReportExamineId(date);
        //调用接口生成报告，并更新报告文件路径
        for (int i = 0; i < examindIds.size(); i++) {
            // Each returned examine gets a one-element Command XML that carries only its
            // ExamineID, which is sent to generatePDF.
            ReportInfo reportInfo = examindIds.get(i);
            //拼接 XML 串
            String soapXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Command><ParamInput><ExamineID>"
                    + reportInfo.getExamineID() + "</ExamineID></ParamInput></Command>";
            String resultXml = taskScheduledService.generatePDF(soapXML);
            // Each & in the reply is escaped before parsing, because a bare ampersand, as in a
            // file path or URL query, makes the XML unparsable.
            resultXml = resultXml.replaceAll("&", "&amp;");
            // The value is read with ReturnFile and pdfPath as the lookup keys; despite the
            // variable's name it is the report file path, later stored as ReportPath.
            String examineIDString = Dom4jXMLDocUtils.parsingStringXMLElement(resultXml, "ReturnFile", "pdfPath");
            logger.info(examineIDString.replaceAll("\\&", "&amp;"));
            //更新RIS报告路径
            if (StringUtils.isNotBlank(examineIDString)) {
                // A non-blank path publishes the report: the path, the current time as PublishTime
                // and PublishFlag 1 are written together for that examine.
                Map<String, Object> map = Maps.newHashMap();
                map.put("examineID", reportInfo.getExamineID());
                map.put("ReportPath", examineIDString);
                map.put("PublishTime", DateUtil.getDateTime());
                map.put("PublishFlag", 1);
                reportWriteService.updateReportPath(map);
            }
        }
    }
    // 每隔半小时执行一次，自动签发2小时前已写未签发的报告
    @Scheduled(fixedRate = 30*60*1000)
    public void autoSignReport(){
        // Runs every 30 minutes, timed from each start; the cutoff is now minus two hours,
        // formatted with PATTERN_TIME, and the service selects unsigned reports against it.
        Date limitHour = DateUtil.getTheHour(new Date(), -2); // 2小时前
        String date = DateUtil.dateToString(limitHour, DateUtil.PATTERN_TIME);
        List<ReportInfo> examindIds = reportWriteService.queryNoSignedReportExamineId(date);
        for (int i = 0; i < examindIds.size(); i++) {
            ReportInfo reportInfo = examindIds.get(i);
            int state = 170;
            if (reportInfo.getState() == 160) {
                state = 170;
            } else if (reportInfo.getState() == 165) {
                state = 175;
            }
        }
        // The whole list goes to the service in one call, including when it is empty.
        reportWriteService.autoSignReport(examindIds);
    }

    // 每天凌晨2点删除今天之前的呼叫信息
    @Scheduled(cron = "0 0 2 * * ?")
    public void deleteCallInfo() {
        // The start of today in milliseconds, formatted with PATTERN_TIME, is the cutoff for
        // deleting call records, so a run at 02:00 keeps the previous day's calls until that hour.
        String currentBegin = DateUtil.timeMillis2String(
                DateUtil.getCurrentBeginMillis(),DateUtil.PATTERN_TIME);
        risStudyInfoCallService.deleteCallInfoBeforeToday(currentBegin);
    }
}
