/*
 * Base class for integration tests sharing one Spring context on the real database and Redis.
 * Before the context starts, a dynamic property points license.url at a stub server launched once
 * from the stubs directory on a free port. Each test can obtain a logged-in session built the same
 * way as the login flow, stored in Redis and attached to requests by cookie. Before each test the
 * scheduled tasks are cancelled so only the test triggers them, and department parameters changed
 * through setDepPara are written back to their original values after each test.
 */
package com.elrenia;

import com.elrenia.bean.localparameter.SysLocalParam;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.security.WebUISUserDetails;
import com.elrenia.security.WebUISUserDetailsService;
import com.elrenia.service.localparameter.SysLocalParamService;
import com.elrenia.service.systemmanagement.systemsetting.SysAreaManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepDataDicService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * 测试基类：一个共享的Spring上下文（真实的MariaDB、Redis），stubs/中的外部系统替身在空闲端口启动，
 * 以及登录后的Session（与SysUserLoginController.initSession写入的相同，授权验证之后的状态）。
 * 请求经过Spring Session的过滤器，它按Cookie "SESSION" 从Redis取Session：loggedIn()把login()的Session存入Redis并带上Cookie
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class WebUISTest {

    /** 种子数据：院区、科室、用户 */
    protected static final long HOSPITAL_ID = 1L;
    /**
     * Match the hospital 1 and department 1 hard-coded in writeDepPara's SQL.
     */
    protected static final long DEPARTMENT_ID = 1L;
    protected static final long USER_ID = 1L;

    /**
     * Static and lazily set because the DynamicPropertySource method is static and runs before the
     * context exists; starting it once keeps one stub per JVM.
     */
    private static Integer licensePort;

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    private WebUISUserDetailsService userDetailsService;
    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;
    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;
    @Autowired
    private SysAreaManagerService sysAreaManagerService;
    @Autowired
    private SysDataDicService sysDataDicService;
    @Autowired
    private SysDepDataDicService sysDepDataDicService;
    @Autowired
    private SysLocalParamService sysLocalParamService;
    @Autowired
    private JdbcTemplate depParaJdbc;
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    @Autowired
    private ScheduledTaskHolder scheduledTaskHolder;

    /**
     * Cached per test instance; JUnit creates a new instance for each test method by default, so
     * each test gets its own session.
     */
    private RequestPostProcessor loggedIn;

    /** 测试改过的科室参数的原值 */
    private final Map<String, String> depParas = new LinkedHashMap<>();

    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) {
        // Supplied lazily, so the stub starts the first time Spring resolves license.url.
        registry.add("license.url", () -> "http://localhost:" + licensePort());
    }

    /**
     * Synchronized with a null check so concurrent callers launch the stub only once.
     */
    static synchronized int licensePort() {
        if (licensePort == null) {
            licensePort = startStub("LicenseServer");
        }
        return licensePort;
    }

    /** 以 java stubs/NAME.java PORT 启动替身，等到端口可连接 */
    protected static int startStub(String name, String... args) {
        try {
            int port;
            // Port 0 asks the OS for a free port; the socket is closed so the stub can bind that
            // port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            java.util.List<String> command = new ArrayList<>();
            // Runs the stub with the same JVM's java binary, launching the .java source file
            // directly.
            command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            command.add("stubs/" + name + ".java");
            command.add(String.valueOf(port));
            command.addAll(java.util.Arrays.asList(args));
            // Standard error is merged into the output, and both go to target/NAME.log.
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(new File("target/" + name + ".log")).start();
            // The stub process is destroyed when the test JVM shuts down.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls up to 300 times with 100 ms sleeps, about 30 seconds, returning on the first
            // successful connection.
            for (int i = 0; i < 300; i++) {
                try (Socket ignored = new Socket("localhost", port)) {
                    return port;
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
            throw new IllegalStateException(name + " did not start");
        } catch (IOException | InterruptedException e) {
            // Checked failures from launching, connecting or sleeping are rethrown unchecked so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** 种子管理员登录后的请求（Session存于Redis，每个测试一个） */
    protected RequestPostProcessor loggedIn() {
        // The first call in a test stores the session in Redis; later calls reuse the same cookie.
        if (loggedIn == null) {
            Cookie cookie = SessionCookie.of(login());
            loggedIn = request -> {
                request.setCookies(cookie);
                return request;
            };
        }
        return loggedIn;
    }

    /** 种子管理员在种子院区科室登录后的Session */
    protected MockHttpSession login() {
        return login(HOSPITAL_ID, DEPARTMENT_ID, USER_ID);
    }

    /** 与initSession写入的Session相同（本机，无MAC地址） */
    protected MockHttpSession login(long hospitalID, long departmentID, long userInfoID) {
        WebUISUserDetails details = (WebUISUserDetails) userDetailsService
                .loadUserByUsername(hospitalID + "," + departmentID + "," + userInfoID);
        details.setIp("127.0.0.1");
        details.setMacAddress("");
        details.setMacAddressList(new ArrayList<>());
        details.setComputerName("localhost");
        details.setSystemURL("http://localhost:80");
        SysDepartmentManager dept = sysDepartmentManagerService.findDeptInfo(hospitalID, departmentID);
        SysLocalParam localParam = sysLocalParamService.findByMap(hospitalID, departmentID, "");
        SysUserInfo user = new SysUserInfo(details);
        String name = details.getLoginName();
        MockHttpSession session = new MockHttpSession();
        // Spring Security reads the authenticated context from this session key; the credentials
        // are left null.
        session.setAttribute("SPRING_SECURITY_CONTEXT", new SecurityContextImpl(
                new UsernamePasswordAuthenticationToken(details, null, details.getAuthorities())));
        session.setAttribute("sessionUser_WebUIS_", user);
        session.setAttribute("sessionDept_WebUIS_", dept);
        // Per-user keys end with the login name, so they must match details.getLoginName.
        session.setAttribute("sessionPage_WebUIS_" + name, "10");
        session.setAttribute("sessionArea_WebUIS_" + name, sysAreaManagerService.findAll());
        session.setAttribute("sessionHospital_WebUIS_" + name, sysHospitalManagerService.findHospitalAll());
        session.setAttribute("sessionDepartment_WebUIS_" + name, sysDepartmentManagerService.findAll());
        session.setAttribute("sessionSysDataDic_WebUIS_" + name, sysDataDicService.findAll());
        session.setAttribute("sessionDepDataDic_WebUIS_" + name, sysDepDataDicService.findAll());
        session.setAttribute("sessionOpenLog_WebUIS_" + name, "1");
        session.setAttribute("sessionOpenUTF8_WebUIS_" + name, "0");
        session.setAttribute("sessionOpenMIRTH_WebUIS_" + name, "0");
        session.setAttribute("sessionLocalParam_WebUIS_" + name, localParam);
        // These two keys are suffixed with the client IP instead of the login name.
        session.setAttribute("sessionComputerName_WebUIS_127.0.0.1", "localhost");
        session.setAttribute("sessionMacAddress_WebUIS_127.0.0.1", new ArrayList<String>());
        return session;
    }

    /** 设置种子科室的科室参数（null为删除）并刷新缓存；测试后恢复原值 */
    protected void setDepPara(String code, String value) {
        // The write happens first, and the value it replaced is returned.
        String old = writeDepPara(code, value);
        // Only the first original per code is kept, so several calls in one test still restore the
        // value from before the test.
        if (!depParas.containsKey(code)) {
            depParas.put(code, old);
        }
    }

    /** 定时任务由测试自己触发：停掉按时刻表的运行，免得它与测试同时处理同一条检查 */
    @BeforeEach
    void stopScheduledRuns() {
        // Runs before each test, so no scheduled run can pick up the same record the test is
        // processing.
        scheduledTaskHolder.getScheduledTasks().forEach(ScheduledTask::cancel);
    }

    @AfterEach
    void restoreDepParas() {
        // Each saved original is written back, and a null original deletes the row the test
        // created.
        depParas.forEach(this::writeDepPara);
        depParas.clear();
    }

    private String writeDepPara(String code, String value) {
        // Always targets hospital 1 and department 1, the seed ids, with the parameter found by
        // its code.
        String where = " where HospitalID = 1 and DepartmentID = 1 and ParaID = (select ParaID from Sys_DepParaInfo where ParaCode = ?)";
        // The previous value, or null when the department has no row for this parameter.
        String old = depParaJdbc.queryForList("select ParaValue from Sys_DepPara" + where, String.class, code).stream().findFirst().orElse(null);
        if (value == null) {
            depParaJdbc.update("delete from Sys_DepPara" + where, code);
        } else if (depParaJdbc.update("update Sys_DepPara set ParaValue = ?" + where, value, code) == 0) {
            // The row ID is 9000 plus the parameter's ParaID, so each parameter gets its own ID.
            depParaJdbc.update("insert into Sys_DepPara (ID, HospitalID, DepartmentID, ParaID, ParaValue)"
                    + " select 9000 + ParaID, 1, 1, ParaID, ? from Sys_DepParaInfo where ParaCode = ?", value, code);
        }
        // Reloads the configuration data so the changed parameter takes effect for the following
        // requests.
        beanDefineAndDataConfig.startUp();
        return old;
    }
}
