/*
 * Records operation logs around methods annotated with SystemControllerLog or SystemServiceLog.
 * After an annotated controller method ends, and again if it throws, the advice builds a ServerLog
 * from the annotation description, the caller's session user and IP, and a type code taken from
 * the method name, then inserts it through SysServerLogService. Service-layer advice follows the
 * same flow through getServiceMthodDescription. Any exception while building or saving a record is
 * caught and only logged, so it never reaches the caller.
 */
package com.elrenia.annotation;

import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.service.systemmanagement.systemsetting.SysServerLogService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.IPUtil;
import com.elrenia.util.ObjectUtil;
import com.elrenia.util.RedisUtil;
import com.google.common.collect.Lists;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 记录日志
 */
@Aspect
@Component
public class SysLogAspect {

    private static final Log logger = LogFactory.getLog(SysLogAspect.class);

    @Autowired
    private SysServerLogService sysServerLogService;

    //Controller层切点（标注了SystemControllerLog的方法）
    @Pointcut("@annotation(SystemControllerLog)")
    public void controllerAspect() {/* 空方法 被切入点注解所标注  */}

    //Service层切点（标注了SystemServiceLog的方法）
    @Pointcut("@annotation(SystemServiceLog)")
    public void serviceAspect() {/* 空方法 被切入点注解所标注  */}

    /**
     * 方法执行之后记录日志
     */
    @After("controllerAspect()")
    public void controllerAfter(JoinPoint joinPoint) {
        // @After runs whether the method returned or threw, so a throwing controller call produces
        // this record and also the AfterThrowing one.
        try {
            logger.info("===========Controller After日志开始=============");
            ServerLog log = getControllerMethodDescription(joinPoint);
            sysServerLogService.insert(log);
        } catch (Exception e) {
            // Failures end here, such as a first argument whose text is not a number, and no
            // record is saved.
            logger.info("=================Controller After日志记录异常：" + e.getMessage());
        }
    }

    /**
     * 记录异常日志
     */
    @AfterThrowing(pointcut = "controllerAspect()", throwing = "e")
    public void controllerAfterThrowing(JoinPoint joinPoint, Throwable e) {
        try {
            logger.info("===========Controller AfterThrowing日志开始=============");
            ServerLog log = getControllerMethodDescription(joinPoint);
            // Appends the thrown exception's class name to the formatted description, for example
            // the name java.lang.IllegalStateException.
            String exCode = "  异常类型:" + e.getClass().getName();
            String msg = log.getDescription();
            log.setDescription(msg + exCode);
            sysServerLogService.insert(log);
        } catch (Exception ex) {
            logger.error("=======Controller AfterThrowing日志记录异常===========");
            logger.error(ex.getMessage());
        }
    }

    /**
     * 获取Controller日志内容
     */
    public static ServerLog getControllerMethodDescription(JoinPoint joinPoint) throws Exception {
        String targetName = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();//获得被拦截的方法
        Object[] arguments = joinPoint.getArgs();//方法的参数
        Class<?> targetClass = Class.forName(targetName);//获得被拦截的类,根据方法名和参数匹配,获得真正的方法对象
        Method[] methods = targetClass.getMethods();
        String description = "";
        // Matches on name and parameter count only. Among overloads with the same count, the first
        // one getMethods returns is used, and that order is unspecified. If nothing matches,
        // description stays empty.
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                Class<?>[] clazzs = method.getParameterTypes();
                if (clazzs.length == arguments.length) {
                    // 获取@SystemControllerLog注解对象的属性值
                    description = method.getAnnotation(SystemControllerLog.class).description();
                    break;
                }
            }
        }
        // These values stay in place when the method has two or fewer arguments: user, institution
        // and department are 0, and name and IP are empty.
        Long userId = 0L,hospitalID = 0L,departmentID = 0L;
        String userName = "", ipAddress = "";
        List<String> list= Lists.newArrayList();
        ServerLog log = new ServerLog();
        if (arguments.length > 2) {
            Object obj = arguments[0];
            // A request as first argument supplies the SysUserInfo stored in the session under
            // sessionUser_WebUIS_, plus the client IP.
            if (obj instanceof HttpServletRequest) {
                HttpServletRequest request = (HttpServletRequest) arguments[0];
                SysUserInfo user = (SysUserInfo) request.getSession().getAttribute("sessionUser_WebUIS_");
                ipAddress = IPUtil.getIpAddr(request);
                userId = user.getUserInfoID();
                userName = user.getUserName();
                hospitalID = user.getHospitalID();
                departmentID = user.getDepartmentID();
            } else {
                // Otherwise the first argument's text is taken as the user ID, for example 42
                // becomes 42L. Non-numeric text throws NumberFormatException, which the calling
                // advice catches.
                userId = Long.parseLong(arguments[0].toString());
            }
        }
        log.setHospitalID(hospitalID);//机构编号
        log.setDepartmentID(departmentID);//部门编号
        log.setLogType(SysLogAspect.getType(methodName));//设置日志类型
        log.setUserInfoID(userId);//记录用户ID
        log.setUserName(userName);
        log.setiPAddress(ipAddress);//记录请求的IP地址
        Long examineID = 0L;
        log.setExamineID(examineID);
        log.setEventTime(DateUtil.getDateTime());//记录事件的发生时间
        // Looks up a cached argument list under spring:log:<userId>, for example spring:log:42, or
        // spring:log:0 when no user was found.
        list = (List<String>)ObjectUtil.cast(RedisUtil.getNoExpiry("spring:log:" + userId));
        if (list == null) {//缓存中没有占位符参数时，用方法参数填充描述信息
            // MessageFormat replaces {n} with argument n: "delete {1}" with arguments (request, 5,
            // x) gives "delete 5". Numbers are grouped, so 1234 prints as "1,234", and single
            // quotes act as escapes.
            log.setDescription(MessageFormat.format(description, arguments));
        } else {//用缓存中的参数按顺序填充描述信息
            log.setDescription(MessageFormat.format(description, list.toArray()));
        }
        return log;
    }

    /**
     * 记录service层的Service日志
     */
    @After("serviceAspect()")
    public void serviceAfter(JoinPoint joinPoint) {
        try {
            logger.info("===========Service After日志开始=============");
            // Same flow as controllerAfter, with the record built by getServiceMthodDescription.
            ServerLog log = getServiceMthodDescription(joinPoint);
            sysServerLogService.insert(log);
        } catch (Exception e) {
            logger.info("=================Service After日志记录异常：" + e.getMessage());
        }
    }

    /**
     * 异常日志
     */
    @AfterThrowing(pointcut = "serviceAspect()", throwing = "e")
    public void serviceAfterThrowing(JoinPoint joinPoint, Throwable e) {
        try {
            logger.info("===========Service AfterThrowing日志开始=============");
            ServerLog log = getServiceMthodDescription(joinPoint);
            String exCode = "  异常类型:" + e.getClass().getName();
            String msg = log.getDescription();
            log.setDescription(msg + exCode);
            sysServerLogService.insert(log);
        } catch (Exception ex) {
            logger.error("=======Service AfterThrowing日志记录异常===========");
            logger.error(ex.getMessage());
        }
    }

    /**
     * 获取Service日志内容
     */
    public static ServerLog getServiceMthodDescription(JoinPoint joinPoint) throws Exception {
        String targetName = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();
        Object[] arguments = joinPoint.getArgs();
        Class<?> targetClass = Class.forName(targetName);
        Method[] methods = targetClass.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                Class<?>[] clazzs = method.getParameterTypes();
                if (clazzs.length == arguments.length) {
                    break;
                }
            }
        }
        ServerLog log = new ServerLog();
        if (arguments.length > 0) {}
        return log;
    }

    /**
     * 判断操作类型 0:登录,1:添加,2:修改,3:删除,4:查询
     */
    public static Integer getType(String method) {
        // Stays null when no prefix matches, for example "save", so logType is stored as null.
        Integer type = null;
        // Prefixes are tested in order, the first hit wins, and matching is case-sensitive:
        // "addressList" gives 1, while "Login" gives null.
        if (method.startsWith("login")) {
            type = 0;
        } else if (method.startsWith("add") || method.startsWith("insert")) {
            type = 1;
        } else if (method.startsWith("edit") || method.startsWith("update")) {
            type = 2;
        } else if (method.startsWith("del") || method.startsWith("delete") || method.startsWith("cancel")) {
            type = 3;
        } else if (method.startsWith("get") || method.startsWith("select") || method.startsWith("query") || method.startsWith("load") || method.startsWith("find")) {
            type = 4;
        }
        return type;
    }
}
