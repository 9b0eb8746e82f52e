package com.telnono.anets.reportwrite.impl;
import com.elrenia.bean.DJTree;
import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.bean.registrationcheck.ExamineRegister;
import com.elrenia.bean.systemmanagement.systemsetting.SysAreaManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysRightInfo;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.service.localparameter.SysLocalParamService;
import com.elrenia.service.reportwrite.ReportWriteService;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysRightInfoService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.service.systemmanagement.templatesetting.SysKeyWordService;
import com.elrenia.service.systemmanagement.templatesetting.SysWordBaseService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.support.exception.ServiceException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.LogUtil;
import com.google.common.collect.Maps;
import com.telnono.anets.reportwrite.NewReportWriteService;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class NewReportWriteServiceImpl implements NewReportWriteService {
    @Autowired
    private ReportWriteService reportWriteService;

    @Autowired
    private SysKeyWordService sysKeyWordService;

    @Autowired
    private SysWordBaseService sysWordBaseService;

    @Autowired
    private SysUserInfoService sysUserInfoService;

    @Autowired
    private SysRightInfoService sysRightInfoService;

    @Autowired
    private SysParaService sysParaService;

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;

    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;

    @Autowired
    private SysDataDicService sysDataDicService;

    @Autowired
    private SysDepDataDicService sysDepDataDicService;

    @Autowired
    private SysAreaManagerService sysAreaManagerService;

    @Autowired
    private SysLocalParamService sysLocalParamService;

    @Autowired
    private BaseService baseService;

    private LogUtil logUtil = new LogUtil();

    private void setExamineDoctorSession(HttpServletRequest request, HttpServletResponse response, SysUserInfo oldSessionUser, SysUserInfo sessionUser, SysDepartmentManager sessionDept) {

        List<SysRightInfo> sysRightInfoList = sysRightInfoService.findAllByUser(sessionUser);

        sessionUser.setSysRightInfoList(sysRightInfoList);

        String systemID = "UIS";
        SysDepPara systemIDDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "SystemID");
        if (systemIDDepPara != null && systemIDDepPara.getParaValue() != null && !"".equals(systemIDDepPara.getParaValue())) {
            systemID = systemIDDepPara.getParaValue();
        }
        sessionUser.setSystemID(systemID);

        String pageSize = "10";
        SysDepPara pageDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), "Page_Size");
        if (pageDepPara != null && pageDepPara.getParaValue() != null && !"".equals(pageDepPara.getParaValue())) {
            pageSize = pageDepPara.getParaValue();
        }

        // 获取系统参数Open_ConverUTF8
        String utf8 = "0";
        SysPara utfPara = sysParaService.findSysParaInfo("Open_ConverUTF8");
        if (utfPara != null && utfPara.getParaValue() != null && !"".equals(utfPara.getParaValue())) {
            utf8 = utfPara.getParaValue();
        }

        // 获取系统参数Open_Log
        String log = "1";
        SysPara logPara = sysParaService.findSysParaInfo("Open_Log");
        if (logPara != null && logPara.getParaValue() != null && !"".equals(logPara.getParaValue())) {
            log = logPara.getParaValue();
        }

        //判断是否开启Mirth
        String mirth = "1";
        SysDepPara mirthDepPara = baseService.findSysDepPara(sessionUser.getHospitalID(), sessionUser.getDepartmentID(),
                "OpenMirth");
        if (mirthDepPara != null && StringUtils.isNotBlank(mirthDepPara.getParaValue())) {
            mirth = mirthDepPara.getParaValue();
        }

        sessionUser.setMacAddress(oldSessionUser.getMacAddress());
        sessionUser.setComputerName(oldSessionUser.getComputerName());
        sessionUser.setIp(oldSessionUser.getIp());
        try {
            String url = "http://" + InetAddress.getLocalHost().getHostAddress() + ":" + baseService.getRequest().getServerPort() + baseService.getRequest().getContextPath();
            sessionUser.setSystemURL(url);
        } catch (Exception e) {
            throw new ServiceException("获取URL失败");
        }

        SysLocalParam sysLocalParam = sysLocalParamService.findByMap(sessionUser.getHospitalID(), sessionUser.getDepartmentID(), oldSessionUser.getMacAddress());
        List<SysAreaManager> sysAreaManagerList = sysAreaManagerService.findAll(); // 区域
        List<SysHospitalManager> sysHospitalManagerList = sysHospitalManagerService.findHospitalAll(); // 医院
        List<SysDepartmentManager> sysDepartmentManagerList = sysDepartmentManagerService.findAll(); // 科室
        List<SysDataDic> sysDataDicList = sysDataDicService.findAll(); // 共用字典
        List<SysDepDataDic> sysDepDataDicList = sysDepDataDicService.findAll(); // 医院字典

        Cookie[] cookies = baseService.getRequest().getCookies();
        if (cookies != null) {
            try {
                Cookie cookie = new Cookie("WebUIS", URLEncoder.encode(sessionUser.getHospitalID() + "," + sessionUser.getDepartmentID() + "," + sessionUser.getLoginName(), "utf-8"));
                cookie.setMaxAge(9999999);// 设置生命周期为N秒，cookie默认生命周期是关闭浏览器
                cookie.setPath("/");// 放在同一个tomcat下的所有web应用程序都可以获取到cookie
                response.addCookie(cookie);// 发送请求时就发送这个cookie
            } catch (Exception e) {
                throw new ServiceException("添加Cookie失败");
            }
        }

        baseService.getSession().setMaxInactiveInterval(999999999);
        baseService.getSession().setAttribute("sessionUser_WebUIS_", sessionUser); // 设置Session缓存
        baseService.getSession().setAttribute("sessionDept_WebUIS_", sessionDept); // 设置Session缓存
        baseService.getSession().setAttribute("sessionPage_WebUIS_" + sessionUser.getLoginName(), pageSize); // 设置页面分页大小
        baseService.getSession().setAttribute("sessionArea_WebUIS_" + sessionUser.getLoginName(), sysAreaManagerList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionHospital_WebUIS_" + sessionUser.getLoginName(), sysHospitalManagerList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionDepartment_WebUIS_" + sessionUser.getLoginName(), sysDepartmentManagerList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionSysDataDic_WebUIS_" + sessionUser.getLoginName(), sysDataDicList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionDepDataDic_WebUIS_" + sessionUser.getLoginName(), sysDepDataDicList); // 设置Session缓存
        baseService.getSession().setAttribute("sessionOpenLog_WebUIS_" + sessionUser.getLoginName(), log); // 设置Session缓存
        baseService.getSession().setAttribute("sessionOpenUTF8_WebUIS_" + sessionUser.getLoginName(), utf8); // 设置Session缓存
        baseService.getSession().setAttribute("sessionOpenMIRTH_WebUIS_" + sessionUser.getLoginName(), mirth); // 设置Session缓存
        baseService.getSession().setAttribute("sessionLocalParam_WebUIS_" + sessionUser.getLoginName(), sysLocalParam); // 设置Session缓存

        baseService.addServerLog(4, "操作用户" + oldSessionUser.getUserName() + "切换检查医生为:" + sessionUser.getUserName(), null);
    }

    @Override
    public Map<String, Object> examineDoctorPSW(HttpServletRequest request, HttpServletResponse response, String loginName, String password, Long examineID) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo oldSessionUser = baseService.getSessionUser();
        SysDepartmentManager sessionDept = baseService.getSessionDept();
        if (oldSessionUser == null || sessionDept == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        if (loginName == null || "".equals(loginName)) {
            throw new ControllerException("检查医生不能为空!");
        }

        Long hospitalID = sessionDept.getHospitalID();
        Long departmentID = sessionDept.getDepID();
        SysUserInfo sessionUser = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
        if (sessionUser == null) {
            throw new ControllerException("检查医生不正确或不存在!");
        }

        if (!PasswordEncoderFactories.createDelegatingPasswordEncoder().matches(password, sessionUser.getPassword())) {
            throw new ControllerException("密码输入不正确!");
        }

        if (sessionUser.getForeverState() == 0) {
            Date endDate = DateUtil.stringToDate(sessionUser.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            if (curDate.compareTo(endDate) >= 0) {
                throw new ControllerException("检查医生已到期限，请联系管理员!");
            }
        }

        if (sessionUser.getState() == 0) {
            throw new ControllerException("检查医生已被锁定，请联系管理员!");
        }

        setExamineDoctorSession(request, response, oldSessionUser, sessionUser, sessionDept);

        if (examineID != null && examineID != 0) {
            ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
            examineRegister.setExamineDoctorID(sessionUser.getJobNumber());
            if ("1".equals("1")) {
                examineRegister.setExamineDoctor(sessionUser.getUserName());
            } else {
                examineRegister.setExamineDoctor(sessionUser.getLoginName());
            }
            reportWriteService.updateStudyExamineDoctor(examineRegister);
        }

        // 记录文本信息
        logUtil.writeExamineTxtFile(examineID + "", "切换检查医生：" + sessionUser.getUserName());
        baseService.addServerLog(1, "切换检查医生：" + sessionUser.getUserName(), examineID);

        map.put("sessionUser", sessionUser);
        map.put("sessionDept", sessionDept);
        map.put("tipMessge", "操作成功!");
        return map;
    }

    @Override
    public Map<String, Object> switchWriterDoctor(String loginName, Long examineID) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        SysDepartmentManager sessionDept = baseService.getSessionDept();
        if (sessionUser == null || sessionDept == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        boolean result = false;
        // 判断切换书写医生是否需要密码(0=不需要, 1=需要)
        SysDepPara writerPara = baseService.findSysDepPara(sessionDept.getHospitalID(), sessionDept.getDepID(), "NeedPSWChangeWriteDoctor");
        if (writerPara != null && "1".equals(writerPara.getParaValue())) {
            result = true;
        }

        if (result) {
            map.put("isNeedPassword", 1);
        } else {
            if (loginName == null || "".equals(loginName)) {
                throw new ControllerException("书写医生不能为空!");
            }

            Long hospitalID = sessionDept.getHospitalID();
            Long departmentID = sessionDept.getDepID();
            SysUserInfo sessionWriter = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
            if (sessionWriter == null) {
                throw new ControllerException("书写医生不正确或不存在!");
            }

            if (sessionWriter.getForeverState() == 0) {
                Date endDate = DateUtil.stringToDate(sessionWriter.getEndDate(), "yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                if (curDate.compareTo(endDate) >= 0) {
                    throw new ControllerException("书写医生已被锁定，请联系管理员!");
                }
            }

            if (sessionWriter.getState() == 0) {
                throw new ControllerException("书写医生已被锁定，请联系管理员!");
            }

            if (examineID != null && examineID != 0) {
                ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
                examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
                if ("1".equals("1")) {
                    examineRegister.setWriteDoctor(sessionWriter.getUserName());
                } else {
                    examineRegister.setWriteDoctor(sessionWriter.getLoginName());
                }
                reportWriteService.updateReportWriterDoctor(examineRegister);
            }

            map.put("sessionUser", sessionUser);
            map.put("sessionDept", sessionDept);
            map.put("sessionWriter", sessionWriter);
            map.put("isNeedPassword", 0);
            map.put("msg", "操作成功!");

            // 设置书写医生缓存
            baseService.getSession().removeAttribute("sessionWriter_WebUIS_");
            baseService.getSession().setAttribute("sessionWriter_WebUIS_", sessionWriter);

            logUtil.writeExamineTxtFile(examineID + "", "操作用户" + sessionUser.getUserName() + "切换书写医生为:" + sessionWriter.getUserName());
            baseService.addServerLog(4, "操作用户" + sessionUser.getUserName() + "切换书写医生为:" + sessionWriter.getUserName(), null);
        }

        return map;
    }

    @Override
    public Map<String, Object> writerDoctorPSW(String loginName, String password, Long examineID) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        SysDepartmentManager sessionDept = baseService.getSessionDept();
        if (loginName == null || "".equals(loginName)) {
            throw new ControllerException("书写医生不能为空!");
        }

        if (password == null || "".equals(password)) {
            throw new ControllerException("密码不能为空!");
        }

        Long hospitalID = sessionDept.getHospitalID();
        Long departmentID = sessionDept.getDepID();
        SysUserInfo sessionWriter = sysUserInfoService.findSessionAssistUser(hospitalID, departmentID, loginName);
        if (sessionWriter == null) {
            throw new ControllerException("书写医生不正确或不存在!");
        }

        if (!PasswordEncoderFactories.createDelegatingPasswordEncoder().matches(password, sessionWriter.getPassword())) {
            throw new ControllerException("密码输入不正确!");
        }

        if (sessionWriter.getForeverState() == 0) {
            Date endDate = DateUtil.stringToDate(sessionWriter.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            if (curDate.compareTo(endDate) >= 0) {
                throw new ControllerException("书写医生已到期限，请联系管理员!");
            }
        }

        if (sessionWriter.getState() == 0) {
            throw new ControllerException("书写医生已被锁定，请联系管理员!");
        }

        if (examineID != null && examineID != 0) {
            ExamineRegister examineRegister = reportWriteService.findByExamineID(examineID);
            examineRegister.setWriteDoctorID(sessionWriter.getJobNumber());
            if ("1".equals("1")) {
                examineRegister.setWriteDoctor(sessionWriter.getUserName());
            } else {
                examineRegister.setWriteDoctor(sessionWriter.getLoginName());
            }
            reportWriteService.updateReportWriterDoctor(examineRegister);
        }

        // 设置书写医生缓存
        baseService.getSession().removeAttribute("sessionWriter_WebUIS_");
        baseService.getSession().setAttribute("sessionWriter_WebUIS_", sessionWriter);

        baseService.addServerLog(4, "操作用户" + sessionUser.getUserName() + "切换书写医生为:" + sessionWriter.getUserName(), null);

        map.put("sessionUser", sessionUser);
        map.put("sessionDept", sessionDept);
        map.put("tipMessge", "操作成功!");
        return map;
    }

    @Override
    public Map<String, Object> keyWord(String examineType) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();
        List<DJTree> keyWordList = sysKeyWordService.findTreeByExamineType(hospitalID, departmentID, examineType);

        map.put("keyWordList", keyWordList);

        return map;
    }

    @Override
    public Map<String, Object> wordBase(String examineType, String examineItem, String wordBaseGroup) {
        Map<String, Object> map = Maps.newHashMap();

        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录已过时，请重新登录!");
        }

        Long hospitalID = sessionUser.getAssistHospitalID();
        Long departmentID = sessionUser.getAssistDepartmentID();

        List<DJTree> wordBaseList = sysWordBaseService.findTreeByExamineType(hospitalID, departmentID, examineType, examineItem, wordBaseGroup);

        map.put("wordBaseList", wordBaseList);

        return map;
    }
}
