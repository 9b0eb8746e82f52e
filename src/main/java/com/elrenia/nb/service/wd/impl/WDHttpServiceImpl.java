/*
 * Pushes local department and user records to a remote directory service and reads them back, with
 * every operation returning 0 or null at once while wd.flag is false. Creates and updates send a
 * JSON payload in the data query parameter of an HTTP GET to endpoint, and the reply's ret code is
 * checked by assertRet against a per-call table of error codes. Deletes and user lookups instead
 * send an XML document through WebServiceUtils.axis2RPCInvoke along with the same credentials. The
 * two init methods read rows from WDMapper and feed them one at a time to the create methods,
 * which store the returned remote id through updateWdId when a row had none.
 */
package com.elrenia.nb.service.wd.impl;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.mapper.wd.WDMapper;
import com.elrenia.nb.service.wd.WDService;
import com.elrenia.util.DateUtil;
import com.elrenia.util.WebServiceUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.wd.bean.DepartmentInfo;
import com.wd.bean.UserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

@Service
@RefreshScope
@ConditionalOnProperty(prefix = "wd.http", name = "enabled", havingValue = "true")
public class WDHttpServiceImpl implements WDService {

    private static final Logger log = LoggerFactory.getLogger(WDHttpServiceImpl.class);
    @Autowired
    private WDMapper wdMapper;

    /**
     * Master switch: while false, no method reaches the mapper or the network.
     */
    @Value("${wd.flag:false}")
    private boolean flag;
    /**
     * One address serves both the JSON GET calls, which append ?data=, and the SOAP operations.
     */
    @Value("${wd.user.endpoint:http://203.0.113.10:9980/acenter/services/iactiveService?wsdl}")
    private String endpoint;
    @Value("${wd.user.username:demo_user}")
    private String username;
    @Value("${wd.user.password:CHANGE_ME}")
    private String password;
    /**
     * Used as IA_PARENT_DEPT_ID for departments with a blank parent serial, and as IA_DEPTID in
     * the public department lookup.
     */
    @Value("${wd.parent-dept}")
    private String parentDept;
    /**
     * Sent as IA_U_PASSWORD on every user create or update.
     */
    @Value("${user.default-password}")
    private String defaultPassword;


    @Override
    public int initDepartmentInfo() {
        if (!flag) return 0;
        List<DepartmentInfo> depList = wdMapper.getDepartmentInfoList();
        if (depList == null || depList.isEmpty()) {
            return 0;
        }
        // Collectors.groupingBy throws on a null key, so a row without a delete flag aborts the
        // whole run. Rows whose flag is not 0 each go through createDepartmentInfo(DepartmentInfo)
        // as a separate remote call, and an exception from one stops the rows after it.
        depList.stream().collect(Collectors.groupingBy(DepartmentInfo::getDeleteFlag, Collectors.toList())).forEach((delFlag, depListByDel) -> {
            if (delFlag == 0) {
                List<String> ids = Lists.newArrayList();
                depListByDel.forEach(r -> ids.add(r.getId()));
                log.info("删除{}", depListByDel);
            } else {
                depListByDel.forEach(r -> createDepartmentInfo(r));
            }
        });
        // Returns 0 however many rows were sent.
        return 0;
    }

    @Override
    public int createDepartmentInfo(String id, String name, String pid, Integer grade, int type) {
        if (!flag) return 0;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "900012");
        jsonObject.put("AUTH_UID", username);
        jsonObject.put("AUTH_PASS", password);
        jsonObject.put("IA_DEPTNAME", name);
        jsonObject.put("IA_DEPT_SERIAL", id);
        if (StringUtils.isNotBlank(pid)){
            jsonObject.put("IA_PARENT_DEPT_SERIAL", pid);
        }else {
            jsonObject.put("IA_PARENT_DEPT_ID", parentDept);
        }
        if (type != 0) {
            jsonObject.put("method", "900147");
            jsonObject.put("IA_DEPTID", type);
        }
        RestTemplate restTemplate = new RestTemplate();
        Map map = new HashMap();
        map.put("data", jsonObject.toJSONString());
        // RestTemplate fills {data} from the map and URL-encodes it, so the braces and quotes of
        // the JSON survive in the query string.
        String url = endpoint + "?data={data}";
        // The logged copy has the passwords removed; the request itself still carries them.
        log.info("url: {}, data: {} ", url, maskSecrets(jsonObject));
        ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
        log.info("url: {}, resp: {}", url, responseAsString);
        jsonObject = JSONObject.parseObject(responseAsString.getBody());
        // The table maps this call's error codes to messages, and assertRet turns a listed code
        // into an IllegalStateException carrying that message.
        assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-12, "第三方部门序列已存在");
            put(-20, "权限不足");
        }});
        return jsonObject.getInteger("ret");
    }

    /**
     * Builds the same payload as the public overload, but the row's wdid picks the method code,
     * the HTTP status must be 200, and the result is 1 rather than ret. After success, a row that
     * had no wdid gets the returned ret stored through updateWdId using the row's own sql and
     * sqlWhere.
     */
    private int createDepartmentInfo(DepartmentInfo departmentInfo) {
        if (!flag) return 0;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "900012");
        jsonObject.put("AUTH_UID", username);
        jsonObject.put("AUTH_PASS", password);
        jsonObject.put("IA_DEPTNAME", departmentInfo.getName());
        jsonObject.put("IA_DEPT_SERIAL", departmentInfo.getId());
        if (StringUtils.isNotBlank(departmentInfo.getPid())){
            jsonObject.put("IA_PARENT_DEPT_SERIAL", departmentInfo.getPid());
        }else {
            jsonObject.put("IA_PARENT_DEPT_ID", parentDept);
        }
        if (departmentInfo.getWdid()!=null && departmentInfo.getWdid() != 0) {
            jsonObject.put("method", "900147");
            jsonObject.put("IA_DEPTID", departmentInfo.getWdid());
        }
        RestTemplate restTemplate = new RestTemplate();
        Map map = Maps.newHashMap();
        map.put("data", jsonObject.toJSONString());
        String url = endpoint + "?data={data}";
        log.info("url: {}, data: {} ", url, maskSecrets(jsonObject));
        ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
        log.info("url: {}, resp: {}", url, responseAsString);
        Assert.isTrue(HttpStatus.OK.equals(responseAsString.getStatusCode()), "调用网动接口失败！");
        jsonObject = JSONObject.parseObject(responseAsString.getBody());
        assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-12, "第三方部门序列已存在");
            put(-20, "权限不足");
        }});
        if (departmentInfo.getWdid()==null|| departmentInfo.getWdid() == 0) {
            // The map still holds the data entry from the request, so updateWdId receives data,
            // sql, sqlWhere and wdid together.
            map.put("sql", departmentInfo.getSql());
            map.put("sqlWhere", departmentInfo.getSqlWhere());
            map.put("wdid", jsonObject.getInteger("ret"));
            wdMapper.updateWdId(map);
        }
        return 1;
    }

    @Override
    public int deleteDepartmentInfo(String... ids) {
        if (!flag) return 0;
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<DEPARTMENT>");
        sb.append("<OPT_METHOD>BATCH_DELETE</OPT_METHOD>");
        for (String id : ids) {
            sb.append("<IA_DEPT_SERIAL>").append(StringEscapeUtils.escapeXml10(id)).append("</IA_DEPT_SERIAL>");
        }
        sb.append("</DEPARTMENT>");
        String deptXmlInfo = sb.toString();
        String localPart = "deparmentOperate";
        // 这里需要注明被调用的类的类型
        Class<?>[] opReturnType = new Class[]{String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        // A reply that is not an integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(result);
    }

    @Override
    public String getDepartmentInfo(String wid, String name, String id) {
        if (!flag) return null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "90004");
        jsonObject.put("AUTH_UID", username);
        jsonObject.put("AUTH_PASS", password);
        jsonObject.put("IA_DEPTID", parentDept);
        RestTemplate restTemplate = new RestTemplate();
        Map map = new HashMap();
        map.put("data", jsonObject.toJSONString());
        String url = endpoint + "?data={data}";
        log.info("url: {}, data: {} ", url, maskSecrets(jsonObject));
        ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
        log.info("url: {}, resp: {}", url, responseAsString);
        jsonObject = JSONObject.parseObject(responseAsString.getBody());
        return jsonObject.toString();
    }

    private String getDepartmentInfo(String ids) {
        if (!flag) return null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "900122");
        jsonObject.put("AUTH_UID", username);
        jsonObject.put("AUTH_PASS", password);
        jsonObject.put("deptids", ids);
        RestTemplate restTemplate = new RestTemplate();
        Map<String, Object> map = Maps.newHashMap();
        map.put("data", jsonObject.toJSONString());
        String url = endpoint + "?data={data}";
        log.info("url: {}, data: {} ", url, maskSecrets(jsonObject));
        ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
        log.info("url: {}, resp: {}", url, responseAsString);
        jsonObject = JSONObject.parseObject(responseAsString.getBody());
        // Passes only when the ret field equals the string "1"; otherwise the assertion fails with
        // ret's text as its message.
        Assert.isTrue("1".equals(jsonObject.get("ret")), jsonObject.get("ret").toString());
        return jsonObject.toString();
    }

    @Override
    public int initUserInfo() {
        if (!flag) return 0;
        List<UserInfo> depList = wdMapper.getUserInfoList();
        if (depList == null || depList.isEmpty()) {
            return 0;
        }
        // Each row's wdid is passed as userType, with null turned into 0, so rows without a remote
        // id use the create method code and rows with one use the other code. Any failure stops
        // the rows after it.
        depList.stream().forEach(r -> createUserInfo(r, r.getWdid() == null ? 0 : r.getWdid()));
        return 0;
    }

    @Override
    public int createUserInfo(UserInfo userInfo, int userType) {
        if (!flag) return 0;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "900011");
        jsonObject.put("AUTH_UID", username);
        jsonObject.put("AUTH_PASS", password);
        jsonObject.put("IA_USER_SERIAL", userInfo.getId());
        jsonObject.put("IA_USERNAME", userInfo.getLoginName());
        jsonObject.put("IA_U_TRUENAME", userInfo.getUsername());
        jsonObject.put("IA_U_NICKNAME", userInfo.getUsername());
        jsonObject.put("IA_U_TELEPHONE", userInfo.getPhone());
        jsonObject.put("IA_U_PASSWORD", defaultPassword);
        // A nonzero userType only switches the method code; the id sent as IA_USERID comes from
        // userInfo.getWdid(), not from userType.
        if (userType != 0) {
            jsonObject.put("method", "900021");
            jsonObject.put("IA_USERID", userInfo.getWdid());
        }
        // A missing start date defaults to now and a missing end date to one year from now, both
        // in yyyy-MM-dd, and both are written back onto the caller's userInfo.
        if (userInfo.getStartDate()==null){
            userInfo.setStartDate(new Date());
        }
        String date = DateUtil.dateToString(userInfo.getStartDate(), "yyyy-MM-dd");
        if (StringUtils.isNotBlank(date)) {
            jsonObject.put("IA_U_CREATED_TIME", date);
        }
        if (userInfo.getEndDate()==null){
            userInfo.setEndDate(DateUtil.addYear(new Date(),1));
        }
        date = DateUtil.dateToString(userInfo.getEndDate(), "yyyy-MM-dd");
        if (StringUtils.isNotBlank(date)) {
            jsonObject.put("IA_U_EXPIRED_TIME", date);
        }
        // The department serial is sent only when non-blank.
        if (StringUtils.isNotBlank(userInfo.getDepartmentID())) {
            jsonObject.put("IA_DEPT_SERIAL", userInfo.getDepartmentID());
        }
        RestTemplate restTemplate = new RestTemplate();
        Map<String, Object> map = Maps.newHashMap();
        map.put("data", jsonObject.toJSONString());
        String url = endpoint + "?data={data}";
        log.info("url: {}, data: {} ", url, maskSecrets(jsonObject));
        ResponseEntity<String> responseAsString = restTemplate.getForEntity(url, String.class, map);
        log.info("url: {}, resp: {}", url, responseAsString);
        jsonObject = JSONObject.parseObject(responseAsString.getBody());
        // This call's table adds codes for an unknown department, an existing account, a duplicate
        // third-party id and a missing department reference.
        assertRet(jsonObject.getInteger("ret"), new HashMap<Integer, String>() {{
            put(-1, "出现异常");
            put(-2, "参数错误");
            put(-3, "认证失败");
            put(-4, "查询不到归属部门");
            put(-11, "账号已存在");
            put(-12, "第三方id重复");
            put(-15, "部门序列或者部门id不能为空");
            put(-20, "权限不足");
        }});
        // 新增时返回的ret即为网动ID
        if (userInfo.getWdid()==null || userInfo.getWdid() == 0) {
            map.put("sql", userInfo.getSql());
            map.put("sqlWhere", userInfo.getSqlWhere());
            map.put("wdid", jsonObject.getInteger("ret"));
            wdMapper.updateWdId(map);
        }
        return jsonObject.getInteger("ret");
    }

    @Override
    public int deleteUserInfo(String... ids) {
        if (!flag) return 0;
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<USER>");
        sb.append("<OPT_METHOD>BATCH_DELETE</OPT_METHOD>");
        for (String id : ids) {
            sb.append("<IA_USER_SERIAL>").append(StringEscapeUtils.escapeXml10(id)).append("</IA_USER_SERIAL>");
        }
        sb.append("</USER>");
        String deptXmlInfo = sb.toString();
        String localPart = "userOperate";
        // 这里需要注明被调用的类的类型
        Class<?>[] opReturnType = new Class[]{String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        log.info("调用URL：{}方法：{}入参：{}返回：{}", endpoint, localPart, deptXmlInfo, result);
        // A non-numeric reply makes parseInt throw NumberFormatException.
        return Integer.parseInt(result);
    }

    @Override
    public String getUserInfo(String userType, String rightType, String id, String id1) {
        if (!flag) return null;
        StringBuffer sb = new StringBuffer(100);
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<USER>");
        if (StringUtils.isNotBlank(userType)) {
            sb.append("<IA_USERID>").append(StringEscapeUtils.escapeXml10(userType)).append("</IA_USERID>");
        }
        if (StringUtils.isNotBlank(rightType)) {
            sb.append("<IA_USERNAME>").append(StringEscapeUtils.escapeXml10(rightType)).append("</IA_USERNAME>");
        }
        if (StringUtils.isNotBlank(rightType)) {
            sb.append("<IA_U_NICKNAME>").append(StringEscapeUtils.escapeXml10(rightType)).append("</IA_U_NICKNAME>");
        }
        if (StringUtils.isNotBlank(id)) {
            sb.append("<IA_U_TRUENAME>").append(StringEscapeUtils.escapeXml10(id)).append("</IA_U_TRUENAME>");
        }
        if (StringUtils.isNotBlank(id1)) {
            sb.append("<IA_USER_SERIAL>").append(StringEscapeUtils.escapeXml10(id1)).append("</IA_USER_SERIAL>");
        }
        sb.append("</USER>");
        String deptXmlInfo = sb.toString();
        String localPart = "getUserInfo";
        // 这里需要注明被调用的类的类型
        Class<?>[] opReturnType = new Class[]{String[].class};
        String result = WebServiceUtils.axis2RPCInvoke(endpoint, localPart, new Object[]{deptXmlInfo, username, password}, "namespaceURI", opReturnType);
        List<Map<String, Object>> data = (List) JSONObject.parseObject(result).get("arr_mould");
        return result;
    }

    private void assertRet(Integer ret, Map<Integer, String> map) {
        // Visits every entry of the table, and Assert.state throws IllegalStateException with that
        // entry's message when its check fails.
        map.entrySet().forEach(r -> Assert.state(r.getKey() != ret, r.getValue()));
    }

    // 日志中不输出认证密码和用户密码
    private static JSONObject maskSecrets(JSONObject jsonObject) {
        // Copies the entries into a new HashMap so the removals below leave the payload being sent
        // untouched.
        JSONObject copy = new JSONObject(new HashMap<>(jsonObject));
        copy.remove("AUTH_PASS");
        copy.remove("IA_U_PASSWORD");
        return copy;
    }

}
