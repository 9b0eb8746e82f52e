/*
 * Serves user-management REST endpoints: login-page data, client machine registration, session
 * menu loading, logout, paging, and creating, editing and deleting user records. Handlers read
 * request and session state through BaseService, hand lookups and persistence to the injected
 * services, and answer with maps or entities. Write handlers follow one order: check that the
 * record exists or that the login name and job number are free, optionally store the signature
 * image, persist, sometimes call BeanDefineAndDataConfig.startUp, then log a message built by
 * makeLogUpdate. Passwords are encoded and checked with Spring Security's delegating password
 * encoder.
 */
package com.elrenia.controller.systemmanagement.systemsetting;

import com.elrenia.bean.systemmanagement.systemsetting.SysDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepDataDic;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysDepartmentManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysHospitalManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysMenuManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysPara;
import com.elrenia.bean.systemmanagement.systemsetting.SysRoleManager;
import com.elrenia.bean.systemmanagement.systemsetting.SysUserInfo;
import com.elrenia.common.base.BaseService;
import com.elrenia.config.BeanDefineAndDataConfig;
import com.elrenia.configuration.FileProperties;
import com.elrenia.service.systemmanagement.systemsetting.SysDepParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysDepartmentManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysHospitalManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysMenuManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysParaService;
import com.elrenia.service.systemmanagement.systemsetting.SysRoleManagerService;
import com.elrenia.service.systemmanagement.systemsetting.SysUserInfoService;
import com.elrenia.support.exception.ControllerException;
import com.elrenia.util.DateUtil;
import com.elrenia.util.IPUtil;
import com.elrenia.util.LogHelper;
import com.elrenia.util.StringUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 系统用户信息表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/systemmanagement/systemsetting/sysUserInfo")
@Api(tags = "系统管理-系统设置-用户")
public class SysUserInfoController {

    @Autowired
    private SysUserInfoService sysUserInfoService;
    @Autowired
    private SysParaService sysParaService;
    @Autowired
    private SysHospitalManagerService sysHospitalManagerService;
    @Autowired
    private SysDepartmentManagerService sysDepartmentManagerService;
    @Autowired
    private SysMenuManagerService sysMenuManagerService;
    @Autowired
    private SysRoleManagerService sysRoleManagerService;
    @Autowired
    private SysDepParaService sysDepParaService;
    /**
     * startUp is called on this bean after several writes: insertFile, update, delete,
     * updateState, resetPassword and updatePassword.
     */
    @Autowired
    private BeanDefineAndDataConfig beanDefineAndDataConfig;
    /**
     * Supplies the current request, session, session user and department, page size, dictionary
     * lookups and log writing used throughout.
     */
    @Autowired
    private BaseService baseService;
    /**
     * Its path is the root under which the SignImage folder is created.
     */
    @Autowired
    private FileProperties fileProperties;
    /**
     * Injected from the user.default-password property; update and updateFile put it in place of a
     * blank password before the change check, so a blank entry ends up stored encoded.
     */
    @Value("${user.default-password}")
    private String defaultPassword;

    @GetMapping("/loadLogin")
    public Map<String, Object> loadLogin() {

        // getCookies may return null when the request carries none, hence the guard below; the
        // three remembered values then stay empty strings.
        Cookie[] cookies = baseService.getRequest().getCookies();

        String cookHospitalID = "";
        String cookDepartmentID = "";
        String cookLoginName = "";
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                // Only the cookie named WebUIS is read; its URL-decoded value is split on commas
                // and taken as hospital ID, department ID and login name in that order, so it
                // needs at least three parts. Example: a decoded value of 3,12,admin gives 3, 12
                // and admin.
                if ("WebUIS".equals(cookies[i].getName())) {
                    String[] parts = null;
                    try {
                        parts = URLDecoder.decode(cookies[i].getValue(), "UTF-8").split(",");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (parts != null) {
                        cookHospitalID = parts[0];
                        cookDepartmentID = parts[1];
                        cookLoginName = parts[2];
                    }
                }
            }
        }

        // Loads the system name parameter, with its local-service flag, and every hospital so the
        // login page can offer a hospital choice.
        SysPara sysPara = findSystemInfo();
        List<SysHospitalManager> hospitalList = sysHospitalManagerService.findHospitalAll();

        Map<String, Object> map = Maps.newHashMap();
        // Both lookups call getParaValue on the result directly, so these two parameters must
        // exist in the system parameter table.
        String systemDeveloper = sysUserInfoService.findSysParaInfo("System_Developer").getParaValue();
        String contactNumber = sysUserInfoService.findSysParaInfo("Contact_Number").getParaValue();
        map.put("systemDeveloper", systemDeveloper);
        map.put("contactNumber", contactNumber);
        map.put("sysPara", sysPara);
        map.put("cookHospitalID", cookHospitalID);
        map.put("cookDepartmentID", cookDepartmentID);
        map.put("cookLoginName", cookLoginName);
        map.put("hospitalList", hospitalList);
        map.put("serverTime", DateUtil.getDateTime());
        return map;
    }

    @GetMapping("/setMacSession")
    public Map<String, Object> setMacSession(@RequestParam Integer requestType,
                                             @RequestParam String computerName,
                                             @RequestParam String macAddress) {

        // The comma-separated MAC list is split and each entry trimmed, so "AA-01, BB-02" becomes
        // [AA-01, BB-02]; a null or empty string leaves the list empty.
        List<String> dataList = Lists.newArrayList();
        if (macAddress != null && !"".equals(macAddress)) {
            String[] macArray = macAddress.split(",");
            for (int i = 0; i < macArray.length; i++) {
                String value = macArray[i].trim();
                dataList.add(value);
            }
        }

        // Only request type 4 writes to the session; other types just echo the parsed values back.
        if (requestType == 4) {

            // Session keys end with the client IP. A loopback address is replaced by this host's
            // own address, so a client on the server machine gets the same key as from its LAN
            // address; if that lookup fails the loopback value is kept.
            String ip = IPUtil.getIpAddr(baseService.getRequest());
            if (ip.equals("127.0.0.1")) {
                try {
                    ip = InetAddress.getLocalHost().getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
            baseService.getSession().setAttribute("sessionComputerName_WebUIS_" + ip, computerName);
            baseService.getSession().setAttribute("sessionMacAddress_WebUIS_" + ip, dataList);
        }
        Map<String, Object> map = Maps.newHashMap();
        map.put("computerName", computerName);
        map.put("macAddress", dataList);
        return map;
    }

    /**
     * Both IDs default to -1 when omitted and are passed unchanged to the department-parameter
     * lookups.
     */
    @GetMapping("/validate")
    public Map<String, Object> validate(@RequestParam(value = "hospitalID", defaultValue = "-1") String hospitalID,
                                        @RequestParam(value = "departmentID", defaultValue = "-1") String departmentID) {

        Map<String, Object> map = Maps.newHashMap();
        String validateIP = sysDepParaService.getParaValueByParm("Validate_IP", hospitalID, departmentID);

        if (!StringUtil.isValid(validateIP)) {
            SysPara validateIPPara = sysParaService.findSysParaInfo("Validate_IP");
            if (null != validateIPPara && StringUtil.isValid(validateIPPara.getParaValue())) {
                validateIP = validateIPPara.getParaValue();
            }
            if (!StringUtil.isValid(validateIP)) {
                validateIP = "127.0.0.1"; //默认取本机
            }
        }

        // The port follows the same three-step fallback, ending at 50035.
        String validatePort = sysDepParaService.getParaValueByParm("Validate_Port", hospitalID, departmentID);
        if (!StringUtil.isValid(validatePort)) {
            SysPara validatePortPara = sysParaService.findSysParaInfo("Validate_Port");
            if (null != validatePortPara && StringUtil.isValid(validatePortPara.getParaValue())) {
                validatePort = validatePortPara.getParaValue();
            }
            if (!StringUtil.isValid(validatePort)) {
                validatePort = "50035"; //默认50035
            }
        }

        // Remind days have no department level; only the system parameter can override the default
        // of 45.
        String remindDay = "45"; //默认45天
        SysPara validateRemindDay = sysParaService.findSysParaInfo("Validate_Remind_Day");
        if (null != validateRemindDay && StringUtil.isValid(validateRemindDay.getParaValue())) {
            remindDay = validateRemindDay.getParaValue();
        }

        map.put("validateIP", validateIP);
        map.put("validatePort", validatePort);
        map.put("validateRemindDay", remindDay);
        return map;
    }

    @GetMapping("/loadDept")
    public List<SysDepartmentManager> loadDept(@RequestParam Long hospitalID) {
        List<SysDepartmentManager> departmentList = sysDepartmentManagerService.findDeptAllByHospitalID(hospitalID);
        return departmentList;
    }

    @GetMapping("/loadUser")
    public Map<String, Object> loadUser(@RequestParam Long hospitalID, @RequestParam Long departmentID) {
        // The IDs and both system-name parameters are put in the map before findAssistAll runs, so
        // the service receives all four entries as its query map; the user list is added
        // afterwards under sysUserInfoList.
        Map<String, Object> map = Maps.newHashMap();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("sysDepPara", findSystemInfo(hospitalID, departmentID));
        map.put("sysPara", findSystemInfo());
        map.put("sysUserInfoList", sysUserInfoService.findAssistAll(map));
        return map;
    }

    @GetMapping("/loginMenu")
    public Map<String, Object> loginMenu() {

        Map<String, Object> map = Maps.newHashMap();

        // A logged-in session user is required; without one the request fails with a
        // session-timeout message instead of returning a menu.
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser == null) {
            throw new ControllerException("用户登录超时，请重新登录!");
        }

        Long sessionHospitalID = sessionUser.getHospitalID();
        Long sessionDepartmentID = sessionUser.getDepartmentID();
        String sessionMac = sessionUser.getMacAddress();

        //当前用户的菜单列表
        List<SysMenuManager> sysMenuList = sysMenuManagerService.findAllByUser(sessionUser);
        //当前部门
        SysDepartmentManager sessionDept = baseService.getSessionDept();

        SysPara sysPara = findSystemInfo();
        // TypeMethod is looked up by the session user's hospital, department and stored MAC
        // address.
        String typeMethod = baseService.getSysLocalParam(sessionHospitalID, sessionDepartmentID, sessionMac, "TypeMethod");

        SysDepPara sysDepPara = findSystemInfo(sessionHospitalID, sessionDepartmentID);

        map.put("sysMenuList", sysMenuList);
        map.put("sessionUser", sessionUser);
        map.put("sessionDept", sessionDept);
        map.put("sysPara", sysPara);
        map.put("sysDepPara", sysDepPara);
        map.put("typeMethod", typeMethod);
        map.put("serverTime", DateUtil.getDateTime());

        return map;
    }

    @GetMapping("/loginout")
    public void loginout() {
        // Without a session user the call does nothing. Logging runs before invalidate because
        // logLogout reads the user name from the session, which invalidation clears.
        SysUserInfo sessionUser = baseService.getSessionUser();
        if (sessionUser != null) {
            logLogout();
            baseService.getSession().invalidate();
        }
    }

    private void logLogout() {
        if (baseService.getSessionUser() != null) {
            baseService.addServerLog(5, "用户" + baseService.getSessionUser().getUserName() + "退出成功！", null);
        }
    }

    /**
     * Returns the department-level System_Name parameter, or an unsaved placeholder holding the
     * default system name when none is stored, so callers never receive null.
     */
    private SysDepPara findSystemInfo(Long hospitalID, Long departmentID) {
        SysDepPara sysDepPara = baseService.findSysDepPara(hospitalID, departmentID, "System_Name");
        if (sysDepPara == null) {
            sysDepPara = new SysDepPara();
            sysDepPara.setParaCode("System_Name");
            sysDepPara.setParaValue("Web超声信息系统");
        }
        return sysDepPara;
    }

    /**
     * Returns the system-level System_Name parameter with its CheckLocalServiceStarted flag taken
     * from a second parameter, which must exist and hold an integer string such as 1. When
     * System_Name is missing, a fresh default object is returned and the flag is left unset.
     */
    private SysPara findSystemInfo() {

        SysPara sysPara = sysParaService.findSysParaInfo("System_Name");
        if (sysPara == null) {
            return new SysPara("System_Name", "Web超声信息系统");
        }
        SysPara sysParaInfo = sysParaService.findSysParaInfo("CheckLocalServiceStarted");
        sysPara.setCheckLocalServiceStarted(Integer.parseInt(sysParaInfo.getParaValue()));
        return sysPara;
    }

    @GetMapping("/findTree")
    public List<SysDepartmentManager> findTree() {
        return sysDepartmentManagerService.findTree();
    }


    @GetMapping("/findPage")
    private Map<String, Object> findPage(@RequestParam Long hospitalID,
                                         @RequestParam Long departmentID,
                                         @RequestParam String loginName,
                                         @RequestParam String userName,
                                         @RequestParam Integer pageStart) {

        // The filters and the configured page size go into one query map, which the service turns
        // into a PageHelper PageInfo.
        Map<String, Object> map = Maps.newHashMap();
        int pageSize = baseService.getPageSize();
        map.put("hospitalID", hospitalID);
        map.put("departmentID", departmentID);
        map.put("loginName", loginName);
        map.put("userName", userName);
        map.put("pageStart", pageStart);
        map.put("pageSize", pageSize);

        PageInfo<SysUserInfo> pageInfo = sysUserInfoService.findPage(map);
        // PageInfo numbers pages from one, so one is subtracted before returning; page 3 goes back
        // as pageStart 2, overwriting the incoming value.
        map.put("pageStart", pageInfo.getPageNum() - 1);
        map.put("sysUserInfoList", pageInfo.getList());
        map.put("totalCount", pageInfo.getTotal());

        return map;
    }


    @GetMapping("/insertReady")
    public Map<String, Object> insertReady(@RequestParam Long hospitalID, @RequestParam Long departmentID) {

        // The department lookup gates the form: a null result ends in an error instead of form
        // data.
        SysDepartmentManager sysDepartmentManager = sysDepartmentManagerService.insertReady(hospitalID, departmentID);
        if (sysDepartmentManager != null) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            Map<String, Object> map = Maps.newHashMap();
            List<SysDataDic> sexList = baseService.findByDataDicCode("Sex");
            List<SysDepDataDic> dataDicIDList = baseService.findSysDepDataDicList(hospitalID, departmentID, "ArrangePost");
            List<SysRoleManager> sysRoleList = sysRoleManagerService.findAll(hospitalID, departmentID);

            List<SysDataDic> userTypeList = Lists.newArrayList();
            // A session user whose login name is DJPACS or whose user type is 0 may choose any
            // user type; anyone else gets the list without entries whose name contains 管理. A
            // session user must be present here.
            if (sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType() == 0) {
                userTypeList = baseService.findByDataDicCode("UserType");
            } else {
                List<SysDataDic> userType = baseService.findByDataDicCode("UserType");
                for (int i = 0; i < userType.size(); i++) {
                    SysDataDic sysDataDic = userType.get(i);
                    if (sysDataDic.getDataDicValueName().indexOf("管理") < 0) {
                        userTypeList.add(sysDataDic);
                    }
                }
            }
            map.put("sysDepartmentManager", sysDepartmentManager);
            map.put("sexList", sexList);
            map.put("userTypeList", userTypeList);
            map.put("dataDicIDList", dataDicIDList);
            map.put("sysRoleList", sysRoleList);
            return map;
        }
        throw new ControllerException("数据异常，请联系管理员!");
    }

    @PostMapping("/insert")
    public void insert(SysUserInfo sysUserInfo) {

        // Both uniqueness checks run before any write, and a login-name clash is reported ahead of
        // a job-number clash. This plain insert stores no image and does not call startUp.
        boolean result = sysUserInfoService.findIsExisted(sysUserInfo);
        boolean result2 = sysUserInfoService.findJobIsExisted(sysUserInfo);
        if (result) {
            throw new ControllerException("用户名已存在!");
        } else if (result2) {
            throw new ControllerException("工号已存在!");
        } else {
            sysUserInfoService.insert(sysUserInfo);
            // A null before-object makes makeLogUpdate build an insert message; nothing is logged
            // when it finds no field content.
            String logMsg = makeLogUpdate(null, sysUserInfo);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(null, sysUserInfo, logMsg, null);
            }
        }
    }

    @PostMapping("/insertFile")
    public void insertFile(SysUserInfo sysUserInfo, MultipartFile multipartFile) {
        boolean result = sysUserInfoService.findIsExisted(sysUserInfo);
        boolean result2 = sysUserInfoService.findJobIsExisted(sysUserInfo);

        if (result) {
            throw new ControllerException("用户名已存在!");
        } else if (result2) {
            throw new ControllerException("工号已存在!");
        } else {
            // The image bytes are set on the entity before insert so they are saved with the
            // record, and the same upload is also written to disk twice. Any exception reaching
            // this block becomes a generic upload error and the insert is skipped.
            if (multipartFile != null) {
                try {
                    sysUserInfo.setSignImage(multipartFile.getBytes());
                    uploadLoginNameImage(sysUserInfo, multipartFile);
                    uploadUserNameImage(sysUserInfo, multipartFile);
                } catch (Exception e) {
                    throw new ControllerException("上传文件异常");
                }
            }
            sysUserInfoService.insert(sysUserInfo);
            // startUp runs after the insert and before logging.
            beanDefineAndDataConfig.startUp();
            String logMsg = makeLogUpdate(null, sysUserInfo);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(null, sysUserInfo, logMsg, null);
            }
        }
    }

    /**
     * 上传登录名图片
     */
    private void uploadLoginNameImage(SysUserInfo sysUserInfo, MultipartFile multipartFile) throws IOException {
        // Files go in a SignImage folder under the configured path, created with any missing
        // parents on first use.
        String signImagePath = fileProperties.getPath() + "/SignImage";
        File signImageFile = new File(signImagePath);
        if (!signImageFile.exists()) {
            signImageFile.mkdirs();
        }

        // Wrapping the name in File and taking getName keeps only its last path segment, so a
        // login name of a/b is written as b.jpg inside the folder.
        String filename = new File(sysUserInfo.getLoginName() + ".jpg").getName();
        InputStream is = null;
        FileOutputStream fos = null;
        File tempFile = new File(signImagePath + "/" + filename);
        // An existing file of the same name is deleted first so the new image replaces it.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (!"".equals(filename)) {
            try {
                is = multipartFile.getInputStream();
                fos = new FileOutputStream(signImagePath + "/" + filename);
                // Copies the upload in 1024-byte chunks until read returns no more data. Copy
                // errors are printed and swallowed, so the caller carries on; only a failure while
                // flushing or closing escapes as IOException.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    /**
     * 上传用户名图片
     */
    private void uploadUserNameImage(SysUserInfo sysUserInfo, MultipartFile multipartFile) throws Exception {
        // Same steps as uploadLoginNameImage, but the name comes from the user name: when login
        // and user names differ the folder holds two copies of the image, and when they are equal
        // this write replaces the first.
        String signImagePath = fileProperties.getPath() + "/SignImage";
        File signImageFile = new File(signImagePath);
        if (!signImageFile.exists()) {
            signImageFile.mkdirs();
        }

        String filename = new File(sysUserInfo.getUserName() + ".jpg").getName();
        InputStream is = null;
        FileOutputStream fos = null;
        File tempFile = new File(signImagePath + "/" + filename);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (!"".equals(filename)) {
            try {
                is = multipartFile.getInputStream();
                fos = new FileOutputStream(signImagePath + "/" + filename);
                // Each upload method opens its own input stream from the multipart file, so both
                // copies receive the full content.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    @GetMapping("/updateQuery")
    public Map<String, Object> updateQuery(@RequestParam Long userInfoID) {
        // Returns edit-form data; dictionaries and roles are scoped to the stored record's
        // hospital and department rather than to request parameters.
        SysUserInfo sysUserInfo = sysUserInfoService.findByUserInfoID(userInfoID);
        if (sysUserInfo != null) {
            SysUserInfo sessionUser = baseService.getSessionUser();
            Map<String, Object> map = Maps.newHashMap();
            List<SysDataDic> sexList = baseService.findByDataDicCode("Sex");
            List<SysDepDataDic> dataDicIDList = baseService.findSysDepDataDicList(sysUserInfo.getHospitalID(), sysUserInfo.getDepartmentID(), "ArrangePost");
            List<SysRoleManager> sysRoleList = sysRoleManagerService.findAll(sysUserInfo.getHospitalID(), sysUserInfo.getDepartmentID());

            List<SysDataDic> userTypeList = Lists.newArrayList();
            // Same user-type filter as insertReady: DJPACS or type 0 sees every type, others lose
            // entries containing 管理.
            if (sessionUser.getLoginName().equals("DJPACS") || sessionUser.getUserType() == 0) {
                userTypeList = baseService.findByDataDicCode("UserType");
            } else {
                List<SysDataDic> userType = baseService.findByDataDicCode("UserType");
                for (int i = 0; i < userType.size(); i++) {
                    SysDataDic sysDataDic = userType.get(i);
                    if (sysDataDic.getDataDicValueName().indexOf("管理") < 0) {
                        userTypeList.add(sysDataDic);
                    }
                }
            }
            map.put("sysUserInfo", sysUserInfo);
            map.put("sexList", sexList);
            map.put("userTypeList", userTypeList);
            map.put("dataDicIDList", dataDicIDList);
            map.put("sysRoleList", sysRoleList);
            return map;
        }
        throw new ControllerException("原记录不存在或数据异常，请联系管理员!");
    }

    @PutMapping("/update")
    public void update(SysUserInfo sysUserInfo) {
        // The existence check guards the whole update; the stored record is then read with
        // findByUserInfoID2 to compare password, login name and job number.
        boolean result = sysUserInfoService.findIsIdExisted(sysUserInfo);
        if (result) {
            SysUserInfo oldSysUserInfo = sysUserInfoService.findByUserInfoID2(sysUserInfo.getUserInfoID());

            // A blank password becomes the configured default. The value is encoded only when it
            // differs from the stored one, so a client that sends back the stored encoded string
            // keeps it unchanged, while any other value is treated as plain text and encoded.
            if (sysUserInfo.getPassword() == null || "".equals(sysUserInfo.getPassword())) {
                sysUserInfo.setPassword(defaultPassword);
            }
            if (!oldSysUserInfo.getPassword().equals(sysUserInfo.getPassword())) {
                sysUserInfo.setPassword(PasswordEncoderFactories.createDelegatingPasswordEncoder().encode(sysUserInfo.getPassword()));
            }

            // Uniqueness is re-checked only for fields that changed, so the record's own login
            // name and job number never count as clashes. Example: same login name with a new job
            // number 1002 runs only findJobIsExisted. Each successful branch saves and then calls
            // startUp.
            if (oldSysUserInfo.getLoginName().equals(sysUserInfo.getLoginName()) && oldSysUserInfo.getJobNumber().equals(sysUserInfo.getJobNumber())) {
                sysUserInfoService.update(sysUserInfo);
                beanDefineAndDataConfig.startUp();
            } else if (!oldSysUserInfo.getLoginName().equals(sysUserInfo.getLoginName()) && oldSysUserInfo.getJobNumber().equals(sysUserInfo.getJobNumber())) {
                boolean result2 = sysUserInfoService.findIsExisted(sysUserInfo);
                if (result2) {
                    throw new ControllerException("用户名已存在!");
                }
                sysUserInfoService.update(sysUserInfo);
                beanDefineAndDataConfig.startUp();
            } else if (oldSysUserInfo.getLoginName().equals(sysUserInfo.getLoginName()) && !oldSysUserInfo.getJobNumber().equals(sysUserInfo.getJobNumber())) {
                boolean result2 = sysUserInfoService.findJobIsExisted(sysUserInfo);
                if (result2) {
                    throw new ControllerException("工号已存在!");
                }
                sysUserInfoService.update(sysUserInfo);
                beanDefineAndDataConfig.startUp();
            } else {
                boolean result2 = sysUserInfoService.findIsExisted(sysUserInfo);
                boolean result3 = sysUserInfoService.findJobIsExisted(sysUserInfo);
                if (result2) {
                    throw new ControllerException("用户名已存在!");
                } else if (result3) {
                    throw new ControllerException("工号已存在!");
                } else {
                    sysUserInfoService.update(sysUserInfo);
                    beanDefineAndDataConfig.startUp();
                }
            }
            // The log compares the stored record with the submitted one, whose password may
            // already be encoded by this point.
            String logMsg = makeLogUpdate(oldSysUserInfo, sysUserInfo);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(oldSysUserInfo, sysUserInfo, logMsg, null);
            }
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    @PutMapping("/updateUserCaInfo")
    public void updateUserCaInfo(SysUserInfo sysUserInfo, MultipartFile multipartFile) {
        // Handles only the signature data: existence check, optional image, then updateUserCaInfo,
        // with no password or uniqueness handling and no change log.
        boolean result = sysUserInfoService.findIsIdExisted(sysUserInfo);
        if (result) {
            if (multipartFile != null) {
                try {
                    sysUserInfo.setSignImage(multipartFile.getBytes());
                    uploadLoginNameImage(sysUserInfo, multipartFile);
                    uploadUserNameImage(sysUserInfo, multipartFile);
                } catch (Exception e) {
                    throw new ControllerException("上传文件异常");
                }
            }
            sysUserInfoService.updateUserCaInfo(sysUserInfo);
        } else {
            throw new ControllerException("原记录不存在!");
        }
    }

    @PutMapping("/updateFile")
    public void updateFile(SysUserInfo sysUserInfo, MultipartFile multipartFile) {
        // Follows update step for step with the image handled first, so an upload error stops the
        // request before any password or uniqueness work; it does not call startUp.
        boolean result = sysUserInfoService.findIsIdExisted(sysUserInfo);
        if (result) {
            SysUserInfo oldSysUserInfo = sysUserInfoService.findByUserInfoID2(sysUserInfo.getUserInfoID());
            if (multipartFile != null) {
                try {
                    sysUserInfo.setSignImage(multipartFile.getBytes());
                    uploadLoginNameImage(sysUserInfo, multipartFile);
                    uploadUserNameImage(sysUserInfo, multipartFile);
                } catch (Exception e) {
                    throw new ControllerException("上传文件异常");
                }
            }
            if (sysUserInfo.getPassword() == null || "".equals(sysUserInfo.getPassword())) {
                sysUserInfo.setPassword(defaultPassword);
            }
            // Same rule as update: a value differing from the stored one is treated as plain text
            // and encoded.
            if (!oldSysUserInfo.getPassword().equals(sysUserInfo.getPassword())) {
                sysUserInfo.setPassword(PasswordEncoderFactories.createDelegatingPasswordEncoder().encode(sysUserInfo.getPassword()));
            }
            if (oldSysUserInfo.getLoginName().equals(sysUserInfo.getLoginName()) && oldSysUserInfo.getJobNumber().equals(sysUserInfo.getJobNumber())) {
                sysUserInfoService.update(sysUserInfo);
            } else if (!oldSysUserInfo.getLoginName().equals(sysUserInfo.getLoginName()) && oldSysUserInfo.getJobNumber().equals(sysUserInfo.getJobNumber())) {
                boolean result2 = sysUserInfoService.findIsExisted(sysUserInfo);
                if (result2) {
                    throw new ControllerException("用户名已存在!");
                }
                sysUserInfoService.update(sysUserInfo);
            } else if (oldSysUserInfo.getLoginName().equals(sysUserInfo.getLoginName()) && !oldSysUserInfo.getJobNumber().equals(sysUserInfo.getJobNumber())) {
                boolean result2 = sysUserInfoService.findJobIsExisted(sysUserInfo);
                if (result2) {
                    throw new ControllerException("工号已存在!");
                }
                sysUserInfoService.update(sysUserInfo);
            } else {
                boolean result2 = sysUserInfoService.findIsExisted(sysUserInfo);
                boolean result3 = sysUserInfoService.findJobIsExisted(sysUserInfo);
                if (result2) {
                    throw new ControllerException("用户名已存在!");
                } else if (result3) {
                    throw new ControllerException("工号已存在!");
                } else {
                    sysUserInfoService.update(sysUserInfo);
                }
            }
            String logMsg = makeLogUpdate(oldSysUserInfo, sysUserInfo);
            if (logMsg != null) {
                baseService.LogAddOrUpdate(oldSysUserInfo, sysUserInfo, logMsg, null);
            }

        } else {
            throw new ControllerException("原记录不存在!");
        }
    }


    @DeleteMapping("/delete")
    public void delete(@RequestParam Long userInfoID) {

        // Deletes by ID, calls startUp, then logs the ID; no existence check is made here.
        sysUserInfoService.delete(userInfoID);
        beanDefineAndDataConfig.startUp();
        baseService.addServerLog(3, "删除系统用户信息用户内码为" + userInfoID + "的记录", null);
    }

    @PutMapping("/updateState")
    public void updateState(@RequestBody Map<String, Object> update) {
        // A missing state is read as 1. The whole request map, not just these two values, goes to
        // updateState, and the log text reads enabled for 1 and disabled for any other value.
        Integer state = MapUtils.getInteger(update, "state", 1);
        String userInfoID = MapUtils.getString(update, "userInfoID");
        sysUserInfoService.updateState(update);
        beanDefineAndDataConfig.startUp();
        String stateMsg = "";
        if (state == 1) {
            stateMsg = "启用";
        } else {
            stateMsg = "停用";
        }
        baseService.addServerLog(2, "设置系统用户内码为" + userInfoID + "的记录的启用状态为:" + stateMsg, null);
    }

    @GetMapping("/resetPassword")
    public void resetPassword(@RequestParam Long userInfoID) {
        // Logged with the user ID only; the reset value itself is set by the service.
        sysUserInfoService.resetPassword(userInfoID);
        beanDefineAndDataConfig.startUp();
        baseService.addServerLog(6, "重置系统用户内码为" + userInfoID + "的记录的密码为缺省密码", null);
    }

    @GetMapping("/updatePasswordQuery")
    public SysUserInfo updatePasswordQuery() {
        SysUserInfo sessionUser = baseService.getSessionUser();
        // Reads the session user's ID, so a login is required; the returned record comes from the
        // service, not from the session copy.
        SysUserInfo sysUserInfo = sysUserInfoService.updatePasswordQuery(sessionUser.getUserInfoID());
        return sysUserInfo;
    }

    @PutMapping("/updatePassword")
    public void updatePassword(@RequestBody SysUserInfo sysUserInfo) {
        // Stored passwords without a leading brace are treated as MD5 hashes: {MD5} is added to
        // the in-memory copy only, so the delegating encoder picks the MD5 matcher for the
        // comparison.
        SysUserInfo oldSysUserInfo = sysUserInfoService.findByUserInfoID(sysUserInfo.getUserInfoID());
        if (!oldSysUserInfo.getPassword().startsWith("{")) {
            oldSysUserInfo.setPassword("{MD5}" + oldSysUserInfo.getPassword());
        }
        // The old password must match before anything is written; a mismatch ends with an error.
        if (!(PasswordEncoderFactories.createDelegatingPasswordEncoder().matches(sysUserInfo.getOldpassword(), oldSysUserInfo.getPassword()))) {
            throw new ControllerException("原密码输入不正确!");
        }
        // The new password is encoded with the encoder's default id, so its stored form carries a
        // prefix and skips the MD5 step next time.
        sysUserInfo.setPassword(PasswordEncoderFactories.createDelegatingPasswordEncoder().encode(sysUserInfo.getPassword()));
        sysUserInfoService.updatePassword(sysUserInfo);
        beanDefineAndDataConfig.startUp();
        // The log compares against the in-memory old record, including any added {MD5} prefix.
        String logMsg = makeLogUpdate(oldSysUserInfo, sysUserInfo);
        if (logMsg != null) {
            baseService.LogAddOrUpdate(oldSysUserInfo, sysUserInfo, logMsg, null);
        }

    }

    /**
     * Picks an insert title when only after is given, an update title with the ID when both are
     * given, and an empty title otherwise; LogHelper's field diff follows the title.
     */
    private String makeLogUpdate(SysUserInfo before, SysUserInfo after) {

        StringBuilder builder = new StringBuilder();
        String title = "";
        if (before == null && after != null) {
            title = "新增系统用户信息:";
        } else if (before != null && after != null) {
            title = "修改系统用户信息用户内码为" + before.getUserInfoID() + "的:";
        }
        builder.append(title);

        builder.append(LogHelper.generateLogMsg(before, after));
        // If LogHelper added nothing, the text still ends with the title and null is returned so
        // callers skip logging; with both arguments null the title is empty, endsWith("") is true,
        // and null is returned as well.
        if (builder.toString().endsWith(title)) {
            return null;
        }
        return builder.toString();
    }
}
