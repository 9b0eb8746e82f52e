/*
 * Initializes the base data at application start. Spring calls run once the context is ready, run
 * delegates to startUp, and startUp is public so it can be called again later. Hospital areas load
 * first, and their result feeds the department load. The department list then feeds the
 * per-department user, department dictionary and department parameter loads. The system
 * dictionary, areas and system parameters load last and take no input from the earlier steps.
 */
package com.elrenia.config;

import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Configuration;

/**
 * 基础数据缓存：启动时及系统设置修改后，把院区、科室、用户、字典、参数、区域重新载入Redis
 */
@Configuration
public class BeanDefineAndDataConfig implements ApplicationRunner {

    private static final Log logger = LogFactory.getLog(BeanDefineAndDataConfig.class);

    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;

    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;

    @Autowired
    private SysUserInfoService sysUserInfoService;

    @Autowired
    private SysDepDataDicService sysDepDataDicService;

    @Autowired
    private SysDepParaService sysDepParaService;

    @Autowired
    private SysDataDicService sysDataDicService;

    @Autowired
    private SysAreaManagerService sysAreaManagerService;

    @Autowired
    private SysParaService sysParaService;

    @Override
    public void run(ApplicationArguments args) {
        startUp();
    }

    /**
     * 载入缓存：院区 -> 科室 -> 各科室的用户、科室字典、科室参数；系统字典、区域、系统参数
     */
    public void startUp() {
        logger.info("载入基础数据缓存");
        List<SysHospitalManager> hospitals = sysHospitalManagerService.initHospitalManager();
        // A null hospital list is replaced by an empty one, so the department load always receives
        // a list; a null department result is likewise replaced by an empty list before it is
        // passed on.
        List<SysDepartmentManager> deps = sysDepartmentManagerService
                .initDepartmentManager(hospitals == null ? new ArrayList<>() : hospitals);
        if (deps == null) {
            deps = new ArrayList<>();
        }
        // These three calls take the department list, so they must come after the department load;
        // with an empty list they are still called.
        sysUserInfoService.initSysUserInfo(deps);
        sysDepDataDicService.initSysDepDataDic(deps);
        sysDepParaService.initSysDepPara(deps);
        // These loads take no input, but they run in sequence after the others, so an exception in
        // any earlier step stops them from running.
        sysDataDicService.initSysDataDic();
        sysAreaManagerService.initAreaManager();
        sysParaService.initSysParaManager();
    }
}
