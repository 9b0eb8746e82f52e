/*
 * Keeps departments and users from the mapper in step with a remote SOAP service. Each operation
 * builds a small XML document and sends it, with the configured service account, to one operation
 * at the configured endpoint through WebServiceUtils.axis2RPCInvoke. The two init methods first
 * fetch all remote records with an empty query and read their "arr_mould" array. They then choose
 * CREATE or UPDATE for each local record by whether any remote entry has the same serial.
 * Departments with delete flag 0 go out instead as one BATCH_DELETE. Every public method returns 0
 * or null at once while the flag is off, so no remote call is made.
 */
package com.elrenia.nb.service.wd.impl;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.mapper.wd.WDMapper;
import com.elrenia.nb.service.wd.WDService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.WebServiceUtils;
import com.google.common.collect.Lists;
import com.wd.bean.DepartmentInfo;
import com.wd.bean.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;

@Service
@RefreshScope
@ConditionalOnProperty(name = "enabled", prefix = "wd.http", havingValue = "false")
public class WDServiceImpl implements WDService {

    private static final Logger log = LoggerFactory.getLogger(WDServiceImpl.class);

    @Autowired
    private WDMapper wdMapper;

    /**
     * Master switch with a default of false; while it is false, every method below returns before
     * building XML or calling the service.
     */
    @Value("${wd.flag:false}")
    private boolean flag;

    /**
     * One endpoint serves both the department and the user operations.
     */
    @Value("${wd.user.endpoint:http://203.0.113.10:9980/acenter/services/iactiveService?wsdl}")
    private String endpoint;

    /**
     * Service account name and password, passed as the second and third call arguments of every
     * request.
     */
    @Value("${wd.user.username:sampleuser}")
    private String username;

    @Value("${wd.user.password:PASSWORD_PLACEHOLDER}")
    private String password;

    /**
     * Has no default, so the property must be set for the bean to start; it is the parent serial
     * for departments sent without a pid.
     */
    @Value("${wd.parent-dept}")
    private String parentDept;

    /**
     * Sent in place of any non-blank user password in createUserInfo.
     */
    @Value("${user.default-password}")
    private String defaultPassword;

    @Override
    public int initDepartmentInfo() {
        if (!flag) {
            return 0;
        }
        // 查询所有的部门信息
        List<DepartmentInfo> depList = wdMapper.getDepartmentInfoList();
        // With no local departments the remote list is not even queried.
        if (depList == null || depList.isEmpty()) {
            return 0;
        }

        // 查询远端已有的部门
        String departmentInfo = getDepartmentInfo(null, null, null);
        // Null for every criterion sends an empty DEPARTMENT query, and its arr_mould array
        // becomes the remote set that local ids are matched against.
        JSONObject jsonObject = JSONObject.parseObject(departmentInfo);
        List<Map<String, Object>> data = (List<Map<String, Object>>) jsonObject.get("arr_mould");
        // Groups by delete flag, so each flag value is handled once; groupingBy throws if a
        // record's flag is null.
        depList.stream().collect(Collectors.groupingBy(DepartmentInfo::getDeleteFlag, Collectors.toList())).forEach((deleteFlag, depListByDel) -> {
            // Flag 0 means removal, and the whole group goes in one call: three such departments
            // give one BATCH_DELETE carrying three IA_DEPT_SERIAL elements.
            if (deleteFlag == 0) {
                List<String> ids = Lists.newArrayList();
                depListByDel.forEach(r -> ids.add(r.getId()));
                log.info("删除{}", depListByDel);
                deleteDepartmentInfo(ids.toArray(new String[ids.size()]));
            } else {
                depListByDel.forEach(r -> {
                    // Matches by String.equals against the remote IA_DEPT_SERIAL value, so a
                    // serial that parses as a number never equals the local id string.
                    long count = data.stream().filter(d -> r.getId().equals(d.get("IA_DEPT_SERIAL"))).count();
                    if (count == 0) {
                        log.info("新增{}", depListByDel);
                    } else {
                        log.info("修改{}", depListByDel);
                    }
                    // Any match count above zero maps to type 1 (UPDATE); zero maps to 0 (CREATE).
                    createDepartmentInfo(r.getId(), r.getName(), r.getPid(), r.getGrade(), count == 0 ? 0 : 1);
                });
            }
        });
        // Returns 0 whatever the individual calls return; only an exception signals failure.
        return 0;
    }

    @Override
    public int createDepartmentInfo(String id, String name, String pid, Integer grade, int type) {
        if (!flag) {
            return 0;
        }
        // Optional elements are written only when non-blank, so an empty field is left out rather
        // than sent empty.
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<DEPARTMENT>");
        // Only type 1 means UPDATE; 0 and every other value produce CREATE.
        if (type == 1) {
            sb.append("<OPT_METHOD>UPDATE</OPT_METHOD>");
        } else {
            sb.append("<OPT_METHOD>CREATE</OPT_METHOD>");
        }
        if (StringUtils.isNotBlank(id)) {
            sb.append("<IA_DEPT_SERIAL>").append(id).append("</IA_DEPT_SERIAL>");
        }
        if (StringUtils.isNotBlank(name)) {
            sb.append("<IA_DEPTNAME>").append(name).append("</IA_DEPTNAME>");
        }
        log.info("IA_PARENT_DEPT_SERIAL {} {}", pid, parentDept);
        // A blank pid falls back to the configured parent, so every department sent names a
        // parent: pid "" gives IA_PARENT_DEPT_SERIAL = parentDept.
        if (StringUtils.isNotBlank(pid)) {
            sb.append("<IA_PARENT_DEPT_SERIAL>").append(pid).append("</IA_PARENT_DEPT_SERIAL>");
        } else {
            sb.append("<IA_PARENT_DEPT_SERIAL>").append(parentDept).append("</IA_PARENT_DEPT_SERIAL>");
        }
        if (grade != null) {
            sb.append("<IA_D_GRADE>").append(grade).append("</IA_D_GRADE>");
        }
        sb.append("</DEPARTMENT>");
        String deptXmlInfo = sb.toString();
        String localPart = "deparmentOperate";
        Class<?>[] opReturnType = new Class<?>[]{String[].class};
        // The XML is the first argument and the account the next two; the service reply comes back
        // as a string.
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        // The reply must be an integer string; anything else makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(result);
    }

    @Override
    public int deleteDepartmentInfo(String... ids) {
        if (!flag) {
            return 0;
        }
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<DEPARTMENT>");
        sb.append("<OPT_METHOD>BATCH_DELETE</OPT_METHOD>");
        // An empty ids array still sends a BATCH_DELETE with no serial elements.
        for (String id : ids) {
            sb.append("<IA_DEPT_SERIAL>").append(id).append("</IA_DEPT_SERIAL>");
        }
        sb.append("</DEPARTMENT>");
        String deptXmlInfo = sb.toString();
        String localPart = "deparmentOperate";
        Class<?>[] opReturnType = new Class<?>[]{String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        return Integer.parseInt(result);
    }

    @Override
    public String getDepartmentInfo(String wid, String name, String id) {
        if (!flag) {
            return null;
        }
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<DEPARTMENT>");
        // Every criterion is optional; if all are blank the query is an empty DEPARTMENT element.
        if (StringUtils.isNotBlank(wid)) {
            sb.append("<IA_DEPTID>").append(wid).append("</IA_DEPTID>");
        }
        if (StringUtils.isNotBlank(name)) {
            sb.append("<IA_DEPTNAME>").append(name).append("</IA_DEPTNAME>");
        }
        if (StringUtils.isNotBlank(id)) {
            sb.append("<IA_DEPT_SERIAL>").append(id).append("</IA_DEPT_SERIAL>");
        }
        sb.append("</DEPARTMENT>");
        String deptXmlInfo = sb.toString();
        String localPart = "getDepartmentInfo";
        Class<?>[] opReturnType = new Class<?>[]{String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        JSONObject jsonObject = JSONObject.parseObject(result);
        List<Map<String, Object>> data = (List<Map<String, Object>>) jsonObject.get("arr_mould");
        // The raw reply is returned, and initDepartmentInfo parses it again to read arr_mould.
        return result;
    }

    @Override
    public int initUserInfo() {
        if (!flag) {
            return 0;
        }
        // 查询所有的用户信息
        List<UserInfo> depList = wdMapper.getUserInfoList();
        if (depList == null || depList.isEmpty()) {
            return 0;
        }
        // 查询远端已有的用户
        String userInfo = getUserInfo(null, null, null, null);
        JSONObject jsonObject = JSONObject.parseObject(userInfo);
        List<Map<String, Object>> data = (List<Map<String, Object>>) jsonObject.get("arr_mould");
        depList.stream().forEach(r -> {
            // A local user counts as existing remotely when some entry's IA_USER_SERIAL equals its
            // id.
            long count = data.stream().filter(d -> r.getId().equals(d.get("IA_USER_SERIAL"))).count();
            if (count == 0) {
                log.info("新增{}", r);
            } else {
                log.info("修改{}", r);
            }
            createUserInfo(r, count == 0 ? 0 : 1);
        });
        return 0;
    }

    @Override
    public int createUserInfo(UserInfo userInfo, int type) {
        if (!flag) {
            return 0;
        }
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<USER>");
        if (type == 1) {
            sb.append("<OPT_METHOD>UPDATE</OPT_METHOD>");
        } else {
            sb.append("<OPT_METHOD>CREATE</OPT_METHOD>");
        }
        if (StringUtils.isNotBlank(userInfo.getId())) {
            sb.append("<IA_USER_SERIAL>").append(userInfo.getId()).append("</IA_USER_SERIAL>");
        }
        if (StringUtils.isNotBlank(userInfo.getLoginName())) {
            sb.append("<IA_USERNAME>").append(userInfo.getLoginName()).append("</IA_USERNAME>");
        }
        if (StringUtils.isNotBlank(userInfo.getUsername())) {
            // The display name fills both the true-name and the nickname elements.
            sb.append("<IA_U_TRUENAME>").append(userInfo.getUsername()).append("</IA_U_TRUENAME>");
            sb.append("<IA_U_NICKNAME>").append(userInfo.getUsername()).append("</IA_U_NICKNAME>");
        }
        // The user's own password only decides whether the element is written; the value sent is
        // always the configured default.
        if (StringUtils.isNotBlank(userInfo.getPassword())) {
            String password = userInfo.getPassword();
            // 缺省密码
            password = defaultPassword;
            sb.append("<IA_U_PASSWORD>").append(password).append("</IA_U_PASSWORD>");
        }
        if (StringUtils.isNotBlank(userInfo.getMail())) {
            sb.append("<IA_U_MAIL_ADDR>").append(userInfo.getMail()).append("</IA_U_MAIL_ADDR>");
        }
        if (StringUtils.isNotBlank(userInfo.getPhone())) {
            sb.append("<IA_U_TELEPHONE>").append(userInfo.getPhone()).append("</IA_U_TELEPHONE>");
        }
        if (userInfo.getStartDate() != null) {
            // Dates are formatted as year-month-day, and the element is skipped if formatting
            // yields a blank string.
            String date = DateUtil.dateToString(userInfo.getStartDate(), "yyyy-MM-dd");
            if (StringUtils.isNotBlank(date)) {
                sb.append("<IA_U_CREATED_TIME>").append(date).append("</IA_U_CREATED_TIME>");
            }
        }
        if (userInfo.getEndDate() != null) {
            String date = DateUtil.dateToString(userInfo.getEndDate(), "yyyy-MM-dd");
            if (StringUtils.isNotBlank(date)) {
                sb.append("<IA_U_EXPIRED_TIME>").append(date).append("</IA_U_EXPIRED_TIME>");
            }
        }
        if (StringUtils.isNotBlank(userInfo.getDepartmentID())) {
            sb.append("<IA_DEPT_SERIAL>").append(userInfo.getDepartmentID()).append("</IA_DEPT_SERIAL>");
        }
        sb.append("</USER>");
        String deptXmlInfo = sb.toString();
        String localPart = "userOperate";
        Class<?>[] opReturnType = new Class<?>[]{String[].class};
        // this.password is the service account password, not the user password written into the
        // XML.
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, this.password}, "namespaceURI", opReturnType);
        // 日志中隐藏用户密码
        String logXmlInfo = deptXmlInfo.replaceAll("<IA_U_PASSWORD>.*?</IA_U_PASSWORD>", "<IA_U_PASSWORD>***</IA_U_PASSWORD>");
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, logXmlInfo, result);
        return Integer.parseInt(result);
    }

    @Override
    public int deleteUserInfo(String... ids) {
        if (!flag) {
            return 0;
        }
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<USER>");
        sb.append("<OPT_METHOD>BATCH_DELETE</OPT_METHOD>");
        // One USER document carries all serials, so a single call removes every user listed.
        for (String id : ids) {
            sb.append("<IA_USER_SERIAL>").append(id).append("</IA_USER_SERIAL>");
        }
        sb.append("</USER>");
        String deptXmlInfo = sb.toString();
        String localPart = "userOperate";
        Class<?>[] opReturnType = new Class<?>[]{String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        return Integer.parseInt(result);
    }

    @Override
    public String getUserInfo(String wid, String loginName, String username, String id) {
        if (!flag) {
            return null;
        }
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<USER>");
        if (StringUtils.isNotBlank(wid)) {
            sb.append("<IA_USERID>").append(wid).append("</IA_USERID>");
        }
        if (StringUtils.isNotBlank(loginName)) {
            sb.append("<IA_USERNAME>").append(loginName).append("</IA_USERNAME>");
        }
        // The login name fills both IA_USERNAME and IA_U_NICKNAME here, whereas createUserInfo
        // writes the nickname from the display name.
        if (StringUtils.isNotBlank(loginName)) {
            sb.append("<IA_U_NICKNAME>").append(loginName).append("</IA_U_NICKNAME>");
        }
        if (StringUtils.isNotBlank(username)) {
            sb.append("<IA_U_TRUENAME>").append(username).append("</IA_U_TRUENAME>");
        }
        if (StringUtils.isNotBlank(id)) {
            sb.append("<IA_USER_SERIAL>").append(id).append("</IA_USER_SERIAL>");
        }
        sb.append("</USER>");
        String deptXmlInfo = sb.toString();
        String localPart = "getUserInfo";
        Class<?>[] opReturnType = new Class<?>[]{String[].class};
        // The parameter named username shadows the field, so this.username is needed to send the
        // service account name.
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, this.username, password}, "namespaceURI", opReturnType);
        JSONObject jsonObject = JSONObject.parseObject(result);
        List<Map<String, Object>> data = (List<Map<String, Object>>) jsonObject.get("arr_mould");
        // Returns the raw reply, which initUserInfo parses for its arr_mould list.
        return result;
    }
}
